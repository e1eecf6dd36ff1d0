/*
 * Course-detail model that adds nothing to its contract; the factory simply allocates a new
 * instance each time.
 */
package com.mibelix.ibike.model.device.train;

import com.mibelix.ibike.contract.device.train.TrainCourseDetailContract;

public class TrainCourseDetailModel implements TrainCourseDetailContract.ITrainCourseDetailModel {

    public static TrainCourseDetailModel newInstance() {return new TrainCourseDetailModel();}
}
