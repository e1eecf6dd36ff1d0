/*
 * Holds the decoded fields of one protocol frame (OID, SID, command type, transfer type, payload),
 * which OBKBleTools.getValueData fills through the setters. It also parses replies from the OTA
 * notify characteristic into a string-keyed map. analyMacVersion picks the reply kind from byte 0
 * and byte 2, then stores a "key" entry of "0", "1" or "2" with the parsed values. OBKProtocolBase
 * routes the map by that key. A map without "key" means the reply matched no kind or was too
 * short.
 */
package com.belnolix.oneblekit.Common.Protocol;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleTransType;

import java.util.HashMap;
import java.util.Map;

public class OBKAnalyValues {

    private final static String TAG = "OBKAnalyValues";

    /**
     * OID编号
     */
    private int oidNumber;

    /**
     * SID编号
     */
    private int sidNumber;

    /**
     * cmd类型
     */
    private OBKBleCmdType cmdType;

    /**
     * trans类型
     */
    private OBKBleTransType transType;

    /**
     * value数据
     */
    private byte[] valueData;

    /**
     * 解析mac／软件／硬件版本／客户名
     */
    public Map<String, Object> analyMacVersion(byte[] value) {
        // Stays empty whenever a check below fails, so callers must allow for a missing "key".
        Map<String, Object> resultMap = new HashMap<>();
        // Bytes 0 and 2 are read before any length check, so value must hold at least three bytes.
        if ((value[0] & 0xff) == 0xd2) {
            if ((value[2] & 0xff) == 0x80) {
                // The six MAC bytes sit at indexes 4 to 9, so at least 11 bytes are required.
                if (value.length > 10) {
                    String macAddress = "";
                    String macAddressOTA = "";
                    for (int i = 4; i < 10; i++) {
                        int endByte = value[i] & 0xff;
                        String endStr = Integer.toHexString(value[i] & 0xff);
                        if (endStr.length() == 1) {
                            endStr = ("0" + endStr);
                        }
                        macAddress = macAddress + endStr;
                        // The OTA MAC differs from the device MAC only in its last byte, which is
                        // raised by one and wraps from 255 to 0 with no carry into byte 8. For
                        // example, a last byte of B2 gives B3, and FF gives 00.
                        if (i == 9) {
                            if (endByte == 255) {
                                endByte = 0;
                            } else {
                                endByte = endByte + 1;
                            }
                            endStr = Integer.toHexString(endByte & 0xff);
                            if (endStr.length() == 1) {
                                endStr = ("0" + endStr);
                            }
                            macAddressOTA = macAddressOTA + endStr;
                        } else {
                            macAddressOTA = macAddressOTA + endStr;
                        }
                    }
                    resultMap.put("key", "0");
                    resultMap.put("macString", macAddress.toUpperCase());
                    resultMap.put("OTAMacString", macAddressOTA.toUpperCase());
                }
            } else if ((value[2] & 0xff) == 0x81) {
                // Three version triples sit at bytes 4–6, 7–9 and 10–12, so at least 13 bytes are
                // needed.
                if (value.length > 12) {
                    resultMap.put("key", "1");

                    for (int i = 0; i < 3; i++) {
                        int firmware = value[i * 3 + 4] & 0xff;
                        int software = value[i * 3 + 5] & 0xff;
                        int hardware = value[i * 3 + 6] & 0xff;
                        // Each triple is written as dotted decimals; bytes 1, 2, 3 give "V1.2.3".
                        String versionStr = "V" + String.valueOf(firmware) + "." + String.valueOf(software) + "." + String.valueOf(hardware);
                        // The local variable names do not match the keys: the first triple is
                        // stored as hardwareVersion, the second as firmwareVersion and the third
                        // as softwareVersion.
                        if (i == 0) {
                            resultMap.put("hardwareVersion", versionStr);
                        } else if (i == 1) {
                            resultMap.put("firmwareVersion", versionStr);
                        } else if (i == 2) {
                            resultMap.put("softwareVersion", versionStr);
                        }
                    }
                }
            } else if ((value[2] & 0xff) == 0x82) {
                if (value.length >= 5) {
                    resultMap.put("key", "2");
                    // The loop copies indexes 3 through length-2, which is exactly length-4 bytes.
                    // It skips the first three bytes and the last one. For an 8-byte reply, bytes
                    // 3 to 6 become the name.
                    byte[] nameByte = new byte[value.length - 4];
                    int index = 0;
                    for (int i = 3; i < value.length - 1; i++) {
                        nameByte[index] = value[i];
                        index += 1;
                    }
                    // The name is decoded with the platform default charset.
                    resultMap.put("customerName", new String(nameByte));
                }
            }
        }
        return resultMap;
    }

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

    public OBKBleCmdType getCmdType() {
        return cmdType;
    }

    public void setCmdType(OBKBleCmdType cmdType) {
        this.cmdType = cmdType;
    }

    public OBKBleTransType getTransType() {
        return transType;
    }

    public void setTransType(OBKBleTransType transType) {
        this.transType = transType;
    }

    public byte[] getValueData() {
        return valueData;
    }

    public void setValueData(byte[] valueData) {
        this.valueData = valueData;
    }
}
