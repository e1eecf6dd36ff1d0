/*
 * Renders each Record in the adapter's list as one row of a device-sync list, reusing row views
 * through a ViewHolder stored as the view's tag. A finished record (status COMPLETED) shows its
 * score, distance, duration and average speed. Any other status shows a three-step progress area
 * with a bar and a percent. The timeout, corrupt-file and invalid-record codes instead hide that
 * area and put an error text in the upload label. After the sync part, getView lets a matching
 * upload code overwrite that label, and the RecordStatus and RecordUploadStatus constants are the
 * codes it compares against.
 */
package com.mibelix.ibike.activity.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.util.PublicUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SyncRecordAdapter extends MyBaseAdapter<Record> {
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only has
     * meaning during that call.
     */
    ViewHolder holder;
    /**
     * Formats each record's start time for the date label; one instance is reused for every row.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Resolved once in the constructor: blue marks the sync steps already reached, grey the steps
     * still ahead.
     */
    private int colorBlue, colorGrey;

    public SyncRecordAdapter(Context mContext) {
        super(mContext);
        colorBlue = mContext.getResources().getColor(R.color.record_blue);
        colorGrey = mContext.getResources().getColor(R.color.sync_record_grey);
    }


    /**
     * Sync codes compared with Record.getStatus(): COMPLETED shows the ride figures, RECEIVING,
     * PARASING and CREATING light one, two or three steps, and TIMEOUT, ERRORFILE and SHORTRECORD
     * replace the steps with an error text.
     */
    public static class RecordStatus {
        /**
         * 接收
         */
        public static final int RECEIVING = 1;
        /**
         * 解析
         */
        public static final int PARASING = 2;
        /**
         * 创建
         */
        public static final int CREATING = 3;
        /**
         * 完成
         */
        public static final int COMPLETED = 4;

        /**
         * 接收超时
         */
        public static final int TIMEOUT = 5;

        /**
         * 文件损坏
         */
        public static final int ERRORFILE = 6;

        /**
         * 无效记录
         */
        public static final int SHORTRECORD = 7;
    }


    /**
     * Upload codes compared with Record.getUploadStatus(). NOTREADY and FILENOTFIND set no text in
     * getView, so the upload label shows only what the sync status set, or stays empty.
     */
    public static class RecordUploadStatus {


        //标示还没有准备进行上传


        public static final int NOTREADY = -1;

        /**
         * 上传中
         */
        public static final int UPLOADING = 100;

        /**
         * 上传成功
         */
        public static final int SUCCESS = 101;

        /**
         * 上传失败
         */
        public static final int FAILED = 102;

        /**
         * 本地文件不存在
         */
        public static final int FILENOTFIND = 103;
        /**
         * 已添加在未上传列表
         */
        public static final int ADDUNUPLOADLISt = 104;

        /**
         * 速度值异常
         */
        public static final int SPEEDOUT = 105;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView datetimeView, scoreView, distanceView, durationView, avgSpeedView;
        private TextView step1View, step2View, step3View;
        private TextView progressView;

        private TextView otherView;//超时或错误记录
        private ProgressBar progressBar;
        private LinearLayout stepLayout;
        private TextView currentView;
        private TextView uploadTextView;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Record getItem(int arg0) {
        return mData.get(arg0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated without attaching it to the parent, because the list attaches
        // returned rows itself, and its holder is tagged onto it; a recycled row just reads the
        // holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_sync_record, viewGroup, false);
            holder.datetimeView = (TextView) convertView.findViewById(R.id.item_sync_record_datetime);
            holder.scoreView = (TextView) convertView.findViewById(R.id.itm_sync_record_score);
            holder.distanceView = (TextView) convertView.findViewById(R.id.itm_sync_record_distance);
            holder.durationView = (TextView) convertView.findViewById(R.id.itm_sync_record_duration);
            holder.avgSpeedView = (TextView) convertView.findViewById(R.id.itm_sync_record_avgSpeed);
            holder.step1View = (TextView) convertView.findViewById(R.id.item_sync_record_step1);
            holder.step2View = (TextView) convertView.findViewById(R.id.item_sync_record_step2);
            holder.step3View = (TextView) convertView.findViewById(R.id.item_sync_record_step3);
            holder.otherView = (TextView) convertView.findViewById(R.id.item_sync_record_step_other);
            holder.progressView = (TextView) convertView.findViewById(R.id.item_sync_record_progress_textview);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_sync_record_progressbar);
            holder.stepLayout = (LinearLayout) convertView.findViewById(R.id.item_sync_record_step_layout);
            holder.currentView = (TextView) convertView.findViewById(R.id.item_sync_record_current_count);
            holder.uploadTextView = (TextView) convertView.findViewById(R.id.item_sync_record_upload_status_textivew);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Record record = mData.get(position);
        holder.datetimeView.setText(sdf.format(record.getStartTime()));
        // Cleared first because a recycled row still carries the previous record's label; the sync
        // and upload branches below may then set it again.
        holder.uploadTextView.setText("");
        String percent;
        // Example: distance 12345 and avgSpeed 6789 are divided by 1000 to 12.345 and 6.789 before
        // doubleRound with 2 places; duration goes through secondToString2.
        if (record.getStatus() == RecordStatus.COMPLETED) {
            holder.otherView.setVisibility(View.GONE);
            holder.stepLayout.setVisibility(View.GONE);
            holder.scoreView.setText(String.valueOf(record.getScore()));
            holder.distanceView.setText(String.valueOf(PublicUtils.doubleRound(record.getDistance() / 1000.0, 2)));
            holder.durationView.setText(String.valueOf(PublicUtils.secondToString2(record.getDuration())));
            holder.avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(record.getAvgSpeed() / 1000.0, 2)));
        } else {
            // Both areas start from a known state for recycled rows: the error view is hidden and
            // the step layout is shown, and the error branches below flip them.
            holder.otherView.setVisibility(View.GONE);
            holder.stepLayout.setVisibility(View.VISIBLE);
            // Shows the size of the whole list, not this row's position.
            holder.currentView.setText(String.valueOf(mData.size()));
            if (record.getStatus() == RecordStatus.RECEIVING) {
                holder.step1View.setTextColor(colorBlue);
                holder.step2View.setTextColor(colorGrey);
                holder.step3View.setTextColor(colorGrey);
                // Percent is cast to int, so 42.9 shows as 42 followed by the sync_progress
                // string, and the bar also gets 42.
                percent = String.valueOf((int) record.getPercent()) + mContext.getString(R.string.sync_progress);
                holder.progressView.setText(percent);
                holder.progressBar.setProgress((int) record.getPercent());
            } else if (record.getStatus() == RecordStatus.PARASING) {
                holder.step1View.setTextColor(colorBlue);
                holder.step2View.setTextColor(colorBlue);
                holder.step3View.setTextColor(colorGrey);
                // Writes 0 back into the record itself, not only into the view, and the row shows
                // a reset bar.
                record.setPercent(0);
                percent = String.valueOf("0" + mContext.getString(R.string.sync_progress));
                holder.progressView.setText(percent);
                holder.progressBar.setProgress(0);
            } else if (record.getStatus() == RecordStatus.CREATING) {
                // All three steps are blue; the bar and the label again take the record's own
                // percent.
                holder.step1View.setTextColor(colorBlue);
                holder.step2View.setTextColor(colorBlue);
                holder.step3View.setTextColor(colorBlue);
                percent = String.valueOf((int) record.getPercent()) + mContext.getString(R.string.sync_progress);
                holder.progressView.setText(percent);
                holder.progressBar.setProgress((int) record.getPercent());
            } else if (record.getStatus() == RecordStatus.TIMEOUT) {
                //超时
                holder.otherView.setVisibility(View.VISIBLE);
                // Error codes hide the steps; the message goes into the upload label, not into
                // otherView, whose text is left unchanged here.
                holder.stepLayout.setVisibility(View.GONE);
                holder.uploadTextView.setText("接收超时");
            } else if (record.getStatus() == RecordStatus.ERRORFILE) {
                //文件损坏
                holder.otherView.setVisibility(View.VISIBLE);
                holder.stepLayout.setVisibility(View.GONE);
                holder.uploadTextView.setText("文件损坏");
            } else if(record.getStatus() == RecordStatus.SHORTRECORD)
            {
                holder.otherView.setVisibility(View.VISIBLE);
                holder.stepLayout.setVisibility(View.GONE);
                holder.uploadTextView.setText("无效记录");
            }
            // Runs for every non-completed status, including the error codes, so no stale figures
            // from a recycled completed row remain.
            holder.scoreView.setText("---");
            holder.distanceView.setText("---");
            holder.durationView.setText("---");
            holder.avgSpeedView.setText("---");
        }

        // Any of these five upload codes overwrites the label set above; for example, a TIMEOUT
        // record whose upload status is FAILED shows 上传失败 instead of 接收超时.
        if (record.getUploadStatus() == RecordUploadStatus.UPLOADING) {
            holder.uploadTextView.setText("正在上传");
        } else if (record.getUploadStatus() == RecordUploadStatus.SUCCESS) {
            holder.uploadTextView.setText("上传成功");
        } else if (record.getUploadStatus() == RecordUploadStatus.FAILED) {
            holder.uploadTextView.setText("上传失败");
        }
        else if(record.getUploadStatus() == RecordUploadStatus.ADDUNUPLOADLISt)
        {
            holder.uploadTextView.setText("已添加到未上传记录中");
        }
        else if (record.getUploadStatus() == RecordUploadStatus.SPEEDOUT) {
            holder.uploadTextView.setText("数据异常");
        }


        return convertView;
    }

}
