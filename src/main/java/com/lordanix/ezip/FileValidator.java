/*
 * Static checks that a byte array starts with a PNG or GIF signature. Only the leading bytes are
 * compared, so any data with a matching prefix passes.
 */
package com.lordanix.ezip;

import java.util.ArrayList;

/**
 * @brief 文件校验类。
 * @par 文件校验类：当前主要提供PNG文件的校验。
 */
public class FileValidator {
    private static final byte[] PNG_HEADER = {(byte) 0x89, 0x50, 0x4E, 0x47, (byte) 0x0D, 0x0A, 0x1A, 0x0A};
    private static final byte[] GIF_HEADER_87A = {0x47, 0x49, 0x46, 0x38, 0x37, 0x61};
    private static final byte[] GIF_HEADER_89A = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61};
    /**
     * 判断文件数据是否是合法的png文件。
     * @param fileData 文件数据
     * @return 是否合法。
     */
    public static boolean isPngData(byte[] fileData) {
        // Null or data shorter than the eight-byte signature is rejected before indexing, which
        // avoids ArrayIndexOutOfBoundsException.
        if (fileData == null || fileData.length < PNG_HEADER.length) {
            return false;
        }

        for (int i = 0; i < PNG_HEADER.length; i++) {
            if (fileData[i] != PNG_HEADER[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断文件数据是否是合法的gif文件
     * @param fileData 文件数据
     * @return 是否合法
     */
    public static boolean isGifData(byte[] fileData) {
        // Both GIF signatures are six bytes, so the 87a length guards indexing into either table.
        if (fileData == null || fileData.length < GIF_HEADER_87A.length) {
            return false;
        }

        boolean isGif87A = true;
        boolean isGif89A = true;

        // Both signatures are tracked in one pass, and the loop stops as soon as neither can still
        // match.
        for (int i = 0; i < GIF_HEADER_87A.length; i++) {
            if (fileData[i] != GIF_HEADER_87A[i]) {
                isGif87A = false;
            }
            if (fileData[i] != GIF_HEADER_89A[i]) {
                isGif89A = false;
            }
            if (!isGif87A && !isGif89A) {
                return false;
            }
        }

        return isGif87A || isGif89A;
    }

    /**
     * 判断多个文件数据是否都是合法的png文件。参考{@link FileValidator#isPngData(byte[])}
     * @param fileData 文件数据集合
     * @return 是否合法
     */
    public static boolean isPngData(ArrayList<byte[]> fileData) {

        // Each element goes through the single-array check, so a null element fails; an empty list
        // returns true.
        for (byte[] data  : fileData) {
            if (!isPngData(data)) {
                return false;
            }
        }

        return true;
    }
}
