/*
 * Lists the callbacks OBKApiSweat uses to hand results to the app. Device details arrive as a
 * FitcareBle message, while hardware status, pair-code match, device status, record data and error
 * codes arrive as SW200 messages. Plain flags report pairing, stored records and ping, and further
 * calls mark the end or absence of records. Each command's success comes tagged with its
 * SweatApiCmdType.
 */
package com.belnolix.oneblekit.Sweat.API;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;
import com.belnolix.oneblekit.Sweat.Class.SW200;

/**
 * What OBKApiSweat reports to the app, besides the link events.
 */
public interface OBKApiSweatCallback extends OBKApiBaseCallBack {

    void sweatDeviceInfo(FitcareBle.DeviceInfo deviceInfo, OBKApiSweat apiSweat);

    void sweatHardStatus(SW200.HardwareStatusGetRsp hardStatus, OBKApiSweat apiSweat);

    void sweatPairCode(SW200.PairCodeMatchRsp pairCode, OBKApiSweat apiSweat);

    void sweatDeviceStatus(SW200.DeviceStatusGetRsp deviceStatus, OBKApiSweat apiSweat);

    void sweatDetectPairCode(boolean isPairing, OBKApiSweat apiSweat);

    void sweatHaveRecord(boolean haveRecord, OBKApiSweat apiSweat);

    void sweatPingData(boolean isAlive, OBKApiSweat apiSweat);

    void sweatNoRecord(OBKApiSweat apiSweat);

    void sweatRecordData(SW200.RecordInfos recordInfos, OBKApiSweat apiSweat);

    void sweatRecordOver(OBKApiSweat apiSweat);

    void sweatSetResult(boolean isSuccess, SweatApiCmdType cmdType, OBKApiSweat apiSweat);

    void sweatErrorCode(SW200.DeviceErrCode errCode, OBKApiSweat apiSweat);
}
