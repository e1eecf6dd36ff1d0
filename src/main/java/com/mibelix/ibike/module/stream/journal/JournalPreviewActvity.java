/*
 * Shows a web preview of the journal named by the "journalId" extra and publishes it when the top
 * bar's right button is tapped. initParam reads the extras, initView builds the preview URL and
 * the publishing service, and initData sets the web clients, applies the WebView settings and
 * loads the page. The service reports back through MyHandler, which passes the reply string to
 * handData. When publishing succeeds, handData opens a screen chosen by the "from" extra, then
 * deletes local shared images and finishes the activity. onDestroy empties the WebView, detaches
 * it and destroys it.
 */
package com.mibelix.ibike.module.stream.journal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.stream.StreamConstant;
import com.mibelix.ibike.module.stream.journal.service.JournalService;
import com.mibelix.ibike.module.stream.journal.service.impl.JournalServiceImpl;
import com.mibelix.ibike.module.stream.record.ui.RecordFriendActivity;
import com.mibelix.ibike.module.user.PersonJournalActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.MyProgressbar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

//游记预览
public class JournalPreviewActvity extends BaseActivity {

    private static final String TAG = "JournalPreviewActvity";
    LinearLayout content;
    WVJBWebView wvjbWebView;
    private MyProgressbar mBar;
    private BikeTopBar topBar;
    private String from;

    /**
     * Stays 0 when the intent has no extras, so the preview URL then ends in "0/preview".
     */
    long journalId = 0;

    ArrayList<String> imgPaths = null; //编辑游记提交的图片
    JournalService journalService;
    String url;
    /**
     * Built during field initialisation, so it exists before initView hands it to
     * JournalServiceImpl. Publish replies come back through it.
     */
    MyHandler myHandler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_journal_preview_actvity;
    }

    @Override
    protected void initParam() {
        // getLong gives 0 and getStringArrayList and getString give null for missing keys. A null
        // "from" means no screen is opened after a successful publish.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            journalId = bundle.getLong("journalId");
            imgPaths = bundle.getStringArrayList("imgPaths");
            from = bundle.getString("from");
        }
        // Called after the fields are set, so the base class already sees the extras that were
        // read.
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        content = (LinearLayout) findViewById(R.id.webview_content);
        wvjbWebView = (WVJBWebView) findViewById(R.id.journal_webView);
        mBar =findViewById(R.id.webview_progressBar);
        mBar.setVisibility(View.VISIBLE);
        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        // The service gets the handler, and its results arrive later as Messages rather than as
        // return values.
        journalService = new JournalServiceImpl(this,myHandler);

        // Example: journalId 42 gives "<site>42/preview". If the https site matches the host marker
        // and has no query yet, "?ticket=<token>&sm=0" is added. An existing "?" leaves the URL as is.
        url = BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journalId + "/preview";
        if(url.contains("blackbirdsport") && URLUtil.isHttpsUrl(url)){
            UserServiceImpl user = new UserServiceImpl(this);
            User user_ = user.getCurrentUser();
            if(!url.contains("?")){
                StringBuffer sb = new StringBuffer()
                        .append("?").append("ticket=").append(user_.getToken()).append("&sm=0");
                url = url + sb.toString();
            }
        }
        // The view argument is never read by publishJournal, so null is passed.
        topBar.setOnTopBarRightClickListener(v -> {

                publishJournal(null);
        });
    }

    @Override
    protected void initData() {
        // Both clients are set before initWebSet calls loadUrl, so progress and errors of the
        // first load go through them.
        wvjbWebView.setWebChromeClient(new CustomWebChromeClient());
        wvjbWebView.setWebViewClient(new CustomWebViewClient(wvjbWebView));
        initWebSet();
    }

    private void initWebSet() {
        WebSettings webSettings = wvjbWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Standard HTTP caching rules decide whether a cached copy is still fresh.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setLoadsImagesAutomatically(true);
        // A secure page is not allowed to load any plain-http sub-resource.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        String useAgent = webSettings.getUserAgentString();
        // Example: a stock agent "X" becomes "X;Blackbird/<version>", which lets the page identify
        // the app.
        webSettings.setUserAgentString(useAgent + ";" + "Blackbird/" + Constants.getVERSION());

        wvjbWebView.loadUrl(url);
    }

    public void btnBackClick(View view) {
        finish();
    }

    //发布游记
    public void publishJournal(View view) {
        // The dialog stays open until handData or the null-reply branch of MyHandler closes it.
        showCustomLoadingDialog("正在发布");
         journalService.publishJournal(journalId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvjbWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvjbWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wvjbWebView != null) {
            // Blank content stops the current page before teardown. The view is removed from its
            // parent before destroy, and the field is set to null so this block cannot run twice.
            wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvjbWebView.clearHistory();
            content.removeView(wvjbWebView);
            wvjbWebView.destroy();
            wvjbWebView = null;
        }
        super.onDestroy();
    }

    /**
     * WVJBWebViewClient handles the JS bridge traffic, so each override calls super to keep that
     * handling.
     */
    private  class CustomWebViewClient extends WVJBWebViewClient {

        private CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("url", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // initWebSet already turns image loading on, so this branch only matters if the
            // setting was turned off later.
            if (!wvjbWebView.getSettings().getLoadsImagesAutomatically()) {
                wvjbWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        /**
         * A load error of the main page replaces the view with the bundled error page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors from sub-resources such as images are ignored. A null request counts as a
            // main-frame error.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            view.loadUrl("file:///android_asset/error.html");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mBar.setProgress(newProgress);
            // At 100 the bar hides. A later load that reports less than 100 shows it again.
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
            } else if (mBar.getVisibility() == View.GONE) {
                mBar.setVisibility(View.VISIBLE);
            }
        }

        public  boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        }

    }

    /**
     * Expects JSON with "status" and "func". A missing key throws, and the exception is caught and
     * logged. The dialog is closed first, whatever the result. Replies whose func is not
     * publishJournal change nothing else.
     */
    private void handData(String data) {
        closeCustomLoadingDialog();
        try {
            JSONObject jsonObj = new JSONObject(data);
            String status = jsonObj.getString("status");
            String func = jsonObj.getString("func");
            if ("publishJournal".equals(func)) {
                if ("ok".equals(status)) {
                    showShortToast("发布成功");
                    ShareUtils.clearJournal(this);
                    StreamConstant.streamUpdate = true;
                    // "stream" reopens RecordFriendActivity with CLEAR_TOP. "journal" opens
                    // PersonJournalActivity with CLEAR_TOP. "journalList" first closes
                    // JournalCreateActivity, then starts PersonJournalActivity with no flags. Any
                    // other value opens nothing.
                    if ("stream".equals(from)) {
                        Intent intent = new Intent(JournalPreviewActvity.this, RecordFriendActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if ("journal".equals(from) || "journalList".equals(from)) {
                        Intent intent = new Intent(JournalPreviewActvity.this, PersonJournalActivity.class);
                        if ("journalList".equals(from)) {
                            destroyActivity("JournalCreateActivity");
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("accountId", user.getAccountid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // Posted to the handler, so image deletion and finish run on a later loop
                    // pass, after this message's handling has returned.
                    myHandler.post(() -> {
                        toDeleteImage();
                        finish();
                    });
                } else {
                    showShortToast("发布失败");
                }
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "parse event info error!", e);
        }
    }

    /**
     * Holds the activity only weakly, so queued replies do not keep a closed screen in memory. It
     * is created on the thread that builds the activity and uses that thread's looper.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<JournalPreviewActvity> mWeakReference;

        public MyHandler(JournalPreviewActvity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JournalPreviewActvity mActivity = mWeakReference.get();
            // Replies that arrive after the screen is finishing or destroyed are dropped without
            // touching the UI.
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                // 引用空了
                return;
            }
            // msg.obj is cast to String. A null value is treated as a service failure and shows
            // service_error.
            String data = (String) msg.obj;
            if (data == null) {
                mActivity.closeCustomLoadingDialog();
                Toast.makeText(mActivity,R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handData(data);
        }
    }

    private void toDeleteImage() {
        if (imgPaths == null || imgPaths.size() <= 0) {
            return;
        }
        for (int i = 0; i < imgPaths.size(); i++) {
            if (!StringUtil.isEmpty(imgPaths.get(i))) {
                if (imgPaths.get(i).contains("http://")) {
                    continue;
                }
                if (!imgPaths.get(i).contains("/blackbird/share/")) {
                    continue;
                }
                File file = new File(imgPaths.get(i));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
