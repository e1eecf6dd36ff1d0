/*
 * Holds the text fields of one place on a map, such as its coordinates, contact details, picture
 * and an optional owner, and builds itself from a server JSON object. parsePoint creates an empty
 * instance and copies each key that is present through the matching setter. Keys that are absent
 * leave the field defaults in place. Being Serializable lets an instance travel as one value,
 * owner included, which works only if User can be serialized too.
 */
package com.mibelix.ibike.entity;

import java.io.Serializable;

import com.mibelix.ibike.module.user.bean.User;
import org.json.JSONObject;

public class Point implements Serializable {
	
	String pointId;
	String category;
	String title;
	String address;
	String latitude;
	String longitude;
	/**
	 * These two defaults survive parsing when the JSON has no "subed" or "ownerActive" key; every
	 * other string field starts as null.
	 */
	String subed="N";
	String phone;
	String postcode;
	String desc;
	String ownerLevel;
	String contact;
	String ownerActive="NO";
	String pointPicture;
	/**
	 * parsePoint reads no key for this field, so it stays null unless setMap is called.
	 */
	String map;
	User owner=null;

	public Point(){
		
	}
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
	 * Builds a Point key by key. A key whose value the JSON getter can't read makes that call
	 * throw, and the exception leaves this method, so no partly filled Point is returned.
	 */
	public static Point parsePoint(JSONObject pointOBJ) throws Exception {
		Point point=new Point();
		if (pointOBJ.has("pointId")) {
			point.setPointId(pointOBJ.getString("pointId"));
		}
		
		if (pointOBJ.has("title")) {
			point.setTitle(pointOBJ.getString("title"));
		}
		if (pointOBJ.has("category")) {
			point.setCategory(pointOBJ.getString("category"));
		}
		
		if (pointOBJ.has("address")) {
			point.setAddress(pointOBJ.getString("address"));
		}
		// The JSON uses the short keys "lat" and "lng" rather than the field names.
		if (pointOBJ.has("lat")) {
			point.setLatitude(pointOBJ.getString("lat"));
		}
		if (pointOBJ.has("lng")) {
			point.setLongitude(pointOBJ.getString("lng"));
		}
		if (pointOBJ.has("subed")) {
			point.setSubed(pointOBJ.getString("subed"));
		}
		if (pointOBJ.has("phone")) {
			point.setPhone(pointOBJ.getString("phone"));
		}
		if (pointOBJ.has("desc")) {
			point.setDesc(pointOBJ.getString("desc"));
		}
		if (pointOBJ.has("ownerLevel")) {
			point.setOwnerLevel(pointOBJ.getString("ownerLevel"));
		}
		if (pointOBJ.has("postcode")) {
			point.setPostcode(pointOBJ.getString("postcode"));
		}
		
		if (pointOBJ.has("contact")) {
			point.setContact(pointOBJ.getString("contact"));
		}
		
		if (pointOBJ.has("pointPicture")) {
			point.setPointPicture(pointOBJ.getString("pointPicture"));
		}
		
		if (pointOBJ.has("ownerActive")) {
			point.setOwnerActive(pointOBJ.getString("ownerActive"));
		}
		// The nested "owner" object is handed whole to the User constructor; with no such key the
		// owner stays null.
		if (pointOBJ.has("owner")) {
			JSONObject ownerJson = pointOBJ.getJSONObject("owner");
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
