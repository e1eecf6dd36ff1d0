package com.mibelix.ibike.module.device.CRDFUManager;

/**
 * Normal order is GRDfuConnecting, GRDfuStart, then GRDfuSucceed or GRDfuFailed. Bad input gives
 * GRDfuFailed at once.
 */
public enum GRDfuStatus {
    GRDfuConnecting,  //正在连接
    GRDfuStart, //开始
    GRDfuFailed, //失败
    GRDfuSucceed //成功
}
