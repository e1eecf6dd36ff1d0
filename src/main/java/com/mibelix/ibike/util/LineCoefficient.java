package com.mibelix.ibike.util;

/**
 * Smoothing of a series of altitudes: the least-squares line through the values (taken at
 * x = 0, 1, 2, ...) gives the value at the last point.
 */
public class LineCoefficient {

    private LineCoefficient() {
    }

    public static double getLineCoefficientValue(double[] values) {
        int n = values.length;
        if (n == 0) {
            return 0;
        }
        if (n == 1) {
            return values[0];
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = i;
        }
        LinearGression regression = new LinearGression(x, values);
        return regression.getResult(n - 1);
    }
}
