/*
 * Signs a user in with an account and password. It checks the fields and the network, then posts
 * the credentials with the stored token and a timestamp through the user service. The server's
 * JSON reply comes back on a handler bound to this activity. The reply handler stores the returned
 * profile and linked external accounts through the user manager and opens the main screen. It also
 * handles external-account registration replies, which can first show a prompt to follow an
 * account on Weibo. The screen also toggles password visibility, offers a clear button for the
 * account field, and links to registration and password recovery.
 */
package com.mibelix.ibike.module.certification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Shared static token that the follow prompt's listener reads when it posts to Weibo; it must
     * be set before the positive button is pressed.
     */
    public static Oauth2AccessToken accessToken;
    private EditText mUser;
    private EditText mPassword;
    private ImageButton mDeleteButton;
    private TextView leftButton;
    private TextView rightButton;
    private ScrollView scrollView;
    /**
     * Selects what follows an external-account registration reply: 101 shows the follow prompt and
     * 102 goes straight to the main screen; it starts at 102.
     */
    private int loginType = 102;
    /**
     * Receives the user service's reply; it holds this activity weakly and passes each message to
     * callBack.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    public void initView(Bundle savedInstanceState) {
        initStatusBar();
        mUser = (EditText) findViewById(R.id.login_user_edit);
        mPassword = (EditText) findViewById(R.id.login_passwd_edit);
        mDeleteButton = (ImageButton) findViewById(R.id.register_ib_delete_phone);
        CheckBox mEyeCheckBox = (CheckBox) findViewById(R.id.register_eye_select_check);

        // Clears the account field; the watcher below then hides this button again because the
        // text is empty.
        mDeleteButton.setOnClickListener(v -> mUser.setText(""));
        scrollView = (ScrollView) findViewById(R.id.loginScrollView);
        // Checked applies the masked password input type and unchecked the visible-password type,
        // so the box's state decides whether characters show.
        mEyeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });
        leftButton = (TextView) findViewById(R.id.left_btn);
        rightButton = (TextView) findViewById(R.id.right_btn);
        mUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the account field holds text.
                if (s == null || s.length() == 0) {
                    mDeleteButton.setVisibility(View.GONE);
                } else {
                    mDeleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit the form scrolls to the same fixed offset taken from the
                // login_register_bg_dp dimension, so repeated calls leave it in place.
                scrollView.scrollTo(0, getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scrollView.scrollTo(0, getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The left title button closes the screen; the right one opens registration on top of it.
        leftButton.setOnClickListener(v -> finish());
        rightButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        });
    }

    /**
     * On KitKat and later, makes the status bar translucent and paints a bar-height view in the
     * dark primary colour behind it. It then lets the content's first child fit system windows, so
     * its content is padded below the bar instead of drawn under it.
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Looks up the system's status_bar_height dimension by name to size the coloured
            // strip.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = getResources().getDimensionPixelSize(identifier);
            View v = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusHeight);
            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));  //设置颜色
            ((ViewGroup) getWindow().getDecorView()).addView(v);
            //设置第一个子View mContentView为 fitSystemWindows
            ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            mContentView.setFitsSystemWindows(true);
            mContentView.setClipToPadding(true);//设置第一个子View clipToPadding
        }
    }

    /**
     * Bound as a click handler. Validation stops early with a toast for an empty account, an empty
     * password or no network, checked in that order, so only one message appears.
     */
    public void login(View view) {
        String user = mUser.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (StringUtil.isEmpty(user)) {
            showShortToast("请输入账号");
            return;
        }
        if (StringUtil.isEmpty(password)) {
            showShortToast("请输入密码");
            return;
        }
        Context context = getApplicationContext();
        if (!NetUtil.isConnectInternet(context)) {
            showShortToast("当前无网络，请检查网络连接");
            return;
        }
        // The dialog stays until callBack or onPause closes it.
        ProgressUtil.showProgressDialog(this, "正在登录，请稍后...");
        // Sent as typed, without the trimming used by the checks above.
        String username = mUser.getText().toString();
        String pass = mPassword.getText().toString();
        // Milliseconds since the epoch, sent as a decimal string.
        long timeStamp = System.currentTimeMillis();
        UserService userServiceImpl = new UserServiceImpl(this);
        List<RequestParameter> requestParameters = new ArrayList<>();
        // The stored current user's token travels with the credentials under the key ton.
        User user1 = userServiceImpl.getCurrentUser();
        RequestParameter requestTon = new RequestParameter("ton", user1.getToken());
        requestParameters.add(requestTon);
        RequestParameter requestParameterTimeStamp = new RequestParameter("timeStamp", timeStamp + "");
        requestParameters.add(requestParameterTimeStamp);
        RequestParameter requestParameterUsername = new RequestParameter("userId", username);
        requestParameters.add(requestParameterUsername);
        RequestParameter requestParameterPassword = new RequestParameter("password", pass);
        requestParameters.add(requestParameterPassword);
        // Runs asynchronously; the reply comes back as a Message to handler and then to callBack.
        userServiceImpl.login(requestParameters, handler);
        // Records a login-attempt event carrying the trimmed account name before the reply
        // arrives.
        MiStatInterface.recordStringPropertyEvent("LoginActivity", "LoginByBlackbirdAccount", mUser.getText().toString().trim());
    }

    /**
     * Opens the password recovery page in the in-app web view, at the service base address plus a
     * fixed path.
     */
    public void forgetPassword(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "找回密码");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "p/account/forgetPassword");
        this.startActivity(intent);
    }

    /**
     * Parses the reply held in msg.obj. Status ok with func login or registerExt stores the data
     * and leaves; any other status shows an error toast, and a parse failure shows a network
     * error.
     */
    private void callBack(Message msg) {
        String result = (String) msg.obj;
        // A null reply stands for a failed request: show a toast, close the dialog and stop.
        if (result == null) {
            showShortToast(getResources().getString(R.string.net_connect_error));
            ProgressUtil.closeProgressDialog();
            return;
        }
        // Taken when the reply arrives and stored as the login time.
        long timeStamp = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when a key is missing, so a reply without status or
            // func lands in the catch below.
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("login".equals(func)) {
                    JSONObject j = jsonObject.getJSONObject("user");
                    User user = new User();
                    long accountId = j.getLong("accountId");
                    String nickname = j.getString("nickname");
                    String username = j.getString("userId");
                    // The saved password is the one typed here, not a value from the reply.
                    String localPassword = mPassword.getText().toString().trim();
                    String portrait = j.getString("portrait");
                    JSONObject jCity = j.getJSONObject("city");
                    int cityId = jCity.getInt("cityId");
                    String cityName = jCity.getString("cityName");
                    String gender = j.getString("gender");
                    String holderPicture = j.getString("headPicture");
                    String signature = j.getString("signature");
                    int age = j.getInt("age");
                    int weight = j.getInt("weight");
                    String mem = j.getString("mem");
                    // scope and online are optional in the reply and default to 0 and an empty
                    // string; the other user fields are required and throw if absent.
                    int scope = 0;
                    if (j.has("scope")) {
                        scope = j.getInt("scope");
                    }
                    String online = "";
                    if (j.has("online")) {
                        online = j.getString("online");
                    }
                    UserService userServiceImpl = new UserServiceImpl(this);
                    User user1 = userServiceImpl.getCurrentUser();
                    // Carries over the stored user's client id, which is also copied into each
                    // external entry below.
                    long clientid = user1.getClientid();
                    int credit = j.getInt("credit");
                    user.setAccountid(accountId);
                    user.setNickname(nickname);
                    user.setUsername(username);
                    user.setPassword(localPassword);
                    user.setPortrait(portrait);
                    user.setCityId(cityId);
                    user.setCityName(cityName);
                    user.setPassword(localPassword);
                    user.setGender(gender);
                    user.setClientid(clientid);
                    user.setCredit(credit);
                    user.setAge(age);
                    user.setHeadPicture(holderPicture);
                    user.setSignature(signature);
                    user.setLoginTime(timeStamp + "");
                    user.setMem(mem);
                    user.setWeight(weight);
                    user.setScope(scope);
                    user.setOnline(online);
                    // The user is saved before the external accounts, so each ExtInfo below is
                    // stored separately through addOrUpdateExtUser.
                    userManager.update(user);
                    List<ExtInfo> extInfoList = user.getExts();
                    // Each element of ext becomes an ExtInfo with the user's client id. An empty
                    // array adds none. A missing ext key throws into the catch after the user has
                    // already been saved.
                    JSONArray jsonArray = jsonObject.getJSONArray("ext");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        int connectId = jsonObject1.getInt("connectId");
                        String openId = jsonObject1.getString("openId");
                        String accessToken = jsonObject1.getString("accessToken");
                        long expireTime = jsonObject1.getLong("expireTime");
                        ExtInfo extInfo = new ExtInfo();
                        extInfo.setAccessToken(accessToken);
                        extInfo.setConnectId(connectId);
                        extInfo.setClientid(user.getClientid());
                        extInfo.setExtUserId(openId);
                        extInfo.setExpireTime(expireTime);
                        extInfoList.add(extInfo);
                        userManager.addOrUpdateExtUser(extInfo);
                    }
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    // CLEAR_TOP removes activities above an existing main screen in the task
                    // instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Also asks the base class to destroy the activity named StartActivity before
                    // this screen finishes.
                    destroyActivity("StartActivity");
                    finish();
                } else if ("registerExt".equals(func)) {
                    JSONObject j = jsonObject.getJSONObject("user");
                    UserService userServiceImpl = new UserServiceImpl(this);
                    User user = userServiceImpl.getCurrentUser();
                    long accountId = j.getLong("accountId");
                    String nickname = j.getString("nickname");
                    String username = j.getString("userId");
                    String portrait = j.getString("portrait");
                    JSONObject jCity = j.getJSONObject("city");
                    int cityId = jCity.getInt("cityId");
                    String cityName = jCity.getString("cityName");
                    // headPicture is optional here and defaults to an empty string.
                    String holderPicture = "";
                    if (j.has("headPicture")) {
                        holderPicture = j.getString("headPicture");
                    }
                    user.setAccountid(accountId);
                    user.setNickname(nickname);
                    user.setUsername(username);
                    // The stored password is blanked for this kind of account.
                    user.setPassword("");
                    user.setPortrait(portrait);
                    user.setCityId(cityId);
                    user.setCityName(cityName);
                    user.setHeadPicture(holderPicture);
                    userManager.update(user);
                    List<ExtInfo> extInfoList = user.getExts();
                    JSONArray jsonArray = jsonObject.getJSONArray("ext");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        int connectId = jsonObject1.getInt("connectId");
                        String openId = jsonObject1.getString("openId");
                        String accessToken = jsonObject1.getString("accessToken");
                        long expireTime = jsonObject1.getLong("expireTime");
                        ExtInfo extInfo = new ExtInfo();
                        extInfo.setAccessToken(accessToken);
                        extInfo.setConnectId(connectId);
                        extInfo.setClientid(user.getClientid());
                        extInfo.setExtUserId(openId);
                        extInfo.setExpireTime(expireTime);
                        extInfoList.add(extInfo);
                        userManager.addOrUpdateExtUser(extInfo);
                    }
                    ProgressUtil.closeProgressDialog();
                    // With loginType 101 the dialog is shown and the screen stays until a button
                    // is pressed. With 102 it goes straight to the main screen. Any other value
                    // leaves the screen open.
                    if (loginType == 101) {
                        //提示框
                        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setMessage(getResources().getString(R.string.notice_weibo)).setCancelable(false)
                                .setPositiveButton("关注", listener)
                                .setNegativeButton("取消", listener).show();
                    } else if (loginType == 102) {
                        Intent intent = new Intent(getApplicationContext(),
                                MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // A failed status reports bad credentials for login and a generic failure for
                // anything else.
                if ("login".equals(func)) {
                    showShortToast("账号或密码错误");
                } else {
                    showShortToast("登录失败");
                }
            }
        } catch (JSONException e) {
            // Malformed or incomplete JSON ends here, including a required field missing from user
            // or ext.
            showShortToast("网络异常");
        }
        // Runs on every path except the null reply, so the dialog is closed even when a branch
        // already closed it.
        ProgressUtil.closeProgressDialog();
    }

    /**
     * Shared by both buttons of the follow prompt; either way it opens the main screen and
     * finishes.
     */
    DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
        // -1 is DialogInterface.BUTTON_POSITIVE, the follow button; only then is a follow request
        // posted to Weibo with the stored access token.
        if (i == -1) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("screen_name", "示例骑行");
            params.put("access_token", accessToken.getToken());
            String url = "https://api.weibo.com/2/friendships/create.json";
            // The post is asynchronous and its reply is only printed; the navigation below does
            // not wait for it.
            client.post(url, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            System.out.println(content);

                        }
                    });

        }
        Intent intent = new Intent(getApplicationContext(),
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    };

    /**
     * Page start and end events bracket each visible period for the statistics SDK.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, "LoginActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
        // Closing the dialog on pause keeps it from outliving the visible screen while a request
        // is pending.
        ProgressUtil.closeProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity alive;
     * replies that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mActivity;

        private MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Runs callBack on the thread the handler was created on, which is the main thread
            // because the field is initialized with the activity.
            activity.callBack(msg);
        }
    }
}
