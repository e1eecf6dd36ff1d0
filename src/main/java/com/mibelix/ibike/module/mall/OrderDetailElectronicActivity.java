/*
 * Shows one mall order whose id arrives as the "orderId" intent extra, fetching it from the server
 * and filling a fixed layout. initParam stores the id, then initData shows a progress dialog and
 * sends the request through RecommendRouteService. Replies come back on MyHandler as a String or
 * null. handleJson parses the reply, rebuilds the option list for the adapter and hands an
 * OrderInfo to setData, which writes the text fields, plan time and logo. The verify code saved by
 * setData is what toElectricCode later passes on. Page start and end are reported to
 * MiStatInterface in onResume and onPause.
 */
package com.mibelix.ibike.module.mall;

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
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.adapter.CommoditySimpleOptionsAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityOptions;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListViewForScrollView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailElectronicActivity extends BaseActivity {
    private static final String TAG = OrderDetailElectronicActivity.class.getSimpleName();

    /**
     * Bound to this activity through a weak reference, so a reply that arrives after the activity
     * is gone is dropped instead of touching its views.
     */
    private MyHandler mHandler = new MyHandler(this);
    private String orderId;
    /**
     * Set only in setData; toElectricCode sends whatever is here, so before a successful reply it
     * passes null.
     */
    private String verifyCode;

    private TextView tip;
    private TextView ogistics;
    private TextView commodity_name;
    private TextView commodity_num;
    private TextView commodity_listprice;
    private TextView commodity_count;
    private TextView total_price;
    private TextView order_id;
    private TextView create_time;
    private TextView verify_code;
    private TextView buyer_name;
    private TextView buyer_phone;
    private TextView buyer_id;

    private TextView plan_time;

    private ListViewForScrollView mOptionsListview;
    private CommoditySimpleOptionsAdapter mOptionsAdater;

    /**
     * Reused across replies: it is cleared and refilled on each getOneOrder answer, and this same
     * list is handed to the adapter.
     */
    private ArrayList<CommodityOptions> optionsList = new ArrayList<>();
    
    LinearLayout plantimeLayout;
    
    ImageView logoView;

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_electric_activity;
    }

    @Override
    protected void initParam() {
        // Must run before initData issues the request. With no extra, orderId is null and the
        // request below sends the text "null".
        orderId = getIntent().getStringExtra("orderId");
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ogistics = (TextView) findViewById(R.id.order_detail_electric_ogistics);
        commodity_name = (TextView) findViewById(R.id.order_detail_electric_commodity_name);
        commodity_num = (TextView) findViewById(R.id.order_detail_electric_num);
        commodity_count = (TextView) findViewById(R.id.order_detail_electric_count);
        commodity_listprice = (TextView) findViewById(R.id.order_detail_electric_listprice);
        total_price = (TextView) findViewById(R.id.order_detail_electric_totalprice);
        order_id = (TextView) findViewById(R.id.order_detail_electric_order_id);
        create_time = (TextView) findViewById(R.id.order_detail_electric_createtime);
        verify_code = (TextView) findViewById(R.id.order_detail_electric_verifyCode);
        tip = (TextView) findViewById(R.id.order_detail_electric_tip);
        buyer_name = (TextView) findViewById(R.id.order_detail_electric_buyername);
        buyer_phone = (TextView) findViewById(R.id.order_detail_electric_buyerphone);
        buyer_id = (TextView) findViewById(R.id.order_detail_electric_buyerinfo);
        plan_time = (TextView) findViewById(R.id.order_detail_electric_activity_plantime);
        plantimeLayout = (LinearLayout) findViewById(R.id.order_detail_electric_activity_plantime_layout);

        mOptionsListview = (ListViewForScrollView) findViewById(R.id.order_detail_electric_activity_options_listview);
        // The adapter starts empty; handleJson fills it once the order arrives.
        mOptionsAdater = new CommoditySimpleOptionsAdapter(this);
        mOptionsListview.setAdapter(mOptionsAdater);
        
        logoView = (ImageView) findViewById(R.id.order_detail_commodity_logo);
        
    }

    @Override
    protected void initData() {
        // The dialog stays up until handleJson or the handler's null branch removes it.
        MyProgressDialog.showPD(this);
        getOneOrder();
    }

    public void BackClick(View view) {
        finish();
    }

    private void getOneOrder() {
        RecommendRouteService service = new RecommendRouteService(this, mHandler);
        List<RequestParameter> requestParams = new ArrayList<>();
        // Token and order id go as string parameters, and "" + concatenation turns a null into
        // "null".
        requestParams.add(new RequestParameter("ton", "" + service.getToken()));
        requestParams.add(new RequestParameter("orderId", "" + orderId));
        service.getOneOrder(requestParams, false, true);
    }

    private void handleJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            String rst = jsonObject.getString("status");
            String method = jsonObject.getString("func");
            // Removed only after both "status" and "func" were read. If either is missing,
            // getString throws and the catch removes the dialog instead. A status other than "ok"
            // leaves the screen as laid out, with no message.
            MyProgressDialog.removePD();
            if ("ok".equals(rst)) {
                if ("getOneOrder".equals(method)) {
                    JSONObject orderJson = jsonObject.getJSONObject("order");

                    OrderInfo orderInfo = OrderInfo.jsonToOrderInfo(orderJson);

                    // getJSONArray throws when "commodityOptions" is absent, so such an order ends
                    // in the error toast and setData is not reached. An empty array hides the
                    // list; two entries give two CommodityOptions and a visible list.
                    JSONArray optionsArr = orderJson.getJSONArray("commodityOptions");
                    optionsList.clear();
                    if (optionsArr.length() > 0) {
                        mOptionsListview.setVisibility(View.VISIBLE);
                        for (int i = 0; i < optionsArr.length(); i++) {
                            JSONObject optionJson = optionsArr.getJSONObject(i);
                            optionsList.add(CommodityOptions.jsonToCommodityOptions(optionJson));
                            mOptionsAdater.setData(optionsList);
                        }
                    } else {
                        mOptionsListview.setVisibility(View.GONE);
                    }

                    setData(orderInfo);
                }

            }

        } catch (JSONException e) {
            // Any parse failure lands here, including a missing key inside the order, and shows
            // the service error toast.
            e.printStackTrace();
            MyProgressDialog.removePD();
            Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void setData(OrderInfo orderInfo) {
        // Only 1 and 100 get a label; any other status leaves the logistics text as the layout set
        // it.
        int status = orderInfo.getStatus();
        if (status == 1) {
            ogistics.setText("支付成功待发货");
        } else if (status == 100) {
            ogistics.setText("订单完成");
        }

        commodity_name.setText(orderInfo.getCommodityDetail().getCommodityTitle());
        commodity_listprice.setText("" + orderInfo.getCommodityDetail().getListPrice());
        commodity_num.setText("x" + orderInfo.getOrderAmount());
        // The count line and the "x" quantity both come from getOrderAmount. The total shows
        // getPayment with a yuan sign, independent of list price times amount.
        commodity_count.setText("共" + orderInfo.getOrderAmount() + "件商品" + "   已付款");
        total_price.setText("¥" + orderInfo.getPayment());

        order_id.setText("" + orderInfo.getOrderId());
        create_time.setText("" +  orderInfo.getPaymentTime());
        // Kept in a field so the code screen opened by toElectricCode shows the same value.
        verifyCode = orderInfo.getVerifyCode();
        verify_code.setText(verifyCode);
        tip.setText(orderInfo.getCommodityDetail().getDeliveryTips());
        buyer_name.setText("姓名" + "   " + orderInfo.getContactName());
        buyer_phone.setText(orderInfo.getContactPhone());
        // Identification type 0 is labelled as an ID card number; every other value is labelled as
        // a passport number.
        if (orderInfo.getContactIdentificationType() == 0) {
            buyer_id.setText("身份证号" + "    " + orderInfo.getContactIdentificationCode());
        } else {
            buyer_id.setText("护  照  号" + "    " + orderInfo.getContactIdentificationCode());
        }

        // getPlanTime() must not be null here. Values longer than 10 characters are cut to the
        // first 11, so "yyyy-MM-dd HH:mm" (16 chars) becomes "yyyy-MM-dd " with its trailing
        // space. A shorter non-empty value is shown whole.
        if (!orderInfo.getPlanTime().isEmpty()) {
            if (orderInfo.getPlanTime().length() > 10) {
                plan_time.setText("" + orderInfo.getPlanTime().substring(0, 11));
            } else {
                plan_time.setText(orderInfo.getPlanTime());
            }
        } else {
            plantimeLayout.setVisibility(View.GONE);
        }

        // Category 20 hides the plan-time row even when a plan time was just written, so this
        // check has to stay after the one above.
        if (orderInfo.getCommodityDetail().getCategory() == 20) {
            plantimeLayout.setVisibility(View.GONE);
        }
        
        // The item image is used when the item id is positive and item details exist. If that
        // image is empty, nothing is loaded and the logo keeps its layout default. Otherwise the
        // commodity logo is loaded, or the view is hidden when that is empty too.
        if (orderInfo.getCommodityItemId() > 0 && orderInfo.getCommodityItems() != null) {
        	if (!StringUtil.isEmpty(orderInfo.getCommodityItems().getCommoItemImage()))
        	GlideUtil.loadImageViewDefaultAnim(this, orderInfo.getCommodityItems().getCommoItemImage(), logoView);
        } else {
        	if (!StringUtil.isEmpty(orderInfo.getCommodityDetail().getCommodityLogo()))
        	GlideUtil.loadImageViewDefaultAnim(this, orderInfo.getCommodityDetail().getCommodityLogo(), logoView);
        	else
        	logoView.setVisibility(View.GONE);
        }
        
    }

    /**
     * Opens the code screen with the stored verify code under the "code" extra.
     */
    public void toElectricCode(View view) {
        Intent intent = new Intent(this, ElectricCodeActivity.class);
        intent.putExtra("code", verifyCode);
        startActivity(intent);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<OrderDetailElectronicActivity> mWeakReference;

        public MyHandler(OrderDetailElectronicActivity activity) {
            mWeakReference = new WeakReference<OrderDetailElectronicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailElectronicActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }

            // msg.obj is cast to String, so the service has to post the reply text or null. Null
            // is treated as a failed request and shows the service error toast.
            String str = (String)msg.obj;
            if (str == null) {
                MyProgressDialog.removePD();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            } else {
                mActivity.handleJson(str);
            }
        }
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
