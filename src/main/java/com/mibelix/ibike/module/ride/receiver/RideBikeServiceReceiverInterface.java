package com.mibelix.ibike.module.ride.receiver;

import com.mibelix.ibike.module.routebook.bean.RouteBookNode;

import java.util.ArrayList;

/**
 * Actions that RideBikeServiceReceiver maps its commands to. onReceiveInit gets 1 for command 2
 * and 2 for command 3, and onReceiveStop serves both 14 and 18.
 */
public interface RideBikeServiceReceiverInterface {

    /**
     * 接收到骑行命令初始化
     *
     * @param command 初始化命令
     */
    void onReceiveInit(int command);

    /**
     * 接收到骑行状态播报广播
     */
    void onReceiveSpeakRideStatus(String rideStatus);

    /**
     * 接收到关闭广播
     */
    void onReceiveShutDown();

    /**
     * 接收到获取骑行状态广播
     */
    void onReceiveGetStatus();

    /**
     * 接收到设置路书广播
     *
     * @param routeBookName 路书名称
     */
    void onReceiveSetRouteBook(String routeBookName);

    /**
     * 接收到设置路书结点广播
     *
     * @param routeBookNodes 路书结点数组
     * @param codingType     路书结点编码
     */
    void onReceiveSetRouteBookNode(ArrayList<RouteBookNode> routeBookNodes, String codingType);

    /**
     * 接收到切换GPS广播
     */
    void onReceiveSwitchToGps();

    /**
     * 接收到SD卡准备阶段
     */
    void onReceiveReadySdCard();

    /**
     * 接收到骑行开始广播
     */
    void onReceiveStart();

    /**
     * 接收到骑行暂停广播
     */
    void onReceivePause();

    /**
     * 接收到骑行继续广播
     */
    void onReceiveContinue();

    /**
     * 接收到骑行恢复广播
     */
    void onReceiveResume();

    /**
     * 接收到骑行停止广播
     */
    void onReceiveStop();

    /**
     * 接收到骑行取消广播
     */
    void onReceiveCancel();

    /**
     * 接收到获取骑行记录信息广播
     */
    void onReceiveGetRecordInfo();
}
