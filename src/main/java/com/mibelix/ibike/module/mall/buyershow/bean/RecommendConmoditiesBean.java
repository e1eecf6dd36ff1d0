/*
 * Holds a status string, a func string and a list of recommended items, each a ReCommoditiesBean
 * of plain fields. Nothing is computed: each getter returns exactly what its setter stored,
 * including the list reference itself. Adding to the list obtained from getReCommodities therefore
 * changes this bean's contents. Until setReCommodities runs, the list is null rather than empty,
 * so loops over it need a null check.
 */
package com.mibelix.ibike.module.mall.buyershow.bean;

import java.util.List;

public class RecommendConmoditiesBean {

    private String status;
    private String func;
    /**
     * Stored by reference. Null and an empty list are both accepted without complaint, and no copy
     * is taken, so later edits to the caller's list show up here too.
     */
    private List<ReCommoditiesBean> reCommodities;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public List<ReCommoditiesBean> getReCommodities() {
        return reCommodities;
    }

    public void setReCommodities(List<ReCommoditiesBean> reCommodities) {
        this.reCommodities = reCommodities;
    }

    /**
     * Unlike the same-named fields in the other beans of this package, the prices, counts, credits
     * and discounts here are ints, while shelfTime stays a String. Every int starts at 0, so an
     * unset field reads back as 0.
     */
    public static class ReCommoditiesBean {

        private String promotionLogoMask;
        private String promotionMiniTitle;
        private String commodityTitle;
        /**
         * int arithmetic wraps on overflow. Totalling listPrice over many items can pass
         * Integer.MAX_VALUE (2147483647) and turn negative; for example, 2147483647 + 1 evaluates
         * to -2147483648. A running total kept in a long avoids this.
         */
        private int listPrice;
        private int saleTotal;
        private String promotionMiniLogo;
        private String commodityLogo;
        private int couponNeedCredit;
        /**
         * The newMin and newMax fields come in pairs: NeedBeans, ListPriceFen and BeanPriceFen.
         * Each pair is stored exactly as set, with no rule here relating a min to its max.
         */
        private int newMaxNeedBeans;
        private int newMinListPriceFen;
        private int commodityId;
        private int newMaxListPriceFen;
        private String shelfTime;
        private int newMinNeedBeans;
        private int newMaxBeanPriceFen;
        private int couponDiscount;
        private int newMinBeanPriceFen;
        private int shelfAmount;
        /**
         * An int like listPrice, and independent of it. Setting one never changes the other.
         */
        private int displayPrice;

        public int getNewMaxListPriceFen() {
            return newMaxListPriceFen;
        }

        public void setNewMaxListPriceFen(int newMaxListPriceFen) {
            this.newMaxListPriceFen = newMaxListPriceFen;
        }

        public int getNewMinListPriceFen() {
            return newMinListPriceFen;
        }

        public void setNewMinListPriceFen(int newMinListPriceFen) {
            this.newMinListPriceFen = newMinListPriceFen;
        }

        public int getNewMinBeanPriceFen() {
            return newMinBeanPriceFen;
        }

        public void setNewMinBeanPriceFen(int newMinBeanPriceFen) {
            this.newMinBeanPriceFen = newMinBeanPriceFen;
        }

        public String getCommodityLogo() {
            return commodityLogo;
        }

        public void setCommodityLogo(String commodityLogo) {
            this.commodityLogo = commodityLogo;
        }

        public int getNewMinNeedBeans() {
            return newMinNeedBeans;
        }

        public void setNewMinNeedBeans(int newMinNeedBeans) {
            this.newMinNeedBeans = newMinNeedBeans;
        }

        public int getCouponNeedCredit() {
            return couponNeedCredit;
        }

        public void setCouponNeedCredit(int couponNeedCredit) {
            this.couponNeedCredit = couponNeedCredit;
        }

        public int getNewMaxBeanPriceFen() {
            return newMaxBeanPriceFen;
        }

        public void setNewMaxBeanPriceFen(int newMaxBeanPriceFen) {
            this.newMaxBeanPriceFen = newMaxBeanPriceFen;
        }

        public int getDisplayPrice() {
            return displayPrice;
        }

        public void setDisplayPrice(int displayPrice) {
            this.displayPrice = displayPrice;
        }

        public int getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(int couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public String getPromotionLogoMask() {
            return promotionLogoMask;
        }

        public void setPromotionLogoMask(String promotionLogoMask) {
            this.promotionLogoMask = promotionLogoMask;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public void setCommodityTitle(String commodityTitle) {
            this.commodityTitle = commodityTitle;
        }

        public int getListPrice() {
            return listPrice;
        }

        public void setListPrice(int listPrice) {
            this.listPrice = listPrice;
        }

        public int getSaleTotal() {
            return saleTotal;
        }

        public void setSaleTotal(int saleTotal) {
            this.saleTotal = saleTotal;
        }

        public String getPromotionMiniLogo() {
            return promotionMiniLogo;
        }

        public void setPromotionMiniLogo(String promotionMiniLogo) {
            this.promotionMiniLogo = promotionMiniLogo;
        }

        public int getNewMaxNeedBeans() {
            return newMaxNeedBeans;
        }

        public void setNewMaxNeedBeans(int newMaxNeedBeans) {
            this.newMaxNeedBeans = newMaxNeedBeans;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        public String getShelfTime() {
            return shelfTime;
        }

        public void setShelfTime(String shelfTime) {
            this.shelfTime = shelfTime;
        }

        public int getShelfAmount() {
            return shelfAmount;
        }

        public void setShelfAmount(int shelfAmount) {
            this.shelfAmount = shelfAmount;
        }

        public String getPromotionMiniTitle() {
            return promotionMiniTitle;
        }

        public void setPromotionMiniTitle(String promotionMiniTitle) {
            this.promotionMiniTitle = promotionMiniTitle;
        }
    }
}
