/*
 * Person roster page: it collects six profile fields, validates them and appends them to one
 * delimited string in the "ble_data" preferences, then rebuilds a tappable list of rows from that
 * string. Records are split by "!@" and fields by "!#" in the order name, sex, phone, age, height,
 * weight. Each row's view id is its record index plus 100, and the click and delete handlers use
 * that id to find the record again. The chosen index is kept under "chooseindex", where "-100"
 * means none; it is reset on construction, after a save and after a delete. Each change to the
 * list is followed by listperson_set so that the rows match the stored string.
 */
package com.example.cridaniel.blestand;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PageTwo extends PageView {
    View view;
    SharedPreferences spref;
    /**
     * Screen size and density, filled once in the constructor; used to size the list rows and
     * columns in pixels.
     */
    DisplayMetrics metrics;
    final TextView name_set;
    final TextView sex_set;
    final TextView phone_set;
    final TextView age_set;
    final TextView height_set;
    final TextView weight_set;
    final LinearLayout list_person;

    public void refresh() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public PageTwo(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.page_two, null);
        addView(view);
        spref = view.getContext().getSharedPreferences("ble_data", Context.MODE_PRIVATE);
        // Clears any choice left from an earlier run before the list is drawn.
        spref.edit().putString("chooseindex", "-100").apply();

        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        name_set = view.findViewById(R.id.name_set);
        sex_set = view.findViewById(R.id.sex_set);
        phone_set = view.findViewById(R.id.phone_set);
        age_set = view.findViewById(R.id.age_set);
        height_set = view.findViewById(R.id.height_set);
        weight_set = view.findViewById(R.id.weight_set);
        list_person = view.findViewById(R.id.list_person);

        // The view is disabled on the first touch event, and Android skips the touch listener of a
        // disabled view, so the rest of the gesture cannot open more dialogs. common.alertdialog
        // enables it again once an item is picked, and that dialog cannot be cancelled. The pick
        // is also written under the "nouse_tag" key.
        sex_set.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sex_set.setEnabled(false);
                new common().alertdialog(view, sex_set, "nouse_tag", "女生,男生".split(","), "性別");
                // Returning false lets the view go on with its own touch handling.
                return false;
            }
        });
        final Button save_person = view.findViewById(R.id.save_person);
        save_person.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom, and only the first empty one is reported.
                if (name_set.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), "請輸入姓名", Toast.LENGTH_LONG).show();
                } else if (sex_set.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), "請輸入性別", Toast.LENGTH_LONG).show();
                } else if (phone_set.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), "請輸入手機", Toast.LENGTH_LONG).show();
                } else if (age_set.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), "請輸入年齡", Toast.LENGTH_LONG).show();
                } else if (height_set.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), "請輸入身高", Toast.LENGTH_LONG).show();
                } else if (weight_set.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), "請輸入體重", Toast.LENGTH_LONG).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(name_set.getWindowToken(), 0);

                    String person_list;
                    person_list = spref.getString("person_list", "");
                    boolean goodname;
                    goodname = true;
                    // Duplicate check on the name field of each record. With an empty list, split
                    // yields one empty record whose name "" cannot match, because an empty name
                    // was rejected above.
                    for (int i = 0; i < person_list.split("!@").length; i++) {
                        if (person_list.split("!@")[i].split("!#")[0].equals(name_set.getText().toString())) {
                            goodname = false;
                        }
                    }
                    if (goodname) {
                        String person_oneset;
                        person_oneset = name_set.getText().toString();
                        person_oneset = person_oneset + "!#" + sex_set.getText().toString();
                        person_oneset = person_oneset + "!#" + phone_set.getText().toString();
                        person_oneset = person_oneset + "!#" + age_set.getText().toString();
                        person_oneset = person_oneset + "!#" + height_set.getText().toString();
                        person_oneset = person_oneset + "!#" + weight_set.getText().toString();
                        // The separator goes only between records, so adding B to "A!#…" gives
                        // "A!#…!@B!#…", with no leading or trailing "!@".
                        if (person_list.equals("")) {
                            person_list = person_oneset;
                            spref.edit().putString("person_list", person_list).apply();
                        } else {
                            person_list = person_list + "!@" + person_oneset;
                            spref.edit().putString("person_list", person_list).apply();
                        }

                        // The rows are rebuilt from the saved string first; clearing the form
                        // afterwards does not touch the stored list.
                        listperson_set();
                        name_set.setText("");
                        sex_set.setText("");
                        phone_set.setText("");
                        age_set.setText("");
                        height_set.setText("");
                        weight_set.setText("");
                        spref.edit().putString("chooseindex", "-100").apply();
                    } else {
                        Toast.makeText(view.getContext(), "名字重複...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        listperson_set();
    }

    /**
     * Rebuilds all rows from the stored string. It removes every child, then for each record adds
     * a row holding name, sex and age in three equal columns. An empty string leaves the list
     * empty. Row ids are i + 100, so they are numbered again from 100 on every rebuild.
     */
    public void listperson_set() {
        String person_list;
        person_list = spref.getString("person_list", "");
        list_person.removeAllViews();
        if (!person_list.equals("")) {
            for (int i = 0; i < person_list.split("!@").length; i++) {
                String person_name = person_list.split("!@")[i].split("!#")[0];
                String person_sex = person_list.split("!@")[i].split("!#")[1];
                String person_age = person_list.split("!@")[i].split("!#")[3];
                final RelativeLayout rlt = new RelativeLayout(view.getContext());
                // Row height in pixels: with density 3, 60dp is 180 px.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.density * 60f));
                //查看id
                rlt.setId(i + 100);
                // The handler reads the stored list again when tapped instead of reusing the
                // loop's values, and finds its record through the row id minus 100.
                rlt.setOnClickListener(new RelativeLayout.OnClickListener() {
                    @SuppressLint("ResourceType")
                    public void onClick(View view) {
                        //取得選取的人員項目
                        String person_list = spref.getString("person_list", "");
                        String person_one = person_list.split("!@")[rlt.getId() - 100];

                        String person_name = person_one.split("!#")[0];
                        String person_sex = person_one.split("!#")[1];
                        String person_phone = person_one.split("!#")[2];
                        String person_age = person_one.split("!#")[3];
                        String person_height = person_one.split("!#")[4];
                        String person_weight = person_one.split("!#")[5];


                        // The index is stored before the "start" check, so a tap records the
                        // choice even when no dialog is shown. The dialog appears only while
                        // "start" is "0", which is also its default.
                        spref.edit().putString("chooseindex", "" + (rlt.getId() - 100)).apply();
                        if (spref.getString("start", "0").equals("0")) {
                            new AlertDialog.Builder(view.getContext()).setTitle("選擇人員")
                                    .setMessage(
                                            "姓名：" + person_name + "\n" +
                                                    "性別：" + person_sex + "\n" +
                                                    "手機：" + person_phone + "\n" +
                                                    "年齡：" + person_age + "歲" + "\n" +
                                                    "身高：" + person_height + "公分" + "\n" +
                                                    "體重：" + person_weight + "公斤")
                                    .setPositiveButton("選擇", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Highlight only: every row turns white, then the
                                            // tapped row turns yellow; chooseindex was already
                                            // written when the row was tapped.
                                            for (int i = 0; i < list_person.getChildCount(); i++) {
                                                list_person.getChildAt(i).setBackgroundColor(Color.WHITE);
                                            }
                                            rlt.setBackgroundColor(Color.YELLOW);
                                        }
                                    })
                                    .setNegativeButton("刪除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removal replaces the record together with one
                                            // adjacent separator: the first record takes the
                                            // separator after it, and any other record takes the
                                            // one before it. For example, "A!@B!@C" with index 1
                                            // drops "!@B" and leaves "A!@C"; a lone record empties
                                            // the list to "".
                                            int select_idx = rlt.getId() - 100;
                                            String select_person = spref.getString("person_list", "").split("!@")[rlt.getId() - 100];
                                            String person_list = spref.getString("person_list", "");
                                            spref.edit().putString("chooseindex", "-100").apply();
                                            if (select_idx == 0) {
                                                if (person_list.split("!@").length == 1) {
                                                    spref.edit().putString("person_list", "").apply();


                                                } else {
                                                    String new_list = person_list.replace(select_person + "!@", "");
                                                    spref.edit().putString("person_list", new_list).apply();
                                                }
                                            } else {
                                                String new_list = person_list.replace("!@" + select_person, "");
                                                spref.edit().putString("person_list", new_list).apply();
                                            }
                                            // Rebuilding removes the deleted row and renumbers the
                                            // remaining ids so they match the new record indices.
                                            listperson_set();
                                        }
                                    }).setCancelable(false).show();
                        }
                    }
                });

                // Each column is a third of the screen width less 8dp. At 1080 px and density 3
                // that is (1080 - 24) / 3 = 352 px, and the middle and right columns get left
                // margins of 352 and 704 px.
                TextView textView = new TextView(view.getContext());
                textView.setText("    " + person_name);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                //左
                RelativeLayout.LayoutParams params2 =
                        new RelativeLayout.LayoutParams((metrics.widthPixels - (int) (metrics.density * 8f)) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
                rlt.addView(textView, params2);

                TextView textView2 = new TextView(view.getContext());
                textView2.setText(person_sex);
                textView2.setGravity(Gravity.CENTER);
                //中
                RelativeLayout.LayoutParams params3 =
                        new RelativeLayout.LayoutParams((metrics.widthPixels - (int) (metrics.density * 8f)) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
                //是否距離左邊矩離
                params3.setMargins((metrics.widthPixels - (int) (metrics.density * 8f)) / 3, 0, 0, 0);
                rlt.addView(textView2, params3);

                TextView textView3 = new TextView(view.getContext());
                textView3.setText(person_age + "歲");
                textView3.setGravity(Gravity.CENTER);
                //右
                RelativeLayout.LayoutParams params4 =
                        new RelativeLayout.LayoutParams((metrics.widthPixels - (int) (metrics.density * 8f)) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
                //是否距離左邊矩離
                params4.setMargins((metrics.widthPixels - (int) (metrics.density * 8f)) * 2 / 3, 0, 0, 0);
                rlt.addView(textView3, params4);

                // params1 gives the row the full width and the fixed 60dp height.
                list_person.addView(rlt, params1);
            }
        }
    }
}
