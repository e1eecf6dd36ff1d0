// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served; the app also uses the
// WeChat OpenSDK, stubbed as com.tencent.mm.opensdk): WeChat is not available here, so nothing is sent, no
// payment is made and no response comes back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
