/*
 * Base screen that keeps every created instance in a shared static list, added in onCreate and
 * removed in onDestroy, so finishAll and exit can close them together. A second static map holds
 * named screens for destroyActivity to close. On resume, if the network is up and the static
 * isActive flag is still false, pseudoLogin marks the app active for a user with a positive client
 * id. At most once per 30 minutes, tracked by a timestamp in shared preferences, it sends that
 * user's token and the current time. It also offers toasts, a two-button dialog whose clicks reach
 * rightClick and leftClick for subclasses to override, and a foreground check.
 */
package com.mibelix.ibike;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseActivity extends FragmentActivity {
	
	public static final int WHAT_DID_LOAD_DATA = 0;
	public static final int WHAT_DID_REFRESH = 1;
	public static final int WHAT_DID_MORE = 2;
	public static final int WHAT_DID_LOAD_DATA_CHANGE = 3;
	
	/**
	 * Static, so it is shared by all screens in the process; once set true, no later resume
	 * repeats the pseudo-login.
	 */
	static boolean isActive = false;
	
	private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();
	public static LinkedList<Activity> sAllActivitys = new LinkedList();
	public static int loadingType = 0;
	
	MyDialog myDialog;
	public boolean isAutoLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sAllActivitys.add(this);
	}
	
	
	public Rect getWindowRect() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height is passed before width.
		return new Rect(dm.heightPixels, dm.widthPixels);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
		// isActive stays false when the user has no positive client id, so every later resume with
		// a network tries again.
		if (!isActive && isNetOk) {
			pseudoLogin();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sAllActivitys.remove(this);
	}

	/**
	 * 结束所有的Activity
	 */
	public void finishAll() {
		for (Activity pActivity : sAllActivitys) {
			if (pActivity != null) {
				pActivity.finish();
			}
		}

		// The list is cleared after the loop rather than left to each onDestroy; removing from the
		// already-empty list there later does nothing.
		sAllActivitys.clear();
		destoryMap.clear();
		Utils.releaseWakeLock();
	}
	// 将界面保存在列表里，然后再结束
	public void putActivityToDestroyList(String name, Activity activity) {
		// The first activity registered under a name is kept while it is not finishing; later ones
		// with the same name are ignored until then.
		if (!destoryMap.containsKey(name) || destoryMap.get(name).isFinishing()) {
			destoryMap.put(name, activity);
		}
	}
	// 结束列表里的所有Activity
	public void destroyActivity(String name) {
		Set<String> keys = destoryMap.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Every entry is finished and removed through the iterator, which lets the map shrink
			// while it is being walked.
			destoryMap.get(key).finish();
			iterator.remove();
		}
	}

	public void finishAllExcept() {
	}

	// 退出应用
	public void exit() {
		finishAll();
		System.exit(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event finishes and is consumed; repeated events from a held
		// key go to the else branch and return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}else {
			super.onKeyDown(keyCode, event);
			return false;
		}
	}
	
	@SuppressWarnings("deprecation")
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private void pseudoLogin() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();

		if (user.getClientid() > 0) {
			isActive = true;
			// The last sent time lives in the "last_checkin_time" preferences under "time", with 0
			// when it was never stored, so the first check always sends.
			SharedPreferences sp = getApplicationContext().getSharedPreferences("last_checkin_time", Context.MODE_PRIVATE);
			long lastTime = sp.getLong("time", 0);
			long now = System.currentTimeMillis();
			// 1000 * 60 * 30 is 1,800,000 ms, which is 30 minutes; a resume 10 minutes after the
			// last send skips it.
			if (now - lastTime > 1000 * 60 * 30) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("time", now);
				// The new time is saved before the request is made, so a failed request still
				// waits out the full interval.
				editor.commit();
				
				List<RequestParameter> urlParams = new ArrayList<RequestParameter>();
				urlParams.add(new RequestParameter("ton", user.getToken()));
				urlParams.add(new RequestParameter("timeStamp", now+""));
				userService.pseudoLogin(urlParams, null);
			}
		}
	}
	
	protected void showOssPutProgress(final long progress, final long max) {
		
	}
	
	protected void showMyDialog(String warnText, final int whichMethod) {
		myDialog = new MyDialog(BaseActivity.this, R.style.MyDialog, warnText, "取消", "确定", new MyDialog.DialogClickListener() {
			@Override
			public void onRightBtnClick(Dialog dialog) {
				dialog.dismiss();
				rightClick(whichMethod);
			}

			@Override
			public void onLeftBtnClick(Dialog dialog) {
				dialog.dismiss();
				leftClick(whichMethod);
			}
		});

		// A new dialog is built on every call.
		if (!myDialog.isShowing()) {
			myDialog.show();
		}
	}
	
	protected void rightClick(final int whichMethod) {
		
	}
	
	protected void leftClick(final int whichMethod) {
		
	}
	
	protected void showShortToast(final String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	protected void showLongToast(final String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
