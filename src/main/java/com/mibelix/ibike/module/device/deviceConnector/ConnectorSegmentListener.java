/*
 * Callbacks for segment work: the list of long values read from the device, send progress and
 * outcome, and delete results.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import java.util.List;

public interface ConnectorSegmentListener {
    void onReadSegmentList(List<Long> segmentList);

    void onSendSegmentFail(String error, String method, int errorCode);

    void onDeleteSegmentResult(boolean success, int errorCode);

    void onSendSegmentProgress(String filePath, int progress);

    void onSendSegmentSuccess(String time);
}
