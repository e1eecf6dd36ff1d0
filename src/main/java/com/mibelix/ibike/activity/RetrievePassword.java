/*
 * Resets a forgotten password by phone. The user types a phone number and taps the code label to
 * have an SMS code sent, then enters that code and a new password and submits. Both requests carry
 * the current user's token and the phone number with spaces removed, and both reply to one shared
 * handler, which tells the replies apart by their "func" field. A text watcher keeps the phone
 * field grouped as 3-4-4 digits while typing. A 60-second countdown locks the code label after
 * each code request that passes its checks.
 */
package com.mibelix.ibike.activity;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.device.WebViewActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RetrievePassword extends BaseActivity implements
		android.view.View.OnClickListener {
	private static final String TAG = RetrievePassword.class.getSimpleName();

	private EditText mPhoneNum;
	private EditText mCodeNum;
	private CheckBox mEyeCheckBox;
	private EditText mPhonePsw;
	private Button btn_next;
	private ImageButton mDeleteButton;
	private ImageButton mDeleteCodeButton;
	private TextView mGetCode;
	/**
	 * Created once in onCreate. Each tick makes the label unclickable, so a new code request
	 * cannot start until onFinish re-enables it.
	 */
	private TimeCount mTime;
	private Button registerButton;

	// 找回密码
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			long time = System.currentTimeMillis();
			String ret = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {

					if ("resetPasswordWithPhone".equals(func)) {
						Toast.makeText(RetrievePassword.this, "密码已找回", Toast.LENGTH_SHORT).show();
						// Only a successful reset finishes the activity; every failure leaves the
						// fields as entered so the user can retry.
						finish();
					} else if ("sendSmsCode".equals(func)) {
						Toast.makeText(RetrievePassword.this, "验证码获取成功", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if ("sendSmsCode".equals(func)) {
						Toast.makeText(RetrievePassword.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
					} else if ("resetPasswordWithPhone".equals(func)) {
						Toast.makeText(RetrievePassword.this, "找回密码失败", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(RetrievePassword.this, "请求失败", Toast.LENGTH_SHORT).show();

			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		mPhoneNum = (EditText) findViewById(R.id.register_et_phone);
		mCodeNum = (EditText) findViewById(R.id.register_et_checkCode);
		registerButton = (Button) findViewById(R.id.registerButton);
		mDeleteButton = (ImageButton) findViewById(R.id.register_ib_delete_phone);
		mDeleteCodeButton = (ImageButton) findViewById(R.id.register_ib_code_delete_phone);
		mGetCode = (TextView) findViewById(R.id.register_get_code);
		mEyeCheckBox = (CheckBox) findViewById(R.id.register_eye_select_check);
		mPhonePsw = (EditText) findViewById(R.id.register_et_password);

		mDeleteButton.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		// 60000 ms in total, ticking every 1000 ms.
		mTime = new TimeCount(60000, 1000);

		registerButton.setOnClickListener(this);
		mDeleteCodeButton.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.register_next);

		// CheckBox选中时隐藏密码，未选中时明文显示
		mEyeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPhonePsw
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							mPhonePsw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}
					}
				});

		mPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Hides the clear button on empty input; otherwise the text is rebuilt as 3-4-4
				// groups.
				if (s == null || s.length() == 0)
					mDeleteButton.setVisibility(android.view.View.GONE);
				else {
					mDeleteButton.setVisibility(android.view.View.VISIBLE);
					// Keeps every non-space character, plus whatever sits at index 3 or 8, and
					// inserts a space before the 4th and 9th kept character unless that character
					// is already a space. Typing a fourth digit after "138" gives s = "1381" and
					// sb = "138 1".
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < s.length(); i++) {
						if (i == 3 || i == 8 || s.charAt(i) != ' ') {
							sb.append(s.charAt(i));
							if ((sb.length() == 4 || sb.length() == 9)
									&& sb.charAt(sb.length() - 1) != ' ') {
								sb.insert(sb.length() - 1, ' ');// 空格
							}
						}
					}
					// Rewrites only when the grouping changed. setText fires this watcher again,
					// and that second pass finds sb equal to s, which ends the loop.
					if (!sb.toString().equals(s.toString())) {
						// The cursor goes one past the edit point. It then skips forward over a
						// space when typing (before == 0) or back when deleting; deleting one
						// non-space character (before == 1) puts it back at start. For "1381":
						// start = 3, sb.charAt(3) is a space and before is 0, so the cursor lands
						// at 5, right after the new digit.
						int index = start + 1;
						if (start < sb.length() && sb.charAt(start) == ' ') {
							if (before == 0) {
								index++;
							} else {
								index--;
							}
						} else {
							if (before == 1) {
								index--;
							}
						}
						mPhoneNum.setText(sb.toString());
						// Clamped because the computed index can run past the rebuilt length.
						mPhoneNum.setSelection(Math.min(index, sb.length()));
					}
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
		mCodeNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null || s.length() == 0)
					mDeleteCodeButton.setVisibility(android.view.View.GONE);
				else {
					mDeleteCodeButton.setVisibility(android.view.View.VISIBLE);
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
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_register, menu);
		return true;
	}

	/**
	 * Closes the screen; the View parameter fits the click-callback signature.
	 */
	public void register_back(View v) {
		RetrievePassword.this.finish();
	}

	/**
	 * Drives the code label's cooldown. Ticks lock the label and show the seconds left; finish
	 * restores the label text and its clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mGetCode.setText("获取验证码");
			mGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetCode.setClickable(false);
			// Integer division truncates, so 59999 ms shows as 59s.
			mGetCode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Clearing a field fires its watcher with empty text, which hides
		// that clear button again.
		switch (v.getId()) {
		case R.id.register_ib_delete_phone:
			mPhoneNum.setText("");
			break;
		case R.id.register_ib_code_delete_phone:
			mCodeNum.setText("");
			break;
		case R.id.register_get_code:
			sendSmsCode();
			break;
		case R.id.registerButton:
			retrievePsw();
			break;
		default:
			break;
		}
	}

	// 发送验证码请求
	private void sendSmsCode() {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		// Strips the spaces the watcher inserted, so "138 1234 5678" becomes 11 characters; any
		// other length is refused before the network check.
		String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
		if (phoneNumber.length() != 11) {
			Toast.makeText(RetrievePassword.this, "手机号码不正确", Toast.LENGTH_LONG).show();
			return;
		}
		boolean isConnected = NetUtil.isConnectInternet(getApplicationContext());
		if (!isConnected) {
			
			Toast.makeText(RetrievePassword.this,
					"当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		// Starts only after both checks pass and before any reply, so the label stays locked
		// whether or not the SMS send succeeds.
		mTime.start();

		StreamService streamService = new StreamServiceImpl(this);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// The current user's token is sent under "ton" in both requests.
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("phoneNumber", phoneNumber));
		streamService.sendSmsCode(parameterList, handler);

	}

	// 发送找回密码请求
	private void retrievePsw() {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		String phoneNumber = mPhoneNum.getText().toString().replace(" ", "");
		String codeNum = mCodeNum.getText().toString().replace(" ", "");
		String pswNum = mPhonePsw.getText().toString().trim();
		// Checks run in order: phone, then code, then password, and only the first failure is
		// reported. The code must be exactly 6 characters once spaces are removed. The trimmed
		// password must be 6 to 16 characters, so 5 is too short and 17 too long.
		if (phoneNumber.length() != 11) {
			Toast.makeText(RetrievePassword.this, "手机号码格式错误", Toast.LENGTH_LONG).show();
			return;
		} else if (codeNum.length() != 6) {
			Toast.makeText(RetrievePassword.this, "验证码格式错误", Toast.LENGTH_LONG).show();
			return;
		} else if (pswNum.length() < 6) {
			Toast.makeText(RetrievePassword.this, "您的密码太短了", Toast.LENGTH_LONG).show();
			return;
		} else if (pswNum.length() > 16) {
			Toast.makeText(RetrievePassword.this, "您的密码太长了", Toast.LENGTH_LONG).show();
			return;
		}
		boolean isConnected = NetUtil.isConnectInternet(getApplicationContext());
		if (!isConnected) {
			
			Toast.makeText(RetrievePassword.this,
					"当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("phoneNumber", phoneNumber));
		parameterList.add(new RequestParameter("verifyCode", codeNum));
		parameterList.add(new RequestParameter("password", pswNum));
		// Goes through UserService but shares the code request's handler; the reply's func value
		// resetPasswordWithPhone routes it.
		userService.retrievePsw(parameterList, handler);

	}
	/**
	 * Opens WebViewActivity with a fixed title and URL passed as extras.
	 */
	public void forgeteMailPassword(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "找回密码");
		intent.putExtra("url", "http://www.bikeapp.example/p/account/forgetPassword");
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket the time the screen is visible.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
