/*
 * Turns a compass code and a distance in metres into a Chinese direction name, followed by the
 * distance in kilometres with two decimals.
 */
package com.mibelix.ibike.entity;

import java.text.DecimalFormat;

public class Direction {
	public static String getDirection(String direction, long distance){
		String WEST = "W";
		String EAST = "E";
		String NORTH = "N";
		String SOUTH = "S";
		String NEAR = "Z";//附近
		String UNKOWN = "";
		String NORTH_EAST = "NE";
		String NORTH_WEST = "NW";
		String SOUTH_EAST = "SE";
		String SOUTH_WEST = "SW";
		String directionName;
		if(EAST.equals(direction)){
			directionName = "东";
		}else if(WEST.equals(direction)){
			directionName = "西";
		}else if(NORTH.equals(direction)){
			directionName = "北";
		}else if(SOUTH.equals(direction)){
			directionName = "南";
		}else if(NORTH_EAST.equals(direction)){
			directionName = "东北";
		}else if(NORTH_WEST.equals(direction)){
			directionName = "西北";
		}else if(SOUTH_EAST.equals(direction)){
			directionName = "东南";
		}else if(SOUTH_WEST.equals(direction)){
			directionName = "西南";
		}else if(NEAR.equals(direction)){
			directionName = "附近";
		}else{
			directionName = UNKOWN;
		}
		// Above 100 m the distance is cut down to a whole multiple of 10, so 1234 becomes 1230 and
		// prints as 1.23km. A distance of 100 or less is kept as it is.
		if(distance>100){
			distance = Math.abs(distance - distance%10);
		}	
		DecimalFormat df = new DecimalFormat();   
		String style = "0.00";//定义要显示的数字的格式   
		df.applyPattern(style);// 将格式应用于格式化器   	
		return directionName+" "+df.format((float)distance/1000)+"km";
	}
}
