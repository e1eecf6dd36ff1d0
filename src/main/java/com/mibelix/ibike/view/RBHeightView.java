/*
 * Shows a route's altitude profile in a line chart inside a panel that slides open and shut by
 * scrolling its own content. setRBHeightView parses 'lat,lng,height' points into parallel height
 * and distance lists, smoothing long tracks by per-group linear regression. It then sizes the axes
 * and seekbar and wires the seekbar to a SetSeekBarListener. A content scroll of 0 means open and
 * -chartHeight means closed. Drags on the inner height layout, taps, and Scroller animations run
 * through computeScroll move between the two. isMove blocks touches during animations, and isOpen
 * records the resting end.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.HeightFillFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RBHeightView extends RelativeLayout implements View.OnTouchListener {

    private Context mContext;

    private Scroller mScroller;

    /**
     * Raw screen Y of the finger at ACTION_DOWN; the move and up handlers measure drag distance
     * from it.
     */
    private int downY = 0;

    private int moveY = 0;

    /**
     * Finger offset from downY on the last move, negative when the finger went up; ACTION_UP
     * reuses this last value to judge whether a drag passed half the chart.
     */
    private int scrollY = 0;

    private int upY = 0;

    private static String TAG = "CurtainView";

    private RelativeLayout rbHeightLayout;

    private RelativeLayout rbChartLayout;

    /**
     * Slide distance in px between open (scroll 0) and closed (scroll -chartHeight), taken from
     * the chart layout's height, so it is 0 if read before that layout is measured.
     */
    private int chartHeight = 0;

    /**
     * True when the panel rests open; it changes only when an open or close animation is started,
     * not during a drag.
     */
    private boolean isOpen = false;

    /**
     * True while a Scroller animation runs; onTouch ignores events then so a drag cannot fight the
     * animation.
     */
    private boolean isMove = false;

    /**
     * Animation lengths in ms: opening uses upDuration, closing uses downDuration.
     */
    private int upDuration = 500;

    private int downDuration = 1000;

    LineChart distanceHeightChart;
    /**
     * Parallel lists: entry i is a plotted height and its cumulative distance from the start; the
     * x-axis formatter looks up labels in the distance list by index.
     */
    ArrayList<Double> heightDataLists = new ArrayList<>();
    ArrayList<Double> distanceDataChartLists = new ArrayList<>();
    TextView maxHeightText;
    SeekBar seekBar;
    /**
     * Right margin of the seekbar as inflated, kept so each load subtracts 15dp from the original
     * rather than from an already adjusted value.
     */
    private int seekBarRightMargin = 0;
    TextView emptyHeightText;
    SetSeekBarListener setSeekBarListener;

    public RBHeightView(Context context) {
        super(context);
        init(context);
    }

    public RBHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RBHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the panel layout without a parent and adds it to this view; the Scroller made here
     * drives every open and close animation through computeScroll.
     */
    private void init(Context context){

        this.mContext = context;

        mScroller = new Scroller(mContext);

        setBackgroundColor(Color.argb(0,0,0,0));

        View view = LayoutInflater.from(mContext).inflate(R.layout.route_book_height_view, null);
        rbChartLayout =  view.findViewById(R.id.route_book_height_distance);
        rbHeightLayout = view.findViewById(R.id.route_book_height_layout);
        initChart(view);
        addView(view);
    }

    /**
     * Scrolls the content from startY by dy over duration ms; the Scroller only computes
     * positions, and invalidate starts the redraw loop in which computeScroll applies them. With
     * chartHeight 400, startMoveAnim(-400, 400, 500) goes from closed to open.
     */
    public void startMoveAnim(int startY, int dy,int duration) {
        isMove = true;
        mScroller.startScroll(0, startY, 0, dy,duration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current position and posts another
        // redraw so the next frame follows; when it ends, isMove clears and touches are accepted
        // again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            isMove = true;
        } else {
            isMove = false;
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false during an animation leaves the touch unhandled here.
        if (isMove) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                float rx = event.getX();

                // Consuming ACTION_DOWN is what lets the later MOVE and UP events of this gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getRawY();
                // Content follows the finger only within chartHeight. Closed with chartHeight 400,
                // a 100 px upward drag gives scrollY -100 and scrolls to -300, 100 px toward open;
                // when open, a 100 px downward drag scrolls to -100.
                scrollY = moveY - downY;
                if (scrollY < 0) {//拉下
                    if (!isOpen && Math.abs(scrollY) <= chartHeight) {
                        scrollTo(0, -(chartHeight+scrollY));
                    }
                } else {//拉上
                    if (isOpen && scrollY<= chartHeight) {
                        scrollTo(0, -scrollY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upY = (int) event.getRawY();
                // A release within 10 px of the press counts as a tap and toggles the panel.
                if (Math.abs(upY - downY)<10){
                    onRopeClick();
                }else {
                    // An upward release acts only when closed. With chartHeight 400, 250 px passes
                    // half and animates to 0 (open), while 150 px animates back to -400; targets
                    // are offsets from the current scroll so motion continues from where the drag
                    // stopped.
                    if (downY > upY) {//向上
                        if (!isOpen) {
                            if (Math.abs(scrollY) > chartHeight / 2) {//超过一半，拉开
                                startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                                isOpen = true;
                            } else {
                                startMoveAnim(getScrollY(), -(chartHeight + getScrollY()), downDuration);
                                isOpen = false;
                            }
                        }
                    } else {//向下
                        // A downward release while already closed does nothing. When open, a
                        // release past half the chart height closes, otherwise it returns open.
                        // With chartHeight 400, a 250 px drag closes and a 150 px drag reopens.
                        if (isOpen) {
                            if (scrollY > chartHeight / 2) {//超过一半，合上
                                startMoveAnim(getScrollY(), -(chartHeight + getScrollY()), downDuration);
                                isOpen = false;
                            } else {
                                startMoveAnim(getScrollY(), -getScrollY(), upDuration);
                                isOpen = true;
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

    //绳子点击事件，快速向下或向上
    public void onRopeClick() {
        // Animates from the fixed end positions 0 or -chartHeight rather than the current scroll,
        // then flips isOpen.
        if (isOpen) {//向下
            startMoveAnim(0, -chartHeight, downDuration);
        } else {//向上
            startMoveAnim(-chartHeight, chartHeight, upDuration);
        }
        isOpen = !isOpen;
    }

    /**
     * Called from init, so the chart, seekbar and label fields it fills are set before any data
     * load; it also applies the chart's fixed styling.
     */
    public void initChart(View view) {
        seekBar = (SeekBar)view.findViewById(R.id.timeline);
        seekBarRightMargin = ((RelativeLayout.LayoutParams)seekBar.getLayoutParams()).rightMargin;
        distanceHeightChart = (LineChart)view.findViewById(R.id.route_book_chart_height_distance);
        maxHeightText = (TextView)view.findViewById(R.id.max_height);
        emptyHeightText = (TextView)view.findViewById(R.id.route_book_empty_view);

        // Touch stays on while drag and scale are off, so the chart never pans or zooms.
        distanceHeightChart.setTouchEnabled(true);
        // 可拖拽/缩放
        distanceHeightChart.setDragEnabled(false);
        distanceHeightChart.setScaleEnabled(false);
        YAxis leftAxis = distanceHeightChart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        // 不绘制坐标轴线
        leftAxis.setDrawAxisLine(false);
        // Forces exactly three evenly spaced left-axis labels spanning the limits set in
        // showDistanceHeightChart.
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getResources().getColor(R.color.track_static_chart));

        YAxis rightAxis = distanceHeightChart.getAxisRight();
        rightAxis.setEnabled(false);

        distanceHeightChart.getXAxis().setDrawAxisLine(false);
        distanceHeightChart.getXAxis().setDrawGridLines(false);
        distanceHeightChart.getXAxis().setDrawLabels(true);
        distanceHeightChart.getDescription().setEnabled(false);
        distanceHeightChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        distanceHeightChart.getLegend().setEnabled(false);
        distanceHeightChart.setNoDataText("");
        // Slide gestures are read from the height layout through onTouch.
        rbHeightLayout.setOnTouchListener(this);
    }

    /**
     * Entry point: the first string holds the track points, the second the waypoints, and distance
     * is the route total that becomes the last chart distance.
     */
    public void setRBHeightView(String trackStr, String pointsStr, long distance) {
        loadChartDataWithOldTrack(trackStr, pointsStr, distance);
    }

    private void loadChartDataWithOldTrack(String pointStr, String wayPointsStr, long totalDistance) {
        // Each ';'-separated item is 'lat,lng,height'; the first item is the starting reference
        // point and its height seeds both max and min.
        String[] temps = pointStr.split(";");
        String[] temp1 = temps[0].split(",");
        // A first point without a height field means no altitude data: chart and seekbar are
        // hidden, the empty message shows, and the panel collapses.
        if (temp1.length<3){
            seekBar.setVisibility(View.GONE);
            distanceHeightChart.setVisibility(View.GONE);
            emptyHeightText.setVisibility(View.VISIBLE);
            emptyHeightText.setText("该路书没有海拔数据");
            initSlideDown();
            return;
        }
        double reference_latitude = Double.parseDouble(temp1[0]);
        double reference_longitude = Double.parseDouble(temp1[1]);
        int maxHeight = (int)Double.parseDouble(temp1[2]);
        int minHeight = maxHeight;
        heightDataLists.clear();
        distanceDataChartLists.clear();
        String startPoints = temps[0];
        if (!StringUtil.isEmpty(startPoints)) {
            String[] oneElements = startPoints.split(",");
            if (StringUtil.isEmpty(oneElements[2])) {
                Double.parseDouble(oneElements[2]);
            }
        }
        ArrayList<Double> heightData = new ArrayList<>();
        double distance = 0.0;
        int j=0;
        // Group size for long tracks, truncated: 400 items give 10, 80 give 2. Tracks of 80 or
        // more items thus have ceil of at least 2 and yield about one chart point per group,
        // roughly 40 in all.
        int ceil = (int) ((temps.length)/40.0);//分成40组数据用于线性回归然后画出曲线
        for (int i = 1; i < temps.length; i++) {
            // j counts every item after the first, skipped empty ones included, so group
            // boundaries follow item positions.
            j++;
            if (temps[i].length() == 0) {
                continue;
            }
            String[] eles = temps[i].split(",");
            double latitude = Double.parseDouble(eles[0]);
            double longitude = Double.parseDouble(eles[1]);
            double height = Double.parseDouble(eles[2]);
            // Distance is a running sum of legs between consecutive points, each leg multiplied by
            // 1000 before being added.
            distance += PublicUtils.distance(reference_latitude, reference_longitude, latitude, longitude) * 1000;
            // Tracks under 80 items plot every point unchanged.
            if (temps.length<80) {
                heightDataLists.add(height);//曲线图
                distanceDataChartLists.add(distance);
            }else {
                // heightData is a sliding window of the last ceil heights; each time j reaches a
                // multiple of ceil, one smoothed point is emitted at the current distance.
                heightData.add(height);
                if (heightData.size()>ceil){
                    heightData.remove(0);
                }

                if (i != 0 && j % ceil == 0) {
                    double[] xRegression = new double[heightData.size()];
                    double[] yRegression = new double[heightData.size()];
                    for (int k=0;k<heightData.size(); k++){
                        xRegression[k] = k;
                        yRegression[k] = heightData.get(k);
                    }
                    if (ceil>2) {
                        // Fits a line through the window with x = 0..n-1 and reads it at ceil/2,
                        // the window's middle; ceil 10 reads x = 5.
                        LinearRegression regression = new LinearRegression(xRegression, yRegression);
                        heightDataLists.add(regression.getResult(ceil / 2D));//曲线图
                        distanceDataChartLists.add(distance);
                    }else if (ceil==2){
                        // With ceil 2 the window holds two heights and their average is plotted.
                        heightDataLists.add((yRegression[0]+yRegression[1])/2D);//曲线图
                        distanceDataChartLists.add(distance);
                    }
                }
            }
            // Max and min use every raw height, not the smoothed ones, truncated to int.
            if (maxHeight < height) {
                maxHeight = (int)height;
            }
            if (minHeight > height){
                minHeight = (int)height;
            }
            reference_latitude = latitude;
            reference_longitude = longitude;
        }

        // The first plotted distance is pinned to 0 and, for a positive totalDistance, the last to
        // totalDistance, so labels span the whole route.
        if (distanceDataChartLists.size()>0) {
            //第一个点起始距离为0
            distanceDataChartLists.set(0, 0.0);
            if (totalDistance > 0) {
                //最后一个点距离为路书实际距离
                distanceDataChartLists.set(distanceDataChartLists.size() - 1, (double)totalDistance);
            }
        }else {
            // With no plotted points, such as a track of only the reference point, two distances 0
            // and totalDistance are still supplied.
            distanceDataChartLists.add(0.0);
            distanceDataChartLists.add((double)totalDistance);
        }
        seekBar.setVisibility(View.VISIBLE);
        showDistanceHeightChart(maxHeight, minHeight, totalDistance);
        // The listener is used here without a null check, so setSetSeekBarListener has to be
        // called before data is loaded.
        setSeekBarListener.toAddTrackMarker(0);//给初始点添加标记
        initSeekBarStatus(RouteBook.getGeoPointsFromTracks(pointStr, wayPointsStr));
        // Read at this moment, so it is 0 if the chart layout has not been measured yet.
        chartHeight = rbChartLayout.getHeight();//获取显示的高度
        isOpen = true;

    }

    private void initSlideDown(){
        // Reads the chart height after a 500 ms delay, then animates from 0 to -chartHeight to
        // collapse the panel.
        rbChartLayout.postDelayed(()->{
            chartHeight = rbChartLayout.getHeight();//获取显示的高度
            LogUtil.d(TAG, "chartHeight= "+chartHeight);
            startMoveAnim(0, -chartHeight, downDuration);
        } , 500);
    }

    private void showDistanceHeightChart(int maxHeight, int minHeight, long distance) {

        ArrayList<Entry> values = new ArrayList<>();

        YAxis yAxis = distanceHeightChart.getAxisLeft();
        // Rounds the maximum up to an axis top: 0 for non-positive, 100 up to 100, then 500 steps
        // up to 7000; 1234 gives 1500. Above 7000 no maximum is set here.
        if (maxHeight <= 0) {
            yAxis.setAxisMaximum(0f);
        }else if (maxHeight>0&&maxHeight<=100){
            yAxis.setAxisMaximum(100f);
        }else if (100 < maxHeight && maxHeight <= 500) {
            yAxis.setAxisMaximum(500f);
        } else if (500 < maxHeight && maxHeight <= 1000) {
            yAxis.setAxisMaximum(1000f);
        } else if (1000 < maxHeight && maxHeight <= 1500) {
            yAxis.setAxisMaximum(1500f);
        } else if (1500 < maxHeight && maxHeight <= 2000) {
            yAxis.setAxisMaximum(2000f);
        } else if (2000 < maxHeight && maxHeight <= 2500) {
            yAxis.setAxisMaximum(2500f);
        } else if (2500 < maxHeight && maxHeight <= 3000) {
            yAxis.setAxisMaximum(3000f);
        } else if (3000 < maxHeight && maxHeight <= 3500) {
            yAxis.setAxisMaximum(3500f);
        } else if (3500 < maxHeight && maxHeight <= 4000) {
            yAxis.setAxisMaximum(4000f);
        } else if (4000 < maxHeight && maxHeight <= 4500) {
            yAxis.setAxisMaximum(4500f);
        } else if (4500 < maxHeight && maxHeight <= 5000) {
            yAxis.setAxisMaximum(5000f);
        } else if (5000 < maxHeight && maxHeight <= 5500) {
            yAxis.setAxisMaximum(5500f);
        } else if (5500 < maxHeight && maxHeight <= 6000) {
            yAxis.setAxisMaximum(6000f);
        } else if (6000 < maxHeight && maxHeight <= 6500) {
            yAxis.setAxisMaximum(6500f);
        } else if (6500 < maxHeight && maxHeight <= 7000) {
            yAxis.setAxisMaximum(7000f);
        }

        // Minimum buckets: 0 for non-negative, -100 for -1..-99, -500 for -100..-499, then 500
        // steps down to -2000; -250 gives -500, and -2000 or lower sets nothing here.
        if (minHeight >= 0) {
            yAxis.setAxisMinimum(0f);
        }else if (-100<minHeight&&minHeight<0) {
            yAxis.setAxisMinimum(-100f);
        }else if (-500<minHeight&&minHeight<-99) {
            yAxis.setAxisMinimum(-500f);
        }else if (-1000<minHeight&&minHeight<=-500) {
            yAxis.setAxisMinimum(-1000f);
        }else if (-1500<minHeight&&minHeight<=-1000) {
            yAxis.setAxisMinimum(-1500f);
        }else if (-2000<minHeight&&minHeight<=-1500) {
            yAxis.setAxisMinimum(-2000f);
        }
        // maxHeightText serves as a ruler: measured unconstrained with the maximum's text, then
        // with the minimum's, keeping the wider width.
        if (yAxis.getAxisMaximum()>999){
            maxHeightText.setText(yAxis.getAxisMaximum()+" ");//在也纸后面加了个空格
        }else {
            maxHeightText.setText(yAxis.getAxisMaximum() + "");
        }
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);//其中0是父容器给予更多的宽和高
        maxHeightText.measure(w, h);//此控件请求来衡量其内容
        int width  = maxHeightText.getMeasuredWidth();

        maxHeightText.setText(yAxis.getAxisMinimum()+"");
        w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);//其中0是父容器给予更多的宽和高
        maxHeightText.measure(w, h);//此控件请求来衡量其内容
        int width2  = maxHeightText.getMeasuredWidth();
        int maxLabelWidth ;
        if (width<width2){
            maxLabelWidth = width2;
        }else {
            maxLabelWidth = width;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)seekBar.getLayoutParams();
        // Starts the seekbar at the widest axis label less 5dp, offsetting it past the left-axis
        // labels.
        layoutParams2.leftMargin = maxLabelWidth - ScreenUtil.dip2px(mContext, 5);
        // The right margin is the layout's original right margin less 15dp.
        layoutParams2.rightMargin = seekBarRightMargin - ScreenUtil.dip2px(mContext, 15);
        seekBar.setLayoutParams(layoutParams2);
        // Chart x is the list index, not a distance; the formatter maps an index back to its
        // distance label.
        for (int i=0; i<heightDataLists.size(); i++) {
            values.add(new Entry(i, heightDataLists.get(i).floatValue()));
        }

        // On later loads only the existing data set's values are replaced; styling, label count
        // and formatter from the first load remain, including the total distance that formatter
        // captured.
        if (distanceHeightChart.getData() != null &&
                distanceHeightChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) distanceHeightChart.getData().getDataSetByIndex(0)).setValues(values);
            distanceHeightChart.getData().notifyDataChanged();
            distanceHeightChart.notifyDataSetChanged();
        }else {
            LineDataSet set = new LineDataSet(values, "海拔(m)");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);//使用左侧轴

            set.setColor(getResources().getColor(R.color.track_static_chart));
            set.setLineWidth(1f);

            set.setFillAlpha(65);
            set.setFillColor(getResources().getColor(R.color.track_static_chart));

            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set.setFormSize(15f);

            set.setDrawValues(false);
            set.setDrawFilled(true);
            set.setDrawCircles(false);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            set.setFillFormatter(new HeightFillFormatter());//设置线下的填充模式

            // From API 18 a gradient drawable fills under the line; older versions get a flat
            // color.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_height2);
                set.setFillDrawable(drawable);//设置设置了drawable，就会覆盖由setFillColor或setFillAlpha设置的颜色。
            }
            else {
                set.setFillColor(getResources().getColor(R.color.lightHeight));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            distanceHeightChart.setData(data);
            distanceHeightChart.getXAxis().setTextColor(getResources().getColor(R.color.track_static_chart));

            // X轴风格设置
            if (heightDataLists.size()<7){
                distanceHeightChart.getXAxis().setLabelCount(heightDataLists.size(), true);
            }else {
                distanceHeightChart.getXAxis().setLabelCount(6, true);//六个显示标志
            }
            distanceHeightChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Indexes outside the distance list get a blank label. Routes under 1001 m use
                    // whole meters, longer ones km to one decimal; 12345 on a 20000 route shows
                    // 12.3km.
                    int currX = (int) value;
                    if (currX >= 0 && currX <= distanceDataChartLists.size()-1) {
                        if (distance < 1001) {
                            return String.valueOf(PublicUtils.doubleRound(distanceDataChartLists.get(currX), 0)) + "m";
                        } else {
                            return String.valueOf(PublicUtils.doubleRound(distanceDataChartLists.get(currX) / 1000D, 1)) + "km";
                        }
                    }else {
                        return "";
                    }
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            distanceHeightChart.notifyDataSetChanged();
        }
        distanceHeightChart.animateY(1000);
    }

    private void initSeekBarStatus(final List<LatLng> mPointList) {
        // The max equals the point count, so progress can reach one past the last index; that
        // value is filtered out below.
        seekBar.setMax(mPointList.size());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves are forwarded, with progress used as the point index.
                if (fromUser && progress < mPointList.size()) {
                    setSeekBarListener.updateMarkerPos(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setSetSeekBarListener(SetSeekBarListener setSeekBarListener) {
        this.setSeekBarListener = setSeekBarListener;
    }

    /**
     * Step size for 500 steps: total/500 when the total is at least 500, so 2000 gives 4.0;
     * otherwise 1.
     */
    private double computerChartDeltaDistance(long totalDistance) {
        int num = 500;
        if (totalDistance < num) {
            return 1;
        }else {
            return totalDistance/(double)num;
        }
    }

    //更新起点移动位置的回调
    public interface SetSeekBarListener {
        /**
         * Receives a seekbar progress that indexes the route's point list.
         */
        void updateMarkerPos(int pos);
        /**
         * Called with index 0 after each load that finds height data.
         */
        void toAddTrackMarker(int index);
    }
}
