// Stand-in for the WeChat OpenSDK's pay answer: WeChat Pay isn't available here, so the
// WXAPIFactory stand-in answers every PayReq with this, unpaid (errCode ERR_USER_CANCEL).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
