/*
 * Holds one location point read from JSON, built by the static parsePoint and otherwise used
 * through plain getters and setters. parsePoint assigns only fields whose keys are present, so
 * absent keys keep the field initialisers: subed "N", ownerActive "NO", and null for the rest,
 * including owner. The owner, when given, is built by the User constructor from the nested object.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import java.io.Serializable;

import org.json.JSONObject;

public class Point implements Serializable  {

	
	String pointId;
	String title;
	String category;
	String address;
	/**
	 * Latitude and longitude come from the keys lat and lng and stay strings as sent; nothing
	 * parses them as numbers or checks their range.
	 */
	String latitude;
	String longitude;
	String subed="N";	
	String phone;
	String postcode;
	String desc;
	String ownerLevel;
	String contact;
	String pointPicture;
	/**
	 * Never set by parsePoint; it changes only through setMap.
	 */
	String map;
	String ownerActive="NO";
	User owner=null;
	
	
	
	public String getPointId() {
		return pointId;
	}
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
	
	/**
	 * Unlike OrderInfo.jsonToOrderInfo, missing keys are skipped rather than filled with "" or 0,
	 * so string getters may return null. Any exception raised while reading, including one from
	 * the User constructor, propagates, and no partial Point is returned.
	 */
	public static  Point parsePoint(JSONObject pointOBJ) throws Exception {
		Point point=new Point();
		if(pointOBJ.has("pointId"))
			point.setPointId(pointOBJ.getString("pointId"));
		if(pointOBJ.has("title"))
			point.setTitle(pointOBJ.getString("title"));
		if(pointOBJ.has("category"))
			point.setCategory(pointOBJ.getString("category"));
		if(pointOBJ.has("address"))
			point.setAddress(pointOBJ.getString("address"));
		// The JSON uses lat and lng, not the field names; a payload with latitude or longitude
		// keys leaves both fields null.
		if(pointOBJ.has("lat"))
			point.setLatitude(pointOBJ.getString("lat"));
		if(pointOBJ.has("lng"))
			point.setLongitude(pointOBJ.getString("lng"));
		if(pointOBJ.has("subed"))
			point.setSubed(pointOBJ.getString("subed"));
		if(pointOBJ.has("phone"))
			point.setPhone(pointOBJ.getString("phone"));
		if(pointOBJ.has("desc"))
			point.setDesc(pointOBJ.getString("desc"));
		if(pointOBJ.has("ownerLevel"))
			point.setOwnerLevel(pointOBJ.getString("ownerLevel"));
		if(pointOBJ.has("postcode"))
			point.setPostcode(pointOBJ.getString("postcode"));
		if(pointOBJ.has("contact"))
			point.setContact(pointOBJ.getString("contact"));
		if(pointOBJ.has("pointPicture"))
			point.setPointPicture(pointOBJ.getString("pointPicture"));
		if(pointOBJ.has("ownerActive"))
			point.setOwnerActive(pointOBJ.getString("ownerActive"));
		// getJSONObject throws if owner is present but not an object, which fails the whole parse
		// rather than leaving owner null.
		if (pointOBJ.has("owner")) {//拥有者
			JSONObject ownerJson=pointOBJ.getJSONObject("owner");
			User user = new User(ownerJson);
			point.setOwner(user);
								  }
		return point;
		
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getSubed() {
		return subed;
	}
	public void setSubed(String subed) {
		this.subed = subed;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getOwnerLevel() {
		return ownerLevel;
	}
	public void setOwnerLevel(String ownerLevel) {
		this.ownerLevel = ownerLevel;
	}
	
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getOwnerActive() {
		return ownerActive;
	}
	public void setOwnerActive(String ownerActive) {
		this.ownerActive = ownerActive;
	}
	
	public String getPointPicture() {
		return pointPicture;
	}
	public void setPointPicture(String pointPicture) {
		this.pointPicture = pointPicture;
	}
	
	public String getMap() {
		return map;
	}
	public void setMap(String map) {
		this.map = map;
	}
	public User getOwner() {
		return owner;
	}
	public void setOwner(User owner) {
		this.owner = owner;
	}
	
	
	
	
}
