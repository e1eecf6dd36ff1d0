/*
 * Shows a bottom-anchored grid of share targets and sends an image of the ride to the chosen one
 * through the Sina Weibo, WeChat or Tencent QQ SDKs. Each target picks its image the same way:
 * first the file named by the screenShotFile extra, then a capture of the static scrollView
 * (cleared after use), then a screenshot of the static parent activity. The Weibo and QQ flows
 * authorize first through their ApiManager, and onActivityResult routes their results by
 * connectId. WeChat results come back through onResp. Every SDK callback reports by posting an
 * integer code to handler, which dismisses the progress HUD, shows a toast for that code and
 * closes the activity.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.SVProgressHUD;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Used both as the log tag and as the category for MiStat count events and page timing.
     */
    private String TAG = "ShareActivity";
    private GridView shareView = null;
    private RideShareGridAdapter rsgAdaper = null;
    /**
     * Static capture source shared with other code; each share path that captures it sets it back
     * to null, so one capture serves only one share.
     */
    public static ScrollView scrollView;
    /**
     * Static fallback activity that is screenshotted when neither screenShotFile nor scrollView is
     * set.
     */
    public static Activity parent = null;
    /**
     * Path taken from the launching intent; when non-null it takes precedence over both capture
     * sources.
     */
    public String screenShotFile;
    ApiManager qqApiManager = null;
    ApiManager weiboManager = null;
    public static Oauth2AccessToken accessToken;
    /**
     * Lowest value of getWXAppSupportAPI that regToWeixin accepts before a timeline share.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    private IWXAPI wxapi;
    /**
     * Bound in pixels for the longer edge of the WeChat thumbnail, applied before the further 0.6
     * scale in createBitmapThumbnail.
     */
    private static final int THUMB_SIZE = 150;
    public String shareString;
    SsoHandler mSsoHandler;

    /**
     * Set to 101 when a Sina Weibo share starts and to 102 when any QQ-based share starts;
     * onActivityResult uses it to pick which manager gets the result. It stays 0 until a target is
     * tapped.
     */
    int connectId;
    /**
     * Set by each Share* entry method; ShareToQQ reads it to choose between the QQ friend flag and
     * the Qzone flag.
     */
    ShareTarget currentShareTarget;

    public enum ShareTarget{
        WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenShotFile = getIntent().getStringExtra("screenShotFile");
        shareString = getIntent().getStringExtra("shareString");
        // The WeChat API is created and registered before handleIntent, so an intent that carries
        // a WeChat reply reaches onResp at once.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxapi.registerApp("YOUR_WEIXIN_APP_ID");
        wxapi.handleIntent(this.getIntent(), this);
        // Both managers are initialized before the grid exists, because a tap can call connect
        // straight away.
        weiboManager = new WeiboApiManager(this);
        weiboManager.init();
        qqApiManager = new QQApiMananger(this);
        qqApiManager.init();
        setContentView(R.layout.ride_share);
        this.initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-lays out the window once attached: zero padding, pinned to the bottom, full width and
        // only as tall as its content, so the grid shows as a bottom sheet over the caller.
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView
                .getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0; // new position
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    public void initView() {
        this.shareView = (GridView) this.findViewById(R.id.ride_share_grid);
        rsgAdaper = new RideShareGridAdapter(this);
        this.shareView.setAdapter(this.rsgAdaper);
        // Each entry maps "image" to a drawable id and "title" to its label. List order is grid
        // order, and clicks dispatch on the drawable id, so each id must be distinct and must
        // appear in the switch below.
        List<Map<String, Object>> shareItem = new ArrayList<>();

        // 用来填充GRIDVIEW
        Map<String, Object> shareSinaWeiboItem = new HashMap<>();
        shareSinaWeiboItem.put("image", R.drawable.selector_share_sinaweibo);
        shareSinaWeiboItem.put("title", "新浪微博");
        shareItem.add(shareSinaWeiboItem);
        Map<String, Object> shareWeixinItem = new HashMap<>();
        shareWeixinItem.put("image", R.drawable.selector_share_weixin);
        shareWeixinItem.put("title", "微信好友");
        shareItem.add(shareWeixinItem);
        Map<String, Object> shareWxFriendsItem = new HashMap<>();
        shareWxFriendsItem.put("image", R.drawable.selector_share_wxfriend);
        shareWxFriendsItem.put("title", "微信朋友圈");
        shareItem.add(shareWxFriendsItem);
        Map<String, Object> shareQQItem = new HashMap<>();
        shareQQItem.put("image", R.drawable.selector_share_qqfriend);
        shareQQItem.put("title", "QQ好友");
        shareItem.add(shareQQItem);
        Map<String, Object> shareQzoneItem = new HashMap<>();
        shareQzoneItem.put("image", R.drawable.selector_share_qzone);
        shareQzoneItem.put("title", "QQ空间");
        shareItem.add(shareQzoneItem);
        Map<String, Object> shareTxWeiboItem = new HashMap<>();
        shareTxWeiboItem.put("image", R.drawable.selector_share_txweibo);
        shareTxWeiboItem.put("title", "腾讯微博");
        shareItem.add(shareTxWeiboItem);

        // 初始化RideShareGridAdaper
        this.rsgAdaper.setList(shareItem);
        this.rsgAdaper.notifyDataSetChanged();

        this.shareView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Dispatch keys off the drawable id rather than the position, so
                        // reordering the list keeps clicks working. An id missing from the switch
                        // does nothing, and an item without "image" fails when the value is
                        // unboxed.
                        Map<String, Object> item = (Map<String, Object>) rsgAdaper
                                .getItem(position);
                        Integer resId = (Integer) item.get("image");
                        switch (resId) {
                            case R.drawable.selector_share_sinaweibo:
                                ShareSinaweibo();
                                break;
                            case R.drawable.selector_share_weixin:
                                ShareWeixin();
                                break;
                            case R.drawable.selector_share_wxfriend:
                                ShareWxfriends();
                                break;
                            case R.drawable.selector_share_qqfriend:
                                ShareQQfriends();
                                break;
                            case R.drawable.selector_share_qzone:
                                ShareQzone();
                                break;
                            case R.drawable.selector_share_txweibo:
                                ShareTxweibo();
                                break;
                        }
                    }
                });
    }

    public void ShareSinaweibo() {
        // connectId 101 sends the SSO result in onActivityResult to weiboManager.
        currentShareTarget = ShareTarget.WEIBO;
        connectId = 101;

        IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareApi.registerApp();

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // The format has one %s slot, which is filled with the weibosdk_share_text_template string
        // resource.
        String format = "来自@飞燕骑行 http://short.example/wb 的分享,%s";
        String text = String.format(format,
                this.getString(R.string.weibosdk_share_text_template));
        textObject.text = text;

        weiboMultiMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        // getBitmapObject captures the image and also writes a compressed copy to the share
        // directory.
        imageObject.setImageObject(this.getBitmapObject());
        weiboMultiMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds gives each request its own transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        AuthInfo authInfo = new AuthInfo(ShareActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.ride-share.example",
                "get_user_info,get_simple_userinfo,add_share,add_t");
        // A saved token is passed so an authorized user is not asked again; with none saved, an
        // empty token is sent and the SDK handles authorization.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // The bundle from a completed request is parsed into a fresh token, which replaces
                // the stored one, before success code 1 is posted.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                MiStatInterface.recordCountEvent(TAG,"shareSinaWeibo");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Message msg = new Message();
                // Code -2 shows the server-error toast and closes the sheet.
                msg.what = -2;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Message msg = new Message();
                // Code -11 shows the authorization-cancelled toast.
                msg.what = -11;
                handler.sendMessage(msg);
            }
        });
    }

    private Bitmap getBitmapObject() {
        // The file name is always share_weibo.jpg, so each Weibo share overwrites the last copy.
        String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_weibo.jpg";

        Bitmap bitMap;
        // Source order: the file, then scrollView (cleared after one capture), then a screenshot
        // of parent.
        if (screenShotFile != null) {
            bitMap = BitmapFactory.decodeFile(screenShotFile);
        } else if (scrollView != null) {
            bitMap = ScreenUtil.getBitmapByView(scrollView);
            scrollView = null;
        } else {
            bitMap = ScreenUtil.takeScreenShot(ShareActivity.parent);
        }
        // The saved file holds the compressImage result, while the caller gets the bitmap as
        // captured.
        ScreenUtil.savePic(ScreenUtil.compressImage(bitMap), fileName);
        return bitMap;
    }

    public void ShareWeixin() {
        // Sends to a WeChat chat session (isTimeLine false). Unlike ShareWxfriends it does not
        // call regToWeixin, and the sheet closes right after sendReq instead of waiting for
        // onResp.
        currentShareTarget = ShareTarget.WEIXIN;
        Bitmap bmp;
        if (screenShotFile != null) {
            bmp = BitmapFactory.decodeFile(screenShotFile);
            Ylog.i(TAG, "111111111");
            // If the file can't be decoded, the method returns without finishing, so the sheet
            // stays open.
            if(bmp == null)
                return;
            else {
                this.ForwardPicToWeixin(bmp, false);
                // The bitmap is recycled only after ForwardPicToWeixin has built and sent the
                // request from it.
                bmp.recycle();
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
            }
        } else if (scrollView != null) {
            bmp = ScreenUtil.getBitmapByView(scrollView);
            Ylog.i(TAG, "2222222");
            scrollView = null;
            Ylog.d(TAG, "只有ScrollView并不包含其他要拼接的view");
            this.ForwardPicToWeixin(bmp, false);
            bmp.recycle();
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
        } else {
            bmp = ScreenUtil.takeScreenShot(ShareActivity.parent);
            this.ForwardPicToWeixin(bmp, false);
            bmp.recycle();
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
        }
    }

    public void ShareWxfriends() {
        // Timeline share: uses the same image source order as ShareWeixin, then regToWeixin
        // decides whether to send. The bitmap is recycled and the sheet closed in either case, so
        // an old or missing WeChat gets only the toast.
        currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
        Bitmap bmp;
        if (screenShotFile != null) {
            bmp = BitmapFactory.decodeFile(screenShotFile);
            // An undecodable file returns early without finishing.
            if (bmp == null)
                return;
        } else if (scrollView != null) {
            Ylog.i(TAG, "ScrollView截图");
            bmp = ScreenUtil.getBitmapByView(scrollView);
            scrollView = null;
        } else {
            bmp = ScreenUtil.takeScreenShot(ShareActivity.parent);
        }
        boolean flag = this.regToWeixin();
        if (flag) {
            this.ForwardPicToWeixin(bmp, true);
        }
        bmp.recycle();
        finish();
        overridePendingTransition(R.anim.push_bottom_out, 0);
    }

    public void ShareQQfriends() {
        currentShareTarget = ShareTarget.QQ;
        // QQ friends and Qzone share one flow. connectId 102 routes the login result to
        // qqApiManager, and currentShareTarget picks the flag inside ShareToQQ.
        connectId = 102;
        this.ShareToQQ();
    }

    public void ShareQzone() {
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        this.ShareToQQ();
    }

    public void ShareTxweibo() {
        currentShareTarget = ShareTarget.TXWEIBO;
        connectId = 102;
        // Authorizes first. On success the image is prepared and handed to SharePicToTxweibo,
        // which connects once more before posting.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object mess) {
                SVProgressHUD.showWithStatus(ShareActivity.this, "正在分享");
                String filename;
                // A given screenShotFile is posted as it is. Otherwise a capture is compressed
                // into the fixed share_qq.jpg, which each such share overwrites.
                if (screenShotFile != null) {
                    filename = screenShotFile;
                } else {
                    filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_qq"+".jpg";
                    Bitmap bmp;
                    if (scrollView != null) {
                        bmp = ScreenUtil.getBitmapByView(scrollView);
                        scrollView = null;
                    } else {
                        bmp = ScreenUtil.takeScreenShot(parent);
                    }

                    ScreenUtil.savePic(ScreenUtil.compressImage(bmp), filename);
                    bmp.recycle();
                }
                SharePicToTxweibo(filename);
            }

            @Override
            public void error(Object error) {
                Message msg = new Message();
                // -10 means authorization failed; -11 below means the user cancelled it.
                msg.what = -10;
                handler.sendMessage(msg);
            }

            @Override
            public void cancel() {
                Message msg = new Message();
                msg.what = -11;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Takes a View so it can be bound as a click handler; it closes with the same slide-out
     * animation as every other exit.
     */
    public void btnCanel_Click(View v) {
        finish();
        overridePendingTransition(R.anim.push_bottom_out, 0);
    }

    private boolean regToWeixin() {
        // Fails when WeChat is absent or reports a support level below TIMELINE_SUPPORTED_VERSION,
        // and shows a long toast. Only the timeline path calls it.
        if (!(wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    // 分享图片到微信好友或朋友圈
    private boolean ForwardPicToWeixin(Bitmap bmp, boolean isTimeLine) {

        // The ratio is taken from the original bitmap and sizes the thumbnail, even when
        // compression later replaces the bitmap.
        double whRatio = (double) bmp.getWidth() / bmp.getHeight();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG encoding ignores the quality value, so os holds a lossless size that is used only
        // for the 300KB test.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        int length = os.toByteArray().length;
        // Compression applies only to timeline sends. The test uses whole kilobytes: 307,300 bytes
        // gives 300 and passes unchanged, while 308,224 gives 301 and is compressed.
        if (isTimeLine)
            if (os.toByteArray().length / 1024 > 300)// 图片大于300KB时进行压缩
                bmp = BitmapUtil.comp(bmp);
        // Fits the longer edge to THUMB_SIZE. A 1080x1920 portrait gives a ratio of 0.5625, so
        // height is 150 and width is (int)(150*0.5625)=84; a 1920x1080 landscape gives width 150
        // and height 84.
        int width = THUMB_SIZE, height = THUMB_SIZE;
        if (whRatio > 1) {
            width = THUMB_SIZE;
            height = (int) (THUMB_SIZE / whRatio);
        } else {
            height = THUMB_SIZE;
            width = (int) (THUMB_SIZE * whRatio);
        }
        // The full image goes as the media object; the thumbnail built below is a separate,
        // smaller copy.
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = "飞燕骑行分享";
        // In the 84x150 example, createBitmapThumbnail scales the result again to about 50x90
        // before it is encoded as thumbData.
        bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        bmp = this.createBitmapThumbnail(bmp);
        msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Timeline sends go to the timeline scene and all others to a chat session; the reply
        // arrives in onResp.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
        // Always returns true, and both callers ignore the result.
        return true;
    }


    private void ShareToQQ() {
        // Authorizes with QQ first. The image is prepared only after success, and QQ reports back
        // through the IUiListener.
        qqApiManager.connect(new ApiListener() {

            @Override
            public void success(Object mess) {
                SVProgressHUD.showWithStatus(ShareActivity.this, "正在分享");
                long nowtime = System.currentTimeMillis();
                // The timestamp makes a new file for each share, so a later share does not
                // overwrite the file QQ reads.
                final String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_qq_" + nowtime + ".jpg";
                Bitmap bitMap;
                if (screenShotFile != null) {
                    bitMap = BitmapFactory.decodeFile(screenShotFile);
                    // An undecodable file posts -100, which closes the sheet with a failure toast.
                    if (bitMap == null) {
                        Message msg = new Message();
                        msg.what = -100;
                        handler.sendMessage(msg);
                        return;
                    }
                } else if (scrollView != null) {
                    bitMap = ScreenUtil.getBitmapByView(scrollView);
                    scrollView = null;
                } else {
                    bitMap = ScreenUtil.takeScreenShot(ShareActivity.parent);
                }
                // The result of ExpandBitmapToSquare is what gets saved. Both bitmaps are recycled
                // once the file exists, because QQ receives only the path.
                Bitmap newb = BitmapUtil.ExpandBitmapToSquare(bitMap);
                ScreenUtil.savePic(newb, fileName);
                newb.recycle();
                bitMap.recycle();
                Bundle params = new Bundle();
                params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString("title", "飞燕骑行分享");
                params.putString("imageLocalUrl", fileName);
                params.putString("targetUrl", "http://www.ride-share.example");
                params.putString("appName", "飞燕骑行");
                // Qzone gets the auto-open flag; QQ friends gets the flag that hides the Qzone
                // item.
                if (currentShareTarget == ShareTarget.QZONE)
                    params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                else
                    params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                // Reuses the token obtained by connect, taken from the Tencent client behind
                // qqApiManager.
                QQShare mQQShare = new QQShare(ShareActivity.this, ((Tencent) qqApiManager.getApiClient()).getQQToken());
                mQQShare.shareToQQ(ShareActivity.this, params, new IUiListener() {

                    @Override
                    public void onError(UiError e) {
                        Toast.makeText(ShareActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = -100;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Object response) {
                        // The response is cast to JSONObject; doComplete posts success and counts
                        // a shareQQ event.
                        doComplete((JSONObject) response);
                    }

                    protected void doComplete(JSONObject values) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        MiStatInterface.recordCountEvent(TAG,"shareQQ");
                    }

                    @Override
                    public void onCancel() {
                        Message msg = new Message();
                        // -4 is the share-cancelled toast, distinct from -11 for cancelled
                        // authorization.
                        msg.what = -4;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void error(Object error) {
                Message msg = new Message();
                msg.what = -10;
                handler.sendMessage(msg);
            }

            @Override
            public void cancel() {
                Message msg = new Message();
                msg.what = -11;
                handler.sendMessage(msg);
            }
        });
    }

    private void SharePicToTxweibo(final String filename) {

        // Called from ShareTxweibo after its own connect has succeeded. It connects again and then
        // posts the text and the image at filename through the Tencent Weibo API.
        qqApiManager.connect(new ApiListener() {

            @Override
            public void success(Object mess) {
                Tencent mTencent = (Tencent) qqApiManager.getApiClient();
                Bundle bundle = new Bundle();

                bundle.putString("format", "json");
                bundle.putString("title", "飞燕骑行分享");
                bundle.putString("content", "来自飞燕骑行 http://short.example/qq 的分享");

                Weibo txwb = new Weibo(ShareActivity.this, mTencent
                        .getQQToken());
                txwb.sendPicText("来自飞燕骑行 http://short.example/qq 的分享", filename, new IUiListener() {

                    @Override
                    public void onCancel() {
                        Message msg = new Message();
                        msg.what = -4;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        MiStatInterface.recordCountEvent(TAG,"shareTencentWeibo");
                    }

                    @Override
                    public void onError(UiError e) {
                        // The SDK's error message is toasted first; -100 then adds the generic
                        // failure toast and closes the sheet.
                        Toast.makeText(ShareActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = -100;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void error(Object error) {
                Message msg = new Message();
                msg.what = -10;
                handler.sendMessage(msg);
            }

            @Override
            public void cancel() {
                Message msg = new Message();
                msg.what = -11;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Maps Tencent request callbacks to handler codes: completion to 1, JSON errors to -2, and
     * every network, HTTP, URL or unknown error to -1.
     */
    private class BaseApiListener implements IRequestListener {
        private String mScope = "all";
        private Boolean mNeedReAuth = false;

        public BaseApiListener(String scope, boolean needReAuth) {
            mScope = scope;
            mNeedReAuth = needReAuth;
        }

        @Override
        public void onComplete(JSONObject arg0) {

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onIOException(IOException arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onJSONException(JSONException arg0) {
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        }

        @Override
        public void onMalformedURLException(MalformedURLException arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);

        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);

        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);

        }

        @Override
        public void onUnknowException(Exception arg0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current milliseconds, or only the milliseconds when
        // type is null; ForwardPicToWeixin passes "img".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and handleIntent lets a WeChat reply delivered to
        // this running instance reach onResp.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp arg0) {
        // Maps the WeChat result to handler codes: OK to 1, user cancel to -4, auth denied to -3
        // and anything else to -1. A success counts one shareWxLine event for both session and
        // timeline sends.
        Log.i(TAG, "errCode:" + arg0.errCode);
        Message msg = new Message();
        switch (arg0.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg.what = 1;
                MiStatInterface.recordCountEvent(TAG,"shareWxLine");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg.what = -4;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg.what = -3;
                break;
            default:
                msg.what = -1;
                break;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result to the manager of the last flow started; while connectId is still 0,
        // neither manager gets it.
        if (connectId == 102)
            qqApiManager.callback(requestCode, resultCode, data);
        if (connectId == 101)
            weiboManager.callback(requestCode, resultCode, data);
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity. Every SDK
     * callback posts here, so the toast and finish run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The HUD shown by the QQ flows is dismissed whatever the code.
            if (SVProgressHUD.isShowing(ShareActivity.this))
                SVProgressHUD.dismiss(ShareActivity.this);
            String result = "";
            switch (msg.what) {
                case 1:
                    result = "分享成功";
                    break;
                case -1:
                    result = "分享失败,网络错误";
                    break;
                case -2:
                    result = "分享失败,服务器错误";
                    break;
                case -3:
                    result = "分享失败,帐号无此权限";
                    break;
                case -4:
                    result = "取消分享";
                    break;
                case -10:
                    result = "授权失败";
                    break;
                case -11:
                    result = "取消授权";
                    break;
                case -100:
                    result = "分享失败";
                    break;
            }
            // An unknown code leaves result empty: no toast is shown, but the sheet still closes.
            if (!result.equals(""))
                Toast.makeText(ShareActivity.this, result, Toast.LENGTH_SHORT).show();
            ShareActivity.this.finish();
            ShareActivity.this.overridePendingTransition(R.anim.push_bottom_out, 0);
        }
    };

    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Uses a fixed 0.6 scale on both axes, so a 100x200 bitmap becomes 60x120.
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) 0.6;
        float scaleHeight = (float) 0.6;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
        return newBitMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on both stop and destroy keeps the HUD from outliving the activity when an
        // SDK screen takes over or the sheet closes.
        if (SVProgressHUD.isShowing(this))
            SVProgressHUD.dismiss(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SVProgressHUD.isShowing(this))
            SVProgressHUD.dismiss(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the sheet with the slide-out animation, and the event is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.push_bottom_out, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause for MiStat page timing.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
