// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served; the app also uses the
// WeChat OpenSDK, stubbed as com.tencent.mm.opensdk): WeChat is not available here, so nothing is sent, no
// payment is made and no response comes back.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
