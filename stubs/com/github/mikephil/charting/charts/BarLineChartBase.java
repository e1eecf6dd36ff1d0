// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDrawGridBackground;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** Works the axes' ranges out again from the data, then redraws. */
    @Override
    public void notifyDataSetChanged() {
        // Both axes take the overall y range with no padding, unlike MPAndroidChart, which ranges
        // each axis from the data sets bound to it and adds 10% space at top and bottom by
        // default.
        if (mData != null) {
            mData.notifyDataChanged();
            if (mData.getEntryCount() > 0) {
                mXAxis.calculate(mData.getXMin(), mData.getXMax());
                mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
                mAxisRight.calculate(mData.getYMin(), mData.getYMax());
            }
        }
        invalidate();
    }

    /**
     * Kept but never read here, since this stub neither drags nor zooms, unlike MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.getAxisMaximum(), mAxisRight.getAxisMaximum());
    }

    @Override
    protected float getXMin() {
        return mXAxis.getAxisMinimum();
    }

    @Override
    protected float getXMax() {
        return mXAxis.getAxisMaximum();
    }

    @Override
    protected float yToPixel(float y, int dataSetIndex) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
        YAxis axis = set == null ? mAxisLeft : getAxis(set.getAxisDependency());
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        // Maps over the whole view height with no offsets for labels, unlike MPAndroidChart:
        // height 400 and an axis from 0 to 100 put y 25 at 400 - 25 / 100 * 400 = 300.
        return range == 0 ? getHeight() / 2f : getHeight() - (y - axis.getAxisMinimum()) / range * getHeight();
    }

    /** Where the entry stands on the view, in pixels, against the given axis. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        YAxis yAxis = getAxis(axis);
        float range = yAxis.getAxisMaximum() - yAxis.getAxisMinimum();
        float y = range == 0 ? getHeight() / 2f : getHeight() - (e.getY() - yAxis.getAxisMinimum()) / range * getHeight();
        return MPPointF.getInstance(xToPixel(e.getX()), y);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i), i);
        }
    }

    protected abstract void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set, int index);
}
