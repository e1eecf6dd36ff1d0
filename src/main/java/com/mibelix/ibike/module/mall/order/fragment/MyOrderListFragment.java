/*
 * Shows one tab of mall orders for the order type given as the fragment's argument, loading pages
 * through the presenter into a BaseQuickAdapter list. A full load runs on the first lazy init, on
 * a tap of the error view, on pull-to-refresh and on a MallEvent of type 1; that event loads at
 * once if the fragment is visible, or else waits until it next becomes visible. Scrolling to the
 * end asks the presenter for the next page. The view callbacks clear or append rows, swap the
 * adapter's empty view between loading, error and empty states, and end the pull gesture. The
 * isRefresh flag keeps pull refreshes from overlapping, and the EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.mibelix.ibike.module.mall.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.order.MyOrderListContract;
import com.mibelix.ibike.module.mall.bean.MallEvent;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.module.mall.buyershow.SelectBuyerShowActivity;
import com.mibelix.ibike.module.mall.order.adapter.MyOrderListAdapter;
import com.mibelix.ibike.presenter.mall.order.MyOrderListPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 我的订单列表
 */

public class MyOrderListFragment extends BaseRecycleFragment<MyOrderListContract.AbstractMyOrderListPresenter>
        implements MyOrderListContract.IMyOrderListView, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "MyOrderListFragment";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;

    private MyOrderListAdapter listAdapter;
    private static final String PARAM = "param";
    private String type;
    /**
     * True while a pull-to-refresh load is running; it blocks a second onRefresh and is cleared
     * only by finishRefresh.
     */
    private boolean isRefresh = false;

    /**
     * Stores the order type under PARAM, and getBundle reads it back into type, which every
     * order-list request passes to the presenter.
     */
    public static MyOrderListFragment newInstance(String param) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM, param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        this.type = bundle.getString(PARAM);
    }

    @Override
    public BasePresenter initPresenter() {
        return MyOrderListPresenter.newInstance();
    }


    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_my_list;
    }

    /**
     * Sets no arguments, so no order type is stored for this instance.
     */
    public static MyOrderListFragment newInstance() {
        MyOrderListFragment fragment = new MyOrderListFragment();
        return fragment;
    }


    /**
     * visible follows onSupportVisible and onSupportInvisible, and isUpdate records a reload that
     * a MallEvent asked for while the fragment was hidden.
     */
    private boolean visible = false;
    private boolean isUpdate = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needed so updateList receives MallEvent posts; it must stay paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        listAdapter = new MyOrderListAdapter(R.layout.item_order_my_list, mContext);
        // The adapter calls onLoadMoreRequested when rvList scrolls to the end of the loaded rows.
        listAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(listAdapter);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        listAdapter.setOnClickGoto(orderId -> {
            //【上传买家秀】
            if (!NetUtil.isConnectInternet(mActivity)) {
                ToastUtils.showToast("当前无网络，请检查网络连接");
                return;
            }
            SelectBuyerShowActivity.actionStart(mActivity, orderId);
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
                // A pull that arrives while a pull refresh is still loading is ignored, which
                // avoids duplicate requests.
                if (isRefresh) {
                    return;
                }
                isRefresh = true;
                mPresenter.getOrderList(type);
            }
        });
        listAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // getItem can return null for a position outside the data, and such a click is
            // dropped.
            OrderInfo item = listAdapter.getItem(position);
            if (item == null) {
                return;
            }
            mPresenter.goToOrderInfoDetailActivity(item);
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits until the fragment is first shown, so tabs that are never opened
        // make no request.
        mPresenter.getOrderList(type);
    }

    @Override
    protected void onErrorViewClick(View v) {
        // Shows the loading state again before retrying, in place of the error view.
        showLoading();
        mPresenter.getOrderList(type);
    }


    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_record_empty);
        // The adapter shows its empty view only while it has no rows, so the loading view appears
        // only on an empty list.
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        visible = true;
        // Runs a reload deferred by updateList, at most once, because the flag is reset first.
        if (isUpdate) {
            isUpdate = false;
            mPresenter.getOrderList(type);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        visible = false;
    }

    @Override
    public void updateContentList(List<OrderInfo> data) {
        // Appends and does not replace, so a fresh first page must come after clearData or rows
        // are duplicated.
        listAdapter.addData(data);
    }

    @Override
    public void showNetworkError() {
        listAdapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        listAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        listAdapter.loadMoreFail();
    }

    @Override
    public void showEmptyView() {
        // Removing the old parent's children detaches emptyView, so setEmptyView can attach it
        // again without a view having two parents.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.mall_order_list_empty));
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void clearData() {
        if (listAdapter != null) {
            // The backing list is cleared directly, then the view is told of the change.
            listAdapter.loadMoreComplete();
            listAdapter.getData().clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (listAdapter == null || mPresenter == null) {
            return;
        }
        // Marks the previous load-more as finished before the next page is requested for the same
        // type.
        listAdapter.loadMoreComplete();
        mPresenter.getOrderListMore(type);
    }

    @Override
    public void finishRefresh() {
        // Acts only after a pull-started refresh, so loads from other triggers leave the refresh
        // layout alone.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
        }
    }

    @Subscribe
    public void updateList(MallEvent event) {
        LogUtil.e(TAG, "updateList");
        // Only type 1 events reload; when hidden, the reload is deferred through isUpdate and run
        // by onSupportVisible.
        if (event.getType() == 1) {
            if (visible) {
                mPresenter.getOrderList(type);
            } else
                isUpdate = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and then stops EventBus delivery to this fragment.
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
