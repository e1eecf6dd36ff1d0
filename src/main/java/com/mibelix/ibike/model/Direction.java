/*
 * Turns a compass code and a distance into a display string: a Chinese direction label, a space,
 * then the distance in kilometres with two decimals.
 */
package com.mibelix.ibike.model;

import java.text.DecimalFormat;

public class Direction {
	
	
	/**
	 * An unknown or null code gives an empty label, so the result starts with a space, e.g. "
	 * 0.05km".
	 */
	public static String getDirection(String direction,long distance)
	{
		
		final String EAST = "E";
		final String NORTH = "N";
		final String SOUTH = "S";
		final String WEST = "W";
		final String UNKOWN = "";
		
		final String NORTH_EAST = "NE";
		final String NORTH_WEST = "NW";
		final String SOUTH_EAST = "SE";
		final String SOUTH_WEST = "SW";
		final String NEAR = "Z";
		
		String _direction = "";
		
		if(EAST.equals(direction)){
			_direction  = "东";
		}else if(WEST.equals(direction)){
			_direction = "西";
		}else if(NORTH.equals(direction)){
			_direction = "北";
		}else if(SOUTH.equals(direction)){
			_direction = "南";
		}else if(NORTH_EAST.equals(direction)){
			_direction = "东北";
		}else if(NORTH_WEST.equals(direction)){
			_direction = "西北";
		}else if(SOUTH_EAST.equals(direction)){
			_direction = "东南";
		}else if(SOUTH_WEST.equals(direction)){
			_direction = "西南";
		}else if(NEAR.equals(direction)){
			_direction = "附近";
		}
		else{
			_direction = UNKOWN;
		}
		
		// Distances above 100 are cut down to whole tens before formatting: 1239 becomes 1230 and
		// shows as "1.23km", not the rounded "1.24km".
		if(distance >100){
			
			distance = Math.abs(distance - distance%10);
			
		}
		
		DecimalFormat df = new DecimalFormat();  
        String style ="0.00";//定义要显示的数字的格式 
        df.applyPattern(style);// 将格式应用于格式化器 
		
		// Float division by 1000 turns the count into km.
		return _direction + " "+df.format(distance / 1000f)+"km";
		
		
	}

}
