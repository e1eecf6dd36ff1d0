// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Adds the entry to the data set at the given index. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            ((IDataSet<Entry>) set).addEntry(e);
        }
    }

    /** Removes the first entry at x = xValue from the data set at the given index. */
    @SuppressWarnings("unchecked")
    public boolean removeEntry(float xValue, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set == null) {
            return false;
        }
        // Only an entry whose x equals xValue exactly is removed here; the library removes the
        // entry closest to xValue.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == xValue) {
                return ((IDataSet<Entry>) set).removeEntry(e);
            }
        }
        return false;
    }

    public void notifyDataChanged() {
        for (T set : mDataSets) {
            set.calcMinMax();
        }
    }

    public void clearValues() {
        mDataSets.clear();
    }

    /**
     * These bounds are folded from the sets on each call, so they follow entries changed through
     * the sets directly; the library returns values cached by its min/max pass instead.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            min = Math.min(min, set.getXMin());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getXMax());
        }
        return max;
    }

    /**
     * A null formatter is passed on here, while the library ignores null; sets that don't extend
     * DataSet are skipped.
     */
    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).setValueFormatter(formatter);
            }
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).setDrawValues(enabled);
            }
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).setValueTextColor(color);
            }
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).setValueTextSize(size);
            }
        }
    }
}
