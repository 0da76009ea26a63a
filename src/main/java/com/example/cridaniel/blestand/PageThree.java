/*
 * Alert settings page: it inflates page_three, preloads six tones into a SoundPool, and binds each
 * control to a key in the "ble_data" preferences. The checkboxes and the two message fields write
 * their own values on each change. The music, offset and time rows hand off to common's dialogs,
 * which store the picked value under the row's key and set the row text. A change of the music
 * row's text plays the matching tone, and the page keeps that stream id so the next click on the
 * row can stop it. initset runs last, after every listener is attached, so loading saved values
 * also fires those listeners.
 */
package com.example.cridaniel.blestand;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class PageThree extends PageView {
    /**
     * Id returned by the last play call, or -1 before any preview has started; the music click
     * handler stops this stream.
     */
    int streamId = -1;
    View view;
    SoundPool soundPool;
    /**
     * Sample ids for the six tones, in the same order as the music dialog's items;
     * afterTextChanged picks one by the row's label.
     */
    int girl;
    int mu1;
    int mu2;
    int mu3;
    int mu4;
    int mu5;

    SharedPreferences spref;
    final CheckBox vib_checkbok;
    final CheckBox audio_checkbok;
    final TextView blesit_set;
    final TextView music_set;
    final TextView move_set;
    final TextView movetime_set;
    final TextView longsit_set;
    final EditText badmessage_set;
    final EditText longsitmessage_set;

    public void refresh() {
    }

    public PageThree(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.page_three, null);
        addView(view);

        //提示音
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // SoundPool here allows 3 simultaneous streams; each load returns a sample id at once
        // while the sound itself loads asynchronously.
        girl = soundPool.load(view.getContext(), R.raw.girl, 0);
        mu1 = soundPool.load(view.getContext(), R.raw.mu1, 0);
        mu2 = soundPool.load(view.getContext(), R.raw.mu2, 0);
        mu3 = soundPool.load(view.getContext(), R.raw.mu3, 0);
        mu4 = soundPool.load(view.getContext(), R.raw.mu4, 0);
        mu5 = soundPool.load(view.getContext(), R.raw.mu5, 0);

        spref = view.getContext().getSharedPreferences("ble_data", Context.MODE_PRIVATE);

        vib_checkbok = view.findViewById(R.id.vib_checkbok);
        audio_checkbok = view.findViewById(R.id.audio_checkbok);
        // The booleans are stored as the strings "true" and "false", and initset compares against
        // "true", so the value must stay a string.
        vib_checkbok.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    spref.edit().putString("vib_checkbok", "true").apply();
                } else {
                    spref.edit().putString("vib_checkbok", "false").apply();
                }
            }
        });
        audio_checkbok.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    spref.edit().putString("audio_checkbok", "true").apply();
                } else {
                    spref.edit().putString("audio_checkbok", "false").apply();
                }
            }
        });

        blesit_set = view.findViewById(R.id.blesit_set);
        music_set = view.findViewById(R.id.music_set);
        move_set = view.findViewById(R.id.move_set);
        movetime_set = view.findViewById(R.id.movetime_set);
        longsit_set = view.findViewById(R.id.longsit_set);
        badmessage_set = view.findViewById(R.id.badmessage_set);
        longsitmessage_set = view.findViewById(R.id.longsitmessage_set);
        // The dialog does not block, so the stop below runs as soon as it opens and silences the
        // previous preview before a new choice starts another.
        music_set.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                new common().alertdialog(view, music_set, "music_set", "人聲(女),輕快提示音1,輕快提示音2,輕快提示音3,輕快提示音4,輕快提示音5".split(","), "選擇提示語音");
                if (streamId != -1) {
                    soundPool.stop(streamId);
                }
            }
        });
        music_set.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each branch compares the whole text with one dialog item. play(sample, 1, 1, 0,
                // 0, 1) plays once at full volume with no loop and at normal rate, and the
                // returned id replaces streamId. Text that matches none of the six items plays
                // nothing.
                if (music_set.getText().toString().equals("人聲(女)")) {
                    streamId = soundPool.play(girl, 1, 1, 0, 0, 1);
                }
                if (music_set.getText().toString().equals("輕快提示音1")) {
                    streamId = soundPool.play(mu1, 1, 1, 0, 0, 1);
                }
                if (music_set.getText().toString().equals("輕快提示音2")) {
                    streamId = soundPool.play(mu2, 1, 1, 0, 0, 1);
                }
                if (music_set.getText().toString().equals("輕快提示音3")) {
                    streamId = soundPool.play(mu3, 1, 1, 0, 0, 1);
                }
                if (music_set.getText().toString().equals("輕快提示音4")) {
                    streamId = soundPool.play(mu4, 1, 1, 0, 0, 1);
                }
                if (music_set.getText().toString().equals("輕快提示音5")) {
                    streamId = soundPool.play(mu5, 1, 1, 0, 0, 1);
                }
            }
        });

        // common saves the chosen label itself under "move_set", and initset reads it back with
        // "一般" as the default.
        move_set.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                new common().alertdialog(view, move_set, "move_set", "一般,靈敏".split(","), "坐姿偏移設定");
            }
        });
        // common stores only the number under the key and writes "N分鐘" to the row; initset
        // rebuilds the same suffix from the stored number, so a stored "30" shows as "30分鐘".
        movetime_set.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                new common().inputdialog(view, movetime_set, "movetime_set", "坐姿時間設定");
            }
        });
        longsit_set.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View view) {
                new common().inputdialog(view, longsit_set, "longsit_set", "久坐時間設定");
            }
        });

        badmessage_set.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved after every edit, so a cleared field stores an empty string, and initset
                // then reads "" instead of its default.
                spref.edit().putString("badmessage_set", badmessage_set.getText().toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        longsitmessage_set.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                spref.edit().putString("longsitmessage_set", longsitmessage_set.getText().toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Must run after the listeners are set: its setText calls then also play the saved tone
        // and write both message keys back to the store.
        initset();
    }

    public void initset() {
        // A missing key reads as "true", so a fresh install starts with both boxes checked; when
        // the value is "false", nothing here unchecks the box.
        if (spref.getString("vib_checkbok", "true").equals("true")) {
            vib_checkbok.setChecked(true);
        }
        if (spref.getString("audio_checkbok", "true").equals("true")) {
            audio_checkbok.setChecked(true);
        }

        // Setting this text fires the music watcher, so opening the page plays the saved tone, or
        // the default one.
        music_set.setText(spref.getString("music_set", "人聲(女)"));
        move_set.setText(spref.getString("move_set", "一般"));
        movetime_set.setText(spref.getString("movetime_set", "0") + "分鐘");
        longsit_set.setText(spref.getString("longsit_set", "0") + "分鐘");
        badmessage_set.setText(spref.getString("badmessage_set", "坐歪了,趕快調整姿勢"));
        longsitmessage_set.setText(spref.getString("longsitmessage_set", "坐太久了,起來動一動喔"));
    }
}
