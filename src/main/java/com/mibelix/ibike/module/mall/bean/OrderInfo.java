/*
 * Models one mall order and builds it from a JSON object through the static jsonToOrderInfo. The
 * parser creates an empty instance and checks each known key with has() before reading it. When a
 * key is absent it stores a default instead. Nested order lines, the commodity item and the
 * commodity detail are handed to the parse methods of OrderCommodity, CommodityItems and
 * CommodityDetail. Many money amounts come in two forms, a plain value and a matching field with a
 * Fen suffix. Discount entries are turned into display strings by dividing their fen amount by 100
 * and rounding it through PublicUtils.doubleRound.
 */
package com.mibelix.ibike.module.mall.bean;

import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain mutable holder: setters store exactly what they are given without checks, and an
 * instance made with new rather than by the parser keeps the Java defaults (null references, zero
 * numbers) until set.
 */
public class OrderInfo {
	/**
	 * A payment type code; jsonToOrderInfo also uses ALIPAYTYPE (10) as the paymentType when the
	 * response has none.
	 */
	public static final int ALIPAYTYPE = 10;
	public static final int WXPAYTYPE = 20;
	private String deliveryCode;
	private long accountId;
	private String closeTime;
	/**
	 * Filled from the JSON key "commodity", not "commodityDetail"; null when that key is missing.
	 */
	private CommodityDetail commodityDetail;
	private String contactAddressCity;
	private String contactAddressDetail;
	private String contactIdentificationCode;
	private int contactIdentificationType;
	private String contactMobile;
	private String contactName;
	private String contactPhone;
	private String contactPostcode;
	private long commodityId;
	private String deliveryTime;
	private long couponConsumeId;
	/**
	 * Unlike the other Fen amounts, which are doubles, deliveryFeeFen is read with getLong and
	 * stored as a whole number.
	 */
	private long deliveryFeeFen;
	private double discountCoupon;
	private double discountCouponFen;
	private double discountCouponOther;
	private double discountCouponOtherFen;
	/**
	 * The parser sets -1 when "duePayment" is absent, so a negative value means "not sent", while
	 * a real zero stays 0.0.
	 */
	private double duePayment;
	/**
	 * Defaults to 0 when missing, so unlike duePayment it cannot tell an absent value from a zero
	 * one.
	 */
	private double duePaymentFen;
	private int orderAmount;
	private String orderId;
	private double listPrice;
	private double listPriceFen;
	/**
	 * Null, not an empty list, when the response has no "orderCommodities" key, so readers must
	 * check for null before iterating.
	 */
	private List<OrderCommodity> orderCommodities;
	private String orderMem;
	private String orderTime;
	private double payment;
	private double paymentFen;
	private String paymentTime;
	private int status;
	private int deliveryType;
	private String verifyCode;
	private String orderDesc;
	private int commodityItemId;
	/**
	 * Parsed from the singular JSON key "commodityItem"; null when absent.
	 */
	private CommodityItems commodityItems;
	private int commodityNumber;
	private int discountManual;
	private int discountManualFen;
	private String deliveryVendor;
	private String deliveryVendorDisplay;
	/**
	 * Compared with ALIPAYTYPE and WXPAYTYPE; the parser falls back to ALIPAYTYPE rather than 0.
	 */
	private int paymentType;
	private String planTime;
	private CommodityOptions commodityOptions;
	private String extPrepayId;
	private String alipayInfo;
	private long receivedExtPaymentFen;
	private long receivedCardPaymentFen;
	private int discountOtherFen;
	private int discountInstantFen;
	/**
	 * Has either no entries or exactly the four keys blackCardPay, wechatPay, walletPay and
	 * aliPay, each read from "availablePayments".
	 */
	private Map<String, Integer> payMap;
	/**
	 * Each entry is a ready-made display string of the form "discountType:amount", built during
	 * parsing rather than stored as raw numbers.
	 */
	private List<String> discountList;

	public String getExtPrepayId() {
		return extPrepayId;
	}

	public void setExtPrepayId(String extPrepayId) {
		this.extPrepayId = extPrepayId;
	}

	public CommodityOptions getCommodityOptions() {
		return commodityOptions;
	}

	public void setCommodityOptions(CommodityOptions commodityOptions) {
		this.commodityOptions = commodityOptions;
	}

	public String getPlanTime() {
		return planTime;
	}

	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}

	public String getDeliveryVendor() {
		return deliveryVendor;
	}

	public void setDeliveryVendor(String deliveryVendor) {
		this.deliveryVendor = deliveryVendor;
	}

	public String getDeliveryVendorDisplay() {
		return deliveryVendorDisplay;
	}

	public void setDeliveryVendorDisplay(String deliveryVendorDisplay) {
		this.deliveryVendorDisplay = deliveryVendorDisplay;
	}

	public int getPaymentType() {
		return paymentType;
	}
	
	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getDeliveryCode() {
		return deliveryCode;
	}

	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public double getDiscountCoupon() {
		return discountCoupon;
	}

	public void setDiscountCoupon(double discountCoupon) {
		this.discountCoupon = discountCoupon;
	}

	public String getOrderMem() {
		return orderMem;
	}

	public void setOrderMem(String orderMem) {
		this.orderMem = orderMem;
	}

	public int getDiscountManual() {
		return discountManual;
	}

	public void setDiscountManual(int discountManual) {
		this.discountManual = discountManual;
	}

	public int getDiscountManualFen() {
		return discountManualFen;
	}

	public void setDiscountManualFen(int discountManualFen) {
		this.discountManualFen = discountManualFen;
	}

	public double getListPrice() {
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getContactIdentificationCode() {
		return contactIdentificationCode;
	}

	public void setContactIdentificationCode(String contactIdentificationCode) {
		this.contactIdentificationCode = contactIdentificationCode;
	}

	public String getContactAddressDetail() {
		return contactAddressDetail;
	}

	public void setContactAddressDetail(String contactAddressDetail) {
		this.contactAddressDetail = contactAddressDetail;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getContactAddressCity() {
		return contactAddressCity;
	}

	public void setContactAddressCity(String contactAddressCity) {
		this.contactAddressCity = contactAddressCity;
	}
	
	
	public long getCouponConsumeId() {
		return couponConsumeId;
	}

	public void setCouponConsumeId(long couponConsumeId) {
		this.couponConsumeId = couponConsumeId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getContactPostcode() {
		return contactPostcode;
	}

	public void setContactPostcode(String contactPostcode) {
		this.contactPostcode = contactPostcode;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getContactIdentificationType() {
		return contactIdentificationType;
	}

	public void setContactIdentificationType(int contactIdentificationType) {
		this.contactIdentificationType = contactIdentificationType;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public long getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}

	public int getCommodityItemId() {
		return commodityItemId;
	}

	public void setCommodityItemId(int commodityItemId) {
		this.commodityItemId = commodityItemId;
	}

	public CommodityItems getCommodityItems() {
		return commodityItems;
	}

	public void setCommodityItems(CommodityItems commodityItems) {
		this.commodityItems = commodityItems;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public double getDuePayment() {
		return duePayment;
	}

	public void setDuePayment(double duePayment) {
		this.duePayment = duePayment;
	}

	public double getDiscountCouponOther() {
		return discountCouponOther;
	}

	public void setDiscountCouponOther(double discountCouponOther) {
		this.discountCouponOther = discountCouponOther;
	}

	public int getCommodityNumber() {
		return commodityNumber;
	}

	public void setCommodityNumber(int commodityNumber) {
		this.commodityNumber = commodityNumber;
	}

	public List<OrderCommodity> getOrderCommodities() {
		return orderCommodities;
	}

	public void setOrderCommodities(List<OrderCommodity> orderCommodities) {
		// Stores the caller's list reference, so later changes to that list are seen through
		// getOrderCommodities.
		this.orderCommodities = orderCommodities;
	}

	public CommodityDetail getCommodityDetail() {
		return commodityDetail;
	}

	public void setCommodityDetail(CommodityDetail commodityDetail) {
		this.commodityDetail = commodityDetail;
	}

	public double getPaymentFen() {
		return paymentFen;
	}

	public void setPaymentFen(double paymentFen) {
		this.paymentFen = paymentFen;
	}

	public double getDuePaymentFen() {
		return duePaymentFen;
	}

	public void setDuePaymentFen(double duePaymentFen) {
		this.duePaymentFen = duePaymentFen;
	}

	public double getDiscountCouponFen() {
		return discountCouponFen;
	}

	public void setDiscountCouponFen(double discountCouponFen) {
		this.discountCouponFen = discountCouponFen;
	}

	public double getListPriceFen() {
		return listPriceFen;
	}

	public void setListPriceFen(double listPriceFen) {
		this.listPriceFen = listPriceFen;
	}

	public double getDiscountCouponOtherFen() {
		return discountCouponOtherFen;
	}

	public void setDiscountCouponOtherFen(double discountCouponOtherFen) {
		this.discountCouponOtherFen = discountCouponOtherFen;
	}

	public long getDeliveryFeeFen() {
		return deliveryFeeFen;
	}

	public void setDeliveryFeeFen(long deliveryFeeFen) {
		this.deliveryFeeFen = deliveryFeeFen;
	}

	public String getAlipayInfo() {
		return alipayInfo;
	}

	public void setAlipayInfo(String alipayInfo) {
		this.alipayInfo = alipayInfo;
	}

	public long getReceivedExtPaymentFen() {
		return receivedExtPaymentFen;
	}

	public void setReceivedExtPaymentFen(long receivedExtPaymentFen) {
		this.receivedExtPaymentFen = receivedExtPaymentFen;
	}

	public long getReceivedCardPaymentFen() {
		return receivedCardPaymentFen;
	}

	public void setReceivedCardPaymentFen(long receivedCardPaymentFen) {
		this.receivedCardPaymentFen = receivedCardPaymentFen;
	}

	public int getDiscountInstantFen() {
		return discountInstantFen;
	}

	public void setDiscountInstantFen(int discountInstantFen) {
		this.discountInstantFen = discountInstantFen;
	}

	public int getDiscountOtherFen() {
		return discountOtherFen;
	}

	public void setDiscountOtherFen(int discountOtherFen) {
		this.discountOtherFen = discountOtherFen;
	}

	public List<String> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<String> discountList) {
		this.discountList = discountList;
	}

	public Map<String, Integer> getPayMap() {
		// After jsonToOrderInfo this is never null, because the parser stores an empty map when
		// "availablePayments" is missing; on a hand-built instance it is null until setPayMap is
		// called.
		return payMap;
	}

	public void setPayMap(Map<String, Integer> payMap) {
		this.payMap = payMap;
	}

	/**
	 * Each key is read only after has() confirms it, and the key order does not matter because no
	 * step depends on another. A missing key gets a default: "" for strings, 0 for numbers, null
	 * for the nested commodities, item and detail, and empty collections for payMap and
	 * discountList. Two defaults differ: paymentType becomes ALIPAYTYPE and duePayment becomes -1.
	 * A present key whose value has the wrong type makes the org.json getter throw JSONException.
	 * That exception is not caught, so no partly filled object is returned.
	 */
	public static OrderInfo jsonToOrderInfo(JSONObject object)
			throws JSONException {
		OrderInfo orderInfo = new OrderInfo();
		// Strings default to "" rather than null, so most text getters of a parsed order can be
		// used directly without a null check.
		if (object.has("deliveryCode")) {
			orderInfo.setDeliveryCode(object.getString("deliveryCode"));
		} else {
			orderInfo.setDeliveryCode("");
		}
		// Identifiers such as accountId, couponConsumeId and commodityId use getLong and fall back
		// to 0 when absent.
		if (object.has("accountId")) {
			orderInfo.setAccountId(object.getLong("accountId"));
		} else {
			orderInfo.setAccountId(0);
		}
		if (object.has("paymentTime")) {
			orderInfo.setPaymentTime(object.getString("paymentTime"));
		} else {
			orderInfo.setPaymentTime("");
		}
		// The plain money amounts are doubles read with getDouble; each has a Fen twin read
		// further down.
		if (object.has("discountCoupon")) {
			orderInfo.setDiscountCoupon(object.getDouble("discountCoupon"));
		} else {
			orderInfo.setDiscountCoupon(0);
		}
		if (object.has("orderMem")) {
			orderInfo.setOrderMem(object.getString("orderMem"));
		} else {
			orderInfo.setOrderMem("");
		}
		// discountManual and discountManualFen are ints, unlike the double coupon discounts, and
		// both default to 0.
		if (object.has("discountManual")) {
			orderInfo.setDiscountManual(object.getInt("discountManual"));
		} else {
			orderInfo.setDiscountManual(0);
		}
		if (object.has("discountManualFen")) {
			orderInfo.setDiscountManualFen(object.getInt("discountManualFen"));
		} else {
			orderInfo.setDiscountManualFen(0);
		}
		if (object.has("listPrice")) {
			orderInfo.setListPrice(object.getDouble("listPrice"));
		} else {
			orderInfo.setListPrice(0);
		}
		if (object.has("orderAmount")) {
			orderInfo.setOrderAmount(object.getInt("orderAmount"));
		} else {
			orderInfo.setOrderAmount(0);
		}
		if (object.has("orderId")) {
			orderInfo.setOrderId(object.getString("orderId"));
		} else {
			orderInfo.setOrderId("");
		}
		if (object.has("contactPhone")) {
			orderInfo.setContactPhone(object.getString("contactPhone"));
		} else {
			orderInfo.setContactPhone("");
		}
		if (object.has("verifyCode")) {
			orderInfo.setVerifyCode(object.getString("verifyCode"));
		} else {
			orderInfo.setVerifyCode("");
		}
		if (object.has("contactIdentificationCode")) {
			orderInfo.setContactIdentificationCode(object
					.getString("contactIdentificationCode"));
		} else {
			orderInfo.setContactIdentificationCode("");
		}
		if (object.has("contactAddressDetail")) {
			orderInfo.setContactAddressDetail(object
					.getString("contactAddressDetail"));
		} else {
			orderInfo.setContactAddressDetail("");
		}
		if (object.has("payment")) {
			orderInfo.setPayment(object.getDouble("payment"));
		} else {
			orderInfo.setPayment(0);
		}
		// status and deliveryType default to 0 when missing, so 0 stands for both "not sent" and
		// any real code 0 from the server.
		if (object.has("status")) {
			orderInfo.setStatus(object.getInt("status"));
		} else {
			orderInfo.setStatus(0);
		}
		if (object.has("deliveryType")) {
			orderInfo.setDeliveryType(object.getInt("deliveryType"));
		} else {
			orderInfo.setDeliveryType(0);
		}
		if (object.has("contactAddressCity")) {
			orderInfo.setContactAddressCity(object
					.getString("contactAddressCity"));
		} else {
			orderInfo.setContactAddressCity("");
		}
		if (object.has("couponConsumeId")) {
			orderInfo.setCouponConsumeId(object.getLong("couponConsumeId"));
		} else {
			orderInfo.setCouponConsumeId(0);
		}
		if (object.has("orderTime")) {
			orderInfo.setOrderTime(object.getString("orderTime"));
		} else {
			orderInfo.setOrderTime("");
		}
		if (object.has("contactPostcode")) {
			orderInfo.setContactPostcode(object.getString("contactPostcode"));
		} else {
			orderInfo.setContactPostcode("");
		}
		if (object.has("closeTime")) {
			orderInfo.setCloseTime(object.getString("closeTime"));
		} else {
			orderInfo.setCloseTime("");
		}
		// Each element must be a JSON object, or getJSONObject throws. The list keeps the array
		// order, and an empty array gives an empty list rather than null.
		if (object.has("orderCommodities")) {
			JSONArray array = object.getJSONArray("orderCommodities");
			List<OrderCommodity> orderCommodities = new ArrayList<OrderCommodity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject commodityJsonObject = array.getJSONObject(i);
				// The element parsing is done by OrderCommodity; whatever it returns is added as
				// is.
				OrderCommodity orderCommodity = OrderCommodity
						.praseJsonToObject(commodityJsonObject);
				orderCommodities.add(orderCommodity);
			}
			orderInfo.setOrderCommodities(orderCommodities);
		} else {
			orderInfo.setOrderCommodities(null);
		}
		if (object.has("deliveryTime")) {
			orderInfo.setDeliveryTime(object.getString("deliveryTime"));
		} else {
			orderInfo.setDeliveryTime("");
		}
		if (object.has("contactName")) {
			orderInfo.setContactName(object.getString("contactName"));
		} else {
			orderInfo.setContactName("");
		}
		// contactIdentificationType is an int code, read with getInt, with 0 when absent.
		if (object.has("contactIdentificationType")) {
			orderInfo.setContactIdentificationType(object
					.getInt("contactIdentificationType"));
		} else {
			orderInfo.setContactIdentificationType(0);
		}
		if (object.has("contactMobile")) {
			orderInfo.setContactMobile(object.getString("contactMobile"));
		} else {
			orderInfo.setContactMobile("");
		}
		if (object.has("commodityId")) {
			orderInfo.setCommodityId(object.getLong("commodityId"));
		} else {
			orderInfo.setCommodityId(0);
		}
		if (object.has("deliveryVendor")) {
			orderInfo.setDeliveryVendor(object.getString("deliveryVendor"));
		} else {
			orderInfo.setDeliveryVendor("");
		}
		if (object.has("deliveryVendorDisplay")) {
			orderInfo.setDeliveryVendorDisplay(object
					.getString("deliveryVendorDisplay"));
		} else {
			orderInfo.setDeliveryVendorDisplay("");
		}
		// With no "paymentType" key the order reads as type 10 (ALIPAYTYPE), so callers cannot
		// tell a missing value from an explicit 10.
		if (object.has("paymentType")) {
			orderInfo.setPaymentType(object.getInt("paymentType"));
		} else {
			orderInfo.setPaymentType(ALIPAYTYPE);
		}
		if (object.has("planTime")) {
			orderInfo.setPlanTime(object.getString("planTime"));
		} else {
			orderInfo.setPlanTime("");
		}
		if (object.has("extPrepayId")) {
			orderInfo.setExtPrepayId(object.getString("extPrepayId"));
		} else {
			orderInfo.setExtPrepayId("");
		}
		if (object.has("commodityItemId")) {
			orderInfo.setCommodityItemId(object.getInt("commodityItemId"));
		} else {
			orderInfo.setCommodityItemId(0);
		}
		// The JSON key is singular ("commodityItem") while the field and setter are plural; a
		// rename on either side must keep this mapping.
		if (object.has("commodityItem")) {
			JSONObject commodityItemsJsonObject = object
					.getJSONObject("commodityItem");
			orderInfo.setCommodityItems(CommodityItems
					.jsonToCommodityItems(commodityItemsJsonObject));
		} else {
			orderInfo.setCommodityItems(null);
		}
		if (object.has("orderDesc")) {
			orderInfo.setOrderDesc(object.getString("orderDesc"));
		} else {
			orderInfo.setOrderDesc("");
		}
		// Example: a response without "duePayment" gives getDuePayment() == -1.0, while one with
		// "duePayment": 0 gives 0.0.
		if (object.has("duePayment")) {
			orderInfo.setDuePayment(object.getDouble("duePayment"));
		} else {
			orderInfo.setDuePayment(-1);
		}
		if (object.has("discountCouponOther")) {
			orderInfo.setDiscountCouponOther(object
					.getDouble("discountCouponOther"));
		} else {
			orderInfo.setDiscountCouponOther(0);
		}
		if (object.has("commodityNumber")) {
			orderInfo.setCommodityNumber(object.getInt("commodityNumber"));
		} else {
			orderInfo.setCommodityNumber(0);
		}
		// The nested "commodity" object is parsed by CommodityDetail and stored as
		// commodityDetail.
		if (object.has("commodity")) {
			JSONObject jsonObject = object.getJSONObject("commodity");
			orderInfo.setCommodityDetail(CommodityDetail
					.jsonToCommodityDetail(jsonObject));
		} else {
			orderInfo.setCommodityDetail(null);
		}

		// The Fen block stores each amount as sent; nothing here converts between a plain value
		// and its Fen twin or checks that they agree.
		if (object.has("paymentFen")) {
			orderInfo.setPaymentFen(object.getDouble("paymentFen"));
		} else {
			orderInfo.setPaymentFen(0);
		}
		if (object.has("duePaymentFen")) {
			orderInfo.setDuePaymentFen(object.getDouble("duePaymentFen"));
		} else {
			orderInfo.setDuePaymentFen(0);
		}
		if (object.has("discountCouponFen")) {
			orderInfo.setDiscountCouponFen(object.getDouble("discountCouponFen"));
		} else {
			orderInfo.setDiscountCouponFen(0);
		}
		if (object.has("listPriceFen")) {
			orderInfo.setListPriceFen(object.getDouble("listPriceFen"));
		} else {
			orderInfo.setListPriceFen(0);
		}
		if (object.has("discountCouponOtherFen")) {
			orderInfo.setDiscountCouponOtherFen(object
					.getDouble("discountCouponOtherFen"));
		} else {
			orderInfo.setDiscountCouponOtherFen(0);
		}
		// deliveryFeeFen alone in this block uses getLong instead of getDouble, matching its long
		// field.
		if (object.has("deliveryFeeFen")) {
			orderInfo.setDeliveryFeeFen(object.getLong("deliveryFeeFen"));
		} else {
			orderInfo.setDeliveryFeeFen(0);
		}
		// alipayInfo is copied verbatim as a string; an absent key gives "".
		if (object.has("alipayInfo")) {
			orderInfo.setAlipayInfo(object.getString("alipayInfo"));
		} else {
			orderInfo.setAlipayInfo("");
		}
		
		// The two received amounts are read with getLong and default to 0, so a missing key looks
		// like nothing received.
		if (object.has("receivedCardPaymentFen")) {
			orderInfo.setReceivedCardPaymentFen(object.getLong("receivedCardPaymentFen"));
		} else {
			orderInfo.setReceivedCardPaymentFen(0);
		}
		if (object.has("receivedExtPaymentFen")) {
			orderInfo.setReceivedExtPaymentFen(object.getLong("receivedExtPaymentFen"));
		} else {
			orderInfo.setReceivedExtPaymentFen(0);
		}
	
		// These two discounts are read with getInt, so they hold whole fen values only.
		if (object.has("discountOtherFen")) {
			orderInfo.setDiscountOtherFen(object.getInt("discountOtherFen"));
		} else {
			orderInfo.setDiscountOtherFen(0);
		}
		if (object.has("discountInstantFen")) {
			orderInfo.setDiscountInstantFen(object.getInt("discountInstantFen"));
		} else {
			orderInfo.setDiscountInstantFen(0);
		}
		// Once "availablePayments" exists, all four keys below are required. A missing one makes
		// getInt throw and aborts the whole parse. Any other keys inside that object are ignored.
		if (object.has("availablePayments")) {
			JSONObject availablePaymentsObject = object.getJSONObject("availablePayments");
			// A new HashMap is built for each order, so orders never share a payMap instance.
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("blackCardPay", availablePaymentsObject.getInt("blackCardPay"));
			map.put("wechatPay", availablePaymentsObject.getInt("wechatPay"));
			map.put("walletPay", availablePaymentsObject.getInt("walletPay"));
			map.put("aliPay", availablePaymentsObject.getInt("aliPay"));
			orderInfo.setPayMap(map);
		} else {
			orderInfo.setPayMap(new HashMap<String, Integer>());
		}
		// Every element must be an object with "discountType" and "discountFen", or the getters
		// throw and the parse fails.
		if (object.has("discountList")) {
			JSONArray discountListArray = object.getJSONArray("discountList");
			List <String> discountList = new ArrayList<String>();
			for (int i = 0; i < discountListArray.length(); i++) {
				JSONObject discount = discountListArray.getJSONObject(i);
				
				// The colon is appended here so the final entry reads as type, colon, then amount.
				String type = discount.getString("discountType") + ":";
				// discountFen is read as a double and divided by 100, so 1250 becomes 12.5, and 5
				// becomes 0.05. PublicUtils.doubleRound is then asked for two decimal places, and
				// a fixed unit character is concatenated after the result.
				String value = PublicUtils.doubleRound(discount.getDouble("discountFen") / 100, 2) + "\u5143";
				
				// Entries are added in array order, so the list order matches the server's
				// discount order.
				discountList.add(type + value);
			}
			orderInfo.setDiscountList(discountList);
		} else {
			// An empty list rather than null lets callers iterate over discountList without a null
			// check.
			orderInfo.setDiscountList(new ArrayList<String>());
		}
		// The result is a new instance on each call and is never null; failures surface only as a
		// thrown JSONException.
		return orderInfo;
	}
}
