/*
 * Drives the start and login screen: on launch it decides whether to resume a running ride or drop
 * a duplicate launcher instance, it registers the device as a client, and it logs the user in by
 * account and password or through Weibo, QQ or WeChat authorization. Requests to the app's own
 * server go through UserService together with the private PresenterHandler, whose messages reach
 * callBack through the static mInstance that newInstance sets. callBack dispatches on the reply's
 * status and func name and updates the view. Third-party logins run the SDK authorization, fetch
 * the profile from the provider's web API, then call registerExt, whose server reply lands back in
 * callBack. setClientInfo first makes sure the service domains are known and defers itself until
 * the domain reply arrives, while onDestroy clears the handler and the static instance so late
 * replies are dropped.
 */
package com.mibelix.ibike.presenter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.main.StartAppContract;
import com.mibelix.ibike.model.main.StartAppModel;
import com.mibelix.ibike.module.certification.BindPhoneActivity;
import com.mibelix.ibike.module.certification.RegisterDetailCompleteActivity;
import com.mibelix.ibike.module.certification.bean.OAuthInfo;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the most recently created presenter receives server replies, because PresenterHandler finds
 * it through the static mInstance.
 */
public class StartAppPresenter extends StartAppContract.AbstractStartAppPresenter {
    private static final String TAG = "StartAppPresenter";
    /**
     * Set by newInstance and cleared by onDestroy; while it is null every handler message is
     * discarded.
     */
    private static StartAppPresenter mInstance = null;

    /**
     * Passed to every UserService call so that its reply comes back to callBack; set to null in
     * onDestroy.
     */
    private PresenterHandler handler;
    /**
     * Kept as a field because onActivityResult hands it to Tencent.onActivityResultData to finish
     * the QQ authorization.
     */
    IUiListener connectTencentListener; // QQ登陆监听器
    private IWXAPI weChatApi;//微信登录api
    //微博登录api
    private IWBAPI weiboAPI;
    /**
     * Chooses the SDK in onActivityResult: 101 forwards the result to the Weibo API, 102 to
     * Tencent, and any other value forwards nothing.
     */
    private int currentConnectId;//当前使用socialSDK的类型
    private Tencent mTencent;//qq登陆api
    private ArrayList<String> taskList;
    /**
     * Set when setClientInfo had to wait for the domain check; the checkDomainForBlackbird reply
     * in callBack clears it and runs setClientInfo again.
     */
    private boolean isNeedSetClientInfo = false;

    /**
     * Private so that instances come from newInstance, which also registers mInstance. The
     * no-argument Handler constructor binds to the looper of the calling thread, so the presenter
     * must be created on a thread that has one, such as the main thread.
     */
    private StartAppPresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
        }
    }

    @Override
    public StartAppContract.IStartAppModel getModel() {
        // A new model is requested on every call; nothing is cached here.
        return StartAppModel.newInstance();
    }

    //启动界面presenter handler
    private static final class PresenterHandler extends Handler {
        /**
         * Static so it holds no reference to the presenter; it reaches the live one through
         * mInstance and drops messages before newInstance or after onDestroy.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;
            // msg.obj is expected to be the server reply as a string, or null.
            mInstance.callBack(msg.obj);
        }
    }

    /**
     * 处理接口返回的结果信息
     */
    @SuppressWarnings("unchecked")
    private void callBack(Object obj) {
        // Replies carry a status and a func or funcName field naming the request. Status ok
        // selects the per-request branch; any other status closes the dialog and shows a
        // per-request error. With no view attached the reply is ignored.
        if (mIView == null) {
            return;
        }

        // A null reply only closes the dialog, before the wait dialog is touched.
        if (obj == null) {
            mIView.closeDialog();
            return;
        }
        mIView.hideWaitDialog();
        // Cast without a check; the handler's messages are expected to carry strings.
        String msg = (String) obj;
        if (StringUtil.isEmpty(msg)) {
            mIView.closeDialog();
            return;
        }

        LogUtil.e(TAG, msg);
        try {
            JSONObject obj1 = new JSONObject(msg);
            // getString throws when status is missing, which lands in the catch below and is only
            // logged.
            String status = obj1.getString("status");
            String funcName = null;
            // func takes precedence; when neither key exists funcName stays null and no branch
            // matches.
            if (obj1.has("func")) {
                funcName = obj1.getString("func");
            } else if (obj1.has("funcName")) {
                funcName = obj1.getString("funcName");
            }
            // One timestamp serves both the token expiry and the login time.
            long curTime = System.currentTimeMillis();
            if ("ok".equals(status)) {
                if ("setClient".equals(funcName)) {
                    JSONObject token = obj1.getJSONObject("token");
                    long clientId = token.getLong("clientId");
                    String request_token = token.getString("token");// 令牌
                    String refreshToken = token.getString("refreshToken");// 刷新令牌
                    // 通讯令牌过期时间
                    long expireTime = token.getLong("expireTime");

                    // The expiry passed on is now plus three times the server value, e.g. now
                    // 1,000,000 and expireTime 500 give 1,001,500.
                    mIView.updateUserInfo(clientId, curTime + 3 * expireTime, request_token, refreshToken);

                    ShareUtils.saveUmengChannelFlag(IBikeApp.getContext(), true);
                } else if ("login".equals(funcName)) {
                    // Every key read here except scope and online is required; a missing one
                    // throws, so the reply is only logged and closeDialog and navigation are
                    // skipped.
                    JSONObject objUser = obj1.getJSONObject("user");

                    User user = new User();
                    long accountId = objUser.getLong("accountId");
                    String nickname = objUser.getString("nickname");
                    String username = objUser.getString("userId");
                    // The reply carries no password, so the one typed into the view is stored with
                    // the user.
                    String password = mIView.getPasswordStr();
                    String portrait = objUser.getString("portrait");
                    JSONObject objCity = objUser.getJSONObject("city");
                    int cityId = objCity.getInt("cityId");
                    String cityName = objCity.getString("cityName");
                    String gender = objUser.getString("gender");
                    String headPicture = objUser.getString("headPicture");
                    String signature = objUser.getString("signature");
                    int age = objUser.getInt("age");
                    int weight = objUser.getInt("weight");
                    String mem = objUser.getString("mem");
                    // scope defaults to 0 and online to an empty string when the server leaves
                    // them out.
                    int scope = 0;
                    if (objUser.has("scope")) {
                        scope = objUser.getInt("scope");
                    }

                    String online = "";
                    if (objUser.has("online")) {
                        online = objUser.getString("online");
                    }


                    // The client id comes from the view, not from the reply.
                    long clientId = mIView.getClientId();
                    int credit = objUser.getInt("credit");
                    user.setAccountid(accountId);
                    user.setNickname(nickname);
                    user.setUsername(username);
                    user.setPassword(password);
                    user.setPortrait(portrait);
                    user.setCityId(cityId);
                    user.setCityName(cityName);
                    user.setPassword(password);
                    user.setGender(gender);
                    user.setClientid(clientId);
                    user.setCredit(credit);
                    user.setAge(age);
                    user.setHeadPicture(headPicture);
                    user.setSignature(signature);
                    user.setLoginTime(curTime + "");
                    user.setMem(mem);
                    user.setWeight(weight);
                    user.setScope(scope);
                    user.setOnline(online);
                    // The user is saved before the dialog closes and the main screen opens.
                    mIView.userManagerUpdate(user);
                    mIView.closeDialog();
                    this.mIView.goToMainActivity();
                } else if ("registerExt".equals(funcName)) {
                    // The User is built from the JSON and then its key fields are set again one by
                    // one; the password is set empty because this login has none.
                    JSONObject objUser = obj1.getJSONObject("user");
                    User user = new User(objUser);

                    long accountId = objUser.getLong("accountId");
                    String nickname = objUser.getString("nickname");
                    String username = objUser.getString("userId");
                    String portrait = objUser.getString("portrait");
                    JSONObject objCity = objUser.getJSONObject("city");
                    int cityId = objCity.getInt("cityId");
                    String cityName = objCity.getString("cityName");
                    user.setAccountid(accountId);
                    user.setNickname(nickname);
                    user.setUsername(username);
                    user.setPassword("");
                    user.setPortrait(portrait);
                    user.setCityId(cityId);
                    user.setCityName(cityName);
                    // Runs before the ext loop, which copies whatever client id the user then
                    // holds into each ExtInfo.
                    mIView.setClientAndUpdateUser(user);

                    // ext
                    JSONArray ext = obj1.getJSONArray("ext");
                    // Each ext entry describes one linked third-party account; an empty array adds
                    // none.
                    for (int i = 0; i < ext.length(); i++) {
                        JSONObject extObject = ext.getJSONObject(i);
                        int connectId = extObject.getInt("connectId");
                        String id = extObject.getString("openId");
                        String accessToken = extObject.getString("accessToken");
                        // expireTime is stored as received, without conversion.
                        long expireIn = extObject.getLong("expireTime");

                        ExtInfo extInfo = new ExtInfo();
                        extInfo.setAccessToken(accessToken);
                        extInfo.setConnectId(connectId);
                        extInfo.setClientid(user.getClientid());
                        extInfo.setExtUserId(id);
                        extInfo.setExpireTime(expireIn);

                        mIView.userManagerAddOrUpdateExtUser(extInfo);
                    }


                    //判断是否是新用户，跳到绑定手机号码或者判断是否填写了注册信息
                    boolean isNewUser = false;
                    // Only the exact string YES marks a new user; a missing key or any other value
                    // leads to goToMainOrCompleteActivity.
                    if (obj1.has("isNewUser")) {
                        if ("YES".equals(obj1.getString("isNewUser"))) {
                            isNewUser = true;
                        } else {
                            isNewUser = false;
                        }
                    }
                    if (isNewUser) {
                        mIView.closeDialog();
                        Intent intent = new Intent();
                        intent.putExtra("hasPsw", false);
                        intent.putExtra("setRegisterInfo", true);
                        // New users must bind a phone; the extras tell that screen that there is
                        // no password yet and that registration details still need filling in.
                        mIView.startNewActivity(BindPhoneActivity.class, intent);
                    } else {
                        goToMainOrCompleteActivity(user);
                    }
                } else if ("checkDomainForBlackbird".equals(funcName)) {
                    // 需要注意，通过checkDomainForBlackbird这个请求获取到正确的域名以后，其它的WebSite接口才能使用
                    String imageDomain = obj1.getString("imageDomain");
                    // All five keys are required; if any is missing the domains stay unset and the
                    // deferred setClientInfo does not run.
                    String easysaleDomain = obj1.getString("easysaleDomain");
                    String clientDomain = obj1.getString("clientDomain");
                    String webDomain = obj1.getString("webDomain");
                    long expireTimestamp = obj1.getLong("expireTimestamp");
                    // The domains are stored before setClientInfo runs again, because
                    // setClientInfo checks for the client domain first and would otherwise defer
                    // itself once more.
                    BikeWebSiteHelper.getInstance().setNeedInit(false);
                    BikeWebSiteHelper.getInstance().setBikeClientWebSite(clientDomain);
                    BikeWebSiteHelper.getInstance().setBikeEasySaleWebSite(easysaleDomain);
                    BikeWebSiteHelper.getInstance().setBikePicsWebSite(imageDomain);
                    BikeWebSiteHelper.getInstance().setBikeServiceWebSite(webDomain);
                    BikeWebSiteHelper.getInstance().setExpireTimestamp(expireTimestamp);

                    // The flag is cleared first so that a later domain reply does not repeat
                    // setClientInfo.
                    if (isNeedSetClientInfo) {
                        isNeedSetClientInfo = false;
                        setClientInfo(mIView.getActivity());
                    }
                }
            } else {
                // On a non-ok status only login, registerExt and checkDomainForBlackbird get a
                // message; a setClient failure just closes the dialog.
                mIView.closeDialog();
                if ("login".equals(funcName)) {
                    mIView.showToast("账号或密码错误");
                } else if ("registerExt".equals(funcName)) {
                    mIView.showToast("登录失败");
                } else if ("checkDomainForBlackbird".equals(funcName)) {
                    mIView.showCannotSetClientDialog();
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        }

    }


    /**
     * A cityId of 1 or below opens the registration-detail screen and keeps this activity open;
     * e.g. cityId 2 shows a success toast, opens MainActivity with CLEAR_TOP and finishes this
     * activity.
     */
    private void goToMainOrCompleteActivity(User user) {
        mIView.closeDialog();
        if (user.getCityId() <= 1) {
            mIView.startNewActivity(RegisterDetailCompleteActivity.class);
        } else {
            mIView.showToast("登录成功");
            Intent mainIntent = new Intent();
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIView.startNewActivity(MainActivity.class, mainIntent);
            mIView.finishActivity();
        }
    }

    //创建presenter实例
    public static StartAppPresenter newInstance() {
        // Each call replaces mInstance, so the previous presenter stops receiving handler
        // messages.
        StartAppPresenter temp = new StartAppPresenter();
        mInstance = temp;
        return temp;
    }

    @Override
    public void onStart() {

    }

    /**
     * Returns false when this launch must not continue: a ride is recorded as running, or the
     * activity is a duplicate launcher entry that is not the task root. Returns true otherwise.
     */
    @Override
    public boolean checkActivityStatus(Context context, Intent data, boolean isTaskRoot) {
        // 判断腾讯医疗活动
        String from = data.getStringExtra("from");
        // which stays empty unless the launch came from qqhealth; only then are the token extras
        // forwarded below.
        String which = "";
        if (!StringUtil.isEmpty(from)) {
            if ("qqhealth".equals(from)) {
                which = "qqhealth";
                if (Constants.isDebug) {
                    LogUtil.i(TAG, "from qqhealth！"
                            + "accessToken=" + data.getStringExtra("accesstoken") + ",openid=" + data.getStringExtra("openid") + ",expiretime=" + data.getStringExtra("accesstokenexpiretime"));
                }
            }
        }
        // A stored localRecordId in the multi-process preferences means a ride is in progress;
        // this check comes before the task-root check.
        String recordId = MultiProcessPreferenceHelper.getString("localRecordId", null);

        if (!StringUtil.isEmpty(recordId)) {
            LogUtil.i(TAG, "ride is running");
            Intent intent = new Intent();
            // service_status -1 and CLEAR_TOP go to RideBikeActivity, and this activity finishes.
            intent.putExtra("service_status", -1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.mIView.startNewActivity(RideBikeActivity.class, intent, true);
            this.mIView.finishActivity();
            return false;
        }

        LogUtil.i(TAG, "isTaskRoot" + isTaskRoot);
        // 如果是系统拉起的非根的mainActivity，退出
        if (!isTaskRoot) {
            // Android launched another instance of the root activity into an existing task so just quietly finish and go away, dropping the user back into where they were before.
            String action = data.getAction();
            // Only a launcher MAIN intent counts as a duplicate; other non-root launches fall
            // through and return true.
            if (data.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {

                LogUtil.e(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                this.mIView.finishActivity();

                // When the duplicate came from qqhealth, its openid, access token and expiry
                // extras are passed on to MainActivity so they are not lost with this finished
                // activity.
                if (!StringUtil.isEmpty(which)) {
                    Intent intent = new Intent();
                    intent.putExtra("from", which);
                    intent.putExtra("openid", data.getStringExtra("openid"));
                    intent.putExtra("accesstoken", data.getStringExtra("accesstoken"));
                    intent.putExtra("accesstokenexpiretime", data.getStringExtra("accesstokenexpiretime"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.mIView.startNewActivity(MainActivity.class, intent);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void setScreenLightOn(Context context) {
        // The screen flag defaults to false, so with no saved value the screen-on setting is
        // turned off.
        SharedPreferences sp = context.getSharedPreferences(
                "ScreenStatus", Activity.MODE_PRIVATE);
        boolean isScreen = sp.getBoolean("screen", false);// 获取屏幕状态
        if (isScreen) {
            // 设置屏幕常亮
            Utils.setScreenLightOn(context.getApplicationContext());
        } else {
            // 不需要设置屏幕常亮
            Utils.setScreenLightOff(context.getApplicationContext());
        }

    }

    @Override
    public void setClientInfo(Activity activity) {
        // If the service domains are unknown, the domain check starts and this call is deferred
        // until the reply reaches callBack.
        if (checkDomainForBlackbird()) {
            isNeedSetClientInfo = true;
            return;
        }

        UserService service = new UserServiceImpl(activity.getApplicationContext());
        // Device detail, IMEI and a millisecond timestamp are sent with the app version; code is
        // sent empty and the channel id is fixed.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String detail = PublicUtils.getSystemInfo(); // 设备的信息
        // 设备号
        String imei = PublicUtils.getPhoneImei();
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("version", Constants.getVERSION()));
        parameters.add(new RequestParameter("type", "android"));
        parameters.add(new RequestParameter("detail", detail));
        parameters.add(new RequestParameter("code", ""));
        parameters.add(new RequestParameter("imei", imei));
        parameters.add(new RequestParameter("timeStamp", timeStamp));
        parameters.add(new RequestParameter("channelId", "222"));

        // The reply arrives in callBack under setClient.
        service.setClient(parameters, handler);
    }

    /**
     * 需要向服务器获取可用的域名
     * 很多接口需要域名，域名会定期更换。所有需要进行domain的检测
     */
    @Override
    public boolean checkDomainForBlackbird() {
        // An empty client domain is the only trigger; once it is stored, later calls return false
        // without a request.
        if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())) {
            UserService service = new UserServiceImpl(IBikeApp.getContext());
            // The wait dialog is hidden again when the reply reaches callBack.
            mIView.showWaitDialog("初始化信息");
            service.checkWorkingDomainOfBlackbird(handler);
            return true;
        }
        return false;
    }

    @Override
    public void login(Context context, String account, String password) {
        // Checks run in the order account, password, connectivity, and only the first failure is
        // shown; no request is sent unless all of them pass.
        if (StringUtil.isEmpty(account)) {
            mIView.showToast("请输入账号");
        } else if (StringUtil.isEmpty(password)) {
            mIView.showToast("请输入密码");
        } else if (!NetUtil.isConnectInternet(context)) {
            mIView.showToast("当前无网络，请检查网络连接");
        } else {
            mIView.showDialog("正在登录");
            long curTime = System.currentTimeMillis();
            UserService service = new UserServiceImpl(context);
            // The token of the stored current user is sent as ton along with the credentials; the
            // reply is handled in callBack under login.
            User currentUser = service.getCurrentUser();
            String token = currentUser.getToken();

            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", token));

            parameters.add(new RequestParameter("timeStamp", String
                    .valueOf(curTime)));
            parameters.add(new RequestParameter("userId", account));
            parameters.add(new RequestParameter("password", password));

            service.login(parameters, handler);
        }

    }

    /**
     * 新浪
     */
    @Override
    public void sinaLogin(Activity activity, int currentConnectId) {
        // currentConnectId is recorded so that onActivityResult routes the SDK result back to this
        // Weibo API; the outcome arrives in MyWeiboAuthListener.
        mIView.showDialog("正在登录");
        // 微博授权登录
        this.currentConnectId = currentConnectId;
        weiboAPI = ApiManager.getWeiboShareApi(activity);
        weiboAPI.authorize(activity, new MyWeiboAuthListener(activity.getApplicationContext(), currentConnectId));
    }

    /**
     * 腾讯
     */
    @Override
    public void qqLogin(Activity activity, int currentConnectId) {
        //腾讯QQ登陆api获取
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        //如果已经登陆，退出登陆
        mTencent.logout(activity);
        // Logging out of any previous QQ session first forces a fresh authorization. The connect
        // id and the listener are stored because onActivityResult needs both to deliver the
        // result.
        this.currentConnectId = currentConnectId;
        // QQ登陆监听器
        connectTencentListener = new StartAppPresenter.ConnectTencentListener(activity.getApplicationContext(), currentConnectId);
        // QQ授权登录
        mTencent.login(activity, "get_user_info,get_simple_userinfo,add_share,add_t", connectTencentListener);
    }

    /**
     * 微信
     */
    @Override
    public void weChatLogin(Intent intent, Activity activity, int currentConnectId) {
        // Unlike Weibo and QQ, the WeChat result arrives through WXEntryActivity.weixinHandler
        // rather than onActivityResult. The activity passed in must implement IWXAPIEventHandler,
        // or the casts throw ClassCastException.
        this.currentConnectId = currentConnectId;
        weChatApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        weChatApi.registerApp("YOUR_WECHAT_APP_ID");
        weChatApi.handleIntent(intent, (IWXAPIEventHandler) activity);
        // When WeChat is missing, only a toast is shown and no request is sent.
        if (!weChatApi.isWXAppInstalled()) {
            if (mIView != null) {
                mIView.showToast("没有安装微信或微信版本太低");
            }
        } else {
            WXEntryActivity.weixinHandler = (IWXAPIEventHandler) activity;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // state is the current time in milliseconds, so each request carries a different
            // value.
            req.state = String.valueOf(System.currentTimeMillis());
            weChatApi.sendReq(req);
        }
    }

    /**
     * 微博授权监听器
     */
    class MyWeiboAuthListener implements WbAuthListener {

        /**
         * Application context and connect id captured when sinaLogin runs; connectId becomes the
         * OAuthInfo connect id.
         */
        private Context context;
        private int connectId;

        private MyWeiboAuthListener(Context context, int connectId) {
            this.context = context;
            this.connectId = connectId;
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            // The expiry is turned into a string and parsed back as a long for OAuthInfo; the
            // refresh token is left empty.
            String accessToken = oauth2AccessToken.getAccessToken();
            String accessTokenExpiresIn = oauth2AccessToken.getExpiresTime() + "";
            String uid = oauth2AccessToken.getUid();
            // Only a valid session is saved through AccessTokenKeeper and used to fetch the
            // profile; otherwise the dialog closes with an error toast.
            if (oauth2AccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(context, oauth2AccessToken);
                OAuthInfo oAuthInfo = new OAuthInfo(String.valueOf(connectId), uid, accessToken, "", Long.valueOf(accessTokenExpiresIn), "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                getSinaUserInfo(context, oAuthInfo);
            } else {
                mIView.closeDialog();
                mIView.showToast("认证失败");
            }

        }

        @Override
        public void onError(UiError uiError) {
            // The error detail is logged, the login dialog closes and a toast is shown.
            LogUtil.e(TAG, "onError" + uiError.errorDetail);
            mIView.closeDialog();
            mIView.showToast("微博授权出错");
        }

        @Override
        public void onCancel() {
            if (mIView != null) {
                mIView.closeDialog();
                mIView.showToast("取消认证");
            }
        }
    }

    /**
     * Posts a follow request with the given token; both outcomes are only logged and nothing
     * reaches the view.
     */
    private void followSina(String accessToken) {
        HttpAsyncClient c = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        params.put("screen_name", "示例单车");
        params.put("access_token", accessToken);
        c.post("https://api.weibo.com/2/friendships/create.json", params, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                LogUtil.i(TAG, responseBody);
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                LogUtil.e(TAG, responseBody, error);
            }
        });
    }

    /**
     * 获取新浪用户信息
     */
    @Override
    public void getSinaUserInfo(final Context context,
                                final OAuthInfo oAuthInfo) {
        // With no view attached the profile is not fetched and no registration follows.
        if (mIView == null)
            return;
        HttpAsyncClient client = new HttpAsyncClient();
        // 25-second timeout, the same as for the other provider requests here.
        client.setTimeout(25000);

        HttpParams params = new HttpParams();
        params.put("uid", oAuthInfo.openId);
        params.put("access_token", oAuthInfo.accessToken);
        params.put("source", "YOUR_WEIBO_APP_KEY");
        // Every outcome ends in registerExt. A good profile registers with its name, gender and
        // picture, while an error body, a JSON parse failure, an array reply or a network failure
        // go through registerExtWithoutName.
        client.get("https://api.weibo.com/2/users/show.json", params, new JsonHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    boolean isSuccess = checkResponse(response);
                    if (isSuccess) {
                        String gender = response.getString("gender");// "f","m","n"
                        String nickName = response.getString("screen_name");
                        // Gender maps to 1 for f or 女 and to 0 for anything else, e.g. m or n give
                        // 0.
                        int gen = 0;
                        if ("f".equals(gender) || "女".equals(gender)) {
                            gen = 1;
                        }
                        String portrait = response.getString("profile_image_url");
                        // For Weibo the provider uid is also sent as the unionId.
                        registerExt(context, oAuthInfo, oAuthInfo.openId, nickName, gen, portrait);
                    } else {
                        registerExtWithoutName(context, "wb", oAuthInfo);
                    }


                } catch (JSONException e) {
                    registerExtWithoutName(context, "wb", oAuthInfo);
                }
            }

            @Override
            public void onSuccess(JSONArray response) {
                // An array is not an expected shape, so it is handled as a failure.
                onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
            }

            @Override
            public void onFailure(Throwable error, JSONObject errorResponse) {
                registerExtWithoutName(context, "wb", oAuthInfo);
            }

            @Override
            public void onFailure(Throwable error, JSONArray errorResponse) {
                onFailure(error, (JSONObject) null);
            }
        });
    }

    /**
     * 获取腾讯QQ用户信息
     */
    @Override
    public void getQQUserInfo(final Context context, final OAuthInfo oAuthInfo) {
        HttpAsyncClient client = new HttpAsyncClient();
        client.setTimeout(25000);
        HttpParams params = new HttpParams();
        params.put("openid", oAuthInfo.openId);
        params.put("access_token", oAuthInfo.accessToken);
        params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
        // Uses the same fallback as the Weibo lookup: a non-zero ret, a parse error, an array
        // reply or a network failure all register without a name.
        client.get("https://graph.qq.com/user/get_simple_userinfo", params, new JsonHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    boolean isSuccess = checkResponseQQ(response);
                    if (isSuccess) {
                        String nickName = response.getString("nickname");
                        String gender = response.getString("gender");

                        int gen = 0;
                        // Only 女 yields 1; any other gender value gives 0.
                        if ("女".equals(gender)) {
                            gen = 1;
                        }
                        String portrait = response.getString("figureurl_qq_1");
                        registerExt(context, oAuthInfo, oAuthInfo.openId, nickName, gen, portrait);
                    } else {
                        registerExtWithoutName(context, "qq", oAuthInfo);
                    }
                } catch (JSONException e) {
                    registerExtWithoutName(context, "qq", oAuthInfo);
                }
            }

            @Override
            public void onSuccess(JSONArray response) {
                onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
            }

            @Override
            public void onFailure(Throwable error, JSONObject errorResponse) {
                registerExtWithoutName(context, "qq", oAuthInfo);
            }

            @Override
            public void onFailure(Throwable error, JSONArray errorResponse) {
                onFailure(error, (JSONObject) null);
            }
        });
    }

    /**
     * 用授权码获取微信的access token，再获取用户信息
     */
    @Override
    public void getWeChatAccessToken(final Context context,
                                     final int connectId, String appId, String appSecret, String code) {
        // Trades the given authorization code for an access token and then fetches the profile.
        // Failures at this stage only close the dialog and show a toast, without registering.
        if (mIView != null) {
            mIView.showDialog("正在登录");
        }
        HttpAsyncClient client = new HttpAsyncClient();
        client.setTimeout(25000);
        HttpParams params = new HttpParams();
        params.put("appid", appId);
        params.put("secret", appSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        client.get("https://api.weixin.qq.com/sns/oauth2/access_token", params, new JsonHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // All five keys are required; a missing one closes the dialog and shows an
                    // error toast.
                    String accessToken = jsonObject.getString("access_token");
                    String refreshToken = jsonObject.getString("refresh_token");
                    String openid = jsonObject.getString("openid");
                    String scope = jsonObject.getString("scope");
                    long expiresIn = jsonObject.getLong("expires_in");
                    // Unlike the other providers, the refresh token and scope here come from the
                    // server response.
                    OAuthInfo info = new OAuthInfo(String.valueOf(connectId), openid, accessToken, refreshToken, expiresIn, scope);
                    getWeChatUserInfo(context, info);
                    LogUtil.e(TAG, "openid:" + openid + ",scope:" + scope);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "parsing json error!");
                    if (mIView != null) {
                        mIView.closeDialog();
                        mIView.showToast("获取授权错误");
                    }
                }
            }

            @Override
            public void onSuccess(JSONArray response) {
                onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
            }

            @Override
            public void onFailure(Throwable error, JSONObject errorResponse) {
                if (mIView != null) {
                    mIView.closeDialog();
                    mIView.showToast("获取授权错误");
                }
            }

            @Override
            public void onFailure(Throwable error, JSONArray errorResponse) {
                onFailure(error, (JSONObject) null);
            }
        });
    }

    /**
     * The openid and token obtained by getWeChatAccessToken select the profile to fetch.
     */
    @Override
    public void getWeChatUserInfo(final Context context, final OAuthInfo oAuthInfo) {
        HttpAsyncClient client = new HttpAsyncClient();
        client.setTimeout(25000);
        HttpParams params = new HttpParams();
        params.put("openid", oAuthInfo.openId);
        params.put("access_token", oAuthInfo.accessToken);
        client.get("https://api.weixin.qq.com/sns/userinfo", params, new JsonHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // An errcode field marks a failed lookup and falls back to
                    // registerExtWithoutName.
                    if (!response.has("errcode")) {
                        String nickName = response.getString("nickname"); // utf-8
                        int gender = response.getInt("sex"); // 0 未知，1 男，2 女
                        int gen = 0;
                        // sex 1 gives 0 and every other value gives 1, e.g. sex 0 or 2 both map to
                        // 1.
                        if (gender != 1) {
                            gen = 1;
                        }
                        String portrait = response.getString("headimgurl"); // 图像
                        // For WeChat the unionid, not the openid, is sent as unionId; a missing
                        // unionid throws and falls back to registering without a name.
                        String unionID = response.getString("unionid");
                        registerExt(context, oAuthInfo, unionID, nickName, gen, portrait);
                    } else {
                        registerExtWithoutName(context, "wx", oAuthInfo);
                    }
                } catch (JSONException e) {
                    registerExtWithoutName(context, "wx", oAuthInfo);
                }
            }

            @Override
            public void onSuccess(JSONArray response) {
                onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
            }

            @Override
            public void onFailure(Throwable error, JSONObject errorResponse) {
                registerExtWithoutName(context, "wx", oAuthInfo);
            }

            @Override
            public void onFailure(Throwable error, JSONArray errorResponse) {
                onFailure(error, (JSONObject) null);
            }
        });
    }

    /**
     * 验证新浪返回参数
     *
     * @param response (sina weibo's response)
     */
    private boolean checkResponse(JSONObject response) throws JSONException {
        boolean isSuccess = true;
        // Only the presence of error_code counts; its value is not read.
        if (response.has("error_code")) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 验证qq返回参数
     *
     * @param response (qq's response)
     */
    private boolean checkResponseQQ(JSONObject response) throws JSONException {
        // getInt throws when ret is missing, and the caller treats that like a failed lookup.
        if (response.getInt("ret") != 0) {
            LogUtil.e(TAG, "error_code:" + response.getInt("ret") + response.getString("msg"));
            return false;
        }
        return true;
    }

    /**
     * 第三方登陆不存在昵称则给定默认名称
     */
    private void registerExtWithoutName(Context context, String tag, OAuthInfo oAuthInfo) {
        // The user sees an error toast, but registration still goes ahead with an empty unionId
        // and portrait, gender 0 and a generated nickname.
        mIView.closeDialog();
        mIView.showToast("获取信息错误");
        // The nickname is the tag, an underscore and the timestamp from index 7 on; e.g. a
        // 13-digit value 1234567890123 gives wb_890123.
        registerExt(context, oAuthInfo, "", tag + "_" + String.valueOf(System.currentTimeMillis()).substring(7), 0, "");
    }

    // 用第三方授权信息注册或登录
    private void registerExt(Context context, OAuthInfo oAuthInfo, String openID, String nickName, int gender, String portrait) {
        // Sends the third-party token to the server to register or log in; the reply is handled in
        // callBack under registerExt.
        UserService service = new UserServiceImpl(context);
        User currentUser = service.getCurrentUser();
        String token = currentUser.getToken();

        long curTime = System.currentTimeMillis();
        // expireIn is in seconds and becomes an absolute millisecond time, e.g. an expireIn of
        // 7200 adds 7,200,000 to the current time.
        long expireTime = curTime + oAuthInfo.expireIn * 1000;

        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", token));
        parameters.add(new RequestParameter("accessToken", oAuthInfo.accessToken));
        parameters.add(new RequestParameter("extUserId", oAuthInfo.openId));
        parameters.add(new RequestParameter("unionId", openID));
        parameters.add(new RequestParameter("expireTime", expireTime + ""));
        parameters.add(new RequestParameter("timeStamp", curTime + ""));
        // The OAuthInfo itself is changed, so the rewritten connect id stays with it afterwards; a
        // non-numeric id is left as it is after its stack trace is printed.
        try {
            // 104 按 103 上报
            if (Integer.parseInt(oAuthInfo.connectId) == 104) {
                oAuthInfo.connectId = String.valueOf(103);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        parameters.add(new RequestParameter("connectId", oAuthInfo.connectId));
        parameters.add(new RequestParameter("nickname", nickName));
        parameters.add(new RequestParameter("gendar", String.valueOf(gender)));
        parameters.add(new RequestParameter("portrait", portrait));
        service.registerExt(parameters, handler);
    }

    @Override
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Does nothing until weChatLogin has created the WeChat API.
        if (weChatApi != null)
            weChatApi.handleIntent(intent, handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the SDK of the last login started; WeChat has no branch here because its
        // result arrives through its own activity.
        if (currentConnectId == 101) {
            if (weiboAPI != null) {
                weiboAPI.authorizeCallback(mIView.getActivity(), requestCode, resultCode, data);
            }
        }
        if (currentConnectId == 102) {
            if (mTencent != null) {
                // Uses the listener that qqLogin saved on mInstance.
                Tencent.onActivityResultData(requestCode, resultCode, data, mInstance.connectTencentListener);
            }
        }
    }

    @Override
    public void onStop() {
        // Only the wait dialog is hidden; the login dialog is left to the callbacks.
        if (mIView != null)
            mIView.hideWaitDialog();

    }

    @Override
    public void onDestroy() {
        // Removing all queued messages and setting mInstance to null together ensure that no reply
        // reaches callBack after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        weChatApi = null;
        mTencent = null;
        mInstance = null;
    }

    /**
     * QQ登陆监听类
     */
    class ConnectTencentListener extends DefaultUiListener {

        /**
         * The connect id captured in qqLogin becomes the OAuthInfo connect id.
         */
        private Context context;
        private int connectId;

        private ConnectTencentListener(Context context, int connectId) {
            this.context = context;
            this.connectId = connectId;
        }

        @Override
        public void onComplete(Object response) { // 授权成功
            // The QQ SDK hands over the authorization result as a JSONObject.
            JSONObject values = (JSONObject) response;
            doComplete(values);
        }

        private void doComplete(JSONObject values) {
            try {
                if (mIView == null)
                    return;
                // The login dialog opens only here, after authorization, and stays up through the
                // profile lookup; a missing access_token, openid or expires_in ends with an error
                // toast and no lookup.
                mIView.showDialog("正在登录");
                String accessToken = values.getString("access_token");
                String openid = values.getString("openid");
                long expiresIn = values.getLong("expires_in");

                OAuthInfo oAuthInfo = new OAuthInfo(String.valueOf(connectId), openid, accessToken, "", expiresIn, "get_user_info,get_simple_userinfo,add_share,add_t");

                getQQUserInfo(context, oAuthInfo);
            } catch (JSONException e) {
                LogUtil.e(TAG, "解析json错误:", e);
                mIView.showToast("授权失败");
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError e) { // 授权失败
            // Logs the SDK error code and message and shows a toast; no dialog has been opened
            // before this point.
            LogUtil.e(TAG, "qq author error code:" + e.errorCode + ",msg:" + e.errorMessage);
            mIView.showToast("授权失败");
        }

        @Override
        public void onCancel() {
            // A cancel is only logged; no dialog has been opened yet.
            LogUtil.e(TAG, "取消登录");
        }
    }
}
