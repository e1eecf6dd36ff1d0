/*
 * Runs team searches for a view: searchTeam and searchTeamMore send a keyword and page number to a
 * team service, whose reply comes back through a weakly held handler into callBack. callBack
 * parses the JSON and tells the view to show teams, an empty state, an error or the end of the
 * list. Both entry points share the curPage and isLoading fields: isLoading blocks a second
 * request until callBack clears it, and curPage 0 marks a fresh search, whose errors show as a
 * network error, while later pages show a load-more error. Each fresh search also puts its keyword
 * at the front of a stored comma-separated history.
 */
package com.mibelix.ibike.presenter.team;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.team.TeamSearchContract;
import com.mibelix.ibike.model.team.TeamSearchModel;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamSearchPresenter extends TeamSearchContract.AbstractTeamSearchPresenter {
	private final static String TAG = "TeamSearchPresenter";
	/**
	 * Page index sent with each request; searchTeam resets it to 0 and searchTeamMore adds one
	 * before sending.
	 */
	private int curPage = 0;// curPage为0表示获取新数据
	/**
	 * Set before a request is sent and cleared in callBack; while true, both search methods return
	 * without sending.
	 */
	private boolean isLoading = false;
	private TeamService teamService;

	private PresenterHandler handler;

	/**
	 * The handler must exist before the service is built, because the service is given it to
	 * deliver replies.
	 */
	private TeamSearchPresenter(Context context) {
		if (handler == null) {
			LogUtil.e(TAG, "--Handler");
			handler = new PresenterHandler(this);
		}
		teamService = new TeamServiceImpl(context, handler);
	}

	/**
	 * 处理回调函数
	 * 
	 * @param msg
	 *            请求结果
	 */
	private void callBack(Object msg) {
		if (mIView == null) {
			return;
		}
		isLoading = false;
		if (msg == null) {
			if (curPage == 0) {
				mIView.showNetworkError();
			} else {
				mIView.showLoadMoreError();
			}
			return;
		}
		String json = (String) msg;
		if (StringUtil.isEmpty(json)) {
			if (curPage == 0) {
				mIView.showNetworkError();
			} else {
				mIView.showLoadMoreError();
			}
			return;
		}
		LogUtil.e(TAG, json);
		try {
			JSONObject ob = new JSONObject(json);
			String status = null;
			// Each key is checked for before it is read. A key that is absent leaves its value
			// null, so a reply without status takes the error branch.
			boolean isHas = json.contains("status");
			if (isHas) {
				status = ob.getString("status");
			}
			String func = null;
			boolean isHasFunc = json.contains("func");
			if (isHasFunc) {
				func = ob.getString("func");
			}
			String more = null;
			boolean isHasMore = ob.has("more");
			if (isHasMore) {
				more = ob.getString("more");
			}
			// Only a "getTeams" reply is acted on; any other func, or a missing one, is ignored in
			// both branches. With status "ok" and an empty teams array on page 0 the view shows
			// the search-empty view; on later pages nothing new is shown unless more is "NO".
			if ("ok".equals(status)) {
				if ("getTeams".equals(func)) {
					JSONArray teamsArray = ob.getJSONArray("teams");
					List<Team> teams = new ArrayList<Team>();
					for (int i = 0; i < teamsArray.length(); i++) {
						JSONObject teamObject = teamsArray.getJSONObject(i);
						Team team = Team.parseJSON(teamObject);
						teams.add(team);
					}
					if (teams.size() > 0) {
						mIView.updateContentList(teams);
					} else {
						if (curPage == 0) {
							mIView.showSearchEmptyView();
						}
					}
					if ("NO".equals(more)) {
						mIView.showNoMoreData();
					}
				}
			} else {
				if ("getTeams".equals(func)) {
					if (curPage == 0) {
						mIView.showNetworkError();
					} else {
						mIView.showLoadMoreError();
					}
				}
			}
		} catch (JSONException e) {
			// A parse error is only logged; the finally block still clears isLoading so the next
			// search can run.
			LogUtil.e(TAG, "parsing json error");
		} finally {
			isLoading = false;
		}
	}

	public static TeamSearchPresenter newInstance(Context context) {
		return new TeamSearchPresenter(context);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void searchTeam(String key) {
		if (mIView == null) {
			return;
		}
		if (isLoading) {
			return;
		}
		mIView.showLoadView();
		curPage = 0;
		isLoading = true;
		getTeamsBySearch(key);
		// Saved as soon as the request is sent, so a search that later fails still enters the
		// history.
		saveKeywords(key);
	}

	@Override
	public void searchTeamMore(String key) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		curPage++;
		getTeamsBySearch(key);
	}

	private void getTeamsBySearch(String key) {
		teamService.searchTeams(key, curPage);
	}

	@Override
	public TeamSearchContract.ITeamSearchModel getModel() {
		return TeamSearchModel.newInstance();
	}

	@Override
	public String[] getTeamHistorySearch() {
		String value = ShareUtils.getHistoryTeamSearch(mIView
				.getBindActivity());
		// Splits the stored history on commas, newest first as saveKeywords writes it.
		return value.split(",");
	}

	private void saveKeywords(String keywords) {
		if (mIView == null) {
			return;
		}
		// Rebuilds the history with the new keyword first and at most nine older entries after it.
		// Example: history "a,b,c" with keyword "b" is a repeat, giving "b,a,c"; keyword "d" gives
		// "d,a,b,c". With ten stored entries and a new keyword, only the first nine follow it, ten
		// in all.
		String[] his = getTeamHistorySearch();
		boolean repeat = false;
		StringBuilder sb = new StringBuilder();

		if (his != null && his.length > 0) {
			for (String s : his) {
				if (s.equals(keywords)) {
					repeat = true;
					break;
				}
			}
			sb.append(keywords);
			if (!repeat) {
				for (int i = 0; i < his.length; i++) {
					if (i < 9) {
						sb.append(",").append(his[i]);
					}
				}
			} else {
				// Only indexes below 9 are looked at and the earlier copy of the keyword is
				// skipped, so a repeat moves to the front rather than appearing twice.
				for (int i = 0; i < his.length; i++) {
					if (i < 9) {
						if (!his[i].equals(keywords)) {
							sb.append(",").append(his[i]);
						}
					}
				}
			}
		} else {
			sb.append(keywords);
		}
		ShareUtils.saveHistoryTeamSearch(mIView.getBindActivity(),
				sb.toString());
	}

	@Override
	public void clearTeamHistorySearch() {
		if (mIView != null) {
			ShareUtils.clearTeamSearchHistory(mIView.getBindActivity());
		}
	}

	/******************************** 内部类 ********************************/
	// 禁止内存泄露
	private static final class PresenterHandler extends Handler {
		/**
		 * A weak reference lets the presenter be collected while messages are still queued;
		 * handleMessage drops the reply once it is gone.
		 */
		private WeakReference<TeamSearchPresenter> mInstance;

		public PresenterHandler(TeamSearchPresenter instance) {
			mInstance = new WeakReference<TeamSearchPresenter>(instance);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TeamSearchPresenter mPresenter = mInstance.get();
			if (mPresenter == null) {
				return;
			}
			mPresenter.callBack(msg.obj);
		}
	}
}
