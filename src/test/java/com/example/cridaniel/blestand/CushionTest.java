/*
 * Drives the cushion's scan, pick and connect steps from the settings row. Each test launches the
 * app, taps blesit_set to scan, lets a Cushion advertise or stay silent, and then checks the scan
 * list, the connect light, the banner and the stored device.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattDescriptor;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class CushionTest extends AppTest {

    @Test
    public void scanListsTheCushionAndPickingItShowsItsName() throws Exception {
        launch();
        Cushion cushion = new Cushion("StandCushion", "00:11:22:33:44:55");
        activity.blesit_set.performClick();
        assertEquals(View.VISIBLE, activity.scan_view.getVisibility());
        // Advertising twice checks that a repeated advertisement from the same device does not add
        // a second row.
        cushion.advertise();
        cushion.advertise();
        idle();
        ListView list = activity.scan_view.findViewById(R.id.scanlist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("StandCushion", list.getAdapter().getItem(0));
        // The click is sent with position 0 and no row view. The picked name then replaces the
        // settings text and the list closes.
        list.performItemClick(null, 0, 0);
        assertEquals("StandCushion", activity.blesit_set.getText().toString());
        assertEquals(View.GONE, activity.scan_view.getVisibility());
    }

    @Test
    public void scanFindingNothingClosesTheList() throws Exception {
        launch();
        activity.blesit_set.performClick();
        // Nothing advertises, so two seconds later the scan has ended empty and the list is closed
        // with a hint banner.
        pass(2);
        assertEquals(View.GONE, activity.scan_view.getVisibility());
        assertEquals("查無藍芽坐墊,請確認「定位」是否開啟?", banner());
    }

    @Test
    public void lightConnectsAndTurnsNotificationsOn() throws Exception {
        launch();
        Cushion cushion = connect();
        // Cushion captures the app's write to the 0x2902 descriptor, so this shows notifications
        // were switched on for fff6.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cushion.config);
        assertEquals(R.drawable.on_light, shown(activity.connect_light));
        assertTrue(activity.start_use.isEnabled());
    }

    @Test
    public void lightWithoutCushionAsksForOne() throws Exception {
        launch();
        activity.connect_light.performClick();
        assertEquals("請設定藍芽坐墊...", banner());
    }

    @Test
    public void noServiceIn8SecondsFailsAndClearsTheChoice() throws Exception {
        launch();
        Cushion cushion = pickCushion();
        // Powered off after being picked, the cushion ignores the connection, so no link or
        // services arrive before the 8-second limit runs out.
        cushion.powerOff();
        activity.connect_light.performClick();
        pass(8);
        assertEquals("連線失敗，請重新配對嘗試", banner());
        assertEquals("藍芽坐墊未設定", activity.blesit_set.getText().toString());
        assertNull(activity.newBluetoothDevice);
    }
}
