/*
 * Adds BB50-only requests on top of the BB35 connector: record queries, user data, navigation
 * books, EPO ephemeris frames, phone notifications, pairing and binding, and notification-centre
 * settings. Each request is forwarded to the inherited bbxCommand. It also asks the Android
 * Bluetooth stack directly whether a given MAC currently has a GATT link. BB50EpoSender drives the
 * EPO methods: it registers itself with setEpoAckCallback, pushes frames through sendEpoRawFrame,
 * and waits for each acknowledgement before sending the next frame.
 */
package com.mibelix.ibike.module.device.deviceConnector.bb50Connector;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXCommand;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.util.LogUtil;

/**
 * BB50设备连接器
 * 继承BB35Connector，添加BB50特有的功能
 */
public class BB50Connector extends BB35Connector {
    private static final String TAG = BB50Connector.class.getSimpleName();

    /**
     * This singleton is independent of the one held in BB35Connector.
     */
    private static BB50Connector instance = null;

    // 通知来源枚举
    public static final int NOTIFICATION_SOURCE_OTHER   = 0;
    public static final int NOTIFICATION_SOURCE_PHONE   = 1;
    public static final int NOTIFICATION_SOURCE_SMS     = 2;
    public static final int NOTIFICATION_SOURCE_WECHAT  = 3;
    public static final int NOTIFICATION_SOURCE_QQ      = 4;

    protected BB50Connector(Application mContext) {
        super(mContext);
    }

    /**
     * Synchronized lazy creation. The context argument only matters on the first call.
     */
    public static synchronized BB50Connector getInstance(Application mContext) {
        if (null == instance) {
            instance = new BB50Connector(mContext);
        }
        return instance;
    }

    /**
     * Adds no behaviour; it only calls the parent version.
     */
    @Override
    public void setListener(BaseBleServiceListener serviceListener) {
        super.setListener(serviceListener);
    }

    /**
     * 获取记录数量（BB50）
     */
    @Override
    public void getRecordNumber() {
        // Skipped when bbxCommand is null. Otherwise it passes true as the flag argument.
        if (null != bbxCommand) {
            bbxCommand.sendGetRecordNumber(true);
        }
    }

    /**
     * 获取记录列表（BB50）
     */
    @Override
    public void getRecordList() {
        // Same guard and flag as getRecordNumber.
        if (null != bbxCommand) {
            bbxCommand.sendGetRecordList(true);
        }
    }

    /**
     * 查询系统蓝牙栈中该设备的 GATT 连接状态是否为已连接。
     *
     * @param mac 目标设备 MAC
     * @return true 表示系统层当前已连接，false 表示未连接或无法判断
     */
    public boolean isSystemConnected(String mac) {
        // A null or empty MAC returns false before any Bluetooth API is touched.
        if (mac == null || mac.isEmpty()) {
            LogUtil.e(TAG, "isSystemConnected: false (mac 为空)");
            return false;
        }
        // Any exception is logged and reported as false, for example getRemoteDevice rejecting a
        // malformed address or a missing Bluetooth permission.
        try {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
                LogUtil.e(TAG, "isSystemConnected: false (BluetoothManager 为 null)");
                return false;
            }
            BluetoothAdapter adapter = manager.getAdapter();
            if (adapter == null) {
                LogUtil.e(TAG, "isSystemConnected: false (adapter 为 null)");
                return false;
            }
            // Queries the GATT profile state for this device. Only STATE_CONNECTED counts, so
            // connecting or disconnecting states also return false.
            int state = manager.getConnectionState(adapter.getRemoteDevice(mac), BluetoothProfile.GATT);
            boolean ok = state == BluetoothProfile.STATE_CONNECTED;
            LogUtil.e(TAG, "isSystemConnected(" + mac + ")=" + ok + " state=" + state);
            return ok;
        } catch (Exception e) {
            LogUtil.e(TAG, "isSystemConnected error", e);
            return false;
        }
    }

    /**
     * 发送用户资料
     * @param heightCm 身高，厘米
     * @param weightKg 体重，公斤
     * @param ageYears 年龄，岁
     * @param genderCode 性别编码
     * @param language 语言
     */
    public void sendUserProfile(int heightCm, int weightKg, int ageYears, int genderCode, String language) {
        // Skipped when bbxCommand is null; the five values are forwarded unchanged.
        if (null != bbxCommand) {
            bbxCommand.sendUserProfile(heightCm, weightKg, ageYears, genderCode, language);
        }
    }

    /**
     * 发送用户头像
     * @param avatarData 头像数据
     */
    public void sendUserAvatar(String avatarData) {
        bbxCommand.sendUserAvatar(avatarData);
    }

    /**
     * 发送用户勋章
     * @param index 勋章索引
     * @param medalData 勋章数据
     */
    public void sendUserMedal(int index, String medalData) {
        bbxCommand.sendUserMedal(index, medalData);
    }

    /**
     * 发送导航路书
     * @param processId 请求ID
     * @param fileName 文件名
     * @param routeBookData 路书数据
     */
    public void sendNaviBook(String processId, String fileName, String routeBookData) {
        bbxCommand.sendNaviBook(processId, fileName, routeBookData);
    }

    /**
     * 发送 EPO 原始协议包。
     *
     * @param packet 0x3C 起始、0x04 set_code 开头的完整包
     */
    public void sendEpoRawFrame(byte[] packet) {
        // The packet must already be a complete frame. BB50EpoSender.buildEpoFrame produces the
        // layout head byte, length byte, set code, epo code, then the payload.
        bbxCommand.sendEpoRawFrame(packet);
    }

    /**
     * 设置 EPO 协议 ACK 回调。
     *
     * @param callback ACK 回调
     */
    public void setEpoAckCallback(BBXCommand.EpoAckCallback callback) {
        // BB50EpoSender passes itself before its first frame and passes null when it finishes or
        // is cancelled.
        bbxCommand.setEpoAckCallback(callback);
    }

    /**
     * 请求读取 BB50 的 EPO 卫星系统配置。
     */
    public void readEpoConstellation() {
        if (null != bbxCommand) {
            bbxCommand.sendReadEpoConstellation();
        }
    }

    /**
     * 写入位置和参考时间，用于 EPO 星历定位。
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param utcTimestamp 参考时间戳
     */
    public void writeEpoLocationReference(double latitude, double longitude, long utcTimestamp) {
        if (null != bbxCommand) {
            // Latitude, longitude and timestamp are forwarded unchanged when bbxCommand is
            // present.
            bbxCommand.sendEpoLocationReference(latitude, longitude, utcTimestamp);
        }
    }

    /**
     * 写入系统时间戳，用于 EPO 同步到设备。
     *
     * @param systemTimestamp 系统时间戳
     */
    public void writeEpoSystemTimestamp(long systemTimestamp) {
        if (null != bbxCommand) {
            bbxCommand.sendEpoSystemTimestamp(systemTimestamp);
        }
    }

    /**
     * 投递一条设备通知。
     *
     * @param messageId  通知 ID
     * @param source     来源（NOTIFICATION_SOURCE_*）
     * @param sourceName 来源标识
     * @param content    通知正文
     */
    public void enqueueAndroidNotification(long messageId,
                                           int source,
                                           String sourceName,
                                           String content) {
        // source is not checked against the NOTIFICATION_SOURCE_* values here.
        if (null != bbxCommand) {
            bbxCommand.enqueueAndroidNotification(messageId, source, sourceName, content);
        }
    }

    /**
     * 请求设备发起配对。
     */
    public void requestPhonePairing() {
        if (null != bbxCommand) {
            bbxCommand.sendRequestPhonePairing();
        }
    }

    /**
     * 上报主动解绑请求。
     */
    public void requestPhoneUnbinding() {
        bbxCommand.sendRequestPhoneUnbinding();
    }

    /**
     * 请求设备回传当前绑定状态。
     */
    public void readPhoneBindingState() {
        bbxCommand.sendReadPhoneBindingState();
    }

    /**
     * 请求 BB50 通知中心配置。
     */
    public void readNotificationConfig() {
        bbxCommand.sendReadBB50NotificationConfig();
    }

    /**
     * 写入 BB50 免打扰配置。
     *
     * @param enabled true=开启免打扰，false=关闭免打扰
     */
    public void writeNotificationDnd(boolean enabled) {
        // The boolean is forwarded as is; true turns do-not-disturb on.
        bbxCommand.sendWriteBB50NotificationDnd(enabled);
    }
}
