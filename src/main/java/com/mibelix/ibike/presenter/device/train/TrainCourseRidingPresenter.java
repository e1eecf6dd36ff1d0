/*
 * Runs a guided training ride. It binds to a training service that streams power, heart-rate and
 * cadence readings, walks through the course steps on a one-second timer, averages the readings in
 * groups of five ticks and hands them to a TrainCourseComputer. At the end it saves and uploads a
 * course image and record, then opens the result screen. Service callbacks write the latest
 * readings into the last* fields, and the timer reads those fields into the record* sums, which it
 * clears every fifth tick. The expected order is initData, then initService and readyHistogramView
 * (which scales the step targets), then startTimeObservable; endCourseTrain starts the upload
 * chain and onDestroy tears everything down.
 */
package com.mibelix.ibike.presenter.device.train;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.device.train.DeviceTrainContract;
import com.mibelix.ibike.model.device.train.DeviceTrainModel;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.train.TrainCourseResultActivity;
import com.mibelix.ibike.module.device.train.TrainCourseRidingActivity;
import com.mibelix.ibike.module.device.train.helper.TrainCourseComputer;
import com.mibelix.ibike.module.device.train.helper.TrainCourseRidingListener;
import com.mibelix.ibike.module.device.train.helper.TrainCourseServiceInterface;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploadListener;
import com.mibelix.ibike.module.device.train.service.TrainCourseService;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TrainCourseRidingPresenter extends DeviceTrainContract.AbstractDeviceTrainPresenter {

    private static final String TAG = "TrainCourseRidingPresen";
    /**
     * Message codes posted from the OSS upload callbacks to the handler; callBack uses them to
     * choose between the remote image URL and the local file path.
     */
    private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 1;
    private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 2;

    private UserService userService;
    private User user;//用户信息
    private OssService ossService;
    private UIDispatcher uiDispatcher;
    private ExecutorService executorService;

    private TrainCourseService.MyBinder myBinder;
    private TrainCourseService trainCourseService;
    private TrainCourseComputer trainCourseComputer;//训练计算对象
    private CourseInfo courseInfo;//课程信息
    private Disposable timeDisposable;//计时器

    /**
     * Counts ticks since the last saved group; recordTrainPace saves a group and resets this when
     * it reaches 5.
     */
    private int timeFlag = 0;//秒计数，每5次记录一组数据

    private boolean isFtpTest = false;//本次训练是否是FTP测试
    private String courseFileName;//训练文件名字
    private String localCourseId;//本地训练课程文件或图片存储的命名id
    private String ossImagePath;//上传到Oss上的训练图片的路径
    private String localImagePath;//本地训练图片的路径
    private boolean isCourseEnd;//本次课程是否结束
    /**
     * The first recordTrainPace call after a start saves one group at once with the start flag
     * set, without clearing the sums.
     */
    private boolean isFirst = true;

    private int currentStep = 0;//当前步骤的下标
    /**
     * Counts down once per tick; when it reaches 0 the timer records the step and loads the next
     * step's duration.
     */
    private int currentStepDuration = 0;//当前步骤还要持续的时间（单位：s）

    /**
     * Power steps are stored as percentages of this FTP value, and readyHistogramView scales them
     * to absolute numbers.
     */
    private int basicFtpNumber = 0;//设备的基础Ftp数值
    /**
     * Heart steps are stored as percentages of this value, which initData computes from the user's
     * age.
     */
    private int basicHeartNumber = 0;//设备的基础心率值（根据user的age获取）
    /**
     * Largest baseNum after scaling, found in readyHistogramView; the plan chart and the achieved
     * chart both use it as their vertical limit.
     */
    private int maxValue;//当前训练课程的最大数值

    /**
     * -1 means no reading since the start or since that device disconnected; calculateFiveMinute
     * and setAvgData skip a channel while it is -1.
     */
    private int lastPowerValue = -1;//最近一次的瞬时功率
    private int lastHeartValue = -1;//最近一次的瞬时心率
    private int lastCadenceValue = -1;//最近一次的瞬时踏频

    //每组（5秒）计算
    private float avgPowerValue = -1;//平均功率
    /**
     * -1 means the current group has no reading for this channel; showDataToView plots 0 in that
     * case.
     */
    private float avgHeartValue = -1;//平均心率
    private float avgCadenceValue = -1;//平均踏频

    /**
     * Each channel keeps a running sum and a count, and its average is sum / count. For example,
     * readings 200, 210 and 220 give 630 / 3 = 210.
     */
    private float recordPowerValue = 0;//本组内的功率累计值
    private float recordHeartValue = 0;//本组内的心率累计值
    private float recordCadenceValue = 0;//本组内的踏频累计值

    private float recordPowerNumber = 0;//计数器
    private float recordHeartNumber = 0;//计数器
    private float recordCadenceNumber = 0;//计数器

    private int courseDuration = 0;//当前训练课程的时间长度

    /**
     * Holds the presenter only weakly, so a queued upload message does not keep a destroyed
     * presenter alive; once the presenter is collected the message is dropped.
     */
    private static final class PresenterHandler extends Handler {

        private WeakReference<TrainCourseRidingPresenter> weakReference;

        private PresenterHandler(TrainCourseRidingPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                TrainCourseRidingPresenter presenter = weakReference.get();
                if (presenter != null) {
                    presenter.callBack(msg);
                }
            }
        }
    }

    private PresenterHandler handler = new PresenterHandler(this);

    /**
     * On success it builds the public URL from the pictures site base plus ossImagePath. On
     * failure it passes the local image path instead, so the course record is still uploaded
     * either way.
     */
    private void callBack(Message msg) {
        if (msg != null) {
            if (msg.what == OSS_UPLOAD_RECORD_IMAGE_SUCCESS) {
                String url = BikeWebSiteHelper.getInstance().getBikePicsWebSite() + ossImagePath;
                trainCourseComputer.doUploadCourseNetWork(url);
            } else if (msg.what == OSS_UPLOAD_RECORD_IMAGE_FAIL) {
                trainCourseComputer.doUploadCourseNetWork(localImagePath);
            }
        }
    }

    /**
     * Caches the binder and service and registers the reading callbacks. On disconnect both are
     * cleared, and setBaseNumToDevice sends nothing until the service binds again.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            myBinder = (TrainCourseService.MyBinder) iBinder;
            if (myBinder != null) {
                trainCourseService = myBinder.getService();
                trainCourseService.setTrainCourseServiceInterface(trainCourseServiceInterface);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            myBinder = null;
            trainCourseService = null;
        }
    };

    /**
     * Receives device readings and connection events from the bound service and stores them in the
     * last* fields that the timer reads.
     */
    private TrainCourseServiceInterface trainCourseServiceInterface = new TrainCourseServiceInterface() {

        @Override
        public void onPowerRateUpdate(int rate) {
            LogUtil.e(TAG, "onPowerRateUpdate----" + rate);
            if (mIView != null) {
                // The first reading after a start or a disconnect seeds the group average and
                // plots it at once, instead of waiting up to five ticks for the next group.
                if (lastPowerValue == -1) {
                    lastPowerValue = rate;
                    avgPowerValue = rate;
                    showDataToView();
                }
                mIView.setTextPower(rate);
            }
            // Stored even when the view is gone, so the timer's averaging keeps working.
            lastPowerValue = rate;
        }

        @Override
        public void onHeartRateUpdate(int rate) {
            if (mIView != null) {
                if (lastHeartValue == -1) {
                    lastHeartValue = rate;
                    avgHeartValue = rate;
                    showDataToView();
                }
                mIView.setTextHeart(rate);
            }
            lastHeartValue = rate;
        }

        @Override
        public void onCadenceRateUpdate(BLKBlueToothCadenceInfo que) {
            if (mIView != null) {
                if (lastCadenceValue == -1) {
                    lastCadenceValue = (int) que.getCadence();
                    avgCadenceValue = (int) que.getCadence();
                    showDataToView();
                }
                mIView.setTextCadence(que);
            }
            // The cadence is cast to int before it is stored, so any fraction is dropped.
            lastCadenceValue = (int) que.getCadence();
        }

        //deviceType: 1-心率带/2-踏频器/3-功率计
        @Override
        public void onConnectSuccess(int deviceType, boolean isConnect) {
            // Reports only when isConnect is true; deviceType 1 is the heart strap, 2 the cadence
            // sensor and 3 the power meter, and any other value is ignored.
            if (!isConnect) return;
            if (mIView == null) return;
            switch (deviceType) {
                case 1:
                    mIView.showDisConnectTip("心率带已重新连接成功");
                    break;
                case 2:
                    mIView.showDisConnectTip("踏频器已重新连接成功");
                    break;
                case 3:
                    mIView.showDisConnectTip("功率计已重新连接成功");
                    break;
            }
        }

        // Resets the disconnected channel's last value to -1, so that channel drops out of the
        // averages and the next reading re-seeds it. Returns early when isConnect is false.
        @Override
        public void onDisConnected(boolean isConnect, int deviceType) {
            if (!isConnect) return;
            if (mIView == null) return;
            switch (deviceType) {
                case 1:
                    lastHeartValue = -1;
                    mIView.showDisConnectTip("心率带已断开连接，正在重新连接");
                    break;
                case 2:
                    lastCadenceValue = -1;
                    mIView.showDisConnectTip("踏频器已断开连接，正在重新连接");
                    break;
                case 3:
                    lastPowerValue = -1;
                    mIView.showDisConnectTip("功率计已断开连接，正在重新连接");
                    break;
            }
        }

        @Override
        public void onConnectFail(int deviceType) {}

        // Shown after repeated failed reconnects and asks the rider to end the course; the same
        // three device types are handled.
        @Override
        public void onConnectFailTimes(int deviceType) {
            if (mIView == null) return;
            switch (deviceType) {
                case 1:
                    mIView.showDisConnectTip("心率带多次连接失败，请结束当前训练课程");
                    break;
                case 2:
                    mIView.showDisConnectTip("踏频器多次连接失败，请结束当前训练课程");
                    break;
                case 3:
                    mIView.showDisConnectTip("功率计多次连接失败，请结束当前训练课程");
                    break;
            }
        }

        @Override
        public void notifyNeeDeviceHasConnect() {}

        @Override
        public void onStartConnect(int deviceType, boolean isConnect) {}
    };

    /**
     * Callbacks that the TrainCourseComputer fires after computeEnd: it asks for the course image
     * first, then reports the outcome of the record upload.
     */
    private TrainCourseUploadListener listener = new TrainCourseUploadListener() {

        @Override
        public void uploadCourseImage(String url) {
            goToUploadCourseImage(url);
        }

        @Override
        public void uploadingFinished(int tag) {
        }

        @Override
        public void uploadingBegin(String localCourseId) {
        }

        @Override
        public void uploadingSuccess(String localCourseId, String courseResultId, String streamId) {
            if (mIView == null) return;
            mIView.hideStopProgress();
            mIView.showToast("上传成功");
            goToCourseResultActivity(localCourseId, courseResultId, streamId);
        }

        @Override
        public void uploadingFailed(String localCourseId, int failedTimes, String path) {
            if (mIView == null) return;
            mIView.hideStopProgress();
            mIView.showToast("上传失败，请在骑行记录中上传");
            // A failed upload still opens the result screen, with "0" passed for both remote ids.
            goToCourseResultActivity(localCourseId, "0", "0");
        }

        // The computer judged the ride not valid, so the screen closes without opening the result
        // screen.
        @Override
        public void isNotValidTrain() {
            if (mIView != null) {
                mIView.showToast("您没有进行有效的课程训练，该记录无效。");
                mIView.hideStopProgress();
                mIView.finishActivity();
            }
        }
    };

    /**
     * Redraws the achieved bars with the same total duration and maximum as the plan chart, so the
     * two drawings line up.
     */
    private TrainCourseRidingListener ridingListener = new TrainCourseRidingListener() {
        @Override
        public void updateAchieveView(List<CourseStep> vals) {
            if (mIView != null) {
                mIView.drawHistogramView2(vals, courseDuration, maxValue);
            }
        }
    };

    @Override
    public DeviceTrainContract.IDeviceTrainModel getModel() {
        return DeviceTrainModel.newInstance();
    }


    /**
     * Instances are created only through newInstance.
     */
    private TrainCourseRidingPresenter() {}

    public static TrainCourseRidingPresenter newInstance() {
        return new TrainCourseRidingPresenter();
    }

    /**
     * Requires a current user and a "courseInfo" parcelable in extras, because both are
     * dereferenced right away. It also starts the OSS client set-up on a worker thread.
     */
    @Override
    public void initData(Bundle extras) {
        userService = new UserServiceImpl(IBikeApp.getContext());
        user = userService.getCurrentUser();
        courseInfo = extras.getParcelable("courseInfo");

        basicFtpNumber = ShareUtils.getBaseFtpNumber();
        // Maximum heart rate is 208 - 0.7 × age, truncated. For example, age 35 gives 208 - 24.5 =
        // 183.5, which becomes 183.
        basicHeartNumber = (int) (208 - user.getAge() * 0.7);
        trainCourseComputer = new TrainCourseComputer();
        trainCourseComputer.setCourseInfo(courseInfo);
        trainCourseComputer.setRidingListener(ridingListener);
        initOss();
        // Must run after courseInfo is assigned, since it reads the course type.
        initFtpTest();
    }

    /**
     * 判断本次课程是否是FTP测试
     */
    private void initFtpTest() {
        // courseType is a comma-separated list, and any token equal to "0" marks an FTP test. For
        // example, "2,0" sets isFtpTest and "2,3" leaves it false.
        String courseType = courseInfo.getCourseType();
        if (!StringUtil.isEmpty(courseType)) {
            String[] types = courseType.split(",");
            for (String str : types) {
                if (!StringUtil.isEmpty(str) && "0".equals(str)) {
                    isFtpTest = true;
                    break;
                }
            }
        }
    }

    /**
     * Callbacks are dispatched through the main looper. The client for the "image-ibike" bucket is
     * built on a worker thread, so ossService is assigned only after that task has run.
     */
    private void initOss() {
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        if (executorService == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "RecordCirclePresenter # " + mCount.getAndIncrement());
                    return thread;
                }
            };
            // Uses a fixed pool of 3 threads and a queue capped at 1024 tasks; with the default
            // policy, any task beyond that cap is rejected with RejectedExecutionException.
            executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(1024), threadFactory);
        }
        executorService.execute(() -> {
            // The OSS credentials URL carries the user's token as its ticket query parameter.
            String authUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
                    + "app/auth/oss"
                    + "?ticket=" + user.getToken()
                    + "&sm=0";

            ossService = new OssService(OssUtil.getOss(IBikeApp.getContext(), authUrl), "image-ibike", null);
        });
    }

    /**
     * Binds only while no binder is cached, so repeated calls do not bind twice. BIND_AUTO_CREATE
     * creates the service if it is not running.
     */
    @Override
    public void initService(TrainCourseRidingActivity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TrainCourseService.class);
            if (myBinder == null) {
                activity.bindService(intent, connection, Service.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Sums the step durations, colours and scales each step in place, and takes the largest scaled
     * target. For example, a 300 s power step at 80 with FTP 250 and a 600 s heart step at 70 with
     * heart base 187 become 200 and 130, giving a duration of 900 and a maximum of 200. The
     * achieved chart is drawn 500 ms after the plan chart.
     */
    @Override
    public void readyHistogramView(TrainCourseRidingActivity activity) {
        if (courseInfo == null) return;
        ArrayList<CourseStep> steps = courseInfo.getCourseDetail();
        if (steps == null || steps.size() <= 0) return;
        courseDuration = 0;
        maxValue = 0;
        for (int i = 0, len = steps.size(); i < len; i++) {
            CourseStep step = steps.get(i);
            courseDuration += step.getDuration();
            setStepColor(activity, step);
            int baseNum = step.getBaseNum();
            if (maxValue < baseNum) {
                maxValue = baseNum;
            }
        }
        mIView.drawHistogramView(courseInfo, courseDuration, maxValue);
        handler.postDelayed(() ->
                mIView.drawHistogramView2(steps, courseDuration, maxValue), 500);
    }

    /**
     * Picks a colour band from the raw percentage or cadence value. Heart and power targets are
     * then replaced with absolute numbers, cadence targets keep their value, and steps of any
     * other type get neither a colour nor a change.
     */
    private void setStepColor(TrainCourseRidingActivity activity, CourseStep step) {
        int baseNum = step.getBaseNum();
        if (step.getType() == 1) {//心率
            if (baseNum <= 60) {
                step.setColor(activity.getResources().getString(R.string.train_course_gray));
            } else if (baseNum > 60 && baseNum <= 70) {
                step.setColor(activity.getResources().getString(R.string.train_course_green));
            } else if (baseNum > 70 && baseNum <= 80) {
                step.setColor(activity.getResources().getString(R.string.train_course_blue));
            } else if (baseNum > 80 && baseNum <= 90) {
                step.setColor(activity.getResources().getString(R.string.train_course_orange));
            } else {
                step.setColor(activity.getResources().getString(R.string.train_course_red));
            }
            // For example, 75% of a heart base of 187 is 140.25, which is stored as 140 (a value
            // of 75 also falls in the blue band).
            int heartBaseNum = (int) (baseNum * basicHeartNumber / 100.0);
            step.setBaseNum(heartBaseNum);
        } else if (step.getType() == 2) {//踏频
            if (baseNum <= 60) {
                step.setColor(activity.getResources().getString(R.string.train_course_gray));
            } else if (baseNum > 60 && baseNum <= 80) {
                step.setColor(activity.getResources().getString(R.string.train_course_green));
            } else if (baseNum > 80 && baseNum <= 100) {
                step.setColor(activity.getResources().getString(R.string.train_course_blue));
            } else if (baseNum > 100 && baseNum <= 120) {
                step.setColor(activity.getResources().getString(R.string.train_course_orange));
            } else {
                step.setColor(activity.getResources().getString(R.string.train_course_red));
            }
        } else if (step.getType() == 3) {//功率
            if (baseNum <= 55) {
                step.setColor(activity.getResources().getString(R.string.train_course_gray));
            } else if (baseNum > 55 && baseNum <= 75) {
                step.setColor(activity.getResources().getString(R.string.train_course_green));
            } else if (baseNum > 75 && baseNum <= 90) {
                step.setColor(activity.getResources().getString(R.string.train_course_blue));
            } else if (baseNum > 90 && baseNum <= 105) {
                step.setColor(activity.getResources().getString(R.string.train_course_orange));
            } else {
                step.setColor(activity.getResources().getString(R.string.train_course_red));
            }
            // For example, 95% with an FTP of 250 is 237.5, which is stored as 237 (a value of 95
            // also falls in the orange band).
            int ftpBaseNum = (int) (baseNum * basicFtpNumber / 100.0);
            step.setBaseNum(ftpBaseNum);
        }
    }

    /**
     * Needs at least one course step, because it reads steps.get(0) without checking. It stops any
     * earlier timer so only one runs, starts a new record with a fresh id, sends the first step's
     * target and registers the callbacks again.
     */
    @Override
    public void startTimeObservable() {
        ArrayList<CourseStep> steps = courseInfo.getCourseDetail();

        //初始数据
        currentStep = 0;
        currentStepDuration = steps.get(0).getDuration();
        disposeTime();//停止计时器
        startCourseTrain();//设置训练初始参数
        timeFlag = 0;
        isFirst = true;
        setBaseNumToDevice(steps.get(currentStep));

        if (trainCourseService != null && trainCourseServiceInterface != null) {
            trainCourseService.setTrainCourseServiceInterface(trainCourseServiceInterface);
        }

        // Ticks on the computation scheduler and handles each tick on the main thread, so view
        // calls and field updates all happen on one thread.
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    setAvgData();//设置平均数值到Computer中
                    trainCourseComputer.setTrainSportDuration();
                    currentStepDuration--;

                    // Sends the power target again every third second of a step; for a 10 s step
                    // that happens at 9, 6, 3 and 0 seconds left.
                    if (currentStepDuration % 3 == 0) {
                        setBaseNumToDevice(steps.get(currentStep));
                    }

                    // At the end of a step it records that step's result, then either loads the
                    // next step or ends the course.
                    if (currentStepDuration == 0) {
                        //记录这一步的数据（平均数值）
                        if (currentStep < steps.size()) {
                            CourseStep currentStepEntity = steps.get(currentStep);
                            trainCourseComputer.recordCourseStageAchieve(currentStepEntity);
                        }

                        // After the last step the timer stops and a final group is saved, and the
                        // rider is asked to stop. endCourseTrain then drives the upload.
                        if (currentStep < steps.size() - 1) {
                            currentStep++;
                            CourseStep currentStepEntity = steps.get(currentStep);
                            currentStepDuration = currentStepEntity.getDuration();
                            mIView.setTvCourseItem1(currentStep + 1, steps.size());
                            mIView.setTvCourseItem2(currentStepEntity.getType(), currentStepEntity.getBaseNum());
                            mIView.setTvCourseItem3(currentStepDuration);
                            setBaseNumToDevice(currentStepEntity);
                            recordTrainPace();//记录训练数据
                        } else {
                            isCourseEnd = true;
                            mIView.setTvCourseItem3(currentStepDuration);
                            disposeTime();//关闭计时器
                            //记录数据，直接结束训练。
                            recordTrainPace();
                            //提示用户弹出弹框停止本次训练课程
                            mIView.showStopDialog();
                        }
                    } else {
                        // Between step boundaries it updates the countdown and adds one tick to
                        // the current group.
                        mIView.setTvCourseItem3(currentStepDuration);
                        recordTrainPace();//记录训练数据
                    }
                });
    }

    /**
     * 外界指定设置功率计的基础功率值
     */
    @Override
    public void setBaseNumToDevice(int num) {
        LogUtil.e(TAG,"setBaseNumToDevice");
        if (trainCourseService != null) {
            LogUtil.e(TAG,"setBaseNumToDevice=====");
            trainCourseService.setBaseNumberToDevice(num);
        }
    }

    /**
     * Only power steps (type 3) drive the device; heart and cadence targets are only shown on
     * screen.
     */
    private void setBaseNumToDevice(CourseStep currentStepEntity) {
        if (currentStepEntity.getType() == 3) {
            if (trainCourseService != null) {
                trainCourseService.setBaseNumberToDevice(currentStepEntity.getBaseNum());
            }
        }
    }

    /**
     * 停止本次训练
     *
     * @param goToNextStep true时手动记录当前步骤的完成情况
     */
    private void stopCourseTrain(boolean goToNextStep) {
        if (mIView == null) return;
        mIView.showStopProgress();
        disposeTime();//停止计时器
        //记录数据
        trainCourseComputer.computeCourse((int) avgHeartValue, (int) avgCadenceValue, (int) avgPowerValue, false);
        //结束当前步骤，训练完成
        if (goToNextStep) {
            ArrayList<CourseStep> steps = courseInfo.getCourseDetail();
            if (currentStep < steps.size()) {
                CourseStep currentStepEntity = steps.get(currentStep);
                trainCourseComputer.recordCourseStageByHand(currentStepEntity);
            }
        }
        trainCourseComputer.computeEnd(listener);
    }

    /**
     * 每秒记录一次，每5次计算并保存一组平均数据
     */
    private void recordTrainPace() {
        timeFlag++;
        if (isFirst) {
            isFirst = false;
            calculateFiveMinute();
            trainCourseComputer.computeCourse((int) avgHeartValue, (int) avgCadenceValue, (int) avgPowerValue, true);
        } else {
            //每5秒存储一组
            if (timeFlag == 5) {
                timeFlag = 0;
                calculateFiveMinute();
                showDataToView();
                trainCourseComputer.computeCourse((int) avgHeartValue, (int) avgCadenceValue, (int) avgPowerValue, false);
                recordPowerValue = 0;
                recordHeartValue = 0;
                recordCadenceValue = 0;
                recordPowerNumber = 0;
                recordHeartNumber = 0;
                recordCadenceNumber = 0;
                // Averages go back to -1 after saving, so a channel with no reading in the next
                // group is plotted as 0 and reaches computeCourse as -1.
                if (avgPowerValue > -1) avgPowerValue = -1;
                if (avgCadenceValue > -1) avgCadenceValue = -1;
                if (avgHeartValue > -1) avgHeartValue = -1;
            } else {
                calculateFiveMinute();
            }
        }
    }

    /**
     * Adds each live channel's latest reading to its group sum and recomputes the running mean.
     * For example, a second power reading of 220 after 200 gives 420 / 2 = 210.
     */
    private void calculateFiveMinute() {
        if (lastPowerValue > -1) {
            recordPowerValue += lastPowerValue;
            recordPowerNumber++;
            avgPowerValue = recordPowerValue / recordPowerNumber;
        }
        if (lastHeartValue > -1) {
            recordHeartValue += lastHeartValue;
            recordHeartNumber++;
            avgHeartValue = recordHeartValue / recordHeartNumber;
        }
        if (lastCadenceValue > -1) {
            recordCadenceValue += lastCadenceValue;
            recordCadenceNumber++;
            avgCadenceValue = recordCadenceValue / recordCadenceNumber;
        }
    }

    /**
     * 这是当前步骤的平均数值
     */
    private void setAvgData() {
        if (lastHeartValue > -1) {
            trainCourseComputer.setAvgStepHeart(lastHeartValue);
        }
        if (lastPowerValue > -1) {
            trainCourseComputer.setAvgStepPower(lastPowerValue);
        }
        if (lastCadenceValue > -1) {
            trainCourseComputer.setAvgStepCadence(lastCadenceValue);
        }
    }

    /**
     * 开始记录训练数据
     */
    private void startCourseTrain() {
        String dir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.COURSE_JSON);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        localCourseId = sf.format(new Date());
        courseFileName = dir + "course_json_" + localCourseId + ".json";

        trainCourseComputer.initParam(localCourseId, courseFileName,
                courseInfo.getCourseId(), courseInfo.getCourseDetail(),
                user.getAccountid(), user.getToken(), isFtpTest);

        isCourseEnd = false;
    }

    /**
     * Plots the group average for the channel that the current step targets, using 0 when it is
     * -1. Step types other than 1 to 3 plot nothing.
     */
    private void showDataToView() {
        ArrayList<CourseStep> steps = courseInfo.getCourseDetail();
        if (currentStep < steps.size()) {
            int stepType = steps.get(currentStep).getType();
            switch (stepType) {//type: 1-心率/2-踏频/3-功率
                case 1:
                    if (avgHeartValue != -1) {
                        mIView.addData((int) avgHeartValue);
                    } else {
                        mIView.addData(0);
                    }
                    break;
                case 2:
                    if (avgCadenceValue != -1) {
                        mIView.addData((int) avgCadenceValue);
                    } else {
                        mIView.addData(0);
                    }
                    break;
                case 3:
                    if (avgPowerValue != -1) {
                        mIView.addData((int) avgPowerValue);
                    } else {
                        mIView.addData(0);
                    }
                    break;
            }
        }
    }

    /**
     * 停止计时器
     */
    private void disposeTime() {
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
        }
    }

    /**
     * Set to true only when the timer passes the last step; startCourseTrain sets it back to
     * false.
     */
    @Override
    public boolean isCourseEnd() {
        return isCourseEnd;
    }

    /**
     * isDeclare becomes stopCourseTrain's goToNextStep flag.
     */
    @Override
    public void endCourseTrain(boolean isDeclare) {
        stopCourseTrain(isDeclare);
    }

    /**
     * The view saves the image for the url and returns a local path. If the path is empty, the
     * record is uploaded without an image.
     */
    private void goToUploadCourseImage(String url) {
        if (mIView != null) {
            String localImagePath = mIView.saveCourseImage(url);
            if (!StringUtil.isEmpty(localImagePath)) {
                uploadCourseImageToOss(localImagePath);
            } else {
                if (trainCourseComputer != null)
                    trainCourseComputer.doUploadCourseNetWork();
            }
        }
    }

    /**
     * 直接将本地图片上传到oss上
     *
     * @param localImagePath 本地图片存储地址
     */
    private void uploadCourseImageToOss(String localImagePath) {
        this.localImagePath = localImagePath;
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        String monthTime = sf.format(new Date());
        ossImagePath = "stream/"
                + monthTime + "/"
                + user.getAccountid() + "_"
                + localCourseId + ".jpg";
        File file = new File(localImagePath);
        if (file.exists()) {
            ossService.asyncPutImage(ossImagePath, localImagePath,
                    getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
        } else {
            if (trainCourseComputer != null)
                trainCourseComputer.doUploadCourseNetWork();
        }
    }

    /**
     * Both outcomes post a message to the handler, and after onDestroy the handler is null so no
     * message is sent. Each hook is registered with addCallback and then passed to the superclass.
     */
    private UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                addCallback(() -> {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
                        handler.sendMessage(msg);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                addCallback(null, () -> {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = OSS_UPLOAD_RECORD_IMAGE_FAIL;
                        handler.sendMessage(msg);
                    }
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    /**
     * Progress is only passed to the superclass; nothing in this presenter shows upload progress.
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(uiDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

    /**
     * Passes the local id and the two server ids under fixed bundle keys, then closes this screen;
     * callers check mIView before calling.
     */
    private void goToCourseResultActivity(String localCourseId, String courseResultId, String streamId) {
        Bundle bundle = new Bundle();
        bundle.putString("localCourseId", localCourseId);
        bundle.putString("courseResultId", courseResultId);
        bundle.putString("streamId", streamId);
        mIView.startNewActivity(TrainCourseResultActivity.class, bundle);
        mIView.finishActivity();
    }

    /**
     * Stops the timer, detaches the callbacks so the service stops writing to this presenter,
     * stops the service timer and unbinds. It then removes any pending delayed chart draw and
     * upload messages, and shuts the pool down so it takes no new tasks.
     */
    @Override
    public void onDestroy(TrainCourseRidingActivity activity) {
        disposeTime();
        if (activity != null) {
            if (trainCourseService != null) {
                trainCourseService.setTrainCourseServiceInterface(null);
                trainCourseService.disposeTime();
                trainCourseService = null;
            }
            activity.unbindService(connection);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    public void onStart() {}

    /**
     * Always returns 0.
     */
    @Override
    public int getBaseData() {
        return 0;
    }
}
