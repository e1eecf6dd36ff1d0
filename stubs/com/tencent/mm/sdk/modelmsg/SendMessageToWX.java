// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served; the app also uses the
// WeChat OpenSDK, stubbed as com.tencent.mm.opensdk): WeChat is not available here, so nothing is sent, no
// payment is made and no response comes back.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
