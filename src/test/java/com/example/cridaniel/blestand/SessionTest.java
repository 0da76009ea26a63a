/*
 * Runs measurement sessions end to end. begin() stores a person and the long-sit and move minute
 * settings, connects a Cushion and taps start. Each test then feeds pad readings, moves the clock
 * with pass(), and checks the screen, the alerts and the record saved on stop. The cushion's
 * commands list holds what the app wrote to fff6.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;

public class SessionTest extends AppTest {

    /**
     * soundPool is private to MainActivity, so it is read by reflection; its shadow remembers
     * which resources were played.
     */
    ShadowSoundPool sounds() throws Exception {
        java.lang.reflect.Field pool = MainActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return Shadow.extract((SoundPool) pool.get(activity));
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * The vibrator shadow reports the length of the last vibration, or 0 when there was none.
     */
    static long vibrated() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        return shadowOf(vibrator).getMilliseconds();
    }

    @Test
    public void sessionMeasuresAlertsAndIsSavedOnStop() throws Exception {
        // Long-sit fires after 2 minutes and bad posture after 1. Tapping start has already
        // written "9999999" to the cushion.
        Cushion cushion = begin("2", "1");
        assertEquals(Arrays.asList("9999999"), cushion.commands);
        int start = activity.start_time;

        cushion.send(1200, 1200, 1200, 1200);
        assertEquals("50%", activity.lptext.getText().toString());
        assertEquals(R.drawable.good, shown(activity.peopleimg));
        pass(30);
        cushion.send(1000, 0, 1000, 1500);
        // The numbers fit pads 1 and 3 as the left side: 2000 of the total 3500 rounds to 57%,
        // leaving 43% on the right.
        assertEquals("57%", activity.lptext.getText().toString());
        assertEquals("43%", activity.rptext.getText().toString());
        assertEquals(R.drawable.bad1, shown(activity.peopleimg));
        assertEquals("00 : 00 : 30", activity.time_text.getText().toString());

        // A tilt unbroken for the bad-posture minute raises that alert.
        pass(60);
        cushion.send(1000, 0, 1000, 1500);
        assertEquals(View.VISIBLE, activity.error_view.getVisibility());
        assertEquals("坐歪了,趕快調整姿勢", activity.error_text.getText().toString());
        // The on-screen alert comes with 300 ms of vibration, the sound and a notification
        // carrying the same text; the button then closes it.
        assertEquals(300, vibrated());
        assertTrue(sounds().wasResourcePlayed(R.raw.girl));
        assertEquals("坐歪了,趕快調整姿勢", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        activity.error_btn.performClick();

        // Two minutes seated raises the long-sit alert.
        pass(30);
        cushion.send(1200, 1200, 1200, 1200);
        // At 120 s the set 2 minutes of sitting are up, and this moment is saved as the long-sit
        // alert, start + 120.
        assertEquals("坐太久了,起來動一動喔", activity.error_text.getText().toString());

        // A peak jumping from under 1200 to over 1500 is a flip; so is one falling to an empty seat.
        pass(10);
        cushion.send(1100, 1100, 1100, 1100);
        pass(1);
        // A reading of 1100 at 130 s followed by 1600 at 131 s counts the first flip.
        cushion.send(1600, 1600, 1600, 1600);
        pass(9);
        // The drop to zero at 140 s counts the second flip and is saved as the leave time. The
        // vacant image and the reset clock appear only on the reading at 200 s.
        cushion.send(0, 0, 0, 0);
        assertEquals(R.drawable.standing, shown(activity.peopleimg));
        pass(60);
        cushion.send(0, 0, 0, 0);
        assertEquals(R.drawable.vacant, shown(activity.peopleimg));
        assertEquals("00 : 00 : 00", activity.time_text.getText().toString());
        pass(10);
        // Sitting down again at 210 s is the return time, and stopping at once makes it the end
        // time too.
        cushion.send(1200, 1200, 1200, 1200);

        activity.stop_use.performClick();
        assertEquals(Arrays.asList("9999999", "0000000"), cushion.commands);
        // After the person come: start, end at +210, flips 2, leave +140, return +210, bad
        // postures 1, long-sit alert +120 and the 2-minute setting.
        assertEquals("Amy!@女生!@30!@160!@50!@" + start + "!@" + (start + 210) + "!@2!@" + (start + 140) + "!@"
                + (start + 210) + "!@1!@" + (start + 120) + "!@2", prefs().getString("save_measure", ""));
    }

    @Test
    public void postureImageShowsTheHeavierSide() throws Exception {
        Cushion cushion = begin("0", "0");
        // Left 2000 against right 2300 shows mid1, the mirror image shows mid2, and 2000 against
        // 3000 shows bad2.
        int[][] readings = {{1000, 1100, 1000, 1200}, {1100, 1000, 1200, 1000}, {1000, 1500, 1000, 1500}};
        int[] images = {R.drawable.mid1, R.drawable.mid2, R.drawable.bad2};
        for (int i = 0; i < images.length; i++) {
            cushion.send(readings[i][0], readings[i][1], readings[i][2], readings[i][3]);
            assertEquals(images[i], shown(activity.peopleimg));
        }
    }

    @Test
    public void lightUserAndSensitiveSettingLowerTheThresholds() throws Exception {
        prefs().edit().putString("move_set", "靈敏").apply();
        Cushion cushion = begin("Kid!#男生!#0900000000!#8!#125!#30", "0", "0");
        cushion.send(800, 800, 800, 800);
        assertEquals(R.drawable.good, shown(activity.peopleimg));
        // This reading shows mid1 for Amy in the test above but bad2 for this user.
        cushion.send(1000, 1100, 1000, 1200);
        assertEquals(R.drawable.bad2, shown(activity.peopleimg));
    }

    @Test
    public void countsAreKeptPerHour() throws Exception {
        Cushion cushion = begin("0", "0");
        cushion.send(1100, 1100, 1100, 1100);
        // The second reading lands 7200 s in, inside the third hour, so only the third per-hour
        // flip count is 1.
        pass(2 * 3600);
        cushion.send(1600, 1600, 1600, 1600);
        activity.stop_use.performClick();
        String[] record = prefs().getString("save_measure", "").split("!@");
        assertEquals("0!#0!#1", record[7]);
        assertEquals("0!#0!#0", record[10]);
    }

    @Test
    public void alertsVibrateAndSoundOnlyWhenSet() throws Exception {
        prefs().edit().putString("vib_checkbok", "false").putString("audio_checkbok", "false").apply();
        Cushion cushion = begin("1", "0");
        cushion.send(1200, 1200, 1200, 1200);
        pass(60);
        cushion.send(1200, 1200, 1200, 1200);
        assertEquals("坐太久了,起來動一動喔", activity.error_text.getText().toString());
        assertEquals(0, vibrated());
        assertFalse(sounds().wasResourcePlayed(R.raw.girl));
        // The notification is still posted while vibration and sound are off.
        assertEquals(1, notifications().size());
    }

    @Test
    public void startWithNoUserWritesNothing() throws Exception {
        launch();
        Cushion cushion = connect();
        activity.start_use.performClick();
        assertEquals("請選擇使用者...", banner());
        assertTrue(cushion.commands.isEmpty());
    }

    @Test
    public void droppedLinkSavesTheSessionAndResetsTheScreen() throws Exception {
        Cushion cushion = begin("0", "0");
        cushion.send(1200, 1200, 1200, 1200);
        cushion.drop();
        // idle() runs any work the drop posted to the main looper before the checks.
        idle();
        assertEquals(1, prefs().getString("save_measure", "").split("!&").length);
        assertEquals(R.drawable.off_light, shown(activity.connect_light));
        assertEquals("藍芽坐墊未設定", activity.blesit_set.getText().toString());
        assertFalse(activity.stop_use.isEnabled());
    }
}
