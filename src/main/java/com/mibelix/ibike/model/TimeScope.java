/*
 * Hour spans stored as strings, e.g. ONE_WEEK is 168 = 7 × 24 hours.
 */
package com.mibelix.ibike.model;

public class TimeScope {
	public static final String TWO_HOUR="2";
	public static final String SIZ_HOUR= "6";
	public static final String ONE_DAY="24";
	public static final String ONE_WEEK="168";
	public static final String ALL="720";
}
