/*
 * Composite key linking an order, a commodity and one of its items, built from JSON with every
 * missing key defaulting to 0. OrderCommodity's parser reads its commodityItemId as a fallback
 * when deciding whether to parse an item.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommodityId implements Serializable {

	private static final long serialVersionUID = 263485189985238361L;
	private long orderId;
	private long commodityId;
	private long commodityItemId;
	
	public long getCommodityItemId() {
		return commodityItemId;
	}

	public void setCommodityItemId(long commodityItemId) {
		this.commodityItemId = commodityItemId;
	}

	public long getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Prints the fields in the order item, commodity, order, e.g.
		// OrderCommodityId{commodityItemId=7, commodityId=3, orderId=12}.
		return "OrderCommodityId{commodityItemId=" + commodityItemId + ", commodityId=" + commodityId + ", orderId=" + orderId + "}";
	}
	
	/**
	 * A non-numeric value makes getLong throw JSONException out of this method. An absent key
	 * gives 0, which OrderCommodity treats as no known item.
	 */
	public static OrderCommodityId praseJsonToObject(JSONObject jsonObj) throws JSONException {
		OrderCommodityId orderCommodityId = new OrderCommodityId();
		if (jsonObj.has("commodityItemId")) {
			orderCommodityId.setCommodityItemId(jsonObj.getLong("commodityItemId"));
		}else {
			orderCommodityId.setCommodityItemId(0);
		}
		if(jsonObj.has("commodityId")) {
			orderCommodityId.setCommodityId(jsonObj.getLong("commodityId"));
		}else {
			orderCommodityId.setCommodityId(0);
		}
		if (jsonObj.has("orderId")) {
			orderCommodityId.setOrderId(jsonObj.getLong("orderId"));
		}else {
			orderCommodityId.setOrderId(0);
		}
		return orderCommodityId;
	}

}
