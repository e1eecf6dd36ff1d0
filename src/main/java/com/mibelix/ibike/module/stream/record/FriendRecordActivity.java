/*
 * Shows the current user's friends' ride streams in a pull-to-refresh list, and keeps single
 * entries in step with edits made on other screens. Each fetch goes through getStreams, which
 * sends the user's token and a lastStreamId cursor to the stream service. The reply comes back as
 * a JSON string on MyHandler, and callBack dispatches it by its func field. The loadingType field
 * decides whether a reply replaces the list (1) or is appended to it (2). Edits to one entry are
 * located through PersonRecordActivity.position and updateStream, static values shared with that
 * screen.
 */
package com.mibelix.ibike.module.stream.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.stream.adapter.RecordAdapter;
import com.mibelix.ibike.module.stream.journal.JournalCreateActivity;
import com.mibelix.ibike.module.user.SearchUserActivity;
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
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener , PullToRefreshView.OnFooterRefreshListener {
	
	private static final String TAG = "FriendRecordActivity";
	private PullToRefreshView mPullToRefreshView;
	XListView recordList = null;
	private RecordAdapter prlitem = null;
	/**
	 * Paging cursor: "-1" requests the newest page, otherwise it holds the id of the last stream
	 * shown.
	 */
	private String lastStreamId = "-1";
	/**
	 * Set from outside this activity; onResume reloads the first page once when it is true, then
	 * clears it.
	 */
	public static boolean updateStream = false;
	/**
	 * Receives every service reply; onDestroy clears it so late replies are dropped.
	 */
	MyHandler handler = new MyHandler(this);
	@Override
	protected int getLayoutId(){
		return R.layout.ride_team;
	}
	
    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView team_title_text = (TextView) findViewById(R.id.team_title_text);
        team_title_text.setText(getResources().getString(R.string.ride_circle));
        
        findViewById(R.id.fridend_circle_rank).setVisibility(View.VISIBLE);
        findViewById(R.id.fridend_circle_search).setVisibility(View.VISIBLE);
        
	    recordList = (XListView) findViewById(R.id.team_ride_list);
	    // Load-more stays off until a reply says more streams are available.
	    recordList.setPullLoadEnable(false);
	    recordList.setDividerHeight(0);
	    recordList.setCacheColorHint(0);
	    recordList.setFadingEdgeLength(0);
	    recordList.setFastScrollEnabled(false);
	    
	    recordList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Restarts from the first page with loadingType 1 so the reply replaces the list.
				// On the first, automatic load the cached copy is used when offline (cachePolicy
				// true); later refreshes always go to the network. The refresh time is saved with
				// ShareUtils under key 2.
				loadingType = 1;
				lastStreamId = "-1";
				if (isAutoLoading) {
					if (NetUtil.isConnectInternet(FriendRecordActivity.this)) {
						getStreams(lastStreamId,false,true);
					} else {
						getStreams(lastStreamId,true,true);
					}
				}else {
					getStreams(lastStreamId,false,true);
				}
				isAutoLoading = false;
				ShareUtils.saveLastTime(FriendRecordActivity.this, System.currentTimeMillis(), 2);
			}
			@Override
			public void onLoadMore() {
				// Takes the last item's stream id as the next cursor. If it equals lastStreamId,
				// that page was already requested, so nothing is sent. For example, last id 512
				// with cursor "-1" sends lastStreamId "512". onLoad stops the footer spinner
				// before the request goes out.
				Stream stream = (Stream) prlitem.getItem(prlitem.getCount() - 1);
				if (stream != null) {
					if (!lastStreamId.equals(String.valueOf(stream.getStreamId()))) {
						lastStreamId = String.valueOf(stream.getStreamId());
						onLoad();
						loadingType = 2;
						getStreams(lastStreamId,false,false);
					}
				}
			}
		});
	    
	    // The adapter is wrapped for a bottom-in entry animation, and the wrapper is given the
	    // list view so it can run that animation.
	    prlitem = new RecordAdapter(this, null, "FriendRecordActivity", false);
        SwingBottomInAnimationAdapter alphaAdapter = new SwingBottomInAnimationAdapter(prlitem);
        alphaAdapter.setListView(recordList);
	    
	    recordList.setAdapter(alphaAdapter);
	    
	    recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the list is touched or flinging, the adapter is flagged busy. When
				// scrolling settles, the flag is cleared and the rows are rebuilt with it off.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	    
	    // Marks the first load as automatic so onRefresh may use the cache when offline; initLoad
	    // is passed 60dp converted to pixels.
	    isAutoLoading = true;
		recordList.initLoad(ScreenUtil.dip2px(this, 60f));
    }
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Stream stream;
    	switch (requestCode) {
    	// Request 10 returns the ids of photos deleted elsewhere, and matching albums are removed
    	// from the entry at PersonRecordActivity.position. Ids are compared as strings, so photo
    	// id 77 matches "77".
    	case 10:
    		if (resultCode == RESULT_OK) {
    			ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
    			if (deleteArray != null && deleteArray.size() > 0) {
    				stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
    				List<Album> albums = stream.getAlbumsAll();
    				for (int i = 0; i < deleteArray.size(); i++) {
	    				for (int j = 0; j < albums.size(); j++) {
	    					if (("" + albums.get(j).getPhotoId()).equals(deleteArray.get(i))) {
	    						albums.remove(j);
	    					}
	    				}
    				}
    				prlitem.notifyDataSetChanged();
    			}
			} else {
				// A result that is not RESULT_OK returns without calling the superclass.
				return;
			}
    		break;
    	// Request 1999 acts only when Constants.addAlbums was set. If PersonRecordActivity left an
    	// updated copy, its content and albums are copied into the entry and the copy is cleared.
    	// Otherwise the entry is fetched again from the server.
    	case 1999:
    		if (Constants.addAlbums) {
    			Constants.addAlbums = false;
    			if (PersonRecordActivity.updateStream != null) {
    				stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
            		stream.setContent(PersonRecordActivity.updateStream.getContent());
            		stream.setAlbumsAll(PersonRecordActivity.updateStream.getAlbumsAll());
            		prlitem.notifyDataSetChanged();
            		PersonRecordActivity.updateStream = null;
				}else {
					toUpdateOneStream();
				}
    		} else {
    			return;
    		}
    		break;
		case 1008:
			if (resultCode == RESULT_OK) {
				loadingType = 1;
				// Reloads the newest page when the list has items. loadingType 1 makes the
				// response replace the current list.
				stream = (Stream) prlitem.getItem(prlitem.getCount() - 1);
				if (stream != null) {
					lastStreamId = "-1";
					getStreams(lastStreamId,false,true);
				} else {
					return;
				}
			}
			break;
		default:
			break;
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Requests the single stream at PersonRecordActivity.position using the current user's token;
     * the reply reaches callBack with func getOneStream.
     */
    private void toUpdateOneStream() {
    	UserService userService = new UserServiceImpl(FriendRecordActivity.this);
		StreamService streamService = new StreamServiceImpl(FriendRecordActivity.this);
		User user = userService.getCurrentUser();
		Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList.add(new RequestParameter("streamId", "" + stream.getStreamId()));
		streamService.getOneStream(parameterList,true,true,handler);
    }
    
    
    /**
     * cachePolicy and isNeedCache go straight to the service. Callers pass cachePolicy true only
     * when offline, and the result arrives through handler.
     */
    public void getStreams(String lastStreamId,boolean cachePolicy,boolean isNeedCache) {
    	StreamService streamService = new StreamServiceImpl(FriendRecordActivity.this);
		UserService userService = new UserServiceImpl(FriendRecordActivity.this);
		User user = userService.getCurrentUser();	
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("lastStreamId", lastStreamId));
		streamService.getStreamsByFriend(parameterList,cachePolicy,isNeedCache,handler);
    }
    
    private void callBack(Message message) {
		// A null message object is treated as a network failure. If the request came from
		// load-more, the cursor is reset so that page can be requested again.
		if (message.obj == null) {
			Toast.makeText(FriendRecordActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			if (loadingType == 2) {
				lastStreamId = "-1";
			}
			onLoad();
		} else {
			String ret = (String)message.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("getStreamsByFriend".equals(func)) {
					if ("ok".equals(status)) {
						try {
							// A missing more field counts as NO, which disables load-more.
							String isMore = "NO";
							if (json.has("more")) {
						    	isMore = json.getString("more");
							}
							if ("YES".equals(isMore)) {
								recordList.setPullLoadEnable(true);
							}else {
								recordList.setPullLoadEnable(false);
							}
							// Only a load-more reply (loadingType 2) appends; any other
							// loadingType clears the list first.
							if (loadingType != 2) {
								prlitem.clear();
							}
							JSONArray streamArray = json.getJSONArray("streams");
							int len = streamArray.length();
							for (int i = 0; i < len ; i++) {
								JSONObject stream = streamArray.getJSONObject(i);
								prlitem.addItem(StreamCreator.parseFramJSON(stream));
							}
							prlitem.notifyDataSetChanged();
						}catch(Exception e) {
							LogUtil.e(TAG, "parse stream info error!", e);
						}finally{
							// Runs whether or not parsing succeeded, so the spinners stop either
							// way.
							onLoad();
						}
					} else {
						onLoad();
					}
				}else if ("getOneStream".equals(func)) {
					if ("ok".equals(status)) {
						JSONObject obj = json.getJSONObject("stream");
						try {
							Stream stream = StreamCreator.parseFramJSON(obj);
							if (stream != null) {
								// Only content and albums are copied into the existing entry; the
								// rest of it stays as shown.
								Stream dbstream = (Stream) prlitem.getItem(PersonRecordActivity.position);
								dbstream.setContent(stream.getContent());
								dbstream.setAlbumsAll(stream.getAlbumsAll());
								prlitem.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						// When the single fetch fails and the saved record state is 1, the state
						// is set to 2 so this fallback runs once. The body and photos saved
						// through ShareUtils are then applied locally instead.
						if (ShareUtils.getRecordTemp(this) == 1) {
							ShareUtils.saveRecordTemp(this, 2);
							String body = ShareUtils.getRecordContent(this);
							String photos = ShareUtils.getPhotos(this);
							toUpdateItemData(body,photos);
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing status or func field, ends up here.
				LogUtil.e(TAG, "error:", e);
				onLoad();
			}
		}
	}
    
    /**
     * Applies locally saved edits to the entry at PersonRecordActivity.position. An empty body
     * leaves the content unchanged. photoStr is a comma-separated list of URLs, and each URL is
     * appended as a new album with the same URL for photo and preview. For example, "a.jpg,b.jpg"
     * adds two albums.
     */
    private void toUpdateItemData(String body,String photoStr) {
		Stream dbstream = (Stream) prlitem.getItem(PersonRecordActivity.position);
		if (!StringUtil.isEmpty(body)) {
			dbstream.setContent(body);
		}
		if (!StringUtil.isEmpty(photoStr)) {
			String[] photos = photoStr.split(",");
			List<Album> mubber = dbstream.getAlbumsAll();
			if (photos.length > 0) {
				for (int i = 0; i < photos.length; i++) {
					Album album = new Album();
					album.setIsTrackMap("N");
					album.setPhotoUrl(photos[i]);
					album.setPhotoPreUrl(photos[i]);
					mubber.add(album);
				}
			}
		}
		
		prlitem.notifyDataSetChanged();
	}
    
	/**
	 * Stops both the header and footer spinners and stamps the refresh time in the device locale.
	 */
	private void onLoad() {
		recordList.stopRefresh();
		recordList.stopLoadMore();
		recordList.setRefreshTime(new Date().toLocaleString());
	}
    
    public void btnBack_Click(View view) {
        finish();
    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Completes the header refresh after one second, first with a timestamped label and then
		// with the plain call.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            	mPullToRefreshView.onHeaderRefreshComplete();
            }

        }, 1000);
		
	}
	
	public void btnCircleSearch(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SearchUserActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens JournalCreateActivity for a new journal, passing journalId -1 and the publish title in
	 * the extras.
	 */
	public void btnCircleRank(View view) {
		Intent intent = new Intent(FriendRecordActivity.this,JournalCreateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("journalId", -1);
		bundle.putString("title", this.getResources().getString(R.string.journal_publish_title));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before fetching so the reload happens once per request. As with
		// refresh, the cache is used only when offline.
		if (updateStream) {
			updateStream = false;
			loadingType = 1;
			lastStreamId = "-1";
			if (NetUtil.isConnectInternet(this)) {
				getStreams(lastStreamId,false,true);
			} else {
				getStreams(lastStreamId,true,true);
			}
		}
		MiStatInterface.recordPageStart(this, TAG);
	}
	
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
	/**
	 * Holds the activity weakly so a pending reply does not keep a finished activity in memory; a
	 * message that arrives after the activity is collected is ignored.
	 */
	private static class MyHandler extends Handler {
        private WeakReference<FriendRecordActivity> mActivity;
        private MyHandler(FriendRecordActivity activity) {
            mActivity = new WeakReference<FriendRecordActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
        	FriendRecordActivity activity = mActivity.get();
            if (activity != null) {
            	activity.callBack(msg);
            }
            super.handleMessage(msg);
        }
    }
	
}
