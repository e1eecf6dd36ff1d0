/*
 * Represents one mall coupon and converts a JSON object into it. parseCoupon creates a blank
 * Coupon and fills each field through its setter. For each key it decides whether a missing value
 * becomes an empty string, the value -100, or stays at the Java default of 0 or null. It always
 * ends by clearing the received flag, which no JSON key supplies. Coupon also implements the
 * adapter library's MultiItemEntity with one fixed item type, and Serializable, so parsed coupons,
 * including those nested in CouponConsumes, can go through Java serialization.
 */
package com.mibelix.ibike.module.mall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */

public class Coupon implements Serializable, MultiItemEntity {
    /**
     * Fixed serial version; any change makes previously serialized coupons fail to deserialize.
     */
    private static final long serialVersionUID = -1308306896427234384L;
    private String logo;
    private String limitValueExt;
    private String createTime;
    private String photoLinks;
    /**
     * Holds the consumeMode value from the JSON, or -100 after parseCoupon when that key is
     * absent, never the int default 0 in that case.
     */
    private int consumeMode;
    private int limitType;
    private int leftNumber;
    private long limitPaymentFen;
    private int status;
    private int couponType;
    private int limitValue;
    private long vendorId;
    private long couponId;
    private int invalidDays;
    /**
     * Kept as an int exactly as sent; parseCoupon reads it with getInt, so a JSON true or false
     * here makes parsing throw JSONException.
     */
    private int canConsumeManyTimes;
    private String couponHeadCode;
    private String title;
    private int needCredit;
    private int totalNumber;
    /**
     * The only string field parseCoupon leaves null when its key is missing; every other parsed
     * string falls back to an empty string, so code reading getMem must handle null.
     */
    private String mem;
    private long couponValueFen;
    private String limitDesc;

    /**
     * 是否已经领取
     */
    private boolean isReceived;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLimitValueExt() {
        return limitValueExt;
    }

    public void setLimitValueExt(String limitValueExt) {
        this.limitValueExt = limitValueExt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhotoLinks() {
        return photoLinks;
    }

    public void setPhotoLinks(String photoLinks) {
        this.photoLinks = photoLinks;
    }

    public int getConsumeMode() {
        return consumeMode;
    }

    public void setConsumeMode(int consumeMode) {
        this.consumeMode = consumeMode;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public void setLeftNumber(int leftNumber) {
        this.leftNumber = leftNumber;
    }

    public long getLimitPaymentFen() {
        return limitPaymentFen;
    }

    public void setLimitPaymentFen(long limitPaymentFen) {
        this.limitPaymentFen = limitPaymentFen;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(int limitValue) {
        this.limitValue = limitValue;
    }

    //商家id
    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getInvalidDays() {
        return invalidDays;
    }

    public void setInvalidDays(int invalidDays) {
        this.invalidDays = invalidDays;
    }

    public int getCanConsumeManyTimes() {
        return canConsumeManyTimes;
    }

    public void setCanConsumeManyTimes(int canConsumeManyTimes) {
        this.canConsumeManyTimes = canConsumeManyTimes;
    }

    public String getCouponHeadCode() {
        return couponHeadCode;
    }

    public void setCouponHeadCode(String couponHeadCode) {
        this.couponHeadCode = couponHeadCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNeedCredit() {
        return needCredit;
    }

    public void setNeedCredit(int needCredit) {
        this.needCredit = needCredit;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public long getCouponValueFen() {
        return couponValueFen;
    }

    public void setCouponValueFen(long couponValueFen) {
        this.couponValueFen = couponValueFen;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    /**
     * Returns the local received flag; parseCoupon never reads it from JSON, so it stays false
     * after parsing until a caller marks the coupon with setReceived(true).
     */
    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "logo='" + logo + '\'' +
                ", limitValueExt='" + limitValueExt + '\'' +
                ", createTime='" + createTime + '\'' +
                ", photoLinks='" + photoLinks + '\'' +
                ", consumeMode=" + consumeMode +
                ", limitType=" + limitType +
                ", leftNumber=" + leftNumber +
                ", limitPaymentFen=" + limitPaymentFen +
                ", status=" + status +
                ", couponType=" + couponType +
                ", limitValue=" + limitValue +
                ", vendorId=" + vendorId +
                ", couponId=" + couponId +
                ", invalidDays=" + invalidDays +
                ", canConsumeManyTimes=" + canConsumeManyTimes +
                ", couponHeadCode='" + couponHeadCode + '\'' +
                ", title='" + title + '\'' +
                ", needCredit=" + needCredit +
                ", totalNumber=" + totalNumber +
                ", mem='" + mem + '\'' +
                ", couponValueFen=" + couponValueFen +
                ", limitDesc='" + limitDesc + '\'' +
                '}';
    }

    /**
     * Reads each known key only after has() confirms it, so absent keys never throw. The default
     * for a missing key depends on the field: text fields get an empty string (except mem, which
     * stays null), consumeMode gets -100, and the remaining int and long fields keep 0. A present
     * key whose value cannot be converted, such as a non-numeric string for couponId, makes
     * getLong or getInt throw JSONException, and the partly filled coupon is never returned.
     * Example: {"couponId":5,"title":"X"} yields couponId 5, title "X", consumeMode -100, status 0
     * and logo "".
     */
    public static Coupon parseCoupon(JSONObject couponObj) throws JSONException {
        Coupon coupon = new Coupon();
        if (couponObj.has("logo")) {
            coupon.setLogo(couponObj.getString("logo"));
        } else {
            coupon.setLogo("");
        }

        if (couponObj.has("limitValueExt")) {
            coupon.setLimitValueExt(couponObj.getString("limitValueExt"));
        } else {
            coupon.setLimitValueExt("");
        }

        if (couponObj.has("createTime")) {
            coupon.setCreateTime(couponObj.getString("createTime"));
        } else {
            coupon.setCreateTime("");
        }

        if (couponObj.has("photoLinks")) {
            coupon.setPhotoLinks(couponObj.getString("photoLinks"));
        } else {
            coupon.setPhotoLinks("");
        }

        if (couponObj.has("consumeMode")) {
            coupon.setConsumeMode(couponObj.getInt("consumeMode"));
        } else {
            // Using -100 instead of leaving 0 means a caller comparing consumeMode with 0 does not
            // match a coupon whose JSON lacked the key.
            coupon.setConsumeMode(-100);
        }

        // From here the numeric keys have no else branch; a new Coupon already holds 0 in these
        // fields, so after parsing a missing key and a sent 0 look the same.
        if (couponObj.has("limitType")) {
            coupon.setLimitType(couponObj.getInt("limitType"));
        }

        if (couponObj.has("leftNumber")) {
            coupon.setLeftNumber(couponObj.getInt("leftNumber"));
        }

        if (couponObj.has("limitPaymentFen")) {
            coupon.setLimitPaymentFen(couponObj.getLong("limitPaymentFen"));
        }

        if (couponObj.has("status")) {
            coupon.setStatus(couponObj.getInt("status"));
        }

        if (couponObj.has("couponType")) {
            coupon.setCouponType(couponObj.getInt("couponType"));
        }

        if (couponObj.has("limitValue")) {
            coupon.setLimitValue(couponObj.getInt("limitValue"));
        }

        if (couponObj.has("vendorId")) {
            coupon.setVendorId(couponObj.getLong("vendorId"));
        }

        if (couponObj.has("couponId")) {
            coupon.setCouponId(couponObj.getLong("couponId"));
        }

        if (couponObj.has("invalidDays")) {
            coupon.setInvalidDays(couponObj.getInt("invalidDays"));
        }

        if (couponObj.has("canConsumeManyTimes")) {
            coupon.setCanConsumeManyTimes(couponObj.getInt("canConsumeManyTimes"));
        }

        if (couponObj.has("couponHeadCode")) {
            coupon.setCouponHeadCode(couponObj.getString("couponHeadCode"));
        } else {
            coupon.setCouponHeadCode("");
        }

        if (couponObj.has("title")) {
            coupon.setTitle(couponObj.getString("title"));
        } else {
            coupon.setTitle("");
        }

        if (couponObj.has("needCredit")) {
            coupon.setNeedCredit(couponObj.getInt("needCredit"));
        }

        if (couponObj.has("totalNumber")) {
            coupon.setTotalNumber(couponObj.getInt("totalNumber"));
        }

        if (couponObj.has("mem")) {
            coupon.setMem(couponObj.getString("mem"));
        }

        if (couponObj.has("couponValueFen")) {
            coupon.setCouponValueFen(couponObj.getLong("couponValueFen"));
        }

        if (couponObj.has("limitDesc")) {
            coupon.setLimitDesc(couponObj.getString("limitDesc"));
        } else {
            coupon.setLimitDesc("");
        }
        // Sets the received flag to false; since no JSON key feeds it, any received state must be
        // applied by the caller after parsing.
        coupon.setReceived(false);
        return coupon;
    }

    /**
     * Satisfies MultiItemEntity; the constant 0 puts every coupon under one item type, so an
     * adapter that picks layouts by this value gives all coupons the same layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
