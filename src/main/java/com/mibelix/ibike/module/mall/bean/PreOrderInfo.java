/*
 * Holds the priced result of a pre-order request, built from a JSON object by parsePreOrderInfo,
 * which copies each known key into the matching field and fills a default when the key is absent.
 * Amounts come in two forms: double fields without a unit suffix, and int or long fields ending in
 * Fen, which count hundredths. After parsing, payMap and discountList are never null, so callers
 * can iterate them without checks; the setters, however, accept null. The discountList entries are
 * display strings built during parsing, not raw amounts.
 */
package com.mibelix.ibike.module.mall.bean;

import com.mibelix.ibike.util.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预下单的对象
 * 
 */
public class PreOrderInfo implements Serializable {

	/**
	 * Fixed serialization id that serialized PreOrderInfo objects are matched against when read
	 * back, so it should be reviewed whenever the field set changes.
	 */
	private static final long serialVersionUID = 5944908367371761334L;
	private int discountManual; // 手动下调整数
	/**
	 * Fen counterpart of discountManual; both are read from separate JSON keys and nothing here
	 * keeps them consistent.
	 */
	private int discountManualFen;
	private double discountCouponOther; // 优惠券额度 不包括区域和类型错误
	private double listPrice; // 总的金额
	private long creditUsed; // 使用的积分数量
	private double duePayment; // 实际支付大于0代表要支付
	private double discountCoupon;// 优惠券
	private double deliveryFee; // 服务费
	private long couponConsumeId; // 优惠券id
	private long dueCardPaymentFen;// 黑卡的支付计数
	private long dueExtPaymentFen;	// 外线支付数目
	// 单位是分
	private long duePaymentFen;// 本次下订单的本次参与支付的实际的支付总和
	private long discountInstantFen;// 当前订单的使用减免总和
	private long discountOtherFen;	// 当前订单的无效的优惠券的减免信息总和

	/**
	 * Each entry is a display string of the form type:amount元, built by parsePreOrderInfo from the
	 * discountList array in the response.
	 */
	private List<String> discountList; // 优惠信息的list

	/**
	 * Keyed by blackCardPay, wechatPay, walletPay and aliPay when the response carries
	 * availablePayments, and empty otherwise; the integer values are stored as received.
	 */
	private Map<String, Integer> payMap; // 可用的支付方式的信息，存放到这个map里面来.

	public int getDiscountManual() {
		return discountManual;
	}

	public void setDiscountManual(int discountManual) {
		this.discountManual = discountManual;
	}

	public double getDiscountCouponOther() {
		return discountCouponOther;
	}

	public void setDiscountCouponOther(double discountCouponOther) {
		this.discountCouponOther = discountCouponOther;
	}

	public double getListPrice() {
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public long getCreditUsed() {
		return creditUsed;
	}

	public void setCreditUsed(long creditUsed) {
		this.creditUsed = creditUsed;
	}

	public double getDuePayment() {
		return duePayment;
	}

	public void setDuePayment(double duePayment) {
		this.duePayment = duePayment;
	}

	public double getDiscountCoupon() {
		return discountCoupon;
	}

	public void setDiscountCoupon(double discountCoupon) {
		this.discountCoupon = discountCoupon;
	}

	public double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public long getCouponConsumeId() {
		return couponConsumeId;
	}

	public void setCouponConsumeId(long couponConsumeId) {
		this.couponConsumeId = couponConsumeId;
	}

	public int getDiscountManualFen() {
		return discountManualFen;
	}

	public void setDiscountManualFen(int discountManualFen) {
		this.discountManualFen = discountManualFen;
	}

	public long getDueCardPaymentFen() {
		return dueCardPaymentFen;
	}

	public void setDueCardPaymentFen(long dueCardPaymentFen) {
		this.dueCardPaymentFen = dueCardPaymentFen;
	}

	public long getDueExtPaymentFen() {
		return dueExtPaymentFen;
	}

	public void setDueExtPaymentFen(long dueExtPaymentFen) {
		this.dueExtPaymentFen = dueExtPaymentFen;
	}

	public long getDuePaymentFen() {
		return duePaymentFen;
	}

	public void setDuePaymentFen(long duePaymentFen) {
		this.duePaymentFen = duePaymentFen;
	}

	public long getDiscountInstantFen() {
		return discountInstantFen;
	}

	public void setDiscountInstantFen(long discountInstantFen) {
		this.discountInstantFen = discountInstantFen;
	}
	
	public long getDiscountOtherFen() {
		return discountOtherFen;
	}

	public void setDiscountOtherFen(long discountOtherFen) {
		this.discountOtherFen = discountOtherFen;
	}

	public List<String> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<String> discountList) {
		this.discountList = discountList;
	}

	public Map<String, Integer> getPayMap() {
		return payMap;
	}

	public void setPayMap(Map<String, Integer> payMap) {
		this.payMap = payMap;
	}

	/**
	 * Lists only the scalar fields; discountList and payMap are left out of the output.
	 */
	@Override
	public String toString() {
		return "PreOrderInfo{" +
				"discountManual=" + discountManual +
				", discountManualFen=" + discountManualFen +
				", discountCouponOther=" + discountCouponOther +
				", listPrice=" + listPrice +
				", creditUsed=" + creditUsed +
				", duePayment=" + duePayment +
				", discountCoupon=" + discountCoupon +
				", deliveryFee=" + deliveryFee +
				", couponConsumeId=" + couponConsumeId +
				", dueCardPaymentFen=" + dueCardPaymentFen +
				", dueExtPaymentFen=" + dueExtPaymentFen +
				", duePaymentFen=" + duePaymentFen +
				", discountInstantFen=" + discountInstantFen +
				", discountOtherFen=" + discountOtherFen +
				'}';
	}

	/**
	 * Builds a PreOrderInfo from a pre-order JSON response: a missing key gives 0 for a numeric
	 * field, an empty map for payMap and an empty list for discountList. Throws JSONException when
	 * a present key holds a value that cannot be read as the requested type, or when a key
	 * required inside availablePayments or a discountList element is missing.
	 */
	public static PreOrderInfo parsePreOrderInfo(JSONObject obj) throws JSONException {

		PreOrderInfo preOrderInfo = new PreOrderInfo();
		// Unlike the other keys this one has no else branch, so a missing discountManual leaves
		// the int field at its default 0, the same outcome as the explicit defaults below.
		if (obj.has("discountManual")) {
			preOrderInfo.setDiscountManual(obj.getInt("discountManual"));
		}
		if(obj.has("discountManualFen")){
			preOrderInfo.setDiscountManualFen(obj.getInt("discountManualFen"));
		}else{
			preOrderInfo.setDiscountManualFen(0);
		}

		if (obj.has("discountCouponOther")) {
			preOrderInfo.setDiscountCouponOther(obj.getDouble("discountCouponOther"));
		} else {
			preOrderInfo.setDiscountCouponOther(0);
		}
		if (obj.has("listPrice")) {
			preOrderInfo.setListPrice(obj.getDouble("listPrice"));
		} else {
			preOrderInfo.setListPrice(0);
		}
		if (obj.has("creditUsed")) {
			preOrderInfo.setCreditUsed(obj.getLong("creditUsed"));
		} else {
			preOrderInfo.setCreditUsed(0);
		}
		if (obj.has("duePayment")) {
			preOrderInfo.setDuePayment(obj.getDouble("duePayment"));
		} else {
			preOrderInfo.setDuePayment(0);
		}
		if (obj.has("discountCoupon")) {
			preOrderInfo.setDiscountCoupon(obj.getDouble("discountCoupon"));
		} else {
			preOrderInfo.setDiscountCoupon(0);
		}
		if (obj.has("couponConsumeId")) {
			preOrderInfo.setCouponConsumeId(obj.getLong("couponConsumeId"));
		} else {
			preOrderInfo.setCouponConsumeId(0);
		}
		if (obj.has("deliveryFee")) {
			preOrderInfo.setDeliveryFee(obj.getDouble("deliveryFee"));
		}else{
			preOrderInfo.setDeliveryFee(0);
		}
		
		// The card, external and total due-payment Fen values are read independently; nothing here
		// checks that the card and external parts add up to duePaymentFen.
		if (obj.has("dueExtPaymentFen")) {
			preOrderInfo.setDueExtPaymentFen(obj.getLong("dueExtPaymentFen"));
		}else{
			preOrderInfo.setDueExtPaymentFen(0);
		}
		
		if (obj.has("dueCardPaymentFen")) {
			preOrderInfo.setDueCardPaymentFen(obj.getLong("dueCardPaymentFen"));
		}else{
			preOrderInfo.setDueCardPaymentFen(0);
		}
		
		if (obj.has("duePaymentFen")) {
			preOrderInfo.setDuePaymentFen(obj.getLong("duePaymentFen"));
		}else{
			preOrderInfo.setDuePaymentFen(0);
		}
		
		if (obj.has("discountInstantFen")) {
			preOrderInfo.setDiscountInstantFen(obj.getLong("discountInstantFen"));
		}else{
			preOrderInfo.setDiscountInstantFen(0);
		}
		if (obj.has("discountOtherFen")) {
			preOrderInfo.setDiscountOtherFen(obj.getLong("discountOtherFen"));
		}else{
			preOrderInfo.setDiscountOtherFen(0);
		}

		// Once availablePayments is present, all four pay keys must exist in it: getInt throws
		// JSONException for any missing one, which aborts the whole parse rather than producing a
		// partial map.
		if (obj.has("availablePayments")) {
			JSONObject availableObj = obj.getJSONObject("availablePayments");
			Map<String, Integer> paymentsMap = new HashMap<String, Integer>();
			paymentsMap.put("blackCardPay", availableObj.getInt("blackCardPay"));
			paymentsMap.put("wechatPay", availableObj.getInt("wechatPay"));
			paymentsMap.put("walletPay", availableObj.getInt("walletPay"));
			paymentsMap.put("aliPay", availableObj.getInt("aliPay"));
			preOrderInfo.setPayMap(paymentsMap);
		} else {
			preOrderInfo.setPayMap(new HashMap<String, Integer>());
		}
		if (obj.has("discountList")) {
			JSONArray array = obj.getJSONArray("discountList");
			List<String> discountList = new ArrayList<String>();
			// Each element must be an object with discountType and discountFen; for example
			// {"discountType":"coupon","discountFen":1255} passes 1255 / 100 = 12.55 and 2 to
			// PublicUtils.doubleRound and adds "coupon:" followed by that value and 元. Because
			// getDouble returns a double, the division keeps the fraction instead of truncating it
			// to 12.
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String discount = object.getString("discountType") + ":"
						+ PublicUtils.doubleRound(object.getDouble("discountFen") / 100, 2) + "元";
				discountList.add(discount);
			}
			preOrderInfo.setDiscountList(discountList);
		} else {
			// 没有优惠信息时使用空列表
			preOrderInfo.setDiscountList(new ArrayList<String>());
		}
		return preOrderInfo;
	}

}
