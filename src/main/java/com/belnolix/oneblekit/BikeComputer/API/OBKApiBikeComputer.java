/*
 * Wraps a BLE manager to drive a bike computer. Public request methods turn each call into a
 * command ordinal plus an optional payload for the manager. Replies come back asynchronously
 * through the manager callback built in initBleManagerCallBack, which maps result ids onto calls
 * to the app's OBKApiBikeComputerCallBack. Many reads are file fetches by name, such as the file
 * list, settings, debug info and sensor lists. Sensor scanning and power calibration share one
 * Timer and one elapsed-time counter: they poll the device every 3 seconds until a result or a
 * timeout sends the matching stop command.
 */
package com.belnolix.oneblekit.BikeComputer.API;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Analytical.BikeComputerResultId;
import com.belnolix.oneblekit.BikeComputer.Protocol.Command.OBKBikeComputerCmdId;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;
import com.belnolix.oneblekit.Common.Manager.OBKBleManager;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Common.Protocol.BleInformationId;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adds bike-computer commands and reply decoding to OBKApiBase, whose inherited fields
 * m_bleManager, bleDevice and isConnected are assigned here.
 */
public class OBKApiBikeComputer extends OBKApiBase {
    private static final String TAG = OBKApiBikeComputer.class.getSimpleName();
    protected OBKApiBikeComputerCallBack m_apiBikeComputerCallBack;

    /**
     * Built by a field initializer, which runs before the constructor body, so the callback
     * already exists when the constructor hands it to the new OBKBleManager.
     */
    protected OBKBleManagerCallBack m_bleManagerCallBack = initBleManagerCallBack();

    /**
     * One Timer shared by the sensor scan poll and the power calibration poll, and each start
     * method cancels it first, so starting one poll stops the other. The field is cancelled but
     * never cleared, and a cancelled Timer cannot be rescheduled, so every start creates a new
     * one.
     */
    private Timer m_resultTimer;
    /**
     * The start request of the current scan. The scan task reads its timeout and sensor type, and
     * bikeScanOver receives it unchanged.
     */
    private FitcareBle.SensorSearchReq startSearchReq = null;
    /**
     * The start request of the current calibration. Its bike index and timeout are copied into
     * stop requests, and a null value makes the power task cancel itself.
     */
    FitcareBle.SensorPowerCalibReq m_powerInfo = null;
    /**
     * Seconds elapsed in the current scan or calibration, stepped by 3 per timer tick and reset to
     * 0 on every start or stop. Both polls share it.
     */
    private int m_timeNo = 0;
    /**
     * True until the first software version reply after a connection is handled. It is reset on
     * disconnect, so each new connection repeats the MTU or device-info decision.
     */
    private boolean m_isFirstSoftVersion = true;

    /**
     * Sensors found during the current scan, deduplicated by addSensorList. It is cleared at every
     * scan start or stop.
     */
    private List<OBKBikeSensor> m_sensorList = new ArrayList<>();
    /**
     * Both callback fields point at the same object, so the base class can report shared events
     * through it. The manager is tagged as a bike computer before any command can be sent.
     */
    public OBKApiBikeComputer(Context context, OBKApiBikeComputerCallBack callBack) {
        m_apiBikeComputerCallBack = callBack;
        m_apiBaseCallBack = callBack;
        m_bleManager = new OBKBleManager(context, m_bleManagerCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleBikeComputer);
    }
    /**
     * 获取设备基本信息
     */
    public void getDeviceInformation() {
        // Every request follows this pattern: the command enum's ordinal and an optional payload
        // go to the manager, and the reply arrives later in bleResultData, here as
        // BikeResultDeviceInfo.
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetDeviceInfo.ordinal(), null);
    }
    /**
     * 下发UTC时间
     */
    public void setUtc(FitcareBle.UtcInfo utcInfo) {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostUtcInfo.ordinal(), utcInfo);
    }

    /**
     * 设备恢复出厂
     */
    public void resetDevice() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostReset.ordinal(), null);
    }
    /**
     * 获取存储空间大小
     */
    public void getAvailableStorage() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetStorage.ordinal(), null);
    }

    /**
     * 获取历史记录列表
     */
    public void getHistory() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetHistory.ordinal(), null);
    }

    /**
     * 获取FIT文件列表
     */
    public void getFitList() {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        // The list is fetched as an ordinary file by a fixed name, through the same GetFile
        // command used for FIT data, settings, debug info and sensor lists.
        builder.setFileName("filelist.txt");
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), builder.build());
    }

    /**
     * 获取FIT数据文件
     */
    public void getFitFileData(String fileName) {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName(fileName);
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), builder.build());
    }
    /**
     * 删除FIT文件
     */
    public void deleteFile(String fileName) {
        FitcareBle.FileDeleteReq.Builder builder = FitcareBle.FileDeleteReq.newBuilder();
        builder.setFileName(fileName);
        // Deletion takes only a file name. The same command with the settings file name is how
        // resetSettingJson works.
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostDeleteFile.ordinal(), builder.build());
    }

    /**
     * 获取设置信息json配置
     */
    public void getSettingJson() {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("Setting.json");
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), builder.build());
    }

    /**
     * 重置设置信息json配置
     */
    public void resetSettingJson() {
        FitcareBle.FileDeleteReq.Builder builder = FitcareBle.FileDeleteReq.newBuilder();
        builder.setFileName("Setting.json");
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostDeleteFile.ordinal(), builder.build());
    }
    /**
     * 设置信息json配置
     */
    public void setSettingInfo(Map<String, Object> map) {
        Log.e(TAG, "setSettingInfo ---" + map.toString());
        // The map is serialized to bytes and sent as a file named Setting.json. The size is set to
        // the byte length, which is the denominator of the upload progress percentage computed in
        // bleResultData.
        byte[] fileData = OBKFormatTools.mapToByte(map);
        OBKBikeComputerFile bikeComputerFile = new OBKBikeComputerFile();
        bikeComputerFile.setFileName("Setting.json");
        bikeComputerFile.setSize(fileData.length);
        bikeComputerFile.setFileData(fileData);

        // The upload outcome arrives as BikeResultUpFileOK, where this file name also triggers
        // bikeSettingResult.
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostFileInfo.ordinal(), bikeComputerFile);
    }

    /**
     * 停止同步文件（FIT文件和配置文件）
     */
    public void stopSendFile() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostStopFile.ordinal(), null);
    }

    /**
     * 查询当前是否正在同步文件（FIT文件、配置文件、调试文件）
     */
    public void sendFileStatus() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFileStatus.ordinal(), null);
    }
    /**
     * 获取设备调试信息
     */
    public void getDebugInfo() {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("debug_info.txt");
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), builder.build());
    }

    /**
     * 上传远程支援文件
     */
    public void uploadSupportFile(byte[] fileData, String fileName) {
        // fileData must be non-null, because its length is read here. Unlike setSettingInfo, the
        // file is flagged as a big file before it is handed to the manager.
        OBKBikeComputerFile bikeComputerFile = new OBKBikeComputerFile();
        bikeComputerFile.setFileName(fileName);
        bikeComputerFile.setSize(fileData.length);
        bikeComputerFile.setFileData(fileData);
        bikeComputerFile.setBigFile(true);
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostFileInfo.ordinal(), bikeComputerFile);
    }
    /**
     * 获取设备功能支援
     */
    public void getSupportFunction() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFunction.ordinal(), null);
    }

    /**
     * 获取客户信息
     */
    public void getCustomerInfo() {
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetCustomer.ordinal(), null);
    }

    /**
     * 获取设备已连接的传感器
     */
    public void getAllSensorInDevice() {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("SensorDevice.txt");
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), builder.build());
    }

    /**
     * 扫描传感器的开关控制
     */
    public void scanSensorSwitch(FitcareBle.SensorSearchReq searchReq) {
        // The found-sensor list is cleared on both start and stop, so each scan reports only what
        // it finds itself.
        m_sensorList.clear();
        if (searchReq.getSearchType() == FitcareBle.SearchType.SEARCH_TYPE_START) {
            m_timeNo = 0;
            // The timer starts before the start command is sent, and its first tick comes 3
            // seconds later. The stored request supplies the timeout that the ticks compare
            // against.
            this.startSearchReq = searchReq;
            // 启动定时器
            startTimer();
            m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerScanDevice.ordinal(), searchReq);
        } else {
            m_timeNo = 0;
            // Stopping cancels the poll before the stop command goes out, so no further
            // SensorSearch.txt fetch follows it.
            cancelTimer();
            m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerScanDevice.ordinal(), searchReq);
        }
    }

    /**
     * Polls the scan every 3 seconds on the Timer's background thread, so the app callbacks below
     * run off the caller's thread. Example with a timeout of 9: ticks at 3, 6, 9 and 12 seconds
     * see m_timeNo 0, 3, 6 and 9, none above 9, so each one fetches results. The tick at 15
     * seconds sees 12 and stops the scan.
     */
    private void startTimer() {
        // Cancelling first keeps only one poll, scan or calibration, active at a time.
        cancelTimer();
        TimerTask searchTask = new TimerTask() {
            @Override
            public void run() {
                if (m_timeNo > startSearchReq.getSearchTimeout()) {
                    cancelTimer();
                    FitcareBle.SensorSearchReq.Builder searchReq = FitcareBle.SensorSearchReq.newBuilder();
                    searchReq.setSensorType(startSearchReq.getSensorType());
                    searchReq.setSearchType(FitcareBle.SearchType.SEARCH_TYPE_STOP);
                    searchReq.setSearchTimeout(startSearchReq.getSearchTimeout());
                    // 超过设定的扫描时间，则下发停止扫描
                    scanSensorSwitch(searchReq.build());
                    // bikeScanOver receives the original start request, which startSearchReq still
                    // holds because only a new start replaces it.
                    m_apiBikeComputerCallBack.bikeScanOver(startSearchReq, OBKApiBikeComputer.this);
                } else {
                    // Results are requested, not awaited. The parsed reply is handled later in
                    // bleResultData and merged by addSensorList.
                    getScanningSensor();
                    m_timeNo = m_timeNo + 3;
                }
            }
        };
        m_resultTimer = new Timer();
        // 定时器请求周期是3S，最后一次扫描需要回复停止扫描指令，实际时间会大于3的倍数
        m_resultTimer.schedule(searchTask, 3*1000, 3*1000);
    }

    /**
     * Cancels the current Timer if one was ever created. Repeated cancels have no effect, so
     * callers may call this freely, including from inside a running task.
     */
    private void cancelTimer() {
        if (m_resultTimer != null) {
            m_resultTimer.cancel();
        }
    }

    /**
     * 扫描传感器后，需要调用该方法，定期扫描出来的传感器
     */
    public void getScanningSensor() {
        // Public, so the app can poll on its own. The scan timer also calls it on every tick that
        // is still within the timeout.
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("SensorSearch.txt");

        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), builder.build());
    }

    /**
     * 传感器的快捷连接
     */
    public void saveSensor(FitcareBle.SensorSaveReq saveReq) {

        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerSaveDevice.ordinal(), saveReq);
    }

    /**
     * 传感器的切换
     */
    public void switchSensor(FitcareBle.SensorUsedReq useReq) {

        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerOffDevice.ordinal(), useReq);
    }

    /**
     * 通过方法检测设备功率值矫正操作
     */
    public void checkPowerSwitch(FitcareBle.SensorPowerCalibReq calibReq) {
        // Same start/stop structure as scanSensorSwitch, but it leaves the sensor list alone and
        // keeps the request in m_powerInfo, which stays set after a stop.
        if (calibReq.getCalibType() == FitcareBle.PowerCalibType.POWER_CALIB_TYPE_START) {
            m_timeNo = 0;
            m_powerInfo = calibReq;
            // 启动定时器
            startPowerTimer();
            m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerCheckPower.ordinal(), calibReq);
        } else {
            m_timeNo = 0;
            cancelTimer();
            m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerCheckPower.ordinal(), calibReq);
        }
    }

    /**
     * Polls calibration every 3 seconds. With a calib timeout of 6, ticks at 3, 6 and 9 seconds
     * request a result (m_timeNo 0, 3, 6). The tick at 12 seconds sees 9, which is above 6, so it
     * sends stop and reports failure. A successful reply that arrives earlier ends the poll in
     * bleResultData instead.
     */
    private void startPowerTimer() {
        cancelTimer();
        TimerTask powerTask = new TimerTask() {
            @Override
            public void run() {
                if (m_powerInfo != null) {
                    if (m_timeNo > m_powerInfo.getCalibTimeout()) {
                        cancelTimer();
                        FitcareBle.SensorPowerCalibReq.Builder powerBuilder = FitcareBle.SensorPowerCalibReq.newBuilder();
                        powerBuilder.setBikeIndex(m_powerInfo.getBikeIndex());
                        powerBuilder.setCalibType(FitcareBle.PowerCalibType.POWER_CALIB_TYPE_STOP);
                        powerBuilder.setCalibTimeout(m_powerInfo.getCalibTimeout());
                        // 超过设定的校准时间，则下发停止校准
                        checkPowerSwitch(powerBuilder.build());
                        // 超时，返回校准失败
                        FitcareBle.SensorPowerCalibStatusGetRsp.Builder statusBuilder = FitcareBle.SensorPowerCalibStatusGetRsp.newBuilder();
                        // The failure report is built locally with value 0 and isSuccess false,
                        // after the stop command is sent. The app therefore gets bikePowerResult
                        // even when the device never confirms.
                        statusBuilder.setCalibValue(0);
                        statusBuilder.setIsSuccess(false);
                        m_apiBikeComputerCallBack.bikePowerResult(statusBuilder.build(), OBKApiBikeComputer.this);
                    } else {
                        getPowerResult();
                        m_timeNo = m_timeNo + 3;
                    }
                } else {
                    // Without a stored request there is nothing to poll, so the task stops its own
                    // timer.
                    cancelTimer();
                }

            }
        };
        m_resultTimer = new Timer();
        // 定时器请求周期是3S
        m_resultTimer.schedule(powerTask, 3*1000, 3*1000);
    }

    /**
     * 同步获取功率值矫正的结果
     */
    public void getPowerResult() {

        // bleResultData forwards only successful replies. A failed reply is dropped, so the timer
        // keeps asking until success or timeout.
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerResultPower.ordinal(), null);
    }

    /**
     * Builds the manager callback that turns connection events and decoded replies into calls on
     * the app callback, passing this API object rather than the manager as the source.
     */
    private OBKBleManagerCallBack initBleManagerCallBack() {
        return new OBKBleManagerCallBack() {
            @Override
            public void bleConnectError(String errorInfo, OBKBleManager bleManager) {
                m_apiBikeComputerCallBack.bleConnectError(errorInfo, OBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, OBKBleManager bleManager) {

                // A fresh connection starts with a software version read. Its reply, handled in
                // bleBaseResultData, decides the next step.
                if (status == OBKBleDeviceStatus.BleConnected) {
                    // 连接成功后，开始读取软件版本号
                    readSoftwareVersion();
                }
                // Any status that isBleConnected does not count as connected resets the
                // first-version flag and cancels a running scan or calibration poll, so no timer
                // keeps sending commands over a lost link.
                isConnected = isBleConnected(status);
                if (!isConnected) {
                    m_isFirstSoftVersion = true;
                    cancelTimer();
                }
                m_apiBikeComputerCallBack.bleConnectStatus(status, OBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectDevice(BluetoothDevice device, OBKBleManager bleManager) {
                // Stored so isDeviceBC26Older can check the device name when the version reply
                // arrives.
                bleDevice = device;
            }

            @Override
            public void bleConnectLog(String log, OBKBleManager bleManager) {
                m_apiBikeComputerCallBack.bleConnectLog(log, OBKApiBikeComputer.this);
            }

            @Override
            public void bleResultData(Object resultData, int index, OBKBleManager bleManager) {
                // index must be a valid BikeComputerResultId ordinal, otherwise the array lookup
                // throws. Each branch casts resultData to the type that result carries, so a
                // mismatched pairing fails with ClassCastException.
                BikeComputerResultId resultId = BikeComputerResultId.values()[index];
                if (resultId == BikeComputerResultId.BikeResultDeviceInfo) {
                    m_apiBikeComputerCallBack.bikeComputerInfo((FitcareBle.DeviceInfo) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultGetStorage) {
                    m_apiBikeComputerCallBack.bikeAvailableStorage((FitcareBle.StorageGetRsp) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultFitList) {
                    m_apiBikeComputerCallBack.bikeFitList((List) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultSettingJson) {
                    // 设置的json文件
                    m_apiBikeComputerCallBack.bikeSettingInfo((Map<String, Object>) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultDebugInfo) {
                    m_apiBikeComputerCallBack.bikeDebugInfo((String) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultFitData) {
                    // FIT文件
                    m_apiBikeComputerCallBack.bikeFitData((OBKBikeComputerFile) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultFitDataProgress) {
                    // FIT文件增量数据
                    OBKBikeComputerFile bikeComputerFile = (OBKBikeComputerFile) resultData;
                    // Download percentage is bytes received times 100 divided by the total size,
                    // in integer math: 2048 of 8192 bytes gives 25. A zero size leaves 0 instead
                    // of dividing by zero, and the clamp keeps over-counted data at 100.
                    int progress = 0;
                    if (bikeComputerFile.getSize() != 0) {
                        progress = bikeComputerFile.getFileData().length * 100 / bikeComputerFile.getSize();
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    m_apiBikeComputerCallBack.bikeFitDataProgress(progress, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultFileNotExist) {

                    m_apiBikeComputerCallBack.bikeFilenNotExist((String) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultFileStatus) {
                    // 文件传输状态
                    // A null resultData means a transfer of this app is still running; otherwise
                    // it is the device's reply, busy unless it reports idle.
                    m_apiBikeComputerCallBack.bikeSendFileStatus(resultData == null || ((FitcareBle.FileTransStatusGetRsp) resultData).getFileTransStatus() != FitcareBle.FileTransStatus.FILE_TRANS_STATUS_IDLE, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultUpFileOK) {
                    // 上传结果
                    OBKBikeComputerFile bikeComputerFile = (OBKBikeComputerFile) resultData;
                    // For the settings file the same reply is reported twice: first
                    // bikeSettingResult, which is true only when the status is 1, then the general
                    // bikeUploadResult below.
                    if (bikeComputerFile.getFileName().equals("Setting.json")) {
                        // 设置项文件返回
                        if (bikeComputerFile.getStartByte() == 1) {
                            m_apiBikeComputerCallBack.bikeSettingResult(true, OBKApiBikeComputer.this);
                        } else {
                            m_apiBikeComputerCallBack.bikeSettingResult(false, OBKApiBikeComputer.this);
                        }
                    }
                    // startByte carries the status here: 0 means failed, 1 succeeded, and 2 file
                    // already exists. Any other value produces no upload callback.
                    if (bikeComputerFile.getStartByte() == 0) {
                        m_apiBikeComputerCallBack.bikeUploadResult(OBKFileResultStatus.FileResultFailed, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                    } else if (bikeComputerFile.getStartByte() == 1) {
                        m_apiBikeComputerCallBack.bikeUploadResult(OBKFileResultStatus.FileResultOK, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                    } else if (bikeComputerFile.getStartByte() == 2) {
                        m_apiBikeComputerCallBack.bikeUploadResult(OBKFileResultStatus.FileResultIsExist, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                    }
                } else if (resultId == BikeComputerResultId.BikeResultGetFunction) {
                    // 获取设备功能函数回调
                    m_apiBikeComputerCallBack.bikeSupportFunction((FitcareBle.BikeComputerDeviceFuncInfo) resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultGetSupport) {
                    m_apiBikeComputerCallBack.bikeNotifyObjectID((FitcareBle.ObjectIdNotSupportPushReq)resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultGetCustomer) {
                    m_apiBikeComputerCallBack.bikeCustomerInfo((FitcareBle.CustomerInfoGetRsp)resultData, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultLocalSensor) {
                    // 获取已连接的传感器
                    String sensorStr = (String)resultData;
                    // Parsed into one map per bike before it is handed to the app. See
                    // analyLocalSensor for the layout.
                    List<Object> objectList = analyLocalSensor(sensorStr);

                    m_apiBikeComputerCallBack.bikeAllSensorInfo(objectList, OBKApiBikeComputer.this);
                } else if (resultId == BikeComputerResultId.BikeResultScanDevice) {
                    // 扫描传感器信息
                    String sensorStr = (String)resultData;
                    List<OBKBikeSensor> objectList = analyScanSensor(sensorStr);
                    // Each scan reply is merged into the running list rather than replacing it, so
                    // sensors seen on earlier polls stay reported.
                    addSensorList(objectList);
                } else if (resultId == BikeComputerResultId.BikeResultPower) {
                    FitcareBle.SensorPowerCalibStatusGetRsp powerRsp = (FitcareBle.SensorPowerCalibStatusGetRsp) resultData;
                    // Failed replies are ignored here, which leaves the poll to retry or time out.
                    if (powerRsp.getIsSuccess()) {
                        // If a calibration was started, the poll is ended and a stop command is
                        // sent before the success is reported.
                        if (m_powerInfo != null) {
                            cancelTimer();
                            FitcareBle.SensorPowerCalibReq.Builder powerBuilder = FitcareBle.SensorPowerCalibReq.newBuilder();
                            powerBuilder.setBikeIndex(m_powerInfo.getBikeIndex());
                            powerBuilder.setCalibType(FitcareBle.PowerCalibType.POWER_CALIB_TYPE_STOP);
                            powerBuilder.setCalibTimeout(m_powerInfo.getCalibTimeout());
                            // 校准成功，则下发停止校准
                            checkPowerSwitch(powerBuilder.build());
                        }

                        m_apiBikeComputerCallBack.bikePowerResult(powerRsp, OBKApiBikeComputer.this);
                    }
                } else if (resultId == BikeComputerResultId.BikeResultUpFileProgress) {
                    // 文件上传进度
                    OBKBikeComputerFile bikeComputerFile = (OBKBikeComputerFile) resultData;
                    // 总数 -- 已传输总数
                    int progress = 0;
                    if (bikeComputerFile.getSize() != 0) {
                        // Upload percentage uses startByte as the count of bytes already sent: 512
                        // of 2048 gives 25. A zero size gives 0, and values above 100 are clamped.
                        progress = bikeComputerFile.getStartByte() * 100/bikeComputerFile.getSize();
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    m_apiBikeComputerCallBack.bikeUploadProgress(progress, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                } else {
                    // Download outcomes also use startByte as a status, with codes that differ
                    // from uploads: 0 means failed, 1 succeeded, and 3 not found on the device. A
                    // value of 2 or any other is ignored, as is any result id not matched above.
                    if (resultId == BikeComputerResultId.BikeResultDownFileOK) {
                        OBKBikeComputerFile bikeComputerFile = (OBKBikeComputerFile) resultData;
                        if (bikeComputerFile.getStartByte() == 0) {
                            m_apiBikeComputerCallBack.bikeDownloadResult(OBKFileResultStatus.FileResultFailed, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                        } else if (bikeComputerFile.getStartByte() == 1) {
                            m_apiBikeComputerCallBack.bikeDownloadResult(OBKFileResultStatus.FileResultOK, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                        } else if (bikeComputerFile.getStartByte() == 3) {
                            // 设备未找到该下载文件
                            m_apiBikeComputerCallBack.bikeDownloadResult(OBKFileResultStatus.FileResultNoExist, bikeComputerFile.getFileName(), OBKApiBikeComputer.this);
                        }
                    }
                }
            }

            @Override
            public void bleBaseResultData(Object resultData, int index, OBKBleManager bleManager) {
                // Information replies use their own enum, so index is resolved against
                // BleInformationId, not BikeComputerResultId.
                BleInformationId bleInformationId = BleInformationId.values()[index];
                if (bleInformationId == BleInformationId.BleInfoSoftVersion) {
                    String softVersion = (String) resultData;
                    // Only the first version reply after connecting is consumed here and not
                    // forwarded. Later replies, and all other information ids, fall through to
                    // baseResultData.
                    if (m_isFirstSoftVersion) {
                        m_isFirstSoftVersion = false;
                        // The version is upper-cased, so the V1 prefix test matches either case. A
                        // matching older device gets its MTU raised to 500 and no device-info
                        // request from here. Every other device has its information requested
                        // right away.
                        if (isDeviceBC26Older(softVersion.toUpperCase())) {
                            // 设备older BC26修改MTU为500
                            bleManager.setBleMaxMtu(500);
                        } else {
                            // 读取基本信息
                            getDeviceInformation();
                        }
                        return;
                    }
                }

                baseResultData(resultData, index, m_apiBikeComputerCallBack);
            }
        } ;
    }

    public void setMtu(int mtu) {
        // Passes the value to the manager's per-send byte limit. No MTU request is made here,
        // unlike setBleMaxMtu in bleBaseResultData.
        m_bleManager.setSendMaxByte(mtu);
    }

    /**
     * 是否为BC26的老设备，用于调节MTU的适配
     */
    private boolean isDeviceBC26Older(String softVersion) {
        boolean result = false;

        // Returns false when no device is known or the device reports no name. The name is
        // upper-cased, so either prefix matches in any case, and the caller supplies softVersion
        // already upper-cased.
        if (bleDevice != null && bleDevice.getName() != null) {
            String deviceName = bleDevice.getName().toUpperCase();
            // 通过设备名称开头，确定是否是BC26
            if (deviceName.startsWith("BC26-") || deviceName.startsWith("LIMER-")) {
                // 设备的软件版本号以V1开头的，都规定为BC26的older
                if (softVersion.startsWith("V1")) {
                    result = true;
                }
            }
        }

        return  result;
    }

    private void addSensorList(List<OBKBikeSensor> bikeSensorList) {
        Log.e(TAG, "addSensorList --- " + bikeSensorList.toString());
        // Merges new sensors into m_sensorList and keeps the first copy of each. BLE sensors match
        // on MAC bytes via Arrays.equals and ANT sensors on ANT id, so a BLE sensor and an ANT
        // sensor never match. Example: if the list holds ANT id 1234 and a batch brings ANT 1234
        // and ANT 5678, only 5678 is appended.
        for (int i=0; i<bikeSensorList.size(); i++) {
            OBKBikeSensor bikeSensor = bikeSensorList.get(i);

            boolean isInControl = false;
            for (int j=0; j<m_sensorList.size(); j++) {
                OBKBikeSensor cacheBikeSensor = m_sensorList.get(j);
                if (bikeSensor.isBleAnt() && cacheBikeSensor.isBleAnt()) {
                    if (Arrays.equals(bikeSensor.getBleMac(), cacheBikeSensor.getBleMac())) {
                        isInControl = true;
                        break;
                    }
                } else if (!bikeSensor.isBleAnt() && !cacheBikeSensor.isBleAnt() ){
                    if (bikeSensor.getAntId() == cacheBikeSensor.getAntId()) {
                        isInControl = true;
                        break;
                    }
                }
            }

            if (!isInControl) {
                m_sensorList.add(bikeSensor);
            }
        }

        // Reports only when at least one sensor is known, and passes m_sensorList itself. The app
        // therefore receives the same list object on every report, and that list is cleared at the
        // next scan start or stop.
        if (m_sensorList.size() > 0) {
            m_apiBikeComputerCallBack.bikeScanSensorInfo(m_sensorList, OBKApiBikeComputer.this);
        }
    }

    /**
     * Parses the connected-sensor file into one map per bike, with keys bikeName and bikeSensor.
     * Lines are split on CRLF and grouped six at a time: a name line, then five sensor lines.
     * Example: 12 lines give two bikes numbered 1 and 2, while 11 or 13 lines fail the
     * multiple-of-six test and return an empty list. A null string also returns an empty list.
     */
    private List<Object> analyLocalSensor(String sensorStr) {
        List<Object> bikeList = new ArrayList<>();
        if (sensorStr == null) {
            return bikeList;
        }

        String[] sensorArray = sensorStr.split("\r\n");
        if (sensorArray == null) {
            return bikeList;
        }

        List<String> sensorLineNumberList = new ArrayList<>();
        for (int i=0; i<sensorArray.length; i++) {
            // Only the last line is checked for being blank, which covers a file ending in spaces.
            // Earlier blank lines are kept, so the six-line grouping stays aligned.
            if (i == sensorArray.length - 1) {
                String sensorLineNumber = sensorArray[i];
                // 去除空格后判断为有数据,则添加,否则丢弃--说明数据没有传过来或者内容为空格
                if (sensorLineNumber.replace(" ", "").length() > 0) {
                    sensorLineNumberList.add(sensorLineNumber);
                }
            } else {
                sensorLineNumberList.add(sensorArray[i]);
            }
        }

        // 表示有多少台车添加了传感器
        int sensorLineCount = sensorLineNumberList.size()/6;
        // 每台车占6行：车名称一行，传感器五行
        if (sensorLineNumberList.size() % 6 == 0) {
            // 记录当前解析的数据处于哪里
            int bikeIndex = 0;
            // sensorLineCount,车的数量是数据多少决定
            for (int j=0; j<sensorLineCount; j++) {
                Map<String, Object> bikeInfo = new HashMap<>();
                // 车名称
                String bikeName = sensorLineNumberList.get(bikeIndex);
                // Colons are stripped from the name line, so "Bike1:" becomes "Bike1".
                bikeName = bikeName.replace(":", "");
                bikeIndex = bikeIndex + 1;
                // 传感器数据
                List<OBKBikeSensor> bikeSensorList = new ArrayList<>();
                for (int k=0; k<5; k++) {
                    // A sensor line that does not parse still advances bikeIndex, so the bike
                    // keeps its five-line slot and just gets fewer sensors. bikeNo is the bike's
                    // 1-based position in the file.
                    OBKBikeSensor bikeSensor = analyLocalString(sensorLineNumberList.get(bikeIndex));
                    if (bikeSensor != null) {
                        bikeSensor.setBikeNo(j + 1);
                        bikeSensorList.add(bikeSensor);
                    }

                    // 记录解析数据位置
                    bikeIndex = bikeIndex + 1;
                }

                bikeInfo.put("bikeName", bikeName);
                bikeInfo.put("bikeSensor", bikeSensorList);
                // 一台车的所有传感器数据
                bikeList.add(bikeInfo);
            }
        }
        return  bikeList;
    }

    /**
     * Parses one connected-sensor line of exactly three comma-separated fields. The split limit of
     * 4 makes a line with more fields yield four parts, so it returns null. Example:
     * "BC:ANT+,1234,USED" gives type BC, an ANT sensor, id 1234, in use.
     */
    private OBKBikeSensor analyLocalString(String value) {
        if (value == null) {
            return null;
        }
        OBKBikeSensor bikeSensor = null;
        // 格式：类型,名称或ANT ID,是否使用
        String[] sensorArray = value.split(",", 4);
        if (sensorArray != null && sensorArray.length == 3) {
            bikeSensor = new OBKBikeSensor();
            for (int i=0; i<sensorArray.length; i++) {
                String arrayString = sensorArray[i];
                if (i == 0) {
                    arrayString = arrayString.toUpperCase();
                    bikeSensor.setSensorType(getSensorType(arrayString));
                    // Any type field containing ANT+ marks an ANT sensor and everything else is
                    // treated as BLE, which decides how field 1 is read.
                    if (arrayString.contains("ANT+")) {
                        bikeSensor.setBleAnt(false);
                    } else {
                        bikeSensor.setBleAnt(true);
                    }
                } else if (i == 1) {
                    if (bikeSensor.isBleAnt()) {
                        bikeSensor.setBleName(arrayString);
                    } else {
                        // For ANT sensors the second field must be a decimal number, otherwise
                        // NumberFormatException propagates out of the parse.
                        int antId = Integer.valueOf(arrayString);
                        bikeSensor.setAntId(antId);
                    }
                } else if (i == 2) {
                    // 传感器是否有使用，有USED字符，说明使用，没有则未使用
                    if (arrayString.equals("USED")) {
                        // The match is exact and case-sensitive: the type field is upper-cased,
                        // but this one is not.
                        bikeSensor.setUsed(true);
                    } else {
                        bikeSensor.setUsed(false);
                    }
                }
            }
        }

        return bikeSensor;
    }
    /**
     * Parses scan results line by line. Each CRLF line needs exactly four comma-separated fields,
     * because the limit of 5 exposes extra fields, and any other line is skipped. BLE lines carry
     * name, MAC text and signal strength, while ANT lines carry ANT id, transmission type and
     * signal strength.
     */
    private List<OBKBikeSensor> analyScanSensor(String sensorStr) {
        List<OBKBikeSensor> bikeSensorList = new ArrayList<>();
        if (sensorStr == null) {
            return bikeSensorList;
        }
        String[] sensorArray = sensorStr.split("\r\n");
        if (sensorArray == null) {
            return bikeSensorList;
        }

        for (int i=0; i<sensorArray.length; i++) {
            //"BC,1B78 6248,xxxx,-30dB"
            String[] dataArray = sensorArray[i].split(",", 5);
            if (dataArray == null || dataArray.length != 4) {
                continue;
            }
            OBKBikeSensor bikeSensor = new OBKBikeSensor();
            for (int j=0; j<dataArray.length; j++) {
                String arrayString = dataArray[j];
                if (j == 0) {
                    arrayString = arrayString.toUpperCase();
                    bikeSensor.setSensorType(getSensorType(arrayString));
                    if (arrayString.contains("ANT+")) {
                        bikeSensor.setBleAnt(false);
                    } else {
                        bikeSensor.setBleAnt(true);
                    }
                } else if (j == 1) {
                    if (bikeSensor.isBleAnt()) {
                        bikeSensor.setBleName(arrayString);
                    } else {
                        int antId = Integer.valueOf(arrayString);
                        bikeSensor.setAntId(antId);
                    }
                } else if (j == 2) {
                    if (bikeSensor.isBleAnt()) {
                        // The MAC text is converted to bytes because addSensorList compares BLE
                        // sensors by those bytes.
                        bikeSensor.setBleMac(OBKFormatTools.macStringToByte(arrayString));
                    } else {
                        bikeSensor.setTransType(Integer.valueOf(arrayString));
                    }
                } else if (j == 3) {
                    arrayString = arrayString.toUpperCase();
                    // Signal strength is parsed after upper-casing and removing DB, so "-30dB"
                    // becomes -30. A non-numeric value throws NumberFormatException.
                    bikeSensor.setRssi(Integer.valueOf(arrayString.replace("DB", "")));
                }
            }
            bikeSensorList.add(bikeSensor);
        }

        return bikeSensorList;
    }

    /**
     * Maps the part before the first colon to a sensor type, so "BC:ANT+" yields BC. HR, BC, BS,
     * BS_BC and POWER are recognised, and any other text, including an empty type, falls back to
     * HR.
     */
    private FitcareBle.SensorType getSensorType(String typeString) {
        String[] typeArray = typeString.split(":");
        if (typeArray.length > 0) {
            typeString = typeArray[0];
            typeString = typeString.toUpperCase();
            if (typeString.equals("HR")) {
                return FitcareBle.SensorType.SENSOR_TYPE_HR;
            } else if (typeString.equals("BC")) {
                return FitcareBle.SensorType.SENSOR_TYPE_BC;
            } else if (typeString.equals("BS")) {
                return FitcareBle.SensorType.SENSOR_TYPE_BS;
            } else if (typeString.equals("BS_BC")) {
                return FitcareBle.SensorType.SENSOR_TYPE_BS_BC;
            } else if (typeString.equals("POWER")) {
                return FitcareBle.SensorType.SENSOR_TYPE_POWER;
            }
        }
        return FitcareBle.SensorType.SENSOR_TYPE_HR;
    }
}
