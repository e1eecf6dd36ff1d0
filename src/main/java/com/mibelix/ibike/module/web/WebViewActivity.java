package com.mibelix.ibike.module.web;

import android.content.Intent;

import com.mibelix.ibike.base.BaseWebViewActivity;
import com.mibelix.ibike.util.StringUtil;

/**
 * The app's general web page: opens the intent's "url" under its "title" (BaseWebViewActivity
 * loads both and serves the page's bridge handlers). The top bar's more button opens
 * WebViewlMoreDialog, whose result refreshes (1) or shares (2) the page.
 */
public class WebViewActivity extends BaseWebViewActivity {

    private static final int MORE_REQUEST = 7;

    @Override
    protected void moreItemClick() {
        Intent intent = new Intent(this, WebViewlMoreDialog.class);
        intent.putExtra(WebViewlMoreDialog.EXTRA_IS_SHARE, !StringUtil.isEmpty(shareLink));
        startActivityForResult(intent, MORE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MORE_REQUEST) {
            if (resultCode == WebViewlMoreDialog.RESULT_REFRESH) {
                reFreshWebView();
            } else if (resultCode == WebViewlMoreDialog.RESULT_SHARE) {
                shareWebViewInfo();
            }
        }
    }
}
