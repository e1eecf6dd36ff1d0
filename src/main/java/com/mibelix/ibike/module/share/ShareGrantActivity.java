/*
 * Shows a bottom-docked grid of share targets for a medal or level result, builds one share image,
 * and sends it to Weibo, WeChat chat or timeline, QQ or QQ Zone, or an in-app share flow. Each
 * click records currentShareTarget, and for SDK targets connectId. When no usable share bitmap
 * exists, getPortrait(false) loads and saves the user's portrait, then shareBitmapNext composes
 * the image and dispatches it to the recorded target. SDK results from the QQ listener, the Weibo
 * callbacks and WeChat onResp become integer codes posted to ShareHandler. handleGrantMessage then
 * either requests a bean reward or shows a toast and closes. finishActivity is the common exit
 * that releases bitmaps, handlers and the timer.
 */
package com.mibelix.ibike.module.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareBitmapUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.wxapi.WXEntryActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
 * Implements IWXAPIEventHandler so wxapi.handleIntent can deliver WeChat responses to onResp, and
 * WbShareCallback so Weibo's doResultIntent can report to onComplete, onError and onCancel.
 */
public class ShareGrantActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback {
    private static final String TAG = "ShareGrantActivity";
    private GridView shareView = null;
    private RideShareGridAdapter rsgAdaper = null;
    //截屏生成图片
    private Bitmap shareBitmap;
    public static Activity parent = null;
    /**
     * Public static, so it can be assigned outside this class. getBitmapList snapshots it into the
     * share image each time the image is built, and onDestroy sets it back to null.
     */
    public static View view = null;
    //weixin
    private static final int THUMB_SIZE = 150;
    /**
     * regToWeixin rejects any getWXAppSupportAPI result below this constant, for both the chat and
     * the timeline share.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI wxapi;
    //qq
    ApiManager qqApiManager = null;
    /**
     * Maps QQ results to handler codes: cancel posts 0, complete posts 1, and error shows the SDK
     * message, then posts -100. handleGrantMessage has no case for 0, so a QQ cancel closes the
     * activity without a toast.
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

        protected void doComplete(JSONObject values) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(ShareGrantActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
            Message msg = new Message();
            msg.what = -100;
            handler.sendMessage(msg);
        }

        // Warnings from the QQ SDK are ignored and post no result code.
        @Override
        public void onWarning(int errorCode) {

        }

    };
    /**
     * Receives every share-result code; finishActivity and onDestroy clear its queue and set it to
     * null.
     */
    private ShareHandler handler = new ShareHandler(this);
    /**
     * onActivityResult reads this to decide whether the QQ callback or the Weibo result handler
     * gets the returned intent. shareApp leaves it unchanged, and it starts at 0, which matches
     * neither.
     */
    int connectId;//101表示微信和微博，102表示QQ
    //sina
    private IWBAPI weiboAPI;
    // Sina SSO 授权认证实例
    public static Oauth2AccessToken accessToken;
    //勋章或等级
    int level;
    //releaseDesc
    private String releaseDesc;
    //接口请求
    MyHandler myHandler = new MyHandler(this);
    //头像是否已保存
    private boolean portraitSuccess = false;
    //用户头像
    private Bitmap portraitImage = null;
    /**
     * Set by each click handler before the image is possibly built asynchronously, so
     * shareBitmapNext knows where to send the result.
     */
    ShareTarget currentShareTarget;

    /**
     * Holds the one-second timer started by shareToApp; goToShareTypeDialog and finishActivity
     * dispose it.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_share;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Defaults to -1 when absent; see the level field for how this value changes the image and
        // the name.
        this.level = getIntent().getIntExtra("level", -1);
        this.releaseDesc = getIntent().getStringExtra("releaseDesc");
        //微信
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxapi.registerApp("YOUR_WEIXIN_APP_ID");
        // Passing the launch intent lets a WeChat response that arrives by starting this activity
        // reach onResp; onNewIntent does the same for later intents.
        wxapi.handleIntent(getIntent(), this);
        //QQ
        qqApiManager = new QQApiMananger(this);
        // The manager is initialised here so that shareToQQ can call connect and onActivityResult
        // can call callback later.
        qqApiManager.init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shareView = findViewById(R.id.ride_share_grid);
        rsgAdaper = new RideShareGridAdapter(this);
        shareView.setAdapter(rsgAdaper);
        List<Map<String, Object>> slist = new ArrayList<>();
        // The Weibo entry appears only when Weibo is installed, so the grid has five or six items.
        if (ApiManager.isWeiboInstalled(getApplicationContext())){
            Map<String, Object> shareItem = new HashMap<>();
            shareItem.put("image", R.drawable.selector_share_sinaweibo);
            shareItem.put("title", "新浪微博");
            slist.add(shareItem);
        }
        Map<String, Object> shareItem = new HashMap<>();
        shareItem.put("image", R.drawable.selector_share_weixin);
        shareItem.put("title", "微信好友");
        slist.add(shareItem);
        shareItem = new HashMap<>();
        shareItem.put("image", R.drawable.selector_share_wxfriend);
        shareItem.put("title", "微信朋友圈");
        slist.add(shareItem);
        shareItem = new HashMap<>();
        shareItem.put("image", R.drawable.selector_share_qqfriend);
        shareItem.put("title", "QQ好友");
        slist.add(shareItem);
        shareItem = new HashMap<>();
        shareItem.put("image", R.drawable.selector_share_qzone);
        shareItem.put("title", "QQ空间");
        slist.add(shareItem);
        shareItem = new HashMap<>(1);
        shareItem.put("image", R.drawable.selector_share_app);
        shareItem.put("title", "黑鸟单车");
        slist.add(shareItem);
        rsgAdaper.setList(slist);
        rsgAdaper.notifyDataSetChanged();
        // The click dispatch keys on the drawable id stored under "image", not on position,
        // because positions shift by one when the Weibo entry is left out.
        shareView.setOnItemClickListener((parentView, itemView, position, id) -> {
            Map<String, Object> map = (Map<String, Object>) rsgAdaper.getItem(position);
            switch ((Integer) map.get("image")) {
                case R.drawable.selector_share_app:
                    shareApp();
                    break;
                case R.drawable.selector_share_qqfriend:
                    shareQQfriends();
                    break;
                case R.drawable.selector_share_qzone:
                    shareQzone();
                    break;
                case R.drawable.selector_share_sinaweibo:
                    shareSinaweibo();
                    break;
                case R.drawable.selector_share_weixin:
                    shareWeixin();
                    break;
                case R.drawable.selector_share_wxfriend:
                    shareWxfriends();
                    break;
                default:
                    break;
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Stores share type "7"; toAddBean reads it back as the giftType sent with the reward
        // request.
        ShareUtils.setShareType(this, "7");
        // Prefetches and saves the portrait without building the share image, so the first share
        // click can usually skip the download.
        getPortrait(true);
    }

    //配置分享控件样式
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    /**
     * When isFirst is true it only prefetches. When it is false, shareBitmapNext runs once the
     * portrait file exists, either at once if it was saved before or from the Glide callback.
     */
    private void getPortrait(boolean isFirst) {
        if (portraitSuccess) {
            if (!isFirst) {
                shareBitmapNext();
            }
            return;
        }
        // The portrait is loaded at 60dp square and circle-cropped, with the default avatar as
        // both the placeholder and the error image.
        int size = ScreenUtil.dip2px(ShareGrantActivity.this, 60);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .override(size, size)
                .circleCrop();
        Glide.with(this)
                .asBitmap()
                .load(user.getPortrait())
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // getBitmapList decodes the portrait back from this same path, so the two
                        // paths must stay identical.
                        String filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_grant_portrait.jpg";
                        ScreenUtil.savePicPng(resource, filename, 80);
                        portraitSuccess = true;
                        if (!isFirst)
                            shareBitmapNext();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed prefetch saves nothing and leaves portraitSuccess false, so the
                        // next share click tries the load again.
                        if (isFirst) {
                            return;
                        }
                        // The error drawable comes from the error image set in options. If it is
                        // null, the share stops with a toast and portraitSuccess stays false.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) errorDrawable;
                        String filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_grant_portrait.jpg";
                        if (bitmapDrawable != null) {
                            ScreenUtil.savePicPng(bitmapDrawable.getBitmap(), filename, 80);
                            portraitSuccess = true;
                            shareBitmapNext();
                        } else {
                            showShortToast("分享失败");
                        }
                    }
                });

    }

    /**
     * Composes the share image from the bitmap list, the display name and releaseDesc, then sends
     * it to currentShareTarget. On a null image only the Weibo branch posts -100 and recycles the
     * source bitmaps. The WeChat branches show a toast and stay open, and the QQ and app paths
     * check for null themselves.
     */
    private void shareBitmapNext() {
        ArrayList<Bitmap> bitmapList = getBitmapList(view);
        shareBitmap = ScreenUtil.getGrantResultPic(bitmapList, getName(), releaseDesc, this);
        // Posting -100 makes handleGrantMessage show "分享失败" again and close the activity.
        if (currentShareTarget == ShareTarget.WEIBO) {
            if (shareBitmap == null) {
                Message msg = new Message();
                msg.what = -100;
                handler.sendMessage(msg);
                resetBitmap(bitmapList);
                showShortToast("分享失败");
                return;
            }
            shareBitmapToSina();
        } else if (currentShareTarget == ShareTarget.WEIXIN) {
            if (shareBitmap == null) {
                showShortToast("分享失败");
            } else if (regToWeixin()) {
                forwardPicToWeixin(shareBitmap, false);
            }
        } else if (currentShareTarget == ShareTarget.WEIXIN_FRIENDS) {
            if (shareBitmap == null) {
                showShortToast("分享失败");
            } else if (regToWeixin()) {
                forwardPicToWeixin(shareBitmap, true);
            }
        } else if (currentShareTarget == ShareTarget.QQ) {
            shareToQQ();
        } else if (currentShareTarget == ShareTarget.QZONE) {
            shareToQQ();
        } else if (currentShareTarget == ShareTarget.APP) {
            shareToApp();
        }
    }

    /**
     * Reuses a share bitmap that is still live; otherwise it rebuilds the image through
     * getPortrait(false). connectId 101 routes the returned intent to the Weibo result handler.
     */
    public void shareSinaweibo() {
        //分享图未生成时先获取头像，再绘制分享图片
        currentShareTarget = ShareTarget.WEIBO;
        connectId = 101;
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            getPortrait(false);
        } else {
            shareBitmapToSina();
        }
    }

    /**
     * Sends fixed text plus the composed bitmap. The result comes back through onActivityResult
     * and doResultIntent to onComplete, onError or onCancel.
     */
    private void shareBitmapToSina() {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.text = "来自@黑鸟单车 http://share.example/app 的分享";
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(shareBitmap);
        weiboMessage.imageObject = imageObject;

        weiboAPI = ApiManager.getWeiboShareApi(this);
        weiboAPI.shareMessage(this, weiboMessage, false);
    }

    @Override
    public void onComplete() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        Message msg = new Message();
        msg.what = -2;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message msg = new Message();
        msg.what = -11;
        handler.sendMessage(msg);
    }

    /**
     * Recycles each non-null bitmap that is not yet recycled. Only the Weibo failure path in
     * shareBitmapNext calls it.
     */
    private void resetBitmap(ArrayList<Bitmap> list) {
        for (Bitmap b : list) {
            if (b != null && !b.isRecycled())
                b.recycle();
        }
    }

    //微信好友
    public void shareWeixin() {
        // Chat-session share: it rebuilds the image when needed, otherwise checks the WeChat
        // support level before sending with wxframe false.
        currentShareTarget = ShareTarget.WEIXIN;
        connectId = 101;
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            getPortrait(false);
        } else if (regToWeixin()) {
            forwardPicToWeixin(shareBitmap, false);
        }
    }

    //微信朋友圈
    public void shareWxfriends() {
        // Timeline share: the same flow as shareWeixin, but forwardPicToWeixin gets wxframe true.
        currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
        connectId = 101;
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            getPortrait(false);
        } else if (regToWeixin()) {
            forwardPicToWeixin(shareBitmap, true);
        }
    }

    /**
     * 分享图所需的图片：
     * 1.用户头像
     * 2.底部背景图
     * 3.分享View截图
     * 4.勋章或等级标题图
     */
    private ArrayList<Bitmap> getBitmapList(View view) {
        ArrayList<Bitmap> list = new ArrayList<>();
        Bitmap portrait = ShareBitmapUtil.decodeBitmapFromPath3(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_grant_portrait.jpg", 1);
        if (portrait != null) {
            list.add(portrait);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.share_honor_footer_bg);
        list.add(bitmap);

        Bitmap bitmap1 = ScreenUtil.convertViewToBitmap(view);
        list.add(bitmap1);

        // A level of -1 selects the medal title image; any other value selects the level title
        // image.
        if (this.level == -1) {

            Bitmap bitmapTitle = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon_grant_medal_title_blue);
            list.add(bitmapTitle);
        } else {
            Bitmap bitmapTitle = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon_grant_level_title_blue);
            list.add(bitmapTitle);
        }

        return list;
    }

    /**
     * Returns the nickname alone when level is -1. Otherwise it appends "·" and
     * LevelUtils.getLevelName(level); for example, level 3 gives the nickname, then "·", then the
     * name for level 3.
     */
    private String getName() {
        UserService service = new UserServiceImpl(this);
        User user = service.getCurrentUser();
        if (level == -1) {
            return user.getNickname();
        } else {
            return user.getNickname() + "·" + LevelUtils.getLevelName(level);
        }
    }


    //点击分享按钮
    public void shareQQfriends() {
        // connectId 102 routes the result intent to qqApiManager.callback in onActivityResult.
        currentShareTarget = ShareTarget.QQ;
        connectId = 102;
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            getPortrait(false);
        } else {
            shareToQQ();
        }
    }

    //点击分享按钮
    public void shareQzone() {
        // Follows the same path as shareQQfriends; shareToQQ only swaps the extra flag, using
        // currentShareTarget.
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            getPortrait(false);
        } else {
            shareToQQ();
        }
    }

    /**
     * The in-app share needs no SDK result, so connectId is not set here.
     */
    private void shareApp() {
        currentShareTarget = ShareTarget.APP;
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            getPortrait(false);
        } else {
            shareToApp();
        }
    }

    /**
     * Writes the composed image at quality 100 to share_app_grant.jpg and shows a loading dialog.
     * After a one-second timer it starts compression. No scheduler is given, so the RxJava timer
     * emits on its default computation scheduler.
     */
    private void shareToApp() {
        String path = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_app_grant.jpg";
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            showShortToast("分享失败");
            return;
        }
        ScreenUtil.savePicCompress(shareBitmap, path, 100);
        showCustomLoadingDialog("正在处理");
        disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe(l -> {
                    compressShareRecord(path);
                });
    }

    /**
     * Luban leaves files at or below its 100 KB ignore size uncompressed and skips empty paths and
     * GIFs. Output goes to the LUBAN directory. Either listener outcome continues to
     * goToShareTypeDialog, with the compressed file on success and the original path on error.
     */
    private void compressShareRecord(String srcPath) {
        Luban.with(this)
                .load(srcPath)
                .ignoreBy(100)
                .setTargetDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.LUBAN))
                .setFocusAlpha(false)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        //跳转到分享页面
                        goToShareTypeDialog(compressFile.getPath());

                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        //压缩失败时分享原图
                        goToShareTypeDialog(srcPath);
                    }
                }).launch();
    }

    /**
     * Closes the dialog and disposes the timer first. It then opens ShareTypeDialog, unless the
     * team list is known to be empty, in which case it goes straight to PersonFriendActivity. A
     * null userManager or a null team list also leads to ShareTypeDialog. All three branches pass
     * the same bundle keys and then close this activity.
     */
    private void goToShareTypeDialog(String filePath) {
        closeCustomLoadingDialog();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        List<Team> myteams = userManager != null ? userManager.getMyteams() : null;
        if (myteams != null) {
            if (myteams.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("shareType", "img");
                bundle.putString("shareContent", filePath);
                bundle.putString("actionName", "分享勋章");
                startActivity(ShareTypeDialog.class, bundle);
                finishActivity();
            } else {
                //没有车队时直接分享给好友
                Bundle bundle = new Bundle();
                bundle.putString("shareType", "img");
                bundle.putString("shareContent", filePath);
                bundle.putString("actionName", "分享勋章");
                startActivity(PersonFriendActivity.class, bundle);
                finishActivity();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("shareType", "img");
            bundle.putString("shareContent", filePath);
            bundle.putString("actionName", "分享勋章");
            startActivity(ShareTypeDialog.class, bundle);
            finishActivity();
        }
    }

    //取消分享
    public void btnCanel_Click(View view) {
        finishActivity();
    }

    //wx
    private boolean regToWeixin() {
        if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the full bitmap as the image and a reduced copy as the thumbnail. The longest side is
     * first fitted to 150 pixels, then createBitmapThumbnail scales by 0.6. For example, 1080x1920
     * gives a ratio of 0.5625, so the thumbnail becomes 84x150 and then about 50x90.
     */
    private void forwardPicToWeixin(Bitmap bm, boolean wxframe) {
        /**
         * 适配微信的缩略图大小
         */
        WXImageObject imgObj = new WXImageObject(bm);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = "黑鸟单车分享";

        /****缩略图**/
        Bitmap thumb;
        double scale = (double) bm.getWidth() / bm.getHeight();
        int width, height;
        if (scale > 1.0d) {
            width = THUMB_SIZE;
            height = (int) (THUMB_SIZE / scale);
        } else {
            height = THUMB_SIZE;
            width = (int) (THUMB_SIZE * scale);
        }

        thumb = Bitmap.createScaledBitmap(bm, width, height, true);
        byte[] data = BitmapUtil.bmpToByteArray(createBitmapThumbnail(thumb), true);
        msg.thumbData = data;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // wxframe true sends to the timeline; false sends to a chat session.
        req.scene = wxframe ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //录入当前处理人
        WXEntryActivity.weixinHandler = this;
        wxapi.sendReq(req);
    }

    //QQ
    private void shareToQQ() {
        if (shareBitmap == null) {
            showShortToast("分享失败");
            return;
        }
        Bitmap imageObjScale = BitmapUtil.ExpandBitmapToSquare(shareBitmap);
        if (imageObjScale == null) {
            showShortToast("分享失败");
            return;
        }

        String path = Utils.getPath(this, ImageSaveUtil.saveAlbum(this, imageObjScale, Bitmap.CompressFormat.JPEG, 100, false));
        imageObjScale.recycle();
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object obj) {
                final Bundle params = new Bundle();
                params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, "黑鸟单车分享");
                params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
                params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
                params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "黑鸟单车");
                // QZONE sets the flag that opens QQ Zone automatically; a QQ friend share sets the
                // flag that hides the Zone option instead.
                if (currentShareTarget == ShareTarget.QZONE) {
                    params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);//自动打开QQ空间
                } else {
                    params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                }
                com.tencent.connect.share.QQShare shareHelper = new com.tencent.connect.share.QQShare(ShareGrantActivity.this, ((Tencent) qqApiManager.getApiClient()).getQQToken());
                shareHelper.shareToQQ(ShareGrantActivity.this, params, qqShareListener);
            }

            @Override
            public void error(Object obj) {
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
     * Appends the current milliseconds to the type, giving "img" followed by the digits. A null
     * type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return null == type ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Holds the activity through a weak reference, so queued result messages do not keep it alive;
     * messages are dropped once it has been collected.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<ShareGrantActivity> weakReference;

        private ShareHandler(ShareGrantActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareGrantActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.handleGrantMessage(msg);
        }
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

    @SuppressWarnings("deprecation")
    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i(TAG, "errCode:" + resp.errCode);
        Message msg = new Message();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg.what = 1;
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
        //QQ和微博的分享结果通过onActivityResult返回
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
     * Scales both axes by 0.6 with filtering into a new bitmap and leaves the input untouched. For
     * example, 84x150 becomes about 50x90.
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

    /**
     * Code 1 starts the reward request without a toast and keeps the activity open until the
     * beanGift response arrives. Any other code shows its text if one is mapped and closes;
     * unmapped codes such as QQ's 0 close without a toast.
     */
    private void handleGrantMessage(Message msg) {
        String result = "";
        switch (msg.what) {
            case 1:
                result = "分享成功";
                break;
            case -10:
                result = "授权失败";
                break;
            case -4:
                result = "取消分享";
                break;
            case -11:
                result = "取消授权";
                break;
            case -2:
                result = "分享失败,服务器错误";
                break;
            case -1:
                result = "分享失败,网络错误";
                break;
            case -3:
                result = "分享失败,帐号无此权限";
                break;
            case -100:
                result = "分享失败";
                break;
            default:
                break;
        }
        if (msg.what == 1) {
            toAddBean();
        } else {
            if (!"".equals(result))
                Toast.makeText(ShareGrantActivity.this, result, Toast.LENGTH_SHORT).show();
            finishActivity();
        }
    }

    /**
     * Treats msg.obj as the beanGift response string. Null closes the activity; anything else goes
     * to handData.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShareGrantActivity> mWeakReference;

        public MyHandler(ShareGrantActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareGrantActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }
            String json = (String) msg.obj; //联网接口的返回结果展示为toast
            if (json == null) {
                mActivity.finishActivity();
            } else {
                mActivity.handData(json);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (wxapi != null) {
            wxapi.unregisterApp();
            wxapi = null;
        }
        if (view != null) {
            view = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
     * Expects "status" and "func" in the JSON. Status ok with func beanGift shows a toast only
     * when beans is above 0, then closes; for example, beans 5 gives "分享成功，你获得了5个黑豆". Status ok
     * with any other func stays open, and any other status closes. A missing key throws
     * JSONException and also closes; an empty string does nothing.
     */
    private void handData(String result) {
        try {
            if (!StringUtil.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {//成功

                    if ("beanGift".equals(func)) {
                        if (json.has("beans")) {
                            int beans = json.getInt("beans");
                            if (beans > 0) {
                                Toast.makeText(this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
                            }
                        }
                        finishActivity();
                    }
                } else {
                    finishActivity();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finishActivity();
        }

    }

    /**
     * Sends the token, the gift type and a sign that is the MD5 of token, gift type and refresh
     * token joined in that order. The gift type falls back to "100" when the stored type is empty;
     * with the stored "7", sign is MD5(token + "7" + refreshToken). Any exception is printed and
     * swallowed, and the activity stays open.
     */
    private void toAddBean() {
        try {
            UserService service = new UserServiceImpl(ShareGrantActivity.this);
            User user = service.getCurrentUser();
            List<RequestParameter> ls = new ArrayList<>();
            ls.add(new RequestParameter("ton", user.getToken()));

            String giftType = ShareUtils.getShareType(this);
            if (!StringUtil.isEmpty(giftType)) {
                ls.add(new RequestParameter("giftType", giftType));
                ls.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + giftType + user.getRefreshToken())));
            } else {
                ls.add(new RequestParameter("giftType", "100"));
                ls.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + "100" + user.getRefreshToken())));
            }

            service.beanGift(ls, myHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finishActivity();
        return true;
    }

    /**
     * Recycles the bitmaps, clears both handlers' queues and sets them to null so later result
     * messages are dropped, and disposes the timer. It then finishes with a slide-down exit
     * animation.
     */
    private void finishActivity() {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (portraitImage != null && !portraitImage.isRecycled()) {
            portraitImage.recycle();
            portraitImage = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        this.finish();
        System.gc();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

}
