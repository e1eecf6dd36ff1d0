package com.mibelix.ibike.entity;

/**
 * These are plain int codes. Keep each value distinct, because callers compare them as raw
 * numbers.
 */
public class RankType {
	public static final int TOTAL_TYPE = 0;//总计
	public static final int MONTH_TYPE = 1;//月
	public static final int CITY_TYPE = 2;//同城
	public static final int CITY_MONTH_TYPE = 3;//同城月
	public static final int FRIEND_TYPE = 4;//朋友
	
	public static final int ROUTE_TYPE = 10;//路线
	public static final int TEAM_TYPE = 20;//组队
	
	
	public static final int EVENT_TYPE = 200;//活动
	public static final int TEAM_LIST = 100;//组队
}
