/*
 * Runs a one-step course through the trainer course computer and checks what computeEnd stores and
 * reports. startCourse sets up course 7 with a base score of 100 and a result file under the app's
 * files directory. Each test then feeds per-second samples, records the step's achievement and
 * ends the course. The listener logs only the calls the assertions look at.
 */
package com.mibelix.ibike.module.device.train;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.device.train.helper.TrainCourseComputer;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A trainer course ridden step by step: each step's achievement, the score and the stored result. */
@RunWith(RobolectricTestRunner.class)
public class TrainCourseComputerTest {
    /**
     * Only "not valid", "failed" and "upload" calls are logged; the other callbacks are left
     * empty.
     */
    private final List<String> events = new ArrayList<>();

    private TrainCourseComputer startCourse(String localId, CourseStep step) {
        Application app = RuntimeEnvironment.getApplication();
        CourseInfo info = new CourseInfo();
        info.setCourseId(7);
        info.setBaseScore(100);
        ArrayList<CourseStep> steps = new ArrayList<>();
        steps.add(step);
        TrainCourseComputer computer = new TrainCourseComputer();
        computer.setCourseInfo(info);
        // The local id also names the course file, so each test uses its own id and its own file.
        computer.initParam(localId, new File(app.getFilesDir(), localId + ".course").getPath(), 7, steps, 1L, "ton", false);
        return computer;
    }

    private TrainCourseUploadListener listener() {
        return new TrainCourseUploadListener() {
            @Override
            public void isNotValidTrain() {
                events.add("not valid");
            }

            @Override
            public void uploadingFinished(int errorCode) {
            }

            @Override
            public void uploadingFailed(String id, int code, String message) {
                events.add("failed " + code);
            }

            @Override
            public void uploadingBegin(String id) {
            }

            @Override
            public void uploadingSuccess(String id, String resultId, String streamId) {
            }

            @Override
            public void uploadCourseImage(String id) {
                events.add("upload " + id);
            }
        };
    }

    /**
     * A type-3 step with a target of watts, held for seconds.
     */
    private static CourseStep powerStep(int watts, int seconds) {
        CourseStep step = new CourseStep();
        step.setId(1);
        step.setType(3);
        step.setBaseNum(watts);
        step.setDuration(seconds);
        return step;
    }

    @Test
    public void aPowerStepRiddenAtThreeQuartersScoresThreeQuarters() {
        CourseStep step = powerStep(200, 60);
        TrainCourseComputer computer = startCourse("1700000001", step);
        // Three one-second samples at 150 W against the 200 W target: 150 / 200 = 75 %.
        for (int second = 0; second < 3; second++) {
            computer.setTrainSportDuration();
            computer.setAvgStepPower(150);
            computer.computeCourse(-1, -1, 150, false);
        }
        // The step's achievement is recorded before the course is ended.
        computer.recordCourseStageAchieve(step);
        computer.computeEnd(listener());

        TrainCourseUpload stored = new UserManager(RuntimeEnvironment.getApplication()).getTrainCourseUpload("1700000001");
        // 75 is 75 % of the base score of 100. The completion of 750 is the same ratio in tenths
        // of a percent.
        assertEquals(75, stored.getScore());
        assertEquals(750, stored.getCourseCompletion());
        // The course image upload is requested under the local id, with no failure and no invalid
        // call.
        assertEquals("[upload 1700000001]", events.toString());
    }

    @Test
    public void aCourseWithoutAnySensorValueIsNoTraining() {
        TrainCourseComputer computer = startCourse("1700000002", powerStep(200, 60));
        // Ended with no samples at all, so the listener only hears that this was not a valid
        // training, and no image upload is requested.
        computer.computeEnd(listener());

        assertEquals("[not valid]", events.toString());
    }
}
