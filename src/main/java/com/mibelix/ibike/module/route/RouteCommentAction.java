/*
 * Shows a bottom-anchored action sheet for one route comment and ends with a result code for the
 * screen that opened it. Delete is offered only when the signed-in account id equals the friendId
 * extra. Reply returns result 3 with the starting intent, and the main-page action opens a profile
 * screen with all extras forwarded. Cancel, Back and stray touches close the sheet. Delete asks
 * for confirmation, shows a progress dialog and sends the token and comment id through
 * RecommendRouteService. The reply comes back on handler, which closes the sheet with result 5
 * when the deletion succeeds.
 */
package com.mibelix.ibike.module.route;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RouteCommentAction extends BaseActivity {

	private static final String TAG = "RouteCommentAction";

	/**
	 * btnType starts at 0, which is equal to DELETE.
	 */
	final int DELETE = 0;
	final int REPORT = 1;

	ProgressDialog progressDlg = null;

	int btnType = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.comment_action_dialog;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// updateViewLayout needs a view already attached to the window manager, hence this hook.
		// The decor is made full width, content height and bottom-aligned, so the activity sits as
		// a sheet along the bottom edge.
		View decorView = this.getWindow().getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		LayoutParams lp = (LayoutParams) decorView.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, lp);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Button b0 = (Button) this.findViewById(R.id.Btn0);
		final Button b1 = (Button) this.findViewById(R.id.Btn1);

		long ownAccountid = new UserServiceImpl(getApplicationContext()).getCurrentUser().getAccountid();
		// getLong gives 0 when the extra is absent, so the comparison then only matches an account
		// id of 0.
		long friendId = getIntent().getExtras().getLong("friendId");

		// 好友id
		if (ownAccountid == friendId) {
			b0.setText(this.getResources().getString(R.string.topic_delete));
			btnType = DELETE;
		} else {
			b0.setVisibility(View.GONE);
		}

		String name = getIntent().getExtras().getString("nickname");
		// The nickname is placed into the comment_reply format string; a missing name prints as
		// "null".
		b1.setText(String.format(this.getResources().getString(R.string.comment_reply), name));

		progressDlg = new ProgressDialog(this, 3);
		progressDlg.setMessage("发送中...");

	}

	// 删除回复
	public void ReportOrDelete(View view) {
		// token and commentId are read before the dialog opens and are captured by the confirm
		// lambda.
		String token = new UserServiceImpl(this).getCurrentUser().getToken();

		long commentId = getIntent().getExtras().getLong("commentId");

		// Only the DELETE case acts; any other btnType leaves the button without effect.
		if (btnType == DELETE) {
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("确定要删除回复吗?").setCancelable(false)
					.setPositiveButton("确定", (dialog, which) -> {
						progressDlg.setMessage("正在删除中...");
						progressDlg.show();

						RecommendRouteService service = new RecommendRouteService(RouteCommentAction.this, handler);
						List<RequestParameter> requestParameters = new ArrayList<>();
						requestParameters.add(new RequestParameter("ton", token));
						requestParameters.add(new RequestParameter("commentId", String.valueOf(commentId)));
						service.deleteRouteComment(requestParameters);
					}).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();

		}
	}

	// 回复
	public void Reply(View view) {
		Intent intent = this.getIntent();
		// Result 3 hands the starting intent, with all of its extras, back to the caller.
		this.setResult(3, intent);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	// 回到指定用户主页
	public void MainPage(View view) {
		Bundle bundleData = getIntent().getExtras();

		Intent intent = new Intent();
		// Every extra is forwarded to the profile screen; the caller then sees a cancel.
		intent.putExtras(bundleData);
		intent.setClass(this, PersonInfoTwoActivity.class);
		startActivity(intent);
		this.setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	// 取消
	public void Cancel(View view) {
		this.setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created on the activity's thread and bound to its looper; it reads status and func from each
	 * service reply.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(str);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {
					if ("sendReport".equals(func)) {
						RouteCommentAction.this.progressDlg.setMessage("完成");
						Thread.sleep(500);
						if (RouteCommentAction.this.progressDlg != null) {
							RouteCommentAction.this.progressDlg.dismiss();
						}
					} else if ("deleteRouteComment".equals(func)) {
						RouteCommentAction.this.progressDlg.setMessage("删除成功");
						Thread.sleep(500);
						// Result 5 tells the caller that the comment was deleted.
						setResult(5);
						if (RouteCommentAction.this.progressDlg != null) {
							RouteCommentAction.this.progressDlg.dismiss();
						}
						finish();
						overridePendingTransition(0, R.anim.push_bottom_out);
					}
				}
			} catch (Exception e) {
				// Non-JSON text, a null reply or missing keys all end up here and are only logged.
				LogUtil.e(TAG, "回调失败:" + str);
			} finally {
				// This runs after every response, including unparsable ones, so the progress
				// dialog is always dismissed and the sheet always closes. A deletion has already
				// finished with result 5, which is kept.
				if (RouteCommentAction.this.progressDlg != null) {
					RouteCommentAction.this.progressDlg.dismiss();
				}
				if (!isFinishing()) {
					RouteCommentAction.this.setResult(RESULT_CANCELED);
				}
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 屏幕触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}

}
