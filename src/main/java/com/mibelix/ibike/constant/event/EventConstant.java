/*
 * Integer codes for the event screen's three tabs (0 to 2) and two list scroll-state values (3 and
 * 4), kept as plain static constants.
 */
package com.mibelix.ibike.constant.event;

public class EventConstant {
    public static final int TAB_EVENT_ALL = 0;
    public static final int TAB_EVENT_CITY = 1;
    public static final int TAB_EVENT_MY = 2;

    public static final int EVENT_LIST_SCROLL_STATUS = 3;
    public static final int EVENT_LIST_SCROLL_STATUS_SCROLLING = 4;
}
