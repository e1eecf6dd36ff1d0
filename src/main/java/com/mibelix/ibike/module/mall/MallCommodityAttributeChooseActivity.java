/*
 * Shows a picker docked at the bottom of the screen where the user chooses up to two attribute
 * values of a commodity and a purchase count, then hands the choice back to the caller through
 * setResult. initData reads the attribute keys, the items and the CommodityDetail from the intent,
 * builds the overall price texts and the purchase limits, and calls toRefreshUI to fill one or two
 * RecyclerViews and restore any selection passed in. Taps on attribute values go to the two
 * MallAttributeOnItemClickListener fields. These keep optionId1 and optionId2, the value states in
 * mOptionList1 and mOptionList2, and the stock, price, count and logo in step through
 * AttributeUtil. add, reduce and confirm only act once chackSelect passes; confirm puts the
 * selected ids, the click type and the count into the result Intent and finishes.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.model.mall.MallAttributeOnItemClickListener;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.mall.adapter.MallCommodityAttributeAdapter;
import com.mibelix.ibike.module.mall.bean.CommoAttrValue;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.ui.widgets.mall.FlowLayoutManager;
import com.mibelix.ibike.ui.widgets.mall.SpaceItemDecoration;
import com.mibelix.ibike.util.AttributeUtil;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * MallCommodityAttributeChooseActivity
 * 商品选择属性
 */
public class MallCommodityAttributeChooseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MallCommodityAttributeChooseActivity";

    private TextView attributeView;
    RelativeLayout attributeLayout1;
    RelativeLayout attributeLayout2;
    ImageView closeView;
    TextView attributeName1;
    TextView attributeName2;

    Button confirmButton;
    RecyclerView rvAttribute1, rvAttribute2; // 显示属性的recyclerView
    private TextView addView, reduceView, numView; // 数量减一，加一的点击View
    ImageView logoView; // 商品LOGO
    private AutofitTextView priceView; // 黑豆价格
    private AutofitTextView unitPriceView; // 单位总价格
    private TextView stockView; // 库存
    private Button btnCommodityAddCar;
    private Button btnCommodityBuyNow;
    private LinearLayout llCommodityType;
    /**
     * Attribute keys and purchasable items come from the intent extras in initData, and every
     * AttributeUtil lookup reads them. The key list must not be null, because its size becomes
     * keyValueSize and toSetAttributeTitle reads it directly.
     */
    ArrayList<CommodityAttributes> commodityAttributesArrayList = null;
    ArrayList<CommodityItems> commodityItemsArrayList = null;

    /**
     * toRefreshUI replaces these with the value lists from commodityAttributesArrayList. Each
     * CommoAttrValue state drives the click handlers: 1 is selected, 2 is selectable, and any
     * other state makes the first listener ignore the tap.
     */
    List<CommoAttrValue> mOptionList1 = new ArrayList<CommoAttrValue>();
    List<CommoAttrValue> mOptionList2 = new ArrayList<CommoAttrValue>();
    MallCommodityAttributeAdapter attributeAdapter1, attributeAdapter2; // 属性field适配器

    /**
     * -1 means nothing is chosen for that key. chackSelect, the price methods and confirm all test
     * against -1, and confirm returns both ids even when only one key exists.
     */
    int optionId1 = -1, optionId2 = -1; // 已选择属性key的ID
    String keyNameStr1, keyNameStr2;       // 属性的名称
    String valueNameStr1, valueNameStr2;  // 已选属性的值对应的名称


    /**
     * stock is the shelf amount of the whole commodity and itemStock the stock of the current
     * selection; add() only increments while the count is below both.
     */
    int stock = 0; // 商品库存
    int itemStock = 0; // 按属性选择得到的库存
    /**
     * Shown in numView. It is reset to minNum on each new complete selection and restored from
     * hasGetShopNum when a selection is passed in.
     */
    int shoppingNum = 1; // 商品购物车数量
    private String beanPriceStr, listPriceStr; // 黑豆价格
    /**
     * price holds the last bean-price text put into priceView by any of the price methods.
     */
    String price;
    String commodityLogo;
    /**
     * logoUrl holds the image AttributeUtil returned for the latest selection and is the value
     * toChangeLogo actually loads.
     */
    String logoUrl; // 为了记录选择的图片Url
    String commodityImages;
    private CommodityDetail cd = null;
    private long commodityId = 0;
    /**
     * Only a value above 0 changes the maxNum calculation in initData; both the default -1 and 0
     * take the plain limit branch.
     */
    int orderAmountOfCommodity = -1; // 订单中已经购买的数量（-1无意义）
    /**
     * minNum comes from the amount minimum of the commodity detail and is the floor that reduce()
     * stops at. maxNum is worked out in initData from the per-order and per-account limits.
     */
    int minNum = 0; // 要买的最小的数量
    int maxNum = 0; // 要买的最大的数量
    int keyValueSize = 0; // 属性个数（目前支持只到2）
    /**
     * Read from the intent. A value of 0 is replaced by minNum when a selection is restored, and
     * confirm sends the chosen count back under the same key.
     */
    int hasGetShopNum = 0; // 购物车中已有的数量
    /**
     * The value also goes back as the result's clickType when confirmButton is pressed, while the
     * add-to-cart and buy-now buttons return 2 and 3.
     */
    private int clickType; // 点击类型，为1时显示加入购物车和立即购买按钮

    /**
     * Handles taps on first-key values. State 1 clears the selection; with two keys, any
     * second-key choice is kept and the first-key values are limited to those that pair with it.
     * State 2 selects the value and, once every key has a value, refreshes stock, count, image and
     * the other key's states. Any other state does nothing.
     */
    private MallAttributeOnItemClickListener mallAttributeOnItemClickListener = new MallAttributeOnItemClickListener() {
        @Override
        public void onItemClickListener(int pos) {
            CommoAttrValue commoAttrValue = attributeAdapter1.getItem(pos);
            int states = commoAttrValue.getStates();
            switch (states) {
                case 1: // 已选中，再次点击取消选择
                    optionId1 = commoAttrValue.getCommoAttrValueId();
                    valueNameStr1 = commoAttrValue.getCommoAttrValueName();
                    // With one key, deselecting leaves nothing chosen. optionId1 becomes -1, so
                    // the stock is looked up for -1 and showPriceByOne(-1) falls back to the
                    // overall range texts from initData.
                    if (keyValueSize == 1) {
                        mOptionList1 = AttributeUtil.clearAdapterStates(mOptionList1);
                        attributeAdapter1.notifyDataSetChanged();
                        optionId1 = -1;
                        valueNameStr1 = "";

                        itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1);
                        // The stock text is only replaced when the lookup is positive; otherwise
                        // it keeps its previous text.
                        if (itemStock > 0) {
                            stockView.setText("库存：" + itemStock);
                        }
                        attributeView.setText("请选择 " + keyNameStr1);

                        showPriceByOne(optionId1);

                    } else if (keyValueSize == 2) {
                        // Both lists are cleared because each key's states depend on the other
                        // key's choice; a second value that is still chosen is marked again below.
                        mOptionList1 = AttributeUtil.clearAdapterStates(mOptionList1);
                        attributeAdapter1.notifyDataSetChanged();

                        mOptionList2 = AttributeUtil.clearAdapterStates(mOptionList2);
                        attributeAdapter2.notifyDataSetChanged();
                        optionId1 = -1;

                        // The second value is still chosen, so the first-key values are re-stated
                        // from the ids AttributeUtil pairs with optionId2, and setAdapterStates
                        // marks optionId2 again in the second list.
                        if (optionId2 != -1) {
                            attributeView.setText("请选择 " + keyNameStr1);

                            List<String> tempList = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");
                            if (tempList != null && tempList.size() > 0) {
                                // 设置option1的状态
                                mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, tempList, optionId1 + "");
                                attributeAdapter1.notifyDataSetChanged();
                            }

                            mOptionList2 = AttributeUtil.setAdapterStates(mOptionList2, optionId2);
                            attributeAdapter2.notifyDataSetChanged();
                        } else {
                            // Nothing is chosen any more, so the title lists every key again.
                            toSetAttributeTitle(commodityAttributesArrayList);
                        }

                        // optionId1 is now -1, so showPriceByTwo shows the overall range texts.
                        showPriceByTwo();
                    }
                    break;
                case 2: // 可选，点击选中
                    optionId1 = commoAttrValue.getCommoAttrValueId();
                    valueNameStr1 = commoAttrValue.getCommoAttrValueName();
                    if (keyValueSize == 1) {
                        // The 1 passed here is the selected state, applied to the value at pos.
                        mOptionList1 = AttributeUtil.updateAdapterStates(mOptionList1, 1, pos);
                        attributeAdapter1.notifyDataSetChanged();
                        // If the lookup returns 0 or less, the text switches to the out-of-stock
                        // message instead of keeping the old count.
                        itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1);
                        if (itemStock > 0) {
                            stockView.setText("库存：" + itemStock);
                        } else {
                            stockView.setText("库存不足");
                        }

                        showPriceByOne(optionId1);
                        // Any new complete selection restarts the count at minNum.
                        shoppingNum = minNum;
                        numView.setText(shoppingNum + "");

                        attributeView.setText("已选择:" + valueNameStr1);
                        // toChangeLogo loads the logoUrl field, so the field is assigned before
                        // the call.
                        logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
                        if (!StringUtil.isEmpty(logoUrl)) {
                            toChangeLogo(logoUrl);
                        }

                    } else if (keyValueSize == 2) {
                        mOptionList1 = AttributeUtil.updateAdapterStates(mOptionList1, 1, pos);
                        attributeAdapter1.notifyDataSetChanged();
                        // These are the second-key ids that form an item with the new first value;
                        // both branches below use them to re-state the second list.
                        List<String> tempList = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
                        // Both keys are now chosen: the item for the pair supplies the stock,
                        // title and image, and the count restarts at minNum.
                        if (optionId2 != -1) {

                            itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1, optionId2);

                            attributeView.setText("已选择:" + valueNameStr1 + " " + valueNameStr2);
                            if (itemStock > 0) {
                                stockView.setText("库存：" + itemStock);
                            } else {
                                stockView.setText("库存不足");
                            }

                            shoppingNum = minNum;
                            numView.setText(shoppingNum + "");

                            if (tempList != null && tempList.size() > 0) {
                                // The current optionId2 is passed along with the allowed ids; the
                                // branch below passes an empty string because no second value is
                                // chosen there.
                                mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, tempList, optionId2 + "");
                                attributeAdapter2.notifyDataSetChanged();
                            }

                            logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1, optionId2);
                            if (!StringUtil.isEmpty(logoUrl)) {
                                toChangeLogo(logoUrl);
                            }
                        } else {
                            // Only the first key is chosen, so the title asks for the second key
                            // and the image is looked up by optionId1 alone.
                            attributeView.setText("请选择 " + keyNameStr2);

                            if (tempList != null && tempList.size() > 0) {
                                mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, tempList, "");
                                attributeAdapter2.notifyDataSetChanged();
                            }
                            logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
                            if (!StringUtil.isEmpty(logoUrl)) {
                                toChangeLogo(logoUrl);
                            }
                        }
                        // The prices switch to the item's own values only when both ids are set.
                        showPriceByTwo();
                    }
                    break;
            }
        }
    };
    /**
     * Handles taps on second-key values and is only attached when there are two keys. It mirrors
     * the first listener with the keys' roles swapped. After the switch it always refreshes the
     * price through showPriceByTwo, whatever the state.
     */
    private MallAttributeOnItemClickListener mallAttributeOnItemClickListener2 = new MallAttributeOnItemClickListener() {
        @Override
        public void onItemClickListener(int pos) {
            CommoAttrValue commoAttrValue = attributeAdapter2.getItem(pos);
            int states = commoAttrValue.getStates();
            switch (states) {
                case 1: // 已选中，再次点击取消选择
                    optionId2 = commoAttrValue.getCommoAttrValueId();
                    valueNameStr2 = commoAttrValue.getCommoAttrValueName();

                    // Deselecting clears both lists. If a first value is still chosen, its
                    // compatible second values are re-stated and optionId1 is marked selected
                    // again.
                    mOptionList1 = AttributeUtil.clearAdapterStates(mOptionList1);
                    attributeAdapter1.notifyDataSetChanged();

                    mOptionList2 = AttributeUtil.clearAdapterStates(mOptionList2);
                    attributeAdapter2.notifyDataSetChanged();
                    optionId2 = -1;
                    valueNameStr2 = "";

                    if (optionId1 != -1) {
                        attributeView.setText("请选择 " + keyNameStr2);

                        List<String> tempList = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
                        if (tempList != null && tempList.size() > 0) {
                            // 设置option2的状态
                            mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, tempList, "");
                            attributeAdapter2.notifyDataSetChanged();
                        }

                        mOptionList1 = AttributeUtil.setAdapterStates(mOptionList1, optionId1);
                        attributeAdapter1.notifyDataSetChanged();
                        logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1);
                        if (!StringUtil.isEmpty(logoUrl)) {
                            toChangeLogo(logoUrl);
                        }
                    } else {
                        // No selection remains, so the title lists all keys again.
                        toSetAttributeTitle(commodityAttributesArrayList);
                    }
                    break;
                case 2: // 可选，点击选中
                    optionId2 = commoAttrValue.getCommoAttrValueId();
                    valueNameStr2 = commoAttrValue.getCommoAttrValueName();

                    // Marks pos as selected (state 1) before looking up which first-key values
                    // pair with optionId2.
                    mOptionList2 = AttributeUtil.updateAdapterStates(mOptionList2, 1, pos);
                    attributeAdapter2.notifyDataSetChanged();
                    List<String> tempList = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");
                    // Both keys are chosen: stock, title, count and image all come from the
                    // (optionId1, optionId2) item, and the count restarts at minNum.
                    if (optionId1 != -1) {
                        itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1, optionId2);

                        attributeView.setText("已选择:" + valueNameStr1 + " " + valueNameStr2);
                        if (itemStock > 0) {
                            stockView.setText("库存：" + itemStock);
                        } else {
                            stockView.setText("库存不足");
                        }

                        if (tempList != null && tempList.size() > 0) {
                            // 设置option1的状态
                            mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, tempList, optionId1 + "");
                            attributeAdapter1.notifyDataSetChanged();
                        }

                        shoppingNum = minNum;
                        numView.setText(shoppingNum + "");

                        logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1, optionId2);
                        if (!StringUtil.isEmpty(logoUrl)) {
                            toChangeLogo(logoUrl);
                        }
                    } else {
                        // Only the second key is chosen: the title asks for the first key, the
                        // first-key values are limited to those that pair with optionId2, and the
                        // image is looked up by optionId2 alone.
                        attributeView.setText("请选择 " + keyNameStr1);
                        if (tempList != null && tempList.size() > 0) {
                            mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, tempList, "");
                            attributeAdapter1.notifyDataSetChanged();
                        }

                        logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId2);
                        if (!StringUtil.isEmpty(logoUrl)) {
                            toChangeLogo(logoUrl);
                        }
                    }
            }
            // When either id is -1, this shows the overall range texts.
            showPriceByTwo();

        }
    };
    // 点击图片预览的链接
    ArrayList<String> albumsUrl = new ArrayList<>();
    /**
     * Source for the image preview. It starts as the commodity logo in toRefreshUI and follows
     * every toChangeLogo call; when it is empty, preImage does nothing.
     */
    String currentLogoUrl = "";


    @Override
    protected int getLayoutId() {
        return R.layout.comodity_attribute_activity;
    }

    /**
     * Binds the views and sends every registered view's clicks to onClick. initData writes into
     * these views, so they must be bound before it runs.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        logoView = (ImageView) findViewById(R.id.comodity_image_pre);
        closeView = (ImageView) findViewById(R.id.comodity_close_choose);
        priceView = (AutofitTextView) findViewById(R.id.comodity_price);
        unitPriceView = (AutofitTextView) findViewById(R.id.comodity_unit_price);
        stockView = (TextView) findViewById(R.id.comodity_stock);
        attributeView = (TextView) findViewById(R.id.comodity_attribute);
        attributeLayout1 = (RelativeLayout) findViewById(R.id.attribute_layout1);
        attributeLayout2 = (RelativeLayout) findViewById(R.id.attribute_layout2);
        attributeName1 = (TextView) findViewById(R.id.attribute_name1);
        attributeName2 = (TextView) findViewById(R.id.attribute_name2);
        reduceView = (TextView) findViewById(R.id.comodity_reduce);
        numView = (TextView) findViewById(R.id.comodity_number);
        addView = (TextView) findViewById(R.id.comodity_add);
        rvAttribute1 = (RecyclerView) findViewById(R.id.rv_attribute1);
        rvAttribute2 = (RecyclerView) findViewById(R.id.rv_attribute2);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        llCommodityType = (LinearLayout) findViewById(R.id.ll_commodity_type);
        btnCommodityAddCar = (Button) findViewById(R.id.btn_commodity_add_car);
        btnCommodityBuyNow = (Button) findViewById(R.id.btn_commodity_buy_now);

        findViewById(R.id.empty_view).setOnClickListener(this); // 空白View的点击
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        btnCommodityAddCar.setOnClickListener(this);
        btnCommodityBuyNow.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        addView.setOnClickListener(this);
        logoView.setOnClickListener(this);
    }

    /**
     * Reads all input from the intent. Order matters: the title and keyValueSize are set before
     * toRefreshUI, which reads keyValueSize and minNum to build the lists and restore a passed-in
     * selection. maxNum is only read later, by add(). The key list and the commodityDetail extra
     * must both be present, since both are dereferenced without checks.
     */
    @Override
    protected void initData() {

        // The attribute lists and clickType come from the extras bundle; without a bundle they
        // stay null and 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commodityAttributesArrayList = (ArrayList<CommodityAttributes>) bundle.getSerializable("commodityAttributesArrayList");
            commodityItemsArrayList = (ArrayList<CommodityItems>) bundle.getSerializable("commodityItemsArrayList");
            clickType = bundle.getInt("clickType");
        }

        // The default of -1 means no value was preselected for that key.
        optionId1 = getIntent().getIntExtra("optionId1", -1);
        optionId2 = getIntent().getIntExtra("optionId2", -1);
        hasGetShopNum = getIntent().getIntExtra("hasGetShopNum", 0);
        commodityId = getIntent().getLongExtra("commodityId", 0);
        cd = (CommodityDetail) getIntent().getSerializableExtra("commodityDetail");
        orderAmountOfCommodity = getIntent().getIntExtra("orderAmountOfCommodity", -1);
        commodityImages = cd.getCommodityImages();
        commodityLogo = cd.getCommodityLogo();

        // Bean amounts are in fen and divided by 100.0. Equal min and max give one value formatted
        // with one decimal, so 1250 becomes 12.5. A minimum of 0 hides priceView and leaves
        // beanPriceStr null. Different bounds are concatenated as raw doubles, so 1200 and 3000
        // give 12.0 and 30.0.
        if (cd.getMinBeanPriceNeedBeans() == cd.getMaxBeanPriceNeedBeans()) {
            if (cd.getMinBeanPriceNeedBeans() == 0) {
                priceView.setVisibility(View.GONE);
            } else {
                beanPriceStr = "黑豆最多可抵扣：" + new DecimalFormat("0.0").format(cd.getMinBeanPriceNeedBeans() / 100.0) + "元";
            }
        } else {
            beanPriceStr = "黑豆最多可抵扣：" + cd.getMinBeanPriceNeedBeans() / 100.0 + "元 ～ ¥" + cd.getMaxBeanPriceNeedBeans() / 100.0 + "元";
        }

        // Equal bounds use the single list price, so 9900 fen shows as ¥99.0; otherwise the text
        // shows the min to max range.
        if (cd.getMinListPriceFen() == cd.getMaxListPriceFen()) {
            listPriceStr = "¥" + cd.getListPriceFen() / 100.0;
        } else {
            listPriceStr = "¥" + cd.getMinListPriceFen() / 100.0 + " ～ ¥" + cd.getMaxListPriceFen() / 100.0 ;
        }

        // Stock of the whole commodity; add() also caps the count by it.
        stock = cd.getShelfAmount();

        toSetAttributeTitle(commodityAttributesArrayList);
        // Everything after this branches on the key count, and only 1 and 2 build value lists.
        keyValueSize = commodityAttributesArrayList.size();
        minNum = cd.getAmountMinLimit();

        // 设置界面内容
        toRefreshUI();

        // 计算购买限制数量
        if (orderAmountOfCommodity > 0) { // 在已经购买的基础上
            // With earlier orders and a per-order limit above 1, maxNum is the smaller of that
            // limit and what the account may still buy. Example: per-order limit 5, account limit
            // 3 and 1 already ordered; 5 > 2, so maxNum = 2.
            if (cd.getAmountMaxLimit() > 1) {
                if (cd.getAmountMaxLimit() > (cd.getOrderLimitOneAccount() - orderAmountOfCommodity)) {
                    maxNum = cd.getOrderLimitOneAccount() - orderAmountOfCommodity; // 此活动可购买的最多，大于剩下可以购买数量
                } else {
                    maxNum = cd.getAmountMaxLimit();
                }
            } else {
                maxNum = cd.getAmountMaxLimit();
            }
        } else {
            // With no earlier orders, maxNum is the smaller of the account and per-order limits,
            // so 10 and 5 give 5.
            maxNum = cd.getOrderLimitOneAccount() > cd.getAmountMaxLimit() ? cd.getAmountMaxLimit() : cd.getOrderLimitOneAccount();
        }

        // clickType 1 swaps the single confirm button for the add-to-cart and buy-now pair.
        if (clickType == 1) {
            confirmButton.setVisibility(View.GONE);
            llCommodityType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 两个属性情况，显示黑豆和总价格
     */
    private void showPriceByTwo() {
        // This local shadows the field, which keeps the overall range from initData and is used
        // only as the fallback.
        String listPriceStr;
        // Only a full selection has a single item price. The bean amount is divided by 100.0 and
        // passed to PublicUtils.doubleRound with 2, so 1234 gives 12.34, and a list price of 9900
        // prints as ¥99.0.
        if (optionId1 != -1 && optionId2 != -1) {
            price = "黑豆最多可抵扣："+ PublicUtils.doubleRound(AttributeUtil.getBeanPriceNeedBeans(commodityItemsArrayList, optionId1, optionId2) / 100.0, 2) + "元";
            listPriceStr = "¥" + AttributeUtil.getListPriceFen(commodityItemsArrayList, optionId1, optionId2) / 100.0;
        } else {
            price = beanPriceStr;
            listPriceStr = this.listPriceStr;
        }
        priceView.setText(price);
        unitPriceView.setText(listPriceStr);
    }

    /**
     * Fills the sheet from the fields set in initData: the logo, the overall prices and the total
     * stock. It then builds one or two value lists with flow layouts and restores any selection
     * passed in the intent. A keyValueSize other than 1 or 2 makes no attribute layout visible and
     * creates no adapters.
     */
    private void toRefreshUI() {
        if (!StringUtil.isEmpty(commodityLogo)) {
            currentLogoUrl = commodityLogo;
            GlideUtil.loadImageViewDefaultAnim(MallCommodityAttributeChooseActivity.this, currentLogoUrl, logoView);
        }
        // beanPriceStr is null here when the bean minimum is 0; priceView was already hidden in
        // that case.
        priceView.setText(beanPriceStr);
        unitPriceView.setText(listPriceStr);
        // This total-stock text stays when a restored selection's stock lookup is not positive.
        stockView.setText("库存：" + stock);
        // 加入属性数据
        if (commodityAttributesArrayList != null) {
            if (keyValueSize == 1) {
                attributeLayout1.setVisibility(View.VISIBLE);
                keyNameStr1 = commodityAttributesArrayList.get(0).getCommoAttrKeysName();
                attributeName1.setText(keyNameStr1);
                mOptionList1 = commodityAttributesArrayList.get(0).getCommoAttrValues();
                attributeAdapter1 = new MallCommodityAttributeAdapter(this, mallAttributeOnItemClickListener, mOptionList1);
                FlowLayoutManager layoutManager1 = new FlowLayoutManager();
                // Adds 5dp of spacing, converted to pixels, between the value chips.
                rvAttribute1.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(this, 5)));
                rvAttribute1.setLayoutManager(layoutManager1);
                rvAttribute1.setAdapter(attributeAdapter1);
                // Restoring a one-key selection: type 1 also sets the stock, count, price and
                // image for the item.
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
                attributeAdapter1 = new MallCommodityAttributeAdapter(MallCommodityAttributeChooseActivity.this, mallAttributeOnItemClickListener, mOptionList1);
                attributeAdapter2 = new MallCommodityAttributeAdapter(MallCommodityAttributeChooseActivity.this, mallAttributeOnItemClickListener2, mOptionList2);
                FlowLayoutManager layoutManager1 = new FlowLayoutManager();
                FlowLayoutManager layoutManager2 = new FlowLayoutManager();
                rvAttribute1.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(this, 5)));
                rvAttribute1.setLayoutManager(layoutManager1);
                rvAttribute1.setAdapter(attributeAdapter1);
                rvAttribute2.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(this, 5)));
                rvAttribute2.setLayoutManager(layoutManager2);
                rvAttribute2.setAdapter(attributeAdapter2);

                // A fully restored pair uses the passed count, or minNum when none was passed. A
                // single restored id only marks it and restricts the other key's choices.
                if (optionId1 != -1 && optionId2 != -1) {
                    if (hasGetShopNum == 0) {
                        hasGetShopNum = minNum;
                    }
                    toUpdateOptionTwo(optionId1, optionId2, hasGetShopNum);
                } else if (optionId1 != -1) {
                    toUpdateOptionOneOption1(optionId1, 2);
                } else if (optionId2 != -1) {
                    toUpdateOptionOneOption2(optionId2, 2);
                }
            }
        }
    }


    /**
     * 更新数量，价格，加入图片，加入状态
     */
    private void toUpdateOptionTwo(int optionId1, int optionId2, int shoppingNum) {
        // 获取已选值的名称
        valueNameStr1 = AttributeUtil.getCommoAttrValue(mOptionList1, optionId1 + "").getCommoAttrValueName();
        // Both ids are looked up in the value lists to get the names used in the title.
        valueNameStr2 = AttributeUtil.getCommoAttrValue(mOptionList2, optionId2 + "").getCommoAttrValueName();
        // 更新所有状态
        for (int i = 0; i < mOptionList1.size(); i++) {
            // Marks the restored values as selected directly on the lists, then re-states each
            // list from the ids that pair with the other key's choice.
            if (mOptionList1.get(i).getCommoAttrValueId() == optionId1) {
                mOptionList1.get(i).setStates(1);
            }
        }
        for (int i = 0; i < mOptionList2.size(); i++) {
            if (mOptionList2.get(i).getCommoAttrValueId() == optionId2) {
                mOptionList2.get(i).setStates(1);
            }
        }

        // tempList holds the second-key ids that pair with optionId1, and tempList2 the first-key
        // ids that pair with optionId2.
        List<String> tempList = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, optionId1 + "");
        List<String> tempList2 = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, optionId2 + "");


        // Uses the same bean and list price formatting as showPriceByTwo, applied here directly.
        price = "黑豆最多可抵扣："+ PublicUtils.doubleRound(AttributeUtil.getBeanPriceNeedBeans(commodityItemsArrayList, optionId1, optionId2) / 100.0, 2) + "元";
        priceView.setText(price);
        unitPriceView.setText("¥" + AttributeUtil.getListPriceFen(commodityItemsArrayList, optionId1, optionId2) / 100.0);

        itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, optionId1, optionId2);



        attributeView.setText("已选择:" + valueNameStr1 + " " + valueNameStr2);
        // The stock text is only replaced for a positive lookup; otherwise the total stock set by
        // toRefreshUI stays.
        if (itemStock > 0) {
            stockView.setText("库存：" + itemStock);
        }

        // The shoppingNum parameter shadows the field, hence this.shoppingNum; the caller passes
        // hasGetShopNum, already defaulted to minNum.
        this.shoppingNum =  shoppingNum;
        numView.setText(this.shoppingNum + "");

        if (tempList != null && tempList.size() > 0) {
            mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, tempList, optionId2 + "");
            attributeAdapter2.notifyDataSetChanged();
        }
        if (tempList2 != null && tempList2.size() > 0) {
            mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, tempList2, optionId1 + "");
            attributeAdapter1.notifyDataSetChanged();
        }
        // Image for the restored pair; an empty result keeps the commodity logo.
        logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, optionId1, optionId2);
        if (!StringUtil.isEmpty(logoUrl)) {
            toChangeLogo(logoUrl);
        }

    }

    /**
     * 只选中了第1个属性时，更新数量，价格，加入图片，加入状态
     */
    private void toUpdateOptionOneOption1(int id, int type) {
        // 获取已选值的名称
        valueNameStr1 = AttributeUtil.getCommoAttrValue(mOptionList1, id + "").getCommoAttrValueName();

        // 更新所有状态
        for (int i = 0; i < mOptionList1.size(); i++) {
            // Sets state 1 on each value whose id matches id.
            if (mOptionList1.get(i).getCommoAttrValueId() == id) {
                mOptionList1.get(i).setStates(1);
            }
        }
        attributeAdapter1.notifyDataSetChanged();
        // type 1 is the one-key case and fills the stock, count, price, title and image. type 2
        // leaves those for when the second key is chosen and only restricts the second list.
        if (type == 1) { // 只有1个属性
            itemStock = AttributeUtil.getStockOption(commodityItemsArrayList, id);

            if (itemStock > 0) {
                stockView.setText("库存：" + itemStock);
            } else {
                stockView.setText("库存不足");
            }

            // A restored count of 0 becomes minNum, so with minNum 2 the count shows 2.
            if (hasGetShopNum == 0) {
                hasGetShopNum = minNum;
            }
            showPriceByOne(id);
            this.shoppingNum = hasGetShopNum;
            numView.setText(this.shoppingNum + "");

            attributeView.setText("已选择:" + valueNameStr1);
            // 换图
            logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, id);
            if (!StringUtil.isEmpty(logoUrl)) {
                toChangeLogo(logoUrl);
            }
        } else if (type == 2) { // 2个属性，只选了第1个
            List<String> tempList = AttributeUtil.getOption2ListByOptionStr1(commodityItemsArrayList, id + "");
            attributeView.setText("请选择 " + keyNameStr2);
            if (tempList != null && tempList.size() > 0) {
                mOptionList2 = AttributeUtil.setSizeOrColorListStates(mOptionList2, tempList, "");
                attributeAdapter2.notifyDataSetChanged();
            }

            logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, id);
            if (!StringUtil.isEmpty(logoUrl)) {
                toChangeLogo(logoUrl);
            }
        }
    }

    /**
     * One-key version of showPriceByTwo. -1 falls back to the overall texts; otherwise
     * AttributeUtil.getNeedBeans and getListPriceFen for the id supply the item prices. The
     * parameter shadows the field of the same name.
     */
    private void showPriceByOne(int optionId1) {
        String listPriceStr;
        if (optionId1 == -1) {
            price = beanPriceStr;
            listPriceStr = this.listPriceStr;
        } else {
            price = "黑豆最多可抵扣："+ PublicUtils.doubleRound(AttributeUtil.getNeedBeans(commodityItemsArrayList, optionId1) / 100.0, 2) + "元";
            listPriceStr = "¥" + AttributeUtil.getListPriceFen(commodityItemsArrayList, optionId1) / 100.0;
        }
        priceView.setText(price);
        unitPriceView.setText(listPriceStr);
    }

    /**
     * 只处理2个属性选择了第2个的情况
     */
    private void toUpdateOptionOneOption2(int id, int type) {
        // Only called from toRefreshUI with type 2, when the second key alone was restored; any
        // other type would only mark the value.
        valueNameStr2 = AttributeUtil.getCommoAttrValue(mOptionList2, id + "").getCommoAttrValueName();
        // 更新所有状态
        for (int i = 0; i < mOptionList2.size(); i++) {
            if (mOptionList2.get(i).getCommoAttrValueId() == id) {
                mOptionList2.get(i).setStates(1);
            }
        }
        attributeAdapter2.notifyDataSetChanged();
        if (type == 2) {
            List<String> tempList = AttributeUtil.getOption1ListByOptionStr2(commodityItemsArrayList, id + "");
            attributeView.setText("请选择 " + keyNameStr1);
            if (tempList != null && tempList.size() > 0) {
                mOptionList1 = AttributeUtil.setSizeOrColorListStates(mOptionList1, tempList, "");
                attributeAdapter1.notifyDataSetChanged();
            }
            // The image is looked up by the second id alone.
            logoUrl = AttributeUtil.getCommoItemImage(commodityItemsArrayList, id);
            if (!StringUtil.isEmpty(logoUrl)) {
                toChangeLogo(logoUrl);
            }
        }
    }

    /**
     * Builds the prompt from the key names, putting two spaces before each name, so keys A and B
     * give the prefix followed by "  A  B". An empty list shows the quantity prompt instead; the
     * list must not be null.
     */
    private void toSetAttributeTitle(ArrayList<CommodityAttributes> commodityAttributesArrayList) {
        String commodityAttributes = "";
        if (commodityAttributesArrayList.size() < 1) {
            attributeView.setText("请选择购买数量");
        } else {
            commodityAttributes = "请选择";
            for (int i = 0; i < commodityAttributesArrayList.size(); i++) {
                commodityAttributes += "  " + commodityAttributesArrayList.get(i).getCommoAttrKeysName();
            }
            attributeView.setText(commodityAttributes);
        }
    }

    /**
     * Docks the window at the bottom, full width, with its height wrapping the content, and
     * removes the decor padding so the sheet reaches both edges. updateViewLayout applies the
     * changed params to the decor view, which is already attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View decorView = this.getWindow().getDecorView();
        // 设置内容的padding为0
        decorView.setPadding(0, 0, 0, 0);
        // 获得LayoutParams，设置宽高、gravity。
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);

    }


    /**
     * Routes every registered click. confirmButton passes the clickType from the intent, while
     * add-to-cart and buy-now pass 2 and 3, which go back in the result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comodity_close_choose:
                back();
                break;
            case R.id.comodity_image_pre:
                preImage();
                break;
            case R.id.comodity_reduce:
                reduce();
                break;
            case R.id.comodity_add:
                add();
                break;
            case R.id.confirmButton:
                confirm(clickType);
                break;
            case R.id.btn_commodity_add_car:
                confirm(2);
                break;
            case R.id.btn_commodity_buy_now:
                confirm(3);
                break;
        }

    }

    /**
     * Closes with no enter animation and the bottom slide-out animation.
     */
    private void back() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Lowers the count down to minNum. At minNum a toast names the minimum, except when it is 1.
     * Without a complete selection, the toast instead names the missing key or keys; for example,
     * when only the first key is missing it names keyNameStr1.
     */
    private void reduce() {
        if (chackSelect()) {
            if (shoppingNum != minNum) {
                shoppingNum--;
                numView.setText(shoppingNum + "");
            } else {
                if (minNum != 1) {
                    Toast.makeText(this, "购买数量不能小于" + minNum, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A keyValueSize other than 1 or 2 gets no message.
            if (keyValueSize == 1) {
                Toast.makeText(this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
            } else if (keyValueSize == 2) {
                if (optionId1 == -1 && optionId2 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr1 + "  " + keyNameStr2, Toast.LENGTH_SHORT).show();
                } else if (optionId1 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
                } else if (optionId2 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Raises the count while it is below maxNum and below both itemStock and stock. Example: count
     * 2, maxNum 5, itemStock 3, stock 10 gives 3; on the next tap 3 is not below itemStock, so the
     * stock toast shows.
     */
    private void add() {
        if (chackSelect()) { // 大于最大值的话，会再弹出框提醒一次
            // maxNum is checked first, so a count at the limit reports the limit even when the
            // stock is also used up.
            if (shoppingNum >= maxNum) {
                Toast.makeText(this, "购买数量不能超过" + maxNum, Toast.LENGTH_SHORT).show();
            } else {
                if (shoppingNum < itemStock && shoppingNum < stock) {
                    shoppingNum++;
                    numView.setText(shoppingNum + "");
                } else {
                    Toast.makeText(this, "购买数量不能大于库存", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (keyValueSize == 1) {
                Toast.makeText(this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
            } else if (keyValueSize == 2) {
                if (optionId1 == -1 && optionId2 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr1 + "  " + keyNameStr2, Toast.LENGTH_SHORT).show();
                } else if (optionId1 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
                } else if (optionId2 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Looks up the item for the chosen ids and returns a result only when the item exists,
     * commodityId is non-zero and cd is set; otherwise the tap does nothing. The parameter shadows
     * the field so each button can pass its own type.
     */
    private void confirm(int clickType) {
        if (chackSelect()) {
            CommodityItems item = null;
            if (keyValueSize == 1) {
                item = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
            } else if (keyValueSize == 2) {
                item = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
            }
            if (item != null && commodityId != 0 && cd != null) {

                Intent data = new Intent();
                data.putExtra("optionId1", optionId1);
                data.putExtra("optionId2", optionId2);
                data.putExtra("clickType", clickType);
                // Parses the count shown in numView; every path that completes a selection writes
                // an integer there.
                int popNum = Integer.parseInt(numView.getText().toString().trim()); // 弹框所选的数量

                // 只要有属性选择，加入购物车的商品数量，就是弹框所选的数量
                if (keyValueSize == 1) { // 属性1
                    // The chosen count goes back as hasGetShopNum, the same key initData reads.
                    if (optionId1 != -1) {
                        data.putExtra("hasGetShopNum", popNum);
                    } else {
                        data.putExtra("hasGetShopNum", 0);
                    }
                } else if (keyValueSize == 2) { // 属性2
                    if (optionId1 != -1 && optionId2 != -1) {
                        data.putExtra("hasGetShopNum", popNum);
                    } else {
                        data.putExtra("hasGetShopNum", 0);
                    }
                }

                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
            }
        } else {
            // Without a complete selection the toast names the missing key or keys, as in add and
            // reduce.
            if (keyValueSize == 1) {
                Toast.makeText(this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
            } else if (keyValueSize == 2) {
                if (optionId1 == -1 && optionId2 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr1 + "  " + keyNameStr2, Toast.LENGTH_SHORT).show();
                } else if (optionId1 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr1, Toast.LENGTH_SHORT).show();
                } else if (optionId2 == -1) {
                    Toast.makeText(this, "请选择" + keyNameStr2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * True only when every key present has a value: one key needs optionId1, two keys need both.
     * Zero keys or more than two always give false, so add, reduce and confirm then change
     * nothing.
     */
    private boolean chackSelect() {
        // 检查属性选择情况
        if (keyValueSize == 1) {
            if (optionId1 != -1) {
                return true;
            }
        } else if (keyValueSize == 2) {
            if (optionId1 != -1 && optionId2 != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores url for preImage but loads the logoUrl field, so callers assign logoUrl before
     * calling, as every caller here does.
     */
    private void toChangeLogo(String url) {
        currentLogoUrl = url;
        GlideUtil.loadImageViewDefaultAnim(MallCommodityAttributeChooseActivity.this, logoUrl, logoView);
    }

    /**
     * The back key runs back(), which finishes with the slide-out animation before the default key
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Touches that no child view consumes close the picker with the slide-out animation; returning
     * false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return false;
    }

    /**
     * 点击图片预览
     */
    private void preImage() {
        // There is nothing to preview without an image URL.
        if (StringUtil.isEmpty(currentLogoUrl)) {
            return;
        }
        // The shared list is cleared so that the preview receives only the current image, opened
        // at index 0.
        albumsUrl.clear();
        Intent intent = new Intent();
        albumsUrl.add(currentLogoUrl);
        intent.putStringArrayListExtra("imageUrls", albumsUrl);
        intent.putExtra("initItem", 0);
        intent.setClass(this, PhotoViewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    protected void onDestroy() {
        // The input-method leak helper runs while the activity is still alive, before the base
        // teardown.
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();

    }
}
