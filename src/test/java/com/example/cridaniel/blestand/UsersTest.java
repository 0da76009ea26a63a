/*
 * Works the person form and list on the user page p2. Saving a filled form appends a record to
 * person_list, where people are joined by '!@' and fields by '!#', and the rows are rebuilt.
 * Tapping a row opens a dialog whose positive button chooses that person and whose negative button
 * deletes them.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends AppTest {

    void type(int field, String text) {
        ((TextView) activity.p2.findViewById(field)).setText(text);
    }

    void pickSex(int item) {
        // The sex field is driven by a raw ACTION_DOWN touch event, not a click, before its choice
        // dialog is answered.
        activity.p2.sex_set.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(dialog()).clickOnItem(item);
    }

    void save() {
        activity.p2.findViewById(R.id.save_person).performClick();
    }

    void fill(String name) {
        type(R.id.name_set, name);
        // Item 1 is 男生, as the stored record in the next test shows.
        pickSex(1);
        type(R.id.phone_set, "0987654321");
        type(R.id.age_set, "41");
        type(R.id.height_set, "175");
        type(R.id.weight_set, "70");
    }

    /**
     * Column 0 holds the name, column 1 the sex and column 2 the age.
     */
    String rowText(int row, int column) {
        return ((TextView) ((ViewGroup) activity.p2.list_person.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void addingAPersonListsTheRowAndClearsTheForm() throws Exception {
        launch();
        fill("Bob");
        save();
        assertEquals("Bob!#男生!#0987654321!#41!#175!#70", prefs().getString("person_list", ""));
        // The name is shown with four leading spaces, and the age with 歲 appended.
        assertEquals("    Bob", rowText(0, 0));
        assertEquals("男生", rowText(0, 1));
        assertEquals("41歲", rowText(0, 2));
        assertEquals("", activity.p2.name_set.getText().toString());
        assertEquals("", activity.p2.sex_set.getText().toString());
    }

    @Test
    public void rowsShowAllThreeColumnsAcrossThePage() throws Exception {
        prefs().edit().putString("person_list", AMY).apply();
        launch();
        ViewGroup row = (ViewGroup) activity.p2.list_person.getChildAt(0);
        // Using the laid-out bounds, the third column must end inside the row.
        assertTrue(row.getChildAt(2).getRight() <= row.getWidth());
    }

    @Test
    public void theFirstEmptyFieldGetsItsToast() throws Exception {
        launch();
        String[] toasts = {"請輸入姓名", "請輸入性別", "請輸入手機", "請輸入年齡", "請輸入身高", "請輸入體重"};
        int[] fields = {R.id.name_set, R.id.sex_set, R.id.phone_set, R.id.age_set, R.id.height_set, R.id.weight_set};
        for (int i = 0; i < fields.length; i++) {
            save();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Filling each field with "1" after its toast moves the refusal to the next field. No
            // save follows the last fill, so nothing gets stored.
            type(fields[i], "1");
        }
        assertEquals("", prefs().getString("person_list", ""));
    }

    @Test
    public void aRepeatedNameIsRefused() throws Exception {
        prefs().edit().putString("person_list", AMY).apply();
        launch();
        fill("Amy");
        save();
        assertEquals("名字重複...", ShadowToast.getTextOfLatestToast());
        assertEquals(AMY, prefs().getString("person_list", ""));
    }

    @Test
    public void choosingARowStoresAndHighlightsIt() throws Exception {
        prefs().edit().putString("person_list", AMY + "!@Bob!#男生!#1!#41!#175!#70").apply();
        launch();
        choose(0);
        choose(1);
        assertEquals("1", prefs().getString("chooseindex", ""));
        // Choosing another row returns the earlier one to white, so only one row is yellow.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.p2.list_person.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) activity.p2.list_person.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void deleteRemovesMiddleFirstAndOnlyPerson() throws Exception {
        prefs().edit().putString("person_list", "A!#女生!#1!#1!#1!#1!@B!#女生!#2!#2!#2!#2!@C!#男生!#3!#3!#3!#3").apply();
        launch();
        String[] left = {"A!#女生!#1!#1!#1!#1!@C!#男生!#3!#3!#3!#3", "C!#男生!#3!#3!#3!#3", ""};
        // Rows 1, 0 and 0 remove B from the middle, then A from the front, then C, the last one.
        int[] rows = {1, 0, 0};
        for (int i = 0; i < rows.length; i++) {
            activity.p2.list_person.getChildAt(rows[i]).performClick();
            press(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(left[i], prefs().getString("person_list", null));
            // Each delete resets the stored choice to -100.
            assertEquals("-100", prefs().getString("chooseindex", ""));
            assertEquals(2 - i, activity.p2.list_person.getChildCount());
        }
    }
}
