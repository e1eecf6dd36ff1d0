/*
 * Activity styled as a bottom sheet with upload and exit buttons. It returns RESULT_OK for upload
 * and RESULT_CANCELED for exit to the activity that started it, then closes with a slide-down
 * animation. Back presses and touches that no view consumes also close it without setting a
 * result, so the caller gets the default RESULT_CANCELED.
 */
package com.mibelix.ibike.module.team.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class TeamAlbumMoreDialog extends BaseActivity {
    private static final String TAG = "TeamAlbumMoreDialog";

    @Override
    protected void initView(Bundle savedInstanceState) {
        Button btnUploadAlbum = findViewById(R.id.btn_upload_album);
        Button btnExit = findViewById(R.id.btn_exit);

        btnUploadAlbum.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
            // Called after finish so the slide-down replaces the default close animation; 0 means
            // no enter animation for the activity underneath.
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

        btnExit.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window is attached. It removes the decor padding and pins the window to
        // the bottom at full width and content height, which gives the sheet look.
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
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
        // Receives touches that no view in the window consumed, such as taps outside the buttons,
        // and closes the sheet.
        finishActivity();
        return true;
    }

    private void finishActivity() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_team_album_more;
    }
}
