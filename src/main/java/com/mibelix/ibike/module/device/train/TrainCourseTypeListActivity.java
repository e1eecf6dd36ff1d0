/*
 * Shows the list of training course categories. The adapter starts empty, and the presenter loads
 * the types with the user's token, then reports back through updateContentList, clearData,
 * showEmptyView or showNetworkError. Tapping a row hands its type to the presenter. The initial
 * load, the error-view retry and an offline pull-to-refresh call getAllTypes with true, while an
 * online pull-to-refresh passes false. The layout ids come from the base class fields loadingView,
 * errorView and emptyView.
 */
package com.mibelix.ibike.module.device.train;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.train.DeviceCourseTypeListContract;
import com.mibelix.ibike.module.device.adapter.DeviceTrainAdapter;
import com.mibelix.ibike.module.device.bean.DeviceType;
import com.mibelix.ibike.presenter.device.train.DeviceCourseTypeListPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能训练分类列表页面
 */

public class TrainCourseTypeListActivity extends BaseMvpCompatActivity<DeviceCourseTypeListContract.AbstractDeviceCourseTypeListPresenter> implements DeviceCourseTypeListContract.IDeviceCourseTypeListView {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    private DeviceTrainAdapter deviceTrainAdapter;

    /**
     * Set during a pull gesture. finishRefresh stops the spinner only while this is true, so loads
     * that were not started by a pull leave the spinner alone.
     */
    private boolean isRefresh = false;

    @Override
    public BasePresenter initPresenter() {
        return DeviceCourseTypeListPresenter.newInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);
        bikeTopBar.setOnTopBarLeftClickListener(view -> finish());

        List<DeviceType> deviceTypes = new ArrayList<>();
        // The adapter starts with an empty list, and rows arrive later through updateContentList.
        deviceTrainAdapter = new DeviceTrainAdapter(R.layout.layout_device_course_type, deviceTypes, this);
        mRvList.setAdapter(deviceTrainAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        deviceTrainAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceType type = deviceTrainAdapter.getData().get(position);
            // Null entries are skipped and never reach the presenter.
            if (type != null) {
                mPresenter.onItemClick(type);
            }
        });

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
                if (!isRefresh) {
                    isRefresh = true;
                }
                // The only difference between these two branches is the flag: false when the
                // network is reachable, true when it is not.
                if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
                    mPresenter.getAllTypes(user.getToken(), false);
                } else {
                    mPresenter.getAllTypes(user.getToken(), true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // The first load shows the loading view and requests with true, the same as a retry from
        // the error view.
        mPresenter.getAllTypes(user.getToken(), true);
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The loading view is set as the adapter's empty view, so it shows only while the list has
        // no rows.
        deviceTrainAdapter.setEmptyView(loadingView);
    }

    @Override
    public void updateContentList(List<DeviceType> list) {
        // This appends to the existing rows. To replace the content, clearData must be called
        // first.
        deviceTrainAdapter.addData(list);
    }

    @Override
    public void showNetworkError() {
        deviceTrainAdapter.setEmptyView(errorView);
        finishRefresh();
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        mPresenter.getAllTypes(user.getToken(), true);
    }

    @Override
    public void clearData() {
        if (deviceTrainAdapter != null) {
            // Clears the adapter's backing list in place, then redraws it so the empty view can
            // show.
            deviceTrainAdapter.getData().clear();
            deviceTrainAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    @Override
    public void showEmptyView() {
        // A view can have only one parent, so emptyView is detached before the adapter adds it
        // again. removeAllViews also drops any other children of that parent.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.course_type_is_empty));
        deviceTrainAdapter.setEmptyView(emptyView);
        finishRefresh();
    }

    /**
     * 停止刷新
     */
    private void finishRefresh() {
        // The null check guards calls that arrive after unbind has cleared the field.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_train_riding;
    }
}
