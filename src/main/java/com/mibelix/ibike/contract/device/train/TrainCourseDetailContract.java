/*
 * Declares the contract for a course detail screen from which the user starts training on a
 * device. The presenter loads details with getCourseDetail, sets up and tears down against
 * TrainCourseDetailActivity, checks FTP status for a course, reconnects a device by type, and
 * relays activity results and resume. The view shows the details, connection start and failure
 * callbacks keyed by an int type, a snackbar message, and a progress dialog.
 */
package com.mibelix.ibike.contract.device.train;

import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.train.TrainCourseDetailActivity;

public interface TrainCourseDetailContract {
    /**
     * onStartConnect and onConnectFail take an int type, as does the presenter's reConnectDevice,
     * so a failure can report the same kind of value that a reconnect call receives.
     */
    interface ITrainCourseDetailView extends IBaseActivity{
        /**
         * 展示详情信息
         */
        void showCourseDetailInfo(CourseInfo data);

        /**
         * 设置用户点击去参加训练的回调
         */
        void onStartConnect(int type);


        /**
         * 蓝牙设备连接失败
         * @param type
         */
        void onConnectFail(int type);
        /**
         * 展示错误提示信息
         */
        void showNetworkError();

        /**
         * 展示catBar
         * @param message
         */
        void showSnackToast(String message);

        /**
         * 检查ftp状况
         */
        void checkFtpStatus();

        /**
         * 展示进度条
         */
        void initProgressDialog();

        /**
         * 隐藏进度条
         */
        void dismissProgressDialog();

    }

    interface ITrainCourseDetailModel extends IBaseModel {

    }

    /**
     * This onActivityResult also takes the activity as a fourth argument, unlike the
     * three-argument form in the Wi-Fi contract.
     */
    abstract class AbstractTrainCourseDetailPresenter extends BasePresenter<ITrainCourseDetailModel, ITrainCourseDetailView> {
        /**
         * Takes the concrete activity, and onDestroy receives the same type, so setup and teardown
         * work on one object.
         */
        public abstract void initService(TrainCourseDetailActivity activity);
        /**
         * 获取详情
         * @param courseId        现在id
         * @param from
         * @param isLoadMore
         */
        public abstract void getCourseDetail(String courseId, int from, boolean isLoadMore) ;

        /**
         * 跳转到去训练界面
         */
        public abstract void goToTrainCourseActivity(TrainCourseDetailActivity mContext);

        public abstract void onDestroy(TrainCourseDetailActivity activity);


        /**
         * 闪电模式下重连设备
         * @param requestCode
         * @param resultCode
         * @param data
         * @param activity
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data, TrainCourseDetailActivity activity);

        /**
         * Shares its name with the view's checkFtpStatus, which takes no arguments; this presenter
         * version needs the course id.
         */
        public abstract void checkFtpStatus(String courseId);

        public abstract void reConnectDevice(int devicetype);

        /**
         * Gives the presenter a hook each time the activity resumes, separate from the one-time
         * initService setup.
         */
        public abstract void onResume();
    }
}
