package com.mibelix.ibike.ui.widgets.mall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The commodity description page's client: once the page is loaded, a tap on any of its pictures
 * is passed to the "imagelistener" JavaScript interface (MallJavascriptInterface.openImage).
 */
public class MallWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl("javascript:(function(){"
                + "var imgs = document.getElementsByTagName('img');"
                + "for (var i = 0; i < imgs.length; i++) {"
                + "  imgs[i].onclick = function() { window.imagelistener.openImage(this.src); };"
                + "}})()");
    }
}
