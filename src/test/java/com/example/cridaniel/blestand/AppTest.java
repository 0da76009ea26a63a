package com.example.cridaniel.blestand;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Starts the app as the launcher does and works its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String AMY = "Amy!#女生!#0912345678!#30!#160!#50";
    static final String PEOPLE = AMY + "!@Bob!#男生!#0987654321!#41!#175!#70";
    /** Saved sessions: two of Amy's around one of Bob's. */
    static final String[] SESSIONS = {
            "Amy!@女生!@30!@160!@50!@1000!@5000!@2!#1!@1200!@1300!@1!#0!@1500!@2",
            "Bob!@男生!@41!@175!@70!@2000!@3000!@1!@000!@000!@0!@000!@5",
            "Amy!@女生!@30!@160!@50!@6000!@7000!@0!@000!@000!@0!@000!@0"};
    MainActivity activity;
    UploadServer server;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ble_data", Context.MODE_PRIVATE);
    }

    /** Launches with the upload setting pointed at the server stand-in. */
    MainActivity launch() throws Exception {
        if (server == null) {
            server = new UploadServer();
        }
        prefs().edit().putString("upload_url", server.url()).apply();
        Launch.setUpPhone();
        activity = Launch.start().get();
        pass(2);
        return activity;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    static void pass(long seconds) {
        Launch.pass(Duration.ofSeconds(seconds));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The in-app banner's text, or null when none shows. */
    String banner() {
        return activity.toastview.getVisibility() == View.VISIBLE ? activity.toastview.getText().toString() : null;
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Saves the sessions and people, launches and chooses Amy. */
    void launchWithSessions() throws Exception {
        prefs().edit().putString("person_list", PEOPLE).putString("save_measure", String.join("!&", SESSIONS)).apply();
        launch();
        choose(0);
    }

    /** Launches with the person and the minute settings, chooses them, connects and taps 開始. */
    Cushion begin(String longsit, String movetime) throws Exception {
        return begin(AMY, longsit, movetime);
    }

    Cushion begin(String person, String longsit, String movetime) throws Exception {
        prefs().edit().putString("person_list", person).putString("longsit_set", longsit)
                .putString("movetime_set", movetime).apply();
        launch();
        choose(0);
        Cushion cushion = connect();
        activity.start_use.performClick();
        return cushion;
    }

    /** Taps the person's row and picks 選擇 in its dialog. */
    void choose(int row) {
        activity.p2.list_person.getChildAt(row).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Finds the cushion from the settings row and picks it from the scan list. */
    Cushion pickCushion() {
        Cushion cushion = new Cushion("StandCushion", "00:11:22:33:44:55");
        activity.blesit_set.performClick();
        cushion.advertise();
        idle();
        ListView list = activity.scan_view.findViewById(R.id.scanlist);
        shadowOf(list).performItemClick(0);
        return cushion;
    }

    /** Picks the cushion, taps the light and lets the link come up. */
    Cushion connect() {
        Cushion cushion = pickCushion();
        activity.connect_light.performClick();
        idle();
        return cushion;
    }
}
