/*
 * Shows the detail of one order, looked up by the "orderId" extra. onCreate binds the views, shows
 * a progress dialog and asks RecommendRouteService for the order. The reply comes back as a String
 * in the message's obj to MyHandler, which passes it to handleJson. handleJson parses the order
 * and its commodityOptions array, fills the options adapter, and hands the OrderInfo to setData.
 * setData writes the fields into the views and keeps the verify code for toElectricCode. The
 * dialog is removed on a null reply, on a parse error, or as soon as status and func are read.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.CommodityOptions;
import com.mibelix.ibike.model.OrderInfo;
import com.mibelix.ibike.module.creditmall.adapter.CommoditySimpleOptionsAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListViewForScrollView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailElectronicActivity extends BaseActivity {
	/**
	 * The handler keeps only a weak reference to this activity, so a reply that arrives after the
	 * activity has been collected is dropped and never touches its views.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private String orderId;
	/**
	 * Set only by setData. Until the order has loaded it is null, so toElectricCode would pass a
	 * null "code" extra.
	 */
	private String verifyCode;
	private TextView ogistics,commodity_name,commodity_listprice
	,commodity_count,order_id,create_time,verify_code, tip,buyer_name,
	buyer_phone,buyer_id,total_price,commodity_num,plan_time;
	private static final String TAG = OrderDetailElectronicActivity.class.getSimpleName();
	private ListViewForScrollView mOptionsListview;
	private CommoditySimpleOptionsAdapter mOptionsAdater;
	/**
	 * Reused across replies; handleJson clears it before refilling it.
	 */
	private ArrayList<CommodityOptions> optionsList = new ArrayList<CommodityOptions>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	ImageView logoView;
	LinearLayout plantimeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_electric_activity);
		// If the extra is absent this is null, and getOneOrder's orderId + "" then sends the text
		// "null".
		orderId = getIntent().getStringExtra("orderId");
		initView();
		// Shown before the request so it stays up while waiting; MyHandler or handleJson removes
		// it.
		MyProgressDialog.showPD(this);
		getOneOrder();
	}
	
	private void initView(){
		imageLoader = ImageLoader.getInstance();
		// Images are cached on disk and in memory, configured with the default background
		// drawable.
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
		ogistics = (TextView)findViewById(R.id.order_detail_electric_ogistics);
		commodity_name = (TextView)findViewById(R.id.order_detail_electric_commodity_name);
		commodity_num = (TextView)findViewById(R.id.order_detail_electric_num);
		commodity_count = (TextView)findViewById(R.id.order_detail_electric_count);
		commodity_listprice = (TextView)findViewById(R.id.order_detail_electric_listprice);
		total_price = (TextView)findViewById(R.id.order_detail_electric_totalprice);
		order_id = (TextView)findViewById(R.id.order_detail_electric_order_id);
		create_time = (TextView)findViewById(R.id.order_detail_electric_createtime);
		verify_code = (TextView)findViewById(R.id.order_detail_electric_verifyCode);
		tip = (TextView)findViewById(R.id.order_detail_electric_tip);
		buyer_name = (TextView)findViewById(R.id.order_detail_electric_buyername);
		buyer_phone = (TextView)findViewById(R.id.order_detail_electric_buyerphone);
		buyer_id = (TextView)findViewById(R.id.order_detail_electric_buyerinfo);
		plan_time = (TextView)findViewById(R.id.order_detail_electric_activity_plantime);
		plantimeLayout = (LinearLayout)findViewById(R.id.order_detail_electric_activity_plantime_layout);
		mOptionsListview = (ListViewForScrollView)findViewById(R.id.order_detail_electric_activity_options_listview);
		mOptionsAdater = new CommoditySimpleOptionsAdapter(this);
		// The adapter starts empty and is filled by handleJson once the order arrives.
		mOptionsListview.setAdapter(mOptionsAdater);
		logoView = (ImageView)findViewById(R.id.order_detail_commodity_logo);
	}
	
	public void BackClick(View view) {
		finish();
	}
	
	private void getOneOrder(){
		// Passing mHandler routes the service's reply back through MyHandler.handleMessage on this
		// activity.
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// A null token becomes the text "null" through + "".
		parameterList.add(new RequestParameter("ton", rService.getToken() + ""));
		parameterList.add(new RequestParameter("orderId", orderId + ""));
		rService.getOneOrder(parameterList, false, true);
	}
	
	private static class MyHandler extends Handler {

		private final WeakReference<OrderDetailElectronicActivity> mWeakReference;

		public MyHandler(OrderDetailElectronicActivity activity) {
			mWeakReference = new WeakReference<OrderDetailElectronicActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// get() returns null once the activity is gone, and the message is then ignored.
			OrderDetailElectronicActivity mActivity = mWeakReference.get();

			if (mActivity != null) {
				// A null obj is taken as a failed request: the dialog is removed and a
				// service_error toast is shown.
				String result = (String) msg.obj;
				if (result != null) {
					mActivity.handleJson(result);
				} else {
					MyProgressDialog.removePD();
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * A missing "status" or "func" throws JSONException, which the catch turns into a toast. Only
	 * status "ok" with func "getOneOrder" updates the screen; any other pair just dismisses the
	 * dialog.
	 */
	private void handleJson(String json) {

		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			String func = obj.getString("func");
			MyProgressDialog.removePD();
			if (status.equals("ok")) {
				if(func.equals("getOneOrder")){
					JSONObject obj_ = obj.getJSONObject("order");
					OrderInfo oi =  OrderInfo.jsonToOrderInfo(obj_);
					// getJSONArray throws when "commodityOptions" is absent, so such a reply goes
					// to the catch and setData never runs.
					JSONArray array = obj_.getJSONArray("commodityOptions");
					optionsList.clear();
					if(array.length()>0){
						mOptionsListview.setVisibility(View.VISIBLE);
						for(int i = 0; i<array.length(); i++){
							JSONObject optionJson = array.getJSONObject(i);
							optionsList.add(CommodityOptions.jsonToCommodityOptions(optionJson));
							// Called on every pass with the growing list, so after the last
							// element the adapter holds all options.
							mOptionsAdater.setData(optionsList);
						}
					}
					else{
						mOptionsListview.setVisibility(View.GONE);
					}
					setData(oi);
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			MyProgressDialog.removePD();
			Toast.makeText(this, R.string.service_error,
					Toast.LENGTH_SHORT).show();
		} 
	}

	/**
	 * Status 1 and status 100 each set a label. Any other value leaves the logistics text as the
	 * layout defined it.
	 */
	private void setData(OrderInfo oi) {
		int status = oi.getStatus();;
		if(status == 1)
			ogistics.setText("支付成功待发货");
		else if(status == 100)
			ogistics.setText("订单完成");
		commodity_name.setText(oi.getCommodityDetail().getCommodityTitle());
		commodity_listprice.setText(oi.getCommodityDetail().getListPrice()+"");
		commodity_num.setText("x"+oi.getOrderAmount());
		// For an amount of 2 this shows "共2件商品   已付款".
		commodity_count.setText("共"+oi.getOrderAmount()+"件商品"+"   已付款");
		total_price.setText("¥"+oi.getPayment());
		order_id.setText(oi.getOrderId()+"");
		create_time.setText(oi.getPaymentTime()+"");
		verifyCode = oi.getVerifyCode();
		verify_code.setText(verifyCode);
		tip.setText(oi.getCommodityDetail().getDeliveryTips());
		buyer_name.setText("姓名   "+oi.getContactName());
		buyer_phone.setText(oi.getContactPhone());
		// Identification type 0 gets the ID-card label; every other value gets the passport label.
		if(oi.getContactIdentificationType() == 0){
			buyer_id.setText("身份证号    "+oi.getContactIdentificationCode());
		}
		else{
			buyer_id.setText("护  照  号    "+oi.getContactIdentificationCode());
		}
		// A plan time longer than 10 characters shows its first 11; for example, a 16-character
		// value shows 11. A non-empty value of 10 characters or fewer is shown whole.
		if(!oi.getPlanTime().isEmpty()){
			if(oi.getPlanTime().length()>10)
				plan_time.setText(oi.getPlanTime().substring(0, 11)+"");
			else
				plan_time.setText(oi.getPlanTime());
		}else{
			plantimeLayout.setVisibility(View.GONE);
		}
		// Checked after the plan-time branch, so category 20 hides the row even when a plan time
		// was shown.
		if(oi.getCommodityDetail().getCategory() == 20){
			plantimeLayout.setVisibility(View.GONE);
		}
		// The item image wins when the item id is positive and the items object exists. If that
		// image URL is empty, nothing is loaded and the logo view stays visible. Otherwise the
		// commodity logo is used, and the view is hidden when that is empty too.
		if(oi.getCommodityItemId()>0 && oi.getCommodityItems()!=null){
			if(!StringUtil.isEmpty(oi.getCommodityItems().getCommoItemImage()))
				imageLoader.displayImage(oi.getCommodityItems().getCommoItemImage(), logoView, options);
		}else{
			if(!StringUtil.isEmpty(oi.getCommodityDetail().getCommodityLogo()))
				imageLoader.displayImage(oi.getCommodityDetail().getCommodityLogo(), logoView, options);
			else
				logoView.setVisibility(View.GONE);
		}
	} 
	
	public void toElectricCode(View view){
		Intent intent = new Intent(this, ElectricCodeActivity.class);
		// Hands over the code kept by setData.
		intent.putExtra("code", verifyCode);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, both under this class's simple name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
