/*
 * Shows a paged list of events of one type, fixed through newInstance. The presenter does the
 * loading: getEventsFirst runs on lazy init, pull-to-refresh, error-view retry and HomeEvent type
 * 6, and getEventsMore runs on load-more. Each call passes whether the device is offline. The
 * presenter reports back through updateContentList, showNoMoreData, showNetworkError,
 * showEmptyView and clearData. Pull-to-refresh is disabled while a first page or extra page loads,
 * and re-enabled once data arrives. Scroll states are posted on EventBus, and the fragment listens
 * there for HomeEvent.
 */
package com.mibelix.ibike.module.event;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.event.EventListContract;
import com.mibelix.ibike.module.event.adapter.EventItemAdapter;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.EventEvent;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.presenter.event.EventListPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *给定了type,仅显示某一类型的活动
 */
public class EventListFragment extends BaseRecycleFragment<EventListContract.AbstractEventListPresenter> implements EventListContract.IEventListView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Package-private so that EventListFragment_ViewBinding can assign it.
     */
    @BindView(R.id.rv_event_list)
    RecyclerView rvEventList;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;
    private static final String TYPE = "type";

    private EventItemAdapter eventItemAdapter;
    /**
     * Set when a pull starts and cleared only by finishRefresh. Further pulls are ignored until
     * then.
     */
    private boolean isRefresh = false;
    /**
     * One instance is reused for every scroll post, so subscribers all receive the same object
     * with its type changed.
     */
    private EventEvent eventEvent;
    /**
     * Ensures the full adapter is built only once. After that, every batch is appended.
     */
    private boolean hasInitRecyclerView = false;
    /**
     * Stays -1 until getBundle reads the argument.
     */
    private int eventType = -1;

    /**
     * The type is stored in the arguments so it is restored when Android recreates the fragment.
     */
    public static EventListFragment newInstance(int eventType) {
        EventListFragment fragment = new EventListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, eventType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return EventListPresenter.newInstance(mActivity.getApplicationContext());
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            // A bundle without the key gives 0, not -1.
            eventType = bundle.getInt(TYPE);
        }
    }

    @Override
    public void initParam() {
        super.initParam();
        eventEvent = new EventEvent();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A placeholder adapter with an empty list, so showLoading and the empty views have an
        // adapter before the first page. initRecycleView replaces it.
        List<Event> list = new ArrayList<>();
        eventItemAdapter = new EventItemAdapter(list);
        rvEventList.setAdapter(eventItemAdapter);
        rvEventList.setLayoutManager(new LinearLayoutManager(mContext));


        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    // The second argument is true when there is no connection.
                    if (NetUtil.isConnectInternet(mContext)) {
                        mPresenter.getEventsFirst(user, false, eventType);
                    } else {
                        mPresenter.getEventsFirst(user, true, eventType);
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

        rvEventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The idle state posts type 3. Dragging or settling posts type 4.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    eventEvent.setType(3);
                    EventBus.getDefault().post(eventEvent);
                } else {
                    eventEvent.setType(4);
                    EventBus.getDefault().post(eventEvent);
                }

            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Refresh stays off during the first load. updateContentList turns it back on.
        setRefreshEnabled(false);
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getEventsFirst(user, false, eventType);
        } else {
            mPresenter.getEventsFirst(user, true, eventType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_fragment_list;
    }

    @Override
    public void initRecycleView(List<Event> list) {
        // Builds the real adapter with the item layout, load-more listener and fade-in animation,
        // and swaps it onto the RecyclerView.
        eventItemAdapter = new EventItemAdapter(R.layout.event_list_item, list,mContext);
        eventItemAdapter.setOnLoadMoreListener(this, rvEventList);
        eventItemAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvEventList.setAdapter(eventItemAdapter);
        rvEventList.setLayoutManager(new LinearLayoutManager(mContext));
        // Reacts to clicks on child views of an item, not the item itself, and hands the event to
        // the presenter.
        eventItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Event event = eventItemAdapter.getData().get(position);
            mPresenter.onItemClick(event);
        });
    }


    @Subscribe
    public void onUpdateEvent(HomeEvent homeEvent) {
        // Only type 6 triggers a reload. Other HomeEvent types are ignored.
        if (homeEvent.getType() == 6) {
            if (NetUtil.isConnectInternet(mContext)) {
                mPresenter.getEventsFirst(user, false, eventType);
            } else {
                mPresenter.getEventsFirst(user, true, eventType);
            }
        }
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The adapter shows loadingView only while its data list is empty.
        eventItemAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        showLoading();
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getEventsFirst(user, false, eventType);
        } else {
            mPresenter.getEventsFirst(user, true, eventType);
        }
    }

    @Override
    public void updateContentList(List<Event> list) {
        // The first batch creates the adapter. Later batches, including those after clearData
        // empties the list, are appended with addData, because hasInitRecyclerView stays true.
        if (eventItemAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(list);
        } else {
            eventItemAdapter.addData(list);
        }
        setRefreshEnabled(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (eventItemAdapter != null && mPresenter != null) {
            // Resets the load-more footer and disables pull-to-refresh before asking for the next
            // page.
            eventItemAdapter.loadMoreComplete();
            setRefreshEnabled(false);
            if (NetUtil.isConnectInternet(mContext)) {
                mPresenter.getEventsMore(user, false, eventType);
            } else {
                mPresenter.getEventsMore(user, true, eventType);
            }
        }
    }

    @Override
    public void showNetworkError() {
        eventItemAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        // Shows the end footer. Refresh comes back only if there is something to refresh.
        eventItemAdapter.loadMoreEnd();
        if(eventItemAdapter.getData().size() > 0) {
            setRefreshEnabled(true);
        }
        finishRefresh();
    }


    @Override
    public void showLoadMoreError() {
        eventItemAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    @Override
    public void showEmptyView() {
        // A View can have only one parent, so emptyView is detached from its previous container
        // before being set again. removeAllViews clears every child of that container.
        ViewGroup vg = (ViewGroup) emptyView.getParent();
        if(vg != null) {
            vg.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.event_empty));
        eventItemAdapter.setEmptyView(emptyView);
        finishRefresh();
        setRefreshEnabled(false);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (pullToRefresh != null) {
            pullToRefresh.setEnabled(enabled);
        }
    }

    @Override
    public void clearData() {
        if (eventItemAdapter != null) {
            eventItemAdapter.loadMoreComplete();
            eventItemAdapter.getData().clear();
            eventItemAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }


    /**
     * Does nothing unless a pull started the load. It then ends the spinner and re-enables
     * load-more.
     */
    private void finishRefresh() {
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            eventItemAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        if (eventItemAdapter != null) {
            eventItemAdapter.getData().clear();
            eventItemAdapter = null;
        }
        // Stops HomeEvent delivery to the destroyed fragment.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

}
