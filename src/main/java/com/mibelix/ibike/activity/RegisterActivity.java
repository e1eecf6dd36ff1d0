/*
 * Handles the first registration step: it collects a username and a password typed twice, and
 * enables the next button only while the fields are filled. On click it validates the input and
 * asks the server, through StreamService, whether the username is free. The reply comes back to
 * the handler as a JSON string. On success the handler opens RegisterInfo with the trimmed
 * credentials; otherwise it reports a taken name or a bad reply.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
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

public class RegisterActivity extends BaseActivity {
	private static final String TAG = RegisterActivity.class.getSimpleName();

	/**
	 *	注册第一步页
	 */

	private EditText mUsername;
	private EditText mPassword;
	private EditText mRePassword;
	private Button btn_next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mUsername = (EditText) findViewById(R.id.register_userid);
		mPassword = (EditText) findViewById(R.id.register_passwd);
		mRePassword = (EditText) findViewById(R.id.register_passwd_conform);
		btn_next = (Button) findViewById(R.id.register_next);
		
		// Fires when the confirmation text changes. It needs all three trimmed fields to be
		// non-empty and the confirmation to be at least 6 characters, so "12345" keeps the button
		// disabled.
		mRePassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String userName = mUsername.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				String rPassword = mRePassword.getText().toString().trim();
				
				if(userName.isEmpty() || password.isEmpty() || rPassword.isEmpty() ||rPassword.length()<6){
					btn_next.setBackgroundResource(R.drawable.register_btn_next_1);
					btn_next.setClickable(false);
				}else {
					
					btn_next.setBackgroundResource(R.drawable.send_comment_sele);
					btn_next.setClickable(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		
		// Fires when the username text changes and checks only that the three trimmed fields are
		// non-empty. Whichever watcher fired last decides the button's state.
		mUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				//判断Button是否是可点击的
				
				String userName = mUsername.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				String rPassword = mRePassword.getText().toString().trim();
				
				if(rPassword.isEmpty() || password.isEmpty() ||userName.isEmpty()){
					btn_next.setBackgroundResource(R.drawable.register_btn_next_1);
					btn_next.setClickable(false);
				}else {
					
					btn_next.setBackgroundResource(R.drawable.send_comment_sele);
					btn_next.setClickable(true);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_register, menu);
		return true;
	}

	public void register_back(View v) {
		this.finish();
	}

	/**
	 * For example, password "abc123" with confirmation "abc124" passes the length check and stops
	 * at the mismatch. The network check and the server request happen only when all three checks
	 * pass.
	 */
	public void register_next(View v) {
		String username = mUsername.getText().toString();
		String password = mPassword.getText().toString();
		String rePassword = mRePassword.getText().toString();
		// Checks run in order: empty username, password shorter than 6, then mismatch. Only the
		// length check trims, as the watchers and the handler do.
		if ("".equals(username) || null == username) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (password.trim().length() < 6) {
			Toast.makeText(this, "密码至少为6位", Toast.LENGTH_LONG).show();
		} else if (!password.equals(rePassword) && !"".equals(password)) {
			Toast.makeText(this, "密码不一致", Toast.LENGTH_LONG).show();
		} else {
			if (!NetUtil
					.isConnectInternet(getApplicationContext())) {
				// 没有网络,弹出提示
				Toast.makeText(this, "当前无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
			} else {
				// The request carries the current user's token under "ton" and the username
				// exactly as typed. The reply is delivered to handler.
				UserService userService = new UserServiceImpl(this);
				User user = userService.getCurrentUser();
				StreamService streamService = new StreamServiceImpl(this);
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton", user.getToken()));
				parameterList.add(new RequestParameter("userId", username));
				streamService.checkUserId(parameterList, handler);
			}
		}
	}

	/**
	 * Any status other than "ok" is read as the name being taken. An "ok" reply for any func other
	 * than checkUserId does nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			System.currentTimeMillis();
			// Expects a JSON string with status and func. Parse errors show a short message.
			String ret = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {
					if ("checkUserId".equals(func)) {
						// The next step receives the trimmed username and password. This page then
						// finishes, so going back does not return to it.
						Intent regInfo = new Intent(RegisterActivity.this,
								RegisterInfo.class);
						regInfo.putExtra("username", mUsername.getText()
								.toString().trim());
						regInfo.putExtra("password", mPassword.getText()
								.toString().trim());
						startActivity(regInfo);
						finish();
					}
				} else {
					// 用户名已被注册
					Toast.makeText(RegisterActivity.this, "用户名重复", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Toast.makeText(RegisterActivity.this, "服务器返回异常，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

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
