/*
 * Shows a bottom-anchored grid of six share targets and sends a picture of a ride result to the
 * one the user taps. Each share method picks its picture from three sources in fixed priority: an
 * image file named in the launch intent, the static scrollView, or a screenshot of the static
 * parent activity. For the last two it combines the capture with three bundled header and footer
 * images. WeChat results come back through onResp, while Weibo, QQ, Qzone and Tencent Weibo
 * results come through SDK listener callbacks. Every outcome becomes a numeric code posted to one
 * Handler, which dismisses any progress dialog, shows a toast for the codes it knows and closes
 * the activity.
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
 */
public class ShareRidingResultActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Also used as the event and page name in every MiStatInterface call.
	 */
	private String TAG = "ShareRidingResultActivity";

	/**
	 * Lowest getWXAppSupportAPI value that regToWeixin accepts before a WeChat Moments share; any
	 * lower value makes it show a toast and return false.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Activity whose screen is captured with ScreenUtil.takeScreenShot when neither screenShotFile
	 * nor scrollView is available; it is read but never cleared here.
	 */
	public static Activity parent;
	/**
	 * Second image source, checked after screenShotFile. Each method that captures it sets it back
	 * to null, and so does resetBitmap, so a later share in the same process falls back to a
	 * screenshot of parent.
	 */
	public static ScrollView scrollView;
	/**
	 * Path from the "screenShotFile" extra. When non-null it wins over both captured sources and
	 * is used as-is, without the header and footer images.
	 */
	public String screenShotFile;
	public String shareString;
	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;
	/**
	 * Records which SDK began the current share, 101 for Weibo and 102 for QQ and Tencent Weibo,
	 * so onActivityResult forwards results to the matching manager.
	 */
	int connectId;
	public static Oauth2AccessToken accessToken;
	SsoHandler mSsoHandler;
	/**
	 * Longer side, in pixels, of the WeChat thumbnail before createBitmapThumbnail shrinks it
	 * further.
	 */
	private static final int THUMB_SIZE = 150;

	private IWXAPI wxapi;

	/**
	 * Both managers are created and initialised in onCreate, because onActivityResult may call
	 * either one's callback.
	 */
	ApiManager qqApiManager = null;
	ApiManager weiboManager = null;
	/**
	 * Shown only in the QQ and Tencent Weibo connect-success callbacks; the handler, onStop and
	 * onDestroy each dismiss it.
	 */
	ProgressDialog progressDlg = null;

	/**
	 * Set by each share method before any work is done; ShareToQQ reads it to tell a Qzone share
	 * from a QQ chat share.
	 */
	ShareTarget currentShareTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initView, so every share method later sees the launch
		// values.
		screenShotFile = getIntent().getStringExtra("screenShotFile");
		shareString = getIntent().getStringExtra("shareString");

		// Registering before handleIntent lets a WeChat response carried by the launch intent
		// reach onResp.
		wxapi = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID", true);
		wxapi.registerApp("WEIXIN_APP_ID");

		wxapi.handleIntent(getIntent(), this);

		weiboManager = new WeiboApiManager(this);
		weiboManager.init();

		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();

		setContentView(R.layout.ride_share);

		initView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clearing the decor padding and pinning the window to the bottom at full width and
		// content height shows the activity as a panel along the bottom edge. updateViewLayout
		// applies the changed params to the window that is already attached.
		View view = getWindow().getDecorView();
		view.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, lp);
	}

	public void initView() {
		// 初始化 分享选择gridview
		shareView = (GridView) findViewById(R.id.ride_share_grid);
		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);

		// Each entry maps "image" to a drawable id and "title" to its label; the order of the adds
		// is the order of the grid.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are dispatched on the drawable id stored under "image", so that id is
				// also the action key. If an entry's drawable changes without the matching case,
				// tapping it does nothing.
				Map<String, Object> dataMap = (Map<String, Object>) rsgAdaper.getItem(position);
				Integer resId = (Integer) dataMap.get("image");
				switch (resId) {
				// 新浪微博
				case R.drawable.selector_share_sinaweibo:
					ShareSinaweibo();
					break;
				// 微信
				case R.drawable.selector_share_weixin:
					ShareWeixin();
					break;
				// 微信朋友圈
				case R.drawable.selector_share_wxfriend:
					ShareWxfriends();
					break;
				// QQ好友
				case R.drawable.selector_share_qqfriend:
					ShareQQfriends();
					break;
				// QQ空间
				case R.drawable.selector_share_qzone:
					ShareQzone();
					break;
				// 腾讯微博
				case R.drawable.selector_share_txweibo:
					ShareTxweibo();
					break;
				}
			}
		});
	}

	public void ShareSinaweibo() {
		// connectId 101 makes onActivityResult hand any authorization result to weiboManager.
		currentShareTarget = ShareTarget.WEIBO;
		connectId = 101;
		IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "SINA_WEIBO_APP_KEY");
		mWeiboShareApi.registerApp();

		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		String format = "来自@飞燕骑行 http://share.example/wb 的分享";
		textObject.text = format;
		weiboMultiMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		// getBitmapObject also writes a compressed copy of the picture to the share directory as a
		// side effect.
		imageObject.setImageObject(getBitmapObject());
		weiboMultiMessage.imageObject = imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMultiMessage;

		AuthInfo authInfo = new AuthInfo(this, "SINA_WEIBO_APP_KEY", "http://www.app.example",
				"get_user_info,get_simple_userinfo,add_share,add_t");
		// A stored token is reused if there is one; with none stored, an empty token is passed and
		// the auth listener below receives the outcome.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
				Message msg = new Message();
				// -2 shows the server-error toast; onCancel's -11 shows the cancel-authorization
				// toast.
				msg.what = -2;
				handler.sendMessage(msg);
			}

			@Override
			public void onComplete(Bundle bundle) {
				// The token parsed from the callback bundle replaces the stored one, so later
				// shares can reuse it.
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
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
	 * Builds the Weibo picture: the intent file decoded as-is, or the header, footer code and
	 * footer name images plus the captured scrollView or parent screen, passed in that order to
	 * getRidingResultPicFor. It saves a compressed copy as share_weibo.jpg in the share directory,
	 * overwriting the previous one, and returns the uncompressed bitmap.
	 */
	private Bitmap getBitmapObject() {
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
		bitmapList.add(header);
		Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
		bitmapList.add(logoBit);
		Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
		bitmapList.add(logoBitName);

		String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_weibo.jpg";
		Bitmap bmp;
		if (screenShotFile != null) {
			bmp = BitmapFactory.decodeFile(screenShotFile);
		} else if (scrollView != null) {
			bmp = ScreenUtil.getBitmapByView(scrollView);
			// Cleared right after capture, so a second Weibo share in the same process uses the
			// parent screenshot.
			scrollView = null;
			bitmapList.add(bmp);
			bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
		} else {
			bmp = ScreenUtil.takeScreenShot(parent);
			bitmapList.add(bmp);
			bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
		}

		Bitmap newb = ScreenUtil.compressImage(bmp);
		ScreenUtil.savePic(newb, fileName);
		return bmp;
	}

	/**
	 * Recycles each bitmap that is non-null and not already recycled, so entries the caller freed
	 * itself and failed decodes are skipped. It also clears scrollView. No bitmap in the list may
	 * be used after this call.
	 */
	private void resetBitmap(ArrayList<Bitmap> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && !list.get(i).isRecycled()) {
				Bitmap bitmap = list.get(i);
				bitmap.recycle();
			}
		}
		scrollView = null;
	}

	/**
	 * Sends to a WeChat chat (isTimeLine false) without the version check that the Moments share
	 * makes, then closes the activity as soon as the request is sent; the result arrives later
	 * through onResp.
	 */
	public void ShareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;
		if (screenShotFile != null) {
			Bitmap bmp = BitmapFactory.decodeFile(screenShotFile);
			Ylog.i(TAG, "111111111");
			ForwardPicToWeixin(bmp, false);
			if (bmp != null) {
				// The bitmap is recycled only after ForwardPicToWeixin has returned.
				bmp.recycle();
			}
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		} else if (scrollView != null) {
			ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
			Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
			bitmapList.add(header);
			Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
			bitmapList.add(logoBit);
			Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
			bitmapList.add(logoBitName);
			Bitmap viewBitmap = ScreenUtil.getBitmapByView(scrollView);
			bitmapList.add(viewBitmap);

			Bitmap bmp = ScreenUtil.getRidingResultPicFor(bitmapList);

			// Cleared before sending, so the static view is used for one capture only.
			scrollView = null;
			ForwardPicToWeixin(bmp, false);
			bmp.recycle();
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			resetBitmap(bitmapList);
		} else {
			ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
			Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
			bitmapList.add(header);
			Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
			bitmapList.add(logoBit);
			Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
			bitmapList.add(logoBitName);
			Bitmap bmp = ScreenUtil.takeScreenShot(parent);
			bitmapList.add(bmp);
			bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
			ForwardPicToWeixin(bmp, false);
			if (bmp != null) {
				bmp.recycle();
			}
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
	}

	/**
	 * Same three image sources as ShareWeixin, but the send goes to WeChat Moments and only after
	 * regToWeixin passes; the activity closes whether or not anything was sent.
	 */
	public void ShareWxfriends() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		Bitmap bmp;
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		if (screenShotFile != null) {
			bmp = BitmapFactory.decodeFile(screenShotFile);
		} else if (scrollView != null) {
			Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
			bitmapList.add(header);
			Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
			bitmapList.add(logoBit);
			Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
			bitmapList.add(logoBitName);
			Bitmap viewBitmap = ScreenUtil.getBitmapByView(scrollView);
			bitmapList.add(viewBitmap);

			bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
			scrollView = null;
		} else {
			Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
			bitmapList.add(header);
			Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
			bitmapList.add(logoBit);
			Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
			bitmapList.add(logoBitName);
			bmp = ScreenUtil.takeScreenShot(parent);
			bitmapList.add(bmp);
			bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
		}
		// When the check fails, regToWeixin has already shown its toast, and the bitmaps are still
		// recycled below.
		boolean flag = regToWeixin();
		if (flag) {
			ForwardPicToWeixin(bmp, true);
		}
		if (bmp != null) {
			bmp.recycle();
		}
		resetBitmap(bitmapList);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void ShareQQfriends() {
		currentShareTarget = ShareTarget.QQ;
		// connectId 102 makes onActivityResult pass QQ login results to qqApiManager.
		connectId = 102;
		ShareToQQ();
	}

	public void ShareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		// Qzone shares the QQ path; the only difference is the flag ShareToQQ picks from
		// currentShareTarget.
		connectId = 102;
		ShareToQQ();
	}

	public void ShareTxweibo() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;
		// The image is built only after the QQ connection succeeds. An intent file is passed by
		// path unchanged; otherwise a composite is compressed and saved as share_qq.jpg,
		// overwriting the previous one. SharePicToTxweibo then connects a second time before
		// posting.
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				// Shown while the image is built and posted; the handler dismisses it on whatever
				// code arrives.
				progressDlg = ProgressDialog.show(ShareRidingResultActivity.this, "", "正在分享");
				String filename = "";
				ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
				if (ShareRidingResultActivity.this.screenShotFile != null) {
					filename = ShareRidingResultActivity.this.screenShotFile;
				} else {
					filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_qq.jpg";
					Bitmap bmp;
					if (ShareRidingResultActivity.scrollView != null) {
						Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
						bitmapList.add(header);
						Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
						bitmapList.add(logoBit);
						Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
						bitmapList.add(logoBitName);
						Bitmap viewBitmap = ScreenUtil.getBitmapByView(scrollView);
						bitmapList.add(viewBitmap);
						bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
						scrollView = null;
					} else {
						Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
						bitmapList.add(header);
						Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
						bitmapList.add(logoBit);
						Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
						bitmapList.add(logoBitName);
						bmp = ScreenUtil.takeScreenShot(parent);
						bitmapList.add(bmp);
						bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
					}
					ScreenUtil.savePic(ScreenUtil.compressImage(bmp), filename);
					if (bmp != null) {
						bmp.recycle();
					}
					resetBitmap(bitmapList);

				}
				SharePicToTxweibo(filename);
			}

			@Override
			public void error(Object error) {
				Message msg = new Message();
				// -10 shows the authorization-failed toast; cancel's -11 shows the
				// cancel-authorization toast.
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
	 * Closes with the same slide-out animation that every other exit path here uses.
	 */
	public void btnCanel_Click(View v) {
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	private boolean regToWeixin() {
		// Compares the reported API level with TIMELINE_SUPPORTED_VERSION and shows a long toast
		// when it is lower.
		boolean isPaySupported = wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
		if (!isPaySupported) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Wraps the full bitmap in a WeChat image message with a small thumbnail and sends it to a
	 * chat or to Moments. It returns true whenever it reaches the end, since sendReq's result is
	 * not checked. bmp must not be null, because its size is read first.
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp, boolean isTimeLine) {
		int targetWidth;
		int targetHeight;
		// Worked example: a 1080x1920 portrait picture gives a ratio of 0.5625, which is not above
		// 1, so the height is 150 and the width is (int)(150*0.5625)=84. A 1920x1080 picture gives
		// width 150 and height (int)(150/1.777…)=84.
		double whRatio = (double) bmp.getWidth() / bmp.getHeight();
		if (whRatio > 1) {
			targetWidth = THUMB_SIZE;
			targetHeight = (int) (targetWidth / whRatio);
		} else {
			targetHeight = THUMB_SIZE;
			targetWidth = (int) (targetHeight * whRatio);
		}

		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = "飞燕骑行分享";

		// The 150-pixel thumbnail is shrunk again to 0.6 scale, then encoded to bytes; the second
		// argument to bmpToByteArray is true.
		msg.thumbData = BitmapUtil.bmpToByteArray(createBitmapThumbnail(Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true)),
				true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// isTimeLine picks Moments, otherwise a chat session.
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);
		return true;
	}

	/**
	 * After a successful QQ connection, builds the picture from the same three sources, writes a
	 * squared copy to a file whose name carries the current millisecond time, and asks QQ to share
	 * that local file.
	 */
	private void ShareToQQ() {
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				progressDlg = ProgressDialog.show(ShareRidingResultActivity.this, "", "正在分享");
				Bitmap bmp;
				Bitmap newb;
				long now = System.currentTimeMillis();
				// The timestamp gives each QQ share its own file instead of overwriting the last
				// one.
				String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_qq_" + now + ".jpg";
				ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
				if (screenShotFile != null) {
					bmp = BitmapFactory.decodeFile(screenShotFile);
				} else if (scrollView != null) {
					Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
					bitmapList.add(header);
					Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
					bitmapList.add(logoBit);
					Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
					bitmapList.add(logoBitName);
					Bitmap viewBitmap = ScreenUtil.getBitmapByView(scrollView);
					bitmapList.add(viewBitmap);
					bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
					scrollView = null;
				} else {
					Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
					bitmapList.add(header);
					Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
					bitmapList.add(logoBit);
					Bitmap logoBitName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
					bitmapList.add(logoBitName);
					bmp = ScreenUtil.takeScreenShot(parent);
					bitmapList.add(bmp);
					bmp = ScreenUtil.getRidingResultPicFor(bitmapList);
				}

				// Squared before saving. The square copy and the source are both recycled once
				// written, since QQ receives the image only as a local file path.
				newb = BitmapUtil.ExpandBitmapToSquare(bmp);
				ScreenUtil.savePic(newb, fileName);
				newb.recycle();
				if (bmp != null) {
					bmp.recycle();
				}

				resetBitmap(bitmapList);

				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "飞燕骑行分享");
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, fileName);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.app.example");
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "飞燕骑行");
				// Qzone opens the Qzone share directly; a plain QQ share hides the Qzone option.
				if (currentShareTarget == ShareTarget.QZONE) {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
				} else {
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
				}

				// The token comes from the Tencent client that the just-finished connect call set
				// up.
				QQShare mQQShare = new QQShare(ShareRidingResultActivity.this, ((Tencent) qqApiManager.getApiClient()).getQQToken());
				mQQShare.shareToQQ(ShareRidingResultActivity.this, params, new IUiListener() {
					@Override
					public void onError(UiError e) {
						Toast.makeText(ShareRidingResultActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
						Message msg = new Message();
						// -100 shows the cancel-authorization text after the SDK's own error
						// toast.
						msg.what = -100;
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete(Object response) {
						doComplete((JSONObject) response);
					}

					protected void doComplete(JSONObject response) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						MiStatInterface.recordCountEvent(TAG, "shareRindingResultQQ");
					}

					@Override
					public void onCancel() {
						// 0 shows no toast, only closes the page
						Message msg = new Message();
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
	 * Connects again, then posts the fixed text with the image at file through the Tencent Weibo
	 * API. Cancel sends -4 (share cancelled), completion sends 1 and records a stat, and an error
	 * shows the SDK message and sends -100.
	 */
	private void SharePicToTxweibo(final String file) {
		qqApiManager.connect(new ApiListener() {
			@Override
			public void success(Object message) {
				Tencent mTencent = (Tencent) qqApiManager.getApiClient();
				Bundle bundle = new Bundle();
				bundle.putString("format", "json");
				bundle.putString("title", "飞燕骑行分享");
				bundle.putString("content", "来自飞燕骑行 http://share.example/tx 的分享");
				Weibo txwb = new Weibo(ShareRidingResultActivity.this, mTencent.getQQToken());
				txwb.sendPicText("来自飞燕骑行 http://share.example/tx 的分享", file, new IUiListener() {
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
						MiStatInterface.recordCountEvent(TAG, "shareRindingResultTencentWeibo");
					}

					@Override
					public void onError(UiError e) {
						Toast.makeText(ShareRidingResultActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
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
	 * The type followed by the current milliseconds, for example "img" plus the digits; a null
	 * type yields only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * setIntent makes getIntent return this newer intent. Passing it to wxapi delivers a WeChat
	 * response to onResp when this activity instance is reused.
	 */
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
		Log.i(TAG, "errCode:" + resp.errCode);
		Message msg = new Message();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			msg.what = 1;
			MiStatInterface.recordCountEvent(TAG, "shareRindingResultWeixin");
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
	 * Single sink for every share outcome. Each message dismisses the progress dialog, shows a
	 * toast if its code is listed, and finishes the activity. Code 0 and any unlisted value close
	 * without a toast, and -100 and -11 show the same text.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDlg != null) {
				progressDlg.dismiss();
			}

			String result = "";
			switch (msg.what) {
			case -100:
				result = "取消授权";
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
			case 1:
				result = "分享成功";
				break;
			}
			if (!result.equals("")) {
				Toast.makeText(ShareRidingResultActivity.this, result, Toast.LENGTH_SHORT).show();
			}
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// connectId holds whatever the last share button set; while it is still 0, neither manager
		// receives the result.
		if (connectId == 102) {
			qqApiManager.callback(requestCode, resultCode, data);
		}
		if (connectId == 101) {
			weiboManager.callback(requestCode, resultCode, data);
		}
	}

	/**
	 * Scales both axes by 0.6 through a matrix; for example, a 150x84 thumbnail becomes about
	 * 90x50, with createBitmap rounding the size.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		float scaleWidth = (float) 0.6;
		float scaleHeight = (float) 0.6;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
		return newBitMap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here as well, so the dialog is not left showing when the activity goes away
		// before any result arrives.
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
		// Back closes with the same slide-out animation as the other exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so MiStat times the page while it is visible.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Maps Tencent request outcomes onto handler codes: completion gives 1, a JSON failure gives
	 * -2 (server-error text), and every network, HTTP, IO, URL or unknown failure gives -1
	 * (network-error text).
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

	/**
	 * One value per grid entry, stored in currentShareTarget when the user taps one.
	 */
	public enum ShareTarget {
		WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO
	}
}
