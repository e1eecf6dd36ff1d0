/*
 * Converts a location through EvilTransform into a new "gps"-provider Location. Latitude and
 * longitude are rounded to five decimals and altitude to one, and bearing and time are copied;
 * speed, accuracy and other fields are not carried over.
 */
package com.mibelix.ibike.util;

import android.location.Location;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GPSLocation {
	/**
	 * US symbols keep "." as the decimal separator, so Double.valueOf can parse the text under any
	 * locale; for example, 31.2304167 formats as "31.23042".
	 */
	static DecimalFormat df =new DecimalFormat("#.00000", new DecimalFormatSymbols(Locale.US));	
	/** 
	 * 使用 EvilTransform 转换gps位置坐标
	 * @param location 当前的位置 
	 */
	public static Location getGpsLocation(Location location){
		
		if(location==null){
			return null;
		}
		// The returned array holds latitude at index 0 and longitude at index 1.
		double[] doubles = EvilTransform.transform(location.getLatitude(), location.getLongitude());
		Location newLocation=new Location("gps");
		newLocation.setLongitude(Double.valueOf(df.format(doubles[1])));
		newLocation.setLatitude(Double.valueOf(df.format(doubles[0])));
		newLocation.setAltitude(PublicUtils.doubleRound(location.getAltitude(),1));
		newLocation.setBearing(location.getBearing());
		newLocation.setTime(location.getTime());
		return newLocation;
	}
	
}
