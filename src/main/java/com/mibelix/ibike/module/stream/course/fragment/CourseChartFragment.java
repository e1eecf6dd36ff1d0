/*
 * Turns one course result into a set of web-based charts: an area chart each for power, heart rate
 * and cadence, pie charts of power and heart-rate zones, a polar bar chart of power metrics, and a
 * custom cadence-distribution view. The hosting CourseResultDetailActivity pushes a
 * CourseResultDetailInfo through the UpdateResultChart callback registered in onCreateView.
 * updateChartView sizes the chart views for each metric whose average is positive and sums the
 * stage durations. getResultList then parses the semicolon-separated pace string into per-sample
 * lists that feed the draw methods. Two counters, reset in onResume, track how many charts were
 * asked to draw and how many reported a finished load, and screenshot sharing waits until they
 * match. Tapping a metric card opens a landscape chart activity, and the series are handed over
 * through a sticky EventBus event.
 */
package com.mibelix.ibike.module.stream.course.fragment;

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
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.bean.CourseResultInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.stream.bean.PieData;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.course.LandscapeCourseChartActivity;
import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultChart;
import com.mibelix.ibike.module.stream.record.bean.ChartData;
import com.mibelix.ibike.util.ChartUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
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
 * The host must implement both nested listener interfaces and must be a CourseResultDetailActivity
 * for results to arrive. All chart data lives in fields that updateChartView overwrites on every
 * push.
 */
public class CourseChartFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "CourseChartFragment";

    /**
     * Set in onAttach and cleared in onDetach; while either is null, share results and power
     * metrics have nowhere to go.
     */
    private OnChartFragmentListener mListener;
    private OnShowDataListener mDataListener;

    /**
     * Computed once in onCreateView from the screen size; every init method derives its chart size
     * from these two values.
     */
    private int chartHeight;
    private int chartWidth;

    private CourseResultDetailInfo courseResultDetailInfo;

    /**
     * Sum of all stage durations. It sets how many ticks getResultList walks and scales the time
     * shown for each zone; it stays 0 when no result with stages has arrived, which leaves the
     * time list empty.
     */
    private int courseDuration = 0;

    private LinearLayout llCourseResultPower;
    private LinearLayout llCourseResultPowerSection;
    private LinearLayout llCourseResultPowerData;
    private LinearLayout llCourseResultHeart;
    private LinearLayout llCourseResultHeartSection;
    private LinearLayout llCourseResultCadence;
    private LinearLayout llCourseResultCadenceSection;
    private AAChartView lineChartPower;
    private AAChartView lineChartPowerSection;
    private AAChartView lineChartPowerDataPolar;
    private AAChartView lineChartHeart;
    private AAChartView lineChartHeartSection;
    private AAChartView lineChartCadence;
    private CadenceView chartCadenceSection;
    private TextView tvResultHeartType;
    private TextView tvResultPowerType;
    private TextView tvNoData;

    /**
     * Formatted x-axis labels, one per entry in timeList, shared by all three area charts and sent
     * to the landscape view.
     */
    private String[] xTimeArray;
    private Object[] timeTickPositions;
    /**
     * Y-axis tick values from ChartUtils.calculateTicks, set in getResultList before each chart
     * draws; getSingleYOptions reads element 1 as the axis maximum.
     */
    private int[] heartTicks;
    private int[] cadenceTicks;
    private int[] powerTicks;
    /**
     * One color per cadence bucket, in the order calculateCadence builds them;
     * showCadenceSectionChart indexes it by bucket position, so it needs at least five entries.
     */
    int[] cadenceSectionColor = new int[]{-4724577, -7415163, -10757744, -11416169, -11877732};

    /**
     * Parallel sample lists filled by getResultList: the i-th value of each metric list belongs to
     * the i-th time in timeList. A metric list that stays null or empty hides that metric's
     * layouts.
     */
    private ArrayList<Integer> timeList;
    private ArrayList<Integer> heartList;
    private ArrayList<Integer> cadenceList;
    private ArrayList<Integer> powerList;
    /**
     * Boxed copies of the lists, because the chart library and ChartData take Object arrays;
     * toLandscapeChart sends them on.
     */
    private Object[] cadenceArray;
    private Object[] heartArray;
    private Object[] powerDataList;

    private LinearLayout recordChartLayout;

    /**
     * Raised just before each chart draw call and in showCadenceSectionChart, so it counts the
     * charts requested in this pass; onCropChartBitmap compares it with alreadyChartCount.
     */
    private int chartReadyCount = 0;

    public CourseChartFragment() {
        // Required empty public constructor
    }

    public static CourseChartFragment newInstance() {
        return new CourseChartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.course_detail_graphic_fragment, container, false);
        // Views are bound before the callback below is registered, because updateChartView writes
        // into them.
        initChartView(view);
        CourseResultDetailActivity activity = (CourseResultDetailActivity) getActivity();
        if (activity != null) {
            // Each standard chart gets a quarter of the screen height left after 105dp is removed.
            // For example, a 2000px screen at density 3 leaves (2000 - 315) / 4 = 421px. The
            // section and polar charts scale this height further.
            chartHeight = (ScreenUtil.getScreenRect(getActivity()).getHeight() - ScreenUtil.dip2px(getActivity(), 105.0F)) / 4;
            chartWidth = ScreenUtil.getScreenRect(getActivity()).getWidth();
            // Later result pushes from the activity redraw the charts, and a crop request builds
            // the share image; stream objects are ignored. When getActivity returns null, no
            // callback is registered and nothing is ever drawn.
            activity.setUpdateResultChart(new UpdateResultChart() {
                @Override
                public void updateResultChart(CourseResultDetailInfo resultDetailInfo) {
                    updateChartView(resultDetailInfo);
                }

                @Override
                public void streamObject(Stream stream) {

                }

                @Override
                public void cropChartBitmap() {
                    onCropChartBitmap();
                }
            });

        }
        return view;
    }

    private void onCropChartBitmap() {
        // Shares only when every chart that was asked to draw has reported a finished load;
        // otherwise only a toast is shown and the listener hears nothing.
        if (chartReadyCount != alreadyChartCount) {
            ToastUtils.showToast("图表未加载完成");
            return;
        }
        // Renders the whole chart container to a bitmap; a null result is reported to the listener
        // as a failure before the toast.
        Bitmap bitmap = ScreenUtil.convertLayoutToBitamp(recordChartLayout);
        if (bitmap == null) {
            onShareResult(false);
            Toast.makeText(getActivity(), "截图失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is fixed, so each share overwrites the previous image in the share
        // directory.
        String fileDir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "share_record_data_chart" + ".jpg";
        // The bitmap is written at JPEG quality 100 and recycled only after saving; success is
        // reported last.
        ScreenUtil.savePicCompress(bitmap, fileDir, 100);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        onShareResult(true);
    }

    private void onShareResult(boolean isSuccess) {
        // Results that arrive after onDetach are dropped, because the listener has been cleared.
        if (mListener != null) {
            mListener.onShareChartResult(isSuccess);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both interfaces are mandatory: a context that lacks either one makes the attach fail
        // with a RuntimeException.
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

    @Override
    public void onDestroy() {
        // chartViewList is null if the view was never created. Each chart's web content is torn
        // down before the fragment goes away.
        if (chartViewList != null) {
            for (AAChartView aaChartView : chartViewList) {
                clearAAChartView(aaChartView);
            }
        }
        super.onDestroy();
    }

    private void clearAAChartView(AAChartView aaChartView) {
        // The chart is taken out of its parent before stopLoading, clearHistory, clearCache and
        // destroy release its web content; the cast needs a ViewGroup parent to still be present.
        if (aaChartView != null) {
            ((ViewGroup) aaChartView.getParent()).removeView(aaChartView);
            aaChartView.stopLoading();
            aaChartView.clearHistory();
            aaChartView.clearCache(true);
            aaChartView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The show-type codes 4, 1 and 3 match the chartType values that getSingleYOptions uses
        // for power, heart rate and cadence. The two section layouts also register this listener
        // but have no case here, so taps on them do nothing.
        switch (v.getId()) {
            case R.id.ll_course_result_power:
                toLandscapeChart(4);
                break;
            case R.id.ll_course_result_heart:
                toLandscapeChart(1);
                break;
            case R.id.ll_course_result_cadence:
                toLandscapeChart(3);
                break;
            default:
                break;

        }
    }

    /**
     * Builds the landscape view's input: flags for which metrics exist, the full series for each
     * present metric, and the ticks plus average of the tapped metric.
     */
    private void toLandscapeChart(int showType) {
        Intent intent = new Intent(getActivity(), LandscapeCourseChartActivity.class);
        Bundle bundleLeft = new Bundle();
        bundleLeft.putInt("showType", showType);

        ChartData chartData = new ChartData();
        // The x labels are always passed; a metric's series is attached only when getResultList
        // has set its flag.
        chartData.setxArr(xTimeArray);

        bundleLeft.putBoolean("hasHeart", isNeedShowHeartRate);
        bundleLeft.putBoolean("hasPower", isNeedShowPower);
        bundleLeft.putBoolean("hasCadence", isNeedShowCadence);

        if (isNeedShowHeartRate) {
            chartData.setAllHeartArray(heartArray);
        }
        if (isNeedShowCadence) {
            chartData.setAllCadenceArray(cadenceArray);
        }
        if (isNeedShowPower) {
            chartData.setAllPowerArray(powerDataList);
        }
        // The tapped metric's ticks and parsed average go into the bundle, so the landscape chart
        // can draw the same axis and average line.
        switch (showType) {
            case 4:
                bundleLeft.putIntArray("leftTicks", powerTicks);
                bundleLeft.putFloat("avgPower", Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()));
                break;
            case 1:
                bundleLeft.putIntArray("leftTicks", heartTicks);
                bundleLeft.putFloat("avgHeart", Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()));
                break;
            case 3:
                bundleLeft.putIntArray("leftTicks", cadenceTicks);
                bundleLeft.putFloat("avgCadence", Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()));
                break;
        }

        // Posted sticky before startActivity, so the new activity can still fetch the arrays after
        // it has started and subscribed.
        EventBus.getDefault().postSticky(chartData);

        intent.putExtras(bundleLeft);
        startActivity(intent);
    }

    /**
     * Counts finish-load callbacks from the chart views; it is reset together with chartReadyCount
     * in onResume.
     */
    private int alreadyChartCount = 0;

    @Override
    public void onResume() {
        // Both counters restart at 0, so charts drawn after resuming are matched afresh before a
        // share.
        alreadyChartCount = 0;
        chartReadyCount = 0;
        super.onResume();
    }

    /**
     * Binds every view and collects the six web charts into chartViewList. updateChartView walks
     * that list to install load callbacks, and onDestroy walks it for teardown. The cadence
     * section is a custom view and is not in the list.
     */
    private void initChartView(View view) {
        llCourseResultPower = (LinearLayout) view.findViewById(R.id.ll_course_result_power);
        llCourseResultPowerSection = view.findViewById(R.id.ll_course_result_power_section);
        llCourseResultPowerData = view.findViewById(R.id.ll_course_chart_power_polar_layout);
        llCourseResultHeart = view.findViewById(R.id.ll_course_result_heart);
        llCourseResultHeartSection = view.findViewById(R.id.ll_course_result_heart_section);
        llCourseResultCadence = view.findViewById(R.id.ll_course_result_cadence);
        llCourseResultCadenceSection = view.findViewById(R.id.ll_course_cadence_section_layout);
        lineChartPower = view.findViewById(R.id.line_chart_power);
        lineChartPowerSection = view.findViewById(R.id.line_chart_power_section);
        lineChartPowerDataPolar = view.findViewById(R.id.line_chart_powerPolar);
        lineChartHeart = view.findViewById(R.id.line_chart_heart);
        lineChartHeartSection = view.findViewById(R.id.line_chart_heart_section);
        lineChartCadence = view.findViewById(R.id.line_chart_cadence);
        chartCadenceSection = view.findViewById(R.id.chart_cadence_section_chart);
        tvResultHeartType = view.findViewById(R.id.tv_result_heart_type);
        tvResultPowerType = view.findViewById(R.id.tv_result_power_type);
        recordChartLayout = view.findViewById(R.id.record_chart_layout);
        tvNoData = view.findViewById(R.id.tv_course_no_data);

        // Of the five layouts given this listener, only the power, heart and cadence cards are
        // handled in onClick.
        llCourseResultPower.setOnClickListener(this);
        llCourseResultHeart.setOnClickListener(this);
        llCourseResultPowerSection.setOnClickListener(this);
        llCourseResultHeartSection.setOnClickListener(this);
        llCourseResultCadence.setOnClickListener(this);

        chartViewList = new ArrayList<>();
        chartViewList.add(lineChartPower);
        chartViewList.add(lineChartPowerSection);
        chartViewList.add(lineChartPowerDataPolar);
        chartViewList.add(lineChartHeart);
        chartViewList.add(lineChartHeartSection);
        chartViewList.add(lineChartCadence);

    }

    /**
     * Holds the six AAChartView instances; it is null until onCreateView runs.
     */
    List<AAChartView> chartViewList;

    /**
     * Stores the pushed result, then sizes the charts for each metric whose average parses above
     * 0. Next it installs load callbacks on all six charts and builds the series. A null result
     * leaves all earlier state untouched.
     */
    private void updateChartView(CourseResultDetailInfo resultDetailInfo) {
        courseResultDetailInfo = resultDetailInfo;
        if (courseResultDetailInfo != null) {
            timeList = new ArrayList<>();
            float avgPower = 0, avgHeart = 0, avgCadence = 0;
            int maxPower = 0;
            // The branches run from all three metrics down to one. Each branch allocates fresh
            // lists only for the metrics it covers, and later only non-empty lists get charts.
            // Example: average power 180, heart rate 0 and cadence 85 fail the first two tests and
            // take the power-and-cadence branch. When no metric qualifies, the no-data text is
            // shown.
            if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0 &&
                    !StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0 &&
                    !StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
                powerList = new ArrayList<>();
                heartList = new ArrayList<>();
                cadenceList = new ArrayList<>();
                avgPower = Float.parseFloat(courseResultDetailInfo.getAvgPowerStr());
                avgHeart = Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr());
                avgCadence = Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr());
                initPowerChart();
                initHeartChart();
                initCadenceChart();
            } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0 &&
                    !StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0) {
                powerList = new ArrayList<>();
                heartList = new ArrayList<>();

                avgPower = Float.parseFloat(courseResultDetailInfo.getAvgPowerStr());
                avgHeart = Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr());

                initPowerChart();
                initHeartChart();
            } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0 &&
                    !StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
                powerList = new ArrayList<>();
                cadenceList = new ArrayList<>();

                avgPower = Float.parseFloat(courseResultDetailInfo.getAvgPowerStr());
                avgCadence = Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr());

                initPowerChart();
                initCadenceChart();
            } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0 &&
                    !StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
                heartList = new ArrayList<>();
                cadenceList = new ArrayList<>();

                avgHeart = Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr());
                avgCadence = Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr());

                initHeartChart();
                initCadenceChart();
            } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr()) && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0) {
                powerList = new ArrayList<>();

                avgPower = Float.parseFloat(courseResultDetailInfo.getAvgPowerStr());
                initPowerChart();
            } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr()) && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0) {
                heartList = new ArrayList<>();

                avgHeart = Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr());

                initHeartChart();
            } else if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr()) && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
                cadenceList = new ArrayList<>();

                avgCadence = Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr());
                initCadenceChart();
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }

            // Callbacks are installed before getResultList draws anything, so every finished load
            // bumps alreadyChartCount.
            for (AAChartView aaChartView : chartViewList) {
                aaChartView.callBack = new AAChartView.AAChartViewCallBack() {
                    @Override
                    public void chartViewDidFinishLoad(AAChartView aaChartView) {
                        alreadyChartCount++;
                        LogUtil.e(TAG, "chartCount:" + chartReadyCount + ",alreadyCount:" + alreadyChartCount + ",chartViewDidFinishLoad!!!!");
                    }

                    @Override
                    public void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel) {

                    }
                };
            }

            // Without result details nothing further is parsed or drawn.
            CourseResultInfo courseInfo = courseResultDetailInfo.getResultDetail();
            if (courseInfo != null) {
                List<CourseStep> courseSteps = courseInfo.getStage();
                if (courseSteps != null && courseSteps.size() > 0) {
                    // The total is rebuilt only when stages exist; with no stages the previous
                    // courseDuration is kept.
                    courseDuration = 0;
                    for (CourseStep courseStep : courseSteps) {
                        courseDuration += courseStep.getDuration();
                        if (maxPower < courseStep.getBaseNum()) {
                            maxPower = courseStep.getBaseNum();
                        }
                    }
                }

                // The train-pace string holds the raw per-sample records; a zero average tells
                // getResultList to skip that column.
                getResultList(courseInfo.getTrainPace(), avgPower, avgHeart, avgCadence);
            }
        }
    }

    /**
     * Walks the ticks 1..courseDuration and reads one record of the semicolon-separated string at
     * tick 1, at every multiple of 5, and at the last tick. Tick 1 is stored as time 0, and the
     * others keep their tick number. Example: courseDuration 12 samples ticks 1, 5, 10 and 12,
     * giving times 0, 5, 10 and 12. Each non-empty list then gets its ticks, chart and zone
     * analysis, and each empty one has its layouts hidden.
     */
    private void getResultList(String result, float avgPower, float avgHeart, float avgCadence) {
        String[] strResult = result.split(";");
        // The show flags are recomputed on every call and read later by toLandscapeChart.
        isNeedShowHeartRate = false;
        isNeedShowCadence = false;
        isNeedShowPower = false;
        if (courseDuration > 0) {
            timeList.clear();
            int index = 0;
            for (int i = 1; i <= courseDuration; i++) {
                if (i == 1) {
                    if (index < strResult.length && !StringUtil.isEmpty(strResult[index])) {
                        // A record needs at least four comma fields, and the limit 4 keeps any
                        // extra commas inside the last field. Fields 0, 1 and 2 go to power, heart
                        // rate and cadence; an empty field becomes 0, and a non-numeric one throws
                        // NumberFormatException.
                        String[] values = strResult[index].split(",", 4);
                        if (values.length > 3) {
                            if (avgPower > 0) {
                                if (!StringUtil.isEmpty(values[0])) {
                                    powerList.add(Integer.parseInt(values[0]));
                                } else {
                                    powerList.add(0);
                                }
                            }
                            if (avgHeart > 0) {
                                if (!StringUtil.isEmpty(values[1])) {
                                    heartList.add(Integer.parseInt(values[1]));
                                } else {
                                    heartList.add(0);
                                }
                            }
                            if (avgCadence > 0) {
                                if (!StringUtil.isEmpty(values[2])) {
                                    cadenceList.add(Integer.parseInt(values[2]));
                                } else {
                                    cadenceList.add(0);
                                }
                            }
                            // Time 0 is added only when the record was usable, which keeps
                            // timeList the same length as the metric lists.
                            timeList.add(0);
                        }
                        index++;
                    }
                } else if (i == courseDuration) {
                    index = addDataToList(avgPower, avgHeart, avgCadence, strResult, index, i);

                } else if (i % 5 == 0) {
                    index = addDataToList(avgPower, avgHeart, avgCadence, strResult, index, i);
                }
            }
        }
        LogUtil.e("TimeUtils", "timeList:" + JSON.toJSONString(timeList));
        // Each tick becomes an x label through TimeUtil.getTimeMinute, and ChartUtils.getXPosition
        // picks which labels become tick positions.
        xTimeArray = new String[timeList.size()];
        for (int i = 0; i < timeList.size(); i++) {
            xTimeArray[i] = TimeUtil.getTimeMinute(timeList.get(i));
        }
        timeTickPositions = ChartUtils.getXPosition(xTimeArray);
        if (powerList != null && powerList.size() > 0) {
            // Ticks are computed before the chart is drawn, because getSingleYOptions reads them
            // for the axis maximum. The power axis is scaled from the result's maximum power
            // rather than from the samples.
            powerTicks = ChartUtils.calculateTicks(0, courseResultDetailInfo.getMaxPower());
            isNeedShowPower = true;
            showPowerChart(powerList, avgPower, timeList);
            calculatePowerSection(powerList);
        } else {
            hidePowerLayout();
        }
        if (heartList != null && heartList.size() > 0) {
            heartTicks = ChartUtils.calculateTicks(0, courseResultDetailInfo.getMaxHeartRate());
            isNeedShowHeartRate = true;
            showHeartChart(heartList, avgHeart);
            calculateHeartSection(heartList);
        } else {
            hideHeartLayout();
        }
        if (cadenceList != null && cadenceList.size() > 0) {
            cadenceTicks = ChartUtils.calculateTicks(0, courseResultDetailInfo.getMaxCadence());
            isNeedShowCadence = true;
            showCadenceChart(cadenceList, avgCadence);
            calculateCadence(cadenceList);
        } else {
            hideCadenceLayout();
        }
    }

    /**
     * Reads the record at index for tick i with the same field rules as tick 1 and returns the
     * next index. Once the records run out, each list that already holds values gets a 0, and the
     * tick is still added to timeList, so the x axis runs to the end of the course. A list that
     * never received a value stays empty.
     */
    private int addDataToList(float avgPower, float avgHeart, float avgCadence, String[] strResult, int index, int i) {
        if (index < strResult.length) {
            if (!StringUtil.isEmpty(strResult[index])) {
                String[] values = strResult[index].split(",", 4);
                if (values.length > 3) {
                    if (avgPower > 0) {
                        if (!StringUtil.isEmpty(values[0])) {
                            powerList.add(Integer.parseInt(values[0]));
                        } else {
                            powerList.add(0);
                        }
                    }
                    if (avgHeart > 0) {
                        if (!StringUtil.isEmpty(values[1])) {
                            heartList.add(Integer.parseInt(values[1]));
                        } else {
                            heartList.add(0);
                        }
                    }
                    if (avgCadence > 0) {
                        if (!StringUtil.isEmpty(values[2])) {
                            cadenceList.add(Integer.parseInt(values[2]));
                        } else {
                            cadenceList.add(0);
                        }
                    }
                    timeList.add(i);
                }
                index++;
            }
        } else {
            if (powerList != null && powerList.size() > 0) {
                powerList.add(0);
            }
            if (heartList != null && heartList.size() > 0) {
                heartList.add(0);
            }
            if (cadenceList != null && cadenceList.size() > 0) {
                cadenceList.add(0);
            }
            timeList.add(i);
        }
        return index;
    }

    /**
     * Sorts the power samples into six zones that are percentages of the FTP from getMaxPower and
     * draws them as a pie. It then derives normalized power, FTP, TSS and the best averages, and
     * passes them to the data listener and the polar chart.
     */
    private void calculatePowerSection(ArrayList<Integer> power) {

        ArrayList<PieData> datas = new ArrayList<>();
        ArrayList<Double> np = new ArrayList<>();

        int maxPower = getMaxPower();

        Object[] dataValues = new Object[4];
        int[] ftpSecondList = new int[]{600, 1200, 1800};
        Integer[] maxAvgPowerValues = new Integer[3];

        showPowerType("基于FTP " + maxPower + " (w)");
        // Integer arithmetic truncates each bound. Example with FTP 200: the bounds are 112, 152,
        // 182, 212 and 242, so a sample of 150 lands in the second zone and a sample of 250 in the
        // sixth.
        int fristSection = maxPower * 56 / 100;
        int secondSection = maxPower * 76 / 100;
        int thirdSection = maxPower * 91 / 100;
        int fourthSection = maxPower * 106 / 100;
        int fifthSection = maxPower * 121 / 100;
        int fristCount = 0;
        int secondCount = 0;
        int thirdCount = 0;
        int fourthCount = 0;
        int fifthCount = 0;
        int sixthCount = 0;

        int npCount = 1;
        int npCountOne = 0;
        double npSum = 0;
        // 计算功率数据分布的各区数据占比情况
        for (int i = 0; i < power.size(); i++) {
            // A zero sample, such as a padded one, matches no zone but still counts toward NP.
            if (power.get(i) > 0 && power.get(i) < fristSection) {
                fristCount++;
            } else if (fristSection <= power.get(i) && power.get(i) < secondSection) {
                secondCount++;
            } else if (secondSection <= power.get(i) && power.get(i) < thirdSection) {
                thirdCount++;
            } else if (thirdSection <= power.get(i) && power.get(i) < fourthSection) {
                fourthCount++;
            } else if (fourthSection <= power.get(i) && power.get(i) < fifthSection) {
                fifthCount++;
            } else if (fifthSection <= power.get(i)) {
                sixthCount++;
            }
            // NP 计算
            npSum += (double) power.get(i);
            npCountOne++;
            // A block closes when i reaches 30, 60, 90 and so on, so the first block holds 31
            // samples and later ones 30. Samples after the last boundary are left out of np.
            if (i >= npCount * 30) {
                np.add(npSum / npCountOne);
                npCount++;
                npCountOne = 0;
                npSum = 0;
            }
        }

        String strPercend0 = "0-" + fristSection;
        String strPercend1 = fristSection + "-" + secondSection;
        String strPercend2 = secondSection + "-" + thirdSection;
        String strPercend3 = thirdSection + "-" + fourthSection;
        String strPercend4 = fourthSection + "-" + fifthSection;
        String strPercend5 = fifthSection + "-" + fifthSection + "+";
        // The count is at least 1, so nothing divides by zero when no sample is above 0. A zone's
        // time is courseDuration times its share of the samples, and percentages truncate, so they
        // can sum to less than 100. Example: duration 3600 with 20 of 80 samples in a zone gives
        // 900 and 25%.
        int count = Math.max(1, fristCount + secondCount + thirdCount + fourthCount + fifthCount + sixthCount);
        PieData piedata = new PieData("主动恢复", strPercend0, PublicUtils.secondToHtmlString2(courseDuration * fristCount / count), fristCount * 100 / count, "#F39423");
        PieData piedata1 = new PieData("有氧耐力", strPercend1, PublicUtils.secondToHtmlString2(courseDuration * secondCount / count), secondCount * 100 / count, "#F39423");
        PieData piedata2 = new PieData("节奏骑行", strPercend2, PublicUtils.secondToHtmlString2(courseDuration * thirdCount / count), thirdCount * 100 / count, "#F39423");
        PieData piedata3 = new PieData("阈值骑行", strPercend3, PublicUtils.secondToHtmlString2(courseDuration * fourthCount / count), fourthCount * 100 / count, "#F39423");
        PieData piedata4 = new PieData("厌氧能力", strPercend4, PublicUtils.secondToHtmlString2(courseDuration * fifthCount / count), fifthCount * 100 / count, "#F39423");
        PieData piedata5 = new PieData("神经元极限", strPercend5, PublicUtils.secondToHtmlString2(courseDuration * sixthCount / count), sixthCount * 100 / count, "#F39423");
        datas.add(piedata);
        datas.add(piedata1);
        datas.add(piedata2);
        datas.add(piedata3);
        datas.add(piedata4);
        datas.add(piedata5);
        // Chart type 3 selects the six-color palette in getPieOption.
        showPowerSection(datas, 3);

        // With fewer than 31 samples np is empty, the average is 0/0 = NaN, and Math.round turns
        // NaN into 0.
        int avgNp = (int) Math.round(calculateNormalizedPower(np));
        int ftp = 0;
        double ftpPower = 0;
        double intensityFactor = 0;
        int tss = 0;
        // FTP is estimated only for courses longer than 1201 ticks, as 93% of the best 240-sample
        // average with the window moving one sample at a time. Example: duration 3600, NP 200 and
        // FTP 250 give IF 200/250 = 0.8 and TSS 3600 x 200 x 0.8 / (250 x 3600) x 100 = 64.
        // Shorter courses keep FTP, IF and TSS at 0.
        if (courseDuration > 1201) {
            ftpPower = calculateMaxAvgPower(power, 240, 1);
            ftp = (int) PublicUtils.doubleRound(ftpPower * 0.93, 0);

            intensityFactor = (double) avgNp / ftp;
            tss = (int) ((courseDuration * avgNp * intensityFactor / (ftp * 3600) * 100));
        }
        // Windows of 600, 1200 and 1800 are divided by 5 to give 120, 240 and 360 samples, and the
        // window start moves 60 samples at a time. A series shorter than the window yields 0.
        for (int i = 0; i < 3; i++) {
            double powerFtp = calculateMaxAvgPower(power, ftpSecondList[i] / 5, 60);
            maxAvgPowerValues[i] = (int) powerFtp;
        }

        // This order matches the TSS, NP, AP and FTP categories of the polar chart.
        dataValues[0] = tss;
        dataValues[1] = avgNp;
        // Average power is parsed again from the result and truncated to an int.
        int avgPower = (int) Double.parseDouble(courseResultDetailInfo.getAvgPowerStr());
        dataValues[2] = avgPower;
        dataValues[3] = ftp;

        mDataListener.showMorePowerView(dataValues, maxAvgPowerValues, intensityFactor);

        showPowerPolarChart(dataValues);

    }

    /**
     * 计算某时间段内的功率最大平均数据
     *
     * @param powerData 功率数值
     * @param times     时间间隔
     * @param unit      步长
     * @return 最大平均功率数据
     */
    private double calculateMaxAvgPower(List<Integer> powerData, int times, int unit) {
        // Checks each window start 0, unit, 2*unit and so on up to size - times, and keeps the
        // highest mean. Example: [100, 200, 300, 400] with times 2 and unit 1 gives means 150, 250
        // and 350, and returns 350. If the list is shorter than times, no window fits and 0 is
        // returned.
        double maxAvgPower = 0;
        for (int i = 0; i <= powerData.size() - times; i = i + unit) {
            double sum = 0;
            for (int j = i; j < i + times; j++) {
                sum += powerData.get(j);
            }
            double avg = sum / times;
            if (avg > maxAvgPower) {
                maxAvgPower = avg;
            }
        }
        return maxAvgPower;

    }

    /**
     * High blocks weigh more than in a plain average: blocks of 100 and 300 give about 253 instead
     * of 200.
     */
    public static double calculateNormalizedPower(List<Double> powers) {
        // 计算四次方数据
        List<Double> powersOfFour = calculatePowerOfFour(powers);
        // 计算数据平均值
        double average = calculateAverage(powersOfFour);
        // 计算归一化功率
        return Math.pow(average, 0.25);
    }

    /**
     * Returns a new list of the same length and leaves the input unchanged.
     */
    public static List<Double> calculatePowerOfFour(List<Double> powers) {
        List<Double> powersOfFour = new ArrayList<>();
        for (Double power : powers) {
            double powerOfFour = Math.pow(power, 4);
            powersOfFour.add(powerOfFour);
        }
        return powersOfFour;
    }

    /**
     * An empty list gives 0/0, which for doubles is NaN rather than an exception.
     */
    public static double calculateAverage(List<Double> data) {
        double sum = 0;
        for (Double value : data) {
            sum += value;
        }
        return sum / data.size();
    }

    /**
     * Counts heart samples in five fixed bpm bands. Samples at or below 0 or above 195 fall in no
     * band, and the course duration is split only among the counted samples.
     */
    private void calculateHeartSection(ArrayList<Integer> heart) {

        ArrayList<PieData> datas = new ArrayList<>();

        int firstCount = 0;
        int secondCount = 0;
        int thirdCount = 0;
        int fourthCount = 0;
        int fifthCount = 0;
        for (int i = 0; i < heart.size(); i++) {
            if (heart.get(i) > 0 && heart.get(i) < 117) {
                firstCount++;
            } else if (117 <= heart.get(i) && heart.get(i) < 136) {
                secondCount++;
            } else if (136 <= heart.get(i) && heart.get(i) < 156) {
                thirdCount++;
            } else if (156 <= heart.get(i) && heart.get(i) < 175) {
                fourthCount++;
            } else if (175 <= heart.get(i) && heart.get(i) <= 195) {
                fifthCount++;
            }
        }
        int count = Math.max(1, firstCount + secondCount + thirdCount + fourthCount + fifthCount);
        PieData piedata = new PieData("主动恢复", "0-117", PublicUtils.secondToHtmlString2(courseDuration * firstCount / count), firstCount * 100 / count, "#641013");
        PieData piedata1 = new PieData("有氧耐力", "117-136", PublicUtils.secondToHtmlString2(courseDuration * secondCount / count), secondCount * 100 / count, "#641013");
        PieData piedata2 = new PieData("节奏骑行", "136-156", PublicUtils.secondToHtmlString2(courseDuration * thirdCount / count), thirdCount * 100 / count, "#641013");
        PieData piedata3 = new PieData("阈值骑行", "156-175", PublicUtils.secondToHtmlString2(courseDuration * fourthCount / count), fourthCount * 100 / count, "#641013");
        PieData piedata4 = new PieData("最大携氧量", "175-195", PublicUtils.secondToHtmlString2(courseDuration * fifthCount / count), fifthCount * 100 / count, "#641013");
        datas.add(piedata);
        datas.add(piedata1);
        datas.add(piedata2);
        datas.add(piedata3);
        datas.add(piedata4);
        // Chart type 4 keeps the default five-color palette in getPieOption.
        showHeartSection(datas, 4);
    }

    private int getMaxPower() {
        // 按性别取默认 FTP，已设置功率区间时优先使用设置值
        int maxPower = "0".equals(userManager.getCurrentUser().getGender()) ? 200 : 120;
        // A stored value of 0 counts as unset and keeps the default.
        int sportData = ShareUtils.getPowerSectionData(IBikeApp.getContext());
        if (sportData != 0) {
            maxPower = sportData;
        }
        return maxPower;
    }

    /**
     * Power uses three views: the area chart at chartHeight, the zone pie at 1.5 times that
     * height, and the polar chart at 1.2 times the height and half the screen width.
     */
    private void initPowerChart() {
        ViewGroup.LayoutParams params = lineChartPower.getLayoutParams();
        params.height = chartHeight;
        lineChartPower.setLayoutParams(params);
        initPowerSectionChart();
    }

    private void initPowerSectionChart() {
        ViewGroup.LayoutParams params = lineChartPowerSection.getLayoutParams();
        params.height = (int) (chartHeight * 1.5);
        lineChartPowerSection.setLayoutParams(params);

        initPowerPolarChart();
    }

    private void initPowerPolarChart() {
        ViewGroup.LayoutParams params = lineChartPowerDataPolar.getLayoutParams();
        params.height = (int) (chartHeight * 1.2);
        params.width = (int) (chartWidth * 0.5);
        lineChartPowerDataPolar.setLayoutParams(params);
    }

    /**
     * The pie and the polar container are shown or hidden together; fewer than two slices hides
     * both. chartReadyCount rises only when a chart is actually drawn.
     */
    private void showPowerSection(ArrayList<PieData> datas, int chartType) {
        if (datas.size() < 2) {
            llCourseResultPowerSection.setVisibility(View.GONE);
            llCourseResultPowerData.setVisibility(View.GONE);
            return;
        }
        llCourseResultPowerSection.setVisibility(View.VISIBLE);
        llCourseResultPowerData.setVisibility(View.VISIBLE);
        Object[] dataValue = new Object[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            dataValue[i] = datas.get(i);
        }
        chartReadyCount++;
        AAOptions options = getPieOption(dataValue, chartType);
        lineChartPowerSection.aa_drawChartWithChartOptions(options);
    }

    /**
     * Draws TSS, NP, average power and FTP as polar bars and counts the chart toward the share
     * check.
     */
    private void showPowerPolarChart(Object[] dataValue) {
        chartReadyCount++;
        AAOptions mOptions = configurePolarBarChart(dataValue);
        lineChartPowerDataPolar.aa_drawChartWithChartOptions(mOptions);
    }

    private void initHeartChart() {
        ViewGroup.LayoutParams params = lineChartHeart.getLayoutParams();
        params.height = chartHeight;
        lineChartHeart.setLayoutParams(params);
        initHeartSectionChart();
    }


    private void initHeartSectionChart() {
        ViewGroup.LayoutParams params = lineChartHeartSection.getLayoutParams();
        params.height = (int) (chartHeight * 1.5);
        lineChartHeartSection.setLayoutParams(params);
    }

    private void initCadenceChart() {
        alreadyChartCount++;
        ViewGroup.LayoutParams params = lineChartCadence.getLayoutParams();
        params.height = chartHeight;
        lineChartCadence.setLayoutParams(params);
        initCadenceSection();
    }

    /**
     * The custom cadence view gets half of chartHeight and 80% of the screen width.
     */
    private void initCadenceSection() {
        ViewGroup.LayoutParams params = chartCadenceSection.getLayoutParams();
        params.height = chartHeight / 2;
        params.width = (int) (chartWidth * 0.8);
        chartCadenceSection.setLayoutParams(params);
    }

    /**
     * Copies the samples into powerDataList, which toLandscapeChart also sends, then draws with
     * the power styling of chart type 4.
     */
    private void showPowerChart(ArrayList<Integer> power, float avgPower, ArrayList<Integer> timeList) {
        powerDataList = new Object[power.size()];
        for (int i = 0; i < power.size(); i++) {
            powerDataList[i] = power.get(i);
        }
        AAOptions mOptions = getSingleYOptions(powerDataList, avgPower, 4);
        chartReadyCount++;
        lineChartPower.aa_drawChartWithChartOptions(mOptions);
    }

    private void showPowerType(String basePower) {
        tvResultPowerType.setText(basePower);
    }

    private void showHeartChart(ArrayList<Integer> heart, float avgHeart) {
        heartArray = new Object[heart.size()];
        for (int i = 0; i < heart.size(); i++) {
            heartArray[i] = heart.get(i);
        }
        AAOptions mOptions = getSingleYOptions(heartArray, avgHeart, 1);
        chartReadyCount++;
        lineChartHeart.aa_drawChartWithChartOptions(mOptions);
    }

    /**
     * The heart label is set even when the pie is hidden; its 195 bpm base matches the fixed bands
     * in calculateHeartSection.
     */
    private void showHeartSection(ArrayList<PieData> datas, int chartType) {
        tvResultHeartType.setText("基于最大心率195(bpm)");
        if (datas.size() < 2) {
            llCourseResultHeartSection.setVisibility(View.GONE);
            return;
        }
        llCourseResultHeartSection.setVisibility(View.VISIBLE);
        Object[] dataValue = new Object[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            dataValue[i] = datas.get(i);
        }
        AAOptions options = getPieOption(dataValue, chartType);
        chartReadyCount++;
        lineChartHeartSection.aa_drawChartWithChartOptions(options);
    }

    private void showCadenceChart(ArrayList<Integer> cadence, float avgCadence) {
        cadenceArray = new Object[cadence.size()];
        for (int i = 0; i < cadence.size(); i++) {
            cadenceArray[i] = cadence.get(i);
        }

        AAOptions mOptions = getSingleYOptions(cadenceArray, avgCadence, 3);
        chartReadyCount++;
        lineChartCadence.aa_drawChartWithChartOptions(mOptions);
    }

    /**
     * Maps each bucket by position to a color, a ratio of value/100 and a percentage capped at
     * 100. Example: a bucket of 55 gives ratio 0.55 and percentage 55.
     */
    private void showCadenceSectionChart(List<Integer> cadences, List<String> cadenceSectionList) {
        chartReadyCount++;
        List<Integer> colors = new ArrayList<>();
        List<Float> ratios = new ArrayList<>();
        List<Integer> percentages = new ArrayList<>();

        for (int i = 0; i < cadences.size(); i++) {
            colors.add(cadenceSectionColor[i]);
            ratios.add(cadences.get(i) / 100f);
            percentages.add(cadences.get(i) > 100 ? 100 : cadences.get(i));
        }
        chartCadenceSection.setColors(colors);
        chartCadenceSection.setRatios(ratios);
        chartCadenceSection.setPercentages(percentages);
        chartCadenceSection.setNumbers(cadenceSectionList);
    }

    /**
     * Buckets samples as up to 60, 61-80, 81-100, 101-120 and above 120, so zero cadence falls in
     * the first bucket. It converts the counts to rounded percentages, folds buckets under 5% into
     * their neighbors, and builds boundary labels for the section view.
     */
    private void calculateCadence(ArrayList<Integer> cadences) {
        List<Integer> cadencePercent = new ArrayList<>();
        int countZero = 0;
        int countOne = 0;
        int countTwo = 0;
        int countThree = 0;
        int countFour = 0;
        for (Integer integer : cadences) {
            if (integer <= 60) {
                countZero++;
            } else if (integer <= 80) {
                countOne++;
            } else if (integer <= 100) {
                countTwo++;
            } else if (integer <= 120) {
                countThree++;
            } else {
                countFour++;
            }
        }
        // totalCount is a double, so each percentage is computed in floating point before
        // rounding; rounding can make the five add up to 99 or 101.
        double totalCount = countZero + countOne + countTwo + countThree + countFour;
        cadencePercent.add((int) Math.round(countZero * 100 / totalCount));
        cadencePercent.add((int) Math.round(countOne * 100 / totalCount));
        cadencePercent.add((int) Math.round(countTwo * 100 / totalCount));
        cadencePercent.add((int) Math.round(countThree * 100 / totalCount));
        cadencePercent.add((int) Math.round(countFour * 100 / totalCount));
        List<Integer> resultList = mergeSmallNumbers(cadencePercent, 5);
        int firstBucket = 0;
        int sectionCount = 0;
        List<String> cadenceSection = new ArrayList<>();
        if (resultList.get(0) == 0 && resultList.get(1) == 0) {
            firstBucket = 1;
        }
        // A label i*20+60 (60, 80, 100 or 120) is collected for each non-zero bucket except the
        // last one, and the final label is dropped when two or more were collected. Example: [0,
        // 10, 60, 30, 0] collects 80, 100 and 120 and keeps 80 and 100.
        for (int i = firstBucket; i < resultList.size() - 1; i++) {
            if (resultList.get(i) != 0) {
                sectionCount++;
                cadenceSection.add((i * 20 + 60) + "");
            }
        }
        if (cadenceSection.size() == sectionCount && sectionCount > 1) {
            cadenceSection.remove(cadenceSection.size() - 1);
        }
        showCadenceSectionChart(resultList, cadenceSection);
    }

    /**
     * Zeros each entry below threshold and adds the running sum of those entries to the next entry
     * at or above it; a sum left over at the end goes to the last non-zero entry. Length and total
     * stay the same unless every entry is small, in which case all become 0. Example with
     * threshold 5: [3, 2, 50, 40, 5] becomes [0, 0, 55, 40, 5], and [60, 38, 2] becomes [60, 40,
     * 0].
     */
    public static List<Integer> mergeSmallNumbers(List<Integer> numbers, int threshold) {
        List<Integer> result = new ArrayList<>(numbers);
        int sumSmallNumbers = 0;

        // 遍历输入列表，找出小于阈值的数字，并记录它们的和
        for (int i = 0; i < numbers.size(); i++) {
            int num = numbers.get(i);
            if (num < threshold) {
                sumSmallNumbers += num;
                result.set(i, 0); // 将小于阈值的数字置为0
            } else {
                // 将前面小值之和加到当前大值上
                if (sumSmallNumbers > 0) {
                    result.set(i, result.get(i) + sumSmallNumbers);
                    sumSmallNumbers = 0; // 重置小值之和
                }
            }
        }

        // 处理最后一个值是小值的情况，将小值之和加到前面最近的非0值上
        if (sumSmallNumbers > 0) {
            for (int i = result.size() - 1; i >= 0; i--) {
                if (result.get(i) != 0) {
                    result.set(i, result.get(i) + sumSmallNumbers);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Builds an area-spline chart with a dashed line at the average. chartType 1, 3 and 4 pick the
     * heart, cadence or power ticks, gradient and line color; any other value keeps a maximum of
     * 100 and the default colors. The maximum is element 1 of the tick array, so the ticks must be
     * set first and hold at least two entries.
     */
    private AAOptions getSingleYOptions(Object[] chartData, float avgData, int chartType) {
        int max = 100;
        int index = 1;
        String color = ChartUtils.getColorString(getContext(), R.color.heartColor);
        Map<String, Object> gradientMap = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#95c8fc", "#99d8bd");
        if (chartType == 1) {
            max = heartTicks[index];
            gradientMap = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#e95c69", "#fe9781");
        } else if (chartType == 3) {
            max = cadenceTicks[index];
            gradientMap = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#4ac29c", "#b7e89f");
            color = ChartUtils.getColorString(getContext(), R.color.cadenceColor);
        } else if (chartType == 4) {
            max = powerTicks[index];
            gradientMap = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "#F39423", "#FDECD8");
            color = ChartUtils.getColorString(getContext(), R.color.powerColor);
        }
        AAChart aaChart = new AAChart().backgroundColor(AAColor.White).marginRight(15);

        AATitle aaTitle = new AATitle().text("");
        AAXAxis aaxAxis = new AAXAxis().visible(true).categories(xTimeArray).labels(
                new AALabels().style(new AAStyle().fontSize(8))).tickPositions(timeTickPositions);
        AAYAxis aayAxis = new AAYAxis().visible(true).max(max).min(0).tickAmount(6)
                .plotLines(new AAPlotLinesElement[]{new AAPlotLinesElement().color(color).value(avgData).width(2).zIndex(5).dashStyle("ShortDot")})
                .labels(new AALabels().enabled(true)).title(new AATitle().text(""));
        // Line width 0 with markers and mouse tracking disabled leaves only the filled area, and
        // touch events are turned off on the options below.
        AASeriesElement aaSeriesElement = new AASeriesElement().name("").type("areaspline").fillColor(gradientMap)
                .yAxis(0).lineWidth(0).data(chartData)
                .marker(new AAMarker().enabled(false).radius(0)).enableMouseTracking(false);
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{aaSeriesElement};
        AALegend aaLegend = new AALegend().enabled(false);
        return new AAOptions().chart(aaChart).title(aaTitle).xAxis(aaxAxis).yAxis(aayAxis).series(aaSeriesElements).legend(aaLegend).touchEventEnabled(false);
    }

    /**
     * chartType 3 switches to a six-color palette for the six power zones; otherwise five colors
     * are used for the heart zones. The data-label formatter is JavaScript run inside the chart
     * view, and it reads name, nameDes, percentDes, y and textColor from each data point.
     */
    public AAOptions getPieOption(Object[] datas, int chartType) {
        Object[] colors = {"#f75849", "#da4a3e", "#bc3b33", "#9f2d29", "#811e1e"};
        if (chartType == 3) {
            colors = new Object[]{"#FDECD8", "#FBDAB2", "#F9C78B", "#F7B463", "#F5A544", "#F39423"};
        }
        AAOptions aaOptions = new AAOptions()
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
                                        .formatter("function () {\n" +
                                                "       const point = this.point;\n" +
                                                "        return '<span style=\\\"' + 'color:'+ point.textColor + '; font-size:10px\\\"' + '>' +\n" +
                                                "           point.name + '</br> ' + point.nameDes + '</br>' +point.percentDes +'&nbsp'+ point.y + '%</span>';\n" +
                                                "   }"))
                                .data(datas)

                });

        AALegend aaLegend = new AALegend().enabled(false);

        return aaOptions.legend(aaLegend);
    }

    /**
     * Finds the largest value by parsing each entry's toString as an int, so entries must be
     * integer-formatted. Above 300 the radial axis is fixed at 500; otherwise the library picks
     * the maximum. Example: TSS 64, NP 200, AP 180 and FTP 250 leave the axis automatic.
     */
    private AAOptions configurePolarBarChart(Object[] numArr) {
        Boolean enableDataLabels = false;
        Integer labelsEnabledIndex = 0;

        int maxScale = 0;
        for (int i = 0; i < numArr.length; i++) {
            int bar = Integer.parseInt(numArr[i].toString());
            if (bar > maxScale) {
                maxScale = bar;
            }
        }
        AAYAxis aaYAxis = new AAYAxis().visible(true)
                .min(labelsEnabledIndex)
                .labels(new AALabels().enabled(true))
                .title(new AATitle().text(""));
        if (maxScale > 300) {
            aaYAxis.max(500);
        }
        AASeriesElement aaSeriesElement = new AASeriesElement()
                .name("")
                .yAxis(labelsEnabledIndex)
                .colorByPoint(true)
                .lineWidth(1)
                .data(numArr);

        AASeriesElement[] charts = new AASeriesElement[]{aaSeriesElement};
        AAPlotOptions aaPolarBarlChartGroupingPlotOptions = new AAPlotOptions().bar(new AABar().groupPadding((float) 0.005))
                .series(new AASeries().dataLabels(new AADataLabels().enabled(enableDataLabels)));
        AALegend legend = new AALegend().enabled(enableDataLabels);
        // There are four colors, one per category, because colorByPoint colors each bar
        // separately.
        return new AAOptions()
                .title(new AATitle().text(""))
                .colors(new Object[]{"#fdecd8", "#facf9c", "#f6b15f", "#f39423"})
                .chart(new AAChart().type("bar").polar(true))
                .plotOptions(aaPolarBarlChartGroupingPlotOptions)
                .xAxis(new AAXAxis()
                        .title(new AATitle().text(""))
                        .labels(new AALabels().style(new AAStyle().fontSize(8)))
                        .categories(new String[]{"TSS", "NP", "AP", "FTP"}))
                .yAxis(aaYAxis)
                .series(charts)
                .legend(legend);
    }

    /**
     * Hides the power card, the zone pie and the polar container as one group.
     */
    private void hidePowerLayout() {
        llCourseResultPower.setVisibility(View.GONE);
        llCourseResultPowerSection.setVisibility(View.GONE);
        llCourseResultPowerData.setVisibility(View.GONE);
    }

    private void hideHeartLayout() {
        llCourseResultHeart.setVisibility(View.GONE);
        llCourseResultHeartSection.setVisibility(View.GONE);
    }

    private void hideCadenceLayout() {
        llCourseResultCadence.setVisibility(View.GONE);
        llCourseResultCadenceSection.setVisibility(View.GONE);
    }


    /**
     * Implemented by the host; it receives whether the share image was written.
     */
    public interface OnChartFragmentListener {
        void onShareChartResult(boolean result);
    }

    /**
     * Implemented by the host. dataValues is [TSS, NP, average power, FTP], maxAvgPowerValues
     * holds the best 120-, 240- and 360-sample averages, and intensityFactor is NP/FTP, or 0 for
     * courses of 1201 ticks or less.
     */
    public interface OnShowDataListener {
        void showMorePowerView(Object[] dataValues, Integer[] maxAvgPowerValues, double intensityFactor);
    }


    /**
     * Nothing is loaded here; charts appear only when the activity pushes a result.
     */
    @Override
    protected void lazyLoad() {

    }
}
