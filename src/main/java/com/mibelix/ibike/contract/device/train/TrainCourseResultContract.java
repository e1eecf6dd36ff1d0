/*
 * Declares the contract for the summary screen shown after a training course. The presenter reads
 * incoming state through initParam, prepares results in initData and getResultInfo, and sends an
 * FTP value with a type string through updateTestFtpNumber. The view shows summary figures, the
 * course histogram, power and heart zone sections, and cadence, heart and power charts, and can
 * hide each of those three chart layouts.
 */
package com.mibelix.ibike.contract.device.train;

import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.train.TrainCourseResultActivity;

import java.util.ArrayList;
import java.util.List;

public interface TrainCourseResultContract {

    interface ITrainCourseResultModel extends IBaseModel {

    }

    /**
     * showResultInfo takes heart values and the training time as numbers but average power,
     * cadence and speed as Strings, so those three are formatted before the call.
     */
    interface ITrainCourseResultView extends IBaseActivity{

        /**
         * 显示结果信息
         */
        void showResultInfo(int maxHeart, int minHeart, int avgHeart, long trainTime,
                            String avgPower, String avgCadence, String avgSpeed);
        /**
         * 统计图所需数据
         *
         * @param courseSteps   课程大小信息
         * @param containWidth 当前控件的宽度
         * @param startRatio   开始的造型比
         */
        void drawHistogramView(List<CourseStep> courseSteps, int containWidth, int startRatio);

        /**
         * Receives the FTP number as an int, while showPowerType receives a String.
         */
        void showSaveFtpNumber(int value);

        void showPowerType(String value);

        String saveCourseImage(String dirPath);

        void readCourseException();

        /**
         * Takes arc1List and colorList as parallel lists, plus a label string and a y value;
         * showHeartSection has the same shape.
         */
        void showPowerSection(ArrayList<Integer> arc1List, ArrayList<String> colorList, String s, int yValue);

        void showHeartSection(ArrayList<Integer> arc1List, ArrayList<String> colorList, String s, int yValue);

        /**
         * Each chart call takes a value list, its maximum, the container width as a float, and a
         * matching time list, the same shape as showHeartChart and showPowerChart.
         */
        void showCadenceChart(ArrayList<Integer> cadenceList, int maxCadence, float containWidth, ArrayList<Integer> cadenceTimeList);

        void hidePowerLayout();

        void addPowerSectionData(String power);

        void addHeartSectionData(String heart);

        void showHeartChart(ArrayList<Integer> heartList, int maxHeart, float containWidth, ArrayList<Integer> heartTimeList);

        void hideHeartLayout();

        void hideCadenceLayout();

        void showPowerChart(ArrayList<Integer> powerList, int maxPower, float containWidth, ArrayList<Integer> cadenceTimeList);
    }

    /**
     * updateTestFtpNumber pairs an int value with a type String, matching the int and String that
     * the view's showSaveFtpNumber and showPowerType receive.
     */
    abstract class AbstractTrainCourseResultPresenter extends BasePresenter<ITrainCourseResultModel, ITrainCourseResultView> {

        public abstract void initParam(Bundle savedInstanceState);

        public abstract void initData();

        public abstract void updateTestFtpNumber(int value,String type);

        public abstract void getResultInfo();

        public abstract void onDestroy(TrainCourseResultActivity activity);
    }
}
