/*
 * A mutable holder of the wallet's fields that Android can flatten into a Parcel and rebuild.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order with matching types. CREATOR is the entry point Android calls to rebuild
 * single instances and arrays.
 */
package com.mibelix.ibike.module.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The user's wallet (balance in fen, password set "YES", bound phone), filled by WalletCreator and handed on in a Bundle. */
public class Wallet implements Parcelable {
	private String walletId;
	private int walletType;
	private long refId;
	private int externalAccountType;
	/**
	 * The amount in fen, one hundredth of a yuan. For example, 1250 is 12.50 yuan.
	 */
	private long cashBalanceFen;
	/**
	 * This is a String rather than a boolean, so callers compare it against text.
	 */
	private String hasPassword;
	private String bindPhone;

	public Wallet() {
	}

	/**
	 * Reads must follow writeToParcel exactly in order and type. A new field has to be added at
	 * the same position in both methods, or every later field is read from the wrong bytes.
	 */
	protected Wallet(Parcel in) {
		this.walletId = in.readString();
		this.walletType = in.readInt();
		this.refId = in.readLong();
		this.externalAccountType = in.readInt();
		this.cashBalanceFen = in.readLong();
		this.hasPassword = in.readString();
		this.bindPhone = in.readString();
	}

	/**
	 * Parcelable needs a public static field named CREATOR, which Android uses when it rebuilds a
	 * Wallet from a Bundle.
	 */
	public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
		@Override
		public Wallet createFromParcel(Parcel source) {
			return new Wallet(source);
		}

		@Override
		public Wallet[] newArray(int size) {
			return new Wallet[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format that the Parcel constructor reads back.
		dest.writeString(this.walletId);
		dest.writeInt(this.walletType);
		dest.writeLong(this.refId);
		dest.writeInt(this.externalAccountType);
		dest.writeLong(this.cashBalanceFen);
		dest.writeString(this.hasPassword);
		dest.writeString(this.bindPhone);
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

	public long getRefId() {
		return refId;
	}

	public void setRefId(long refId) {
		this.refId = refId;
	}

	public int getExternalAccountType() {
		return externalAccountType;
	}

	public void setExternalAccountType(int externalAccountType) {
		this.externalAccountType = externalAccountType;
	}

	public long getCashBalanceFen() {
		return cashBalanceFen;
	}

	public void setCashBalanceFen(long cashBalanceFen) {
		this.cashBalanceFen = cashBalanceFen;
	}

	public String getHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(String hasPassword) {
		this.hasPassword = hasPassword;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}
}
