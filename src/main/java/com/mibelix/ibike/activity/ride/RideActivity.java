/*
 * Runs the live ride screen. It starts and binds a background record service, drives it with
 * integer commands sent as broadcasts, and shows the metrics that come back on one of three
 * swipeable layouts. Service status arrives on bind, in onStart or as statusType 4 broadcasts, and
 * setActivityStatus maps it onto ridingStatus and onto which controls are visible. While the
 * screen is shown, a worker thread posts a RECORDING message each second, and each one becomes
 * command 16. Metric broadcasts flow through RecordReceiver into showView, and an ended ride is
 * saved, uploaded through RecordUploader and handed to a result screen.
 */
package com.mibelix.ibike.activity.ride;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.activity.MainActivity;
import com.mibelix.ibike.activity.WaterMarkActivity;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.view.layout.ClickImageView;
import com.mibelix.ibike.view.layout.SearchCadenceDialog;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.niceday.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.MoreWindow;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.CustomAlertDialog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ridingStatus drives every button here: 0 is idle, 1 recording, 2 paused and 3 the
 * unfinished-record state. Local actions set it before sending a command, and any later status
 * from the service overwrites it through setActivityStatus.
 */
public class RideActivity extends AbstractActivty {

	/**
	 * Request code for the camera capture started by the TTS button. A RESULT_OK for it opens
	 * WaterMarkActivity with the current ride figures.
	 */
	public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;

	private static final String TAG = RideActivity.class.getSimpleName();
	/**
	 * rideViewCurrIndex selects which page showView refreshes. It is set by the toXxxView handlers
	 * and by onPageSelected, so pages that are not shown keep stale values until they are
	 * selected.
	 */
	private ViewPager rideViewPager;// 页卡内容
	private List<View> rideViews;
	private RelativeLayout ride_content;
	private int rideViewCurrIndex = 0;// 当前页卡编号
	/**
	 * Page index read back from ShareUtils after the pager is laid out, so the last page viewed is
	 * restored.
	 */
	private int currentIndex;
	/**
	 * Used only to delay the automatic ride start by 300 ms after the service connects.
	 */
	private Handler mHanlder = new Handler();
	private ClickImageView btnRideStart;

	/**
	 * Static, so it outlives this instance. It is cleared when a ride starts or stops, reloaded
	 * from the record_service_status preferences, and forwarded to TrackActivity when set.
	 */
	public static String routeBookName = null;
	private ClickImageView btnRideTts;
	private ClickImageView btnRideMap;
	private ClickImageView btnRideBreak;
	/**
	 * While this static flag is true, the break button will not resume, the auto start after
	 * binding is skipped, and setActivityStatus sends no start command.
	 */
	public static boolean isCheckingLocation = false;
	static int UPLOAD_TIMEOUT = 40;
	/**
	 * SDcount counts one-second checks of external storage while the service reports status 4. A
	 * value of 0 means no wait is running, and the wait gives up once the count reaches 120.
	 */
	private boolean isEnding = false;
	private int SDcount = 0;
	private boolean isWaitting = false;
	/**
	 * lastSportDuration is the last sportDuration received from the service. needShowSportDuration
	 * is the locally advanced value actually shown; see the smoothing in showViewMore.
	 */
	private long lastSportDuration = 0;
	private long needShowSportDuration = 0;
	/**
	 * False until the first metrics broadcast after a bind seeds the two duration fields. It is
	 * reset on every connect and in onStop.
	 */
	private boolean isInitShowDuration = false;
	/**
	 * 是否需要显示GSP弹出框，再不明确得知GSP没有打开之前，这里都是需要显示的
	 */
	private boolean isNeedToShowGPSDialog = true;

	/**
	 * Result code from RideStopDialogActivity that confirms ending the ride; any other result
	 * leaves the ride running.
	 */
	private static final int RIDE_RESULT_STOP = 1;
	private static final int RIDE_RESULT_PAUSE = 2;

	/**
	 * Request code whose result 1 pauses the ride and whose result 2 opens the stop confirmation.
	 */
	private static final int RIDING_BREAK_DIALOG = 123;

	/**
	 * Coordinates of the last metrics broadcast, or of a Baidu fix, stored as text. btnWatchClick
	 * parses them back with Double.valueOf.
	 */
	private String curLat = null;
	private String curLng = null;
	/**
	 * A fresh LocationClient is built on each initLocation call. isFirstLoc makes the listener
	 * take the next fix and then stop the client.
	 */
	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private boolean isFirstLoc = false;
	/**
	 * Views of page 0. They stay null until setRideViewOld looks them up, and after that each is
	 * found only once.
	 */
	private TextView old_speedView = null;
	private TextView old_timeView = null;
	private TextView old_scoreView = null;
	private TextView old_distanceView = null;
	private TextView old_rampDistanceView = null;
	private TextView old_altitudeView = null;
	private TextView old_totalHeightView = null;
	private TextView old_paceView = null;
	private TextView old_consumeView = null;
	private TextView old_isPausingView = null;
	private TextView old_manualPauseView = null;

	/**
	 * Views of page 1, looked up lazily by setRideViewSimple.
	 */
	private TextView simple_speedView = null;
	private TextView simple_timeView = null;
	private TextView simple_distanceView = null;
	private TextView simple_cadenceView = null;// 第二个界面新添加踏频显示
	private TextView simple_heartRateView = null;// 第二个界面新添加心率显示
	private TextView simple_altitudeView = null;
	private TextView simple_paceView = null;
	private TextView simple_isPausingView = null;
	private TextView simple_mamualPauseView = null;

	/**
	 * Views of page 2, looked up lazily by setRideViewMore.
	 */
	private TextView more_speedView = null;
	private TextView more_scoreView = null;
	private TextView more_timeView = null;
	private TextView more_distanceView = null;
	private TextView more_cadenceView = null;// 第三个界面新添加踏频显示
	private TextView more_heartRateView = null;// 第三个界面新添加心率显示
	private TextView more_altitudeView = null;
	private TextView more_totalHeightView = null;
	private TextView more_paceView = null;
	private TextView more_consumeView = null;
	private TextView more_manualPauseView = null;

	/**
	 * Request codes that tell the sub-activity results apart in onActivityResult.
	 */
	private int TIMEDOWN_REQUEST_CODE = 100;
	private int RIDESTOP_REQUEST_CODE = 101;
	private int LOCATIONSET_REQUEST_CODE = 102;
	private int MAP_REQUEST_CODE = 103;
	private int RIDEDROP_REQUEST_CODE = 104;

	/**
	 * Loop condition of the polling thread. Setting it false ends the loop within about one
	 * second.
	 */
	public boolean isShowRecordInfo = false;
	/**
	 * Makes the first upload outcome, success or failure, the only one acted on, because both
	 * paths finish the activity.
	 */
	public boolean isUploadResultHandled = false;
	/**
	 * Registered in onStart only when null, which keeps it from being registered twice.
	 */
	private RecordReceiver mReceiver = null;
	AlertDialog alertDlg = null;
	AlertDialog cancelDlg = null;
	ProgressDialog progressDlg = null;
	/**
	 * See the class comment for the meaning of 0 to 3.
	 */
	int ridingStatus = 0;
	/**
	 * Taken from the runningMode extra with a default of 1. With GPS on, mode 1 sends command 2
	 * and any other mode sends command 3.
	 */
	int RunningMode = 1;

	/**
	 * Identifiers of the current record. They come from the record_service_status preferences or
	 * from the service's status 10 and 13 broadcasts, and are passed on to the map and result
	 * screens.
	 */
	String localRecordId = null;
	String recordFileName = null;

	/**
	 * Latest values from a statusType 3 broadcast. speed and distance are in the units the views
	 * convert (×3.6 and /1000), and the share* fields feed the watermark photo.
	 */
	double speed;
	long duration;
	double distance;
	long sportDuration;
	long notiTimeSticker;
	double shareAltitude;
	double shareHeight;
	double shareLat;
	double shareLng;
	/**
	 * Incremented on every CHECK_LOCATION message; once it passes checkingLocationTimeout the
	 * location-failure dialog is shown.
	 */
	int checkingLocatonCounter;
	/**
	 * Set true by either location listener and read back through isLocationGood(Location). Nothing
	 * in this class sets it false again.
	 */
	boolean isLocationGood = false;
	MoreWindow mMoreWindow;

	/** GPS定时器 */
	static final int CHECK_LOCATION = 1;
	/** 记录信息定时器 */
	static final int RECORDING = 2;
	/** 上传超时定时器 */
	static final int UPLOAD_TIMEOUT_FAILED = 3;

	/** 获得定位信息服务的时间 */
	static final int getLocationTime = 0;
	/** 检查服务的超时时间 */
	static final int checkingLocationTimeout = 25;

	/**
	 * Created on the thread that builds the activity, so the polling thread can post here and have
	 * the broadcasts and dialog work done on the main thread.
	 */
	final Handler threadMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_LOCATION:
				// Each message counts one check. When a good last-known fix exists, checking ends
				// and both dialogs close; otherwise, after more than 25 checks, the progress
				// dialog closes and the failure dialog opens.
				checkingLocatonCounter++;
				if (isLocationEnable()) {
					isCheckingLocation = false;

					if (progressDlg != null) {
						progressDlg.dismiss();
					}

					if (alertDlg != null) {
						alertDlg.dismiss();
					}
				} else {
					if (checkingLocatonCounter > checkingLocationTimeout) {
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
						showLocationFaileDlg();

					}
				}
				break;
			case RECORDING:
				// One tick of the polling thread becomes one command 16 broadcast.
				sendRecordCommand(16);
				break;
			case UPLOAD_TIMEOUT_FAILED:
				// Routes to the failure result page, which is ignored if an upload outcome was
				// already handled.
				toRecordResultPageFailed("网络访问超时");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Obtained lazily by isGPSEnable or initLocationManager; isLocationEnable needs it to be set
	 * already.
	 */
	private LocationManager locationManager;
	private String currentProvider;
	/**
	 * Value of the service_status extra. When it is -1, onCreate hides the start button and shows
	 * the ride content at once.
	 */
	private int state = 0;
	private final int ACCESS_FINE_LOCATION_REQUEST_CODE = 111;

	/**
	 * Receives the checkMedals response as a JSON string in msg.obj. It caches the body under
	 * allMedals only when status is ok and func is getMedals; a null body is skipped and bad JSON
	 * is only printed.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String ret = (String) msg.obj;
			if (ret != null) {
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status) && "getMedals".equals(func)) {
						HttpCache.saveMedalsUrlCache(ret, "allMedals");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Non-null only while bound. onStart uses it to choose between binding and asking the status
	 * directly.
	 */
	private IRecordService mIRecordService = null;

	private RecordServiceConnection conn = new RecordServiceConnection();

	/**
	 * Inflates the three pages in a fixed order (0 old, 1 simple, 2 more), which the indexes used
	 * everywhere else depend on. The posted runnable runs after the current message, so the saved
	 * page is selected without animation once the pager exists.
	 */
	private void InitViewPager() {
		rideViewPager = (ViewPager) findViewById(R.id.vPager);
		ride_content = (RelativeLayout) findViewById(R.id.ride_content);
		rideViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View rideView1 = inflater.inflate(R.layout.ride_old, null);
		View rideView2 = inflater.inflate(R.layout.ride_simple, null);
		View rideView3 = inflater.inflate(R.layout.ride_more, null);
		rideViews.add(rideView1);
		rideViews.add(rideView2);
		rideViews.add(rideView3);
		rideViewPager.setAdapter(new RideViewPagerAdapter(rideViews));
		rideViewPager.setCurrentItem(0);
		rideViewPager.setOnPageChangeListener(new RideViewOnPageChangeListener());

		// 用于检测当前显示的是那个页面的代码
		rideViewPager.post(new Runnable() {
			@Override
			public void run() {
				currentIndex = ShareUtils.getCurrentPageIndex(RideActivity.this);
				Log.v("VAC", "currentIndex=" + currentIndex);
				if (rideViewPager != null) {
					rideViewPager.setCurrentItem(currentIndex, false);

					// Looks up the chosen page's views and shows its pause label only when
					// ridingStatus is 2.
					if (currentIndex == 0) {
						setRideViewOld();
						// 用于恢复暂停状态
						if (ridingStatus == 2) {
							old_manualPauseView.setVisibility(View.VISIBLE);
						} else {
							old_manualPauseView.setVisibility(View.GONE);
						}
					} else if (currentIndex == 1) {
						setRideViewSimple();
						// 用于恢复暂停状态
						if (ridingStatus == 2) {
							simple_mamualPauseView.setVisibility(View.VISIBLE);
						} else {
							simple_mamualPauseView.setVisibility(View.GONE);
						}
					} else if (currentIndex == 2) {
						setRideViewMore();
						// 用于恢复暂停状态
						if (ridingStatus == 2) {
							more_manualPauseView.setVisibility(View.VISIBLE);
						} else {
							more_manualPauseView.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	};

	/**
	 * Click handler for jumping to page 1. The index is set before the lookup so the next showView
	 * call targets this page.
	 */
	public void toSimpleView(View v) {
		rideViewCurrIndex = 1;
		rideViewPager.setCurrentItem(rideViewCurrIndex);
		setRideViewSimple();
	}

	public void toOldView(View v) {
		rideViewCurrIndex = 0;
		rideViewPager.setCurrentItem(rideViewCurrIndex);
		setRideViewOld();
	}

	public void toMoreView(View v) {
		rideViewCurrIndex = 2;
		rideViewPager.setCurrentItem(rideViewCurrIndex);
		setRideViewMore();

	}

	private Thread getRecordInfoThread;

	/**
	 * True only for status 1; paused (2) and the unfinished-record state (3) count as not
	 * recording, so resume and start are allowed from them.
	 */
	public boolean isRecording() {
		return (ridingStatus == 1);
	}

	/**
	 * 是否需要停止 后台 1.当当前界面已经开始录制 2.当当前界面已经暂停录制
	 */
	public boolean isNeedToStopService() {
		// True for 1 and 2 only. onDestroy stops the service only when this is false, so a
		// recording or paused ride survives leaving the screen, while idle and status 3 do not.
		return (ridingStatus == 1)
				|| (ridingStatus == 2);
	}

	/**
	 * The thread is built only when the field is null, and onStop nulls it, so each stop and start
	 * cycle gets a new thread. Thread.start on a thread that has already finished throws
	 * IllegalThreadStateException, which is caught and only logged.
	 */
	private void runGetRecordInfoThread() {
		if (getRecordInfoThread == null) {
			getRecordInfoThread = new Thread(new Runnable() {
				@Override
				public void run() {

					Log.i(TAG, "get record info thread is run");
					// The flag is checked once per second. An interrupt from onStop cuts the sleep
					// short, the flag is already false, and the loop ends.
					while (isShowRecordInfo) {
						Message message = new Message();
						message.what = RECORDING;
						threadMessageHandler.sendMessage(message);
						try {
							Thread.sleep(1 * 1000);
						} catch (InterruptedException e) {
							Log.d(TAG, "线程休眠失败:" + e.getMessage());
						}
					}
					Log.i(TAG, "get record info thread is over");
				}
			});
		}
		if (!getRecordInfoThread.isAlive()) {
			try {
				getRecordInfoThread.start();
			} catch (IllegalThreadStateException e) {
				Log.d(TAG, "thread has been run");
			}
		}
	}

	/**
	 * Leaves the ride screen for good. The animation flag is cleared, the pause flag mirrors
	 * status 2, MainActivity is raised with CLEAR_TOP and a from extra, and this activity
	 * finishes; the back and home paths differ by setting the animation flag and not finishing.
	 */
	public void returnToMainPage() {
		RidingFragment.isAnimationStart = false;
		RidingFragment.isPause = ridingStatus == 2;
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "RideActivity");
		startActivity(intent);
		this.finish();
	}

	/**
	 * Looks up each missing view once, then writes the currently shown duration to the time view
	 * so a newly selected page does not wait for the next broadcast.
	 */
	private void setRideViewOld() {
		if (old_manualPauseView == null) {
			old_manualPauseView = (TextView) findViewById(R.id.ride_old_manualpause);
		}
		if (old_speedView == null) {
			old_speedView = (TextView) findViewById(R.id.ride_1_speed_value);
		}
		if (old_timeView == null) {
			old_timeView = (TextView) findViewById(R.id.ride_1_time_value);
		}
		old_timeView.setText(PublicUtils.secondToString(needShowSportDuration));
		if (old_scoreView == null) {
			old_scoreView = (TextView) findViewById(R.id.ride_1_score_value);
		}
		if (old_distanceView == null) {
			old_distanceView = (TextView) findViewById(R.id.ride_1_distance_value);
		}
		if (old_rampDistanceView == null) {
			old_rampDistanceView = (TextView) findViewById(R.id.ride_1_ramp_distance_value);
		}
		if (old_altitudeView == null) {
			old_altitudeView = (TextView) findViewById(R.id.ride_1_height_value);
		}
		if (old_totalHeightView == null) {
			old_totalHeightView = (TextView) findViewById(R.id.ride_1_total_height_value);
		}
		if (old_paceView == null) {
			old_paceView = (TextView) findViewById(R.id.ride_1_pace_value);
		}
		if (old_consumeView == null) {
			old_consumeView = (TextView) findViewById(R.id.ride_1_consume_value);
		}
		if (old_isPausingView == null) {
			old_isPausingView = (TextView) findViewById(R.id.ride_1_is_pausing);
		}
	}

	/**
	 * Same lazy lookup as setRideViewOld for page 1, including the immediate time refresh.
	 */
	private void setRideViewSimple() {
		if (simple_mamualPauseView == null) {
			simple_mamualPauseView = (TextView) findViewById(R.id.ride_simple_manualpause);
		}
		if (simple_speedView == null) {
			simple_speedView = (TextView) findViewById(R.id.ride_2_speed_value);
		}
		if (simple_timeView == null) {
			simple_timeView = (TextView) findViewById(R.id.ride_2_time_value);
		}
		simple_timeView.setText(PublicUtils.secondToString(needShowSportDuration));
		if (simple_distanceView == null) {
			simple_distanceView = (TextView) findViewById(R.id.ride_2_distance_value);
		}
		// 捕捉踏频信息//心率信息
		if (simple_cadenceView == null) {
			simple_cadenceView = (TextView) findViewById(R.id.ride_2_cadence_value);
		}

		if (simple_heartRateView == null) {
			simple_heartRateView = (TextView) findViewById(R.id.ride_2_heartrate_value);
		}

		if (simple_altitudeView == null) {
			simple_altitudeView = (TextView) findViewById(R.id.ride_2_height_value);
		}
		if (simple_paceView == null) {
			simple_paceView = (TextView) findViewById(R.id.ride_2_pace_value);
		}
		if (simple_isPausingView == null) {
			simple_isPausingView = (TextView) findViewById(R.id.ride_2_is_pausing);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Lazy lookup for page 2. The time refresh happens before the lookups and only when
	 * more_speedView is already set, so on the first call no time is written.
	 */
	private void setRideViewMore() {
		if (more_manualPauseView == null) {
			more_manualPauseView = (TextView) findViewById(R.id.ride_more_manualpause);
		}
		if (more_speedView != null) {
			more_timeView.setText(PublicUtils.secondToString(needShowSportDuration));
		}
		if (more_speedView == null) {
			more_speedView = (TextView) findViewById(R.id.ride_3_speed_value);
		}
		if (more_scoreView == null) {
			more_scoreView = (TextView) findViewById(R.id.ride_3_score_value);
		}
		if (more_timeView == null) {
			more_timeView = (TextView) findViewById(R.id.ride_3_time_value);
		}
		if (more_distanceView == null) {
			more_distanceView = (TextView) findViewById(R.id.ride_3_distance_value);
		}
		// 捕捉踏频信息
		if (more_cadenceView == null) {
			more_cadenceView = (TextView) findViewById(R.id.ride_3_cadence_value);

		}
		// 心率信息捕捉
		if (more_heartRateView == null) {
			more_heartRateView = (TextView) findViewById(R.id.ride_3_heartrate_value);
		}
		if (more_altitudeView == null) {
			more_altitudeView = (TextView) findViewById(R.id.ride_3_height_value);
		}
		if (more_totalHeightView == null) {
			more_totalHeightView = (TextView) findViewById(R.id.ride_3_total_height_value);
		}
		if (more_paceView == null) {
			more_paceView = (TextView) findViewById(R.id.ride_3_pace_value);
		}
		if (more_consumeView == null) {
			more_consumeView = (TextView) findViewById(R.id.ride_3_consume_value);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_container);

		// Order matters: the pager and its views must exist before the buttons and the service
		// callbacks touch them.
		Log.e(TAG, "rideActivity==============================oncreate");
		InitViewPager();// 初始化滑动浏览

		// Application-wide flag that a ride screen is active; onDestroy clears it only when it
		// also stops the service.
		IBikeApp.isRideRunning = true;

		Intent intent = getIntent();
		RunningMode = intent.getIntExtra("runningMode", 1);

		btnRideStart = (ClickImageView) findViewById(R.id.btn_ride_start);
		btnRideTts = (ClickImageView) findViewById(R.id.ride_container_playtts);
		btnRideBreak = (ClickImageView) findViewById(R.id.ride_break);
		btnRideMap = (ClickImageView) findViewById(R.id.ride_container_map);
		setButtonPadding();
		state = intent.getIntExtra("service_status", 0);
		if (state == -1) {
			btnRideStart.setVisibility(View.GONE);
			ride_content.setVisibility(View.VISIBLE);
		}
		// The camera writes into a fixed file shared through the FileProvider authority. Any
		// failure while preparing the capture is printed and nothing is launched.
		btnRideTts.setClickListener(new ClickImageView.ClickListener() {

			@Override
			public void onClick() {
				Log.e(TAG, "开始拍照了");
				try {
					Uri uri = FileProvider.getUriForFile(RideActivity.this, "com.mibelix.ibike.fileprovider", getPicFile());
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, WATER_MAKER_PIC_REQUEST_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Opens the track map with the current record ids and figures; duration is the service's
		// sportDuration, not the smoothed display value.
		btnRideMap.setClickListener(new ClickImageView.ClickListener() {

			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(RideActivity.this, TrackActivity.class);
				intent.putExtra("localRecordId", localRecordId);
				intent.putExtra("recordFileName", recordFileName);
				intent.putExtra("speed", speed);
				if (routeBookName != null) {
					intent.putExtra("routeBookName", routeBookName);
				}
				intent.putExtra("duration", sportDuration);
				intent.putExtra("distance", distance);
				startActivity(intent);
				MiStatInterface.recordCountEvent(TAG, "btnRideMap");
			}
		});
		// With status 1 the button opens the MoreWindow menu, built once and offset by 30. With
		// status 2 it resumes, but only when no location check is running and GPS is on; other
		// states do nothing.
		btnRideBreak.setClickListener(new ClickImageView.ClickListener() {

			@Override
			public void onClick() {
				Ylog.i(TAG, "ridingStatus=" + ridingStatus);
				if (ridingStatus == 1) {
					if (mMoreWindow == null) {
						mMoreWindow = new MoreWindow(RideActivity.this);
						mMoreWindow.init();
					}
					mMoreWindow.showMoreWindow(btnRideBreak, 30);
				} else if (ridingStatus == 2) {
					if (!isCheckingLocation && !isRecording()) {
						if (!isGPSEnable()) {
							Toast.makeText(getApplicationContext(), "请打开GPS", Toast.LENGTH_SHORT).show();
						} else {
							resumeRecording();
						}
					}
				}

			}
		});

		// With no cached medal list, the check_allmedals preferences are wiped and a new medal
		// request is sent with the user's token; the reply reaches handler.
		String allMedalCache = HttpCache.getMedalsUrlCache("allMedals");
		if (allMedalCache == null) {
			SharedPreferences pref_checkMedal = getApplicationContext()
					.getSharedPreferences("check_allmedals", MODE_PRIVATE);
			pref_checkMedal.edit().clear().apply();
			Log.i(TAG, "RideActivity中检测到allMedals为null");
			UserService userService = new UserServiceImpl(RideActivity.this);
			User user = userService.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			userService.checkMedals(parameterList, handler);
		}

		// 权限检测
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			toCheckPermission();
		}

	}

	/**
	 * Asks for coarse location with request code 111 when not yet granted. Permission results come
	 * back through onRequestPermissionsResult, a different callback from activity results, so
	 * sharing 111 with the camera request code causes no clash.
	 */
	@TargetApi(23)
	private void toCheckPermission() {
		int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
			// 没有访问定位的权限，去申请定位的权限，会弹出对话框
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 111);
		}

	}

	/**
	 * Only request code 111 is handled here; all others go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 111:
			doNext(grantResults);
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * Only the first result is checked because only one permission is requested.
	 */
	private void doNext(int[] grantResults) {
		// 请求被取消时结果为空
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			// 用户不同意，向用户展示该权限作用
			showPerssionDialog();
		}
	}

	/**
	 * Cancel ends the ride through stopRecording after clearing the route book; the settings
	 * button opens the system app-management list.
	 */
	private void showPerssionDialog() {
		new CustomAlertDialog(this).builder().setTitle("定位权限被禁止").setMsg("请在应用管理中打开【黑鸟单车】的定位权限，以保证【黑鸟单车】能够正常进行GPS定位。")
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						routeBookName = null;
						stopRecording();
					}
				}).setPositiveButton("去设置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * A single fixed file in the share directory, so each photo overwrites the previous one. It is
	 * created empty if missing so FileProvider can build a uri; an IOException is printed and the
	 * File is still returned.
	 */
	private File getPicFile() {
		File picFile = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "waterMarkImage.jpg");
		if (!picFile.exists()) {
			try {
				picFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picFile;
	}

	/**
	 * Needs a known position to open the team-location dialog. Without coordinates, or when both
	 * converted values are zero or less, a one-shot Baidu fix is started and MyLocationListenner
	 * opens the dialog instead; for example 39.9 is passed as "39.90000".
	 */
	public void btnWatchClick(View view) {
		if (curLng != null && curLat != null) {
			Intent intent = new Intent();

			DecimalFormat LatLngFormater = new DecimalFormat("0.00000");
			double[] GCJLatLng = PublicUtils.BAIDU_TO_GCJ(Double.valueOf(curLat), Double.valueOf(curLng));
			if (GCJLatLng[0] <= 0 && GCJLatLng[1] <= 0) {
				isFirstLoc = true;
				initLocation();
			} else {
				intent.putExtra("currentLat", LatLngFormater.format(GCJLatLng[0]));
				intent.putExtra("currentLng", LatLngFormater.format(GCJLatLng[1]));
				Ylog.i(TAG, "currentLat=" + LatLngFormater.format(GCJLatLng[0]) + ",currentLng=" + LatLngFormater.format(GCJLatLng[1]));
				intent.setClass(this, RideTeamLocationDialogActivity.class);
				startActivityForResult(intent, 99);
			}
		} else {
			isFirstLoc = true;
			initLocation();
		}
	}

	/**
	 * 初始化百度定位
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * startService comes before binding so the service stays alive after unbinding; a started
	 * service is not tied to its bound clients.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		startService(new Intent(getApplicationContext(), RecordService.class));
		Log.i(TAG, "startService");
		if (mReceiver == null) {
			mReceiver = new RecordReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mibelix.ibike.activity.record");
			registerReceiver(mReceiver, filter);
		}

		// Not bound yet: bind, and RecordServiceConnection applies the status once connected.
		// Already bound: ask the status directly, falling back to idle if the call fails.
		if (mIRecordService == null) {
			Intent intent_s = new Intent(this, RecordService.class);
			try {
				boolean ret = bindService(intent_s, conn, BIND_AUTO_CREATE);
				Log.i(TAG, "bind service is " + ret);
			} catch (Exception e) {
				Log.e(TAG, "bind error");
			}
		} else {
			int recordServiceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE;
			try {
				recordServiceStatus = mIRecordService.getServiceStatus();
			} catch (RemoteException e) {
				Log.e(TAG, "get record service status error");
			}
			setActivityStatus(recordServiceStatus);
		}

	}

	/**
	 * 获得GPS信息的回调
	 */
	private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "GPS_EVENT_FIRST_FIX");
				isLocationGood = true;
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "GPS_EVENT_STARTED");
				break;
			}
		}
	};

	/**
	 * 获得位置信息
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				long test = System.currentTimeMillis() - location.getTime();
				Log.i(TAG, "onLocationChanged, test:" + test);
				if (test < 30 * 1000) {
					Log.i(TAG, "location is OK");
					isLocationGood = true;
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.i(TAG, "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i(TAG, "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			// GPS状态为可见时
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			}
		}
	};

	/**
	 * On connect, converts the binder through the AIDL stub, applies the current service status
	 * and resets duration seeding. After 300 ms, if still idle and no check is running, the ride
	 * starts together with the countdown screen; with GPS off the location settings are opened
	 * first.
	 */
	private class RecordServiceConnection implements ServiceConnection {
		@Override
		public synchronized void onServiceConnected(ComponentName name, IBinder service) {
			mIRecordService = IRecordService.Stub.asInterface(service);
			Log.i(TAG, "onServiceConnected");
			// 在此恢复服务状态
			int recordServiceStatus = RideConstant.RECORD_SERVICE_STATUS_IDLE;
			try {
				recordServiceStatus = mIRecordService.getServiceStatus();
				isInitShowDuration = false;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			setActivityStatus(recordServiceStatus);

			mHanlder.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isCheckingLocation && ridingStatus == 0) {
						if (!isGPSEnable()) {
							Toast.makeText(RideActivity.this, "打开GPS", Toast.LENGTH_LONG).show();
							startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATIONSET_REQUEST_CODE);
						} else {
							LinearLayout stopOrResumePart = (LinearLayout) findViewById(R.id.ride_stop_or_resume);
							btnRideStart.setVisibility(View.GONE);
							stopOrResumePart.setVisibility(View.VISIBLE);
							ride_content.setVisibility(View.VISIBLE);
						}

						startRecording();
						Intent _intent = new Intent();
						_intent.setClass(RideActivity.this, TimeMaskActivity.class);
						Ylog.i(TAG, "启动倒计时页面=============================================");
						startActivityForResult(_intent, TIMEDOWN_REQUEST_CODE);
					}
				}
			}, 300);
		}

		/**
		 * Clearing the reference makes the next onStart bind again instead of calling a dead
		 * binder.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mIRecordService = null;
		}
	}

	/**
	 * 显示GSP弹出框
	 */
	private void showGPSDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("开始骑行前，需打开定位功能")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// 设置确定按钮
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATIONSET_REQUEST_CODE);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// 设置取消按钮
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						isNeedToShowGPSDialog = false;
					}
				}).create().show();
	}

	/**
	 * Identifiers are refreshed from preferences first, then the status is mapped: idle shows the
	 * start button and, with GPS on, sends the mode's start command; running and paused show the
	 * ride content and start polling; the unfinished-record state offers recovery; status 4 waits
	 * for external storage.
	 */
	private void setActivityStatus(int recordServiceStatus) {
		Log.i(TAG, "onStart service status:" + recordServiceStatus);
		syncStatusFromPreference();
		// 如果后台Service当前状态是空闲，那么显示开始骑行页面
		if (recordServiceStatus == RideConstant.RECORD_SERVICE_STATUS_IDLE) {
			Ylog.i(TAG, "设置初始化状态为RecordService.RECORDSERVICE_STATUS_IDLE");
			ridingStatus = 0;
			if (!isCheckingLocation) {
				if (!isGPSEnable()) {
					if (isNeedToShowGPSDialog) {
						showGPSDialog();
					}
				} else if (RunningMode == 1) {
					sendRecordCommand(2);
				} else {
					sendRecordCommand(3);
				}
			}
			((ClickImageView) findViewById(R.id.btn_ride_start)).setVisibility(View.VISIBLE);
			ride_content.setVisibility(View.GONE);
			// 如果后台Service当前状态是录制中，那么显示骑行动画页面的刷新
		} else if (recordServiceStatus == RideConstant.RECORD_SERVICE_STATUS_RUNNING) {
			ridingStatus = 1;
			isShowRecordInfo = true;
			runGetRecordInfoThread();
			((ClickImageView) findViewById(R.id.btn_ride_start)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ride_stop_or_resume)).setVisibility(View.VISIBLE);

			ride_content.setVisibility(View.VISIBLE);
			Ylog.i(TAG, "设置初始化状态为RecordService.RECORDSERVICE_STATUS_RUNNING");
			setButtonPadding();
			// 如果后台Service当前状态是暂停中，那么显示骑行动画页面的刷新
		} else if (recordServiceStatus == RideConstant.RECORD_SERVICE_STATUS_PAUSE) {
			ridingStatus = 2;
			((ClickImageView) findViewById(R.id.btn_ride_start)).setVisibility(View.GONE);
			isShowRecordInfo = true;
			runGetRecordInfoThread();
			((LinearLayout) findViewById(R.id.ride_stop_or_resume)).setVisibility(View.VISIBLE);
			ride_content.setVisibility(View.VISIBLE);
			Ylog.i(TAG, "设置初始化状态为RecordService.RECORDSERVICE_STATUS_PAUSE");
			setButtonPadding();
			((ClickImageView) findViewById(R.id.ride_break)).setImageResource(R.drawable.btn_ride_continue);
		} else if (recordServiceStatus == RideConstant.RECORD_SERVICE_STATUS_BREAK) {
			Ylog.i(TAG, "设置初始化状态为RecordService.RECORDSERVICE_STATUS_BREAK");
			ridingStatus = 3;
			isShowRecordInfo = true;
			runGetRecordInfoThread();

			((ClickImageView) findViewById(R.id.btn_ride_start)).setVisibility(View.GONE);

			((LinearLayout) findViewById(R.id.ride_stop_or_resume)).setVisibility(View.VISIBLE);
			ride_content.setVisibility(View.VISIBLE);
			setButtonPadding();
			// 检测是不是有未完成的骑行记录
			SharedPreferences sp = getApplicationContext().getSharedPreferences("record_service_status", Context.MODE_MULTI_PROCESS);
			String filename = sp.getString("recordFileName", null);
			Record record = SportRecord.readRecordFromFile(filename, false);
			// The record's file name is read from preferences here; the record is then shown in a
			// dialog that must be answered.
			showRecoverDlg(record);

		} else if (recordServiceStatus == 4) {
			// Starts one watcher thread that checks the storage mount once a second. When it is
			// mounted, the progress dialog goes away, command 200 is sent and the count resets to
			// 0; after 121 unmounted checks the loop ends. A later status 4 with a count between 1
			// and 119 does nothing, and with at least 120 it gives up.
			if (SDcount == 0) {
				MyProgressDialog.showPD(this, "等待SD卡被初始化，正在尝试读取骑行记录，请勿进行其它操作！", false);
				new Thread() {
					@Override
					public void run() {
						while (SDcount <= 120) {
							try {
								Thread.sleep(1000);
								Ylog.i(TAG, "SDcount=" + SDcount + ",Environment.getExternalStorageState()=" + Environment.getExternalStorageState());
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

									MyProgressDialog.removePD();
									Ylog.d(TAG, "Environment.getExternalStorageState=" + Environment.getExternalStorageState());
									sendRecordCommand(200);
									SDcount = 0;
									break;
								} else
									SDcount++;

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			} else if (SDcount >= 120) {
				// Giving up: the saved record keys are cleared and runningMode is reset to 1,
				// written synchronously with commit.
				MyProgressDialog.removePD();
				Toast.makeText(this, "SD卡初始化失败！", Toast.LENGTH_SHORT).show();
				SharedPreferences pref = getApplicationContext().getSharedPreferences("record_service_status", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("localRecordId", null);
				editor.putString("recordFileName", null);
				editor.putString("teamKey", null);
				editor.putInt("teamLocationInterval", -1);
				editor.putString("routeBookName", null);
				editor.putInt("runningMode", 1);
				editor.commit();
			}

		}
	}

	/**
	 * Makes the ride content visible only while recording; other states leave visibility as it is.
	 */
	private void setButtonPadding() {
		Ylog.i(TAG, "执行setButtonPadding方法===================");
		if (ridingStatus == 1) {
			ride_content.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提示是否继续上次骑行记录的对话框
	 * 
	 * @param record
	 */
	private void showRecoverDlg(Record record) {
		Dialog alertDialog;

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setIcon(R.drawable.ic_dialog_alert).setTitle("发现未完成的骑行记录");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		builder.setMessage("骑行开始:" + sdf.format(new Date(record.getStartTime())) + "\r\n骑行距离:"
				+ String.valueOf(PublicUtils.doubleRound(record.getDistance() / 1000.0, 2)) + "km\r\n骑行用时:"
				+ PublicUtils.secondToString2(record.getDuration()));

		builder.setPositiveButton("完成上传", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendRecordCommand(18);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("继续骑行", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ridingStatus = 1;
				sendRecordCommand(17);
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Registers for GPS-provider updates and satellite status; a missing location permission
	 * raises SecurityException, which is only printed.
	 */
	public void initLocationManager(long minTime, float minDistance) {
		try {

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// 获取定位服务
			currentProvider = LocationManager.GPS_PROVIDER;
			// 获取当前可用的位置控制器
			locationManager.requestLocationUpdates(currentProvider, minTime, minDistance, locationListener);
			locationManager.addGpsStatusListener(gpsListener);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Polling ends first: the flag goes false, then the interrupt, then the field is cleared so
	 * the next start builds a new thread. The receiver is unregistered only when a record id is
	 * known, otherwise onDestroy does it.
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		isShowRecordInfo = false;
		if (getRecordInfoThread != null) {
			getRecordInfoThread.interrupt();
			getRecordInfoThread = null;
		}

		if (mReceiver != null && localRecordId != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
			Log.i(TAG, "pause receiver");
		}
		if (mIRecordService != null) {
			unbindService(conn);
			Log.i(TAG, "onStop -- unbindService");
			mIRecordService = null;
		}
		isInitShowDuration = false;
		super.onStop();
	}

	/**
	 * Hands the displayed duration to the application object before leaving and closes any showing
	 * progress dialog.
	 */
	@Override
	protected void onPause() {
		Ylog.i(TAG, "RideActivity onPause");
		IBikeApp iApp = (IBikeApp) getApplication();
		iApp.setSportDuration(needShowSportDuration);

		MiStatInterface.recordPageEnd();
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}

		super.onPause();
	}

	/**
	 * Starts page tracking, which the recordPageEnd call in onPause closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * hence the try. The service is stopped only when no ride is recording or paused.
	 */
	@Override
	protected void onDestroy() {

		Log.i(TAG, "onDestroy");
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "destroy error");
		}
		if (alertDlg != null) {
			alertDlg = null;
		}
		if (cancelDlg != null) {
			cancelDlg = null;
		}
		if (progressDlg != null) {
			progressDlg = null;
		}
		if (!isNeedToStopService()) {
			Log.d(TAG, "without recording out");
			stopService(new Intent(getApplicationContext(), RecordService.class));
			IBikeApp.isRideRunning = false;
		}
		if (mIRecordService != null) {
			Log.i(TAG, "onDestroy -- unbindService");
			unbindService(conn);
			mIRecordService = null;
		}
		if (locationManager != null) {
			locationManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Always checks the GPS provider, fetching the manager first if needed.
	 */
	private boolean isGPSEnable() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			currentProvider = LocationManager.GPS_PROVIDER;
		}
		return locationManager.isProviderEnabled(currentProvider);
	}

	/**
	 * Requires locationManager and currentProvider to be set. A missing permission leaves the
	 * location null and gives false; otherwise the result is the isLocationGood flag.
	 */
	private boolean isLocationEnable() {
		Location currentLocation = null;
		try {
			currentLocation = locationManager.getLastKnownLocation(currentProvider);
		} catch (SecurityException e) {
			Log.e(TAG, "check location error", e);
		}
		return (currentLocation != null) && isLocationGood(currentLocation);
	}

	/**
	 * The stop dialog answers with RIDE_RESULT_STOP to end the ride.
	 */
	public void btnFinish_Click(View v) {
		Intent intent = new Intent();
		intent.setClass(this, RideStopDialogActivity.class);
		startActivityForResult(intent, RIDESTOP_REQUEST_CODE);
	}

	/**
	 * Same extras as the map button in onCreate, without the statistics event.
	 */
	public void onBtnMapClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, TrackActivity.class);
		intent.putExtra("localRecordId", localRecordId);
		intent.putExtra("recordFileName", recordFileName);
		intent.putExtra("speed", speed);
		if (routeBookName != null) {
			intent.putExtra("routeBookName", routeBookName);
		}
		intent.putExtra("duration", sportDuration);
		intent.putExtra("distance", distance);
		startActivity(intent);

	}

	/**
	 * Command 567 is broadcast on the service action, like sendRecordCommand does.
	 */
	public void playTTSManual(View view) {
		Intent _intent = new Intent();
		_intent.putExtra("command", 567);
		_intent.setAction("com.mibelix.ibike.service.record");
		sendBroadcast(_intent);

	}

	/**
	 * Only the first back press is handled. During a ride MainActivity is raised with the
	 * animation flag and this activity stays alive; when idle, returnToMainPage finishes it. Other
	 * keys reach the superclass, but false is returned either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ridingStatus != 0) {
				RidingFragment.isAnimationStart = true;
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				RidingFragment.isPause = ridingStatus == 2;
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", "RideActivity");
				startActivity(intent);
				MiStatInterface.recordCountEvent(TAG, "btnBackgroundRun");
			} else {
				returnToMainPage();
			}

			return true;
		} else {
			super.onKeyDown(keyCode, event);
			return false;
		}
	}

	/**
	 * Same branching as the back key.
	 */
	public void btnHome_Click(View v) {
		if (ridingStatus != 0) {
			RidingFragment.isAnimationStart = true;
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			RidingFragment.isPause = ridingStatus == 2;
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", "RideActivity");
			startActivity(intent);
			MiStatInterface.recordCountEvent(TAG, "btnBackgroundRun");
		} else {
			returnToMainPage();
		}
	}

	/**
	 * ShareActivity gets this instance through its static parent field before it starts.
	 */
	public void btnShareClick(View v) {
		ShareActivity.parent = this;
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * RideDropDialogActivity replies 4 to send the ride to the background and 3 to ask for
	 * abandonment.
	 */
	public void showCancelDialog() {
		Intent intent = new Intent();
		intent.setClass(this, RideDropDialogActivity.class);
		startActivityForResult(intent, RIDEDROP_REQUEST_CODE);
	}

	public void onBtnShareClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TIMEDOWN_REQUEST_CODE) {

		} else if (requestCode == RIDESTOP_REQUEST_CODE) {
			if (resultCode == RIDE_RESULT_STOP) {
				routeBookName = null;
				stopRecording();
			}
		} else if (requestCode == LOCATIONSET_REQUEST_CODE) {
			if (isGPSEnable()) {
				if (RunningMode == 1) {
					sendRecordCommand(2);
				} else {
					sendRecordCommand(3);
				}
			}
		} else if (requestCode == MAP_REQUEST_CODE) {

		} else if (requestCode == RIDEDROP_REQUEST_CODE) {
			// Result 4 leaves the ride running in the background; result 3 asks for confirmation,
			// and only the positive button cancels the ride.
			if (4 == resultCode) {
				RidingFragment.isAnimationStart = true;
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				RidingFragment.isPause = ridingStatus == 2;
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", "RideActivity");
				startActivity(intent);
				MiStatInterface.recordCountEvent(TAG, "btnBackgroundRun");
			} else if (3 == resultCode) {
				cancelDlg = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("确认放弃本次骑行吗?")
						.setPositiveButton("放弃骑行", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								cancelRecording();
							}
						}).setNegativeButton("继续骑行", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
			}

		} else if (requestCode == RIDING_BREAK_DIALOG) {
			Ylog.v(TAG, "resultCode==" + resultCode);
			if (resultCode == 1) {
				pauseRecording();
			} else if (resultCode == 2) {
				Intent intent = new Intent();
				intent.setClass(this, RideStopDialogActivity.class);
				startActivityForResult(intent, RIDESTOP_REQUEST_CODE);
				MiStatInterface.recordCountEvent(TAG, "btnFinishRecording");
			}
		} else if (requestCode == WATER_MAKER_PIC_REQUEST_CODE) {
			// Distance goes from metres to kilometres, for example 15230 becomes 15.23; altitude
			// and climb are rounded. The record file name is read fresh from preferences into a
			// local that hides the field.
			if (resultCode == RESULT_OK) {
				Log.e(TAG, "拍照完成了");
				Intent intent = new Intent(this, WaterMarkActivity.class);
				intent.putExtra("mileage", "" + (PublicUtils.doubleRound(distance / 1000, 2)));
				intent.putExtra("rideTime", PublicUtils.secondToString(needShowSportDuration));
				intent.putExtra("altitude", "" + (Math.round(shareAltitude)));
				intent.putExtra("climb", "" + (Math.round(shareHeight)));
				SharedPreferences statusPref = getApplicationContext().getSharedPreferences("record_service_status",
						MODE_PRIVATE);
				String recordFileName = statusPref.getString("recordFileName", null);
				intent.putExtra("recordId", localRecordId);
				intent.putExtra("recordFileMarkName", recordFileName);
				startActivity(intent);
				Log.e(TAG, "去生成水印照片了");
			}
		}

	}

	/**
	 * Returns the flag maintained by the two location listeners.
	 */
	private boolean isLocationGood(Location location) {
		return isLocationGood;

	}

	/**
	 * Does nothing when already recording. Otherwise it sends command 10, clears the route book,
	 * marks status 1 and removes both location listeners; removing them throws if locationManager
	 * is still null.
	 */
	private void startRecording() {
		if (!isRecording()) {
			try {
				sendRecordCommand(10);
				routeBookName = null;
				ridingStatus = 1;
				isCheckingLocation = false;
				locationManager.removeGpsStatusListener(gpsListener);
				locationManager.removeUpdates(locationListener);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Status 0 is set first, so from here on onDestroy will stop the service. The progress dialog
	 * stays until toRecordResultPage, an upload callback or onPause dismisses it.
	 */
	private void stopRecording() {
		ridingStatus = 0;
		isCheckingLocation = false;
		progressDlg = ProgressDialog.show(this, "", "正在结束骑行...");
		sendRecordCommand(14);

	}

	/**
	 * Only the current page's pause label is updated, which requires that page's views to be
	 * looked up already; other pages take the label from ridingStatus when selected. Command 11 is
	 * followed by the 568 broadcast.
	 */
	public void pauseRecording() {
		Ylog.i(TAG, "执行pauseRecording方法");
		ridingStatus = 2;
		((ClickImageView) findViewById(R.id.ride_break)).setImageResource(R.drawable.btn_ride_continue);
		isCheckingLocation = false;
		sendRecordCommand(11);
		if (rideViewPager.getCurrentItem() == 0) {
			old_manualPauseView.setVisibility(View.VISIBLE);
			old_manualPauseView.setText("暂停中");
			old_manualPauseView.setTextColor(getResources().getColor(R.color.white));
		} else if (rideViewPager.getCurrentItem() == 1) {
			simple_mamualPauseView.setVisibility(View.VISIBLE);
			simple_mamualPauseView.setText("暂停中");
			simple_mamualPauseView.setTextColor(getResources().getColor(R.color.white));
		} else if (rideViewPager.getCurrentItem() == 2) {
			more_manualPauseView.setVisibility(View.VISIBLE);
			more_manualPauseView.setText("暂停中");
			more_manualPauseView.setTextColor(getResources().getColor(R.color.white));
		}
		Intent _intent = new Intent();
		_intent.putExtra("command", 568);
		_intent.setAction("com.mibelix.ibike.service.record");
		sendBroadcast(_intent);

	}

	/**
	 * Clears the route book and ends the ride the same way the stop dialog does.
	 */
	public void finishRecording() {
		routeBookName = null;
		stopRecording();
	}

	/**
	 * Ignored while recording. Otherwise it sends command 12, restarts polling, hides the current
	 * page's pause label and sends the 569 broadcast.
	 */
	private void resumeRecording() {

		if (!isRecording()) {
			Ylog.i(TAG, "执行resumeRecording方法");
			sendRecordCommand(12);
			ridingStatus = 1;
			((ClickImageView) findViewById(R.id.ride_break)).setImageResource(R.drawable.btn_ride_break);
			isShowRecordInfo = true;
			runGetRecordInfoThread();
			if (rideViewPager.getCurrentItem() == 0) {
				old_manualPauseView.setVisibility(View.GONE);
			} else if (rideViewPager.getCurrentItem() == 1) {
				simple_mamualPauseView.setVisibility(View.GONE);
			} else if (rideViewPager.getCurrentItem() == 2) {
				more_manualPauseView.setVisibility(View.GONE);
			}
			// 恢复要发送一个广播
			Intent _intent = new Intent();
			_intent.putExtra("command", 569);
			_intent.setAction("com.mibelix.ibike.service.record");
			sendBroadcast(_intent);
		}

	}

	/**
	 * Status 0 means onDestroy will stop the service after command 15.
	 */
	public void cancelRecording() {
		isCheckingLocation = false;
		ridingStatus = 0;
		sendRecordCommand(15);
		MiStatInterface.recordCountEvent(TAG, "btnCancelRecording");
	}

	/**
	 * Broadcasts without statusType or status default to -1 and are ignored. statusType 2 carries
	 * record lifecycle events, 3 carries metrics and 4 carries a service status.
	 */
	public class RecordReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("statusType", -1);// 状态值
			int status = intent.getIntExtra("status", -1);
			Bundle bundle = intent.getExtras();
			switch (type) {
			case 2:
				switch (status) {
				// Status 10: store the new record's ids, start polling and start team location if
				// it is configured.
				case 10:
					recordFileName = bundle.getString("recordFileName");
					localRecordId = bundle.getString("localRecordId");

					isShowRecordInfo = true;
					runGetRecordInfoThread();

					checkIsAutoSendTeamLocation();

					break;
				// Status 13 stops the service, then keeps the ride only if it started and covered
				// more than 100 m; for example 100.0 is discarded and 100.5 is saved. The local
				// distance hides the field.
				case 13:
					stopService(new Intent(RideActivity.this, RecordService.class));

					recordFileName = bundle.getString("recordFileName");
					localRecordId = bundle.getString("localRecordId");
					boolean isStarted = bundle.getBoolean("isStarted", false);
					double distance = bundle.getDouble("distance", 0);
					Ylog.i(TAG, "正在结束骑行...");
					if (isStarted && !(distance <= 100.0)) {
						// The kept record is saved locally with record id 0 and no photos before
						// the upload starts.
						Record record = SportRecord.readRecordFromFile(recordFileName, true);
						UserManager userDAO = new UserManager(RideActivity.this);
						record.setLocalRecordId(localRecordId);
						record.setRecordFileName(recordFileName);
						record.setPhotos("");
						record.setRecordId(0L);
						userDAO.addOrUpdateRecord(record);
						uploadRecord(localRecordId, recordFileName);
					} else {
						SportRecord.deleteRecordFile(recordFileName);
						Toast.makeText(RideActivity.this, "骑行结束，无有效的骑行数据，未能形成记录！", Toast.LENGTH_LONG).show();
						returnToMainPage();
					}

					break;
				case 14:
					returnToMainPage();
					break;
				}
				break;
			case 3:
				// All extras default to zero or false when missing. isGpsOK reaches the show
				// methods as isStart.
				speed = intent.getDoubleExtra("speed", 0);
				duration = intent.getLongExtra("duration", 0);
				distance = intent.getDoubleExtra("distance", 0);
				sportDuration = intent.getLongExtra("sportDuration", 0);
				double lat = intent.getDoubleExtra("latitude", 0);
				double lng = intent.getDoubleExtra("longitude", 0);
				double altitude = intent.getDoubleExtra("altitude", 0);
				long score = intent.getLongExtra("score", 0);
				double height = intent.getDoubleExtra("height", 0);
				double heightDistance = intent.getDoubleExtra("heightDistance", 0);
				double calories = intent.getDoubleExtra("calories", 0);
				int isPausing = intent.getIntExtra("isPausing", 0);
				boolean isGpsOK = intent.getBooleanExtra("isGpsOK", false);
				int heartRate = intent.getIntExtra("heartRate", 0);
				int cadence = intent.getIntExtra("cadence", 0);
				boolean isCadenceMode = intent.getBooleanExtra("isCadenceMode", false);
				boolean isCadenceConnected = intent.getBooleanExtra("isCadenceConnected", false);
				shareAltitude = altitude;
				shareHeight = height;
				shareLat = lat;
				shareLng = lng;
				showView(speed, duration, sportDuration, distance, lat, lng, altitude, score, height, heightDistance, calories, isPausing, isGpsOK,
						heartRate, cadence, isCadenceMode, isCadenceConnected);
				// Seeds duration smoothing once per bind, and the shown value only moves up: with
				// 125 shown and 120 reported, 125 stays; with 0 shown, 120 is used.
				if (!isInitShowDuration) {
					lastSportDuration = sportDuration;
					if (needShowSportDuration <= sportDuration) {
						needShowSportDuration = sportDuration;
					}
					Ylog.i(TAG, "初始化一下需要界面显示的运动时间和最后一次运动时间lastSportDuration=" + lastSportDuration + ",needShowSportDuration=" + needShowSportDuration);
					isInitShowDuration = true;
				}
				break;
			case 4:
				// statusType 4 reuses the same mapping as bind and onStart.
				setActivityStatus(status);
				break;
			}
		}
	}

	/**
	 * The dialog is built once and reused, and cannot be cancelled. Continue waiting resets the
	 * counter so the check gets another 26 messages when GPS is on, otherwise it opens the
	 * settings; give up only ends checking.
	 */
	public void showLocationFaileDlg() {
		if (alertDlg == null) {
			alertDlg = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("定位不给力呀！需要在室外启动定位！").setPositiveButton("继续等待", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (isGPSEnable()) {
						progressDlg = ProgressDialog.show(RideActivity.this, "", "正在获取定位信息...");
						checkingLocatonCounter = 0;
					} else {
						startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATIONSET_REQUEST_CODE);
					}

				}
			}).setNegativeButton("放弃返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isCheckingLocation = false;
				}
			}).create();
			alertDlg.setCanceledOnTouchOutside(false);
			alertDlg.setCancelable(false);
		}
		if (!alertDlg.isShowing()) {
			alertDlg.show();
		}
	}

	/**
	 * Stores the coordinates as text for btnWatchClick, then refreshes only the page chosen by
	 * rideViewCurrIndex.
	 */
	public void showView(double speed, long duration, long sportDuration, // 刷新每一个界面的主方法
			double distance, double lat, double lng, double altitude, long score, double height, double heightDistance, double calories, int isPausing,
			boolean isStart, int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
		curLat = String.valueOf(lat);
		curLng = String.valueOf(lng);
		switch (rideViewCurrIndex) {
		case 0:
			showViewOld(speed, duration, sportDuration, distance, lat, lng, altitude, score, height, heightDistance, calories, isPausing, isStart,
					heartRate, cadence, isCadenceMode, isCadenceConnected);
			break;
		case 1:

			showViewSimple(speed, duration, sportDuration, distance, lat, lng, altitude, score, height, heightDistance, calories, isPausing, isStart,
					heartRate, cadence, isCadenceMode, isCadenceConnected);
			break;
		case 2:

			showViewMore(speed, duration, sportDuration, distance, lat, lng, altitude, score, height, heightDistance, calories, isPausing, isStart,
					heartRate, cadence, isCadenceMode, isCadenceConnected);
			break;
		}
	}

	/**
	 * Speed is shown ×3.6, for example 5 m/s gives 18.0. Average speed is distance over
	 * sportDuration, skipped at zero to avoid dividing by zero: 9000 m over 1800 s is 5, shown as
	 * 18.0. Zero or negative heart rate or cadence shows "--".
	 */
	public void showViewMore(double speed, long duration, long sportDuration, // 刷新第三个界面
			double distance, double lat, double lng, double altitude, long score, double height, double heightDistance, double calories, int isPausing,
			boolean isStart, int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
		more_speedView.setText("" + (PublicUtils.doubleRound(speed * 3.6, 2)));
		Ylog.d(TAG, "设置运动时间，sportDuration=" + sportDuration + "，" + PublicUtils.secondToString(sportDuration));
		more_distanceView.setText("" + PublicUtils.doubleRound((distance / 1000), 2));
		more_altitudeView.setText("" + (Math.round(altitude)));
		// 第三个界面上显示总高度的地方
		more_totalHeightView.setText("" + (Math.round(height)));
		String heartRateString = (heartRate > 0) ? ("" + heartRate) : "--";
		more_heartRateView.setText(heartRateString);
		String cadenceString = (cadence > 0) ? ("" + cadence) : "--";
		more_cadenceView.setText(cadenceString);
		more_scoreView.setText("" + (String.valueOf(score)));
		more_consumeView.setText("" + (Math.round(calories)));
		if (sportDuration > 0) {
			double avgSpeed = distance / sportDuration;
			more_paceView.setText("" + PublicUtils.doubleRound(avgSpeed * 3.6, 2));
		}
		// With a GPS fix, isPausing 2 shows the pause label and 0 or 1 hide it; without a fix, the
		// label says GPS searching in red, or paused in white during a manual pause.
		if (isStart) {
			if (isPausing == 1) {
				more_manualPauseView.setText("暂停中");
				more_manualPauseView.setTextColor(getResources().getColor(R.color.white));
				if (more_manualPauseView.getVisibility() == View.VISIBLE) {
					more_manualPauseView.setVisibility(View.GONE);
				}
			} else if (isPausing == 0) {
				if (more_manualPauseView.getVisibility() == View.VISIBLE) {
					more_manualPauseView.setVisibility(View.GONE);
				}
			} else if (isPausing == 2) {
				more_manualPauseView.setVisibility(View.VISIBLE);
			}

			// The service can repeat the same sportDuration, so the shown value advances by one
			// per repeat while at most 4 s ahead. From 100 the repeats show 101 through 105 and
			// then hold; any new reported value resets it.
			if (lastSportDuration == sportDuration) {// 此处判断为的是防止产生时间抖动，即防止运动时间一秒多次显示
				if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 4L) {// 这里设定如果缓冲在4秒以内都用自加的形式显示时间，如果不在，那么就只能用系统提供的sportDuration直接显示
					needShowSportDuration++;
				}
			} else {
				lastSportDuration = sportDuration;
				needShowSportDuration = lastSportDuration;
			}
			// During a manual pause the time text is frozen even though the counter may still
			// advance.
			if (ridingStatus != 2) {
				more_timeView.setText(PublicUtils.secondToString(needShowSportDuration));
			}

		} else {
			if (ridingStatus != 2) {
				more_manualPauseView.setTextColor(getResources().getColor(R.color.red));
				more_manualPauseView.setText("GPS定位中");
				more_manualPauseView.setVisibility(View.VISIBLE);
			} else {
				more_manualPauseView.setTextColor(getResources().getColor(R.color.white));
				more_manualPauseView.setText("暂停中");
				more_manualPauseView.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Same conversions and smoothing as showViewMore, plus a status line. With a fix and cadence
	 * mode on, an open cadence-search dialog is closed.
	 */
	public void showViewSimple(double speed, long duration, long sportDuration, // 刷新第二个界面
			double distance, double lat, double lng, double altitude, long score, double height, double heightDistance, double calories, int isPausing,
			boolean isStart, int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
		simple_speedView.setText("" + PublicUtils.doubleRound(speed * 3.6, 2));
		Ylog.d(TAG, "设置运动时间，sportDuration=" + sportDuration + "，" + PublicUtils.secondToString(sportDuration));

		simple_distanceView.setText("" + PublicUtils.doubleRound(distance / 1000, 2));
		simple_altitudeView.setText("" + (Math.round(altitude)));
		String heartRateString = (heartRate > 0) ? ("" + heartRate) : "--";
		simple_heartRateView.setText(heartRateString);
		String cadenceString = (cadence > 0) ? ("" + cadence) : "--";
		simple_cadenceView.setText(cadenceString);

		if (sportDuration > 0) {
			double avgSpeed = distance / sportDuration;
			simple_paceView.setText("" + PublicUtils.doubleRound(avgSpeed * 3.6, 2));
		}
		if (isStart) {
			Ylog.i(TAG, "isPausing==" + isPausing);
			if (isPausing == 1) {
				simple_isPausingView.setText("骑行暂停中...");
				simple_isPausingView.setTextColor(getResources().getColor(R.color.white));
				if (simple_mamualPauseView.getVisibility() == View.VISIBLE) {
					simple_mamualPauseView.setTextColor(getResources().getColor(R.color.white));
					simple_mamualPauseView.setText("暂停中");
					simple_mamualPauseView.setVisibility(View.GONE);
				}
			} else if (isPausing == 0) {
				simple_isPausingView.setText("骑行记录中...");
				simple_isPausingView.setTextColor(getResources().getColor(R.color.green));

				if (simple_mamualPauseView.getVisibility() == View.VISIBLE) {
					simple_mamualPauseView.setTextColor(getResources().getColor(R.color.white));
					simple_mamualPauseView.setText("暂停中");
					simple_mamualPauseView.setVisibility(View.GONE);
				}

			} else if (isPausing == 2) {
				simple_isPausingView.setText("手动暂停中...");
				simple_isPausingView.setTextColor(getResources().getColor(R.color.white));
				simple_mamualPauseView.setTextColor(getResources().getColor(R.color.white));
				simple_mamualPauseView.setText("暂停中");
				simple_mamualPauseView.setVisibility(View.VISIBLE);
			}
			if (isCadenceMode) {
				if (searchCadenceDialog != null && searchCadenceDialog.isShowing()) {
					searchCadenceDialog.dismiss();
				}
			}

			if (lastSportDuration == sportDuration) {// 此处判断为的是防止产生时间抖动，即防止运动时间一秒多次显示
				if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 4L) {// 这里设定如果缓冲在4秒以内都用自加的形式显示时间，如果不在，那么就只能用系统提供的sportDuration直接显示
					needShowSportDuration++;
				}
			} else {
				lastSportDuration = sportDuration;
				needShowSportDuration = lastSportDuration;
			}
			if (ridingStatus != 2) {// 只有骑行状态,才自加显示时间
				simple_timeView.setText(PublicUtils.secondToString(needShowSportDuration));
			}
		} else {

			// Without a fix, waiting for a cadence sensor takes precedence: in cadence mode with
			// no sensor connected, the search dialog is shown on every broadcast instead of the
			// GPS labels.
			if (!isCadenceMode || isCadenceConnected) {
				if (ridingStatus != 2) {
					if (simple_mamualPauseView.getVisibility() == View.GONE) {
						simple_mamualPauseView.setTextColor(getResources().getColor(R.color.red));
						simple_mamualPauseView.setText("GPS定位中");

						simple_mamualPauseView.setVisibility(View.VISIBLE);
					}
				} else {
					simple_mamualPauseView.setTextColor(getResources().getColor(R.color.white));
					simple_mamualPauseView.setText("暂停中");
					simple_mamualPauseView.setVisibility(View.VISIBLE);
				}

				simple_isPausingView.setText("搜索定位信号...");
				simple_isPausingView.setTextColor(getResources().getColor(R.color.ride_red));
			} else {
				simple_isPausingView.setText("搜索蓝牙踏频器...");
				simple_isPausingView.setTextColor(getResources().getColor(R.color.ride_red));
				showSearchCadenceDeviceDlg();

			}
		}
	}

	/**
	 * Unlike the other two, this calls setRideViewOld every time, so page 0's views are always
	 * found before use. It also shows the climbing distance in kilometres.
	 */
	public void showViewOld(double speed, long duration, long sportDuration, double distance, double lat, double lng, double altitude, long score, // 刷新第一个界面
			double height, double heightDistance, double calories, int isPausing, boolean isStart, int heartRate, int cadence, boolean isCadenceMode,
			boolean isCadenceConnected) {
		setRideViewOld();
		old_speedView.setText("" + PublicUtils.doubleRound(speed * 3.6, 2));

		old_distanceView.setText("" + PublicUtils.doubleRound(distance / 1000, 2));
		old_altitudeView.setText("" + (Math.round(altitude)));
		// 第一个界面上显示总高度的地方
		old_totalHeightView.setText("" + (Math.round(height)));
		if (sportDuration > 0) {
			double avgSpeed = distance / sportDuration;
			old_paceView.setText("" + PublicUtils.doubleRound(avgSpeed * 3.6, 2));
		}
		old_scoreView.setText("" + (String.valueOf(score)));
		old_rampDistanceView.setText("" + PublicUtils.doubleRound(heightDistance / 1000, 2));
		old_consumeView.setText("" + (Math.round(calories)));
		if (isStart) {
			if (isPausing == 1) {
				old_isPausingView.setText("骑行暂停中...");
				old_isPausingView.setTextColor(getResources().getColor(R.color.white));
				if (old_manualPauseView.getVisibility() == View.VISIBLE) {
					old_manualPauseView.setText("暂停中");
					old_manualPauseView.setTextColor(getResources().getColor(R.color.white));
					old_manualPauseView.setVisibility(View.GONE);
				}

			} else if (isPausing == 0) {
				old_isPausingView.setText("骑行记录中...");
				old_isPausingView.setTextColor(getResources().getColor(R.color.green));
				if (old_manualPauseView.getVisibility() == View.VISIBLE) {
					old_manualPauseView.setTextColor(getResources().getColor(R.color.white));
					old_manualPauseView.setText("暂停中");
					old_manualPauseView.setVisibility(View.GONE);
				}

			} else if (isPausing == 2) {
				old_isPausingView.setText("手动暂停中...");
				old_manualPauseView.setTextColor(getResources().getColor(R.color.white));
				old_manualPauseView.setText("暂停中");
				old_manualPauseView.setVisibility(View.VISIBLE);
			}
			if (isCadenceMode) {
				if (searchCadenceDialog != null && searchCadenceDialog.isShowing()) {
					searchCadenceDialog.dismiss();
				}
			}

			if (lastSportDuration == sportDuration) {// 此处判断为的是防止产生时间抖动，即防止运动时间一秒多次显示
				if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 4L) {// 这里设定如果缓冲在4秒以内都用自加的形式显示时间，如果不在，那么就只能用系统提供的sportDuration直接显示
					needShowSportDuration++;
				}
			} else {
				lastSportDuration = sportDuration;
				needShowSportDuration = lastSportDuration;
			}
			if (ridingStatus != 2) {
				old_timeView.setText(PublicUtils.secondToString(needShowSportDuration));
			}

		} else {

			if (!isCadenceMode || isCadenceConnected) {
				if (ridingStatus != 2) {
					if (old_manualPauseView.getVisibility() == View.GONE) {
						old_manualPauseView.setTextColor(getResources().getColor(R.color.red));
						old_manualPauseView.setText("GPS定位中");

						old_manualPauseView.setVisibility(View.VISIBLE);
					}
				} else {
					old_manualPauseView.setTextColor(getResources().getColor(R.color.white));
					old_manualPauseView.setText("暂停中");

					old_manualPauseView.setVisibility(View.VISIBLE);

				}

				old_isPausingView.setText("搜索定位信号...");
				old_isPausingView.setTextColor(getResources().getColor(R.color.ride_red));

			} else {
				old_isPausingView.setText("搜索蓝牙踏频器...");
				old_isPausingView.setTextColor(getResources().getColor(R.color.ride_red));
				showSearchCadenceDeviceDlg();
			}
		}
	}

	/**
	 * Every command is a fire-and-forget broadcast on one action with an int command extra; no
	 * result comes back through this call.
	 */
	public void sendRecordCommand(int command) {
		Intent _intent = new Intent();
		_intent.putExtra("command", command);
		_intent.setAction("com.mibelix.ibike.service.record");
		sendBroadcast(_intent);

	}

	/**
	 * Without a connection the failure page opens at once. Otherwise the shared uploader gets a
	 * new listener on each call, which replaces the progress dialog on begin and routes success or
	 * failure to the result pages.
	 */
	public void uploadRecord(String localRecordId, String recordFileName) {
		boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
		if (!isNetOk) {
			toRecordResultPageFailed("网络阻塞");

		} else {
			RecordUploader recordUploader = RecordUploader.getInstance(getApplicationContext());
			recordUploader.setRecordUploadListener(new RecordUploadListener() {
				@Override
				public void uploadingSuccess(String localRecordId, RecordUploadResult result) {
					if (progressDlg != null && progressDlg.isShowing()) {
						progressDlg.dismiss();
					}
					toRecordResultPageOK(result);
					Log.i(TAG, "upload ok!");
				}

				@Override
				public void uploadingFinished(int uploadNumber) {
					if (progressDlg != null && progressDlg.isShowing()) {
						progressDlg.dismiss();
					}

				}

				@Override
				public void uploadingFailed(String localRecordId, // 上传失败
						String errorCode, String errorMessage) {
					if (progressDlg != null && progressDlg.isShowing()) {
						progressDlg.dismiss();
					}
					Log.e(TAG, "upload failed" + localRecordId + "," + errorMessage);
					toRecordResultPageFailed(errorMessage);
				}

				@Override
				public void uploadingBegin(String localRecordId) {
					if (progressDlg != null && progressDlg.isShowing()) {
						progressDlg.dismiss();
					}
					progressDlg = ProgressDialog.show(RideActivity.this, "", "正在上传骑行记录...");
				}

			});
			recordUploader.checkUploadRecord();
			recordUploader.startUploadingOneRecord(localRecordId);

		}
	}

	/**
	 * Server-side fields are passed as zero or empty, which RideRecordActivity receives as a
	 * record without a server id.
	 */
	public void toRecordResultPageFailed(String errorMessage) {

		if (!isUploadResultHandled) {
			isUploadResultHandled = true;
			Toast.makeText(RideActivity.this, errorMessage + "，系统稍候会自动上传", Toast.LENGTH_SHORT).show();
			toRecordResultPage(0, 0, "", 0, 0, "", "");
		}
	}

	/**
	 * rankLevel is 1 minus the share of records ahead: rank 3 of 10 gives 1 - 2/10 = 0.8, shown as
	 * 80; rank 1 always gives 100.
	 */
	public void toRecordResultPageOK(RecordUploadResult result) {
		if (!isUploadResultHandled) {
			isUploadResultHandled = true;
			Toast.makeText(RideActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
			double rankLevel = 1 - (result.getRouteRank() - 1.0) / result.getRecordNumInRoute();
			long routeRankRatio = Math.round(100 * rankLevel);
			toRecordResultPage(result.getRecordId(), result.getRouteId(), result.getRouteName(), result.getRouteRank(), routeRankRatio, result.getTrackMap(),
					result.getStreamId());
		}

	}

	/**
	 * The 200 ms delay lets the toast and dialog dismissal settle before this activity finishes.
	 * The ids sent are the fields, not parameters, and a positive recordId asks RidingFragment to
	 * refresh user info.
	 */
	public void toRecordResultPage(final long recordId, final int routeId, final String routeName, final int routeRank, final long routeRankRatio,
			final String trackMap, final String streamId) {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
		threadMessageHandler.postDelayed(new Runnable() {
			public void run() {
				Intent _intent = new Intent();
				_intent.setClass(RideActivity.this, RideRecordActivity.class);
				_intent.putExtra("recordFileName", recordFileName);
				_intent.putExtra("localRecordId", localRecordId);

				_intent.putExtra("recordId", recordId);
				_intent.putExtra("routeId", routeId);
				_intent.putExtra("routeName", routeName);
				_intent.putExtra("routeRank", routeRank);
				_intent.putExtra("routeRankRatio", routeRankRatio);
				_intent.putExtra("trackMap", trackMap);
				_intent.putExtra("streamId", streamId);

				startActivity(_intent);
				if (recordId > 0) {
					RidingFragment.isUserInfoNeedUpdate = true;
				}
				finish();
			}
		}, 200);

	}

	/**
	 * MODE_MULTI_PROCESS makes the preference file be re-read on access instead of relying on a
	 * cached copy.
	 */
	private void syncStatusFromPreference() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("record_service_status",
				Context.MODE_MULTI_PROCESS);
		localRecordId = pref.getString("localRecordId", null);
		recordFileName = pref.getString("recordFileName", null);
		routeBookName = pref.getString("routeBookName", null);

	}

	/**
	 * Team location starts only when auto-send is on, a key exists, the interval is positive and
	 * the service is bound; otherwise nothing happens.
	 */
	private void checkIsAutoSendTeamLocation() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("team_location", MODE_PRIVATE);
		boolean isAutoSend = pref.getBoolean("isAutoSend", false);
		String teamKey = pref.getString("teamKey", null);
		int teamInterval = pref.getInt("interval", -1);
		if (isAutoSend && teamKey != null && teamInterval > 0) {
			if (mIRecordService != null) {
				try {
					mIRecordService.startTeamLocation(teamKey, teamInterval, null, null);
				} catch (RemoteException e) {
					Log.e(TAG, "record service startTeamLocation error");
				}
			}
		}

	}

	/**
	 * Built once in showSearchCadenceDeviceDlg and reused.
	 */
	SearchCadenceDialog searchCadenceDialog;
	int searchCadenceDialogId = 100;

	/**
	 * Touching outside cancels the dialog; its own click sends command 100 and dismisses it. show
	 * is called on every broadcast that needs it.
	 */
	private void showSearchCadenceDeviceDlg() {
		if (searchCadenceDialog == null) {
			searchCadenceDialog = new SearchCadenceDialog(this, R.style.MyDialogStyle);
			searchCadenceDialog.setCanceledOnTouchOutside(true);

			searchCadenceDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sendRecordCommand(100);
					searchCadenceDialog.dismiss();
				}
			});
		}
		searchCadenceDialog.show();
	}

	/**
	 * The new intent is only logged; getIntent still returns the intent that created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Ylog.v(TAG, "onNewIntent");
	}

	/**
	 * The default configuration is applied on every call, including each getColor call during a
	 * refresh.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();// 解决系统字体大小会影响界面显示
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * On the awaited fix, the Baidu coordinates are stored and the client stopped; every received
	 * fix then clears isFirstLoc and opens the team-location dialog with GCJ coordinates formatted
	 * to five decimals.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				Ylog.i(TAG, "location为null");
			} else {
				if (isFirstLoc) {
					curLng = "" + location.getLongitude();
					curLat = "" + location.getLatitude();
					Ylog.i(TAG, "定位到的精度是：" + curLng + ",纬度是：" + curLat);
					mLocClient.stop();
				}
				isFirstLoc = false;
				Intent intent = new Intent();
				DecimalFormat LatLngFormater = new DecimalFormat("0.00000");
				double[] GCJLatLng = PublicUtils.BAIDU_TO_GCJ(Double.valueOf(curLat), Double.valueOf(curLng));
				intent.putExtra("currentLat", LatLngFormater.format(GCJLatLng[0]));
				intent.putExtra("currentLng", LatLngFormater.format(GCJLatLng[1]));
				intent.setClass(RideActivity.this, RideTeamLocationDialogActivity.class);
				startActivityForResult(intent, 99);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Backed by a fixed list of views. Each page's view is its own key, so isViewFromObject is an
	 * identity check, and instantiateItem adds the view to the container at position 0.
	 */
	public class RideViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public RideViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Moves the pager to a fixed page; onPageSelected does the lookup and index bookkeeping.
	 */
	public class RideViewOnClickListener implements View.OnClickListener {
		private int index = 0;

		public RideViewOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			rideViewPager.setCurrentItem(index);
		}
	}

	public class RideViewOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Looks up the selected page's views, shows its pause label only for status 2, points
		 * showView at the page and saves the index so InitViewPager restores it next time.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:

				setRideViewOld();

				old_manualPauseView = (TextView) findViewById(R.id.ride_old_manualpause);
				if (ridingStatus == 2) {
					old_manualPauseView.setVisibility(View.VISIBLE);
				} else {
					old_manualPauseView.setVisibility(View.GONE);
				}

				break;
			case 1:

				setRideViewSimple();
				simple_mamualPauseView = (TextView) findViewById(R.id.ride_simple_manualpause);
				if (ridingStatus == 2) {
					simple_mamualPauseView.setVisibility(View.VISIBLE);
				} else {
					simple_mamualPauseView.setVisibility(View.GONE);
				}

				break;

			case 2:

				setRideViewMore();

				more_manualPauseView = (TextView) findViewById(R.id.ride_more_manualpause);
				if (ridingStatus == 2) {
					more_manualPauseView.setVisibility(View.VISIBLE);
				} else {
					more_manualPauseView.setVisibility(View.GONE);
				}

				break;
			}

			rideViewCurrIndex = arg0;
			Ylog.v("VAC", "当前的页面是第" + rideViewCurrIndex + "页");
			ShareUtils.saveCurrentPageIndex(RideActivity.this, rideViewCurrIndex);
		}

	}
}
