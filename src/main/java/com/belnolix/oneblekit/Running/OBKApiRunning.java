/*
 * Wraps an OBKBleManager so an app can drive a running device. Each public method turns a request
 * into a command id, the ordinal of an OBKBikeComputerCmdId constant, plus an optional payload,
 * and hands both to receiveApiCmd. Many reads and resets are file operations: a FileGetReq or
 * FileDeleteReq carries a fixed file name, so the shared get-file or delete-file command is told
 * apart only by that name. Replies come back on an anonymous OBKBleManagerCallBack, which maps the
 * integer result id onto BikeComputerResultId, casts the payload and forwards it to the
 * OBKApiRunCallBack given at construction. The callback also updates the connection state
 * (isConnected, bleDevice) that the base class holds.
 */
package com.belnolix.oneblekit.Running;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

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
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.util.List;
import java.util.Map;

public class OBKApiRunning extends OBKApiBase {
    private static final String TAG = "OBKApiBikeComputer";
    /**
     * Runner-specific listener; the constructor stores the same object as m_apiBaseCallBack, so
     * results handled by the base class reach it too.
     */
    protected OBKApiRunCallBack m_apiRunCallBack;
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor passes it to the manager. The anonymous class reads m_apiRunCallBack only when
     * an event arrives, so it sees the value the constructor assigns later.
     */
    protected OBKBleManagerCallBack m_bleManagerCallBack = initBleManagerCallBack();

    /**
     * 跑步设备api实例化
     * @param context             上下文
     * @param apiRunCallBack 跑步回调
     */
    public OBKApiRunning(Context context, OBKApiRunCallBack apiRunCallBack) {
        super();
        this.m_apiRunCallBack = apiRunCallBack;
        this.m_apiBaseCallBack = apiRunCallBack;
        this.m_bleManager = new OBKBleManager(context, this.m_bleManagerCallBack);
        // The manager is set to the BleBikeComputer device type, the same family whose command ids
        // every method here sends.
        this.m_bleManager.setDeviceType(OBKBleDeviceType.BleBikeComputer);
    }

    /**
     * 设置跑步状态
     *
     * @param info 运动信息
     */
    public void setRunStatus(FitcareBle.Running_Control_Info info){
        // Every control change uses this one command id; only the contents of info differ between
        // calls.
        m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerStartRunning.ordinal(), info);
    }

    // region 基础功能

    /**
     * 获取设备信息
     */
    public void getDeviceInformation() {
        // Null payload; a reply reported as BikeResultDeviceInfo reaches the app through
        // runDeviceInfo.
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetDeviceInfo.ordinal(),null);
    }

    /**
     * 发送UTC信息,同步时区；
     */
    public void setUtc(FitcareBle.UtcInfo info) {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostUtcInfo.ordinal(), info);
    }

    /**
     * 恢复出厂设置
     */
    public void resetDevice() {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostReset.ordinal(), null);
    }

    /**
     * 获取设备存储使用率
     */
    public void getAvailableStorage() {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetStorage.ordinal(), null);
    }

    /**
     * 获取历史记录
     */
    public void getHistory() {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetHistory.ordinal(), null);
    }

    /**
     * 获取FIT文件列表
     */
    public void getFitList() {
        // The file list is read like any other file, using the fixed name filelist.txt; a
        // BikeResultFitList reply is passed on as a raw List.
        FitcareBle.FileGetReq.Builder fileInfo = FitcareBle.FileGetReq.newBuilder();
        fileInfo.setFileName("filelist.txt");
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), fileInfo.build());
    }

    /**
     * 获取FIT文件信息
     *
     * @param name FIT文件名
     */
    public void getFitFileData(String name) {
        // The name is passed on unchanged; progress, data and completion for it arrive as
        // BikeResultFitDataProgress, BikeResultFitData and BikeResultDownFileOK.
        FitcareBle.FileGetReq.Builder fileInfo = FitcareBle.FileGetReq.newBuilder();
        fileInfo.setFileName(name);
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), fileInfo.build());
    }

    /**
     * 删除FIT文件
     *
     * @param name FIT文件名
     */
    public void deleteFile(String name) {
        // Deletion uses a FileDeleteReq rather than a FileGetReq and goes under the delete-file
        // command id.
        FitcareBle.FileDeleteReq.Builder fileInfo = FitcareBle.FileDeleteReq.newBuilder();
        fileInfo.setFileName(name);
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostDeleteFile.ordinal(), fileInfo.build());
    }

    /**
     * 下载setting.json
     */
    public void getSettingJson() {
        FitcareBle.FileGetReq.Builder fileInfo = FitcareBle.FileGetReq.newBuilder();
        fileInfo.setFileName("Setting.json");
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), fileInfo.build());
    }

    /**
     * 重置setting.json
     */
    public void resetSettingJson() {
        // Resetting the settings is done by deleting Setting.json with the same command that
        // deleteFile uses.
        FitcareBle.FileDeleteReq.Builder fileInfo = FitcareBle.FileDeleteReq.newBuilder();
        fileInfo.setFileName("Setting.json");
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostDeleteFile.ordinal(), fileInfo.build());
    }

    /**
     * 发送设置信息
     *
     * @param info 设置信息
     */
    public void setSettingInfo(Map<String, Object> info) {

        // The map is serialized to bytes, and the declared size is set from that byte array, so
        // size and data always agree.
        byte[] jsonByte = OBKFormatTools.mapToByte(info);
        OBKBikeComputerFile file = new OBKBikeComputerFile();
        file.setFileName("Setting.json");
        file.setSize(jsonByte.length);
        file.setFileData(jsonByte);
        // Uploads send the OBKBikeComputerFile object itself rather than a protobuf request.
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostFileInfo.ordinal(), file);
    }

    /**
     * 停止发送FIT文件
     */
    public void stopSendFile() {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostStopFile.ordinal(), null);
    }

    /**
     * 获取当前发送FIT文件名称和状态
     */
    public void sendFileStatus() {
        // The answer reaches the app as a boolean through runSendFileStatus; a null reply counts
        // as busy.
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFileStatus.ordinal(), null);
    }

    /**
     * 获取设备debug 信息
     */
    public void getDebugInfo() {
        // Debug information is fetched as the file debug_info.txt through the get-file command.
        FitcareBle.FileGetReq.Builder fileInfo = FitcareBle.FileGetReq.newBuilder();
        fileInfo.setFileName("debug_info.txt");
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), fileInfo.build());
    }

    /**
     * 上传支持文件
     */
    public void uploadSupportFile(byte []data,String name) {
        OBKBikeComputerFile file = new OBKBikeComputerFile();
        file.setFileName(name);
        file.setSize(data.length);
        file.setFileData(data);
        // Only this upload sets the big-file flag; setSettingInfo leaves it at its default.
        file.setBigFile(true);
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerPostFileInfo.ordinal(), file);
    }

    /**
     * 获取支持功能列表
     */
    public void getSupportFunction() {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFunction.ordinal(), null);
    }

    /**
     * 获取客户信息
     */
    public void getCustomerInfo() {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetCustomer.ordinal(), null);
    }

    // endregion

    // region 传感功能

    /**
     * 获取车机已配对传感器
     */
    public void getAllSensorInDevice() {
        // Paired sensors are read as the file SensorDevice.txt; scan results come from
        // SensorSearch.txt in getScanningSensor.
        FitcareBle.FileGetReq.Builder fileInfo = FitcareBle.FileGetReq.newBuilder();
        fileInfo.setFileName("SensorDevice.txt");
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), fileInfo.build());
    }

    /**
     * 传感器扫描
     *
     * @param info 扫描设备参数
     */
    public void scanSensorSwitch(FitcareBle.SensorSearchReq info) {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerScanDevice.ordinal(), info);
    }

    /**
     * 获取车机扫描的传感器
     */
    public void getScanningSensor() {
        FitcareBle.FileGetReq.Builder fileInfo = FitcareBle.FileGetReq.newBuilder();
        fileInfo.setFileName("SensorSearch.txt");
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetFile.ordinal(), fileInfo.build());
    }

    /**
     * 保存传感器
     *
     * @param info 保存设备参数
     */
    public void saveSensor(FitcareBle.SensorSaveReq info) {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerSaveDevice.ordinal(), info);
    }


    /**
     * 使能传感器
     *
     * @param info 设备参数
     */
    public void switchSensor(FitcareBle.SensorUsedReq info) {
        // Turning a sensor on and turning it off both go through the BikeComputerOffDevice
        // command; the request payload carries the choice.
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerOffDevice.ordinal(), info);
    }

    /**
     * 校验功率计
     *
     * @param info 设备参数
     */
    public void checkPowerSwitch(FitcareBle.SensorPowerCalibReq info) {
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerCheckPower.ordinal(), info);
    }

    /**
     * 获取功率校验状态
     */
    public void getPowerResult() {
        // Null payload; only the stored calibration outcome is asked for, and checkPowerSwitch is
        // the method that starts a calibration.
        this.m_bleManager.receiveApiCmd(OBKBikeComputerCmdId.BikeComputerResultPower.ordinal(), null);
    }


    // endregion

    // region 私有方法

    private OBKBleManagerCallBack initBleManagerCallBack() {
        // Every event is relayed with OBKApiRunning.this in place of the manager, so the app
        // always receives this API object.
        return new OBKBleManagerCallBack() {
            @Override
            public void bleConnectError(String errorText, OBKBleManager bleManager) {
                m_apiRunCallBack.bleConnectError(errorText, OBKApiRunning.this);
            }

            // On BleConnected the device-info request is queued before isConnected is updated and
            // before the app is told of the new status.
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, OBKBleManager bleManager) {
                if (status == OBKBleDeviceStatus.BleConnected) {
                    getDeviceInformation();//连接设备后立即读取设备信息
                }
                isConnected = isBleConnected(status);
                m_apiRunCallBack.bleConnectStatus(status, OBKApiRunning.this);
            }

            // The connected device is only stored; the app gets no callback for this event.
            @Override
            public void bleConnectDevice(BluetoothDevice device, OBKBleManager bleManager) {
                bleDevice = device;
            }

            @Override
            public void bleConnectLog(String logText, OBKBleManager bleManager) {
                m_apiRunCallBack.bleConnectLog(logText, OBKApiRunning.this);
            }

            // Dispatches one reply by its result id; ids with no branch below are dropped with no
            // callback.
            @Override
            public void bleResultData(Object resultData, int resultId, OBKBleManager bleManager) {
                // An id outside the range of the enum throws ArrayIndexOutOfBoundsException here,
                // before any branch runs.
                BikeComputerResultId apiResultId = BikeComputerResultId.values()[resultId];

                if (apiResultId == BikeComputerResultId.BikeResultDeviceInfo) {//获取设备信息

                    m_apiRunCallBack.runDeviceInfo((FitcareBle.DeviceInfo) resultData, OBKApiRunning.this);

                } else if (apiResultId == BikeComputerResultId.BikeResultGetStorage) {//获取内存占用率

                    m_apiRunCallBack.runAvailableStorage((FitcareBle.StorageGetRsp) resultData, OBKApiRunning.this);


                } else if (apiResultId == BikeComputerResultId.BikeResultFitList) {//获取Fit文件列表

                    m_apiRunCallBack.runFitList( (List) resultData,OBKApiRunning.this);


                } else if (apiResultId == BikeComputerResultId.BikeResultFitData) {//获取Fit文件数据

                    m_apiRunCallBack.runFitData((OBKBikeComputerFile) resultData,OBKApiRunning.this);

                } else if (apiResultId == BikeComputerResultId.BikeResultFitDataProgress) {//获取fit文件下载进度

                    // Percent is received bytes times 100 divided by the declared size, using
                    // integer division: 500 of 2000 bytes gives 25, and 1999 of 2000 gives 99.
                    OBKBikeComputerFile bikeGetFile=(OBKBikeComputerFile)resultData;
                    int percent;
                    // A size of zero reports 0 percent instead of dividing by zero.
                    if(bikeGetFile.getSize()!=0){
                        percent=bikeGetFile.getFileData().length*100/bikeGetFile.getSize();
                    }else{
                        percent=0;
                    }

                    // If more bytes than the declared size have arrived, the value is capped at
                    // 100.
                    percent=percent>100?100:percent;

                    m_apiRunCallBack.runFitDataProgress(percent,bikeGetFile.getFileName(), OBKApiRunning.this);


                }else if (apiResultId == BikeComputerResultId.BikeResultFileNotExist) {//Fit文件不存在
                    m_apiRunCallBack.runFilenNotExist( (String) resultData,OBKApiRunning.this);
                } else if (apiResultId == BikeComputerResultId.BikeResultFileStatus) {//当前是否有正在传输的文件
                    // A null resultData means a transfer of this app is still running; otherwise
                    // it is the device's reply, busy unless it reports idle.
                    m_apiRunCallBack.runSendFileStatus(resultData == null || ((FitcareBle.FileTransStatusGetRsp) resultData).getFileTransStatus() != FitcareBle.FileTransStatus.FILE_TRANS_STATUS_IDLE, OBKApiRunning.this);
                }else if (apiResultId == BikeComputerResultId.BikeResultDownFileOK) {
                    // The start byte serves as the status code: 0 means failed, 1 means OK and 3
                    // means not found; any other value, such as 2, sends no callback.
                    OBKBikeComputerFile file=(OBKBikeComputerFile)resultData;
                    if(file.getStartByte()==0){
                        m_apiRunCallBack.runDownloadResult(OBKFileResultStatus.FileResultFailed,file.getFileName(), OBKApiRunning.this);
                    }else if(file.getStartByte()==1){
                        m_apiRunCallBack.runDownloadResult(OBKFileResultStatus.FileResultOK,file.getFileName(), OBKApiRunning.this);
                    }else if(file.getStartByte()==3){
                        m_apiRunCallBack.runDownloadResult(OBKFileResultStatus.FileResultNoExist,file.getFileName(), OBKApiRunning.this);
                    }

                } else if (apiResultId == BikeComputerResultId.RunResultInformation) {//获取跑步数据

                    // Live running data is forwarded as a RunningInfo.
                    m_apiRunCallBack.runningData((FitcareBle.RunningInfo) resultData,OBKApiRunning.this);

                }
            }

            @Override
            public void bleBaseResultData(Object resultData, int resultId, OBKBleManager bleManager) {
                // Results shared by all device types are handled by the base class, which receives
                // the runner callback.
                baseResultData(resultData, resultId,m_apiRunCallBack);
            }
        };
    }

    // endregion
}
