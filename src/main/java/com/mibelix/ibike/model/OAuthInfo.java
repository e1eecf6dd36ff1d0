/*
 * Mutable holder of OAuth token fields, all public. The empty constructor leaves every field null,
 * including expireIn, which is a boxed Long.
 */
package com.mibelix.ibike.model;

public class OAuthInfo {
	public String connectId;
	public String openId;
	public String accessToken;
	public String refreshToken;
	public Long expireIn;
	public String scope;

	public OAuthInfo() {
	}

	public OAuthInfo(String connectId, String openId, String accessToken, String refreshToken, Long expireIn, String scope) {
		this.connectId = connectId;
		this.openId = openId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expireIn = expireIn;
		this.scope = scope;
	}
}
