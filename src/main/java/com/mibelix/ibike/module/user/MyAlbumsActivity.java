/*
 * Shows the photos of one user's album in a pull-to-refresh grid and pages them in from the server
 * through UserService. The "friendId" extra picks whose album is shown. A pull-down sends
 * lastPhotoId -1 and clears the list when the reply arrives; a pull-up sends the id of the last
 * loaded photo and appends the new page. The server reply comes back as a String on the handler.
 * There it is parsed into Album objects in the shared albums list behind the adapter, and
 * whichever refresh is running is closed. Tapping a cell opens PhotoViewActivity at that photo.
 */
package com.mibelix.ibike.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.more.adapter.AlbumsGridAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAlbumsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	String TAG = "MyAlbumsActivity";
	
	PullToRefreshView pullToRefreshView;
	
	GridView albumsView;
	
	AlbumsGridAdapter albumsGridAdapter;

	/**
	 * Receives the reply that getUserAlbum posts; a null obj means the request failed.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				closeCustomLoadingDialog();
				// isPull is set by onHeaderRefresh/onFooterRefresh before each request and starts
				// true for the first load, so it tells which indicator to finish.
				if (isPull) {
					pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
					pullToRefreshView.onHeaderRefreshComplete();
				} 
				else {
					pullToRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(MyAlbumsActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				// Returning here skips parsing, so the list and the footer state stay as they
				// were.
				return;
			}
			String ret = (String) msg.obj;
			String status, func;
			try {
				JSONObject json = new JSONObject(ret);
				status = json.getString("status");
				func = json.getString("func");
				String more = null;
				// json.getString throws when the key is absent, so "more" is read only if the
				// object has that key.
				if (json.has("more")) {
					more = json.getString("more");
				}
				// Only an "ok" reply changes the list; any other status still reaches finally, so
				// the spinner and indicator are closed.
				if ("ok".equals(status)) {
					if ("getUserAlbum".equals(func)) {
						// 下拉刷新时清空旧数据
						if (isPull) {
							albums.clear();
						}
						// The raw text is searched for "userAlbum" before the key is read, so a
						// page without that text adds nothing but still refreshes the grid.
						if (ret.contains("userAlbum")) {
							JSONArray jsonArray = new JSONArray(json.getString("userAlbum"));
							for (int i = 0; i < jsonArray.length(); i++) {
								albums.add(Album.parseAlbum(jsonArray.getJSONObject(i)));
							}
						}
					}
					albumsGridAdapter.notifyDataSetChanged();
					// "NO" turns off pull-up paging and "YES" turns it back on; a missing or other
					// value leaves the footer unchanged.
					if (more != null) {
						if (more.equals("NO")) {
							pullToRefreshView.setFooterViewEnable(false);
						} else if (more.equals("YES")) {
							pullToRefreshView.setFooterViewEnable(true);
						}
					}
				}
			} catch (Exception e) {
				// A malformed reply is only logged; finally still ends the refresh.
				LogUtil.e(TAG, "update error");
			} finally {
				closeCustomLoadingDialog();
				if (isPull) {
					pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
					pullToRefreshView.onHeaderRefreshComplete();
				} else {
					pullToRefreshView.onFooterRefreshComplete();
				}
			}
		}
	};
	
	
	/**
	 * Stays 0 when the launching intent has no "friendId" extra, and is sent to the server as
	 * text.
	 */
	long friendId = 0;
	
	@Override
	protected void initParam() {
		super.initParam();
		friendId = getIntent().getLongExtra("friendId", 0);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_albums;
	}

	/**
	 * The adapter holds this same list from initView, so the handler edits it in place and then
	 * calls notifyDataSetChanged.
	 */
	List<Album> albums = new ArrayList<>();
	
	public void albumsBack(View v) {
		finish();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.my_albums_list_PullToRefreshLayout);
		albumsView = (GridView) findViewById(R.id.my_albums_gridview);
		albumsGridAdapter = new AlbumsGridAdapter(this, albums);
		albumsView.setAdapter(albumsGridAdapter);
		pullToRefreshView.setFooterViewEnable(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		albumsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				enterPhotoDetailed(position);
			}
		});
	}

	@Override
	protected void initData() {
		getAlbums(true, -1);
	}
	
	private boolean isPull = true;
	public void getAlbums(boolean isNeedUpdate, int lastPhotoId) {
		// -1 marks a load from the start, and only then is the blocking dialog shown; paged loads
		// show just the footer indicator.
		if (lastPhotoId == -1) {
			showCustomLoadingDialog("正在获取照片...");
		}
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		// The current user's token goes to the server under the parameter name "ton".
		String token = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", token));
		parameterList.add(new RequestParameter("friendId", friendId + ""));
		parameterList.add(new RequestParameter("lastPhotoId", lastPhotoId + ""));
		userService.getUserAlbum(parameterList, isNeedUpdate, true, handler);
	}
	
	/**
	 * 进入照片浏览页面，从点击的位置开始显示
	 */
	protected void enterPhotoDetailed(int position) {
		// URLs are built in grid order, so the clicked position, sent as "initItem", points at the
		// same photo in the viewer.
		ArrayList<String> albumsUrl = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
		}
		
		Intent intent = new Intent();
		intent.putStringArrayListExtra("imageUrls", albumsUrl);
		intent.putExtra("initItem", position);
		intent.setClass(this, PhotoViewActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isPull = true;
		getAlbums(true, -1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isPull = false;
		// With an empty list this falls back to -1 like a first load; otherwise, for example, a
		// last photoId of 57 requests the photos after 57, with the long id cast to int.
		getAlbums(true, albums.isEmpty() ? -1 : (int)albums.get(albums.size() - 1).getPhotoId());
	}
}
