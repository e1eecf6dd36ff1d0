/*
 * Stateless implementation of the course-type model contract; the static factory returns a new
 * object on every call.
 */
package com.mibelix.ibike.model.device.train;

import com.mibelix.ibike.contract.device.train.DeviceCourseTypeContract;

public class DeviceCourseTypeModel implements DeviceCourseTypeContract.IDeviceCourseTypeModel {

    public static DeviceCourseTypeModel newInstance() {
        return new DeviceCourseTypeModel();
    }
}
