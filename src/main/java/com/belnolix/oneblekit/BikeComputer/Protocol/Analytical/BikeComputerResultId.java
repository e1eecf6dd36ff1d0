/*
 * Tags each analyticalResult call, and so tells the listener what the object beside it is: a
 * parsed protobuf message, a file, a list, a map, text, a file name or null.
 */
package com.belnolix.oneblekit.BikeComputer.Protocol.Analytical;

/**
 * Results of the bike computer protocol; the ordinal is the index passed with analyticalBleData.
 */
public enum BikeComputerResultId {
    BikeResultDeviceInfo,
    BikeResultGetFunction,
    BikeResultGetSupport,
    BikeResultGetCustomer,
    BikeResultGetStorage,
    BikeResultFileStatus,
    BikeResultFileInfo,
    BikeResultFileNotExist,
    BikeResultFitList,
    BikeResultFitData,
    BikeResultFitDataProgress,
    BikeResultSettingJson,
    BikeResultDebugInfo,
    BikeResultLocalSensor,
    BikeResultScanDevice,
    BikeResultGetFileOver,
    BikeResultDownFileOK,
    BikeResultUpFileOK,
    BikeResultUpFileProgress,
    BikeResultStopFile,
    BikeResultPower,
    /**
     * Comes with null when a frame is under five bytes or fails its CRC.
     */
    BikeResultCheckNoError,
    RunResultInformation
}
