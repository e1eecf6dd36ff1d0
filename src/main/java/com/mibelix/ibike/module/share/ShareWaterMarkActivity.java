/*
 * Shows a bottom-anchored grid of share targets and sends one image to Weibo, WeChat chat or
 * Moments, QQ or Qzone, or into the app's own share flow. The image is the static shareBitmap, or
 * a screenshot of the static parent activity when that is null. Each target sets
 * currentShareTarget and connectId before calling its SDK, and onActivityResult uses connectId to
 * route the SDK result back to the QQ or Weibo callback. All outcomes become integer codes sent to
 * handler, which either shows a toast and closes, or on success asks the server for a reward
 * through toAddBean, whose reply comes back through MyHandler into handData.
 */
package com.mibelix.ibike.module.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.mibelix.ibike.util.LogUtil;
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

public class ShareWaterMarkActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback {
	private static final String TAG = "ShareWaterMarkActivity";
	private IWXAPI wxapi;
	/**
	 * Long side, in pixels, of the scaled copy built in ForwardPicToWeixin; createBitmapThumbnail
	 * then shrinks it by 0.6, so the thumbnail's long side ends at 90 pixels.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Lowest WeChat API level regToWeixin accepts for Moments sharing; it is only compared, never
	 * decoded.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Static, so it is shared with whatever code sets it outside this instance; ShareToQQ also
	 * fills it with a screenshot when it is null.
	 */
	public static Bitmap shareBitmap;
	public static Activity parent;
	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;
	ApiManager qqApiManager = null;
	/**
	 * Routing key for onActivityResult: 101 sends results to the Weibo API, 102 to the QQ manager;
	 * any other value forwards nothing.
	 */
	int connectId;
	ShareTarget currentShareTarget;
	/**
	 * One fixed path reused by shareToApp and ShareTxweibo, so each share overwrites the previous
	 * file.
	 */
	String filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_water_mark.jpg";
	User user;
	public static Oauth2AccessToken accessToken;
	private Disposable disposable;

	/** 微博微博分享接口实例 */
	private IWBAPI weiboAPI;

	@Override
	protected int getLayoutId() {
		return R.layout.ride_share;
	}

	@Override
	protected void initParam() {
		// The WeChat API is created and registered before handleIntent so a WeChat reply carried
		// in the launching intent reaches onResp.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		wxapi.handleIntent(getIntent(), this);
		// The QQ manager must be initialised here because every QQ and Qzone path calls connect on
		// it.
		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();
		super.initParam();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initView();
		// Stores share type "9", which toAddBean later reads back as the reward's giftType.
		ShareUtils.setShareType(this, "9");
		getUser_2();
	}

	@Override
	public void onAttachedToWindow() {
		// The window is turned into a full-width, content-height panel pinned to the bottom with
		// no padding, so it appears as a bottom sheet over the previous screen.
		super.onAttachedToWindow();
		Window window = getWindow();
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView.getLayoutParams();
		wl.gravity = Gravity.BOTTOM;
		wl.x = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, wl);
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		shareView = (GridView) findViewById(R.id.ride_share_grid);
		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);
		List<Map<String, Object>> rideshare = new ArrayList<Map<String, Object>>();
		// Only the Weibo entry depends on the client being installed, so grid positions shift; the
		// click handler therefore keys on the drawable id rather than on the position.
		if(ApiManager.isWeiboInstalled(getApplicationContext())){
			Map<String, Object> sinaweibo = new HashMap<String, Object>();
			sinaweibo.put("image", R.drawable.selector_share_sinaweibo);
			sinaweibo.put("title", "新浪微博");
			rideshare.add(sinaweibo);
		}
		Map<String, Object> weixin = new HashMap<String, Object>();
		weixin.put("image", R.drawable.selector_share_weixin);
		weixin.put("title", "微信好友");
		rideshare.add(weixin);
		Map<String, Object> wxfriends = new HashMap<String, Object>();
		wxfriends.put("image", R.drawable.selector_share_wxfriend);
		wxfriends.put("title", "微信朋友圈");
		rideshare.add(wxfriends);
		Map<String, Object> qqfriends = new HashMap<String, Object>();
		qqfriends.put("image", R.drawable.selector_share_qqfriend);
		qqfriends.put("title", "QQ好友");
		rideshare.add(qqfriends);
		Map<String, Object> qzone = new HashMap<String, Object>();
		qzone.put("image", R.drawable.selector_share_qzone);
		qzone.put("title", "QQ空间");
		rideshare.add(qzone);
		Map<String, Object> app = new HashMap<String, Object>();
		app.put("image", R.drawable.selector_share_app);
		app.put("title", "黑鸟单车");
		rideshare.add(app);
		rsgAdaper.setList(rideshare);
		rsgAdaper.notifyDataSetChanged();
		shareView.setOnItemClickListener((parent, view, position, id) -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) rsgAdaper.getItem(position);
			// Works because each entry carries a distinct drawable id under "image".
			switch ((Integer) map.get("image")) {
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
			case R.drawable.selector_share_app:
				shareApp();
				break;
			default:
				break;
			}
		});
	}

	/**
	 * Loads the current user into the user field once, when the view is built.
	 */
	private void getUser_2() {
		UserService usm = new UserServiceImpl(this);
		user = usm.getCurrentUser();
	}

	/**
	 * 分享新浪微博
	 */
	public void ShareSinaweibo() {
		currentShareTarget = ShareTarget.WEIBO;
		connectId = 101;
		// 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.text = "来自@黑鸟单车 http://t.cn/z8koOmq 的分享";
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		// With no bitmap the image object stays empty, so Weibo receives only the fixed text.
		if (shareBitmap != null) {
			imageObject.setImageData(BitmapUtil.comp(shareBitmap));
		}
		weiboMessage.imageObject = imageObject;

		weiboAPI = ApiManager.getWeiboShareApi(this);
		weiboAPI.shareMessage(this, weiboMessage, false);
	}

	@Override
	public void onComplete() {
		// Weibo results map to handler codes: 1 success, -2 on error, -11 on cancel.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(com.sina.weibo.sdk.common.UiError error) {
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
	 * 分享微信
	 */
	public void ShareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;
		connectId = 101;
		// Chat sharing has no version check, unlike Moments; only a screenshot made here is
		// recycled after sending, while shareBitmap is kept for other targets.
		if (shareBitmap != null) {
			ForwardPicToWeixin(shareBitmap, false);
		} else {
			// 没有分享图片时使用截屏
			Bitmap bitmap = ScreenUtil.takeScreenShot(parent);
			ForwardPicToWeixin(bitmap, false);
			bitmap.recycle();
		}
	}

	/**
	 * 分享微信朋友圈
	 */
	public void ShareWxfriends() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		connectId = 101;
		if (shareBitmap != null) {
			// Moments sharing goes through regToWeixin first, so an old or missing WeChat only
			// yields a toast.
			if (regToWeixin()) {
				ForwardPicToWeixin(shareBitmap, true);
			}
		} else {
			// 没有分享图片时使用截屏
			Bitmap bitmap = ScreenUtil.takeScreenShot(parent);
			if (regToWeixin()) {
				ForwardPicToWeixin(bitmap, true);
			}
			bitmap.recycle();
		}
	}

	public void ShareQQfriends() {
		currentShareTarget = ShareTarget.QQ;
		connectId = 102;
		ShareToQQ();
	}

	/**
	 * 腾讯QQ空间分享
	 */
	public void ShareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		connectId = 102;
		ShareToQQ();
	}

	/**
	 * 直接分享到应用
	 */
	public void shareApp() {
		currentShareTarget = ShareTarget.APP;
		// Refuses a missing bitmap or one already recycled.
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			showShortToast("分享失败");
			return;
		}
		shareToApp();

	}

	/**
	 * The bitmap is first written to filename, then after a one-second Rx timer
	 * compressShareRecord runs; the disposable is kept so goToShareTypeDialog and onDestroy can
	 * cancel the timer.
	 */
	private void shareToApp() {
		// 压缩
		ScreenUtil.savePicCompress(shareBitmap, filename, 100);
		showCustomLoadingDialog("正在处理");
		disposable = Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(tick -> compressShareRecord(filename));
	}

	private void compressShareRecord(String fileName) {
		// Luban leaves files under 100 KB as they are, writes results to the LUBAN directory, and
		// its filter skips empty paths and GIF files.
		Luban.with(this).load(fileName).ignoreBy(100).setTargetDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.LUBAN))
				.setFocusAlpha(false).filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
				.setCompressListener(new OnNewCompressListener() {

					@Override
					public void onStart() {
						// 压缩开始前调用，可以在方法内启动 loading UI
					}

					@Override
					public void onSuccess(String source, File compressFile) {
						// 压缩成功后调用，返回压缩后的文件
						goToShareTypeDialog(compressFile.getPath());
					}

					// On a compression error the uncompressed file is passed on instead, so the
					// share still continues.
					@Override
					public void onError(String source, Throwable e) {
						// 当压缩过程出现问题时调用
						goToShareTypeDialog(fileName);
					}
				}).launch();
	}

	/**
	 * The bundle is the same in all three branches; only a non-null, empty team list leads to
	 * PersonFriendActivity, and every other case, including a null userManager, opens
	 * ShareTypeDialog. This activity closes after either start.
	 */
	private void goToShareTypeDialog(String shareContent) {
		closeCustomLoadingDialog();
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		List<Team> teamList = null;
		if (userManager != null) {
			teamList = userManager.getMyteams();
		}
		if (teamList != null) {
			if (teamList.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("shareType", "img");
				bundle.putString("shareContent", shareContent);
				bundle.putString("actionName", "分享");
				startActivity(ShareTypeDialog.class, bundle);
				finishActivity();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("shareType", "img");
				bundle.putString("shareContent", shareContent);
				bundle.putString("actionName", "分享");
				startActivity(PersonFriendActivity.class, bundle);
				finishActivity();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("shareType", "img");
			bundle.putString("shareContent", shareContent);
			bundle.putString("actionName", "分享");
			startActivity(ShareTypeDialog.class, bundle);
			finishActivity();
		}
	}

	/**
	 * 取消分享
	 */
	public void btnCanel_Click(View v) {
		finishActivity();
	}

	private boolean regToWeixin() {
		// 判断微信版本是否支持朋友圈分享
		int wxSdkVersion = wxapi.getWXAppSupportAPI();
		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 分享图片至微信
	 */
	private boolean ForwardPicToWeixin(Bitmap bitmap, boolean isFriends) {
		// Scales the image so its long side is THUMB_SIZE while keeping the ratio: 1080x1920 gives
		// scale 0.5625, so width (int)(150*0.5625)=84 and height 150; 1920x1080 gives height
		// (int)(150/1.777)=84 and width 150.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double scale = (double) width / (double) height;
		if (scale > 1) {
			height = (int) (THUMB_SIZE / scale);
			width = THUMB_SIZE;
		} else {
			width = (int) (THUMB_SIZE * scale);
			height = THUMB_SIZE;
		}
		Bitmap bitmapT = BitmapUtil.comp(bitmap);
		WXImageObject localWXImageObject = new WXImageObject(bitmapT);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = localWXImageObject;
		message.description = "黑鸟单车分享";
		// The thumbnail is scaled from the compressed copy bitmapT rather than from the bitmap
		// passed in.
		Bitmap bitmapT2 = Bitmap.createScaledBitmap(bitmapT, width, height, true);
		byte[] thumb = BitmapUtil.bmpToByteArray(createBitmapThumbnail(bitmapT2), true);
		message.thumbData = thumb;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction字段用与唯一标示一个请求
		req.transaction = buildTransaction("img");
		req.message = message;
		// The isFriends flag picks Moments (timeline) over a chat session.
		req.scene = isFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// Puts this activity in a static field of WXEntryActivity before the request is sent.
		WXEntryActivity.weixinHandler = this;
		wxapi.sendReq(req);
		return true;
	}

	/**
	 * 转发图片给QQ
	 */
	private void ShareToQQ() {
		// A screenshot taken here is stored in the static shareBitmap, so it stays in place for
		// any later share.
		if (shareBitmap == null) {
			shareBitmap = ScreenUtil.takeScreenShot(parent);
		}
		// The image is saved to the album as quality-100 JPEG and its Uri is converted to a file
		// path, because the QQ parameters take a local image path.
		Uri uri = ImageSaveUtil.saveAlbum(this, shareBitmap, Bitmap.CompressFormat.JPEG, 100, false);
		final String sharePath = Utils.getPath(this, uri);
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object object) {
				showCustomLoadingDialog("正在分享");
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "黑鸟单车分享");
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, sharePath);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "黑鸟单车");
				// Qzone sets the auto-open flag; plain QQ sets the literal 2 instead.
				if (currentShareTarget == ShareTarget.QZONE) {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN); // 分享到qsone
				} else {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2); // 分享到qq
				}
				QQShare qq = new QQShare(ShareWaterMarkActivity.this, ((Tencent) qqApiManager.getApiClient()).getQQToken());
				qq.shareToQQ(ShareWaterMarkActivity.this, params, qqShareListener);
			}

			@Override
			public void error(Object cancel) {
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
	 * QQ share results map to codes: -100 after toasting the SDK's error text, 1 on completion, 0
	 * on cancel; handler has no text for 0, so a cancel only closes the activity.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			Toast.makeText(ShareWaterMarkActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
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
			msg.what = 0;
			handler.sendMessage(msg);
		}

		@Override
		public void onWarning(int arg0) {

		}
	};

	/**
	 * 转发图片给腾讯微博
	 */
	private void SharePicToTxweibo(String path) {
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object object) {
				Tencent tencent = (Tencent) qqApiManager.getApiClient();
				final Bundle bundle = new Bundle();
				bundle.putString("format", "json");
				bundle.putString("title", "黑鸟单车分享");
				bundle.putString("content", "来自黑鸟单车 http://url.cn/V7l5EG 的分享");
			}

			@Override
			public void error(Object cancel) {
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
	 * 分享腾讯微博
	 */
	public void ShareTxweibo() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;
		// Connects first, then writes the image (shareBitmap or a screenshot, which is recycled
		// when not null) to filename before calling SharePicToTxweibo, which connects again.
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object object) {
				showCustomLoadingDialog("正在分享");
				if (shareBitmap != null) {
					ScreenUtil.savePic(shareBitmap, filename);
				} else {
					Bitmap bitmap = ScreenUtil.takeScreenShot(parent);
					ScreenUtil.savePic(bitmap, filename);
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				SharePicToTxweibo(filename);
			}

			@Override
			public void error(Object cancel) {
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

	private String buildTransaction(String type) {
		// With a null type the id is just the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes before handleIntent so a reused activity handles the newest WeChat
		// reply, not the intent it was first started with.
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.i(TAG, "errCode:" + resp.errCode);
		Message message = new Message();
		// WeChat codes map to handler codes: user cancel -4, auth denied -3, OK 1, and anything
		// else -1, which is shown as a network error.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 取消分享
				message.what = -4;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 无权限
				message.what = -3;
				break;
			case BaseResp.ErrCode.ERR_OK:
				message.what = 1;
				break;
			default:
				message.what = -1;
				break;
		}
		handler.sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two checks are independent; a connectId of 0, never set by any share, forwards
		// nothing, and super is still called.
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
	 * 处理
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeCustomLoadingDialog();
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
				default:
					break;
			}
			if (msg.what == 1) {
				toAddBean();
			} else {
				if (!"".equals(result)) {
					Toast.makeText(ShareWaterMarkActivity.this, result, Toast.LENGTH_SHORT).show();
				}
				finishActivity();
			}
		}
	};

	/**
	 * 关闭Activity
	 */
	private void finishActivity() {
		this.finish();
		// Uses no enter animation and slides this activity out to the bottom.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * 把图片压缩成微信所需大小
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Both axes are scaled by 0.6, so an 84x150 input becomes about 50x90.
		float newscale = (float) 0.6;
		Matrix matrix = new Matrix();
		matrix.postScale(newscale, newscale);// 缩放图片
		Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending timer so compressShareRecord cannot start after the activity is gone.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
			disposable = null;
		}
		closeCustomLoadingDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeCustomLoadingDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the slide animation and is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键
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
	 * A static nested handler holds only a WeakReference, so a queued server reply does not keep
	 * the activity alive; if the activity has already been collected, the message is dropped.
	 */
	MyHandler myHandler = new MyHandler(this);

	private static class MyHandler extends Handler {

		private final WeakReference<ShareWaterMarkActivity> mWeakReference;

		public MyHandler(ShareWaterMarkActivity activity) {
			mWeakReference = new WeakReference<ShareWaterMarkActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ShareWaterMarkActivity mActivity = mWeakReference.get();
			if (mActivity == null) {
				return;
			}
			String data = (String) msg.obj;
			// A null obj closes the activity; any other value is parsed as a reward reply.
			if (data == null) {
				mActivity.finish();
			} else {
				mActivity.handData(data);
			}
		}

	}

	/**
	 * Expects JSON carrying status and func; a status other than "ok" closes the activity, and
	 * "beanGift" toasts the bean count when above zero and then closes. Any other func leaves the
	 * activity open, and a JSONException, for example from a missing status or func, is only
	 * printed.
	 */
	private void handData(String data) {
		if (!StringUtil.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String status = jsonObject.getString("status");
				String func = jsonObject.getString("func");
				if (!"ok".equals(status)) {
					finish();
					return;
				}
				if ("beanGift".equals(func)) {
					if (jsonObject.has("beans")) {
						int beans = jsonObject.getInt("beans");
						if (beans > 0) {
							Toast.makeText(this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
						}
					}
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The sign is the StringUtil.encryptMD5 digest of token + giftType + refresh token; with token
	 * "t", type "9" and refresh token "r" it is the digest of "t9r". An empty share type falls
	 * back to "100". Any exception, such as a null user, is printed and no request is sent.
	 */
	private void toAddBean() {
		try {
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("ton", user.getToken()));
			String shareType = ShareUtils.getShareType(this);
			if (!StringUtil.isEmpty(shareType)) {
				params.add(new RequestParameter("giftType", shareType));
				params.add(new RequestParameter("sign",
						StringUtil.encryptMD5(user.getToken() + shareType + user.getRefreshToken())));
			} else {
				params.add(new RequestParameter("giftType", "100"));
				params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + "100" + user.getRefreshToken())));
			}
			userService.beanGift(params, myHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity rather than the grid closes it.
		finishActivity();
		return true;
	}

}
