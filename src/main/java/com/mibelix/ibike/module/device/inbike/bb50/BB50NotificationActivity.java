/*
 * Settings screen with five switches that choose what is forwarded: a master flag, incoming calls,
 * SMS, and the wx and qq sources. Each switch listener saves its flag through ShareUtils. The
 * phone switch depends on three runtime permissions, and the SMS, wx and qq switches depend on the
 * app's notification listener having access in system settings. When that access is missing, the
 * requested source is kept in pendingNotificationSource while the user visits settings, and
 * onResume saves it if access was granted. isProgrammaticChange mutes the listeners while the code
 * sets switches itself, and changes to the phone or master flag are passed to BikeServiceManager.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.device.service.AppNotificationListenerService;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Arrays;

public class BB50NotificationActivity extends BaseActivity {

    /**
     * initData uses this field directly, so it must be bound before initData runs.
     */
    @BindView(R.id.lv_group)
    QMUIGroupListView lvGroup;

    private QMUICommonListItemView masterItem;
    private QMUICommonListItemView phoneItem;
    private QMUICommonListItemView smsItem;
    private QMUICommonListItemView wxItem;
    private QMUICommonListItemView qqItem;

    /**
     * Limits requestRebind to once while access stays on; onResume clears it when access is off,
     * so a later re-grant triggers a new rebind.
     */
    private boolean hasRequestedNotificationRebind = false;
    /**
     * While true, every switch listener returns at once, so setting a switch from code does not
     * save flags again or reopen permission prompts.
     */
    private boolean isProgrammaticChange = false;
    private static final int PENDING_NOTIFICATION_NONE = 0;
    private static final int PENDING_NOTIFICATION_SMS = 1;
    private static final int PENDING_NOTIFICATION_WECHAT = 2;
    private static final int PENDING_NOTIFICATION_QQ = 3;
    /**
     * Holds the switch that was waiting for notification access when the user was sent to
     * settings; NONE means nothing is waiting.
     */
    private int pendingNotificationSource = PENDING_NOTIFICATION_NONE;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Builds the items, attaches their listeners, then syncs every switch from the stored flags.
     */
    @Override
    protected void initData() {
        super.initData();
        masterItem = lvGroup.createItemView(getString(R.string.bb50_notification_master));
        masterItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);

        phoneItem = lvGroup.createItemView(getString(R.string.device_three_phone));
        phoneItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);

        smsItem = lvGroup.createItemView(getString(R.string.device_three_sms));
        smsItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);

        wxItem = lvGroup.createItemView(getString(R.string.bb50_notification_wechat));
        wxItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);

        qqItem = lvGroup.createItemView(getString(R.string.bb50_notification_qq));
        qqItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);

        // The master flag has no permission check; it is saved and the phone listener is
        // refreshed.
        masterItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isProgrammaticChange) {
                return;
            }
            ShareUtils.saveBB50NotificationMasterFlag(getApplicationContext(), isChecked);
            notifyPhoneListenerSettingChanged();
        });

        // Turning calls off always succeeds. Turning them on without the permissions saves false,
        // unchecks the switch and starts the permission flow, whose callback sets the final state.
        // With the permissions granted, the master is also forced on.
        phoneItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isProgrammaticChange) return;
            if (!isChecked) {
                ShareUtils.saveBB50NotificationPhoneFlag(getApplicationContext(), false);
                notifyPhoneListenerSettingChanged();
                return;
            }
            if (!isPhoneGranted()) {
                ShareUtils.saveBB50NotificationPhoneFlag(getApplicationContext(), false);
                setSwitchChecked(phoneItem, false);
                notifyPhoneListenerSettingChanged();
                checkPhonePermissionIfNeeded();
                return;
            }
            enableNotificationMaster();
            ShareUtils.saveBB50NotificationPhoneFlag(getApplicationContext(), true);
            notifyPhoneListenerSettingChanged();
        });

        // Turning SMS on without notification access reverts the switch and records SMS as
        // pending; the true flag is saved only once access is confirmed, here or in onResume.
        smsItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isProgrammaticChange) return;
            if (!isChecked) {
                ShareUtils.saveBB50NotificationSmsFlag(getApplicationContext(), false);
                return;
            }
            if (!ensureNotificationAccessEnabled(PENDING_NOTIFICATION_SMS)) {
                setSwitchChecked(smsItem, false);
                return;
            }
            ShareUtils.saveBB50NotificationSmsFlag(getApplicationContext(), true);
        });

        // Turning off is always saved; turning on takes the same access check as SMS.
        wxItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isProgrammaticChange) return;
            if (isChecked && !ensureNotificationAccessEnabled(PENDING_NOTIFICATION_WECHAT)) {
                setSwitchChecked(wxItem, false);
                return;
            }
            ShareUtils.saveBB50NotificationWxFlag(getApplicationContext(), isChecked);
        });

        qqItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isProgrammaticChange) return;
            if (isChecked && !ensureNotificationAccessEnabled(PENDING_NOTIFICATION_QQ)) {
                setSwitchChecked(qqItem, false);
                return;
            }
            ShareUtils.saveBB50NotificationQqFlag(getApplicationContext(), isChecked);
        });

        QMUIGroupListView.newSection(this)
                .addItemView(masterItem, null)
                .addItemView(phoneItem, null)
                .addItemView(smsItem, null)
                .addItemView(wxItem, null)
                .addItemView(qqItem, null)
                .addTo(lvGroup);

        refreshSwitchStatus();
    }

    /**
     * Also runs when the user returns from system settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean notificationListenerEnabled = isNotificationListenerEnabled(this);
        if (notificationListenerEnabled) {
            requestNotificationListenerRebindIfNeeded();
        } else {
            hasRequestedNotificationRebind = false;
        }
        // Must run before refreshSwitchStatus, so a source saved here already shows as checked.
        applyPendingNotificationSetting(notificationListenerEnabled);
        refreshSwitchStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bb50_activity_notification;
    }

    /**
     * A switch shows its stored flag AND the current grant. If the SMS flag is true but access was
     * revoked in settings, the switch shows off while the stored flag stays true. The finally
     * block clears the mute flag even if a read throws.
     */
    private void refreshSwitchStatus() {
        isProgrammaticChange = true;
        try {
            masterItem.getSwitch().setChecked(ShareUtils.getBB50NotificationMasterFlag(getApplicationContext()));
            phoneItem.getSwitch().setChecked(ShareUtils.getBB50NotificationPhoneFlag(getApplicationContext()) && isPhoneGranted());
            boolean notificationListenerEnabled = isNotificationListenerEnabled(this);
            smsItem.getSwitch().setChecked(ShareUtils.getBB50NotificationSmsFlag(getApplicationContext()) && notificationListenerEnabled);
            wxItem.getSwitch().setChecked(ShareUtils.getBB50NotificationWxFlag(getApplicationContext()) && notificationListenerEnabled);
            qqItem.getSwitch().setChecked(ShareUtils.getBB50NotificationQqFlag(getApplicationContext()) && notificationListenerEnabled);
        } finally {
            isProgrammaticChange = false;
        }
    }

    /**
     * Returns true at once if access is on. Otherwise it records the source, shows a tip, opens
     * the settings screen if the user agrees, and returns false so the caller reverts its switch.
     * A declined tip leaves the source pending, but the next onResume clears it because access is
     * still off.
     */
    private boolean ensureNotificationAccessEnabled(int pendingSource) {
        if (isNotificationListenerEnabled(this)) {
            return true;
        }
        pendingNotificationSource = pendingSource;
        UtilsL.showPermissionTip(this,
                "请开启通知读取权限",
                "为了将微信/QQ/短信通知转发给码表，请在设置中开启“示例应用”的通知使用权。",
                granted -> {
                    if (granted) {
                        try {
                            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        } catch (Exception e) {
                            // If settings cannot be opened, nothing should be applied on return.
                            pendingNotificationSource = PENDING_NOTIFICATION_NONE;
                            showShortToast("无法打开通知使用权设置");
                        }
                    }
                });
        return false;
    }

    /**
     * Clears the pending source before checking the grant, so each request is used once. Example:
     * tapping wx without access stores WECHAT; the user enables access, onResume passes true, the
     * wx flag is saved true, and the refresh shows it checked.
     */
    private void applyPendingNotificationSetting(boolean granted) {
        if (pendingNotificationSource == PENDING_NOTIFICATION_NONE) return;
        int source = pendingNotificationSource;
        pendingNotificationSource = PENDING_NOTIFICATION_NONE;
        if (!granted) return;

        if (source == PENDING_NOTIFICATION_SMS) {
            ShareUtils.saveBB50NotificationSmsFlag(getApplicationContext(), true);
        } else if (source == PENDING_NOTIFICATION_WECHAT) {
            ShareUtils.saveBB50NotificationWxFlag(getApplicationContext(), true);
        } else if (source == PENDING_NOTIFICATION_QQ) {
            ShareUtils.saveBB50NotificationQqFlag(getApplicationContext(), true);
        }
    }

    /**
     * The secure setting lists enabled listeners as flattened component names joined by ':'. Each
     * entry is unflattened and compared with this app's AppNotificationListenerService. A null or
     * empty setting means false, and an entry that fails to parse gives null, which never matches.
     */
    private boolean isNotificationListenerEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) return false;
        ComponentName component = new ComponentName(context, AppNotificationListenerService.class);
        for (String name : flat.split(":")) {
            ComponentName unflattened = ComponentName.unflattenFromString(name);
            if (component.equals(unflattened)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the system to rebind the listener service, once for each period in which this activity
     * sees access enabled.
     */
    private void requestNotificationListenerRebindIfNeeded() {
        if (hasRequestedNotificationRebind) {
            return;
        }
        hasRequestedNotificationRebind = true;
        ComponentName component = new ComponentName(this, AppNotificationListenerService.class);
        NotificationListenerService.requestRebind(component);
    }

    // PERMISSION_GRANTED is 0, so the sum is 0 only when all three are granted
    private boolean isPhoneGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                + ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
                + ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == 0;
    }

    /**
     * Shows an explanatory tip first; only if the user accepts are the three permissions
     * requested. The result is saved as the phone flag, shown on the switch and passed to
     * BikeServiceManager, and a grant also forces the master on. Declining the tip saves false.
     */
    private void checkPhonePermissionIfNeeded() {
        if (isPhoneGranted()) {
            return;
        }
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS
        };
        UtilsL.showPermissionTip(this,
                "示例应用需要获取以下权限以进行来电通知",
                "1.读取通话记录\n2.读取联系人",
                granted -> {
                    if (granted) {
                        PermissionsUtils.requestPermission(this, new IPermissionCallBack() {
                            @Override
                            public void isGranted(boolean granted) {
                                if (granted) {
                                    enableNotificationMaster();
                                }
                                ShareUtils.saveBB50NotificationPhoneFlag(IBikeApp.getContext(), granted);
                                setSwitchChecked(phoneItem, granted);
                                notifyPhoneListenerSettingChanged();
                                if (!granted) {
                                    showShortToast("来电提醒未开启");
                                }
                            }
                        }, permissions);
                    } else {
                        ShareUtils.saveBB50NotificationPhoneFlag(IBikeApp.getContext(), false);
                        setSwitchChecked(phoneItem, false);
                        notifyPhoneListenerSettingChanged();
                    }
                }, Arrays.toString(permissions));
    }

    /**
     * Saves and shows the master as on without running its listener, so the flag is not saved and
     * passed on twice.
     */
    private void enableNotificationMaster() {
        ShareUtils.saveBB50NotificationMasterFlag(getApplicationContext(), true);
        setSwitchChecked(masterItem, true);
    }

    /**
     * Called after each change to the master or phone flag, so the phone-state listener
     * registration can follow the new setting.
     */
    private void notifyPhoneListenerSettingChanged() {
        BikeServiceManager.getInstance().refreshPhoneStateListenerRegistration();
    }

    /**
     * Restores the previous mute value instead of false, so a call made while muting is already on
     * does not end it early.
     */
    private void setSwitchChecked(QMUICommonListItemView item, boolean checked) {
        boolean previous = isProgrammaticChange;
        isProgrammaticChange = true;
        try {
            item.getSwitch().setChecked(checked);
        } finally {
            isProgrammaticChange = previous;
        }
    }

    /**
     * Takes a View so it can be used as a click handler.
     */
    public void back(View view) {
        finish();
    }
}
