/*
 * Shows a confirmation screen after a coupon has been redeemed and lets the user share the result.
 * onCreate reads the coupon title, logo URL and credits spent from the intent extras. It picks a
 * share target from the current user's linked accounts, initializes only that API manager and
 * builds the matching share text. The OK button either takes the share path or exits at once.
 * Every share or authorization outcome is posted as a message code to the handler, which dismisses
 * any progress dialog, toasts a result and finishes with RESULT_OK.
 */
package com.mibelix.ibike.activity.ride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;

import org.json.JSONObject;

public class CouponConfirmDialogActivity extends AbstractActivty {
	private String TAG = "CouponConfirmDialogActivity";
	/**
	 * 101 selects the Weibo path and any other value the QQ path; getShareCode sets it to 101 or
	 * 102 in onCreate, and onActivityResult reads it again to route SDK results.
	 */
	int connectId;
	String shareMessage;
	String title;
	String logo;
	int needCredit;
	private TextView infoView;
	private XCRoundImageViewByXfermode logoView;
	private CheckBox needShareCheckBox;

	ApiManager qqApiManager = null;
	ApiManager weiboManager = null;

	ProgressDialog progressDlg = null;
	ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Receives every share and authorization outcome, posted from the SDK listeners in ShareToQQ.
	 * After any message it calls exit(), so the screen closes whatever the outcome.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDlg != null) {
				progressDlg.dismiss();
			}

			String result = "";
			switch (msg.what) {
			case 1:// success
				result = "分享成功";
				break;
			case 0:
				result = "";
				break;
			case -1:// error
				result = "分享失败,网络错误";
				break;
			case -2:// error
				result = "分享失败,服务器错误";
				break;
			case -4:
				result = "取消分享";
				break;
			case -3:// 权限登录不成功
				result = "分享失败,帐号无此权限";
				break;
			case -10:// 授权错误
				result = "授权失败";
				break;
			case -11:// 取消授权
				result = "取消授权";
				break;
			}

			// Code 0 (QQ share cancelled) and any unlisted code leave result empty, so no toast is
			// shown but the activity still exits.
			if (!result.equals(""))
				Toast.makeText(CouponConfirmDialogActivity.this, result,
						Toast.LENGTH_SHORT).show();

			exit();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_confirm_dialog);

		infoView = (TextView) findViewById(R.id.coupon_confirm_info);
		logoView = (XCRoundImageViewByXfermode) findViewById(R.id.coupon_confirm_logo);
		logoView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
	    logoView.setRoundBorderRadius(20);
	    
		needShareCheckBox = (CheckBox) findViewById(R.id.need_share);

		// The caller must supply couponTitle, couponLogo and needCredit; getExtras() is used
		// without a null check, so starting this activity without extras fails here.
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("couponTitle");
		logo = bundle.getString("couponLogo");
		needCredit = bundle.getInt("needCredit");
		
		// For example, needCredit 200 and title T give the text "你使用了200个可兑换积分，成功兑换了"T"!".
		infoView.setText("你使用了" + needCredit + "个可兑换积分，成功兑换了\"" + title
				+ "\"!");
		
		mImageLoader.displayImage(logo, logoView, new ImageOptions()
		.getDiskAndMemCacheOptions(R.drawable.coupon));
		
		
		// Sharing starts ticked, so pressing OK without touching the box takes the share path.
		needShareCheckBox.setChecked(true);
		connectId = getShareCode();
		iniApiManage(connectId);

		// 101: Sina Weibo, otherwise QQ
		String shareInfo = connectId == 101 ? "分享到新浪微博"
				: "分享到QQ空间";

		// The Weibo text embeds both the credit count and the title, while the QQ text carries
		// only the title; the QQ text becomes the share summary in ShareToQQ.
		shareMessage = connectId == 101 ? "#蓝羽积分换装备# 我用@蓝羽骑行 骑行积分\""
				+ needCredit
				+ "分\"成功兑换了\""
				+ title
				+ "\",蓝羽骑行不仅可以记录我的骑行，还能帮我买到便宜的骑行装备，快用蓝羽骑行记录你的骑行吧！http://bikeshare.example/"
				: "我在蓝羽骑行兑换了\"" + title + "\"!";
		needShareCheckBox.setText(shareInfo);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * RESULT_OK is set on every exit path, so the caller cannot tell from the result whether a
	 * share happened.
	 */
	public void exit() {
		setResult(RESULT_OK);
		finish();
	}

	public void onOKClick(View v) {
		if (needShareCheckBox.isChecked()) {
			if (connectId == 101) {
				shareToSina();
			} else {
				ShareToQQ();
			}
		} else {
			this.exit();
		}
	}
	
	/**
	 * Returns 101 as soon as any linked ext has connectId 101, otherwise 102. For example, exts
	 * with ids [102, 101] give 101, and an empty list gives 102. getCurrentUser() and getExts()
	 * must not return null.
	 */
	private int getShareCode() {
		int code = 101;
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<ExtInfo> extInfos = user.getExts();
		for (int i = 0; i < extInfos.size(); i++) {
			ExtInfo extInfo = extInfos.get(i);
			int connectid = extInfo.getConnectId();
			if (connectid == 101) {
				return code;
			}
		}
		code = 102;
		return code;
	}
	
	/**
	 * Only the manager for the chosen connectId is created and initialized, and the other stays
	 * null. Later calls therefore have to branch on the same connectId, as onOKClick and
	 * onActivityResult do.
	 */
	private void iniApiManage(int connectId) {
		if (connectId == 101) {
			weiboManager = new WeiboApiManager(this);
			weiboManager.init();

		} else {
			qqApiManager = new QQApiMananger(this);
			qqApiManager.init();
		}
	}
	
	// 新浪分享
	public void shareToSina() {
		connectId = 101;
	}
	
	/**
	 * Two stages run here: the QQ manager connects first, and only its success callback builds the
	 * share bundle, using the logo as the image and shareMessage as the summary, then calls
	 * Tencent.shareToQQ. Connect error or cancel posts -10 or -11. Share error, completion or
	 * cancel posts -1, 1 or 0.
	 */
	private void ShareToQQ() {
		qqApiManager.connect(new ApiListener() {

			@Override
			public void success(Object message) {

				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", "蓝羽骑行分享");
				params.putString("imageUrl", logo);
				params.putString("targetUrl",
						"http://www.bikeshare.example");
				params.putString("summary", shareMessage);
				params.putString("appName", "蓝羽骑行");
				params.putInt("cflag", 0x01);

				((Tencent) qqApiManager.getApiClient()).shareToQQ(
						CouponConfirmDialogActivity.this, params,
						new IUiListener() {

							@Override
							public void onError(UiError arg0) {
								Message msg = new Message();
								msg.what = -1;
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
	 * Passes the returned intent to the manager that iniApiManage created, so that SDK can finish
	 * its pending flow. Only the branch for the active connectId runs, which avoids touching the
	 * null manager.
	 */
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
	 * Page-start and page-end statistics are paired under TAG across resume and pause.
	 */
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
}
