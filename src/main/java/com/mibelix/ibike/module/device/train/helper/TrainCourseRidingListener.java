/*
 * Receives the stage list whenever a stage's completion percentage is recomputed.
 */
package com.mibelix.ibike.module.device.train.helper;

import com.mibelix.ibike.module.device.bean.CourseStep;

import java.util.List;

public interface TrainCourseRidingListener 
{
	public void updateAchieveView(List<CourseStep> list);
}
