/*
 * Bottom-anchored action sheet for an event's detail page. Each button finishes the activity with
 * its own result code, which the caller reads from the result. The extras isLeader, canUpdate and
 * costFen decide whether the update and settlement buttons appear. onAttachedToWindow stretches
 * the window to full width at the bottom of the screen. The back key and touches that no child
 * view consumed close the sheet without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.mibelix.ibike.module.event;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * 活动详情更多操作弹框,样式如同弹出对话框
 */
public class EventDetailMoreDialog extends BaseActivity {

    /**
     * These codes are passed as the resultCode itself. The values 1 to 4 do not clash with
     * RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_UPDATE = 2;
    public static final int ACTION_SETTLEMENT = 3;
    public static final int ACTION_REFRESH = 4; //刷新页面
    private static final String TAG = "JournalDetailMoreDialog";

    @Override
    protected int getLayoutId() {
        return R.layout.event_detail_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle b = this.getIntent().getExtras();
        boolean isLeader = false;
        boolean canUpdate = false;
        // The -1 survives only when there are no extras. With a bundle but no key, getLong gives
        // 0. Both cases hide the settlement button.
        long costFen = -1;//费用金额,-1为不设置费用
        if (b != null) {
            isLeader = b.getBoolean("isLeader");
            canUpdate = b.getBoolean("canUpdate");
            costFen = b.getLong("costFen");
        }
        Button shareBtn = findViewById(R.id.btn_share);
        Button refreshBtn = findViewById(R.id.btn_refresh);
        Button updateBtn = findViewById(R.id.btn_update);
        Button settlementBtn = findViewById(R.id.btn_settlement);
        Button cancelBtn = findViewById(R.id.btn_cancel);

        // Settlement needs both a leader and a positive cost. Update needs both a leader and
        // canUpdate.
        if (isLeader && costFen > 0) {
            settlementBtn.setVisibility(View.VISIBLE);
        } else {
            settlementBtn.setVisibility(View.GONE);
        }
        if (isLeader && canUpdate) {
            updateBtn.setVisibility(View.VISIBLE);
        } else {
            updateBtn.setVisibility(View.GONE);
        }

        // setResult must come before finish for the code to reach the caller.
        // overridePendingTransition after finish replaces the exit animation with a slide to the
        // bottom.
        shareBtn.setOnClickListener((View v) -> {
            EventDetailMoreDialog.this.setResult(ACTION_SHARE);
            EventDetailMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
        updateBtn.setOnClickListener((View v) -> {
            EventDetailMoreDialog.this.setResult(ACTION_UPDATE);
            EventDetailMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
        settlementBtn.setOnClickListener((View v) -> {
            EventDetailMoreDialog.this.setResult(ACTION_SETTLEMENT);
            EventDetailMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
        cancelBtn.setOnClickListener((View v) -> {
            EventDetailMoreDialog.this.setResult(RESULT_CANCELED);
            EventDetailMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
        refreshBtn.setOnClickListener((View v) -> {
            EventDetailMoreDialog.this.setResult(ACTION_REFRESH);
            EventDetailMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

    }

    /**
     * The decor view's layout params are window params only once the view is attached, so they are
     * changed here. updateViewLayout then applies them.
     */
    @Override//位置移动底部
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        //获取Window对象
        Window window = getWindow();
        //获取根View,这样设置是外边框靠边
        View view = window.getDecorView();
        //设置padding = 0，让内容靠边
        view.setPadding(0, 0, 0, 0);
        //获取Window对象的参数
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) view.getLayoutParams();
        //分别是对齐的方向 距离左边的横坐标 宽度 高度
        wl.gravity = Gravity.BOTTOM;
        wl.x = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager wm = getWindowManager();
        //使设置的View生效
        wm.updateViewLayout(view, wl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes without setResult, so the caller sees RESULT_CANCELED. The key is still passed
        // on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only touches that no button consumed arrive here, so tapping the empty area dismisses the
     * sheet as a cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }


}
