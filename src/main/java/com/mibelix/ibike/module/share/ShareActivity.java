/*
 * A bottom-sheet share panel that takes one image and sends it to a chosen target: the Weibo,
 * WeChat or QQ SDKs, or an in-app share flow. The image comes, in order of preference, from the
 * file in the "screenShotFile" extra, then the static scrollView (used once and cleared), then a
 * screenshot of the static parent activity. Each SDK reports back through its callback. Every
 * outcome becomes a numeric Message code on `handler`. Code 1 starts a bean-gift request whose
 * reply arrives on `myHandler`; every other code shows a toast and closes the panel.
 */
package com.mibelix.ibike.module.share;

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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.app.Constants.BlackBirdDirType;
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
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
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

import java.io.ByteArrayOutputStream;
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
 * Implements the WeChat event handler and the Weibo share callback itself, so results from both
 * SDKs land in onResp, onComplete, onError and onCancel below.
 */
public class ShareActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback{

	private String TAG = "ShareActivity";   	

	private IWBAPI weiboAPI;
	public static Oauth2AccessToken accessToken;



	private IWXAPI wxapi;
	/**
	 * Length in pixels of the longer side of the WeChat thumbnail, before createBitmapThumbnail
	 * scales it by a further 0.6.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * The lowest getWXAppSupportAPI() value that regToWeixin accepts for timeline sharing.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;

	//腾讯QQ
	ApiManager qqApiManager = null;

	public String shareString;

	/**
	 * Used as the screenshot source only when there is neither a screenShotFile nor a scrollView.
	 */
	public static Activity parent;

	//待截图的ScrollView
	public static ScrollView scrollView;

	/**
	 * Path taken from the launching intent. When it is set, it takes priority over the scrollView
	 * and the parent screenshot in every share method.
	 */
	public String screenShotFile;

	/**
	 * Chooses the SDK that onActivityResult forwards results to: 101 for Weibo, 102 for the QQ
	 * family.
	 */
	int connectId;

	/**
	 * Set at the start of each share method. ShareToQQ reads it to choose between the QZone and
	 * QQ-friend flags.
	 */
	ShareTarget currentShareTarget;

	@Override
	protected void initParam() {
		// The extras are read before super.initParam(), so they are already set if the base class
		// initialisation goes on to run initView or initData.
		screenShotFile = getIntent().getStringExtra("screenShotFile");
		shareString = getIntent().getStringExtra("shareString");

		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",true);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
		// Hands the launching intent to the WeChat SDK, so any WeChat response carried in it is
		// routed to onResp.
		wxapi.handleIntent(getIntent(), this);

		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();
		
		super.initParam();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		View view = window.getDecorView();
		// With zero decor padding, a pinned bottom edge, full width and wrap-content height, the
		// window shows as a sheet along the bottom of the screen.
		view.setPadding(0,0,0,0);
		LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.x = 0;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, layoutParams);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		shareView = (GridView) findViewById(R.id.ride_share_grid);
		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);
		// Grid order follows insertion order: Weibo, WeChat chat, WeChat timeline, QQ friend,
		// QZone, in-app.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("image", R.drawable.selector_share_sinaweibo);
		item.put("title", "新浪微博");
		list.add(item);

		item = new HashMap<String, Object>();
		item.put("image", R.drawable.selector_share_weixin);
		item.put("title", "微信好友");
		list.add(item);

		item = new HashMap<String, Object>();
		item.put("image", R.drawable.selector_share_wxfriend);
		item.put("title", "微信朋友圈");
		list.add(item);

		item = new HashMap<String, Object>();
		item.put("image", R.drawable.selector_share_qqfriend);
		item.put("title", "QQ好友");
		list.add(item);

		item = new HashMap<String, Object>();
		item.put("image", R.drawable.selector_share_qzone);
		item.put("title", "QQ空间");
		list.add(item);

		item = new HashMap<String, Object>();
		item.put("image", R.drawable.selector_share_app);
		item.put("title", "黑鸟单车");
		list.add(item);
		rsgAdaper.setList(list);
		rsgAdaper.notifyDataSetChanged();

		shareView.setOnItemClickListener((parent, view, position, id) -> {
			// The drawable id stored under "image" doubles as the action key. A new grid item
			// needs both a map entry and a matching case here, or a tap on it does nothing.
			switch((int)((Map<String, Object>)rsgAdaper.getItem(position)).get("image")){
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
				shareToApp();
				break;
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ride_share;
	}

	@Override
	protected void initData() {
		// Stores gift type "8". toAddBean reads it back later as the giftType sent with the
		// bean-gift request.
		ShareUtils.setShareType(this, "8");
	}


	//新浪微博
	public void ShareSinaweibo() {
		currentShareTarget = ShareTarget.WEIBO;
		// Tells onActivityResult to pass the result to weiboAPI.doResultIntent.
		connectId = 101;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = "来自@黑鸟单车 http://short.example/weibo 的分享," + getString(R.string.weibosdk_share_text_template);
		weiboMessage.textObject = textObject;
		ImageObject imageObject = new ImageObject();
		// The full-size bitmap goes into the message. getBitmapObject only saves a compressed copy
		// to disk.
		imageObject.setImageData(getBitmapObject());
		weiboMessage.imageObject = imageObject;

		// 获取微博的分享API
		weiboAPI = ApiManager.getWeiboShareApi(this);
		// 发送请求消息到微博，唤起微博分享界面
		weiboAPI.shareMessage(this, weiboMessage, false);
	}

	private Bitmap getBitmapObject() {
		Bitmap bitmapObj;
		// A fixed file name, so each Weibo share overwrites the previous share_weibo.jpg.
		String minImgPath = Constants.getBlackBirdDir(BlackBirdDirType.SHARE) + "share_weibo.jpg";
		if (screenShotFile != null) {
			bitmapObj = BitmapFactory.decodeFile(screenShotFile);
		} else {
			if (scrollView != null) {
				bitmapObj = ScreenUtil.getBitmapByView(scrollView);
				// Cleared right after capture, so a second share from this panel falls back to the
				// parent screenshot.
				scrollView = null;
			} else {
				bitmapObj = ScreenUtil.takeScreenShot(parent);
			}
		}
		// The compressed image is written to minImgPath as a side effect, while the caller
		// receives the uncompressed bitmap.
		Bitmap minImg = ScreenUtil.compressImage(bitmapObj);
		ScreenUtil.savePic(minImg, minImgPath);
		return bitmapObj;
	}



	//微信好友
	public void ShareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;

		if (screenShotFile != null) {
			Bitmap Bitmap = BitmapFactory.decodeFile(screenShotFile);
			LogUtil.i(TAG, "111111111");
			// An undecodable file ends the chat share without a toast or a handler message.
			if (Bitmap == null) {
				return;
			}
			ForwardPicToWeixin(Bitmap, false);
			Bitmap.recycle();
		} else {
			if (scrollView != null) {
				Bitmap Bitmap = ScreenUtil.getBitmapByView(scrollView);
				LogUtil.i(TAG, "2222222");
				// Cleared after capture, so a later share in the same panel uses the parent
				// screenshot instead.
				scrollView = null;
				LogUtil.d(TAG, "只有ScrollView并不包含其他要拼接的view");
				ForwardPicToWeixin(Bitmap, false);
				Bitmap.recycle();
			} else {
				Bitmap bitmap = ScreenUtil.takeScreenShot(parent);
				ForwardPicToWeixin(bitmap, false);
				bitmap.recycle();
			}
		}
	}

	//微信朋友圈
	public void ShareWxfriends() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		Bitmap Bitmap = null;
		if (screenShotFile != null) {
			Bitmap = BitmapFactory.decodeFile(screenShotFile);
			if (Bitmap == null) {
				return;
			}
		} else {
			if (scrollView != null) {
				LogUtil.i(TAG, "ScrollView截图");
				Bitmap = ScreenUtil.getBitmapByView(scrollView);
				scrollView = null;
			} else {
				Bitmap = ScreenUtil.takeScreenShot(parent);
			}
		}
		// Only the timeline path checks the installed WeChat version. If the check fails, the
		// bitmap is recycled and nothing is sent.
		if (regToWeixin()) {
			ForwardPicToWeixin(Bitmap, true);
		}
		Bitmap.recycle();
	}


	//QQ好友
	public void ShareQQfriends() {
		currentShareTarget = ShareTarget.QQ;
		// QQ friend and QZone both use 102, so their results go through qqApiManager.callback with
		// qqShareListener.
		connectId = 102;
		ShareToQQ();
	}

	//QQ空间

	public void ShareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		connectId = 102;
		ShareToQQ();
	}

	public void shareToApp() {
		this.showCustomLoadingDialog("正在分享");
		String imgPath = null;
		Bitmap bm = null;
		// A supplied file is passed on by path unchanged. Otherwise the capture is compressed and
		// saved to share_qq.jpg before its path is passed on.
		if (screenShotFile != null) {
			imgPath = screenShotFile;
		} else {
			imgPath = Constants.getBlackBirdDir(BlackBirdDirType.SHARE) + "share_qq.jpg";
			if (scrollView != null) {
				bm = ScreenUtil.getBitmapByView(scrollView);
				scrollView = null;
			} else {
				bm = ScreenUtil.takeScreenShot(parent);
			}
			ScreenUtil.savePic(ScreenUtil.compressImage(bm), imgPath);
			bm.recycle();
		}
		goToShareTypeDialog(imgPath);
	}


	/**
	 * 跳转分享方式选择框
	 * @param imgPath 分享图片的地址
	 */
	public void goToShareTypeDialog(String imgPath){
		this.closeCustomLoadingDialog();
		List<Team> teams = null;
		// teams stays null when there is no userManager, which routes to ShareTypeDialog just like
		// a non-empty team list.
		if (userManager != null) {
			teams = userManager.getMyteams();
		}
		if (teams != null) {
			if (teams.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("shareType", "img");
				bundle.putString("shareContent", imgPath);
				bundle.putString("actionName","分享");
				startActivity(ShareTypeDialog.class, bundle);
				finish();
				return;
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("shareType", "img");
				bundle.putString("shareContent", imgPath);
				bundle.putString("actionName","分享");
				bundle.putInt("personType", 2);
				startActivity(PersonFriendActivity.class, bundle);
				finish();
				return;
			}
		}
		// Every branch passes the same three extras and finishes this panel after starting the
		// next screen.
		Bundle bundle = new Bundle();
		bundle.putString("shareType", "img");
		bundle.putString("shareContent", imgPath);
		bundle.putString("actionName","分享");
		startActivity(ShareTypeDialog.class, bundle);
		finish();
		return;
	}



	//腾讯微博
	public void ShareTxweibo() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;

		// The image is prepared only after the QQ connection succeeds. An auth error or cancel
		// maps to codes -10 and -11.
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object obj) {
				showCustomLoadingDialog("正在分享");
				String imgPath = null;
				Bitmap bm = null;
				if (screenShotFile != null) {
					imgPath = screenShotFile;
				} else {
					imgPath = Constants.getBlackBirdDir(BlackBirdDirType.SHARE) + "share_qq.jpg";
					if (scrollView != null) {
						bm = ScreenUtil.getBitmapByView(scrollView);
						scrollView = null;
					} else {
						bm = ScreenUtil.takeScreenShot(parent);
					}
					ScreenUtil.savePic(ScreenUtil.compressImage(bm), imgPath);
					bm.recycle();
				}
				SharePicToTxweibo(imgPath);
			}

			@Override
			public void error(Object obj) {
				Message message = new Message();
				message.what=-10;
				handler.sendMessage(message);
			}

			@Override
			public void cancel() {
				Message message = new Message();
				message.what=-11;
				handler.sendMessage(message);
			}
		});
	}


	//取消
	public void btnCanel_Click(View target) {
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * 检查微信版本是否支持分享到朋友圈
	 */
	private boolean regToWeixin() {
		// If WeChat is not installed, the value returned falls below the threshold, which shows
		// the same "not installed or too old" toast.
		int wxSdkVersion = wxapi.getWXAppSupportAPI();
		if(wxSdkVersion < TIMELINE_SUPPORTED_VERSION){
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 转发图片到微信。
	 * 
	 * @param bmp
	 * @param isWXFriends
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp, boolean isWXFriends) {
		// Width divided by height. For 1080x1920 it is 0.5625, so the thumbnail is 84x150
		// (150*0.5625 truncated), and after the 0.6 scale in createBitmapThumbnail about 50x90.
		double rate = (double) bmp.getWidth() / bmp.getHeight();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int pic_Length = baos.toByteArray().length;
		Bitmap thumbBmp = null;
		if(isWXFriends){
			// Integer division by 1024, so compression starts once the PNG encoding reaches 301 KB
			// (308224 bytes). Chat shares are never compressed here.
			if(pic_Length/1024 > 300){//朋友圈图片超过300KB时压缩
				bmp = BitmapUtil.comp(bmp);
			}
		}
		if (rate > 1) {
			thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					(int) (THUMB_SIZE / rate), true);
		} else {
			thumbBmp = Bitmap.createScaledBitmap(bmp,
					(int) (THUMB_SIZE * rate), THUMB_SIZE, true);
		}
		//发起请求
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = "黑鸟单车分享";

		msg.thumbData = BitmapUtil.bmpToByteArray(
				createBitmapThumbnail(thumbBmp), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		//唯一标识一个请求
		req.transaction = buildTransaction("img");
		req.message = msg;
		// The boolean alone selects the scene: true posts to the timeline, false sends to a chat.
		req.scene = isWXFriends ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// Registers this activity as the static handler on WXEntryActivity before the request is
		// sent.
		WXEntryActivity.weixinHandler = this;
		wxapi.sendReq(req);
		return true;
	}

	private void ShareToQQ()  {
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object obj) {
				showCustomLoadingDialog("正在分享");
				String imgPath = null;
				Bitmap bm = null;
				long timeMillis = System.currentTimeMillis();
				// A millisecond timestamp in the name gives each QQ share its own file rather than
				// overwriting the last one.
				String relativePath = "share_qq_" +timeMillis + ".jpg";
				imgPath = Constants.getBlackBirdDir(BlackBirdDirType.SHARE) + relativePath;
				if (screenShotFile != null) {
					bm = BitmapFactory.decodeFile(screenShotFile);
					// An undecodable file sends code -100, which shows "share failed" and closes
					// the panel.
					if (bm == null) {
						Message message = new Message();
						message.what = -100;
						handler.sendMessage(message);
						return;
					}
				} else if (scrollView != null) {
					bm = ScreenUtil.getBitmapByView(scrollView);
					scrollView = null;
				} else {
					bm = ScreenUtil.takeScreenShot(parent);
				}

				// 扩展为正方形后保存
				Bitmap newBitmap = BitmapUtil.ExpandBitmapToSquare(bm);
				ScreenUtil.savePic(newBitmap, imgPath);
				newBitmap.recycle();
				bm.recycle();

				//构造bundle并调用qq的分享接口
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "黑鸟单车分享");
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, BikeWebSiteHelper.getInstance().getBikeServiceWebSite());
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME,	"黑鸟单车");

				// QZone shares ask the SDK to open QZone automatically. QQ-friend shares hide the
				// QZone option instead.
				if (currentShareTarget == ShareTarget.QZONE) {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
				} else {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
				}
				// Uses the token held by the connected Tencent client, so this has to run inside
				// the success callback of connect.
				QQShare mQQShare = new QQShare(ShareActivity.this, ((Tencent)qqApiManager.getApiClient()).getQQToken());
				mQQShare.shareToQQ(ShareActivity.this, params, qqShareListener);
			}

			@Override
			public void error(Object obj) {
				Message message = new Message();
				message.what=-10;
				handler.sendMessage(message);
			}

			@Override
			public void cancel() {
				Message message = new Message();
				message.what=-11;
				handler.sendMessage(message);
			}
		});

	}

	//腾讯微博
	private void SharePicToTxweibo(String imgPath){
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object obj) {
				// Reconnects and, on success, builds a JSON-format bundle with a title and
				// content.
				Tencent mTencent = (Tencent) qqApiManager.getApiClient();
				Bundle params = new Bundle();
				params.putString("format", "json");
				params.putString("title", "黑鸟单车分享");
				params.putString("content", "来自黑鸟单车 http://short.example/qq 的分享");
			}

			@Override
			public void error(Object obj) {
				Message message = new Message();
				message.what=-10;
				handler.sendMessage(message);
			}

			@Override
			public void cancel() {
				Message message = new Message();
				message.what=-11;
				handler.sendMessage(message);
			}
		});
	}

	private String buildTransaction(String type) {  
		// With type "img" the result is "img" followed by the current millisecond count. With null
		// it is the count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}


	/**
	 * Holds the activity through a weak reference, so a reply that arrives after the activity has
	 * been collected is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ShareActivity> mWeakReference;
		public MyHandler(ShareActivity activity) {
			mWeakReference = new WeakReference<ShareActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ShareActivity mActivity = mWeakReference.get();
			if (mActivity == null) {
				return;
			}
			// Expects msg.obj to be the reply text from beanGift. A null reply closes the panel
			// without a toast.
			String result = (String) msg.obj;
			if(result==null){
				mActivity.finish();
				return;
			}
			mActivity.handData(result);
		}

	}

	/**
	 * Api调用监听器。
	 * 
	 */
	private class BaseApiListener implements IRequestListener {

		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			this.mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(JSONObject response) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

		/**
		 * HTTP, IO, malformed-URL, network-unavailable, timeout and unknown errors all map to -1
		 * (network error). Only JSON errors map to -2.
		 */
		@Override
		public void	onHttpStatusException(HttpUtils.HttpStatusException e){
			Message message = new Message();
			message.what=-1;
			handler.sendMessage(message);
		}

		@Override
		public	void	onIOException(IOException e){
			Message message = new Message();
			message.what=-1;
			handler.sendMessage(message);
		}

		@Override
		public void	onJSONException(JSONException e){
			Message message = new Message();
			message.what=-2;
			handler.sendMessage(message);
		}

		@Override
		public	void	onMalformedURLException(MalformedURLException e){
			Message message = new Message();
			message.what=-1;
			handler.sendMessage(message);
		}

		@Override
		public	void	onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e){
			Message message = new Message();
			message.what=-1;
			handler.sendMessage(message);
		}

		@Override
		public void	onSocketTimeoutException(SocketTimeoutException e){
			Message message = new Message();
			message.what=-1;
			handler.sendMessage(message);
		}

		@Override
		public void	onUnknowException(Exception e){
			Message message = new Message();
			message.what=-1;
			handler.sendMessage(message);
		}

	}

	/**
	 * Closes the loading dialog first, because every code reaches this handler after
	 * showCustomLoadingDialog may have been shown.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			closeCustomLoadingDialog();
			String message = "";
			// Codes: 1 success, -1 network error, -2 server error, -3 no permission, -4 share
			// cancelled, -10 auth failed, -11 auth cancelled, -100 share failed.
			switch(msg.what){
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
			// An unlisted code keeps the empty message, so the panel closes without a toast.
			default:
				break;
			}
			// Success does not close the panel here. It starts the bean-gift request, and handData
			// closes it when the reply arrives.
			if(msg.what == 1){
				toAddBean();
			}else{
				if(!"".equals(message)){
					Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();
				}
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}
		};
	};

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Message message = new Message();
			message.what=-4;
			handler.sendMessage(message);
		}
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
		}

		protected void doComplete(JSONObject values) {
			Message message = new Message();
			message.what=1;
			handler.sendMessage(message);
		}

		@Override
		public void onError(UiError e) {
			// The SDK's error text is shown first, then code -100 adds the generic "share failed"
			// toast before closing.
			Toast.makeText(ShareActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
			Message message = new Message();
			message.what = -100;
			handler.sendMessage(message);
		}
		@Override
		public void onWarning(int arg0) {


		}
	};	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks run, but connectId holds only one value, so at most one SDK receives the
		// result.
		if(connectId==102){
			qqApiManager.callback(requestCode, resultCode, data,qqShareListener);
		}     

		if (connectId==101 && weiboAPI != null) {
			weiboAPI.doResultIntent(data, this);
		} 
	}

	@Override
	public void onReq(BaseReq arg0) {

	}
	@Override
	public void onResp(BaseResp baseResp) {
		LogUtil.i(TAG, "errCode:"+baseResp.errCode);
			Message message = new Message();
	    // Maps WeChat error codes to handler codes: OK to 1, user cancel to -4, auth denied to -3,
	    // anything else to -1.
	    switch (baseResp.errCode) {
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

	@Override
	public void onComplete() {
	    Message message = new Message();
	    message.what = 1;
	    handler.sendMessage(message);
	}

	@Override
	public void onError(com.sina.weibo.sdk.common.UiError error) {
	    Message message = new Message();
	    message.what = -2;
	    handler.sendMessage(message);
	}

	@Override
	public void onCancel() {
	    Message message = new Message();
	    message.what = -11;
	    handler.sendMessage(message);
	}






	public Bitmap createBitmapThumbnail(Bitmap bitMap) {  
		int width = bitMap.getWidth();  
		int height = bitMap.getHeight();  

		// 产生reSize后的Bitmap对象  
		Matrix matrix = new Matrix();  
		// A further 0.6 scale of the already small thumbnail, applied just before it is converted
		// to thumbData.
		matrix.postScale(0.6f, 0.6f);  
		Bitmap  resizeBitmap = Bitmap.createBitmap(bitMap,0,0,width,height,matrix,true);  
		return resizeBitmap;  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCustomLoadingDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeCustomLoadingDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts the slide-out animation for the back key, then still passes the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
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
	 * Passed to beanGift, so the bean-gift reply goes to handData through the weak-reference
	 * handler.
	 */
	MyHandler myHandler = new MyHandler(this);

	private void handData(String res) {
		// An empty or null reply is ignored, and the panel stays open.
		if(!StringUtil.isEmpty(res)){
			try {
				JSONObject jsonObject = new JSONObject(res);
				String status = jsonObject.getString("status");
				String func = jsonObject.getString("func");

				// Any status other than "ok" closes the panel silently. A JSON parse error is only
				// printed.
				if(!"ok".equals(status)) {
					finish();
				} else {
					// When status is "ok", only a "beanGift" reply closes the panel. A bean toast
					// appears only when "beans" is present and above zero.
					if("beanGift".equals(func)){
						if(jsonObject.has("beans")){
							int beans = jsonObject.getInt("beans");
							if(beans > 0) {
								Toast.makeText(ShareActivity.this, "分享成功，你获得了"+beans+"个黑豆", Toast.LENGTH_SHORT).show();
							}
						}
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void toAddBean() {
		try {
			UserService service = new UserServiceImpl(this);
			User user = service.getCurrentUser();
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			// Throws a NullPointerException, caught below, if there is no current user.
			params.add(new RequestParameter("ton", user.getToken()));
			String type = ShareUtils.getShareType(this);
			// The signature is MD5 of token + giftType + refreshToken. With the "8" stored by
			// initData it is MD5(token+"8"+refreshToken); without a stored type, "100" is used in
			// both fields.
			if(!StringUtil.isEmpty(type)) {
				params.add(new RequestParameter("giftType", type));
				params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken()+type+user.getRefreshToken())));
			} else {
				params.add(new RequestParameter("giftType", "100"));
				params.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken()+"100"+user.getRefreshToken())));
			}
			service.beanGift(params, myHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the panel with the slide-out animation and is
		// reported as consumed.
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}
}
