package com.mibelix.ibike.util;

/**
 * The name the ride and track code uses for the least-squares line of LinearGression.
 */
public class LinearRegression extends LinearGression {

    public LinearRegression(double[] x, double[] y) {
        super(x, y);
    }
}
