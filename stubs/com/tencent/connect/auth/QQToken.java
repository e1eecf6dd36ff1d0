// Stand-in for the Tencent QQ open SDK (not served): QQ sign-in is refused; a share is done.
package com.tencent.connect.auth;

/** The app id and the session the app hands over (open id, access token); nothing checks it. */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
