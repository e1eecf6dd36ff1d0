/*
 * Keeps one shared link to a bike computer over Bluetooth LE and reports its events to two
 * listeners: one for connection, firmware and serial number, one for activity records. Requests go
 * out through calls on apiBike, and answers come back later through the one callback object built
 * in initApiBikeComputerCallBack. That callback updates shared fields such as deviceMac, deviceSn,
 * isConnected and currentDeviceRecord, which the public methods then read. Polling for the serial
 * number and the record list runs on RxJava timers, which stop once the callback fills a flag or
 * field or a try limit is passed. Downloaded records are written to .fit files on an IO thread.
 */
package com.mibelix.ibike.module.device.deviceConnector.bb16Connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorConnectListener;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorRecordListener;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.belnolix.oneblekit.BikeComputer.API.OBKApiBikeComputer;
import com.belnolix.oneblekit.BikeComputer.API.OBKApiBikeComputerCallBack;
import com.belnolix.oneblekit.BikeComputer.API.OBKBikeSensor;
import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKBleBaseInfo;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BB16Connector {

    private static final String TAG = "BB16Connector";
    /**
     * getRecordListDevice stops once tryGetRecordListTimes exceeds this, so at most five list
     * requests are sent per getRecordList call.
     */
    static final int MaxTryGetRecordListTimes = 5;
    private static BB16Connector instance;
    /**
     * Record ids are file names without ".fit", expected to be 14 digits from year down to second;
     * this format parses them into epoch milliseconds.
     */
    private final SimpleDateFormat fileIdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private OBKApiBikeComputer apiBike;
    private ConnectorConnectListener connectListener;
    private ConnectorRecordListener recordListener;
    /**
     * Field initializers run before the constructor body, so the callback already exists when
     * initApi passes it to the API object.
     */
    private OBKApiBikeComputerCallBack apiBikeComputerCallBack = initApiBikeComputerCallBack();
    /**
     * Record whose download is in progress: set by getOneRecord, read for progress sizes and the
     * saved file id, and cleared once its data arrives.
     */
    private DeviceRecordListItem currentDeviceRecord;
    private Disposable readDeviceSnDisposable;
    /**
     * Counts serial-number requests in the current polling run; readDeviceSn resets it to zero
     * before each run.
     */
    private int readDeviceSnTimes = 0;
    private boolean isConnecting = false;
    private String connectDeviceType;
    private boolean onEnterDfu = false;
    private String deviceMac;
    private String deviceName;
    private String deviceSn;
    private Disposable reConnectDisposable;
    /**
     * While true, reConnect returns at once; disConnect and enterDfu set it true.
     */
    private boolean disConnectByHand = true;
    /**
     * Attempt counter that scales the reconnect delay in reConnect.
     */
    private int currentConnectTimes = 0;
    private Disposable readListDisposable;
    public String deviceFirmware;
    /**
     * Set by the bikeFitList callback so that the polling timer for the list stops at its next
     * tick.
     */
    boolean hasGetRecordList = false;
    int tryGetRecordListTimes = 0;
    private Disposable saveFitDisposable;
    /**
     * Ids queued for batch deletion; deletingIdIndex points at the current one and is -1 after a
     * batch finishes or the connector is cleared.
     */
    List<String> toDeletedFitIds;
    int deletingIdIndex;
    private boolean isConnected;

    /**
     * Builds the instance lazily and is synchronized so that concurrent first calls create only
     * one API object; the context from later calls is ignored.
     */
    public static synchronized BB16Connector getInstance(Context context) {
        if (instance == null) {
            instance = new BB16Connector(context);
        }
        return instance;
    }

    public void setConnectListener(ConnectorConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setRecordListener(ConnectorRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Stores the device only when no MAC is held, so a second call is ignored until a disconnect
     * or enterDfu clears deviceMac.
     */
    public void setDevice(String connectDeviceType, String deviceName, String deviceMac) {
        if (this.deviceMac == null) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
            this.connectDeviceType = connectDeviceType;
        }
    }

    private BB16Connector(Context context) {
        initApi(context);
    }

    private void initApi(Context context) {

        // The API object is created with the callback and then registers its own BLE receiver;
        // every device event arrives through that callback.
        apiBike = new OBKApiBikeComputer(context, apiBikeComputerCallBack);
        apiBike.registerBleListenerReceiver();
    }

    public static String getDeviceDisplayName() {
        return "BB16";
    }

    private OBKApiBikeComputerCallBack initApiBikeComputerCallBack() {
        return new OBKApiBikeComputerCallBack() {

            @Override
            public void bikeFitData(OBKBikeComputerFile fitFile, OBKApiBikeComputer obkApiBikeComputer) {
                LogUtil.d(TAG, "bikeFitData :" + fitFile.getFileName());
                saveFitToDevice(currentDeviceRecord.recordFileId, fitFile.getFileData());
                currentDeviceRecord = null;
            }

            @Override
            public void bikeFitList(List<OBKBikeComputerFile> fitlist, OBKApiBikeComputer obkApiBikeComputer) {
                // Setting hasGetRecordList before converting the list stops the polling timer in
                // getRecordListDevice at its next tick.
                LogUtil.d(TAG, "bikeFitList size:" + fitlist.size());
                hasGetRecordList = true;
                onReceivedFitList(fitlist);
            }

            @Override
            public void bleConnectError(String BleMacStr, OBKApiBase obkApiBase) {
                if (connectListener != null) {
                    // The error code passed is always 0; only the MAC identifies the failure.
                    connectListener.onError(BleMacStr, 0);
                }

            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, OBKApiBase obkApiBase) {
                LogUtil.e(TAG, "bleConnectStatus is " + status);
                // BleConnecting makes connect ignore further calls until BleConnected arrives or
                // clearConnector or enterDfu resets the flag.
                if (status == OBKBleDeviceStatus.BleConnecting) {
                    isConnecting = true;
                } else if (status == OBKBleDeviceStatus.BleConnected) {
                    isConnecting = false;
                    isConnected = true;
                    if (connectListener != null) {
                        // The listener is notified after a 200 ms pause.
                        new Thread(() -> {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            connectListener.onDeviceConnected();
                        }).run();
                    }
                } else if (status == OBKBleDeviceStatus.BleDisconnected) {
                    isConnected = false;
                    // Clearing the identity lets setDevice accept a new device and makes
                    // readDeviceSn query the device again.
                    deviceMac = null;
                    deviceName = null;
                    deviceSn = null;
                    LogUtil.d(TAG, "bleConnectStatus is " + "BleDisconnected");
                    if (connectListener != null) {
                        connectListener.onDeviceDisconnected();
                    }
                }
            }

            @Override
            public void bleMacAddress(Object Mac, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleOtaCustomerName(String otaCN, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleVersion(Object ver, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceBattery(int Battery, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceBaseInfo(OBKBleBaseInfo info, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceFirmware(String fw, OBKApiBase obkApiBase) {
                LogUtil.d(TAG, "deviceFirmware " + fw);
                // Removes every "V", so "V1.2.3" becomes "1.2.3".
                deviceFirmware = fw.replace("V","");
                if (connectListener != null) {
                    connectListener.onFirmwareVersion(deviceFirmware);
                }
            }

            @Override
            public void deviceHardware(String fw, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceManufacturerName(String MN, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceModelString(String Mm, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceSerialNumber(String sn, OBKApiBase obkApiBase) {
                LogUtil.d(TAG, "deviceSerialNumber " + sn);
                // connectDeviceType must already be set through setDevice. For BB16_2 and BB16_3
                // the type is prefixed: sn " 123 " gives "BB16_2_123". Other types keep just the
                // trimmed value.
                if (connectDeviceType.equals("BB16_2") || connectDeviceType.equals("BB16_3")) {
                    deviceSn = connectDeviceType + "_" + sn.trim();
                } else {
                    deviceSn = sn.trim();
                }
                onReadSn();
            }

            @Override
            public void deviceSoftware(String sf, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceSystemData(byte[] data, OBKApiBase obkApiBase) {

            }

            @Override
            public void bikeNotifyObjectID(FitcareBle.ObjectIdNotSupportPushReq objectIdNotSupport, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeSendFileStatus(boolean b, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeComputerInfo(FitcareBle.DeviceInfo deviceInfo, OBKApiBikeComputer obkApiBikeComputer) {
            }

            @Override
            public void bikeSupportFunction(FitcareBle.BikeComputerDeviceFuncInfo bikeComputerDeviceFuncInfo, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeCustomerInfo(FitcareBle.CustomerInfoGetRsp customerInfoGetRsp, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeSettingInfo(Map<String, Object> map, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeSettingResult(boolean b, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeUploadResult(OBKFileResultStatus obkFileResultStatus, String s, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeUploadProgress(int i, String s, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeDownloadResult(OBKFileResultStatus obkFileResultStatus, String s, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeAllSensorInfo(List<Object> list, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeAvailableStorage(FitcareBle.StorageGetRsp storageGetRsp, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bleConnectLog(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void bikePowerResult(FitcareBle.SensorPowerCalibStatusGetRsp sensorPowerCalibStatusGetRsp, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeScanSensorInfo(List<OBKBikeSensor> list, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeScanOver(FitcareBle.SensorSearchReq sensorSearchReq, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeFilenNotExist(String s, OBKApiBikeComputer obkApiBikeComputer) {

            }

            @Override
            public void bikeFitDataProgress(int percent, String s, OBKApiBikeComputer obkApiBikeComputer) {
                LogUtil.d(TAG, "bikeFitDataProgress progress:" + percent + "%");
                // Turns the percentage into a fraction so the byte count can be estimated: 50 % of
                // a 2000-byte record gives 1000.
                double progress = percent / 100.0;
                if (currentDeviceRecord != null) {
                    long size = (long) (currentDeviceRecord.recordSize * progress);
                    if (recordListener != null) {
                        recordListener.onReadRecordSingleProgress(s, size);
                    }
                }
            }

            @Override
            public void bikeDebugInfo(String s, OBKApiBikeComputer obkApiBikeComputer) {

            }
        };
    }

    /**
     * Returns true only when mac matches the stored device and the link is up; no stored MAC gives
     * false.
     */
    public boolean isConnected(String mac) {
        if (StringUtil.isEmpty(deviceMac)) {
            return false;
        }
        if (deviceMac.equals(mac)) {
            return isConnected;
        }
        return false;
    }

    /**
     * Ignored while a connection is in progress. A different stored device is dropped first and
     * its serial cleared. MAC and name are stored either way, but the connection is started only
     * when the name is not empty.
     */
    public void connect(String deviceName, String deviceMac) {
        if (apiBike == null) {
            LogUtil.e(TAG, "apiBike==null");
            return;
        }
        if (isConnecting) {
            return;
        }
        LogUtil.e(TAG, "mac==" + deviceMac);
        LogUtil.e(TAG, "name==" + deviceName);
        if (!StringUtil.isEmpty(this.deviceMac) && !this.deviceMac.equals(deviceMac)) {
            deviceSn = "";
            apiBike.disconnectBle();
        }
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        if (!StringUtil.isEmpty(deviceName)) {
            apiBike.connectBluetooth(deviceMac);
            LogUtil.e(TAG, "connecting");
        }

    }

    /**
     * Waits 20 s times the attempt count before reconnecting. The counter goes back to 0 after
     * passing 15, so delays run 0, 20, … 300 s and then start again at 0.
     */
    private void reConnect() {
        if (disConnectByHand) {
            return;
        }
        LogUtil.e(TAG, "reConnect.....");
        if (apiBike != null && !isConnected) {
            if (currentConnectTimes > 15) {
                currentConnectTimes = 0;
            }
            long delaySecond = currentConnectTimes * 20;
            // Logs the delay in minutes rounded to two places, for example 100 s shows as 1.67.
            LogUtil.e(TAG, PublicUtils.doubleRound(delaySecond / 60d, 2) + "分钟后进行重连");
            // Cancels any pending timer so only one reconnect is scheduled at a time.
            disposeDisposable(reConnectDisposable);
            reConnectDisposable = Observable.timer(delaySecond, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                reConnectDevice();
            });
            currentConnectTimes++;
            return;
        }
        disposeDisposable(reConnectDisposable);
    }

    /**
     * Runs when the reconnect timer fires. It resolves the stored MAC through the default adapter
     * and connects only if still disconnected; otherwise it cancels the timer.
     */
    private void reConnectDevice() {
        if (StringUtil.isEmpty(deviceMac)) {
            return;
        }
        if (apiBike != null && !isConnected) {
            LogUtil.e(TAG, "----reConnectDevice ");
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceMac);
            apiBike.connectBluetooth(device);
        } else {
            LogUtil.e(TAG, "----reConnectDevice ");
            disposeDisposable(reConnectDisposable);
        }
    }

    public void disConnect() {
        LogUtil.e(TAG, "----disConnecting");
        disConnectByHand = true;
        apiBike.disconnectBle();
    }

    public void readDeviceFirmwareVersion() {
        apiBike.readFirmwareVersion();
    }

    /**
     * A cached serial is reported at once. Otherwise the code polls on RxJava's default interval
     * scheduler, first after 100 ms and then every 2 s. Polling stops when a serial arrives or
     * after the fourth request, at about 6.1 s. A run already in progress is not restarted.
     */
    public void readDeviceSn() {
        if (!StringUtil.isEmpty(deviceSn)) {
            onReadSn();
            return;
        }
        if (readDeviceSnDisposable != null && !readDeviceSnDisposable.isDisposed()) {
            return;
        }
        readDeviceSnTimes = 0;
        readDeviceSnDisposable = Observable.interval(100, 2000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            if (!StringUtil.isEmpty(deviceSn)) {
                disposeDisposable(readDeviceSnDisposable);
                return;
            }
            readDeviceSnTimes++;
            if (apiBike != null)
                apiBike.readSerialNumber();
            if (readDeviceSnTimes > 3) {
                disposeDisposable(readDeviceSnDisposable);
            }
        });
    }

    /**
     * Needs connectListener to be non-null; it is reached from readDeviceSn and from the
     * deviceSerialNumber callback.
     */
    private void onReadSn() {
        connectListener.onReadSerialNumber(deviceSn);
    }

    /**
     * Walks the device list from last to first, so the listener gets it in reverse order. Each
     * name such as "X.fit" becomes id "X", with its time parsed through fileIdFormat and its size.
     */
    private void onReceivedFitList(List<OBKBikeComputerFile> fitlist) {
        ArrayList<DeviceRecordListItem> deviceRecordList = new ArrayList<>();
        for (int i = fitlist.size() - 1; i >= 0; i--) {
            OBKBikeComputerFile obkBikeComputerFile = fitlist.get(i);
            String recordid = convertFilename2Id(obkBikeComputerFile.getFileName());
            long recordTime = DateUtils.string2Milliseconds(recordid, fileIdFormat);
            deviceRecordList.add(new DeviceRecordListItem(recordid, recordTime, obkBikeComputerFile.getSize()));
        }
        if (recordListener != null) {
            recordListener.onGetRecordList(deviceRecordList);
        }
    }

    /**
     * Needs an open connection. It resets the received flag and try counter before polling, so
     * each call gets a fresh set of attempts.
     */
    public void getRecordList() {
        LogUtil.e(TAG, "getRecordList");
        if (apiBike == null || !isConnected) {
            LogUtil.e(TAG, "getRecordList fail, may dm lost or not connect");
            return;
        }
        hasGetRecordList = false;
        tryGetRecordListTimes = 0;
        getRecordListDevice();
    }

    private void getRecordListDevice() {
        // Sends the first request after 1 s and then one every 2 s, handling ticks on the main
        // thread. It stops as soon as the list arrives or the try limit is passed.
        readListDisposable = Observable.interval(1000, 2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            tryGetRecordListTimes++;
            if (hasGetRecordList || tryGetRecordListTimes > MaxTryGetRecordListTimes) {
                disposeDisposable(readListDisposable);
                return;
            }
            LogUtil.e(TAG, "getRecordListDevice --" + tryGetRecordListTimes);
            apiBike.getFitList();
        });
    }

    /**
     * Only one download can be followed at a time, because currentDeviceRecord holds a single
     * record that the data callback uses to name the file.
     */
    public void getOneRecord(DeviceRecordListItem record) {
        currentDeviceRecord = record;

        getOneRecordFun(convertId2FileName(record.recordFileId));
    }

    private void getOneRecordFun(String fileName) {
        apiBike.getFitFileData(fileName);
    }

    /**
     * Writes the bytes to the folder for the current deviceSn as "sportRecord_<id>.fit". Any
     * pending save is disposed first, and the listener gets the path on the main thread.
     */
    private void saveFitToDevice(String recordFileId, byte[] fitFile) {

        disposeDisposable(saveFitDisposable);
        saveFitDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            LogUtil.e(TAG, "开始存储fit");

            // deviceSn must still be set when this runs; disconnect and enterDfu reset it to null.
            String sns = GibikeUtils.getRecordDevicePathFit(deviceSn);
            String path = sns + "sportRecord_" + recordFileId + ".fit";
            File file = new File(path);
            FileOutputStream createFos = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(createFos);
            bufferedOutputStream.write(fitFile);
            bufferedOutputStream.close();
            createFos.close();
            LogUtil.e(TAG, "存储fit完毕 " + path);
            emitter.onNext(path);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (recordListener != null) {
                recordListener.onReadRecordSingleComplete(recordFileId, s);
            }
        });
    }

    /**
     * Clears the connection state and identity right away instead of waiting for a disconnect
     * callback, so the next connect starts fresh.
     */
    public void enterDfu() {
        disConnectByHand = true;
        apiBike.enterOtaMode();
        isConnecting = false;
        isConnected = false;
        deviceMac = null;
        deviceName = null;
        deviceSn = null;
    }

    /**
     * The id is turned back into the device file name. onDeleteRecord fires right after the
     * request is sent, not after the device confirms.
     */
    public void toDeleteActivityFitFile(String id) {
        if (apiBike == null) {
            return;
        }
        LogUtil.e(TAG, "id==" + id);

        String fileName = convertId2FileName(id);
        apiBike.deleteFile(fileName);
        if (recordListener != null) {
            recordListener.onDeleteRecord();
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so clearing it at the end of the
     * batch empties the caller's list too.
     */
    public void toDeleteActivityFitFileList(List<String> fitIds) {
        this.toDeletedFitIds = fitIds;
        deletingIdIndex = 0;
        toDeleteActivityFitFileNext();
    }

    /**
     * Once the index reaches the list size, which is at once for an empty list, the batch ends:
     * the index becomes -1, the list is cleared and the listener is told it is finished.
     */
    private void toDeleteActivityFitFileNext() {
        if (deletingIdIndex >= toDeletedFitIds.size()) {
            deletingIdIndex = -1;
            toDeletedFitIds.clear();
            if (recordListener != null) {
                recordListener.onDeleteRecordListFinished();
            }
            return;
        }
        toDeleteActivityFitFile(toDeletedFitIds.get(deletingIdIndex));
    }

    public void resetDevice() {
        apiBike.resetDevice();
    }

    /**
     * Checking for null and disposed state lets callers pass fields that were never assigned.
     */
    private void disposeDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Detaches both listeners, so callbacks that check for null stop reporting. It disconnects
     * only when connected, and leaves deviceMac and deviceSn as they are.
     */
    public void clearConnector() {
        deletingIdIndex = -1;
        if (toDeletedFitIds != null) {
            toDeletedFitIds.clear();
        }
        currentDeviceRecord = null;
        if (apiBike != null & isConnected) {
            apiBike.disconnectBle();
        }
        isConnected = false;
        isConnecting = false;
        connectListener = null;
        recordListener = null;
    }

    /**
     * Inverse of convertId2FileName; replace removes every ".fit" in the name, not only a trailing
     * one.
     */
    public static String convertFilename2Id(String fileName) {
        return fileName.replace(".fit", "");
    }

    /**
     * Adds the extension the device uses for activity files, so id "X" becomes "X.fit".
     */
    public static String convertId2FileName(String id) {
        return id + ".fit";
    }
}
