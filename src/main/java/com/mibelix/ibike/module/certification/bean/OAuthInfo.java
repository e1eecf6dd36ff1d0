/*
 * Plain holder for an OAuth login result: access and refresh tokens, expiry, scope, and the
 * connect and open ids. These are set through the full constructor or directly through the public
 * fields.
 */
package com.mibelix.ibike.module.certification.bean;

public class OAuthInfo {
    public String accessToken;
    public String refreshToken;
    public Long expireIn;
    public String scope;
    public String connectId;
    public String openId;

    public OAuthInfo() { }

    public OAuthInfo(String connectId, String openId, String accessToken, String refreshToken, Long expireIn, String scope) {
        this.connectId = connectId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.scope = scope;
    }
}
