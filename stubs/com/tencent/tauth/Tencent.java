// Stand-in for the Tencent QQ open SDK (not served): QQ takes a share as an installed client does and
// tells the listener it is done; nobody is signed in: login reports an error to its
// listener, and no activity result belongs to the SDK.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    /** The error code the stand-in reports: the SDK is not available. */
    private static final int ERROR_NOT_AVAILABLE = -6;

    /** The shares QQ was handed (the app's params), oldest first. */
    public static final List<Bundle> SHARED = new CopyOnWriteArrayList<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportNotAvailable(listener);
        return ERROR_NOT_AVAILABLE;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** QQ keeps the share and answers it done ({"ret":0}) to the listener, on the main thread. */
    public static void share(Bundle params, IUiListener listener) {
        SHARED.add(new Bundle(params));
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0))));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Tells the listener, on the main thread, that QQ is not available. */
    public static void reportNotAvailable(IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ is not available", null)));
        }
    }
}
