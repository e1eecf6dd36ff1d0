/*
 * Shows a bottom-sheet grid of six share targets and sends a composed medal image to the one the
 * user taps. Each tap goes by drawable id to a Share method. That method records the target and a
 * connectId, builds a bitmap from views in static fields of other screens plus bundled drawables,
 * and passes it to the Sina Weibo, WeChat or Tencent SDK. Every SDK callback posts a numeric code
 * to handler, which dismisses the progress HUD, toasts known codes and closes the activity.
 * onActivityResult and onNewIntent send platform replies back to the matching SDK, using connectId
 * and the WeChat API.
 */
package com.mibelix.ibike.activity.ride;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.honorlevel.HonorDetailActivity;
import com.mibelix.ibike.honorlevel.HonorRouteDetailActivity;
import com.mibelix.ibike.honorlevel.OthersHonorDetailActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
 * 奖牌分享
 */
@SuppressLint("HandlerLeak")
public class ShareOthersMedalActivity extends Activity implements
		IWXAPIEventHandler {
	/**
	 * Used for logging and as the MiStat page and event category in onResume, onPause and the
	 * success callbacks.
	 */
	private String TAG = "ShareOthersMedalActivity";

	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;

	// Oauth2.0
	public static Oauth2AccessToken accessToken;
	SsoHandler mSsoHandler; // sso handler

	// QQapi
	ApiManager qqApiManager = null;
	// WeiboAPI
	ApiManager weiboManager = null;

	/**
	 * Set by each Share method before sending; ShareToQQ reads it to choose between the Qzone and
	 * QQ-friend flag values.
	 */
	ShareTarget currentShareTarget;

	public enum ShareTarget {
		WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO
	}

	private IWXAPI wxapi;
	/**
	 * Lowest value of getWXAppSupportAPI that regToWeixin accepts before posting to the WeChat
	 * timeline.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Longest side, in pixels, of the pre-scaled WeChat thumbnail; createBitmapThumbnail then
	 * shrinks it to 60%, so the long side sent is 90.
	 */
	private static final int THUMB_SIZE = 150;

	ImageLoader imageLoader;

	User user;
	public String screenShotFile;
	int level;
	/**
	 * Chooses image sources in getBitmapList: 1 and 2 use the riding portrait with the honor or
	 * route-honor medal view, any other value (including the default 0) uses the profile head view
	 * with the others' medal view.
	 */
	int type = 0;

	/**
	 * 101 on the Sina Weibo and WeChat paths, 102 on the QQ, Qzone and Tencent Weibo paths;
	 * onActivityResult uses it to pick which manager gets the activity result.
	 */
	int connectId;
	/**
	 * Level view set from outside before sharing; getBitmapList renders it into the image and
	 * resetBitmap clears it after each attempt, so it has to be set again before another share.
	 */
	public static View view;
	public String shareString;
	public static Activity parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// level defaults to -1 when the extra is missing and type to 0, which selects the others'
		// medal sources.
		screenShotFile = getIntent().getStringExtra("screenShotFile");
		shareString = getIntent().getStringExtra("shareString");
		level = getIntent().getIntExtra("level", -1);
		type = getIntent().getIntExtra("type", 0);
		// The WeChat API is created, registered and handed the launching intent before any share,
		// so a response carried by that intent reaches onResp.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
		wxapi.handleIntent(getIntent(), this);

		// Both managers are initialised up front because a tap may later call connect or callback
		// on either of them.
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
		// Strips the decor padding and pins the window to the bottom at full width and content
		// height, so the activity shows as a sheet over the previous screen.
		View decorView = getWindow().getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams) decorView
				.getLayoutParams();
		windowLayoutParams.gravity = Gravity.BOTTOM;
		windowLayoutParams.x = 0;
		windowLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, windowLayoutParams);
	}

	public void initView() {

		shareView = (GridView) findViewById(R.id.ride_share_grid);
		rsgAdaper = new RideShareGridAdapter(this);

		this.shareView.setAdapter(this.rsgAdaper);

		// Each item maps "image" to a drawable id and "title" to its label; clicks are dispatched
		// on the drawable id, so a new target needs both an entry here and a matching case below.
		List<Map<String, Object>> shareItem = new ArrayList<Map<String, Object>>();
		// 分享微博
		Map<String, Object> shareSinaWeiboItem = new HashMap<String, Object>();
		shareSinaWeiboItem.put("image", R.drawable.selector_share_sinaweibo);
		shareSinaWeiboItem.put("title", "新浪微博");
		shareItem.add(shareSinaWeiboItem);
		// 微信好友
		Map<String, Object> shareWeixinItem = new HashMap<String, Object>();
		shareWeixinItem.put("image", R.drawable.selector_share_weixin);
		shareWeixinItem.put("title", "微信好友");
		shareItem.add(shareWeixinItem);
		// 微信朋友圈
		Map<String, Object> shareWxFriendsItem = new HashMap<String, Object>();
		shareWxFriendsItem.put("image", R.drawable.selector_share_wxfriend);
		shareWxFriendsItem.put("title", "微信朋友圈");
		shareItem.add(shareWxFriendsItem);
		// 手机QQ好友
		Map<String, Object> shareQQItem = new HashMap<String, Object>();
		shareQQItem.put("image", R.drawable.selector_share_qqfriend);
		shareQQItem.put("title", "QQ好友");
		shareItem.add(shareQQItem);
		// QQ空间
		Map<String, Object> shareQzoneItem = new HashMap<String, Object>();
		shareQzoneItem.put("image", R.drawable.selector_share_qzone);
		shareQzoneItem.put("title", "QQ空间");
		shareItem.add(shareQzoneItem);
		// 腾讯微博
		Map<String, Object> shareTxWeiboItem = new HashMap<String, Object>();
		shareTxWeiboItem.put("image", R.drawable.selector_share_txweibo);
		shareTxWeiboItem.put("title", "腾讯微博");
		shareItem.add(shareTxWeiboItem);

		// The grid is already bound to the adapter, so the new list only appears after
		// notifyDataSetChanged.
		rsgAdaper.setList(shareItem);
		rsgAdaper.notifyDataSetChanged();

		this.shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> item = (Map<String, Object>) rsgAdaper
						.getItem(position);
				// The drawable id is the item's identity; an id with no case falls to default and
				// nothing happens.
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
				default:
					break;
				}

			}
		});
	}

	private void getUser_2() {
		// Stores the shared ImageLoader instance and the current user looked up through
		// UserServiceImpl.
		imageLoader = ImageLoader.getInstance();
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();
	}

	public void ShareSinaweibo() {
		currentShareTarget = ShareTarget.WEIBO;
		// 101 makes onActivityResult hand any Weibo authorisation result to weiboManager.
		connectId = 101;
		IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_SINA_WEIBO_APP_KEY");
		mWeiboShareApi.registerApp();// 将app注册到微博客户端

		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		String text = "来自@青木骑行 http://link.example/wb 的分享";
		textObject.text = text;
		weiboMultiMessage.textObject = textObject;

		// If composing fails, -100 is posted and the source bitmaps are still recycled.
		ArrayList<Bitmap> mBitmapList = getBitmapList(view);
		Bitmap bmp = ScreenUtil.getGrantOthersResultPic(mBitmapList);

		if (bmp == null) {
			Message msg = new Message();
			msg.what = -100;
			handler.sendMessage(msg);
			resetBitmap(mBitmapList);
		} else {

			ImageObject imageObject = new ImageObject();
			if (bmp != null) {
				imageObject.setImageObject(bmp);
			}
			weiboMultiMessage.imageObject = imageObject;

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// A millisecond timestamp gives each request its own transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMultiMessage;

			AuthInfo authInfo = new AuthInfo(this,
					"YOUR_SINA_WEIBO_APP_KEY",
					"http://www.bikeapp.example",
					"get_user_info,get_simple_userinfo,add_share,add_t");

			// A stored token is reused when one exists; otherwise an empty string is passed along
			// with authInfo.
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}

			mWeiboShareApi.sendRequest(this, request, authInfo, token,
					new WeiboAuthListener() {
						@Override
						public void onWeiboException(WeiboException e) {
							Message msg = new Message();
							msg.what = -2;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(Bundle bundle) {
							// Saves the token from the completion bundle so the next
							// ShareSinaweibo call finds it through AccessTokenKeeper.
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							MiStatInterface.recordCountEvent(TAG,
									"shareSinaWeibo");
						}

						@Override
						public void onCancel() {
							Message msg = new Message();
							// Cancel becomes -11, which the handler shows as a cancelled
							// authorisation.
							msg.what = -11;
							handler.sendMessage(msg);
						}
					});
			// Bitmaps are recycled and the activity finishes as soon as sendRequest returns,
			// without waiting for any callback.
			resetBitmap(mBitmapList);
			if (bmp != null) {
				bmp.recycle();
			}

			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}

	}

	/**
	 * Recycles each entry that is non-null and not yet recycled, so null entries and repeat calls
	 * are tolerated, then clears the static level view so it is not reused.
	 */
	private void resetBitmap(ArrayList<Bitmap> mBitmapList) {
		for (int i = 0; i < mBitmapList.size(); i++) {
			if (mBitmapList.get(i) != null && !mBitmapList.get(i).isRecycled()) {
				Bitmap bitmap = mBitmapList.get(i);
				bitmap.recycle();
			}
		}
		view = null;		
	}

	/**
	 * Sends to a WeChat chat without the version check that ShareWxfriends does, then recycles and
	 * finishes as soon as ForwardPicToWeixin returns.
	 */
	public void ShareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;
		connectId = 101;
		ArrayList<Bitmap> mBitmapList = getBitmapList(view);
		Bitmap bmp = ScreenUtil.getGrantOthersResultPic(mBitmapList);
		ForwardPicToWeixin(bmp, false);
		if (bmp != null) {
			bmp.recycle();
		}
		resetBitmap(mBitmapList);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void ShareWxfriends() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		connectId = 101;
		ArrayList<Bitmap> mBitmapList = getBitmapList(view);
		Bitmap bmp = ScreenUtil.getGrantOthersResultPic(mBitmapList);
		// Clearing the static view right after capture does not affect the list already built;
		// resetBitmap clears it again.
		view = null;
		// The timeline post is tried only when regToWeixin accepts the installed WeChat; otherwise
		// its toast shows and the method still recycles and finishes.
		boolean available = regToWeixin();
		if (available) {
			ForwardPicToWeixin(bmp, true);
		}
		if (bmp != null) {
			bmp.recycle();
		}
		resetBitmap(mBitmapList);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * Collects layers in this order: portrait or head, level view, background, medal, footer code,
	 * footer text. A missing portrait/head or level capture is dropped and later entries move up,
	 * while background, medal and footer entries are added even when null. For example, type 1
	 * with no level view gives portrait, background, honor medal, code, text.
	 */
	private ArrayList<Bitmap> getBitmapList(View view) {
		ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
		if (type == 1 || type == 2) {
			Bitmap portraitBitmap = ScreenUtil
					.convertViewToBitmap(RidingFragment.portraitImage);
			if (portraitBitmap != null) {
				mBitmapList.add(portraitBitmap);
			}
		} else {
			Bitmap headBitmap = ScreenUtil
					.convertViewToBitmap(PersionInfoActivity.headView);
			if (headBitmap != null) {
				mBitmapList.add(headBitmap);
			}
		}
		Bitmap levelBitamp = ScreenUtil.convertViewToBitmap(view);
		if (levelBitamp != null) {
			mBitmapList.add(levelBitamp);
		}
		// Decoded from resources on every call, so each attempt gets bitmaps that resetBitmap can
		// recycle.
		Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.grant_bg2);
		mBitmapList.add(bgBitmap);
		if (type == 1) {
			Bitmap medalBitmap = ScreenUtil
					.convertViewToBitmap(HonorDetailActivity.medalImageView);
			mBitmapList.add(medalBitmap);
		} else if (type == 2) {
			Bitmap medalBitmap = ScreenUtil
					.convertViewToBitmap(HonorRouteDetailActivity.medalImageView);
			mBitmapList.add(medalBitmap);
		} else {
			Bitmap medalBitmap = ScreenUtil
					.convertViewToBitmap(OthersHonorDetailActivity.medalImageView);
			mBitmapList.add(medalBitmap);
		}
		Bitmap logoBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_code);
		mBitmapList.add(logoBit);

		Bitmap logoBitName = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_text);
		mBitmapList.add(logoBitName);
		return mBitmapList;
	}

	/**
	 * QQ friends and Qzone share one path; only currentShareTarget differs, and ShareToQQ turns it
	 * into the extra flag value.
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

	@SuppressWarnings("unused")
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
		public void onNetworkUnavailableException(
				HttpUtils.NetworkUnavailableException arg0) {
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

	/**
	 * Cancel-button handler; closes the sheet with the same slide-out animation as the share
	 * paths.
	 */
	public void btnCanel_Click(View v) {
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * Single sink for all share outcomes. Each message dismisses the HUD, picks a toast for known
	 * codes and then finishes the activity; codes without a case, such as the 0 sent on QQ cancel,
	 * close the sheet with no toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (SVProgressHUD.isShowing(ShareOthersMedalActivity.this)) {
				SVProgressHUD.dismiss(ShareOthersMedalActivity.this);
			}
			String message = "";
			switch (msg.what) {
			case 1:
				message = "分享成功";
				break;
			case -1:
				message = "分享失败,网络错误";
				break;
			case -2:
				message = "分享失败,服务器错误";
				break;
			case -3:
				message = "分享失败,帐号无此权限";
				break;
			case -4:
				message = "取消分享";
				break;
			case -10:
				message = "授权失败";
				break;
			case -11:
				message = "取消授权";
				break;
			case -100:
				message = "分享失败";
				break;
			default:
				break;
			}

			// An empty message means the code had no case, so only the toast is skipped.
			if (!message.equals("")) {
				Toast.makeText(ShareOthersMedalActivity.this, message, Toast.LENGTH_SHORT)
						.show();
			}

			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
	};

	/**
	 * 检测微信是否可用于分享到朋友圈
	 */
	private boolean regToWeixin() {
		// Starts true; only the version check below can turn it false, showing a long toast first.
		boolean flag = true;
		// 检测手机是否安装微信
		if (wxapi.getWXAppSupportAPI() < ShareOthersMedalActivity.TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * 分享图片到微信，flag 为 true 时发到朋友圈
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp, boolean flag) {
		// Returns false after posting -100 when bmp is null; otherwise it sends the request and
		// returns true whatever WeChat later replies.
		boolean available = true;
		if (bmp == null) {
			Message msg = new Message();
			msg.what = -100;
			handler.sendMessage(msg);
			available = false;
		} else {
			// Keeps the aspect ratio within 150: a 600x400 image gives rate 1.5, so 150x100; a
			// 400x600 image gives rate about 0.67, so 100x150; a square falls to the else branch
			// and stays 150x150.
			double rate = (double) bmp.getWidth() / (double) bmp.getHeight();
			int width = THUMB_SIZE, height = THUMB_SIZE;
			if (rate > 1d) {
				width = THUMB_SIZE;
				height = (int) (THUMB_SIZE / rate);
			} else {
				width = (int) (THUMB_SIZE * rate);
				height = THUMB_SIZE;
			}
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			msg.description = "青木骑行分享";
			// The pre-scaled copy is shrunk again by createBitmapThumbnail, so 150x100 becomes
			// 90x60 before it is turned into bytes.
			msg.thumbData = BitmapUtil.bmpToByteArray(
					createBitmapThumbnail(Bitmap.createScaledBitmap(bmp, width,
							height, true)), true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// flag true posts to the timeline, false to a single chat.
			req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			wxapi.sendReq(req);
		}
		return available;
	}

	/**
	 * QQ分享
	 */
	private void ShareToQQ() {

		// Capture and upload run only after the QQ login succeeds; a login error posts -10 and a
		// cancel posts -11.
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object message) {
				// The HUD stays up until the handler, onStop or onDestroy dismisses it.
				SVProgressHUD.showWithStatus(ShareOthersMedalActivity.this,
						"正在分享");
				long now = System.currentTimeMillis();
				// The timestamp gives each QQ share its own file in the share directory.
				String fileName = Constants
						.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
						+ "share_qq_" + now + ".jpg";
				ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();

				mBitmapList = getBitmapList(view);
				Bitmap bmp = ScreenUtil.getGrantOthersResultPic(mBitmapList);
				if (bmp == null) {
					Message msg = new Message();
					msg.what = -100;
					handler.sendMessage(msg);
					resetBitmap(mBitmapList);
				} else {
					// The composite is padded to a square before saving; the square copy and all
					// source bitmaps are recycled once the file is written, because QQ is given
					// the saved path, not the bitmap.
					Bitmap newb = BitmapUtil.ExpandBitmapToSquare(bmp);
					ScreenUtil.savePic(newb, fileName);
					newb.recycle();
					if (bmp != null) {
						bmp.recycle();
					}
					resetBitmap(mBitmapList);

					final Bundle params = new Bundle();
					params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
							QQShare.SHARE_TO_QQ_TYPE_IMAGE);
					params.putString(QQShare.SHARE_TO_QQ_TITLE, "青木骑行分享");
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
							fileName);
					params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
							"http://www.bikeapp.example");
					params.putString(QQShare.SHARE_TO_QQ_APP_NAME,
							"青木骑行");
					// 0x01 for Qzone and 0x02 for QQ friends; OR-ing 0x00 leaves each value
					// unchanged.
					if (currentShareTarget == ShareTarget.QZONE) {
						params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x01 | 0x00);
					} else {
						params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x02 | 0x00);
					}
					QQShare mQQShare = new QQShare(
							ShareOthersMedalActivity.this,
							((Tencent) qqApiManager.getApiClient())
									.getQQToken());
					mQQShare.shareToQQ(ShareOthersMedalActivity.this, params,
							new IUiListener() {

								@Override
								public void onError(UiError arg0) {
									// The SDK's own error text is toasted before the handler shows
									// its generic -100 toast.
									Toast.makeText(ShareOthersMedalActivity.this,
											arg0.errorMessage, Toast.LENGTH_SHORT).show();
									Message msg = new Message();
									msg.what = -100;
									handler.sendMessage(msg);
								}

								@Override
								public void onComplete(Object arg0) {
									doComplete((JSONObject) arg0);
								}

								protected void doComplete(JSONObject arg0) {
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
								}

								@Override
								public void onCancel() {
									Message msg = new Message();
									// 0 has no case in the handler, so cancelling closes the sheet
									// without a toast.
									msg.what = 0;
									handler.sendMessage(msg);
								}
							});
				}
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
	 * Connects once to capture and save the image, then SharePicToTxweibo connects again before
	 * posting it.
	 */
	public void ShareTxweibo() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				SVProgressHUD.showWithStatus(ShareOthersMedalActivity.this,
						"正在分享");
				ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
				// A fixed name, so each Tencent Weibo share overwrites the previous file.
				String filename = Constants
						.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
						+ "share_qq.jpg";
				mBitmapList = getBitmapList(view);
				Bitmap bmp = ScreenUtil.getGrantOthersResultPic(mBitmapList);
				if (bmp == null) {
					Message msg = new Message();
					msg.what = -100;
					handler.sendMessage(msg);
					resetBitmap(mBitmapList);
				} else {
					if (bmp != null) {
						// The compressed copy is written to the file that SharePicToTxweibo sends.
						Bitmap newb = ScreenUtil.compressImage(bmp);
						ScreenUtil.savePic(newb, filename);
					}
					if (bmp != null) {
						bmp.recycle();
					}
					resetBitmap(mBitmapList);
					SharePicToTxweibo(filename); // 调用分享图片代码
				}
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
	 * Posts the saved file with a fixed caption through Tencent Weibo, reporting cancel as -4,
	 * success as 1 plus a stat event, and errors as a toast plus -100.
	 */
	private void SharePicToTxweibo(String filename) {
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				Tencent mTencent = ((Tencent) qqApiManager.getApiClient());
				Bundle bundle = new Bundle();
				bundle.putString("format", "json");
				bundle.putString("title", "青木骑行分享");
				bundle.putString(
						"content",
						"来自青木骑行 http://link.example/tx 的分享");
				Weibo txwb = new Weibo(ShareOthersMedalActivity.this,
						mTencent.getQQToken());
				txwb.sendPicText("来自青木骑行 http://link.example/tx 的分享",
						filename, new IUiListener() {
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
						MiStatInterface.recordCountEvent(TAG,
								"shareTencentWeibo");
					}

					@Override
					public void onError(UiError arg0) {
						Toast.makeText(ShareOthersMedalActivity.this,
								arg0.errorMessage, Toast.LENGTH_SHORT).show();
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
	 * A null type gives just the millisecond count; otherwise the type is prefixed, so "img"
	 * yields "img" followed by the current milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current, then lets the WeChat SDK pass any response in the new intent on
		// to onResp.
		setIntent(intent);
		wxapi.handleIntent(intent, this);// 必须调用此句话
	}

	/**
	 * Requests that start in WeChat are ignored; only responses to this activity's sends are
	 * handled.
	 */
	@Override
	public void onReq(BaseReq arg0) {
	}

	/**
	 * Maps WeChat error codes onto handler codes: OK to 1, user cancel to -4, auth denied to -3,
	 * anything else to -1.
	 */
	@Override
	public void onResp(BaseResp arg0) {
		Log.i(TAG, "errCode:" + arg0.errCode);
		Message msg = new Message();
		switch (arg0.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			msg.what = 1; // 分享成功
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			msg.what = -4;// 取消分享
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			msg.what = -3;// 发送被拒
			break;
		default:
			msg.what = -1;// 发送失败
			break;
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results go to the manager for the last target tapped: 102 to QQ, 101 to Weibo; before
		// any tap connectId is 0, so neither branch runs.
		if (connectId == 102) {
			qqApiManager.callback(requestCode, resultCode, data);
		}
		if (connectId == 101) {
			weiboManager.callback(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns a new filtered bitmap scaled to 60% on both axes, so 150x100 becomes 90x60; the
	 * input is not recycled here.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		float scaleWidth = 0.6f;
		float scaleHeight = 0.6f;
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
		// Dismisses a HUD that is still showing so it does not outlive the activity.
		if (SVProgressHUD.isShowing(ShareOthersMedalActivity.this)) {
			SVProgressHUD.dismiss(ShareOthersMedalActivity.this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also dismisses it when the sheet is stopped before a share result has arrived.
		if (SVProgressHUD.isShowing(ShareOthersMedalActivity.this)) {
			SVProgressHUD.dismiss(ShareOthersMedalActivity.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sheet with the slide-out animation, and the key event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause with recordPageEnd.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
