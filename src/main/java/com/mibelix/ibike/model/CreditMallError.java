/*
 * Holds an error returned by the credit mall and parses it from JSON. Absent keys become empty
 * strings, or 0 for orderBucketId, so no field is ever left null after parsing.
 */
package com.mibelix.ibike.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditMallError {

	private String errorMessage;
	private String errorCode;
	private long orderBucketId;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(
			String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public long getOrderBucketId() {
		return orderBucketId;
	}

	public void setOrderBucketId(long orderBucketId) {
		this.orderBucketId = orderBucketId;
	}

	/**
	 * Each key is checked with has() before it is read; JSONException from a getter propagates.
	 */
	public  static CreditMallError parseJsonToObject(JSONObject object) throws JSONException {

		CreditMallError error = new CreditMallError();

		if(object.has("errorMessage"))
		{
			error.setErrorMessage(object.getString("errorMessage"));

		}else
		{
			error.setErrorMessage("");
		}


		if(object.has("errorCode"))
		{
			error.setErrorCode(object.getString("errorCode"));

		}else
		{
			error.setErrorCode("");
		}


		if(object.has("orderBucketId"))
		{
			error.setOrderBucketId(object.getLong("orderBucketId"));

		}else
		{
			// 0 marks "no bucket id" when the key is absent.
			error.setOrderBucketId(0);
		}



		return error;
	}
}
