/*
 * Shows live ride figures on a lock-style screen and keeps them fresh while the activity is
 * started. The page index read in onCreate decides which views get bound and which renderer later
 * receives each update, so a renderer only ever touches its own layout's fields. Between onStart
 * and onStop a background thread posts a message every second, and the main-thread handler turns
 * each one into a command-16 broadcast on the service record action. RecordReceiver turns each
 * incoming statusType 3 broadcast into one update. All three renderers share the ride-time
 * counters: the shown time ticks forward locally between updates and snaps back whenever the
 * reported sport duration changes.
 */
package com.mibelix.ibike.activity.ride;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.SlideView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * Lock-style ride screen with one of three layouts picked by the saved page index (0 full, 1
 * simple, 2 more). Sliding opens RideActivity. Data comes in on the
 * "com.mibelix.ibike.activity.record" broadcast.
 */
public class RideScreenActivity extends AbstractActivty {
	/**
	 * Used both as the log tag and as the page name passed to MiStatInterface.recordPageStart.
	 */
	private String TAG = "RideScreenActivity";
	/**
	 * The what value the poll thread posts; the handler ignores any other what.
	 */
	static final int RECORDING = 2;

	/**
	 * onStop interrupts this thread and sets the field to null, so the next onStart builds a new
	 * one, because a Thread that has finished cannot be started again.
	 */
	private Thread getRecordInfoThread;

	/**
	 * Last sportDuration received; each update compares against it to tell whether the reported
	 * value has moved since the previous one.
	 */
	private long lastSportDuration = 0;
	/**
	 * Seconds actually displayed. It equals lastSportDuration right after a change, then grows by
	 * one per update while the reported value stands still, up to six ahead.
	 */
	private long needShowSportDuration = 0;

	// 给android自定义key
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	// 初始化时设为ture，让时间显示为应该显示的时间
	private boolean isInitShowDuration = false;

	// 从IbikeApp(缓存中)中取跑动时间
	private long needShowSportDurationFromApp = 0;

	private TextView speedView = null;

	private TextView timeView = null;
	private TextView scoreView = null;
	private TextView distanceView = null;
	private TextView rampDistanceView = null;
	private TextView altitudeView = null;
	private TextView totalHeightView = null;
	private TextView paceView = null;
	private TextView consumeView = null;
	private TextView isPausingView = null;

	/* 手动暂停文字 所有该类暂停文字 */
	private TextView more_manualPauseView;

	private SlideView slider_screen = null;

	/* 手动暂停试图 全黑窗口 */
	private TextView rideScreenPause = null;

	/* 息屏提示标志 */
	public boolean isShowRecordInfo = false;

	/**
	 * Non-null only while registered; onStop and onDestroy both test it before unregistering.
	 */
	private RecordReceiver mReceiver = null;

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the activity, so
	 * handleMessage runs on the main thread; each RECORDING message becomes one command-16
	 * broadcast.
	 */
	final Handler threadMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORDING:
				sendRecordCommand(16);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Creates the thread only when none is held and starts it only when not alive. Its loop reads
	 * isShowRecordInfo, so onStart must set the flag first or the loop exits at once.
	 */
	private void runGetRecordInfoThread() {
		if (getRecordInfoThread == null) {
			getRecordInfoThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "get record info thread is run");
					// onStop clears the flag and then interrupts; the interrupt cuts the sleep
					// short, the exception is logged, and the next check ends the loop without
					// waiting a full second.
					while (isShowRecordInfo) {
						Message message = new Message();
						message.what = RECORDING;
						threadMessageHandler.sendMessage(message);
						// 睡眠1秒
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							Log.d(TAG, "线程休眠失败:" + ex.getMessage());
						}
					}
					Log.i(TAG, "get record info thread is over");
				}
			});
		}
		// isAlive is false both before the first start and after run ends. Starting a finished
		// thread throws IllegalThreadStateException, which is logged and swallowed, so nothing
		// polls until onStop clears the field.
		if (!getRecordInfoThread.isAlive()) {
			try {
				getRecordInfoThread.start();
			} catch (IllegalThreadStateException e) {
				Log.d(TAG, "thread has been run");
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// For values other than 0, 1 or 2, no layout is set here and no view fields are bound.
		index=ShareUtils.getCurrentPageIndex(this);
		if(index ==0){
			setContentView(R.layout.ride_screen);
			initRideView();
		}else if(index ==1){
			setContentView(R.layout.ride_screen_simple);
			setRideViewSimple();
		}else if(index ==2){
			setContentView(R.layout.ride_screen_more);
			setRideViewMore();
		}
		
		
		// Looked up after whichever layout was inflated, so each of the three layouts needs a view
		// with this id.
		slider_screen=(SlideView)findViewById(R.id.slider_screen);
		slider_screen.setSlideListener(new SlideView.SlideListener() {
			
			@Override
			public void onDone() {
				Ylog.v("VAC", "已经成功解锁");
				Intent intent=new Intent(getApplicationContext(), RideActivity.class); 
				startActivity(intent);
				// Finishing right after starting RideActivity takes this screen off the back
				// stack, so leaving RideActivity does not return here.
				finish();
			}
		});
	}

	/**
	 * Binds only the full layout; the fields of the other two layouts stay null, which is why each
	 * renderer may touch only its own group.
	 */
	private void initRideView() {
		speedView = (TextView) findViewById(R.id.ride_speed_value_screen);
		timeView = (TextView) findViewById(R.id.ride_time_value_screen);
		scoreView = (TextView) findViewById(R.id.ride_score_value_screen);
		distanceView = (TextView) findViewById(R.id.ride_distance_value_screen);
		rampDistanceView = (TextView) findViewById(R.id.ride_ramp_distance_value_screen);
		altitudeView = (TextView) findViewById(R.id.ride_height_value_screen);
		totalHeightView = (TextView) findViewById(R.id.ride_total_height_value_screen);
		paceView = (TextView) findViewById(R.id.ride_pace_value_screen);
		consumeView = (TextView) findViewById(R.id.ride_consume_value_screen);
		isPausingView = (TextView) findViewById(R.id.ride_is_pausing_sreen);
		rideScreenPause = (TextView) findViewById(R.id.ride_screen_manualpause);
	}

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


	private TextView simple_speedView = null;
	private TextView simple_timeView = null;
	 private TextView simple_distanceView=null;
	 private TextView simple_cadenceView=null;
	 private TextView simple_heartRateView=null;
	 private TextView simple_altitudeView=null;
	private TextView simple_paceView = null;
	private TextView simple_isPausingView = null;
	private TextView simple_manualPauseView = null;

	
	private TextView more_speedView = null;
	private TextView more_scoreView=null;
	private TextView more_timeView = null;
	private TextView more_distanceView = null;
	private TextView more_cadenceView=null;
	private TextView more_heartRateView=null;
	private TextView more_altitudeView=null;
	private TextView more_totalHeightView=null;
	private TextView more_paceView = null;
	private TextView more_consumeView = null;
	/**
	 * Set once in onCreate and never changed afterwards; the dispatching showView uses it to
	 * choose the renderer.
	 */
	private int index;

	/**
	 * The simple layout has its own manual-pause overlay, which stands in for rideScreenPause.
	 */
	private void setRideViewSimple() {
		simple_speedView = (TextView) findViewById(R.id.ride_2_speed_value);
		simple_timeView = (TextView) findViewById(R.id.ride_2_time_value);
		simple_distanceView=(TextView) findViewById(R.id.ride_2_distance_value);
		simple_cadenceView=(TextView) findViewById(R.id.ride_2_cadence_value);
		simple_heartRateView=(TextView) findViewById(R.id.ride_2_heartrate_value);
		simple_altitudeView=(TextView) findViewById(R.id.ride_2_height_value);
		simple_paceView = (TextView) findViewById(R.id.ride_2_pace_value);
		simple_isPausingView = (TextView) findViewById(R.id.ride_2_is_pausing);
		simple_manualPauseView = (TextView) findViewById(R.id.ride_screen_simple_manualpause);
	}

	/**
	 * more_manualPauseView is this layout's only pause indicator, since showViewMore sets no
	 * status text.
	 */
	private void setRideViewMore() {
		more_speedView = (TextView) findViewById(R.id.ride_3_speed_value);
		more_scoreView=(TextView) findViewById(R.id.ride_3_score_value);
		more_timeView = (TextView) findViewById(R.id.ride_3_time_value);
		more_distanceView = (TextView) findViewById(R.id.ride_3_distance_value);
		more_cadenceView=(TextView) findViewById(R.id.ride_3_cadence_value);
		more_heartRateView=(TextView) findViewById(R.id.ride_3_heartrate_value);
		more_altitudeView=(TextView) findViewById(R.id.ride_3_height_value);
		more_totalHeightView=(TextView) findViewById(R.id.ride_3_total_height_value);
		more_paceView = (TextView) findViewById(R.id.ride_3_pace_value);
		more_consumeView = (TextView) findViewById(R.id.ride_3_consume_value);
		more_manualPauseView = (TextView) findViewById(R.id.ride_screen_more_manualpause);
	}

	

	@Override
	protected void onStart() {
		super.onStart();
		// Registers only when no receiver is held, so an onStart without an onStop in between does
		// not register twice.
		if (mReceiver == null) {
			mReceiver = new RecordReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mibelix.ibike.activity.record");
			registerReceiver(mReceiver, filter);
		}
		// Must be true before the thread starts, because the thread's loop condition reads it.
		isShowRecordInfo = true;
		runGetRecordInfoThread();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		/* 息屏不显示 */
		isShowRecordInfo = false;

		// The flag was cleared above before this interrupt, so the woken thread sees false and
		// exits instead of posting once more.
		if (getRecordInfoThread != null) {
			getRecordInfoThread.interrupt();
			getRecordInfoThread = null;
		}
		if (mReceiver != null) {
			// Setting the field to null afterwards lets onDestroy skip a second unregister, which
			// would throw IllegalArgumentException for a receiver that is not registered.
			unregisterReceiver(mReceiver);
			mReceiver = null;
			Log.i(TAG, "pause receiver");

		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		try {
			// Only non-null here if onStop did not run; any exception is logged rather than
			// rethrown.
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "destroy error");
		}
		super.onDestroy();
	}

	// 屏蔽back按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so no key that reaches this method gets default
		// handling; in particular, back does not close the screen.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_HOME:
			Ylog.v("VAC", "home键被点击");
			//...处理自己的事情，不再传递
			break;
		case KeyEvent.KEYCODE_BACK:
			Ylog.v("VAC", "back键被点击");
			break;
		case KeyEvent.KEYCODE_MENU:
			Ylog.v("VAC", "menu键被点击");
			break;
		default:
			break;
	}

	return true;
	}

	/**
	 * Renders the full layout. Speed is multiplied by 3.6 and passed to doubleRound with 2 places
	 * (5 becomes 18.0). Distance and climb distance are divided by 1000 first. Altitude, total
	 * height and calories are rounded to whole numbers.
	 */
	public void showView(double speed, long duration, long sportDuration,
			double distance, double lat, double lng, double altitude,
			long score, double height, double heightDistance, double calories,
			int isPausing, boolean isGpsOK) {
		
		speedView.setText("" + PublicUtils.doubleRound(speed * 3.6, 2));
		distanceView.setText("" + PublicUtils.doubleRound(distance / 1000, 2));
		altitudeView.setText("" + Math.round(altitude));
		// Average pace is distance / sportDuration * 3.6; for example, 6000 over 1200 gives 18.0.
		// When sportDuration is zero the old text is kept, since the double division would give
		// Infinity or NaN.
		if (sportDuration > 0)
			paceView.setText(""
					+ PublicUtils.doubleRound(distance/sportDuration* 3.6, 2));
		// 分数（暂时是积分）
		scoreView.setText(String.valueOf(score) + "");

		// 爬升距离
		rampDistanceView.setText(""
				+ PublicUtils.doubleRound(heightDistance / 1000, 2));

		totalHeightView.setText("" + Math.round(height));
		consumeView.setText("" + Math.round(calories));

		// 当前位置信息
		if (isGpsOK) {
			// 0 means recording, 1 paused and 2 manual pause, which shows the black
			// rideScreenPause overlay. Any other value leaves both the status text and the overlay
			// unchanged.
			if (isPausing == 1) {
				isPausingView.setText("骑行暂停中...");
				isPausingView.setTextColor(getResources().getColor(
						R.color.white));
				if (rideScreenPause.getVisibility() == View.VISIBLE) {
					rideScreenPause.setVisibility(View.GONE);
				}
			} else if (isPausing == 0) {
				isPausingView.setText("骑行记录中...");
				isPausingView.setTextColor(getResources().getColor(
						R.color.event_tab_green));
				if (rideScreenPause.getVisibility() == View.VISIBLE) {
					rideScreenPause.setVisibility(View.GONE);
				}
			} else if (isPausing == 2) {
				isPausingView.setText("手动暂停中...");
				isPausingView.setTextColor(getResources().getColor(
						R.color.white));
				rideScreenPause.setVisibility(View.VISIBLE);
			}

			// 跑动时间显示
			if (isPausing == 1) {
				if (needShowSportDurationFromApp >= needShowSportDuration) {
					timeView.setText(PublicUtils
							.secondToString(needShowSportDurationFromApp));
				}
			} else {
				// While sportDuration repeats, the shown time advances by one per update only
				// while it is within five of the reported value. With last = 100 it goes 101 up to
				// 106 and then holds; a new reported value resets both counters.
				if (lastSportDuration == sportDuration) {
					if (needShowSportDuration >= lastSportDuration
							&& needShowSportDuration - lastSportDuration <= 5) {

						needShowSportDuration++;
					}
				} else {
					lastSportDuration = sportDuration;
					needShowSportDuration = lastSportDuration;
				}
				timeView.setText(PublicUtils
						.secondToString(needShowSportDuration));
			}

		} else {
			isPausingView.setText("搜索定位信号...");
			isPausingView.setTextColor(getResources().getColor(R.color.red));
		}

	}

	/**
	 * Only statusType 3 is handled. Its extras are read with zero or false defaults, so a missing
	 * key renders as 0 rather than failing.
	 */
	public class RecordReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, final Intent intent) {
			double speed = 0;
			long duration = 0;
			long sportDuration = 0;
			double distance = 0;
			double lat = 0;
			double lng = 0;
			double altitude = 0;
			long score = 0;
			double height = 0;
			double heightDistance = 0;
			double calories = 0;
			int isPausing = 0;

			boolean isGpsOK = false;

			// 蓝牙传输数据
			int heartRate = 0;
			int cadence = 0;
			// 是否是智能轮模式
			boolean isCadenceMode = false;
			// 智能踏频数据是否连接上
			boolean isCadenceConnected = false;

			int type = intent.getIntExtra("statusType", -1);
			intent.getIntExtra("status", -1);
			intent.getExtras();
			switch (type) {

			case 3:
				speed = intent.getDoubleExtra("speed", 0);
				duration = intent.getLongExtra("duration", 0);
				distance = intent.getDoubleExtra("distance", 0);
				sportDuration = intent.getLongExtra("sportDuration", 0);
				lat = intent.getDoubleExtra("latitude", 0);
				lng = intent.getDoubleExtra("longitude", 0);
				altitude = intent.getDoubleExtra("altitude", 0);
				score = intent.getLongExtra("score", 0);
				height = intent.getDoubleExtra("height", 0);
				heightDistance = intent.getDoubleExtra("heightDistance", 0);
				calories = intent.getDoubleExtra("calories", 0);
				isPausing = intent.getIntExtra("isPausing", 0);

				isGpsOK = intent.getBooleanExtra("isGpsOK", false);

				// 蓝牙数据
				heartRate = intent.getIntExtra("heartRate", 0);
				cadence = intent.getIntExtra("cadence", 0);
				isCadenceMode = intent.getBooleanExtra("isCadenceMode", false);
				isCadenceConnected = intent.getBooleanExtra(
						"isCadenceConnected", false);

				// Routed through the 17-argument overload, which picks the renderer by index;
				// isGpsOK arrives there as isStart.
				showView(speed, duration, sportDuration, distance, lat, lng,
						altitude, score, height, heightDistance, calories,
						isPausing, isGpsOK, heartRate, cadence, isCadenceMode,
						isCadenceConnected);

				// 如果没有初始化过息屏时显示的时间，初始化一下
				if (!isInitShowDuration) {
					lastSportDuration = sportDuration;
					needShowSportDuration = sportDuration;
					Ylog.i(TAG, "初始化一下需要界面显示的运动时间和最后一次运动时间");
					isInitShowDuration = true;
					IBikeApp iApp = (IBikeApp) getApplication();
					needShowSportDurationFromApp = iApp.getSportDuration();
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * The poll thread's handler always sends command 16 through this method.
	 */
	public void sendRecordCommand(int command) {
		Intent intent = new Intent();
		intent.putExtra("command", command);
		intent.setAction("com.mibelix.ibike.service.record");
		sendBroadcast(intent);
	}

	public void showView(double speed, long duration, long sportDuration,
			double distance, double lat, double lng, double altitude,
			long score, double height, double heightDistance, double calories,
			int isPausing, boolean isStart, int heartRate, int cadence,
			boolean isCadenceMode, boolean isCadenceConnected) {
		
		// An index outside 0..2 drops the update entirely.
		switch (index) {
		case 0:	
			showView(speed, duration, sportDuration, distance, lat, lng, altitude,
					score, height, heightDistance, calories, isPausing, isStart);
			break;
		case 1:	
			showViewSimple( speed, duration, sportDuration, distance, lat, lng, altitude,
					score, height, heightDistance, calories, isPausing, isStart,
					 heartRate, cadence, isCadenceMode, isCadenceConnected);
			break;
		case 2:	
			showViewMore(speed, duration, sportDuration, distance, lat, lng, altitude,
					score, height, heightDistance, calories, isPausing, isStart,
					 heartRate, cadence, isCadenceMode, isCadenceConnected);
			break;
		default:
			break;
		}
		

		
	}

	

	/**
	 * Uses the same scaling as the full layout and adds heart rate and cadence, each shown as "--"
	 * when zero or less; score, climb, total height and calories have no view here.
	 */
	public void showViewSimple(double speed, long duration, long sportDuration,
			double distance, double lat, double lng, double altitude,
			long score, double height, double heightDistance, double calories,
			int isPausing, boolean isStart, int heartRate, int cadence,
			boolean isCadenceMode, boolean isCadenceConnected) {
		simple_speedView.setText("" + PublicUtils.doubleRound(speed * 3.6, 2));
		
		simple_distanceView.setText("" + PublicUtils.doubleRound(distance / 1000, 2));	
		simple_altitudeView.setText("" + Math.round(altitude));
		// 心率
		if (heartRate > 0) {
			simple_heartRateView.setText(heartRate + "");
		} else {
			simple_heartRateView.setText("--");
		}
		// 踏频
		if (cadence > 0) {
			simple_cadenceView.setText(cadence + "");
		} else {
			simple_cadenceView.setText("--");
		}
		
		if (sportDuration > 0) {
			simple_paceView
					.setText(""
							+ PublicUtils.doubleRound(distance / sportDuration
									* 3.6, 2));
		}
	

		// 当前位置信息

		if (isStart) {
			if (isPausing == 1) {
				simple_isPausingView.setText("骑行暂停中...");
				simple_isPausingView.setTextColor(getResources().getColor(
						R.color.white));
				if (simple_manualPauseView.getVisibility() == View.VISIBLE) {
					simple_manualPauseView.setVisibility(View.GONE);
				}
			} else if (isPausing == 0) {
				simple_isPausingView.setText("骑行记录中...");
				simple_isPausingView.setTextColor(getResources().getColor(
						R.color.event_tab_green));
				if (simple_manualPauseView.getVisibility() == View.VISIBLE) {
					simple_manualPauseView.setVisibility(View.GONE);
				}
			} else if (isPausing == 2) {
				simple_isPausingView.setText("手动暂停中...");
				simple_isPausingView.setTextColor(getResources().getColor(
						R.color.white));
				simple_manualPauseView.setVisibility(View.VISIBLE);
			}
			if (lastSportDuration == sportDuration) {
				if (needShowSportDuration >= lastSportDuration
						&& needShowSportDuration - lastSportDuration <= 5) {
					needShowSportDuration++;
				}
			} else {
				lastSportDuration = sportDuration;
				needShowSportDuration = lastSportDuration;
			}
			simple_timeView.setText(PublicUtils
					.secondToString(needShowSportDuration));
		} else {
			// When not started, cadence mode with no connected sensor shows the Bluetooth search
			// text; every other case shows the location search text.
			if (isCadenceMode && !isCadenceConnected) {
				simple_isPausingView.setText("搜索蓝牙踏频器...");
			} else {

				simple_isPausingView.setText("搜索定位信号...");
			}
			simple_isPausingView.setTextColor(getResources().getColor(
					R.color.red));
		}

	}

	/**
	 * Shows everything the full layout does except climb distance and the status text, plus heart
	 * rate and cadence, each shown as "--" when zero or less.
	 */
	public void showViewMore(double speed, long duration, long sportDuration,
			double distance, double lat, double lng, double altitude,
			long score, double height, double heightDistance, double calories,
			int isPausing, boolean isStart, int heartRate, int cadence,
			boolean isCadenceMode, boolean isCadenceConnected) {
		
		more_speedView.setText("" + PublicUtils.doubleRound(speed * 3.6, 2));
		more_distanceView.setText("" + PublicUtils.doubleRound(distance / 1000, 2));	
		more_altitudeView.setText("" + Math.round(altitude));
		more_totalHeightView.setText(""+Math.round(height));
		
		// 心率
		if (heartRate > 0) {
			more_heartRateView.setText(heartRate + "");
		} else {
			more_heartRateView.setText("--");
		}
		// 踏频
		if (cadence > 0) {
			more_cadenceView.setText(cadence + "");
		} else {
			more_cadenceView.setText("--");
		}
		
		more_scoreView.setText(String.valueOf(score) + "");
		more_consumeView.setText("" + Math.round(calories));
		if (sportDuration > 0) {
			more_paceView
					.setText(""
							+ PublicUtils.doubleRound(distance / sportDuration
									* 3.6, 2));
		}
	

		// 当前位置信息

		if (isStart) {
			// 2 shows the manual-pause overlay and any other value hides it; when not started,
			// only the figures set above change.
			if (isPausing == 2) {
				more_manualPauseView.setVisibility(View.VISIBLE);
			} else {
				if (more_manualPauseView.getVisibility() == View.VISIBLE) {
					more_manualPauseView.setVisibility(View.GONE);
				}
			}
			// Uses the same capped tick as the other renderers and shares the same two counters.
			if (lastSportDuration == sportDuration) {
				if (needShowSportDuration >= lastSportDuration
						&& needShowSportDuration - lastSportDuration <= 5) {
					needShowSportDuration++;
				}
			} else {
				lastSportDuration = sportDuration;
				needShowSportDuration = lastSportDuration;
			}
			more_timeView.setText(PublicUtils
					.secondToString(needShowSportDuration));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and is closed by recordPageEnd in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
