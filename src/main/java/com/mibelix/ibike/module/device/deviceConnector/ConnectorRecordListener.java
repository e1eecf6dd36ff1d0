/*
 * Callbacks for device records: the record count and list, read progress for each file by offset,
 * the raw content when a file is done, and the completion of deletions.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;

import java.util.List;

public interface ConnectorRecordListener {
    void onReadRecordSingleComplete(String raw,String fileName);

    void onGetRecordNumber(int maxRecordNumber);

    void onGetRecordList(List<DeviceRecordListItem> recordList);

    void onDeleteRecord();

    void onReadRecordSingleProgress(String fileName,long offset);

    void onDeleteRecordListFinished();
}
