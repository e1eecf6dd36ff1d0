/*
 * Holds one line of a mall order (quantity, prices, credit used, status and verify code, plus the
 * linked commodity and item) and builds it from a JSON object. praseJsonToObject guards every key
 * with has(), so a missing key yields a default of 0, an empty string or null instead of an
 * exception. Nested objects go to the CommodityDetail, OrderCommodityId and CommodityItems
 * parsers. The item object is read last, because whether it is read depends on two ids parsed
 * earlier.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommodity implements Serializable {

	/**
	 * Fixed version id, so Java serialization accepts stored instances as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3250165381437619768L;
	private OrderCommodityId orderCommodityId;
	private int orderItemAmount;
	private long commodityItemId;
	private CommodityItems commodityItem;
	private double listPrice; // 官方定价
	private double duePayment; //订单价格
	/**
	 * Unlike the other Fen amounts this is a double, matching the getDouble read in the parser, so
	 * a fractional value such as 1250.5 is kept rather than truncated.
	 */
	private double duePaymentFen;
	private long creditUsed; //支付的蓝精灵
	private long listPriceFen; //门市价
	private long discountManualFen;
	private int status;
	private CommodityDetail commodityDetail;
	private String verifyCode;
	
	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String firstVerifyCode) {
		this.verifyCode = firstVerifyCode;
	}

	public CommodityDetail getCommodityDetail() {
		return commodityDetail;
	}

	public void setCommodityDetail(CommodityDetail commodityDetail) {
		this.commodityDetail = commodityDetail;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDiscountManualFen() {
		return discountManualFen;
	}

	public void setDiscountManualFen(long discountManualFen) {
		this.discountManualFen = discountManualFen;
	}

	public long getListPriceFen() {
		return listPriceFen;
	}

	public void setListPriceFen(long listPriceFen) {
		this.listPriceFen = listPriceFen;
	}

	public long getCreditUsed() {
		return creditUsed;
	}

	public void setCreditUsed(long creditUsed) {
		this.creditUsed = creditUsed;
	}

	public int getOrderItemAmount() {
		return orderItemAmount;
	}

	public void setOrderItemAmount(int orderItemAmount) {
		this.orderItemAmount = orderItemAmount;
	}

	public OrderCommodityId getOrderCommodityId() {
		return orderCommodityId;
	}

	public void setOrderCommodityId(OrderCommodityId orderCommodityId) {
		this.orderCommodityId = orderCommodityId;
	}

	public double getDuePaymentFen() {
		return duePaymentFen;
	}

	public void setDuePaymentFen(double duePaymentFen) {
		this.duePaymentFen = duePaymentFen;
	}

	public CommodityItems getCommodityItem() {
		return commodityItem;
	}

	public void setCommodityItem(CommodityItems commodityItem) {
		this.commodityItem = commodityItem;
	}

	public long getCommodityItemId() {
		return commodityItemId;
	}

	public void setCommodityItemId(long commodityItemId) {
		this.commodityItemId = commodityItemId;
	}

	public double getDuePayment() {
		return duePayment;
	}

	public void setDuePayment(double duePayment) {
		this.duePayment = duePayment;
	}

	public double getListPrice() {
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}
	
	/**
	 * Each key that is present goes through a typed getter, which throws JSONException when the
	 * value cannot be converted. That exception leaves the method and no object is returned.
	 */
	public static OrderCommodity praseJsonToObject(JSONObject jsonObj) throws JSONException {
		OrderCommodity orderCommodity = new OrderCommodity();
		// An absent verifyCode becomes an empty string rather than null, so getVerifyCode on a
		// freshly parsed object never returns null.
		if (jsonObj.has("verifyCode")) {
			orderCommodity.setVerifyCode(jsonObj.getString("verifyCode"));
		} else {
			orderCommodity.setVerifyCode("");
		}
		// When the key is absent, commodityDetail stays null, so callers must check it before use.
		if(jsonObj.has("commodity")) {
			orderCommodity.setCommodityDetail(CommodityDetail.jsonToCommodityDetail(jsonObj.getJSONObject("commodity")));
		}else {
			orderCommodity.setCommodityDetail(null);
		}
		if(jsonObj.has("discountManualFen")) {
			orderCommodity.setDiscountManualFen(jsonObj.getLong("discountManualFen"));
		}else {
			orderCommodity.setDiscountManualFen(0);
		}
		if (jsonObj.has("listPriceFen")) {
			orderCommodity.setListPriceFen(jsonObj.getLong("listPriceFen"));
		}else {
			orderCommodity.setListPriceFen(0);
		}
		if (jsonObj.has("creditUsed")) {
			orderCommodity.setCreditUsed(jsonObj.getLong("creditUsed"));
		}else {
			orderCommodity.setCreditUsed(0);
		}
		if (jsonObj.has("orderItemAmount")) {
			orderCommodity.setOrderItemAmount(jsonObj.getInt("orderItemAmount"));
		}else {
			orderCommodity.setOrderItemAmount(0);
		}
		if(jsonObj.has("commodityItemId")) {
			orderCommodity.setCommodityItemId(jsonObj.getLong("commodityItemId"));
		}else {
			orderCommodity.setCommodityItemId(0);
		}
		// The nested id must be parsed before the commodityItem block below, because that block
		// falls back to this object's commodityItemId.
		if (jsonObj.has("orderCommodityId")) {
			orderCommodity.setOrderCommodityId(OrderCommodityId.praseJsonToObject(jsonObj.getJSONObject("orderCommodityId")));
		}else {
			orderCommodity.setOrderCommodityId(null);
		}
		
		// Read as a double, so an integer JSON value such as 1250 is stored as 1250.0.
		if (jsonObj.has("duePaymentFen")) {
			orderCommodity.setDuePaymentFen(jsonObj.getDouble("duePaymentFen"));
		}else {
			orderCommodity.setDuePaymentFen(0);
		}
		
		if (jsonObj.has("duePayment")) {
			orderCommodity.setDuePayment(jsonObj.getDouble("duePayment"));
		}else {
			orderCommodity.setDuePayment(0);
		}
		
		if (jsonObj.has("listPrice")) {
			orderCommodity.setListPrice(jsonObj.getDouble("listPrice"));
		}else {
			orderCommodity.setListPrice(0);
		}
		
		
		
		// The item is parsed only when an item id above zero is known, first from the top-level
		// commodityItemId and otherwise from the nested id. Example: commodityItemId 0 with
		// orderCommodityId {commodityItemId: 7} fails the first test, passes the second, and the
		// item is parsed. If both ids are 0, or the nested id is missing, the item stays null even
		// though the commodityItem key exists.
		if (jsonObj.has("commodityItem") && orderCommodity.getCommodityItemId() > 0) {
			orderCommodity.setCommodityItem(CommodityItems.jsonToCommodityItems(jsonObj.getJSONObject("commodityItem")));
		} else if (jsonObj.has("commodityItem") && orderCommodity.getOrderCommodityId() != null && orderCommodity.getOrderCommodityId().getCommodityItemId() > 0) {
			orderCommodity.setCommodityItem(CommodityItems.jsonToCommodityItems(jsonObj.getJSONObject("commodityItem")));
		} else {
			orderCommodity.setCommodityItem(null);
		}
		return orderCommodity;
	}
	
}
