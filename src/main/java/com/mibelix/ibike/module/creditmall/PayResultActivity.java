/*
 * Shows the paid amount and order number passed in by the caller, then tells the server the order
 * is paid, using RecommendRouteService. The server's reply comes back through MyHandler. MyHandler
 * holds the activity only weakly and updates the progress bar and the price text from the reply's
 * ret code. A non-"ok" status triggers a limited number of resends.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示支付结果界面
 */
public class PayResultActivity extends BaseActivity {

	private static final String TAG = PayResultActivity.class.getSimpleName();
	private TextView pay_price;
	private ProgressBar pay_pb;
	private TextView pay_orderId;
	/**
	 * The value -1 marks a missing "price" extra; in that case nothing is shown and no payment
	 * request is sent.
	 */
	private double money = -1;
	private String orderId = "";
	private MyHandler mHandler = new MyHandler(this);
	private int paymentType;
	/**
	 * Counts resends after non-"ok" replies; MyHandler stops resending once it reaches 3.
	 */
	private int reSendOrderCount = 0;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.pay_result);
		pay_price = (TextView) findViewById(R.id.pay_result_price);
		pay_pb = (ProgressBar) findViewById(R.id.pay_result_pb);
		pay_orderId = (TextView) findViewById(R.id.pay_result_order_id);

		// 获取支付结果
		money = getIntent().getDoubleExtra("price", -1);
		orderId = getIntent().getStringExtra("orderId");
		// A missing payment type falls back to 10.
		paymentType = getIntent().getIntExtra("paymentType", 10);
		if (money != -1) {
			pay_price.setText("已成功支付" + money + "元");
			pay_orderId.setText("订单号：" + orderId);
			// 支付
			payOrder(orderId, money, paymentType);
		}
	}

	// 支付订单
	private void payOrder(String orderId, double payment, int paymentType) {

		RecommendRouteService rService = new RecommendRouteService(
				PayResultActivity.this, mHandler);
		// ton=用户登录时所获token&orderId=&payment=&paymentType=&sign=md5(token+orderId+refreshToken)
		List<RequestParameter> paraList = new ArrayList<RequestParameter>();
		// Parameters follow the server's query format; sign is the MD5 of token, then orderId,
		// then refresh token, joined as one string.
		paraList.add(new RequestParameter("ton", rService.getToken()));
		paraList.add(new RequestParameter("orderId", "" + orderId));
		paraList.add(new RequestParameter("payment", "" + payment));
		paraList.add(new RequestParameter("paymentType", "" + paymentType));
		String sign = rService.getToken() + orderId + rService.getRefreshToken();
		// If hashing throws, the request still goes out, but without a sign parameter.
		try {
			paraList.add(new RequestParameter("sign", OrderConfirm
					.encryptMD5(sign)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		rService.payOrder(paraList);

	}

	public void BackClick(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean onKeyDown = false;
		// The back key closes the screen and is marked as handled; every other key goes to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	public void toMyOrders(View view) {
		Intent intent = new Intent(PayResultActivity.this,
				OrdersManagerActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Static and weakly linked, so a pending reply does not keep a closed activity in memory.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<PayResultActivity> mWeakReference;
		public MyHandler(PayResultActivity activity) {
			mWeakReference = new WeakReference<PayResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PayResultActivity mActivity = mWeakReference.get();
			// Replies that arrive after the activity is gone or finishing are ignored.
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
			String result = (String) msg.obj;
			if (result == null) {
				Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					String status = obj.getString("status");
					String func = obj.getString("func");
					if (status.equals("ok")) {
						// Only the ret code matters here: 0 just hides the progress bar, and any
						// other value also replaces the price text with a failure message.
						if (func.equals("payOrder")) {
							int ret = obj.getInt("ret");
							if (ret == 0) {
								LogUtil.i(TAG, "交易完成");
								mActivity.pay_pb.setVisibility(View.GONE);
							} else { // 支付失败

								LogUtil.i(TAG, "交易失败");
								mActivity.pay_pb.setVisibility(View.GONE);
								mActivity.pay_price.setText("支付失败");
							}
						}
					} else {
						Toast.makeText(mActivity, "异常错误！", Toast.LENGTH_SHORT).show();
						// 失败时最多重发三次
						if(mActivity.reSendOrderCount<3) {
							mActivity.payOrder(mActivity.orderId, mActivity.money,
									mActivity.paymentType);
							mActivity.reSendOrderCount++;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

}
