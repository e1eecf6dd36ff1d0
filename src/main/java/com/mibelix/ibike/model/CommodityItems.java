/*
 * A serializable data holder for eleven fields that the static factory jsonToCommodityItems reads
 * from one JSON object. The factory sets every field, so a missing key never leaves a field unset.
 * Afterwards the values pass through plain getters and setters, which do no validation. The object
 * can travel whole through Java serialization, and toString prints every field.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityItems implements Serializable {

	/**
	 * A fixed id keeps instances serialized by one build readable after the class is recompiled.
	 * Changing it makes earlier serialized copies fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1324251L;

	private int commoItemId;
	private String createTime;
	private String commoItemImage;
	private String commoItemDesc;
	private int commodityId;
	private int salesTerm;
	private String commoItemAttrs;
	private int shelfAmount;
	private int needBeans;
	/**
	 * The two price fields are long while the counts above are int, so the factory reads them with
	 * getLong; a value such as 3000000000, which overflows int, still fits here.
	 */
	private long beanPriceFen;
	private long listPriceFen;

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

	public long getBeanPriceFen() {
		return beanPriceFen;
	}

	public void setBeanPriceFen(long beanPriceFen) {
		this.beanPriceFen = beanPriceFen;
	}

	public long getListPriceFen() {
		return listPriceFen;
	}

	public void setListPriceFen(long listPriceFen) {
		this.listPriceFen = listPriceFen;
	}

	public int getNeedBeans() {
		return needBeans;
	}

	public void setNeedBeans(int needBeans) {
		this.needBeans = needBeans;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes so that an empty value shows as '' and stays
		// apart from a null, which prints as the bare word null.
		return "CommodityItems{" +
				"commoItemId=" + commoItemId +
				", createTime='" + createTime + '\'' +
				", commoItemImage='" + commoItemImage + '\'' +
				", commoItemDesc='" + commoItemDesc + '\'' +
				", commodityId=" + commodityId +
				", salesTerm=" + salesTerm +
				", commoItemAttrs='" + commoItemAttrs + '\'' +
				", shelfAmount=" + shelfAmount +
				", needBeans=" + needBeans +
				", beanPriceFen=" + beanPriceFen +
				", listPriceFen=" + listPriceFen +
				'}';
	}

	/**
	 * Checks each key with has() before reading it, so an absent key yields 0, 0L or the empty
	 * string instead of an exception. A key that is present but holds a value that can't be
	 * converted to the requested type still throws JSONException, and no partial object is
	 * returned. For example, {"commoItemId":7} yields commoItemId 7, all four string fields "" and
	 * every other number 0.
	 */
	public static CommodityItems jsonToCommodityItems(JSONObject jsonObject) throws JSONException {
		CommodityItems commodityItems = new CommodityItems();
		if (jsonObject.has("commoItemId")) {
			commodityItems.setCommoItemId(jsonObject.getInt("commoItemId"));
		} else {
			commodityItems.setCommoItemId(0);
		}
		if (jsonObject.has("createTime")) {
			// A missing key leaves the empty string rather than null.
			commodityItems.setCreateTime(jsonObject.getString("createTime"));
		} else {
			commodityItems.setCreateTime("");
		}
		if (jsonObject.has("commoItemImage")) {
			commodityItems.setCommoItemImage(jsonObject.getString("commoItemImage"));
		} else {
			commodityItems.setCommoItemImage("");
		}
		if (jsonObject.has("commoItemDesc")) {
			commodityItems.setCommoItemDesc(jsonObject.getString("commoItemDesc"));
		} else {
			commodityItems.setCommoItemDesc("");
		}
		if (jsonObject.has("commodityId")) {
			commodityItems.setCommodityId(jsonObject.getInt("commodityId"));
		} else {
			commodityItems.setCommodityId(0);
		}
		if (jsonObject.has("salesTerm")) {
			commodityItems.setSalesTerm(jsonObject.getInt("salesTerm"));
		} else {
			commodityItems.setSalesTerm(0);
		}
		if (jsonObject.has("commoItemAttrs")) {
			commodityItems.setCommoItemAttrs(jsonObject.getString("commoItemAttrs"));
		} else {
			commodityItems.setCommoItemAttrs("");
		}
		if (jsonObject.has("shelfAmount")) {
			commodityItems.setShelfAmount(jsonObject.getInt("shelfAmount"));
		} else {
			commodityItems.setShelfAmount(0);
		}

		// needBeans is an int while the bean price below is a long; both are set to zero when
		// their keys are absent.
		if (jsonObject.has("needBeans")) {
			commodityItems.setNeedBeans(jsonObject.getInt("needBeans"));
		} else {
			commodityItems.setNeedBeans(0);
		}

		if (jsonObject.has("beanPriceFen")) {
			commodityItems.setBeanPriceFen(jsonObject.getLong("beanPriceFen"));
		} else {
			commodityItems.setBeanPriceFen(0L);
		}
		if (jsonObject.has("listPriceFen")) {
			commodityItems.setListPriceFen(jsonObject.getLong("listPriceFen"));
		} else {
			commodityItems.setListPriceFen(0L);
		}
		return commodityItems;
	}
}
