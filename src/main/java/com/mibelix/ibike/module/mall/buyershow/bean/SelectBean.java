/*
 * Holds one list of selectable items under status, func and more strings. Each entry is a
 * CommoditiesBean of plain fields behind getters and setters. Each entry also carries an isSelect
 * flag that starts false and changes only through setSelect. Because getCommodities returns the
 * stored list itself, that selection state lives on the entry objects and is shared by everyone
 * holding the list.
 */
package com.mibelix.ibike.module.mall.buyershow.bean;

import java.util.List;

public class SelectBean {

    private String status;
    private String func;
    /**
     * Kept as raw text; this class never interprets it.
     */
    private String more;
    /**
     * Null until setCommodities is called. The getter returns the stored list itself, so entries
     * reached through it are the same objects whose isSelect flag callers toggle.
     */
    private List<CommoditiesBean> commodities;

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

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public List<CommoditiesBean> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<CommoditiesBean> commodities) {
        this.commodities = commodities;
    }

    /**
     * The price, total, credit, discount and amount fields are doubles here, unlike the int or
     * String forms of the same names elsewhere in this package. Copying between them needs an
     * explicit cast or parse, and a cast from double to int drops the fraction; for example, (int)
     * 19.9 is 19.
     */
    public static class CommoditiesBean {

        private String promotionLogoMask;
        private String promotionMiniTitle;
        private String commodityTitle;
        /**
         * Doubles hold binary fractions, so decimal amounts are approximate. For example, 0.1 +
         * 0.2 evaluates to 0.30000000000000004, so an exact equality test on sums built from these
         * fields can be false.
         */
        private double saleTotal;
        private double listPrice;
        private String promotionMiniLogo;
        private String commodityLogo;
        private double couponNeedCredit;
        private String shelfTime;
        private double couponDiscount;
        private double displayPrice;
        private int commodityId;
        private double shelfAmount;
        /**
         * The explicit false matches Java's default for a boolean field. The accessors isSelect
         * and setSelect follow the JavaBeans pattern for a boolean property named select.
         */
        private boolean isSelect=false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getPromotionLogoMask() {
            return promotionLogoMask;
        }

        public void setPromotionLogoMask(String promotionLogoMask) {
            this.promotionLogoMask = promotionLogoMask;
        }

        public String getPromotionMiniTitle() {
            return promotionMiniTitle;
        }

        public void setPromotionMiniTitle(String promotionMiniTitle) {
            this.promotionMiniTitle = promotionMiniTitle;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public void setCommodityTitle(String commodityTitle) {
            this.commodityTitle = commodityTitle;
        }

        public double getSaleTotal() {
            return saleTotal;
        }

        public void setSaleTotal(double saleTotal) {
            this.saleTotal = saleTotal;
        }

        public double getListPrice() {
            return listPrice;
        }

        public void setListPrice(double listPrice) {
            this.listPrice = listPrice;
        }

        public String getPromotionMiniLogo() {
            return promotionMiniLogo;
        }

        public void setPromotionMiniLogo(String promotionMiniLogo) {
            this.promotionMiniLogo = promotionMiniLogo;
        }

        public String getCommodityLogo() {
            return commodityLogo;
        }

        public void setCommodityLogo(String commodityLogo) {
            this.commodityLogo = commodityLogo;
        }

        public double getCouponNeedCredit() {
            return couponNeedCredit;
        }

        public void setCouponNeedCredit(double couponNeedCredit) {
            this.couponNeedCredit = couponNeedCredit;
        }

        public String getShelfTime() {
            return shelfTime;
        }

        public void setShelfTime(String shelfTime) {
            this.shelfTime = shelfTime;
        }

        public double getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(double couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public double getDisplayPrice() {
            return displayPrice;
        }

        public void setDisplayPrice(double displayPrice) {
            this.displayPrice = displayPrice;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        public double getShelfAmount() {
            return shelfAmount;
        }

        public void setShelfAmount(double shelfAmount) {
            this.shelfAmount = shelfAmount;
        }
    }
}
