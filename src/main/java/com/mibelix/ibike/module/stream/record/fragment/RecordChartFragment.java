/*
 * Turns a ride record's track string into chart series and summary values, draws line, area, pie
 * and polar charts with AAChartView, and passes derived figures to the host screen. onCreateView
 * registers a callback with the host activity. updateChartView then picks one of three parsers by
 * how many comma-separated fields the first track point has. Each parser fills per-point lists and
 * downsampled chart lists, writes extremes and averages back into the record, and ends in
 * showChartViews, which builds axis ticks and x labels and draws each chart whose data is present.
 * chartReadyCount and alreadyChartCount must match before the chart area can be captured for
 * sharing.
 */
package com.mibelix.ibike.module.stream.record.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.stream.bean.PieData;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.HeartSectionSetActivity;
import com.mibelix.ibike.module.stream.record.LandscapeChartActivity;
import com.mibelix.ibike.module.stream.record.PowerSectionSetActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.ChartData;
import com.mibelix.ibike.module.stream.record.bean.CruiseSpeedData;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ChartUtils;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.CadenceView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAMoveOverEventMessageModel;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AABar;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAChart;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AADataLabels;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAHover;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALabels;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALegend;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAMarker;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAPlotLinesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAPlotOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AASeries;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAStates;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAStyle;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATitle;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAXAxis;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAYAxis;
import com.github.AAChartModel.AAChartCore.AATools.AAColor;
import com.github.AAChartModel.AAChartCore.AATools.AAGradientColor;
import com.github.AAChartModel.AAChartCore.AATools.AALinearGradientDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The host must be a RecordDetailActivity that implements both listener interfaces declared at the
 * end of the class. onAttach throws when either interface is missing, and onCreateView casts the
 * activity to register its update callback. Most list fields are reused from one parse to the
 * next, so each parser clears the lists it fills before reading a new record.
 */
public class RecordChartFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RecordChartFragment";
    LinearLayout heartSpeedLayout;//心率速度
    LinearLayout speedHeightLayout;//速度 海拔
    LinearLayout cadenceLayout;// 踏频
    LinearLayout heightLayout;//高度
    LinearLayout heartSectionLayout;//心率区间
    LinearLayout powerLayout;//功率
    LinearLayout powerSectionLayout;//功率区间
    LinearLayout powerPolarLayout;//功率极坐标
    LinearLayout cadenceSectionLayout;//踏频区间
    /**
     * Each chart view is also added to chartViewList in initChartView. That list is how
     * showChartViews attaches the load callback and how onDestroy tears every view down.
     */
    AAChartView heartSpeedChart;
    AAChartView speedHeightChart;
    AAChartView cadenceChart;
    AAChartView heightChart;
    AAChartView heartSectionChart;
    AAChartView powerChart;
    AAChartView powerSectionChart;
    AAChartView powerPolarChart;
    /**
     * Labels beside the heart zone pie, the power zone pie and the height chart. slopeTypeText is
     * shown only when a slope series is drawn on the height chart.
     */
    TextView heartTypeText;
    TextView powerTypeText;
    TextView slopeTypeText;

    /**
     * Custom cadence bar fed directly with colors, ratios, percentages and labels rather than an
     * AAOptions object. It is kept out of chartViewList, so no load callback counts it and
     * showCadenceSectionChart increments alreadyChartCount itself.
     */
    CadenceView cadenceView;

    /**
     * Static lists that hold the last computed heart zone slices, power zone slices and cadence
     * percentages. They outlive the fragment instance, and each calculate method clears and
     * refills its list before the matching chart reads it.
     */
    public static List<PieData> sectionShowList = new ArrayList<>();
    public static List<PieData> sectionShowPowerList = new ArrayList<>();
    public static List<Integer> sectionShowCadenceList = new ArrayList<>();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in updateChartView. The parsers write height, slope, heart rate, cadence and power
     * extremes and averages into it, and the chart option builders and toLandscapeChart read those
     * values back for axis limits and midlines.
     */
    private Record record;
    private String mParam1;
    private String mParam2;
    /**
     * X-axis labels, one per downsampled chart point and shared by every line chart. They are
     * rebuilt by each parser from distanceDataChartLists, whose first and last entries are pinned
     * to 0 and to the record distance.
     */
    private String[] distanceStrings;
    /**
     * One distance label per full-resolution point, built from distanceCruiseLists in
     * showChartViews and handed to the landscape screen as its x axis.
     */
    String[] allDistanceArr;
    /**
     * Positions of the labels to show on the x axis, computed by ChartUtils.getXPosition from
     * distanceStrings. They are passed as tickPositions so that not every category gets a label.
     */
    private Object[] distanceTickPositions;
    private Object[] speedDataList;        //用于实际画图的速度数组
    private Object[] heightDataList;      //用于实际画图的海拔数组
    private Object[] powerDataList;       //用于实际画图的功率数据
    private Object[] heartRateDataList;  //用于实际画图的心率数组
    private Object[] cadenceDataList;  //用于实际画图的踏频数组
    private Object[] slopeDataList;   //用于实际画图的坡度数组


    /**
     * Full-resolution series rounded for display. They are filled in showChartViews, or in the
     * parsers for slope, and sent to LandscapeChartActivity through EventBus. The heart, cadence
     * and power arrays are only built when their series is shown.
     */
    Object[] allSpeedArray;
    Object[] allHeightArray;
    Object[] allHeartArray;
    Object[] allPowerArray;
    Object[] allCadenceArray;
    Object[] allSlopeArray;


    /**
     * Parent layout of all charts. onCropChartBitmap renders it into a bitmap for sharing.
     */
    private LinearLayout recordChartLayout;

    //两个坐标系的刻度
    private int[] speedTicks;
    /**
     * Each array comes from ChartUtils.calculateTicks. The code reads index 0 as the axis minimum
     * and index 1 as the axis maximum, and toLandscapeChart passes the arrays on unchanged.
     */
    private int[] heightTicks;
    private int[] heartTicks;
    private int[] powerTicks;
    private int[] cadenceTicks;
    private int[] slopeTicks;


    /**
     * Chart-resolution speed in km/h and height in metres before rounding. They hold every
     * accepted point for short tracks, or one regression value per window for long ones.
     */
    ArrayList<Double> speedDataLists = new ArrayList<>();
    ArrayList<Double> heightDataLists = new ArrayList<>();

    /**
     * One cumulative display distance per accepted point. showChartViews and toStartAnimation do
     * nothing until it holds at least two entries.
     */
    ArrayList<Double> distanceDataLists = new ArrayList<>();//轨迹索引的距离
    /**
     * Coordinate distance in metres for each accepted point. After parsing it is scaled so that
     * its sum matches the record distance, then used for cruise segments and the landscape x
     * labels.
     */
    ArrayList<Double> distanceCruiseLists = new ArrayList<>();//巡航速度和所有点的距离

    ArrayList<Double> heartRateDataLists = new ArrayList<>();//用于画图的过程中心率数据
    ArrayList<Double> cadenceDataLists = new ArrayList<>();//用于画图的过程中踏频数据
    ArrayList<Double> powerDataLists = new ArrayList<>();//用于画图的过程中功率数据
    ArrayList<Double> distanceDataChartLists = new ArrayList<>();//有用的里程数据
    ArrayList<Double> allHeartDataLists = new ArrayList<>();//每一个点的心率数据
    ArrayList<Double> allPowerDataLists = new ArrayList<>();//每一个点的功率数据
    ArrayList<Double> allCadenceDataLists = new ArrayList<>();//每一个点的踏频数据
    /**
     * Per-point speed in km/h and height. calculateCruiseSpeed walks allSpeedLists, and
     * showChartViews rounds both lists into the landscape arrays.
     */
    ArrayList<Double> allSpeedLists = new ArrayList<>();
    ArrayList<Double> allHeightLists = new ArrayList<>();
    /**
     * Slope percent for each point index covered by a slope window. The new-track and latest
     * parsers replace this list with a new one, and calculateCruiseSpeed pads it with zeros until
     * it is as long as allSpeedLists.
     */
    ArrayList<Double> ramplSlopeList = new ArrayList<>();
    /**
     * Timestamp of each accepted point. calculateCruiseSpeed treats the differences between
     * entries as seconds when it turns distance into km/h.
     */
    ArrayList<Long> timeStampList = new ArrayList<>();//每一个点的时间戳


    List<Long> timeSegmentList = new ArrayList<>();
    /**
     * Seconds per track point, rounded up from duration divided by point count. Example: 3605 s
     * over 1800 points gives ceil(2.003) = 3. Power windows use it to turn minutes into point
     * counts.
     */
    private int trackInterval = 1;//获取每隔多长时间传一个点
    /**
     * Set by setStreamObject when the current account matches the stream sender. It decides
     * whether stored heart and power zone settings are used and whether the settings buttons are
     * visible.
     */
    boolean isSelf = false;//是否是自己数据
    /**
     * Sender age from setStreamObject. For someone else's record, heart zones are percentages of
     * 220 minus this value.
     */
    int age = 25;//如果不是自己，从动态发送者获取
    /**
     * Sender gender from setStreamObject. calculatePowerSection uses 200 W instead of 120 W as its
     * default key when this is "0".
     */
    String gender = "0";
    /**
     * Incremented by each show method that starts a chart draw. onCropChartBitmap compares it with
     * alreadyChartCount, and onResume resets both to zero.
     */
    private int chartReadyCount = 0;
    /**
     * Incremented by the chart load callback set in showChartViews, and directly by
     * showCadenceSectionChart. Sharing is refused while it differs from chartReadyCount.
     */
    private int alreadyChartCount = 0;
    /**
     * Set true by the new-track and latest parsers when ramplSlopeList is not empty. It switches
     * the height chart to the height and slope variant and the landscape type from 1 to 5.
     */
    boolean showSlope = false;

    /**
     * When one of these flags is true at onResume, the matching section pie is recomputed and
     * redrawn without counting a new draw. onPause sets both back to false.
     */
    public static boolean againDrawHeart = false;//是否重绘心率区间
    public static boolean againDrawPower = false;//是否重绘功率区间
    /**
     * Read from ShareUtils in showHeartSectionChart only for the user's own record.
     * calculateHeartSection branches on it to choose both the zone bounds and the counting rule.
     */
    int heartType = 0;//0,基于年龄默认 1，基于最大心率 2，基于储备 3，基于乳酸阈值


    /**
     * One color per cadence section, indexed by section position in showCadenceSectionChart.
     * calculateCadence always produces five sections, so this array needs at least five entries.
     */
    int[] cadenceSectionColor = {-3809385, -5253269, -7227565, -9136326, -11110622};
    /**
     * Number of heart samples in each of the five zones. They are reset and recounted on every
     * calculateHeartSection call.
     */
    int heartSectionTime1 = 0;
    int heartSectionTime2 = 0;
    int heartSectionTime3 = 0;
    int heartSectionTime4 = 0;
    int heartSectionTime5 = 0;

    /**
     * Six ascending heart rate bounds that define five zones. A sample counts in a zone when it is
     * above the lower bound and at or below the upper one, except the open-ended top zone of type
     * 3.
     */
    int mHeartSection1 = 0;
    int mHeartSection2 = 0;
    int mHeartSection3 = 0;
    int mHeartSection4 = 0;
    int mHeartSection5 = 0;
    int mHeartSection6 = 0;

    /**
     * Zone labels in "low-high" form, built from the bounds and shown in the pie data labels.
     */
    String heartSectionName1 = "";
    String heartSectionName2 = "";
    String heartSectionName3 = "";
    String heartSectionName4 = "";
    String heartSectionName5 = "";


    /**
     * Number of power samples in each of six zones, reset and recounted in calculatePowerSection.
     */
    int powerSectionTime1 = 0;
    int powerSectionTime2 = 0;
    int powerSectionTime3 = 0;
    int powerSectionTime4 = 0;
    int powerSectionTime5 = 0;
    int powerSectionTime6 = 0;

    /**
     * Power zone bounds as percentages of the FTP key. mPowerSection6 and mPowerSection7 are both
     * set to 121 percent, so the top zone starts where the fifth ends.
     */
    int mPowerSection1 = 0;
    int mPowerSection2 = 0;
    int mPowerSection3 = 0;
    int mPowerSection4 = 0;
    int mPowerSection5 = 0;
    int mPowerSection6 = 0;
    int mPowerSection7 = 0;
    /**
     * Labels between cadence sections, set as numbers on cadenceView. calculateCadence builds one
     * fewer label than there are non-zero sections.
     */
    List<String> showCadenceSectionNumber;


    String powerSectionName1 = "";
    String powerSectionName2 = "";
    String powerSectionName3 = "";
    String powerSectionName4 = "";
    String powerSectionName5 = "";
    String powerSectionName6 = "";

    /**
     * Both listeners are set in onAttach and cleared in onDetach. Calls made after detach skip
     * mListener, but mDataListener is called without a null check in the slope and power paths.
     */
    private OnChartFragmentListener mListener;
    private OnShowDataListener mDataListener;
    /**
     * Taken from the user passed to updateChartView and forwarded, together with friendId, to
     * showMorePowerView.
     */
    private int weight;
    private long friendId;

    public RecordChartFragment() {
    }

    /**
     * Factory that stores both strings in the argument bundle. onCreate copies them back into
     * mParam1 and mParam2.
     */
    public static RecordChartFragment newInstance(String param1, String param2) {
        RecordChartFragment fragment = new RecordChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.record_detail_graphic_fragment, container, false);
        // chartViewList has to exist before initChartView adds the chart views to it.
        chartViewList = new ArrayList<>();

        // The activity cast makes RecordDetailActivity the only supported host. Through this
        // callback the activity pushes the record and user, the stream sender, animation restarts
        // and screenshot requests. updateChartView exceptions, such as bad number formats in the
        // track, are caught and only printed.
        initChartView(view);
        ((RecordDetailActivity) getActivity()).setUpdateRecordChart(new RecordDetailActivity.UpdateRecordChart() {
            @Override
            public void updateRecordChart(Record record, User user) {
                try {
                    updateChartView(record, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void streamObject(Stream stream) {
                setStreamObject(stream);
            }

            @Override
            public void startAnimation() {
                toStartAnimation();
            }

            @Override
            public void cropChartBitmap() {
                onCropChartBitmap();
            }
        });
        return view;
    }

    /**
     * Captures the chart area to a JPEG for sharing and reports the outcome through mListener.
     */
    private void onCropChartBitmap() {
        // A chart whose load callback has not fired yet would come out blank in the bitmap, so
        // capture waits until every started draw has finished.
        if (chartReadyCount != alreadyChartCount) {
            ToastUtils.showToast("图表未加载完成");
            return;
        }
        Bitmap bitmap = ScreenUtil.convertLayoutToBitamp(recordChartLayout);
        if (bitmap == null) {
            onShareResult(false);
            Toast.makeText(getActivity(), "截图失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Written at quality 100 under a fixed file name in the share directory, so each capture
        // overwrites the previous one.
        ScreenUtil.savePicCompress(bitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_record_data_chart.jpg"
                , 100);
        // The bitmap is only needed until it is saved, so it is recycled here rather than kept.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        onShareResult(true);
    }


    public void onShareResult(boolean isSuccess) {
        if (mListener != null) {
            mListener.onShareChartResult(isSuccess);
        }
    }

    /**
     * Both interfaces are mandatory. A host missing either one fails here with a RuntimeException
     * rather than later at the first callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChartFragmentListener) {
            mListener = (OnChartFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof OnShowDataListener) {
            mDataListener = (OnShowDataListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnShowDataListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mDataListener = null;
    }

    /**
     * Replays the speed and height charts. Each call goes through the show methods, so
     * chartReadyCount grows by two.
     */
    private void toStartAnimation() {
        // Fewer than two distance points means no record has been parsed into drawable data yet.
        if (distanceDataLists.size() < 2) {
            return;
        }
        showSpeedHeightChart();
        showHeightChart();
    }

    /**
     * Records whose record is being shown. Heart zone labels and power zone settings depend on
     * isSelf, age and gender, so this should arrive before the charts are drawn.
     */
    private void setStreamObject(Stream stream) {
        if (stream == null || stream.getSender() == null) {
            return;
        }
        // Reads the logged-in account through UserServiceImpl and compares account ids. isSelf is
        // only ever set to true here, never back to false.
        long userId = new UserServiceImpl(getActivity()).getCurrentUser().getAccountid();
        if (userId == stream.getSender().getAccountid()) {
            isSelf = true;
        }
        // Age and gender are copied for any sender, including the current user, and are later used
        // by the non-self heart zones and the power key default.
        age = stream.getSender().getAge();
        gender = stream.getSender().getGender();

    }

    /**
     * Binds all views, wires click listeners and sizes the charts relative to the screen.
     */
    private void initChartView(View view) {
        heartSpeedLayout = view.findViewById(R.id.record_chart_heartRateSpeed_layout);
        speedHeightLayout = view.findViewById(R.id.record_chart_SpeedHeight_layout);
        cadenceLayout = view.findViewById(R.id.record_chart_Cadence_layout);
        heightLayout = view.findViewById(R.id.record_chart_height_layout);
        heartSectionLayout = view.findViewById(R.id.record_chart_heartSection_layout);
        powerLayout = view.findViewById(R.id.record_chart_power_layout);
        powerSectionLayout = view.findViewById(R.id.record_chart_powerSection_layout);
        powerPolarLayout = view.findViewById(R.id.record_chart_powerPolar_layout);
        cadenceSectionLayout = view.findViewById(R.id.record_chart_Cadence_section_layout);
        heartSpeedChart = view.findViewById(R.id.record_chart_heartRateSpeed);
        speedHeightChart = view.findViewById(R.id.record_chart_SpeedHeight);
        cadenceChart = view.findViewById(R.id.record_chart_Cadence);
        heightChart = view.findViewById(R.id.record_chart_height);
        heartSectionChart = view.findViewById(R.id.record_chart_heartSection);
        powerChart = view.findViewById(R.id.record_chart_power);
        powerSectionChart = view.findViewById(R.id.record_chart_powerSection);
        powerPolarChart = view.findViewById(R.id.record_chart_powerPolar);
        chartViewList.add(heartSpeedChart);
        chartViewList.add(speedHeightChart);
        chartViewList.add(cadenceChart);
        chartViewList.add(heightChart);
        chartViewList.add(heartSectionChart);
        chartViewList.add(powerChart);
        chartViewList.add(powerSectionChart);
        chartViewList.add(powerPolarChart);
        cadenceView = view.findViewById(R.id.chart_cadence_section_chart);
        heartTypeText = view.findViewById(R.id.record_heart_type);
        powerTypeText = view.findViewById(R.id.record_power_type);
        slopeTypeText = view.findViewById(R.id.slopeRightText);
        heartSectionSet = view.findViewById(R.id.heartSectionSetButton);
        powerSectionSet = view.findViewById(R.id.powerSectionSetButton);
        recordChartLayout = view.findViewById(R.id.record_chart_layout);

        heartSectionSet.setOnClickListener(this);
        powerSectionSet.setOnClickListener(this);
        speedHeightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        heartSpeedLayout.setOnClickListener(this);
        cadenceLayout.setOnClickListener(this);
        powerLayout.setOnClickListener(this);

        // Base chart height is a quarter of the screen height after subtracting 105 dp. Example:
        // 2340 px screen at density 3 gives (2340 - 315) / 4 = 506 px.
        int screenHeight = (ScreenUtil.getScreenRect(getActivity()).getHeight() - ScreenUtil.dip2px(getActivity(), 105)) / 4;
        int screenWidth = ScreenUtil.getScreenRect(getActivity()).getWidth();
        ViewGroup.LayoutParams params1 = heartSpeedChart.getLayoutParams();
        ViewGroup.LayoutParams params2 = speedHeightChart.getLayoutParams();
        ViewGroup.LayoutParams params3 = cadenceChart.getLayoutParams();
        ViewGroup.LayoutParams params4 = heightChart.getLayoutParams();
        ViewGroup.LayoutParams params5 = heartSectionChart.getLayoutParams();
        ViewGroup.LayoutParams params6 = powerChart.getLayoutParams();
        ViewGroup.LayoutParams params7 = powerSectionChart.getLayoutParams();
        ViewGroup.LayoutParams params8 = powerPolarChart.getLayoutParams();
        ViewGroup.LayoutParams params9 = cadenceView.getLayoutParams();
        params1.height = screenHeight;
        params2.height = screenHeight;
        params3.height = screenHeight;
        params4.height = screenHeight;
        // Pies get 1.5 times the base height. The polar chart gets 1.2 times the height and half
        // the screen width, and the cadence bar gets half the height and 80 percent of the width.
        params5.height = (int) (screenHeight * 1.5);
        params6.height = screenHeight;
        params7.height = (int) (screenHeight * 1.5);
        params8.height = (int) (screenHeight * 1.2);
        params8.width = (int) (screenWidth * 0.5);
        params9.height = screenHeight / 2;
        params9.width = (int) (screenWidth * 0.8);
        heartSpeedChart.setLayoutParams(params1);
        speedHeightChart.setLayoutParams(params2);
        cadenceChart.setLayoutParams(params3);
        heightChart.setLayoutParams(params4);
        heartSectionChart.setLayoutParams(params5);
        powerChart.setLayoutParams(params6);
        powerSectionChart.setLayoutParams(params7);
        powerPolarChart.setLayoutParams(params8);
        cadenceView.setLayoutParams(params9);

    }

    /**
     * Entry point for new data. It stores the record and user, then splits the track into points
     * by ";" and into fields by ",". The field count of the first point alone decides the format
     * for the whole track.
     */
    private void updateChartView(Record record, User user) throws Exception {
        if (record == null) {
            return;
        }
        this.record = record;
        weight = user.getWeight();
        friendId = user.getAccountid();
        // An empty track leaves all charts as they are. A null user already fails at the line
        // above and is caught by the callback.
        if (record.getTrack().isEmpty()) {
            return;
        }
        String[] allReusableStringArr = record.getTrack().split(";");
        String[] arr = allReusableStringArr[0].split(",");
        int trackLength = arr.length;
        // Rounded up so that power windows never assume more points per minute than the track has.
        trackInterval = (int) (Math.ceil((double) (record.getDuration()) / (double) (allReusableStringArr.length)));//向上取整
        LogUtil.e("trackLength", trackLength + ",array:" + allReusableStringArr.length);

        // More than 8 fields uses the format with a separate point time, 8 fields has power, 7 has
        // no power, and anything shorter carries only coordinates and height, so speed must be
        // derived.
        if (trackLength > 8) {
            loadChartDataWithLatest(allReusableStringArr, trackLength);
        } else if (trackLength == 8) {
            loadChartDataWithNewTrack(allReusableStringArr, 8);
        } else if (trackLength == 7) {
            loadChartDataWithNewTrack(allReusableStringArr, 7);

        } else {
            loadChartDataWithOldTrack(allReusableStringArr, computerChartDeltaDistance(record.getDistance()));
        }
    }


    /**
     * Parses coordinate-only tracks. Speed comes from the distance between consecutive points over
     * a fixed time step, and a point is accepted only when the speed and the distance accumulated
     * since the last accepted point are both large enough. This path never computes cruise speed
     * or slope.
     */
    private void loadChartDataWithOldTrack(String[] allReusableStringArr, double computerChartDeltaDistance) {
        boolean needComputeAverageSpeed = false;
        double deltaDistance = computerChartDeltaDistance;//每个图表点的最小距离
        int deltaTime = record.getTrackTimeFrame();
        // Without a stored time frame the step is the mean seconds per point. Because that step is
        // only an estimate, accepted points then use the speed averaged over everything
        // accumulated since the previous accepted point.
        if (deltaTime <= 0) {
            deltaTime = (int) Math.round((double) (record.getDuration()) / allReusableStringArr.length);
            needComputeAverageSpeed = true;
        }

        String[] arr0 = allReusableStringArr[0].split(",");

        double lastx = Double.parseDouble(arr0[0]);

        double laty = Double.parseDouble(arr0[1]);

        double lastHeight = Double.parseDouble(arr0[2]);

        double speedLimitValue = 0;

        // Record speeds are divided by 1000 to compare with the km/h values computed here. A
        // maximum that is not above the average is treated as unreliable and replaced by 25.
        if (record.getMaxSpeed() > record.getAvgSpeed()) {//正确的极值
            speedLimitValue = record.getMaxSpeed() / 1000.0;//速度上限
        } else {
            speedLimitValue = 25;
        }


        // A single point cannot produce a speed, so only height extremes are set and nothing is
        // drawn.
        if (allReusableStringArr.length < 2) {
            record.setMaxHeight((int) lastHeight);
            record.setMinHeight((int) lastHeight);
            return;
        }


        int maxHeight = (int) lastHeight;
        int minHeight = (int) lastHeight;

        speedDataLists.clear();
        distanceDataChartLists.clear();
        allSpeedLists.clear();
        allHeightLists.clear();
        ArrayList<Double> tempSpeedList = new ArrayList<>();
        ArrayList<Double> tempHeightList = new ArrayList<>();
        // Track points merged into one chart point for long tracks, aiming at about 40 chart
        // points. Example: 400 points give 10. The merging branch runs only from 80 points upward,
        // so the value is at least 2 there.
        int chartPointNumber = (int) (allReusableStringArr.length / 40.0);//每个图表点合并的轨迹点数量
        int requestTimes = 0;
        int currentIndex = -1;
        double maxSpeed = 0;
        double tempPointSpeedDistance = 0;//每个图表点的距离
        double tempPointSpeedTime = 0;

        double distancedisplay = 0;//累计显示的距离

        // Starts at 1 because point 0 only seeds the previous coordinates. Empty entries still
        // count toward requestTimes, which moves the window phase.
        for (int i = 1; i < allReusableStringArr.length; i++) {
            if (allReusableStringArr[i].length() == 0) {
                requestTimes++;
                continue;
            }

            String[] arr1 = allReusableStringArr[i].split(",");
            double x = Double.parseDouble(arr1[0]);
            double y = Double.parseDouble(arr1[1]);
            double height = Double.parseDouble(arr1[2]);

            // The distance is multiplied by 1000 and then by 3.6 over seconds to give km/h, so the
            // scaled value is treated as metres. Example: 0.05 gives 50 m, and over 10 s that is
            // 18 km/h.
            double distance_ = PublicUtils.distance(lastx, laty, x, y);
            // Distance and time keep accumulating across rejected points, so the next accepted
            // point covers the whole gap.
            double squareSpeed = distance_ * 1000 / deltaTime * 3.6;//平均速度，用于线性插值
            tempPointSpeedDistance = tempPointSpeedDistance + distance_ * 1000;
            tempPointSpeedTime = tempPointSpeedTime + deltaTime;
            // Rejects near-standstill speeds of 3.6 km/h or less, speeds above the record limit,
            // and points closer than the minimum chart distance from computerChartDeltaDistance.
            if (squareSpeed > 3.6 && squareSpeed <= speedLimitValue && tempPointSpeedDistance >= deltaDistance) {//速度>3.6
                requestTimes++;
                // Recomputes the speed over the accumulated gap. The result can exceed the limit,
                // so it is clamped just below.
                if (needComputeAverageSpeed == true) {
                    squareSpeed = tempPointSpeedDistance / tempPointSpeedTime * 3.6;
                }
                if (!(squareSpeed <= speedLimitValue)) {
                    squareSpeed = speedLimitValue;
                }
                distancedisplay = distancedisplay + tempPointSpeedDistance;
                // Short tracks under 80 points keep every accepted point as its own chart point.
                if (allReusableStringArr.length < 80) {
                    speedDataLists.add(squareSpeed);
                    heightDataLists.add(height);
                    distanceDataLists.add(distancedisplay);
                    distanceDataChartLists.add(distancedisplay);
                    allSpeedLists.add(squareSpeed);
                    allHeightLists.add(height);
                } else {
                    tempSpeedList.add(squareSpeed);
                    tempHeightList.add(height);
                    // Drops the oldest sample so the window never holds more than chartPointNumber
                    // values.
                    if (tempSpeedList.size() > chartPointNumber) {
                        tempSpeedList.remove(0);
                        tempHeightList.remove(0);
                    }
                    // requestTimes counts accepted points plus skipped empty entries, so emits
                    // happen on its multiples, not on multiples of i.
                    if (i != 0 && requestTimes % chartPointNumber == 0) {
                        double[] x1 = new double[tempSpeedList.size()];
                        double[] y1 = new double[tempSpeedList.size()];
                        double[] y0 = new double[tempSpeedList.size()];
                        for (int j = 0; j < tempSpeedList.size(); j++) {
                            x1[j] = (double) j;
                            y1[j] = tempSpeedList.get(j);
                            y0[j] = tempHeightList.get(j);
                        }
                        // A line fitted through index and value is evaluated at the middle of the
                        // window. Example: a window of 10 is evaluated at x = 5, which smooths the
                        // values rather than taking one sample.
                        if (chartPointNumber > 2) {
                            LinearRegression lrSpeed = new LinearRegression(x1, y1);
                            double resultSpeed = lrSpeed.getResult(chartPointNumber / 2.0);
                            speedDataLists.add(resultSpeed);
                            double resultHeight_ = new LinearRegression(x1, y0).getResult(chartPointNumber / 2.0);
                            heightDataLists.add(resultHeight_);
                            distanceDataLists.add(distancedisplay);
                            distanceDataChartLists.add(distancedisplay);
                            allSpeedLists.add(squareSpeed);
                            allHeightLists.add(height);

                        } else if (chartPointNumber == 2) {
                            // With a window of two, the chart point is the plain mean of both
                            // samples.
                            double resultspeed_ = (y1[0] + y1[1]) / 2;
                            speedDataLists.add(resultspeed_);
                            double resultHeight_ = (y0[0] + y0[1]) / 2;
                            heightDataLists.add(resultHeight_);
                            distanceDataLists.add(distancedisplay);
                            distanceDataChartLists.add(distancedisplay);
                            allSpeedLists.add(squareSpeed);
                            allHeightLists.add(height);

                        }
                    }
                }
                // currentIndex is the last chart point that exists when the new maximum is seen.
                // In merged mode that can be the preceding window.
                if (maxSpeed < squareSpeed) {
                    maxSpeed = squareSpeed;
                    currentIndex = speedDataLists.size() - 1;
                }

                if (maxHeight < height)
                    maxHeight = (int) height;
                if (minHeight > height)
                    minHeight = (int) height;
                tempPointSpeedDistance = 0;
                tempPointSpeedTime = 0;
            }

            laty = y;
            lastx = x;

        }

        // The chart point at the peak is overwritten with the speed limit so the curve reaches the
        // record's stated maximum instead of a smoothed lower value.
        if (maxSpeed <= speedLimitValue && !speedDataLists.isEmpty() && currentIndex >= 0) {
            speedDataLists.set(currentIndex, speedLimitValue);
        }
        // The first and last labels are pinned to 0 and the stored record distance, so the axis
        // ends match the summary figures even though accumulated distance differs.
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) (record.getDistance()));
        }

        record.setMaxHeight(maxHeight);
        record.setMinHeight(minHeight);
        distanceStrings = new String[distanceDataChartLists.size()];

        // Records under 1001 m label in whole metres, for example "850m". Longer ones use
        // kilometres with one decimal, for example 12345 m becomes "12.3km".
        for (int i = 0; i < distanceDataChartLists.size(); i++) {
            if (record.getDistance() < 1001) {
                distanceStrings[i] = (int) PublicUtils.doubleRound(distanceDataChartLists.get(i), 0) + "m";
            } else {
                distanceStrings[i] = PublicUtils.doubleRound(distanceDataChartLists.get(i) / 1000, 1) + "km";
            }
        }
        // Rounding into Object arrays is what the chart library's data setter takes. Speed keeps
        // two decimals and height none.
        distanceTickPositions = ChartUtils.getXPosition(distanceStrings);

        speedDataList = new Object[speedDataLists.size()];
        for (int i = 0; i < speedDataLists.size(); i++) {
            speedDataList[i] = PublicUtils.doubleRound(speedDataLists.get(i), 2);
        }
        heightDataList = new Object[heightDataLists.size()];
        for (int j = 0; j < heightDataLists.size(); j++) {
            heightDataList[j] = PublicUtils.doubleRound(heightDataLists.get(j), 0);
        }
        showChartViews();
    }


    /**
     * Finds cruise segments in allSpeedLists and hands them to mDataListener. Speeds are averaged
     * over windows of about six seconds, and consecutive windows that stay within 2.16 km/h of the
     * running segment speed extend one segment. When a window breaks away, the segment is kept
     * only if it is long, fast and not mostly downhill.
     */
    private void calculateCruiseSpeed() {
        //获取平均时间帧
        int durationTimeFrame = (int) Math.round((double) (record.getDuration()) / allSpeedLists.size());
        // Points per six-second window. Example: 3600 s over 1800 points gives a 2 s frame, so 6 /
        // 2 = 3 points. A result of 0 is raised to 1 so the modulo below never divides by zero.
        int avgFrameSize = (int) Math.round(6.0 / durationTimeFrame);//6秒一个点
        LogUtil.e("RecordChartFragment", "AvgFrameSize:" + avgFrameSize);
        if (avgFrameSize == 0) {
            avgFrameSize = 1;
        }
        double threshold = 2.16;//速度偏差阈值(km/h)
        //以平均速度作为最小巡航速度，超过25按25计算
        double cruiseMinSpeedLimit = record.getAvgSpeed() / 1000.0;
        // The cruise minimum is the record's average speed, capped at 25 km/h so fast rides are
        // not required to hold an even higher speed.
        if (cruiseMinSpeedLimit > 25) {
            cruiseMinSpeedLimit = 25;
        }

        double speedLimit = 0.1;//速度差的下限

        // This method is only called from the two parsers that fill allSpeedLists, timeStampList
        // and distanceCruiseLists together.
        double startSpeed = allSpeedLists.get(0);
        List<CruiseSpeedData> cruiseSpeedDataList = new ArrayList<>();
        List<CruiseSpeedData> tempCruiseList = new ArrayList<>();
        List<Double> tempSpeedList = new ArrayList<>();

        //坡度数据不足时补0
        if (ramplSlopeList.size() < allSpeedLists.size()) {
            // Padding keeps the slope lookups aligned with speed indices when the slope windows
            // covered fewer points than the speed list.
            int needAddListNumber = allSpeedLists.size() - ramplSlopeList.size();
            for (int i = 0; i < needAddListNumber; i++) {
                ramplSlopeList.add(0.0);
            }
        }

        // Zero speeds are left out of the window average but still advance the index, so stops
        // shorten the sample rather than pull the average down.
        for (int i = 0; i < allSpeedLists.size(); i++) {
            double tempSpeed = allSpeedLists.get(i);
            if (tempSpeed > 0) {
                tempSpeedList.add(tempSpeed);
            }

            // A window closes every avgFrameSize points. Its data is sampled at realIndex, the
            // first point of the window that just ended.
            if (i % avgFrameSize == 0 && i > 0) {
                double tempAvgSpeed = averageValueOf(tempSpeedList);
                int realIndex = i - avgFrameSize;
                // Within the threshold the window extends the current segment. The new segment
                // speed is then the segment's distance over its elapsed time, not the mean of
                // window averages.
                if (Math.abs(tempAvgSpeed - startSpeed) < threshold) {
                    // When any of the three lists is too short, the window is skipped by continue,
                    // which also skips the startSpeed update at the end of the loop body.
                    if (realIndex > timeStampList.size() - 1 || realIndex > ramplSlopeList.size() - 1 || realIndex > distanceCruiseLists.size() - 1) {
                        continue;
                    }
                    long tempTimeStamp = timeStampList.get(realIndex);
                    double tempSlope = ramplSlopeList.get(realIndex);
                    double tempDistance = distanceCruiseLists.get(realIndex);
                    CruiseSpeedData cruiseSpeedData = new CruiseSpeedData();
                    cruiseSpeedData.setSpeed(startSpeed);
                    cruiseSpeedData.setTime(tempTimeStamp);
                    cruiseSpeedData.setSlope(tempSlope);
                    cruiseSpeedData.setDistance(tempDistance);
                    tempCruiseList.add(cruiseSpeedData);

                    //用当前巡航段的平均速度作为新的起始速度
                    CruiseSpeedData firstData = tempCruiseList.get(0);
                    // Example: first entry at 1000 m and 0 s, last at 1500 m and 60 s, gives 500 /
                    // 60 × 3.6 = 30 km/h as the new start speed.
                    CruiseSpeedData lastData = tempCruiseList.get(tempCruiseList.size() - 1);
                    double segmentDistance = lastData.getDistance() - firstData.getDistance();
                    int segmentTime = (int) (lastData.getTime() - firstData.getTime());
                    if (segmentTime > 0) {
                        startSpeed = segmentDistance / segmentTime * 3.6;
                    }
                    // Setting tempAvgSpeed to startSpeed makes the update at the end of the window
                    // a no-op on this path.
                    tempAvgSpeed = startSpeed;
                    tempSpeedList.clear();

                } else {
                    // A break in speed closes the segment. The breaking window is still appended
                    // so the segment's distance and time reach its end.
                    if (realIndex <= timeStampList.size() - 1 && realIndex <= ramplSlopeList.size() - 1 && realIndex <= distanceCruiseLists.size() - 1) {
                        long tempTimeStamp = timeStampList.get(realIndex);
                        double tempSlope = ramplSlopeList.get(realIndex);
                        double tempDistance = distanceCruiseLists.get(realIndex);
                        CruiseSpeedData cruiseSpeedData = new CruiseSpeedData();
                        cruiseSpeedData.setSpeed(tempAvgSpeed);
                        cruiseSpeedData.setTime(tempTimeStamp);
                        cruiseSpeedData.setSlope(tempSlope);
                        cruiseSpeedData.setDistance(tempDistance);
                        tempCruiseList.add(cruiseSpeedData);

                        // At least three entries are needed, which means at least two windows
                        // inside the segment plus the breaking one.
                        if (tempCruiseList.size() > 2) {
                            CruiseSpeedData data1 = tempCruiseList.get(0);
                            CruiseSpeedData data2 = tempCruiseList.get(tempCruiseList.size() - 1);
                            double cruiseDistance = data2.getDistance() - data1.getDistance();
                            long cruiseTime = data2.getTime() - data1.getTime();
                            // Segments must span at least 2000 m with positive time. Example: 2400
                            // m in 300 s gives 28.8 km/h, which must beat cruiseMinSpeedLimit.
                            if (cruiseDistance >= 2000 && cruiseTime > 0) {
                                double cruiseSpeed = cruiseDistance / cruiseTime * 3.6;
                                if (cruiseSpeed > cruiseMinSpeedLimit) {//最小巡航速度
                                    double maxSpeed = data1.getSpeed();
                                    double minSpeed = data1.getSpeed();
                                    long ssDuration = 0;
                                    long allDruation = 0;

                                    // Collects the speed spread of the segment and counts, among
                                    // entries with non-zero slope, how many are steeper downhill
                                    // than -0.5 percent.
                                    for (CruiseSpeedData cruiseSpeedData1 : tempCruiseList) {
                                        if (maxSpeed < cruiseSpeedData1.getSpeed()) {
                                            maxSpeed = cruiseSpeedData1.getSpeed();
                                        }
                                        if (minSpeed > cruiseSpeedData1.getSpeed()) {
                                            minSpeed = cruiseSpeedData1.getSpeed();
                                        }
                                        if (cruiseSpeedData1.getSlope() != 0) {
                                            allDruation++;
                                            if (cruiseSpeedData1.getSlope() < -0.5) {
                                                ssDuration++;
                                            }
                                        }

                                    }
                                    // With no slope data at all the rate stays 0, so the downhill
                                    // test below passes.
                                    double slowSpeedRate = 0;
                                    if (allDruation > 0) {
                                        slowSpeedRate = (double) ssDuration / allDruation;
                                    }
                                    // Segments where at least 20 percent of the sloped samples are
                                    // downhill are dropped as coasting rather than cruising.
                                    if (slowSpeedRate < 0.2) {//20%
                                        double speedDistance = maxSpeed - minSpeed;
                                        double rate;
                                        // Rate rewards steady segments: speed divided by the
                                        // spread, with the spread floored at 0.1. Example: 28.8
                                        // km/h with speeds from 27 to 30 gives 28.8 / 3 = 9.6.
                                        if (speedDistance > speedLimit) {
                                            rate = cruiseSpeed / speedDistance;
                                        } else {
                                            rate = cruiseSpeed / speedLimit;
                                        }
                                        double roundSpeed = PublicUtils.doubleRound(cruiseSpeed, 2);
                                        CruiseSpeedData crs = new CruiseSpeedData(roundSpeed, cruiseTime, cruiseDistance, rate);
                                        cruiseSpeedDataList.add(crs);
                                    }
                                }
                            }
                        }
                        // The segment is cleared whether or not it qualified, so the next window
                        // starts a new one.
                        tempCruiseList.clear();
                        tempSpeedList.clear();
                    }
                }
                // The next window is compared with this window's own average, so a new segment
                // begins at the speed that broke the old one.
                startSpeed = tempAvgSpeed;
            }
        }
        // Sends the list even when it is empty.
        if (mDataListener != null) {
            mDataListener.showCruiseView(cruiseSpeedDataList);
        }
    }

    /**
     * Mean of the list, 0 for an empty list. The sum loop is harmless on empty input because the
     * check follows it.
     */
    private double averageValueOf(List<Double> data) {
        double sum = 0;
        for (double a : data) {
            sum += a;
        }
        if (data.isEmpty()) {
            return 0;
        }
        return sum / data.size();
    }


    /**
     * Parses tracks whose points carry speed, heart rate, cadence, optional power, and a final
     * timestamp. Distance shown on the x axis comes from speed times elapsed time, while
     * distanceCruiseLists comes from coordinates and is rescaled at the end. Slope windows,
     * summary stats and downsampling all run in the same single pass.
     */
    private void loadChartDataWithNewTrack(String[] allReusableStringArr, int trackLength) {//trackLength 8包含功率数据
        String[] arr0 = allReusableStringArr[0].split(",");

        // Empty coordinate fields parse as 0, which adds a large jump to totalDistance. That jump
        // is later spread out by the rescale to the record distance.
        double latx = arr0[0].isEmpty() ? 0 : Double.parseDouble(arr0[0]);

        double laty = arr0[1].isEmpty() ? 0 : Double.parseDouble(arr0[1]);

        double lastHeight = Double.parseDouble(arr0[2]);

        long deltaTime = 0;//坡度计算段的起始时间戳
        // The timestamp sits at index 7 when power is present and at index 6 otherwise. It seeds
        // both the slope window start and lastTimestamp, so the first point adds no distance.
        if (trackLength == 8) {
            deltaTime = StringUtil.isEmpty(arr0[7]) ? 0 : Long.parseLong(arr0[7]);
        } else if (trackLength == 7) {
            deltaTime = StringUtil.isEmpty(arr0[6]) ? 0 : Long.parseLong(arr0[6]);
        }
        int slopeFlag = 0;
        int slopeIndex = 0;
        double slopeDistance = 0;
        double slopeValue = 0;
        double speedLimitValue = 0;

        if (record.getMaxSpeed() > record.getAvgSpeed()) {//正确的极值
            speedLimitValue = record.getMaxSpeed() / 1000.0;//速度上限
        } else {
            speedLimitValue = 25;
        }


        // A single point gives no distances or slopes, so only the height extremes are set and the
        // line charts are hidden.
        if (allReusableStringArr.length < 2) {
            record.setMaxHeight((int) lastHeight);
            record.setMinHeight((int) lastHeight);
            toHideChartView();
            return;
        }
        //总距离
        double totalDistance = 0;


        int maxHeight = (int) lastHeight;
        int minHeight = (int) lastHeight;
        // Extremes start at the integer limits so that the first real sample replaces them. They
        // are only written to the record when at least one sample set the show flag.
        int maxCadence = Integer.MIN_VALUE;
        int minCadence = Integer.MAX_VALUE;
        int maxPower = Integer.MIN_VALUE;
        int minPower = Integer.MAX_VALUE;
        int maxHeartRate = Integer.MIN_VALUE;
        int minHeartRate = Integer.MAX_VALUE;

        int heartCount = 0;//实际统计数量
        int cadenceCount = 0;//实际统计数量
        int powerCount = 0;//实际统计数量
        int heartSum = 0;//实际心率总数量
        int cadenceSum = 0;//实际踏频总数量
        int powerSum = 0;//实际功率总数量

        speedDataLists.clear();
        heightDataLists.clear();
        cadenceDataLists.clear();
        heartRateDataLists.clear();
        powerDataLists.clear();
        distanceDataChartLists.clear();
        allPowerDataLists.clear();
        allHeartDataLists.clear();
        allCadenceDataLists.clear();
        allSpeedLists.clear();
        allHeightLists.clear();
        timeStampList.clear();
        distanceCruiseLists.clear();

        ArrayList<Double> tempSpeedList = new ArrayList<>();
        ArrayList<Double> tempHeightList = new ArrayList<>();
        ArrayList<Double> tempCadenceList = new ArrayList<>();
        ArrayList<Double> tempHeartList = new ArrayList<>();
        ArrayList<Double> tempPowerList = new ArrayList<>();
        // Replaced rather than cleared, so any list handed out earlier keeps its old values.
        ramplSlopeList = new ArrayList<>();
        List<Integer> altitudeIntegerList = new ArrayList<>();
        // Same merging factor as the other parsers: about 40 chart points, and at least 2 whenever
        // the merging branch runs.
        int chartPointNumber = (int) (allReusableStringArr.length / 40.0);//每个图表点合并的轨迹点数量
        int requestTimes = 0;
        int currentIndex = -1;
        double maxSpeed = 0;
        double distancedisplay = 0;//累计显示的距离
        double slopeSum = 0;
        int slopeCount = 0;
        double maxSlope = Double.MIN_VALUE;
        double minSlope = Double.MAX_VALUE;
        // Speed times the gap between consecutive timestamps gives displayed distance. Seeding
        // with the first timestamp makes point 0 contribute zero.
        long lastTimestamp = deltaTime;//上一个点的时间戳
        isNeedShowHeartRate = false;
        isNeedShowCadence = false;
        isNeedShowPower = false;

        // Unlike the coordinate-only parser, point 0 is processed too. Its coordinate distance to
        // itself is zero.
        for (int i = 0; i < allReusableStringArr.length; i++) {
            String[] arr1 = allReusableStringArr[i].split(",");
            int lenght = arr1.length;
            double x = !StringUtil.isEmpty(arr1[0]) ? Double.parseDouble(arr1[0]) : 0;
            double y = !StringUtil.isEmpty(arr1[1]) ? Double.parseDouble(arr1[1]) : 0;
            // Short points are skipped but still counted in requestTimes, which shifts the emit
            // phase of the merging window.
            if ((trackLength == 8 && arr1.length < 8) || (trackLength == 7 && arr1.length < 7)) {
                requestTimes++;
                continue;
            }
            long timestamp;
            // The timestamp is read from the last field, not from a fixed index, so extra trailing
            // fields would move it.
            if (trackLength == 8) {
                timestamp = StringUtil.isEmpty(arr1[lenght - 1]) ? 0 : Long.parseLong(arr1[lenght - 1]);
            } else if (trackLength == 7) {
                timestamp = StringUtil.isEmpty(arr1[lenght - 1]) ? 0 : Long.parseLong(arr1[lenght - 1]);
            } else {
                timestamp = 0L;
            }
            // Speed is stored multiplied by 1000 and is converted back to km/h here.
            double sqaureSpeed = Double.parseDouble(arr1[3]) / 1000;
            double height = arr1[2].isEmpty() ? 0L : Double.parseDouble(arr1[2]);

            String heartRateText = arr1[4];
            String cadenceText = arr1[5];
            // "-1" marks power as absent. Seven-field points always keep this value and skip the
            // power block.
            String powerText = "-1";
            if (trackLength == 8) {
                powerText = arr1[6];
            }

            double heart = 0;
            // Heart rate is parsed only when present, and non-positive values count as 0. The
            // chart flag turns on at the first positive sample, and max, min, count and sum use
            // positive samples only.
            if (!StringUtil.isEmpty(heartRateText)) {
                heart = Double.parseDouble(heartRateText);
                if (!(heart > 0)) {
                    heart = 0;
                }
                if (!isNeedShowHeartRate) {
                    if (heart > 0) {
                        isNeedShowHeartRate = true;
                    }
                }
                if (heart > 0) {//统计平均心率
                    if (maxHeartRate < heart)
                        maxHeartRate = (int) heart;
                    if (minHeartRate > heart)
                        minHeartRate = (int) heart;
                    heartCount++;
                    heartSum += heart;
                }
            }
            double cadence = 0;
            if (!StringUtil.isEmpty(cadenceText)) {
                cadence = Double.parseDouble(cadenceText);
                if (!(cadence > 0)) {
                    cadence = 0;
                }
                if (!isNeedShowCadence) {
                    if (cadence > 0) {
                        isNeedShowCadence = true;
                    }
                }
                // Cadence above 0 shows the chart, but only values strictly between 0 and 200
                // enter the extremes and the average.
                if (0 < cadence && cadence < 200) {//统计平均踏频
                    if (maxCadence < cadence)
                        maxCadence = (int) cadence;
                    if (minCadence > cadence)
                        minCadence = (int) cadence;
                    cadenceCount++;
                    cadenceSum += cadence;
                }
            }
            double power = 0;
            if (trackLength == 8) {
                // Power also requires a positive value for the flag and stats. This parser has no
                // upper cap, unlike the latest format.
                if (!"-1".equals(powerText) && !StringUtil.isEmpty(powerText)) {
                    power = Double.parseDouble(powerText);
                    if (!(power > 0)) {
                        power = 0;
                    }
                    if (!isNeedShowPower) {
                        if (power > 0) {
                            isNeedShowPower = true;
                        }
                    }
                    if (power > 0) {
                        if (maxPower < power)
                            maxPower = (int) power;
                        if (minPower > power)
                            minPower = (int) power;
                        powerCount++;
                        powerSum += power;
                    }
                }
            }


            // Coordinate distance is accumulated for every point that reached this line, including
            // those later rejected for speed, so it measures the whole path.
            double distance_ = PublicUtils.distance(latx, laty, x, y);
            totalDistance += distance_ * 1000;//标记总位移
            // Example: 18 km/h for 4 s gives 18 / 3.6 × 4 = 20 m.
            double gapDistance = sqaureSpeed / 3.6 * (timestamp - lastTimestamp);
            distancedisplay = distancedisplay + gapDistance;

            // Every parsed point, accepted or not, feeds the slope window with its distance and
            // truncated height.
            slopeDistance += gapDistance;
            altitudeIntegerList.add((int) height);
            //坡度段距离超过300m或者耗时超过45s时计算
            if (slopeDistance >= 300 || (timestamp - deltaTime) >= 45 || i == allReusableStringArr.length - 1) {
                // The window's altitude is element 0 of RecordUtil.AvgWithoutMaxMinFromList over
                // its integer heights. The slope compares it with the previous window's value.
                double averageAltitude = RecordUtil.AvgWithoutMaxMinFromList(altitudeIntegerList)[0];
                double deltaAltitude = averageAltitude - lastHeight;//标记点和当前平均值的海拔之差
                double slopeHeight = 0;
                if (slopeDistance > 0) {
                    slopeHeight = deltaAltitude / slopeDistance;//斜率
                }
                // Only plausible slopes replace the current value. The change must be under 45 m
                // and the gradient between 1 and 25 percent, otherwise the previous window's slope
                // carries over. Example: 6 m over 300 m gives 0.02.
                if (Math.abs(deltaAltitude) < 45 && Math.abs(slopeHeight) > 0.01 && Math.abs(slopeHeight) < 0.25)
                    slopeValue = slopeHeight;
                altitudeIntegerList.clear();
                slopeFlag = 1;
                lastHeight = averageAltitude;
            }
            // Fills one slope entry for every point index since the last window, so ramplSlopeList
            // grows with i rather than with accepted points.
            if (slopeFlag == 1) {//当海拔坡度被重新计算时或者遍历完成
                for (int j = slopeIndex; j <= i; j++) {
                    double currentSlope = PublicUtils.doubleRound(slopeValue * 100, 1);
                    // Only uphill values above 0.05 percent enter the average slope. Max and min
                    // still see every value, including zero and negative ones.
                    if (currentSlope > 0.05) {
                        slopeSum += currentSlope;
                        slopeCount++;
                    }
                    if (currentSlope > maxSlope) {
                        maxSlope = currentSlope;
                    }
                    if (minSlope > currentSlope) {
                        minSlope = currentSlope;
                    }

                    ramplSlopeList.add(currentSlope);
                }
                // The next window starts after this point, with its distance reset and its time
                // origin moved to this timestamp.
                slopeIndex = i + 1;
                slopeDistance = 0;
                slopeFlag = 0;
                deltaTime = timestamp;
            }
            // Points at or below the speed limit are accepted. Unlike the coordinate-only parser
            // there is no lower bound, so stops are kept as zeros.
            if (sqaureSpeed <= speedLimitValue) {
                requestTimes++;
                //下面开始统计点速度、高度、心率、踏频、功率
                if (allReusableStringArr.length <= 80) {
                    // Short tracks of up to 80 points chart every accepted point directly. Power
                    // is added only for eight-field tracks.
                    heartRateDataLists.add(heart);
                    cadenceDataLists.add(cadence);
                    speedDataLists.add(sqaureSpeed);
                    heightDataLists.add(height);
                    if (trackLength == 8) {
                        powerDataLists.add(power);
                    }
                    distanceDataChartLists.add(distancedisplay);
                } else {
                    // Power is pushed even for seven-field tracks, as zeros, so all five windows
                    // keep the same size.
                    tempSpeedList.add(sqaureSpeed);
                    tempHeightList.add(height);
                    tempCadenceList.add(cadence);
                    tempHeartList.add(heart);
                    tempPowerList.add(power);
                    // All five windows drop their oldest sample together, so each index refers to
                    // the same track point in every window.
                    if (tempSpeedList.size() > chartPointNumber) {
                        tempSpeedList.remove(0);
                        tempHeightList.remove(0);
                        tempCadenceList.remove(0);
                        tempHeartList.remove(0);
                        tempPowerList.remove(0);
                    }
                    // Emits one chart point per metric and one x position every chartPointNumber
                    // counted points. All six chart lists therefore grow together.
                    if (i != 0 && requestTimes % chartPointNumber == 0) {
                        double[] x1 = new double[tempSpeedList.size()];
                        double[] y1 = new double[tempSpeedList.size()];
                        double[] y0 = new double[tempSpeedList.size()];
                        double[] y2 = new double[tempSpeedList.size()];
                        double[] y3 = new double[tempSpeedList.size()];
                        double[] y4 = new double[tempSpeedList.size()];
                        for (int j = 0; j < tempSpeedList.size(); j++) {
                            x1[j] = (double) j;
                            y1[j] = tempSpeedList.get(j);
                            y0[j] = tempHeightList.get(j);
                            y2[j] = tempHeartList.get(j);
                            y3[j] = tempCadenceList.get(j);
                            y4[j] = tempPowerList.get(j);
                        }
                        // Every metric uses the same mid-window regression as the speed, so the
                        // chart series stay aligned with distanceDataChartLists.
                        if (chartPointNumber > 2) {
                            LinearRegression lrSpeed = new LinearRegression(x1, y1);
                            double resultSpeed = lrSpeed.getResult(chartPointNumber / 2.0);
                            speedDataLists.add(resultSpeed);

                            double resultHeight_ = new LinearRegression(x1, y0).getResult((double) chartPointNumber / 2.0);
                            heightDataLists.add(resultHeight_);

                            double resultHeart_ = new LinearRegression(x1, y2).getResult(chartPointNumber / 2.0);
                            heartRateDataLists.add(resultHeart_);
                            double resultCadence_ = new LinearRegression(x1, y3).getResult(chartPointNumber / 2.0);
                            cadenceDataLists.add(resultCadence_);
                            double resultPower_ = new LinearRegression(x1, y4).getResult(chartPointNumber / 2.0);
                            powerDataLists.add(resultPower_);

                            distanceDataChartLists.add(distancedisplay);

                        } else if (chartPointNumber == 2) {
                            double resultspeed_ = (y1[0] + y1[1]) / 2;
                            speedDataLists.add(resultspeed_);

                            double resultHeight_ = (y0[0] + y0[1]) / 2;
                            heightDataLists.add(resultHeight_);

                            double resultHeart_ = (y2[0] + y2[1]) / 2;
                            heartRateDataLists.add(resultHeart_);

                            double resultCadence_ = (y3[0] + y3[1]) / 2;
                            cadenceDataLists.add(resultCadence_);

                            double resultPower_ = (y4[0] + y4[1]) / 2;
                            powerDataLists.add(resultPower_);

                            distanceDataChartLists.add(distancedisplay);
                        }
                    }
                }
                // The full-resolution lists get every accepted point regardless of merging.
                // calculateCruiseSpeed, the section pies and the landscape screen read them.
                allSpeedLists.add(sqaureSpeed);
                allHeightLists.add(height);
                distanceDataLists.add(distancedisplay);
                allHeartDataLists.add(heart);
                allCadenceDataLists.add(cadence);
                allPowerDataLists.add(power);

                // timeStampList and distanceCruiseLists are appended in step with allSpeedLists,
                // which the index checks in calculateCruiseSpeed rely on.
                timeStampList.add(timestamp);//时间戳
                distanceCruiseLists.add(totalDistance);//计算总路程，等待最后的返回

                // currentIndex records the chart point existing at the moment of the new peak,
                // which is later overwritten with the limit.
                if (maxSpeed < sqaureSpeed) {
                    maxSpeed = sqaureSpeed;
                    currentIndex = speedDataLists.size() - 1;
                }

                if (maxHeight < height)
                    maxHeight = (int) height;
                if (minHeight > height)
                    minHeight = (int) height;
            }

            laty = y;
            latx = x;
            lastTimestamp = timestamp;
        }
        // Scales coordinate distances so the last one lands on the record distance. Example: 19800
        // m of path against a 20000 m record gives a factor of about 1.0101.
        double distanceRate = record.getDistance() / totalDistance;
        for (int i = 0; i < distanceCruiseLists.size(); i++) {
            double distance = distanceCruiseLists.get(i);
            double next = distance * distanceRate;
            distanceCruiseLists.set(i, next);
        }
        //计算巡航速度
        calculateCruiseSpeed();

        // Lifts the peak chart point to the record's maximum so smoothing does not hide it.
        if (maxSpeed <= speedLimitValue && !speedDataLists.isEmpty() && currentIndex >= 0) {
            speedDataLists.set(currentIndex, speedLimitValue);
        }
        record.setMaxHeight(maxHeight);
        record.setMinHeight(minHeight);
        record.setMaxSlope(maxSlope);
        record.setMinSlope(minSlope);
        // Average slope is left unchanged on the record when no uphill sample was seen.
        if (slopeCount > 0) {
            double avgSlope = PublicUtils.doubleRound(slopeSum / slopeCount, 1);
            record.setAvgSlope(avgSlope);
        }


        // Whenever the flag is set, a positive sample was counted, so heartCount is at least 1.
        // The average truncates: 15050 over 100 gives 150.
        if (isNeedShowHeartRate) {
            record.setMaxHeartRate(maxHeartRate);
            record.setMinHeartRate(minHeartRate);
            // Sums are int fields, so each compound addition truncates the fractional part of the
            // sample before it is added.
            int avgHeart = heartSum / heartCount;
            record.setAvgHeartRate(avgHeart);
        }
        if (isNeedShowCadence) {
            record.setMaxCadence(maxCadence);
            record.setMinCadence(minCadence);
            if (cadenceCount > 0) {
                int avgCadence = cadenceSum / cadenceCount;
                record.setAvgCadence(avgCadence);
            }

        }
        if (isNeedShowPower) {
            record.setMaxPower(maxPower);
            record.setMinPower(minPower);

            int avgPower = powerSum / powerCount;
            record.setAvgPower(avgPower);
        }

        // Pins the axis ends to 0 and the record distance. With one chart point or none the line
        // charts cannot be drawn, so their layouts are hidden.
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) (record.getDistance()));
        } else {
            // The speed and height layout and the height layout stay visible here, but
            // showChartViews returns early when distanceDataLists is too short.
            heartSpeedLayout.setVisibility(View.GONE);//图表点不足时不显示
            heartSectionLayout.setVisibility(View.GONE);
            cadenceLayout.setVisibility(View.GONE);
            powerLayout.setVisibility(View.GONE);
            powerSectionLayout.setVisibility(View.GONE);
            powerPolarLayout.setVisibility(View.GONE);
            cadenceSectionLayout.setVisibility(View.GONE);
        }
        // Same labelling rule as the other parsers: whole metres below 1001 m, otherwise
        // kilometres with one decimal.
        distanceStrings = new String[distanceDataChartLists.size()];

        for (int i = 0; i < distanceDataChartLists.size(); i++) {
            if (record.getDistance() < 1001) {
                distanceStrings[i] = (int) PublicUtils.doubleRound(distanceDataChartLists.get(i), 0) + "m";
            } else {
                distanceStrings[i] = PublicUtils.doubleRound(distanceDataChartLists.get(i) / 1000, 1) + "km";
            }
        }
        distanceTickPositions = ChartUtils.getXPosition(distanceStrings);

        speedDataList = new Object[speedDataLists.size()];
        for (int i = 0; i < speedDataLists.size(); i++) {
            speedDataList[i] = PublicUtils.doubleRound(speedDataLists.get(i), 2);
        }
        heightDataList = new Object[heightDataLists.size()];
        for (int j = 0; j < heightDataLists.size(); j++) {
            heightDataList[j] = PublicUtils.doubleRound(heightDataLists.get(j), 0);
        }
        cadenceDataList = new Object[cadenceDataLists.size()];
        for (int j = 0; j < cadenceDataLists.size(); j++) {
            cadenceDataList[j] = PublicUtils.doubleRound(cadenceDataLists.get(j), 0);
        }
        powerDataList = new Object[powerDataLists.size()];
        for (int j = 0; j < powerDataLists.size(); j++) {
            powerDataList[j] = PublicUtils.doubleRound(powerDataLists.get(j), 0);
        }
        heartRateDataList = new Object[heartRateDataLists.size()];
        for (int j = 0; j < heartRateDataLists.size(); j++) {
            heartRateDataList[j] = PublicUtils.doubleRound(heartRateDataLists.get(j), 0);
        }
        // The slope series is downsampled separately because ramplSlopeList has one entry per
        // point index, not one per chart point.
        List<Double> rampSlopeSimpleList = getSimpleList(ramplSlopeList);

        slopeDataList = new Object[rampSlopeSimpleList.size()];
        allSlopeArray = new Object[ramplSlopeList.size()];

        for (int j = 0; j < ramplSlopeList.size(); j++) {
            allSlopeArray[j] = PublicUtils.doubleRound(ramplSlopeList.get(j), 2);
        }
        for (int j = 0; j < rampSlopeSimpleList.size(); j++) {
            slopeDataList[j] = PublicUtils.doubleRound(rampSlopeSimpleList.get(j), 2);
        }
        // slopeTicks must exist before showChartViews draws the height chart, since
        // getDoubleYOptions reads slopeTicks[1] when showSlope is set. The int casts truncate, so
        // -2.7 percent becomes -2.
        if (!ramplSlopeList.isEmpty()) {
            showSlope = true;
            slopeTicks = ChartUtils.calculateTicks((int) record.getMinSlope(), (int) record.getMaxSlope());
            mDataListener.showSlopeView(record.getMaxSlope(), record.getMinSlope(), record.getAvgSlope());
        }
        // Drawing happens only after every list and record field has been filled, because the show
        // methods read them.
        showChartViews();
    }

    /**
     * 解析每个点带有功率和时间戳字段的轨迹数据
     */
    private void loadChartDataWithLatest(String[] allReusableStringArr, int trackLength) {
        // Differs from loadChartDataWithNewTrack in a few ways. Power is always present and capped
        // below 1500. Slope windows only see accepted points. A rejected slope resets to 0 instead
        // of carrying over. Each point's cruise time comes from field 7.
        String[] arr0 = allReusableStringArr[0].split(",");

        double latx = arr0[0].isEmpty() ? 0 : Double.parseDouble(arr0[0]);

        double laty = arr0[1].isEmpty() ? 0 : Double.parseDouble(arr0[1]);

        double lastHeight = arr0[2].isEmpty() ? 0 : Double.parseDouble(arr0[2]);

        // trackLength is the field count of the first point, so the timestamp of point 0 is its
        // last field.
        long lastTimestamp = StringUtil.isEmpty(arr0[trackLength - 1]) ? 0 : Long.parseLong(arr0[trackLength - 1]);//上一个点的时间戳
        long deltaTime = lastTimestamp;//坡度计算段的起始时间戳
        int slopeFlag = 0;
        int slopeIndex = 0;
        double slopeDistance = 0;
        double slopeValue = 0;
        double speedLimitValue = 0;

        if (record.getMaxSpeed() > record.getAvgSpeed()) {//正确的极值
            speedLimitValue = record.getMaxSpeed() / 1000.0;//速度上限
        } else {
            speedLimitValue = 25;
        }


        // Fewer than two points gives nothing to chart, so only the height extremes are set.
        if (allReusableStringArr.length < 2) {
            record.setMaxHeight((int) lastHeight);
            record.setMinHeight((int) lastHeight);
            toHideChartView();
            return;
        }
        //总距离
        double totalDistance = 0;


        int maxHeight = (int) lastHeight;
        int minHeight = (int) lastHeight;
        int maxCadence = Integer.MIN_VALUE;
        int minCadence = Integer.MAX_VALUE;
        int maxPower = Integer.MIN_VALUE;
        int minPower = Integer.MAX_VALUE;
        int maxHeartRate = Integer.MIN_VALUE;
        int minHeartRate = Integer.MAX_VALUE;

        int heartCount = 0;//实际统计数量
        int cadenceCount = 0;//实际统计数量
        int powerCount = 0;//实际统计数量
        int heartSum = 0;//实际心率总数量
        int cadenceSum = 0;//实际踏频总数量
        int powerSum = 0;//实际功率总数量

        speedDataLists.clear();
        heightDataLists.clear();
        cadenceDataLists.clear();
        heartRateDataLists.clear();
        powerDataLists.clear();
        distanceDataChartLists.clear();
        allPowerDataLists.clear();
        allHeartDataLists.clear();
        allCadenceDataLists.clear();
        allSpeedLists.clear();
        allHeightLists.clear();
        timeStampList.clear();
        distanceCruiseLists.clear();

        ArrayList<Double> tempSpeedList = new ArrayList<>();
        ArrayList<Double> tempHeightList = new ArrayList<>();
        ArrayList<Double> tempCadenceList = new ArrayList<>();
        ArrayList<Double> tempHeartList = new ArrayList<>();
        ArrayList<Double> tempPowerList = new ArrayList<>();
        // Replaced rather than cleared, as in the other parser, so earlier references keep their
        // contents.
        ramplSlopeList = new ArrayList<>();
        List<Integer> altitudeIntegerList = new ArrayList<>();
        double minSlope1 = Double.MAX_VALUE;
        double maxSlope1 = Double.MIN_VALUE;
        double slopeSum = 0;
        int slopeCount = 0;
        int chartPointNumber = (int) (allReusableStringArr.length / 40.0);//每个图表点合并的轨迹点数量
        int requestTimes = 0;
        int currentIndex = -1;
        double maxSpeed = 0;
        double distancedisplay = 0;//累计显示的距离

        isNeedShowHeartRate = false;
        isNeedShowCadence = false;
        isNeedShowPower = false;

        // Point 0 is processed and adds no distance, because its timestamp equals the seeded
        // lastTimestamp.
        for (int i = 0; i < allReusableStringArr.length; i++) {
            String[] arr1 = allReusableStringArr[i].split(",");
            int lenght = arr1.length;
            // A point with fewer fields than the first one is skipped but still advances
            // requestTimes.
            if (arr1.length < trackLength) {
                requestTimes++;
                continue;
            }
            // The display timestamp is always the last field of the point, while the time used for
            // cruise speed comes from field 7 further down.
            long timestamp = StringUtil.isEmpty(arr1[lenght - 1]) ? 0 : Long.parseLong(arr1[lenght - 1]);
            double x = !StringUtil.isEmpty(arr1[0]) ? Double.parseDouble(arr1[0]) : 0;
            double y = !StringUtil.isEmpty(arr1[1]) ? Double.parseDouble(arr1[1]) : 0;

            double sqaureSpeed = Double.parseDouble(arr1[3]) / 1000;
            double height = arr1[2].isEmpty() ? 0L : Double.parseDouble(arr1[2]);

            String heartRateText = arr1[4];
            String cadenceText = arr1[5];
            String powerText = arr1[6];

            double heart = 0;
            if (!StringUtil.isEmpty(heartRateText)) {
                heart = Double.parseDouble(heartRateText);
                if (!(heart > 0)) {
                    heart = 0;
                }
                if (!isNeedShowHeartRate) {
                    if (heart > 0) {
                        isNeedShowHeartRate = true;
                    }
                }
                if (heart > 0) {//统计平均心率
                    if (maxHeartRate < heart)
                        maxHeartRate = (int) heart;
                    if (minHeartRate > heart)
                        minHeartRate = (int) heart;
                    heartCount++;
                    heartSum += heart;
                }
            }
            double cadence = 0;
            if (!StringUtil.isEmpty(cadenceText)) {
                cadence = Double.parseDouble(cadenceText);
                if (!(cadence > 0)) {
                    cadence = 0;
                }
                if (!isNeedShowCadence) {
                    if (cadence > 0) {
                        isNeedShowCadence = true;
                    }
                }
                if (0 < cadence && cadence < 200) {//统计平均踏频
                    if (maxCadence < cadence)
                        maxCadence = (int) cadence;
                    if (minCadence > cadence)
                        minCadence = (int) cadence;
                    cadenceCount++;
                    cadenceSum += cadence;
                }
            }
            double power = 0;
            // Power counts only when present and not the "-1" marker.
            if (!"-1".equals(powerText) && !StringUtil.isEmpty(powerText)) {
                power = Double.parseDouble(powerText);
                // Values of 1500 or more, and non-positive ones, are zeroed. They then neither
                // show the power chart nor affect its stats.
                if (!(power > 0 && power < 1500)) {
                    power = 0;
                }
                if (!isNeedShowPower) {
                    if (power > 0) {
                        isNeedShowPower = true;
                    }
                }
                if (power > 0) {
                    if (maxPower < power)
                        maxPower = (int) power;
                    if (minPower > power)
                        minPower = (int) power;
                    powerCount++;
                    powerSum += power;
                }
            }


            double distance_ = PublicUtils.distance(latx, laty, x, y);
            totalDistance += distance_ * 1000;//标记总位移
            // Example: 36 km/h over a 2 s gap gives 36 / 3.6 × 2 = 20 m.
            double gapDistance = sqaureSpeed / 3.6 * (timestamp - lastTimestamp);
            distancedisplay = distancedisplay + gapDistance;

            // Speed is the only acceptance test, and rejected points also skip the slope window in
            // this parser.
            if (sqaureSpeed <= speedLimitValue) {
                requestTimes++;
                //下面开始统计点速度、高度、心率、踏频、功率
                if (allReusableStringArr.length <= 80) {
                    heartRateDataLists.add(heart);
                    cadenceDataLists.add(cadence);
                    speedDataLists.add(sqaureSpeed);
                    heightDataLists.add(height);
                    powerDataLists.add(power);
                    allPowerDataLists.add(power);
                    distanceDataChartLists.add(distancedisplay);
                    allHeartDataLists.add(heart);
                } else {
                    tempSpeedList.add(sqaureSpeed);
                    tempHeightList.add(height);
                    tempCadenceList.add(cadence);
                    tempHeartList.add(heart);
                    tempPowerList.add(power);
                    if (tempSpeedList.size() > chartPointNumber) {
                        tempSpeedList.remove(0);
                        tempHeightList.remove(0);
                        tempCadenceList.remove(0);
                        tempHeartList.remove(0);
                        tempPowerList.remove(0);
                    }
                    if (i != 0 && (requestTimes) % chartPointNumber == 0) {
                        double[] x1 = new double[tempSpeedList.size()];
                        double[] y1 = new double[tempSpeedList.size()];
                        double[] y0 = new double[tempSpeedList.size()];
                        double[] y2 = new double[tempSpeedList.size()];
                        double[] y3 = new double[tempSpeedList.size()];
                        double[] y4 = new double[tempSpeedList.size()];
                        for (int j = 0; j < tempSpeedList.size(); j++) {
                            x1[j] = (double) j;
                            y1[j] = tempSpeedList.get(j);
                            y0[j] = tempHeightList.get(j);
                            y2[j] = tempHeartList.get(j);
                            y3[j] = tempCadenceList.get(j);
                            y4[j] = tempPowerList.get(j);
                        }
                        if (chartPointNumber > 2) {
                            LinearRegression lrSpeed = new LinearRegression(x1, y1);
                            double resultSpeed = lrSpeed.getResult(chartPointNumber / 2.0);
                            speedDataLists.add(resultSpeed);

                            double resultHeight_ = new LinearRegression(x1, y0).getResult((double) chartPointNumber / 2.0);
                            heightDataLists.add(resultHeight_);

                            double resultHeart_ = new LinearRegression(x1, y2).getResult(chartPointNumber / 2.0);
                            heartRateDataLists.add(resultHeart_);
                            double resultCadence_ = new LinearRegression(x1, y3).getResult(chartPointNumber / 2.0);
                            cadenceDataLists.add(resultCadence_);
                            double resultPower_ = new LinearRegression(x1, y4).getResult(chartPointNumber / 2.0);
                            powerDataLists.add(resultPower_);

                            distanceDataChartLists.add(distancedisplay);
                        } else if (chartPointNumber == 2) {
                            double resultspeed_ = (y1[0] + y1[1]) / 2;
                            speedDataLists.add(resultspeed_);

                            double resultHeight_ = (y0[0] + y0[1]) / 2;
                            heightDataLists.add(resultHeight_);

                            double resultHeart_ = (y2[0] + y2[1]) / 2;
                            heartRateDataLists.add(resultHeart_);

                            double resultCadence_ = (y3[0] + y3[1]) / 2;
                            cadenceDataLists.add(resultCadence_);

                            double resultPower_ = (y4[0] + y4[1]) / 2;
                            powerDataLists.add(resultPower_);

                            distanceDataChartLists.add(distancedisplay);
                        }
                    }
                }

                // Slope windows are built only from accepted points, so ramplSlopeList can end up
                // shorter than the number of track points.
                slopeDistance += gapDistance;
                altitudeIntegerList.add((int) height);
                //坡度段距离超过300m或者耗时超过45s时计算
                if (slopeDistance >= 300 || (timestamp - deltaTime) >= 45 || i == allReusableStringArr.length - 1) {
                    // Element 0 of RecordUtil.AvgWithoutMaxMinFromList gives the window altitude,
                    // compared with the previous window's value.
                    double averageAltitude = RecordUtil.AvgWithoutMaxMinFromList(altitudeIntegerList)[0];
                    double deltaAltitude = averageAltitude - lastHeight;//标记点和当前平均值的海拔之差
                    if (slopeDistance > 0) {
                        slopeValue = deltaAltitude / slopeDistance;//斜率
                    } else {
                        slopeValue = 0;
                    }

                    // A slope outside 1 to 25 percent, or an altitude change of 45 m or more, is
                    // flattened to 0 for this window rather than reusing the previous one.
                    if (!(Math.abs(deltaAltitude) < 45 && Math.abs(slopeValue) > 0.01 && Math.abs(slopeValue) < 0.25))
                        slopeValue = 0;
                    altitudeIntegerList.clear();
                    slopeFlag = 1;
                    lastHeight = averageAltitude;
                }
                if (slopeFlag == 1) {//当海拔坡度被重新计算时或者遍历完成
                    // Slope entries are written for indices slopeIndex through i, and those are
                    // track indices, so skipped points still receive an entry.
                    for (int j = slopeIndex; j <= i; j++) {
                        double currentSlope = PublicUtils.doubleRound(slopeValue * 100, 1);
                        // Only slopes above 0.01 percent count toward the average. Max and min
                        // include every value.
                        if (currentSlope > 0.01) {
                            slopeSum += currentSlope;
                            slopeCount++;
                        }
                        if (currentSlope > maxSlope1) {
                            maxSlope1 = currentSlope;
                        }
                        if (minSlope1 > currentSlope) {
                            minSlope1 = currentSlope;
                        }
                        ramplSlopeList.add(currentSlope);
                    }
                    slopeIndex = i + 1;
                    slopeDistance = 0;
                    // The window clock restarts at this point's timestamp, so the 45 s rule
                    // measures from the last window end.
                    deltaTime = timestamp;
                    slopeFlag = 0;
                }

                allSpeedLists.add(sqaureSpeed);
                allHeightLists.add(height);
                distanceDataLists.add(distancedisplay);
                allHeartDataLists.add(heart);
                allPowerDataLists.add(power);
                allCadenceDataLists.add(cadence);

                // Falls back to the display timestamp when field 7 is empty. The cruise speed
                // maths treats these values as seconds.
                long pointTime = StringUtil.isEmpty(arr1[7]) ? timestamp : Long.parseLong(arr1[7]);
                timeStampList.add(pointTime);//时间戳
                distanceCruiseLists.add(Double.valueOf(totalDistance));//计算总路程，等待最后的返回

                if (maxSpeed < sqaureSpeed) {
                    maxSpeed = sqaureSpeed;
                    currentIndex = speedDataLists.size() - 1;
                }

                if (maxHeight < height)
                    maxHeight = (int) height;
                if (minHeight > height)
                    minHeight = (int) height;
            }

            laty = y;
            latx = x;
            lastTimestamp = timestamp;
        }
        LogUtil.e(TAG, "ramplSlopeList:" + ramplSlopeList.size() + ",speedList:" + allSpeedLists.size() + ",distanceCruiseLists:" + distanceCruiseLists.size());
        // Rescales the coordinate path so it ends at the record distance, matching the display
        // axis.
        double distanceRate = record.getDistance() / totalDistance;
        for (int i = 0; i < distanceCruiseLists.size(); i++) {
            double distance = distanceCruiseLists.get(i);
            double next = distance * distanceRate;
            distanceCruiseLists.set(i, next);
        }
        //计算巡航速度
        calculateCruiseSpeed();

        // Writes the record's maximum into the chart point that was current when the peak speed
        // appeared.
        if (maxSpeed <= speedLimitValue && !speedDataLists.isEmpty() && currentIndex >= 0) {
            speedDataLists.set(currentIndex, speedLimitValue);
        }
        record.setMaxHeight(maxHeight);
        record.setMinHeight(minHeight);
        record.setMaxSlope(maxSlope1);
        record.setMinSlope(minSlope1);

        if (slopeCount > 0) {
            double avgSlope = PublicUtils.doubleRound(slopeSum / slopeCount, 1);
            record.setAvgSlope(avgSlope);
        }


        // Averages truncate to int, and each flag guarantees a non-zero count for its average.
        if (isNeedShowHeartRate) {
            record.setMaxHeartRate(maxHeartRate);
            record.setMinHeartRate(minHeartRate);
            int avgHeart = heartSum / heartCount;
            record.setAvgHeartRate(avgHeart);
        }

        if (isNeedShowCadence) {
            record.setMaxCadence(maxCadence);
            record.setMinCadence(minCadence);
            if (cadenceCount > 0) {
                int avgCadence = cadenceSum / cadenceCount;
                record.setAvgCadence(avgCadence);
            }

        }
        if (isNeedShowPower) {
            record.setMaxPower(maxPower);
            record.setMinPower(minPower);

            int avgPower = powerSum / powerCount;
            record.setAvgPower(avgPower);
        }
        LogUtil.d(TAG, "当前记录里程:" + record.getDistance());
        // Reads the last entry of distanceDataLists, so it expects at least one accepted point.
        LogUtil.d(TAG, "当前轨迹计算的里程:" + distanceDataLists.get(distanceDataLists.size() - 1));
        if (distanceDataChartLists.size() > 1) {
            distanceDataChartLists.set(0, 0.0);
            distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double) (record.getDistance()));
        } else {
            heartSpeedLayout.setVisibility(View.GONE);//图表点不足时不显示
            heartSectionLayout.setVisibility(View.GONE);
            cadenceLayout.setVisibility(View.GONE);
            powerLayout.setVisibility(View.GONE);
            powerSectionLayout.setVisibility(View.GONE);
            powerPolarLayout.setVisibility(View.GONE);
            cadenceSectionLayout.setVisibility(View.GONE);
        }
        distanceStrings = new String[distanceDataChartLists.size()];

        for (int i = 0; i < distanceDataChartLists.size(); i++) {
            if (record.getDistance() < 1001) {
                distanceStrings[i] = (int) PublicUtils.doubleRound(distanceDataChartLists.get(i), 0) + "m";
            } else {
                distanceStrings[i] = PublicUtils.doubleRound(distanceDataChartLists.get(i) / 1000, 1) + "km";
            }
        }
        distanceTickPositions = ChartUtils.getXPosition(distanceStrings);

        speedDataList = new Object[speedDataLists.size()];
        for (int i = 0; i < speedDataLists.size(); i++) {
            speedDataList[i] = PublicUtils.doubleRound(speedDataLists.get(i), 2);
        }
        heightDataList = new Object[heightDataLists.size()];
        for (int j = 0; j < heightDataLists.size(); j++) {
            heightDataList[j] = PublicUtils.doubleRound(heightDataLists.get(j), 0);
        }
        cadenceDataList = new Object[cadenceDataLists.size()];
        for (int j = 0; j < cadenceDataLists.size(); j++) {
            cadenceDataList[j] = PublicUtils.doubleRound(cadenceDataLists.get(j), 0);
        }
        powerDataList = new Object[powerDataLists.size()];
        for (int j = 0; j < powerDataLists.size(); j++) {
            powerDataList[j] = PublicUtils.doubleRound(powerDataLists.get(j), 0);
        }
        heartRateDataList = new Object[heartRateDataLists.size()];
        for (int j = 0; j < heartRateDataLists.size(); j++) {
            heartRateDataList[j] = PublicUtils.doubleRound(heartRateDataLists.get(j), 0);
        }
        // Slope chart values are reduced to about 40 points only when there are more than 80.
        List<Double> rampSlopeSimpleList = getSimpleList(ramplSlopeList);
        slopeDataList = new Object[rampSlopeSimpleList.size()];
        allSlopeArray = new Object[ramplSlopeList.size()];

        for (int j = 0; j < ramplSlopeList.size(); j++) {
            allSlopeArray[j] = PublicUtils.doubleRound(ramplSlopeList.get(j), 2);
        }

        for (int j = 0; j < rampSlopeSimpleList.size(); j++) {
            slopeDataList[j] = PublicUtils.doubleRound(rampSlopeSimpleList.get(j), 2);
        }
        // Ticks are derived from the truncated slope extremes that were just written to the
        // record. mDataListener must still be attached here.
        if (!ramplSlopeList.isEmpty()) {
            showSlope = true;
            slopeTicks = ChartUtils.calculateTicks((int) record.getMinSlope(), (int) record.getMaxSlope());
            mDataListener.showSlopeView(record.getMaxSlope(), record.getMinSlope(), record.getAvgSlope());
        }
        showChartViews();
    }

    /**
     * Returns the input list itself for 80 values or fewer. Longer lists are reduced with the same
     * sliding-window regression as the parsers, giving about 40 values. Example: 400 values give a
     * window of 10 and 40 outputs.
     */
    private List<Double> getSimpleList(List<Double> data) {
        if (data.size() <= 80) {
            return data;
        }
        List<Double> valueList = new ArrayList<>();
        List<Double> tempList = new ArrayList<>();
        int num = 0;
        // For inputs above 80 this is at least 2, so the modulo below is safe.
        int avgIndex = (int) (data.size() / 40.0);
        for (int i = 0; i < data.size(); i++) {
            num++;
            tempList.add(data.get(i));
            // Keeps only the last avgIndex values so each output covers one window.
            if (tempList.size() > avgIndex) {
                tempList.remove(0);
            }
            // num counts from 1, so outputs fall on every avgIndex-th value.
            if (i != 0 && num % avgIndex == 0) {
                double[] x1 = new double[tempList.size()];
                double[] y1 = new double[tempList.size()];
                for (int j = 0; j < tempList.size(); j++) {
                    x1[j] = (double) j;
                    y1[j] = tempList.get(j);
                }
                // A window of three or more is fitted and read at its middle, and a window of two
                // is averaged.
                if (avgIndex > 2) {
                    LinearRegression lrSpeed = new LinearRegression(x1, y1);
                    double resultSpeed = lrSpeed.getResult((double) avgIndex / 2.0);
                    valueList.add(resultSpeed);

                } else if (avgIndex == 2) {
                    double resultspeed_ = (y1[0] + y1[1]) / 2;
                    valueList.add(resultspeed_);
                }
            }
        }
        return valueList;
    }

    /**
     * Builds full-resolution arrays and axis ticks, shows or hides each chart section according to
     * the flags, and draws. It finally attaches the load callback that feeds alreadyChartCount.
     */
    private void showChartViews() {
        if (distanceDataLists.size() < 2) {
            return;
        }
        // A record average under 1 hides cadence even when some samples were positive.
        if (record.getAvgCadence() < 1) {
            isNeedShowCadence = false;
        }


        // Landscape x labels follow distanceCruiseLists with the same metre or kilometre rule.
        // That list stays empty for coordinate-only tracks.
        allDistanceArr = new String[distanceCruiseLists.size()];
        for (int i = 0; i < distanceCruiseLists.size(); i++) {
            if (record.getDistance() < 1001) {
                allDistanceArr[i] = (int) PublicUtils.doubleRound(distanceCruiseLists.get(i), 0) + "m";
            } else {
                allDistanceArr[i] = PublicUtils.doubleRound(distanceCruiseLists.get(i) / 1000, 1) + "km";
            }
        }
        allSpeedArray = new Object[allSpeedLists.size()];
        for (int j = 0; j < allSpeedLists.size(); j++) {
            allSpeedArray[j] = PublicUtils.doubleRound(allSpeedLists.get(j), 2);
        }
        allHeightArray = new Object[allHeightLists.size()];
        for (int j = 0; j < allHeightLists.size(); j++) {
            allHeightArray[j] = PublicUtils.doubleRound(allHeightLists.get(j), 0);
        }


        // Speed axis from 0 to the record maximum converted to km/h with integer division.
        speedTicks = ChartUtils.calculateTicks(0, record.getMaxSpeed() / 1000);
        // Example: minimum height -5 m still starts the axis at 0, while -20 m starts it at the
        // lower tick.
        heightTicks = ChartUtils.calculateTicks(record.getMinHeight() < -10 ? record.getMinHeight() : 0, record.getMaxHeight());//海拔低于-10才有负刻度
        // Heart ticks and allHeartArray are built before both heart charts are drawn, because the
        // option builder reads heartTicks.
        if (isNeedShowHeartRate) {
            heartTicks = ChartUtils.calculateTicks(0, record.getMaxHeartRate());
            allHeartArray = new Object[allHeartDataLists.size()];
            for (int j = 0; j < allHeartDataLists.size(); j++) {
                allHeartArray[j] = PublicUtils.doubleRound(allHeartDataLists.get(j), 0);
            }
            heartSpeedLayout.setVisibility(View.VISIBLE);
            heartSectionLayout.setVisibility(View.VISIBLE);
            showHeartRateChart();
            showHeartSectionChart();

        } else {
            heartSpeedLayout.setVisibility(View.GONE);
            heartSectionLayout.setVisibility(View.GONE);
        }
        // Cadence ticks run from 0 to the record maximum. Per-point values of 200 or more are
        // shown as 0 in the landscape array.
        if (isNeedShowCadence) {
            cadenceTicks = ChartUtils.calculateTicks(0, record.getMaxCadence());
            allCadenceArray = new Object[allCadenceDataLists.size()];
            for (int j = 0; j < allCadenceDataLists.size(); j++) {
                double avgCadenceArr = 0;
                // Cadence at or above 200 is treated as invalid for display, matching the limit
                // used in the averages.
                if (allCadenceDataLists.get(j) < 200) {
                    avgCadenceArr = PublicUtils.doubleRound(allCadenceDataLists.get(j), 0);
                }
                allCadenceArray[j] = avgCadenceArr;
            }
            cadenceLayout.setVisibility(View.VISIBLE);
            cadenceSectionLayout.setVisibility(View.VISIBLE);
            showCadenceChart();
            showCadenceSectionChart();
        } else {
            cadenceLayout.setVisibility(View.GONE);
            cadenceSectionLayout.setVisibility(View.GONE);
        }
        // Power ticks come from the record maximum, and all three power charts draw only when the
        // flag is set.
        if (isNeedShowPower) {
            powerTicks = ChartUtils.calculateTicks(0, record.getMaxPower());
            allPowerArray = new Object[allPowerDataLists.size()];
            for (int j = 0; j < allPowerDataLists.size(); j++) {
                allPowerArray[j] = PublicUtils.doubleRound(allPowerDataLists.get(j), 0);
            }
            powerLayout.setVisibility(View.VISIBLE);
            powerSectionLayout.setVisibility(View.VISIBLE);
            powerPolarLayout.setVisibility(View.VISIBLE);
            showPowerChart();
            showPowerSectionChart();
            showPowerPolarChart();
        } else {
            powerLayout.setVisibility(View.GONE);
            powerSectionLayout.setVisibility(View.GONE);
            powerPolarLayout.setVisibility(View.GONE);
        }
        // Speed and height are drawn for every record that reached this point, whatever else is
        // present.
        showSpeedHeightChart();
        showHeightChart();

        LogUtil.e(TAG, "chartViewList:" + chartViewList.size());
        // Every chart view gets a callback, including views whose sections were hidden. Each
        // finished load increments alreadyChartCount so onCropChartBitmap can compare it with
        // chartReadyCount.
        for (AAChartView chartView : chartViewList) {
            chartView.callBack = new AAChartView.AAChartViewCallBack() {
                @Override
                public void chartViewDidFinishLoad(AAChartView aaChartView) {
                    alreadyChartCount++;
                    LogUtil.e(TAG, "chartCount:" + chartReadyCount + ",alreadyCount:" + alreadyChartCount + ",chartViewDidFinishLoad!!!!");

                }

                @Override
                public void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel aaMoveOverEventMessageModel) {

                }
            };
        }


    }

    /**
     * Heart rate is the filled area on the left axis with the average heart rate as midline, and
     * speed is the line on the right axis.
     */
    private void showHeartRateChart() {
        chartReadyCount++;
        AAOptions aaOptions = getDoubleYOptions(heartRateDataList, speedDataList, 1);
        heartSpeedChart.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * With slope data the height chart uses the two-axis variant, height area plus slope line.
     * Otherwise it uses the single-axis height chart.
     */
    private void showHeightChart() {
        chartReadyCount++;
        AAOptions aaOptions = null;
        if (showSlope) {
            aaOptions = getDoubleYOptions(heightDataList, slopeDataList, 5);
            slopeTypeText.setVisibility(View.VISIBLE);

        } else {
            aaOptions = getSingleYOptions(heightDataList, 1);
            slopeTypeText.setVisibility(View.GONE);
        }

        heightChart.aa_drawChartWithChartOptions(aaOptions);

    }

    /**
     * Speed area on the left axis with the average speed midline, and height line on the right
     * axis from heightTicks.
     */
    private void showSpeedHeightChart() {
        chartReadyCount++;
        AAOptions aaOptions = getDoubleYOptions(speedDataList, heightDataList, 0);
        speedHeightChart.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * Builds a two-axis chart: mainChartY is a gradient area on the left axis with a dotted
     * midline, and assistChartY is a line on the right axis. chartType 0 means speed and height, 1
     * heart and speed, and 5 height and slope. Any other type keeps axis limits of 0 to 100.
     */
    private AAOptions getDoubleYOptions(Object[] mainChartY, Object[] assistChartY, int chartType) {
        //定义两个Y轴坐标的刻度
        int leftMax = 100;
        // Defaults are 0 to 100 with the average speed in km/h as midline. The branches below
        // replace whichever values their chart needs.
        int rightMax = 100;
        int leftMin = 0;
        int rightMin = 0;
        //确定中间线的值和颜色
        int midlineValue = record.getAvgSpeed() / 1000;
        String midLineColor = "#facd89";
        //确定面积图的渐变色和折线图颜色
        String colorstart = "#94e4c3";
        String colorend = "#facd89";
        Map<String, Object> axisGradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, colorstart, colorend);
        String assistChartColor = "#95c8fc";
        // Speed and height: the speed axis starts at 0 and the height axis uses both ticks, so
        // negative heights below -10 m stay visible.
        if (chartType == 0) { //speed,height
            leftMax = speedTicks[1];
            rightMax = heightTicks[1];
            rightMin = heightTicks[0];
        } else if (chartType == 1) {//heart,speed
            leftMax = heartTicks[1];
            leftMin = 0;
            rightMax = speedTicks[1];
            midlineValue = record.getAvgHeartRate();
            midLineColor = "#e95c69";
            colorstart = "#e95c69";
            colorend = "#fe9781";
            axisGradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, colorstart, colorend);
            assistChartColor = "#facd89";

        } else if (chartType == 5 && showSlope) {//height,slope
            // Height and slope: each minimum drops below 0 only when the record has negative
            // values. The midline is the middle of the height range.
            leftMax = heightTicks[1];
            rightMax = slopeTicks[1];
            if (record.getMinHeight() < 0) {
                leftMin = heightTicks[0];
            }
            if (record.getMinSlope() < 0) {
                rightMin = slopeTicks[0];
            }
            midlineValue = (record.getMaxHeight() + record.getMinHeight()) / 2;
            midLineColor = "#95c8fc";
            colorstart = "#95c8fc";
            colorend = "#99d8bd";
            axisGradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, colorstart, colorend);
            assistChartColor = "#7fa0fe";
        }

        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White);
        AATitle aaTitle = new AATitle()
                .text("");
        AAXAxis aaxAxis = new AAXAxis()
                .visible(true)
                .categories(distanceStrings)
                .labels(new AALabels().style(new AAStyle().fontSize(8)))
                .tickPositions(distanceTickPositions);
        AAYAxis mainyAxis = new AAYAxis()
                .visible(true)
                .max(leftMax)
                .min(leftMin)
                .tickAmount(6)
                .labels(new AALabels()
                        .enabled(true))
                .title(new AATitle()
                        .text(""))
                .plotLines(new AAPlotLinesElement[]{new AAPlotLinesElement()
                        .color(midLineColor)
                        .value(midlineValue)
                        .width(2)
                        .zIndex(5)
                        .dashStyle("ShortDot")});
        AAYAxis assistyAxis = new AAYAxis()
                .visible(true)
                .max(rightMax)
                .min(rightMin)
                .tickAmount(6)
                .labels(new AALabels()
                        .enabled(true))
                .title(new AATitle()
                        .text(""))
                .opposite(true);
        // The area series points at axis index 1 and the line at index 0. Because yAxisArray below
        // lists the assist axis first, the area uses mainyAxis with its midline and the line uses
        // the right-hand axis.
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                new AASeriesElement()
                        .name("")
                        .type("area")
                        .lineWidth(0)
                        .fillColor(axisGradientColor)
                        .yAxis(1)
                        .data(mainChartY)
                        .marker(new AAMarker()
                                .enabled(false)
                                .radius(0))
                        .enableMouseTracking(false),
                new AASeriesElement()
                        .name("")
                        .type("line")
                        .yAxis(0)
                        .lineWidth(2)
                        .color(assistChartColor)
                        .marker(new AAMarker()
                                .enabled(false)
                                .radius(0))
                        .data(assistChartY)
                        .enableMouseTracking(false),
        };
        AALegend aaLegend = new AALegend()
                .enabled(false);
        // Touch events are off because these charts are previews. Tapping the surrounding layout
        // opens the landscape view instead.
        return new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaxAxis)
                .yAxisArray(new AAYAxis[]{assistyAxis, mainyAxis})
                .series(aaSeriesElements)
                .legend(aaLegend)
                .touchEventEnabled(false);
    }

    /**
     * @param chartType 1 高度图，3踏频图，4功率图
     */
    private AAOptions getSingleYOptions(Object[] yValues, int chartType) {

        // Single-axis area chart: chartType 1 is height, 3 cadence and 4 power. The default
        // midline is the middle of the height range, for example heights 20 to 180 give 100.
        int maxValue = 100;
        int minValue = 0;
        int midlineValue = (record.getMaxHeight() + record.getMinHeight()) / 2;
        String midLineColor = "#95c8fc";
        String colorStart = "#95c8fc";
        String colorEnd = "#99d8bd";
        // Only height can start below 0, and only when the record minimum is negative. Cadence and
        // power always start at 0.
        if (chartType == 1) {//高度图
            maxValue = heightTicks[1];
            if (record.getMinHeight() < 0) {
                minValue = heightTicks[0];
            }
        } else if (chartType == 3) {//踏频图
            maxValue = cadenceTicks[1];
            midlineValue = record.getAvgCadence();
            midLineColor = "#4ac29c";
            colorStart = "#4ac29c";
            colorEnd = "#b7e89f";
        } else if (chartType == 4) {//功率图
            maxValue = powerTicks[1];
            midlineValue = record.getAvgPower();
            midLineColor = "#F39423";
            colorStart = "#F39423";
            colorEnd = "#FDECD8";
        }
        Map<String, Object> gradient = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                colorStart, colorEnd);
        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White);
        AATitle aaTitle = new AATitle()
                .text("");
        AAXAxis aaxAxis = new AAXAxis()
                .visible(true)
                .categories(distanceStrings)
                .labels(new AALabels().style(new AAStyle().fontSize(8)))
                .tickPositions(distanceTickPositions);
        AAYAxis aayAxis = new AAYAxis()
                .visible(true)
                .max(maxValue)
                .min(minValue)
                .tickAmount(6)
                .labels(new AALabels()
                        .enabled(true))
                .title(new AATitle()
                        .text(""))
                .plotLines(new AAPlotLinesElement[]{new AAPlotLinesElement()
                        .color(midLineColor)
                        .value(midlineValue)
                        .width(2)
                        .zIndex(5)
                        .dashStyle("ShortDot")});
        // One area-spline series with no line width, so the gradient fill alone draws the curve.
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                new AASeriesElement()
                        .name("")
                        .type("areaspline")
                        .fillColor(gradient)
                        .yAxis(0)
                        .lineWidth(0)
                        .data(yValues)
                        .marker(new AAMarker()
                                .enabled(false)
                                .radius(0))
                        .enableMouseTracking(false)
        };
        AALegend aaLegend = new AALegend()
                .enabled(false);
        return new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaxAxis)
                .yAxis(aayAxis)
                .series(aaSeriesElements)
                .legend(aaLegend)
                .touchEventEnabled(false);
    }

    /**
     * Cadence area with the average cadence as its dotted midline.
     */
    private void showCadenceChart() {
        chartReadyCount++;

        AAOptions aaOptions = getSingleYOptions(cadenceDataList, 3);

        cadenceChart.aa_drawChartWithChartOptions(aaOptions);

    }

    /**
     * Fewer than 10 cadence samples are too few for meaningful shares, so the bar is hidden.
     */
    private void showCadenceSectionChart() {
        if (allCadenceDataLists.size() < 10) {
            cadenceSectionLayout.setVisibility(View.GONE);
            return;
        }
        // Counted as a started draw. Because CadenceView has no load callback, alreadyChartCount
        // is incremented at the end of this method.
        chartReadyCount++;

        calculateCadence();
        List<Integer> colors = new ArrayList<>();
        List<Float> ratios = new ArrayList<>();
        List<Integer> percentages = new ArrayList<>();
        // Colors are taken by section index. Ratios are percent divided by 100, and displayed
        // percentages are capped at 100.
        for (int i = 0; i < sectionShowCadenceList.size(); i++) {
            colors.add(cadenceSectionColor[i]);
            ratios.add(sectionShowCadenceList.get(i) / 100f);
            percentages.add(sectionShowCadenceList.get(i) > 100 ? 100 : sectionShowCadenceList.get(i));
        }
        cadenceView.setColors(colors);
        cadenceView.setRatios(ratios);
        cadenceView.setPercentages(percentages);
        cadenceView.setNumbers(showCadenceSectionNumber);
        // Marks the cadence bar as finished at once, since it renders without the chart library.
        alreadyChartCount++;
    }

    /**
     * Buckets positive cadence samples into five ranges and turns the counts into rounded
     * percentages. It then folds small shares into their neighbours and builds the boundary labels
     * for cadenceView.
     */
    private void calculateCadence() {
        sectionShowCadenceList.clear();

        int section60 = 0;  //     <=60
        int section80 = 0;  // 60< <=80
        int section100 = 0; // 80< <=100
        int section120 = 0; // 100< <=120
        int section200 = 0; // 120<
        // Zero and negative cadence is skipped so that stops do not weigh down the lowest bucket.
        for (double cadence : allCadenceDataLists) {
            if (cadence <= 0) {
                continue;
            } else if (cadence <= 60) {
                section60++;
            } else if (cadence <= 80) {
                section80++;
            } else if (cadence <= 100) {
                section100++;
            } else if (cadence <= 120) {
                section120++;
            } else {
                section200++;
            }
        }
        // With no positive samples the section is hidden and the shared list stays empty.
        int cadenceAllNumber = section60 + section80 + section100 + section120 + section200;
        if (cadenceAllNumber == 0) {
            cadenceSectionLayout.setVisibility(View.GONE);
            return;
        }

        // Percentages are rounded independently, so their sum can be 99 or 101.
        sectionShowCadenceList.add((int) Math.round((section60 * 100d / cadenceAllNumber)));
        sectionShowCadenceList.add((int) Math.round((section80 * 100d / cadenceAllNumber)));
        sectionShowCadenceList.add((int) Math.round((section100 * 100d / cadenceAllNumber)));
        sectionShowCadenceList.add((int) Math.round((section120 * 100d / cadenceAllNumber)));
        sectionShowCadenceList.add((int) Math.round((section200 * 100d / cadenceAllNumber)));
        LogUtil.e(TAG, "sectionShowCadenceList:" + JSON.toJSON(sectionShowCadenceList) + ",allCadenceDataLists:" + allCadenceDataLists.size());
        // Shares under 5 percent are moved into a neighbour so that tiny sections do not render.
        // Example: [10, 40, 40, 8, 2] becomes [10, 40, 40, 10, 0].
        sectionShowCadenceList = mergeSmallNumbers(sectionShowCadenceList, 5);
        showCadenceSectionNumber = new ArrayList<>();
        int number = 0;
        int startIndex = 0;
        // When the two lowest sections are both empty, labelling starts one step higher.
        if (sectionShowCadenceList.get(0) == 0 && sectionShowCadenceList.get(1) == 0) {
            startIndex = 1;
        }
        // Label for section i is 60 + 20 × i, the upper edge of that section. Example: non-zero
        // sections 0 to 3 give "60", "80", "100", "120".
        for (int i = startIndex; i < sectionShowCadenceList.size(); i++) {
            if (sectionShowCadenceList.get(i) != 0) {
                ++number;
                showCadenceSectionNumber.add((60 + i * 20) + "");
            }
        }
        LogUtil.e(TAG, "showCadenceSectionNumber:" + showCadenceSectionNumber.size());
        // Between n sections there are n - 1 boundaries, so the last label is dropped unless only
        // one section is left. The example above ends with "60", "80", "100".
        if (!showCadenceSectionNumber.isEmpty()) {
            if (showCadenceSectionNumber.size() == number && number != 1) {
                showCadenceSectionNumber.remove(showCadenceSectionNumber.size() - 1);
            }
        }
    }

    /**
     * 每个区间的百分比数，占比如果很小，将区间整合
     *
     * @param numbers   每个区间的百分比数
     * @param threshold 最小百分比
     */
    public List<Integer> mergeSmallNumbers(List<Integer> numbers, int threshold) {
        // Works on a copy, so the caller's list is unchanged. Values below the threshold are
        // zeroed and their total carried forward into the next value that is not small. Example:
        // [3, 2, 50, 45] gives [0, 0, 55, 45].
        List<Integer> result = new ArrayList<>(numbers);
        int sum = 0;

        // 找到所有小于threshold的数，并将它们的值累加到sum中
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i) < threshold) {
                sum += numbers.get(i);
                result.set(i, 0);  // 将小于threshold的数替换为0
            } else {
                if (sum > 0) {
                    // 将累加的sum加到当前不小于threshold的数中
                    result.set(i, result.get(i) + sum);
                    sum = 0;
                }
            }
        }

        // 如果最后sum还未被加到数组，将它加到最后一个不为0的数
        if (sum > 0) {
            // Small values at the end have no later section, so their total goes to the last
            // non-zero entry instead.
            for (int i = result.size() - 1; i >= 0; i--) {
                if (result.get(i) != 0) {
                    result.set(i, result.get(i) + sum);
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 每个区间的百分比数，把为0的区间补成gap，并从两侧的区间中扣除
     */
    public static List<Integer> reMergeSmallNumbers(List<Integer> numberList, int gap) {
        // Gives every run of zeros that has non-zero values on both sides a width of gap each, and
        // takes that width from the neighbours. Example: [40, 0, 60] with gap 5 becomes [38, 5,
        // 57]. Runs at either end are left at zero.
        List<Integer> numbers = new ArrayList<>(numberList);
        for (int i = 1; i < numbers.size(); i++) {
            int left = i - 1;
            if (numbers.get(left) != 0 && numbers.get(i) == 0) {
                int end = i;
                while (end < numbers.size() && numbers.get(end) == 0) {
                    end++;
                }

                // A zero run that reaches the end has no right neighbour to take from, so it is
                // left alone.
                if (end >= numbers.size() || numbers.get(end) == 0) {
                    continue;  // no nonzero number found after i
                }

                // Each filled slot costs gap, so a run of two zeros with gap 5 needs 10 taken from
                // the neighbours.
                int intervalLength = end - i;  // interval length
                int deduction = intervalLength * gap;  // total deduction

                int leftRemain = numbers.get(left) - gap;
                int rightRemain = numbers.get(end) - gap;
                int right = end;

                // When the direct neighbours cannot each spare gap, the search moves outward to
                // the first larger value on each side and takes from that one instead.
                if (leftRemain + rightRemain < gap) {
                    // 向左寻找比相邻数更大的数
                    while (left - 1 >= 0) {
                        int prev = left - 1;
                        if (numbers.get(prev) > numbers.get(left)) {
                            leftRemain = numbers.get(prev) - gap;
                            left = prev;
                            break;
                        }
                        left = prev;
                    }

                    if (leftRemain + rightRemain < gap) {
                        // 向右寻找比相邻数更大的数
                        while (right + 1 < numbers.size()) {
                            int next = right + 1;
                            if (numbers.get(next) > numbers.get(right)) {
                                rightRemain = numbers.get(next) - gap;
                                right = next;
                                break;
                            }
                            right = next;
                        }
                    }
                }

                // rightFlag is 0 when taking the full deduction from the right would leave it
                // below gap. In that case the shortfall is pushed back onto the left.
                int rightFlag;
                if (rightRemain - deduction < gap) {
                    rightFlag = 0;
                } else {
                    rightFlag = 1;
                }

                // The left side takes half, rounded down, and the right takes the rest. Neither
                // side is cut by more than it holds above gap.
                int leftDeduction = Math.min(deduction / 2, leftRemain);
                int rightDeduction = Math.min(deduction - leftDeduction, rightRemain);
                if (leftDeduction + rightDeduction < deduction && rightFlag == 0) {
                    leftDeduction = Math.min(deduction - rightDeduction, leftRemain);
                } else {
                    rightDeduction = Math.min(deduction - leftDeduction, rightRemain);
                }

                // Deductions are applied to whichever neighbours were finally chosen, which may
                // lie further out than i - 1 and end.
                numbers.set(left, numbers.get(left) - leftDeduction);
                numbers.set(right, numbers.get(right) - rightDeduction);

                // fill the middle part
                for (int z = i; z < end; z++) {
                    // The zeros are filled last, so they do not affect the neighbour search.
                    numbers.set(z, gap);
                }
            }
        }
        return numbers;
    }


    /**
     * Builds the donut pie used by both zone charts. chartType 3 switches to the six power colors,
     * and any other value keeps the five heart colors. The label formatter reads name, nameDes,
     * percentDes, textColor and y from each point, so the source objects must serialize to those
     * keys.
     */
    public AAOptions getPieOption(Object[] source, int chartType) {
        Object[] colors = new Object[]{
                "#f75849",
                "#da4a3e",
                "#bc3b33",
                "#9f2d29",
                "#811e1e"};
        // Power has six zones and therefore needs six colors.
        if (chartType == 3) {
            colors = new Object[]{
                    "#FDECD8",
                    "#FBDAB2",
                    "#F9C78B",
                    "#F7B463",
                    "#F5A544",
                    "#F39423"};
        }
        // Hover, selection and mouse tracking are off, so the pie only displays its fixed labels.
        return new AAOptions()
                .title(new AATitle()
                        .text(""))
                .colors(colors)
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .type("pie")
                                .name("区间分析")
                                .innerSize("30%")
                                .borderWidth(0)
                                .allowPointSelect(false)
                                .enableMouseTracking(false)
                                .states(new AAStates()
                                        .hover(new AAHover()
                                                .enabled(false)))
                                .dataLabels(new AADataLabels()
                                        .allowOverlap(false)
                                        .useHTML(true)
                                        .formatter("function () {\n       const point = this.point;\n        return '<span style=\\\"' + 'color:'+ point.textColor + '; font-size:10px\\\"' + '>' +\n           point.name + '</br> ' + point.nameDes + '</br>' +point.percentDes +'&nbsp'+ point.y + '%</span>';\n   }")
                                )
                                .data(source)}
                )
                .legend(new AALegend()
                        .enabled(false));
    }

    /**
     * Chooses the zone basis and label text, recomputes the zones and draws the heart pie. A
     * redraw from onResume is not counted as a new draw.
     */
    private void showHeartSectionChart() {
        if (!againDrawHeart) {
            chartReadyCount++;
        }
        // Only the user's own record reads the saved zone type and stored values. Other people's
        // records fall back to 220 minus the sender's age, and the settings button is hidden.
        if (isSelf) {
            heartType = ShareUtils.getHeartSectionType(getActivity());
            if (heartType == 0) {
                heartTypeText.setText("基于最大心率195(bpm)");
            } else if (heartType == 1) {
                int heartNumber = ShareUtils.getHeartSectionData1(getActivity());
                heartTypeText.setText("基于最大心率" + heartNumber + "(bpm)");
            } else if (heartType == 2) {
                ShareUtils.getHeartSectionData1(getActivity());
                heartTypeText.setText("基于储备心率百分比");
            } else if (heartType == 3) {
                int heartNumber = ShareUtils.getHeartSectionData1(getActivity());
                heartTypeText.setText("基于阈值心率" + heartNumber + "(bpm)");
            }

        } else {
            // heartType is not changed on this path, so calculateHeartSection uses whatever value
            // the field already holds.
            heartTypeText.setText("基于最大心率" + (220 - age) + "(bpm)");
            heartSectionSet.setVisibility(View.GONE);
        }
        // The shared sectionShowList is filled here and copied into an Object array for the chart
        // data.
        calculateHeartSection();
        Object[] source = new Object[sectionShowList.size()];
        for (int i = 0; i < sectionShowList.size(); i++) {
            source[i] = sectionShowList.get(i);
        }
        AAOptions aaOptions = getPieOption(source, 4);
        heartSectionChart.aa_drawChartWithChartOptions(aaOptions);

    }

    /**
     * Sets five zone bounds for the chosen basis, counts per-point heart samples into them, and
     * turns the counts into pie slices with time and percent.
     */
    private void calculateHeartSection() {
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
                // Integer arithmetic truncates each bound. Example: age 30 gives 190, and the
                // bounds become 114, 133, 152, 171 and 190.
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
            int heartNumber = ShareUtils.getHeartSectionData1(getActivity());
            mHeartSection1 = 0;
            mHeartSection2 = heartNumber * 60 / 100;
            mHeartSection3 = heartNumber * 70 / 100;
            mHeartSection4 = heartNumber * 80 / 100;
            mHeartSection5 = heartNumber * 90 / 100;
            mHeartSection6 = heartNumber * 100 / 100;
            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6;

        } else if (heartType == 2) {

            int heartNumber1 = ShareUtils.getHeartSectionData1(getActivity());
            int heartNumber2 = ShareUtils.getHeartSectionData2(getActivity());
            // Bounds are stored value one times a percentage plus stored value two, so every zone,
            // including the first, starts above zero.
            mHeartSection1 = heartNumber1 * 59 / 100 + heartNumber2;
            mHeartSection2 = heartNumber1 * 74 / 100 + heartNumber2;
            mHeartSection3 = heartNumber1 * 84 / 100 + heartNumber2;
            mHeartSection4 = heartNumber1 * 88 / 100 + heartNumber2;
            mHeartSection5 = heartNumber1 * 95 / 100 + heartNumber2;
            mHeartSection6 = heartNumber1 * 100 / 100 + heartNumber2;
            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6;
        } else if (heartType == 3) {

            int heartNumber = ShareUtils.getHeartSectionData1(getActivity());
            mHeartSection1 = 0;
            mHeartSection2 = heartNumber * 69 / 100;
            mHeartSection3 = heartNumber * 84 / 100;
            mHeartSection4 = heartNumber * 95 / 100;
            mHeartSection5 = heartNumber * 106 / 100;
            // The top bound is twice the stored value, but zone 5 below counts every sample above
            // the fourth bound, so this bound only shapes the label.
            mHeartSection6 = heartNumber * 200 / 100;
            heartSectionName1 = mHeartSection1 + "-" + mHeartSection2;
            heartSectionName2 = mHeartSection2 + "-" + mHeartSection3;
            heartSectionName3 = mHeartSection3 + "-" + mHeartSection4;
            heartSectionName4 = mHeartSection4 + "-" + mHeartSection5;
            heartSectionName5 = mHeartSection5 + "-" + mHeartSection6 + "+";


        }
        // Counts and the shared list are reset on every call, so a redraw never adds to old
        // values.
        heartSectionTime1 = 0;
        heartSectionTime2 = 0;
        heartSectionTime3 = 0;
        heartSectionTime4 = 0;
        heartSectionTime5 = 0;
        sectionShowList.clear();
        // Zones 1 to 4 use exclusive lower and inclusive upper bounds. Zero samples fall below the
        // first zone and are not counted.
        if (heartType == 0 || heartType == 1) {
            for (int i = 0; i < allHeartDataLists.size(); i++) {
                if (mHeartSection1 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection2) {
                    heartSectionTime1++;
                } else if (mHeartSection2 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection3) {
                    heartSectionTime2++;
                } else if (mHeartSection3 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection4) {
                    heartSectionTime3++;
                } else if (mHeartSection4 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection5) {
                    heartSectionTime4++;
                } else if (mHeartSection5 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection6) {
                    heartSectionTime5++;
                }
            }
        } else if (heartType == 2) {
            for (int i = 0; i < allHeartDataLists.size(); i++) {
                if (mHeartSection1 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection2) {
                    heartSectionTime1++;
                } else if (mHeartSection2 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection3) {
                    heartSectionTime2++;
                } else if (mHeartSection3 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection4) {
                    heartSectionTime3++;
                } else if (mHeartSection4 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection5) {
                    heartSectionTime4++;
                } else if (mHeartSection5 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection6) {
                    heartSectionTime5++;
                }
            }
        } else if (heartType == 3) {

            for (int i = 0; i < allHeartDataLists.size(); i++) {
                if (mHeartSection1 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection2) {
                    heartSectionTime1++;
                } else if (mHeartSection2 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection3) {
                    heartSectionTime2++;
                } else if (mHeartSection3 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection4) {
                    heartSectionTime3++;
                } else if (mHeartSection4 < allHeartDataLists.get(i) && allHeartDataLists.get(i) <= mHeartSection5) {
                    heartSectionTime4++;
                } else if (mHeartSection5 < allHeartDataLists.get(i)) {
                    // For the threshold basis, anything above the fourth bound lands in zone 5
                    // with no upper limit.
                    heartSectionTime5++;
                }
            }
        }

        // With no sample in any zone there is nothing to slice, so the layout is hidden and the
        // list stays empty.
        int timeSum = heartSectionTime1 + heartSectionTime2 + heartSectionTime3 + heartSectionTime4 + heartSectionTime5;
        if (timeSum == 0) {
            heartSectionLayout.setVisibility(View.GONE);
            return;
        }
        // Zone time is the record duration shared out by sample count, and the percent truncates.
        // Example: 300 of 1200 samples over 3600 s gives 900 s and 25 percent.
        long recordTime = record.getDuration();
        PieData pieData1 = new PieData("主动恢复", heartSectionName1, PublicUtils.secondToHtmlString2(recordTime * heartSectionTime1 / timeSum), heartSectionTime1 * 100 / timeSum, "#641013");
        PieData pieData2 = new PieData("有氧耐力", heartSectionName2, PublicUtils.secondToHtmlString2(recordTime * heartSectionTime2 / timeSum), heartSectionTime2 * 100 / timeSum, "#641013");
        PieData pieData3 = new PieData("节奏骑行", heartSectionName3, PublicUtils.secondToHtmlString2(recordTime * heartSectionTime3 / timeSum), heartSectionTime3 * 100 / timeSum, "#641013");
        PieData pieData4 = new PieData("阈值骑行", heartSectionName4, PublicUtils.secondToHtmlString2(recordTime * heartSectionTime4 / timeSum), heartSectionTime4 * 100 / timeSum, "#641013");
        PieData pieData5 = new PieData("最大携氧量", heartSectionName5, PublicUtils.secondToHtmlString2(recordTime * heartSectionTime5 / timeSum), heartSectionTime5 * 100 / timeSum, "#641013");
        sectionShowList.add(pieData1);
        sectionShowList.add(pieData2);
        sectionShowList.add(pieData3);
        sectionShowList.add(pieData4);
        // The first four zones are always listed, even at 0 percent, while the fifth is added only
        // when it has samples.
        if (heartSectionTime5 > 0) {
            sectionShowList.add(pieData5);
        }

    }

    /**
     * Recomputes the power zones, shows the settings button only for the user's own record, and
     * draws the power pie when there are slices.
     */
    private void showPowerSectionChart() {
        calculatePowerSection();
        if (isSelf) {
            powerSectionSet.setVisibility(View.VISIBLE);
        } else {
            powerSectionSet.setVisibility(View.GONE);
        }
        // calculatePowerSection adds either six slices or none, so this hides the chart when no
        // power sample fell into any zone.
        if (sectionShowPowerList.size() < 2) {
            powerSectionLayout.setVisibility(View.GONE);
            return;
        }
        powerSectionLayout.setVisibility(View.VISIBLE);

        // As with the heart pie, redraws triggered from onResume are not counted again.
        if (!againDrawPower) {
            chartReadyCount++;
        }

        Object[] source = new Object[sectionShowPowerList.size()];
        for (int i = 0; i < sectionShowPowerList.size(); i++) {
            source[i] = sectionShowPowerList.get(i);
        }
        AAOptions aaOptions = getPieOption(source, 3);
        powerSectionChart.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * Computes TSS, NP, average power and FTP, sends them with the best 10, 20 and 30 minute power
     * to the listener, and draws them as a polar bar chart.
     */
    private void showPowerPolarChart() {
        chartReadyCount++;
        Object[] chartDataArrays = calculatePowerPolarData();
        AAOptions aaOptions = configurePolarBarChart(chartDataArrays);
        powerPolarChart.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * Returns [TSS, NP, AP, FTP] in the same order as the polar chart categories.
     */
    private Object[] calculatePowerPolarData() {
        Object[] objects = new Object[4];
        // Window lengths in seconds for the best average power values: 10, 20 and 30 minutes.
        int[] timeArr = {600, 1200, 1800};
        Integer[] powerData = new Integer[3];//功率曲线（10，20，30分钟）
        List<Double> powerValues = new ArrayList<>();
        int secondCount = 0;
        int nextSectionTime = 1;
        double sumPower = 0.0;
        // Samples below 1 W are skipped. Chunks close when the track index reaches the next
        // multiple of 30, so each chunk average covers the positive samples since the last close.
        for (int i = 0; i < allPowerDataLists.size(); i++) {
            double value = allPowerDataLists.get(i);
            if (value < 1) {//过滤小于1的数
                continue;
            }
            sumPower += value;
            secondCount++;
            // Compares the index with 30 times the chunk number, so chunks are about 30 track
            // points long whatever trackInterval is.
            if (i >= nextSectionTime * 30) {
                double tempPower = sumPower / secondCount;//当前分段的平均功率

                nextSectionTime++;
                powerValues.add(tempPower);
                secondCount = 0;
                sumPower = 0.0;
            }

        }
        // Example: chunk averages of 200 and 100 give the fourth root of (200^4 + 100^4) / 2,
        // about 170.7, rounded to 171.
        int np = (int) Math.round(calculateNormalizedPower(powerValues));
        LogUtil.e(TAG, "allPowerDataLists:" + allPowerDataLists.size());
        // Number of points that make up 20 minutes. Example: a 2 s interval gives 600 points.
        int tssNumerator = (int) Math.ceil((20 * 60.0) / trackInterval);
        int ftp = 0;
        double ip = 0;
        int tss = 0;
        // FTP and TSS are only computed when the track covers more than 20 minutes of points.
        // Otherwise they stay 0.
        if (allPowerDataLists.size() > tssNumerator) {
            // FTP is taken as 0.93 times the best 20 minute average power, rounded to whole watts.
            ftp = (int) PublicUtils.doubleRound(calculateMaxAvgPower(allPowerDataLists, 20 * 60, 1) * 0.93, 0);
            ip = (double) np / ftp;
            // Example: 3600 s at NP 200 and FTP 250 gives ip 0.8, and 3600 × 200 × 0.8 / (250 ×
            // 3600) × 100 = 64.
            tss = (int) (record.getDuration() * np * ip / (ftp * 3600) * 100.0);
        }
        // Best 10, 20 and 30 minute averages. Each is 0 when the track is shorter than that
        // window.
        for (int i = 0; i < 3; i++) {
            double value = calculateMaxAvgPower(allPowerDataLists, timeArr[i], 1);
            value = PublicUtils.doubleRound(value, 0);
            powerData[i] = (int) value;
        }

        // Average power comes from the record value set by the parser, not from the chunks.
        objects[2] = record.getAvgPower();
        objects[1] = np;
        objects[3] = ftp;
        objects[0] = tss;

        // mDataListener must be attached. This call is made while the chart is being built.
        mDataListener.
                showMorePowerView(objects, powerData, ip, record.getDuration(), weight, friendId);

        return objects;
    }

    /**
     * Each entry is parsed from its string form, so every value in the array must be a plain
     * integer.
     */
    private AAOptions configurePolarBarChart(Object[] chartDataArrays) {
        int maxChartData = 0;
        for (int i = 0; i < chartDataArrays.length; i++) {
            // Finds the largest of the four values to decide the radial axis limit.
            int value = Integer.parseInt(chartDataArrays[i].toString());
            if (value > maxChartData) {
                maxChartData = value;
            }
        }
        AAYAxis yAxis = new AAYAxis().visible(true)
                .min(0)
                .labels(new AALabels().enabled(true))
                .title(new AATitle().text(""));
        // A maximum above 300 fixes the axis at 500. Smaller values leave the maximum to the chart
        // library.
        if (maxChartData > 300) {
            yAxis.max(500);
        }
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                new AASeriesElement()
                        .name("")
                        .yAxis(0)
                        .colorByPoint(true)
                        .lineWidth(1)
                        .data(chartDataArrays)
        };
        AAPlotOptions plotOptions = new AAPlotOptions()
                .bar(new AABar()
                        .groupPadding(0.005f))
                .series(new AASeries()
                        .dataLabels(new AADataLabels()
                                .enabled(false)));
        AALegend aaLegend = new AALegend()
                .enabled(false);
        // Polar bar chart with one color per point, in the category order TSS, NP, AP, FTP.
        return new AAOptions()
                .title(new AATitle().text(""))//设置图标标题
                .colors(new Object[]{"#fdecd8", "#facf9c", "#f6b15f", "#f39423"})
                .chart(new AAChart()
                        .type("bar")
                        .polar(true))
                .plotOptions(plotOptions)
                .xAxis(new AAXAxis()
                        .title(new AATitle().text(""))
                        .labels(new AALabels().style(new AAStyle().fontSize(8)))
                        .categories(new String[]{"TSS", "NP", "AP", "FTP"}))
                .yAxis(yAxis)
                .series(aaSeriesElements)
                .legend(aaLegend);
    }

    /**
     * Best mean over a sliding window of timeScale seconds, converted to points with
     * trackInterval. Zero samples inside the window are included, and too few points return 0.
     */
    private double calculateMaxAvgPower(List<Double> allPowerDataLists, int timeScale, int intervalStep) {

        // Example: 1200 s at a 2 s interval gives a window of 600 points.
        int timeLength = (int) Math.ceil((double) timeScale / trackInterval);
        if (allPowerDataLists.size() < timeLength) {
            return 0;
        }
        double maxAveragePower = 0;
        //从第一个点就准备开始计算
        for (int i = 0; i <= allPowerDataLists.size() - timeLength; i += intervalStep) {
            double sum = 0;
            for (int j = i; j < i + timeLength; j++) {
                sum += allPowerDataLists.get(j);
            }
            double averagePower = sum / timeLength;
            if (averagePower > maxAveragePower) {
                maxAveragePower = averagePower;
            }
        }
        return maxAveragePower;
    }

    /**
     * Fourth root of the mean of fourth powers. An empty list gives NaN, and the caller's
     * Math.round turns NaN into 0.
     */
    public static double calculateNormalizedPower(List<Double> powerValues) {
        // Step 1: Calculate the average of the four-powered power values
        double averageFourPoweredPower = calculateAverage(calculatePowerOfFour(powerValues));
        // Step 2: Take the fourth root of the average four-powered power values
        double normalizedPower = Math.pow(averageFourPoweredPower, 1.0 / 4.0);
        return normalizedPower;
    }

    /**
     * Returns a new list of each value raised to the fourth power. The input is not changed.
     */
    public static List<Double> calculatePowerOfFour(List<Double> powerValues) {
        List<Double> fourPoweredValues = new ArrayList<>();
        for (double value : powerValues) {
            fourPoweredValues.add(Math.pow(value, 4));
        }
        return fourPoweredValues;
    }

    /**
     * Plain mean. An empty list gives 0 / 0, which is NaN.
     */
    public static double calculateAverage(List<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum / values.size();
    }


    /**
     * Chooses the FTP key, sets six zone bounds as percentages of it, counts every per-point power
     * value into them, and fills the shared slice list.
     */
    private void calculatePowerSection() {
        int key = 120;
        // The default key is 120 W, or 200 W when gender is "0".
        if ("0".equals(gender)) {
            key = 200;
        }
        // A stored non-zero value replaces the default, whoever owns the record, since isSelf is
        // not checked here.
        int powerSectionData = ShareUtils.getPowerSectionData(getActivity());
        if (powerSectionData != 0) {
            key = powerSectionData;
        }
        powerTypeText.setText("基于FTP " + key + " (w)");

        // Integer percentages truncate. Example: key 200 gives 112, 152, 182, 212 and 242 W.
        mPowerSection1 = 0;
        mPowerSection2 = key * 56 / 100;
        mPowerSection3 = key * 76 / 100;
        mPowerSection4 = key * 91 / 100;
        mPowerSection5 = key * 106 / 100;
        mPowerSection6 = key * 121 / 100;
        mPowerSection7 = key * 121 / 100;

        powerSectionTime1 = 0;
        powerSectionTime2 = 0;
        powerSectionTime3 = 0;
        powerSectionTime4 = 0;
        powerSectionTime5 = 0;
        powerSectionTime6 = 0;
        sectionShowPowerList.clear();
        // Lower bounds are inclusive and upper bounds exclusive, so 0 W samples fall into the
        // first zone. The last zone takes everything at or above mPowerSection7.
        for (int i = 0; i < allPowerDataLists.size(); i++) {
            if (mPowerSection1 <= allPowerDataLists.get(i) && allPowerDataLists.get(i) < mPowerSection2) {
                powerSectionTime1++;
            } else if (mPowerSection2 <= allPowerDataLists.get(i) && allPowerDataLists.get(i) < mPowerSection3) {
                powerSectionTime2++;
            } else if (mPowerSection3 <= allPowerDataLists.get(i) && allPowerDataLists.get(i) < mPowerSection4) {
                powerSectionTime3++;
            } else if (mPowerSection4 <= allPowerDataLists.get(i) && allPowerDataLists.get(i) < mPowerSection5) {
                powerSectionTime4++;
            } else if (mPowerSection5 <= allPowerDataLists.get(i) && allPowerDataLists.get(i) < mPowerSection6) {
                powerSectionTime5++;
            } else if (mPowerSection7 <= allPowerDataLists.get(i)) {
                powerSectionTime6++;
            }
        }
        powerSectionName1 = mPowerSection1 + "-" + mPowerSection2;
        powerSectionName2 = mPowerSection2 + "-" + mPowerSection3;
        powerSectionName3 = mPowerSection3 + "-" + mPowerSection4;
        powerSectionName4 = mPowerSection4 + "-" + mPowerSection5;
        powerSectionName5 = mPowerSection5 + "-" + mPowerSection6;
        powerSectionName6 = mPowerSection6 + "-" + mPowerSection6 + "+";

        // No counted samples means no slices, and showPowerSectionChart then hides the layout
        // because the list is empty.
        int timeSum = powerSectionTime1 + powerSectionTime2 + powerSectionTime3 + powerSectionTime4 + powerSectionTime5 + powerSectionTime6;
        long recordTime = record.getDuration();
        if (timeSum == 0) {
            powerSectionLayout.setVisibility(View.GONE);
            return;
        }
        // All six slices are always added, even empty ones. Times and percents are truncated
        // shares of the record duration.
        PieData pieData1 = new PieData("主动恢复", powerSectionName1, PublicUtils.secondToHtmlString2(recordTime * powerSectionTime1 / timeSum), powerSectionTime1 * 100 / timeSum, "#F39423");
        PieData pieData2 = new PieData("有氧耐力", powerSectionName2, PublicUtils.secondToHtmlString2(recordTime * powerSectionTime2 / timeSum), powerSectionTime2 * 100 / timeSum, "#F39423");
        PieData pieData3 = new PieData("节奏骑行", powerSectionName3, PublicUtils.secondToHtmlString2(recordTime * powerSectionTime3 / timeSum), powerSectionTime3 * 100 / timeSum, "#F39423");
        PieData pieData4 = new PieData("阈值骑行", powerSectionName4, PublicUtils.secondToHtmlString2(recordTime * powerSectionTime4 / timeSum), powerSectionTime4 * 100 / timeSum, "#F39423");
        PieData pieData5 = new PieData("厌氧能力", powerSectionName5, PublicUtils.secondToHtmlString2(recordTime * powerSectionTime5 / timeSum), powerSectionTime5 * 100 / timeSum, "#F39423");
        PieData pieData6 = new PieData("神经元极限", powerSectionName6, PublicUtils.secondToHtmlString2(recordTime * powerSectionTime6 / timeSum), powerSectionTime6 * 100 / timeSum, "#F39423");
        sectionShowPowerList.add(pieData1);
        sectionShowPowerList.add(pieData2);
        sectionShowPowerList.add(pieData3);
        sectionShowPowerList.add(pieData4);
        sectionShowPowerList.add(pieData5);
        sectionShowPowerList.add(pieData6);

    }

    /**
     * Power area with the average power as its dotted midline.
     */
    private void showPowerChart() {
        chartReadyCount++;
        AAOptions aaOptions = getSingleYOptions(powerDataList, 4);
        powerChart.aa_drawChartWithChartOptions(aaOptions);

    }

    // 隐藏控件
    private void toHideChartView() {
        // Hides the line chart layouts when a track has fewer than two points. The zone and power
        // layouts are left as they are.
        heartSpeedLayout.setVisibility(View.GONE);
        speedHeightLayout.setVisibility(View.GONE);
        cadenceLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.GONE);
    }

    /**
     * Buttons that open the heart and power zone settings screens. Both are hidden for records
     * that are not the user's own.
     */
    TextView heartSectionSet;
    TextView powerSectionSet;

    /**
     * Empty, so all loading happens through the activity callback instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Resets the draw counters when the fragment returns. Zone pies flagged for a redraw are
     * recomputed with the current stored settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        chartReadyCount = 0;
        alreadyChartCount = 0;
        if (againDrawHeart) {
            showHeartSectionChart();
        }
        if (againDrawPower) {
            showPowerSectionChart();
        }
    }

    /**
     * Clears the redraw flags so that a later resume does not redraw again unless something sets
     * them anew.
     */
    @Override
    public void onPause() {
        super.onPause();
        againDrawHeart = false;
        againDrawPower = false;
    }

    // 每100个点合并为一个图表点，至少为1
    private int computerChartPointNumber(int size) {
        // Example: 250 points give 2, and 50 points give 1.
        int number = size / 100;
        return number > 0 ? number : 1;
    }

    /**
     * 距离小于500时为1，否则为距离的1/500
     */
    private double computerChartDeltaDistance(long distance) {
        // Example: a 20000 m record gives a minimum of 40 m between chart points, while 300 m
        // gives 1 m.
        return distance < 500 ? 1.0 : distance / 500.0;
    }

    /**
     * Created in onCreateView, before initChartView fills it.
     */
    List<AAChartView> chartViewList;


    /**
     * Section buttons open the settings screens. Chart layouts open the landscape screen with a
     * show type: 0 speed and height, 1 height, 2 heart and speed, 3 cadence, 4 power.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heartSectionSetButton:
                toSetHeartSection();
                break;
            case R.id.powerSectionSetButton:
                toSetPowerSection();
                break;
            case R.id.record_chart_heartRateSpeed_layout://速度心率图表
                toLandscapeChart(2);
                break;
            case R.id.record_chart_SpeedHeight_layout://速度,海拔图表
                toLandscapeChart(0);
                break;
            case R.id.record_chart_height_layout://高度图表
                toLandscapeChart(1);
                break;
            case R.id.record_chart_Cadence_layout://踏频图表
                toLandscapeChart(3);
                break;
            case R.id.record_chart_power_layout://功率图表
                toLandscapeChart(4);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the landscape payload. The large arrays travel as a sticky EventBus event, while the
     * show type, presence flags, axis ticks, midline value and color travel in the intent bundle.
     */
    private void toLandscapeChart(int chartType) {
        Intent intent = new Intent(getActivity(), LandscapeChartActivity.class);
        ChartData chartData = new ChartData();
        chartData.setxArr(allDistanceArr);
        chartData.setAllSpeedArray(allSpeedArray);
        chartData.setAllHeightArray(allHeightArray);
        Bundle bundle = new Bundle();
        // With slope data, the height chart opens as type 5 so that the landscape view also draws
        // the slope line.
        if (showSlope) {
            if (chartType == 1) {
                chartType = 5;
            }
        }
        bundle.putInt("showType", chartType);
        //需要传递的数据
        if (isNeedShowHeartRate) {
            chartData.setAllHeartArray(allHeartArray);
        }
        if (isNeedShowCadence) {
            chartData.setAllCadenceArray(allCadenceArray);
        }
        if (isNeedShowPower) {
            chartData.setAllPowerArray(allPowerArray);
        }
        if (showSlope) {
            chartData.setAllSlopeArray(allSlopeArray);
        }
        // Posted sticky before the activity starts, so the new screen can read the event after it
        // registers.
        EventBus.getDefault().postSticky(chartData);
        bundle.putBoolean("hasHeart", isNeedShowHeartRate);
        bundle.putBoolean("hasPower", isNeedShowPower);
        bundle.putBoolean("hasCadence", isNeedShowCadence);
        bundle.putBoolean("hasSlope", showSlope);
        // Each type passes the same ticks, midline and color its preview chart uses, so both views
        // share one scale.
        switch (chartType) {
            case 0://速度海拔
                bundle.putIntArray("leftTicks", speedTicks);
                bundle.putIntArray("rightTicks", heightTicks);
                bundle.putInt("lineValue", record.getAvgSpeed() / 1000);
                bundle.putString("lineLimitColor", "#facd89");
                break;
            case 1://海拔
                bundle.putIntArray("leftTicks", heightTicks);
                bundle.putInt("lineValue", (record.getMaxHeight() + record.getMinHeight()) / 2);
                bundle.putString("lineLimitColor", "#95c8fc");
                break;
            case 2://速度心率
                bundle.putIntArray("leftTicks", heartTicks);
                bundle.putIntArray("rightTicks", speedTicks);
                bundle.putInt("lineValue", record.getAvgHeartRate());
                bundle.putString("lineLimitColor", "#e95c69");
                break;
            case 3://踏频
                bundle.putIntArray("leftTicks", cadenceTicks);
                bundle.putInt("lineValue", record.getAvgCadence());
                bundle.putString("lineLimitColor", "#4ac29c");
                break;
            case 4://功率
                bundle.putIntArray("leftTicks", powerTicks);
                bundle.putInt("lineValue", record.getAvgPower());
                bundle.putString("lineLimitColor", "#F39423");
                break;
            case 5://高度坡度
                bundle.putIntArray("rightTicks", slopeTicks);
                bundle.putIntArray("leftTicks", heightTicks);
                bundle.putInt("lineValue", (record.getMaxHeight() + record.getMinHeight()) / 2);
                bundle.putString("lineLimitColor", "#95c8fc");
                break;
            default:
                break;
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the heart zone settings. The new values are read from ShareUtils when the heart pie is
     * redrawn.
     */
    private void toSetHeartSection() {
        startActivity(new Intent(getActivity(), HeartSectionSetActivity.class));
    }

    private void toSetPowerSection() {
        startActivity(new Intent(getActivity(), PowerSectionSetActivity.class));
    }

    /**
     * Detaches the chart view from its parent before stopping loading, clearing history and cache,
     * and destroying it. A view without a parent would fail the cast-and-remove step.
     */
    private void clearAAChartView(AAChartView chartView) {
        if (chartView != null) {
            ((ViewGroup) chartView.getParent()).removeView(chartView);
            chartView.stopLoading();
            chartView.clearHistory();
            chartView.clearCache(true);
            chartView.destroy();
        }
    }

    /**
     * Tears down every chart view before the fragment is destroyed, so no chart is left loading
     * after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (chartViewList != null) {
            for (AAChartView aaChartView : chartViewList) {
                clearAAChartView(aaChartView);
            }
        }
        super.onDestroy();
    }

    private void computeDistanceSegment(List<Double> speedByDistance) {

    }

    /**
     * Tells the host whether the chart screenshot was saved.
     */
    public interface OnChartFragmentListener {
        void onShareChartResult(boolean isSuccess);
    }

    /**
     * Receives the figures computed while parsing: cruise segments, slope extremes and average,
     * and the power metrics with the best 10, 20 and 30 minute values, duration, weight and
     * account id.
     */
    public interface OnShowDataListener {
        void showCruiseView(List<CruiseSpeedData> cruiseSpeedDataList);

        void showSlopeView(double maxSlope, double minSlope, double avgSlope);

        void showMorePowerView(Object[] objects, Integer[] powerData, double ip, long duration, int weight, long friendId);
    }


}
