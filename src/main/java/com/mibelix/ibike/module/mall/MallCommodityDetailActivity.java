/*
 * Shows one mall commodity's detail page and passes every user action to a presenter, in a
 * view/presenter split. initParam reads the commodity id and source tag from the launching intent.
 * initView then asks the presenter for the commodity info, setting the offline flag from current
 * connectivity. The presenter answers through the view callbacks. showCommodityInfo fills the
 * banner, prices, description WebView and purchase buttons, then starts follow-up requests for
 * order info and the cart count. The canShopping flag is shared state: callbacks that find stock,
 * order-right or availability problems clear it, and the click handler passes it to the presenter
 * with each purchase or attribute request.
 */
package com.mibelix.ibike.module.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.contract.mall.MallCommodityDetailContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.mall.MallVideoInterface;
import com.mibelix.ibike.module.mall.adapter.BuyerShowImgAdapter;
import com.mibelix.ibike.module.mall.adapter.CommodityListAdapter;
import com.mibelix.ibike.module.mall.adapter.MallCommodityDetailFragmentAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.Coupon;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.presenter.mall.MallCommodityDetailPresenter;
import com.mibelix.ibike.ui.widgets.mall.MallJavascriptInterface;
import com.mibelix.ibike.ui.widgets.mall.MallWebViewClient;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.HtmlFormat;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Toasts;
import com.mibelix.ibike.view.customview.BadgeButton;
import com.mibelix.ibike.view.customview.BottomBarView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the detail view contract; mPresenter, user, mContext and the loading-dialog helpers
 * come from the base activity.
 */
public class MallCommodityDetailActivity extends BaseMvpCompatActivity<MallCommodityDetailContract.AbstractMallCommodityDetailPresenter> implements MallCommodityDetailContract.IMallCommodityDetailView {

    /**
     * Log tag used when printing the decoded description HTML.
     */
    private static final String TAG = "MallCommodityDetailActivity";
    @BindView(R.id.btn_order_bucket_num_text)
    BadgeButton btnOrderBucketNumber;
    @BindView(R.id.sv_commodity_detail)
    ScrollView svCommodityDetail;
    @BindView(R.id.rl_order_bucket_num)
    RelativeLayout rlOrderBucketNumber;
    @BindView(R.id.tv_commodity_link)
    TextView tvCommodityLink;
    @BindView(R.id.img_commodity_go_top)
    ImageView imgCommodityGoTop;
    @BindView(R.id.vp_banner)
    ViewPager vpBanner;
    @BindView(R.id.tv_commodity_name)
    TextView tvCommodityName;
    @BindView(R.id.tv_commodity_current_price)
    TextView tvCommodityCurrentPrice;
    @BindView(R.id.tv_commodity_bean_price)
    TextView tvCommodityBeanPrice;
    @BindView(R.id.tv_commodity_old_price)
    TextView oldPrice;
    @BindView(R.id.rl_commodity_attribute)
    RelativeLayout rlCommodityAttribute;
    @BindView(R.id.tv_commodity_attribute_name)
    TextView tvCommodityAttributeName;
    @BindView(R.id.rl_commodity_terms)
    RelativeLayout rlCommodityTerms;
    @BindView(R.id.tv_Commodity_term_one)
    TextView tvCommodityTermOne;
    @BindView(R.id.tv_Commodity_term_two)
    TextView tvCommodityTermTwo;
    @BindView(R.id.tv_Commodity_term_three)
    TextView tvCommodityTermThree;
    @BindView(R.id.wv_commodity_detail_description)
    WebView webView;
    @BindView(R.id.rv_commodity_recommend)
    RecyclerView rvCommodityRecommend;
    @BindView(R.id.ll_commodity_recommend)
    LinearLayout llCommodityRecommend;
    @BindView(R.id.btn_commodity_add_car)
    Button btnCommodityAddCar;
    @BindView(R.id.btn_commodity_buy_now)
    Button btnCommodityBuyNow;
    @BindView(R.id.btn_mall_service)
    BadgeButton btnMallService;
    @BindView(R.id.img_btn_video)
    ImageButton imgBtnVideo;
    @BindView(R.id.img_btn_picture)
    ImageButton imgBtnPicture;
    @BindView(R.id.tv_special_tip)
    TextView tvSpecialTip;
    @BindView(R.id.ll_banner)
    LinearLayout llBanner;
    @BindView(R.id.img_btn_share)
    ImageButton imgBtnShare;
    @BindView(R.id.ll_commodity_detail_bottom)
    LinearLayout llCommodityDetailBottom;
    @BindView(R.id.img_btn_back)
    ImageButton imgBtnBack;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.tv_commodity_current_price_up)
    TextView tv_commodity_current_price_up;
    @BindView(R.id.id_tiaofu_desc)
    TextView tiaoFuDesc;
    @BindView(R.id.id_tiaofu_title)
    TextView tiaoFuTitle;
    @BindView(R.id.id_buyershow_layout)
    LinearLayout buyerShowLayout;
    @BindView(R.id.id_tiaofu_layout)
    LinearLayout tiaofu_layout;
    @BindView(R.id.id_buyershow_gv)
    GridView buyerShowGv;
    @BindView(R.id.rl_commodity_coupon)
    RelativeLayout rlCommodityCoupon;
    @BindView(R.id.tv_commodity_coupon_value)
    TextView tvCommodityCouponValue;
    @BindView(R.id.bar_commodity_bucket_number)
    BottomBarView barCommodityBucketNumber;
    @BindView(R.id.ll_commodity__content)
    LinearLayout llCommodityContent;
    @BindView(R.id.id_img_btn_share_money)
    ImageView shareMoneyImg;
    /**
     * Id of the commodity on screen, read from the intent; 0 when the extra is absent. It is also
     * reused to refresh order info after a request code 2 result.
     */
    private long commodityId = 0;

    /**
     * Formats fen amounts divided by 100 as yuan with two decimals. It is created in initParam, so
     * it is null before that.
     */
    private DecimalFormat decimalFormat;
    /**
     * Starts true and is only ever set to false in this class, so once a commodity is found
     * unbuyable it stays that way for this activity instance.
     */
    private boolean canShopping = true;
    /**
     * Created on the main thread, so posted work runs on the UI thread after the current callback
     * returns.
     */
    private Handler myHandler = new Handler();

    /**
     * Null until setMallVideoInterface is called; onKeyDown checks it to leave video full screen
     * on back.
     */
    private MallVideoInterface mallVideoInterface;
    /**
     * Source tag passed to the presenter with the info request; recommended items opened from this
     * page send "MallDetailRecommend".
     */
    private String from;

    /**
     * Stays an empty string unless a loaded commodity detail carries a non-empty share link.
     */
    private String superShareLink = "";

    @Override
    public BasePresenter initPresenter() {
        return MallCommodityDetailPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        // getLongExtra falls back to 0 when the launching intent has no "commodityId".
        commodityId = getIntent().getLongExtra("commodityId", 0);
        from = getIntent().getStringExtra("from");
        // When StringUtil.isEmpty reports the source as empty, it defaults to "MallList" so the
        // presenter always gets a tag.
        if (StringUtil.isEmpty(from)) {
            from = "MallList";
        }
        super.initParam();
        // The "0.00" pattern always prints at least one integer digit and two fraction digits,
        // e.g. 5 fen / 100.0 gives "0.05" and 12900 fen gives "129.00".
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fake status bar is sized before the content loads, so the header layout is settled
        // first.
        initStatus();
        // JavaScript must be on for the description page to call the "imagelistener" interface
        // that showCommodityInfo registers.
        webView.getSettings().setJavaScriptEnabled(true);
        // Stays up until the presenter calls the closeLoadingDialog view callback.
        showCustomLoadingDialog("正在加载");
        // The fourth argument tells the presenter whether the device is offline: false when
        // connected, true otherwise.
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getCommodityInfo(mContext, user.getToken(), commodityId, false, from);
        } else {
            mPresenter.getCommodityInfo(mContext, user.getToken(), commodityId, true, from);
        }
        Log.e("ceshiaaa", user.toString());

        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Any tap in the buyer-show grid opens the same buyer show screen; the tapped position is
        // ignored.
        buyerShowGv.setOnItemClickListener((parent, view, position, id) -> {
            mPresenter.goToBuyerShowActivity(MallCommodityDetailActivity.this);
        });
    }

    /**
     * Only on API level VANILLA_ICE_CREAM or newer, sets the placeholder view's height to the
     * measured status bar height; older levels keep the layout's height. The cast assumes the
     * placeholder's parent is a RelativeLayout.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_commodity_detail;
    }

    /**
     * One handler for all listed ids; the cart row and the cart badge button both open the cart,
     * and the purchase actions pass canShopping and the user token to the presenter.
     */
    @OnClick({R.id.img_btn_back, R.id.img_btn_share, R.id.btn_order_bucket_num_text, R.id.btn_commodity_add_car, R.id.btn_commodity_buy_now, R.id.btn_mall_service, R.id.img_btn_video, R.id.img_btn_picture, R.id.rl_commodity_attribute, R.id.rl_commodity_terms, R.id.rl_order_bucket_num, R.id.img_commodity_go_top, R.id.id_buyershow_layout, R.id.rl_commodity_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_order_bucket_num:
            case R.id.btn_order_bucket_num_text:
                mPresenter.goToCreditMallCarActivity();
                break;
            case R.id.img_commodity_go_top:
                svCommodityDetail.smoothScrollTo(0, 0);
                break;
            case R.id.btn_commodity_add_car:
                mPresenter.onAddCommodityToCar(canShopping, this, user.getToken());
                break;
            case R.id.btn_commodity_buy_now:
                mPresenter.onCommodityBuyNow(canShopping, this, user.getToken());
                break;
            case R.id.btn_mall_service:
                mPresenter.goToChatActivity();
                break;
            case R.id.img_btn_video:
                // Page 0 is the video and page 1 the pictures. That layout only exists when
                // showCommodityPromotionView built both fragments, which is also the only case
                // where it makes these buttons visible.
                vpBanner.setCurrentItem(0);
                break;
            case R.id.img_btn_picture:
                vpBanner.setCurrentItem(1);
                break;
            case R.id.rl_commodity_attribute:
                mPresenter.goToCommodityAttributeChoose(canShopping, this, user.getToken());
                break;
            case R.id.rl_commodity_terms:
                mPresenter.goToMallTermActivity();
                break;
            case R.id.img_btn_share:
                mPresenter.shareCommodity(this);
                break;
            case R.id.rl_commodity_coupon:
                mPresenter.goToCommodityCouponActivity(this);
                break;
            case R.id.id_buyershow_layout:
                mPresenter.goToBuyerShowActivity(this);
                break;
            case R.id.img_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Main presenter callback with the loaded commodity; a null detail leaves the screen
     * unchanged. Banner and term requests come first, then prices, tips, coupon, description, and
     * finally the stock, order-right and category checks and the cart count.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void showCommodityInfo(CommodityDetail commodityDetail, ArrayList<Coupon> coupons) {
        if (commodityDetail != null) {

            showCommodityPromotionView(commodityDetail);
            mPresenter.getShowTermStringArray(this, commodityDetail);

            tvCommodityName.setText(commodityDetail.getCommodityTitle());
            if (!TextUtils.isEmpty(commodityDetail.getDisplayPriceFen() + "")) {
                // Amounts arrive in fen, e.g. a display price of 12900 fen becomes "129.00".
                String oldPriceStr = decimalFormat.format(commodityDetail.getDisplayPriceFen() / 100.0);
                // The display price is rounded to two decimals and compared with getListPrice. The
                // struck-through old price is shown only when they differ, e.g. 12900 fen gives
                // 129.0 against a list price of 99.0, showing "¥129.00元". Locale.US keeps '.' as
                // the decimal separator so parseDouble can read the text in any device locale.
                if (Double.parseDouble(String.format(Locale.US, "%.2f", commodityDetail.getDisplayPriceFen() / 100.0)) != commodityDetail.getListPrice()) {
                    oldPrice.setText("¥" + oldPriceStr + "元");
                    oldPrice.setVisibility(View.VISIBLE);
                }
            } else {
                oldPrice.setVisibility(View.GONE);
            }
            // When the minimum and maximum list prices match, a single price is shown and the "up"
            // marker is hidden. Otherwise the minimum is shown with the marker, e.g. 5000 and 8000
            // fen show "¥50.00" plus the marker.
            if (commodityDetail.getMaxListPriceFen() == commodityDetail.getMinListPriceFen()) {
                String maxPrice = "¥" + decimalFormat.format(commodityDetail.getMinListPriceFen() / 100.0);
                tvCommodityCurrentPrice.setText(maxPrice);
                tv_commodity_current_price_up.setVisibility(View.GONE);
            } else {
                String minPrice = "¥" + decimalFormat.format(commodityDetail.getMinListPriceFen() / 100.0);
                tvCommodityCurrentPrice.setText(minPrice);
                tv_commodity_current_price_up.setVisibility(View.VISIBLE);
            }
            // The bean deduction follows the same pattern, with bean counts divided by 100 as
            // yuan. An equal nonzero value shows one amount, equal zeros hide the line, and a
            // range such as 100 and 300 shows "1.00元 ～ 3.00元".
            if (commodityDetail.getMinBeanPriceNeedBeans() == commodityDetail.getMaxBeanPriceNeedBeans()) {
                if (commodityDetail.getMinBeanPriceNeedBeans() != 0) {
                    String commodityBeanPrice = "黑豆最多可抵扣:" + decimalFormat.format(commodityDetail.getMinBeanPriceNeedBeans() / 100.0) + "元";
                    tvCommodityBeanPrice.setText(commodityBeanPrice);
                } else {
                    tvCommodityBeanPrice.setVisibility(View.GONE);
                }
            } else {
                String beanPrice = "黑豆最多可抵扣:" + decimalFormat.format(commodityDetail.getMinBeanPriceNeedBeans() / 100.0) + "元 ～ " + decimalFormat.format(commodityDetail.getMaxBeanPriceNeedBeans() / 100.0) + "元";
                tvCommodityBeanPrice.setText(beanPrice);
            }
            showSpecialTipView(commodityDetail);
            showPromotionCouponView(coupons);
            try {
                String commodityDesc = commodityDetail.getCommodityDesc();
                // Re-encoding with an explicit "utf-8" name throws a checked
                // UnsupportedEncodingException, which is why this block sits in a try.
                String htmlContent = new String(commodityDesc.getBytes(), "utf-8");
                // The image URLs found in the HTML go to the JavaScript interface, so taps in the
                // page can refer to the full image list.
                String[] images = StringUtil.returnImageUrlsFromHtml(htmlContent);
                LogUtil.i(TAG, htmlContent);
                // If onDestroy has already released the WebView, the method returns here and skips
                // the order info, stock, order-right, category, share-link and cart-count steps
                // below.
                if (webView != null) {
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    webView.addJavascriptInterface(new MallJavascriptInterface(this, images), "imagelistener");
                    webView.setWebViewClient(new MallWebViewClient());
                    // Posting defers the load to the main thread queue, after the settings,
                    // interface and client above are in place.
                    myHandler.post(() -> {
                        // A style rule that colours paragraphs #7A7E83 is prepended before
                        // HtmlFormat processes the HTML. It is loaded with a null base URL as
                        // UTF-8 text/html.
                        String content = HtmlFormat.getNewContent("<style>" + "* p {" + "color" + ":" + "#7A7E83" + ";}</style>" + htmlContent);
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    });
                } else {
                    // WebView already released, nothing more to show
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Order info is only requested for positive ids from the loaded detail.
            if (commodityDetail.getCommodityId() > 0) {
                mPresenter.getMyOrdersInfoOfCommodity(mContext, user.getToken(), commodityDetail.getCommodityId());
            }

            // A shelf amount below 1 switches to the out-of-stock state, which disables the cart
            // button and hides buy now.
            if (commodityDetail.getShelfAmount() < 1) {
                showCanNotShopView("库存不足");
            }

            // Without order rights, canShopping is cleared and the attribute row hidden, but the
            // buttons stay enabled; the presenter then receives false with each click.
            if (!commodityDetail.isHasOrderRight()) {
                canShopping = false;
                rlCommodityAttribute.setVisibility(View.GONE);
            }
            // For category 200 with stock, the page shows one purchase button: the add-to-cart
            // button is relabelled "立即购买" and buy now is hidden. That button still calls
            // onAddCommodityToCar through the click handler.
            if (commodityDetail.getCategory() == 200 && commodityDetail.getShelfAmount() >= 1) {
                rlCommodityAttribute.setVisibility(View.GONE);
                btnCommodityAddCar.setText("立即购买");
                btnCommodityBuyNow.setVisibility(View.GONE);
            }
            // This local shadows the field; the field is only overwritten, and the share-money
            // icon only shown, when the link is non-empty.
            String superShareLink = commodityDetail.getSuperShareLink();
            if (!TextUtils.isEmpty(superShareLink)){
                shareMoneyImg.setVisibility(View.VISIBLE);
                this.superShareLink = superShareLink;
            }

            mPresenter.getOrderBucketNumber(this, user.getToken());
        }
    }

    /**
     * 展现商品视屏融合的View
     *
     * @param commodityDetail
     */
    @Override
    public void showCommodityPromotionView(CommodityDetail commodityDetail) {
        // The images come as one comma-separated string; empty pieces are dropped, so
        // "a.jpg,,b.jpg" yields two images.
        String[] imageUrls = commodityDetail.getCommodityImages().split(",");
        ArrayList<String> imageList = new ArrayList<>();
        imageList.clear();
        for (String temp : imageUrls) {
            if (!StringUtil.isEmpty(temp)) {
                imageList.add(temp);
            }
        }

        // There are at most two pages, video first and then one picture fragment holding every
        // image. The video uses the first image as its cover, or "" when there are none.
        List<Fragment> fragments = new ArrayList<>();
        if (!StringUtil.isEmpty(commodityDetail.getCommodityVideo())) {
            if (imageList.size() > 0) {
                fragments.add(MallCommodityVideoFragment.newInstance(commodityDetail.getCommodityVideo(), imageList.get(0)));
            } else {
                fragments.add(MallCommodityVideoFragment.newInstance(commodityDetail.getCommodityVideo(), ""));
            }
        }

        if (imageList.size() > 0) {
            fragments.add(MallCommodityPictureFragment.newInstance(imageList));
        }
        // The video/picture toggle buttons are made visible only when both pages exist; with one
        // or zero pages llBanner is hidden instead.
        if (fragments.size() > 1) {
            imgBtnVideo.setVisibility(View.VISIBLE);
            imgBtnPicture.setVisibility(View.VISIBLE);
        } else {
            llBanner.setVisibility(View.GONE);
        }

        MallCommodityDetailFragmentAdapter adapter = new MallCommodityDetailFragmentAdapter(getSupportFragmentManager(), fragments);
        vpBanner.setAdapter(adapter);
        // Each page selection recolours the toggle buttons through showPageChangeView.
        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPageChangeView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpBanner.setCurrentItem(0);
    }

    /**
     * 展示用户须知，最多显示三条
     *
     * @param showTermStringArray
     */
    @Override
    public void showCommodityTermView(ArrayList<String> showTermStringArray) {
        // Shows at most the first three terms and drops the rest; a null or empty list leaves the
        // terms block as laid out.
        if (showTermStringArray != null && showTermStringArray.size() > 0) {
            rlCommodityTerms.setVisibility(View.VISIBLE);
            if (showTermStringArray.size() == 1) {
                tvCommodityTermOne.setText(showTermStringArray.get(0));
                tvCommodityTermOne.setVisibility(View.VISIBLE);
            } else if (showTermStringArray.size() == 2) {
                tvCommodityTermOne.setText(showTermStringArray.get(0));
                tvCommodityTermTwo.setText(showTermStringArray.get(1));
                tvCommodityTermOne.setVisibility(View.VISIBLE);
                tvCommodityTermTwo.setVisibility(View.VISIBLE);
            } else if (showTermStringArray.size() > 2) {
                tvCommodityTermOne.setText(showTermStringArray.get(0));
                tvCommodityTermTwo.setText(showTermStringArray.get(1));
                tvCommodityTermThree.setText(showTermStringArray.get(2));
                tvCommodityTermOne.setVisibility(View.VISIBLE);
                tvCommodityTermTwo.setVisibility(View.VISIBLE);
                tvCommodityTermThree.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示商品属性的View
     *
     * @param commodityAttributes
     * @param commodityAttributeItems
     */
    @Override
    public void showAttributeView(ArrayList<CommodityAttributes> commodityAttributes, ArrayList<CommodityItems> commodityAttributeItems) {
        // The row is shown only when both lists are non-empty and canShopping is still true. The
        // label is "请选择" followed by each attribute key name with two spaces before it, e.g. keys
        // A and B give "请选择  A  B".
        if (commodityAttributes.size() > 0 && commodityAttributeItems.size() > 0) {
            if (canShopping) {
                rlCommodityAttribute.setVisibility(View.VISIBLE);
                String attributeName = "";
                if (commodityAttributes.size() < 1) {
                    attributeName = "请选择购买数量";
                } else {
                    attributeName = "请选择";
                    for (int i = 0; i < commodityAttributes.size(); i++) {
                        attributeName += ("  " + commodityAttributes.get(i).getCommoAttrKeysName());
                    }
                }
                tvCommodityAttributeName.setText(attributeName);
            } else {
                rlCommodityAttribute.setVisibility(View.GONE);
            }
        } else {
            rlCommodityAttribute.setVisibility(View.GONE);
        }
    }

    /**
     * 展示推荐商品的View
     *
     * @param commodityList
     */
    @Override
    public void showRecommendCommodity(List<Commodity> commodityList) {
        // Tapping a recommendation opens another instance of this activity for that commodity,
        // tagged "MallDetailRecommend". The list uses a two-column staggered grid with nested
        // scrolling off, so the outer ScrollView does the scrolling.
        llCommodityRecommend.setVisibility(View.VISIBLE);

        CommodityListAdapter adapter = new CommodityListAdapter(R.layout.item_mall_commodity_view, commodityList, mContext);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // getItem can return null for a position outside the data, so the tap is ignored in
            // that case.
            Commodity temp = (Commodity) quickAdapter.getItem(position);
            if (temp != null) {
                Intent intent = new Intent();
                intent.putExtra("commodityId", temp.getCommodityId());
                intent.putExtra("from", "MallDetailRecommend");
                startNewActivity(MallCommodityDetailActivity.class, intent);
            }
        });
        rvCommodityRecommend.setHasFixedSize(false);
        rvCommodityRecommend.setNestedScrollingEnabled(false);
        rvCommodityRecommend.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvCommodityRecommend.setLayoutManager(layoutManager);
    }

    /**
     * 展示买家秀图片列表
     *
     * @param buyerShowArray 买家秀的图片列表
     */
    @Override
    public void showBuyerShowPicture(String buyerShowArray) {
        // The whole buyer-show value is handed to the adapter as one string; any splitting into
        // images happens there.
        buyerShowLayout.setVisibility(View.VISIBLE);
        BuyerShowImgAdapter gvAdapter = new BuyerShowImgAdapter(this, buyerShowArray);
        buyerShowGv.setAdapter(gvAdapter);
    }

    /**
     * 设置头部的跳赴帮助的标题及描述
     *
     * @param title 头部标题
     * @param desc  头部描述
     */
    @Override
    public void showScroll(String title, String desc) {
        // Reveals the tiaofu header block and fills its title and description.
        tiaofu_layout.setVisibility(View.VISIBLE);
        tiaoFuTitle.setText(title);
        tiaoFuDesc.setText(desc);

    }

    /**
     * 用来显示视屏和图片发生变化时候UI的绘制
     *
     * @param currentPage 当前页，0 为视屏
     */
    @Override
    public void showPageChangeView(int currentPage) {
        // Both icons are reset to normal first, so exactly one is highlighted afterwards: video
        // for page 0, pictures for any other page.
        imgBtnVideo.setBackground(getResources().getDrawable(R.drawable.icon_mall_video_normal));
        imgBtnPicture.setBackground(getResources().getDrawable(R.drawable.icon_mall_picture_normal));
        if (currentPage == 0) {
            imgBtnVideo.setBackground(getResources().getDrawable(R.drawable.icon_mall_video_select));
        } else {
            imgBtnPicture.setBackground(getResources().getDrawable(R.drawable.icon_mall_picture_select));
        }
    }

    /**
     * 展示特殊的提示语
     *
     * @param commodityDetail
     */
    @Override
    public void showSpecialTipView(CommodityDetail commodityDetail) {
        // When a special tip exists, the terms block's top margin is set to 0 so it sits directly
        // under the tip. The cast assumes the terms block's parent is a LinearLayout.
        if (!StringUtil.isEmpty(commodityDetail.getSpecialTips())) {
            tvSpecialTip.setVisibility(View.VISIBLE);
            tvSpecialTip.setText(commodityDetail.getSpecialTips());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlCommodityTerms.getLayoutParams();
            linearParams.topMargin = 0;
            rlCommodityTerms.setLayoutParams(linearParams);
        }
    }

    /**
     * 展示优惠券信息
     *
     * @param couponList
     */
    @Override
    public void showPromotionCouponView(ArrayList<Coupon> couponList) {
        // Only the first coupon's title is shown; a null or empty list leaves the coupon row as
        // laid out.
        if (couponList != null && couponList.size() > 0) {
            Coupon coupon = couponList.get(0);
            rlCommodityCoupon.setVisibility(View.VISIBLE);
            tvCommodityCouponValue.setText(coupon.getTitle());
        }
    }

    /**
     * 展示不能购买的View
     *
     * @param showMessage
     */
    @Override
    public void showCanNotShopView(String showMessage) {
        // Clears canShopping for the rest of this instance and hides the attribute row. The add
        // button is greyed, disabled and relabelled with the message, and buy now is hidden.
        canShopping = false;
        rlCommodityAttribute.setVisibility(View.GONE);
        btnCommodityAddCar.setText(showMessage);
        btnCommodityAddCar.setBackgroundResource(R.color.grey);
        btnCommodityAddCar.setClickable(false);
        btnCommodityAddCar.setEnabled(false);
        btnCommodityBuyNow.setVisibility(View.GONE);
    }

    /**
     * 展示购物车数量
     *
     * @param orderBucketNumber
     */
    @Override
    public void showOrderBucketNumber(int orderBucketNumber) {
        // Counts above zero show the badge with that number; zero or negative counts hide it.
        if (orderBucketNumber > 0) {
            barCommodityBucketNumber.setMessageCount(orderBucketNumber);
            barCommodityBucketNumber.setVisibility(View.VISIBLE);
        } else {
            barCommodityBucketNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 展示属性选择View
     *
     * @param showString
     */
    @Override
    public void showCommodityAttributeName(String showString) {
        tvCommodityAttributeName.setText(showString);
    }

    /**
     * 有未支付的订单时显示提示dialog，确定后跳转到订单详情
     *
     * @param orderId 未支付订单的ID
     */
    @Override
    public void showNoPayDialog(String orderId) {

        // Cancel only dismisses; confirm dismisses and then asks the presenter to open the unpaid
        // order's detail.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("您有一笔未支付的订单，请前去操作")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mPresenter.goToOrderDetailActivity(orderId);
                })
                .show();
    }

    /**
     * 开始请求购车
     *
     * @param isBuyNow 是否是购买
     */
    @Override
    public void showAddingCar(boolean isBuyNow) {
        // Marks the button that started the request as busy by greying it and swapping its label;
        // showAddingCarEnd restores it.
        if (isBuyNow) {
            btnCommodityBuyNow.setBackgroundResource(R.color.grey);
            btnCommodityBuyNow.setText("请稍后...");
        } else {
            btnCommodityAddCar.setBackgroundResource(R.color.grey);
            btnCommodityAddCar.setText("正在加入...");
        }
    }

    /**
     * 结束请求购车，视觉改变
     *
     * @param isBuyNow 是否是购买
     */
    @Override
    public void showAddingCarEnd(boolean isBuyNow) {
        // Restores the pink selector and "立即购买" for buy now, or the green selector and "加入购物车" for
        // the cart button.
        if (isBuyNow) {
            btnCommodityBuyNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_color_pink));
            btnCommodityBuyNow.setText("立即购买");
        } else {
            btnCommodityAddCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_color_green));
            btnCommodityAddCar.setText("加入购物车");
        }
    }

    /**
     * 展示加入成功
     */
    @Override
    public void showAddingSuccess() {
        // Uses the application context so the toast does not hold on to this activity.
        Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "加入成功");
    }

    @Override
    public void showCustomDialog(String messageStr) {
        showCustomLoadingDialog(messageStr);
    }

    @Override
    public void closeLoadingDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the video is full screen, back only exits full screen and returns false
            // without reaching super.
            if (mallVideoInterface != null && mallVideoInterface.isFullScreen()) {
                mallVideoInterface.exitFullScreen();
                return false;
            } else {
                super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers the video controller that onKeyDown checks for full-screen state.
     */
    public void setMallVideoInterface(MallVideoInterface mallVideoInterface) {
        this.mallVideoInterface = mallVideoInterface;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 results go to the presenter as attribute selections, but only with
        // RESULT_OK and non-null data. Request code 2 refreshes order info for the intent's
        // commodity id whatever the result code.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    mPresenter.onSelectAttributeResult(MallCommodityDetailActivity.this, user.getToken(), data);
                }
            }
        } else if (requestCode == 2) {
            mPresenter.getMyOrdersInfoOfCommodity(mContext, user.getToken(), commodityId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag set outside this class; it is reset before the request so each change
        // triggers only one cart-count refresh.
        if (MallConstant.MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER) {
            MallConstant.MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER = false;
            mPresenter.getOrderBucketNumber(this, user.getToken());
        }
    }

    /**
     * 用来响应异常
     *
     * @param creditMallError 异常对象
     */
    @Override
    public void toShowOrderError(CreditMallError creditMallError) {


        // Errors that are null or have an empty message are ignored.
        if (creditMallError != null && !StringUtil.isEmpty(creditMallError.getErrorMessage())) {

            // The credit shown comes from the user stored by UserManager at the time of the error.
            long credit = new UserManager(MallCommodityDetailActivity.this).getCurrentUser().getCredit();

            // Messages containing "黑豆不足" get a dialog showing the current bean count; any other
            // message is shown as a short toast.
            if (creditMallError.getErrorMessage().contains("黑豆不足")) {
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("黑豆不足")
                        .setMessage("您当前的黑豆数为：" + credit)
                        .addAction("我知道了", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .show();
            } else {
                showShortToast(creditMallError.getErrorMessage());
            }
        }
    }

    /**
     * 下线
     */
    @Override
    public void showCommodityDown() {
        // The dialog's only action dismisses it and closes this screen.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("抱歉。该商品已下架\uD83D\uDE2D")
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before being destroyed. It is then set to
        // null so the null check in showCommodityInfo stops late presenter callbacks from touching
        // it.
        super.onDestroy();
        if (webView != null) {
            llCommodityContent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Runs the input-method leak helper for this activity before the presenter is torn down.
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        System.gc();
        mPresenter.onDestroy();
    }
}
