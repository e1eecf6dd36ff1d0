/*
 * Shows the photo album of the user given by the "friendId" extra, with pull-to-refresh and
 * load-more. Every fetch goes through getAlbum, which asks the presenter for photos after maxId,
 * where -1 means a fresh load. Results come back through the view callbacks: updateContentList
 * adds photos, and the other callbacks set loading, empty or error views or end load-more. The
 * first batch rebuilds the adapter into a three-column staggered grid, and later batches append.
 * isRefresh ties a pull gesture to finishRefresh, which stops the indicator and re-enables
 * load-more.
 */
package com.mibelix.ibike.module.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.user.UserAlbumContract;
import com.mibelix.ibike.module.user.adapter.UserAlbumAdapter;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.user.UserAlbumPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.List;

/**
 * 用户相册
 */
public class UserAlbumActivity extends BaseMvpCompatActivity<UserAlbumContract.AbstractUserAlbumPresenter> implements UserAlbumContract.IUserAlbumView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_user_album)
    RecyclerView rvUserAlbum;
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout pullToRefresh;

    /**
     * 列表数据适配器
     */
    private UserAlbumAdapter userAlbumAdapter;
    /**
     * 用户id
     */
    private long friendId = 0;
    /**
     * 是否刷新
     */
    private boolean isRefresh = false;
    /**
     * 是否初始化了recycleview
     */
    private boolean hasInitRecyclerView = false;

    @Override
    public BasePresenter initPresenter() {
        return UserAlbumPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Defaults to 0 when the extra is absent; passed unchanged to every presenter call.
        this.friendId = this.getIntent().getLongExtra("friendId", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Placeholder adapter on a linear layout, used only to host the loading, empty and error
        // views until initRecycleView replaces it.
        userAlbumAdapter = new UserAlbumAdapter(R.layout.photo_picker_item_gridview_albums);
        BikeTopBar bikeTopBar = findViewById(R.id.bike_top_bar);
        bikeTopBar.setOnTopBarLeftClickListener(v -> UserAlbumActivity.this.finish());
        rvUserAlbum.setAdapter(userAlbumAdapter);
        rvUserAlbum.setLayoutManager(new LinearLayoutManager(this));

        //下拉刷新
        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());

        //设置下拉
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
                // A pull, the first load and an error-view retry all use -1, while load-more
                // passes the last photo's id.
                getAlbum(-1);
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        getAlbum(-1);
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The loading view is set as the empty view of whichever adapter is current, so it shows
        // only while there are no rows.
        userAlbumAdapter.setEmptyView(loadingView);
    }

    @Override
    public void getAlbum(long maxId) {
        // Passes true to the presenter only when NetUtil reports no internet connection.
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getAlbum(this, false, maxId, friendId);
        } else {
            mPresenter.getAlbum(this, true, maxId, friendId);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        userAlbumAdapter.loadMoreComplete();
        // Requests photos after the last loaded one; if the last item has photoId 57 this calls
        // getAlbum(57). It reads the last index, so it assumes at least one photo is loaded.
        getAlbum(userAlbumAdapter.getData().get(userAlbumAdapter.getData().size() - 1).getPhotoId());
    }

    @Override
    public void updateContentList(List<Album> contentList) {

        // Only the first batch, while the adapter is empty, builds the grid; hasInitRecyclerView
        // never resets, so every later batch, including one after clearData, is appended.
        if (userAlbumAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(contentList);
        } else {
            //加载更多数据
            userAlbumAdapter.addData(contentList);
        }
    }

    private void initRecycleView(List<Album> contentList) {
        // Swaps in a new adapter holding the first batch, registers load-more on it, and switches
        // to a vertical three-column staggered grid.
        userAlbumAdapter = new UserAlbumAdapter(R.layout.photo_picker_item_gridview_albums, contentList, this);
        userAlbumAdapter.setOnLoadMoreListener(this, rvUserAlbum);
        rvUserAlbum.setAdapter(userAlbumAdapter);
        rvUserAlbum.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        //点击照片操作
        userAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a click position beyond the current data, for example after clearData
                // emptied the list.
                if (userAlbumAdapter.getData().size() <= position) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.album_image:
                        mPresenter.goToPhotoActivity(position, userAlbumAdapter.getData());
                        break;
                }
            }
        });
    }

    /**
     * 错误界面点击回调
     *
     * @param errorView errorView
     */
    @Override
    protected void onErrorViewClick(View errorView) {
        getAlbum(-1);
    }

    /**
     * 网络异常
     */
    @Override
    public void showNetworkError() {
        userAlbumAdapter.setEmptyView(errorView);
        finishRefresh();
    }

    /**
     * 无更多数据
     */
    @Override
    public void showNoMoreData() {
        userAlbumAdapter.loadMoreEnd();
        finishRefresh();
    }

    /**
     * 网络异常加载失败
     */
    @Override
    public void showLoadMoreError() {
        // Only marks the load-more as failed; the pull indicator is left alone.
        userAlbumAdapter.loadMoreFail();
    }

    /**
     * 显示空界面
     */
    @Override
    public void showEmptyView() {
        // An Android view can have only one parent, so emptyView is detached from any earlier host
        // before it is set again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.user_album_no_date));
        userAlbumAdapter.setEmptyView(emptyView);
        finishRefresh();
    }

    /**
     * 清空数据
     */
    @Override
    public void clearData() {
        if (userAlbumAdapter != null) {
            userAlbumAdapter.loadMoreComplete();
            userAlbumAdapter.getData().clear();
            userAlbumAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    /**
     * 结束下拉刷新，并重新开启adapter的加载更多
     */
    private void finishRefresh() {
        // Acts only after a pull started; the first load leaves isRefresh false, so the indicator
        // and load-more state stay as they are.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            userAlbumAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_album;
    }
}
