/*
 * Shows the transactions web page inside the shared web-view base with the right button hidden,
 * and takes over back handling. Both the hardware back key and back() step back through the web
 * history. The activity finishes instead when the page is an error page, has no history, or its
 * hash route is one of the listed competition or activity routes. The page reloads on every
 * resume, and on destroy the "type" entry in the "MyUser" preferences is overwritten with an empty
 * string.
 */
package com.mibelix.ibike.module.stream.record.blackbeans;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.base.BaseWebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

public class BlackBeans_detail_Activity extends BaseWebViewActivity {
    public static String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "simplePage/bean/transactions";

    private QMUIPopup mNormalPopup;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setRightButtonVisibility(View.GONE);
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void moreItemClick() {
        ToastUtils.showToast("暂无");
    }


    @Override
    protected void back() {

        LogUtil.e("Url",wvjbWebView.getUrl());
        // Stepping back inside the web view needs a current url that is not an error page and some
        // history; otherwise the screen closes.
        if (wvjbWebView != null && wvjbWebView.getUrl() != null && !wvjbWebView.getUrl().contains("error.html") && wvjbWebView.canGoBack()) {
            // A true result means the current route is one of the listed ones, so the whole
            // activity closes instead of stepping back.
            if (!goback()) {
                wvjbWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }
    /**
     * Looks only at the text between the first '#' and any second one, and matches it exactly. For
     * example, a url ending in "#/activity/activity-detail" yields true. A url ending in
     * "#/activity/activity-detail?id=3", or one with no '#', yields false.
     */
    private boolean goback(){
        String[] s = wvjbWebView.getUrl().split("#");
        if(s.length > 1){
            switch (s[1]){
                case "/competition/competition-detail":
                    return true;
                case "/competition/competition-enrollTable":
                    return true;
                case "/competition/competition-comments":
                    return true;
                case "/activity/activity-comments":
                    return true;
                case "/activity/activity-detail":
                    return true;
                case "/activity/activity-enrollTable":
                    return true;
                default:
                    return false;
            }

        }else {
            return false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here so the system default of finishing the activity does
        // not bypass back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvjbWebView.onResume();
        // Reloading on each resume refreshes the page content after returning from another screen.
        wvjbWebView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvjbWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether back() finished the activity or the system did.
        SPUtils.getInstance("MyUser").put("type","");
    }
}
