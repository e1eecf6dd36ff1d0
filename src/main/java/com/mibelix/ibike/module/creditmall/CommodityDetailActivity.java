/*
 * Shows one credit-mall commodity, chosen by the id in the launching intent, and lets the user
 * pick a variant and quantity and add it to the order bucket. onCreate starts the commodity and
 * bucket-count requests through RecommendRouteService. Every response comes back as a JSON string
 * through MyHandler, and handData routes it on its "func" field. The commodity response fills cd_
 * and the attribute lists, then asks for this account's orders of the commodity. Click handlers,
 * the result from ComodityAttributeChoose and later responses all share cd_,
 * optionId1/optionId2/hasGetShopNum, canShoping and the unpaid-order fields. The add, terms and
 * service handlers do nothing while cd_ is still null.
 */
package com.mibelix.ibike.module.creditmall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.CreditMallTermDialog;
import com.mibelix.ibike.module.mall.CreditMallCarActivity;
import com.mibelix.ibike.module.mall.order.OrderDetailActivity;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.CommodityOptions;
import com.mibelix.ibike.model.CouponConsumes;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AttributeUtil;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.HtmlFormat;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Toasts;
import com.mibelix.ibike.view.customview.BadgeButton;
import com.mibelix.ibike.view.customview.BottomBarView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server call made here passes mHandler, so all results reach handData on the main thread,
 * one at a time, in arrival order.
 */
public class CommodityDetailActivity extends BaseActivity {

    private static final String TAG = CommodityDetailActivity.class.getSimpleName();
    private RelativeLayout termsLayout;
    Banner banner;

    /**
     * Request code for OrderDetailActivity opened from the unpaid-order dialog; when it returns,
     * onActivityResult asks for the order info again so hasUnpaymentOrder matches the server.
     */
    public static final int TOPAYUNPAYMENTORDER = 99;
    /**
     * Read from the "comodityId" extra; it stays 0 when the extra is missing, and
     * addCommodityToCar then returns at once.
     */
    private long comodityId = 0;

    private ScrollView scrollView;
    private WebView mWebView;

    private LinearLayout commodity_detail_content;

    /**
     * The one handler given to every RecommendRouteService in this class, and also used to post
     * the WebView load.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Set by setCommodityInfo; null until the commodity response has been handled.
     */
    private CommodityDetail cd_ = null;

    /**
     * Options parsed from "commodityOptions" in the commodity response and handed to the attribute
     * chooser.
     */
    private ArrayList<CommodityOptions> optionsData = new ArrayList<CommodityOptions>();

    /**
     * Attribute keys from "keyValues"; a size of 1 or 2 decides how optionId1 and optionId2 are
     * matched to an item in commodityItemsArrayList.
     */
    ArrayList<CommodityAttributes> commodityAttributesArrayList = new ArrayList<CommodityAttributes>();
    ArrayList<CommodityItems> commodityItemsArrayList = new ArrayList<CommodityItems>();
    /**
     * Banner image URLs, rebuilt on each commodity response and also sent to PhotoViewActivity
     * when an image is tapped.
     */
    private ArrayList<String> urlLists = new ArrayList<String>();
    private RelativeLayout chooseLayout;
    private TextView commodity_name;
    private TextView commodity_price;
    private TextView detail_link_textview;
    private ImageView goTopImage;

    private Button orderCommodity;
    private Button addCarButton;
    private TextView attributeView;

    private LinearLayout commodity1Linear;
    private LinearLayout commodity2Linear;
    private TextView currentPriceTextView;
    private TextView listPriceTextView;

    /**
     * Units of this commodity the account has already ordered, from getMyOrdersInfoOfCommodity; it
     * stays -1 until that reply arrives without unpaid orders.
     */
    private int orderAmountOfCommodity = -1;
    /**
     * Per-account purchase limit from the commodity; with 0 or less, handData skips the limit
     * check.
     */
    private int orderLimitOneAccount = 0;

    private BottomBarView bottomBarView;

    private BadgeButton orderBucketNum;
    private RelativeLayout orderBucketLayout;
    private BadgeButton serviceBadgeButton;


    /**
     * While the flag is true and the id is non-empty, both the chooser row and the add button show
     * the pay dialog instead of their normal action.
     */
    boolean hasUnpaymentOrder = false;
    String hasUnPaymentOrderId = null;

    private TextView supportCouponType1;
    private TextView supportCouponType2;
    private TextView termsText1;
    private TextView termsText4;
    private TextView termsText5;

    /**
     * Keeps addOrderBucket from sending a second request while one is pending; handleMessage
     * clears it for every message it gets, whatever request produced it.
     */
    private boolean isAddingBucket = false;

    /**
     * Holds the activity only weakly, so a reply that arrives late does not keep a closed screen
     * in memory; it drops replies once the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommodityDetailActivity> mWeakReference;

        public MyHandler(CommodityDetailActivity activity) {
            mWeakReference = new WeakReference<CommodityDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommodityDetailActivity mActivity = mWeakReference.get();
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.closeCustomLoadingDialog();
                // The flag is read before it is cleared, so a failed reply can restore the add
                // button only when that button had been switched to its "adding" look.
                boolean wasAdding = mActivity.isAddingBucket;
                mActivity.isAddingBucket = false;
                // 处理网络请求任务结果
                String result = (String) msg.obj;
                // A null obj means the request gave no body, so only the generic service error is
                // shown.
                if (result == null) {
                    if (wasAdding) {
                        mActivity.addCarButton.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.selector_login_register_btn2));
                        mActivity.addCarButton.setText("加入购物车");
                    }
                    Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                } else {
                    mActivity.handData(result);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comodity_detail_activity);
        comodityId = getIntent().getLongExtra("comodityId", 0);
        initView();
        // The commodity request comes first and opens the loading dialog; the bucket-count request
        // runs without a dialog.
        getComodityInfo();
        getOrderBucketNumber();
    }

    private void initView() {
        commodity_name = (TextView) findViewById(R.id.commodity_detail_name);
        commodity_price = (TextView) findViewById(R.id.commodity_detail_price);
        detail_link_textview = (TextView) findViewById(R.id.commodity_detail_link);
        scrollView = (ScrollView) findViewById(R.id.commodity_detail_scrollview);
        mWebView = (WebView) findViewById(R.id.commodity_detail_description_webview);
        goTopImage = (ImageView) findViewById(R.id.commodity_go_top_image);

        WebSettings webSetting = mWebView.getSettings();
        // JavaScript is enabled for the commodity description HTML loaded in setCommodityInfo.
        webSetting.setJavaScriptEnabled(true);
        commodity_detail_content = (LinearLayout) findViewById(R.id.commodity_detail_activity_content);
        commodity1Linear = (LinearLayout) findViewById(R.id.commodity_detail_commodity1_linear);
        commodity2Linear = (LinearLayout) findViewById(R.id.commodity_detail_commodity2_linear);
        currentPriceTextView = (TextView) findViewById(R.id.commodity_detail_currentprice);
        listPriceTextView = (TextView) findViewById(R.id.commodity_detail_listprice);
        orderCommodity = (Button) findViewById(R.id.btn_Order_Commodity);
        addCarButton = (Button) findViewById(R.id.commodity_add_car);

        chooseLayout = (RelativeLayout) findViewById(R.id.comodity_size_color_layout);
        attributeView = (TextView) findViewById(R.id.commodity_attribut_name);
        this.banner = (Banner) findViewById(R.id.detail_banner);
        this.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        this.banner.setImageLoader(new GlideImageLoader());
        this.banner.setBannerAnimation(Transformer.Default);
        // Autoplay is off here; setCommodityInfo starts it only once there are images, with 3000
        // ms between slides.
        this.banner.isAutoPlay(false);
        this.banner.setDelayTime(3000);
        this.banner.setIndicatorGravity(BannerConfig.CENTER);

        termsLayout = (RelativeLayout) findViewById(R.id.credit_mall_commodity_terms);
        termsText1 = (TextView) findViewById(R.id.credit_mall_terms_100);
        termsText4 = (TextView) findViewById(R.id.credit_mall_terms_400);
        termsText5 = (TextView) findViewById(R.id.credit_mall_terms_500);
        orderBucketNum = (BadgeButton) findViewById(R.id.order_bucket_num_text);
        orderBucketLayout = (RelativeLayout) findViewById(R.id.order_bucket_num_layout);
        serviceBadgeButton = (BadgeButton) findViewById(R.id.order_bucket_service_text);
        bottomBarView = (BottomBarView) findViewById(R.id.commodity_bucket_number);
        supportCouponType1 = (TextView) findViewById(R.id.credit_mall_terms_manjian);
        supportCouponType2 = (TextView) findViewById(R.id.credit_mall_terms_daijing);

        // The unpaid order takes priority; otherwise the chooser gets the lists and the previous
        // selection so it can show them again, and its result comes back under CHOOSE_ATTRIBUTE.
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasUnpaymentOrder == true && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
                    // 显示是否去操作对话框
                    showPayDialog(hasUnPaymentOrderId);
                } else {
                    Intent intent = new Intent(CommodityDetailActivity.this, ComodityAttributeChoose.class);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
                    bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);
                    intent.putExtra("commodityId", comodityId);
                    intent.putExtra("commodityDetail", cd_);

                    intent.putParcelableArrayListExtra("options", optionsData);
                    intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
                    intent.putExtras(bundle);//传递variable与对应的值
                    intent.putExtra("optionId1", optionId1);
                    intent.putExtra("optionId2", optionId2);
                    intent.putExtra("hasGetShopNum", hasGetShopNum);
                    startActivityForResult(intent, CHOOSE_ATTRIBUTE);
                }
            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imageUrls", urlLists);
                // The banner position is reduced by one before it is sent as initItem, so a click
                // reported as position 1 opens image index 0.
                intent.putExtra("initItem", position - 1);
                intent.setClass(CommodityDetailActivity.this, PhotoViewActivity.class);
                startActivity(intent);
            }
        });
        // Sends the raw policy, delivery and coupon-type strings of the loaded commodity to the
        // terms dialog.
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd_ != null) {
                    Intent intent = new Intent(CommodityDetailActivity.this, CreditMallTermDialog.class);
                    intent.putExtra("ssp", cd_.getSupportServicePolicy());
                    intent.putExtra("sds", cd_.getSupportDeliverySchedule());
                    intent.putExtra("sct", cd_.getSupportCouponType());//支持的券类型
                    startActivity(intent);
                }
            }
        });
        orderBucketNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommodityDetailActivity.this, CreditMallCarActivity.class);
                intent.putExtra("activity", "CreditMallCarActivity");
                startActivity(intent);
            }
        });
        // Opens the chat with fixed friend values plus this commodity's id and title; it does
        // nothing until cd_ is loaded.
        serviceBadgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd_ == null) {
                    return;
                }
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putLong("friendId", 1010);
                b.putInt("type", 0);
                b.putString("name", "店小二");
                b.putString("commodity", "" + comodityId);
                b.putString("commodityName", cd_.getCommodityTitle());
                i.putExtras(b);
                i.setClass(CommodityDetailActivity.this, ChatActivity.class);
                startActivity(i);
            }
        });
        goTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        // Same destination as tapping the bucket badge itself.
        orderBucketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommodityDetailActivity.this, CreditMallCarActivity.class);
                intent.putExtra("activity", "CreditMallCarActivity");
                startActivity(intent);
            }
        });

    }

    /**
     * -1 marks an attribute with no option chosen and 0 marks no quantity chosen;
     * updateAttributeView puts all three back after a successful add.
     */
    public static final int CHOOSE_ATTRIBUTE = 100;
    int optionId1 = -1;
    int optionId2 = -1;
    int hasGetShopNum = 0;

    /**
     * A complete selection with a non-zero quantity goes straight to addOrderBucket, so leaving
     * the chooser adds to the bucket without another tap. With two attributes and one chosen, the
     * label asks for the other: optionId1 = 5 and optionId2 = -1 give "请选择  " plus the second key
     * name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_ATTRIBUTE) {
            if (resultCode == RESULT_OK && data != null) {
                optionId1 = data.getIntExtra("optionId1", -1);
                optionId2 = data.getIntExtra("optionId2", -1);
                hasGetShopNum = data.getIntExtra("hasGetShopNum", 0);

                if (commodityAttributesArrayList.size() == 1) {
                    if (optionId1 != -1) {
                        CommodityItems commodityItems = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
                        attributeView.setText("已选择： " + commodityItems.getCommoItemDesc());
                        if (hasGetShopNum != 0)
                            addOrderBucket(comodityId, "" + commodityItems.getCommoItemId(), "" + hasGetShopNum);
                        else
                            showShortToast("您的选择有误");
                    }
                } else if (commodityAttributesArrayList.size() == 2) {
                    if (optionId1 != -1 && optionId2 != -1) {
                        // With two attributes both option ids must match one item; a null result
                        // means no such pairing exists, which is shown as an error toast.
                        CommodityItems commodityItems = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
                        if (commodityItems == null) {
                            showShortToast("您的选择有误");
                        } else {
                            attributeView.setText("已选择： " + commodityItems.getCommoItemDesc());
                            if (hasGetShopNum != 0)
                                addOrderBucket(comodityId, "" + commodityItems.getCommoItemId(), "" + hasGetShopNum);
                            else
                                showShortToast("您的选择有误");
                        }
                    } else if (optionId1 != -1 && optionId2 == -1) {
                        attributeView.setText("请选择  " + commodityAttributesArrayList.get(1).getCommoAttrKeysName());
                    } else if (optionId1 == -1 && optionId2 != -1) {
                        attributeView.setText("请选择  " + commodityAttributesArrayList.get(0).getCommoAttrKeysName());
                    }
                }
            }
        } else if (requestCode == TOPAYUNPAYMENTORDER) {
            getMyOrdersInfoOfCommodity(comodityId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The loading dialog opened here is closed by handleMessage on any reply. Only the second flag
     * depends on connectivity: it is false when online and true when offline.
     */
    private void getComodityInfo() {
        showCustomLoadingDialog("正在加载");

        RecommendRouteService rService = new RecommendRouteService(CommodityDetailActivity.this, mHandler);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("ton", "" + getToken()));
        paraList.add(new RequestParameter("commodityId", "" + comodityId));
        if (NetUtil.isConnectInternet(CommodityDetailActivity.this)) {
            rService.getComodityInfo(paraList, false, true);
        } else {
            rService.getComodityInfo(paraList, true, true);
        }
    }

    /**
     * Fetches the bucket count for the badge; onResume calls it again when updateBucketNumber is
     * set.
     */
    private void getOrderBucketNumber() {
        RecommendRouteService rService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("ton", "" + getToken()));
        rService.getMyOrderBucketNumber(paraList);
    }

    /**
     * Routes replies by "func". A status other than "ok" is acted on only for addOrderBucket. A
     * JSONException, such as a missing "status" or "func", is printed and leaves the views as they
     * were.
     */
    private void handData(String json) {
        if (null != json) {
            try {
                JSONObject obj = new JSONObject(json);
                String status = obj.getString("status");
                String func = obj.getString("func");

                if ("ok".equals(status)) {
                    // setCommodityInfo runs first because it sets cd_ and may clear canShoping,
                    // which this branch reads further down.
                    if (func.equals("getCommodityInfo")) {
                        JSONObject obj_ = obj.getJSONObject("commodity");
                        CommodityDetail cd = CommodityDetail.jsonToCommodityDetail(obj_);
                        setCommodityInfo(cd);
                        orderLimitOneAccount = cd.getOrderLimitOneAccount();
                        if (cd.getCommodityId() > 0) {
                            getMyOrdersInfoOfCommodity(cd.getCommodityId());
                        }
                        JSONArray array = obj_.getJSONArray("commodityOptions");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject optionJson = array.getJSONObject(i);
                            optionsData.add(CommodityOptions.jsonToCommodityOptions(optionJson));
                        }
                        commodity2Linear.setVisibility(View.VISIBLE); //包含现价和原价
                        commodity1Linear.setVisibility(View.GONE);   //只有售价
                        // Credits are couponRequire × couponNeedCredit and cash is listPrice −
                        // couponRequire × couponDiscount with two decimals; for example 2, 50,
                        // 99.9 and 10 give "100黑豆+¥79.90".
                        String curPriceStr = cd.getCouponRequire() * cd.getCouponNeedCredit() + "黑豆+¥"
                                + new DecimalFormat("0.00").format(cd.getListPrice() - cd.getCouponRequire() * cd.getCouponDiscount());
                        currentPriceTextView.setText(curPriceStr);
                        listPriceTextView.setText("原价：¥" + cd.getDisplayPrice());

                        // Cleared before refilling so the lists hold only the entries from this
                        // reply.
                        commodityAttributesArrayList.clear();
                        commodityItemsArrayList.clear();

                        JSONArray keyValuesArray = obj_.getJSONArray("keyValues");
                        JSONArray commodityItemsArray = obj_.getJSONArray("commodityItems");

                        for (int i = 0; i < keyValuesArray.length(); i++) {
                            JSONObject keyValueObject = keyValuesArray.getJSONObject(i);
                            commodityAttributesArrayList.add(CommodityAttributes.jsonToCommodityAttributes(keyValueObject));
                        }
                        for (int i = 0; i < commodityItemsArray.length(); i++) {
                            JSONObject commodityItemObject = commodityItemsArray.getJSONObject(i);
                            commodityItemsArrayList.add(CommodityItems.jsonToCommodityItems(commodityItemObject));
                        }
                        // The chooser row appears only when the commodity has both attributes and
                        // items and setCommodityInfo left canShoping true.
                        if (commodityAttributesArrayList.size() > 0 && commodityItemsArrayList.size() > 0) {
                            if (canShoping) {
                                chooseLayout.setVisibility(View.VISIBLE);
                                toSetAttributeTitle(commodityAttributesArrayList);
                            } else {
                                chooseLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // 商品没有可选的属性，隐藏属性选择
                            chooseLayout.setVisibility(View.GONE);
                        }
                    } else if (func.equals("getMyOrdersInfoOfCommodity")) {
                        // The ids are comma-separated and only the first is kept, so "12,15"
                        // stores "12"; with any unpaid order, orderAmountOfCommodity is not read.
                        String orderIds = obj.getString("unpaymentOrderIds");
                        if (!orderIds.isEmpty()) {
                            hasUnpaymentOrder = true;  // 有未支付订单
                            if (!orderIds.contains(",")) {
                                hasUnPaymentOrderId = orderIds;
                            } else {
                                String[] orderIds_ = orderIds.split(",");
                                if (orderIds.length() > 0) {
                                    hasUnPaymentOrderId = orderIds_[0];
                                }
                            }
                        } else {
                            hasUnPaymentOrderId = "";
                            hasUnpaymentOrder = false; // 无未支付订单
                            orderAmountOfCommodity = obj.getInt("orderAmountOfCommodity");
                            // At the limit both buttons are greyed and disabled; with a limit of 2
                            // and 2 already ordered, they read "已达购买上限".
                            if (orderLimitOneAccount > 0 && orderAmountOfCommodity >= orderLimitOneAccount) {
                                // 已达到购买数量上限
                                orderCommodity.setBackgroundResource(R.color.grey);
                                orderCommodity.setClickable(false);
                                orderCommodity.setEnabled(false);
                                orderCommodity.setText("已达购买上限");
                                canShoping = false;

                                addCarButton.setText("已达购买上限");
                                chooseLayout.setVisibility(View.GONE);
                                addCarButton.setBackgroundResource(R.color.grey);
                                addCarButton.setClickable(false);
                                addCarButton.setEnabled(false);
                            }
                        }
                    } else if (func.equals("addOrderBucket")) {
                        // On success the button is restored, the badge is updated or hidden, and
                        // the selection is reset so the next tap opens the chooser. The static
                        // flag on CreditMallListActivity is raised.
                        addCarButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_login_register_btn2));
                        addCarButton.setText("加入购物车");
                        if (obj.has("orderBucketNumber")) {
                            int orderBucketNumber = obj.getInt("orderBucketNumber");
                            if (orderBucketNumber > 0) {
                                bottomBarView.setMessageCount(orderBucketNumber);
                                bottomBarView.setVisibility(View.VISIBLE);
                            } else {
                                bottomBarView.setVisibility(View.GONE);
                            }
                        }
                        updateAttributeView();
                        Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "加入成功");
                        CreditMallListActivity.updateCreditMallNumber = true;
                    } else if (func.equals("getMyOrderBucketNumber")) {
                        if (obj.has("orderBucketNumber")) {
                            int number = obj.getInt("orderBucketNumber");
                            if (number > 0) {
                                bottomBarView.setMessageCount(number);
                                bottomBarView.setVisibility(View.VISIBLE);
                            } else {
                                bottomBarView.setVisibility(View.GONE);
                            }
                        }
                    } else if ("getMyCouponConsumesByStatus".equals(func)) {
                        // Acts only when at least one coupon came back and the order condition
                        // type is 100. The condition value and each coupon id are compared as
                        // strings, and with no match the add button is disabled and the chooser
                        // hidden.
                        JSONArray couponArray = obj.getJSONArray("couponConsumes");
                        ArrayList<CouponConsumes> couponConsumes = new ArrayList<CouponConsumes>();

                        for (int i = 0; i < couponArray.length(); i++) {
                            couponConsumes.add(CouponConsumes.parseCouponConsumes(couponArray.getJSONObject(i)));
                        }
                        if (couponConsumes.size() > 0) {
                            //前提是： 下单条件为拥有某张券的时候
                            if (cd_.getOrderConditionType() == 100) {
                                String oov = cd_.getOrderConditionValue() + "";
                                boolean hasCoupon = false;
                                for (CouponConsumes couponConsumes1 : couponConsumes) {
                                    if (oov.equals(couponConsumes1.getCoupon().getCouponId() + "")) {
                                        hasCoupon = true;
                                        break;
                                    }
                                }
                                if (hasCoupon == false) {
                                    chooseLayout.setVisibility(View.GONE);
                                    addCarButton.setBackgroundResource(R.color.grey);
                                    addCarButton.setClickable(false);
                                    addCarButton.setEnabled(false);
                                }
                            }
                        }

                    }
                } else {
                    // A failed add restores the button and shows the server's errorMessage when
                    // present; failures of other calls are ignored.
                    if (func.equals("addOrderBucket")) {
                        addCarButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_login_register_btn2));
                        addCarButton.setText("加入购物车");
                        if (obj.has("errorMessage")) {
                            String errorMessage = obj.getString("errorMessage");
                            showLongToast(errorMessage + "");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its button closes it; the order screen is opened for
     * a result so the unpaid state is fetched again on return.
     */
    private void showPayDialog(final String orderId) {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage("您有一笔未支付的订单，请前去操作")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(CommodityDetailActivity.this, OrderDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, TOPAYUNPAYMENTORDER);
                    }
                }).setCancelable(false)
                .create()
                .show();
    }

    /**
     * Builds the prompt from the key names, so keys "颜色" and "尺码" give "请选择  颜色  尺码"; an empty
     * list gives "请选择购买数量".
     */
    private void toSetAttributeTitle(ArrayList<CommodityAttributes> commodityAttributesList) {
        String title = "请选择";
        if (commodityAttributesList.size() < 1) {
            title += "购买数量";
        } else {
            for (int i = 0; i < commodityAttributesList.size(); i++) {
                title += "  " + commodityAttributesList.get(i).getCommoAttrKeysName();
            }
        }
        attributeView.setText(title);
    }

    /**
     * Sends no loading dialog; the reply updates the unpaid-order fields or the purchase-limit
     * state in handData.
     */
    private void getMyOrdersInfoOfCommodity(long commodityId) {
        RecommendRouteService rService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("ton", rService.getToken()));
        paraList.add(new RequestParameter("commodityId", "" + commodityId));
        rService.getMyOrdersInfoOfCommodity(paraList, false, false);
    }

    /**
     * Prepended to the description HTML so its paragraphs are shown in grey.
     */
    public static final String CSS_STYLE = "<style>* p {color:#7A7E83;}</style>";

    /**
     * Starts true; low credit, no stock, no order right or the purchase limit set it false, and
     * addCommodityToCar then only shows the order condition text.
     */
    private boolean canShoping = true;

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void setCommodityInfo(final CommodityDetail cd) {
        this.cd_ = cd;
        commodity_name.setText(cd.getCommodityTitle());
        // The price in fen is divided by 100.0, so 12990 is shown as "129.9".
        commodity_price.setText(cd.getListPriceFen() / 100.0 + "");

        String html_ = cd.getCommodityDesc();

        try {
            // The description is rebuilt from its bytes as UTF-8. The WebView load is posted to
            // the handler; a posted Runnable is run directly and never reaches handleMessage.
            final String html = new String(html_.getBytes(), "utf-8");
            LogUtil.i("TAG", html);
            if (mWebView == null)
                return;
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(CSS_STYLE + html),
                            "text/html", "utf-8", null);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Images come as one comma-separated string; each entry is trimmed and empty entries are
        // skipped, so "a.jpg, b.jpg" gives two URLs.
        String[] imagesUrl = cd.getCommodityImages().split(",");
        urlLists.clear();
        for (int i = 0; i < imagesUrl.length; i++) {

            if (imagesUrl[i] != null && !imagesUrl[i].isEmpty())
                urlLists.add(imagesUrl[i].trim());
        }
        // The link row is hidden when the commodity has no link and otherwise shows the link under
        // a heading.
        if (cd.getUrlLink().equals("")) {
            detail_link_textview.setVisibility(View.GONE);
        } else {
            detail_link_textview.setText("产品详细介绍链接\n" + cd.getUrlLink());
            detail_link_textview.setVisibility(View.VISIBLE);
        }
        if (urlLists.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(urlLists);
            banner.start();
            banner.startAutoPlay();
        } else {
            banner.setVisibility(View.GONE);
        }
        UserManager userManager = new UserManager(this);
        User user = userManager.getCurrentUser();
        // The minimum order needs couponNeedCredit × amountMinLimit credits; 50 × 2 = 100 against
        // a balance of 80 disables both buttons.
        if (cd.getCouponNeedCredit() * cd.getAmountMinLimit() > user.getCredit()) {
            orderCommodity.setBackgroundResource(R.color.grey);
            orderCommodity.setClickable(false);
            orderCommodity.setEnabled(false);
            orderCommodity.setText("黑豆不足");
            canShoping = false;

            chooseLayout.setVisibility(View.GONE);
            addCarButton.setText("黑豆不足");
            addCarButton.setBackgroundResource(R.color.grey);
            addCarButton.setClickable(false);
            addCarButton.setEnabled(false);
        }
        // Runs after the credit check, so when both fail the buttons end up reading "库存不足".
        if (cd.getShelfAmount() < 1) {
            orderCommodity.setBackgroundResource(R.color.grey);
            orderCommodity.setClickable(false);
            orderCommodity.setEnabled(false);
            orderCommodity.setText("库存不足");
            canShoping = false;

            chooseLayout.setVisibility(View.GONE);
            addCarButton.setText("库存不足");
            addCarButton.setBackgroundResource(R.color.grey);
            addCarButton.setClickable(false);
            addCarButton.setEnabled(false);
        }
        // Substring checks on the policy string pick which term labels to show, and any term also
        // makes the terms row visible.
        if (!StringUtil.isEmpty(cd.getSupportServicePolicy())) {
            String ssp = cd.getSupportServicePolicy();
            termsLayout.setVisibility(View.VISIBLE);
            if (ssp.contains("100")) {
                termsText1.setVisibility(View.VISIBLE);
            }
            if (ssp.contains("400")) {
                termsText4.setVisibility(View.VISIBLE);
            }
        }

        if (!StringUtil.isEmpty(cd.getSupportDeliverySchedule())) {
            termsLayout.setVisibility(View.VISIBLE);
            termsText5.setText(cd.getSupportDeliverySchedule() + "发货");
            termsText5.setVisibility(View.VISIBLE);
        }
        // These are substring tests, so any value containing "10" or "20" shows the matching
        // coupon label.
        if (!StringUtil.isEmpty(cd.getSupportCouponType())) {
            termsLayout.setVisibility(View.VISIBLE);
            if (cd.getSupportCouponType().contains("10")) {
                supportCouponType2.setVisibility(View.VISIBLE);
            }
            if (cd.getSupportCouponType().contains("20")) {
                supportCouponType1.setVisibility(View.VISIBLE);
            }
        }

        // Without order right only the chooser is hidden; the buttons stay enabled, and
        // addCommodityToCar answers with the order condition text.
        if (!cd.isHasOrderRight()) {
            canShoping = false;
            chooseLayout.setVisibility(View.GONE);
        }
        // For this category the add button becomes "立即购买", and addCommodityToCar opens the
        // commodity link instead of adding to the bucket.
        if (cd.getCategory() == 200) {
            chooseLayout.setVisibility(View.GONE);
            addCarButton.setText("立即购买");
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("TAG", "onRestart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is destroyed, and the field is set to
        // null so setCommodityInfo returns early if it still runs.
        if (mWebView != null) {
            commodity_detail_content.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this); // 修复leak
        System.gc();
    }

    /**
     * 获取当前账户token
     */
    private String getToken() {
        // Reads the token of the current user for the "ton" request parameter.
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        String ton = user.getToken();

        return ton;
    }

    public void commodityDetailBack(View view) {

        finish();
    }

    /**
     * Builds the share URL from the commodity id, strips HTML from the description and opens the
     * share screen sliding up from the bottom.
     */
    public void btnShareClick(View view) {
        String commodityUrl = "http://www.shop.example/mobile/commodities/" + cd_.getCommodityId() + "/share";

        Intent intent = new Intent();
        intent.putExtra("type", 6);
        intent.putExtra("commodityName", cd_.getCommodityTitle());
        intent.putExtra("commodityLogo", cd_.getCommodityLogo());
        intent.putExtra("commodityDesc", StringUtil.delHTMLTag(cd_.getCommodityDesc()));
        intent.putExtra("commodityUrl", commodityUrl);
        intent.setClass(CommodityDetailActivity.this, ShareUrlActivity.class);
        CommodityDetailActivity.this.startActivity(intent);
        CommodityDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

    }

    /**
     * Checks run in order: not loaded does nothing, category 200 with a link opens the link, an
     * unpaid order shows the dialog, and canShoping false shows the condition text. With
     * attributes, a complete selection is added directly and otherwise the chooser opens; without
     * attributes one unit of item "0" is added.
     */
    public void addCommodityToCar(View view) {

        if (comodityId == 0 || cd_ == null) {
            return;
        }
        if (cd_.getCategory() == 200 && !StringUtil.isEmpty(cd_.getUrlLink())) {
            // 打开商品链接
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri url = Uri.parse(cd_.getUrlLink());
            intent.setData(url);
            startActivity(intent);
            return;
        }
        // 如果有未支付的订单，提醒支付
        if (hasUnpaymentOrder == true && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
            // 显示是否去操作对话框
            showPayDialog(hasUnPaymentOrderId);
        } else {
            if (!canShoping) {
                showShortToast(cd_.getOrderConditionDesc() + "");
                return;
            }
            if (commodityAttributesArrayList.size() > 0 && commodityItemsArrayList.size() > 0) {
                // With one attribute chosen but a quantity of 0, control falls through and opens
                // the chooser again.
                if (commodityAttributesArrayList.size() == 1 && optionId1 != -1) {
                    if (hasGetShopNum != 0) {
                        CommodityItems ci = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
                        if (ci != null) {
                            addOrderBucket(comodityId, "" + ci.getCommoItemId(), "" + hasGetShopNum);
                        }
                        return;
                    }
                } else if (commodityAttributesArrayList.size() == 2) {
                    if (optionId1 != -1 && optionId2 != -1) {
                        if (hasGetShopNum != 0) {
                            CommodityItems ci = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
                            if (ci != null) {
                                addOrderBucket(comodityId, "" + ci.getCommoItemId(), "" + hasGetShopNum);
                            }
                            return;
                        }
                    }
                }
                Intent intent = new Intent(CommodityDetailActivity.this, ComodityAttributeChoose.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
                bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);

                intent.putExtra("commodityId", comodityId);
                intent.putExtra("commodityDetail", cd_);
                intent.putParcelableArrayListExtra("options", optionsData);
                intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
                intent.putExtra("optionId1", optionId1);
                intent.putExtra("optionId2", optionId2);
                intent.putExtra("hasGetShopNum", hasGetShopNum);
                intent.putExtras(bundle);//传递variable与对应的值
                startActivityForResult(intent, CHOOSE_ATTRIBUTE);
            } else {
                // A commodity without attributes is added as item id "0" with amount "1".
                addOrderBucket(comodityId, "0", "1");
            }
        }
    }

    /**
     * Clears the selection after a successful add; the attribute label text is left as it was.
     */
    private void updateAttributeView() {
        optionId1 = -1;
        optionId2 = -1;
        hasGetShopNum = 0;
    }

    /**
     * The connectivity check comes before the flag is set, so being offline never leaves
     * isAddingBucket stuck. The button stays grey until handleMessage or handData restores it.
     */
    private void addOrderBucket(long commodityId, String commodityItemId, String orderItemAmount) {
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("请检查网路");
            return;
        }
        if (!isAddingBucket) {
            isAddingBucket = true;
            addCarButton.setBackgroundResource(R.color.grey);
            addCarButton.setText("正在加入...");
            // 请求服务器，加入购物篮（订单栏）
            RecommendRouteService rService = new RecommendRouteService(CommodityDetailActivity.this, mHandler);
            List<RequestParameter> paraList = new ArrayList<RequestParameter>();
            paraList.add(new RequestParameter("ton", rService.getToken()));
            paraList.add(new RequestParameter("commodityId", "" + commodityId));
            paraList.add(new RequestParameter("commodityItemId", commodityItemId));
            paraList.add(new RequestParameter("orderItemAmount", orderItemAmount));
            rService.addOrderBucket(paraList);
        }
    }

    /**
     * Other screens can raise this static flag; onResume clears it before requesting the count, so
     * one raise triggers one refresh.
     */
    public static boolean updateBucketNumber = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (updateBucketNumber) {
            updateBucketNumber = false;
            getOrderBucketNumber();
        }
        // Page timing for statistics starts here and ends in onPause, so each resume is matched by
        // one pause.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
