/*
 * Declares a device sync screen's contract: an empty model, view callbacks and an abstract
 * presenter. The presenter's syncRecord takes an int file index, and the view callbacks report
 * back by position or file index. isHasTask answers a query and clearTask resets, and setup and
 * teardown need the concrete activity.
 */
package com.mibelix.ibike.contract.device.three;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeSyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;

/**
 * Description: 途鸽3.0同步记录Activity的功能接口
 */
public interface DeviceThreeSyncRecordContract {
    /**
     * Empty marker for the model type argument.
     */
    interface IDeviceThreeSyncRecordModel extends IBaseModel {
    }

    /**
     * Matches the BB20 sync view's callbacks one for one.
     */
    interface IDeviceThreeSyncRecordView extends IBaseActivity {
        /**
         * The first parameter is a long named count here, where the BB20 contract names it size.
         */
        void onReadActivityFitFileProgress(long count, int currentFile, int progress);
        void onReadActivityFitFileComplete(int currentFile);
        void setCurrentProgress(int currentProgress);
        void showEmptyView();
        void showOperateStatus(String status);
        void addOneActivity(DeviceThreeHistoryActivity activity, int currentFile);
        void smoothScrollToPosition(int position);
        void updateRecordStatus(int position, int status);
        /**
         * The middle int is named isSave here but status in the two-int overload; both are ints.
         */
        void updateRecordStatus(int position, int isSave, double progress);
        void updateRecordStatusComplete(int position, Record record);
        void updateRecordStatusUpload(int position, int status);
        void showHasNotNewActivity();
        void showSnackShort(String message);
    }

    /**
     * Type arguments bind this presenter to the nested model and view.
     */
    abstract class AbstractDeviceThreeSyncRecordPresenter extends BasePresenter<DeviceThreeSyncRecordContract.IDeviceThreeSyncRecordModel, DeviceThreeSyncRecordContract.IDeviceThreeSyncRecordView>{
        public abstract void getRecordList();
        /**
         * Takes an int file index rather than the item object.
         */
        public abstract void syncRecord(int currentFileIndex);
        public abstract void initService(DeviceThreeSyncRecordActivity activity);
        /**
         * The only presenter method here with a result.
         */
        public abstract boolean isHasTask();
        /**
         * Takes no arguments.
         */
        public abstract void clearTask();
        public abstract void onDestroy(DeviceThreeSyncRecordActivity activity);
    }
}
