/*
 * Signs a user in with an account and password, then stores the returned profile and opens the
 * main screen. login_mainweixin checks the fields and connectivity, shows a progress dialog and
 * sends token, timestamp, userId and password through UserService, with handler as the callback.
 * The handler parses the JSON reply and branches on "func". For "login" it builds a fresh User
 * from the reply, persists it and its external-account entries through UserManager, and opens
 * MainActivity. For "registerExt" it updates the stored current user, then either shows a Weibo
 * follow prompt (loginType 101) or goes straight to MainActivity (102).
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {
	/**
	 * Used as the page name for statistics and as the event key when a login is recorded.
	 */
	private static final String TAG = Login.class.getSimpleName();

	private EditText mUser;
	private EditText mPassword;

	private ImageButton mDeleteButton;
	private CheckBox mEyeCheckBox;
	TextView leftButton;
	TextView rightButton;
	
	ScrollView scrollView;
	
	SsoHandler mSsoHandler; 

	private AuthInfo mAuthInfo;

	private static final String SCOPE = "get_user_info,get_simple_userinfo,add_share"; // 权限

	/**
	 * Static token read by the follow dialog's positive button; it must hold a token before that
	 * button is pressed, because its getToken() result is posted to Weibo.
	 */
	public static Oauth2AccessToken accessToken;

	// 登陆类型 101 新浪微博 102 普通账号
	int loginType = 102;

	/**
	 * Receives the server reply as a String in msg.obj; a null obj means the request produced no
	 * response.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Captured when the reply arrives and stored as the user's login time in milliseconds,
			// e.g. 1700000000000 becomes "1700000000000".
			long currentTime = System.currentTimeMillis();
			String ret = (String) msg.obj;
			// No reply: show the connection error, close the progress dialog here and return
			// before any parsing.
			if (ret == null) {
				Toast.makeText(Login.this, R.string.net_connect_error,
						Toast.LENGTH_LONG).show();
				ProgressUtil.closeProgressDialog();
				return;
			}
			// Every getString/getInt below throws JSONException on a missing key, which lands in
			// the catch and shows the network toast, so the reply must carry all of the required
			// fields.
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");

				if ("ok".equals(status)) {
					// 登录
					if ("login".equals(func)) {
						JSONObject userJSON = json.getJSONObject("user");

						User user = new User();

						long accountId = userJSON.getLong("accountId");
						String nickname = userJSON.getString("nickname");
						String userId = userJSON.getString("userId");
						// The password comes from the input field, not from the reply, so it still
						// holds what the user typed when the request was sent.
						String password = mPassword.getText().toString();
						String portrait = userJSON.getString("portrait");

						JSONObject cityObj = userJSON.getJSONObject("city");
						int cityId = cityObj.getInt("cityId");
						String cityName = cityObj.getString("cityName");
						String gender = userJSON.getString("gender");
						String headPicture = userJSON
								.getString("headPicture");

						String signature = userJSON.getString("signature");
						int age = userJSON.getInt("age");

						int weight = userJSON.getInt("weight");
					
						String mem = userJSON.getString("mem");
	
						// "scope" and "online" are optional in the reply and default to 0 and ""
						// when absent.
						int scope;
						if (userJSON.has("scope")) {
							scope = userJSON.getInt("scope");
						} else {
							scope = 0;
						}
						String online;
						if (userJSON.has("online")) {
							online = userJSON.getString("online");
						} else {
							online = "";
						}

						// The reply carries no client id, so it is copied from the previously
						// stored current user to keep the new record tied to the same client.
						long clientid = new UserServiceImpl(Login.this)
								.getCurrentUser().getClientid();

						int credit = userJSON.getInt("credit");

						user.setAccountid(accountId);
						user.setNickname(nickname);
						user.setUsername(userId);
						user.setPassword(password);
						user.setPortrait(portrait);
						user.setCityId(cityId);
						user.setCityName(cityName);
						user.setPassword(password);
						user.setGender(gender);
						user.setClientid(clientid);
						user.setCredit(credit);
						user.setAge(age);
						user.setHeadPicture(headPicture);
						user.setSignature(signature);
						user.setLoginTime(currentTime + "");
					user.setMem(mem);
						user.setWeight(weight);
						user.setScope(scope);
						user.setOnline(online);
						// The user row is written before the external entries, and each entry
						// reuses the user's clientid as its link.
						UserManager userManager = new UserManager(
								Login.this);
						userManager.update(user);
						List<ExtInfo> exts = user.getExts();
						// "ext" is required; each entry is appended to the in-memory list and also
						// stored on its own, and an empty array stores nothing.
						JSONArray extArray = json.getJSONArray("ext");
						for (int i = 0; i < extArray.length(); i++) {

							JSONObject extJSON = extArray.getJSONObject(i);
							int connectId = extJSON.getInt("connectId");
							String openId = extJSON.getString("openId");
							String accessToken = extJSON
									.getString("accessToken");
							long expireTime = extJSON.getLong("expireTime");

							ExtInfo extInfo = new ExtInfo();
							extInfo.setAccessToken(accessToken);
							extInfo.setConnectId(connectId);
							extInfo.setClientid(user.getClientid());
							extInfo.setExtUserId(openId);
							extInfo.setExpireTime(expireTime);

							exts.add(extInfo);
							userManager.addOrUpdateExtUser(extInfo);

						}

						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						// CLEAR_TOP removes any activities above an existing MainActivity instance
						// so the back stack does not return to the login screens.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						destroyActivity("Appstart");
					} else if ("registerExt".equals(func)) {
						JSONObject userJSON = json.getJSONObject("user");

						// Unlike "login", this path starts from the stored current user and
						// overwrites only identity, city and picture fields, keeping everything
						// else, such as clientid.
						User user = new UserServiceImpl(Login.this)
								.getCurrentUser();

						long accountId = userJSON.getLong("accountId");
						String nickname = userJSON.getString("nickname");
						String userId = userJSON.getString("userId");
						// External-account sign-in has no local password, so an empty one is
						// stored.
						String password = "";
						String portrait = userJSON.getString("portrait");

						JSONObject cityObj = userJSON.getJSONObject("city");
						int cityId = cityObj.getInt("cityId");
						String cityName = cityObj.getString("cityName");

						String headPicture = "";
						if (userJSON.has("headPicture")) {
							headPicture = userJSON.getString("headPicture");
						}

						user.setAccountid(accountId);
						user.setNickname(nickname);
						user.setUsername(userId);
						user.setPassword(password);
						user.setPortrait(portrait);
						user.setCityId(cityId);
						user.setCityName(cityName);
						user.setHeadPicture(headPicture);
						UserManager userManager = new UserManager(
								Login.this);
						userManager.update(user);
						List<ExtInfo> exts = user.getExts();
						JSONArray extArray = json.getJSONArray("ext");
						for (int i = 0; i < extArray.length(); i++) {

							JSONObject extJSON = extArray.getJSONObject(i);
							int connectId = extJSON.getInt("connectId");
							String openId = extJSON.getString("openId");
							String accessToken = extJSON
									.getString("accessToken");
							long expireTime = extJSON.getLong("expireTime");

							ExtInfo extInfo = new ExtInfo();
							extInfo.setAccessToken(accessToken);
							extInfo.setConnectId(connectId);
							extInfo.setClientid(user.getClientid());
							extInfo.setExtUserId(openId);
							extInfo.setExpireTime(expireTime);

							exts.add(extInfo);
							userManager.addOrUpdateExtUser(extInfo);

						}
						// Closed before the dialog or navigation so the progress spinner does not
						// sit over them.
						ProgressUtil.closeProgressDialog();

						// 101 shows a non-cancelable prompt whose two buttons both go to listener,
						// which navigates either way; 102 navigates directly; any other value
						// leaves this screen open.
						if (loginType == 101) {

							new AlertDialog.Builder(Login.this,
									AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
									.setMessage(
											getResources().getString(
													R.string.notice_weibo))
											.setCancelable(false)
											.setPositiveButton("关注", listener)
											.setNegativeButton("取消", listener)
											.show();

						} else if (loginType == 102) {
							Intent intent = new Intent(getApplicationContext(),
									MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}

					}

				} else {
					// A non-"ok" status shows a credentials message for "login" and a generic
					// failure message for every other func.
					if ("login".equals(func)) {
						Toast.makeText(Login.this, " 账号或密码错误！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Login.this, " 登录失败！",
								Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				Toast.makeText(Login.this, "网络异常!", Toast.LENGTH_LONG).show();
			}

			// Reached after success, after a non-ok status and after a parse error; the null-reply
			// case already closed the dialog and returned.
			ProgressUtil.closeProgressDialog();
		};
	};

	/**
	 * Binds the input fields, the clear and show-password controls, and the title-bar buttons.
	 * Login itself is started by login_mainweixin.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		getApplicationContext();

		mUser = (EditText) findViewById(R.id.login_user_edit);
		mPassword = (EditText) findViewById(R.id.login_passwd_edit);

		mDeleteButton = (ImageButton) findViewById(R.id.register_ib_delete_phone);
		mEyeCheckBox = (CheckBox) findViewById(R.id.register_eye_select_check);

		mDeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mUser.setText("");
			}
		});
		scrollView= (ScrollView) findViewById(R.id.loginScrollView);
		

		// Checked masks the password; unchecked switches the field to visible text.
		mEyeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							mPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}
					}
				});

		leftButton = (TextView) findViewById(R.id.left_btn);
		rightButton = (TextView) findViewById(R.id.right_btn);

		mUser.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the user field has text.
				if (s == null || s.length() == 0) {
					mDeleteButton.setVisibility(View.GONE);
				} else {
					mDeleteButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Before every edit, scrolls to the same fixed vertical offset taken from a
				// dimension resource.
				scrollView.scrollTo(
						0,
						getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				scrollView.scrollTo(
						0,
						getResources().getDimensionPixelSize(R.dimen.login_register_bg_dp));

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Left button closes this screen; right button opens registration on top of it.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Login.this, RegisterActivity2.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * The View parameter fits an onClick handler set in the layout. Checks run in order: user
	 * field, password field, connectivity, and only then the request. Emptiness is tested on
	 * trimmed text but the untrimmed text is sent, e.g. " bob " passes and is sent with its
	 * spaces.
	 */
	public void login_mainweixin(View v) {

		if (!mUser.getText().toString().trim().equals("")
				&& mUser.getText().toString().trim() != null
				) {
			if (!mPassword.getText().toString().trim().equals("")
					&& mPassword.getText().toString().trim() != null) {
				if (!NetUtil.isConnectInternet(getApplicationContext())) {
					Toast.makeText(Login.this, "当前无网络，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				} else {
					ProgressUtil.showProgressDialog(Login.this, "正在登录，请稍后...");
					String username = mUser.getText().toString();
					String password = mPassword.getText().toString();
					long currentTime = System.currentTimeMillis();
					UserService userService = new UserServiceImpl(Login.this);

					List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
					User user = userService.getCurrentUser();

					// "ton" carries the token of the locally stored current user, so a current
					// user must exist before login.
					parameterList.add(new RequestParameter("ton", user
							.getToken()));
					parameterList.add(new RequestParameter("timeStamp",
							currentTime + ""));
					parameterList.add(new RequestParameter("userId", username));
					parameterList.add(new RequestParameter("password", password));

					// Returns at once; the result arrives later in handler.handleMessage, which
					// closes the progress dialog.
					userService.login(parameterList, handler);
					
					// Records the trimmed username with the login event.
					MiStatInterface.recordStringPropertyEvent(TAG, "LoginByBlackbirdAccount", mUser.getText().toString().trim());
				}
			} else {

				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			}
		} else {

			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		}

	}

	

	/**
	 * Opens a fixed web address in whatever app handles ACTION_VIEW.
	 */
	public void login_pw(View v) {

		Uri uri = Uri.parse("http://3g.qq.com");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * Opens the password-recovery page inside the app, passing the title and address as extras.
	 */
	public void forgetPassword(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "找回密码");
		intent.putExtra("url", "http://www.sportapp.example/p/account/forgetPassword");
		startActivity(intent);
	}
	
	/**
	 * On the positive button, posts a follow request to Weibo with a fixed screen name and the
	 * static token, and only prints the response. With either button it then opens MainActivity
	 * and finishes without waiting for that post.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("screen_name", "示例骑行");

				params.put("access_token", accessToken.getToken());

				String url = "https://api.weibo.com/2/friendships/create.json";
				client.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						System.out.println(response);
					}
				});
			}

			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause to time this page.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
		// Also closes any open progress dialog so it does not outlive this screen.
		ProgressUtil.closeProgressDialog();
	}

}
