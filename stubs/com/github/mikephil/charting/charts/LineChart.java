// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set, int index) {
        if (set.getEntryCount() == 0) {
            return;
        }
        // Draws only a straight polyline, with no point circles, value texts or cubic curves,
        // unlike MPAndroidChart's defaults.
        Path path = new Path();
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            float x = xToPixel(e.getX());
            float y = yToPixel(e.getY(), index);
            if (j == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 1f);
        canvas.drawPath(path, mPaint);
        if (set instanceof LineDataSet && ((LineDataSet) set).isDrawFilledEnabled()) {
            LineDataSet line = (LineDataSet) set;
            // The fill closes along the view's bottom edge, not at the y value a fill formatter
            // gives as in MPAndroidChart.
            path.lineTo(xToPixel(set.getEntryForIndex(set.getEntryCount() - 1).getX()), getHeight());
            path.lineTo(xToPixel(set.getEntryForIndex(0).getX()), getHeight());
            path.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(line.getFillColor());
            mPaint.setAlpha(line.getFillAlpha());
            canvas.drawPath(path, mPaint);
        }
    }
}
