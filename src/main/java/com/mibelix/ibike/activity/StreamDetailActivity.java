/*
 * Shows one stream post with its comments and lets the user comment on it, favorite it, forward
 * it, and share a screenshot of it to WeChat. loadData first fills the header from the launching
 * intent's extras and then asks the stream service for the post. Every service call is given
 * `handler`, whose message carries a JSON string; requestCallback dispatches on its "func" field
 * and updates views and the shared fields (streamId, isSubed, atlist_id). An attached image flows
 * from doCamera or doAlbum through onActivityResult, which saves it as a JPEG and sets isCache, so
 * that send uploads the file before posting the comment. The emoji grid, the image chooser, the
 * image preview and the soft keyboard are swapped against each other, with isActive tracking
 * whether the keyboard is believed shown.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.CommentActionActivity;
import com.mibelix.ibike.module.stream.record.DetailMoreDialog;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Direction;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.layout.FaceTextView;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.PullToRefreshView.OnFooterRefreshListener;
import com.mibelix.ibike.view.PullToRefreshView.OnHeaderRefreshListener;
import com.mibelix.ibike.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

/**
 * Implements the WeChat event handler so that wxapi.handleIntent, called in onCreate and
 * onNewIntent, delivers share results to onReq and onResp. The pull-to-refresh listeners are
 * registered on mPullToRefreshView in loadView.
 */
public class StreamDetailActivity extends BaseActivity implements IWXAPIEventHandler,OnHeaderRefreshListener, OnFooterRefreshListener{
	String TAG = "StreamDetailActivity";
	ImageView headView = null;
	TextView nicknameView = null;
	ImageView genderView = null;
	FaceTextView contentView = null;
	TextView transferContView = null;
	TextView commentContView = null;
	TextView locationView = null;
	ImageView imageView = null;
	TextView timeView = null;
	EditText comment = null;
	private GridView emotiongridview = null;
	private GridAdapter EmotionAdapter = null;
	private LinearLayout emotionLayout = null;
	private RelativeLayout messagePicLayout = null;
	private RelativeLayout LocalPicLayout = null;
	private ImageView imagePreView = null;
	
	XListView commentList = null;
	CommentItemAdapter adapter = null;
	/**
	 * Reset to 0 after a comment is sent, then passed to getComment so the first page of comments
	 * is reloaded.
	 */
	int comment_page = 0;

	boolean isLoadingMore = false;
	/**
	 * Request codes that onActivityResult tells apart. IMAGE_REQUEST is used only for
	 * ImageDetailActivity, and image picking uses the separate IMAGE_REQUEST_CODE.
	 */
	private final int IMAGE_REQUEST = 1;
	private final int FUNCTION_REQUEST = 3;
	private final int MORE_ACTION_REQUEST = 4;
	/**
	 * Changed by the comment list's refresh and load-more listeners; getComment is given its page
	 * number as an argument instead of reading this field.
	 */
	int page = 0;
	long friendId = 0;
	/**
	 * Stays 0 until the first getOneStream reply sets it. loadData reads the id into a local
	 * variable of the same name, so favorite, forward, comment and getComment requests use the
	 * value from that reply.
	 */
	long streamId = 0;
	/**
	 * Filled from the getOneStream reply and handed to PersionInfoActivity by HeadViewClick.
	 */
	String portrait="";
	ImageView detail_favorite = null;
	ImageView detail_transfer = null;
	public ImageLoader mImageLoader=ImageLoader.getInstance();
	ProgressDialog progressDlg = null;
	/**
	 * Chooses between adding and removing the favorite in addFavorite. It is rewritten by the
	 * getOneStream, addSubStream and removeSubStream replies.
	 */
	boolean isSubed = false;
	//记录at信息的string
	String atlist_id = "";

	/**
	 * Receives every service reply and passes it to requestCallback on the main thread. The posted
	 * and delayed runnables in this class also run on it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(final Message message) {
			requestCallback(message);
			super.handleMessage(message);
		}
	};
	boolean isCommentFlush = false;

	/**
	 * Whether the soft keyboard is believed to be showing. send, Emotion, Camera, TextClick,
	 * onKeyDown and the delayed reply runnable flip it, so that each panel toggle knows whether to
	 * hide or show the keyboard.
	 */
	boolean isActive = false;
	
	/**
	 * Reveals an input panel by message code: 0 shows the emoji grid, 1 the local picture chooser
	 * and 2 the picture preview. Within this class only code 2 is sent, from Camera after a delay
	 * that lets the keyboard close first.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				//显示表情列表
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
	
	/**
	 * Returns false and shows a toast when the installed WeChat reports an API level below
	 * TIMELINE_SUPPORTED_VERSION (which includes the case where it is not installed). Both share
	 * actions in onActivityResult skip sending when this returns false.
	 */
	private boolean regToWx() {
		boolean regResult=true;
		if(wxapi.getWXAppSupportAPI()< TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			regResult=false;
		}
		return regResult;
	}
	/**
	 * Sends the full bitmap with a thumbnail 150 px high whose width follows the screen's aspect
	 * ratio. With integer math on a 1080x1920 screen, 1080*150/1920 gives 84, so the thumbnail is
	 * 84x150. Returns true whatever the outcome of sendReq.
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp,boolean isTimeline) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int width =  screenWidth*THUMB_SIZE_HIGHT/screenHeight;
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description="扎堆分享";
        
    	// The thumbnail has to be scaled before bmp.recycle(), because a recycled bitmap can no
    	// longer be drawn from.
    	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, THUMB_SIZE_HIGHT, true);
    	bmp.recycle();
    	msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// true posts to the WeChat timeline and false sends to a chat session; onActivityResult
		// picks the value from the "more" dialog's action.
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);
		
		return true;
	}
	
	/**
	 * Tags a request with its type followed by the current millisecond count, for example "img"
	 * plus the millis. A null type gives the millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	private static final int THUMB_SIZE_HIGHT = 150;
	
	/**
	 * Minimum value of getWXAppSupportAPI() that regToWx accepts.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * setIntent makes later getIntent() calls, such as those in More and HeadViewClick, see the
	 * new extras. handleIntent routes any WeChat callback in the intent to onReq and onResp.
	 */
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Maps the share result to a toast. Success, cancel and auth-denied have their own strings,
	 * and every other error code falls to the unknown message.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
	private IWXAPI wxapi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID" , true);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		loadView();
		loadData();
		wxapi.handleIntent(getIntent(), this);
	}

	/**
	 * Inflates the layout, looks up the views and wires the emoji grid and the pull-to-refresh
	 * view. The soft keyboard starts hidden even though the comment box takes focus.
	 */
	protected void loadView() {
		setContentView(R.layout.stream_detail);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		headView = (ImageView) findViewById(R.id.stream_detail_headview);
		nicknameView = (TextView) findViewById(R.id.stream_detail_nickname);
		genderView = (ImageView) findViewById(R.id.stream_detail_gender);
		contentView = (FaceTextView) findViewById(R.id.stream_detail_content);
		transferContView = (TextView) findViewById(R.id.stream_transfer_count);
		transferContView.setText("传递0");
		commentContView = (TextView) findViewById(R.id.stream_comment_count);
		
		locationView = (TextView) findViewById(R.id.detail_location);
		timeView = (TextView) findViewById(R.id.detail_time);
		imageView = (ImageView) findViewById(R.id.detail_image);

		comment = (EditText) findViewById(R.id.detail_messageBox);
		comment.requestFocus();
		detail_favorite = (ImageView)findViewById(R.id.detail_favorate);
		detail_transfer = (ImageView)findViewById(R.id.detail_transfer);
		//表情初始化
		emotiongridview = (GridView) findViewById(R.id.emotiongridview);
		EmotionAdapter = new GridAdapter(this);
		EmotionAdapter.setList(Emotion.getEmotions());
		emotiongridview.setAdapter(EmotionAdapter); 
		emotiongridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Appends the emotion's name in brackets to the end of the current text and moves
				// the cursor to the end. For example, "hi" plus an emotion named "x" becomes
				// "hi[x]" with the cursor at 5.
				Emotion emotion = (Emotion) EmotionAdapter.getItem(position);
				String text = comment.getText().toString();
				String content;
				content = text+"["+emotion.getName()+"]";
				comment.setText(content);
				comment.setSelection(content.length());
			}
		});
		emotionLayout = (LinearLayout) findViewById(R.id.input_emotion);
		
		messagePicLayout = (RelativeLayout) findViewById(R.id.message_pic_show);
		LocalPicLayout = (RelativeLayout) findViewById(R.id.detail_message_pic);
		imagePreView = (ImageView) findViewById(R.id.imagepreview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
	    mPullToRefreshView.setOnHeaderRefreshListener(this);
	    mPullToRefreshView.setOnFooterRefreshListener(this);
	    mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	    // The footer is disabled, so only header pulls reload the stream. onFooterRefresh simply
	    // completes.
	    mPullToRefreshView.setFooterViewEnable(false);
	}
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Passes streamId, nickname and friendId from the launching extras, not the fields later set
	 * by the reply. The chosen action comes back under MORE_ACTION_REQUEST.
	 */
	public void More(View v){
		Intent intent = new Intent();
		intent.setClass(this, DetailMoreDialog.class);
		Bundle bundle = getIntent().getExtras();
		Long _streamId = bundle.getLong("streamId");
		String _nickname = bundle.getString("nickname");
		Long _friendId = bundle.getLong("friendId");
		intent.putExtra("friendId", _friendId);
		intent.putExtra("nickname", _nickname);
		intent.putExtra("streamId", _streamId);
		startActivityForResult(intent, MORE_ACTION_REQUEST);
	}
	/**
	 * Asks for confirmation only when the comment box is not empty; the text is not trimmed, so a
	 * lone space still triggers the dialog. onKeyDown repeats this logic for the hardware Back
	 * key.
	 */
	public void Back(View v){
		if(!"".equals(comment.getText().toString())){
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
		     .setMessage("放弃已编辑的评论吗?")
		     .setCancelable(false)
		     .setPositiveButton("确定",
		      new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		        StreamDetailActivity.this.finish();
		       }
		      }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		       }
		      }).show(); 
		}else{
			finish();
		}
	}
	/**
	 * Sends addSubStream when the stream is not yet favorited and removeSubStream otherwise. The
	 * icon and isSubed change only when requestCallback gets an "ok" reply.
	 */
	public void addFavorite(View v){
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("streamId", ""+streamId));
		if(!isSubed){
			streamService.addSubStream(parameterList, handler);
		}else{
			streamService.removeSubStream(parameterList, handler);
		}
	}
	/**
	 * Asks the server to forward this stream. On an "ok" reply, requestCallback raises the number
	 * at the end of the transfer label by one.
	 */
	public void transferStream(View v){
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("sourceStreamId", ""+streamId));
		streamService.forwardStream(parameterList, handler);
	}
	public void sendComment(View v){
		send();
	}
	/**
	 * Closes whichever input is open, then validates the trimmed text. Without a cached image, the
	 * comment is posted directly with an empty imagePath. With one, SDCARD_LOCAL_JPG is uploaded
	 * first and the comment is posted with the returned imagePath. The non-cancelable progress
	 * dialog is dismissed by requestCallback's finally block, by onFailure, or at once when the
	 * file is missing.
	 */
	private void send(){
		if(isActive){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
			isActive = false;
		}else{
			emotiongridview.setVisibility(View.GONE);
		}
		// Whitespace-only input trims to an empty string, so it shows the empty-comment toast and
		// sends nothing.
		final String _comment = comment.getText().toString().trim();
		if(_comment.length()==0){
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
		}else{
			progressDlg = ProgressDialog.show(this, null, "评论发送中", true, false);
			final StreamService streamService = new StreamServiceImpl(this);
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			final String ton = user.getToken();
			if(!isCache){
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton",ton));
				parameterList.add(new RequestParameter("comment",_comment));
				parameterList.add(new RequestParameter("streamId", ""+streamId));
				parameterList.add(new RequestParameter("atlist", atlist_id));
				parameterList.add(new RequestParameter("imagePath","" ));
				streamService.sendComment(parameterList, handler);
			}else{
				File file = new File(SDCARD_LOCAL_JPG);
				if(file.exists()){
					AsyncHttpClient myClient = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					try {
						params.put("Image", file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					myClient.post("https://api.example/bk_uploadStreamImage?ton="+ton,params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String status = response.getString("status");
								String func = response.getString("func");
								// Both status "ok" and func "uploadStreamImage" are required
								// before the comment request is built.
								if("ok".equals(status)&&"uploadStreamImage".equals(func)){
									String imagePath = response.getString("imagePath");
									String imagePrePath = response.getString("imagePrePath");
									List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
									parameterList.add(new RequestParameter("ton",ton));
									parameterList.add(new RequestParameter("comment",_comment));
									parameterList.add(new RequestParameter("imagePath",imagePath ));
									parameterList.add(new RequestParameter("streamId", ""+streamId));
									parameterList.add(new RequestParameter("atlist", atlist_id));
									streamService.sendComment(parameterList, handler);
									// isCache is cleared only after the comment request is issued,
									// so the check below can tell a successful upload from one
									// that was rejected or failed to parse.
									isCache = false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}									
							// Still set means the upload reply was not accepted, so the dialog is
							// dismissed through onFailure and no comment is sent.
							if(isCache){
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
				}else{
					// The cached file is gone, so the dialog is closed, nothing is sent and
					// isCache keeps its value.
					progressDlg.dismiss();
				}
			}
		}
		
	}
	/**
	 * Parses message.obj as a JSON string and branches on "func" for "ok" replies. A non-ok status
	 * only closes the progress dialog. The finally block dismisses any progress dialog after every
	 * reply, including a malformed one.
	 */
	protected void requestCallback(final Message message) {
		long t = System.currentTimeMillis();
		final String ret = (String) message.obj;
		try {
			JSONObject json = new JSONObject(ret);
			String status = json.getString("status");
			String func = json.getString("func");
			if ("ok".equals(status)) {
				if("getOneStream".equals(func)){
					// Replaces the header with server data and captures friendId, streamId,
					// portrait and isSubed for later requests. Exceptions inside this block are
					// caught so that the header refresh below still completes.
					JSONObject jsonObject = json.getJSONObject("stream");
					try {
						Stream stream = StreamCreator.parseFramJSON(jsonObject);
						portrait = stream.getSender().getPortrait();
						String nickname = stream.getSender().getNickname();
						String gender = stream.getSender().getGender();
						long distance = stream.getDistance();
						String direction = stream.getDirection();
						String time = stream.getTime();
						String content = stream.getContent();
						int transferSize = stream.getForwardSize();
						int commentSize = stream.getCommentSize();
						List<Album> albums = stream.getAlbums();
						
						mImageLoader.displayImage(portrait, headView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
						nicknameView.setText(nickname);
						// "0" selects the male icon and "1" the female icon; any other value
						// leaves the gender icon unchanged.
						if(gender!=null){
							if("0".equals(gender)){
								genderView.setBackgroundResource(R.drawable.male);
							}else if("1".equals(gender)){
								genderView.setBackgroundResource(R.drawable.female);
							}
						}
						// Hidden first so that null, empty or whitespace-only content leaves the
						// text view hidden.
						contentView.setVisibility(View.GONE);
						if(content!=null&&!"".equals(content.trim())){
							contentView.setVisibility(View.VISIBLE);
							contentView.setText(content);
						}
						
						if(albums!=null&&albums.size()>0){
							Album album = albums.get(0);
							String imagePreUrl = album.getPhotoUrl();
							imageView.setVisibility(View.VISIBLE);
							mImageLoader.displayImage(imagePreUrl, imageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
						}else{
							imageView.setVisibility(View.GONE);
						}
						// Location and time are filled only when loadData left them empty, so
						// values from the extras take precedence over the reply.
						if("".equals(locationView.getText())||locationView.getText()==null){
							locationView.setText(Direction.getDirection(direction,distance));
						}
						// The transfer label is built from a format string; the forwardStream
						// branch later reads the trailing digits back from this label.
						String resouce = getResources().getString(R.string.transfer_count);
						transferContView.setText( String.format(resouce,transferSize));
						commentContView.setText(""+commentSize);
						if(timeView.getText() == null||"".equals(timeView.getText())){
							timeView.setText(TimeUtil.parseTime(time));
						}
						
						friendId = stream.getSender().getAccountid();
						streamId = stream.getStreamId();
						// Upper-casing makes both "y" and "Y" count as favorited; null or any
						// other value shows the plain icon.
						if(stream.getSubed()!=null&&"Y".equals(stream.getSubed().toUpperCase())){
							detail_favorite.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.favorite_press));
							isSubed = true;
						}else{
							detail_favorite.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.favorite));
							isSubed = false;
						}
						List<Comment> comments = stream.getComments();
						int _icommentSize = comments.size();
						// An empty comment list leaves the current adapter contents in place. The
						// null branch builds the list the way loadData does, and enables load-more
						// only if at least 25 comments came back.
						if (_icommentSize>0) {
							if (adapter == null) {
								adapter = new CommentItemAdapter(this, null);
								if (commentList == null) {
									commentList = (XListView) findViewById(R.id.comment_list);
									commentList.setNeedMeasure(true);
									commentList.setPullRefreshEnable(false);
									if(_icommentSize>=25){
										commentList.setPullLoadEnable(true);
									}else{
										commentList.setPullLoadEnable(false);
									}
									
								}
								commentList.setAdapter(adapter);
							}
							// Clearing before re-adding means each refresh replaces the list
							// instead of appending duplicates.
							adapter.clear();
							for(int i = 0 ;i < comments.size() ;i++){
								adapter.add(comments.get(i));
							}
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				    // Runs after the catch, so the header spinner stops even when parsing the
				    // stream failed.
				    mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
				    mPullToRefreshView.onHeaderRefreshComplete();
				}else if ("sendComment".equals(func)) {
					// After a successful comment, this branch reloads page 0, clears the input,
					// raises the count, hides the input panels and drops the reply target held in
					// atlist_id.
					String commentId = json.getString("commentId");
					progressDlg.setMessage("发送成功");
					comment_page = 0;
					getComment(comment_page);
					progressDlg.dismiss();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
					comment.setText("");
					// The count label holds only digits (set from commentSize), so "12" becomes
					// "13".
					commentContView.setText(""+(Integer.valueOf(commentContView.getText().toString())+1));
					if(LocalPicLayout.getVisibility()==View.VISIBLE){
						LocalPicLayout.setVisibility(View.GONE);
					}
					if(emotionLayout.getVisibility()==View.VISIBLE){
						emotionLayout.setVisibility(View.GONE);
					}
					if(messagePicLayout.getVisibility()==View.VISIBLE){
						messagePicLayout.setVisibility(View.GONE);
					}
					atlist_id = "";
				}else if("getCommentsMore".equals(func)){
					// A missing "more" key counts as "NO" and disables load-more; any other value
					// enables it.
					JSONArray commentsArray = json.getJSONArray("comments");
					String isMore = "NO";
					if(json.has("more")){
						isMore = json.getString("more");
					}
					if (adapter == null) {
						adapter = new CommentItemAdapter(this, null);
						if (commentList == null) {
							commentList = (XListView) findViewById(R.id.comment_list);
							commentList.setNeedMeasure(true);
							commentList.setPullRefreshEnable(false);
							commentList.setPullLoadEnable(false);
							commentList.setAdapter(adapter);
						}
						commentList.setAdapter(adapter);
					}
					if("NO".equals(isMore)){
						commentList.setPullLoadEnable(false);
					}else{
						commentList.setPullLoadEnable(true);
					}
					
					// loadingType 2, as onLoadMore sets it, appends to the list; any other value
					// replaces the list.
					if (loadingType != 2) {
						adapter.clear();
					}
					
					for(int i = 0;i<commentsArray.length();i++){
						JSONObject jsonObject = commentsArray.getJSONObject(i);
						try {
							// Each comment is parsed on its own, so one bad entry is skipped
							// without dropping the rest; null results are also skipped.
							Comment comment = Comment.parseFromJson(jsonObject);
							if(comment!=null){
								adapter.add(comment);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					adapter.notifyDataSetChanged();
				}else if("addSubStream".equals(func)){
					// Favorite confirmed: the icon switches to the pressed image and the next tap
					// will remove the favorite.
					detail_favorite.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.favorite_press));
					isSubed = true;
					Toast.makeText(this, "添加收藏成功", Toast.LENGTH_SHORT).show();
				}else if("removeSubStream".equals(func)){
					// Favorite removed: the icon goes back to the plain image and the next tap
					// will add the favorite again.
					detail_favorite.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.favorite));
					isSubed = false;
					Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				}else if("forwardStream".equals(func)){					
					String text = transferContView.getText().toString();
					// Strips the trailing digits to find where they start, then parses them. For
					// example, "传递 3" minus "3" leaves a length of 3, substring(3) is "3", and the
					// label becomes "传递 4".
					int _count =Integer.valueOf(text.substring(text.replaceAll("\\d+$", "").length()));
					transferContView.setText("传递 "+(_count+1));
					Toast.makeText(this, "传递动态成功", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Covers a non-ok status for any func; the dialog may still be null if no comment
				// was ever sent.
				if (progressDlg != null) {
					progressDlg.setMessage("发送失败");
					progressDlg.dismiss();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			if(progressDlg != null){
				progressDlg.dismiss();
			}
		}
	}
	/**
	 * Reads the photo URL from the clicked view's tag and opens it in ImageDetailActivity.
	 */
	public void ScaleLarge(View v) {
		String _photoUrl = (String) v.getTag();
		Intent intent = new Intent();
		intent.setClass(this, ImageDetailActivity.class);
		intent.putExtra("path", _photoUrl);
		startActivityForResult(intent, IMAGE_REQUEST);
	}

	/**
	 * Fills the header at once from the intent extras so the page is not blank while the request
	 * runs. It also wires the comment box and the comment list, then posts the getOneStream
	 * request if the device is online.
	 */
	protected void loadData() {
		Bundle bundle = getIntent().getExtras();
		// This local shadows the streamId field; the getOneStream runnable below captures this
		// value from the extras.
		Long streamId = bundle.getLong("streamId");
		String _nickname = bundle.getString("nickname");
		String portrait = bundle.getString("portrait");
		String _gender = bundle.getString("gender");
		long _distance = bundle.getLong("distance");
		String _direction = bundle.getString("direction");

		String time = bundle.getString("time");
		String imagePreUrl = bundle.getString("imagePreUrl");

		if (portrait != null) {
			mImageLoader.displayImage(portrait, headView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
		}
		
		if (imagePreUrl != null) {
			imageView.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(imagePreUrl, imageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
		}
		if (_nickname != null) {
			nicknameView.setText(_nickname);
		}

		if (time != null) {
			timeView.setText(TimeUtil.parseTime(time));
		}
		if (_direction != null) {
			locationView.setText(Direction.getDirection(_direction, _distance));
		}

		if (_gender != null) {
			if ("0".equals(_gender)) {
				genderView.setBackgroundResource(R.drawable.male);
			} else if ("1".equals(_gender)) {
				genderView.setBackgroundResource(R.drawable.female);
			}
		}

		comment.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
			    // A null event (the IME action button) or a key-down sends the comment. The
			    // matching key-up returns false, so one Enter press sends only once.
			    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {  
			        send();  
			        return true;
			    } else {  
			        return false;  
			    }  
			}
		});

		commentList = (XListView) findViewById(R.id.comment_list);
		commentList.setNeedMeasure(true);
		commentList.setPullRefreshEnable(false);
		adapter = new CommentItemAdapter(this, null);
		commentList.setAdapter(adapter);
		commentList.setPullLoadEnable(false);
		commentList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(StreamDetailActivity.this, "不能连接服务,请检查网络设置!",Toast.LENGTH_SHORT).show();
					Onload();
				}else{
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							page = 0;
							loadingType = 0;
						}
					}, 1000);
				}
			}
			@Override
			public void onLoadMore() {
				boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(StreamDetailActivity.this, "不能连接服务,请检查网络设置!",Toast.LENGTH_SHORT).show();
					Onload();
				}else{
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingType = 2;
							page = page+1;
						}
					}, 1000);
				}
			}
		});
		commentList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long lng) {
				int _position = position;
				// Opens CommentActionActivity for the tapped comment. Its result returns under
				// FUNCTION_REQUEST, where result code 3 starts a reply to that sender and result
				// code 5 reloads the comments.
				Comment comment = (Comment) adapter.getItem(_position-1);
				long accountid = comment.getSender().getAccountid();
				String nickname = comment.getSender().getNickname();
				String portrait = comment.getSender().getPortrait();
				Intent intent = new Intent();
				
                Bundle bundle = new Bundle();
                bundle.putLong("streamId", comment.getStreamId());
                bundle.putLong("friendId", accountid);
                bundle.putString("nickname", nickname);
                bundle.putString("portrait", portrait);
                bundle.putString("gender", comment.getSender().getGender());
                bundle.putLong("distance", comment.getDistance());
                bundle.putLong("commentId", comment.getCommentId());

                intent.putExtras(bundle);
				intent.setClass(StreamDetailActivity.this, CommentActionActivity.class);
				startActivityForResult(intent, FUNCTION_REQUEST);
			}
		});
		
		// When offline, only a toast is shown and the header keeps the extras' values. Posting the
		// request defers it until after onCreate has returned.
		boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
		if (!isConn) {
			Toast.makeText(this, "不能连接服务,请检查网络设置!",Toast.LENGTH_SHORT).show();
		}else{
			handler.post(new Runnable() {
				@Override
				public void run() {
					UserService userService = new UserServiceImpl(StreamDetailActivity.this);
					StreamService streamService = new StreamServiceImpl(StreamDetailActivity.this);
					User user = userService.getCurrentUser();
					String ton = user.getToken();

					List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
					parameterList.add(new RequestParameter("ton",ton));
					parameterList.add(new RequestParameter("streamId", ""+String.valueOf(streamId)));
					streamService.getOneStream(parameterList, false, false,handler);
				}
			});
		}
	}

	/**
	 * Stops both list spinners and sets the refresh text; it is used when a pull happens without a
	 * network connection.
	 */
	private void Onload() {
		commentList.stopRefresh();
		commentList.stopLoadMore();
		commentList.setRefreshTime("刚刚");
	}
	/**
	 * Requests one page of comments starting at 0. The reply is handled in the getCommentsMore
	 * branch, where loadingType decides between replacing and appending.
	 */
	private void getComment(int page){
		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",ton));
		parameterList.add(new RequestParameter("streamId", ""+streamId));
		parameterList.add(new RequestParameter("page", ""+page));
		parameterList.add(new RequestParameter("start", "0"));
		streamService.getCommentsMore(parameterList, false, false,handler);
	}
	/**
	 * The last picked or captured image shown in the preview. doCamera, doAlbum and
	 * CloseImageLayout recycle it.
	 */
	private Bitmap bitmap = null;
	/**
	 * 照相获取图片
	 */
	private boolean isCamera = false;
	/**
	 * 缓存本地
	 */
	private boolean isCache = false;

	/**
	 * album.jpg is the file that send uploads, rewritten for both camera and gallery picks;
	 * camera.jpg is the camera's output target.
	 */
	private final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";
	private final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
	private final int IMAGE_REQUEST_CODE = 1008;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The camera writes to SDCARD_CAMERA_JPG, so the bitmap is decoded from that file,
				// and isCamera is reset for the next pick.
				if (isCamera) {
					File file = new File(SDCARD_CAMERA_JPG);
					if (file.exists()) {
						try {
							bitmap = Utils.safeDecodeStream(this, Uri.fromFile(new File(
									SDCARD_CAMERA_JPG)), 600, 800);
						} catch (Exception ex) {
							Log.e("#StreamDetailActivity", "safeDecodeStream error:", ex);
						}
					}
					isCamera = false;
				} else {
					// A gallery pick may return a bitmap in the "data" extra or only a URI. The
					// URI is decoded when there is no extra or when the extra holds no bitmap.
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						if (bitmap == null) {
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								try {
									bitmap = Utils.safeDecodeStream(this,mImageCaptureUri, 600, 800);
								} catch (Exception e) {
									Log.e("#StreamDetailActivity","MediaStore.Images.Media.getBitmap error:", e);
								}
							}
						}
					} else {
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							try {
								bitmap = Utils.safeDecodeStream(this,mImageCaptureUri, 600, 800);
							} catch (Exception e) {
								Log.e("#StreamDetailActivity","MediaStore.Images.Media.getBitmap error:", e);
							}
						}
					}
				}
				// Whatever the source, the image is shown in the preview and re-encoded as a JPEG
				// at quality 100 into SDCARD_LOCAL_JPG, replacing any previous file; isCache then
				// routes the next send through the upload.
				if (null != bitmap) {
					LocalPicLayout.setVisibility(View.GONE);
					messagePicLayout.setVisibility(View.VISIBLE);
					imagePreView.setImageBitmap(bitmap);
					File file = new File(SDCARD_LOCAL_JPG);
					if (file.exists())
						file.delete();
					try {
						file.createNewFile();
						OutputStream outStream = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outStream);
						outStream.flush();
						outStream.close();
					} catch (Exception ex) {
						Log.e("#StreamDetailActivity", "save bitmap to local error:", ex);
					}
					isCache = true;
				}
			}
		
		}else{
			if(requestCode == FUNCTION_REQUEST){
				// Result code 3 means "reply to this user". For a nickname x the box becomes
				// "回复@x:" with the cursor at the end, and atlist_id holds the account id sent with
				// the comment.
				if (resultCode == FUNCTION_REQUEST && data != null){
					Bundle bundle = data.getExtras();
					long accountid = bundle.getLong("friendId");
					String nickname = bundle.getString("nickname");
					long commentId = bundle.getLong("friendId");

					final String at_string = "回复@"+nickname+":";
					comment.setText(at_string);
					comment.setFocusable(true);
					comment.setSelection(at_string.length());
					atlist_id = accountid+"";
					comment.requestFocus();
					// Shows the keyboard after 500 ms, but only when no emoji or image panel is
					// open, so it does not cover a panel the user has open.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if(emotionLayout.getVisibility()== View.VISIBLE||LocalPicLayout.getVisibility()==View.VISIBLE||messagePicLayout.getVisibility()==View.VISIBLE){
								
							}else{
								imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
								isActive = true;
							}
						}
					}, 500);
				}
				// Result code 5 from the comment action screen reloads the first page of comments.
				if(resultCode == 5){
					isCommentFlush = true;
					getComment(0);
				}
			}else if(requestCode == MORE_ACTION_REQUEST){
				// The "more" dialog's action: deleteComment reloads comments, deleteStream closes
				// this screen, and forwardWeixin and forwardWeixinFriend share a screenshot of the
				// whole window to the timeline or to a chat session respectively.
				if(data !=null){
					Bundle bundle = data.getExtras();
					final String action = bundle.getString("action");
					if("deleteComment".equals(action)){
						getComment(0);
					}else if("deleteStream".equals(action)){
						finish();
					}else if("forwardWeixin".equals(action)){
						Bitmap bmp = ScreenUtil.shotWidthNoLocal(getWindow().getDecorView());
						if (regToWx()) {
							ForwardPicToWeixin(bmp,true);
						}
					}else if("forwardWeixinFriend".equals(action)){
						Bitmap bmp = ScreenUtil.shotWidthNoLocal(getWindow().getDecorView());
						if (regToWx()) {
							ForwardPicToWeixin(bmp,false);
						}
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens the sender's profile with the launching extras, with friendId and portrait overridden
	 * by the values taken from the getOneStream reply.
	 */
	public void HeadViewClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = getIntent().getExtras();
		bundle.putLong("friendId", friendId);
		bundle.putString("portrait", portrait);
		intent.putExtras(bundle);
		intent.setClass(this, PersionInfoActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		headView = null;
		nicknameView = null;
		genderView = null;
		contentView = null;
		transferContView = null;
		commentContView = null;
		locationView = null;
		imageView = null;
		timeView = null;
		comment = null;
		commentList.setAdapter(null);
		commentList = null;
		adapter = null;
		mImageLoader = null;
		handler = null;
		System.gc();
	}

	/**
	 * Closes the image panels, then toggles the emoji layout against the keyboard: opening emojis
	 * hides an active keyboard, and closing them shows the keyboard if it was not active.
	 */
	public void Emotion(View v){
		if(LocalPicLayout.getVisibility() != View.GONE){
			LocalPicLayout.setVisibility(View.GONE);
		}
		if(messagePicLayout.getVisibility() != View.GONE){
			messagePicLayout.setVisibility(View.GONE);
		}
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(emotionLayout.getVisibility() == View.VISIBLE){
			emotionLayout.setVisibility(View.GONE);
			if(!isActive){
				imm.showSoftInput(comment,InputMethodManager.SHOW_IMPLICIT);
				isActive =true;
			}
		}else{
			emotionLayout.setVisibility(View.VISIBLE);
			if(isActive){
				imm.hideSoftInputFromWindow(getCurrentFocus() .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				isActive = false;
			}
		}
	}
	
	/**
	 * Closes emojis first. With a cached image, a visible chooser is closed and the keyboard
	 * returns; otherwise the keyboard is hidden and the preview is shown through uiHandler 150 ms
	 * later. Without a cached image, the chooser is shown if it was hidden and is left as is if
	 * already visible.
	 */
	public void Camera(View v){
		if(emotionLayout.getVisibility() != View.GONE){
			emotionLayout.setVisibility(View.GONE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isCache){
			if(LocalPicLayout.getVisibility() == View.VISIBLE){
				LocalPicLayout.setVisibility(View.GONE);
				if(!isActive){
					imm.showSoftInput(comment,InputMethodManager.SHOW_IMPLICIT);
					isActive =true;
				}
			}else{
				if(isActive){
					imm.hideSoftInputFromWindow(comment.getWindowToken(),0);
					isActive = false;
				}
				uiHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						uiHandler.sendEmptyMessage(2);
					}
				}, 150);
			}
		}else{
			if(LocalPicLayout.getVisibility() != View.VISIBLE){
				LocalPicLayout.setVisibility(View.VISIBLE);
				if(isActive){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					isActive = false;
				}
			}
		}
	}
	
	/**
	 * Tapping the text box closes all three panels and marks the keyboard as active.
	 */
	public void TextClick(View v){
		LocalPicLayout.setVisibility(View.GONE);
		messagePicLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
		isActive = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isActive = false;
			if(!"".equals(comment.getText().toString())){
				new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
			     .setMessage("放弃已编辑的评论吗?")
			     .setCancelable(false)
			     .setPositiveButton("确定",
			      new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int which) {
			        StreamDetailActivity.this.finish();
			       }
			      }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			       @Override
			       public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
			       }
			      }).show(); 
			}else{
				finish();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Frees the previous preview bitmap, then asks the camera app to write to SDCARD_CAMERA_JPG.
	 * Setting isCamera tells onActivityResult to read that file.
	 */
	public void doCamera(View v) {
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
		isCamera = true;
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

    /**
     * Clears isCamera so onActivityResult reads the picked image from the returned intent; any
     * image MIME type is accepted.
     */
    public void doAlbum(View v){
		
		isCamera = false;
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	    
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);   
        intent.setType("image/*");   
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
	
	/**
	 * Discards the attachment: the chooser comes back and isCache is cleared, so the next send
	 * posts text only. The bitmap is recycled.
	 */
	public void CloseImageLayout(View v){
		messagePicLayout.setVisibility(View.GONE);
		LocalPicLayout.setVisibility(View.VISIBLE);
		isCache = false;
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				UserService userService = new UserServiceImpl(StreamDetailActivity.this);
				StreamService streamService = new StreamServiceImpl(StreamDetailActivity.this);
				User user = userService.getCurrentUser();
				String ton = user.getToken();

				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton",ton));
				parameterList.add(new RequestParameter("streamId", ""+streamId));
				streamService.getOneStream(parameterList, false, false,handler);
			}
		}, 1000);
	}
	@Override
	protected void onResume() {
		// Starts page-time tracking under TAG; onPause ends it.
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
