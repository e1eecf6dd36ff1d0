// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served; the app also uses the
// WeChat OpenSDK, stubbed as com.tencent.mm.opensdk): WeChat is not available here, so nothing is sent, no
// payment is made and no response comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False: the request was not handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** False: the intent came from no WeChat request. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** The installed WeChat's API level; 0 when WeChat is not available. */
    int getWXAppSupportAPI();
}
