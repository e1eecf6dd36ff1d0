/*
 * Integer codes that name kinds of ranking list. The values jump from 4 to 10, 20, 100 and 200, so
 * they are not usable as contiguous array indexes.
 */
package com.mibelix.ibike.model;

public class RankType {
    public static final int TOTAL_TYPE = 0;//总里程排行
    public static final int MONTH_TYPE = 1;//月里程排行
    public static final int CITY_TYPE = 2;//城市总里程排行
    public static final int CITY_MONTH_TYPE = 3;//城市月里程排行
    public static final int FRIEND_TYPE = 4;//好友排行
    public static final int ROUTE_TYPE = 10;//路线排行榜
    public static final int TEAM_TYPE = 20;//骑行团
    public static final int TEAM_LIST = 100;
    public static final int EVENT_TYPE = 200;//活动

}
