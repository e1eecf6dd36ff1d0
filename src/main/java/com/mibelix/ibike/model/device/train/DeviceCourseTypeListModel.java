/*
 * Implements the course-type-list model contract with no state or methods of its own; each factory
 * call yields a separate instance.
 */
package com.mibelix.ibike.model.device.train;

import com.mibelix.ibike.contract.device.train.DeviceCourseTypeListContract;

/**
 * 课程分类列表
 */
public class DeviceCourseTypeListModel implements DeviceCourseTypeListContract.IDeviceCourseTypeListModel {

    public static DeviceCourseTypeListModel newInstance() {
        return new DeviceCourseTypeListModel();
    }
}
