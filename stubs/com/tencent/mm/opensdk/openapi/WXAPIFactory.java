// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, served, but its classes
// fail the JVM bytecode verifier under Robolectric): WeChat answers as an installed client through the
// app's wxapi screens: a share is kept and done, a sign-in refused, a payment unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {
    private static final String COMMAND_TYPE = "_wxapi_command_type";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String PAY_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String AUTH_STATE = "_wxapi_sendauth_resp_state";
    /** The API level the installed WeChat reports: new enough for sessions and timeline. */
    private static final int SUPPORTED_API = 0x28000000;

    /** The shares WeChat was handed, oldest first. */
    public static final List<SendMessageToWX.Req> SHARED = new CopyOnWriteArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The appId and checkSignature arguments are ignored here, so no id or signature is ever
     * checked. registerApp accepts any id and unregisterApp does nothing, whereas the OpenSDK uses
     * these arguments.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                // This is fixed at true whether or not WeChat is on the device, whereas the
                // OpenSDK asks the package manager.
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return SUPPORTED_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // WeChat opens the app's entry screen with its answer: shares done, sign-ins refused, payments unpaid.
                Intent answer = new Intent().putExtra(COMMAND_TYPE, req.getType()).putExtra(TRANSACTION, req.transaction);
                if (req instanceof PayReq) {
                    answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(PAY_PREPAY_ID, ((PayReq) req).prepayId).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                } else if (req instanceof SendAuth.Req) {
                    answer.putExtra(AUTH_STATE, ((SendAuth.Req) req).state).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                } else if (req instanceof SendMessageToWX.Req) {
                    SHARED.add((SendMessageToWX.Req) req);
                    answer.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                } else {
                    return false;
                }
                if (answer.getComponent() == null) answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                context.startActivity(answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only the intents that sendReq above builds are turned into answers, since each
                // of them carries ERR_CODE. onReq is never called here.
                if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
                BaseResp resp;
                int type = intent.getIntExtra(COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    resp = new SendAuth.Resp();
                    ((SendAuth.Resp) resp).state = intent.getStringExtra(AUTH_STATE);
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    resp = new PayResp();
                    ((PayResp) resp).prepayId = intent.getStringExtra(PAY_PREPAY_ID);
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
