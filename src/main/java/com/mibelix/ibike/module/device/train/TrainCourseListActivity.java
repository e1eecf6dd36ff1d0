/*
 * Shows a paged list of training courses for one device type, topped by a header card that
 * describes the type. The type arrives as the "deviceType" parcelable extra in initParam, and its
 * type id plus the user's token go into every presenter request. The first page is requested with
 * cursor 0 and each later page with the course id of the last loaded row. The presenter answers
 * through the view callbacks, which append rows, swap in loading, error or empty views, or end
 * paging. isRefresh records that a pull-to-refresh is running, so finishRefresh stops the spinner
 * only then.
 */
package com.mibelix.ibike.module.device.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.train.DeviceCourseTypeContract;
import com.mibelix.ibike.module.device.adapter.TrainCourseListAdapter;
import com.mibelix.ibike.module.device.bean.CourseSimple;
import com.mibelix.ibike.module.device.bean.DeviceType;
import com.mibelix.ibike.presenter.device.train.DeviceCourseTypePresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseListActivity extends BaseMvpCompatActivity<DeviceCourseTypeContract.AbstractDeviceCourseTypePresenter> implements DeviceCourseTypeContract.IDeviceCourseTypeView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private TrainCourseListAdapter deviceCourseTypeAdapter;

    /**
     * Read once from the launching intent; loadCourseFirstPage, onLoadMoreRequested and
     * showCourseTopInfo all dereference it, so the screen needs the "deviceType" extra.
     */
    private DeviceType deviceType;
    /**
     * True only from a pull-to-refresh gesture until the next callback that calls finishRefresh.
     */
    private boolean isRefresh = false;

    @Override
    public BasePresenter initPresenter() {
        return DeviceCourseTypePresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceType = extras.getParcelable("deviceType");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);

        bikeTopBar.setOnTopBarLeftClickListener(view -> finish());

        final List<CourseSimple> courseList = new ArrayList<>();
        // The adapter starts with an empty list; rows arrive only through updateContentList.
        deviceCourseTypeAdapter = new TrainCourseListAdapter(R.layout.item_train_course_list, courseList);
        rvList.setAdapter(deviceCourseTypeAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        deviceCourseTypeAdapter.setOnLoadMoreListener(this, rvList);

        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // Marks a user-started refresh so finishRefresh will stop the spinner once the
                // presenter answers.
                if (!isRefresh)
                    isRefresh = true;
                // A pull refresh passes isCache false when online and true when offline.
                if (NetUtil.isConnectInternet(TrainCourseListActivity.this)) {
                    loadCourseFirstPage(false);
                } else {
                    loadCourseFirstPage(true);
                }
            }
        });

        deviceCourseTypeAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (deviceCourseTypeAdapter == null)
                return;
            CourseSimple courseSimple = deviceCourseTypeAdapter.getItem(i);
            mPresenter.onItemClick(courseSimple);
        });


    }

    /**
     * Set on the first updateContentList call and never reset, so the header is added at most
     * once, even after clearData empties the rows.
     */
    private boolean isShowHead = false;



    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // The initial load passes isCache true, unlike an online pull refresh.
        loadCourseFirstPage(true);
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The adapter shows this view only while its data list is empty, so it goes away once rows
        // are added.
        deviceCourseTypeAdapter.setEmptyView(loadingView);
    }

    @Override
    public void showCourseTopInfo() {
        View headView = LayoutInflater.from(this).inflate(R.layout.course_train_list_top_layout, null);
        ImageView imgCourseBg = headView.findViewById(R.id.img_course_bg);
        TextView tvCourseName = headView.findViewById(R.id.tv_course_name);
        TextView tvCourseDesc1 = headView.findViewById(R.id.tv_course_desc1);
        TextView tvCourseDesc2 = headView.findViewById(R.id.tv_course_desc2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgCourseBg.getLayoutParams();
        // The background height is 0.56 of the screen width; on a 1080 px wide screen that is
        // 604.8, cut to 604 by the int cast.
        layoutParams.height = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.56);
        tvCourseName.setText(deviceType.getTypeName());
        tvCourseDesc1.setText(deviceType.getTypeInfo1());
        tvCourseDesc2.setText(deviceType.getTypeInfo2());
        imgCourseBg.setLayoutParams(layoutParams);
        GlideUtil.loadImageView(this, deviceType.getTypeLogo2(), imgCourseBg);

        // The header sits outside the adapter's data list, so clearing the data leaves it in
        // place.
        deviceCourseTypeAdapter.addHeaderView(headView);
    }

    @Override
    public void updateContentList(List<CourseSimple> courses) {
        if (isShowHead == false) {
            isShowHead = true;
            showCourseTopInfo();
        }
        // addData appends, so each page follows the rows already shown.
        deviceCourseTypeAdapter.addData(courses);
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        // Retrying from the error view shows the loading view and repeats the initial cached
        // first-page request.
        loadCourseFirstPage(true);
    }

    private void loadCourseFirstPage(boolean isCache) {
        mPresenter.getPageableCourses(deviceType.getTypeId(), user.getToken(), 0, isCache);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_divice_curse_type;
    }

    @Override
    public void showNetworkError() {
        deviceCourseTypeAdapter.setEmptyView(errorView);
        finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        deviceCourseTypeAdapter.loadMoreEnd();
        finishRefresh();
    }

    @Override
    public void showLoadMoreError() {
        deviceCourseTypeAdapter.loadMoreFail();
    }

    @Override
    public void clearData() {
        if (deviceCourseTypeAdapter != null) {
            // notifyDataSetChanged is needed because the list is cleared directly, without the
            // adapter's own removal calls.
            deviceCourseTypeAdapter.loadMoreComplete();
            deviceCourseTypeAdapter.getData().clear();
            deviceCourseTypeAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    @Override
    public void showEmptyView() {
        // A view can have only one parent, and emptyView may still be attached from an earlier
        // call, so its old container is emptied before it is set again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.course_type_list_is_empty));
        deviceCourseTypeAdapter.setEmptyView(emptyView);
        finishRefresh();
    }

    private void finishRefresh() {
        // Does nothing unless a pull refresh is running, so callbacks after the initial load or a
        // load-more leave the spinner and the load-more switch alone.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            deviceCourseTypeAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Requests the next page, starting after the course id of the last loaded item.
     */
    @Override
    public void onLoadMoreRequested() {
        if (deviceCourseTypeAdapter == null || mPresenter == null)
            return;
        deviceCourseTypeAdapter.loadMoreComplete();
        // If the last loaded row has course id 57, the next request passes 57 as its cursor;
        // reading the last row assumes at least one course is loaded.
        mPresenter.getPageableCourses(deviceType.getTypeId(), user.getToken(), deviceCourseTypeAdapter.getData().get(deviceCourseTypeAdapter.getData().size() - 1).getCourseId(), true);
    }
}
