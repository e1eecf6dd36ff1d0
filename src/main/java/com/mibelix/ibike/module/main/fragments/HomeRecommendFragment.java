/*
 * Shows recommendation items in a two-column staggered grid that the presenter fills page by page.
 * The presenter calls back into updateContentList and the show* methods, and these swap the
 * adapter's content or empty view. The first batch replaces the placeholder adapter made in
 * initView, and later batches are appended through load-more. The fragment talks to the enclosing
 * screen over EventBus. It registers in initParam and unregisters in onDestroy, receives type 1001
 * to reload, and posts type -1002 to toggle pull-to-refresh and type -1001 to end a refresh.
 */
package com.mibelix.ibike.module.main.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.constant.main.home.HomeRecommendContract;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.main.bean.NewRecommend;
import com.mibelix.ibike.module.recommend.adapter.NewRecommendAdapter;
import com.mibelix.ibike.presenter.main.HomeRecommendPresenter;
import com.mibelix.ibike.ui.widgets.mall.SpaceItemDecoration;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeRecommendFragment extends BaseRecycleFragment<HomeRecommendContract.AbstractHomeRecommendPresenter>
        implements HomeRecommendContract.IHomeRecommendView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "HomeRecommendFragment";
    /**
     * Becomes true once initRecycleView has built the real adapter. After that, every batch is
     * appended, even when the data has been cleared.
     */
    private boolean hasInitRecyclerView = false;
    private NewRecommendAdapter recommendAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView rvHomeRecommend;
    /**
     * Set by a type 1001 event and consumed by postStopRefreshEvent, so exactly one -1001 event
     * answers each such reload.
     */
    private boolean refresh;

    public static Fragment newInstance() {
        return new HomeRecommendFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_recommend_fragment;
    }

    @Override
    public HomeRecommendPresenter initPresenter() {
        return HomeRecommendPresenter.getInstance(mContext);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
    }

    @Override
    public void initParam() {
        super.initParam();
        // Needed so updateMoment receives HomeEvents; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        LogUtil.e(TAG, "initView---------");
        //初始化
        List<NewRecommend> recommends = new ArrayList<>();
        // Placeholder adapter with no load-more listener, so showLoading and setEmptyView have a
        // target before any data arrives.
        recommendAdapter = new NewRecommendAdapter(recommends);
        rvHomeRecommend.setAdapter(recommendAdapter);
        rvHomeRecommend.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvHomeRecommend.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(mContext, 1.0F)));
        rvHomeRecommend.setNestedScrollingEnabled(true);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        LogUtil.e(TAG, "onLazyInitView---------");
        // Pull-to-refresh stays off during the first load; updateContentList turns it back on.
        setRefreshEnabled(false);
        mPresenter.getRecommends(mContext, user);
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        mPresenter.getRecommends(mContext, user);
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null)
            mAnimation.start();
        recommendAdapter.setEmptyView(loadingView);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateContentList(List<NewRecommend> list) {
        // Example: the first page of 10 items arrives while the placeholder is empty, so
        // initRecycleView builds the adapter from it. The next page of 10 goes through addData,
        // giving 20 items. After clearData the flag stays true, so a reloaded list is appended to
        // the emptied adapter.
        if(recommendAdapter.getData().isEmpty() && !hasInitRecyclerView){
            hasInitRecyclerView = true;
            initRecycleView(list);
        }else{
            recommendAdapter.addData(list);
            recommendAdapter.loadMoreComplete();
        }
        setRefreshEnabled(true);
        LogUtil.e(TAG, "updateContentList:" + list.size());
    }

    /**
     * Posts a type -1002 event whose message is "true" or "false". This fragment's own subscriber
     * ignores it through the default case.
     */
    public void setRefreshEnabled(boolean enabled) {
        HomeEvent event = new HomeEvent();
        LogUtil.e(TAG, "推荐来的 refresh");
        event.setType(-1002);
        event.setMessage(enabled + "");
        EventBus.getDefault().post(event);
    }

    @Override
    public void clearData() {
        // The adapter is null after onDestroy. loadMoreComplete resets the load-more state before
        // the items are removed.
        if (recommendAdapter != null) {
            recommendAdapter.loadMoreComplete();
            recommendAdapter.getData().clear();
            recommendAdapter.notifyDataSetChanged();
        }
        postStopRefreshEvent();
    }

    public void initRecycleView(List<NewRecommend> recommends) {
        // Replaces the placeholder. The load-more listener makes the adapter call
        // onLoadMoreRequested when the list scrolls near its end.
        recommendAdapter = new NewRecommendAdapter(recommends,mContext);
        recommendAdapter.setOnLoadMoreListener(this, rvHomeRecommend);
        recommendAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvHomeRecommend.setAdapter(recommendAdapter);
        rvHomeRecommend.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // initView has already added one decoration, and a second one would double the item
        // spacing.
        if (rvHomeRecommend.getItemDecorationCount() == 0) {
            rvHomeRecommend.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(mContext, 1.0F)));
        }
        rvHomeRecommend.setNestedScrollingEnabled(true);

        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes this adapter's data list, which is then handed to the
            // presenter.
            NewRecommend recommend = (NewRecommend) adapter.getData().get(position);
            mPresenter.onRecommendClick(recommend);
        });
    }

    /**
     * EventBus处理事件
     *
     */
    @Subscribe
    public void updateMoment(HomeEvent event) {
        // Only type 1001 acts. It sets refresh first, so the presenter's later callbacks post the
        // matching stop event.
        switch (event.getType()) {
            case 1001:
                refresh = true;
                mPresenter.getRecommends(mContext, user);
                break;
            default:
                break;
        }
    }

    @Override
    public String getResString(int resId) {
        return getString(resId);
    }

    @Override
    public void postStopRefreshEvent() {
        // Clearing the flag before posting means repeated callbacks post -1001 only once per
        // reload.
        if (refresh) {
            refresh = false;
            HomeEvent homeEvent = new HomeEvent();
            homeEvent.setType(-1001);
            EventBus.getDefault().post(homeEvent);
        }
    }

    @Override
    public void showNetworkError() {
        recommendAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        postStopRefreshEvent();
    }

    @Override
    public void showLoadMoreError() {
        recommendAdapter.loadMoreFail();
        postStopRefreshEvent();
        setRefreshEnabled(true);
    }

    @Override
    public void showNoMoreData() {
        recommendAdapter.loadMoreEnd();
        // Refresh is re-enabled only when there is something to refresh. An empty list keeps it
        // off.
        if (!recommendAdapter.getData().isEmpty()) {
            setRefreshEnabled(true);
        }
        postStopRefreshEvent();
    }

    @Override
    public void showEmptyView() {
        // A view that still has a parent cannot be added to another one, so the empty view is
        // detached first. removeAllViews also drops any siblings in that old parent.
        ViewGroup parent = (ViewGroup)emptyView.getParent();
        if (parent != null){
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.event_empty));
        recommendAdapter.setEmptyView(emptyView);
        postStopRefreshEvent();
        setRefreshEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendAdapter != null) {
            recommendAdapter.getData().clear();
            recommendAdapter = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onLoadMoreRequested() {
        // After onDestroy the adapter is null, and no page is requested.
        if (recommendAdapter != null && mPresenter != null) {
            mPresenter.getMoreRecommend(mContext, user);
        }
    }
}
