/*
 * Shows a full-screen landscape chart of one recorded ride, with a panel of the metric values at a
 * chosen point along it. The ride data arrives as a sticky ChartData event, which onGetMessage
 * stores. initView then reads the launch extras: chart type, which optional metrics exist, axis
 * tick bounds, and the limit-line colour and value. It uses them to set up tags, titles and the
 * chart. initChartView copies the series out of chartData and dispatches on showType to a show
 * method, which builds options with getDoubleYOptions or getSingleYOptions and hands them to the
 * AAChartView. Those builders put the crosshair on the middle point when the chart loads and fill
 * the value panel for that point. After that, each move-over callback from the chart refreshes the
 * panel for the touched index.
 */
package com.mibelix.ibike.module.stream.record;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.bean.ChartData;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartEvents;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAMoveOverEventMessageModel;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAChart;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AACrosshair;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALabels;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALang;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALegend;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAMarker;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAPlotLinesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAPlotOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AASeries;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAStyle;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATitle;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATooltip;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAXAxis;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAYAxis;
import com.github.AAChartModel.AAChartCore.AATools.AAColor;
import com.github.AAChartModel.AAChartCore.AATools.AAGradientColor;
import com.github.AAChartModel.AAChartCore.AATools.AALinearGradientDirection;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements AAChartViewCallBack so that, once initView sets callBack, the chart view reports
 * touch movement to chartViewMoveOverEventMessage.
 */
public class LandscapeChartActivity extends BaseActivity implements AAChartView.AAChartViewCallBack {

    private static final String TAG = "LandscapeChartActivity";
    @BindView(R.id.current_speed)
    TextView speedDataView;
    @BindView(R.id.current_cadence)
    TextView cadenceDataView;
    @BindView(R.id.current_power)
    TextView powerDataView;
    @BindView(R.id.current_height)
    TextView heightDataView;
    @BindView(R.id.current_heart)
    TextView heartDataView;
    AAChartView aaChartView;
    @BindView(R.id.ll_record_chart_know)
    LinearLayout knowChartLayout;

    @BindView(R.id.record_chart_title)
    TextView recordChartTitle;
    @BindView(R.id.record_chart_left_text)
    TextView leftTitle;
    @BindView(R.id.record_chart_right_text)
    TextView rightTitle;
    @BindView(R.id.current_slope)
    TextView slopeDataView;

    //根据图表类型来设置不同的数据
    int chartType = 0;
    /**
     * X-axis category labels taken from chartData; their count sets middleIndex, the point the
     * crosshair starts on.
     */
    String[] distanceStrings;
    /**
     * The six x indices from getDistancePositon at which axis labels are drawn, so a long ride
     * still gets only six labels.
     */
    Object[] distanceTickPositions;
    /**
     * Per-point metric arrays filled in initChartView; the four optional ones stay null unless
     * their show flag is true, which is why updateRecordChartData checks each flag before
     * indexing.
     */
    private Object[] speedDataList;
    private Object[] heightDataList;
    private Object[] heartRateDataList;
    private Object[] cadenceDataList;
    private Object[] powerDataList;
    private Object[] slopeDataList;
    @BindView(R.id.speed_tag)
    RelativeLayout speedTag;
    @BindView(R.id.cadence_tag)
    RelativeLayout cadenceTag;
    @BindView(R.id.heart_tag)
    RelativeLayout heartTag;
    @BindView(R.id.power_tag)
    RelativeLayout powerTag;
    @BindView(R.id.slope_tag)
    RelativeLayout slopeTag;
    /**
     * Set by the sticky subscriber onGetMessage; initChartView dereferences it, so a ChartData
     * event must already be posted when this screen is built.
     */
    ChartData chartData = null;
    /**
     * Whether the ride has heart, power, cadence and slope data, read from the launch extras; they
     * gate both the legend tags and the values written to the panel.
     */
    boolean showHeart = false;
    boolean showPower = false;
    boolean showCadence = false;
    boolean showSlope = false;

    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_detail_graphic_landscape;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Registering delivers any sticky ChartData event already posted, which is how chartData
        // gets set; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Axis bounds from the leftTicks and rightTicks extras: index 0 is used as the axis minimum
     * and index 1 as the maximum. Only the arrays that the chosen showType needs are filled.
     */
    private int[] speedTicks;
    private int[] heightTicks;
    private int[] slopeTicks;
    private int[] heartTicks;
    private int[] cadenceTicks;
    private int[] powerTicks;
    /**
     * Colour and y value of the dotted limit line that both option builders draw on the
     * primary-metric axis.
     */
    private String lineLimitColor;
    private int lineValue;
    @Override
    protected void initView(Bundle savedInstanceState) {
        hideStatusBar();
        Bundle extras = getIntent().getExtras();
        aaChartView = findViewById(R.id.record_aaChartView);
        speedDataView = findViewById(R.id.current_speed);
        cadenceDataView = findViewById(R.id.current_cadence);
        speedDataView = findViewById(R.id.current_power);
        speedDataView = findViewById(R.id.current_speed);
        // Routes the chart's load and move-over callbacks to this activity.
        aaChartView.callBack = this;
        boolean knowChart = ShareUtils.getChartKnow(this);
        // A true preference shows the chart guide layout; onChartKnow stores false and hides it.
        if (knowChart){
            knowChartLayout.setVisibility(View.VISIBLE);
        }
        if (extras != null){
            // showType picks the chart: 0 speed and height, 1 height, 2 heart rate and speed, 3
            // cadence, 4 power, 5 height and slope.
            int showType = extras.getInt("showType");
            showHeart = extras.getBoolean("hasHeart");
            showPower = extras.getBoolean("hasPower");
            showCadence = extras.getBoolean("hasCadence");
            showSlope = extras.getBoolean("hasSlope");
            lineLimitColor = extras.getString("lineLimitColor");
            LogUtil.e(TAG, "lineLimitColor:" + lineLimitColor);
            lineValue = extras.getInt("lineValue");
            // Tags and titles are set before the chart, and all three read the same showType. A
            // value outside 0 to 5 draws no chart and leaves the titles as laid out.
            initChartTag(showType);
            initChartTitle(showType);
            initChartView(showType, extras);

        }

    }

    /**
     * Below API 35, and when no controller is returned, the status bar is left as it is.
     */
    private void hideStatusBar() {
        // API 35 及以上使用 WindowInsetsController 隐藏状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat windowInsetsController =
                    ViewCompat.getWindowInsetsController(getWindow().getDecorView());
            if (windowInsetsController != null) {
                // 隐藏状态栏
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
                // 设置行为：用户滑动时临时显示，松手后自动隐藏
                windowInsetsController.setSystemBarsBehavior(
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    /**
     * Click handler for the guide: stores false so initView does not show the guide again, then
     * hides it now.
     */
    public void onChartKnow(View view) {
        ShareUtils.setChartKnow(this, false);
        knowChartLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the x labels and metric arrays from chartData, then copies the tick extras for
     * showType into the matching tick fields before drawing, because the option builders read
     * those fields. Type 0 uses left ticks for speed and right ticks for height, type 2 uses heart
     * and speed, and type 5 uses height and slope. Types 1, 3 and 4 read only left ticks.
     */
    private void initChartView(int showType, Bundle extras) {
        distanceStrings = chartData.getxArr();
        distanceTickPositions = getDistancePositon(distanceStrings);
        // Integer division picks the centre point: 11 labels give index 5, and 10 labels also give
        // 5.
        middleIndex = distanceStrings.length / 2;
        speedDataList = chartData.getAllSpeedArray();
        heightDataList = chartData.getAllHeightArray();
        if (showHeart) {
            heartRateDataList = chartData.getAllHeartArray();
        }
        if (showCadence) {
            cadenceDataList = chartData.getAllCadenceArray();
        }
        if (showPower) {
            powerDataList = chartData.getAllPowerArray();
        }
        if (showSlope) {
            slopeDataList = chartData.getAllSlopeArray();
        }
        switch (showType){
            case 0:
                speedTicks = extras.getIntArray("leftTicks");
                heightTicks = extras.getIntArray("rightTicks");
                showSpeedHeightChart();
                break;
            case 1://海拔
                heightTicks = extras.getIntArray("leftTicks");
                showHeightChart();
                break;
            case 2:
                heartTicks = extras.getIntArray("leftTicks");
                speedTicks = extras.getIntArray("rightTicks");
                showHeartRateChart();
                break;
            case 3://踏频
                cadenceTicks = extras.getIntArray("leftTicks");
                showCadenceChart();
                break;
            case 4://功率
                powerTicks = extras.getIntArray("leftTicks");
                showPowerChart();
                break;
            case 5://海拔+坡度
                heightTicks = extras.getIntArray("leftTicks");
                slopeTicks = extras.getIntArray("rightTicks");
                showHeightSlopeChart();
                break;
        }
    }

    /**
     * Sets the page title and the left and right axis captions in their series colours. Types 3
     * and 4 leave the right caption as laid out, and type 1 hides it.
     */
    private void initChartTitle(int showType) {
        switch (showType){
            case 0:
                recordChartTitle.setText("速度分析");
                leftTitle.setText("速度(km/h)");
                leftTitle.setTextColor(getResources().getColor(R.color.speedColor));
                rightTitle.setText("海拔(m)");
                rightTitle.setTextColor(getResources().getColor(R.color.heightColor));
                break;
            case 1://海拔
                recordChartTitle.setText("海拔分析");
                leftTitle.setText("海拔(m)");
                leftTitle.setTextColor(getResources().getColor(R.color.heightColor));
                rightTitle.setVisibility(View.GONE);
                break;
            case 2:
                recordChartTitle.setText("心率分析");
                leftTitle.setText("心率(bpm)");
                leftTitle.setTextColor(getResources().getColor(R.color.heartColor));
                rightTitle.setText("速度(km/h)");
                rightTitle.setTextColor(getResources().getColor(R.color.speedColor));
                break;
            case 3://踏频
                recordChartTitle.setText("踏频分析");
                leftTitle.setText("踏频(rpm)");
                leftTitle.setTextColor(getResources().getColor(R.color.cadenceColor));

                break;
            case 4://功率
                recordChartTitle.setText("功率分析");
                leftTitle.setText("功率(w)");
                leftTitle.setTextColor(getResources().getColor(R.color.powerColor));

                break;
            case 5://海拔+坡度
                recordChartTitle.setText("海拔分析");
                leftTitle.setText("海拔(m)");
                leftTitle.setTextColor(getResources().getColor(R.color.heightColor));
                rightTitle.setText("坡度");
                rightTitle.setTextColor(getResources().getColor(R.color.slopeColor));

                break;
        }
    }

    /**
     * Shows the speed tag plus the tag of each optional metric the ride has. The height-only
     * chart, type 1, hides the speed tag and changes no other tag.
     */
    private void initChartTag(int showType) {
        if (showType != 1) {
            speedTag.setVisibility(View.VISIBLE);
            if (showCadence) {
                cadenceTag.setVisibility(View.VISIBLE);
            }
            if (showPower) {
                powerTag.setVisibility(View.VISIBLE);
            }
            if (showHeart) {
                heartTag.setVisibility(View.VISIBLE);
            }
            if (showSlope) {
                slopeTag.setVisibility(View.VISIBLE);
            }
        } else {
            speedTag.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky subscription: receives the latest ChartData even if it was posted before this
     * activity registered.
     */
    @Subscribe(sticky = true)
    public void onGetMessage(ChartData chartData) {
        this.chartData = chartData;
    }

    /**
     * Speed as the filled area on the left axis and height as the line on the right, through
     * builder type 0.
     */
    private void showSpeedHeightChart() {
        AAOptions singleYOptHight = getDoubleYOptions(speedDataList, heightDataList, 0);
        aaChartView.aa_drawChartWithChartOptions(singleYOptHight);
    }

    /**
     * Single-axis height chart; builder type 1 turns off the crosshair, touch handling and the
     * initial panel fill.
     */
    private void showHeightChart() {
        AAOptions singleYOptSpeed = getSingleYOptions(heightDataList, 1);
        aaChartView.aa_drawChartWithChartOptions(singleYOptSpeed);
    }

    /**
     * Height as the area and slope as the line, through builder type 5.
     */
    private void showHeightSlopeChart() {
        AAOptions singleYOptSpeed = getDoubleYOptions(heightDataList, slopeDataList, 5);
        aaChartView.aa_drawChartWithChartOptions(singleYOptSpeed);
    }

    /**
     * Heart-rate area with a speed line. Builder type 1 here means heart plus speed, not the
     * height-only showType 1.
     */
    private void showHeartRateChart() {
        AAOptions singleYOptions = getDoubleYOptions(heartRateDataList, speedDataList, 1);
        aaChartView.aa_drawChartWithChartOptions(singleYOptions);
    }

    /**
     * Single-axis cadence chart through builder type 3, with crosshair and touch updates enabled.
     */
    private void showCadenceChart() {
        AAOptions singleYOptions = getSingleYOptions(cadenceDataList, 3);
        aaChartView.aa_drawChartWithChartOptions(singleYOptions);
    }

    /**
     * Single-axis power chart through builder type 4, with crosshair and touch updates enabled.
     */
    private void showPowerChart() {
        AAOptions singleYOptions = getSingleYOptions(powerDataList, 4);
        aaChartView.aa_drawChartWithChartOptions(singleYOptions);
    }
    /**
     * 双轴图
     * @param chartData1 第一个轴的数据
     * @param chartData2 第二个轴的数据
     * @param type 1.心率和速度 0.速度和高度 5.海拔和坡度
     */
    private AAOptions getDoubleYOptions(Object[] chartData1, Object[] chartData2,int type) {
        // Defaults used when type matches no case: both axes run 0 to 100, with the
        // green-to-orange gradient and blue line.
        int maxValue1 = 100;
        int minValue1 = 0;
        int maxValue2 = 100;
        int minValue2 = 0;
        Map gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                "#94e4c3", "#facd89");
        String color2 = "#95c8fc";
        switch (type){
            case 0:
                // Speed keeps its minimum at 0; only height takes both bounds.
                maxValue1 = speedTicks[1];
                maxValue2 = heightTicks[1];
                minValue2 = heightTicks[0];
                break;
            case 1:
                //心率和速度
                maxValue1 = heartTicks[1];
                maxValue2 = speedTicks[1];
                gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                        "#e95c69", "#fe9781");
                color2 = "#facd89";
                break;
            case 5:
                //海拔和坡度
                maxValue1 = heightTicks[1];
                minValue1 = heightTicks[0];
                maxValue2 = slopeTicks[1];
                minValue2 = slopeTicks[0];
                gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                        "#95c8fc", "#99d8bd");
                color2 = "#7fa0fe";
                break;
        }
        // zoomType x limits zooming to the distance axis; the reset-zoom button text comes from
        // the AALang default options set below.
        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White)
                .zoomType("x")
                ;
        AATitle aaTitle = new AATitle()
                .text("");
        // A solid red crosshair marks the selected distance, and tickPositions limits labels to
        // the six computed indices.
        AAXAxis aaXAxis = new AAXAxis()
                .visible(true)
                .categories(distanceStrings)
                .crosshair(new AACrosshair()
                        .color(AAColor.Red)
                        .dashStyle("Solid")
                        .width(2)
                        .zIndex(3))
                .labels(new AALabels().style(new AAStyle().fontSize(8)))
                .tickPositions(distanceTickPositions)
                ;

        // Left axis for chartData1, carrying the limit line. It is second in yAxisArray, so series
        // refer to it as index 1.
        AAYAxis aaYAxis = new AAYAxis()
                .visible(true)
                .labels(new AALabels()
                        .enabled(true))
                .max(maxValue1)
                .min(minValue1)
                .tickAmount(6)
                .title(new AATitle().text(""))
                .plotLines(new AAPlotLinesElement[]{
                        new AAPlotLinesElement()
                                .color(lineLimitColor)
                                .value(lineValue)
                                .width(2)
                                .zIndex(5)
                                .dashStyle("ShortDot")
                });
        // Right axis, marked opposite, for chartData2. It is first in yAxisArray, so series refer
        // to it as index 0.
        AAYAxis speedYAxis = new AAYAxis()
                .visible(true)
                .labels(new AALabels()
                        .enabled(true))
                .max(maxValue2)
                .min(minValue2)
                .tickAmount(6)
                .title(new AATitle()
                        .text(""))
                .opposite(true)

                ;
        // Filled area for chartData1 on axis 1, the left one. With zero line width and no markers,
        // only the gradient fill shows.
        AASeriesElement airElement = new AASeriesElement()
                .name("")
                .type("area")
                .lineWidth(0)
                .fillColor(gradientColor)
                .yAxis(1)
                .data(chartData1)
                .marker(new AAMarker()
                        .enabled(false)
                        .radius(0))
                ;
        // Line for chartData2 on axis 0, the right one. Mouse tracking is off, so only the area
        // series responds to touch.
        AASeriesElement waterElement = new AASeriesElement()
                .name("")
                .type("line")
                .yAxis(0)
                .lineWidth(2)
                .color(color2)
                .data(chartData2)
                .marker(new AAMarker()
                        .enabled(false)
                        .radius(0))
                .enableMouseTracking(false)
                ;
        AALegend legend = new AALegend()
                .enabled(false);
        // The tooltip is off; values appear in the native panel instead, fed by the move-over
        // messages that touchEventEnabled turns on.
        AAOptions speedAAOptions = new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaXAxis)
                .yAxisArray(new AAYAxis[]{
                        speedYAxis,aaYAxis
                })
                .series(new AASeriesElement[]{
                        airElement, waterElement
                })
                .legend(legend)
                .defaultOptions(new AALang().resetZoom("重置"))
                .plotOptions(new AAPlotOptions().series(new AASeries().marker(new AAMarker().enabled(false))))
                .tooltip(new AATooltip().enabled(false))
                .touchEventEnabled(true)
                ;
        // On load, the script takes point middleIndex from each series and draws the x crosshair
        // at the first series' point, so the chart opens with the line in the middle.
        // String.format writes the index into the script; for example, 101 labels give data[50].
        speedAAOptions.chart.events(new AAChartEvents().load(String.format("function() {\n" +
                "                let points = [];\n" +
                "                let chart = this;\n" +
                "                let series = chart.series;\n" +
                "                let length = series.length;\n" +
                "                           \n" +
                "                for (let i = 0; i < length; i++) {\n" +
                "                    let pointElement = series[i].data[%s];\n" +
                "                    points.push(pointElement);\n" +
                "                }\n" +
                "                chart.xAxis[0].drawCrosshair(null, points[0]);\n" +
                "                       }", middleIndex)));
        // Fills the panel for the same middle point so its numbers match the starting crosshair.
        // This runs while the options are built, before the chart draws.
        updateRecordChartData(middleIndex);
        return speedAAOptions;


    }
    /**
     * 单轴图
     * @param chartData2 轴的数据
     * @param type 1.海拔 3.踏频 4.功率
     */
    private AAOptions getSingleYOptions(Object[] chartData2,int type) {
        // Defaults: axis 0 to 100, blue-green gradient, crosshair and touch on. Case 1 turns both
        // off, and cases 3 and 4 keep minimum 0.
        int maxValue2 = 100;
        int minValue2 = 0;
        Map gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                "#95c8fc", "#99d8bd");
        AAPlotOptions plotOptions = new AAPlotOptions().series(new AASeries().marker(new AAMarker().enabled(false)));
        boolean hasCrossLine = true;
        boolean hasTooltip = true;
        switch (type){
            case 1:
                //海拔
                maxValue2 = heightTicks[1];
                minValue2 = heightTicks[0];
                hasCrossLine = false;
                hasTooltip = false;
                break;
            case 3:
                //踏频
                maxValue2 = cadenceTicks[1];
                gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                        "#4ac29c", "#b7e89f");
                break;
            case 4:
                //功率
                maxValue2 = powerTicks[1];
                gradientColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom,
                        "#F39423", "#FDECD8");
                break;
        }
        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White)
                .zoomType("x")
                ;
        AATitle aaTitle = new AATitle()
                .text("");
        AAXAxis aaXAxis = new AAXAxis()
                .visible(true)
                .categories(distanceStrings)
                .labels(new AALabels().style(new AAStyle().fontSize(8)))
                .tickPositions(distanceTickPositions);
        // The crosshair is added for every type except 1, in a dotted style rather than the solid
        // one of the dual-axis chart.
        if (hasCrossLine){
            aaXAxis.crosshair(new AACrosshair()
                    .color(AAColor.Red)
                    .dashStyle("ShortDot")
                    .width(2)
                    .zIndex(3));
        }
        AAYAxis aaYAxis = new AAYAxis()
                .visible(true)
                .max(maxValue2)
                .min(minValue2)
                .tickAmount(6)
                .labels(new AALabels()
                        .enabled(true))
                .title(new AATitle()
                        .text(""))
                .plotLines(new AAPlotLinesElement[]{
                        new AAPlotLinesElement()
                                .color(lineLimitColor)
                                .value(lineValue)
                                .width(2)
                                .zIndex(5)
                                .dashStyle("ShortDot")
                });
        // One smoothed area series on axis 0; enableMouseTracking follows hasTooltip, so the
        // height chart ignores touches.
        AASeriesElement airElement = new AASeriesElement()
                .name("")
                .type("areaspline")
                .fillColor(gradientColor)
                .yAxis(0)
                .lineWidth(0)
                .data(chartData2)
                .marker(new AAMarker()
                        .enabled(false)
                        .radius(0))
                .enableMouseTracking(hasTooltip)
                ;
        AALegend legend = new AALegend()
                .enabled(false)
               ;

        // touchEventEnabled also follows hasTooltip, so the height chart sends no move-over
        // messages and the panel is never updated from it.
        AAOptions tAAOptions = new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaXAxis)
                .yAxis(aaYAxis)
                .series(new AASeriesElement[]{
                        airElement
                })
                .plotOptions(plotOptions)
                .tooltip(new AATooltip()
                        .enabled(false))
                .legend(legend)
                .touchEventEnabled(hasTooltip)
                ;
        // The middle-point crosshair script and the initial panel fill are added only when a
        // crosshair exists.
        if (hasCrossLine){
            tAAOptions.chart.events(new AAChartEvents().load(String.format("function() {\n" +
                    "                let points = [];\n" +
                    "                let chart = this;\n" +
                    "                let series = chart.series;\n" +
                    "                let length = series.length;\n" +
                    "                           \n" +
                    "                for (let i = 0; i < length; i++) {\n" +
                    "                    let pointElement = series[i].data[%s];\n" +
                    "                    points.push(pointElement);\n" +
                    "                }\n" +
                    "                chart.xAxis[0].drawCrosshair(null, points[0]);\n" +
                    "                       }", middleIndex)));
            updateRecordChartData(middleIndex);
        }
        return tAAOptions;

    }

    /**
     * 根据x轴，映射到内容区域
     *
     * @param categories 所有x轴的数据
     * @return 显示6个格子，0是开始0点，5是最后一个，中间的位置等比例分布
     */
    public static Object[] getDistancePositon(String[] categories) {
        // Returns six x-axis tick indices. With six or fewer labels, each index is used and the
        // rest stay null, so 4 labels give 0,1,2,3,null,null. With more, the first is 0, the last
        // is the final index, and the four between are rounded multiples of a fifth of the range.
        // For 12 labels, range 11 and step 2.2 give 0,2,4,7,9,11. Null or empty input gives six
        // nulls.
        Object[] tTickPositions = new Object[6];
        if (categories != null && categories.length >= 1) {
            if (categories.length <= 6) {
                for (int i = 0; i < categories.length; i++) {
                    tTickPositions[i] = i;
                }
            } else {
                int chartSize = categories.length - 1;
                double step = (double) (chartSize) / 5;
                tTickPositions[0] = 0;
                for (int i = 1; i < 5; i++) {
                    tTickPositions[i] = (int) Math.round(step * i);
                }
                tTickPositions[5] = chartSize;
            }
        }
        return tTickPositions;
    }


    /**
     * Click handler that closes the screen.
     */
    public void btnBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initParam, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Writes the values at index into the panel: speed and height always, and each optional metric
     * only when its flag is set, since otherwise its array is null. The index is checked against
     * speedDataList only, so the other arrays are assumed to be at least as long. It returns
     * without change when chartType is 1 or the index is out of range, such as a negative one.
     */
    private void updateRecordChartData(int index) {
// 速度、踏频、功率、心率、海拔、坡度
        if (chartType == 1 || index < 0 || index >= speedDataList.length) {
            return;
        }
        speedDataView.setText(speedDataList[index] + "");
        heightDataView.setText(heightDataList[index] + "");
        if (showCadence) {
            cadenceDataView.setText(cadenceDataList[index] + "");
        }
        if (showPower) {
            powerDataView.setText(powerDataList[index] + "");
        }
        if (showHeart) {
            heartDataView.setText(heartRateDataList[index] + "");
        }
        if (showSlope) {
            slopeDataView.setText(slopeDataList[index] + "");
        }
    }
    /**
     * Left empty; the starting crosshair comes from the chart's load script instead.
     */
    @Override
    public void chartViewDidFinishLoad(AAChartView aaChartView) {
    }

    /**
     * Centre index of the x labels, set in initChartView before either builder formats it into the
     * load script and fills the panel with it.
     */
    int middleIndex;
    @Override
    public void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel) {
        try {
            // The text views must be updated on the main thread, so the panel update goes through
            // runOnUiThread, which runs it at once when already there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRecordChartData(messageModel.index);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
