/*
 * Models a response holding status, func and more strings plus a list of comment entries, and lets
 * it travel between Android components through Parcel. The outer bean's parcel constructor reads
 * back exactly what writeToParcel writes, and each list element is handled by CommentsBean through
 * its CREATOR. CommentsBean parcels its String and int fields in a fixed order. Its nested
 * CommodityInfoBean and FromAccountBean are plain getter-setter holders that do not implement
 * Parcelable.
 */
package com.mibelix.ibike.module.mall.buyershow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BuyerShowBean implements Parcelable {

    /**
     * Kept as raw strings with no validation or defaults; a value that was null when written comes
     * back null.
     */
    private String status;
    private String func;
    private String more;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list through the parcel as
     * null.
     */
    private List<CommentsBean> comments;

    /**
     * Reads in exactly the order writeToParcel writes, three strings and then the typed list;
     * changing one side without the other shifts every later read.
     */
    protected BuyerShowBean(Parcel in) {
        status = in.readString();
        func = in.readString();
        more = in.readString();
        comments = in.createTypedArrayList(CommentsBean.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling, so it must keep
     * that name and type.
     */
    public static final Creator<BuyerShowBean> CREATOR = new Creator<BuyerShowBean>() {
        @Override
        public BuyerShowBean createFromParcel(Parcel in) {
            return new BuyerShowBean(in);
        }

        @Override
        public BuyerShowBean[] newArray(int size) {
            return new BuyerShowBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(func);
        dest.writeString(more);
        // Each element is written through its own writeToParcel, so element order and count are
        // preserved.
        dest.writeTypedList(comments);
    }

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

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * One comment entry; it implements Parcelable so the outer list can be written with
     * writeTypedList.
     */
    public static class CommentsBean implements Parcelable {

        /**
         * isKudos is held as text rather than a boolean, so callers compare its string value;
         * kudosCount is a separate int.
         */
        private String isKudos;
        private String createTime;
        private int streamId;
        private String commentBody;
        private int orderNo;
        private int accountId;
        private String commentImages;
        private int status;
        private String commentVideoLink;
        /**
         * These nested objects are set only through their setters; the parcel constructor and
         * writeToParcel do not touch them.
         */
        private CommodityInfoBean commodityInfo;
        private int refJournalId;
        private FromAccountBean fromAccount;
        private int kudosCount;
        private int commodityId;
        private int imagesAmount;
        private int commentId;

        /**
         * Reads fourteen fields, interleaving readString and readInt to mirror writeToParcel; e.g.
         * swapping the streamId and commentBody reads would read an int slot as a string and
         * misalign every later field.
         */
        protected CommentsBean(Parcel in) {
            isKudos = in.readString();
            createTime = in.readString();
            streamId = in.readInt();
            commentBody = in.readString();
            orderNo = in.readInt();
            accountId = in.readInt();
            commentImages = in.readString();
            status = in.readInt();
            commentVideoLink = in.readString();
            refJournalId = in.readInt();
            kudosCount = in.readInt();
            commodityId = in.readInt();
            imagesAmount = in.readInt();
            commentId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isKudos);
            dest.writeString(createTime);
            dest.writeInt(streamId);
            dest.writeString(commentBody);
            dest.writeInt(orderNo);
            dest.writeInt(accountId);
            dest.writeString(commentImages);
            dest.writeInt(status);
            dest.writeString(commentVideoLink);
            dest.writeInt(refJournalId);
            dest.writeInt(kudosCount);
            dest.writeInt(commodityId);
            dest.writeInt(imagesAmount);
            dest.writeInt(commentId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer bean's createTypedArrayList to rebuild each list element.
         */
        public static final Creator<CommentsBean> CREATOR = new Creator<CommentsBean>() {
            @Override
            public CommentsBean createFromParcel(Parcel in) {
                return new CommentsBean(in);
            }

            @Override
            public CommentsBean[] newArray(int size) {
                return new CommentsBean[size];
            }
        };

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

        /**
         * commodityId is an int here but a double in CommodityInfoBean, so comparing them needs a
         * conversion, e.g. int 12 against double 12.0.
         */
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
         * Plain holder with no Parcelable support; the prices, discount and credit values are
         * doubles, so sums are binary floating point, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        public static class CommodityInfoBean {

            private double couponNeedCredit;
            private double listPrice;
            private String promotionLogoMask;
            private String promotionMiniLogo;
            private String shelfTime;
            private String promotionMiniTitle;
            private String commodityTitle;
            private double couponDiscount;
            private double saleTotal;
            private double displayPrice;
            private String commodityLogo;
            private double commodityId;
            /**
             * shelfAmount is the only int field in this class; the id and every amount above it
             * are doubles or strings.
             */
            private int shelfAmount;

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

            public double getListPrice() {
                return listPrice;
            }

            public void setListPrice(double listPrice) {
                this.listPrice = listPrice;
            }

            public double getSaleTotal() {
                return saleTotal;
            }

            public void setSaleTotal(double saleTotal) {
                this.saleTotal = saleTotal;
            }

            public double getCouponNeedCredit() {
                return couponNeedCredit;
            }

            public void setCouponNeedCredit(double couponNeedCredit) {
                this.couponNeedCredit = couponNeedCredit;
            }

            /**
             * Returns the id as a double; callers needing an int must cast, e.g. (int) 12.0 is 12.
             */
            public double getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(double commodityId) {
                this.commodityId = commodityId;
            }

            public double getDisplayPrice() {
                return displayPrice;
            }

            public void setDisplayPrice(double displayPrice) {
                this.displayPrice = displayPrice;
            }

            public double getCouponDiscount() {
                return couponDiscount;
            }

            public void setCouponDiscount(double couponDiscount) {
                this.couponDiscount = couponDiscount;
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
        }

        /**
         * Plain holder without Parcelable support; isVisitor and gender are kept as strings, and
         * tags is a single string rather than a list.
         */
        public static class FromAccountBean {

            private int accountId;
            private int level;
            private String isVisitor;
            private String nickname;
            private int cityId;
            private int age;
            private String gender;
            private String portrait;
            private String tags;

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public int getAccountId() {
                return accountId;
            }

            public void setAccountId(int accountId) {
                this.accountId = accountId;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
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

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            /**
             * Returns the stored string as is; no default is applied when it is null.
             */
            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }
    }
}
