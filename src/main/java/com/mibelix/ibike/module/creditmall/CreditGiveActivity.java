/*
 * Transfers a chosen number of beans (credit) from the current user to one friend. A button click
 * checks the network and the entered amount, then opens a confirm dialog. Only confirming records
 * the amount in giveCredit and sends the transfer through UserService with MyHandler. On a success
 * reply, handData subtracts giveCredit from the user stored by UserManager, saves the user and
 * shows a success dialog; a failure reply shows a toast. The friend's id and display name arrive
 * as intent extras.
 */
package com.mibelix.ibike.module.creditmall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditGiveActivity extends BaseActivity {

	/**
	 * Read from the "friendId" extra, and 0 if that extra is absent.
	 */
	long friendId = 0;
	String name;

	UserService userService;
	User user;
	
	EditText numberText;
	Button giveButton;
	
	/**
	 * Amount of the transfer in flight. It is reset to 0 before each confirm dialog and set only
	 * when the user confirms, so handData deducts exactly the confirmed number.
	 */
	int giveCredit = 0;
	
	MyHandler handler = new MyHandler(this);
	private void handData(String result) {
		// An empty reply is ignored without any message.
		if(StringUtil.isEmpty(result)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.getString("status");
			String func = obj.getString("func");
			
			if("ok".equals(status)) {
				if(func.equals("beanPresentTransfer")) {
					UserManager userManager = new UserManager(this);
					// Reads the current user from the database and deducts from that copy. For
					// example, a stored credit of 500 and a confirmed gift of 120 saves 380.
					User _dbUser = userManager.getCurrentUser();
					
					int currentCredit = _dbUser.getCredit();
					int afterCredit = currentCredit - giveCredit;
					_dbUser.setCredit(afterCredit);
					
					userManager.update(_dbUser);
					showSuccessDialog();
				}
				
			} else {
				// Failure is reported only when the reply names this function. A JSONException is
				// only printed.
				if(func.equals("beanPresentTransfer")) {
					showShortToast("转赠失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_give);
		
		// getExtras() is used without a null check, so the activity has to be started with extras.
		Bundle bundle = this.getIntent().getExtras();
		friendId = bundle.getLong("friendId");
		name = bundle.getString("name");
		
		userService = new UserServiceImpl(this);
		// Fetched once here, and every click's balance check compares against this object.
		user = userService.getCurrentUser();
		
		numberText = (EditText) findViewById(R.id.credit_give_num_text);
		giveButton = (Button) findViewById(R.id.credit_give_num_button);
		
		giveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in this order, each showing a toast and returning: network, empty
				// text, parse, below 1, above 1000, more than the user's credit. For example, with
				// a credit of 50, entering 80 passes the 1–1000 range but stops at the balance
				// check.
				if(!NetUtil.isConnectInternet(CreditGiveActivity.this)) {
					showShortToast("请连接网络");
					return;
				}
				
				String numberStr = numberText.getText().toString().trim();
				if(StringUtil.isEmpty(numberStr)) {
					showShortToast("请输入黑豆数");
					return;
				}
				
				// parseInt accepts only an optional sign and digits within the int range; the
				// field takes digits only, so text that does not parse is beyond that range.
				int number;
				try {
					number = Integer.parseInt(numberStr);
				} catch (NumberFormatException e) {
					showShortToast("转赠黑豆数不能大于1000");
					return;
				}
				
				if(number < 1) {
					showShortToast("转赠黑豆数必须大于0");
					return;
				}
				if(number > 1000) {
					showShortToast("转赠黑豆数不能大于1000");
					return;
				}
				
				if(user.getCredit() < number) {
					showShortToast("您的黑豆数不足");
					return;
				}
				
				giveCredit = 0;
				showConfirm(number);
			}
		});
	}
	
	private void showConfirm(final int number) {
		new QMUIDialog.MessageDialogBuilder(CreditGiveActivity.this)
        .setTitle("转赠提示").setMessage("确定要转赠给 " + name + " "+ number + "黑豆吗？")
        .addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        })
        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                giveCredit = number;
                beanPresentTransfer(number);
            }
        }).show();
	}
	
	
	private void beanPresentTransfer(int number) {
		List<RequestParameter> parameterList = new ArrayList<>();
		// The request carries the user's token, the friend's id as the receiving account and the
		// bean count, all as strings.
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("toAccountId", friendId + ""));
		parameterList.add(new RequestParameter("beans", number + ""));
		userService.beanPresentTransfer(parameterList, handler);
	}

	
	public void back(View view) {
        finish();
    }
	
	private void showSuccessDialog() {
		new QMUIDialog.MessageDialogBuilder(CreditGiveActivity.this)
        .setTitle("转赠成功").setMessage(name + "已收到你的黑豆")
        .addAction("好的", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).show();
	}
	private static class MyHandler extends Handler {
		private final WeakReference<CreditGiveActivity> mWeakReference;

		public MyHandler(CreditGiveActivity activity) {
			mWeakReference = new WeakReference<CreditGiveActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Holds the activity weakly. Replies that arrive after it is gone or finishing are
			// dropped, and a null payload shows service_error.
			CreditGiveActivity mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String) msg.obj;

				if (result == null) {
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.handData(result);
				}
			}
		}
	}

}
