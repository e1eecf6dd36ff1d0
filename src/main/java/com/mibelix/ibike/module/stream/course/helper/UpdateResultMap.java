package com.mibelix.ibike.module.stream.course.helper;

import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;

/**
 * The map page of CourseResultDetailActivity: draws the course result's track and crops the map
 * for sharing. CourseMapFragment hands its implementation to the activity.
 */
public interface UpdateResultMap {
    /**
     * @param type 1 draws the result's track
     */
    void updateCourseResultDetailInfo(CourseResultDetailInfo courseResultDetailInfo, int type);

    /**
     * Starts the share screenshot chain with the map, for the page shown (shareType).
     */
    void cropMapScreenShot(int shareType);
}
