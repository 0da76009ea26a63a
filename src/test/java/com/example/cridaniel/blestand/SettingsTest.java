/*
 * Covers the settings page p3 and the controls that lock during a session. Values chosen through
 * its dialogs are saved to the ble_data preferences and shown again after a second launch, typed
 * minutes are limited, and a session disables editing until stop.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class SettingsTest extends AppTest {

    /**
     * Taps a minutes row, types into the EditText that serves as the dialog's view, and confirms.
     */
    void minutes(View row, String typed) {
        row.performClick();
        ((EditText) shadowOf(dialog()).getView()).setText(typed);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void settingsAreKeptAndShownAtTheNextLaunch() throws Exception {
        launch();
        PageThree page = activity.p3;
        // A single tap unchecks vibration, which starts out checked.
        page.vib_checkbok.performClick();
        page.music_set.performClick();
        shadowOf(dialog()).clickOnItem(2);
        // Picking the third tone plays its sound right away.
        assertTrue(shadowOf(page.soundPool).wasResourcePlayed(R.raw.mu2));
        page.move_set.performClick();
        shadowOf(dialog()).clickOnItem(1);
        minutes(page.movetime_set, "15");
        // This is set without any confirm step, yet the relaunch below still expects the text.
        page.longsitmessage_set.setText("起來走走");

        // launch() reuses the server and the same preferences, so this second activity reads back
        // what was set above.
        page = launch().p3;
        assertFalse(page.vib_checkbok.isChecked());
        assertTrue(page.audio_checkbok.isChecked());
        assertEquals("輕快提示音2", page.music_set.getText().toString());
        assertEquals("靈敏", page.move_set.getText().toString());
        assertEquals("15分鐘", page.movetime_set.getText().toString());
        assertEquals("起來走走", page.longsitmessage_set.getText().toString());
    }

    @Test
    public void rowsSpanThePage() throws Exception {
        launch();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // idle() lets the page lay out so that widths are measured.
        idle();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                ((View) activity.p3.blesit_set.getParent()).getWidth());
    }

    @Test
    public void minutesAreCappedAtADayAndEmptySavesZero() throws Exception {
        launch();
        minutes(activity.p3.longsit_set, "2000");
        // 2000 is cut to 1440, the number of minutes in a day, both on screen and in storage.
        assertEquals("1440分鐘", activity.p3.longsit_set.getText().toString());
        assertEquals("1440", prefs().getString("longsit_set", ""));
        // An empty entry is stored as 0 rather than refused.
        minutes(activity.p3.longsit_set, "");
        assertEquals("0分鐘", activity.p3.longsit_set.getText().toString());
        assertEquals("0", prefs().getString("longsit_set", ""));
    }

    @Test
    public void controlsAreDisabledDuringASession() throws Exception {
        begin("0", "0");
        View[] controls = {activity.p3.vib_checkbok, activity.p3.music_set, activity.p3.longsit_set,
                activity.p3.badmessage_set, activity.p2.name_set, activity.p2.findViewById(R.id.save_person)};
        for (View control : controls) {
            assertFalse(control.isEnabled());
        }
        activity.stop_use.performClick();
        for (View control : controls) {
            assertTrue(control.isEnabled());
        }
    }
}
