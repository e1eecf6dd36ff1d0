/*
 * Binds device sync records to list rows, using one layout for both item types. In convert, a
 * completed record shows its score, distance, duration and average speed. Any other record shows a
 * three-step indicator with a progress bar, or a failure message, and then an upload-status line
 * is set. The step colours come from two colours read once in the constructor. Partial refreshes
 * through convertPayloads touch only the progress text and bar, so progress updates avoid
 * rebinding the whole row. The two nested classes hold the int codes that the record's status
 * fields are compared against.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceThreeSyncRecordListAdapter extends BaseMultiItemQuickAdapter<DeviceThreeHistoryActivity, BaseViewHolder> {
    /**
     * Resolved once per adapter from the application context so every bind reuses the same ints;
     * blue marks reached steps, grey marks pending ones.
     */
    private int colorBlue , colorGrey;

    public DeviceThreeSyncRecordListAdapter(List<DeviceThreeHistoryActivity> data) {
        super(data);
        // Types 0 and 1 share one layout, so every record inflates the same row whatever its type;
        // convert branches on status, not on item type.
        addItemType(0, R.layout.device_three_item_sync_record);
        addItemType(1, R.layout.device_three_item_sync_record);
        colorBlue = IBikeApp.getContext().getResources().getColor(R.color.record_blue);
        colorGrey = IBikeApp.getContext().getResources().getColor(R.color.sync_record_grey);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceThreeHistoryActivity item) {

        helper.setText(R.id.item_sync_record_datetime, item.getDisplayTime());
        if(item.getStatus() == SyncRecordStatus.COMPLETED){
            //完整纪录
            helper.setGone(R.id.item_sync_record_step_layout,false);
            helper.setText(R.id.itm_sync_record_score, String.valueOf(item.getScore()));
            // Distance is divided by 1000.0 before rounding to two places, e.g. 12345 becomes
            // 12.345 before doubleRound; avgSpeed below gets the same division.
            helper.setText(R.id.itm_sync_record_distance, String.valueOf(PublicUtils.doubleRound(item.getDistance()/1000.0, 2)));
            helper.setText(R.id.itm_sync_record_duration, String.valueOf(PublicUtils.secondToString2(item.getDuration())));
            helper.setText(R.id.itm_sync_record_avgSpeed, String.valueOf(PublicUtils.doubleRound(item.getAvgSpeed()/1000.0,2)));
        }else{
            //等待纪录
            //设置显示状态
            helper.setGone(R.id.item_sync_record_step_other,false);
            helper.setVisible(R.id.item_sync_record_step_layout,true);
            // Shows the size of the whole record list, not this row's position, so every pending
            // row shows the same count.
            helper.setText(R.id.item_sync_record_current_count, String.valueOf(mData.size()));
            // INIT matches no case here, so an INIT row shows the step layout with only the count
            // and the dashed metrics set.
            switch(item.getStatus()){
                case SyncRecordStatus.CREATING:
                    showCreating(helper , item);
                    break;
                case SyncRecordStatus.RECEIVING:
                    showReceiving(helper , item);
                    break;
                case SyncRecordStatus.PARSING:
                    showParsing(helper, item);
                    break;
                case SyncRecordStatus.TIMEOUT:
                    showFailCase(helper , "接收超时");
                    break;
                case SyncRecordStatus.ERROR_FILE:
                    showFailCase(helper , "文件损坏");
                    break;
                case SyncRecordStatus.PARSING_ERROR:
                    showFailCase(helper , "无效记录");
                    break;
                case SyncRecordStatus.SHORT_RECORD:
                    showFailCase(helper , "超短纪录");
                    break;
            }
            // Metrics are dashed for every non-completed status so a recycled row never keeps
            // numbers from a completed record.
            helper.setText(R.id.itm_sync_record_score, "---");
            helper.setText(R.id.itm_sync_record_distance, "---");
            helper.setText(R.id.itm_sync_record_duration, "---");
            helper.setText(R.id.itm_sync_record_avgSpeed, "---");
        }
        // Runs after the status branch and writes the same view showFailCase used, so a matching
        // upload code replaces the failure message; when no upload code matches, the status checks
        // below put back the same failure text.
        if(item.getUploadStatus() == SyncRecordUploadStatus.UPLOADING){
            //正在上传
            helper.setText(R.id.item_sync_record_upload_status_textivew,"正在上传");
        }else if(item.getUploadStatus() == SyncRecordUploadStatus.SUCCESS){
            //上传成功
            helper.setText(R.id.item_sync_record_upload_status_textivew,"上传成功");
        }else if(item.getUploadStatus() == SyncRecordUploadStatus.FAILED){
            //上传失败
            helper.setText(R.id.item_sync_record_upload_status_textivew,"上传失败");
        }else if(item.getUploadStatus() == SyncRecordUploadStatus.ADD_UN_UPLOAD_LIST){
            //添加到未上传列表
            helper.setText(R.id.item_sync_record_upload_status_textivew,"已添加到未上传记录中");
        }else if(item.getUploadStatus() == SyncRecordUploadStatus.SPEED_OUT){
            //数据异常
            helper.setText(R.id.item_sync_record_upload_status_textivew,"数据异常");
        }else if(item.getStatus() == SyncRecordStatus.TIMEOUT){
            //接收超时
            helper.setText(R.id.item_sync_record_upload_status_textivew,"接收超时");
        }else if(item.getStatus() == SyncRecordStatus.ERROR_FILE){
            //文件损坏
            helper.setText(R.id.item_sync_record_upload_status_textivew,"文件损坏");
        }else if(item.getStatus() == SyncRecordStatus.PARSING_ERROR){
            //无效记录
            helper.setText(R.id.item_sync_record_upload_status_textivew,"无效记录");
        }else if(item.getStatus() == SyncRecordStatus.SHORT_RECORD){
            //超短纪录
            helper.setText(R.id.item_sync_record_upload_status_textivew,"超短纪录");
        }else{
            // Reached when neither an upload code nor a failure status matches, e.g. NOT_READY or
            // FILE_NOT_FIND on a receiving record; clearing stops a recycled row from keeping old
            // text.
            helper.setText(R.id.item_sync_record_upload_status_textivew,"");
        }
    }

    /**
     * Called for partial updates that carry payloads; the payload contents are ignored, and only
     * the progress text and bar are refreshed from the item, leaving the rest of the row as last
     * bound.
     */
    @Override
    protected void convertPayloads(BaseViewHolder helper, DeviceThreeHistoryActivity item, List<Object> payloads) {
        helper.setText(R.id.item_sync_record_progress_textview, item.getProgress()+mContext.getString(R.string.sync_progress));
        helper.setProgress(R.id.item_sync_record_progressbar, item.getProgress());
    }

    /**
     * Swaps the step layout for the failure view and writes msg into the upload-status view, which
     * convert may overwrite afterwards.
     */
    private void showFailCase(BaseViewHolder helper , String msg){
        helper.setVisible(R.id.item_sync_record_step_other,true);
        helper.setGone(R.id.item_sync_record_step_layout,false);
        helper.setText(R.id.item_sync_record_upload_status_textivew,msg);
    }

    /**
     * Creating is the third step, so all three step labels are blue and the bar shows the item's
     * progress.
     */
    private void showCreating(BaseViewHolder helper, DeviceThreeHistoryActivity item){
        helper.setTextColor(R.id.item_sync_record_step1, colorBlue);
        helper.setTextColor(R.id.item_sync_record_step2, colorBlue);
        helper.setTextColor(R.id.item_sync_record_step3, colorBlue);
        updateProgress(helper , item.getProgress());
    }

    /**
     * The text is the number followed by the sync_progress string, e.g. 45 gives "45" plus that
     * suffix; the bar gets the same value.
     */
    private void updateProgress(BaseViewHolder helper , int progress){
        helper.setText(R.id.item_sync_record_progress_textview,progress+mContext.getString(R.string.sync_progress));
        helper.setProgress(R.id.item_sync_record_progressbar, progress);
    }

    /**
     * Marks steps one and two as reached and resets the item's own progress to 0, so a later
     * payload refresh also shows 0 until the progress is set again.
     */
    private void showParsing(BaseViewHolder helper, DeviceThreeHistoryActivity item){
        helper.setTextColor(R.id.item_sync_record_step1, colorBlue);
        helper.setTextColor(R.id.item_sync_record_step2, colorBlue);
        helper.setTextColor(R.id.item_sync_record_step3, colorGrey);

        item.setProgress(0);

        updateProgress(helper , 0);

    }

    /**
     * Receiving is the first step: only step one is blue, and the bar shows the item's current
     * progress.
     */
    private void showReceiving(BaseViewHolder helper, DeviceThreeHistoryActivity item){
        helper.setTextColor(R.id.item_sync_record_step1, colorBlue);
        helper.setTextColor(R.id.item_sync_record_step2, colorGrey);
        helper.setTextColor(R.id.item_sync_record_step3, colorGrey);
        updateProgress(helper , item.getProgress());
    }

    /**
     * Upload-state codes compared against getUploadStatus(); apart from NOT_READY they start at
     * 100 and do not overlap the SyncRecordStatus codes 0 to 8.
     */
    public static class SyncRecordUploadStatus{
        public static final int NOT_READY = -1;
        public static final int UPLOADING = 100;
        public static final int SUCCESS = 101;
        public static final int FAILED = 102;
        public static final int FILE_NOT_FIND = 103;
        public static final int ADD_UN_UPLOAD_LIST = 104;
        /** 数据异常 */
        public static final int SPEED_OUT = 105;
    }

    /**
     * Record-state codes compared against getStatus(); RECEIVING, PARSING and CREATING drive the
     * step indicator, and TIMEOUT to SHORT_RECORD each map to a failure message.
     */
    public static class SyncRecordStatus{
        public static final int INIT = 0;
        public static final int RECEIVING = 1;
        public static final int PARSING = 2;
        public static final int CREATING = 3;
        public static final int COMPLETED = 4;
        public static final int TIMEOUT = 5;
        public static final int ERROR_FILE = 6;
        public static final int PARSING_ERROR = 7;
        public static final int SHORT_RECORD = 8;
    }
}
