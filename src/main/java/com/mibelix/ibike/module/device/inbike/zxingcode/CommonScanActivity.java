package com.mibelix.ibike.module.device.inbike.zxingcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.zxing.ScanListener;
import com.mibelix.ibike.zxing.ScanManager;

/**
 * Scans the QR code on a bike computer and hands its serial number back to the bind screen that
 * started it for a result, as the extra "sn".
 */
public class CommonScanActivity extends BaseActivity implements ScanListener {

    private ScanManager scanManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scanManager = new ScanManager(this, (SurfaceView) findViewById(R.id.capture_preview),
                findViewById(R.id.capture_container), findViewById(R.id.capture_crop_view),
                (ImageView) findViewById(R.id.capture_scan_line), ScanManager.QRCODE_MODE, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanManager.onDestroy();
    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtra("sn", rawResult.getText().trim()));
        finish();
    }

    @Override
    public void scanError(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        finish();
    }
}
