/*
 * Launch screen that decides where the app starts. onCreate goes straight to the ride screen when
 * a ride record is saved and drops duplicate launcher starts. Otherwise it shows either a
 * four-page first-run guide or a splash image, then routes the user by client id, account id and
 * city id to the main screen, to profile completion, or to the login and register bar. With no
 * client id it registers the device; the reply comes back through handler into requestCallback,
 * which stores the token and resumes any login held in loginClick.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.certification.LoginActivity;
import com.mibelix.ibike.activity.main.NewRegDetailActivity;
import com.mibelix.ibike.module.ride.RideActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Appstart extends BaseActivity {
	String TAG = Appstart.class.getSimpleName();
	UserService userService = new UserServiceImpl(this);
	AlertDialog dialog;

	/**
	 * Connect id of a social login asked for before the device had a client id; 0 means none is
	 * pending, and requestCallback replays it once registration succeeds.
	 */
	int loginClick = 0;
	private LinearLayout guideLayout; // 引导小圆点
	/**
	 * Index of the highlighted guide dot, kept in step with the pager by setCurPoint.
	 */
	private int mCurSel;
	private ImageView[] mImageViews; // 引导页小圆点

	private Button app_start_btn;
	private ViewPager viewPager; // 引导页面
	private List<ImageView> picList = new ArrayList<ImageView>(); // 引导页面图片

	private ImageView bg;
	private ImageView skipImageView;
	/**
	 * Set by skipLoadingPage so the delayed splash navigation posted in onCreate does nothing once
	 * startApp has already navigated.
	 */
	private boolean isSkip = false;

	// 处理设备注册请求的回调
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// requestCallback throws for any reply that is not an ok setClient result, and for
				// malformed JSON; both end here, closing the progress dialog and showing the
				// network error toast.
				requestCallback(msg);
			} catch (Exception e) {
				Log.i(TAG, "回调失败");
				MyProgressDialog.removePD();
				Toast.makeText(Appstart.this, getResources().getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ylog.e(TAG, "Appstart ->onCreate");
		String fromWhere = "";
		Intent intentRoot = getIntent();

		// from qqhealth
		if (intentRoot.getStringExtra("from") != null && intentRoot.getStringExtra("from").equals("qqhealth")) {
			fromWhere = "qqhealth";

			String openid = intentRoot.getStringExtra("openid");
			String expiretime = intentRoot.getStringExtra("accesstokenexpiretime");

			Log.i(TAG, "from qqhealth！openid=" + openid + ",expiretime=" + expiretime);
		}

		// A stored localRecordId means a ride is still being recorded, so the launch goes straight
		// back to RideActivity and nothing else in onCreate runs.
		SharedPreferences se = this.getApplicationContext().getSharedPreferences("record_service_status", Context.MODE_MULTI_PROCESS);

		String localRecord = se.getString("localRecordId", null);
		if (localRecord != null) {
			Log.i(TAG, "ride is running");
			Intent i = new Intent(Appstart.this, RideActivity.class);
			i.putExtra("service_status", -1);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			Ylog.i(TAG, "isTaskRoot()=" + isTaskRoot());
			// When the task already holds other activities and this start came from the launcher
			// icon, this copy finishes at once; a qqhealth start still forwards its openid and
			// token extras to MainActivity.
			if (!isTaskRoot()) {
				final String intentAction = intentRoot.getAction();
				if (intentRoot.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
					Log.i(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
					finish();
					// 如果打开并临时退出了，走到这里后。
					if (fromWhere.equals("") == false) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("from", fromWhere);
						intent.putExtra("openid", intentRoot.getStringExtra("openid"));
						intent.putExtra("accesstoken", intentRoot.getStringExtra("accesstoken"));
						intent.putExtra("accesstokenexpiretime", intentRoot.getStringExtra("accesstokenexpiretime"));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					return;
				}
			}

			setContentView(R.layout.main_login_view);

			skipImageView = (ImageView) findViewById(R.id.main_login_view_skip);
			bg = (ImageView) findViewById(R.id.login_bg);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			app_start_btn = (Button) findViewById(R.id.app_start_btn);
			guideLayout = (LinearLayout) findViewById(R.id.guide_llayout);
			// The guide layout must hold at least four child ImageViews; every dot is enabled
			// except the current page's, which setCurPoint disables.
			mImageViews = new ImageView[4];

			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[i] = (ImageView) guideLayout.getChildAt(i);
				mImageViews[i].setEnabled(true);
				mImageViews[i].setTag(i);
			}

			// getFirstLogin stays false until startApp saves true, so the guide shows only until
			// the start button or the skip path has been used once.
			if (ShareUtils.getFirstLogin(getApplicationContext()) == false) {
				// 针对第一次登陆
				skipImageView.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				guideLayout.setVisibility(View.VISIBLE);
				mCurSel = 0;
				ImageView img;

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				img = new ImageView(this);
				img.setLayoutParams(layoutParams);
				img.setBackgroundResource(R.drawable.app_start_pic1);

				ImageView img2 = new ImageView(this);
				img2.setLayoutParams(layoutParams);
				img2.setBackgroundResource(R.drawable.app_start_pic2);

				picList.add(img);
				picList.add(img2);
				// The last two pages are built inside a try that catches OutOfMemoryError; if it
				// is raised, the pager holds only the first two pages.
				try {
					ImageView img4 = new ImageView(this);
					img4.setLayoutParams(layoutParams);
					img4.setBackgroundResource(R.drawable.app_start_pic3);

					ImageView img5 = new ImageView(this);
					img5.setLayoutParams(layoutParams);
					img5.setBackgroundResource(R.drawable.app_start_pic4);

					picList.add(img4);
					picList.add(img5);
				} catch (OutOfMemoryError e) {
					String msg = e.getMessage();
				}
				// Dot 0 starts disabled to mark the first page as current.
				mImageViews[mCurSel].setEnabled(false);
				PicAdapter mPicAdapter = new PicAdapter();
				viewPager.setAdapter(mPicAdapter);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						setCurPoint(position);
						// Position 3 is the fourth and last guide page; the start button appears
						// there after 300 ms and is hidden on every other page.
						if (position == 3) {
							handler.postDelayed(new Runnable() {
								public void run() {
									app_start_btn.setVisibility(View.VISIBLE);
								};
							}, 300);
						} else {
							app_start_btn.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// While paging, the button shows once page 3 has fully settled (offset 0)
						// and hides as soon as a drag is between pages 2 and 3, e.g. position 2
						// with offset 0.4.
						if (position == 3 && positionOffset == 0) {
							app_start_btn.setVisibility(View.VISIBLE);
						} else if (position == 2 && positionOffset != 0) {
							app_start_btn.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

			} else {
				// 非第一次登陆
				viewPager.setVisibility(View.GONE);
				app_start_btn.setVisibility(View.GONE);
				guideLayout.setVisibility(View.GONE);

				// Returning-user splash: the ids read here drive both the splash image and the
				// routing further down.
				User user = userService.getCurrentUser();
				long clientid = user.getClientid();
				long accountid = user.getAccountid();
				Log.i(TAG, " user clientid : " + clientid + " accountid: " + accountid);
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("loading_page", Context.MODE_PRIVATE);

				final String loadingPageURLInfo = preferences.getString("loadingPageURL", "");
				final String linkUrl = preferences.getString("linkURL", "");

				Ylog.i(TAG, "linkUrl=" + linkUrl);

				// The saved loading-page image replaces the background only when a URL is stored
				// and the account id is above 0.
				if (loadingPageURLInfo.length() > 0 && accountid > 0) {
					ImageLoader.getInstance().displayImage(loadingPageURLInfo, bg, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.welcome));
				}

				// The splash acts as a link only when a URL is stored and the account id is
				// nonzero; tapping opens the URL through ACTION_VIEW.
				if (linkUrl.equals("") || linkUrl.isEmpty() || accountid == 0) {
					bg.setClickable(false);
				} else {
					bg.setClickable(true);
					bg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Uri uri = Uri.parse(linkUrl);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					});
				}

				NetUtil.updateAppNetworkStat(getApplicationContext());
				// Routing: client id and account id with city id above 1 goes to MainActivity,
				// city id 0 or 1 goes to NewRegDetailActivity, a missing account id shows the
				// login bar, and a missing client id also starts device registration.
				if (clientid > 0) {
					if (accountid > 0) {
						if (user.getCityId() > 1) {
							skipImageView.setVisibility(View.VISIBLE);
							for (int i = 0; i < user.getExts().size(); i++) {
								// An account with an ext of connect id 103, the id the WeChat
								// button passes to login, but no stored WeChat union id must log
								// in again, so the dialog replaces the timed navigation.
								if (user.getExts().get(i).getConnectId() == 103 && ShareUtils.getWXUnionId(this).isEmpty()) {
									showReLoginDialog();
									return;
								}
							}
							// Navigation waits 2000 ms, or 4000 ms when a link URL is stored;
							// isSkip cancels it if skipLoadingPage has already navigated.
							handler.postDelayed(new Runnable() {
								public void run() {
									if (!isSkip) {
										Intent intent = new Intent(getApplicationContext(), MainActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										isSkip = false;
									}
								};
							}, StringUtil.isEmpty(linkUrl) ? 2000 : 4000);
						} else {
							handler.postDelayed(new Runnable() {
								public void run() {
									if (!isSkip) {
										Intent intent = new Intent();
										intent.setClass(Appstart.this, NewRegDetailActivity.class);
										startActivity(intent);
										finish();
										isSkip = false;
									}
								};
							}, StringUtil.isEmpty(linkUrl) ? 2000 : 4000);
						}
					} else {
						showRegisterView();
					}
				} else {
					showRegisterView();
					String imei = PublicUtils.getPhoneImei();
					// An IMEI that is null, empty or "0" cannot register the device, so the dialog
					// is shown instead; otherwise setClient sends the registration.
					if (imei == null || imei.equals("") || imei.equals("0")) {
						showCannotSetClientDlg();
					} else {
						setClient();
					}
				}
			}
			// Applies the saved screen preference: true calls setScreenLightOn, false or an absent
			// key calls setScreenLightOff.
			final SharedPreferences pref = getSharedPreferences("ScreenStatus", MODE_PRIVATE);
			boolean screen = pref.getBoolean("screen", false);
			if (screen) {
				Utils.setScreenLightOn(this);
			} else {
				Utils.setScreenLightOff(this);
			}
		}
	}

	private void setCurPoint(int index) {
		// Ignores out-of-range indices and the dot already current; e.g. moving from page 0 to 2
		// re-enables dot 0, disables dot 2 and sets mCurSel to 2.
		if (index < 0 || index > mImageViews.length - 1 || mCurSel == index) {
			return;
		}

		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	/**
	 * Reached from the guide's start button and through skipLoadingPage; marks the guide as seen,
	 * then routes as the splash in onCreate does but posts the navigation without a delay.
	 */
	public void startApp(View v) {
		ShareUtils.saveFirstLogin(getApplicationContext(), true);
		User user = userService.getCurrentUser();
		long clientid = user.getClientid();
		long accountid = user.getAccountid();
		Log.i(TAG, " user clientid : " + clientid + " accountid: " + accountid);
		if (clientid > 0) {
			if (accountid > 0) {
				if (user.getCityId() > 1) {
					for (int i = 0; i < user.getExts().size(); i++) {
						ExtInfo ei = user.getExts().get(i);
						if (ei.getConnectId() == 103 && ShareUtils.getWXUnionId(this).isEmpty()) {
							showReLoginDialog();
							return;
						}
					}
					handler.post(new Runnable() {
						public void run() {
							Intent intent = new Intent(getApplicationContext(), MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						};
					});
				} else {
					handler.post(new Runnable() {
						public void run() {
							Intent intent = new Intent();
							intent.setClass(Appstart.this, NewRegDetailActivity.class);
							startActivity(intent);
							finish();
						};
					});
				}
			} else {
				showRegisterView();
			}
		} else {
			showRegisterView();
			String imei = PublicUtils.getPhoneImei();
			if (imei == null || imei.equals("") || imei.equals("0")) {
				showCannotSetClientDlg();
			} else {
				setClient();
			}
		}
	}

	/**
	 * Hides the guide controls and asks the user to log in again; the positive button calls
	 * login(103) and dismisses the dialog kept in the dialog field.
	 */
	public void showReLoginDialog() {
		viewPager.setVisibility(View.GONE);
		guideLayout.setVisibility(View.GONE);
		app_start_btn.setVisibility(View.GONE);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("提示").setMessage("微信授权已经过期，请重新登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				login(103);
				Appstart.this.dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	private void saveQQHealthToPref(String openid, String accesstoken, String expiretime, String lastrecordid) {
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("qqhealth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("openid", openid);
		editor.putString("accesstoken", accesstoken);
		editor.putString("expiretime", expiretime);
		editor.putString("lastrecordid", lastrecordid);
		editor.commit();
	}

	/**
	 * Shown when no usable IMEI exists; its button finishes the activity through Exit, while
	 * cancelling only closes the dialog.
	 */
	private void showCannotSetClientDlg() {
		android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		build.setIcon(R.drawable.ic_dialog_alert).setTitle("无法获取设备号!");
		build.setMessage("系统需要获取设备号以完成设备注册，请检查手机的安全设置，或相关安全软件的设置，允许黑鸟单车获取设备号。\n如有疑问可加入QQ群:123456789咨询。");
		build.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Exit();
			}
		});
		Dialog dlg = build.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	private void Exit() {
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Ylog.e(TAG, "Appstart->OnDestroy");
		// Drops delayed navigation runnables so they cannot start activities after destruction;
		// handler is nulled next, so nothing may post to it past this point.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if (null != picList && picList.size() > 0) {
			for (int i = 0; i < picList.size(); i++) {
				// Clearing each guide image's background lets its drawable be released.
				picList.get(i).setBackgroundResource(0);
			}
			System.gc();
		}
	}

	/**
	 * Handles the setClient reply: the JSON must carry status "ok" and func "setClient", otherwise
	 * an exception goes back to handleMessage. The token object supplies client id, session token,
	 * refresh token and expireTime, all written to the current user.
	 */
	protected void requestCallback(Message msg) throws Exception {
		long currentTime = System.currentTimeMillis();
		String ret = (String) msg.obj;
		JSONObject json = new JSONObject(ret);// 最外面包的一层
		String status = json.getString("status");
		String func = json.getString("func");
		if ("ok".equals(status) && "setClient".equals(func)) {
			JSONObject token = json.getJSONObject("token");
			long clientid = token.getLong("clientId");
			String session = token.getString("token");
			String refreshToken = token.getString("refreshToken");
			long expireTime = token.getLong("expireTime");
			UserManager userManager = new UserManager(this.getApplicationContext());
			User user = userManager.getCurrentUser();
			user.setClientid(clientid);
			// Stored expiry is the time this reply is handled plus three times expireTime; e.g.
			// currentTime 1000 and expireTime 500 give "2500".
			user.setExpireTime("" + (currentTime + 3 * expireTime));
			user.setToken(session);
			user.setRefreshToken(refreshToken);
			user.setOnline("online");
			UserManager manager = new UserManager(this.getApplicationContext());
			manager.setClientId(clientid);
			manager.updateToken(user);
			// A login chosen before registration finished resumes now that the user has a client
			// id.
			if (loginClick > 0) {
				login(loginClick);
			}
		} else {
			throw new Exception("setClient failed");
		}
	}

	/**
	 * Sends the device registration with version, platform, system info, IMEI, timestamp and
	 * channel; the reply goes to handler and on to requestCallback.
	 */
	private void setClient() {
		String currentTime = "" + System.currentTimeMillis();
		String info = PublicUtils.getSystemInfo();
		Log.i(TAG, " setClient...:" + info);
		String imei = PublicUtils.getPhoneImei();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("version", Constants.getVERSION()));
		parameterList.add(new RequestParameter("type", "android"));
		parameterList.add(new RequestParameter("detail", info));
		parameterList.add(new RequestParameter("code", ""));
		parameterList.add(new RequestParameter("imei", imei));
		parameterList.add(new RequestParameter("timeStamp", currentTime));
		// The channel code loses its "C_" prefix, e.g. "C_12" becomes "12".
		String channelId = PublicUtils.getChannelCode(this.getApplicationContext()).replace("C_", "");
		parameterList.add(new RequestParameter("channelId", channelId));
		Log.i("Channel: ", channelId);
		userService.setClient(parameterList, handler);
	}

	/**
	 * Swaps the guide and splash controls for the login and register bar; each link opens its
	 * screen and puts this activity in the destroy list under "Appstart".
	 */
	private void showRegisterView() {
		skipImageView.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		app_start_btn.setVisibility(View.GONE);
		guideLayout.setVisibility(View.GONE);
		LinearLayout loginBar = (LinearLayout) findViewById(R.id.main_login_bar);
		loginBar.setVisibility(View.VISIBLE);
		LinearLayout login_register = (LinearLayout) findViewById(R.id.login_register_linearlayout);
		login_register.setVisibility(View.VISIBLE);
		TextView login_text = (TextView) findViewById(R.id.newlogin_textview);
		TextView register_text = (TextView) findViewById(R.id.newregister_textview);
		login_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Appstart.this, Login.class);
				startActivity(intent);
				putActivityToDestroyList("Appstart", Appstart.this);
			}
		});
		register_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Appstart.this, RegisterActivity2.class);
				startActivity(intent);
				putActivityToDestroyList("Appstart", Appstart.this);
			}
		});
		// 如果MIPush已经初始化则设置别名
		if (IBikeApp.isMiPushInitOK) {
			// The alias is set only with push initialised and a client id above 0, using that id;
			// isMiPushAliasSet records whether the call succeeded.
			UserService userServ = new UserServiceImpl(this);
			User u = userServ.getCurrentUser();
			if (u.getClientid() > 0) {
				try {
					MiPushClient.setAlias(getApplicationContext(), "" + u.getClientid(), null);
					IBikeApp.isMiPushAliasSet = true;
				} catch (Exception e) {
					Log.e("", "setAlias error" + e.getMessage());
					IBikeApp.isMiPushAliasSet = false;
				}
			}
		}
	}

	/**
	 * isSkip is set before startApp so the pending delayed navigation from onCreate is skipped and
	 * only startApp's immediate one runs.
	 */
	public void skipLoadingPage(View view) {
		isSkip = true;
		startApp(view);
	}

	/**
	 * With a client id, the chosen connect id goes to LoginActivity; without one, the login waits
	 * in loginClick for requestCallback, or with no network a toast shows and nothing is kept.
	 */
	public void login(int type) {
		User user = userService.getCurrentUser();
		MyProgressDialog.removePD();
		if (user.getClientid() > 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("connectId", type);
			startActivity(intent);
			putActivityToDestroyList("Appstart", this);
		} else {
			boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
			if (!isNetOk) {
				Toast.makeText(this, getResources().getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
			} else {
				loginClick = type;
			}
		}
	}

	/**
	 * login first removes any earlier progress dialog; the one shown next is closed by onPause
	 * when LoginActivity opens, or by the reply handling after registration.
	 */
	public void btnQQLogin_click(View arg0) {
		login(102);
		MiStatInterface.recordCountEvent(TAG, "btnQQLogin");
		MyProgressDialog.showPD(this, "正在处理...");
	}

	public void btnSinaLogin_click(View arg0) {
		login(101);
		MiStatInterface.recordCountEvent(TAG, "btnSinaLogin");
		MyProgressDialog.showPD(this, "正在处理...");
	}

	public void btnWeixinLogin_click(View arg0) {
		login(103);
		MiStatInterface.recordCountEvent(TAG, "btnWeixinLogin");
		MyProgressDialog.showPD(this, "正在处理...");
	}

	@Override
	protected void onStart() {
		Ylog.e(TAG, "Appstart ->onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Ylog.e(TAG, "Appstart ->onRestart");
		MyProgressDialog.removePD();
		super.onRestart();
	}

	/**
	 * Pages are the ImageViews in picList themselves: instantiateItem adds and returns the view,
	 * so isViewFromObject compares by identity.
	 */
	private class PicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Remove a page for the given position. The adapter is responsible for
		 * removing the view from its container, although it only must ensure
		 * this is done by the time it returns from finishUpdate(android.view.
		 * ViewGroup).
		 **/
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(picList.get(position));// 删除页卡
		}

		/***
		 * Create the page for the given position. The adapter is responsible
		 * for adding the view to the container given here, although it only
		 * must ensure this is done by the time it returns from
		 * finishUpdate(android.view.ViewGroup).
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(picList.get(position));// 添加页卡
			return picList.get(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ylog.e(TAG, "Appstart ->onResume");
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
		MyProgressDialog.removePD();
	}
}
