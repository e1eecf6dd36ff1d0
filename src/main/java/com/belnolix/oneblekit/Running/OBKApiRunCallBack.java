/*
 * Lists the callbacks OBKApiRunning uses to hand results to the app. Device details and free
 * storage arrive as FitcareBle messages, and the FIT file list and each fetched file arrive as
 * OBKBikeComputerFile. The rest report download progress, a file that does not exist, the sending
 * state, the download's final OBKFileResultStatus and live running data.
 */
package com.belnolix.oneblekit.Running;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;

import java.util.List;

/**
 * What OBKApiRunning reports to the app, besides the link and device information events.
 */
public interface OBKApiRunCallBack extends OBKApiBaseCallBack {

    void runDeviceInfo(FitcareBle.DeviceInfo deviceInfo, OBKApiRunning apiRunning);

    void runAvailableStorage(FitcareBle.StorageGetRsp storage, OBKApiRunning apiRunning);

    void runFitList(List<OBKBikeComputerFile> fitList, OBKApiRunning apiRunning);

    void runFitData(OBKBikeComputerFile fitFile, OBKApiRunning apiRunning);

    /**
     * The percent comes with the name of the file it refers to, so progress of different files can
     * be told apart.
     */
    void runFitDataProgress(int percent, String fileName, OBKApiRunning apiRunning);

    void runFilenNotExist(String fileName, OBKApiRunning apiRunning);

    void runSendFileStatus(boolean isBusy, OBKApiRunning apiRunning);

    void runDownloadResult(OBKFileResultStatus status, String fileName, OBKApiRunning apiRunning);

    void runningData(FitcareBle.RunningInfo runningInfo, OBKApiRunning apiRunning);
}
