/*
 * Shows the outcome of a finished training course: score, achievement, duration and start date, up
 * to three average values, power, heart-rate and cadence line charts, power and heart-rate zone
 * bar charts, and a histogram of the course steps. The presenter receives the intent extras in
 * initParam and is asked for data in initData; it then reports back through the view callbacks
 * declared by TrainCourseResultContract. showResultInfo configures a chart group only when that
 * metric's average string is non-empty. Each show* data method then fills a chart that is already
 * configured. chartHeight, the two marker views and the two zone-label lists are shared between
 * the setup methods and the data callbacks, so the setup must run before the matching data
 * arrives. The screen also offers a share button and an FTP-save dialog.
 */
package com.mibelix.ibike.module.device.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.device.train.TrainCourseResultContract;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.share.ShareRidingResultActivity;
import com.mibelix.ibike.presenter.device.train.TrainCourseResultPresenter;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.CourseHeartMarkerView;
import com.mibelix.ibike.view.customview.HistogramView2;
import com.mibelix.ibike.view.customview.PowerMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Implements the view side of TrainCourseResultContract; every chart's look is set by a private
 * init method and its data by the matching show method.
 */
public class TrainCourseResultActivity extends BaseMvpCompatActivity<TrainCourseResultContract.AbstractTrainCourseResultPresenter> implements TrainCourseResultContract.ITrainCourseResultView {


    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.iv_user_portrait)
    ImageView ivUserPortrait;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_course_score)
    AutofitTextView tvCourseScore;
    @BindView(R.id.tv_course_achieve)
    AutofitTextView tvCourseAchieve;
    @BindView(R.id.tv_course_duration)
    AutofitTextView tvCourseDuration;
    @BindView(R.id.tv_course_date)
    TextView tvCourseDate;
    /**
     * Outer row holding the three average slots; it is hidden only when all three average strings
     * are empty.
     */
    @BindView(R.id.ll_course_avg)
    LinearLayout llCourseAvg;
    /**
     * First average slot; it takes whichever metric comes first among power, heart rate and
     * cadence.
     */
    @BindView(R.id.ll_course_avg1)
    LinearLayout llCourseAvg1;
    /**
     * Second average slot; showResultInfo makes it visible only when two or more averages are
     * present.
     */
    @BindView(R.id.ll_course_avg2)
    LinearLayout llCourseAvg2;
    /**
     * Third average slot; showResultInfo makes it visible only when all three averages are
     * present.
     */
    @BindView(R.id.ll_course_avg3)
    LinearLayout llCourseAvg3;
    @BindView(R.id.tv_course_avg_key1)
    TextView tvCourseAvgKey1;
    @BindView(R.id.tv_course_avg1)
    AutofitTextView tvCourseAvg1;
    @BindView(R.id.tv_course_avg_key2)
    TextView tvCourseAvgKey2;
    @BindView(R.id.tv_course_avg2)
    AutofitTextView tvCourseAvg2;
    @BindView(R.id.tv_course_avg_key3)
    TextView tvCourseAvgKey3;
    @BindView(R.id.tv_course_avg3)
    AutofitTextView tvCourseAvg3;
    @BindView(R.id.ll_course_result_power)
    LinearLayout llCourseResultPower;
    @BindView(R.id.tv_result_power_type)
    TextView tvResultPowerType;
    @BindView(R.id.line_chart_power)
    LineChart lineChartPower;
    /**
     * Power zone bar chart, despite the line_chart prefix on the field name.
     */
    @BindView(R.id.line_chart_power_section)
    BarChart lineChartPowerSection;
    @BindView(R.id.ll_course_result_power_section)
    LinearLayout llCourseResultPowerSection;
    @BindView(R.id.ll_course_result_heart)
    LinearLayout llCourseResultHeart;
    @BindView(R.id.tv_result_heart_type)
    TextView tvResultHeartType;
    @BindView(R.id.line_chart_heart)
    LineChart lineChartHeart;
    /**
     * Heart-rate zone bar chart; its x labels come from sectionHeartList.
     */
    @BindView(R.id.line_chart_heart_section)
    BarChart lineChartHeartSection;
    @BindView(R.id.ll_course_result_heart_section)
    LinearLayout llCourseResultHeartSection;
    @BindView(R.id.ll_course_result_cadence)
    LinearLayout llCourseResultCadence;
    @BindView(R.id.line_chart_cadence)
    LineChart lineChartCadence;
    @BindView(R.id.ll_course_content)
    LinearLayout llCourseContent;
    /**
     * Step histogram; initView sets its height, and saveCourseImage renders its parent layout.
     */
    @BindView(R.id.histogram_view)
    HistogramView2 histogramView;
    @BindView(R.id.ll_histogram_view)
    LinearLayout llHistogramView;

    /**
     * Height in pixels shared by every chart, computed once in initParam and applied by each init
     * method before it configures its chart.
     */
    private int chartHeight;
    /**
     * Created in initHeartSectionChart; showHeartSection dereferences it, so the heart chart must
     * be set up first.
     */
    private CourseHeartMarkerView courseHeartMarkerView;
    /**
     * Created in initPowerSectionChart; showPowerSection dereferences it before anything else, so
     * the power chart must be set up first.
     */
    private PowerMarkerView powerMarkerView;
    /**
     * Heart zone labels built one by one by addHeartSectionData; the bar-chart formatter indexes
     * it by bar position, so it must hold a label for every bar before the chart draws.
     */
    private ArrayList<String> sectionHeartList;
    /**
     * Power zone labels built one by one by addPowerSectionData and read by index by the power
     * bar-chart formatter.
     */
    private ArrayList<String> sectionPowerList;

    @Override
    public BasePresenter initPresenter() {
        return TrainCourseResultPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        this.mPresenter.initParam(bundle);

        // Screen height minus a 105 offset, split into four equal parts. If the screen is 1920
        // tall and the offset converts to 315, the result is (1920 - 315) / 4 = 401 by integer
        // division.
        chartHeight = (ScreenUtil.getScreenRect(this).getHeight() - ScreenUtil.dip2px(this, 105)) / 4;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);
        bikeTopBar.setOnTopBarLeftClickListener(v -> finish());

        ViewGroup.LayoutParams layoutParams = histogramView.getLayoutParams();
        // The histogram is half as tall as the screen is wide; a 1080-wide screen gives it a
        // height of 540.
        layoutParams.height = QMUIDisplayHelper.getScreenWidth(this) / 2;
        histogramView.setLayoutParams(layoutParams);

        GlideUtil.loadImageViewDefaultPortrait60(this,user.getPortrait(),ivUserPortrait);
        tvUserName.setText(user.getNickname());
    }

    @Override
    protected void initData() {
        super.initData();
        this.mPresenter.getResultInfo();
        this.mPresenter.initData();
    }

    @Override
    public void showResultInfo(int score, int achieve, int duration, long startTime, String avg1, String avg2, String avg3) {
        tvCourseScore.setText(String.valueOf(score));
        tvCourseAchieve.setText(achieve / 10.0 + "%");
        tvCourseDuration.setText(TimeUtil.getTime(duration));
        tvCourseDate.setText(DateUtils.milliseconds2String(startTime));

        // Branches are tried from most metrics to fewest. Each one sets the key labels from string
        // resources so a slot's title always matches the value placed in it.
        if ((!StringUtil.isEmpty(avg1)) && (!StringUtil.isEmpty(avg2)) && (!StringUtil.isEmpty(avg3))) {
            llCourseAvg2.setVisibility(View.VISIBLE);
            llCourseAvg3.setVisibility(View.VISIBLE);
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvgKey3.setText(getString(R.string.train_course_avg_cadence_key));
            tvCourseAvg1.setText(avg1);
            tvCourseAvg2.setText(avg2);
            tvCourseAvg3.setText(avg3);

            initPowerChart();
            initHeartChart();
            initCadenceChart();
        } else if ((!StringUtil.isEmpty(avg1)) && (!StringUtil.isEmpty(avg2))) {
            llCourseAvg2.setVisibility(View.VISIBLE);
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvg1.setText(avg1);
            tvCourseAvg2.setText(avg2);

            initPowerChart();
            initHeartChart();
        } else if ((!StringUtil.isEmpty(avg1)) && (!StringUtil.isEmpty(avg3))) {
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_cadence_key));
            llCourseAvg2.setVisibility(View.VISIBLE);
            tvCourseAvg1.setText(avg1);
            tvCourseAvg2.setText(avg3);

            initPowerChart();
            initCadenceChart();
        } else if ((!StringUtil.isEmpty(avg2)) && (!StringUtil.isEmpty(avg3))) {
            llCourseAvg2.setVisibility(View.VISIBLE);
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvgKey2.setText(getString(R.string.train_course_avg_cadence_key));
            tvCourseAvg1.setText(avg2);
            tvCourseAvg2.setText(avg3);

            initHeartChart();
            initCadenceChart();
        } else if (!StringUtil.isEmpty(avg1)) {
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_key));
            tvCourseAvg1.setText(avg1);
            initPowerChart();
        } else if (!StringUtil.isEmpty(avg2)) {
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_heart_key));
            tvCourseAvg1.setText(avg2);
            initHeartChart();
        } else if (!StringUtil.isEmpty(avg3)) {
            tvCourseAvgKey1.setText(getString(R.string.train_course_avg_cadence_key));
            tvCourseAvg1.setText(avg3);
            initCadenceChart();
        } else {
            // No averages at all: the row is hidden and no chart is configured, so both marker
            // views and every chart's axes stay at their defaults.
            llCourseAvg.setVisibility(View.GONE);
        }
    }

    /**
     * Power line chart: view-only, yellow dashed left grid, white right-axis labels and no legend.
     * It then chains to the power zone chart, which is set up only through this path.
     */
    private void initPowerChart() {
        ViewGroup.LayoutParams layoutParams = lineChartPower.getLayoutParams();
        layoutParams.height = chartHeight;
        lineChartPower.setLayoutParams(layoutParams);

        // Touch is disabled, so this line chart shows no marker or highlight.
        lineChartPower.setTouchEnabled(false);
        lineChartPower.setDragEnabled(false);// 禁止拖拽
        lineChartPower.setScaleEnabled(false);//取消缩放

        YAxis leftAxis = lineChartPower.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);// 虚线
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        // Forcing exactly six labels spreads them evenly between the axis bounds; with the 0..500
        // range from setPowerMaxAndMin they fall at 0, 100, 200, 300, 400 and 500.
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getResources().getColor(R.color.yellow));

        YAxis rightAxis = lineChartPower.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white));

        lineChartPower.getXAxis().setDrawAxisLine(false);
        lineChartPower.getXAxis().setDrawGridLines(false);
        lineChartPower.getXAxis().setDrawLabels(true);
        lineChartPower.getXAxis().setTextColor(getResources().getColor(R.color.chartXAxisColor));

        lineChartPower.getDescription().setEnabled(false);
        lineChartPower.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // disable the legend
        Legend lineLegend = lineChartPower.getLegend();
        lineLegend.setEnabled(false);

        // 设置 没有数据时的文字
        lineChartPower.setNoDataText("");

        initPowerSectionChart();
    }

    /**
     * Power zone bar chart. Bars sit at x = 0, 1, 2, and so on, and get their names from
     * sectionPowerList through the formatter below. It is given a PowerMarkerView for selected
     * bars.
     */
    private void initPowerSectionChart() {
        ViewGroup.LayoutParams layoutParams = lineChartPowerSection.getLayoutParams();
        layoutParams.height = chartHeight;
        lineChartPowerSection.setLayoutParams(layoutParams);

        // Turns a bar position into its zone name; x = 2 yields the third label added by
        // addPowerSectionData.
        IAxisValueFormatter xAxisRenderer = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return sectionPowerList.get((int)value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };

        lineChartPowerSection.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                BarEntry entry = (BarEntry) e;
                RectF bounds = new RectF();
                lineChartPowerSection.getBarBounds(entry, bounds);

                MPPointF position = lineChartPowerSection.getPosition(e, YAxis.AxisDependency.LEFT);
                // getPosition hands out an MPPointF from the library's pool, which is returned
                // with recycleInstance.
                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChartPowerSection.setDrawBarShadow(false);
        lineChartPowerSection.setDrawValueAboveBar(true);
        lineChartPowerSection.setDragEnabled(false);
        lineChartPowerSection.setScaleEnabled(false);

        Description description = lineChartPowerSection.getDescription();
        description.setEnabled(false);
        lineChartPowerSection.setDrawGridBackground(false);

        XAxis xAxisBar = lineChartPowerSection.getXAxis();
        xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        // The label count is not forced here, so the library may place fewer labels than six when
        // there are fewer bars.
        xAxisBar.setLabelCount(6);
        xAxisBar.setTextColor(getResources().getColor(R.color.chartXAxisColor));

        YAxis leftAxisBar = lineChartPowerSection.getAxisLeft();
        leftAxisBar.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxisBar.setSpaceTop(15);
        // Bars always grow from zero; the maximum is set later by showPowerSection from the
        // presenter's maxValue.
        leftAxisBar.setAxisMinimum(0f);
        leftAxisBar.setLabelCount(5, true);
        leftAxisBar.setDrawAxisLine(true);
        leftAxisBar.setDrawGridLines(true);
        leftAxisBar.enableGridDashedLine(0f, 10f, 0f);
        leftAxisBar.setTextColor(getResources().getColor(R.color.white));
        leftAxisBar.setZeroLineColor(getResources().getColor(R.color.app_font_color_black));
        leftAxisBar.setZeroLineWidth(0.1f);
        leftAxisBar.setDrawZeroLine(true);

        YAxis rightAxisBar = lineChartPowerSection.getAxisRight();
        rightAxisBar.setEnabled(true);
        rightAxisBar.setDrawAxisLine(false);
        rightAxisBar.setDrawGridLines(false);
        rightAxisBar.setTextColor(getResources().getColor(R.color.white));

        Legend barLegend = lineChartPowerSection.getLegend();
        barLegend.setEnabled(false);

        xAxisBar.setValueFormatter(xAxisRenderer);

        // Assigned here and nowhere else; showPowerSection needs it to exist.
        powerMarkerView = new PowerMarkerView(this);
        lineChartPowerSection.setMarker(powerMarkerView);

        // 设置 没有数据时的文字
        lineChartPowerSection.setNoDataText("");
    }

    @Override
    public void showPowerSection(ArrayList<Integer> sectionList, ArrayList<String> sectionStringList, String sectionList2String, int maxValue) {
        powerMarkerView.addPowerInfoList(sectionStringList);

        ArrayList<BarEntry> barEntryBasicInfos = new ArrayList<>();

        if (sectionList.size() < 2 || sectionStringList.size() < 1) {
            llCourseResultPowerSection.setVisibility(View.GONE);
            return;
        } else {
            llCourseResultPowerSection.setVisibility(View.VISIBLE);
        }

        for (int key = 0; key < sectionList.size(); ++key) {
            barEntryBasicInfos.add(new BarEntry(key, sectionList.get(key)));
        }

        // A chart that already has a data set is updated in place. Both notify calls are needed:
        // the first recomputes the data's bounds and the second lets the chart recalculate its
        // axes before redrawing.
        if (this.lineChartPowerSection.getData() != null &&
                this.lineChartPowerSection.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) lineChartPowerSection.getData().getDataSetByIndex(0);
            set1.setValues(barEntryBasicInfos);
            set1.setDrawValues(false);   // 设置柱子显示文字
            // The maximum is reset on reuse too, so a new peak rescales the axis.
            lineChartPowerSection.getAxisLeft().setAxisMaximum(maxValue);   // 设置左边y轴显示最值
            this.lineChartPowerSection.getData().notifyDataChanged();
            this.lineChartPowerSection.notifyDataSetChanged();
        } else {
            // Six yellows from light to dark. The library repeats the colour list by index modulo
            // its size, so a seventh bar would reuse the first colour.
            int[] colors = new int[] { Color.rgb(253, 243, 193), Color.rgb(252, 236, 157),
                    Color.rgb(251, 230, 121), Color.rgb(249, 222, 85),
                    Color.rgb(248, 216, 51), Color.rgb(247, 208, 25) };

            BarDataSet barDataSet = new BarDataSet(barEntryBasicInfos, "功率区间");
            barDataSet.setColors(colors);
            barDataSet.setDrawValues(false);   // 柱子顶上显示数字
            ArrayList<IBarDataSet> dataBarSets = new ArrayList<>();
            dataBarSets.add(barDataSet);
            BarData data = new BarData(dataBarSets);
            lineChartPowerSection.getAxisLeft().setAxisMaximum(maxValue);   // 设置左边y轴显示最值
            lineChartPowerSection.setData(data);
            lineChartPowerSection.notifyDataSetChanged();
        }

        // Bars grow upward over 500 ms each time data is shown.
        lineChartPowerSection.animateY(500);
    }

    @Override
    public void addPowerSectionData(String powerSection) {
        if (sectionPowerList == null) {
            sectionPowerList = new ArrayList<>();
        }
        sectionPowerList.add(powerSection);
    }

    /**
     * Heart line chart: like the power chart but dark yellow, with no right axis and a starting
     * range of 0..200. The range is widened to 300 in showHeartChart when the peak is 200 or more.
     * It chains to the heart zone chart.
     */
    private void initHeartChart() {
        ViewGroup.LayoutParams layoutParams = lineChartHeart.getLayoutParams();
        layoutParams.height = chartHeight;
        lineChartHeart.setLayoutParams(layoutParams);

        lineChartHeart.setTouchEnabled(false);
        lineChartHeart.setDragEnabled(false);// 禁止拖拽
        lineChartHeart.setScaleEnabled(false);//取消缩放

        YAxis leftAxis = lineChartHeart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);// 虚线
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        // The average line added later in showHeartChart is drawn beneath the curve.
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getResources().getColor(R.color.darkYellow));
        leftAxis.setAxisMaxValue(200f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = lineChartHeart.getAxisRight();
        rightAxis.setEnabled(false);

        lineChartHeart.getXAxis().setDrawAxisLine(false);
        lineChartHeart.getXAxis().setDrawGridLines(false);
        lineChartHeart.getXAxis().setDrawLabels(true);

        lineChartHeart.getDescription().setEnabled(false);
        lineChartHeart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // disable the legend
        Legend lineLegend = lineChartHeart.getLegend();
        lineLegend.setEnabled(false);

        lineChartHeart.getXAxis().setTextColor(getResources().getColor(R.color.chartXAxisColor));

        // 设置 没有数据时的文字
        lineChartHeart.setNoDataText("");

        initHeartSectionChart();
    }

    /**
     * Heart zone bar chart, set up like the power one except for five x labels, no right axis and
     * a CourseHeartMarkerView bound to this chart.
     */
    private void initHeartSectionChart() {
        ViewGroup.LayoutParams layoutParams = lineChartHeartSection.getLayoutParams();
        layoutParams.height = chartHeight;
        lineChartHeartSection.setLayoutParams(layoutParams);

        lineChartHeartSection.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                BarEntry entry = (BarEntry) e;
                RectF bounds = new RectF();
                lineChartHeartSection.getBarBounds(entry, bounds);

                MPPointF position = lineChartHeartSection.getPosition(e, YAxis.AxisDependency.LEFT);
                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChartHeartSection.setDrawBarShadow(false);
        lineChartHeartSection.setDrawValueAboveBar(true);
        lineChartHeartSection.setDragEnabled(false);
        lineChartHeartSection.setScaleEnabled(false);

        Description description = lineChartHeartSection.getDescription();
        description.setEnabled(false);
        lineChartHeartSection.setDrawGridBackground(false);

        XAxis xAxisBar = lineChartHeartSection.getXAxis();
        xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setLabelCount(5);
        xAxisBar.setTextColor(getResources().getColor(R.color.chartXAxisColor));

        YAxis leftAxisBar = lineChartHeartSection.getAxisLeft();
        leftAxisBar.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxisBar.setSpaceTop(15);
        leftAxisBar.setAxisMinimum(0f);
        leftAxisBar.setLabelCount(5, true);
        leftAxisBar.setDrawAxisLine(true);
        leftAxisBar.setDrawGridLines(true);
        leftAxisBar.enableGridDashedLine(0f, 10f, 0f);
        leftAxisBar.setTextColor(getResources().getColor(R.color.white));
        leftAxisBar.setZeroLineColor(getResources().getColor(R.color.app_font_color_black));
        leftAxisBar.setZeroLineWidth(0.1f);
        leftAxisBar.setDrawZeroLine(true);

        YAxis rightAxisBar = lineChartHeartSection.getAxisRight();
        rightAxisBar.setEnabled(false);

        Legend barLegend = lineChartHeartSection.getLegend();
        barLegend.setEnabled(false);

        xAxisBar.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bar x = 1 shows the second label added by addHeartSectionData.
                return sectionHeartList.get((int)value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        courseHeartMarkerView = new CourseHeartMarkerView(this);
        // Gives the marker a reference to the chart it is drawn on.
        courseHeartMarkerView.setChartView(lineChartHeartSection);
        lineChartHeartSection.setMarker(courseHeartMarkerView);

        // 设置 没有数据时的文字
        lineChartHeartSection.setNoDataText("");
    }

    /**
     * Cadence line chart: green styling like the power chart, with no zone bar chart and no
     * marker. Its axis range is chosen later in showCadenceChart.
     */
    private void initCadenceChart() {
        ViewGroup.LayoutParams layoutParams = lineChartCadence.getLayoutParams();
        layoutParams.height = chartHeight;
        lineChartCadence.setLayoutParams(layoutParams);

        lineChartCadence.setTouchEnabled(false);
        lineChartCadence.setDragEnabled(false);// 禁止拖拽
        lineChartCadence.setScaleEnabled(false);//取消缩放

        YAxis leftAxis = lineChartCadence.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);// 虚线
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getResources().getColor(R.color.green));

        YAxis rightAxis = lineChartCadence.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white));

        lineChartCadence.getXAxis().setDrawAxisLine(false);
        lineChartCadence.getXAxis().setDrawGridLines(false);
        lineChartCadence.getXAxis().setDrawLabels(true);

        lineChartCadence.getDescription().setEnabled(false);
        lineChartCadence.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // disable the legend
        Legend lineLegend = lineChartCadence.getLegend();
        lineLegend.setEnabled(false);

        lineChartCadence.getXAxis().setTextColor(getResources().getColor(R.color.chartXAxisColor));

        // 设置 没有数据时的文字
        lineChartCadence.setNoDataText("");
    }

    @Override
    public void showPowerChart(ArrayList<Integer> courseInfoList, int maxValue, float averageValue, ArrayList<Integer> timeList) {
        ArrayList<Entry> yPowerValues = new ArrayList<>();

        // The empty label means the limit line is drawn without text.
        LimitLine ll1 = new LimitLine(averageValue, "");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll1.setLineColor(this.getResources().getColor(R.color.yellow));
        ll1.setTextSize(8f);

        lineChartPower.getAxisLeft().addLimitLine(ll1);
        setPowerMaxAndMin(maxValue);

        for (int key = 0; key < courseInfoList.size(); key++) {
            yPowerValues.add(new Entry(key, courseInfoList.get(key)));
        }

        LineDataSet set1;
        // On reuse only the entries are replaced; the x-axis formatter from the first call keeps
        // reading that call's timeList.
        if (lineChartPower.getData() != null &&
                lineChartPower.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChartPower.getData().getDataSetByIndex(0);
            set1.setValues(yPowerValues);
            lineChartPower.getData().notifyDataChanged();
            lineChartPower.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yPowerValues, "功率");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(this.getResources().getColor(R.color.yellow));
            set1.setLineWidth(1f);// 线宽
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);
            set1.setDrawValues(false);//隐藏数字
            set1.setDrawFilled(true);   // 显示阴影
            set1.setDrawCircles(false);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_power);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(this.getResources().getColor(R.color.yellow));
            }

            // 显示贝塞尔曲线
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            lineChartPower.setData(data);
            // With samples at x = 0..100, six forced labels land at 0, 20, 40, 60, 80 and 100, and
            // each shows the time stored in timeList at that index.
            lineChartPower.getXAxis().setLabelCount(6, true);
            lineChartPower.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    // A label position outside timeList, such as a negative value or one past the
                    // last sample, is shown blank rather than read out of range.
                    if (index < 0 || index > (timeList.size() - 1)) {
                        return "";
                    }
                    return TimeUtil.getTimeMinute(timeList.get(index));
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            lineChartPower.notifyDataSetChanged();
        }

        // The power curve is revealed left to right; the heart-rate and cadence charts animate
        // vertically instead.
        lineChartPower.animateX(500);
    }

    private void setPowerMaxAndMin(int maxValue) {
        // The peak is rounded up to a fixed ceiling with a floor of 0: up to 300 gives 300, up to
        // 500 gives 500, up to 1000 gives 1000, and 1001 to 1999 gives 2000. A peak of 420
        // therefore draws on 0..500. Values matching no branch leave the axis bounds as they were.
        if (maxValue <= 300) {
            lineChartPower.getAxisLeft().setAxisMinimum(0);
            lineChartPower.getAxisLeft().setAxisMaximum(300);
        } else if (maxValue <= 500) {
            lineChartPower.getAxisLeft().setAxisMinimum(0);
            lineChartPower.getAxisLeft().setAxisMaximum(500);
        } else if (maxValue <= 1000) {
            lineChartPower.getAxisLeft().setAxisMinimum(0);
            lineChartPower.getAxisLeft().setAxisMaximum(1000);
        } else if (1000 < maxValue && maxValue < 2000) {
            lineChartPower.getAxisLeft().setAxisMinimum(0);
            lineChartPower.getAxisLeft().setAxisMaximum(2000);
        }
    }

    @Override
    public void showPowerType(String powerType) {
        // Text shown above the power chart, supplied as-is by the presenter.
        tvResultPowerType.setText(powerType);
    }

    @Override
    public void showHeartChart(ArrayList<Integer> courseInfoList, int maxValue, float averageValue, ArrayList<Integer> timeList) {
        ArrayList<Entry> yHeartValues = new ArrayList<>();

        LimitLine ll1 = new LimitLine(averageValue, "");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll1.setLineColor(this.getResources().getColor(R.color.darkYellow));
        ll1.setTextSize(8f);

        YAxis leftAxis = lineChartHeart.getAxisLeft();
        if(maxValue >= 200) {
            leftAxis.setAxisMaximum(300f);
        } else {
            leftAxis.setAxisMaximum(200f);
        }
        leftAxis.setAxisMinimum(0f);
        leftAxis.addLimitLine(ll1);

        for (int key = 0; key < courseInfoList.size(); key++) {
            yHeartValues.add(new Entry(key, courseInfoList.get(key)));
        }

        LineDataSet set1;
        if (lineChartHeart.getData() != null &&
                lineChartHeart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChartHeart.getData().getDataSetByIndex(0);
            set1.setValues(yHeartValues);
            lineChartHeart.getData().notifyDataChanged();
            lineChartHeart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yHeartValues, "心率(bpm)");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);    // 圆滑  LINEAR直线显示
            set1.setColor(getResources().getColor(R.color.darkYellow));
            set1.setDrawFilled(true);

            set1.setLineWidth(1f);
            set1.setDrawValues(false);//隐藏数字
            set1.setDrawFilled(true);   // 显示阴影
            set1.setDrawCircles(false);
            // Fill drawables are used from API 18 on; older devices get a flat dark-yellow fill
            // instead.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(getResources().getColor(R.color.darkYellow));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            lineChartHeart.setData(data);

            lineChartHeart.getXAxis().setLabelCount(6, true);
            lineChartHeart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index < 0 || index > (timeList.size() - 1)) {
                        return "";
                    }
                    return TimeUtil.getTimeMinute(timeList.get(index));
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            lineChartHeart.notifyDataSetChanged();
        }

        // Each call replays a 500 ms vertical animation.
        lineChartHeart.animateY(500);
    }

    @Override
    public void addHeartSectionData(String heartSection) {
        if (sectionHeartList == null) {
            sectionHeartList = new ArrayList<>();
        }
        sectionHeartList.add(heartSection);
    }

    @Override
    public void showHeartSection(ArrayList<Integer> sectionList, ArrayList<String> sectionStringList, String sectionList2String, int maxValue) {
        courseHeartMarkerView.addSectionShowList(sectionStringList);

        ArrayList<BarEntry> barEntryBasicInfos = new ArrayList<>();

        if (sectionList.size() < 2 || sectionStringList.size() < 1) {
            llCourseResultHeartSection.setVisibility(View.GONE);
            return;
        } else {
            llCourseResultHeartSection.setVisibility(View.VISIBLE);
        }

        for (int key = 0; key < sectionList.size(); ++key) {
            barEntryBasicInfos.add(new BarEntry(key, sectionList.get(key)));
        }

        // The existing-data path keeps the original colours and label and only swaps the entries
        // and the axis maximum.
        if (lineChartHeartSection.getData() != null &&
                lineChartHeartSection.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) lineChartHeartSection.getData().getDataSetByIndex(0);
            set1.setValues(barEntryBasicInfos);
            set1.setDrawValues(false);   // 设置柱子显示文字
            lineChartHeartSection.getAxisLeft().setAxisMaximum(maxValue);   // 设置左边y轴显示最值
            lineChartHeartSection.getData().notifyDataChanged();
            lineChartHeartSection.notifyDataSetChanged();
        } else {
            int[] colors = new int[]{Color.rgb(249, 215, 214), Color.rgb(243, 174, 173),
                    Color.rgb(237, 134, 132), Color.rgb(234, 94, 92), Color.rgb(231, 55, 53)};

            BarDataSet barDataSet = new BarDataSet(barEntryBasicInfos, "心率区间");
            barDataSet.setColors(colors);
            barDataSet.setDrawValues(false);   // 柱子顶上显示数字
            ArrayList<IBarDataSet> dataBarSets = new ArrayList<>();
            dataBarSets.add(barDataSet);
            BarData data = new BarData(dataBarSets);
            lineChartHeartSection.getAxisLeft().setAxisMaximum(maxValue);   // 设置左边y轴显示最值
            lineChartHeartSection.setData(data);
            lineChartHeartSection.notifyDataSetChanged();
        }

        lineChartHeartSection.animateY(500);
    }

    @Override
    public void showCadenceChart(ArrayList<Integer> courseInfoList, int maxValue, float averageValue, ArrayList<Integer> timeList) {
        ArrayList<Entry> yCadenceValues = new ArrayList<>();
        LimitLine ll1 = new LimitLine(averageValue, "");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll1.setLineColor(this.getResources().getColor(R.color.green));
        ll1.setTextSize(8f);

        lineChartCadence.getAxisLeft().addLimitLine(ll1);

        if (maxValue <= 150) {
            lineChartCadence.getAxisLeft().setAxisMinimum(0);
            lineChartCadence.getAxisLeft().setAxisMaximum(150);
        } else if (maxValue <= 200) {
            lineChartCadence.getAxisLeft().setAxisMinimum(0);
            lineChartCadence.getAxisLeft().setAxisMaximum(200);
        } else if (maxValue < 250) {
            lineChartCadence.getAxisLeft().setAxisMinimum(0);
            lineChartCadence.getAxisLeft().setAxisMaximum(250);
        }

        for (int key = 0; key < courseInfoList.size(); key++) {
            yCadenceValues.add(new Entry(key, courseInfoList.get(key)));
        }

        LineDataSet set1;

        if (lineChartCadence.getData() != null &&
                lineChartCadence.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChartCadence.getData().getDataSetByIndex(0);
            set1.setValues(yCadenceValues);
            lineChartCadence.getData().notifyDataChanged();
            lineChartCadence.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yCadenceValues, "踏频");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(this.getResources().getColor(R.color.green));
            set1.setLineWidth(1f);// 线宽
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);
            set1.setDrawValues(false);//隐藏数字
            set1.setDrawFilled(true);   // 显示阴影
            set1.setDrawCircles(false);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_cadance);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(this.getResources().getColor(R.color.green));
            }

            // 显示贝塞尔曲线
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            lineChartCadence.setData(data);
            lineChartCadence.getXAxis().setLabelCount(6, true);
            lineChartCadence.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index < 0 || index > (timeList.size() - 1)) {
                        return "";
                    }
                    return TimeUtil.getTimeMinute(timeList.get(index));
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            lineChartCadence.notifyDataSetChanged();
        }

        lineChartCadence.animateY(500);
    }

    @Override
    public void hidePowerLayout() {
        llCourseResultPower.setVisibility(View.GONE);
        llCourseResultPowerSection.setVisibility(View.GONE);
    }

    @Override
    public void hideHeartLayout() {
        llCourseResultHeart.setVisibility(View.GONE);
        llCourseResultHeartSection.setVisibility(View.GONE);
    }

    @Override
    public void hideCadenceLayout() {
        llCourseResultCadence.setVisibility(View.GONE);
    }

    @Override
    public void drawHistogramView(List<CourseStep> courseStepList, int totalDistance, int totalDuration) {
        histogramView.updateViewData(courseStepList, totalDistance, totalDuration, true);
    }

    @Override
    public String saveCourseImage(String nameString) {
        Bitmap bitmap = ScreenUtil.convertLayoutToBitamp(llHistogramView);
        if (null == bitmap) {
            return "";
        }
        String imagePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + nameString + ".jpg";

        // The bitmap is recycled only after saving, because the save reads its pixels.
        ScreenUtil.savePicCompress(bitmap, imagePath, 100);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();   // 回收图片所占的内存
        }
        return imagePath;
    }

    @Override
    public void readCourseException() {
        // Reports a failure to read the course; the toast text says reading the course failed.
        showToast("读取课程异常");
    }

    @OnClick(R.id.shareButton)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shareButton:
                ShareRidingResultActivity.parent = this;
                ShareRidingResultActivity.scrollView = scrollView;
                Intent intent = new Intent();
                intent.putExtra("shareString", "");
                intent.setClass(this, ShareRidingResultActivity.class);
                this.startActivity(intent);
                // Plays a slide-in-from-bottom transition instead of the default one.
                this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSaveFtpNumber(int number) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("恭喜你完成Ftp测试! 经测试您的FTP为 " + number + " ，是否保存?")
                .addAction("否", (dialog, index) -> {
                    dialog.dismiss();
                    ShareUtils.saveTestFtpNumber(0);
                })
                .addAction(0, "保存", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    // 补充保存操作
                    mPresenter.updateTestFtpNumber(number, user.getToken());
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base teardown runs first, and then the presenter is told that this view is being
        // destroyed.
        this.mPresenter.onDestroy(this);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity; every @BindView id above must exist in it.
        return R.layout.course_activity_train_result;
    }
}
