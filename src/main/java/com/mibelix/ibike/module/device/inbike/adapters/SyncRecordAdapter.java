/*
 * Lists Record items with their start time and either the finished figures (score, distance,
 * duration, average speed) or, while in progress, a three-step indicator with a percent value.
 * RecordStatus holds the stage codes and RecordUploadStatus holds the upload codes that getView
 * compares with getStatus and getUploadStatus. The status text is written in two passes per bind:
 * first by the stage branch, then by the upload branch, and the second write is the one shown.
 */
package com.mibelix.ibike.module.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.PublicUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SyncRecordAdapter extends MyBaseAdapter<Record> {

    /**
     * Codes 1 to 3 are the in-progress stages and light steps 1, 2 and 3 in getView. Code 4 marks
     * a finished record. Codes 5 to 7 are end states shown as text instead of steps.
     */
    public static class RecordStatus {

        public static final int RECEIVING = 1;
        public static final int PARASING = 2;
        public static final int CREATING = 3;
        public static final int COMPLETED = 4;
        public static final int TIMEOUT = 5;
        public static final int ERRORFILE = 6;
        public static final int SHORTRECORD = 7; //短数据


    }


    /**
     * getView maps 100, 101, 102, 104 and 105 to their own text. -1 and 103 have no text of their
     * own and fall through to the record status checks.
     */
    public static class RecordUploadStatus {
        public static final int NOTREADY = -1;
        public static final int UPLOADING = 100;
        public static final int SUCCESS = 101;
        public static final int FAILED = 102;
        public static final int FILENOTFIND = 103;
        public static final int ADDUNUPLOADLISt = 104;
        public static final int SPEEDOUT = 105;

    }


    /**
     * A single formatter is reused for every row. It prints, for example, 2021-05-03 07:45 in the
     * default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public SyncRecordAdapter(Context context) {
        super(context);
        // Both colors are resolved once here rather than per row. Blue marks stages already
        // reached and grey marks stages not yet reached.
        colorBlue = context.getResources().getColor(R.color.record_blue);
        colorGrey = context.getResources().getColor(R.color.sync_record_grey);
    }

    private int colorBlue;
    private int colorGrey;

    ViewHolder holder;


    @Override
    public Record getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    layoutInflater.inflate(R.layout.item_sync_record, parent, false);
            holder.datetimeView = convertView.findViewById(R.id.item_sync_record_datetime);
            holder.scoreView = convertView.findViewById(R.id.itm_sync_record_score);
            holder.distanceView = convertView.findViewById(R.id.itm_sync_record_distance);
            holder.durationView = convertView.findViewById(R.id.itm_sync_record_duration);
            holder.avgSpeedView = convertView.findViewById(R.id.itm_sync_record_avgSpeed);
            holder.step1View = convertView.findViewById(R.id.item_sync_record_step1);
            holder.step2View = convertView.findViewById(R.id.item_sync_record_step2);
            holder.step3View = convertView.findViewById(R.id.item_sync_record_step3);
            holder.otherView = convertView.findViewById(R.id.item_sync_record_step_other);
            holder.progressView = convertView.findViewById(R.id.item_sync_record_progress_textview);
            holder.progressBar = convertView.findViewById(R.id.item_sync_record_progressbar);
            holder.stepLayout = convertView.findViewById(R.id.item_sync_record_step_layout);
            holder.currentView = convertView.findViewById(R.id.item_sync_record_current_count);
            holder.uploadTextView = convertView.findViewById(R.id.item_sync_record_upload_status_textivew);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Record r = mData.get(position);
        // Every row shows the start time, whatever its status.
        holder.datetimeView.setText(sdf.format(r.getStartTime()));
        //已完成
        if (r.getStatus() == RecordStatus.COMPLETED) {
            // A finished record hides both the step layout and the other-state view and shows real
            // figures instead of placeholders.
            holder.otherView.setVisibility(View.GONE);
            holder.stepLayout.setVisibility(View.GONE);
            holder.scoreView.setText(String.valueOf(r.getScore()));
            //由米转为km
            double distanceKm = PublicUtils.doubleRound(r.getDistance() / 1000.0, 2);
            holder.distanceView.setText(String.valueOf(distanceKm));
            holder.durationView.setText(String.valueOf(PublicUtils.secondToString2(r.getDuration())));
            // The speed value is also divided by 1000.0 and rounded to 2 places, so 24500 becomes
            // 24.5.
            holder.avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(r.getAvgSpeed() / 1000.0, 2)));

        } else {//未完成
            // Every unfinished row starts with steps visible and the other-state view hidden; the
            // end-state branches below swap these.
            holder.otherView.setVisibility(View.GONE);
            holder.stepLayout.setVisibility(View.VISIBLE);
            // This shows the size of the whole list, so every in-progress row displays the same
            // number.
            holder.currentView.setText(String.valueOf(mData.size()));
            if (r.getStatus() == RecordStatus.RECEIVING) {
                holder.step1View.setTextColor(colorBlue);
                holder.step2View.setTextColor(colorGrey);
                holder.step3View.setTextColor(colorGrey);
                // The percent is truncated by the int cast, so 57.8 shows as 57 and sets the bar
                // to 57.
                String progress = String.valueOf((int) r.getPercent()) + mContext.getString(R.string.sync_progress);
                holder.progressView.setText(progress);
                holder.progressBar.setProgress((int) r.getPercent());
            } else if (r.getStatus() == RecordStatus.PARASING) {
                holder.step1View.setTextColor(colorBlue);
                holder.step2View.setTextColor(colorBlue);
                holder.step3View.setTextColor(colorGrey);
                // The record's stored percent is reset to 0, not just the display, so anything
                // reading getPercent afterwards sees 0 until it is updated again.
                r.setPercent(0);
                String progress = String.valueOf("0" + mContext.getString(R.string.sync_progress));
                holder.progressView.setText(progress);
                holder.progressBar.setProgress(0);
            } else if (r.getStatus() == RecordStatus.CREATING) {
                holder.step1View.setTextColor(colorBlue);
                holder.step2View.setTextColor(colorBlue);
                holder.step3View.setTextColor(colorBlue);
                String progress = String.valueOf((int) r.getPercent()) + mContext.getString(R.string.sync_progress);
                holder.progressView.setText(progress);
                holder.progressBar.setProgress((int)r.getPercent());
            } else if (r.getStatus() == RecordStatus.TIMEOUT) {
                // Timeout, corrupt file and short record hide the steps and show the other-state
                // view. Their text here is overwritten by the upload pass below unless the upload
                // status has no mapped text.
                holder.otherView.setVisibility(View.VISIBLE);
                holder.stepLayout.setVisibility(View.GONE);
                holder.uploadTextView.setText("接收超时");
            }else if (r.getStatus() == RecordStatus.ERRORFILE) {
                holder.otherView.setVisibility(View.VISIBLE);
                holder.stepLayout.setVisibility(View.GONE);
                holder.uploadTextView.setText("文件损坏");
            }else if (r.getStatus() == RecordStatus.SHORTRECORD) {
                holder.otherView.setVisibility(View.VISIBLE);
                holder.stepLayout.setVisibility(View.GONE);
                holder.uploadTextView.setText("无效记录");
            }
            // All unfinished states, including the end states, show dashes in place of the
            // finished figures.
            holder.scoreView.setText("---");
            holder.distanceView.setText("---");
            holder.durationView.setText("---");
            holder.avgSpeedView.setText("---");
        }


        // Upload status takes precedence over record status. A TIMEOUT record whose upload status
        // is FAILED shows the upload failure text. The same record with NOTREADY shows the timeout
        // text. A finished record with NOTREADY shows an empty string.
        if (r.getUploadStatus() == RecordUploadStatus.UPLOADING) {
            holder.uploadTextView.setText("正在上传");
        } else if (r.getUploadStatus() == RecordUploadStatus.SUCCESS) {
            holder.uploadTextView.setText("上传成功");
        } else if (r.getUploadStatus() == RecordUploadStatus.FAILED) {
            holder.uploadTextView.setText("上传失败");
        } else if (r.getUploadStatus() == RecordUploadStatus.ADDUNUPLOADLISt) {
            holder.uploadTextView.setText("已添加到未上传记录中");
        } else if (r.getUploadStatus() == RecordUploadStatus.SPEEDOUT) {
            holder.uploadTextView.setText("数据异常");
        } else if (r.getStatus() == RecordStatus.TIMEOUT) {
            holder.uploadTextView.setText("接收超时");
        }else if (r.getStatus() == RecordStatus.ERRORFILE) {
            holder.uploadTextView.setText("文件损坏");
        }else if (r.getStatus() == RecordStatus.SHORTRECORD) {
            holder.uploadTextView.setText("无效记录");
        } else {
            holder.uploadTextView.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView datetimeView;
        private TextView scoreView;
        private TextView distanceView;
        private TextView durationView;
        private TextView avgSpeedView;
        private TextView step1View;
        private TextView step2View;
        private TextView step3View;
        private TextView otherView;
        private ProgressBar progressBar;
        private TextView progressView;
        private LinearLayout stepLayout;
        private TextView currentView;
        private TextView uploadTextView;
    }
}
