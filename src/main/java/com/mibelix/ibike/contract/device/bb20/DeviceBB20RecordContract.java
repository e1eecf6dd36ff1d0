/*
 * Groups the three roles of a record-list screen as nested types: an empty model, a view of
 * callbacks, and an abstract presenter typed on both. The screen calls the presenter's methods and
 * the presenter answers through the view callbacks. No shared state or call order is fixed here;
 * that is left to implementations.
 */
package com.mibelix.ibike.contract.device.bb20;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20RecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;

import java.util.List;

/**
 * Description: BB20历史记录Activity的功能接口
 */
public interface DeviceBB20RecordContract {
    /**
     * Declares no members, so any IBaseModel implementation fits the presenter's model type
     * argument.
     */
    interface IDeviceBB20RecordModel extends IBaseModel {
    }
    interface IDeviceBB20RecordView extends IBaseActivity {
        void syncRecord();
        /**
         * Passes the list and an int index in one call; no range is stated for the index, so the
         * view should check it against the list size before using it.
         */
        void showHistoryActivities(List<DeviceThreeHistoryActivity> activity, int currentFileIndex);
        /**
         * Progress is a double here, while onReadActivityFitFileProgress takes a long size and an
         * int progress, so the two callbacks do not share one progress type.
         */
        void updateListStatus(double progress, int position);
        void showShareFit(String filePath);
        void showSnackBar(String message);
        void showEmptyView();
        void setHasTask(boolean hasTask);
        void onReadActivityFitFileProgress(long size, int progress);
        void showDeleteRecordSuccess();
    }
    /**
     * Fixes BasePresenter's type arguments to the two nested interfaces above, so a concrete
     * subclass must implement every abstract method below.
     */
    abstract class AbstractDeviceBB20RecordPresenter extends BasePresenter<DeviceBB20RecordContract.IDeviceBB20RecordModel,
            DeviceBB20RecordContract.IDeviceBB20RecordView>{
        public abstract void getRecordListInformation();
        public abstract void uploadRecord(DeviceThreeHistoryActivity fitFileList);
        public abstract void syncRecord(DeviceThreeHistoryActivity fitFileList);
        public abstract void getActivityFitfile(DeviceThreeHistoryActivity fileList);
        public abstract void breakUploadRecord();
        public abstract void onDeleteClick(DeviceThreeHistoryActivity historyActivity);
        /**
         * The only method here that receives a Context and the device strings, so other methods
         * that need them depend on this having run first.
         */
        public abstract void initConnector(Context activity, String deviceMac, String deviceSn);

        /**
         * Takes the concrete BB20RecordActivity rather than the view interface, so teardown can
         * only be driven from that activity class.
         */
        public abstract void onDestroy(BB20RecordActivity activity);
    }
}
