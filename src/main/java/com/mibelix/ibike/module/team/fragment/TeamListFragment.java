/*
 * Shows one type of team list, chosen by the "type" argument, in a RecyclerView with
 * pull-to-refresh and load-more, driven by a TeamListPresenter. Requests go through getTeamsFirst
 * for the first page or a refresh, and through getTeamsMore for further pages. Each call passes
 * true as the second argument when NetUtil reports no internet connection. The presenter answers
 * through the view callbacks, which add rows or show a loading, error or empty view and decide
 * whether pulling is allowed. isRefresh links a pull to finishRefresh, and every scroll state
 * change is posted on the default EventBus as a TeamEvent.
 */
package com.mibelix.ibike.module.team.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.team.TeamListContract;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.team.adapter.TeamItemAdapter2;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.team.bean.TeamEvent;
import com.mibelix.ibike.presenter.team.TeamListPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeamListFragment extends BaseRecycleFragment<TeamListContract.AbstractTeamListPresenter> implements TeamListContract.ITeamListView,
        BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TYPE = "type";
    private int operatePos = -1;
    /**
     * -1 until getBundle reads the type argument; it is passed with every request and to the
     * adapter.
     */
    private int teamType = -1;
    /**
     * True from a pull until finishRefresh, so a second pull during a refresh sends no request.
     */
    private boolean isRefresh = false;
    /**
     * Makes updateContentList build the real adapter only once; later batches are appended, even
     * after clearData empties the list.
     */
    private boolean hasInitRecyclerView = false;

    @BindView(R.id.rv_team_list)
    RecyclerView rvTeamList;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    private TeamItemAdapter2 teamItemAdapter;
    /**
     * 通知父容器是否在滑动
     */
    private TeamEvent teamEvent;

    public static TeamListFragment newInstance(int type) {
        TeamListFragment teamListFragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        teamListFragment.setArguments(bundle);
        return teamListFragment;
    }

    @Override
    public BasePresenter initPresenter() {
        // The presenter gets the application context, not the activity.
        return TeamListPresenter.newInstance(mActivity.getApplicationContext());
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle!=null){
            teamType = bundle.getInt(TYPE);
        }
    }

    @Override
    public void initParam() {
        super.initParam();
        // A single TeamEvent is reused, so every post carries the same object with its type
        // changed.
        teamEvent = new TeamEvent();
        teamEvent.setType(0);//状态如果滚动了就是1，没有滚动就是0
        teamEvent.setMessage("静止了");//状态
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // A placeholder adapter over an empty list, so loading and empty views can be set before
        // data arrives; initRecycleView replaces it.
        List<Team> list = new ArrayList<>();
        teamItemAdapter = new TeamItemAdapter2(list);
        rvTeamList.setAdapter(teamItemAdapter);
        rvTeamList.setLayoutManager(new LinearLayoutManager(mContext));
        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    if (NetUtil.isConnectInternet(mContext)) {
                        mPresenter.getTeamsFirst(user,false,teamType);
                    }else {
                        mPresenter.getTeamsFirst(user,true,teamType);
                    }
                }
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });
        rvTeamList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both post type 1 and idle posts 0, once per state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    teamEvent.setType(0);//状态如果滚动了就是1，没有滚动就是0
                    EventBus.getDefault().post(teamEvent);
                } else {
                    teamEvent.setType(1);//状态如果滚动了就是1，没有滚动就是0
                    EventBus.getDefault().post(teamEvent);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public void onLazyInitView(Bundle arguments) {
        super.onLazyInitView(arguments);
        // Pulling is off during the first load; updateContentList turns it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getTeamsFirst(user,false,teamType);
        }else {
            mPresenter.getTeamsFirst(user,true,teamType);
        }
    }

    @Override
    public void initRecycleView(List<Team> teamBeans) {
        teamItemAdapter = new TeamItemAdapter2(R.layout.team_item_1, teamBeans, mContext);
        teamItemAdapter.setTeamType(teamType);
        // Load-more is tied to rvTeamList, and setPreLoadNumber asks for the next page when the
        // list is within 10 rows of its end.
        teamItemAdapter.setOnLoadMoreListener(this, rvTeamList);
        teamItemAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        teamItemAdapter.setPreLoadNumber(10);
        rvTeamList.setAdapter(teamItemAdapter);
        rvTeamList.setLayoutManager(new LinearLayoutManager(mContext));
        // Only child-view clicks open the team page, passing the team's id, name, code, logo and
        // city.
        teamItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Team result = teamItemAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("teamId", result
                    .getTeamId());
            bundle.putString("teamName", result
                    .getTeamName());
            bundle.putString("teamCode", result.getTeamCode());
            bundle.putString("teamLogo", result.getTeamLogo());
            bundle.putString("cityName", result.getCityName());
            startNewActivity(TeamInfoActivity.class, bundle);
        });

    }


    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The loading view shows only while the adapter holds no rows.
        teamItemAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getTeamsFirst(user,false,teamType);
        }else {
            mPresenter.getTeamsFirst(user,true,teamType);
        }
    }


    @Override
    public void updateContentList(List<Team> historyHonorBeans) {
        // Example: with the placeholder empty, a first batch of 20 builds the real adapter with
        // those 20; the next batch of 20 is appended, giving 40.
        if ((teamItemAdapter.getData().size() == 0 && !hasInitRecyclerView)) {
            hasInitRecyclerView = true;
            initRecycleView(historyHonorBeans);
        } else {
            teamItemAdapter.addData(historyHonorBeans);
        }
        setRefreshEnabled(true);
    }


    @Override
    public void onLoadMoreRequested() {
        // Ignored until both adapter and presenter exist.
        if (teamItemAdapter == null || mPresenter == null) {
            return;
        }
        teamItemAdapter.loadMoreComplete();
        // Pulling is off while a further page loads; updateContentList, showNoMoreData and
        // showLoadMoreError can turn it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getTeamsMore(user,false,teamType);
        }else {
            mPresenter.getTeamsMore(user,true,teamType);
        }
    }


    @Override
    public void showNetworkError() {
        teamItemAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        teamItemAdapter.loadMoreEnd();
        // Pulling comes back only when the list has rows.
        if (teamItemAdapter.getData().size() > 0) {
            setRefreshEnabled(true);
        }
        finishRefresh();
    }


    @Override
    public void showLoadMoreError() {
        teamItemAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    @Override
    public void showEmptyView() {
        // The shared empty view is taken out of its old parent first, since a view can have only
        // one parent; this removes all of that parent's children.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.team_empty));
        teamItemAdapter.setEmptyView(emptyView);
        finishRefresh();
        setRefreshEnabled(false);
    }

    @Override
    public void setRefreshEnabled(boolean flag) {
        // The layout is null before binding and after unbind.
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(flag);
        }
    }

    /**
     * 清除车队列表的数据
     */
    @Override
    public void clearData() {
        if (teamItemAdapter!=null){
            teamItemAdapter.loadMoreComplete();
            // Rows are removed in place, so the adapter stays the same object and
            // updateContentList keeps appending to it.
            teamItemAdapter.getData().clear();
            teamItemAdapter.notifyDataSetChanged();
            teamItemAdapter.removeAllFooterView();
        }
        finishRefresh();
    }

    private void finishRefresh() {
        // Acts only while a pull is in progress; it then also turns load-more back on.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            teamItemAdapter.setEnableLoadMore(true);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the fragment's own teardown.
        mPresenter.onDestroy();
        if (teamItemAdapter!=null){
            teamItemAdapter.getData().clear();
            teamItemAdapter=null;
        }
        System.gc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_fragment_list;
    }

}
