/*
 * Bottom-docked action sheet for one comment, offering delete or report, reply, open the author's
 * profile, or cancel. loadView reads the intent extras once and picks btnType: delete when the
 * comment's "friendId" equals the current account id, report otherwise. ReportOrDelete then sends
 * the request through StreamService or MessageService, handing both the shared handler. The
 * handler parses the JSON reply and closes the activity. Reply returns result code 3 with the
 * original intent, and the other exits set RESULT_CANCELED; every exit slides out with
 * push_bottom_out.
 */
package com.mibelix.ibike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActionActivity extends BaseActivity {

	final String TAG = "CommentActionActivity";
	
	
	/**
	 * The two values btnType can hold; ReportOrDelete switches on them to choose which request to
	 * send.
	 */
	final int DELETE = 0;
	final int REPORT = 1;

	/**
	 * Created only after the user confirms a delete in ReportOrDelete, and null until then.
	 */
	ProgressDialog progressDlg = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		loadView();
	}

	/**
	 * Strips the decor padding and pins the window to the bottom at full width and content height,
	 * so the actions appear as a sheet along the bottom edge.
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View v = getWindow().getDecorView();
		v.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(v, lp);
	}

	/**
	 * The extras must be present: getExtras() is dereferenced directly. An equal id means the
	 * comment is the user's own, so btn0 becomes delete. Otherwise btn0 gets the report label but
	 * is hidden.
	 */
	private void loadView() {
		setContentView(R.layout.comment_action_dialog);
		Button btn0 = (Button) findViewById(R.id.Btn0);
		Button btn1 = (Button) findViewById(R.id.Btn1);

		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		long accountid = user.getAccountid();
		long friendId = this.getIntent().getExtras().getLong("friendId");
		if (accountid == friendId) {
			btn0.setText(getResources().getString(R.string.topic_delete));
			btnType = DELETE;
		} else {
			btn0.setText(getResources().getString(R.string.comment_report));
			btn0.setVisibility(View.GONE);
			btnType = REPORT;
		}

		String nickname = this.getIntent().getExtras().getString("nickname");
		String resouce = getResources()
				.getString(R.string.comment_reply);
		
		// String.format fills a placeholder in the comment_reply resource with the nickname extra,
		// so a "%s" pattern and nickname "Ann" label the button with "Ann".
		btn1.setText(String.format(resouce, nickname));
	}

	/**
	 * Defaults to REPORT; loadView overwrites it in onCreate before any click can reach
	 * ReportOrDelete.
	 */
	int btnType = REPORT;

	/**
	 * Reads the token and the streamId and commentId extras; Bundle.getLong yields 0 for a missing
	 * key. DELETE asks for confirmation first, and only the positive button shows the progress
	 * dialog and posts ton plus commentId. REPORT sends ton, streamId and commentId immediately.
	 */
	public void ReportOrDelete(View v) {
		UserService userService = new UserServiceImpl(CommentActionActivity.this);
		StreamService streamService = new StreamServiceImpl(
				CommentActionActivity.this);

		User user = userService.getCurrentUser();
		// Declared final because the anonymous confirm listener below captures it.
		final String ton = user.getToken();
		Bundle bundle = this.getIntent().getExtras();
		final long streamId = bundle.getLong("streamId");
		final long commentId = bundle.getLong("commentId");

		List<RequestParameter> parameterList = null;

		switch (btnType) {
		case DELETE:
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle("提示")
					.setMessage("确定要删除回复吗?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// indeterminate=true and cancelable=false, so the spinner
									// can't be dismissed by the user and stays up until the
									// handler dismisses it.
									progressDlg = ProgressDialog.show(
											CommentActionActivity.this, null,
											"等待...", true, false);
									List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
									parameterList.add(new RequestParameter(
											"ton", ton));
									parameterList
											.add(new RequestParameter(
													"commentId",
													"" + commentId));
									streamService.deleteComment(parameterList,
											handler);
								}

							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							}).show();

			break;
		case REPORT:
			// MessageService receives the handler at construction, whereas deleteComment receives
			// it per call; both replies land in the same handleMessage.
			MessageService messageService = new MessageService(
					CommentActionActivity.this, handler);
			parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", ton));
			parameterList.add(new RequestParameter(
					"streamId", "" + streamId));
			parameterList.add(new RequestParameter(
					"commentId", "" + commentId));
			messageService.sendReport(parameterList);
			break;
		}
	}

	/**
	 * Hands back result code 3 with the incoming intent, so the caller gets the same extras to
	 * know which comment is being answered.
	 */
	public void Reply(View v) {
		this.setResult(3, this.getIntent());
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * Forwards every extra unchanged to PersionInfoActivity, then closes this sheet as cancelled.
	 */
	public void MainPage(View v) {

		// 启动主页
		Bundle bundle = CommentActionActivity.this.getIntent().getExtras();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(CommentActionActivity.this, PersionInfoActivity.class);
		startActivity(intent);

		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void Cancel(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * Created as a field on the main thread, so it runs on the main looper. msg.obj must be a JSON
	 * string with "status" and "func"; a non-String obj or bad JSON is caught and logged. Whatever
	 * happens, the finally block dismisses any dialog, sets RESULT_CANCELED and finishes, so every
	 * reply ends this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			String ret = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");

				// Only status "ok" gets per-function handling; any other status goes straight to
				// the finally block.
				if ("ok".equals(status)) {
					if ("sendReport".equals(func)) {
						progressDlg.setMessage("完成");
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
					} else if ("deleteComment".equals(func)) {
						progressDlg.setMessage("删除成功");
						// 返回码5表示删除一条评论
						setResult(5);
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
						finish();
						overridePendingTransition(R.anim.push_bottom_out, 0);
					} else if ("sendReport".equals(func)) {
						Toast.makeText(CommentActionActivity.this, "发送举报成功",
								Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_CANCELED);
						finish();
						overridePendingTransition(R.anim.push_bottom_out, 0);
					} else if ("deleteStream".equals(func)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("action", "deleteComment");
						intent.putExtras(bundle);
						setResult(4, intent);
						finish();
						overridePendingTransition(R.anim.push_bottom_out, 0);
					}
				}
			} catch (Exception e) {
				// Logs the raw response so a malformed reply can be inspected.
				Log.e(TAG, "回调失败:" + ret);
			} finally {
				if (progressDlg != null)
					progressDlg.dismiss();
				setResult(Activity.RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the slide-out animation, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// MiStat page timing: started on resume and ended on pause, keyed by TAG.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
