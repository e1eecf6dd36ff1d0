/*
 * Shows the signed-in user's blacklist as a paged list, and lets the user remove an entry or open
 * that person's profile. The presenter issues the page requests and answers through the view
 * methods. updateContentList appends rows, showNoMoreData and showLoadMoreError drive the
 * load-more footer, and finishRefresh ends a pull-to-refresh that started here. Both removal paths
 * store the row index in currentPosition before acting: confirming in the dialog, or a RESULT_OK
 * from the profile screen. showRemoveSuccess then drops that row and switches to the empty view
 * once no rows remain.
 */
package com.mibelix.ibike.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.user.PersonBlackListContract;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.user.adapter.PersonBlackListAdapter;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.presenter.user.PersonBlackListPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUICenterGravityRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class PersonBlackListActivity extends BaseMvpCompatActivity<PersonBlackListContract.AbstractPersonBlackListPresenter> implements PersonBlackListContract.IPersonBlackListView,
        BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.pull_to_refresh)
    BikePullRefreshLayout pullToRefresh;
    private PersonBlackListAdapter listAdapter;

    /**
     * Request code that lets onActivityResult pick out results coming back from the profile
     * screen.
     */
    private static final int PERSON_INFO_REQUEST = 0x01;

    /**
     * 当前操作的位置
     */
    private int currentPosition = 0;
    /**
     * 标记下拉刷新
     */
    private boolean isRefresh = false;
    @Override
    public BasePresenter initPresenter() {
        return PersonBlackListPresenter.getInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter receives the inherited user here, ahead of the list requests it issues for
        // that account.
        mPresenter.initParam(user);
        topBar.setCenterText(getString(R.string.person_black_list));
        topBar.setOnTopBarLeftClickListener(view -> finish());
        // The adapter starts with no rows; every row arrives later through updateContentList.
        List<Kudos> list = new ArrayList<Kudos>();
        listAdapter = new PersonBlackListAdapter(R.layout.person_black_list_item, list, mContext);
        // Attaching the listener together with rvList lets the adapter call onLoadMoreRequested
        // when the list is scrolled to its end.
        listAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(listAdapter);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        pullToRefresh.setRefreshOffsetCalculator(new QMUICenterGravityRefreshOffsetCalculator());
        // 下拉刷新
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // The flag stops repeated pulls from starting overlapping requests; only
                // finishRefresh clears it again.
                if(!isRefresh){
                    isRefresh = true;
                    // A pull requests the first page through the same call as the initial load.
                    mPresenter.getPersonBlackList();
                }
            }
        });
        // 列表item内部的点击（移除黑名单、进入详情页面）
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Two child views are handled: the remove button asks for confirmation first, and the
            // portrait opens the profile screen.
            if(view.getId() == R.id.btn_remove){
                // 显示确认对话框
                Kudos kudos = listAdapter.getItem(position);
                if(null != kudos){
                    showConfirmDialog(kudos, position);
                }
            } else if(view.getId() == R.id.img_user_portrait){
                Kudos kudos = listAdapter.getItem(position);
                if(null != kudos){
                    // The position is stored so that onActivityResult can drop this row if the
                    // profile screen reports RESULT_OK.
                    currentPosition = position;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The account id is held as a string and parsed here; a non-numeric value
                    // throws NumberFormatException.
                    bundle.putLong("friendId", Long.parseLong(kudos.getAccountId()));
                    bundle.putString("age", kudos.getAge() + "");
                    bundle.putString("nickname", kudos.getNickname());
                    bundle.putString("portrait", kudos.getPortrait());
                    bundle.putString("gender",kudos.getGender());
                    bundle.putString("from", null);
                    intent.putExtras(bundle);
                    // Passing PERSON_INFO_REQUEST routes the profile screen's result back to
                    // onActivityResult.
                    startActivityForResult(PersonInfoTwoActivity.class, intent, PERSON_INFO_REQUEST);
                }
            }
        });
    }

    /**
     * 显示确认移除黑名单的对话框
     */
    private void showConfirmDialog(Kudos kudos, int position){
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        // Cancel only dismisses the dialog. Confirm stores the position before asking the
        // presenter to remove the entry, because showRemoveSuccess reads currentPosition to know
        // which row to drop.
        builder.setTitle("提示").setMessage("确定将 " + kudos.getNickname() +" 移出黑名单吗？").addAction("取消", (dialog, index) -> dialog.dismiss()).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
            dialog.dismiss();
            currentPosition = position;
            mPresenter.removeBlackList(kudos);
        }).show();
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view is shown as the list's empty view while the first page is fetched.
        showLoading();
        mPresenter.getPersonBlackList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kudo_activity;
    }

    @Override
    protected void showLoading() {
        if (null != mAnimation) {
            mAnimation.start();
        }
        // Set as the adapter's empty view, the loading view is visible only while the list holds
        // no rows.
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        // Tapping the error view retries from the first page and shows the loading state again.
        showLoading();
        mPresenter.getPersonBlackList();
    }

    @Override
    public void updateContentList(List<Kudos> kudosList) {
        // New rows are appended to the existing ones; only clearData empties the list.
        listAdapter.addData(kudosList);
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
        // The shared empty view is taken out of any previous parent first, because a view can be
        // attached to only one parent.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if(null != parent){
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.person_black_list_empty));
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void clearData() {
        if(null != listAdapter){
            // Resets the load-more footer, then empties the backing list in place and notifies
            // the adapter.
            listAdapter.loadMoreComplete();
            listAdapter.getData().clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if(null != listAdapter && null != mPresenter) {
            // The footer state is reset before the next page is requested; that page's outcome
            // comes back through updateContentList, showNoMoreData or showLoadMoreError.
            listAdapter.loadMoreComplete();
            mPresenter.getPersonBlackListMore();
        }
    }

    @Override
    public void finishRefresh() {
        // Acts only when a pull started a refresh, so a call after the initial load leaves the
        // layout alone and isRefresh stays in step.
        if(null != pullToRefresh && isRefresh){
            isRefresh = false;
            pullToRefresh.finishRefresh();
        }
    }

    @Override
    public void showCustomDialog(String message) {
        showCustomLoadingDialog(message);
    }

    @Override
    public void closeCustomView() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showSnack(String message) {
        showSnackBarShort(rvList, message);
    }

    @Override
    public void showRemoveSuccess() {
        // The bounds check skips a stale index. For example, with 3 rows, removing position 2
        // leaves 2 rows, so a second call with position 2 does nothing.
        if(currentPosition > -1 && currentPosition < listAdapter.getData().size()){
            listAdapter.getData().remove(currentPosition);
            listAdapter.notifyItemRemoved(currentPosition);
        }
        // Once the last row is removed, the empty message replaces the list.
        if(listAdapter.getData().size() == 0){
            showEmptyView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PERSON_INFO_REQUEST && resultCode == RESULT_OK){
            // RESULT_OK from the profile screen is taken as that person leaving the blacklist, so
            // the row at currentPosition is dropped.
            showRemoveSuccess();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class finishes its own teardown.
        mPresenter.onDestroy();
    }
}
