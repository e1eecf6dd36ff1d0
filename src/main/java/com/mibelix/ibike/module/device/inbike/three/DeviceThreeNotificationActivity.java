/*
 * Shows two switch rows that turn call and SMS notifications from the device on or off, and keeps
 * each choice in ShareUtils preferences. initView binds DeviceThreeService through conn, and the
 * connection callbacks set or clear deviceThreeService; each switch listener uses it only when it
 * is non-null. Turning a switch on also checks its runtime permissions, first showing a tip
 * dialog, and declining either the tip or the permission turns the switch back off, which runs the
 * listener again with false. Any switch change sets hasOperate, so leaving reports RESULT_OK, and
 * onDestroy unbinds if the bind succeeded.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Arrays;

/**
 * 通知管理 三代
 */
public class DeviceThreeNotificationActivity extends BaseActivity {


    private static final String TAG = "DeviceThreeNotification";
    @BindView(R.id.lv_group)
    QMUIGroupListView lvGroup;
    private IDeviceThreeService deviceThreeService;
    /**
     * The same connection instance must be handed to both bindService and unbindService, so it is
     * created once with the activity.
     */
    private DeviceThreeConnect conn = new DeviceThreeConnect();

    // 用于处理后的结果返回
    private boolean hasOperate = false;
    /**
     * Set from bindService's result; onDestroy reads it to decide whether to unbind.
     */
    private boolean isBound = false;
    /**
     * The row views are kept in fields so the permission callbacks, which run after initData
     * returns, can switch a row back off.
     */
    private QMUICommonListItemView phoneView;
    private QMUICommonListItemView smsView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (deviceThreeService == null) {
            Intent intent = new Intent(this, DeviceThreeService.class);
            try {
                // bindService only starts the bind; deviceThreeService arrives later in
                // onServiceConnected, so the switches may be used while it is still null.
                boolean bind = bindService(intent, conn, Context.BIND_AUTO_CREATE);
                isBound = bind;
                LogUtil.i(TAG, "bind service is " + bind);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }

    }

    private void checkSmsPermission() {
        // 判断权限
        if (!isSmsGranted()) {
            String[] smsPermissions = new String[]{
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_SMS,
            };

            // The tip's callback reports whether the user agreed; only then are the permissions
            // actually requested, otherwise the switch is reset at once.
            UtilsL.showPermissionTip(this, "黑鸟单车需要短信权限以进行短信通知", "", isOpen -> {
                if (isOpen) {
                    PermissionsUtils.requestPermission(this, new IPermissionCallBack() {
                        @Override
                        public void isGranted(boolean granted) {
                            // The granted result is saved as the new flag; on denial, resetting
                            // the switch fires its listener with false, which saves false again
                            // and tells the service.
                            ShareUtils.saveDeviceThreeMsgFlag(IBikeApp.getContext(), granted);
                            if (!granted) {
                                showShortToast("短信提醒未开启");
                                smsView.getSwitch().setChecked(false);
                            }
                        }
                    }, smsPermissions);
                } else {
                    smsView.getSwitch().setChecked(false);
                }

            }, Arrays.toString(smsPermissions));
        }
    }

    /**
     * 是否已经打开短信权限
     */
    private boolean isSmsGranted() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only when both
        // are granted; one denial gives -1 and two give -2.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) +
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否已经打开来电权限
     */
    private boolean isPhoneGranted() {
        // Same sum test as isSmsGranted: true only when phone state, call log and contacts are granted.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) +
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) +
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void checkPhonePermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS
        };

        // 判断权限
        if (!isPhoneGranted()) {
            UtilsL.showPermissionTip(this, "黑鸟单车需要获取以下权限以进行来电通知",
                    "1.读取通话记录\n" +
                            "2.读取联系人", isOpen -> {

                if (isOpen) {
                    PermissionsUtils.requestPermission(this, new IPermissionCallBack() {
                        @Override
                        public void isGranted(boolean granted) {
                            ShareUtils.saveDeviceThreePhoneFlag(IBikeApp.getContext(), granted);
                            if (!granted) {
                                showShortToast("来电提醒未开启");
                                phoneView.getSwitch().setChecked(false);
                            }
                        }
                    }, permissions);
                } else {
                    phoneView.getSwitch().setChecked(false);
                }

            }, Arrays.toString(permissions));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        QMUICommonListItemView phone = lvGroup.createItemView(this.getString(R.string.device_three_phone));
        phone.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        QMUICommonListItemView sms = lvGroup.createItemView(this.getString(R.string.device_three_sms));
        sms.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        phoneView = phone;
        smsView = sms;
        // Turning on saves true and forwards it to the service right away, before any permission
        // answer; a later denial overwrites this through the switch reset in the permission
        // callback.
        phone.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                checkPhonePermission();

            } else {
                phone.getSwitch().setChecked(false);
            }
            // Set on every real change, whether made by the user or caused by a reset, so leaving
            // the screen returns RESULT_OK.
            hasOperate = true;
            ShareUtils.saveDeviceThreePhoneFlag(getApplicationContext(), isChecked);

            // Before the service connects, a change is only stored in preferences and not sent to
            // the service.
            if (deviceThreeService != null) {
                try {
                    deviceThreeService.setNotificationPhoneFlag(isChecked);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        sms.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                checkSmsPermission();
            } else {
                sms.getSwitch().setChecked(false);
            }
            hasOperate = true;
            ShareUtils.saveDeviceThreeMsgFlag(getApplicationContext(), isChecked);

            // Same path as the phone switch, using the SMS flag and setNotificationSmsFlage.
            if (deviceThreeService != null) {
                try {
                    deviceThreeService.setNotificationSmsFlage(isChecked);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // A switch shows the saved choice while its permission is still granted. The listeners are
        // already attached and a switch only reports a real change, so a switch left off runs none.
        sms.getSwitch().setChecked(ShareUtils.getDeviceThreeMsgFlag(getApplicationContext()) && isSmsGranted());
        // Restoring a switch to on is a real change, so its listener runs here: the permission
        // check finds nothing to ask, the flag is saved again, hasOperate becomes true and the
        // service is told if already connected.
        phone.getSwitch().setChecked(ShareUtils.getDeviceThreePhoneFlag(getApplicationContext()) && isPhoneGranted());

        // The section is built after both switches have their state, so the rows appear already
        // set, with phone first.
        QMUIGroupListView.newSection(this)
                .addItemView(phone, null)
                .addItemView(sms, null)
                .addTo(lvGroup);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling runs, so the caller sees RESULT_OK
        // only after some switch changed.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasOperate) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        // Same result rule as the back key, for the on-screen back button.
        if (hasOperate) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds whenever the bind succeeded, whether or not the service is currently connected.
        if (isBound) {
            // Cleared before unbinding so this block runs at most once; unbinding a connection
            // that is no longer registered throws.
            isBound = false;
            unbindService(conn);
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_notification;
    }

    /**
     * Receives the service binder: onServiceConnected wraps it as an IDeviceThreeService through
     * the AIDL stub, and onServiceDisconnected clears it so the switch listeners skip their remote
     * calls.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        synchronized public void onServiceConnected(ComponentName name, IBinder service) {
            DeviceThreeNotificationActivity.this.deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DeviceThreeNotificationActivity.this.deviceThreeService = null;
        }

    }
}
