/*
 * Loads the signed-in user's block list page by page and removes accounts from it, reporting to a
 * bound view. List requests carry the user's token and a page number and reply through one handler
 * to callBack. Remove requests reply through a second handler to operateCallBack, so each callback
 * only sees its own kind of reply. initParam must be called first, since both request paths read
 * the token from currentUser. The page and isLoading fields keep one list request in flight at a
 * time, and a failed load-more steps page back so the same page is asked for again.
 */
package com.mibelix.ibike.presenter.user;

import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.user.PersonBlackListContract;
import com.mibelix.ibike.model.user.PersonBlackListModel;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonBlackListPresenter extends PersonBlackListContract.AbstractPersonBlackListPresenter {
	private static final String TAG = "PersonBlackListPresenter";
	private User currentUser;
	private int page = 0;
	/**
	 * Set when a list request starts and cleared when its reply arrives or in onDestroy; while
	 * true, both list entry points return at once.
	 */
	private volatile boolean isLoading = false;
	private PresenterHandler handler;
	private OperateHandler operateHandler;
	private UserService userService;

	/******************************** 构造函数 ********************************/
	private PersonBlackListPresenter() {
		this.handler = new PresenterHandler(this);
		this.userService = new UserServiceImpl(IBikeApp.getContext());
		this.operateHandler = new OperateHandler(this);
	}

	/**
	 * 获取实例对象
	 * 
	 * @return 黑名单Presenter的实例
	 */
	public static PersonBlackListPresenter getInstance() {
		return new PersonBlackListPresenter();
	}

	/******************************** MVP框架 ********************************/
	@Override
	public void onStart() {

	}

	@Override
	public PersonBlackListContract.IPersonBlackListModel getModel() {
		return PersonBlackListModel.getInstance();
	}

	/**
	 * Drops queued replies from both handlers and nulls them so no callback reaches the view after
	 * destroy.
	 */
	@Override
	public void onDestroy() {
		this.isLoading = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		if (operateHandler != null) {
			operateHandler.removeCallbacksAndMessages(null);
			operateHandler = null;
		}
	}

	/******************************** 数据更新 ********************************/
	/**
	 * 黑名单移出事件回调
	 * 
	 * @param msg
	 *            请求结果
	 */
	private void operateCallBack(Object msg) {
		if (mIView == null) {
			return;
		}

		// Closes the dialog opened by removeBlackList before the reply is examined.
		mIView.closeCustomView();
		String ret = (String) msg;
		if (StringUtil.isEmpty(ret)) {
			mIView.showToast(IBikeApp.getContext().getString(
					R.string.net_connect_error));
			return;
		}
		try {
			JSONObject json = new JSONObject(ret);
			// getString throws if status or func is missing; the catch below then ends the
			// callback with only a stack trace.
			String st = json.getString("status");
			String func = json.getString("func");
			if ("ok".equals(st)) {
				if ("removeBlock".equals(func)) {
					mIView.showSnack("移出成功");
					mIView.showRemoveSuccess();
				}
			} else {
				if ("removeBlock".equals(func)) {
					mIView.showSnack("移出失败");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * 初始化参数
	 * 
	 * @param currentUser
	 *            当前登录的用户
	 */
	@Override
	public void initParam(User currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * 获取黑名单列表
	 */
	@Override
	public void getPersonBlackList() {
		if (this.isLoading) {
			return;
		}

		// Page 0 starts a fresh list; callBack then finishes the refresh and clears old rows
		// before adding the new ones.
		this.page = 0;
		this.isLoading = true;
		this.getBlackList();
	}

	/**
	 * 加载更多黑名单
	 */
	@Override
	public void getPersonBlackListMore() {
		if (this.isLoading) {
			return;
		}

		// Moves to the next page before sending; callBack steps it back by one if this page fails.
		this.page++;
		this.isLoading = true;
		this.getBlackList();
	}

	/**
	 * 提交黑名单数据
	 */
	private void getBlackList() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// currentUser is null until initParam runs, so this call depends on that order.
		params.add(new RequestParameter("ton", this.currentUser.getToken()));
		params.add(new RequestParameter("page", String.valueOf(this.page)));
		this.userService.getMyBlocks(params, handler);
	}

	/**
	 * 黑名单列表更新
	 * 
	 * @param msg
	 *            请求结果
	 */
	private void callBack(Object msg) {
		if (mIView == null) {
			return;
		}
		this.isLoading = false;
		// A fresh load always ends the pull-to-refresh here, whether the reply succeeds or fails.
		if (this.page == 0) {
			mIView.finishRefresh();
		}

		if (msg == null) {
			if (this.page == 0) {
				mIView.showNetworkError();
			} else {
				// Example: a load-more for page 2 fails, page becomes 1, and the next
				// getPersonBlackListMore asks for page 2 again.
				this.page--;
				mIView.showLoadMoreError();
			}
			return;
		}

		String json = (String) msg;
		if (StringUtil.isEmpty(json)) {
			if (this.page == 0) {
				mIView.showNetworkError();
			} else {
				this.page--;
				mIView.showLoadMoreError();
			}
			return;
		}

		LogUtil.e(TAG, json);

		try {
			JSONObject ob = new JSONObject(json);
			String state = ob.getString("status");

			// 如果成功
			if ("ok".equals(state)) {
				// 列表什么时候结束
				String more = ob.getString("more");
				// 解析json
				List<Kudos> blackList = new ArrayList<Kudos>();
				JSONArray array = ob.getJSONArray("accounts");
				int length = array.length();
				JSONObject bl;
				for (int i = 0; i < length; i++) {
					bl = array.getJSONObject(i);
					Kudos kudos = Kudos.parseFramJSON(bl);
					blackList.add(kudos);
				}
				if (blackList.size() > 0) {
					// Old rows are cleared only when the fresh page has rows; an empty fresh page
					// keeps them and shows the empty view.
					if (this.page == 0) {
						mIView.clearData();
					}
					mIView.updateContentList(blackList);
				} else {
					if (this.page == 0) {
						mIView.showEmptyView();
					}
				}
				if ("NO".equals(more)) {
					mIView.showNoMoreData();
				}
			} else {
				if (this.page == 0) {
					mIView.showNetworkError();
				} else {
					this.page--;
					mIView.showLoadMoreError();
				}
			}
		} catch (Exception e) {
			// Any parse error is handled like a non-ok status: network error on page 0, otherwise
			// step back a page and show a load-more error.
			e.printStackTrace();
			if (this.page == 0) {
				mIView.showNetworkError();
			} else {
				this.page--;
				mIView.showLoadMoreError();
			}
		}
	}

	/**
	 * 黑名单移出请求
	 * 
	 * @param kudos
	 *            黑名单信息
	 */
	@Override
	public void removeBlackList(Kudos kudos) {
		if (mIView == null) {
			return;
		}
		// Connectivity is checked before the progress dialog opens, so no dialog is left open when
		// offline.
		if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
			mIView.showToast(IBikeApp.getContext().getString(
					R.string.net_connect_error));
			return;
		}
		mIView.showCustomDialog("正在移出");
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", this.currentUser.getToken()));
		params.add(new RequestParameter("blockAccountId", String.valueOf(kudos
				.getAccountId())));
		// Sent through operateHandler so the reply goes to operateCallBack, not the list callback.
		this.userService.removeBlock(params, this.operateHandler);
	}

	/******************************** 内部类 ********************************/
	/**
	 * PersonBlackList的Presenter的消息处理类
	 */
	private static final class PresenterHandler extends Handler {
		/**
		 * Held weakly so queued messages don't keep the presenter alive; a cleared reference drops
		 * the message.
		 */
		private WeakReference<PersonBlackListPresenter> weakReference;

		/**
		 * 构造函数
		 * 
		 * @param instance
		 *            黑名单Presenter实例
		 */
		private PresenterHandler(PersonBlackListPresenter instance) {
			this.weakReference = new WeakReference<PersonBlackListPresenter>(
					instance);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (this.weakReference != null) {
				PersonBlackListPresenter presenter = this.weakReference.get();
				if (presenter != null) {
					presenter.callBack(msg.obj);
				}
			}
		}
	}

	/**
	 * PersonBlackList的Presenter的消息处理类,用于响应黑名单移出事件
	 */
	private static final class OperateHandler extends Handler {
		private WeakReference<PersonBlackListPresenter> weakReference;

		/**
		 * 构造函数
		 * 
		 * @param instance
		 *            黑名单Presenter实例
		 */
		private OperateHandler(PersonBlackListPresenter instance) {
			this.weakReference = new WeakReference<PersonBlackListPresenter>(
					instance);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (this.weakReference != null) {
				PersonBlackListPresenter presenter = this.weakReference.get();
				if (presenter != null) {
					presenter.operateCallBack(msg.obj);
				}
			}
		}
	}
}
