package com.belnolix.oneblekit.Common.Ble.BleCommand;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;

/**
 * One GATT operation queued in OBKBleController: what to do (cmdType), on which characteristic,
 * with which value (bytes to write, the notify switch or the MTU), and when it was sent.
 */
public class PYBleCommand {

    private String serviceUuid = "";
    private String charUuid = "";
    private OBKBleCmdType cmdType;
    private Object cmdValue;
    private boolean response = true;
    private long sendTime = 0;
    private int sendNo = 0;
    /**
     * Milliseconds a sent command may wait for its GATT callback before the controller stops
     * waiting for it.
     */
    private long delayTime = 3000;

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getCharUuid() {
        return charUuid;
    }

    public void setCharUuid(String charUuid) {
        this.charUuid = charUuid;
    }

    public OBKBleCmdType getCmdType() {
        return cmdType;
    }

    public void setCmdType(OBKBleCmdType cmdType) {
        this.cmdType = cmdType;
    }

    public Object getCmdValue() {
        return cmdValue;
    }

    public void setCmdValue(Object cmdValue) {
        this.cmdValue = cmdValue;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getSendNo() {
        return sendNo;
    }

    public void setSendNo(int sendNo) {
        this.sendNo = sendNo;
    }

    public long getDelayTime() {
        return delayTime;
    }
}
