/*
 * Shows one mall product fetched from the server by the id in the launching intent, and routes the
 * buyer to attribute choice, order confirmation or an unpaid order. onCreate finds the views, then
 * asks RecommendRouteService for the product; each reply comes back as a JSON string through
 * MyHandler into handData, which dispatches on the "func" field. A product reply fills the views,
 * the option, attribute and item lists, and then asks for this account's orders of the product.
 * That second reply sets the unpaid-order flags and the purchase-limit state. The click handlers
 * and onActivityResult share those lists and flags with the selected option ids and quantity.
 */
package com.mibelix.ibike.activity.route;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.creditmall.ComodityAttributeChoose;
import com.mibelix.ibike.module.mall.order.OrderDetailActivity;
import com.mibelix.ibike.module.mall.order.MallOrderConfirmActivity;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.CommodityOptions;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AttributeUtil;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class CommodityDetailActivity extends BaseActivity {
	private TextView comodity_vendorname;
	private TextView comodity_vendorproduce;
	private TextView comodity_contact;
	private TextView comodtiy_phone;
	private TextView comodity_name;
	private TextView commodity_name;
	private TextView commodity_price;
	private TextView commodity_vendor_desc;
	private TextView commodity_vendor_contact;
	private TextView commodity_vendor_phone;
	private TextView commodity_saleTotal;
	private TextView commodity_shelfAmount;
	private TextView commodity_produce;
	private TextView detail_link_textview;

	private Button orderCommodity;

	private WebView mWebView;

	private LinearLayout commodity_detail_content;

	/**
	 * Product id taken from the "comodityId" extra; 0 means none was given, and btnOrderCommodity
	 * then does nothing.
	 */
	private long comodityId = 0;

	/**
	 * Holds the activity only weakly, so a late network reply cannot keep a closed screen in
	 * memory.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Last loaded product; it stays null until the detail reply arrives, and btnOrderCommodity
	 * returns early while it is null.
	 */
	private CommodityDetail cd_ = null;

	private ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Appended from the "commodityOptions" array of the detail reply and passed on unchanged to
	 * the chooser and confirmation screens.
	 */
	private ArrayList<CommodityOptions> optionsData = new ArrayList<>();

	ArrayList<CommodityAttributes> commodityAttributesArrayList = new ArrayList<>();
	ArrayList<CommodityItems> commodityItemsArrayList = new ArrayList<>();

	Banner banner;
	private ArrayList<String> urlLists = new ArrayList<>();
	/**
	 * Number of this product already ordered by the account; it stays -1 until an orders reply
	 * with no unpaid ids is handled.
	 */
	private int orderAmountOfCommodity = -1;
	private int orderLimitOneAccount = 0;
	/**
	 * Set from the orders reply; while the flag is true and the id is non-empty, both the chooser
	 * row and the order button open the pay dialog instead.
	 */
	boolean hasUnpaymentOrder = false;
	String hasUnPaymentOrderId = null;

	/**
	 * Selected option ids from the chooser; -1 means nothing is chosen for that attribute.
	 * hasGetShopNum is the chosen quantity, and 0 means none.
	 */
	int optionId1 = -1;
	int optionId2 = -1;
	int hasGetShopNum = 0;

	private TextView currentPriceTextView;
	private TextView listPriceTextView;
	private LinearLayout vendor_content_linear;
	private LinearLayout commodity1Linear;
	private LinearLayout commodity2Linear;
	private TextView attributeView;

	private RelativeLayout chooseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comodity_detail_activity);
		comodityId = getIntent().getLongExtra("comodityId", 0);
		initView();
		getComodityInfo();
	}

	private void initView() {
		comodity_vendorname = (TextView) this
				.findViewById(R.id.comodity_detail_vendorname);
		comodity_vendorproduce = (TextView) this
				.findViewById(R.id.comodity_detail_vendorintroduce);
		comodity_contact = (TextView) this
				.findViewById(R.id.comodity_detail_contact);
		comodtiy_phone = (TextView) this
				.findViewById(R.id.comodity_detail_phone);
		commodity_name = (TextView) this
				.findViewById(R.id.commodity_detail_name);
		commodity_price = (TextView) this
				.findViewById(R.id.commodity_detail_price);
		commodity_vendor_desc = (TextView) this
				.findViewById(R.id.commodity_vendor_description);
		commodity_vendor_contact = (TextView) this
				.findViewById(R.id.commodity_vendor_contact);
		commodity_vendor_phone = (TextView) this
				.findViewById(R.id.commodity_vendor_phone);
		commodity_saleTotal = (TextView) this
				.findViewById(R.id.commodity_textview_salesTotal);
		commodity_shelfAmount = (TextView) this
				.findViewById(R.id.commodity_textview_shelfAmount);
		commodity_produce = (TextView) this
				.findViewById(R.id.commodity_detail_produce);
		detail_link_textview = (TextView) this
				.findViewById(R.id.commodity_detail_link);

		mWebView = (WebView) this
				.findViewById(R.id.commodity_detail_description_webview);
		commodity_detail_content = (LinearLayout) this
				.findViewById(R.id.commodity_detail_activity_content);

		commodity1Linear = (LinearLayout) this
				.findViewById(R.id.commodity_detail_commodity1_linear);
		commodity2Linear = (LinearLayout) this
				.findViewById(R.id.commodity_detail_commodity2_linear);

		currentPriceTextView = (TextView) this
				.findViewById(R.id.commodity_detail_currentprice);
		listPriceTextView = (TextView) this
				.findViewById(R.id.commodity_detail_listprice);

		vendor_content_linear = (LinearLayout) this
				.findViewById(R.id.commodity_detail_activity_vendor_content);
		vendor_content_linear.setVisibility(View.GONE);

		orderCommodity = (Button) this
				.findViewById(R.id.btn_Order_Commodity);

		chooseLayout = (RelativeLayout) this.findViewById(R.id.comodity_size_color_layout);

		attributeView = (TextView) this.findViewById(R.id.commodity_attribut_name);

		// Same as the fallback branch of btnOrderCommodity: it passes the current selection so the
		// chooser can show it, and waits for the result under CHOOSE_ATTRIBUTE.
		chooseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (hasUnpaymentOrder && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
					showPayDialog(hasUnPaymentOrderId);
				} else {
					Intent intent = new Intent(CommodityDetailActivity.this, ComodityAttributeChoose.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
					bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);
					intent.putExtra("commodityId", comodityId);
					intent.putExtra("commodityDetail", cd_);
					putActivityToDestroyList("CommodityDetailActivity", CommodityDetailActivity.this);
					intent.putParcelableArrayListExtra("options", optionsData);
					intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
					intent.putExtras(bundle);
					intent.putExtra("optionId1", optionId1);
					intent.putExtra("optionId2", optionId2);
					intent.putExtra("hasGetShopNum", hasGetShopNum);
					startActivityForResult(intent, CHOOSE_ATTRIBUTE);
				}
			}
		});


		// The banner is set up once here; its images are filled later by setCommodityInfo from
		// urlLists.
		banner = (Banner) findViewById(R.id.detail_banner);
		banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
		banner.setImageLoader(new GlideImageLoader());
		banner.setBannerAnimation(Transformer.Default);
		banner.isAutoPlay(true);
		banner.setDelayTime(3000);
		banner.setIndicatorGravity(BannerConfig.CENTER);
		banner.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(int position) {
					// Opens the full-screen viewer on every product image, using the clicked
					// banner position minus one as the starting item.
					Intent intent = new Intent();
					intent.putStringArrayListExtra("imageUrls", urlLists);
					intent.putExtra("initItem", position - 1);
					intent.setClass(CommodityDetailActivity.this, PhotoViewActivity.class);
					startActivity(intent);
			}
		});
	}

	/**
	 * Request codes: CHOOSE_ATTRIBUTE for the attribute chooser, TOPAYUNPAYMENTORDER for the
	 * unpaid order detail opened from the pay dialog.
	 */
	public static final int CHOOSE_ATTRIBUTE = 100;
	public static final int TOPAYUNPAYMENTORDER = 99;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == CHOOSE_ATTRIBUTE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Stores whatever the chooser returned, even a partial choice, so the next
					// order click can either go straight to confirmation or reopen the chooser.
					optionId1 = data.getIntExtra("optionId1", -1);
					optionId2 = data.getIntExtra("optionId2", -1);
					hasGetShopNum = data.getIntExtra("hasGetShopNum", 0);

					// The label depends on how many attributes the product has. With two
					// attributes and only the first chosen, it asks for the second attribute's
					// name. If neither is chosen, the label stays as it was.
					if (commodityAttributesArrayList.size() == 1) {
						if (optionId1 != -1) {
							CommodityItems commodityItems = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
							attributeView.setText("已选择： " + commodityItems.getCommoItemDesc());
						}
					} else if (commodityAttributesArrayList.size() == 2) {
						if (optionId1 != -1 && optionId2 != -1) {
							CommodityItems commodityItems = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
							attributeView.setText("已选择： " + commodityItems.getCommoItemDesc());
						} else if (optionId1 != -1 && optionId2 == -1) {
							attributeView.setText("请选择  " + commodityAttributesArrayList.get(1).getCommoAttrKeysName());
						} else if (optionId1 == -1 && optionId2 != -1) {
							attributeView.setText("请选择  " +commodityAttributesArrayList.get(0).getCommoAttrKeysName());
						}
					}
				}
			}
		} else if (requestCode == TOPAYUNPAYMENTORDER) {
			// Any return from the order detail, whatever its result code, queries the orders
			// again, because the unpaid order may have been paid or cancelled.
			getMyOrdersInfoOfCommodity(comodityId);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getComodityInfo() {
		// The progress dialog opened here is removed in handData, or by MyHandler when the reply
		// is null.
		MyProgressDialog.showPD(this);
		RecommendRouteService service = new RecommendRouteService(this,
				mHandler);
		List<RequestParameter> parameterList = new ArrayList<>();
		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("commodityId", "" + comodityId));
		// The first flag passed to the service is true only when NetUtil reports no connection.
		if (NetUtil.isConnectInternet(CommodityDetailActivity.this)) {
			service.getComodityInfo(parameterList, false, true);
		} else {
			service.getComodityInfo(parameterList, true, true);
		}
	}

	/**
	 * Prepended to the product HTML so that paragraphs in the description render in grey.
	 */
	public static final String CSS_STYLE = "<style>* p {color:#7A7E83;}</style>";
	private void handData(String str) {

		MyProgressDialog.removePD();

		if (str != null) {
			try {
				MyProgressDialog.removePD();
				JSONObject obj = new JSONObject(str);

				String status = obj.getString("status");

				String func = obj.getString("func");

				if (status.equals("ok")) {

					if (func.equals("getCommodityInfo")) {

						JSONObject obj_ = obj.getJSONObject("commodity");
						CommodityDetail cd = CommodityDetail
								.jsonToCommodityDetail(obj_);
						// Views are filled first, so the credit and stock checks in
						// setCommodityInfo have already disabled the order button when the chooser
						// row's visibility is decided below.
						setCommodityInfo(cd);
						// Saved before the orders request goes out; that reply comes back later
						// through the handler and compares against this limit.
						orderLimitOneAccount = cd.getOrderLimitOneAccount();

						// Products in category 100 skip the per-account order lookup, so no
						// unpaid-order or limit state is set for them.
						if (cd.getCategory() != 100) {
							if (cd.getCommodityId() > 0) {
								getMyOrdersInfoOfCommodity(cd.getCommodityId());
							}
						}

						// 获取商品属性
						JSONArray array = obj_.getJSONArray("commodityOptions");

						int i = 0;

						while (i < array.length()) {
							JSONObject obj2 = array.getJSONObject(i++);
							optionsData.add(CommodityOptions
									.jsonToCommodityOptions(obj2));
						}

							commodity2Linear.setVisibility(View.VISIBLE);
							commodity1Linear.setVisibility(View.GONE);

							// Shows the credit part and the cash part. Example: couponRequire 2,
							// couponNeedCredit 50, listPrice 99.9 and couponDiscount 10 give "100"
							// for the credits and "79.90" for the cash (99.9 - 2*10, two decimals
							// from the "0.00" format).
							String curPriceStr = cd.getCouponRequire() * cd.getCouponNeedCredit() + "黑豆+¥" + new DecimalFormat("0.00").format(cd.getListPrice() - cd.getCouponRequire() * (cd.getCouponDiscount()));

							currentPriceTextView.setText(curPriceStr);
							listPriceTextView.setText("原价：¥" + cd.getDisplayPrice());

						// Cleared before refilling, so a repeated detail reply replaces the
						// attribute and item lists instead of doubling them.
						commodityAttributesArrayList.clear();
						commodityItemsArrayList.clear();

						JSONArray keyValuesArray = obj_.getJSONArray("keyValues");
						JSONArray commodityItemsArray = obj_.getJSONArray("commodityItems");

						for (int j = 0; j < keyValuesArray.length(); j++) {
							JSONObject keyValueObject = keyValuesArray.getJSONObject(j);
							commodityAttributesArrayList.add(CommodityAttributes.jsonToCommodityAttributes(keyValueObject));
						}

						for (int k = 0; k < commodityItemsArray.length(); k++) {
							JSONObject commodityItemObject = commodityItemsArray.getJSONObject(k);
							commodityItemsArrayList.add(CommodityItems.jsonToCommodityItems(commodityItemObject));
						}

						// The chooser row only appears when both attributes and items exist and
						// ordering is allowed. This mirrors the direct-order branch in btnOrderCommodity.
						if (commodityAttributesArrayList.size() > 0 && commodityItemsArrayList.size() > 0 && orderCommodity.isEnabled()) {
							chooseLayout.setVisibility(View.VISIBLE);
							toSetAttributeTitle(commodityAttributesArrayList);
						} else {
							chooseLayout.setVisibility(View.GONE);
						}
					} else if (func.equals("getMyOrdersInfoOfCommodity")) {
						// The value is a comma-separated list of unpaid order ids; an empty string
						// means there are none.
						String orderIds = obj.getString("unpaymentOrderIds");

						if (!orderIds.isEmpty()) {
							hasUnpaymentOrder = true;
							if (!orderIds.contains(",")) {
								//当只有此次orderId时, 下单,支付.
								hasUnPaymentOrderId = orderIds;
							} else {
								// Example: "12,34" leaves hasUnPaymentOrderId set to "12".
								String[] orderIds_ = orderIds.split(",");
								if (orderIds_.length > 0) {
									// 只取第一条未支付订单
									hasUnPaymentOrderId = orderIds_[0];
								}
							}
						} else {
							hasUnPaymentOrderId = "";
							hasUnpaymentOrder = false;
							// Read only when nothing is unpaid. Example: a limit of 2 and 2
							// earlier orders grey out and disable the button and hide the chooser.
							// A limit of 0 or below skips the check.
							orderAmountOfCommodity = obj.getInt("orderAmountOfCommodity");
							if (orderLimitOneAccount > 0 && orderAmountOfCommodity >= orderLimitOneAccount) {
								orderCommodity.setBackgroundResource(R.color.grey);
								orderCommodity.setClickable(false);
								orderCommodity.setEnabled(false);
								orderCommodity.setText("已达购买上限");
								chooseLayout.setVisibility(View.GONE);
							}
						}
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged, so views not yet set keep their earlier state.
				e.printStackTrace();
			}

		}
	}
	private void showPayDialog(final String orderId) {

			// Not cancelable, so the dialog closes only through its button, which opens the unpaid
			// order's detail for a result.
			AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) // 构造器
					.setTitle("提示") // 设置标题
					.setMessage("您有一笔未支付的订单，请前去操作")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置确定按钮
						@Override
						public void onClick(DialogInterface dialog , int which){
							dialog.dismiss(); // 关闭dialog
							Intent intent = new Intent(CommodityDetailActivity.this, OrderDetailActivity.class);
							intent.putExtra("orderId", orderId);
							startActivityForResult(intent, TOPAYUNPAYMENTORDER);
						}
					})
					.setCancelable(false)
					.create(); // 参数都设置完成了，创建并显示出来
			alertDialog.show();

	}

	/**
	 * Builds the prompt from each attribute name, separated by two spaces. Example: names "Color"
	 * and "Size" give "请选择  Color  Size". An empty list asks for the quantity instead.
	 */
	private void toSetAttributeTitle(ArrayList<CommodityAttributes> commodityAttributesList) {
		String title = "请选择";
		if (commodityAttributesList.size() < 1) {
			title += "购买数量";
		} else {
			for (int i = 0; i < commodityAttributesList.size(); i ++) {
				title += "  " + commodityAttributesList.get(i).getCommoAttrKeysName();
			}
		}
		attributeView.setText(title);
	}


	/**
	 * The reply is handled by handData under the "getMyOrdersInfoOfCommodity" branch.
	 */
	private void getMyOrdersInfoOfCommodity(long commodityId) {
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
		List<RequestParameter> paraList = new ArrayList<>();
		paraList.add(new RequestParameter("ton", rService.getToken()));
		paraList.add(new RequestParameter("commodityId", "" + commodityId));
		rService.getMyOrdersInfoOfCommodity(paraList, false, false);
	}

	private void setCommodityInfo(CommodityDetail cd) {
		// Saved so the order and chooser handlers can pass the product on.
		cd_ = cd;
		commodity_name.setText(cd.getCommodityTitle());
		commodity_price.setText(cd.getListPrice() + "");

		String html_ = cd.getCommodityDesc();

		String html;

		try {
			// The description is re-decoded as UTF-8 and loaded with no base URL, so relative
			// links in the HTML have nothing to resolve against.
			html = new String(html_.getBytes(), "utf-8");

			Ylog.i("TAG", html);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码

			mWebView.loadDataWithBaseURL(null, CSS_STYLE + html, "text/html", "utf-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		comodity_vendorname.setText("服务商：" + cd.getVendor().getVendorName());
		comodity_vendorproduce.setText("服务商简介：" + cd.getVendor()
				.getVendorDesc());
		comodity_contact.setText("联系人：" + cd.getVendor().getContact());
		comodtiy_phone.setText("联系方式：" + cd.getVendor().getPhone());
		commodity_vendor_desc.setText(cd.getVendor().getVendorDesc());
		commodity_vendor_contact.setText(cd.getVendor().getContact());
		commodity_vendor_phone.setText(cd.getVendor().getPhone());



		// 获取商品图片链接字符串
		String[] imagesUrl = cd.getCommodityImages().split(",");

		urlLists.clear();
		for (int i = 0; i < imagesUrl.length; i++) {
			if (imagesUrl[i] != null && !imagesUrl[i].isEmpty()) {
				urlLists.add(imagesUrl[i].trim());
			}
		}

		// An empty link string hides the link row. Any other value is shown under a heading line.
		if (cd.getUrlLink().equals("")) {
			detail_link_textview.setVisibility(View.GONE);
		} else {
			detail_link_textview.setVisibility(View.VISIBLE);
			detail_link_textview.setText("产品详细介绍链接\n" + cd.getUrlLink());
		}

		// Category 100 is the only case that reveals the vendor section, which initView hides.
		if (cd.getCategory() == 100) {
			vendor_content_linear.setVisibility(View.VISIBLE);
		}

		if (urlLists.size() > 0) {
			banner.setVisibility(View.VISIBLE);
			banner.setImages(urlLists);
			banner.start();
			banner.startAutoPlay();
		} else {
			banner.setVisibility(View.GONE);
		}

		commodity_saleTotal.setText(cd.getSalesTotal() + "");
		commodity_shelfAmount.setText(cd.getShelfAmount() + "");
		// Compares the credits the product needs with the static RidingFragment.userCredit.
		// Example: 2 * 50 = 100 against 80 available disables ordering and hides the chooser.
		if ((cd.getCouponRequire() * cd.getCouponNeedCredit() > RidingFragment.userCredit)) {
			orderCommodity.setBackgroundResource(R.color.grey);
			orderCommodity.setClickable(false);
			orderCommodity.setEnabled(false);
			orderCommodity.setText("黑豆不足");
			chooseLayout.setVisibility(View.GONE);
		}

		// A shelf amount below 1 also disables ordering. When both checks fail, this one runs
		// second, so its text is the one shown.
		if (cd.getShelfAmount() < 1) {
			orderCommodity.setBackgroundResource(R.color.grey);
			orderCommodity.setClickable(false);
			orderCommodity.setEnabled(false);
			orderCommodity.setText("库存不足");
			chooseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops replies that arrive after the activity is gone or finishing. A null reply closes the
	 * progress dialog and shows a service error toast instead of parsing.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CommodityDetailActivity> mWeakReference;
		private CommodityDetailActivity mActivity;

		public MyHandler(CommodityDetailActivity activity) {
			mWeakReference = new WeakReference<CommodityDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CommodityDetailActivity mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String) msg.obj;
				if (result == null) {
					MyProgressDialog.removePD();
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.handData(result);
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Ylog.d("TAG", "onRestart()");
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private static final String TAG = CommodityDetailActivity.class.getSimpleName();


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 先从父容器中移除WebView，然后再执行destroy()方法释放资源
		if (mWebView != null) {
			// The WebView is taken out of its parent before destroy() frees it, as the comment
			// above says.
			commodity_detail_content.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	/**
	 * Gets the token of the user held by UserServiceImpl; a new service is built on each call.
	 */
	private String getToken() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		return ton;
	}

	public void commodityDetailBack(View view) {
		finish();
	}

	public void btnShareClick(View view) {
		// ShareActivity reads the calling screen from its static parent field, so it is set before
		// the start.
		ShareActivity.parent = this;
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	public void btnOrderCommodity(View view) {

		// Ignores clicks until the product has loaded and an id exists.
		if (comodityId == 0 || cd_ == null) {
			return;
		}

		if (hasUnpaymentOrder && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
			showPayDialog(hasUnPaymentOrderId);
		} else {
			// Chooses by state. With no attributes or items it confirms directly. With one or two
			// attributes it confirms when each is selected and a quantity is set. Otherwise it
			// reopens the chooser.
			if (commodityAttributesArrayList.size() <= 0 || commodityItemsArrayList.size() <= 0) {
				// 没有配置选项, 直接提交.

				Intent intent = new Intent(this, MallOrderConfirmActivity.class);
				intent.putExtra("commodityId", comodityId);
				intent.putExtra("commodityDetail", cd_);
				putActivityToDestroyList("CommodityDetailActivity", this);
				intent.putParcelableArrayListExtra("options", optionsData);
				startActivity(intent);
			} else if (commodityAttributesArrayList.size() == 1 && optionId1 != -1 && hasGetShopNum != 0) {
				// 有一个选项配置
				CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
				Intent intent = new Intent(this, MallOrderConfirmActivity.class);
				intent.putExtra("commodityId", comodityId);
				intent.putExtra("commodityDetail", cd_);
				putActivityToDestroyList("CommodityDetailActivity", this);
				intent.putParcelableArrayListExtra("options", optionsData);
				intent.putExtra("commodityItem", commodityItem);
				intent.putExtra("shoppingNum", hasGetShopNum);
				startActivity(intent);
			} else if (commodityAttributesArrayList.size() == 2 && optionId1 != -1 && optionId2 != -1 && hasGetShopNum != 0) {
				// 有两个选项配置
				CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);

				Intent intent = new Intent(this, MallOrderConfirmActivity.class);
				intent.putExtra("commodityId", comodityId);
				intent.putExtra("commodityDetail", cd_);
				putActivityToDestroyList("CommodityDetailActivity", this);
				intent.putParcelableArrayListExtra("options", optionsData);
				intent.putExtra("commodityItem", commodityItem);
				intent.putExtra("shoppingNum", hasGetShopNum);
				startActivity(intent);
			} else {
				// Reached when a selection or the quantity is still missing; the chooser gets the
				// current values so it can restore them.
				Intent intent = new Intent(this, ComodityAttributeChoose.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
				bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);
				intent.putExtra("commodityId", comodityId);
				intent.putExtra("commodityDetail", cd_);
				putActivityToDestroyList("CommodityDetailActivity", this);
				intent.putParcelableArrayListExtra("options", optionsData);
				intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
				intent.putExtra("optionId1", optionId1);
				intent.putExtra("optionId2", optionId2);
				intent.putExtra("hasGetShopNum", hasGetShopNum);
				intent.putExtras(bundle);
				startActivityForResult(intent, CHOOSE_ATTRIBUTE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are recorded from resume to pause, under the class's simple name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
