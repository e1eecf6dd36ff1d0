/*
 * Shows a picker where the user chooses up to two attribute values of a commodity and a purchase
 * quantity, then hands that choice back to the calling screen. onCreate binds the views and
 * handlers first. initData then reads the attribute list, item list, commodity detail and any
 * earlier choice from the Intent, and toRefreshUI builds one grid adapter per attribute and
 * replays that earlier choice. Grid taps and the add, reduce and confirm buttons all read and
 * write the same fields: the two selected value ids, the states inside the two option lists,
 * itemStock and shoppingNum. Confirm sets a result only once chackSelect passes and a matching
 * item is found.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.module.mall.bean.CommoAttrValue;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.CommodityOptions;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.creditmall.adapter.AttributeAdapter;
import com.mibelix.ibike.util.AttributeUtil;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The close, add, reduce, confirm and image views share onClick, while each grid gets its own item
 * listener in initView.
 */
public class ComodityAttributeChoose extends BaseActivity implements View.OnClickListener {

	/**
	 * Page name passed to MiStatInterface in onResume.
	 */
	private static final String TAG = ComodityAttributeChoose.class.getSimpleName();
	RelativeLayout attributeLayout1, attributeLayout2, attributeLayout3;
	ImageView logoView;
	ImageView closeView;
	TextView priceView;
	TextView unitPriceView;
	TextView stockView;
	TextView attributeView;
	NoScrollGridView gridView1, gridView2;
	TextView reduceView;
	TextView numView;
	TextView addView;
	TextView attributeName1, attributeName2, attributeName3;
	Button confirmButton;
	AttributeAdapter attributeAdapter1, attributeAdapter2;

	/**
	 * Both lists arrive serialized in the Intent extras. Entry 0 and entry 1 of the attribute list
	 * feed grid 1 and grid 2. The item list is what stock, image and confirm lookups search.
	 */
	ArrayList<CommodityAttributes> commodityAttributesArrayList = null;
	ArrayList<CommodityItems> commodityItemsArrayList = null;
	/**
	 * Selected value id for each grid, with -1 meaning nothing is chosen there. chackSelect, both
	 * grid listeners, the toasts and confirm all test for -1.
	 */
	int optionId1 = -1;
	int optionId2 = -1;
	/**
	 * Display names of the chosen values, joined into the "已选择:" line once both are set.
	 */
	String valueNameStr1;
	String valueNameStr2;
	/**
	 * Key names of attribute 0 and 1, used in the title line and in the "请选择" toasts.
	 */
	String keyNameStr1;
	String keyNameStr2;

	/**
	 * stock is the shelf amount for the whole commodity. itemStock is the stock of the current
	 * selection, and it stays 0 until a selection sets it.
	 */
	int stock = 0;
	int itemStock = 0;

	/**
	 * Quantity shown in numView. A newly completed selection resets it to minNum. reduce only
	 * lowers it while it differs from minNum, and add only raises it while it is below maxNum,
	 * itemStock and stock.
	 */
	int shoppingNum = 1;
	/**
	 * Price line built once in initData from the coupon fields of cd.
	 */
	String price;

	/**
	 * Value lists of the two attributes; the adapters render each entry by its state. The grid
	 * listeners treat state 1 as selected and state 2 as selectable, and ignore a tap on any other
	 * state.
	 */
	List<CommoAttrValue> mOptionList1;
	List<CommoAttrValue> mOptionList2;
	/**
	 * Commodity detail from the Intent. initData reads its fields directly, so the caller must
	 * always pass it.
	 */
	private CommodityDetail cd = null;
	/**
	 * Must be non-zero for confirm to set a result.
	 */
	private long commodityId = 0;

	/** 下单前的购买量 */
	int orderAmountOfCommodity = -1;
	/** 最小购买数量 */
	int minNum = 0;
	/** 最大购买数量 */
	int maxNum = 0;
	/**
	 * Quantity from an earlier visit, passed back by the caller. A value of 0 means none, and
	 * minNum is then used when an earlier selection is replayed.
	 */
	int hasGetShopNum = 0;

	/**
	 * logoUrl holds the last image lookup. currentLogoUrl is what logoView shows and what preImage
	 * opens; it is set to the commodity logo when one exists.
	 */
	String logoUrl;
	String commodityLogo, commodityImages, currentLogoUrl = "";
	/**
	 * Number of attribute keys. Only 1 and 2 get a grid, so any other count shows no grid and
	 * leaves chackSelect false.
	 */
	int keyValueSize = 0;
	/**
	 * Reused list that preImage refills with the single URL it sends.
	 */
	ArrayList<String> albumsUrl = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comodity_attribute_activity);

		// initView must run before initData, because toRefreshUI writes into the bound views and
		// installs the adapters that the grid listeners read.
		initView();
		initData();

	}

	/**
	 * Binds the views and installs the listeners. The grid listeners read attributeAdapter1 and
	 * attributeAdapter2, which exist only once toRefreshUI sets them; until then a grid has no
	 * items to tap.
	 */
	private void initView() {
		logoView = (ImageView) findViewById(R.id.comodity_image_pre);
		closeView = (ImageView) findViewById(R.id.comodity_close_choose);
		priceView = (TextView) findViewById(R.id.comodity_price);
		unitPriceView = (TextView) findViewById(R.id.comodity_unit_price);
		stockView = (TextView) findViewById(R.id.comodity_stock);
		attributeView = (TextView) findViewById(R.id.comodity_attribute);
		attributeLayout1 = (RelativeLayout) findViewById(R.id.attribute_layout1);
		attributeLayout2 = (RelativeLayout) findViewById(R.id.attribute_layout2);
		attributeLayout3 = (RelativeLayout) findViewById(R.id.attribute_layout3);
		attributeName1 = (TextView) findViewById(R.id.attribute_name1);
		attributeName2 = (TextView) findViewById(R.id.attribute_name2);
		attributeName3 = (TextView) findViewById(R.id.attribute_name3);
		reduceView = (TextView) findViewById(R.id.comodity_reduce);
		numView = (TextView) findViewById(R.id.comodity_number);
		addView = (TextView) findViewById(R.id.comodity_add);
		gridView1 = (NoScrollGridView) findViewById(R.id.attribute_gridview1);
		gridView2 = (NoScrollGridView) findViewById(R.id.attribute_gridview2);

		// Tap on a value of the first attribute. Tapping the selected value deselects it. Tapping
		// a selectable value marks it, updates stock, title, quantity and image as far as the
		// selection allows, and restates grid 2 from the option-2 values returned by
		// getOption2ListByOptionStr1 for the new id.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommoAttrValue commoAttrValue = attributeAdapter1.getItem(position);
				switch (commoAttrValue.getStates()) {
				case 1:// 点击已选中状态
					optionId1 = commoAttrValue.getCommoAttrValueId();
					valueNameStr1 = commoAttrValue.getCommoAttrValueName();
					// With one attribute, deselecting leaves nothing chosen: the states are
					// cleared and the id goes back to -1. Stock is then looked up for -1, and the
					// stock text changes only if that lookup is positive; otherwise the previous
					// text stays.
					if (keyValueSize == 1) {
						mOptionList1 = AttributeUtil.clearAdapterStates(mOptionList1);
						attributeAdapter1.notifyDataSetChanged();
						optionId1 = -1;
						valueNameStr1 = "";

						itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1);
						if (itemStock > 0) {
							stockView.setText("库存：" + itemStock);
						}
						attributeView.setText("请选择 " + keyNameStr1);
					} else if (keyValueSize == 2) {
						// With two attributes, both grids are cleared first. Then the second
						// attribute's choice, if any, is put back: grid 1 is restated from the
						// values that go with optionId2, and optionId2 is marked again through
						// setAdapterStates.
						mOptionList1 = AttributeUtil.clearAdapterStates(mOptionList1);
						attributeAdapter1.notifyDataSetChanged();
						mOptionList2 = AttributeUtil.clearAdapterStates(mOptionList2);
						attributeAdapter2.notifyDataSetChanged();

						optionId1 = -1;
						if (optionId2 != -1) {// 点击已选中状态时，缓存中的另一个已被选择，所以optionId1取消，需要判断缓存中已选效果
							attributeView.setText("请选择 " + keyNameStr1);
							List<String> str = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");
							if (str != null && str.size() > 0) {
								mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, str, optionId1 + "");
								attributeAdapter1.notifyDataSetChanged();
							}

							mOptionList2 = AttributeUtil.setAdapterStates(mOptionList2, optionId2);
							attributeAdapter2.notifyDataSetChanged();

						} else {
							// Nothing is left selected in either grid, so the title falls back to
							// listing every key name.
							toSetAttributeTitle(commodityAttributesArrayList);
						}
					}
					break;
				case 2: // 点击可用状态
					optionId1 = commoAttrValue.getCommoAttrValueId();
					valueNameStr1 = commoAttrValue.getCommoAttrValueName();
					if (keyValueSize == 1) {
						// The tapped position is given state 1 through updateAdapterStates.
						mOptionList1 = AttributeUtil.updateAdapterStates(mOptionList1, 1, position);
						attributeAdapter1.notifyDataSetChanged();

						itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1);
						if (itemStock > 0) {
							stockView.setText("库存：" + itemStock);
						} else {
							stockView.setText("库存不足");
						}
						// A newly completed selection restarts the quantity at the minimum.
						shoppingNum = minNum;
						numView.setText("" + shoppingNum);
						attributeView.setText("已选择:" + valueNameStr1);
						logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
						if (!StringUtil.isEmpty(logoUrl)) {
							toChangeLogo(logoUrl);
						}
					} else if (keyValueSize == 2) {
						mOptionList1 = AttributeUtil.updateAdapterStates(mOptionList1, 1, position);
						attributeAdapter1.notifyDataSetChanged();

						// This list is fetched before the branch because both paths restate grid 2
						// from it. With optionId2 set, that id is passed so its mark is kept; with
						// none, an empty string is passed.
						List<String> str = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
						if (optionId2 != -1) {// 点击可用状态时，缓存中的另一个已被选择，所以不用关心optionId1的被选变化，只需要判断缓存中的另一个选择状态需不需改变
							// Both values are now known, so stock and image come from the item
							// matching the pair.
							itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1, optionId2);
							attributeView.setText("已选择:" + valueNameStr1 + " " + valueNameStr2);
							if (itemStock > 0) {
								stockView.setText("库存：" + itemStock);
							} else {
								stockView.setText("库存不足");
							}

							shoppingNum = minNum;
							numView.setText("" + shoppingNum);

							if (str != null && str.size() > 0) {
								mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, str, optionId2 + "");
								attributeAdapter2.notifyDataSetChanged();
							}
							logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1, optionId2);
							if (!StringUtil.isEmpty(logoUrl)) {
								toChangeLogo(logoUrl);
							}
						} else {
							// Only the first value is set. The title asks for the second key and
							// the image follows optionId1 alone; stock and quantity wait for the
							// full pair.
							attributeView.setText("请选择 " + keyNameStr2);

							if (str != null && str.size() > 0) {
								mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, str, "");
								attributeAdapter2.notifyDataSetChanged();
							}
							logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
							if (!StringUtil.isEmpty(logoUrl)) {
								toChangeLogo(logoUrl);
							}
						}
					}
					break;
				default:
					break;
				}
			}
		});
		// Tap on a value of the second grid, which has an adapter only when there are two
		// attributes. It works like the first grid's listener with the roles of the two ids
		// swapped.
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommoAttrValue commoAttrValue = attributeAdapter2.getItem(position);
				switch (commoAttrValue.getStates()) {
				case 1:// 点击已选中状态
					optionId2 = commoAttrValue.getCommoAttrValueId();
					valueNameStr2 = commoAttrValue.getCommoAttrValueName();
					// Both grids are cleared before optionId2 is reset to -1. If optionId1 is set,
					// its mark is then restored and grid 2 is restated from the values that
					// combine with it.
					mOptionList1 = AttributeUtil.clearAdapterStates(mOptionList1);
					attributeAdapter1.notifyDataSetChanged();
					mOptionList2 = AttributeUtil.clearAdapterStates(mOptionList2);
					attributeAdapter2.notifyDataSetChanged();

					optionId2 = -1;
					valueNameStr2 = "";// 置空

					if (optionId1 != -1) {// 点击已选中状态时，缓存中的另一个已被选择，所以optionId2取消，需要判断缓存中已选效果
						attributeView.setText("请选择 " + keyNameStr2);
						List<String> str = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
						if (str != null && str.size() > 0) {
							mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, str, "");
							attributeAdapter2.notifyDataSetChanged();
						}
						mOptionList1 = AttributeUtil.setAdapterStates(mOptionList1, optionId1);
						attributeAdapter1.notifyDataSetChanged();

						logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
						if (!StringUtil.isEmpty(logoUrl)) {
							toChangeLogo(logoUrl);
						}
					} else {
						toSetAttributeTitle(commodityAttributesArrayList);
					}
					break;
				case 2: // 点击可用状态
					optionId2 = commoAttrValue.getCommoAttrValueId();
					valueNameStr2 = commoAttrValue.getCommoAttrValueName();
					// Marks the tapped entry selected, then grid 1 is restated from the values
					// that getOption1ListByOptionStr2 returns for optionId2.
					mOptionList2 = AttributeUtil.updateAdapterStates(mOptionList2, 1, position);
					attributeAdapter2.notifyDataSetChanged();

					List<String> str = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");
					if (optionId1 != -1) {// 点击可用状态时，缓存中的另一个已被选择，所以不用关心optionId2的被选变化，只需要判断缓存中的另一个选择状态需不需改变
						itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1, optionId2);
						attributeView.setText("已选择:" + valueNameStr1 + " " + valueNameStr2);
						if (itemStock > 0) {
							stockView.setText("库存：" + itemStock);
						} else {
							stockView.setText("库存不足");
						}

						if (str != null && str.size() > 0) {
							mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, str, optionId1 + "");
							attributeAdapter1.notifyDataSetChanged();
						}

						// Completing the pair from this grid also restarts the quantity at minNum,
						// as a completing tap in grid 1 does.
						shoppingNum = minNum;
						numView.setText("" + shoppingNum);
						logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1, optionId2);
						if (!StringUtil.isEmpty(logoUrl)) {
							toChangeLogo(logoUrl);
						}
					} else {
						attributeView.setText("请选择 " + keyNameStr1);

						if (str != null && str.size() > 0) {
							mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, str, "");
							attributeAdapter1.notifyDataSetChanged();
						}
						// With only the second value chosen, the image follows optionId2 alone.
						logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId2);
						if (!StringUtil.isEmpty(logoUrl)) {
							toChangeLogo(logoUrl);
						}
					}
					break;
				default:
					break;
				}
			}
		});

		confirmButton = (Button) findViewById(R.id.confirmButton);

		// Each of these views is dispatched by its id in onClick.
		closeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		reduceView.setOnClickListener(this);
		addView.setOnClickListener(this);
		logoView.setOnClickListener(this);

	}

	/**
	 * Loader and display options shared by toRefreshUI and toChangeLogo. Both are set at the start
	 * of initData, before any image is shown.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Fills the state from the extras in an order later steps rely on. keyValueSize and minNum
	 * must be set before toRefreshUI, which picks the grid layout from keyValueSize and uses
	 * minNum when replaying a selection that has no quantity.
	 */
	private void initData() {
		imageLoader = ImageLoader.getInstance();
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
		Bundle bundle = getIntent().getExtras();
		// getExtras must return a Bundle, and the attribute list must be present:
		// toSetAttributeTitle and keyValueSize both call size() on it.
		commodityAttributesArrayList = (ArrayList<CommodityAttributes>) bundle.getSerializable("commodityAttributesArrayList");
		commodityItemsArrayList = (ArrayList<CommodityItems>) bundle.getSerializable("commodityItemsArrayList");

		// Earlier selection passed back by the caller; the defaults -1 and 0 mean none.
		optionId1 = getIntent().getIntExtra("optionId1", -1);
		optionId2 = getIntent().getIntExtra("optionId2", -1);
		hasGetShopNum = getIntent().getIntExtra("hasGetShopNum", 0);
		commodityId = getIntent().getLongExtra("commodityId", 0);
		cd = (CommodityDetail) getIntent().getSerializableExtra("commodityDetail");
		allOptionsData = getIntent().getParcelableArrayListExtra("options");
		orderAmountOfCommodity = getIntent().getIntExtra("orderAmountOfCommodity", -1);

		commodityImages = cd.getCommodityImages();
		commodityLogo = cd.getCommodityLogo();

		// 价格：所需黑豆数 + 抵扣后的现金
		String curPriceStr = cd.getCouponRequire() * cd.getCouponNeedCredit() + "黑豆+¥"
				+ new DecimalFormat("0.00").format(cd.getListPrice() - cd.getCouponRequire() * cd.getCouponDiscount());
		// The credit part is couponRequire times couponNeedCredit. The cash part is the list price
		// less couponRequire times couponDiscount, formatted to two decimals. With 2 coupons, a
		// list price of 50 and 5 off per coupon, the cash part is 50 - 2 × 5 = 40, shown as 40.00.
		price = curPriceStr;
		stock = cd.getShelfAmount();

		// Called before keyValueSize is set, since it takes the list itself; it sets the prompt
		// shown while nothing is selected.
		toSetAttributeTitle(commodityAttributesArrayList);

		keyValueSize = commodityAttributesArrayList.size();

		minNum = cd.getAmountMinLimit();

		toRefreshUI();

		// Sets the quantity cap. If the account already ordered some and the per-order cap is
		// above 1, the cap is lowered to what the account may still buy. With a per-order cap of
		// 5, an account cap of 6 and 3 already ordered, 5 > 6 - 3 gives maxNum 3. With no earlier
		// order, the cap is the smaller of the two limits. If maxNum ends at 0 or below, add
		// refuses every increase.
		if (orderAmountOfCommodity > 0) {// 用户之前已购买过该商品
			if (cd.getAmountMaxLimit() > 1) { // 每次下单最大购买商品限制数量大于 1
				if (cd.getAmountMaxLimit() > cd.getOrderLimitOneAccount() - orderAmountOfCommodity) { // 每次下单最大购买数量大于账户剩余可购买数量
					maxNum = cd.getOrderLimitOneAccount() - orderAmountOfCommodity;
				} else {
					maxNum = cd.getAmountMaxLimit();
				}
			} else {
				maxNum = cd.getAmountMaxLimit();
			}
		} else {
			maxNum = cd.getOrderLimitOneAccount() > cd.getAmountMaxLimit() ? cd.getAmountMaxLimit() : cd.getOrderLimitOneAccount();
		}
	}

	/**
	 * Draws the price, original price, stock and logo. It then builds the grid adapters for one or
	 * two attributes from commodityAttributesArrayList and replays any selection passed in.
	 */
	private void toRefreshUI() {

		if (!StringUtil.isEmpty(commodityLogo)) {
			currentLogoUrl = commodityLogo;
			imageLoader.displayImage(commodityLogo, logoView, options);
		}
		priceView.setText(price);
		unitPriceView.setText("原价：¥" + cd.getDisplayPrice());
		stockView.setText("库存：" + stock);
		if (commodityAttributesArrayList != null) {
			// With one attribute only grid 1 is set up, and a passed optionId1 is replayed through
			// the single-attribute path of toUpdateOptionOneOption1.
			if (keyValueSize == 1) {
				attributeLayout1.setVisibility(View.VISIBLE);
				keyNameStr1 = commodityAttributesArrayList.get(0).getCommoAttrKeysName();
				attributeName1.setText(keyNameStr1);
				mOptionList1 = commodityAttributesArrayList.get(0).getCommoAttrValues();
				attributeAdapter1 = new AttributeAdapter(mOptionList1, this);
				gridView1.setAdapter(attributeAdapter1);

				// 传入参数才会有optionId1和optionId2的值
				if (optionId1 != -1) {
					toUpdateOptionOneOption1(optionId1, 1);
				}
			} else if (keyValueSize == 2) {
				attributeLayout1.setVisibility(View.VISIBLE);
				attributeLayout2.setVisibility(View.VISIBLE);
				keyNameStr1 = commodityAttributesArrayList.get(0).getCommoAttrKeysName();
				keyNameStr2 = commodityAttributesArrayList.get(1).getCommoAttrKeysName();
				attributeName1.setText(keyNameStr1);
				attributeName2.setText(keyNameStr2);
				mOptionList1 = commodityAttributesArrayList.get(0).getCommoAttrValues();
				mOptionList2 = commodityAttributesArrayList.get(1).getCommoAttrValues();

				attributeAdapter1 = new AttributeAdapter(mOptionList1, this);
				attributeAdapter2 = new AttributeAdapter(mOptionList2, this);

				gridView1.setAdapter(attributeAdapter1);
				gridView2.setAdapter(attributeAdapter2);

				// 传入参数才会有optionId1和optionId2的值
				if (optionId1 != -1 && optionId2 != -1) {
					if (hasGetShopNum == 0) {
						hasGetShopNum = minNum;
					}
					toUpdateOptionTwo(optionId1, optionId2, hasGetShopNum);
				} else if (optionId1 != -1 && optionId2 == -1) {
					toUpdateOptionOneOption1(optionId1, 2);
				} else if (optionId1 == -1 && optionId2 != -1) {
					toUpdateOptionOneOption2(optionId2, 2);
				}
			}
		}
	}

	/**
	 * Marks both ids selected, shows their names, stock, quantity and image, and restates each
	 * grid from the values that combine with the other side's id. The parameters shadow the
	 * same-named fields, which are left unchanged; toRefreshUI passes exactly those field values.
	 */
	private void toUpdateOptionTwo(int optionId1, int optionId2, int hasGetShopingNum) {
		// The getCommoAttrValue result is dereferenced directly, so each passed id must exist in
		// its value list.
		valueNameStr1 = AttributeUtil.getCommoAttrValue(mOptionList1, optionId1 + "").getCommoAttrValueName();
		valueNameStr2 = AttributeUtil.getCommoAttrValue(mOptionList2, optionId2 + "").getCommoAttrValueName();

		// Sets state 1 on every entry whose id matches; other entries keep their state until
		// setSizeOrColorListStates runs below.
		for (int i = 0; i < mOptionList1.size(); i++) {
			if (mOptionList1.get(i).getCommoAttrValueId() == optionId1) {
				mOptionList1.get(i).setStates(1);
			}
		}
		for (int i = 0; i < mOptionList2.size(); i++) {
			if (mOptionList2.get(i).getCommoAttrValueId() == optionId2) {
				mOptionList2.get(i).setStates(1);
			}
		}

		List<String> option1 = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
		List<String> option2 = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");
		itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1, optionId2);

		attributeView.setText("已选择:" + valueNameStr1 + " " + valueNameStr2);
		// The stock text changes only for a positive count, so the shelf stock drawn by
		// toRefreshUI stays when the item lookup gives 0.
		if (itemStock > 0) {
			stockView.setText("库存：" + itemStock);
		}
		// Uses the caller's quantity rather than minNum, so an earlier quantity survives reopening
		// the picker.
		shoppingNum = hasGetShopingNum;
		numView.setText("" + shoppingNum);

		if (option1 != null && option1.size() > 0) {
			mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, option1, optionId2 + "");
			attributeAdapter2.notifyDataSetChanged();
		}
		if (option2 != null && option2.size() > 0) {
			mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, option2, optionId1 + "");
			attributeAdapter1.notifyDataSetChanged();
		}
		logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1, optionId2);
		if (!StringUtil.isEmpty(logoUrl)) {
			toChangeLogo(logoUrl);
		}
	}

	/**
	 * Replays a lone first-attribute selection. keyValueSizes 1 treats it as complete and sets
	 * stock, quantity and image. With 2, the quantity is left alone, the title asks for the second
	 * key, and grid 2 is restated from the values that combine with optionId1.
	 */
	private void toUpdateOptionOneOption1(int optionId1, int keyValueSizes) {
		valueNameStr1 = AttributeUtil.getCommoAttrValue(mOptionList1, optionId1 + "").getCommoAttrValueName();

		for (int i = 0; i < mOptionList1.size(); i++) {
			if (mOptionList1.get(i).getCommoAttrValueId() == optionId1) {
				mOptionList1.get(i).setStates(1);
			}
		}
		attributeAdapter1.notifyDataSetChanged();

		if (keyValueSizes == 1) {// 只更新一个规格类型
			itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1);
			if (itemStock > 0) {
				stockView.setText("库存：" + itemStock);
			} else {
				stockView.setText("库存不足");
			}

			// A missing earlier quantity falls back to minNum. The field itself is updated, so
			// later reads see the same value.
			if (hasGetShopNum == 0) {
				hasGetShopNum = minNum;
			}
			shoppingNum = hasGetShopNum;
			numView.setText("" + shoppingNum);
			attributeView.setText("已选择:" + valueNameStr1);
			logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
			if (!StringUtil.isEmpty(logoUrl)) {
				toChangeLogo(logoUrl);
			}
		} else if (keyValueSizes == 2) {
			List<String> option2 = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
			attributeView.setText("请选择 " + keyNameStr2);

			if (option2 != null && option2.size() > 0) {
				mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, option2, "");
				attributeAdapter2.notifyDataSetChanged();
			}
			logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
			if (!StringUtil.isEmpty(logoUrl)) {
				toChangeLogo(logoUrl);
			}
		}
	}

	/**
	 * Replays a lone second-attribute selection. Only keyValueSizes 2 does any lookup, which is
	 * the value toRefreshUI passes.
	 */
	private void toUpdateOptionOneOption2(int optionId2, int keyValueSizes) {

		valueNameStr2 = AttributeUtil.getCommoAttrValue(mOptionList2, optionId2 + "").getCommoAttrValueName();
		for (int i = 0; i < mOptionList2.size(); i++) {
			if (mOptionList2.get(i).getCommoAttrValueId() == optionId2) {
				mOptionList2.get(i).setStates(1);
			}
		}
		attributeAdapter2.notifyDataSetChanged();
		if (keyValueSizes == 2) {
			List<String> option1 = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");
			attributeView.setText("请选择 " + keyNameStr1);

			if (option1 != null && option1.size() > 0) {
				mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, option1, "");
				attributeAdapter1.notifyDataSetChanged();
			}
			logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId2);
			if (!StringUtil.isEmpty(logoUrl)) {
				toChangeLogo(logoUrl);
			}
		}
	}

	/**
	 * Builds the prompt: "请选择" followed by each key name with two spaces before it, or "请选择购买数量"
	 * when the list is empty. For example, keys 颜色 and 尺码 give "请选择  颜色  尺码". The list must not be
	 * null.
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
	 * Moves the window to the bottom of the screen at full width and content height, with the
	 * decor view's padding removed.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		view.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comodity_close_choose:
			back();
			break;
		case R.id.comodity_reduce:
			reduce();
			break;
		case R.id.comodity_add:
			add();
			break;
		case R.id.confirmButton:
			confirm();
			break;

		case R.id.comodity_image_pre:
			preImage();
			break;
		default:
			break;
		}
	}

	/**
	 * Closes with the push_bottom_out exit animation and no enter animation.
	 */
	private void back() {
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * Lowers the quantity by one once the selection is complete; until then, a toast names the
	 * missing keys. At minNum it stops, with a toast unless minNum is 1.
	 */
	private void reduce() {
		if (!chackSelect()) {
			if (keyValueSize == 1) {
				Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
			} else if (keyValueSize == 2) {
				if (optionId1 == -1 && optionId2 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1 + "  " + keyNameStr2, Toast.LENGTH_SHORT).show();
				} else if (optionId1 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
				} else if (optionId2 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr2, Toast.LENGTH_SHORT).show();
				}
			}

		} else {

			if (shoppingNum == minNum) {
				if (minNum != 1) {// 最小数量为1时不提示
					Toast.makeText(ComodityAttributeChoose.this, "购买数量不能小于" + minNum, Toast.LENGTH_SHORT).show();
				}
			} else {
				--shoppingNum;
				numView.setText("" + shoppingNum);
			}
		}

	}

	/**
	 * Raises the quantity by one while it is below maxNum, itemStock and stock. maxNum is checked
	 * first, so its toast wins: with maxNum 3, itemStock 2 and quantity 2, the maxNum test fails
	 * and the stock toast shows.
	 */
	private void add() {
		if (!chackSelect()) {
			if (keyValueSize == 1) {
				Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
			} else if (keyValueSize == 2) {
				if (optionId1 == -1 && optionId2 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1 + "  " + keyNameStr2, Toast.LENGTH_SHORT).show();
				} else if (optionId1 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
				} else if (optionId2 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr2, Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			if (shoppingNum >= maxNum) {
				Toast.makeText(ComodityAttributeChoose.this, "购买数量不能超过" + maxNum, Toast.LENGTH_SHORT).show();
			} else if (shoppingNum < itemStock && shoppingNum < stock) {
				++shoppingNum;
				numView.setText("" + shoppingNum);
			} else {
				Toast.makeText(ComodityAttributeChoose.this, "购买数量不能大于库存", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Looks up the item for one id or for the pair once chackSelect passes. Only when an item is
	 * found, commodityId is non-zero and cd is set does it return RESULT_OK with optionId1,
	 * optionId2 and hasGetShopNum and close. Otherwise the picker stays open and shows no message.
	 */
	private void confirm() {
		if (!chackSelect()) {
			if (keyValueSize == 1) {
				Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
			} else if (keyValueSize == 2) {
				if (optionId1 == -1 && optionId2 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1 + "  " + keyNameStr2, Toast.LENGTH_SHORT).show();
				} else if (optionId1 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
				} else if (optionId2 == -1) {
					Toast.makeText(ComodityAttributeChoose.this, "请选择" + keyNameStr2, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			CommodityItems commodityItems = null;
			if (keyValueSize == 1) {
				commodityItems = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
			} else if (keyValueSize == 2) {
				commodityItems = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
			}
			if (commodityItems != null && commodityId != 0 && cd != null) {
				Intent intent = new Intent();
				intent.putExtra("optionId1", optionId1);
				intent.putExtra("optionId2", optionId2);
				// The quantity is read back from numView, so that text must stay a plain integer
				// for parseInt.
				int num = Integer.parseInt(numView.getText().toString().trim());
				if (keyValueSize == 1) {
					if (optionId1 != -1) {
						intent.putExtra("hasGetShopNum", num);
					} else {
						intent.putExtra("hasGetShopNum", 0);
					}
				} else if (keyValueSize == 2) {
					if (optionId1 != -1 && optionId2 != -1) {
						intent.putExtra("hasGetShopNum", num);
					} else {
						intent.putExtra("hasGetShopNum", 0);
					}
				}

				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}

		}
	}

	/**
	 * True when every shown attribute has a value: optionId1 alone for one attribute, both ids for
	 * two. Any other attribute count gives false.
	 */
	private boolean chackSelect() {
		boolean flag = false;
		if (keyValueSize == 1) {
			if (optionId1 != -1) {
				flag = true;
			}
		} else if (keyValueSize == 2) {
			if (optionId1 != -1 && optionId2 != -1) {
				flag = true;
			}
		}

		return flag;
	}

	private ArrayList<CommodityOptions> allOptionsData;

	/**
	 * Stores the URL so preImage opens the image now shown, then loads it into logoView.
	 */
	private void toChangeLogo(String logourl) {
		currentLogoUrl = logourl;
		imageLoader.displayImage(logourl, logoView, options);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes through back() before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing for MiStatInterface starts here and ends in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Opens PhotoViewActivity on the image currently shown, as a one-entry list starting at index
	 * 0. Nothing happens while currentLogoUrl is empty.
	 */
	private void preImage() {
		if (!StringUtil.isEmpty(currentLogoUrl)) {
			albumsUrl.clear();
			Intent intent = new Intent();
			albumsUrl.add(currentLogoUrl);
			intent.putStringArrayListExtra("imageUrls", albumsUrl);
			intent.putExtra("initItem", 0);
			intent.setClass(this, PhotoViewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Runs FixInputMethodManagerLeakUtil for this activity before the base teardown.
		FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
		super.onDestroy();
	}
}
