/*
 * Holds no state and declares no methods beyond its contract; instances come from a factory that
 * constructs a new object per call.
 */
package com.mibelix.ibike.model.device.train;

import com.mibelix.ibike.contract.device.train.TrainCourseResultContract;

/**
 * 课程结束 结果
 */
public class TrainCourseResultModel implements TrainCourseResultContract.ITrainCourseResultModel {

    public static TrainCourseResultModel newInstance() {
        return new TrainCourseResultModel();
    }
}
