/*
 * Checks what happens as the app starts: the splash view giving way to four tabs, and the exit or
 * prompt when location permission is refused, BLE is missing, GPS is off or Bluetooth is off. Each
 * of the later tests calls Launch.setUpPhone() first and then turns off one shadowed system
 * feature before starting the activity.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartUpTest extends AppTest {

    @Test
    public void splashGivesWayToFourTabs() {
        Launch.setUpPhone();
        activity = Launch.start().get();
        // While the splash shows, home_view is attached; two seconds later the field itself has
        // been cleared.
        assertNotNull(activity.home_view.getParent());
        pass(2);
        assertNull(activity.home_view);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"開始", "使用者", "設定", "關於"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        tabs.getTabAt(2).select();
        // Selecting a tab moves the pager to the same index.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void refusingLocationClosesTheApp() {
        Launch.setUpPhone();
        // The permission is denied before start, so the activity has to ask for it, and it asks
        // with request code 100.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Launch.start().get();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The answer is handed to the activity directly, with the same code it asked with.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutBleTheAppSaysSoAndCloses() {
        Launch.setUpPhone();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        activity = Launch.start().get();
        // The missing-feature case shows a system toast rather than the in-app banner.
        assertEquals("不支援BLE...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOffShowsTheGpsDialog() {
        Launch.setUpPhone();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = Launch.start().get();
        assertEquals("請手動開啟定位(GPS)，[開啟後]再按下確定", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void bluetoothOffIsAskedToTurnOn() {
        Launch.setUpPhone();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity = Launch.start().get();
        // The request goes through startActivityForResult with the system's enable-Bluetooth
        // action.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backIsSwallowed() throws Exception {
        launch();
        // Dispatched as Activity.dispatchKeyEvent does, with a state that tracks the press.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        // An unhandled back press would finish the activity, so isFinishing staying false shows
        // the press was consumed.
        assertFalse(activity.isFinishing());
    }
}
