// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, served, but its classes
// fail the JVM bytecode verifier under Robolectric): WeChat answers as an installed client: a share is
// done, a sign-in refused and a payment answered unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    /** True: WeChat answers as an installed client. */
    boolean isWXAppInstalled();

    /** The installed WeChat's API level, new enough for every request. */
    int getWXAppSupportAPI();

    /**
     * Hands the request to WeChat, which answers through the app's entry screen: a share is kept
     * (WXAPIFactory.SHARED) and done, a sign-in refused, a PayReq unpaid through the pay entry screen.
     */
    boolean sendReq(BaseReq req);

    /** False: the intent came from no WeChat request; WeChat's answer goes to the handler's onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
