/*
 * Shows a panel pinned to the screen bottom where the user picks one payment method (wallet,
 * WeChat or Ali) and hands it back as the activity result code. initParam reads the wallet flags
 * and initView shows or hides each row from intent extras. Each tap runs one setter, which stores
 * a code in orderPaymentType and redraws all three icons. The confirm button returns that code and
 * closes the panel, while the back key or a stray touch closes it with no result set.
 */
package com.mibelix.ibike.module.mall.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * 选择支付方式
 */
public class MallOrderChoosePayTypeActivity extends BaseActivity {
    private static final String TAG = "MallOrderChoosePayTypeActivity";
    @BindView(R.id.img_order_confirm_wallet)
    ImageView imgOrderConfirmWallet;
    @BindView(R.id.ll_order_confirm_pay_wallet)
    LinearLayout llOrderConfirmPayWallet;
    @BindView(R.id.img_order_confirm_we_chat)
    ImageView imgOrderConfirmWeChat;
    @BindView(R.id.ll_order_confirm_pay_we_chat)
    LinearLayout llOrderConfirmPayWeChat;
    @BindView(R.id.img_order_confirm_ali)
    ImageView imgOrderConfirmAli;
    @BindView(R.id.ll_order_confirm_pay_ali)
    LinearLayout llOrderConfirmPayAli;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Values written by the setters and passed straight to setResult: 0 means nothing chosen yet,
     * 1 wallet, 10 Ali, 20 WeChat, so the caller receives them as the resultCode.
     */
    private int orderPaymentType = 0;//支付类型

    /**
     * Both flags default to false when the extra is absent, and only setPaymentTypeWallet reads
     * them. Just the pair hasWallet true with canUseWallet false blocks the wallet, so false/false
     * still lets it be chosen.
     */
    private boolean hasWallet = false;// 是否存在钱包
    private boolean canUseWallet = false; // 钱包是否可用

    @Override
    protected void initParam() {
        super.initParam();
        hasWallet = getIntent().getBooleanExtra("hasWallet", false);
        canUseWallet = getIntent().getBooleanExtra("canUseWallet", false);
    }

    private void initPayView(){
        // true : 开启支付        false ： 关闭支付
        boolean walletPay = getIntent().getBooleanExtra("walletPay", true);
        boolean wechatPay = getIntent().getBooleanExtra("wechatPay", true);
        boolean aliPay = getIntent().getBooleanExtra("aliPay", true);
        if (wechatPay){
            llOrderConfirmPayWeChat.setVisibility(View.VISIBLE);
        }else {
            llOrderConfirmPayWeChat.setVisibility(View.GONE);
        }
        if (walletPay){
            llOrderConfirmPayWallet.setVisibility(View.VISIBLE);
        }else {
            llOrderConfirmPayWallet.setVisibility(View.GONE);
        }
        if (aliPay){
            llOrderConfirmPayAli.setVisibility(View.VISIBLE);
        }else {
            llOrderConfirmPayAli.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPayView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes decor padding and anchors the window to the bottom at full width and content
        // height. updateViewLayout is needed because editing lp alone does not change a window
        // that is already attached.
        final View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() here runs without setResult, so the caller gets RESULT_CANCELED; the key event
        // is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_choose_payment_type;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for any touch that no view in the panel consumed, including the first down event,
        // so a tap on empty space closes the panel without returning a choice.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    @OnClick({R.id.btn_confirm, R.id.ll_order_confirm_pay_ali, R.id.ll_order_confirm_pay_we_chat, R.id.img_order_confirm_wallet,
            R.id.img_order_confirm_ali, R.id.img_order_confirm_we_chat, R.id.ll_order_confirm_pay_wallet})
    public void onViewClicked(View view) {
        // An icon and its row share a case, so tapping either one picks the same method.
        switch (view.getId()) {
            // 支付宝支付
            case R.id.img_order_confirm_ali:
            case R.id.ll_order_confirm_pay_ali:
                setPaymentTypeAli();
                break;
            // 余额支付
            case R.id.img_order_confirm_wallet:
            case R.id.ll_order_confirm_pay_wallet:
                setPaymentTypeWallet();
                break;
            // 微信支付
            case R.id.ll_order_confirm_pay_we_chat:
            case R.id.img_order_confirm_we_chat:
                setPaymentTypeWeChat();
                break;
            case R.id.btn_confirm:
                setOrderPaymentTypeResult();
                break;
            default:
                break;
        }
    }

    private void setOrderPaymentTypeResult(){
        // Code 0 is never returned: with no choice made, the panel stays open and shows a toast.
        if (orderPaymentType == 0){
            showShortToast("请选择支付类型");
            return;
        }
        // The code becomes the result code with no data intent. For example, picking WeChat and
        // then confirming hands 20 to the caller's onActivityResult.
        setResult(orderPaymentType);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
    private void setPaymentTypeAli() {
        // Each setter marks its own icon selected and resets the other two, so the icons act as
        // one radio group, and a later tap simply overwrites orderPaymentType.
        orderPaymentType = 10;
        imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmAli.setImageResource(R.drawable.event_radiobutton2_selected);
        imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
    }

    // 微信支付
    private void setPaymentTypeWeChat() {
        orderPaymentType = 20;
        imgOrderConfirmWeChat.setImageResource(R.drawable.event_radiobutton2_selected);
        imgOrderConfirmAli.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
    }


    // 余额支付
    private void setPaymentTypeWallet() {
        // 存在钱包支付方式，但是余额不足，则点击无效
        if (hasWallet && !canUseWallet) {
            showShortToast("钱包余额不足");
            return;
        }
        // When the guard above returns, the previous code and icons stay unchanged. With hasWallet
        // false, the wallet can still be chosen, which sets code 1.
        orderPaymentType = 1;
        imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmAli.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmWallet.setImageResource(R.drawable.event_radiobutton2_selected);
    }

}
