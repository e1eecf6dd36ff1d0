package com.mibelix.ibike.module.device.inbike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * Opened by ScanInBikeActivity when the scanned bike computer answers the SID request with data
 * that does not parse: tells the user the serial number could not be read and how to find it on
 * the device, then goes back to the scan.
 */
public class FindSnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_sn);
        findViewById(R.id.find_sn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
