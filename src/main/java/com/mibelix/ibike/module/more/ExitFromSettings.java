/*
 * Presents a bottom-anchored, full-width dialog activity from which the user either cancels or
 * logs off the account. Logoff is refused while a ride is active. Otherwise the current token is
 * sent through UserService.Logoff, and the reply comes back as a JSON string to the static
 * MyHandler. On a reply with status "ok" and func "logOff", the handler logs out of QQ when
 * linked, clears the stored user, removes team push tags and local teams, disables push, wipes
 * preferences, caches and WebView data, and then restarts at the loading page. The account id read
 * in initView is written back after the user is cleared, so it survives logoff.
 */
package com.mibelix.ibike.module.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 从设置界面退出
 */
public class ExitFromSettings extends BaseActivity {
    private static final String TAG = "ExitFromSettings";

    /**
     * Created with the activity so the logoff reply can reach it; the handler holds only a weak
     * reference, so a reply that arrives after the activity is gone is dropped.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Copied from the logged-in user when the view is built, because the user record is cleared
     * during logoff and this value is saved again afterwards.
     */
    private long accountId = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // user is inherited from BaseActivity and must be set before initView runs; the click
        // listener on exit_layout2 consumes taps on the content area, so those taps never reach
        // onTouchEvent and do not close the dialog.
        accountId = user.getAccountid();
        ((LinearLayout) findViewById(R.id.exit_layout2)).setOnClickListener(v -> showShortToast("提示：点击窗口外部关闭窗口！"));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Strips the decor padding and re-anchors the window to the bottom at full width and
        // content height; updateViewLayout applies the changed params to the window that is
        // already attached.
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here, so a touch outside the content
        // closes the dialog with the slide-down exit animation.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    /**
     * Cancel action: closes the dialog with the same slide-down animation as an outside touch and
     * leaves the account untouched.
     */
    public void exitbutton1(View v) {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Logoff action that only starts the request; all cleanup happens in MyHandler once the server
     * reply arrives.
     */
    public void exitbutton0(View v) {

        // Either flag blocks logoff with a toast, and no request is sent.
        if (HomeFragment.isAnimationStart || HomeFragment.isPause) {
            showShortToast("正在骑行中,不能退出账号");
            return;
        }
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The current user's token is the only parameter sent.
        params.add(new RequestParameter("ton", user.getToken()));

        userService.Logoff(params, handler);
        LogUtil.i("logoff", "time stamp:" + user.getLoginTime());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-down animation, and the event is still passed on to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static so it keeps no implicit reference to the activity; the activity is reached through
     * the weak reference, which is null once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ExitFromSettings> mActivity;

        private MyHandler(ExitFromSettings activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExitFromSettings exitFromSettings = mActivity.get();

            if (exitFromSettings == null) {
                return;
            }

            // Any exception here, from JSON parsing or from any cleanup step, is caught below and
            // stops the remaining steps. Once the local user is cleared the loading page still
            // opens; before that a failure toast is shown.
            String response = (String) msg.obj;
            boolean cleared = false;
            try {
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");
                String func = json.getString("func");
                // Any other status or func leaves everything as it was, and the dialog stays open
                // without a message.
                if ("ok".equals(status) && "logOff".equals(func)) {

                    UserManager userManager = new UserManager(exitFromSettings.getApplicationContext());

                    User user = userManager.getCurrentUser();
                    // The QQ logout must run before clearUser, while the user's linked accounts
                    // can still be read; the loop stops at the first entry whose connect id is
                    // 102.
                    if (user.getExts() != null && user.getExts().size() > 0) {

                        for (int i = 0; i < user.getExts().size(); i++) {
                            ExtInfo extInfo = user.getExts().get(i);
                            if (extInfo.getConnectId() == 102) {
                                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", exitFromSettings.getApplicationContext());
                                mTencent.logout(exitFromSettings);
                                break;
                            }
                        }
                    }

                    userManager.clearUser();
                    cleared = true;

                    //退出首先取消标签
                    List<Team> userteams = userManager.getMyteams();
                    PushAgent mPushAgent = PushAgent.getInstance(exitFromSettings.getApplicationContext());

                    // Each team's code is collected as a push tag and the team row is deleted
                    // locally; the tags are then removed in one asynchronous call whose callback
                    // only logs the outcome.
                    if (userteams != null && userteams.size() > 0) {
                        List<String> listTagsteam = new ArrayList<>();
                        for (Team team : userteams) {
                            listTagsteam.add(team.getTeamCode());
                            userManager.deleteTeam(team.getTeamId());
                        }
                        mPushAgent.getTagManager().deleteTags((isSuccess, result) -> {
                            if (isSuccess) {
                                LogUtil.e(TAG, "删除车队标签成功");
                                LogUtil.e(TAG, result.toString());
                            }
                        }, listTagsteam.toArray(new String[listTagsteam.size()]));
                    }

                    //关闭消息发送
                    mPushAgent.disable(new UPushSettingCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.e(TAG, "关闭umeng推送成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            LogUtil.e(TAG, "关闭umeng推送失败");
                        }
                    });

                    //清除偏好设置
                    ShareUtils.removeFirstAddressChoice(exitFromSettings.getApplicationContext());
                    //清除勋章打卡记录
                    MedalService.getInstance(exitFromSettings.getApplicationContext()).clearCache();
                    //清除勋章等级相关信息
                    HttpCache.clearMealsUrlCache("levelHistory");
                    // Resets the level to -1 and the stream and share keys to empty strings
                    // instead of removing them.
                    ShareUtils.saveLevel(exitFromSettings.getApplicationContext(), -1);
                    ShareUtils.saveTopStreamId(exitFromSettings.getApplicationContext(), "");

                    ShareUtils.saveSharePersonKey(exitFromSettings.getApplicationContext(),"");
                    ShareUtils.saveShareRidingTrack(exitFromSettings.getApplicationContext(),"");

                    ShareUtils.saveLastTime(exitFromSettings.getApplicationContext(), 0, 3);
                    ShareUtils.saveFtpNumber(150);
                    // The app cache directory is cleared again later inside clearWebViewCache.
                    IBikeApp.deleteDir(exitFromSettings.getApplicationContext().getCacheDir());

                    LogUtil.e(TAG, String.valueOf(exitFromSettings.accountId));
                    // Writes the id captured in initView after clearUser, so the last account id
                    // stays stored after logoff.
                    ShareUtils.saveAccountId(exitFromSettings.getApplicationContext(), exitFromSettings.accountId);
                    //断开手表连接
                    if (PublicUtils.isServiceRunning(IBikeApp.getContext(), "com.mibelix.ibike.module.device.service.DeviceThreeService")) {
                        Bundle extras = new Bundle();
                        extras.putInt("action", 4);
                        exitFromSettings.sendConnectAction(extras);
                    }

                    // Medals is cleared through the application context and check_team through the
                    // activity; preferences opened by name are app-wide, so both calls reach the
                    // shared files.
                    exitFromSettings.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).edit().clear().apply();
                    exitFromSettings.getSharedPreferences("check_team", Context.MODE_PRIVATE).edit().clear().apply();
                    exitFromSettings.clearWebViewCache();

                    // 清空分段赛最后一次的同步时间(同步历史清空)
                    ShareUtils.saveSegmentMatchLastSyncTime(exitFromSettings.getApplicationContext(), 0);

                    // Reached only when every step above succeeded.
                    exitFromSettings.openLoadingPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cleared) {
                    exitFromSettings.openLoadingPage();
                } else {
                    exitFromSettings.showShortToast("注销失败，请稍后重试");
                }
            }
        }
    }

    /**
     * Opens the loading page for a new session. finishAll() runs before it starts, so no screen of
     * the old session is left on the back stack.
     */
    private void openLoadingPage() {
        Intent intent = new Intent(this, LoadingPageActivity.class);
        finishAll();
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_out, 0);
    }

    /**
     * setPackage limits delivery to receivers in this app; the broadcast is sent from the
     * application context, not the activity.
     */
    private void sendConnectAction(Bundle extras) {
        Intent intent = new Intent();
        intent.setAction("com.mibelix.ibike.module.device.service.DeviceThreeReceiver");
        intent.putExtras(extras);
        intent.setPackage(getPackageName());
        IBikeApp.getContext().sendBroadcast(intent);
    }

    /**
     * Deletes the WebView databases, the app_cache and app_webview directories and the cache
     * directory, then clears cookies; getDir creates the named directory when it is absent, so the
     * first two exists checks pass.
     */
    public void clearWebViewCache() {

        //清除WebView存储到本地的数据
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file;
        File file1;
        File file2;

        final String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        final String webviewDirPath = getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath();
        String cachePath = getCacheDir().getAbsolutePath();

        LogUtil.e("cacheDirPath", "" + cacheDirPath);
        LogUtil.e("webviewDirPath", "" + webviewDirPath);
        LogUtil.e("cachePath", cachePath);

        file = new File(cacheDirPath);
        file1 = new File(webviewDirPath);
        file2 = new File(cachePath);
        if (file.exists())
            deleteFile(file);
        if (file1.exists())
            deleteFile(file1);
        if (file2.exists())
            deleteFile(file2);

        clearCookies();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Deletes recursively: a plain file directly, and a directory only after all its children,
     * because File.delete fails on a non-empty directory. For cache/a/b.txt, b.txt goes first,
     * then a, then cache. listFiles returns null when a directory cannot be read, and the delete
     * is still attempted. Delete results are ignored, so a file that cannot be removed stays
     * without any report.
     */
    public void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                deleteFile(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * 清除WebView的Cookie
     */
    public void clearCookies() {

        //清理Cookie
        CookieSyncManager.createInstance(this);
        // removeAllCookies runs asynchronously, and passing null means no callback reports when it
        // has finished.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);

    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * initView looks up exit_layout2, so this layout must contain it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.exit_dialog_from_settings;
    }
}
