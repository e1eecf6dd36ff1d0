/*
 * Pairs a sync screen's view callbacks with an abstract presenter, through an empty model and
 * BasePresenter's type arguments. Records are addressed by int positions in both directions: the
 * presenter's syncRecord takes one, and the view callbacks report one back. isHasTask and
 * clearTask form the only query-and-reset pair.
 */
package com.mibelix.ibike.contract.device.bb20;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20SyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;

/**
 * Description: BB20同步记录Activity的功能接口
 */
public interface DeviceBB20SyncRecordContract {
    /**
     * Adds nothing to IBaseModel; it exists only to satisfy the presenter's model type argument.
     */
    interface IDeviceBB20SyncRecordModel extends IBaseModel {
    }
    interface IDeviceBB20SyncRecordView extends IBaseActivity {
        /**
         * Carries a long size plus an int file index and an int progress, so the view can tell
         * which file the progress belongs to.
         */
        void onReadActivityFitFileProgress(long size, int currentFile, int progress);
        void onReadActivityFitFileComplete(int currentFile);
        void setCurrentProgress(int currentProgress);
        void showEmptyView();
        void showOperateStatus(String status);
        /**
         * Each call supplies one item with its file index, so the view builds its list
         * incrementally rather than from a single full list.
         */
        void addOneActivity(DeviceThreeHistoryActivity oneActivity, int currentFile);
        void smoothScrollToPosition(int position);
        void updateRecordStatus(int position, int status);
        /**
         * Overload of the two-int version with an extra double progress; the argument count
         * decides which one a caller reaches.
         */
        void updateRecordStatus(int position, int status, double progress);
        /**
         * Ends an item's update with a Record object instead of a status code.
         */
        void updateRecordStatusComplete(int position, Record record);
        void updateRecordStatusUpload(int position, int status);
        void showHasNotNewActivity();
        void showSnackShort(String message);
    }

    /**
     * Type arguments bind this presenter to the two nested interfaces above.
     */
    abstract class AbstractDeviceBB20SyncRecordPresenter extends BasePresenter<DeviceBB20SyncRecordContract.IDeviceBB20SyncRecordModel,
            DeviceBB20SyncRecordContract.IDeviceBB20SyncRecordView>{
        public abstract void getRecordListInformation();
        /**
         * The item is named only by an int position, the same kind of index the view callbacks
         * receive, rather than by the item object.
         */
        public abstract void syncRecord(int position);
        /**
         * Takes only a Context, with no device strings, unlike the record-list contract's
         * initConnector.
         */
        public abstract void initConnector(Context context);
        public abstract void clearTask();
        /**
         * The only presenter method here with a result; clearTask is its reset counterpart.
         */
        public abstract boolean isHasTask();
        /**
         * Tied to the concrete BB20SyncRecordActivity, not to the view interface.
         */
        public abstract void onDestroy(BB20SyncRecordActivity activity);
    }
}
