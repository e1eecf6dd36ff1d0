/*
 * Holds one product record (title, prices, coupon terms, stock and sales counts, shelf time,
 * promotion badge) as a serializable bean, built from a server JSON object by the static
 * jsonToCommodity factory. The factory reads each key only when it is present. An absent key gets
 * a fixed default instead, so every field it handles ends up set and no string field it handles is
 * left null. Any key that is present but holds a value of the wrong type makes the org.json getter
 * throw JSONException, which goes up to the caller with no partial object returned.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Commodity implements Serializable {

	private String commodityTitle;
	private double listPrice;
	private long commodityId;
	private String commodityLogo;
	/**
	 * Set to -1 by jsonToCommodity when the JSON has no such key, so -1 means "not given" and 0
	 * remains a real value.
	 */
	private int couponNeedCredit;
	/**
	 * Uses the same -1 "not given" default as couponNeedCredit when parsed from JSON.
	 */
	private double couponDiscount;
	/**
	 * No JSON key maps to this field in jsonToCommodity, so a parsed object keeps the Java default
	 * 0 until setCouponRequire is called.
	 */
	private int couponRequire;
	private int shelfAmount;
	private int saleTotal;
	/**
	 * Stored as float while listPrice is a double, so the parsed value is narrowed and may differ
	 * slightly from the JSON text.
	 */
	private float displayPrice;
	private String shelfTime;
	
	private String promotionMiniLogo;
	private String promotionMiniTitle;
	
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

	/**
	 * JSONObject转换为Commodity
	 */
	public static Commodity jsonToCommodity(JSONObject jsonObject)throws JSONException{
		// Starts from an empty bean and fills it one key at a time; the order of the blocks does
		// not matter because no field depends on another.
		Commodity commodity = new Commodity();
		
		if(jsonObject.has("commodityTitle")){
			commodity.setCommodityTitle(jsonObject.getString("commodityTitle"));
		} else {
			// Empty string rather than null, so callers can display or compare the title without a
			// null check; the other string fields follow the same rule.
			commodity.setCommodityTitle("");
		}
		
		if(jsonObject.has("listPrice")){
			commodity.setListPrice(jsonObject.getDouble("listPrice"));
		} else {
			commodity.setListPrice(0);
		}
		
		if(jsonObject.has("commodityId")){
			commodity.setCommodityId(jsonObject.getLong("commodityId"));
		} else {
			commodity.setCommodityId(0);
		}
		
		if(jsonObject.has("commodityLogo")){
			commodity.setCommodityLogo(jsonObject.getString("commodityLogo"));
		} else {
			commodity.setCommodityLogo("");
		}
		
		if(jsonObject.has("couponNeedCredit")){
			commodity.setCouponNeedCredit(jsonObject.getInt("couponNeedCredit"));
		} else {
			// Unlike the stock and price counters, which default to 0, the coupon fields default
			// to -1 so a missing coupon is distinct from a free one.
			commodity.setCouponNeedCredit(-1);
		}
		
		if(jsonObject.has("couponDiscount")){
			commodity.setCouponDiscount(jsonObject.getDouble("couponDiscount"));
		} else {
			commodity.setCouponDiscount(-1);
		}
		
		if(jsonObject.has("shelfAmount")){
			commodity.setShelfAmount(jsonObject.getInt("shelfAmount"));
		} else {
			commodity.setShelfAmount(0);
		}
		
		if(jsonObject.has("saleTotal")){
			commodity.setSaleTotal(jsonObject.getInt("saleTotal"));
		} else {
			commodity.setSaleTotal(0);
		}
		
		if(jsonObject.has("displayPrice")){
			// The JSON number is read as double and cast down, e.g. 19.99 becomes the nearest
			// float, 19.9899998..., which only matters if compared exactly.
			commodity.setDisplayPrice((float)jsonObject.getDouble("displayPrice"));
		} else {
			commodity.setDisplayPrice(0);
		}
		
		if(jsonObject.has("shelfTime")){
			commodity.setShelfTime(jsonObject.getString("shelfTime"));
		} else {
			commodity.setShelfTime("");
		}
		
		if(jsonObject.has("promotionMiniLogo")){
			commodity.setPromotionMiniLogo(jsonObject.getString("promotionMiniLogo"));
		} else {
			commodity.setPromotionMiniLogo("");
		}
		
		if(jsonObject.has("promotionMiniTitle")){
			commodity.setPromotionMiniTitle(jsonObject.getString("promotionMiniTitle"));
		} else {
			commodity.setPromotionMiniTitle("");
		}
		
		// Fields with no JSON key here, such as couponRequire, keep their Java defaults in the
		// returned object.
		return commodity;
	}
}
