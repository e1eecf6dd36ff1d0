/*
 * Connects the shared protocol base to the sweat device. API command codes become OBKCmdValues
 * frames built by OBKSweatCmd and queued on OBKCmdSender, which hands them back through its
 * callback so they can be written out by the base callback. Incoming characteristics go to
 * OBKSweatAnalytical, whose callback acknowledges non-ack frames, reports the sid to the sender,
 * sets packet size and MTU from device info, and forwards every parsed result upward. The MTU is
 * pushed at most once until bleErrorReconnect re-arms it.
 */
package com.belnolix.oneblekit.Sweat.Protocol.Protocol;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;
import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSender;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBase;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.Sweat.Class.SW200;
import com.belnolix.oneblekit.Sweat.Protocol.Analytical.OBKSweatAnalytical;
import com.belnolix.oneblekit.Sweat.Protocol.Analytical.OBKSweatAnalyticalCallback;
import com.belnolix.oneblekit.Sweat.Protocol.Command.OBKSweatCmd;

/**
 * 基础运动协议类
 */
public class OBKSweatProtocol extends OBKProtocolBase{
    private static final String TAG = "OBKSweatProtocol";
    /**
     * Builds every outgoing frame, including acks, and holds the Bluetooth MTU and max packet
     * limits that setSendMaxByte and the device-info result adjust.
     */
    private OBKSweatCmd m_cmdClass = new OBKSweatCmd();
    private OBKSweatAnalytical m_analyClass;
    private OBKCmdSender m_cmdSender;
    /**
     * Gate that lets the device-info result push an MTU only once; it is cleared after the push
     * and set again by bleErrorReconnect.
     */
    private boolean m_isCanSetMtu = true;
    /**
     * app限制最大MTU
     */
    private int m_appMaxMtu = 512;

    /**
     * 初始化设备协议
     * @param callBack 协议回调
     */
    public OBKSweatProtocol(OBKProtocolBaseCallBack callBack){
        // The two callback fields are filled by their declaration initializers, which run before
        // this constructor body, so the analyser and sender below receive non-null callbacks.
        m_protocolBaseCallBack = callBack;
        m_analyClass = new OBKSweatAnalytical(m_sweatAnalyticalCallback);
        m_cmdSender = new OBKCmdSender(m_cmdSenderCallBack);
    }

    /**
     * 接收Api传来的命令（使用Api函数传入指令）
     * @param cmdType 命令类型
     * @param data 命令携带数据(如果需要)
     */
    public void receiveApiCmd(int cmdType,Object data){
        // The base class sees every command first; any cmdType not matched below is left to it
        // alone and queues nothing here.
        super.receiveApiCmd(cmdType,data);
        if(cmdType == OBKSweatCmd.SweatCmdGetDeviceInfo){
            // Each branch takes a sequence id from the sender at build time, so the frame and the
            // sender's bookkeeping share the same sid.
            OBKCmdValues cmdValues = m_cmdClass.getDeviceInformation(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdPostReFactory){
            OBKCmdValues cmdValues = m_cmdClass.postPostReFactory(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdPostReset){
            OBKCmdValues cmdValues = m_cmdClass.postReset(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdPostSnNO){
            // data must be an SW200.SetSnReq for this type, otherwise the cast throws
            // ClassCastException; the same holds for the SetParaReq, PairCodeMatchReq and
            // WritePairCodeReq branches.
            SW200.SetSnReq sn = (SW200.SetSnReq)data;
            OBKCmdValues cmdValues = m_cmdClass.postSNNumber(sn,m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdTurnOff){
            OBKCmdValues cmdValues = m_cmdClass.postTurnOffDevice(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdDFUMode){
            OBKCmdValues cmdValues = m_cmdClass.postDFUMode(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdFactoryMode){
            OBKCmdValues cmdValues = m_cmdClass.postFactoryMode(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdShipMode){
            OBKCmdValues cmdValues = m_cmdClass.postShipMode(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdHardStatus){
            OBKCmdValues cmdValues = m_cmdClass.getHardStatus(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdPostParam){
            SW200.SetParaReq param = (SW200.SetParaReq)data;
            OBKCmdValues cmdValues = m_cmdClass.postParam(param,m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdCheckPair){
            SW200.PairCodeMatchReq req = (SW200.PairCodeMatchReq)data;
            OBKCmdValues cmdValues = m_cmdClass.getCheckPair(req,m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdWritePair){
            SW200.WritePairCodeReq req = (SW200.WritePairCodeReq)data;
            OBKCmdValues cmdValues = m_cmdClass.postWritePair(req,m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdDeviceStatus){
            OBKCmdValues cmdValues = m_cmdClass.getDeviceStatus(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdStartMove){
            OBKCmdValues cmdValues = m_cmdClass.postStartMove(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdStopMove){
            OBKCmdValues cmdValues = m_cmdClass.postStopMove(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdGetRecord){
            OBKCmdValues cmdValues = m_cmdClass.getRecord(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }else if(cmdType == OBKSweatCmd.SweatCmdDeleteRecord){
            OBKCmdValues cmdValues = m_cmdClass.postDeleteRecord(m_cmdSender.getSidNumber());
            m_cmdSender.insertQueueData(cmdValues);
        }
    }

    /**
     * 接收蓝牙数据
     * @param characteristic 蓝牙数据
     */
    public void receiveBleData(BluetoothGattCharacteristic characteristic){
        // The base class handles the raw characteristic before the analyser parses it; results
        // come back through m_sweatAnalyticalCallback.
        super.receiveBleData(characteristic);
        m_analyClass.receiveBleData(characteristic);
    }

    /**
     * 设置app限制的最大MTU
     * @param mtu 设置的mtu最大值
     */
    public void setAppMaxMtu(int mtu){
        // Only used when the device reports a BLE MTU of 0; it does not change an MTU that has
        // already been pushed.
        m_appMaxMtu = mtu;
    }

    /**
     * 设置蓝牙命令单次可发送的数据量
     * @param bleMtu 允许的MTU
     */
    public void setSendMaxByte(int bleMtu){
        // Unlike setAppMaxMtu, this goes straight to the frame builder and affects how later
        // commands are split.
        m_cmdClass.setBluetoothMTU(bleMtu);
    }

    /**
     * 准备重连
     */
    public void bleErrorReconnect(){
        // Notifies the sender of the link error and re-arms the MTU gate, so the next device-info
        // result after reconnecting pushes the MTU again.
        m_cmdSender.sendError();
        m_isCanSetMtu = true;
    }

    /**
     * 返回解析类所有回调
     */
    private OBKSweatAnalyticalCallback m_sweatAnalyticalCallback = initSweatAnalyticalCallback();
    private OBKSweatAnalyticalCallback initSweatAnalyticalCallback(){
        return new OBKSweatAnalyticalCallback() {

            @Override
            public void receiveDataAck(OBKAnalyValues analyValues) {
                // Only non-ack frames get an ack; the ack carries the incoming sid, oid and
                // command type and is written at once rather than queued on m_cmdSender.
                if(analyValues.getTransType() != OBKBleTransType.BleTransTypeAck){
                    OBKCmdValues cmdValues = m_cmdClass.ackCommond(analyValues.getSidNumber(),
                            analyValues.getOidNumber(),
                            analyValues.getCmdType());
                    // Each packet of the ack is written in order; file frames pass false as the
                    // third argument and all others pass true, the same as sendBleCmdData.
                    for(int i = 0;i < cmdValues.getCmdArray().size();i++){
                        if(cmdValues.isFile()){
                            m_protocolBaseCallBack.writeCmdData(cmdValues.getCmdArray().get(i),cmdValues.getSendUuid(),false,cmdValues.getTime(),OBKSweatProtocol.this);
                        }else{
                            m_protocolBaseCallBack.writeCmdData(cmdValues.getCmdArray().get(i),cmdValues.getSendUuid(),true
                                    ,cmdValues.getTime(),OBKSweatProtocol.this);
                        }
                    }
                }
                // Runs for every frame, ack or not, so the sender learns which sid was answered.
                m_cmdSender.sendCmdSuseed(analyValues.getSidNumber());
            }

            @Override
            public void analyticalResult(Object obj, int resultType) {
                if(resultType == OBKSweatAnalytical.SweatResultDeviceInfo){
                    FitcareBle.DeviceInfo device = (FitcareBle.DeviceInfo)obj;
                    // Maps the device's file transfer size to the packet limit: 256, 512 or 1024
                    // as reported.
                    if(device.getFileTransSize() == FitcareBle.FileTransSize.FILE_TRANS_SIZE_256){
                        m_cmdClass.setMaxPacket(256);
                    }else if(device.getFileTransSize() == FitcareBle.FileTransSize.FILE_TRANS_SIZE_512){
                        m_cmdClass.setMaxPacket(512);
                    }else if(device.getFileTransSize() == FitcareBle.FileTransSize.FILE_TRANS_SIZE_1024){
                        m_cmdClass.setMaxPacket(1024);
                    }else{
                        // Any other or unrecognised size falls back to 128.
                        m_cmdClass.setMaxPacket(128);
                    }

                    if(m_isCanSetMtu){
                        int maxMtu = device.getBleMtu();
                        // A reported 0 uses the app limit (512 unless changed); values up to 23
                        // are raised to 23; larger values are reduced by one, e.g. 247 gives 246.
                        if(maxMtu == 0){
                            maxMtu = m_appMaxMtu;
                        }else if(maxMtu <= 23){
                            maxMtu = 23;
                        }else{
                            maxMtu = maxMtu - 1;
                        }
                        // Pushed once, then the gate closes so later device-info results leave the
                        // MTU alone.
                        m_protocolBaseCallBack.setMaxMtu(maxMtu,OBKSweatProtocol.this);
                        m_isCanSetMtu = false;
                    }
                }
                // Every result, including device info after the tuning above, is passed on to the
                // base callback.
                m_protocolBaseCallBack.analyticalBleData(obj,resultType,OBKSweatProtocol.this);
            }
        };
    }

    /**
     * 命令发送类回调
     */
    private OBKCmdSenderCallBack m_cmdSenderCallBack = initCmdSenderCallBack();
    private OBKCmdSenderCallBack initCmdSenderCallBack(){
        return new OBKCmdSenderCallBack() {
            @Override
            public void sendBleCmdData(OBKCmdValues cmd) {
                // Writes the queued command's packets in order through the base callback, passing
                // false for file frames and true otherwise.
                for(int i = 0;i < cmd.getCmdArray().size();i++){
                    if(cmd.isFile()){
                        m_protocolBaseCallBack.writeCmdData(cmd.getCmdArray().get(i),
                                cmd.getSendUuid(),false,cmd.getTime(),OBKSweatProtocol.this);
                    }else{
                        m_protocolBaseCallBack.writeCmdData(cmd.getCmdArray().get(i),
                                cmd.getSendUuid(),true,cmd.getTime(),OBKSweatProtocol.this);
                    }
                }
            }

            // Nothing extra is done when a command completes.
            @Override
            public void sendBleCmdOK(OBKCmdValues cmd) {
            }
        };
    }


}
