/*
 * Implements the byte framing of the protocol. To send, stitchingData builds a header and payload,
 * appends a CRC, escapes marker bytes and wraps the result in 0x7e…0x7f. To receive, the steps run
 * in reverse: cutValueByte splits a stream at markers, getPackageStatus classifies fragments,
 * baleCmdData(false) strips the markers, translationData(false) unescapes, isCRCCheckSucceed
 * verifies the CRC and getValueData decodes the header. The CRC covers unescaped data, so
 * unescaping must happen before the check. The remaining helpers convert between bytes, hex
 * strings and text.
 */
package com.belnolix.oneblekit.Common.Tools;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBlePackageStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;
import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;

import java.util.ArrayList;
import java.util.List;

/**
 * 与蓝牙交互时，封装数据和解析数据的工具类
 */
public class OBKBleTools {

    private static final String TAG = "OBKBleTools";

    public static OBKAnalyValues getValueData(byte[] value) {
        // Expects an unwrapped, unescaped frame of at least five bytes. Byte 0 packs cmd in bits
        // 7–6, trans in bits 5–4 and sid in bits 3–0, and bytes 3–4 hold the OID big-endian. For
        // example, 0x52 gives cmd 1, trans 1 and sid 2.
        int firstByte = value[0] & 0xff;
        int highByte = value[3] & 0xff;
        int lowByte = value[4] & 0xff;

        int cmd = getIntBit(firstByte, 6, 7);
        int trans = getIntBit(firstByte, 4, 5);
        int sid = getIntBit(firstByte, 0, 3);
        int oid = (highByte << 8) + lowByte;

        // Uses the bit values as ordinals, so cmd (0–3) and trans (0–3) index the enum constants
        // in declaration order.
        OBKBleCmdType cmdType = OBKBleCmdType.values()[cmd];
        OBKBleTransType transType = OBKBleTransType.values()[trans];
        byte[] valueByte = new byte[0];
        // The payload lies between the 5 header bytes and the 2 trailing CRC bytes, so a frame of
        // 7 bytes or fewer yields an empty payload.
        if (value.length > 7) {
            valueByte = new byte[value.length - 7];
            for (int i = 5; i < value.length - 2; i++) {
                valueByte[i - 5] = value[i];
            }
        }

        OBKAnalyValues analyValues = new OBKAnalyValues();
        analyValues.setOidNumber(oid);
        analyValues.setSidNumber(sid);
        analyValues.setCmdType(cmdType);
        analyValues.setTransType(transType);
        analyValues.setValueData(valueByte);
        return analyValues;
    }

    public static boolean isCRCCheckSucceed(byte[] value) {
        if (value.length > 2) {
            // Recomputes the CRC over all but the last two bytes. checkCRCData returns that prefix
            // plus its CRC, so an equal array means the trailing two bytes match. Frames of two
            // bytes or fewer are rejected.
            byte[] tempData = new byte[value.length - 2];
            for (int i = 0; i < value.length - 2; i++) {
                tempData[i] = value[i];
            }
            byte[] crcBytes = checkCRCData(tempData);
            if (compareByte(value, crcBytes)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static byte[] stitchingData(OBKBleCmdType cmd, OBKBleTransType trans, int sid, byte[] value) {
        byte[] values = new byte[value.length + 3];
        int cmds = cmd.ordinal();
        int transs = trans.ordinal();
        // The header packs cmd×64 + trans×16 + sid, so sid must be 0–15 or it spills into the
        // trans bits.
        values[0] = (byte)(cmds * 64 + transs * 16 + sid);
        // The length counts the payload plus 3 header bytes and 2 CRC bytes, stored big-endian in
        // bytes 1–2. A 10-byte payload gives 15, stored as 00 0F.
        int length = value.length + 5;
        int lengthFirst = length / 256;
        values[1] = (byte) (lengthFirst > 256 ? 256 : lengthFirst);
        values[2] = (byte) (length % 256);
        for (int i = 0; i < value.length; i++) {
            values[i + 3] = value[i];
        }
        // The CRC is computed before escaping and framing; reversing this order would make the
        // receiver's check fail.
        byte[] crc = OBKBleTools.checkCRCData(values);
        byte[] trans1 = OBKBleTools.translationData(crc, true);
        return OBKBleTools.baleCmdData(trans1, true);
    }

    public static byte[] checkCRCData(byte[] value) {
        // Computes a 16-bit CRC that starts at 0xFFFF and updates per byte with a byte swap and
        // shift/XOR steps. The result is appended high byte first to a new array two bytes longer
        // than the input. An empty input returns FF FF.
        int w_crc = 0xFFFF;

        for (byte byte_ : value) {
            // Swaps the high and low bytes of the 16-bit register; the masks keep it within 16
            // bits.
            w_crc = (w_crc << 8) & 65535 | (w_crc >> 8) & 65535;
            w_crc = w_crc ^ (byte_ & 0xFF);
            w_crc = w_crc ^ ((w_crc & 0xFF) >> 4);
            w_crc = w_crc ^ ((w_crc << 12) & 65535);
            w_crc = w_crc ^ (((w_crc & 0xFF) << 5) & 65535);
        }

        byte[] eblob = new byte[value.length + 2];
        for (int i = 0; i < value.length; i++) {
            eblob[i] = value[i];
        }

        eblob[value.length] = (byte) (w_crc >> 8);
        eblob[value.length + 1] = (byte) w_crc;

        return eblob;
    }

    public static byte[] translationData(byte[] value, boolean isTranslation) {
        if (isTranslation) {
            // Escaping at most doubles the length, so the buffer is sized for the worst case and
            // trimmed afterwards.
            byte[] data = new byte[value.length * 2];
            int valueIndex = 0;
            for (int i = 0; i < value.length; i++) {
                int iData = value[i] & 0xff;
                if (iData == 0x7d || iData == 0x7e || iData == 0x7f) {
                    data[valueIndex] = 0x7d;
                    // Maps 7d to 7d 01, 7e to 7d 02 and 7f to 7d 03, so no marker byte can appear
                    // inside a frame.
                    data[valueIndex + 1] = (byte)(iData - 0x7c);
                    valueIndex = valueIndex + 2;
                } else {
                    data[valueIndex] = (byte)iData;
                    valueIndex = valueIndex + 1;
                }
            }
            byte[] result = new byte[valueIndex];
            for (int i = 0; i < valueIndex; i++) {
                result[i] = data[i];
            }
            return result;
        } else {
            byte[] data = new byte[value.length];
            int valueIndex = 0;
            boolean isConnection = true;
            for (int i = 0; i < value.length; i++) {
                if (isConnection) {
                    int iData = value[i] & 0xff;
                    // An escape pair 7d n, with n from 1 to 3, gives 0x7d+n-1, and isConnection
                    // skips the pair's second byte. A 7d followed by any other byte is dropped,
                    // while the following byte is kept. A 7d in the last position is copied
                    // unchanged.
                    if (iData == 0x7d && i != value.length - 1) {
                        int turnData = value[i + 1] & 0xff;
                        if (turnData > 0 && turnData < 4) {
                            data[valueIndex] = (byte) (iData + turnData - 1);
                            valueIndex = valueIndex + 1;
                            isConnection = false;
                        }
                    } else {
                        data[valueIndex] = (byte)iData;
                        valueIndex = valueIndex + 1;
                    }
                } else {
                    isConnection = true;
                }
            }
            byte[] result = new byte[valueIndex];
            for (int i = 0; i < valueIndex; i++) {
                result[i] = data[i];
            }
            return result;
        }
    }

    /**
     * With isBale true, the data is wrapped in 7e…7f. Otherwise the first and last bytes are
     * dropped without checking them, and an input of two bytes or fewer yields an empty array.
     */
    public static byte[] baleCmdData(byte[] value, boolean isBale) {
        if (isBale) {
            byte[] data = new byte[value.length + 2];
            data[0] = 0x7e;
            for (int i = 0; i < value.length; i++) {
                data[i + 1] = value[i];
            }
            data[value.length + 1] = 0x7f;
            return data;
        } else {
            if (value.length > 2) {
                byte[] data = new byte[value.length - 2];
                for (int i = 1; i < value.length - 1; i++) {
                    data[i - 1] = value[i];
                }
                return data;
            } else {
                return new byte[0];
            }
        }
    }

    /**
     * Classifies a received fragment by whether it starts with 7e and ends with 7f. This tells
     * whether it is a whole frame, a start, an end or a middle piece. A single byte is judged as a
     * marker alone, and an empty array is Nil.
     */
    public static OBKBlePackageStatus getPackageStatus(byte[] value) {
        if (value.length > 1) {
            int valueFirst = value[0] & 0xff;
            int valueLast = value[value.length - 1] & 0xff;
            if (valueFirst == 0x7e && valueLast == 0x7f) {
                return OBKBlePackageStatus.BlePackageOK;
            } else if (valueFirst == 0x7e && valueLast != 0x7f) {
                return OBKBlePackageStatus.BlePackageStart;
            } else if (valueFirst != 0x7e && valueLast == 0x7f) {
                return OBKBlePackageStatus.BlePackageEnd;
            } else {
                return OBKBlePackageStatus.BlePackageCenter;
            }
        } else if (value.length == 1) {
            int valueFirst = value[0] & 0xff;
            if (valueFirst == 0x7e) {
                return OBKBlePackageStatus.BlePackageStart;
            } else if (valueFirst == 0x7f) {
                return OBKBlePackageStatus.BlePackageEnd;
            } else {
                return OBKBlePackageStatus.BlePackageCenter;
            }
        } else {
            return OBKBlePackageStatus.BlePackageNil;
        }
    }

    /**
     * Collects byte indexes between markers. A 7e discards any partial indexes and starts a new
     * frame, and a 7f closes the frame with both markers included. Whatever remains at the end is
     * added as a trailing fragment. For example, 7e 01 7f 7e 02 gives [7e 01 7f] and [7e 02]. An
     * input ending in 7f adds an empty array last, and an empty input returns an empty list.
     */
    public static List<byte[]> cutValueByte(byte[] value) {
        List<byte[]> result = new ArrayList<>();
        List<Integer> stepData = new ArrayList<>();
        for (int i = 0; i < value.length; i++) {
            int valueInt = value[i] & 0xff;
            if (valueInt == 0x7e) {
                stepData.clear();
                stepData.add(i);
            } else if (valueInt == 0x7f) {
                stepData.add(i);
                byte[] valueData = listToByte(stepData, value);
                result.add(valueData);
                stepData.clear();
            } else {
                stepData.add(i);
            }

            if (i == value.length - 1) {
                byte[] valueData = listToByte(stepData, value);
                result.add(valueData);
            }
        }
        return result;
    }

    public static byte[] listToByte(List<Integer> stepData, byte[] value) {
        byte[] temValue = new byte[stepData.size()];
        for (int j = 0; j < stepData.size(); j++) {
            temValue[j] = value[stepData.get(j)];
        }
        return temValue;
    }

    /**
     * Stops at the first differing byte and checks length equality only after the loop. The loop
     * runs over valueFirst, so valueLast must be at least that long.
     */
    public static boolean compareByte(byte[] valueFirst, byte[] valueLast) {
        boolean isSame = valueFirst.length == valueLast.length;
        for (int i = 0; i < valueFirst.length; i++) {
            if (valueFirst[i] != valueLast[i]) {
                return false;
            }
        }
        return isSame;
    }

    /**
     * int转：bit
     */
    public static int getIntBit(int num, int start, int end) {
        // Returns bits start through end inclusive, shifted down. Positions must lie between 0 and
        // 15 with start ≤ end, otherwise the result is 0.
        if (start < 0 || start > 15 || end < 0 || end > 15) {
            return 0;
        }

        if (start > end) {
            return 0;
        }

        // Masks bits 0 to end. For example, end 5 gives 65535>>10 = 0x3F.
        int fz = 65535 >> (15 - end);

        return ((num & fz) >> start);
    }

    /**
     * byte数组转16进制string
     */
    public static String bytesToHexString(byte[] src) {

        // Produces uppercase hex pairs with no separators. A null input gives "".
        if (src == null) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hexValue = Integer.toHexString(src[i] & 0xFF);
            if (hexValue.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexValue.toUpperCase());
        }

        return stringBuffer.toString();
    }

    /**
     * 16进制string转byte数组
     */
    public static byte[] hexStringToBytes(String hexString) {

        if (hexString == null) {
            return new byte[0];
        }

        // An odd trailing character is ignored. A non-hex pair makes Integer.parseInt throw
        // NumberFormatException.
        int arraySize = hexString.length() / 2;

        byte[] resultBytes = new byte[arraySize];

        for (int i = 0; i < arraySize; i++) {
            String subString = hexString.substring(i * 2, i * 2 + 2);
            resultBytes[i] = (byte) Integer.parseInt(subString, 16);
        }

        return resultBytes;
    }

    public static byte[] stringToAscii(String value) {
        // Despite the name, this uses the platform default charset and is not limited to ASCII.
        return value.getBytes();
    }

    public static byte[] utf8ToUnicode(String utf8Str) {
        // Emits each UTF-16 char as two big-endian bytes, so "A" becomes 00 41.
        char[] chars = utf8Str.toCharArray();

        String hexStr = "";
        for (int i = 0; i < chars.length; i++) {
            String temStr = Integer.toHexString(chars[i]);
            // pad every char to four hex digits (two bytes)
            while (temStr.length() < 4) {
                temStr = "0" + temStr;
            }
            hexStr += temStr;
        }

        byte[] dataBytes = OBKBleTools.hexStringToBytes(hexStr);

        return dataBytes;
    }
}
