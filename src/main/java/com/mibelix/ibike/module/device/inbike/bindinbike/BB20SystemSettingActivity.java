/*
 * Reads six on/off automatic options from a device of type "BB20", shows them on toggles, and
 * writes the user's choices back. initParam takes the name and address extras, and initConnector
 * registers the listener and requests a read when the device is already connected.
 * onReadAutomaticSetting fills the six current-value booleans and copies them into the old-value
 * snapshot, then posts to the main thread to close the progress dialog and update the toggles.
 * Toggle changes only update the booleans; saving builds a list for the device, and a successful
 * write result refreshes the snapshot. Leaving compares the booleans with the snapshot and offers
 * to save any difference.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKListener;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;
import com.vac.togglebutton.ToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BB20SystemSettingActivity extends BaseActivity {

    /**
     * Log tag passed to LogUtil.e.
     */
    private static final String TAG=BB20SystemSettingActivity.class.getSimpleName();

    /**
     * Assigned in initConnector from the shared IGPSDKConnector instance; every read and write in
     * this screen goes through it, including toWriteAutomaticSetting.
     */
    private IGPSDKConnector igpsdkConnector;

    /**
     * Built while the activity is constructed, so it posts to the thread that creates the
     * activity; listener callbacks hand their view and dialog work to it.
     */
    BikeHandler bikeHandler=new BikeHandler(this);

    /**
     * Static nested class holding only a weak reference, so queued messages do not keep a finished
     * activity reachable.
     */
    private static final class BikeHandler extends Handler{

        private final WeakReference<BB20SystemSettingActivity> mActivity;

        public BikeHandler(BB20SystemSettingActivity activity){
            mActivity=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB20SystemSettingActivity activity=mActivity.get();
        }
    }

    //自动关机
    private ToggleButton btnPowerOff;
    //自动休眠
    private ToggleButton btnSleep;
    //自动暂停
    private ToggleButton btnPause;
    //自动开始记录
    private ToggleButton btnStart;
    //智能保存
    private ToggleButton btnSmartSave;
    //页面切换回首页
    private ToggleButton btnBackHome;

    /**
     * Current values of the six options, set by the device read and by the toggles, and read when
     * building the write list.
     */
    private boolean isAutoPowerOff;
    private boolean isAutoSleep;
    private boolean isAutoPause;
    private boolean isAutoStart;
    private boolean isSmartSave;
    private boolean isAutoBackHome;

    /**
     * Values last read from or successfully written to the device; isChangeSetting compares the
     * current values against these.
     */
    private boolean oldIsAutoPowerOff,oldIsAutoSleep,oldIsAutoPause,oldIsAutoStart,oldIsSmartSave,oldIsAutoBackHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb20_system_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnPowerOff=findViewById(R.id.togglebutton_power_off);
        btnSleep=findViewById(R.id.togglebutton_sleep);
        btnPause=findViewById(R.id.togglebutton_pause);
        btnStart=findViewById(R.id.togglebutton_start);
        btnSmartSave=findViewById(R.id.togglebutton_smart_save);
        btnBackHome=findViewById(R.id.togglebutton_page_back);

        // Listeners are attached only after all six toggle fields are looked up, since the lambdas
        // write the fields the toggles control.
        initToggleChangeListener();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Expects the starting intent to carry "name" and "mac" extras, used as the device name
        // and address for the connector.
        String deviceName=getIntent().getExtras().getString("name");
        String deviceAddr=getIntent().getExtras().getString("mac");

        initConnector(deviceName,deviceAddr);
    }

    public void initConnector(String deviceName, String deviceAddr) {
        igpsdkConnector=IGPSDKConnector.getInstance(getApplicationContext());
        // Routes this device's callbacks into the listener below, which is what delivers the read
        // and write results to this screen.
        igpsdkConnector.setListener(listener);

        igpsdkConnector.setDevice("BB20",deviceName,deviceAddr);
        LogUtil.e(TAG,"isConnected:"+igpsdkConnector.isConnected(deviceName,deviceAddr));

        // A read is requested only for an already connected device; otherwise the booleans stay
        // false and no dialog is shown.
        if(igpsdkConnector.isConnected(deviceName,deviceAddr)){
            igpsdkConnector.readAutomaticSetting();
            // The dialog is closed in the block that onReadAutomaticSetting posts, or in onDestroy
            // if the activity goes away first.
            ProgressUtil.showProgressDialog(this,"读取码表设置...");
        }
    }

    /**
     * Only onReadAutomaticSetting and onWriteAutomaticSetting affect this screen;
     * onReadAlarmConfig just logs and the other callbacks are empty.
     */
    IGPSDKListener listener=new IGPSDKListener() {
        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onDeviceReady() {

        }

        @Override
        public void onError133() {

        }

        @Override
        public void onDFUDeviceScanned(String name, String address) {

        }

        @Override
        public void onEnterDFUFail() {

        }

        @Override
        public void onFirmwareUpdateStatus(byte status) {

        }

        @Override
        public void onFirmwareUpdateProgress(int progress) {

        }

        @Override
        public void onReadSerialNumber(String serialNumber) {

        }

        @Override
        public void onFirmwareVersion(int major, int minor) {

        }

        @Override
        public void onReadWheelSize(int wheelSizeMm) {

        }

        @Override
        public void onReadSensorList(List<Sensor.sensor_data_message> list) {

        }

        @Override
        public void onSetSensorResult(boolean isSuccess) {

        }

        @Override
        public void onReadActivitySingleProgress(long activityID, int progress) {

        }

        @Override
        public void onReadActivitySingleComplete(long activityID, String fileName) {

        }

        @Override
        public void onDeleteActivityFitFile(boolean isSuccess) {

        }

        @Override
        public void onGetActivityListInformation(int activityCount, int unreadCount) {

        }

        @Override
        public void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> activitysList) {

        }

        @Override
        public void onReadPage(List<Config.page_msg> list) {

        }

        @Override
        public void onReadAlarmConfig(List<Config.alarm_msg> list) {
            LogUtil.e(TAG,"onReadAlarmConfig");
        }

        @Override
        public void onWriteAlarmConfig(boolean isSuccess) {
        }

        @Override
        public void onReadAutomaticSetting(List<Config.auto_set_msg> list) {
            LogUtil.e(TAG,"onReadAutomaticSetting");

            //记录
            for(Config.auto_set_msg auto_set_msg:list){
                if(auto_set_msg.getAutoType()==Config.AUTO_TYPE.enum_POWER_OFF){
                    isAutoPowerOff=auto_set_msg.getStatus()==1?true:false;

                }else if(auto_set_msg.getAutoType()==Config.AUTO_TYPE.enum_SLEEP){
                    isAutoSleep=auto_set_msg.getStatus()==1?true:false;
                }else if(auto_set_msg.getAutoType()==Config.AUTO_TYPE.enum_PAUSE){
                    isAutoPause=auto_set_msg.getStatus()==1?true:false;
                }else if(auto_set_msg.getAutoType()==Config.AUTO_TYPE.enum_RECORD_START){
                    isAutoStart=auto_set_msg.getStatus()==1?true:false;
                }else if(auto_set_msg.getAutoType()==Config.AUTO_TYPE.enum_SMART_SAVE){
                    isSmartSave=auto_set_msg.getStatus()==1?true:false;
                }else if(auto_set_msg.getAutoType()==Config.AUTO_TYPE.enum_HOME_PAGE_BACK){
                    isAutoBackHome=auto_set_msg.getStatus()==1?true:false;
                }
            }

            // Snapshot taken right after parsing, so freshly read values count as unchanged when
            // the user leaves.
            refreshOldSetting();

            // Dialog and toggle updates are posted to bikeHandler rather than run inside the
            // callback.
            bikeHandler.post(() -> {
                //停止读取等待框
                ProgressUtil.closeProgressDialog();

                ///显示状态到页面
                showOptionStatusByReadSetting();
            });
        }

        @Override
        public void onWriteAutomaticSetting(final boolean isSuccess) {
            // The result is handed to writeSettingFinish through the handler so the dialog and
            // toast are handled on its thread.
            bikeHandler.post(() -> writeSettingFinish(isSuccess));
        }

        @Override
        public void onWritePage(boolean isSuccess) {

        }

        @Override
        public void onWriteWheelSize(boolean isSuccess) {

        }

        @Override
        public void onError(String msg, int errorCode) {

        }
    };

    /**
     * 初始化开关切换时候的处理
     */
    private void initToggleChangeListener(){

        //自动关机
        btnPowerOff.setOnToggleChanged((on -> {
            // Each toggle lambda only records its new state; nothing reaches the device until
            // toWriteSetting runs.
            isAutoPowerOff=on;
        }));

        //自动休眠
        btnSleep.setOnToggleChanged(on -> isAutoSleep=on);

        btnPause.setOnToggleChanged(on -> isAutoPause=on);

        btnStart.setOnToggleChanged(on -> isAutoStart=on);

        btnSmartSave.setOnToggleChanged(on -> isSmartSave=on);

        btnBackHome.setOnToggleChanged(on -> isAutoBackHome=on);
    }

    /**
     * Sets each of the six toggles to match its boolean, on or off.
     */
    private void showOptionStatusByReadSetting(){
        if(isAutoPowerOff)
            btnPowerOff.setToggleOn();
        else
            btnPowerOff.setToggleOff();

        if(isAutoSleep)
            btnSleep.setToggleOn();
        else
            btnSleep.setToggleOff();

        if(isAutoPause)
            btnPause.setToggleOn();
        else
            btnPause.setToggleOff();

        if(isAutoStart)
            btnStart.setToggleOn();
        else
            btnStart.setToggleOff();

        if(isSmartSave)
            btnSmartSave.setToggleOn();
        else
            btnSmartSave.setToggleOff();

        if(isAutoBackHome)
            btnBackHome.setToggleOn();
        else
            btnBackHome.setToggleOff();
    }

    /**
     * 判断是否修改过设置
     */
    private boolean isChangeSetting(){
        boolean isChange=false;
        // True when any one of the six options differs from its snapshot value.
        if(oldIsAutoPowerOff!=isAutoPowerOff||oldIsAutoSleep!=isAutoSleep||oldIsAutoPause!=isAutoPause||
                oldIsAutoStart!=isAutoStart||oldIsSmartSave!=isSmartSave||oldIsAutoBackHome!=isAutoBackHome)
            isChange=true;
        return isChange;
    }

    /**
     * 刷新上一次设置的状态
     */
    private void refreshOldSetting(){
        // Copies all six current values into the snapshot.
        oldIsAutoPowerOff=isAutoPowerOff;
        oldIsAutoSleep=isAutoSleep;
        oldIsAutoPause=isAutoPause;
        oldIsAutoStart=isAutoStart;
        oldIsSmartSave=isSmartSave;
        oldIsAutoBackHome=isAutoBackHome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back-key event, with repeat count 0, is consumed and routed through
        // checkChangeExit; held-key repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkChangeExit();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * Takes a View so it can be wired as a click handler; it does the same check as the back key.
     */
    public void back(View view){
        checkChangeExit();
    }

    /**
     * 检查是否有未保存的设置,提示用户保存
     */
    private void checkChangeExit(){
        if(isChangeSetting()){
            // The dialog cannot be cancelled. "Save" starts a write and keeps the screen open,
            // while the other button dismisses and finishes without writing. Once a write
            // succeeds, the snapshot matches and the next back exits directly.
            new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("您已经修改过设置了，需要将改动保存到码表吗?").setCancelable(false)
                    .setPositiveButton("保存", (dialog, which) -> toWriteSetting()).setNegativeButton("不保存", (dialog, which) -> {
                dialog.dismiss();
                finish();
            }).show();
        }else
            finish();
    }

    /**
     * Takes a View so it can serve as a click handler; it writes without comparing against the
     * snapshot.
     */
    public void saveSystemSetBB20(View view){
        //保存系统设置
        toWriteSetting();
    }

    private void toWriteSetting(){
        // Closed again in writeSettingFinish once the device reports the write result.
        ProgressUtil.showProgressDialog(this,"保存设置到码表..");

        toWriteAutomaticSetting();
    }

    /**
     * 保存自动设置
     */
    private void toWriteAutomaticSetting(){
        // Builds one entry per option in a fixed order, with status 1 for on and 0 for off, so the
        // device always receives all six.
        List<Config.auto_set_msg> list=new ArrayList<>();

        list.add(Config.auto_set_msg.newBuilder().setStatus(isAutoPause?1:0).setAutoType(Config.AUTO_TYPE.enum_PAUSE).build());
        list.add(Config.auto_set_msg.newBuilder().setStatus(isAutoStart?1:0).setAutoType(Config.AUTO_TYPE.enum_RECORD_START).build());
        list.add(Config.auto_set_msg.newBuilder().setStatus(isAutoPowerOff?1:0).setAutoType(Config.AUTO_TYPE.enum_POWER_OFF).build());
        list.add(Config.auto_set_msg.newBuilder().setStatus(isAutoSleep?1:0).setAutoType(Config.AUTO_TYPE.enum_SLEEP).build());
        list.add(Config.auto_set_msg.newBuilder().setStatus(isAutoBackHome?1:0).setAutoType(Config.AUTO_TYPE.enum_HOME_PAGE_BACK).build());
        list.add(Config.auto_set_msg.newBuilder().setStatus(isSmartSave?1:0).setAutoType(Config.AUTO_TYPE.enum_SMART_SAVE).build());

        //写入码表
        igpsdkConnector.toWriteAutomaticSetting(list);
    }

    /**
     * Runs on bikeHandler's thread. After a failure the snapshot is left unchanged, so leaving
     * still counts the options as modified and prompts again.
     */
    private void writeSettingFinish(boolean isSuccess){
        ProgressUtil.closeProgressDialog();

        if(isSuccess){
            //记录本次设置信息
            refreshOldSetting();

            showLongToast("设置码表成功！");
        }else
            showLongToast("设置码表失败！");
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog so it does not stay up after the activity is destroyed.
        ProgressUtil.closeProgressDialog();
        super.onDestroy();
    }
}
