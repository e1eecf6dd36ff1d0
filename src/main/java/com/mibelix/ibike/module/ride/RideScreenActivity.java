/*
 * Shows live ride figures on a screen that can appear over the lock screen, in one of three
 * layouts chosen by a stored page index. While the activity is started, a once-a-second timer
 * broadcasts command 16 to the record service action. A private receiver turns each incoming
 * record broadcast with statusType 3 into arguments for showView, which hands them to the routine
 * for the loaded layout. Shared fields smooth the shown ride time between updates. Finishing a
 * slide on the SlideView opens RideBikeActivity and closes this screen, and key presses are
 * swallowed.
 */
package com.mibelix.ibike.module.ride;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.SlideView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * <b>功能描述：</b>锁屏界面<br>
 */

public class RideScreenActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        // index is only assigned in getLayoutId, so this choice depends on getLayoutId having
        // already run. Each branch binds only the views of the layout that was loaded, and for any
        // other index no view field is bound.
        if (index == 0) {
            initRideView();
        } else if (index == 1) {
            setRideViewSimple();
        } else if (index == 2) {
            setRideViewMore();
        }

        Window wind = this.getWindow();
        //锁屏时显示，并解除非安全锁屏
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        sliderScreenView = (SlideView) findViewById(R.id.slider_screen);
        // A completed slide starts RideBikeActivity and finishes this screen; the back key cannot
        // do this because onKeyDown consumes it.
        sliderScreenView.setSlideListener(() -> {
            LogUtil.v(TAG, "已经成功解锁");
            Intent intent = new Intent(getApplicationContext(), RideBikeActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        // Caches the stored page index for initView and showView. 0, 1 and 2 pick the default,
        // simple and more layouts, and any other value falls back to the default layout.
        index = ShareUtils.getCurrentPageIndex(this);
        if (index == 0) {
            return R.layout.ride_screen;
        } else if (index == 1) {
            return R.layout.ride_screen_simple;
        } else if (index == 2) {
            return R.layout.ride_screen_more;
        }

        return R.layout.ride_screen;
    }

    /**
     * Binds the default layout's views; showViewOld writes to every one of them, so they must be
     * bound whenever index is 0.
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

    /**
     * Binds the simple layout's views, which showViewSimple fills when index is 1.
     */
    private void setRideViewSimple() {
        simpleSpeedView = (TextView) findViewById(R.id.ride_2_speed_value);
        simpleTimeView = (TextView) findViewById(R.id.ride_2_time_value);
        simpleDistanceView = (TextView) findViewById(R.id.ride_2_distance_value);
        simpleCadenceView = (TextView) findViewById(R.id.ride_2_cadence_value);
        simpleHeartRateView = (TextView) findViewById(R.id.ride_2_heartrate_value);
        simpleAltitudeView = (TextView) findViewById(R.id.ride_2_height_value);
        simplePaceView = (TextView) findViewById(R.id.ride_2_pace_value);
        simpleIsPausingView = (TextView) findViewById(R.id.ride_2_is_pausing);
        simpleManualPauseView = (TextView) findViewById(R.id.ride_screen_simple_manualpause);
    }


    /**
     * Binds the more layout's views, which showViewMore fills when index is 2.
     */
    private void setRideViewMore() {
        moreSpeedView = (TextView) findViewById(R.id.ride_3_speed_value);
        moreScoreView = (TextView) findViewById(R.id.ride_3_score_value);
        moreTimeView = (TextView) findViewById(R.id.ride_3_time_value);
        moreDistanceView = (TextView) findViewById(R.id.ride_3_distance_value);
        moreCadenceView = (TextView) findViewById(R.id.ride_3_cadence_value);
        moreHeartRateView = (TextView) findViewById(R.id.ride_3_heartrate_value);
        moreAltitudeView = (TextView) findViewById(R.id.ride_3_height_value);
        moreTotalHeightView = (TextView) findViewById(R.id.ride_3_total_height_value);
        morePaceView = (TextView) findViewById(R.id.ride_3_pace_value);
        moreConsumeView = (TextView) findViewById(R.id.ride_3_consume_value);
        moreManualPauseView = (TextView) findViewById(R.id.ride_screen_more_manualpause);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops a second onStart from registering twice; onStop clears mReceiver,
        // so the next onStart registers again.
        if (mReceiver == null) {
            mReceiver = new RecordReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mibelix.ibike.activity.record");

            // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps away from
            // this receiver; older versions take no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, intentFilter);
            }
        }
        // The gate is set before the timer starts, because onNext only sends the request while
        // isShowRecordInfo is true.
        isShowRecordInfo = true;
        runGetRecordInfoThread();
    }


    @Override
    protected void onStop() {
        LogUtil.i(TAG, "onStop");
        // The gate is cleared and the timer stopped before the receiver goes, so no request is
        // sent while nothing is listening.
        isShowRecordInfo = false;
        disposableRunGetRecordInfo();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
            LogUtil.i(TAG, "pause receiver");
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // mReceiver is normally already null after onStop. The try guards against
        // unregisterReceiver throwing, as it does for a receiver that is not registered.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "destroy error");
        }
        if (sliderScreenView != null) {
            sliderScreenView.onDestroy();
            sliderScreenView = null;
        }
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    /**
     * Returns true for every key, so none reaches the default handling. Back, menu and home are
     * only logged, and back does not close this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                LogUtil.v(TAG, "menu键被点击");
                break;
            case KeyEvent.KEYCODE_BACK:
                LogUtil.v(TAG, "back键被点击");
                break;
            case KeyEvent.KEYCODE_HOME:
                LogUtil.v(TAG, "home键被点击");
                break;
        }
        return true;
    }

    /* 向记录服务发送命令 */
    public void sendRecordCommand(int command) {
        // setPackage limits delivery to receivers in this app. The command travels as an int
        // extra, and this class only sends 16, from the polling timer.
        Intent intent = new Intent();
        intent.putExtra("command", command);
        intent.setAction("com.mibelix.ibike.service.record");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }


    /**
     * 更新显示的值
     */
    public void showView(double speed, long sportDuration, double distance, double altitude,
                         long score, double height, double heightDistance, double calories, int isPausing,
                         boolean isGpsOK, int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
        LogUtil.e(TAG, "showView-----------------");

        // index picks the routine for the loaded layout. With no default case, an index other than
        // 0, 1 or 2 updates nothing. The simple and more routines drop the arguments their layouts
        // have no view for.
        switch (index) {
            case 0:
                showViewOld(speed, sportDuration, distance, altitude, score, height, heightDistance, calories, isPausing, isGpsOK, isCadenceMode, isCadenceConnected);
                break;
            case 1:
                showViewSimple(speed, sportDuration, distance, altitude, isPausing, isGpsOK, heartRate, cadence, isCadenceMode, isCadenceConnected);
                break;
            case 2:
                showViewMore(speed, sportDuration, distance, altitude, score, height, calories, isPausing, isGpsOK, heartRate, cadence);
        }
    }

    /**
     * 更新显示的值 （默认）
     */
    public void showViewOld(double speed, long sportDuration, double distance, double altitude,
                            long score, double height, double heightDistance, double calories, int isPausing,
                            boolean isGpsOK, boolean isCadenceMode, boolean isCadenceConnected) {
        // Speed is multiplied by 3.6 and distance divided by 1000 before
        // PublicUtils.doubleRound(..., 2). For example, speed 5.0 gives 18.0 and distance 12345
        // gives 12.345 before rounding.
        final String speedValue = "" + PublicUtils.doubleRound(speed * 3.6, 2);
        final String distanceValue = "" + PublicUtils.doubleRound(distance / 1000.0, 2);
        final String altitudeValue = "" + Math.round(altitude);
        // Pace is distance over sportDuration times 3.6, so 3000 over 600 gives 18.0. With
        // sportDuration 0 this double division yields Infinity or NaN instead of throwing, and the
        // check below keeps that string off screen.
        final String paceValue = "" + PublicUtils.doubleRound(distance / sportDuration * 3.6, 2);
        final String scoreValue = String.valueOf(score);
        final String rampDistanceValue = "" + PublicUtils.doubleRound(heightDistance / 1000.0F, 2);
        final String totalHeightValue = "" + Math.round(height);
        final String consumeValue = "" + Math.round(calories);

        speedView.setText(speedValue);
        distanceView.setText(distanceValue);
        altitudeView.setText(altitudeValue);
        // When sportDuration is 0 the pace view keeps its previous text.
        if (sportDuration > 0) {
            paceView.setText(paceValue);
        }
        scoreView.setText(scoreValue);
        rampDistanceView.setText(rampDistanceValue);
        totalHeightView.setText(totalHeightValue);
        consumeView.setText(consumeValue);
        // The status text and timer only change when isGpsOK is true. Otherwise the status reports
        // a cadence-sensor or location search, and the time view is left as it was.
        if (isGpsOK) {
            // States 1 and 0 hide the manual-pause view and state 2 shows it. Any other value
            // leaves the status and that view unchanged.
            if (isPausing == 1) {
                isPausingView.setText("骑行暂停中...");
                isPausingView.setTextColor(getResources().getColor(R.color.white));

                if (rideScreenPause.getVisibility() == View.VISIBLE) {
                    rideScreenPause.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                isPausingView.setText("骑行记录中...");
                isPausingView.setTextColor(getResources().getColor(R.color.event_tab_green));
                if (rideScreenPause.getVisibility() == View.VISIBLE) {
                    rideScreenPause.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                isPausingView.setText("手动暂停中...");
                isPausingView.setTextColor(getResources().getColor(R.color.white));
                rideScreenPause.setVisibility(View.VISIBLE);
            }

            // Outside state 1 the shown time is smoothed. A repeated sportDuration advances
            // needShowSportDuration by one per update, up to six past lastSportDuration, and a new
            // sportDuration resets both. With last and shown at 100, repeats show 101 through 106
            // and then hold; a later 108 shows 108.
            if (isPausing != 1) {
                if (lastSportDuration == sportDuration) {
                    if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 5) {
                        needShowSportDuration++;
                    }
                } else {
                    lastSportDuration = sportDuration;
                    needShowSportDuration = sportDuration;
                }


                timeView.setText(PublicUtils.secondToString(needShowSportDuration));
            } else {
                LogUtil.e(TAG, "needShowSportDurationFromApp--" + needShowSportDurationFromApp);
                LogUtil.e(TAG, "needShowSportDuration--" + needShowSportDuration);
                // In state 1 the counter is frozen, and the larger of the app's stored duration
                // and the smoothed value is shown: 130 from the app against 120 shows 130.
                if (needShowSportDurationFromApp >= needShowSportDuration) {
                    timeView.setText(PublicUtils.secondToString(needShowSportDurationFromApp));
                } else {
                    timeView.setText(PublicUtils.secondToString(needShowSportDuration));
                }
            }
        } else {

            // Without GPS, cadence mode reports whether the sensor is connected. The searching
            // text keeps whatever color was last set.
            if (isCadenceMode) {
                if (isCadenceConnected) {
                    isPausingView.setText("踏频器模式记录中...");
                    isPausingView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    isPausingView.setText("搜索蓝牙踏频器...");
                }
            } else {
                isPausingView.setText("搜索定位信号...");
                isPausingView.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * 更新显示的值 （简洁）
     */
    public void showViewSimple(double speed, long sportDuration, double distance, double altitude,
                               int isPausing, boolean isGpsOK, int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {

        final String speedValue = "" + PublicUtils.doubleRound(speed * 3.6, 2);
        final String distanceValue = "" + PublicUtils.doubleRound(distance / 1000.0, 2);
        final String altitudeValue = "" + Math.round(altitude);
        final String paceValue = "" + PublicUtils.doubleRound(distance / sportDuration * 3.6, 2);
        // A heart rate or cadence of 0 or below shows as --.
        final String heartRateValue = heartRate > 0 ? ("" + heartRate) : "--";
        final String cadenceValue = cadence > 0 ? ("" + cadence) : "--";

        simpleSpeedView.setText(speedValue);
        simpleDistanceView.setText(distanceValue);
        simpleAltitudeView.setText(altitudeValue);
        simpleHeartRateView.setText(heartRateValue);
        simpleCadenceView.setText(cadenceValue);

        if (sportDuration > 0) {
            simplePaceView.setText(paceValue);
        }
        // The states are handled as in showViewOld, except that smoothing runs in every state
        // including 1 and the app's stored duration is never consulted.
        if (isGpsOK) {
            if (isPausing == 1) {
                simpleIsPausingView.setText("骑行暂停中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.white));

                if (simpleManualPauseView.getVisibility() == View.VISIBLE) {
                    simpleManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                simpleIsPausingView.setText("骑行记录中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.event_tab_green));
                if (simpleManualPauseView.getVisibility() == View.VISIBLE) {
                    simpleManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                simpleIsPausingView.setText("手动暂停中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.white));
                simpleManualPauseView.setVisibility(View.VISIBLE);

            }

            if (lastSportDuration == sportDuration) {
                if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 5) {
                    needShowSportDuration++;
                }
            } else {
                lastSportDuration = sportDuration;
                needShowSportDuration = sportDuration;
            }

            simpleTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
        } else {

            if (isCadenceMode) {
                if (isCadenceConnected) {
                    simpleIsPausingView.setText("踏频器模式记录中...");
                    simpleIsPausingView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    simpleIsPausingView.setText("搜索蓝牙踏频器...");
                }
            } else {
                simpleIsPausingView.setText("搜索定位信号...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.red));
            }

        }
    }


    /**
     * 更新显示的值 （更多）
     */
    public void showViewMore(double speed, long sportDuration, double distance, double altitude,
                             long score, double height, double calories, int isPausing, boolean isGpsOK, int heartRate, int cadence) {
        final String speedValue = "" + PublicUtils.doubleRound(speed * 3.6, 2);
        final String distanceValue = "" + PublicUtils.doubleRound(distance / 1000.0, 2);
        final String altitudeValue = "" + Math.round(altitude);
        final String totalHeightValue = "" + Math.round(height);
        final String scoreValue = "" + String.valueOf(score);
        final String consumeValue = "" + Math.round(calories);
        final String paceValue = "" + PublicUtils.doubleRound(distance / sportDuration * 3.6, 2);
        final String heartRateValue = heartRate > 0 ? ("" + heartRate) : "--";
        final String cadenceValue = cadence > 0 ? ("" + cadence) : "--";


        moreSpeedView.setText(speedValue);
        moreDistanceView.setText(distanceValue);
        moreAltitudeView.setText(altitudeValue);
        moreTotalHeightView.setText(totalHeightValue);
        moreHeartRateView.setText(heartRateValue);
        moreCadenceView.setText(cadenceValue);
        moreScoreView.setText(scoreValue);
        moreConsumeView.setText(consumeValue);
        if (sportDuration > 0) {
            morePaceView.setText(paceValue);
        }
        // Here only the manual-pause view and the time react to state: 2 shows that view and
        // anything else hides it, and smoothing works as in showViewSimple. Without GPS only the
        // values above change.
        if (isGpsOK) {
            if (isPausing == 2) {
                moreManualPauseView.setVisibility(View.VISIBLE);
            } else if (moreManualPauseView.getVisibility() == View.VISIBLE) {
                moreManualPauseView.setVisibility(View.GONE);
            }

            if (lastSportDuration == sportDuration) {
                if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 5) {
                    needShowSportDuration++;
                }
            } else {
                lastSportDuration = sportDuration;
                needShowSportDuration = sportDuration;
            }

            moreTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /* 自定义一个BroadcastReceiver类 */
    public class RecordReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing statusType reads as -1 and, like any value other than 3, is ignored.
            // Missing extras default to 0 or false.
            int statusType = intent.getIntExtra("statusType", -1);
            if (statusType == 3) {
                double speed = intent.getDoubleExtra("speed", 0.0);
                long duration = intent.getLongExtra("duration", 0);
                double distance = intent.getDoubleExtra("distance", 0.0);
                long sportDuration = intent.getLongExtra("sportDuration", 0l);
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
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

                // showView runs before the first-time setup below. On the first broadcast
                // lastSportDuration is still 0, so any nonzero sportDuration already takes the
                // reset path there.
                showView(speed, sportDuration, distance, altitude, score, height, heightDistance, calories, isPausing, isGpsOK, heartRate, cadence, isCadenceMode, isCadenceConnected);


                // Runs once per activity instance, since the flag is never cleared. It seeds the
                // smoothing fields with the first sportDuration and reads the app's duration,
                // which showViewOld uses in state 1.
                if (!isInitShowDuration) {
                    lastSportDuration = sportDuration;
                    needShowSportDuration = sportDuration;
                    isInitShowDuration = true;
                    IBikeApp ibikeApp = (IBikeApp) getApplication();
                    needShowSportDurationFromApp = ibikeApp.getSportDuration();
                }

                LogUtil.e(TAG, "needShowSportDurationFromApp-2-" + needShowSportDurationFromApp);
                LogUtil.e(TAG, "needShowSportDuration-2-" + needShowSportDuration);
            }
        }
    }

    private static final String TAG = "RideScreenActivity";
    /**
     * Layout choice set in getLayoutId: 0 default, 1 simple, 2 more.
     */
    private int index;
    /**
     * Last sportDuration received; the show routines compare against it to detect a repeated
     * value.
     */
    private long lastSportDuration = 0;
    /**
     * Time actually displayed, which can run up to six ahead of lastSportDuration.
     */
    private long needShowSportDuration = 0;
    /**
     * Set on the first statusType 3 broadcast so the seeding runs once.
     */
    private boolean isInitShowDuration = false;
    /**
     * App-level sport duration read once, on the first broadcast; only showViewOld uses it, in
     * state 1.
     */
    private long needShowSportDurationFromApp = 0;
    /**
     * Views of the default layout, bound only when index is 0.
     */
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
    private TextView rideScreenPause = null;

    private SlideView sliderScreenView = null;
    /**
     * Gate read by the timer's onNext; true from onStart until onStop.
     */
    public boolean isShowRecordInfo = false;
    /**
     * Non-null only while registered; onStop and onDestroy unregister it and clear it.
     */
    private RecordReceiver mReceiver = null;
    /**
     * Handle of the polling subscription; null or disposed while no poll runs.
     */
    private Disposable runGetRecordInfoDisposable;

    /**
     * Starts the once-per-second poll unless one is already live. Emissions are observed on the
     * main thread, so sendRecordCommand and the gate are read there. The first request goes out
     * one second after subscribing.
     */
    private void runGetRecordInfoThread() {
        if (runGetRecordInfoDisposable != null && !runGetRecordInfoDisposable.isDisposed()) {
            return;
        }
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Any earlier subscription is disposed before the new handle is stored, so
                        // at most one poll runs.
                        disposableRunGetRecordInfo();
                        runGetRecordInfoDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isShowRecordInfo) {
                            // 请求记录信息
                            sendRecordCommand(16);
                        }
                    }

                    // interval does not complete on its own, and neither callback does any work.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing when the handle is null or already disposed. Clearing the field lets
     * runGetRecordInfoThread start a new poll.
     */
    private void disposableRunGetRecordInfo() {
        if (runGetRecordInfoDisposable != null && !runGetRecordInfoDisposable.isDisposed()) {
            runGetRecordInfoDisposable.dispose();
            runGetRecordInfoDisposable = null;
        }
    }

    /**
     * Views of the simple layout, bound only when index is 1.
     */
    private TextView simpleSpeedView = null;
    private TextView simpleTimeView = null;

    private TextView simpleDistanceView = null;
    private TextView simpleCadenceView = null;
    private TextView simpleHeartRateView = null;
    private TextView simpleAltitudeView = null;
    private TextView simplePaceView = null;
    private TextView simpleIsPausingView = null;
    private TextView simpleManualPauseView = null;
    //  more
    private TextView moreSpeedView = null;
    private TextView moreScoreView = null;
    private TextView moreTimeView = null;
    private TextView moreDistanceView = null;
    private TextView moreCadenceView = null;
    private TextView moreHeartRateView = null;
    private TextView moreAltitudeView = null;
    private TextView moreTotalHeightView = null;
    private TextView morePaceView = null;
    private TextView moreConsumeView = null;
    private TextView moreManualPauseView = null;
}
