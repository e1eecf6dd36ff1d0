/*
 * Shows three bike-computer toggles (auto sleep, auto pause, auto record), reads their values from
 * the device on open, and writes each change back one setting at a time. The "type" extra picks
 * the connector: BB35 uses BB35Connector and an empty type uses BBXConnector. Both report to the
 * shared listener, which posts its UI work to bikeHandler. The fields keep two sets of booleans:
 * the current toggle values, and a baseline last read from or confirmed by the device. A change is
 * written only when it differs from that baseline. Data wipe and factory reset sit behind
 * confirmation dialogs.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.DeviceSettings;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.vac.togglebutton.ToggleButton;

import java.lang.ref.WeakReference;

public class BBXSystemSettingActivity extends BaseActivity {
    private static final String TAG = BBXSystemSettingActivity.class.getSimpleName();

    /**
     * Created during activity construction, so it is bound to the main looper, and every post from
     * the listener runs on the main thread.
     */
    BikeHandler bikeHandler = new BikeHandler(this);
    private BBXConnector connector;
    /**
     * Baseline values as last read from or confirmed by the device; checkAndWriteSetting compares
     * against these.
     */
    private boolean oldIsAutoSleep, oldIsAutoPause, oldIsAutoStart;
    /**
     * Current values, set by a settings read or by a toggle change.
     */
    private boolean isAutoSleep, isAutoPause, isAutoStart;
    private ToggleButton btnSleep, btnPause, btnStart;
    private BB35Connector bb35Connector;
    private String deviceType;
    private String deviceMac;

    final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onReadDeviceSettings(DeviceSettings deviceSettings) {
            // The device's auto-record flag drives the "start" toggle.
            isAutoPause = deviceSettings.isAutoPause();
            isAutoSleep = deviceSettings.isAutoSleep();
            isAutoStart = deviceSettings.isAutoRecord();
            // The baseline is set before the toggles are refreshed. If the refresh fires toggle
            // callbacks, they find current equal to baseline and write nothing.
            refreshOldSetting();
            bikeHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                showOptionStatusByReadSetting();
            });
        }

        @Override
        public void onWriteDeviceSettings(boolean isSuccess, int deviceSettingType) {
            LogUtil.d(TAG, "onWriteDeviceSettings " + deviceSettingType + " is " + isSuccess);
            bikeHandler.post(() -> {
                // On failure the baseline keeps its old value while the current value keeps the
                // new one. Example: pause baseline false, toggled on, write fails; toggling off
                // again gives false == false, so nothing is written.
                if (isSuccess) {
                    // Only the confirmed setting becomes the new baseline.
                    refreshOldSetting(deviceSettingType);
                }
                writeSettingFinish(isSuccess);
            });
        }

        @Override
        public void onRestoreFactory(boolean isSuccess) {
            // On failure nothing happens here; the delayed finish from sendRestoreFactory still
            // closes the screen.
            bikeHandler.post(() -> {
                if (isSuccess) {
                    ToastUtils.showToast("设置成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        @Override
        public void onFormatData(boolean isSuccess) {
            // A failed wipe shows no message.
            bikeHandler.post(() -> {
                if (isSuccess) {
                    ToastUtils.showToast("设置成功");
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb18_system_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnSleep = (ToggleButton) findViewById(R.id.togglebutton_sleep);
        btnPause = (ToggleButton) findViewById(R.id.togglebutton_pause);
        btnStart = (ToggleButton) findViewById(R.id.togglebutton_start);
        initToggleChangeListener();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The launching intent must carry extras. An empty "type" selects the BBX path, and "mac"
        // identifies the device for isConnected.
        deviceType = getIntent().getExtras().getString("type");
        deviceMac = getIntent().getExtras().getString("mac");
        initConnector();
    }

    public void initConnector() {
        if (StringUtil.isEmpty(deviceType)) {
            connector = BBXConnector.getInstance(getApplication());
            connector.setListener(listener);
            LogUtil.e(TAG, "isConnected:" + connector.isConnected(deviceMac));
            checkConnect();
        } else {
            // Any other non-empty type leaves both connectors unset.
            if ("BB35".equals(deviceType)) {
                bb35Connector = BB35Connector.getInstance(getApplication());
                bb35Connector.setListener(listener);
                checkConnect();
            }
        }
    }

    private void checkConnect() {
        if (getCurrentConnector().isConnected(deviceMac)) {
            // The dialog is closed in onReadDeviceSettings; if no read result arrives, onDestroy
            // closes it.
            ProgressUtil.showProgressDialog(this, "读取码表设置...");
            getCurrentConnector().readDeviceSettings();
        }

    }

    /**
     * Uses the same rule as initConnector: "BB35" maps to bb35Connector, and everything else maps
     * to connector.
     */
    private BaseConnector getCurrentConnector() {
        return "BB35".equals(deviceType) ? bb35Connector : connector;
    }


    private void initToggleChangeListener() {
        // Each toggle stores its new value first, so checkAndWriteSetting compares the fresh value
        // with the baseline.
        btnSleep.setOnToggleChanged(toggleOn -> {
            isAutoSleep = toggleOn;
            checkAndWriteSetting(DeviceSettings.DeviceSettingAutoSleep);
        });

        btnPause.setOnToggleChanged(toggleOn -> {
            isAutoPause = toggleOn;
            checkAndWriteSetting(DeviceSettings.DeviceSettingAutoPause);
        });

        btnStart.setOnToggleChanged(toggleOn -> {
            isAutoStart = toggleOn;
            checkAndWriteSetting(DeviceSettings.DeviceSettingAutoRecord);
        });
    }

    private void showOptionStatusByReadSetting() {
        if (isAutoSleep) {
            btnSleep.setToggleOn();
        } else {
            btnSleep.setToggleOff();
        }
        if (isAutoPause) {
            btnPause.setToggleOn();
        } else {
            btnPause.setToggleOff();
        }
        if (isAutoStart) {
            btnStart.setToggleOn();
        } else {
            btnStart.setToggleOff();
        }
    }

    private void refreshOldSetting() {
        oldIsAutoSleep = isAutoSleep;
        oldIsAutoPause = isAutoPause;
        oldIsAutoStart = isAutoStart;
    }

    /**
     * Only the baseline matching the written setting type changes; an unrecognised type changes
     * none.
     */
    private void refreshOldSetting(int deviceSettingType) {
        if (deviceSettingType == DeviceSettings.DeviceSettingAutoPause) {
            oldIsAutoPause = isAutoPause;
        } else if (deviceSettingType == DeviceSettings.DeviceSettingAutoSleep) {
            oldIsAutoSleep = isAutoSleep;
        } else if (deviceSettingType == DeviceSettings.DeviceSettingAutoRecord) {
            oldIsAutoStart = isAutoStart;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen and is consumed; repeats from a held
        // key go to super, and false is returned.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }


    public void back(View view) {
        finish();
    }

    // Only writes to the device when the toggle differs from the last known device value
    private void checkAndWriteSetting(int deviceSettingType) {
        // Example: sleep baseline true, toggle off gives false != true, so a write is sent;
        // toggling back on before the result arrives gives true == true, so nothing is sent.
        if (deviceSettingType == DeviceSettings.DeviceSettingAutoPause) {
            if (oldIsAutoPause != isAutoPause) {
                toWriteSetting(isAutoPause, deviceSettingType);
            }
        } else if (deviceSettingType == DeviceSettings.DeviceSettingAutoSleep) {
            if (oldIsAutoSleep != isAutoSleep) {
                toWriteSetting(isAutoSleep, deviceSettingType);
            }
        } else if (deviceSettingType == DeviceSettings.DeviceSettingAutoRecord) {
            if (oldIsAutoStart != isAutoStart) {
                toWriteSetting(isAutoStart, deviceSettingType);
            }
        }
    }

    private void toWriteSetting(boolean isOn, final int deviceSettingType) {
        // Every write shows the dialog, and writeSettingFinish closes it when the result arrives.
        ProgressUtil.showProgressDialog(this, "保存设置到码表..");
        getCurrentConnector().writeDeviceSettings(isOn, deviceSettingType);
    }

    private void writeSettingFinish(boolean isSuccess) {
        // The toast shows at once, while the dialog closes 500 ms later.
        bikeHandler.postDelayed(() -> ProgressUtil.closeProgressDialog(), 500);
        if (isSuccess) {
            // The baseline for the written setting is updated in onWriteDeviceSettings.
            showLongToast("设置码表成功！");
        } else {
            showLongToast("设置码表失败！");
        }
    }

    public void toCleanDeviceData(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BBXSystemSettingActivity.this);
        builder.setTitle("确认需要清除码表数据吗？")
                .setMessage("清除数据后，所有记录都将删除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    // The wipe starts only after confirmation; onFormatData reports success.
                    this.getCurrentConnector().formatDeviceData();
                });
        builder.show();
    }

    public void toResetFactory(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BBXSystemSettingActivity.this);
        builder.setTitle("确认需要恢复码表出厂吗？")
                .setMessage("恢复出厂后，所有的设置均回到出厂状态，码表数据将被清除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton("确定", (dialog, which) -> {
            // The reset is sent only after the user confirms in the dialog.
            sendRestoreFactory();
        }).show();
    }

    public void sendRestoreFactory() {
        getCurrentConnector().restoreFactory();
        // The screen finishes after 2500 ms whether or not onRestoreFactory reports. A success
        // callback may finish it sooner, and onDestroy then cancels this pending finish.
        bikeHandler.postDelayed(this::finish, 2500);
    }

    private static final class BikeHandler extends android.os.Handler {
        /**
         * Holding the activity weakly keeps a pending message from keeping a destroyed activity
         * reachable.
         */
        private final WeakReference<BBXSystemSettingActivity> mActivity;

        public BikeHandler(BBXSystemSettingActivity activity) {
            mActivity = new WeakReference<BBXSystemSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BBXSystemSettingActivity activity = mActivity.get();
        }
    }

    @Override
    protected void onDestroy() {
        // The connectors are shared singletons, so the listener is cleared only if it is still
        // this screen's. Another screen may have installed its own listener since.
        if (connector != null && connector.getCurrentListener() == listener) {
            connector.setListener(null);
        }
        if (bb35Connector != null && bb35Connector.getCurrentListener() == listener) {
            bb35Connector.setListener(null);
        }
        // Drops pending posts, including the delayed finish and dialog close, so none run after
        // destroy; any open dialog is then closed directly.
        bikeHandler.removeCallbacksAndMessages(null);
        ProgressUtil.closeProgressDialog();
        super.onDestroy();
    }
}
