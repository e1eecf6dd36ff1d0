/*
 * Lets the signed-in user bind an email address with a verification code sent by mail. Tapping the
 * get-code text checks the email, starts a 60-second TimeCount that disables that text, and asks
 * UserService to send the code; the JSON reply comes back through handler. The bind button checks
 * email and code, and when hasPsw is false also a 6–16 character password. It then posts to the
 * bind endpoint with AsyncHttpClient and reads a JSON status. On success it caches the email in
 * ShareUtils, sets RESULT_OK and finishes; each reply path dismisses the progress HUD.
 */
package com.mibelix.ibike.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变绑定邮箱的界面
 */
public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout pswLayout;
	EditText emailView, pswView, codeNumView;
	ImageButton emailDelete,codeDelete;
	CheckBox eyeCheckBox;
	Button bindEmailButton;
	TextView getCodeView;

	/**
	 * Read from the launching intent's "hasPsw" extra, default false; when true the password row
	 * is hidden and no password is checked or sent.
	 */
	boolean hasPsw;

	private TimeCount mTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);

		hasPsw = getIntent().getBooleanExtra("hasPsw", false);
		initView();

		// 60 s countdown ticking every second; created once, started on each code request that
		// passes the checks, and cancelled in onDestroy.
		mTime = new TimeCount(60000, 1000);

	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so onTick and onFinish stop updating getCodeView after the screen
		// is destroyed.
		mTime.cancel();
		super.onDestroy();
	}

	private void initView() {

		emailView = (EditText) findViewById(R.id.bind_email_et);
		pswView = (EditText) findViewById(R.id.bind_email_et_password);
		emailDelete = (ImageButton) findViewById(R.id.bind_email_ib_delete);
		eyeCheckBox = (CheckBox) findViewById(R.id.bind_email_eye_select_check);
		pswLayout = (LinearLayout) findViewById(R.id.bind_email_psw_layout);
		bindEmailButton = (Button) findViewById(R.id.bind_email_Button);
		codeNumView = (EditText) findViewById(R.id.bind_email_et_checkCode);
		codeDelete = (ImageButton) findViewById(R.id.bind_email_code_delete);
		getCodeView = (TextView) findViewById(R.id.bind_email_get_code);
		

		// Only these three views are routed to onClick.
		bindEmailButton.setOnClickListener(this);
		emailDelete.setOnClickListener(this);
		getCodeView.setOnClickListener(this);

		// 为删除按钮添加联动效果
		emailView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete button shows only while the field holds text.
				if (s != null && s.length() != 0) {
					emailDelete.setVisibility(View.VISIBLE);
				} else {
					emailDelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 切换密码输入框的明文/密文显示
		eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means masked: TYPE_TEXT_VARIATION_PASSWORD hides the characters, while
				// unchecked uses VISIBLE_PASSWORD to show them.
				if (isChecked) {
					pswView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					pswView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		// A user who already has a password only needs email and code, so the password row is
		// hidden.
		if (hasPsw) {
			pswLayout.setVisibility(View.GONE);
		} else {
			pswLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 返回键
	 */
	public void bindEmailBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bind_email_ib_delete:
				emailView.setText("");
				break;
			case R.id.bind_email_get_code:
				sendSmsCode();
				break;

			// There is no break here; control falls into default, which only breaks, so nothing
			// else runs.
			case R.id.bind_email_Button:
				toBindEmail();

			default:
				break;
		}
	}

	// 点击获取验证码
	private void sendSmsCode() {
		UserService userService = new UserServiceImpl(this);

		// The current user supplies the token sent as "ton".
		User user = userService.getCurrentUser();

		String emailStr = emailView.getText().toString();
		// Checks run in order and stop at the first failure: empty, no '@', no network. Only the
		// presence of '@' is checked, so "a@" passes.
		if ("".equals(emailStr)) {
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_LONG).show();
		} else if (!emailStr.contains("@")) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
		} else if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
		} else {
			// 弹出"正在获取..."
			SVProgressHUD.showWithStatus(this, "正在获取...");
			// The countdown starts before the request is sent; if the reply cannot be parsed,
			// handler cancels it and calls onFinish to re-enable the get-code text.
			mTime.start();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			parameterList.add(new RequestParameter("email", emailStr));

			// The reply arrives as msg.obj in handler below, which also dismisses the progress
			// HUD.
			userService.sendVerifyCodeMail(parameterList, handler);

		}
	}

	/**
	 * Blocks repeat code requests: each tick disables the get-code text and shows whole seconds
	 * left, so 45900 ms shows "45s". onFinish restores the label and makes the text clickable
	 * again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeView.setText("获取验证码");
			getCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeView.setClickable(false);
			getCodeView.setText(millisUntilFinished / 1000 + "s");
		}
	}

	private void toBindEmail() {
		// Checks run in order: email not empty, email contains '@', code not empty, then the
		// password length only when hasPsw is false. Each failure shows a toast and stops.
		String email = emailView.getText().toString();
		String psw = pswView.getText().toString();
		String code = codeNumView.getText().toString();

		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		} else if (!email.contains("@")) {
			Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!hasPsw) {
				// Lengths from 6 to 16 inclusive pass; 5 characters is too short and 17 too long.
				if (psw.length() < 6) {
					Toast toast = Toast.makeText(this, "您的密码太短了", Toast.LENGTH_LONG);
					toast.show();
					return;
				} else if (psw.length() > 16) {
					Toast toast = Toast.makeText(this, "您的密码太长了", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
			}
			if (!NetUtil.isConnectInternet(getApplicationContext())) {
				Toast toast = Toast.makeText(BindEmailActivity.this, "当前无网络，请检查网络连接！", Toast.LENGTH_LONG);
				toast.show();
			} else {
				// 弹出"正在绑定"
				SVProgressHUD.showWithStatus(this, "正在绑定...");

				AsyncHttpClient client = new AsyncHttpClient();
				// 5000 ms timeout for the bind request.
				client.setTimeout(5000);

				UserService userService = new UserServiceImpl(this);
				User user = userService.getCurrentUser();

				String url = "";
				RequestParams params = new RequestParams();
				// Both branches build the same URL with the token, encoded email and encoded code
				// in the query; only the no-password branch adds the password to the form body.
				if (!hasPsw) {
					url = "https://client.ridehub.example/user_bindEmail?ton=" + user.getToken() + "&email=" + Uri.encode(email)
							+ "&verifyCode=" + Uri.encode(code);
					params.put("password", psw);
				} else {
					url = "https://client.ridehub.example/user_bindEmail?ton=" + user.getToken() + "&email=" + Uri.encode(email)
							+ "&verifyCode=" + Uri.encode(code);
				}

				// Every outcome dismisses the progress HUD if it is showing: failure does so
				// directly, and success does so before parsing.
				client.post(url, params, new AsyncHttpResponseHandler() {

					/**
					 * 请求失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (SVProgressHUD.isShowing(BindEmailActivity.this)) {
							SVProgressHUD.dismiss(BindEmailActivity.this);
						}
					}

					/**
					 * 重试请求
					 */
					@Override
					public void onRetry() {
						super.onRetry();
					}

					/**
					 * 请求成功
					 */
					@Override
					public void onSuccess(int arg0, Header[] headers, String content) {
						if (SVProgressHUD.isShowing(BindEmailActivity.this)) {
							SVProgressHUD.dismiss(BindEmailActivity.this);
						}
						// An empty body leaves the screen open with no toast.
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject object = new JSONObject(content);
								String status = object.getString("status");
								// Status "error" maps known errorCode values to specific toasts
								// and anything else to a generic failure; a status other than
								// "error" or "ok" shows nothing.
								if (status.equals("error")) {
									String error = object.getString("errorCode");
									if (error.equals("011001")) {
										Toast toast = Toast.makeText(BindEmailActivity.this, "该邮箱已经被使用！",
												Toast.LENGTH_LONG);
										toast.show();
									} else if (error.equals("010002")) {
										Toast toast = Toast.makeText(BindEmailActivity.this, "该邮箱不合法！",
												Toast.LENGTH_LONG);
										toast.show();
									} else if (error.equals("010007")) {
										Toast toast = Toast.makeText(BindEmailActivity.this, "验证码错误！",
												Toast.LENGTH_LONG);
										toast.show();
									} else if (error.equals("010008")) {
										Toast toast = Toast.makeText(BindEmailActivity.this, "该邮箱已经被绑定！", Toast.LENGTH_LONG);
										toast.show();
									} else {
										Toast toast = Toast.makeText(BindEmailActivity.this, "绑定失败！", Toast.LENGTH_LONG);
										toast.show();
									}

								} else if (status.equals("ok")) {
									Toast toast = Toast.makeText(BindEmailActivity.this, "绑定成功！", Toast.LENGTH_LONG);
									toast.show();
									// 缓存该绑定信息
									ShareUtils.saveUserReset(BindEmailActivity.this, "N");
									ShareUtils.saveUserID(BindEmailActivity.this, email);
									ShareUtils.saveEmailNum(BindEmailActivity.this, email);
									setResult(RESULT_OK);
									finish();
								}

							} catch (JSONException e) {
								// A malformed body or a missing key lands here and shows the
								// generic failure toast.
								e.printStackTrace();
								Toast.makeText(BindEmailActivity.this, "绑定失败！", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
			}
		}

	}
	
	/**
	 * Receives the sendVerifyCodeMail reply as a String in msg.obj; it is created on the main
	 * thread, so toasts can be shown directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long resultSize = System.currentTimeMillis();
			String ret = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);

				String status = json.getString("status");
				String func = json.getString("func");

				String errorCode = null;
				// errorCode is read only when the raw text contains it, because
				// JSONObject.getString throws for a missing key.
				if (ret != null && ret.contains("errorCode"))
					errorCode = json.getString("errorCode");
				if ("ok".equals(status)) {
					if ("sendVerifyCodeMail".equals(func)) {
						Toast.makeText(BindEmailActivity.this, "获取成功,请在邮箱中查看", Toast.LENGTH_SHORT).show();
					} 
				} else {
					// Non-ok replies are told apart by func; any func other than these two shows
					// nothing.
					if ("sendVerifyCodeMail".equals(func)) {
						Toast.makeText(BindEmailActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
					} else if ("bindPhone".equals(func)) {
						if ("020002".equals(errorCode)) {
							Toast.makeText(BindEmailActivity.this, "该邮箱已被绑定", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BindEmailActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				

			} catch (Exception e) {
				// Any parse failure, such as a missing status or func, resets the countdown so the
				// user can request a code again: cancel stops the ticks and the direct onFinish
				// call restores the label.
				mTime.cancel();
				mTime.onFinish();
				Toast.makeText(BindEmailActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
			} finally {
				// Dismisses the HUD shown by sendSmsCode whether parsing succeeded or failed.
				if (SVProgressHUD.isShowing(BindEmailActivity.this)) {
					SVProgressHUD.dismiss(BindEmailActivity.this);
				}
			}
		}
	};

}
