/*
 * Holds one shop item: title, category, status, list and display prices, vendor, delivery tips,
 * logo, stock counts and an optional coupon. jsonToCommodity builds it from a server JSON object
 * and gives each missing key a default. The three coupon fields default to -1 and all other fields
 * to 0 or "". An item without coupon keys therefore reads as having no coupon, matching the note
 * on couponNeedCredit.
 */
package com.mibelix.ibike.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class Commodity {
    private int category;
    private String commodityTitle;
    private int status;
    private double listPrice;
    private long vendorId;
    private String vendorName;
    private long commodityId;
    private String deliveryTips;
    private String commodityLogo;
    private int couponNeedCredit;//获得优惠券需要的积分数，若为-1表示无优惠券
    /**
     * Defaults to -1.0 when absent, the same marker as couponNeedCredit.
     */
    private double couponDiscount;//优惠券面值
    /**
     * Defaults to -1 when absent. The field's note calls it the coupon's usage threshold.
     */
    private int couponRequire;//优惠券使用门槛
    private int shelfAmount;//上架数量
    private int saleTotal;//销售总数
    /**
     * Stored as float, unlike listPrice, so it keeps only about seven significant digits.
     */
    private float displayPrice;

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

    public int getCouponRequire() {
        return couponRequire;
    }

    public void setCouponRequire(int couponRequire) {
        this.couponRequire = couponRequire;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getDeliveryTips() {
        return deliveryTips;
    }

    public void setDeliveryTips(String deliveryTips) {
        this.deliveryTips = deliveryTips;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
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

    @Override
    public String toString() {
        // Lists every field except displayPrice, for logging.
        return "Commodity{" +
                "category=" + category +
                ", commodityTitle='" + commodityTitle + '\'' +
                ", status=" + status +
                ", listPrice=" + listPrice +
                ", vendorId=" + vendorId +
                ", vendorName='" + vendorName + '\'' +
                ", commodityId=" + commodityId +
                ", deliveryTips='" + deliveryTips + '\'' +
                ", commodityLogo='" + commodityLogo + '\'' +
                ", couponNeedCredit=" + couponNeedCredit +
                ", couponDiscount=" + couponDiscount +
                ", couponRequire=" + couponRequire +
                ", shelfAmount=" + shelfAmount +
                ", saleTotal=" + saleTotal +
                '}';
    }

    /**
     * A missing key takes its default and never throws. A present key holding a value of the wrong
     * type throws JSONException, and no partial Commodity is returned. For example,
     * {"commodityId":5,"listPrice":12.5} gives id 5, price 12.5, title "", saleTotal 0,
     * couponNeedCredit -1 and couponDiscount -1.0.
     */
    public static Commodity jsonToCommodity(JSONObject obj) throws JSONException {
        Commodity commodity = new Commodity();
        if (obj.has("category")) {
            commodity.setCategory(obj.getInt("category"));
        } else {
            commodity.setCategory(0);
        }
        if (obj.has("commodityTitle")) {
            commodity.setCommodityTitle(obj.getString("commodityTitle"));
        } else {
            commodity.setCommodityTitle("");
        }
        if (obj.has("listPrice")) {
            commodity.setListPrice(obj.getDouble("listPrice"));
        } else {
            commodity.setListPrice(0);
        }
        if (obj.has("status")) {
            // getInt cuts a fractional number to its integer part, so 2.9 is read as 2. The same
            // applies to every int field here.
            commodity.setStatus(obj.getInt("status"));
        } else {
            commodity.setStatus(0);
        }
        if (obj.has("commodityId")) {
            // Ids are read with getLong, so values beyond the int range keep their exact value.
            commodity.setCommodityId(obj.getLong("commodityId"));
        } else {
            commodity.setCommodityId(0);
        }
        if (obj.has("vendorId")) {
            commodity.setVendorId(obj.getLong("vendorId"));
        } else {
            commodity.setVendorId(0);
        }
        if (obj.has("deliveryTips")) {
            commodity.setDeliveryTips(obj.getString("deliveryTips"));
        } else {
            commodity.setDeliveryTips("");
        }
        if (obj.has("vendorName")) {
            commodity.setVendorName(obj.getString("vendorName"));
        } else {
            commodity.setVendorName("");
        }
        if (obj.has("commodityLogo")) {
            commodity.setCommodityLogo(obj.getString("commodityLogo"));
        } else {
            commodity.setCommodityLogo("");
        }
        // -1 when absent, which the field note defines as no coupon.
        if (obj.has("couponNeedCredit")) {
            commodity.setCouponNeedCredit(obj.getInt("couponNeedCredit"));
        } else {
            commodity.setCouponNeedCredit(-1);
        }
        if (obj.has("couponDiscount")) {
            commodity.setCouponDiscount(obj.getDouble("couponDiscount"));
        } else {
            commodity.setCouponDiscount(-1);
        }
        if (obj.has("couponRequire")) {
            commodity.setCouponRequire(obj.getInt("couponRequire"));
        } else {
            commodity.setCouponRequire(-1);
        }
        if (obj.has("shelfAmount")) {
            commodity.setShelfAmount(obj.getInt("shelfAmount"));
        } else {
            commodity.setShelfAmount(0);
        }
        if (obj.has("saleTotal")) {
            commodity.setSaleTotal(obj.getInt("saleTotal"));
        } else {
            commodity.setSaleTotal(0);
        }
        if (obj.has("displayPrice")) {
            // The double is narrowed to float. For example, 19.99 becomes the nearest float, which
            // prints as 19.99 but is not exactly equal to the double 19.99.
            commodity.setDisplayPrice((float) obj.getDouble("displayPrice"));
        }else {
            commodity.setDisplayPrice(0);
        }
        return commodity;
    }
}
