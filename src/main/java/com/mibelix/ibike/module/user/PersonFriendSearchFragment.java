/*
 * Searches users by keyword and lists the results in pages. Enter on the keyboard starts a
 * first-page search. Scrolling to the end fetches the next page for the same keyword, or restarts
 * if the text has changed. Clearing the text empties and hides the list. The first batch of
 * results builds a fresh adapter that carries the click handling, and tapping a result reads
 * personType from the nested arguments: 1 opens credit giving, 2 opens a chat carrying any share
 * extras.
 */
package com.mibelix.ibike.module.user;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.user.PersonFriendSearchContract;
import com.mibelix.ibike.module.mall.CreditGiveActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.user.adapter.PersonFriendSearchAdapter;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.presenter.user.PersonFriendSearchPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @Description 找人页面
 */
public class PersonFriendSearchFragment extends BaseRecycleFragment<PersonFriendSearchContract.AbstractPersonFriendSearchPresenter> implements PersonFriendSearchContract.IPersonFriendSearchView,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.img_btn_cancel)
    ImageButton imgBtnCancel;
    @BindView(R.id.et_person_search)
    EditText etPersonSearch;
    @BindView(R.id.img_person_clear)
    ImageView imgPersonClear;
    @BindView(R.id.rv_person_search)
    RecyclerView rvPersonSearch;

    private Bundle mBundle;
    private boolean hasInitRecyclerView = false;
    private PersonFriendSearchAdapter personFriendSearchAdapter = null;
    /**
     * 当前搜索的关键字
     */
    private String lastKeyword;

    public static PersonFriendSearchFragment newInstance(Bundle bundle) {
        Bundle args = new Bundle();
        // The caller's bundle is nested under the "bundle" key; the item click handler later
        // unwraps it from mBundle with getBundle("bundle").
        args.putBundle("bundle", bundle);
        PersonFriendSearchFragment fragment = new PersonFriendSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // A null bundle is ignored, which leaves mBundle null, and taps on results then do
        // nothing.
        if (null != bundle) {
            mBundle = bundle;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return PersonFriendSearchPresenter.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.person_fragment_friend_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initStatus();
        // This adapter has no data and no listeners; it lets the text watcher and showLoadView
        // work before any results arrive, and initRecycleView replaces it.
        personFriendSearchAdapter = new PersonFriendSearchAdapter(R.layout.item_person_friend_search);
        rvPersonSearch.setAdapter(personFriendSearchAdapter);
        rvPersonSearch.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        etPersonSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text only shows the clear button; empty text also resets the footer,
                // drops all results and hides the list.
                if (null != s && s.length() != 0) {
                    imgPersonClear.setVisibility(View.VISIBLE);
                } else {
                    personFriendSearchAdapter.loadMoreComplete();
                    personFriendSearchAdapter.getData().clear();
                    personFriendSearchAdapter.notifyDataSetChanged();
                    // INVISIBLE keeps the list's space in the layout; showLoadView makes it
                    // visible again.
                    rvPersonSearch.setVisibility(View.INVISIBLE);
                    imgPersonClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPersonSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideKeyboard();
                // The text is trimmed and every space is removed, so " ab c " becomes "abc".
                String content = etPersonSearch.getText().toString().trim().replaceAll(" ", "");
                if (StringUtil.isEmpty(content)) {
                    showToast(getResources().getString(R.string.mall_search_string_empty));
                    // Empty input shows a toast, and the key event is not consumed.
                    return false;
                }
                // The stored keyword is what load-more compares against and what the error-view
                // retry searches again.
                lastKeyword = content;
                if (null != user) {
                    mPresenter.searchUserFirst(user.getToken(), content);
                }
            }
            // Returning false lets the key event go on to the EditText's default handling.
            return false;
        });
    }

    /**
     * 初始化状态栏
     */
    private void initStatus() {
        // At or above this API level the placeholder is resized to the real status bar height;
        // below it, the height from the layout stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int statusBarHeiht = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            lp.height = statusBarHeiht;
            fakeStatusBar.setLayoutParams(lp);
        }
    }

    /**
     * 上拉加载显示  搜索出来的结果
     */
    @Override
    public void onLoadMoreRequested() {
        // The footer is reset before the text is checked, so an empty field does not leave it
        // stuck in its loading state.
        personFriendSearchAdapter.loadMoreComplete();
        String content = etPersonSearch.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            showToast(getResources().getString(R.string.mall_search_string_empty));
            return;
        }
        // An unchanged keyword fetches the next page; a changed one becomes the new keyword and
        // restarts from the first page.
        if (content.equals(lastKeyword)) {
            mPresenter.searchUserMore(user.getToken(), content);
        } else {
            lastKeyword = content;
            mPresenter.searchUserFirst(user.getToken(), content);
        }
    }

    @Override
    protected void onErrorViewClick(View v) {
        showLoadView();
        if (null != user) {
            // Retry repeats the first-page search for the last keyword entered.
            mPresenter.searchUserFirst(user.getToken(), lastKeyword);
        }
    }

    @Override
    public void updateContentList(List<UserInfo> userInfoList) {
        // Only the first batch, arriving while the placeholder adapter is empty, builds the real
        // adapter; after that the flag routes every batch, including those after the text is
        // cleared, to addData.
        if (personFriendSearchAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(userInfoList);
        } else {
            personFriendSearchAdapter.addData(userInfoList);
        }
    }

    /**
     * 初始化Recycleview
     */
    private void initRecycleView(List<UserInfo> userInfoList) {
        // The new adapter takes over the list; load-more and item clicks are wired only on this
        // one.
        personFriendSearchAdapter = new PersonFriendSearchAdapter(R.layout.item_person_friend_search, userInfoList, mContext);
        personFriendSearchAdapter.setOnLoadMoreListener(this, rvPersonSearch);
        personFriendSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfo userInfo = (UserInfo) adapter.getItem(position);
            if (null != userInfo) {
                if (null != mBundle) {
                    Bundle bundle = mBundle.getBundle("bundle");
                    if (null != bundle) {
                        // getInt returns 0 when personType is absent, which falls to default, so
                        // the tap does nothing.
                        int personType = bundle.getInt("personType");
                        switch (personType) {
                            case 1:    // 赠送学分
                                goToCreditGiveActivity(userInfo);
                                break;
                            case 2:
                                goToChatActivity(userInfo, bundle);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        rvPersonSearch.setAdapter(personFriendSearchAdapter);
        rvPersonSearch.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
    }

    /**
     * 去学分赠送
     */
    private void goToCreditGiveActivity(UserInfo userInfo) {
        Bundle bundle = new Bundle();
        // The account id is narrowed to int before being stored as a long.
        bundle.putLong("friendId", userInfo.getAccountId().intValue());
        bundle.putString("name", userInfo.getNickname());
        startNewActivity(CreditGiveActivity.class, bundle);
    }

    /**
     * 去私聊
     */
    private void goToChatActivity(UserInfo userInfo, Bundle bundle) {
        Bundle chatBundle = new Bundle();
        chatBundle.putLong("friendId", userInfo.getAccountId().intValue());
        // 私聊
        chatBundle.putInt("type", 0);
        chatBundle.putString("name", userInfo.getNickname());
        // "img" copies the image-share fields and "link" copies the link fields; any other value
        // opens a plain chat with no share data.
        String shareType = bundle.getString("shareType");
        if ("img".equals(shareType)) {    //图文分享
            chatBundle.putString("shareType", "img");
            chatBundle.putString("shareContent", bundle.getString("shareContent"));
            chatBundle.putString("actionName", bundle.getString("actionName"));
        } else if ("link".equals(shareType)) {  //超链接分享
            chatBundle.putString("shareType", "link");
            chatBundle.putString("shareName", bundle.getString("shareName"));
            chatBundle.putString("shareDesc", bundle.getString("shareDesc"));
            chatBundle.putString("shareLogoUrl", bundle.getString("shareLogoUrl"));
            chatBundle.putString("shareUrl", bundle.getString("shareUrl"));
            chatBundle.putString("actionName", bundle.getString("actionName"));
            chatBundle.putString("id", bundle.getString("id"));
            chatBundle.putString("title", bundle.getString("title"));
            chatBundle.putInt("actionType", bundle.getInt("actionType"));
        }
        startNewActivity(ChatActivity.class, chatBundle);
    }

    @Override
    public void showNetworkError() {
        // The error view becomes the adapter's empty view, so it shows in place of an empty list.
        personFriendSearchAdapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        personFriendSearchAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        personFriendSearchAdapter.loadMoreFail();
    }

    @Override
    protected void showLoading() {

    }

    @Override
    public void showLoadView() {
        // The list is made visible again, since clearing the text hid it. The old results are
        // dropped so the loading view, set as the empty view, appears.
        rvPersonSearch.setVisibility(View.VISIBLE);
        if (null != mAnimation) {
            mAnimation.start();
        }
        personFriendSearchAdapter.loadMoreComplete();
        personFriendSearchAdapter.getData().clear();
        personFriendSearchAdapter.notifyDataSetChanged();
        // The loading view may still be attached from an earlier call, and it has to leave that
        // parent before setEmptyView can add it again.
        ViewGroup parent = (ViewGroup) loadingView.getParent();
        if (null != parent) {
            parent.removeAllViews();
        }
        personFriendSearchAdapter.setEmptyView(loadingView);
    }

    @Override
    public void showSearchEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (null != parent) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.person_search_empty));
        personFriendSearchAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The keyboard opens the first time the page becomes visible, ready for typing.
        showSoftInput(etPersonSearch);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The keyboard is hidden whenever the page stops being visible.
        hideKeyboard();
    }

    @OnClick({R.id.img_btn_cancel, R.id.img_person_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_cancel:
                hideKeyboard();
                onBackPressedSupport();
                break;
            case R.id.img_person_clear:
                // Setting empty text triggers onTextChanged, which clears and hides the results
                // and the clear button.
                etPersonSearch.setText("");
                break;
            default:
                break;
        }
    }
}
