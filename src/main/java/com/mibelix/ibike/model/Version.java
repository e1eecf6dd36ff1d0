/*
 * Exposes a fixed version string and a title made of TITLE, a space, then VERSION.
 */
package com.mibelix.ibike.model;

public class Version {
	private static final String VERSION = "0.1";
	private static final String TITLE = "ZHADUI";
	
	public static String getVersion() {
		return VERSION;
	}
	
	public static String getTitle() {
		return TITLE + " " + VERSION;
	}
}
