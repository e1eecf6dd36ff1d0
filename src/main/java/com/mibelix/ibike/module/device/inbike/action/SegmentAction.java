/*
 * Holds int codes: 1 to 5 name segment actions (show, fit, sub result, delete, update), while 100
 * and 101 are request codes for the more-mode and smart-cornering screens.
 */
package com.mibelix.ibike.module.device.inbike.action;

public class SegmentAction {
    /**
     * 显示segment信息
     */
    public static final int ACTION_SHOW_SEGMENT = 1;

    /**
     * 跳转到fit适应界面
     */
    public static final int ACTION_TO_FIT_SEGMENT = 2;

    /**
     * 过弯结果
     */
    public static final int ACTION_SUB_RESULT = 3;

    public static final int ACTION_TO_DELETE_SEGMENT = 4;

    public static final int ACTION_TO_UPDATE_SEGMENT = 5;

    /**
     * 更多模式跳转请求
     */
    public static final int MORE_ACTION_REQUEST = 100;

    /**
     * 智能过弯跳转请求
     */
    public static final int SEGMENT_ACTION_REQUEST = 101;
}
