/*
 * Stores a Weibo Oauth2AccessToken as three preference values and rebuilds a token from them. The
 * expiry is kept as an absolute time in milliseconds and turned back into seconds remaining on
 * read.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo session (uid, access token, expiry) in preferences between runs. readAccessToken
 * never returns null: with nothing kept the token is empty and not valid.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing; apply saves in the background without blocking
        // the caller.
        if (context == null || token == null) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getAccessToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = prefs(context);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, pref.getString(KEY_UID, ""));
        bundle.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        // The token wants seconds left, so an expiry one hour ahead gives "3600"; with nothing
        // stored, the default 0 gives a negative count.
        long left = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000L;
        bundle.putString("expires_in", String.valueOf(left));
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        return token != null ? token : new Oauth2AccessToken();
    }

    public static void clear(Context context) {
        // Removes every value in this preference file, not only the three keys above.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
    }
}
