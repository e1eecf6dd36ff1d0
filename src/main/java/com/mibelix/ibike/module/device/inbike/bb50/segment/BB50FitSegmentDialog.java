/*
 * Shows a bottom-anchored action sheet for one segment or route book and reports the user's choice
 * to the activity that started it through the result code. initParams reads the ids and display
 * flags from the launch extras once the buttons are bound. Each button handler then sets a result,
 * finishes and plays the slide-out animation. The codes are 1 to view details and 2 to send, both
 * carrying segmentId, 4 to delete, carrying segmentCode, and RESULT_CANCELED for the cancel
 * button. Back and touch dismissal finish without setting a result, which the platform reports to
 * the caller as RESULT_CANCELED.
 */
package com.mibelix.ibike.module.device.inbike.bb50.segment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class BB50FitSegmentDialog extends BaseActivity {
    @BindView(R.id.fitSegment)
    Button fitSegmentButton;
    @BindView(R.id.showSegment)
    Button showSegmentButton;
    @BindView(R.id.fitSegmentDelete)
    Button deleteButton;
    /**
     * Both ids stay 0 when the extras are missing or lack the key, so a caller must supply them
     * for the returned values to mean anything.
     */
    private long segmentId;
    private long segmentCode;
    private boolean isShowSend;
    private boolean isRouteBook;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initParams();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the buttons keep the visibility and labels defined in the layout.
        if(bundle == null){
            return;
        }
        segmentId = bundle.getLong("segmentId");
        segmentCode = bundle.getLong("segmentCode");
        isShowSend = bundle.getBoolean("isShowSend", false);
        isRouteBook = bundle.getBoolean("routeBook",false);
        boolean showDeleteOption = bundle.getBoolean("showDelete",false);
        // Only the send and delete buttons are toggled; the details button stays as laid out.
        fitSegmentButton.setVisibility(isShowSend ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(showDeleteOption ? View.VISIBLE : View.GONE);
        // The route book flag changes only the three labels; the result codes and extras sent back
        // are the same either way.
        if(isRouteBook){
            fitSegmentButton.setText("下发路书");
            deleteButton.setText("删除路书");
            showSegmentButton.setText("查看路书详情");
        } else {
            fitSegmentButton.setText("下发赛段");
            deleteButton.setText("删除赛段");
            showSegmentButton.setText("查看赛段详情");
        }
    }

    /**
     * 设置对话框的各个属性
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        // Clearing the decor padding and using a MATCH_PARENT width lets the sheet span the full
        // width at the bottom instead of sitting as an inset dialog.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    public void toSegmentInfo(View view) {
        // Result code 1 asks the caller to open the details for segmentId; the caller must check
        // for the same number.
        setResult(1, new Intent().putExtra("segmentId", segmentId));
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void toFitSegment(View view) {
        setResult(2, new Intent().putExtra("segmentId", segmentId));
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void toDeleteSegment(View view) {
        // 删除赛段
        setResult(4, new Intent().putExtra("segmentCode", segmentCode));
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }


    /**
     * 取消
     */
    public void ExitClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fit_segment_more;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击窗口外部区域可关闭该对话框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself closes the sheet and consumes the event, with
        // no result set.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }
}
