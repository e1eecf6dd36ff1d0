/*
 * Shows a bottom-docked grid of six share targets and sends one image to Sina Weibo, WeChat chat
 * or timeline, QQ, Qzone or Tencent Weibo. The image comes from the screenShotFile extra if
 * present; otherwise from the static view, composed with two footer bitmaps; otherwise from a
 * screenshot of the static parent activity. Every SDK callback becomes a Message code on handler,
 * which dismisses any progress dialog. Code 1 starts a bean-gift request in toAddBean, whose reply
 * reaches handData through myHandler; any other code shows an optional toast and finishes.
 * connectId decides which API manager receives onActivityResult.
 */
package com.mibelix.ibike.module.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so WeChat responses passed to wxapi.handleIntent in onCreate and
 * onNewIntent arrive at onResp; ForwardPicToWeixin also puts this instance into
 * WXEntryActivity.weixinHandler before each WeChat request.
 */
public class ShareHonorActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Used as the log tag and as the page and event name given to MiStatInterface.
     */
    private String TAG = "ShareRidingResultActivity";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxapi;

    private GridView shareView = null;
    private RideShareGridAdapter rsgAdaper = null;
    /**
     * Static and public; ShareSinaweibo declares a local of the same name that shadows it and
     * reads the token from AccessTokenKeeper instead.
     */
    public static Oauth2AccessToken accessToken;
    /**
     * Created and initialised in onCreate; serves the QQ friend, Qzone and Tencent Weibo targets,
     * each of which calls connect before sharing.
     */
    ApiManager qqApiManager = null;
    /**
     * Created and initialised in onCreate; only used here to forward activity results when
     * connectId is 101.
     */
    ApiManager weiboManager = null;
    SsoHandler mSsoHandler;
    /**
     * Set to 101 by the Sina Weibo entry and to 102 by the three QQ-family entries; the WeChat
     * entries leave it unchanged. onActivityResult forwards results only to the manager matching
     * the last value set.
     */
    int connectId;
    /**
     * Screenshot source used when there is no screenShotFile and view is null.
     */
    public static Activity parent;
    /**
     * Path from the intent extra; when non-null it takes precedence over view and parent in every
     * share path.
     */
    public String screenShotFile;
    /**
     * Each share path that captures it sets it to null afterwards, so a second share from the same
     * screen falls back to a screenshot of parent.
     */
    public static View view;
    /**
     * Longest edge in pixels of the WeChat thumbnail before createBitmapThumbnail shrinks it to
     * 0.6 of that size.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Compared by regToWeixin against wxapi.getWXAppSupportAPI(); a smaller reported value blocks
     * the timeline share.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    public String shareString;
    /**
     * Set by each Share* entry method; ShareToQQ reads it to choose the Qzone flag for the QQ
     * share bundle.
     */
    ShareTarget currentShareTarget;

    /**
     * One value per grid item; only QZONE is tested anywhere in the shown code.
     */
    public enum ShareTarget {
        WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO
    }

    /**
     * Maps result codes to toast text and decides the activity's end. Example: code -4 shows the
     * cancel text and finishes with the slide-down exit. Code 0, which QQ cancel sends, has no
     * case, so result stays empty and the activity finishes without a toast. Code 1 keeps the
     * activity open and calls toAddBean; handData or myHandler finishes it later.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only the QQ-family connect callbacks create progressDlg, so it is still null for
            // Weibo and WeChat results.
            if (progressDlg != null) {
                progressDlg.dismiss();
            }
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
            if (msg.what == 1) {
                //成功时领取分享奖励
                toAddBean();
            } else {
                // Codes with no text, such as 0, skip the toast but still finish.
                if (!result.equals("")) {
                    Toast.makeText(ShareHonorActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
            }

        }
    };

    /**
     * Shown in the success callbacks of ShareTxweibo and ShareToQQ; dismissed by handler, onStop
     * and onDestroy.
     */
    ProgressDialog progressDlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null screenShotFile sends every share path to the view or parent capture.
        screenShotFile = this.getIntent().getStringExtra("screenShotFile");
        shareString = this.getIntent().getStringExtra("shareString");
        // The API object is registered before handleIntent so that a launch intent that already
        // carries a WeChat response can be delivered to onResp.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        wxapi.handleIntent(this.getIntent(), this);

        // Both managers are initialised before the grid exists, so no click can reach connect or
        // callback on an uninitialised manager.
        weiboManager = new WeiboApiManager(this);
        weiboManager.init();

        qqApiManager = new QQApiMananger(this);
        qqApiManager.init();
        // The layout must be set before initView, because initView looks up the grid by id.
        setContentView(R.layout.ride_share);
        initView();
        //分享成功后需要给积分,保存分享类型
        ShareUtils.setShareType(this, "7");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = this.getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView
                .getLayoutParams();
        lp.gravity = Gravity.BOTTOM;// 位于底部
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindowManager().updateViewLayout(decorView, lp);

    }

    /**
     * Builds six image/title maps and gives them to the adapter. The click listener dispatches on
     * each map's image resource id rather than on the position, so reordering the list does not
     * change which share method a tile calls.
     */
    public void initView() {

        shareView = (GridView) this.findViewById(R.id.ride_share_grid);
        rsgAdaper = new RideShareGridAdapter(this);
        shareView.setAdapter(rsgAdaper);
        List<Map<String, Object>> shareItem = new ArrayList<Map<String, Object>>();
        Map<String, Object> shareSinaWeiboItem = new HashMap<String, Object>();
        shareSinaWeiboItem.put("image", R.drawable.selector_share_sinaweibo);
        shareSinaWeiboItem.put("title", "新浪微博");
        shareItem.add(shareSinaWeiboItem);
        Map<String, Object> shareWeixinItem = new HashMap<String, Object>();
        shareWeixinItem.put("image", R.drawable.selector_share_weixin);
        shareWeixinItem.put("title", "微信好友");
        shareItem.add(shareWeixinItem);
        Map<String, Object> shareWxFriendsItem = new HashMap<String, Object>();
        shareWxFriendsItem.put("image", R.drawable.selector_share_wxfriend);
        shareWxFriendsItem.put("title", "微信朋友圈");
        shareItem.add(shareWxFriendsItem);
        Map<String, Object> shareQQItem = new HashMap<String, Object>();
        shareQQItem.put("image", R.drawable.selector_share_qqfriend);
        shareQQItem.put("title", "QQ好友");
        shareItem.add(shareQQItem);
        Map<String, Object> shareQzoneItem = new HashMap<String, Object>();
        shareQzoneItem.put("image", R.drawable.selector_share_qzone);
        shareQzoneItem.put("title", "QQ空间");
        shareItem.add(shareQzoneItem);
        Map<String, Object> shareTxWeiboItem = new HashMap<String, Object>();
        shareTxWeiboItem.put("image", R.drawable.selector_share_txweibo);
        shareTxWeiboItem.put("title", "腾讯微博");
        shareItem.add(shareTxWeiboItem);
        // The adapter is told of the new list right after it is set, so the grid draws all six
        // tiles on first layout.
        rsgAdaper.setList(shareItem);
        rsgAdaper.notifyDataSetChanged();
        shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The clicked item is cast back to the map shape built above; its "image" entry is
                // the key for routing.
                Map<String, Object> shareItem = (Map<String, Object>) rsgAdaper.getItem(position);
                Integer resId = (Integer) shareItem.get("image");

                // An id that matches none of the six drawables falls to default and does nothing.
                switch (resId) {
                    case R.drawable.selector_share_sinaweibo:
                        // 新浪微博
                        ShareSinaweibo();
                        break;
                    case R.drawable.selector_share_weixin:
                        // 微信好友
                        ShareWeixin();
                        break;
                    case R.drawable.selector_share_wxfriend:
                        // 微信朋友圈
                        ShareWxfriends();
                        break;
                    case R.drawable.selector_share_qqfriend:
                        // QQ好友
                        ShareQQfriends();
                        break;
                    case R.drawable.selector_share_qzone:
                        // QQ空间
                        ShareQzone();
                        break;
                    case R.drawable.selector_share_txweibo:
                        // 腾讯微博
                        ShareTxweibo();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Sends text plus image through the Weibo share API, passing the stored access token or an
     * empty string when none is saved. Authorisation exceptions post -2, cancel posts -11, and
     * completion saves the parsed token and posts 1. connectId 101 routes onActivityResult to
     * weiboManager during this flow.
     */
    public void ShareSinaweibo() {
        currentShareTarget = ShareTarget.WEIBO;
        connectId = 101;
        // 创建微博分享消息
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        String format = "来自@黑鸟单车 http://short.example/w1 的分享";
        textObject.text = format;
        weiboMultiMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        // getBitmapObject also writes a compressed copy of the image to share_weibo.jpg.
        imageObject.setImageObject(getBitmapObject());
        weiboMultiMessage.imageObject = imageObject;
        // 初始化微博的分享消息
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so each request gets a
        // new value.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.cycling.example",
                "get_user_info,get_simple_userinfo,add_share,add_t");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this.getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        IBikeApp.getWeiboShareApi().sendRequest(this, // Context上下文
                // ，上下文环境
                request, // 分享微博的请求对象
                authInfo, // 应用相关信息
                // ，包括appId、appKey等
                token, // Access Token
                // ，要进行微博分享的用户的acecssToken
                new WeiboAuthListener() { // 认证完成的监听器

                    @Override
                    public void onWeiboException(WeiboException e) {
                        /**
                         *
                         * onWeiboException 认证异常的回调方法
                         */
                        Message msg = new Message();
                        msg.what = -2;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onCancel() {
                        /**
                         * onCancel 认证取消的回调方法
                         */
                        Message msg = new Message();
                        msg.what = -11;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Bundle values) {
                        /**
                         *
                         * onComplete 认证成功、验证失败等回调的方法，WeiboAuthListener的第一个回调方法
                         */

                        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
                        // 认证成功，保存Token
                        AccessTokenKeeper.writeAccessToken(ShareHonorActivity.this.getApplicationContext(), newToken);
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                        // The count event is recorded only on completion, after the success
                        // message has been posted.
                        MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
                    }
                });
    }

    /**
     * Picks the image in priority order: decode screenShotFile, else compose the view capture with
     * the two footer bitmaps, else screenshot parent. The footer bitmaps are decoded in every case
     * but composed only in the view case; in that case the view capture is the third list entry.
     * The returned bitmap is uncompressed; only the saved file passes through compressImage.
     */
    private Bitmap getBitmapObject() {
        //logo图片
        ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
        Bitmap logoBit = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_honor_footer_code);
        bitmapList.add(logoBit);
        Bitmap logoBitName = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_honor_footer_text);
        bitmapList.add(logoBitName);
        String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_weibo.jpg";
        Bitmap bmp = null;
        if (screenShotFile != null) {
            bmp = BitmapFactory.decodeFile(screenShotFile);
        } else {
            if (view != null) {
                bmp = ScreenUtil.convertViewToBitmap(view);
                // Clearing view right after capture means the next share uses the parent
                // screenshot.
                view = null;
                bitmapList.add(bmp);
                bmp = ScreenUtil.getMedalResultPic(bitmapList);
            } else {
                bmp = ScreenUtil.takeScreenShot(parent);
            }

        }
        ScreenUtil.savePic(ScreenUtil.compressImage(bmp), fileName);
        return bmp;
    }

    /**
     * Recycles every non-null bitmap in the list that is not already recycled, so calling it on a
     * partly recycled list does not recycle a bitmap twice. It also clears view, which covers
     * paths that did not clear it.
     */
    private void resetBitmap(ArrayList<Bitmap> bitmapList) {
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i) == null) {
                continue;
            }
            if (!bitmapList.get(i).isRecycled()) {
                Bitmap bitmap = bitmapList.get(i);
                bitmap.recycle();
            }
        }
        view = null;
    }

    /**
     * WeChat chat share without the timeline version check. If the file cannot be decoded, -100
     * makes handler show the generic failure toast and finish. Each bitmap is recycled as soon as
     * ForwardPicToWeixin returns, after sendReq has been called with it.
     */
    public void ShareWeixin() {
        //分享图片
        currentShareTarget = ShareTarget.WEIXIN;
        if (screenShotFile != null) {
            Bitmap bmp1 = BitmapFactory.decodeFile(screenShotFile);
            LogUtil.i(TAG, "111111111");
            if (bmp1 == null) {
                handler.sendEmptyMessage(-100);
                return;
            }
            ForwardPicToWeixin(bmp1, false);
            bmp1.recycle();
        } else {
            if (view != null) {
                ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
                //logo图片
                Bitmap logoBit = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_honor_footer_code);
                bitmapList.add(logoBit);
                Bitmap logoBitName = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_honor_footer_text);
                bitmapList.add(logoBitName);
                Bitmap bmp1 = ScreenUtil.convertViewToBitmap(view);
                bitmapList.add(bmp1);
                // Order matters: compose first, then clear view, send, recycle the composite, and
                // only then recycle the parts through resetBitmap.
                Bitmap bmp = ScreenUtil.getMedalResultPic(bitmapList);
                view = null;
                ForwardPicToWeixin(bmp, false);
                bmp.recycle();
                resetBitmap(bitmapList);
            } else {
                Bitmap bmp = ScreenUtil.takeScreenShot(parent);
                ForwardPicToWeixin(bmp, false);
                bmp.recycle();
            }

        }
    }

    /**
     * Timeline share from the same three image sources. regToWeixin guards the send: if it returns
     * false, a toast is shown, nothing is sent and the activity stays open. The bitmaps are
     * recycled either way.
     */
    public void ShareWxfriends() {
        currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
        Bitmap bmp = null;
        ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
        if (screenShotFile != null) {
            bmp = BitmapFactory.decodeFile(screenShotFile);
        } else {
            if (view != null) {
                //logo图片
                Bitmap logoBit = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_honor_footer_code);
                bitmapList.add(logoBit);
                Bitmap logoBitName = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_honor_footer_text);
                bitmapList.add(logoBitName);
                Bitmap bmp1 = ScreenUtil.convertViewToBitmap(view);
                bitmapList.add(bmp1);
                bmp = ScreenUtil.getMedalResultPic(bitmapList);
                view = null;
            } else {
                bmp = ScreenUtil.takeScreenShot(parent);
            }
        }
        boolean flag = regToWeixin();
        if (flag) {
            ForwardPicToWeixin(bmp, true);
        }
        // Runs whether or not the request was sent, so the bitmap is not kept after a rejected
        // version check.
        bmp.recycle();
        resetBitmap(bitmapList);
    }

    /**
     * QQ friend and Qzone both go through ShareToQQ; only currentShareTarget differs, and
     * ShareToQQ reads it to set the ext flag.
     */
    public void ShareQQfriends() {
        currentShareTarget = ShareTarget.QQ;
        connectId = 102;
        ShareToQQ();
    }

    public void ShareQzone() {
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        ShareToQQ();
    }

    /**
     * Connects to QQ first; failure posts -10 and cancel posts -11. On success it shows the
     * progress dialog and picks a file: screenShotFile is used as-is without decoding, otherwise
     * the composed or parent capture is written to share_qq.jpg. The path then goes to
     * SharePicToTxweibo, which connects again before uploading.
     */
    public void ShareTxweibo() {
        currentShareTarget = ShareTarget.TXWEIBO;
        connectId = 102;
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object message) {
                progressDlg = ProgressDialog.show(ShareHonorActivity.this, "", "正在分享");
                ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
                String filename = null;
                if (screenShotFile != null) {
                    filename = screenShotFile;

                } else {
                    filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                            + "share_qq.jpg";
                    Bitmap bmp = null;
                    if (view != null) {
                        //logo图片
                        Bitmap logoBit = BitmapFactory.decodeResource(ShareHonorActivity.this.getResources(), R.drawable.share_honor_footer_code);
                        bitmapList.add(logoBit);
                        Bitmap logoBitName = BitmapFactory.decodeResource(ShareHonorActivity.this.getResources(), R.drawable.share_honor_footer_text);
                        bitmapList.add(logoBitName);
                        Bitmap bmp1 = ScreenUtil.convertViewToBitmap(view);
                        bitmapList.add(bmp1);
                        bmp = ScreenUtil.getMedalResultPic(bitmapList);
                        view = null;
                    } else {
                        bmp = ScreenUtil.takeScreenShot(parent);
                    }

                    // The file must exist before SharePicToTxweibo, because the upload reads the
                    // image from this path, not from a bitmap.
                    ScreenUtil.savePic(ScreenUtil.compressImage(bmp), filename);
                    bmp.recycle();
                    resetBitmap(bitmapList);
                }

                SharePicToTxweibo(filename);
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
     * Closes with the same slide-down exit animation that handler and the back key use.
     */
    public void btnCanel_Click(View view) {
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Returns false and shows a long toast when the API level WeChat reports is below
     * TIMELINE_SUPPORTED_VERSION; only the timeline path calls it.
     */
    private boolean regToWeixin() {
        boolean flag = true;
        // 检查微信版本是否支持分享到微信朋友圈
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Sends the full bitmap and a small thumbnail, and always returns true. The thumbnail keeps
     * the aspect ratio with its long side at THUMB_SIZE. Example: 1080x1920 gives ratio 0.5625, so
     * height 150 and width (int)(150*0.5625)=84; 1920x1080 gives 150x84. A square image takes the
     * else branch, 150x150. createBitmapThumbnail then scales either result by 0.6, for example
     * 150x84 to about 90x50.
     */
    private boolean ForwardPicToWeixin(Bitmap bmp, boolean isTimeLine) {
        // 等比缩放图片,最长边为150
        double whRatio = (double) bmp.getWidth() / bmp.getHeight();

        int width = THUMB_SIZE;
        int height = THUMB_SIZE;
        if (whRatio > 1) {
            width = THUMB_SIZE;
            height = (int) (width / whRatio);
        } else {
            height = THUMB_SIZE;
            width = (int) (height * whRatio);
        }

        // The full-size bitmap is the shared image; the thumbnail bytes are set separately below.
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        msg.description = "黑鸟单车分享";
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height,
                true);
        Bitmap newbitmap = createBitmapThumbnail(thumbBmp);
        msg.thumbData = BitmapUtil.bmpToByteArray(newbitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives a transaction such as "img" followed by the current milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // isTimeLine selects the moments timeline scene; false sends to a chat session.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // Publishes this instance through WXEntryActivity's static field before the request goes
        // out.
        WXEntryActivity.weixinHandler = this;
        wxapi.sendReq(req);
        return true;
    }

    /**
     * Connects to QQ; failure posts -10 and cancel posts -11. On success it renders the image,
     * expands it to a square, saves it under a timestamped name and shares the local file. SDK
     * errors toast the SDK message and post -100, so a second, generic toast follows. Completion
     * posts 1; cancel posts 0, which finishes without a toast.
     */
    private void ShareToQQ() {
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object message) {
                progressDlg = ProgressDialog.show(ShareHonorActivity.this, "", "正在分享");
                // 本地图片
                long now = System.currentTimeMillis();
                // Putting the millisecond time in the name, for example share_qq_ followed by the
                // current millis and .jpg, keeps repeated shares from overwriting one file.
                String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                        + "share_qq_"
                        + now + ".jpg";
                ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
                Bitmap bmp = null;
                if (screenShotFile != null) {
                    bmp = BitmapFactory.decodeFile(screenShotFile);
                } else {
                    if (view != null) {
                        //logo图片
                        Bitmap logoBit = BitmapFactory.decodeResource(ShareHonorActivity.this.getResources(), R.drawable.share_honor_footer_code);
                        bitmapList.add(logoBit);
                        Bitmap logoBitName = BitmapFactory.decodeResource(ShareHonorActivity.this.getResources(), R.drawable.share_honor_footer_text);
                        bitmapList.add(logoBitName);
                        Bitmap bmp1 = ScreenUtil.convertViewToBitmap(view);
                        bitmapList.add(bmp1);
                        bmp = ScreenUtil.getMedalResultPic(bitmapList);
                        view = null;
                    } else {
                        bmp = ScreenUtil.takeScreenShot(parent);
                    }
                }
                // Covers a decode or capture that produced nothing; posting -100 also dismisses
                // the dialog shown just above.
                if (bmp == null) {
                    handler.sendEmptyMessage(-100);
                    return;
                }
                // The saved square copy is what QQ receives, by path, so both the original and the
                // square bitmap can be recycled once the file is written.
                Bitmap newb = BitmapUtil.ExpandBitmapToSquare(bmp);
                ScreenUtil.savePic(newb, fileName);
                newb.recycle();
                bmp.recycle();
                resetBitmap(bitmapList);
                // 分享参数
                final Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "黑鸟单车分享");
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, fileName);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.cycling.example");
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "黑鸟单车");
                // Qzone asks QQ to open the Qzone share directly; the QQ friend target hides the
                // Qzone item instead.
                if (currentShareTarget == ShareTarget.QZONE)
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                else
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                // The QQShare uses the token of the Tencent client that connect has just set up,
                // obtained by casting getApiClient.
                QQShare mQQShare = new QQShare(ShareHonorActivity.this, ((Tencent) qqApiManager.getApiClient()).getQQToken());
                mQQShare.shareToQQ(ShareHonorActivity.this, params, new IUiListener() {
                    @Override
                    public void onError(UiError e) {
                        Toast.makeText(ShareHonorActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = -100;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Object response) {
                        doComplete((JSONObject) response);
                    }

                    protected void doComplete(JSONObject values) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel() {
                        Message msg = new Message();
                        // 0 has no case in handler, so no toast is shown and the activity just
                        // finishes.
                        msg.what = 0;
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
     * Connects again and posts the fixed text plus the image at filename through the Tencent Weibo
     * API. Connect failure posts -10 and connect cancel posts -11; upload cancel posts -4,
     * completion posts 1, and an error toasts the SDK message and then posts -100.
     */
    private void SharePicToTxweibo(final String filename) {

        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object message) {
                Tencent mTencent = (Tencent) qqApiManager.getApiClient();

                Bundle bundle = new Bundle();
                bundle.putString("format", "json");
                bundle.putString("title", "黑鸟单车分享");
                bundle.putString("content", "来自黑鸟单车 http://short.example/t1 的分享");
                Weibo txwb = new Weibo(ShareHonorActivity.this, mTencent.getQQToken());
                txwb.sendPicText("来自黑鸟单车 http://short.example/t1 的分享", filename, new IUiListener() {
                    @Override
                    public void onCancel() {
                        Message msg = new Message();
                        msg.what = -4;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Object response) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(UiError e) {
                        Toast.makeText(ShareHonorActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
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

    // 获取唯一标示
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Message msg = new Message();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg.what = -3;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg.what = -4;
                break;
            case BaseResp.ErrCode.ERR_OK:
                msg.what = 1;
                break;
            default:
                msg.what = -1;
                break;
        }
        handler.sendMessage(msg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (connectId == 102) {
            qqApiManager.callback(requestCode, resultCode, data);
        }
        if (connectId == 101) {
            weiboManager.callback(requestCode, resultCode, data);
        }
    }

    /**
     * 按0.6倍缩放的缩略图
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        float scaleWidth = 0.6f;
        float scaleHeight = 0.6f;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return newBitMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * mActivity is taken from the weak reference on each message, so a finished activity is not
     * held. A null obj is treated as a failed request and just finishes.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShareHonorActivity> mWeakReference;

        public MyHandler(ShareHonorActivity activity) {
            mWeakReference = new WeakReference<ShareHonorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareHonorActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                String result = (String) msg.obj;
                if (result == null) {
                    mActivity.finish();
                } else {
                    mActivity.handData(result);
                }

            }
        }
    }

    /**
     * Created along with the activity and passed to userService.beanGift by toAddBean; its
     * messages carry the server reply string in obj.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * Ends the success flow. Example: {"status":"ok","func":"beanGift","beans":5} toasts that 5
     * beans were earned, then finishes; beans 0 or missing skips the toast but still finishes. A
     * non-ok status finishes without a toast. With ok and any other func, an empty string or a
     * JSON error, the activity stays open.
     */
    private void handData(String result) {
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String func = obj.getString("func");
                if ("ok".equals(status)) {
                    if (func.equals("beanGift")) {
                        if (obj.has("beans")) {
                            int beans = obj.getInt("beans");
                            if (beans > 0) {
                                Toast.makeText(ShareHonorActivity.this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
                            }
                        }
                        finish();
                    }
                } else {
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps Tencent request callbacks to handler codes: completion posts 1, a JSON error posts -2,
     * and every network, timeout, HTTP-status or unknown failure posts -1. The constructor stores
     * scope and re-auth values.
     */
    private class BaseApiListener implements IRequestListener {
        private String mScope = "all";
        private Boolean mNeedReAuth = false;

        public BaseApiListener(String scope, boolean needReAuth) {
            mScope = scope;
            mNeedReAuth = needReAuth;
        }

        public void onComplete(JSONObject response) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        public void onJSONException(JSONException e) {
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        }

        public void onIOException(IOException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        public void onMalformedURLException(MalformedURLException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        public void onConnectTimeoutException(ConnectTimeoutException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        public void onSocketTimeoutException(SocketTimeoutException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        public void onUnknowException(Exception e) {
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
        public void onNetworkUnavailableException(
                HttpUtils.NetworkUnavailableException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

    }

    @SuppressWarnings("static-access")
    private void toAddBean() {
        try {
            UserService userService = new UserServiceImpl(ShareHonorActivity.this);
            User user = userService.getCurrentUser();
            List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
            parameterList.add(new RequestParameter("ton", user.getToken()));
            String mShareType = ShareUtils.getShareType(this);
            if (!StringUtil.isEmpty(mShareType)) {
                parameterList.add(new RequestParameter("giftType", mShareType));
                parameterList.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + mShareType + user.getRefreshToken())));
            } else {
                parameterList.add(new RequestParameter("giftType", "100"));
                parameterList.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + "100" + user.getRefreshToken())));
            }
            userService.beanGift(parameterList, myHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
