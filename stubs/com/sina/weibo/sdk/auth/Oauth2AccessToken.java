// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in is refused; a share through IWBAPI is taken as the installed client takes it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A Weibo session read from an authorization result (uid, access_token, expires_in seconds). */
public class Oauth2AccessToken {
    private String uid = "";
    private String accessToken = "";
    private long expiresTime;

    /** Null when the bundle holds no access token. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("access_token"))) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.uid = bundle.getString("uid", "");
        token.accessToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        try {
            token.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            token.expiresTime = 0;
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
