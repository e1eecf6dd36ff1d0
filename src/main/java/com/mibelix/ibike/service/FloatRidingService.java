/*
 * Shows a draggable floating window over other apps during a ride and keeps it updated from
 * broadcasts. On creation it sets up the window parameters, inflates the widget, loads two
 * rotation animations, shows the current user's portrait and registers a receiver for
 * "com.mibelix.ibike.activity.record". The receiver's statusType extra picks the action: 3 updates
 * distance, time, score and the spinning rings; 170 adds the window and starts a one-second loop
 * that broadcasts command 16 on "com.mibelix.ibike.service.record"; 171 stops the loop and removes
 * the window. A tap opens the ride screen, and onDestroy undoes the loop, window and receiver.
 */
package com.mibelix.ibike.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.ride.RideScreenActivity;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows ride progress in a floating window. The window is added and removed in response to
 * broadcasts with the action "com.mibelix.ibike.activity.record".
 */
public class FloatRidingService extends Service implements OnTouchListener {
	private WindowManager wm = null;
	private WindowManager.LayoutParams floatViewParams = null;
	private View floatView;
	private ImageView outsideImgeView, insideImageView, headPic;
	private TextView distance_textview, time_textview, score_textview;
	private Animation animation, animation1;
	private Context context;
	private float mTouchStartX;// 手指按下时的相对控件X坐标
	private float mTouchStartY;
	private float startRawX = 0.0f;// 开始时手指按下时的X屏幕坐标
	private float startRawY = 0.0f;// 开始时手指按下时的Y屏幕坐标
	private double stateHeight; // 屏幕状态栏高度
	/**
	 * Records whether the rotation animations are running, so repeated progress broadcasts do not
	 * restart them.
	 */
	private boolean isHasAnimation = false;
	/**
	 * Records whether floatView is attached to the window manager, so onDestroy removes it only
	 * when it was added.
	 */
	private boolean isWidgetShowing = false;
	private Intent _intent;
	private IntentFilter intentFilter;
	/**
	 * Values of the statusType extra that show and hide the widget.
	 */
	public static final int STARTSHOWINGWIDGET = 170;
	public static final int STOPSHOWINGWIDGET = 171;
	private MyBroadcastReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {
		Log.i("FloatRidingService", "onCreate init");
		context = this.getBaseContext();
		float mDensity = this.getBaseContext().getResources()
				.getDisplayMetrics().density;
		// Status bar height taken as 25dp, rounded up to whole pixels; at density 2.0 this gives
		// 50.
		stateHeight = Math.ceil(25 * mDensity);
		wm = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		floatViewParams = new WindowManager.LayoutParams();
		floatViewParams.type = LayoutParams.TYPE_PHONE; // 这个是全局的
		floatViewParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_NOT_TOUCH_MODAL
		// lets touches outside the widget reach the windows behind it.
		floatViewParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With bottom-center gravity, x is an offset from the horizontal center and y is the
		// distance up from the bottom edge.
		floatViewParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		floatViewParams.x = Constants.WIDGET_X;
		floatViewParams.y = Constants.WIDGET_Y;
		floatViewParams.width = LayoutParams.WRAP_CONTENT;
		floatViewParams.height = LayoutParams.WRAP_CONTENT;
		floatView = LayoutInflater.from(context).inflate(
				R.layout.float_riding_widget, null);

		outsideImgeView = (ImageView) floatView
				.findViewById(R.id.float_riding_widget_outside_img);
		insideImageView = (ImageView) floatView
				.findViewById(R.id.float_riding_widget_inside_img);
		distance_textview = (TextView) floatView
				.findViewById(R.id.float_riding_widget_distance);
		time_textview = (TextView) floatView
				.findViewById(R.id.float_riding_widget_time);
		score_textview = (TextView) floatView
				.findViewById(R.id.float_riding_widget_score);
		headPic = (ImageView) floatView
				.findViewById(R.id.float_riding_widget_headpic);

		animation = AnimationUtils.loadAnimation(context,
				R.anim.widget_rotate_animation);
		animation1 = AnimationUtils.loadAnimation(context,
				R.anim.widget_rotate_animation_resever);

		floatView.setOnTouchListener(this);
		floatView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// 点击悬浮窗时打开骑行界面
				Intent _intent = new Intent();
				// A service has no task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_intent.setClass(getApplicationContext(),
						RideScreenActivity.class);
				startActivity(_intent);
				
			}
		});

		intentFilter = new IntentFilter();
		intentFilter.addAction("com.mibelix.ibike.activity.record");
		mReceiver = new MyBroadcastReceiver();
		// From API 33 the export flag is given at registration; RECEIVER_NOT_EXPORTED accepts only
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
		// The portrait is loaded once, when the service is created.
		ImageLoader mImageLoader = ImageLoader.getInstance();
		UserService userService = new UserServiceImpl(IBikeApp.getInstance());
		mImageLoader.displayImage(userService.getCurrentUser().getPortrait(),
				headPic);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// A missing statusType reads as -1, which matches no branch, so such a broadcast is
			// ignored.
			int statusType = intent.getIntExtra("statusType", -1);
			Ylog.e("FloatRidingService", "statusType=" + statusType);
			if (statusType == 3) {
				Ylog.v("设置info");
				double distance = intent.getDoubleExtra("distance", (double) 0);
				long time = intent.getLongExtra("duration", 0);
				long score = intent.getLongExtra("score", (long) 0);
				int isPausing = intent.getIntExtra("isPausing", 0);
				// Distance is divided by 1000 and shown with a km suffix, so the extra is read as
				// metres.
				distance_textview.setText("里程："
						+ PublicUtils.doubleRound(distance / 1000, 2) + "km");
				time_textview.setText("时间："
						+ PublicUtils.secondToString(time));
				score_textview.setText("得分：" + score);
				// isPausing 1 stops both rings; any other value starts them once, with the flag
				// blocking a restart on later updates.
				if (isPausing == 1) {
					isHasAnimation = false;
					outsideImgeView.clearAnimation();
					insideImageView.clearAnimation();
				} else {
					if (!isHasAnimation) {
						outsideImgeView.startAnimation(animation);
						insideImageView.startAnimation(animation1);
						isHasAnimation = true;
					}

				}
			} else if (statusType == STARTSHOWINGWIDGET) {
				Ylog.e("FloatRidingService", "收到广播啦--============p99999999");
				wm.addView(floatView, floatViewParams);
				isWidgetShowing = true;
				// The command intent is built once here and reused by every handler tick; the
				// first tick fires one second later.
				_intent = new Intent();
				_intent.putExtra("command", 16);
				_intent.setAction("com.mibelix.ibike.service.record");
				handler.sendEmptyMessageDelayed(1, 1000);
			} else if (statusType == STOPSHOWINGWIDGET) {
				Ylog.e("FloatRidingService", "收到广播啦--============p99999999");
				// Stops the once-per-second loop before the window is taken away.
				handler.removeMessages(1);
				wm.removeView(floatView);
				isWidgetShowing = false;
			}

		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				sendBroadcast(_intent);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		};
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		float x = event.getRawX();
		float y = (float) (event.getRawY() - stateHeight);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对View的坐标，即以此View左上角为原点
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			startRawX = event.getRawX();
			startRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mTouchStartX = mTouchStartY = 0;
			startRawX = startRawY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// 更新浮动窗口位置参数
			// Gravity is bottom-center, so the window follows the finger's movement with y inverted.
			int dx = (int) (event.getRawX() - startRawX);
			int dy = (int) (event.getRawY() - startRawY);
			floatViewParams.x += dx;
			floatViewParams.y -= dy;
			startRawX += dx;
			startRawY += dy;
			wm.updateViewLayout(floatView, floatViewParams); // 刷新
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// and its click listener can fire on a tap.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Ylog.v("FloatRidingService onDestroy");
		// Clears the animations, drops pending ticks so no command is broadcast after destruction,
		// removes the window only if shown, then unregisters the receiver added in init.
		outsideImgeView.clearAnimation();
		insideImageView.clearAnimation();
		handler.removeMessages(1);
		if (isWidgetShowing) {
			wm.removeView(floatView);
			isWidgetShowing = false;
		}
		unregisterReceiver(mReceiver);
	}

}
