/*
 * Lets a user reset a password by phone: the user types a phone number, asks for an SMS code, then
 * submits that code with a new password. initView links the clickable views to onClick and adds
 * watchers that reformat the phone number and show or hide the clear buttons. sendSmsCode and
 * retrievePsw check the fields, build a parameter list that carries the current user's token, and
 * pass the request to a service together with the shared handler. The handler tells the two
 * replies apart by their func field. TimeCount disables the get-code label for sixty seconds after
 * each accepted request.
 */
package com.mibelix.ibike.module.certification;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.NetUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 使用手机号找回密码的界面
 */
public class RetrievePassword extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RetrievePassword.class.getSimpleName();

	private EditText mPhoneNum, mCodeNum, mPhonePsw;

	private ImageButton mDeleteButton, mDeleteCodeButton;
	private CheckBox mEyeCheckBox;
	private TextView mGetCode;
	/**
	 * Sixty-second countdown, created once in initView and started again each time sendSmsCode
	 * passes its checks.
	 */
	private TimeCount mTime;

	private Button registerButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_retrieve_password;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		mPhoneNum = (EditText) findViewById(R.id.register_et_phone);
		mCodeNum = (EditText) findViewById(R.id.register_et_checkCode);
		registerButton = (Button) findViewById(R.id.registerButton);
		mDeleteButton = (ImageButton) findViewById(R.id.register_ib_delete_phone);
		mDeleteCodeButton = (ImageButton) findViewById(R.id.register_ib_code_delete_phone);
		mGetCode = (TextView) findViewById(R.id.register_get_code);
		mEyeCheckBox = (CheckBox) findViewById(R.id.register_eye_select_check);
		mPhonePsw = (EditText) findViewById(R.id.register_et_password);//新密码

		mDeleteButton.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		// 60 * 1000 ms in total with a tick every 1000 ms, so the label shows the whole seconds
		// left, once a second.
		mTime = new TimeCount(60 * 1000, 1000);

		registerButton.setOnClickListener(this);
		mDeleteCodeButton.setOnClickListener(this);

		mEyeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Checked masks the password; unchecked shows it as plain text.
			if(isChecked) {
				mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			} else {
				mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		});

		//手机号按 3-4-4 位自动插入空格
		mPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() != 0) {
					mDeleteButton.setVisibility(View.VISIBLE);

					StringBuilder sb = new StringBuilder();
					int index = start;

					//去除空格的部分
					for (int i = 0; i < s.length(); i++) {
						// Spaces are dropped except at indexes 3 and 8, where the formatted text
						// keeps them, so stray or pasted spaces are removed.
						if (i != 3 && i != 8 && s.charAt(i) == ' ') {
							continue;
						} else {
							sb.append(s.charAt(i));

							// When the builder reaches length 4 or 9 and its last character is a
							// digit, a space goes in before that digit; typing "1381" gives "138
							// 1".
							if (sb.length() == 4 || sb.length() == 9) {
								if (sb.charAt(sb.length() - 1) != ' ') {
									sb.insert(sb.length() - 1, ' ');
								}
							}
						}
					}

					// The text is rewritten only when formatting changed it; setText fires this
					// watcher again, and on that pass the text already matches, so the recursion
					// stops.
					if(!sb.toString().equals(s.toString())) {
						int index1 = index + 1;

						// Moves the cursor past an inserted space: typing the fourth digit of
						// "1381" gives start 3 and before 0, and sb.charAt(3) is a space, so index
						// becomes 5, just after the new digit. When a character was removed
						// (before 1), the cursor stays at start instead.
						if (index < sb.length() && sb.charAt(index) == ' ') {
							if(before == 0) {
								index = index1 + 1;
							} else {
								index = index1 - 1;
							}
						} else {
							if(before == 1)
							{
								index = index1 - 1;
							}
							else
							{
								index = index1;
							}
						}
						mPhoneNum.setText(sb.toString());
						// Clamped to the new length so setSelection never gets an index past the
						// end.
						mPhoneNum.setSelection(Math.min(index, sb.length()));
					}
				} else {
					// An empty field hides the clear button.
					mDeleteButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		//验证码一栏内容变化的监听
		mCodeNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s != null && s.length() != 0) {
					mDeleteCodeButton.setVisibility(View.VISIBLE);
				} else {
					mDeleteCodeButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_register, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// Routes the four views registered in initView; any other id is ignored.
		switch (view.getId()) {


            case R.id.registerButton:
                retrievePsw();
                break;
            case R.id.register_get_code://获取验证码
				sendSmsCode();
            	break;
            case R.id.register_ib_delete_phone:
            	mPhoneNum.setText("");
            	break;
            case R.id.register_ib_code_delete_phone:
            	mCodeNum.setText("");
            	break;
            default:
            	break;
        }
	}

	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode() {
		// Only the current user's token is used from this service; it is sent as the "ton"
		// parameter.
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();

		// The spaces added by the phone watcher are removed before the 11-character check, so "138
		// 1234 5678" becomes "13812345678".
		String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");


		if (phoneNumber.length() != 11) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
			return;
		}

		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
			return;
		}



		// The countdown starts only after both checks pass and before the request goes out, so a
		// failed check leaves the label clickable.
		mTime.start();//倒数时间开始显示到页面上

		//发送网络请求
		StreamService streamService = new StreamServiceImpl(this);

		List<RequestParameter> parameters = new ArrayList<>();

		parameters.add(new RequestParameter("ton", user.getToken()));
		parameters.add(new RequestParameter("phoneNumber", phoneNumber));

		// The reply goes to the shared handler, which tells it apart by func "sendVerifyCodeSMS".
		streamService.sendSmsCode(parameters, handler);
	}

	/**
	 * 手机找回密码
	 */
	private void retrievePsw() {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();

		String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
		// Spaces are removed from the code, but the password is only trimmed at its ends, so inner
		// spaces count toward its length.
		String verifyCode = mCodeNum.getText().toString().replace(" ", "");
		String password = mPhonePsw.getText().toString().trim();

		if(phoneNumber.length() != 11) {
			Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_LONG).show();
			return;
		}

		if(verifyCode.length() != 6) {
			Toast.makeText(this, "验证码格式错误", Toast.LENGTH_LONG).show();
			return;
		}

		// After trimming, a password is accepted only if it has 6 to 16 characters, both limits
		// included.
		if(password.length() < 6) {
			Toast.makeText(this, "您的密码太短了", Toast.LENGTH_LONG).show();
			return;
		}

		if(password.length() > 16) {
			Toast.makeText(this, "您的密码太长了", Toast.LENGTH_LONG).show();
			return;
		}

		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
			return;
		}

		List<RequestParameter> parameters = new ArrayList<>();

		parameters.add(new RequestParameter("ton", user.getToken()));
		parameters.add(new RequestParameter("phoneNumber", phoneNumber));
		parameters.add(new RequestParameter("verifyCode", verifyCode));
		parameters.add(new RequestParameter("password", password));

		// The reply reaches handler with func "resetPasswordWithPhone".
		userService.retrievePsw(parameters, handler);
	}

	/**
	 * Takes a View, the signature Android uses for layout onClick attributes; it closes the
	 * screen.
	 */
	public void register_back(View v){
		finish();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * can show toasts and call finish directly. msg.obj is read as the reply body in String form.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			long time=System.currentTimeMillis();
			String result = (String) msg.obj;
			try {
				// A reply that is not JSON, or that lacks status or func, shows a failure toast.
				JSONObject obj=new JSONObject(result);
				String status=obj.getString("status");
				String func=obj.getString("func");

				// Any status other than "ok" counts as failure; a func that matches neither name
				// shows nothing.
				if("ok".equals(status)){
					if("resetPasswordWithPhone".equals(func)){
						Toast.makeText(RetrievePassword.this, "密码已找回", Toast.LENGTH_SHORT).show();
						finish();//完成密码找回，则关闭页面
					} else if("sendVerifyCodeSMS".equals(func)) {
						Toast.makeText(RetrievePassword.this, "验证码获取成功", Toast.LENGTH_SHORT).show();
					}
				}else{
					if("sendVerifyCodeSMS".equals(func)) {
						Toast.makeText(RetrievePassword.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
					} else if("resetPasswordWithPhone".equals(func)) {
						Toast.makeText(RetrievePassword.this, "找回密码失败", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(RetrievePassword.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * An inner class, so its callbacks can reach mGetCode directly.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			mGetCode.setText("获取验证码");
			mGetCode.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickable is turned off on every tick, so the label stays disabled until onFinish
			// turns it back on.
			mGetCode.setClickable(false);

			mGetCode.setText((millisUntilFinished / 1000) + "s");

		}

	}

	/**
	 * Recovery through the website instead: opens WebViewActivity with a title and the
	 * forgot-password page, built on the configured site base.
	 */
	public void forgeteMailPassword(View v){
		Intent registerIntent=new Intent(RetrievePassword.this, WebViewActivity.class);
		registerIntent.putExtra("title", "找回密码");
		registerIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"p/account/forgetPassword");
		startActivity(registerIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so each period on screen is reported under the TAG
		// page name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
