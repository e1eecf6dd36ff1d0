// Stand-in for uCrop, lucksiege fork (io.github.lucksiege:ucrop, not served): cropping is not
// available here; the crop screen opens and returns at once as cancelled.
package com.yalantis.ucrop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The crop screen: nothing can be cropped, so it closes at once with RESULT_CANCELED. */
public class UCropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
