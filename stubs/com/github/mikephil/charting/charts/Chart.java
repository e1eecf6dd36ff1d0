// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
// It draws its data sets as plain polylines or bars scaled to its axes, and a tap reports the
// nearest entry to the value-selected listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = 0xfff7bd51;
    private boolean mTouchEnabled = true;
    private OnChartValueSelectedListener mSelectionListener;
    private MarkerView mMarker;
    private Highlight mHighlight;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public abstract void notifyDataSetChanged();

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
        if (marker != null) {
            marker.setChartView(this);
        }
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /**
     * Only redraws here and animates nothing, unlike MPAndroidChart.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** The entry nearest to x in the data sets, as a highlight; null when there is no data. */
    public Highlight getHighlightByX(float xValue) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(e.getX() - xValue);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    /** Selects the value nearest to x as a tap would, telling the listener. */
    public void highlightValue(float xValue, int dataSetIndex) {
        // dataSetIndex is ignored in this stub: the entry nearest to x in any set is chosen,
        // unlike MPAndroidChart, which looks only in the given set.
        Highlight h = getHighlightByX(xValue);
        Entry e = h == null ? null : entryFor(h);
        mHighlight = h;
        if (mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        if (mMarker != null && e != null) {
            mMarker.refreshContent(e, h);
        }
        invalidate();
    }

    private Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // A lifted finger only highlights here, with no drag or pinch zoom as in MPAndroidChart,
        // and the tap's x maps linearly over the x range: width 1000, a tap at 250 and a range of
        // 0 to 8 give x 2.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float fraction = getWidth() == 0 ? 0 : event.getX() / getWidth();
            highlightValue(getXMin() + fraction * (getXMax() - getXMin()), 0);
        }
        return true;
    }

    protected float getXMin() {
        return mData.getXMin();
    }

    protected float getXMax() {
        return mData.getXMax();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawData(canvas);
        if (mMarker != null && mHighlight != null) {
            canvas.save();
            // The marker is placed against the first data set's y axis whatever set the highlight
            // names, unlike MPAndroidChart, which uses the position worked out for the highlighted
            // set.
            canvas.translate(xToPixel(mHighlight.getX()) + mMarker.getOffset().x, yToPixel(mHighlight.getY(), 0) + mMarker.getOffset().y);
            mMarker.draw(canvas);
            canvas.restore();
        }
    }

    protected abstract void drawData(Canvas canvas);

    protected float xToPixel(float x) {
        float range = getXMax() - getXMin();
        return range == 0 ? getWidth() / 2f : (x - getXMin()) / range * getWidth();
    }

    protected abstract float yToPixel(float y, int dataSetIndex);
}
