/*
 * Shows one training course: a header with an image, name, description, duration and score text
 * and a five-star difficulty row, above a list of the course's steps. It also handles prompts for
 * connecting devices before training starts. The course id is read from the launching intent. The
 * first load shows a loading view and asks the presenter for cached detail. Pull-to-refresh asks
 * for network data when online and cached data otherwise. The presenter answers through
 * showCourseDetailInfo or showNetworkError, and both end a pending refresh. Connection callbacks
 * share one ProgressDialog and open a retry dialog on failure. Lifecycle events and activity
 * results are passed on to the presenter.
 */
package com.mibelix.ibike.module.device.train;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.train.TrainCourseDetailContract;
import com.mibelix.ibike.module.device.adapter.TrainCourseDetailAdapter;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.presenter.device.train.TrainCourseDetailPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseDetailActivity extends
    BaseMvpCompatActivity<TrainCourseDetailContract.AbstractTrainCourseDetailPresenter>
    implements TrainCourseDetailContract.ITrainCourseDetailView {

  @BindView(R.id.rv_list) RecyclerView rvList;
  @BindView(R.id.pull_to_refresh) BikePullRefreshLayout pullToRefresh;

  private TrainCourseDetailAdapter courseDetailAdapter;
  private ImageView imgCourseBg;
  private TextView tvCourseName;
  private TextView tvCourseDesc;
  private TextView tvCourseTimeScore;
  private ImageView imgCourseStar1;
  private ImageView imgCourseStar2;
  private ImageView imgCourseStar3;
  private ImageView imgCourseStar4;
  private ImageView imgCourseStar5;
  private View topView;
  /**
   * Keeps the header from being added to the adapter more than once; topView itself is inflated
   * once and reused on every later result.
   */
  private boolean hasHead = false;
  /**
   * True only while a pull-started load is pending, so finishRefresh stops the spinner only for
   * those loads and not for the first load or error retries.
   */
  private boolean isRefresh = false;
  private ProgressDialog progressDialog;
  /**
   * Stays 0 when the intent carries no extras.
   */
  private int courseId;

  @Override public BasePresenter initPresenter() {
    return TrainCourseDetailPresenter.newInstance();
  }

  @Override protected void initParam() {
    super.initParam();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Bundle.getInt returns 0 if the key is absent.
      courseId = extras.getInt("courseId");
    }
    mPresenter.initService(this);
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    BikeTopBar mTopBar = findViewById(R.id.bike_top_bar);
    mTopBar.setOnTopBarLeftClickListener(v -> finish());
    // The adapter starts with no steps, so whatever empty view is set is shown until the first
    // result arrives.
    List<CourseStep> mList = new ArrayList<>();
    courseDetailAdapter = new TrainCourseDetailAdapter(R.layout.item_train_course_detail, mList);
    rvList.setAdapter(courseDetailAdapter);
    rvList.setLayoutManager(new LinearLayoutManager(this));
    pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
    pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
      @Override public void onMoveTarget(int offset) {

      }

      @Override public void onMoveRefreshView(int offset) {

      }

      @Override public void onRefresh() {
        // Marks that a pull is pending so the next result or error calls finishRefresh.
        if (!isRefresh) {
          isRefresh = true;
        }
        // When online the refresh asks for fresh data (fromCache false); when offline it asks for
        // cached data instead.
        if (NetUtil.isConnectInternet(TrainCourseDetailActivity.this)) {
          getCourseDetail(false);
        } else {
          getCourseDetail(true);
        }
      }
    });
  }

  @Override protected void initData() {
    super.initData();
    // isRefresh is still false here, so when this result arrives there is no pull spinner for
    // finishRefresh to stop.
    showLoading();
    getCourseDetail(true);
  }

  @Override protected void showLoading() {
    // mAnimation and loadingView come from the base class; the animation is checked for null
    // before starting.
    if (mAnimation != null) {
      mAnimation.start();
    }
    courseDetailAdapter.setEmptyView(loadingView);
  }

  /**
   * A retry from the error view repeats the first-load path: loading view first, then a cached
   * request.
   */
  @Override protected void onErrorViewClick(View v) {
    showLoading();
    getCourseDetail(true);
  }

  /**
   * The token is taken from the base class's user at call time, so every request uses the current
   * token.
   */
  private void getCourseDetail(boolean fromCache) {
    mPresenter.getCourseDetail(user.getToken(), courseId, fromCache);
  }

  @Override public void showCourseDetailInfo(CourseInfo courseInfo) {
    // Only the first result inflates the header and looks up its views; later results only update
    // the texts, the image and the stars.
    if (topView == null) {
      topView = LayoutInflater.from(this).inflate(R.layout.course_train_detail_layout, null);
      imgCourseBg = topView.findViewById(R.id.img_course_bg);
      tvCourseName = topView.findViewById(R.id.tv_course_name);
      tvCourseDesc = topView.findViewById(R.id.tv_course_desc);
      tvCourseTimeScore = topView.findViewById(R.id.tv_course_time_score);

      imgCourseStar1 = topView.findViewById(R.id.img_course_star1);
      imgCourseStar2 = topView.findViewById(R.id.img_course_star2);
      imgCourseStar3 = topView.findViewById(R.id.img_course_star3);
      imgCourseStar4 = topView.findViewById(R.id.img_course_star4);
      imgCourseStar5 = topView.findViewById(R.id.img_course_star5);

      LinearLayout.LayoutParams params =
          (LinearLayout.LayoutParams) imgCourseBg.getLayoutParams();
      // The image height follows the screen width, e.g. width 1080 px gives 1080 × 0.53570 =
      // 578.556, which is truncated to 578 px.
      params.height = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.53570);
      imgCourseBg.setLayoutParams(params);
    }
    tvCourseName.setText(courseInfo.getCourseName());
    GlideUtil.loadImageView(this, courseInfo.getCourseLogo(), imgCourseBg);
    // The duration is formatted by TimeUtil.getTime, while the base score is appended as it is,
    // after the literal labels and spacing.
    String timeString = "时长：" + TimeUtil.getTime(courseInfo.getDuration()) + "       预计得分：" + courseInfo
        .getBaseScore();
    tvCourseTimeScore.setText(timeString);
    tvCourseDesc.setText(courseInfo.getCourseDesc());
    showCourseDiff(courseInfo);

    // Without this guard every refresh would stack another copy of the header above the list.
    if (!hasHead) {
      hasHead = true;
      courseDetailAdapter.addHeaderView(topView);
    }
    // Clearing the backing list first makes addData replace the old steps instead of appending a
    // second copy after each refresh.
    courseDetailAdapter.getData().clear();
    courseDetailAdapter.addData(courseInfo.getCourseDetail());

    // Does nothing unless a pull-to-refresh is pending.
    finishRefresh();
  }

  /**
   * A difficulty of 0 to 4 colours that many leading stars; for example, 3 colours stars 1 to 3
   * and leaves 4 and 5 colourless. Any other value, including negatives and values above 4, falls
   * to default and colours all five.
   */
  private void showCourseDiff(CourseInfo courseInfo) {
    int diff = courseInfo.getDifficulty();
    switch (diff) {
      case 0:
        imgCourseStar1.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar2.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar3.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar4.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar5.setImageResource(R.drawable.ic_star_colourless);
        break;
      case 1:
        imgCourseStar1.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar2.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar3.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar4.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar5.setImageResource(R.drawable.ic_star_colourless);
        break;
      case 2:
        imgCourseStar1.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar2.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar3.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar4.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar5.setImageResource(R.drawable.ic_star_colourless);
        break;
      case 3:
        imgCourseStar1.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar2.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar3.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar4.setImageResource(R.drawable.ic_star_colourless);
        imgCourseStar5.setImageResource(R.drawable.ic_star_colourless);
        break;
      case 4:
        imgCourseStar1.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar2.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar3.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar4.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar5.setImageResource(R.drawable.ic_star_colourless);
        break;
      default:
        imgCourseStar1.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar2.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar3.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar4.setImageResource(R.drawable.ic_coloured_star);
        imgCourseStar5.setImageResource(R.drawable.ic_coloured_star);
        break;
    }
  }

  private void finishRefresh() {
    // The null check covers a callback that arrives after unbind has cleared pullToRefresh; the
    // flag is reset before finishing so that a repeated call does nothing.
    if (pullToRefresh != null && isRefresh) {
      isRefresh = false;
      pullToRefresh.finishRefresh();
    }
  }

  /**
   * The error view is the adapter's empty view, so it appears only while no steps are loaded;
   * tapping it goes to onErrorViewClick.
   */
  @Override public void showNetworkError() {
    courseDetailAdapter.setEmptyView(errorView);
    finishRefresh();
  }

  @Override public void initProgressDialog() {
    // Created lazily once and reused by every later connect or dismiss call.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }
  }

  /**
   * Styles 1, 2 and 3 each set their own message; any other style keeps whatever message the
   * dialog already had but still shows it.
   */
  @Override public void onStartConnect(int deviceStyle) {
    initProgressDialog();
    switch (deviceStyle) {
      case 1: {
        progressDialog.setMessage("正在连接心率设备...");
        break;
      }
      case 2: {
        progressDialog.setMessage("正在连接踏频设备...");
        break;
      }
      case 3: {
        progressDialog.setMessage("正在连接功率设备...");
        break;
      }
    }
    // Checked so that a second connect call while the dialog is open does not show it again.
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override public void dismissProgressDialog() {
    // Ensures the dialog exists, so dismissing before any connect attempt does not hit a null.
    initProgressDialog();
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override public void checkFtpStatus() {
    mPresenter.checkFtpStatus(user.getToken());
  }

  @Override public void onConnectFail(int deviceStyle) {
    // An unknown style leaves notice empty, so the method returns without showing any dialog.
    String notice = "";
    switch (deviceStyle) {
      case 1: {
        notice = "心率设备连接失败，请确认心率设备已经打开并且正确佩戴。";
        break;
      }
      case 2: {
        notice = "踏频器连接失败，请确认踏频设备已经打开并且处于工作状态";
        break;
      }
      case 3: {
        notice = "功率设备连接失败，请确认功率设备已经打开并且处于工作状态";
        break;
      }
    }
    if (StringUtil.isEmpty(notice)) {
      return;
    }
    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
    builder.setTitle("提示");
    builder.setMessage(notice);
    // The first action only closes the dialog; the second closes it and asks the presenter to
    // reconnect the same deviceStyle.
    builder.addAction("取消", (dialog, index) -> {
      dialog.dismiss();
    }).addAction(0, "重新连接", 2, (dialog, index) -> {
      dialog.dismiss();
      mPresenter.reConnectDevice(deviceStyle);
    }).create().show();
  }

  @Override public void showSnackToast(String status) {
    // imgCourseBg is assigned only once the first course detail has been shown, and it serves as
    // the snackbar's anchor.
    showSnackBarShort(imgCourseBg, status);
  }

  /**
   * Only the start button is bound here, and it hands this activity to the presenter to open the
   * training screen.
   */
  @OnClick({ R.id.btn_course_start }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_course_start:
        mPresenter.goToTrainCourseActivity(this);
        break;
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.course_detail_activity;
  }

  @Override protected void onResume() {
    super.onResume();
    mPresenter.onResume();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  /**
   * The presenter also receives this activity, along with the request code, the result code and
   * the data.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mPresenter.onActivityResult(requestCode, resultCode, data, this);
  }

  /**
   * The presenter is notified after the base class has finished its own teardown.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    mPresenter.onDestroy(this);
  }
}
