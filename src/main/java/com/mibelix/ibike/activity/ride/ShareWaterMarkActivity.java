/*
 * Shows a bottom-docked sheet of share targets and sends a ride image to Sina Weibo, WeChat chat
 * or moments, QQ, QZone or Tencent Weibo. The image is the static shareBitmap, or a screenshot of
 * the static parent activity when that is null, so callers set one of them before starting this
 * activity. A grid click dispatches on the item's drawable id to a Share* method, which records
 * currentShareTarget and connectId; connectId later decides which manager receives
 * onActivityResult. SDK callbacks and WeChat's onResp all post integer codes to handler, which
 * dismisses the progress HUD, may show a toast and finishes the activity.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ScreenUtil;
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

/**
 * 骑行分享
 * 
 * */
public class ShareWaterMarkActivity extends Activity implements
		IWXAPIEventHandler {

	/**
	 * Serves as the log tag, the statistics page name and the prefix for the Weibo count event.
	 */
	private String TAG = "ShareWaterMarkActivity";

	/*** 标记当前分享对象 */
	public enum ShareTarget {
		/**
		 * QQ and QZONE both go through ShareToQQ, where this value picks the QZone flag.
		 */
		WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO;
	}

	/*** 当前分享对象 */
	ShareTarget currentShareTarget;
	/** 微信分享 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Created and registered in onCreate; regToWeixin reads the WeChat API level through it,
	 * ForwardPicToWeixin sends requests with it, and handleIntent delivers WeChat replies to
	 * onResp.
	 */
	private IWXAPI wxapi;
	/**
	 * Longer side of the thumbnail before createBitmapThumbnail shrinks it by 0.6, so the final
	 * longer side is about 90 px.
	 */
	private static final int THUMB_SIZE = 150;
	/** 新浪微博分享接口实例 */
	SsoHandler mSsoHandler;
	/** 新浪微博Token */
	public static Oauth2AccessToken accessToken;
	/*** 父Activity对象 */
	public static Activity parent;
	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;
	/**
	 * 101 marks a Weibo share and 102 a QQ or Tencent Weibo share; onActivityResult reads it to
	 * pick the manager, and it stays 0 until a target is chosen.
	 */
	int connectId;

	/*** 要分享的图片 */
	public static Bitmap shareBitmap;

	/*** 登录用户 */
	User user;

	ApiManager qqApiManager = null;
	ApiManager weiboManager = null;

	/**
	 * Computed once per instance; the QQ and Tencent Weibo paths write the image to this path and
	 * pass the path on, because those SDK calls take a local file rather than a Bitmap.
	 */
	String filename = Constants
			.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_water_mark.jpg";

	/**
	 * Built without a Looper, so it handles messages on the thread that creates the activity, the
	 * main thread, which lets SDK callbacks post to it and touch the UI. Every message ends the
	 * activity, whatever its code.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The HUD is only shown by the QQ and Tencent Weibo paths, so the check avoids
			// dismissing one that is not there.
			if (SVProgressHUD.isShowing(ShareWaterMarkActivity.this)) {
				SVProgressHUD.dismiss(ShareWaterMarkActivity.this);
			}
			String result = "";

			switch (msg.what) {
			case 1:
				result = "分享成功";
				break;
			case -100:
				result = "分享失败";
				break;
			case -11:
				result = "取消授权";
				break;
			case -10:
				result = "授权失败";
				break;
			case -4:
				result = "取消分享";
				break;
			case -3:
				result = "分享失败,帐号无此权限";
				break;
			case -2:
				result = "分享失败,服务器错误";
				break;
			case -1:
				result = "分享失败,网络错误";
				break;
			}
			// Codes with no case above, such as the 0 posted on a QQ cancel, leave result empty
			// and show no toast.
			if (!result.equals("")) {
				Toast.makeText(ShareWaterMarkActivity.this, result,
						Toast.LENGTH_SHORT).show();
			}

			ShareWaterMarkActivity.this.finish();
			ShareWaterMarkActivity.this.overridePendingTransition(
					R.anim.push_bottom_out, 0);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The API is created and registered before handleIntent so that, when this activity is
		// started by an intent carrying a WeChat reply, onResp can be called at once.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
		wxapi.handleIntent(this.getIntent(), this);

		// Both managers are initialised here, before any grid click can call connect or
		// onActivityResult can call callback.
		weiboManager = new WeiboApiManager(this);
		weiboManager.init();

		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();

		setContentView(R.layout.ride_share);
		initView();
		getUser_2();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = this.getWindow().getDecorView();
		// Clearing the decor padding and pinning the window to the bottom at full width and
		// content height makes the activity appear as a bottom sheet.
		view.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is already attached at this point, so the changed parameters only take effect
		// through updateViewLayout.
		this.getWindowManager().updateViewLayout(view, lp);
	}

	public void initView() {

		shareView = (GridView) this.findViewById(R.id.ride_share_grid);
		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);

		// Each entry holds the drawable resource id under "image" and the label under "title"; the
		// order of the add calls below is the order of the grid.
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

		rsgAdaper.setList(shareItem);

		rsgAdaper.notifyDataSetChanged();

		shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Map<String, Object> dataMap = (Map<String, Object>) (rsgAdaper
						.getItem(position));
				// Dispatch is by drawable id rather than position, so reordering the list keeps
				// each target's method; a new entry needs its own case or clicking it does
				// nothing. The Integer is unboxed for the switch, so an entry lacking "image"
				// would throw NullPointerException.
				Integer resId = (Integer) dataMap.get("image");
				switch (resId) {
				case R.drawable.selector_share_sinaweibo:
					ShareSinaweibo();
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
				case R.drawable.selector_share_weixin:
					ShareWeixin();
					break;
				case R.drawable.selector_share_wxfriend:
					ShareWxfriends();
					break;
				}
			}
		});
	}

	private void getUser_2() {
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();
	}

	/**
	 * 分享到新浪微博
	 * 
	 */
	public void ShareSinaweibo() {
		currentShareTarget = ShareTarget.WEIBO;
		// 101 routes the SSO result in onActivityResult to weiboManager.
		connectId = 101;

		IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_SINA_APP_KEY");
		mWeiboShareApi.registerApp();

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		String text = "来自@示例骑行 http://short.example/s1 的分享";
		textObject.text = text;
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		// With no shareBitmap the image object stays empty; unlike the other targets, no
		// screenshot is taken here.
		if (shareBitmap != null) {
			imageObject.setImageObject(BitmapUtil.comp(shareBitmap));
		}
		weiboMessage.imageObject = imageObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY",
				"http://www.ride-share.example",
				"get_user_info,get_simple_userinfo,add_share,add_t");
		// A stored token is passed so the SDK can send without a fresh login; with none stored the
		// empty string is passed. This local variable hides the static field of the same name,
		// which is left untouched.
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareApi.sendRequest(this, request, mAuthInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException e) {
						Message msg = new Message();
						msg.what = -2;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Bundle values) {
						// The bundle from a completed authorisation is parsed and saved, so the
						// next share can reuse the token read above.
						Oauth2AccessToken accessToken = Oauth2AccessToken
								.parseAccessToken(values);
						AccessTokenKeeper.writeAccessToken(
								getApplicationContext(), accessToken);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
					}

					@Override
					public void onCancel() {
						Message msg = new Message();
						msg.what = -11;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 分享到微信好友
	 * 
	 */
	public void ShareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;
		connectId = 101;

		// No version check is made for chat shares; regToWeixin is only consulted for moments.
		if (shareBitmap != null) {
			ForwardPicToWeixin(shareBitmap, false);
			// The activity finishes right after sendReq, so WeChat's reply only reaches onResp if
			// it comes back as an intent to onCreate or onNewIntent.
			this.finish();
			ShareWaterMarkActivity.this.overridePendingTransition(
					R.anim.push_bottom_out, 0);
		} else {
			// 分享截屏
			Bitmap bmp = ScreenUtil.takeScreenShot(parent);
			ForwardPicToWeixin(bmp, false);
			// The screenshot is recycled once ForwardPicToWeixin has returned, after the request
			// has been sent.
			bmp.recycle();
			this.finish();
			ShareWaterMarkActivity.this.overridePendingTransition(
					R.anim.push_bottom_out, 0);
		}

	}

	/**
	 * 分享到微信朋友圈
	 * 
	 */
	public void ShareWxfriends() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		connectId = 101;

		if (shareBitmap != null) {
			// On false regToWeixin has already shown a toast; the activity still finishes below
			// without sending.
			boolean flag = regToWeixin();
			if (flag) {
				ForwardPicToWeixin(shareBitmap, true);
			}
		} else {
			// 分享截屏
			boolean flag;
			Bitmap bmp = ScreenUtil.takeScreenShot(parent);
			flag = regToWeixin();
			if (flag) {
				ForwardPicToWeixin(bmp, true);
			}
			bmp.recycle();
		}
		this.finish();
		ShareWaterMarkActivity.this.overridePendingTransition(
				R.anim.push_bottom_out, 0);
	}

	/**
	 * 分享到QQ好友
	 * 
	 */
	public void ShareQQfriends() {
		currentShareTarget = ShareTarget.QQ;
		// 102 routes activity results to qqApiManager, which the QQ connect flow may need.
		connectId = 102;
		ShareToQQ();

	}

	/**
	 * 分享到QQ空间
	 * 
	 */
	public void ShareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		connectId = 102;
		ShareToQQ();

	}

	/**
	 * 取消分享
	 * 
	 * @param v
	 */
	public void btnCanel_Click(View v) {
		this.finish();
		ShareWaterMarkActivity.this.overridePendingTransition(
				R.anim.push_bottom_out, 0);
	}

	// 检查微信是否安装且版本支持朋友圈
	private boolean regToWeixin() {
		boolean flag = true;

		int wxSdkVersion = wxapi.getWXAppSupportAPI();
		// The installed WeChat's reported API level must reach the moments threshold; below it the
		// toast is shown and false is returned.
		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			flag = false;
		}

		return flag;
	}

	/**
	 * Builds the thumbnail size from the aspect ratio: a 1080x1920 image gives a ratio of 0.5625,
	 * so height 150 and width (int)84.375 = 84; a 1920x1080 image gives width 150 and height 84.
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp, boolean isTimeLine) {
		// 生成缩略图
		int width, height;
		double wh_ratio = ((double) bmp.getWidth()) / ((double) bmp.getHeight());
		if (wh_ratio > 1.0) {
			width = THUMB_SIZE;
			height = (int) (THUMB_SIZE / wh_ratio);
		} else {
			height = THUMB_SIZE;
			width = (int) (THUMB_SIZE * wh_ratio);
		}

		// 压缩微信分享大小
		Bitmap orgBitmap = bmp;
		// The image sent and the thumbnail are both made from the result of BitmapUtil.comp, not
		// from bmp directly.
		Bitmap tempBitmap = BitmapUtil.comp(orgBitmap);
		WXImageObject imgObj = new WXImageObject(tempBitmap);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = "示例骑行分享";

		Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, width, height,
				true);
		// The thumbnail is scaled twice: first to fit within THUMB_SIZE, then by 0.6, so the
		// 84x150 case ends near 50x90.
		Bitmap newbm = this.createBitmapThumbnail(thumbBmp);

		msg.thumbData = BitmapUtil.bmpToByteArray(newbm, true); // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "img" followed by the current milliseconds, which tells apart
		// requests made in different milliseconds.
		req.transaction = buildTransaction("img");
		req.message = msg;
		// true posts to moments, false to a chat session.
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);

		// Always returns true; neither caller reads the result.
		return true;
	}

	/**
	 * 分享到QQ或QZONE
	 * */
	private void ShareToQQ() {

		// connect may first run a QQ login; only success builds and sends the share, while error
		// and cancel post -10 and -11.
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				SVProgressHUD.showWithStatus(ShareWaterMarkActivity.this,
						"正在分享");

				final Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
						QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例骑行分享");
				// QQ image shares take a local path, so the bitmap is written to filename before
				// the path is put in params.
				if (shareBitmap != null) {
					// 保存分享图片至sd卡
					ScreenUtil.savePic(shareBitmap, filename);
				} else {
					// The screenshot is held in the static field only long enough to save it, then
					// recycled and set to null, so a later share takes a fresh screenshot.
					shareBitmap = ScreenUtil.takeScreenShot(parent);

					ScreenUtil.savePic(shareBitmap, filename);
					if (shareBitmap != null) {
						shareBitmap.recycle();
						shareBitmap = null;
					}
				}
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filename);

				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
						"http://www.ride-share.example");
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例骑行");
				// QZONE opens the QZone dialog automatically; QQ hides the QZone option in the
				// share screen.
				if (currentShareTarget == ShareTarget.QZONE) {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
							QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
				} else {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
							QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
				}
				QQShare mQQShare = new QQShare(ShareWaterMarkActivity.this,
						((Tencent) qqApiManager.getApiClient()).getQQToken());
				mQQShare.shareToQQ(ShareWaterMarkActivity.this, params,
						new IUiListener() {
							@Override
							public void onError(UiError e) {
								// The SDK's own message is toasted, then code -100 adds the
								// generic failure toast.
								Toast.makeText(ShareWaterMarkActivity.this,
										e.errorMessage, Toast.LENGTH_SHORT)
										.show();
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
								// 0 has no case in handler, so a QQ cancel finishes the activity
								// without a toast.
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
	 * 分享图片到腾讯微博
	 * 
	 * @param filename
	 *            图片的本地文件名
	 * 
	 */
	private void SharePicToTxweibo(final String filename) {

		// Connects again, even though ShareTxweibo has already connected, then posts the text with
		// the image file through the Tencent Weibo API.
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				Tencent mTencent = (Tencent) qqApiManager.getApiClient();
				Bundle bundle = new Bundle();
				bundle.putString("format", "json");
				bundle.putString("title", "示例骑行分享");
				bundle.putString("content", "来自示例骑行 http://short.example/s2 的分享");
				Weibo txwb = new Weibo(ShareWaterMarkActivity.this,
						mTencent.getQQToken());
				txwb.sendPicText("来自示例骑行 http://short.example/s2 的分享", filename,
						new IUiListener() {

							@Override
							public void onCancel() {
								// Unlike the QQ path, a cancel here posts -4 and so shows the
								// cancel toast.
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
								Toast.makeText(ShareWaterMarkActivity.this,
										e.errorMessage, Toast.LENGTH_SHORT)
										.show();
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
	 * 分享到腾讯微博
	 * */
	public void ShareTxweibo() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;
		// Only after a successful connect is the image saved and SharePicToTxweibo called; the HUD
		// shown here is dismissed by handler when a result code arrives.
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object message) {
				SVProgressHUD.showWithStatus(ShareWaterMarkActivity.this,
						"正在分享");
				// 保存分享图片至sd卡
				if (shareBitmap != null) {
					ScreenUtil.savePic(shareBitmap, filename);
				} else {
					Bitmap bmp = ScreenUtil.takeScreenShot(parent);

					ScreenUtil.savePic(bmp, filename);
					// The screenshot is recycled after being saved; shareBitmap is never changed
					// on this path.
					if (bmp != null) {
						bmp.recycle();
					}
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

	private String buildTransaction(final String type) {
		// A null type gives the milliseconds alone, such as "1700000000000"; "img" gives
		// "img1700000000000".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent, and handleIntent passes
		// a WeChat reply in it to onResp.
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "errCode:" + resp.errCode);

		Message msg = new Message();
		// OK maps to 1, user cancel to -4 and auth denied to -3; every other code, including
		// sent-failed or unsupported, becomes -1 and shows the network error toast.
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

	/**
	 * 回调
	 * 
	 * 说明：将授权后的回调转交给当前使用的QQ或新浪微博接口处理
	 * 
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes by the last target chosen; before any share connectId is 0 and the result goes to
		// neither manager.
		if (connectId == 102) {
			qqApiManager.callback(requestCode, resultCode, data);
		}
		if (connectId == 101) {
			weiboManager.callback(requestCode, resultCode, data);
		}
	}

	/**
	 * QQ分享监听
	 */
	private class BaseApiListener implements IRequestListener {
		/**
		 * Maps QQ request outcomes to handler codes: completion posts 1, JSON errors post -2, and
		 * every network, HTTP, URL, timeout or unknown failure posts -1. The scope and re-auth
		 * flag are only stored.
		 */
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
		public void onConnectTimeoutException(ConnectTimeoutException e) {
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
		public void onIOException(IOException e) {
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
		public void onMalformedURLException(MalformedURLException e) {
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

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e) {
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
	}

	/**
	 * Scales both axes by a fixed 0.6 through a Matrix with filtering on, so a 150x84 bitmap
	 * becomes about 90x50.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		// 固定缩放比例
		float scaleWidth = 0.6F;
		float scaleHeight = 0.6F;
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
		// Dismisses a HUD still showing so it does not outlive the activity.
		if (SVProgressHUD.isShowing(this)) {
			SVProgressHUD.dismiss(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also drops the HUD whenever the activity stops being visible, not only when it is
		// destroyed.
		if (SVProgressHUD.isShowing(this)) {
			SVProgressHUD.dismiss(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the slide-out animation; the key still goes to super.onKeyDown
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ShareWaterMarkActivity.this.overridePendingTransition(
					R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Page start and end are paired across onResume and onPause under TAG.
    	MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MiStatInterface.recordPageEnd();
    }

}
