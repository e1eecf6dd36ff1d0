/*
 * Shows a share sheet pinned to the bottom of the screen, whose grid items send a riding-result
 * image to Weibo, WeChat chat, WeChat timeline, QQ or Qzone. Each route builds the image from
 * drawable resources plus a capture of the static scrollView, then passes it to that platform's
 * SDK. Each SDK result is turned into an integer code and posted to handler, which closes the
 * loading dialog. On code 1 it asks the server for a bean reward, and otherwise it shows a toast
 * and finishes. The reward reply arrives on myHandler, which parses it in handData. Each share
 * method sets connectId and currentShareTarget before calling its SDK, so onActivityResult and the
 * QQ success callback can send the result to the right place.
 */
package com.mibelix.ibike.module.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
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
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行结果分享
 */
public class ShareRidingResultActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback {
    private String TAG = "ShareRidingResultActivity";
    private IWXAPI wxapi;
    public static Activity parent = null;
    public static Oauth2AccessToken accessToken;
    /**
     * Read from the "shareString" intent extra in initParam and used as the Weibo text; a fixed
     * fallback text is used when it is empty.
     */
    public String shareString;
    /**
     * Size of the square box that fits the WeChat thumbnail before createBitmapThumbnail shrinks
     * it by a further 0.6.
     */
    private static final int THUMB_SIZE = 150;
    private GridView shareView = null;
    private RideShareGridAdapter rsgAdaper = null;
    public static RelativeLayout logoLayout;
    /**
     * The view captured into every share image. This class only reads it and clears it in
     * onDestroy, so it must be set before a share starts or each image path reports failure.
     */
    public static ScrollView scrollView;
    public static LinearLayout titleLayout;
    ApiManager qqApiManager = null;

    /** 支持分享到朋友圈的最低微信版本 */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Created anew on each Weibo share; onActivityResult forwards results to it only when it is
     * non-null.
     */
    private IWBAPI weiboAPI;

    /**
     * Registers with the WeChat API and passes the launching intent to handleIntent with this
     * activity as the event handler, then initializes the QQ manager, all before super.initParam
     * runs.
     */
    @Override
    protected void initParam() {
        // 获取分享内容
        shareString = getIntent().getStringExtra("shareString");
        // 1. 注册APPID (微信)
        wxapi = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID", true);
        wxapi.registerApp("WEIXIN_APP_ID");
        wxapi.handleIntent(getIntent(), this);
        qqApiManager = new QQApiMananger(this);
        qqApiManager.init();
        super.initParam();
    }
    
    
    
    /**
     * Clears the decor view's padding and docks the window at the bottom, full width and wrapping
     * its content height. updateViewLayout is needed because the window is already attached when
     * these params change.
     */
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	View view= getWindow().getDecorView();
    	view.setPadding(0, 0, 0, 0);
    	WindowManager.LayoutParams lp=(android.view.WindowManager.LayoutParams) view.getLayoutParams();
    	lp.gravity=Gravity.BOTTOM;
    	lp.x=0;
    	lp.width=WindowManager.LayoutParams.MATCH_PARENT;
    	lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
    	getWindowManager().updateViewLayout(view, lp);
    }

    /**
     * The Weibo item is added only when Weibo is installed, so grid positions differ between
     * devices. For that reason the click handler dispatches on the stored drawable id rather than
     * on the position.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        shareView = (GridView) findViewById(R.id.ride_share_grid);

        rsgAdaper = new RideShareGridAdapter(this);
        shareView.setAdapter(rsgAdaper);

        // Each entry maps "image" to a drawable id and "title" to its label, which the adapter
        // reads.
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        if (ApiManager.isWeiboInstalled(getApplicationContext())) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", R.drawable.selector_share_sinaweibo);
            map.put("title", "新浪微博");
            l.add(map);
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("image", R.drawable.selector_share_weixin);
        maps.put("title", "微信好友");
        l.add(maps);

        Map<String, Object> mapswx = new HashMap<String, Object>();
        mapswx.put("image", R.drawable.selector_share_wxfriend);
        mapswx.put("title", "微信朋友圈");
        l.add(mapswx);

        Map<String, Object> mapsqq = new HashMap<String, Object>();
        mapsqq.put("image", R.drawable.selector_share_qqfriend);
        mapsqq.put("title", "QQ好友");
        l.add(mapsqq);

        Map<String, Object> mapsqz = new HashMap<String, Object>();
        mapsqz.put("image", R.drawable.selector_share_qzone);
        mapsqz.put("title", "QQ空间");
        l.add(mapsqz);

        rsgAdaper.setList(l);
        rsgAdaper.notifyDataSetChanged();

        // 按图标分发到对应的分享渠道
        shareView.setOnItemClickListener((parent,  view, position, id) -> {
            Map<String, Object> map = (Map<String, Object>) rsgAdaper.getItem(position);
            int resId = (Integer) map.get("image");
            switch (resId) {
                case R.drawable.selector_share_qqfriend:
                    ShareQQfriends();
                    break;
                case R.drawable.selector_share_qzone:
                    ShareQzone();
                    break;
                case R.drawable.selector_share_sinaweibo:
                    ShareSinaweibo();
                    break;
                case R.drawable.selector_share_weixin:
                    ShareWeixin();
                    break;
                case R.drawable.selector_share_wxfriend:
                    ShareWxfriends();
                    break;
            }
        });
    }

    /**
     * Stores share type "1", which toAddBean later reads back as the giftType of the reward
     * request.
     */
    @Override
    protected void initData() {
        //初始化分享操作
        ShareUtils.setShareType(ShareRidingResultActivity.this, "1");
    }

    /**
     * SinaWeibo
     */
    public void ShareSinaweibo() {
        currentShareTarget = ShareTarget.WEIBO;
        // Code 101 makes onActivityResult hand the returned intent to weiboAPI.doResultIntent.
        connectId = 101;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        // An empty or missing extra falls back to the fixed text on the next branch.
        if (!StringUtil.isEmpty(shareString)) {
            textObject.text = shareString;
        } else {
            textObject.text = "来自@青风骑行 http://share.example/a 的分享";
        }
        weiboMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        // A null result means scrollView was not set, so the share stops with a failure toast
        // before any SDK call.
        Bitmap bitmap = getBitmapObject();
        if (bitmap == null) {
            showShortToast("分享失败");
            return;
        }
        imageObject.setImageData(bitmap);
        weiboMessage.imageObject = imageObject;
        weiboAPI = ApiManager.getWeiboShareApi(this);
        // This activity is passed as the WbShareCallback, so the Weibo result arrives in
        // onComplete, onError or onCancel below.
        weiboAPI.shareMessage(this, weiboMessage, false);
    }

    /**
     * Code 1 is the shared success code: handler turns it into a reward request instead of a
     * toast.
     */
    @Override
    public void onComplete() {
        Message msgs = new Message();
        msgs.what = 1;
        handler.sendMessage(msgs);
    }

    /**
     * Maps a Weibo error to code -2, which handler shows with the server-error notice before
     * finishing.
     */
    @Override
    public void onError(com.sina.weibo.sdk.common.UiError e) {
        Message msgs = new Message();
        msgs.what = -2;
        handler.sendMessage(msgs);
    }

    /**
     * Uses -11, the same code the QQ connect cancel paths send, so both produce the same notice.
     */
    @Override
    public void onCancel() {
        Message msgs = new Message();
        msgs.what = -11;
        handler.sendMessage(msgs);
    }

    /**
     * 获取分享图片
     *
     * @return 拼接后的图片，无结果视图时为 null
     */
    private Bitmap getBitmapObject() {
        ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();
        bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name));
        bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code));
        bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_app_title));
        Bitmap qqbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        if (scrollView != null) {
            bitList.add(ScreenUtil.getBitmapByView(scrollView));
        } else {
            return null;
        }
        bitList.add(qqbitmap);
        return ScreenUtil.getRidingResultPicFor(bitList);
    }

    /**
     * Recycles each bitmap that is non-null and not yet recycled, so failed decodes and repeated
     * calls are skipped. The bitmaps in the list must not be used after this call.
     */
    private void resetBitmap(ArrayList<Bitmap> bitList) {
        for (int i = 0; i < bitList.size(); i++) {
            if (bitList.get(i) != null && !bitList.get(i).isRecycled()) {
                bitList.get(i).recycle();
            }
        }
    }

    /**
     * WeChat friend
     */
    public void ShareWeixin() {
        currentShareTarget = ShareTarget.WEIXIN;
        Bitmap bitmap = null;
        if (scrollView != null) {
            ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();
            bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name));
            bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code));
            bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_app_title));

            Bitmap scrollBitmap = ScreenUtil.getBitmapByView(scrollView);
            Bitmap qqbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);

            bitList.add(scrollBitmap);
            bitList.add(qqbitmap);
            bitmap = ScreenUtil.getRidingResultPicFor(bitList);

            if (bitmap == null) {
                showShortToast("分享失败");
                return;
            }
            ForwardPicToWeixin(bitmap, false);
            bitmap.recycle();
            resetBitmap(bitList);
        } else {
            showShortToast("分享失败");
        }
    }

    /**
     * WeChat Friend
     */
    public void ShareWxfriends() {
        currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
        ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();
        Bitmap bitmap = null;
        if (scrollView != null) {
            bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name));
            bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code));
            bitList.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_app_title));

            Bitmap scrollBitmap = ScreenUtil.getBitmapByView(scrollView);
            Bitmap qqbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);

            bitList.add(scrollBitmap);
            bitList.add(qqbitmap);
            bitmap = ScreenUtil.getRidingResultPicFor(bitList);
        }
        if (bitmap == null) {
            showShortToast("分享失败");
            return;
        }
        // On an unsupported or missing WeChat, regToWeixin has already shown its toast, so the
        // method only cleans up here.
        if (regToWeixin()) {
            ForwardPicToWeixin(bitmap, true);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        resetBitmap(bitList);
    }

    /**
     * QQfriend
     */
    public void ShareQQfriends() {
        // QQ and Qzone both go through ShareToQQ. They are told apart only by currentShareTarget,
        // which the success callback reads to pick the Qzone flag.
        currentShareTarget = ShareTarget.QQ;
        connectId = 102;
        ShareToQQ();
    }

    /**
     * qzone
     */
    public void ShareQzone() {
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        ShareToQQ();
    }

    /**
     * TencentWeibo
     */
    public void ShareTxweibo() {
        currentShareTarget = ShareTarget.TXWEIBO;
        connectId = 102;
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object response) {

                showCustomLoadingDialog("正在分享");
                ArrayList<Bitmap> alb = new ArrayList<Bitmap>();
                String sharePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_qq.jpg";

                Bitmap combineBitmap = null;

                if (scrollView != null) {
                    alb.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name));
                    alb.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code));
                    alb.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_app_title));

                    Bitmap scrollBitmap = ScreenUtil.getBitmapByView(scrollView);
                    alb.add(scrollBitmap);

                    Bitmap qqbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                    alb.add(qqbitmap);
                    combineBitmap = ScreenUtil.getRidingResultPicFor(alb);
                }

                // The loading dialog shown above must be closed here because this failure never
                // reaches handler.
                if (combineBitmap == null) {
                    showShortToast("分享失败");
                    closeCustomLoadingDialog();
                    return;
                }

                // The saved file, not the bitmap, is what gets shared, so the combined bitmap can
                // be recycled right after savePic.
                Bitmap compressBmp = ScreenUtil.compressImage(combineBitmap);
                ScreenUtil.savePic(compressBmp, sharePath);
                if (combineBitmap != null) {
                    combineBitmap.recycle();
                }
                resetBitmap(alb);
                SharePicToTxweibo(sharePath);
            }

            @Override
            public void error(Object errorMsg) {
                Message msgs = new Message();
                msgs.what = -10;
                handler.sendMessage(msgs);
            }

            @Override
            public void cancel() {
                Message msgs = new Message();
                msgs.what = -11;
                handler.sendMessage(msgs);
            }
        });

    }

    /**
     * Closes the sheet with the same slide-out exit animation that every other close path in this
     * class uses.
     */
    public void btnCanel_Click(View view) {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 检查是否安装微信且版本支持分享到朋友圈
     */
    private boolean regToWeixin() {
        if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 向微信分享图片
     *
     * @param sourceFile 图片
     * @param toFriend   是否分享到朋友圈
     * @return
     */
    private boolean ForwardPicToWeixin(Bitmap sourceFile, boolean toFriend) {
        // 1. init WXImageObject
        int thumbWidth = THUMB_SIZE;
        // The longer side keeps THUMB_SIZE and the shorter side is scaled by the aspect ratio. For
        // example, a 600x1200 source gives w_h 0.5 and a 75x150 box, while a 1200x600 source gives
        // w_h 2 and a 150x75 box. The int cast truncates fractions.
        int thumbHeight = THUMB_SIZE;
        double w_h = sourceFile.getWidth() / (double) sourceFile.getHeight();
        if (w_h > 1) {//image width > height
            thumbHeight = (int) (thumbHeight / w_h);

        } else {
            thumbWidth = (int) (thumbWidth * w_h);
        }

        // The full-size bitmap becomes the message payload; only the thumbnail is scaled down.
        WXImageObject imgObj = new WXImageObject(sourceFile);
        // 2. init WXMediaMessage
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // set description
        msg.description = "青风骑行分享";
        // process thumb

        Bitmap bmp = Bitmap.createScaledBitmap(sourceFile, thumbWidth, thumbHeight, true);
        // The box-sized bitmap is scaled again by 0.6 before conversion to bytes, so a 150x75 box
        // ends as a 90x45 thumbnail.
        msg.thumbData = BitmapUtil.bmpToByteArray(createBitmapThumbnail(bmp), true);

        // 3. init Request
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing "img" to the current milliseconds gives each request its own transaction
        // string, for example "img12345".
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = toFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Set before sendReq so the static reference already points at this activity when the
        // request goes out.
        WXEntryActivity.weixinHandler = this;
        wxapi.sendReq(req);
        return true;
    }

    /**
     * 分享至QQ
     */
    private void ShareToQQ() {

        // Shown before composing; handler closes it on every code it receives, and the null-image
        // branch below closes it directly.
        showCustomLoadingDialog("正在分享");
        final long starttime = System.currentTimeMillis();

        final ArrayList<Bitmap> alb = new ArrayList<Bitmap>();

        Bitmap combineBitmap = null;

        if (scrollView != null) {
            alb.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name));
            alb.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code));
            alb.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_app_title));

            Bitmap scrollBitmap = ScreenUtil.getBitmapByView(scrollView);
            alb.add(scrollBitmap);

            Bitmap qqbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
            alb.add(qqbitmap);
            combineBitmap = ScreenUtil.getRidingResultPicFor(alb);
        }

        if (combineBitmap == null) {
            closeCustomLoadingDialog();
            showShortToast("分享失败");
            return;
        }
        // 保存到相册，取得本地图片路径
        final String sharePath = Utils.getPath(this, ImageSaveUtil.saveAlbum(this, combineBitmap,
                Bitmap.CompressFormat.JPEG, 100, false));


        // The image is already saved to the album and only sharePath is used from here on, so the
        // bitmaps are freed before connect.
        if (combineBitmap != null) {
            combineBitmap.recycle();
        }
        resetBitmap(alb);
        // Connect failures map to -10 and cancels to -11, the same mapping ShareTxweibo and
        // SharePicToTxweibo use.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object res) {
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "青风骑行分享");

                // QQ receives the local file path from the album save rather than bitmap bytes.
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, sharePath);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "青风骑行");
                // Qzone gets the auto-open flag; plain QQ gets the flag that hides the Qzone item.
                if (currentShareTarget == ShareTarget.QZONE) {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                } else {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                }
                // Builds the share API from the QQ token held by the Tencent client behind
                // qqApiManager, so it relies on connect having succeeded.
                QQShare shareApi = new QQShare(ShareRidingResultActivity.this, ((Tencent) qqApiManager.getApiClient()).getQQToken());
                shareApi.shareToQQ(ShareRidingResultActivity.this, params, qqShareListener);
            }

            @Override
            public void error(Object errorMsg) {
                Message msgs = new Message();
                msgs.what = -10;
                handler.sendMessage(msgs);
            }

            @Override
            public void cancel() {
                Message msgs = new Message();
                msgs.what = -11;
                handler.sendMessage(msgs);
            }
        });
    }

    /**
     * Also passed to qqApiManager.callback in onActivityResult. A cancel posts code 0, which has
     * no notice in handler, so the sheet closes without a toast.
     */
    IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onCancel() {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        // The JSON response is not read; any completion counts as success (code 1).
        protected void doComplete(JSONObject values) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(ShareRidingResultActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
            Message msg = new Message();
            msg.what = -100;
            handler.sendMessage(msg);
        }

        @Override
        public void onWarning(int code) {
        }
    };

    /**
     * Reconnects through qqApiManager and fills a bundle with a json format, a title and content
     * text. Connect errors and cancels post -10 and -11 like the other QQ paths.
     */
    private void SharePicToTxweibo(String sharePath) {
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object res) {
                Tencent apiClient = ((Tencent) qqApiManager.getApiClient());
                Bundle params = new Bundle();
                params.putString("format", "json");

                params.putString("title", "青风骑行分享");
                params.putString("content", "来自青风骑行 http://share.example/b 的分享");

            }

            @Override
            public void error(Object errorMsg) {
                Message msgs = new Message();
                msgs.what = -10;
                handler.sendMessage(msgs);
            }

            @Override
            public void cancel() {
                Message msgs = new Message();
                msgs.what = -11;
                handler.sendMessage(msgs);
            }
        });
    }

    /**
     * Maps IRequestListener outcomes onto handler codes: completion gives 1, a JSON error gives
     * -2, and every URL, IO, timeout, HTTP-status, network or unknown error gives -1. mScope and
     * mNeedReAuth are only stored.
     */
    private class BaseApiListener implements IRequestListener {

        private String mScope = "all";
        private Boolean mNeedReAuth = false;

        public BaseApiListener(String scope, boolean needReAuth) {
            mScope = scope;
            mNeedReAuth = needReAuth;
        }

        @Override
        public void onComplete(JSONObject response) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onJSONException(JSONException e) {
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        }

        @Override
        public void onIOException(IOException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onUnknowException(Exception e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Turns a WeChat response into a handler code. For example, ERR_USER_CANCEL gives -4, which
     * shows the cancel notice and then finishes; any unlisted error code falls to -1.
     */
    @Override
    public void onResp(BaseResp resp) {
        Message msgs = new Message();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msgs.what = -4;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msgs.what = -3;
                break;
            case BaseResp.ErrCode.ERR_OK:
                msgs.what = 1;
                break;
            default:
                msgs.what = -1;
        }
        handler.sendMessage(msgs);
    }

    /**
     * Every message first closes the loading dialog. A code with no case, such as 0, leaves notice
     * empty, so no toast is shown but the sheet still finishes.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            closeCustomLoadingDialog();
            String notice = "";

            switch (msg.what) {
                case -100:
                    notice = "取消授权";
                    break;
                case 1:
                    notice = "分享成功";
                    break;
                case -1:
                    notice = "分享失败,网络错误";
                    break;
                case -2:
                    notice = "分享失败,服务器错误";
                    break;
                case -3:
                    notice = "分享失败,帐号无此权限";
                    break;
                case -10:
                    notice = "授权失败";
                    break;
                case -4:
                    notice = "取消分享";
                    break;
                case -11:
                    notice = "取消授权";
                    break;
            }
            // Only success keeps the sheet open, until the reward reply reaches handData.
            if (msg.what == 1) {
                // 加豆
                toAddBean();
            } else {
                if (!"".equals(notice)) {
                    Toast.makeText(ShareRidingResultActivity.this, notice, Toast.LENGTH_SHORT).show();
                }

                ShareRidingResultActivity.this.finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
            }
        }
    };

    /**
     * A null type yields only the milliseconds; otherwise the type is prefixed.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * setIntent keeps getIntent in step with the newest intent before WeChat parses it and calls
     * onReq or onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    /**
     * Stays 0 until a Weibo (101) or QQ (102) share sets it. The WeChat paths leave whatever value
     * an earlier share set.
     */
    int connectId;
    ShareTarget currentShareTarget;

    /**
     * Only one branch can match, because connectId holds a single value; super is called after the
     * SDK has handled the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
     * Scales both axes by 0.6 with filtering and returns a new bitmap; a 150x75 input gives 90x45.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return resizeBmp;

    }

    /**
     * Clearing the static scrollView means a later instance must have it set again, or every share
     * path reports failure.
     */
    protected void onDestroy() {
        super.onDestroy();
        closeCustomLoadingDialog();
        scrollView = null;
    }

    protected void onStop() {
        super.onStop();
        closeCustomLoadingDialog();
    }

    /**
     * Back finishes with the slide-out animation and still passes the key on to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Holds the activity weakly so a pending reward reply does not keep it alive. A cleared
     * reference drops the message, and a null obj simply finishes the activity.
     */
    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {

        private final WeakReference<ShareRidingResultActivity> mWeakReference;

        public MyHandler(ShareRidingResultActivity activity) {
            mWeakReference = new WeakReference<ShareRidingResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareRidingResultActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }

            String result = (String) msg.obj;
            if (result == null) {
                mActivity.finish();
                return;
            }

            // 分享送豆操作
            mActivity.handData(result);
        }
    }

    /**
     * Passed to beanGift as the target for the reward reply.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * For example, {"status":"ok","func":"beanGift","beans":5} shows a toast with 5 and finishes.
     * Status "ok" with any other func leaves the sheet open, a non-ok status finishes it, and
     * missing keys or bad JSON are caught and leave it open.
     */
    private void handData(String result) {
        boolean isEmpty = StringUtil.isEmpty(result);
        if (isEmpty) {
            return;
        }

        try {
            JSONObject obj;
            obj = new JSONObject(result);
            String status = obj.getString("status");
            String func = obj.getString("func");
            if ("ok".equals(status)) {
                if ("beanGift".equals(func)) {
                    if (obj.has("beans")) {
                        int beans = obj.getInt("beans");
                        if (beans > 0) {
                            Toast.makeText(this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
                        }
                    }
                    this.finish();
                }
            } else {
                this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享结果送豆操作
     */
    private void toAddBean() {
        // Any exception, including a null current user, is caught and printed; no reward request
        // is sent and the sheet stays open.
        try {
            UserService service = new UserServiceImpl(ShareRidingResultActivity.this);

            User user = service.getCurrentUser();

            List<RequestParameter> parameters = new ArrayList<RequestParameter>();
            parameters.add(new RequestParameter("ton", user.getToken()));

            // Uses the type stored by initData ("1"), or "100" when it is empty. The sign is the
            // MD5 of token + type + refresh token, so with type "1" the hashed string is token
            // followed by "1" and the refresh token.
            String type = ShareUtils.getShareType(ShareRidingResultActivity.this);
            if (!StringUtil.isEmpty(type)) {
                parameters.add(new RequestParameter("giftType", type));
                parameters.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + type + user.getRefreshToken())));
            } else {
                parameters.add(new RequestParameter("giftType", "100"));
                parameters.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + "100" + user.getRefreshToken())));
            }

            service.beanGift(parameters, myHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches that no child view consumes, such as those outside the sheet's content, close the
     * sheet; returning true marks the event handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    	return true;
    }
    
    /**
     * Supplies the layout whose GridView initView looks up.
     */
    @Override
    protected int getLayoutId() {
    	return R.layout.ride_share;
    }
}
