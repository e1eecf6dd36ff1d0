/*
 * Shows a team's photos in a pull-to-refresh grid and opens a full-screen viewer when one is
 * tapped. initView(Bundle) reads the team id from the intent, binds the grid to the shared albums
 * list and requests the first page. A header pull requests from -1 again, and a footer pull passes
 * the id of the last loaded photo. Every reply arrives on handler, which rebuilds or extends
 * albums, sets the footer from the "more" field and ends the running refresh animation. isPull,
 * set by the two refresh callbacks and true at start, tells the handler which animation that is.
 */
package com.mibelix.ibike.module.team;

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

/**
 * 圈子照片墙
 * */
public class TeamAlbumsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	PullToRefreshView pullToRefreshView;
	GridView albumsView;
	String TAG = "TeamAlbumsActivity";
	
	AlbumsGridAdapter albumsGridAdapter;
	
	//获取圈子照片
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null reply is treated as a network failure: the dialog closes, the running header
			// or footer animation stops and an error toast is shown.
			if(msg.obj == null){
				closeCustomLoadingDialog();
				if(isPull)
				{
					pullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
					pullToRefreshView.onHeaderRefreshComplete();
				}else
				{
					pullToRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(TeamAlbumsActivity.this,R.string.net_connect_error,Toast.LENGTH_SHORT).show();
			}else
			{
				String ret = (String)msg.obj;
				
				try{
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					String more = null;
					// The footer state changes only when the reply has a "more" field. Otherwise
					// the footer keeps its previous enabled state.
					if(json.has("more"))
					{                                                                                                                                                                          
						more = json.getString("more");
					}
					
					if("ok".equals(status))
					{
						
						
						if("getTeamAlbum".equals(func))
						{
							// On a header pull, and on the first load because isPull starts true,
							// the list is replaced rather than appended to.
							if(isPull)
							{
								albums.clear();
							}
							
							// This checks the raw reply text. When it fails, parsing is skipped,
							// and on a header pull the list stays empty after the clear above.
							if(ret.contains("teamAlbum"))
							{
								JSONArray jsonArray = new JSONArray(json.getString("teamAlbum"));
								for(int i=0;i<jsonArray.length();i++)
								{
									albums.add(Album.parseAlbum(jsonArray.getJSONObject(i)));
								}
							}
						}
						
						// The adapter was built over this same albums list, so notifying it is
						// enough to show the new items.
						albumsGridAdapter.notifyDataSetChanged();
						
						
						if(more!=null)
						{
							if(more.equals("NO"))
							{
								pullToRefreshView.setFooterViewEnable(false);
							}else if(more.equals("YES"))
							{
								pullToRefreshView.setFooterViewEnable(true);
							}
						}
						
					}
					
				}catch(Exception e)
				{
					// A parse failure is only logged. The finally block still closes the dialog
					// and ends the animation, so the view does not stay in a refreshing state.
					LogUtil.e(TAG, "update error");
				}finally{
					closeCustomLoadingDialog();
					if(isPull)
					{
						pullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
						pullToRefreshView.onHeaderRefreshComplete();
					}else
					{
						pullToRefreshView.onFooterRefreshComplete();
					}
				}
				
			}
		}
	};
	
	
	/**
	 * Holds the team id from the "teamId" extra, which is 0 when the extra is absent, and is sent
	 * as the teamId parameter.
	 */
	long friendId = 0;
	
	List<Album>albums = new ArrayList<Album>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_team_albums;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		friendId = this.getIntent().getLongExtra("teamId",0);
		initView();
		getAlbums(true,-1);
	}
	
	public void albumsBack(View view)
	{
		this.finish();
	}

	private void initView()
	{
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.my_albums_list_PullToRefreshLayout);
		albumsView = (GridView)findViewById(R.id.my_albums_gridview);
		
		albumsGridAdapter = new AlbumsGridAdapter(TeamAlbumsActivity.this, albums);
		
		albumsView.setAdapter(albumsGridAdapter);
		
		//上拉加载更多
		pullToRefreshView.setFooterViewEnable(true);

		pullToRefreshView.setOnHeaderRefreshListener(TeamAlbumsActivity.this);
		
		pullToRefreshView.setOnFooterRefreshListener(TeamAlbumsActivity.this);
		
		albumsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				enterPhotoDetailed(position);
				
			}
		});
		
	}
	
	/**
	 * 
	 * @param isNeedUpdate  是否刷新获取照片墙，是：true,否:false;
	 * @param lastPhotoId 已加载的最后一张照片的photoId，-1表示从头获取;
	 * */
	public void getAlbums(boolean isNeedUpdate,int lastPhotoId)
	{
		// Only a fresh load from the start shows the blocking dialog. Footer pages rely on the
		// footer animation instead.
		if(lastPhotoId==-1)
		{
			showCustomLoadingDialog("正在获取照片");
		}
		
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String token=user.getToken();  
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",token));
		parameterList.add(new RequestParameter("teamId",friendId+""));
		// The paging cursor is sent as text: a last photo id of 57 becomes "57", and -1 asks for
		// the first page.
		parameterList.add(new RequestParameter("lastPhotoId",lastPhotoId+""));
		
		userService.getTeamAlbum(parameterList, isNeedUpdate, true, handler);
		
	}
	
	/**
	 * The URL list follows the grid's order, so the grid position is also the viewer's start
	 * index. Tapping the third cell sends initItem 2.
	 */
	protected void enterPhotoDetailed(int position)
	{
		// 把url给过去实现播放
		ArrayList<String> albumsUrl = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("imageUrls", albumsUrl);
		intent.putExtra("initItem", position);
		intent.setClass(TeamAlbumsActivity.this, PhotoViewActivity.class);
		startActivity(intent);
	}

	/********************************************************************************/
	private boolean isPull=true;
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		isPull=true;
		getAlbums(true,-1);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isPull=false;
		// 列表为空时没有最后一张照片可作为分页起点
		if(albums.isEmpty())
		{
			// No request is made here, so the footer animation must be ended directly or it would
			// keep spinning.
			pullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// The last photo's id is narrowed to int to fit getAlbums' parameter.
		getAlbums(true, (int)albums.get(albums.size()-1).getPhotoId());
		
	}



}
