/*
 * Lists commodities that can be added to a cart and shows how far the cart total is from a
 * coupon's spending threshold, then returns the updated cart to the caller. The cart (mallOrders),
 * the coupon and the bean figures arrive in the intent. The presenter loads pages of commodities
 * into the adapter. Each cart button click records operatePosition before it calls the presenter,
 * and the callbacks showAddMallOrder, updateMallOrderNumber and removeMallOrder update that row
 * and the cart list. Every cart change recomputes the totals and the coupon tip, and the return
 * button sends the cart to the presenter for a check.
 */
package com.mibelix.ibike.module.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallOrderGatherContract;
import com.mibelix.ibike.module.mall.adapter.MallOrderGatherAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.presenter.mall.MallOrderGatherPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class MallOrderGatherActivity extends BaseMvpCompatActivity<MallOrderGatherContract.AbstractMallOrderGatherPresenter> implements MallOrderGatherContract.IMallOrderGatherView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_gather)
    RecyclerView rvGather;
    @BindView(R.id.tv_order_all_price)
    AutofitTextView tvOrderAllPrice;
    @BindView(R.id.tv_order_lack_price)
    AutofitTextView tvOrderLackPrice;
    @BindView(R.id.ll_gather_value_tip)
    LinearLayout llGatherValueTip;
    @BindView(R.id.tv_order_coupon_tip)
    AutofitTextView tvOrderCouponTip;
    @BindView(R.id.btn_order_gather_return)
    Button btnOrderGatherReturn;
    @BindView(R.id.rl_gather_bottom)
    RelativeLayout rlGatherBottom;
    
    /**
     * Beans to spend, capped at availableCredit; updateCouponPriceTip recomputes it before the
     * value is passed to the order check.
     */
    private long useBeans;
    private long availableCredit;
    private long contactId = 0;
    private MallOrderGatherAdapter mallOrderGatherAdapter;

    /**
     * Adapter row of the last cart button tapped, or -1 for none yet. Presenter callbacks apply
     * their result to this row, so it must be set before each presenter call.
     */
    private int operatePosition = -1;
    /**
     * Makes sure initRecycleView replaces the adapter only for the first page of results.
     */
    private boolean hasInitRecyclerView = false;

    private CouponConsumes couponConsumes;
    /**
     * The caller's cart, edited in place and sent back in toOrderConfirm.
     */
    private ArrayList<MallOrder> mallOrders = null;

    @Override
    public BasePresenter initPresenter() {
        return MallOrderGatherPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys read as 0 or null; initData loads nothing unless a coupon was passed.
            useBeans = bundle.getLong("useBeans");
            availableCredit = bundle.getLong("availableCredit");
            contactId = bundle.getLong("contactId");
            couponConsumes = (CouponConsumes) bundle.getSerializable("couponConsume");
            mallOrders = (ArrayList<MallOrder>) bundle.getSerializable("mallOrders");
        }
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // Loading, error and empty states are all shown as the adapter's empty view, so they apply
        // to whichever adapter is current.
        mallOrderGatherAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        // Retries the first page with the last flag true, the same value used when there is no
        // connection.
        mPresenter.getCommoditiesByAddOnFirst(mContext, user.getToken(), couponConsumes.getCoupon().getCouponId(), true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An adapter with no data is set up front so showLoading has somewhere to attach the
        // loading view before the first page arrives.
        mallOrderGatherAdapter = new MallOrderGatherAdapter(R.layout.item_mall_order_gather);
        rvGather.setAdapter(mallOrderGatherAdapter);
        rvGather.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        super.initData();
        if (couponConsumes != null) {
            showLoading();
            getCommoditiesByPrice(true);
        }
    }

    @Override
    public void updateContentList(List<CommodityDetail> list) {
        // The first call swaps in a new adapter that holds the list and is wired for load-more and
        // item clicks, shows the bottom bar and computes the first tip. Later calls append to the
        // current adapter.
        if (mallOrderGatherAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(list);
            rlGatherBottom.setVisibility(View.VISIBLE);
            updateCouponPriceTip();
        } else {
            mallOrderGatherAdapter.addData(list);
        }
    }

    private void initRecycleView(List<CommodityDetail> list) {
        mallOrderGatherAdapter = new MallOrderGatherAdapter(R.layout.item_mall_order_gather, list, mContext);
        mallOrderGatherAdapter.setOnLoadMoreListener(this, rvGather);
        rvGather.setAdapter(mallOrderGatherAdapter);
        rvGather.setLayoutManager(new LinearLayoutManager(this));
        mallOrderGatherAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores clicks on positions past the end of the current data.
            if (mallOrderGatherAdapter.getData().size() > position) {
                CommodityDetail commodityDetail = mallOrderGatherAdapter.getItem(position);
                MallOrder mallOrder;
                switch (view.getId()) {
                    // Adds the commodity to the cart at its minimum amount.
                    case R.id.img_order_gather_car:
                        if (commodityDetail != null) {
                            operatePosition = position;
                            mPresenter.addOrderBucket(mContext, user, mallOrders, commodityDetail, commodityDetail.getAmountMinLimit());
                        }
                        break;
                    // Passes the row's existing cart entry and its current amount to the
                    // presenter.
                    case R.id.tv_order_gather_add:
                        if (commodityDetail != null && commodityDetail.getMallOrder() != null) {
                            mallOrder = commodityDetail.getMallOrder();
                            operatePosition = position;
                            mPresenter.addCommodityNumber(mContext, user, commodityDetail, mallOrders, mallOrder, mallOrder.getOrderItemAmount());
                        }
                        break;
                    case R.id.tv_order_gather_reduce:
                        if (commodityDetail != null && commodityDetail.getMallOrder() != null) {
                            operatePosition = position;
                            mallOrder = commodityDetail.getMallOrder();
                            mPresenter.reduceCommodityNumber(mContext, user, mallOrders, mallOrder, mallOrder.getOrderItemAmount());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void showLoadMoreError() {
        mallOrderGatherAdapter.loadMoreFail();
    }

    @Override
    public void showNoMoreData() {
        mallOrderGatherAdapter.loadMoreEnd();
    }

    @Override
    public void showNetworkError() {
        mallOrderGatherAdapter.setEmptyView(errorView);
    }

    @Override
    public void showEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) parent.removeAllViews();
        tvLoadEmpty.setText(getResources().getString(R.string.mall_order_gather_empty));
        mallOrderGatherAdapter.setEmptyView(emptyView);
    }

    @Override
    public void closeLoadingDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showAddMallOrder(MallOrder mallOrder) {
        // Attaches the new cart entry to the row, redraws the row and merges the entry into
        // mallOrders.
        if (operatePosition > -1 && mallOrder != null) {
            CommodityDetail commodityDetail = mallOrderGatherAdapter.getItem(operatePosition);
            if (commodityDetail != null) {
                commodityDetail.setMallOrder(mallOrder);
                mallOrderGatherAdapter.notifyItemChanged(operatePosition);
                updateMallOrder(mallOrder);
            }
        }
    }

    @Override
    public void updateMallOrderNumber(int amount) {
        if (operatePosition > -1) {
            CommodityDetail commodityDetail = mallOrderGatherAdapter.getItem(operatePosition);
            if (commodityDetail != null && commodityDetail.getMallOrder() != null) {
                // Changes the amount on the row's entry; updateMallOrder then replaces by bucket
                // id, so mallOrders carries the new amount.
                commodityDetail.getMallOrder().setOrderItemAmount(amount);
                mallOrderGatherAdapter.notifyItemChanged(operatePosition);
                updateMallOrder(commodityDetail.getMallOrder());
            }
        }
    }

    @Override
    public void removeMallOrder() {
        if (operatePosition > -1) {
            CommodityDetail commodityDetail = mallOrderGatherAdapter.getItem(operatePosition);
            if (commodityDetail != null && commodityDetail.getMallOrder() != null) {
                // The entry leaves mallOrders before it is cleared from the row, because the
                // removal needs its bucket id.
                updateRemoveMallOrder(commodityDetail.getMallOrder());
                commodityDetail.setMallOrder(null);
                mallOrderGatherAdapter.notifyItemChanged(operatePosition);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the current load finished before asking for the next page; showNoMoreData and
        // showLoadMoreError report the other outcomes.
        mallOrderGatherAdapter.loadMoreComplete();
        getCommoditiesByPrice(false);
    }

    /**
     * Chooses the first-page or next-page presenter call and passes true as the last argument when
     * NetUtil reports no connection.
     */
    private void getCommoditiesByPrice(boolean isFirst) {
        boolean hasNetWork = NetUtil.isConnectInternet(MallOrderGatherActivity.this);
        if (hasNetWork) {
            if (isFirst) {
                mPresenter.getCommoditiesByAddOnFirst(mContext, user.getToken(), couponConsumes.getCoupon().getCouponId(), false);
            } else {
                mPresenter.getCommoditiesByAddOn(mContext, user.getToken(), couponConsumes.getCoupon().getCouponId(), false);
            }
        } else {
            if (isFirst) {
                mPresenter.getCommoditiesByAddOnFirst(mContext, user.getToken(), couponConsumes.getCoupon().getCouponId(), true);
            } else {
                mPresenter.getCommoditiesByAddOn(mContext, user.getToken(), couponConsumes.getCoupon().getCouponId(), true);
            }
        }
    }

    /**
     * Merges an entry into mallOrders by order bucket id: a match is replaced in place, otherwise
     * the entry is appended. Example: with ids [1, 2], an entry with id 2 replaces index 1, while
     * id 3 reaches the last index without a match and is appended, giving [1, 2, 3].
     */
    private void updateMallOrder(MallOrder mallOrder) {
        // an empty list never reaches the "add" branch of the loop below
        if (mallOrders.isEmpty()) {
            mallOrders.add(mallOrder);
        }
        for (int i = 0; i < mallOrders.size(); i++) {
            // Only the last index can append, so earlier indexes just look for a match and stop at
            // the first one.
            if (i == mallOrders.size() - 1) {
                if (mallOrders.get(i).getOrderBucketId() == mallOrder.getOrderBucketId()) {
                    mallOrders.set(i, mallOrder);
                } else {
                    mallOrders.add(mallOrder);
                }
            } else {
                if (mallOrders.get(i).getOrderBucketId() == mallOrder.getOrderBucketId()) {
                    mallOrders.set(i, mallOrder);
                    break;
                }
            }
        }
        updateCouponPriceTip();
    }

    /**
     * Drops the cart entry with the same bucket id, then refreshes the totals.
     */
    private void updateRemoveMallOrder(MallOrder mallOrder) {
        for (int i = 0; i < mallOrders.size(); i++) {
            if (mallOrder.getOrderBucketId() == mallOrders.get(i).getOrderBucketId()) {
                mallOrders.remove(i);
            }
        }
        updateCouponPriceTip();
    }

    /**
     * Sums price and beans over the cart and fills the three bottom texts. Prices are held in fen
     * and divided by 100. Entries that have a commodity item use its needBeans; the others use the
     * detail's couponNeedCredit.
     */
    private void updateCouponPriceTip() {
        double all_price = 0.0;
        long all_beans = 0;

        for (MallOrder mallOrder : mallOrders){
            if (mallOrder.getCommodityItem() != null){
                // Example: 1999 fen at amount 2 adds 19.99 * 2 = 39.98.
                all_price = all_price + (mallOrder.getCommodityItem().getListPriceFen() / 100.0) * mallOrder.getOrderItemAmount();
                all_beans = all_beans + mallOrder.getCommodityItem().getNeedBeans() * mallOrder.getOrderItemAmount();
            }else {
                all_price = all_price + (mallOrder.getCommodityDetail().getListPriceFen() / 100.0) * mallOrder.getOrderItemAmount();
                all_beans = all_beans + mallOrder.getCommodityDetail().getCouponNeedCredit() * mallOrder.getOrderItemAmount();
            }
        }

        if (all_price > 0) {
            all_price = PublicUtils.doubleRound(all_price, 2);
        }

        // useBeans is the smaller of the bean total and availableCredit: 500 needed with 300
        // available gives 300.
        if (availableCredit >= all_beans) {
            useBeans = all_beans;
        } else {
            useBeans = availableCredit;
        }
        String tipAllPrice = "¥" + all_price;

        // Amount still missing to reach the coupon limit: a 5000 fen limit with a 39.98 total
        // gives 10.02 once passed through doubleRound with scale 2. Zero or less leaves the lack
        // text empty.
        double couponLack = couponConsumes.getCoupon().getLimitPaymentFen() / 100.0 - all_price;
        if (couponLack > 0) {
            couponLack = PublicUtils.doubleRound(couponLack, 2);
        }
        String tipCouponLack = "";
        if (couponLack > 0) {
            tipCouponLack = "还差：¥" + couponLack;
        }
        // The casts to long drop fractions, so limits of 5050 fen and 1050 fen show as 50 and 10.
        String tipCanUseCoupon = "可使用满 " + "¥" + (long) (couponConsumes.getCoupon().getLimitPaymentFen() / 100.0) + "减" + (long) (couponConsumes.getCoupon().getCouponValueFen() / 100.0) + "优惠券";
        tvOrderAllPrice.setText(tipAllPrice);
        tvOrderLackPrice.setText(tipCouponLack);
        tvOrderCouponTip.setText(tipCanUseCoupon);
    }

    @OnClick({R.id.img_btn_back, R.id.btn_order_gather_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.btn_order_gather_return:
                onBackClick();
                break;
        }
    }

    @Override
    public void onBackClick() {
        // Sends the cart, contact id and bean count to the presenter's check; toOrderConfirm and
        // toShowOrderError are this view's outcome callbacks.
        mPresenter.checkOrderCommodityWithBucket(this, mallOrders, contactId, useBeans);
    }

    @Override
    public void toOrderConfirm(PreOrderInfo data) {
        // Hands the edited cart and the pre-order data back to the caller and closes the screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mallOrders", mallOrders);
        bundle.putSerializable("preOrderInfo", data);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void toShowOrderError(CreditMallError error) {
        // Ignores errors that have no message. A message containing the insufficient-beans text
        // opens a dialog showing the user's current credit; any other message is shown as a toast.
        if (error != null && !StringUtil.isEmpty(error.getErrorMessage())) {
            final long myIconNum = user.getCredit();
            if (error.getErrorMessage().contains("黑豆不足")) {
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("黑豆不足")
                        .setMessage("您当前的黑豆数为：" + myIconNum)
                        .addAction("我知道了", (dialog, index) -> dialog.dismiss())
                        .show();
            } else {
                showShortToast(error.getErrorMessage());
            }
        }
    }

    @Override
    public void showLoadView(String text) {
        showCustomLoadingDialog(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is notified only after the base teardown has run.
        mPresenter.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_order_gather;
    }
}
