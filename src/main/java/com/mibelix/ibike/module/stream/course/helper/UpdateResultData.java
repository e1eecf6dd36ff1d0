package com.mibelix.ibike.module.stream.course.helper;

import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;

/**
 * The data page of CourseResultDetailActivity, implemented by CourseDataFragment.
 */
public interface UpdateResultData {
    void updateCourseResultDetailInfoData(CourseResultDetailInfo resultDetailInfo);

    /**
     * Saves the data table as the share picture; isShareData tells a share of the data page from
     * the second step of a chart share.
     */
    void cropShareDataBitmap(boolean isShareData);

    void showMorePowerView(Object[] trainData, Integer[] powerData, double trainIF);
}
