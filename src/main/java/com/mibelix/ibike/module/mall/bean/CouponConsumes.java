/*
 * Represents one coupon consumption record, pairing its code, remark, release and expiry times and
 * order id with the full Coupon it refers to. parseCouponConsumes fills the fields from a JSON
 * object and hands the nested coupon object to Coupon.parseCoupon, so that coupon gets the same
 * per-key defaults. It always clears the canUse flag, which is not read from JSON.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券消费记录
 */

public class CouponConsumes implements Serializable {
    private static final long serialVersionUID = 3382096927043368320L;
    private String couponConsumeId;
    private String couponCode;
    private String remark;
    private String releaseTime;
    private String expireTime;
    private long orderId;
    /**
     * Null when the JSON had no coupon key; otherwise the Coupon built by Coupon.parseCoupon, with
     * its received flag false.
     */
    private Coupon coupon;
    /**
     * Local flag set to false by parsing; a caller must set it through setCanUse to mark a record
     * as usable.
     */
    private boolean canUse;

    public String getCouponConsumeId() {
        return couponConsumeId;
    }

    public void setCouponConsumeId(String couponConsumeId) {
        this.couponConsumeId = couponConsumeId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    @Override
    public String toString() {
        return "CouponConsumes{" +
                "couponConsumeId='" + couponConsumeId + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", remark='" + remark + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", orderId=" + orderId +
                ", coupon=" + coupon +
                ", canUse=" + canUse +
                '}';
    }

    /**
     * Reads each key only when has() finds it. orderId becomes -1 when missing, so a record
     * without an order reads -1 rather than 0, and the other strings below become empty strings. A
     * coupon value that is not a JSON object, including JSON null, makes getJSONObject throw
     * JSONException, and no record is returned.
     */
    public static CouponConsumes parseCouponConsumes(JSONObject couponObj) throws JSONException {
        CouponConsumes couponConsumes = new CouponConsumes();
        // No else branch: a missing couponConsumeId leaves the field null, unlike the string
        // fields that follow.
        if (couponObj.has("couponConsumeId")) {
            couponConsumes.setCouponConsumeId(couponObj.getString("couponConsumeId"));
        }

        if (couponObj.has("couponCode")) {
            couponConsumes.setCouponCode(couponObj.getString("couponCode"));
        } else {
            couponConsumes.setCouponCode("");
        }

        if (couponObj.has("remark")) {
            couponConsumes.setRemark(couponObj.getString("remark"));
        } else {
            couponConsumes.setRemark("");
        }

        if (couponObj.has("releaseTime")) {
            couponConsumes.setReleaseTime(couponObj.getString("releaseTime"));
        } else {
            couponConsumes.setReleaseTime("");
        }

        if (couponObj.has("expireTime")) {
            couponConsumes.setExpireTime(couponObj.getString("expireTime"));
        } else {
            couponConsumes.setExpireTime("");
        }

        if (couponObj.has("orderId")) {
            couponConsumes.setOrderId(couponObj.getLong("orderId"));
        } else {
            couponConsumes.setOrderId(-1);
        }

        if (couponObj.has("coupon")) {
            JSONObject couponObject = couponObj.getJSONObject("coupon");
            if (couponObject != null) {
                couponConsumes.setCoupon(Coupon.parseCoupon(couponObject));
            }
        }

        couponConsumes.setCanUse(false);
        return couponConsumes;
    }
}
