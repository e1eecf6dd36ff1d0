/*
 * Shows a bottom-docked grid of six share targets and sends a ride image to the one the user taps:
 * Sina Weibo, WeChat chat, WeChat Moments, QQ, Qzone or Tencent Weibo. The image is composed from
 * the static view (via getBitmapList, getName and ScreenUtil) or, when view is null, is a
 * screenshot of the static parent; the QQ and Tencent Weibo paths use the screenShotFile extra
 * first when it is set. Each share method records connectId, which onActivityResult uses to route
 * SDK results to the QQ or Weibo manager. SDK outcomes become integer codes posted to handler,
 * which dismisses any progress dialog, shows a toast and finishes the activity.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Constants.BlackBirdDirType;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ScreenUtil;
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
 * Implementing IWXAPIEventHandler lets wxapi.handleIntent deliver WeChat responses to onReq and
 * onResp on this activity.
 */
public class ShareGrantActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * The chosen target is stored in currentShareTarget; ShareToQQ reads it to choose the extra
	 * flag for Qzone versus QQ.
	 */
	public enum ShareTarget {
		WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO
	}

	/**
	 * Screenshot source used by every share path whenever view is null.
	 */
	public static Activity parent = null;
	/**
	 * Content to composite into the shared image. Share paths set it to null after use, directly
	 * or through resetBitmap, so a later share in the same process falls back to a screenshot of
	 * parent.
	 */
	public static View view = null;

	/**
	 * Read from the "level" extra with a default of -1; -1 selects the medal title image and the
	 * bare nickname, any other value selects the level title image and appends the level name.
	 */
	int level;
	String levelString;

	/** 支持朋友圈分享的微信最低版本 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Longest side, in pixels, of the WeChat thumbnail before createBitmapThumbnail scales it by
	 * 0.6, so a 150 side ends up near 90.
	 */
	private static final int THUMB_SIZE = 150;

	/** 判断跳转哪个平台分享 */
	ShareTarget currentShareTarget;
	/** 判断回调是腾讯还是新浪微博 */
	int connectId;

	/** 微信分享接口 */
	private IWXAPI wxapi;

	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;

	User user;

	public static Oauth2AccessToken accessToken;
	/** 新浪微博分享接口 */
	SsoHandler mSsoHandler;

	/** 腾讯分享接口 */
	ApiManager qqApiManager = null;
	/** 新浪微博接口 */
	ApiManager weiboManager = null;

	/**
	 * Shown only inside the QQ and Tencent Weibo connect callbacks; handler, onStop and onDestroy
	 * each dismiss it.
	 */
	ProgressDialog progressDlg = null;

	ImageLoader imageLoader;
	/**
	 * Path of a ready-made image passed in the intent; when non-null, ShareToQQ decodes it and the
	 * Tencent Weibo paths upload it directly, skipping composition.
	 */
	public String screenShotFile;

	public String shareString;
	private String TAG = "ShareGrantActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read first because later steps such as getBitmapList and getName depend on
		// level.
		super.onCreate(savedInstanceState);

		// 截屏
		screenShotFile = getIntent().getStringExtra("screenShotFile");
		shareString = getIntent().getStringExtra("shareString");
		level = getIntent().getIntExtra("level", -1);

		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		// If the launching intent carries a WeChat message, this dispatches it to onReq or onResp.
		wxapi.handleIntent(this.getIntent(), this);

		weiboManager = new WeiboApiManager(this);
		weiboManager.init();

		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();

		// The layout has to be inflated before initView looks up the grid.
		setContentView(R.layout.ride_share);

		initView();

		// Fills user and imageLoader; getName does its own lookup of the current user instead of
		// reading this field.
		getUser_2();
	}

	/**
	 * 分享界面选择的初始化
	 */
	public void initView() {

		// Each grid entry is a map holding a drawable id under "image" and a label under "title".
		shareView = (GridView) this.findViewById(R.id.ride_share_grid);

		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);

		// List order is the grid order: Sina Weibo, WeChat chat, WeChat Moments, QQ, Qzone,
		// Tencent Weibo.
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
				// The tap is dispatched by the entry's drawable id, not its position, so
				// reordering the list keeps each icon tied to its action; an id with no matching
				// case does nothing.
				Map<String, Object> map = (Map<String, Object>) rsgAdaper
						.getItem(position);
				Integer resId = (Integer) map.get("image");
				switch (resId) {
				case R.drawable.selector_share_weixin:
					ShareWeixin();
					break;
				case R.drawable.selector_share_wxfriend:
					ShareWxfriends();
					break;
				case R.drawable.selector_share_sinaweibo:
					ShareSinaweibo();
					break;
				case R.drawable.selector_share_qzone:
					ShareQzone();
					break;
				case R.drawable.selector_share_txweibo:
					ShareTxweibo();
					break;
				case R.drawable.selector_share_qqfriend:
					ShareQQfriends();
					break;
				}
			}
		});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Removing the decor padding and docking the window at the bottom, full width and wrap
		// height, makes the activity appear as a bottom sheet.
		View view = getWindow().getDecorView();
		view.setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;

		// 横向无间隔
		lp.x = 0;

		// 控件宽度为全屏
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 控件高度为自适应
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The modified params take effect only when pushed back to the already attached window.
		getWindowManager().updateViewLayout(view, lp);

	}

	private void getUser_2() {
		imageLoader = ImageLoader.getInstance();
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();
	}

	public void ShareSinaweibo() {

		currentShareTarget = ShareTarget.WEIBO;
		// 101 makes onActivityResult forward results to weiboManager.
		connectId = 101;

		IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareApi.registerApp(); // 将应用注册到微博客户端

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		String format = "来自@骑行伙伴 http://short.example/weibo 的分享";
		textObject.text = format;
		weiboMessage.textObject = textObject;

		// 用传递过来的图片来实现下边的过程
		Bitmap bmp = null;
		ArrayList<Bitmap> bitmapList = null;
		// With a view, the portrait, QR code, caption, view rendering and title image are merged
		// with the user's name; without one, parent is captured instead.
		if (view != null) {
			bitmapList = getBitmapList(view);
			bmp = ScreenUtil.getGrantResultPic(bitmapList, getName(), this);

		} else {
			bmp = ScreenUtil.takeScreenShot(parent);
		}

		ImageObject imageObject = new ImageObject();
		if (bmp != null) {
			imageObject.setImageObject(bmp);
		}
		weiboMessage.imageObject = imageObject;

		// Auth settings the SDK receives with the request, together with the stored token, in case
		// the Weibo client must authorize.
		AuthInfo authInfo = new AuthInfo(this,
				"YOUR_WEIBO_APP_KEY",
				"http://www.share-site.example",
				"get_user_info,get_simple_userinfo,add_share,add_t");

		// This local token shadows the static field; it comes from AccessTokenKeeper storage,
		// written by an earlier successful share.
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// Exception posts -2 (server error), cancel posts -11 (authorization cancelled),
		// completion posts 1 after saving the token returned in the bundle.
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
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						// Persisting the new token lets the next share read it at the start of
						// this method.
						AccessTokenKeeper.writeAccessToken(
								getApplicationContext(), newToken);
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
		// The merged bitmap and the source parts are recycled as soon as sendRequest returns;
		// resetBitmap also clears view.
		if (bmp != null) {
			bmp.recycle();
		}

		resetBitmap(bitmapList);

	}

	/**
	 * Builds a medal picture, writes a compressed copy to share_weibo.jpg in the share directory
	 * and returns the uncompressed bitmap. The source is screenShotFile when set, else the view
	 * rendering merged with the list by getMedalResultPic, else a screenshot of parent.
	 */
	private Bitmap getBitmapObject() {
		// 用传递过来的图片来实现下边的过程
		Bitmap bmp = null;
		ArrayList<Bitmap> bitmapList = null;
		if (view != null) {
			bitmapList = getBitmapList(view);

			ScreenUtil.getGrantResultPic(bitmapList, getName(), this);

		}

		Bitmap logoBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_code);
		// The QR code and caption are appended after the five parts from getBitmapList, before the
		// view rendering.
		bitmapList.add(logoBit);
		// 二维码下方的文字
		Bitmap logoBitName = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_text);
		bitmapList.add(logoBitName);

		String fileName = Constants.getBlackBirdDir(BlackBirdDirType.SHARE)
				+ "share_weibo" + ".jpg";
		// 通过path指定读取图片的路径
		if (screenShotFile != null) {
			bmp = BitmapFactory.decodeFile(screenShotFile);
		} else {
			if (view != null) {
				bmp = ScreenUtil.convertViewToBitmap(view);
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
	 * Recycles every entry that is non-null and not yet recycled, accepts a null list, and in
	 * every case clears the static view.
	 */
	private void resetBitmap(ArrayList<Bitmap> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null && !list.get(i).isRecycled()) {
					Bitmap bitmap = list.get(i);
					bitmap.recycle();
				}
			}
		}
		view = null;
	}

	/**
	 * 微信分享
	 */
	public void ShareWeixin() {
		// WeChat chat share: sends the image to the session scene and finishes immediately, so the
		// activity does not wait for onResp.
		currentShareTarget = ShareTarget.WEIXIN;
		connectId = 101;
		// 用传递过来的图片来实现下边的过程
		if (view != null) {
			ArrayList<Bitmap> bitmapList = getBitmapList(view);
			Bitmap bmp = ScreenUtil.getGrantResultPic(bitmapList, getName(),
					this);
			view = null;
			// The bitmap is handed to the WeChat request before being recycled on the next line.
			ForwardPicToWeixin(bmp, false);
			bmp.recycle();
			finish();
			this.overridePendingTransition(R.anim.push_bottom_out, 0);
			// Only the view branch has a part list to recycle; the screenshot branch recycles just
			// its single bitmap.
			resetBitmap(bitmapList);
			
		} else {
			Bitmap bmp = ScreenUtil.takeScreenShot(parent);
			ForwardPicToWeixin(bmp, false);
			bmp.recycle();
			finish();
			this.overridePendingTransition(R.anim.push_bottom_out, 0);
		}
	}

	/**
	 * 微信朋友圈分享
	 */
	public void ShareWxfriends() {
		// Moments share: unlike the chat path, it first checks the installed client with
		// regToWeixin.
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		connectId = 101;

		// 用传递过来的图片来实现下边的过程
		Bitmap bmp = null;
		ArrayList<Bitmap> bitmapList = null;
		if (view != null) {
			bitmapList = getBitmapList(view);
			bmp = ScreenUtil.getGrantResultPic(bitmapList, getName(), this);
			view = null;

		} else {

			bmp = ScreenUtil.takeScreenShot(parent);
		}
		// When the check fails a toast has been shown and nothing is sent, but the bitmaps are
		// still recycled and the activity still finishes.
		boolean ret = regToWeixin();
		if (ret) {
			ForwardPicToWeixin(bmp, true);

		}

		bmp.recycle();

		resetBitmap(bitmapList);
		finish();
		this.overridePendingTransition(R.anim.push_bottom_out, 0);

	}

	/**
	 * Returns the parts for the merged image in fixed order: portrait from
	 * RidingFragment.portraitImage, QR code, caption below the code, the view rendering, then the
	 * medal title (level -1) or level title image; resetBitmap later recycles each entry.
	 */
	private ArrayList<Bitmap> getBitmapList(View view) {

		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

		Bitmap headBit = ScreenUtil.convertViewToBitmap(RidingFragment.portraitImage);
		bitmapList.add(headBit);

		// 二维码
		Bitmap logoBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_code);
		bitmapList.add(logoBit);

		// 二维码下方的文字
		Bitmap logoBitName = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_honor_footer_text);
		bitmapList.add(logoBitName);

		Bitmap bmp1 = ScreenUtil.convertViewToBitmap(view);
		bitmapList.add(bmp1);

		if (level == -1) {
			Bitmap grantLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_grant_medal_title_blue);
			bitmapList.add(grantLogo);

		} else {
			Bitmap LevelLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_grant_level_title_blue);
			bitmapList.add(LevelLogo);
		}

		return bitmapList;
	}

	/**
	 * For level -1 the name is the nickname alone; for level 3 it is the nickname, a middle dot,
	 * then LevelUtils.getLevelName(3).
	 */
	private String getName() {
		// 获取用户昵称
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		String name;
		if (level == -1) {
			name = user.getNickname();
		} else {
			name = user.getNickname() + "·" + LevelUtils.getLevelName(level);
		}
		return name;

	}

	public void ShareQQfriends() {
		currentShareTarget = ShareTarget.QQ;
		// 102 routes onActivityResult to qqApiManager; QQ and Qzone differ only in the target read
		// by ShareToQQ.
		connectId = 102;
		ShareToQQ();
	}

	public void ShareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		connectId = 102;
		ShareToQQ();
	}

	/**
	 * Tencent Weibo variant whose merged image has only the QR code, caption and view rendering,
	 * joined by getMedalResultPic, without the portrait or name.
	 */
	public void ShareTxweibo2() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object result) {
				progressDlg = ProgressDialog.show(ShareGrantActivity.this, "",
						"正在分享");
				// Either the supplied screenShotFile or the fixed share_qq.jpg, which each share
				// overwrites.
				String filename = "";
				// 用传递过来的图片来实现下边的过程
				Bitmap bmp = null;
				// 通过path指定读取图片的路径
				if (screenShotFile != null) {
					filename = screenShotFile;
				} else {
					ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
					// 临时保存图片到文件
					filename = Constants
							.getBlackBirdDir(BlackBirdDirType.SHARE)
							+ "share_qq" + ".jpg";

					if (view != null) {
						// 二维码
						Bitmap logoBit = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.share_honor_footer_code);
						bitmapList.add(logoBit);

						// 二维码下方的文字
						Bitmap logoBitName = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.share_honor_footer_text);
						bitmapList.add(logoBitName);

						Bitmap bmp1 = ScreenUtil.convertViewToBitmap(view);
						bitmapList.add(bmp1);

						bmp = ScreenUtil.getMedalResultPic(bitmapList);

						view = null;
					} else {
						bmp = ScreenUtil.takeScreenShot(parent);

					}
					// 临时保存图片到文件
					ScreenUtil.savePic(ScreenUtil.compressImage(bmp), filename);
					bmp.recycle();

					resetBitmap(bitmapList);
				}

				SharePicToTxweibo(filename);
			}

			@Override
			public void error(Object result) {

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
	 * Cancel button handler: closes the sheet with the same slide-out animation as the other
	 * exits.
	 */
	public void btnCanel_Click(View source) {
		finish();
		this.overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * Returns false and shows a toast when the client reports a supported API level below
	 * TIMELINE_SUPPORTED_VERSION; otherwise returns true.
	 */
	private boolean regToWeixin() {
		boolean ret = true;
		if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			ret = false;
		}

		return ret;
	}

	/**
	 * Sends bmp to WeChat with a thumbnail and always returns true. For a 1080x1920 image the
	 * ratio is 0.5625, so the thumbnail is 84x150 before the 0.6 scale; a 1920x1080 image gives
	 * 150x84.
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp, boolean isTimeLine) {

		double whRatio = (double) bmp.getWidth() / (double) bmp.getHeight();

		int thumbWidth;
		int thumbHeight;
		if (whRatio > 1) {
			thumbWidth = THUMB_SIZE;
			thumbHeight = (int) ((double) THUMB_SIZE / whRatio);

		} else {
			thumbHeight = THUMB_SIZE;
			thumbWidth = (int) ((double) THUMB_SIZE * whRatio);

		}

		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = "骑行伙伴分享";

		// Two scaling steps: first to fit THUMB_SIZE on the longest side, then to 0.6 of that in
		// createBitmapThumbnail.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth,
				thumbHeight, true);
		Bitmap thumbBmpNew = createBitmapThumbnail(thumbBmp);
		msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmpNew, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "img" followed by the current milliseconds.
		req.transaction = buildTransaction("img");
		req.message = msg;
		// isTimeLine selects Moments; otherwise the message goes to a chat session.
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);

		return true;
	}

	/**
	 * Connects through qqApiManager first; only on success does it build the image and call
	 * QQShare. Connect errors post -10 and cancellation posts -11.
	 */
	private void ShareToQQ() {

		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object result) {
				progressDlg = ProgressDialog.show(ShareGrantActivity.this, "",
						"正在分享");
				// The timestamp in the file name gives each QQ share its own file instead of
				// overwriting the previous one.
				long nowTime = System.currentTimeMillis();
				// 临时保存图片到文件
				String mImageUrl = Constants
						.getBlackBirdDir(BlackBirdDirType.SHARE)
						+ "share_qq_"
						+ nowTime
						+ ".jpg";
				// 用传递过来的图片来实现下边的过程
				Bitmap bmp = null;
				ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
				// 通过path指定读取图片的路径
				if (screenShotFile != null) {
					bmp = BitmapFactory.decodeFile(screenShotFile);

				} else {
					if (view != null) {
						bitmapList = getBitmapList(view);
						bmp = ScreenUtil.getGrantResultPic(bitmapList,
								getName(), ShareGrantActivity.this);
						view = null;

					} else {
						bmp = ScreenUtil.takeScreenShot(parent);
					}
				}
				// 变为正方形
				Bitmap newb = BitmapUtil.ExpandBitmapToSquare(bmp);

				// 临时保存图片到文件
				ScreenUtil.savePic(newb, mImageUrl);
				newb.recycle();

				if (bmp != null)
					bmp.recycle();

				// 重置Bitmap
				resetBitmap(bitmapList);

				final Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
						QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "骑行伙伴分享");
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mImageUrl);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
						"http://www.share-site.example");
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "骑行伙伴");
				// The extra flag is 1 for Qzone and 2 for every other target.
				if (currentShareTarget == ShareTarget.QZONE) {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
				} else {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
				}
				QQShare mQQShare = new QQShare(ShareGrantActivity.this,
						((Tencent) qqApiManager.getApiClient()).getQQToken());
				mQQShare.shareToQQ(ShareGrantActivity.this, params,
						new IUiListener() {

							// Error shows the SDK message and posts -100; completion posts 1;
							// cancel posts 0, which finishes without a toast.
							@Override
							public void onError(UiError e) {
								Toast.makeText(ShareGrantActivity.this,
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
								msg.what = 0;
								handler.sendMessage(msg);
							}
						});
			}

			@Override
			public void error(Object result) {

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
	 * Connects again, then posts filename with a fixed text through the Tencent Weibo API. Its
	 * callbacks post -4 on cancel, 1 on success and -100 on error after a toast.
	 */
	private void SharePicToTxweibo(String filename) {
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object result) {
				Tencent mTencent = (Tencent) qqApiManager.getApiClient();
				Bundle bundle = new Bundle();
				bundle.putString("format", "json"); // 支持json格式
				bundle.putString("title", "骑行伙伴分享");
				bundle.putString("content",
						"来自骑行伙伴 http://short.example/tx 的分享");
				Weibo txwb = new Weibo(ShareGrantActivity.this,
						mTencent.getQQToken());
				String shareString = "来自骑行伙伴 http://short.example/tx 的分享";
				txwb.sendPicText(shareString, filename, new IUiListener() {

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
						Toast.makeText(ShareGrantActivity.this,
								e.errorMessage, Toast.LENGTH_SHORT).show();
						Message msg = new Message();
						msg.what = -100;
						handler.sendMessage(msg);
					}
				});
			}

			@Override
			public void error(Object result) {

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
	 * Grid action for Tencent Weibo: after connecting it writes the image to a file, then
	 * SharePicToTxweibo connects once more before uploading.
	 */
	public void ShareTxweibo() {

		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;

		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object result) {
				// The dialog goes up before the image is written so the user sees progress during
				// composition, saving and upload.
				progressDlg = ProgressDialog.show(ShareGrantActivity.this, "",
						"正在分享");
				String filename = "";
				// 通过path指定读取图片的路径
				if (screenShotFile != null) {
					filename = screenShotFile;
				} else {
					// 临时保存图片到文件
					filename = Constants
							.getBlackBirdDir(BlackBirdDirType.SHARE)
							+ "share_qq" + ".jpg";
					// 用传递过来的图片来实现下边的过程
					ArrayList<Bitmap> bitmapList = null;
					Bitmap bmp = null;
					if (view != null) {
						bitmapList = getBitmapList(view);

						bmp = ScreenUtil.getGrantResultPic(bitmapList,
								getName(), ShareGrantActivity.this);

						view = null;
					} else {
						bmp = ScreenUtil.takeScreenShot(parent);
					}

					// 临时保存图片到文件
					ScreenUtil.savePic(ScreenUtil.compressImage(bmp), filename);
					bmp.recycle();
					resetBitmap(bitmapList);
				}
				SharePicToTxweibo(filename);
			}

			@Override
			public void error(Object result) {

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
	 * A null type yields only the current milliseconds; otherwise the type is prefixed, as in
	 * "img" followed by the milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Updating the stored intent keeps getIntent in step with the latest delivery, and
		// handleIntent routes a WeChat response to onResp.
		this.setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Maps WeChat result codes to handler codes: success 1, user cancel -4, auth denied -3,
	 * anything else -1.
	 */
	@Override
	public void onResp(BaseResp resp) {

		Log.i(TAG, "errCode:" + resp.errCode);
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

	/**
	 * Created during construction on the main thread, so messages from SDK callbacks are handled
	 * there. Every code ends with finish; codes 0 and unknown ones finish without a toast.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Covers the QQ and Tencent Weibo paths, the only ones that create the dialog.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}

			String promtStr = "";

			switch (msg.what) {
			case 1:
				promtStr = "分享成功";
				break;
			case 0:
				break;
			case -1:
				promtStr = "分享失败,网络错误";
				break;
			case -2:
				promtStr = "分享失败,服务器错误";
				break;
			case -3:
				promtStr = "分享失败,帐号无此权限";
				break;
			case -4:
				promtStr = "取消分享";
				break;
			case -10:
				promtStr = "授权失败";
				break;
			case -11:
				promtStr = "取消授权";
				break;
			case -100:
				promtStr = "分享失败";
				break;
			default:
				break;
			}
			if (!promtStr.equals("")) {
				Toast.makeText(ShareGrantActivity.this, promtStr,
						Toast.LENGTH_SHORT).show();
			}

			finish();
			ShareGrantActivity.this.overridePendingTransition(
					R.anim.push_bottom_out, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Routing follows the connectId set by the last chosen target; before any choice it is 0
		// and neither manager is called.
		if (connectId == 102) {
			qqApiManager.callback(requestCode, resultCode, data);

		}

		if (connectId == 101) {
			// SSO 授权回调
			weiboManager.callback(requestCode, resultCode, data);
		}

	}

	/**
	 * 图像压缩
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		float scaleWidth = (float) 0.6;
		float scaleHeight = (float) 0.6;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
				matrix, true);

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

		// Dismissing here as well as in onDestroy keeps the dialog from outliving the visible
		// activity.
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the slide-out animation; the event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end statistics are paired through onResume and onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Maps Tencent request outcomes to handler codes: completion 1, JSON errors -2, every network,
	 * HTTP, URL or unknown failure -1. The scope and re-auth flag are only stored.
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
		public void onConnectTimeoutException(
				ConnectTimeoutException e) {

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
		public void onNetworkUnavailableException(
				HttpUtils.NetworkUnavailableException e) {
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
}
