/*
 * Wraps a BLE manager set to the sweat device type. Each public method becomes a command code,
 * with an optional request message, passed to receiveApiCmd. Parsed replies come back through
 * bleResultData keyed by a result type, are cast to the matching SW200 or FitcareBle message, and
 * are forwarded to the OBKApiSweatCallback. Four status queries share one device-status command:
 * the first query sends it, later ones only set their flag, and one reply answers every flag that
 * is set before all four are cleared. A connect event also asks for device info, and a disconnect
 * or reconnect clears the pending flags.
 */
package com.belnolix.oneblekit.Sweat.API;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Manager.OBKBleManager;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Sweat.Class.SW200;
import com.belnolix.oneblekit.Sweat.Protocol.Analytical.OBKSweatAnalytical;
import com.belnolix.oneblekit.Sweat.Protocol.Command.OBKSweatCmd;

public class OBKApiSweat extends OBKApiBase {

    private static final String TAG = "OBKApiSweat";

    /**
     * Each flag marks a caller waiting on the shared device-status reply. They are set by
     * getDeviceStatus, detectPairingCode, checkRecordStatus and getPingData, and are read and then
     * cleared in bleResultData.
     */
    private boolean m_isDeviceStatusStatus;
    private boolean m_isDetectPairingCode;
    private boolean m_isRecordStatus;
    private boolean m_isPingData;

    /**
     * Field initializers run before this body, so m_bleManagerCallBack is already built when it is
     * handed to the manager here.
     */
    public OBKApiSweat(Context context,OBKApiSweatCallback apiCallback){
        this.m_apiSweatCallback = apiCallback;
        this.m_bleManager = new OBKBleManager(context,this.m_bleManagerCallBack);
        this.m_bleManager.setDeviceType(OBKBleDeviceType.BleDeviceSweat);
    }

    protected OBKApiSweatCallback m_apiSweatCallback;
    /**
     * The anonymous callback reads m_apiSweatCallback when each event fires, not when it is
     * created, so setting that field later in the constructor is enough.
     */
    protected OBKBleManagerCallBack m_bleManagerCallBack = initBleManagerCallBack();

    //重置状态
    private void clearDeviceStatus(){
        // After this, isSendDeviceStatusType returns false, so the next status query sends a new
        // command instead of waiting on one.
        this.m_isDeviceStatusStatus = false;
        this.m_isDetectPairingCode = false;
        this.m_isRecordStatus = false;
        this.m_isPingData = false;
    }

    //是否已有设备状态请求在等待回复
    private boolean isSendDeviceStatusType(){

        // True means a device-status command has been sent and not yet answered, so a new query
        // only needs to raise its own flag.
        return  m_isDeviceStatusStatus || m_isDetectPairingCode || m_isRecordStatus || m_isPingData;
    }

    //蓝牙回调
    private OBKBleManagerCallBack initBleManagerCallBack(){
        return new OBKBleManagerCallBack() {
            @Override
            public void bleConnectError(String errorMessage, OBKBleManager bleManager) {
                m_apiSweatCallback.bleConnectError(errorMessage,OBKApiSweat.this);
            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus blStatus, OBKBleManager bleManager) {

                // A device-info request goes out on connect without the caller asking, and its
                // reply reaches sweatDeviceInfo.
                if (blStatus == OBKBleDeviceStatus.BleConnected){
                    getDeviceInformation();
                }else if (blStatus == OBKBleDeviceStatus.BleDisconnected || blStatus == OBKBleDeviceStatus.BleReconnect){
                    // A status query pending on the lost link gets no reply.
                    clearDeviceStatus();
                }
                // isConnected is updated before the listener is told, so code inside
                // bleConnectStatus can read the new state.
                isConnected = isBleConnected(blStatus);
                m_apiSweatCallback.bleConnectStatus(blStatus,OBKApiSweat.this);
            }

            @Override
            public void bleConnectDevice(BluetoothDevice device, OBKBleManager bleManager) {
                // The device is only stored here and is not forwarded to the listener.
                bleDevice = device;
            }

            @Override
            public void bleConnectLog(String logMessage, OBKBleManager bleManager) {
                m_apiSweatCallback.bleConnectLog(logMessage,OBKApiSweat.this);
            }

            @Override
            public void bleResultData(Object data, int dataType, OBKBleManager bleManager) {

                // Result types not listed below are dropped silently. Each cast relies on the
                // analytical layer pairing the result type with that message class; a mismatch
                // throws ClassCastException.
                if (dataType == OBKSweatAnalytical.SweatResultDeviceInfo){
                    //获取设备信息
                    FitcareBle.DeviceInfo deviceData = (FitcareBle.DeviceInfo) data;
                    m_apiSweatCallback.sweatDeviceInfo(deviceData,OBKApiSweat.this);
                }else if (dataType == OBKSweatAnalytical.SweatResultHardStatus){
                    //硬件状态
                    SW200.HardwareStatusGetRsp hardData = (SW200.HardwareStatusGetRsp)data;
                    m_apiSweatCallback.sweatHardStatus(hardData,OBKApiSweat.this);
                }else if(dataType == OBKSweatAnalytical.SweatResultPairCode){
                    //比对配对码
                    SW200.PairCodeMatchRsp codeData = (SW200.PairCodeMatchRsp) data;
                    m_apiSweatCallback.sweatPairCode(codeData,OBKApiSweat.this);
                }else if(dataType == OBKSweatAnalytical.SweatResultDeviceStatus){
                    //设备状态
                    SW200.DeviceStatusGetRsp deviceData = (SW200.DeviceStatusGetRsp)data;

                    // One reply can answer several flags. For example, getDeviceStatus followed by
                    // checkRecordStatus before any reply sends one command, and its reply fires
                    // both sweatDeviceStatus and sweatHaveRecord.
                    if (m_isDeviceStatusStatus){
                        m_apiSweatCallback.sweatDeviceStatus(deviceData,OBKApiSweat.this);
                    }

                    if (m_isDetectPairingCode){
                        // Only the pairing state reports true; every other device state reports
                        // false.
                        if (deviceData.getDeviceState() == SW200.DeviceStateType.DEVICE_STATE_TYPE_PAIRING){
                            m_apiSweatCallback.sweatDetectPairCode(true,OBKApiSweat.this);
                        }else{
                            m_apiSweatCallback.sweatDetectPairCode(false,OBKApiSweat.this);
                        }
                    }

                    if (m_isRecordStatus){
                        // A record count of 3 gives true and 0 gives false; a negative count would
                        // also give false.
                        if (deviceData.getRecordNum() > 0){
                            m_apiSweatCallback.sweatHaveRecord(true,OBKApiSweat.this);
                        }else{
                            m_apiSweatCallback.sweatHaveRecord(false,OBKApiSweat.this);
                        }
                    }

                    if (m_isPingData){
                        // Ping reports true as soon as any status reply arrives; it never reports
                        // false here.
                        m_apiSweatCallback.sweatPingData(true,OBKApiSweat.this);
                    }
                    // Runs only after every pending flag has been answered from this one reply.
                    // The next status query will then send a fresh command. If no status reply
                    // arrives, the flags stay set until the link drops.
                    clearDeviceStatus();
                }else if(dataType == OBKSweatAnalytical.SweatResultRecordStatus){
                    //没有运动记录
                    m_apiSweatCallback.sweatNoRecord(OBKApiSweat.this);
                }else if(dataType == OBKSweatAnalytical.SweatResultRecordData){
                    //运动记录数据
                    SW200.RecordInfos recordData = (SW200.RecordInfos) data;
                    m_apiSweatCallback.sweatRecordData(recordData,OBKApiSweat.this);
                }else if(dataType == OBKSweatAnalytical.SweatResultRecordOver){
                    //运动记录结束
                    m_apiSweatCallback.sweatRecordOver(OBKApiSweat.this);
                }else if(dataType == OBKSweatAnalytical.SweatResultSetCallback){
                    //设置命令结果回调
                    SW200.AppCmdOpResult cmdData = (SW200.AppCmdOpResult) data;
                    // The reply carries the protocol command id, which getApiCmdType turns into
                    // the public enum so the listener can tell which set command finished.
                    m_apiSweatCallback.sweatSetResult(cmdData.getIsOpSuccess(),getApiCmdType(cmdData.getObjId()),OBKApiSweat.this);
                }else if(dataType == OBKSweatAnalytical.SweatResultErrorCode){
                    //设备返回错误
                    SW200.DeviceErrCode errorCodeData = (SW200.DeviceErrCode) data;
                    m_apiSweatCallback.sweatErrorCode(errorCodeData,OBKApiSweat.this);
                }

            }

            // Base-level results are ignored for this device.
            @Override
            public void bleBaseResultData(Object data, int dataType, OBKBleManager bleManager) {

            }
        };
    }

    //设置回调命令对应状态
    private SweatApiCmdType getApiCmdType(int sweatCmdType){

        // Twelve set-type command codes map to public values. Any other code, including
        // SweatCmdCheckPair, becomes SweatApiCmdUnknow.
        if (sweatCmdType == OBKSweatCmd.SweatCmdPostReFactory){
            return SweatApiCmdType.SweatApiCmdPostReFactory;
        }else if(sweatCmdType == OBKSweatCmd.SweatCmdPostReset){
            return SweatApiCmdType.SweatApiCmdPostReset;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdPostSnNO){
            return SweatApiCmdType.SweatApiCmdPostSnNO;
        }else if(sweatCmdType == OBKSweatCmd.SweatCmdTurnOff){
            return SweatApiCmdType.SweatApiCmdTurnOff;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdDFUMode){
            return SweatApiCmdType.SweatApiCmdDFUMode;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdFactoryMode){
            return SweatApiCmdType.SweatApiCmdFactoryMode;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdShipMode){
            return SweatApiCmdType.SweatApiCmdShipMode;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdPostParam){
            return SweatApiCmdType.SweatApiCmdPostParam;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdWritePair){
            return SweatApiCmdType.SweatApiCmdWritePair;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdStartMove){
            return SweatApiCmdType.SweatApiCmdStartMove;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdStopMove){
            return SweatApiCmdType.SweatApiCmdStopMove;
        }else if (sweatCmdType == OBKSweatCmd.SweatCmdDeleteRecord){
            return SweatApiCmdType.SweatApiCmdDeleteRecord;
        }else{
            return SweatApiCmdType.SweatApiCmdUnknow;
        }
    }

    public void getDeviceInformation(){
        // A null payload is passed for commands that carry no request body.
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdGetDeviceInfo,null);
    }

    public void resetToFactory(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdPostReFactory,null);
    }

    public void resetDevice(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdPostReset,null);
    }

    public void setSNNumber(SW200.SetSnReq setSNNumberData){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdPostSnNO,setSNNumberData);
    }

    public void turnOffDevice(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdTurnOff,null);
    }

    /**
     * Sends the DFU-mode command; its result is reported as SweatApiCmdDFUMode.
     */
    public void enterOTAModeForPro(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdDFUMode,null);
    }

    public void enterFactoryMode(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdFactoryMode,null);
    }

    public void enterShipMode(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdShipMode,null);
    }

    public void getHardwareStatus(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdHardStatus,null);
    }

    public void setParam(SW200.SetParaReq setParaData){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdPostParam,setParaData);
    }

    public void detectPairingCode(){

        // The flag is set in both branches; the branches differ only in whether a new command is
        // sent. A second call while pending adds no extra command.
        if (isSendDeviceStatusType()){
            m_isDetectPairingCode = true;
        }else{
            m_isDetectPairingCode = true;
            m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdDeviceStatus,null);
        }
    }

    /**
     * The reply arrives as SweatResultPairCode and goes to sweatPairCode, not to sweatSetResult.
     */
    public void checkPairingCode(SW200.PairCodeMatchReq codeMatchData){

        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdCheckPair,codeMatchData);
    }

    public void writePairingCode(SW200.WritePairCodeReq  writeCodeData){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdWritePair,writeCodeData);
    }

    /**
     * Uses the same shared-command pattern as detectPairingCode; the answer goes to
     * sweatDeviceStatus.
     */
    public void getDeviceStatus(){

        if(isSendDeviceStatusType()){
            m_isDeviceStatusStatus = true;
        }else{
            m_isDeviceStatusStatus = true;
            m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdDeviceStatus,null);
        }
    }

    public void startMove(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdStartMove,null);
    }

    public void stopMove(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdStopMove,null);
    }

    /**
     * The answer is derived from the status reply's record count and goes to sweatHaveRecord. It
     * does not use SweatResultRecordStatus, which maps to sweatNoRecord.
     */
    public void checkRecordStatus(){
        if (isSendDeviceStatusType()){
            m_isRecordStatus = true;
        }else{
            m_isRecordStatus = true;
            m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdDeviceStatus,null);
        }
    }

    /**
     * Results come back as SweatResultRecordData, SweatResultRecordOver or
     * SweatResultRecordStatus, reaching sweatRecordData, sweatRecordOver or sweatNoRecord.
     */
    public void getRecordData(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdGetRecord,null);
    }

    public void deleteRecord(){
        m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdDeleteRecord,null);
    }

    /**
     * Uses the device-status command as a liveness check: any status reply counts as a successful
     * ping.
     */
    public void getPingData(){

        if (isSendDeviceStatusType()){
            m_isPingData = true;
        }else{
            m_isPingData = true;
            m_bleManager.receiveApiCmd(OBKSweatCmd.SweatCmdDeviceStatus,null);
        }
    }
}
