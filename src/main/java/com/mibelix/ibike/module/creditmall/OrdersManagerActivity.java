/*
 * Lists the user's orders in a pull-to-refresh XListView, page by page. index is the next page to
 * request: a refresh resets it to 0, and handleJson advances it whenever the server reports more,
 * so load-more fetches the following page. isRefresh decides whether a reply replaces the list or
 * appends to it. Tapping an order opens the electronic detail for delivery types 10 and 11, or
 * OrderDetailActivity for type 100; a result of 101 from the latter reloads from page 0. Every
 * reply, failed or parsed, ends in onLoadFinish.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.OrderInfo;
import com.mibelix.ibike.module.creditmall.adapter.OrderManagerAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersManagerActivity extends BaseActivity {
	private MyHandler mHandler = new MyHandler(this);
	private OrderManagerAdapter mAdapter;
	private XListView xListView;
	/**
	 * Zero-based page number for the next request; advanced only in handleJson.
	 */
	private int index = 0;
	/**
	 * Starts true so the first reply replaces the list.
	 */
	private boolean isRefresh= true;
	/**
	 * The list shown by the adapter; click positions map into it with an offset of one.
	 */
	private List<OrderInfo> data = new ArrayList<OrderInfo>();
	/**
	 * Uses the adapter class's simple name, so statistics record this page under that name.
	 */
	private static final String TAG = OrderManagerAdapter.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_manager_activity);
		xListView = (XListView)findViewById(R.id.order_manager_xListview);
		// Load-more stays off until a reply says there are more pages.
		xListView.setPullLoadEnable(false);
		mAdapter = new OrderManagerAdapter(this);
		xListView.setAdapter(mAdapter);
		index = 0;
		xListView.initLoad(getWindowRect().getHeight()/4);
		getMyOrder(index);
		xListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				index = 0;
				getMyOrder(index);
			}
			
			@Override
			public void onLoadMore() {
				isRefresh = false;
				// Keeps index, which handleJson already advanced when the previous page reported
				// more.
				getMyOrder(index);
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) { 
				// List position 0 is ignored and the rest shift down by one: a tap at position 3
				// opens data.get(2).
				if(arg2-1<0)
					return ;
				//跳转到订单详情
				OrderInfo oi = data.get(arg2-1);
				// Delivery types other than 10, 11 and 100 open nothing.
				if(oi.getDeliveryType() == 10 || oi.getDeliveryType()==11){
					Intent intent = new Intent(OrdersManagerActivity.this, OrderDetailElectronicActivity.class);
					intent.putExtra("orderId", oi.getOrderId());
					startActivity(intent);
				}
				else if(oi.getDeliveryType()==100){
					Intent intent = new Intent(OrdersManagerActivity.this, OrderDetailActivity.class);
					intent.putExtra("orderId", oi.getOrderId());
					// Request code 100 is matched in onActivityResult.
					startActivityForResult(intent, 100);
				}
				
			}
		});
	}
	
	private void getMyOrder(int page){
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", rService.getToken() + ""));
		parameterList.add(new RequestParameter("page",  page +""));
		rService.getMyOrders(parameterList,false,false);
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 101 from request 100 triggers a reload from page 0.
		if(requestCode == 100 && resultCode == 101){
			isRefresh = true;
			index = 0;
			getMyOrder(index);
		}
	}
	
	public static class MyHandler extends Handler {

		private final WeakReference<OrdersManagerActivity> mWeakReference;

		public MyHandler(OrdersManagerActivity activity) {
			mWeakReference = new WeakReference<OrdersManagerActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OrdersManagerActivity mActivity = mWeakReference.get();

			if (mActivity != null) {
				String result = (String) msg.obj;
				if (result != null) {
					mActivity.handleJson(result);
				} else {
					// On a null reply, index and data are left unchanged and only the spinners are
					// stopped.
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
					mActivity.onLoadFinish();
				}
			}
		}
	}

	private void handleJson(String json) {

		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			String func = obj.getString("func");
			if (status.equals("ok")) {
				// Read before func is checked; a missing "more" throws and skips the update. "NO"
				// turns load-more off; any other value turns it on and moves to the next page,
				// e.g. a page-0 reply with "YES" sets index to 1.
				String more = obj.getString("more");
				if(more.equals("NO")){
					xListView.setPullLoadEnable(false);
				}else{
					xListView.setPullLoadEnable(true);
					index ++;
				}
				// Runs for any "ok" reply, before func is checked.
				if(isRefresh)
					data.clear();
				if(func.equals("getMyOrders")){
					JSONArray array = obj.getJSONArray("orders");
					for(int i=0; i<array.length(); i++){
						JSONObject obj_ = array.getJSONObject(i);
						OrderInfo oi =  OrderInfo.jsonToOrderInfo(obj_);
						data.add(oi);
					}
					// The adapter is handed the same list object each time.
					mAdapter.setData(data);

				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			// Runs after success, after a non-"ok" status and after parse errors alike, so the
			// spinners always stop.
			onLoadFinish();
		}
	}
	
	private void onLoadFinish() {

		if (xListView != null) {
			xListView.stopRefresh();
			xListView.stopLoadMore();
			// Labels the last refresh with the current time, formatted for the device locale.
			xListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	public void BackClick(View view) {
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
}
