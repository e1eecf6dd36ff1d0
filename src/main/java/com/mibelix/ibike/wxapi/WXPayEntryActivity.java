package com.mibelix.ibike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen for payment: WeChat opens it with its answer, which goes on to the
 * screen that made the request (it sets wxPayHandler before it asks).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static IWXAPIEventHandler wxPayHandler;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (wxPayHandler != null) {
            wxPayHandler.onReq(req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (wxPayHandler != null) {
            wxPayHandler.onResp(resp);
        }
        finish();
    }
}
