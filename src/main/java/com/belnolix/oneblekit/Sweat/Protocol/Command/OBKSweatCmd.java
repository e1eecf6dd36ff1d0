/*
 * Builds outgoing Bluetooth LE command frames for the sweat device and splits them into chunks for
 * sending. Every request starts from a two-byte, big-endian object ID. Some builders append a
 * serialized SW200 message after it. The payload is wrapped by OBKBleTools.stitchingData, cut into
 * bluetoothMTU-sized slices by getCmdList, and returned in an OBKCmdValues together with the
 * object ID, session number and write UUID. Slicing reads bluetoothMTU when each command is built,
 * so set it before building for a link whose MTU differs from the default.
 */
package com.belnolix.oneblekit.Sweat.Protocol.Command;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;
import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Tools.OBKBleTools;
import com.belnolix.oneblekit.Sweat.Class.SW200;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps its own MTU and packet counter, so commands built from different instances
 * can be sliced differently.
 */
public class OBKSweatCmd {
    private static final String TAG = "OBKSweatCmd";

    /**
     * These object IDs go into request payloads as two bytes, high byte first, so each must stay
     * below 65536. The fields are public and not final, so reassigning one changes every command
     * built after that.
     */
    public static int SweatCmdPostReset = 10000;    // 重启命令
    public static int SweatCmdPostSnNO = 10001;    // 发送SN码指令
    public static int SweatCmdTurnOff = 10002;    // 关机指令
    public static int SweatCmdDFUMode = 10003;    // DFU模式
    public static int SweatCmdPostReFactory = 10022;    // 恢复出厂设置
    public static int SweatCmdFactoryMode = 10004;    // 进入工厂模式
    public static int SweatCmdShipMode = 10005;    // 进入运输模式
    public static int SweatCmdHardStatus = 10006;    // 获取硬件状态信息
    public static int SweatCmdPostParam = 10010;    // 发送参数
    public static int SweatCmdCheckPair = 10011;    // 核对配对码
    public static int SweatCmdWritePair = 10012;    // 写配对码
    public static int SweatCmdDeviceStatus = 10013;    // 获取设备工作状态
    public static int SweatCmdStartMove = 10014;    // 开始动作执行
    public static int SweatCmdStopMove = 10015;    // 停止动作执行
    public static int SweatCmdGetRecord = 10016;    // 获取记录文件
    public static int SweatCmdDeleteRecord = 10019;    // 删除记录文件

    /**
     * This is the only ID here below 256, so its payload is 0x00 0x01.
     */
    public static int SweatCmdGetDeviceInfo = 0x01; // 设备信息


    private int maxPacket = 0x80;
    /**
     * This is the slice length getCmdList uses. It must be positive because getCmdList divides by
     * it.
     */
    private int bluetoothMTU = 20;      // 蓝牙MTU，默认20
    /**
     * addFilePacketIndex keeps this in 0..255 so it fits in one unsigned byte.
     */
    private int m_filePacketIndex = 0;

    public void addFilePacketIndex() {
        // Wraps to 0 instead of reaching 256, so the sequence runs 254, 255, 0.
        if (m_filePacketIndex == 255) {
            m_filePacketIndex = 0;
            return;
        }
        m_filePacketIndex = m_filePacketIndex + 1;
    }

    // 按MTU分包
    public List<byte[]> getCmdList(byte[] cmd) {
        // Cuts cmd into consecutive slices of bluetoothMTU bytes, and only the last one can be
        // shorter. With MTU 20, a 45-byte frame gives count 2, raised to 3, and slices of 20, 20
        // and 5 bytes. A 40-byte frame gives two 20-byte slices, and an empty frame gives an empty
        // list.
        List<byte[]> listCmd = new ArrayList<byte[]>();
        int count = cmd.length / bluetoothMTU;
        // Rounds up so that trailing bytes which do not fill a whole slice are still sent.
        if (cmd.length % bluetoothMTU != 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            int messageLength = bluetoothMTU;
            // The last slice is shortened only when the length is not a multiple of the MTU;
            // otherwise it keeps the full length.
            if (i == count - 1) {
                if (cmd.length % messageLength != 0)
                    messageLength = cmd.length % messageLength;
            }
            byte[] subCmd = new byte[messageLength];
            for (int j = 0; j < messageLength; j++) {
                // Slice i starts at offset bluetoothMTU * i, so the slices are contiguous and
                // never overlap.
                subCmd[j] = cmd[bluetoothMTU * i + j];
            }
            listCmd.add(subCmd);
        }
        return listCmd;
    }

    // 基础拼包
    private OBKCmdValues getCommandCmd(int sidNumber, int oidNumber, OBKBleCmdType bleCmdType) {
        // Splits oidNumber into a big-endian pair: 10014 / 256 = 39 and 10014 % 256 = 30, which
        // gives 0x27 0x1E, and 0x01 gives 0x00 0x01. For every ID declared here the quotient is
        // below 256.
        int i = oidNumber / 256;
        byte highByte = (byte) (i > 256 ? 256 : i);
        byte lowByte = (byte) (oidNumber % 256);

        byte[] bytes = new byte[]{highByte, lowByte};
        // The two ID bytes are the whole payload. stitchingData wraps them with the command type,
        // the request transport type and the session number before the frame is sliced.
        byte[] cmd = OBKBleTools.stitchingData(bleCmdType, OBKBleTransType.BleTransTypeRequest, sidNumber, bytes);
        List<byte[]> cmdList = new ArrayList<byte[]>();
        cmdList.addAll(getCmdList(cmd));

        // 设置发送UUID
        String uuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleDeviceSweat, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        // The UUID above is looked up with BleCmdTypeGet whatever bleCmdType is, so Post requests
        // built here share the write UUID of Get requests.
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdList);
        cmdValues.setSendUuid(uuid);
        return cmdValues;
    }

    // 基础ack应答
    public OBKCmdValues ackCommond(int sidNumber, int oidNumber, OBKBleCmdType cmdType) {
        // An ack carries no payload bytes. The object ID is kept only in the returned
        // OBKCmdValues, not in the frame.
        byte[] bytes = new byte[]{};
        byte[] cmd = OBKBleTools.stitchingData(cmdType, OBKBleTransType.BleTransTypeAck, sidNumber, bytes);
        List<byte[]> cmdList = new ArrayList<byte[]>();
        cmdList.addAll(getCmdList(cmd));
        // Unlike the request builders, this looks up the write UUID with the caller's cmdType.
        String uuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleDeviceSweat, OBKDeviceUuidType.DeviceUuidWrite, cmdType);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(oidNumber);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdList);
        cmdValues.setSendUuid(uuid);
        return cmdValues;
    }


    /**
     * Builds a Get request whose payload is just the ID bytes 0x00 0x01.
     */
    public OBKCmdValues getDeviceInformation(int sidNumber) {
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdGetDeviceInfo, OBKBleCmdType.BleCmdTypeGet);
        return cmdValues;
    }

    // 恢复出厂设置
    public OBKCmdValues postPostReFactory(int sidNumber) {
        // The ID 10022 is sent as the bytes 39 and 38.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdPostReFactory, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 重启
    public OBKCmdValues postReset(int sidNumber) {
        // The ID 10000 is sent as the bytes 39 and 16.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdPostReset, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 发送SN码指令
    public OBKCmdValues postSNNumber(SW200.SetSnReq msg, int sidNumber) {
        // Uses the same big-endian split as getCommandCmd, so 10001 gives 39 and 17.
        int i = SweatCmdPostSnNO / 256;
        byte[] cmdObjectId = new byte[2];
        byte[] tmpPayload = new byte[2];
        cmdObjectId[0] = (byte) (i > 256 ? 256 : i);
        cmdObjectId[1] = (byte) (SweatCmdPostSnNO % 256);
        // The message bytes follow the two ID bytes, so a 10-byte message gives a 12-byte payload:
        // ID high, ID low, then the message.
        byte[] bytes = msg.toByteArray();
        tmpPayload = new byte[2 + bytes.length];
        int index = 0;
        for (int j = 0; j < 2; j++) {
            tmpPayload[index] = cmdObjectId[j];
            index++;
        }
        for (int j = 0; j < bytes.length; j++) {
            tmpPayload[index] = bytes[j];
            index++;
        }
        // Stamped as a Post request. Slicing and the Get-typed write UUID work as in
        // getCommandCmd.
        byte[] cmd = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, tmpPayload);
        List<byte[]> cmdList = new ArrayList<byte[]>();
        cmdList.addAll(getCmdList(cmd));
        // 设置反馈到Get返回
        String uuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleDeviceSweat, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues cmdValues = new OBKCmdValues();
        // Records the fixed SN object ID; nothing from msg goes into OBKCmdValues apart from the
        // frame.
        cmdValues.setOidNumber(SweatCmdPostSnNO);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdList);
        cmdValues.setSendUuid(uuid);
        return cmdValues;
    }

    // 关机
    public OBKCmdValues postTurnOffDevice(int sidNumber) {
        // The ID 10002 is sent as 39 and 18.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdTurnOff, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 进入DFU升级模式
    public OBKCmdValues postDFUMode(int sidNumber) {
        // The ID 10003 is sent as 39 and 19.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdDFUMode, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 进入工厂测试模式
    public OBKCmdValues postFactoryMode(int sidNumber) {
        // The ID 10004 is sent as 39 and 20.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdFactoryMode, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 进入运输模式
    public OBKCmdValues postShipMode(int sidNumber) {
        // The ID 10005 is sent as 39 and 21.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdShipMode, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 获取硬件状态信息
    public OBKCmdValues getHardStatus(int sidNumber) {
        // Builds a Get request whose payload is just 39 and 22, from ID 10006.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdHardStatus, OBKBleCmdType.BleCmdTypeGet);
        return cmdValues;
    }

    // 发送SweatCmdPostParam指令
    public OBKCmdValues postParam(SW200.SetParaReq msg, int sidNumber) {
        // Uses the same layout as postSNNumber, with ID 10010 split into 39 and 26 ahead of the
        // message bytes.
        int i = SweatCmdPostParam / 256;
        byte[] cmdObjectId = new byte[2];
        byte[] tmpPayload = new byte[2];
        cmdObjectId[0] = (byte) (i > 256 ? 256 : i);
        cmdObjectId[1] = (byte) (SweatCmdPostParam % 256);
        byte[] bytes = msg.toByteArray();
        tmpPayload = new byte[2 + bytes.length];
        int index = 0;
        for (int j = 0; j < 2; j++) {
            tmpPayload[index] = cmdObjectId[j];
            index++;
        }
        for (int j = 0; j < bytes.length; j++) {
            tmpPayload[index] = bytes[j];
            index++;
        }
        // Stamped BleCmdTypePost, with the Get-typed UUID looked up below.
        byte[] cmd = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, tmpPayload);
        List<byte[]> cmdList = new ArrayList<byte[]>();
        cmdList.addAll(getCmdList(cmd));
        // 设置反馈到Get返回
        String uuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleDeviceSweat, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(SweatCmdPostParam);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdList);
        cmdValues.setSendUuid(uuid);
        return cmdValues;
    }

    // 核查配对码
    public OBKCmdValues getCheckPair(SW200.PairCodeMatchReq msg, int sidNumber) {
        // The ID 10011 splits into 39 and 27, and the message bytes follow them.
        int i = SweatCmdCheckPair / 256;
        byte[] cmdObjectId = new byte[2];
        byte[] tmpPayload = new byte[2];
        cmdObjectId[0] = (byte) (i > 256 ? 256 : i);
        cmdObjectId[1] = (byte) (SweatCmdCheckPair % 256);
        byte[] bytes = msg.toByteArray();
        tmpPayload = new byte[2 + bytes.length];
        int index = 0;
        for (int j = 0; j < 2; j++) {
            tmpPayload[index] = cmdObjectId[j];
            index++;
        }
        for (int j = 0; j < bytes.length; j++) {
            tmpPayload[index] = bytes[j];
            index++;
        }
        // Unlike postSNNumber, postParam and postWritePair, this frame is stamped BleCmdTypeGet
        // even though it carries message bytes.
        byte[] cmd = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypeGet, OBKBleTransType.BleTransTypeRequest, sidNumber, tmpPayload);
        List<byte[]> cmdList = new ArrayList<byte[]>();
        cmdList.addAll(getCmdList(cmd));
        // 设置反馈到Get返回
        String uuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleDeviceSweat, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(SweatCmdCheckPair);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdList);
        cmdValues.setSendUuid(uuid);
        return cmdValues;
    }

    // 写配对码
    public OBKCmdValues postWritePair(SW200.WritePairCodeReq msg, int sidNumber) {
        // The ID 10012 splits into 39 and 28 ahead of the message bytes.
        int i = SweatCmdWritePair / 256;
        byte[] cmdObjectId = new byte[2];
        byte[] tmpPayload = new byte[2];
        cmdObjectId[0] = (byte) (i > 256 ? 256 : i);
        cmdObjectId[1] = (byte) (SweatCmdWritePair % 256);
        byte[] bytes = msg.toByteArray();
        tmpPayload = new byte[2 + bytes.length];
        int index = 0;
        for (int j = 0; j < 2; j++) {
            tmpPayload[index] = cmdObjectId[j];
            index++;
        }
        for (int j = 0; j < bytes.length; j++) {
            tmpPayload[index] = bytes[j];
            index++;
        }
        // Stamped BleCmdTypePost, as in postSNNumber and postParam.
        byte[] cmd = OBKBleTools.stitchingData(OBKBleCmdType.BleCmdTypePost, OBKBleTransType.BleTransTypeRequest, sidNumber, tmpPayload);
        List<byte[]> cmdList = new ArrayList<byte[]>();
        cmdList.addAll(getCmdList(cmd));
        // 设置反馈到Get返回
        String uuid = (String) OBKBleUuids.getDeviceUuid(OBKBleDeviceType.BleDeviceSweat, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setOidNumber(SweatCmdWritePair);
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdList);
        cmdValues.setSendUuid(uuid);
        return cmdValues;
    }

    // 获取设备工作状态
    public OBKCmdValues getDeviceStatus(int sidNumber) {
        // Builds a Get request whose payload is just 39 and 29, from ID 10013.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdDeviceStatus, OBKBleCmdType.BleCmdTypeGet);
        return cmdValues;
    }

    // 开始动作执行
    public OBKCmdValues postStartMove(int sidNumber) {
        // Builds a Post request with 39 and 30, from ID 10014.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdStartMove, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 停止动作执行
    public OBKCmdValues postStopMove(int sidNumber) {
        // Builds a Post request with 39 and 31, from ID 10015.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdStopMove, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // 获取记录
    public OBKCmdValues getRecord(int sidNumber) {
        // Builds a Get request with 39 and 32, from ID 10016.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdGetRecord, OBKBleCmdType.BleCmdTypeGet);
        return cmdValues;
    }

    // 删除记录
    public OBKCmdValues postDeleteRecord(int sidNumber) {
        // Builds a Post request with 39 and 35, from ID 10019.
        OBKCmdValues cmdValues = getCommandCmd(sidNumber, SweatCmdDeleteRecord, OBKBleCmdType.BleCmdTypePost);
        return cmdValues;
    }

    // ------------------------------ GET & SET ------------------------------

    public int getMaxPacket() {
        return maxPacket;
    }

    public void setMaxPacket(int maxPacket) {
        this.maxPacket = maxPacket;
    }

    public int getBluetoothMTU() {
        return bluetoothMTU;
    }

    /**
     * Only commands built after this call use the new value, because getCmdList reads the field at
     * build time. It must be positive because getCmdList divides by it.
     */
    public void setBluetoothMTU(int bluetoothMTU) {
        this.bluetoothMTU = bluetoothMTU;
    }
}
