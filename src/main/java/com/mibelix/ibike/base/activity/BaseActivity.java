/*
 * Shared base for the app's screens: onCreate runs a fixed setup chain (parameters, layout, inset
 * padding, view binding, navigation colour, subclass views and data, then registration with
 * AppManager), and onDestroy removes the activity from AppManager again. On each resume it does
 * one of two things. If no client domain is known yet, it asks UserService for the working
 * domains, and BaseHandler parses the JSON reply into BikeWebSiteHelper. Once a client domain
 * exists, it sends a throttled pseudo-login instead. It also offers helpers for toasts, snackbars,
 * a single reusable loading dialog, starting activities with optional transition animations, and
 * hiding the keyboard.
 */
package com.mibelix.ibike.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.ButterKnife;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.AppManager;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AppUtils;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class BaseActivity extends SupportActivity implements View.OnClickListener {
    private final static String TAG = "BaseActivity";

    /**
     * Set in initParam. user holds whatever getCurrentUser returned during onCreate and is not
     * refreshed anywhere in this class.
     */
    protected Context mContext;
    protected UserService userService;
    protected User user;
    protected UserManager userManager;
    protected LoadingDialog loadingDialog;
    /**
     * Message codes offered to subclasses; nothing in this class reads them.
     */
    public final static int WHAT_DID_LOAD_DATA = 0; // 加载数据
    public final static int WHAT_DID_REFRESH = 1; // 刷新
    public final static int WHAT_DID_MORE = 2; // 更多

    /**
     * Turns on the zoom animations after the startActivity and startActivityForResult helpers and
     * the exit animation in finish; the search variants ignore it.
     */
    protected boolean isTransAnim;
    public boolean isAutoLoading = false;
    /**
     * Static, so one value is shared by every activity instance; this class never reads or writes
     * it.
     */
    public static int loadingType;
    protected boolean isDefaultMode = true;
    /**
     * When a subclass's initParam sets this to false, init stops after initParam: no layout is
     * set, no views are bound, and the activity is not registered with AppManager.
     */
    protected boolean isDoNextMethod = true;
    /**
     * When false, onResume skips the domain lookup even if no client domain is known yet.
     */
    protected boolean iNeedCheckWebSite = true;
    /**
     * Static flag shared by all activities: pseudoLogin sets it once it sees a positive client id,
     * and this class never resets it, so later resumes skip pseudoLogin.
     */
    protected static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("baseactivity", this.getClass().getSimpleName());
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        initParam();
        if (isDoNextMethod) {
            // The layout must exist before inset handling, ButterKnife.bind and initView, which
            // all look up views; initData runs after initView so it can fill the bound views.
            setContentView(getLayoutId());
            applyEdgeToEdgePadding();
            ButterKnife.bind(this);
            initNavigation();
            initView(savedInstanceState);
            initData();
            // Registered only after the full setup; onDestroy's finishActivity call removes it
            // again.
            AppManager.getAppManager().addActivity(this);
        }
    }

    /**
     * Runs before setContentView; subclasses that override it and still rely on mContext,
     * userService, user or userManager need to call super.
     */
    protected void initParam() {
        mContext = this;
        userService = new UserServiceImpl(AppUtils.getContext());
        user = userService.getCurrentUser();
        userManager = new UserManager(AppUtils.getContext());
        PushAgent.getInstance(IBikeApp.getContext()).onAppStart();
    }

    /**
     * Applies only on API 35 and above, and only if shouldApplyEdgeToEdgePadding allows it. The
     * listener pads the window root view left and right by the system bars and keeps its top
     * padding. If a BottomNavigationView with id bottom_bar is present, the bottom padding is
     * always 0. Otherwise it is the keyboard height while the keyboard is visible, and the system
     * bar height when it is not. Example with no bottom bar: keyboard hidden and a 48 px nav bar
     * give 48; keyboard shown at 800 px gives 800.
     */
    private void applyEdgeToEdgePadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && shouldApplyEdgeToEdgePadding()) {
            final ViewGroup pageRootView = (ViewGroup) ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getRootView();
            ViewCompat.setOnApplyWindowInsetsListener(pageRootView, new OnApplyWindowInsetsListener() {
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    // Looked up on every insets pass, so a bottom bar added after setup is still
                    // seen.
                    boolean hasBottomBar = pageRootView.findViewById(R.id.bottom_bar) instanceof BottomNavigationView;
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                    int imeBottom = insets.isVisible(WindowInsetsCompat.Type.ime()) ? ime.bottom : hasBottomBar ? 0 : systemBars.bottom;
                    int bottomBarBottom = !hasBottomBar ? imeBottom : 0;
                    view.setPadding(systemBars.left, view.getPaddingTop(), systemBars.right, bottomBarBottom);
                    // Returned unconsumed so child views still receive the same insets.
                    return insets;
                }
            });
        }

    }

    /**
     * Subclasses override this to change or skip the navigation bar colour.
     */
    protected void initNavigation() {
        this.getWindow().setNavigationBarColor(Color.parseColor("#373638"));
    }

    /**
     * Hook for subclasses; init calls it right after initView.
     */
    protected void initData() {
    }

    /**
     * Reads the default display's metrics and passes height first, then width, to Rect; a
     * 1080×2340 portrait screen gives Rect(2340, 1080).
     */
    public Rect getWindowRect() {
        DisplayMetrics dm = new DisplayMetrics();

        Display display = getWindowManager().getDefaultDisplay();

        display.getMetrics(dm);

        return new Rect(dm.heightPixels, dm.widthPixels);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 设置是否加载转场动画
     *
     * @param isTransAnim boolean
     */
    protected void setIsTransAnim(boolean isTransAnim) {
        this.isTransAnim = isTransAnim;
    }

    public void showSnackBarShort(View view, String str) {
        Snackbar.make(view, str, Snackbar.LENGTH_SHORT).show();
    }

    public void showSnackBarLong(View view, String str) {
        Snackbar.make(view, str, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing client domain takes priority. The lookup is started, and the pseudo-login
        // waits for a later resume, because the else branch runs only once a domain is known.
        if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())) {
            if (iNeedCheckWebSite) {
                // Created lazily and reused on later resumes, so every lookup reply goes to the
                // same handler.
                if (baseHandler == null) {
                    baseHandler = new BaseHandler(this);
                }
                // A fresh UserServiceImpl on the application context is used here rather than the
                // userService field.
                UserService userService = new UserServiceImpl(getApplicationContext());
                userService.checkWorkingDomainOfBlackbird(baseHandler);
            }
        } else if (!isActive) {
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
        // Unregisters this activity from AppManager, matching the addActivity call at the end of
        // init.
        AppManager.getAppManager().finishActivity(this);
    }

    public void finishAll() {
        AppManager.getAppManager().finishAllActivity();
        // 关闭所有Activity后释放WakeLock
        Utils.releaseWakeLock();
    }

    /**
     * AppManager stores the activity under this name; destroyActivity passes the same name to
     * AppManager.finishActivity.
     */
    public void putActivityToDestroyList(String activityName, Activity activity) {
        AppManager.getAppManager().putActivityToDestroyList(activityName, activity);
    }

    public void destroyActivity(String activityName) {
        AppManager.getAppManager().finishActivity(activityName);
    }

    public void exit() {
        AppManager.getAppManager().appExit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) goes through finish, so the exit animation applies;
        // held-key repeats and other keys are handed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * Created on the first resume that needs a domain lookup, then kept for later ones.
     */
    private BaseHandler baseHandler;

    /**
     * Static and holding the activity only through a WeakReference, so a pending reply does not
     * keep a destroyed activity in memory; replies arriving after it is collected are dropped.
     */
    private static class BaseHandler extends Handler {

        private final WeakReference<BaseActivity> mActivity;

        private BaseHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity base = mActivity.get();
            if (base != null) {
                // A null obj is treated as a failed network call; the handler only shows the
                // connection error toast.
                if (null == msg.obj) {
                    base.showShortToast(base.getResources().getString(R.string.net_connect_error));
                    return;
                }
                JSONObject o;
                String str = (String) msg.obj;
                try {
                    o = new JSONObject(str);
                    String status = o.getString("status");
                    // The function name may come under either key; func wins when both are
                    // present.
                    String funcName = null;
                    if (o.has("func")) {
                        funcName = o.getString("func");
                    } else if (o.has("funcName")) {
                        funcName = o.getString("funcName");
                    }

                    if ("ok".endsWith(status)) {
                        if ("checkDomainForBlackbird".equals(funcName)) {
                            String imageUrl = o.getString("imageDomain");
                            String saleUrl = o.getString("easysaleDomain");
                            String clientWebUrl = o.getString("clientDomain");
                            String serviceUrl = o.getString("webDomain");
                            // All five values are read before anything is stored, so a reply
                            // missing any of them throws into the catch and leaves
                            // BikeWebSiteHelper unchanged.
                            long expiredTime = o.getLong("expireTimestamp");

                            // Once a non-empty client domain is stored here, the next onResume
                            // takes the pseudo-login branch instead of repeating the lookup.
                            BikeWebSiteHelper.getInstance().setNeedInit(false);
                            BikeWebSiteHelper.getInstance().setBikeClientWebSite(clientWebUrl);
                            BikeWebSiteHelper.getInstance().setBikeEasySaleWebSite(saleUrl);
                            BikeWebSiteHelper.getInstance().setBikePicsWebSite(imageUrl);
                            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(serviceUrl);
                            BikeWebSiteHelper.getInstance().setExpireTimestamp(expiredTime);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends here; the error is only printed and
                    // nothing is stored.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only users with a positive client id count, and they set isActive even when the request is
     * throttled. The request goes out at most once per 30 minutes (30*60*1000 = 1,800,000 ms)
     * across all activities. The time of the last request is kept in the last_checkin_time
     * preferences.
     */
    private void pseudoLogin() {
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        long token = user.getClientid();
        if (token > 0) {
            isActive = true;
            SharedPreferences loginSP = getApplicationContext().getSharedPreferences("last_checkin_time", MODE_PRIVATE);
            long lastCheckTimestamp = loginSP.getLong("time", 0);
            long currentTimestamp = System.currentTimeMillis();

            // Example: a last check 20 minutes ago gives 1,200,000 ms, which is not above
            // 1,800,000, so nothing is sent. The stored default of 0 (no check yet) lets the first
            // request through.
            if (currentTimestamp - lastCheckTimestamp > 30 * 60 * 1000) {
                SharedPreferences.Editor editor = loginSP.edit();
                // The time is saved before the request is sent, so a request that fails still
                // blocks retries for 30 minutes.
                editor.putLong("time", currentTimestamp);
                editor.apply();
                List<RequestParameter> params = new ArrayList<>();
                params.add(new RequestParameter("ton", user.getToken()));
                params.add(new RequestParameter("timeStamp", "" + currentTimestamp));

                // No callback is passed, so the result is not handled here.
                userService.pseudoLogin(params, null);
            }
        }
    }

    /**
     * 显示缩短时间的Toast
     *
     * @param message 提示信息
     */
    public void showShortToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示较长时间的Toast
     *
     * @param message 提示信息
     */
    public void showLongToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Has no effect when no dialog exists yet; a dialog created later by showCustomLoadingDialog
     * keeps LoadingDialog's own setting.
     */
    public void setCancelable(boolean canClose) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(canClose);
        }
    }

    public void setCancelableLoadingDialogOfOutSide(boolean canClose) {
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(canClose);
        }
    }

    /**
     * Reuses an existing dialog, showing it again if hidden. Only when none exists is a new one
     * built with the default text.
     */
    public void showCustomLoadingDialog() {
        // If the dialog is already showing, nothing happens.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this,
                    R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, "加载中");
            loadingDialog.show();
        }
    }

    /**
     * Always builds a new dialog with the given text after closeCustomLoadingDialog has cancelled
     * any dialog that is showing.
     */
    public void showCustomLoadingDialog(String content) {
        closeCustomLoadingDialog();
        loadingDialog = new LoadingDialog(this,
                R.layout.loading_dialog_layout, R.style.LoadingDialogTheme, content);
        loadingDialog.show();
    }

    /**
     * Only a showing dialog is cancelled and cleared; a hidden one stays in loadingDialog and is
     * shown again by the no-argument showCustomLoadingDialog.
     */
    public void closeCustomLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * overridePendingTransition must follow startActivity to affect that transition; the zoom
     * animation is applied only while isTransAnim is set.
     */
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(BaseActivity.this, clazz);
        startActivity(intent);
        if (isTransAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    public void startActivity(Class<?> clazz, Intent intent) {
        intent.setClass(BaseActivity.this, clazz);
        startActivity(intent);
        if (isTransAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    /**
     * The search enter animation depends only on isGoToSearch, not on isTransAnim; 0 means this
     * activity gets no exit animation.
     */
    public void startActivity(Class<?> clazz, Intent intent, boolean isGoToSearch) {
        intent.setClass(BaseActivity.this, clazz);
        startActivity(intent);
        if (isGoToSearch) {
            overridePendingTransition(R.anim.activity_search_enter, 0);
        }
    }

    /**
     * A null extras bundle just starts the activity without extras.
     */
    public void startActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (isTransAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    /**
     * Plain start with no transition override.
     */
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        if (isTransAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    public void startActivityForResult(Class<?> clazz, Intent intent,
                                       int requestCode) {
        intent.setClass(BaseActivity.this, clazz);
        startActivityForResult(intent, requestCode);
        if (isTransAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    public void startActivityForResult(Class<?> clazz, Intent intent,
                                       int requestCode, boolean isGoToSearch) {
        intent.setClass(BaseActivity.this, clazz);
        startActivityForResult(intent, requestCode);
        if (isGoToSearch) {
            overridePendingTransition(R.anim.activity_search_enter, 0);
        }
    }

    /**
     * Applies the finish animation whenever isTransAnim is set, including finishes triggered by
     * the back key in onKeyDown.
     */
    public void finish() {
        super.finish();
        if (isTransAnim) {
            overridePendingTransition(R.anim.activity_finish_trans_in,
                    R.anim.activity_finish_trans_out);
        }
    }

    /**
     * Does nothing by default; BaseMapActivity registers this as the map view's click listener, so
     * map clicks reach a subclass override.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 隐藏键盘事件
     *
     * @return boolean
     */
    protected boolean hiddenKeyboard() {
        // Returns false when there is no input method service or no focused view; otherwise it
        // returns what hideSoftInputFromWindow reports.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            View currentFocus = getCurrentFocus();
            if (null != currentFocus) {
                return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        0);
            }
        }
        return false;
    }

    /**
     * Subclasses return false to leave their root view's padding untouched on API 35 and above.
     */
    protected boolean shouldApplyEdgeToEdgePadding() {
        return true;
    }

    protected boolean isTransAnim() {
        return isTransAnim;
    }
}
