// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in is refused; a share through IWBAPI is taken as the installed client takes it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** The old (3.x/4.x) share API. */
public interface IWeiboShareAPI {
    boolean registerApp();

    /** False: the request was not sent; the listener is told why. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                        String token, WeiboAuthListener listener);
}
