// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, served, but it pays through
// the Alipay app or Alipay's servers, which can't be had here): nothing is paid. payV2 answers as
// Alipay does for an order that was not paid (resultStatus 4000, "订单支付失败").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The order string is not sent anywhere; the answer is always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单支付失败");
        return result;
    }
}
