/*
 * Main tabbed screen of the cycling app. A bottom ViewPager holds five pages (ride summary,
 * rankings, teams, events, settings), and each page's content is set up the first time
 * MyOnPageChangeListener selects it. Network calls go through service objects that answer
 * asynchronously. Each answer is a Message whose obj is a JSON string carrying "status" and
 * "func", posted to one of several Handlers (mainHandler, getRanksHandler, teamHandler,
 * eventHandler, getUserInfoHandler). Each handler branches on "func" and updates views, the local
 * user database or SharedPreferences. onStart jumps to RideActivity while a ride is recorded as
 * running; otherwise it schedules throttled version, team and loading-page checks, and onResume
 * schedules auto-upload of unsent ride records. List screens share the mutable fields loadingType
 * and isAutoLoading plus a page counter per list, so the clear-or-append decision in showTeamList
 * and showEventList follows whichever listener set loadingType last.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.more.NotificationSetActivity;
import com.mibelix.ibike.module.more.ExitFromSettings;
import com.mibelix.ibike.module.share.ForwardActivity;
import com.mibelix.ibike.module.more.FeedbackActivity;
import com.mibelix.ibike.module.more.OfflineMapActivity;
import com.mibelix.ibike.UpdateManager;
import com.mibelix.ibike.module.device.BlueToothActivity;
import com.mibelix.ibike.module.device.PresureActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.module.event.EventCreateActivity;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.event.EventShowTeamsActivity;
import com.mibelix.ibike.module.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.module.mall.coupon.AllCouponActivity;
import com.mibelix.ibike.module.stream.record.FriendRecordActivity;
import com.mibelix.ibike.module.more.GpsSettingActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.ride.RequestNewTeamActivity;
import com.mibelix.ibike.module.ride.RideActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.team.TeamRankDetailActivity;
import com.mibelix.ibike.module.stream.record.track.TrackWatchActivity;
import com.mibelix.ibike.module.stream.record.statistics.RecordStatActivity;
import com.mibelix.ibike.activity.ride.adapter.RankItemAdapter;
import com.mibelix.ibike.module.team.adapter.TeamItemAdapter;
import com.mibelix.ibike.module.more.RidingSetting;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.model.RouteRank;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.view.layout.ExtentViewPager;
import com.mibelix.ibike.module.main.adapter.BikeFuncPageAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.DampView;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainWeixin extends BaseActivity {
	private final static String TAG = "MainWeixin";
	
	/**
	 * Static flags read and cleared by this class. isUserInfoNeedUpdate makes the next onStart
	 * refetch the profile once. isNeedCheckTeam lets checkTeam bypass its 30-minute throttle.
	 * isTeamNeedUpdate makes setEventView reload myTeams from the local database.
	 */
	public static boolean isUserInfoNeedUpdate = false;
	public static boolean isNeedCheckTeam = false;
	public static boolean isTeamNeedUpdate = false;
	
	/**
	 * Value of the launching intent's "from" extra, or "" when absent; it is refreshed in onCreate
	 * and onNewIntent and only logged in onStart.
	 */
	String callFrom;
	
	/**
	 * Cached current user. Most methods reassign it from userService right before use, but
	 * getRanks and the rank-row click read it as RideRankView left it.
	 */
	User user;
	
	private DampView dampView;
	
    /**
     * Stays null until the team tab is first shown; setTeamView tests it to choose between
     * building the inner team pager and only re-placing the cursor.
     */
    private List<View> teamViews;//Tab页面列表  

    public final int SCOPE_REQUEST_CODE = 1000;
	
	
	public final int MESSAGE_REQUEST_CODE = 1001;

	/**
	 * Request code used by createEvent when several managed teams require the team picker screen.
	 */
	public final int EVENT_REQUEST_CODE = 1002;
	
    /**
     * Image loader used by updateUserInfo for the portrait and header picture; onDestroy drops the
     * reference.
     */
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    
    UserService userService = null;
	
	MessageReceiver mReceiver = null;
	
	boolean isUploadingRecord = false;
	
    /**
     * Callbacks from RecordUploader during the auto-upload started in onResume. The begin, success
     * and failure callbacks each show a short toast naming the local record id, with the server's
     * message on failure.
     */
    public final RecordUploadListener uploadListener = new RecordUploadListener()
    {
      public void uploadingSuccess(String localRecordId, RecordUploadResult uploadResult)
      {
			Toast.makeText(MainWeixin.this, "自动上传骑行记录"+localRecordId+"成功!", Toast.LENGTH_SHORT).show();
      }
      
      public void uploadingFailed(String localRecordId, String errorCode, String errorMessage)
      {
			Toast.makeText(MainWeixin.this, "自动上传骑行记录"+localRecordId+"失败:"+errorMessage, Toast.LENGTH_SHORT).show();
      }
      
      public void uploadingBegin(String localRecordId)
      {
			Toast.makeText(MainWeixin.this, "自动上传骑行记录"+localRecordId, Toast.LENGTH_SHORT).show();
      }
      
      public void uploadingFinished(int uploadedNumber)
      {
          // The profile is refetched only when at least one record was uploaded;
          // getUserInfoHandler then refreshes the ride-tab totals and the stored sport info.
          // Posting to that handler runs getUserInfo on the looper it was created on, which is the
          // activity's main thread because field initializers run during construction.
          if(uploadedNumber>0){
	      	  MainWeixin.this.getUserInfoHandler.post(new Runnable() {
	                public void run() {
	                    getUserInfo();
	                }
	            });
          }
        
      }
    };  
  

  /**
   * Set by the manual CheckVersion button. It makes checkVersion skip its daily throttle and lets
   * mainHandler show the "already the latest version" dialog. It is reset after that dialog or
   * when an update is offered, so automatic checks stay silent.
   */
  boolean showCheckVersionMessage = false;
  	/** 主页处理各种反馈消息的Handler */
  Handler mainHandler = new Handler() {
	      @Override
	      public void handleMessage(Message msg) {
	          // Replies arrive as a JSON string in msg.obj. A null obj is ignored, and any parse
	          // error or missing key is logged by the outer catch without touching the UI.
	          if (msg.obj != null) {
	              long s_time = System.currentTimeMillis();
	              String ret = (String) msg.obj;
	              // When obj is one of these two marker strings it is not JSON, so returning here
	              // keeps it away from the JSON parser.
	              if (ret.equals("dialog_success") || ret.equals("dialog_failed")) return;
	              try {
	                  JSONObject json = new JSONObject(ret);
	                  String status = json.getString("status");
	                  String func = json.getString("func");
	                  // Only replies whose status is "ok" are handled; func selects the branch,
	                  // and a func with no matching branch is ignored.
	                  if ("ok".equals(status)) {//成功
	                	  if("getUnreadMessageSimple".equals(func)){//获取未读信息
	                		  Log.i(TAG, "getUnreadMessageSimple");
	                  		// messageNumber may be absent or the literal string "null"; in both
	                  		// cases the badge icon keeps its current state.
	                  		if (json.has("messageNumber")&&!"null".equals(json.getString("messageNumber")) ) {
		                    	int msgNum = json.getInt("messageNumber");
		            	        	if(msgNum>0&&msgNum<100){
		                        		String content = " "+msgNum+" ";
		            	        	}
		            	        	// Any positive count switches the title icon to its unread
		            	        	// variant; zero or a negative count restores the plain icon.
		            	        	if(msgNum>0)
		            	        		message_noti.setBackgroundResource(R.drawable.title_message_nofi_yes);
		            	        	else
		            	        		message_noti.setBackgroundResource(R.drawable.title_message_nofi);
		                    }
	                  }else if("checkVersion".equals(func)){
	                	  //检查升级
	                	  int update_code = json.getInt("ret");
	                	  // ret 1 leads to the up-to-date dialog, and only when
	                	  // showCheckVersionMessage is set, so the timed checks from onStart show
	                	  // nothing in that case.
	                	  if( update_code == 1 ){
	                		  if(showCheckVersionMessage) {
	                			  AlertDialog.Builder builder = new AlertDialog.Builder(MainWeixin.this, AlertDialog.THEME_HOLO_LIGHT);
			                	   	builder.setIcon(R.drawable.ic_dialog_alert).setTitle("当前版本:"+Constants.getVERSION());
			       			    	builder.setMessage("已经是最新版本了");
			       			    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
			                    	Dialog dialog = builder.create();
			                    	dialog.setCancelable(true);
			                        dialog.setCanceledOnTouchOutside(true);
			                        dialog.show();
			                        showCheckVersionMessage = false;
	                		  }
	                	  }else{
	                		  // Any other ret is handed to UpdateManager together with the url and
	                		  // the optional currentVersion and feature fields, which default to
	                		  // "". mainHandler is passed to checkUpdate as well.
	                		  showCheckVersionMessage = false;
	                		  String update_url = json.getString("url");
	                		  String newVersion = "";
	                		  if( json.has("currentVersion") ){
	                			  newVersion = json.getString("currentVersion");
	                		  }
	                		  
	                		  String feature = "";
                    		  if( json.has("feature") ){
                    			  feature = json.getString("feature");
                    		  }
                    		  
	                		  // An empty url is replaced by a fixed fallback download address
	                		  // before the manager is built.
	                		  if("".equals(update_url)) update_url ="https://download.example/dl/app.apk";
		                      UpdateManager updateManager = new UpdateManager(MainWeixin.this , update_url,update_code,newVersion,feature);
		                      updateManager.checkUpdate(mainHandler);
	                	  }
	              	  }else if("setLocation".equals(func)){
	              		  
	              	  }else if("checkLoadingPage".equals(func)){
	              		  // Stores the returned page URL under loadingPageURL in the loading_page
	              		  // preferences, the same file where checkLoadingPage keeps its last-check
	              		  // time.
	              		  String loadingPageURL = json.getString("pageURL");
	              		SharedPreferences pref = getApplicationContext().getSharedPreferences("loading_page",MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("loadingPageURL", loadingPageURL);
						editor.commit();
	              	  }else if("updateAccessToken".equals(func)){
	              		  // Time is captured before parsing so the expiry is counted from when
	              		  // this reply was handled.
	              		  long currentTime = System.currentTimeMillis();
	              		  
	              		  JSONObject tokenObj = json.getJSONObject("token");
	              		 
	              		  String token = tokenObj.getString("token");
	              		  String refreshToken = tokenObj.getString("refreshToken");
	              		  long expireTime = tokenObj.getLong("expireTime");
	              		  long clientid = tokenObj.getLong("clientId");
	              		  // expireTime is treated as seconds from now and becomes an absolute
	              		  // millisecond timestamp. For example, 7200 with currentTime 1,000,000
	              		  // gives 7,200,000 + 1,000,000 = 8,200,000. It is stored as a string,
	              		  // which updateToken parses back with Long.valueOf.
	              		  expireTime = 1000*expireTime+currentTime;
	              		  
	              		  // The local user here shadows the activity field. Only the stored record
	              		  // receives the new token, refresh token and expiry through
	              		  // UserManager.updateToken, and the cached field is left unchanged.
	              		  UserManager userManager = new UserManager(getApplicationContext());
	              		  User user = userManager.getCurrentUser();
	              		  user.setToken(token);
	              		  user.setRefreshToken(refreshToken);
	              		  user.setExpireTime(expireTime+"");
	              		  Log.i("getToken", "token updated clientid:" + clientid);
	              		  userManager.updateToken(user);
	              		  
	              	  }else if("getMyTeams".equals(func)){
	              		  // Rebuilds myTeams from the reply, keeping only member roles 0 and 1;
	              		  // getMyManagedTeams later narrows this to role 0. The result then drives
	              		  // the local team table and push topic sync.
	              		  JSONArray teamArray = json.getJSONArray("teams");
	  					int len = teamArray.length();
	  					// Clearing the existing list instead of replacing it keeps the same list
	  					// object that the event tab reads through the field.
	  					if(myTeams!=null)
	  						myTeams.clear();
	  					else
	  						myTeams = new ArrayList<Team>();
	  					for (int i = 0; i < len; i++) {
	  						JSONObject userJSON = teamArray.getJSONObject(i);
	  						Team team = Team.parseJSON(userJSON);
	  						if(team.getTeamMemberRole()==0||team.getTeamMemberRole()==1)
	  							myTeams.add(team);
	  					}
	  					checkAndUpdateTeamDBAndPushTopic(myTeams);
	              	  }

	                  } 
	              } catch (Exception e) { 
	                  Log.e(TAG, "mainHandler Exception:", e);
	              }
	          }
	  	}
  };

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
}

/**
 * Opens PersionInfoActivity for the current user, putting account id (as friendId), age (as text),
 * nickname, portrait and gender in the bundle. The user is loaded only if the cached field is
 * null, so values from an earlier load may be used.
 */
public void toPersonPage(){
	if(user==null){
		user = userService.getCurrentUser();
	}
	Intent intent = new Intent();
	
	Bundle bundle = new Bundle();
	bundle.putLong("friendId", user.getAccountid());
	bundle.putString("age", ""+user.getAge());
	bundle.putString("nickname", user.getNickname());
	bundle.putString("portrait", user.getPortrait());
	bundle.putString("gender", user.getGender());
	intent.putExtras(bundle);
	
	intent.setClass(this, PersionInfoActivity.class);
	startActivity(intent);
}

public void UserInfo(View v){
		toPersonPage();
}

/**
 * Always reloads the current user before putting its account id as friendId, so the record screen
 * opens for the signed-in account; btnPersionRecord_Click sends the same bundle.
 */
public void toPersonRecordPage(View v){
	
    Bundle bundle = new Bundle();
    user = userService.getCurrentUser();
	bundle.putLong("friendId", user.getAccountid());
	
	Intent intent = new Intent();
	intent.putExtras(bundle);

	intent.setClass(v.getContext(), PersonRecordActivity.class);
	startActivity(intent);
}

/**
 * This and the following handlers up to toCouponPage each take the clicked view's context and
 * start a single screen without extras.
 */
public void toUserStatPage(View v){
	Intent intent = new Intent();
	intent.setClass(v.getContext(), RecordStatActivity.class);
	startActivity(intent);
}

public void toSubRoutesPage(View v){
	Intent intent = new Intent();
	intent.setClass(v.getContext(), SubRoutesActivity.class);
	startActivity(intent);
}

public void toOfflineMapPage(View v){
	Intent intent = new Intent();
	intent.setClass(v.getContext(), OfflineMapActivity.class);
	startActivity(intent);
}

public void toRouteBook(View v){
	Intent intent = new Intent();
	intent.setClass(v.getContext(), RouteBookActivity.class);
	startActivity(intent);
}

public void toRidingSetting(View v){
	Intent intent = new Intent(v.getContext(), RidingSetting.class);
	startActivity(intent);
}

public void toGpsSettingPage(View v){
	Intent intent = new Intent(v.getContext(), GpsSettingActivity.class);
	startActivity(intent);
}

public void toRequestNewTeamPage(View v){
	Intent intent = new Intent(v.getContext(), RequestNewTeamActivity.class);
	startActivity(intent);
}


public void toTrackWatchPage(View v){
	Intent intent = new Intent(v.getContext(), TrackWatchActivity.class);
	startActivity(intent);
}

public void toCouponPage(View v){
	Intent intent = new Intent(v.getContext(), AllCouponActivity.class);
	startActivity(intent);
}


	public void Feedback(View v){
		Intent intent = new Intent(MainWeixin.this, FeedbackActivity.class);
		startActivity(intent);
	}

	public void ForwardFriends(View v){
		Intent intent = new Intent(MainWeixin.this, ForwardActivity.class);
		startActivity(intent);
	}

	/**
	 * Setting the flag before the call matters: checkVersion reads it to bypass the once-a-day
	 * throttle, and mainHandler reads it to decide whether to show the up-to-date dialog.
	 */
	public void CheckVersion(View v){
		showCheckVersionMessage = true;
      	checkVersion(mainHandler);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ExitFromSettings in the task
	 * instead of stacking a new copy on top.
	 */
	public void exit_settings(View v){
		Intent intent = new Intent(MainWeixin.this, ExitFromSettings.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

		/**
		 * Handles a new intent delivered to the running instance. The intent held by the activity
		 * is not replaced here; only the pushMessage and from extras are read.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			Boolean isPushMessage = intent.getBooleanExtra("pushMessage", false);
			// A push launch sets isAutoLoading, which the next list refresh reads to choose its
			// cache flags, and opens the message list from a Runnable posted to the pager so it
			// runs on the UI thread after pending work.
			if(isPushMessage) {
				this.isAutoLoading = true;
				mTabPager.post(new Runnable() {
					public void run() {
	            		toMessageView();
					}
				});
			}
			
			// callFrom falls back to "" so the log in onStart never concatenates a missing extra.
			this.callFrom = intent.hasExtra("from") ? intent.getStringExtra("from") : "";
						
			Log.i(TAG, "onNewIntent");
			super.onNewIntent(intent);
		}

	public void blueTooth(View v){
		startActivity(new Intent(MainWeixin.this, BlueToothActivity.class));
	}
	
	public void pressure(View v){
		startActivity(new Intent(MainWeixin.this, PresureActivity.class));
	}

	/**
	 * Opens the in-app web view with a title and a fixed help page address passed as extras.
	 */
	public void Help(View v){
		Intent intent = new Intent(MainWeixin.this, WebViewActivity.class);
		intent.putExtra("title", "在线帮助");
		intent.putExtra("url", "http://help.example/help.html");
		startActivity(intent);
	}

	public void NotificationSet(View v){
		Intent intent = new Intent(MainWeixin.this, NotificationSetActivity.class);
		startActivity(intent);
	}

	private ViewPager mTabPager;//页卡内容
	/**
	 * Bottom tab icons in pager order: ride, rank, team, event, settings. MyOnPageChangeListener
	 * swaps each icon between its pressed and normal drawable.
	 */
	private ImageView mTab1, mTab2, mTab3, mTab4, mTab5;//5个Tab
	private int zero = 0;
	/**
	 * Index of the last selected bottom page; the page listener reads it to reset only the
	 * previously pressed icon.
	 */
	private int currIndex = 0;//当前Tab编号
	private int one;
	private int two;
	private int three;
	private int four;
	private TextView message_count = null;
	/**
	 * Soft keyboard service used by the team search box and the team list click to show and hide
	 * the keyboard.
	 */
	InputMethodManager imm;
	
	/**
	 * Registers the message receiver, inflates the five bottom pages into the pager, then posts
	 * the initial work: the unread count when online, selecting page 0 and filling the ride tab,
	 * and opening messages for a push launch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	// userService must exist before anything below, including the push alias step, calls
    	// getCurrentUser.
    	userService = new UserServiceImpl(this);
		
		// Receiver for the com.mibelix.ibike.message action; it refetches the unread count and is
		// unregistered in onDestroy.
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mibelix.ibike.message");
		registerReceiver(mReceiver, filter);


        Intent intent = getIntent();
		Boolean isPushMessage = intent.getBooleanExtra("pushMessage", false);
		
		this.callFrom = intent.hasExtra("from") ? intent.getStringExtra("from") : "";
		
		
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.main_xiaofei);
	    
	    imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    
	    // Sets the push alias to the user's client id once per process. The static IBikeApp flags
	    // record that push is initialised and that the alias is set. A failure leaves
	    // isMiPushAliasSet false, so a later onCreate tries again.
	    if(IBikeApp.isMiPushInitOK&&!IBikeApp.isMiPushAliasSet){
			try {
				user = userService.getCurrentUser();
				MiPushClient.setAlias(getApplicationContext(), user.getClientid()+"", null);
				IBikeApp.isMiPushAliasSet = true;
			} catch (Exception e) {
				Log.e("", "setAlias error"+e.getMessage());
				IBikeApp.isMiPushAliasSet = false;
			}
	    }
	    
	    // 初始化底部Tab
	    mTabPager = (ViewPager) findViewById(R.id.tabpager);
	    mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    mTab1 = (ImageView) findViewById(R.id.img_ride);
	    mTab2 = (ImageView) findViewById(R.id.img_nearby);
	    mTab3 = (ImageView) findViewById(R.id.img_team);
	    mTab4 = (ImageView) findViewById(R.id.img_event);
	    mTab5 = (ImageView) findViewById(R.id.img_settings);
	    // Each icon moves the pager to its own index; the page-change listener does the actual
	    // loading.
	    mTab1.setOnClickListener(new MyOnClickListener(0));
	    mTab2.setOnClickListener(new MyOnClickListener(1));
	    mTab3.setOnClickListener(new MyOnClickListener(2));
	    mTab4.setOnClickListener(new MyOnClickListener(3));
	    mTab5.setOnClickListener(new MyOnClickListener(4));
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int displayWidth = dm.widthPixels;
	    int heightPixels = dm.heightPixels;
	    // Multiples of a quarter of the screen width; for example, a 1080 px wide screen gives
	    // 270, 540, 810 and 1080.
	    one = displayWidth / 4;
	    two = one * 2;
	    three = one * 3;
	    four = one * 4;
	    
	    // 初始化页卡内容
	    LayoutInflater mLi = LayoutInflater.from(this);
	    // Page order must match the index switch in MyOnPageChangeListener and the icon listeners
	    // above: 0 ride, 1 rank, 2 team, 3 event, 4 settings.
	    View rideTabView = mLi.inflate(R.layout.main_tab_ride, null);
	    View rankTabView = mLi.inflate(R.layout.main_tab_ride_rank, null);
	    View teamTabView = mLi.inflate(R.layout.main_tab_team, null);
	    View eventTabView = mLi.inflate(R.layout.main_tab_event, null);
	    View settingsTabView = mLi.inflate(R.layout.main_tab_settings, null);
	    ArrayList<View> views = new ArrayList<View>();
	    views.add(rideTabView);
	    views.add(rankTabView);
	    views.add(teamTabView);
	    views.add(eventTabView);
	    views.add(settingsTabView);
	    mTabPager.setAdapter(new BikeFuncPageAdapter(views));
	    mTabPager.getAdapter().notifyDataSetChanged();
	    
	    // The badge views are looked up directly in the inflated ride page view rather than
	    // through the activity's findViewById.
	    message_count = (TextView) rideTabView.findViewById(R.id.message_count_view);
	    message_noti = (ImageView) rideTabView.findViewById(R.id.message_noti);
	    
	    // The unread-count request is posted, so it runs after onCreate returns, and only when a
	    // connection is reported.
	    if(NetUtil.isConnectInternet(getApplicationContext())) {
            mainHandler.post(new Runnable() {
                public void run() {
                    getUnreadMessage();
                }
            });
        }
		// setCurrentItem(0) on a pager already at 0 does not fire onPageSelected, so RideView is
		// called directly to fill the ride tab on first launch. The null check covers a destroy
		// that happens before the post runs.
		mTabPager.post(new Runnable() {
			public void run() {
            	if(mTabPager!=null){
            		mTabPager.setCurrentItem(0, false);
            		RideView();
            	}
			}
		});
		
		// Same push-launch handling as onNewIntent, applied to the intent that created the
		// activity.
		if(isPushMessage){
			this.isAutoLoading = true;
			mTabPager.post(new Runnable() {
				public void run() {
            		toMessageView();
				}
			});
		}
	}
	
	/**
	 * MODE_MULTI_PROCESS makes the read reload the preferences file, so a localRecordId written
	 * from another process is picked up.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//如果骑行正在进行则进入骑行页面
		String localRecordId = this.getApplicationContext().getSharedPreferences("record_service_status",MODE_MULTI_PROCESS)
				.getString("localRecordId", null);
		// A non-null localRecordId means a ride is running: the activity jumps to RideActivity
		// with CLEAR_TOP and skips every check below.
		if(localRecordId!=null)
		{
			Log.i(TAG, "ride is running");
			Intent ridingIntent = new Intent(MainWeixin.this,RideActivity.class);
			ridingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ridingIntent);
		}
		else
		{
			Log.i(TAG, "on start....."+"from "+callFrom);
			boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
			
			// The flag is cleared before posting, so each time it is set produces one profile
			// request.
			if(isUserInfoNeedUpdate){
				isUserInfoNeedUpdate = false;
				getUserInfoHandler.post(new Runnable() {
	                public void run() {
	                    getUserInfo();
	                }
	            });
			}
			
			// The version, team and loading-page requests are staggered at 500, 800 and 2000 ms.
			// Each method applies its own time throttle and may send nothing.
			if(isNetOk){
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						checkVersion(mainHandler);
					}
				}, 500);
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						checkTeam(mainHandler);
					}
				}, 800);
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						checkLoadingPage(mainHandler);
					}
				}, 2000);
			}
		}
	}
	
	/**
	 * One second after resuming, if online, hands uploadListener to the RecordUploader instance
	 * and starts auto-upload only when checkUploadRecord reports at least one pending record.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		
			if(NetUtil.isConnectInternet(getApplicationContext())){
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						RecordUploader recordUploader = RecordUploader.getInstance(getApplicationContext());
						recordUploader.setRecordUploadListener(uploadListener);
						int unUploadNum = recordUploader.checkUploadRecord();
						if(unUploadNum>0)
							recordUploader.startAutoUploadingRecord();
					}
				}, 1000);
			}
	} 
	

	    /**
	     * Sends the current token; the reply is handled by the getUnreadMessageSimple branch of
	     * mainHandler, which sets the message_noti icon.
	     */
	    private void getUnreadMessage(){
	      	MessageService messageService = new MessageService(this, mainHandler);
	  		user = userService.getCurrentUser();
	      	List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
	  		parameterList.add(new RequestParameter("ton", user.getToken()));
	  		messageService.getUnreadMessageSimple(parameterList);
	    }
		
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		/**
		 * Throttled to once per 86,400,000 ms (one day). It also runs when the stored version
		 * differs from Constants.getVERSION(), as on the first start after an upgrade or on a
		 * fresh install where the stored time defaults to 0, and on a manual check. Example: a
		 * last check 23 hours ago with an unchanged version and no manual request sends nothing.
		 */
		public void checkVersion(Handler handler){
			SharedPreferences pref = this.getApplicationContext().getSharedPreferences("check_version",MODE_PRIVATE);
			long lastCheckVersionTime = pref.getLong("time", 0);
			String lastVersion = pref.getString("version", "");
			String currentVersion = Constants.getVERSION();
			boolean newVersion = lastVersion.equals(currentVersion)?false:true;
			long now = System.currentTimeMillis();
			if( now - lastCheckVersionTime > 86400000L|| showCheckVersionMessage || newVersion ){
				Log.i(TAG, "check version.....");
				
				// Time and version are saved before the request is sent, so a failed request still
				// waits out the next day.
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("time", now);
				editor.putString("version", currentVersion);
				editor.commit();
				
				UserService userService = new UserServiceImpl(this);
				User user = userService.getCurrentUser();
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		        parameterList.add(new RequestParameter("ton", user.getToken()));
		        parameterList.add(new RequestParameter("v", Constants.getVERSION()+""));
		        userService.checkUpdate(parameterList, handler);
			}
		}
		
		/**
		 * Uses the same daily throttle, stored under time in loading_page; mainHandler writes the
		 * returned pageURL into that same file.
		 */
		public void checkLoadingPage(Handler handler){
			SharedPreferences pref = this.getApplicationContext().getSharedPreferences("loading_page",MODE_PRIVATE);
			long lastCheckVersionTime = pref.getLong("time", 0);
			long now = System.currentTimeMillis();
			if( now - lastCheckVersionTime > 86400000L ){
				Log.i(TAG, "check loading page.....");
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("time", now);
				editor.commit();
				
				UserService userService = new UserServiceImpl(this);
				User user = userService.getCurrentUser();
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		        parameterList.add(new RequestParameter("ton", user.getToken()));
		        userService.checkLoadingPage(parameterList, handler);
			}
		}
		
		/**
		 * Throttled to once per 1,800,000 ms (30 minutes) unless isNeedCheckTeam is set. It clears
		 * that flag and requests the user's teams; mainHandler's getMyTeams branch then syncs the
		 * local team table and push topics.
		 */
		public void checkTeam(Handler handler){
			SharedPreferences pref = this.getApplicationContext().getSharedPreferences("check_team",MODE_PRIVATE);
			long lastCheckTeamTime = pref.getLong("time", 0);
			long now = System.currentTimeMillis();
			if( now - lastCheckTeamTime > 1800000L|| isNeedCheckTeam ){
				Log.i(TAG, "check team.....");
				
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("time", now);
				editor.commit();
				
				isNeedCheckTeam = false;
				getMyteams();
				
			}
		}
		
		/**
		 * Requests a token refresh with the stored refresh token, with mainHandler's
		 * updateAccessToken branch storing the result.
		 */
		public void updateToken(){
			user = userService.getCurrentUser();
			
			// A client id of -1 skips the refresh entirely.
			if(user.getClientid()==-1) return;
			
			String str_ExpireTime = user.getExpireTime();
			long l_expireTime = 0;
			if(str_ExpireTime!=null&&!"".equals(str_ExpireTime))
				l_expireTime = Long.valueOf(str_ExpireTime);
			long currentTime = System.currentTimeMillis();
			// Refreshes once now is more than 5,000 ms past the stored expiry; an empty or missing
			// expiry counts as 0 and so always refreshes. Example: expiry 8,200,000 and now
			// 8,206,000 gives 8,206,000 > 8,205,000, so a request is sent.
			if(currentTime>l_expireTime+1000*5){
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("refreshTon", user.getRefreshToken())); 
				userService.updateAccessToken(parameterList, mainHandler);
			}
			
		}
		
		/**
		 * 更新本地车队表及小米推送的TOPIC订阅
		 */
		private  void checkAndUpdateTeamDBAndPushTopic(List<Team> currentTeams){
			// A null list leaves both the table and the subscriptions untouched.
			if(currentTeams!=null){
				UserManager um = new UserManager(this);
				
				// The old teams are read before the upserts, so the second loop compares the
				// previous table contents with the new list. Each current team is added or updated
				// and subscribed if its team code is not already a topic. Each old team whose id
				// is missing from the current list is deleted and unsubscribed.
				List<Team> oldMyTeams = um.getMyteams();
				for(Team team:currentTeams){
					um.addOrUpdateMyteam(team);
					if(!findSubcribedTopic(this.getApplicationContext(), team.getTeamCode())){
						MiPushClient.subscribe(this.getApplicationContext(), team.getTeamCode(), null);
					}
				}
				
				for(Team team:oldMyTeams){
					if(!findTeam(currentTeams, team)){
						um.deleteTeam(team.getTeamId());
						MiPushClient.unsubscribe(this.getApplicationContext(), team.getTeamCode(), null);
					}
				}
			}
		}
		
		/**
		 * Linear scan comparing team ids only; other fields such as name or role may differ and
		 * still count as found.
		 */
		public static boolean findTeam(List<Team> teams,Team thisTeam){
			for(Team team:teams){
				if(team.getTeamId()==thisTeam.getTeamId()){
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Fetches the full topic list from MiPushClient on every call and compares with equals, so
		 * each current team costs one lookup.
		 */
		public static boolean findSubcribedTopic(Context context,String thisTopic){
			List<String> oldTopics = MiPushClient.getAllTopic(context);
			for(String topic:oldTopics){
				if(topic.equals(thisTopic)){
					return true;
				}
			}
			return false;
		}
		

		/**
		 * Time of the last back press that showed the exit hint; 0 means none yet.
		 */
		private long keyBackTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press records the time and shows the hint, and a second one within 2000
		// ms calls finishAll. Back presses never reach super.onKeyDown here, while held-key
		// repeats and other keys do.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(System.currentTimeMillis()<keyBackTime+2000)
				super.finishAll();
			else{
				keyBackTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false; 
	}

	/**
	 * Releases view, adapter and handler references and unregisters the receiver registered in
	 * onCreate. The rank list's listeners are detached before the reference is dropped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mTabPager.setOnClickListener(null);	
		mTabPager = null;
		mTab1 = null;
		mTab2 = null;
		mTab3 = null;
		mTab4 = null;
		mTab5 = null;
		
		if(mImageLoader!=null)
			mImageLoader = null;

		if(rankListView!=null) {
			rankListView.setAdapter(null);
			rankListView.setXListViewListener(null);
			rankListView.setOnItemClickListener(null);
			rankListView.setOnScrollListener(null);
			rankListView = null;
		}
		
		rankItemAdapter = null;
		
		getRanksHandler = null;
		
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
}
	
    /**
     * Requests the signed-in user's own profile, with friendId set to their own account id, and
     * passes false and true as the two flags. getUserInfoHandler applies the reply to the database
     * and the ride tab.
     */
    public void getUserInfo() {
    	user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("friendId", user.getAccountid() + ""));
        userService.getUserInfo(parameterList, false, true, getUserInfoHandler);
    }

    /**
     * Broadcasts an int command under the com.mibelix.ibike.service.record action; nothing else is
     * attached.
     */
    public void sendRecordCommand(int command){
		Intent _intent = new Intent();
		_intent.putExtra("command", command);
		_intent.setAction("com.mibelix.ibike.service.record");
		sendBroadcast(_intent);
	}
	
	/*==============骑行主界面=======================*/

	private ImageView message_noti;
	
	/**
	 * ---------基本信息--------
	 */
	TextView totalRankView = null;
	/**
	 * Ride-tab views are resolved lazily by RideView, because they live inside the pager's ride
	 * page rather than the activity's top-level layout.
	 */
	TextView totalScoreView = null;
	TextView creditView = null;
	TextView distanceView = null;
	TextView sporttimesView = null;
	TextView ageView = null;
	ImageView genderView = null;
	
	TextView signView = null;
	ImageView portraitView = null;
	TextView nicknameView = null;
	ImageView headPictureView = null;
	
	/**
	 * Resolves each view once, fills the tab immediately from the local database, then calls
	 * getUserInfo so the server reply overwrites those values. It runs every time the ride page is
	 * selected.
	 */
	public void RideView() {
		if (totalRankView == null)
			totalRankView = (TextView) findViewById(R.id.tab_ride_rank_value);
		if (totalScoreView == null)
			totalScoreView = (TextView) findViewById(R.id.tab_ride_score_value);
		if (creditView == null)
			creditView = (TextView) findViewById(R.id.credit_value);
		if (distanceView == null)
			distanceView = (TextView) findViewById(R.id.tab_ride_totaldistance_value);
		if (sporttimesView == null)
			sporttimesView = (TextView) findViewById(R.id.tab_ride_sporttimes_value);
		if (ageView == null)
			ageView = (TextView) findViewById(R.id.tab_ride_age);
		if (genderView == null)
			genderView = (ImageView) findViewById(R.id.tab_ride_gender);
		if (signView == null)
			signView = (TextView) findViewById(R.id.tab_ride_sign);
		if (headPictureView == null)
			headPictureView = (ImageView) findViewById(R.id.tab_ride_headPicture);
		if (portraitView == null)
			portraitView = (ImageView) findViewById(R.id.tab_ride_portrait);
		if (nicknameView == null)
			nicknameView = (TextView) findViewById(R.id.tab_ride_nickname);
		
		// Loads a fresh UserManager user here, independent of the cached user field.
		UserManager userManager = new UserManager(this);
		
		User user = userManager.getCurrentUser();
		Ylog.v("user="+user.toString());
		updateUserInfo(user);
		SportInfo sportInfo = userManager.getBikeSportInfo();
		updateSportInfo(sportInfo);
		getUserInfo();
	}	
	
	/**
	 * Writes the profile fields into the ride-tab views, which RideView must have resolved first.
	 */
	public void updateUserInfo(User user){
		nicknameView.setText(user.getNickname());
		ageView.setText(user.getAge() + "");
		signView.setText(user.getSignature());

		// Gender "1" shows the female tag; any other value shows the male tag.
		if (user.getGender().equals("1"))
			genderView.setBackgroundResource(R.drawable.female_tag);
		else
			genderView.setBackgroundResource(R.drawable.male_tag);

		mImageLoader.displayImage(user.getPortrait(), portraitView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
		
		// The header picture is loaded only when non-empty, so an empty value leaves whatever
		// image was shown before.
		if(user.getHeadPicture()!=null&&user.getHeadPicture().length()>0) {
			mImageLoader.displayImage(user.getHeadPicture(),headPictureView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.persion_info));
		}
		
		// Credit is shown only when positive; otherwise the view keeps its previous text.
		if(user.getCredit()>0)
			creditView.setText(String.valueOf(user.getCredit()));
	}
	
	/**
	 * Fills the totals views, which RideView must have resolved first.
	 */
	public void updateSportInfo(SportInfo sportInfo){
		// Rank shows "--" unless both rank and score are positive; for example, rank 12 with score
		// 0 still shows "--".
		String s =( ( sportInfo.getRank() > 0 )&&(sportInfo.getScore()>0))? (sportInfo.getRank() + ""):"--";
		totalRankView.setText(s);
		
		totalScoreView.setText(String.valueOf(sportInfo.getScore()));
		
		// Distance is divided by 1000 before rounding to two decimals; for example, a stored 12345
		// becomes 12.345 before rounding.
		distanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2)));
		
		sporttimesView.setText(String.valueOf(String.valueOf(sportInfo.getSportTimes())) + "次");
	}
	
	/**
	 * 跳转用户信息界面
	 * @param v
	 */
	public void onPortraitClick(View v){
		toPersonPage();
	}
	
	/**
	 * TAB:开始骑行按钮
	 * @param v
	 */
	public void NewRide(View v) {
		// isRideAlertShowed also marks the notice as shown, so only the first tap shows the ride
		// notice before the mode choice, and later taps go straight to the mode dialog.
		if (isRideAlertShowed()) {
			showRunningModeDlg();
		} else {
			showRideAlertDlg();
		}
	}

	/*
	 * 判断提示信息是否已经提示过
	 */
	public boolean isRideAlertShowed() {
		// Returns the value stored before this call while setting it to true, so it is false only
		// on the first call until ride_alert is cleared.
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"ride_alert", MODE_PRIVATE);
		boolean alerted = pref.getBoolean("alerted", false);
		if (!alerted) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("alerted", true);
			editor.commit();
		}
		return alerted;
	}

	/*
	 * 显示提示信息
	 */
	public void showRideAlertDlg() {
		// Pressing the button dismisses the notice and continues to the mode dialog; cancelling by
		// back or by an outside touch ends the flow without starting a ride.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setIcon(R.drawable.ic_dialog_alert).setTitle("骑行提示");
		builder.setMessage(R.string.ride_notification);
		builder.setPositiveButton("我知道了",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								showRunningModeDlg();
							}
						});
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/*
	 * 显示骑行模式
	 */
	public void showRunningModeDlg() {
		// The positive button starts standard mode (1) and the negative one the long-distance
		// power-saving mode (2); the number is passed to RideActivity as runningMode.
		AlertDialog alertDlg = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
				.setMessage("选择骑行模式")
				.setPositiveButton("标准模式",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										toRidPage(1);
									}
								})
				.setNegativeButton("长途省电模式",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										toRidPage(2);
									}
								})
				.create();
		alertDlg.show();
	}
	
	/*
	 * 骑行跳转
	 */
	public void toRidPage(int runningMode) {
		// CLEAR_TOP reuses an existing RideActivity in the task and closes whatever sits above it.
		Intent _intent = new Intent();
		_intent.setClass(this, RideActivity.class);
		_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_intent.putExtra("runningMode",runningMode);
		startActivity(_intent);
	}
	
    /**
	 * TAB:消息提醒按钮
	 */
	public void btnMessageNoti(View view){
		toMessageView();
	}
    
	/**
	 * Shared by the title badge button and the push-launch paths in onCreate and onNewIntent.
	 */
	public void toMessageView(){
		Intent intent = new Intent();
		intent.setClass(this, MessageActivity.class);
		startActivity(intent);
	}
	
	public void btnMessage_Click(View v){
		toFriendCircleView();
	}
	
	private void toFriendCircleView(){
		Intent intent = new Intent();
		intent.setClass(this, FriendRecordActivity.class);
		startActivity(intent);
	}
    
    /**
     * TAB:全国排名按钮
     */
    public void btnNationalRank_Click(View v){
    	// Type 0, id -2 and name "总" form the same bundle that the first summary row of the rank
    	// list sends.
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type",0);
    	bundle.putInt("id",-2);
    	bundle.putString("name", "总");
    	intent.putExtras(bundle);
    	intent.setClass(this, RankDetailActivity.class);
    	startActivity(intent);
    }
	
    /**
     * TAB:个人骑行记录按钮
     */
    public void btnPersionRecord_Click(View v){
    	// Reloads the current user and sends the same friendId bundle as toPersonRecordPage.
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	user = userService.getCurrentUser();
    	bundle.putLong("friendId", user.getAccountid());
    	intent.putExtras(bundle);
    	intent.setClass(this, PersonRecordActivity.class);
    	startActivity(intent);
    	
    }
	
    public void btnCredit_Click(View v){
    	Intent intent = new Intent();
    	intent.setClass(this, AllCouponActivity.class);
    	startActivity(intent);
    }
    
	public void btnShareClick(View v){
		// Stores this activity in the static ShareActivity.parent field before starting that
		// screen.
		ShareActivity.parent = this;
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
	}

	   //==================骑行排名=======================//
		
		private XListView rankListView = null;
		private RankItemAdapter rankItemAdapter = null;// listitem的适配器
	/**
	 * Current rank page. Refresh resets it to 0 and load-more increments it; getRanksHandler
	 * rebuilds the summary rows only when it is 0.
	 */
	private int rankPage = 0;


	/**
	 * Sets up the rank list once, guarded by rankListView being null. The first refresh after
	 * setup sees isAutoLoading true and requests with cachePolicy true.
	 */
	public void RideRankView() {
			if (rankListView == null) {
				// user is refreshed here because getRanks and the item click read the field
				// directly.
				user = userService.getCurrentUser();

				rankListView = (XListView) findViewById(R.id.rank_list);
				// If the rank page cannot be found yet, setup is abandoned with rankListView still
				// null, so the next selection of the rank tab tries again.
				if (rankListView == null) {
					Log.e(TAG, "rankListView is null");
					return;
				}

				// Load-more starts disabled and is switched on per reply according to the server's
				// "more" value.
				rankListView.setPullLoadEnable(false);
				rankListView.setDividerHeight(0);
				rankListView.setPullRefreshEnable(true);
				rankListView.setCacheColorHint(0);// 设置listiview的底色为透明色
				rankListView.setFadingEdgeLength(0);
				rankListView.setFastScrollEnabled(true);// 快速滚动

				// Refresh resets to page 0 and asks for caching; the first refresh after setup
				// uses cachePolicy true, and isAutoLoading is then cleared so manual pulls pass
				// false.
				rankListView.setXListViewListener(new IXListViewListener() {

					@Override
					public void onRefresh() {
						rankPage = 0;
						if(isAutoLoading)
        					getRanks(rankPage, true, true);
						else
							getRanks(rankPage, false, true);
        				isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						// The page advances before the request. onRideRankload stops the
						// indicators right away instead of waiting for the reply, which stops them
						// again in its finally block.
						rankPage++;
						getRanks(rankPage, false, false);
						onRideRankload();
					}

				});

				rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long itemId) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Positions are shifted down by one and clamped at 0 before indexing the
						// adapter; position 1 maps to item 0, and position 0 also maps to item 0.
						int _position = position - 1 >= 0 ? position - 1 : 0;
						Map<String, String> map = (Map<String, String>) rankItemAdapter
								.getItem(_position);
						// Every row map carries a type string that selects the bundle contents.
						// Unknown types send only the type, and only type 20 opens
						// TeamRankDetailActivity instead of RankDetailActivity.
						int type = Integer.valueOf(map.get("type"));
						bundle.putInt("type", type);
						switch (type) {
		 				case 0:// 全国年度排名
		 					bundle.putInt("id", -2);
		 					bundle.putString("name", "总");
		 					break;
		 				case 1:// 全国月度排名
		 					bundle.putInt("id", -2);
		 					bundle.putString("name", "月");
		 					break;
		 				case 2:// 城市年度排名
		 					bundle.putInt("id", user.getCityId());
		 					bundle.putString("name", user.getCityName());
		 					break;
		 				case 3:// 城市月度排名
		 					bundle.putInt("id", user.getCityId());
		 					bundle.putString("name", user.getCityName());
		 					break;
		 				case 4:
							bundle.putInt("id", -2);
							bundle.putString("name", map.get("title"));
							break;
		 				case 10:// 路线
		 					bundle.putInt("id", Integer.valueOf(map.get("routeId")));
		 					bundle.putString("name", map.get("routeName"));
		 					break;
		 				case 20:// 车队
		 					bundle.putInt("id", Integer.valueOf(map.get("teamId")));
		 					bundle.putString("name", map.get("teamName"));
		 					bundle.putString("slogon", map.get("teamSlogon"));
		 					break;
						default:
							break;
						}
						intent.putExtras(bundle);
						if(type==20)
							intent.setClass(MainWeixin.this, TeamRankDetailActivity.class);	
						else
							intent.setClass(MainWeixin.this,RankDetailActivity.class);
						startActivity(intent);
					}
				});

				// The adapter starts with null data; getRanksHandler fills it through clear and
				// add.
				rankItemAdapter = new RankItemAdapter(this, null);// 初始化Adapter
				rankListView.setAdapter(rankItemAdapter);
				// The busy flag is set while the user touches or flings the list, and cleared on
				// idle followed by notifyDataSetChanged, so rows redraw once scrolling stops.
				rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 有新的滑动时，不设置繁忙，如果有上次没有滑动完，则设置繁忙，再滑动的时候恢复繁忙
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							rankItemAdapter.setFlagBusy(false);
							rankItemAdapter.notifyDataSetChanged();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							rankItemAdapter.setFlagBusy(true);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							rankItemAdapter.setFlagBusy(true);
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
				loadingType = 0;
				
				rankPage = 0;
				// Set just before initLoad so the first load takes the cached-request path in
				// onRefresh.
				isAutoLoading = true;
				rankListView.initLoad(getWindowRect().getHeight()/4);
			}
		}

		/**
		 * Stops both the refresh and load-more indicators and stamps the refresh time. The null
		 * check makes calls after onDestroy cleared the list harmless.
		 */
		private void onRideRankload() {
			if (rankListView != null) {
				rankListView.stopRefresh();
				rankListView.stopLoadMore();
				rankListView.setRefreshTime(new Date().toLocaleString());
			}
		}

		/** 排名handler */
		Handler getRanksHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null reply is reported as a connection error, and the indicators stop without
				// changing the list.
				if (msg.obj == null) {
					Toast.makeText(MainWeixin.this, R.string.net_connect_error,
							Toast.LENGTH_SHORT).show();
					onRideRankload();
					return;
				}
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {// 成功
						if ("getUserRouteRanks".equals(func)) {
							try {
								String isMore = "NO";
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								// A "more" value of "YES" enables pull-to-load; any other value,
								// including an absent key, disables it.
								if ("YES".equals(isMore)) {
									rankListView.setPullLoadEnable(true);
								} else {
									rankListView.setPullLoadEnable(false);
								}
								
								// On page 0 the adapter is cleared and rebuilt with four summary
								// rows (national year, national month, city year, city month)
								// followed by team rank rows; later pages only append route ranks.
								if(rankPage==0) {
									UserManager userManager = new UserManager(MainWeixin.this);
									SportInfo sportInfo = userManager.getBikeSportInfo();
									
			        					rankItemAdapter.clear();
			            				
			        					String cityName = user.getCityName();			        					
			        					Map<String,String> info = new HashMap<String,String>();
			        					info.put("title", "年度总排名");
			        					// Each summary value shows "---" when the locally stored
			        					// score is 0 or less, even if the reply contains a rank.
			        					if(sportInfo.getScore()>0)
			        						info.put("value",json.getString("globalRank"));
			        					else
			        						info.put("value","---");
			        					info.put("type", "0");
			        					info.put("level","7");
			        					rankItemAdapter.add(info);
			        					
			        					info = new HashMap<String,String>();
			        					info.put("title", "月度总排名");
			        					if(sportInfo.getScore()>0)
			        						info.put("value",json.getString("monthRank"));
			        					else
			        						info.put("value","---");
			        					info.put("type", "1");
			        					info.put("level","8");
			        					rankItemAdapter.add(info);
			        					
			        					info = new HashMap<String,String>();
			        					info.put("title",cityName+"年度排名");
			        					if(sportInfo.getScore()>0)
			        						info.put("value",json.getString("cityRank"));
			        					else
			        						info.put("value","---");
			        					info.put("type", "2");
			        					info.put("level","6");
			        					rankItemAdapter.add(info);
			        					
			        					info = new HashMap<String,String>();
			        					info.put("title",cityName+"月度排名");
			        					if(sportInfo.getScore()>0)
			        						info.put("value",json.getString("cityMonthRank"));
			        					else
			        						info.put("value","---");
			        					info.put("type", "3");
			        					info.put("level","9");
			        					rankItemAdapter.add(info);
			        					
			        					// Team rank rows come from Team.toMap and are added right
			        					// after the four summary rows.
			        					JSONArray teamranksArray = json.getJSONArray("teamRanks");
			        					
										int team_len = teamranksArray.length();
										for (int team_index = 0; team_index < team_len; team_index++) {

											JSONObject teamInfo = teamranksArray.getJSONObject(team_index);
											Team team = Team.parseJSON(teamInfo);
											rankItemAdapter.add(team.toMap());
										}
		        				}
								
								// Route ranks are appended on every page, after the summary block
								// on page 0.
								JSONArray ranksArray = json.getJSONArray("ranks");
								int len = ranksArray.length();
								RouteRank rankInfo = null;
								Map<String, String> map = null;
								for (int i = 0; i < len; i++) {
									JSONObject rankObj = ranksArray.getJSONObject(i);
									rankInfo = RouteRank.parseFramJSON(rankObj);
									map = rankInfo.toMap();
									rankItemAdapter.add(map);
								}				
								rankItemAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse message info error! ", e);
							}
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "parse message info error!", e);
				} finally {
					// Runs for every non-null reply, including non-ok status and parse failures,
					// so the indicators always stop.
					onRideRankload();
				}
			}
		};
		
		 /**
		  * Uses the cached user field set by RideRankView. Refresh passes isNeedCache true and
		  * load-more passes false; both flags go to getUserRouteRanks unchanged, with
		  * getRanksHandler as the reply target.
		  */
		 public void getRanks(int page,boolean cachePolicy,boolean isNeedCache){
			 List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		        parameterList.add(new RequestParameter("ton", user.getToken())); 
		        parameterList.add(new RequestParameter("page", page+""));      
	         userService.getUserRouteRanks(parameterList, cachePolicy,isNeedCache, getRanksHandler);
		 }
		 
		 /*==============骑行排名详细界面结束=======================*/
		 
		 
			/*==============组队界面=======================*/
		
		private TeamService teamService = null;

		
		/**
		 * 组队界面顶部导航提示设置
		 */
		private int myTeamPage = 0;
		private int allTeamPage = 0;
		private int cityTeamPage = 0;
		private int teamOffset = 0;// 动画图片偏移量
		private int teamCurrIndex = 0;// 当前页卡编号

		/**
		 * The first call builds the cursor, titles and inner pager, in that order, because
		 * TeamOnPageChangeListener reads teamOffset and teamBmpW when it is created. Later calls
		 * replay a 20 ms zero-length animation that holds the cursor at teamCurrIndex.
		 */
		private void setTeamView() {

			if (teamViews == null) {
				InitTeamImageView();
				InitTeamTextView();
				InitTeamViewPager();
			} else {
				int one = teamOffset * 2 + teamBmpW;// 页卡1 -> 页卡2 偏移量
				// Start and end are both one * teamCurrIndex. For example, offset 100 and a 160 px
				// cursor give one = 360, so tab 2 pins the cursor at 720 px.
				Animation animation = new TranslateAnimation(one * teamCurrIndex,one * teamCurrIndex, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(20);
				teamImageView.startAnimation(animation);
			}
			// teamService is bound to teamHandler, so every team list reply is handled there.
			if (teamService == null) {
				teamService = new TeamServiceImpl(this.getApplicationContext(),
						teamHandler);
			}
			
			if(teamSearchBar==null) {
            	teamSearchBar = (RelativeLayout) findViewById(R.id.team_search_bar_layout);
            }
            
            if (teamSearchEdit == null) {
            	teamSearchEdit = (EditText) findViewById(R.id.team_search_input);
            	teamSearchEdit.setFocusable(true);
            	// Typing starts a debounced search only in search mode. The "" written by
            	// onTeamSearch when leaving search mode is ignored because isSearchModel is
            	// cleared before setText runs.
            	teamSearchEdit.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count){}
                    public void beforeTextChanged(CharSequence s, int start, int count,int after){}
                    public void afterTextChanged(Editable s)  {
                    	if(isSearchModel) {
                    		String searchString = s.toString().trim();
	        				searchTeam(searchString);
                		}
                    }
                });
            	
            	// Focus shows the keyboard and losing focus hides it, so requestFocus in
            	// onTeamSearch also raises the keyboard.
            	teamSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
        			public void onFocusChange(View v, boolean hasFocus){   
        				if(hasFocus){
        					imm.showSoftInput(teamSearchEdit,InputMethodManager.SHOW_IMPLICIT);
        				}else{
        					imm.hideSoftInputFromWindow(teamSearchEdit.getWindowToken(), 0); //强制隐藏键盘 
        				}
        			} 
        		});  
            }
			// The right button is looked up once and later receives the search or cancel icon from
			// switchRightButton.
			if(teamRightButton==null) {
				teamRightButton = (ImageButton) findViewById(R.id.main_tab_team_right_btn);
			}
		}
		
		/**
		 * 初始化组队界面页卡内容区
		 */
		private void InitTeamViewPager() {
			teamViewPager = (ExtentViewPager) findViewById(R.id.teamPager);
			
			// Page order is 0 all teams, 1 city teams, 2 my teams, matching the index switch in
			// TeamOnPageChangeListener and the title listeners.
			teamViews = new ArrayList<View>();
			LayoutInflater inflater = getLayoutInflater();
			teamView1 = inflater.inflate(R.layout.team_all, null);
			teamView2 = inflater.inflate(R.layout.team_city, null);
			teamView3 = inflater.inflate(R.layout.team_mine, null);
			
			teamViews.add(teamView1);
			teamViews.add(teamView2);
			teamViews.add(teamView3);
			teamViewPager.setAdapter(new TeamViewPagerAdapter(teamViews));
			teamViewPager.setCurrentItem(0);
			teamViewPager.setOnPageChangeListener(new TeamOnPageChangeListener());
			
			// setCurrentItem(0) on a pager already at 0 fires no page selection, so the first
			// title is highlighted and the all-teams list is set up explicitly here.
			teamViewPager.post(new Runnable() {
				@Override
				public void run() {
                	if(teamViewPager!=null){
                		teamTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                		teamViewPager.setCurrentItem(0, false);
                		teamView();
                	}
				}
			});
		}
		
		/**
		 * 初始化组队界面头标
		 */
		private void InitTeamTextView() {
			teamTextView1 = (TextView) findViewById(R.id.team_title1);
			teamTextView2 = (TextView) findViewById(R.id.team_title2);
			teamTextView3 = (TextView) findViewById(R.id.team_title3);

			teamTextView1.setOnClickListener(new TeamOnClickListener(0));
			teamTextView2.setOnClickListener(new TeamOnClickListener(1));
			teamTextView3.setOnClickListener(new TeamOnClickListener(2));
		}

		/**
		 * 初始化组队界面动画 顶部游标图片viewpager页面切换动画
		 */
		private void  InitTeamImageView() {
			teamImageView = (ImageView) findViewById(R.id.team_cursor);

			// The cursor bitmap is decoded only to read its width, which sets both the centring
			// offset and the per-tab step.
			teamBmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			// Centres the cursor in the first of three equal columns; for example, a 1080 px
			// screen with a 160 px cursor gives (360 - 160) / 2 = 100.
			teamOffset = (screenW / 3 - teamBmpW) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(teamOffset, 0);
			teamImageView.setImageMatrix(matrix);// 设置动画初始位置
		}
		
		 /**
		  * Toggles search mode. Leaving it hides the bar, calls setScrollable(true), clears the
		  * query and text, and reloads page 0 of all teams with loadingType 1 so the list is
		  * replaced. Entering it shows the bar, moves to the all-teams page if needed, calls
		  * setScrollable(false) and focuses the input.
		  */
		 public void onTeamSearch(View view){
	        	if(isSearchModel) {
	        		isSearchModel=false;
	        		teamSearchBar.setVisibility(View.GONE);
	        		teamViewPager.setScrollable(true);
	        		teamSearchString = "";
	        		teamSearchEdit.setText("");
	        		allTeamPage = 0;
	        		loadingType = 1;
					teamService.getTeams(allTeamPage, true, false);
	        	} else {
	        		isSearchModel=true;
					teamSearchBar.setVisibility(View.VISIBLE);
					if(teamCurrIndex!=0)
						teamViewPager.setCurrentItem(0);
					teamViewPager.setScrollable(false);
					teamSearchEdit.requestFocus();					
				}
	        	switchRightButton();
	        }
	        
	 /**
	  * Search button path; it goes through the same change check and debounce as typing.
	  */
	 public void onTeamSearchInput(View view){
		String searchString = teamSearchEdit.getText().toString().trim();
		searchTeam(searchString);
	 }
	        
	 /**
	  * Only a changed query is stored. If no run is pending, one is scheduled 500 ms later; text
	  * typed meanwhile only overwrites teamSearchString, so the run uses the latest query. For
	  * example, typing "a", "ab" and "abc" within 500 ms sends one search for "abc".
	  */
	 public void searchTeam(String searchString){
		
		if(!searchString.equals(teamSearchString)) {
			teamSearchString = searchString;
			if(!isSearching) {
				isSearching = true;
				teamHandler.postDelayed(new Runnable() { 
					public void run() { runSearchTeam(); }
				}, 500);
			}
		}
	 }
	        
	 /**
	  * An empty query sends nothing. A non-empty one resets the all-teams page to 0 with
	  * loadingType 1, so the results replace the list.
	  */
	 public void runSearchTeam(){
			if(teamSearchString!=null&&teamSearchString.length()>0)
			{
				allTeamPage = 0;
				loadingType = 1;
				teamService.searchTeams(teamSearchString, allTeamPage);
			}
			// Cleared in both cases, so the next changed query can schedule a new run.
			isSearching = false;
	 }
		
	 /**
	  * Shows the cancel icon while in search mode and the search icon otherwise, so the same
	  * button both enters and leaves search.
	  */
	 public void switchRightButton(){
		if(isSearchModel){
			teamRightButton.setBackgroundResource(R.drawable.title_bar_cancel);
		}else{
			teamRightButton.setBackgroundResource(R.drawable.title_bar_search);
		}
	 }
		
		
		

        /**
         * 设置组队listView
         * @param _listView
         * @param itemAdapter
         */
        public void initTeamView(XListView _listView,final TeamItemAdapter itemAdapter){
            // Shared setup for the three team lists: load-more stays off until a reply says more,
            // a busy flag is kept while scrolling, and a row click opens TeamInfoActivity.
            _listView.setPullLoadEnable(false);
            _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //有新的滑动时，不设置繁忙，如果有上次没有滑动完，则设置繁忙，再滑动的时候恢复繁忙
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            itemAdapter.setFlagBusy(false);
                            itemAdapter.notifyDataSetChanged();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            itemAdapter.setFlagBusy(true);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            itemAdapter.setFlagBusy(true);
                            break;
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
            
            _listView.setDividerHeight(0);
            _listView.setCacheColorHint(0);//设置listiview的底色为透明色
            
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                	// Position 0 is skipped and the others are shifted by one before indexing the
                	// adapter. The keyboard is hidden first when the search box has focus.
                	if(position-1>=0){
	                	if (teamSearchEdit.hasFocus()){
	    					imm.hideSoftInputFromWindow(teamSearchEdit.getWindowToken(), 0); //强制隐藏键盘 
	                	}
	                    Team team = (Team) itemAdapter.getItem(position-1);
	                    Intent intent = new Intent();
	    				Bundle bundle = new Bundle();
	    				bundle.putInt("teamId", team.getTeamId());
	    				bundle.putString("teamName",team.getTeamName());
	    				bundle.putString("teamCode",team.getTeamCode());
	    				bundle.putString("teamLogo",team.getTeamLogo());
	    				bundle.putString("cityName", team.getCityName());
	    				intent.putExtras(bundle);
	                    intent.setClass(MainWeixin.this, TeamInfoActivity.class);
	                    startActivity(intent);
                	}
                }
            });
            // Attaching the adapter makes getAdapter() non-null, which the list setup methods use
            // as their already-initialised marker.
            itemAdapter.clear();
            _listView.setAdapter(itemAdapter);
        }
		
	   /**
	    * 我的车队界面，拉取车队列表
	    */
	   public void myTeamView() {
		   // Same lazy pattern as teamView, applied to the my-teams list.
		   if(myTeamListView==null) myTeamListView = (XListView) findViewById(R.id.team_mine_list);
		   if(myTeamAdapter==null) myTeamAdapter = new TeamItemAdapter(this);
		   if(myTeamListView.getAdapter()==null){
			   initTeamView(myTeamListView, myTeamAdapter);
			   myTeamListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						// Refresh resets to page 0 with loadingType 1 (replace); load-more
						// increments with loadingType 2 (append).
						myTeamPage = 0;
						loadingType = 1;
						if(isAutoLoading)
							getMyTeamList(myTeamPage, true, true);
						else
							getMyTeamList(myTeamPage, false, true);
        				isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						loadingType = 2;
						myTeamPage++;
						getMyTeamList(myTeamPage, false, false);
					}

				});
			   
			   loadingType = 0;
			   myTeamPage = 0;
			   isAutoLoading = true;
			   myTeamListView.initLoad(getWindowRect().getHeight()/4);
		   }
	   }
	   
	   
		/**
		 * 获取我的车队列表
		 */
		public void getMyTeamList(int page,boolean cachePolicy, boolean isNeedCache) {
			// Each team fetcher creates teamService on demand with teamHandler, so it works
			// whether or not setTeamView ran first.
			if (teamService == null) {
				teamService = new TeamServiceImpl(this.getApplicationContext(),
						teamHandler);
			}
			teamService.getTeamsOfAccount(page,cachePolicy, isNeedCache);
		}

		/**
		 * 全部车队界面，拉取车队列表
		 */
		public void teamView() {
			// The list view and adapter are created once; later selections of the tab reuse them.
			if (teamListView == null) {
				teamListView = (XListView) findViewById(R.id.team_all_list);
			}
			if (teamAdapter == null) {
				teamAdapter = new TeamItemAdapter(this);
			}
			
			// A null adapter marks a list that has not been set up; initTeamView attaches one, so
			// this block runs once per list.
			if(teamListView.getAdapter()==null){
				initTeamView(teamListView, teamAdapter);
				teamListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						allTeamPage = 0;
						loadingType = 1;
						// isAutoLoading is true only for the first refresh after setup or after a
						// push launch, which passes cachePolicy true; it is cleared right after.
						if(isAutoLoading)
        					getTeamList(allTeamPage, true, true);
						else
							getTeamList(allTeamPage, false, true);
						isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						loadingType = 2;
						allTeamPage++;
						getTeamList(allTeamPage, false, false);
					}
				});
				
				loadingType = 0;
				allTeamPage = 0;
				isAutoLoading = true;
				teamListView.initLoad(getWindowRect().getHeight()/4);
			}
		}

		/**
		 * 获取车队列表
		 */
		public void getTeamList(int page,boolean cachePolicy, boolean isNeedCache) {
			if (teamService == null) {
				teamService = new TeamServiceImpl(this.getApplicationContext(),
						teamHandler);
			}
			teamService.getTeams(page, cachePolicy, isNeedCache);
		}
		
		/**
		 * 本地车队界面，拉取车队列表
		 */
		public void cityTeamView() {
			// City-teams counterpart of teamView, with its own page counter.
			if (cityTeamListView == null) {
				cityTeamListView = (XListView) findViewById(R.id.team_city_list);
			}
			if (cityTeamAdapter == null) {
				cityTeamAdapter = new TeamItemAdapter(this);
			}
			
			if(cityTeamListView.getAdapter()==null){
				initTeamView(cityTeamListView, cityTeamAdapter);
				cityTeamListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						cityTeamPage = 0;
						loadingType = 1;
						if(isAutoLoading)
        					getCityTeamList(cityTeamPage, true, true);
						else
							getCityTeamList(cityTeamPage, false, true);
						isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						loadingType = 2;
						cityTeamPage++;
						getCityTeamList(cityTeamPage, false, false);
					}
				});
				
				loadingType = 0;
				cityTeamPage = 0;
				isAutoLoading = true;
				cityTeamListView.initLoad(getWindowRect().getHeight()/4);
			}
		}
		
		public void getCityTeamList(int page,boolean cachePolicy, boolean isNeedCache) {
			if (teamService == null) {
				teamService = new TeamServiceImpl(this.getApplicationContext(),
						teamHandler);
			}
			// The city id comes from a freshly created UserServiceImpl rather than the cached user
			// field.
			UserService userService = new UserServiceImpl(getApplicationContext());
			teamService.getTeamsByCity(userService.getCurrentUser().getCityId(), page, cachePolicy, isNeedCache);
		}
		
		/** 车队消息handler */
		Handler teamHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null reply carries no func, so the indicators stop on all three team lists.
				if (msg.obj == null) {
					Toast.makeText(MainWeixin.this, R.string.net_connect_error,
							Toast.LENGTH_SHORT).show();
					TeamOnLoadAll();
					return;
				}
				String ret = (String)msg.obj;
		        try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					// func routes the reply: getTeamsOfUser to my teams, getTeamsByCity to city
					// teams, getTeams to all teams.
					if("ok".equals(status)){//成功
					  if("getTeamsOfUser".equals(func)){
						  showTeamList(json,myTeamListView,myTeamAdapter);
					  }else if("getTeamsByCity".equals(func)){
						  showTeamList(json,cityTeamListView,cityTeamAdapter);
					  }else if("getTeams".equals(func)){
						  showTeamList(json,teamListView,teamAdapter);
					  }
					}
				} catch (JSONException e) {//解析车队列表数据报错
					Log.e(TAG, "parse team info error!", e);
				}
			}
		};
		
		private XListView myTeamListView = null;
		private TeamItemAdapter myTeamAdapter = null;//listitem的适配器
		private XListView teamListView = null;
		private TeamItemAdapter teamAdapter = null;//listitem的适配器
		private XListView cityTeamListView = null;
		private TeamItemAdapter cityTeamAdapter = null;//listitem的适配器
		
		/**
		 * Applies a team list reply to one list view and its adapter.
		 */
		private void showTeamList(JSONObject json,XListView listView,TeamItemAdapter teamAdapter) {
			try {
				String isMore = "NO";
				if (json.has("more")) {
					isMore = json.getString("more");
				}
				if ("YES".equals(isMore)) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				
				// loadingType 2 (load-more) appends; 0 or 1 clears the adapter first. The field is
				// shared by every list, so it holds whatever value the last listener set.
				if(loadingType!=2)
					teamAdapter.clear();
				
				// 拉取车队列表信息
				JSONArray teams = json.getJSONArray("teams");
				int len = teams.length();
				JSONObject teamObj = null;
				Team team = null;
				for (int i = 0; i < len; i++) {
					teamObj = teams.getJSONObject(i);
					team = Team.parseJSON(teamObj);
					teamAdapter.addItem(team);
				}
				teamAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e(TAG, "parse team info error! ", e);
			} finally {
				// Stops this list's indicators after success and after a parse failure alike.
				onTeamload(listView);
			}
		}
		
		/**
		 * The reply is handled by mainHandler's getMyTeams branch, which syncs the database and
		 * push topics, not by teamHandler.
		 */
		public void getMyteams() {
			user = userService.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			userService.getMyTeams(parameterList, mainHandler);
		}

		/** 顶部页卡内容区 */
		private ExtentViewPager teamViewPager;
		private View teamView1, teamView2, teamView3;//各个页卡
		
        /**
         * isSearchModel is true while the search bar is shown; isSearching is true while a
         * debounced search run is scheduled.
         */
        boolean isSearchModel = false;
        boolean isSearching = false;
        RelativeLayout teamSearchBar = null;
        EditText teamSearchEdit = null;
        String teamSearchString;
        ImageButton teamRightButton = null;
        /**
         * Used when a reply cannot be attributed to one list; each call is null-safe for lists not
         * yet set up.
         */
        private void TeamOnLoadAll(){
			onTeamload(myTeamListView);
			onTeamload(teamListView);
			onTeamload(cityTeamListView);
        }
        /**
         * Stops both indicators and stamps the refresh time; a list that is still null is skipped.
         */
        private void onTeamload(XListView listView){
			if (listView != null) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(new Date().toLocaleString());
			}
        }
		
		/** 顶部动画图片 */
		private ImageView teamImageView;
		/** 顶部页卡中的头标 */
		private TextView teamTextView1, teamTextView2, teamTextView3;
		/** 顶部页面动画图片宽度 */
		private int teamBmpW;

		/** 顶部页卡标题和内容绑定 */
		public class TeamOnClickListener implements View.OnClickListener {
			private int index = 0;

			public TeamOnClickListener(int tabIndex) {
				index = tabIndex;
			}

			/**
			 * A title tap only moves the inner pager; TeamOnPageChangeListener then loads the list
			 * and moves the cursor.
			 */
			@Override
			public void onClick(View v) {
				teamViewPager.setCurrentItem(index);
			}
		};

		/** 顶部页卡内容切换Adapter */
		public class TeamViewPagerAdapter extends PagerAdapter {
            /**
             * Pages are the fixed views from InitTeamViewPager. Each is added to the container on
             * instantiate and removed on destroy, and the view itself serves as the key object, so
             * isViewFromObject compares by identity.
             */
            private List<View> mListViews;//页卡内容列表
            public TeamViewPagerAdapter(List<View> mListViews) {
                this.mListViews = mListViews; 
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position,Object object) {//删除页卡
                container.removeView(mListViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {//初始化页卡
                container.addView(mListViews.get(position), 0);
                return mListViews.get(position);
            }
            
            @Override
            public int getCount() {            

                return mListViews.size();
            }
            
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0==arg1;
            }
        }
		
		/** 顶部页卡滑动动画 */
		public class TeamOnPageChangeListener implements ViewPager.OnPageChangeListener {
			/**
			 * Computed when the listener is created, so InitTeamImageView must already have set
			 * teamOffset and teamBmpW.
			 */
			int one = teamOffset * 2 + teamBmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;

			@Override
			public void onPageSelected(int position) {
				// Animates from the previous tab's slot to the new one. With one = 360, a move
				// from tab 0 to tab 2 slides the cursor from 0 to 720 px.
				Animation animation = new TranslateAnimation(one * teamCurrIndex, one * position, 0, 0);
				teamTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
				teamTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
				teamTextView3.setTextColor(getResources().getColor(R.color.darkgrey));

				switch (position) {
				case 0:
					teamTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
					teamView();
					break;
				case 1:
					teamTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
					cityTeamView();
					break;
				case 2:
					teamTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
					myTeamView();
					break;
				}
				// teamCurrIndex is updated after the animation is built, since the start position
				// reads the old value.
				teamCurrIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				teamImageView.startAnimation(animation);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
		}
		/**
		 * ====================================================================
		 * 组队界面结束
		 * ====================================================================
		 */
		
        /*==============活动头标切换=======================*/

        private int eventOffset = 0;// 动画图片偏移量
		/**
		 * Index of the selected event sub-tab; setEventView and EventOnPageChangeListener use it
		 * to place the cursor.
		 */
		private int eventCurrIndex = 0;// 当前页卡编号
        
        
        /**
         * Created lazily with eventHandler, so all event list replies are handled there.
         */
        private EventService eventService = null;
        
        /**
         * Mirrors setTeamView for the event tab: builds the cursor, titles and pager on first use,
         * in the order the page listener needs, and otherwise re-places the cursor.
         */
        private void setEventView() {

			if (eventViews == null) {
				InitImageView();
				InitTextView();
				InitViewPager();
			} else {
				int one = eventOffset * 2 + eventBmpW;// 页卡1 -> 页卡2 偏移量
				Animation animation = new TranslateAnimation(one * eventCurrIndex,one * eventCurrIndex, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(20);
				eventImageView.startAnimation(animation);
			}
			if (eventService == null) {
				eventService = new EventServiceImpl(this.getApplicationContext(),eventHandler);
			}
			// myTeams is reloaded from the local database when it is still null or
			// isTeamNeedUpdate is set; otherwise the list last filled by mainHandler is kept.
			if(myTeams==null||isTeamNeedUpdate){
				UserManager um = new UserManager(this);
				myTeams = um.getMyteams();
				isTeamNeedUpdate = false;
			}
			
			// Shows or hides the create-event button from the current myTeams.
			setPublishActivityEnableOrNot();
		}
		
		/**
		 * 初始化活动界面页卡内容区
		 */
		private void InitViewPager() {
			eventViewPager = (ViewPager) findViewById(R.id.vPager);
			// Page order is 0 my events, 1 matches, 2 city events, matching
			// EventOnPageChangeListener and the title listeners.
			eventViews = new ArrayList<View>();
			LayoutInflater inflater = getLayoutInflater();
			eventView1 = inflater.inflate(R.layout.event_mine, null);
			eventView2 = inflater.inflate(R.layout.event_match, null);
			eventView3 = inflater.inflate(R.layout.event_city, null);
			eventViews.add(eventView1);
			eventViews.add(eventView2);
			eventViews.add(eventView3);
			eventViewPager.setAdapter(new EventViewPagerAdapter(eventViews));
			eventViewPager.setCurrentItem(0);
			eventViewPager.setOnPageChangeListener(new EventOnPageChangeListener());
			
			// As with the team pager, selecting page 0 on a pager already at 0 fires no selection,
			// so the first list is set up here.
			eventViewPager.post(new Runnable() {
				@Override
				public void run() {
                	if(eventViewPager!=null){
                		eventTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                		eventViewPager.setCurrentItem(0, false);
                		myEventView();
                	}
				}
			});
		}
		
		/**
		 * 初始化活动界面头标
		 */
		private void InitTextView() {
			eventTextView1 = (TextView) findViewById(R.id.text1);
			eventTextView2 = (TextView) findViewById(R.id.text2);
			eventTextView3 = (TextView) findViewById(R.id.text3);
			eventTextView1.setOnClickListener(new EventOnClickListener(0));
			eventTextView2.setOnClickListener(new EventOnClickListener(1));
			eventTextView3.setOnClickListener(new EventOnClickListener(2));
		}

		/**
		 * 初始化活动界面动画 顶部游标图片viewpager页面切换动画
		 */
		private void InitImageView() {
			eventImageView = (ImageView) findViewById(R.id.cursor);

			eventBmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			// Same centring as InitTeamImageView: half the gap between a third of the screen width
			// and the cursor width.
			eventOffset = (screenW / 3 - eventBmpW) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(eventOffset, 0);
			eventImageView.setImageMatrix(matrix);// 设置动画初始位置
		}
		
		/*==============活动头标切换end=======================*/

		/*==============活动列表=======================*/
		private XListView myEventListView = null;
		private MyEventItemAdapter myEventAdapter = null;// listitem的适配器
		/**
		 * Teams where the user's role is 0 or 1, filled by mainHandler's getMyTeams reply or from
		 * the local database in setEventView; createEvent and setPublishActivityEnableOrNot read
		 * it.
		 */
		private List<Team> myTeams;
		private int myEventPage = 0;

		/**
		 * Returns a new list of the teams whose member role is 0; an empty input gives an empty
		 * list.
		 */
		private List<Team> getMyManagedTeams(List<Team> teams) {
			List<Team> managedTeams = new ArrayList<Team>();
			for (Team t : teams) {
				if (t.getTeamMemberRole() == 0) {
					managedTeams.add(t);
				}
			}
			return managedTeams;
		}
		
		/**
		 * The button is enabled only when myTeams is set and contains at least one role-0 team.
		 */
		private void setPublishActivityEnableOrNot(){
			boolean isEnable = false;
			if(myTeams!=null){
				List<Team> managedTeams = getMyManagedTeams(myTeams);
				if(managedTeams.size()>0) isEnable = true;
			}
			ImageButton btn = (ImageButton) findViewById(R.id.main_tab_event_right_btn);	
			if(btn!=null&&isEnable){
				btn.setVisibility(View.VISIBLE);
			}else if(btn!=null){
				// INVISIBLE rather than GONE keeps the button's space in the title bar.
				btn.setVisibility(View.INVISIBLE);
			}
		}
		
		
        /**
         * Event counterpart of initTeamView: the same scroll busy flag and load-more default, with
         * a row click that opens EventWebViewActivity.
         */
        public void initEventView(XListView _listView,final MyEventItemAdapter itemAdapter){
            _listView.setPullLoadEnable(false);
            _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //有新的滑动时，不设置繁忙，如果有上次没有滑动完，则设置繁忙，再滑动的时候恢复繁忙
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            itemAdapter.setFlagBusy(false);
                            itemAdapter.notifyDataSetChanged();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            itemAdapter.setFlagBusy(true);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            itemAdapter.setFlagBusy(true);
                            break;
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
            
            _listView.setDividerHeight(0);
            _listView.setCacheColorHint(0);//设置listiview的底色为透明色
            
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,int position, long itemId) {
                	// Position 0 is ignored and the others are shifted by one; the event's type,
                	// id and inner-event flag are sent to the web view.
                	if(position-1<0) return;
                	Event event = (Event) itemAdapter.getItem(position-1);
                	Intent intent = new Intent(); 
                    intent.setClass(MainWeixin.this, EventWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("eventType",event.getType());
                    bundle.putInt("eventId", event.getActivityId());
                    bundle.putInt("isInnerEvent", event.getIsInnerEvent());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    
                }
            });
            itemAdapter.clear();
            _listView.setAdapter(itemAdapter);
        }
				
		/**
		 * 我的活动界面，拉取活动列表
		 */
		public void myEventView() {
			// Same lazy setup and refresh/load-more pattern as the team lists, using myEventPage.
			if (myEventListView == null) myEventListView = (XListView) findViewById(R.id.event_mine_list);
			if (myEventAdapter == null) myEventAdapter = new MyEventItemAdapter(this);
			if (myEventListView.getAdapter() == null) {
				initEventView(myEventListView, myEventAdapter);
				myEventListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						myEventPage = 0;
						loadingType = 1;
    					if(isAutoLoading)
    						getMyEventList(myEventPage, true, true);
    					else
    						getMyEventList(myEventPage, false, true);
    					isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						loadingType = 2;
						myEventPage++;
						getMyEventList(myEventPage, false, false);
					}
				});
				
				loadingType = 0;
				myEventPage = 0;
				isAutoLoading = true;
				myEventListView.initLoad(getWindowRect().getHeight()/4);
			}
		}
		/**
		 * 获取我的活动列表
		 */
		public void getMyEventList(int page,boolean cachePolicy, boolean isNeedCache) {
			if (eventService == null) {
				eventService = new EventServiceImpl(this.getApplicationContext(),eventHandler);
			}
			eventService.getActivitysOfAccount(page,cachePolicy, isNeedCache);
		}
		
		/** 活动消息handler */
		Handler eventHandler = new Handler() {
			// Dispatches an event list reply to the list named by func.
			@Override
			public void handleMessage(Message msg) {
				// A null reply carries no func, so all three event lists stop their indicators.
				if (msg.obj == null) {
					Toast.makeText(MainWeixin.this, R.string.net_connect_error,
							Toast.LENGTH_SHORT).show();
					EventOnLoadAll();
					return;
				}
				String ret = (String)msg.obj;
		        try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					// Matches are tagged EVENT_TYPE_GAME and the other two lists
					// EVENT_TYPE_NORMAL. The tag is written onto every parsed event and later sent
					// as eventType when a row is opened.
					if("ok".equals(status)){//成功
					  if("getActivitysOfAccount".equals(func)){
						  showEventList(json,myEventListView,myEventAdapter,Event.EVENT_TYPE_NORMAL);
					  }else if("getActivitysByCity".equals(func)){
						  showEventList(json,cityEventListView,cityEventAdapter,Event.EVENT_TYPE_NORMAL);
					  }else if("getGames".equals(func)){
						  showEventList(json,matchEventListView,matchEventAdapter,Event.EVENT_TYPE_GAME);
					  }
					}
				} catch (JSONException e) {
					Log.e(TAG, "parse event info error!", e);
				}
			}
		};
		
		private XListView matchEventListView = null;
		private MyEventItemAdapter matchEventAdapter = null;// listitem的适配器
		private XListView cityEventListView = null;
		private MyEventItemAdapter cityEventAdapter = null;// listitem的适配器

		/**
		 * Null-safe stop for all three event lists.
		 */
		private void EventOnLoadAll() {
			onload(myEventListView);
			onload(matchEventListView);
			onload(cityEventListView);
		}
		private void onload(XListView listView) {
			if (listView != null) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(new Date().toLocaleString());
			}
		}
		
		/**
		 * Applies an event list reply to one list view and its adapter, reading the "activitys"
		 * array.
		 */
		private void showEventList(JSONObject json,XListView listView,MyEventItemAdapter eventAdapter,int eventType) {
			try {
				String isMore = "NO";
				if (json.has("more")) {
					isMore = json.getString("more");
				}
				if ("YES".equals(isMore)) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				
				// Same clear-or-append rule as showTeamList: only loadingType 2 appends.
				if(loadingType!=2)
					eventAdapter.clear();
				
				JSONArray activitys = json.getJSONArray("activitys");
				int len = activitys.length();
				
				JSONObject activity = null;
				Event event = null;
				for (int i = 0; i < len; i++) {
					activity = activitys.getJSONObject(i);
					event = EventCreator.parseFramJSON(activity);
					// The event's own type is overwritten with the list's tag before it is added.
					event.setType(eventType);
					eventAdapter.addItem(event);
				}
				eventAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e(TAG, "parse event info error! ", e);
			} finally {
				onload(listView);
			}
		}
		
		/**
		 * 比赛界面，拉取赛事列表
		 */
		public void matchEventView() {
			// Match list setup, paged by gamePage.
			if (matchEventListView == null) {
				matchEventListView = (XListView) findViewById(R.id.event_match_list);
			}
			if (matchEventAdapter == null) {
				matchEventAdapter = new MyEventItemAdapter(this);
			}
			
			if(matchEventListView.getAdapter()==null){
				initEventView(matchEventListView, matchEventAdapter);
				matchEventListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						gamePage = 0;
						loadingType = 1;
						if(isAutoLoading)
        					getMatchEventList(gamePage, true, true);
						else
							getMatchEventList(gamePage, false, true);
						isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						loadingType = 2;
						gamePage++;
						getMatchEventList(gamePage, false, false);
					}
				});
				
				loadingType = 0;
				gamePage = 0;
				isAutoLoading = true;
				matchEventListView.initLoad(getWindowRect().getHeight()/4);
			}
		}

		/**
		 * 获取比赛列表
		 */
		private int gamePage = 0;
		public void getMatchEventList(int page,boolean cachePolicy, boolean isNeedCache) {
			if (eventService == null) {
				eventService = new EventServiceImpl(this.getApplicationContext(), eventHandler);
			}
			eventService.getGames(page, cachePolicy, isNeedCache);
		}

		/**
		 * 本地活动界面，拉取活动列表
		 */
		public void cityEventView() {
			if (cityEventListView == null) {
				cityEventListView = (XListView) findViewById(R.id.event_city_list);
			}
			if (cityEventAdapter == null) {
				cityEventAdapter = new MyEventItemAdapter(this);
			}
			
			if(cityEventListView.getAdapter()==null){
				initEventView(cityEventListView, cityEventAdapter);
				cityEventListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						cityEventPage = 0;
						loadingType = 1;
						if(isAutoLoading)
        					getCityEventList(cityEventPage, true, true);
						else
							getCityEventList(cityEventPage, false, true);
						isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						loadingType = 2;
						cityEventPage++;
						getCityEventList(cityEventPage, false, false);
					}
				});
				
				loadingType = 0;	
				cityEventPage = 0;			
				isAutoLoading = true;
				cityEventListView.initLoad(getWindowRect().getHeight()/4);
			}
		}

		/**
		 * 获取活动城市列表
		 */
		private int cityEventPage = 0;
		public void getCityEventList(int page,boolean cachePolicy, boolean isNeedCache) {
			if (eventService == null) {
				eventService = new EventServiceImpl(this.getApplicationContext(), eventHandler);
			}
			// The city id comes from a freshly created UserServiceImpl, as in getCityTeamList.
			UserService userService = new UserServiceImpl(getApplicationContext());
			eventService.getActivitysByCity(userService.getCurrentUser().getCityId(), page, cachePolicy,isNeedCache);
		}
		
		/*
		 * 检查有无可以创建活动的车队，若有一个直接跳转，若有多个弹出选择框。
		 */
		public void createEvent(View v) {
			// Zero managed teams does nothing, and exactly one opens EventCreateActivity with its
			// team id.
			List<Team> managedTeams = getMyManagedTeams(myTeams);
			if(managedTeams.size()==0){				
			}else if(managedTeams.size()==1){
				Intent intent = new Intent();
				intent.putExtra("teamId", managedTeams.get(0).getTeamId());
				intent.setClass(this, EventCreateActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				String teamsString = "";
				for(Team t:managedTeams){
					// With several managed teams, each becomes an "id,name,logo" record ending in
					// a tab; for example, teams 3 and 7 give "3,A,a.png\t7,B,b.png\t". The picker
					// is started with EVENT_REQUEST_CODE.
					teamsString += t.getTeamId()+","+t.getTeamName()+","+t.getTeamLogo()+"\t";
				}
				intent.putExtra("teams", teamsString);
				intent.putExtra("title", "选择车队");
				intent.setClass(this, EventShowTeamsActivity.class);
				startActivityForResult(intent,EVENT_REQUEST_CODE);
			}
		}

		/** 顶部页卡内容区 */
		private ViewPager eventViewPager;
		private List<View> eventViews;
		private View eventView1, eventView2, eventView3;//各个页卡
		
		/** 顶部动画图片 */
		private ImageView eventImageView;
		/** 顶部页卡中的头标 */
		private TextView eventTextView1, eventTextView2, eventTextView3;
		/** 顶部页面动画图片宽度 */
		private int eventBmpW;

		
		/** 顶部页卡标题和内容绑定 */
		public class EventOnClickListener implements View.OnClickListener {
			private int index = 0;

			public EventOnClickListener(int tabIndex) {
				index = tabIndex;
			}

			/**
			 * A title tap only moves the event pager; EventOnPageChangeListener does the loading
			 * and cursor movement.
			 */
			@Override
			public void onClick(View v) {
				eventViewPager.setCurrentItem(index);
			}
		};

		/** 顶部页卡内容切换Adapter */
		public class EventViewPagerAdapter extends PagerAdapter {
            /**
             * Same fixed-view adapter as TeamViewPagerAdapter, keyed by view identity.
             */
            private List<View> mListViews;//页卡内容列表
            public EventViewPagerAdapter(List<View> mListViews) {
                this.mListViews = mListViews; 
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position,Object object) {//删除页卡
                container.removeView(mListViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {//初始化页卡
                container.addView(mListViews.get(position), 0);
                return mListViews.get(position);
            }
            
            @Override
            public int getCount() {            

                return mListViews.size();
            }
            
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0==arg1;
            }
        }
		
		/** 顶部页卡滑动动画 */
		public class EventOnPageChangeListener implements ViewPager.OnPageChangeListener {

			/**
			 * Computed when the listener is created, so InitImageView must run before
			 * InitViewPager, as setEventView orders them.
			 */
			int one = eventOffset * 2 + eventBmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;

			@Override
			public void onPageSelected(int position) {
				// Greys all titles, highlights the selected one, sets up its list (a lookup only
				// after the first time), and slides the cursor from eventCurrIndex to the new
				// slot.
				Animation animation = new TranslateAnimation(one * eventCurrIndex, one * position, 0, 0);
				eventTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
				eventTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
				eventTextView3.setTextColor(getResources().getColor(R.color.darkgrey));

				switch (position) {
				case 0:
					eventTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
					myEventView();
					break;
				case 1:
					eventTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
					matchEventView();
					break;
				case 2:
					eventTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
					cityEventView();
					break;
				}
				eventCurrIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				eventImageView.startAnimation(animation);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
		}
		
		/**
		 * Registered in onCreate for the com.mibelix.ibike.message action.
		 */
		public class MessageReceiver extends BroadcastReceiver {
			@Override
			public final void onReceive(Context context, Intent intent) {
				 // The intent's contents are ignored; any matching broadcast simply refetches the
				 // unread count.
				 getUnreadMessage();
			}
		} 
		/*==============活动列表结束=======================*/
		
		/** 底部Tab点击切换 */
		public class MyOnClickListener implements View.OnClickListener {
			/**
			 * Holds the bottom page index this icon selects.
			 */
			private int index = -1;

			public MyOnClickListener(int tabIndex) {
				index = tabIndex;
			}

			@Override
			public void onClick(View v) {
				// Only moves the pager; MyOnPageChangeListener swaps icons and loads the page.
				mTabPager.setCurrentItem(index);
			}
		}
		
		/** 底部Tab页面切换，更新图标并加载对应页面 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageSelected(int position) {
				// Each case presses the new icon, restores only the icon at currIndex (the
				// previous page), and sets up the selected page. For example, moving from 1 to 3
				// resets the rank icon, presses the event icon and calls setEventView.
				switch (position) {
				case 0:
					mTab1.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bicycling_press));
					if (currIndex == 1) {
						mTab2.setImageDrawable(getResources().getDrawable(R.drawable.bottom_toplist));
					} else if (currIndex == 2) {
						mTab3.setImageDrawable(getResources().getDrawable(R.drawable.bottom_team));
					} else if (currIndex == 3) {
						mTab4.setImageDrawable(getResources().getDrawable(R.drawable.bottom_event));
					} else if (currIndex == 4) {
						mTab5.setImageDrawable(getResources().getDrawable(R.drawable.bottom_more));
					}
					// Runs on every visit to the ride page, so each visit refetches the profile.
					RideView();
					break;
				case 1:
					mTab2.setImageDrawable(getResources().getDrawable(R.drawable.bottom_toplist_press));
					if (currIndex == 0) {
						mTab1.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bicycling));
					} else if (currIndex == 2) {
						mTab3.setImageDrawable(getResources().getDrawable(R.drawable.bottom_team));
					} else if (currIndex == 3) {
						mTab4.setImageDrawable(getResources().getDrawable(R.drawable.bottom_event));
					} else if (currIndex == 4) {
						mTab5.setImageDrawable(getResources().getDrawable(R.drawable.bottom_more));
					}
					// Builds the rank list on the first visit only; later visits keep the loaded
					// rows.
					RideRankView();
					break;
				case 2:
					mTab3.setImageDrawable(getResources().getDrawable(R.drawable.bottom_team_press));
					if (currIndex == 0) {
						mTab1.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bicycling));
					} else if (currIndex == 1) {
						mTab2.setImageDrawable(getResources().getDrawable(R.drawable.bottom_toplist));
					} else if (currIndex == 3) {
						mTab4.setImageDrawable(getResources().getDrawable(R.drawable.bottom_event));
					} else if (currIndex == 4) {
						mTab5.setImageDrawable(getResources().getDrawable(R.drawable.bottom_more));
					}
					// Team and event setup re-place their cursors on each visit, while their lists
					// are built once.
					setTeamView();
					break;
				case 3:
					mTab4.setImageDrawable(getResources().getDrawable(R.drawable.bottom_event_press));
					if (currIndex == 0) {
						mTab1.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bicycling));
					} else if (currIndex == 1) {
						mTab2.setImageDrawable(getResources().getDrawable(R.drawable.bottom_toplist));
					} else if (currIndex == 2) {
						mTab3.setImageDrawable(getResources().getDrawable(R.drawable.bottom_team));
					} else if (currIndex == 4) {
						mTab5.setImageDrawable(getResources().getDrawable(R.drawable.bottom_more));
					}
					setEventView();
					break;
				case 4:
					mTab5.setImageDrawable(getResources().getDrawable(R.drawable.bottom_more_press));
					if (currIndex == 0) {
						mTab1.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bicycling));
					} else if (currIndex == 1) {
						mTab2.setImageDrawable(getResources().getDrawable(R.drawable.bottom_toplist));
					} else if (currIndex == 2) {
						mTab3.setImageDrawable(getResources().getDrawable(R.drawable.bottom_team));
					} else if (currIndex == 3) {
						mTab4.setImageDrawable(getResources().getDrawable(R.drawable.bottom_event));
					}
					break;
				}
				// Must be updated last, so the next selection knows which icon to restore; the
				// settings page (4) only swaps icons.
				currIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		}
		
		/**
		 * Handles getUserInfo replies from RideView, onStart and the upload listener.
		 */
		Handler getUserInfoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	 if (msg.obj != null) {
            		 String ret = (String) msg.obj;
                     try {
                         JSONObject json = new JSONObject(ret);
                         String status = json.getString("status");
                         String func = json.getString("func");
                         if ("ok".equals(status)) {
                        	 if("getUserInfo".equals(func)){
	                        	 try {
	                            	 JSONObject userInfo = json.getJSONObject("userInfo");
	                            	 // The editable profile fields, city and credit are copied
	                            	 // onto the stored user and saved. The ride tab is then
	                            	 // updated from the parsed user, and sport totals are parsed
	                            	 // from the same object into the tab and the database.
	                            	 User _user = new User(userInfo);
	                         		
	                            	 UserManager userManager = new UserManager(getApplicationContext());
	                            	 User _dbUser = userManager.getCurrentUser();
	                            	 _dbUser.setNickname(_user.getNickname());
	                            	 _dbUser.setSignature(_user.getSignature());
	                            	 _dbUser.setPortrait(_user.getPortrait());
	                            	 _dbUser.setHeadPicture(_user.getHeadPicture());
	                            	 _dbUser.setGender(_user.getGender());
	                            	 _dbUser.setAge(_user.getAge());
	                            	 _dbUser.setWeight(_user.getWeight());
	                            	 _dbUser.setCityId(_user.getCityId());
	                            	 _dbUser.setCityName(_user.getCityName());
	                            	 _dbUser.setCredit(_user.getCredit());
	                         		userManager.update(_dbUser);
	                         		updateUserInfo(_user);
	                         		
	                         		// Sport totals come from the same userInfo object as the
	                         		// profile fields.
	                         		SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
	                            	updateSportInfo(sportInfo);
	                            	userManager.updateSportInfo(sportInfo);
	                            	
	                            	/*************id码修改的内容*************/
	                            	String isUserIdResetEnable = userInfo.getString("isUserIdResetEnable");
	                            	String userId = userInfo.getString("userId");
	                            	
	                            	SharedPreferences share = getSharedPreferences("USERRESET", MODE_PRIVATE);
	                            	SharedPreferences.Editor editor = share.edit();
	                            	editor.putString("isUserIdResetEnable", isUserIdResetEnable);
	                            	// When resetting is not enabled ("N") the real userId is
	                            	// stored; for any other value "---" is stored in its place.
	                            	if(isUserIdResetEnable.equals("N")){
	                            		editor.putString("userId",userId);
	                            	}
	                        		else
	                        			editor.putString("userId","---");
	                            	editor.commit();
	                            	/*************id码修改的内容完*************/
	                         	}catch(Exception e){
	                         		// Any missing field aborts the rest of this block, but steps
	                         		// already done remain. For example, a missing
	                         		// isUserIdResetEnable still leaves the profile and sport info
	                         		// updated.
	                         		Log.e(TAG, "parse getUserInfo error!");
	                         	}
                        	 }
                         } else {
                        	 // A non-ok getUserInfo reply shows a failure toast; null replies and
                        	 // outer parse errors are dropped without any message.
                        	 if("getUserInfo".equals(func)){
                        		 Toast.makeText(MainWeixin.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                         	}
                         }
                     } catch (Exception e) {
 					}
            	 }
            }
        };

		
}
