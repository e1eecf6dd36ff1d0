/*
 * Bottom-docked confirmation panel for signing out from settings. Tapping the confirm button sends
 * a logoff request carrying the user's token, unless a ride is running. The handler field receives
 * the server's JSON reply. On a successful logoff it wipes the stored user and cached per-user
 * data, starts Appstart and closes itself. Tapping outside the panel, the back key or the cancel
 * button only close it with the slide-out animation.
 */
package com.mibelix.ibike.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.niceday.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ShareUtils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExitFromSettings extends BaseActivity{

	private LinearLayout layout;
	private final static String TAG = ExitFromSettings.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);

		layout = (LinearLayout) findViewById(R.id.exit_layout2);
		// Clicks on the panel itself are consumed here and only show the hint, so they do not
		// reach onTouchEvent and close the screen.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
		View decorView = getWindow().getDecorView();
		// Clearing the decor padding and docking the window to the bottom at full width and
		// content height makes the activity sit as a sheet along the bottom edge.
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) decorView.getLayoutParams();
		p.gravity = Gravity.BOTTOM;
		p.x = 0;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, p);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached for touches that no view in the window consumed, such as taps outside the panel;
		// each one closes the screen.
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
		return true;
	}

	public void exitbutton1(View view) {
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void exitbutton0(View view) {
		// Signing out is refused while either RidingFragment flag is set, which the toast reports
		// as riding in progress.
		if (!RidingFragment.isAnimationStart && !RidingFragment.isPause) {
			// 提交注销账户
			UserService umanager = new UserServiceImpl(
					getApplicationContext());
			User nowusr = umanager.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", nowusr.getToken()));
			// The request is asynchronous; its reply arrives as a JSON string in msg.obj of the
			// handler below.
			umanager.Logoff(parameterList, handler);
			Log.i("logoff", "time stamp:" + nowusr.getLoginTime());
		} else {
			Toast.makeText(this, "正在骑行中,不能退出账号", Toast.LENGTH_SHORT).show();
		}
	}

	// 处理注销请求的返回结果
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a reply with status "ok" and func "logOff" has an effect, and any other status
			// or func is ignored without feedback. A non-string obj, malformed JSON or a missing
			// key lands in the catch and shows a failure toast.
			String ret = (String) msg.obj;
			JSONObject json;
			try {
				json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");

				if ("ok".equals(status)) {
					if ("logOff".equals(func)) {

						UserManager umanager = new UserManager(
								getApplicationContext());
						// The local user is cleared first. After Appstart is started, the saved
						// address choice, the two cached medal pages, the saved level (set to -1)
						// and the medal-check preferences are reset before this screen finishes.
						umanager.clearUser();
						finishAll();
						// 跳转到启动界面
						Intent intent = new Intent(ExitFromSettings.this,
								Appstart.class);
						startActivity(intent);
						// 删除掉数据停留的经纬度信息
						ShareUtils
								.removeFirstAddressChoice(getApplicationContext());
						HttpCache.clearMealsUrlCache("myMedals");
						HttpCache.clearMealsUrlCache("levelHistory");
						ShareUtils.saveLevel(getApplicationContext(), -1);
						SharedPreferences preference = getApplicationContext()
								.getSharedPreferences("check_allmedals",
										Context.MODE_PRIVATE);
						preference.edit().clear().apply();
						finish();
						overridePendingTransition(R.anim.push_bottom_out, 0);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "logoff reply not handled", e);
				Toast.makeText(ExitFromSettings.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes with the slide-out animation, and the event is still passed to the
			// superclass afterwards.
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics page timing is paired: it starts here and ends in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
