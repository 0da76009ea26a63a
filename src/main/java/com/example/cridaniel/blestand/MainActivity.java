/*
 * Runs a single-screen Android app that connects to a Bluetooth LE seat cushion and turns its four
 * pressure readings into posture, long-sit and leave/return events during a timed session. Setup
 * in onCreate and initData builds four tab pages and overlay views, then uploads any stored
 * sessions. Scanning picks a device, connect_light opens GATT, and service discovery enables
 * notifications on one characteristic. Between startclick and stopclick, each notification frame
 * runs the three analysis methods, which share the d*n/d*o readings and the record lists.
 * stopclick appends the session to SharedPreferences as a delimited string, which the document
 * screen, docread and upload parse back by field position.
 */
package com.example.cridaniel.blestand;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MainActivity extends AppCompatActivity{


    /**
     * The four tab pages; initData creates them and initView shows them through SamplePagerAdapter
     * in this order.
     */
    PageOne p1;
    PageTwo p2;
    PageThree p3;
    PageFour p4;
    /**
     * Holds a loaded sound id until soundPool.play returns, then the stream id of the alert now
     * playing, so the next sendalert can stop it.
     */
    int playid = 0;
    Vibrator myVibrator;
    private SoundPool soundPool;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    Button stop_use, document;
    Button start_use;
    ImageView connect_light;
    ImageView peopleimg;
    TextView rptext, blesit_set;
    TextView lptext;
    TextView time_text;
    EditText name_set,edtdown;
    RelativeLayout rlall;
    View error_view,home_view,scan_view;
    TextView error_text;
    TextView toastview;
    Button error_btn;
    /**
     * The "ble_data" preferences hold the settings, the person list, the chosen person index, the
     * "start" flag and every saved session under "save_measure".
     */
    SharedPreferences spref;
    InputMethodManager imm = null;
    DisplayMetrics metrics;
    ///////////掃描畫面////////////
    private ListView scanlist;
    private ListAdapter listAdapter;
    /**
     * Kept index-aligned with mBluetoothDevices by the scan callback, so a list row's position
     * also picks the matching device.
     */
    private ArrayList<String> deviceName;
    ///////////掃描畫面////////////
    ProgressDialog load_view;
    private static final int REQUEST_ENABLE_BT = 1;
    private static final String TAG = "pp";
    /**
     * Passed to the shared loading helper when a scan starts; the scan itself is stopped by a
     * fixed 2000 ms timer in ScanFunction.
     */
    private static final int SCAN_TIME = 1;
    private boolean mScanning = false;
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    /**
     * Devices found in the current scan, cleared each time a scan is started from blesit_set.
     */
    private ArrayList<BluetoothDevice> mBluetoothDevices = new ArrayList<>();
    /**
     * The device picked from the scan list; null means none is chosen, which connect_light checks
     * before connecting and the disconnect and timeout paths reset.
     */
    BluetoothDevice newBluetoothDevice = null;
    /**
     * Compared against characteristic.getUuid().toString(), which gives lowercase text, so this
     * constant must stay lowercase to match.
     */
    private static final String UUID_CHAR6 = "0000fff6-0000-1000-8000-00805f9b34fb";
    /**
     * Set in onServicesDiscovered; the start and stop buttons write their command strings to it,
     * so they depend on discovery having found it.
     */
    private BluetoothGattCharacteristic gattCharacteristic_char6;
    /**
     * The standard client characteristic configuration descriptor, written to switch notifications
     * on or off at the peripheral.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The GATT client returned by connectGatt; the callback uses this field, not its gatt
     * argument, for discovery and service lookup.
     */
    BluetoothGatt mBluetoothGatt;
    ///////////編輯文件頁面////////////
    Button upload_button,back_button;
    /**
     * Backing list for the pager; its order fixes which page each tab shows.
     */
    private List<PageView> pageList;
    View doc_view, doc_read;
    LinearLayout addperson_linear;
    ////////音效////////
    int mu1,mu2, mu3,mu4,mu5, girlm;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 100;
    /**
     * JSON object strings built from saved sessions, filled by backgroundupload or the document
     * click and sent together by upload.
     */
    private ArrayList<String> uploadarray=new ArrayList<String>();
    /**
     * JSON template whose placeholder words are swapped for session fields; the list placeholders
     * include their quotes, so a "!#"-joined list becomes several quoted array items.
     */
    String uploadstr = "{\"username\":\"usernameusername\",\"sex\":\"sexsex\",\"age\":\"ageage\",\"height\":\"heightheight\",\"weight\":\"weightweight\",\"starttime\":\"starttimestarttime\",\"endtime\":\"endtimeendtime\",\"flipTimes\":[\"flipTimesflipTimes\"],\"leaveTimes\":[\"leaveTimesleaveTimes\"],\"backTimes\":[\"backTimesbackTimes\"],\"wrongFigTimes\":[\"wrongFigTimeswrongFigTimes\"],\"longtimesitrtc\":[\"longtimesitrtclongtimesitrtc\"],\"longtimesitset\":\"longtimesitsetlongtimesitset\"}";
    /**
     * True only during the upload started at launch; while true, upload hides its dialog at once
     * and shows no success or failure message.
     */
    boolean justopen = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Location permission is asked for because BLE scanning needs it; a refusal of the
        // rationale dialog or of the request itself closes the activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                new AlertDialog.Builder(this).setMessage("要允許\"blestand\"存取這台裝置的位置資訊嗎?").setPositiveButton("OK", new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                }).show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }


        // The "start" flag is reset to "0" on each launch and set to "1" only by startclick.
        spref = getSharedPreferences("ble_data", MODE_PRIVATE);
        spref.edit().putString("start","0").apply();
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // finish() does not stop the rest of onCreate, so the following setup still runs once
        // before the activity closes.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(getBaseContext(), "不支援BLE...", Toast.LENGTH_SHORT).show();
            finish();
        }
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // When GPS is off a non-cancelable dialog asks the user to turn it on; its button only
        // logs the state and does not ask again, unlike gpscheck.
        LocationManager status = (LocationManager) (this.getSystemService(Context.LOCATION_SERVICE));
        if (status.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d(TAG,"onon");
        } else {
            Log.d(TAG,"offoff");
            new android.app.AlertDialog.Builder(this)
                    .setMessage("請手動開啟定位(GPS)，[開啟後]再按下確定")
                    .setPositiveButton("確定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    LocationManager status = (LocationManager) (getSystemService(Context.LOCATION_SERVICE));
                                    if (status.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                        Log.d(TAG,"onon");
                                    } else {
                                        Log.d(TAG,"off");
                                    }
                                }
                            }).setCancelable(false).show();

        }

        // initData must run before initView, because the pager adapter reads pageList, and before
        // backgroundupload, which needs addperson_linear and the overlay views it creates.
        initData();
        initView();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        ///////////////掃描頁面//////////////////
        scan_view = LayoutInflater.from(MainActivity.this).inflate(R.layout.scan_list, null);
        // Each overlay is added on top of the main layout with addContentView and then shown or
        // hidden by visibility rather than by changing screens.
        this.addContentView(scan_view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        scan_view.setVisibility(View.GONE);
        RelativeLayout bck_rl = scan_view.findViewById(R.id.bck_rl);
        bck_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan_view.setVisibility(View.GONE);
            }
        });

        // The list shows deviceName through an ArrayAdapter; the scan callback adds names and
        // calls notifyDataSetChanged to refresh it.
        scanlist = scan_view.findViewById(R.id.scanlist);
        deviceName = new ArrayList<String>();
        listAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_expandable_list_item_1, deviceName);
        scanlist.setAdapter(listAdapter);
        scanlist.setOnItemClickListener(new onItemClickListener());
        ///////////////掃描頁面//////////////////
        mHandler = new Handler();

        // A splash view covers the app; the null click listener swaps in a fresh listener, making
        // the overlay clickable so taps do not reach the views beneath it.
        home_view = LayoutInflater.from(MainActivity.this).inflate(R.layout.home, null);

        final ImageView imageView3 = home_view.findViewById(R.id.imageView3);
        home_view.setOnClickListener(null);
        this.addContentView(home_view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        // After 2000 ms the splash view is detached and the field nulled so it can be collected.
        new Handler().postDelayed(new Runnable(){
            @TargetApi(18)
            public void run() {
                // 移除啟動畫面
                imageView3.setBackgroundResource(0);
                ((ViewGroup) home_view.getParent()).removeView(home_view);
                home_view = null;
                System.gc();
            }
        }, 2000);//2秒後



        // Tries to upload every stored session at each launch, with the justopen flag keeping that
        // attempt quiet.
        backgroundupload();
        System.gc();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch(requestCode)
        {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {


                }
                else
                {
                    finish();

                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sound players and the Bluetooth client slot made for this activity.
        soundPool.release();
        p3.soundPool.release();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("pp", "On Start .....");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the GPS dialog again each time its button is pressed while GPS is still off, so it can
     * only be left once GPS is on.
     */
    public void gpscheck(){

        new android.app.AlertDialog.Builder(this)
                .setMessage("請手動開啟定位(GPS)，[開啟後]再按下確定")
                .setPositiveButton("確定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                LocationManager status = (LocationManager) (getSystemService(Context.LOCATION_SERVICE));
                                if (status.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    Log.d(TAG,"onon");
                                } else {
                                    Log.d(TAG,"off");
                                    gpscheck();
                                }
                            }
                        }).setCancelable(false).show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume.....");
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                //Do something after 100ms
                if (imm != null) {
                    imm.hideSoftInputFromWindow(name_set.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(edtdown.getWindowToken(), 0);
                }
            }
        }, 100);
        System.gc();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void ScanFunction(boolean enable) {
        if(enable){
            // When the timer fires with no named device found, the scan overlay is closed and the
            // user is asked to check location, since scans return nothing without it.
            mHandler.postDelayed(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mScanning = false;
                    Log.d(TAG, "ScanFunction():Stop Scan   "+deviceName.size());
                    if(deviceName.size()==0){
                        runOnUiThread(new Runnable(){public void run() {
                            scan_view.setVisibility(View.GONE);
                            Toast("查無藍芽坐墊,請確認「定位」是否開啟?");
                        }});
                        Log.d(TAG, "未查詢到裝置");
                    }

                }
            }, 2000);
            // The scan is started after the stop timer is posted; both run on mHandler, which was
            // created on the main thread.
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            Log.d("[[", "Start Scan");

        }else{
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////開始計算
ArrayList<Integer> moveround_record=new ArrayList<>();
    ArrayList<Integer> badsit_record=new ArrayList<>();
    ArrayList<Integer> longsit_record=new ArrayList<>();
    /**
     * Epoch-second times of each leave and each return; every return follows a leave, so
     * back_record is never longer than leave_record.
     */
    ArrayList<Integer> leave_record=new ArrayList<>();
    ArrayList<Integer> back_record=new ArrayList<>();
    /**
     * True while someone is counted as seated or not yet confirmed gone; it flips to false on a
     * confirmed leave and back to true on the next non-empty frame.
     */
    boolean isleave=true;
    /**
     * Seconds per counting bucket; startclick sets it to 3600 so subhour counts real hours from
     * start_time.
     */
    int perhour=5;//測試多少秒一個小時
    /**
     * Epoch seconds of the session start; -1 means no session, and onCharacteristicChanged ignores
     * frames while it is -1.
     */
    int start_time=-1;
    int now_time=-1;
    /**
     * d1o of -1 marks that no earlier frame exists, so moveround skips the first frame of a
     * session; subhour is the current bucket index.
     */
    int d1o=-1,d2o,d3o,d4o,subhour;
    int d1n,d2n,d3n,d4n;
    /**
     * Peak-pressure thresholds used by moveround; startclick overrides them according to the
     * chosen person's weight.
     */
    int low_v=1000,middle_v=1200,heigh_v=1500;//動作值
    int sit_normal_value=5;//差異大於五
    int sit_bad_value=10;//大於10
    /**
     * In seconds: how long the left/right gap must stay above sit_bad_value before a bad-sit
     * event; bad_sit_first holds when that gap began, -1 when none is running.
     */
    int bad_sit_time=3;//差異大於指定值多少秒變成歪->3
    int bad_sit_first=-1;//大於持續差異秒數
    /**
     * first_sit_time and first_stand_time, with time_for_text, are start times in epoch seconds
     * that use -1 for not running.
     */
    int long_sit_time=5;//差異小於設定值超過多少秒->5
    int time_for_text=-1;//文字
    int first_sit_time=-1;
    int first_stand_time=-1;
    int leave_sec=5;//離開多少秒->5
    /**
     * Any sensor reading below this is zeroed before analysis, so light pressure counts as an
     * empty seat.
     */
    int minvalue = 700;
    /**
     * Counts a shift of weight when the highest of the four readings jumps across a threshold band
     * between the previous frame and this one.
     */
    public void moveround(){
        if (d1o!=-1){
            int[] v1={d1o,d2o,d3o,d4o};
            int[] v2={d1n,d2n,d3n,d4n};
            Arrays.sort(v1);
            Arrays.sort(v2);
            // With the defaults 1000/1200/1500, a previous peak of 900 and a new peak of 1300 meet
            // the first clause; a move from 1250 to 1400 crosses no band and is not counted.
            boolean isround=(v1[v1.length-1]<low_v && v2[v2.length-1]>middle_v) || (v1[v1.length-1]>middle_v && v2[v2.length-1]<low_v) || (v1[v1.length-1]<middle_v && v2[v2.length-1]>heigh_v)  || (v1[v1.length-1]>heigh_v && v2[v2.length-1]<middle_v);
            if (isround){
                Log.d(TAG, "翻動");
                moveround_record.set(subhour,moveround_record.get(subhour)+1);
            }
        }
    }

    /**
     * Raises a bad-sit alert when the left/right share differs by more than sit_bad_value for
     * bad_sit_time seconds in a row; an empty seat or a balanced frame resets the timer.
     */
    public void badsit(){
        if (d1n+d2n+d3n+d4n==0)
        {
            bad_sit_first=-1;
        }else {
            int lp,rp;
            // Sensors 1 and 3 make up the left side; e.g. readings 1200, 0, 0, 2000 give lp =
            // 120000/3200 = 37 and rp = 63, a gap of 26.
            lp=(d1n+d3n)*100/(d1n+d2n+d3n+d4n);
            rp=100-lp;
            if (Math.abs(lp-rp)>sit_bad_value){
                if (bad_sit_first==-1){
                    bad_sit_first=now_time;
                }if (now_time-bad_sit_first>=bad_sit_time){
                    Log.d(TAG, "坐歪");
                    badsit_record.set(subhour,badsit_record.get(subhour)+1);
                    bad_sit_first=-1;
                    sendalert(spref.getString("badmessage_set", "坐歪了,趕快調整姿勢"));
                }
            }else {
                bad_sit_first=-1;
            }
        }
    }

    /**
     * Updates the left/right percentages, seat image and sitting timer, and records leaves,
     * returns and long-sit alerts, using now_time and the zeroed readings of the current frame.
     */
    public void LRPercent_longsit_leave_roundtext(){
        // A total of zero means every reading fell below minvalue; this shows 0%/0% and stops the
        // long-sit timer.
        if (d1n+d2n+d3n+d4n==0)
        {
            int lp,rp;
            lp=0;
            rp=0;
            lptext.setText(lp + "%");
            rptext.setText(rp + "%");
            first_sit_time=-1;
            // The seat must read empty for leave_sec seconds in a row before a leave counts; until
            // then the standing image is shown.
            if (first_stand_time==-1){
                first_stand_time=now_time;
            }if(now_time-first_stand_time>=leave_sec) {
                    if (isleave) {
                        Log.d(TAG, "離開");
                        // Less leave_sec, the stored time is about when the seat first read
                        // empty.
                        leave_record.add(now_time-leave_sec);
                        isleave = false;
                        peopleimg.setImageResource(R.drawable.vacant);
                        time_for_text=-1;
                        time_text.setText("00 : 00 : 00");
                    }
            } else{
                peopleimg.setImageResource(R.drawable.standing);
            }
        }else {
            first_stand_time=-1;
            int lp,rp;
            // Integer division rounds lp down, and rp is its complement, so the two always add up
            // to 100.
            lp=(d1n+d3n)*100/(d1n+d2n+d3n+d4n);
            rp=100-lp;
            lptext.setText(lp + "%");
            rptext.setText(rp + "%");
            if (!isleave) {
                Log.d(TAG, "回來");
                back_record.add(now_time);
                isleave = true;
            }
            // After each long-sit alert the start time is reset, so alerts repeat every
            // long_sit_time seconds while the person stays seated.
            if (first_sit_time==-1){
                first_sit_time=now_time;
            }if (now_time-first_sit_time>=long_sit_time){
                Log.d(TAG, "久坐");
                sendalert(spref.getString("longsitmessage_set", "坐太久了,起來動一動喔"));
                longsit_record.add(now_time);
                first_sit_time=-1;
            }
            if (time_for_text==-1){
                time_for_text=now_time;
            }
            // Image choice by gap: up to sit_normal_value is good, up to sit_bad_value is a mild
            // lean to one side, beyond it a strong lean; e.g. rp 63, lp 37 with defaults shows
            // bad2.
            if (Math.abs(rp-lp)<= sit_normal_value){
                peopleimg.setImageResource(R.drawable.good);
            }else {
                if ((rp-lp)>sit_normal_value && (rp-lp)<=sit_bad_value){
                    peopleimg.setImageResource(R.drawable.mid1);
                }else {
                    if ((lp-rp)>sit_normal_value && (lp-rp)<=sit_bad_value){
                        peopleimg.setImageResource(R.drawable.mid2);
                    }else {
                        if (rp-lp>sit_bad_value){
                            peopleimg.setImageResource(R.drawable.bad2);
                        }else {
                            if (lp-rp>sit_bad_value){
                                peopleimg.setImageResource(R.drawable.bad1);
                            }
                        }
                    }
                }
            }

        }
        // time_for_text stays set while seated and only returns to -1 on a confirmed leave, so the
        // timer runs on through short standing spells.
        if (time_for_text==-1){

        }else {
            String hr ="", min ="", sec ="";
            // e.g. s = 3725 gives "1", "2" and "5", padded to "01 : 02 : 05"; past 99 hours the
            // hour field widens to three digits.
            int s=now_time-time_for_text;
            hr=""+s/3600;
            min = ""+(s%3600)/60;
            sec = ""+(s%3600)%60;
            if (hr.length()==1){
                hr="0"+hr;
            }
            if (min.length()==1){
                min="0"+min;
            }if (sec.length()==1){
                sec="0"+sec;
            }
            time_text.setText(hr + " : " + min + " : " + sec);
        }


    }
    /**
     * Begins a session: clears the record lists and timers, stamps start_time, loads thresholds
     * from the chosen person and the settings, and locks the setting and person fields.
     */
    public void startclick(){
        spref.edit().putString("start","1").apply();

        isstart=true;
        peopleimg.setImageResource(R.drawable.standing);
        // Epoch seconds as an int, the unit every timer and saved time in this class uses.
        start_time=(int)(System.currentTimeMillis()/1000);
        moveround_record.clear();
        badsit_record.clear();
        longsit_record.clear();
        leave_record.clear();
        back_record.clear();
        isleave=true;
        now_time=-1;
        d1o=-1;
        bad_sit_first=-1;
        time_for_text=-1;
        first_sit_time=-1;
        first_stand_time=-1;
        // The caller must ensure a person is chosen; the start_use click checks chooseindex
        // against "-100" before calling. The weight, field 5 of the chosen person record split on
        // "!#", is compared with 30 to pick the threshold set below.
        int chooseindex=Integer.parseInt(spref.getString("chooseindex", "-100"));
        String personstr=spref.getString("person_list","");
        String[] person=personstr.split("!@");
        String weight=person[chooseindex].split("!#")[5];
        int weightval=Integer.parseInt(weight);
        minvalue = 700;
        low_v=1000;middle_v=1200;heigh_v=1500;//動作值
        sit_normal_value=5;//差異大於五
        sit_bad_value=10;//大於10
        leave_sec=5;
        bad_sit_time=3;
        long_sit_time=5;
        time_text.setText("00 : 00 : 00");
        perhour=3600;
        // A weight of 30 or less uses the lower threshold set, e.g. a reading of 800 then counts
        // instead of being zeroed.
        if (weightval<=30){
            minvalue = 700;
            low_v=700;middle_v=900;heigh_v=1200;//動作值
        }else {
            minvalue = 1000;
            low_v=1000;middle_v=1200;heigh_v=1500;//動作值
        }
        if (spref.getString("move_set","一般").equals("靈敏")){
            sit_normal_value=3;
            sit_bad_value=7;
        }
        leave_sec=60;
        // Settings are stored in minutes and converted to seconds; a setting of 0 becomes 1000000
        // seconds, so that check never fires within a session.
        bad_sit_time=Integer.parseInt(spref.getString("movetime_set","0"))*60;
        long_sit_time=Integer.parseInt(spref.getString("longsit_set","0"))*60;
        if (bad_sit_time==0){
            bad_sit_time=1000000;
        }if (long_sit_time==0){
            long_sit_time=1000000;
        }
        // Settings and person fields are disabled so the thresholds loaded above cannot change
        // during a measurement; stopclick enables them again.
        CheckBox vib_set=p3.findViewById(R.id.vib_checkbok);
        vib_set.setEnabled(false);
        CheckBox audio_set=p3.findViewById(R.id.audio_checkbok);
        audio_set.setEnabled(false);
        TextView music_set=p3.findViewById(R.id.music_set);
        music_set.setEnabled(false);
        TextView move_set=p3.findViewById(R.id.move_set);
        move_set.setEnabled(false);
        TextView movetime_set=p3.findViewById(R.id.movetime_set);
        movetime_set.setEnabled(false);
        TextView longsit_set=p3.findViewById(R.id.longsit_set);
        longsit_set.setEnabled(false);
        TextView badmessage_set=p3.findViewById(R.id.badmessage_set);
        badmessage_set.setEnabled(false);
        TextView longsitmessage_set=p3.findViewById(R.id.longsitmessage_set);
        longsitmessage_set.setEnabled(false);
        TextView name_set=p2.findViewById(R.id.name_set);
        name_set.setEnabled(false);
        TextView sex_set=p2.findViewById(R.id.sex_set);
        sex_set.setEnabled(false);
        TextView phone_set=p2.findViewById(R.id.phone_set);
        phone_set.setEnabled(false);
        TextView age_set=p2.findViewById(R.id.age_set);
        age_set.setEnabled(false);
        TextView height_set=p2.findViewById(R.id.height_set);
        height_set.setEnabled(false);
        TextView weight_set=p2.findViewById(R.id.weight_set);
        weight_set.setEnabled(false);
        Button save_person=p2.findViewById(R.id.save_person);
        save_person.setEnabled(false);

    }
    /**
     * Ends a session: builds a record from the person and the recorded lists, appends it to
     * "save_measure" and unlocks the fields; it runs on the stop button or on disconnect
     * mid-session.
     */
    public void stopclick(){
        spref.edit().putString("start","0").apply();
        isstart=false;
        String name_temp="未選擇";
        String sex_temp="未選擇";
        String age_temp="未選擇";
        String heigh_temp="未選擇";
        String weight_temp="未選擇";
        // With no chosen person each person field is stored as the same placeholder text;
        // otherwise fields 0, 1, 3, 4 and 5 of the person record are used.
        if (spref.getString("chooseindex", "-100").equals("-100")){
            name_temp="未選擇";
            sex_temp="未選擇";
            age_temp="未選擇";
            heigh_temp="未選擇";
            weight_temp="未選擇";
        }else {
            int chooseindex=Integer.parseInt(spref.getString("chooseindex", "-100"));
            String personstr=spref.getString("person_list","");
            String[] person=personstr.split("!@");
            String chooseperson=person[chooseindex];
            name_temp=chooseperson.split("!#")[0];
            sex_temp=chooseperson.split("!#")[1];
            age_temp=chooseperson.split("!#")[3];
            heigh_temp=chooseperson.split("!#")[4];
            weight_temp=chooseperson.split("!#")[5];
        }
        // Record fields, split by "!@": 0 name, 1 sex, 2 age, 3 height, 4 weight, 5 start, 6 end,
        // then the lists and the long-sit setting; readers rely on these positions.
        String savestr=name_temp+"!@"+sex_temp+"!@"+age_temp+"!@"+heigh_temp+"!@"+weight_temp+"!@"+start_time+"!@"+(int)(System.currentTimeMillis()/1000);
        Log.d(TAG,name_temp+"  name_temp");
        Log.d(TAG,sex_temp+"  sex_temp");
        Log.d(TAG,age_temp+"  age_temp");
        Log.d(TAG,heigh_temp+"  heigh_temp");
        Log.d(TAG,weight_temp+"  weight_temp");
        now_time=(int)(System.currentTimeMillis()/1000);
        Log.d(TAG,start_time+"  start_time");
        Log.d(TAG,now_time+"  end_time");

        // Each list is joined with "!#"; an empty list is stored as "000", which docread reads as
        // no entries for leaves and long-sits.
        String moveround_str="000";
        Log.d(TAG,moveround_record+"  moveround_record");
        for (int i=0;i<moveround_record.size();i++){
            if (i==0){
                moveround_str=""+String.valueOf(moveround_record.get(i));
            }else {
                moveround_str=moveround_str+"!#"+String.valueOf(moveround_record.get(i));
            }
        }
        savestr=savestr+"!@"+moveround_str;
        String leave_str="000";
        String back_str="000";
        // Leaves and returns are written as pairs up to the number of returns, so a final leave
        // with no return is left out of the saved record.
        for (int i=0;i<back_record.size();i++){
            if (back_str.equals("000")){
                back_str=""+String.valueOf(back_record.get(i));
            }else {
                back_str=back_str+"!#"+String.valueOf(back_record.get(i));
            }
            if (leave_str.equals("000")){
                leave_str=""+String.valueOf(leave_record.get(i));
            }else {
                leave_str=leave_str+"!#"+String.valueOf(leave_record.get(i));
            }
        }
        savestr=savestr+"!@"+leave_str+"!@"+back_str;
        Log.d(TAG,leave_record+"  leave_record");
        Log.d(TAG,back_record+"  back_record");
        String badsit_str="000";
        for (int i=0;i<badsit_record.size();i++){
            if (i==0){
                badsit_str=""+String.valueOf(badsit_record.get(i));
            }else {
                badsit_str=badsit_str+"!#"+String.valueOf(badsit_record.get(i));
            }
        }
        savestr=savestr+"!@"+badsit_str;
        Log.d(TAG,badsit_record+"  badsit_record");
        String longsit_str="000";
        for (int i=0;i<longsit_record.size();i++){
            if (i==0){
                longsit_str=""+String.valueOf(longsit_record.get(i));
            }else {
                longsit_str=longsit_str+"!#"+String.valueOf(longsit_record.get(i));
            }
        }
        savestr=savestr+"!@"+longsit_str;
        Log.d(TAG,longsit_record+"  longsit_record");
        // Field 12 is the long-sit setting in minutes, shown by docread next to its long-sit
        // heading.
        savestr=savestr+"!@"+spref.getString("longsit_set", "5");
        Log.d(TAG,savestr+"  savestr");
        // Sessions are separated by "!&"; the first one is stored alone so the string never starts
        // with a separator.
        if (spref.getString("save_measure", "").equals("")) {
            spref.edit().putString("save_measure", savestr).apply();
            Log.d(TAG, "save1");
        } else {
            spref.edit().putString("save_measure", spref.getString("save_measure", "") + "!&" + savestr).apply();
            Log.d(TAG, "save2");
        }
        Log.d(TAG,spref.getString("save_measure", "")+" dddd");
        CheckBox vib_set=p3.findViewById(R.id.vib_checkbok);
        vib_set.setEnabled(true);
        CheckBox audio_set=p3.findViewById(R.id.audio_checkbok);
        audio_set.setEnabled(true);
        TextView music_set=p3.findViewById(R.id.music_set);
        music_set.setEnabled(true);
        TextView move_set=p3.findViewById(R.id.move_set);
        move_set.setEnabled(true);
        TextView movetime_set=p3.findViewById(R.id.movetime_set);
        movetime_set.setEnabled(true);
        TextView longsit_set=p3.findViewById(R.id.longsit_set);
        longsit_set.setEnabled(true);
        TextView badmessage_set=p3.findViewById(R.id.badmessage_set);
        badmessage_set.setEnabled(true);
        TextView longsitmessage_set=p3.findViewById(R.id.longsitmessage_set);
        longsitmessage_set.setEnabled(true);
        TextView name_set=p2.findViewById(R.id.name_set);
        name_set.setEnabled(true);
        TextView sex_set=p2.findViewById(R.id.sex_set);
        sex_set.setEnabled(true);
        TextView phone_set=p2.findViewById(R.id.phone_set);
        phone_set.setEnabled(true);
        TextView age_set=p2.findViewById(R.id.age_set);
        age_set.setEnabled(true);
        TextView height_set=p2.findViewById(R.id.height_set);
        height_set.setEnabled(true);
        TextView weight_set=p2.findViewById(R.id.weight_set);
        weight_set.setEnabled(true);
        Button save_person=p2.findViewById(R.id.save_person);
        save_person.setEnabled(true);
        start_time=-1;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void sendalert(final String errortext)
    {
        runOnUiThread(new Runnable()
        {
            @SuppressLint("WrongConstant")
            public void run()
            {
                // A long-sit alert that is already on screen is left as it is, so repeated
                // long-sit alerts do not reset the overlay.
                if (spref.getString("longsitmessage_set", "坐太久了,起來動一動喔").equals(error_text.getText().toString()) && (error_view.getVisibility()==View.VISIBLE))
                {
                    Log.d(TAG,"do nothing");
                }
                else
                {
                    error_view.setVisibility(View.VISIBLE);
                    error_text.setText(errortext);
                }


            }
        });
        // The default "true" means vibration and sound are on until the user turns them off.
        if (spref.getString("vib_checkbok", "true").equals("true")) {
            runOnUiThread(new Runnable() {
                @SuppressLint("WrongConstant")
                public void run() {

                    Log.d(TAG, "xxx");
                    myVibrator.vibrate(300);
                    Log.d(TAG, "yyy");


                }
            });

        }
        // Stops the sound from the previous alert before choosing the new one; the female voice is
        // used unless the setting names one of the five tones.
        soundPool.stop(playid);
        if (spref.getString("audio_checkbok", "true").equals("true")) {
            playid = girlm;
            if (spref.getString("music_set", "人聲(女)").equals("輕快提示音1")) {
                playid = mu1;
            }
            if (spref.getString("music_set", "人聲(女)").equals("輕快提示音2")) {
                playid = mu2;
            }
            if (spref.getString("music_set", "人聲(女)").equals("輕快提示音3")) {
                playid = mu3;
            }
            if (spref.getString("music_set", "人聲(女)").equals("輕快提示音4")) {
                playid = mu4;
            }
            if (spref.getString("music_set", "人聲(女)").equals("輕快提示音5")) {
                playid = mu5;
            }
            // play takes the loaded sound id and returns a stream id, which is kept in playid for
            // the next stop.
            playid = soundPool.play(playid, 1, 1, 0, 0, 1);

        }
        // Android O and above need a notification channel, created here on each alert before the
        // notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The same notification id is reused, so each new alert replaces the previous one
            // rather than stacking.
            android.app.PendingIntent contentIntent = android.app.PendingIntent.getActivity(this, 387561, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
            int NOTIFICATION_ID = 387561;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Channel Name";
                NotificationChannel mChannel = new NotificationChannel("channel-01", name, android.app.NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }

            android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel-01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("告警")
                    .setAutoCancel(true)
                    .setContentText(errortext);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            builder.setContentIntent(contentIntent);

            notificationManager.notify(NOTIFICATION_ID, builder.build());

        } else {
            android.app.NotificationManager nm = (android.app.NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            android.app.PendingIntent contentIntent = android.app.PendingIntent.getActivity(this, 387561, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
            android.app.Notification note;
            note = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("告警")
                    .setContentText(errortext)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .build();
            nm.notify(1, note);
        }


    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (enabled) {
            Log.i(TAG, "Enable Notification");
            gatt.setCharacteristicNotification(characteristic, true);
            // The descriptor write tells the peripheral itself to start or stop sending;
            // setCharacteristicNotification alone only affects the local stack.
            BluetoothGattDescriptor descriptor =characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } else {
            Log.i(TAG, "Disable Notification");
            gatt.setCharacteristicNotification(characteristic, false);
            BluetoothGattDescriptor descriptor =characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }
    @TargetApi(18)
    private class onItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        @TargetApi(18)	//API 18 以前沒有BLE，以後才有BLE藍芽。
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id){

            newBluetoothDevice = mBluetoothDevices.get(position);
            blesit_set.setText(newBluetoothDevice.getName());
            scan_view.setVisibility(View.GONE);

        }
    }
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Duplicates and devices with no advertised name are skipped; adding to both
                    // lists together keeps their indexes aligned.
                    if (!mBluetoothDevices.contains(device) && device.getName()!=null) {
                        mBluetoothDevices.add(device);
                        deviceName.add(device.getName());
                        ((BaseAdapter) listAdapter).notifyDataSetChanged();
                    }
                }
            });
        }
    };
    /**
     * True between startclick and stopclick; the disconnect handler uses it to decide whether to
     * save the running session.
     */
    boolean isstart=false;

    @SuppressLint("NewApi")
    //連線狀態變更，會調用callback裡的onConnectionStateChange()
    private final BluetoothGattCallback gattCallback  = new BluetoothGattCallback() {
        @Override
        @TargetApi(18)	//API 18 以前沒有BLE，以後才有BLE藍芽。
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("onConnectionStateChange", "Status: "+status);
            switch (newState){
                case BluetoothProfile.STATE_CONNECTED:
                    Log.d(TAG, "STATE_CONNECTED");
                    // Services must be discovered before the characteristic can be found; the
                    // result arrives in onServicesDiscovered.
                    mBluetoothGatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Log.d(TAG, "STATE_DISCONNECTED");
                    // Frees the system's client slot; the next connect makes a new one.
                    gatt.close();
                    // A disconnect during a session ends it through stopclick, so the data
                    // collected so far is saved; either way the device choice is cleared and the
                    // controls reset.
                    if (isstart){
                        Log.d(TAG, "ininin");
                        runOnUiThread(new Runnable(){
                            public void run() {
                                stopclick();
                                newBluetoothDevice=null;
                                blesit_set.setEnabled(true);
                                blesit_set.setText("藍芽坐墊未設定");
                                connect_light.setImageResource(R.drawable.off_light);
                                connect_light.setEnabled(true);
                                stop_use.setEnabled(false);
                                start_use.setEnabled(false);
                            }});
                    }else {
                        runOnUiThread(new Runnable(){
                            public void run() {
                                newBluetoothDevice=null;
                                blesit_set.setEnabled(true);
                                blesit_set.setText("藍芽坐墊未設定");
                                connect_light.setImageResource(R.drawable.off_light);
                                connect_light.setEnabled(true);
                                stop_use.setEnabled(false);
                                start_use.setEnabled(false);
                            }});
                    }
                    break;
                default:
                    Log.d(TAG, "STATE_OTHER");
            }

        }

        @Override
        @TargetApi(18)	//API 18 以前沒有BLE，以後才有BLE藍芽。
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattService gattService: mBluetoothGatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic:gattService.getCharacteristics()) {
                    if(characteristic.getUuid().toString().equals(UUID_CHAR6)){
                        gattCharacteristic_char6=characteristic;
                        setCharacteristicNotification(mBluetoothGatt,characteristic,true);
                        Log.i(TAG, "+++++++++UUID_CHAR6");
                        runOnUiThread(new Runnable(){
                            public void run() {
                                connect_light.setImageResource(R.drawable.on_light);
                                TextView blesit_set = p3.findViewById(R.id.blesit_set);
                                blesit_set.setEnabled(false);
                                connect_light.setEnabled(false);
                                stop_use.setEnabled(false);
                                start_use.setEnabled(true);
                                load_view.dismiss();
                            }});
                    }
                }
            }
        }
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.i(TAG, characteristic.toString()+"    yyy");
            gatt.disconnect();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            final String HexStr = Utils.bytesToString(characteristic.getValue());
            if (HexStr.contains("%"))
            {
                runOnUiThread(new Runnable()
                {
                    @SuppressLint("WrongConstant")
                    public void run()
                    {
                        // Frames that arrive while no session is running are ignored.
                        if (start_time==-1){
                        }else {
                            now_time=(int)(System.currentTimeMillis()/1000);
                            // e.g. 5400 s after the start with perhour 3600 gives subhour 1; if
                            // the lists hold one bucket, needsub is 1 and one zero bucket is added
                            // to each.
                            subhour=(now_time-start_time)/perhour;
                            int needsub=subhour-moveround_record.size()+1;
                            for (int i=0;i<needsub;i++){
                                moveround_record.add(0);
                                badsit_record.add(0);
                            }
                            // The first 15 characters are split on commas into four hex values;
                            // e.g. "320,4B0,000,7D0" gives 800, 1200, 0 and 2000.
                            String final_result = HexStr.replace("%", "");
                            final_result = final_result.substring(0,15);
                            d1n=Integer.parseInt(final_result.split(",")[0], 16);
                            d2n=Integer.parseInt(final_result.split(",")[1], 16);
                            d3n=Integer.parseInt(final_result.split(",")[2], 16);
                            d4n=Integer.parseInt(final_result.split(",")[3], 16);
                            // Readings below minvalue become 0; with minvalue 1000 the 800 above
                            // is cleared.
                            if (d1n<minvalue){d1n=0;}
                            if (d2n<minvalue){d2n=0;}
                            if (d3n<minvalue){d3n=0;}
                            if (d4n<minvalue){d4n=0;}
                            // LRPercent runs first because it refreshes the on-screen state;
                            // badsit and moveround then use the same zeroed readings.
                            LRPercent_longsit_leave_roundtext();
                            badsit();
                            moveround();
                            // The current readings become the previous frame for the next call to
                            // moveround.
                            d1o=d1n;d2o=d2n;d3o=d3n;d4o=d4n;
                        }
                    }
                }

                );
            }
        }
    };
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {
        myVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // At most three sounds play at once on the system stream; loading is asynchronous, so an
        // alert right after start may not yet be able to play.
        soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
        girlm = soundPool.load(this, R.raw.girl, 1);
        mu1 = soundPool.load(this, R.raw.mu1, 1);
        mu2 = soundPool.load(this, R.raw.mu2, 1);
        mu3 = soundPool.load(this, R.raw.mu3, 1);
        mu4 = soundPool.load(this, R.raw.mu4, 1);
        mu5 = soundPool.load(this, R.raw.mu5, 1);

        pageList = new ArrayList<>();
        error_view = LayoutInflater.from(MainActivity.this).inflate(R.layout.page_alert, null);
        RelativeLayout error_rl = error_view.findViewById(R.id.error_rl);
        error_rl.setOnClickListener(null);
        error_text = error_view.findViewById(R.id.error_text);
        error_btn = error_view.findViewById(R.id.error_btn);
        error_view.setVisibility(View.GONE);
        error_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                error_view.setVisibility(View.GONE);
            }
        });

        // The alert overlay is added before the other overlays, so views added later, such as the
        // document list, sit above it.
        this.addContentView(error_view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));


        // The page views are built here and their child views are looked up at once, so later code
        // can use fields such as start_use and lptext.
        p1 = new PageOne(this);
        p2 = new PageTwo(this);
        p3 = new PageThree(this);
        p4 = new PageFour(this);
        edtdown = p4.findViewById(R.id.edtdown);
        connect_light = p1.findViewById(R.id.connect_light);
        peopleimg = p1.findViewById(R.id.peopleimg);
        start_use = p1.findViewById(R.id.start_use);
        stop_use = p1.findViewById(R.id.stop_use);
        document = p1.findViewById(R.id.document);
        blesit_set = p3.findViewById(R.id.blesit_set);
        lptext = p1.findViewById(R.id.lptext);
        rptext = p1.findViewById(R.id.rptext);
        time_text = p1.findViewById(R.id.time_text);
        name_set = p2.findViewById(R.id.name_set);

        connect_light.setEnabled(true);
        start_use.setEnabled(false);
        stop_use.setEnabled(false);

        // Starts a GATT connection to the chosen device and shows a dialog; if the dialog is still
        // up after 8000 ms the attempt is treated as failed and undone.
        connect_light.setOnClickListener(new View.OnClickListener() {
            @TargetApi(18)
            public void onClick(View v) {
                Log.d(TAG, "connect_light");
                if (newBluetoothDevice==null) {
                    Toast("請設定藍芽坐墊...");
                }
                else {
                    load_view =  ProgressDialog.show(MainActivity.this, "連線中", "請稍等...", true);
                    // autoConnect false makes a direct connection attempt; results arrive in
                    // gattCallback.
                    mBluetoothGatt = newBluetoothDevice.connectGatt(MainActivity.this, false, gattCallback);
                    final Handler handler = new Handler();
                    // onServicesDiscovered dismisses load_view on success, so a showing dialog
                    // here means discovery never finished.
                    handler.postDelayed(new Runnable() {
                        @TargetApi(18)
                        @Override
                        public void run() {
                            // 8秒後仍在連線中則視為連線失敗
                            runOnUiThread(new Runnable(){public void run() {
                                if (load_view.isShowing())
                                {
                                    Toast("連線失敗，請重新配對嘗試");
                                    mBluetoothGatt.disconnect();
                                    mBluetoothGatt.close();
                                    newBluetoothDevice=null;
                                    blesit_set.setEnabled(true);
                                    blesit_set.setText("藍芽坐墊未設定");
                                    load_view.dismiss();
                                }}});

                        }
                    }, 8000);
                }
            }
        })
        ;

        // Requires a chosen person, because startclick reads that person's weight; the start value
        // is then written to the characteristic.
        start_use.setOnClickListener(new View.OnClickListener() {
            @TargetApi(18)
            public void onClick(View v) {
                if (spref.getString("chooseindex", "-100").equals("-100")){
                    Toast("請選擇使用者...");
                }else {
                    Log.d(TAG, "start_use");
                    // The click already runs on the main thread, so runOnUiThread runs this at
                    // once and startclick has set start_time before the write.
                    runOnUiThread(new Runnable(){public void run() {
                        start_use.setEnabled(false);
                        stop_use.setEnabled(true);
                        startclick();
                    }});
                    // Needs gattCharacteristic_char6 from discovery; start_use is only enabled
                    // after discovery finds it.
                    gattCharacteristic_char6.setValue("9999999");
                    mBluetoothGatt.writeCharacteristic(gattCharacteristic_char6);
                }
            }
        })
        ;
        // Saves the session with stopclick, then writes the stop value to the characteristic.
        stop_use.setOnClickListener(new View.OnClickListener() {
            @TargetApi(18)
            public void onClick(View v) {
                Log.d(TAG, "stop_use");
                runOnUiThread(new Runnable(){public void run() {
                    start_use.setEnabled(true);
                    stop_use.setEnabled(false);
                    stopclick();
                }});
                // The stop value, like the start value, is sent as text of seven characters.
                gattCharacteristic_char6.setValue("0000000");
                mBluetoothGatt.writeCharacteristic(gattCharacteristic_char6);
            }
        })
        ;
        // Opens the session list for the chosen person and rebuilds uploadarray from the same
        // records, so upload then sends only that person's sessions.
        document.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                uploadarray.clear();
                Log.d(TAG, "document");
                doc_view.setVisibility(View.VISIBLE);
                final String AllMeasureData=spref.getString("save_measure","");
                String chooseindex=spref.getString("chooseindex", "-100");
                addperson_linear.removeAllViews();
                // With no saved data or no chosen person the list stays empty and uploadarray is
                // left cleared.
                if (AllMeasureData.equals("")||chooseindex.equals("-100")) {

                }else {
                    String personstr=spref.getString("person_list","");
                    String[] person=personstr.split("!@");
                    String name=person[Integer.parseInt(chooseindex)].split("!#")[0];
                    for (int i=0;i<AllMeasureData.split("!&").length;i++){
                        final String tempstr = AllMeasureData.split("!&")[i];
                        Log.d(TAG,"tempstr    "+tempstr);
                        String tempname = tempstr.split("!@")[0];
                        // Sessions are matched to the person by name only, so two people with the
                        // same name share a list.
                        if (name.equals(tempname)) {
                            String endtime= tempstr.split("!@")[6];
                            Date date = new Date(Long.parseLong(endtime) * 1000);
                            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            String ctime = "" + mSimpleDateFormat.format(date);
                            TextView tv = new TextView(MainActivity.this);
                            tv.setText("     "+ctime+" ( " +tempname+" )");
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    docread(tempstr);
                                }});
                            addperson_linear.addView(tv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (60 * metrics.density)));
                            // Values go in by plain text replacement; only the name, the one free
                            // text field, can hold a quote or backslash, so it alone is escaped.
                            // Each placeholder word appears only once in uploadstr, so each
                            // replace fills only its own slot.
                            String jsonstr=uploadstr.replace("usernameusername",tempstr.split("!@")[0].replace("\\","\\\\").replace("\"","\\\"")+"!@#test-test");
                            jsonstr=jsonstr.replace("sexsex",tempstr.split("!@")[1]);
                            jsonstr=jsonstr.replace("ageage",tempstr.split("!@")[2]);
                            jsonstr=jsonstr.replace("heightheight",tempstr.split("!@")[3]);
                            jsonstr=jsonstr.replace("weightweight",tempstr.split("!@")[4]);
                            jsonstr=jsonstr.replace("starttimestarttime",tempstr.split("!@")[5]);
                            jsonstr=jsonstr.replace("endtimeendtime",tempstr.split("!@")[6]);
                            jsonstr=jsonstr.replace("\"flipTimesflipTimes\"","\""+tempstr.split("!@")[7].replace("!#","\",\"")+"\"");
                            jsonstr=jsonstr.replace("\"leaveTimesleaveTimes\"","\""+tempstr.split("!@")[8].replace("!#","\",\"")+"\"");
                            jsonstr=jsonstr.replace("\"backTimesbackTimes\"","\""+tempstr.split("!@")[9].replace("!#","\",\"")+"\"");
                            jsonstr=jsonstr.replace("\"wrongFigTimeswrongFigTimes\"","\""+tempstr.split("!@")[10].replace("!#","\",\"")+"\"");
                            jsonstr=jsonstr.replace("\"longtimesitrtclongtimesitrtc\"","\""+tempstr.split("!@")[11].replace("!#","\",\"")+"\"");
                            jsonstr=jsonstr.replace("longtimesitsetlongtimesitset",tempstr.split("!@")[12]);
                            uploadarray.add(jsonstr);
                        }
                    }
                }

            }})
        ;
        // Clears the previous results and starts a new scan shown in the scan overlay; the
        // keyboard is hidden first so it does not cover the list.
        blesit_set.setOnClickListener(new View.OnClickListener() {
            @TargetApi(18)
            public void onClick(View v) {
                Log.d(TAG, "blesit_set");
                imm.hideSoftInputFromWindow(name_set.getWindowToken(), 0);
                deviceName.clear();
                mBluetoothDevices.clear();
                scan_view.setVisibility(View.VISIBLE);
                ((BaseAdapter) listAdapter).notifyDataSetChanged();
                ScanFunction(true);
                // Shows the shared loading view for SCAN_TIME while the scan runs.
                new common().loadview(MainActivity.this,SCAN_TIME);
            }})
        ;
        // Page order here matches the tab order added in initView.
        pageList.add(p1);
        pageList.add(p2);
        pageList.add(p3);
        pageList.add(p4);
        //////////////編輯表單//////////////////
        doc_view = LayoutInflater.from(MainActivity.this).inflate(R.layout.doclist, null);
        doc_view.setVisibility(View.GONE);
        this.addContentView(doc_view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        upload_button = doc_view.findViewById(R.id.upload_button);
        back_button = doc_view.findViewById(R.id.back_btn);
        RelativeLayout rlall=doc_view.findViewById(R.id.rlall);
        rlall.setOnClickListener(null);
        addperson_linear = doc_view.findViewById(R.id.addperson_linear);
        upload_button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Log.d(TAG, "upload");
                upload();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Log.d(TAG, "back_button");
                doc_view.setVisibility(View.GONE);
            }
        });
        // A red bar at the top, 60 dp tall, used by the Toast method instead of the system toast.
        toastview=new TextView(this);
        toastview.setGravity(Gravity.CENTER);
        toastview.setText("ddsdsdsd");
        toastview.setBackgroundColor(Color.RED);
        toastview.setTextColor(Color.WHITE);
        toastview.setOnClickListener(null);
        toastview.setVisibility(View.GONE);
        this.addContentView(toastview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (60 * metrics.density)));
        ///////////////編輯表單//////////////////
    }
    /**
     * Runs at launch: builds a list row and a JSON object for every stored session, whoever it
     * belongs to, then uploads them all quietly.
     */
    public void backgroundupload(){
        Log.d(TAG, "偷偷上傳");
        final String AllMeasureData=spref.getString("save_measure","");
        if (AllMeasureData.equals("")) {
            justopen=false;
        }else {
            // Each "!&" part is one session record in the field layout written by stopclick.
            for (int i=0;i<AllMeasureData.split("!&").length;i++){
                final String tempstr = AllMeasureData.split("!&")[i];
                Log.d(TAG,"tempstr    "+tempstr);
                String tempname = tempstr.split("!@")[0];
                String endtime= tempstr.split("!@")[6];
                Date date = new Date(Long.parseLong(endtime) * 1000);
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String ctime = "" + mSimpleDateFormat.format(date);
                TextView tv = new TextView(MainActivity.this);
                tv.setText("     "+ctime+" ( " +tempname+" )");
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        docread(tempstr);
                    }});
                addperson_linear.addView(tv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (60 * metrics.density)));
                // Same template filling as the document click, with the name escaped for JSON.
                String jsonstr=uploadstr.replace("usernameusername",tempstr.split("!@")[0].replace("\\","\\\\").replace("\"","\\\"")+"!@#test-test");
                jsonstr=jsonstr.replace("sexsex",tempstr.split("!@")[1]);
                jsonstr=jsonstr.replace("ageage",tempstr.split("!@")[2]);
                jsonstr=jsonstr.replace("heightheight",tempstr.split("!@")[3]);
                jsonstr=jsonstr.replace("weightweight",tempstr.split("!@")[4]);
                jsonstr=jsonstr.replace("starttimestarttime",tempstr.split("!@")[5]);
                jsonstr=jsonstr.replace("endtimeendtime",tempstr.split("!@")[6]);
                jsonstr=jsonstr.replace("\"flipTimesflipTimes\"","\""+tempstr.split("!@")[7].replace("!#","\",\"")+"\"");
                jsonstr=jsonstr.replace("\"leaveTimesleaveTimes\"","\""+tempstr.split("!@")[8].replace("!#","\",\"")+"\"");
                jsonstr=jsonstr.replace("\"backTimesbackTimes\"","\""+tempstr.split("!@")[9].replace("!#","\",\"")+"\"");
                jsonstr=jsonstr.replace("\"wrongFigTimeswrongFigTimes\"","\""+tempstr.split("!@")[10].replace("!#","\",\"")+"\"");
                jsonstr=jsonstr.replace("\"longtimesitrtclongtimesitrtc\"","\""+tempstr.split("!@")[11].replace("!#","\",\"")+"\"");
                jsonstr=jsonstr.replace("longtimesitsetlongtimesitset",tempstr.split("!@")[12]);
                uploadarray.add(jsonstr);
            }
            // With data present, justopen is still true here, so upload hides its dialog and
            // messages for this attempt.
            upload();
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void docread(String tempstr){
        Log.d(TAG,"ddddd    "+tempstr);
        // Inflated fresh each time and removed by its back button, so the field only points at the
        // newest overlay.
        doc_read = LayoutInflater.from(MainActivity.this).inflate(R.layout.docview, null);
        RelativeLayout rlall=doc_read.findViewById(R.id.rlall);
        rlall.setOnClickListener(null);
        ((TextView) doc_read.findViewById(R.id.name)).setText(tempstr.split("!@")[0]);
        ((TextView) doc_read.findViewById(R.id.sex)).setText(tempstr.split("!@")[1]);
        ((TextView) doc_read.findViewById(R.id.age)).setText(tempstr.split("!@")[2]+"歲");
        ((TextView) doc_read.findViewById(R.id.heigh)).setText(tempstr.split("!@")[3]+"公分");
        ((TextView) doc_read.findViewById(R.id.weight)).setText(tempstr.split("!@")[4]+"公斤");

        String timestr= tempstr.split("!@")[5];
        // Stored times are epoch seconds and are multiplied by 1000 for Date, then shown in the
        // device time zone.
        Date date = new Date(Long.parseLong(timestr) * 1000);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String ctime = "" + mSimpleDateFormat.format(date);
        ((TextView) doc_read.findViewById(R.id.starttime)).setText(ctime);
        timestr= tempstr.split("!@")[6];
        date = new Date(Long.parseLong(timestr) * 1000);
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ctime = "" + mSimpleDateFormat.format(date);
        ((TextView) doc_read.findViewById(R.id.endtime)).setText(ctime);
        String moveround =tempstr.split("!@")[7];
        ((LinearLayout) doc_read.findViewById(R.id.moveround_li)).removeAllViews();
        // One row per hour bucket; the first row is hour 1, for index 0.
        for (int i = 0; i < moveround.split("!#").length; i++) {
            TextView tv1 = new TextView(this);
            tv1.setText("第 "+(i + 1) + " 小時翻動次數 " + Integer.parseInt(moveround.split("!#")[i]) + " 次");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 8.0f;
            lp.setMargins(0, (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
            ((LinearLayout) doc_read.findViewById(R.id.moveround_li)).addView(tv1, lp);
        }
        String leave =tempstr.split("!@")[8];
        String back =tempstr.split("!@")[9];
        // "000" means no leaves, and the section keeps whatever the layout already holds.
        if (leave.equals("000")){

        }else {
            ((LinearLayout) doc_read.findViewById(R.id.leaveback_li)).removeAllViews();
            // Leaves and returns are shown in pairs by index, matching how stopclick wrote them.
            for (int i = 0; i < leave.split("!#").length; i++) {
                TextView tv1 = new TextView(this);
                tv1.setText("離開 " + mSimpleDateFormat.format(new Date(Long.parseLong(leave.split("!#")[i]) * 1000)));
                TextView tv2 = new TextView(this);
                tv2.setText("返回 " + mSimpleDateFormat.format(new Date(Long.parseLong(back.split("!#")[i]) * 1000)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 8.0f;
                lp.setMargins(0, (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
                ((LinearLayout) doc_read.findViewById(R.id.leaveback_li)).addView(tv1, lp);
                ((LinearLayout) doc_read.findViewById(R.id.leaveback_li)).addView(tv2, lp);
            }
        }
        String sitbad =tempstr.split("!@")[10];
        ((LinearLayout) doc_read.findViewById(R.id.sitbad_li)).removeAllViews();
        // Loops over the move count length, which equals the bad-sit length because both lists
        // grow together.
        for (int i = 0; i < moveround.split("!#").length; i++) {
            TextView tv1 = new TextView(this);
            tv1.setText("第 "+(i + 1) + " 小時重心不良 " + Integer.parseInt(sitbad.split("!#")[i]) + " 次");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 8.0f;
            lp.setMargins(0, (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
            ((LinearLayout) doc_read.findViewById(R.id.sitbad_li)).addView(tv1, lp);
        }
        String longsit =tempstr.split("!@")[11];
        if (longsit.equals("000")){

        }else {
            ((LinearLayout) doc_read.findViewById(R.id.longsit_li)).removeAllViews();
            for (int i = 0; i < longsit.split("!#").length; i++) {
                TextView tv1 = new TextView(this);
                tv1.setText("告警 " + mSimpleDateFormat.format(new Date(Long.parseLong(longsit.split("!#")[i]) * 1000)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 8.0f;
                lp.setMargins(0, (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
                ((LinearLayout) doc_read.findViewById(R.id.longsit_li)).addView(tv1, lp);
            }
        }
        ((TextView) doc_read.findViewById(R.id.t11)).setText("久坐提醒\n(" + tempstr.split("!@")[12] + "分鐘)");
        // Added above every other overlay, so it covers the document list until its back button
        // removes it.
        this.addContentView(doc_read,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        final Button doc_back = doc_read.findViewById(R.id.back_btn);
        doc_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ViewGroup) doc_read.getParent()).removeView(doc_read);
            }
        })
        ;
    }
    /**
     * Joins uploadarray into a JSON array and posts it on a background thread; with nothing to
     * send it only shows a message.
     */
    public void upload(){
        Log.d(TAG, "ssssssdddd");
        String[] st=new String[uploadarray.size()];
        for (int x=0; x<st.length; x++) {
            st[x]=uploadarray.get(x);
        }
        String str="";
        // e.g. two objects A and B become "[A,B]"; the objects are full JSON already, so only
        // commas and brackets are added.
        if (st.length>0){
            for (int j=0;j<st.length;j++){
                if (j==0){
                    str=st[j];
                }else {
                    str=str+","+st[j];
                }
            }
            str="["+str+"]";
            final String StrTxt = str;
            Log.d(TAG,"upss"+StrTxt);
            load_view =  ProgressDialog.show(MainActivity.this, "上傳中", "請稍等...", true);
            Log.d(TAG,"justopen"+justopen);
            // The launch upload dismisses its dialog at once so the splash and first screen are
            // not covered.
            if (justopen){
                load_view.dismiss();
            }
            Log.d("pp","httphttphttphttphttphttp"+StrTxt);
            new Thread(new Runnable(){
                public void run(){ // run中直接到要讀取的IP，不會造成畫面停滯

                    HttpURLConnection urlConnection = null;
                    try{
                        // The address comes from the "upload_url" setting, with a built-in default
                        // when unset.
                        URL serverUrl = new URL(spref.getString("upload_url", "https://upload.example/api/iotTest/"));
                        urlConnection = (HttpURLConnection)serverUrl.openConnection();
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoOutput(true);

                        //送資料到server
                        OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                        out.write(StrTxt);
                        out.flush();
                        out.close();

                        // getResponseCode sends the request and waits; success is then judged by
                        // whether the body text contains "200", not by the HTTP status.
                        urlConnection.getResponseCode();
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String ret;
                        //逐行讀取回應，每行後面加上換行
                        while ((ret = in.readLine()) != null){
                            response.append(ret + "\n");
                        }
                        in.close();
                        // After this first attempt justopen becomes false, so later uploads show
                        // their result.
                        if (response.toString().contains("200")){
                            Log.d("pp","success");
                            if (!justopen){
                                runOnUiThread(new Runnable(){public void run() {
                                    Toast("上傳成功...");
                                }});
                            }
                            justopen=false;
                        }else{
                            Log.d("pp","fail failfailfail");
                            if (!justopen){
                                runOnUiThread(new Runnable(){public void run() {
                                    Toast("上傳失敗...");
                                }});
                            }
                            justopen=false;

                        }
                        load_view.dismiss();
                    }catch (Exception e){

                        e.printStackTrace();
                        // Any failure, such as a network error, is reported only when the attempt
                        // is not the quiet launch upload.
                        runOnUiThread(new Runnable(){public void run() {
                            if (!justopen){
                                runOnUiThread(new Runnable(){public void run() {
                                    Toast("上傳失敗...");
                                }});
                            }
                            justopen=false;
                            }});
                        load_view.dismiss();
                    }finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }}}).start();
        }else {Toast("沒有資料...");}


    }
//////////////////////////////////////////////////////////////////////////////////////////開始計算
    ////////////////////////////////////布局////////////////////////////////////
    private void initView() {
        // Adds the four tabs, gives the pager its adapter and links the two so tabs and pages
        // follow each other.
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText("開始"));
        mTablayout.addTab(mTablayout.newTab().setText("使用者"));
        mTablayout.addTab(mTablayout.newTab().setText("設定"));
        mTablayout.addTab(mTablayout.newTab().setText("關於"));

        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(new SamplePagerAdapter());
        initListener();
    }
    /**
     * Shows text in the red bar for 1.5 s; the timer of an earlier call can hide a newer message
     * early if two arrive close together.
     */
    public void Toast(String text)
    {
        toastview.setText(text);
        toastview.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable(){
            @TargetApi(18)
            public void run() {
                toastview.setVisibility(View.GONE);

            }
        }, 1500);//1.5秒後
    }
    /**
     * Links the tabs and the pager in both directions: choosing a tab turns the page, and swiping
     * selects the tab.
     */
    private void initListener() {
        mTablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
    }
    /**
     * Serves the four fixed page views from pageList; pages are built once and only added to or
     * removed from the pager.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * The page view itself is the key object, which isViewFromObject checks by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        /**
         * Hides the keyboard for both text fields whenever a page leaves the pager, so it does not
         * stay open over another page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            imm.hideSoftInputFromWindow(name_set.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(edtdown.getWindowToken(), 0);
            Log.d(TAG,position+"   pp");
        }
    }


////////////////////////////////////布局////////////////////////////////////
}
