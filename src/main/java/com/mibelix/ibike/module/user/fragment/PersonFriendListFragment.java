/*
 * Shows one paged list of users for a single tab, picked by the tag string passed to newInstance,
 * and opens a gift or chat screen when a row is tapped. The tag is read in initData and used on
 * lazy init to choose which presenter request to send. Results come back through
 * updateContentList, showPersonEmptyView and the load-more callbacks that the view contract
 * exposes. A placeholder adapter set in initView carries the loading and error views until the
 * first result arrives. initRecycleView then swaps in an adapter holding the data plus the
 * load-more and click listeners.
 */
package com.mibelix.ibike.module.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.user.PersonFriendListContract;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.mall.CreditGiveActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.user.adapter.PersonFriendListAdapter;
import com.mibelix.ibike.presenter.user.PersonFriendListPresenter;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 关注的人和粉丝列表界面
 */
public class PersonFriendListFragment extends BaseRecycleFragment<PersonFriendListContract.AbstractPersonFriendListPresenter> implements PersonFriendListContract.IPersonFriendListView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_person_friend)
    RecyclerView rvPersonFriend;

    /**
     * Set once the first result has built the data adapter, so later results are appended instead
     * of rebuilding it.
     */
    private boolean hasInitRecyclerView = false;
    /**
     * Must equal one of the two strings compared in getUserData; any other value sends no request.
     */
    private String tabTag;
    /**
     * Read with the same keys newInstance writes: tabTag at the top level and the caller's bundle
     * nested under "bundle".
     */
    private Bundle mBundle;
    /**
     * Replaced rather than reused: initView installs an empty one, and initRecycleView swaps in
     * the data-backed one.
     */
    private PersonFriendListAdapter personFriendListAdapter = null;

    /**
     * 返回当前的Fragment
     */
    public static PersonFriendListFragment newInstance(Bundle bundle, String tabTag) {
        PersonFriendListFragment personFriendListFragment = new PersonFriendListFragment();
        Bundle args = new Bundle();
        // The caller's bundle is nested whole so the click handler and the chat forwarding can
        // later read its personType and share keys.
        args.putBundle("bundle", bundle);
        args.putString("tabTag", tabTag);
        personFriendListFragment.setArguments(args);
        return personFriendListFragment;
    }
    @Override
    public BasePresenter initPresenter() {
        return PersonFriendListPresenter.newInstance();
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Placeholder with no data and no listeners. It exists so showLoading and showNetworkError
        // have an adapter to set empty views on before any result.
        personFriendListAdapter = new PersonFriendListAdapter(R.layout.stream_kudos_list_item);
        rvPersonFriend.setAdapter(personFriendListAdapter);
        rvPersonFriend.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initData() {
        super.initData();
        if (mBundle != null) {
            tabTag = mBundle.getString("tabTag");
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Without a tag no request is made, and the list keeps whatever empty view it has.
        if (!StringUtil.isEmpty(tabTag)) {
            getUserData();
        }
    }

    @Override
    protected void showLoading() {
        if (null != mAnimation) {
            mAnimation.start();
        }
        // While the adapter has no rows, its empty-view slot shows the loading view; the same slot
        // later takes errorView or emptyView.
        personFriendListAdapter.setEmptyView(loadingView);
    }

    @Override
    public void showNetworkError() {
        personFriendListAdapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        personFriendListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        personFriendListAdapter.loadMoreFail();
    }

    @Override
    protected void onErrorViewClick(View v) {
        //空布局重新加载
        getUserData();
    }

    /**
     * 获取用户的数据
     */
    private void getUserData() {
        if (!StringUtil.isEmpty(tabTag)) {
            // Dispatches on the tag; a tag equal to neither string falls through and sends
            // nothing.
            if ("\u6211\u7684\u7c89\u4e1d".equals(tabTag)) {
                getFollowAccounts();
            } else if ("\u6211\u5173\u6ce8\u7684\u4eba".equals(tabTag)) {
                getFriendOfUser();
            }
        }
    }

    /**
     * 获取好友列表
     */
    private void getFriendOfUser() {
        if (NetUtil.isConnectInternet(mContext)) {
            // The second argument is false when online and true when offline. The other arguments
            // match in both branches: the user's token and the account id converted to a string.
            mPresenter.getFriendOfUserFirst(mContext, false, true, user.getToken(), String.valueOf(user.getAccountid()));
        } else {
            mPresenter.getFriendOfUserFirst(mContext, true, true, user.getToken(), String.valueOf(user.getAccountid()));
        }
    }

    /**
     * 获取自己的粉丝列表
     */
    private void getFollowAccounts() {
        if (NetUtil.isConnectInternet(mContext)) {
            mPresenter.getFollowAccountsFirst(mContext, false, true, user.getToken(), String.valueOf(user.getAccountid()));
        } else {
            mPresenter.getFollowAccountsFirst(mContext, true, true, user.getToken(), String.valueOf(user.getAccountid()));
        }
    }

    /**
     * 更多数据的加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Marks the current load-more round finished before asking for the next page. Unlike the
        // first request, both flags are true here whatever the connection state.
        personFriendListAdapter.loadMoreComplete();
        if (!StringUtil.isEmpty(tabTag)) {
            if ("\u6211\u7684\u7c89\u4e1d".equals(tabTag)) {
                mPresenter.getFollowAccountsMore(mContext, true, true, user.getToken(), String.valueOf(user.getAccountid()));
            } else if ("\u6211\u5173\u6ce8\u7684\u4eba".equals(tabTag)) {
                mPresenter.getFriendOfUserMore(mContext, true, true, user.getToken(), String.valueOf(user.getAccountid()));
            }
        }
    }


    /**
     * 初始化适配器
     */
    private void initRecycleView(List<Kudos> kudosItems) {
        // Built from the first result, this adapter replaces the placeholder. Only this one gets
        // the load-more and item-click listeners, so paging and taps start after the first result.
        personFriendListAdapter = new PersonFriendListAdapter(R.layout.stream_kudos_list_item, kudosItems, mContext);
        personFriendListAdapter.setOnLoadMoreListener(this, rvPersonFriend);
        personFriendListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Kudos kudos = (Kudos) adapter.getItem(position);
            if (kudos != null) {
                // personType from the caller's nested bundle decides the tap: 1 opens the credit
                // gift screen and 2 opens chat. Any other value, including 0 for a missing key, or
                // a missing bundle makes the tap do nothing.
                Bundle bundle = mBundle.getBundle("bundle");
                if (bundle != null) {
                    int personType = bundle.getInt("personType");
                    switch (personType) {
                        case 1:
                            //跳转到赠送能量值界面
                            goToCreditGiveActivity(kudos);
                            break;
                        case 2:
                            //跳转到聊天界面
                            goToChatActivity(kudos, bundle);
                            break;
                    }
                }
            }
        });
        rvPersonFriend.setAdapter(personFriendListAdapter);
        rvPersonFriend.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * 跳转到能量值赠送界面
     */
    private void goToCreditGiveActivity(Kudos kudos) {
        Bundle bundle = new Bundle();
        // Long.parseLong expects accountId to be a numeric string and throws NumberFormatException
        // otherwise; goToChatActivity checks with StringUtil.isNumber first instead.
        bundle.putLong("friendId", Long.parseLong(kudos.getAccountId()));
        bundle.putString("name", kudos.getNickname());
        startNewActivity(CreditGiveActivity.class, bundle);
    }

    /**
     * 跳转到聊天界面
     */
    private void goToChatActivity(Kudos kudos, Bundle oldBundle) {
        Bundle bundle = new Bundle();
        // A non-numeric account id is skipped, so the chat screen then receives no friendId key.
        if (StringUtil.isNumber(kudos.getAccountId())) {
            bundle.putLong("friendId", Long.parseLong(kudos.getAccountId()));
        }
        bundle.putInt("type", 0);
        bundle.putString("name", kudos.getNickname());
        // Forwards the caller's share payload. For img it copies shareContent and actionName; for
        // link it copies the link fields plus id, title and actionType. Any other shareType sends
        // only friendId, type and name.
        String shareType = oldBundle.getString("shareType");
        if ("img".equals(shareType)) {
            bundle.putString("shareType", "img");
            bundle.putString("shareContent", oldBundle.getString("shareContent"));
            bundle.putString("actionName", oldBundle.getString("actionName"));
        }else if ("link".equals(shareType)) {
            bundle.putString("shareType", "link");
            bundle.putString("shareName", oldBundle.getString("shareName"));
            bundle.putString("shareDesc", oldBundle.getString("shareDesc"));
            bundle.putString("shareLogoUrl", oldBundle.getString("shareLogoUrl"));
            bundle.putString("shareUrl", oldBundle.getString("shareUrl"));
            bundle.putString("actionName", oldBundle.getString("actionName"));
            bundle.putString("id", oldBundle.getString("id"));
            bundle.putString("title", oldBundle.getString("title"));
            bundle.putInt("actionType", oldBundle.getInt("actionType"));
        }
        startNewActivity(ChatActivity.class, bundle);
    }

    /**
     * 刷新好友列表的内容,内部已经处理了上拉加载
     */
    @Override
    public void updateContentList(List<Kudos> friendList) {
        // Example: a first page of 20 rows arrives while the placeholder is empty, so the flag is
        // set and a new adapter is built with them. The next page of 20 goes to addData, leaving
        // 40 rows. The flag also keeps an empty first page from triggering a second rebuild.
        if (personFriendListAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(friendList);
        } else {
            personFriendListAdapter.addData(friendList);
        }
    }

    @Override
    public void showPersonEmptyView() {
        // A View can have only one parent, so emptyView is detached from any container holding it
        // before the adapter takes it. removeAllViews also clears that container's other children.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // The message follows the tag; with an unmatched tag, tvLoadEmpty keeps its current text.
        if ("\u6211\u7684\u7c89\u4e1d".equals(tabTag)) {
            tvLoadEmpty.setText(getResources().getString(R.string.person_no_fans));
        } else if ("\u6211\u5173\u6ce8\u7684\u4eba".equals(tabTag)) {
            tvLoadEmpty.setText(getResources().getString(R.string.person_no_friend));
        }
        personFriendListAdapter.setEmptyView(emptyView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.person_layout_friend_list;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Clears and drops the adapter, then lets the presenter release its state before the base
        // class tears down the fragment.
        if (personFriendListAdapter != null) {
            personFriendListAdapter.getData().clear();
            personFriendListAdapter = null;
        }
        mPresenter.onDestroy();
        System.gc();
        super.onDestroy();
    }

}
