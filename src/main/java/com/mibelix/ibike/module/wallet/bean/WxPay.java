/*
 * Builds a WxPay holder from a server JSON response by reading four string values from its nested
 * wxPrepayInfo object. No field is left null by parsing: each missing key, or a missing
 * wxPrepayInfo object, becomes an empty string, so callers can use every getter without null
 * checks.
 */
package com.mibelix.ibike.module.wallet.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay {
	private String prepayId;
	private String sign;
	private String timeStamp;

	private String nonceStr;

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public static WxPay objToWxPay(JSONObject object) throws JSONException {
		WxPay pay = new WxPay();

		// If wxPrepayInfo is present but is not a JSON object, getJSONObject throws JSONException
		// to the caller instead of falling back to the empty defaults.
		if (object.has("wxPrepayInfo")) {

			JSONObject prepayInfo = object.getJSONObject("wxPrepayInfo");

			if (prepayInfo.has("prepayId")) {
				pay.setPrepayId(prepayInfo.getString("prepayId"));
			} else {
				pay.setPrepayId("");
			}

			if (prepayInfo.has("nonceStr")) {
				pay.setNonceStr(prepayInfo.getString("nonceStr"));
			} else {
				pay.setNonceStr("");
			}

			if (prepayInfo.has("timeStamp")) {
				pay.setTimeStamp(prepayInfo.getString("timeStamp"));
			} else {
				pay.setTimeStamp("");
			}

			if (prepayInfo.has("sign")) {
				pay.setSign(prepayInfo.getString("sign"));
			} else {
				pay.setSign("");
			}

		} else {
			pay.setSign("");
			pay.setTimeStamp("");
			pay.setNonceStr("");
			pay.setPrepayId("");
		}

		return pay;
	}
}
