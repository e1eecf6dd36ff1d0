/*
 * Drives the screen for composing and publishing a post: text with emotion tags, an optional
 * photo, an optional nearby place, and flags for forwarding to QQ and Sina Weibo. loadData opens
 * the keyboard, fills the emotion grid, sets up the QQ and Weibo SDKs, and asks the stream service
 * for nearby points on a worker thread. The panel buttons share the isActive keyboard flag and
 * uiHandler, which shows a panel only after a short delay so the keyboard can close first. send
 * either posts the text directly or first uploads the cached JPEG and then posts the paths the
 * server returns. Server replies for posting, account linking and nearby points all come back
 * through handler to requestCallback.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.model.Point;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.view.layout.PointItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity {
	
	private String TAG = "PublishActivity#";
	
	/**
	 * onActivityResult writes the chosen or captured picture here as a JPEG, and send uploads this
	 * exact file, so both must keep using the same path.
	 */
	private final String SDCARD_LOCAL_JPG = "/sdcard/album.jpg";
	/**
	 * The camera is told to write its full-size shot here, and onActivityResult reads it back from
	 * the same path.
	 */
	private final String SDCARD_CAMERA_JPG = "/sdcard/camera.jpg";
	/**
	 * The camera and the gallery share this one request code, so isCamera is what tells
	 * onActivityResult which of the two produced the result.
	 */
	private final int IMAGE_REQUEST_CODE = 1008;
	
	/* 发布 */
	EditText editText = null;
	ImageView imagePreView = null;
	RelativeLayout pic_layout = null;
	RelativeLayout edit_layout = null;
	RelativeLayout image_layout = null;
	LinearLayout emotion_layout = null;
	ScrollView points_layout = null;
	ListView pointsList = null;
	PointItemAdapter pointAdapter = null;
	/**
	 * Panels are shown after DELAY_TIME-50, that is 150 ms, once the keyboard hide request has
	 * been sent.
	 */
	int DELAY_TIME = 200; // 等待键盘消失时间
	ProgressDialog progressDlg = null;
	ImageButton emotionBtn = null;
	ImageButton picBtn = null;
	ImageButton QQBtn = null;
	ImageButton SinaBtn = null;
	
	/**
	 * True once a picture has been saved to SDCARD_LOCAL_JPG. It decides whether image_layout or
	 * pic_layout is the photo panel, whether send uploads an image first, and whether leaving the
	 * screen asks for confirmation.
	 */
	boolean isCache = false;
	boolean isForward = false;
	/**
	 * Records which service was last toggled: 102 for QQ, 101 for Weibo. requestCallback uses it
	 * to decide which button to check when a connect reply arrives.
	 */
	int forward_type = 102;
	private GridView gridview;
	private GridAdapter adapter;
	private FrameLayout point_layout;
	private ImageView point_img;
	private TextView point_text;
	/**
	 * The place attached to the post. It is sent as pointId only while isSelectPoint is also true.
	 */
	private Point selectPoint = null;
	
	/**
	 * Sent to the server as connectOption via String.valueOf, so all eight characters go out.
	 * Index 0 is the Weibo forward flag and index 1 is the QQ flag. For example, after QQ is
	 * unchecked the string is "10111111".
	 */
	private char[] option = new char[8];
	/**
	 * 是否使用相机
	 */
	boolean isCamera = false;
	/**
	 * The place stays in selectPoint while this is false, but send leaves pointId out.
	 */
	boolean isSelectPoint = true; //是否选择了地点
	
	
	boolean bQQBtnPressed = false; // QQ Button是否已经登陆绑定
	boolean bSinaBtnPressed = false; // Sina Button是否已经登陆绑定
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		loadView();
		loadData();
	}
	protected void loadView(){
		setContentView(R.layout.publish);	
		editText = (EditText) findViewById(R.id.editbox);
		edit_layout = (RelativeLayout) findViewById(R.id.edit_part);
		
		
		imagePreView = (ImageView) findViewById(R.id.imagepreview);
		imagePreView.setDrawingCacheEnabled(true);
		pic_layout = (RelativeLayout) findViewById(R.id.publish_body_pic);
		emotion_layout = (LinearLayout) findViewById(R.id.input_emotion);
		image_layout = (RelativeLayout) findViewById(R.id.publish_body_pic_show);
		points_layout = (ScrollView) findViewById(R.id.points_list_layout);
		emotionBtn = (ImageButton) findViewById(R.id.emotion_btn);
		picBtn = (ImageButton) findViewById(R.id.camera_btn);
		QQBtn = (ImageButton) findViewById(R.id.forward_qq_btn);
		SinaBtn = (ImageButton) findViewById(R.id.forward_sina_btn);
		picBtn.requestFocus();
		point_layout = (FrameLayout) findViewById(R.id.stream_point);
		point_img = (ImageView) findViewById(R.id.stream_point_pic);
		point_text = (TextView) findViewById(R.id.stream_point_title);
		
		
		pointsList = (ListView) findViewById(R.id.points_list);
		this.pointAdapter=  new PointItemAdapter(this, null);
		pointsList.setDividerHeight(0);
		pointsList.setCacheColorHint(0);
		pointsList.setAdapter(pointAdapter);
		// Tapping a place re-enables attaching it if setPosition had turned that off, then makes
		// this place the selected one.
		pointsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isSelectPoint == false){
					point_img.setImageResource(R.drawable.point);
					isSelectPoint = true;
				}	
				
				Point point = (Point) pointAdapter.getItem(position);
				selectPoint =  point;
				point_text.setText(point.getTitle());
			}
		});
		
	}
	/**
	 * An untouched draft (no cached picture and empty text) closes at once. Anything else needs
	 * confirmation, and Cancel keeps the draft. onKeyDown repeats this logic for the hardware back
	 * key.
	 */
	public void back(View v){
		if(isCache == false && "".equals(editText.getText().toString())){
			finish();
		}else{
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
			.setTitle("提示")
			.setMessage("放弃已编辑的动态吗?")
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}
	
	public void send(View v){
		// The dialog is not cancelable, so it stays up until a failure branch or requestCallback's
		// finally dismisses it.
		progressDlg = ProgressDialog.show(this,null, "发送中...    ", true,false);

		final String text = editText.getText().toString();
		
		if(isActive){
			InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		
		final StreamService streamService = new StreamServiceImpl(this);
		final UserService userService = new UserServiceImpl(this);
		final User user = userService.getCurrentUser();
		final String ton = user.getToken();
		// With no cached picture, the post is text only and the image fields are sent as empty
		// strings.
		if(isCache == false){
			/**
			 * 发布文字
			 */
			if("".equals(text)){
				Toast.makeText(this, "不能发布空的动态", Toast.LENGTH_SHORT).show();
				progressDlg.dismiss();;
			}else{
				final List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton",ton));
				parameterList.add(new RequestParameter("stream",text));
				parameterList.add(new RequestParameter("imagePath",""));
				// The pointId parameter is left out entirely, not sent empty, when no place is
				// attached.
				if(isSelectPoint && selectPoint != null){
					parameterList.add(new RequestParameter("pointId",selectPoint.getPointId()));
				}
				parameterList.add(new RequestParameter("imagePrePath",""));
				parameterList.add(new RequestParameter("connectOption",String.valueOf(option)));
				streamService.sendStream(parameterList,handler);
			}
		}else{
			/**
			 * 发布文字与图片
			 */
			File file = new File(SDCARD_LOCAL_JPG);
			// The picture is uploaded as multipart field "Image" with the user token in the query.
			// The post itself is only sent after the upload reply supplies imagePath and
			// imagePrePath.
			if(file.exists()){
				AsyncHttpClient myClient = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				try {
					params.put("Image",file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				myClient.post("https://client.sample.example/bk_uploadStreamImage?ton="+ton,params,new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							String status = jsonObject.getString("status");
							String func = jsonObject.getString("func");
							// The reply must carry both status "ok" and func "uploadStreamImage".
							// Anything else, including a JSON field that is missing, goes to
							// onFailure.
							if("ok".equals(status) && "uploadStreamImage".equals(func)){
								String imagePath = jsonObject.getString("imagePath");
								String imagePrePath = jsonObject.getString("imagePrePath");
								final List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
								parameterList.add(new RequestParameter("ton",ton));
								parameterList.add(new RequestParameter("stream",text));
								parameterList.add(new RequestParameter("imagePath",imagePath));
								if(isSelectPoint && selectPoint != null){
									parameterList.add(new RequestParameter("pointId",selectPoint.getPointId()));
								}
								parameterList.add(new RequestParameter("imagePrePath",imagePrePath));
								parameterList.add(new RequestParameter("connectOption",String.valueOf(option)));
								streamService.sendStream(parameterList,handler);
								
								// After this, another tap on send would take the text-only path
								// instead of uploading the picture again.
								isCache = false; //已经传往服务器，不需要再次上传
							}else{
								onFailure((Throwable) null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							onFailure(e);
						}
					}
					// Every failure path of the handler ends here; the draft stays for another try.
					@Override
					public void onFailure(Throwable e) {
						progressDlg.dismiss();
						Toast.makeText(PublishActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				// The cache flag can be set while the file is absent, for example if writing it
				// failed, so the file is checked here before upload.
				progressDlg.dismiss();
				Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 选择图片
	 * @param view
	 */
	public void Camera(View view){
		// Opening the photo panel closes the place list and the emotion panel and resets the
		// emotion button icon. Only one bottom panel is meant to be open at a time.
		emotionBtn.setBackgroundResource(R.drawable.btn_express);
		if(points_layout.getVisibility() != View.GONE) points_layout.setVisibility(View.GONE);
		if(emotion_layout.getVisibility() != View.GONE) emotion_layout.setVisibility(View.GONE);
		InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// A cached picture means the panel to toggle is the preview (uiHandler message 1). Without
		// one it is the picker (message 2).
		if(isCache == true){
			// Closing the panel hands the space back to the keyboard.
			if(image_layout.getVisibility() == View.VISIBLE){
				picBtn.setBackgroundResource(R.drawable.photo_icon);
				image_layout.setVisibility(View.GONE);
				if(isActive == false){
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					isActive = true;
				}
			}else{
				// 键盘显示，则先隐藏，再显示layout
				if(isActive){
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					isActive = false;
				}
	
				// The keyboard was asked to hide just above. The panel is posted 150 ms later so
				// it does not appear while the keyboard is still on screen.
				uiHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						uiHandler.sendEmptyMessage(1);
					}
				}, DELAY_TIME-50);
				
			}
		}else{
			if (pic_layout.getVisibility() == View.VISIBLE) {
				picBtn.setBackgroundResource(R.drawable.photo_icon);
				pic_layout.setVisibility(View.GONE);
				if(isActive == false){
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					isActive = true;
				}
				
			}else{
				// 键盘显示，则先隐藏，再显示layout
				if(isActive){
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					isActive = false;
				}
	
				uiHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						uiHandler.sendEmptyMessage(2);
					}
				}, DELAY_TIME-50);
				
			}	
		}
	}
	
	
	/****************************************************
	 * 照相功能按钮
	 ****************************************************/
	public void camera(View v){
		// The previous bitmap is freed before a new one is produced, because onActivityResult
		// overwrites the bitmap field.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}
		// 启动系统的照相功能
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write its full-size image to the file instead of returning
		// only a thumbnail in the result.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
		// onActivityResult checks this flag to read the camera file instead of the returned
		// Intent, then clears it.
		isCamera = true;
		startActivityForResult(cameraIntent, IMAGE_REQUEST_CODE);
	}
	
	/****************************************************
	 * 选择图片功能按钮
	 ****************************************************/
	public void local_pic(View v){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
		
	}
	
	/****************************************************
	 * 关闭图片窗口的按钮
	 * @param v
	 ****************************************************/
	public void CloseImageLayout(View v){
		// Discards the picture: the picker returns and isCache goes false, so send takes the
		// text-only path. The JPEG on storage is left in place and is overwritten by the next
		// pick.
		image_layout.setVisibility(View.GONE);
		pic_layout.setVisibility(View.VISIBLE);
		isCache = false;
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}
	

	/**
	 * 选择地点
	 * @param view
	 */
	public void setPosition(View view){
		// The place list takes over the bottom area, so whichever photo panel applies is hidden
		// first.
		if(isCache==true){
			if(image_layout.getVisibility() != View.GONE) image_layout.setVisibility(View.GONE);
		}else{
			if(pic_layout.getVisibility() != View.GONE) pic_layout.setVisibility(View.GONE);
		}	
		
		if(emotion_layout.getVisibility() == View.VISIBLE) emotion_layout.setVisibility(View.GONE);
		// Tapping again while the list is open does not close it. It switches between attaching
		// the selected place (point icon) and not attaching it (point_dark icon).
		if(points_layout.getVisibility() == View.VISIBLE){
			if(isSelectPoint){
				point_img.setImageResource(R.drawable.point_dark);
				isSelectPoint = false;
			}else{
				point_img.setImageResource(R.drawable.point);
				isSelectPoint = true;
			}
		}else{
			InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			isActive = false;
			
			points_layout.setVisibility(View.VISIBLE);
			// The list is sized to half the screen height, for example 960 px on a 1920 px
			// display, before the ListView height is fitted to its rows.
			int height = getWindowManager().getDefaultDisplay().getHeight()/2;
			ViewGroup.LayoutParams params = points_layout.getLayoutParams();
			params.height = height;
			points_layout.setLayoutParams(params);
			Utils.setListViewHeightBasedOnChildren(pointsList);
		
		}
	}
	/**
	 * 是否转发QQ
	 */
	public void QQForword(View v){
		// Set before any login so that the connect reply in requestCallback checks the QQ button.
		forward_type = 102;
		
		// Turning the flag off needs no server call and only clears option[1].
		if(bQQBtnPressed == true){
			QQBtn.setBackgroundResource(R.drawable.sync_qqspace_unchecked);
			bQQBtnPressed = false;
			option[1] = '0';
		}else{
			// 获取Ext table
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<ExtInfo> extInfos = user.getExts();
			
			// 判断Ext 是否注册
			boolean isRegister = false;
			int len = extInfos.size();
			// An account counts as linked only if it has a QQ entry (connectId 102) whose
			// expireTime, in epoch milliseconds, is still in the future. An expired entry sends
			// the user to login again.
			for(int i = 0; i < len; i++){
				ExtInfo extInfo = extInfos.get(i);
				long expireTime = extInfo.getExpireTime();
				long currentTime = System.currentTimeMillis();
				if(extInfo.getConnectId() == 102 && currentTime < expireTime){
					isRegister = true;
				}
			}
			
			if(isRegister){
				QQBtn.setBackgroundResource(R.drawable.sync_qqspace_checked);
				bQQBtnPressed = true;
				option[1] = '1';
			}else{
				InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// 键盘显示，则先隐藏，再显示layout
				if(isActive){
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					isActive = false;
				}
				
				// The button stays unchecked here. It is checked only when the connect reply
				// reaches requestCallback, so a failed or cancelled login leaves the flag off.
				mTencent.login(this,"get_user_info,get_simple_userinfo,add_share,add_t", new IUiListener() {
					
					@Override
					public void onError(UiError arg0) {
						
					}
					
					@Override
					public void onComplete(Object response) {
						doComplete((JSONObject)response);
					}
	
					protected void doComplete(JSONObject response) {
						try {
							String _access_token = response.getString("access_token");
							String _openid = response.getString("openid");
							long expires_in = response.getLong("expires_in");
							
							long current_time = System.currentTimeMillis();
							// expires_in is in seconds, so it is scaled to milliseconds to match
							// the epoch-millisecond times used in the ExtInfo expiry checks.
							long expire_time = current_time + 1000l*expires_in;
							
							StreamService streamServcie = new StreamServiceImpl(PublishActivity.this);
							UserService userServcice = new UserServiceImpl(PublishActivity.this);
							User user = userServcice.getCurrentUser();
							String token = user.getToken();
							
							List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
							parameterList.add(new RequestParameter("ton",token));
							parameterList.add(new RequestParameter("accessToken",_access_token));
							parameterList.add(new RequestParameter("extUserId",_openid));
							String expireTimeStr = expire_time + "";
							parameterList.add(new RequestParameter("expireTime",expireTimeStr));
							String timeStampStr = current_time + "";
							parameterList.add(new RequestParameter("timeStamp",timeStampStr));
							parameterList.add(new RequestParameter("connectId","102"));
							// The QQ credentials are registered with the server under connectId
							// 102. The reply, with func "connect", comes back through handler.
							streamServcie.connect(parameterList, handler);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
	
					@Override
					public void onCancel() {
						
					}
				});
				
			}
		}
	}
	
	/****************************************************
	 * 是否转发新浪微博
	 * @param view
	 ****************************************************/
	public void SinaForward(View view){
		// Mirrors QQForword for Weibo: connectId 101 and option[0].
		forward_type = 101;
		if(bSinaBtnPressed == true){
			SinaBtn.setBackgroundResource(R.drawable.sync_sina_unchecked);
			bSinaBtnPressed = false;
			option[0] = '0';
		}else{
			// 获取Ext table
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<ExtInfo> extInfos = user.getExts();
					
			// 判断Ext 是否注册
			boolean isRegister = false;
			int len = extInfos.size();
			for(int i = 0; i < len; i++){
				ExtInfo extInfo = extInfos.get(i);
				long expireTime = extInfo.getExpireTime();
				long currentTime = System.currentTimeMillis();
				if(extInfo.getConnectId() == 101 && currentTime < expireTime){
					isRegister = true;
				}
			}
			
			if(isRegister){
				SinaBtn.setBackgroundResource(R.drawable.sync_sina_checked);
				bSinaBtnPressed = true;
				option[0] = '1';
			}else{
				InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// 键盘显示，则先隐藏，再显示layout
				if(isActive){
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					isActive = false;
				}
					
				// The SsoHandler is kept in a field because onActivityResult must pass the
				// authorization result back to it.
				mSsoHandler = new SsoHandler(this, mAuthInfo);
				mSsoHandler.authorize(new AuthDialogListener());
			}
		}
	}
	
	/**
	 * 获得焦点
	 * @param view
	 */
	public void TextFocus(View view){
		// Focusing the text box closes every bottom panel and resets their button icons, because
		// the keyboard will take that space.
		if(points_layout.getVisibility() != View.GONE) points_layout.setVisibility(View.GONE);
		if(emotion_layout.getVisibility() != View.GONE){
			emotion_layout.setVisibility(View.GONE);
			emotionBtn.setBackgroundResource(R.drawable.btn_express);
		}
		if(pic_layout.getVisibility() != View.GONE){
			pic_layout.setVisibility(View.GONE);
			picBtn.setBackgroundResource(R.drawable.photo_icon);
		}
		if(image_layout.getVisibility() != View.GONE) image_layout.setVisibility(View.GONE);
		isActive = true;
	}
	
	/**
	 * 显示表情
	 * @param view
	 */
	public void showEmotion(View view){
		picBtn.setBackgroundResource(R.drawable.photo_icon);
		if(points_layout.getVisibility() != View.GONE) points_layout.setVisibility(View.GONE);
		// As with the photo button, which photo panel to hide depends on whether a picture is
		// cached.
		if(isCache==true){
			if(image_layout.getVisibility() != View.GONE) image_layout.setVisibility(View.GONE);
		}else{
			if(pic_layout.getVisibility() != View.GONE) pic_layout.setVisibility(View.GONE);
		}	
		
		InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(emotion_layout.getVisibility() == View.VISIBLE){
			emotionBtn.setBackgroundResource(R.drawable.btn_express);
			emotion_layout.setVisibility(View.GONE);
			if(isActive == false){
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				isActive = true;
			}
		}else{
			// 键盘显示，则先隐藏，再显示layout
			if(isActive){
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				isActive = false;
			}

			// Shows the emotion grid 150 ms later, after the keyboard hide request.
			uiHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					uiHandler.sendEmptyMessage(0);
				}
			}, DELAY_TIME-50);
			
		}	
		
	}
	

	/**
	 * Holds the preview picture. camera, local_pic and CloseImageLayout recycle it before it is
	 * replaced or discarded.
	 */
	Bitmap bitmap = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only a successful result is handled. A cancelled pick leaves any previous picture and
		// isCache unchanged.
		if (resultCode == Activity.RESULT_OK) {
			try{
				if(requestCode == IMAGE_REQUEST_CODE){
					// 启动系统的相机
					if(isCamera){
						File file = new File(SDCARD_CAMERA_JPG);
						if(file.exists()){
							bitmap = Utils.safeDecodeStream(this, Uri.fromFile(new File(SDCARD_CAMERA_JPG)), 600, 800);
						}
						isCamera = false;
					// 启动本地图片
					}else{
						// Gallery apps return either a small bitmap in the "data" extra or a
						// content URI. The extra is preferred, and the URI is decoded with the
						// same 600 and 800 limits.
						Bundle extras = data.getExtras();
						if (extras != null) {
							bitmap = (Bitmap) extras.get("data");
							if(bitmap == null){
								Uri mImageCaptureUri = data.getData();
								if (mImageCaptureUri != null) {
									bitmap = Utils.safeDecodeStream(this, mImageCaptureUri, 600, 800);
								}
							}	
						} else {
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								bitmap = Utils.safeDecodeStream(this, mImageCaptureUri, 600, 800);
							}
						}
					}
					// The bitmap is shown and re-encoded as JPEG at quality 100 into
					// SDCARD_LOCAL_JPG, replacing any earlier file, because send uploads from that
					// file and not from memory.
					if(bitmap != null){
						image_layout.setVisibility(View.VISIBLE);
						pic_layout.setVisibility(View.GONE);
						imagePreView.setImageBitmap(bitmap);
						File file = new File(SDCARD_LOCAL_JPG);
						if(file.exists()){
							file.delete();
						}
						try {
							file.createNewFile();
							OutputStream outStream = null;
							outStream = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
							outStream.flush();
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();										
						}
						// Set whether or not the write succeeded. send checks that the file exists
						// before uploading.
						isCache = true;
					}
				}else{
					// Any other request code belongs to the QQ or Weibo login flows, so the result
					// is forwarded to both SDKs.
					if(data != null){
						mTencent.onActivityResult(requestCode, resultCode, data);
						if(mSsoHandler != null){
							mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
						}
					}
				}
			}catch(Exception e){
				Log.e(TAG , "图片出现问题");
			}finally{
				 System.gc();
			}
		}else{
			System.gc();
		}
	}
	
	
	/**
	 * Receives service replies on the main thread. msg.obj must be the raw JSON reply string.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			requestCallback(msg);
		}
	};
	
	/**
	 * Dispatches on the reply's func. "sendStream" reports success and closes the screen,
	 * "connect" stores linked accounts and checks the matching forward button, and
	 * "getPointsNearby" fills the place list. Any status other than "ok" reports failure and
	 * closes the screen.
	 */
	protected void requestCallback(Message msg){
		long currentTime = System.currentTimeMillis();	
		String ret = (String)msg.obj;
		try{
			JSONObject jsonObject = new JSONObject(ret);
			String status = jsonObject.getString("status");
			String func = jsonObject.getString("func");
			if("ok".equals(status)){
				if("sendStream".equals(func)){
					progressDlg.setMessage("发送成功!");
					try {
						// The message "发送成功!" stays visible for one second before the screen
						// closes. This sleep runs on the main thread.
						Thread.sleep(1000);
						finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else if("connect".equals(func)){
					JSONObject userJson = jsonObject.getJSONObject("user");
					UserService userService = new UserServiceImpl(this);
					User user = userService.getCurrentUser();
					List<ExtInfo> extInfoList = user.getExts();
					JSONArray extJsonArray = jsonObject.getJSONArray("ext");
					UserManager userManager = new UserManager(getApplicationContext());
					// Each ext entry is saved locally through UserManager. The button matching
					// forward_type is checked only if an entry with the same connectId is present.
					for(int i = 0; i < extJsonArray.length(); i++){
						JSONObject extJSON = extJsonArray.getJSONObject(i);
						int connectId = extJSON.getInt("connectId");
						String openId = extJSON.getString("openId");
						String accessToken = extJSON.getString("accessToken");
						long expireTime = extJSON.getLong("expireTime");
						ExtInfo extInfo = new ExtInfo();
						extInfo.setAccessToken(accessToken);
						extInfo.setConnectId(connectId);
						extInfo.setClientid(user.getClientid());
						extInfo.setExtUserId(openId);
						extInfo.setExpireTime(expireTime);
						userManager.addOrUpdateExtUser(extInfo);
						if(102 == forward_type && 102==connectId){
							forward_type = 102;
							QQBtn.setBackgroundResource(R.drawable.sync_qqspace_checked);
							bQQBtnPressed = true;
							option[1] = '1';
						}
						if(101 == forward_type && 101==connectId){
							forward_type = 101;
							SinaBtn.setBackgroundResource(R.drawable.sync_sina_checked);
							bSinaBtnPressed = true;
							option[0] = '1';
						}
					}
				}else if("getPointsNearby".equals(func)){
					JSONArray pointsArray = jsonObject.getJSONArray("points");
					// The list is cleared first so a repeated reply replaces the places instead of
					// appending to them.
					pointAdapter.clear();
					for(int i = 0; i< pointsArray.length(); i++){
						JSONObject pointJson = pointsArray.getJSONObject(i);
						Point _point = Point.parsePoint(pointJson);
						pointAdapter.addItem(_point);
						// The first place returned is chosen by default and the place strip is
						// shown, so a post gets a place unless the user turns it off in
						// setPosition.
						if(i==0){		
							point_text.setText(_point.getTitle());
							point_layout.setVisibility(View.VISIBLE);
							this.isSelectPoint = true;
							selectPoint = _point;
						}
					}
					pointAdapter.notifyDataSetChanged();
				}
			}else{
				progressDlg.setMessage("发送失败!");
				try {
					Thread.sleep(1000);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The nearby-points request arrives before send has ever created a dialog, so the null
			// check is needed here.
			if(progressDlg != null) progressDlg.dismiss();
		}
	}
	
	/*************************************************************************
	 * 显示隐藏布局的UI Handler
	 *************************************************************************/
	final Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Message 0 shows the emotion grid, 1 the picture preview, and 2 the picture picker.
			// The callers post these 150 ms after hiding the keyboard.
			switch(msg.what){
			case 0:
				emotion_layout.setVisibility(View.VISIBLE);
				break;
			case 1:
				image_layout.setVisibility(View.VISIBLE);
				break;
			case 2:
				pic_layout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	

	// for sina weibo
	public static Oauth2AccessToken accessToken;
	SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	
	// for tencent QQ
	private Tencent mTencent;
	
	/**
	 * A best guess of whether the soft keyboard is showing, kept by the panel methods so they know
	 * whether to hide it or show it again. It starts true because loadData opens the keyboard.
	 */
	boolean isActive = true; // 软键盘是否显示
	
	/**
	 * Releases the grid and view references once the activity is destroyed.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		adapter = null;
		gridview.setOnItemClickListener(null);
		gridview.setAdapter(null);
		gridview = null;
		editText = null;
		imagePreView = null;
		pic_layout = null;
		emotion_layout = null;
		progressDlg = null;
		emotionBtn = null;
		picBtn = null;
	}
	
	/**
	 * The back key follows the same confirm-or-finish rule as back(View) and is always consumed.
	 * All other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinished = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        if(isCache == false && "".equals(editText.getText().toString())){
				finish();
			}else{
				new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示")
				.setMessage("放弃已编辑的动态吗?")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
	        isFinished = true;
	    }
	    return isFinished;
	}
	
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
	
	/**
	 * Receives the Weibo authorization result. A valid session is written to storage through
	 * AccessTokenKeeper. Cancel or an error only shows a toast, and the Weibo button is not
	 * checked from here.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			long current_time = System.currentTimeMillis();
			long expireTime = current_time + Long.valueOf(expires_in)*1000; 
			// The parsed token goes into Login's static accessToken field, which loadData also
			// fills from storage.
			Login.accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (Login.accessToken.isSessionValid()) {
				String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.format(new Date(Login.accessToken
								.getExpiresTime()));
				try {
					Class sso = Class.forName("com.weibo.sdk.android.api.WeiboAPI");
				} catch (ClassNotFoundException e) {
					Log.i(TAG, "com.weibo.sdk.android.api.WeiboAPI not found");
				}
				AccessTokenKeeper.writeAccessToken(PublishActivity.this, Login.accessToken);
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}
	
	/**
	 * Must run after loadView, because it uses editText, the buttons and the place views that
	 * loadView looks up.
	 */
	protected void loadData(){
		// 打开软键盘
		Timer timer = new Timer();
		// The keyboard is opened 500 ms after creation. The task runs on the Timer's background
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 500);
		
		
		/**
		 * Emotion Layout
		 */	
		gridview = (GridView) findViewById(R.id.emotiongridview);
		adapter = new GridAdapter(this);
		adapter.setList(Emotion.getEmotions());
		gridview.setAdapter(adapter);
		// Tapping an emotion appends its name in square brackets to the end of the text, for
		// example "hi" becomes "hi[smile]", and moves the cursor to the end.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Emotion emotion = (Emotion) adapter.getItem(position);
				String name = emotion.getName();
				String txt = editText.getText().toString();
				txt = txt + "[" + name + "]";
				editText.setText(txt);
				editText.setSelection(txt.length());
			}
		});
		
		/******************************************************
		 * 处理转发标志
		 ******************************************************/
		final UserService userServcice = new UserServiceImpl(this);
		final User user = userServcice.getCurrentUser();
		List<ExtInfo> extInfos = user.getExts();
		option[1] = '0';
		option[0] = '0';
		// Any stored ext entry with connectId 102 or 101 marks that forward button as checked.
		// Expiry is not checked here.
		for(ExtInfo extInfo:extInfos){
			int connectId = extInfo.getConnectId();
			if(connectId == 102){
				QQBtn.setBackgroundResource(R.drawable.sync_qqspace_checked);
				bQQBtnPressed = true;
				option[1] = '1';
			}
			if(connectId == 101){
				SinaBtn.setBackgroundResource(R.drawable.sync_sina_checked);
				bSinaBtnPressed = true;
				option[1] = '1';
			}
		}
		/**
		 * Sina Init Code
		 */
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sample.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Restores a previously saved Weibo token into Login's static field.
		Login.accessToken = AccessTokenKeeper.readAccessToken(this);
		if (Login.accessToken.isSessionValid()) {
			try {
				Class sso = Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {
				Log.i(TAG, "com.weibo.sdk.android.api.WeiboAPI not found");
			}
		}
		
		try {
			Class sso = Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "com.weibo.sdk.android.sso.SsoHandler not found");
		}
		
		
		/**
		 * QQ Init Code
		 */
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
		/**
		 * 获取附近Points
		 */
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				StreamService streamService = new StreamServiceImpl(PublishActivity.this);
				final List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton",user.getToken()));
				streamService.getPointsNearby(parameterList, handler);
			}
			
		});
		thread.start();
		
		// This sets all eight connectOption flags to '1', replacing the values chosen from the ext
		// list above. After this, only the QQ and Weibo toggles change index 1 and index 0.
		for(int i = 0; i < 8; i ++){
			option[i] = '1';
		}
	}
}
