/*
 * Opens the records screen over the three saved SESSIONS. It checks that only the chosen user's
 * sessions are listed and that a tapped row fills the detail page. Sessions are joined by '!&',
 * their fields split on '!@', and per-hour counts within a field split on '!#'.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordsTest extends AppTest {

    /**
     * Formats epoch seconds in the default zone with the screen's pattern, so the expected times
     * match wherever the test runs.
     */
    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    String text(int id) {
        return ((TextView) activity.doc_read.findViewById(id)).getText().toString();
    }

    /**
     * Joins each child TextView's text, one per line, so a whole list compares as one string.
     */
    String lines(int id) {
        LinearLayout list = activity.doc_read.findViewById(id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return out.toString();
    }

    TextView row(int row) {
        return (TextView) activity.addperson_linear.getChildAt(row);
    }

    @Test
    public void recordsListTheChosenUsersSessionsAndOpenTheirDetail() throws Exception {
        launchWithSessions();
        activity.document.performClick();
        assertEquals(View.VISIBLE, activity.doc_view.getVisibility());
        // There are two rows because Bob's session, saved between Amy's two, is left out. Each row
        // shows the session's end time.
        assertEquals(2, activity.addperson_linear.getChildCount());
        assertEquals("     " + time(5000) + " ( Amy )", row(0).getText().toString());
        assertEquals("     " + time(7000) + " ( Amy )", row(1).getText().toString());

        row(0).performClick();
        assertEquals("Amy", text(R.id.name));
        assertEquals("女生", text(R.id.sex));
        assertEquals("30歲", text(R.id.age));
        assertEquals("160公分", text(R.id.heigh));
        assertEquals("50公斤", text(R.id.weight));
        assertEquals(time(1000), text(R.id.starttime));
        assertEquals(time(5000), text(R.id.endtime));
        // The flips field "2!#1" gives one line per hour: 2 in the first hour and 1 in the second.
        assertEquals("第 1 小時翻動次數 2 次\n第 2 小時翻動次數 1 次\n", lines(R.id.moveround_li));
        assertEquals("離開 " + time(1200) + "\n返回 " + time(1300) + "\n", lines(R.id.leaveback_li));
        assertEquals("第 1 小時重心不良 1 次\n第 2 小時重心不良 0 次\n", lines(R.id.sitbad_li));
        assertEquals("告警 " + time(1500) + "\n", lines(R.id.longsit_li));
        // The record's last field, 2, is the long-sit setting in minutes.
        assertEquals("久坐提醒\n(2分鐘)", text(R.id.t11));

        activity.doc_read.findViewById(R.id.back_btn).performClick();
        assertNull(activity.doc_read.getParent());
    }

    @Test
    public void aSessionWithNoLeavesKeepsTheLayoutDefault() throws Exception {
        launchWithSessions();
        activity.document.performClick();
        row(1).performClick();
        // In this session the leave, return and alert fields are "000", and both lists keep a
        // single default line.
        assertEquals("無離開紀錄\n", lines(R.id.leaveback_li));
        assertEquals("無久坐告警\n", lines(R.id.longsit_li));
    }
}
