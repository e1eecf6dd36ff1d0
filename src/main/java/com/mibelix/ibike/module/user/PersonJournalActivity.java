/*
 * Shows one account's journal entries in a paged list with pull-to-refresh and load-more, with the
 * presenter doing the loading and item actions and reporting back through the view callbacks. The
 * account id comes from the launching intent's extras, chooses the title and goes with every load
 * request. The first batch of results replaces the placeholder adapter built in initView with a
 * fully configured one, and later batches are appended. isRefresh stops pulls from overlapping
 * until finishRefresh clears it, and operatePos remembers the last tapped row so that presenter
 * callbacks can patch, remove or recount that row.
 */
package com.mibelix.ibike.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.stream.StreamConstant;
import com.mibelix.ibike.contract.user.PersonJournalContract;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.user.adapter.PersonJournalAdapter;
import com.mibelix.ibike.presenter.user.PersonJournalPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonJournalActivity extends BaseMvpCompatActivity<PersonJournalContract.AbstractPersonJournalPresenter> implements PersonJournalContract.IPersonJournalView, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "PersonJournalActivity";
    private PersonJournalAdapter personJournalAdapter;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;
    @BindView(R.id.rv_journal)
    RecyclerView rvJournal;

    private long accountId;

    /**
     * -1 means no row has been tapped yet. Each callback that uses this value first checks that it
     * lies within the adapter's current data.
     */
    private int operatePos=-1;


    /**
     * Only onRefresh sets this flag and only finishRefresh clears it, so finishRefresh does
     * nothing for loads that did not start with a pull.
     */
    private boolean isRefresh = false;//是不是刷新当前页面

    /**
     * Makes sure initRecycleView runs only once. After that, every batch is appended, even when
     * the list has been cleared to empty by a refresh.
     */
    private boolean hasInitRecyclerView = false;

    @Override
    public BasePresenter initPresenter() {
        return PersonJournalPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.journal_activity_person;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent has no extras, accountId keeps its default of 0.
            accountId = bundle.getLong("accountId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BikeTopBar topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View v) {
                mPresenter.goToJournalCreateActivity();
            }
        });
        // user is the signed-in account held by the base class. Viewing your own account gets the
        // journal_my title, and any other account gets home_item_journal.
        if (accountId ==  user.getAccountid()){
            topBar.setCenterText(getString(R.string.journal_my));
        }else {
            topBar.setCenterText(getString(R.string.home_item_journal));
        }

        // This empty placeholder adapter exists so that showLoading in initData has an adapter to
        // put the loading view on before any data arrives.
        List<JournalInfo> cardList = new ArrayList<>();
        personJournalAdapter = new PersonJournalAdapter(cardList);
        rvJournal.setAdapter(personJournalAdapter);
        rvJournal.setLayoutManager(new LinearLayoutManager(mContext));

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
                //禁止多次刷新
                if (!isRefresh) {
                    isRefresh = true;
                    getJournalFirst();
                }
            }
        });
    }

    /**
     * Does nothing while the presenter is null. The third argument is false when NetUtil reports a
     * connection and true when it does not, and 0 is passed as the starting value for the first
     * page.
     */
    private void getJournalFirst(){
        if (mPresenter != null) {
            //判断网络是否可用
            if (NetUtil.isConnectInternet(this)) {
                mPresenter.getJournalsBySubFirst(this, user, false, 0,accountId );
            } else {
                mPresenter.getJournalsBySubFirst(this, user, true, 0,accountId );
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Pull-to-refresh stays disabled until the first result or error callback decides whether
        // to turn it back on.
        setRefreshEnabled(false);
        getJournalFirst();
    }

    @Override
    public void updateContentList(List<JournalInfo> cardList) {
        // Example: the first batch of 10 arrives while the placeholder is empty, so a new adapter
        // is built around those 10 items. A load-more batch of 10 then goes through addData and
        // the list grows to 20. After a refresh, clearData empties the list, but the next batch is
        // still appended because hasInitRecyclerView is already true.
        if (personJournalAdapter.getData().size()==0&&!hasInitRecyclerView){//数据为空
            hasInitRecyclerView = true;
            initRecycleView(cardList);
        }else {
            personJournalAdapter.addData(cardList);
        }
        setRefreshEnabled(true);
    }

    /**
     * Replaces the current adapter with one that uses the item layout, reports load-more requests
     * to this activity and fades items in. Its layout manager is WrapContentLinearLayoutManager
     * instead of the plain LinearLayoutManager.
     */
    public void initRecycleView(List<JournalInfo> cardList) {
        personJournalAdapter = new PersonJournalAdapter(R.layout.item_adapter_person_journal, cardList, mContext);
        personJournalAdapter.setOnLoadMoreListener(this, rvJournal);
        personJournalAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvJournal.setAdapter(personJournalAdapter);
        rvJournal.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        personJournalAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // operatePos is recorded before the switch, for any child id, so later presenter
            // callbacks change this same row. The image, comment and content areas open the detail
            // screen, the avatar opens the portrait action, and the kudos area toggles kudos.
            if (personJournalAdapter.getData().size() > position) {
                JournalInfo journalInfo = personJournalAdapter.getItem(position);
                operatePos = position;
                switch (view.getId()) {
                    case R.id.img_journal_item:
                    case R.id.ll_journal_item_comment:
                    case R.id.ll_journal_content:
                        mPresenter.goToJournalDetailActivity(journalInfo);
                        break;
                    case R.id.iv_journal_item_head:
                        mPresenter.onJournalPortraitClick(journalInfo);
                        break;
                    case R.id.ll_journal_item_kudos:
                        mPresenter.kudosStream(journalInfo,user,this);
                        break;
                }
            }
        });
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // Attaches loadingView to whichever adapter is current at the time of the call.
        personJournalAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoading();
        //第一页重新加载数据
        mPresenter.getJournalsBySubFirst(this, user, true, 0,accountId );
    }

    @Override
    public void showEmptyView() {
        // Android will not add a view that already has a parent, so emptyView is first removed
        // from any previous container before the adapter attaches it again.
        ViewGroup emptyViewGroup = (ViewGroup) (emptyView.getParent());
        if (emptyViewGroup != null) {
            emptyViewGroup.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.journal_data_empty));
        personJournalAdapter.setEmptyView(emptyView);
        finishRefresh();
        // An empty list leaves pull-to-refresh disabled.
        setRefreshEnabled(false);
    }

    @Override
    public void showLoadMoreError() {
        personJournalAdapter.loadMoreFail();
        finishRefresh();
        setRefreshEnabled(true);
    }

    @Override
    public void showNoMoreData() {
        personJournalAdapter.loadMoreEnd();
        // Pull-to-refresh is turned back on only when there is at least one item.
        if (personJournalAdapter.getData().size() > 0) {
            setRefreshEnabled(true);
        }
        finishRefresh();
    }

    @Override
    public void showNetworkError() {
        personJournalAdapter.setEmptyView(errorView);
        setRefreshEnabled(false);
        finishRefresh();
    }

    @Override
    public void clearData() {
        if (personJournalAdapter!=null){
            personJournalAdapter.loadMoreComplete();
            personJournalAdapter.getData().clear();
            personJournalAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    /**
     * 分页加载完后重置参数
     */
    private void finishRefresh(){
        // Acts only when a pull-to-refresh is in progress. It then ends the spinner and turns
        // load-more back on.
        if (pullToRefresh != null && isRefresh) {
            isRefresh = false;
            pullToRefresh.finishRefresh();
            //记录在加载更多数据时，下拉刷新和上拉加载可同时滑动
            personJournalAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (pullToRefresh!=null){
            pullToRefresh.setEnabled(enable);
        }
    }

    @Override
    public void updateJournal(){
        getJournalFirst();
    }

    @Override
    public void updateOneJournal(String faceImage) {
        // Sets the new face image on the last tapped row and redraws just that row.
        if (operatePos>-1&& operatePos < personJournalAdapter.getData().size()){
            JournalInfo journalInfo = personJournalAdapter.getData().get(operatePos);
            if (journalInfo!=null){
                journalInfo.setJournalFaceImage(faceImage);
                personJournalAdapter.getData().set(operatePos,journalInfo);
                personJournalAdapter.notifyItemChanged(operatePos);
            }
        }
    }

    @Override
    public void deleteOneJournal() {
        // Removes the last tapped row. operatePos is not reset, so it now refers to whichever item
        // moved into that index.
        if (operatePos>-1&& operatePos < personJournalAdapter.getData().size()){
            personJournalAdapter.getData().remove(operatePos);
            personJournalAdapter.notifyItemRemoved(operatePos);
        }
    }

    @Override
    public void updateStreamKudos(boolean isAgree){
        // Example: a count of 3 becomes 4 with "Y". When kudos is withdrawn, 1 becomes 0, and 0
        // would become -1 but is clamped to 0, together with "N".
        if (isAgree){
            if (operatePos>-1&& operatePos < personJournalAdapter.getData().size()){
                JournalInfo journalInfo = personJournalAdapter.getData().get(operatePos);
                journalInfo.setKudosed("Y");
                journalInfo.setKudosCount(journalInfo.getKudosCount()+1);
                personJournalAdapter.notifyItemChanged(operatePos);
            }
        }else {
            if (operatePos>-1&& operatePos < personJournalAdapter.getData().size()){
                JournalInfo journalInfo = personJournalAdapter.getData().get(operatePos);
                journalInfo.setKudosed("N");
                long count = journalInfo.getKudosCount()-1;
                if (count>0){
                    journalInfo.setKudosCount(count);
                }else {
                    journalInfo.setKudosCount(0);
                }
                personJournalAdapter.notifyItemChanged(operatePos);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (personJournalAdapter != null && mPresenter != null) {
            // Pull-to-refresh is disabled while a page is loading. The last item's journal id
            // tells the presenter where the next page starts.
            personJournalAdapter.loadMoreComplete();
            setRefreshEnabled(false);
            JournalInfo lastJournalInfo = personJournalAdapter.getData().get(personJournalAdapter.getData().size() - 1);
            if (lastJournalInfo != null) {
                mPresenter.getJournalsMore(this, user, true, lastJournalInfo.getJournalId(),accountId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so a flagged change causes only one
        // first-page reload.
        if (StreamConstant.streamUpdate) {
            StreamConstant.streamUpdate = false;
            updateJournal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter, which owns the request codes.
        mPresenter.onActionResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down first, then the list data is dropped and Glide's memory cache
        // is cleared, all before the base class runs its own teardown.
        mPresenter.onDestroy();
        if(personJournalAdapter!=null){
            personJournalAdapter.getData().clear();
            personJournalAdapter=null;
        }
        GlideUtil.clearMemory(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
