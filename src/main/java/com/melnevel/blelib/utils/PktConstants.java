/*
 * Holds the codes of a framed packet protocol: the frame header byte, the tag that types a frame,
 * function codes and command codes.
 */
package com.melnevel.blelib.utils;

public class PktConstants {

    //协议起始码
    public static final byte HEAD_CODE = (byte) 0xAA;

    //TAG
    public static final int PROTOCOL_MSG = 0x00;             //协议帧标识
    public static final int FACTORY_TEST = 1;                //出厂测试标识
    public static final int ERROR_CODE = 2;                  //错误状态码标识
    public static final int CONTROL_CMD = 3;                 //控制命令标识
    public static final int PARAM_CMD = 4;                   //参数命令标识
    public static final int PERIPHERAL_CONTROL_CMD = 5;      //外设控制命令标识

    //功能码
    public static final byte ACCELEROMETER_X_Y_Z = 0x00;     //XYZ轴加速度
    /**
     * Function codes, command codes and tag 0 reuse the same small values, so a code is only
     * meaningful within its own group.
     */
    public static final byte CLEAR_ACTIVATION_FLAG = 2;      //清除激活标志位

    //命令码
    public static final byte ENTER_DFU_MODE = 0;             //进入DFU
    public static final byte RESET = 1;                      //重启


}
