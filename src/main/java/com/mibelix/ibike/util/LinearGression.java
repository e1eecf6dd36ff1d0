/*
 * Copies both arrays and caches their means at construction; getB computes and stores the slope,
 * getA takes the intercept from it, and getResult returns slope*x plus intercept.
 */
package com.mibelix.ibike.util;

//最小二乘法计算线性回归
public class LinearGression {
	private double slope = 0.0D;
	private double[] x;
	private double[] y;
	private double avgX;
	private double avgY;

	public LinearGression(double[] x, double[] y) {
		this.slope = 0.0D;

		this.x = new double[x.length];
		this.y = new double[y.length];

		double sumX = 0.0D,sumY = 0.0D;
		int i = 0;
		for (i = 0; i < x.length; i++) {
			this.x[i] = x[i];
			sumX += x[i];
		}

		this.avgX = sumX / this.x.length;

		for (i = 0; i < y.length; i++) {
			this.y[i] = y[i];
			sumY += y[i];
		}

		this.avgY = sumY / this.y.length;
	}

	/**
	 * Slope = sum((x-avgX)(y-avgY)) / sum((x-avgX)^2), looping over x's length, so y must be no
	 * shorter; x={1,2,3}, y={2,4,6} gives 4/2 = 2.
	 */
	public double getB() {
		double yx = 0.0D;
		double xx = 0.0D;

		for (int i = 0; i < this.x.length; i++) {
			double product = ((this.x[i] - this.avgX) * (this.y[i] - this.avgY));
			yx += product;

			double square = ((this.x[i] - this.avgX) * (this.x[i] - this.avgX));
			xx += square;
		}

		this.slope = (yx / xx);
		return this.slope;
	}

	public double getA() {
		// Zero means not yet computed; for that example a = 4 - 2*2 = 0.
		if (this.slope == 0.0D) {
			this.slope = getB();
		}

		return this.avgY - this.slope * this.avgX;
	}

	public double getResult(double x) {
		double a = getA();

		Ylog.i("LinearGression", "a= " + a + "，b=" + this.slope);

		return this.slope * x + a;
	}
}
