package com.belnolix.oneblekit.Sweat.Protocol.Analytical;

import com.belnolix.oneblekit.Common.Protocol.OBKAnalyValues;

/**
 * What OBKSweatAnalytical reports: each frame that passed its CRC (to acknowledge it), and each
 * parsed result with its OBKSweatAnalytical result constant.
 */
public interface OBKSweatAnalyticalCallback {

    void receiveDataAck(OBKAnalyValues analyValues);

    void analyticalResult(Object obj, int resultType);
}
