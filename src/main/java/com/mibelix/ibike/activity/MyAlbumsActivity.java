/*
 * Shows a user's or friend's photo album in a pull-to-refresh grid and pages through it from the
 * server. onCreate reads the friend id and requests the first page. The header refresh requests
 * the first page again, and the footer refresh passes the id of the last loaded photo. Every
 * request goes through the user service, whose reply reaches the handler; the handler parses the
 * JSON into the albums list that the grid adapter shows. The isPull flag, set by each refresh
 * callback before its request, tells the handler whether to replace or append and which refresh
 * indicator to close.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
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
import com.mibelix.ibike.activity.setting.adapter.AlbumsGridAdapter;
import com.mibelix.ibike.entity.Album;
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

public class MyAlbumsActivity extends BaseActivity implements 
PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{

	String TAG = "MyAlbumsActivity";
	PullToRefreshView pullToRefreshView;
	GridView albumsView;
	
	AlbumsGridAdapter albumsGridAdapter;
	
	/**
	 * Runs for each service reply. A message with no object is treated as a connection failure;
	 * otherwise the object is the raw JSON response string.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				if (SVProgressHUD.isShowing(MyAlbumsActivity.this)) {
					SVProgressHUD.dismiss(MyAlbumsActivity.this);
				}
				if(isPull){   //下拉刷新每次都会清空，上拉加载会附加到尾巴
					pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
					pullToRefreshView.onHeaderRefreshComplete();
				}else{
					pullToRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(MyAlbumsActivity.this, R.string.net_connect_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String ret = (String) msg.obj;

				try {
					JSONObject json = new JSONObject(ret);
					// getString throws if status or func is absent, which lands in the catch and
					// leaves the list unchanged.
					String status = json.getString("status");
					String func = json.getString("func");
					String more = null;
					if (json.has("more")) {
						more = json.getString("more");
					}
					if ("ok".equals(status)) {

						// 获取用户相册
						if ("getUserAlbum".equals(func)) {
							if(isPull){
								albums.clear();
							}
							// Tests the raw text rather than the parsed object, so a reply without
							// the array leaves the list as cleared or as it was.
							if (ret.contains("userAlbum")) {
								JSONArray jsonArray = new JSONArray(
										json.getString("userAlbum"));
								for (int i = 0; i < jsonArray.length(); i++) {
									albums.add(Album.parseAlbum(jsonArray
											.getJSONObject(i)));
								}
							}
						}
						// Called after any ok reply, even for another func, so the grid redraws
						// from the same list instance the adapter holds.
						albumsGridAdapter.notifyDataSetChanged();
						
						//更新more，是否还有更多数据
						if(more!=null){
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
					Log.e(TAG, "update error");
				}finally{
					// Runs on success and failure alike, so the progress dialog and the active
					// refresh indicator are closed either way.
					if (SVProgressHUD.isShowing(MyAlbumsActivity.this)) {
						SVProgressHUD.dismiss(MyAlbumsActivity.this);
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

	// 相册列表
	List<Album> albums = new ArrayList<Album>();

	/**
	 * Zero when the launching intent carries no friendId extra; it is sent to the server as is.
	 */
	long friendId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_albums);

		friendId = getIntent().getLongExtra("friendId", 0);
		
		initView();

		// 获取用户的相册
		getAlbums(true, -1);
	}

	public void albumsBack(View v) {
		finish();
	}

	private void initView() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.my_albums_list_PullToRefreshLayout);
		albumsView = (GridView) findViewById(R.id.my_albums_gridview);
		
		// The adapter is given the albums list itself, so the grid updates by adding to or
		// clearing albums and then calling notifyDataSetChanged.
		albumsGridAdapter = new AlbumsGridAdapter(this,albums);
		albumsView.setAdapter(albumsGridAdapter);

		pullToRefreshView.setFooterViewEnable(true); // 先分页，后面根据more的情况，如果是NO，则不再提供
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		albumsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				//点击跳转
				enterPhotoDetailed(position);
			}
		});
	}

	/**
	 * A lastPhotoId of -1 marks a first-page load and is the only case that shows the blocking
	 * progress dialog; footer loads rely on the pull indicator instead. isNeedUpdate is passed
	 * straight through to the service.
	 */
	public void getAlbums(boolean isNeedUpdate, int lastPhotoId) {
		
		if(lastPhotoId==-1)
		      SVProgressHUD.showWithStatus(this, "正在获取照片...");

		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		// Assumes a current user exists, since getToken is called on it directly.
		String token = user.getToken();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", token));
		parameterList.add(new RequestParameter("friendId", ""+friendId));
		parameterList.add(new RequestParameter("lastPhotoId", ""+lastPhotoId));

		// 获取用户的相册
		userService.getUserAlbum(parameterList, isNeedUpdate, true,
				handler);
	}
	
	/**
	 * Passes every loaded photo URL in list order plus the tapped index. The index matches the
	 * grid cell because the adapter and this loop use the same albums list.
	 */
	protected void enterPhotoDetailed(int position) {
		ArrayList<String> albumsUrl = new ArrayList<String>();
		for(int i=0;i<albums.size();i++){
			albumsUrl.add(albums.get(i).getPhotoUrl());
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("imageUrls", albumsUrl);
		intent.putExtra("initItem", position);
		intent.setClass(this, PhotoViewActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Written by the refresh callbacks before each request and read later by the handler when the
	 * reply arrives.
	 */
	private boolean isPull = true;  // 是否下拉，true-下拉，false-上拉
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isPull = true;
		getAlbums(true, -1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isPull = false;
		// 没有已加载的照片时无法确定最后一张照片的id
		if (albums.isEmpty()) {
			pullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// The last album's photo id is cast to int and sent as the anchor; with photos 40, 38 and
		// 35 loaded, the request sends lastPhotoId 35.
		getAlbums(true, (int)albums.get(albums.size()-1).getPhotoId());
	}
}
