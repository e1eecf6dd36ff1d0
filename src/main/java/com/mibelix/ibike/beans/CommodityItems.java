/*
 * Represents one concrete item of a commodity, with its id, creation time, image, description, raw
 * attribute string, sales term and stock count, and parses it from a JSON object.
 * jsonToCommodityItems reads each key when present and otherwise stores 0 or an empty string, so
 * after parsing no field is null. toString lists every field in declaration order.
 */
package com.mibelix.ibike.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityItems implements Serializable{
	
	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1324251L;
	
	private int commoItemId;
	private String createTime;
	private String commoItemImage;
	private String commoItemDesc;
    private int commodityId;
    private int salesTerm;
    /**
     * Kept as the single raw string the server sends; nothing here splits it into keys and values.
     */
    private String commoItemAttrs;
    private int shelfAmount;
    
   
	
	public CommodityItems(){
		
	}

	public int getCommoItemId() {
		return commoItemId;
	}

	public void setCommoItemId(int commoItemId) {
		this.commoItemId = commoItemId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCommoItemImage() {
		return commoItemImage;
	}

	public void setCommoItemImage(String commoItemImage) {
		this.commoItemImage = commoItemImage;
	}

	public String getCommoItemDesc() {
		return commoItemDesc;
	}

	public void setCommoItemDesc(String commoItemDesc) {
		this.commoItemDesc = commoItemDesc;
	}

	public int getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}

	

	public int getSalesTerm() {
		return salesTerm;
	}

	public void setSalesTerm(int salesTerm) {
		this.salesTerm = salesTerm;
	}

	public String getCommoItemAttrs() {
		return commoItemAttrs;
	}

	public void setCommoItemAttrs(String commoItemAttrs) {
		this.commoItemAttrs = commoItemAttrs;
	}
	
	public int getShelfAmount() {
		return shelfAmount;
	}

	public void setShelfAmount(int shelfAmount) {
		this.shelfAmount = shelfAmount;
	}
	

	@Override
	public String toString() {
		return "CommodityItems{" +
				"commoItemId=" + commoItemId +
				", createTime='" + createTime + '\'' +
				", commoItemImage='" + commoItemImage + '\'' +
				", commoItemDesc='" + commoItemDesc + '\'' +
				", commodityId=" + commodityId +
				", salesTerm=" + salesTerm +
				", commoItemAttrs='" + commoItemAttrs + '\'' +
				", shelfAmount=" + shelfAmount +
				'}';
	}
	
	/**
	 * Any missing key gets a default of 0 or an empty string. A present key with a value of the
	 * wrong type makes its getter throw JSONException, so no partial object is returned. Unknown
	 * keys are ignored.
	 */
	public static CommodityItems jsonToCommodityItems(JSONObject jsonObject)
            throws JSONException {
		CommodityItems commodityItems = new CommodityItems();
		if(jsonObject.has("commoItemId")){
			commodityItems.setCommoItemId(jsonObject.getInt("commoItemId"));
		}else{
			commodityItems.setCommoItemId(0);
		}
		// Stored as the server's string without parsing, so its format is not checked here.
		if(jsonObject.has("createTime")){
			commodityItems.setCreateTime(jsonObject.getString("createTime"));
		}
		else{
			commodityItems.setCreateTime("");
		}
		if(jsonObject.has("commoItemImage")){
			commodityItems.setCommoItemImage(jsonObject.getString("commoItemImage"));
		}else{
			commodityItems.setCommoItemImage("");
		}
		if(jsonObject.has("commoItemDesc")){
			commodityItems.setCommoItemDesc(jsonObject.getString("commoItemDesc"));
		}else{
			commodityItems.setCommoItemDesc("");
		}
		if(jsonObject.has("commodityId")){
			commodityItems.setCommodityId(jsonObject.getInt("commodityId"));
		}else{
			commodityItems.setCommodityId(0);
		}
		if(jsonObject.has("salesTerm")){
			commodityItems.setSalesTerm(jsonObject.getInt("salesTerm"));
		}else{
			commodityItems.setSalesTerm(0);
		}
		if(jsonObject.has("commoItemAttrs")){
			commodityItems.setCommoItemAttrs(jsonObject.getString("commoItemAttrs"));
		}else{
			commodityItems.setCommoItemAttrs("");
		}
		// Defaults to 0 when absent. Unlike the order-limit defaults in CommodityDetail, which are
		// 1, a missing stock count reads as none.
		if(jsonObject.has("shelfAmount")){
			commodityItems.setShelfAmount(jsonObject.getInt("shelfAmount"));
		}else{
			commodityItems.setShelfAmount(0);
		}
		return commodityItems;
	}
}
