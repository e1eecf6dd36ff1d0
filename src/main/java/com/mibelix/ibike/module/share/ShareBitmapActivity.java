/*
 * Shows a bottom-anchored grid of share targets and sends the image file named by the
 * "shareBitmapName" extra to Weibo, WeChat chat or timeline, QQ or Qzone, or hands it to an in-app
 * share flow. The SDK targets decode that file downsampled to screen size. The Weibo callbacks,
 * the QQ listener and WeChat's onResp all turn their outcome into an integer code posted to
 * ShareHandler. A success code starts a bean gift request whose JSON reply returns through
 * MyHandler to handData; any other code shows a toast and closes the screen. connectId, set before
 * a QQ or Weibo share, decides which SDK onActivityResult forwards results to.
 */
package com.mibelix.ibike.module.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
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
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 概述：分享页面<br>
 * 功能描述：实现微信,新浪,QQ分享及自定义图片分享 <br>
 */
public class ShareBitmapActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback {
    private static final String TAG = "ShareBitmapActivity";
    private IWXAPI wxapi;
    private RideShareGridAdapter rsgAdaper = null;
    /**
     * Lowest getWXAppSupportAPI value at which regToWeixin lets a share go to the timeline; only
     * the timeline path checks it.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    //微信
    private static final int THUMB_SIZE = 150;// 分享图大小
    //新浪
    private IWBAPI weiboAPI;//新浪api
    //QQ
    ApiManager qqApiManager = null;// qq api
    public static Oauth2AccessToken accessToken; //分享的AccessToken
    ProgressDialog progressDlg = null;
    int connectId; //授权登录来源 101：新浪 102：QQ
    /**
     * When true, finishActivity sets RESULT_OK before closing; handData sets RESULT_OK on its own
     * for a successful bean gift.
     */
    private boolean isShare = false;
    /**
     * QQ share callback, used by shareToQQ and passed to qqApiManager.callback in
     * onActivityResult. Cancel posts 0, which ShareHandler has no text for, so the screen closes
     * without a toast. Error shows the SDK's message and then posts -100, which adds a second
     * "share failed" toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(ShareBitmapActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
            Message message = new Message();
            message.what = -100;
            handler.sendMessage(message);
        }

        @Override
        public void onWarning(int code) {
        }
    };
    /**
     * Path of the image to share, read from the launching intent; every target reads this file, so
     * it must name a decodable image.
     */
    public String shareBitmapName;
    private String from;
    /**
     * One-shot timer from shareApp, kept so goToShareTypeDialog or onDestroy can dispose it if it
     * is still pending.
     */
    private Disposable disposable;

    /**
     * 方法名称：initParam 操作：查询分享信息必须参数
     */
    @Override
    protected void initParam() {
        super.initParam();
        shareBitmapName = getIntent().getStringExtra("shareBitmapName");
        from = getIntent().getStringExtra("from");
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        // Passing the launching intent here lets a WeChat response that arrives with it reach
        // onResp; onNewIntent does the same for later intents.
        wxapi.handleIntent(getIntent(), this);
        qqApiManager = new QQApiMananger(ShareBitmapActivity.this);
        // The QQ manager must exist before any grid item is clicked, because shareToQQ and
        // onActivityResult both call it.
        qqApiManager.init();
    }

    /**
     * 方法名称：initView 操作：初始化基本控件
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        GridView shareGrid = findViewById(R.id.ride_share_grid);
        rsgAdaper = new RideShareGridAdapter(this);
        shareGrid.setAdapter(rsgAdaper);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        // The Weibo entry appears only when its client is installed; the WeChat and QQ entries are
        // always added.
        if (ApiManager.isWeiboInstalled(getApplicationContext())) {
            map = new HashMap<>();
            map.put("image", R.drawable.selector_share_sinaweibo);
            map.put("title", "新浪微博");
            list.add(map);
        }
        map = new HashMap<>();
        map.put("image", R.drawable.selector_share_weixin);
        map.put("title", "微信好友");
        list.add(map);
        map = new HashMap<>();
        map.put("image", R.drawable.selector_share_wxfriend);
        map.put("title", "微信朋友圈");
        list.add(map);
        map = new HashMap<>();
        map.put("image", R.drawable.selector_share_qqfriend);
        map.put("title", "QQ好友");
        list.add(map);
        map = new HashMap<>();
        map.put("image", R.drawable.selector_share_qzone);
        map.put("title", "QQ空间");
        list.add(map);
        // The in-app entry is left out only when "from" is exactly "web"; a missing extra (null)
        // keeps it.
        if (!"web".equals(from)) {
            map = new HashMap<>();
            map.put("image", R.drawable.selector_share_app);
            map.put("title", "黑鸟单车");
            list.add(map);
        }
        rsgAdaper.setList(list);
        rsgAdaper.notifyDataSetChanged();
        // Dispatch keys on the drawable id stored under "image", so each entry needs a distinct
        // drawable matching one case here; an id with no case makes the click do nothing.
        shareGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            final Map<String, Object> m = (Map<String, Object>) rsgAdaper.getItem(i);
            switch ((Integer) m.get("image")) {
                case R.drawable.selector_share_sinaweibo:
                    shareSina();
                    break;
                case R.drawable.selector_share_qqfriend:
                    shareQQFriend();
                    break;
                case R.drawable.selector_share_qzone:
                    shareQzone();
                    break;
                case R.drawable.selector_share_weixin:
                    shareWeChat();
                    break;
                case R.drawable.selector_share_wxfriend:
                    shareWeChatFriend();
                    break;
                case R.drawable.selector_share_app:
                    shareApp();
                    break;
            }
        });
    }

    /**
     * 方法名称：initData 操作：设置分享类型
     */
    @Override
    protected void initData() {
        super.initData();
        // Stores share type "7", which toAddBean later reads back as the gift type.
        ShareUtils.setShareType(this, "7");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing decor padding and setting bottom gravity, full width and wrap-content height
        // makes the window sit as a panel along the screen bottom rather than fill it.
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    //按屏幕大小采样加载分享图片
    public Bitmap decodeSampledBitmapFromResource() {
        Uri uri = Uri.fromFile(new File(shareBitmapName));
        // Target size is the screen width and the screen height minus the status bar, so a
        // 1080x1920 screen with a 60 px status bar asks for 1080x1860.
        int reqWidth = ScreenUtil.getScreenRect(this).getWidth();
        int reqHeight = ScreenUtil.getScreenRect(this).getHeight() - ScreenUtil.getStatusBarHeight(this);
        // 第一次解析将inJustDecodeBounds设置为 true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only dimensions. If the file is missing or unreadable, outWidth and
        // outHeight are -1, the sample size stays 1 and the second decode returns null, which
        // callers check before sharing.
        BitmapFactory.decodeFile(uri.getPath(), options);
        // 计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    /**
     * Picks a downsampling factor from the bounds decode: a 3000x4000 image against a 1080x1860
     * target gives width ratio round(2.78)=3 and height ratio round(2.15)=2, and the smaller, 2,
     * is returned. An image within both limits returns 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps the decoded image at least about as large as the
            // target on one side; a ratio that rounds to 0 is treated by the decoder as no
            // downsampling.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 转微博
     */
    public void shareSina() {
        currentShareTarget = ShareTarget.WEIBO;
        // 101 makes onActivityResult hand the result to the Weibo API instead of the QQ manager.
        connectId = 101;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        // 文本内容
        String test = "来自@黑鸟单车 http://t.example/share 的分享";
        TextObject textObject = new TextObject();
        textObject.text = test;
        weiboMessage.textObject = textObject;
        // 图片内容
        ImageObject imageObject = new ImageObject();// 定义图片对象
        Bitmap bitmap = getBitmapObject();
        // getBitmapSize is divided by 1024 twice and compared with 8, so only an image reported
        // above 8 units is reduced with imageZoom2 before being attached.
        double _size = BitmapUtil.getBitmapSize(bitmap);
        double _size_kb = _size / 1024.0;
        double _size_mb = _size_kb / 1024.0;
        if (_size_mb > 8.0) {// 大于8M
            bitmap = BitmapUtil.imageZoom2(bitmap);
        }
        if (bitmap != null) {
            imageObject.setImageData(bitmap);
        }
        weiboMessage.imageObject = imageObject;
        weiboAPI = ApiManager.getWeiboShareApi(this);
        // The outcome comes back through this class's WbShareCallback methods, each of which posts
        // a ShareHandler code.
        weiboAPI.shareMessage(this, weiboMessage, false);

        // The bitmap is recycled right after the SDK call returns, so it must not be used again in
        // this method.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Weibo success posts 1, the same code as WeChat and QQ success, so it leads to the bean gift
     * request.
     */
    @Override
    public void onComplete() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        Message message = new Message();
        message.what = -2;
        handler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        // Weibo cancel posts -11, the same code as a cancelled QQ authorization, so the user sees
        // the cancel-authorization text.
        Message message = new Message();
        message.what = -11;
        handler.sendMessage(message);
    }

    /**
     * 方法名称：getBitmapObject 返回值：Bitmap 操作：获取分享图片
     */
    private Bitmap getBitmapObject() {
        return decodeSampledBitmapFromResource();
    }

    /**
     * 方法名称：shareWeChat 操作：分享到微信好友
     */
    public void shareWeChat() {
        currentShareTarget = ShareTarget.WEIXIN;
        // A null decode skips sending entirely, and no ShareHandler code is posted, so the screen
        // stays open.
        Bitmap bitmap = decodeSampledBitmapFromResource();
        if (bitmap != null) {
            forwardPicToWeixin(bitmap, false);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 方法名称：shareWeChatFriend 操作：分享到微信朋友圈
     */
    public void shareWeChatFriend() {
        currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
        Bitmap bitmap = decodeSampledBitmapFromResource();
        // The timeline also needs regToWeixin to pass; when it fails, a toast is shown and the
        // screen stays open.
        if (bitmap != null && regToWeixin()) {
            forwardPicToWeixin(bitmap, true);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 方法名称：shareQQFriend 操作：分享到QQ
     */
    public void shareQQFriend() {
        currentShareTarget = ShareTarget.QQ;
        // 102 sends later activity results to the QQ manager; currentShareTarget is what shareToQQ
        // uses to tell chat from Qzone.
        connectId = 102;
        shareToQQ();
    }

    /**
     * 方法名称：shareQzone 操作：分享到QQ空间
     */
    public void shareQzone() {
        currentShareTarget = ShareTarget.QZONE;
        // Same path as QQ friends; only currentShareTarget differs, which switches the Qzone flag
        // in shareToQQ.
        connectId = 102;
        shareToQQ();
    }

    /**
     * 方法名称：shareTxWeiBo 操作：分享到腾讯微博
     */
    public void shareTxWeiBo() {
        currentShareTarget = ShareTarget.TXWEIBO;
        connectId = 102;
        // On authorization success a progress dialog is shown and sharePicToTxWeiBo runs; failure
        // posts -10 and cancel posts -11, both closing the screen through ShareHandler.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object object) {
                progressDlg = ProgressDialog.show(ShareBitmapActivity.this, "", "正在分享");
                sharePicToTxWeiBo(shareBitmapName);
            }

            @Override
            public void error(Object object) {
                // 向handler发送消息
                Message message = new Message();
                message.what = -10;
                handler.sendMessage(message);
            }

            @Override
            public void cancel() {
                Message message = new Message();
                message.what = -11;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * 方法名称：btnCanel_Click 操作：取消按钮事件
     */
    public void btnCanel_Click(View view) {
        finishActivity();
    }

    /**
     * 方法名称：regToWeixin 操作：检查微信版本是否支持朋友圈
     */
    private boolean regToWeixin() {
        // Returns false when the installed WeChat reports a lower supported API than the timeline
        // needs, which includes the case of no WeChat at all, per the toast text.
        if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 方法名称：forwardPicToWeixin 操作：微信发送图片
     */
    private void forwardPicToWeixin(Bitmap bitmap, boolean isTimeline) {
        // The thumbnail box is 150x150 squeezed to the bitmap's aspect ratio: 1600x900 gives ratio
        // 1.78 and height 150/1.78 = 84, so 150x84; 1080x1440 gives ratio 0.75 and width 112, so
        // 112x150.
        int wwidth = bitmap.getWidth();
        int hwidth = bitmap.getHeight();
        int rHeight = THUMB_SIZE;
        int rWidth = THUMB_SIZE;
        if ((double) wwidth / (double) hwidth > 1) // 缩放后的缩略图的宽高(维持有的宽高比)
            rHeight = (int) (rHeight / ((double) wwidth / (double) hwidth));
        else
            rWidth = (int) (rWidth * ((double) wwidth / (double) hwidth));
        double _size = BitmapUtil.getBitmapSize(bitmap);
        double _size_kb = _size / 1024.0;
        double _size_mb = _size_kb / 1024.0;
        if (_size_mb > 8.0) {// 大于8M
            bitmap = BitmapUtil.imageZoom2(bitmap);
        }
        // The full image goes in the media object, while thumbData carries a small preview built
        // from the same bitmap below.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = "黑鸟单车分享";
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, rWidth, rHeight, true);
        // The preview is then shrunk by a further 0.6, so 150x84 ends up at about 90x50 before
        // being turned into bytes.
        thumbBmp = createBitmapThumbnail(thumbBmp);
        byte[] bitmap_bytes = BitmapUtil.bmpToByteArray(thumbBmp, true);
        msg.thumbData = bitmap_bytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A transaction string such as "img1234567890" makes each request distinct.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // isTimeline picks between posting to the timeline and sending to a chat.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXEntryActivity.weixinHandler = this;
        wxapi.sendReq(req);
    }

    private void shareToQQ() {
        final Bitmap bitmap = decodeSampledBitmapFromResource();
        if (bitmap == null) {
            return;
        }
        // The QQ SDK takes a local file path, so the decoded image is saved as a quality-100 JPEG
        // through ImageSaveUtil and resolved to a path. The bitmap is recycled right after,
        // because only the path is used from here on.
        final String sharePath = Utils.getPath(this, ImageSaveUtil.saveAlbum(this, bitmap, Bitmap.CompressFormat.JPEG, 100, false));
        bitmap.recycle();
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object object) {
                //QQ授权成功后   再启动分享
                progressDlg = ProgressDialog.show(ShareBitmapActivity.this, "", "正在分享");
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "黑鸟单车分享");
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, sharePath);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "黑鸟单车");
                // Qzone shares open the Qzone dialog automatically; chat shares hide the Qzone
                // item.
                if (currentShareTarget == ShareTarget.QZONE)
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                else
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                Tencent tencent = (Tencent) qqApiManager.getApiClient();
                QQShare qqShare = new QQShare(ShareBitmapActivity.this, tencent.getQQToken());
                qqShare.shareToQQ(ShareBitmapActivity.this, params, qqShareListener);
            }

            @Override
            public void error(Object object) {
                // 向handler发送消息
                Message message = new Message();
                message.what = -10;
                handler.sendMessage(message);
            }

            @Override
            public void cancel() {
                Message message = new Message();
                message.what = -11;
                handler.sendMessage(message);
            }
        });
    }

    private void shareApp() {
        showCustomLoadingDialog("正在处理");
        // Emits once after 1000 ms and only then starts compression, while the loading dialog
        // stays up.
        disposable = Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(along -> compressShareRecord(shareBitmapName));
    }

    //压缩骑行记录图片
    private void compressShareRecord(final String fileName) {
        // Luban skips files under 100 KB, drops alpha, and filters out empty paths and GIFs,
        // writing results into the app's compression directory.
        Luban.with(this).load(fileName).ignoreBy(100).setTargetDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.LUBAN)).
                setFocusAlpha(false).filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")).
                setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // On success the compressed copy is shared; on error the original file is
                        // passed on instead, so the flow always reaches goToShareTypeDialog.
                        goToShareTypeDialog(compressFile.getPath());
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        goToShareTypeDialog(fileName);
                    }
                }).launch();

    }

    private void goToShareTypeDialog(String shareBitmapName) {
        closeCustomLoadingDialog();
        // The timer may still be pending if this is reached another way, so it is disposed here as
        // well as in onDestroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // A null team list (or no user manager) and a non-empty list both open ShareTypeDialog;
        // only an empty list opens PersonFriendActivity. All three pass the same image bundle and
        // then close this screen.
        List<Team> teams = null;
        if (userManager != null) {
            teams = userManager.getMyteams();
        }
        if (teams != null) {
            if (teams.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("shareType", "img");
                bundle.putString("shareContent", shareBitmapName);
                bundle.putString("actionName", "分享");
                startActivity(ShareTypeDialog.class, bundle);
                finishActivity();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("shareType", "img");
                bundle.putString("shareContent", shareBitmapName);
                bundle.putString("actionName", "分享");
                startActivity(PersonFriendActivity.class, bundle);
                finishActivity();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("shareType", "img");
            bundle.putString("shareContent", shareBitmapName);
            bundle.putString("actionName", "分享");
            startActivity(ShareTypeDialog.class, bundle);
            finishActivity();
        }
    }

    private void sharePicToTxWeiBo(final String fileName) {
        // Authorizes through the QQ manager and builds the request fields on success; failure
        // posts -10 and cancel posts -11.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object object) {
                Tencent tencent = (Tencent) qqApiManager.getApiClient();
                Bundle params = new Bundle();
                params.putString("format", "json");
                params.putString("title", "黑鸟单车分享");
                params.putString("content", "来自黑鸟单车 http://url.example/share 的分享");
            }

            @Override
            public void error(Object object) {
                // 向handler发送消息
                Message message = new Message();
                message.what = -10;
                handler.sendMessage(message);
            }

            @Override
            public void cancel() {
                Message message = new Message();
                message.what = -11;
                handler.sendMessage(message);
            }
        });
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, or uses the time alone when type
        // is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent before WeChat parses it.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Maps WeChat's result to ShareHandler codes: OK to 1, user cancel to -4, auth denied to
        // -3, and anything else to -1.
        Message message = new Message();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                message.what = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                message.what = -4;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                message.what = -3;
                break;
            default:
                message.what = -1;
                break;
        }
        handler.sendMessage(message);
    }

    /**
     * 方法名称：onActivityResult 返回值：void 操作：从第三方登录返回时调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // connectId was set by the last share path chosen, so only the SDK that started the flow
        // receives the result; WeChat results arrive through onNewIntent instead.
        if (connectId == 102) {
            qqApiManager.callback(requestCode, resultCode, data, qqShareListener);
        }
        if (connectId == 101) {
            if (weiboAPI != null) {
                weiboAPI.doResultIntent(data, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 方法名称：createBitmapThumbnail 操作：压缩bitmap
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Scales both sides by 0.6 with filtering, so a 150x84 bitmap becomes about 90x50; the
        // input bitmap is left as is.
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        // 得到新的图片
        return Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * 方法名称：onDestroy 操作：对话框关闭调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog left open and cancels the pending compression timer so it cannot
        // fire after the screen is gone.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The SDKs open another app, which stops this screen; dismissing here keeps the progress
        // dialog from still showing on return.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes through finishActivity so the result and exit animation match the other
            // close paths.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Parses the bean gift reply. An empty reply does nothing. A status other than "ok" closes the
     * screen. "ok" with func "beanGift" toasts the bean count when above 0, sets RESULT_OK and
     * closes. A reply lacking "status" or "func" throws JSONException, which is only printed.
     */
    private void handData(String result) {
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String func = object.getString("func");
                if (!"ok".equals(status)) {
                    finishActivity();
                } else {
                    if ("beanGift".equals(func)) {
                        if (object.has("beans")) {
                            int beans = object.getInt("beans");
                            if (beans > 0) {
                                Toast.makeText(this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
                            }
                        }
                        setResult(RESULT_OK);
                        finishActivity();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void toAddBean() {
        try {
            UserService userService = new UserServiceImpl(this);
            User user = userService.getCurrentUser();
            List<RequestParameter> params = new ArrayList<>();
            // Sends the user's token, the stored share type as giftType (or "100" when none is
            // stored), and a sign that is the MD5 of token + type + refresh token; the reply goes
            // to myHandler.
            params.add(new RequestParameter("ton", user.getToken()));
            String shareType = ShareUtils.getShareType(this);
            if (!StringUtil.isEmpty(shareType)) {
                params.add(new RequestParameter("giftType", shareType));
                params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + shareType + user.getRefreshToken())));
            } else {
                params.add(new RequestParameter("giftType", "100"));
                params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + "100" + user.getRefreshToken())));
            }
            userService.beanGift(params, myHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished screen alive;
     * messages arriving after it is collected are dropped.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<ShareBitmapActivity> mActivity;

        private ShareHandler(ShareBitmapActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareBitmapActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Any progress dialog is dismissed first, whatever the code, since every code ends the
            // share attempt.
            if (activity.progressDlg != null) {
                activity.progressDlg.dismiss();
            }
            String errmsg = "";
            switch (msg.what) {
                case 1:
                    errmsg = "分享成功";
                    break;
                case -1:
                    errmsg = "分享失败,网络错误";
                    break;
                case -2:
                    errmsg = "分享失败,服务器错误";
                    break;
                case -3:
                    errmsg = "分享失败,帐号无此权限";
                    break;
                case -4:
                    errmsg = "取消分享";
                    break;
                case -10:
                    errmsg = "授权失败";
                    break;
                case -11:
                    errmsg = "取消授权";
                    break;
                case -100:
                    errmsg = "分享失败";
                    break;
                default:
            }
            // Success does not close the screen here; it starts toAddBean, and handData closes it
            // once the reply arrives. Every other code closes at once, with a toast only for codes
            // that have text.
            if (msg.what == 1) {
                activity.toAddBean();
            } else {
                if (!StringUtil.isEmpty(errmsg)) {
                    Toast.makeText(activity, errmsg, Toast.LENGTH_SHORT).show();
                }
                activity.finishActivity();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives the bean gift reply; msg.obj must be a String, and a null reply just closes the
     * screen.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShareBitmapActivity> mWeakReference;

        public MyHandler(ShareBitmapActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareBitmapActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }
            String content = (String) msg.obj;
            if (content == null) {
                mActivity.finishActivity();
                return;
            }
            mActivity.handData(content);
        }
    }

    ShareTarget currentShareTarget;
    /**
     * Both handlers are created with the activity, so they exist before any SDK callback can post
     * to them.
     */
    ShareHandler handler = new ShareHandler(this);
    MyHandler myHandler = new MyHandler(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by the grid, such as taps on the empty area of the panel, close the
        // screen.
        finishActivity();
        return true;
    }

    private void finishActivity() {
        // Every close path goes through here so the bottom slide-out animation replaces the
        // default transition.
        if (isShare) {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_share;
    }
}
