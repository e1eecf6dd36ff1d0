package com.belnolix.oneblekit.BikeComputer.Protocol.Analytical;

import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;

/**
 * What OBKBikeComputerAnalytical reports: each frame that passed its CRC (to acknowledge it), and
 * each parsed result.
 */
public interface OBKBikeAnalyCallBack {

    void receiveDataAck(OBKAnalyValues analyValues);

    void analyticalResult(Object obj, BikeComputerResultId resultType);
}
