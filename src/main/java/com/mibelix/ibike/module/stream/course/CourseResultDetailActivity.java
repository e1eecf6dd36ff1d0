/*
 * Shows one training record in three swipeable pages (map, chart and data), with a cursor image
 * that slides under the three tab labels. Every server reply comes back through RecordHandler into
 * callBack, which dispatches on the reply's "func" field. A fetched stream is handed to the helper
 * objects registered through the public setters, and on first load it also triggers a fetch of the
 * course result. The share flow starts from CourseMoreDialog's result. It takes a map screenshot,
 * then chains chart and data crops through the fragment listener callbacks before opening
 * ShareRecordActivity. updateType records why the pending stream fetch was made, and
 * shareBitmapPrepared lets a repeated share on the same page skip the capture.
 */
package com.mibelix.ibike.module.stream.course;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.share.ShareRecordActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;
import com.mibelix.ibike.module.stream.course.fragment.CourseChartFragment;
import com.mibelix.ibike.module.stream.course.fragment.CourseDataFragment;
import com.mibelix.ibike.module.stream.course.fragment.CourseMapFragment;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultChart;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultData;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultMap;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultMapStream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.DeviceBikeService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.DeviceBikeServiceImpl;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the four fragment listener interfaces so the pages can ask the activity to refetch
 * the stream, continue a share capture or show the power view.
 */
public class CourseResultDetailActivity extends BaseActivity implements
        CourseMapFragment.OnMapFragmentListener,
        CourseChartFragment.OnChartFragmentListener,
        CourseDataFragment.OnDataFragmentListener,
        CourseChartFragment.OnShowDataListener {
    @BindView(R.id.tv_course_map)
    TextView tvCourseMap;
    @BindView(R.id.tv_course_chart)
    TextView tvCourseChart;
    @BindView(R.id.tv_course_data)
    TextView tvCourseData;
    @BindView(R.id.iv_cursor)
    ImageView ivCursor;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Cursor width in pixels, one fifth of the usable tab-row width; set in initCursorImageView.
     */
    private int courseWidth;
    /**
     * Gap on each side of the cursor within one tab slot, one fifteenth of the usable width. 1/5 +
     * 2 × 1/15 = 1/3, so three slots fill the row exactly.
     */
    private int recordOffset = 0;
    /**
     * Page the cursor currently sits on; it is the start point of the next cursor animation.
     */
    private int recordCurrIndex = 0;
    /**
     * True once the share screenshots succeeded for the current page. onPageSelected clears it so
     * that a share from another page captures again.
     */
    private boolean shareBitmapPrepared = false;

    private static final String TAG = "CourseResultDetailActivity";

    /**
     * Page fragments in tab order (map, chart, data); their indices match the positions used in
     * onPageSelected and onViewClicked.
     */
    private List<Fragment> fraList = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    /**
     * Id of the record to show, read from the "streamId" extra; it stays 0 when the intent has no
     * extras.
     */
    private long streamId = 0;
    private Stream stream;

    private UpdateResultMap updateResultMap;
    private UpdateResultData updateResultData;
    private UpdateResultChart updateResultChart;
    private UpdateResultMapStream updateResultMapStream;
    /**
     * Written by getStream before each request and read in callBack when the reply arrives; a
     * later getStream overwrites the reason of one still pending.
     */
    private int updateType = 0;//0为训练获取抽屉信息 1为刷新地图信息 2为修改备注

    /**
     * Account id of the loaded stream's sender, compared with the current user before deletion; it
     * is 0 until the first stream reply.
     */
    private long friendId = 0;
    /**
     * From the "sub" extra; when true, onBackClick reports result code 50 if the record ended up
     * unsubscribed.
     */
    private boolean isSub = false;
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    /**
     * Request code for CourseMoreDialog, matched in onActivityResult.
     */
    private final int MORE_ACTION_REQUEST = 4;

    private RecordHandler recordHandler = new RecordHandler(this);

    /**
     * Static and holding only a weak reference, so a queued reply does not keep a finished
     * activity reachable. Replies arriving after the activity is collected are dropped.
     */
    private static final class RecordHandler extends Handler {
        private WeakReference<CourseResultDetailActivity> mActivity;

        private RecordHandler(CourseResultDetailActivity activity) {
            mActivity =  new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mActivity) {
                CourseResultDetailActivity activity = mActivity.get();
                if (null != activity) {
                    activity.callBack(msg);
                }
            }
        }
    }

    /**
     * 服务器返回调用方法
     *
     * @param msg
     */
    private void callBack(Message msg) {
        // The loading dialog is closed before anything else, so the dialog shown by the request
        // goes away whether the reply is null, failed or unparseable.
        closeCustomLoadingDialog();
        // A null reply object is treated as a network failure and only toasts.
        if (msg.obj == null) {
            showShortToast(getString(R.string.net_connect_error));
            return;
        }

        // The reply must be a JSON string holding "status" and "func". A missing key throws and
        // ends up in the catch below.
        String str = (String) msg.obj;

        try {
            JSONObject object = new JSONObject(str);
            String status = object.getString("status");
            String func = object.getString("func");

            if ("ok".equals(status)) {
                if ("getOneStream".equals(func)) {
                    // The parsed stream replaces any earlier one, so the subscribe flag and sender
                    // always reflect the latest fetch.
                    stream = StreamCreator.parseFramJSON(object.getJSONObject("stream"));
                    // 获取用户ID，如果和当前用户ID相同的话，可以删除
                    friendId = stream.getSender().getAccountid();

                    // 首次加载时才获取训练结果
                    if (updateType == 0) {
                        getCourseResult(stream.getCourseResultId());
                    }

                    // Both helpers receive the stream on every fetch, including refreshes with
                    // reason 1 or 2; the reason is passed on to the map stream helper.
                    updateResultMapStream.updateResultMapStream(stream, updateType);
                    updateResultChart.streamObject(stream);
                } else if ("getOneResult".equals(func)) {
                    // The "content" object is turned back into a string so fastjson can bind it to
                    // CourseResultDetailInfo.
                    String json = object.getJSONObject("content").toString();
                    CourseResultDetailInfo courseResultDetailInfo = JSON.parseObject(json, CourseResultDetailInfo.class);
                    if (null != courseResultDetailInfo) {
                        LogUtil.e(TAG, courseResultDetailInfo.toString());
                        // The same parsed result feeds the map, chart and data helpers, so all
                        // three pages show one consistent result.
                        updateResultMap.updateCourseResultDetailInfo(courseResultDetailInfo, 1);
                        updateResultChart.updateResultChart(courseResultDetailInfo);
                        updateResultData.updateCourseResultDetailInfoData(courseResultDetailInfo);
                    }
                } else if ("deleteStream".equals(func)) {
                    // On a successful delete, a HomeEvent of type 4 is posted on the default
                    // EventBus, result code 51 is set, and the screen closes.
                    HomeEvent homeEvent = new HomeEvent();
                    homeEvent.setType(4);
                    homeEvent.setMessage("");
                    EventBus.getDefault().post(homeEvent);
                    setResult(51);
                    finish();
                } else if ("addSubStream".equals(func)) {
                    // Keeps the local flag in step with the server; onBackClick and the next
                    // CourseMoreDialog launch both read it.
                    stream.setSubed("Y");
                    showShortToast("已收藏");
                } else if ("removeSubStream".equals(func)) {
                    stream.setSubed("N");
                    showShortToast("已取消收藏");
                }
            } else {
                // Failed getOneStream or getOneResult replies show nothing beyond the closed
                // dialog; only delete and subscribe failures toast.
                if ("deleteStream".equals(func)) {
                    showShortToast("删除记录失败");
                } else if ("addSubStream".equals(func) || "removeSubStream".equals(func)) {
                    showShortToast("设置失败");
                }
            }
        } catch (Exception e) {
            // Any parsing failure is only logged, and the pages keep whatever they showed before.
            LogUtil.e(TAG, "parsing json error");
            LogUtil.e(TAG, e.getMessage());
        }
    }


    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            streamId = bundle.getLong("streamId");
            isSub = bundle.getBoolean("sub");
        }
        // Support fragment manager used by the pager adapter built in initView.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatusBar();
        // Must run before the page-change listener is created below, because that listener
        // computes itemWidth from courseWidth and recordOffset at construction; with the reverse
        // order both would still be 0.
        initCursorImageView();
        initTopBarListener();

        fraList.add(CourseMapFragment.newInstance());
        fraList.add(CourseChartFragment.newInstance());
        fraList.add(CourseDataFragment.newInstance());

        CourseResultDetailActivity.ViewPagerAdapter viewPagerAdapter = new CourseResultDetailActivity.ViewPagerAdapter(fragmentManager);

        // A limit of 3 exceeds the two off-screen pages, so all three fragments stay created while
        // hidden and can take helper updates at any time.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new CourseResultDetailActivity.OnPageChangeListener());
        viewPager.setCurrentItem(0);//这里用于viewPager加载完毕以后，选中第一个fragment
    }

    private void initTopBarListener(){
        // Left button goes through onBackClick so the subscription result is set; right button
        // opens the more-actions dialog.
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View view) {
                onBackClick();
            }

            @Override
            public void onTopBarRightClick(View view) {
                onMoreClick();
            }
        });
    }

    @Override
    protected void initData() {
        // Reason 0 is the first load: it shows the loading dialog and chains the course result
        // fetch in callBack.
        getStream(0);
    }

    public void initStatusBar(){
        // 8.0以下版本使用半透明状态栏并手动填充状态栏背景
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Looks up the system status bar height and adds a view of that height, coloured
            // colorPrimary, to the decor view behind the translucent status bar.
            int statusBarHeightId = getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);

            View view = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ((ViewGroup) getWindow().getDecorView()).addView(view);
            // First child of the content frame is the layout inflated from getLayoutId;
            // fitsSystemWindows pads it below the status bar.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    private void initCursorImageView() {

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 100dp is taken off the screen width, and 50dp of it is added back as the cursor's left
        // margin below. Example: 1100px screen with 100dp = 200px gives 900px usable.
        int screenWidth = metrics.widthPixels-ScreenUtil.dip2px(this,100);


        LinearLayout.LayoutParams cursorLay = (LinearLayout.LayoutParams) ivCursor.getLayoutParams();
        // With 900px usable, courseWidth = 180 and recordOffset = 60, so each slot is 180 + 2 × 60
        // = 300px, a third of 900.
        courseWidth = screenWidth / 5;
        cursorLay.width = courseWidth;
        recordOffset = screenWidth / 15;
        cursorLay.leftMargin = recordOffset+ScreenUtil.dip2px(this,50);

        ivCursor.setLayoutParams(cursorLay);

        Matrix matrix = new Matrix();

        // Shifts the image content by the same offset; this is separate from the layout margin set
        // above.
        matrix.postTranslate(recordOffset, 0);

        ivCursor.setImageMatrix(matrix);
    }

    @Override
    public void onMapFragmentMethod() {
        getStream(1);
    }

    @Override
    public void updateCommentMethod() {
        // Refetches after a comment change with reason 2, again without the dialog or the result
        // fetch.
        getStream(2);
    }


    /**
     * 处理分享结果的方法
     *
     * @param pageIndex
     */
    @Override
    public void cropShareBitmapNext(int pageIndex) {

        // Receives the page index of the running share capture. Pages 0 and 1 continue with the
        // chart crop; page 2 goes straight to the data crop with true.
        if(pageIndex == 0 || pageIndex == 1){//截图图表

            updateResultChart.cropChartBitmap();
        }else if(pageIndex == 2){//截图数据

            updateResultData.cropShareDataBitmap(true);
        }
    }

    @Override
    public void shareRecordMethod(boolean isSuccess) {
        // Unlike goToShareRecordActivity, this leaves shareBitmapPrepared unchanged, so a later
        // share captures again.
        closeCustomLoadingDialog();
        if (isSuccess) {
            Intent intent = new Intent();
            intent.setClass(this, ShareRecordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            Toast.makeText(this, "截屏失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataFragmentShareResult(boolean isSuccess) {

        closeCustomLoadingDialog();
        goToShareRecordActivity(isSuccess);
    }

    private void goToShareRecordActivity(boolean isSuccess){
        if (isSuccess) {
            // Lets the next ACTION_SHARE on this page open the share screen directly, without
            // recapturing.
            shareBitmapPrepared = true;
            Intent intent = new Intent();
            intent.setClass(this, ShareRecordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            Toast.makeText(this, "截屏失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareChartResult(boolean isSuccess) {
        // A successful chart crop moves the chain on to the data crop with false; a failed one
        // ends the chain with the dialog closed and a failure toast.
        if(isSuccess){
            updateResultData.cropShareDataBitmap(false);
        } else {
            closeCustomLoadingDialog();
            goToShareRecordActivity(false);
        }
    }

    //得到streamObject
    private void getStream(int updateType) {
        // Stored before the request because the reply is handled asynchronously in callBack, which
        // needs the reason.
        this.updateType = updateType;

        if (updateType == 0) {
            showCustomLoadingDialog("正在获取训练详情");
        }

        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);

        // Requires a current user; the token goes in the "ton" parameter, as in every request
        // here.
        String token = userService.getCurrentUser().getToken();

        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();

        parameterList.add(new RequestParameter("ton", token));
        parameterList.add(new RequestParameter("streamId", "" + streamId));

        if (NetUtil.isConnectInternet(this)) {
            // 首先读取网络Stream信息
            streamService.getOneStream(parameterList, false, true, recordHandler);
        } else {
            // 读取本地保存的Stream信息
            streamService.getOneStream(parameterList, true, true, recordHandler);
        }

    }

    //获取result
    public void getCourseResult(String resultId) {
        // Takes the token from the inherited user field, unlike the other requests, which ask
        // UserService for the current user.
        DeviceBikeService deviceBikeService = new DeviceBikeServiceImpl(this);

        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("resultId", resultId));

        // The reply arrives as func "getOneResult" and fills all three pages in callBack.
        deviceBikeService.getOneResult(parameterList, true, true, recordHandler);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only MORE_ACTION_REQUEST is handled. After its inner switch, control falls into the
        // empty default, and super runs for every request code.
        switch (requestCode) {
            case MORE_ACTION_REQUEST: {
                switch (resultCode) {
                    case CourseMoreDialog.ACTION_SHARE: {
                        // 清除Glide内存占用
                        GlideUtil.clearMemory(this);
                        // Opens the share screen at once if this page was already captured.
                        // Otherwise it shows a dialog and starts the capture chain from the map
                        // helper with the current page index.
                        if (shareBitmapPrepared){
                            goToShareRecordActivity(true);
                        } else {
                            showCustomLoadingDialog("正在截图");
                            updateResultMap.cropMapScreenShot(viewPager.getCurrentItem());
                        }
                        break;
                    }
                    case CourseMoreDialog.ACTION_DELETE: {
                        deleteStreamClick();
                        break;
                    }
                    case CourseMoreDialog.ACTION_SUB: {
                        subStream();
                        break;
                    }
                    case CourseMoreDialog.ACTION_UN_SUB: {
                        unSubStream();
                        break;
                    }
                }
            }
            default: {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void deleteStreamClick() {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        // Only the sender may delete a record; for anyone else the action returns without
        // feedback. friendId is set here because onMoreClick requires a loaded stream.
        if (friendId != user.getAccountid()) { // FIXME 点击删除之后没有任何提示
            return;
        }

        // 进行操作提示
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示").setMessage("确认要删除该记录吗?")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> deleteStream())
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteStream() {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        showCustomLoadingDialog("正在删除记录...");
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("streamId", "" + streamId));

        // The outcome is handled in callBack's "deleteStream" branches, which close the screen on
        // success.
        streamService.deleteStream(parameterList, recordHandler);
    }

    private void subStream() {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("streamId", "" + streamId));
        // On success, callBack sets the stream's subed flag to "Y".
        streamService.addSubStream(parameterList, recordHandler);
    }

    private void unSubStream() {
        StreamService streamService = new StreamServiceImpl(this);
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("streamId", "" + streamId));
        // On success, callBack sets the subed flag to "N".
        streamService.removeSubStream(parameterList, recordHandler);
    }

    public void onBackClick() {
        // Sets result 50 only when the screen was opened with the sub flag and the record is now
        // unsubscribed; otherwise no result is set before finishing.
        if(isSub && stream != null) {
            if("N".equals(stream.getSubed())) {
                setResult(50);
            }
        }
        finish();
    }

    public void onMoreClick() {
        // Needs a loaded stream, whose subed flag is passed on, and a network connection;
        // otherwise the menu does not open.
        if (stream == null) {
            return;
        }

        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CourseMoreDialog.class);
        Bundle bundle = this.getIntent().getExtras();

        // These locals come from this activity's intent extras, not from its fields. The local
        // friendId shadows the field and falls back to the stream's sender when the extra is 0.
        long _streamId = 0;
        String nickname = "";
        long friendId = 0;
        if (bundle != null) {
            _streamId = bundle.getLong("streamId");
            nickname = bundle.getString("nickname");
            friendId = bundle.getLong("friendId");
            if (friendId == 0 && stream != null) {
                friendId = stream.getSender().getAccountid();
            }
        }
        intent.putExtra("friendId", friendId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("streamId", _streamId);
        intent.putExtra("subed", stream.getSubed());
        this.startActivityForResult(intent, MORE_ACTION_REQUEST);
    }

    /**
     * These setters must have run before callBack, the share flow or showMorePowerView use the
     * corresponding helper.
     */
    public void setUpdateResultMap(UpdateResultMap updateResultMap) {
        this.updateResultMap = updateResultMap;
    }

    public void setUpdateResultData(UpdateResultData updateResultData) {
        this.updateResultData = updateResultData;
    }

    public void setUpdateResultChart(UpdateResultChart updateResultChart) {
        this.updateResultChart = updateResultChart;
    }

    public void setUpdateResultMapStream(UpdateResultMapStream updateResultMapStream) {
        this.updateResultMapStream = updateResultMapStream;
    }

    @Override
    public void showMorePowerView(Object[] xPoint, Integer[] xIndex, double maxPower) {
        updateResultData.showMorePowerView(xPoint, xIndex, maxPower);
    }

    /**
     * Serves the fragments from fraList by position; its count follows the list size, which is 3
     * here.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fraList.get(position);
        }

        @Override
        public int getCount() {
            return fraList.size();
        }
    }

    public class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once when the listener is created, giving the width of one tab slot, for
         * example 300px.
         */
        int itemWidth = courseWidth+(recordOffset*2);

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // A page change makes any captured share bitmap stale.
            shareBitmapPrepared = false;
            // Moves the cursor from the old slot to the new one. Example: from page 0 to page 2
            // with 300px slots, it goes from 0 to 600px.
            Animation animation = new TranslateAnimation(itemWidth * recordCurrIndex, itemWidth * position, 0, 0);

            // All labels are reset to grey first, so that only the selected one ends up green.
            tvCourseMap.setTextColor(getResources().getColor(R.color.darkgrey));
            tvCourseChart.setTextColor(getResources().getColor(R.color.darkgrey));
            tvCourseData.setTextColor(getResources().getColor(R.color.darkgrey));

            switch (position) {
                case 0:

                    tvCourseMap.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 1:

                    tvCourseChart.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
                case 2:

                    tvCourseData.setTextColor(getResources().getColor(R.color.event_tab_green));
                    break;
            }
            viewPager.setCurrentItem(position);

            // Updated before the animation starts, so the next selection animates from this page.
            recordCurrIndex = position;

            // Keeps the cursor at its end position, since a TranslateAnimation does not move the
            // view's layout.
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivCursor.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and removes queued replies, so callBack does not run after
        // destruction.
        if(null != fraList) {
            fraList.clear();
            fraList = null;
        }
        if(null != recordHandler) {
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Routes the back key through onBackClick so the subscription result is set before
            // finishing.
            onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tv_course_map, R.id.tv_course_chart, R.id.tv_course_data})
    public void onViewClicked(View view) {
        // Tab labels only switch the pager page; onPageSelected then recolours the labels and
        // moves the cursor.
        switch (view.getId()) {
            case R.id.tv_course_map:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_course_chart:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_course_data:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
