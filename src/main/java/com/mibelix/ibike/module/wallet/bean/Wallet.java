package com.mibelix.ibike.module.wallet.bean;

public class Wallet {
	private String bindPhone;
	private long cashBalanceFen;
	private int externalAccountType;
	private String hasPassword;
	private long refId;
	private String walletId;
	private int walletType;

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public long getCashBalanceFen() {
		return cashBalanceFen;
	}

	public void setCashBalanceFen(long cashBalanceFen) {
		this.cashBalanceFen = cashBalanceFen;
	}

	public int getExternalAccountType() {
		return externalAccountType;
	}

	public void setExternalAccountType(int externalAccountType) {
		this.externalAccountType = externalAccountType;
	}

	public String getHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(String hasPassword) {
		this.hasPassword = hasPassword;
	}

	public long getRefId() {
		return refId;
	}

	public void setRefId(long refId) {
		this.refId = refId;
	}

	public String getWalletId() {
		return walletId;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public int getWalletType() {
		return walletType;
	}

	public void setWalletType(int walletType) {
		this.walletType = walletType;
	}
}
