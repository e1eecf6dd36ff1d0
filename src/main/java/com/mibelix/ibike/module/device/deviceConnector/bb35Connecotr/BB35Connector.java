/*
 * Exposes BB35 device operations as thin wrappers: each public method hands its arguments
 * unchanged to the bbxCommand object inherited from BaseConnector. None of them returns a result
 * to the caller. One connector per process is kept in a static field and is created on first use
 * by getInstance.
 */
package com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr;

import android.app.Application;

import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.Device35Page;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50Page;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;

import java.util.List;

/**
 * BB35设备连接器
 * 继承BaseConnector，使用BBXCommand实现BB35的BLE协议
 */
public class BB35Connector extends BaseConnector {
    private static final String TAG = "BB35Connector";

    /**
     * Lazily created singleton. It is separate from BB50Connector's own instance field, so
     * BB35Connector.getInstance and BB50Connector.getInstance give two different objects.
     */
    private static BB35Connector instance = null;

    /**
     * Protected so that BB50Connector can extend it. Other callers obtain the object through
     * getInstance.
     */
    protected BB35Connector(Application mContext) {
        super(mContext);
    }

    /**
     * Synchronized so two threads cannot both see null and build two connectors. Once the instance
     * exists, the Application passed on later calls is ignored.
     */
    public static synchronized BB35Connector getInstance(Application mContext) {
        if (null == instance) {
            instance = new BB35Connector(mContext);
        }
        return instance;
    }

    /**
     * Adds no behaviour; it only calls the BaseConnector version.
     */
    @Override
    public void setListener(BaseBleServiceListener serviceListener) {
        super.setListener(serviceListener);
    }

    /**
     * 读取设备UI页面配置
     */
    public void readUIPage() {
        bbxCommand.sendReadUIPage();
    }

    /**
     * 读取当前骑行模式
     */
    public void readRideMode() {
        bbxCommand.sendReadRideMode();
    }

    /**
     * 写入骑行模式
     * @param mode 模式值
     */
    public void writeRideMode(int mode) {
        bbxCommand.sendWriteRideMode(mode);
    }

    /**
     * 读取设备UI页面配置（BB50专用）
     * @param screenType 页面类型
     */
    public void readBB50UIPage(int screenType) {
        // The BB50 page read is reachable here as well, so code holding a BB35Connector reference
        // can issue it.
        bbxCommand.sendReadBB50UIPage(screenType);
    }

    /**
     * 写入设备UI页面配置（BB50专用）
     * @param type 类型
     * @param pages 页面信息列表
     */
    public void writeBB50UIPage(int type, List<BB50Page> pages) {
        bbxCommand.sendWriteBB50UIPage(type, pages);
    }

    /**
     * 写入设备UI页面配置（BB35专用）
     * @param pages 页面信息列表
     */
    public void writeUIPage(List<Device35Page> pages) {
        // BB35 pages go through sendWrite35UIPage, which takes no type argument, unlike the BB50
        // write above.
        bbxCommand.sendWrite35UIPage(pages);
    }

    /**
     * 设置海拔
     * @param altitude 海拔值
     */
    public void setAltitude(int altitude) {
        bbxCommand.setAltitude(altitude);
    }

    /**
     * 读取海拔
     */
    public void readAltitude() {
        bbxCommand.readAltitude();
    }

    /**
     * 设置FTP
     * @param ftp FTP值
     */
    public void setFtp(int ftp) {
        bbxCommand.setFtp(ftp);
    }

    /**
     * 读取FTP
     */
    public void readFtp() {
        bbxCommand.readFtp();
    }

    /**
     * 获取路书列表
     */
    public void getRouteBookList() {
        bbxCommand.sendGetRouteBookList();
    }

    /**
     * 发送路书
     * @param processId 请求ID
     * @param fileName 文件名
     * @param routeBookData 路书数据
     */
    public void sendRouteBook(String processId, String fileName, String routeBookData) {
        // The process id, file name and data are passed straight through; nothing is checked at
        // this level.
        bbxCommand.sendRouteBook(processId, fileName, routeBookData);
    }

    /**
     * 删除路书
     * @param fileName 文件名
     */
    public void deleteRouteBook(String fileName) {
        bbxCommand.sendDeleteRouteBook(fileName);
    }

    /**
     * 删除活动FIT文件
     * @param fileName 文件名
     */
    public void toDeleteActivityFitFile(String fileName) {
        bbxCommand.sendDeleteFitFile(fileName);
    }
}
