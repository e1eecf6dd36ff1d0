/*
 * Shows one ride record on a swipeable set of pages: a map, a chart and a data page, plus a
 * distance-segment page when the record has an extended track. Loading is a chain of requests. A
 * stream is fetched by stream id or by record id, and its reply triggers a request for the full
 * record, or for the child records first when the stream is combined. The pages do not hold the
 * data themselves; they register callback objects through the setters near the end, and the
 * activity pushes stream and record data into them. Every network reply arrives at the single
 * RecordHandler, which dispatches on the reply's func field. Actions picked in the more-actions
 * dialog come back through onActivityResult, and each sends a request whose reply goes to the same
 * handler.
 */
package com.mibelix.ibike.module.stream.record;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.bean.ChildHonor;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.share.ShareRecordActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.StreamEvent;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.record.bean.ChildRecord;
import com.mibelix.ibike.module.stream.record.bean.CruiseSpeedData;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.record.bean.WaterImage;
import com.mibelix.ibike.module.stream.record.fragment.RecordChartFragment;
import com.mibelix.ibike.module.stream.record.fragment.RecordDataFragment;
import com.mibelix.ibike.module.stream.record.fragment.RecordDistanceSegmentFragment;
import com.mibelix.ibike.module.stream.record.fragment.RecordMapFragment;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AppealAlertDialog;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.RecordViewPager;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chart and data pages call back into these listener methods, both to pass computed views on
 * to the data page and to hand a share screenshot on from one page to the next.
 */
public class RecordDetailActivity extends BaseActivity implements RecordMapFragment.OnMapFragmentListener, RecordChartFragment.OnChartFragmentListener, RecordChartFragment.OnShowDataListener
        , RecordDataFragment.OnDataFragmentListener {

    private static final String TAG = "RecordDetailNewActivity";
    private BikeTopBar topBar;
    private RecordViewPager recordDetailViewPager;         //页卡内容
    private LinearLayout recordTabLayout;
    private ImageView cursorImageview;                    // 页卡引导图
    /**
     * Set once the share screen has been opened from a finished screenshot chain. While it is
     * true, a later share action reopens the share screen without taking new screenshots. It is
     * cleared on every page change, because the screenshots depend on which page is shown.
     */
    private boolean shareBitmapPrepared = false;

    /**
     * The watermark picture result is read with PictureSelector when the result code is OK. Any
     * other result falls back to the static picture fields below.
     */
    public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;
    // A picture taken for the watermark: photopicker.ScanImageActivity sets these and finishes
    // without a result; the watermark result below takes the picture from them.
    public static boolean isWaterPic = false;
    public static String waterImagePath = null;

    /**
     * The cursor values are derived in initCursorImageView. For example, a width of 1080 px with
     * 100 dp = 300 px gives screenW 780, so recordBmpW = 156 and recordOffset = 52.
     */
    private int recordOffset = 0;                      // 移动图片偏移量
    private int recordBmpW;                            // 移动图片宽度
    /**
     * The index of the page the cursor currently sits under; it is the start point of the next
     * cursor animation.
     */
    private int recordCurrIndex = 0;                    //当前页卡编号
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;

    /**
     * The pages in order. The normal order is map, chart, data; local test mode has only chart and
     * data. A segment page is appended when the record has an extended track. The list is set to
     * null in onDestroy.
     */
    private List<Fragment> fraList = new ArrayList<>();
    private FragmentManager fm;//fragmentManager
    /**
     * True while the report or appeal text dialog is open; either of its buttons clears it.
     * Because the field is static, every instance of this screen shares it.
     */
    public static boolean isShowDialog = false;
    private ViewPagerAdapter mAdapter;//ViewPager适配器

    /**
     * These start from the intent and are overwritten from the stream once the stream reply has
     * been parsed.
     */
    long streamId = 0;
    long recordId = 0;
    /**
     * True only when the intent gave no stream id and a positive record id, so the stream must be
     * looked up by record.
     */
    boolean isRecordIdFrom = false;
    Stream stream;
    /**
     * 更新类型
     */
    int updateType = 0;

    /**
     * The sender's account id, taken from the loaded stream. It stays 0 until then. Delete and the
     * back result compare it with the current user.
     */
    long friendId = 0;

    /**
     * Parsed from the getOneRecord reply, or from the bundled asset in local test mode. It is null
     * until then, and the watermark action returns early while it is null.
     */
    Record record;//骑行记录

    private final int MORE_ACTION_REQUEST = 4;
    private final int REPORT_REQUEST = 10;
    /**
     * Both report and appeal replies come back as func sendReport; this flag tells the handler
     * which of the two the reply belongs to.
     */
    boolean isAppeal = false;

    /**
     * Can only be true in debug builds (see initParam). In this mode the record comes from an
     * asset and no network request is made.
     */
    private boolean isLocalRecordTest;

    /**
     * loading提示
     */
    String loadingTitle = "请等待";

    /**
     * The five callback fields below are registered by the pages through the setters near the end.
     * Each one stays null until its setter is called.
     */
    private UpdateRecordMapView updateRecordMapView;

    private UpdateRecordChart updateRecordChart;

    private UpdateRecordData updateRecordData;

    private UpdateRecordMapStream updateRecordMapStream;

    private UpdateRecordSegment updateRecordSegment;

    /**
     * 判断是否第一次进入页面
     */
    boolean isFirstStart = false;

    /**
     * 是否作为子轨迹打开的
     */
    boolean isSub = false;

    /**
     * 置顶
     */
    boolean isTop = false;

    /**
     * 使用缓存
     */
    private boolean useCache = true;

    /**
     * 组合轨迹
     */
    private boolean isCombine = false;

    /**
     * The three show methods pass results computed by the chart page straight on to the data
     * page's callback.
     */
    @Override
    public void showCruiseView(List<CruiseSpeedData> cruiseSpeedDatas) {

        updateRecordData.showCruiseView(cruiseSpeedDatas);
    }

    @Override
    public void showSlopeView(double up, double down, double flatland) {

        updateRecordData.showSlopeView(up, down, flatland);
    }

    @Override
    public void showMorePowerView(Object[] objects, Integer[] enduranceCountArr, double getAveragePower, long avgTorque, int abilityLevel, long maxPower) {

        updateRecordData.showMorePowerView(objects, enduranceCountArr, getAveragePower, avgTorque, abilityLevel, maxPower);
    }

    /**
     * 获得子轨迹
     */
    private void getChildRecord(long streamId) {

        // The services are created fresh for each call, as every other request method here also
        // does.
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);

        String token = userService.getCurrentUser().getToken();

        boolean connectInternet;

        connectInternet = NetUtil.isConnectInternet(this);

        List<RequestParameter> parameters = new ArrayList<>();
        // Every request in this class carries the current user's token under the key "ton".
        parameters.add(new RequestParameter("ton", token));

        parameters.add(new RequestParameter("streamId", streamId + ""));

        // The reply arrives at recordHandler with func getRefOfCombinedStream. There the child
        // records go to the map, and the combined record is then requested.
        streamService.getRefOfCombinedStream(parameters, connectInternet, true, recordHandler);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // When there are no extras, every id stays 0 and isRecordIdFrom stays false, so getStream
        // asks for stream 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra alone is not enough; Constants.isDebug must also be true.
            isLocalRecordTest = Constants.isDebug && bundle.getBoolean("localRecordTest");
            // The key "userCache" is read as it stands. A missing key gives false, which turns off
            // cached replies in getStream.
            useCache = bundle.getBoolean("userCache");
            streamId = bundle.getLong("streamId");

            if (streamId == 0) {
                // The record id is read only when no stream id was given, so a stream id always
                // takes precedence.
                recordId = bundle.getLong("recordId");

                if (recordId > 0) {
                    isRecordIdFrom = true;
                }
            }

            isSub = bundle.getBoolean("sub");
        }

        // This manager backs the ViewPagerAdapter built in initView.
        fm = getSupportFragmentManager();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_record_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatusBar();
        topBar = findViewById(R.id.bike_top_bar);
        initTopBar();
        recordDetailViewPager = (RecordViewPager) findViewById(R.id.record_detail_view_pager);
        recordTabLayout = findViewById(R.id.record_title_tab);
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView4 = (TextView) findViewById(R.id.text4);
        // Each tab label switches the pager to its own index, and onPageSelected then moves the
        // cursor.
        textView1.setOnClickListener(new CursorOnClickListener(0));
        textView2.setOnClickListener(new CursorOnClickListener(1));
        textView3.setOnClickListener(new CursorOnClickListener(2));
        textView4.setOnClickListener(new CursorOnClickListener(3));
        initCursorImageView();
        // In test mode the list holds only chart and data, so the first two tab labels are renamed
        // to match and the third tab and the cursor are hidden.
        if (isLocalRecordTest) {
            topBar.setCenterText("本地记录测试");
            topBar.setShowRightIv(false);
            topBar.setShowRightTv(false);
            textView1.setText(R.string.activity_record_chart);
            textView2.setText(R.string.activity_record_data);
            textView3.setVisibility(View.GONE);
            cursorImageview.setVisibility(View.GONE);
        } else {
            fraList.add(RecordMapFragment.newInstance());
        }
        fraList.add(RecordChartFragment.newInstance("chart", "chart2"));
        fraList.add(RecordDataFragment.newInstance("data", "data2"));
        mAdapter = new ViewPagerAdapter(fm);
        // A limit of 3 keeps all the initial pages attached, so their registered callbacks stay in
        // place while the user swipes.
        recordDetailViewPager.setOffscreenPageLimit(3);
        recordDetailViewPager.setAdapter(mAdapter);
        pageChangeListener = new OnPageChangeListener();
        recordDetailViewPager.addOnPageChangeListener(pageChangeListener);// 页面变化时的监听器
        // In test mode, index 1 is the data page, because the map page was never added.
        recordDetailViewPager.setCurrentItem(isLocalRecordTest ? 1 : 0);
    }

    @Override
    protected void initData() {
        // Test mode reads the bundled record; otherwise the chain starts with an initial stream
        // load (type 0).
        if (isLocalRecordTest) {
            loadLocalTestRecord();
        } else {
            getStream(0);
        }
    }

    /**
     * Called from initData and from both the chart and data setters. It does its work only once
     * both callbacks are registered and no record is loaded yet, so whichever of these calls comes
     * last performs the load, and exactly once.
     */
    private void loadLocalTestRecord() {
        if (!isLocalRecordTest || record != null || updateRecordChart == null || updateRecordData == null) {
            return;
        }

        // The asset is copied to a real file because SportRecord.readRecordFromFile takes a file
        // path.
        File file = new File(getCacheDir(), "2529311_20260918142402.xml");
        // try-with-resources closes both streams even when the copy throws.
        try (InputStream inputStream = getAssets().open("records/2529311_20260918142402.xml");
             FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int readLength;
            // read returns -1 at end of stream; only the bytes actually read are written each
            // time.
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
        } catch (IOException exception) {
            LogUtil.e(TAG, "读取本地测试记录失败", exception);
            ToastUtils.showToast("读取本地测试记录失败");
            finish();
            return;
        }
        record = SportRecord.readRecordFromFile(file.getAbsolutePath(), false);
        // A record with no track cannot be shown, so the screen is closed.
        if (record == null || StringUtil.isEmpty(record.getTrack())) {
            ToastUtils.showToast("本地测试记录轨迹为空");
            finish();
            return;
        }
        // In test mode recordId comes from the intent, or is 0 when none was given.
        record.setRecordId(recordId);
        // A stand-alone Stream whose sender is the current user is built here, so the chart
        // callback has a stream object, as it does after a real stream reply.
        stream = new Stream();
        stream.setSender(user);
        updateRecordChart.streamObject(stream);
        updateRecordChart.updateRecordChart(record, user);
        updateRecordData.updateRecordData(record, user);
    }

    /**
     * Only below API 26 (O). There the status bar is made translucent, and a view of the
     * status-bar height in colorPrimary is added to the decor view. The content root is set to fit
     * system windows so it is padded below the bar. On API 26 and later nothing is changed.
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = getResources().getDimensionPixelSize(resourceId);
            View mStatusView = new View(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            mStatusView.setLayoutParams(lp1);
            mStatusView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));  // 默认状态栏
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(mStatusView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * The right button opens the more-actions dialog and the left button runs the same back logic
     * as the hardware back key.
     */
    private void initTopBar() {
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarRightClick(View view) {
                 btnMoreClick();
            }

            @Override
            public void onTopBarLeftClick(View view) {
                btnBackClick();
            }
        });
    }

    /**
     * 100 dp is subtracted from the screen width: the cursor's left margin is 50 dp plus one
     * offset. With screenW = 780, the cursor is 156 px wide, its left margin is 50 dp + 52 px, and
     * its image matrix is shifted by 52 px. The handler calls this again after the segment tab is
     * made visible.
     */
    private void initCursorImageView() {
        cursorImageview = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels - ScreenUtil.dip2px(this, 100);    //获取分辨率宽度
        LogUtil.e(TAG, "widthPixels：  " + dm.widthPixels);
        LogUtil.e(TAG, "screenW：  " + screenW);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorImageview.getLayoutParams();
        recordBmpW = screenW / 5;
        recordOffset = screenW / 15;
        lp.width = recordBmpW;
        lp.leftMargin = ScreenUtil.dip2px(this, 50) + recordOffset;
        cursorImageview.setLayoutParams(lp);
        Matrix matrix = new Matrix();
        matrix.postTranslate(recordOffset, 0);
        cursorImageview.setImageMatrix(matrix);// 设置动画初始位置
        LogUtil.e(TAG, "initCursorImageView!!!" + recordOffset);
    }

    /**
     * 页卡引导图点击监听
     */
    class CursorOnClickListener implements View.OnClickListener {

        /**
         * The page index this tab label selects.
         */
        private int index = 0;

        private CursorOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Selecting a page fires onPageSelected, which recolours the labels and animates the
            // cursor.
            recordDetailViewPager.setCurrentItem(index);
        }
    }

    public class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The cursor's step per tab, fixed when this listener is constructed. With offset 52 and
         * width 156 it is 52 * 2 + 156 = 260 px.
         */
        int one = recordOffset * 2 + recordBmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            LogUtil.e(TAG, "onPageSelected!!!" + arg0 + ",one:" + one + ",Screen width:" + ScreenUtil.getScreenWidth(mContext));
            // A prepared share screenshot belongs to the page that was shown, so it is dropped on
            // any page change.
            shareBitmapPrepared = false;
            // The animation is built from the old index before recordCurrIndex is updated. Going
            // from page 0 to page 2 with a step of 260 moves the cursor from 0 to 520 px.
            Animation animation = new TranslateAnimation(one * recordCurrIndex, one * arg0, 0, 0);

            // All four labels are reset to grey before only the selected one is highlighted;
            // indices outside 0 to 3 leave every label grey.
            textView1.setTextColor(getResources().getColor(R.color.darkgrey));
            textView2.setTextColor(getResources().getColor(R.color.darkgrey));
            textView3.setTextColor(getResources().getColor(R.color.darkgrey));
            textView4.setTextColor(getResources().getColor(R.color.darkgrey));
            switch (arg0) {
                case 0:
                    textView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 1:
                    textView2.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 2:
                    textView3.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 3:
                    textView4.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
            }
            recordDetailViewPager.setCurrentItem(arg0);
            recordCurrIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The cursor slides over 300 ms.
            animation.setDuration(300);
            cursorImageview.startAnimation(animation);
        }

    }

    /**
     * Starts the chart animation at most once per activity instance, guarded by isFirstStart.
     */
    private void toStartAnimation() {
        if (!isFirstStart) {
            isFirstStart = true;
            updateRecordChart.startAnimation();
        }
    }

    /**
     * Kept in a field so the handler can remove it for combined streams and add it back for single
     * ones.
     */
    private OnPageChangeListener pageChangeListener;

    /**
     * Type 1 refreshes the stream without the loading dialog and without cache. It also does not
     * request the record again, because the handler fetches the record only for type 0.
     */
    @Override
    public void onMapFragmentMethod() {
        getStream(1);
    }

    /**
     * Type 2 behaves like type 1; the handler passes the type on to the map stream callback.
     */
    @Override
    public void updateCommentMethod() {
        getStream(2);
    }

    /**
     * A thin adapter over fraList, so appending a fragment plus notifyDataSetChanged adds a page.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fraList.get(arg0);
        }

        @Override
        public int getCount() {
            // onDestroy sets fraList to null, so the count then falls back to 0.
            return fraList == null ? 0 : fraList.size();
        }
    }

    /**
     * The next step of the share screenshot chain. An endurance crop goes straight to the data
     * page. Otherwise flag 0 or 1 crops the chart, whose result returns through
     * onShareChartResult, and flag 2 crops the data page's cruise view. Any other flag ends the
     * chain here with no further call.
     */
    @Override
    public void cropShareBitmapNext(int flag, boolean isCruiseEndurance) {
        if (isCruiseEndurance) {
            updateRecordData.cropShareDataBitmap(false, true);
        } else {
            if (flag == 0 || flag == 1) {
                updateRecordChart.cropChartBitmap();
            } else if (flag == 2) {
                updateRecordData.cropShareDataBitmap(true, false);
            }
        }
    }

    @Override
    public void shareRecordMethod(boolean result) {
        // The loading dialog opened by the share action is closed whether or not the screenshot
        // worked.
        closeCustomLoadingDialog();
        if (result) {
            Intent intent = new Intent();
            UserService service = new UserServiceImpl(this);
            User user = service.getCurrentUser();
            // The summary text is added only when the viewer is the stream's sender.
            if (stream != null && stream.getSender().getAccountid() == user.getAccountid()) {
                RecordSimple recordSimple = stream.getRecord();
                // Average speed in km/h is distance in metres over duration in seconds, times 3.6.
                // For example, 30000 m in 3600 s gives 8.33 m/s, which is 30.0 km/h. The division
                // is in double, so a duration of 0 yields Infinity, or NaN for 0/0, instead of
                // throwing.
                double d = (double) recordSimple.getDistance() / recordSimple.getDuration() * 3.6;
                // Distance is shown in kilometres rounded to 2 decimals, so 30000 m gives 30.0.
                intent.putExtra("shareString", "我用@云雀骑行 完成骑行" + String.valueOf(PublicUtils.doubleRound(((double) recordSimple.getDistance()) / 1000, 2))
                        + "公里，用时" + PublicUtils.secondToString2(recordSimple.getDuration()) + "，均速" + String.valueOf(PublicUtils.doubleRound(d, 2))
                        + "公里/小时，爬升" + String.valueOf(recordSimple.getSumHeight()) + "米，消耗" + String.valueOf(recordSimple.getCalories())
                        + "大卡，获得" + String.valueOf(recordSimple.getScore()) + "云雀积分；记录骑行，就用云雀！ http://share.example/app");
            }
            // Unlike goToShareRecordActivity, this path neither marks the screenshot as prepared
            // nor passes isCombine.
            intent.setClass(RecordDetailActivity.this, ShareRecordActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            Toast.makeText(RecordDetailActivity.this, "截屏失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The data page reports the last screenshot of the chain here.
     */
    @Override
    public void onDataFragmentShareResult(boolean result) {
        closeCustomLoadingDialog();
        goToShareRecordActivity(result);
    }

    private void goToShareRecordActivity(boolean result) {
        if (result) {
            // Later share actions reuse these screenshots until the page changes (see
            // onPageSelected).
            shareBitmapPrepared = true;
            Intent intent = new Intent();
            UserService service = new UserServiceImpl(this);
            User user = service.getCurrentUser();
            if (stream != null && stream.getSender().getAccountid() == user.getAccountid()) {
                RecordSimple recordSimple = stream.getRecord();
                double d = (double) recordSimple.getDistance() / recordSimple.getDuration() * 3.6;
                intent.putExtra("shareString", "我用@云雀骑行 完成骑行" + String.valueOf(PublicUtils.doubleRound(((double) recordSimple.getDistance()) / 1000, 2))
                        + "公里，用时" + PublicUtils.secondToString2(recordSimple.getDuration()) + "，均速" + String.valueOf(PublicUtils.doubleRound(d, 2))
                        + "公里/小时，爬升" + String.valueOf(recordSimple.getSumHeight()) + "米，消耗" + String.valueOf(recordSimple.getCalories())
                        + "大卡，获得" + String.valueOf(recordSimple.getScore()) + "云雀积分；记录骑行，就用云雀！ http://share.example/app");
            }
            // The share screen is told whether the record is a combined one.
            intent.putExtra("isCombine", isCombine);
            intent.setClass(RecordDetailActivity.this, ShareRecordActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            Toast.makeText(RecordDetailActivity.this, "截屏失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the chart crop succeeds, the chain moves on to a plain data crop. When it fails, the
     * chain ends with the failure toast.
     */
    @Override
    public void onShareChartResult(boolean isSuccess) {
        if (isSuccess) {
            updateRecordData.cropShareDataBitmap(false, false);
        } else {
            closeCustomLoadingDialog();
            goToShareRecordActivity(false);
        }
    }

    /**
     * 获取stream
     */
    private void getStream(int type) {

        // Saved because the handler reads it when the reply arrives, to decide whether to reset
        // the tabs and fetch the record.
        updateType = type;

        // Only the initial load shows a dialog. Its title also tells the handler to leave that
        // dialog open after a successful reply.
        if (type == 0) {
            loadingTitle = "正在获取骑行轨迹";
            showCustomLoadingDialog(loadingTitle);
        }

        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);

        String token = userService.getCurrentUser().getToken();

        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", token));

        boolean connectInternet = NetUtil.isConnectInternet(this);

        // Cache is allowed only for the initial load and only while online. For example, type 1,
        // or no network, gives false, and so does useCache being false.
        boolean needCache = connectInternet && type == 0;

        // The lookup follows the intent: by stream id normally, or by record id when only a record
        // id was given.
        if (!isRecordIdFrom) {
            parameters.add(new RequestParameter("streamId", streamId + ""));
            streamService.getOneStream(parameters, useCache ? needCache : false, true, recordHandler);
        } else {
            parameters.add(new RequestParameter("recordId", recordId + ""));
            streamService.getOneStreamByRecord(parameters, useCache ? needCache : false, true, recordHandler);
        }
    }

    public void getRecord(long recordId) {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("recordId", recordId + ""));
        // The reply arrives at recordHandler with func getOneRecord; the third and fourth
        // arguments are fixed to true here.
        streamService.getOneRecord(parameters, true, true, recordHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == MORE_ACTION_REQUEST) {
            switch (resultCode) {
                case DetailMoreDialog.ACTION_SHARE: {

                    // Glide's memory cache is cleared before the screenshots are taken.
                    GlideUtil.clearMemory(this);
                    // The screenshots from the last share are still valid, so the share screen
                    // opens directly.
                    if (shareBitmapPrepared) {
                        goToShareRecordActivity(true);
                        break;
                    }
                    showCustomLoadingDialog("正在截图");
                    // The map page takes the first screenshot, given the current page index and
                    // the combined flag. Later steps come back through cropShareBitmapNext and the
                    // result callbacks.
                    updateRecordMapView.cropMapScreenShot(recordDetailViewPager.getCurrentItem(), isCombine);
                    break;
                }

                case DetailMoreDialog.ACTION_DELETE: {
                    // The owner check happens inside deleteStreamClick.
                    deleteStreamClick();
                    break;
                }

                case DetailMoreDialog.ACTION_REPORT: {
                    reportStreamDialog();
                    break;
                }

                case DetailMoreDialog.ACTION_SETSHOWTRACK: {

                    setShowTrack();
                    break;
                }

                case DetailMoreDialog.ACTION_SHARE_WATERMARK: {

                    toWaterActivity();
                    break;
                }

                case DetailMoreDialog.ACTION_APPEAL: {

                    appealTrackDialog();
                    break;
                }

                case DetailMoreDialog.ACTION_SUB: {
                    subStream();
                    break;
                }

                case DetailMoreDialog.ACTION_UN_SUB: {
                    unSubStream();
                    break;
                }

                case DetailMoreDialog.ACTION_UN_TOP: {
                    unTopStream();
                    break;
                }

                case DetailMoreDialog.ACTION_TOP: {
                    topStream();
                    break;
                }

                case DetailMoreDialog.ACTION_TRACK_VIDEO: {
                    // The map page handles the track video itself.
                    updateRecordMapView.toTrackVideo();
                    break;
                }
            }
        } else if (requestCode == WATER_MAKER_PIC_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only the first picked item is used; an empty list does nothing.
                List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
                if (localMediaList.size() > 0) {
                    LocalMedia media = localMediaList.get(0);
                    String path;
                    // The compressed path is used only when the item is compressed and the path is
                    // not empty; otherwise the sandbox path is used.
                    if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getSandboxPath();
                    }
                    toShareWaterMarkImage(path);
                }
            } else if (isWaterPic) {
                isWaterPic = false;
                toShareWaterMarkImage(waterImagePath);
            }
        } else if (requestCode == REPORT_REQUEST) {
            // Result codes 1 to 3 send a fixed cause id (-1, -2, -3) with a fixed memo. Code 4
            // opens a free-text dialog whose report goes out with cause "0". Any other code does
            // nothing.
            switch (resultCode) {
                case 1: {
                    reportStream("-1", "速度异常");
                    break;
                }

                case 2: {
                    reportStream("-2", "时间重叠");
                    break;
                }

                case 3: {
                    reportStream("-3", "得分异常");
                    break;
                }

                case 4: {
                    reportStreamOtherDialog();
                    break;
                }

            }
        }

        // The superclass runs after this class's handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Public so the static handler can close the loading dialog.
     */
    public void closeDialog() {
        closeCustomLoadingDialog();
    }

    /**
     * One handler receives the replies of every request made by this screen.
     */
    private final RecordHandler recordHandler = new RecordHandler(this);

    /**
     * Static and holding only a WeakReference, so pending messages do not keep the activity alive.
     * Once the activity has been collected, messages are dropped.
     */
    private static final class RecordHandler extends Handler {

        private final WeakReference<RecordDetailActivity> mActivity;

        private RecordHandler(RecordDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // While loadingTitle is still the title set by the initial getStream(0), a successful
            // reply leaves that dialog open. Replies to any later action, whose methods change the
            // title, close it here.
            if(!"正在获取骑行轨迹".equals(activity.loadingTitle)) {
                activity.closeDialog();
            }
            // A null payload is treated as a network failure.
            if (msg.obj == null) {
                activity.closeDialog();
                Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // The payload is the raw JSON reply text.
            String jsonString = (String) msg.obj;
            // 解析json
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // A missing status or func throws JSONException, which the outer catch only logs.
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");

                // A status other than ok shows a message only for delete, collect and top. Other
                // failures return without a message.
                if (!"ok".equals(status)) {
                    if ("deleteStream".equals(func)) {
                        activity.showShortToast("删除记录失败");
                    } else if ("addSubStream".equals(func) || "removeSubStream".equals(func)) {
                        activity.showShortToast("设置失败");
                    } else if ("addTopStream".equals(func)) {
                        activity.showShortToast("记录已置顶或达到最大置顶数");
                    }

                    activity.closeDialog();
                    return;
                }

                if ("getOneStream".equals(func) || "getOneStreamByRecord".equals(func)) {

                    JSONObject obj;
                    obj = jsonObject.getJSONObject("stream");

                    try {

                        // The local top flag is taken from RecordUtil and the stream id; the ids
                        // and sender are then overwritten from the parsed stream.
                        activity.stream =  StreamCreator.parseFramJSON(obj);
                        activity.isTop = RecordUtil.getIsTop(String.valueOf(activity.stream.getStreamId()));
                        activity.recordId = activity.stream.getRecord().getRecordId();
                        activity.streamId = activity.stream.getStreamId();
                        activity.friendId = activity.stream.getSender().getAccountid();

                        // A hot level of 1 marks a combined stream. Its child records are
                        // requested first, and the tab strip, cursor, page listener and swiping
                        // are all turned off, leaving only the current page.
                        if (activity.stream.getHotLevel() == 1) {
                            activity.getChildRecord(activity.streamId);
                            activity.recordTabLayout.setVisibility(View.GONE);
                            activity.cursorImageview.setVisibility(View.GONE);
                            activity.recordDetailViewPager.removeOnPageChangeListener(activity.pageChangeListener);
                            activity.recordDetailViewPager.setScrolled(false);
                            activity.isCombine = true;
                        } else {
                            // For a single stream, only the initial load (type 0) resets the tabs
                            // and requests the record. Refreshes of type 1 and 2 update only the
                            // map stream and the chart's stream object.
                            if (activity.updateType == 0) {
                                activity.recordTabLayout.setVisibility(View.VISIBLE);
                                activity.cursorImageview.setVisibility(View.VISIBLE);
                                // The listener is removed before it is added, so it is never
                                // registered twice.
                                activity.recordDetailViewPager.removeOnPageChangeListener(activity.pageChangeListener);
                                activity.recordDetailViewPager.addOnPageChangeListener(activity.pageChangeListener);
                                activity.recordDetailViewPager.setScrolled(true);
                                activity.isCombine = false;
                                activity.getRecord(activity.recordId);
                            }
                        }

                        //地图
                        activity.updateRecordMapStream.updateRecordMapStream(activity.stream, activity.updateType);
                        //图表
                        activity.updateRecordChart.streamObject(activity.stream);


                    } catch (Exception e) {
                        LogUtil.e(TAG, "getOneStream Exception:", e);
                    }
                } else if ("getOneRecord".equals(func)) {

                    try {

                        JSONObject recordObj = jsonObject.getJSONObject("record");
                        activity.record = Record.parseFramJSON(recordObj);
                        JSONArray medalsArray;
                        // Medals are optional. Each field is read only when present, so a medal
                        // entry may carry just some of its id, difficulty and category.
                        if (jsonObject.has("medals")) {
                            medalsArray = jsonObject.getJSONArray("medals");
                            List<Honor> honors = new ArrayList<>();
                            for (int i = 0, j = medalsArray.length(); i < j; i++) {
                                JSONObject jsonObject1 = medalsArray.getJSONObject(i);
                                Honor honor = new Honor();
                                if (jsonObject1.has("medalId")) {
                                    honor.setMedalId(jsonObject1.getLong("medalId"));
                                }
                                if (jsonObject1.has("diffi")) {
                                    honor.setDiffi(jsonObject1.getInt("diffi"));
                                }
                                if (jsonObject1.has("medalCategory")) {
                                    honor.setMedalCategory(jsonObject1.getInt("medalCategory"));
                                }
                                honors.add(honor);
                            }

                            //替换图片url为服务端的
                            List<Honor> medals = MedalService.getInstance(activity.mContext).getCapabilityHonorList();
                            for (Honor item : honors) {
                                for (Honor itemMedal : medals) {
                                    if(item.getMedalId()==itemMedal.getMedalId()){
                                        List<ChildHonor> childHonorList = itemMedal.getChildHonorList();
                                        for (int i = 0; i < childHonorList.size(); i++) {
                                            int diffi = childHonorList.get(i).getDiffi();
                                            if(item.getDiffi()==diffi){
                                                item.setMedalType(itemMedal.getMedalType());
                                                item.setChildHonorList(itemMedal.getChildHonorList());
                                                item.setIconNeedShowUrl(childHonorList.get(i).getIcon());
                                                item.setDiffi(diffi);
                                                item.setMedalCategory(itemMedal.getMedalCategory());
                                            }
                                        }
                                    }
                                }
                            }
                            // Honors are attached only when the reply carried a medals array.
                            activity.record.setHonors(honors);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "jsonException");
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Exception," + e.getMessage());
                    }
                    // The views are updated whenever a record was parsed, even if medal parsing
                    // threw later. The sender comes from the stream, which this chain has already
                    // loaded, since the record is requested only after the stream reply.
                    if (null != activity.record) {

                        // 地图轨迹更新
                        activity.updateRecordChart.updateRecordChart(activity.record, activity.stream.getSender());
                        activity.updateRecordMapView.updateRecord(activity.record, 1);

                        // 数据更新

                        activity.updateRecordData.updateRecordData(activity.record, activity.stream.getSender());

                        // An extended track adds the segment page. The fourth tab label is shown,
                        // the pager keeps all four pages, and the cursor geometry is applied again
                        // before the segment callback gets the record.
                        if (!StringUtil.isEmpty(activity.record.getExtendTrack()) && null != activity.fraList) {
                            // The segment page registers its callback through
                            // setUpdateRecordSegment, which the next-to-last call in this block
                            // relies on.
                            activity.fraList.add(RecordDistanceSegmentFragment.newInstance());
                            activity.mAdapter.notifyDataSetChanged();
                            activity.recordDetailViewPager.setOffscreenPageLimit(4);
                            activity.textView4.setVisibility(View.VISIBLE);
                            activity.initCursorImageView();
                            activity.updateRecordSegment.updateRecordSegment(activity.record);
                        }
                    }

                } else if ("getRefOfCombinedStream".equals(func)) {

                    try {

                        JSONArray streams = jsonObject.getJSONArray("streams");

                        List<ChildRecord> childRecords = new ArrayList<>();

                        // Each entry's record becomes a ChildRecord, and the entry's own time
                        // string is used as its start time.
                        for (int i = 0; i < streams.length(); i++) {
                            JSONObject obj = streams.getJSONObject(i);
                            JSONObject recordObj = obj.getJSONObject("record");
                            ChildRecord record = ChildRecord.parseFramJSON(recordObj);
                            String time = obj.getString("time");
                            record.setStartTime(time);

                            childRecords.add(record);
                        }

                        activity.updateRecordMapView.updateChildRecord(childRecords);

                        // The combined record itself is requested only on the initial load.
                        if (activity.updateType == 0) {
                            activity.getRecord(activity.recordId);
                        }

                    } catch (JSONException e) {
                        LogUtil.e(TAG, "jsonException");
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Exception," + e.getMessage());
                    }
                } else if ("deleteStream".equals(func)) {
                    // A type 4 HomeEvent is posted with an empty message on the EventBus.
                    HomeEvent event = new HomeEvent();
                    event.setType(4);
                    event.setMessage("");
                    EventBus.getDefault().post(event);

                    // Result 51 is returned to the caller before the screen closes.
                    activity.setResult(51);
                    activity.finish();

                } else if ("setShowTrack".equals(func)) {
                    // The same rule as setShowTrack: a value of 0 or more becomes -1, and a
                    // negative value becomes 1. This keeps the local stream in step with what was
                    // sent.
                    int isShowTrack = activity.stream.getIsShowTrack() >= 0 ? -1 : 1;
                    activity.stream.setIsShowTrack(isShowTrack);

                    String text = "";
                    if (isShowTrack >= 0) {
                        text = "已设置轨迹显示为公开";
                    } else {
                        text = "已设置轨迹显示为隐私，别人将不能看到你的骑行轨迹。";
                    }
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

                } else if ("sendReport".equals(func)) {

                    // For an appeal, ret 1 means it was accepted. The map's error text is then
                    // hidden and a type 1 StreamEvent is posted. Any other ret is shown as pending
                    // manual review.
                    if (activity.isAppeal) {
                        int ret = jsonObject.getInt("ret");
                        if (ret == 1) {
                            activity.showLongToast("申诉成功");
                            activity.updateRecordMapStream.goneErrorText();
                            StreamEvent streamEvent = new StreamEvent();
                            streamEvent.setType(1);
                            EventBus.getDefault().post(streamEvent);
                        } else {
                            activity.showLongToast("人工审核中，请耐心等待");
                        }

                        // The flag is reset, so the next sendReport reply is read as a report
                        // unless a new appeal sets it again.
                        activity.isAppeal = false;
                        return;
                    }


                    activity.showShortToast("已发送对该记录的举报");
                } else if ("addSubStream".equals(func)) {

                    // The collected flag "Y"/"N" is what btnBackClick checks when the screen was
                    // opened from the collection list.
                    activity.stream.setSubed("Y");

                    activity.showShortToast("已收藏");
                } else if ("removeSubStream".equals(func)) {

                    activity.stream.setSubed("N");

                    activity.showShortToast("已取消收藏");
                } else if ("addTopStream".equals(func)) {

                    activity.isTop = true;
                    ShareUtils.addOrDeleteTopStreamId(activity.mContext, String.valueOf(activity.streamId), false);

                    activity.showShortToast("已置顶");
                } else if ("removeTopStream".equals(func)) {

                    activity.isTop = false;
                    ShareUtils.addOrDeleteTopStreamId(activity.mContext, String.valueOf(activity.streamId), true);

                    activity.showShortToast("已取消置顶");
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
            }
        }
    }


    public void btnBackClick() {

        // Result 50 is set when the screen was opened with the sub extra and the stream is now not
        // collected.
        if(isSub && stream != null && "N".equals(stream.getSubed())) {
            setResult(50);
        }

        Bundle bundle = getIntent().getExtras();
        long myId = user.getAccountid();
        // For the viewer's own stream, 53 (topped) or 54 (not topped) is set. Being set later, it
        // replaces a 50. friendId is still 0 until the stream reply arrives.
        if (friendId == myId) {

            if(isTop) {
                setResult(53);
            } else {
                setResult(54);
            }
        }
        this.finish();
    }

    /**
     * Does nothing until a stream has loaded, and shows a toast instead of the dialog when there
     * is no network.
     */
    public void btnMoreClick() {

        if (stream == null) {
            return;
        }

        boolean connect = NetUtil.isConnectInternet(getApplicationContext());
        if (!connect) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, DetailMoreDialog.class);

        Bundle bundle = getIntent().getExtras();
        long streamId = bundle.getLong("streamId");
        String nickname = bundle.getString("nickname");

        // When the intent has no friendId, the loaded stream's sender is used.
        long senderId = bundle.getLong("friendId");

        if (senderId == 0) {
            if (stream != null) {
                senderId = stream.getSender().getAccountid();
            }
        }

        boolean isShowTrack = false;

        // A value of 0 or more means the track is public.
        isShowTrack = stream.getIsShowTrack() >= 0 ? true : false;

        intent.putExtra("friendId", senderId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("streamId", streamId);
        intent.putExtra("isShowTrack", isShowTrack);
        intent.putExtra("showTrackVideo", true);
        // The dialog receives the hot level, collected state and top flag so it can offer the
        // matching actions.
        intent.putExtra("hotLevel", stream.getHotLevel());
        intent.putExtra("subed", stream.getSubed());
        intent.putExtra("isTop", isTop);
        startActivityForResult(intent, MORE_ACTION_REQUEST);
    }

    /**
     * Only the stream's sender may delete. For anyone else the action silently does nothing. The
     * confirmation cannot be cancelled by touching outside; only its buttons close it.
     */
    private void deleteStreamClick() {

        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        long myId = user.getAccountid();
        if (friendId != myId) {
            return;
        }

        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage("基于记录实现的赛段成绩、活动成绩、能力勋章和历史数据，在该条记录删除后都将清除，请谨慎操作！")
                .setCancelable(false)
                .setPositiveButton(
                        "删除",
                        (dialog, which) -> deleteStream())
                .setNegativeButton(
                        "取消",
                        (dialog, which) -> dialog.dismiss()
                ).show();

    }

    private void deleteStream() {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        // Setting a title other than the initial one makes the handler close this dialog when the
        // reply arrives.
        loadingTitle = "正在删除记录...";

        showCustomLoadingDialog("正在删除记录...");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        streamService.deleteStream(parameters, recordHandler);
    }

    /**
     * The new value is the opposite of the current one. For example, a current 0 sends -1, and a
     * current -1 sends 1. The local stream changes only after an ok reply.
     */
    private void setShowTrack() {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        int isShowTrack = 0;

        isShowTrack = stream.getIsShowTrack() >= 0 ? -1 : 1;

        loadingTitle = "正在设置...";

        showCustomLoadingDialog("正在设置...");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        parameters.add(new RequestParameter("isShowTrack", isShowTrack + ""));
        streamService.setShowTrack(parameters, recordHandler);
    }

    /**
     * This and the next three methods share one pattern: set the title, show the dialog, and send
     * the stream id. They differ only in the service call, and the handler updates local state
     * once the reply is ok.
     */
    private void subStream() {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        loadingTitle = "正在设置";

        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        streamService.addSubStream(parameters, recordHandler);
    }

    private void unSubStream() {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        loadingTitle = "正在设置";

        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        streamService.removeSubStream(parameters, recordHandler);
    }

    private void topStream() {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        loadingTitle = "正在设置";

        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        streamService.addTopStream(parameters, recordHandler);
    }

    private void unTopStream() {

        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        loadingTitle = "正在设置";

        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        streamService.removeTopStream(parameters, recordHandler);
    }

    public void reportStream(String causeId, String memo) {

        // Cleared so the shared sendReport reply is read as a report.
        isAppeal = false;

        MessageService messageService = new MessageService(this, recordHandler);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        loadingTitle = "正在举报该记录...";

        // The dialog is shown without a title, while loadingTitle still becomes a non-initial
        // value, so the reply closes it.
        showCustomLoadingDialog();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        parameters.add(new RequestParameter("commentId", ""));
        parameters.add(new RequestParameter("reportCause", causeId));
        parameters.add(new RequestParameter("reportMem", memo));
        messageService.bkSendReport(parameters);
    }

    /**
     * Sends the same report request with cause "1". The calling dialog has already set isAppeal,
     * so the reply is read as an appeal.
     */
    private void appealTrack(String causeId, String memo) {

        MessageService messageService = new MessageService(this, recordHandler);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();

        loadingTitle = "正在申诉该记录...";

        showCustomLoadingDialog("正在申诉该记录...");
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", streamId + ""));
        parameters.add(new RequestParameter("commentId", ""));
        parameters.add(new RequestParameter("reportCause", causeId));
        parameters.add(new RequestParameter("reportMem", memo));
        messageService.bkSendReport(parameters);
    }

    private void reportStreamDialog() {

        // The reason picker returns result codes 1 to 4, handled under REPORT_REQUEST.
        startActivityForResult(new Intent(this, ReportMoreDialog.class), REPORT_REQUEST);
    }

    /**
     * Submitting sends a report with cause "0" and the entered text. Cancelling hides the soft
     * keyboard 200 ms later, posted on recordHandler so that onDestroy's
     * removeCallbacksAndMessages also drops it.
     */
    private void reportStreamOtherDialog() {

        isShowDialog = true;
        new AppealAlertDialog(this, recordHandler).builder()
                .setTitle("举报")
                .setMsg("请填写举报原因")
                .setCancelable(false)
                .setPositiveButton("提交举报", str -> {
                    isShowDialog = false;
                    reportStream("0", str);
                }).setNegativeButton("取消", v -> {
            isShowDialog = false;
            recordHandler.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView1.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }, 200);
        }).show();
    }

    private void appealTrackDialog() {

        isShowDialog = true;
        new AppealAlertDialog(this, recordHandler).builder()
                .setTitle("申诉")
                .setMsg("请填写申诉原因")
                .setCancelable(false)
                .setPositiveButton("提交申诉", str -> {
                    // isAppeal must be set before the request goes out, because the handler reads
                    // it when the reply arrives.
                    isAppeal = true;
                    isShowDialog = false;
                    appealTrack("1", str);
                }).setNegativeButton("取消", v -> {
            isShowDialog = false;
            recordHandler.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView1.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }, 200);
        }).show();
    }

    private void toWaterActivity() {

        if (record == null) {
            return;
        }

        Intent intent = new Intent(this, RecordWaterMarkActivity.class);

        Bundle bundle = new Bundle();
        bundle.putLong("distance", record.getDistance());
        bundle.putLong("duration", record.getDuration());
        bundle.putInt("sumHeight", record.getSumHeight());
        bundle.putInt("avgSpeed", record.getAvgSpeed());
        bundle.putLong("endTime", record.getEndTime());
        bundle.putFloat("endLat", record.getEndLat());     //设置当前的经纬度位置
        bundle.putFloat("endLng", record.getEndLng());
        // A track of more than 2000 points is thinned by an integer step of count / 2000. For
        // example, 5000 points give a step of 2 and keep 2500 points (indices 0, 2, ..., 4998),
        // while 3999 points give a step of 1 and keep all of them. Each kept point is followed by
        // ";".
        String[] trackStrArray = record.getTrack().split(";");
        StringBuilder tracks = new StringBuilder();
        if (trackStrArray.length > 2000) {
            int size = trackStrArray.length / 2000;
            for (int i = 0; i < trackStrArray.length; i = i + size) {
                tracks.append(trackStrArray[i] + ";");
            }
        }
        // When no thinning happened, the builder is empty and the original track is passed
        // unchanged.
        if (!StringUtil.isEmpty(tracks.toString())) {
            bundle.putString("tracks", tracks.toString());
        } else {
            bundle.putString("tracks", record.getTrack());
        }
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Reads the record directly, so it relies on the record having loaded. The end time is
     * formatted in milliseconds to the minute in the default locale, and the track is thinned by
     * the same rule as toWaterActivity.
     */
    private void toShareWaterMarkImage(String path) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Intent intent = new Intent(this, RecordWaterMarkActivity.class);
        WaterImage waterImage = new WaterImage();
        // Mileage is kilometres rounded to 2 decimals; for example, 12345 m becomes 12.35.
        waterImage.setMileageStr(PublicUtils.doubleRound(((double) record.getDistance()) / 1000, 2) + "");
        waterImage.setTimeStr(PublicUtils.secondToString2(record.getDuration()) + "");
        waterImage.setAltitudeStr(String.valueOf(record.getMaxHeight()));
        waterImage.setClimbStr(record.getSumHeight() + "");
        waterImage.setImagePath(path);
        waterImage.setDateTimeStr(formatter.format(new Date(record.getEndTime())));
        waterImage.setLat(record.getEndLat());
        waterImage.setLng(record.getEndLng());
        String[] trackStrArray = record.getTrack().split(";");
        StringBuilder tracks = new StringBuilder();
        if (trackStrArray.length > 2000) {
            int size = trackStrArray.length / 2000;
            for (int i = 0; i < trackStrArray.length; i = i + size) {
                tracks.append(trackStrArray[i] + ";");
            }
        }
        if (!StringUtil.isEmpty(tracks.toString())) {
            waterImage.setTrack(tracks.toString());
        } else {
            waterImage.setTrack(record.getTrack());
        }
        Bundle bundle = new Bundle();
        // The whole WaterImage travels as one Parcelable extra.
        bundle.putParcelable("waterImage", waterImage);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * The pages call these setters to register themselves. The chart and data setters also try the
     * local test load, which runs only once both are set.
     */
    public void setUpdateRecordMapView(UpdateRecordMapView updateRecordMapView) {
        this.updateRecordMapView = updateRecordMapView;
    }

    public void setUpdateRecordData(UpdateRecordData updateRecordData) {
        this.updateRecordData = updateRecordData;
        loadLocalTestRecord();
    }

    public void setUpdateRecordChart(UpdateRecordChart updateRecordChart) {
        this.updateRecordChart = updateRecordChart;
        loadLocalTestRecord();
    }

    public void setUpdateRecordMapStream(UpdateRecordMapStream updateRecordMapStream) {
        this.updateRecordMapStream = updateRecordMapStream;
    }

    public void setUpdateRecordSegment(UpdateRecordSegment updateRecordSegment) {
        this.updateRecordSegment = updateRecordSegment;
    }

    /**
     * Called with each stream reply, along with its update type, and on a successful appeal.
     */
    public interface UpdateRecordMapStream {
        void updateRecordMapStream(Stream stream, int type);

        void goneErrorText();
    }

    /**
     * Receives the record, the child records of a combined stream, and the start of the share
     * screenshot chain.
     */
    public interface UpdateRecordMapView {
        void updateRecord(Record record, int type);

        void updateChildRecord(List<ChildRecord> childRecords);

        void cropMapScreenShot(int recordStyle, boolean isCombine);

        void toTrackVideo();
    }

    /**
     * Receives the record and the stream object, and crops the chart when the share chain needs
     * it.
     */
    public interface UpdateRecordChart {
        void updateRecordChart(Record record, User user);

        void cropChartBitmap();

        void startAnimation();

        void streamObject(Stream stream);
    }

    public interface UpdateRecordSegment {
        void updateRecordSegment(Record record);
    }

    /**
     * Receives the record, performs the data page crops, and shows the views computed by the chart
     * page.
     */
    public interface UpdateRecordData {
        void updateRecordData(Record record, User user);

        void cropShareDataBitmap(boolean isCruiseSpeed, boolean isEndurance);

        void showCruiseView(List<CruiseSpeedData> datas);

        void showSlopeView(double averageUphillSpeed, double averageDownhillSpeed, double leveLSegmentAverageSpeed);

        void showMorePowerView(Object[] enduranceTotalTimes, Integer[] enduranceCountArr, double getAveragePower, long avgTorque, int abilityLevel, long maxPower);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying and nulling the list makes the adapter report 0 pages.
        if(null!=fraList){
            fraList.clear();
            fraList=null;
        }
        // Drops pending replies and posted runnables, including a delayed keyboard hide, so none
        // of them runs after destruction.
        recordHandler.removeCallbacksAndMessages(null);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key takes the same path as the top bar's back button, which sets the result and
        // finishes. The superclass still receives the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            btnBackClick();
        }

        return super.onKeyDown(keyCode, event);
    }
}
