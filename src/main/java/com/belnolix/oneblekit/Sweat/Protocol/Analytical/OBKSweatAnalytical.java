/*
 * Turns notifications from three BLE characteristics into typed results for a callback.
 * receiveBleData picks a per-characteristic byte buffer by UUID. It uses each notification's
 * package status to start, extend or finish a message, and hands finished messages to
 * analyticalData. That method runs the bytes through two OBKBleTools transforms and a check,
 * reports each decoded value through receiveDataAck, then parses the payload into the protobuf
 * type matching its oid and passes it with that oid to analyticalResult. The three buffers persist
 * between calls, so packets of one message must reach the same instance in order.
 */
package com.belnolix.oneblekit.Sweat.Protocol.Analytical;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBlePackageStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;
import com.belnolix.oneblekit.Common.Tools.OBKBleTools;
import com.belnolix.oneblekit.Sweat.Class.SW200;

import java.util.UUID;

public class OBKSweatAnalytical {

    private static final String TAG = "OBKSweatAnalytical";

    /**
     * Oid values compared with getOidNumber in analyticalData; each is also passed back as the
     * second argument of analyticalResult so the callback can tell which type the first argument
     * holds. They are public and non-final, so reassigning one changes the dispatch for every
     * instance.
     */
    public static int SweatResultDeviceInfo = 0x0001;
    public static int SweatResultHardStatus = 0x2716;
    public static int SweatResultPairCode = 0x271B;
    public static int SweatResultDeviceStatus = 0x271D;
    public static int SweatResultRecordStatus = 0x2720;
    public static int SweatResultRecordData = 0x2721;
    public static int SweatResultRecordOver = 0x2722;
    public static int SweatResultSetCallback = 0x2724;
    public static int SweatResultErrorCode = 0x2725;

    /**
     * Sent with a null result when the check on the decoded bytes fails; it lies above 0xFFFF,
     * outside the range of the oid constants above.
     */
    public static int SweatResultCheckNoError = 0x10000;

    /**
     * Per-channel size limits, checked after every append; a buffer longer than its limit is
     * emptied, so 2048 bytes is kept but 2049 is not.
     */
    public int BUFER_SWEAT_GET = 2048;
    public int BUFER_SWEAT_POST = 2048;
    public int BUFER_SWEAT_PUSH = 2048;
    /**
     * Start as empty arrays rather than null so the first append can read their length.
     */
    private byte[] m_getDataBufer = {};
    private byte[] m_postDataBufer = {};
    private byte[] m_pushDataBufer = {};
    /**
     * Written only by appendByte.
     */
    private byte[] m_fileData = {};

    private OBKSweatAnalyticalCallback m_sweatAnalyticalCallback;

    public OBKSweatAnalytical(OBKSweatAnalyticalCallback callback) {
        m_sweatAnalyticalCallback = callback;
    }

    /**
     * Replaces m_fileData with a new array holding lastData followed by function; lengths 3 and 2
     * give a 5-byte array. The old content of m_fileData is dropped unless it was passed in as
     * lastData.
     */
    private void appendByte(byte[] lastData, byte[] function) {
        int newLength = lastData.length + function.length;
        m_fileData = new byte[newLength];
        int i = 0;
        for (int j = 0; j < lastData.length; j++) {
            m_fileData[i] = lastData[j];
            i += 1;
        }
        for (int j = 0; j < function.length; j++) {
            m_fileData[i] = function[j];
            i += 1;
        }
    }

    // Appends a packet to the buffer of its channel; a buffer that grows past its limit is discarded.
    private void appendDataValue(byte[] data, OBKBleCmdType cmdType) {
        if (cmdType == OBKBleCmdType.BleCmdTypeGet) {
            // Java arrays can't grow, so a new one is built and the old buffer copied first,
            // keeping packet order.
            int newlength = m_getDataBufer.length + data.length;
            byte[] tempData = new byte[newlength];
            int i = 0;
            for (int j = 0; j < m_getDataBufer.length; j++) {
                tempData[i] = m_getDataBufer[j];
                i += 1;
            }
            for (int j = 0; j < data.length; j++) {
                tempData[i] = data[j];
                i += 1;
            }
            m_getDataBufer = tempData;
            // Overflow drops everything, including the packet just added: with 2000 bytes buffered
            // and a 100-byte packet, 2100 > 2048 leaves an empty buffer. Later Center or End
            // packets of that message then build on nothing.
            if (m_getDataBufer.length > BUFER_SWEAT_GET) {
                m_getDataBufer = new byte[0];
            }
        } else if (cmdType == OBKBleCmdType.BleCmdTypePost) {
            // Same copy-then-limit steps as the get channel, on the post buffer with
            // BUFER_SWEAT_POST; the push branch below uses BUFER_SWEAT_PUSH.
            int newlength = m_postDataBufer.length + data.length;
            byte[] tempData = new byte[newlength];
            int i = 0;
            for (int j = 0; j < m_postDataBufer.length; j++) {
                tempData[i] = m_postDataBufer[j];
                i += 1;
            }
            for (int j = 0; j < data.length; j++) {
                tempData[i] = data[j];
                i += 1;
            }
            m_postDataBufer = tempData;
            if (m_postDataBufer.length > BUFER_SWEAT_POST) {
                m_postDataBufer = new byte[0];
            }
        } else if (cmdType == OBKBleCmdType.BleCmdTypePush) {
            int newlength = m_pushDataBufer.length + data.length;
            byte[] tempData = new byte[newlength];
            int i = 0;
            for (int j = 0; j < m_pushDataBufer.length; j++) {
                tempData[i] = m_pushDataBufer[j];
                i += 1;
            }
            for (int j = 0; j < data.length; j++) {
                tempData[i] = data[j];
                i += 1;
            }
            m_pushDataBufer = tempData;
            if (m_pushDataBufer.length > BUFER_SWEAT_PUSH) {
                m_pushDataBufer = new byte[0];
            }
        }
    }

    // Reassembles split packets per characteristic and parses each complete one.
    public void receiveBleData(BluetoothGattCharacteristic tcharacter) {
        // Notifications on any UUID other than the three compared below are ignored, as are
        // packets whose status matches none of the four branches.
        byte[] data = tcharacter.getValue();
        if (tcharacter.getUuid().equals(UUID.fromString(OBKBleUuids.UUID_COMMON_GET))) {
            // A complete single packet. The buffer is cleared first so leftovers of an unfinished
            // message are dropped. It is parsed from the buffer rather than from data, so the size
            // limit applies here too.
            if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageOK) {
                m_getDataBufer = new byte[0];
                appendDataValue(data, OBKBleCmdType.BleCmdTypeGet);
                analyticalData(m_getDataBufer);
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageStart) {
                // A start discards whatever was buffered before, including an unfinished message.
                m_getDataBufer = new byte[0];
                appendDataValue(data, OBKBleCmdType.BleCmdTypeGet);
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageEnd) {
                appendDataValue(data, OBKBleCmdType.BleCmdTypeGet);
                // The End packet's own status doesn't prove completeness; the whole assembled
                // buffer is re-checked and must read as OK before parsing, otherwise the partial
                // message is thrown away.
                if (OBKBleTools.getPackageStatus(m_getDataBufer) == OBKBlePackageStatus.BlePackageOK) {
                    analyticalData(m_getDataBufer);
                } else {
                    m_getDataBufer = new byte[0];
                }
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageCenter) {
                // Middle packets only append; nothing is parsed until an End arrives.
                appendDataValue(data, OBKBleCmdType.BleCmdTypeGet);
            }
        } else if (tcharacter.getUuid().equals(UUID.fromString(OBKBleUuids.UUID_COMMON_POST))) {
            // Post and push follow the same four-way handling with their own buffers, so messages
            // on different characteristics can interleave without mixing.
            if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageOK) {
                m_postDataBufer = new byte[0];
                appendDataValue(data, OBKBleCmdType.BleCmdTypePost);
                analyticalData(m_postDataBufer);
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageStart) {
                m_postDataBufer = new byte[0];
                appendDataValue(data, OBKBleCmdType.BleCmdTypePost);
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageEnd) {
                appendDataValue(data, OBKBleCmdType.BleCmdTypePost);
                if (OBKBleTools.getPackageStatus(m_postDataBufer) == OBKBlePackageStatus.BlePackageOK) {
                    analyticalData(m_postDataBufer);
                } else {
                    m_postDataBufer = new byte[0];
                }
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageCenter) {
                appendDataValue(data, OBKBleCmdType.BleCmdTypePost);
            }
        } else if (tcharacter.getUuid().equals(UUID.fromString(OBKBleUuids.UUID_COMMON_PUSH))) {
            if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageOK) {
                m_pushDataBufer = new byte[0];
                appendDataValue(data, OBKBleCmdType.BleCmdTypePush);
                analyticalData(m_pushDataBufer);
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageStart) {
                m_pushDataBufer = new byte[0];
                appendDataValue(data, OBKBleCmdType.BleCmdTypePush);
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageEnd) {
                appendDataValue(data, OBKBleCmdType.BleCmdTypePush);
                if (OBKBleTools.getPackageStatus(m_pushDataBufer) == OBKBlePackageStatus.BlePackageOK) {
                    analyticalData(m_pushDataBufer);
                } else {
                    m_pushDataBufer = new byte[0];
                }
            } else if (OBKBleTools.getPackageStatus(data) == OBKBlePackageStatus.BlePackageCenter) {
                appendDataValue(data, OBKBleCmdType.BleCmdTypePush);
            }
        }
    }

    private void analyticalData(byte[] data) {
        // Both transforms take false and run in this order before the check, which is made on the
        // transformed bytes.
        byte[] tempData = OBKBleTools.baleCmdData(data, false);
        tempData = OBKBleTools.translationData(tempData, false);
        if (OBKBleTools.isCRCCheckSucceed(tempData)) {
            OBKAnalyValues analyValues = OBKBleTools.getValueData(tempData);
            Log.e(TAG, "analyticalData------oid:" + analyValues.getOidNumber());
            // The ack fires for every value that passes the check, before the oid dispatch, so
            // unknown oids and payloads that later fail to parse still reach it.
            m_sweatAnalyticalCallback.receiveDataAck(analyValues);
            try {
                if (analyValues.getOidNumber() == SweatResultDeviceInfo) {
                    FitcareBle.DeviceInfo deviceInfo = FitcareBle.DeviceInfo.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(deviceInfo, SweatResultDeviceInfo);
                } else if (analyValues.getOidNumber() == SweatResultHardStatus) {
                    SW200.HardwareStatusGetRsp statusGetRsp = SW200.HardwareStatusGetRsp.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(statusGetRsp, SweatResultHardStatus);
                } else if (analyValues.getOidNumber() == SweatResultPairCode) {
                    SW200.PairCodeMatchRsp pairCodeMatchRsp = SW200.PairCodeMatchRsp.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(pairCodeMatchRsp, SweatResultPairCode);
                } else if (analyValues.getOidNumber() == SweatResultDeviceStatus) {
                    SW200.DeviceStatusGetRsp deviceStatusGetRsp = SW200.DeviceStatusGetRsp.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(deviceStatusGetRsp, SweatResultDeviceStatus);
                } else if (analyValues.getOidNumber() == SweatResultRecordStatus) {
                    SW200.RecordGetRsp recordGetRsp = SW200.RecordGetRsp.parseFrom(analyValues.getValueData());
                    // Record status is forwarded only when getIsExist is false; a true value
                    // produces no result callback.
                    if (!recordGetRsp.getIsExist()) {
                        m_sweatAnalyticalCallback.analyticalResult(recordGetRsp, SweatResultRecordStatus);
                    }
                } else if (analyValues.getOidNumber() == SweatResultRecordData) {
                    SW200.RecordInfos recordInfos = SW200.RecordInfos.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(recordInfos, SweatResultRecordData);
                } else if (analyValues.getOidNumber() == SweatResultRecordOver) {
                    // No payload is parsed for this oid; Boolean true is sent as the result.
                    m_sweatAnalyticalCallback.analyticalResult(true, SweatResultRecordOver);
                } else if (analyValues.getOidNumber() == SweatResultSetCallback) {
                    SW200.AppCmdOpResult cmdResult = SW200.AppCmdOpResult.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(cmdResult, SweatResultSetCallback);
                } else if (analyValues.getOidNumber() == SweatResultErrorCode) {
                    SW200.DeviceErrCode devErrCode = SW200.DeviceErrCode.parseFrom(analyValues.getValueData());
                    m_sweatAnalyticalCallback.analyticalResult(devErrCode, SweatResultErrorCode);
                }
            } catch (InvalidProtocolBufferException e) {
                // A payload that fails to parse is only printed; analyticalResult is not called
                // for it.
                e.printStackTrace();
            }
        } else {
            // On a failed check only this null result is sent, and receiveDataAck is not called.
            m_sweatAnalyticalCallback.analyticalResult(null, SweatResultCheckNoError);
            Log.e(TAG, "Check Number is error !!!");
        }
    }
}
