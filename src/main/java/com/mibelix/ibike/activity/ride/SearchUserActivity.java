/*
 * Searches other users by the text typed into a box and lists the results page by page; tapping a
 * result opens that user's profile screen. Each edit reaches searchUser, which schedules one
 * runSearchUser 500 ms later; that call resets paging and sends the request through
 * searchUserNetwork. The reply comes back to handler, which fills the adapter and switches
 * load-more on or off. Pulling for more raises page and sends the same query again. The fields
 * userSearchString, isSearching, page and isLoadingMore are shared across these callbacks, and all
 * of them run on the main thread.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.ride.adapter.UserItemAdapter;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索用户
 * @extend BaseActivity 
 * @ClassName SearchUserActivity
 */
public class SearchUserActivity extends BaseActivity {
	
	/**
	 * 定义日志标签
	 */
	private final static String TAG = SearchUserActivity.class
			.getSimpleName();
	
	/**
	 * 用户列表控件
	 */
	private XListView userListView = null;
	/**
	 * 用户列表适配器
	 */
	private UserItemAdapter userItemAdapter = null;
	
	/**
	 * Last query that was accepted. searchUser compares new text against it so an unchanged query
	 * is not sent again, and both the delayed run and load-more read it.
	 */
	String userSearchString;
	
	/**
	 * True while a delayed search is pending. A burst of edits inside the 500 ms window schedules
	 * only one run, and that run uses whatever userSearchString holds when it fires.
	 */
	boolean isSearching = false;
	
	EditText userSearchEdit = null;
	
	/**
	 * Zero-based page of the current query. Page 0 means a fresh search, and its reply replaces
	 * the list instead of appending to it.
	 */
	int page = 0;
	
	/**
	 * True from a load-more request until its reply or failure reaches handler. It blocks a second
	 * pull from advancing page twice.
	 */
	boolean isLoadingMore = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user);
		userListView = (XListView) findViewById(R.id.user_list);
		// Load-more stays off until a reply says "more" is "YES".
		userListView.setPullLoadEnable(false);
		userListView.setDividerHeight(0);
		userListView.setPullRefreshEnable(false);
		userListView.setCacheColorHint(0);
		userListView.setFadingEdgeLength(0);
		userListView.setFastScrollEnabled(true);
		this.isAutoLoading = true;
		userListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				
			}

			@Override
			public void onLoadMore() {
				// A pull while a page is still in flight only resets the list footer and leaves
				// page unchanged.
				if (isLoadingMore) {
					onload();
					return;
				}
				isLoadingMore = true;
				// page is raised before the request is sent. If the request fails, handler lowers
				// it again: a failed page 2 puts page back to 1, so the next pull retries page 2.
				page++;
				searchUserNetwork(userSearchString,page);
				onload();
			}
			
		});
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The list position is shifted down by one before indexing the adapter, so row 1
				// maps to adapter item 0.
				position = position-1;
				UserInfo user = (UserInfo) userItemAdapter.getItem(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", user.getAccountId().longValue());
				bundle.putString("nickname", user.getNickname());
				bundle.putString("portrait", user.getPortrait());
				intent.putExtras(bundle);
				intent.setClass(SearchUserActivity.this,PersionInfoActivity.class);
				startActivity(intent);
			}
		});
		userItemAdapter = new UserItemAdapter(this);
		userListView.setAdapter(userItemAdapter);
		userListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the adapter's busy flag is cleared and the rows are
					// redrawn. The flag is set during touch scrolling and flinging.
					userItemAdapter.setFlagBusy(false);
					userItemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					userItemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					userItemAdapter.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}

		});
		userSearchEdit = (EditText) findViewById(R.id.user_search_input);
		userSearchEdit.setFocusable(true);
		userSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit passes the trimmed text to searchUser, which drops it if it equals
				// the last query.
				String searchString = s.toString().trim();
				searchUser(searchString);
			}
		});
		userSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The soft keyboard is shown while the box has focus and hidden when it loses
				// focus.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.showSoftInput(userSearchEdit, InputMethodManager.SHOW_IMPLICIT);
				}else {
					imm.hideSoftInputFromWindow(userSearchEdit.getWindowToken(), 0);
				}
			}
			
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Focus is requested each time the screen starts. Through the focus listener this brings
		// up the keyboard.
		if (userSearchEdit != null) userSearchEdit.requestFocus();
	}
	
	/**
	 * Ends any refresh or load-more animation on the list and stamps the current time in locale
	 * format.
	 */
	private void onload() {
        if (userListView != null) {
        	userListView.stopRefresh();
        	userListView.stopLoadMore();
        	userListView.setRefreshTime(new Date().toLocaleString());
        }
    }
	
	public void btnBack_Click(View v) {
		finish();
	}
	
	/**
	 * The search button takes the same path as typing. Pressing it with an unchanged query
	 * therefore sends nothing.
	 */
	public void onUserSearchInput(View view) {
		String searchString = userSearchEdit.getText().toString().trim();
		searchUser(searchString);
	}
	
	/**
	 * 搜索用户，延迟500毫秒后执行搜索
	 * @param searchString
	 */
	public void searchUser(String searchString) {
		// Comparison is made after trimming. Typing "ab " after "ab" gives "ab" again, so no
		// search is scheduled. The first query always differs, because userSearchString starts as
		// null.
		if (!searchString.equals(userSearchString)) {
			userSearchString = searchString;
			if (!isSearching) {
				isSearching = true;
				// Only the first edit in a window posts the run. Later edits just overwrite
				// userSearchString.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						runSearchUser();
					}
				}, 500);
			}
		}
	}
	
	/**
	 * 从服务器获取搜索的用户列表
	 */
	public void runSearchUser(){
		// An empty query sends no request and leaves the list as it is. isSearching is still
		// cleared, so the next edit can schedule again.
		if (userSearchString != null && userSearchString.length() > 0 ) {
			// A new query restarts at page 0 and drops load-more state, so the reply clears the
			// list before adding rows.
			page = 0;
			isLoadingMore = false;
			loadingType = 1;
			searchUserNetwork(userSearchString,page);
		}
		isSearching = false;
	}
	
	/**
	 * The request carries the current user's token, the page as a decimal string and the query.
	 * The reply string is delivered to handler as msg.obj.
	 */
	public void searchUserNetwork(String searchString,int page) {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", ""+page));
		parameterList.add(new RequestParameter("searchString", searchString));
		userService.searchUser(parameterList,handler);
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null reply is treated as a network failure. A load-more page is rolled back so the
			// same page is asked for again.
			if (msg.obj == null) {
				Toast.makeText(SearchUserActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				if (isLoadingMore) page--;
				isLoadingMore = false;
				onload();
			}else{
				boolean loaded = false;
				String string = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(string);
					String status = json.getString("status");
					String func = json.getString("func");
					// Only a reply with status "ok" and func "searchUsers" changes the list. Any
					// other reply falls through to the rollback in finally.
					if ("ok".equals(status) && "searchUsers".equals(func)) {
						String isMore = json.getString("more");
						if ("YES".equals(isMore)) {
							userListView.setPullLoadEnable(true);
						}else {
							userListView.setPullLoadEnable(false);
						}
						// This page is the field, which holds the page of the newest request. Page
						// 0 replaces the rows and later pages append to them.
						if (page == 0) {
							userItemAdapter.clear();
						}
						JSONArray usersArray = json.getJSONArray("accounts");
						int len = usersArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject userJson = usersArray.getJSONObject(i);
							UserInfo user = UserInfo.parseJSON(userJson);
							userItemAdapter.addItem(user);
						}
						userItemAdapter.notifyDataSetChanged();
						loaded = true;
						// The empty-result toast can appear only when the list is empty after this
						// reply, which in practice is an empty page 0.
						if (userItemAdapter.getCount() == 0) {
							Toast.makeText(SearchUserActivity.this, "未找到结果！", Toast.LENGTH_SHORT).show();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// loaded stays false for a non-ok reply or a parse error, and in that case a
					// pending load-more page is undone. For a page 0 search isLoadingMore is
					// false, so page is not changed.
					if (isLoadingMore && !loaded) page--;
					isLoadingMore = false;
					onload();
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is recorded under the class name and ended in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
