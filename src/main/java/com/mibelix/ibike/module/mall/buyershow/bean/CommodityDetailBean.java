/*
 * Holds one comment record under a status string and a func string. The outer bean owns a single
 * CommentBean, and that CommentBean owns one CommodityInfoBean and one FromAccountBean. There is
 * no logic: each field is private and is reached only through its getter and setter. Callers build
 * the tree by calling setters from the outside in, and read it back by chaining getters such as
 * getComment().getFromAccount().getNickname(). No setter checks or copies its argument, and every
 * object and String field starts null, so each step of such a chain returns null until its
 * matching setter has run.
 */
package com.mibelix.ibike.module.mall.buyershow.bean;

public class CommodityDetailBean {

    /**
     * Kept as a String here, while the nested CommentBean declares its own status as an int. The
     * two are separate fields, so setting one leaves the other unchanged.
     */
    private String status;
    private String func;

    /**
     * Null on a new bean. getComment hands back this same instance, so edits made through the
     * returned object are seen by every holder of this bean.
     */
    private CommentBean comment;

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

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /**
     * A static nested class, so it can be built with new CommodityDetailBean.CommentBean() and
     * needs no outer instance. All of its int fields start at 0 and none is checked. A 0 read from
     * getCommentId, getKudosCount or getOrderNo therefore looks the same whether it was set to 0
     * or never set.
     */
    public static class CommentBean {
        private int commentId;
        private int streamId;
        /**
         * An int here, while FromAccountBean.accountId is a String. Moving a value between the two
         * needs an explicit conversion, String.valueOf one way and Integer.parseInt the other.
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        private int accountId;
        private String commentBody;
        /**
         * A single String, not a list, so any splitting into separate images is left to callers.
         * imagesAmount is stored on its own, and no code here keeps the two in step.
         */
        private String commentImages;
        private int status;
        private String commentVideoLink;

        /**
         * Product data attached to this comment. Its commodityId is a String, unlike the int
         * commodityId on CommentBean itself. Comparing the two needs a conversion first; for
         * example, Integer.parseInt("42") == 42 is true, while "42".equals(42) is false.
         */
        private CommodityInfoBean commodityInfo;
        private int refJournalId;

        private FromAccountBean fromAccount;
        private int kudosCount;
        private int commodityId;
        private int imagesAmount;
        /**
         * Held as a String rather than a boolean, so callers test its text themselves. Through
         * getIsKudos and setIsKudos it appears as a bean property named isKudos.
         */
        private String isKudos;
        /**
         * Stored as raw text. Nothing here parses or orders it, so any sorting by time needs the
         * caller to parse it first.
         */
        private String createTime;
        private int orderNo;

        public String getIsKudos() {
            return isKudos;
        }

        public void setIsKudos(String isKudos) {
            this.isKudos = isKudos;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStreamId() {
            return streamId;
        }

        public void setStreamId(int streamId) {
            this.streamId = streamId;
        }

        public String getCommentBody() {
            return commentBody;
        }

        public void setCommentBody(String commentBody) {
            this.commentBody = commentBody;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getCommentImages() {
            return commentImages;
        }

        public void setCommentImages(String commentImages) {
            this.commentImages = commentImages;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCommentVideoLink() {
            return commentVideoLink;
        }

        public void setCommentVideoLink(String commentVideoLink) {
            this.commentVideoLink = commentVideoLink;
        }

        public CommodityInfoBean getCommodityInfo() {
            return commodityInfo;
        }

        public void setCommodityInfo(CommodityInfoBean commodityInfo) {
            this.commodityInfo = commodityInfo;
        }

        public int getRefJournalId() {
            return refJournalId;
        }

        public void setRefJournalId(int refJournalId) {
            this.refJournalId = refJournalId;
        }

        public FromAccountBean getFromAccount() {
            return fromAccount;
        }

        public void setFromAccount(FromAccountBean fromAccount) {
            this.fromAccount = fromAccount;
        }

        public int getKudosCount() {
            return kudosCount;
        }

        public void setKudosCount(int kudosCount) {
            this.kudosCount = kudosCount;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        public int getImagesAmount() {
            return imagesAmount;
        }

        public void setImagesAmount(int imagesAmount) {
            this.imagesAmount = imagesAmount;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        /**
         * Every field here is a String, including the prices, totals and amounts, so doing
         * arithmetic on listPrice or saleTotal needs parsing first. For example, new
         * java.math.BigDecimal("19.90") keeps both decimal places exactly, while
         * Double.parseDouble("19.90") gives only the nearest binary fraction.
         */
        public static class CommodityInfoBean {
            private String promotionLogoMask;
            private String promotionMiniTitle;
            private String commodityTitle;
            private String listPrice;
            private String saleTotal;
            private String promotionMiniLogo;
            private String commodityLogo;
            private String couponNeedCredit;
            /**
             * The same name as the int commodityId on CommentBean, but a separate String field.
             * Setting one does not update the other.
             */
            private String commodityId;
            private String displayPrice;
            private String couponDiscount;
            private String shelfTime;
            private String shelfAmount;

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

            public String getListPrice() {
                return listPrice;
            }

            public void setListPrice(String listPrice) {
                this.listPrice = listPrice;
            }

            public String getSaleTotal() {
                return saleTotal;
            }

            public void setSaleTotal(String saleTotal) {
                this.saleTotal = saleTotal;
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

            public String getCouponNeedCredit() {
                return couponNeedCredit;
            }

            public void setCouponNeedCredit(String couponNeedCredit) {
                this.couponNeedCredit = couponNeedCredit;
            }

            public String getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(String commodityId) {
                this.commodityId = commodityId;
            }

            public String getDisplayPrice() {
                return displayPrice;
            }

            public void setDisplayPrice(String displayPrice) {
                this.displayPrice = displayPrice;
            }

            public String getCouponDiscount() {
                return couponDiscount;
            }

            public void setCouponDiscount(String couponDiscount) {
                this.couponDiscount = couponDiscount;
            }

            public String getShelfTime() {
                return shelfTime;
            }

            public void setShelfTime(String shelfTime) {
                this.shelfTime = shelfTime;
            }

            public String getShelfAmount() {
                return shelfAmount;
            }

            public void setShelfAmount(String shelfAmount) {
                this.shelfAmount = shelfAmount;
            }
        }

        /**
         * The account a comment is attributed to. All nine fields are Strings, including age,
         * level and isVisitor, so any numeric or yes/no test needs conversion by the caller. Its
         * accountId is independent of the enclosing CommentBean's int accountId, and no setter
         * makes the two agree.
         */
        public static class FromAccountBean {
            private String accountId;
            private String tags;
            private String age;
            private String level;
            private String isVisitor;
            private String nickname;
            private String cityId;
            private String gender;
            private String portrait;

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getAccountId() {
                return accountId;
            }

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getIsVisitor() {
                return isVisitor;
            }

            public void setIsVisitor(String isVisitor) {
                this.isVisitor = isVisitor;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }
    }
}
