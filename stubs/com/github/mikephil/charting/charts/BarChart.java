// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Empty in this stub, so no bar shadow is ever drawn, unlike MPAndroidChart, which draws a
     * shadow behind each bar when this is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** Sets bounds to the rectangle the bar of the entry is drawn in (empty when no set holds it). */
    public void getBarBounds(BarEntry e, RectF bounds) {
        bounds.set(0, 0, 0, 0);
        if (mData == null || e == null) {
            return;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                if (set.getEntryForIndex(j) == e) {
                    // Half the bar width comes from the whole view width, not from a bar width in
                    // x-axis units as in MPAndroidChart: a view 800 wide with 4 entries and bar
                    // width 0.85 gives 800 / 4 * 0.85 / 2 = 85 pixels.
                    float half = getWidth() / (float) Math.max(1, set.getEntryCount()) * mData.getBarWidth() / 2f;
                    float x = xToPixel(e.getX());
                    float y = yToPixel(e.getY(), i);
                    float zero = yToPixel(0, i);
                    bounds.set(x - half, Math.min(y, zero), x + half, Math.max(y, zero));
                    return;
                }
            }
        }
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set, int index) {
        int count = Math.max(1, set.getEntryCount());
        float half = getWidth() / (float) count * mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getColor());
        float zero = yToPixel(0, index);
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            float x = xToPixel(e.getX());
            float y = yToPixel(e.getY(), index);
            canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), mPaint);
        }
    }
}
