// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in is refused; a share through IWBAPI is taken as the installed client takes it.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the IWBAPI: sign-in reports an error; a share is kept and handed to the Weibo client's
 * share screen, whose result (done) the activity's onActivityResult passes to doResultIntent.
 */
public final class WBAPIFactory {
    private static final String ERR_CODE = "_weibo_resp_errcode";
    private static final int SHARE_REQUEST = 10001;

    /** The shares Weibo was handed, oldest first. */
    public static final List<WeiboMultiMessage> SHARED = new CopyOnWriteArrayList<>();

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                listener.onError(new UiError(-1, "Weibo is not available", null));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                SHARED.add(message);
                // The client's share screen, which returns its answer (0: done) as the activity's result.
                activity.startActivityForResult(new Intent("com.sina.weibo.sdk.action.SHARE").setPackage("com.sina.weibo")
                        .putExtra(ERR_CODE, 0), SHARE_REQUEST);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (data == null || !data.hasExtra(ERR_CODE)) return; // not Weibo's answer
                int code = data.getIntExtra(ERR_CODE, 2);
                if (code == 0) callback.onComplete();
                else if (code == 1) callback.onCancel();
                else callback.onError(new UiError(code, "Weibo share failed", null));
            }
        };
    }
}
