// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();

    float getYChartMin();

    float getYChartMax();
}
