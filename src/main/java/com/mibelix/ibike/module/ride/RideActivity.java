/*
 * Runs the live ride screen. It starts and binds the record service, sends it numbered commands as
 * broadcasts, and redraws one of three swipeable data pages from the data broadcasts it receives.
 * Riding state is kept in ridingStatus: 0 idle, 1 riding, 2 paused, 3 break. It is set both by
 * local button actions and by service status values, which come from the binding or from status
 * broadcasts. In the non-idle states a background loop sends a request command every second, and
 * the shown ride time is smoothed between reports. Ending a ride stores the record locally,
 * uploads it through RecordUploader and opens the result screen once.
 */
package com.mibelix.ibike.module.ride;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.honor.medal.listener.MedalSyncListener;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.ride.service.RideMusicService;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.stream.record.track.TrackActivity2;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MoreWindow;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.OperateUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.layout.ClickImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RideActivity extends BaseActivity {
    private static final String TAG = "RideActivity";
    /**
     * Static, so every RideActivity instance shares it and it outlives this one. While it is true,
     * the break button will not resume a paused ride, and an idle status neither prompts for GPS
     * nor sends the start command. The delayed start after binding is skipped as well. Start,
     * stop, pause and cancel clear it, as do a good fix in MessageHandler and the give-up action
     * of the location-fail dialog.
     */
    public static boolean isCheckingLocation = false;

    /**
     * Number of CHECK_LOCATION messages tolerated without a usable fix. Once the counter passes
     * 25, so on the 26th failing check, MessageHandler closes the progress dialog and opens the
     * location-fail dialog.
     */
    private static final int CHECKINGLOCATIONTIMEOUT = 25;

    /**
     * Message codes for MessageHandler. runGetRecordInfoThread posts RECORDING once a second.
     * UPLOAD_TIMEOUT_FAILED goes to the failed-result path, where the isUploadResultHandled latch
     * allows only one result screen.
     */
    private static final int CHECK_LOCATION = 1;
    private static final int RECORDING = 2;
    private static final int UPLOAD_TIMEOUT_FAILED = 3;

    private ViewPager rideViewPager;
    /**
     * Chooses which showView* method redraws on each data broadcast. onPageSelected and the
     * to*View click handlers keep it in step with the pager.
     */
    private int rideViewCurrIndex = 0;// 正在显示三个中的那个界面索引
    private int sdCount = 0;
    /**
     * lastSportDuration is the sport duration the service last reported. needShowSportDuration is
     * what the time views display, and it may run a few ticks ahead between reports.
     * isInitShowDuration records that this pair has been seeded from the first data broadcast
     * after a connect. onStop and onServiceConnected reset it so that the next broadcast seeds the
     * pair again.
     */
    private long lastSportDuration = 0;
    private long needShowSportDuration = 0;
    private boolean isInitShowDuration = false;
    /**
     * Cleared when the user declines the GPS prompt, so later idle statuses in this instance do
     * not show the prompt again.
     */
    private boolean isNeedToShowGPSDialog = true;

    public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;

    /**
     * Latest position as decimal text. Every data broadcast writes it through showView, and so
     * does the one-off location lookup. It stays null until one of those arrives, and while it is
     * null btnWatchClick locates the device before opening the team location screen.
     */
    private String curLat = null;
    private String curLng = null;
    /**
     * Set just before a one-off location lookup. The first fix that arrives while it is true is
     * copied into curLat and curLng, and the lookup is then stopped.
     */
    private boolean isFirstLoc = false;
    /**
     * When true, onReceiveLocation ends after storing the fix instead of opening the team location
     * screen. onResume resets it to false.
     */
    private boolean isTeamDialogShow = false;
    private RelativeLayout rideContentLayout;
    /**
     * Latest values from the data broadcast, kept for later screens. The map screen receives
     * speed, distance and sportDuration. The watermark photo uses distance and the altitude and
     * climb copies.
     */
    double speed, distance,shareAltitude,shareHeight,shareLat, shareLng;
    long duration, sportDuration;
    /**
     * Page index read back from ShareUtils inside the deferred block of initViewPager.
     */
    private int currentIndex;
    MoreWindow mMoreWindow;

    /**
     * Created lazily by runGetRecordInfoThread. onStop shuts it down and sets it to null, so the
     * next start cycle builds a fresh pool.
     */
    private ExecutorService executorService = null;

    /**
     * isGPSEnable sets both on its first call. isLocationEnable and startRecording dereference
     * them afterwards, so isGPSEnable has to have run before either of them.
     */
    private LocationManager locationManager;
    private String currentProvider;

    // 至简模式视图的引用
    private TextView simpleSpeedView = null;
    private TextView simpleTimeView = null;
    private TextView simpleDistanceView = null;
    private TextView simpleCadenceView = null;
    private TextView simplePowerView = null;
    private TextView simpleHeartRateView = null;
    private TextView simpleAltitudeView = null;
    private TextView simplePaceView = null;
    private TextView simpleIsPausingView = null;
    private TextView simpleMamualPauseView = null;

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

    /**
     * Loop condition of the once-a-second request loop. setActivityStatus, the status-10 broadcast
     * and resumeRecording set it to true; onStop sets it to false.
     */
    public boolean isShowRecordInfo = false;
    /**
     * Latched by the first result path, success or failure. Later upload callbacks, or a timeout
     * message, cannot then open the result screen a second time.
     */
    public boolean isUploadResultHandled = false;

    /**
     * onStart registers it only when it is null. onStop unregisters it only once localRecordId is
     * known, and onDestroy unregisters it whenever it is still set.
     */
    private RecordReceiver mReceiver = null;
    /**
     * showLocationFailDlg builds alertDlg once and reuses it. progressDlg is replaced by each step
     * that shows progress, and upload callbacks, onPause and toRecordResultPage dismiss it.
     */
    QMUIDialog alertDlg = null;
    QMUIDialog cancelDlg = null;
    ProgressDialog progressDlg = null;

    /**
     * Values are 0 idle, 1 riding, 2 paused and 3 break (the recover case), mapped from the
     * service status in setActivityStatus and changed directly by the start, pause, resume, stop
     * and cancel methods. isRecording and isNeedToStopService are derived from it.
     */
    int ridingStatus = 0;// 用户当前的状态
    /**
     * Read from the launching intent with a default of 1. In the idle start path, 1 sends command
     * 2 and any other value sends command 3.
     */
    int runningMode = 1;// 单车使用的模式
    /**
     * Ids of the current record. They are re-read from the multi-process preferences on every
     * status change and overwritten by the values carried in status-10 and status-13 broadcasts.
     */
    String localRecordId = null;
    String recordFileName = null;
    /**
     * Only ever set to true in this class, by the GPS first-fix event or by a location fix under
     * 30 s old. Nothing here resets it to false.
     */
    boolean isLocationGood = false;// 地址是否可用的字段，在checkLocation中使用
    /**
     * Counts CHECK_LOCATION messages. It is reset to 0 when the user chooses to keep waiting in
     * the location-fail dialog.
     */
    int checkingLocatonCounter;
    /**
     * Both handlers are created together with the activity on the main thread, so their messages
     * and posted runnables run there. Each holds the activity only through a WeakReference.
     */
    MessageHandler threadMessageHandler = new MessageHandler(this);
    HttpHandler handler = new HttpHandler(this);
    /**
     * onStart fetches it from RecordUploader.getInstance. onDestroy detaches uploadListener before
     * setting it to null, so no later callback can reach this instance.
     */
    RecordUploader recordUploader = null;          // 记录上传对象

    /**
     * Passed to the map screen when set. It is cleared on start, on finishRecording and when a
     * stop is confirmed, and it is reloaded from preferences on every status change.
     */
    public String routeBookName = null;
    /**
     * Request codes for startActivityForResult. onActivityResult branches on them.
     */
    private static final int TIME_DOWN_REQUEST_CODE = 100;

    private static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 111;
    private static final int LOCATION_SET_REQUEST_CODE = 102;
    private static final int MAP_REQUEST_CODE = 103;
    private static final int RIDE_STOP_REQUEST_CODE = 101;
    private static final int RIDE_DROP_REQUEST_CODE = 104;
    private static final int RIDING_BREAK_DIALOG = 123;

    /**
     * Result codes returned by the stop dialog. Of these, onActivityResult compares only
     * RIDE_RESULT_STOP.
     */
    private static final int RIDE_RESULT_STOP = 1;
    private static final int RIDE_RESULT_PAUSE = 2;

    private ClickImageView btnRideBreak;// 暂停/继续
    private ClickImageView btnRideStart;// 开始
    private ClickImageView btnRideMap;
    private ClickImageView btnRideTakePicture;// 相机

    /**
     * Set in onServiceConnected and cleared on disconnect, in onStop and in onDestroy. onStart
     * uses its null state to choose between binding and reading the status directly.
     */
    private IRecordService mIRecordService = null;
    private RecordServiceConnection conn = new RecordServiceConnection();

    // 实现viewpage的适配器
    public class RideViewPagerAdapter extends PagerAdapter {
        /**
         * The three pre-inflated page views, in page order. Each page's key object is the view
         * itself, which is why isViewFromObject compares identity.
         */
        private List<View> mListViews;

        private RideViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The list still holds it, so instantiateItem can attach the
            // same instance again with its text intact.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Added at child index 0 of the pager. The same view is returned as the page key.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // 定义viewPage的状态改变监听类
    public class RideViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Binds the selected page's views and refreshes its time text. The page's pause label
            // is shown only while paused (ridingStatus 2); the null checks cover a label whose
            // lookup has not yet succeeded. The index is then stored and saved, so the next launch
            // opens the same page.
            switch (position) {
                case 0:
                    setRideViewOld();
                    if (ridingStatus == 2) {
                        if (oldManualPauseView != null) {
                            oldManualPauseView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (oldManualPauseView != null) {
                            oldManualPauseView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    setRideViewSimple();
                    if (ridingStatus == 2) {
                        if (simpleMamualPauseView != null) {
                            simpleMamualPauseView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (simpleMamualPauseView != null) {
                            simpleMamualPauseView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    setRideViewMore();
                    if (ridingStatus == 2) {
                        if (moreManualPauseView != null) {
                            moreManualPauseView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (moreManualPauseView != null) {
                            moreManualPauseView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            rideViewCurrIndex = position;
            LogUtil.v("VAC", "当前的页面是第" + rideViewCurrIndex + "页");
            ShareUtils.saveCurrentPageIndex(RideActivity.this, rideViewCurrIndex);
        }
    }

    /**
     * Inflates the pages in the order 0 detailed, 1 simple, 2 more. These indices are the ones
     * used by showView, pauseRecording, resumeRecording and the to*View methods.
     */
    private void initViewPager() {

        rideViewPager = (ViewPager) findViewById(R.id.vPager);
        rideContentLayout = (RelativeLayout) findViewById(R.id.ride_content);
        List<View> list = new ArrayList<View>();
        LayoutInflater lf = getLayoutInflater();
        View oldView = lf.inflate(R.layout.ride_old, null);
        View simpleView = lf.inflate(R.layout.ride_simple, null);
        View moreView = lf.inflate(R.layout.ride_more, null);
        list.add(oldView);
        list.add(simpleView);
        list.add(moreView);
        rideViewPager.setAdapter(new RideViewPagerAdapter(list));
        rideViewPager.setCurrentItem(0);
        rideViewPager.setOnPageChangeListener(new RideViewOnPageChangeListener());

        // Deferred through post, then jumps without animation to the page saved earlier.
        // setCurrentItem fires onPageSelected only when the index changes, so for a saved 0 the
        // branch below is the only place the detailed page gets bound. For 1 or 2 the binding runs
        // a second time and finds the fields already cached. A saved index outside 0..2 matches no
        // branch.
        rideViewPager.post(() -> {
            currentIndex = ShareUtils.getCurrentPageIndex(RideActivity.this);
            LogUtil.v("VAC", "currentIndex=" + currentIndex);
            if (rideViewPager != null) {
                rideViewPager.setCurrentItem(currentIndex, false);
                if (currentIndex == 0) {
                    setRideViewOld();
                    if (ridingStatus == 2) {
                        oldManualPauseView.setVisibility(View.VISIBLE);
                    } else {
                        oldManualPauseView.setVisibility(View.GONE);
                    }
                } else if (currentIndex == 1) {
                    setRideViewSimple();
                    if (ridingStatus == 2) {
                        simpleMamualPauseView.setVisibility(View.VISIBLE);
                    } else {
                        simpleMamualPauseView.setVisibility(View.GONE);
                    }
                } else if (currentIndex == 2) {
                    setRideViewMore();
                    if (ridingStatus == 2) {
                        moreManualPauseView.setVisibility(View.VISIBLE);
                    } else {
                        moreManualPauseView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * 执行实现至简模式单车骑行界面
     */
    public void toSimpleView(View view) {
        // Click handler. The index and binding are set here directly as well, because
        // setCurrentItem does not fire onPageSelected when the pager is already on that page.
        rideViewCurrIndex = 1;
        rideViewPager.setCurrentItem(1);
        setRideViewSimple();
    }

    /**
     * 执行实现详细模式单车骑行界面
     */
    public void toOldView(View view) {
        rideViewCurrIndex = 0;
        rideViewPager.setCurrentItem(0);
        setRideViewOld();
    }

    /**
     * 执行实现更多模式单车骑行界面
     */
    public void toMoreView(View view) {
        rideViewCurrIndex = 2;
        rideViewPager.setCurrentItem(2);
        setRideViewMore();
    }

    /**
     * 实现定义一个正在骑行的方法
     */
    public boolean isRecording() {
        // True only while riding (1). Paused and break count as not recording, which is what lets
        // resumeRecording and startRecording proceed from those states.
        return ridingStatus == 1;
    }

    /**
     * True while riding or paused. onDestroy keeps the record service running in these states and
     * stops it when the status is 0 or 3.
     */
    public boolean isNeedToStopService() {
        return ridingStatus == 1 || ridingStatus == 2;
    }

    /**
     * 执行实现动态获取骑行数据的方法
     */
    private void runGetRecordInfoThread() {
        // A pool of three fixed threads with a 1024-slot queue, built once per start cycle. Each
        // call submits one more loop, and a loop ends only when it finds isShowRecordInfo false at
        // its next check. At most three loops therefore run at once, and further ones wait in the
        // queue.
        if (executorService == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "rideActivity # " + mCount.getAndIncrement());
                }
            };
            executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024), threadFactory);
        }
        // Each pass posts RECORDING to the main-thread handler, which then broadcasts command 16
        // to the record service. The pass then sleeps one second.
        executorService.execute(() -> {
            LogUtil.i(TAG, "get record info thread is run");
            while (isShowRecordInfo) {
                Message message = new Message();
                message.what = RECORDING;
                threadMessageHandler.sendMessage(message);

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "线程休眠失败:" + e.getMessage());
                }
            }

            LogUtil.i(TAG, "get record info thread is over");
        });
    }

    /**
     * 执行实现返回主页的方法
     */
    public void returnToMainPage() {
        // Sets the HomeFragment flags (no start animation; paused when ridingStatus is 2), brings
        // MainActivity forward with CLEAR_TOP and then finishes this screen. During a ride, the
        // back key and the home button bring MainActivity forward without finishing this screen.
        HomeFragment.isAnimationStart = false;
        HomeFragment.isPause = ridingStatus == 2;
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "RideActivity");
        startActivity(intent);
       finish();
    }


    protected int getLayoutId() {
        return R.layout.ride_container;
    }

    private TextView oldSpeedView = null;
    private TextView oldTimeView = null;
    private TextView oldScoreView = null;
    private TextView oldDistanceView = null;
    private TextView oldRampDistanceView = null;
    private TextView oldAltitudeView = null;
    private TextView oldTotalHeightView = null;
    private TextView oldPaceView = null;
    private TextView oldConsumeView = null;
    private TextView oldIsPausingView = null;
    private TextView oldManualPauseView = null;

    /**
     * Looks up each detailed-page view once and caches it; a lookup that returns null is retried
     * on the next call. It then writes the smoothed time, so switching pages shows the current
     * time without waiting for the next broadcast.
     */
    private void setRideViewOld() {
        if (oldManualPauseView == null) {
            oldManualPauseView = (TextView) findViewById(R.id.ride_old_manualpause);
        }
        if (oldSpeedView == null) {
            oldSpeedView = (TextView) findViewById(R.id.ride_1_speed_value);
        }
        if (oldTimeView == null) {
            oldTimeView = (TextView) findViewById(R.id.ride_1_time_value);
        }
        if (oldScoreView == null) {
            oldScoreView = (TextView) findViewById(R.id.ride_1_score_value);
        }
        if (oldDistanceView == null) {
            oldDistanceView = (TextView) findViewById(R.id.ride_1_distance_value);
        }
        if (oldRampDistanceView == null) {
            oldRampDistanceView = (TextView) findViewById(R.id.ride_1_ramp_distance_value);
        }
        if (oldAltitudeView == null) {
            oldAltitudeView = (TextView) findViewById(R.id.ride_1_height_value);
        }
        if (oldTotalHeightView == null) {
            oldTotalHeightView = (TextView) findViewById(R.id.ride_1_total_height_value);
        }
        if (oldPaceView == null) {
            oldPaceView = (TextView) findViewById(R.id.ride_1_pace_value);
        }
        if (oldConsumeView == null) {
            oldConsumeView = (TextView) findViewById(R.id.ride_1_consume_value);
        }
        if (oldIsPausingView == null) {
            oldIsPausingView = (TextView) findViewById(R.id.ride_1_is_pausing);
        }
        oldTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
    }

    /**
     * Same caching lookup for the simple page. Its time text is refreshed only when the view was
     * found.
     */
    private void setRideViewSimple() {
        if (simpleMamualPauseView == null) {
            simpleMamualPauseView = (TextView) findViewById(R.id.ride_simple_manualpause);
        }
        if (simpleSpeedView == null) {
            simpleSpeedView = (TextView) findViewById(R.id.ride_2_speed_value);
        }
        if (simpleTimeView == null) {
            simpleTimeView = (TextView) findViewById(R.id.ride_2_time_value);
        }
        if (simpleDistanceView == null) {
            simpleDistanceView = (TextView) findViewById(R.id.ride_2_distance_value);
        }
        if (simpleCadenceView == null) {
            simpleCadenceView = (TextView) findViewById(R.id.ride_2_cadence_value);
        }
        if (simpleHeartRateView == null) {
            simpleHeartRateView = (TextView) findViewById(R.id.ride_2_heartrate_value);
        }
        if (simplePowerView == null) {
            simplePowerView = (TextView) findViewById(R.id.ride_2_power_value);
        }
        if (simpleAltitudeView == null) {
            simpleAltitudeView = (TextView) findViewById(R.id.ride_2_height_value);
        }
        if (simplePaceView == null) {
            simplePaceView = (TextView) findViewById(R.id.ride_2_pace_value);
        }
        if (simpleIsPausingView == null) {
            simpleIsPausingView = (TextView) findViewById(R.id.ride_2_is_pausing);
        }
        if (simpleTimeView != null) {
            simpleTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
        }
    }

    /**
     * Same caching lookup for the more page. Its time text is refreshed only when the view was
     * found.
     */
    private void setRideViewMore() {
        if (moreManualPauseView == null) {
            moreManualPauseView = (TextView) findViewById(R.id.ride_more_manualpause);
        }
        if (moreTimeView == null) {
            moreTimeView = (TextView) findViewById(R.id.ride_3_time_value);
        }
        if (moreSpeedView == null) {
            moreSpeedView = (TextView) findViewById(R.id.ride_3_speed_value);
        }
        if (moreScoreView == null) {
            moreScoreView = (TextView) findViewById(R.id.ride_3_score_value);
        }
        if (moreDistanceView == null) {
            moreDistanceView = (TextView) findViewById(R.id.ride_3_distance_value);
        }
        if (moreCadenceView == null) {
            moreCadenceView = (TextView) findViewById(R.id.ride_3_cadence_value);
        }
        if (moreHeartRateView == null) {
            moreHeartRateView = (TextView) findViewById(R.id.ride_3_heartrate_value);
        }
        if (moreAltitudeView == null) {
            moreAltitudeView = (TextView) findViewById(R.id.ride_3_height_value);
        }
        if (moreTotalHeightView == null) {
            moreTotalHeightView = (TextView) findViewById(R.id.ride_3_total_height_value);
        }
        if (morePaceView == null) {
            morePaceView = (TextView) findViewById(R.id.ride_3_pace_value);
        }
        if (moreConsumeView == null) {
            moreConsumeView = (TextView) findViewById(R.id.ride_3_consume_value);
        }
        if (moreTimeView != null) {
            moreTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
        }
    }


    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * initViewPager must run first, because the visibility calls and setButtonPadding below use
     * rideContentLayout, which it looks up. IBikeApp.isRideRunning is set here; onDestroy clears
     * it only when no ride is in progress.
     */
    protected void initView(Bundle savedInstanceState) {
        initViewPager();
        IBikeApp.isRideRunning = true;

        Intent intent = this.getIntent();
        runningMode = intent.getIntExtra("runningMode", 1);

        btnRideBreak = (ClickImageView) findViewById(R.id.ride_break);
        btnRideStart = (ClickImageView) findViewById(R.id.btn_ride_start);
        btnRideMap = (ClickImageView) findViewById(R.id.ride_container_map);
        btnRideTakePicture = (ClickImageView) findViewById(R.id.ride_container_take_picture);
        setButtonPadding();

        // A service_status extra of -1 opens straight to the data area with the start button
        // hidden.
        int serviceSettings = intent.getIntExtra("service_status", 0);

        if (serviceSettings == -1) {
            btnRideStart.setVisibility(View.GONE);
            rideContentLayout.setVisibility(View.VISIBLE);
        }

        btnRideTakePicture.setClickListener(() -> checkCameraPermission());

        // Passes the record ids and the latest speed, sport duration and distance to
        // TrackActivity2. routeBookName is added only when set.
        btnRideMap.setClickListener(() -> {
            Intent intent1 = new Intent();
            intent1.setClass(RideActivity.this, TrackActivity2.class);
            intent1.putExtra("localRecordId", localRecordId);
            intent1.putExtra("recordFileName", recordFileName);
            intent1.putExtra("speed", speed);
            if (routeBookName != null) {
                intent1.putExtra("routeBookName", routeBookName);
            }
            intent1.putExtra("duration", sportDuration);
            intent1.putExtra("distance", distance);
            startActivity(intent1);
        });

        // While riding, it opens the MoreWindow menu anchored to this button, creating the menu on
        // first use. While paused, it resumes, but only if no location check is running and GPS is
        // on; with GPS off it shows a toast instead. In idle and break the tap does nothing.
        btnRideBreak.setClickListener(() -> {
            LogUtil.i(TAG, "ridingStatus=" + ridingStatus);
            if (ridingStatus == 1) {
                if (mMoreWindow == null) {
                    mMoreWindow = new MoreWindow(this);
                    mMoreWindow.init();
                }
                mMoreWindow.showMoreWindow(btnRideBreak, 30);
            } else if (ridingStatus == 2) {
                // In this paused branch isRecording() is false, so the value reduces to
                // isCheckingLocation.
                boolean hasNet = isCheckingLocation | isRecording();
                if (!hasNet) {
                    boolean isGPSOK = isGPSEnable();
                    if (isGPSOK) {
                        resumeRecording();
                    } else {
                        Toast.makeText(getApplicationContext(), "请打开GPS", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Starts a medal check with the user's token. All three listener callbacks are empty, so
        // the outcome does not change this screen.
        MedalService.getInstance(this).checkAllMedals(user.getToken(),new MedalSyncListener() {

            @Override
            public void syncSuccess(String message) {

            }

            @Override
            public void syncFail(String error) {

            }

            @Override
            public void syncBegin(String designation) {

            }
        });
        // The location permission is requested at the end of setup. The answer arrives in
        // onRequestPermissionsResult.
        toCheckPermission();
    }

    /**
     * Requests coarse location only when it is not yet granted. The request code is the one that
     * onRequestPermissionsResult routes to doNext.
     */
    private void toCheckPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_FINE_LOCATION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled here. Any other request code is left to the base
        // implementation.
        switch (requestCode) {
            case ACCESS_FINE_LOCATION_REQUEST_CODE:
                doNext(grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads only the first result, since a single permission was requested. Anything other than
     * granted opens showPermissionDialog.
     */
    private void doNext(int[] grantResults) {
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                break;
            default:
                showPermissionDialog();
                break;
        }
    }


    /**
     * Cancel ends the ride through stopRecording. The other action opens the system list of
     * installed applications so the permission can be granted there.
     */
    private void showPermissionDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("定位权限被禁止")
                .setMessage("请在应用管理中打开【黑鸟单车】的定位权限，以保证【黑鸟单车】能够正常进行GPS定位。")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    stopRecording();
                })
                .addAction("去设置", (dialog, index) -> {
                    dialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                }).show();
    }

    /**
     * Passes the phone-state and camera permissions to UtilsL.hasPermission.
     */
    private void checkCameraPermission() {

        RxPermissions rxPermissions = new RxPermissions(this);
        UtilsL.hasPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA});
    }

    /**
     * Sends a camera intent whose output is the fixed share-folder file from getPicFile, wrapped
     * in a FileProvider uri with read access granted, so every photo goes to the same file. The
     * result returns under WATER_MAKER_PIC_REQUEST_CODE, where onActivityResult opens the
     * watermark screen.
     */
    private void toTakePhone() {
        LogUtil.e(TAG, "开始拍照了");
        Uri photoUri;
        photoUri = FileProvider.getUriForFile(RideActivity.this, "com.mibelix.ibike.fileprovider", getPicFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory("android.intent.category.DEFAULT");
        // 指定图片输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, WATER_MAKER_PIC_REQUEST_CODE);
    }


    /**
     * Creates an empty target file when it is missing. If creation throws, the stack trace is
     * printed and the File object is returned anyway.
     */
    private File getPicFile() {
        File targetFile = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "waterMarkImage.jpg");
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetFile;
    }

    /**
     * With no known position, it shows a loading dialog and starts a one-off location lookup;
     * rapid repeat taps are ignored through isFastClick. Otherwise it converts the stored
     * coordinates with BAIDU_TO_GCJ. A converted pair with both parts at or below 0 counts as no
     * position and starts a new lookup; any other pair opens the team location screen.
     */
    public void btnWatchClick(View view) {
        if (curLng == null || curLat == null) {
            if (!OperateUtil.isFastClick()) {
                showCustomLoadingDialog("正在定位");
                isFirstLoc = true;
                startLocation();
            }
        } else {
            // curLat and curLng hold String.valueOf(double) text such as "30.5", which
            // Double.valueOf parses back into numbers.
            double[] tmp = PublicUtils.BAIDU_TO_GCJ(Double.valueOf(curLat), Double.valueOf(curLng));
            if (tmp[0] <= 0 && tmp[1] <= 0) {
                isFirstLoc = true;
                startLocation();
            } else {
                toTeamLocationActivity(tmp);
            }
        }
    }

    /**
     * Formats each coordinate to five decimals, so 30.1234567 becomes "30.12346". It then opens
     * RideTeamLocationDialogActivity with request code 99.
     */
    private void toTeamLocationActivity(double[] gcj) {
        Intent intent = new Intent();
        DecimalFormat decimalFormat = new DecimalFormat("0.00000");
        intent.putExtra("currentLat", decimalFormat.format(gcj[0]));
        intent.putExtra("currentLng", decimalFormat.format(gcj[1]));
        LogUtil.i(TAG, "currentLat=" + decimalFormat.format(gcj[0]) + ",currentLng=" + decimalFormat.format(gcj[1]));
        intent.setClass(RideActivity.this, RideTeamLocationDialogActivity.class);
        startActivityForResult(intent, 99);
    }

    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;

    /**
     * Creates the listener and the helper once and reuses them. Every call starts the helper's
     * lookup again, and fixes are reported to onReceiveLocation.
     */
    private void startLocation() {
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }

    /**
     * Once both coordinates are known, any further fix only stops the lookup. While isFirstLoc is
     * set, the fix is stored and the lookup stopped. Then the loading dialog closes, isFirstLoc is
     * cleared, and, unless isTeamDialogShow is set, the team screen opens with the stored
     * coordinates unconverted, unlike the BAIDU_TO_GCJ step in btnWatchClick.
     */
    private void onReceiveLocation(AMapLocation amapLocation) {
        if (amapLocation == null) {
            LogUtil.i(TAG, "location为null");
            return;
        }
        if (!StringUtil.isEmpty(curLat) && !StringUtil.isEmpty(curLng)) {
            bikeLocationManagerHelper.stopLocation();
            return;
        }
        if (isFirstLoc) {
            curLng = amapLocation.getLongitude() + "";
            curLat = amapLocation.getLatitude() + "";
            LogUtil.i(TAG, "定位到的精度是：" + curLng + ",纬度是：" + curLat);
            bikeLocationManagerHelper.stopLocation();
        }
        closeCustomLoadingDialog();
        isFirstLoc = false;
        if (isTeamDialogShow) {
            return;
        }
        toTeamLocationActivity(new double[]{Double.valueOf(curLat), Double.valueOf(curLng)});
    }

    /**
     * Runs on every return to the foreground. It starts the record and music services, registers
     * the status receiver if needed, then either binds to the record service or, while still
     * bound, reads its status and applies it.
     */
    protected void onStart() {
        super.onStart();

        // 启动record service服务
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // From Android O onward, starting a service from an app that may be in the background
            // requires startForegroundService, and the service must then promote itself to the
            // foreground.
            this.startForegroundService(new Intent(getApplicationContext(), RecordService.class));
        }else{
            this.startService(new Intent(getApplicationContext(), RecordService.class));
        }
        this.startService(new Intent(getApplicationContext(), RideMusicService.class));
        // 注册监听record service发出的广播
        if (mReceiver == null) {
            mReceiver = new RecordReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mibelix.ibike.activity.record");
            // From Android 14 (UPSIDE_DOWN_CAKE), a receiver registered at runtime must declare an
            // export flag. RECEIVER_NOT_EXPORTED restricts it to broadcasts from this app.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(mReceiver, filter);
            }
        }

        // 当前状态未从Receiver中获取到，主动绑定一个连接
        if (mIRecordService == null) {
            // Binding delivers the status through RecordServiceConnection.onServiceConnected,
            // which also applies it. A failure here is only logged.
            Intent intent = new Intent(this, RecordService.class);
            try {
                boolean isBinded = bindService(intent, conn, Context.BIND_AUTO_CREATE);
                LogUtil.i(TAG, "bind service is " + isBinded);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            int status = RideConstant.RECORD_SERVICE_STATUS_IDLE;
            try {
                status = mIRecordService.getServiceStatus();
            } catch (RemoteException e) {
                LogUtil.e(TAG, "get record service status error");
            }
            setActivityStatus(status);
        }

        // The uploader is fetched once and kept until onDestroy. uploadRecord depends on it being
        // set here.
        if (recordUploader == null) {
            recordUploader = RecordUploader.getInstance(getApplicationContext());
        }
    }

    /**
     * The confirm action opens the location settings screen. When the user returns,
     * onActivityResult handles LOCATION_SET_REQUEST_CODE and sends the start command if GPS is now
     * on.
     */
    private void showGPSDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("开始骑行前，需打开定位功能")
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), LOCATION_SET_REQUEST_CODE);
                })
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    isNeedToShowGPSDialog = false;
                }).create().show();
    }

    /**
     * 设置当前活动的状态
     */
    private void setActivityStatus(int status) {
        // Maps a RecordService status to ridingStatus and the screen layout. The ids are re-read
        // from preferences first, so every branch, including the file read in break, sees the
        // stored values. A status that matches none of the four constants changes nothing beyond
        // those ids.
        LogUtil.i(TAG, "onStart service status:" + status);

        // 从本地缓存中同步状态
        syncStatusFromPreference();

        // 根据current状态设置界面状态
        if (status == RideConstant.RECORD_SERVICE_STATUS_IDLE) {
            LogUtil.i(TAG, "设置初始化状态为RECORD_SERVICE_STATUS_IDLE");
            ridingStatus = 0;
            // Idle: unless a location check is running, it prompts for GPS when GPS is off, or
            // sends command 2 (runningMode 1) or 3 (any other mode) when GPS is on.
            if (!isCheckingLocation) {
                if (!isGPSEnable()) {
                    if (isNeedToShowGPSDialog) {
                        showGPSDialog();
                    }
                } else {
                    if (runningMode == 1) {
                        sendRecordCommand(2);
                    } else {
                        sendRecordCommand(3);
                    }
                }
            }

            ClickImageView btnRideStart = (ClickImageView) findViewById(R.id.btn_ride_start);
            btnRideStart.setVisibility(View.VISIBLE);
            rideContentLayout.setVisibility(View.GONE);

        } else if (RideConstant.RECORD_SERVICE_STATUS_RUNNING == status) {
            // Running, paused and break all restart the once-a-second request loop, because onStop
            // ended the previous loop along with its pool.
            ridingStatus = 1;
            isShowRecordInfo = true;
            runGetRecordInfoThread();

            ClickImageView btnRideStart = (ClickImageView) findViewById(R.id.btn_ride_start);
            btnRideStart.setVisibility(View.GONE);
            LinearLayout ctnLayout = (LinearLayout) findViewById(R.id.ride_stop_or_resume);
            ctnLayout.setVisibility(View.VISIBLE);
            rideContentLayout.setVisibility(View.VISIBLE);

            LogUtil.i(TAG, "设置初始化状态为RECORD_SERVICE_STATUS_RUNNING");

            setButtonPadding();

        } else if (RideConstant.RECORD_SERVICE_STATUS_PAUSE == status) {
            ridingStatus = 2;
            ClickImageView btnRideStart = (ClickImageView) findViewById(R.id.btn_ride_start);
            btnRideStart.setVisibility(View.GONE);
            // 获取正在记录的数据
            isShowRecordInfo = true;
            runGetRecordInfoThread();

            LinearLayout ctnLayout = (LinearLayout) findViewById(R.id.ride_stop_or_resume);
            ctnLayout.setVisibility(View.VISIBLE);
            rideContentLayout.setVisibility(View.VISIBLE);
            LogUtil.i(TAG, "设置初始化状态为RECORD_SERVICE_STATUS_PAUSE");

            setButtonPadding();

            // Paused shows the continue image on the break button. resumeRecording puts the break
            // image back.
            ClickImageView btnStop = (ClickImageView) findViewById(R.id.ride_break);
            btnStop.setImageResource(R.drawable.btn_ride_continue);

        } else if (RideConstant.RECORD_SERVICE_STATUS_BREAK == status) {

            LogUtil.i(TAG, "设置初始化状态为 RECORD_SERVICE_STATUS_BREAK");
            ridingStatus = 3;
            // 获取正在记录的数据
            isShowRecordInfo = true;
            runGetRecordInfoThread();

            ClickImageView btnRideStart = (ClickImageView) findViewById(R.id.btn_ride_start);
            btnRideStart.setVisibility(View.GONE);
            LinearLayout ctnLayout = (LinearLayout) findViewById(R.id.ride_stop_or_resume);
            ctnLayout.setVisibility(View.VISIBLE);
            rideContentLayout.setVisibility(View.VISIBLE);


            setButtonPadding();
            // Break: reads the record named by the stored recordFileName and offers to upload it
            // or continue the ride.
            Record record = SportRecord.readRecordFromFile(
                    getValueByName("recordFileName"), false);
            showRecoverDlg(record);
        }
    }

    /**
     * Returns null when the name was never stored. After clearStatusToPreference it returns an
     * empty string instead, because clearing stores "".
     */
    private String getValueByName(String name) {
        return MultiProcessPreferenceHelper.getString(name, null);
    }

    /**
     * Clears a value by saving an empty string. The returned value is always 0, and callers only
     * log it.
     */
    private int deleteValueByName(String name) {
        MultiProcessPreferenceHelper.save(name,"");
        return 0;
    }

    /**
     * Writes one name/value row through the app's config content provider rather than through
     * MultiProcessPreferenceHelper.
     */
    private void saveNameAndValue(String name, String value) {
        Uri uri = Uri.parse("content://com.mibelix.ibike.provider/config");
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("value", value);
        getContentResolver().insert(uri, cv);
    }

    /**
     * Acts only while riding (1), making the data area visible. In any other state the visibility
     * is left as it is.
     */
    private void setButtonPadding() {
        LogUtil.i(TAG, "执行setButtonPadding方法===================");
        if (ridingStatus == 1) {
            rideContentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 意外时的对话框提示
     */
    private void showRecoverDlg(final Record record) {
        // Reports the interruption to the server, then shows a dialog that cannot be dismissed
        // without choosing. The positive button sends command 18. The negative button sets
        // ridingStatus to 1 and sends command 17.
        killedByPhone();
        TextView tv = new TextView(this);
        tv.setPadding(ScreenUtil.dip2px(this, 23), ScreenUtil.dip2px(this, 20), 0, 0);
        tv.setTextColor(getResources().getColor(R.color.app_font_color_black));
        tv.setText("记录已被手机关闭\n参考【更多】--【使用指南】进行手机设置");

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setCustomTitle(tv);
        // Shows the start time, then the distance divided by 1000 with the km suffix (12500 shows
        // as 12.5), then the duration.
        builder.setMessage("骑行开始:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(record.getStartTime())) + "\r\n" + "骑行距离:" + PublicUtils.doubleRound(record.getDistance() / 1000.0, 2) + "km\r\n" + "骑行用时:" + PublicUtils.secondToString2(record.getDuration()));
        builder.setPositiveButton("完成上传", (dialogInterface, which) -> {
            sendRecordCommand(18);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("继续骑行", (dialogInterface, which) -> {
            ridingStatus = 1;
            sendRecordCommand(17);
            dialogInterface.dismiss();
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the user's token together with the device manufacturer, brand and system info. The
     * reply is delivered to HttpHandler.
     */
    private void killedByPhone() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("Manufacturer", PublicUtils.getManufacturer()));
        params.add(new RequestParameter("Brand", PublicUtils.getDeviceBrand()));
        params.add(new RequestParameter("Info", PublicUtils.getSystemInfo()));
        userService.killedByPhone(params, handler);
    }

    /**
     * Order matters here. isShowRecordInfo goes false before shutdownNow, because the loop
     * swallows the interrupt and only the flag ends it. Unbinding and nulling mIRecordService
     * makes the next onStart bind again. Clearing isInitShowDuration makes the next data broadcast
     * seed the shown time again.
     */
    protected void onStop() {
        LogUtil.i(TAG, "onStop");
        isShowRecordInfo = false;
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        if (mReceiver != null && localRecordId != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
            LogUtil.i(TAG, "pause receiver");
        }
        if (mIRecordService != null) {
            unbindService(conn);
            LogUtil.i(TAG, "onStop -- unbindService");
            mIRecordService = null;
        }
        isInitShowDuration = false;
        super.onStop();
    }


    /**
     * Stores the smoothed time on the application object and dismisses a progress dialog that is
     * still showing.
     */
    protected void onPause() {
        LogUtil.i(TAG, "RideActivity onPause");
        ((IBikeApp) getApplication()).setSportDuration(needShowSportDuration);
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }

        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        isTeamDialogShow = false;
    }

    /**
     * 执行实现销毁的方法
     */
    protected void onDestroy() {
        // The try block covers an unregister call that throws. Dialog references are dropped, and
        // pending handler messages and runnables, such as the delayed result-page start, are
        // removed before the handlers are set to null.
        LogUtil.i(TAG, "onDestroy");
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "destroy error");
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
        // When the ride is idle or in break, the record service is stopped and
        // IBikeApp.isRideRunning cleared. While riding or paused, both stay as they are and the
        // service outlives this screen.
        if (!isNeedToStopService()) {
            LogUtil.d(TAG, "without recording out");
            stopService(new Intent(getApplicationContext(), RecordService.class));
            IBikeApp.isRideRunning = false;
        }

        if (mIRecordService != null) {
            LogUtil.i(TAG, "onDestroy -- unbindService");
            unbindService(conn);
            mIRecordService = null;
        }

        if (locationManager != null) {
            locationManager = null;
        }

        if (threadMessageHandler != null) {
            threadMessageHandler.removeCallbacksAndMessages(null);
            threadMessageHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recordUploader != null) {
            recordUploader.setRecordUploadListener(null);
            recordUploader = null;
            uploadListener = null;
        }

        super.onDestroy();
    }

    /**
     * On the first call it obtains the LocationManager and chooses the GPS provider. Every call
     * then reports whether that provider is enabled.
     */
    private boolean isGPSEnable() {
        if (locationManager == null) {
            // 获取定位服务
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // 使用GPS位置控制器
            currentProvider = LocationManager.GPS_PROVIDER;
        }
        if (null != locationManager) {
            return locationManager.isProviderEnabled(currentProvider);
        } else {
            return false;
        }
    }

    /**
     * A missing last-known GPS fix counts as no location. So does a SecurityException, which is
     * thrown without the location permission. Otherwise the answer comes from isLocationGood.
     */
    private boolean isLocationEnable() {
        Location loc = null;
        try {
            loc = locationManager.getLastKnownLocation(currentProvider);
        } catch (SecurityException se) {
            LogUtil.e(TAG, "check location error", se);
        }
        if (loc == null) {
            return false;
        } else {
            return isLocationGood(loc);
        }
    }

    /**
     * Consumes only the first back press. During a ride (any non-zero status) it brings
     * MainActivity forward with the start animation flag set and leaves this screen running. When
     * idle, returnToMainPage finishes it. Other keys are passed to super, but this method still
     * returns false for them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ridingStatus != 0) {
                HomeFragment.isAnimationStart = true;
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                HomeFragment.isPause = ridingStatus == 2;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "RideActivity");
                startActivity(intent);
            } else {
                returnToMainPage();
            }
            return true;
        }

        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * Uses the same routing as the back key: during a ride it leaves this screen running, and when
     * idle it goes through returnToMainPage.
     */
    public void btnHomeClick(View v) {
        if (ridingStatus != 0) {
            HomeFragment.isAnimationStart = true;
            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            HomeFragment.isPause = ridingStatus == 2;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "RideActivity");
            startActivity(intent);
        } else {
            returnToMainPage();
        }
    }

    /**
     * Sets the static ShareActivity.parent before starting the share screen, then slides that
     * screen in from the bottom.
     */
    public void btnShareClick(View view) {
        ShareActivity.parent = this;
        Intent intent = new Intent();
        intent.setClass(this, ShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 执行实现返回的方法
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TIME_DOWN results are ignored. A stop result ends the ride and drops the route book.
        // Returning from location settings sends the same start commands as the idle branch of
        // setActivityStatus, but only if GPS is now on.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TIME_DOWN_REQUEST_CODE) {

        } else if (requestCode == RIDE_STOP_REQUEST_CODE) {
            if (resultCode == RIDE_RESULT_STOP) {
                // 删除路书
                routeBookName = null;
                stopRecording();
            }
        } else if (requestCode == LOCATION_SET_REQUEST_CODE) {
            if (isGPSEnable()) {
                if (runningMode == 1) {
                    sendRecordCommand(2);
                } else {
                    sendRecordCommand(3);
                }
            }
        } else if (requestCode == RIDE_DROP_REQUEST_CODE) {
            // Result 4 goes home and leaves the ride running. Result 3 asks for confirmation, and
            // cancelRecording then sends command 15.
            int rst = resultCode;
            if (4 == rst) {
                HomeFragment.isAnimationStart = true;
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                HomeFragment.isPause = ridingStatus == 2;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "RideActivity");
                startActivity(intent);
            } else if (3 == rst) {
                cancelDlg = new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("温馨提示")
                        .setMessage("确认放弃本次骑行吗?")
                        .addAction("放弃骑行", (dialog, index) -> {
                            dialog.dismiss();
                            cancelRecording();
                        })
                        .addAction("继续骑行", (dialog, index) -> {
                            dialog.dismiss();
                        }).show();
            }
        } else if (requestCode == RIDING_BREAK_DIALOG) {
            // Result 1 pauses the ride. Result 2 opens RideStopDialogActivity, whose answer
            // returns under RIDE_STOP_REQUEST_CODE.
            LogUtil.v(TAG, "resultCode==" + resultCode);
            if (resultCode == 1) {
                pauseRecording();
            } else if (resultCode == 2) {
                Intent intent = new Intent();
                intent.setClass(RideActivity.this, RideStopDialogActivity.class);
                RideActivity.this.startActivityForResult(intent, RIDE_STOP_REQUEST_CODE);
            }
        } else if (requestCode == WATER_MAKER_PIC_REQUEST_CODE) {
            // Passes the current stats along with the photo: distance divided by 1000 to two
            // places, the smoothed time, and altitude and climb rounded to whole numbers. The
            // local recordFileName is read from preferences and hides the field of the same name.
            if (resultCode == RESULT_OK) {
                LogUtil.e(TAG, "拍照完成了");
                Intent intent1 = new Intent(this, WaterMarkActivity.class);
                intent1.putExtra("mileage", "" + PublicUtils.doubleRound(distance / 1000.0, 2));
                intent1.putExtra("rideTime", PublicUtils.secondToString(needShowSportDuration));
                intent1.putExtra("altitude", ""+Math.round(shareAltitude));
                intent1.putExtra("climb", ""+Math.round(shareHeight));
                String recordFileName = this.getValueByName("recordFileName");
                intent1.putExtra("recordId", localRecordId);// 如果参数为recorId,则分享时带的是localRecodId，因为骑行记录中就是这个参数
                intent1.putExtra("recordFileMarkName", recordFileName);
                startActivity(intent1);
                LogUtil.e(TAG, "去生成水印照片了");
            }
        }
    }

    /**
     * Answers from the isLocationGood field, which gpsListener and locationListener set. The
     * Location passed in is not inspected.
     */
    private boolean isLocationGood(final Location location) {
        return isLocationGood;
    }

    /**
     * Applies the bound service's status as soon as it connects, then schedules the automatic
     * start for a fresh session.
     */
    private class RecordServiceConnection implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
            // Converts the binder into the AIDL interface. If the status call throws
            // RemoteException, status stays IDLE. A successful call also resets isInitShowDuration
            // so the next data broadcast seeds the shown time.
            mIRecordService = IRecordService.Stub.asInterface(binder);
            LogUtil.i(TAG, "onServiceConnected");
            int status = RideConstant.RECORD_SERVICE_STATUS_IDLE;
            try {
                status = mIRecordService.getServiceStatus();
                isInitShowDuration = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            setActivityStatus(status);

            // After 100 ms, if the ride is still idle and no location check is running: with GPS
            // off it opens location settings, otherwise it switches to the data layout. In both
            // cases it then starts recording and opens TimeMaskActivity for
            // TIME_DOWN_REQUEST_CODE.
            handler.postDelayed(() -> {
                if (!isCheckingLocation && ridingStatus == 0) {
                    if (!isGPSEnable()) {
                        Toast.makeText(RideActivity.this, "打开GPS", Toast.LENGTH_LONG).show();
                        startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                                LOCATION_SET_REQUEST_CODE);
                    } else {
                        LinearLayout startOrContinCtnLayout = (LinearLayout) findViewById(R.id.ride_stop_or_resume);
                        btnRideStart.setVisibility(View.GONE);
                        startOrContinCtnLayout.setVisibility(View.VISIBLE);
                        rideContentLayout.setVisibility(View.VISIBLE);

                    }
                    // isGPSEnable above has already created locationManager, which startRecording
                    // dereferences.
                    startRecording();
                    Intent intent = new Intent();
                    startActivityForResult(TimeMaskActivity.class, intent, TIME_DOWN_REQUEST_CODE, true);
                }
            }, 100);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIRecordService = null;
        }
    }

    /**
     * Marks the location as good on the first GPS fix. The started event is only logged, and other
     * events are ignored.
     */
    private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    LogUtil.i(TAG, "GPS_EVENT_STARTED");
                    break;
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LogUtil.i(TAG, "GPS_EVENT_FIRST_FIX");
                    isLocationGood = true;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * A fix counts as good only if its timestamp is less than 30 s old: a 12 s old fix passes and
     * a 45 s old one does not. Provider events are only logged.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (null != location) {
                long timeGap = System.currentTimeMillis() - location.getTime();
                LogUtil.i(TAG, "onLocationChanged, test:" + timeGap);
                if (timeGap < 30000) {// 定位时间戳离当前时间小于三十秒才认为定位可用
                    LogUtil.i(TAG, "location is OK");
                    isLocationGood = true;
                }
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.i(TAG, "onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.i(TAG, "onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtil.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtil.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    LogUtil.i(TAG, "当前GPS状态为可见状态");
                    break;
            }
        }

    };


    /**
     * Handles the service broadcasts on the main thread, branching on statusType: 2 record
     * lifecycle, 3 ride data, 4 status change, and 5 with status 2 clears the stored ids. Missing
     * extras fall back to -1 for the keys and to 0 or false for the data.
     */
    public class RecordReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("statusType", -1);
            int status = intent.getIntExtra("status", -1);
            Bundle bundle = intent.getExtras();

            double  latitude, longitude, altitude, height, heightDistance, calories;
            int heartRate, cadence,  powerRate,isPausing;
            boolean isGpsOk, isCadenceMode, isCadenceConnected;
            long score;
            switch (type) {
                // 设置轨迹记录状态
                case 2:
                    // 设置轨迹文件名
                    if (status == 10) {
                        // Status 10: stores the record's ids, starts the request loop and, if
                        // configured, team location sharing.
                        recordFileName = bundle.getString("recordFileName");
                        localRecordId = bundle.getString("localRecordId");
                        // 异步记录
                        isShowRecordInfo = true;
                        runGetRecordInfoThread();
                        // 检测是否启动位置发送
                        checkIsAutoSendTeamLocation();
                    } else if (status == 13) {
                        // Status 13: stops both services first. A record that never started, or
                        // whose distance is 100 or less (80, say), is deleted and the user
                        // returned home. Otherwise (150, say) it is read back and stored locally
                        // with recordId 0 and an empty photos field, then uploaded.
                        stopService(new Intent(RideActivity.this, RecordService.class));
                        stopService(new Intent(RideActivity.this, RideMusicService.class));
                        recordFileName = bundle.getString("recordFileName");
                        localRecordId = bundle.getString("localRecordId");
                        boolean isStarted = bundle.getBoolean("isStarted", false);
                        double distance_recordId = bundle.getDouble("distance", 0);
                        LogUtil.i(TAG, "正在结束骑行...");
                        if (!isStarted || distance_recordId <= 100) {
                            SportRecord.deleteRecordFile(recordFileName);
                            Toast.makeText(RideActivity.this, "骑行结束，无有效的骑行数据，未能形成记录！", Toast.LENGTH_LONG).show();
                            returnToMainPage();
                        } else {
                            Record record = SportRecord.readRecordFromFile(recordFileName, true);
                            UserManager userManager = new UserManager(RideActivity.this);
                            record.setLocalRecordId(localRecordId);
                            record.setRecordFileName(recordFileName);
                            record.setPhotos("");
                            record.setRecordId(0L);
                            userManager.addOrUpdateRecord(record);
                            uploadRecord(localRecordId, recordFileName);
                        }
                    } else if (status == 14) {
                        // Status 14 returns home without saving anything.
                        returnToMainPage();
                    }
                    break;
                // 骑行数据
                case 3:
                    // Copies the values that other parts of the screen reuse (map button,
                    // watermark photo) into fields before redrawing.
                    speed = intent.getDoubleExtra("speed", 0);
                    duration = intent.getLongExtra("duration", 0);
                    distance = intent.getDoubleExtra("distance", 0);
                    sportDuration = intent.getLongExtra("sportDuration", 0);

                    latitude = intent.getDoubleExtra("latitude", 0);
                    longitude = intent.getDoubleExtra("longitude", 0);
                    altitude = intent.getDoubleExtra("altitude", 0);
                    score = intent.getLongExtra("score", 0);
                    height = intent.getDoubleExtra("height", 0);
                    heightDistance = intent.getDoubleExtra("heightDistance", 0);
                    calories = intent.getDoubleExtra("calories", 0);
                    isPausing = intent.getIntExtra("isPausing", 0);
                    isGpsOk = intent.getBooleanExtra("isGpsOK", false);
                    // 设置心跳率
                    heartRate = intent.getIntExtra("heartRate", 0);
                    cadence = intent.getIntExtra("cadence", 0);
                    powerRate = intent.getIntExtra("powerRate", 0);
                    isCadenceMode = intent.getBooleanExtra("isCadenceMode", false);
                    isCadenceConnected = intent.getBooleanExtra("isCadenceConnected", false);

                    shareAltitude=altitude;
                    shareHeight=height;
                    shareLat=latitude;
                    shareLng=longitude;
                    showView(speed, duration, sportDuration, distance, latitude, longitude, altitude, score, height,
                            heightDistance, calories, isPausing, isGpsOk, heartRate, powerRate, cadence, isCadenceMode,
                            isCadenceConnected);
                    // Seeds the pair once per connect. lastSportDuration takes the reported value,
                    // while needShowSportDuration only moves up to it: a shown 305 with a reported
                    // 300 stays 305. showView above has already run with the previous pair.
                    if (!isInitShowDuration) {
                        lastSportDuration = sportDuration;
                        if (needShowSportDuration <= sportDuration) {
                            needShowSportDuration = sportDuration;
                        }
                        LogUtil.i(TAG, "初始化一下需要界面显示的运动时间和最后一次运动时间" + "lastSportDuration=" + lastSportDuration + ",needShowSportDuration=" + needShowSportDuration);
                        isInitShowDuration = true;
                    }
                    break;
                // 改变活动状态
                case 4:
                    setActivityStatus(status);
                    break;
                case 5:
                    if (status == 2) {
                        clearStatusToPreference();
                    }
                    break;
                default:
                    break;

            }
        }
    }

    public void showView(double paramSpeed, long paramDuration, long paramSportDuration, double paramDistance,
                         double paramLat, double paramLng, double paramAltitue, long paramScore, double paramHeight,
                         double paramHeightDistance, double paramCalories, int isPausing, boolean isGpsOk,
                         int heartRate, int powerRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
        // Stores the position text that btnWatchClick reads. Only the visible page is redrawn; the
        // others keep old values until selected, and selection refreshes only their time text.
        // Power is passed only to the simple page.
        curLat = String.valueOf(paramLat);
        curLng = String.valueOf(paramLng);
        switch (rideViewCurrIndex) {
            case 0:
                showViewOld(paramSpeed, paramDuration, paramSportDuration, paramDistance, paramLat, paramLng,
                        paramAltitue, paramScore, paramHeight, paramHeightDistance, paramCalories, isPausing, isGpsOk,
                        heartRate, cadence, isCadenceMode, isCadenceConnected);
                break;
            case 1:
                showViewSimple(paramSpeed, paramDuration, paramSportDuration, paramDistance, paramLat, paramLng,
                        paramAltitue, paramScore, paramHeight, paramHeightDistance, paramCalories, isPausing, isGpsOk,
                        heartRate, powerRate, cadence, isCadenceMode, isCadenceConnected);
                break;
            case 2:
                showViewMore(paramSpeed, paramDuration, paramSportDuration, paramDistance, paramLat, paramLng,
                        paramAltitue, paramScore, paramHeight, paramHeightDistance, paramCalories, isPausing, isGpsOk,
                        heartRate, cadence, isCadenceMode, isCadenceConnected);
            default:
                break;
        }
    }

    /**
     * Uses the fields bound by setRideViewMore. Speed is multiplied by 3.6 (5.0 shows as 18.0) and
     * distance divided by 1000. A heart rate or cadence of zero or less shows as "--".
     */
    public void showViewMore(double paramSpeed, long paramDuration, long paramSportDuration, double paramDistance,
                             double paramLat, double paramLng, double paramAltitue, long paramScore, double paramHeight,
                             double paramHeightDistance, double paramCalories, int isPausing, boolean isGpsOk,
                             int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
        String cadenceValue = "--";
        if (cadence > 0) {
            cadenceValue = cadence + "";
        }
        String heartRateValue = "--";
        if (heartRate > 0) {
            heartRateValue = heartRate + "";
        }

        moreSpeedView.setText(PublicUtils.doubleRound(paramSpeed * 3.6, 2) + "");
        moreDistanceView.setText(PublicUtils.doubleRound(paramDistance / 1000.0, 2) + "");
        moreAltitudeView.setText(Math.round(paramAltitue) + "");
        moreTotalHeightView.setText(Math.round(paramHeight) + "");
        moreHeartRateView.setText(heartRateValue);
        moreCadenceView.setText(cadenceValue);
        moreScoreView.setText(String.valueOf(paramScore));
        moreConsumeView.setText(Math.round(paramCalories) + "");
        // Pace is distance divided by sport duration, times 3.6: 12000 over 3600 gives 12.0. It is
        // skipped at a duration of 0, which keeps the division off zero.
        if (paramSportDuration > 0) {
            morePaceView.setText(PublicUtils.doubleRound(paramDistance / paramSportDuration * 3.6, 2) + "");
        }

        // With GPS, the pause label is shown only for isPausing 2. Values 1 and 0 hide it if it is
        // visible.
        if (isGpsOk) {
            if (isPausing == 1) {
                moreManualPauseView.setText("暂停中");
                moreManualPauseView.setTextColor(getResources().getColor(R.color.white));
                if (moreManualPauseView.getVisibility() == View.VISIBLE) {
                    moreManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                if (moreManualPauseView.getVisibility() == View.VISIBLE) {
                    moreManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                moreManualPauseView.setVisibility(View.VISIBLE);
            }

            // 运动时长未更新时界面逐秒递增，最多领先4秒
            if (lastSportDuration == paramSportDuration) {
                // With a report stuck at 100 and a shown value of 100, successive broadcasts show
                // 101, 102, 103, 104 and 105, then hold, because a gap of 4 still allows one more
                // step. A changed report replaces both values, which can move the shown time
                // backwards.
                if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 4) {
                    needShowSportDuration = needShowSportDuration + 1;
                }
            } else {
                lastSportDuration = paramSportDuration;
                needShowSportDuration = paramSportDuration;
            }
            // While paused, the time text is left as it was.
            if (ridingStatus != 2) {
                moreTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
            }
        } else {
            // Without GPS and outside cadence mode, the label reads as GPS searching while not
            // paused, or as paused. In cadence mode nothing here changes.
            if (!isCadenceMode) {
                if (ridingStatus != 2) {
                    moreManualPauseView.setTextColor(getResources().getColor(R.color.red));
                    moreManualPauseView.setText("GPS定位中");
                    moreManualPauseView.setVisibility(View.VISIBLE);
                } else {
                    moreManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    moreManualPauseView.setText("暂停中");
                    moreManualPauseView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Uses the same scaling, "--" fallbacks and time smoothing as showViewMore. It adds a power
     * value and also drives the status line simpleIsPausingView: recording, auto pause, manual
     * pause, cadence sensor state or signal search.
     */
    public void showViewSimple(double paramSpeed, long paramDuration, long paramSportDuration, double paramDistance,
                               double paramLat, double paramLng, double paramAltitue, long paramScore, double paramHeight,
                               double paramHeightDistance, double paramCalories, int isPausing, boolean isGpsOk,
                               int heartRate, int powerRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {
        simpleSpeedView.setText(PublicUtils.doubleRound(paramSpeed * 3.6, 2) + "");
        simpleDistanceView.setText(PublicUtils.doubleRound(paramDistance / 1000.0, 2) + "");
        simpleAltitudeView.setText(Math.round(paramAltitue) + "");
        String heartRateValue = "--";
        if (heartRate > 0) {
            heartRateValue = heartRate + "";
        }
        simpleHeartRateView.setText(heartRateValue);
        String powerRateValue = "--";
        if (powerRate > 0) {
            powerRateValue = powerRate + "";
        }
        simplePowerView.setText(powerRateValue);
        String cadenceValue = "--";
        if (cadence > 0) {
            cadenceValue = cadence + "";
        }
        simpleCadenceView.setText(cadenceValue);
        if (paramSportDuration > 0) {
            simplePaceView.setText(PublicUtils.doubleRound(paramDistance / paramSportDuration * 3.6, 2) + "");
        }
        if (isGpsOk) {
            LogUtil.i(TAG, "isPausing==" + isPausing);
            if (isPausing == 1) {
                simpleIsPausingView.setText("骑行暂停中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.white));
                if (simpleMamualPauseView.getVisibility() == View.VISIBLE) {
                    simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                    simpleMamualPauseView.setText("暂停中");
                    simpleMamualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                simpleIsPausingView.setText("骑行记录中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.green));
                if (simpleMamualPauseView.getVisibility() == View.VISIBLE) {
                    simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                    simpleMamualPauseView.setText("暂停中");
                    simpleMamualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                simpleIsPausingView.setText("手动暂停中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.white));
                simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                simpleMamualPauseView.setText("暂停中");
                simpleMamualPauseView.setVisibility(View.VISIBLE);
            }
            // 运动时长未更新时界面逐秒递增，最多领先4秒
            if (lastSportDuration == paramSportDuration) {
                if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 4) {
                    needShowSportDuration = needShowSportDuration + 1;
                }
            } else {
                lastSportDuration = paramSportDuration;
                needShowSportDuration = paramSportDuration;
            }
            if (ridingStatus != 2) {
                simpleTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
            }
        } else {
            // In cadence mode without GPS the method returns after setting the status line, so
            // neither the time nor the pause label changes.
            if (isCadenceMode) {
                if (isCadenceConnected) {
                    simpleIsPausingView.setText("踏频器模式记录中...");
                    simpleIsPausingView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    simpleIsPausingView.setText("搜索蓝牙踏频器...");
                    simpleIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
                }
                return;
            }
            if (ridingStatus != 2) {
                // The label is recoloured and shown only when hidden, so a label already visible
                // keeps its current text.
                if (simpleMamualPauseView.getVisibility() == View.GONE) {
                    simpleMamualPauseView.setTextColor(getResources().getColor(R.color.red));
                    simpleMamualPauseView.setText("GPS定位中");
                    simpleMamualPauseView.setVisibility(View.VISIBLE);
                }
            } else {
                simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                simpleMamualPauseView.setText("暂停中");
                simpleMamualPauseView.setVisibility(View.VISIBLE);
            }
            simpleIsPausingView.setText("搜索定位信号...");
            simpleIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
        }
    }

    // 详细模式视图
    public void showViewOld(double paramSpeed, long paramDuration, long paramSportDuration, double paramDistance,
                            double paramLat, double paramLng, double paramAltitue, long paramScore, double paramHeight,
                            double paramHeightDistance, double paramCalories, int isPausing, boolean isGpsOk,
                            int heartRate, int cadence, boolean isCadenceMode, boolean isCadenceConnected) {

        // Unlike the other two pages, this one binds its own views first, so it can draw before
        // any page selection. It adds ramp distance, uses the same /1000 scaling as distance, and
        // leaves out heart rate and cadence.
        setRideViewOld();

        oldSpeedView.setText(PublicUtils.doubleRound(paramSpeed * 3.6, 2) + "");
        oldDistanceView.setText(PublicUtils.doubleRound(paramDistance / 1000.0, 2) + "");
        oldAltitudeView.setText(Math.round(paramAltitue) + "");
        oldTotalHeightView.setText(Math.round(paramHeight) + "");

        if (paramSportDuration > 0) {
            oldPaceView.setText(PublicUtils.doubleRound(paramDistance / paramSportDuration * 3.6, 2) + "");
        }
        oldScoreView.setText(String.valueOf(paramScore));
        oldRampDistanceView.setText(PublicUtils.doubleRound(paramHeightDistance / 1000.0, 2) + "");
        oldConsumeView.setText(Math.round(paramCalories) + "");
        if (isGpsOk) {
            if (isPausing == 1) {
                oldIsPausingView.setText("骑行暂停中...");
                oldIsPausingView.setTextColor(getResources().getColor(R.color.white));
                if (oldManualPauseView.getVisibility() == View.VISIBLE) {
                    oldManualPauseView.setText("暂停中");
                    oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    oldManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                oldIsPausingView.setText("骑行记录中...");
                oldIsPausingView.setTextColor(getResources().getColor(R.color.green));
                if (oldManualPauseView.getVisibility() == View.VISIBLE) {
                    oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    oldManualPauseView.setText("暂停中");
                    oldManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                oldIsPausingView.setText("手动暂停中...");
                oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                oldManualPauseView.setText("暂停中");
                oldManualPauseView.setVisibility(View.VISIBLE);
            }

            // 运动时长未更新时界面逐秒递增，最多领先4秒
            if (lastSportDuration == paramSportDuration) {
                if (needShowSportDuration >= lastSportDuration && needShowSportDuration - lastSportDuration <= 4) {
                    needShowSportDuration = needShowSportDuration + 1;
                }
            } else {
                lastSportDuration = paramSportDuration;
                needShowSportDuration = paramSportDuration;
            }
            if (ridingStatus != 2) {
                oldTimeView.setText(PublicUtils.secondToString(needShowSportDuration));
            }
        } else {
            if (isCadenceMode) {
                if (isCadenceConnected) {
                    oldIsPausingView.setText("踏频器模式记录中...");
                    oldIsPausingView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    oldIsPausingView.setText("搜索蓝牙踏频器...");
                    oldIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
                }
                return;
            }
            if (ridingStatus != 2) {
                if (oldManualPauseView.getVisibility() == View.GONE) {
                    oldManualPauseView.setTextColor(getResources().getColor(R.color.red));
                    oldManualPauseView.setText("GPS定位中");
                    oldManualPauseView.setVisibility(View.VISIBLE);
                }
            } else {
                oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                oldManualPauseView.setText("暂停中");
                oldManualPauseView.setVisibility(View.VISIBLE);
            }
            oldIsPausingView.setText("搜索定位信号...");
            oldIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
        }
    }


    /**
     * 执行实现发送骑行命令的方法
     */
    public void sendRecordCommand(int command) {
        // Commands to the record service travel as broadcasts on this action carrying an int
        // "command" extra. The bound IRecordService is used here only for getServiceStatus and
        // startTeamLocation.
        Intent intent = new Intent();
        intent.putExtra("command", command);
        intent.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(intent);
    }

    /**
     * 执行实现开始骑行的方法
     */
    private void startRecording() {
        // Does nothing while already riding. Otherwise it sends command 10, drops any route book,
        // sets the riding state and removes the location listeners. A SecurityException is only
        // printed, and by then the command and state changes have already happened.
        if (isRecording()) {
            return;
        }
        try {
            sendRecordCommand(10);
            routeBookName = null;
            ridingStatus = 1;
            isCheckingLocation = false;
            locationManager.removeGpsStatusListener(gpsListener);
            locationManager.removeUpdates(locationListener);
        } catch (SecurityException se) {
            se.printStackTrace();
        }

    }

    /**
     * 结束骑行
     */
    private void stopRecording() {
        // Status goes to 0 first, so isNeedToStopService is false from here on. The progress
        // dialog stays up until an upload callback, onPause or toRecordResultPage dismisses it.
        ridingStatus = 0;
        isCheckingLocation = false;
        progressDlg = ProgressDialog.show(RideActivity.this, "", "正在结束骑行...");
        sendRecordCommand(14);
    }

    /**
     * 执行实现暂停的方法
     */
    public void pauseRecording() {
        // Sets the paused state and the continue image, then sends command 11. The pause label is
        // shown on whichever page is current, so that page's label field must already be bound.
        // Command 568 follows on the same action.
        LogUtil.i(TAG, "执行pauseRecording方法");
        ridingStatus = 2;
        ClickImageView btnStop = (ClickImageView) findViewById(R.id.ride_break);
        btnStop.setImageResource(R.drawable.btn_ride_continue);
        isCheckingLocation = false;
        sendRecordCommand(11);
        if (rideViewPager.getCurrentItem() == 0) {
            oldManualPauseView.setVisibility(View.VISIBLE);
            oldManualPauseView.setText("暂停中");
            oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
        } else if (rideViewPager.getCurrentItem() == 1) {
            simpleMamualPauseView.setVisibility(View.VISIBLE);
            simpleMamualPauseView.setText("暂停中");
            simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
        } else if (rideViewPager.getCurrentItem() == 2) {
            moreManualPauseView.setVisibility(View.VISIBLE);
            moreManualPauseView.setText("暂停中");
            moreManualPauseView.setTextColor(getResources().getColor(R.color.white));
        }
        // 广播通知屏幕页面动画
        Intent intent = new Intent();
        intent.putExtra("command", 568);
        intent.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(intent);
    }

    /**
     * 执行实现完成的方法
     */
    public void finishRecording() {
        // Drops the route book, then ends the ride exactly like stopRecording.
        routeBookName = null;
        stopRecording();
    }

    /**
     * 执行实现继续的方法
     */
    private void resumeRecording() {
        // Mirror of pauseRecording, with command 12, the break image and follow-up command 569. It
        // also submits a new request loop. Calling it while already riding does nothing.
        if (isRecording()) {
            return;
        }
        LogUtil.i(TAG, "执行resumeRecording方法");
        sendRecordCommand(12);
        ridingStatus = 1;
        ClickImageView btnStop = (ClickImageView) findViewById(R.id.ride_break);
        btnStop.setImageResource(R.drawable.btn_ride_break);

        // 重新开始记录
        isShowRecordInfo = true;
        runGetRecordInfoThread();
        if (rideViewPager.getCurrentItem() == 0) {
            oldManualPauseView.setVisibility(View.GONE);
        } else if (rideViewPager.getCurrentItem() == 1) {
            simpleMamualPauseView.setVisibility(View.GONE);
        } else if (rideViewPager.getCurrentItem() == 2) {
            moreManualPauseView.setVisibility(View.GONE);
        }
        // 广播通知屏幕页面动画
        Intent intent = new Intent();
        intent.putExtra("command", 569);
        intent.setAction("com.mibelix.ibike.service.record");
        sendBroadcast(intent);

    }

    /**
     * 执行实现取消的方法
     */
    public void cancelRecording() {
        // Command 15, with no progress dialog. The state becomes idle immediately.
        isCheckingLocation = false;
        ridingStatus = 0;
        sendRecordCommand(15);
    }

    /**
     * 执行实现显示定位失败对话框的方法
     */
    public void showLocationFailDlg() {
        // Built once, then reused, and cannot be cancelled. Keep waiting: with GPS on it shows a
        // progress dialog and resets the counter, allowing another 25 checks; with GPS off it
        // opens location settings. Give up clears isCheckingLocation.
        if (alertDlg == null) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(RideActivity.this);
            builder
                    .setTitle("定位失败")
                    .setMessage("定位不给力呀,需要在室外启动定位")
                    .addAction("继续等待", (dialog, index) -> {
                        dialog.dismiss();
                        boolean isGPSOk = isGPSEnable();
                        if (isGPSOk) {
                            progressDlg = ProgressDialog.show(RideActivity.this, "", "正在获取定位信息...");
                            checkingLocatonCounter = 0;
                        } else {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivityForResult(intent, LOCATION_SET_REQUEST_CODE);
                        }
                    }).addAction("放弃返回", (dialog, index) -> {
                dialog.dismiss();
                isCheckingLocation = false;
            });

            alertDlg = builder.create();
            alertDlg.setCanceledOnTouchOutside(false);
            alertDlg.setCancelable(false);
        }
        if (!alertDlg.isShowing()) {
            alertDlg.show();
        }
    }

    /**
     * The new intent is only logged. getIntent still returns the launching intent, so runningMode
     * and service_status are not read again.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("RideActivity", "onNewIntent");
    }

    /**
     * 上传记录对象的上传监听器
     */
    RecordUploadListener uploadListener = new RecordUploadListener() {

        // Each callback first dismisses a progress dialog that is still showing, so dialogs from
        // stopRecording or an earlier step do not stack. Begin then shows the uploading dialog.
        @Override
        public void uploadingBegin(String localRecordId) {
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
            progressDlg = ProgressDialog.show(RideActivity.this, "", "正在上传骑行记录...");
        }

        @Override
        public void uploadingFailed(String localRecordId, String response, String desc) {
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
            LogUtil.e(TAG, "upload failed" + localRecordId + "," + desc);
            toRecordResultPageFailed(desc);
        }

        @Override
        public void uploadingFinished(int checkResult) {
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
        }

        @Override
        public void uploadingSuccess(String localRecordId, RecordUploadResult recordUploadResult) {
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
            toRecordResultPageOK(recordUploadResult);
            LogUtil.i(TAG, "upload ok!");
        }
    };

    /**
     * 上传记录
     */
    public void uploadRecord(String localRecordId, String recordFileName) {
        // Needs recordUploader, which onStart sets. Without a connection, the failed result page
        // opens at once. Otherwise the listener is attached and checkUploadRecord runs before this
        // one record is uploaded.
        boolean isConnected = NetUtil.isConnectInternet(this.getApplicationContext());
        if (!isConnected) {
            toRecordResultPageFailed("网络阻塞");
        } else {
            recordUploader.setRecordUploadListener(uploadListener);
            recordUploader.checkUploadRecord();
            recordUploader.startUploadingOneRecord(localRecordId);
        }
    }

    public void toRecordResultPageFailed(String msg) {
        // Shows the message followed by a note that upload will happen later, then opens the
        // result page with zero ids and empty strings.
        if (!isUploadResultHandled) {
            isUploadResultHandled = true;
            Toast.makeText(this, msg+"，系统稍候会自动上传", Toast.LENGTH_SHORT).show();
            toRecordResultPage(0, 0, "", 0, 0, "", "");
        }
    }

    public void toRecordResultPageOK(RecordUploadResult recordUploadResult) {
        if (!isUploadResultHandled) {
            isUploadResultHandled = true;
            Toast.makeText(RideActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
            // Computes round((1 − (rank − 1) / count) × 100) in double arithmetic: rank 1 of 10
            // gives 100, and rank 3 of 10 gives 80.
            long rankEx = Math.round((1.0 - (recordUploadResult.getRouteRank() - 1.0) / recordUploadResult.getRecordNumInRoute()) * 100.0);
            toRecordResultPage(recordUploadResult.getRecordId(), recordUploadResult.getRouteId(),
                    recordUploadResult.getRouteName(), recordUploadResult.getRouteRank(), rankEx,
                    recordUploadResult.getTrackMap(), recordUploadResult.getStreamId());
        }
    }


    /**
     * Opens RideRecordActivity 200 ms later through the main-thread handler, then finishes this
     * screen. A positive recordId also posts a type-4 HomeEvent on EventBus. The failed path
     * passes 0, so it does not post.
     */
    public void toRecordResultPage(final long recordId, final int routeId, final String routeName, final int routeRank, final long routeRankRatio, final String trackMap, final String streamId) {
        if (progressDlg != null) {
            progressDlg.dismiss();
        }
        threadMessageHandler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.setClass(RideActivity.this, RideRecordActivity.class);
            intent.putExtra("recordFileName", recordFileName);
            intent.putExtra("localRecordId", localRecordId);
            intent.putExtra("recordId", recordId);
            intent.putExtra("routeId", routeId);
            intent.putExtra("routeName", routeName);
            intent.putExtra("routeRank", routeRank);
            intent.putExtra("routeRankRatio", routeRankRatio);
            intent.putExtra("trackMap", trackMap);
            intent.putExtra("streamId", streamId);
            HomeFragment.isPause = false;
            startActivity(intent);
            if (recordId > 0) {
                HomeEvent homeEvent = new HomeEvent();
                homeEvent.setType(4);
                homeEvent.setMessage("");
                EventBus.getDefault().post(homeEvent);
            }
            finish();
        }, 200);
    }

    /**
     * 执行实现清除当前状态到settingPreference文件中的方法
     */
    private void clearStatusToPreference() {
        // Blanks the stored record ids, team key and route book, and resets runningMode to 1 and
        // teamLocationInterval to -1. RecordReceiver calls it for statusType 5 with status 2.
        LogUtil.e(TAG, "clearStatusToPreference");
        int deleteIndex = deleteValueByName("localRecordId");
        LogUtil.e(TAG, "localRecordId deleteIndex1:" + deleteIndex);
        deleteIndex = deleteValueByName("recordFileName");
        LogUtil.e(TAG, "recordFileName deleteIndex2:" + deleteIndex);
        deleteIndex = deleteValueByName("teamKey");
        LogUtil.e(TAG, "teamKey deleteIndex3:" + deleteIndex);
        deleteIndex = deleteValueByName("routeBookName");
        LogUtil.e(TAG, "routeBookName deleteIndex4:" + deleteIndex);
        MultiProcessPreferenceHelper.save("runningMode", Integer.valueOf(1));
        MultiProcessPreferenceHelper.save("teamLocationInterval", Integer.valueOf(-1));

    }

    /**
     * 执行实现跟新当前的状态从SettingPreference文件中的方法
     */
    private void syncStatusFromPreference() {
        // Values come back null if never stored, or empty if cleared, and are kept as they are.
        localRecordId = getValueByName("localRecordId");
        recordFileName = getValueByName("recordFileName");
        routeBookName = getValueByName("routeBookName");
    }

    /**
     * 执行实现检测是否自动发送车队位置的方法
     */
    private void checkIsAutoSendTeamLocation() {
        // Starts team location sharing only when the "team_location" preferences have auto-send
        // on, a team key and a positive interval, and the service is bound. Otherwise nothing
        // happens, and a RemoteException is only logged.
        boolean isAutoSend = false;
        String teamKey = null;
        int sendInterval = -1;


        Context mContext = getApplicationContext();
        //得到SharedPreferences实例 
        SharedPreferences sPreferences = mContext.getSharedPreferences("team_location", Context.MODE_PRIVATE);
        //读取数据
        isAutoSend = sPreferences.getBoolean("isAutoSend", false);
        teamKey = sPreferences.getString("teamKey", null);
        sendInterval = sPreferences.getInt("interval", -1);

        if (isAutoSend && teamKey != null && sendInterval > 0) {
            if (mIRecordService != null) {
                try {
                    mIRecordService.startTeamLocation(teamKey, sendInterval, null, null);
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "record service startTeamLocation error");
                }

            }
        }

    }

    /**
     * The weak reference lets a finished activity be garbage-collected while messages are still
     * queued. A message that arrives after that is dropped.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<RideActivity> mActivity;

        private MessageHandler(RideActivity activity) {
            mActivity = new WeakReference<RideActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RideActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case CHECK_LOCATION:
                    // Each CHECK_LOCATION message counts as one check. A good fix ends the
                    // location check and dismisses the progress and location-fail dialogs. Without
                    // a fix, once the counter passes 25, the progress dialog is dismissed and the
                    // fail dialog opens.
                    activity.checkingLocatonCounter++;
                    boolean hasLoc = activity.isLocationEnable();
                    if (hasLoc) {
                        isCheckingLocation = false;
                        if (activity.progressDlg != null) {
                            activity.progressDlg.dismiss();
                        }
                        if (activity.alertDlg != null) {
                            activity.alertDlg.dismiss();
                        }
                    } else if (activity.checkingLocatonCounter > CHECKINGLOCATIONTIMEOUT) {
                        if (activity.progressDlg != null) {
                            activity.progressDlg.dismiss();
                        }
                        activity.showLocationFailDlg();
                    }
                    break;
                case RECORDING:
                    // RECORDING turns each loop tick into command 16.
                    activity.sendRecordCommand(16);
                    break;
                case UPLOAD_TIMEOUT_FAILED:
                    activity.toRecordResultPageFailed("网络访问超时");
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives server replies as a JSON string in msg.obj. It reads status and func, and no branch
     * acts on them. A missing key throws JSONException, whose stack trace is printed.
     */
    private static class HttpHandler extends Handler {
        private WeakReference<RideActivity> mActivity;

        private HttpHandler(RideActivity activity) {
            mActivity = new WeakReference<RideActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RideActivity base = mActivity.get();
            if (base != null) {
                String res = (String) msg.obj;
                if (res != null) {
                    LogUtil.e(TAG, res);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String status = jsonObject.getString("status");
                        String func = jsonObject.getString("func");
                        if ("ok".equals(status)) {
                            if ("getMedals".equals(func)) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.handleMessage(msg);
                }

            }

        }
    }

    @Override
    public Resources getResources() {
        // 固定字体大小，不随系统字体设置变化
        Resources res = super.getResources();
        // Applied on every call. The show methods call getResources for each colour, so this runs
        // several times per data broadcast.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private boolean isBelowLOLLIPOP() {
        return false;
    }

}
