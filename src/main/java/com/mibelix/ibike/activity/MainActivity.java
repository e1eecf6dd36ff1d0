/*
 * Hosts the app's main screen: five tab fragments in a pager that cannot be swiped, kept in step
 * with a bottom radio group, plus a set of background server checks. onResume starts the checks.
 * Each one reads a timestamp from its own SharedPreferences file, decides whether enough time has
 * passed, and sends a request through UserService with the current user's token, passing
 * mainHandler. mainHandler parses each JSON reply, picks a branch by its "func" field and writes
 * the result to preferences, the local team database, HttpCache or push-topic subscriptions. On
 * Android M and later, storage permission is requested first, and camera permission only after
 * storage is granted. The back key exits only on a second press within two seconds, unless a ride
 * is running.
 */
package com.mibelix.ibike.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.UpdateManager;
import com.mibelix.ibike.activity.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.activity.ride.RideActivity;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.EventFragment;
import com.mibelix.ibike.fragments.RankFragment;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.fragments.SettingFragment;
import com.mibelix.ibike.fragments.TeamFragment;
import com.mibelix.ibike.fragments.adapter.MyViewPagerAdapter;
import com.mibelix.ibike.honorlevel.GrantActivity;
import com.mibelix.ibike.niceday.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.CustomAlertDialog;
import com.mibelix.ibike.view.NoScrollViewPager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HandlerLeak lint warning is silenced for mainHandler, an anonymous inner Handler that keeps
 * an implicit reference to this activity while its messages are queued.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		EventFragment.onCreateEventOrNot {
	/**
	 * Used as the log tag, and also as the page name and event category passed to MiStatInterface.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	private RadioGroup radioGroup;
	private RadioButton ridingRb, rankRb, teamRb, eventRb, settingRb;
	private NoScrollViewPager viewPager;
	private MyViewPagerAdapter mAdapter;
	/**
	 * The list order sets the page indexes 0 to 4 (riding, rank, team, event, setting). Both
	 * onCheckedChanged and onPageSelected hard-code these indexes, so a reorder must update both
	 * switches.
	 */
	private ArrayList<Fragment> fraList = new ArrayList<Fragment>();
	public final int EVENT_REQUEST_CODE = 1002;
	private RelativeLayout titlebar;
	private TextView titlebar_text;
	private ImageButton activity_leftbutton, activity_rightbutton;
	private User user;
	private UserService userService;
	private ArrayList<Team> myTeams;
	/**
	 * Public and static so code outside this instance can force the next checkTeam call to query
	 * the server even inside the 30-minute window; checkTeam clears it after use.
	 */
	public static boolean isNeedCheckTeam = false;
	/**
	 * When true, checkVersion skips its daily limit and a "no update" reply shows a dialog;
	 * mainHandler resets it to false after handling either kind of version reply.
	 */
	private boolean showCheckVersionMessage = false;

	/**
	 * Request codes that onRequestPermissionsResult uses to tell the storage result from the
	 * camera result.
	 */
	private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
	private final int CAMERA_REQUEST_CODE = 101;

	@Override
	protected void onCreate(Bundle arg0) {
		// initView must run before initFrament, because initFrament sets the adapter on the
		// viewPager that initView looks up.
		super.onCreate(arg0);
		setContentView(R.layout.main_acitivity);
		Log.e(TAG, "mainActivity==============================oncreate");
		initView();
		initFrament();
		userService = new UserServiceImpl(IBikeApp.getInstance());
		if (user == null)
			user = userService.getCurrentUser();
		// The push alias is set at most once per process through the IBikeApp flags. If setAlias
		// throws, the flag stays false, so the next onCreate tries again.
		if (IBikeApp.isMiPushInitOK && !IBikeApp.isMiPushAliasSet) {
			try {
				// Concatenating with "" turns the numeric client id into the String alias that
				// setAlias expects.
				MiPushClient.setAlias(getApplicationContext(), "" + user.getClientid(), null);
				IBikeApp.isMiPushAliasSet = true;
			} catch (Exception e) {
				Log.e("", "setAlias error" + e.getMessage());
				IBikeApp.isMiPushAliasSet = false;
			}
		}
		// Runtime permissions only exist from API 23, which is why both permission helpers are
		// marked @TargetApi(23) and are only reached behind this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			toCheckPermission();
		}
	}


	/**
	 * Only storage is requested here. If storage is already granted, no result callback runs, so
	 * the camera request that is chained in onRequestPermissionsResult is not reached from this
	 * path.
	 */
	@TargetApi(23)
	private void toCheckPermission() {
		int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
			return;
		}
	}


	/**
	 * Requests the camera permission only when it is not yet held; the answer arrives in
	 * onRequestPermissionsResult under CAMERA_REQUEST_CODE.
	 */
	@TargetApi(23)
	private void toCheckCAMERAPermission() {
		int hasCameraContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
		if (hasCameraContactsPermission != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
		}
	}


	/**
	 * Each branch checks grantResults.length first, because the platform can return an empty array
	 * when the request is cancelled. A denial shows a dialog whose button opens the system
	 * settings screen.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(MainActivity.this, "示例应用 手机存储权限已允许！", Toast.LENGTH_LONG).show();
					// Chaining here means the camera prompt follows only a storage grant.
					toCheckCAMERAPermission();
				} else {
					new CustomAlertDialog(this).builder().
							setTitle("运行权限被禁止").
							setMsg("请在应用管理中打开【示例应用】的运行权限，以保证【示例应用】能够正常运行。").
							setNegativeButton("去设置", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// This action opens the system's general list of installed
									// apps, not this app's own detail page.
									Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
									startActivity(intent);
								}
							}).show();
				}
				break;

			case CAMERA_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(MainActivity.this, "示例应用 手机相机权限已允许！", Toast.LENGTH_LONG).show();
					toCheckCAMERAPermission();
				} else {
					new CustomAlertDialog(this).builder().
							setTitle("相机权限被禁止").
							setMsg("请在应用管理中打开【示例应用】的相机权限，以保证【示例应用】能够正常运行。").
							setNegativeButton("去设置", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
									startActivity(intent);
								}
							}).show();
				}
				break;
			default:
				// Request codes not handled here are passed up so BaseActivity or fragments can
				// still get their results.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}


	/**
	 * Builds the five tab fragments in the fixed page order and attaches them to the pager through
	 * MyViewPagerAdapter.
	 */
	private void initFrament() {
		RidingFragment ridingFra = new RidingFragment();
		RankFragment rankFra = new RankFragment();
		TeamFragment teamFra = new TeamFragment();
		EventFragment eventFra = new EventFragment();
		SettingFragment settingFra = new SettingFragment();
		fraList.add(ridingFra);
		fraList.add(rankFra);
		fraList.add(teamFra);
		fraList.add(eventFra);
		fraList.add(settingFra);
		FragmentManager fm = getSupportFragmentManager();
		mAdapter = new MyViewPagerAdapter(fm, fraList);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		// With a limit of 5 for 5 pages, every fragment stays alive off screen, so switching tabs
		// does not rebuild the fragments or reload their data.
		viewPager.setOffscreenPageLimit(5);
	}

	private void initView() {

		viewPager = (NoScrollViewPager) findViewById(R.id.main_activity_viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.main_activity_rg);
		radioGroup.setOnCheckedChangeListener(this);
		ridingRb = (RadioButton) findViewById(R.id.main_activity_rb_riding);
		rankRb = (RadioButton) findViewById(R.id.main_activity_rb_rank);
		teamRb = (RadioButton) findViewById(R.id.main_activity_rb_biketeam);
		eventRb = (RadioButton) findViewById(R.id.main_activity_rb_event);
		settingRb = (RadioButton) findViewById(R.id.main_activity_rb_setting);
		titlebar_text = (TextView) findViewById(R.id.main_activity_titlebar_text);
		titlebar = (RelativeLayout) findViewById(R.id.main_activity_titlebar);
		activity_rightbutton = (ImageButton) findViewById(R.id.main_activity_rightbutton);
		activity_leftbutton = (ImageButton) findViewById(R.id.main_activity_leftbutton);
		// The left title-bar button is the only click handler set here; it opens MessageActivity.
		activity_leftbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MessageActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Resets the shared title bar and then applies per-tab settings. For example, choosing the
	 * rank tab moves to page 1 without animation, sets the rank title and shows the right button
	 * with the share icon. Calling setChecked(true) on the chosen button does not loop back into
	 * this method, because that button is already checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		setAllRbCheckFalse();
		titlebar.setVisibility(View.GONE);
		titlebar.setBackgroundColor(getResources().getColor(R.color.main_activity_title_bar_top));
		activity_rightbutton.setVisibility(View.GONE);
		activity_leftbutton.setVisibility(View.GONE);
		// Any tab other than the team tab closes TeamFragment's static popup, so it cannot stay
		// open over another page.
		if (checkId != R.id.main_activity_rb_biketeam) {
			if (TeamFragment.popupWindow != null)
				TeamFragment.popupWindow.dismiss();
		}
		switch (checkId) {
		case R.id.main_activity_rb_riding:
			// Passing false to setCurrentItem jumps to the page without the scroll animation.
			viewPager.setCurrentItem(0, false);
			ridingRb.setChecked(true);
			break;
		case R.id.main_activity_rb_rank:
			viewPager.setCurrentItem(1, false);
			rankRb.setChecked(true);
			titlebar_text.setText("排行榜");
			activity_rightbutton.setVisibility(View.VISIBLE);
			activity_rightbutton.setBackgroundResource(R.drawable.title_bar_share);
			break;
		case R.id.main_activity_rb_biketeam:
			viewPager.setCurrentItem(2, false);
			teamRb.setChecked(true);
			titlebar_text.setText("车队");
			activity_rightbutton.setVisibility(View.VISIBLE);
			activity_rightbutton.setBackgroundResource(R.drawable.selector_team_search);
			break;
		case R.id.main_activity_rb_event:
			viewPager.setCurrentItem(3, false);
			eventRb.setChecked(true);
			titlebar_text.setText("活动");
			break;
		case R.id.main_activity_rb_setting:
			viewPager.setCurrentItem(4, false);
			settingRb.setChecked(true);
			titlebar_text.setText("更多");
			break;
		}
	}

	/**
	 * Unchecks all five buttons so that exactly one is checked again by the switch in
	 * onCheckedChanged.
	 */
	private void setAllRbCheckFalse() {
		ridingRb.setChecked(false);
		rankRb.setChecked(false);
		teamRb.setChecked(false);
		eventRb.setChecked(false);
		settingRb.setChecked(false);
	}

	/**
	 * Required by the EventFragment.onCreateEventOrNot interface; the body is empty.
	 */
	@Override
	public void setCreateEvent(List<Team> teams) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Maps a selected page index back to its radio button and records a tap count with
	 * MiStatInterface. This keeps the tabs in step when the page changes without a tab tap.
	 */
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			ridingRb.setChecked(true);
			MiStatInterface.recordCountEvent(TAG, "btnRidingRadioButton");
			break;
		case 1:
			rankRb.setChecked(true);
			MiStatInterface.recordCountEvent(TAG, "btnRankRadioButton");
			break;
		case 2:
			teamRb.setChecked(true);
			MiStatInterface.recordCountEvent(TAG, "btnTeamRadioButton");
			break;
		case 3:
			eventRb.setChecked(true);
			MiStatInterface.recordCountEvent(TAG, "btnEventRadioButton");
			break;
		case 4:
			settingRb.setChecked(true);
			MiStatInterface.recordCountEvent(TAG, "btnSettingtRadioButton");
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Scans the topics the push client reports as subscribed and returns true on the first exact,
	 * case-sensitive match.
	 */
	public static boolean findSubcribedTopic(Context context, String thisTopic) {
		List<String> oldTopics = MiPushClient.getAllTopic(context);
		for (String topic : oldTopics) {
			if (topic.equals(thisTopic))
				return true;
		}
		return false;
	}

	/**
	 * The limit is 1800000 ms, which is 30 minutes. The timestamp is saved with the synchronous
	 * commit before the request goes out, so a failed request still waits out the full window
	 * unless isNeedCheckTeam is set.
	 */
	private void checkTeam(Handler handler) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("check_team", Activity.MODE_PRIVATE);

		long lastCheckTeamTime = pref.getLong("time", 0);
		long now = System.currentTimeMillis();
		if (now - lastCheckTeamTime > 1800000L || isNeedCheckTeam) {
			Log.i(TAG, "check team.....");
			Editor editor = pref.edit();
			editor.putLong("time", now);
			editor.commit();
			isNeedCheckTeam = false;
			getMyteams();
		}
	}

	/**
	 * 请求我的车队
	 */
	private void getMyteams() {
		// Reloads the current user so the freshest stored token is sent; the reply reaches
		// mainHandler with func "getMyTeams".
		user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.getMyTeams(parameterList, mainHandler);
	}

	/**
	 * Makes the local team table and push subscriptions match the server list. A null list does
	 * nothing, while an empty list removes every stored team. For example, with stored teams {1,
	 * 2} and current teams {2, 3}, team 2 is updated, team 3 is added and subscribed, and team 1
	 * is deleted and unsubscribed.
	 */
	private void checkAndUpdateTeamDBAndPushTopic(List<Team> currentTeams) {
		if (currentTeams != null) {
			UserManager um = new UserManager(this);
			List<Team> oldMyTeams = um.getMyteams();

			// 当前车队写入数据库，未订阅的加入推送
			for (Team team : currentTeams) {
				um.addOrUpdateMyteam(team);
				if (!findSubcribedTopic(getApplicationContext(), team.getTeamCode())) {
					MiPushClient.subscribe(getApplicationContext(), team.getTeamCode(), null);
				}
			}

			// 旧的在当前车队中没有就删除，并取消推送
			for (Team team : oldMyTeams) {
				// A stored team counts as still current only if a team with the same id is in the
				// new list; the team code does not matter here.
				if (!findTeam(currentTeams, team)) {
					um.deleteTeam(team.getTeamId());
					MiPushClient.unsubscribe(getApplicationContext(), team.getTeamCode(), null);
				}
			}
		}
	}

	/**
	 * Linear search by team id only; other team fields are ignored.
	 */
	private static boolean findTeam(List<Team> teams, Team thisTeam) {
		for (Team team : teams) {
			if (team.getTeamId() == thisTeam.getTeamId())
				return true;
		}
		return false;
	}

	/**
	 * Time of the last back press that started the exit window. Its start value of 0 puts the
	 * first press outside the window.
	 */
	private long keyBackTime = 0;

	/**
	 * Example: a press at t=10000 ms stores 10000 and shows "press again to exit"; a second press
	 * at t=11500 is before 12000, so all activities are finished. While a ride animation or
	 * recording is active, both presses send the user to the home screen instead, so the ride
	 * keeps running. A repeat count above 0 means the key is held down, and that is ignored. The
	 * method returns false in every case, including when it passes other keys to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (System.currentTimeMillis() < keyBackTime + 2000) {
				if(RidingFragment.isAnimationStart ||  RecordService.isRecording) {
					Toast.makeText(this, "示例应用已在后台运行！",Toast.LENGTH_LONG).show();
					// This home-category intent brings the launcher to the front without finishing
					// this activity.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					return false;
				}
				super.finishAll();
			} else {
				keyBackTime = System.currentTimeMillis();
				if (RidingFragment.isAnimationStart || RecordService.isRecording) {
					Toast.makeText(this, "示例应用已在后台运行！", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				} else
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Checks for an update when more than 86400000 ms (24 hours) have passed, when
	 * showCheckVersionMessage is set, or when the stored version differs from the running one, as
	 * after an app upgrade. On the first run the stored time defaults to 0, so a check always
	 * happens.
	 */
	public void checkVersion(Handler handler) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("check_version", Activity.MODE_PRIVATE);
		long lastCheckVersionTime = pref.getLong("time", 0);
		String lastVersion = pref.getString("version", "");
		String currentVersion = Constants.getVERSION();
		boolean versionChanged = !lastVersion.equals(currentVersion) ? true : false;
		long now = System.currentTimeMillis();
		if (now - lastCheckVersionTime > 86400000L || showCheckVersionMessage || versionChanged) {
			Log.i(TAG, "check version.....");
			Editor editor = pref.edit();
			// The time and version are saved before the request is sent, so a failed request is
			// not retried until one of the three conditions holds again.
			editor.putLong("time", now);
			editor.putString("version", currentVersion);
			editor.apply();
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			parameterList.add(new RequestParameter("v", "" + Constants.getVERSION()));
			userService.checkUpdate(parameterList, handler);
		}
	}

	/**
	 * The isToGetFromNet flag defaults to true, and only mainHandler sets it to false, after it
	 * stores a newer TTS version. Until that happens, this check runs on every onResume, not once
	 * a day.
	 */
	public void checkTTS(Handler handler) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("check_tts", Activity.MODE_PRIVATE);
		long lastCheckVersionTime = pref.getLong("time", 0);
		boolean isToGetFromNet = pref.getBoolean("isToGetFromNet", true);

		long now = System.currentTimeMillis();
		if (now - lastCheckVersionTime > 86400000L || isToGetFromNet) {
			Log.i(TAG, "check tts json.....");
			Editor editor = pref.edit();
			editor.putLong("time", now);
			editor.apply();
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			userService.checkTTS(parameterList, handler);
		}
	}

	// 刷新用户的奖章
	private void checkMyMedals() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("check_mymedals", Activity.MODE_PRIVATE);
		long lastCheckTime = pref.getLong("time", 0);
		long now = System.currentTimeMillis();
		Log.i(TAG, "check medals json.....");
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkMyMedals(parameterList, mainHandler);
	}

	// 刷新奖章列表
	private void checkAllMedals() {
		Log.i(TAG, "check allmedals json.....");
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkMedals(parameterList, mainHandler);
	}

	// 刷新等级
	private void checkLevel() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("check_level", Activity.MODE_PRIVATE);
		long lastCheckTime = pref.getLong("time", 0);
		long now = System.currentTimeMillis();
		Log.i(TAG, "check level json.....");
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		userService.checkLevel(parameterList, mainHandler);
	}

	/**
	 * Made with the no-argument constructor during field setup on the main thread, so it runs on
	 * the main looper and can safely touch views and start activities. It handles only messages
	 * whose obj is a String. The "dialog_success" and "dialog_failed" markers are ignored, replies
	 * whose status is not "ok" are dropped, and any JSON error is logged and swallowed, so one bad
	 * reply does not affect the others.
	 */
	Handler mainHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				@SuppressWarnings("unused")
				long startTime = System.currentTimeMillis();
				String ret = (String) msg.obj;
				if (!ret.equals("dialog_success") && !ret.equals("dialog_failed")) {
					try {
						JSONObject json = new JSONObject(ret);
						String status = json.getString("status");
						String func = json.getString("func");
						if ("ok".equals(status)) {
							if ("checkVersion".equals(func)) {
								int update_code = json.getInt("ret");
								// 1：无更新
								if (update_code == 1) {
									// A "no update" dialog appears only when the check was asked
									// for on purpose; automatic checks stay silent.
									if (showCheckVersionMessage) {
										Builder builder = new Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
										builder.setIcon(R.drawable.ic_dialog_alert)
												.setTitle("当前版本:"
														+ Constants.getVERSION());
										builder.setMessage("已经是最新版本了");
										builder.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										Dialog d = builder.create();
										d.setCancelable(true);
										d.setCanceledOnTouchOutside(true);
										d.show();
										showCheckVersionMessage = false;
									}
								} else {
									// Any other update code goes to UpdateManager together with
									// the download address, the new version and the feature text.
									// The optional fields fall back to empty strings.
									showCheckVersionMessage = false;
									String update_url = json.getString("url");
									String newVersion = "";
									if (json.has("currentVersion")) {
										newVersion = json.getString("currentVersion");
									}
									String feature = "";
									if (json.has("feature")) {
										feature = json.getString("feature");
									}
									// An empty address from the server is replaced by a fixed
									// default download address.
									if ("".equals(update_url)) {
										update_url = "https://download.example/dl/app.apk";
									}
									UpdateManager updateManager = new UpdateManager(
											MainActivity.this, update_url,
											update_code,newVersion,feature);
									updateManager.checkUpdate(mainHandler);
								}
							} else if ("checkLoadingPage".equals(func)) {
								String loadingPageURL = json.getString("pageURL");
								String linkURL = json.getString("linkURL");

								Editor editor = getApplicationContext().getSharedPreferences("loading_page", Activity.MODE_PRIVATE)
										.edit();
								// Saved into the same loading_page file whose "time" key limits
								// checkLoadingPage.
								editor.putString("loadingPageURL", loadingPageURL);
								editor.putString("linkURL", linkURL);
								editor.apply();
							} else if ("updateAccessToken".equals(func)) {
								long currentTime = System.currentTimeMillis();
								JSONObject tokenObj = json.getJSONObject("token");
								String token = tokenObj.getString("token");
								String refreshToken = tokenObj.getString("refreshToken");
								long expireTime = tokenObj.getLong("expireTime");
								long clientid = tokenObj.getLong("clientId");
								// The server gives the lifetime in seconds, and this turns it into
								// an absolute time in milliseconds. For example, 7200 becomes now
								// + 7200000 ms. It is stored on the user as a String.
								expireTime = expireTime * 1000L
										+ currentTime;
								UserManager userManager = new UserManager(
										getApplicationContext());
								User user = userManager.getCurrentUser();
								user.setToken(token);
								user.setRefreshToken(refreshToken);
								user.setExpireTime("" + expireTime);
								Log.i("getToken", "token updated"
										+ " clientid:" + clientid);
								userManager.updateToken(user);
							} else if ("getMyTeams".equals(func)) {
								JSONArray teamArray = json.getJSONArray("teams");
								int len = teamArray.length();
								// The myTeams field is reused and cleared, so it only holds the
								// latest reply.
								if (myTeams != null)
									myTeams.clear();
								else
									myTeams = new ArrayList<Team>();
								for (int i = 0; i < len; i++) {
									Team team = Team.parseJSON(teamArray
											.getJSONObject(i));
									// Only roles 0 and 1 are kept. A team where the user has any
									// other role is dropped before the sync, so it is deleted
									// locally and unsubscribed.
									if (team.getTeamMemberRole() == 0
											|| team.getTeamMemberRole() == 1)
										myTeams.add(team);
								}
								checkAndUpdateTeamDBAndPushTopic(myTeams);
							} else if ("checkTTSJson".equals(func)) {
								JSONObject ttsObj = json.getJSONObject("tts");
								int version = ttsObj.getInt("version");
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("check_tts",
												Activity.MODE_PRIVATE);
								int lastVersion = pref.getInt("version", -1);

								// The stored version defaults to -1, so the first reply with
								// version 0 or higher is saved. Clearing isToGetFromNet moves
								// checkTTS back to its daily schedule. A reply that is not newer
								// changes nothing.
								if (lastVersion < version) {
									Editor editor = pref.edit();
									editor.putInt("version", version);
									editor.putBoolean("isToGetFromNet", false);
									editor.apply();
									HttpCache.saveTTSUrlCache(ret);
								}
							} else if ("getMyMedals".equals(func)) {
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences(
												"check_mymedals",
												Activity.MODE_PRIVATE);
								Editor editor = pref.edit();
								editor.putLong("time",System.currentTimeMillis()).apply();
								Ylog.i(TAG, "Mymedals json=" + ret);

								// The previous cached reply must be read before the new one is
								// saved. compareMedal compares old and new, and a non-null Honor
								// means a medal change worth recording for the grant screen.
								String currentMedal = HttpCache.getMedalsUrlCache("myMedals");
								Ylog.i(TAG, "current Mymedals json = " + currentMedal);
								// 对比奖章改变
								Honor honor = MedalUtils.compareMedal(currentMedal, ret);
								
								if (honor != null) {
									ShareUtils.saveGrantInfo(MainActivity.this,
											honor.getMedalType(),
											honor.getMedalIcon());
								}
								
								// Replacing the cache makes this reply the baseline for the next
								// comparison.
								HttpCache.saveMedalsUrlCache(ret,"myMedals");
								
								
							} else if ("getMedals".equals(func)) {
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences(
												"check_allmedals",
												Activity.MODE_PRIVATE);
								pref.edit().putLong("time", System.currentTimeMillis())
										.apply();
								Ylog.d(TAG, "Allmedals json=" + ret);

								HttpCache.saveMedalsUrlCache(ret,"allMedals");
							} else if ("getLevels".equals(func)) {
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("check_level",
												Activity.MODE_PRIVATE);
								pref.edit().putLong("time", System.currentTimeMillis())
										.apply();
								Ylog.d(TAG, "level json=" + ret);

								HttpCache.saveMedalsUrlCache(ret,"level");
							}else if ("requestNewLevel".equals(func)) {
								// Opens the level grant screen with fade transitions, saves the
								// new level and then requests the level history. That reply comes
								// back here as "getLevelHistory" and is cached under
								// "levelHistory".
								Ylog.i(TAG, "升级成功，跳转到升级授予页面");
								Intent intent = new Intent(MainActivity.this,
										GrantActivity.class);
								intent.putExtra("grantType", GrantActivity.GrantType.LEVEL);
								intent.putExtra("level", json.getInt("level"));
								MainActivity.this.startActivity(intent);
								MainActivity.this.overridePendingTransition(
										R.anim.fade_in, R.anim.fade_out);

								ShareUtils.saveLevel(MainActivity.this,json.getInt("level"));
							
								//再获取升级历史
								getHistoryLevel(json.getInt("level"),mainHandler);
							}
							else if ("getLevelHistory".equals(func)) {
								Ylog.i(TAG, "getLevelHistory="+ ret);
								HttpCache.saveMedalsUrlCache(ret,"levelHistory");
							}
						}
					} catch (Exception e) {
						Log.e("MainWeixin", "mainHandler Exception:", e);
					}
				}
			}
		}
	};

	/**
	 * Refreshes the loading-page URLs at most once every 7200000 ms (2 hours); the timestamp is
	 * written before the request goes out.
	 */
	public void checkLoadingPage(Handler handler) {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("loading_page", Activity.MODE_PRIVATE);
		long lastCheckVersionTime = pref.getLong("time", 0);
		long now = System.currentTimeMillis();
		if (now - lastCheckVersionTime > 7200000L) {
			Log.i(TAG, "check loading page.....");
			Editor editor = pref.edit();
			editor.putLong("time", now);
			editor.apply();
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			userService.checkLoadingPage(parameterList, handler);
		}
	}

	/**
	 * Sends the token and the new level as strings; the reply goes to whichever handler the caller
	 * passes.
	 */
	public void requestLevel(int newLevel, Handler handler) {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("newLevel", "" + newLevel));
		userService.requestLevel(parameterList, handler);
	}
	/**
	 * Passes the current level with the token; mainHandler caches the reply when it arrives as
	 * "getLevelHistory".
	 */
	public void getHistoryLevel(int currentLevel, Handler handler) {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("level", "" + currentLevel));
		userService.getLevelHistory(parameterList, handler);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// An intent marked with the pushMessage extra goes straight to MessageActivity, after
		// setting isAutoLoading.
		Boolean isPushMessage =  intent.getBooleanExtra("pushMessage", false);
		if(isPushMessage) {
			isAutoLoading = true;
			Intent newIntent = new Intent();
			newIntent.setClass(this, MessageActivity.class);
			startActivity(newIntent);
		}
		Log.i(TAG,"onNewIntent");
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		// The TTS check runs on every resume, before the ride redirect, so it is never skipped.
		super.onResume();
		checkTTS(mainHandler);
		MiStatInterface.recordPageStart(this, TAG);
		// Reads the file with MODE_MULTI_PROCESS so a value written by another process is seen. A
		// stored localRecordId means a ride is in progress, so the user is sent to RideActivity
		// and the remaining checks are skipped by the return.
		if(!RidingFragment.isAnimationStart) {
			String localRecordId = getApplicationContext()
					.getSharedPreferences(
							"record_service_status",
							Context.MODE_MULTI_PROCESS).getString("localRecordId", null);
			if(localRecordId != null) {
				Log.i(TAG,"ride is running");
				// 已经在骑行了，跳到骑行页面
				Intent intent = new Intent(this, RideActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return;
			}
		}
		boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
		if (isNetOk) {
			// The version check is delayed 500 ms and the loading-page check 2000 ms, so they run
			// one after the other on the main looper rather than both during resume.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkVersion(mainHandler);
				}
			}, 500);
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkLoadingPage(mainHandler);
				}
			}, 2000);
		}
		//检测勋章与等级
		SharedPreferences pref = getApplicationContext().getSharedPreferences("check_allmedals", Activity.MODE_PRIVATE);
		long lastCheckTime = pref.getLong("time", 0);
		long now = System.currentTimeMillis();
		// The limit is 7200000 ms (2 hours), measured from the last getMedals reply, and it
		// triggers all three medal and level requests together.
		if (now - lastCheckTime > 7200000L) { //两小时检测一次
			checkAllMedals();
			checkMyMedals();
			checkLevel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page-time record that onResume opened with recordPageStart.
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Asks the user to confirm before opening ScanInBikeActivity with the syncBike extra set to
	 * true; cancel only closes the dialog.
	 */
	private void toShowScanTipsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setIcon(R.drawable.ic_dialog_alert).setTitle("温馨提示");
		builder.setMessage(R.string.inbike_bind_other_decive);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(MainActivity.this,
						ScanInBikeActivity.class);
				intent.putExtra("syncBike", true);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog d = builder.create();
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; other result codes reach super without calling the upload
		// listener.
		if (resultCode == RESULT_OK) {
			if (requestCode == RidingFragment.SYNCBIKE_REQUEST_CODE) {
				// The static flag is cleared before the dialog is shown, so one result produces
				// one dialog.
				if (RidingFragment.syncBikeToScan) {
					RidingFragment.syncBikeToScan = false;
					toShowScanTipsDialog();
				}
			} else if (requestCode == 2000){
				if (onUploadBgListener != null) {
					onUploadBgListener.isUpload(true);
				}
			} else {
				if (onUploadBgListener != null) {
					onUploadBgListener.isUpload(false);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only one listener is held; each call to setOnUploadBgListener replaces the previous one, and
	 * a null listener is skipped.
	 */
	private OnUploadBgListener onUploadBgListener;

	public void setOnUploadBgListener(
			OnUploadBgListener onUploadBgListener) {
		this.onUploadBgListener = onUploadBgListener;
	}

	/**
	 * Callback that tells the listener whether the activity result came from request code 2000.
	 */
	public interface OnUploadBgListener {
		void isUpload(boolean isUpload);
	}

	/**
	 * Callback type that receives a tab page index.
	 */
	public interface onTabPageChanger {
		public void tabPageChanger(int temPage);
	}
}
