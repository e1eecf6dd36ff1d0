package com.mibelix.ibike.module.device.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;

/**
 * One record in a bike computer's record list with its transfer state for RecordListAdapter:
 * status 0 not yet fetched, 1 receiving, 11 received, 2 converting, 3 uploading, 4 uploaded,
 * 5 to 8 failed; progress in percent.
 */
public class RecordItem implements MultiItemEntity {
    private final DeviceRecordListItem deviceRecordListItem;
    private int status;
    private int progress;

    public RecordItem(DeviceRecordListItem deviceRecordListItem) {
        this.deviceRecordListItem = deviceRecordListItem;
    }

    public DeviceRecordListItem getDeviceRecordListItem() {
        return deviceRecordListItem;
    }

    public String getRecordFileId() {
        return deviceRecordListItem.recordFileId;
    }

    public long getSize() {
        return deviceRecordListItem.recordSize;
    }

    public String getStartTimeDisplay() {
        return deviceRecordListItem.getDisplayTime();
    }

    public String getStartTimeDisplayImpact() {
        return deviceRecordListItem.getStartTimeDisplayImpact();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** RecordListAdapter registers its one row layout under type 0. */
    @Override
    public int getItemType() {
        return 0;
    }
}
