/*
 * Shows the credit mall's service terms as a full-width window pinned to the bottom, making
 * visible only the term rows picked by three intent extras. "ssp" is searched for the codes 100 to
 * 400 and "sds" fills the delivery-time row. "sct" is searched for 20 and 10. The finish button,
 * the back key and any touch the child views don't consume all close it with a slide-to-bottom
 * exit animation.
 */
package com.mibelix.ibike.module.creditmall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.util.StringUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 积分商城服务条款弹出dialog
 */
public class CreditMallTermDialog extends BaseActivity {
    private static final String TAG = CreditMallTermDialog.class.getSimpleName();

    LinearLayout term1Layout, term2Layout, term3Layout, term4Layout, term5Layout, term6Layout, term7Layout;
    TextView termContent1, termContent2, termContent3, termContent4, termContent5, termContent6, termContent7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_mall_term_dialog);
        // Any extra may be absent; rows are only ever made visible here, never hidden, so their
        // first visibility comes from the layout.
        String ssp = getIntent().getStringExtra("ssp");
        // 发货时限
        String sds = getIntent().getStringExtra("sds");
        String sct = getIntent().getStringExtra("sct");

        term1Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_100_layout);
        term2Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_200_layout);
        term3Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_300_layout);
        term4Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_400_layout);
        term5Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_500_layout);
        term6Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_600_layout);
        term7Layout = (LinearLayout) findViewById(R.id.credit_mall_service_terms_700_layout);
        termContent1 = (TextView) findViewById(R.id.credit_mall_service_terms_100_content);
        termContent2 = (TextView) findViewById(R.id.credit_mall_service_terms_200_content);
        termContent3 = (TextView) findViewById(R.id.credit_mall_service_terms_300_content);
        termContent4 = (TextView) findViewById(R.id.credit_mall_service_terms_400_content);
        termContent5 = (TextView) findViewById(R.id.credit_mall_service_terms_500_content);
        termContent6 = (TextView) findViewById(R.id.credit_mall_service_terms_600_content);
        termContent7 = (TextView) findViewById(R.id.credit_mall_service_terms_700_content);
        Button button = (Button) findViewById(R.id.credit_mall_service_finish);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // 按包含的条款编号显示对应条款
        if (!StringUtil.isEmpty(ssp)) {
            // Substring match: "100,300" shows rows 1 and 3, and any text holding "100" counts.
            if (ssp.contains("100")) {
                term1Layout.setVisibility(View.VISIBLE);
            }
            if (ssp.contains("200")) {
                term2Layout.setVisibility(View.VISIBLE);
            }
            if (ssp.contains("300")) {
                term3Layout.setVisibility(View.VISIBLE);
            }
            if (ssp.contains("400")) {
                term4Layout.setVisibility(View.VISIBLE);
            }
        }

        if (!StringUtil.isEmpty(sds)) {
            term5Layout.setVisibility(View.VISIBLE);
            // For example, an sds of "48小时" gives "48小时内发货".
            termContent5.setText(sds + "内发货");
        }

        if (!StringUtil.isEmpty(sct)) {
            // Also a substring match: "10,20" shows rows 6 and 7.
            if (sct.contains("20")) {
                term6Layout.setVisibility(View.VISIBLE);
            }
            if (sct.contains("10")) {
                term7Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs once the window exists; removes the decor padding and pins the window to the bottom at
     * full width and content height.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;

        //让宽度充满父布局
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置相应的高度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(view, lp);
    }

    /**
     * 点击完成按键返回
     */
    private void back() {
        // The exit animation slides out to the bottom with no enter animation for the screen
        // beneath.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs back() for the exit animation, then super still handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-statistics start and end are paired across onResume and onPause under TAG.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child view consumed, so a tap outside the term content
        // closes it; returning true marks the event handled.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }
}
