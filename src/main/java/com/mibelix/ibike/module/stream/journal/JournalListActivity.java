/*
 * Shows a pull-to-refresh list of journal entries whose data comes from a presenter that calls
 * back into the view methods here. initView installs an empty placeholder adapter so loading and
 * empty views can show at once, and initData makes the first request. The first non-empty batch
 * builds the real adapter through initRecycleView, and later batches are appended. Pull-to-refresh
 * and load-more are kept from overlapping: the swipe gesture is switched off while a request is
 * pending and switched back on by the result callbacks. Item clicks record operatePos, which the
 * delete and kudos callbacks later use to find the row.
 */
package com.mibelix.ibike.module.stream.journal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.journal.JournalListContract;
import com.mibelix.ibike.module.stream.journal.adapter.JournalListAdapter;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.presenter.stream.journal.JournalListPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class JournalListActivity extends BaseMvpCompatActivity<JournalListContract.AbstractJournalListPresenter>
        implements JournalListContract.IJournalListView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "JournalListActivity";
    /**
     * Index of the row last tapped through one of its child views, or -1 if none. deleteOneJournal
     * and updateStreamKudos act on this row when the presenter answers.
     */
    private int operatePos = -1;
    /**
     * True while a pull-triggered request is pending. It blocks repeated onRefresh calls and tells
     * finishRefresh whether there is a spinner to stop.
     */
    private boolean isRefresh = false;
    /**
     * Set once the first batch has built the real adapter and never reset, so later batches are
     * appended even after clearData has emptied the list.
     */
    private boolean hasInitRecyclerView = false;
    private JournalListAdapter journalListAdapter;
    @BindView(R.id.rv_journal)
    RecyclerView rvJournal;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;
    @BindView(R.id.img_btn_publish_journal)
    ImageButton imgBtnPublish;
    @BindView(R.id.select_city)
    TextView cityView;

    @Override
    public BasePresenter initPresenter() {
        return JournalListPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initFakeStatusBar();
        // 先用空数据初始化adapter
        List<JournalInfo> data = new ArrayList<>();
        // showLoading dereferences journalListAdapter, so an adapter must exist before any data
        // arrives; initRecycleView replaces this placeholder later.
        journalListAdapter = new JournalListAdapter(data);
        rvJournal.setAdapter(journalListAdapter);
        rvJournal.setLayoutManager(new LinearLayoutManager(mContext));
        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    // The third argument is true exactly when NetUtil reports no connection, the
                    // same rule used by initData and onErrorViewClick.
                    if (NetUtil.isConnectInternet(JournalListActivity.this)) {
                        mPresenter.getJournalsBySubFirst(JournalListActivity.this, user, false);
                    } else {
                        mPresenter.getJournalsBySubFirst(JournalListActivity.this, user, true);
                    }
                }
            }

            @Override
            public void onMoveTarget(int offset) {
                // ignore
            }

            @Override
            public void onMoveRefreshView(int offset) {
                // ignore
            }
        });
        // The city selector is shown only when Constants.isDebug is set.
        if (Constants.isDebug) {
            cityView.setVisibility(View.VISIBLE);
        } else {
            cityView.setVisibility(View.GONE);
        }
    }

    /**
     * 兼容android15，设置假状态栏高度
     */
    private void initFakeStatusBar() {
        // 仅在 Android 15 (API 35) 及以上版本动态设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On versions below API 35 the fake bar keeps its layout height. The cast assumes the
            // bar's parent is a RelativeLayout and would throw otherwise.
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            params.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Pull-to-refresh stays off until a result callback such as updateContentList or
        // showNoMoreData turns it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getJournalsBySubFirst(this, user, false);
        } else {
            mPresenter.getJournalsBySubFirst(this, user, true);
        }
    }

    @Override
    public void updateContentList(List<JournalInfo> journalInfoList) {
        // Both conditions hold only for the first batch. An empty adapter alone is not enough,
        // because clearData can empty the list later.
        if (journalListAdapter.getData().size() == 0 && !hasInitRecyclerView) { // 判断是否是第一次初始化数据，或是否初始化过
            hasInitRecyclerView = true;
            initRecycleView(journalInfoList);
        } else {
            // 第二次只是增加数据
            journalListAdapter.addData(journalInfoList);
        }
        // Turns pull-to-refresh back on after initData or onLoadMoreRequested disabled it.
        setRefreshEnabled(true);
    }

    @Override
    public void initRecycleView(List<JournalInfo> journalInfoList) {
        // A new adapter built with the context replaces the placeholder, so the load-more listener
        // and the opening animation are attached only here.
        journalListAdapter = new JournalListAdapter(journalInfoList, mContext);
        journalListAdapter.setOnLoadMoreListener(this, rvJournal);
        journalListAdapter.openLoadAnimation(1);
        rvJournal.setAdapter(journalListAdapter);
        rvJournal.setLayoutManager(new LinearLayoutManager(mContext));

        journalListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Skips positions that are no longer in the data list, for example after a concurrent
            // clear.
            if (journalListAdapter.getData().size() > position) {
                JournalInfo journalInfo = journalListAdapter.getItem(position);
                // The row is recorded before the presenter call so that the later callbacks change
                // this same row.
                operatePos = position;
                int id = view.getId();
                if (id == R.id.ll_journal_content) {// 游记内容
                    mPresenter.goToJournalDetailActivity(journalInfo);
                } else if (id == R.id.iv_journal_item_head) {// 头像
                    mPresenter.onJournalPortraitClick(journalInfo);
                } else if (id == R.id.ll_journal_item_kudos) {// 赞
                    mPresenter.kudosStream(journalInfo, user, this);
                }
            }
        });
    }

    @Override
    protected void showLoading() {
        // mAnimation is inherited and may be null, so only the empty view is set in that case.
        if (mAnimation != null) {
            mAnimation.start();
        }
        journalListAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        // Retries with the same offline flag rule as the first load.
        mPresenter.getJournalsBySubFirst(this, user, !NetUtil.isConnectInternet(this));
    }


    /**
     * 显示内容列表为空
     */
    @Override
    public void showEmptyView() {
        // A View can have only one parent, so emptyView is taken out of any earlier container
        // before the adapter adopts it. This clears every child of that container.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.journal_data_empty));
        journalListAdapter.setEmptyView(emptyView);
        finishRefresh();
        // Pull-to-refresh is turned off while the list is empty; onErrorViewClick and initData are
        // other ways to reload.
        setRefreshEnabled(false);
    }

    /**
     * 通信错误
     */
    @Override
    public void showLoadMoreError() {
        // Marks the load-more footer as failed, so the adapter can offer a retry, and lets the
        // user pull to refresh again.
        journalListAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    /**
     * 数据加载到底了
     */
    @Override
    public void showNoMoreData() {
        journalListAdapter.loadMoreEnd();
        // Pull-to-refresh comes back only when rows exist. With an empty list the switch keeps its
        // earlier state.
        if (journalListAdapter.getData().size() > 0) {
            setRefreshEnabled(true);
        }
        finishRefresh();
    }

    @Override
    public void showNetworkError() {
        journalListAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }

    @Override
    public void clearData() {
        // The adapter is null after onDestroy, so late presenter callbacks are ignored here.
        if (journalListAdapter != null) {
            journalListAdapter.loadMoreComplete();
            journalListAdapter.getData().clear();
            journalListAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    private void finishRefresh() {
        // Acts only for refreshes started by a pull. It also re-enables load-more, which the
        // adapter may have paused during the refresh.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            journalListAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * 设置下拉刷新是否可以使用
     *
     * @param enabled
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(enabled);
        }
    }

    /**
     * 这里删除同样操作List
     */
    @Override
    public void deleteOneJournal() {
        // The bounds check stops a stale or unset position (-1) from throwing.
        if (operatePos > -1 && operatePos < journalListAdapter.getData().size()) {
            journalListAdapter.getData().remove(operatePos);
            journalListAdapter.notifyItemRemoved(operatePos);
        }
    }

    /**
     * 点赞返回更新
     *
     * @param isKudos
     */
    @Override
    public void updateStreamKudos(boolean isKudos) {
        if (isKudos) {
            if (operatePos > -1 && operatePos < journalListAdapter.getData().size()) {
                JournalInfo journalInfo = journalListAdapter.getData().get(operatePos);
                // Example: a count of 4 with a like becomes 4 + 1 = 5, and the flag is set to "Y".
                journalInfo.setKudosed("Y");
                journalInfo.setKudosCount(journalInfo.getKudosCount() + 1L);
                journalListAdapter.notifyItemChanged(operatePos);
            }
        } else {
            if (operatePos > -1 && operatePos < journalListAdapter.getData().size()) {
                JournalInfo journalInfo = journalListAdapter.getData().get(operatePos);
                journalInfo.setKudosed("N");
                long kudosCount = journalInfo.getKudosCount() - 1L;
                // Example: 3 becomes 2. A count of 0 would become -1, so it is held at 0 instead.
                if (kudosCount > 0L) {
                    journalInfo.setKudosCount(kudosCount);
                } else {
                    journalInfo.setKudosCount(0L);
                }
                journalListAdapter.notifyItemChanged(operatePos);
            }
        }
    }

    @Override
    public void updateCityName(String cityName) {
        cityView.setText(cityName);
    }

    @Override
    public void onLoadMoreRequested() {
        // Guards against a load-more trigger after onDestroy has nulled the adapter.
        if (journalListAdapter != null && mPresenter != null) {
            journalListAdapter.loadMoreComplete();
            // Pull-to-refresh is off while more pages load. updateContentList, showLoadMoreError
            // and showNoMoreData (when rows exist) turn it back on.
            setRefreshEnabled(false);
            mPresenter.getJournalsMore(this, user, true);
        }
    }

    /**
     * Bound through JournalListActivity_ViewBinding, which wraps each view in a debounced
     * listener.
     */
    @OnClick({R.id.img_btn_back, R.id.img_btn_publish_journal, R.id.select_city})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_btn_back) {
            finish();
        } else if (id == R.id.img_btn_publish_journal) {
            mPresenter.goToJournalCreateActivity();
        } else if (id == R.id.select_city) {
            mPresenter.gotoEegCityActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped first. Then the list is cleared and the adapter dropped, so the
        // null checks elsewhere skip late callbacks, and Glide's memory cache is emptied before
        // the base class tears down.
        mPresenter.onDestroy();
        if (journalListAdapter != null) {
            journalListAdapter.getData().clear();
            journalListAdapter = null;
        }
        GlideUtil.clearMemory(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter unfiltered, so it must decide what
        // each requestCode means.
        mPresenter.onActionResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.journal_activity_list;
    }
}
