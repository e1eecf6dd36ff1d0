/*
 * Holds one order as sent in JSON, covering contact, delivery, payment and commodity data, and
 * builds it through the static jsonToOrderInfo. The parser reads each key only when present and
 * otherwise stores a fixed default: "" for strings, 0 for most numbers, null for the nested list
 * and objects. Nested JSON is handed to the parse methods of OrderCommodity, CommodityItems and
 * CommodityDetail, so their rules apply inside an order. The other members are plain getters and
 * setters with no checks or derived values.
 */
package com.mibelix.ibike.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
	/**
	 * Codes for paymentType, matching the 10 and 20 listed in the parser's note; jsonToOrderInfo
	 * falls back to ALIPAYTYPE when paymentType is absent, so an order without the key reads as
	 * 10.
	 */
	public static final int ALIPAYTYPE = 10;
	public static final int WXPAYTYPE = 20;
	private String orderId; //订单号
	private String contactPhone;// 手机号 
	private String verifyCode;//验证码
	private String contactIdentificationCode;//身份证号
	private String contactAddressDetail;//详细地址
	private double payment;//订单应付
	private int status;// 状态
	private int deliveryType;// 	配送方式(0:收信息;1自提;2配送)	
	private String contactAddressCity;//所在城市
	/**
	 * 0 after parsing when the key is absent, so 0 cannot be told apart from an order with no
	 * coupon.
	 */
	private long couponConsumeId;//优惠码Id
	/**
	 * All time fields (orderTime, closeTime, deliveryTime, paymentTime, planTime) stay raw
	 * strings, "" when absent; nothing here parses or compares them as dates.
	 */
	private String orderTime;
	private String contactPostcode;//邮政编码
	private String closeTime;//交易关闭时间
	/**
	 * Null, not an empty list, when the JSON has no orderCommodities key; an empty array gives an
	 * empty list, so callers must handle both.
	 */
	private List<OrderCommodity> orderCommodities;
	private String deliveryTime;//	配送时间
	private String contactName;	//联系人
	private int contactIdentificationType;//证件类型(0:身份证)
	private String contactMobile; //联系人手机号
	private long commodityId;
	/**
	 * Read independently of commodityItems, so the two are not checked to agree.
	 */
	private int commodityItemId;
	/**
	 * Filled from the JSON key commodityItem (singular), not from a key matching this field's
	 * name; null when absent.
	 */
	private CommodityItems commodityItems;
	private String orderDesc;
	private String deliveryCode;//取货编码
	/**
	 * Defaults to -1, not 0, when the JSON lacks duePayment, so a negative value marks an amount
	 * that was never sent, while 0 means the server sent zero.
	 */
	private double duePayment;
	private double discountCoupon;//使用优惠码面值
	private String orderMem;
	/**
	 * Signed int; the parser's note gives negative as a reduction and positive as an addition;
	 * getInt truncates a fractional JSON number, so -2.5 is stored as -2.
	 */
	private int discountManual;
	private double listPrice;//商品原价
	/**
	 * Held as int and read with getInt, so a fractional amount in the JSON loses its fraction,
	 * unlike the double amounts beside it.
	 */
	private int orderAmount;
	private int commodityNumber;
	/**
	 * Filled from the JSON key commodity; null when that key is absent.
	 */
	private CommodityDetail commodityDetail;
	private long accountId;
	private String paymentTime;
	private double discountCouponOther;//其他优惠减免
	private String deliveryVendor;
	private int paymentType;
	private String planTime;
	private String extPrepayId;
	/**
	 * The one field jsonToOrderInfo never sets; it stays null until setCommodityOptions is called.
	 */
	private CommodityOptions commodityOptions;
	/**
	 * The Fen amounts are read separately from their counterparts without the suffix; nothing
	 * converts or checks one against the other, so payment 12.5 and paymentFen 0 can coexist after
	 * parsing.
	 */
	private double paymentFen;// _显示Fen_
	private double duePaymentFen;// _显示Fen_
	private double discountCouponFen;// _显示Fen_
	private double discountCouponOtherFen;// _显示Fen_
	private double listPriceFen;// _显示Fen_
	private String alipayInfo;
	/**
	 * Read with getLong, so unlike the other Fen amounts, which are doubles, a fractional value is
	 * cut to a whole number.
	 */
	private long deliveryFeeFen;
	
	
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
	
	
	
	
	/**
	 * Builds a new OrderInfo field by field, each read guarded by has() so a missing key gives a
	 * default instead of a JSONException. A present value that the typed getter cannot convert
	 * still throws, and since nothing catches it the caller gets the exception and no object.
	 * Example: {"orderId":"A1"} gives orderId "A1", paymentType 10, duePayment -1, null
	 * orderCommodities, commodityItems and commodityDetail, and "" or 0 everywhere else.
	 */
	public static  OrderInfo jsonToOrderInfo(JSONObject obj) throws JSONException {// _参照OrderInfo_
		OrderInfo oi = new OrderInfo();	
		
		// Each block below follows the same present-or-default pattern; the defaults differ only
		// for paymentType, duePayment and the nested objects, so keep them when adding keys.
		if (obj.has("deliveryCode")) {// 取货编码
			oi.setDeliveryCode(obj.getString("deliveryCode"));
										} else {
											oi.setDeliveryCode("");
										}		
		if (obj.has("accountId")) {// accountId
			oi.setAccountId((obj.getLong("accountId")));
										} else {
											oi.setAccountId(0);
										}
		if (obj.has("paymentTime")) {// 支付时间
			oi.setPaymentTime(obj.getString("paymentTime"));
										} else {
											oi.setPaymentTime("");
										}
		if (obj.has("discountCoupon")) {// 使用优惠码减免
			oi.setDiscountCoupon(obj.getDouble("discountCoupon"));
										} else {
											oi.setDiscountCoupon(0);
										}
		if (obj.has("orderMem")) {// 订单留言
			oi.setOrderMem(obj.getString("orderMem"));
										} else {
											oi.setOrderMem("");
										}
		if (obj.has("discountManual")) {// 人工减免（负数：减免；正数：追加）
			oi.setDiscountManual(obj.getInt("discountManual"));
										} else {
											oi.setDiscountManual(0);
										}
		if (obj.has("listPrice")) {// 商品原价
			oi.setListPrice(obj.getDouble("listPrice"));
										} else {
											oi.setListPrice(0);
										}
		if (obj.has("orderAmount")) {// 订单金额
			oi.setOrderAmount(obj.getInt("orderAmount"));
										} else {
											oi.setOrderAmount(0);
										}
		if (obj.has("orderId")) {// 订单号
			oi.setOrderId(obj.getString("orderId"));
										} else {
											oi.setOrderId("");
										}
		if (obj.has("contactPhone")) {// 手机号
			oi.setContactPhone(obj.getString("contactPhone"));
										} else {
											oi.setContactPhone("");
										}
		if (obj.has("verifyCode")) {// 验证码
			oi.setVerifyCode(obj.getString("verifyCode"));
										} else {
											oi.setVerifyCode("");
										}
		if (obj.has("contactIdentificationCode")) {// 身份证号
			oi.setContactIdentificationCode(obj.getString("contactIdentificationCode"));
										} else {
											oi.setContactIdentificationCode("");
										}
		if (obj.has("contactAddressDetail")) {// 详细地址
			oi.setContactAddressDetail(obj.getString("contactAddressDetail"));
										} else {
											oi.setContactAddressDetail("");
										}
		if (obj.has("payment")) {// 订单应付
			oi.setPayment(obj.getDouble("payment"));
										} else {
											oi.setPayment(0);
										}
		// Default 0 here is indistinguishable from a status of 0 actually sent.
		if (obj.has("status")) {// 状态
			oi.setStatus(obj.getInt("status"));
										} else {
											oi.setStatus(0);
										}
		// The 0 default equals one of the listed delivery modes, so a missing key reads the same
		// as an explicit 0.
		if (obj.has("deliveryType")) {// 配送方式(0:收信息;1自提;2配送)
			oi.setDeliveryType(obj.getInt("deliveryType"));
										} else {
											oi.setDeliveryType(0);
										}
		if (obj.has("contactAddressCity")) {// 所在城市
			oi.setContactAddressCity(obj.getString("contactAddressCity"));
										} else {
											oi.setContactAddressCity("");
										}
		if (obj.has("couponConsumeId")) {// 优惠码Id
			oi.setCouponConsumeId((obj.getLong("couponConsumeId")));
										} else {
											oi.setCouponConsumeId(0);
										}
		if (obj.has("orderTime")) {// 下单时间
			oi.setOrderTime(obj.getString("orderTime"));
										} else {
											oi.setOrderTime("");
										}
		if (obj.has("contactPostcode")) {// 邮政编码
			oi.setContactPostcode(obj.getString("contactPostcode"));
										} else {
											oi.setContactPostcode("");
										}
		if (obj.has("closeTime")) {// 交易关闭时间
			oi.setCloseTime(obj.getString("closeTime"));
										} else {
											oi.setCloseTime("");
										}
		if (obj.has("orderCommodities")) {
            // getJSONArray throws if the value is not an array, so a scalar under this key aborts
            // the whole parse.
            JSONArray objs = obj.getJSONArray("orderCommodities");
            List<OrderCommodity> orderCommodities = new ArrayList<OrderCommodity>();
            // Elements keep array order; each must be an object, since getJSONObject throws
            // otherwise, and one bad element fails the entire order.
            for (int i = 0; i < objs.length(); i++) {
               orderCommodities.add(OrderCommodity.praseJsonToObject(objs.getJSONObject(i)));
            }
            oi.setOrderCommodities(orderCommodities);
                                     } else {
                                          oi.setOrderCommodities(null);
                                     }
		if (obj.has("deliveryTime")) {// 配送时间
			oi.setDeliveryTime(obj.getString("deliveryTime"));
										} else {
											oi.setDeliveryTime("");
										}
		if (obj.has("contactName")) {// 联系人	
			oi.setContactName(obj.getString("contactName"));
										} else {
											oi.setContactName("");
										}
		// As with deliveryType, the 0 default coincides with a listed type, so absence reads as
		// that type.
		if (obj.has("contactIdentificationType")) {// 证件类型(0:身份证)
			oi.setContactIdentificationType(obj.getInt("contactIdentificationType"));
										} else {
											oi.setContactIdentificationType(0);
										}
		if (obj.has("contactMobile")) {// 联系人手机号
			oi.setContactMobile(obj.getString("contactMobile"));
										} else {
											oi.setContactMobile("");
										}
		if (obj.has("commodityId")) {// commodityId
			oi.setCommodityId((obj.getLong("commodityId")));
										} else {
											oi.setCommodityId(0);
										}
		if (obj.has("deliveryVendor")) {// 快递
			oi.setDeliveryVendor(obj.getString("deliveryVendor"));
										} else {
											oi.setDeliveryVendor("");
										}
		// If this ALIPAYTYPE default changes, check the code that branches on paymentType.
		if (obj.has("paymentType")) {// 支付方式（10：支付宝；20：微信支付）
			oi.setPaymentType(obj.getInt("paymentType"));
										} else {
											oi.setPaymentType(ALIPAYTYPE);
										}
		if (obj.has("planTime")) {// planTime
			oi.setPlanTime(obj.getString("planTime"));
										} else {
											oi.setPlanTime("");
										}
		if (obj.has("extPrepayId")) {// extPrepayId
			oi.setExtPrepayId(obj.getString("extPrepayId"));
										} else {
											oi.setExtPrepayId("");
										}
		if (obj.has("commodityItemId")) {// 冗余commodityItemId
			oi.setCommodityItemId(obj.getInt("commodityItemId"));
										} else {
											oi.setCommodityItemId(0);
										}
		// The nested object is parsed by CommodityItems.jsonToCommodityItems and stored under the
		// plural field name; anything that method throws leaves this method too.
		if (obj.has("commodityItem")) {// this is the commodityItem object 
			JSONObject obj_=obj.getJSONObject("commodityItem");
			oi.setCommodityItems(CommodityItems.jsonToCommodityItems(obj_));
										} else {
											oi.setCommodityItems(null);
										}
		if (obj.has("orderDesc")) {// 摘要
			oi.setOrderDesc(obj.getString("orderDesc"));
										} else {
											oi.setOrderDesc("");
										}
		// The -1 default below is the only negative fallback in the parser; code reading
		// duePayment should test for it before using the amount.
		if (obj.has("duePayment")) {
			oi.setDuePayment(obj.getDouble("duePayment"));
										} else {
											oi.setDuePayment(-1);
										}
		if (obj.has("discountCouponOther")) {// 其他优惠减免
			oi.setDiscountCouponOther(obj.getDouble("discountCouponOther"));
										} else {
											oi.setDiscountCouponOther(0);
										}
		if (obj.has("commodityNumber")) {// 冗余：commodityNumber
			oi.setCommodityNumber(obj.getInt("commodityNumber"));
										} else {
											oi.setCommodityNumber(0);
										}
		// Parsed by CommodityDetail.jsonToCommodityDetail; getJSONObject throws if commodity is
		// present but not an object.
		if (obj.has("commodity")) {// commodityDetail
			JSONObject commodityObject = obj.getJSONObject("commodity");
			oi.setCommodityDetail(CommodityDetail.jsonToCommodityDetail(commodityObject));
										} else {
											oi.setCommodityDetail(null);
										}		
		if (obj.has("paymentFen")) {// _显示Fen_
			oi.setPaymentFen(obj.getDouble("paymentFen"));
										} else {
											oi.setPaymentFen(0);
										}
		if (obj.has("duePaymentFen")) {// _显示Fen_
			oi.setDuePaymentFen(obj.getDouble("duePaymentFen"));
										} else {
											oi.setDuePaymentFen(0);
										}		
		if (obj.has("discountCouponFen")) {
			oi.setDiscountCouponFen(obj.getDouble("discountCouponFen"));
										} else {
											oi.setDiscountCouponFen(0);
										}
		if (obj.has("listPriceFen")) {
			oi.setListPriceFen(obj.getDouble("listPriceFen"));
										} else {
											oi.setListPriceFen(0);
										}
		if (obj.has("discountCouponOtherFen")) {
			oi.setDiscountCouponOtherFen(obj.getDouble("discountCouponOtherFen"));
										} else {
											oi.setDiscountCouponOtherFen(0);
										}
		
		// getLong converts a numeric value to a whole number, so 250.9 is stored as 250.
		if (obj.has("deliveryFeeFen")) {
			oi.setDeliveryFeeFen(obj.getLong("deliveryFeeFen"));
										} else {
											oi.setDeliveryFeeFen(0);
										}
		if (obj.has("alipayInfo")) {
			oi.setAlipayInfo(obj.getString("alipayInfo"));
										} else {
											oi.setAlipayInfo("");
										}
		// Every field except commodityOptions has been assigned by this point, either from JSON or
		// from its default.
		return oi;
	}

}
