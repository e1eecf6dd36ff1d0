/*
 * Holds an error message, an error code and an orderBucketId. parseJsonToObject builds it from
 * JSON, falling back to empty strings and 0 for absent keys. Unlike the other classes in this
 * package it is not Serializable.
 */
package com.mibelix.ibike.module.mall.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息
 */

public class CreditMallError {
    private String errorMessage;
    private String errorCode;
    private long orderBucketId;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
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
     * A missing orderBucketId gives 0, the same as a sent 0. A non-numeric orderBucketId makes
     * getLong throw JSONException, and no error object is returned.
     */
    public static CreditMallError parseJsonToObject(JSONObject jsonObject) throws JSONException {
        CreditMallError creditMallError = new CreditMallError();
        if (jsonObject.has("errorMessage")) {
            creditMallError.setErrorMessage(jsonObject.getString("errorMessage"));
        } else {
            creditMallError.setErrorMessage("");
        }

        if (jsonObject.has("errorCode")) {
            creditMallError.setErrorCode(jsonObject.getString("errorCode"));
        } else {
            creditMallError.setErrorCode("");
        }

        if (jsonObject.has("orderBucketId")) {
            creditMallError.setOrderBucketId(jsonObject.getLong("orderBucketId"));
        } else {
            creditMallError.setOrderBucketId(0);
        }
        return creditMallError;
    }
}
