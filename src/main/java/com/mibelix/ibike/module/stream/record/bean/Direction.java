/*
 * Turns a compass code and a distance in metres into a short Chinese label. The code picks a
 * direction word, and the distance is printed in kilometres to two decimals.
 */
package com.mibelix.ibike.module.stream.record.bean;

import java.text.DecimalFormat;

/**
 * 处理方位的类
 */
public class Direction {

    //根据 方位和距离(米) 返回 中文描述的方位和公里数
    public static String getDirection(String windDirection, long windSpeed) {
        String direction;

        // Matching is case-sensitive. A null or unlisted code leaves the direction empty, so the
        // result then starts with a space.
        if ("E".equals(windDirection))
            direction = "东";
        else if ("W".equals(windDirection))
            direction = "西";
        else if ("N".equals(windDirection))
            direction = "北";
        else if ("S".equals(windDirection))
            direction = "南";
        else if ("NE".equals(windDirection))
            direction = "东北";
        else if ("NW".equals(windDirection))
            direction = "西北";
        else if ("SE".equals(windDirection))
            direction = "东南";
        else if ("SW".equals(windDirection))
            direction = "西南";
        else if ("Z".equals(windDirection))
            direction = "附近";
        else
            direction = "";

        long speed = windSpeed;
        // Distances over 100 m drop their last digit. Example: 1234 becomes 1234 - 4 = 1230 and
        // prints as "1.23km".
        if (windSpeed > 100) { //大于100米 取10米整数
            //取10米整数
            speed = Math.abs(speed - windSpeed % 10);
        }

        DecimalFormat df = new DecimalFormat();
        String style = "0.00";
        df.applyPattern(style);

        direction += " " + df.format(speed / 1000f) + "km";

        return direction;
    }

}
