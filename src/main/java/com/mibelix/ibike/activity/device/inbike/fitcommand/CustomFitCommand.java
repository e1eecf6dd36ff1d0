/*
 * Builds one fixed 20-byte control frame for the bike computer and hands it to an ISendPackage.
 * getCommandBytes fills a head byte, the control code 0xE8, a subcommand chosen from commandType,
 * 16 data bytes, and a CRC8 over the first 19 bytes. Upgrade, restore-defaults and get-SID frames
 * carry only 0xFF filler. Set-SID and unlock frames carry the serial number, today's date and the
 * SID, each written low byte first, so setSidSn must be called before send for those two.
 */
package com.mibelix.ibike.activity.device.inbike.fitcommand;

import com.melnevel.blelib.utils.CRC8;
import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.Ylog;
import com.melnevel.fit.ISendPackage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 小码表的自定义命令
 */
public class CustomFitCommand extends FitCommandBase {
    /**
     * Set by the constructor; only UPGRADE, RECOVER_DEFAULT, GET_SID, SET_SID and UNLOCK select a
     * subcommand in getCommandBytes.
     */
    private int commandType = -1;
    private ISendPackage mSender;
    /**
     * Read only by the set-SID and unlock frames; 0 until setSidSn is called.
     */
    private long sid;
    private long sn;
    /**
     * Values that callers pass as the type argument; they are public and not final.
     */
    public static class CustomFitCommandType {

        /**
         * 进入升级模式。 0x01
         */
        public static int CUSTOME_TYPE_UPGRADE = 0x01;
        /**
         * 获取状态。 0x02
         */
        public static int CUSTOME_TYPE_GETSTATUS = 0x02;

        /**
         * 获取SID,VID。0x03
         */
        public static int CUSTOME_TYPE_GET_SID = 0x03;
        /**
         * 设置SID。 0x04
         */
        public static int CUSTOME_TYPE_SET_SID = 0x04;

        /**
         * 解绑。 0x05
         */
        public static int CUSTOME_TYPE_UNLOCK = 0x05;

        /**
         * 恢复默认参数。 0x06
         */
        public static int CUSTOME_TYPE_RECOVER_DEFAULT = 0x06;

        /**
         * 获取设备路线列表。 10
         */
        public static int CUSTOME_TYPE_GET_LINE_LIST = 10;

        /**
         * 获取单个设备路线。 11
         */
        public static int CUSTOME_TYPE_GET_SINGLE_LINE = 11;

        /**
         * 删除单条设备路线。 0x14
         */
        public static int CUSTOME_TYPE_DELETE_RECORD = 0x14;
    }

    /**
     * 通用命令空间
     */
    static class COMMAND_CONSTANT {
        /**
         * 命令头
         */
        static int HEAD_CODE = 0xAA;

        /**
         * 校准测试命令
         */
        static int FACTORY_TEST_MODE = 0x00;
        /**
         * 错误码
         */
        static int ERROR_CODE = 0x01;
        /**
         * 控制码（枚举类型）
         */
        static int CONTROL_CODE = 0xE8;
        /**
         * 状态码（枚举类型）
         */
        static int STATUS_CODE = 0x03;
        /**
         * 参数码（枚举类型）
         */
        static int PARAM_CODE = 0x04;
        /**
         * 消息通知
         */
        static int MESSAGE_CODE = 0x05;

        /**
         * 数据透传
         */
        static int DATA_TRANSLATE_CODE = 0x06;
    }

    /**
     * Subcommand values written to byte 2 of the frame, after the E8 control code; DEFAULT_CODE
     * 0xFF fills data bytes that carry nothing.
     */
    static class CONTROL_CODE {
        static int DFU_CODE = 0x00;
        static int RECOVERY_CODE = 0x01;
        static int FACTORYRESET_CODE = 0x02;
        static int RECOVERY_DEVICE_PARA = 0x03;
        static int CLERT_DEVICE_PARA = 0x04;

        /**
         * 设置SID。
         */
        static int SET_SID_CODE = 0x80;
        /**
         * 获取SID ，VID。
         */
        static int GET_SID_CODE = 0x81;
        /**
         * 解绑 。
         */
        static int UNBIND_SID_CODE = 0x82;
        /**
         * 绑定 。
         */
        static int BIND_SID_CODE = 0x83;

        static int DEFAULT_CODE = 0xFF;
    }

    /**
     * @param sender 数据包发送者
     * @param type   命令类型，见 CustomFitCommandType
     */
    public CustomFitCommand(ISendPackage sender, int type) {
        mSender = sender;
        commandType = type;

    }

    /**
     * Must precede send for SET_SID or UNLOCK; other types ignore these values.
     */
    public void setSidSn(long sid, long sn) {
        this.sid = sid;
        this.sn = sn;
    }

    /**
     * The frame is built and logged, then built again and passed to splitPackageSend with a
     * package size of 20.
     */
    @Override
    public void send() {
        byte[] bytes = getCommandBytes();
        Ylog.e("命令文件", GibikeUtils.bytesToHexString(bytes));
        if (bytes != null) {
            splitPackageSend(getCommandBytes(), mSender, 20);
        }
    }

    @Override
    protected byte[] getCommandBytes() {
        // 格式: 命令头 控制码 子命令 数据(16字节) CRC8
        byte[] result = new byte[20];
        // Copy of bytes 0 to 18, over which the CRC8 at byte 19 is computed.
        byte[] numArr = new byte[19];
        // Bytes 0 and 1 are the same for every command type: head 0xAA and control code 0xE8.
        result[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.HEAD_CODE));
        result[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.CONTROL_CODE));
        // Upgrade frame: subcommand DFU_CODE 0x00 and 16 bytes of 0xFF.
        if (commandType == CustomFitCommandType.CUSTOME_TYPE_UPGRADE) {
            result[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DFU_CODE));
            for (int i = 3; i < 19; i++) {
                result[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            for (int i = 0; i < 19; i++) {
                numArr[i] = result[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT) {
            // Restore-defaults frame: subcommand 0x03 with the same 0xFF filler.
            result[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.RECOVERY_DEVICE_PARA));
            for (int i = 3; i < 19; i++) {
                result[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            for (int i = 0; i < 19; i++) {
                numArr[i] = result[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
            // Get-SID frame: subcommand 0x81 with 0xFF filler.
            result[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.GET_SID_CODE));
            for (int i = 3; i < 19; i++) {
                result[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            for (int i = 0; i < 19; i++) {
                numArr[i] = result[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_SET_SID
                || commandType == CustomFitCommandType.CUSTOME_TYPE_UNLOCK) {
            if (commandType == CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
                result[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.SET_SID_CODE));
            } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_UNLOCK) {
                result[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.BIND_SID_CODE));
            }

            //加入序列号
            String hexStringLong = Long.toHexString(sn);
            // The serial is padded to 8 hex digits, so the four two-digit slices below always
            // exist.
            if (hexStringLong.length() < 8) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 8 - hexStringLong.length(); i++) {
                    sb.append("0");
                }
                hexStringLong = sb.toString() + hexStringLong;
            }
            String[] arr = {hexStringLong.substring(0, 2), hexStringLong.substring(2, 4),
                    hexStringLong.substring(4, 6), hexStringLong.substring(6, 8)};
            // Slices are written in reverse, low byte first: sn 0x1A2B becomes 00001a2b, and bytes
            // 3 to 6 get 2B 1A 00 00.
            result[3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[3], 16)));
            result[4] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[2], 16)));
            result[5] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[1], 16)));
            result[6] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[0], 16)));

            //加入当前日期
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // The yyyyMMdd digits are read as a decimal number and converted to hex; for example,
            // 20000000 gives 1312d00, which is padded to 01312d00.
            String date = format.format(new Date());
            String hexString = Long.toHexString(Long.parseLong(date));
            if (hexString.length() < 8) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 8 - hexString.length(); i++) {
                    sb.append("0");
                }
                hexString = sb.toString() + hexString;
            }
            Ylog.i("TAG", "dateHexStr=" + hexString);
            arr = new String[]{hexString.substring(0, 2), hexString.substring(2, 4),
                    hexString.substring(4, 6), hexString.substring(6, 8)};
            // Reversed like the serial, so 01312d00 fills bytes 7 to 10 with 00 2D 31 01.
            result[7] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[3], 16)));
            result[8] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[2], 16)));
            result[9] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[1], 16)));
            result[10] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr[0], 16)));

            //加入sid
            String hexString2 = Long.toHexString(sid);
            // An odd digit count gets a leading 0 so the string splits into whole bytes; sid 0xABC
            // becomes 0abc.
            if (hexString2.length() % 2 != 0) {
                hexString2 = "0" + hexString2;
                Ylog.i("CustomFitCommand", hexString2);
            }
            String[] arr2 = new String[hexString2.length() / 2];
            for (int i = 0; i < arr2.length; i++) {
                arr2[i] = hexString2.substring(i * 2, i * 2 + 2);
            }

            // Bytes go out low first from index 11: 0abc gives 0xBC at index 11 and 0x0A at index
            // 12. A long has at most 8 bytes, so the indices stay within 11 to 18.
            for (int i = 0; i < arr2.length; i++) {
                result[i + 11] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(arr2[arr2.length - i - 1], 16)));
            }
            //FF补齐
            for (int i = 0; i < 8 - arr2.length; i++) {

                // The remaining slots, 8 minus the byte count, are filled with 0xFF up to index
                // 18; in the 0xABC example that is bytes 13 to 18.
                result[arr2.length + i + 11] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            // Copies the finished 19 bytes for the checksum once all SID and filler bytes are in
            // place.
            for (int i = 0; i < 19; i++) {
                numArr[i] = result[i];
            }
        }

        // The checksum goes in the last byte, computed by CRC8.calcCrc8 over numArr.
        result[19] = CRC8.calcCrc8(numArr);
        Ylog.i("CustomFitCommand", GibikeUtils.bytesToHexString(result));
        return result;
    }
}
