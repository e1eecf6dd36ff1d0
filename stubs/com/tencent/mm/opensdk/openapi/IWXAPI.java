// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, served, but its classes
// fail the JVM bytecode verifier under Robolectric): WeChat is not available here, so no sign-in or
// share request is sent and no payment is made; a payment request is answered unpaid (issue 33).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    /** False: WeChat is not installed here. */
    boolean isWXAppInstalled();

    /** The installed WeChat's API level; 0 when WeChat is not available. */
    int getWXAppSupportAPI();

    /** False: the request was not handed to WeChat; a PayReq is answered unpaid through the pay entry screen (issue 33). */
    boolean sendReq(BaseReq req);

    /** False: the intent came from no WeChat request; a pay answer goes to the handler's onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
