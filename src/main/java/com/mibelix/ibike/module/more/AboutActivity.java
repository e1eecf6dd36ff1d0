/*
 * An about screen that shows the app version and website address and offers four tools: clearing
 * three local cache folders plus WebView data, checking for an update, recovering one day's ride
 * records from local record and track files, and, in debug builds only, FIT parsing and FIT-to-XML
 * conversion. Each onResume measures the folders on a background thread and fills the File fields
 * that the clear-cache click handler later checks. The checked flags from the choice dialog then
 * decide what toDeleteCache removes. Record recovery runs from a date picker through checkRecord
 * and preUploadRecord, and its results come back through the upload listener registered in
 * initView.
 */
package com.mibelix.ibike.module.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeParseStatus;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.more.helper.FindRecordHelper;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.update.UpdateManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ConvertFitFileToRecordFile;
import com.mibelix.ibike.util.DataCleanManager;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.CustomMultiChoiceDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于黑鸟
 */
public class AboutActivity extends BaseActivity {
    /**
     * Log tag built from the class's canonical name.
     */
    private static final String TAG = AboutActivity.class.getCanonicalName();
    private TextView tvServiceItem;
    private TextView tvPrivacy;

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    private TextView currentVersionTextView;
    private TextView statusView;

    /**
     * 黑鸟官方微信号
     */
    private TextView wx_code_textview;

    /**
     * The handler has two jobs: it is the reply target passed to checkUpdate, and it is the
     * main-thread queue used to post the date-picker result and the delayed record recheck.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Kept as a field so that PositiveClickListener can read the checked items after the user
     * presses the confirm button.
     */
    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;

    private RelativeLayout cleanCacheLayout;

    private TextView cleanTextView;

    /**
     * Shown while the cache is being deleted, and cancelled on the UI thread once deletion ends.
     */
    ProgressDialog progressDialog;

    /**
     * Per-folder sizes filled by getCacheNum, formatted by DataCleanManager and shown beside each
     * item in the choice dialog. A size is only overwritten when its folder exists and can be
     * measured.
     */
    long cacheSize = 0, recordsize = 0, shareSize = 0;// 图片缓存,记录，分享缓存的大小
    /**
     * Null until getCacheNum first runs on the onResume background thread. All three are assigned
     * together, so a non-null cache means record and share are set too.
     */
    File cache, record, share;
    /**
     * Folder paths that toDeleteCache passes to DataCleanManager.deleteFolderFile, matched to the
     * dialog item the user checked.
     */
    String cacheCache, cacheRecord, cacheShare;

    RelativeLayout findRecord;// 找回记录
    FindRecordHelper findRecordHelper;// 找回记录点击事件操作
    private TextView officialWebSiteTV;// 黑鸟官网地址
    private RelativeLayout rlOfficalWebSite;// 黑鸟官网所在view

    @Override
    protected void initView(Bundle bundle) {
        currentVersionTextView = (TextView) findViewById(R.id.about_activity_version_value);
        tvServiceItem = (TextView) findViewById(R.id.tv_service_item);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy_content);
        currentVersionTextView.setText(Constants.getVERSION());
        statusView = (TextView) findViewById(R.id.about_activity_status);
        wx_code_textview = (TextView) findViewById(R.id.about_activity_wxcode);
        officialWebSiteTV = (TextView) findViewById(R.id.about_activity_official_website);
        findRecord = (RelativeLayout) findViewById(R.id.about_activity_upload_record);// 找回记录按钮
        rlOfficalWebSite = (RelativeLayout) findViewById(R.id.about_activity_official_website_rl);

        // Recovery needs a network connection and no ride in progress. Only when both hold does it
        // open the date picker preset to today.
        findRecord.setOnClickListener(view -> {
            if (!NetUtil.isConnectInternet(AboutActivity.this)) {// 网络未连接
                showShortToast("请连接网络");
                return;
            }
            if (HomeFragment.isAnimationStart || RecordService.isRecording) {
                showShortToast("正在骑行中,不能找回记录");
                return;
            }
            showDateTime(new Date());

        });

        cleanCacheLayout = (RelativeLayout) findViewById(R.id.about_activity_clean_cache);
        cleanTextView = (TextView) findViewById(R.id.about_clean_cache_textView);

        cleanCacheLayout.setOnClickListener(view -> {
            if (HomeFragment.isAnimationStart || RecordService.isRecording) {
                Toast.makeText(AboutActivity.this, "正在骑行中,不能清除缓存", Toast.LENGTH_SHORT).show();
                return;
            }
            // A tap that arrives before the first size computation has finished is ignored,
            // because the folder handles are still null.
            if (cache == null) {
                return;
            }

            if (!cache.exists() && !record.exists() && !share.exists()) {// 缓存目录都不存在
                Toast.makeText(AboutActivity.this, "没有可删除的缓存", Toast.LENGTH_LONG).show();
                return;
            }
            // toDeleteCache and PositiveClickListener find the folder to delete by comparing these
            // exact label strings, so renaming a label means updating those comparisons as well.
            arrs = new String[]{"图片缓存", "记录缓存", "分享缓存"};
            itemCacheSize = new String[]{"(" + DataCleanManager.getFormatSize(cacheSize) + ")",
                    "(" + DataCleanManager.getFormatSize(recordsize) + ")",
                    "(" + DataCleanManager.getFormatSize(shareSize) + ")"};
            // The checked state is reset on every open, so the dialog always starts with nothing
            // selected.
            boos = new boolean[]{false, false, false};
            showMultiChoiceDialog();
        });

        // 解析Fit按钮
        RelativeLayout rlParseFit = (RelativeLayout) findViewById(R.id.about_activity_parse_fit);

        // fit转xml按钮
        RelativeLayout fitToXml = (RelativeLayout) findViewById(R.id.about_activity_parse_fit_to_xml);

        // The FIT parsing and FIT-to-XML rows are visible only when Constants.isDebug is set.
        if (Constants.isDebug) {
            rlParseFit.setVisibility(View.VISIBLE);
            fitToXml.setVisibility(View.VISIBLE);
        } else {
            rlParseFit.setVisibility(View.GONE);
            fitToXml.setVisibility(View.GONE);
        }

        // Every callback closes the loading dialog that checkRecord opened, so the spinner ends
        // however the upload turns out.
        findRecordHelper = new FindRecordHelper(AboutActivity.this);
        findRecordHelper.setRecordUploadListener(new RecordUploadListener() {
            @Override
            public void uploadingBegin(String filePath) {
                closeCustomLoadingDialog();
            }

            @Override
            public void uploadingSuccess(String filePath, RecordUploadResult result) {
                closeCustomLoadingDialog();
                showFindSucceessDialog();
            }

            @Override
            public void uploadingFailed(String filePath, String errorCode, String msg) {
                closeCustomLoadingDialog();
                // The error code is matched by its suffix, and the order of the checks matters.
                // Any code ending in "-3" also ends in "3", so the "-3" test must come first:
                // "x-3" shows the failure dialog, while "13" shows the upload-success dialog. A
                // code that matches none of the suffixes only closes the loading dialog.
                if (errorCode.endsWith("-2")) {
                    showShortToast(msg);
                } else if (errorCode.endsWith("-3")) {
                    showFindFailDialog(msg);
                } else if (errorCode.endsWith("3")) {
                    showUploadSucceessDialog();
                }
            }

            @Override
            public void uploadingFinished(int upLoadCount) {
                closeCustomLoadingDialog();
            }
        });

        // Opens the site address from BikeWebSiteHelper in whatever app handles VIEW intents.
        rlOfficalWebSite.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
            intent.setData(content_url);
            startActivity(intent);
        });
        // Returning true consumes the long press, so the plain click that opens the browser does
        // not also fire.
        rlOfficalWebSite.setOnLongClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(officialWebSiteTV.getText().toString().trim());
            showShortToast("已复制");
            return true;
        });
        // The page URL is the site address with the page file name appended. WebViewActivity
        // receives it through the "url" extra, together with a "title" extra.
        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "PrivacyPolicy.html");
            startActivity(WebViewActivity.class, intent);
        });
        tvServiceItem.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", getString(R.string.user_agreement_title));
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "ServicePolicy.html");
            startActivity(WebViewActivity.class, intent);
        });
        officialWebSiteTV.setText(BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
    }

    /**
     * Public, with a single View parameter, which is the shape of a handler bound by name from a
     * layout. Opens a fixed external page.
     */
    public void toFilingsWeb(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 获取缓存总数
     */
    private String getCacheNum() {
        // Resolves the three folders again on every call, so the fields always follow the current
        // Constants paths. A missing folder or a failed measurement leaves the earlier size in
        // place. The return value formats the sum of the three sizes; for example, sizes 1, 2 and
        // 3 become getFormatSize(6).
        cacheCache = Constants.getBlackBirdDir(Constants.BlackBirdDirType.CACHES);
        cacheRecord = Constants.getBlackBirdDir(Constants.BlackBirdDirType.RECORDS);
        cacheShare = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE);

        cache = new File(cacheCache);
        record = new File(cacheRecord);
        share = new File(cacheShare);
        if (cache.exists() && cache.isDirectory()) {// 存在且是文件夹
            try {
                cacheSize = DataCleanManager.getFolderSize(cache);// 获取缓存总大小
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (record.exists() && record.isDirectory()) {
            try {
                recordsize = DataCleanManager.getFolderSize(record);// 获取缓存总大小
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (share.exists() && share.isDirectory()) {
            try {
                shareSize = DataCleanManager.getFolderSize(share);// 获取缓存总大小
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DataCleanManager.getFormatSize(cacheSize + recordsize + shareSize);

    }

    /**
     * arrs, boos and itemCacheSize are parallel arrays: index i describes the same folder in all
     * three.
     */
    private String[] arrs;
    private boolean[] boos = new boolean[]{false, false, false};
    /**
     * Placeholder text until the first onResume size computation replaces it.
     */
    private String cacheNumStr = "0M";
    private String itemCacheSize[];

    /**
     * 缓存选择
     */
    public void showMultiChoiceDialog() {

        // A new builder is created each time, and the field is replaced with it so the confirm
        // listener reads the dialog currently shown.
        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        multiChoiceDialogBuilder.setTitle("请选择您要清除的缓存").setMultiChoiceItems(arrs, boos, itemCacheSize, null, true).setPositiveButton("确定", new PositiveClickListener())
                .setNegativeButton("取消", null).create().show();
    }

    private void toDeleteCache() {
        // An indeterminate, non-cancelable progress dialog, so the user cannot leave it while
        // files are being removed.
        progressDialog = ProgressDialog.show(AboutActivity.this, null, "正在清除...", true, false);
        // Deletion runs on a worker thread. Each checked index is mapped to its folder path by its
        // label string.
        new Thread(() -> {

            for (int i = 0; i < boos.length; i++) {
                if (boos[i]) {
                    if ("记录缓存".equals(arrs[i])) {
                        DataCleanManager.deleteFolderFile(cacheRecord, false);
                    } else if ("图片缓存".equals(arrs[i])) {
                        DataCleanManager.deleteFolderFile(cacheCache, false);
                    } else if ("分享缓存".equals(arrs[i])) {
                        DataCleanManager.deleteFolderFile(cacheShare, false);
                    }
                }
            }
            // WebView databases, cache folders and cookies are cleared whenever a deletion runs,
            // whichever folders were checked.
            clearWebViewCache();
            // Views may only be touched on the UI thread. The size recomputation happens here as
            // well, so the label shows what remains.
            runOnUiThread(() -> {
                progressDialog.cancel();
                cleanTextView.setText(getCacheNum());
            });

        }).start();
    }

    /**
     * 清除webview缓存
     */
    public void clearWebViewCache() {

        // 清理Webview缓存数据库
        try {
            // Each call removes a named app database. The try block keeps a failure here from
            // stopping the folder and cookie cleanup that follows.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebView 缓存文件
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // getDir returns the app-private directory for each name, and the files inside it are
        // deleted below.
        String viewCachePath = getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath();
        String appCacheStr = getCacheDir().getAbsolutePath();
        LogUtil.e("cacheDirPath", appCachePath + "");
        LogUtil.e("webviewDirPath", viewCachePath + "");
        LogUtil.e("cachePath", appCachePath);

        // Removes three locations recursively: the two app directories and the app cache
        // directory.
        File appCacheDir = new File(appCachePath);
        File viewCacheDir = new File(viewCachePath);
        File appCAche = new File(appCacheStr);
        // WebView 缓存文件
        deleteFile(appCacheDir);
        deleteFile(viewCacheDir);
        deleteFile(appCAche);

        // 清除cookie
        clearCookies();
    }

    /**
     * Recursive deletion. A file is deleted directly. A directory has each child deleted first,
     * depth first, and is then deleted itself. For example, folder a holding b.txt and subfolder c
     * with d.txt is removed in the order b.txt, d.txt, c, a. Return values of delete are ignored,
     * so an item that cannot be removed is skipped without notice.
     */
    public void deleteFile(File file) {
        LogUtil.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // A directory can only be deleted once it is empty, which is why this call comes after
            // the loop over its children.
            file.delete();
        } else {
            LogUtil.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }

    }

    public void clearCookies() {
        // CookieSyncManager is created before the CookieManager is used. removeAllCookies runs
        // asynchronously, and null means no completion callback.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
    }

    public void checkVersion(View view) {
        checkVersion_();
    }

    /**
     * Copies the trimmed text of the official-account view to the clipboard and confirms with a
     * toast.
     */
    public void Wx(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(wx_code_textview.getText().toString().trim());
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a fixed microblog page through an external VIEW intent.
     */
    public void Sina(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://weibo.com/blackbirdsport");
        intent.setData(content_url);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    /**
     * The handler is static and holds only a weak reference, so a pending reply does not keep a
     * destroyed activity in memory. Replies that arrive after the activity is gone or finishing
     * are dropped. A null payload is treated as a request failure and shows the service-error
     * toast.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AboutActivity> mWeakReference;

        public MyHandler(AboutActivity activity) {
            mWeakReference = new WeakReference<AboutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutActivity aboutActivity = mWeakReference.get();
            if (aboutActivity == null || aboutActivity.isFinishing()) {
                return;
            }
            String json = (String) msg.obj;
            if (json == null) {
                Toast.makeText(aboutActivity, R.string.service_error, Toast.LENGTH_LONG).show();
                return;
            }
            aboutActivity.handJson(json);
        }
    }

    /**
     * Saves the current time and version under "check_version" with a synchronous commit before
     * sending the request. The request carries the user's token and the version string, and the
     * reply reaches mHandler. user and userService are inherited, since this class does not
     * declare them.
     */
    private void checkVersion_() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("check_version", Context.MODE_PRIVATE);
        String v = Constants.getVERSION();

        long time = System.currentTimeMillis();

        LogUtil.i(TAG, "check version.....");
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("time", time);
        edit.putString("version", v);
        edit.commit();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("v", Constants.getVERSION() + ""));
        userService.checkUpdate(params, mHandler);
    }

    /**
     * Acts only when the reply has status "ok" and func "checkVersion". A ret of 1 shows the
     * "already latest" dialog; any other ret goes to UpdateManager with the download URL, the
     * latest version and the feature text. A missing func, status, ret or url throws a
     * JSONException, which is caught and only printed, so the user sees nothing.
     */
    private void handJson(String json) {
        try {
            JSONObject jb = new JSONObject(json);
            String func = jb.getString("func");
            String status = jb.getString("status");

            if ("ok".equals(status) && "checkVersion".equals(func)) {
                int ret = jb.getInt("ret");
                if (ret == 1) {// 为1表示已经是最新版本了

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                    builder.setIcon(R.drawable.ic_dialog_alert).setTitle("当前版本:" + Constants.getVERSION());
                    builder.setMessage("已经是最新版本了");
                    // OK 按钮响应事件
                    builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());

                    Dialog alert = builder.create();
                    // false,按返回键，不会退出dialog。
                    // true,按返回键,退出dialog。
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                    return;
                }

                // url is read with getString and must be present. currentVersion and feature are
                // optional and default to empty strings.
                String url = jb.getString("url");// 版本下载地址
                String currentVersion = "";
                if (jb.has("currentVersion")) {
                    currentVersion = jb.getString("currentVersion");// 最新版本号
                }
                String feature = "";// 功能点
                if (jb.has("feature")) {
                    feature = jb.getString("feature");
                }

                // An empty download address is replaced with a fixed fallback before UpdateManager
                // is built.
                if ("".equals(url)) {
                    url = "https://www.zhadui001.com/dl/izhadui.apk";
                }

                UpdateManager manager = new UpdateManager(this, url, ret, currentVersion, feature);
                manager.checkUpdate(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Day-level picker limited to five years. The confirm callback posts checkRecord to mHandler,
     * so the record search runs in a later main-thread message.
     */
    private void showDateTime(Date date) {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setTitle("请选择骑行时间");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setStartDate(date);
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(date1 -> mHandler.post(() -> checkRecord(date1)));
        dialog.show();
    }

    /**
     * 检查记录xml trk是否存在，如果存在，重新解析轨迹，压缩record+轨迹放到本地
     *
     * @param date
     */
    private void checkRecord(Date date) {

        // Calendar.add keeps the time of day and clamps the day of month. For example, from the
        // 31st of a month that is followed by a 30-day month, the cutoff lands on the 30th of the
        // earlier month. Any picked instant before the cutoff is rejected.
        Calendar nowTime = Calendar.getInstance();
        nowTime.add(Calendar.MONTH, -1);// 当前时间的前一个月
        if (date.getTime() < nowTime.getTimeInMillis()) {// 只能找回一个月内的记录
            showFindRecordFailDialog("只能找回1个月内的骑行记录");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();// 当前时间
        if (date.getTime() > currentTimeMillis) {
            showFindRecordFailDialog("骑行时间不能大于当前时间");
            return;
        }

        // The selected day becomes an eight-digit year-month-day string, which is then matched
        // inside the record and track file names.
        String selectedTimeStr = DateUtils.date2String(date, new SimpleDateFormat("yyyyMMdd", Locale.getDefault()));

        List<String> list = new ArrayList<>();
        File fileDir = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.RECORDS));// 获取xml所在的文件夹
        if (fileDir.exists()) {// 如果文件存在
            // MyFilter keeps only names ending in ".xml" or ".trk". Each match is stored as the
            // records directory string plus the file name.
            String[] xmlAndtrk = fileDir.list(new MyFilter(".xml", ".trk"));// 获取xml和trk
            for (int i = 0; i < xmlAndtrk.length; i++) {// 遍历找到所选择的日期
                if (StringUtil.isEmpty(xmlAndtrk[i])) {
                    continue;
                }
                if (xmlAndtrk[i].contains("sportRecord_" + selectedTimeStr)/* 匹配xml */
                        || xmlAndtrk[i].contains("track_" + selectedTimeStr)) {
                    list.add(Constants.getBlackBirdDir(Constants.BlackBirdDirType.RECORDS) + xmlAndtrk[i]);
                }
            }
        }
        // The loading dialog opened here is closed later, either by a preUploadRecord failure
        // branch or by the upload listener callbacks.
        if (list.size() > 0) {// 有与日期匹配的trk,xml
            showCustomLoadingDialog("请稍候...");
            preUploadRecord(selectedTimeStr, list);

        } else {
            showFindRecordFailDialog("未找到该天的骑行记录");
        }
    }

    /**
     * 找回记录 失败提示框，单按钮
     */
    private void showFindRecordFailDialog(String message) {
        new QMUIDialog.MessageDialogBuilder(this).setTitle("找回失败").setMessage(message).addAction("我知道了", (dialog, index) -> dialog.dismiss()).show();
    }

    /**
     * Chooses the recovery route from the number of matched files. One xml is checked and
     * uploaded. One trk is uploaded as a lost record. A pair from the same ride goes to
     * checkSameUpload. A mixed pair, or more than two files, opens the chooser list.
     */
    private void preUploadRecord(String pickDate, List<String> list) {
        if (list.size() == 1) {// 只有一条记录
            if (list.get(0).endsWith("xml")) {// xml
                String fileName = list.get(0);

                // Only a result of 1 lets the record go on to upload. Any other result ends with
                // the "damaged record" dialog.
                int result = findRecordHelper.checkRecordIntegrity(fileName);
                if (result == 1) {// 有轨迹，可以修复成记录

                    if (findRecordHelper.isUploadRecordOK(fileName)) {// 记录查询上传，如果本地需要压缩上传req
                        String recordInnerNumber = StringUtil.getInnerNumber(fileName);
                        findRecordHelper.doUploadRecordNetwork(recordInnerNumber, fileName);
                    } else {
                        closeCustomLoadingDialog();
                        showFindRecordFailDialog("记录已损坏");
                    }
                } else {
                    closeCustomLoadingDialog();
                    showFindRecordFailDialog("记录已损坏");
                }
            } else if (list.get(0).endsWith("trk")) {// 只有一条轨迹,直接上传
                findRecordHelper.upLoadLostRecord(list.get(0));
            }
        } else if (list.size() == 2) {// 两条记录,一个应该是trk，一个是xml
            String fileName1 = list.get(0);
            String fileName2 = list.get(1);
            String innerNumber1 = StringUtil.getInnerNumber(fileName1);
            String innerNumber2 = StringUtil.getInnerNumber(fileName2);
            // Two files count as the same ride only when StringUtil.getInnerNumber gives equal
            // strings for both. When they do, whichever name ends in "xml" is passed to
            // checkSameUpload.
            if (!innerNumber1.equals(innerNumber2)) {// 不是同一次骑行的xml+轨迹
                toUploadList(list);
            } else if (fileName1.endsWith("xml")) {// 是记录,再次判断是否有缺失
                checkSameUpload(fileName1);
            } else if (fileName2.endsWith("xml")) {// 是记录,再次判断是否有缺失
                checkSameUpload(fileName2);
            }

        } else if (list.size() > 2) {// 超过2条记录
            toUploadList(list);
        }
    }

    /**
     * 相同的xml判断是否缺失，缺失则用轨迹修复
     *
     * @param fileName
     */
    private void checkSameUpload(String fileName) {
        // When the integrity check returns 1, the record goes straight to the upload check.
        // Otherwise the record is first rebuilt from its matching track. If the rebuild succeeds,
        // the upload check runs 200 ms later through mHandler; if it fails, the record and track
        // are zipped and uploaded.
        int result = findRecordHelper.checkRecordIntegrity(fileName);
        if (result == 1) {// 有轨迹，可以修复成记录
            checkRecordOkAndUpload(fileName);
        } else {// 如果缺失，则需要修复
            String trackName = getTrackFileNameByRecordFileName(fileName);
            if (findRecordHelper.splicingRecord(fileName, trackName)) {// 开始解析整理记录
                mHandler.postDelayed(() -> checkRecordOkAndUpload(fileName), 200);
            } else {// 修复记录失败。压缩后上传
                zipAndUpload(fileName);
            }
        }
    }

    /**
     * 看本地记录是否OK，ok则直接上传，不OK则和轨迹一起压缩后上传
     *
     * @param fileName (xml)
     */
    private void checkRecordOkAndUpload(String fileName) {
        // A record that passes isUploadRecordOK is uploaded by its inner number. Any other record
        // falls back to zipAndUpload.
        if (findRecordHelper.isUploadRecordOK(fileName)) {// 记录查询上传，如果本地需要压缩上传
            String recordInnerNumber = StringUtil.getInnerNumber(fileName);
            findRecordHelper.doUploadRecordNetwork(recordInnerNumber, fileName);
        } else {// 修复记录失败。压缩后上传
            zipAndUpload(fileName);
        }
    }

    /**
     * 压缩记录+轨迹，并上传到服务端
     *
     * @param fileName
     */
    private void zipAndUpload(String fileName) {
        // The zip path comes from replacing "xml" with "zip" in the record path; for example,
        // ".../sportRecord_A.xml" becomes ".../sportRecord_A.zip".
        String trackPath = getTrackFileNameByRecordFileName(fileName);
        String zipPath = fileName.replace("xml", "zip");

        // Both the record and its track must exist. When zipping fails, the failure dialog is
        // shown with an empty reason, so only its fixed text appears.
        if (FileUtil.checkExists(fileName) && FileUtil.checkExists(trackPath)) {

            if (FileUtil.zipFiles(new String[]{fileName, trackPath}, zipPath)) {// 放入本地压缩成功
                findRecordHelper.upLoadLostRecord(zipPath);
            } else {// 压缩失败
                closeCustomLoadingDialog();
                showFindFailDialog("");
            }
        } else {
            closeCustomLoadingDialog();
            showFindRecordFailDialog("未能找到记录文件");

        }

    }

    /**
     * Maps a record path to its track path by plain string replacement; for example,
     * ".../sportRecord_A.xml" becomes ".../track_A.trk".
     */
    private String getTrackFileNameByRecordFileName(String fileName) {
        return fileName.replace("sportRecord", "track").replace("xml", "trk");
    }

    /**
     * The inverse mapping; for example, ".../track_A.trk" becomes ".../sportRecord_A.xml".
     */
    private String getRecordFileNameByTrackFileName(String fileName) {
        return fileName.replace("track", "sportRecord").replace("trk", "xml");
    }

    /**
     * 跳转到展示页面
     *
     * @param list
     */
    private void toUploadList(List<String> list) {
        // Builds one entry per ride. All xml files are taken first, then each trk is added only if
        // its matching xml is not already in the list. For example, sportRecord_1.xml, track_1.trk
        // and track_2.trk become sportRecord_1.xml and track_2.trk. If nothing is left, the
        // loading dialog still closes, but no screen opens.
        ArrayList<String> recordListTemp = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).endsWith("xml")) {
                recordListTemp.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).endsWith("trk")) {
                continue;
            }
            if (!recordListTemp.contains(getRecordFileNameByTrackFileName(list.get(i)))) {
                recordListTemp.add(list.get(i));
            }
        }
        closeCustomLoadingDialog();
        if (recordListTemp.size() > 0) {
            // 跳转到自定义界面
            Intent intent = new Intent(AboutActivity.this, FindAppRecordActivity.class);
            // 使用ArrayList来存储数据
            intent.putStringArrayListExtra("recordXmlTrk", recordListTemp);
            startActivity(intent);
        }

    }

    /**
     * 成功弹框
     */
    private void showFindSucceessDialog() {
        new QMUIDialog.MessageDialogBuilder(AboutActivity.this).setTitle("找回成功").setMessage("请在“骑行记录”中查看找回的记录。").addAction("我知道了", (dialog, index) -> dialog.dismiss()).show();
    }

    /**
     * Shown for an error code that ends in "3" but not "-3". Its button closes the dialog and
     * opens the feedback chat.
     */
    private void showUploadSucceessDialog() {
        new QMUIDialog.MessageDialogBuilder(AboutActivity.this).setTitle("上传成功").setMessage("请在“意见反馈”中发送您要找回的骑行记录的时间，便于黑鸟及时审核，快速找回您的骑行记录。").addAction("去发送", (dialog, index) -> {
            dialog.dismiss();
            startToFeedBackActivity();
        }).show();
    }

    /**
     * Opens ChatActivity as a private chat with the fixed peer id and the display name placed in
     * the bundle.
     */
    private void startToFeedBackActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1001L);// 对方id,可跟用户共用
        bundle.putInt("type", 0);// 消息类型,0:私聊，1:群聊,2系统信息
        bundle.putString("name", "意见反馈");// 对方昵称,需要加载好友列表，为空的时候显示id
        intent.putExtras(bundle);
        intent.setClass(AboutActivity.this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * The reason is put directly in front of the fixed message, so an empty reason leaves only the
     * standard text.
     */
    private void showFindFailDialog(String failReason) {
        new QMUIDialog.MessageDialogBuilder(AboutActivity.this).setTitle("找回失败").setMessage(failReason + "请在“意见反馈”中联系黑鸟助手，反馈您的骑行信息，客服稍后会处理您的信息哦...").addAction("去发送", (dialog, index) -> {
            dialog.dismiss();
            startToFeedBackActivity();
        }).show();
    }

    /**
     * Case-sensitive suffix filter that accepts a name ending in either of the two given suffixes.
     */
    static class MyFilter implements FilenameFilter {
        private String type1;
        private String type2;

        public MyFilter(String type1, String type2) {
            this.type1 = type1;
            this.type2 = type2;
        }

        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(type1) || name.endsWith(type2));
        }
    }

    /**
     * 点击确定按钮的监听事件
     */
    class PositiveClickListener implements DialogInterface.OnClickListener {

        /**
         * Reads the final checkbox states from the builder. If the record cache is checked and
         * RecordUploader reports records not yet uploaded, a confirmation dialog must be accepted
         * before deletion starts. With nothing checked, a toast is shown instead of deleting.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            boos = multiChoiceDialogBuilder.getCheckedItems();// 当前checkbox的选择情况
            boolean isRecordSelect = false;// 是否选择记录缓存
            for (int i = 0; i < boos.length; i++) {
                if (boos[i] && "记录缓存".equals(arrs[i])) {// 选的是记录
                    isRecordSelect = true;
                }
            }

            if (isRecordSelect) {// 如果选择的是记录缓存
                RecordUploader recordUploader = RecordUploader.getInstance(getApplicationContext());
                recordUploader.setRecordUploadListener(null);
                int uploadRecordSize = recordUploader.checkUploadRecord();
                if (uploadRecordSize > 0) {
                    new QMUIDialog.MessageDialogBuilder(AboutActivity.this).setTitle("重要提示").setMessage("您有未上传记录在记录缓存文件中，您确定还要删除吗？").addAction("取消", (dialog1, which1) -> dialog1.dismiss()).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog1, which1) -> {
                        dialog1.dismiss();
                        toDeleteCache();
                    }).show();
                } else {
                    toDeleteCache();
                }
            } else {// 未选择记录缓存
                // Indexes 0 to 2 match the three labels set in initView.
                if (boos[0] || boos[1] || boos[2]) {// 选择了文件才删除

                    toDeleteCache();
                } else {
                    Toast.makeText(AboutActivity.this, "您未选择任何文件", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 解析Fit
     */
    public void parseFit(View view) {
        // Opens the FIT parsing screen, which this activity shows only in debug builds.
        startActivity(new Intent(AboutActivity.this, ParseGarminFitActivity.class));
    }

    /**
     * 测试生成xml
     */
    private void testFit2Xml(String unparsedFileName, String localId, User mRegUser) {

        // The local id must contain an underscore, and the part after the first one becomes the
        // file name; for example, "A_B" gives "B" and "A_B_C" also gives "B". An id without an
        // underscore stops here with a format-error toast.
        String[] localIdParts = localId.split("_");
        if (localIdParts.length < 2) {
            ToastUtils.showShort("文件名格式错误");
            return;
        }
        String fileName = localIdParts[1];
        LogUtil.e(TAG, "localRecordId:" + fileName);
        long intime = DeviceThreeUtil.getFitTime(fileName);
        // The output XML is written to the DEBUG directory and named "sportRecord_" plus that part
        // plus ".xml".
        String xmlPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEBUG) + "sportRecord_" + fileName + ".xml";
        // Created once and reused on later conversions; it shows a horizontal bar from 0 to 100.
        if (null == updateProgressDialog) {
            updateProgressDialog = new ProgressDialog(this);
            updateProgressDialog.setTitle("解析xml文件！");
            updateProgressDialog.setMessage("开始解析");
            updateProgressDialog.setMax(100);
            updateProgressDialog.setProgress(0);
            updateProgressDialog.setCancelable(false);
            updateProgressDialog.setCanceledOnTouchOutside(false);
            updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        updateProgressDialog.show();

        Observable<DeviceThreeParseStatus> observableTest = new ConvertFitFileToRecordFile().convertFitFileToRecordFileObservable(mRegUser, unparsedFileName, intime, xmlPath, fileName,
                "BB18");
        Observer<DeviceThreeParseStatus> callback = new Observer<DeviceThreeParseStatus>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(DeviceThreeParseStatus parseStatus) {
                // Each progress event's percent is truncated to an int for the bar; for example,
                // 42.9 shows as 42.
                updateProgressDialog.setProgress((int) parseStatus.getPercent());
                LogUtil.e(TAG, "当前进度:" + (int) parseStatus.getPercent());
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                updateProgressDialog.dismiss();
                ToastUtils.showShort("解析错误");
                LogUtil.e(TAG, "解析错误");
            }

            @Override
            public void onComplete() {
                updateProgressDialog.dismiss();
                ToastUtils.showShort("解析成功");
                LogUtil.d(TAG, "生成文件完成");
            }
        };
        // Conversion runs on the io scheduler, and its events are delivered on the main thread so
        // the progress dialog can be updated.
        observableTest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    private ProgressDialog updateProgressDialog;

    /**
     * Lets the user pick one file of any type. Request code 1111 identifies the result in
     * onActivityResult.
     */
    public void fitToXML(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 设置类型，任意类型任意后缀
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(Intent.createChooser(intent, "选择FIT文件"), 1111);
    }

    /**
     * 以下代码用于fit转xml
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1111 is handled; every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
                Uri uri = data.getData();
                // 根据不同系统获取最终的文件路径，uri-------》path
                String path = Utils.getPath(AboutActivity.this, uri);
                LogUtil.d(TAG, "filepath" + path);
                // The last path segment is used as the name, and ".fit" is removed from it. For
                // example, "/x/y/A_B.fit" gives the local id "A_B", while the full path is passed
                // as the input file.
                String[] array = path.split("/");
                String unparsedFileName = array[array.length - 1];
                if (unparsedFileName.contains(".fit")) {
                    unparsedFileName = unparsedFileName.replace(".fit", "");
                    // The conversion runs for the current user from UserManager.
                    UserManager mgr = new UserManager(this);// 获取当前userID
                    User user = mgr.getCurrentUser();
                    testFit2Xml(path, unparsedFileName, user);
                } else {
                    ToastUtils.showShort("不是fit！");
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The sizes are recomputed every time the screen returns to the foreground. The folder
        // scan runs off the main thread, and only the label update is posted back to the UI
        // thread.
        new Thread(() -> {
            cacheNumStr = getCacheNum();

            Message msgCache = new Message();
            msgCache.what = 102;
            runOnUiThread(() -> cleanTextView.setText(cacheNumStr));

        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops a posted checkRecord or a delayed
        // checkRecordOkAndUpload from running after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        findRecordHelper = null;
        System.gc();
        super.onDestroy();
    }
}
