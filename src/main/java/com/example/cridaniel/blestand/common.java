/*
 * Dialog helpers shared by the pages. A list picker and a numeric minute input each write the
 * result into a TextView and into the "ble_data" preferences under a key the caller gives. A third
 * helper shows a timed loading dialog. The picker and input dialogs cannot be cancelled, so the
 * user must finish them through an item or the OK button. The spref field is set again on each
 * call and read later by the dialog callbacks.
 */
package com.example.cridaniel.blestand;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class common {
    SharedPreferences spref;

    /**
     * Shows list as items under a red title. Choosing item which sets text to list[which], stores
     * that text under tag and enables text again, which undoes the disabling PageTwo does before
     * calling.
     */
    public void alertdialog(View view, TextView text, String tag, String[] list, String text_title) {
        spref = view.getContext().getSharedPreferences("ble_data", Context.MODE_PRIVATE);
        final String[] choose_list = list;
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text_title);
        // The red span covers the whole title, from 0 to its length.
        ssb.setSpan(fcs, 0, text_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssb);
        builder.setItems(choose_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                text.setText(choose_list[which]);
                spref.edit().putString(tag, text.getText().toString()).apply();
                text.setEnabled(true);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void inputdialog(View view, final TextView text, final String tag, String text_title) {
        spref = view.getContext().getSharedPreferences("ble_data", Context.MODE_PRIVATE);
        AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
        alert.setTitle(text_title);
        final EditText input = new EditText(view.getContext());
        alert.setView(input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        // Caps the typed value at 1440: typing 2000 turns into "1440" at the fourth digit. setText
        // here fires this watcher once more, but "1440" is not above the cap, so it goes no
        // further.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!input.getText().toString().equals("")) {
                    // Parsed as a double so that a long pasted number is capped instead of
                    // overflowing an int.
                    if (Double.parseDouble(input.getText().toString()) > 1440) {
                        input.setText("1440");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty field saves 0. Otherwise leading zeros drop out, so "0030" is saved as
                // "30" and shown as "30分鐘".
                int value = 0;
                if (!input.getText().toString().equals("")) {
                    value = Integer.parseInt(input.getText().toString());
                }

                text.setText(value + "分鐘");
                // Only the number is stored; PageThree adds the minute suffix again when it reads
                // the value back.
                spref.edit().putString(tag, value + "").apply();

                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    //讀取動畫
    public void loadview(MainActivity mainActivity, int wtime) {
        // Counts down wtime + 1 seconds. The loop runs for i = 0..wtime, posting left = wtime - i
        // + 1 and sleeping 1 s each time. With wtime 2 the message shows 3, 2, 1, and the dialog
        // closes after about 3 s.
        ProgressDialog dialog = ProgressDialog.show(mainActivity, "讀取中", "請等待" + (wtime + 1) + "秒...", true);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i <= wtime; i++) {
                        final int left = (wtime - i) + 1;
                        // Views may only be touched on the UI thread.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setMessage("請等待" + left + "秒...");
                            }
                        });
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Placed in finally so the dialog also closes if the sleep is interrupted.
                    dialog.dismiss();
                }
            }
        });
        th.start();
    }
}
