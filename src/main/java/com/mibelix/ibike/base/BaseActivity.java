/*
 * Base activity with shared app-wide state. Each instance adds itself to the static activityList
 * in onCreate and removes itself in onDestroy, so finishAll can close whatever is still open.
 * destroyMap holds a separate keyed group of activities that destroyActivity finishes together. On
 * resume, when the network is up and no session is yet marked active, pseudoLogin sends a
 * throttled check-in for a logged-in user. The toast, snackbar and loading-dialog helpers let
 * subclasses share one LoadingDialog instance held in loadingDialog.
 */
package com.mibelix.ibike.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 顶层基类Activity
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public static final int WHAT_DID_LOAD_DATA = 0;
    public static final int WHAT_DID_REFRESH = 1;
    public static final int WHAT_DID_MORE = 2;

    /**
     * Static, so it is shared by all subclasses for the process lifetime. It is set only in
     * pseudoLogin and never reset here, so once a logged-in user is found, later resumes skip
     * pseudoLogin.
     */
    protected static boolean isActive = false;

    /**
     * Keyed group of activities to finish together; emptied by destroyActivity and finishAll.
     */
    public static Map<String, Activity> destroyMap = new HashMap<>();
    /**
     * Holds every activity between its onCreate and onDestroy; finishAll walks it to close them.
     */
    public static LinkedList<Activity> activityList = new LinkedList<>();
    public static int loadingType = 0;
    public boolean isAutoLoading = false;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy; without it finishAll would miss this activity.
        activityList.add(this);
        // Runs after super.onCreate so that getWindow() is available; subclasses may override it
        // to change or skip the navigation-bar styling.
        initNavigation();
    }

    @Override
    public void onClick(View v) {

    }

    protected void initNavigation() {
        // setNavigationBarColor exists only from API 21 (LOLLIPOP), so older devices keep their
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor("#37363B"));
        }
    }

    public Rect getWindowRect(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Rect takes height first, then width; for example, a 1080x1920 portrait screen gives
        // Rect(1920, 1080).
        Rect rect = new Rect(dm.heightPixels, dm.widthPixels);
        return rect;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
        // Both conditions are needed: without the network the check-in request cannot be sent, and
        // once isActive is true the check is skipped.
        if (!isActive && isNetOk) {
            pseudoLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
    }

    public void finishAll() {
        for (Activity activity : activityList) {
            if (null != activity) {
                activity.finish();
            }
        }
        // Clearing after the loop empties the list even if onDestroy has not run yet. A later
        // remove() of an activity that is already gone just returns false.
        activityList.clear();
        destroyMap.clear();
        Utils.releaseWakeLock();
    }

    /**
     * 把需要统一finish的对象放入destroyMap中
     */
    public void putActivityToDestroyList(String key, Activity activity) {
        // The first activity stored under a key is kept while it is not finishing; later ones with
        // the same key are ignored until then.
        if (!destroyMap.containsKey(key) || destroyMap.get(key).isFinishing()) {
            destroyMap.put(key, activity);
        }
    }

    /**
     * 销毁对象，在这个方法中将destroyMap中的所有对象finish掉
     */
    public void destroyActivity(String key) {
        // Removing through the iterator lets entries be dropped during the walk without a
        // ConcurrentModificationException. Every stored activity is finished and the map ends
        // empty.
        Iterator<String> keys = destroyMap.keySet().iterator();
        while (keys.hasNext()) {
            String singleKey = keys.next();
            Activity value = destroyMap.get(singleKey);
            value.finish();
            keys.remove();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first back event finishes the activity and consumes it. Repeats from a held
        // key, and all other keys, go to super and return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.finish();
            ret = true;
        } else {
            super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 已登录用户距上次签到超过30分钟时，再次触发一次登录
     */
    private void pseudoLogin() {
        UserService us = new UserServiceImpl(getApplicationContext());
        User user = us.getCurrentUser();
        // The User row seeded by DBHelper has clientid -1, so a user who has never logged in fails
        // this test and nothing is sent.
        if (user.getClientid() > 0) {
            // Set before the 30-minute check, so even a resume that sends nothing marks the
            // session active for this process.
            isActive = true;
            SharedPreferences pref = getApplicationContext().getSharedPreferences("last_checkin_time", MODE_PRIVATE);
            // Defaults to 0 when nothing is stored, which makes the first check-in pass the
            // interval test at once.
            long lastCheckinTime = pref.getLong("time", 0);
            long now = System.currentTimeMillis();
            // The interval is 30 × 60 × 1000 = 1,800,000 ms. For example, a last check-in
            // 1,000,000 ms ago is skipped, and one 2,000,000 ms ago sends a new request.
            if (now - lastCheckinTime > 30 * 60 * 1000) {
                SharedPreferences.Editor editor = pref.edit();
                // The new time is saved before the request goes out and the callback is null, so a
                // failed request still counts as a check-in for the next 30 minutes.
                editor.putLong("time", now);
                editor.apply();
                List<RequestParameter> requestParameterList = new ArrayList<>();
                requestParameterList.add(new RequestParameter("ton", user.getToken()));
                requestParameterList.add(new RequestParameter("timeStamp", now + ""));
                us.pseudoLogin(requestParameterList, null);
            }
        }
    }

    public void showShortToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void setCancelable(boolean flag) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(flag);
        }
    }

    public void setCancelableLoadingDialogOfOutSide(boolean flag) {
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(flag);
        }
    }

    public void showCustomLoadingDialog() {
        // A dialog that exists but is hidden is shown again with its old message. If there is
        // none, or one is already showing, it is cancelled and replaced by a new dialog with the
        // default text.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else {
            closeCustomLoadingDialog();
            loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, "加载中");
            loadingDialog.show();
        }
    }

    public void showCustomLoadingDialog(String attachMsg) {
        // Always closes the current dialog and builds a new one so that attachMsg is displayed.
        closeCustomLoadingDialog();
        loadingDialog = new LoadingDialog(this, R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, attachMsg);
        loadingDialog.show();
    }

    public void closeCustomLoadingDialog() {
        // Only a showing dialog is cancelled. The field keeps the instance, so the no-argument
        // showCustomLoadingDialog can show it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 显示短snackBar
     */
    public void showSnackBarShort(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

}
