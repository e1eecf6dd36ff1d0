/*
 * Shows the coupon list for a commodity as a panel pinned to the bottom of the screen and lets the
 * user claim coupons. The list arrives in the launching intent, and initView then shows a loading
 * placeholder and asks the presenter for the user's valid coupons. The presenter answers through
 * showCanReceivedCoupon, which marks coupons the user already holds as received and builds the
 * real adapter. Tapping an unreceived coupon claims it, at once if it costs no credit, or else
 * after a credit check and a confirmation dialog. showConsumeCouponSuccess and closeDialog
 * complete that round trip, and the close buttons, the back key and outside taps all go through
 * back().
 */
package com.mibelix.ibike.module.mall;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallCommodityCouponContract;
import com.mibelix.ibike.module.mall.adapter.CommodityCouponAdapter;
import com.mibelix.ibike.module.mall.bean.Coupon;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.presenter.mall.MallCommodityCouponPresenter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class MallCommodityCouponActivity extends BaseMvpCompatActivity<MallCommodityCouponContract.AbstractMallCommodityCouponPresenter>
        implements MallCommodityCouponContract.IMallCommodityCouponView {

    @BindView(R.id.btn_coupon_close)
    Button btnCouponClose;
    @BindView(R.id.img_btn_close)
    ImageView imgBtnClose;
    @BindView(R.id.rv_commodity_coupon)
    RecyclerView rvCommodityCoupon;

    /**
     * Starts empty, so the matching loops have a list to walk when the intent carries no extras;
     * initParam replaces it with the "coupons" extra, and this is the list later passed to the
     * adapter.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Created twice: initView makes a layout-only instance so a loading view can be shown, and
     * initAdapter replaces it with one holding the coupons and the click handling.
     */
    private CommodityCouponAdapter commodityCouponAdapter;

    @Override
    public BasePresenter initPresenter() {
        return MallCommodityCouponPresenter.newInstance();
    }


    /**
     * 接收数据
     */
    @Override
    protected void initParam() {
        super.initParam();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            coupons = (ArrayList<Coupon>) mBundle.getSerializable("coupons");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        int height = ScreenUtil.getScreenRect(this).getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvCommodityCoupon.getLayoutParams();
        // The list is fixed at three fifths of the screen height so the panel never fills the
        // screen; on a 1920-pixel screen, integer math gives 1920 * 3 / 5 = 1152 pixels.
        params.height = height * 3 / 5;
        rvCommodityCoupon.setLayoutParams(params);
        // This data-less adapter exists so showLoading has something to attach the loading view
        // to, which is why it is created before showLoading runs.
        commodityCouponAdapter = new CommodityCouponAdapter(R.layout.item_mall_commodity_coupon);
        rvCommodityCoupon.setAdapter(commodityCouponAdapter);
        rvCommodityCoupon.setLayoutManager(new LinearLayoutManager(this));
        showLoading();
        // The answer arrives through showCanReceivedCoupon, which builds the real adapter.
        mPresenter.getUserValidCoupon(this);
    }


    @Override
    protected void showLoading() {
        // loadingView comes from the base class and becomes the empty view of the current adapter,
        // so commodityCouponAdapter must already be set.
        commodityCouponAdapter.setEmptyView(loadingView);
    }

    private void initAdapter() {
        commodityCouponAdapter = new CommodityCouponAdapter(R.layout.item_mall_commodity_coupon, coupons, this);
        // Only coupons not yet received react; a coupon that needs credit goes through
        // showConfirmDialog, while one needing 0 or less is claimed at once behind a loading
        // dialog that closeDialog later hides.
        commodityCouponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LogUtil.e("position", String.valueOf(position));
            Coupon coupon = commodityCouponAdapter.getItem(position);
            if (coupon != null && !coupon.isReceived()) {
                if (coupon.getNeedCredit() > 0) {
                    showConfirmDialog(coupon);
                } else {
                    showCustomLoadingDialog("领取中");
                    mPresenter.consumeCoupon(mContext, coupon.getCouponId());
                }
            }
        });
        rvCommodityCoupon.setAdapter(commodityCouponAdapter);
        rvCommodityCoupon.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the decor padding and anchoring the window to the bottom at full width and
        // content height gives the bottom-panel look; this needs the decor view's window layout
        // params, which exist once it is attached.
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }


    @Override
    public void back() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes the back key through back() so the slide-down exit animation is used, then
            // still passes the event on.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击边缘退出界面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity only receives touches that none of its views consumed, so a tap on the empty
        // area around the panel closes it.
        back();
        return true;
    }

    @Override
    public void showCanReceivedCoupon(List<CouponConsumes> resData) {
        // resData holds coupons the user already owns; every pair is compared by id, so 3 owned
        // and 5 listed coupons take 15 checks.
        if (resData != null && resData.size() > 0) {
            for (CouponConsumes consumes : resData) {
                for (Coupon coupon : coupons) {
                    if (coupon.getCouponId() == consumes.getCoupon().getCouponId()) {
                        coupon.setReceived(true);
                    }
                }
            }
        }

        // Runs for a null or empty answer too, so the list still appears with nothing marked
        // received.
        initAdapter();
    }

    @Override
    public void showConsumeCouponSuccess(long couponId) {
        for (Coupon coupon : coupons) {
            if (coupon.getCouponId() == couponId) {
                coupon.setReceived(true);
            }
        }
        // Redraws the whole list so the claimed coupon's item can show as received.
        commodityCouponAdapter.notifyDataSetChanged();
    }


    public void showConfirmDialog(Coupon coupon) {
        // user comes from the base class; with 50 credit, a coupon needing 80 stops here with a
        // toast, while one needing exactly 50 passes.
        if (coupon.getNeedCredit() > user.getCredit()) {
            showShortToast("黑豆不足");
            return;
        }
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定使用" + coupon.getNeedCredit() + "黑豆兑换此优惠券吗？");
        normalDialog.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        normalDialog.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            showCustomLoadingDialog("领取中");
            // Same claim call as for free coupons; success arrives through
            // showConsumeCouponSuccess.
            mPresenter.consumeCoupon(mContext, coupon.getCouponId());
        });
        normalDialog.create().show();
    }

    @Override
    public void closeDialog() {
        // Presenter callback that hides the loading dialog opened before consumeCoupon.
        closeCustomLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @OnClick({R.id.img_btn_close, R.id.btn_coupon_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_close:
            case R.id.btn_coupon_close:
                back();
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_commodity_coupon;
    }
}
