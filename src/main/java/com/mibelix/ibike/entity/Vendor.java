/*
 * Vendor holds a vendor's id, title, logo, link, header picture, rating, rating count and a mem
 * text. parseVendor fills these from the JSON keys that are present. Boxed Integer and Double
 * fields stay null when their key is absent, and parse errors are thrown to the caller rather than
 * caught.
 */
package com.mibelix.ibike.entity;

import org.json.JSONObject;

public class Vendor {
	/**
	 * Boxed types let an absent value stay null; unboxing getVendorId(), getRemarkNumber() or
	 * getRemark() into a primitive while the field is null throws NullPointerException.
	 */
	private Integer vendorId;
	private String title,logo,urlLink,headPicture;
	private Integer remarkNumber;
	private String mem;
	
	
	
	
	private Double remark;
	
	
	public Integer getVendorId() {
		return vendorId;
	}
	public void setVendorId(Integer vendorId) {
		this.vendorId = vendorId;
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
	public String getHeadPicture() {
		return headPicture;
	}
	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}
	public String getUrlLink() {
		return urlLink;
	}
	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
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
	/**
	 * For {"vendorId":3,"remark":4}, the result has vendorId 3, remark 4.0 and every other field
	 * null.
	 */
	public static Vendor parseVendor(JSONObject jsonObj) throws Exception {
		Vendor vendor = new Vendor();
		
		if(jsonObj.has("vendorId")) {
			vendor.setVendorId(jsonObj.getInt("vendorId"));
		}
		if(jsonObj.has("title")) {
			vendor.setTitle(jsonObj.getString("title"));
		}
		if(jsonObj.has("logo")) {
			vendor.setLogo(jsonObj.getString("logo"));
		}
		if(jsonObj.has("urlLink")) {
			vendor.setUrlLink(jsonObj.getString("urlLink"));
		}
		if(jsonObj.has("headPicture")) {
			vendor.setHeadPicture(jsonObj.getString("headPicture"));
		}
		if(jsonObj.has("remarkNumber")) {
			vendor.setRemarkNumber(jsonObj.getInt("remarkNumber"));
		}
		if(jsonObj.has("remark")) {
			vendor.setRemark(jsonObj.getDouble("remark"));
		}
		if(jsonObj.has("mem")) {
			vendor.setMem(jsonObj.getString("mem"));
		}
		
		return vendor;
	}
	
	
}
