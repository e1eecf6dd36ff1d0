/*
 * Builds a share sheet docked to the bottom of the screen for a medal or team honor. It turns that
 * honor into one composite image and sends it to Weibo, a WeChat chat or timeline, QQ, Qzone, or
 * the in-app share flow. Each grid click records its target in currentShareTarget and, for the SDK
 * targets, in connectId; if no composite exists yet, it loads the avatar or team logo through
 * Glide into a shared cache file, and the load callback calls shareBitmapNext, which stacks that
 * file, the static view and the medal image into shareBitmap and dispatches on the target.
 * initData starts that load early, so a later click finds portraitSuccess set and composes at
 * once. SDK callbacks become integer codes posted to ShareHandler; handlerShareMessage then either
 * shows a toast and closes, or on success requests a bean gift whose JSON reply reaches handData
 * through MyHandler.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.honor.medal.view.MedalDetailActivity;
import com.mibelix.ibike.module.honor.medal.view.RouteMedalDetailActivity;
import com.mibelix.ibike.module.honor.medal.view.TeamHonorDetailActivity;
import com.mibelix.ibike.module.honor.medal.view.UserMedalDetailActivity;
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
 * Implements the WeChat event handler and the Weibo share callback, so the results of both SDKs
 * come straight back to this activity.
 */
public class ShareOthersMedalActivity extends BaseActivity implements
		IWXAPIEventHandler, WbShareCallback {

	private static final String TAG = "ShareOthersMedalActivity";
	// 分享图标GridView
	private GridView shareView = null;

	// 分享图标适配器
	private RideShareGridAdapter rsgAdaper = null;
	/**
	 * Created and initialised in initParam; shareToQQ connects through it, and onActivityResult
	 * forwards results to it when connectId is 102.
	 */
	ApiManager qqApiManager = null;
	public static Activity parent = null;

	// 勋章类型：1普通勋章，2路线勋章，3车队荣誉，其他为用户勋章
	int type = 0;
	int level;
	/**
	 * Chooses which SDK receives onActivityResult: 101 is set by the Weibo and WeChat clicks, 102
	 * by the QQ and Qzone clicks, and shareApp leaves it unchanged.
	 */
	int connectId;

	/**
	 * Length in pixels of the longer side of the first-stage WeChat thumbnail, before
	 * createBitmapThumbnail shrinks it further.
	 */
	private static final int THUMB_SIZE = 150;

	/**
	 * Lowest getWXAppSupportAPI value that regToWeixin accepts before a WeChat request is sent.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private IWXAPI wxapi;

	public static Oauth2AccessToken accessToken;

	/**
	 * Set once the avatar or logo has been written to share_medal_portrait.jpg; both loaders then
	 * skip Glide and, on a click, go straight to composition. Nothing resets it, so the cached
	 * file is reused while this activity lives.
	 */
	private boolean portraitSuccess = false;

	/**
	 * 微博分享接口
	 */
	private IWBAPI weiboAPI;

	/**
	 * Static view that getBitmapList snapshots as the second image layer; onDestroy nulls it.
	 */
	public static View view;

	/**
	 * Every share result code is posted here, so SDK callbacks reach handlerShareMessage through
	 * this handler's queue rather than running it directly.
	 */
	private ShareHandler handler = new ShareHandler(this);

    /**
     * Holds the one-second timer started by shareToApp; it is disposed in goToShareTypeDialog and
     * onDestroy, so a pending timer cannot fire after the activity is gone.
     */
    private Disposable disposable;
    public String teamLogo;

	/**
	 * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive; a
	 * message that arrives after the activity is collected is dropped.
	 */
	private static class ShareHandler extends Handler {
		private WeakReference<ShareOthersMedalActivity> weakReference;

		private ShareHandler(ShareOthersMedalActivity activity) {
			weakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShareOthersMedalActivity activity = weakReference.get();
			if (activity == null) {
				return;
			}
			activity.handlerShareMessage(msg);
		}
	}

	@Override
	protected void initParam() {
		super.initParam();
		// The extras default to -1 for level and 0 for type; type 0 falls into the user-medal
		// branches, because only 1, 2 and 3 are special-cased.
		level = getIntent().getIntExtra("level", -1);
        type = getIntent().getIntExtra("type", 0);
		teamLogo = getIntent().getStringExtra("teamLogo");
		// Creates and registers the WeChat API, then lets it parse the launching intent;
		// onNewIntent repeats that parsing for later intents.
		wxapi = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WEIXIN_APP_ID", true);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
		wxapi.handleIntent(getIntent(), this);
		// The QQ manager must be initialised here before shareToQQ can connect through it.
		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		shareView = (GridView) findViewById(R.id.ride_share_grid);
		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);
		// Each entry maps "image" to a drawable id and "title" to a label. The Weibo entry is
		// added only when Weibo is installed, so grid positions shift depending on the device.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (ApiManager.isWeiboInstalled(getApplicationContext())) {
			Map<String, Object> map = new HashMap<String, Object>(1);
			map.put("image", R.drawable.selector_share_sinaweibo);
			map.put("title", "新浪微博");
			list.add(map);
		}

		Map<String, Object> map1 = new HashMap<>(1);
		map1.put("image", R.drawable.selector_share_weixin);
		map1.put("title", "微信好友");
		list.add(map1);

		Map<String, Object> map3 = new HashMap<>(1);
		map3.put("image", R.drawable.selector_share_wxfriend);
		map3.put("title", "微信朋友圈");
		list.add(map3);

		Map<String, Object> map8 = new HashMap<>(1);
		map8.put("image", R.drawable.selector_share_qqfriend);
		map8.put("title", "QQ好友");
		list.add(map8);

		Map<String, Object> map11 = new HashMap<>(1);
		map11.put("image", R.drawable.selector_share_qzone);
		map11.put("title", "QQ空间");
		list.add(map11);

		Map<String, Object> map12 = new HashMap<>(1);
		map12.put("image", R.drawable.selector_share_app);
		map12.put("title", "云雀骑行");
		list.add(map12);

		rsgAdaper.setList(list);
		rsgAdaper.notifyDataSetChanged();
		shareView.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, Object> map = (Map<String, Object>) rsgAdaper
                    .getItem(position);
            // Switches on the drawable id rather than the position, because the optional Weibo
            // entry changes positions.
            switch ((Integer) map.get("image")) {
                case R.drawable.selector_share_sinaweibo:
                    shareSinaweibo();
                    break;
                case R.drawable.selector_share_weixin:
                    shareWeixin();
                    break;
                case R.drawable.selector_share_wxfriend:
                    shareWxFriend();
                    break;
                case R.drawable.selector_share_qqfriend:
                    shareQQFriend();
                    break;
                case R.drawable.selector_share_qzone:
                    shareQzone();
                    break;
				case R.drawable.selector_share_app:
					shareApp();
					break;
                default:
                    break;
            }

        });
	}

	@Override
	protected void initData() {
		super.initData();
		// Tags this share as gift type "7"; toAddBean reads the tag back to build the bean-gift
		// request.
		ShareUtils.setShareType(this,"7");
		// Preloads with isFirst true, which only caches the image; a later click then calls with
		// isFirst false and composes immediately.
		if(type == 3){
			getTeamLogo(true);
		}else{
			getPortrait(true);
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 窗口贴底显示
		Window win = this.getWindow();
		// Clearing the decor padding and setting bottom gravity, full width and wrap height makes
		// the window sit as a sheet along the bottom edge. updateViewLayout applies the changed
		// params to the window that is already attached.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) win
				.getDecorView().getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(
				win.getDecorView(), lp);
	}

	/**
	 * Ensures share_medal_portrait.jpg holds the circle-cropped avatar of user, sized 60 dp
	 * square. With isFirst true it only caches; with isFirst false it also continues into
	 * shareBitmapNext. After one success it skips Glide entirely.
	 */
	private void getPortrait(final boolean isFirst) {
		if(portraitSuccess){
			if(!isFirst){
				shareBitmapNext();
			}
			return;
		}
		int px = ScreenUtil.dip2px(this, 60.0F);
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.avatar)
				.error(R.drawable.avatar)
				.disallowHardwareConfig()
				.override(px,px)
				.circleCrop();
		SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				ScreenUtil.savePicPng(resource,
						Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
								+ "share_medal_portrait.jpg", 80);
				portraitSuccess = true;
				if(!isFirst){
					shareBitmapNext();
				}

			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
				if(!isFirst){
					// On a click-triggered failure, the error drawable (the default avatar set
					// above) is saved in place of the photo, so the share still goes ahead; only a
					// null drawable ends with a toast. A failed first load saves nothing and
					// leaves portraitSuccess false, so the next click retries.
					BitmapDrawable drawable = (BitmapDrawable)errorDrawable;
					String filePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
							+ "share_medal_portrait.jpg";
					if(drawable != null){
						ScreenUtil.savePicPng(drawable.getBitmap(),filePath, 80);
						portraitSuccess = true;
						shareBitmapNext();
					}else{
						showShortToast("分享失败");
					}
				}
			}

		};
		Glide.with(this).asBitmap().load(user.getPortrait()).apply(options).into(target);
	}

	/**
	 * Follows the same contract as getPortrait but loads the teamLogo extra. A failed load with
	 * isFirst false only shows a toast; it does not fall back to the default logo.
	 */
	private void getTeamLogo(final boolean isFirst){
		if(portraitSuccess){
			if(!isFirst){
				shareBitmapNext();
			}
			return;
		}
		int px = ScreenUtil.dip2px(this, 60.0F);
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.icon_team_default_logo)
				.error(R.drawable.icon_team_default_logo)
				.disallowHardwareConfig()
				.override(px,px)
				.circleCrop();
		SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				ScreenUtil.savePicPng(resource,
						Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
								+ "share_medal_portrait.jpg", 80);
				portraitSuccess = true;
				if(!isFirst){
					shareBitmapNext();
				}

			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
				if(!isFirst){
					showShortToast("分享失败");
				}
			}

		};
		Glide.with(this).asBitmap().load(teamLogo).apply(options).into(target);
	}

	/**
	 * Must run after the cache file is written, which is why both loaders call it from their
	 * callbacks. A null composite on the Weibo branch posts -100, recycles the layers and shows a
	 * toast; the other branches rely on their own checks in forwardPicToWeixin, shareToQQ and
	 * shareToApp.
	 */
	private void shareBitmapNext(){
		ArrayList<Bitmap> bmList = getBitmapList(view);
		shareBitmap = ScreenUtil.getGrantOthersResultPic(bmList);
		if (currentShareTarget == ShareTarget.WEIBO) {
			if (shareBitmap == null) {
				Message handlerMsg = new Message();
				handlerMsg.what = -100;
				handler.sendMessage(handlerMsg);
				resetBitmap(bmList);
				showShortToast("分享失败");
				return;
			}

			shareBitmapToSina();
		}  else if (currentShareTarget == ShareTarget.WEIXIN) {

			if (regToWeixin()) {
				forwardPicToWeixin(shareBitmap, false);
			}
		} else if (currentShareTarget == ShareTarget.WEIXIN_FRIENDS) {

			if (regToWeixin()) {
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
	 * Cached composite that later clicks reuse while it is not recycled; onDestroy recycles it.
	 */
	private Bitmap shareBitmap;

	

	/**
	 * Every click handler follows the same pattern: record the target (and connectId for SDKs),
	 * reuse shareBitmap if it is still alive, otherwise reload the avatar or logo with isFirst
	 * false so the load callback composes and dispatches.
	 */
	public void shareSinaweibo() {
		currentShareTarget = ShareTarget.WEIBO;
		connectId = 101;
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			if(type == 3){
				getTeamLogo(false);
			}else{
				getPortrait(false);
			}
		} else {
			shareBitmapToSina();
		}
	}

	/**
	 * 微博分享。
	 * 
	 */
	private void shareBitmapToSina() {
		// The API object is kept in weiboAPI so onActivityResult can hand the result intent back
		// to it; Weibo then replies through onComplete, onError or onCancel.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.text = "来自@云雀骑行 http://share.example/app 的分享";
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		imageObject.setImageData(shareBitmap);
		weiboMessage.imageObject = imageObject;

		weiboAPI = ApiManager.getWeiboShareApi(this);
		weiboAPI.shareMessage(this, weiboMessage, false);
	}

	/**
	 * A Weibo success posts 1, which handlerShareMessage treats as the trigger for the bean gift.
	 */
	@Override
	public void onComplete() {
		Message handlerMsg = new Message();
		handlerMsg.what = 1;
		handler.sendMessage(handlerMsg);
	}

	@Override
	public void onError(com.sina.weibo.sdk.common.UiError uiError) {
		Message handlerMsg = new Message();
		handlerMsg.what = -2;
		handler.sendMessage(handlerMsg);
	}

	/**
	 * A Weibo cancel posts -11, which handlerShareMessage shows as the cancelled-authorization
	 * text.
	 */
	@Override
	public void onCancel() {
		Message handlerMsg = new Message();
		handlerMsg.what = -11;
		handler.sendMessage(handlerMsg);
	}

	/**
	 * Recycles every live layer in the list; it is called only when the Weibo composite came back
	 * null.
	 */
	private void resetBitmap(ArrayList<Bitmap> bmList) {
		for (Bitmap image : bmList) {
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		}
	}

	/**
	 * Set by each click handler before any asynchronous load, so shareBitmapNext and shareToQQ act
	 * on the target of the latest click.
	 */
	ShareTarget currentShareTarget;

	/**
	 * 分享到微信
	 */

	public void shareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;
		connectId = 101;
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			if(type == 3){
				getTeamLogo(false);
			}else{
				getPortrait(false);
			}
		} else {
			forwardPicToWeixin(shareBitmap, false);
		}

	}

	/**
	 * 分享到微信朋友圈
	 */

	public void shareWxFriend() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		connectId = 101;
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			if(type == 3){
				getTeamLogo(false);
			}else{
				getPortrait(false);
			}
		} else {
			forwardPicToWeixin(shareBitmap, true);
		}
	}

	/**
	 * Returns the layers in this order: the cached avatar or logo when it decodes, a snapshot of
	 * the static view, the grant_bg2 background, a medal image snapshot chosen by type, then the
	 * footer. getGrantOthersResultPic receives them in that order, and types other than 1, 2 and 3
	 * use UserMedalDetailActivity's static image view.
	 */
	private ArrayList<Bitmap> getBitmapList(View view) {
		ArrayList<Bitmap> bmList = new ArrayList<Bitmap>();
		// Reads the file written by getPortrait or getTeamLogo; if it cannot be decoded, the list
		// simply starts with the view snapshot.
		Bitmap portrait = ShareBitmapUtil.decodeBitmapFromPath3(
				Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_medal_portrait.jpg", 1);
		if (portrait != null)
			bmList.add(portrait);
		Bitmap bitmap = ScreenUtil.convertViewToBitmap(view);
		if (bitmap != null) {
			bmList.add(bitmap);
		}

		Bitmap model2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.grant_bg2);
		bmList.add(model2);

		if(type == 1){
			Bitmap bm = ScreenUtil
					.convertViewToBitmap(MedalDetailActivity.medalImageView);
			bmList.add(bm);
		}else if(type == 2){
			Bitmap bm = ScreenUtil
					.convertViewToBitmap(RouteMedalDetailActivity.medalImageView);
			bmList.add(bm);
		}else if(type == 3){
			Bitmap bm = ScreenUtil
					.convertViewToBitmap(TeamHonorDetailActivity.medalImageView);
			bmList.add(bm);
		}
		else{
			Bitmap bm = ScreenUtil
					.convertViewToBitmap(UserMedalDetailActivity.medalImageView);
			bmList.add(bm);
		}


		Bitmap model = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_bg);
		bmList.add(model);
		return bmList;
	}

	/**
	 * 分享到QQ好友
	 */
	public void shareQQFriend() {
		currentShareTarget = ShareTarget.QQ;
		// 102 makes onActivityResult pass the result to the QQ manager.
		connectId = 102;
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			if(type == 3){
				getTeamLogo(false);
			}else{
				getPortrait(false);
			}
		} else {
			shareToQQ();
		}
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		connectId = 102;
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			if(type == 3){
				getTeamLogo(false);
			}else{
				getPortrait(false);
			}
		} else {
			shareToQQ();
		}

	}

	/**
	 * 分享到app
	 */
	public void shareApp() {
		// Sets no connectId, because this path leaves through startActivity rather than through an
		// SDK result.
		currentShareTarget = ShareTarget.APP;
		if(shareBitmap == null || shareBitmap.isRecycled()){
			if(type == 3){
				getTeamLogo(false);
			}else{
				getPortrait(false);
			}
		}else {
			shareToApp();
		}
	}

	/**
	 * Writes the composite at quality 100 to share_app_grant.jpg, shows a loading dialog and
	 * compresses the file one second later; the next screen receives the file path, not the
	 * bitmap.
	 */
	private void shareToApp() {
		String shareFilePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_app_grant.jpg";
		if(shareBitmap != null && !shareBitmap.isRecycled()){
			ScreenUtil.savePicCompress(shareBitmap, shareFilePath, 100);
			showCustomLoadingDialog("正在处理");
			// Observable.timer emits on RxJava's computation scheduler by default, so
			// compressShareRecord is started off the main thread.
			disposable = Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> compressShareRecord(shareFilePath));
		}else{
			showShortToast("分享失败");
		}
	}

	/**
	 * Compresses the file with Luban into the LUBAN directory; the filter skips empty paths and
	 * GIF files. Both outcomes lead to goToShareTypeDialog, passing the compressed file on success
	 * or the original path on error.
	 */
	private void compressShareRecord(final String fileName) {
		Luban.with(this)
				.load(fileName)
				.ignoreBy(100)
				.setTargetDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.LUBAN))
				.setFocusAlpha(false)
				.filter(path -> {
					return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
				})
				.setCompressListener(new OnNewCompressListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String source, File compressFile) {
						// 压缩成功后调用，返回压缩后的图片文件
						goToShareTypeDialog(compressFile.getPath());
					}

					@Override
					public void onError(String source, Throwable e) {
						// 压缩失败时使用原图
						goToShareTypeDialog(fileName);
					}
				}).launch();
	}

	/**
	 * Closes the loading dialog, cancels the timer, and picks the next screen from the user's team
	 * list. A null list or one with teams opens ShareTypeDialog; an empty list opens
	 * PersonFriendActivity. Every branch passes shareType img, the action label and the image
	 * path, then finishes this sheet.
	 */
	private void goToShareTypeDialog(String shareContent){
		closeCustomLoadingDialog();
		if(disposable != null && !disposable.isDisposed()){
			disposable.dispose();
		}
		List<Team> list = null;
		if (userManager != null) {
			list = userManager.getMyteams();
		}
		if (list != null) {
			if (list.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("shareType", "img");
				bundle.putString("actionName","分享勋章");
				bundle.putString("shareContent", shareContent);
				startActivity(ShareTypeDialog.class, bundle);
				finishActivity();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("shareType", "img");
				bundle.putString("actionName","分享勋章");
				bundle.putString("shareContent", shareContent);
				startActivity(PersonFriendActivity.class, bundle);
				finishActivity();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("shareType", "img");
			bundle.putString("actionName","分享勋章");
			bundle.putString("shareContent", shareContent);
			startActivity(ShareTypeDialog.class, bundle);
			finishActivity();
		}
	}


	/**
	 * Closes the sheet with the same slide-out animation as every other exit.
	 */
	public void btnCanel_Click(View view) {
		finishActivity();
	}

	// 检查微信是否安装且版本支持

	private boolean regToWeixin() {
		// Any value below the threshold, including the one reported when WeChat is absent, shows a
		// long toast and stops the share.
		if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;

	}

	
	/**
	 * Requests started by WeChat are ignored here; only responses arriving in onResp are acted on.
	 */
	@Override
	public void onReq(BaseReq arg0) {
	}

	/**
	 * Sends the full bitmap as a WeChat image message with a thumbnail. timeLineSupported true
	 * selects the timeline scene and false a chat session; a null bitmap posts -100 instead.
	 */
	private void forwardPicToWeixin(Bitmap newBm, boolean timeLineSupported) {
		if (newBm == null) {
			Message handlerMsg = new Message();
			handlerMsg.what = -100;
			handler.sendMessage(handlerMsg);
			return;
		}
		int iw = newBm.getWidth();
		int ih = newBm.getHeight();
		int finalW,finalH;
		// Fits the longer side to THUMB_SIZE and keeps the aspect ratio: 900x600 has ratio 1.5 and
		// gives 150x100, while 600x900 gives 100x150.
		if((double)iw/(double)ih > 1){
			finalW = THUMB_SIZE;
			finalH = (int)(THUMB_SIZE/((double)iw/(double)ih));
		}else{
			finalW = (int)(THUMB_SIZE*((double)iw/(double)ih));
			finalH = THUMB_SIZE;
		}
		WXImageObject imgObj = new WXImageObject(newBm);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		msg.description = "云雀骑行分享";

		Bitmap bmp = Bitmap.createScaledBitmap(newBm, finalW, finalH, true);
		// createBitmapThumbnail then scales by 0.6, so 150x100 becomes 90x60 before it is turned
		// into thumbData.
		Bitmap thumbBmp = createBitmapThumbnail(bmp);
		msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Yields "img" followed by the current milliseconds, giving each request its own
		// transaction string.
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = timeLineSupported ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// Set before sendReq, so the field already points here whenever WeChat answers.
		WXEntryActivity.weixinHandler = this;
		wxapi.sendReq(req);

	}

	/**
	 * Pads the composite to a square, saves it to the album as JPEG at quality 100, and gives the
	 * QQ SDK that file path as an image-only share. The square bitmap is recycled right after
	 * saving because only the path is used later. A connection error posts -10 and a cancel posts
	 * -11.
	 */
	private void shareToQQ() {
		if (shareBitmap == null) {
			Message handlerMsg = new Message();
			handlerMsg.what = -100;
			handler.sendMessage(handlerMsg);
			return;
		}

		Bitmap bitmap = BitmapUtil.ExpandBitmapToSquare(shareBitmap);

		final android.net.Uri fileName = ImageSaveUtil.saveAlbum(
				this, bitmap, Bitmap.CompressFormat.JPEG, 100, false);
		final String sharePath = Utils.getPath(this,
				fileName);
		bitmap.recycle();
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object object) {
				final Bundle params = new Bundle();
				// 5：纯图片分享
				params.putInt("req_type", 5);
				params.putString("title", "云雀骑行分享");
				params.putString("imageLocalUrl",
						sharePath);
				params.putString("targetUrl",BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
				params.putString("appName", "云雀骑行");
				// cflag is 1 for Qzone and 2 otherwise; it is the only difference between the two
				// QQ targets.
				if (currentShareTarget == ShareTarget.QZONE) {
					params.putInt("cflag", 1);
				}else {
					params.putInt("cflag", 2);
				}
				((Tencent) qqApiManager.getApiClient()).shareToQQ(
						ShareOthersMedalActivity.this, params,
						qqShareListener);

			}

			@Override
			public void error(Object errorInfo) {
				Message handlerMsg = new Message();
				handlerMsg.what = -10;
				handler.sendMessage(handlerMsg);
			}

			@Override
			public void cancel() {
				Message handlerMsg = new Message();
				handlerMsg.what = -11;
				handler.sendMessage(handlerMsg);
			}
		});
	}

	/**
	 * Turns QQ share results into codes: a cancel posts 0, a completion posts 1, and an error
	 * shows the SDK message and posts -100. onActivityResult passes this listener to
	 * qqApiManager.callback.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Message handlerMsg = new Message();
			handlerMsg.what = 0;
			handler.sendMessage(handlerMsg);
		}

		@Override
		public void onComplete(Object response) {

			doComplete((JSONObject) response);

		}

		protected void doComplete(JSONObject values) {
			Message handlerMsg = new Message();
			handlerMsg.what = 1;
			handler.sendMessage(handlerMsg);
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(ShareOthersMedalActivity.this, e.errorMessage,
					Toast.LENGTH_SHORT).show();
			Message handlerMsg = new Message();
			handlerMsg.what = -100;
			handler.sendMessage(handlerMsg);
		}

		@Override
		public void onWarning(int arg0) {

		}
	};

	/**
	 * Appends the current milliseconds to the tag so each WeChat request gets a distinct
	 * transaction; a null tag yields the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * setIntent keeps getIntent current, and handleIntent lets the WeChat API parse the new
	 * intent, which can lead to onReq or onResp.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	/**
	 * Maps WeChat error codes onto handler codes: OK becomes 1, communication errors and unknown
	 * codes become -1, auth denied becomes -3, and a user cancel becomes -4.
	 */
	@Override
	public void onResp(BaseResp res) {
		Message msg = new Message();
		switch (res.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			msg.what = 1;
			break;
		case BaseResp.ErrCode.ERR_COMM:
			msg.what = -1;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:

			msg.what = -3;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			msg.what = -4;
			break;
		default:
			msg.what = -1;
			break;
		}
		handler.sendMessage(msg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// connectId from the latest click decides which SDK parses the result; for a WeChat click,
		// 101 finds weiboAPI null and does nothing extra.
		if (connectId == 102) {
			qqApiManager.callback(requestCode, resultCode, data, qqShareListener);
		} 
		if(connectId == 101){
			if (weiboAPI != null) {
				weiboAPI.doResultIntent(data, this);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every code first closes the loading dialog. Code 1 keeps the activity open and calls
	 * toAddBean; any other code shows its text, if one is mapped, and finishes. For example, a QQ
	 * cancel posts 0, which has no case, so no toast appears and the sheet just closes.
	 */
	private void handlerShareMessage(Message msg) {
		closeCustomLoadingDialog();
		String content = "";
		switch (msg.what) {
		case -100:
			content = "分享失败";
			break;
		case -3:
			content = "分享失败,帐号无此权限";
			break;
		case -1:
			content = "分享失败,网络错误";
			break;
		case -2:
			content = "分享失败,服务器错误";
			break;
		case -4:
			content = "取消分享";
			break;
		case -10:
			content = "授权失败";
			break;
		case -11:
			content = "取消授权";
			break;
		case 1:
			content = "分享成功";
			break;
		default:
			break;
		}

		if (msg.what == 1) {
			toAddBean();
		} else {
			if (!StringUtil.isEmpty(content)) {
				Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
			}
			finishActivity();
		}

	}

	/**
	 * Scales both sides by 0.6 through a matrix with filtering; a 150x100 input yields 90x60.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算压缩的比率
		float scaleWidth = 0.6f;
		float scaleHeight = 0.6f;
		// 获取想要缩放的matrix
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 获取新的bitmap

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap;
	}

	/**
	 * Releases the composite and empties both handlers so late SDK or network replies are dropped.
	 * It also unregisters WeChat, clears the static view and cancels a pending timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
		if(myHandler != null){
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
		if(view != null){
			view = null;
		}
		if(disposable != null && !disposable.isDisposed()){
			disposable.dispose();
		}
		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the sheet with the slide animation, and super is still called afterwards.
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
	 * Receives the bean-gift reply string in msg.obj, since toAddBean hands this handler to
	 * UserService.beanGift; a null reply just closes the sheet, and any other reply goes to
	 * handData.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ShareOthersMedalActivity> mWeakReference;
	
		public MyHandler(ShareOthersMedalActivity activity) {
			mWeakReference = new WeakReference<>(activity);
		}
	
		@Override
		public void handleMessage(Message msg) {
			ShareOthersMedalActivity mActivity = mWeakReference.get();
			if (mActivity == null) {
				return;
			}
			// 这里处理消息...
			String result = (String) msg.obj;
			if (result == null) {
				mActivity.finishActivity();
				return;
			}
			mActivity.handData(result);
			
		}
	}
	

	MyHandler myHandler = new MyHandler(this);
	
	/**
	 * Expects JSON with status and func, plus an optional beans count. An ok beanGift reply with
	 * beans 5 shows a toast with 5 and finishes, while beans 0 finishes silently. A non-ok status
	 * or a JSON parse error also finishes.
	 */
	private void handData(String result) {
		if (!StringUtil.isEmpty(result)) {

			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {
					if ("beanGift".equals(func)) {
						if (json.has("beans")) {

							int res = json.getInt("beans");
							if (res > 0) {
								Toast.makeText(this, "分享成功，你获得了" + res + "个黑豆",
										Toast.LENGTH_SHORT).show();
							}
						}
						finishActivity();
					}
				} else {
					finishActivity();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				finishActivity();
			}
		}
	}

	/**
	 * Builds the bean-gift request from the current user's token. giftType comes from ShareUtils
	 * (set to 7 in initData) or falls back to 100, and sign is the MD5 of token, giftType and
	 * refresh token joined in that order. Any exception, such as a missing current user, is only
	 * printed, and the sheet stays open.
	 */
	private void toAddBean() {
		try {
			UserService us = new UserServiceImpl(this);
			User user = us.getCurrentUser();
			List<RequestParameter> parameters = new ArrayList<>();
			parameters.add(new RequestParameter("ton", user.getToken()));

			String shareType = ShareUtils.getShareType(this);
			if (!StringUtil.isEmpty(shareType)) {
				parameters
						.add(new RequestParameter("giftType", shareType));
				parameters.add(new RequestParameter("sign",StringUtil
						.encryptMD5(user.getToken() + shareType
								+ user.getRefreshToken())));
			} else {
				parameters.add(new RequestParameter("giftType", "100"));
				parameters.add(new RequestParameter("sign",StringUtil
						.encryptMD5(user.getToken() + "100"
								+ user.getRefreshToken())));
			}

			us.beanGift(parameters, myHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ride_share;
	}

	/**
	 * Any touch that reaches the activity, meaning one the grid did not consume, closes the sheet.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finishActivity();
		return true;
	}

	/**
	 * Every exit path goes through here, so the sheet always leaves with push_bottom_out and no
	 * enter animation.
	 */
	private void finishActivity() {
		finish();
		this.overridePendingTransition(0, R.anim.push_bottom_out);
	}
}
