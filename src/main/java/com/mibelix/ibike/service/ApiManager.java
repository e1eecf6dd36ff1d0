package com.mibelix.ibike.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.IUiListener;

/**
 * One sign-in and share platform (QQ, Weibo, WeChat): init() makes its client, getApiClient()
 * hands it out (made on first use), connect() signs in or reuses a stored binding and reports
 * to the ApiListener, callback() passes an activity result on to the platform.
 */
public interface ApiManager {

    /** The Weibo client's package. */
    String WEIBO_PACKAGE = "com.sina.weibo";

    void init();

    Object getApiClient();

    void callback(int requestCode, int resultCode, Intent data);

    void callback(int requestCode, int resultCode, Intent data, IUiListener listener);

    boolean shareMessage();

    void connect(ApiListener listener);

    /** The Weibo API for signing in and sharing from this activity. */
    static IWBAPI getWeiboShareApi(Activity activity) {
        return WBAPIFactory.createWBAPI(activity);
    }

    /** Whether the Weibo client is installed. */
    static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
