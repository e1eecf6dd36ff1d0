/*
 * Holds six public fields of OAuth credential data. The no-argument constructor leaves every field
 * null, and the six-argument one copies each argument into the field of the same name.
 */
package com.mibelix.ibike.entity;

public class OAuthInfo {
	public String connectId;
	public String openId;
	public String accessToken;
	public String refreshToken;
	public Long expireIn;
	public String scope;

	public OAuthInfo() {}

	public OAuthInfo(String connectId, String openId, String accessToken,
			String refreshToken, Long expireIn, String scope) {
		super();
		this.connectId = connectId;
		this.openId = openId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expireIn = expireIn;
		this.scope = scope;
	}

}
