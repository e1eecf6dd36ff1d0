/*
 * Shows the detail page of one shared ride stream: the sender, the route, the ride statistics, a
 * track or photo image and the comments under it. It also lets the user post comments, with
 * emotion tags and an optional attached photo. onCreateView inflates the layout and calls
 * loadStreamViews, which binds the views and click handlers, then calls loadStreamData to fill the
 * page from the fragment arguments, then calls getStream when no stream is loaded yet. Every
 * service request is handed the same handler. Each reply is dispatched in requestCallback on its
 * "func" field, and that method rebinds the views and updates the shared fields such as stream,
 * streamId, recordId, routeId and friendId.
 */
package com.mibelix.ibike.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.CommentActionActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.module.stream.record.track.TrackStaticActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the pull view: a header pull fetches the stream again, and a footer pull only ends
 * the footer animation.
 */
public class RecordDetailStreamFra extends Fragment implements PullToRefreshView.OnHeaderRefreshListener ,PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * Average speed from the last stream reply, computed like the on-screen value: the record's
	 * avgSpeed divided by 1000 and passed to doubleRound with 2 places, so 23456 gives 23.456
	 * before rounding.
	 */
	private double avgSpeed = 0;
	private final int IMAGE_REQUEST = 1;
	/**
	 * Request code used when a comment row opens CommentActionActivity.
	 */
	private final int FUNCTION_REQUEST = 3;
	private final int MORE_ACTION_REQUEST = 4;
	/**
	 * One dialog shared by getStream and send; requestCallback dismisses it in its finally block
	 * for every reply that carries a body.
	 */
	ProgressDialog progressDlg = null;
	/**
	 * Set to true just before the camera capture starts, and to false when the gallery picker is
	 * chosen.
	 */
	private boolean isCamera = false;
	/**
	 * True while a picked image is waiting to be attached. send() then uploads the local image
	 * file before posting the comment, and the camera toggle button shows the preview panel
	 * instead of the picker panel. It is cleared by the close button and after a successful
	 * upload.
	 */
	private boolean isCache = false;
	/**
	 * The camera intent and the gallery intent both use this same request code.
	 */
	private final int IMAGE_REQUEST_CODE=1008;
	boolean isSubed = false;
	/**
	 * Created when the fragment is constructed; every service reply arrives here and is passed to
	 * requestCallback before the default handling.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message message){
			requestCallback(message);
		    super.handleMessage(message);
		}
	};
	
	/**
	 * Sent as the "atlist" parameter with every comment, and reset to empty after a comment is
	 * sent successfully.
	 */
	String atlist_id = "";
	ImageView headView = null;
	TextView nicknameView = null;
	ImageView genderView = null;
	ImageView routeIconView = null;
	TextView timeView = null;
	TextView sortView = null;
	TextView scoreView = null;
	TextView distanceView = null;
	TextView spenttimeView = null;
	TextView avgSpeedView = null;
	TextView maxSpeedView = null;
	TextView heightView = null;
	TextView slopeView = null;
	TextView routeNameView = null;
	ImageView routeView = null;
	TextView commentContView = null;
	/**
	 * Tracks whether the soft keyboard is taken to be showing. Every panel toggle reads it and
	 * flips it whenever it shows or hides the keyboard.
	 */
	boolean isActive = false;
	EditText comment = null;
	private GridView emotiongridview;
	private GridAdapter EmotionAdapter = null;
	private LinearLayout emotionLayout;
	private RelativeLayout messagePicLayout;
	private RelativeLayout LocalPicLayout;
	private ImageView imagePreView;
	private Bitmap bitmap = null;
	
	
	/**
	 * Root of the inflated layout, kept so the reply handling can still look up the comment list
	 * later.
	 */
	View view;
	
	/**
	 * Time and sender nickname of the loaded stream, copied from the getOneStream reply.
	 */
	private String shareTime = "";
	
	
	private String ShareName = "";
	
	XListView commentList = null;
	CommentItemAdapter  adapter = null;
	/**
	 * Page counter used only for the refresh after a comment is sent; the list's load-more
	 * callbacks use the separate page field.
	 */
	int comment_page = 0;
	boolean isLoadingMore = false;	
	/**
	 * getStream runs only while this is true and no stream is loaded; a successfully parsed stream
	 * sets it to false.
	 */
	boolean isNeedShowStreamView = true;
	private PullToRefreshView mPullToRefreshView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent, so the layout parameters of the XML root are not resolved
		// against the container.
		view = inflater.inflate(R.layout.record_detail_stream, null);
		loadStreamViews(view);
				
		return view;
	}
	
	private LinearLayout near_persion_detail_item_info;
	private RelativeLayout near_persion_detail_item_albumn;
	private LinearLayout comment_content_titlebar;
	/**
	 * Finds every view and attaches the handlers, then loads the data; the data load has to come
	 * last because it writes into the views found here. The three panels are looked up after the
	 * listeners that use them are attached, which works because those listeners only run on a
	 * later click.
	 */
	private void loadStreamViews( View view)
	{
		headView = (ImageView) view.findViewById(R.id.near_persion_detail_item_head);
		nicknameView = (TextView) view.findViewById(R.id.near_persion_detail_item_name);
		genderView = (ImageView) view.findViewById(R.id.near_persion_detail_item_gender);
		timeView = (TextView) view.findViewById(R.id.near_persion_detail_item_time);
		routeIconView = (ImageView) view.findViewById(R.id.near_persion_detail_item_location_pic);
		routeNameView = (TextView) view.findViewById(R.id.near_persion_detail_item_location_title);
		near_persion_detail_item_info = (LinearLayout) view.findViewById(R.id.near_persion_detail_item_info);
		near_persion_detail_item_albumn = (RelativeLayout) view.findViewById(R.id.near_persion_detail_item_albumn);
		RelativeLayout route = (RelativeLayout) view.findViewById(R.id.near_persion_detail_item_location);
		route.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Cast to long, so the extra is stored as a long value and not as an int.
				intent.putExtra("RouteId", (long) routeId);
				intent.setClass(getActivity(), RouteDetailActivity.class);
				getActivity().startActivity(intent);
			}			
		});
		sortView = (TextView) view.findViewById(R.id.near_persion_detail_item_sort_value);
		scoreView = (TextView) view.findViewById(R.id.near_persion_detail_item_score_value);
		distanceView = (TextView) view.findViewById(R.id.near_persion_detail_item_distance_value);
		spenttimeView = (TextView) view .findViewById(R.id.near_persion_detail_item_time_value);
		avgSpeedView = (TextView) view.findViewById(R.id.near_persion_detail_item_avgspeed_value);
		maxSpeedView = (TextView) view.findViewById(R.id.near_persion_detail_item_maxSpeed_value);
		heightView = (TextView) view.findViewById(R.id.near_persion_detail_item_height_value);
		slopeView = (TextView) view.findViewById(R.id.near_persion_detail_item_slop_value);
		commentContView = (TextView) view.findViewById(R.id.near_persion_detail_item_comment_times);
		routeView = (ImageView) view.findViewById(R.id.near_persion_detail_rout_image);
		routeView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// stream stays null until a getOneStream reply is parsed, so taps before that do
				// nothing.
				if (stream != null) {
					UserService userService = new UserServiceImpl(getActivity());
					User user = userService.getCurrentUser();
					long accountid = user.getAccountid();
					boolean isSelf = false;
					if(accountid == stream.getSender().getAccountid()) {
						isSelf = true;
					}
					// The track opens when the stream's show-track flag is zero or positive, or
					// when the viewer is the sender; a negative flag blocks other viewers.
					if(stream.getIsShowTrack()>=0||isSelf==true) {
						Intent intent = new Intent();
						intent.putExtra("recordType", "network");
						intent.putExtra("recordId", recordId);
						intent.setClass(getActivity(), TrackStaticActivity.class);
						startActivity(intent);
					}
				}
				
			}
			
		});
		comment = (EditText) view.findViewById(R.id.record_detail_messageBox);
		comment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Tapping the input closes all three picture and emotion panels and records the
				// keyboard as showing.
				LocalPicLayout.setVisibility(View.GONE);
				messagePicLayout.setVisibility(View.GONE);
			 	emotionLayout.setVisibility(View.GONE);
			 	isActive = true;
			}		
		});
		// The picture button toggles the picture panels, and how it does so depends on isCache.
		ImageButton openBtn = (ImageButton) view.findViewById(R.id.record_detail_btn_camera);
		openBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (emotionLayout.getVisibility() !=View.GONE) {
					emotionLayout.setVisibility(View.GONE);
				}
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(getActivity().INPUT_METHOD_SERVICE);
				// With an image attached: if the picker panel is open, it closes and the keyboard
				// comes back. Otherwise the keyboard hides and the preview panel is shown 150 ms
				// later through message 2.
				if (isCache) {
					if (LocalPicLayout.getVisibility() == View.VISIBLE) {
						
							LocalPicLayout.setVisibility(View.GONE);
							if (!isActive) {
								imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
								isActive = true;
							}
						
					}else{
						if (isActive) {
							imm.hideSoftInputFromWindow(
									comment.getWindowToken(), 0);
							isActive = false;
						}
						uiHandler.postDelayed(new Runnable() {						
							@Override
							public void run() {
							 uiHandler.sendEmptyMessage(2);									
							}
						}, 150);
					}
				}else {
					// With no image attached, the picker panel toggles, and the keyboard is hidden
					// when the panel opens.
					if (LocalPicLayout.getVisibility() != View.VISIBLE) {
						LocalPicLayout.setVisibility(View.VISIBLE);
						if (isActive) {
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							isActive = false;
						}	
						
					}else {
						LocalPicLayout.setVisibility(View.GONE);
					}				
				}				
			}
		});
		Button sendBtn = (Button) view.findViewById(R.id.record_detail_btn_send);
		sendBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				send();
			
				
			}
		});					
		Button cameraBtn = (Button) view.findViewById(R.id.record_camera_btn_t);
		cameraBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Frees the previous preview bitmap before starting a new capture; System.gc only
				// asks the VM to collect.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera app is told to write the full image to the camera path instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
				isCamera = true;
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			
			}});
		Button albumBtn = (Button) view.findViewById(R.id.record_detail_local_pic_btn);
		albumBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				isCamera = false;
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
				// Lets any app that serves image content return a picked picture.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
				intent.setType("image/*");  
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}
		});	
		ImageButton closeBtn = (ImageButton) view.findViewById(R.id.record_detail_btn_image_close);
		closeBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Drops the attached image: the preview is hidden, the picker reappears, isCache
				// is cleared, and the bitmap is recycled and nulled so the later recycle checks
				// skip it.
				messagePicLayout.setVisibility(View.GONE);
				LocalPicLayout.setVisibility(View.VISIBLE);	
				isCache = false;
				if (bitmap!= null) {
					bitmap.recycle();
					bitmap = null;
					System.gc();
				}				

			}});	
		ImageButton emotionBtn = (ImageButton) view.findViewById(R.id.btn_record_detail_smile_face);
		emotionBtn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// The emotion button first closes both picture panels, then toggles the emotion grid
			// opposite to the keyboard.
			if (LocalPicLayout.getVisibility()!=View.GONE) {
				LocalPicLayout.setVisibility(View.GONE);
			}
			if (messagePicLayout.getVisibility()!=View.GONE) {
				messagePicLayout.setVisibility(View.GONE);
			}				
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			if (emotionLayout.getVisibility() == View.VISIBLE) {
				emotionLayout.setVisibility(View.GONE);
				if (!isActive) {
					 imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
					 isActive = true;
				}
			}else {
				
				emotionLayout.setVisibility(View.VISIBLE);
				if (isActive) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
					isActive = false;
				}
			}		
		}});
			
		headView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Adds friendId and portrait to the fragment's own arguments bundle and copies all
				// of it into the intent, so the profile screen also receives streamId and the
				// other arguments. Both values come from the stream reply and stay 0 and "" until
				// it arrives.
				Bundle bundle = getArguments();
				bundle.putLong("friendId", friendId);
				bundle.putString("portrait", portrait);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), PersonInfoActivity.class);
				RecordDetailStreamFra.this.startActivity(intent);
						
			}				
		});
		emotiongridview = (GridView) view.findViewById(R.id.record_detail_emotiongridview );
		EmotionAdapter = new GridAdapter(getActivity());
		EmotionAdapter.setList(Emotion.getEmotions());
		emotiongridview.setAdapter(EmotionAdapter);
		emotiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Emotion emotion = (Emotion) EmotionAdapter.getItem(position);
				String text = comment.getText().toString();
				// The tag is always appended at the end of the text, not at the cursor. For
				// example, "nice" plus an emotion named X gives "nice[X]", and the cursor moves to
				// the end.
				String content = text + "["+emotion.getName()+"]";
				comment.setText(content);
				comment.setSelection(content.length());
			}
		});
		emotionLayout = (LinearLayout) view.findViewById(R.id.record_detail_input_emotion);
		messagePicLayout = (RelativeLayout) view.findViewById(R.id.record_detail_message_pic_show);
		LocalPicLayout = (RelativeLayout) view.findViewById(R.id.record_detail_message_pic);
		
		imagePreView = (ImageView) view.findViewById(R.id.record_detail_imagepreview);
		mPullToRefreshView=(PullToRefreshView)view.findViewById(R.id.record_detail_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only the header pull is active; footer loading is switched off.
		mPullToRefreshView.setFooterViewEnable(false);
		
		comment_content_titlebar = (LinearLayout)view.findViewById(R.id.record_detail_commnet_content);

		// The page is filled first from the arguments the caller passed, so it has content before
		// the network fetch finishes.
		loadStreamData();
		if (isNeedShowStreamView&&stream==null) {
			getStream();	
		}	
	}
	
	/**
	 * Requires the fragment to have been created with arguments; Bundle getters return 0 or null
	 * for any missing key, so without "streamId" the fetch uses stream 0.
	 */
	private void loadStreamData()
	{
		Bundle bundle = getArguments();
		streamId = bundle.getLong("streamId");

		
		String _nickname = bundle.getString("nickname");
		// Local value used only to show the avatar; the portrait field used by the head click is
		// set only from the stream reply.
		String portrait = bundle.getString("portrait");
		String _gender = bundle.getString("gender");
		String time = bundle.getString("time");
		String imagePreUrl = bundle.getString("imagePreUrl");
		this.routeId = bundle.getInt("routeId");
		this.routeName = bundle.getString("routeName");
		
		if (portrait != null) {
			
					mImageLoader.displayImage(portrait,
							headView, 
							new ImageOptions()
									.getDiskAndMemCacheOptions(R.drawable.avatar));
			
		}
		if (imagePreUrl != null) {
			routeView.setVisibility(View.VISIBLE);
			
			
					mImageLoader.displayImage(imagePreUrl,
							routeView, 
							new ImageOptions()
							.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			
		}		
		if (_nickname != null) {
			nicknameView.setText(_nickname);
		}	
		
		if (time != null) {
			timeView.setText(TimeUtil.parseTime(time));
		}
		if (_gender != null) {
			// "0" picks the male icon, "1" picks the female icon, and any other value leaves the
			// icon unchanged. The stream reply later uses the small variants of these icons.
			if ("0".equals(_gender)) {
				genderView.setBackgroundResource(R.drawable.male);
			}else if("1".equals(_gender)) {
				genderView.setBackgroundResource(R.drawable.female);
			}
		}
		
		if(routeName != null)
		{
			routeNameView.setText(routeName);
		}
		
		comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {   
		    @Override   
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		        // Key-up events are ignored, so a hardware enter sends once on key down. A null
		        // event, which comes from an IME action, sends at once, and returning true
		        // consumes the action.
		        if(event != null && event.getAction() != KeyEvent.ACTION_DOWN) {  
		            return false;  
		        }  
		        send();
		        return true;  
		    }  
		});	
	
		commentList = (XListView) view.findViewById(R.id.near_comment_list);
		// The comment list never pulls to refresh, and load-more starts off until a reply turns it
		// on.
		commentList.setNeedMeasure(true);
		commentList.setPullRefreshEnable(false);
		adapter = new CommentItemAdapter(getActivity(),null);
		commentList.setAdapter(adapter);
		commentList.setPullLoadEnable(false);
		commentList.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				// Refresh restarts at page 0 and load-more asks for the next page. Each
				// getCommentsMore reply replaces the adapter's contents and does not append to
				// them.
				page = 0;
				 getComment(page, false, false);
			}

			@Override
			public void onLoadMore() {
				page = page + 1;
				getComment(page, false, false);
			}
			
		});	
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long lng) {
				// The position is shifted down by one before indexing the adapter; a click at
				// position 1 reads adapter item 0.
				position = position - 1;
				Comment comment = (Comment)adapter.getItem(position);						
				long accountid = comment.getSender().getAccountid();
				String nickname = comment.getSender().getNickname();
				String portrait = comment.getSender().getPortrait();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes the comment and its sender to CommentActionActivity, which is started for
				// a result under FUNCTION_REQUEST.
				bundle.putLong("streamId", comment.getStreamId());
				bundle.putLong("friendId", accountid);
				bundle.putString("nickname", nickname);
				bundle.putString("portrait", portrait);
				bundle.putString("gender", comment.getSender().getGender());
				bundle.putLong("distance", comment.getDistance());
				bundle.putLong("commentId", comment.getCommentId());				
				intent.putExtras(bundle);				
				intent.setClass(getActivity(),CommentActionActivity.class);
				startActivityForResult(intent, FUNCTION_REQUEST);
			}		
		});	
	}
	/**
	 * 图像查看
	 */
	  public  ImageLoader mImageLoader = ImageLoader.getInstance();
	
	/**
	 * The null check is repeated here, and the work is posted to the handler, so it runs on a
	 * later pass of the message loop. It shows a cancelable loading dialog and asks for the stream
	 * with both flags true; the reply comes back as "getOneStream".
	 */
	private void getStream(){
		if (stream == null) {
			handler.post(new Runnable(){

				@Override
				public void run() {
					progressDlg = ProgressDialog.show(getActivity(), null, "正在加载...", true, true);
            		UserService userService = new UserServiceImpl(getActivity());
            		StreamService streamService = new StreamServiceImpl(getActivity());
                    User user = userService.getCurrentUser();
                    String ton = user.getToken();
                	List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
                	parameterList.add(new RequestParameter("ton", ton));
                	parameterList.add(new RequestParameter("streamId", streamId+""));
                	streamService.getOneStream(parameterList,true,true, handler);
				}
				
			});			
		}	
	}
	/**
	 * 发送评论
	 */
	private void send()
	{
		// Trimmed first, so a comment made only of spaces is rejected with a toast.
		final String _comment = comment.getText().toString().trim();
    	 
    	if(_comment.length() == 0) {
    		 Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
    	 }else {
    		
    		 // Whichever input surface is open is closed: the keyboard when it is taken to be
    		 // showing, otherwise the emotion panel.
    		 if (isActive) {
  				InputMethodManager imm = (InputMethodManager) getActivity().
  						getSystemService(getActivity().INPUT_METHOD_SERVICE);
  				imm.hideSoftInputFromWindow(comment.getWindowToken(),0);
  				isActive = false;

  			 }else {
  				emotionLayout.setVisibility(View.GONE);
  			 }				
  			// With no connection, only a toast is shown, no request is made and no dialog opens.
  			boolean isConn = NetUtil.isConnectInternet(getActivity().getApplicationContext());
  			     if(isConn == false) {
  			    	 Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
  			      }else{
  			    	progressDlg = ProgressDialog.show(getActivity(), null, "评论发送中", true, true);
  			    	final StreamService streamService = new StreamServiceImpl(getActivity());
                  	UserService userService = new UserServiceImpl(getActivity());
                  	User user = userService.getCurrentUser();
                  	  
  			    	final String ton = user.getToken();
  			    	// Without an attachment, the comment goes out in one request with an empty
  			    	// imagePath.
  			    	if (!isCache) {   				    	
  			    		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
  			    		parameterList.add(new RequestParameter("ton", ton));
  			    		parameterList.add(new RequestParameter("comment", _comment));
  			    		parameterList.add(new RequestParameter("streamId", streamId + ""));
  			    		parameterList.add(new RequestParameter("atlist", atlist_id));
  			    		parameterList.add(new RequestParameter("imagePath", ""));
  			    		streamService.sendComment(parameterList,handler);  			    	
  			    	}else {
  			    		// With an attachment, it takes two steps: the local image file is uploaded
  			    		// as multipart field "Image" with the token in the query string, then the
  			    		// comment is posted with the returned imagePath. If the file does not
  			    		// exist, nothing is sent.
  			    		File file = new File(SDCARD_LOCAL_JPG);
  			    		if (file.exists()) {
  			    			AsyncHttpClient myClient=new AsyncHttpClient();
  							RequestParams params = new RequestParams();
  							
  							try {
  								params.put("Image", file);
  							} catch (FileNotFoundException e1) {
  								
  								e1.printStackTrace();
  							}
  							myClient.post("https://client.example/bk_uploadStreamImage?ton="+ton, params, new JsonHttpResponseHandler(){
  								@Override
  								public void onSuccess(JSONObject response) {
  									try {
  										String status = response.getString ("status");
  										String func = response.getString ("func");
  										// The comment is posted only when the upload reply has
  										// status "ok" and func "uploadStreamImage", and isCache is
  										// cleared only on that path.
  										if("ok".equals(status) && "uploadStreamImage".equals(func)){
  											String imagePath = response.getString("imagePath");
  											response.getString("imagePrePath");
  											List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
  											parameterList.add(new RequestParameter("ton",ton));
  											parameterList.add(new RequestParameter("comment", _comment));							
  											parameterList.add(new RequestParameter("imagePath",imagePath));
  											parameterList.add(new RequestParameter("streamId", streamId+""));
                                           	parameterList.add(new RequestParameter("atlist", atlist_id));
                                           	// Named through the outer instance because this code
                                           	// runs inside the anonymous response handler.
                                           	streamService.sendComment(parameterList,RecordDetailStreamFra.this.handler);
  											isCache = false;
  										}
  								} catch (JSONException e) {
  								e.printStackTrace();
  							}
  							}
  						});
  			    		}
  			    	}
  			    }
    		 
    	 }	            	
	}	
		
	/**
	 * The page parameter hides the field of the same name. "start" is always "0", the two flags
	 * are passed on unchanged, and the reply arrives as "getCommentsMore".
	 */
	private void getComment(int page,boolean cachePolicy, boolean isNeedCache)
	{
		UserService userService = new UserServiceImpl(getActivity());
		StreamService streamService = new StreamServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        
        final String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("streamId", streamId+""));
        parameterList.add(new RequestParameter("page",page+""));
        parameterList.add(new RequestParameter("start", "0"));
        streamService.getCommentsMore(parameterList,cachePolicy, isNeedCache,handler);
	}



    
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 // Runs after the current touch handling. It repeats getStream's request without a dialog
		 // and with flags false and true, and its reply rebinds the page and ends the header
		 // refresh.
		 mPullToRefreshView.post(new Runnable() {
	            @Override
	            public void run() {
	            	UserService userService = new UserServiceImpl(getActivity());
	        		StreamService streamService = new StreamServiceImpl(getActivity());
	                final User user = userService.getCurrentUser();
	                final String ton = user.getToken();
	                	List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
	                	parameterList.add(new RequestParameter("ton", ton));
	                	parameterList.add(new RequestParameter("streamId", streamId+""));    
	                	streamService.getOneStream(parameterList,false,true, handler);
	            }
	        });
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Nothing is loaded on a footer pull; the animation is just ended.
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	/**
	 * State filled from the getOneStream reply and read by the click handlers and by send().
	 */
	Stream stream = null;
	Record record;
	String portrait = "";
	long streamId = 0;
	long recordId = 0;
	int routeId = 0;
	String routeName= "";
	/**
	 * A null message body means the request failed: the dialog is dismissed, a network error toast
	 * is shown and the list animations stop. Otherwise the body is parsed as JSON, and when status
	 * is "ok" the func value picks the branch that handles it.
	 */
	protected void requestCallback(Message message) {
		if(message.obj ==null){
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			onload();
		}else{	
			String ret =(String)message.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if("ok".equals(status)){
					if ("getOneStream".equals(func)) {
						JSONObject jsonObject = json.getJSONObject("stream");	
						try {
							// Any exception while binding the stream is logged, and the rest of
							// the binding is skipped; the header refresh is still completed
							// afterwards.
							stream = StreamCreator.parseFramJSON(jsonObject);
							recordId = stream.getRecord().getRecordId();
							portrait = stream.getSender().getPortrait();
							String nickname = stream.getSender().getNickname();
							String gender = stream.getSender().getGender();
							String time = stream.getTime();
							int commentSize  = stream.getCommentSize();
							List<Album>  albums = stream.getAlbums();
														
							mImageLoader.displayImage(portrait,
									headView, 
									new ImageOptions()
											.getDiskAndMemCacheOptions(R.drawable.avatar));	
		
							
							nicknameView.setText(nickname);
							ShareName = nickname;
							 if (gender != null) {
									if ("0".equals(gender)) {
										genderView.setBackgroundResource(R.drawable.male_small);
									}else if("1".equals(gender)) {
										genderView.setBackgroundResource(R.drawable.female_small);
									}	
								}
							 // The first album photo is preferred. With no albums, a hidden track
							 // shows the forbidden-map image, and otherwise the image view is
							 // hidden.
							 if (albums != null && albums.size() > 0) {
								String photoUrl = albums.get(0).getPhotoUrl();
								routeView.setVisibility(View.VISIBLE);
								
							
										mImageLoader.displayImage(photoUrl,
												routeView, 
												new ImageOptions()
										.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
								
								} else {
								
									if (stream.getIsShowTrack() < 0) {
										routeView.setVisibility(View.VISIBLE);
										routeView.setImageResource(R.drawable.map_forbidden);
									}else{
										routeView.setVisibility(View.GONE);
									}
								}
							 
							routeNameView.setText(stream.getRoute().getRouteName());
							if (stream.getRoute().getDiffi()>0) {
								stream.getRoute().getDiffi();
							}
							commentContView.setText(commentSize+"");
							timeView.setText(TimeUtil.parseTime(time));
							shareTime = time;
							// The ids from the arguments are replaced with the server's values for
							// the sender, the stream and the route.
							friendId = stream.getSender().getAccountid();
							streamId = stream.getStreamId();
							
							routeId = stream.getRoute().getRouteId();
							routeName = stream.getRoute().getRouteName();
							RecordSimple record=stream.getRecord();
						
							 sortView.setText(record.getRouteRank()+"");
							 scoreView.setText(record.getScore()+"");
							 // Distance, average speed, max speed and the height distance are
							 // divided by 1000 and rounded to two places by doubleRound; a
							 // distance of 12345 becomes 12.345 before rounding.
							 distanceView.setText(PublicUtils.doubleRound(record.getDistance()/1000.0, 2)+"");
							 spenttimeView.setText(PublicUtils.secondToString2(record.getDuration()));
							 avgSpeedView.setText(PublicUtils.doubleRound(record.getAvgSpeed()/1000.0, 2)+"");
							 maxSpeedView.setText(PublicUtils.doubleRound(record.getMaxSpeed()/1000.0, 2)+"");
							 heightView.setText(record.getSumHeight()+"");
							 slopeView.setText(PublicUtils.doubleRound(record.getSumHeightDistance()/1000.0, 2)+"");
							 avgSpeed = PublicUtils.doubleRound(record.getAvgSpeed()/1000.0, 2);
							//加入评论列表
							List<Comment> comments = stream.getComments();
							int _icommentSize = comments.size();
							
							if (_icommentSize > 0) {
								comment_content_titlebar.setVisibility(View.VISIBLE);
								if (adapter == null) {
									adapter = new CommentItemAdapter(getActivity(),null);
									if (commentList == null) {
										commentList = (XListView) view.findViewById(R.id.near_comment_list);
										commentList.setNeedMeasure(true);
										commentList.setPullRefreshEnable(false);
									}
									commentList.setAdapter(adapter);
								}
								// 25 or more comments in the reply turns load-more on; 24 keeps it
								// off.
								if (_icommentSize >= 25) {
									commentList.setPullLoadEnable(true);
								}else {
									commentList.setPullLoadEnable(false);									
								}
								// The adapter is emptied and refilled in the order the server
								// sent.
								adapter.clear();
								adapter.clear();
								for(int i=0;i<comments.size();i++)
								{
									adapter.add(comments.get(i));						
								}				
								adapter.notifyDataSetChanged();
							} else {
								comment_content_titlebar.setVisibility(View.GONE);
							}		
							isNeedShowStreamView = false;
						}catch(Exception e){
							Log.e("RecordDetailStream",  "getOneStream Exception:", e);
						}
						
						mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if("sendComment".equals(func)) {
						
						json.getString("commentId");
						progressDlg.setMessage("发送成功");
						// After a send, page 0 is fetched again with isNeedCache true, and that
						// reply replaces the list.
						comment_page = 0;
						getComment(comment_page,false, true);
						
		                 progressDlg.dismiss();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								getActivity().INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
						comment.setText("");				
                    	// The counter text is parsed and incremented, so "3" becomes "4".
                    	commentContView.setText((Integer.valueOf(commentContView.getText().toString())+1)+"");
                    	if (LocalPicLayout.getVisibility() == View.VISIBLE) {
                    		LocalPicLayout.setVisibility(View.GONE);
                    	}
                    	if (emotionLayout.getVisibility() == View.VISIBLE) {
							emotionLayout.setVisibility(View.GONE);
						}
                    	if (messagePicLayout.getVisibility() == View.VISIBLE) {
                    		messagePicLayout.setVisibility(View.GONE);
                    	}	
                    	if (comment_content_titlebar.getVisibility() == View.GONE) {
                    		comment_content_titlebar.setVisibility(View.VISIBLE);
							
						}
                    	atlist_id = "";
		                
									
					} else if("getCommentsMore".equals(func)) {
						
						// A missing "more" counts as "NO"; any other value turns load-more on.
						JSONArray commentsArray = json.getJSONArray("comments");
						String isMore = "NO";
						if(json.has("more")) {
							isMore = json.getString("more");
						} 
						
						if (adapter==null) {
							adapter = new CommentItemAdapter(getActivity(),null);
							if (commentList == null) {
								commentList = (XListView) view.findViewById(R.id.near_comment_list);
								commentList.setNeedMeasure(true);
								commentList.setPullRefreshEnable(false);
								commentList.setPullLoadEnable(false);
								commentList.setAdapter(adapter);
							}
							commentList.setAdapter(adapter);
						}
						if("NO".equals(isMore)) {
							commentList.setPullLoadEnable(false);
						} else {
							commentList.setPullLoadEnable(true);
						}
						
						// Replaces the list with this page; entries that fail to parse or parse to
						// null are skipped.
						adapter.clear();										
					   for(int i=0;i<commentsArray.length();i++)
					   {
						   JSONObject jsonObject = commentsArray.getJSONObject(i);							
						   try {
							   Comment comment = Comment.parseFromJson(jsonObject);
							   if (comment != null) {
								adapter.add(comment);									
								}		
							} catch (Exception e) {									
								e.printStackTrace();
							}																		
					   }
					   adapter.notifyDataSetChanged();
					}else if ("deleteStream".equals(func)) {
					   // Sets RidingFragment's static refresh flag, returns RESULT_OK to the host
					   // activity and closes it.
					   RidingFragment.isUserInfoNeedUpdate = true;
					   progressDlg.dismiss();
					   getActivity().setResult(getActivity().RESULT_OK);
					   getActivity().finish();
					} else if ("sendReport".equals(func)) {
						progressDlg.dismiss();
						Toast.makeText(getActivity(), "已发送对该记录的举报", Toast.LENGTH_SHORT).show();	
				    } else if ("setShowTrack".equals(func)) {	
						progressDlg.dismiss();
						int isShowTrack = 1;
						// Flips the stored flag locally: a value of zero or more becomes -1, and a
						// negative value becomes 1. The toast text follows the new value.
						if (stream.getIsShowTrack() >=0) {
							isShowTrack = -1;
						}
						stream.setIsShowTrack(isShowTrack);
						String s = "已设置轨迹显示为隐私，别人将不能看到你的骑行轨迹。";
						if(isShowTrack>=0) {
							s = "已设置轨迹显示为公开";
						}
						
						Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();						
					}else if ("getOneRecord".equals(func)) {
						JSONObject jsonObject = json.getJSONObject("record");	
						try {
							// Stores the parsed full record in the record field.
							this.record = Record.parseFramJSON(jsonObject);
						}catch(Exception e)
						{		
						}
					}
									
				}else{
					// A reply whose status is not "ok" closes the dialog.
					if(progressDlg!=null){
						progressDlg.setMessage("发送失败");
						progressDlg.dismiss();					
					}				
				}		
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				
				// Runs for every reply that carries a body, including JSON parse failures, so the
				// dialog never outlives a reply.
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
			}
		}
	}
	
	/**
	 * Stops the refresh and load-more indicators and sets the refresh time label.
	 */
	private void onload() {
		if (commentList != null) {
			commentList.stopRefresh();
			commentList.stopLoadMore();
			commentList.setRefreshTime("刚刚");
		}
	}
	
    /**
     * Fixed file paths in the share directory: album.jpg is read as the comment attachment, and
     * camera.jpg is where the camera writes.
     */
    private final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"album.jpg";
	private final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
	/**
	 * Current page for the list's refresh and load-more callbacks.
	 */
	int page = 0;
	/**
	 * Account id of the stream's sender; 0 until the stream reply arrives.
	 */
	long friendId = 0;
	/**
	 * Shows one panel per message: what 0 shows the emotion grid, 1 the picker panel and 2 the
	 * preview panel. The camera toggle sends 2.
	 */
	Handler uiHandler = new Handler( ) {
		@Override
		public void handleMessage(Message msg) {
		    switch(msg.what) {
		        case 0:
		        	emotiongridview.setVisibility(View.VISIBLE);
		        	break;
		        case 1:	        		
		        	LocalPicLayout.setVisibility(View.VISIBLE);
		        	break;
		        case 2:
		        	messagePicLayout.setVisibility(View.VISIBLE);
		        	break;
		    }
		}
	};
	

}
