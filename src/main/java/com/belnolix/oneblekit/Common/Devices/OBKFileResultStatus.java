package com.belnolix.oneblekit.Common.Devices;

/**
 * Outcome of a file upload or download as reported to the API callbacks.
 */
public enum OBKFileResultStatus {
    FileResultOK,
    FileResultFailed,
    FileResultIsExist,
    FileResultNoExist
}
