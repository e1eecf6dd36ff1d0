/*
 * Fills each row of the not-yet-uploaded course list from one TrainCourseUpload, showing its
 * score, duration, completion, end time and an upload status label.
 */
package com.mibelix.ibike.module.stream.course.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UnUploadCourseListAdapter extends BaseQuickAdapter<TrainCourseUpload,BaseViewHolder> {


    public UnUploadCourseListAdapter(int layoutResId, List<TrainCourseUpload> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainCourseUpload trainCourseUpload) {
        holder.setText(R.id.tv_course_score_value,trainCourseUpload.getScore() + "");
        holder.setText(R.id.tv_course_duration_value,PublicUtils.secondToString2(trainCourseUpload.getDuration()));
        // Completion is stored in tenths of a percent and divided by 10.0, so a stored 875 shows
        // as "87.5%".
        holder.setText(R.id.tv_course_achieve_value,trainCourseUpload.getCourseCompletion()/10.0+"%");
        // endTime must be a numeric millisecond string, because Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        holder.setText(R.id.tv_course_time, DateUtils.milliseconds2String(Long.parseLong(trainCourseUpload.getEndTime())));
        // A positive result id selects the uploaded label, and zero or a negative id selects the
        // not-uploaded label.
        if (trainCourseUpload.getCourseResultId() > 0) {
            holder.setText(R.id.tv_course_status,"已上传");
        } else {
            holder.setText(R.id.tv_course_status,"未上传");
        }

    }
}
