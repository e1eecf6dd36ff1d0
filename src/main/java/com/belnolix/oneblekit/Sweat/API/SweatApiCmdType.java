package com.belnolix.oneblekit.Sweat.API;

/**
 * Sweat sensor commands as named to the API caller in sweatSetResult.
 */
public enum SweatApiCmdType {
    SweatApiCmdPostReFactory,
    SweatApiCmdPostReset,
    SweatApiCmdPostSnNO,
    SweatApiCmdTurnOff,
    SweatApiCmdDFUMode,
    SweatApiCmdFactoryMode,
    SweatApiCmdShipMode,
    SweatApiCmdPostParam,
    SweatApiCmdWritePair,
    SweatApiCmdStartMove,
    SweatApiCmdStopMove,
    SweatApiCmdDeleteRecord,
    SweatApiCmdUnknow
}
