/*
 * Shows a verification code passed as the "code" extra in large text. A double tap toggles the
 * text between 50sp and 80sp. Taps are counted on ACTION_DOWN, and the time gap between the first
 * and second tap decides whether the size changes. flage records which of the two sizes is
 * showing.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class ElectricCodeActivity extends BaseActivity {
    private TextView electric_code;
    private String verifyCode;
    /**
     * Static, so the size is shared by all instances; onDestroy puts it back to 50 for the next
     * launch.
     */
    private static long size = 50;
    private static final String TAG = "ElectricCodeActivity";
    private int count = 0;
    private int firClick = 0;
    private int secClick = 0;
    /**
     * 0 means normal size and 1 means enlarged; each accepted double tap flips it.
     */
    private int flage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.electric_code_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        verifyCode = intent.getStringExtra("code");
            electric_code = (TextView) findViewById(R.id.electric_code);
            electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
            electric_code.setText(verifyCode);
            // 双击放大或还原文字
            electric_code.setOnTouchListener((view, event) -> {
                // After every second tap the counters reset, whether or not the gap was under 1000
                // ms. Taps at t and t+400 grow the text 50→80 and set flage to 1; the next fast
                // pair returns it to 50. A pair 1500 ms apart changes nothing and starts counting
                // again.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    count++;
                    if(count == 1){
                        firClick = (int) System.currentTimeMillis();
                    }else if(count == 2){
                        secClick = (int) System.currentTimeMillis();
                        switch (flage){
                            case 0:
                                if(secClick - firClick < 1000){
                                    size += 30;
                                    electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
                                    flage++;
                                }
                                count = 0;
                                firClick = 0;
                                secClick = 0;
                                break;

                            case 1:
                                if(secClick - firClick < 1000){
                                    size = size -30;
                                    electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
                                    flage--;
                                }
                                count = 0;
                                firClick = 0;
                                secClick = 0;
                                break;

                            case 2:
                                break;
                        }
                    }
                }
                // Returns false so the touch is not consumed and the view's normal handling still
                // runs.
                return false;
            });
    }

    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the shared static size so the next screen opens at 50sp.
        size = 50;
        electric_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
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
