/*
 * Hour spans kept as strings; for example, ONE_WEEK is 7 × 24 = 168.
 */
package com.mibelix.ibike.entity;

public class TimeScope {

	public final static String TWO_HOUR = "2";
	public final static String SIZ_HOUR = "6";
	public final static String ONE_DAY = "24";
	public final static String ONE_WEEK = "168";
	public final static String ALL = "720";
}
