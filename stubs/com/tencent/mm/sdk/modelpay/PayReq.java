// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served; the app also uses the
// WeChat OpenSDK, stubbed as com.tencent.mm.opensdk): WeChat is not available here, so nothing is sent, no
// payment is made and no response comes back.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
