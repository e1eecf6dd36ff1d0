/*
 * Shows and stores the riding options: keep the screen on, show on the lock screen, and voice
 * announcements at a time or distance interval. Each option is restored from SharedPreferences in
 * initView and written back as soon as the user changes it. The "RidingSetting" file holds the
 * announce mode and the last time and distance values as text. When a ride is running
 * (HomeFragment.isAnimationStart), initView binds RecordService, and each interval change is also
 * pushed through IRecordService, with kilometres turned into metres and minutes passed as they
 * are. onDestroy unbinds the service if initView bound it.
 */
package com.mibelix.ibike.module.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.ride.RideKeepLiveSettingActivity;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.vac.togglebutton.ToggleButton;

public class RidingSetting extends BaseActivity {
    private static final String TAG = "RidingSetting";
    private ToggleButton btnScreenOpen, btnScreenLock, btnSpeakOpen;

    private LinearLayout llSpeakSet; //播报设置设置
    private TextView tvSpeakTitle, tvSpeakValue;//播报小标题

    private RelativeLayout rlWhiteList, rlPermissionSet;//电池白名单和后台保活设置RL
    /**
     * Distance interval in kilometres as text, exactly as shown and saved (for example "0.5" or
     * "12"); it is null until setSpeakOptions or a user choice sets it.
     */
    private String ridingDistanceStatus = null;
    private String ridingTimeStatus = null;
    /**
     * Custom-entry dialog shown by toSetDistance or toSetTime; their OK and Cancel listeners
     * dismiss it through this field, so the field must be set before the dialog can receive a
     * click.
     */
    private Dialog dialog = null;

    private RelativeLayout rlSpeakModeRideSet;//播报模式设置
    private TextView tvSpeakModeTitle;//播报模式标题

    /**
     * Stays null until onServiceConnected runs, and the service is bound only during a ride, so
     * every push to it first checks for null.
     */
    private IRecordService mIRecordService = null;//服务
    /**
     * Holds the result of bindService, so onDestroy unbinds only a connection that was actually
     * made.
     */
    private boolean mIsBound = false;//是否绑定了服务
    /**
     * One of the TTSPlayMode values; it decides whether the interval row edits a time or a
     * distance, and it is saved under "ttsmode".
     */
    private int ttsMode = TTSPlayMode.TIME;//播报模式

    /**
     * 播报模式
     */
    public static class TTSPlayMode {
        /**
         * 按时间播报
         */
        public static final int TIME = 1;
        /**
         * 按距离播报
         */
        public static final int DISTANCE = 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ridingsetting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnScreenOpen = findViewById(R.id.togglebutton);
        btnScreenLock = findViewById(R.id.togglebutton_screen);
        btnSpeakOpen = findViewById(R.id.togglebutton_tts);
        llSpeakSet = findViewById(R.id.play_setting_linear);
        tvSpeakTitle = findViewById(R.id.riding_text);
        tvSpeakValue = findViewById(R.id.riding_value);

        rlWhiteList = findViewById(R.id.rl_white_list);//电池白名单
        rlPermissionSet = findViewById(R.id.rl_permission_set);//设置后台保活

        rlSpeakModeRideSet = findViewById(R.id.ridingsetting_tts_mode_rela);//播报的时间或者距离
        tvSpeakModeTitle = findViewById(R.id.ridingsetting_tts_mode);

        // The saved mode defaults to TIME when nothing has been stored yet.
        SharedPreferences spSpeakMode = getSharedPreferences("RidingSetting", Context.MODE_PRIVATE);
        ttsMode = spSpeakMode.getInt("ttsmode", TTSPlayMode.TIME);
        // The service is not bound yet at this point: binding happens at the end of initView and
        // connects asynchronously. So here setSpeakOptions only restores the interval text and
        // rewrites the preferences.
        setSpeakOptions(ttsMode);

        int speakMode = ttsMode;
        // Any stored mode other than 1 or 2 leaves the mode title unchanged.
        if (speakMode == TTSPlayMode.TIME) tvSpeakModeTitle.setText("时间");
        else if (speakMode == TTSPlayMode.DISTANCE) tvSpeakModeTitle.setText("距离");
        setSpeakOptions(speakMode);

        // The screen-on state is only read here; the toggle listener passes changes on to Utils
        // rather than writing this key itself.
        SharedPreferences spScreen = getSharedPreferences("ScreenStatus", MODE_PRIVATE);
        //用于判断屏幕常亮的状态，spScreen是获取开关状态
        if (spScreen.getBoolean("screen", false)) { //为true时，默认是选中状态
            btnScreenOpen.toggle(false);
            btnScreenOpen.setToggleOn();
        } else {//为false时设置关闭状态
            btnScreenOpen.setToggleOff();
        }

        if (ShareUtils.getIsScreenShow(getApplicationContext())) { //为true时，默认是选中状态
            btnScreenLock.toggle(false);
            btnScreenLock.setToggleOn();
        } else {//为false时设置关闭状态
            btnScreenLock.setToggleOff();
        }

        //播报的模式开关
        SharedPreferences spBDTTS = getSharedPreferences("BDTTS", MODE_PRIVATE);
        if (spBDTTS.getBoolean("istts", false)) { //为true时，默认是选中状态
            btnSpeakOpen.toggle(false);
            btnSpeakOpen.setToggleOn();
            //展开相关层
            llSpeakSet.setVisibility(View.VISIBLE);
            rlSpeakModeRideSet.setVisibility(View.VISIBLE);
        } else {//为false时设置关闭状态
            btnSpeakOpen.setToggleOff();
            llSpeakSet.setVisibility(View.GONE);
            rlSpeakModeRideSet.setVisibility(View.GONE);
        }
        rlPermissionSet.setOnClickListener(v -> startActivity(RideKeepLiveSettingActivity.class));
        rlWhiteList.setOnClickListener(v -> requestIgnoreBatteryOptimizations());
        // The whitelist row is shown only while the app is not exempt from battery optimisation;
        // onResume hides it again once the exemption has been granted.
        if (!isIgnoringBatteryOptimizations()) {
            rlWhiteList.setVisibility(View.VISIBLE);
        }

        initToggleChangeListener();   //Toggle开关事件监听

        // The service is bound only while a ride is running; BIND_AUTO_CREATE creates it if
        // needed, and the connection arrives later in mConn.
        if (HomeFragment.isAnimationStart) {
            Intent intent = new Intent(this, RecordService.class);
            mIsBound = bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 是否在电池优化白名单
     *
     * @return 是否被忽略
     */
    private boolean isIgnoringBatteryOptimizations() {
        // Stays false if no PowerManager is available, which keeps the whitelist row visible.
        boolean isIgnoring = false;

        PowerManager powerManager = (PowerManager) IBikeApp.getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }

        return isIgnoring;
    }

    /**
     * 申请加入电池优化白名单
     */
    @SuppressLint("BatteryLife")
    private void requestIgnoreBatteryOptimizations() {
        try {
            // This settings action expects a "package:" URI naming the app to exempt.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //已加入电池白名单时隐藏白名单的UI
        if (isIgnoringBatteryOptimizations()) {
            rlWhiteList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called after initView has restored each toggle, so those restore calls happen before any
     * listener is attached.
     */
    private void initToggleChangeListener() {

        //屏幕常亮
        btnScreenOpen.setOnToggleChanged(on -> {
            // The screen-on change is passed to Utils with the application context, so nothing
            // here holds on to the activity.
            if (on) {
                LogUtil.v("打开，---------->屏幕常亮！");
                Utils.setScreenLightOn(getApplicationContext()); //开启屏幕常亮
            } else {
                LogUtil.v("关闭，---------->屏幕不常亮！跟随系统");
                Utils.setScreenLightOff(getApplicationContext());
            }
        });

        //锁屏显示
        btnScreenLock.setOnToggleChanged(on -> ShareUtils.saveIsScreenShow(getApplicationContext(), on));

        //播报的开关
        btnSpeakOpen.setOnToggleChanged(on -> {
            // Writes "istts", which initView reads on the next open. apply saves asynchronously,
            // but the in-memory value changes at once, so the log line below already shows the new
            // state.
            SharedPreferences spBDTTS = getSharedPreferences("BDTTS", MODE_PRIVATE);
            SharedPreferences.Editor bdttsEditor = spBDTTS.edit();
            if (on) {
                bdttsEditor.putBoolean("istts", true);
                AnimationSet setAnimation = new AnimationSet(true);
                Animation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(50);
                setAnimation.addAnimation(alphaAnimation);
                Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                        0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                        -1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(130);
                setAnimation.addAnimation(translateAnimation);
                // Showing the interval and mode rows again makes them available as soon as
                // announcements are switched on.
                llSpeakSet.setVisibility(View.VISIBLE);
                rlSpeakModeRideSet.setVisibility(View.VISIBLE);
            } else {
                bdttsEditor.putBoolean("istts", false);
                llSpeakSet.setVisibility(View.GONE);
                rlSpeakModeRideSet.setVisibility(View.GONE);
            }
            bdttsEditor.apply();
            LogUtil.v("是否播报的开关是：" + spBDTTS.getBoolean("istts", false));
        });
    }

    /**
     * 按照距离播报
     *
     * @param v view
     */
    public void ridingDistance(View v) {
        // Offers preset distances in kilometres, with the last entry opening a dialog for a custom
        // whole number.
        AlertDialog.Builder b = new AlertDialog.Builder(RidingSetting.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        b.setTitle("选择播报距离（单位：公里）");
        String[] distance = {"0.5", "1", "2", "5", "10", "自定义"};
        b.setItems(distance, (dialog1, which) -> {
            // Matching on the last index keeps the custom entry working if presets are added in
            // front of it.
            if (which == distance.length - 1) {
                toSetDistance(); //打开一个对话框手动输入
            } else {//选好了一个距离（也就是distance[which]）
                tvSpeakTitle.setText("播报间隔距离");
                tvSpeakValue.setText(distance[which] + "公里");
                ridingDistanceStatus = distance[which];
                // The choice reaches the service only if a ride is running and the connection has
                // arrived; otherwise it is only shown and saved.
                if (HomeFragment.isAnimationStart && mIRecordService != null) {
                    try {
                        // "0.5" is handled apart because Integer.parseInt throws on a decimal. The
                        // other presets become metres, for example "5" gives 5000.
                        if ("0.5".equals(distance[which])) {
                            mIRecordService.setRidingDistance(500, ttsMode);
                        } else {
                            mIRecordService.setRidingDistance(Integer.parseInt(distance[which]) * 1000, ttsMode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //保存骑行状态,类型：距离
            SharedPreferences spRidingSetting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
            spRidingSetting.edit()
                    .putString("ridingdistance", ridingDistanceStatus)
                    .putInt("ttsmode", ttsMode)
                    .apply();
            LogUtil.v("选中后的播报距离为：" + spRidingSetting.getString("ridingdistance", "没有值！")
                    + "，播报模式为：" + spRidingSetting.getInt("ttsmode", -1));
        });
        b.show();
    }

    /**
     * 按照时间播报
     *
     * @param v view
     */
    public void ridingTime(View v) {
        // Preset intervals in minutes; as with distance, the last entry opens the custom dialog.
        AlertDialog.Builder b = new AlertDialog.Builder(RidingSetting.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        b.setTitle("选择播报时间（单位：分钟）");
        String[] time = {"1", "2", "5", "10", "20", "30", "60", "自定义"};
        b.setItems(time, (dialog1, which) -> {
            if (which == time.length - 1) {
                toSetTime();
            } else {
                tvSpeakTitle.setText("播报间隔时间");
                tvSpeakValue.setText(time[which] + "分钟");
                ridingTimeStatus = time[which];
                if (HomeFragment.isAnimationStart && mIRecordService != null) {
                    try {
                        // Minutes are passed without conversion, for example "10" gives
                        // setRidingTime(10, mode).
                        mIRecordService.setRidingTime(Integer.parseInt(time[which]), ttsMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //保存骑行状态,类型：时间
            SharedPreferences spRidingSetting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
            spRidingSetting.edit()
                    .putString("ridingtime", ridingTimeStatus)
                    .putInt("ttsmode", ttsMode)
                    .apply();
            LogUtil.v("选中后的播报时间为：" + spRidingSetting.getString("ridingtime", "没有值！") + ",播报的模式：" + spRidingSetting.getInt("ttsmode", -1));
        });
        b.show();
    }

    /**
     * 到设置具体距离播报
     */
    private void toSetDistance() {
        // Builds its input dialog by reusing a shared edit layout: it keeps the first text field
        // and hides the two password fields.
        dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dial = inflater.inflate(R.layout.editemail, null);
        Button dialogOk = dial.findViewById(R.id.person_info_ok);
        Button dialogCancel = dial.findViewById(R.id.person_info_cancel);
        EditText editDistance = dial.findViewById(R.id.person_info_inputemail);
        editDistance.setHint("请输入整数距离(公里)");
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so "1.5"
        // can be typed; the regex below rejects it.
        editDistance.setKeyListener(new DigitsKeyListener(false, true));
        editDistance.findFocus();
        dial.findViewById(R.id.person_info_password).setVisibility(View.GONE);
        dial.findViewById(R.id.person_info_passwordconfirm).setVisibility(View.GONE);
        dialogOk.setOnClickListener(v -> {
            String distance = editDistance.getText().toString().trim(); //拿到的值是手机上输入框所见即所得的内容
            // The checks run in order. "" gives the empty message; "1.5" fails the digits-only
            // test; "10000" has five characters and is too long; "0" or "007" fails the
            // leading-zero test. So only 1 to 9999 km is accepted.
            if (TextUtils.isEmpty(distance)) {
                Toast.makeText(RidingSetting.this, "请输入距离！！", Toast.LENGTH_SHORT).show();
            } else if (!distance.matches("[0-9]+")) {
                Toast.makeText(RidingSetting.this, "请输入一个整数距离！！", Toast.LENGTH_SHORT).show(); //不包含0.xx
            } else if (distance.length() >= 5) {
                Toast.makeText(RidingSetting.this, "您输入的距离太长，请重新输入！！", Toast.LENGTH_SHORT).show(); //不包含超过9999的
            } else if (distance.startsWith("0")) {
                Toast.makeText(RidingSetting.this, "距离不合法，请重新输入！", Toast.LENGTH_SHORT).show();
            } else {
                tvSpeakTitle.setText("播报间隔距离");
                tvSpeakValue.setText(distance + "公里");
                ridingDistanceStatus = distance;
                if (HomeFragment.isAnimationStart && mIRecordService != null) {
                    try {
                        // Turns kilometres into metres, for example "12" gives 12000. The largest
                        // value, 9999, gives 9999000, which fits in an int.
                        mIRecordService.setRidingDistance(Integer.parseInt(distance) * 1000, ttsMode);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                //保存骑行的状态，类型：距离
                SharedPreferences spRidingSetting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
                spRidingSetting.edit()
                        .putString("ridingdistance", ridingDistanceStatus)
                        .putInt("ttsmode", ttsMode)
                        .apply();
                LogUtil.v("选中后的播报距离为：" + spRidingSetting.getString("ridingdistance", "没有值！") + ",播报模式为：" + spRidingSetting.getInt("ttsmode", -1));
                // The field is not null here, because it is set from builder.create() before
                // show() makes the button clickable. Invalid input returns earlier and leaves the
                // dialog open.
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog; nothing is shown, saved or pushed.
        dialogCancel.setOnClickListener(v -> {
            if (dialog != null)
                dialog.dismiss();
        });
        builder.setView(dial);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 到设置具体时间播报
     */
    private void toSetTime() {
        // Follows the same flow as toSetDistance, but for minutes and with a wider length limit.
        dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dial = inflater.inflate(R.layout.editemail, null);

        Button dialogOk = dial.findViewById(R.id.person_info_ok);
        Button dialogCancel = dial.findViewById(R.id.person_info_cancel);
        EditText editTime = dial.findViewById(R.id.person_info_inputemail);
        editTime.setHint("请输入播报时间间隔(分钟)");
        editTime.setKeyListener(new DigitsKeyListener(false, true));
        editTime.findFocus();
        dial.findViewById(R.id.person_info_password).setVisibility(View.GONE);
        dial.findViewById(R.id.person_info_passwordconfirm).setVisibility(View.GONE);

        dialogOk.setOnClickListener(v -> {
            String time = editTime.getText().toString().trim(); //拿到的值是手机上输入框所见即所得的内容
            if (TextUtils.isEmpty(time)) {
                Toast.makeText(RidingSetting.this, "请输入时间！！", Toast.LENGTH_SHORT).show();
            } else if (!time.matches("[0-9]+")) {
                Toast.makeText(RidingSetting.this, "请输入一个整数时间！！", Toast.LENGTH_SHORT).show(); //不包含0.xx
            } else if (time.length() >= 6) {
                Toast.makeText(RidingSetting.this, "您输入的时间太长，请重新输入！！", Toast.LENGTH_SHORT).show(); //不包含超过99999的
            } else if (time.startsWith("0")) {
                Toast.makeText(RidingSetting.this, "时间不合法，请重新输入！", Toast.LENGTH_SHORT).show();
            } else {
                tvSpeakTitle.setText("播报间隔时间");
                tvSpeakValue.setText(time + "分钟");
                ridingTimeStatus = time;
                if (HomeFragment.isAnimationStart && mIRecordService != null) {
                    try {
                        // Minutes go to the service without conversion, unlike distance.
                        mIRecordService.setRidingTime(Integer.parseInt(time), ttsMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //保存骑行的状态，类型：时间
                SharedPreferences spRidingSetting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
                spRidingSetting.edit()
                        .putString("ridingtime", ridingTimeStatus)
                        .putInt("ttsmode", ttsMode)
                        .apply();
                LogUtil.v("选中后的播报时间为：" + spRidingSetting.getString("ridingtime", "没有值！") + ",播报模式为：" + spRidingSetting.getInt("ttsmode", -1));
                // The dialog closes only after a valid value has been shown, saved and possibly
                // pushed.
                dialog.dismiss();
            }
        });

        dialogCancel.setOnClickListener(v -> {
            if (dialog != null)
                dialog.dismiss();
        });
        builder.setView(dial);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void back(View v) {
        this.finish();
    }


    /**
     * 选择播报模式
     *
     * @param v v
     */
    public void selectSpeakMode(View v) {
        // Picking an entry changes ttsMode and calls setSpeakOptions, which saves the mode and
        // pushes it. Closing the list without a choice changes nothing.
        AlertDialog.Builder b = new AlertDialog.Builder(RidingSetting.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        b.setTitle("选择播报模式");
        String[] speakModeSet = {"时间", "距离"};
        b.setItems(speakModeSet, (dialog, which) -> {
            if (which == 0) {
                ttsMode = TTSPlayMode.TIME;

                tvSpeakModeTitle.setText("时间");//TextView显示为时间
                setSpeakOptions(ttsMode);
            } else if (which == 1) {
                ttsMode = TTSPlayMode.DISTANCE;
                tvSpeakModeTitle.setText("距离");//TextView显示为距离
                setSpeakOptions(ttsMode);
            }
        });
        b.create().show();
    }

    /**
     * 设置播报间隔时间（公里或分钟）
     *
     * @param speakMode 播报模式
     */
    private void setSpeakOptions(int speakMode) {
        // Loads the stored interval for the mode, falling back to "5" when it is empty, then shows
        // it, saves it with the mode and pushes it if bound. For example, with nothing stored,
        // TIME shows "5分钟", saves "5" and calls setRidingTime(5, 1).
        if (speakMode == TTSPlayMode.TIME) {
            //展示当前选择的时间
            SharedPreferences spRidingSetting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
            String speakTimeDefault = "5"; //默认5分钟
            String speakTime = spRidingSetting.getString("ridingtime", "");
            if (!speakTime.isEmpty()) {
                speakTimeDefault = speakTime;
            }
            tvSpeakTitle.setText("播报间隔时间");
            tvSpeakValue.setText(speakTimeDefault + "分钟");
            ridingTimeStatus = speakTimeDefault;
            //存入默认值
            spRidingSetting.edit()
                    .putString("ridingtime", ridingTimeStatus)
                    .putInt("ttsmode", speakMode)
                    .apply();

            //同时更新播报服务模式
            if (HomeFragment.isAnimationStart && mIRecordService != null) {
                try {
                    mIRecordService.setRidingTime(Integer.parseInt(speakTimeDefault), speakMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (speakMode == TTSPlayMode.DISTANCE) {
            //展示当前选择的距离
            SharedPreferences spRidingSetting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
            // For distance, a stored "0.5" shows "0.5公里", is saved again with mode 2, and is
            // pushed as 500 metres.
            String speakDistanceDefault = "5"; //默认5公里
            String speakDistance = spRidingSetting.getString("ridingdistance", "");
            if (!speakDistance.isEmpty()) {
                speakDistanceDefault = speakDistance;
            }
            tvSpeakTitle.setText("播报间隔距离");
            tvSpeakValue.setText(speakDistanceDefault + "公里");
            ridingDistanceStatus = speakDistanceDefault;
            //存入默认距离值
            spRidingSetting.edit()
                    .putString("ridingdistance", ridingDistanceStatus)
                    .putInt("ttsmode", speakMode)
                    .apply();

            //同时更新播报服务模式
            if (HomeFragment.isAnimationStart && mIRecordService != null) {
                try {
                    // This needs the same "0.5" case as ridingDistance, since that preset is
                    // stored as a decimal string that Integer.parseInt cannot read.
                    if ("0.5".equals(speakDistanceDefault)) {
                        mIRecordService.setRidingDistance(500, speakMode);
                    } else {
                        mIRecordService.setRidingDistance(Integer.parseInt(speakDistanceDefault) * 1000, speakMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播报间隔设置，按当前播报模式选择时间或距离
     *
     * @param v 对应view
     */
    public void setTTSValue(View v) {
        // Opens the time or distance picker for the current mode; any other mode value does
        // nothing.
        int speakMode = ttsMode;
        if (speakMode == TTSPlayMode.TIME) {
            ridingTime(v);
        } else if (speakMode == TTSPlayMode.DISTANCE) {
            ridingDistance(v);
        }
    }

    /**
     * Unbinds when initView bound the service, even if the ride has ended since.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "RidingSetting destroy");
        //骑行的时候解绑服务
        if (mIsBound && mConn != null) {
            //解绑服务
            unbindService(mConn);
            // Clearing the flag keeps a second onDestroy path from unbinding a connection that is
            // already released.
            mIsBound = false;
        }
    }

    /**
     * onServiceConnected wraps the binder with the AIDL Stub.asInterface, and interval changes are
     * made through that interface. onServiceDisconnected leaves the stored interface as it is.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //连接上记录服务
            mIRecordService = IRecordService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
