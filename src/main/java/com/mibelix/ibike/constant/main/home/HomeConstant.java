/*
 * Integer request codes for screens launched from the home page, and the item type values for the
 * recommendation list.
 */
package com.mibelix.ibike.constant.main.home;

public class HomeConstant {
    public static final int REQUEST_CODE_LOCATION_SET = 1;
    public static final int REQUEST_CODE_SYNC_BIKE = 2;
    public static final int REQUEST_CODE_BLUETOOTH = 3;
    public static final int UPDATE_USER_INFO = 4;
    public static final int REQUEST_CODE_UPDATE_HOME_BG = 5;
    public static final int REQUEST_CODE_UPDATE_EVENT = 6;
    public static final int REQUEST_CODE_UPDATE_TEAM_PUSH = 7;
    public static final int REQUEST_CODE_START_LIVE = 8;
    public static final int REQUEST_CODE_STOP_LIVE = 9;
    /**
     * The values jump from 9 to 16 and then run to 19; each code must stay distinct from the
     * others, since a result handler can tell callers apart only by this number.
     */
    public static final int REQUEST_CODE_SHARE_LIVE = 16;
    public static final int REQUEST_CODE_TEST = 17;
    public static final int REQUEST_CODE_SHOW_ACHIEVE_MEDAL = 18;
    public static final int REQUEST_CODE_CHECK_ACHIEVE_MEDAL = 19;

    /**
     * Item types map to values 0 to 7, the ordinals of RecommendType, and are compared by value.
     */
    public static final int RECOMMEND_ITEM_TYPE_STREAM = 0;
    public static final int RECOMMEND_ITEM_TYPE_JOURNAL = 1;
    public static final int RECOMMEND_ITEM_TYPE_ACTIVITY = 2;
    public static final int RECOMMEND_ITEM_TYPE_SEGMENT = 3;
    public static final int RECOMMEND_ITEM_TYPE_TEAM = 4;
    public static final int RECOMMEND_ITEM_TYPE_COMMODITY = 5;
    /**
     * Declared before WEB, but its value is 7 and WEB's is 6, so code that matches by value is
     * unaffected by the declaration order.
     */
    public static final int RECOMMEND_ITEM_TYPE_WEB_IN_SIDE = 7;
    public static final int RECOMMEND_ITEM_TYPE_WEB = 6;

}
