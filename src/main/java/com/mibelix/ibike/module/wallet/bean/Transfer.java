/*
 * Holds one transfer record: ids, a status, a transaction code, an account type, an amount in fen
 * and a subject. TransferCreator fills it from JSON through the setters. Being Parcelable, it is
 * flattened by writeToParcel and rebuilt by the Parcel constructor, which both handle the eight
 * fields in one fixed order. Android reaches that constructor through CREATOR.
 */
package com.mibelix.ibike.module.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 划账信息
 */
public class Transfer implements Parcelable {

    /**
     * TransferCreator sets this and the other numeric fields to -1 when their key is missing,
     * except accountId, which it never reads, so accountId stays 0.
     */
    private long transferId;
    private long accountId;
    private int transferStatus;
    private long transactionCode;
    private long peerAccountId;
    private long extAccountType;
    /**
     * A whole number of fen, so an amount of 12.50 is stored as 1250.
     */
    private long transferAmountFen;
    private String transferSubject;

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public long getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(long transactionCode) {
        this.transactionCode = transactionCode;
    }

    public long getPeerAccountId() {
        return peerAccountId;
    }

    public void setPeerAccountId(long peerAccountId) {
        this.peerAccountId = peerAccountId;
    }

    public long getExtAccountType() {
        return extAccountType;
    }

    public void setExtAccountType(long extAccountType) {
        this.extAccountType = extAccountType;
    }

    public long getTransferAmountFen() {
        return transferAmountFen;
    }

    public void setTransferAmountFen(long transferAmountFen) {
        this.transferAmountFen = transferAmountFen;
    }

    public String getTransferSubject() {
        return transferSubject;
    }

    public void setTransferSubject(String transferSubject) {
        this.transferSubject = transferSubject;
    }

    @Override
    public String toString() {
        // Debug text listing every field, with the subject wrapped in single quotes.
        return "Transfer{" +
                "transferId=" + transferId +
                ", accountId=" + accountId +
                ", transferStatus=" + transferStatus +
                ", transactionCode=" + transactionCode +
                ", peerAccountId=" + peerAccountId +
                ", extAccountType=" + extAccountType +
                ", transferAmountFen=" + transferAmountFen +
                ", transferSubject='" + transferSubject + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout, and the Parcel constructor must read the same types in
        // the same order. A field added here must be added at the same place there, or every later
        // field is read from the wrong bytes.
        dest.writeLong(this.transferId);
        dest.writeLong(this.accountId);
        // transferStatus is the one int among the longs, so it must be read back with readInt.
        dest.writeInt(this.transferStatus);
        dest.writeLong(this.transactionCode);
        dest.writeLong(this.peerAccountId);
        dest.writeLong(this.extAccountType);
        dest.writeLong(this.transferAmountFen);
        dest.writeString(this.transferSubject);
    }

    /**
     * Empty constructor used by TransferCreator, which then fills the fields through setters.
     */
    public Transfer() {
    }

    /**
     * Reads the fields back in exactly the order and types that writeToParcel wrote them.
     */
    protected Transfer(Parcel in) {
        this.transferId = in.readLong();
        this.accountId = in.readLong();
        this.transferStatus = in.readInt();
        this.transactionCode = in.readLong();
        this.peerAccountId = in.readLong();
        this.extAccountType = in.readLong();
        this.transferAmountFen = in.readLong();
        this.transferSubject = in.readString();
    }

    /**
     * Required by Parcelable: Android looks up this static field by name to rebuild Transfer
     * objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Transfer> CREATOR = new Parcelable.Creator<Transfer>() {
        @Override
        public Transfer createFromParcel(Parcel source) {
            return new Transfer(source);
        }

        @Override
        public Transfer[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Transfer[size];
        }
    };
}
