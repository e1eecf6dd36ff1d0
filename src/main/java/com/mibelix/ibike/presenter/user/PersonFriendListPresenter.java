/*
 * Loads an account's friend or follow list page by page for a view, sending the token, account id
 * and page through a user service and parsing replies in callBack. Both lists share one handler
 * and the same curPage and isLoading fields, so only one request of either kind runs at a time and
 * a "more" call continues from whichever list was last loaded. Replies tagged "getFriendOfUser" or
 * "getFollowsOfUser" are both parsed by onGetFriendOfUser. A failed load-more steps curPage back
 * so the next load-more asks for the same page again.
 */
package com.mibelix.ibike.presenter.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.user.PersonFriendListContract;
import com.mibelix.ibike.model.user.PersonFriendListModel;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonFriendListPresenter extends PersonFriendListContract.AbstractPersonFriendListPresenter {
	private final static String TAG = "PersonFriendListPresenter";
	private int curPage = 0;
	/**
	 * Set by the four request methods and cleared in every reply path, including the finally block
	 * in callBack.
	 */
	private boolean isLoading = false;

	/**
	 * Passed to the service with each request, so its replies reach callBack.
	 */
	private PresenterHandler handler = new PresenterHandler(this);

	private PersonFriendListPresenter() {
	}

	/**
	 * 处理请求回调
	 * 
	 * @param msg
	 *            请求结果
	 */
	private void callBack(Object msg) {
		if (mIView == null) {
			return;
		}
		// Example: a load-more on page 3 returns nothing, curPage drops to 2, and the next
		// load-more requests page 3 again.
		if (msg == null) {
			isLoading = false;
			// 加载出错时显示network_error_view
			if (curPage == 0) {
				mIView.showNetworkError();
			} else {
				curPage--;
				mIView.showLoadMoreError();
			}
			return;
		}
		String json = (String) msg;
		if (StringUtil.isEmpty(json)) {
			isLoading = false;
			// 加载出错时显示network_error_view
			if (curPage == 0) {
				mIView.showNetworkError();
			} else {
				curPage--;
				mIView.showLoadMoreError();
			}
			return;
		}
		LogUtil.e(TAG, json);
		try {
			JSONObject ob = new JSONObject(json);
			String status = null;
			// Keys are looked for in the raw text before being read, so a missing key leaves its
			// value null rather than throwing; a null status goes to the error branch.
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
			boolean isHasMore = json.contains("more");
			if (isHasMore) {
				more = ob.getString("more");
			}
			if ("ok".equals(status)) {
				if ("getFriendOfUser".equals(func)) {
					// Both funcs go to the same parser, which reads rows from "accounts".
					onGetFriendOfUser(ob, more, "NO");
				} else if ("getFollowsOfUser".equals(func)) {
					onGetFriendOfUser(ob, more, "NO");
				}
			} else {
				if ("getFriendOfUser".equals(func)) {
					if (curPage == 0) {
						mIView.showNetworkError();
					} else {
						curPage--;
						mIView.showLoadMoreError();
					}
				} else if ("getFollowsOfUser".equals(func)) {
					if (curPage == 0) {
						mIView.showNetworkError();
					} else {
						curPage--;
						mIView.showLoadMoreError();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (curPage == 0) {
				mIView.showNetworkError();
			} else {
				curPage--;
				mIView.showLoadMoreError();
			}
		} finally {
			isLoading = false;
		}
	}

	/**
	 * Failures while reading rows are only printed here, so callBack's own catch never sees them
	 * and the view is left as it was.
	 */
	private void onGetFriendOfUser(JSONObject ob, String more, String noSign) {
		try {
			JSONArray teamsArray = ob.getJSONArray("accounts");
			List<Kudos> friends = new ArrayList<Kudos>();
			for (int i = 0, len = teamsArray.length(); i < len; i++) {
				JSONObject teamObject = teamsArray.getJSONObject(i);
				Kudos kudos = Kudos.parseFramJSON(teamObject);
				friends.add(kudos);
			}
			// An empty page after page 0 shows nothing new; only a "NO" more flag tells the view
			// the list has ended.
			if (friends.size() > 0) {
				mIView.updateContentList(friends);
			} else {
				if (curPage == 0) {
					mIView.showPersonEmptyView();
				}
			}
			if (noSign.equals(more)) {
				mIView.showNoMoreData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static PersonFriendListPresenter newInstance() {
		return new PersonFriendListPresenter();
	}

	@Override
	public void onStart() {

	}

	@Override
	public PersonFriendListContract.IPersonFriendListModel getModel() {
		return PersonFriendListModel.newInstance();
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void getFriendOfUserFirst(Context context, boolean isFans, boolean isMe, String userToken, String accountId) {
		if (isLoading) {
			return;
		}
		curPage = 0;
		isLoading = true;
		getFriendOfUser(context, isFans, isMe, userToken, accountId);
	}

	@Override
	public void getFriendOfUserMore(Context context, boolean isFans, boolean isMe, String userToken, String accountId) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		curPage++;
		getFriendOfUser(context, isFans, isMe, userToken, accountId);
	}

	/**
	 * 分为粉丝和关注List——以便回调函数判断
	 * 
	 * @param context
	 * @param isFans
	 * @param isMe
	 * @param userToken
	 * @param accountId
	 */
	private void getFriendOfUser(Context context, boolean isFans, boolean isMe, String userToken, String accountId) {
		// A new service is made for each request from the given context.
		UserService userService = new UserServiceImpl(context);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", userToken));
		params.add(new RequestParameter("accountId", accountId));
		params.add(new RequestParameter("page", String.valueOf(curPage)));
		userService.getFriendOfUser(params, isFans, isMe, handler);
	}

	@Override
	public void getFollowAccountsFirst(Context context, boolean isFans, boolean isMe, String userToken, String accountId) {
		if (isLoading) {
			return;
		}
		curPage = 0;
		isLoading = true;
		getFollowAccount(context, isFans, isMe, userToken, accountId);
	}

	@Override
	public void getFollowAccountsMore(Context context, boolean isFans, boolean isMe, String userToken, String accountId) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		curPage++;
		getFollowAccount(context, isFans, isMe, userToken, accountId);
	}

	private void getFollowAccount(Context context, boolean isFans, boolean isMe, String userToken, String accountId) {
		UserService userService = new UserServiceImpl(context);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", userToken));
		params.add(new RequestParameter("accountId", accountId));
		params.add(new RequestParameter("page", String.valueOf(curPage)));
		userService.getFollowAccounts(params, isFans, isMe, handler);
	}

	/******************************** 内部类 ********************************/
	// 禁止内存泄露
	private static class PresenterHandler extends Handler {
		private WeakReference<PersonFriendListPresenter> mPresenter;

		private PresenterHandler(PersonFriendListPresenter instance) {
			mPresenter = new WeakReference<PersonFriendListPresenter>(instance);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PersonFriendListPresenter presenter = mPresenter.get();
			if (presenter == null) {
				return;
			}
			presenter.callBack(msg.obj);
		}
	}

}
