/*
 * A plain holder with no parsing or checks. clientid links the outside account to the local user's
 * clientid. The outside user id, access token and expiry are kept exactly as set, and this code
 * gives the expiry no unit.
 */
package com.mibelix.ibike.module.user.bean;

/** An outside sign-in (WeChat, QQ, Weibo...) attached to the local user by its clientid. */
public class ExtInfo {
	private int connectId;
	private long clientid;
	private String extUserId;
	private String accessToken;
	private long expireTime;

	public int getConnectId() {
		return connectId;
	}

	public void setConnectId(int connectId) {
		this.connectId = connectId;
	}

	public long getClientid() {
		return clientid;
	}

	public void setClientid(long clientid) {
		this.clientid = clientid;
	}

	public String getExtUserId() {
		return extUserId;
	}

	public void setExtUserId(String extUserId) {
		this.extUserId = extUserId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
