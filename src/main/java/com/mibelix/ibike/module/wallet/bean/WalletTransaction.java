/*
 * Holds one wallet ledger entry: the wallet id, time, mem and two description strings, plus an int
 * code, balances before and after, an amount in fen and an entry id. WalletTransactionCreator
 * fills it from JSON, and WalletTransactionsAdapter reads the code description, time and amount to
 * draw a row. As a Parcelable, it copies its ten fields through writeToParcel and the Parcel
 * constructor in one fixed order: strings first, then the int, then the longs.
 */
package com.mibelix.ibike.module.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包交易信息
 */
public class WalletTransaction implements Parcelable{

    private String walletId;
    /**
     * Kept as the string received from JSON and shown unchanged by the adapter; it is not parsed
     * into a date.
     */
    private String transactionTime;
    private String mem;
    /**
     * Filled from the JSON key transactionDesc and shown as the description text of a row.
     */
    private String transactionCodeDesc;
    /**
     * WalletTransactionCreator does not set this field, so it stays null after parsing.
     */
    private String transactionDesc;

    private int transactionCode;
    /**
     * Balances and the amount are whole fen; the adapter divides the amount by 100 only for
     * display.
     */
    private long preBalanceFen;
    private long transactionAmountFen;
    private long postBalanceFen;//交易后余额
    private long walletTransactionId;

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public String getTransactionCodeDesc() {
        return transactionCodeDesc;
    }

    public void setTransactionCodeDesc(String transactionCodeDesc) {
        this.transactionCodeDesc = transactionCodeDesc;
    }

    public String getTransactionDesc() {
        return transactionDesc;
    }

    public void setTransactionDesc(String transactionDesc) {
        this.transactionDesc = transactionDesc;
    }

    public int getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(int transactionCode) {
        this.transactionCode = transactionCode;
    }

    public long getPreBalanceFen() {
        return preBalanceFen;
    }

    public void setPreBalanceFen(long preBalanceFen) {
        this.preBalanceFen = preBalanceFen;
    }

    public long getTransactionAmountFen() {
        return transactionAmountFen;
    }

    public void setTransactionAmountFen(long transactionAmountFen) {
        this.transactionAmountFen = transactionAmountFen;
    }

    public long getPostBalanceFen() {
        return postBalanceFen;
    }

    public void setPostBalanceFen(long postBalanceFen) {
        this.postBalanceFen = postBalanceFen;
    }

    public long getWalletTransactionId() {
        return walletTransactionId;
    }

    public void setWalletTransactionId(long walletTransactionId) {
        this.walletTransactionId = walletTransactionId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout. The Parcel constructor must read the same ten values
        // with the same types in the same order, so a new field goes at the same position in both.
        dest.writeString(this.walletId);
        dest.writeString(this.transactionTime);
        dest.writeString(this.mem);
        dest.writeString(this.transactionCodeDesc);
        dest.writeString(this.transactionDesc);
        // transactionCode is the only int, written between the strings and the longs, and must be
        // read back with readInt at that same point.
        dest.writeInt(this.transactionCode);
        dest.writeLong(this.preBalanceFen);
        dest.writeLong(this.transactionAmountFen);
        dest.writeLong(this.postBalanceFen);
        dest.writeLong(this.walletTransactionId);
    }

    /**
     * Empty constructor used by WalletTransactionCreator before it fills the fields through
     * setters.
     */
    public WalletTransaction() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; writeString and readString
     * carry a null string through as null.
     */
    protected WalletTransaction(Parcel in) {
        this.walletId = in.readString();
        this.transactionTime = in.readString();
        this.mem = in.readString();
        this.transactionCodeDesc = in.readString();
        this.transactionDesc = in.readString();
        this.transactionCode = in.readInt();
        this.preBalanceFen = in.readLong();
        this.transactionAmountFen = in.readLong();
        this.postBalanceFen = in.readLong();
        this.walletTransactionId = in.readLong();
    }

    /**
     * Required by Parcelable: Android looks up this static field by name to rebuild
     * WalletTransaction objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WalletTransaction> CREATOR = new Parcelable.Creator<WalletTransaction>() {
        @Override
        public WalletTransaction createFromParcel(Parcel source) {
            return new WalletTransaction(source);
        }

        @Override
        public WalletTransaction[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new WalletTransaction[size];
        }
    };
}
