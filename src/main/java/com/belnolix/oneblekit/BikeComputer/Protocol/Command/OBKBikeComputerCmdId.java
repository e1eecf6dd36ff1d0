package com.belnolix.oneblekit.BikeComputer.Protocol.Command;

/**
 * API commands of the bike computer (and running device); the ordinal is what OBKBikeComputerProtocol.receiveApiCmd takes.
 */
public enum OBKBikeComputerCmdId {
    BikeComputerGetDeviceInfo,
    BikeComputerPostUtcInfo,
    BikeComputerPostReset,
    BikeComputerGetFunction,
    BikeComputerGetHistory,
    BikeComputerGetFile,
    BikeComputerPostDeleteFile,
    BikeComputerPostFileInfo,
    BikeComputerPostStopFile,
    BikeComputerGetFileStatus,
    BikeComputerGetStorage,
    BikeComputerGetCustomer,
    BikeComputerScanDevice,
    BikeComputerSaveDevice,
    BikeComputerOffDevice,
    BikeComputerCheckPower,
    BikeComputerResultPower,
    BikeComputerStartRunning
}
