/*
 * An activity shown as a bottom sheet that offers view-details, send and delete actions for a
 * segment or route book. initView reads ids and flags from the launching intent, shows or hides
 * the send and delete buttons, and sets all three labels. Each click method then finishes with a
 * result code the caller reads: 1 for details and 2 for send, both with segmentId, 4 for delete
 * with segmentCode, and RESULT_CANCELED with no data for exit. A touch no view consumes, or the
 * back key, also closes the sheet, and every close uses the same slide-down animation.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * 赛段/路书“更多”弹窗，提供查看详情、下发和删除操作。
 */
public class BBXFitSegmentDialog extends BaseActivity{
    private final static String TAG = "DetailMoreDialog";
    /**
     * Returned with the details and send results.
     */
    private long segmentId;
    /**
     * Returned only with the delete result.
     */
    private long segmentCode;
    private boolean isAdded;
    /**
     * Read from the intent; decides whether the send button is visible.
     */
    private boolean isShowSend;
    /**
     * false:赛段,true:路书
     */
    private boolean isRouteBook;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch no view consumes, such as one outside the buttons, closes the sheet without
        // setting a result, so it reads as canceled.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }
    @BindView(R.id.fitSegment)
    Button fitSegmentButton;
    @BindView(R.id.showSegment)
    Button showSegmentButton;
    @BindView(R.id.fitSegmentDelete)
    Button deleteButton;
    /**
     * 适应屏幕大小
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Together, the zero padding, MATCH_PARENT width and bottom gravity make the window span
        // the full screen width, pinned to the bottom at its content height.
        decorView.setPadding(0,0,0,0);//使宽度满屏
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView.getLayoutParams();
        wl.gravity = Gravity.BOTTOM;
        wl.x = 0;
        // 设置宽度
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager wm = getWindowManager();
        // The changed params take effect only once updateViewLayout hands them to the window
        // manager.
        wm.updateViewLayout(decorView, wl);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {

        initParams();
    }
    private void initParams(){
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Without extras nothing is configured: both ids stay 0 and the buttons keep their layout
        // defaults.
        if(bundle!=null){
            // A missing long extra reads as 0, and a missing flag reads as false, which hides the
            // send and delete buttons.
            segmentId=bundle.getLong("segmentId");
            segmentCode=bundle.getLong("segmentCode");
            isShowSend=bundle.getBoolean("isShowSend",false);
            isRouteBook=bundle.getBoolean("routeBook",false);
            boolean showDelete=bundle.getBoolean("showDelete",false);
            if (isShowSend){
                fitSegmentButton.setVisibility(View.VISIBLE);
            }else{
                fitSegmentButton.setVisibility(View.GONE);
            }
            if (showDelete){
                deleteButton.setVisibility(View.VISIBLE);
            }else {
                deleteButton.setVisibility(View.GONE);
            }
            if (isRouteBook){
                fitSegmentButton.setText("下发路书");
                deleteButton.setText("删除路书");
                showSegmentButton.setText("查看路书详情");
            }else{
                fitSegmentButton.setText("下发赛段");
                deleteButton.setText("删除赛段");
                showSegmentButton.setText("查看赛段详情");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fit_segment_more;
    }
    public void toSegmentInfo(View view){
        Intent intent=new Intent();
        intent.putExtra("segmentId",segmentId);
        // Result 1 asks the caller to show details for segmentId; the caller tells the actions
        // apart by these codes.
        setResult(1,intent);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
    public void toFitSegment(View view){
        Intent intent=new Intent();
        intent.putExtra("segmentId",segmentId);
        // Result 2 asks the caller to send the item with segmentId.
        setResult(2,intent);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
    public void toDeleteSegment(View view){
        Intent intent=new Intent();
        intent.putExtra("segmentCode",segmentCode);
        // Delete returns segmentCode, not segmentId, under result 4.
        setResult(4,intent);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
    /**
     * The cancel result carries no intent data.
     */
    public void ExitClick(View view){
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-down animation and leaves the result at its default,
        // canceled; the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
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

}
