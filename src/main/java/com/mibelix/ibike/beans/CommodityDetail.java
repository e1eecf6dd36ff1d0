/*
 * Carries what the client holds about one commodity listing: title, prices, stock, order limits,
 * delivery and coupon settings and an optional vendor. jsonToCommodityDetail fills it from a
 * server JSON object. It starts from an empty instance and sets every field either from its key,
 * when present, or from a fixed default. After parsing, every String field holds a value (empty
 * when its key is absent), and only vendor can be null. The class is Java-serializable, so the
 * nested vendor is written along with it.
 */
package com.mibelix.ibike.beans;

import com.mibelix.ibike.module.mall.bean.Vendor;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityDetail implements Serializable{
	/**
	 * Fixed serialization version. Serialized copies carrying a different value are rejected on
	 * reading, so change it only when the field set changes incompatibly.
	 */
	private static final long serialVersionUID = 8776799L;
	
	private long commodityId;
	
	private int shelfAmount;
	
	/**
	 * Included when this object is Java-serialized, so when it is non-null it must itself be
	 * Serializable, or writing fails with NotSerializableException.
	 */
	private Vendor vendor;
	
    private String commodityTitle;
    
    private String commodityDesc;
    
    private double listPrice;
    
    private int category;
    
    private String commodityImages;
    
    private int salesTerm;
    
    private String commodityInfo1;
    
    private String commodityInfo2;
    
    /**
     * Stored as float although the parser reads a double and narrows it, so precision beyond about
     * seven significant digits is lost; listPrice stays double.
     */
    private float displayPrice;
    
    private String deliveryTips;
    
    private int salesTotal;
    
    private String shelfTime;
    
    private int amountMaxLimit ;
    
    private int amountMinLimit;
    
    private String urlLink;
    
    /**
     * Parsed from its own top-level key, independently of the nested vendor object, so nothing
     * here keeps the two in agreement.
     */
    private long vendorId;
    
    private String deliveryInfoNeed;
    
    private int deliveryType;
    
    private int status;
    private String commodityInfo3;
    private double couponDiscount;
    private int couponNeedCredit;
    private int couponRequire;


    private int orderLimitOneAccount;

    public int getOrderLimitOneAccount() {
        return orderLimitOneAccount;
    }

    public void setOrderLimitOneAccount(int orderLimitOneAccount) {
        this.orderLimitOneAccount = orderLimitOneAccount;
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

    public int getAmountMinLimit() {
		return amountMinLimit;
	}

	public void setAmountMinLimit(int amountMinLimit) {
		this.amountMinLimit = amountMinLimit;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public String getCommodityInfo3() {
		return commodityInfo3;
	}

	public void setCommodityInfo3(String commodityInfo3) {
		this.commodityInfo3 = commodityInfo3;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getDeliveryInfoNeed() {
		return deliveryInfoNeed;
	}

	public void setDeliveryInfoNeed(String deliveryInfoNeed) {
		this.deliveryInfoNeed = deliveryInfoNeed;
	}

	public long getVendorId() {
		return vendorId;
	}

	public void setVendorId(long vendorId) {
		this.vendorId = vendorId;
	}

	

	public int getSalesTerm() {
		return salesTerm;
	}

	public void setSalesTerm(int salesTerm) {
		this.salesTerm = salesTerm;
	}

	public String getCommodityInfo1() {
		return commodityInfo1;
	}

	public void setCommodityInfo1(String commodityInfo1) {
		this.commodityInfo1 = commodityInfo1;
	}

	public String getCommodityInfo2() {
		return commodityInfo2;
	}

	public void setCommodityInfo2(String commodityInfo2) {
		this.commodityInfo2 = commodityInfo2;
	}

	public String getCommodityImages() {
		return commodityImages;
	}

	public void setCommodityImages(String commodityImages) {
		this.commodityImages = commodityImages;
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

	public double getListPrice() {
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public String getCommodityDesc() {
		return commodityDesc;
	}

	public void setCommodityDesc(String commodityDesc) {
		this.commodityDesc = commodityDesc;
	}

	public int getSalesTotal() {
		return salesTotal;
	}

	public void setSalesTotal(int salesTotal) {
		this.salesTotal = salesTotal;
	}

	public String getShelfTime() {
		return shelfTime;
	}

	public void setShelfTime(String shelfTime) {
		this.shelfTime = shelfTime;
	}

	public long getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}

	public int getShelfAmount() {
		return shelfAmount;
	}

	public void setShelfAmount(int shelfAmount) {
		this.shelfAmount = shelfAmount;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}

	public String getDeliveryTips() {
		return deliveryTips;
	}

	public void setDeliveryTips(String deliveryTips) {
		this.deliveryTips = deliveryTips;
	}

	public int getAmountMaxLimit() {
		return amountMaxLimit;
	}

	public void setAmountMaxLimit(int amountMaxLimit) {
		this.amountMaxLimit = amountMaxLimit;
	}
	
	public float getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(float displayPrice) {
		this.displayPrice = displayPrice;
	}
	
	/**
	 * Every key is optional: a missing one gets a default. A present key of the wrong type makes
	 * its getter throw JSONException, and no object is returned. A null argument fails on the
	 * first has call. Keys not listed here are ignored.
	 */
	public static CommodityDetail jsonToCommodityDetail(JSONObject data) throws JSONException{

		CommodityDetail cd = new CommodityDetail();
  	   	
  	   	if(data.has("commodityInfo3")){
  	   			cd.setCommodityInfo3(data.getString("commodityInfo3"));
  	   	}else {
  	   		cd.setCommodityInfo3("");
  	   	}
  	   	if(data.has("status")){
  	   		cd.setStatus(data.getInt("status"));
  	   	}else {
  	   		cd.setStatus(0);
  	   	}
  	   	if(data.has("deliveryType")){
  	   		cd.setDeliveryType(data.getInt("deliveryType"));
  	   	}else {
  	   		cd.setDeliveryType(0);
  	   	}
  	   	if(data.has("deliveryInfoNeed")){
  	   		cd.setDeliveryInfoNeed(data.getString("deliveryInfoNeed"));
  	   	}else {
  	   		cd.setDeliveryInfoNeed("");
  	   	}
  	   	// Read with getLong, so ids beyond the int range are kept intact.
  	   	if(data.has("vendorId")){
  	   		cd.setVendorId(data.getLong("vendorId"));
  	   	}else {
  	   		cd.setVendorId(0L);
  	   	}
		if(data.has("salesTerm")){
			cd.setSalesTerm(data.getInt("salesTerm"));
		}else {
			cd.setSalesTerm(0);
		}
		if(data.has("commodityInfo1")){
			cd.setCommodityInfo1(data.getString("commodityInfo1"));
		}else {
			cd.setCommodityInfo1("");
		}
		if(data.has("commodityInfo2")){
			cd.setCommodityInfo2(data.getString("commodityInfo2"));
		}else {
			cd.setCommodityInfo2("");
		}
		if(data.has("commodityImages")){
			cd.setCommodityImages(data.getString("commodityImages"));
		}else {
			cd.setCommodityImages("");
		}
		if(data.has("category")){
			cd.setCategory(data.getInt("category"));
		}else {
			cd.setCategory(0);
		}
		if(data.has("commodityTitle")){
			cd.setCommodityTitle(data.getString("commodityTitle"));
		}else {
			cd.setCommodityTitle("");
		}
		// The int literal 0 widens to 0.0 for the double setter.
		if(data.has("listPrice")){
			cd.setListPrice(data.getDouble("listPrice"));
		}else {
			cd.setListPrice(0);
		}
		if(data.has("commodityDesc")){
			cd.setCommodityDesc(data.getString("commodityDesc"));
		}else {
			cd.setCommodityDesc("");
		}
		if(data.has("salesTotal")){
			cd.setSalesTotal(data.getInt("salesTotal"));
		}else {
			cd.setSalesTotal(0);
		}
		if(data.has("shelfTime")){
			cd.setShelfTime(data.getString("shelfTime"));
		}else {
			cd.setShelfTime("");
		}
		if(data.has("commodityId")){
			cd.setCommodityId(data.getLong("commodityId"));
		}else {
			cd.setCommodityId(0);
		}
		if(data.has("shelfAmount")){
			cd.setShelfAmount(data.getInt("shelfAmount"));
		}else {
			cd.setShelfAmount(0);
		}
		// The vendor block is all or nothing. Once the vendor key exists, each of its eight
		// sub-keys is read with a throwing getter, so one missing sub-key aborts the whole parse
		// instead of leaving that vendor field empty.
		if(data.has("vendor")){
			Vendor vendor = new Vendor();
			JSONObject vendorData = data.getJSONObject("vendor");
			vendor.setCreateTime(vendorData.getString("createTime"));
			vendor.setPhone(vendorData.getString("phone"));
			vendor.setVendorName(vendorData.getString("vendorName"));
			vendor.setCityId(vendorData.getInt("cityId"));
			vendor.setServiceVendorId(vendorData.getLong("serviceVendorId"));
			vendor.setOwnerAccountId(vendorData.getLong("ownerAccountId"));
			vendor.setVendorDesc(vendorData.getString("vendorDesc"));
			vendor.setContact(vendorData.getString("contact"));
			cd.setVendor(vendor);
		}else {
			// Written out explicitly for symmetry; a fresh instance already holds null here.
			cd.setVendor(null);
		}
		if(data.has("urlLink")){
			cd.setUrlLink(data.getString("urlLink"));
		}else {
			cd.setUrlLink("");
		}

		// Both limits default to 1 rather than 0, so when the server omits them the allowed amount
		// collapses to exactly 1 (min 1, max 1).
		if(data.has("amountMinLimit")){
			cd.setAmountMinLimit(data.getInt("amountMinLimit"));
		}else {
			cd.setAmountMinLimit(1);
		}
		if(data.has("amountMaxLimit")){
			cd.setAmountMaxLimit(data.getInt("amountMaxLimit"));
		}else {
			cd.setAmountMaxLimit(1);
		}

        // Defaults to -1, unlike couponDiscount and couponNeedCredit below, which default to 0;
        // code reading it can tell an absent requirement from an explicit 0.
        if(data.has("couponRequire")){
            cd.setCouponRequire(data.getInt("couponRequire"));
        }else {
            cd.setCouponRequire(-1);
        }

        if(data.has("couponDiscount")){
            cd.setCouponDiscount(data.getDouble("couponDiscount"));
        }else {
            cd.setCouponDiscount(0);
        }
        if(data.has("couponNeedCredit")){
            cd.setCouponNeedCredit(data.getInt("couponNeedCredit"));
        }else {
            cd.setCouponNeedCredit(0);
        }

        // Also defaults to -1 when absent, keeping a missing per-account limit distinct from a
        // limit of 0.
        if(data.has("orderLimitOneAccount")){
            cd.setOrderLimitOneAccount(data.getInt("orderLimitOneAccount"));
        }else {
            cd.setOrderLimitOneAccount(-1);
        }

		if(data.has("deliveryTips")){
			cd.setDeliveryTips(data.getString("deliveryTips"));
		}else {
			cd.setDeliveryTips("");
		}

		// Narrowed from double. For example, 19.99 becomes the nearest float, 19.9899997711…,
		// which still prints as 19.99.
		if(data.has("displayPrice")) {
			cd.setDisplayPrice((float)data.getDouble("displayPrice"));
		}
		else  {
			cd.setDisplayPrice(0F);
		}

  	return cd;
	}
}
