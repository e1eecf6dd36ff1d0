/*
 * Runs the mall commodity search screen. Search text, a tapped history or hot-keyword tag, or
 * Enter on an empty box (which falls back to the hint) all reach the presenter's searchCommodity
 * with the user's token. Results come back through the view callbacks. The hot keywords come from
 * the fragment arguments and stored history comes from ShareUtils. lastKeyword and
 * commodityListAdapter are shared across callbacks: the first decides whether a load-more
 * continues paging or starts over, and the second is replaced once when the first results arrive.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallCommoditySearchContract;
import com.mibelix.ibike.module.mall.adapter.CommodityListAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.presenter.mall.MallCommoditySearchPresenter;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Implements RequestLoadMoreListener so that initRecycleView can register this fragment for the
 * result list's load-more footer.
 */
public class MallCommoditySearchFragment extends BaseRecycleFragment<MallCommoditySearchContract.AbstractMallCommoditySearchPresenter> implements MallCommoditySearchContract.IMallCommoditySearchView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.et_commodity_search)
    EditText etCommoditySearch;
    @BindView(R.id.img_btn_cancel)
    ImageButton imgBtnCancel;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.img_search_delete)
    ImageView imgSearchDelete;
    @BindView(R.id.fl_search_history)
    TagFlowLayout flSearchHistory;
    @BindView(R.id.rl_commodity_history_search)
    RelativeLayout rlCommodityHistorySearch;
    @BindView(R.id.fl_hot_history)
    TagFlowLayout flHotHistory;
    @BindView(R.id.rl_commodity_hot_search)
    RelativeLayout rlCommodityHotSearch;
    @BindView(R.id.rv_commodity_search)
    RecyclerView rvCommoditySearch;
    @BindView(R.id.rv_commodity_look)
    RecyclerView rvCommodityLook;
    @BindView(R.id.id_commodity_look_layout)
    LinearLayout lookLayout;
    @BindView(R.id.img_commodity_clear)
    ImageView imgCommodityClear;


    /**
     * Argument key used by newInstance to write the hot keywords and by getBundle to read them
     * back.
     */
    private static final String MALL_COMMODITY_SEARCH_KEYWORD = "keyword";
    /**
     * Hot keywords from the arguments; the first one becomes the search hint, and the array stays
     * null when no bundle was given.
     */
    private String[] keywords;
    /**
     * Stored history split on commas; tag positions in flSearchHistory index into this array.
     */
    private String[] historyKeywords;
    private LayoutInflater mInflater;
    private CommodityListAdapter commodityListAdapter;
    /**
     * Ensures the adapter is swapped by initRecycleView at most once; later result lists are
     * appended to that adapter.
     */
    private boolean hasInitRecyclerView = false;
    /**
     * Keyword of the last search sent. onLoadMoreRequested compares the current text with it to
     * choose between the next page and a new search.
     */
    private String lastKeyword = "";

    public static MallCommoditySearchFragment newInstance(String[] keywords) {
        Bundle args = new Bundle();
        args.putStringArray(MALL_COMMODITY_SEARCH_KEYWORD, keywords);
        MallCommoditySearchFragment mallCommoditySearchFragment = new MallCommoditySearchFragment();
        mallCommoditySearchFragment.setArguments(args);
        return mallCommoditySearchFragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // A null bundle leaves keywords null, and every later reader checks for that.
        if (bundle != null) {
            keywords = bundle.getStringArray(MALL_COMMODITY_SEARCH_KEYWORD);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_commodity_search;
    }


    @Override
    public BasePresenter initPresenter() {
        return MallCommoditySearchPresenter.newInstance();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initStatus();
        // This first adapter has only a layout and no listeners; updateContentList replaces it
        // with one that has load-more and item-click handling.
        commodityListAdapter = new CommodityListAdapter(R.layout.item_mall_commodity_view);
        rvCommoditySearch.setAdapter(commodityListAdapter);
        rvCommoditySearch.setLayoutManager(new LinearLayoutManager(mActivity));
        etCommoditySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear button. Emptied text, whether deleted by hand or
                // cleared by the button, drops the results and restores the history and hot
                // panels.
                if (s != null && s.length() != 0) {
                    imgCommodityClear.setVisibility(View.VISIBLE);
                } else {
                    // The footer is reset before the data is cleared so that no load-more stays
                    // pending against an empty list.
                    commodityListAdapter.loadMoreComplete();
                    commodityListAdapter.getData().clear();
                    commodityListAdapter.notifyDataSetChanged();
                    updateHistoryKeywords();
                    imgCommodityClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Acts only on key-down, so one Enter press sends one search, not two. Returning false
        // leaves the key to the EditText as well.
        etCommoditySearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideKeyboard();
                String searchString = etCommoditySearch.getText().toString().trim();
                // Blank text searches the hint. For example, with keywords {"helmet","lock"} the
                // hint is "helmet", so Enter calls onUserSearchClick("helmet"), which fills the
                // box and searches it.
                if (StringUtil.isEmpty(searchString)) {
                    String hintString = etCommoditySearch.getHint().toString();
                    if (StringUtil.isEmpty(hintString)) {
                        showToast(getResources().getString(R.string.mall_search_string_empty));
                        return false;
                    } else {
                        onUserSearchClick(hintString);
                    }
                } else {
                    // Recorded before the request, so a later load-more on the same text asks for
                    // the next page instead of restarting.
                    lastKeyword = searchString;
                    // Without a logged-in user no request is sent.
                    if (user != null)
                        mPresenter.searchCommodity(user.getToken(), searchString);
                }
            }
            return false;
        });
        if (keywords != null && keywords.length > 0) {
            etCommoditySearch.setHint(keywords[0]);
        } else {
            etCommoditySearch.setHint(getResources().getString(R.string.mall_search_default));
        }
    }

    private void initStatus() {
        // The fake bar is resized to the status-bar height only on this SDK level or newer; on
        // older levels it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            params.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {
        // History is kept as one comma-joined string. An empty stored string splits into a single
        // empty element, not an empty array.
        String historySearchString = ShareUtils.getHistoryCommoditySearch(mContext);
        historyKeywords = historySearchString.split(",");
        mInflater = LayoutInflater.from(getActivity());
        flSearchHistory.setAdapter(new TagAdapter<String>(historyKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_mall_commodity_search_text_view,
                        flSearchHistory, false);
                tv.setText(s);
                return tv;
            }
        });
        flSearchHistory.setOnTagClickListener((view, position, parent) -> {
            hideKeyboard();
            // Reads the field at tap time, so the text matches whichever array the field holds at
            // that moment.
            onUserSearchClick(historyKeywords[position]);
            return true;
        });
        // The hot tag row gets an adapter only when keywords exist. The click listener below is
        // set either way, but without an adapter there are no tags to tap.
        if (keywords != null && keywords.length > 0) {
            flHotHistory.setAdapter(new TagAdapter<String>(keywords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.view_mall_commodity_search_text_view,
                            flHotHistory, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }
        flHotHistory.setOnTagClickListener((view, position, parent) -> {
            hideKeyboard();
            onUserSearchClick(keywords[position]);
            return true;
        });
    }

    @Override
    public void onUserSearchClick(String searchString) {
        // setText fires onTextChanged, which shows the clear button; setSelection puts the cursor
        // after the text.
        etCommoditySearch.setText(searchString);
        etCommoditySearch.setSelection(searchString.length());
        lastKeyword = searchString;
        if (user != null)
            mPresenter.searchCommodity(user.getToken(), lastKeyword);
    }

    /**
     * Unchanged text asks for the next page, and edited text starts a fresh search; the footer is
     * reset when the page arrives, or at once when the text is empty.
     */
    @Override
    public void onLoadMoreRequested() {
        String searchString = etCommoditySearch.getText().toString().trim();
        if (StringUtil.isEmpty(searchString)) {
            commodityListAdapter.loadMoreComplete();
            showToast(getResources().getString(R.string.mall_search_string_empty));
        } else if (searchString.equals(lastKeyword)) {
            mPresenter.searchCommodityMore(user.getToken(), searchString);
        } else {
            lastKeyword = searchString;
            mPresenter.searchCommodity(user.getToken(), searchString);
        }
    }

    @Override
    protected void onErrorViewClick(View v) {
        // Clears the old results and shows the loading view, then repeats the last keyword from
        // the first page.
        showLoadView();
        if (user != null) mPresenter.searchCommodity(user.getToken(), lastKeyword);
    }

    @Override
    protected void showLoading() {

    }

    @Override
    public void updateContentList(List<Commodity> data) {
        // Hides the recommendation block that showSearchEmptyView reveals, since results now
        // exist.
        lookLayout.setVisibility(View.GONE);
        // The first result list builds the real adapter. Later lists, meaning following pages, are
        // appended, and the footer is closed so the next page can be requested.
        if (commodityListAdapter.getData().size() == 0 && !hasInitRecyclerView) {
            hasInitRecyclerView = true;
            initRecycleView(data);
        } else {
            commodityListAdapter.addData(data);
            commodityListAdapter.loadMoreComplete();
        }
    }

    /**
     * Replaces the placeholder adapter with one holding the data. It registers this fragment for
     * load-more on rvCommoditySearch and switches to a two-column staggered grid.
     */
    private void initRecycleView(List<Commodity> data) {
        commodityListAdapter = new CommodityListAdapter(R.layout.item_mall_commodity_view,
                data, mContext);
        commodityListAdapter.setOnLoadMoreListener(this, rvCommoditySearch);
        commodityListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Commodity commodity = (Commodity) adapter.getItem(position);
            if (commodity != null) {
                Intent intent = new Intent();
                intent.putExtra("commodityId", commodity.getCommodityId());
                // Marks the detail page as opened from search results; the recommendation list
                // uses a different value.
                intent.putExtra("from", "MallSearch");
                startNewActivity(MallCommodityDetailActivity.class, intent);
            }
        });
        rvCommoditySearch.setAdapter(commodityListAdapter);
        rvCommoditySearch.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void showNetworkError() {
        // The error view is set as the adapter's empty view, so it shows while the list holds no
        // items; onErrorViewClick retries.
        commodityListAdapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        // Ends paging, so the footer stops requesting further pages.
        commodityListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        // Marks the footer as failed instead of complete after a page request fails.
        commodityListAdapter.loadMoreFail();
    }

    @Override
    public void showKeywords() {
        if (keywords != null && keywords.length > 0) {
            rlCommodityHotSearch.setVisibility(View.VISIBLE);
        } else {
            rlCommodityHotSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHistoryKeywords() {
        // Tests the first element because an empty history string still yields one (empty)
        // element.
        String historySearchString = ShareUtils.getHistoryCommoditySearch(mContext);
        historyKeywords = historySearchString.split(",");
        if (historyKeywords.length > 0 && !StringUtil.isEmpty(historyKeywords[0])) {
            rlCommodityHistorySearch.setVisibility(View.VISIBLE);
        } else {
            rlCommodityHistorySearch.setVisibility(View.GONE);
        }
        showKeywords();
    }

    @Override
    public void updateHistoryKeywords() {
        // Re-reads the history and rebuilds the tag adapter so that new entries appear. The result
        // list is made INVISIBLE, which still keeps its layout space, while the panels show.
        String historySearchString = ShareUtils.getHistoryCommoditySearch(mContext);
        historyKeywords = historySearchString.split(",");
        if (historyKeywords.length > 0 && !StringUtil.isEmpty(historyKeywords[0])) {
            flSearchHistory.setAdapter(new TagAdapter<String>(historyKeywords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.view_mall_commodity_search_text_view,
                            flSearchHistory, false);
                    tv.setText(s);
                    return tv;
                }
            });
            rlCommodityHistorySearch.setVisibility(View.VISIBLE);
        } else {
            rlCommodityHistorySearch.setVisibility(View.GONE);
        }
        if (keywords != null && keywords.length > 0) {
            rlCommodityHotSearch.setVisibility(View.VISIBLE);
        } else {
            rlCommodityHotSearch.setVisibility(View.GONE);
        }
        rvCommoditySearch.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadView() {
        // Hides both keyword panels, shows the list, clears old results and shows the spinner as
        // the empty view.
        rlCommodityHotSearch.setVisibility(View.GONE);
        rlCommodityHistorySearch.setVisibility(View.GONE);
        rvCommoditySearch.setVisibility(View.VISIBLE);
        if (mAnimation != null)
            mAnimation.start();
        commodityListAdapter.loadMoreComplete();
        commodityListAdapter.getData().clear();
        commodityListAdapter.notifyDataSetChanged();
        // A view can have only one parent, so loadingView is detached from wherever it was placed
        // before it is set as the empty view again.
        ViewGroup viewGroup = (ViewGroup) loadingView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        commodityListAdapter.setEmptyView(loadingView);
    }

    @Override
    public void showSearchEmptyView() {
        // emptyView is detached for the same single-parent reason before it is reused.
        ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.mall_search_commodity_empty));
        commodityListAdapter.setEmptyView(emptyView);
        // Reveals the recommendation block, which showRecommendCommodity fills.
        lookLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommendCommodity(List<Commodity> comments) {
        // This local adapter is separate from the search adapter field, so search callbacks never
        // touch it. Load-more is off because recommendations come as one list.
        CommodityListAdapter commodityListAdapter = new CommodityListAdapter(R.layout.item_mall_commodity_view,
                comments, mContext);
        commodityListAdapter.setEnableLoadMore(false);
        commodityListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Commodity commodity = (Commodity) adapter.getItem(position);
            if (commodity != null) {
                Intent intent = new Intent();
                intent.putExtra("commodityId", commodity.getCommodityId());
                intent.putExtra("from", "MallDetailRecommend");
                startNewActivity(MallCommodityDetailActivity.class, intent);
            }
        });
        rvCommodityLook.setHasFixedSize(false);
        // Nested scrolling is off so that this list scrolls with its enclosing layout rather than
        // on its own.
        rvCommodityLook.setNestedScrollingEnabled(false);
        rvCommodityLook.setAdapter(commodityListAdapter);
        rvCommodityLook.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void deleteHistoryDialog() {
        showConfirmDialog("提示", "确定删除历史搜索吗？",
                "取消", "确定");

    }

    @Override
    protected void onAction2() {
        // Clears the stored history through the presenter and hides the panel at once, without
        // waiting for a reply.
        mPresenter.clearCommodityHistorySearch();
        rlCommodityHistorySearch.setVisibility(View.GONE);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // On the first visible init, shows the history and hot panels that have content and opens
        // the keyboard on the search box.
        super.onLazyInitView(savedInstanceState);
        showHistoryKeywords();
        showSoftInput(etCommoditySearch);
    }

    @OnClick({R.id.img_btn_cancel, R.id.img_search_delete, R.id.img_commodity_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_cancel:
                hideKeyboard();
                onBackPressedSupport();
                break;
            case R.id.img_search_delete:
                hideKeyboard();
                deleteHistoryDialog();
                break;
            case R.id.img_commodity_clear:
                // Emptying the text takes onTextChanged's empty branch, which clears the results
                // and restores the panels.
                etCommoditySearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the keyboard whenever the fragment stops being visible, such as when a detail
        // page opens.
        hideKeyboard();
    }
}
