/*
 * Turns each axis value into text with exactly two fraction digits and thousands grouping, using
 * the default locale's symbols; LineOneShow creates one instance per axis.
 */
package com.mibelix.ibike.view.line;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {
    private DecimalFormat mFormat;

    private String[] yStrs = {"35.0℃", "36.0℃", "37.0℃", "38.0℃", "39.0℃", "40.0℃"};

    public MyAxisValueFormatter() {
        // format values to 2 decimal digits
        mFormat = new DecimalFormat("###,###,###,##0.00");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // For example, 1234.5f becomes "1,234.50" and 0.5f becomes "0.50" in an English locale.
        return mFormat.format(value);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
