/*
 * Shows a bottom-anchored action sheet for one comment, configured from the launching intent's
 * extras and the current user. Delete is offered only to the comment author or the host, and pin
 * or unpin only to the host. Delete and pin actions confirm in an AlertDialog, show progressDlg,
 * and send the request through SegmentServiceImpl with handler as the callback; handler closes the
 * sheet on any reply. Reply, profile, cancel, back and outside touches close the sheet directly,
 * and Reply returns result code 3.
 */
package com.mibelix.ibike.module.segment.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SegmentCommentAction extends BaseActivity{

	private static final String TAG = SegmentCommentAction.class.getSimpleName();
	User user;
	final int DELETE = 0;
	final int REPORT = 1;
	ProgressDialog progressDlg = null;
	long commentId;
	/**
	 * Read from the extras only when the viewer is the host; otherwise it stays 0.
	 */
	int topLevel;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The decor view's window params are rewritten to full width, content height and bottom
		// gravity with no padding, which pins the sheet to the bottom edge.
		View decorView = getWindow().getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();

		lp.gravity = Gravity.BOTTOM;
		lp.x = 0; // new position
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, lp);
	}

	int btnType = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		Button btn0 = (Button) findViewById(R.id.Btn0);
		Button btn1 = (Button) findViewById(R.id.Btn1);
		Button btntop = (Button) findViewById(R.id.Btntop);
		LinearLayout llbtntop = (LinearLayout) findViewById(R.id.llBtntop);
		UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
		user = userService.getCurrentUser();
		// A current user must exist here, because its account id and token are read directly.
		long myAccountId = user.getAccountid();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		commentId = bundle.getLong("commentId");
		long commentAccountId = bundle.getLong("friendId");
		long hostAccountId = bundle.getLong("hostAccountId");
		// Delete stays hidden unless the viewer wrote the comment or hosts it; for example, viewer
		// 7, author 9 and host 7 keeps it visible.
		if (myAccountId != commentAccountId && myAccountId != hostAccountId) {
			btn0.setVisibility(View.GONE);
		} else {
			btn0.setText(getResources().getString(R.string.topic_delete));
			btnType = DELETE;
		}
		if(myAccountId == hostAccountId){
			topLevel = bundle.getInt("topLevel");
			// Any positive topLevel counts as pinned, so the button offers unpinning.
			if(topLevel > 0){
				btntop.setText("取消置顶");
			}else{
				btntop.setText("置顶评论");
			}
			llbtntop.setVisibility(View.VISIBLE);
		} else {
			llbtntop.setVisibility(View.GONE);
		}
		String nickname = bundle.getString("nickname");
		btn1.setText(String.format(getResources().getString(R.string.comment_reply), nickname));

		// The 3 is passed as the dialog theme id; the message set here is replaced before each
		// show.
		progressDlg = new ProgressDialog(this, 3);
		progressDlg.setMessage("发送中..."); // 设置内容
	}

	public void addOrRemoveTop(View v) {
		// topLevel 0 means not pinned, so confirming sends the pin request; any other value sends
		// the unpin request.
		final boolean isTop = (topLevel == 0) ? true : false;
		String msg = isTop ? "确定要置顶评论吗?" : "确定要取消置顶吗?";
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(msg).setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
				String alertMsg = "正在设置中...";
				progressDlg.setMessage(alertMsg);
				progressDlg.show();
				SegmentService segmentService = new SegmentServiceImpl(this);
				List<RequestParameter> postEntry = new ArrayList<RequestParameter>();
				// Both requests carry the user's token as "ton" and the comment id as a decimal
				// string.
				postEntry.add(new RequestParameter("ton", user.getToken()));
				postEntry.add(new RequestParameter("commentId", commentId + ""));
				if(isTop){
					//置顶
					segmentService.setSegmentCommentTop(postEntry, handler);
				}else{
					//取消置顶
					segmentService.removeSegmentCommentTop(postEntry, handler);
				}
		}).setNegativeButton("取消", (dialog, which) -> {
				dialog.dismiss();
		}).show();
	}

	public void ReportOrDelete(View v) {
		String ton = user.getToken();
		// Only the delete case has a dialog; for any other btnType a click does nothing.
		if (btnType == DELETE) {
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("确定要删除评论吗?").setCancelable(false)
			.setPositiveButton("确定", (dialog, which) -> {
				String msg = "正在删除中...";
				progressDlg.setMessage(msg);
				progressDlg.show();
				SegmentService segmentService = new SegmentServiceImpl(this);
				List<RequestParameter> postEntry = new ArrayList<RequestParameter>();
				postEntry.add(new RequestParameter("ton", ton));
				postEntry.add(new RequestParameter("commentId", commentId + ""));
				segmentService.deleteSegmentComment(postEntry, handler);
			}).setNegativeButton("取消", (dialog, which) -> {
					dialog.dismiss();
			}).show();
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Each service reply is a JSON string whose status and func fields say which request
			// finished; a reply that fails to parse is only logged.
			String resultStr = (String) msg.obj;
			try {
				JSONObject message = new JSONObject(resultStr);
				String status = message.getString("status");
				String func = message.getString("func");
				// A status other than "ok", or an unknown func value, falls straight through to
				// the finally block.
				if ("ok".equals(status)) {
					if ("sendReport".equals(func)) {
						progressDlg.setMessage("完成");
						Thread.sleep(500);
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
					} else if ("deleteSegmentComment".equals(func) || "setSegmentCommentTop".equals(func) || "removeSegmentCommentTop".equals(func)) {
						progressDlg.setMessage("删除成功");
						Thread.sleep(500);
						setResult(5);
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
						finish();
						overridePendingTransition(R.anim.push_bottom_out, 0);
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "回调失败:" + resultStr);
			} finally {
				// Runs for every message, so whatever the reply, the progress dialog closes and
				// the sheet finishes with the push_bottom_out transition.
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
				super.handleMessage(msg);
			}
		}
	};

	public void Reply(View v) {
		// Returns result code 3 with the launching intent, so the caller gets back the same
		// extras, such as nickname and commentId.
		setResult(3, getIntent());
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void MainPage(View v) {
		Bundle bundle = getIntent().getExtras();
		Intent intent = new Intent();
		// Passes every launching extra on to the profile screen, then closes the sheet with
		// RESULT_CANCELED.
		intent.putExtras(bundle);
		intent.setClass(this, PersonInfoTwoActivity.class);
		startActivity(intent);

		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void Cancel(View v) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sheet with the slide-out animation, and the key event still goes on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, that is, one no child view consumed, closes the
		// sheet and is reported as handled.
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_action_dialog;
	}
}
