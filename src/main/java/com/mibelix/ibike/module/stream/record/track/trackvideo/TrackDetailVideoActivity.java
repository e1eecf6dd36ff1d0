/*
 * Shows a recorded ride played back as a track video and renders whatever the presenter pushes
 * back through the view contract. initParam hands the intent extras to the presenter, initView
 * creates the map and passes it in, and getData asks the presenter to load the record. The
 * presenter reports the parsed series through analysisRecordFinish and showDistanceHeightChart. It
 * then drives playback for a given sample index through showRealTimeData, setItemOneInvalidate and
 * showLeftData, and toggles the controls with showPlayerImg, showBack and shareVideoLink. Clicks
 * on the four controls, lifecycle events, permission results and activity results are all
 * forwarded to the presenter.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.MapView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.track.share.activity.ShareVideoActivity;
import com.mibelix.ibike.module.stream.record.track.trackvideo.contract.RecordTrackVideoContract;
import com.mibelix.ibike.module.stream.record.track.trackvideo.presenter.TrackDetailVideoPresenter;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StatusBarUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.line.LineOneShow;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TrackDetailVideoActivity extends BaseMvpCompatActivity<RecordTrackVideoContract.AbstractTrackVideoPresenter> implements RecordTrackVideoContract.ITrackVideoView {
    @BindView(R.id.id_video_start)
    ImageView videoStartImg;
    @BindView(R.id.id_video_save)
    TextView videoSave;
    @BindView(R.id.id_video_select)
    TextView videoSelect;
    @BindView(R.id.id_track_video_back)
    ImageView back;
    @BindView(R.id.map_record_track_video)
    MapView trackMap;
    @BindView(R.id.id_static_distance)
    TextView staticDistance;
    @BindView(R.id.id_max_speed_layout)
    LinearLayout maxSpeedLayout;
    @BindView(R.id.id_max_speed_tv)
    TextView maxSpeedTv;
    @BindView(R.id.id_max_heart_tv)
    TextView maxHeartTv;
    @BindView(R.id.id_max_tread_tv)
    TextView maxTreadTv;
    @BindView(R.id.id_max_power_tv)
    TextView maxPowerTv;
    @BindView(R.id.id_max_heart_layout)
    LinearLayout maxHeartLayout;
    @BindView(R.id.id_max_tread_layout)
    LinearLayout maxTreadLayout;
    @BindView(R.id.id_static_time_layout)
    LinearLayout staticTimeLayout;
    @BindView(R.id.id_static_speed_layout)
    LinearLayout staticSpeedLayout;
    @BindView(R.id.id_static_height_layout)
    LinearLayout staticHeightLayout;
    @BindView(R.id.id_static_time)
    TextView staticTime;
    @BindView(R.id.id_static_speed)
    TextView staticSpeed;
    @BindView(R.id.id_static_height)
    TextView staticHeight;
    @BindView(R.id.id_shadow_layer)
    ImageView shadow_layer;

    @BindView(R.id.id_track_video_user_photo)
    ImageView userPhoto;
    @BindView(R.id.id_track_video_sign)
    TextView userSign;
    @BindView(R.id.id_track_video_time)
    TextView userCreateTime;
    @BindView(R.id.id_max_power_layout)
    LinearLayout maxPowerLayout;
    @BindView(R.id.chart_track_altitude_graph)
    LineChart altitude_chart;
    @BindView(R.id.rl_record_track_altitude_graph)
    RelativeLayout altitudeLayout;
    @BindView(R.id.id_dynamicdata_layout)
    LinearLayout dynamicDataLayout;
    /**
     * Assigned only in showDistanceHeightChart and null until then, so removeLineChartData checks
     * it, and setItemOneInvalidate requires the chart to have been shown first.
     */
    private LineOneShow lineOneShow;
    @BindView(R.id.antu_music_name)
    TextView musicNameView;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void getData() {
        // Loading is fully delegated, with user coming from the base class; the results come back
        // through the view callbacks below.
        mPresenter.initData(this, user);
    }

    @Override
    public void updateMusicName(String musicName) {
        // Only the exact string for no sound hides the label, and any other value, including null,
        // shows it; calling equals on the literal keeps a null name from throwing.
        if("无声".equals(musicName)) {
            musicNameView.setVisibility(View.GONE);
        }else {
            musicNameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Extras may be null when the intent carried none; the bundle is passed to the presenter
        // as it is.
        Bundle bundle = getIntent().getExtras();
        mPresenter.initParam(bundle);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setLightMode(getActivity());
        init();
        // The controls start hidden and appear only when the presenter calls showPlayerImg(true).
        showPlayerImg(false);
        // The MapView must get its onCreate with the saved state before the presenter configures
        // it on the next line.
        trackMap.onCreate(savedInstanceState);
        mPresenter.initMap(this, trackMap);
        initViewData();
    }

    private void initViewData() {

        // Placeholder reading shown until the first playback sample is written by
        // showRealTimeData.
        maxSpeedTv.setText("0km/h ");
        Intent intent = getIntent();
        // The avatar is loaded only when a photo URL extra is present. It is center-cropped,
        // rounded with a 5 dp radius and requested at 60 by 60 dp, and the logo drawable is used
        // both while loading and on error.
        if (!StringUtil.isEmpty(intent.getStringExtra("photourl"))) {
            MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(QMUIDisplayHelper.dp2px(this, 5), 0));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ibike_logo_small_bg)
                    .error( R.drawable.ibike_logo_small_bg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(multi)
                    .override(UtilsL.dip2px(this, 60),UtilsL.dip2px(this, 60));
            GlideUtil.loadImageView(this,intent.getStringExtra("photourl"),userPhoto, options);
        }
        userSign.setText(intent.getStringExtra("nickname"));
        userCreateTime.setText(intent.getStringExtra("endtime"));
        // Hidden here, and made visible again by any call to showPlayerImg, whatever its argument.
        altitudeLayout.setVisibility(View.GONE);
    }

    public void init() {
        // Returning true consumes every touch on the shadow layer, so the views beneath it get no
        // gestures.
        shadow_layer.setOnTouchListener((v, event) -> true);
    }

    /**
     * 响应所有点击事件
     *
     * @param view
     */
    @OnClick({R.id.id_track_video_back, R.id.id_video_start, R.id.id_video_select, R.id.id_video_save})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_track_video_back:
                // onPause is called by hand so the presenter's pause work runs at once; the
                // lifecycle calls onPause again as the activity finishes.
                onPause();
                finish();
                break;
            case R.id.id_video_save:// 点击保存
                // Saving needs the permission tested by UtilsL.checkPermission; without it, only a
                // short toast asks the user to enable the permission prompt.
                if (UtilsL.checkPermission(this)) {
                    mPresenter.createScreenCapture(this);
                } else {
                    ToastUtils.showShort("请开启权限询问框");
                }
                break;
            case R.id.id_video_select:// 点击视频
                mPresenter.showAutoDialog(this);
                break;
            case R.id.id_video_start:// 开始点击
                mPresenter.startTrackVideoPlayer();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a map field that was never bound before forwarding the lifecycle call.
        if (trackMap != null) {
            trackMap.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the manual call from the back button.
        mPresenter.onPause(this);
    }

    public void shareVideo() {
        Intent intent = new Intent();
        intent.setClass(this, ShareVideoActivity.class);
        startActivity(intent);
        // Opens the share screen with no extras and a bottom push transition; shareVideoLink is
        // its caller.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data, this, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showCustomDialog(String msg) {
    }

    @Override
    public void closeCustomDialog() {
        // Each close shows the network-failure toast.
        toastShowNoNet();
    }

    private void toastShowNoNet() {
        // Styles the default toast maker with a black background, white centered text, and a long
        // duration before showing the load-failure message.
        ToastUtils.getDefaultMaker().setBgColor(Color.BLACK);
        ToastUtils.getDefaultMaker().setTextColor(Color.WHITE);
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showLong("信息加载失败，请检查您的手机网络");
    }

    //--------------------------折线图
    @Override
    public void showDistanceHeightChart(ArrayList<Double> distance, ArrayList<Long> allTimes, Record record, int mChartHeight) {
        int mChartHeight1 = 0;
        lineOneShow = new LineOneShow(this, altitude_chart, null, mChartHeight1, mChartHeight);
        lineOneShow.showLine();
        // Reads distance at the last index of allTimes, so both lists must be non-empty and
        // distance at least as long as allTimes. Metres are divided by 1000 and rounded to two
        // places, so 12340 shows as 12.34.
        double d = PublicUtils.doubleRound(distance.get(allTimes.size() - 1) / 1000, 2);//公里
        staticDistance.setText(String.valueOf(d));// 公里
        // The last time value goes through secondToString2, so it is taken as seconds.
        staticTime.setText("时间：" + PublicUtils.secondToString2(allTimes.get(allTimes.size() - 1)));
        // getAvgSpeed is divided by 1000 and rounded before the per-hour label, so 18500 shows as
        // 18.5.
        staticSpeed.setText("速度：" + PublicUtils.doubleRound(record.getAvgSpeed() / 1000.0, 2) + "公里/小时");
        staticHeight.setText("爬升：" + record.getSumHeight() + "米");
    }

    @Override
    public void analysisRecordFinish(ArrayList<Double> distance, ArrayList<Double> allHearts, ArrayList<Double> allTreads, ArrayList<Double> allSpeeds, ArrayList<Double> allPowers) {
        // Execution continues after the toast: the speed row is still shown, and each of the other
        // rows then depends on its own list.
        if (distance.size() == 0) {
            ToastUtils.showShort("加载数据失败");
            showPlayerImg(false);
        }

        maxSpeedLayout.setVisibility(View.VISIBLE);

        // 心率
        boolean heart = false;
        // A metric row is hidden when its series is empty, and shown with a zero reading when at
        // least one sample is above zero. When samples exist but none is positive, the row keeps
        // whatever visibility it already had.
        if (allHearts.size() <= 0) {// 数据是空
            maxHeartLayout.setVisibility(View.GONE);
        } else {// 数据不为空
            for (int i = 0; i < allHearts.size(); i++) {
                if (allHearts.get(i) > 0) {// 存在大于0的值则显示
                    heart = true;
                }
            }
            if (heart) {
                maxHeartLayout.setVisibility(View.VISIBLE);
                maxHeartTv.setText("0次/分 ");

            }
        }

        // 踏频
        boolean tread = false;
        // Cadence rows follow the same three cases as heart rate.
        if (allTreads.size() <= 0) {// 数据是空
            maxTreadLayout.setVisibility(View.GONE);
        } else {// 数据不为空
            for (int i = 0; i < allTreads.size(); i++) {
                if (allTreads.get(i) > 0) {// 存在大于0的值则显示
                    tread = true;
                }
            }
            if (tread) {
                maxTreadLayout.setVisibility(View.VISIBLE);
                maxTreadTv.setText("0次/分 ");
            }
        }

        // 功率
        boolean power = false;
        // Power rows follow the same three cases as heart rate.
        if (allPowers.size() <= 0) {// 数据是空
            maxPowerLayout.setVisibility(View.GONE);
        } else {// 数据不为空
            for (int i = 0; i < allPowers.size(); i++) {
                if (allPowers.get(i) > 0) {// 存在大于0的值则显示
                    power = true;
                }
            }
            if (power) {
                maxPowerLayout.setVisibility(View.VISIBLE);
                maxPowerTv.setText("0w ");
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return TrackDetailVideoPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_detail_video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handler runs only while the start button or the back button is visible. When
        // neither is, super is skipped and false is returned, so the default back action does not
        // begin from this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoStartImg.getVisibility() == View.VISIBLE) {
                super.onKeyDown(keyCode, event);
                return true;
            } else if (back.getVisibility() == View.VISIBLE) {
                super.onKeyDown(keyCode, event);
                return true;
            }
        }
        return false;
    }

    @Override
    public void showPlayerImg(boolean b) {
        // false hides save, select and start, and true shows all three; in both cases the altitude
        // chart becomes visible.
        if (!b) {
            videoSave.setVisibility(View.GONE);
            videoSelect.setVisibility(View.GONE);
            videoStartImg.setVisibility(View.GONE);
        } else {
            videoStartImg.setVisibility(View.VISIBLE);
            videoSelect.setVisibility(View.VISIBLE);
            videoSave.setVisibility(View.VISIBLE);
        }
        altitudeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeLineChartData() {
        // The chart may not exist yet if showDistanceHeightChart has not run, so clearing is
        // skipped then.
        if (lineOneShow != null) {
            lineOneShow.removeAllData();
        }
    }

    @Override
    public void showLeftData(int canSee, Boolean emptyStopCome) {
        // canSee picks the row: 0 is speed, 1 is climb and 2 is time, and any other value does
        // nothing; emptyStopCome is passed to UtilsL.animationInAndOut unchanged.
        if (canSee == 0) {
            UtilsL.animationInAndOut(staticSpeedLayout, emptyStopCome);
        } else if (canSee == 1) {
            UtilsL.animationInAndOut(staticHeightLayout, emptyStopCome);
        } else if (canSee == 2) {
            UtilsL.animationInAndOut(staticTimeLayout, emptyStopCome);
        }
    }

    @Override
    public void showRealTimeData(ArrayList<Double> distance, ArrayList<Double> allHearts, ArrayList<Double> allTreads, ArrayList<Double> allSpeeds, ArrayList<Double> allPowers, int i) {
        // i must be a valid index in all five lists. Distance is converted to kilometres as in
        // showDistanceHeightChart, while the other values are printed unrounded with their
        // decimal, so a heart rate of 152.0 appears as 152.0 before its unit.
        double d = PublicUtils.doubleRound(distance.get(i) / 1000, 2);//公里
        staticDistance.setText(String.valueOf(d));
        maxHeartTv.setText(String.valueOf(allHearts.get(i)) + "次/分 ");
        maxTreadTv.setText(String.valueOf(allTreads.get(i)) + "次/分 ");
        maxSpeedTv.setText(String.valueOf(allSpeeds.get(i)) + "km/h ");
        maxPowerTv.setText(String.valueOf(allPowers.get(i)) + "w ");
    }

    /**
     * 刷新折线图当前位置
     *
     * @param height 图表的值
     */
    @Override
    public void setItemOneInvalidate(Float height) {
        // Throws a NullPointerException if called before showDistanceHeightChart has created
        // lineOneShow.
        lineOneShow.setItemOneInvalidate(height);
    }

    @Override
    public void shareVideoLink() {
        // After the share screen is launched, back, start, save and select are all restored to
        // visible.
        shareVideo();
        back.setVisibility(View.VISIBLE);
        videoStartImg.setVisibility(View.VISIBLE);
        videoSave.setVisibility(View.VISIBLE);
        videoSelect.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBack(boolean b) {
        back.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRealTimeLayout(int visibility) {
        // visibility is a View constant such as View.VISIBLE or View.GONE and is applied as given.
        dynamicDataLayout.setVisibility(visibility);
    }

}
