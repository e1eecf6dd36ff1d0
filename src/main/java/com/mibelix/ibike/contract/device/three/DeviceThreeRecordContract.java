/*
 * Declares a device record list contract: an empty model, view callbacks and an abstract
 * presenter. Items are passed as DeviceThreeHistoryActivity objects, and initService and onDestroy
 * need the concrete DeviceThreeRecordActivity.
 */
package com.mibelix.ibike.contract.device.three;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;

import java.util.List;

/**
 * Description: 途鸽3.0历史记录Activity的功能接口
 */
public interface DeviceThreeRecordContract {
    interface IDeviceThreeRecordModel extends IBaseModel {
    }

    /**
     * Same callbacks as the BB20 record view, except there is no share callback and
     * showHistoryActivities takes no index.
     */
    interface IDeviceThreeRecordView extends IBaseActivity {
        void syncRecord();
        /**
         * Receives only the list, with no index alongside it.
         */
        void showHistoryActivities(List<DeviceThreeHistoryActivity> activity);
        void updateListStatus(double progress, int position);
        void showSnackBar(String message);
        void showEmptyView();
        void setHasTask(boolean hasTask);
        /**
         * Pairs a long size with an int progress.
         */
        void onReadActivityFitFileProgress(long size, int progress);
        void showDeleteRecordSuccess();
    }

    /**
     * Type arguments bind this presenter to the nested interfaces.
     */
    abstract class AbstractDeviceThreeRecordPresenter extends BasePresenter<DeviceThreeRecordContract.IDeviceThreeRecordModel, DeviceThreeRecordContract.IDeviceThreeRecordView>{
        public abstract void getRecordList();
        /**
         * Takes the item object, not a position.
         */
        public abstract void syncRecord(DeviceThreeHistoryActivity fitFileList);
        /**
         * Takes no arguments, so it acts on whatever work the presenter is currently holding.
         */
        public abstract void breakUploadRecord();
        public abstract void onDestroy(DeviceThreeRecordActivity activity);
        public abstract void onDeleteClick(DeviceThreeHistoryActivity historyActivity);
        /**
         * Setup needs the concrete DeviceThreeRecordActivity.
         */
        public abstract void initService(DeviceThreeRecordActivity activity);
    }
}
