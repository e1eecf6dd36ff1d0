package com.mibelix.ibike.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * The web page's more menu, shown as a dialog: refresh, share (only when the caller's "isShare"
 * is true) and cancel. It finishes with RESULT_REFRESH or RESULT_SHARE, or cancelled.
 */
public class WebViewlMoreDialog extends Activity implements View.OnClickListener {

    public static final String EXTRA_IS_SHARE = "isShare";
    public static final int RESULT_REFRESH = 1;
    public static final int RESULT_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_more_dialog);
        View share = findViewById(R.id.webview_more_share);
        share.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_SHARE, false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(this);
        findViewById(R.id.webview_more_refresh).setOnClickListener(this);
        findViewById(R.id.webview_more_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.webview_more_refresh) {
            setResult(RESULT_REFRESH);
        } else if (id == R.id.webview_more_share) {
            setResult(RESULT_SHARE);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
