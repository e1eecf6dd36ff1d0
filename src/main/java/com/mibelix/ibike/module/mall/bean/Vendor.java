/*
 * Serializable description of a service vendor (name, phone, contact, description, city and two
 * account ids), built from JSON by jsonToVendor. The parser never leaves a field unset: absent
 * string keys become the empty string and absent numeric keys become 0, so a caller cannot tell a
 * missing value from an explicit "" or 0. createTime stays the raw string from the JSON, with no
 * date parsing.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Vendor implements Serializable{

	
	/**
	 * Fixed serialization id that serialized Vendor objects are matched against when read back.
	 */
	private static final long serialVersionUID = 132323L;
	private String createTime;
	private String phone;
	private String vendorName;
	private int cityId;
	private long serviceVendorId;
	private long ownerAccountId;
	private String vendorDesc;
	private String contact;
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public long getServiceVendorId() {
		return serviceVendorId;
	}
	public void setServiceVendorId(long serviceVendorId) {
		this.serviceVendorId = serviceVendorId;
	}
	public long getOwnerAccountId() {
		return ownerAccountId;
	}
	public void setOwnerAccountId(long ownerAccountId) {
		this.ownerAccountId = ownerAccountId;
	}
	public String getVendorDesc() {
		return vendorDesc;
	}
	public void setVendorDesc(String vendorDesc) {
		this.vendorDesc = vendorDesc;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	
	
	/**
	 * Copies each of the eight known keys when present and ignores any other keys in the JSON.
	 * Throws JSONException when a present key's value cannot be read as the requested type, for
	 * example a non-numeric cityId.
	 */
	public static Vendor jsonToVendor(JSONObject json) throws JSONException{
		
		Vendor vendor = new Vendor();
		if(json.has("createTime")){
			vendor.setCreateTime(json.getString("createTime"));
		}else{
			vendor.setCreateTime("");
		}
		if(json.has("phone")){
			vendor.setPhone(json.getString("phone"));
		}else{
			vendor.setPhone("");
		}
		if(json.has("vendorName")){
			vendor.setVendorName(json.getString("vendorName"));
		}else{
			vendor.setVendorName("");
		}
		
		// A cityId of 0 also stands for an absent key, since both cases end with the same field
		// value.
		if(json.has("cityId")){
			vendor.setCityId(json.getInt("cityId"));
		}else{
			vendor.setCityId(0);
		}
		
		if(json.has("serviceVendorId")){
			vendor.setServiceVendorId(json.getLong("serviceVendorId"));
		}else{
			vendor.setServiceVendorId(0);
		}
		
		if(json.has("ownerAccountId")){
			vendor.setOwnerAccountId(json.getLong("ownerAccountId"));
		}else{
			vendor.setOwnerAccountId(0);
		}
		
		if(json.has("vendorDesc")){
			vendor.setVendorDesc(json.getString("vendorDesc"));
		}else{
			vendor.setVendorDesc("");
		}
		
		if(json.has("contact")){
			vendor.setContact(json.getString("contact"));
		}else{
			vendor.setContact("");
		}
		
		return vendor;
	}
	
}
