/*
 * Records one use of a coupon and builds it from JSON in parseCouponConsume. Each key present is
 * copied into its matching field, and both time strings become Dates with the same pattern Coupon
 * uses. A nested coupon object goes to Coupon.parseCoupon, so its parse errors come up through
 * this method too.
 */
package com.mibelix.ibike.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CouponConsume {
	private Integer couponConsumeId;
	private String couponCode;
	private Double remark;
	private Date consumeTime;
	private Date expireTime;
	private Coupon coupon;

	public Integer getCouponConsumeId() {
		return couponConsumeId;
	}

	public void setCouponConsumeId(Integer couponConsumeId) {
		this.couponConsumeId = couponConsumeId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public Double getRemark() {
		return remark;
	}

	public void setRemark(Double remark) {
		this.remark = remark;
	}

	public Date getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(Date consumeTime) {
		this.consumeTime = consumeTime;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	/**
	 * A malformed value throws instead of giving back a partial object, and absent keys leave
	 * their fields null.
	 */
	public static CouponConsume parseCouponConsume(JSONObject jsonObj) throws Exception {
		CouponConsume couponConsume = new CouponConsume();
		if (jsonObj.has("couponConsumeId"))
			couponConsume.setCouponConsumeId(jsonObj.getInt("couponConsumeId"));
		if (jsonObj.has("couponCode"))
			couponConsume.setCouponCode(jsonObj.getString("couponCode"));
		if (jsonObj.has("remark"))
			couponConsume.setRemark(jsonObj.getDouble("remark"));
		// This expireTime belongs to the consume record itself and is parsed apart from the nested
		// coupon's own expireTime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (jsonObj.has("expireTime"))
			couponConsume.setExpireTime(sdf.parse(jsonObj.getString("expireTime")));
		if (jsonObj.has("consumeTime"))
			couponConsume.setConsumeTime(sdf.parse(jsonObj.getString("consumeTime")));
		
		if (jsonObj.has("coupon")) {
			JSONObject couponObj = jsonObj.getJSONObject("coupon");
			Coupon coupon = Coupon.parseCoupon(couponObj);
			couponConsume.setCoupon(coupon);
		}
		return couponConsume;
	}
}
