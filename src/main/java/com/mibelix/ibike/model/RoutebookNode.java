/*
 * Represents one point of a route book with its position, type, description, link and elevation.
 * It can be passed between Android components as a Parcelable or written out as a tag-wrapped text
 * fragment. The Parcel constructor and writeToParcel share a fixed field order, and CREATOR
 * rebuilds nodes through that constructor.
 */
package com.mibelix.ibike.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutebookNode implements Parcelable{
	private int id;
	private String latlng;
	private int type;
	private String description;
	private String url;
	private double ele;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLatlng() {
		return latlng;
	}
	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public double getEle() {
		return ele;
	}
	public void setEle(double ele) {
		this.ele = ele;
	}
	
	public RoutebookNode() {
		super();
	}
	/**
	 * Wraps each field in a tag named after it and joins them in a fixed order ending with ele.
	 * Values are inserted exactly as they are, so a null description or url appears as the text
	 * null.
	 */
	public static String toRbxString(RoutebookNode rbn){
		StringBuffer sb = new StringBuffer();
		sb.append("<id>"+rbn.getId()+"</id><latlng>"+rbn.getLatlng()+"</latlng><type>"+rbn.getType()
				+"</type><description>"+rbn.getDescription()+"</description><url>"+rbn.getUrl()+"</url>");
		sb.append("<ele>"+rbn.getEle()+"</ele>");
		return sb.toString();
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
	 * the other would assign values to the wrong fields.
	 */
	public RoutebookNode(Parcel parcel){
		id = parcel.readInt();
		latlng = parcel.readString();
		type =  parcel.readInt();
		description =  parcel.readString();
		url =  parcel.readString();
		ele = parcel.readDouble();
	}
	public static final Parcelable.Creator<RoutebookNode> CREATOR = new Parcelable.Creator<RoutebookNode>() {
		@Override
		public RoutebookNode[] newArray(int size) {
			return new RoutebookNode[size];
		}
		
		@Override
		public RoutebookNode createFromParcel(Parcel in) {
			return new RoutebookNode(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(latlng);
		dest.writeInt(type);
		dest.writeString(description);
		dest.writeString(url);
		dest.writeDouble(ele);
	}
	
	@Override
	public String toString() {
		return "RoutebookNode [id=" + id + ", latlng=" + latlng + ", type="
				+ type + ", description=" + description + ", url=" + url
				+ ", ele=" + ele + "]";
	}

}
