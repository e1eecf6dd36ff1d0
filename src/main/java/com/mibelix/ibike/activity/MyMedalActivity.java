/*
 * Shows a user's or friend's medals in a pull-to-refresh grid, loaded page by page from the
 * server. onCreate reads the friend id and asks for page 0. The header refresh resets the page
 * counter and asks for page 0 again, and the footer refresh asks for the page after curPage.
 * Requests go through the user service, and its reply reaches the handler, which parses the medals
 * JSON into the honors list shared with the adapter. isPull, set before each request, tells the
 * handler whether to replace or append, whether to advance curPage, and which refresh indicator to
 * close.
 */
package com.mibelix.ibike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.medal.adapter.UserMedalAdapter;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.SVProgressHUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMedalActivity extends BaseActivity implements 
PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{


	String TAG = "MyMedalActivity";
	PullToRefreshView pullToRefreshView;
	GridView honorsView;
	
	UserMedalAdapter honorsGridAdapter;
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// No response object means the request failed. Unlike the path for a parsed reply,
			// this closes the header indicator without an update time.
			if (msg.obj == null) {
				Toast.makeText(MyMedalActivity.this, R.string.net_connect_error,
						Toast.LENGTH_SHORT).show();
				if (SVProgressHUD.isShowing(MyMedalActivity.this)) {
					SVProgressHUD.dismiss(MyMedalActivity.this);
				}
				if(isPull){
					pullToRefreshView.onHeaderRefreshComplete();
				}else{
					pullToRefreshView.onFooterRefreshComplete();
				}
			} else {
				String ret = (String) msg.obj;

				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					String more = null;
					if (json.has("more")) {
						more = json.getString("more");
					}
					// Any status other than ok leaves the list, page counter and footer state
					// unchanged; only the indicators are closed in finally.
					if ("ok".equals(status)) {

						// 获取用户勋章
						if ("getUserMedals".equals(func)) {
							if(isPull){
								honors.clear();
							}
							// Tests the raw text for the key, so a reply without the array still
							// counts as a loaded page and still advances curPage on a footer load.
							if (ret.contains("medals")) {
								JSONArray jsonArray = new JSONArray(
										json.getString("medals"));
								for (int i = 0; i < jsonArray.length(); i++) {
									honors.add(Honor.jsonToHonor(jsonArray
											.getJSONObject(i)));
								}
							}
							// Only footer loads advance the counter, because a header refresh has
							// already reset it to 0.
							if(!isPull){
								curPage++;
							}
						}
						honorsGridAdapter.notifyDataSetChanged();
						
						//更新more，是否还有更多数据
						if(more!=null){
							// NO stops further footer loads, while a missing or other value keeps
							// the footer as it was.
							if(more.equals("NO")){
								//更新此more view。控制其是否显示
								pullToRefreshView.setFooterViewEnable(false);
							}else if(more.equals("YES")){
								//更新此more view。控制其是否显示
								pullToRefreshView.setFooterViewEnable(true);
							}
						}
						
					}
				} catch (Exception e) {
					// A JSON error before the counter update skips it, so the same page is asked
					// for on the next footer load.
					Log.e(TAG, "update error");
				}finally{
					if (SVProgressHUD.isShowing(MyMedalActivity.this)) {
						SVProgressHUD.dismiss(MyMedalActivity.this);
					}
					if(isPull){   //下拉刷新每次都会清空，上拉加载会附加到尾巴
						pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
						pullToRefreshView.onHeaderRefreshComplete();
					}else{
						pullToRefreshView.onFooterRefreshComplete();
					}
				}
			}
		}
	};

	// 勋章列表
	long friendId = 0;
	List<Honor> honors = new ArrayList<Honor>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_medal);

		friendId = getIntent().getLongExtra("friendId", 0);
		
		initView();

		// 获取好友的勋章
		getHonors(true,0);
	}

	public void medalBack(View v) {
		finish();
	}

	private void initView() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.my_medal_list_PullToRefreshLayout);
		honorsView = (GridView) findViewById(R.id.my_medal_gridview);
		
		honorsGridAdapter = new UserMedalAdapter(this);
		// setData hands over the honors list, so later changes to honors reach the grid through
		// notifyDataSetChanged.
		honorsGridAdapter.setData(honors);
		honorsView.setAdapter(honorsGridAdapter);

		pullToRefreshView.setFooterViewEnable(true); // 先分页，后面根据more的情况，如果是NO，则不再提供
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		
		// The click listener is empty, so tapping a medal does nothing.
		honorsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
			}
		});
	}

	/**
	 * lastPhotoId is sent as the page parameter. Page 0 is the only value that shows the blocking
	 * progress dialog; footer loads pass 1 or more.
	 */
	public void getHonors(boolean isNeedUpdate, int lastPhotoId) {
		
		if(lastPhotoId==0)
		      SVProgressHUD.showWithStatus(this, "正在获取勋章...");

		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		// Assumes a current user exists, since getToken is called on it directly.
		String token = user.getToken();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", token));
		parameterList.add(new RequestParameter("friendId", ""+friendId));
		parameterList.add(new RequestParameter("page", ""+lastPhotoId));

		// 获取勋章
		userService.achieve_GetUserMedals(parameterList, isNeedUpdate, true,
				handler);
	}
	
	private boolean isPull = true;  // 是否下拉，true-下拉，false-上拉
	/**
	 * The last page loaded. The header refresh resets it to 0, and each footer load that succeeds
	 * moves it on by one, so three footer loads ask for pages 1, 2 and 3.
	 */
	private int curPage = 0;
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		curPage = 0;
		isPull = true;
		getHonors(true, curPage);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isPull = false;
		// Asks for the next page without moving curPage, which the handler advances only after
		// that page is parsed. With curPage 2 this asks for page 3, and curPage becomes 3 on
		// success.
		getHonors(true, curPage + 1);
	}
}
