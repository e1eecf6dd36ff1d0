/*
 * Shows a preview of the image whose path arrives in the "imagePath" extra and sends the user's
 * choice back as the result code. RESULT_OK means use the image, and one of two other codes asks
 * to retake or reselect. The "takePhoto" extra picks both the button label and which of those two
 * codes is sent.
 */
package com.mibelix.ibike.base.component.image;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class ScanImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0x3E8 (1000) and 0x3E9 (1001) differ from RESULT_OK and RESULT_CANCELED, so the caller can
     * tell a reselect request from a retake.
     */
    private static final int CODE_RESULT_AGAIN_ALBUM = 0x3E8;

    private static final int CODE_RESULT_AGAIN_CAMERA = 0x3E9;
    ImageView scanView;
    TextView againView;
    TextView useView;
    String imagePath = null;
    boolean takePhoto = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both extras are read before the views are set up, because initView uses them for the
        // label and the image.
        imagePath = getIntent().getStringExtra("imagePath");
        takePhoto = getIntent().getBooleanExtra("takePhoto", false);
        initView();
    }

    private void initView() {
        scanView = (ImageView) findViewById(R.id.scan_image_view);
        againView = (TextView) findViewById(R.id.scan_image_again);
        useView = (TextView) findViewById(R.id.scan_image_use);
        if (takePhoto) {
            againView.setText("重拍");
        } else {
            againView.setText("重选");
        }
        againView.setOnClickListener(this);
        useView.setOnClickListener(this);
        GlideUtil.loadImageViewDefaultOption(this, imagePath, scanView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_image_again:
                againClick();
                break;
            case R.id.scan_image_use:
                useClick();
                break;
        }
    }

    private void againClick() {
        if (takePhoto) {
            setResult(CODE_RESULT_AGAIN_CAMERA);
            finish();
            return;
        }
        setResult(CODE_RESULT_AGAIN_ALBUM);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is treated as "again", so the caller gets a retake or reselect code rather
        // than RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            againClick();
        return super.onKeyDown(keyCode, event);
    }

    private void useClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_image;
    }
}
