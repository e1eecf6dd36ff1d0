/*
 * Connects the current user to QQ through the Tencent SDK and stores the resulting binding. init,
 * or getApiClient on first use, creates the shared Tencent instance that connect and callback rely
 * on, so one of them has to run first. connect either restores a stored, unexpired binding with
 * connect id 102 into the SDK, or starts an SDK login whose QQUIListener saves the returned token
 * as a new binding. BlackBirdHandler separately reads a server reply and stores the user and
 * bindings it lists.
 */
package com.mibelix.ibike.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQApiMananger implements ApiManager {
    private String connectType = "share";

    /**
     * The activity serves both as the host for the SDK login and as the context for user lookups
     * and storage.
     */
    private Activity activity;
    private Tencent mTencent;

    public QQApiMananger(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init() {
        // The third argument gives the SDK the app's file provider authority.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext(), "com.mibelix.ibike.fileprovider");
    }

    @Override
    public boolean shareMessage() {
        return false;
    }

    @Override
    public Object getApiClient() {
        // The client is created lazily, so callers of this method do not need to call init first.
        if (mTencent == null)
            init();
        return mTencent;
    }

    @Override
    public void callback(int requestCode, int resultCode, Intent data,
                         IUiListener uiListener) {
        // Before init there is no client, and the result is dropped without notifying uiListener.
        if (mTencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);

    }


    @Override
    public void connect(ApiListener listener) {

        // The current user and its bindings come from UserServiceImpl. That user must exist, since
        // its exts list is read directly.
        UserServiceImpl userService = new UserServiceImpl(activity);
        User currentUser = userService.getCurrentUser();
        List<ExtInfo> exts = currentUser.getExts();
        ExtInfo targetExt = null;
        // Reuse a still valid QQ binding (connect id 102) instead of logging in again
        for (int i = 0; i < exts.size(); i++) {
            ExtInfo extInfo = exts.get(i);
            int connectId = extInfo.getConnectId();
            long expireTime = extInfo.getExpireTime();
            long currentTime = System.currentTimeMillis();
            // expireTime is compared with currentTimeMillis, so it is held in milliseconds since
            // the epoch. For example, a binding that expired a minute ago is skipped, and a login
            // follows.
            if (connectId == 102 && currentTime < expireTime) {
                targetExt = extInfo;
                break;
            }
        }

        if (targetExt != null) {
            mTencent.setOpenId(targetExt.getExtUserId());
            // The SDK takes the lifetime as seconds in text form, so the time left until the
            // stored expireTime is passed.
            mTencent.setAccessToken(targetExt.getAccessToken(),
                    String.valueOf((targetExt.getExpireTime() - System.currentTimeMillis()) / 1000));
            // A restored binding reports success with null, whereas a fresh login passes the
            // activity from doComplete.
            listener.success(null);

        } else {
            // The scope string lists the permissions requested. The listener wraps the caller's
            // ApiListener so that cancel, error and completion all reach it.
            mTencent.login(activity, "get_user_info,get_simple_userinfo,add_share,add_t", new QQUIListener(listener));
        }


    }

    @Override
    public void callback(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Adapts the SDK's login callbacks to the ApiListener given to connect.
     */
    class QQUIListener implements IUiListener {

        ApiListener listener;

        public QQUIListener(ApiListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel() {
            listener.cancel();

        }

        @Override
        public void onComplete(Object response) {
            // The SDK's completion response is cast to a JSON object holding the token fields.
            JSONObject obj = (JSONObject) response;

            doComplete(obj);

        }


        @Override
        public void onError(UiError e) {
            listener.error(e);
        }

        protected void doComplete(JSONObject values) {
            try {
                String token = values.getString("access_token");
                String openId = values.getString("openid");
                // expires_in is in seconds. Multiplying by 1000 puts expireTime in the same
                // milliseconds that connect compares against; for example, 7776000 s is added as
                // 7,776,000,000 ms.
                long ttl = values.getLong("expires_in");
                long expireTime = System.currentTimeMillis() + ttl * 1000;
                // The new binding takes the current user's clientid and connect id 102, so the
                // next connect call finds and reuses it until it expires.
                UserManager userManager = new UserManager(activity);
                User currentUser = userManager.getCurrentUser();
                ExtInfo extInfo = new ExtInfo();
                extInfo.setAccessToken(token);
                extInfo.setConnectId(102);
                extInfo.setClientid(currentUser.getClientid());
                extInfo.setExtUserId(openId);
                extInfo.setExpireTime(expireTime);
                userManager.addOrUpdateExtUser(extInfo);
                listener.success(activity);

            } catch (JSONException e) {
                // If access_token, openid or expires_in is missing, getString or getLong throws,
                // so nothing is stored and the caller gets the error.
                listener.error(e);
            }

        }

        @Override
        public void onWarning(int code) {

        }

    }

    class BlackBirdHandler extends Handler {
        private ApiListener listener;

        public BlackBirdHandler(ApiListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must hold the server reply as a JSON string carrying status and func.
            String result = (String) msg.obj;
            try {

                JSONObject infoObject = new JSONObject(result);
                String status = infoObject.getString("status");
                String func = infoObject.getString("func");
                if ("ok".equals(status)) {
                    // registerExt replaces the stored user with the one in the reply, keeping only
                    // the current clientid, and then saves every binding listed under ext.
                    if ("registerExt".equals(func)) {

                        JSONObject userObject = infoObject.getJSONObject("user");
                        UserServiceImpl userService = new UserServiceImpl(activity);
                        User currentUser = userService.getCurrentUser();
                        User newUser = new User(userObject);
                        newUser.setClientid(currentUser.getClientid());
                        long accountId = userObject.getLong("accountId");
                        String nickname = userObject.getString("nickname");
                        String userId = userObject.getString("userId");
                        String portrait = userObject.getString("portrait");
                        JSONObject cityObject = userObject.getJSONObject("city");
                        int cityId = cityObject.getInt("cityId");
                        String cityName = cityObject.getString("cityName");
                        newUser.setAccountid(accountId);
                        newUser.setNickname(nickname);
                        newUser.setUsername(userId);
                        // The stored password is cleared to an empty string.
                        newUser.setPassword("");
                        newUser.setPortrait(portrait);
                        newUser.setCityId(cityId);
                        newUser.setCityName(cityName);
                        UserManager manager = new UserManager(activity);
                        manager.update(newUser);

                        List<ExtInfo> extInfos = newUser.getExts();
                        JSONArray extJsonArray = infoObject.getJSONArray("ext");
                        // Each ext entry gives connectId, openId, accessToken and expireTime.
                        // Every entry is added to the user's list and saved through
                        // addOrUpdateExtUser.
                        for (int i = 0; i < extJsonArray.length(); i++) {
                            JSONObject extJsonObject = extJsonArray.getJSONObject(i);
                            int connectId = extJsonObject.getInt("connectId");
                            String extUserId = extJsonObject.getString("openId");
                            String accessToken = extJsonObject.getString("accessToken");
                            long expireTime = extJsonObject.getLong("expireTime");
                            ExtInfo extInfo = new ExtInfo();
                            extInfo.setAccessToken(accessToken);
                            extInfo.setConnectId(connectId);
                            extInfo.setClientid(newUser.getClientid());
                            extInfo.setExtUserId(extUserId);
                            extInfo.setExpireTime(expireTime);
                            extInfos.add(extInfo);
                            manager.addOrUpdateExtUser(extInfo);
                        }
                        listener.success(null);

                    } else if ("connect".equals(func)) {
                        // The user object is read only so that a reply without it throws and is
                        // reported as an error; its contents are not used.
                        infoObject.getJSONObject("user");
                        UserServiceImpl userService = new UserServiceImpl(activity);
                        User currentUser = userService.getCurrentUser();

                        List<ExtInfo> extInfos = currentUser.getExts();
                        JSONArray extJsonArray = infoObject.getJSONArray("ext");
                        UserManager manager = new UserManager(activity);
                        for (int i = 0; i < extJsonArray.length(); i++) {
                            JSONObject extJsonObject = extJsonArray.getJSONObject(i);
                            int connectId = extJsonObject.getInt("connectId");
                            String extUserId = extJsonObject.getString("openId");
                            String accessToken = extJsonObject.getString("accessToken");
                            long expireTime = extJsonObject.getLong("expireTime");
                            ExtInfo extInfo = new ExtInfo();
                            extInfo.setAccessToken(accessToken);
                            extInfo.setConnectId(connectId);
                            extInfo.setClientid(currentUser.getClientid());
                            extInfo.setExtUserId(extUserId);
                            extInfo.setExpireTime(expireTime);
                            extInfos.add(extInfo);
                            manager.addOrUpdateExtUser(extInfo);

                        }
                        listener.success(null);

                    }

                } else {
                    // A status other than "ok" reports an error with null. An "ok" status with any
                    // other func does not call the listener at all.
                    listener.error(null);

                }
            } catch (JSONException e) {
                listener.error(e);

            }
        }

    }
}
