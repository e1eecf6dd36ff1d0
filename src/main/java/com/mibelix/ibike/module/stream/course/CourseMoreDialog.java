/*
 * Shows a bottom-anchored action sheet for a course stream and reports the chosen action through
 * setResult before closing. initView reads friendId and subed from the intent extras: delete is
 * visible only when the inherited user's account ID equals friendId, and the favourite button's
 * label and result depend on subed being "Y" or "N". Every way out (a button, back, or a touch the
 * buttons don't handle) finishes with the push_bottom_out exit animation.
 */
package com.mibelix.ibike.module.stream.course;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class CourseMoreDialog extends BaseActivity {

    private static final String TAG = "CourseMoreDialog";
    /**
     * Result codes returned through setResult. Cancel returns RESULT_CANCELED.
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_DELETE = 2;
    /**
     * Sub and un-sub use 7 and 8 while share and delete use 1 and 2, so callers tell the actions
     * apart by these exact values.
     */
    public static final int ACTION_SUB = 7;
    public static final int ACTION_UN_SUB = 8;

    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_sub)
    Button btnSub;

    private String subStr;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras friendId stays 0, so delete is shown only for an account ID of 0.
        long userId = user.getAccountid();
        long friendId = 0;

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            friendId = bundle.getLong("friendId");
            subStr = bundle.getString("subed");
        }
        if (userId == friendId) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        // Any subStr other than "Y" or "N", including a missing extra (null), keeps the layout's
        // default label.
        if ("Y".equals(subStr)) {
            btnSub.setText("取消收藏");
        } else if ("N".equals(subStr)) {
            btnSub.setText("收藏记录");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_dialog_more;
    }

    /**
     * Layout params exist only once the decor view is attached, so padding is cleared here and the
     * window is pinned to the bottom, full width, with a content-sized height.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the exit animation and still passes the key to super, whose default back
        // handling may call finish again.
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

    /**
     * Reached only by touches that no child view consumes, so these close the sheet without a
     * result and it ends as RESULT_CANCELED.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    @OnClick({R.id.btn_share, R.id.btn_delete, R.id.btn_cancel, R.id.btn_sub})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                setResult(ACTION_SHARE);
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.btn_delete:
                setResult(ACTION_DELETE);
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.btn_sub:
                // When subStr is neither "Y" nor "N" nothing is set, so the activity closes with
                // its default RESULT_CANCELED.
                if ("Y".equals(subStr)) {
                    setResult(ACTION_UN_SUB);
                } else if ("N".equals(subStr)) {
                    setResult(ACTION_SUB);
                }

                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }
}
