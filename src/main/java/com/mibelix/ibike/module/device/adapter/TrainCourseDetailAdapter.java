/*
 * Lists course steps, showing each step's number, its name, its duration formatted by
 * TimeUtil.getTime and an indented description.
 */
package com.mibelix.ibike.module.device.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrainCourseDetailAdapter extends BaseQuickAdapter<CourseStep, BaseViewHolder> {
    public TrainCourseDetailAdapter(int layoutResId, List<CourseStep> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseStep item) {
        // No 1 is added here, so the first step shows its raw layout position, which is 0 when
        // there is no header.
        helper.setText(R.id.tv_number, String.valueOf(helper.getLayoutPosition()));
        helper.setText(R.id.tv_step_name, item.getName());
        String durationText = "阶段时长 " + TimeUtil.getTime(item.getDuration());
        // Five leading spaces indent the description. A null desc would appear as "null" through
        // string concatenation.
        String descText = "     " + item.getDesc();
        helper.setText(R.id.tv_step_desc1, durationText);
        helper.setText(R.id.tv_step_desc2, descText);
    }
}
