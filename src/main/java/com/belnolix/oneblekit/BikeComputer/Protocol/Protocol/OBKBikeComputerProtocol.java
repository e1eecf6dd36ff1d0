/*
 * Connects app-level commands and BLE traffic for a bike computer. API command ids become protocol
 * packets built by OBKBikeComputerCmd and queued in OBKCmdSender, whose callback writes them out
 * through the base callback. Incoming characteristic data goes to the parser, whose callback sends
 * ACKs, marks queued commands done and forwards results. On top of this it runs a single-slot file
 * transfer state machine for downloads and uploads: a request claims the slot and sends a status
 * query, the idle status reply starts the transfer, and completion, abort or more than 5 seconds
 * without activity frees the slot. Device info sets the packet size and, once per connection, the
 * MTU.
 */
package com.belnolix.oneblekit.BikeComputer.Protocol.Protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Analytical.BikeComputerResultId;
import com.belnolix.oneblekit.BikeComputer.Protocol.Analytical.OBKBikeAnalyCallBack;
import com.belnolix.oneblekit.BikeComputer.Protocol.Analytical.OBKBikeComputerAnalytical;
import com.belnolix.oneblekit.BikeComputer.Protocol.Command.OBKBikeComputerCmd;
import com.belnolix.oneblekit.BikeComputer.Protocol.Command.OBKBikeComputerCmdId;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;
import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSender;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBase;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class OBKBikeComputerProtocol extends OBKProtocolBase {

    private static final String TAG = "OBKBikeComputerProtocol";
    private OBKBikeAnalyCallBack m_bikeAnalyCallBack;
    private OBKCmdSenderCallBack m_cmdSenderCallBack;
    /**
     * Parser for incoming characteristic data; every parsed result comes back through
     * m_bikeAnalyCallBack.
     */
    private OBKBikeComputerAnalytical m_analyClass;
    /**
     * Outgoing command queue and the source of the sid passed into every command built here; it
     * hands ready packets to m_cmdSenderCallBack.
     */
    private OBKCmdSender m_cmdSender;
    private OBKBikeComputerCmd m_cmdClass;

    //是否在处于传输文件阶段
    private FitcareBle.FileGetReq m_getFileInfo = null;
    /**
     * Upload in progress, kept as a reference to the caller's own object, not a copy; its name,
     * size, data and big-file flag are read throughout the upload.
     */
    private OBKBikeComputerFile m_postFile = null;
    /**
     * True while no transfer holds the slot; get and post requests are refused while it is false,
     * unless refreshFileStatus finds the slot stale.
     */
    private boolean m_isFileIdea = true;
    /**
     * Direction of the current or last transfer, true for download and false for upload; it
     * decides which branch the file results and fileErrorStop take.
     */
    private boolean m_isFileGet = true;
    /**
     * Offset the current upload started from; it is added to each packet's progress number when
     * progress is reported.
     */
    private int m_postStartByte = 0;
    /**
     * Seconds since the epoch of the last file activity; it is set when a transfer starts, on
     * download progress and on each acknowledged upload packet.
     */
    private long m_fileTimestamp = 0;

    //是否只设置过一次MTU
    private boolean m_isCanSetMtu = true;

    //APP支持的最大MTU
    private int m_appMaxMtu = 500;

    /**
     * The callbacks are built first because the parser and the sender take them in their
     * constructors.
     */
    public OBKBikeComputerProtocol(OBKProtocolBaseCallBack protocolBaseCallBack) {
        m_cmdClass = new OBKBikeComputerCmd();
        m_bikeAnalyCallBack = initBikeAnalyCallBack();
        m_cmdSenderCallBack = initCmdSenderCallBack();

        m_protocolBaseCallBack = protocolBaseCallBack;
        m_analyClass = new OBKBikeComputerAnalytical(m_bikeAnalyCallBack);
        m_cmdSender = new OBKCmdSender(m_cmdSenderCallBack);
    }

    /**
     * Returns whole seconds since the epoch, from integer division of the millisecond clock.
     */
    public long getNowTimestamp() {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long temp = System.currentTimeMillis()/1000;
        return temp;
    }

    /**
     * Frees a slot that has gone quiet: with m_fileTimestamp at 100, a call at 106 gives 6 > 5 and
     * marks it idle, while a call at 105 leaves it busy.
     */
    public void refreshFileStatus() {
        long currentTime = getNowTimestamp();
        long value = currentTime - m_fileTimestamp;
        if (value > 5) {
            m_isFileIdea = true;
        }
    }

    /**
     * Reports the end of a busy transfer to the caller under the normal "OK" result ids, but with
     * start byte 0, unlike the 1 sent on normal completion. It does not free the slot itself, so
     * callers set m_isFileIdea afterwards. That order matters, because the early return here
     * depends on the flag.
     */
    public void fileErrorStop() {
        if (m_isFileIdea) {
            return;
        }

        if (m_isFileGet) {
            if (m_getFileInfo != null) {
                OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
                fileInfo.setFileName(m_getFileInfo.getFileName());
                fileInfo.setSize(0);
                fileInfo.setStartByte(0);
                m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultDownFileOK.ordinal(), this);
            }
        } else {
            if (m_postFile != null) {
                OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
                fileInfo.setFileName(m_postFile.getFileName());
                fileInfo.setSize(m_postFile.getSize());
                fileInfo.setStartByte(0);
                m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultUpFileOK.ordinal(), this);
            }
        }
    }

    //接收发送命令
    @Override
    public void receiveApiCmd(int cmdId, Object obj) {
        super.receiveApiCmd(cmdId, obj);
        // The id indexes the enum's values, so an id outside its range throws
        // ArrayIndexOutOfBoundsException.
        OBKBikeComputerCmdId cmdType = OBKBikeComputerCmdId.values()[cmdId];
        // Each branch follows the same pattern: cast obj to the request type (a wrong type throws
        // ClassCastException), build the command with a fresh sid, and queue it. Ids with no
        // branch are silently ignored.
        if (cmdType == OBKBikeComputerCmdId.BikeComputerStartRunning) {
            FitcareBle.Running_Control_Info controlInfo = (FitcareBle.Running_Control_Info)obj;
            OBKCmdValues cmdValue = m_cmdClass.startRunning(controlInfo, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetDeviceInfo) {
            OBKCmdValues cmdValue = m_cmdClass.getDeviceInformation(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerPostUtcInfo) {
            FitcareBle.UtcInfo utcInfo = (FitcareBle.UtcInfo)obj;
            OBKCmdValues cmdValue = m_cmdClass.postUtcInfo(utcInfo, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerPostReset) {
            OBKCmdValues cmdValue = m_cmdClass.postResetDevice(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetHistory) {
            OBKCmdValues cmdValue = m_cmdClass.getHistory(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetFile) {
            // A download first claims the slot, then asks the device for its transfer status; the
            // idle reply in analyticalResult sends the file-exists query.
            refreshFileStatus();
            if (m_isFileIdea) {
                m_fileTimestamp = getNowTimestamp();
                m_isFileIdea = false;
                m_isFileGet = true;
                // Copied through a builder, so later changes to the caller's request do not affect
                // this transfer.
                m_getFileInfo = FitcareBle.FileGetReq.newBuilder((FitcareBle.FileGetReq)obj).build();
                OBKCmdValues cmdValue = m_cmdClass.getSendFileStatus(m_cmdSender.getSidNumber());
                m_cmdSender.insertQueueData(cmdValue);
            } else {
                // The slot is busy, so the caller gets a file-status result with a null object
                // instead of a queued command.
                m_protocolBaseCallBack.analyticalBleData(null,BikeComputerResultId.BikeResultFileStatus.ordinal(), this);
            }
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerPostDeleteFile) {
            FitcareBle.FileDeleteReq fileDeleteReq = (FitcareBle.FileDeleteReq) obj;
            OBKCmdValues cmdValue = m_cmdClass.postDeleteFile(fileDeleteReq, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerPostStopFile) {
            // Reports the aborted transfer and frees the slot before dropping queued file packets
            // and telling the device to stop.
            fileErrorStop();
            m_isFileIdea = true;
            //停止当前传输队列数据
            m_cmdSender.clearFileSender();
            OBKCmdValues cmdValue = m_cmdClass.postStopSendFile(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetFileStatus) {
            OBKCmdValues cmdValue = m_cmdClass.getSendFileStatus(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetStorage) {
            OBKCmdValues cmdValue = m_cmdClass.getAvailableStorage(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetFunction) {
            OBKCmdValues cmdValue = m_cmdClass.getFunction(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerGetCustomer) {
            OBKCmdValues cmdValue = m_cmdClass.getCustomer(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerScanDevice) {
            FitcareBle.SensorSearchReq sensorSearchReq = (FitcareBle.SensorSearchReq)obj;
            OBKCmdValues cmdValue = m_cmdClass.postScanSensor(sensorSearchReq, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerSaveDevice) {
            FitcareBle.SensorSaveReq sensorSaveReq = (FitcareBle.SensorSaveReq)obj;
            OBKCmdValues cmdValue = m_cmdClass.postSaveSensor(sensorSaveReq, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerOffDevice) {
            FitcareBle.SensorUsedReq sensorUsedReq = (FitcareBle.SensorUsedReq) obj;
            OBKCmdValues cmdValue = m_cmdClass.postManagerDevice(sensorUsedReq, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerCheckPower) {
            FitcareBle.SensorPowerCalibReq powerSet = (FitcareBle.SensorPowerCalibReq)obj;
            OBKCmdValues cmdValue = m_cmdClass.postCheckPower(powerSet, m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerResultPower) {
            OBKCmdValues cmdValue = m_cmdClass.getPowerResult(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValue);
        } else if (cmdType == OBKBikeComputerCmdId.BikeComputerPostFileInfo) {
            // An upload claims the slot the same way as a download, with the resume offset reset
            // to 0; the status reply decides whether to resume or start fresh.
            refreshFileStatus();
            if (m_isFileIdea) {
                m_fileTimestamp = getNowTimestamp();
                m_postStartByte = 0;
                m_isFileIdea = false;
                m_isFileGet = false;
                OBKBikeComputerFile temp = (OBKBikeComputerFile)obj;
                m_postFile = temp;
                OBKCmdValues cmdValue = m_cmdClass.getSendFileStatus(m_cmdSender.getSidNumber());
                m_cmdSender.insertQueueData(cmdValue);
            } else {
                m_protocolBaseCallBack.analyticalBleData(null,BikeComputerResultId.BikeResultFileStatus.ordinal(), this);
            }
        }
    }

    //接收串口数据
    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);
        // Parsed results return asynchronously through m_bikeAnalyCallBack.
        m_analyClass.receiveBleData(characteristic);
    }

    //设置APP的MTU
    @Override
    public void setAppMaxMtu(int mtu) {
        // Used only as the fallback MTU when the device reports an MTU of 0.
        m_appMaxMtu = mtu;
    }

    //设置协议的MTU
    @Override
    public void setSendMaxByte(int maxMtu) {
        // Older BC26 devices skip MTU setting in the device-info handler, so device info is
        // requested here after negotiation to learn their packet size; the null object is fine
        // because that branch ignores it.
        if (isDeviceBC26Older()) {
            Log.e(TAG, "是BC26老设备，协商的MTU为：" + maxMtu);
            receiveApiCmd(OBKBikeComputerCmdId.BikeComputerGetDeviceInfo.ordinal(), null);
        }
        m_cmdClass.setBluetoothMTU(maxMtu);
    }

    @Override
    public void bleErrorReconnect() {
        // Reports any unfinished transfer before resetting the state, so the next connection
        // starts idle, with a fresh MTU allowance and a zero resume offset.
        fileErrorStop();
        m_cmdSender.sendError();

        m_isFileIdea = true;
        m_isFileGet = true;
        m_isCanSetMtu = true;
        m_postStartByte = 0;
    }

    //判断是不是BC26老设备
    private boolean isDeviceBC26Older() {
        // Matches a case-insensitive name prefix together with a soft version starting with "V1":
        // "bc26-x" at "V1.2" is true, while "BC26-x" at "V2.0" or "OTHER" at "V1.0" is false.
        String deviceVersion = softVersion;
        if (bleDevice != null && bleDevice.getName() != null) {
            String deviceName = bleDevice.getName().toUpperCase();
            if ((deviceName.startsWith("BC26-") || deviceName.startsWith("LIMER-")) && deviceVersion.startsWith("V1")) {
                return true;
            }
        }
        return false;
    }

    private OBKBikeAnalyCallBack initBikeAnalyCallBack() {
        OBKBikeAnalyCallBack analyCallBack = new OBKBikeAnalyCallBack(){
            //之前的命令需要ACK,不需要返回告诉Repose
            public void receiveDataAck(OBKAnalyValues analyValues) {
                // Any incoming packet that is not itself an ACK is acknowledged right away; the
                // ACK is written directly rather than queued.
                if (analyValues.getTransType() != OBKBleTransType.BleTransTypeAck) {
                    OBKCmdValues cmdValue = m_cmdClass.ackCommond(analyValues.getSidNumber(), analyValues.getOidNumber(), analyValues.getCmdType());
                    for (int i=0; i<cmdValue.getCmdArray().size(); i++) {
                        if (cmdValue.isFile()) {
                            // The flag passed to the writer is false for file commands and true
                            // for all others; the same rule applies in sendBleCmdData.
                            m_protocolBaseCallBack.writeCmdData(cmdValue.getCmdArray().get(i), cmdValue.getSendUuid(), false, cmdValue.getTime(),OBKBikeComputerProtocol.this);
                        } else {
                            m_protocolBaseCallBack.writeCmdData(cmdValue.getCmdArray().get(i), cmdValue.getSendUuid(), true, cmdValue.getTime(),OBKBikeComputerProtocol.this);
                        }
                    }
                }
                // Every parsed packet, ACK or not, marks the queued command with this sid as done.
                m_cmdSender.sendCmdSuseed(analyValues.getSidNumber());
            }

            //解析结果返回
            @Override
            public void analyticalResult(Object obj, BikeComputerResultId resultType) {
                if (resultType == BikeComputerResultId.BikeResultDeviceInfo) {
                    FitcareBle.DeviceInfo baseInfomation = (FitcareBle.DeviceInfo)obj;
                    // The device's transfer-size enum sets the packet size; any other value,
                    // including unset, falls back to 128.
                    if (baseInfomation.getFileTransSize() == FitcareBle.FileTransSize.FILE_TRANS_SIZE_256) {
                        m_cmdClass.setMaxPacket(256);
                    } else if (baseInfomation.getFileTransSize() == FitcareBle.FileTransSize.FILE_TRANS_SIZE_512) {
                        m_cmdClass.setMaxPacket(512);
                    } else if (baseInfomation.getFileTransSize() == FitcareBle.FileTransSize.FILE_TRANS_SIZE_1024) {
                        m_cmdClass.setMaxPacket(1024);
                    } else {
                        m_cmdClass.setMaxPacket(128);
                    }

                    // The MTU is set only for devices that are not old BC26 units, and only once
                    // per connection until bleErrorReconnect clears the flag. A reported 0 uses
                    // the app maximum (500 by default), 20 is raised to 23, and 247 becomes 246.
                    // Device info is then forwarded to the caller by the final line, since this
                    // branch does not return.
                    if (!isDeviceBC26Older()) {
                        if (m_isCanSetMtu) {
                            int deviceMtu = baseInfomation.getBleMtu();
                            Log.e(TAG, "Device MTU ------- " + deviceMtu);
                            if (deviceMtu == 0) {
                                deviceMtu = m_appMaxMtu;
                            } else {
                                if (deviceMtu <= 23) {
                                    deviceMtu = 23;
                                } else {
                                    deviceMtu = deviceMtu - 1;
                                }
                            }

                            Log.e(TAG, "不是BC26老设备，设置MTU：" + deviceMtu);
                            m_protocolBaseCallBack.setMaxMtu(deviceMtu, OBKBikeComputerProtocol.this);
                            m_isCanSetMtu = false;
                        }
                    }
                } else if (resultType == BikeComputerResultId.BikeResultFileStatus) {
                    FitcareBle.FileTransStatusGetRsp fileStatus = (FitcareBle.FileTransStatusGetRsp)obj;
                    // An idle reply starts the pending get or post; with none pending, or while
                    // the device is busy, the reply is passed on to the caller.
                    if (fileStatus.getFileTransStatus() == FitcareBle.FileTransStatus.FILE_TRANS_STATUS_IDLE && !m_isFileIdea) {
                        // For an upload, a big file first asks only for the device's file info, so
                        // a partial copy can be resumed; a small file is always sent from byte 0.
                        if (m_isFileGet) {
                            OBKCmdValues cmdValue = m_cmdClass.getFileIsExist(m_getFileInfo, m_cmdSender.getSidNumber());
                            m_cmdSender.insertQueueData(cmdValue);
                        } else {
                            if (m_postFile.isBigFile()) {
                                FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
                                builder.setFileName(m_postFile.getFileName());
                                builder.setIsJustFileInfo(true);
                                OBKCmdValues cmdValue = m_cmdClass.getFileIsExist(builder.build(), m_cmdSender.getSidNumber());
                                m_cmdSender.insertQueueData(cmdValue);
                            } else {
                                startPostFile(0);
                            }
                        }
                    } else {
                        m_protocolBaseCallBack.analyticalBleData(obj, resultType.ordinal(), OBKBikeComputerProtocol.this);
                    }
                    return;
                } else if (resultType == BikeComputerResultId.BikeResultFileNotExist) {
                    // For an upload, a missing file on the device means there is nothing to
                    // resume, so sending starts at byte 0.
                    if (m_isFileGet) {
                        // The requested file is missing, so the download ends here and the transfer slot is freed.
                        m_isFileIdea = true;
                        if (m_getFileInfo != null) {
                            OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
                            fileInfo.setFileName(m_getFileInfo.getFileName());
                            fileInfo.setSize(0);
                            // Start byte 3 marks the not-found ending, next to 0 for abort and 1
                            // for completion.
                            fileInfo.setStartByte(3);
                            m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultDownFileOK.ordinal(), OBKBikeComputerProtocol.this);
                        }
                        m_protocolBaseCallBack.analyticalBleData(obj, resultType.ordinal(), OBKBikeComputerProtocol.this);
                    } else {
                        startPostFile(0);
                    }
                    return;
                } else if (resultType == BikeComputerResultId.BikeResultFileInfo) {
                    FitcareBle.FileInfo fileInfo = (FitcareBle.FileInfo)obj;
                    // The device's stored size for the same file name becomes the resume offset; a
                    // reply about any other name is dropped. File info is never forwarded to the
                    // caller.
                    if (!m_isFileGet) {
                        if (fileInfo.getFileName().equals(m_postFile.getFileName())) {
                            startPostFile(fileInfo.getFileSize());
                        }
                    }
                    return;
                } else if (resultType == BikeComputerResultId.BikeResultGetFileOver) {
                    // The download has finished: the slot is freed and completion is reported with
                    // start byte 1. In upload mode this result is swallowed.
                    if (m_isFileGet) {
                        m_isFileIdea = true;
                        if (m_getFileInfo != null) {
                            OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
                            fileInfo.setFileName(m_getFileInfo.getFileName());
                            fileInfo.setSize(0);
                            fileInfo.setStartByte(1);
                            m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultDownFileOK.ordinal(), OBKBikeComputerProtocol.this);
                        }
                    }
                    return;
                } else if (resultType == BikeComputerResultId.BikeResultCheckNoError) {
                    // Handled like an abort: the transfer's end is reported and the slot is freed,
                    // with nothing forwarded.
                    fileErrorStop();
                    m_isFileIdea = true;
                    return;
                } else if (resultType == BikeComputerResultId.BikeResultFitDataProgress) {
                    // Refreshing the timestamp keeps an active download from being treated as
                    // stale by refreshFileStatus.
                    m_fileTimestamp = getNowTimestamp();
                    m_protocolBaseCallBack.analyticalBleData(obj, resultType.ordinal(), OBKBikeComputerProtocol.this);
                    return;
                } else if (resultType == BikeComputerResultId.BikeResultStopFile) {
                    //停止当前传输队列数据
                    m_cmdSender.clearFileSender();
                    // Only queued file packets are dropped; the transfer state is left as it is
                    // and nothing is forwarded.
                    return;
                }

                // Results without their own branch, plus device info, reach the caller unchanged.
                m_protocolBaseCallBack.analyticalBleData(obj, resultType.ordinal(), OBKBikeComputerProtocol.this);
            }
        };
        return analyCallBack;
    }

    private OBKCmdSenderCallBack initCmdSenderCallBack(){
        OBKCmdSenderCallBack cmdSenderCallBack = new OBKCmdSenderCallBack(){
            //接受回调回来的要发送的数据
            public void sendBleCmdData(OBKCmdValues cmdValue) {
                // Every packet of the command is written in order through the base callback, with
                // each one logged.
                Log.e("bleConnectLog", "---------  OBKCmdValues length:" + cmdValue.getCmdArray().size());
                for (int i=0; i<cmdValue.getCmdArray().size(); i++) {
                    Log.e("bleConnectLog", "---------  getCmdArray:" + Arrays.toString(cmdValue.getCmdArray().get(i)));
                    if (cmdValue.isFile()) {
                        m_protocolBaseCallBack.writeCmdData(cmdValue.getCmdArray().get(i), cmdValue.getSendUuid(), false, cmdValue.getTime(),OBKBikeComputerProtocol.this);
                    } else {
                        m_protocolBaseCallBack.writeCmdData(cmdValue.getCmdArray().get(i), cmdValue.getSendUuid(), true, cmdValue.getTime(),OBKBikeComputerProtocol.this);
                    }
                }
            }

            //发数据完成，需要告诉Repose
            public void sendBleCmdOK(OBKCmdValues cmdValue) {
                // Only acknowledged upload packets count here; other commands need no follow-up.
                if (cmdValue.getOidNumber() == OBKBikeComputerCmd.OidForReceiveFile) {
                    m_fileTimestamp = getNowTimestamp();
                    if (m_postFile != null) {
                        OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
                        fileInfo.setFileName(m_postFile.getFileName());
                        fileInfo.setSize(m_postFile.getSize());
                        // Progress is the resume offset plus the packet's progress number:
                        // resuming at 1024 with progress 512 reports 1536.
                        fileInfo.setStartByte(m_postStartByte + cmdValue.getProgressNo());
                        m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultUpFileProgress.ordinal(), OBKBikeComputerProtocol.this);
                    }

                    // Mark number 1 ends the upload, which frees the slot and reports completion
                    // with start byte 1.
                    if (cmdValue.getMarkNumber() == 1) {
                        m_isFileIdea = true;
                        if (m_postFile != null) {
                            OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
                            fileInfo.setFileName(m_postFile.getFileName());
                            fileInfo.setSize(m_postFile.getSize());
                            fileInfo.setStartByte(1);
                            m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultUpFileOK.ordinal(), OBKBikeComputerProtocol.this);
                        }
                    }
                }
            }
        };
        return cmdSenderCallBack;
    }

    private void startPostFile(int startByte) {
        // Results can arrive with no upload recorded, so nothing is sent without a file.
        if (m_postFile == null) {
            return;
        }
        m_postStartByte = startByte;
        // The device already holds at least the whole file, for example a stored size of 4000
        // against a 4000-byte file, so completion is reported with start byte 2 and nothing is
        // sent.
        if (startByte >= m_postFile.getSize()) {
            m_isFileIdea = true;
            //结束标志
            OBKBikeComputerFile fileInfo = new OBKBikeComputerFile();
            fileInfo.setFileName(m_postFile.getFileName());
            fileInfo.setSize(m_postFile.getSize());
            fileInfo.setStartByte(2);
            m_protocolBaseCallBack.analyticalBleData(fileInfo,BikeComputerResultId.BikeResultUpFileOK.ordinal(), OBKBikeComputerProtocol.this);
            return;
        }

        //发送文件相关描述
        FitcareBle.FileInfo.Builder builder = FitcareBle.FileInfo.newBuilder();
        builder.setFileName(m_postFile.getFileName());
        builder.setFileSize(m_postFile.getSize());
        builder.setFileStartAddr(startByte);
        OBKCmdValues cmdValue = m_cmdClass.postSendFileInfo(builder.build(), m_cmdSender.getSidNumber());
        m_cmdSender.insertQueueData(cmdValue);

        //需要读取的长度
        byte[] postArray = new byte[m_postFile.getFileData().length - startByte];
        int currentLength = 0;
        //跳过已经传输的数据
        for (int i=startByte; i<m_postFile.getFileData().length; i++) {
            postArray[currentLength] = m_postFile.getFileData()[i];
            currentLength = currentLength + 1;
        }
        // The data packets are built from a single sid, which is passed in once.
        List<OBKCmdValues> listCmdValue = m_cmdClass.postFileData(postArray, m_cmdSender.getSidNumber());

        for (int i=0; i<listCmdValue.size(); i++) {
            m_cmdSender.insertQueueData(listCmdValue.get(i));
            // The discarded return value shows the call is made for its effect on the sender; with
            // 4 packets it runs 3 times, once after each packet except the last.
            if (i != (listCmdValue.size() - 1)) {
                //除最后一包外再取一次序列号
                m_cmdSender.getSidNumber();
            }
        }
    }
}
