/*
 * Loads a paged ride-record ranking from the server and shows it in a pull-to-refresh list,
 * choosing the ranking kind from the integer "type" extra. onCreate sets the title and buttons for
 * that type and wires the list; the list's refresh and load-more callbacks call getRanks, which
 * hands the request and the shared handler to a UserService method. Every response comes back
 * through handler, which fills the adapter, turns load-more on or off and, for activity rankings,
 * fills the own-rank panel through toSetMyRank. The fields page, type, id and name are shared by
 * all of these, so a tap on a route-ranking row goes through getOneStreamByRecord and the handler
 * before toOneStreamPage opens the record.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.near.RecordDetailActivity;
import com.mibelix.ibike.activity.ride.adapter.AreaRankItemAdapter;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.RecordSimple;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.RoundImageView;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for every ranking kind; the differences come only from the type switches in onCreate,
 * getRanks, btnToRouteClick and the item click listener.
 */
public class RankDetailActivity extends BaseActivity{
	private static final String TAG=RankDetailActivity.class.getSimpleName();
	
	private XListView rankListView = null;
	private TextView titleView = null;
	private AreaRankItemAdapter areaRankItemAdapter = null;
	/**
	 * Zero-based page of the last request; refresh resets it to 0 and load-more increments it
	 * before the request is sent.
	 */
	int page = 0;
	/**
	 * Ranking kind: 0 global year, 1 global month, 2 city year, 3 city month, 4 friends, 10 route,
	 * 20 team, 200 activity, as the switches in onCreate and getRanks map them.
	 */
	int type = 0;
	String slogon = "";
	/**
	 * Own-rank panel; it shows only once toSetMyRank has both a rank and a record, or at start for
	 * type 200.
	 */
	private LinearLayout includeLinear;
	private boolean hasAdView = false;
	/**
	 * -1 means no rank has been received yet; toSetMyRank keeps the panel hidden in that case.
	 */
	private int myRank = -1;
	private RecordSimple mRecord = null;
	
	/**
	 * City, route, team or activity id sent as a request parameter by getRanks, depending on type;
	 * a missing extra reads as 0.
	 */
	int id;
	String name;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears only the activity's reference; requests already sent keep the Handler instance
		// they were given.
		handler = null;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, or getExtras() returns null and this throws; a
		// missing "type" reads as 0, the global yearly ranking.
		type = getIntent().getExtras().getInt("type");
		id = getIntent().getExtras().getInt("id");
		name = getIntent().getExtras().getString("name");
		setContentView(R.layout.ride_rank);
		
		titleView = (TextView) findViewById(R.id.rank_title_text);
		includeLinear = (LinearLayout) findViewById(R.id.ride_rank_result);
		// Hidden by default; type 200 shows it again below, and toSetMyRank decides once data
		// arrives.
		includeLinear.setVisibility(View.GONE);
		String title = "";
		ImageButton buttonShare = (ImageButton)findViewById(R.id.rank_title_btn_share);
		ImageButton buttonRank = (ImageButton)findViewById(R.id.rank_title_btn_rank);
		// A type not listed here leaves the title empty and both buttons at their layout
		// visibility.
		switch(type)
		{
			case 0:
				title = "年度总排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.GONE);
				break;
			case 1:
				title = "月度总排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.GONE);
				break;
			case 2:
				title = name + "年度排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.GONE);
				break;
			case 3:
				title = name + "月度排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.GONE);
				break;
			case 4:
				title = name + "排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.GONE);
				// Only the friend ranking hides the search button.
				ImageButton buttonSearch = (ImageButton)findViewById(R.id.rank_title_btn_search);
				buttonSearch.setVisibility(View.GONE);
				break;
			case 10:
				title = name + "线路排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.VISIBLE);
				break;
			case 20:
				title = name + "排名";
				buttonShare.setVisibility(View.GONE);
				buttonRank.setVisibility(View.VISIBLE);
				slogon = getIntent().getStringExtra("slogon");
				break;
			case 200:
				title = name + "成绩";
				buttonShare.setVisibility(View.VISIBLE);
				buttonRank.setVisibility(View.GONE);
				includeLinear.setVisibility(View.VISIBLE);
				break;
		}
		titleView.setText(title);
		
		rankListView = (XListView)findViewById(R.id.rank_list);
		// Load-more stays off until a response reports "more" as "YES".
		rankListView.setPullLoadEnable(false);
		rankListView.setDividerHeight(0);
		rankListView.setPullRefreshEnable(true);
		rankListView.setCacheColorHint(0);
		rankListView.setFadingEdgeLength(0);
		rankListView.setFastScrollEnabled(true);
		//需要向服务器请求数据
		isAutoLoading=true;
		rankListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting page makes the handler clear the adapter when the response arrives.
				// The first refresh passes cachePolicy=true and every later refresh passes false;
				// both pass isNeedCache=true.
				page = 0;
				if(isAutoLoading){
					getRanks(page, true, true);
				}else{
					getRanks(page, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {

				// Advances before the request, so the handler's page==0 check is false and results
				// are appended. onload() runs at once and stops the footer without waiting for the
				// reply; the handler calls it again later.
				page++;
				getRanks(page, false, false);
				onload();
			}
			
		});
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long lng) {
				// The adapter index is one less than the list position, because the list puts a
				// header row first.
				position=position-1;
				RecordSimple record = (RecordSimple)areaRankItemAdapter.getItem(position);
				// Route rankings fetch the stream for the record asynchronously; the handler's
				// getOneStreamByRecord branch then opens the record page. Every other type opens
				// the rider's profile directly.
				if(type == 10){
					getOneStreamByRecord(record.getRecordId());
				}else{
					Intent intent=new Intent();					
					Bundle bundle=new Bundle();
					bundle.putLong("friendId", record.getUser().getAccountid());
					bundle.putString("age", ""+record.getUser().getAge());
					bundle.putString("nickname", record.getUser().getNickname());
					bundle.putString("portrait", record.getUser().getPortrait());
					bundle.putString("gender", record.getUser().getGender());
					bundle.putString("from", null);
					intent.putExtras(bundle);
					intent.setClass(RankDetailActivity.this,PersionInfoActivity.class);
					startActivity(intent);
				}
				
			}
		});
		areaRankItemAdapter = new AreaRankItemAdapter(this);
		rankListView.setAdapter(areaRankItemAdapter);
		
		// The adapter is flagged busy during a touch scroll or fling; on idle the flag is cleared
		// and notifyDataSetChanged rebinds the visible rows.
		rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                //当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	areaRankItemAdapter.setFlagBusy(false);
                	areaRankItemAdapter.notifyDataSetChanged();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                	areaRankItemAdapter.setFlagBusy(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                	areaRankItemAdapter.setFlagBusy(true);
                    break;
                default:
                    break;
                }
            }

            //滚动时调用
            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisiableItem, int visibleItemCount, int totalItemCount) {

               
            }
        });
		loadingType = 0;
		// Makes sure the first request asks for page 0 before the list starts its initial load.
		page = 0;
		rankListView.initLoad(ScreenUtil.dip2px(this, 60));
	}

	/**
	 * Fills the own-rank panel from myRank and mRecord, set by the activity-ranking response; if
	 * either is missing the panel is hidden.
	 */
	private void toSetMyRank(){
		if(myRank!=-1&&mRecord!=null){
			includeLinear.setVisibility(View.VISIBLE);
			
			TextView rank=(TextView)includeLinear.findViewById(R.id.ride_area_rank_value);
			TextView name=(TextView)includeLinear.findViewById(R.id.ride_area_rank_item_name);
			ImageView genderImageView=(ImageView)includeLinear.findViewById(R.id.ride_area_rank_item_gender);
			ImageView levelImageView=(ImageView)includeLinear.findViewById(R.id.ride_area_rank_level);
			TextView city=(TextView)includeLinear.findViewById(R.id.ride_area_rank_item_city);
			RoundImageView head=(RoundImageView)includeLinear.findViewById(R.id.ride_area_rank_item_head);
			
			TextView totalScore=(TextView)includeLinear.findViewById(R.id.ride_area_rank_totalscore_value);
			TextView totalDistance=(TextView)includeLinear.findViewById(R.id.ride_area_rank_totaldistance_value);
			TextView totalAvgSpeed=(TextView)includeLinear.findViewById(R.id.ride_area_rank_avgspeed_value);
			ImageView awradImageView = (ImageView)includeLinear.findViewById(R.id.ride_area_rank_item_award);
			// Ranks 1 to 3 get an award badge; any other rank hides it, so a reused panel never
			// keeps an old badge.
			if(myRank == 1)
			{
				awradImageView.setVisibility(View.VISIBLE);
				awradImageView.setImageResource(R.drawable.award_top1);
			}
			else if(myRank == 2)
			{
				awradImageView.setVisibility(View.VISIBLE);
				awradImageView.setImageResource(R.drawable.award_top2);
			}
			else if(myRank == 3)
			{
				awradImageView.setVisibility(View.VISIBLE);
				awradImageView.setImageResource(R.drawable.award_top3);
			}
			else{
				awradImageView.setVisibility(View.GONE);
			}
			rank.setText(String.valueOf(myRank));
			name.setText(mRecord.getUser().getNickname());
			ImageLoader.getInstance().displayImage(mRecord.getUser().getPortrait(),head);
			
			// Gender "1" picks the female icon and anything else the male one; a null gender would
			// throw here.
			genderImageView.setImageResource(mRecord.getUser().getGender().equals("1")?R.drawable.female_icon_dark:R.drawable.male_icon_dark);
			LevelUtils.setLevelSmallIcon(mRecord.getUser().getLevel(), levelImageView);
			city.setText(mRecord.getUser().getCityName());
			totalScore.setText(String.valueOf(mRecord.getScore()));
			// Distance is divided by 1000; above 1000 it is rounded to 0 places and shown as an
			// int, otherwise to 2 places. For example, 5500 becomes 5.5 and shows with two-place
			// rounding, while 1234567 becomes 1234.567 and shows as a whole number.
			totalDistance.setText(mRecord.getDistance()/1000d>1000?""+(int)PublicUtils.doubleRound((mRecord.getDistance()/1000d),0):""+PublicUtils.doubleRound((mRecord.getDistance()/1000d),2));
			totalAvgSpeed.setText(""+PublicUtils.doubleRound((mRecord.getAvgSpeed()/1000d),2));
		}else{
			includeLinear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops both the refresh header and the load-more footer and stamps the refresh time; the null
	 * check guards calls that arrive before the list exists.
	 */
	private void onload() {
		if(rankListView != null){
			rankListView.stopRefresh();
			rankListView.stopLoadMore();
	        rankListView.setRefreshTime(new Date().toLocaleString());
		}
   }
	
    public void btnBack_Click(View v){
		
		this.finish();
	}
    
    public void btnSearchClick(View v){
    	
		Intent intent=new Intent();
		
		intent.setClass(this, SearchUserActivity.class);
		startActivity(intent);
	}
    
    public void btnShareClick(View v)
    {
    	// The share screen gets this activity through the static ShareActivity.parent field rather
    	// than through the intent.
    	ShareActivity.parent=this;
		Intent intent=new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
    
    /**
     * Opens the full record list for friend (4), route (10) or team (20) rankings; route and team
     * pass their id and name.
     */
    public void btnToRouteClick(View v)
    {
    	Intent intent=new Intent();
    	switch(type)
		{
			case 4:
				intent.setClass(this, FriendRecordActivity.class);
				break;
			case 10:
				intent.putExtra("routeId", id);
				intent.putExtra("routeName", name);
				intent.setClass(this, RouteRecordActivity.class);
				break;
			case 20:
				intent.putExtra("teamId", id);
				intent.putExtra("teamName", name);
				intent.setClass(this, TeamRecordActivity.class);
				break;
		}
		startActivity(intent);
    }
    
    /**
     * Needs a sender and a route on the stream, since both are dereferenced; only the first
     * album's preview URL is passed, and only when albums exist.
     */
    public void toOneStreamPage(Stream stream) 
	{
		Bundle bundle = new Bundle();
		bundle.putLong("streamId", stream.getStreamId());
		bundle.putLong("friendId", stream.getSender().getAccountid());
		bundle.putString("nickname", stream.getSender().getNickname());
		bundle.putString("portrait", stream.getSender().getPortrait());	
		bundle.putString("gender", stream.getSender().getGender());
		bundle.putLong("routeId", stream.getRoute().getRouteId());
		bundle.putString("routeName", stream.getRoute().getRouteName());	
		
		bundle.putLong("distance", stream.getDistance());
		bundle.putString("direction", stream.getDirection());
		bundle.putString("time", stream.getTime());
		
		List<Album> albums = stream.getAlbums();
		if(albums != null && albums.size() > 0)
		{
			String imageUrl = albums.get(0).getPhotoPreUrl();
			bundle.putString("imagePreUrl", imageUrl);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this,RecordDetailActivity.class);
		startActivity(intent);
	}
    
    /**
     * Created while the activity is constructed on the main thread, so service replies are handled
     * on the UI thread. A null msg.obj means the request failed; otherwise obj is a JSON string
     * with "status" and "func", and func chooses the branch.
     */
    Handler handler = new Handler()
    {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(RankDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				
				onload();
				
			} else {
				
				
				String ret = (String) msg.obj;
				
				try {
					
					JSONObject json=new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
		
					if ("ok".equals(status)) {
						if ("getRecordsByGlobalRank".equals(func)||
							"getRecordsByCityRank".equals(func)||
							"getRecordsByRouteRank".equals(func)||
							"getRecordsByMonthRank".equals(func)||
							"getRecordsByTeamRank".equals(func)||
							"getRecordsByCityMonthRank".equals(func)||
							"getRecordsByActivityRank".equals(func)||
							"getRecordsByFriendRank".equals(func)) {
							// Each ranking reply sets load-more from its own "more" flag, so the
							// last page turns the footer off.
							String isMore = json.getString("more");
							if ("YES".equals(isMore)) {
								rankListView.setPullLoadEnable(true);
								
							} else {
								rankListView.setPullLoadEnable(false);
								
							}
							
							
							// Only a page-0 reply, from a refresh, replaces the list; later pages
							// append.
							if (page == 0) {
								areaRankItemAdapter.clear();
							}
							// An ad header is added only when both keys exist and the image URL is
							// non-empty.
							if(json.has("adImageUrl") && json.has("adLink"))
							{
								String adImageUrl = json.getString("adImageUrl");
								if(adImageUrl!=null&&!adImageUrl.equals("")){
									String adLink = json.getString("adLink");
									if(adLink == null){
										adLink = "";
									}
									rankListView.addAdView(adImageUrl, 1, adLink);
									hasAdView = true;
								}
							}
							JSONArray recordsArray = json.getJSONArray("records");
							int len=recordsArray.length();
							JSONObject record;
							for (int i = 0; i < len; i++) {
								record = recordsArray.getJSONObject(i);
								
								areaRankItemAdapter.addItem(RecordSimple
										.parseFramJSON(record));
							}
							areaRankItemAdapter.notifyDataSetChanged();
							
							// For activity rankings a reply carrying "myRank" also must carry
							// "myRecord", or getJSONObject throws after the list is already
							// filled. Without "myRank" the panel is redrawn from the values kept
							// earlier.
							if("getRecordsByActivityRank".equals(func)&&json.has("myRank")){
								myRank = json.getInt("myRank");
								
								JSONObject jsonObject=json.getJSONObject("myRecord");
								mRecord=RecordSimple.parseFramJSON(jsonObject);
								toSetMyRank();
							}else if("getRecordsByActivityRank".equals(func)){
								toSetMyRank();
							}
						}
						else if("getOneStreamByRecord".equals(func))
						{
							JSONObject streamObj=json.getJSONObject("stream");
							Stream stream = StreamCreator.parseFramJSON(streamObj);
							toOneStreamPage(stream);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
			
				} finally {
					onload();
				}
			}
		}
    	
    };

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, keyed by TAG.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();	
	}
    
    /**
     * Sends the token and page plus the type's id parameter to the matching UserService call; the
     * reply reaches handler. getCurrentUser() must return a user, since its token is read. A type
     * not listed sends nothing and the indicators keep spinning.
     */
    public void getRanks(int page, boolean cachePolicy, boolean isNeedCache)
    {
    	UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("page",""+page));
		switch(type)
		{
			case 0:
				userService.getRecordsByGlobalRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 1:
				userService.getRecordsByMonthRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 2:
				parameterList.add(new RequestParameter("cityId",""+id));
				userService.getRecordsByCityRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 3:
				parameterList.add(new RequestParameter("cityId",""+id));
				userService.getRecordsByCityMonthRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 4:
				userService.getRecordsByFriendRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 10:
				parameterList.add(new RequestParameter("routeId",""+id));
				userService.getRecordsByRouteRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 20:
				parameterList.add(new RequestParameter("teamId",""+id));
				userService.getRecordsByTeamRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			case 200:
				parameterList.add(new RequestParameter("activityId",""+id));
				userService.getRecordsByActivityRanks(parameterList, cachePolicy, isNeedCache, handler);
				break;
			
		}
		
	
    }
    
    /**
     * Asks for the stream behind one route record; handler's getOneStreamByRecord branch reads the
     * "stream" object and opens it.
     */
    public void getOneStreamByRecord(long recordId) 
    {
		
		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		
		List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",ton));
		parameterList.add(new RequestParameter("recordId",""+recordId));
		
		streamService.getOneStreamByRecord(parameterList,handler);
	}
    

}
