/*
 * Draws a single live white line with a gradient fill on an MPAndroidChart LineChart, adding one y
 * value per call. showLine must run first: it styles the chart and axes, then installs a data set
 * that holds a placeholder point at (0, 0). Each setItemOneInvalidate call then adds a reading
 * whose x is the next index, replacing the placeholder on the first call, and redraws. The isFrist
 * flag links the two, and removeAllData resets it and rebuilds the chart.
 */
package com.mibelix.ibike.view.line;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class LineOneShow implements OnChartValueSelectedListener {

    public LineChart lineChart;
    public Context context;
    List<String> xDes;


    public String devSize;
    /**
     * Bounds for the x axis, given by the caller and applied in initLineChart, so the x range
     * stays at these values instead of following the data.
     */
    float max1;
    float min1;


    /**
     * Built by setLineChartData; setItemOneInvalidate reuses valsComp1 when it has to rebuild the
     * set.
     */
    private List<Entry> valsComp1;
    private LineDataSet setComp1;

    /**
     * Data set list given to LineData; index 0 is the set that setItemOneInvalidate writes to.
     */
    private List<ILineDataSet> dataSets;

    public LineOneShow(Context context, LineChart mChart, List<String> xDes,float min1,float max1) {
        this.context = context;
        this.lineChart = mChart;
        this.xDes=xDes;
        this.max1 = max1;
        this.min1 = min1;
    }


    /**
     * Must run before setItemOneInvalidate, which reads the LineData installed here; styling comes
     * first so setData draws with the configured axes.
     */
    public void showLine() {
        initLineChart();
        setLineChartData();
    }

    //第一次进来，来决定是否填充第一个点
    boolean isFrist=true;
    private void initLineChart() {
        lineChart.setOnChartValueSelectedListener(this);
        // 禁用描述
        lineChart.getDescription().setEnabled(false);
        //设置背景色
        lineChart.setBackgroundColor(Color.parseColor("#00000000"));
        //设置网格背景是否显示
        lineChart.setDrawGridBackground(false);

        //是否可以拖动
        lineChart.setDragEnabled(true);
        //是否可以缩放
        lineChart.setScaleEnabled(true);
        //触摸图表
        lineChart.setTouchEnabled(true);
        //设置缓存背景色
        lineChart.setDrawingCacheBackgroundColor(Color.WHITE);
        //没有数据时文本颜色
        lineChart.setNoDataTextColor(Color.BLACK);
        lineChart.getLegend().setEnabled(false);

        //动画
        lineChart.animateX(1500);

        MyAxisValueFormatter formatter2 = new MyAxisValueFormatter();


        // The x axis is configured here but hidden at the end of this method, so only the left y
        // axis shows labels.
        XAxis xAxis = lineChart.getXAxis();
        //x轴显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //设置x轴间隔值
        xAxis.setGranularity(1f);
        xAxis.setTextColor(R.color.transparence);

        // 设置x轴最大值
        xAxis.setAxisMaximum(max1);
        // 设置x轴最小值
        xAxis.setAxisMinimum(min1);

        xAxis.setValueFormatter(formatter2);

        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(R.color.transparence);
        xAxis.setAxisLineColor(R.color.transparence);

        //设置y轴
        //获取右边的轴线
        YAxis rightAxis = lineChart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);
        //获取左边的轴线
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // Asks for two left-axis labels; false lets the library choose their positions instead of
        // forcing even spacing from min to max.
        leftAxis.setLabelCount(2, false);
        //图表左边的y轴自定义样式
        MyAxisValueFormatter l = new MyAxisValueFormatter();
        leftAxis.setValueFormatter(l);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves extra room above the highest value, given as a percentage of the axis range.
        leftAxis.setSpaceTop(1f);
//        y轴的网格色
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.transparence));
//        轴线的颜色
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.transparence));
        Log.e("zzzz", max1 +" -- "+min1);
        //隐藏x轴
        xAxis.setEnabled(false);
    }

    private void setLineChartData() {

        valsComp1 = new ArrayList<Entry>();
        //写入数据
        valsComp1.add(new Entry(0, 0));

        List<Float> fs = new ArrayList<>();

        setComp1 = new LineDataSet(valsComp1, "");
        //设置数据依赖
        setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);

        //设置线的颜色
        setComp1.setColor(Color.parseColor("#ffffff"));

        //值圈的显示
        setComp1.setDrawCircles(false);
        setComp1.setDrawCircleHole(false);


        //        曲线弧度（0.05f - 1.0）
        setComp1.setCubicIntensity(.9f);
        //        显示渐变颜色
        setComp1.setDrawFilled(true);

        setComp1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        setComp1.setCircleColor(R.color.white);
        //数据显示的颜色
        setComp1.setValueTextColor(Color.BLACK);
        //数据显示的大小
        setComp1.setValueTextSize(0f);
        setComp1.setCircleRadius(0f);
//        设置曲线宽度
        setComp1.setLineWidth(1.4f);
        // Point values, if drawn, are formatted with one decimal place.
        setComp1.setValueFormatter(new DefaultValueFormatter(1));

        //设置渐变背景
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_height2);
        setComp1.setFillDrawable(drawable);


        dataSets = new ArrayList<ILineDataSet>();

        if (valsComp1.size() > 0) {
            dataSets.add(setComp1);
        }

        LineData data = new LineData(dataSets);
        lineChart.setData(data);
        lineChart.invalidate();


    }

    /**
     * Appends one reading with x equal to the current entry count, so readings 5, 6 and 7 after
     * showLine give (0,5), (1,6), (2,7).
     */
    public void setItemOneInvalidate(float data1) {
        LineData data = lineChart.getLineData();

        ILineDataSet set2 = null;
        try {
            // If showLine never ran, data is null, the call throws, the error is logged and set2
            // stays null.
            set2 = data.getDataSetByIndex(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (set2 == null) {

            // Rebuilds the set with the same styling as setLineChartData except for a 2.5f line
            // width, reusing valsComp1.
            setComp1 = new LineDataSet(valsComp1, "");
            //设置数据依赖
            setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);

            //设置线的颜色
            setComp1.setColor(Color.parseColor("#ffffff"));

            //值圈的显示
            setComp1.setDrawCircles(false);
            setComp1.setDrawCircleHole(false);


            //        曲线弧度（0.05f - 1.0）
            setComp1.setCubicIntensity(.9f);
            //        显示渐变颜色
            setComp1.setDrawFilled(true);

            setComp1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            setComp1.setCircleColor(R.color.white);
            //数据显示的颜色
            setComp1.setValueTextColor(Color.BLACK);
            //数据显示的大小
            setComp1.setValueTextSize(0f);
            setComp1.setCircleRadius(0f);
//        设置曲线宽度
            setComp1.setLineWidth(2.5f);
            setComp1.setValueFormatter(new DefaultValueFormatter(1));

            //设置渐变背景
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_height2);
            setComp1.setFillDrawable(drawable);
            dataSets.add(setComp1);
            LineData newdata = new LineData(dataSets);
            lineChart.setData(newdata);
        }

        Entry entry = null;
        try {
            // On the first reading after showLine or removeAllData, the (0, 0) placeholder is
            // removed and the reading takes x = 0.
            if(isFrist) {
                data.removeEntry(0, 0);
                entry = new Entry(0, data1);
                isFrist=false;
            }else {
                entry = new Entry(set2.getEntryCount(), data1);
            }
        } catch (Exception e) {
            // If removing the placeholder fails, the reading is still added at the current entry
            // count.
            entry = new Entry(set2.getEntryCount(), data1);
            e.printStackTrace();
        }

        // The entry goes to data set 0; data.notifyDataChanged recomputes its min and max, and
        // lineChart.notifyDataSetChanged recalculates the axes from them before invalidate
        // redraws.
        data.addEntry(entry, 0);
        data.notifyDataChanged();

        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Resets isFrist so the next reading replaces the new placeholder; if no data is set yet,
     * clearValues throws and the error is logged, then showLine rebuilds the chart.
     */
    public void removeAllData() {
        isFrist=true;
        try {
            lineChart.getLineData().clearValues();
            lineChart.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
        showLine();
    }
}
