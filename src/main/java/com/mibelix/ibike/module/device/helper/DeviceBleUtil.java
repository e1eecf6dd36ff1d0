/*
 * Decodes heart-rate and cadence/speed readings from the two sensors that isNeedDecode recognises
 * by name, whose values arrive XOR-coded with a key derived from the sensor's MAC address. Heart
 * rate uses an 8-bit key that decodeHRData derives itself on each call. For cadence, the caller
 * gets a 16-bit key from getCSBaseCode and passes it to decodeCSData with each measurement
 * characteristic. decodeCSData reads the flags byte, takes the wheel and crank fields at fixed
 * offsets, optionally XORs them, and returns them as one BLKBlueToothCadenceData.
 */
package com.mibelix.ibike.module.device.helper;

import android.bluetooth.BluetoothGattCharacteristic;

import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceData;
import com.mibelix.ibike.util.LogUtil;

/**
 * Reads the maker's own heart-rate and cadence sensors, whose values come XOR-coded with a key
 * taken from the sensor's MAC address: the same decoding BLKBlueToothConnector does for the
 * sensors it pairs, for the trainer course's own sensor connection (TrainCourseService).
 */
public class DeviceBleUtil {
    private static final String TAG = "DeviceBleUtil";
    private static final String HR_DEVICE_NAME = "Blackbird HR Sensor";
    private static final String CS_DEVICE_NAME = "Blackbird C1 Sensor";

    /**
     * Only exact matches of the two names return true, and a null name returns false because
     * equals is called on the constant.
     */
    public static boolean isNeedDecode(String devName){
        if(HR_DEVICE_NAME.equals(devName) || CS_DEVICE_NAME.equals(devName))
            return  true;
        else
            return  false;
    }

    /**
     * Expects exactly six colon-separated hex bytes. Fewer parts leave zeros in the missing slots,
     * more than six overrun the array, and a non-hex part throws NumberFormatException. The bytes
     * are mixed by adding and subtracting, and the mask keeps the key in 0..255.
     */
    private static int getHRBasedCode(String BLKBlueToothAddress) {
        int[] basecode = new int[6];
        String[] bluetooth = BLKBlueToothAddress.split(":");
        int index=0;
        for (String str : bluetooth
        ) {
            basecode[index] = Integer.parseInt(str, 16);
            index++;
        }
        int result = (basecode[0]+basecode[1]-basecode[2]+basecode[3]+basecode[4]-basecode[5]+0xA1)&0xFF;
        return result;
    }

    /**
     * Cuts the address at fixed positions, so it must have the form "XX:XX:XX:XX:XX:XX". The first
     * two bytes form one 16-bit number, and so do the middle two and the last two.
     */
    public static long getCSBaseCode(String macAddress) {
        String ab = macAddress.substring(0, 2);//a
        String cd = macAddress.substring(3, 5);//b
        String ef = macAddress.substring(6, 8);//c
        String gh = macAddress.substring(9, 11);//d
        String ij = macAddress.substring(12, 14);//e
        String kl = macAddress.substring(15);//f

        String ab_cd = ab + cd;
        int A1_2 = Integer.parseInt(ab_cd, 16) - Integer.parseInt(ef + gh, 16);//(ab'-ab+cd'-cd)计算cd的值
        LogUtil.e(TAG,"A1_2:" + Integer.toHexString(A1_2));

        A1_2 += Integer.parseInt(ij + kl, 16);//(A1_2+ijkl)计算第3,4位的值
        // The subtraction above can go negative, so masking with 0xFFFF wraps the running total
        // back into 16 bits before the constant is added.
        A1_2 = A1_2 & 0xFFFF;
        LogUtil.e(TAG,"A1_23:" + Integer.toHexString(A1_2));

        String HEX = "BABD";
        int AB = (A1_2 + Integer.parseInt(HEX, 16))&0xFFFF;

        LogUtil.e(TAG,"A1_23B:" + Integer.toHexString(AB));
        LogUtil.e(TAG,"AB:" + Integer.toHexString(AB));

        // %04x pads the value to four hex digits, so changelocation always swaps two whole bytes.
        // The key returned is that byte-swapped 16-bit value.
        String ABchange = changelocation(String.format("%04x", AB));
        return Integer.parseInt(ABchange,16);
    }

    /**
     * Swaps the two bytes of a four-digit hex string, for example "12ab" becomes "ab12".
     */
    private static String changelocation(String HEX) {//location change
        String ab = HEX.substring(2);
        String ef = HEX.substring(0, 2);
        String ABs = ab + ef;
        return ABs;
    }

    public static int decodeHRData(int value, String BLKBlueToothAddress) {
        int basecode = getHRBasedCode(BLKBlueToothAddress);
        // XOR with the 8-bit key undoes the sensor's coding, and applying the same key again would
        // give back the raw value.
        int deCodeValue = value^basecode;
        LogUtil.i(TAG,"basecode=" + basecode + ",value=" + value + ",decoded=" + deCodeValue);
        return deCodeValue;
    }

    /**
     * 解码踏频器数据
     *
     * @param needDecode     是否需要异或解码
     * @param characteristic CSC 测量特征
     * @param base_code      解码基码
     */
    public static BLKBlueToothCadenceData decodeCSData(boolean needDecode, BluetoothGattCharacteristic characteristic, long base_code) {
        // Each of the three switches below handles its own flag values, so at most one of them
        // fills fields. Any other flag value leaves all four counts and times at zero in the
        // result.
        int sign = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);//第0字节是标记

        long wheelCycles = 0;//车轮转动计数
        long wheelInterval = 0;//车轮转动时间
        long CrankCycles = 0;//脚踏转动计数
        long CrankInterval = 0;//脚踏转动时间

        long aWheelNum, awheelTime;
        switch (sign) {
            case (0x01):
            case (0x05):
                //车轮转速
                aWheelNum = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);//wheelNum
                awheelTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);//wheelTime
                LogUtil.v(TAG,"original aWheelNum:" + Long.toHexString(aWheelNum) + " original awheelTime:" + Long.toHexString(awheelTime));
                String data1Str = Long.toHexString(aWheelNum);
                // Pads the count to eight hex digits so that the split at index 4 always yields
                // the high and low 16-bit halves. For example, 0x1F becomes "0000001f", giving a
                // high half of 0 and a low half of 0x1F.
                if (data1Str.length() < 8) {
                    LogUtil.e(TAG,"data1Str=" + data1Str);
                    StringBuffer dataBuffer = new StringBuffer();
                    for (int j = 0; j < (8 - data1Str.length()); j++){
                        dataBuffer.append("0");
                    }
                    data1Str = dataBuffer.toString() + data1Str;
                }
                long wheel1 = Long.parseLong(data1Str.substring(0, 4),16);//高位
                long wheel2 = Long.parseLong(data1Str.substring(4),16);//低位
                if(needDecode){
                    // The 16-bit key is applied to each 16-bit half separately, since it cannot
                    // cover the 32-bit count in one XOR.
                    wheel1 = wheel1^base_code;
                    wheel2 = wheel2^base_code;
                    awheelTime = awheelTime^base_code;
                }
                // The halves are recombined as low + high * 65536. Example: high 0x0001 and low
                // 0x0002 give 65538.
                wheelCycles = wheel2 + wheel1 * 65536L;
                wheelInterval = awheelTime;
                break;
        }

        long aCrankNum, aCrankTime;
        switch (sign) {
            case (0x02):
            case (0x06):
                //脚踏转速
                aCrankNum = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);//crankNum
                aCrankTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3);//crankTime
                if(needDecode) {
                    CrankCycles = aCrankNum ^ base_code;
                    CrankInterval = aCrankTime ^ base_code;
                }else{
                    CrankCycles = aCrankNum;
                    CrankInterval = aCrankTime;
                }
                break;
        }
        switch (sign) {
            case (0x03):
            case (0x07):
                //车轮转速
                aWheelNum = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);//wheelNum
                awheelTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);//wheelTime
                // In this combined layout, the wheel fields come first at offsets 1 and 5,
                // followed by the crank fields at offsets 7 and 9.
                aCrankNum = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7);//crankNum
                aCrankTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 9);//crankTime

                String data2Str = Long.toHexString(aWheelNum);
                if (data2Str.length() < 8) {
                    LogUtil.e(TAG, "data1Str=" + data2Str);
                    StringBuffer dataBuffer = new StringBuffer();
                    for (int j = 0; j < (8 - data2Str.length()); j++) {
                        dataBuffer.append("0");
                    }
                    data2Str = dataBuffer.toString() + data2Str;
                }
                long wheel3 = Long.parseLong(data2Str.substring(0, 4), 16);//高位
                long wheel4 = Long.parseLong(data2Str.substring(4), 16);//低位
                if(needDecode){
                    wheel3 = wheel3 ^ base_code;
                    wheel4 = wheel4 ^ base_code;
                    awheelTime = awheelTime ^ base_code;
                }
                wheelCycles = wheel4 + wheel3 * 65536L;
                wheelInterval = awheelTime;

                if (needDecode) {
                    aCrankNum = aCrankNum ^ base_code;
                    aCrankTime = aCrankTime ^ base_code;
                }
                CrankCycles = aCrankNum;
                CrankInterval = aCrankTime;
                break;
        }
        // Any fields that the matched flag value does not carry stay at zero in the returned data.
        BLKBlueToothCadenceData cadenceData = new BLKBlueToothCadenceData(wheelCycles, wheelInterval, CrankCycles, CrankInterval);
        LogUtil.i(TAG,"wheelCycles:" + cadenceData.getWheelCycles() + ",wheelInterval:" + cadenceData.getWheelInterval() + ",cadenceCycles:" + cadenceData.getCadenceCycles() + ",CadenceInterval:" + cadenceData.getCadenceInterval());
        return cadenceData;

    }
}
