/*
 * Holds one wallet or card record as eight plain mutable fields with getters and setters and no
 * parsing, validation or other behaviour of its own. Values arrive only through the setters, and
 * every field keeps Java's default of null or zero until its setter is called.
 */
package com.mibelix.ibike.module.mall.bean;

/**
 *  卡实体
 *
 */
public class Card {
    private String walletId;
    private String bindPhone;
    private int    walletType;
    private long   refId;
    /**
     * Kept as a String, not a boolean, so callers compare its text. It stays null until set.
     */
    private String hasPassword;
    private int    externalAccountType;
    /**
     * Held as a whole long, not a floating value, so amounts add and compare exactly without
     * rounding drift.
     */
    private long   cashBalanceFen;
    private String promotionDesc;

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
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

    public String getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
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

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    @Override
    public String toString() {
        // Prints all eight fields and wraps string fields in single quotes. An unset string
        // therefore shows as 'null' inside the quotes, for example bindPhone='null'.
        return "Card{" +
                "walletId='" + walletId + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", walletType=" + walletType +
                ", refId=" + refId +
                ", hasPassword='" + hasPassword + '\'' +
                ", externalAccountType=" + externalAccountType +
                ", cashBalanceFen=" + cashBalanceFen +
                ", promotionDesc='" + promotionDesc + '\'' +
                '}';
    }
}
