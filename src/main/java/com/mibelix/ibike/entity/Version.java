/*
 * Holds fixed title and version strings; getVersion returns the version alone, and getTitle joins
 * both with a space.
 */
package com.mibelix.ibike.entity;

public class Version {
	private static final String TITLE = "ZHADUI";
	
	private static final String VERSION = "0.1";
	
	public static String getVersion() {
		return VERSION;
	}
	
	public static String getTitle() {
		return TITLE + " " + VERSION;
	}
}
