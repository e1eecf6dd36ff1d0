// Stand-in for WebViewJavascriptBridge for Android (com.gzsll.jsbridge): the WebViewClient that puts
// the page side of the bridge into each page once it has loaded.
package com.gzsll.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {
    protected final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(WVJBWebView.BRIDGE_SCRIPT, null);
    }
}
