// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in and sharing are not available here, so no one is signed in and nothing is shared.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/** Makes the IWBAPI: sign-in reports an error; a share sends nothing, so no result comes back. */
public final class WBAPIFactory {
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
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
            }
        };
    }
}
