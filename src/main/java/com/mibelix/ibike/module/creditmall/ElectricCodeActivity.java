/*
 * Shows the code string from the launching intent's "code" extra in a TextView and lets the user
 * toggle its size by double tapping. Touch-downs are counted in pairs. When the second comes
 * within 1000 ms of the first, the text grows by 30 sp, and the next quick pair shrinks it back.
 * The size lives in a static field, so onDestroy resets it to 50 sp for the next launch. onResume
 * and onPause mark the page start and end with MiStatInterface.
 */
package com.mibelix.ibike.module.creditmall;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * @description:最大码activity
 */

public class ElectricCodeActivity extends BaseActivity {
    private static final String TAG = ElectricCodeActivity.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance and outlives the activity; the toggle moves
     * it between 50 and 80 sp.
     */
    private static long size = 50;//textsize大小
    private TextView electric_code; //最大码textview
    private String verifyCode;//验证码
    private int count = 0; //记录手指点击屏幕的次数
    private int firClick = 0; //第一次点击时间（毫秒）
    private int secClick = 0; //第二次点击时间（毫秒）
    /**
     * 0 means the text is at base size and the next quick double tap enlarges it; 1 means it is
     * enlarged and the next one shrinks it.
     */
    private int flage = 0; //标志手指双击之后的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_code_activity);
        verifyCode = getIntent().getStringExtra("code");
        electric_code = (TextView) findViewById(R.id.electric_code);
        electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        electric_code.setText(verifyCode);
        electric_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    count++;
                    if(count == 1){
                        firClick = (int) System.currentTimeMillis();
                    } else if (count == 2){
                        secClick = (int) System.currentTimeMillis();
                        switch (flage){
                            case 0:
                                // Example: a first tap at 10,000 ms and a second at 10,600 ms
                                // gives 600 < 1000, so size becomes 80 sp and flage becomes 1. A
                                // 1,200 ms gap changes nothing, but the counters still reset, so
                                // that second tap does not start a new pair.
                                if (secClick - firClick < 1000) {
                                    size =  size + 30;
                                    electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
                                    flage = flage + 1;
                                }
                                count = 0;
                                firClick = 0;
                                secClick = 0;
                                break;
                            case 1:
                                if(secClick - firClick < 1000){
                                    size =  size - 30;
                                    electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
                                    flage = flage- 1;
                                }
                                count = 0;
                                firClick = 0;
                                secClick = 0;
                                break;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * back key method
     */
    public void BackClick(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static size so the next instance starts at 50 sp instead of a leftover
        // 80.
        size = 50;
        electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
