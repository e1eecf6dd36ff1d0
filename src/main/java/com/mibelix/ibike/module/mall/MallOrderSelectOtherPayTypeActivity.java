/*
 * Shows the order amount, card balance and remaining amount in a window pinned to the bottom of
 * the screen, then hands the chosen payment code back to the caller. initParam reads both amounts
 * from the launching intent before initView formats them, so the amounts must arrive as extras. A
 * click on one of the three rows ends the screen with that row's code as the result.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * @Description: 选择其他支付方式
 */
public class MallOrderSelectOtherPayTypeActivity extends BaseActivity {
    @BindView(R.id.tv_order_payment)
    TextView tvOrderPayment;
    @BindView(R.id.tv_order_card)
    TextView tvOrderCard;
    @BindView(R.id.tv_order_left)
    TextView tvOrderLeft;
    /**
     * Both amounts are held in hundredths and divided by 100.0 for display. Both stay 0 when the
     * intent has no extras.
     */
    private long cardBalanceFen;
    private long duePaymentFen;

    @Override
    protected int getLayoutId() {
        return R.layout.mall_order_activity_select_other_pay_type;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cardBalanceFen = bundle.getLong("cardBalanceFen");
            duePaymentFen = bundle.getLong("duePaymentFen");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String orderPaymentStr = "订单金额：" + getString(R.string.app_chinese_money) + duePaymentFen / 100.0;
        String cardStr = "黑卡金额：" + getString(R.string.app_chinese_money) + cardBalanceFen / 100.0;
        // The remaining amount is the due amount minus the card balance. For example, due 5000 and
        // balance 2000 show 30.0. Double division prints at least one decimal place, so 1250 shows
        // as 12.5, not 12.50.
        String leftStr = "您还需支付：" + getString(R.string.app_chinese_money) + (duePaymentFen - cardBalanceFen) / 100.0;
        tvOrderPayment.setText(orderPaymentStr);
        tvOrderCard.setText(cardStr);
        tvOrderLeft.setText(leftStr);
    }

    @OnClick({R.id.ll_order_confirm_pay_ali, R.id.ll_order_confirm_pay_we_chat, R.id.ll_order_confirm_pay_wallet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_order_confirm_pay_ali:
                // Each row's code is handed back unchanged, and the caller decides what each value
                // means.
                setPayType(10);
                break;
            case R.id.ll_order_confirm_pay_we_chat:
                setPayType(20);
                break;
            case R.id.ll_order_confirm_pay_wallet:
                setPayType(1);
                break;
            default:
                break;
        }
    }

    private void setPayType(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The "type" extra goes to whoever started this activity for a result. Finishing right
        // away closes the picker after a single choice.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onAttachedToWindow() {//窗口宽度铺满屏幕，高度自适应，置于底部
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Changing the params object alone does not affect the attached window; updateViewLayout
        // applies the new values. Zeroing the decor padding lets the content reach the screen
        // edges.
        getWindowManager().updateViewLayout(decorView, lp);
    }
}
