/*
 * Builds outgoing BLE command frames for a bike computer. Each command method splits its object id
 * into a high and a low byte, prepends them to any payload taken from a FitcareBle request's
 * toByteArray, and passes the result to OBKBleTools.stitchingData with a command type, a transfer
 * type and the caller's sequence id. The frame is then cut into chunks of at most bluetoothMTU
 * bytes by getCmdList. The chunks are returned in an OBKCmdValues with the oid, the sid and the
 * write UUID. postFileData adds a second layer: it first cuts a file into maxPacket-sized parts,
 * each with an index byte and a position flag. It then wraps each part as its own command, so the
 * m_filePacketIndex counter is instance state that each file send resets.
 */
package com.belnolix.oneblekit.BikeComputer.Protocol.Command;

import android.util.Log;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;
import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Tools.OBKBleTools;

import java.util.ArrayList;
import java.util.List;

public class OBKBikeComputerCmd {

    /**
     * Tag for the one log call that goes through it; other log calls in this class use a fixed
     * "bleConnectLog:" tag instead.
     */
    private static final String TAG = OBKBikeComputerCmd.class.getSimpleName();

    /******* oid values. **********/
    public static int OidForTestCmd = 0xff;

    public static int OidForRunInfo = 10000;
    /**
     * An example of a two-byte oid: 10001 / 256 = 39 and 10001 % 256 = 17, so the command bytes
     * are 0x27, 0x11. These ids are public static and not final, so changing one changes the
     * commands that every instance builds.
     */
    public static int OidForRunStart = 10001;

    //device information.
    public static int OidForGetDeviceInfo = 0x01;
    public static int OidForPostUtcInfo = 0x02;
    public static int OidForPostReset = 0x03;
    public static int OidForGetFunction = 0x04;
    public static int OidForGetSupport = 0x05;
    //runInfo record.
    public static int OidForGetHistory = 0x15;
    public static int OidForGetFileStatus = 0x32;

    //cycling computer.
    public static int OidForGetCustomer = 0x34;
    public static int OidForGetStorage = 0x33;

    public static int OidForGetFile = 0x29;
    public static int OidForPostDeleteFile = 0x2a;
    public static int OidForPostFileInfo = 0x2b;
    public static int OidForReceiveFile = 0x2c;
    public static int OidForPostStopFile = 0x2d;

    public static int OidForScanDevice = 0x3d;
    public static int OidForSaveDevice = 0x3e;
    public static int OidForOffDevice = 0x3f;

    public static int OidForCheckPower = 0x40;
    public static int OidForResultPower = 0x41;


    /**
     * Payload size in bytes of each file part that postFileData makes, before its two-byte index
     * and flag header is added. setMaxPacket changes it, so it must stay positive because
     * postFileData divides by it.
     */
    private int maxPacket = 0x80;//128
    /**
     * Largest chunk written to the device at once. getCmdList and postFileData both divide by it,
     * so setBluetoothMTU must only be given a positive value.
     */
    private int bluetoothMTU = 0x14;//20
    /**
     * Running index that is written into the first byte of each file part. postFileData resets it
     * to 0 and steps it once per part, so it only counts within one file.
     */
    private int m_filePacketIndex = 0;

    /**
     * Steps the file part index and wraps from 255 back to 0, so the value always fits the single
     * header byte it is written to. A file of 300 parts therefore reuses the indexes 0 to 43 after
     * the first 256 parts.
     */
    public void addFilePacketIndex() {
        if (m_filePacketIndex == 255) {
            m_filePacketIndex = 0;
        } else {
            m_filePacketIndex++;
        }
    }

    // split data into MTU-sized chunks.
    public List<byte[]> getCmdList(byte[] sendData) {
        // Example with the default MTU of 20: 45 bytes give 45 / 20 = 2 plus 1 for the remainder,
        // so three chunks of 20, 20 and 5 bytes. An input of 40 bytes gives exactly two chunks of
        // 20. An empty array gives an empty list.
        int dataLength = sendData.length;

        List<byte[]> cmdArray = new ArrayList<>();
        int cmdCount = dataLength / bluetoothMTU + (dataLength % bluetoothMTU != 0 ? 1 : 0);

        for (int i = 0; i < cmdCount; i++) {
            // Every chunk except the last is a full MTU. The last holds the remainder, or a full
            // MTU when the length divides evenly, so no zero-length chunk is ever produced.
            int length = i != cmdCount - 1 ? bluetoothMTU : (sendData.length % bluetoothMTU != 0 ? sendData.length % bluetoothMTU : bluetoothMTU);
            byte[] dataPart = new byte[length];
            for (int j = 0; j < length; j++) {
                dataPart[j] = sendData[i * bluetoothMTU + j];
            }
            cmdArray.add(dataPart);
        }
        return cmdArray;
    }

    /******* function commands. **********/
    //send received ack.
    public OBKCmdValues ackCommond(int sidNumber, int OidNumber, OBKBleCmdType getType) {

        // An ack has no payload and, unlike the requests below, carries no oid bytes. The oid is
        // only recorded in the returned OBKCmdValues so the caller can match it.
        byte[] mBytes = new byte[0];

        // The frame reuses the command type of the message being acknowledged, together with the
        // ack transfer type and the same sid. This lets the device pair the ack with its own
        // request.
        byte[] sendData = OBKBleTools.stitchingData(getType, OBKBleTransType.BleTransTypeAck, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        // The write UUID is looked up with the same command type the caller passed, so Get and
        // Post acks can go to different characteristics if OBKBleUuids maps them so.
        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, getType);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(OidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);
        return cmdValues;
    }

    /**
     * A Get request whose payload is only the two oid bytes, 0x00 and 0xFF. This two-byte body is
     * the pattern that every payload-free request below repeats with its own oid.
     */
    public OBKCmdValues getTestCmd(int sidNumber) {

        int oidNumber = OidForTestCmd;
        // High byte of the oid. With the ids defined here, it is 0 for all but the 10000-range
        // ones.
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        // Every oid defined in this class divides by 256 to at most 39, so this branch is not
        // taken for any of them.
        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        // Low byte of the oid. Values 128 to 255 become negative Java bytes, but the bits sent are
        // unchanged.
        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        // stitchingData turns the type pair, the sid and the two-byte body into one full frame.
        // Only that frame, not the body, is split into chunks.
        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        // All Get requests look up the write characteristic with the Get command type. Post
        // requests further down use the Post type, except startRunning and postUtcInfo.
        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /**
     * Posts run control data. The body is the two oid bytes, 39 and 17, followed by whatever mInfo
     * serialises to.
     */
    public OBKCmdValues startRunning(FitcareBle.Running_Control_Info mInfo, int sidNumber) {
        int oidNumber = OidForRunStart;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        // The payload layout belongs entirely to the FitcareBle message; this class only prefixes
        // it.
        byte[] mBytes = mInfo.toByteArray();

        // Sized as exactly two plus the payload length, so the two copy loops below fill it with
        // no gap. A 10-byte payload gives a 12-byte body.
        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        // The oid bytes go first, and mCount carries on from 2 into the payload loop, so the
        // payload starts at index 2.
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /**
     * Requests device information: a Get with only the oid bytes 0x00, 0x01.
     */
    public OBKCmdValues getDeviceInformation(int sidNumber) {
        int oidNumber = OidForGetDeviceInfo;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        // Logs the whole stitched frame as hex at error level before it is split, so the exact
        // bytes sent can be checked in logcat.
        Log.e("bleConnectLog:", "----------- requestData -----------:" + OBKBleTools.bytesToHexString(sendData));

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /**
     * Posts the time data serialised by mInfo behind the oid bytes 0x00, 0x02, built the same way
     * as startRunning.
     */
    public OBKCmdValues postUtcInfo(FitcareBle.UtcInfo mInfo, int sidNumber) {
        int oidNumber = OidForPostUtcInfo;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /**
     * Asks the device to reset. It is a Post with no payload, so the body is just 0x00, 0x03. The
     * write UUID is looked up with the Post type.
     */
    public OBKCmdValues postResetDevice(int sidNumber) {
        int oidNumber = OidForPostReset;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    //get history.
    public OBKCmdValues getHistory(int sidNumber) {
        // Requests run history with oid 0x15 and no payload.
        int oidNumber = OidForGetHistory;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    //判断文件是否存在，发送文件名，获取文件是否存在，如果存在，开始发送文件。
    public OBKCmdValues getFileIsExist(FitcareBle.FileGetReq mInfo, int sidNumber) {
        // Unlike the other requests that carry a payload, this one is sent as a Get. The file
        // request data from mInfo follows the oid bytes 0x00, 0x29.
        int oidNumber = OidForGetFile;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        // The command type is Get even though a payload is attached. The device's answer, not this
        // frame, tells whether the file exists.
        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    //delete.
    public OBKCmdValues postDeleteFile(FitcareBle.FileDeleteReq mInfo, int sidNumber) {
        // Posts a file delete request. The body is 0x00, 0x2a followed by mInfo's bytes.
        int oidNumber = OidForPostDeleteFile;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    //发送文件类型，判断是否支持。
    public OBKCmdValues postSendFileInfo(FitcareBle.FileInfo mInfo, int sidNumber) {
        // Logs the file info's toString at error level under this class's tag before the command
        // is built.
        Log.e(TAG, "postSendFileInfo --- " + mInfo.toString());

        // Oid 0x2b, sent as a Post with the serialised file info as payload.
        int oidNumber = OidForPostFileInfo;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }


    /**
     * Posts a stop for an ongoing file transfer. The body is only 0x00, 0x2d.
     */
    public OBKCmdValues postStopSendFile(int sidNumber) {
        int oidNumber = OidForPostStopFile;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /**
     * Requests the file transfer status with oid 0x32 and no payload.
     */
    public OBKCmdValues getSendFileStatus(int sidNumber) {
        int oidNumber = OidForGetFileStatus;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();

        // Logs the stitched frame in hex, in the same way as getDeviceInformation.
        Log.e("bleConnectLog:", "----------- requestData -----------:" + OBKBleTools.bytesToHexString(sendData));
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /*******Get Storage commands. **********/

    public OBKCmdValues getAvailableStorage(int sidNumber) {
        // Requests available storage with oid 0x33 and no payload.
        int oidNumber = OidForGetStorage;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    // support function
    public OBKCmdValues getFunction(int sidNumber) {
        // Requests the supported function list with oid 0x04 and no payload.
        int oidNumber = OidForGetFunction;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    /********* cmd for cycling computer **********/

    // 获取用户。
    public OBKCmdValues getCustomer(int sidNumber) {
        // Requests the user data held on the device with oid 0x34 and no payload.
        int oidNumber = OidForGetCustomer;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    //搜索设备。
    public OBKCmdValues postScanSensor(FitcareBle.SensorSearchReq mInfo, int sidNumber) {
        // Posts a sensor search request. The body is 0x00, 0x3d followed by mInfo's bytes.
        int oidNumber = OidForScanDevice;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    // save device.
    public OBKCmdValues postSaveSensor(FitcareBle.SensorSaveReq mInfo, int sidNumber) {
        // Posts a request to save a sensor. The body is 0x00, 0x3e followed by mInfo's bytes.
        int oidNumber = OidForSaveDevice;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    // manager device. turn off / on.
    public OBKCmdValues postManagerDevice(FitcareBle.SensorUsedReq mInfo, int sidNumber) {
        // The oid is the same, 0x3f, whatever the request asks for, so whether a sensor is turned
        // on or off can only come from the bytes of mInfo.
        int oidNumber = OidForOffDevice;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    // check power. start or stop.
    public OBKCmdValues postCheckPower(FitcareBle.SensorPowerCalibReq mInfo, int sidNumber) {
        // Posts a power calibration request with oid 0x40. As with 0x3f, start versus stop is
        // carried only in mInfo's payload.
        int oidNumber = OidForCheckPower;
        int oid1 = oidNumber / 256;

        if (oid1 > 256) {
            oid1 = 256;
        }
        byte oidByte1 = (byte) oid1;
        int oid2 = oidNumber % 256;
        byte oidByte2 = (byte) oid2;

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = oidByte1;
        cmdBytes[1] = oidByte2;

        byte[] mBytes = mInfo.toByteArray();

        byte[] bytes = new byte[mBytes.length + cmdBytes.length];

        //merger OID Bytes.
        int mCount = 0;
        for (int i = 0; i < cmdBytes.length; i++) {
            bytes[mCount] = cmdBytes[i];
            mCount++;
        }
        // merger cmd Bytes.
        for (int i = 0; i < mBytes.length; i++) {
            bytes[mCount] = mBytes[i];
            mCount++;
        }

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    //get power result. 获取功率校准状态。
    public OBKCmdValues getPowerResult(int sidNumber) {
        // Requests the power calibration status with oid 0x41 and no payload. It pairs with
        // postCheckPower's oid 0x40.
        int oidNumber = OidForResultPower;
        int oid1 = oidNumber / 256;

        byte[] mBytes = new byte[2];

        if (oid1 > 256) {
            oid1 = 256;
        }
        mBytes[0] = (byte) oid1;

        int oid2 = oidNumber % 256;
        mBytes[1] = (byte) oid2;

        byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, mBytes);

        List<byte[]> cmdArray = new ArrayList<>();
        cmdArray.addAll(getCmdList(sendData));

        String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

    // split file data into packets, each sent as one command split into MTU-sized chunks.
    public List<OBKCmdValues> postFileData(byte[] mByte, int sidNumber) {

        // Restarts the part index for this file, so the first part of every send carries index 0
        // whatever an earlier call left behind.
        m_filePacketIndex = 0;
        List<byte[]> fileArray = new ArrayList<>();

        int length;

        int dataLength = mByte.length;

        // Example with maxPacket 128: a 300-byte file gives 300 / 128 = 2 plus 1, so three parts.
        // An empty array gives 0, which matches neither branch below, so the method returns an
        // empty list.
        int cmdCount = dataLength / maxPacket + (dataLength % maxPacket != 0 ? 1 : 0);

        int offset = 0;

        // A file that fits in one part, 1 to 128 bytes, is sent as a single part. A file of
        // exactly 128 bytes takes the full length because the remainder is 0.
        if (cmdCount == 1) {  //single packet.
            offset = 2;
            length = (mByte.length % maxPacket != 0 ? mByte.length % maxPacket : maxPacket);
            byte[] filePart = new byte[length + offset];
            filePart[0] = (byte) m_filePacketIndex;
            // Each part has a two-byte header: the part index, then a position flag. The flag is 3
            // for a lone part, 0 for the first, 1 for a middle part and 2 for the last.
            filePart[1] = 3;
            for (int j = 0; j < length; j++) {
                filePart[j + offset] = mByte[j];
            }

            this.addFilePacketIndex();
            fileArray.add(filePart);

        } else {  //multiple packet.
            for (int i = 0; i < cmdCount; i++) {

                // The first part is always a full maxPacket of data, because this branch is only
                // reached when cmdCount is at least 2.
                if (i == 0) {  // first packet.

                    offset = 2;
                    length = maxPacket;

                    byte[] filePart = new byte[length + offset];
                    filePart[0] = (byte) m_filePacketIndex;
                    filePart[1] = 0;

                    // j runs over the file offsets of part i. Subtracting i * maxPacket maps them
                    // back to 0, and adding the offset of 2 skips the header.
                    for (int j = i * maxPacket; j < (i + 1) * maxPacket; j++) {
                        filePart[j + offset - i * maxPacket] = mByte[j];
                    }

                    this.addFilePacketIndex();
                    fileArray.add(filePart);

                } else if (i == cmdCount - 1) {  // end packet.

                    // For the 300-byte example the last part is i = 2, holding 300 % 128 = 44
                    // bytes from file offsets 256 to 299, with index 2 and flag 2.
                    offset = 2;
                    length = (mByte.length % maxPacket != 0 ? mByte.length % maxPacket : maxPacket);

                    byte[] filePart = new byte[length + offset];
                    filePart[0] = (byte) m_filePacketIndex;
                    filePart[1] = 2;

                    for (int j = i * maxPacket; j < i * maxPacket + length; j++) {
                        filePart[j + offset - i * maxPacket] = mByte[j];
                    }

                    this.addFilePacketIndex();
                    fileArray.add(filePart);

                } else {     // mid packet.

                    // Middle parts are only created when the file needs three or more parts. Each
                    // holds a full maxPacket from offset i * maxPacket.
                    offset = 2;
                    length = maxPacket;

                    byte[] filePart = new byte[length + offset];
                    filePart[0] = (byte) m_filePacketIndex;
                    filePart[1] = 1;

                    for (int j = i * maxPacket; j < (i + 1) * maxPacket; j++) {
                        filePart[j + offset - i * maxPacket] = mByte[j];
                    }

                    this.addFilePacketIndex();
                    fileArray.add(filePart);

                }
            }
        }

        // Second layer: each file part becomes a complete command, with its own oid prefix and
        // frame, that is split into MTU chunks.
        List<OBKCmdValues> cmdArrayList = new ArrayList<>();

        for (int mIndex = 0; mIndex < fileArray.size(); mIndex++) {

            List<byte[]> packetArrays = new ArrayList<>();
            byte[] mBytes = fileArray.get(mIndex);

            // Every part goes out under oid 0x2c, whose bytes are 0x00 and 0x2c. The part's own
            // index and flag header follows them in the body.
            int oidNumber = OidForReceiveFile;
            int oid1 = oidNumber / 256;

            if (oid1 > 256) {
                oid1 = 256;
            }

            byte[] oidBytes = new byte[2];
            byte oidByte1 = (byte) oid1;
            oidBytes[0] = oidByte1;
            int oid2 = oidNumber % 256;
            byte oidByte2 = (byte) oid2;
            oidBytes[1] = oidByte2;

            // Body layout: two oid bytes, then the part's index and flag bytes, then up to
            // maxPacket data bytes. A full part gives 2 + 2 + 128 = 132 bytes.
            byte[] stitchingBytes = new byte[oidBytes.length + mBytes.length];
            int bodyIndex = 0;

            for (int i = 0; i < oidBytes.length; i++) {
                stitchingBytes[bodyIndex] = oidBytes[i];
                bodyIndex++;
            }

            for (int i = 0; i < mBytes.length; i++) {
                stitchingBytes[bodyIndex] = mBytes[i];
                bodyIndex++;
            }

            // Each part is framed with the current sid, which is advanced after each part further
            // down, so consecutive parts carry different sids.
            byte[] sendData = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, stitchingBytes);

            int dataCount = sendData.length;
            // The same chunk arithmetic as getCmdList, done inline. A frame of F bytes becomes
            // ceil(F / bluetoothMTU) chunks.
            int count = dataCount / bluetoothMTU + (dataCount % bluetoothMTU != 0 ? 1 : 0);

            for (int i = 0; i < count; i++) {

                // Every chunk but the last is full; the last takes the remainder, or a full MTU
                // when F divides evenly.
                int cacheLength = i != count - 1 ? bluetoothMTU : (sendData.length % bluetoothMTU != 0 ? sendData.length % bluetoothMTU : bluetoothMTU);
                byte[] dataBytes = new byte[cacheLength];

                for (int j = 0; j < cacheLength; j++) {
                    dataBytes[j] = sendData[i * bluetoothMTU + j];
                }

                packetArrays.add(dataBytes);
            }


            String sendUuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleBikeComputer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypePost);

            OBKCmdValues cmdValues = new OBKCmdValues();
            cmdValues.setOidNumber(oidNumber);
            cmdValues.setSidNumber(sidNumber);
            cmdValues.setCmdArray(packetArrays);
            cmdValues.setSendUuid(sendUuid);
            // Marks these commands with a time value of 20 and as file traffic, which no other
            // command in this class sets.
            cmdValues.setTime(20);
            cmdValues.setFile(true);
            // Progress is counted in whole maxPacket steps. For the 300-byte example the three
            // parts report 128, 256 and 384, and the last value is not capped at the file length.
            cmdValues.setProgressNo((mIndex) * maxPacket + maxPacket);

            // Mark numbers: 0 for the first part, 1 for the last, 2 for any in between. With a
            // single part, both of the first two checks match and the later one wins, so that part
            // ends up with 1.
            if (mIndex == 0) {
                cmdValues.setMarkNumber(0);
            }
            if (mIndex == fileArray.size() - 1) {
                cmdValues.setMarkNumber(1);
            }
            // Its empty branch leaves the first and last parts as already marked; only middle
            // parts are changed here.
            if (mIndex == 0 || mIndex == fileArray.size() - 1) {
            } else {
                cmdValues.setMarkNumber(2);
            }

            // sid cycles through 0 to 15, so the seventeenth part reuses sid 0. Only this local
            // copy changes, so the caller's own sid counter is not advanced by this method.
            sidNumber++;
            if(sidNumber > 15){
                sidNumber = 0;
            }

            cmdArrayList.add(cmdValues);
        }

        // The list holds one OBKCmdValues per file part, in file order, each with its own chunk
        // list. It is empty for an empty file.
        return cmdArrayList;
    }

    public int getMaxPacket() {
        return maxPacket;
    }

    /**
     * Takes effect on the next postFileData call. It changes both the part size and the progress
     * steps, and must be positive.
     */
    public void setMaxPacket(int maxPacket) {
        this.maxPacket = maxPacket;
    }

    public int getBluetoothMTU() {
        return bluetoothMTU;
    }

    /**
     * Applies to the chunking of every later command, including file parts. A zero value would
     * make the chunk count divide by zero.
     */
    public void setBluetoothMTU(int bluetoothMTU) {
        this.bluetoothMTU = bluetoothMTU;
    }
}
