package com.mibelix.ibike.module.stream.course.helper;

import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;

/**
 * The chart page of CourseResultDetailActivity, implemented by CourseChartFragment.
 */
public interface UpdateResultChart {
    void updateResultChart(CourseResultDetailInfo resultDetailInfo);

    void streamObject(Stream stream);

    /**
     * Saves the charts as the share picture.
     */
    void cropChartBitmap();
}
