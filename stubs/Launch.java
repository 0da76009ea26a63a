package com.example.cridaniel.blestand;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Stand-in for the phone that launches the app (Robolectric is the host here). It sets the phone
 * up as a user's would be, starts MainActivity as Android would, lets the 2 s splash pass and
 * prints what the screen shows. It starts the upload server stand-in and points the app at it.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Location granted, BLE present, Bluetooth on, GPS on. */
    public static void setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Starts MainActivity as the launcher does; the splash has not yet passed. */
    public static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper's clock forward. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void launch() throws Exception {
        UploadServer server = new UploadServer();
        setUpPhone();
        RuntimeEnvironment.getApplication().getSharedPreferences("ble_data", Context.MODE_PRIVATE)
                .edit().putString("upload_url", server.url()).apply();
        MainActivity activity = start().get();
        pass(Duration.ofSeconds(2));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(' ').append(tabs.getTabAt(i).getText());
        }
        screen.append("\nPage ").append(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()).append(':');
        texts(activity.p1, screen);
        System.out.println(screen);
        server.stop();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
