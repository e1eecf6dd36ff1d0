/*
 * Holds one coupon-consumption record and builds it from a server JSON object through
 * parseCouponConsumes. The parser fills each field from its key when present. Missing string keys
 * become empty strings, a missing orderId becomes -1, and a missing coupon key leaves coupon null.
 * canUse is never read from JSON; parsing always sets it to false, so callers must decide
 * usability themselves afterwards. Because the class is Serializable and holds a Coupon,
 * serializing a record with a non-null coupon succeeds only if Coupon is serializable too.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponConsumes implements Serializable {

	private String couponConsumeId;
	private String couponCode;
	private String remark;
	private String releaseTime;
	private String expireTime;
	/**
	 * Set to -1 by the parser when the JSON has no orderId, so -1 rather than 0 marks "no order".
	 */
	private long orderId;
	private Coupon coupon;
	/**
	 * Never filled from JSON; only setCanUse changes it after parsing.
	 */
	private boolean canUse;

	public String getCouponConsumeId() {
		return couponConsumeId;
	}

	public void setCouponConsumeId(String couponConsumeId) {
		this.couponConsumeId = couponConsumeId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public boolean isCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	@Override
	public String toString() {
		return "CouponConsumes{" +
				"couponConsumeId='" + couponConsumeId + '\'' +
				", couponCode='" + couponCode + '\'' +
				", remark='" + remark + '\'' +
				", releaseTime='" + releaseTime + '\'' +
				", expireTime='" + expireTime + '\'' +
				", orderId=" + orderId +
				", coupon=" + coupon +
				", canUse=" + canUse +
				'}';
	}

	/**
	 * Fields are read one key at a time with has() checks. A JSONException from any getter
	 * propagates, so the caller gets no partially built object.
	 */
	public static CouponConsumes parseCouponConsumes(JSONObject object) throws JSONException {

		CouponConsumes couponConsumes = new CouponConsumes();

		// Unlike the other string fields there is no else branch, so couponConsumeId stays null
		// when the key is absent.
		if(object.has("couponConsumeId"))
		{
			couponConsumes.setCouponConsumeId(object.getString("couponConsumeId"));
		}

		if(object.has("couponCode"))
		{
			couponConsumes.setCouponCode(object.getString("couponCode"));

		}else
			couponConsumes.setCouponCode("");

		if(object.has("remark"))
		{
			couponConsumes.setRemark(object.getString("remark"));

		}else
			couponConsumes.setRemark("");

		if(object.has("releaseTime"))
		{
			couponConsumes.setReleaseTime(object.getString("releaseTime"));

		}else
			couponConsumes.setReleaseTime("");

		if(object.has("expireTime"))
		{
			couponConsumes.setExpireTime(object.getString("expireTime"));

		}else
			couponConsumes.setExpireTime("");

		if(object.has("orderId"))
		{
			couponConsumes.setOrderId(object.getLong("orderId"));

		}else
			couponConsumes.setOrderId(-1);

		// Parsing of the nested coupon is delegated to Coupon.parseCoupon; when the key is absent,
		// coupon stays null.
		if(object.has("coupon"))
		{
			JSONObject couponObject = object.getJSONObject("coupon");
			if(couponObject != null)
			{
				Coupon coupon = Coupon.parseCoupon(couponObject);

				couponConsumes.setCoupon(coupon);

			}
		}

		// Always reset to false, whatever the JSON holds.
		couponConsumes.setCanUse(false);
		return couponConsumes;
	}

}
