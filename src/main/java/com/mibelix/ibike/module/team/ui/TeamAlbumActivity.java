/*
 * Shows a team's photo album as a pull-to-refresh list with loading, error and empty states, paged
 * by the id of the last photo loaded. The team id and manager flag come from the launching Intent.
 * initData starts the first fetch, and the presenter answers through the view callbacks. The first
 * page swaps the placeholder adapter for a three-column staggered grid adapter; later pages,
 * including pages after a refresh, are appended to it. The top bar's right button opens the
 * presenter's album dialog, and activity results are passed on to the presenter.
 */
package com.mibelix.ibike.module.team.ui;

import android.content.Intent;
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
import com.mibelix.ibike.contract.user.TeamAlbumContract;
import com.mibelix.ibike.module.user.adapter.UserAlbumAdapter;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.presenter.team.TeamAlbumPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamAlbumActivity extends BaseMvpCompatActivity<TeamAlbumContract.AbstractTeamAlbumPresenter> implements TeamAlbumContract.ITeamAlbumView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.rv_team_album)
    RecyclerView rvTeamAlbum;
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout pullToRefresh;

    /**
     * Replaced in initRecycleView when the first page arrives. Until then this instance only hosts
     * the loading, error and empty views.
     */
    private UserAlbumAdapter teamAlbumAdapter;
    private boolean isManager;
    private long teamId = 0;
    /**
     * Set when a pull starts. finishRefresh ends the pull animation and re-enables load-more only
     * while this is true.
     */
    private boolean isRefresh = false;
    //是否已经初始化RecyclerView，用于区分addDate还是createAdapter
    private boolean hasInitRecyclerView = false;

    @Override
    public BasePresenter initPresenter() {
        return TeamAlbumPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Defaults to 0 when the extra is absent, and that 0 is then sent as the team id for every
        // fetch and upload.
        teamId = getIntent().getLongExtra("teamId", 0);
        isManager = getIntent().getBooleanExtra("isManager", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTopBar();
        // Built without data or a load-more listener, so it cannot trigger paging; it exists so
        // showLoading can attach the loading view before any page arrives.
        teamAlbumAdapter = new UserAlbumAdapter(R.layout.photo_picker_item_gridview_albums);
        rvTeamAlbum.setAdapter(teamAlbumAdapter);
        rvTeamAlbum.setLayoutManager(new LinearLayoutManager(this));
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
                //刷新数据
                if (!isRefresh)
                    isRefresh = true;
                // Passes -1 as the photo id, as initData and the error-view retry do; load-more
                // passes the last photo's id instead.
                getAlbum(-1);
            }
        });
    }

    private void initTopBar() {
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View v) {
                mPresenter.goToTeamAlbumDialog();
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
        // mAnimation and loadingView belong to the base activity. The animation is started only if
        // one exists.
        if (mAnimation != null) {
            mAnimation.start();
        }
        teamAlbumAdapter.setEmptyView(loadingView);
    }

    @Override
    public void getAlbum(long photoId) {
        // The boolean given to the presenter is true exactly when NetUtil reports no connection.
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getAlbum(this, false, photoId, this.teamId);
        } else {
            mPresenter.getAlbum(this, true, photoId, this.teamId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the current load-more as done, then asks for the page after the last loaded item.
        // For example, if the last item's team photo id is 512, the request passes 512.
        teamAlbumAdapter.loadMoreComplete();
        getAlbum(teamAlbumAdapter.getData().get(teamAlbumAdapter.getData().size() - 1).getTeamPhotoId());
    }

    @Override
    public void updateContentList(List<Album> albums) {
        // hasInitRecyclerView keeps the grid from being rebuilt. After clearData empties the list
        // on a refresh, the data is empty but the flag is still true, so refreshed results are
        // added to the existing grid adapter.
        if (teamAlbumAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            //团相册列表扥第一页是显示UserAlbumAdapter（因为团相册列表具有瀑布流效果）
            hasInitRecyclerView = true;
            initRecycleView(albums);
        } else {
            //从第二页开始添加数据
            teamAlbumAdapter.addData(albums);
        }
    }

    private void initRecycleView(List<Album> albums) {
        teamAlbumAdapter = new UserAlbumAdapter(R.layout.photo_picker_item_gridview_albums, albums, this);
        // Load-more is attached only to this grid adapter, so paging starts only after the first
        // page is shown.
        teamAlbumAdapter.setOnLoadMoreListener(this, rvTeamAlbum);
        rvTeamAlbum.setAdapter(teamAlbumAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvTeamAlbum.setLayoutManager(staggeredGridLayoutManager);
        teamAlbumAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores clicks on positions past the current data. Only taps on the album_image
            // child open the photo viewer, which gets the whole list and the manager flag.
            if (teamAlbumAdapter.getData().size() > position) {
                if (view.getId() == R.id.album_image) {
                    mPresenter.goToPhotoActivity(
                            position,
                            teamAlbumAdapter.getData(),
                            isManager
                    );
                }
            }
        });
    }

    @Override
    protected void onErrorViewClick(View v) {
        getAlbum(-1);
    }

    @Override
    public void showNetworkError() {
        teamAlbumAdapter.setEmptyView(errorView);
        finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        teamAlbumAdapter.loadMoreEnd();
        //提示到底了
        finishRefresh();
    }


    @Override
    public void showLoadMoreError() {
        teamAlbumAdapter.loadMoreFail();
    }

    @Override
    public void showEmptyView() {
        // emptyView may still sit in the container from an earlier setEmptyView; clearing that
        // parent detaches it so it can be attached again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null)
            parent.removeAllViews();
        tvLoadEmpty.setText(getResources().getString(R.string.user_album_no_date));
        teamAlbumAdapter.setEmptyView(emptyView);
        finishRefresh();
    }

    @Override
    public void clearData() {
        if (teamAlbumAdapter != null) {
            // Ends any pending load-more state before the list is emptied and redrawn.
            teamAlbumAdapter.loadMoreComplete();
            teamAlbumAdapter.getData().clear();
            teamAlbumAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    @Override
    public void addTeamPhotos(String path) {
        mPresenter.addTeamPhotos(this, path, this.teamId);
    }

    @Override
    public void updateDeletePhoto(int currentItem, ArrayList<String> deleteIds) {
        // For each deleted id, scans from currentItem to the end and removes only the first match;
        // items before currentItem are never checked. For example, currentItem 3 with ids ["70"]
        // removes the first item at index 3 or later whose team photo id is 70.
        if (deleteIds != null && deleteIds.size() > 0) {
            for (String id : deleteIds) {
                for (int i = currentItem; i < teamAlbumAdapter.getData().size(); i++) {
                    if (id.equals(String.valueOf(teamAlbumAdapter.getData().get(i).getTeamPhotoId()))) {
                        teamAlbumAdapter.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private void finishRefresh() {
        // Does nothing unless a pull refresh is in progress, so load, error and empty callbacks
        // after initData leave the pull state alone.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            teamAlbumAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_activity_album;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(this,requestCode, resultCode, data);
    }
}
