/*
 * Builds a SettlementInfo from one JSON object. A missing key becomes an empty string for text
 * fields and 0 for counts and amounts, so afterwards an absent value and a real zero look the
 * same.
 */
package com.mibelix.ibike.module.event.bean;

import org.json.JSONObject;

public class SettlementInfoCreator {
	public static SettlementInfo jsonToObject(JSONObject mJsonObject) throws Exception {
		SettlementInfo  settlementInfo = new SettlementInfo();
		if (mJsonObject.has("isSettlemented")) {
			settlementInfo.setIsSettlemented(mJsonObject.getString("isSettlemented"));
		}else{
			settlementInfo.setIsSettlemented("");
		}
		if (mJsonObject.has("costFen")) {
			// getLong throws when the value cannot be read as a number, and the exception is not
			// caught here, so the whole conversion fails.
			settlementInfo.setCostFen(mJsonObject.getLong("costFen"));
		}else{
			settlementInfo.setCostFen(0L);
		}
		if (mJsonObject.has("canSettlement")) {
			settlementInfo.setCanSettlement(mJsonObject.getString("canSettlement"));
		}else{
			settlementInfo.setCanSettlement("");
		}
		if (mJsonObject.has("payedOrderCount")) {
			settlementInfo.setPayedOrderCount(mJsonObject.getLong("payedOrderCount"));
		}else{
			settlementInfo.setPayedOrderCount(0L);
		}
		if (mJsonObject.has("sumTotalFee")) {
			settlementInfo.setSumTotalFee(mJsonObject.getLong("sumTotalFee"));
		}else{
			settlementInfo.setSumTotalFee(0L);
		}
		if (mJsonObject.has("orderCount")) {
			settlementInfo.setOrderCount(mJsonObject.getLong("orderCount"));
		}else{
			settlementInfo.setOrderCount(0L);
		}
		if (mJsonObject.has("canSettlementInfo")) {
			settlementInfo.setCanSettlementInfo(mJsonObject.getString("canSettlementInfo"));
		}else{
			settlementInfo.setCanSettlementInfo("");
		}

		return  settlementInfo;
	}
}
