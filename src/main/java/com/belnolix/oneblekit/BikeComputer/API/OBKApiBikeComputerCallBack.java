/*
 * Declares the events the bike computer API raises toward the app on top of those inherited from
 * OBKApiBaseCallBack. These cover device and storage info, FIT file lists, file contents and
 * transfer progress, settings, upload and download results, supported functions, customer info,
 * sensor lists, scan end and power calibration results. Every one of its twenty methods returns
 * void and takes an OBKApiBikeComputer as its last argument.
 */
package com.belnolix.oneblekit.BikeComputer.API;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;

import java.util.List;
import java.util.Map;

/**
 * What OBKApiBikeComputer reports to the app, besides the link and device information events.
 */
public interface OBKApiBikeComputerCallBack extends OBKApiBaseCallBack {

    /**
     * Receives a FitcareBle.DeviceInfo message. Its getFileTransSize() yields UNRECOGNIZED
     * whenever the raw number lies outside 0 to 3.
     */
    void bikeComputerInfo(FitcareBle.DeviceInfo deviceInfo, OBKApiBikeComputer apiBikeComputer);

    void bikeAvailableStorage(FitcareBle.StorageGetRsp storage, OBKApiBikeComputer apiBikeComputer);

    void bikeFitList(List<OBKBikeComputerFile> fitList, OBKApiBikeComputer apiBikeComputer);

    void bikeFitData(OBKBikeComputerFile fitFile, OBKApiBikeComputer apiBikeComputer);

    void bikeFitDataProgress(int percent, String fileName, OBKApiBikeComputer apiBikeComputer);

    void bikeFilenNotExist(String fileName, OBKApiBikeComputer apiBikeComputer);

    void bikeSendFileStatus(boolean isBusy, OBKApiBikeComputer apiBikeComputer);

    void bikeSettingInfo(Map<String, Object> setting, OBKApiBikeComputer apiBikeComputer);

    void bikeSettingResult(boolean isSuccess, OBKApiBikeComputer apiBikeComputer);

    void bikeDebugInfo(String debugInfo, OBKApiBikeComputer apiBikeComputer);

    void bikeUploadResult(OBKFileResultStatus status, String fileName, OBKApiBikeComputer apiBikeComputer);

    void bikeUploadProgress(int percent, String fileName, OBKApiBikeComputer apiBikeComputer);

    void bikeDownloadResult(OBKFileResultStatus status, String fileName, OBKApiBikeComputer apiBikeComputer);

    void bikeSupportFunction(FitcareBle.BikeComputerDeviceFuncInfo funcInfo, OBKApiBikeComputer apiBikeComputer);

    void bikeNotifyObjectID(FitcareBle.ObjectIdNotSupportPushReq notSupport, OBKApiBikeComputer apiBikeComputer);

    void bikeCustomerInfo(FitcareBle.CustomerInfoGetRsp customerInfo, OBKApiBikeComputer apiBikeComputer);

    /**
     * Unlike bikeScanSensorInfo, this list is typed as Object, so an implementation has to check
     * each element's runtime type before casting it.
     */
    void bikeAllSensorInfo(List<Object> bikeList, OBKApiBikeComputer apiBikeComputer);

    void bikeScanSensorInfo(List<OBKBikeSensor> sensorList, OBKApiBikeComputer apiBikeComputer);

    /**
     * Receives a SensorSearchReq, the same message type that carries a sensor type, a start or
     * stop choice and a search timeout.
     */
    void bikeScanOver(FitcareBle.SensorSearchReq searchReq, OBKApiBikeComputer apiBikeComputer);

    void bikePowerResult(FitcareBle.SensorPowerCalibStatusGetRsp powerResult, OBKApiBikeComputer apiBikeComputer);
}
