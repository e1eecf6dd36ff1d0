/*
 * Declares the contract for riding a training course on a connected device. The presenter takes
 * the incoming state in initData, prepares the histogram and services against
 * TrainCourseRidingActivity, starts timing with startTimeObservable, and exchanges a baseNum value
 * with the device. The view draws the course histogram and receives live heart rate, power,
 * cadence and interval timings, plus stop-dialog, disconnect-tip and finish calls. endCourseTrain
 * takes a flag that separates a normal end from any other end, and isCourseEnd reports whether
 * training has finished.
 */
package com.mibelix.ibike.contract.device.train;

import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.train.TrainCourseRidingActivity;

import java.util.List;

/**
 * 设备详情下的训练管理
 */
public interface DeviceTrainContract {
    interface IDeviceTrainModel extends IBaseModel {
    }

    /**
     * saveCourseImage returns a String instead of void, so the presenter gets a value back after
     * the view saves into dirPath. The interval setters take pairs of ints, such as an elapsed or
     * remaining time together with a count, so each readout is built from both values.
     */
    interface IDeviceTrainView extends IBaseActivity {

        /**
         * 统计图所需数据
         *
         * @param courseInfo   课程大小信息
         * @param containWidth 当前控件的宽度
         * @param startRatio   开始的造型比
         */
        void drawHistogramView(CourseInfo courseInfo, int containWidth, int startRatio);

        /**
         * Same width and start-ratio parameters as drawHistogramView, but it takes the step list
         * directly instead of a whole CourseInfo.
         */
        void drawHistogramView2(List<CourseStep> courseSteps, int containWidth, int startRatio);

        /**
         * 显示停止课程dialog
         */
        void showStopDialog();

        /**
         * 隐藏停止课程dialog
         */
        void hideStopProgress();

        /**
         * 显示加载停止课程dialog
         */
        void showStopProgress();

        /**
         * 保存图片
         *
         * @param dirPath
         */
        String saveCourseImage(String dirPath);

        /**
         * 设置进度
         *
         * @param addValue
         */
        void addData(int addValue);

        /**
         * 设置心率
         *
         * @param heart
         */
        public void setTextHeart(int heart);

        /**
         * 设置功率
         *
         * @param power
         */
        void setTextPower(int power);

        /**
         * 设置整个课程时间
         *
         * @param courseAllTime
         */
        void setTvCourseItem3(int courseAllTime);

        /**
         * 设置当前进行的区间时间
         *
         * @param remainingTime
         * @param timeCount
         */
        void setTvCourseItem2(int remainingTime, int timeCount);

        /**
         * 设置当前进行的区间功率
         *
         * @param alreadyDoTime
         * @param timeCount
         */
        void setTvCourseItem1(int alreadyDoTime, int timeCount);

        /**
         * 蓝牙返回的数据回显
         *
         * @param info
         */
        void setTextCadence(BLKBlueToothCadenceInfo info);

        /**
         * 显示设备连接错误
         */
        void showDisConnectTip(String tip);

        /**
         * 结束Activity
         */
        void finishActivity();
    }

    /**
     * readyHistogramView and initService take the concrete TrainCourseRidingActivity, so these
     * setup steps rely on that activity and not only on the view interface. getBaseData returns
     * the baseNum value, and setBaseNumToDevice takes a position index rather than the value
     * itself.
     */
    abstract class AbstractDeviceTrainPresenter extends BasePresenter<IDeviceTrainModel, IDeviceTrainView> {

        /**
         * 预加载 统计图所需数据 （提前加载view）
         *
         * @param activity
         */
        public abstract void readyHistogramView(TrainCourseRidingActivity activity);

        /**
         * 处理上个页面传来的数据及初始化结束后的数据
         * @param savedInstanceState
         */
        public abstract void initData(Bundle savedInstanceState);

        /**
         * baseNum 处理
         *
         * @return
         */
        public abstract int getBaseData();


        /**
         * 初始化服务，时间监听，开启蓝牙
         *
         * @param activity
         */
        public abstract void initService(TrainCourseRidingActivity activity);

        /**
         * 设置 测速仪  baseNum值
         *
         * @param position
         */
        public abstract void setBaseNumToDevice(int position);


        /**
         * 开启时间监听
         */
        public abstract void startTimeObservable();

        /**
         * 结束训练
         */
        public abstract void endCourseTrain(boolean isNormalEnd);

        /**
         * 是否结束训练
         *
         * @return ture 训练结束
         */
        public abstract boolean isCourseEnd();

        /**
         * Receives the same activity type as initService, so teardown is handed the same object
         * that setup was given.
         */
        public abstract void onDestroy(TrainCourseRidingActivity activity);

    }
}
