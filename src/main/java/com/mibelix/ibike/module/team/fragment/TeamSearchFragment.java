/*
 * Runs a team search screen. A search starts from the Enter key, a history tag tap, or a load-more
 * request, and each sends a keyword to the presenter. The presenter then calls back into the view
 * methods to fill or append results, to show loading, empty, error or end states, and to refresh
 * saved history. History is read from ShareUtils as one comma-separated string and split into
 * tags. The list adapter is replaced once, on the first result batch, by one with load-more and
 * item clicks, and lastKeyword decides whether load-more pages or restarts a search.
 */
package com.mibelix.ibike.module.team.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseRecycleFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.team.TeamSearchContract;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.team.adapter.TeamItemAdapter2;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.presenter.team.TeamSearchPresenter;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchFragment extends BaseRecycleFragment<TeamSearchContract.AbstractTeamSearchPresenter> implements TeamSearchContract.ITeamSearchView, BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.et_team_search)
	EditText etTeamSearch;
	@BindView(R.id.fl_search_history)
	TagFlowLayout flSearchHistory;
	@BindView(R.id.rl_team_history_search)
	RelativeLayout rlTeamHistorySearch;
	@BindView(R.id.rv_team_search)
	RecyclerView rvTeamSearch;

	@BindView(R.id.fake_status_bar)
	View fakeStatusBar;

	@BindView(R.id.img_team_clear)
	ImageView imgTeamClear;

	/**
	 * Holds the keywords from the most recent split of the stored history string; tag clicks index
	 * into this array by position.
	 */
	private String[] historyKeywords;

	/**
	 * Holds the keyword of the last submitted search; load-more compares the field text to it to
	 * choose between paging and a fresh search, and the error-view retry reuses it.
	 */
	private String lastKeyword = "";
	/**
	 * Set once the first result batch has replaced the placeholder adapter and never cleared, so
	 * every later batch is appended.
	 */
	private boolean hasInitRecyclerView = false;

	private TeamItemAdapter2 teamItemAdapter = null;

	private LayoutInflater mInflater;

	public static TeamSearchFragment newInstance() {
		return new TeamSearchFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.team_fragment_search;
	}


	@Override
	public BasePresenter initPresenter() {
		return TeamSearchPresenter.newInstance(mContext.getApplicationContext());
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Sizes the placeholder view to the status bar height; the cast requires its parent to be
		// a LinearLayout.
		int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)fakeStatusBar.getLayoutParams();
		params.height = statusBarHeight;
		fakeStatusBar.setLayoutParams(params);
		// Creates an empty placeholder adapter so that clearing and empty views work before any
		// results arrive; initRecycleView replaces it.
		List<Team> teamList = new ArrayList<>();
		teamItemAdapter = new TeamItemAdapter2(teamList);
		rvTeamSearch.setAdapter(teamItemAdapter);
		rvTeamSearch.setLayoutManager(new LinearLayoutManager(mActivity));
		etTeamSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the field, by typing or by the clear button, ends any load-more
				// indicator, drops the results and shows the refreshed history, because
				// updateHistoryKeywords also hides the list.
				if (s == null || s.length() == 0) {
					teamItemAdapter.loadMoreComplete();
					teamItemAdapter.getData().clear();
					teamItemAdapter.notifyDataSetChanged();
					updateHistoryKeywords();
					imgTeamClear.setVisibility(View.GONE);
				} else {
					imgTeamClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etTeamSearch.setOnKeyListener((v, keyCode, event) -> {
			// Acts only on key-down, so one Enter press submits once; returning false lets the
			// EditText still handle the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				hideKeyboard();
				String value = etTeamSearch.getText().toString().trim();
				// Removes every space, not only the edges, so " red team " is searched as
				// "redteam".
				value = value.replaceAll(" ", "");
				if (StringUtil.isEmpty(value)) {
					showToast(getResources().getString(R.string.mall_search_string_empty));
				} else {
					lastKeyword = value;
					if (mPresenter != null)
						mPresenter.searchTeam(value);
				}
				return false;
			}

			return false;
		});
	}

	@Override
	protected void initData() {
		String historyStr = ShareUtils.getHistoryTeamSearch(mContext);
		// An empty stored string splits to a single empty element, so "" gives one blank tag while
		// "a,b" gives two tags.
		historyKeywords = historyStr.split(",");
		mInflater = LayoutInflater.from(getActivity());
		flSearchHistory.setAdapter(new TagAdapter<String>(historyKeywords)
		{
			@Override
			public View getView(FlowLayout parent, int position, String keyword)
			{

				TextView view = (TextView)mInflater.inflate(R.layout.view_mall_commodity_search_text_view, flSearchHistory, false);
				view.setText(keyword);
				return view;
			}
		});

		// A tag tap takes the same path as a typed search, reading the keyword at the tapped
		// position; returning true marks the click as handled.
		flSearchHistory.setOnTagClickListener((view, position, parent) -> {
			hideKeyboard();
			onUserSearchClick(historyKeywords[position]);
			return true;
		});
	}

	@Override
	public void onUserSearchClick(String text) {
		// Setting the text fires onTextChanged, which shows the clear icon for non-empty text; the
		// cursor is then moved to the end.
		etTeamSearch.setText(text);
		etTeamSearch.setSelection(text.length());
		lastKeyword = text;
		if (user != null)
			mPresenter.searchTeam(text);
	}

	@Override
	public void onLoadMoreRequested() {
		// Ends the running load-more indicator at once; the presenter's later callbacks decide
		// whether more rows, the end state or a failure follows.
		teamItemAdapter.loadMoreComplete();
		String key = etTeamSearch.getText().toString().trim();
		if (StringUtil.isEmpty(key)) {
			showToast(getResources().getString(R.string.mall_search_string_empty));
			return;
		}

		// The same keyword fetches the next page, while changed text starts a new first-page
		// search. The key here is trimmed but not space-stripped, so "red team" never equals a
		// stored "redteam" and always restarts.
		if (key.equals(lastKeyword)) {
			mPresenter.searchTeamMore(key);
		} else {
			lastKeyword = key;
			mPresenter.searchTeam(key);
		}
	}

	@Override
	protected void onErrorViewClick(View v) {
		// The retry shows the loading state and then repeats the last keyword.
		showLoadView();
		if (user != null)
			mPresenter.searchTeam(lastKeyword);
	}

	@Override
	protected void showLoading() {
	}

	@Override
	public void updateContentList(List<Team> contentList) {
		// The first batch arriving while the list is empty rebuilds the adapter with that list;
		// after that, addData appends, even right after a new search has cleared the data.
		if (teamItemAdapter.getData().size() == 0 && !hasInitRecyclerView) {
			hasInitRecyclerView = true;
			initRecycleView(contentList);
		} else {
			teamItemAdapter.addData(contentList);
		}
	}

	private void initRecycleView(List<Team> contentList) {
		// The new adapter takes contentList as its data, and load-more, the fade-in animation and
		// item-child clicks are attached only here, never to the placeholder.
		teamItemAdapter = new TeamItemAdapter2(R.layout.team_item_1, contentList, mContext);
		teamItemAdapter.setOnLoadMoreListener(this, rvTeamSearch);
		teamItemAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		rvTeamSearch.setAdapter(teamItemAdapter);
		rvTeamSearch.setLayoutManager(new LinearLayoutManager(mContext));
		// The position indexes the adapter's current data, and the team's id, name, code, logo and
		// city reach TeamInfoActivity under these keys.
		teamItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			Team team = teamItemAdapter.getData().get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("teamId", team.getTeamId());
			bundle.putString("teamName", team.getTeamName());
			bundle.putString("teamCode", team.getTeamCode());
			bundle.putString("teamLogo", team.getTeamLogo());
			bundle.putString("cityName", team.getCityName());
			startNewActivity(TeamInfoActivity.class, bundle);
		});
	}

	@Override
	public void showNetworkError() {
		teamItemAdapter.setEmptyView(errorView);
	}

	@Override
	public void showNoMoreData() {
		teamItemAdapter.loadMoreEnd();
	}

	@Override
	public void showLoadMoreError() {
		teamItemAdapter.loadMoreFail();
	}

	@Override
	public void showHistoryKeywords() {
		// Only toggles the history panel from stored data; the tag contents are rebuilt in
		// updateHistoryKeywords.
		String historyStr = ShareUtils.getHistoryTeamSearch(mContext);
		historyKeywords = historyStr.split(",");
		// A stored empty string splits to [""], so an empty first element means there is no
		// history.
		if (historyKeywords.length > 0 && !StringUtil.isEmpty(historyKeywords[0])) {
			rlTeamHistorySearch.setVisibility(View.VISIBLE);
		} else {
			rlTeamHistorySearch.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateHistoryKeywords() {
		String historyStr = ShareUtils.getHistoryTeamSearch(mContext);
		historyKeywords = historyStr.split(",");
		if (historyKeywords.length > 0 && !StringUtil.isEmpty(historyKeywords[0])) {
			flSearchHistory.setAdapter(new TagAdapter<String>(historyKeywords)
			{
				@Override
				public View getView(FlowLayout parent, int position, String keyword)
				{

					TextView view = (TextView)mInflater.inflate(R.layout.view_mall_commodity_search_text_view, flSearchHistory, false);
					view.setText(keyword);
					return view;
				}
			});
			rlTeamHistorySearch.setVisibility(View.VISIBLE);
		} else {
			rlTeamHistorySearch.setVisibility(View.GONE);
		}
		// INVISIBLE hides the list but keeps its layout space; showLoadView makes it visible
		// again.
		rvTeamSearch.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showLoadView() {
		// Swaps the history panel for the list, clears earlier results and load-more state, and
		// then shows loadingView as the adapter's empty view.
		rlTeamHistorySearch.setVisibility(View.GONE);
		rvTeamSearch.setVisibility(View.VISIBLE);
		if (mAnimation != null) {
			mAnimation.start();
		}
		teamItemAdapter.loadMoreComplete();
		teamItemAdapter.getData().clear();
		teamItemAdapter.notifyDataSetChanged();
		// Detaches loadingView from any earlier parent before reattaching it, because Android
		// rejects adding a view that already has a parent.
		ViewGroup parent = (ViewGroup)loadingView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		teamItemAdapter.setEmptyView(loadingView);
	}

	@Override
	public void showSearchEmptyView() {
		// Uses the same detach step as showLoadView, this time for emptyView, whose text is set to
		// the team-specific message.
		ViewGroup parent = (ViewGroup)emptyView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		tvLoadEmpty.setText(getResources().getString(R.string.team_search_empty));
		teamItemAdapter.setEmptyView(emptyView);
	}


	@Override
	public void deleteHistoryDialog() {
		showConfirmDialog("提示", "确定删除历史搜索吗？", "取消", "确定");
	}

	@Override
	protected void onAction2() {
		// Clears saved history through the presenter and hides the panel right away.
		mPresenter.clearTeamHistorySearch();
		rlTeamHistorySearch.setVisibility(View.GONE);
	}

	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
		showHistoryKeywords();
		showSoftInput(etTeamSearch);

	}



	@OnClick({R.id.img_btn_cancel, R.id.img_search_delete, R.id.img_team_clear})
	public void onViewClicked(View view) {
		// Cancel leaves the screen and delete asks for confirmation. Clear empties the field,
		// which onTextChanged turns into the history view.
		switch (view.getId()) {
			case R.id.img_btn_cancel:
				hideKeyboard();
				onBackPressedSupport();
				break;
			case R.id.img_search_delete:
				hideKeyboard();
				deleteHistoryDialog();
				break;
			case R.id.img_team_clear:
				etTeamSearch.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
		hideKeyboard();
	}
}
