/*
 * Shows a web page in the shared web view screen with its top bar hidden. A JavaScript bridge
 * handler named "closeWebView" lets the page finish the activity. A loading dialog opens only when
 * the first page starts and closes when any page finishes or fails. Before destruction a helper
 * clears input method references to the activity.
 */
package com.mibelix.ibike.module.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.base.BaseWebViewActivity;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LogUtil;

public class PlatformWebViewActivity extends BaseWebViewActivity {

    /**
     * Stays true only until the first page start, so later navigations inside the web view open no
     * dialog.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the inherited wvjbWebView is used only once the base setup
        // is done.
        registerPlatformHandler();
        setTopLayoutvisibility(View.GONE);
    }

    private void registerPlatformHandler() {
        // The page's data is only logged and the bridge callback is never invoked; the activity
        // simply finishes.
        wvjbWebView.registerHandler("closeWebView", (data, callback) -> {
            LogUtil.e("closeWebView", data+"");
            finish();
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still intact.
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void subPageStarted(String url) {
        super.subPageStarted(url);

        if (firstLoad) {
            firstLoad = false;
            showCustomLoadingDialog("正在加载");
        }
    }


    @Override
    protected void subPageFinished() {
        super.subPageFinished();

        // Closing here and on error makes sure the dialog opened for the first page does not stay
        // up when loading ends either way.
        closeCustomLoadingDialog();
    }

    @Override
    protected void subReceivedError() {
        super.subReceivedError();
        closeCustomLoadingDialog();
    }

}
