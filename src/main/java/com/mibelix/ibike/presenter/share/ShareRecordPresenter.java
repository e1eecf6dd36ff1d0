/*
 * Builds a single riding-record image from six section images and shares it to WeChat (chat or
 * timeline), Weibo, QQ, Qzone, or an in-app share screen. Each public share method sets
 * currentShareTarget and resets inSampleSize. prepareBitmapPath then decodes the sections,
 * retrying at coarser sample sizes, joins and saves them, and compresses the file with Luban;
 * shareRecordBitmap picks the platform. SDK results become integer codes posted to a
 * weak-reference Handler, which closes the progress dialog and either toasts or asks the view to
 * add beans. connectId decides which SDK receives onActivityResult, and the bean-gift network
 * reply arrives on a second handler.
 */
package com.mibelix.ibike.presenter.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.share.ShareConstant;
import com.mibelix.ibike.contract.share.ShareRecordContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.share.ShareRecordModel;
import com.mibelix.ibike.module.share.ShareRecordActivity;
import com.mibelix.ibike.module.share.ShareTarget;
import com.mibelix.ibike.module.share.ShareTypeDialog;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareBitmapUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Presenter for ShareRecordActivity. The private constructor means instances come only from
 * newInstance. As a WbShareCallback it also receives Weibo share results directly.
 */
@SuppressWarnings("unchecked")
public class ShareRecordPresenter extends ShareRecordContract.AbstractShareRecordPresenter implements WbShareCallback {
    private static final String TAG = "ShareVideoPresenter";

    /**
     * Bound for sample-size retries. The per-platform decode loops try only 1 and 2, while
     * prepareBitmapPath keeps retrying until inSampleSize passes this value, so it tries 1, 2 and
     * 3.
     */
    private static final int DEFAULT_IN_SAMPLE_SIZE = 3;

    /**
     * Edge, in pixels, of the box the WeChat thumbnail is fitted into, before the further 0.6
     * scale in createBitmapThumbnail.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Lowest value of wxapi.getWXAppSupportAPI() that regToWeixin accepts, for chat and timeline
     * shares alike.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

    /**
     * Taken from the launching intent's shareString extra. It is used only as the Weibo text, and
     * a default sentence replaces it when empty.
     */
    private String shareString;

    /**
     * Set by each public share method and read after the asynchronous compression to choose the
     * platform. shareToQQ also reads it to choose the Qzone flag.
     */
    private ShareTarget currentShareTarget;

    /**
     * Sample size for decoding the section images. Each share method resets it to 1, and each
     * failed pass in prepareBitmapPath raises it by one.
     */
    private int inSampleSize = 1;

    private IWXAPI wxapi;    //微信api

    private ApiManager qqApiManager = null;

    /**
     * 101 after a Weibo share, 102 after a QQ or Qzone share; onActivityResult routes results by
     * it. WeChat and in-app shares keep whatever value was set before.
     */
    private int connectId;

    /**
     * 新浪微博SDK接口
     */
    private IWBAPI weiboAPI;

    /**
     * Supplied by shareToApp and read in goToShareTypeDialog to choose the next screen; it stays
     * null for the other targets.
     */
    private UserManager userManager;

    /**
     * Timer subscription from shareBitmapToApp.
     */
    private Disposable disposable;

    private boolean isCombine;

    private ShareRecordPresenter() {
    }


    public static ShareRecordPresenter newInstance() {
        return new ShareRecordPresenter();
    }

    @Override
    public ShareRecordContract.IShareRecordModel getModel() {
        return ShareRecordModel.newInstance();
    }

    @Override
    public void initParam(final ShareRecordActivity activity, Intent intent) {
        // Must run before any share method or onNewIntent, because wxapi and qqApiManager are used
        // there without null checks.
        shareString = intent.getStringExtra("shareString");

        wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
        wxapi.registerApp("YOUR_WEIXIN_APP_ID");
        // Lets the WeChat API process the launching intent with the activity as its event handler;
        // onNewIntent does the same for later intents.
        wxapi.handleIntent(intent, activity);

        qqApiManager = new QQApiMananger(activity);
        qqApiManager.init();
    }

    /**
     * Forwards messages to the presenter through a weak reference, so a queued message does not
     * keep the presenter alive; once the presenter is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ShareRecordPresenter> weakReference;

        private MyHandler(ShareRecordPresenter shareRecordPresenter) {
            weakReference = new WeakReference(shareRecordPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareRecordPresenter sharePresenter = weakReference.get();
            if (sharePresenter == null) {
                return;
            }
            sharePresenter.handleMessage(msg);
        }
    }


    /**
     * Turns a result code from the SDK callbacks into UI feedback. Code 1 calls mIView.addBean,
     * and each listed failure code shows its toast. Any unlisted code, such as the 0 from a QQ
     * cancel, leaves desc empty, so only the dialog is closed. Nothing happens once mIView is
     * null.
     */
    private void handleMessage(Message message) {
        String desc = "";
        if (mIView != null) {
            // The progress dialog is closed for every code, success or failure.
            mIView.closeCustomDialog();

            switch (message.what) {
                case -2:
                    desc = "分享失败,服务器错误";
                    break;
                case -11:
                    desc = "取消授权";
                    break;
                case -10:
                    desc = "授权失败";
                    break;
                case -3:
                    desc = "分享失败,帐号无此权限";
                    break;
                case -4:
                    desc = "取消分享";
                    break;
                case -100:
                    desc = "分享失败";
                    break;
                case 1:
                    desc = "分享成功";
                    break;
                case -1:
                    desc = "分享失败,网络错误";
                    break;
            }

            if (message.what == 1) {
                mIView.addBean();
            } else {
                if (!StringUtil.isEmpty(desc)) {
                    mIView.showToast(desc);
                }
            }
        }
    }

    /**
     * Weibo path: connectId 101 makes onActivityResult hand the result intent to weiboAPI.
     */
    @Override
    public void shareToSina(ShareRecordActivity activity) {
        if (mIView != null && activity != null) {
            currentShareTarget = ShareTarget.WEIBO;
            connectId = 101;
            inSampleSize = 1;
            prepareBitmapPath(activity);
        }
    }

    /**
     * 分享到新浪微博
     *
     * @param activity
     * @param url
     */
    private void shareBitmapToSina(ShareRecordActivity activity, String url) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

        TextObject textObject = new TextObject();
        // Falls back to the fixed sentence when shareString is null or empty.
        if (!StringUtil.isEmpty(shareString)) {
            textObject.text = shareString;
        } else {
            textObject.text = "来自@示例骑行 http://share.example/app 的分享";
        }
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();

        Bitmap bitmap = null;
        // Tries sample sizes 1 and 2 only, since i stays below DEFAULT_IN_SAMPLE_SIZE; the first
        // non-null decode is used.
        for (int i = 1; i < DEFAULT_IN_SAMPLE_SIZE; i++) {
            bitmap = ShareBitmapUtil.decodeBitmapFromPath2(url, i);
            if (bitmap != null) {
                break;
            }
        }
        if (bitmap == null) {
            mIView.showToast("分享失败");
            return;
        }

        imageObject.setImageData(bitmap);

        weiboMessage.imageObject = imageObject;

        // Kept in weiboAPI so that onActivityResult can pass the result intent to it, with this
        // presenter as the callback.
        weiboAPI = ApiManager.getWeiboShareApi(activity);
        weiboAPI.shareMessage(activity, weiboMessage, false);

        recycleBitmap(bitmap);
    }

    @Override
    public void onComplete() {
        // Success, error and cancel from either Weibo callback family map to codes 1, -2 and -11
        // for handleMessage. The null check drops results that arrive after onDestroy.
        Message message = new Message();
        message.what = 1;
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        Message message = new Message();
        message.what = -2;
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        Message message = new Message();
        message.what = -11;
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void onWeiboComplete() {
        Message message = new Message();
        message.what = 1;
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void onWeiboError(com.sina.weibo.sdk.common.UiError uiError) {
        Message message = new Message();
        message.what = -2;
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void onWeiboCancel() {
        Message message = new Message();
        message.what = -11;
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void shareToWeChetFriend(ShareRecordActivity activity) {
        // WeChat chat share. connectId is left unchanged, because WeChat results come back through
        // onResp, not onActivityResult.
        if (mIView != null && activity != null) {
            currentShareTarget = ShareTarget.WEIXIN;
            inSampleSize = 1;
            prepareBitmapPath(activity);
        }
    }

    /**
     * 分享图片到微信好友
     *
     * @param activity
     * @param url      图片URL地址
     */
    private void shareBitmapToWeChatFriend(ShareRecordActivity activity, String url) {
        Bitmap bmp = null;
        for (int i = 1; i < DEFAULT_IN_SAMPLE_SIZE; i++) {
            bmp = ShareBitmapUtil.decodeBitmapFromPath2(url, i);
            if (bmp != null) {
                break;
            }
        }
        if (bmp == null) {
            mIView.showToast("分享失败");
            return;
        }

        // regToWeixin shows its own toast when the check fails; the bitmap is recycled in either
        // case.
        if (regToWeixin()) {
            sharePicToWeChat(activity, bmp, false);
        }

        recycleBitmap(bmp);
    }

    @SuppressWarnings("unchecked")
    private static class NetHandler extends Handler {

        private WeakReference<ShareRecordPresenter> weakReference;

        private NetHandler(ShareRecordPresenter shareRecordPresenter) {
            weakReference = new WeakReference(shareRecordPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareRecordPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.handleNetMessage(msg);
        }
    }

    /**
     * Handles the reply from UserService.beanGift. A null or empty body, a status other than ok,
     * or unparsable JSON finishes the activity. A missing status or func key also counts as
     * unparsable, because getString throws. With status ok and func beanGift it toasts a positive
     * bean count and finishes. An ok reply with any other func leaves the activity open.
     */
    private void handleNetMessage(Message msg) {
        String result = (String) msg.obj;
        if (result == null) {
            mIView.finishActivity();
            return;
        }
        if (StringUtil.isEmpty(result)) {
            mIView.finishActivity();
            return;
        }
        try {
            JSONObject jsObj = new JSONObject(result);
            String status = jsObj.getString("status");
            String func = jsObj.getString("func");
            // 处理网络结果

            if ("ok".equals(status)) {
                if ("beanGift".equals(func)) {
                    if (jsObj.has("beans")) {
                        int beans = jsObj.getInt("beans");
                        if (beans > 0) {
                            // Example: {"status":"ok","func":"beanGift","beans":5} toasts the
                            // count 5 and then finishes the activity.
                            mIView.showToast("分享成功，你获得了" + beans + "个黑豆");
                        }

                        LogUtil.e(TAG, "记录。。。。");
                    }

                    mIView.finishActivity();
                }
            } else {
                mIView.finishActivity();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mIView.finishActivity();
        }
    }


    /**
     * 准备分享数据
     *
     * @param activity
     */
    private void prepareBitmapPath(ShareRecordActivity activity) {
        // Decodes the six ShareConstant section paths in the order listed, all at the current
        // inSampleSize. A null decode, or a null combined image, increments inSampleSize and goes
        // to prepareFail. prepareFail recycles the sections decoded so far and restarts the whole
        // sequence with the new size.
        List<Bitmap> bitmapList = new ArrayList<>();
        Bitmap titleBitmap = ShareBitmapUtil.decodeBitmapFromPath2(ShareConstant.SHARE_RECORD_TITLE, inSampleSize);
        if (titleBitmap == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        } else {
            bitmapList.add(titleBitmap);
        }
        Bitmap userInfoBitmap = ShareBitmapUtil.decodeBitmapFromPath2(ShareConstant.SHARE_RECORD_USER_INFO, inSampleSize);
        if (userInfoBitmap == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        } else {
            bitmapList.add(userInfoBitmap);
        }
        Bitmap mapBitmap = ShareBitmapUtil.decodeBitmapFromPath2(ShareConstant.SHARE_RECORD_MAP_SCREEN_SHOT, inSampleSize);
        if (mapBitmap == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        } else {
            bitmapList.add(mapBitmap);
        }
        Bitmap mapDataBitmap = ShareBitmapUtil.decodeBitmapFromPath2(ShareConstant.SHARE_RECORD_MAP_DATA, inSampleSize);
        if (mapDataBitmap == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        }
        else {
            bitmapList.add(mapDataBitmap);
        }
        Bitmap recordBitmap = ShareBitmapUtil.decodeBitmapFromPath2(ShareConstant.SHARE_RECORD_DATA_CHART, inSampleSize);
        if (recordBitmap == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        } else {
            bitmapList.add(recordBitmap);
        }
        Bitmap footerBitmap = ShareBitmapUtil.decodeBitmapFromPath2(ShareConstant.SHARE_RECORD_FOOTER, inSampleSize);
        if (footerBitmap == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        } else {
            bitmapList.add(footerBitmap);
        }

        //组合成适合分享的图片
        Bitmap shareRecord = ScreenUtil.toConformRecordShare(bitmapList);

        if (shareRecord == null) {
            inSampleSize++;
            prepareFail(activity, bitmapList);
            return;
        }

        // The file name is fixed, so each share overwrites the previous share_record.jpg in the
        // SHARE directory before it is compressed.
        String filePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_record.jpg";

        // Saved at quality 100; any size reduction is left to compressShareRecord.
        ScreenUtil.savePicCompress(shareRecord, filePath, 100);

        // Once written to disk, the combined bitmap is no longer needed, because the following
        // steps work from the file path.
        if (!shareRecord.isRecycled()) {
            shareRecord.recycle();
        }

        compressShareRecord(activity, filePath);

    }

    /**
     * Retry gate. After failures at sizes 1, 2 and 3, inSampleSize is 4; the test 4 < 4 is false,
     * so the toast ends the attempt. Lower values recurse into prepareBitmapPath with the raised
     * size.
     */
    private void prepareFail(final ShareRecordActivity activity, List<Bitmap> bitmapList) {
        if (inSampleSize < (DEFAULT_IN_SAMPLE_SIZE + 1)) {
            recycleBitmaps(bitmapList);
            prepareBitmapPath(activity);
        } else {
            mIView.showToast("分享失败");
        }
    }

    /**
     * Compresses the saved image asynchronously with Luban and passes the new file to
     * shareRecordBitmap. On a compression error the uncompressed file is shared instead, so the
     * share still goes ahead.
     */
    private void compressShareRecord(final ShareRecordActivity activity, final String fileName) {
        Luban.with(activity)
                .load(fileName)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.LUBAN))
                .setFocusAlpha(false)
                .filter(path -> {
                    // Skips empty paths and GIFs; the saved .jpg passes this filter.
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                })
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        shareRecordBitmap(activity, compressFile.getPath());
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        shareRecordBitmap(activity, fileName);
                    }
                }).launch();
    }

    /**
     * Dispatches on the currentShareTarget set by the last share entry point. QQ and Qzone use the
     * same path and differ only in the flag chosen inside shareToQQ. A null target does nothing.
     */
    private void shareRecordBitmap(ShareRecordActivity activity, String filePath) {
        if (currentShareTarget == ShareTarget.WEIXIN) {
            shareBitmapToWeChatFriend(activity, filePath);
        } else if (currentShareTarget == ShareTarget.WEIXIN_FRIENDS) {
            shareBitmapToWeChatCircle(activity, filePath);
        } else if (currentShareTarget == ShareTarget.WEIBO) {
            shareBitmapToSina(activity, filePath);
        } else if (currentShareTarget == ShareTarget.QQ) {
            shareToQQ(activity, filePath);
        } else if (currentShareTarget == ShareTarget.QZONE) {
            shareToQQ(activity, filePath);
        } else if (currentShareTarget == ShareTarget.APP) {
            shareBitmapToApp(activity, filePath);
        }
    }

    @Override
    public void shareToWeChetCircle(ShareRecordActivity activity) {
        if (mIView != null && activity != null) {
            currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
            inSampleSize = 1;
            prepareBitmapPath(activity);
        }
    }

    /**
     * 分享图片到微信朋友圈
     *
     * @param activity
     * @param url      图片URL地址
     */
    private void shareBitmapToWeChatCircle(ShareRecordActivity activity, String url) {
        Bitmap bmp = null;
        for (int i = 1; i < DEFAULT_IN_SAMPLE_SIZE; i++) {
            bmp = ShareBitmapUtil.decodeBitmapFromPath2(url, i);
            if (bmp != null) {
                break;
            }
        }
        if (bmp == null) {
            mIView.showToast("分享失败");
            return;
        }

        // Requests a collection after decoding, before the WeChat request is built from this
        // bitmap.
        System.gc();

        if (regToWeixin()) {
            sharePicToWeChat(activity, bmp, true);
        }

        recycleBitmap(bmp);
    }

    /**
     * 分享图片到微信
     *
     * @param weixinHandler
     * @param bmp           要分享的图片
     * @param isTimeLine    是否朋友圈 true 朋友圈，false 微信好友
     */
    private void sharePicToWeChat(ShareRecordActivity weixinHandler,
                                  Bitmap bmp, boolean isTimeLine) {
        LogUtil.e(TAG, "bmp.getWidth()=" + bmp.getWidth() + ",bmp.getHeight()=" + bmp.getHeight());

        // Fits the thumbnail box: the longer side gets THUMB_SIZE and the other side is scaled by
        // the ratio. Example: 1080 x 2400 gives whRatio 0.45, so scaledWidth = (int)(150 * 0.45) =
        // 67 and scaledHeight stays 150.
        double whRatio = (double) bmp.getWidth() / (double) bmp.getHeight();
        LogUtil.e(TAG, "whRatio=" + whRatio);
        int scaledWidth = THUMB_SIZE;
        int scaledHeight = THUMB_SIZE;

        if (whRatio > 1) {
            scaledHeight = (int) (THUMB_SIZE / whRatio);
        } else {
            scaledWidth = (int) (THUMB_SIZE * whRatio);
        }

        // The size from BitmapUtil.getBitmapSize is divided by 1024 twice. Above 8.5, imageZoom2
        // reduces the image before it is wrapped. The thumbnail is then cut from the reduced
        // bitmap, but with the ratio measured before the reduction.
        double size = (double) BitmapUtil.getBitmapSize(bmp) / 1024 / 1024;
        if (size > 8.50) {
            bmp = BitmapUtil.imageZoom2(bmp);
        }
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = "示例骑行分享";

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, scaledWidth,
                scaledHeight, true);
        // createBitmapThumbnail scales the 67 x 150 example by 0.6, to about 40 x 90, before
        // encoding.
        msg.thumbData = BitmapUtil.bmpToByteArray(
                createBitmapThumbnail(thumbBmp), true);

        LogUtil.e("thumbData", msg.thumbData.length + "");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction();
        req.message = msg;
        // isTimeLine selects the timeline scene; otherwise the image goes to a chat session.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        // Hands the activity to WXEntryActivity through a static field; this is set before the
        // request is sent.
        WXEntryActivity.weixinHandler = weixinHandler;

        wxapi.sendReq(req);
    }

    @Override
    public void shareToQQFriend(final ShareRecordActivity activity) {
        // QQ and Qzone both set connectId 102, which routes onActivityResult to
        // qqApiManager.callback with qqShareListener.
        if (mIView != null && activity != null) {
            currentShareTarget = ShareTarget.QQ;
            connectId = 102;
            inSampleSize = 1;
            prepareBitmapPath(activity);
        }
    }

    @Override
    public void shareToQzone(final ShareRecordActivity activity) {
        if (mIView != null && activity != null) {
            currentShareTarget = ShareTarget.QZONE;
            connectId = 102;
            inSampleSize = 1;
            prepareBitmapPath(activity);
        }
    }

    @Override
    public void shareToApp(ShareRecordActivity activity, UserManager userManager) {
        // Stores userManager for goToShareTypeDialog; the finished image then goes to
        // shareBitmapToApp instead of an external SDK.
        if (mIView != null && activity != null) {
            currentShareTarget = ShareTarget.APP;
            inSampleSize = 1;
            this.userManager = userManager;
            prepareBitmapPath(activity);
        }
    }

    private void shareToQQ(final ShareRecordActivity activity, String url) {

        // The image is first saved to the album. QQ receives that resolved album path as the local
        // image URL, not the original file path.
        File fileUrl = new File(url);

        final String sharePath = Utils.getPath(activity,
                ImageSaveUtil.saveImageFileToAlbum(activity, fileUrl, fileUrl.getName()));

        // Connect errors and cancels post -10 and -11 to handler. On success the progress dialog
        // opens and stays open until a qqShareListener result or handleMessage closes it.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object result) {
                mIView.showCustomDialog("正在分享");
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                        QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例骑行分享");
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, sharePath);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
                        BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例骑行");
                // Qzone gets extension flag 0x01, QQ chat gets 0x02.
                if (currentShareTarget == ShareTarget.QZONE) {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x01);
                } else {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x02);
                }

                QQShare p = new QQShare(activity,
                        ((Tencent) qqApiManager.getApiClient()).getQQToken());
                p.shareToQQ(activity, params, qqShareListener);

                System.gc();
            }

            @Override
            public void error(Object result) {
                Message message = new Message();
                message.what = -10;
                if (handler != null) handler.sendMessage(message);
            }

            @Override
            public void cancel() {
                Message message = new Message();
                message.what = -11;
                if (handler != null) handler.sendMessage(message);
            }
        });

    }

    /**
     * Does nothing without a view and an activity. The url reaches the next screen unchanged, as
     * shareContent.
     */
    private void shareBitmapToApp(ShareRecordActivity activity, String url) {
        if (mIView != null && activity != null) {
            mIView.showCustomDialog("正在处理");
            // Waits one second on the main thread after showing the progress dialog before opening
            // the share target screen. The subscription is disposed in goToShareTypeDialog and in
            // onDestroy.
            disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        goToShareTypeDialog(url);
                    });

        }
    }

    /**
     * 进入分享类型对话框
     *
     * @param content
     */
    private void goToShareTypeDialog(String content) {
        mIView.closeCustomDialog();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Teams come only from userManager. Without it, myteams stays null and the last branch
        // opens ShareTypeDialog.
        List<Team> myteams = null;
        if (userManager != null) {
            myteams = userManager.getMyteams();
        }
        if (myteams != null) {
            // A non-empty team list opens ShareTypeDialog, and an empty list opens
            // PersonFriendActivity with personType 2. Every branch passes the same three args and
            // finishes this activity.
            if (myteams.size() > 0) {
                Bundle args = new Bundle();
                args.putString("shareType", "img");
                args.putString("shareContent", content);
                args.putString("actionName", "分享记录");
                mIView.startNewActivity(ShareTypeDialog.class, args);
                mIView.finishActivity();
            } else {
                Bundle args = new Bundle();
                args.putString("shareType", "img");
                args.putString("shareContent", content);
                args.putString("actionName", "分享记录");
                args.putInt("personType", 2);
                mIView.startNewActivity(PersonFriendActivity.class, args);
                mIView.finishActivity();
            }
        } else {
            Bundle args = new Bundle();
            args.putString("shareType", "img");
            args.putString("shareContent", content);
            args.putString("actionName", "分享记录");
            mIView.startNewActivity(ShareTypeDialog.class, args);
            mIView.finishActivity();
        }

    }

    /**
     * QQ share results. Complete posts 1 and closes the dialog. Error toasts the SDK message and
     * posts -100. Cancel posts 0, which handleMessage maps to no toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Message message = new Message();
            message.what = 0;
            if (handler != null) handler.sendMessage(message);
        }

        private void doComplete() {
            Message message = new Message();
            message.what = 1;
            if (handler != null) handler.sendMessage(message);
            mIView.closeCustomDialog();
        }

        @Override
        public void onComplete(Object result) {
            doComplete();
        }

        @Override
        public void onError(UiError uiError) {
            mIView.showToast(uiError.errorMessage);
            Message message = new Message();
            message.what = -100;
            if (handler != null) handler.sendMessage(message);
        }

        @Override
        public void onWarning(int type) {
            // Only logged; the share continues and no code is posted.
            LogUtil.e(TAG, "onWarning: 请授权手Q访问分享的文件的读取权限!" + type);
        }
    };

    /**
     * 回收Bitmap
     */
    private void recycleBitmap(Bitmap originBitmap) {
        // Recycles only when not already recycled, so a second call on the same bitmap does
        // nothing.
        if (!originBitmap.isRecycled()) {
            originBitmap.recycle();
            System.gc();
        }
    }

    /**
     * 回收Bitmap
     */
    private void recycleBitmaps(List<Bitmap> bitmaps) {
        // Used before a retry, so the sections decoded in the failed pass are released before the
        // next decode.
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    /**
     * 生成微信分享所用的缩略图
     *
     * @param bitmap
     * @return
     */
    private Bitmap createBitmapThumbnail(Bitmap bitmap) {
        // Unlike the box fit in sharePicToWeChat, this keeps the aspect ratio and shrinks both
        // sides by a constant 0.6, with filtering on.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = 0.6f;
        float scaleHeight = 0.6f;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 生成一个唯一的操作ID
     *
     * @return
     */
    private String buildTransaction() {
        // Built from the millisecond clock, so two calls in the same millisecond produce the same
        // transaction id.
        return "img" + System.currentTimeMillis();
    }

    /**
     * 检查微信是否可用
     * <p>
     * 如果当前未安装微信,或者版本不支持微信分享朋友圈的功能,则提示相关提示.
     *
     * @return 是否可以分享
     */
    private boolean regToWeixin() {
        // Applies to chat shares as well as timeline shares, so a reported level below the
        // constant blocks both.
        if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            mIView.showToast("没有安装微信或微信版本太低");
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the SDK named by connectId receives the result; before any Weibo or QQ share,
        // connectId is 0 and nothing is forwarded.
        if (connectId == 102) {
            qqApiManager.callback(requestCode, resultCode, data,
                    qqShareListener);
        }
        if (connectId == 101) {
            if (weiboAPI != null) {
                weiboAPI.doResultIntent(data, this);
            }
        }
    }

    /**
     * 微信分享结果回调
     *
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
        // Maps WeChat results to codes: ok is 1, user cancel -4, auth denied -3, and anything else
        // -1. handleMessage shows all of them.
        LogUtil.e(TAG, "errCode:" + resp.errCode);
        Message message = new Message();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                message.what = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                message.what = -4;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                message.what = -3;
                break;
            default:
                //发送失败
                message.what = -1;
                break;
        }
        if (handler != null) handler.sendMessage(message);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(ShareRecordActivity activity, Intent intent) {
        // Later intents to the activity go to the WeChat API in the same way as the launching
        // intent.
        wxapi.handleIntent(intent, activity);
    }

    @Override
    public void addBean(Context context, User user) {
        // Requests the share bean reward, whose reply reaches handleNetMessage through netHandler.
        // Any exception is printed and swallowed; then no reply is posted and the activity stays
        // open.
        try {
            UserService userService = new UserServiceImpl(context);
            List<RequestParameter> reqs = new ArrayList<RequestParameter>();
            reqs.add(new RequestParameter("ton", user.getToken()));
            // sign is encryptMD5 of the token, the literal "1" and the refresh token, joined in
            // that order; the same "1" is sent as giftType.
            reqs.add(new RequestParameter("sign", StringUtil
                    .encryptMD5(user.getToken() + "1"
                            + user.getRefreshToken())));
            reqs.add(new RequestParameter("giftType", "1"));
            // 结果由 handleNetMessage 处理
            userService.beanGift(reqs, netHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing queued messages and nulling both handlers means any later SDK callback drops
        // its message at the handler null checks.
        if (netHandler != null) {
            netHandler.removeCallbacksAndMessages(null);
            netHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Stops a pending in-app share timer, so goToShareTypeDialog does not run after
        // destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Field initializers run during construction, so both handlers exist from newInstance onward
     * and are bound to the looper of the thread that created the presenter.
     */
    private MyHandler handler = new MyHandler(this);
    private NetHandler netHandler = new NetHandler(this);

}
