/*
 * Shows a bottom-anchored sheet listing the service terms that apply to a mall item. The terms are
 * chosen by the "ssp", "sds" and "sct" strings passed in the intent. Each term row is made visible
 * only when its code appears in the matching string. The delivery-time row also shows the "sds"
 * text. The finish button, the back key and any touch that no view handles all close the sheet
 * with a slide-down animation.
 */
package com.mibelix.ibike.module.mall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.StringUtil;

public class CreditMallTermDialog extends BaseActivity {
    private static final String TAG = "CreditMallTermDialog";

    LinearLayout term1Layout;
    LinearLayout term2Layout;
    LinearLayout term3Layout;
    LinearLayout term4Layout;
    LinearLayout term5Layout;
    LinearLayout term6Layout;
    LinearLayout term7Layout;

    TextView termContent1;
    TextView termContent2;
    TextView termContent3;
    TextView termContent4;
    TextView termContent5;
    TextView termContent6;
    TextView termContent7;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_mall_term_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String ssp = getIntent().getStringExtra("ssp");
        String sds = getIntent().getStringExtra("sds");
        String sct = getIntent().getStringExtra("sct");
        term1Layout = findViewById(R.id.credit_mall_service_terms_100_layout);
        term2Layout = findViewById(R.id.credit_mall_service_terms_200_layout);
        term3Layout = findViewById(R.id.credit_mall_service_terms_300_layout);
        term4Layout = findViewById(R.id.credit_mall_service_terms_400_layout);
        term5Layout = findViewById(R.id.credit_mall_service_terms_500_layout);
        term6Layout = findViewById(R.id.credit_mall_service_terms_600_layout);
        term7Layout = findViewById(R.id.credit_mall_service_terms_700_layout);

        termContent1 = findViewById(R.id.credit_mall_service_terms_100_content);
        termContent2 = findViewById(R.id.credit_mall_service_terms_200_content);
        termContent3 = findViewById(R.id.credit_mall_service_terms_300_content);
        termContent4 = findViewById(R.id.credit_mall_service_terms_400_content);
        termContent5 = findViewById(R.id.credit_mall_service_terms_500_content);
        termContent6 = findViewById(R.id.credit_mall_service_terms_600_content);
        termContent7 = findViewById(R.id.credit_mall_service_terms_700_content);

        findViewById(R.id.credit_mall_service_finish).setOnClickListener(v -> back());

        // Uses substring matching: an ssp of "100,300" shows rows 1 and 3 and leaves rows 2 and 4
        // as laid out.
        if (!StringUtil.isEmpty(ssp)) {
            if (ssp.contains("100"))
                term1Layout.setVisibility(View.VISIBLE);
            if (ssp.contains("200"))
                term2Layout.setVisibility(View.VISIBLE);
            if (ssp.contains("300"))
                term3Layout.setVisibility(View.VISIBLE);
            if (ssp.contains("400"))
                term4Layout.setVisibility(View.VISIBLE);
        }

        // Any non-empty sds shows row 5, with the sds value placed before the delivery suffix.
        if (!StringUtil.isEmpty(sds)) {
            term5Layout.setVisibility(View.VISIBLE);
            termContent5.setText(sds + "内发货");

        }

        // Also substring matching: "20,10" shows rows 6 and 7, and "10" alone shows only row 7.
        if (!StringUtil.isEmpty(sct)) {
            if (sct.contains("20"))
                term6Layout.setVisibility(View.VISIBLE);
            if (sct.contains("10"))
                term7Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the window is attached, so the decor view's layout params exist. It clears the
     * decor padding and pins the window to the bottom at full width and content height.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final WindowManager m = getWindowManager();
        // 获取对话框当前的参数值
        final View contentView = getWindow().getDecorView();
        // 清除内部padding
        contentView.setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams p = (WindowManager.LayoutParams) contentView.getLayoutParams();
        // 设置位置
        p.gravity = Gravity.BOTTOM;
        // 设置X坐标
        p.x = 0;
        // 设置宽高
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 然后，通知WindowManager更新window
        m.updateViewLayout(contentView, p);
    }

    /**
     * Uses no enter animation and a push_bottom_out exit, so the sheet slides down as it closes.
     */
    private void back() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Closes on the back key; the event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是返回键,直接关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity.onTouchEvent only gets touches that no view consumed, so tapping empty space closes
     * the sheet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        back();
        return true;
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
