/*
 * Carries the fields of one commodity listing as a Serializable bean with getters and setters
 * only. Unlike the attribute, item and option classes beside it, it has no JSON factory, so
 * whatever fills it must call each setter. Prices appear in two forms: the floating fields
 * listPrice and displayPrice, and long min/max pairs whose comments give fen as the unit. The
 * class keeps no link between these forms and does not check that each min is at most its max.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

/**
 * 商品实体
 *
 */
@SuppressWarnings("unused")
public class Commodity implements Serializable {

    /**
     * Fixed serialization id. Changing it makes previously serialized Commodity objects fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5294720753760653563L;
    /**
     * 商品ID
     */
    private long commodityId;

    /**
     * 商品标题
     */
    private String commodityTitle;

    /**
     * 标价
     */
    private double listPrice;

    /**
     * A float, while listPrice is a double. Neither is derived from the other in this class, so
     * both must be set separately.
     */
    private float displayPrice;

    /**
     * 首页logo
     */
    private String commodityLogo;

    /**
     * 上架时间
     */
    private String shelfTime;

    /**
     * 优惠券所需鸟币
     */
    private int couponNeedCredit;

    /**
     * 优惠券折扣
     */
    private double couponDiscount;

    /**
     * 促销活动的小标题，方便角标展示
     */
    private String promotionMiniTitle;

    /**
     * 限时活动的小logo，用语角标展示
     */
    private String promotionMiniLogo;

    /**
     * 活动的长logo 展示长logo
     */
    private String promotionLogoMask;

    /**
     * Plain counter that defaults to 0 and is not computed from any other field here.
     */
    private int    saleTotal;

    /**
     * Separate from the shelfAmount held by each CommodityItems. This class does not sum or copy
     * those values, so it stays 0 unless set.
     */
    private int    shelfAmount;


    public int getSaleTotal() {
        return saleTotal;
    }

    public void setSaleTotal(int saleTotal) {
        this.saleTotal = saleTotal;
    }

    public int getShelfAmount() {
        return shelfAmount;
    }

    public void setShelfAmount(int shelfAmount) {
        this.shelfAmount = shelfAmount;
    }

    public String getCommodityLogo() {
        return commodityLogo;
    }

    public void setCommodityLogo(String commodityLogo) {
        this.commodityLogo = commodityLogo;
    }

    public int getCouponNeedCredit() {
        return couponNeedCredit;
    }

    public void setCouponNeedCredit(int couponNeedCredit) {
        this.couponNeedCredit = couponNeedCredit;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public float getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(float displayPrice) {
        this.displayPrice = displayPrice;
    }

    public String getShelfTime() {
        return shelfTime;
    }

    public void setShelfTime(String shelfTime) {
        this.shelfTime = shelfTime;
    }

    public String getPromotionMiniTitle() {
        return promotionMiniTitle;
    }

    public void setPromotionMiniTitle(String promotionMiniTitle) {
        this.promotionMiniTitle = promotionMiniTitle;
    }

    public String getPromotionMiniLogo() {
        return promotionMiniLogo;
    }

    public void setPromotionMiniLogo(String promotionMiniLogo) {
        this.promotionMiniLogo = promotionMiniLogo;
    }

    public String getPromotionLogoMask() {
        return promotionLogoMask;
    }

    public void setPromotionLogoMask(String promotionLogoMask) {
        this.promotionLogoMask = promotionLogoMask;
    }

    /**
     * 新收银版本 最小人民币 单位为分
     */
    private long newMinListPriceFen;

    /**
     * 新收银版本 最大人民币 单位为分
     */
    private long newMaxListPriceFen;

    /**
     * 新收银版本 最小需要鸟豆
     */
    private long newMinBeanPriceFen;
    /**
     * 新收银版本 最大需要鸟豆
     */
    private long newMaxBeanPriceFen;

    /**
     * 最小鸟券加最大鸟券的区间
     */
    private int  newMinNeedBeans;

    /**
     * Upper end of the range that starts at newMinNeedBeans. Like that field it is an int, while
     * the bean price bounds above are longs, and nothing here checks that it is not below the
     * minimum.
     */
    private int  newMaxNeedBeans;

    /**
     * Returns the stored count in fen, the unit given in the field comment. For display, divide by
     * 100, so a stored 1990 becomes 19.90.
     */
    public long getNewMinListPriceFen() {
        return newMinListPriceFen;
    }

    public void setNewMinListPriceFen(long newMinListPriceFen) {
        this.newMinListPriceFen = newMinListPriceFen;
    }

    public long getNewMaxListPriceFen() {
        return newMaxListPriceFen;
    }

    public void setNewMaxListPriceFen(long newMaxListPriceFen) {
        this.newMaxListPriceFen = newMaxListPriceFen;
    }

    public long getNewMinBeanPriceFen() {
        return newMinBeanPriceFen;
    }

    public void setNewMinBeanPriceFen(long newMinBeanPriceFen) {
        this.newMinBeanPriceFen = newMinBeanPriceFen;
    }

    public long getNewMaxBeanPriceFen() {
        return newMaxBeanPriceFen;
    }

    public void setNewMaxBeanPriceFen(long newMaxBeanPriceFen) {
        this.newMaxBeanPriceFen = newMaxBeanPriceFen;
    }

    public int getNewMinNeedBeans() {
        return newMinNeedBeans;
    }

    public void setNewMinNeedBeans(int newMinNeedBeans) {
        this.newMinNeedBeans = newMinNeedBeans;
    }

    public int getNewMaxNeedBeans() {
        return newMaxNeedBeans;
    }

    public void setNewMaxNeedBeans(int newMaxNeedBeans) {
        this.newMaxNeedBeans = newMaxNeedBeans;
    }
}
