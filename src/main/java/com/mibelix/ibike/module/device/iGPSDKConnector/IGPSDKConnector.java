/*
 * Keeps one BLE device manager for a single cycling device and links it to the app. It stores the
 * target device's name, MAC, type and serial, queues connect requests, and turns the manager's
 * callbacks into calls on an IGPSDKListener (connection, records, firmware, settings) or an
 * IGPSDKMapListener (maps). Requests such as connect, getRecordList, getOneRecord, the delete
 * methods and the settings writes go into the manager, and their results come back through the one
 * anonymous callback built in initCallBack. That callback updates shared fields: isConnecting,
 * connectedDevice, deviceSn, the retry counter and the record-read progress fields. An unexpected
 * disconnect schedules a retry on an RxJava timer whose delay grows with each attempt; disConnect,
 * enterDfu and onSDKDestroy mark a disconnect as manual so no retry follows. Reads that need the
 * manager to be free poll its task status until it is IDLE, and only then send their command.
 */
package com.mibelix.ibike.module.device.iGPSDKConnector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.melnevel.blelib.CyclingStatus;
import com.melnevel.blelib.IGPBleManagerCallback;
import com.melnevel.blelib.IGPDeviceManager;
import com.melnevel.blelib.WriteCommand;
import com.melnevel.blelib.bean.BleData;
import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.bean.DeviceSettings;
import com.melnevel.blelib.bean.Factory;
import com.melnevel.blelib.bean.Firmware;
import com.melnevel.blelib.bean.HistoryActivity;
import com.melnevel.blelib.bean.LanguagePack;
import com.melnevel.blelib.bean.Log;
import com.melnevel.blelib.bean.MapData;
import com.melnevel.blelib.bean.RoutePlan;
import com.melnevel.blelib.bean.Sensor;
import com.melnevel.blelib.bean.Training;
import com.melnevel.blelib.bean.WiFiData;
import com.melnevel.blelib.device.computer.igs320.IGS320Version1;
import com.melnevel.blelib.utils.ErrorCode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.data.Data;

/**
 * Process-wide singleton: the first Context given to getInstance builds the one device manager and
 * its callback, and later Contexts are ignored.
 */
public class IGPSDKConnector {
    private static final String TAG = "iGPSDKConnector";
    /**
     * Created lazily by getInstance under the class lock, and never cleared in this class.
     */
    private static IGPSDKConnector instance;
    /**
     * Device type tags passed to setDevice as dt. Only SDKDeviceType_BB20 changes behaviour here:
     * it selects IGS320Version1 in setDevice and is the only type for which
     * getRecordListInformation sends a request.
     */
    public static final String SDKDeviceType_BB570 = "BB570";
    public static final String SDKDeviceType_BB20 = "BB20";

    /**
     * Assigned only in initIGPDeviceManager, which runs from the constructor, so it is non-null
     * for the life of the singleton.
     */
    private IGPDeviceManager igpDeviceManager;
    /**
     * One object serves as both the GATT callback and the received-data callback, so every device
     * event goes through the methods built in initCallBack.
     */
    private IGPBleManagerCallback callback;
    /**
     * Read at event time by almost every callback, so a listener set later with setListener gets
     * all events from then on. Only the most recent listener is kept.
     */
    private IGPSDKListener listener;
    /**
     * Receives only the map list, map progress, map download status and map update status events.
     */
    private IGPSDKMapListener mapListener;
    /**
     * deviceName and deviceMac identify the target device. setDevice fills them only while
     * deviceMac is null, but connect overwrites both on every call. reConnectDevice reads
     * deviceMac, and isConnected compares against both.
     */
    private String deviceName;
    private String deviceMac;
    /**
     * Written only by setDevice and read by getRecordListInformation, so setDevice must run before
     * record-list information is requested.
     */
    private String connectDeviceType;//设备型号
    /**
     * Cached serial number. While it is non-empty, readDeviceSn reports it without asking the
     * device. connect clears it when the MAC changes, and saveFitToDevice uses it to pick the
     * folder for saved files.
     */
    private String deviceSn;
    /**
     * True from onDeviceConnecting until onDeviceConnected, onDeviceDisconnected or onError. While
     * it is true, connect returns at once, so a second connect cannot be queued during an attempt.
     */
    private boolean isConnecting;
    /**
     * Set in onDeviceConnected and reset to null in onDeviceDisconnected, so getConnectedDevice is
     * null whenever no link is up.
     */
    BluetoothDevice connectedDevice;  //连接的蓝牙

    /**
     * Counts polling ticks of the current readDeviceSn poll. It is reset to 0 when a poll starts,
     * and the poll stops after the fourth tick.
     */
    private int readDeviceSnTimes = 0;
    /**
     * Holds whether the last onEnterDFU status byte was 0. Any other byte leaves it false and
     * calls onEnterDFUFail.
     */
    private boolean onEnterDfu = false;
    /**
     * Starts true, so reConnect does nothing until the first successful connection.
     * onDeviceConnected sets it false; disConnect, enterDfu and onSDKDestroy set it true again so
     * the disconnect that follows is not retried.
     */
    private boolean disConnectByHand = true;
    /**
     * Number of retries scheduled since the last successful connection. It sets the reconnect
     * delay (20 s per count), goes back to 0 on connect, and wraps to 0 once it passes 15.
     */
    private int currentConnectTimes = 0;

    /**
     * Progress state for one record-file read, reset by getOneRecordFun just before each
     * readActivityFitFile. The start flag forces the first progress event through. The file size
     * is the size given by the caller times 1000, and the last percent is the value of the last
     * event sent to the listener.
     */
    private boolean readActivityStart = false;
    private double readActivityFileSize = 0d;
    private double readActivityLastPercent = 0d;

    /**
     * Batch size for toDeleteActivityFitFileList, which matches the five-id overload of
     * deleteActivityFitFile.
     */
    final int DeletedTimes = 5;

    /**
     * Each pending timer or subscription is kept so a repeat request can cancel the old one
     * through disposeDisposable before starting anew.
     */
    private Disposable readDeviceSnDisposable, readListDisposable, reConnectDisposable, getOneRecordDisposable, saveFitDisposable;


    /**
     * Synchronized lazy creation. The Context is used only on the very first call, to build the
     * device manager.
     */
    public static synchronized IGPSDKConnector getInstance(Context activity) {
        if (instance == null) {
            instance = new IGPSDKConnector(activity);
        }
        return instance;
    }

    /**
     * The manager and callback are built at once, so setListener and setMapListener may be called
     * after construction but before any device event.
     */
    private IGPSDKConnector(Context context) {
        initIGPDeviceManager(context);
    }


    /**
     * The callbacks read this field each time they fire, so a new listener takes effect with the
     * next event.
     */
    public void setListener(IGPSDKListener listener) {
        this.listener = listener;
    }

    public void setMapListener(IGPSDKMapListener listener) {
        this.mapListener = listener;
    }


    /**
     * 获取设备连接设备，需要先设置设备
     *
     * @param dt   设备型号的标识符，用来设置当前连接的设备是哪个出品的设备
     * @param name
     * @param mac
     */
    public void setDevice(String dt, String name, String mac) {
        // Takes effect only while no MAC is stored, which also covers a MAC stored by connect. A
        // later call for another device is ignored and no request is made for it.
        if (deviceMac == null) {
            deviceName = name;
            deviceMac = mac;
            connectDeviceType = dt;
            if (igpDeviceManager != null) {
                // dt must not be null here. For SDKDeviceType_BB20 the device type is set before
                // the connect request is built.
                if (dt.equals(SDKDeviceType_BB20)) {
                    igpDeviceManager.setIGPDeviceType(new IGS320Version1());
                }
                // The manager makes its request handler in connect(), and isConnected() reads it:
                // a connect request for this device is made here (connect() enqueues its own).
                igpDeviceManager.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
            }
        }
    }

    /**
     * Guarded so the manager is built only once. The FIT-decoding default is turned off, and the
     * callback is registered before any request can produce an event.
     */
    private void initIGPDeviceManager(Context context) {
        if (igpDeviceManager == null) {
            igpDeviceManager = new IGPDeviceManager(context);
            igpDeviceManager.setIsDecodeFitDefault(false);
            if (callback == null) {
                initCallBack();
            }
            // The same callback instance is registered twice, so both GATT state events and
            // data-received events arrive in initCallBack's methods.
            igpDeviceManager.setGattCallbacks(callback);
            igpDeviceManager.setReceivedCallback(callback);
        }
    }
    /**
     * Returns null before the first connection and after any disconnect.
     */
    public BluetoothDevice getConnectedDevice(){
        return connectedDevice;
    }
    /**
     * Builds the callback used for all manager events. Most methods only log. The ones with real
     * work handle bonding, the record list and record file transfer, firmware status and progress,
     * connection state changes, the serial number and the map lists.
     */
    private void initCallBack() {
        callback = new IGPBleManagerCallback() {

            @Override
            public void onWriteAutomaticSetting(BluetoothDevice device, boolean result) {
                LogUtil.e(TAG, "onWriteAutomaticSetting" + result);
                // The boolean result is passed on as it came, without the device.
                listener.onWriteAutomaticSetting(result);
            }

            @Override
            public void onWriteAlarmConfig(BluetoothDevice device, boolean result) {
                listener.onWriteAlarmConfig(result);
            }

            @Override
            public void onReadRoutePlanList(BluetoothDevice device, RoutePlan.route_plan_data_msg routePlanData) {
                LogUtil.i(TAG, "onReadRoutePlanList");
            }


            @Override
            public void onReadPageInformation(BluetoothDevice device, Config.cur_page_status_msg pageStatus) {
                LogUtil.e(TAG, "onReadPageInformation--");
                LogUtil.e(TAG, pageStatus.toString());
            }

            @Override
            public void onReadPage(BluetoothDevice device, List<Config.page_msg> list, Config.cur_page_status_msg pageStatus) {
                LogUtil.e(TAG, "onReadPage--");
                LogUtil.e(TAG, "cur_page_status_msg :" + pageStatus.toString());
                // Only the page list goes to the listener; the page status is only logged.
                listener.onReadPage(list);
            }


            @Override
            public void onReadAutomaticSetting(BluetoothDevice device, List<Config.auto_set_msg> list) {
                listener.onReadAutomaticSetting(list);
            }

            @Override
            public void onReadAlarmConfig(BluetoothDevice device, List<Config.alarm_msg> alarm_msgs) {
                listener.onReadAlarmConfig(alarm_msgs);
            }

            @Override
            public void onReadActivityListInformation(BluetoothDevice device, Common.file_list_get_message messages) {
                LogUtil.e(TAG, "onReadActivityListInformation");
                LogUtil.e(TAG, messages.toString());
                // Passes on two numbers from the file list message: the number of stored files and
                // the maximum number of files the list supports.
                listener.onGetActivityListInformation(messages.getFileNum(), messages.getFileListSupportNumMax());
            }


            @Override
            public void onEnterDFU(BluetoothDevice device, byte b) {//进入dfu模式状态的返回
                LogUtil.e(TAG, "onEnterDFU---" + (int) b);
                //b== 0:准备就绪
                onEnterDfu = b == (byte) 0;
                if (!onEnterDfu) {
                    listener.onEnterDFUFail();
                }
            }

            @Override
            public void onSendTeamInformation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onSendTeamInformation--" + b);
            }


            @Override
            public void onReadSensorList(BluetoothDevice device, List<Sensor.sensor_data_message> list) {
                LogUtil.e(TAG, "onReadSensorList");
                listener.onReadSensorList(list);
            }


            @Override
            public void onSetSensorResult(BluetoothDevice device, boolean result) {
                LogUtil.e(TAG, "onSetSensorResult result:" + result);
                listener.onSetSensorResult(result);
            }

            @Override
            public void onWriteUserInformation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onWriteUserInformation--" + b);
            }


            @Override
            public void onWritePage(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onWritePage--" + b);
                listener.onWritePage(b);
            }

            @Override
            public void onWriteBikeInformation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onWriteBikeInformation--" + b);
            }


            @Override
            public void onReadUserInformation(BluetoothDevice device, Config.user_data_msg user_data_msg) {
                LogUtil.e(TAG, "onReadUserInformation--" + user_data_msg.toString());
            }


            @Override
            public void onReadDeviceStatus(BluetoothDevice device, DevStatus.dev_status_msg messages) {
                LogUtil.e(TAG, "onReadDeviceStatus--" + messages.toString());
            }

            @Override
            public void onReadBikeInformation(BluetoothDevice device, List<Config.bike_msg> list) {
                LogUtil.e(TAG, "onReadBikeInformation");
            }


            @Override
            public void onDeleteBikeInformation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onDeleteBikeInformation--" + b);
            }

            @Override
            public void onCyclingStatusChange(BluetoothDevice device, CyclingStatus cyclingStatus) {
                LogUtil.e(TAG, "onCyclingStatusChange--" + cyclingStatus.name());
            }


            @Override
            public void onAddBikeInformation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onAddBikeInformation--" + b);
            }

            @Override
            public void onCancelBondingStatus(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onCancelBondingStatus--" + b);
            }

            @Override
            public void onWriteManufacturerNameReceived(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onWriteManufacturerNameReceived");
            }

            @Override
            public void onWriteManufacturerIDReceived(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onWriteManufacturerIDReceived");
            }

            @Override
            public void onWriteDeviceNameReceived(BluetoothDevice device, String s) {
                LogUtil.e(TAG, "onWriteDeviceNameReceived");
            }

            @Override
            public void onWriteDeviceInformation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onWriteDeviceInformation");
            }

            @Override
            public void onUARTDataSent(BluetoothDevice device, Data data) {
                LogUtil.e(TAG, "onUARTDataSent");
            }

            @Override
            public void onTransmissionError(BluetoothDevice device, String message, int code) {
                LogUtil.e(TAG, "onTransmissionError---" + message + "+++" + code);
            }

            @Override
            public void onTimeOut(BluetoothDevice device) {
                LogUtil.e(TAG, "onTimeOut");
            }

            @Override
            public void onStartNotificationReceived(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onStartNotificationReceived");
            }

            @Override
            public void onSoftwareVersionDataReceived(BluetoothDevice device, Data data) {
                LogUtil.e(TAG, "onSoftwareVersionDataReceived");
            }

            @Override
            public void onSetWiFiStatus(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onSetWiFiStatus");
            }

            @Override
            public void onSetWiFiAutoStatus(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onSetWiFiAutoStatus");
            }


            @Override
            public void onServicesDiscovered(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onServicesDiscovered");
            }

            @Override
            public void onSendRoutePlanFileComplete(BluetoothDevice device, long l, String s, boolean b) {
                LogUtil.e(TAG, "onSendRoutePlanFileComplete");
            }

            @Override
            public void onSendRoutePlanFileStatus(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onSendRoutePlanFileStatus");
            }

            @Override
            public void onDeleteRoutePlanFile(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onDeleteRoutePlanFile--" + (int) b);
            }

            @Override
            public void onSendCommandTimeOut(BluetoothDevice device, WriteCommand writeCommand) {
                LogUtil.e(TAG, "onSendCommandTimeOut--" + writeCommand.name());
            }

            @Override
            public void onSendBondingStatus(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onSendBondingStatus----" + b);
            }

            @Override
            public void onRoutePlanFileSet(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onRoutePlanFileSet--" + (int) b);
            }

            @Override
            public void onRoutePlanFileProgress(BluetoothDevice device, long l, long l1) {
                LogUtil.e(TAG, "onRoutePlanFileProgress--" + l + "---" + l1 + "----");
            }

            @Override
            public void onRequestEnvironmentInformation(BluetoothDevice device) {
                LogUtil.e(TAG, "onRequestEnvironmentInformation");
            }

            @Override
            public void onRealTimeTrackingDataReceived(BluetoothDevice device, long l, byte[] bytes) {
                LogUtil.e(TAG, "onRealTimeTrackingDataReceived-----" + bytes.length);
            }

            @Override
            public void onRealTimeTrackEnd(BluetoothDevice device, long l, byte[] bytes) {
                LogUtil.e(TAG, "onRealTimeTrackEnd");
            }

            @Override
            public void onReadWiFiStatus(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onReadWiFiStatus");
            }

            @Override
            public void onReadWiFiList(BluetoothDevice device, List<WiFiData> list) {
                LogUtil.e(TAG, "onReadWiFiList");
            }

            @Override
            public void onReadWiFiAutoStatus(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onReadWiFiAutoStatus");
            }

            @Override
            public void onReadRssi(BluetoothDevice device, int i) {
                LogUtil.e(TAG, "onReadRssi");
            }

            @Override
            public void onReadDeviceInformation(BluetoothDevice device, DeviceSettings deviceSettings) {
                LogUtil.e(TAG, "onReadDeviceInformation");
            }

            //该方法用来判断当前蓝牙是否绑定，若未绑定则请求绑定
            @Override
            public void onReadBondingInformation(BluetoothDevice device, BleData bleData) {
                LogUtil.e(TAG, "onReadBondingInformation");
                LogUtil.e(TAG, "--" + bleData.getMemberID() + "--" + bleData.getStatus());
                // Acts only while the manager reports a link, so no bonding request is queued
                // without one. The outcome comes back in onBondingRequest or onBondingFailed, and
                // both of them start readDeviceSn.
                if (igpDeviceManager != null && igpDeviceManager.isConnected()) {
                    //返回null或者不是1 都说明还没有配对成功，这里则发送请求配对
                    if (bleData.getStatus() == null || bleData.getStatus() != 1) {
                        LogUtil.e(TAG, "requestBonding");
                        igpDeviceManager.requestBonding();
                    }
                }
            }

            @Override
            public void onReadActivityReceived(BluetoothDevice device, List<? extends HistoryActivity> list) {
                LogUtil.e(TAG, "onReadActivityReceived");
                // Copies each library record into the app's history bean, keeping the date,
                // display time, local time, size and time offset. Order is kept, and an empty list
                // sends an empty list on.
                ArrayList<DeviceThreeHistoryActivity> activities = new ArrayList<>();
                for (HistoryActivity activity : list) {
                    LogUtil.e(TAG, activity.localTime + "---" + activity.displayTime + "----" + activity.getSize());
                    DeviceThreeHistoryActivity dt = new DeviceThreeHistoryActivity();
                    dt.setDateTime(activity.getDateTime());
                    dt.setDisplayTime(activity.getDisplayTime());
                    dt.setLocalTime(activity.getLocalTime());
                    dt.setSize(activity.getSize());
                    dt.setTimeOffset(activity.getTimeOffset());
                    dt.setStatus(0);//设置默认成不下载的状态
                    dt.setItemType(0);//设置列表类型为非加载按钮
                    activities.add(dt);
                }
                // The whole converted list is sent in one call, once the loop has finished.
                listener.onGetActivityList(activities);
            }

            @Override
            public void onReadActivityFitFileProgress(BluetoothDevice device, long fileId, int size) {
                LogUtil.e(TAG, "onReadActivityFitFileProgress------>fileId==" + fileId + ";size==" + size);
                // percent = received / expected × 100. Example: getOneRecord(id, 250) sets
                // readActivityFileSize to 250000, so size 1250 gives 0.5 %. The first event is
                // always passed on. Later ones pass only when they are at least 0.5 points above
                // the last percent passed on: from 0, size 1000 (0.4 %) is dropped and size 1250
                // is sent.
                double percent = (size / readActivityFileSize) * 100;
                // The start flag is cleared on the first event, so only that one event skips the
                // threshold. readActivityLastPercent stays 0 after it, so the next event passed on
                // is the first at 0.5 % or more.
                if (readActivityStart) {
                    readActivityStart = false;
                    listener.onReadActivitySingleProgress(fileId, size);
                } else {
                    //每接收 0.5% 的数据回调
                    if (percent - readActivityLastPercent >= 0.5d) {
                        // Stores the exact percent of the event passed on, not a rounded step, so
                        // the next threshold is measured from it. After 0.6 % the next event
                        // passed on must be at 1.1 % or more.
                        readActivityLastPercent = percent;
                        listener.onReadActivitySingleProgress(fileId, size);
                    }
                }
            }

            @Override
            public void onReadActivityFitFileError(BluetoothDevice device, long fileId, ErrorCode.CyclingDataError cyclingDataError) {
                // A read error is only logged; the listener gets no call for it.
                LogUtil.e(TAG, "onReadActivityFitFileError---" + cyclingDataError.toString());
            }

            @Override
            public void onReadActivityFitFileComplete(BluetoothDevice device, long id, byte[] files, boolean b) {
                LogUtil.e(TAG, "onReadActivityFitFileComplete");
                LogUtil.e(TAG, "size = " + files.length);
                // An empty payload while a size is expected sends a new request for the same file.
                // Dividing by 1000 undoes the scaling in getOneRecordFun: 250000 becomes 250,
                // which is stored as 250000 again. When the expected size is 0, an empty payload
                // goes on to be saved.
                if (files.length == 0 && readActivityFileSize != 0d) {
                    getOneRecordFun(id, readActivityFileSize / 1000d);
                    return;
                }
                // Only exceptions thrown while setting up the save land here. Errors during the
                // file write happen inside the Observable and end in its error handler, which
                // shows a toast.
                try {
                    saveFitToDevice(id, files);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPhoneCallReject(BluetoothDevice device) {
                LogUtil.e(TAG, "onPhoneCallReject");
            }

            @Override
            public void onMapUpdateReceived(BluetoothDevice device, List<MapData> list) {
                LogUtil.e(TAG, "onMapUpdateReceived");
            }

            @Override
            public void onMapUpdateError(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onMapUpdateError");
            }

            @Override
            public void onMapProgressReceived(BluetoothDevice device, List<MapData> list) {
                LogUtil.e(TAG, "onMapProgressReceived");
                // Same field-by-field copy into the app's map bean as in onMapListReceived, done
                // here for progress updates.
                ArrayList<DeviceMapData> deviceMapData = new ArrayList<>();
                for (MapData bean : list) {
                    LogUtil.e(TAG, bean.toString());
                    DeviceMapData mapData = new DeviceMapData();
                    mapData.setAreaId(bean.getAreaId());
                    mapData.setAreaType(bean.getAreaType());
                    mapData.setConfig(bean.getConfig());
                    mapData.setMapId(bean.getMapId());
                    mapData.setProgress(bean.getProgress());
                    mapData.setSize(bean.getSize());
                    mapData.setUrl(bean.getUrl());
                    mapData.setVersion(bean.getVersion());
                    deviceMapData.add(mapData);
                }
                // The converted list goes to the map listener, not the general listener.
                mapListener.onMapProgressReceived(deviceMapData);//地图下载进度
            }


            @Override
            public void onMapListReceived(BluetoothDevice device, List<MapData> list) {
                LogUtil.e(TAG, "onMapListReceived");
                // Copies each library map entry into the app's map bean with all eight fields;
                // order is kept.
                ArrayList<DeviceMapData> deviceMapData = new ArrayList<>();
                for (MapData bean : list) {
                    DeviceMapData mapData = new DeviceMapData();
                    mapData.setAreaId(bean.getAreaId());
                    mapData.setAreaType(bean.getAreaType());
                    mapData.setConfig(bean.getConfig());
                    mapData.setMapId(bean.getMapId());
                    mapData.setProgress(bean.getProgress());
                    mapData.setSize(bean.getSize());
                    mapData.setUrl(bean.getUrl());
                    mapData.setVersion(bean.getVersion());
                    deviceMapData.add(mapData);
                    LogUtil.e(TAG, bean.toString());
                }
                mapListener.onMapListReceived(deviceMapData);
            }

            @Override
            public void onMapDownloadStatus(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onMapDownloadStatus---" + b);
                // The status byte is passed on as it is, with no decoding here.
                mapListener.onMapDownloadStatus(b);
            }

            @Override
            public void onMapDownloadReceived(BluetoothDevice device, List<MapData> list) {
                LogUtil.e(TAG, "onMapDownloadReceived");
            }

            @Override
            public void onMapDeleteReceived(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onMapDeleteReceived");
            }

            @Override
            public void onManufacturerNameDataReceived(BluetoothDevice device, Data data) {
                LogUtil.e(TAG, "onManufacturerNameDataReceived");
            }

            @Override
            public void onManufacturerIDReceived(BluetoothDevice device, String s) {
                LogUtil.e(TAG, "onManufacturerIDReceived");
            }

            @Override
            public void onLinkLossOccurred(BluetoothDevice device) {
                LogUtil.e(TAG, "onLinkLossOccurred");
            }

            @Override
            public void onInvalidDataReceived(BluetoothDevice device, Data data) {
                LogUtil.e(TAG, "onInvalidDataReceived");
            }

            @Override
            public void onHardwareVersionDataReceived(BluetoothDevice device, Data data) {
                LogUtil.e(TAG, "onHardwareVersionDataReceived");
            }

            @Override
            public void onFirmwareVersionDataReceived(BluetoothDevice device, Data data) throws com.google.protobuf.InvalidProtocolBufferException {
                // Parses only when the payload is present; without it the listener gets nothing.
                // The message is parsed twice, once per field, and a parse failure leaves through
                // the declared InvalidProtocolBufferException.
                if (data.getValue() != null) {
                    int mcu = Firmware.firmware_data_message.parseFrom(data.getValue()).getMcuFirmwareVer();
                    int ble = Firmware.firmware_data_message.parseFrom(data.getValue()).getBleFirmwareVer();
                    LogUtil.e(TAG, "onFirmwareVersionDataReceived--" + mcu);
                    LogUtil.e(TAG, "onFirmwareVersionDataReceived--" + ble);
                    listener.onFirmwareVersion(mcu, ble);
                }
            }

            @Override
            public void onFirmwareUpdateStatus(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onFirmwareUpdateStatus--" + b);
                // Every status goes to the listener first. Only status 0 also asks for update
                // progress, which comes back in onFirmwareUpdateProgress.
                listener.onFirmwareUpdateStatus(b);
                if (b == (byte) 0) {
                    //获取固件更新进度
                    if (igpDeviceManager != null) {
                        LogUtil.e(TAG, "readFirmwareUpdateProgress--");
                        igpDeviceManager.readFirmwareUpdateProgress();
                    }
                }

            }

            @Override
            public void onFirmwareUpdateProgress(BluetoothDevice device, int i) {
                LogUtil.e(TAG, "onFirmwareUpdateProgress--" + i);
                // The progress integer is sent on without scaling.
                listener.onFirmwareUpdateProgress(i);
            }

            @Override
            public void onError(BluetoothDevice device, String message, int errorCode) {
                // Clears isConnecting so that a later connect is not blocked. Unlike
                // onDeviceDisconnected, an error schedules no reconnect.
                isConnecting = false;
                LogUtil.e(TAG, "onError---" + message + "---" + errorCode);
                listener.onError(message, errorCode);
                if (igpDeviceManager != null) {
                    // Queues a GATT cache refresh so the next connection finds the device's
                    // services again instead of reusing cached ones.
                    igpDeviceManager.refreshDeviceCache().enqueue();
                }
                // For error code 133 the listener gets onError133 in addition to, and after, the
                // general onError call.
                if (errorCode == 133) {
                    listener.onError133();
                }
            }

            @Override
            public void onDistanceChanged(BluetoothDevice device, float v, float v1, float v2) {
                LogUtil.e(TAG, "onDistanceChanged");
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {
                LogUtil.e(TAG, "onDeviceReady");
                // The listener hears about readiness first, then the serial read starts. With a
                // cached serial, readDeviceSn reports it at once.
                listener.onDeviceReady();
                readDeviceSn();
            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice device) {
                LogUtil.e(TAG, "onDeviceNotSupported");
            }

            @Override
            public void onDeviceNameDataReceived(BluetoothDevice device, String s) {
                LogUtil.e(TAG, "onDeviceNameDataReceived");
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {
                LogUtil.e(TAG, "onDeviceDisconnecting");
            }

            //该方法则是设备连接断开的返回
            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                // Clears the connecting flag and the stored device, and queues a cache refresh
                // before reConnect. reConnect does nothing when the disconnect was marked manual.
                isConnecting = false;
                LogUtil.e(TAG, "onDeviceDisconnected");
                listener.onDeviceDisconnected();
                connectedDevice = null;
                if (igpDeviceManager != null) {
                    igpDeviceManager.refreshDeviceCache().enqueue();
                }
                reConnect();
            }

            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                // Set here, not in connect, so the guard in connect is active only once the
                // manager reports an attempt in progress.
                isConnecting = true;
                LogUtil.e(TAG, "onDeviceConnecting");
            }

            //该方法是 手机连接蓝牙回调 disConnectByHand 初始值为true，在连接成功则，算连接成功
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                // A successful link clears the manual flag so later drops are retried, resets the
                // retry counter so the next delay starts at 0 s, and cancels any pending reconnect
                // timer.
                isConnecting = false;
                disConnectByHand = false;
                currentConnectTimes = 0;
                disposeDisposable(reConnectDisposable);
                LogUtil.e(TAG, "onDeviceConnected");
                connectedDevice = device;
                listener.onDeviceConnected();
            }

            @Override
            public void onDeleteActivityFitFile(BluetoothDevice device, boolean resultSuccess) {
                LogUtil.e(TAG, "onDeleteActivityFitFile---" + resultSuccess);
                listener.onDeleteActivityFitFile(resultSuccess);
            }


            @Override
            public void onCrankDataChanged(BluetoothDevice device, float v, float v1) {
                LogUtil.e(TAG, "onCrankDataChanged");
            }

            @Override
            public void onConnectWiFiResult(BluetoothDevice device, byte b) {
                LogUtil.e(TAG, "onConnectWiFiResult" + b);
            }

            @Override
            public void onConfigMapRotation(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onConfigMapRotation");
            }

            @Override
            public void onChannelEnable(BluetoothDevice device, boolean b, boolean b1) {
                LogUtil.e(TAG, "onChannelEnable");
            }

            @Override
            public void onBondingRequired(BluetoothDevice device) {
                LogUtil.e(TAG, "onBondingRequired");
            }

            @Override
            public void onBondingRequest(BluetoothDevice device, boolean b) {
                LogUtil.e(TAG, "onBondingRequest----" + b);
                // The serial read starts whatever the bonding result was; onBondingFailed does the
                // same.
                readDeviceSn();
            }

            @Override
            public void onBondingFailed(BluetoothDevice device) {
                LogUtil.e(TAG, "onBondingFailed");
                readDeviceSn();
            }

            @Override
            public void onBonded(BluetoothDevice device) {
                LogUtil.e(TAG, "onBonded");
            }

            @Override
            public void onBatteryOnVoltReceived(BluetoothDevice device, int i) {
                LogUtil.e(TAG, "onBatteryOnVoltReceived");
            }

            @Override
            public void onBatteryDataReceived(BluetoothDevice device, Data data) {
                LogUtil.e(TAG, "onBatteryDataReceived");
            }

            @Override
            public void onParsingPBException(BluetoothDevice device, String s) {
                LogUtil.e(TAG, "onParsingPBException---" + s);
            }


            @Override
            public void onMapUpdateStatus(BluetoothDevice device, byte updateStatusCode) {
                LogUtil.e(TAG, "onMapUpdateStatus----" + updateStatusCode);
                // The update status byte goes to the map listener as it is.
                mapListener.onMapUpdateStatus(updateStatusCode);
            }

            @Override
            public void onWriteSerialNumber(BluetoothDevice device, boolean result) {
                LogUtil.e(TAG, "onWriteSerialNumber");
            }


            @Override
            public void onReadSerialNumber(BluetoothDevice device, String s) {
                LogUtil.e(TAG, "onReadSerialNumber----" + s);
                // Stops the serial poll as soon as an answer arrives, then caches and reports it.
                // If the answer is an empty string, the next readDeviceSn call polls again.
                disposeDisposable(readDeviceSnDisposable);
                deviceSn = s;
                onReadSn();
            }

            /**
             * 增加语言包
             */
            @Override
            public void onAddLanguagePack(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onAllMapInSpecifiedIslandDeleteReceived(BluetoothDevice device, byte status) {

            }


            //传感器配对结果
            @Override
            public void onConnectSensorResult(BluetoothDevice device, boolean success) {

            }

            //删除传感器
            @Override
            public void onDelSensorResult(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onDeleteLanguagePack(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onDeleteWorkout(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onDeviceVersionDataReceived(BluetoothDevice device, Data data) {

            }

            @Override
            public void onExitSensorPageResult(BluetoothDevice device, boolean success) {

            }


            @Override
            public void onHeartRateMeasurementReceived(BluetoothDevice device, int i, Boolean aBoolean, Integer integer, List<Integer> list) {

            }

            @Override
            public void onReadBackgroundLightSetting(BluetoothDevice device, Config.config_msg config_msg) {

            }

            @Override
            public void onReadDisplayColorSetting(BluetoothDevice device, Config.config_msg config_msg) {

            }

            //factory_msg 出厂信息
            @Override
            public void onReadFactoryDebugMessage(BluetoothDevice device, Factory.factory_msg factory_msg) {

            }

            @Override
            public void onReadGPSSetting(BluetoothDevice device, Config.config_msg config_msg) {

            }

            @Override
            public void onReadKeySetting(BluetoothDevice device, List<Config.key_set_msg> list) {

            }


            @Override
            public void onReadLanguagePack(BluetoothDevice device, Config.language_msg language_msg) {

            }

            @Override
            public void onReadLanguagePackInformation(BluetoothDevice device, LanguagePack.language_pack_msg language_pack_msg) {

            }


            @Override
            public void onReadLanguagePackList(BluetoothDevice device, LanguagePack.language_pack_msg language_pack_msg) {

            }

            @Override
            public void onReadLapConfig(BluetoothDevice device, List<Config.lap_msg> list) {

            }


            //日志读取
            @Override
            public void onReadLog(BluetoothDevice device, Log.log_msg log_msg) {

            }
            //日志数量读取
            @Override
            public void onReadLogNumber(BluetoothDevice device, Log.log_msg log_msg) {

            }

            @Override
            public void onReadPowerSetting(BluetoothDevice device, Config.config_msg config_msg) {

            }

            @Override
            public void onReadRoutePlanListInformation(BluetoothDevice device, Common.file_list_get_message messages) {

            }

            @Override
            public void onReadSoundSetting(BluetoothDevice device, Config.config_msg config_msg) {

            }


            @Override
            public void onReadUnit(BluetoothDevice device, List<Config.unit_msg> list) {

            }


            @Override
            public void onReadWorkoutListByRange(BluetoothDevice device, Training.training_message training_message) {

            }


            @Override
            public void onReadWorkoutListInformation(BluetoothDevice device, Common.file_list_get_message file_list_get_message) {

            }

            @Override
            public void onReadWorkoutModuleInformation(BluetoothDevice device, Training.training_message training_message) {

            }

            @Override
            public void onRequestEphemerisInformation(BluetoothDevice device) {

            }

            @Override
            public void onSendEphemerisComplete(BluetoothDevice device) {

            }

            @Override
            public void onSendMessageIncomingNotification(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onSendPhoneCallIncomingNotification(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onSendUseWorkout(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onSetControlCommand(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onSetLanguagePack(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onSimulateFitFile(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onUARTDataReceived(BluetoothDevice device, Data data) {

            }

            @Override
            public void onWriteBackgroundLightSetting(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteDisplayColorSetting(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteGPSSetting(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteKeySetting(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteLanguagePackDownloadUrl(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteLapConfig(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWritePowerSetting(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteSoundSetting(BluetoothDevice device, boolean result) {

            }

            @Override
            public void onWriteUnit(BluetoothDevice device, boolean result) {

            }
        };

    }
    //判断设备是否之前连接过，或者已经连接成功
    public boolean isConnected(String name, String mac)
    {
        if(StringUtil.isEmpty(deviceName) || StringUtil.isEmpty(deviceMac) ) //当前没有记录已连接的设备
        {
            return false;
        }
        if(deviceMac.equals(mac) && deviceName.equals(name)) //连接的设备正确
        {
            return igpDeviceManager.isConnected();
        }
        else
        {
            return false;
        }
    }

    public void connect(String name, String mac, int dfuProgress) {
        if (igpDeviceManager == null) {
            LogUtil.e(TAG, "igpDeviceManager==null");
            return;
        }
        // Also returns while the manager is connecting for a reconnect, since onDeviceConnecting
        // sets the flag for any attempt.
        if (isConnecting) {
            return;
        }

LogUtil.e(TAG, "mac==" + mac);
LogUtil.e(TAG, "name==" + name);
        // Switching to another MAC drops the cached serial so it is read again from the new
        // device, and queues a disconnect before the new connect. That disconnect does not set
        // disConnectByHand, so its onDeviceDisconnected may schedule a retry, and the retry reads
        // deviceMac, which by then holds the new MAC.
        if(!StringUtil.isEmpty(deviceMac))
        {
            if(!deviceMac.equals(mac))//如果本次要连接的设备跟上次连接的设备的mac都不一致，说明这是切换设备了
            {
                deviceSn = "";
                igpDeviceManager.disconnect().enqueue();
            }

        }
        // The fields are overwritten even when name is empty, so isConnected and reConnectDevice
        // use the new values from here on.
        this.deviceMac = mac;
        this.deviceName = name;

        // An empty name stores the MAC and name but queues nothing.
        if (!StringUtil.isEmpty(name)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws IllegalArgumentException if the MAC string is not a valid
            // Bluetooth address.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
            // The manager makes its request handler in connect(), so the connect request is made
            // first; the refresh still goes into the queue before it.
            ConnectRequest connectRequest = igpDeviceManager.connect(device);
            igpDeviceManager.refreshDeviceCache().enqueue();
            LogUtil.e(TAG, "connect");
            connectRequest.enqueue();
        }
    }

    /**
     * Delay = 20 s × currentConnectTimes, checked for wrap first. Attempts after a connection wait
     * 0, 20, 40 … 300 s (count 15); at count 16 the counter resets and the wait is 0 s again. Each
     * call replaces any pending timer, and each disconnect event schedules the next attempt.
     */
    private void reConnect() {
        if (!disConnectByHand) {
            LogUtil.e(TAG,"reConnect.....");
            if (igpDeviceManager != null && !igpDeviceManager.isConnected()) {
                if(currentConnectTimes > 15)//重新累加计算
                {
                    currentConnectTimes = 0;
                }
                long time =  20 * currentConnectTimes;//重连延迟随次数递增，每次多20秒
                // Logs the delay in minutes rounded to two places; 40 s logs 0.67.
                LogUtil.e(TAG,PublicUtils.doubleRound((double)time/60d,2) + "分钟后进行重连");
                disposeDisposable(reConnectDisposable);
                // The timer runs on a new thread, but reConnectDevice runs on the main thread,
                // where the connect request is queued.
                reConnectDisposable = Observable.timer(time, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> reConnectDevice());
                currentConnectTimes++;
            } else {
                // Already connected: any pending retry is cancelled and the counter is left as it
                // is.
                disposeDisposable(reConnectDisposable);
            }
        }
    }

    /**
     * Checks again when the timer fires, because the link may have come back or the MAC may have
     * been cleared in the meantime. No cache refresh is queued here, since onDeviceDisconnected
     * already queued one.
     */
    private void reConnectDevice() {
        if (StringUtil.isEmpty(deviceMac)) {
            return;
        }
        if (igpDeviceManager != null && !igpDeviceManager.isConnected()) {
            LogUtil.e(TAG, "----reConnectDevice ");
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceMac);
            igpDeviceManager.connect(device).enqueue();
        } else {
            LogUtil.e(TAG, "----reConnectDevice " + igpDeviceManager.isConnected());
            disposeDisposable(reConnectDisposable);
        }
    }

    /**
     * The manual flag is set before the disconnect is queued, so the resulting
     * onDeviceDisconnected does not schedule a retry.
     */
    public void disConnect() {
        LogUtil.e(TAG, "----disConnecting");
        disConnectByHand = true;
        igpDeviceManager.disconnect().enqueue();

    }

    /**
     * Three cases: a cached serial is reported at once; a running poll is left alone; otherwise a
     * new poll starts with its counter at 0.
     */
    public void readDeviceSn() {
        if (!StringUtil.isEmpty(deviceSn)) {
            onReadSn();
        } else {
            if (readDeviceSnDisposable != null) {
                if (!readDeviceSnDisposable.isDisposed()) {
                    return;
                }
            }
            readDeviceSnTimes = 0;
            // Ticks at 100 ms, then every 2000 ms (100, 2100, 4100, 6100 ms), on RxJava's default
            // computation scheduler. A tick asks for the serial only when the manager is ready.
            // The poll ends after the fourth tick, or earlier when onReadSerialNumber disposes it;
            // if no answer comes, the listener is not called.
            readDeviceSnDisposable = Observable.interval(100, 2000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                readDeviceSnTimes++;
                if (igpDeviceManager != null&&igpDeviceManager.isReady()) {
                    igpDeviceManager.readSerialNumber();
                }
                if (readDeviceSnTimes > 3) {
                    disposeDisposable(readDeviceSnDisposable);
                }
            });
        }
    }

    /**
     * Reports whatever deviceSn holds, whether cached or just read, after logging the manager's
     * version.
     */
    private void onReadSn() {
        LogUtil.e(TAG, "version = " + igpDeviceManager.getVersion());
        listener.onReadSerialNumber(deviceSn);
    }

    public void toReadFirmwareVersion() {
        igpDeviceManager.readFirmwareVersion();
    }

   /**
    * Returns quietly when there is no manager; otherwise the manager's pending tasks are cleared.
    */
   public void clearAllTask(){
        if(igpDeviceManager == null)
        {
            return;
        }
       LogUtil.e(TAG, "clearAllTask");
        igpDeviceManager.clearAllTask();
    }

    /*获取记录列表信息*/
    public void getRecordListInformation() {
        LogUtil.e(TAG, "getRecordListInformation");
        // Needs a link and a device type set by setDevice. Only SDKDeviceType_BB20 sends the
        // request; other types do nothing. The answer arrives in onReadActivityListInformation.
        if (igpDeviceManager != null && igpDeviceManager.isConnected()) {
            if (connectDeviceType.equals(SDKDeviceType_BB20)) {
                igpDeviceManager.readActivityListInformation();
            }
        } else {
            LogUtil.e(TAG, "getRecordListInformation fail, may dm lost or not connect");
        }
    }


    /*获取记录列表*/
    public void getRecordList(int startId, int endId) {
        LogUtil.e(TAG, "getRecordList");
        // Without a link the request is only logged and dropped; with one the index range is
        // passed on unchanged.
        if (igpDeviceManager != null && igpDeviceManager.isConnected()) {
            getRecordListDevice(startId, endId);
        } else {
            LogUtil.e(TAG, "getRecordList fail, may dm lost or not connect");
        }
    }

    /**
     * If the manager is IDLE the list request goes out at once. Otherwise it polls 1 s later and
     * then every 3 s until the manager is IDLE, sends the request, and stops polling. There is no
     * limit on the wait, and a new call cancels a poll still pending from the last call. The
     * results arrive in onReadActivityReceived.
     */
    private void getRecordListDevice(int startId, int endId) {
        if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
            LogUtil.e(TAG, "getRecordList-----IDLE--1");
            Common.file_list_get_message file_list_get_message = Common.file_list_get_message.newBuilder()
                    .setFileIndexStart(startId)
                    .setFileIndexEnd(endId)
                    .build();
            igpDeviceManager.readActivityList(file_list_get_message);
        } else {
            disposeDisposable(readListDisposable);
            readListDisposable = Observable.interval(1000, 3 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                            LogUtil.e(TAG, "getRecordList-----IDLE--2");
                            Common.file_list_get_message file_list_get_message = Common.file_list_get_message.newBuilder()
                                    .setFileIndexStart(startId)
                                    .setFileIndexEnd(endId)
                                    .build();
                            igpDeviceManager.readActivityList(file_list_get_message);
                            // Stopping inside the subscriber ensures the request is sent once even
                            // though the interval keeps ticking.
                            disposeDisposable(readListDisposable);
                        }
                    });
        }
    }


    /*获取单条记录*/
    public void getOneRecord(long id, double fileSize) {
        // fileSize is in the unit used by the record list; getOneRecordFun multiplies it by 1000
        // to get the byte count used for percentages.
        getOneRecordFun(id, fileSize);
    }

    private void getOneRecordFun(long id, double fileSize) {
        // Same IDLE wait as getRecordListDevice. The progress fields are reset right before
        // readActivityFitFile, never earlier, so a read still running cannot mix its progress into
        // the new one.
        if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
            LogUtil.e(TAG, "readActivityFitFile-----IDLE--1---" + id);
            readActivityFileSize = fileSize * 1000d;
            readActivityStart = true;
            readActivityLastPercent = 0d;

            igpDeviceManager.readActivityFitFile(id);
        } else {
            disposeDisposable(getOneRecordDisposable);
            // A new request cancels any poll still waiting from the previous one, so only the
            // latest file is fetched once the manager is free.
            getOneRecordDisposable = Observable.interval(1000, 3 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (igpDeviceManager.getCurrentTaskStatus() == WriteCommand.IDLE) {
                            LogUtil.e(TAG, "readActivityFitFile-----IDLE--2---" + id);
                            readActivityFileSize = fileSize * 1000d;
                            readActivityStart = true;
                            readActivityLastPercent = 0d;

                            igpDeviceManager.readActivityFitFile(id);
                            disposeDisposable(getOneRecordDisposable);
                        }
                    });
        }
    }

    /**
     * Writes on the io scheduler to a path built from the serial's folder, "sportRecord_" and the
     * time converted from the file id. The same id always maps to the same name, and
     * FileOutputStream overwrites an existing file. On success the listener gets the id and path
     * on the main thread; on failure a toast shows the message. A new save disposes the previous
     * subscription, so only the latest save reports back.
     */
    private void saveFitToDevice(long id, byte[] files) {
        disposeDisposable(saveFitDisposable);
        saveFitDisposable = Observable.create(e -> {
            LogUtil.e(TAG, "开始存储fit");
            String convertTime = DeviceThreeUtil.getConvertTime(id);
            String path = GibikeUtils.getRecordDevicePathFit(deviceSn) + "sportRecord_" + convertTime + ".fit";
            File file = new File(path);
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {  //必须关闭文件流
                bos.write(files);
            }
            LogUtil.e(TAG, "存储fit完毕");
            e.onNext(path);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(filePath -> listener.onReadActivitySingleComplete(id,(String) filePath), throwable -> {
            ToastUtils.showToast("存储fit文件异常: " + throwable.getMessage());
        });
    }


    /**
     * The manual flag is set first, so the drop that follows entering DFU is not retried. The
     * device's answer arrives in onEnterDFU.
     */
    public void enterDfu() {
        disConnectByHand = true;
        igpDeviceManager.sendEnterDFU();
    }


    /**
     * Scans for up to 15 s for a device whose name is the stored name plus "_U" (a stored name
     * "ABC" is matched by "ABC_U"). On the first match the scan stops and the listener gets that
     * name and its MAC.
     */
    private void scanAndUpdate() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(15000)
                .build();
        // The scan rule is set on the scanning library's shared manager, so the 15 s timeout also
        // applies to any other scan that uses it.
        BleManager.getInstance().initScanRule(scanRuleConfig);

        String dfuName = deviceName + "_U";

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.e(TAG, "onScanFinished");
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.e(TAG, "success---" + success);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.e(TAG, bleDevice.getName() + "---" + bleDevice.getMac());
                // Exact, case-sensitive match; a device with a null name never matches.
                if (dfuName.equals(bleDevice.getName())) {
                    LogUtil.e(TAG, "upgradeByDFU");
                    BleManager.getInstance().cancelScan();
                    listener.onDFUDeviceScanned(dfuName, bleDevice.getMac());
                }

            }
        });
    }

    /**
     * Does nothing without a manager. The result arrives in onDeleteActivityFitFile.
     */
    public void toDeleteActivityFitFile(long id) {
        if (igpDeviceManager == null) return;
        LogUtil.e(TAG, "id==" + id);
        igpDeviceManager.deleteActivityFitFile(id);
    }

    /**
     * Example with 12 ids: size = 2, count = 10, otherSize = 2, so ids 0–4 and 5–9 go as two
     * five-id calls, then ids 10 and 11 go one by one. An empty list makes no calls. Each call
     * reports on its own through onDeleteActivityFitFile.
     */
    public void toDeleteActivityFitFileList(List<Long> idList) {
        //每次删除5条，剩余不足5条的逐条删除
        int otherSize = idList.size() % DeletedTimes;
        int size = idList.size() / DeletedTimes;
        int count = size * DeletedTimes;
        for (int i = 0; i < count; i = i + DeletedTimes) {
            igpDeviceManager.deleteActivityFitFile(idList.get(i), idList.get(i + 1), idList.get(i + 2), idList.get(i + 3), idList.get(i + 4));
        }
        if (otherSize != 0) {
            for (int i = count; i < idList.size(); i++) {
                igpDeviceManager.deleteActivityFitFile(idList.get(i));
            }
        }
    }

    //device ui
    public void readUIPageInformation() {
        // The answer only reaches onReadPageInformation, which logs it; nothing is sent to the
        // listener.
        igpDeviceManager.readPageInformation();
    }

    /**
     * The page list arrives in onReadPage and goes on to the listener.
     */
    public void readUIPage() {
        igpDeviceManager.readPage();
    }

    /**
     * The answer arrives in onReadAutomaticSetting.
     */
    public void readAutomaticSetting() {
        igpDeviceManager.readAutomaticSetting();
    }

    /**
     * The sensor list arrives in onReadSensorList.
     */
    public void readSensorList() {
        igpDeviceManager.readSensorList();
    }

    /**
     * Uses its own lambda instead of the shared callback, and checks for a null listener before
     * using it. The lambda returns null as the callback's return value.
     */
    public void readWheelSize() {
        igpDeviceManager.readWheelDiameterSetting((iGpsDevice, result) -> {
            if (listener != null) {
                listener.onReadWheelSize(result);
            }
            return null;
        });
    }

    /**
     * The size is passed as it is, and the write result comes back through the lambda, not the
     * shared callback.
     */
    public void writeWheelSize(int size) {
        igpDeviceManager.writeWheelDiameterSetting(size, (iGpsDevice, result) -> {
            if (listener != null) {
                listener.onWriteWheelSize(result);
            }
            return null;
        });
    }

    /**
     * Builds a speed-sensor message with the given radio type, key and wheel size. The result
     * comes back in onSetSensorResult.
     */
    public void setSpeedWheelSize(Sensor.SENSOR_RADIO_TYPE type, String sensorKey, int wheelSize) {
        Sensor.sensor_data_message sensorData = Sensor.sensor_data_message.newBuilder()
                .setSensorType(Sensor.SENSOR_TYPE.enum_SENSOR_TYPE_SPD)
                .setSensorRadioType(type)
                .setSensorKey(sensorKey)
                .setWheelSize(wheelSize)
                .build();
        igpDeviceManager.setSensor(sensorData);
    }

    public void toWriteDeviceUI(List<Config.page_msg> list) {
        // Exactly six pages must be given; any other count is ignored and no request is sent.
        if (list.size() == 6) {
            igpDeviceManager.writePage(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5));
        }
    }

    public void toWriteAutomaticSetting(List<Config.auto_set_msg> list) {
        // Same rule as toWriteDeviceUI: only a six-entry list is written. The result comes back in
        // onWriteAutomaticSetting.
        if (list.size() == 6) {
            igpDeviceManager.writeAutomaticSetting(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5));
        }
    }

    /**
     * The answer arrives in onReadAlarmConfig.
     */
    public void readAlarmConfig() {
        igpDeviceManager.readAlarmConfig();
    }

    public void removeBondDevice() {
        igpDeviceManager.removeBond();
    }

    /**
     * Sends one alarm entry of the heart-rate type with the given bounds, status 1 when open and 0
     * otherwise, and delayTime as the alarm interval. The result comes back in onWriteAlarmConfig.
     */
    public void writeHeartAlarmConfig(boolean open, int minHeart, int maxHeart, int delayTime) {
        Config.alarm_msg alarm_msg = Config.alarm_msg.newBuilder()
                .setAlarmIntervalTime(delayTime)
                .addSetMsg(Config.alarm_params_set_msg.newBuilder()
                        .setAlarmType(Config.ALARM_TYPE.ALARM_TYPE_HRM)
                        .setValueMin(minHeart)
                        .setValueMax(maxHeart)
                        .setStatus(open ? 1 : 0)
                        .build())
                .build();
        igpDeviceManager.writeAlarmConfig(alarm_msg);
    }

    /**
     * Accepts null and disposables already disposed. The field that was passed in keeps its
     * reference, which is why readDeviceSn checks isDisposed rather than null.
     */
    private void disposeDisposable(Disposable mDisposable) {
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }


    /**
     * 关闭app时调用的销毁方法
     */
    public void onSDKDestroy() {
        // Marks a manual disconnect and cancels any pending reconnect timer, so no reconnect
        // happens after the app closes.
        disConnectByHand = true;
        disposeDisposable(reConnectDisposable);
        // Queues a disconnect only when a link exists; disConnect sets the manual flag again.
        if (igpDeviceManager.isConnected()) disConnect();
    }

}
