/*
 * A bottom-sheet activity that lists actions for a journal. Each action button finishes it with
 * one ACTION_* constant as the result code, and JournalDetailActivity reads that code in
 * onActivityResult. The "isSelf" and "isSub" extras decide whether edit and delete are shown and
 * whether the favourite button offers to add or remove. The back key, a touch outside the buttons,
 * or ExitClick closes it without an action.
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

public class JournalDetailMoreDialog extends BaseActivity {
    private static final String TAG = "JournalDetailMoreDialog";

    /**
     * These result codes are distinct and start at 1, so none of them equals RESULT_OK (-1) or
     * RESULT_CANCELED (0).
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_EDIT = 3;
    public static final int ACTION_SUB = 4;
    public static final int ACTION_UNSUB = 5;
    /**
     * 刷新页面
     */
    public static final int ACTION_REFRESH = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.journal_detail_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boolean isSelf = getIntent().getBooleanExtra("isSelf", false);
        boolean isSub = getIntent().getBooleanExtra("isSub", false);
        Button shareBtn = (Button) findViewById(R.id.shareBtn);
        Button refreshBtn = (Button) findViewById(R.id.btn_refresh);

        Button editBtn = (Button) findViewById(R.id.editBtn);
        Button deleteBtn = (Button) findViewById(R.id.deleteBtn);
        Button subBtn = (Button) findViewById(R.id.subBtn);

        shareBtn.setOnClickListener((v) -> {
            // Each button sets its code, finishes, and then plays only a slide-out exit, with no
            // enter animation for the screen below.
            setResult(ACTION_SHARE);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

        editBtn.setOnClickListener((v) -> {
            setResult(ACTION_EDIT);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

        deleteBtn.setOnClickListener((v) -> {
            setResult(ACTION_DELETE);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

        subBtn.setOnClickListener((v) -> {
            // The code depends on isSub as it was when the dialog opened.
            if (isSub) {
                setResult(ACTION_UNSUB);
            } else {
                setResult(ACTION_SUB);
            }
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

        refreshBtn.setOnClickListener((v) -> {
            setResult(ACTION_REFRESH);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
        // Non-owners never see edit or delete, so ACTION_EDIT and ACTION_DELETE only come from the
        // journal's owner.
        if (!isSelf) {
            editBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }
        if (isSub) {
            subBtn.setText("取消收藏");
        } else {
            subBtn.setText("收藏");
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes the decor padding and pins the window to the bottom, full width and as tall as
        // its content, so the activity appears as a sheet.
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
                .getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(view, lp);
    }

    public void ExitClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes without setting a result, so the caller gets the default RESULT_CANCELED and
        // takes no action.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a button closes the sheet without a result.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }
}
