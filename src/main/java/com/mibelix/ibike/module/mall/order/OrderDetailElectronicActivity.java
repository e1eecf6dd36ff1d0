/*
 * Shows the full detail of one electronic-goods order. The order id comes from the launching
 * Intent. initData shows a progress dialog and asks RecommendRouteService for the order, passing
 * MyHandler. The reply reaches MyHandler as a string, and MyHandler forwards any non-null text to
 * handleJson. handleJson parses the "order" object, refills the options list and hands an
 * OrderInfo to setData, which fills the views bound in initView. setData also stores the verify
 * code that toElectricCode later passes on to ElectricCodeActivity.
 */
package com.mibelix.ibike.module.mall.order;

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
import com.mibelix.ibike.module.mall.ElectricCodeActivity;
import com.mibelix.ibike.module.mall.adapter.CommoditySimpleOptionsAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityOptions;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailElectronicActivity extends BaseActivity {

    private static final String TAG = "OrderDetailElectronicActivity";
    private TextView ogistics;
    private TextView commodity_name;
    private TextView commodity_num;
    private TextView commodity_count;
    private TextView commodity_listprice;
    private TextView total_price;
    private TextView order_id;
    private TextView create_time;
    private TextView verify_code;
    private TextView tip;
    private TextView buyer_name;
    private TextView buyer_phone;
    private TextView buyer_id;
    private TextView plan_time;
    LinearLayout plantimeLayout;
    private ListViewForScrollView mOptionsListview;
    private CommoditySimpleOptionsAdapter mOptionsAdater;
    /**
     * Created with the field so it already exists when getOneOrder hands it to the service; it
     * keeps only a weak link back to this activity.
     */
    private MyHandler mHandler = new MyHandler(this);
    private String orderId;
    private ArrayList<CommodityOptions> optionsList = new ArrayList<>();
    private String verifyCode;
    ImageView logoView;

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_electric_activity;
    }

    @Override
    protected void initParam() {
        Intent intent = getIntent();
        // Read once here; every later request sends this value, so a missing extra leaves it null.
        orderId = intent.getStringExtra("orderId");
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
        mOptionsAdater = new CommoditySimpleOptionsAdapter(this);
        mOptionsListview.setAdapter(mOptionsAdater);
        logoView = findViewById(R.id.order_detail_commodity_logo);
    }

    @Override
    protected void initData() {
        // Opened before the request; it is closed in handleJson or on the handler's null-reply
        // path.
        MyProgressDialog.showPD(this);
        getOneOrder();
    }

    public void BackClick(View view) {
        finish();
    }

    /**
     * 获取订单详细信息
     */
    private void getOneOrder() {
        // The service reports back through mHandler, and MyHandler reads the reply text from
        // msg.obj.
        RecommendRouteService mService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> params = new ArrayList<>();
        // Concatenating with "" turns the token into text, so a null token is sent as the text
        // "null".
        params.add(new RequestParameter("ton", "" + mService.getToken()));
        params.add(new RequestParameter("orderId", "" + orderId));
        mService.getOneOrder(params, false, true);
    }

    /**
     * Acts only when status is "ok" and func is "getOneOrder". Any other reply is parsed, closes
     * the dialog and changes nothing else on screen.
     */
    private void handleJson(String result) {
        try {
            JSONObject jo;
            jo = new JSONObject(result);
            String status = jo.getString("status");
            String func = jo.getString("func");

            // The dialog is dismissed before the status check, so a non-ok reply still closes it.
            // A reply without status or func throws first and is closed in the catch below.
            MyProgressDialog.removePD();
            if ("ok".equals(status)) {
                if ("getOneOrder".equals(func)) {

                    JSONObject object = jo.getJSONObject("order");
                    OrderInfo info = OrderInfo.jsonToOrderInfo(object);
                    JSONArray array = object.getJSONArray("commodityOptions");
                    // Cleared first so that a second reply replaces the options instead of
                    // appending them.
                    optionsList.clear();
                    if (array.length() > 0) {
                        mOptionsListview.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            optionsList.add(CommodityOptions.jsonToCommodityOptions(obj));
                            // Each pass hands the adapter the same growing list, so after the last
                            // pass it holds all n options; with three options, setData is called
                            // three times.
                            mOptionsAdater.setData(optionsList);
                        }
                    } else {
                        mOptionsListview.setVisibility(View.GONE);
                    }
                    // Runs whether or not the order has options, so the order fields are filled
                    // either way.
                    setData(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyProgressDialog.removePD();
            Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, with a WeakReference, so queued messages do not keep a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<OrderDetailElectronicActivity> mWeakReference;

        public MyHandler(OrderDetailElectronicActivity mainActivity) {
            mWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailElectronicActivity mActivity = mWeakReference.get();
            // If the activity has already been collected, the message is dropped without touching
            // any view.
            if (mActivity == null) return;
            String jsonBack = (String) msg.obj;
            // A null reply is treated as a failed request: the dialog is closed and an error toast
            // is shown.
            if (jsonBack == null) {
                MyProgressDialog.removePD();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handleJson(jsonBack);
        }
    }

    /**
     * Expects initView to have bound every view. Only status 1 (paid, awaiting shipment) and
     * status 100 (complete) change the logistics text; any other status leaves whatever the layout
     * shows.
     */
    private void setData(OrderInfo info) {
        int s = info.getStatus();
        if (s == 1) {
            ogistics.setText("支付成功待发货");
        } else if (s == 100) {
            ogistics.setText("订单完成");
        }
        commodity_name.setText(info.getCommodityDetail().getCommodityTitle());
        // Concatenating with "" turns the numeric price into text for setText.
        commodity_listprice.setText("" + info.getCommodityDetail().getListPrice());
        commodity_num.setText("x" + info.getOrderAmount());
        commodity_count.setText("共" + info.getOrderAmount() + "件商品" + "   已付款");
        total_price.setText("¥" + info.getPayment());
        order_id.setText("" + info.getOrderId());
        create_time.setText("" + info.getPaymentTime());
        // Kept in a field for toElectricCode; it stays null until a reply has been shown.
        verifyCode = info.getVerifyCode();
        verify_code.setText(verifyCode);
        tip.setText(info.getCommodityDetail().getDeliveryTips());
        buyer_name.setText("姓名" + "   " + info.getContactName());
        buyer_phone.setText(info.getContactPhone());
        // Type 0 gets the ID-card label; every other type gets the passport label.
        if (info.getContactIdentificationType() == 0) {
            buyer_id.setText("身份证号" + "    " + info.getContactIdentificationCode());
        } else {
            buyer_id.setText("护  照  号" + "    " + info.getContactIdentificationCode());
        }
        // A plan time longer than 10 characters shows only its first 11 characters. A 1 to 10
        // character value is shown whole. An empty value hides the row,
        // as does category 20.
        if (!info.getPlanTime().isEmpty()) {
            if (info.getPlanTime().length() > 10)
                plan_time.setText("" + info.getPlanTime().substring(0, 11));
            else
                plan_time.setText(info.getPlanTime());
        } else
            plantimeLayout.setVisibility(View.GONE);
        //Category为20时不显示预约时间
        if (info.getCommodityDetail().getCategory() == 20)
            plantimeLayout.setVisibility(View.GONE);
        // The item image is used only when the item id is positive and the item exists. An empty
        // item image leaves the logo as the layout set it, whereas an empty commodity logo hides
        // the view.
        if (info.getCommodityItemId() > 0 && info.getCommodityItems() != null) {
            if (!StringUtil.isEmpty(info.getCommodityItems().getCommoItemImage())) {
                GlideUtil.loadImageViewDefaultAnim(this, info.getCommodityItems().getCommoItemImage(), logoView);
            }
        } else {
            if (!StringUtil.isEmpty(info.getCommodityDetail().getCommodityLogo())) {
                GlideUtil.loadImageViewDefaultAnim(this, info.getCommodityDetail().getCommodityLogo(), logoView);
            } else logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the code screen with the stored verify code under the "code" extra; before any reply
     * arrives this extra is null.
     */
    public void toElectricCode(View view) {
        Intent intent = new Intent(this, ElectricCodeActivity.class);
        intent.putExtra("code", verifyCode);
        this.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
