/*
 * Runs an activity as a bottom sheet that reports the user's choice through its result code. When
 * the activity attaches to its window, the window is moved to the bottom edge at full width and
 * content height. Each exit path (create, publish, cancel, back key or a touch that reaches the
 * activity) finishes with the same slide-down animation, so the calling screen can tell the
 * choices apart only by result code.
 */
package com.mibelix.ibike.module.stream.journal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class JournalMoreDialog extends BaseActivity {
    private static final String TAG = "JournalMoreDialog";
    /**
     * Result codes read by the caller: 1 for create and 2 for publish.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_PUBLISH = 2;
    Button createButton;
    Button publishButton;

    /**
     * 视图初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        createButton = (Button) findViewById(R.id.createButton);
        publishButton = (Button) findViewById(R.id.publishButton);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window parameters are adjusted only after attachment, when the decor view already has
        // WindowManager.LayoutParams to cast.
        View decorView = getWindow().getDecorView();
        // Removing the decor view's padding lets the sheet reach the screen edges.
        decorView.setPadding(0, 0, 0, 0);
        // 获取Window的LayoutParams
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed gravity and size to the live window; changing lp alone would not
        // redraw it.
        getWindowManager().updateViewLayout(decorView, lp);
    }

    /**
     * create button click
     * 发表游记
     *
     * @param v
     */
    public void createClick(View v) {
        this.setResult(ACTION_CREATE);
        this.finish();
        // A zero enter animation leaves the screen underneath still, while the sheet slides out
        // downward.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * publish button click
     * 发布
     *
     * @param v
     */
    public void publishClick(View v) {
        this.setResult(ACTION_PUBLISH);
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * exit button callback
     *
     * @param v
     */
    public void ExitClick(View v) {
        // RESULT_CANCELED is distinct from both action codes.
        this.setResult(RESULT_CANCELED);
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 返回键关闭并播放退出动画
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        // After finishing, the event still goes to the base class, whose result is returned.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.journal_more;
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
        // Touch events reach this method only when no child view consumed them. Any such touch
        // dismisses the sheet without setting a result, and returning true marks the event as
        // handled.
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

}
