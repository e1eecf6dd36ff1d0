/*
 * Shows a paged list of users tied to kudos in a RecyclerView, with pull-to-refresh, load-more and
 * a title that depends on the list type. The work is done by the shared StreamKudosPresenter:
 * initView hands it the intent extras and current user and wires the top bar, adapter and refresh
 * listener, then initData sets up the presenter and requests the first page. The presenter reports
 * back through the view methods: showKudosTitle records the type that showEmptyView later reads,
 * updateContentList appends rows, clearData empties the list and finishRefresh ends a pull. The
 * isRefresh flag stops overlapping pull requests.
 */
package com.mibelix.ibike.module.stream.kudo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.kudo.StreamKudosContract;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.stream.kudo.adapter.KudosAdapter;
import com.mibelix.ibike.presenter.stream.kudo.StreamKudosPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 给我点赞的和点赞我的二合一
 */
public class KudosActivity extends BaseMvpCompatActivity<StreamKudosContract.AbstractStreamKudosPresenter> implements
        StreamKudosContract.IStreamKudosView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    private KudosAdapter kudosAdapter;

    /**
     * 从未经历过分组情况, 表示还未有点赞的
     */
    public static final int KUDOS_TYPE_KUDOS_ZERO = 0;
    /**
     * 给我点赞的
     */
    public static final int KUDOS_TYPE_FOLLOW_ME = 1;
    /**
     * 我点赞的
     */
    public static final int KUDOS_TYPE_ME_FOLLOW = 2;
    /**
     * 默认值-1
     */
    private int type = -1;

    @Override
    public BasePresenter initPresenter() {
        // The presenter is a shared instance from getInstance, and onDestroy forwards the
        // activity's destruction to it.
        return StreamKudosPresenter.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kudo_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Extras and the current user reach the presenter here, before initData and before any
        // list request.
        mPresenter.initParam(getIntent().getExtras(), user);

        // 标题栏
        topBar.setOnTopBarLeftClickListener(view -> finish());
        topBar.setShowRightIv(true);
        topBar.setRightSrc(R.drawable.title_bar_add_circle);
        topBar.setOnTopBarRightClickListener(view -> {
            // The right-side add icon opens the presenter's search scope dialog, with this
            // activity passed as its host.
            mPresenter.openSearchScopeDialog(this);
        });

        // 列表
        List<Kudos> kudossData = new ArrayList<>();
        // The adapter starts with an empty list; rows arrive only through updateContentList.
        kudosAdapter = new KudosAdapter(R.layout.kudos_item, kudossData, mContext);
        // Binding load-more to rvList makes the adapter call onLoadMoreRequested when the list end
        // is reached.
        kudosAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(kudosAdapter);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        // 下拉刷新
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
                // While a pull refresh is pending, further pulls are ignored; only finishRefresh
                // clears the flag.
                if (!isRefresh) {
                    isRefresh = true;
                    mPresenter.getHasKudosList();
                }
            }
        });

        // 列表子项点击事件
        kudosAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // getItem can return null for a position outside the data, and such a click is
            // ignored.
            Kudos item = kudosAdapter.getItem(position);
            if (null == item) {
                return;
            }
            mPresenter.goToPersonInfoActivity(item);
        });

    }

    @Override
    public void showKudosTitle(int type) {
        // The type is kept for showEmptyView; a value other than 0, 1 or 2 is stored but leaves
        // the title unchanged.
        this.type = type;
        if (type == KUDOS_TYPE_KUDOS_ZERO) {
            topBar.setCenterText(getString(R.string.kudos_title));
        } else if (type == KUDOS_TYPE_FOLLOW_ME) {
            topBar.setCenterText(getString(R.string.kudos_title_follow_me));
        } else if (type == KUDOS_TYPE_ME_FOLLOW) {
            topBar.setCenterText(getString(R.string.kudos_title_me_follow));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The presenter gets the extras here before the first fetch below.
        mPresenter.initData(bundle);

        showLoading();
        mPresenter.getHasKudosList();
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The loading view is set as the adapter's empty view, so it appears only while the list
        // has no rows.
        kudosAdapter.setEmptyView(loadingView);
    }


    @Override
    protected void onErrorViewClick(View v) {
        // Tapping the error view retries by showing loading again and re-requesting the first
        // list.
        showLoading();
        mPresenter.getHasKudosList();
    }

    @Override
    public void updateContentList(List<Kudos> contentList) {
        // addData appends rather than replaces, so existing rows remain unless clearData runs
        // first.
        kudosAdapter.addData(contentList);
    }

    @Override
    public void showNetworkError() {
        // The error view shows through the adapter's empty view, so it is visible only while the
        // list has no rows.
        kudosAdapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        kudosAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        kudosAdapter.loadMoreFail();
    }

    @Override
    public void showEmptyView() {
        // The empty view is detached from any earlier parent first, since Android refuses to add a
        // view that already has a parent; removeAllViews also drops that parent's other children.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // The message follows the type last given to showKudosTitle; while type is still -1, the
        // text already in tvLoadEmpty is kept.
        if (type == KUDOS_TYPE_KUDOS_ZERO) {// 点赞为空
            tvLoadEmpty.setText(getResources().getString(R.string.kudos_empty_kudos));
        } else if (type == KUDOS_TYPE_FOLLOW_ME) {// 给我点赞为空
            tvLoadEmpty.setText(getResources().getString(R.string.kudos_empty_follow_me));
        } else if (type == KUDOS_TYPE_ME_FOLLOW) {// 我点赞为空
            tvLoadEmpty.setText(getResources().getString(R.string.kudos_empty_me_follow));
        }
        kudosAdapter.setEmptyView(emptyView);
    }

    @Override
    public void clearData() {
        if (kudosAdapter != null) {
            // Load-more state is reset before the backing list is cleared in place and the adapter
            // is told to redraw.
            kudosAdapter.loadMoreComplete();
            kudosAdapter.getData().clear();
            kudosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (kudosAdapter != null && mPresenter != null) {
            // The load-more spinner is closed before the next page is asked for; showNoMoreData
            // and showLoadMoreError map later outcomes to loadMoreEnd and loadMoreFail.
            kudosAdapter.loadMoreComplete();
            mPresenter.getHasKudosListMore();
        }
    }

    @Override
    public void finishRefresh() {
        // Only a refresh started by a pull is finished, so a call after the first load or a
        // load-more changes nothing.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
        }
    }

    private boolean isRefresh = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy runs after the base activity's teardown.
        mPresenter.onDestroy();
    }

}
