/*
 * Carries out the share-video choices. The WeChat friend, WeChat timeline, QQ, Qzone and Weibo
 * methods each look among installed launcher activities for the matching app and start it. When
 * the app is missing, they show a toast and close the activity's loading prompt instead. initParam
 * must run first: it reads "shareString" and creates the WeChat API used by onNewIntent and by
 * shareToApp, the one path that sends a video message through the WeChat SDK. Each share method
 * returns early when the view or the activity is null.
 */
package com.mibelix.ibike.module.stream.record.track.share.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Log;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.share.ShareTarget;
import com.mibelix.ibike.module.stream.record.track.share.activity.ShareVideoActivity;
import com.mibelix.ibike.module.stream.record.track.share.iview.ShareVideoModel;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class ShareVideoPresenter extends ShareVideoContract.AbstractShareVideoPresenter {
    private static final String TAG = "ShareVideoPresenter";

    private Disposable disposable;
    private static final int THUMB_SIZE = 150;
    private static final int DEFAULT_IN_SAMPLE_SIZE = 3;
    private int inSampleSize = 1;
    private ApiManager qqApiManager = null;
    private int connectId;
    private ShareTarget currentShareTarget;
    private UserManager userManager;
    private String shareString;

    /**
     * Package and launcher-activity names for QQ, Weibo and WeChat that checkApp must match
     * exactly, ignoring case.
     */
    private String qq_pkg = "com.tencent.mobileqq", qq_cls = "com.tencent.mobileqq.activity" +
            ".SplashActivity";
    private String sina_wb_cls = "com.sina.weibo.SplashActivity", sina_wb_pkg = "com.sina.weibo";
    private String wx_pkg = "com.tencent.mm", wx_cls = "com.tencent.mm.ui.LauncherUI";
    /**
     * Lowest value of wxapi.getWXAppSupportAPI() that regToWeixin accepts.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI wxapi;

    @Override
    public ShareVideoContract.IShareVideoModel getModel() {
        return ShareVideoModel.newInstance();
    }

    public static ShareVideoPresenter newInstance() {
        return new ShareVideoPresenter();
    }

    private ShareVideoPresenter(){

    }

    @Override
    public void initParam(ShareVideoActivity shareActivity, Intent intent) {
        shareString = intent.getStringExtra("shareString");
        // The API is bound to the activity passed here. onNewIntent and prepareBitmapPath
        // dereference wxapi, so calling either before initParam throws NullPointerException.
        wxapi = WXAPIFactory.createWXAPI(shareActivity, "YOUR_WEIXIN_APP_ID", true);
        wxapi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    public void shareToSina(ShareVideoActivity shareActivity) {
        if (mIView == null || shareActivity == null) {
            return;
        }
        checkApp(shareActivity, sina_wb_pkg, sina_wb_cls);
    }

    @Override
    public void shareToWeChetFriend(ShareVideoActivity shareActivity) {
        if (mIView == null || shareActivity == null) {
            return;
        }
        checkApp(shareActivity, wx_pkg, wx_cls);
    }

    /**
     * Lists every activity shown in the launcher, sorted by display label, and starts the first
     * whose package and class both equal the given names, ignoring case. For QQ, that means the
     * package com.tencent.mobileqq together with its SplashActivity. A package exposing a
     * different launcher class counts as not installed. On success the loading prompt stays open
     * and the method returns.
     */
    public void checkApp(ShareVideoActivity shareActivity, String pkg_name, String cls_name) {

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = shareActivity.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            Log.e("pkg_cls", "pkg---" + pkgName + "  cls---" + className);
            if (pkgName.equalsIgnoreCase(pkg_name) && className.equalsIgnoreCase(cls_name)) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(pkg_name, cls_name);
                intent.setComponent(componentName);
                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top
                // of this sheet.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareActivity.startActivity(intent);
                return;
            }
        }
        ToastUtils.showToast("未安装此应用");
        // promptDialog is null until the activity's initView runs; the catch keeps that case from
        // crashing after the toast.
        try {
            shareActivity.promptDialog.dismissImmediately();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a WeChat video message with a fixed link, title and description and sends it to a
     * single chat (WXSceneSession) through wxapi. No bitmap is involved.
     */
    private void prepareBitmapPath(ShareVideoActivity shareActivity) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = "http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4";

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "黑鸟视频";
        msg.description = "这是一个测试视频";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "video";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    @Override
    public void shareToWeChetCircle(ShareVideoActivity shareActivity) {
        if (mIView == null || shareActivity == null) {
            return;
        }
        // Records the target and, like the WeChat friend share, only opens WeChat's launcher
        // activity.
        currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
        inSampleSize = 1;
        checkApp(shareActivity, wx_pkg, wx_cls);
    }

    @Override
    public void shareToQQFriend(ShareVideoActivity shareActivity) {
        if (mIView == null || shareActivity == null) {
            return;
        }
        currentShareTarget = ShareTarget.QQ;
        connectId = 102;
        inSampleSize = 1;
        checkApp(shareActivity, qq_pkg, qq_cls);
    }

    @Override
    public void shareToQzone(ShareVideoActivity shareActivity) {
        if (mIView == null || shareActivity == null) {
            return;
        }
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        inSampleSize = 1;
        checkApp(shareActivity, qq_pkg, qq_cls);
    }

    /**
     * The only path into prepareBitmapPath, and so the only one that sends content through the
     * WeChat SDK. It also keeps the given UserManager.
     */
    @Override
    public void shareToApp(ShareVideoActivity shareActivity, UserManager userManager) {
        if (mIView == null || shareActivity == null) {
            return;
        }
        currentShareTarget = ShareTarget.APP;
        inSampleSize = 1;
        this.userManager = userManager;
        prepareBitmapPath(shareActivity);
    }

    /**
     * 释放bitmap
     *
     * @param bmp bitmap
     */
    private void recycleBitmap(Bitmap bmp) {
        // The isRecycled check keeps a bitmap from being recycled twice.
        if (!bmp.isRecycled()) {
            bmp.recycle();
            System.gc();
        }
    }

    private boolean regToWeixin() {
        // Returns true when the installed WeChat reports a support level of at least
        // TIMELINE_SUPPORTED_VERSION. Otherwise it shows a toast through the view and returns
        // false.
        if (wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            return true;
        } else {
            mIView.showToast("没有安装微信或微信版本太低");
            return false;
        }
    }

    @Override
    public void addBean(Context context, User user) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only logs the SDK's error code; the share screen is not closed or updated from here.
        LogUtil.e(TAG, "errCode:" + resp.errCode);
    }

    @Override
    public void onNewIntent(ShareVideoActivity shareActivity, Intent intent) {
        // handleIntent parses a WeChat callback intent and calls onReq or onResp on the activity.
        wxapi.handleIntent(intent, shareActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }
}
