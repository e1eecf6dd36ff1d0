/*
 * Integer codes for record ranking categories; the values are not contiguous, with 0 to 6 for
 * ranking scopes and 10, 20, 100 and 200 for route, team, team list and event.
 */
package com.mibelix.ibike.constant.record;

public class RecordRankTypeConstant {

    public static final int TOTAL_TYPE = 0; // 总排名
    public static final int MONTH_TYPE = 1; //月排名
    public static final int CITY_TYPE = 2; //城市
    public static final int CITY_MONTH_TYPE = 3; //城市月排名
    public static final int FRIEND_TYPE = 4; //好友
    public static final int DAYKM_TYPE = 5; // 今日里程
    public static final int MOUNTAIN_TYPE = 6; // 登山
    public static final int EVENT_TYPE = 200; // 活动
    public static final int TEAM_TYPE = 20; // 车队
    public static final int TEAM_LIST = 100; // 报名车队
    public static final int ROUTE_TYPE = 10; // 路线

}
