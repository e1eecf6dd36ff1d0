/*
 * Builds and sends 20-byte parameter frames for a bike device. Byte 0 is the frame head, byte 1
 * the parameter command code, byte 2 a control code chosen from commandType, bytes 3 to 18 a
 * payload, and byte 19 a CRC8 over the first 19 bytes. The constructor fixes the command type,
 * sender and context. setWheelSize and setCurrentPage must be called before send when the type
 * needs them. send builds the frame through getCommandBytes, logs it in hex and hands it to
 * splitPackageSend. The two nested constant classes supply the head, command and control codes.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

import android.content.Context;

import com.melnevel.blelib.utils.CRC8;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.melnevel.fit.ISendPackage;

/** 参数控制命令
 */
public class ParamFitCommand extends FitCommandBase {
    /**
     * Transport that splitPackageSend writes the finished frame through; it is set once in the
     * constructor.
     */
    private ISendPackage mSender;//数据包发送工具

    /**
     * Written into bytes 7 and 8 only for PARAM_TYPE_SETBIKEPARAM, and stays 0 until setWheelSize
     * is called.
     */
    private  int wheelSize;
    /**
     * One of the ParamFitCommandType values; it selects which branch of getCommandBytes fills
     * bytes 2 to 18 and which tag send logs under.
     */
    private int commandType;
    /**
     * Written into byte 3 only for PARAM_TYPE_SETPAGE.
     */
    private int currentPage;

    public  void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    public  void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Used only by the PARAM_TYPE_SETPAGE branch, to read the stored page layout through
     * ShareUtils.
     */
    private Context context;


    /**
     * Values passed as commandType. PARAM_TYPE_GETPAGE has no branch in getCommandBytes, so its
     * frame keeps zero in bytes 2 to 18 and gets only the head, the command code and the checksum.
     */
    public static class ParamFitCommandType{
        public static int PARAM_TYPE_SETBIKEPARAM = 0x15;//设置自行车参数
        public static int PARAM_TYPE_GETBIKEPARAM = 0x16;//获取自行车参数
        public static int PARAM_TYPE_SETPAGE = 0x17;//设置码表页面
        public static int PARAM_TYPE_GETPAGE = 0x18;//获取码表当前页面
        public static int PARAM_TYPE_SETHISTORY = 0x19;//设置码表历史里程
        public static int PARAM_TYPE_DEVICE = 0x1a;//直接修改设备信息的指定字段
    }

    /**
     * 命令类型：
     * 参数控制
     * 要跑的数据包
     */
    public ParamFitCommand(ISendPackage sender, int commandType, Context context){
        this.mSender=sender;
        this.commandType=commandType;
        this.context=context;
    }




    @Override
    public void send() {
        // The frame is built once here and reused for the log line and the send.
        byte[] commandBytes=getCommandBytes();
        if(commandType == ParamFitCommandType.PARAM_TYPE_SETBIKEPARAM){
            LogUtil.e("设置自行车参数",GibikeUtils.bytesToHexString(commandBytes));

        }
        else if(commandType == ParamFitCommandType.PARAM_TYPE_SETPAGE){
            LogUtil.e("设置码表页面的命令",GibikeUtils.bytesToHexString(commandBytes));

        }
        else if(commandType == ParamFitCommandType.PARAM_TYPE_SETHISTORY){
            LogUtil.e("设置历史里程的命令",GibikeUtils.bytesToHexString(commandBytes));
        }
        else {
            LogUtil.e("命令文件",GibikeUtils.bytesToHexString(commandBytes));
        }

        // The chunk size of 20 equals the frame length built by getCommandBytes.
        if(commandBytes!=null){
            splitPackageSend(commandBytes,mSender,20);
        }

    }
    @Override
    protected byte[] getCommandBytes() {
        // Java zero-fills both arrays, so any byte a branch does not set stays 0; temp holds the
        // first 19 bytes that the checksum covers.
        byte[] commandByte=new byte[20];//净荷只有19个字符
        byte[] temp = new byte[19];

        /**帧头，目前的版本是0xaa**/
        commandByte[0]=GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.HEAD_CODE));
        /**命令码**/
        commandByte[1]=GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.PARAM_CODE));

        /**控制码**/
        if(commandType == ParamFitCommandType.PARAM_TYPE_SETBIKEPARAM){
            // In this branch, bytes 3 to 6 are 0xff, bytes 7 and 8 carry the wheel size, and bytes
            // 9 to 18 are 0xff again.
            commandByte[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.SETBIKEPARAM)));
            /**保留，都设置0xff**/
            for(int i = 3;i<7;i++){
                commandByte[i] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.DEFAULT_CODE)));
            }
            // Elements 3 and 2 of the array from intToByteArray1 go to bytes 7 and 8, in that
            // reversed order. If it returns null or fewer than four elements, both bytes become
            // 0xff instead.
            byte[] wheelSizeByte = GibikeUtils.intToByteArray1(wheelSize);
            if(wheelSizeByte != null && wheelSizeByte.length>3){
                commandByte[7] = wheelSizeByte[3];
                commandByte[8] = wheelSizeByte[2];
            }else{
                commandByte[7] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.DEFAULT_CODE)));
                commandByte[8] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.DEFAULT_CODE)));
            }
            /**预留10个字节**/
            for(int i = 9;i<19;i++){
                commandByte[i]=GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            /**将当前命令字节复制给temp**/
            for(int i = 0;i<19;i++){
                // The copy comes after every payload byte is set, so the checksum at the end
                // covers the finished bytes.
                temp[i]=commandByte[i];
            }
        }
        /**获取自行车参数**/
        else if(commandType == ParamFitCommandType.PARAM_TYPE_GETBIKEPARAM){
            // This branch writes the SETBIKEPARAM control code with bytes 3 to 18 all 0xff and no
            // wheel size.
            commandByte[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.SETBIKEPARAM)));
            /**预留16个字节**/
            for(int i = 3;i<19;i++){
                commandByte[i]=GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            /**将当前命令字节复制给temp**/
            for(int i = 0;i<19;i++){
                temp[i]=commandByte[i];
            }
        }
        /**设置码表页面**/
        else if(commandType == ParamFitCommandType.PARAM_TYPE_SETPAGE){
            commandByte[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.SETPAGE)));
            // The stored string must split on commas into at least six fields, each at least 16
            // characters long, or split/substring throws an index exception; a null string throws
            // a NullPointerException at split.
            String bb10Sset = ShareUtils.getBB10SSet(context);
            String[] split = bb10Sset.split(",");
            //填充码表页面相关
            String s1 = split[0].substring(0, 8);
            String s2 = split[0].substring(8, 16);
            String s3 = split[1].substring(0, 8);
            String s4 = split[1].substring(8, 16);
            String s5 = split[2].substring(0, 8);
            String s6 = split[2].substring(8, 16);
            String s7 = split[3].substring(0, 8);
            String s8 = split[3].substring(8, 16);
            String s9 = split[4].substring(0, 8);
            String s10 = split[4].substring(8, 16);
            String s11 = split[5].substring(0, 8);
            String s12 = split[5].substring(8, 16);

            // Byte 3 is the current page and byte 4 is fixed at 0xff.
            commandByte[3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(currentPage));
            commandByte[4] = GibikeUtils.binaryString2byte(Integer.toBinaryString(0xff));

            // Each field's second half is written before its first. For field 0 =
            // "0000000111111111", s2 = "11111111" goes to byte 5 and s1 = "00000001" to byte 6, so
            // fields 0 to 5 fill bytes 5 to 16 in pairs.
            commandByte[5] = GibikeUtils.binaryString2byte(s2);
            commandByte[6] = GibikeUtils.binaryString2byte(s1);
            commandByte[7] = GibikeUtils.binaryString2byte(s4);
            commandByte[8] = GibikeUtils.binaryString2byte(s3);
            commandByte[9] = GibikeUtils.binaryString2byte(s6);
            commandByte[10] = GibikeUtils.binaryString2byte(s5);
            commandByte[11] = GibikeUtils.binaryString2byte(s8);
            commandByte[12] = GibikeUtils.binaryString2byte(s7);
            commandByte[13] = GibikeUtils.binaryString2byte(s10);
            commandByte[14] = GibikeUtils.binaryString2byte(s9);
            commandByte[15] = GibikeUtils.binaryString2byte(s12);
            commandByte[16] = GibikeUtils.binaryString2byte(s11);
            // This is logged before bytes 17 and 18 are set, so the dump still shows them as 0.
            LogUtil.e("Command", GibikeUtils.bytesToHexString(commandByte));
            for(int i = 17;i<19;i++){
                commandByte[i]=GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            /**将当前命令字节复制给temp**/
            for(int i = 0;i<19;i++){
                temp[i]=commandByte[i];
            }
        }
        /**设置里程**/
        else if(commandType == ParamFitCommandType.PARAM_TYPE_SETHISTORY){
            // The history branch and the device-info branch below send only their control code,
            // with bytes 3 to 18 all 0xff.
            commandByte[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.SETHISTORY)));
            for(int i = 3;i<19;i++){
                commandByte[i]=GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            /**将当前命令字节复制给temp**/
            for(int i = 0;i<19;i++){
                temp[i]=commandByte[i];
            }
        }
        //设置设备信息
        else if(commandType == ParamFitCommandType.PARAM_TYPE_DEVICE){
            commandByte[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString((CONTROL_CODE.SETDEVICE)));
            for(int i = 3;i<19;i++){
                commandByte[i]=GibikeUtils.binaryString2byte(Integer.toBinaryString(CONTROL_CODE.DEFAULT_CODE));
            }
            /**将当前命令字节复制给temp**/
            for(int i = 0;i<19;i++){
                temp[i]=commandByte[i];
            }
        }
        //校验位
        commandByte[19] = CRC8.calcCrc8(temp);
        LogUtil.i("ParamFitCommand",GibikeUtils.bytesToHexString(commandByte));
        return commandByte;
    }
    
    /**
     * Command codes for the frame's byte 1; this class reads only HEAD_CODE, for byte 0, and
     * PARAM_CODE.
     */
    static class COMMAND_CONSTANT{
        /**
         * 帧头，目前的版本是0xaa
         */
        static int HEAD_CODE =0xaa;
        /**
         * 错误信息命令码
         */
        static int ERROR_CODE=0x01;
        /**
         * 参数控制
         */
        static int PARAM_CODE = 0xf0;
        /**
         * 状态数据命令码
         */
        static int STATUS_CODE = 0x03;
        /**
         * 控制命令码：即手机App发送控制命令给设备。
         */
        static int CONTROL_CODE=0x02;
        /**
         * 数据传输命令码：瘦点信息，码表两页数据，轨迹数据相关命令
         */
        static int DATA_TRANSLATE_CODE=0x06;

        /**
         * 消息推送命令码:
         */
        static int MESSAGE_CODE = 0x05;

        /**
         * 工厂测试设置码：
         */
        static int FACTORY_TEST_MODE;
    }

    /**
     * Control codes for byte 2; DEFAULT_CODE 0xff also fills the unused payload bytes.
     */
    static class CONTROL_CODE{
        /**
         * 用户信息截止命令码：
         */
        static int SETUSERINFO=0x01;
        /**
         * 设置参数：自行车参数
         */
        static int SETBIKEPARAM=0x02;
        /**
         * 设置页面命令
         */
        static int SETPAGE =0x04;
        /**
         * 设置码表历史信息
         */
        static int SETHISTORY= 0x06;
        /**
         * 直接操作设备信息部分字段
         */
        static int SETDEVICE = 0x07;
        /**
         * 用户背影灯提示参数扎号：
         */
        static int SETBIKELIGHTPARAM=0x03;
        /**
         * 预留：
         */
        static int DEFAULT_CODE=0xff;
        /**
         * 时间戳同步命令码:
         */
        static int SETBIKETIME = 0x05;
    }

}
