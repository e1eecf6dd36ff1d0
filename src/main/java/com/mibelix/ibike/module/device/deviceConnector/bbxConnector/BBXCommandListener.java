/*
 * Defines the callbacks through which a device connector reports the results of its commands.
 * Reads hand back the values read, such as firmware version, serial number, UI pages, settings,
 * FTP, wheel size, altitude, records, route-book and segment ids. Writes, deletes, factory reset
 * and formatting report a success flag or a count. Pushes of route books, segments and navigation
 * books report progress, then success or failure, all keyed by a uuid. Every method up to
 * onWriteAltitude is abstract, so an implementer must supply all of them.
 */
package com.mibelix.ibike.module.device.deviceConnector.bbxConnector;

import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.Device35Page;
import com.mibelix.ibike.module.device.deviceConnector.DeviceSettings;
import com.mibelix.ibike.module.device.deviceConnector.DeviceUIPage;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50Page;

import java.util.List;

public interface BBXCommandListener {


    /**
     * 固件版本号
     */
    void onReadFirmwareVersion(String version);

    /**
     * 序列号
     */
    void onReadSerialNumber(String serialNumber);

    /**
     * 数据页响应
     */
    void onReadPage(List<DeviceUIPage> items);

    void onWritePage(boolean isSuccess);

    void onReadHeartWarnValue(int type);

    void onWriteHeartWarnValue(boolean isSuccess);

    void onReadFtp(int ftp);

    void onWriteFtp(boolean isSuccess);

    void onReadWheelSize(int rimSize);

    void onWriteWheelSize(boolean isSuccess);

    /**
     * return all setting of device
     */
    public void onReadDeviceSettings(DeviceSettings settings);

    /**
     * The callback of writing devices
     */
    public void onWriteDeviceSettings(boolean isSuccess, int SetProtocol);

    /**
     * 推送路书操作响应
     */
    void onSendRouteBookProgress(String uuid, int progress);

    /**
     * This call, onSendRouteBookProgress and onSendRouteBookFail all take a uuid, so an
     * implementer can tie progress, success and failure to one route-book push. The failure call
     * also carries a remoteUUID and a progress value.
     */
    void onSendRouteBookSuccess(String uuid);

    void onSendRouteBookFail(String uuid, String remoteUUID, int progress);

    /**
     * 读取设备录制的路线记录 响应
     */
    void onGetRecordList(List<DeviceRecordListItem> items);

    /**
     * 同步单条路线记录后 的响应
     */
    void onReadRecordSingleProgress(String recordName,long deviceLocalTime);
    void onReadRecordSingleComplete(String recordName, String recordLocalPath);

    /**
     * 删除设备记录路线后的响应
     */
    void onDeleteRecord(int num);

    /**
     * return all track file number
     */
    void onGetRecordNumber(int num);

    public void onRead35Page(List<Device35Page> page);

    /**
     * Route books are listed by Long id, and their delete result pairs a success flag with a
     * count. Segments below use the same two shapes.
     */
    public void onReadRouteBookList(List<Long> routeIDs);

    public void onDeleteRouteBookResult(boolean isSuccess, int num);

    public void onReadSegmentList(List<Long> segmentIDs);

    public void onDeleteSegmentResult(boolean isSuccess, int num);

    /**
     * Segment pushes follow the route-book pattern: a success, a failure with remoteUUID and
     * progress, and a progress call, each carrying the same uuid.
     */
    public void onSendSegmentSuccess(String uuid);

    public void onSendSegmentFail(String uuid, String remoteUUID, int progress);

    public void onSendSegmentProgress(String uuid, int progress);

    public void onRestoreFactory(boolean isSuccess);

    public void onFormatData(boolean isSuccess);

    public void onAltitude(int altitude);

    /**
     * The callback of writing devices
     */
    public void onWriteAltitude(boolean isSuccess);

    /**
     * From here on every method has an empty default body, so an implementer overrides only the
     * ones it handles. Calls it does not override do nothing.
     */
    default void onSendNaviBookProgress(String uuid, int progress) { }

    default void onSendNaviBookSuccess(String uuid) { }

    default void onSendNaviBookFail(String uuid, String remoteUUID, int progress) { }

    default void onPhonePairingStateChanged(int progress, int state) { }

    default void onWriteBB50Page(boolean isSuccess) { }

    default void onReadBB50Page(int page, List<BB50Page> items) { }
    default void onReadBB50NotificationConfig(int index, int dnd,String packageName) {};
    default void onWriteBB50NotificationDnd(int showNotificationType){}
    default void onPhonePairingRequestAck(int status) { }
    default void onUserMedalSent(int medalType, int medalCount) { }
    default void onUserProfileSent(boolean success) { }
    default void onUserProfileRead(boolean isMale, boolean practicalModel, boolean unitKM) { }
    default void onUserAvatarSent(int avatarType) { }
    default void onReadRideMode(int rideMode) { }
    default void onWriteRideMode(int rideMode) { }
    default void onPhoneUnbindingRequestAck(int status) { }
    default void onWriteEpoLocationReference(boolean isSuccess) { }
    default void onReadEpoConstellation(int gnss, int constellation) { }
    default void onPhoneBindingState(int state, int requestCount) { }
    default void onWriteEpoSystemTimestamp(boolean isSuccess) { }

}
