/*
 * Static helpers that turn bytes into bit or hex strings for display and logging, parse binary and
 * hex strings back, and pack or unpack 2- and 4-byte integers. Byte order differs by method:
 * intToByte4 and the convert methods are little-endian, while byte4ToInt and unsignedShortToByte2
 * are big-endian. Methods that look alike are therefore not inverses of each other.
 */
package com.melnevel.blelib.utils;

import android.util.Log;

public class StringUtils {

    private static final int RADIX_16 = 16;
    private static final String TAG = "StringUtils";

    /**
     * 为了显示方便
     * 将一个字节转为八个比特表达数。例如83 --> "01010011"
     */
    public static String byteToBit(byte data) {
        // The byte is sign-extended to int before each shift, but masking with 1 keeps only bits 7
        // to 0, so -1 yields 11111111.
        StringBuffer sb = new StringBuffer();
        sb.append((data >> 7) & 0x1)
                .append((data >> 6) & 0x1)
                .append((data >> 5) & 0x1)
                .append((data >> 4) & 0x1)
                .append((data >> 3) & 0x1)
                .append((data >> 2) & 0x1)
                .append((data >> 1) & 0x1)
                .append((data >> 0) & 0x1);
        return sb.toString();
    }
    /**
     * 将二进制的字符串转换成byte
     * 直观表达数字
     * 支持两种长度字符串：4/8，其他长度返回0
     * 4表示半字节
     * 8表示无符号的真实字节
     */
    public static byte bitToByte(String byteStr) {
        Log.i(TAG, "bitToByte:  byteStr = " + byteStr);
        // Null and any length other than 4 or 8 both return 0, the same as an all-zero input;
        // non-binary characters make parseInt throw NumberFormatException.
        if(byteStr == null) {
            return 0x00;
        }
        int strLen = byteStr.length();
        if(strLen != 4&& strLen != 8) {
            return 0x00;
        }
        int re;
        // An 8-bit string with a leading 1 is moved into two's complement, e.g. 10000011 is 131,
        // minus 256 gives -125; a 4-bit string always gives 0 to 15.
        if(strLen == 8 && byteStr.charAt(0) != '0') {
            re = Integer.parseInt(byteStr, 2)-256;
        }else{
            re = Integer.parseInt(byteStr, 2);
        }
        return (byte)re;
    }
    /**
     * 将字节数组转换为十六进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if(src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so every byte becomes two lowercase hex
            // digits and a space, e.g. {0x0A, 0xFF} gives "0a ff " with the trailing space kept.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }
    /**
     * 将字节数组转换为十六进制字符串,用于log打印 以_分割，并去除最后一个空格。
     */
    public static String bytesToHexString2(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if(src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            // The separator goes only between bytes, e.g. {0x0A, 0xFF} gives 0a_ff.
            if(i != src.length-1){
                stringBuilder.append("_");
            }
        }
        return stringBuilder.toString();
    }

    /**把一个整数转换成指定位数的二进制字符串
     * 例如 toBinaryString(3,8)  00000011
     * @param num 整数
     * @param bitCount 二进制数位数
     */
    public static String toBinaryString(int num, final int bitCount) {
        String numStr = Integer.toBinaryString(num);
        // Only pads: a result longer than bitCount is kept whole, and a negative num always gives
        // 32 digits.
        while (numStr.length() < bitCount) {
            numStr = "0" + numStr;
        }
        return numStr;
    }
    /**
     * 二进制字符串转十进制
     */
    public static int binaryToDecimal(String binary) {
        if(binary != null) {
            // Null returns -1; a value that does not fit in a positive int makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(binary, 2);
        }else {
            return -1;
        }
    }
    /**
     * int to byte[]
     */
    public static byte[] intToByte4(int i) {
        byte[] targets = new byte[4];
        // Least significant byte first, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        targets[0] = (byte) (i & 0xFF);
        targets[1] = (byte) ((i >> 8) & 0xFF);
        targets[2] = (byte) ((i >> 16) & 0xFF);
        targets[3] = (byte) ((i >> 24) & 0xFF);
        return targets;
    }
    /**
     * byte[]表示distance转int
     * 大端序
     *@param source buffer
     * @param startIndx 4 bytes的第一个byte下标
     */
    public static int byte4ToInt(byte[] source,int startIndx) {
        // Reads source[startIndx] to source[startIndx + 3] with the most significant byte first,
        // so the array needs at least startIndx + 4 elements; {0, 0, 1, 0} gives 256.
        int bMsb = source[startIndx]&0xff;
        int b1Msb = source[startIndx + 1]&0xff;
        int b2Msb = source[startIndx + 2]&0xff;
        int b3Msb = source[startIndx+3]&0xff;
        return bMsb<<24 | b1Msb<<16 | b2Msb<<8 | b3Msb;
    }

    public static byte[] unsignedShortToByte2(int s) {
        byte[] targets = new byte[2];
        // Big-endian; bits above the low 16 are dropped, e.g. 0x12345 gives {0x23, 0x45}.
        targets[0] = (byte) (s >> 8 & 0xFF);
        targets[1] = (byte) (s & 0xFF);
        return targets;
    }
    /**
     * 字符串转byte数组
     * hexString为合法字符串
     */
    public static byte[] byteFormHex(String hexString) {
        // Each two characters become one byte, so an odd trailing character is ignored, e.g.
        // "0aFF1" gives {0x0A, 0xFF}.
        int len = hexString.length()/2;
        byte[] reBytes = new byte[len];
        for(int i = 0; i < len ; i++) {
            reBytes[i] = (byte)(Integer.parseInt(hexString.substring(2*i, 2+2*i),  RADIX_16)&0xff);
        }
        return reBytes;
    }
    public static int convertFourBytesToInt1(byte byte0,byte byte1,byte byte2,byte byte3){
        // Little-endian and signed: byte3 is not masked, but shifting it by 24 drops its
        // sign-extension bits, so four 0xFF bytes give -1.
        return ((byte0&0xff))|((byte1&0xff)<<8)|((byte2&0xff)<<16)|((byte3)<<24);
    }
    public static long convertFourBytesToInt2(byte byte0,byte byte1,byte byte2,byte byte3){
        // Same byte order but widened to long, so four 0xFF bytes give 4294967295 instead of -1.
        return ( (long)(byte0&0xff)| ((byte1&0xff)<<8)| ((byte2&0xff)<<16)| ((long)(byte3&0xff)<<24));
    }
    public static int convertTwoBytesToInt1(byte byte0,byte byte1){
        // byte1 stays sign-extended, so the result is a signed 16-bit value: {0xFF, 0xFF} gives -1
        // and {0x00, 0x80} gives -32768.
        return (byte0&0xff)|(byte1)<<8;
    }
    public static int convertTwoBytesToInt2(byte byte0,byte byte1){
        // Both bytes are masked, so the result ranges from 0 to 65535; {0xFF, 0xFF} gives 65535.
        return (byte0&0xff)|((byte1&0xff)<<8);
    }
}
