/*
 * Builds one 20-byte control frame for a device command and sends it through the sender in 20-byte
 * chunks. The constructor sets `commandType`, which picks the branch. The set-SID and unlock types
 * also need `setSidSn` to be called before `send`. `getCommandBytes` writes a header byte, a
 * control byte, an action code and 16 payload bytes, then puts a CRC8 of the first 19 bytes in the
 * last byte. `send` logs the frame under a label chosen from the same type and passes it to
 * `splitPackageSend`.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

import com.melnevel.blelib.utils.CRC8;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.melnevel.fit.ISendPackage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomFitCommand extends FitCommandBase {

    private ISendPackage mSender;

    /**
     * -1 matches none of the type constants, so after the no-argument constructor
     * `getCommandBytes` fills only the first two bytes and the CRC byte.
     */
    private int commandType = -1;

    public CustomFitCommand() {

    }

    public CustomFitCommand(ISendPackage sender, int commandType) {
        mSender = sender;
        this.commandType = commandType;
    }

    /**
     * These are public, non-final ints, and `send` and `getCommandBytes` compare `commandType`
     * against them with `==`, so reassigning one changes which branch runs.
     */
    public static class CustomFitCommandType {
        public static int CUSTOME_TYPE_UPGRADE = 1;
        public static int CUSTOME_TYPE_GETSTATUS = 2;
        public static int CUSTOME_TYPE_GET_SID = 3; // 获取设备sid
        public static int CUSTOME_TYPE_SET_SID = 4; // 配置SID
        public static int CUSTOME_TYPE_UNLOCK = 5;  // 解锁SID

        public static int CUSTOME_TYPE_RECOVER_DEFAULT = 6;     // 恢复设备默认参数

        public static int CUSTOME_TYPE_FACTORYRESET = 7;       // 恢复出厂设置

        public static int CUSTOME_TYPE_DELETE_RECORD = 0x14;

        public static int CUSTOME_TYPE_GET_LINE_LIST = 10;

        public static int CUSTOME_TYPE_GET_SINGLE_LINE = 11;

        public static int CUSTOME_TYPE_SET_SN = 14; // 配置SN

        public static int CUSTOM_TYPE_JWD = 0x21; //配置经纬度
    }


    /**
     * Read only by the set-SID and unlock branch, which writes it low byte first into frame bytes
     * 11 to 18.
     */
    private long sid;//配置的和绑定的sid
    private String sn;//sn


    /**
     * Must be called before `send` for SET_SID or UNLOCK. `sn` must parse as a decimal long, or
     * `getCommandBytes` throws `NumberFormatException` out of `send`.
     */
    public void setSidSn(long sid, String sn) {//配置sid或绑定sid时要传递的sid
        this.sid = sid;
        this.sn = sn;
    }


    @Override
    public void send() {
        byte[] sendByte = getCommandBytes();
        String commandtype;
        if (commandType == CustomFitCommandType.CUSTOME_TYPE_UPGRADE)
            commandtype = "DFU升级的命令";
        else if (commandType == CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT)
            commandtype = "恢复设备默认参数";
        else if (commandType == CustomFitCommandType.CUSTOME_TYPE_GET_SID)
            commandtype = "获取设备SID";
        else if (commandType == CustomFitCommandType.CUSTOME_TYPE_SET_SID)
            commandtype = "设置设备SID";
        else if (commandType == CustomFitCommandType.CUSTOME_TYPE_UNLOCK)
            commandtype = "解锁";
        else
            commandtype = "命令文件";
        LogUtil.e(commandtype, GibikeUtils.bytesToHexString(sendByte));
        if (sendByte != null) {
            // The frame is always 20 bytes and the chunk size is 20, so the sender gets exactly
            // one chunk.
            splitPackageSend(sendByte, mSender, 20);
        }
    }

    /**
     * Frame-level byte values. Only `HEAD_CODE` and `CONTROL_CODE` are written by this class.
     */
    static class COMMAND_CONSTANT {
        static int HEAD_CODE = 0xAA;
        static int CONTROL_CODE = 0xe8;

        static int ERROR_CODE = 0x01;

        static int STATUS_CODE = 0x03;

        static int PARAM_CODE = 0x04;

        static int MESSAGE_CODE = 0x05;

        static int FACTORY_TEST_CODE = 0xe0;

        static int DATA_TRANSLATE_CODE = 0x06;

        static int FACTORY_TEST_MODE = 0x00;

    }

    /**
     * Values for the third frame byte that select the action. `DEFAULT_CODE` 0xff pads unused
     * payload bytes.
     */
    static class CONTROL_CODE {
        static int DFU_CODE = 0x00;
        static int RECOVERY_CODE = 0x01;

        static int FACTORYRESET_CODE = 0x02;

        static int CLERT_DEVICE_PARA = 0x04;       //清除设备参数
        static int DEFAULT_CODE = 0xff;

        static int RECOVERY_DEVICE_PARA = 0x03;  // 恢复设备默认参数

        static int SET_SID_CODE = 0x80;       // 配置SID 的命令
        static int GET_SID_CODE = 0x81;       // 获取SID

        static int BIND_SID_CODE = 0x83; // 绑定SID的命令

        static int UNBIND_SID_CODE = 0x82;
    }

    @Override
    protected byte[] getCommandBytes() {
        // `newCom` is the outgoing frame. `bytes` receives a copy of its first 19 bytes so the CRC
        // excludes the CRC slot itself.
        byte[] newCom = new byte[20];
        byte[] bytes = new byte[19];

        // Each byte is made by handing the constant's binary text (e.g. "10101010" for 0xAA) to
        // `GibikeUtils.binaryString2byte`.
        newCom[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.HEAD_CODE));
        newCom[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.CONTROL_CODE));

        if (commandType == CustomFitCommandType.CUSTOME_TYPE_UPGRADE) {
            newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DFU_CODE));
            // Fills the 16 payload bytes 3 to 18 with the 0xff padding.
            for (int i = 3; i < 19; i++) {
                newCom[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            // Every branch copies bytes 0 to 18 into `bytes`. If a branch skipped this, the CRC
            // would be computed over zeros.
            for (int i = 0; i < 19; i++) {
                bytes[i] = newCom[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_RECOVER_DEFAULT) {

            newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.RECOVERY_DEVICE_PARA));
            for (int i = 3; i < 19; i++) {
                newCom[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            for (int i = 0; i < 19; i++) {
                bytes[i] = newCom[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
            newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.GET_SID_CODE));
            for (int i = 3; i < 19; i++) {
                newCom[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            for (int i = 0; i < 19; i++) {
                bytes[i] = newCom[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_SET_SID || commandType == CustomFitCommandType.CUSTOME_TYPE_UNLOCK) { // 设置sid
            if (commandType == CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
                newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.SET_SID_CODE));
            } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_UNLOCK) {
                newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.BIND_SID_CODE));
            }

            // `sn` is read as decimal, turned into hex and left-padded to 8 digits. For example,
            // "305419896" gives "12345678", so h1..h4 are 12, 34, 56, 78. A value longer than 8
            // hex digits keeps only its first 8 digits.
            String hexString = Long.toHexString(Long.parseLong(sn));
            if (hexString.length() < 8) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 8 - hexString.length(); i++) {
                    sb.append("0");
                }
                hexString = sb.toString() + hexString;
            }

            String h1 = hexString.substring(0, 2);
            String h2 = hexString.substring(2, 4);
            String h3 = hexString.substring(4, 6);

            String h4 = hexString.substring(6, 8);
            // The SN is stored low byte first. In the example above, bytes 3 to 6 become 0x78,
            // 0x56, 0x34, 0x12.
            newCom[3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(h4, 16)));
            newCom[4] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(h3, 16)));
            newCom[5] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(h2, 16)));
            newCom[6] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(h1, 16)));

            // The current local date as yyyyMMdd is read as a decimal number and hex-encoded. Any
            // 8-digit decimal fits in at most 7 hex digits, so the padding always brings it to 8.
            String dateHexStr = Long.toHexString(Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date())));
            if (dateHexStr.length() < 8) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 8 - dateHexStr.length(); i++) {
                    sb.append("0");
                }
                dateHexStr = sb.toString() + dateHexStr;
            }
            LogUtil.i("TAG", "dateHexStr=" + dateHexStr);
            String w1 = dateHexStr.substring(0, 2);
            String w2 = dateHexStr.substring(2, 4);
            String w3 = dateHexStr.substring(4, 6);
            String w4 = dateHexStr.substring(6, 8);

            // The date value is stored little-endian in bytes 7 to 10, like the SN.
            newCom[7] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(w4, 16)));
            newCom[8] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(w3, 16)));
            newCom[9] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(w2, 16)));
            newCom[10] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(w1, 16)));

            // A long has at most 16 hex digits, so `sidCount` is at most 8 and always fits bytes
            // 11 to 18. A negative `sid` gives 16 digits and uses all 8 bytes.
            String sidStr = Long.toHexString(sid);
            // 可能转换出来的 16 进制的字符串 长度 是奇数 ， 因此要检测一下是不是奇数， 是的话 ， 在左边要加上一个 补零的 “0”

            if (sidStr.length() % 2 != 0) {
                sidStr = "0" + sidStr;
                LogUtil.i("CustomFitCommand",sidStr);
            }

            // For example, `sid` 0x1ABC gives "1abc" and pairs "1a" and "bc", so `sidCount` is 2.
            // `sid` 0 becomes "00", which is one zero byte.
            int sidCount = sidStr.length() / 2;

            String[] sidArr = new String[sidCount];
            for (int i = 0; i < sidCount; i++) {
                sidArr[i] = sidStr.substring(i * 2, i * 2 + 2);
            }
            for (int i = 0; i < sidCount; i++) {
                // Pairs are written in reverse, so the lowest byte comes first: in the example,
                // byte 11 is 0xbc and byte 12 is 0x1a.
                newCom[11 + i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(Integer.valueOf(sidArr[sidCount - i - 1], 16)));
            }

            // Pads the rest of the 8-byte field with 0xff. In the example that is bytes 13 to 18.
            for (int i = 0; i < (8 - sidCount); i++) {
                newCom[11 + sidCount + i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }

            for (int i = 0; i < 19; i++) {
                bytes[i] = newCom[i];
            }
        } else if (commandType == CustomFitCommandType.CUSTOME_TYPE_FACTORYRESET) {//恢复出厂设置
            newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.FACTORYRESET_CODE));
            for (int i = 3; i < 19; i++) {
                newCom[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            for (int i = 0; i < 19; i++) {
                bytes[i] = newCom[i];
            }
        }else if (commandType == CustomFitCommandType.CUSTOM_TYPE_JWD){
            // This type overrides the control byte set above with 0xec, and its action byte is
            // 0x01.
            newCom[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(0xec));
            newCom[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(0x01));
            for (int i = 3; i < 19; i++) {
                // The padding value comes from `ParamFitCommand`'s `CONTROL_CODE`, not this
                // class's.
                newCom[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString(ParamFitCommand.CONTROL_CODE.DEFAULT_CODE));
            }

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = newCom[i];
            }
        }


        // The CRC covers the 19 copied bytes. For types with no branch, `bytes` is still all
        // zeros.
        newCom[19] = CRC8.calcCrc8(bytes);
        LogUtil.i("CustomFitCommand", GibikeUtils.bytesToHexString(newCom));
        return newCom;
    }


}
