/*
 * A serializable coupon record that also serves as a row type for the adapter library's multi-item
 * lists through MultiItemEntity, always reporting item type 0. parseCoupon builds it from one JSON
 * object. String fields other than mem fall back to the empty string when absent, and consumeMode
 * falls back to -100. The remaining numeric fields and mem keep their Java defaults when their
 * keys are missing. isReceived never comes from JSON; parseCoupon sets it false, and afterwards it
 * changes only through setReceived.
 */
package com.mibelix.ibike.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon implements Serializable, MultiItemEntity {

	private String logo;
	private String limitValueExt;
	private String createTime;
	private String photoLinks;

	private int consumeMode;
	private int limitType;
	private int leftNumber;
	/**
	 * limitPaymentFen, vendorId, couponId and couponValueFen are long and are read with getLong;
	 * the other numeric fields are int.
	 */
	private long limitPaymentFen;
	private int status;
	private int couponType;
	private int limitValue;
	private long vendorId;
	private long couponId;
	private int invalidDays;
	/**
	 * This field is an int, not a boolean, and parseCoupon copies whatever number the JSON holds,
	 * without mapping it to true or false.
	 */
	private int canConsumeManyTimes;
	private String couponHeadCode;
	private String title;
	private int needCredit;
	private int totalNumber;
	private String mem;
	private long couponValueFen;
	private String limitDesc;

	/**
	 * A local flag that is not read from JSON and not included in toString.
	 */
	private boolean isReceived;

	/**
	 * Fixed at 0, so in a multi-item adapter every coupon maps to the same registered layout. A
	 * second layout would need a value chosen per instance.
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLimitValueExt() {
		return limitValueExt;
	}

	public void setLimitValueExt(String limitValueExt) {
		this.limitValueExt = limitValueExt;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPhotoLinks() {
		return photoLinks;
	}

	public void setPhotoLinks(String photoLinks) {
		this.photoLinks = photoLinks;
	}

	public int getConsumeMode() {
		return consumeMode;
	}

	public void setConsumeMode(int consumeMode) {
		this.consumeMode = consumeMode;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public int getLeftNumber() {
		return leftNumber;
	}

	public void setLeftNumber(int leftNumber) {
		this.leftNumber = leftNumber;
	}

	public long getLimitPaymentFen() {
		return limitPaymentFen;
	}

	public void setLimitPaymentFen(long limitPaymentFen) {
		this.limitPaymentFen = limitPaymentFen;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public int getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(int limitValue) {
		this.limitValue = limitValue;
	}

	public long getVendorId() {
		return vendorId;
	}

	public void setVendorId(long vendorId) {
		this.vendorId = vendorId;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public int getInvalidDays() {
		return invalidDays;
	}

	public void setInvalidDays(int invalidDays) {
		this.invalidDays = invalidDays;
	}

	public int getCanConsumeManyTimes() {
		return canConsumeManyTimes;
	}

	public void setCanConsumeManyTimes(int canConsumeManyTimes) {
		this.canConsumeManyTimes = canConsumeManyTimes;
	}

	public String getCouponHeadCode() {
		return couponHeadCode;
	}

	public void setCouponHeadCode(String couponHeadCode) {
		this.couponHeadCode = couponHeadCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNeedCredit() {
		return needCredit;
	}

	public void setNeedCredit(int needCredit) {
		this.needCredit = needCredit;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getMem() {
		return mem;
	}

	public void setMem(String mem) {
		this.mem = mem;
	}

	public long getCouponValueFen() {
		return couponValueFen;
	}

	public void setCouponValueFen(long couponValueFen) {
		this.couponValueFen = couponValueFen;
	}

	public String getLimitDesc() {
		return limitDesc;
	}

	public void setLimitDesc(String limitDesc) {
		this.limitDesc = limitDesc;
	}

	public boolean isReceived() {
		return isReceived;
	}

	public void setReceived(boolean received) {
		isReceived = received;
	}

	@Override
	public String toString() {
		// Lists every JSON-backed field but leaves out isReceived.
		return "Coupon{" +
				"logo='" + logo + '\'' +
				", limitValueExt='" + limitValueExt + '\'' +
				", createTime='" + createTime + '\'' +
				", photoLinks='" + photoLinks + '\'' +
				", consumeMode=" + consumeMode +
				", limitType=" + limitType +
				", leftNumber=" + leftNumber +
				", limitPaymentFen=" + limitPaymentFen +
				", status=" + status +
				", couponType=" + couponType +
				", limitValue=" + limitValue +
				", vendorId=" + vendorId +
				", couponId=" + couponId +
				", invalidDays=" + invalidDays +
				", canConsumeManyTimes=" + canConsumeManyTimes +
				", couponHeadCode='" + couponHeadCode + '\'' +
				", title='" + title + '\'' +
				", needCredit=" + needCredit +
				", totalNumber=" + totalNumber +
				", mem='" + mem + '\'' +
				", couponValueFen=" + couponValueFen +
				", limitDesc='" + limitDesc + '\'' +
				'}';
	}

	/**
	 * Builds a coupon from one JSON object. Only present keys are read, so missing data never
	 * throws, but a present key with an unconvertible value throws JSONException. For example,
	 * {"couponId":9,"title":"A"} yields couponId 9 and title "A". It also gives "" for logo,
	 * limitValueExt, createTime, photoLinks, couponHeadCode and limitDesc, -100 for consumeMode, 0
	 * for every other number, null for mem, and false for isReceived.
	 */
	public static Coupon parseCoupon(JSONObject jsonObject) throws JSONException {
		Coupon coupon = new Coupon();
		if (jsonObject.has("logo"))
			coupon.setLogo(jsonObject.getString("logo"));
		else {
			coupon.setLogo("");
		}
		if (jsonObject.has("limitValueExt"))
			coupon.setLimitValueExt(jsonObject.getString("limitValueExt"));
		else
			coupon.setLimitValueExt("");
		if (jsonObject.has("createTime"))
			coupon.setCreateTime(jsonObject.getString("createTime"));
		else
			coupon.setCreateTime("");
		if (jsonObject.has("photoLinks"))
			coupon.setPhotoLinks(jsonObject.getString("photoLinks"));
		else
			coupon.setPhotoLinks("");
		// A missing consumeMode becomes -100 instead of 0, so an absent key and a stored 0 stay
		// distinguishable.
		if (jsonObject.has("consumeMode"))
			coupon.setConsumeMode(jsonObject.getInt("consumeMode"));
		else
			coupon.setConsumeMode(-100);
		// From here the numeric keys have no else branch. An absent key leaves the field at the 0
		// it held from construction, which matches the explicit numeric defaults the other model
		// parsers set.
		if (jsonObject.has("limitType"))
			coupon.setLimitType(jsonObject.getInt("limitType"));
		if (jsonObject.has("leftNumber"))
			coupon.setLeftNumber(jsonObject.getInt("leftNumber"));
		if (jsonObject.has("limitPaymentFen"))
			coupon.setLimitPaymentFen(jsonObject.getLong("limitPaymentFen"));
		if (jsonObject.has("status"))
			coupon.setStatus(jsonObject.getInt("status"));
		if (jsonObject.has("couponType"))
			coupon.setCouponType(jsonObject.getInt("couponType"));
		if (jsonObject.has("limitValue"))
			coupon.setLimitValue(jsonObject.getInt("limitValue"));
		if (jsonObject.has("vendorId"))
			coupon.setVendorId(jsonObject.getLong("vendorId"));
		if (jsonObject.has("couponId"))
			coupon.setCouponId(jsonObject.getLong("couponId"));
		if (jsonObject.has("invalidDays"))
			coupon.setInvalidDays(jsonObject.getInt("invalidDays"));
		if (jsonObject.has("canConsumeManyTimes"))
			coupon.setCanConsumeManyTimes(jsonObject.getInt("canConsumeManyTimes"));
		// couponHeadCode and title do fall back to "" when absent, unlike mem below.
		if (jsonObject.has("couponHeadCode"))
			coupon.setCouponHeadCode(jsonObject.getString("couponHeadCode"));
		else
			coupon.setCouponHeadCode("");
		if (jsonObject.has("title"))
			coupon.setTitle(jsonObject.getString("title"));
		else
			coupon.setTitle("");
		if (jsonObject.has("needCredit"))
			coupon.setNeedCredit(jsonObject.getInt("needCredit"));
		if (jsonObject.has("totalNumber"))
			coupon.setTotalNumber(jsonObject.getInt("totalNumber"));
		// mem has no else branch, so it stays null when its key is absent, while every other
		// string field here becomes "".
		if (jsonObject.has("mem"))
			coupon.setMem(jsonObject.getString("mem"));
		if (jsonObject.has("couponValueFen"))
			coupon.setCouponValueFen(jsonObject.getLong("couponValueFen"));
		if (jsonObject.has("limitDesc"))
			coupon.setLimitDesc(jsonObject.getString("limitDesc"));
		else
			coupon.setLimitDesc("");

		// The new instance already holds false; received state is never taken from the JSON
		// object.
		coupon.setReceived(false);

		return coupon;
	}

}
