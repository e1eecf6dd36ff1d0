/*
 * Runs a guided training ride screen: it sizes the chart area, shows a short countdown, then hands
 * timing to the presenter, which sends course stages, live sensor readings and chart points back
 * through the view methods. initParam gives the launching extras to the presenter and loads the
 * digit font, and initView applies that font, sizes the layouts and asks the presenter to start
 * its service and prepare the histogram. When the countdown ends, initData calls
 * startTimeObservable. The back button and the back key both open a confirm dialog that calls
 * endCourseTrain, and onDestroy disposes the countdown and notifies the presenter.
 */
package com.mibelix.ibike.module.device.train;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.device.train.DeviceTrainContract;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.presenter.device.train.TrainCourseRidingPresenter;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.customview.BrokenLineView;
import com.mibelix.ibike.view.customview.HistogramView;
import com.mibelix.ibike.view.customview.HistogramView2;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

public class TrainCourseRidingActivity extends BaseMvpCompatActivity<DeviceTrainContract.AbstractDeviceTrainPresenter> implements DeviceTrainContract.IDeviceTrainView {
    @BindView(R.id.histogram_view)
    HistogramView histogramView;
    @BindView(R.id.tv_course_item1)
    AutofitTextView tvCourseItem1;
    @BindView(R.id.tv_course_item2)
    AutofitTextView tvCourseItem2;
    @BindView(R.id.tv_course_item3)
    AutofitTextView tvCourseItem3;
    @BindView(R.id.tv_train_cadence)
    AutofitTextView tvTrainCadence;
    @BindView(R.id.tv_train_power)
    AutofitTextView tvTrainPower;
    @BindView(R.id.tv_train_heart)
    AutofitTextView tvTrainHeart;
    @BindView(R.id.broken_view)
    BrokenLineView brokenLineView;
    @BindView(R.id.histogram_view2)
    HistogramView2 histogramView2;
    @BindView(R.id.ll_histogram_view)
    LinearLayout llHistogramView;
    @BindView(R.id.tv_ready)
    TextView tvReady;

    /**
     * Holds the countdown subscription. It is disposed and nulled when the countdown reaches zero
     * or the activity is destroyed, whichever comes first.
     */
    private Disposable timeDisposable;

    /**
     * Countdown counter. Starting at 4, the ticks show "3", "2", "1" and "GO", and the fifth tick,
     * about four seconds in, starts the ride.
     */
    private int countNumber = 4;

    private Typeface typeFace;

    @Override
    public BasePresenter initPresenter() {
        return TrainCourseRidingPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        super.initParam();
        // getExtras() returns null when the intent carries no extras, so the presenter must cope
        // with a null bundle.
        mPresenter.initData(getIntent().getExtras());
        // initView applies this typeface to four text views, so it must be loaded before initView
        // runs.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/brandon_blk_it.ttf");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        int screenHeight = QMUIDisplayHelper.getScreenHeight(this);
        int screenWidth = QMUIDisplayHelper.getScreenWidth(this);

        // The chart container takes the full screen width and half the height. For example, a
        // 1080x1920 screen gives a 1080x960 container.
        ViewGroup.LayoutParams layoutParams = llHistogramView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight / 2;
        llHistogramView.setLayoutParams(layoutParams);

        // The inner histogram is 30dp narrower and 15dp shorter than the container. At density 3
        // and with the 1080x960 container, this gives 990x915.
        ViewGroup.LayoutParams layoutParams1 = histogramView2.getLayoutParams();
        layoutParams1.width = screenWidth - QMUIDisplayHelper.dp2px(this, 30);
        layoutParams1.height = layoutParams.height - QMUIDisplayHelper.dp2px(this, 15);
        histogramView2.setLayoutParams(layoutParams1);
        tvTrainHeart.setTypeface(typeFace);
        tvTrainCadence.setTypeface(typeFace);
        tvTrainPower.setTypeface(typeFace);
        tvReady.setTypeface(typeFace);

        // These run after the layout sizes are set, so the presenter's drawing callbacks see the
        // final dimensions.
        mPresenter.initService(this);
        mPresenter.readyHistogramView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first tick fires immediately. The counter drives the text as follows: 4 shows "3", 3
        // shows "2", 2 shows "1", 1 shows "GO", and 0 hides the label and starts the ride.
        timeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (countNumber == 0) {
                        tvReady.setVisibility(View.GONE);
                        // Disposing inside its own subscriber stops any further ticks. Nulling the
                        // field stops onDestroy from disposing it a second time.
                        if (timeDisposable != null && !timeDisposable.isDisposed()) {
                            timeDisposable.dispose();
                            timeDisposable = null;
                        }
                        // The presenter's ride timer starts only after the countdown, so elapsed
                        // time excludes it.
                        mPresenter.startTimeObservable();
                        return;
                    } else if (countNumber == 1) {
                        tvReady.setText("GO");
                    } else {
                        tvReady.setText(String.valueOf(countNumber - 1));
                    }
                    countNumber--;
                });
    }

    @Override
    public void drawHistogramView(CourseInfo courseInfo, int activityDuration, int maxNumber) {
        histogramView.updateViewData(courseInfo.getCourseDetail(), activityDuration, maxNumber, false);
        startDrawBrokenLineView(activityDuration, maxNumber);
        setTvCourseItem1(1, courseInfo.getUnitsAmount());
        List<CourseStep> courseSteps = courseInfo.getCourseDetail();
        CourseStep step = courseSteps.get(0);
        setTvCourseItem2(step.getType(), step.getBaseNum());
        setTvCourseItem3(step.getDuration());
    }

    @Override
    public void drawHistogramView2(List<CourseStep> courseSteps, int maxDuration, int maxNumber) {
        // A null or empty step list leaves the second histogram untouched.
        if (courseSteps != null && courseSteps.size() > 0) {
            histogramView2.updateViewData(courseSteps, maxDuration, maxNumber, true);
        }
    }

    private void startDrawBrokenLineView(int duration, int maxHeight) {
        brokenLineView.setDuration(duration);
        // The line view's vertical range is twice the course maximum, so 200 gives 400, which
        // leaves headroom for live values above the target.
        brokenLineView.setMaxNumber(maxHeight * 2);
    }

    @Override
    public void setTvCourseItem1(int stage, int totalStage) {
        // For stage 2 of 5 this shows "骑行阶段：2/5".
        String text = "骑行阶段：" + stage + "/" + totalStage;
        tvCourseItem1.setText(text);
    }

    @Override
    public void setTvCourseItem2(int type, int target) {
        // Type 1 labels the target as heart rate, 2 as cadence and 3 as power. Any other type
        // keeps this generic label.
        String text = "目标：" + target;
        if (type == 1) {
            text = "目标心率：" + target;
        } else if (type == 2) {
            text = "目标踏频：" + target;
        } else if (type == 3) {
            text = "目标功率：" + target;
        }
        tvCourseItem2.setText(text);
    }

    @Override
    public void setTvCourseItem3(int stageTime) {
        String text = "剩余：" + TimeUtil.getTime(stageTime);
        tvCourseItem3.setText(text);
    }

    @Override
    public void addData(int data) {
        brokenLineView.addData(data);
    }

    @Override
    public void setTextPower(int power) {
        tvTrainPower.setText(String.valueOf(power));
    }

    @Override
    public void setTextHeart(int heart) {
        tvTrainHeart.setText(String.valueOf(heart));
    }

    @Override
    public void setTextCadence(BLKBlueToothCadenceInfo cadenceInfo) {
        tvTrainCadence.setText(String.valueOf(cadenceInfo.getCadence()));
    }

    @OnClick(R.id.img_btn_back)
    public void onViewClicked() {
        // If the course is still running, the user is asked to confirm quitting, which calls
        // endCourseTrain(true). If it has finished, the user is asked to upload, which calls
        // endCourseTrain(false).
        if (!mPresenter.isCourseEnd()) {
            showEndByHand();
        } else {
            showStopDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the back button. Returning true consumes
        // the key, so the activity does not close until a dialog action ends it. Other keys return
        // false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mPresenter.isCourseEnd()) {
                showEndByHand();
            } else {
                showStopDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * 是否确定退出
     */
    private void showEndByHand() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("本次训练尚未结束，确定退出训练吗？");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        builder.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, which) -> {
            dialog.dismiss();
            // true marks the ride as ended by hand before the course finished.
            mPresenter.endCourseTrain(true);
        });
        QMUIDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showStopDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("本次训练课程已完成，开始上传吧。");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        builder.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, which) -> {
            dialog.dismiss();
            // false marks a ride that reached the end of the course.
            mPresenter.endCourseTrain(false);
        });
        QMUIDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public String saveCourseImage(String imageName) {
        Bitmap bitmap = ScreenUtil.convertLayoutToBitamp(llHistogramView);
        if (bitmap == null) {
            return "";
        }
        String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + imageName + ".jpg";
        ScreenUtil.savePicCompress(bitmap, fileName, 100);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return fileName;
    }

    @Override
    public void showStopProgress() {
        showCustomLoadingDialog("正在上传");
    }

    @Override
    public void hideStopProgress() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showDisConnectTip(String tip) {
        showSnackBarShort(tvCourseItem1, tip);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the screen is destroyed during the countdown, before the tick
        // handler has disposed the subscription.
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
        }
        mPresenter.onDestroy(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_train;
    }
}
