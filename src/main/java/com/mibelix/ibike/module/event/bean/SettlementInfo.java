/*
 * Carries an event's settlement summary (fee in fen, paid and total order counts, the paid sum,
 * and whether settlement is done or allowed) and can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must write and read the
 * same fields in the same order and types. CREATOR is how Android rebuilds an instance from a
 * parcel, and the no-argument constructor is the one SettlementInfoCreator uses before filling
 * fields from JSON.
 */
package com.mibelix.ibike.module.event.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SettlementInfo implements Parcelable{

    private String isSettlemented;//是否已经结算（-1 ：未结算，1-：已结算）
    private long costFen; //活动费用
    private String canSettlement; //是否可以结算
    private long payedOrderCount; //报名费已支付（实际结算）人数（order count）
    private long sumTotalFee; //报名费已支付总数及红包支付总数（结算的总金额）
    private String canSettlementInfo; //结算需要的must condition, 为空的时候表示可以结算，不为空的时候显示结算需要的条件（还差多少条骑行记录，还差多少天，等等）
    private long orderCount; //订单总数量，包括已支付及未支付的订单
    /**
     * Leaves the long fields at 0 and the String fields null until the setters run.
     */
    public SettlementInfo() {
    }

    public String getIsSettlemented() {
        return isSettlemented;
    }

    public void setIsSettlemented(String isSettlemented) {
        this.isSettlemented = isSettlemented;
    }

    public long getCostFen() {
        return costFen;
    }

    public void setCostFen(long costFen) {
        this.costFen = costFen;
    }

    public String getCanSettlement() {
        return canSettlement;
    }

    public void setCanSettlement(String canSettlement) {
        this.canSettlement = canSettlement;
    }

    public long getPayedOrderCount() {
        return payedOrderCount;
    }

    public void setPayedOrderCount(long payedOrderCount) {
        this.payedOrderCount = payedOrderCount;
    }

    public long getSumTotalFee() {
        return sumTotalFee;
    }

    public void setSumTotalFee(long sumTotalFee) {
        this.sumTotalFee = sumTotalFee;
    }

    public String getCanSettlementInfo() {
        return canSettlementInfo;
    }

    public void setCanSettlementInfo(String canSettlementInfo) {
        this.canSettlementInfo = canSettlementInfo;
    }

    public long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(long orderCount) {
        this.orderCount = orderCount;
    }

    @Override
    public String toString() {
        return "SettlementInfo{" +
                "isSettlemented='" + isSettlemented + '\'' +
                ", costFen=" + costFen +
                ", canSettlement='" + canSettlement + '\'' +
                ", payedOrderCount=" + payedOrderCount +
                ", sumTotalFee=" + sumTotalFee +
                ", canSettlementInfo='" + canSettlementInfo + '\'' +
                ", orderCount=" + orderCount +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order is String, long, String, long, long, String, long, and the Parcel
        // constructor reads exactly this sequence. Adding or moving a field needs the same change
        // there, or values land in the wrong fields. writeString accepts null, and readString
        // gives it back as null.
        dest.writeString(isSettlemented);
        dest.writeLong(costFen);
        dest.writeString(canSettlement);
        dest.writeLong(payedOrderCount);
        dest.writeLong(sumTotalFee);
        dest.writeString(canSettlementInfo);
        dest.writeLong(orderCount);

    }

    /**
     * Reached through CREATOR; reads the fields back in writeToParcel's order.
     */
    protected SettlementInfo(Parcel in) {
        this.isSettlemented = in.readString();
        this.costFen = in.readLong();
        this.canSettlement = in.readString();
        this.payedOrderCount = in.readLong();
        this.sumTotalFee = in.readLong();
        this.canSettlementInfo = in.readString();
        this.orderCount = in.readLong();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and final under that name.
     */
    public static final Creator<SettlementInfo> CREATOR = new Creator<SettlementInfo>() {
        @Override
        public SettlementInfo createFromParcel(Parcel source) {
            return new SettlementInfo(source);
        }

        @Override
        public SettlementInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a parcel holds an array
            // of these objects.
            return new SettlementInfo[size];
        }
    };
}
