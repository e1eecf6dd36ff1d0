/*
 * Holds one coupon offer, with a static factory that fills it from a JSON object. parseCoupon
 * copies each key it finds into the matching setter. The keys couponTitle and couponLogo feed
 * title and logo, and every other key has the same name as its field. The expireTime text becomes
 * a Date, and a nested vendor object goes to Vendor.parseVendor. CouponConsume reuses parseCoupon
 * for its own nested coupon.
 */
package com.mibelix.ibike.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Coupon {
	private Integer couponId;
	private String title;
	private String logo;
	private String mem;
	private String couponLink;
	private Integer couponType;
	private Double couponValue;
	private Integer needCredit;
	private Integer totalNumber;
	private Integer leftNumber;
	private Integer remarkNumber;
	private Double remark;
	private String productType;
	private String productTypeName;
	/**
	 * Filled only from text in the pattern that parseCoupon applies.
	 */
	private Date expireTime;
	private Vendor vendor;
	/**
	 * Kept as the single raw string from the JSON and not split here.
	 */
	private String photoLinks;
	
	public Integer getCouponType() {
		return couponType;
	}
	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
	}
	
	public Integer getCouponId() {
		return couponId;
	}
	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public String getMem() {
		return mem;
	}
	public void setMem(String mem) {
		this.mem = mem;
	}
	
	public Double getCouponValue() {
		return couponValue;
	}
	public void setCouponValue(Double couponValue) {
		this.couponValue = couponValue;
	}
	
	public Integer getNeedCredit() {
		return needCredit;
	}
	public void setNeedCredit(Integer needCredit) {
		this.needCredit = needCredit;
	}
	
	public Integer getTotalNumber() {
		return totalNumber;
	}
	public void setTotalNumber(Integer totalNumber) {
		this.totalNumber = totalNumber;
	}
	public Integer getLeftNumber() {
		return leftNumber;
	}
	public void setLeftNumber(Integer leftNumber) {
		this.leftNumber = leftNumber;
	}
	
	
	public Integer getRemarkNumber() {
		return remarkNumber;
	}
	public void setRemarkNumber(Integer remarkNumber) {
		this.remarkNumber = remarkNumber;
	}
	public Double getRemark() {
		return remark;
	}
	public void setRemark(Double remark) {
		this.remark = remark;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getProductTypeName() {
		return productTypeName;
	}
	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}
	public Date getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}
	public Vendor getVendor() {
		return vendor;
	}
	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}
	public String getCouponLink() {
		return couponLink;
	}
	public void setCouponLink(String couponLink) {
		this.couponLink = couponLink;
	}
	public String getPhotoLinks() {
		return photoLinks;
	}
	public void setPhotoLinks(String photoLinks) {
		this.photoLinks = photoLinks;
	}
	/**
	 * A malformed value or bad timestamp is thrown to the caller, so the method never hands back a
	 * half-built coupon in place of an error.
	 */
	public static Coupon parseCoupon(JSONObject jsonObj) throws Exception {
		Coupon coupon = new Coupon();
		// Each has() guard lets a partial payload through, and a missing key leaves its field null
		// instead of failing.
		if (jsonObj.has("couponId"))
			coupon.setCouponId(jsonObj.getInt("couponId"));
		if (jsonObj.has("couponTitle"))
			coupon.setTitle(jsonObj.getString("couponTitle"));
		if (jsonObj.has("couponLogo"))
			coupon.setLogo(jsonObj.getString("couponLogo"));
		if (jsonObj.has("mem"))
			coupon.setMem(jsonObj.getString("mem"));
		if (jsonObj.has("couponLink"))
			coupon.setCouponLink(jsonObj.getString("couponLink"));
					
		if (jsonObj.has("couponType"))
			coupon.setCouponType(jsonObj.getInt("couponType"));
				
		if (jsonObj.has("couponValue"))
			coupon.setCouponValue(jsonObj.getDouble("couponValue"));
				
		if (jsonObj.has("needCredit"))
			coupon.setNeedCredit(jsonObj.getInt("needCredit"));
				
		if (jsonObj.has("totalNumber"))
			coupon.setTotalNumber(jsonObj.getInt("totalNumber"));
				
		if(jsonObj.has("leftNumber"))
			coupon.setLeftNumber(jsonObj.getInt("leftNumber"));
				
		if (jsonObj.has("remarkNumber"))
			coupon.setRemarkNumber(jsonObj.getInt("remarkNumber"));
				
		if (jsonObj.has("remark"))
			coupon.setRemark(jsonObj.getDouble("remark"));
				
		if (jsonObj.has("productType"))
			coupon.setProductType(jsonObj.getString("productType"));
				
		if (jsonObj.has("productTypeName"))
			coupon.setProductTypeName(jsonObj.getString("productTypeName"));
		if(jsonObj.has("photoLinks"))
			coupon.setPhotoLinks(jsonObj.getString("photoLinks"));
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// callers. The text must be a four-digit year, month and day, then 24-hour time with
		// seconds, or parse throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
		if (jsonObj.has("expireTime"))
			coupon.setExpireTime(sdf.parse(jsonObj.getString("expireTime")));
				
		// The vendor value must be a nested JSON object, because getJSONObject throws on a plain
		// string.
		if (jsonObj.has("vendor")) {
			JSONObject vendorObj = jsonObj.getJSONObject("vendor");
			Vendor vendor = Vendor.parseVendor(vendorObj);
			coupon.setVendor(vendor);
		}
		return coupon;
	}
}
