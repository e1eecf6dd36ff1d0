/*
 * Sends a password change after checking the form locally. Save requires a network connection, a
 * non-blank old password, a non-blank new password and a matching confirmation. On the first
 * failed check it shows a toast and stays open. Otherwise it posts the token and the old and new
 * passwords through UserServiceImpl.modifyPassword. The handler toasts success, failure or a
 * server error from the JSON reply, then closes the screen in each case.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

	EditText new_password;
	EditText old_password;
	EditText conform_password;

	ProgressDialog progressDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.modify_password);

		new_password = (EditText) this.findViewById(R.id.new_password_edit);
		old_password = (EditText) this.findViewById(R.id.old_password_edit);
		conform_password = (EditText) this.findViewById(R.id.conform_passwd_edit);

	}

	public void Cancel(View v) {
		this.finish();
	}

	public void Save(View v) {

		boolean isConn = NetUtil.isConnectInternet(this.getApplicationContext());
		if (!isConn) {
			String error_info = this.getResources().getString(R.string.net_connect_error);
			Toast.makeText(this, error_info, Toast.LENGTH_SHORT).show();
		} else {

			String _npwd = new_password.getText().toString();
			String _opwd = old_password.getText().toString();
			String _cpwd = conform_password.getText().toString();

			String msg = "";

			// Checks run in order: old password, then new, then confirmation. msg holds the first
			// failure, which is shown below.
			if ("".equals(_opwd.trim())) {
				msg = "未输入旧密码";
			} else {
				UserService userService = new UserServiceImpl(this);
				User user = userService.getCurrentUser();

				if ("".equals(_npwd.trim())) {
					msg = "密码不能为空";
				} else {

					// The blank check uses trimmed text and the match compares the text as typed;
					// the untrimmed old and new passwords are what get sent.
					if (_npwd.equals(_cpwd)) {

						List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
						parameterList.add(new RequestParameter("ton", user
								.getToken()));
						parameterList
								.add(new RequestParameter("password", _opwd));
						parameterList.add(new RequestParameter("newPassword",
								_npwd));
						// Returns here so the toast below shows only for a failed check; the reply
						// goes to handler.
						userService.modifyPassword(parameterList, handler);

						return;

					} else {
						msg = "密码不一致";
					}

				}

			}
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			long sendtime = System.currentTimeMillis();

			// A null reply becomes "", which JSONObject rejects with JSONException, so the server
			// error toast shows.
			String ret = msg.obj == null ? "" : (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {
					if ("modifyPassword".equals(func)) {
						Toast.makeText(ModifyPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
					}

				} else {

					// If a failed modifyPassword reply lacks errorCode, getString throws and the
					// server error toast shows instead of the failure toast.
					String errorCode = "";
					if ("modifyPassword".equals(func)) {
						errorCode = json.getString("errorCode");
					}
					
					Toast.makeText(ModifyPasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
					
				}

			} catch (JSONException e) {
				Toast.makeText(ModifyPasswordActivity.this, "服务器端异常", Toast.LENGTH_LONG).show();

			}

			// Reached after every reply, success or not, so a retry means opening the screen
			// again.
			finish();
		};
	};
}
