/*
 * Shows one event's details and lets the user enroll, watch a live stream, share the event, open
 * related pages and post comments that can carry one image. onCreate reads the event id from the
 * intent and asks EventService for the event. Every service reply comes back as a JSON string to
 * detailHandler, which checks the reply's "func" field and then redraws the page, reloads the
 * comments or removes a deleted one. The event field stays null until the first getActivityInfo
 * reply is parsed, so most click handlers rely on that reply having arrived. Comment writing
 * shares state across several handlers: isActive records whether the keyboard is taken to be open,
 * and isCamera and isCache record where an attached image came from and whether it has been saved
 * to a local JPEG for upload.
 */
package com.mibelix.ibike.activity.event;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.event.ActivityCommentActivity;
import com.mibelix.ibike.module.event.EventCreateActivity;
import com.mibelix.ibike.module.event.EventMemberActivity;
import com.mibelix.ibike.module.event.EventMemberSimpleActivity;
import com.mibelix.ibike.module.event.EventEnrollActivity;
import com.mibelix.ibike.activity.LongTextViewActivity;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.activity.ride.RouteBookDetialActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.mibelix.ibike.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends BaseActivity {
	private static final String TAG = EventDetailActivity.class.getSimpleName();
	/**
	 * Each of these views is looked up once in initEventDetailView and filled in
	 * setEventDetailView from the parsed Event.
	 */
	private TextView titleView, userNameText, distanceText, costText, closingEntryTime, assemblyAddress,confirmedMemberCount,remainMemberCount, routlineText, styleText, startTimeText,endTimeText, diffiText,contactPhone1,contactPhone2,contactName1,contactName2;
	private TextView commentMoreButton;
	private TextView routebookTextview;
	private LinearLayout commentMoreLayout;
	private XCRoundImageViewByXfermode headView;
	private GridView imageGridView;
	private Button joinButton,watchButton;
	private ImageButton editButton,shareButton;
	private TextView contentText;
	private ScrollView scrollView;
	private LinearLayout event_comment_content,event_singup_content;

	/**
	 * These request codes are matched in onActivityResult to decide whether to reload the event,
	 * reload comments or handle a comment action.
	 */
	static final int EVENT_EDIT_REQUEST_CODE = 100;
	static final int EVENTENROLL_REQUEST_CODE = 1;
	static final int EVENT_COMMENT_REQUEST = 104;
	static final int EVENT_FUNCTION_REQUEST = 111;    //页面跳转的requestCode
	static final int COMMENT_ACTION_REQUEST_CODE = 10;
	/**
	 * Taken from the "eventType" intent extra, with -1 when it is absent; btnShareClick uses the
	 * competitions share path only when it is 1.
	 */
	int eventType;
	
	/**
	 * Set from the "eventId" intent extra; 0 means no id was passed, and onCreate then finishes
	 * the activity at once.
	 */
	private int eventId;
	private EventService eventService;
	/**
	 * A single field holds the most recent progress dialog; detailHandler dismisses whichever
	 * dialog is stored here on every service reply, including error replies.
	 */
	ProgressDialog progressDlg = null;
	
	private ImageAdapter imageGridAdapter = null;
	private XListView commentList = null;
	private CommentItemAdapter adapter = null;
	/**
	 * Null until the first successful getActivityInfo reply; ImageAdapter reads its albums
	 * directly, so the grid has no items before then.
	 */
	private Event event = null;
	/**
	 * Id of the comment the next delete applies to; -1 means none, and the delete branches reset
	 * it to -1 after sending the request.
	 */
	private long actionCommentId = -1;
	/**
	 * Recomputed on each detail redraw by comparing the leader's account id with the current
	 * user's; it decides which member list btnShowEnrollUsers opens.
	 */
	private boolean isLeader = false;
	ImageLoader mImageLoader = null;
	/**
	 * Built in sendComment from the trimmed text and the current user; an uploaded image's album
	 * entry is appended to it before the comment is sent.
	 */
	private Comment newComment =null;

	// 在onclick中触发的
	private EditText commentEditText = null;
	private GridView emotiongridview = null;
	private GridAdapter EmotionAdapter = null;;
	private LinearLayout emotionLayout = null;
	private RelativeLayout messagePicLayout = null;
	private RelativeLayout LocalPicLayout = null;
	private ImageView imagePreView = null;
	private Bitmap bitmap = null;
	/**
	 * True only between doCamera and the resulting onActivityResult, so that the result handler
	 * reads the camera file instead of the returned intent.
	 */
	private boolean isCamera = false;
	/**
	 * True while a chosen image has been written to SDCARD_LOCAL_JPG and should go with the next
	 * comment; sendComment uploads that file only when this is set.
	 */
	private boolean isCache = false;
	/**
	 * The bitmap picked for a comment is re-encoded into this file, and sendComment uploads it
	 * from here.
	 */
	private final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";
	/**
	 * Passed to the camera as its output target in doCamera and read back in onActivityResult.
	 */
	private final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
	private final int IMAGE_REQUEST_CODE=1008;
	/**
	 * Starts at -1, which makes the delete reply skip removing a row from the adapter.
	 */
	private int deletePosition=-1;

	/**
	 * Comment page counter: a send resets it to 0, and each commentMore click increments it before
	 * requesting, so the first "more" request asks for page 1.
	 */
	int page = 0;
	/**
	 * Has no message handling of its own; it is used only to post the delayed keyboard request
	 * after a reply target is chosen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Receives every EventService reply, because onCreate builds the service with this handler. A
	 * null msg.obj is shown as a network error; otherwise the JSON "status" and "func" fields
	 * choose what to refresh, and any parse exception is logged rather than shown.
	 */
	private Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Dismissing first means a reply of any kind ends the loading, sending or deleting
			// dialog that started the request.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			if(msg.obj==null){
				Toast.makeText(EventDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			}else{
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("getActivityInfo".equals(func)) {
						if("ok".equals(status)){
							JSONObject activityInfo = json.getJSONObject("activityInfo");
							// The parsed event replaces the field before the redraw, so
							// ImageAdapter and the click handlers see the new data.
							event = EventCreator.parseFramJSON(activityInfo);
							setEventDetailView(event);
						}
					} else if ("removeActivity".equals(func)) {
						if("ok".equals(status)){     			
							// After leaving the event the details are fetched again, so the join
							// button shows the new member status.
							eventService.getActivityInfo(eventId, false, false);
						}else{
							Toast.makeText(EventDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
						}
					} else if ("sendActivityComment".equals(func)) { 
						if(!"ok".equals(status)){
							Toast.makeText(EventDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
						}else{	
							// After a successful send the first comment page is fetched again;
							// loadingType 1 makes the comment reply clear the list instead of
							// appending to it.
							progressDlg = ProgressDialog.show(EventDetailActivity.this, null, "更新评论中...", true,false);
							loadingType = 1;
							page=0;
							getComment(page);
							InputMethodManager imm = (InputMethodManager) 
									getSystemService(Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden and the text box and all three input panels
							// are cleared so the composer is empty for the next comment.
							imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
							commentEditText.setText("");
							if (LocalPicLayout.getVisibility() == View.VISIBLE) {
								LocalPicLayout.setVisibility(View.GONE);
							}
							if (emotionLayout.getVisibility() == View.VISIBLE) {
								emotionLayout.setVisibility(View.GONE);
							}
							if(messagePicLayout.getVisibility()==View.VISIBLE){
								messagePicLayout.setVisibility(View.GONE);
							}
						}		
					}else if ("getActivityCommentsMore".equals(func)) {
						// The "more" value is read only when present and its result is not kept,
						// so this reply alone does not show whether more pages exist.
						JSONArray commentsArray = json.getJSONArray("comments");
						if (json.has("more")) {
							json.getString("more");
						}
						// The adapter and list are created here only if they do not exist yet;
						// initEventDetailView normally creates both before any reply can arrive.
						if (adapter == null) {
							adapter = new CommentItemAdapter(EventDetailActivity.this, null);
							if (commentList == null) {
								commentList = (XListView) findViewById(R.id.event_comment_list);
								commentList.setNeedMeasure(true);
								commentList.setPullRefreshEnable(false);		
								commentList.setPullLoadEnable(false);
								commentList.setAdapter(adapter);
						
							}
							commentList.setAdapter(adapter);
						}
				        // Only a "more" load (loadingType 2, set by commentMore) keeps the current
				        // rows and appends; every other load replaces them.
				        if(loadingType != 2){
							adapter.clear();
						}
				        // At most three comments are added from each reply. For example, a reply
				        // with 5 comments adds the first 3, and one with 2 comments adds both.
				        if(commentsArray.length()< 3){
				        	for (int i = 0; i < commentsArray.length(); i++) {
								JSONObject jsonComment = commentsArray.getJSONObject(i);
								// Each comment is parsed in its own try block, so one malformed
								// entry is skipped and the rest of the page still loads.
								try {
									Comment comment = Comment.parseFromJson(jsonComment);
									if (comment != null) {
										adapter.add(comment);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
					       }
				        }else{
							for (int i = 0; i < 3; i++) {
								JSONObject jsonComment = commentsArray.getJSONObject(i);
								try {
									Comment comment = Comment.parseFromJson(jsonComment);
									if (comment != null) {
										adapter.add(comment);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
				       		}
				        }
			            adapter.notifyDataSetChanged();
			        	// The comment section is hidden whenever the adapter ends up empty, for
			        	// example after a replacing load that returned no comments.
			        	if(adapter.getCount()==0){
			        		event_comment_content.setVisibility(View.GONE);
			        	}else{
			        		event_comment_content.setVisibility(View.VISIBLE);
			        	}	
					}else if("deleteActivityComment".equals(func)){
					   if("ok".equals(status)){
						   Toast.makeText(EventDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						   if(deletePosition!=-1){
						       // The adapter index is one less than deletePosition; a stored
						       // position of 3 removes adapter row 2.
						       adapter.remove(deletePosition-1);
				           }
					   }
					}
				}catch(Exception e) {
					   Log.e("EventDetailActivity", "parse event info error!", e);
				}
			}
		};
	};

	/**
	 * Shows an input panel when it receives a message: what 0 shows the emotion grid, 1 the local
	 * picture chooser and 2 the image preview. btnCamera_click posts only message 2, after a 150
	 * ms delay.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				emotiongridview.setVisibility(View.VISIBLE);
				break;
			case 1:
				LocalPicLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				messagePicLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	// 软键盘是否处于打开状态
	boolean isActive = false;
    
    /**
     * Looks up every view once, wires the photo grid, comment list and emotion grid to their
     * adapters, and must run before any reply reaches detailHandler, because the handler uses the
     * adapter and panels set up here.
     */
    private void initEventDetailView(){
    	scrollView = (ScrollView) findViewById(R.id.event_detail_scrollView);     //活动详情
    	titleView = (TextView) findViewById(R.id.event_title);    
    	userNameText = (TextView) findViewById(R.id.event_user_name);    
    	headView = (XCRoundImageViewByXfermode) findViewById(R.id.event_detail_head);
    	distanceText = (TextView) findViewById(R.id.event_detail_distance);  
    	costText = (TextView) findViewById(R.id.event_detail_cost);
    	closingEntryTime = (TextView) findViewById(R.id.event_detail_closingentrytime);
    	assemblyAddress = (TextView) findViewById(R.id.event_detail_assembly);
    	confirmedMemberCount = (TextView) findViewById(R.id.event_detail_confirmed_membercount);
    	contactPhone1 = (TextView) findViewById(R.id.event_detail_contactphone1);
    	contactPhone2 = (TextView) findViewById(R.id.event_detail_contactphone2);
    	contactName1 = (TextView) findViewById(R.id.event_detail_contactname1);
    	contactName2 = (TextView) findViewById(R.id.event_detail_contactname2);
    	remainMemberCount = (TextView) findViewById(R.id.event_detail_left_membercount);
    	contentText = (TextView) findViewById(R.id.event_detail_content);    
    	styleText = (TextView) findViewById(R.id.event_detail_style);
    	routlineText = (TextView) findViewById(R.id.event_detail_routeline);
    	startTimeText = (TextView) findViewById(R.id.event_detail_start_time);   
    	endTimeText = (TextView) findViewById(R.id.event_detail_end_time);
    	diffiText = (TextView) findViewById(R.id.event_detail_diffi);   
    	joinButton = (Button) findViewById(R.id.event_detail_join_button); 
    	watchButton=(Button) findViewById(R.id.event_detail_watch_live);
    	editButton = (ImageButton) findViewById(R.id.event_detail_edit_btn); 
    	shareButton = (ImageButton) findViewById(R.id.event_detail_share_btn); 
    	routebookTextview =  (TextView) findViewById(R.id.event_detail_routebook_textview);
    	commentMoreButton = (TextView) findViewById(R.id.event_detail_comment_more_btn);
    	commentMoreLayout = (LinearLayout) findViewById(R.id.event_detail_comment_more_layout);
    	
    	// The team logo is drawn with rounded corners of radius 20.
    	headView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
    	headView.setRoundBorderRadius(20);
    	
    	event_comment_content=(LinearLayout) findViewById(R.id.event_detail_comment_content);
    	// The comment section starts hidden and is shown only once a load finds at least one
    	// comment.
    	event_comment_content.setVisibility(View.GONE);
    	event_singup_content=(LinearLayout) findViewById(R.id.event_detail_singup_content);
		
		imageGridView = (GridView) findViewById(R.id.event_detail_image_grid);
		// The photo grid adapter reads albums from the event field at draw time, so it can be
		// attached before the event is loaded.
		imageGridAdapter = new ImageAdapter(this);
		imageGridView.setAdapter(imageGridAdapter);
		imageGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Tapping a thumbnail opens the full photo viewer at that index.
				selectImage(position);
			}
		});
    	
    	commentList = (XListView) findViewById(R.id.event_comment_list);
    	commentList.setNeedMeasure(true);
    	commentList.setPullRefreshEnable(false);
    	// Pull-to-refresh and load-more are both turned off; more comments come only from the
    	// commentMore button, so these listener callbacks stay empty.
    	adapter = new CommentItemAdapter(this, null);
    	commentList.setAdapter(adapter);
    	commentList.setPullLoadEnable(false);   
    	commentList.setXListViewListener(new IXListViewListener() {
    		public void onRefresh() {
    		}
    		
    		public void onLoadMore() {	
    		}
    		});
    	commentList.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> adapterView, View view,
    				int position, long lng) {
    			
    		}
    		
    	});
    	
    	commentEditText = (EditText) findViewById(R.id.event_detail_messageBox);
    	// Focus goes to the message box, but onCreate sets the window to keep the soft keyboard
    	// hidden when the activity starts.
    	commentEditText.requestFocus();
    	emotiongridview = (GridView) findViewById(R.id.event_detail_emotiongridview);
    	EmotionAdapter = new GridAdapter(this);
    	EmotionAdapter.setList(Emotion.getEmotions());
    	emotiongridview.setAdapter(EmotionAdapter);
    	emotiongridview.setOnItemClickListener(new OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position,
    					long id) {
    				// Tapping an emotion appends its name in brackets and moves the cursor to the
    				// end; with text "hi" and an emotion named "smile", the box becomes
    				// "hi[smile]".
    				Emotion emotion = (Emotion) EmotionAdapter.getItem(position);
    				String text = commentEditText.getText().toString();
    				String content = text + "[" + emotion.getName() + "]";
    				commentEditText.setText(content);
    				commentEditText.setSelection(content.length());
    			}
    		});
    	emotionLayout = (LinearLayout) findViewById(R.id.event_detail_input_emotion);
    	messagePicLayout = (RelativeLayout) findViewById(R.id.event_detail_message_pic_show);
    	LocalPicLayout = (RelativeLayout) findViewById(R.id.event_detail_message_pic);
    	imagePreView = (ImageView) findViewById(R.id.event_detail_imagepreview);
	
    }
    /*
     * 跳转到添加评论界面
     */
    public void toCommentActivity(View view){
    	// Needs the event to be loaded, since the leader's account id and the activity id are read
    	// from it; the comment page's result comes back with EVENT_COMMENT_REQUEST.
    	Intent intent = new Intent(this,ActivityCommentActivity.class);
    	intent.putExtra("leaderId",event.getLeader().getAccountid());
    	intent.putExtra("activityId",event.getActivityId());
    	startActivityForResult(intent,EVENT_COMMENT_REQUEST);
    }
        
       
    @Override
    protected void onCreate(Bundle bundle) {
    	 
        super.onCreate(bundle);
        setContentView(R.layout.event_detail);
        // The soft keyboard stays hidden on entry even though initEventDetailView gives the
        // message box focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Built with detailHandler so that every service reply for this page is delivered to that
        // handler.
        eventService = new EventServiceImpl(this.getApplicationContext(),detailHandler);

		mImageLoader = ImageLoader.getInstance();
        eventType=getIntent().getIntExtra("eventType",-1);     
        initEventDetailView();                                                                   //初始化
        eventId = getIntent().getIntExtra("eventId", 0);
        // With no event id the activity closes at once. Otherwise a cancelable loading dialog is
        // shown and the second argument of getActivityInfo is true exactly when NetUtil reports no
        // internet connection.
        if(eventId!=0){
            progressDlg = ProgressDialog.show(this, null, "加载中...", true, true);	
        	boolean isConn=NetUtil.isConnectInternet(this);
        	if(isConn){
        		eventService.getActivityInfo(eventId,false,true);
        	}else{
        		eventService.getActivityInfo(eventId,true,true);
        	}	
        } else {
        	finish();
        }

    }
    
    private void Onload(){
    	commentList.stopRefresh();
    	commentList.stopLoadMore();
    	commentList.setRefreshTime("刚刚");
    }
    
    public void selectImage(int index) {
    	// The photo viewer receives the full-size URLs of all albums and the starting index; with
    	// three albums and index 1 it opens on the second photo.
    	ArrayList<String> imageUrls = new ArrayList<String>(); 
        for (Album a : event.getAlbums()) {
        	imageUrls.add(a.getPhotoUrl());
        }
    	Intent intent = new Intent();
    	intent.putStringArrayListExtra("imageUrls", imageUrls); 
    	intent.putExtra("initItem",index);
    	intent.setClass(this, PhotoViewActivity.class);
    	startActivity(intent);
    }

 
    private void setEventDetailView(Event event) {
    	// Games and events whose style is the network-game code show the results entry, and the
    	// member count and sign-up sections appear only when the event is an inner event.
    	if(event.getType()==Event.EVENT_TYPE_GAME || event.getStyle().equals(Event.EVENT_NETWORK_GAME)){
    		RelativeLayout usersCountLayout=(RelativeLayout) findViewById(R.id.event_detail_count_layout);
    		if(event.getIsInnerEvent()==Event.EVENT_IS_INNER_YES){
    			usersCountLayout.setVisibility(View.VISIBLE);
    			event_singup_content.setVisibility(View.VISIBLE);
    		}else{
    			usersCountLayout.setVisibility(View.GONE);
    			event_singup_content.setVisibility(View.GONE);
    		}
    		RelativeLayout resultrRelativeLayout=(RelativeLayout) findViewById(R.id.event_detail_to_result_layout);
    		resultrRelativeLayout.setVisibility(View.VISIBLE);
    	}	
  
    	// Prefixing "" turns every value into text, so a null field is shown as the text "null".
    	routlineText.setText(""+event.getContent());
    	startTimeText.setText(""+event.getStartTime());
    	endTimeText.setText(""+event.getEndTime());
    	diffiText.setText(""+event.getDiffi());	
    	String style=Event.getEventStyleByCode(event.getStyle());
    	styleText.setText(style);
    	assemblyAddress.setText(""+event.getAssemblyAddress());
    	closingEntryTime.setText(""+event.getClosingEntryTime());
    	titleView.setText(""+event.getTitle());
    	userNameText.setText(event.getLeader() != null ? event.getLeader().getNickname() : "");
    	// The distance is shown with a kilometre unit appended, so 35 is shown as "35公里".
    	distanceText.setText(event.getDistance()+"公里");
    	costText.setText(""+event.getCost());
    	contactPhone1.setText(""+event.getContactPhone1());
    	contactPhone2.setText(""+event.getContactPhone2());
    	contactName1.setText(""+event.getContactName1());
    	contactName2.setText(""+event.getContactName2());
    	if(event.getIsInnerEvent()==Event.EVENT_IS_INNER_YES){
    	    confirmedMemberCount.setText(""+event.getConfirmedMemberCount());
    	    // The remaining places are quota minus total members; a quota of 30 with 12 members
    	    // shows 18. These counts are updated only for inner events.
    	    int count=Integer.valueOf(event.getQuota())-Integer.valueOf(event.getTotalMemberCount());
    	    remainMemberCount.setText(""+count);
    	}
    	// Web and e-mail addresses in the schedule text become tappable links.
    	contentText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    	contentText.setText(event.getSchedule()+"");
    	//若路书不为空，设置路书对应的textveiw
    	if(!event.getRoutebookUrl().equals(""))
    	{
    		routebookTextview.setEnabled(true);
    		routebookTextview.setText(event.getRoutebookName().equals("")?"查看路书":event.getRoutebookName());
    	}else
    	{
    		routebookTextview.setText("未设置");
    	}

    
    	// The team logo is loaded through the disk and memory cached image options, with the
    	// default drawable shown until it loads or if it fails.
    	mImageLoader.displayImage(event.getTeam().getTeamLogo(), headView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
    	
    	// The join button starts grey, not clickable and labelled as closed, and the edit button
    	// starts hidden; the checks below only loosen these defaults.
    	joinButton.setBackgroundResource(R.drawable.btn_color_grey);
		joinButton.setClickable(false);
		joinButton.setText("报名结束");
		joinButton.setPadding(Utils.dp2px(this, 20), 0, Utils.dp2px(this, 20), 0);
    	editButton.setVisibility(View.GONE);
    	
    	UserService userService = new UserServiceImpl(this);
    	User user = userService.getCurrentUser();
    	// The user is the leader only when the event has a leader whose account id equals the
    	// current user's.
    	this.isLeader = (event.getLeader() != null && event.getLeader().getAccountid() == user.getAccountid());

        // The edit button is shown only to the leader and only while the status is application or
        // closed.
        if (event.getStatus() == Event.EVENT_STATUS_APPLICATION || event.getStatus() == Event.EVENT_STATUS_CLOSE) {
        	if (isLeader) {
        		editButton.setVisibility(View.VISIBLE);
    		} else {
    			editButton.setVisibility(View.GONE);
    		}
    	}
        
        // For events that are not inner events and have enrollment open, the button becomes a
        // clickable sign-up button; btnEnroll then opens the event's own page.
        if(event.getIsInnerEvent()==Event.EVENT_IS_INNER_NO){
        	if(event.getIsEnrollOpen()==Event.EVENT_IS_OPEN_ENROLL_YES){
        	  joinButton.setVisibility(View.VISIBLE);
        	  joinButton.setText("我要报名");
        	  joinButton.setBackgroundResource(R.drawable.send_comment_sele);
        	  joinButton.setPadding(Utils.dp2px(this, 20), 0, Utils.dp2px(this, 20), 0);
        	  joinButton.setClickable(true);
        	}
        }else{
			// For inner events with enrollment open, the label follows the member status: empty
			// offers sign-up, applicated offers to withdraw the application, and any other status
			// offers to leave the event.
			if (event.getIsEnrollOpen() == Event.EVENT_IS_OPEN_ENROLL_YES) {
				joinButton.setVisibility(View.VISIBLE);

				joinButton.setBackgroundResource(R.drawable.send_comment_sele);
				joinButton.setPadding(Utils.dp2px(this, 20), 0, Utils.dp2px(this, 20), 0);
				joinButton.setText("报名结束");
				joinButton.setClickable(true);

				if (!(event.getMemberStatus() == Event.EVENT_MEMBER_STATUS_EMPTY)) {
					if (event.getMemberStatus() == Event.EVENT_MEMBER_STATUS_APPLICATED) {
						joinButton.setText("撤回报名");
					} else {
						joinButton.setText("退出活动");
					}
				} else {
					joinButton.setText("我要报名");
				}
			}
        }
        
        // The watch button is shown only when the live URL is non-empty; it stays clickable after
        // the event is over, only its label and grey background change.
        if(event.getLiveUrl()!=null && !TextUtils.isEmpty(event.getLiveUrl())){
        	watchButton.setVisibility(View.VISIBLE);
        	if(event.getStatus()==Event.EVENT_STATUS_OVER){
        		watchButton.setText("直播结束");
        		watchButton.setBackgroundResource(R.drawable.btn_color_grey);
        		watchButton.setPadding(Utils.dp2px(this, 20), 0, Utils.dp2px(this, 20), 0);
        		watchButton.setClickable(true);
        	}else{
        		watchButton.setText("观看直播");
        		watchButton.setBackgroundResource(R.drawable.btn_color_pink);
        		watchButton.setPadding(Utils.dp2px(this, 20), 0, Utils.dp2px(this, 20), 0);
        		watchButton.setClickable(true);
        	}
        } else {
        	watchButton.setVisibility(View.GONE);
        }
		// When the event carries comments, they replace the adapter's rows; with no comments the
		// list and its hidden section are left as they were.
		List<Comment> comments = event.getComments();
		int _icommentSize = comments.size();
		if (_icommentSize > 0) {
			event_comment_content.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new CommentItemAdapter(this, null);
				if (commentList == null) {
					commentList = (XListView) findViewById(R.id.event_comment_list);
					commentList.setNeedMeasure(true);
					commentList.setPullRefreshEnable(false);

				}
				commentList.setAdapter(adapter);
			}
			if(loadingType != 2){
				adapter.clear();
			}
			adapter.clear();
			for (int i = 0; i < comments.size(); i++) {
				adapter.add(comments.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Forces the photo grid to re-read the event's albums now that the event field has been
		// replaced.
		imageGridAdapter.notifyDataSetChanged();
    
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Most branches either reload the event with
        // getActivityInfo or refresh the comments; the comment-action results can send a delete
        // request, and the image result attaches a picture to the comment composer.
        switch (requestCode) {
	        case EVENTENROLL_REQUEST_CODE:
	        	// A successful enrollment reloads the event so that the join button reflects the
	        	// new member status.
	        	if (resultCode == RESULT_OK) {
	        		eventService.getActivityInfo(eventId,false,true);
	        	}
	        	break;
		case COMMENT_ACTION_REQUEST_CODE:
			if(resultCode == 2){
				// A delete is sent only when a comment id has been recorded; the id is reset right
				// after so the same comment is not deleted twice.
				if (actionCommentId > 0) {
					progressDlg = ProgressDialog.show(this, null, "删除评论中...", true, false);
					eventService.deleteActivityComment(event.getActivityId(),actionCommentId);
					actionCommentId = -1;
				}
        	}
	        	//接受从自定义列表获得的回复消息
	        case EVENT_FUNCTION_REQUEST:
	    		// Result code 3 carries the friend's id and nickname for a reply; the nickname is
	    		// written into the box as a reply prefix, and the cursor is placed after it.
	    		if (resultCode == 3 && data!=null) {				
					Bundle bundle = data.getExtras();
					long accountId = bundle.getLong("friendId");
					String nickname = bundle.getString("nickname");
					accountId = bundle.getLong("friendId");
					//将回复对方的名字显示在编辑框
					final String at_string = "回复@" + nickname + ":";
					commentEditText.setText(at_string);
					commentEditText.setFocusable(true);
					commentEditText.setSelection(at_string.length());
					commentEditText.requestFocus();
					// The keyboard is requested 200 ms later, and only if the emotion, picture
					// chooser and preview panels are all hidden, so it does not open over a panel.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if ((emotionLayout.getVisibility() != View.VISIBLE)
									&& (LocalPicLayout.getVisibility() != View.VISIBLE)
									&& (messagePicLayout.getVisibility() != View.VISIBLE)) {
								imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
								isActive = true;
							}
						}
					}, 200);
					
				}else if( resultCode == 4) {
					//显示对话框
					new AlertDialog.Builder(EventDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("提示")
						.setMessage("确定要删除回复吗?")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				             public void onClick(DialogInterface dialog, int which) {
				            	 // Confirming sends the delete for actionCommentId; the reply's
				            	 // "deleteActivityComment" branch in detailHandler shows the
				            	 // result.
				            	 progressDlg = ProgressDialog.show(EventDetailActivity.this, null, "删除评论中...", true, false);
				            	 eventService.deleteActivityComment(event.getActivityId(),actionCommentId);
				            	 actionCommentId = -1;
				         }
				     })
				     .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				         }
				     })
				     .show();
				}
	    	break;
	    	
		case EVENT_EDIT_REQUEST_CODE:
        	// A successful edit reloads the event so that the page shows the edited fields.
        	if (resultCode == RESULT_OK) {
        		eventService.getActivityInfo(eventId, false,true);
        	}
        	break;
        case EVENT_COMMENT_REQUEST:
        	if(requestCode ==EVENT_COMMENT_REQUEST){
        		 // Result code 101 from the comment page reloads the first comment page.
        		 if (resultCode == 101) {
        			//resultCode 101表示添加评论后返回，刷新评论view组件
        			getComment(0);
        		 } 
        	 }
        	break;
        case IMAGE_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// Camera capture writes to SDCARD_CAMERA_JPG because doCamera passed it as
				// EXTRA_OUTPUT, so the image is read from that file instead of from the intent.
				if (isCamera){
					File takePicFile = new File(SDCARD_CAMERA_JPG);
					if (takePicFile.exists()) {
						try {
							Uri mImageCaptureUri = Uri.fromFile(new File(SDCARD_CAMERA_JPG));
							// Decoding goes through Utils.safeDecodeStream with the bounds 600 and
							// 800, and a failure only logs and leaves bitmap null.
							bitmap = Utils.safeDecodeStream(this,mImageCaptureUri,600,800);
						} catch (Exception e) {
							Log.e("#RecordDetailActivity", "safeDecodeStream error:", e);
						}
					}
					isCamera = false;
				} else {
					// Gallery results are tried first as a "data" bitmap extra, then as a content
					// URI decoded with the same bounds.
					Bundle extras = data.getExtras();
					if (extras != null) {
						// 这里是有些拍照后的图片是直接存放到Bundle中的所以我们可以从这里面获取Bitmap图片
						bitmap = (Bitmap) extras.get("data");
						if (bitmap == null) {
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								try {
									bitmap = Utils.safeDecodeStream(this,mImageCaptureUri,600,800);
								} catch (Exception e) {
									Log.e("#RecordDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
								}
							}
						}
					} else {
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							try {
								bitmap = Utils.safeDecodeStream(this,mImageCaptureUri,600,800);
							} catch (Exception e) {
								Log.e("#RecordDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
							}
						}
					}
				}
				// Only a decoded image switches the panels to the preview and is re-encoded at
				// JPEG quality 100 into SDCARD_LOCAL_JPG, replacing any earlier file.
				if (bitmap != null) {
					LocalPicLayout.setVisibility(View.GONE);
					messagePicLayout.setVisibility(View.VISIBLE);
					imagePreView.setImageBitmap(bitmap);
					File file = new File(SDCARD_LOCAL_JPG);
					if (file.exists()) {
			    		file.delete();
			    	}
			    	try {
			    		file.createNewFile();
						OutputStream outStream = new FileOutputStream(file);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
							outStream.flush();
						} finally {
							// The stream is closed in finally so it is released even if compress
							// or flush throws.
							outStream.close();
						}
					} catch (Exception e) {
						Log.e("#RecordDetailActivity", "save bitmap to local error:", e);
					}
					// isCache is set even if writing the file failed; sendComment then finds no
					// file, clears the flag and sends nothing.
					isCache = true;
				}
				
			} else {
				// A cancelled or failed picker returns without reaching super.onActivityResult.
				return;
			}
		break;
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
   
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public void btnBack(View v) {
        finish();
    }
    
    public void editEvent(View v) {
    	Intent intent = new Intent();
		intent.putExtra("eventId", eventId);
        intent.setClass(this, EventCreateActivity.class);
        startActivityForResult(intent, EVENT_EDIT_REQUEST_CODE);
    }
    
    public void btnShareClick(View v) {
       Intent intent = new Intent();
       // Share type 3 is passed with a URL built from the activity id; eventType 1 selects the
       // competitions path and any other value the activities path.
       intent.putExtra("type", 3);
       if(eventType==1)
    	   intent.putExtra("gameUrl","http://www.cyclingclub.example/public/competitions/" + event.getActivityId());
       else 
    	   intent.putExtra("gameUrl","http://www.cyclingclub.example/public/activities/" + event.getActivityId());
           
       intent.putExtra("gameName",event.getTitle());
       intent.putExtra("gameDescription", event.getSchedule());
       intent.putExtra("picUrl",event.getTeam().getTeamLogo());
       intent.setClass(this, ShareUrlActivity.class);
       startActivity(intent);
       // The share screen slides in from the bottom.
       overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
    
    public void toNote(View v) {
    	// Both text pages do nothing until the event has loaded, and LongTextViewActivity loads
    	// the text from the given type and event id.
    	if (event != null) {
    	   Intent intent = new Intent();
    	   Bundle bundle= new Bundle();
		   bundle.putString("title", "注意事项");
		   bundle.putString("type", "event_note");
		   bundle.putString("id", "" + eventId);
		   intent.putExtras(bundle);
    	   intent.setClass(this, LongTextViewActivity.class);
    	   startActivity(intent);
    	}
    	
    }
    
    public void toEscapeClause(View v) {
    	if (event != null) {
    	   Intent intent = new Intent();
    	   Bundle bundle= new Bundle();
		   bundle.putString("title", "免责声明");
		   bundle.putString("type", "event_escapeDisclause");
		   bundle.putString("id", "" + eventId);
		   intent.putExtras(bundle);
    	   intent.setClass(this, LongTextViewActivity.class);
    	   startActivity(intent);
    	}
    	
    }
   
    public void btnShowRoutebook(View v){
    	
    	// An empty routebook URL only shows a toast; otherwise the routebook opens read-only, and
    	// an empty name is replaced with a default title.
    	if(event.getRoutebookUrl().equals("")){
    		Toast.makeText(this, "未设置路书！", Toast.LENGTH_SHORT).show();
    	}
    	else{
    		Intent intent =new Intent();
    		intent.setClass(this,RouteBookDetialActivity.class );
    		intent.putExtra("routeBookName", event.getRoutebookName().equals("")?"路书":event.getRoutebookName());
    		intent.putExtra("routeBookUrl", event.getRoutebookUrl());
    		intent.putExtra("isEditable", false);
    		startActivity(intent);    	}
    }
    
    public void btnToEventResult(View v){
    	// Inner events open the ranking page with type 200 and the activity id. Other events open
    	// their score URL: a URL ending in "#target-out" goes to an external VIEW intent, any
    	// other opens inside WebViewActivity.
    	if(event.getIsInnerEvent()==Event.EVENT_IS_INNER_YES){
    		Intent intent =new Intent();
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("type", 200);
	    	bundle.putInt("id",event.getActivityId());
	    	bundle.putString("name",event.getTitle());
	    	intent.putExtras(bundle);
	    	intent.setClass(this, RankDetailActivity.class);
	    	startActivity(intent);
    	}else{
    		if (event.getEventScoreUrl().endsWith("#target-out")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(event.getEventScoreUrl());
				intent.setData(content_url);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", event.getTitle());
				intent.putExtra("url", event.getEventScoreUrl());
				startActivity(intent);
			}
    	}
    	
    } 
    public void btnShowEnrollUsers(View v){
    	// The leader gets the full member list page; every other user gets the simple member list
    	// for the same activity id.
    	if (isLeader) {
    		  Intent intent = new Intent();
      		  intent.putExtra("eventId", event.getActivityId());
              intent.setClass(this, EventMemberActivity.class);
              startActivity(intent);
		} else {
			 Intent intent = new Intent();
      		 intent.putExtra("eventId", event.getActivityId());
             intent.setClass(this, EventMemberSimpleActivity.class);
             startActivity(intent);
		}
         
    }
    
    public void btnEnroll(View v){
    	if (event != null) {
    		// An inner event with empty member status opens the enrollment form for a result. Any
    		// other member status asks for confirmation and then calls removeActivity, whose reply
    		// reloads the details.
    		if(event.getIsInnerEvent()==Event.EVENT_IS_INNER_YES){
    			if (event.getMemberStatus() == Event.EVENT_MEMBER_STATUS_EMPTY) {
                    	Intent intent = new Intent();
                        intent.putExtra("activityId", event.getActivityId());
                        intent.putExtra("requires", event.getRequires());
                        intent.setClass(this, EventEnrollActivity.class);
                        startActivityForResult(intent, EVENTENROLL_REQUEST_CODE);
                } else {
        		   
        			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        	    	.setTitle("提示")
        	    	.setMessage("确定要退出活动吗?")
        	    	.setCancelable(false)
        	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                    	 progressDlg = ProgressDialog.show(EventDetailActivity.this, null, "退出活动中...    ", true, false);
                    	 eventService.removeActivity(eventId);
                 }
             })
             .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
             })
             .show();      		     			
    			}
    		
    		}else{
    			// For events that are not inner events, sign-up happens on the event's own URL,
    			// routed the same way as the score URL: "#target-out" opens externally, anything
    			// else opens in WebViewActivity.
    			if (event.getEventUrl().endsWith("#target-out")) {
    				Intent intent = new Intent();
    				intent.setAction("android.intent.action.VIEW");
    				Uri content_url = Uri.parse(event.getEventUrl());
    				intent.setData(content_url);
    				startActivity(intent);
    			} else {
    				Intent intent = new Intent(this, WebViewActivity.class);
    				intent.putExtra("title", event.getTitle());
    				intent.putExtra("url", event.getEventUrl());
    				startActivity(intent);
    			}
    		}
    	}
    }
    public void btnWatchLive(View view) {
    	String url=event.getLiveUrl();

    	// A null or empty live URL makes the tap do nothing.
    	if(url != null && !TextUtils.isEmpty(url)){
        	UserService userService = new UserServiceImpl(this.getApplicationContext());
    		User user = userService.getCurrentUser();
    		String ton = user.getToken();
    		
	    	// When the URL contains the site's host string and has no query yet, the user's token
	    	// is appended as a ticket with fixed sm and from values; a URL that already has a "?"
	    	// is opened unchanged.
	    	if(url.contains("cyclingclub.example") && !url.contains("?")){
	    		StringBuffer sb = new StringBuffer();
	    		sb.append("?");
	    		sb.append("ticket=");
	    		sb.append(ton);
	    		sb.append("&sm=0");
	    		sb.append("#from=ibikeclient");
	    		url += sb.toString();
	    	}
	    	
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", event.getTitle());
			intent.putExtra("url", url);
			startActivity(intent);
    	}
    }
    
    public void commentMore(View v){
    	boolean isConn=NetUtil.isConnectInternet(this.getApplicationContext());
    	// Offline taps only show a toast and leave page unchanged. Otherwise loadingType 2 makes
    	// the reply append rows, and page is incremented first, so successive taps request pages
    	// 1, 2 and so on.
    	if(!isConn){
    		Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
    	}else{
    		loadingType = 2;
    		page++;
        	getComment(page);// page 为加载更多的页数
    	}
    }
    private void getComment(int page){
    	// Requests one comment page for this event; the reply is handled in detailHandler under
    	// "getActivityCommentsMore".
    	eventService.getActivityComments(eventId, page);
    }
    public void btnCloseImageLayout_click(View v) {
		// Removing the attachment returns to the picture chooser, clears isCache so the next
		// comment is sent as text only, and frees the preview bitmap.
		messagePicLayout.setVisibility(View.GONE);
		LocalPicLayout.setVisibility(View.VISIBLE);
		isCache = false;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}			

	public void btnCamera_click(View v) {
		
		// The emotion panel is closed first; the code below then toggles the picture chooser and
		// hides the keyboard when the chooser is opened.
		if (emotionLayout.getVisibility() != View.GONE) {
    		emotionLayout.setVisibility(View.GONE);
    	} 
		if (LocalPicLayout.getVisibility() == View.GONE) {
			LocalPicLayout.setVisibility(View.VISIBLE);
			//当图片布局显示出来时隐藏软键盘  
			InputMethodManager imm_ = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm_.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		} 
		//当LocalPicLayout未隐藏时，就隐藏PicLayout
		if (LocalPicLayout.getVisibility() == View.VISIBLE) {
			LocalPicLayout.setVisibility(View.GONE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With an image already cached, the preview panel is shown 150 ms later through uiHandler
		// message 2, after the keyboard has been asked to hide; without one, the chooser is shown
		// and an open keyboard is closed.
		if (isCache) {
			if (LocalPicLayout.getVisibility() == View.VISIBLE) {
				LocalPicLayout.setVisibility(View.GONE);
				if (!isActive) {
					imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
					isActive = true;
				}
			} else {
				if (isActive) {
					imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
					isActive = false;
				}
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						uiHandler.sendEmptyMessage(2);
					}
				}, 150);
			}
		} else {
			if (LocalPicLayout.getVisibility() != View.VISIBLE) {
				LocalPicLayout.setVisibility(View.VISIBLE);
				if (isActive) {//关闭键盘
					// This hide uses the focused view's window token, so it needs some view to
					// hold focus at that moment.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					isActive = false;
				} 
			}
		}	
	}
	
	  public void btnEmotion_click(View v) {
	    	// Opening emotions first hides both picture panels; the emotion panel and keyboard
	    	// then swap, so closing the panel asks for the keyboard and opening it hides an open
	    	// keyboard.
	    	if (LocalPicLayout.getVisibility() != View.GONE) {
	    		LocalPicLayout.setVisibility(View.GONE);
	    	}
	    	if (messagePicLayout.getVisibility() != View.GONE) {
	    		messagePicLayout.setVisibility(View.GONE);
	    	}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	if (emotionLayout.getVisibility() == View.VISIBLE) {
	    		
	    		emotionLayout.setVisibility(View.GONE);
	    		if (!isActive) {
					imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
					isActive = true;
				}
	    	} else {
	    		
	    		emotionLayout.setVisibility(View.VISIBLE);
	    		if (isActive) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
							InputMethodManager.HIDE_NOT_ALWAYS);
					isActive = false;
				}
			}
	    }
		
		
		// 按下返回键及时隐藏相应布局
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Back first closes an open emotion panel, then an open picture chooser, consuming the
			// key each time; only when neither is showing does the default back handling run.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (emotionLayout.getVisibility() == View.VISIBLE) {
					emotionLayout.setVisibility(View.GONE);
					return true;
				} else if (LocalPicLayout.getVisibility() == View.VISIBLE) {
					LocalPicLayout.setVisibility(View.GONE);
					return true;
				} 
			}
			return super.onKeyDown(keyCode, event);
		}
		
		public void btnTextClick_click(View v) {
			// Tapping the text field hides every input panel and records the keyboard as open,
			// which later handlers use to decide whether to hide it.
			LocalPicLayout.setVisibility(View.GONE);
			messagePicLayout.setVisibility(View.GONE);
			emotionLayout.setVisibility(View.GONE);
			isActive = true;
		}
		
		public void btnSendComment_click(View v) {
			sendComment();
		}
      
		private void sendComment(){
				// An open keyboard is hidden before sending; otherwise the emotion grid itself is
				// hidden.
				if (isActive) {//关闭键盘
	    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
	    			isActive = false;
				} else {
					emotiongridview.setVisibility(View.GONE);
				} 
				boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(this, R.string.net_connect_error,Toast.LENGTH_SHORT).show();
				} else {
					// Only the trimmed text is checked and sent, so a comment of spaces alone is
					// refused with a toast.
					String _comment = commentEditText.getText().toString().trim();
					if (_comment.length() == 0) {
						Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
					} else {
						progressDlg = ProgressDialog.show(this, null, "评论发送中", true, false);
						UserService userService = new UserServiceImpl(this);
				    	User user = userService.getCurrentUser();
				    	String ton = user.getToken();
				    	
				    	newComment = new  Comment(_comment, user, new Date(), new ArrayList<Album>());
						// Without a cached image the comment is sent at once with empty image
						// paths. With one, the saved JPEG is uploaded first and the comment is
						// sent only after the upload succeeds.
						if (!isCache) {
							eventService.sendActivityComment(event.getActivityId(),_comment,"","");
						} else {
							File file = new File(SDCARD_LOCAL_JPG);
							if (file.exists()) {
								AsyncHttpClient myClient = new AsyncHttpClient();
								RequestParams params = new RequestParams();
								try {
									// The file goes in the multipart field "Image", and the user's
									// token is put in the upload URL's query.
									params.put("Image", file);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}

								myClient.post("https://client.cyclingclub.example/bk_uploadStreamImage?ton=" + ton,params, new JsonHttpResponseHandler() {
										@Override
										public void onSuccess(JSONObject response){
											try {
												String status = response.getString("status");
												String func = response.getString("func");
												// Only a reply with status "ok" and func
												// "uploadStreamImage" gives the preview and full
												// image paths; they are added to newComment's albums
												// and passed with the text to sendActivityComment.
												if ("ok".equals(status) && "uploadStreamImage".equals(func)) {
													String imagePath = response.getString("imagePath");
													String imagePrePath = response.getString("imagePrePath");
													Album album  = new Album();
													album.setPhotoPreUrl(imagePrePath);
													album.setPhotoUrl(imagePath);
													newComment.getAlbums().add(album);
													eventService.sendActivityComment(event.getActivityId(),_comment,imagePrePath,imagePath);
													isCache = false;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// isCache is still set when the reply was not accepted
											// or could not be parsed, and onFailure is called by
											// hand so the sending dialog is dismissed.
											if (isCache) {
												onFailure((Throwable) null);
											}
										}		
										// Every failure path of the handler ends here; onFinish
										// would run before the parsed onSuccess above.
										@Override
										public void onFailure(Throwable e) {
											progressDlg.dismiss();
										}
									});
							} else {
								// If the saved file is missing, the attachment is dropped and the
								// dialog dismissed without sending the comment.
								isCache = false;
								progressDlg.dismiss();
							}
						}		
					}
				}
		}
		public void doAlbum(View v) {
			// Choosing from the gallery clears isCamera and frees any previous preview bitmap
			// before the picker opens, so the result handler reads the returned intent.
			isCamera = false;
			if (bitmap != null && !bitmap.isRecycled()) {
				imagePreView.setImageBitmap(null);
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}			
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");         
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
		public void doCamera(View v) {
			if (bitmap != null && !bitmap.isRecycled()) {
				imagePreView.setImageBitmap(null);
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
			// The camera is told to write its full image to SDCARD_CAMERA_JPG, and isCamera is set
			// so onActivityResult reads that file back.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
			isCamera = true;
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
		
		 public void onTeamLogoClick(View v) {
	     	// Game events do nothing here; other events open the team page with the team's id,
	     	// name, code, logo and city, and this activity then finishes.
	     	if(event.getType() != Event.EVENT_TYPE_GAME){
	    	  Intent intent = new Intent();		
	    	  Bundle bundle= new Bundle();
	    	  bundle.putInt("teamId", event.getTeam().getTeamId());
	    	  bundle.putString("teamName", event.getTeam().getTeamName());
	    	  bundle.putString("teamCode", event.getTeam().getTeamCode());
	    	  bundle.putString("teamLogo", event.getTeam().getTeamLogo());
	    	  bundle.putString("cityName", event.getTeam().getCityName());
	    	  intent.putExtras(bundle);
	          intent.setClass(this,TeamInfoActivity.class);
	          startActivity(intent);
              this.finish();
	      }
		}
		 
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are recorded with the statistics interface under this class's simple
		// name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
    
    /**  
     * ImageAdapter for Photo GridView in detail page.  
     */  
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;  
      
        public ImageAdapter(Context context) {  
            mContext = context;  
        }  
      
        /* (non-Javadoc)  
         * @see android.widget.Adapter#getCount()  
         */  
        @Override  
        public int getCount() {  
            // The count is 0 until the event is loaded or when it has no album list, so the grid
            // stays empty before the first reply.
            return (event !=null && event.getAlbums() != null) ? event.getAlbums().size() : 0;  

        }  
  
        /* (non-Javadoc)  
         * @see android.widget.Adapter#getItem(int)  
         */  
        @Override  
        public Object getItem(int position) {  
            // Returns the Album at that position, or null before the event is loaded.
            return (event !=null && event.getAlbums() != null) ? event.getAlbums().get(position) : null;  

        }  
  
        /* (non-Javadoc)  
         * @see android.widget.Adapter#getItemId(int)  
         */  
        @Override  
        public long getItemId(int position) {  
            return 0;  
        }  
  
        /* (non-Javadoc)  
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)  
         */  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            ImageView imageView; 
            
            // Recycled views are reused; new cells are 120 by 120 pixels and cropped to fill.
            if (convertView == null) { 
                imageView = new ImageView(mContext);  
                imageView.setLayoutParams(new AbsListView.LayoutParams(120, 120));  
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
            } else { 
                imageView = (ImageView) convertView;  
            }  
            String preUrl = event.getAlbums().get(position).getPhotoPreUrl();
            if (!preUrl.equals("")) {
            	if(!preUrl.contains("http://") && !preUrl.contains("https://")){
            	    imageView.setImageResource(R.drawable.picture);
            	} else {
            	    mImageLoader.displayImage(event.getAlbums().get(position).getPhotoPreUrl(), imageView, new ImageOptions().getDiskAndMemCacheOptions( R.drawable.default_blackbird_bd));
            	} 
            } else {
            	imageView.setImageResource(R.drawable.picture);
            }
            
            return imageView;  
        }    	
    }

}
