package com.mibelix.ibike.module.wallet.bean;

import java.util.Map;

/** The result map an Alipay payment returns: resultStatus ("9000" paid) and result. */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
