/*
 * Builds a 20-byte factory-test frame that writes a serial number to the device, then sends it
 * through splitPackageSend in chunks of 20. The frame holds the head byte, the test command code,
 * control code 128, the serial as four bytes with the least significant first, zero padding, and a
 * CRC8 over bytes 0 to 18.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

import com.melnevel.blelib.utils.CRC8;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.melnevel.fit.ISendPackage;

import java.math.BigInteger;

/**
 * 设置SN命令
 */

public class SetSnCommand extends CustomFitCommand {
    private ISendPackage send;
    private String sn;

    public SetSnCommand(ISendPackage send, String sn){
        this.send = send;
        this.sn = sn ;
    }
    @Override
    public void send() {
        byte[] commandBytes=getCommandBytes();
        LogUtil.e("命令文件",GibikeUtils.bytesToHexString(commandBytes));
        if(commandBytes!=null){
            splitPackageSend(getCommandBytes(),send,20);
        }
    }

    @Override
    protected byte[] getCommandBytes() {
        byte[] commandByte = new byte[20];
        byte[] temp = new byte[19];
        /**帧头**/
        commandByte[0] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.HEAD_CODE));
        /**生产测试码**/
        commandByte[1] = GibikeUtils.binaryString2byte(Integer.toBinaryString(COMMAND_CONSTANT.FACTORY_TEST_CODE));
        /**控制码**/
        commandByte[2] = GibikeUtils.binaryString2byte(Integer.toBinaryString(128));
        /**完成SN的转化 *//**注意：由于SN转化为16进制后长度不够需要补0，并且高低位要调换**/
        String snHexStr = Long.toHexString(new BigInteger(""+sn).longValue());
        LogUtil.i("SetSnCommand","snHexStr="+snHexStr);
        if(snHexStr.length()<8){
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<8-snHexStr.length();i++){
                sb.append("0");
            }
            snHexStr = sb.toString() + snHexStr;
        }
        String highByteHex = snHexStr.substring(0, 2);
        String secondByteHex = snHexStr.substring(2, 4);
        String thirdByteHex = snHexStr.substring(4, 6);
        String lowByteHex = snHexStr.substring(6, 8);

        int highByte = Integer.valueOf(highByteHex,16);
        int secondByte = Integer.valueOf(secondByteHex,16);
        int thirdByte = Integer.valueOf(thirdByteHex,16);
        int lowByte = Integer.valueOf(lowByteHex,16);

        // Bytes go out lowest first. The sn "305419896" is hex 12345678, giving bytes 3 to 6 =
        // 0x78, 0x56, 0x34, 0x12. The sn "255" pads to 000000ff, giving 0xff and then three zeros.
        commandByte[3] = GibikeUtils.binaryString2byte(Integer.toBinaryString(lowByte));
        commandByte[4] = GibikeUtils.binaryString2byte(Integer.toBinaryString(thirdByte));
        commandByte[5] = GibikeUtils.binaryString2byte(Integer.toBinaryString(secondByte));
        commandByte[6] = GibikeUtils.binaryString2byte(Integer.toBinaryString(highByte));
        /**其余字节填0*/
        for(int m = 7;m<19;m++){
            commandByte[m] = GibikeUtils.binaryString2byte(Integer.toBinaryString(0));
        }

        /**校验位*/
        /**将当前命令字节复制给temp**/
        for(int n = 0;n<19;n++){
            temp[n]=commandByte[n];
        }
        // The checksum covers bytes 0 to 18, copied into temp only after all of them are set.
        commandByte[19] = CRC8.calcCrc8(temp);
        return commandByte;
    }
}
