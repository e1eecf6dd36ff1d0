/*
 * Shows one ride metric (heart rate, cadence or power) as a full-screen area chart, with live
 * values for the enabled metrics in a top bar. initParam registers for EventBus, so the sticky
 * ChartData reaches onGetMessage and fills chartData; initView then reads that field. initView
 * reads the metric type and the enabled-metric flags from the intent extras, shows the matching
 * top tags, then builds and draws the chart. Both the initial crosshair and later move-over events
 * from the chart call updateRecordChartData, which writes the values at the touched x index into
 * the top views.
 */
package com.mibelix.ibike.module.stream.course;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.bean.ChartData;
import com.mibelix.ibike.util.ChartUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartEvents;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAMoveOverEventMessageModel;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAChart;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AACrosshair;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AALabels;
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

public class LandscapeCourseChartActivity extends BaseActivity implements AAChartView.AAChartViewCallBack {
    private static final String TAG = "LandscapeCourseChartActivity";
    private AAChartView lineChart;// 曲线图的控件
    private TextView lineLeftText; // 曲线图左侧文字
    private TextView lineRightText;// 曲线图右侧文字

    private LinearLayout recordChartLayout;
    private LinearLayout recordLineChartLayout;
    private TextView lineChartTitle; // 曲线图的标题
    RelativeLayout heartDataLayout;
    RelativeLayout cadenceDataLayout;
    RelativeLayout powerDataLayout;
    TextView heartDataView;
    TextView cadenceDataView;
    TextView powerDataView;

    private ChartData chartData;
    /**
     * X-axis labels; their length limits the indices that updateRecordChartData accepts.
     */
    private String[] xTimeArray;
    private Object[] timeTickPositions;

    boolean showHeart = false;
    boolean showPower = false;
    boolean showCadence = false;

    private Object[] heartRateDataList;
    private Object[] powerDataList;
    private Object[] cadenceDataList;
    private Object[] slopeDataList;
    /**
     * Set from the leftTicks extra, but only for the metric named by showType; element 1 becomes
     * the y-axis maximum.
     */
    private int[] powerTicks;
    private int[] heartTicks;
    private int[] cadenceTicks;

    /**
     * 1 heart, 3 cadence, 4 power; stays -1 when the intent has no extras.
     */
    private int showType;


    @Override
    protected int getLayoutId() {
        return R.layout.record_detail_graphic_landscape;
    }

    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideStatusBar();
        Bundle bundle = getIntent().getExtras();
        // With no extras, -1 matches no case in initChartView, so no chart is drawn; in a bundle
        // that lacks a key, getInt reads 0 and getBoolean reads false.
        showType = -1;
        if (bundle != null) {
            showType = bundle.getInt("showType");
            showHeart = bundle.getBoolean("hasHeart");
            showPower = bundle.getBoolean("hasPower");
            showCadence = bundle.getBoolean("hasCadence");
        }
        LogUtil.e(TAG, "type:"+ showType);

        // Must come before initChartView, because drawing the chart calls updateRecordChartData,
        // which writes to the views found here.
        initTopDataView();
        initChartView(showType, bundle);
    }

    private void hideStatusBar() {
        // Android 15 (API 35) 及以上，使用 WindowInsetsCompat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(
                    getWindow().getDecorView());
            if (windowInsetsController != null) {
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
                windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    private void initChartView(int showType, Bundle bundle) {
        recordChartLayout = (LinearLayout) findViewById(R.id.ll_record_chart_know);
        recordLineChartLayout = (LinearLayout) findViewById(R.id.record_chart_line_layout);
        lineChart = (AAChartView) findViewById(R.id.record_aaChartView);
        lineChartTitle = (TextView) findViewById(R.id.record_chart_title);
        lineLeftText = findViewById(R.id.record_chart_left_text);
        lineRightText = findViewById(R.id.record_chart_right_text);
        lineRightText.setVisibility(View.GONE);

        // Routes the chart's move-over and load callbacks to this activity.
        lineChart.callBack = this;

        // The hint layout is shown only while the stored flag is true; onChartKnow clears it.
        if (ShareUtils.getChartKnow(this)) {
            recordChartLayout.setVisibility(View.VISIBLE);
        }

        // chartData comes from the sticky event, so it must have been delivered before this runs.
        xTimeArray = chartData.getxArr();
        timeTickPositions = ChartUtils.getXPosition(xTimeArray);

        // Only the arrays for metrics flagged in the extras are fetched; the others stay null.
        // Every read of them in updateRecordChartData checks the same flag.
        if (showHeart) heartRateDataList = chartData.getAllHeartArray();
        if (showCadence) cadenceDataList = chartData.getAllCadenceArray();
        if (showPower) powerDataList = chartData.getAllPowerArray();

        switch (showType) {
            case 1:
                lineChartTitle.setText("心率分析");
                lineLeftText.setText("心率(bpm)");
                lineLeftText.setTextColor(getResources().getColor(R.color.heartColor));
                // The leftTicks array needs at least two entries, because getSingleYOptions reads
                // index 1 as the axis maximum.
                heartTicks = bundle.getIntArray("leftTicks");
                showHeartChart(bundle.getFloat("avgHeart"), showType);
                break;
            case 3:
                lineChartTitle.setText("踏频分析");
                lineLeftText.setText("踏频(rpm)");
                lineLeftText.setTextColor(getResources().getColor(R.color.cadenceColor));
                cadenceTicks = bundle.getIntArray("leftTicks");
                showCadenceChart(bundle.getFloat("avgCadence"), showType);
                break;
            case 4:
                lineChartTitle.setText("功率分析");
                lineLeftText.setText("功率(w)");
                lineLeftText.setTextColor(getResources().getColor(R.color.powerColor));
                powerTicks = bundle.getIntArray("leftTicks");
                showPowerChart(bundle.getFloat("avgPower"), showType);
                break;
            default:
                break;
        }

    }

    private void initTopDataView() {
        heartDataLayout = (RelativeLayout) findViewById(R.id.heart_tag);
        cadenceDataLayout = (RelativeLayout) findViewById(R.id.cadence_tag);
        powerDataLayout = (RelativeLayout) findViewById(R.id.power_tag);
        heartDataView = (TextView) findViewById(R.id.current_heart);
        cadenceDataView = (TextView) findViewById(R.id.current_cadence);
        powerDataView = (TextView) findViewById(R.id.current_power);

        if (showCadence) {
            cadenceDataLayout.setVisibility(View.VISIBLE);
        }
        if (showPower) {
            powerDataLayout.setVisibility(View.VISIBLE);
        }
        if (showHeart) {
            heartDataLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * As a sticky subscriber, it also gets a ChartData posted before registration; the event
     * arrives during register in initParam, and any later one replaces chartData.
     */
    @Subscribe(sticky = true)
    public void onGetMessage(ChartData message) {
        LogUtil.e(TAG, "我收到消息了");
        chartData = message;

    }

    /**
     * Clears the ShareUtils flag that initChartView checks before it shows the hint layout, then
     * hides the layout at once.
     */
    public void onChartKnow(View view) {
        ShareUtils.setChartKnow(this,false);
        recordChartLayout.setVisibility(View.GONE);
    }

    /**
     * 单个Y轴的曲线图配置，aveY 为平均值参考线
     */
    private AAOptions getSingleYOptions(Object[] yDataList, float aveY, int type) {
        Integer lineWidth = 2;
        int tickMax = 6;
        // The start index is the middle sample: for 301 points it is 301 / 2 = 150. The load
        // script and updateRecordChartData both use this index, so the crosshair and the top
        // values start at the same point.
        int rawY = yDataList.length;
        int measureX = rawY / 2;//默认显示中部的值
        String labelColor = ChartUtils.getColorString(this, R.color.heartColor);
        Map<String, Object> fillColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#95c8fc", "#99d8bd");
        // type picks the colours and the axis maximum: 1, 3 and 4 each take element 1 of their
        // ticks array. Any other type uses a 0 to 100 axis and the default blue gradient. Type 1
        // changes only the gradient and keeps the default heart label colour.
        int max;
        if (type == 1) {
            max = heartTicks[1];
            fillColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#e95c69", "#fe9781");
        } else if (type == 3) {
            max = cadenceTicks[1];
            fillColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#4ac29c", "#b7e89f");
            labelColor = ChartUtils.getColorString(this, R.color.cadenceColor);
        } else if (type == 4) {
            max = powerTicks[1];
            fillColor = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#F39423", "#FDECD8");
            labelColor = ChartUtils.getColorString(this, R.color.powerColor);
        } else {
            max = 100;
        }
        AAChart aaChart = new AAChart()
                .backgroundColor(AAColor.White)
                .marginRight(10)
                .zoomType("x");

        AATitle aaTitle = new AATitle().text("");

        AAXAxis aaXAxis = new AAXAxis()
                .visible(true)
                .categories(xTimeArray)
                .labels(new AALabels().style(new AAStyle().fontSize(8)))
                .crosshair(new AACrosshair().color(AAColor.Red).dashStyle("Solid").width(lineWidth).zIndex(3))
                .tickPositions(timeTickPositions);

        // The range is fixed from 0 to the tick maximum. The single plot line draws aveY as a
        // dotted reference in the metric's label colour, and zIndex 5 places it above the
        // crosshair, which has zIndex 3.
        AAYAxis aaYAxis = new AAYAxis().visible(true)
                .max(max)
                .min(0)
                .tickAmount(tickMax)
                .plotLines(new AAPlotLinesElement[]{
                        new AAPlotLinesElement()
                                .color(labelColor)
                                .value(aveY)
                                .width(lineWidth)
                                .zIndex(5)
                                .dashStyle("ShortDot"),
                })
                .labels(new AALabels().enabled(true))
                .title(new AATitle().text(""));

        // A line width of 0 leaves only the gradient fill of the area spline visible; markers are
        // off, so no points are drawn.
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                new AASeriesElement()
                        .name("")
                        .type("areaspline")
                        .fillColor(fillColor)
                        .yAxis(0)
                        .lineWidth(0)
                        .data(yDataList)
                        .marker(new AAMarker().enabled(false).radius(0))
                        .enableMouseTracking(true)

        };
        AALegend aaLegend = new AALegend().enabled(false);


        AAOptions options = new AAOptions().chart(aaChart).title(aaTitle).xAxis(aaXAxis).yAxis(aaYAxis).series(aaSeriesElements).legend(aaLegend)
                .tooltip(new AATooltip().enabled(false))
                .plotOptions(new AAPlotOptions().series(new AASeries().marker(new AAMarker().enabled(false))))
                .touchEventEnabled(true);

        // This script runs when the chart loads and draws the x-axis crosshair at point measureX
        // of the first series, so a position is marked before any touch. String.format puts
        // measureX where %s stands.
        AAChartEvents aaChartEvents = new AAChartEvents()
                .load(String.format("function() {\n" +
                        "                let points = [];\n" +
                        "                let chart = this;\n" +
                        "                let series = chart.series;\n" +
                        "                let length = series.length;\n" +
                        "                for (let i = 0; i < length; i++) {\n" +
                        "                    let pointElement = series[i].data[%s];\n" +
                        "                    points.push(pointElement);\n" +
                        "                }\n" +
                        "                chart.xAxis[0].drawCrosshair(null, points[0]);\n" +
                        "                       }", measureX)
                );

        // Events are set on the AAChart object that options already holds, so they take effect in
        // the options this method returns.
        options.chart.events(aaChartEvents);
        updateRecordChartData(measureX);
        return options;
    }

    /**
     * Indices outside 0 to xTimeArray.length - 1 are ignored. Each enabled metric's array is read
     * at the same x index, so it must be at least as long as xTimeArray.
     */
    private void updateRecordChartData(int index) {
        if (index < 0 || index >= xTimeArray.length) {
            return;
        }
        if (showCadence) {
            // Joining with "" turns the boxed sample into text; a null entry shows as "null".
            cadenceDataView.setText("" + cadenceDataList[index]);
        }
        if (showPower) {
            powerDataView.setText("" + powerDataList[index]);
        }
        if (showHeart) {
            heartDataView.setText("" + heartRateDataList[index]);
        }
    }

    public void btnBackClick(View view) { finish(); }

    @Override
    protected void initParam() {
        super.initParam();
        // Registering here delivers the sticky ChartData; initView reads chartData, so this must
        // run before it.
        EventBus.getDefault().register(this);
    }

    /**
     * 创建Chart，展示功率数据
     * @param aveY 平均值，绘制为参考线
     * @param type 图表类型
     */
    private void showPowerChart(float aveY, int type) {
        AAOptions options = getSingleYOptions(powerDataList, aveY, type);
        lineChart.aa_drawChartWithChartOptions(options);
    }

    /**
     * The heart and cadence variants differ from showPowerChart only in the data array they pass;
     * type sets the colours and the axis maximum.
     */
    private void showHeartChart(float aveY, int type) {
        AAOptions options = getSingleYOptions(heartRateDataList, aveY, type);
        lineChart.aa_drawChartWithChartOptions(options);
    }

    private void showCadenceChart(float aveY, int type) {
        AAOptions options = getSingleYOptions(cadenceDataList, aveY, type);
        lineChart.aa_drawChartWithChartOptions(options);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initParam; without it EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Nothing happens here; the first crosshair comes from the load event set in
     * getSingleYOptions.
     */
    @Override
    public void chartViewDidFinishLoad(AAChartView aaChartView) {

    }

    @Override
    public void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel aaMoveOverEventMessageModel) {
        try {
            // The text update is posted with runOnUiThread, so it is safe for this callback to
            // arrive on any thread; the catch only prints the stack trace.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRecordChartData(aaMoveOverEventMessageModel.index);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
