/*
 * Holds the price breakdown of an order before it is paid: list price, the separate reductions,
 * delivery fee, the amount still due and the coupon used. parsePreOrderInfo is the only builder
 * shown. It reads each key from a JSON response independently and uses 0 for any key that is
 * missing. The object is Serializable and only holds plain numbers, so it can be passed whole
 * between components.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderInfo implements Serializable {

    /**
     * Stored as an int, unlike the other reductions. org.json's getInt converts a fractional
     * number to int, so a value of 2.5 is kept as 2.
     */
    private int discountManual;  //折扣减免
    private double discountCouponOther; //优惠券其他减免
    private double listPrice;        //原价(不考虑红包、优惠券)
    /**
     * Read with getLong, so it holds a whole number and not a fractional amount.
     */
    private long creditUsed;       //红包减免

    private double duePayment;      //实际需要支付
    private double discountCoupon;  //优惠券减免
    private double deliveryFee;     //配送费
    /**
     * Left at 0 by the parser when the response names no coupon.
     */
    private long couponConsumeId;   //使用的优惠券ID


    public int getDiscountManual() {
        return discountManual;
    }

    public void setDiscountManual(int discountManual) {
        this.discountManual = discountManual;
    }

    public double getDiscountCouponOther() {
        return discountCouponOther;
    }

    public void setDiscountCouponOther(double discountCouponOther) {
        this.discountCouponOther = discountCouponOther;
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public long getCreditUsed() {
        return creditUsed;
    }

    public void setCreditUsed(long creditUsed) {
        this.creditUsed = creditUsed;
    }

    public double getDuePayment() {
        return duePayment;
    }

    public void setDuePayment(double duePayment) {
        this.duePayment = duePayment;
    }

    public double getDiscountCoupon() {
        return discountCoupon;
    }

    public void setDiscountCoupon(double discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public long getCouponConsumeId() {
        return couponConsumeId;
    }

    public void setCouponConsumeId(long couponConsumeId) {
        this.couponConsumeId = couponConsumeId;
    }

    @Override
    public String toString() {
        return "PreOrderInfo{" +
                "discountManual=" + discountManual +
                ", discountCouponOther=" + discountCouponOther +
                ", listPrice=" + listPrice +
                ", creditUsed=" + creditUsed +
                ", duePayment=" + duePayment +
                ", discountCoupon=" + discountCoupon +
                ", deliveryFee=" + deliveryFee +
                ", couponConsumeId=" + couponConsumeId +
                '}';
    }

    /**
     * Each key is checked with has() before it is read, so a missing key yields 0 instead of an
     * exception. A key that is present but cannot be read as a number still makes the getter throw
     * JSONException to the caller. The keys do not depend on each other, so the order of the
     * blocks has no effect on the result.
     */
    public static PreOrderInfo parsePreOrderInfo(JSONObject joBalanceResponse) throws JSONException {
        PreOrderInfo preOrder = new PreOrderInfo();

        // Has no else branch. A new instance's int field already starts at 0, so a missing key
        // ends in the same 0 that the other keys get explicitly.
        if(joBalanceResponse.has("discountManual")) {
            preOrder.setDiscountManual(joBalanceResponse.getInt("discountManual"));
        }

        if(joBalanceResponse.has("discountCouponOther")) {
            preOrder.setDiscountCouponOther(joBalanceResponse.getDouble("discountCouponOther"));
        } else {
            // Setting 0 here matches the field's default; the explicit branch only makes the value
            // for a missing key visible in the code.
            preOrder.setDiscountCouponOther(0);
        }

        if(joBalanceResponse.has("listPrice")) {
            preOrder.setListPrice(joBalanceResponse.getDouble("listPrice"));
        } else {
            preOrder.setListPrice(0);
        }
        if(joBalanceResponse.has("creditUsed")) {
            preOrder.setCreditUsed(joBalanceResponse.getLong("creditUsed"));
        } else {
            preOrder.setCreditUsed(0);
        }

        if(joBalanceResponse.has("duePayment")) {
            preOrder.setDuePayment(joBalanceResponse.getDouble("duePayment"));
        } else {
            preOrder.setDuePayment(0);
        }

        if(joBalanceResponse.has("discountCoupon")) {
            preOrder.setDiscountCoupon(joBalanceResponse.getDouble("discountCoupon"));
        } else {
            preOrder.setDiscountCoupon(0);
        }

        if(joBalanceResponse.has("couponConsumeId")) {
            preOrder.setCouponConsumeId(joBalanceResponse.getLong("couponConsumeId"));
        } else {
            preOrder.setCouponConsumeId(0);
        }

        // Read last, but its result is independent of every earlier key.
        if(joBalanceResponse.has("deliveryFee")) {
            preOrder.setDeliveryFee(joBalanceResponse.getDouble("deliveryFee"));
        } else {
            preOrder.setDeliveryFee(0);
        }
        return preOrder;
    }

}
