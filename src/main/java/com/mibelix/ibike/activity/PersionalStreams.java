/*
 * Shows one account's stream posts in a pull-to-refresh list that loads page by page, and opens
 * StreamDetailActivity for a tapped post. Refresh resets to page 0 and load-more advances the
 * page. Both call getStreams, which sends the request through StreamService with the handler as
 * the reply target. The handler parses the JSON reply, then replaces or appends the adapter's
 * items according to loadingType and turns load-more on or off from the "more" flag. loadingType,
 * page and isAutoLoading are shared between the list callbacks and the handler.
 */
package com.mibelix.ibike.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.view.layout.StreamItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersionalStreams extends BaseActivity{
	/**
	 * Page name for the statistics SDK.
	 */
	private static final String TAG = PersionalStreams.class.getSimpleName();
	private XListView listView = null;
	private StreamItemAdapter adapter = null;
	
	//分页加载相关参数
	int page = 0;
	
	/**
	 * Account whose streams are listed; read from the intent and sent with every request.
	 */
	long accountId = 0;
	
 	@Override
 	protected void onCreate(Bundle bundle) {
 		super.onCreate(bundle);
 		setContentView(R.layout.persional_streams);
 		// The starting intent must carry extras, or this throws; a missing "accountId" reads as 0.
 		accountId = getIntent().getExtras().getLong("accountId");
 		listView = (XListView) findViewById(R.id.persional_stream_list);
 		// Load-more stays off until a reply reports "more" as "YES".
 		listView.setPullLoadEnable(false);
 		// Refresh sets loadingType 1 and page 0, so the reply replaces the list. Only the first
 		// refresh after onCreate (isAutoLoading) asks for cached data first; later refreshes go to
 		// the network. Load-more sets loadingType 2 and increments page before the request, and
 		// the handler undoes the increment if that request fails.
 		listView.setXListViewListener(new IXListViewListener(){
			@Override
			public void onRefresh() {
				loadingType = 1;
				page = 0;
				if(isAutoLoading)
				{
					getStreams(page, true,true);//首次自动加载时优先使用缓存
				}
				else
				{
					getStreams(page, false,true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				loadingType = 2;
				page++;
				getStreams(page,false,false);
			}
 			
 		});
 		// While the list is dragged or flung, the adapter is flagged busy. On idle the flag clears
 		// and the adapter redraws.
 		listView.setOnScrollListener(new OnScrollListener(){
 			@Override
 			public void onScrollStateChanged(AbsListView view, int scrollState) {
 				switch (scrollState) {
	 			    case OnScrollListener.SCROLL_STATE_IDLE:
	 			    	adapter.setFlagBusy(false);
	 			        adapter.notifyDataSetChanged();
	 			        break;  
	 			    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
	 			    	adapter.setFlagBusy(true);
	 			        break;  
	 			    case OnScrollListener.SCROLL_STATE_FLING:  
	 			    	adapter.setFlagBusy(true);
	 			        break;               
	 			    default:  
					break;  
 				}
				
 			}
 			@Override
 			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
 				
 			}
 		});
 		listView.setDividerHeight(0);
 		listView.setCacheColorHint(0);
 		listView.setOnItemClickListener(new OnItemClickListener(){
 			@Override
 			public void onItemClick(AdapterView<?> adapterView, View view,
 					int _position, long lng) {
 				// List positions run one ahead of adapter positions; a click at 0 is clamped to
 				// item 0.
 				int position = 0;
 				if(_position - 1 >= 0) {
 					position = _position - 1;
 				}
 				Stream stream = (Stream)adapter.getItem(position);
 				Intent intent = new Intent();
 				Bundle bundle = new Bundle();
 				bundle.putLong("streamId", stream.getStreamId());
 				bundle.putLong("friendId", stream.getSender().getAccountid());
 				bundle.putString("nickname", stream.getSender().getNickname());
 				bundle.putString("portrait", stream.getSender().getPortrait());
				bundle.putString("gender", stream.getSender().getGender());
				bundle.putLong("distance", stream.getDistance());
				bundle.putString("direction", stream.getDirection());
				bundle.putString("time", stream.getTime());
				// Only the first album's preview URL is passed, and only when an album exists.
				List<Album> albums = stream.getAlbums();
				if(albums != null && albums.size() > 0) {
					String imageUrl = albums.get(0).getPhotoPreUrl();
					bundle.putString("imagePreUrl", imageUrl);
				}
 				intent.putExtras(bundle);
 				intent.setClass(PersionalStreams.this, StreamDetailActivity.class);
 				startActivity(intent);
 			}
 		});
 		// The adapter starts empty; the handler fills it from replies.
 		if(adapter == null) {
 			adapter = new StreamItemAdapter(this, null);
 		}
 		listView.setAdapter(adapter);
 		
 		// Set before initLoad so the first onRefresh takes the cache-first path; initLoad receives
 		// a quarter of the window height.
 		isAutoLoading = true;
 		listView.initLoad(getWindowRect().getHeight()/4);
 	}
 	
	/**
	 * Receives each getStreams reply on the main thread, with the raw JSON text in msg.obj.
	 */
	@SuppressLint("HandlerLeak")
    Handler handler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// A null obj means no reply came back. A network error toast is shown, and for
        	// load-more the page is rolled back so the next attempt asks for the same page.
        	if(msg.obj == null) {
        	   Toast.makeText(PersionalStreams.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
        	   if(loadingType == 2) {
        		   page--;
        	   }
        	   onload();
        	}
        	else {
        		String ret = (String)msg.obj;
        	    try {
        	    	JSONObject json = new JSONObject(ret);
        	    	String status = json.getString("status");
        	    	String func = json.getString("func");
        	    	// A reply with any other status or func changes nothing in the list; the
        	    	// finally block still stops the indicators.
        	    	if("ok".equals(status) && "getStreamsOfAccount".equals(func)) {
        	    		String isMore = json.getString("more");
        	    		// Load-more is enabled only when "more" is exactly "YES"; any other value
        	    		// disables it.
        	    		if("YES".equals(isMore)) {
        	    			listView.setPullLoadEnable(true);
        	    		}
        	    		else {
        	    			listView.setPullLoadEnable(false);
        	    		}
        	    		// Anything but load-more (type 2) clears the list first, so a refresh
        	    		// replaces it and load-more appends.
        	    		if(loadingType != 2) {
        	    			adapter.clear();
        	    		}
        	    		JSONArray streamArray = json.getJSONArray("streams");
    			        int len = streamArray.length();
    			        for(int i=0;i<len;i++){
    			        	JSONObject stream = streamArray.getJSONObject(i);
    			        	adapter.addItem(StreamCreator.parseFramJSON(stream));
    					}
    			        adapter.notifyDataSetChanged();
    			        if(loadingType == 3) {
    			        	listView.setSelection(0);
    			        }
        	    	}
        		 } catch (Exception e) {
        			 // Any parse error rolls back a load-more page, as a null reply does. Items
        			 // added before the error stay in the adapter.
        			 e.printStackTrace();
        			 if(loadingType == 2) {
        				 page--;
        			 }
        		 }finally {
        			 // Runs after every non-null reply, parsed or not, so the loading indicators
        			 // never stay spinning.
        			 onload();
        			 System.gc();
        		 }
        	}
        }
	};
	
	/**
	 * Stops both indicators whichever one started, and sets the refresh label to "just now".
	 */
	private void onload() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
	}
	
	/**
	 * The page argument shadows the field. getCurrentUser must return a user, since its token is
	 * sent as "ton" with the account id and page number as strings. The reply arrives on handler.
	 */
	private void getStreams(int page, boolean cachePolicy, boolean isNeedCache) {
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("accountId", "" + accountId));
		parameterList.add(new RequestParameter("page","" + page));
		streamService.getStreamsByAccount(parameterList,cachePolicy, isNeedCache, handler);
	}
	
	public void Back(View view) {
		finish();
	}
	
	/**
	 * With CLEAR_TOP, a MainActivity already in the task comes forward and the activities above it
	 * close; this screen also finishes itself.
	 */
	public void Home(View view)
    {
	    Intent intent = new Intent(
	    getApplicationContext(),
	    MainActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
    }
	/**
	 * Page timing starts here and ends in onPause.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
