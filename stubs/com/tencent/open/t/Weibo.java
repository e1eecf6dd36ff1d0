// Stand-in for the Tencent QQ open SDK (not served): QQ sign-in and sharing are not available here.
// The old Tencent Weibo share API.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class Weibo {
    public Weibo(Context context, QQToken token) {
    }

    public void sendText(String content, IUiListener listener) {
        Tencent.reportNotAvailable(listener);
    }

    public void sendPicText(String content, String picturePath, IUiListener listener) {
        Tencent.reportNotAvailable(listener);
    }
}
