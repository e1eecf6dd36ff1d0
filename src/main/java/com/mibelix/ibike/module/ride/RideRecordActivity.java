/*
 * Shows the summary of one finished ride. initParam loads a Record from the file named in the
 * intent and starts the medal queries; initView fills in the totals and passes the record to
 * updateChartView. updateChartView picks a track loader by the field count of the first track
 * node. Each loader parses the semicolon-separated nodes into the shared list fields, downsamples
 * long tracks, writes height, slope, heart-rate and cadence extremes back into the record, and
 * calls showChartViews. showChartViews turns those arrays into AAChartCore options, while the
 * heart and cadence zone views are counted from full-resolution lists.
 */
package com.mibelix.ibike.module.ride;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.share.ShareRidingResultActivity;
import com.mibelix.ibike.module.stream.bean.PieData;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.stream.record.track.trackvideo.TrackDetailVideoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ChartUtils;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.CadenceView;
import com.blankj.utilcode.util.SPUtils;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAChart;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AADataLabels;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAHover;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALabels;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALegend;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAMarker;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAPlotLinesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAStates;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAStyle;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATitle;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAXAxis;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAYAxis;
import com.github.AAChartModel.AAChartCore.AATools.AAColor;
import com.github.AAChartModel.AAChartCore.AATools.AAGradientColor;
import com.github.AAChartModel.AAChartCore.AATools.AALinearGradientDirection;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the record, the parsed chart series and the axis ticks as plain fields. The loaders write
 * them and the chart builders read them, so a loader has to run before showChartViews and the
 * option builders use any of them.
 */
public class RideRecordActivity extends BaseActivity {

    public static String TAG = "RideRecordActivity";
    ImageView portraitView = null;
    ImageView trackView = null;
    private TextView nicknameView;
    TextView rankDateView = null;
    TextView distanceView = null;
    TextView scoreView = null;
    TextView durationView = null;
    TextView avgSpeedView = null;
    TextView maxSpeedView = null;
    TextView heightView = null;
    TextView heightDistanceView = null;
    TextView caloriesView = null;
    LinearLayout shareLayout, titleLayout;
    RelativeLayout logoLayout;
    TextView startTime;
    TextView endTime;
    private ScrollView layout_content_scroll;

    int routeId = 0;
    String routeName = "";
    String localRecordId;

    /**
     * Loaded in initParam. initView reads it directly for every total, so the file named by
     * recordFileName has to yield a record.
     */
    Record record;
    String recordFileName;
    /**
     * An empty value hides the share layout in initView. onActivityResult passes it to
     * Long.parseLong.
     */
    String streamId = "";

    private String shareText;

    AAChartView speedHeightChart;
    AAChartView heartSpeedChart;
    AAChartView cadenceChart;
    AAChartView heightChart;
    AAChartView heartSectionChart;
    CadenceView cadenceView;
    LinearLayout speedHeightLayout;
    LinearLayout heartSpeedLayout;
    LinearLayout cadenceLayout;
    LinearLayout heightLayout;
    LinearLayout heartSectionLayout;
    LinearLayout cadenceSectionLayout;

    BikeTopBar topBar;

    Button shareButton;
    Button shareVideoButton;

    /**
     * Chart-resolution series. Short tracks get one entry per kept node and long tracks one per
     * window. distanceDataChartLists gains an entry whenever speedDataLists does, so it gives each
     * chart point's x position in metres.
     */
    ArrayList<Double> speedDataLists = new ArrayList<Double>();
    ArrayList<Double> heightDataLists = new ArrayList<Double>();
    /**
     * Cumulative distance in metres. showChartViews draws nothing unless this list has at least
     * two entries.
     */
    ArrayList<Double> distanceDataLists = new ArrayList<Double>();

    /**
     * Heart-rate and cadence series at the same resolution as speedDataLists, filled only by the
     * loaders for 7 or more fields.
     */
    ArrayList<Double> heartRateDataLists = new ArrayList<Double>();

    ArrayList<Double> cadenceDataLists = new ArrayList<Double>();

    ArrayList<Double> distanceDataChartLists = new ArrayList<Double>();
    /**
     * Rounded copies of the lists as Object[], the form that AASeriesElement.data takes; rebuilt
     * at the end of each loader.
     */
    private Object[] speedDataList;
    private Object[] cadenceDataList;
    /**
     * X-axis labels, one per chart point, and the tick positions that ChartUtils.getXPosition
     * derives from them; shared by every line chart.
     */
    private Object[] distanceTickPositions;
    private String[] distanceStrings;
    private Object[] heightDataList;
    private Object[] heartRateDataList;

    /**
     * Heart rate and cadence of every kept node, without downsampling, with 0 where the node had
     * none. calculateHeartSection and calculateCadence count zone samples from these lists.
     */
    ArrayList<Double> allHeartDataLists = new ArrayList<Double>();

    ArrayList<Double> allCadenceDataLists = new ArrayList<Double>();
    /**
     * isSelf selects the stored heart-zone settings. Otherwise the zones come from a maximum heart
     * rate of 220 - age, which is 195 at the default age of 25.
     */
    boolean isSelf = false;
    int age = 25;

    long recordId = 0;
    /**
     * Axis ranges from ChartUtils.calculateTicks. The option builders read element 0 as the
     * minimum and element 1 as the maximum.
     */
    private int[] speedTicks;
    private int[] heightTicks;
    private int[] heartTicks;
    private int[] cadenceTicks;
    private int[] slopeTicks;
    /**
     * Static, so every instance shares them. Each loader resets them to false before scanning and
     * sets one as soon as a node has a positive heart rate or cadence; showChartViews then shows
     * or hides the matching charts.
     */
    public static boolean isNeedShowHeartRate;
    public static boolean isNeedShowCadence;
    /**
     * Image source for the track map, loaded only when recordId is non-zero.
     */
    String trackMap = "";
    /**
     * One slope in percent per track node index, filled segment by segment by the two newer
     * loaders; each load replaces it with a new list.
     */
    ArrayList<Double> ramplSlopeList = new ArrayList<>();
    private Object[] slopeDataList;
    /**
     * Set when the slope range is wider than 5 percentage points. It switches the height chart to
     * the two-axis height-and-slope form.
     */
    private boolean showSlope = false;
    private Object[] allSlopeArray;

    /**
     * Receives the replies to checkAllMedals and checkMyMedals on the main thread; onDestroy
     * removes its pending messages.
     */
    RideRecordHandler handler = new RideRecordHandler(this);
    protected RectF mOnValueSelectedRectF = new RectF();
    TextView heartTypeText;
    TextView slopeTypeText;
    /**
     * A value from 0 to 3 that picks how the heart-zone bounds are computed. It is read from
     * settings only when isSelf is true.
     */
    int heartType = 0;

    /**
     * Holds the activity through a WeakReference, so a queued reply does not keep a finished
     * activity reachable. Replies that arrive after the activity has been collected are dropped.
     */
    private static final class RideRecordHandler extends Handler {
        private final WeakReference<RideRecordActivity> mActivity;

        private RideRecordHandler(RideRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RideRecordActivity activity = mActivity.get();
            if (activity == null)
                return;
            // Only String payloads are expected; the cast below throws for any other type.
            if (msg.obj == null)
                return;
            String returnMessage = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(returnMessage);
                //这里是通过解析json，给status和func赋值，方便下面判断
                String status = json.getString("status");
                // getString throws JSONException when status or func is missing. That lands in the
                // catch below, which only logs.
                String func = json.getString("func");
                // Only an ok reply with func getMyMedalsUpdate has an effect. It clears the stored
                // single medal id if one is set, which is the same value initParam tests before it
                // issues both queries.
                if ("ok".equals(status)) {
                    if ("getMyMedalsUpdate".equals(func)) {
                        LogUtil.e(TAG, "Mymedals json=" + returnMessage);
                        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(IBikeApp.getContext()))) {
                            ShareUtils.saveOneMedalId(IBikeApp.getContext(), "");
                        }

                    }
                }

            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
            }
        }
    }

    /**
     * Reads the ride identifiers from the intent extras, loads the record and starts the medal
     * checks. super.initParam runs last, after record is set.
     */
    @Override
    protected void initParam() {
        Bundle bundle = this.getIntent().getExtras();
        recordFileName = bundle.getString("recordFileName");
        localRecordId = bundle.getString("localRecordId");
        // A recordId of 0 means the ride has no server id. Medal checking through RequestMedalUtil
        // is then skipped, and initView hides the track map.
        recordId = bundle.getLong("recordId", 0);
        streamId = bundle.getString("streamId", "");
        routeId = bundle.getInt("routeId", 0);
        routeName = bundle.getString("routeName");
        trackMap = bundle.getString("trackMap");
        // The record always comes from the local file, whatever recordId is.
        record = SportRecord.readRecordFromFile(recordFileName, false);
        if (recordId != 0) {
            // Runs only for rides with a server id; RequestMedalUtil gets both that id and the
            // loaded record.
            RequestMedalUtil mRequest = new RequestMedalUtil(this, recordId, record);
            mRequest.toCheckGetMedalNew();
        }
        // A non-empty stored medal id starts both medal queries. Their replies go to handler,
        // which clears the id after a successful getMyMedalsUpdate.
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(this))) {
            checkAllMedals();
            checkMyMedals();
        }
        super.initParam();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layout_content_scroll = findViewById(R.id.layout_content_scroll);
        nicknameView = findViewById(R.id.ride_record_nickname);

        portraitView = findViewById(R.id.ride_record_portrait);

        // user is not declared in this class, so it comes from the superclass; its nickname and
        // portrait head the page.
        nicknameView.setText(user.getNickname());
        GlideUtil.loadImageViewDefaultPortrait45(this, user.getPortrait(), portraitView);

        rankDateView = findViewById(R.id.ride_record_rank_ratio_date);
        // The date shown is the current time when the screen opens, not the time the ride started.
        rankDateView.setText(TimeUtil.parseTime(String.valueOf(System.currentTimeMillis())));
        distanceView = findViewById(R.id.ride_record_distance_value);
        scoreView = findViewById(R.id.ride_record_score_value);
        durationView = findViewById(R.id.ride_record_duration_value);
        avgSpeedView = findViewById(R.id.ride_record_avgSpeed_value);
        maxSpeedView = findViewById(R.id.ride_record_maxSpeed_value);
        heightView = findViewById(R.id.ride_record_height_value);
        heightDistanceView = findViewById(R.id.ride_record_heightDistance_value);
        caloriesView = findViewById(R.id.ride_record_calories_value);
        topBar = findViewById(R.id.bike_top_bar);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        shareButton = findViewById(R.id.shareButton);
        shareVideoButton = findViewById(R.id.shareVideoButton);
        shareLayout = findViewById(R.id.record_share_layout);
        scoreView.setText(String.valueOf(record.getScore()));
        // Distance is divided by 1000 for display, so 12340 shows as 12.34.
        distanceView.setText(String.valueOf(PublicUtils.doubleRound(record.getDistance() / 1000d, 2)));
        durationView.setText(PublicUtils.secondToString2(record.getDuration()));
        // Metres per second ×3.6 gives km/h. Example: 30000 m in 5400 s gives 20.0. A zero
        // duration gives an average speed of 0.
        double avgSpeed = record.getDuration() > 0
                ? ((double) record.getDistance() / record.getDuration()) * 3.6d : 0;
        avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(avgSpeed, 2)));
        // Stored speeds are scaled by 1000, and dividing gives the unit the loaders compare as
        // km/h. For example, 35600 shows as 35.6.
        maxSpeedView.setText(String.valueOf(PublicUtils.doubleRound(record.getMaxSpeed() / 1000d, 2)));
        heightView.setText(record.getSumHeight() + "");
        // Divided by 1000 like distance; the climb total on the line above is shown unscaled.
        heightDistanceView.setText(String.valueOf(PublicUtils.doubleRound(record.getSumHeightDistance() / 1000d, 2)));
        caloriesView.setText(String.valueOf(record.getCalories()));

        //分享文本
        shareText = "我用@青羽出行 完成骑行" + String.valueOf(PublicUtils.doubleRound(record.getDistance() / 1000d, 2)) + "公里，用时" + PublicUtils.secondToString2(record.getDuration()) + "，均速" + String.valueOf(PublicUtils.doubleRound(avgSpeed, 2)) + "公里/小时，爬升" + record.getSumHeight() + "米，消耗" + String.valueOf(record.getCalories()) + "大卡，获得" + String.valueOf(record.getScore()) + "青羽积分；记录骑行，就用青羽！http://share.example/app";

        // Only rides with a server id show the track map image, the route name and the start and
        // end times. Other rides hide the map and make the header block at ride_record_part_0
        // non-clickable.
        if (recordId != 0) {
            trackView = findViewById(R.id.ride_record_track_map);
            GlideUtil.loadImageViewDefaultOption(this, trackMap, trackView);
            TextView routeNameText = findViewById(R.id.ride_record_route);
            routeNameText.setText(routeName);
            startTime.setText(TimeUtil.milliseconds2String(record.getStartTime()));
            endTime.setText(TimeUtil.milliseconds2String(record.getEndTime()));
        } else {
            trackView = findViewById(R.id.ride_record_track_map);
            trackView.setVisibility(View.GONE);
            RelativeLayout classNameText = findViewById(R.id.ride_record_part_0);
            classNameText.setClickable(false);
            TextView nick_name = findViewById(R.id.ride_record_nickname);
            nick_name.setText(user.getNickname());
        }
        // An empty streamId hides the share layout and the top bar's right text.
        if ("".equals(streamId)) {
            shareLayout.setVisibility(View.GONE);
            topBar.setShowRightTv(false);
        }

        // initChartView assigns the chart and layout fields that the loaders and showChartViews
        // use, so it has to run before updateChartView.
        initChartView();
        updateChartView(record);


        shareButton.setOnClickListener(v -> {
            btnShareClick();
        });


        shareVideoButton.setOnClickListener(v -> {

            // The track video needs a portrait and a distance above 1 after rounding to two
            // places. A ride of 1004 m rounds to 1.0 and gets the toast instead.
            if (user.getPortrait() != null) {
                if (record != null) {
                    double distance = PublicUtils.doubleRound(record.getDistance() / 1000d, 2);
                    LogUtil.e(TAG, "传入参数：distance=" + distance + " , photourl= " + user.getPortrait()
                            + " ,nickname = " + nicknameView.getText().toString().trim());
                    if (distance > 1) {
                        Intent intent = new Intent(this, TrackDetailVideoActivity.class);
                        intent.putExtra("photourl", user.getPortrait());
                        intent.putExtra("nickname", nicknameView.getText().toString().trim());
                        // recordId always goes into the SPUtils MyUser store. recordFileName is
                        // written as well, but only when recordId is 0.
                        SPUtils.getInstance("MyUser").put("recordId", "" + recordId);
                        if (recordId == 0) {
                            SPUtils.getInstance("MyUser").put("recordFileName", "" + recordFileName);
                        }
                        // The end time passed on is the current time from UtilsL, not the record's
                        // end time.
                        intent.putExtra("endtime", UtilsL.getCurrentTime());
                        intent.putExtra("recordId", "" + recordId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast("里程必须大于1公里");
                    }
                }
            }
        });
        titleLayout = findViewById(R.id.record_share_app_title);
        logoLayout = findViewById(R.id.record_detail_logo_layout);
    }


    /**
     * Binds the chart and zone views and their layouts, then sizes them from the screen. Each line
     * chart gets a quarter of the height left after 105 dp, the heart pie 1.5 times that, and the
     * cadence band view half of it at 80% of the screen width.
     */
    private void initChartView() {
        heartSpeedLayout = findViewById(R.id.record_chart_heartRateSpeed_layout);
        speedHeightLayout = findViewById(R.id.record_chart_SpeedHeight_layout);
        cadenceLayout = findViewById(R.id.record_chart_Cadence_layout);
        cadenceSectionLayout = findViewById(R.id.record_chart_Cadence_section_layout);
        heightLayout = findViewById(R.id.record_chart_height_layout);
        heartSectionLayout = findViewById(R.id.record_chart_heartSection_layout);

        heartSpeedChart = findViewById(R.id.record_chart_heartRateSpeed);
        speedHeightChart = findViewById(R.id.record_chart_SpeedHeight);
        cadenceChart = findViewById(R.id.record_chart_Cadence);
        heightChart = findViewById(R.id.record_chart_height);
        heartSectionChart = findViewById(R.id.record_chart_heartSection);
        cadenceView = findViewById(R.id.chart_cadence_section_chart);

        heartTypeText = findViewById(R.id.record_heart_type);
        slopeTypeText = findViewById(R.id.slopeRightText);
        // For example, on a 2000 px screen where 105 dp is 315 px, height is (2000 - 315) / 4 =
        // 421 px. The heart pie then gets 631 px and the cadence view 210 px.
        int height = (ScreenUtil.getScreenRect(this).getHeight() - ScreenUtil.dip2px(this, 105)) / 4;
        ViewGroup.LayoutParams params_heart_speed = heartSpeedChart.getLayoutParams();
        //获取控件对象
        ViewGroup.LayoutParams params_speed_height = speedHeightChart.getLayoutParams();
        ViewGroup.LayoutParams params_cadence = cadenceChart.getLayoutParams();
        ViewGroup.LayoutParams params_height = heightChart.getLayoutParams();
        ViewGroup.LayoutParams params_heart_section = heartSectionChart.getLayoutParams();
        ViewGroup.LayoutParams params_cadence_section_chart = cadenceView.getLayoutParams();
        //修改参数
        params_heart_speed.height = height;
        params_speed_height.height = height;
        params_cadence.height = height;
        params_height.height = height;
        params_heart_section.height = (int) (height * 1.5);
        params_cadence_section_chart.height = height / 2;
        params_cadence_section_chart.width = (int) (ScreenUtil.getScreenRect(this).getWidth() * 0.8);
        // The edited params are set back on each view so the new sizes take effect.
        heartSpeedChart.setLayoutParams(params_heart_speed);
        speedHeightChart.setLayoutParams(params_speed_height);
        cadenceChart.setLayoutParams(params_cadence);
        heightChart.setLayoutParams(params_height);
        heartSectionChart.setLayoutParams(params_heart_section);
        cadenceView.setLayoutParams(params_cadence_section_chart);
    }


    /**
     * Sends the track to a loader chosen by the field count of its first node. A null record or an
     * empty track draws nothing and leaves the chart layouts as inflated.
     */
    private void updateChartView(Record rec) {
        if (rec == null)
            return;

        // Stores rec into record, which every loader and chart builder reads.
        record = rec;
        if (record.getTrack().isEmpty())
            return;
        LogUtil.e("Track", record.getTrack());

        // Nodes are separated by semicolons and fields by commas. Only node 0's field count
        // decides the format, so the whole track is parsed as that one format.
        String[] posNodes = rec.getTrack().split(";");
        int colum = posNodes[0].split(",").length;
        // More than 8 fields goes to loadChartDataWithLatest, and 7 or 8 fields to
        // loadChartDataWithNewTrack. Anything shorter is the old format, which needs a minimum
        // sampling distance derived from the ride length.
        if (colum > 8) {
            loadChartDataWithLatest(posNodes, colum);
        } else if (colum == 8) {
            loadChartDataWithNewTrack(posNodes, colum);
        } else if (colum == 7) {
            loadChartDataWithNewTrack(posNodes, colum);
        } else {

            double delta_distance = computerChartDeltaDistance(rec.getDistance());//计算应该多少段合并一个数据
            loadChartDataWithOldTrack(posNodes, delta_distance);
        }


    }

    /**
     * 兼容老版本数据处理
     */
    private void loadChartDataWithOldTrack(String[] posNodes, double delta_distance) {
        // Old nodes are read as longitude, latitude and height only. Speed therefore comes from
        // the distance between consecutive fixes over the time frame between them.
        int trackTimeFrame = record.getTrackTimeFrame(); //轨迹时间帧
        boolean bAvgSpeed = false;
        // Without a stored frame, one is estimated as duration over node count; 3600 s over 1200
        // nodes gives 3 s. bAvgSpeed then makes each accepted point use collected distance over
        // collected time.
        if (trackTimeFrame <= 0) {
            trackTimeFrame = (int) Math.round((double) record.getDuration() / (double) posNodes.length);
            bAvgSpeed = true;
        }

        String[] node = posNodes[0].split(",");
        double firstLon = Double.parseDouble(node[0]);
        double firstLat = Double.parseDouble(node[1]);
        double firstHeight = Double.parseDouble(node[2]);
        // Upper bound for believable speeds. It is the record's maximum over 1000 when that
        // maximum exceeds the average, and 25 otherwise.
        double max_speed = 25.0; //如果错误的数据过大，默认找个最大值
        if (record.getMaxSpeed() > record.getAvgSpeed()) {
            max_speed = (double) record.getMaxSpeed() / 1000d; //骑行记录的最大速度
        }
        // A single node yields no speed. Its height sets both height extremes, and nothing is
        // drawn.
        if (posNodes.length < 2) {
            record.setMaxHeight((int) firstHeight);
            record.setMinHeight((int) firstHeight);
            return;
        }


        speedDataLists.clear();
        distanceDataChartLists.clear();
        // Both flags are cleared here and never set in this loader, so showChartViews keeps the
        // heart and cadence charts hidden for old tracks.
        isNeedShowHeartRate = false;
        isNeedShowCadence = false;
        List<Double> speedList = new ArrayList<Double>();//装载速度
        List<Double> altitudeList = new ArrayList<Double>();//装载海拔
        int inn = 0;
        // Downsampling window: 400 nodes give 10, for about 40 chart points. From 80 nodes upward
        // it is at least 2, so the fitting branch always has a usable window.
        int windowSize = (int) (posNodes.length / 40.0d); //记录曲线图点 的个数要求在50个以内
        double totalDistanceNow = 0.0d;
        double currentDistance = 0.0d;  //收集的里程
        double currentTime = 0.0d;    //收集的时间
        double maxSpeed = 0.0d;
        int maxSpeedPos = -1; //最大值点的位置
        int maxHeight = (int) firstHeight;
        int minHeight = (int) firstHeight;

        // Starts at 1 because node 0 only seeds the previous fix. Empty nodes still advance inn,
        // which shifts when the windows emit.
        for (int i = 1; i < posNodes.length; i++) {
            if (posNodes[i].length() == 0) {
                inn++;
                continue;
            }
            node = posNodes[i].split(",");
            double lon1 = Double.parseDouble(node[0]);
            double lat1 = Double.parseDouble(node[1]);
            double height1 = Double.parseDouble(node[2]);

            // PublicUtils.distance times 1000 is treated as metres, so speed is metres over frame
            // seconds times 3.6. For example, 10 m in 3 s gives 12 km/h.
            double currentSpeed = PublicUtils.distance(firstLon, firstLat, lon1, lat1) * 1000d / (trackTimeFrame * 1.0d) * 3.6d;
            // Distance keeps accumulating across rejected steps, so the next accepted point covers
            // all of it.
            currentDistance = currentDistance + PublicUtils.distance(firstLon, firstLat, lon1, lat1) * 1000d;   //收集的里程
            currentTime = currentTime + trackTimeFrame * 1.0d;      //收集的时间
            //过滤无效速度值，并要求收集的里程达到delta_distance
            if (currentSpeed > 3.6 && currentSpeed <= max_speed && currentDistance >= delta_distance) {
                // A step counts only when it is above 3.6 km/h, no more than max_speed, and at
                // least delta_distance metres have built up. With a 40 m delta, steps of 25 m and
                // then 20 m are accepted on the second step.
                inn++;
                if (bAvgSpeed) {
                    // The averaged speed over the collected span replaces the step speed; 45 m in
                    // 6 s gives 27 km/h, which is then capped at max_speed.
                    currentSpeed = currentDistance / currentTime * 3.6;
                }
                if (currentSpeed > max_speed) {
                    currentSpeed = max_speed;
                }

                totalDistanceNow = totalDistanceNow + currentDistance;
                // Under 80 nodes, every accepted point is charted as it is.
                if (posNodes.length < 80) {
                    speedDataLists.add(currentSpeed);
                    heightDataLists.add(height1); //海拔数据
                    distanceDataLists.add(totalDistanceNow); //里程数据
                    distanceDataChartLists.add(totalDistanceNow);
                } else {

                    speedList.add(currentSpeed);
                    altitudeList.add(height1); //海拔数据

                    // Keeps the window at the last windowSize accepted points, with heights
                    // aligned to speeds.
                    if (speedList.size() > windowSize)   //保持平均速度的个数为windowSize
                    {
                        speedList.remove(0);
                        altitudeList.remove(0);
                    }


                    if (i != 0) {
                        // Every windowSize-th count emits one point: a straight line fitted over
                        // the window and read at index windowSize / 2. A window of 2 uses the
                        // plain mean instead.
                        if (inn % windowSize == 0) {
                            double[] xdata, ydata, zdata;
                            xdata = new double[speedList.size()];
                            ydata = new double[speedList.size()];
                            zdata = new double[speedList.size()];
                            for (int j = 0; j < speedList.size(); j++) {
                                xdata[j] = (double) j;
                                ydata[j] = speedList.get(j);
                                zdata[j] = altitudeList.get(j);
                            }
                            if (windowSize > 2) {
                                LinearRegression speedRegression = new LinearRegression(xdata, ydata);
                                speedDataLists.add(speedRegression.getResult((double) windowSize / 2.0d)); //速度数据
                                LinearRegression altitudeRegression = new LinearRegression(xdata, zdata);
                                heightDataLists.add(altitudeRegression.getResult((double) windowSize / 2.0d)); //海拔数据
                                distanceDataLists.add(totalDistanceNow); //里程数据
                                distanceDataChartLists.add(totalDistanceNow);
                            } else if (windowSize == 2) {
                                speedDataLists.add((ydata[0] + ydata[1]) / 2.0d); //速度数据
                                heightDataLists.add((zdata[0] + zdata[1]) / 2.0d); //海拔数据
                                distanceDataLists.add(totalDistanceNow); //里程数据
                                distanceDataChartLists.add(totalDistanceNow);
                            }

                        }
                    }
                }
                //统计要显示的图像点
                if (maxSpeed < currentSpeed) {
                    maxSpeed = currentSpeed;
                    // maxSpeedPos is the index of the newest chart point at the moment the raw
                    // maximum is seen. It is -1 when no point has been emitted yet.
                    maxSpeedPos = speedDataLists.size() - 1;
                }
                if (maxHeight < height1) {
                    maxHeight = (int) (height1);
                }
                if (minHeight > height1) {
                    minHeight = (int) (height1);
                }
                //清空，统计下一个点
                currentDistance = 0;
                currentTime = 0.0d;
            }

            // The previous fix moves on at every node, accepted or not, so each step measures only
            // the newest segment.
            firstLon = lon1;
            firstLat = lat1;
        }
        if (maxSpeed <= max_speed)  //用骑行记录的最大速度替换曲线上的最大值点
        {
            // Replaces the chart point only if one existed when the maximum was seen; the -1 case
            // is skipped.
            if (!speedDataLists.isEmpty() && maxSpeedPos >= 0)
                speedDataLists.set(maxSpeedPos, max_speed);
        }
        // The first x becomes 0 and the last becomes the recorded distance, so the axis spans the
        // recorded ride even though the summed fix distances differ from it.
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) record.getDistance());
        }
        // Heights are truncated to int as they are compared, so 123.9 becomes 123.
        record.setMaxHeight(maxHeight);
        record.setMinHeight(minHeight);


        distanceStrings = new String[distanceDataChartLists.size()];
        for (int i = 0; i < distanceDataChartLists.size(); i++) {
            // Rides under 1001 m are labelled in whole metres and longer ones in km with one
            // decimal. For example, 850.4 gives "850m" and 12345 gives "12.3km".
            if (record.getDistance() < 1001) {
                distanceStrings[i] = (int) (PublicUtils.doubleRound(distanceDataChartLists.get(i), 0)) + "m";
            } else {
                distanceStrings[i] = PublicUtils.doubleRound(distanceDataChartLists.get(i) / 1000d, 1) + "km";
            }
        }

        // ChartUtils.getXPosition turns the labels into the x positions where ticks are drawn.
        distanceTickPositions = ChartUtils.getXPosition(distanceStrings);
        speedDataList = new Object[speedDataLists.size()];
        for (int i = 0; i < speedDataLists.size(); i++)
            speedDataList[i] = PublicUtils.doubleRound(speedDataLists.get(i), 2);

        // Height is rounded to whole metres and speed to two places before charting.
        heightDataList = new Object[heightDataLists.size()];
        for (int i = 0; i < heightDataLists.size(); i++)
            heightDataList[i] = PublicUtils.doubleRound(heightDataLists.get(i), 0);
        showChartViews();
    }

    /**
     * Parses nodes of 7 or 8 fields: height at index 2, speed times 1000 at 3, heart rate at 4,
     * cadence at 5, and a timestamp in the last field. It builds distance from speed and time and
     * slope per segment. It also builds downsampled chart series and full-resolution heart and
     * cadence lists, then writes the extremes into record.
     */
    private void loadChartDataWithNewTrack(String[] posNodes, int colum) {
        String[] node = posNodes[0].split(",");

        double firstHeight = Double.parseDouble(node[2]);
        long lastTime = 0;
        // Node 0's timestamp seeds lastTime, so node 0's own step distance is 0.
        if (colum == 8) {
            if (!StringUtil.isEmpty(node[colum - 1])) {
                lastTime = Long.parseLong(node[colum - 1]);
            }

        } else if (colum == 7) {
            if (!StringUtil.isEmpty(node[colum - 1])) {
                lastTime = Long.parseLong(node[colum - 1]);
            }
        }

        double max_speed = 25.0; //如果错误的数据过大，默认找个最大值
        if (record.getMaxSpeed() > record.getAvgSpeed()) {
            max_speed = (double) record.getMaxSpeed() / 1000d; //骑行记录的最大速度
        }
        // A single node hides the four line-chart layouts and returns before any list is touched.
        if (posNodes.length < 2) {
            record.setMaxHeight((int) firstHeight);
            record.setMinHeight((int) firstHeight);
            toHideChartView();
            return;
        }
        speedDataLists.clear();
        heightDataLists.clear();
        cadenceDataLists.clear();
        heartRateDataLists.clear();
        distanceDataChartLists.clear();
        allHeartDataLists.clear();
        allCadenceDataLists.clear();
        double totalDistance = 0;
        int inn = 0;
        int windowSize = (int) (posNodes.length / 40.0d); //记录曲线图点 的个数要求在50个以内
        double currentSpeed = 0;
        double currentHeight = 0;
        double currentCadence = 0;
        double currentHeartRate = 0;
        double currentDistance = 0.0d;  //收集的里程
        double preHeight = firstHeight;//上一段的高度
        // startTime marks where the current slope segment began, and preHeight is the height that
        // closed the previous segment.
        long startTime = lastTime;
        double slopeStepDistance = 0;
        int sumHeartRate = 0;
        int heartAvg = 0;
        int sumCadence = 0;
        // Extremes start at the int limits so the first counted sample sets them. Heart and
        // cadence extremes reach record only when their flag is set.
        int maxHeartRate = Integer.MIN_VALUE;
        int minHeartRate = Integer.MAX_VALUE;
        int maxCadence = Integer.MIN_VALUE;
        int minCadence = Integer.MAX_VALUE;
        int cadenceAvg = 0;
        int maxSlope = Integer.MIN_VALUE;
        int minSlope = Integer.MAX_VALUE;
        int slopeIndex = 0;//下一个待填充坡度的点
        List<Double> speedList = new ArrayList<>();
        List<Double> heightList = new ArrayList<>();
        List<Double> cadenceList = new ArrayList<>();
        List<Double> heartRateList = new ArrayList<>();
        List<Integer> slopeList = new ArrayList<>();
        // A new list for each load, so the field never mixes the slopes of two tracks.
        ramplSlopeList = new ArrayList<>();
        List<Integer> screenAltitudeList = new ArrayList<>();

        double nowSlope = 0;//本段的坡度
        double maxSpeed = 0.0d;
        int maxSpeedPos = -1; //最大值点的位置
        int maxHeight = (int) firstHeight;
        int minHeight = (int) firstHeight;
        isNeedShowHeartRate = false;
        isNeedShowCadence = false;
        for (int i = 0; i < posNodes.length; i++) {
            node = posNodes[i].split(",");
            if (colum == 8) {
                // Short nodes are skipped but counted in inn, which shifts window emission. Their
                // indices still get a slope value when the next segment closes.
                if (node.length < 8) {
                    inn++;
                    continue;
                }
            } else if (colum == 7) {
                if (node.length < 7) {
                    inn++;
                    continue;
                }
            }

            long now = 0;
            // Timestamp from the last field; an empty field gives 0.
            if (!StringUtil.isEmpty(node[node.length - 1])) {
                now = Long.parseLong(node[node.length - 1]);
            }
            // Speed is stored times 1000, so 18000 becomes 18 here.
            currentSpeed = Double.parseDouble(node[3]) / 1000d;
            if (node[2].isEmpty()) //强制容错，防止上下坡高度为空时候报错
            {
                currentHeight = 0;
            } else {
                currentHeight = Double.parseDouble(node[2]);
            }
            String hr = node[4];
            String cadence = node[5];
            String intercept = node[6];
            double tmpCadence = 0;
            double tmpHeartRate = 0;
            // Only positive heart rates count toward max, min and average and set the flag. Zero
            // or negative values are stored as 0, and a missing value is also 0.
            if (!StringUtil.isEmpty(hr)) {
                tmpHeartRate = Double.parseDouble(hr);
                if (tmpHeartRate > 0) {
                    currentHeartRate = tmpHeartRate;
                } else {
                    currentHeartRate = 0;
                    tmpHeartRate = 0;
                }

                if (!isNeedShowHeartRate && currentHeartRate > 0) {
                    isNeedShowHeartRate = true;
                }
                if (tmpHeartRate > 0) {
                    if (maxHeartRate < tmpHeartRate) {
                        maxHeartRate = (int) tmpHeartRate;
                    }
                    if (minHeartRate > tmpHeartRate) {
                        minHeartRate = (int) tmpHeartRate;
                    }
                    heartAvg++;
                    sumHeartRate += tmpHeartRate;

                }

            } else {
                tmpHeartRate = 0;
                currentHeartRate = 0;
            }
            // Any positive cadence sets the flag, but the statistics take only values strictly
            // between 0 and 200. A missing cadence leaves tmpCadence at 0.
            if (!StringUtil.isEmpty(cadence)) {
                tmpCadence = Double.parseDouble(cadence);
                if (tmpCadence > 0) {
                    currentCadence = tmpCadence;
                } else {
                    currentCadence = 0;
                    tmpCadence = 0;
                }
                if (!isNeedShowCadence && currentCadence > 0) {
                    isNeedShowCadence = true;
                }
                if (tmpCadence > 0 && tmpCadence < 200) {
                    if (maxCadence < tmpCadence) {
                        maxCadence = (int) tmpCadence;
                    }
                    if (minCadence > tmpCadence) {
                        minCadence = (int) tmpCadence;
                    }
                    cadenceAvg++;
                    sumCadence += tmpCadence;
                }

            }

            //使用速度*时间为两点差距的里程
            slopeStepDistance = currentSpeed / 3.6 * (now - lastTime);
            totalDistance += slopeStepDistance;

            currentDistance += slopeStepDistance;
            // Heights are gathered per segment for the slope calculation below, and cleared when
            // the segment closes.
            screenAltitudeList.add((int) currentHeight);
            // A slope segment closes after 300 m, after 45 timestamp units, or at the last node.
            if (currentDistance >= 300 || (now - startTime) >= 45 || i == posNodes.length - 1) {

                double[] altitudes = new double[screenAltitudeList.size()];
                // Element 0 of what RecordUtil.AvgWithoutMaxMinFromList returns for the segment's
                // heights becomes the segment's end height.
                altitudes = RecordUtil.AvgWithoutMaxMinFromList(screenAltitudeList);
                double endHeight = altitudes[0];
                double deltaHeight = endHeight - preHeight;
                double calSlope = 0;
                // A zero-distance segment gets slope 0, which the filter below rejects, so the
                // previous slope carries over.
                if (currentDistance > 0) {
                    calSlope = deltaHeight / currentDistance;
                }
                //排除错误的坡度值
                if (Math.abs(deltaHeight) < 45 && Math.abs(calSlope) > 0.01 && Math.abs(calSlope) < 0.25
                ) {
                    // A slope is accepted when the height change is under 45 m and the gradient is
                    // between 1% and 25% in size; 6 m over 300 m gives 0.02. Otherwise the last
                    // accepted slope carries over, starting from 0.
                    nowSlope = calSlope;
                }
                screenAltitudeList.clear();
                preHeight = endHeight;
                //用本段坡度填充上次计算以来的各点
                for (; slopeIndex <= i; slopeIndex++) {
                    // Stored in percent with one decimal, so 0.02 becomes 2.0. Max and min are
                    // ceiled to int, so 2.3 gives 3 and -2.3 gives -2.
                    double xyzSTR = PublicUtils.doubleRound(nowSlope * 100.0d, 1);
                    //取出当前的值
                    if (xyzSTR > maxSlope) {
                        maxSlope = (int) Math.ceil(xyzSTR);
                    }
                    if (minSlope > xyzSTR) {
                        minSlope = (int) Math.ceil(xyzSTR);
                    }
                    ramplSlopeList.add(xyzSTR);
                }
                slopeIndex = i + 1;
                currentDistance = 0;
                startTime = now;
            }
            lastTime = now;
            // Nodes faster than max_speed still add distance, slope and heart and cadence
            // statistics. They are left out of the chart series, the full-resolution lists, and
            // the speed and height extremes.
            if (currentSpeed > max_speed) {
                continue;
            }
            inn++;
            // Up to and including 80 nodes, each kept node becomes its own chart point.
            if (posNodes.length <= 80) {
                heartRateDataLists.add(tmpHeartRate);
                cadenceDataLists.add(tmpCadence);
                speedDataLists.add(currentSpeed);
                heightDataLists.add(currentHeight); //海拔数据
                distanceDataChartLists.add(totalDistance); //里程数据
                allHeartDataLists.add(tmpHeartRate);
                allCadenceDataLists.add(tmpCadence);
            } else {

                speedList.add(currentSpeed);
                heightList.add(currentHeight); //海拔数据
                cadenceList.add(tmpCadence); //踏频数据
                heartRateList.add(currentHeartRate); //心率数据
                slopeList.add(0);

                if (speedList.size() > windowSize)   //保持平均速度的个数为windowSize
                {
                    speedList.remove(0);
                    heightList.remove(0);
                    cadenceList.remove(0);
                    heartRateList.remove(0);
                    slopeList.remove(0);
                }

                if (i != 0) {
                    // The same windowed line fit as the old-track loader, applied to speed,
                    // height, heart rate and cadence and read at the middle of the window.
                    if (inn % windowSize == 0) {
                        double[] xdata, ydata, zdata, pdata, adata, bdata;
                        xdata = new double[speedList.size()];
                        ydata = new double[speedList.size()];
                        zdata = new double[speedList.size()];
                        pdata = new double[speedList.size()];
                        adata = new double[speedList.size()];
                        bdata = new double[speedList.size()];
                        for (int j = 0; j < speedList.size(); j++) {
                            xdata[j] = (double) j;
                            ydata[j] = speedList.get(j);
                            zdata[j] = heightList.get(j);
                            pdata[j] = cadenceList.get(j);
                            adata[j] = heartRateList.get(j);
                            bdata[j] = slopeList.get(j);
                        }
                        if (windowSize > 2) {
                            LinearRegression speedRegression = new LinearRegression(xdata, ydata);
                            speedDataLists.add(speedRegression.getResult((double) windowSize / 2.0d)); //速度数据
                            LinearRegression altitudeRegression = new LinearRegression(xdata, zdata);
                            heightDataLists.add(altitudeRegression.getResult((double) windowSize / 2.0d)); //海拔数据
                            LinearRegression heartRateRegression = new LinearRegression(xdata, adata);
                            heartRateDataLists.add(heartRateRegression.getResult((double) windowSize / 2.0d)); //心率数据
                            LinearRegression cadenceRegression = new LinearRegression(xdata, pdata);
                            cadenceDataLists.add(cadenceRegression.getResult((double) windowSize / 2.0d)); //踏频数据

                            distanceDataChartLists.add(totalDistance); //里程数据
                        } else if (windowSize == 2) {
                            speedDataLists.add((ydata[0] + ydata[1]) / 2.0d); //速度数据
                            heightDataLists.add((zdata[0] + zdata[1]) / 2.0d); //海拔数据
                            heartRateDataLists.add((adata[0] + adata[1]) / 2.0d); //心率数据
                            cadenceDataLists.add((pdata[0] + pdata[1]) / 2.0d); //踏频数据

                            distanceDataChartLists.add(totalDistance); //里程数据
                        }
                    }
                }
            }
            // Every kept node adds its cumulative distance here, in either branch.
            distanceDataLists.add(totalDistance); //里程数据

            allHeartDataLists.add(tmpHeartRate);
            allCadenceDataLists.add(tmpCadence);
            //统计要显示的图像点
            if (maxSpeed < currentSpeed) {
                maxSpeed = currentSpeed;
                maxSpeedPos = speedDataLists.size() - 1;
            }
            if (maxHeight < currentHeight) {
                maxHeight = (int) (currentHeight);
            }
            if (minHeight > currentHeight) {
                minHeight = (int) (currentHeight);
            }
        }


        if (maxSpeed <= max_speed)  //用骑行记录的最大速度替换曲线上的最大值点
        {
            if (!speedDataLists.isEmpty() && maxSpeedPos >= 0)
                speedDataLists.set(maxSpeedPos, max_speed);
        }
        record.setMaxHeight(maxHeight);
        record.setMinHeight(minHeight);
        record.setMaxSlope(maxSlope);
        record.setMinSlope(minSlope);
        // The flag is only set together with a positive sample, so heartAvg is at least 1. The
        // average is integer division: 14050 over 100 samples gives 140.
        if (isNeedShowHeartRate) {
            record.setMaxHeartRate(maxHeartRate);
            record.setMinHeartRate(minHeartRate);
            record.setAvgHeartRate(sumHeartRate / heartAvg);
        }

        if (isNeedShowCadence) {
            record.setMaxCadence(maxCadence);
            record.setMinCadence(minCadence);
            record.setAvgCadence(cadenceAvg > 0 ? sumCadence / cadenceAvg : 0);
        }
        //过滤掉里程
        if (distanceDataChartLists.size() > 1) {
            // With two or more chart points the ends are pinned to 0 and the recorded distance.
            // Otherwise the heart and cadence chart layouts are hidden.
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) record.getDistance());
        } else {
            heartSpeedLayout.setVisibility(View.GONE);
            heartSectionLayout.setVisibility(View.GONE);
            cadenceLayout.setVisibility(View.GONE);
            cadenceSectionLayout.setVisibility(View.GONE);
        }


        distanceStrings = new String[distanceDataChartLists.size()];
        for (int i = 0; i < distanceDataChartLists.size(); i++) {
            if (record.getDistance() < 1001) {
                distanceStrings[i] = (int) (PublicUtils.doubleRound(distanceDataChartLists.get(i), 0)) + "m";
            } else {
                distanceStrings[i] = PublicUtils.doubleRound(distanceDataChartLists.get(i) / 1000d, 1) + "km";
            }
        }

        distanceTickPositions = ChartUtils.getXPosition(distanceStrings);
        speedDataList = new Object[speedDataLists.size()];
        for (int i = 0; i < speedDataLists.size(); i++)
            speedDataList[i] = PublicUtils.doubleRound(speedDataLists.get(i), 2);

        heightDataList = new Object[heightDataLists.size()];
        for (int i = 0; i < heightDataLists.size(); i++)
            heightDataList[i] = PublicUtils.doubleRound(heightDataLists.get(i), 0);
        cadenceDataList = new Object[cadenceDataLists.size()];
        for (int i = 0; i < cadenceDataLists.size(); i++)
            cadenceDataList[i] = PublicUtils.doubleRound(cadenceDataLists.get(i), 0);
        heartRateDataList = new Object[heartRateDataLists.size()];
        for (int i = 0; i < heartRateDataLists.size(); i++)
            heartRateDataList[i] = PublicUtils.doubleRound(heartRateDataLists.get(i), 0);

        // Slopes are downsampled separately by getSimpleList, so their count can differ from the
        // other series. allSlopeArray keeps every value rounded to two places.
        List<Double> slopeData = getSimpleList(ramplSlopeList);
        slopeDataList = new Object[slopeData.size()];
        allSlopeArray = new Object[ramplSlopeList.size()];
        for (int i = 0; i < ramplSlopeList.size(); i++) {
            allSlopeArray[i] = PublicUtils.doubleRound(ramplSlopeList.get(i), 2);
        }
        for (int i = 0; i < slopeData.size(); i++) {
            slopeDataList[i] = PublicUtils.doubleRound(slopeData.get(i), 2);
        }

        // The height chart gets a slope axis only when max and min slope differ by more than 5
        // points: -3 and 4 qualify, while -1 and 3 do not.
        if (Math.abs(record.getMaxSlope() - record.getMinSlope()) > 5) {
            showSlope = true;
            slopeTicks = ChartUtils.calculateTicks((int) record.getMinSlope(), (int) record.getMaxSlope());
        }
        showChartViews();

    }

    /**
     * Follows the same steps as loadChartDataWithNewTrack, for nodes of more than 8 fields. It
     * accepts an empty first height, reads the timestamp at column colum - 1, and resets
     * showSlope. When there are too few chart points it hides only the heart and cadence charts,
     * not cadenceSectionLayout.
     */
    private void loadChartDataWithLatest(String[] posNodes, int colum) {
        String[] node = posNodes[0].split(",");
        double firstHeight = 0;
        if (node[2].isEmpty()) //强制容错，防止上下坡高度为空时候报错
        {
            firstHeight = 0;
        } else {
            firstHeight = Double.parseDouble(node[2]);
        }

        long lastTime = 0;
        // The timestamp column is fixed by node 0's field count.
        if (!StringUtil.isEmpty(node[colum - 1])) {
            lastTime = Long.parseLong(node[colum - 1]);
        }

        double max_speed = 25.0; //如果错误的数据过大，默认找个最大值
        if (record.getMaxSpeed() > record.getAvgSpeed()) {
            max_speed = (double) record.getMaxSpeed() / 1000d; //骑行记录的最大速度
        }
        if (posNodes.length < 2) {
            record.setMaxHeight((int) firstHeight);
            record.setMinHeight((int) firstHeight);
            toHideChartView();
            return;
        }
        speedDataLists.clear();
        heightDataLists.clear();
        cadenceDataLists.clear();
        heartRateDataLists.clear();
        distanceDataChartLists.clear();
        allHeartDataLists.clear();
        allCadenceDataLists.clear();
        double totalDistance = 0;
        int inn = 0;
        int windowSize = (int) (posNodes.length / 40.0d); //记录曲线图点 的个数要求在50个以内
        double currentSpeed = 0;
        double currentHeight = 0;
        double currentCadence = 0;
        double currentHeartRate = 0;
        double currentDistance = 0.0d;  //收集的里程
        double preHeight = firstHeight;//上一段的高度
        long startTime = lastTime;
        double slopeStepDistance = 0;
        int sumHeartRate = 0;
        int heartAvg = 0;
        int sumCadence = 0;
        int maxHeartRate = Integer.MIN_VALUE;
        int minHeartRate = Integer.MAX_VALUE;
        int maxCadence = Integer.MIN_VALUE;
        int minCadence = Integer.MAX_VALUE;
        int cadenceAvg = 0;
        int maxSlope = Integer.MIN_VALUE;
        int minSlope = Integer.MAX_VALUE;
        int slopeIndex = 0;//下一个待填充坡度的点
        List<Double> speedList = new ArrayList<>();
        List<Double> heightList = new ArrayList<>();
        List<Double> cadenceList = new ArrayList<>();
        List<Double> heartRateList = new ArrayList<>();
        List<Integer> slopeList = new ArrayList<>();
        ramplSlopeList = new ArrayList<>();
        List<Integer> screenAltitudeList = new ArrayList<>();

        double nowSlope = 0;//本段的坡度
        double maxSpeed = 0.0d;
        int maxSpeedPos = -1; //最大值点的位置
        int maxHeight = (int) firstHeight;
        int minHeight = (int) firstHeight;
        isNeedShowHeartRate = false;
        isNeedShowCadence = false;
        showSlope = false;
        for (int i = 0; i < posNodes.length; i++) {
            node = posNodes[i].split(",");
            // Nodes with fewer fields than node 0 are skipped and counted in inn. Longer nodes are
            // read at the same positions.
            if (node.length < colum) {
                inn++;
                continue;
            }
            long now = 0;
            // Emptiness is tested on the node's last field, but the value comes from column colum
            // - 1; these are the same field when the node has exactly colum fields.
            if (!StringUtil.isEmpty(node[node.length - 1])) {
                now = Long.parseLong(node[colum - 1]);
            }

            currentSpeed = Double.parseDouble(node[3]) / 1000d;
            if (node[2].isEmpty()) //强制容错，防止上下坡高度为空时候报错
            {
                currentHeight = 0;
            } else {
                currentHeight = Double.parseDouble(node[2]);
            }
            String hr = node[4];
            String cadence = node[5];
            String intercept = node[6];
            double tmpCadence = 0;
            double tmpHeartRate = 0;
            if (!StringUtil.isEmpty(hr)) {
                tmpHeartRate = Double.parseDouble(hr);
                if (tmpHeartRate > 0) {
                    currentHeartRate = tmpHeartRate;
                } else {
                    currentHeartRate = 0;
                    tmpHeartRate = 0;
                }

                if (!isNeedShowHeartRate && currentHeartRate > 0) {
                    isNeedShowHeartRate = true;
                }
                if (tmpHeartRate > 0) {
                    if (maxHeartRate < tmpHeartRate) {
                        maxHeartRate = (int) tmpHeartRate;
                    }
                    if (minHeartRate > tmpHeartRate) {
                        minHeartRate = (int) tmpHeartRate;
                    }
                    heartAvg++;
                    sumHeartRate += tmpHeartRate;

                }

            } else {
                tmpHeartRate = 0;
                currentHeartRate = 0;
            }
            if (!StringUtil.isEmpty(cadence)) {
                tmpCadence = Double.parseDouble(cadence);
                if (tmpCadence > 0) {
                    currentCadence = tmpCadence;
                } else {
                    currentCadence = 0;
                    tmpCadence = 0;
                }
                if (!isNeedShowCadence && currentCadence > 0) {
                    isNeedShowCadence = true;
                }
                if (tmpCadence > 0 && tmpCadence < 200) {
                    if (maxCadence < tmpCadence) {
                        maxCadence = (int) tmpCadence;
                    }
                    if (minCadence > tmpCadence) {
                        minCadence = (int) tmpCadence;
                    }
                    cadenceAvg++;
                    sumCadence += tmpCadence;
                }

            }
            //使用速度*时间为两点差距的里程
            slopeStepDistance = currentSpeed / 3.6 * (double) (now - lastTime);
            totalDistance += slopeStepDistance;
            currentDistance += slopeStepDistance;
            screenAltitudeList.add((int) currentHeight);
            // Same segment rule as before: 300 m, 45 timestamp units, or the last node.
            if (currentDistance >= 300 || (now - startTime) >= 45 || i == posNodes.length - 1) {

                double[] altitudes = new double[screenAltitudeList.size()];
                altitudes = RecordUtil.AvgWithoutMaxMinFromList(screenAltitudeList);
                double endHeight = altitudes[0];
                double deltaHeight = endHeight - preHeight;
                double calSlope = 0;
                if (currentDistance > 0) {
                    calSlope = deltaHeight / currentDistance;
                }
                //排除错误的坡度值
                if (Math.abs(deltaHeight) < 45 && Math.abs(calSlope) > 0.01 && Math.abs(calSlope) < 0.25
                ) {
                    nowSlope = calSlope;
                }
                screenAltitudeList.clear();
                preHeight = endHeight;
                //用本段坡度填充上次计算以来的各点
                for (; slopeIndex <= i; slopeIndex++) {
                    double xyzSTR = PublicUtils.doubleRound(nowSlope * 100.0d, 1);
                    //取出当前的值
                    if (xyzSTR > maxSlope) {
                        maxSlope = (int) Math.ceil(xyzSTR);
                    }
                    if (minSlope > xyzSTR) {
                        minSlope = (int) Math.ceil(xyzSTR);
                    }
                    ramplSlopeList.add(xyzSTR);
                }
                slopeIndex = i + 1;
                currentDistance = 0;
                startTime = now;
            }
            lastTime = now;
            // As before, nodes over max_speed add distance and slope but no chart point.
            if (currentSpeed > max_speed) {
                continue;
            }
            inn++;
            if (posNodes.length <= 80) {
                heartRateDataLists.add(tmpHeartRate);
                cadenceDataLists.add(tmpCadence);
                speedDataLists.add(currentSpeed);
                heightDataLists.add(currentHeight); //海拔数据
                distanceDataChartLists.add(totalDistance); //里程数据
                allHeartDataLists.add(tmpHeartRate);
                allCadenceDataLists.add(tmpCadence);
            } else {

                speedList.add(currentSpeed);
                heightList.add(currentHeight); //海拔数据
                cadenceList.add(tmpCadence); //踏频数据
                heartRateList.add(currentHeartRate); //心率数据
                slopeList.add(0);

                if (speedList.size() > windowSize)   //保持平均速度的个数为windowSize
                {
                    speedList.remove(0);
                    heightList.remove(0);
                    cadenceList.remove(0);
                    heartRateList.remove(0);
                    slopeList.remove(0);
                }

                if (i != 0) {
                    if (inn % windowSize == 0) {
                        double[] xdata, ydata, zdata, pdata, adata, bdata;
                        xdata = new double[speedList.size()];
                        ydata = new double[speedList.size()];
                        zdata = new double[speedList.size()];
                        pdata = new double[speedList.size()];
                        adata = new double[speedList.size()];
                        bdata = new double[speedList.size()];
                        for (int j = 0; j < speedList.size(); j++) {
                            xdata[j] = (double) j;
                            ydata[j] = speedList.get(j);
                            zdata[j] = heightList.get(j);
                            pdata[j] = cadenceList.get(j);
                            adata[j] = heartRateList.get(j);
                            bdata[j] = slopeList.get(j);
                        }
                        if (windowSize > 2) {
                            LinearRegression speedRegression = new LinearRegression(xdata, ydata);
                            speedDataLists.add(speedRegression.getResult((double) windowSize / 2.0d)); //速度数据
                            LinearRegression altitudeRegression = new LinearRegression(xdata, zdata);
                            heightDataLists.add(altitudeRegression.getResult((double) windowSize / 2.0d)); //海拔数据
                            LinearRegression heartRateRegression = new LinearRegression(xdata, adata);
                            heartRateDataLists.add(heartRateRegression.getResult((double) windowSize / 2.0d)); //心率数据
                            LinearRegression cadenceRegression = new LinearRegression(xdata, pdata);
                            cadenceDataLists.add(cadenceRegression.getResult((double) windowSize / 2.0d)); //踏频数据

                            distanceDataChartLists.add(totalDistance); //里程数据
                        } else if (windowSize == 2) {
                            speedDataLists.add((ydata[0] + ydata[1]) / 2.0d); //速度数据
                            heightDataLists.add((zdata[0] + zdata[1]) / 2.0d); //海拔数据
                            heartRateDataLists.add((adata[0] + adata[1]) / 2.0d); //心率数据
                            cadenceDataLists.add((pdata[0] + pdata[1]) / 2.0d); //踏频数据

                            distanceDataChartLists.add(totalDistance); //里程数据
                        }
                    }
                }
            }
            distanceDataLists.add(totalDistance); //里程数据

            allHeartDataLists.add(tmpHeartRate);
            allCadenceDataLists.add(tmpCadence);
            //统计要显示的图像点
            if (maxSpeed < currentSpeed) {
                maxSpeed = currentSpeed;
                maxSpeedPos = speedDataLists.size() - 1;
            }
            if (maxHeight < currentHeight) {
                maxHeight = (int) (currentHeight);
            }
            if (minHeight > currentHeight) {
                minHeight = (int) (currentHeight);
            }
        }


        if (maxSpeed <= max_speed)  //用骑行记录的最大速度替换曲线上的最大值点
        {
            if (!speedDataLists.isEmpty() && maxSpeedPos >= 0)
                speedDataLists.set(maxSpeedPos, max_speed);
        }
        record.setMaxHeight(maxHeight);
        record.setMinHeight(minHeight);
        record.setMaxSlope(maxSlope);
        record.setMinSlope(minSlope);
        if (isNeedShowHeartRate) {
            record.setMaxHeartRate(maxHeartRate);
            record.setMinHeartRate(minHeartRate);
            record.setAvgHeartRate(sumHeartRate / heartAvg);
        }

        if (isNeedShowCadence) {
            record.setMaxCadence(maxCadence);
            record.setMinCadence(minCadence);
            record.setAvgCadence(cadenceAvg > 0 ? sumCadence / cadenceAvg : 0);
        }
        //过滤掉里程
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) record.getDistance());
        } else {
            heartSpeedLayout.setVisibility(View.GONE);
            heartSectionLayout.setVisibility(View.GONE);
            cadenceLayout.setVisibility(View.GONE);

        }
        distanceStrings = new String[distanceDataChartLists.size()];
        for (int i = 0; i < distanceDataChartLists.size(); i++) {
            if (record.getDistance() < 1001) {
                distanceStrings[i] = (int) (PublicUtils.doubleRound(distanceDataChartLists.get(i), 0)) + "m";
            } else {
                distanceStrings[i] = PublicUtils.doubleRound(distanceDataChartLists.get(i) / 1000d, 1) + "km";
            }
        }

        distanceTickPositions = ChartUtils.getXPosition(distanceStrings);
        speedDataList = new Object[speedDataLists.size()];
        for (int i = 0; i < speedDataLists.size(); i++)
            speedDataList[i] = PublicUtils.doubleRound(speedDataLists.get(i), 2);

        heightDataList = new Object[heightDataLists.size()];
        for (int i = 0; i < heightDataLists.size(); i++)
            heightDataList[i] = PublicUtils.doubleRound(heightDataLists.get(i), 0);
        cadenceDataList = new Object[cadenceDataLists.size()];
        for (int i = 0; i < cadenceDataLists.size(); i++)
            cadenceDataList[i] = PublicUtils.doubleRound(cadenceDataLists.get(i), 0);
        heartRateDataList = new Object[heartRateDataLists.size()];
        for (int i = 0; i < heartRateDataLists.size(); i++)
            heartRateDataList[i] = PublicUtils.doubleRound(heartRateDataLists.get(i), 0);

        List<Double> slopeData = getSimpleList(ramplSlopeList);
        slopeDataList = new Object[slopeData.size()];
        allSlopeArray = new Object[ramplSlopeList.size()];
        for (int i = 0; i < ramplSlopeList.size(); i++) {
            allSlopeArray[i] = PublicUtils.doubleRound(ramplSlopeList.get(i), 2);
        }
        for (int i = 0; i < slopeData.size(); i++) {
            slopeDataList[i] = PublicUtils.doubleRound(slopeData.get(i), 2);
        }

        if (Math.abs(record.getMaxSlope() - record.getMinSlope()) > 5) {
            showSlope = true;
            slopeTicks = ChartUtils.calculateTicks((int) record.getMinSlope(), (int) record.getMaxSlope());
        }
        showChartViews();

    }

    /**
     * Downsamples a list to about 40 points with the windowed line fit. Lists of 80 or fewer come
     * back as the same object. 400 entries give a window of 10 and exactly 40 points, emitted at
     * entries 10, 20 and so on up to 400.
     */
    private List<Double> getSimpleList(List<Double> allList) {

        //记录曲线图点 的个数要求在50个以内
        int length = allList.size();
        if (length <= 80) {
            return allList;
        } else {
            List<Double> simpleList = new ArrayList<Double>();
            int windowSize = (int) (length / 40.0d);
            int inn = 0;
            List<Double> altitudeList = new ArrayList<Double>();
            for (int i = 0; i < length; i++) {
                inn++;
                altitudeList.add(allList.get(i));
                // Keeps only the last windowSize values; the fit's x values run from 0 to
                // windowSize - 1.
                if (altitudeList.size() > windowSize)   //保持窗口内数据的个数为windowSize
                {
                    altitudeList.remove(0);
                }
                if (i != 0) {
                    if (inn % windowSize == 0) {
                        double[] xdata, zdata;
                        xdata = new double[altitudeList.size()];
                        zdata = new double[altitudeList.size()];
                        for (int j = 0; j < altitudeList.size(); j++) {
                            xdata[j] = (double) j;
                            zdata[j] = altitudeList.get(j);
                        }
                        if (windowSize > 2) {
                            LinearRegression altitudeRegression = new LinearRegression(xdata, zdata);
                            simpleList.add(altitudeRegression.getResult((double) windowSize / 2.0d));
                        } else if (windowSize == 2) {
                            simpleList.add((zdata[0] + zdata[1]) / 2.0d);
                        }
                    }
                }
            }

            return simpleList;
        }

    }

    /**
     * Needs at least two entries in distanceDataLists. It then sets the axis ranges and always
     * draws the speed-height and height charts. The heart and cadence charts are drawn only when
     * their flags are set.
     */
    private void showChartViews() {
        int minValue = 0;
        if (distanceDataLists.size() < 2) {
            return;
        }
        // The speed axis runs from 0 to the recorded maximum over 1000, with integer division, so
        // 35600 gives 35.
        speedTicks = ChartUtils.calculateTicks(0, record.getMaxSpeed() / 1000);
        // The height axis starts at 0 unless the lowest height is below -10 m: -5 still gives 0,
        // while -20 gives -20.
        if (record.getMinHeight() < -10) {
            minValue = record.getMinHeight();
        }
        heightTicks = ChartUtils.calculateTicks(minValue, record.getMaxHeight());
        // heartTicks is computed before the heart charts are drawn, because getDoubleYOptions type
        // 1 reads it.
        if (isNeedShowHeartRate) {
            heartTicks = ChartUtils.calculateTicks(0, record.getMaxHeartRate());
            heartSpeedLayout.setVisibility(View.VISIBLE);
            heartSectionLayout.setVisibility(View.VISIBLE);
            showHeartRateChart();
            showHeartSectionChart();

        } else {
            heartSpeedLayout.setVisibility(View.GONE);
            heartSectionLayout.setVisibility(View.GONE);
        }
        if (isNeedShowCadence) {
            cadenceTicks = ChartUtils.calculateTicks(0, record.getMaxCadence());
            cadenceLayout.setVisibility(View.VISIBLE);
            cadenceSectionLayout.setVisibility(View.VISIBLE);

            showCadenceChart();
            showCadenceSectionChart();
        } else {
            cadenceLayout.setVisibility(View.GONE);
            cadenceSectionLayout.setVisibility(View.GONE);
        }
        showSpeedHeightChart();
        showHeightChart();
    }

    /**
     * When slopes are shown, height is drawn as the area with slope as a line on a second axis,
     * and the slope label is shown. Otherwise the chart is a single height area and the label is
     * hidden.
     */
    private void showHeightChart() {
        AAOptions options;
        if (showSlope) {
            options = getDoubleYOptions(heightDataList, slopeDataList, 5);
            slopeTypeText.setVisibility(View.VISIBLE);
        } else {
            options = getSingleYOptions(heightDataList, 1);
            slopeTypeText.setVisibility(View.GONE);
        }

        heightChart.aa_drawChartWithChartOptions(options);
    }

    /**
     * Speed is the area and height the line, using type 0 ranges.
     */
    private void showSpeedHeightChart() {
        AAOptions options = getDoubleYOptions(speedDataList, heightDataList, 0);
        speedHeightChart.aa_drawChartWithChartOptions(options);
    }

    /**
     * Heart rate is the area and speed the line, using type 1 ranges.
     */
    private void showHeartRateChart() {
        AAOptions options = getDoubleYOptions(heartRateDataList, speedDataList, 1);
        heartSpeedChart.aa_drawChartWithChartOptions(options);
    }

    /**
     * Builds a two-axis chart in which dataArea fills an area on y axis 1 and dataLine is a line
     * on y axis 0. Because the array is {aaYAxis2, aaYAxis}, axis 0 is the opposite-side line
     * axis, and axis 1 carries the area range and the dotted reference line at middleY.
     */
    private AAOptions getDoubleYOptions(Object[] dataArea, Object[] dataLine, int type) {
        // The default reference line is the average speed over 1000, and each type below may
        // replace it.
        int middleY = record.getAvgSpeed() / 1000;
        AALinearGradientDirection direction = AALinearGradientDirection.ToBottom;

        String lineLimitColor = "#facd89";
        Map<String, Object> gradientColor = AAGradientColor.linearGradient(direction, "#94e4c3", "#facd89");

        // Defaults for any unmatched type are 0 to 100 on both axes.
        int areaMax = 100, areaMin = 0, lineMax = 100, lineMin = 0, areaYwidth = 2;

        String lineColor = "#95c8fc";
        Boolean areaTrue = true;
        Integer opp0 = 0, zero = 0;
        Boolean enableMouseFalse = false;
        switch (type) {
            // Speed area from 0 to speedTicks[1], and height line from heightTicks[0] to
            // heightTicks[1].
            case 0:
                areaMax = speedTicks[1];
                lineMax = heightTicks[1];
                lineMin = heightTicks[0];
                break;
            // Heart area up to heartTicks[1], with the reference at the average heart rate; the
            // speed line starts at 0.
            case 1:
                areaMax = heartTicks[1];
                lineMax = speedTicks[1];
                gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#e95c69", "#fe9781");
                middleY = record.getAvgHeartRate();
                lineColor = "#facd89";
                lineLimitColor = "#e95c69";
                break;
            // Height area and slope line; each minimum drops below 0 only when the record's
            // minimum height or slope is negative. The reference sits at half the height range, so
            // max 120 and min 40 give 40.
            case 5:
                if (showSlope) {
                    areaMax = heightTicks[1];
                    if (record.getMinHeight() < 0) {
                        areaMin = heightTicks[0];
                    }
                    lineMax = slopeTicks[1];
                    if (record.getMinSlope() < 0) {
                        lineMin = slopeTicks[0];
                    }

                    gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#95c8fc", "#99d8bd");
                    middleY = (record.getMaxHeight() - record.getMinHeight()) / 2;

                    lineLimitColor = "#95c8fc";
                    lineColor = "#7fa0fe";
                }

                break;
            default:
                break;
        }
        LogUtil.e(TAG, "双y轴 TYPE:" + type + ",lineValue:" + middleY + ",lineLimitColor:" + lineLimitColor);
        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White);

        AATitle aaTitle = new AATitle()
                .text("");


        // Both series share the labels and ticks built by the loader, so values are placed by
        // index against distanceStrings.
        AAXAxis aaXAxis = new AAXAxis()
                .visible(areaTrue)
                .categories(distanceStrings)
                .labels(new AALabels()
                        .style(new AAStyle().fontSize(8)))
                .tickPositions(distanceTickPositions);

        AAYAxis aaYAxis = new AAYAxis()
                .visible(areaTrue)
                .labels(new AALabels()
                        .enabled(areaTrue))
                .max(areaMax)
                .min(areaMin)
                .tickAmount(6)
                .title(new AATitle().text(""))
                .plotLines(new AAPlotLinesElement[]{
                        new AAPlotLinesElement()
                                .color(lineLimitColor)
                                .value(middleY)
                                .width(areaYwidth)
                                .zIndex(5)
                                .dashStyle("ShortDot")
                });
        // The line axis has its own range on the opposite side, with no reference line.
        AAYAxis aaYAxis2 = new AAYAxis()
                .visible(areaTrue)
                .labels(new AALabels()
                        .enabled(areaTrue))
                .max(lineMax)
                .min(lineMin)
                .tickAmount(6)
                .title(new AATitle().text(""))
                .opposite(areaTrue);
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                new AASeriesElement()
                        .name("")
                        .type("area")
                        .lineWidth(opp0)
                        .fillColor(gradientColor)
                        .yAxis(1)
                        .data(dataArea)
                        .marker(new AAMarker()
                                .enabled(enableMouseFalse)
                                .radius(zero))
                        .enableMouseTracking(false),
                new AASeriesElement()
                        .name("")
                        .type("line")
                        .yAxis(0)
                        .lineWidth(2)
                        .color(lineColor)
                        .marker(new AAMarker()
                                .enabled(enableMouseFalse)
                                .radius(0)  //折线点的大小
                        ).data(dataLine)
                        .enableMouseTracking(false)//是否禁用鼠标跟踪
        };
        AALegend aaLegend = new AALegend()
                .enabled(enableMouseFalse);

        // Touch, mouse tracking and the legend are off, so the result is a static picture.
        AAOptions aaOptions = new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaXAxis)
                .yAxisArray(new AAYAxis[]{aaYAxis2, aaYAxis})
                .series(aaSeriesElements)
                .legend(aaLegend)
                .touchEventEnabled(enableMouseFalse);
        return aaOptions;
    }

    /**
     * Builds a one-axis area-spline chart. Type 1 is height, running from 0, or from
     * heightTicks[0] when the minimum height is negative, up to heightTicks[1]. Type 3 is cadence
     * from 0 to cadenceTicks[1] with a green fill. The dotted line defaults to half the height
     * range and is the average cadence for type 3.
     */
    private AAOptions getSingleYOptions(Object[] dataLine, int type) {
        int middleY = (record.getMaxHeight() - record.getMinHeight()) / 2;
        AALinearGradientDirection direction = AALinearGradientDirection.ToBottom;
        String lineLimitColor = "#95c8fc";
        Map<String, Object> gradientColor = AAGradientColor.linearGradient(direction, "#95c8fc", "#99d8bd");

        int ymax = 100;
        int ymin = 0;
        Integer opp0 = 0;
        Boolean enableMouseFalse = false;
        switch (type) {
            case 1:
                ymax = heightTicks[1];
                ymin = 0;
                if (record.getMinHeight() < 0) {
                    ymin = heightTicks[0];
                }
                break;
            case 3:
                ymax = cadenceTicks[1];
                ymin = 0;
                direction = AALinearGradientDirection.ToBottom;
                lineLimitColor = "#4ac29c";
                gradientColor = AAGradientColor.linearGradient(direction, lineLimitColor, "#b7e89f");
                middleY = record.getAvgCadence();
                break;
            default:
                break;
        }
        LogUtil.e(TAG, "TYPE:" + type + ",lineValue:" + middleY + ",lineLimitColor:" + lineLimitColor);
        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White);

        AATitle aaTitle = new AATitle()
                .text("");

        AAXAxis aaXAxis = new AAXAxis()
                .visible(true)
                .categories(distanceStrings)
                .labels(new AALabels().style(new AAStyle().fontSize(8)))
                .tickPositions(distanceTickPositions);

        AAYAxis aaYAxis = new AAYAxis()
                .visible(true)
                .max(ymax)
                .min(ymin)
                .tickAmount(6)
                .labels(new AALabels()
                        .enabled(true))
                .title(new AATitle().text(""))
                .plotLines(new AAPlotLinesElement[]{
                        new AAPlotLinesElement()
                                .color(lineLimitColor)
                                .value(middleY)
                                .width(2)
                                .zIndex(5)
                                .dashStyle("ShortDot")
                });
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                new AASeriesElement()
                        .name("")
                        .type("areaspline")
                        .fillColor(gradientColor)   //区域渐变填充
                        .yAxis(opp0)
                        .lineWidth(opp0)
                        .data(dataLine)
                        .marker(new AAMarker()
                                .enabled(enableMouseFalse)
                                .radius(opp0)
                        )
                        .enableMouseTracking(enableMouseFalse)//是否禁用鼠标跟踪
        };

        AALegend aaLegend = new AALegend()
                .enabled(enableMouseFalse);

        AAOptions aaOptions = new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaXAxis)
                .yAxis(aaYAxis)
                .series(aaSeriesElements)
                .legend(aaLegend)
                .touchEventEnabled(enableMouseFalse);
        return aaOptions;
    }

    /**
     * Cadence uses the one-axis type 3 ranges.
     */
    private void showCadenceChart() {
        AAOptions options = getSingleYOptions(cadenceDataList, 3);
        cadenceChart.aa_drawChartWithChartOptions(options);
    }

    /**
     * Feeds the cadence band view with a colour from cadenceSectionColor for each band, its share
     * as a 0 to 1 ratio, its percentage, and the boundary labels. When calculateCadence finds no
     * samples the list stays empty and the loop adds nothing.
     */
    private void showCadenceSectionChart() {
        calculateCadence();
        List<Integer> colorList = new ArrayList<>();
        List<Float> sections = new ArrayList<>();
        List<Integer> sectionNum = new ArrayList<>();
        for (int i = 0; i < sectionShowCadenceList.size(); i++) {
            colorList.add(cadenceSectionColor[i]);
            sections.add(sectionShowCadenceList.get(i) / 100.0f);
            // Merging can move a share above 100 after rounding, so the displayed percentage is
            // capped at 100.
            sectionNum.add(sectionShowCadenceList.get(i) > 100 ? 100 : sectionShowCadenceList.get(i));
        }
        cadenceView.setColors(colorList);
        cadenceView.setRatios(sections);
        cadenceView.setPercentages(sectionNum);
        cadenceView.setNumbers(showCadenceSectionNumber);
    }

    /**
     * Counts every full-resolution cadence sample into five bands: at most 60, 80, 100 and 120,
     * and above 120. It turns the counts into rounded percentages and merges bands under 5%. Zero
     * cadence falls into the first band. With no samples the section layout is hidden and the list
     * is left empty.
     */
    private void calculateCadence() {
        sectionShowCadenceList.clear();
        int cadenceSection1 = 0;
        int cadenceSection2 = 0;
        int cadenceSection3 = 0;
        int cadenceSection4 = 0;
        int cadenceSection5 = 0;
        for (int i = 0; i < allCadenceDataLists.size(); i++) {
            if (allCadenceDataLists.get(i) <= 60) {
                cadenceSection1 += 1;
            } else if (allCadenceDataLists.get(i) <= 80) {
                cadenceSection2 += 1;
            } else if (allCadenceDataLists.get(i) <= 100) {
                cadenceSection3 += 1;
            } else if (allCadenceDataLists.get(i) <= 120) {
                cadenceSection4 += 1;
            } else {
                cadenceSection5 += 1;
            }
        }
        int sumCadence = cadenceSection1 + cadenceSection2 + cadenceSection3 + cadenceSection4 + cadenceSection5;
        if (sumCadence == 0) {
            cadenceSectionLayout.setVisibility(View.GONE);
            return;
        }

        // Rounding is done per band, so the five can total 99 or 101; counts of 1, 1, 1, 0, 0 give
        // 33 each, for a total of 99.
        sectionShowCadenceList.add((int) Math.round((cadenceSection1 * 100.0d / sumCadence)));
        sectionShowCadenceList.add((int) Math.round(cadenceSection2 * 100.0d / sumCadence));
        sectionShowCadenceList.add((int) Math.round(cadenceSection3 * 100.0d / sumCadence));
        sectionShowCadenceList.add((int) Math.round(cadenceSection4 * 100.0d / sumCadence));
        sectionShowCadenceList.add((int) Math.round(cadenceSection5 * 100.0d / sumCadence));
        // Counts of 2, 3, 5, 0, 0 give 20, 30, 50, 0, 0, which merging leaves as they are, because
        // only the zeros are below 5.
        sectionShowCadenceList = mergeSmallNumbers(sectionShowCadenceList, 5);
        showCadenceSectionNumber = new ArrayList<>();
        int startIndex = 0;
        if (sectionShowCadenceList.get(0) == 0 && sectionShowCadenceList.get(1) == 0) {
            startIndex = 1;
        }
        int size = 0;
        // Labels are the boundaries 60 + 20 × i of nonzero bands, excluding the last band index.
        // For 20, 30, 50, 0, 0 this yields "60", "80" and "100", and removing the last one leaves
        // "60" and "80", the boundaries between the three shown bands.
        for (int i = startIndex; i < sectionShowCadenceList.size() - 1; i++) {
            if (sectionShowCadenceList.get(i) != 0) {
                size++;
                showCadenceSectionNumber.add((60 + i * 20) + "");
            }
        }
        if (showCadenceSectionNumber.size() == size && size != 1) {
            showCadenceSectionNumber.remove(showCadenceSectionNumber.size() - 1);
        }

    }


    /**
     * Zeroes every value below threshold and adds it to the next value at or above threshold; any
     * trailing remainder goes to the last nonzero value. The input list is not modified. With
     * threshold 5, [3, 40, 2, 1, 54] becomes [0, 43, 0, 0, 57] and [50, 46, 3, 1, 0] becomes [50,
     * 50, 0, 0, 0]. If every value is below threshold, all become 0.
     */
    public static List<Integer> mergeSmallNumbers(List<Integer> numbers, int threshold) {
        List<Integer> result = new ArrayList<>(numbers);
        int carryOver = 0; // 进位变量

        for (int i = 0; i < numbers.size(); i++) {
            int current = numbers.get(i);

            if (current < threshold) {
                // 当前数字小于阈值，累加到carryOver，原位置设为0
                carryOver += current;
                result.set(i, 0);
            } else {
                // 当前数字大于等于阈值，检查是否需要处理之前的carryOver
                if (carryOver > 0) {
                    // 将carryOver累加到这个位置
                    result.set(i, result.get(i) + carryOver);
                    carryOver = 0; // 重置carryOver
                }
            }
        }

        // 检查是否还有未处理的carryOver（即末尾的小于阈值的数字）
        if (carryOver > 0) {
            // 将carryOver累加到数组中的最后一个非0数字上
            for (int i = result.size() - 1; i >= 0; i--) {
                if (result.get(i) != 0) {
                    result.set(i, result.get(i) + carryOver);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Labels the zone basis, computes the zones and draws them as a donut. heartType is read from
     * settings only when isSelf is true. Otherwise the label uses 220 - age, which is 195 at age
     * 25.
     */
    private void showHeartSectionChart() {
        if (isSelf) {
            heartType = ShareUtils.getHeartSectionType(this);
            if (heartType == 0) {
                heartTypeText.setText("基于最大心率" + 195 + "(bpm)");
            } else if (heartType == 1) {
                int age1 = ShareUtils.getHeartSectionData1(this);
                heartTypeText.setText("基于最大心率" + age1 + "(bpm)");
            } else if (heartType == 2) {
                int reserveRate = ShareUtils.getHeartSectionData1(this);
                heartTypeText.setText("基于储备心率百分比");
            } else if (heartType == 3) {
                int threshold = ShareUtils.getHeartSectionData1(this);
                heartTypeText.setText("基于阈值心率" + threshold + "(bpm)");
            }
        } else {
            heartTypeText.setText("基于最大心率" + (220 - age) + "(bpm)");
        }
        calculateHeartSection();
        // PieData objects go in as the pie's points; the label formatter reads name, nameDes,
        // percentDes, y and textColor from each point.
        Object[] sections = new Object[sectionShowList.size()];
        for (int i = 0; i < sectionShowList.size(); i++) {
            sections[i] = sectionShowList.get(i);
        }

        AAOptions options = getPieOption(sections, 4);
        heartSectionChart.aa_drawChartWithChartOptions(options);

    }


    /**
     * Type 3 uses six orange shades and every other type five red shades. The donut has a 30% hole
     * and HTML data labels from the formatter, with no selection, hover, tracking or legend.
     */
    public AAOptions getPieOption(Object[] objects, int type) {
        Object[] colors = new Object[]{"#f75849", "#da4a3e", "#bc3b33", "#9f2d29", "#811e1e"};
        Boolean tru = false;
        if (type == 3) {
            colors = new Object[]{"#FDECD8", "#FBDAB2", "#F9C78B", "#F7B463", "#F5A544", "#F39423",};
        }
        AATitle title = new AATitle()
                .text("");
        AAOptions options = new AAOptions()
                .title(title)
                .colors(colors)
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .type("pie")

                                .name("区间分析")
                                .innerSize("30%")
                                .borderWidth(0)
                                .allowPointSelect(tru)

                                .enableMouseTracking(tru)
                                .states(new AAStates().hover(new AAHover().enabled(tru)))
                                .dataLabels(new AADataLabels()
                                        .allowOverlap(tru)
                                        .useHTML(true)
                                        .formatter("function () {\n" +
                                                "       const point = this.point;\n" +
                                                "        return '<span style=\\\"' + 'color:'+ point.textColor + '; font-size:10px\\\"' + '>' +\n" +
                                                "           point.name + '</br> ' + point.nameDes + '</br>' +point.percentDes +'&nbsp'+ point.y + '%</span>';\n" +
                                                "   }")
                                )
                                .data(objects),
                })
                .legend(new AALegend()
                        .enabled(tru));
        return options;


    }

    /**
     * Sets six bounds for five zones according to heartType and names each zone by its range. It
     * counts every full-resolution heart sample into a zone and builds one PieData per zone with
     * its time and percentage.
     */
    private void calculateHeartSection() {
        // Type 0 uses fixed bounds when isSelf is true and percentages of 220 - age otherwise. At
        // age 25 both give 0, 117, 136, 156, 175 and 195, since 195 × 70 / 100 truncates 136.5 to
        // 136.
        if (heartType == 0) {
            if (isSelf) {
                mHeartSection1 = 0;
                mHeartSection2 = 117;
                mHeartSection3 = 136;
                mHeartSection4 = 156;
                mHeartSection5 = 175;
                mHeartSection6 = 195;

            } else {
                mHeartSection1 = 0;
                mHeartSection2 = (220 - age) * 60 / 100;
                mHeartSection3 = (220 - age) * 70 / 100;
                mHeartSection4 = (220 - age) * 80 / 100;
                mHeartSection5 = (220 - age) * 90 / 100;
                mHeartSection6 = (220 - age) * 100 / 100;
            }
            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6;
        } else if (heartType == 1) {
            // Type 1 scales a stored maximum rate; 190 gives 0, 114, 133, 152, 171 and 190.
            int rate = ShareUtils.getHeartSectionData1(this);
            mHeartSection1 = 0;
            mHeartSection2 = rate * 60 / 100;
            mHeartSection3 = rate * 70 / 100;
            mHeartSection4 = rate * 80 / 100;
            mHeartSection5 = rate * 90 / 100;
            mHeartSection6 = rate * 100 / 100;

            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6;
        } else if (heartType == 2) {
            // Type 2 adds percentages of a stored reserve to a stored resting rate; reserve 130
            // and rest 60 give 60, 138, 151, 164, 177 and 190.
            int reserveRate = ShareUtils.getHeartSectionData1(this);
            int rhr = ShareUtils.getHeartSectionData2(this);
            mHeartSection1 = rhr;
            mHeartSection2 = reserveRate * 60 / 100 + rhr;
            mHeartSection3 = reserveRate * 70 / 100 + rhr;
            mHeartSection4 = reserveRate * 80 / 100 + rhr;
            mHeartSection5 = reserveRate * 90 / 100 + rhr;
            mHeartSection6 = reserveRate * 100 / 100 + rhr;
            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6;
        } else if (heartType == 3) {

            // Type 3 uses 80, 89, 95 and 100% of a threshold rate, and bounds 5 and 6 are equal,
            // so the last zone has no upper end and its name ends in +. A threshold of 170 gives
            // 0, 136, 151, 161 and 170.
            int yu_zhi = ShareUtils.getHeartSectionData1(this);
            mHeartSection1 = 0;
            mHeartSection2 = yu_zhi * 80 / 100;
            mHeartSection3 = yu_zhi * 89 / 100;
            mHeartSection4 = yu_zhi * 95 / 100;
            mHeartSection5 = yu_zhi * 100 / 100;
            mHeartSection6 = yu_zhi * 100 / 100;

            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6 + "+";
        }

        heartSectionTime1 = 0;
        heartSectionTime2 = 0;
        heartSectionTime3 = 0;
        heartSectionTime4 = 0;
        heartSectionTime5 = 0;
        sectionShowList.clear();
        // Types 0 to 2 use zones that include their lower bound and exclude their upper one,
        // except that the top zone also includes bound 6. Samples above bound 6 are not counted,
        // and for type 2 neither are samples below the resting rate. Zero samples fall into zone 1
        // for types 0, 1 and 3.
        if (heartType == 0 || heartType == 1) {
            for (int i = 0; i < allHeartDataLists.size(); i++) {
                if (mHeartSection1 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection2) {
                    heartSectionTime1 += 1;
                } else if (mHeartSection2 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection3) {
                    heartSectionTime2 += 1;
                } else if (mHeartSection3 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection4) {
                    heartSectionTime3 += 1;
                } else if (mHeartSection4 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection5) {
                    heartSectionTime4 += 1;
                } else if (mHeartSection5 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection6) {
                    heartSectionTime5 += 1;
                }
            }
        } else if (heartType == 2) {
            for (int i = 0; i < allHeartDataLists.size(); i++) {
                if (mHeartSection1 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection2) {
                    heartSectionTime1 += 1;
                } else if (mHeartSection2 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection3) {
                    heartSectionTime2 += 1;
                } else if (mHeartSection3 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection4) {
                    heartSectionTime3 += 1;
                } else if (mHeartSection4 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection5) {
                    heartSectionTime4 += 1;
                } else if (mHeartSection5 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection6) {
                    heartSectionTime5 += 1;
                }
            }
        } else if (heartType == 3) {
            // Type 3 counts its last zone from bound 6 upward, with no ceiling.
            for (int i = 0; i < allHeartDataLists.size(); i++) {
                if (mHeartSection1 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection2) {
                    heartSectionTime1 += 1;
                } else if (mHeartSection2 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection3) {
                    heartSectionTime2 += 1;
                } else if (mHeartSection3 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection4) {
                    heartSectionTime3 += 1;
                } else if (mHeartSection4 <= allHeartDataLists.get(i) && allHeartDataLists.get(i) < mHeartSection5) {
                    heartSectionTime4 += 1;
                } else if (mHeartSection6 <= allHeartDataLists.get(i)) {
                    heartSectionTime5 += 1;
                }
            }
        }
        int sumHeart = heartSectionTime1 + heartSectionTime2 + heartSectionTime3 + heartSectionTime4 + heartSectionTime5;
        // With no counted samples the pie layout is hidden, and sectionShowList stays empty.
        if (sumHeart == 0) {
            heartSectionLayout.setVisibility(View.GONE);
            return;
        }
        // Each zone's time is its sample share of the whole duration in long arithmetic, and its
        // percentage is truncated. For example, 30 of 120 samples over 3600 s give 900 s and 25%.
        // Because of the truncation, the five percentages can total less than 100.
        long sumDuration = record.getDuration();
        PieData data1 = new PieData("主动恢复", heartSectionName1, PublicUtils.secondToHtmlString2(heartSectionTime1 * sumDuration / (long) sumHeart), heartSectionTime1 * 100 / sumHeart, "#641013");
        PieData data2 = new PieData("有氧耐力", heartSectionName2, PublicUtils.secondToHtmlString2(heartSectionTime2 * sumDuration / (long) sumHeart), heartSectionTime2 * 100 / sumHeart, "#641013");
        PieData data3 = new PieData("节奏骑行", heartSectionName3, PublicUtils.secondToHtmlString2(heartSectionTime3 * sumDuration / (long) sumHeart), heartSectionTime3 * 100 / sumHeart, "#641013");
        PieData data4 = new PieData("阈值骑行", heartSectionName4, PublicUtils.secondToHtmlString2(heartSectionTime4 * sumDuration / (long) sumHeart), heartSectionTime4 * 100 / sumHeart, "#641013");
        PieData data5 = new PieData("最大携氧量", heartSectionName5, PublicUtils.secondToHtmlString2(sumDuration * heartSectionTime5 / (long) sumHeart), heartSectionTime5 * 100 / sumHeart, "#641013");
        sectionShowList.add(data1);
        sectionShowList.add(data2);
        sectionShowList.add(data3);
        sectionShowList.add(data4);
        sectionShowList.add(data5);
    }

    /**
     * Hides the four line-chart layouts and leaves the heart and cadence section layouts as they
     * are.
     */
    private void toHideChartView() {
        heartSpeedLayout.setVisibility(View.GONE);
        speedHeightLayout.setVisibility(View.GONE);
        cadenceLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.GONE);
    }

    /**
     * Static, so all instances share them; calculateHeartSection and calculateCadence rebuild them
     * on each call.
     */
    public static List<PieData> sectionShowList = new ArrayList<>();
    public static List<Integer> sectionShowCadenceList = new ArrayList<>();
    /**
     * Per-zone sample counts, bounds and range names written by calculateHeartSection.
     */
    int heartSectionTime1 = 0, heartSectionTime2 = 0, heartSectionTime3 = 0, heartSectionTime4 = 0, heartSectionTime5 = 0;
    int mHeartSection1 = 0, mHeartSection2 = 0, mHeartSection3 = 0, mHeartSection4 = 0, mHeartSection5 = 0, mHeartSection6 = 0;
    String heartSectionName1 = "", heartSectionName2 = "", heartSectionName3 = "", heartSectionName4 = "", heartSectionName5 = "";
    /**
     * ARGB colours for the five cadence bands, lowest band first; showCadenceSectionChart indexes
     * them by band.
     */
    int[] cadenceSectionColor = new int[]{0xffB7E89F, 0xff8EDA85, 0xff5BD990, 0xff51CD97, 0xff4AC29C};
    /**
     * Boundary labels for the cadence view, replaced on each calculateCadence call that finds
     * samples.
     */
    List<String> showCadenceSectionNumber;

    /**
     * Hands this activity and the content scroll view to ShareRidingResultActivity through its
     * static fields, then opens it with the share text and a bottom-in animation.
     */
    public void btnShareClick() {
        ShareRidingResultActivity.parent = this;
        ShareRidingResultActivity.scrollView = layout_content_scroll;
        Intent intent = new Intent();
        intent.putExtra("shareString", shareText);
        intent.setClass(this, ShareRidingResultActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    /**
     * Drops queued medal replies so that none are handled after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
     * existing MainActivity. It tags the launch as coming from RideActivity and finishes this
     * screen.
     */
    public void btnHome_Click(View v) {
        HomeFragment.isAnimationStart = false;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "RideActivity");
        startActivity(intent);

        finish();
    }

    /**
     * The first back press, not an auto-repeat, goes home like btnHome_Click and consumes the
     * event. Every other key goes to the superclass, but false is returned whatever the superclass
     * answered.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            HomeFragment.isAnimationStart = false;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "RideActivity");
            startActivity(intent);

            finish();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return (false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_record;
    }

    public void btnUploadTextImageClick(View view) {
        // Picks 1 to 8 images, with camera capture. The result comes back under
        // PictureConfig.CHOOSE_REQUEST in onActivityResult.
        PictureSelector.create(RideRecordActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setMaxSelectNum(8)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //计算曲线上的点的个数
    private int computerChartPointNumber(int track_length) {
        // One chart point per 100 track units, with a minimum of 1: 250 gives 2 and 50 gives 1.
        int chart_point_number = track_length / 100;
        if (chart_point_number > 0) {
            return chart_point_number;
        } else {
            return 1;
        }
    }

    /**
     * Sends the current user's token as the ton parameter. The reply comes back through handler.
     */
    private void checkAllMedals() {
        UserService userService = new UserServiceImpl(this);
        User youser = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", youser.getToken()));
        userService.checkMedals(params, handler);
    }

    /**
     * Same request shape as checkAllMedals. handler acts only on replies whose func is
     * getMyMedalsUpdate.
     */
    private void checkMyMedals() {
        UserService userService = new UserServiceImpl(this);
        User youser = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", youser.getToken()));
        userService.checkMyMedals(params, handler);
    }

    /**
     * Only a RESULT_OK image pick is handled. The selected media, streamId as a long and
     * isStreamList false go to RecordCircleActivity, and this screen then finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            HomeFragment.isAnimationStart = false;
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectList", result);
                // streamId has to be numeric here, because Long.parseLong throws
                // NumberFormatException for anything else, including an empty string.
                bundle.putLong("streamId", Long.parseLong(streamId));
                bundle.putBoolean("isStreamList", false);
                startActivity(RecordCircleActivity.class, bundle);

                finish();
            }

        }
    }

    /**
     * 以前轨迹记录没有以轨迹时间为参照怎么算轨迹间隔呢？这里选取多少段合并1个数据
     */
    private double computerChartDeltaDistance(long record_distance) {
        //500米以内取1，否则取里程除以500
        if (record_distance < 500) {
            return 1;
        } else {
            // For 20000 m this gives 40.0, so the old-track loader takes a point only after at
            // least 40 m have built up; a 499 m ride uses 1 m.
            double chart_point_number = record_distance / 500d;
            return chart_point_number;
        }
    }
}
