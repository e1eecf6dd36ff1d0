/*
 * Converts maps to and from JSON bytes with fastjson, and MAC addresses between text and bytes.
 * mapToByte and byteToMap encode and decode with the platform default charset. The MAC helpers
 * take colon-separated or plain hex and produce lowercase colon-separated text. This differs from
 * the uppercase, colon-free form that OBKAnalyValues builds.
 */
package com.belnolix.oneblekit.Common.Tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * ble结构化或逆结构化工具类
 */
public class OBKFormatTools {

    private static final String TAG = "OBKFormatTools";

    public static byte[] mapToByte(Map<String, Object> jsonMap) {
        String jsonString = JSON.toJSONString(jsonMap);
        return jsonString.getBytes();
    }

    public static Map<String, Object> byteToMap(byte[] value) {
        String jsonString = new String(value);
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        // The JSON text must be a single object.
        Map<String, Object> jsonMap = JSONObject.toJavaObject(jsonObject, Map.class);
        return jsonMap;
    }

    public static byte[] macStringToByte(String macString) {
        if (macString == null) {
            return new byte[0];
        }

        // Colons are stripped, so both "AA:BB:…" and "AABB…" parse; an odd trailing digit is
        // ignored.
        String newMacString = macString.replace(":", "");

        int arraySize = newMacString.length() / 2;

        byte[] resultBytes = new byte[arraySize];

        for (int i = 0; i < arraySize; i++) {
            String subString = newMacString.substring(i * 2, i * 2 + 2);
            resultBytes[i] = (byte)Integer.parseInt(subString, 16);
        }

        return resultBytes;
    }

    public static String macDataToString(byte[] value) {
        String macAddress = "";
        // Only exactly six bytes are formatted; anything else gives "". For example, 0A 1B 2C 3D
        // 4E 5F becomes "0a:1b:2c:3d:4e:5f".
        if ((value == null) || (value.length != 6)) {
            return macAddress;
        }

        for (int i = 0; i < value.length; i++) {
            String hexString = Integer.toHexString(value[i] & 0xff);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            macAddress += hexString;
            if (i != value.length - 1) {
                macAddress += ':';
            }
        }
        return macAddress;
    }
}
