/*
 * Builds fixed four-byte OTA query commands and carries the metadata of one outgoing command. Each
 * builder returns a new array beginning a2 04, then a command code, then a final byte equal to the
 * low byte of the sum of the first three. For example, a2+04+80 = 0x126, which gives 26. Codes
 * 0x80, 0x81 and 0x82 match the reply kinds that OBKAnalyValues.analyMacVersion recognises at byte
 * 2. The fields hold per-command state through plain getters and setters.
 */
package com.belnolix.oneblekit.Common.Protocol;

import java.util.List;

public class OBKCmdValues {

    public byte[] enterOTACmd() {
        // A fresh array is allocated on each call, so one caller changing the returned bytes does
        // not affect later commands.
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        cmdData[2] = (byte) 0x01;
        cmdData[3] = (byte) 0xa7;
        return cmdData;
    }

    public byte[] deviceMacAddressCmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        // Asks for the MAC reply, which analyMacVersion decodes under key "0".
        cmdData[2] = (byte) 0x80;
        cmdData[3] = (byte) 0x26;
        return cmdData;
    }

    public byte[] deviceVersionInfoCmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        // Asks for the version reply, decoded under key "1".
        cmdData[2] = (byte) 0x81;
        cmdData[3] = (byte) 0x27;
        return cmdData;
    }

    public byte[] customerNameCmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        // Asks for the customer-name reply, decoded under key "2".
        cmdData[2] = (byte) 0x82;
        cmdData[3] = (byte) 0x28;
        return cmdData;
    }

    /**
     * OID编号
     */
    private int oidNumber;

    /**
     * SID标号
     */
    private int sidNumber;

    /**
     * cmd命令
     */
    private List<byte[]> cmdArray;

    /**
     * 发送指令uuid
     */
    private String sendUuid;

    /**
     * 发送指令需要的时间
     */
    private int time = 0;

    /**
     * 标志号
     */
    private int markNumber = 0;

    /**
     * 进度编号
     */
    private int progressNo = -1;

    /**
     * 是否为文件内容
     */
    private boolean isFile = false;

    public int getOidNumber() {
        return oidNumber;
    }

    public void setOidNumber(int oidNumber) {
        this.oidNumber = oidNumber;
    }

    public int getSidNumber() {
        return sidNumber;
    }

    public void setSidNumber(int sidNumber) {
        this.sidNumber = sidNumber;
    }

    public List<byte[]> getCmdArray() {
        return cmdArray;
    }

    public void setCmdArray(List<byte[]> cmdArray) {
        this.cmdArray = cmdArray;
    }

    public String getSendUuid() {
        return sendUuid;
    }

    public void setSendUuid(String sendUuid) {
        this.sendUuid = sendUuid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMarkNumber() {
        return markNumber;
    }

    public void setMarkNumber(int markNumber) {
        this.markNumber = markNumber;
    }

    public int getProgressNo() {
        return progressNo;
    }

    public void setProgressNo(int progressNo) {
        this.progressNo = progressNo;
    }

    public boolean isFile() {
        return isFile;
    }

    /**
     * Uses bean-style naming for the isFile flag, so the setter is setFile.
     */
    public void setFile(boolean file) {
        isFile = file;
    }
}
