/*
 * Acts as a screen with no UI for opening the bind screen. It reads the device type, name and MAC
 * from the launch extras, closes another device's bind screen if that screen is on top, and then
 * routes the user. If the main screen is already in the app's activity stack, the bind screen
 * opens directly. Otherwise the route depends on the stored user: the main screen plus the bind
 * screen, registration completion, or the loading page. The activity finishes right after routing.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.base.AppManager;
import com.mibelix.ibike.module.certification.RegisterDetailCompleteActivity;
import com.mibelix.ibike.module.device.inbike.bb16.BB16BindInActivity;
import com.mibelix.ibike.module.device.inbike.bb35.BB35BindInActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BBXBindInActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20BindInActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.BindInBikeActivity;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;

public class BB50DeviceLaunchActivity extends AppCompatActivity {
    private static final String TAG = "BB50DeviceLaunchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunch();
        // finish comes after handleLaunch has started its target activities, so this screen never
        // remains in the back stack.
        finish();
    }

    private void handleLaunch() {
        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to type "BB50" and to empty name and MAC.
        String type = extras != null ? extras.getString("type", "BB50") : "BB50";
        String name = extras != null ? extras.getString("name", "") : "";
        String mac = extras != null ? extras.getString("mac", "") : "";
        LogUtil.e(TAG, "跳转的设备为:" + name);
        // This runs before either branch, so the stale bind screen is closed before any new screen
        // is started.
        finishOtherDeviceBindActivityIfNeeded();
        if (AppManager.getAppManager().hasActivity("MainActivity")) {
            LogUtil.e(TAG, "MainActivity 在栈内，直接打开 BB50BindInActivity");
            openBindActivity(type, name, mac);
        } else {
            LogUtil.e(TAG, "MainActivity 不在栈内，先恢复主栈");
            User user = new UserServiceImpl(this).getCurrentUser();
            // An account id above 0 means a signed-in user. A city id above 1 is needed as well
            // for the full main screen. A signed-in user without one goes to registration
            // completion, and anyone else goes to the loading page.
            if (user.getAccountid() > 0 && user.getCityId() > 1) {
                Intent intent = new Intent(IBikeApp.getContext(), MainActivity.class);
                // CLEAR_TASK rebuilds the task with the main screen at its root, and the bind
                // screen started next sits on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                openBindActivity(type, name, mac);
            } else if (user.getAccountid() > 0) {
                Intent intent = new Intent(getApplicationContext(), RegisterDetailCompleteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), LoadingPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    private void openBindActivity(String type, String name, String mac) {
        Intent intent = new Intent(IBikeApp.getContext(), BB50BindInActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing bind screen instance is reused and any
        // activities above it are removed, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("mac", mac);
        startActivity(intent);
    }

    private void finishOtherDeviceBindActivityIfNeeded() {
        try {
            // Checking for a null or empty stack first keeps currentActivity from being queried
            // when nothing is tracked.
            if (AppManager.activityStack == null || AppManager.activityStack.empty()) {
                return;
            }
            Activity currentActivity = AppManager.getAppManager().currentActivity();
            // Only the top activity is inspected. A matching bind screen lower in the stack is
            // left open.
            if (currentActivity instanceof BB16BindInActivity
                    || currentActivity instanceof BB20BindInActivity
                    || currentActivity instanceof BB35BindInActivity
                    || currentActivity instanceof BBXBindInActivity
                    || currentActivity instanceof BindInBikeActivity) {
                LogUtil.e(TAG, "关闭其他设备绑定页: " + currentActivity.getClass().getSimpleName());
                currentActivity.finish();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "finishOtherDeviceBindActivityIfNeeded error", e);
        }
    }
}
