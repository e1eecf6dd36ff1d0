/*
 * Lists a team's ride streams in an XListView inside TeamInfoActivity, with pull-to-refresh,
 * paging and in-place updates to a single row. onCreateView sets up the list, the refresh and
 * load-more listener and the scroll listener. It then registers an UpdateTeam callback on the host
 * activity that routes returned results by request code. Replies from getStreamsByTeam and
 * getOneStream come back to one handler, which branches on the reply's "func" field. loadingType
 * (1 for refresh, 2 for load more) tells the handler whether to clear the list before appending.
 * PersonRecordActivity.position picks the row that single-item updates change.
 */
package com.mibelix.ibike.module.team.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.stream.adapter.RecordAdapter;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRecordFragment extends BaseFragment {
	
	private XListView recordList;
	private String TAG = "TeamRecordFragment";

	private RecordAdapter prlitem = null;

	/**
	 * 已加载的最后一条记录的streamId，-1表示从头获取
	 */
	private String lastStreamId = "-1";
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.fragment_team_record,container,false);
		recordList = (XListView) view.findViewById(R.id.team_ride_list);
		
	    // Load-more stays off until a reply carries "more" equal to "YES".
	    recordList.setPullLoadEnable(false);

		// 消除虚线
	    recordList.setDividerHeight(0);

		recordList.setCacheColorHint(0);
		recordList.setFadingEdgeLength(0);
		recordList.setFastScrollEnabled(false);

		recordList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh resets the cursor to "-1" and sets loadingType 1, so the handler
				// clears the list before adding the first page.
				loadingType = 1;
				lastStreamId = "-1";
				// Only the first refresh after the view is created picks the cache policy by
				// connectivity: offline passes cachePolicy true. Every later refresh passes false,
				// because isAutoLoading is cleared below.
				if(isAutoLoading){
					if(NetUtil.isConnectInternet(getActivity())){
						getTeamStreams(lastStreamId, false,true);
					}else{
						getTeamStreams(lastStreamId, true, true);
					}
				}else{
					getTeamStreams(lastStreamId, false,true);
				}
				
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				
				// The load-more animation is stopped before the request is sent. The handler calls
				// onload again when the reply arrives.
				onload();
				
				loadingType = 2;
				
				// The last adapter row's streamId becomes the paging cursor, so a last stream of
				// id 42 requests after "42". If that row is null, nothing is requested.
				Stream stream = (Stream)prlitem.getItem(prlitem.getCount() - 1);
				if(stream != null) {
					lastStreamId = stream.getStreamId()+"";
					getTeamStreams(lastStreamId, false,true);
				}
				
			}

		});

		// 滚动时屏蔽图片
		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// android滚动优化
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the busy flag is cleared and the adapter is redrawn so
					// rows drawn during the scroll can load their images. Fling and touch
					// scrolling set the flag again.
					prlitem.setFlagBusy(false);
					prlitem.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					prlitem.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					prlitem.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// do nothing
			}
		});
		
		// Set before the first refresh so its cache choice follows connectivity. initLoad receives
		// 60dp converted to pixels for this screen's density.
		isAutoLoading = true;
		recordList.initLoad(ScreenUtil.dip2px(getActivity(), 60));
		// The adapter starts with null data, and rows are added one by one through addItem.
		prlitem = new RecordAdapter(getActivity(),null,"TeamInfoActivity",false);
		recordList.setAdapter(prlitem);
		
		
		//圈子更新自己对应的列表
		((TeamInfoActivity)getActivity()).setUpdateTeam(new TeamInfoActivity.UpdateTeam() {
			
			// A changed stream (1008), deleted photos (10) and added photos (1999) update the list.
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
					updateTeamStream();
				} else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
					updateTeamImage(data);
				} else if (requestCode == 1999) {
					updateTeamAlbum();
				}
			}

			@Override
			public void updateTeamStream() {
				toUpdateTeamStream();
			}
			
			@Override
			public void updateTeamAlbum() {
				toUpdateTeamAlbum();
			}

			@Override
			public void updateTeamImage(Intent intent) {
				toUpdateTeamImage(intent);
			}
		});
		
		return view;
	}
	
	Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			// Replies that arrive after the fragment has detached are dropped.
			if(getActivity()!=null)
			{
				
				if(msg.obj == null)
				{

					Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
					onload();
				}else
				{
					String ret = (String)msg.obj;
					try
					{
						JSONObject json = new JSONObject(ret);

						String status = json.getString("status");
						String func = json.getString("func");
						
						if("getStreamsByTeam".equals(func))
						{
							if("ok".equals(status))
							{
								try{
									// A reply without a "more" field counts as "NO", so load-more
									// is turned off.
									String isMore = "NO";
									if(json.has("more")){
										isMore = json.getString("more");
									}
									
									if("YES".equals(isMore)){
										//加载更多
										recordList.setPullLoadEnable(true);
									}else{
										//没有更多
										recordList.setPullLoadEnable(false);
									}
									
									//非加载更多时清空列表
									if(loadingType != 2){
										prlitem.clear();
									}

									// A missing "streams" array throws into the inner catch after
									// the list has already been cleared. The finally block still
									// stops the animations.
									JSONArray streamArray = json.getJSONArray("streams");
									int len = streamArray.length();
									for(int i = 0;i < len;i++){
										JSONObject stream = streamArray.getJSONObject(i);
										Stream sm = StreamCreator.parseFramJSON(stream);
										prlitem.addItem(sm);
									}
									prlitem.notifyDataSetChanged();
									
								}catch(Exception e){
									LogUtil.e(TAG, "parse stream info error!",e);
								}finally{
									onload();
								}
							}else{
								onload();
							}
						}else if("getOneStream".equals(func)){
							if("ok".equals(status)){
								JSONObject streamObj = json.getJSONObject("stream");
								
								try{

									Stream stream = StreamCreator.parseFramJSON(streamObj);
									if(stream != null){
										// Only the content and albums of the row at
										// PersonRecordActivity.position are replaced; its other
										// fields keep their old values.
										Stream itemStream = (Stream)prlitem.getItem(PersonRecordActivity.position);
										itemStream.setContent(stream.getContent());
										itemStream.setAlbumsAll(stream.getAlbumsAll());
										prlitem.notifyDataSetChanged();	
									}
									
								}catch(Exception e){
									LogUtil.e(TAG, "parse one stream error!", e);
								}
							}else{
								// When the single-stream fetch fails and the saved record flag is
								// 1, the locally saved body and photos are applied to the row
								// instead. Setting the flag to 2 keeps them from being applied a
								// second time.
								if(ShareUtils.getRecordTemp(getActivity())==1){
									//更新数据库
									ShareUtils.saveRecordTemp(getActivity(),2);
									
									String body = ShareUtils.getRecordContent(getActivity());
									
									String photos = ShareUtils.getPhotos(getActivity());
									
									toUpdateItemData(body, photos);
								}
							}
						}
						
					}catch (JSONException e) {
						LogUtil.e(TAG,"error:",e);
					}
				}
			}
		};
	};
	
	//获取圈子的流记录
	public void getTeamStreams(String lastStreamId,boolean cachePolicy,boolean isNeedCache)
	{
		StreamService streamService = new StreamServiceImpl(getActivity());
		UserService userService = new UserServiceImpl(getActivity());
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		// The team id comes from the host activity, so this also requires a TeamInfoActivity host.
		parameterList.add(new RequestParameter("teamId",((TeamInfoActivity)getActivity()).getTeamId()+""));
		parameterList.add(new RequestParameter("lastStreamId",lastStreamId));

		streamService.getStreamsByTeam(parameterList, cachePolicy,isNeedCache, handler);
		
	}

	@Override
	protected void lazyLoad() {
		
	}
	

	/**
	 * Called on every reply path and before each load-more, so both the header and footer
	 * animations always end.
	 */
	private void onload(){
		recordList.stopRefresh();
		recordList.stopLoadMore();

		recordList.setRefreshTime(new Date().toLocaleString());
	}
	
	
	//========================圈子相册更新==========================================
	
	//更新圈子记录
	private void toUpdateTeamStream()
	{
		// Works like a pull-to-refresh, but always passes cachePolicy false.
		loadingType = 1;
		lastStreamId = "-1";
		getTeamStreams(lastStreamId, false,true);
	}
	
	//更新圈子相册
	private void toUpdateTeamImage(Intent intent)
	{
		// 更新本activity中的内容
				ArrayList<String> deleteArray = intent
						.getStringArrayListExtra("deleteArray");
				// Photos are matched by comparing each album's photoId as text with the returned
				// ids, so photo id 42 matches "42".
				if (deleteArray != null && deleteArray.size() > 0) {
					Stream stream = (Stream) prlitem
							.getItem(PersonRecordActivity.position);
					// The row's own album list is changed in place, so notifying the adapter is
					// enough to redraw it.
					List<Album> albums = stream.getAlbumsAll();

					for (int i = 0; i < deleteArray.size(); i++) {
						for (int j = 0; j < albums.size(); j++) {
							if (("" + albums.get(j).getPhotoId()).equals(deleteArray
									.get(i))) {
								albums.remove(j);
							}
						}
					}
					// 重新加载数据
					prlitem.notifyDataSetChanged();
				}
	}
	
	//更新圈子跑记录的相册
	private void toUpdateTeamAlbum()
	{
		// The flag is consumed once and reset. A stream passed back through
		// PersonRecordActivity.updateStream is copied into the row and then cleared so it is not
		// used twice; otherwise the row is fetched from the server again.
		if (Constants.addAlbums) {
			Constants.addAlbums = false;
			if(PersonRecordActivity.updateStream!=null)
			{

				Stream itemStream = (Stream)prlitem.getItem(PersonRecordActivity.position);
				itemStream.setContent(PersonRecordActivity.updateStream.getContent());
				itemStream.setAlbumsAll(PersonRecordActivity.updateStream.getAlbumsAll());
				prlitem.notifyDataSetChanged();

				PersonRecordActivity.updateStream = null;
				
			}else{
				toUpdateOneStream();
			}
		}
	}
	
	/**
	 * Fetches the current row again by its streamId. The reply is handled in the handler's
	 * getOneStream branch.
	 */
	private void toUpdateOneStream(){
		UserService userService = new UserServiceImpl(getActivity());
		StreamService streamService = new StreamServiceImpl(getActivity());
		User user = userService.getCurrentUser();

		Stream stream  = (Stream)prlitem.getItem(PersonRecordActivity.position);
		
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",ton));
		parameterList.add(new RequestParameter("streamId",stream.getStreamId()+""));
		
		// Unlike the list refreshes, this passes cachePolicy true.
		streamService.getOneStream(parameterList, true,true, handler);
	}
	
	/**
	 * 更新列表中当前条目的内容和相册
	 * @param body
	 * @param photoStr
	 */
	private void toUpdateItemData(String body, String photoStr) {
		// Empty input leaves that part unchanged. Each comma-separated photo becomes an Album
		// using the same string as both photo and preview URL, marked "N" for track map, and is
		// appended to the row's albums; "a.jpg,b.jpg" adds two albums.
		Stream stream = (Stream)prlitem.getItem(PersonRecordActivity.position);

		// 更新内容
		if (!StringUtil.isEmpty(body)) {
			stream.setContent(body);
		}

		// 更新相册
		if (!StringUtil.isEmpty(photoStr)) {
			String[] photos = photoStr.split(",");
			Album album;
			List<Album> albums = stream.getAlbumsAll();
			if (photos != null && photos.length > 0) {
				for (int i = 0; i < photos.length; i++) {
					album = new Album();
					album.setIsTrackMap("N");
					album.setPhotoUrl(photos[i]);
					album.setPhotoPreUrl(photos[i]);
					
					albums.add(album);
				}
			}
		}

		// 重新加载数据
		prlitem.notifyDataSetChanged();
	}


	

}
