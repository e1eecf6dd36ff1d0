/*
 * Shows a user's profile page, either the signed-in user's own or another user's, and for the own
 * account swaps the same activity to an edit layout where profile fields can be changed and saved.
 * onCreate calls getUserInfoPage, which inflates the display layout, seeds _user from the intent
 * extras and queues a fetch through getUserInfoNetwork. Replies from UserService for getUserInfo,
 * updateUserProfile, addFriend and removeFriend all come back to the one Handler, which dispatches
 * on the JSON func field and refreshes the views. Set switches to the edit layout through
 * getSettingPage, and each edit writes into _user and sets isEdit. Save sends _user to the server;
 * on success the Handler copies the fields to the local user record and rebuilds the display page.
 * Child screens (portrait picker, city, phone, email, text editors) report back through
 * onActivityResult, keyed by request code, and the portrait is uploaded there as a separate
 * multipart POST.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.ahead.GetHeadPicActivity;
import com.mibelix.ibike.module.user.MyAlbumsActivity;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.certification.ChangePswActivity;
import com.mibelix.ibike.module.certification.BindEmailActivity;
import com.mibelix.ibike.module.certification.BindPhoneActivity;
import com.mibelix.ibike.module.team.ModifyTextActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.certification.RegCityActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.mall.AddressManager;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PersionInfoActivity2 extends BaseActivity implements View.OnClickListener{

	/**
	 * Used both as the log tag and as the page name passed to the statistics SDK in onResume and
	 * onPause.
	 */
	String TAG="PersionInfoActivity";
	
	/**
	 * onActivityResult uploads the JPEG at this path only if the file exists when the portrait
	 * picker (request code 0) returns a result.
	 */
	private final String SDCARD_UPLOAD_JPG =  Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+ "portrait_tmp.jpg";
	
	TextView nickname = null;
	ImageView genderView = null;
	TextView age = null;
	TextView signature = null;
	TextView time = null;
	TextView rankView = null;
	TextView scoreView = null;
	TextView historyScoreView = null;
	TextView followCountView = null;
	TextView distanceView = null;
	TextView sporttimesView = null;
	TextView durationView = null;
	TextView avgSpeedView = null;
	TextView heightDistanceView = null;
	TextView caloriesView = null;
	TextView memView = null;
	ImageView followButton = null;
	private ImageView grantImage1;
	private ImageView grantImage2;
	private ImageView grantImage3;
	private ImageView grantImage4;
	
	private ImageView photoImage1;
	private ImageView photoImage2;
	private ImageView photoImage3;
	
	private LinearLayout noMedalLayout;
	private LinearLayout hasMeadalLayout;
	
	private RelativeLayout medalLayout;
	private RelativeLayout albumsLayout;
	private ImageView moreMedal;
	private ImageView moreAlbums;
	
	/**
	 * Shared by the follow actions and the portrait upload. The Handler dismisses it on every
	 * message, and OnFollow ignores taps while it is showing, so only one follow request runs at a
	 * time.
	 */
	ProgressDialog progressDlg = null;
	ImageView levelImageView = null;
	ImageView officalImageView = null;
	/**
	 * The user being shown or edited. On first load it is the signed-in user with portrait and
	 * nickname taken from the extras. Each getUserInfo reply replaces it with the server's copy,
	 * every edit method writes into it, and updateUserProfile sends its fields.
	 */
	User _user = null;
	/**
	 * True only until the first getUserInfoPage call, so the intent's portrait and nickname are
	 * copied into _user once; later rebuilds keep whatever _user holds by then.
	 */
	boolean isLoad = true;
	/**
	 * Set by any change on the edit page and cleared only after a successful save or a confirmed
	 * discard. While it is true, Cancel and the back key ask before throwing the changes away.
	 */
	boolean isEdit = false;
	
	/**
	 * True when the friendId extra equals the signed-in account id. It hides the follow controls,
	 * blocks OnFollow, and makes the getUserInfo reply cache phone and email locally.
	 */
	boolean isMyPage = false;
	public ImageLoader  mImageLoader=ImageLoader.getInstance();
	private RelativeLayout blackbird_account_rel = null;
	private TextView blackbird_account_tex = null;
	
    /**
     * Four medal thumbnails share one row, each a quarter of the screen width less 10 px; a 1080
     * px wide screen gives 1080/4-10 = 260.
     */
    int width = MeasureUtils.getWidth(IBikeApp.getInstance());
	int imageWidth = width/4-10;
	
	/**
	 * Three album thumbnails share one row; a 1080 px screen gives 1080/3-10 = 350.
	 */
	int width2 = MeasureUtils.getWidth(IBikeApp.getInstance());
	int imageWidth2 = width2/3 -10; 
	
	String appendUrl = "@"+imageWidth+"w_"+imageWidth+"h";
	
	String appendUrl2 = "@"+imageWidth2+"w_"+imageWidth2+"h";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Passing false here becomes true as the second argument to getUserInfoDetail once it
		// reaches getUserInfoNetwork.
		getUserInfoPage(false);
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it closes the activity.
	 */
	public void Back(View v){
		finish();
	}
	
	/**
	 * Rebuilds the display page from scratch. setContentView discards whatever layout was showing,
	 * including the edit page, so every display view field is looked up again here. It is called
	 * from onCreate, after a discard, and with isNeedUpdate true after a successful save.
	 */
	private void getUserInfoPage(final boolean isNeedUpdate){
		setContentView(R.layout.persion_info);
		Bundle bundle =  getIntent().getExtras();

		// friendId selects whose profile is shown; getLong yields 0 if the extra is absent.
		long friendId = bundle.getLong("friendId");
		String _nickname = bundle.getString("nickname");
		String portrait = bundle.getString("portrait");
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		
		// Only on the first pass: fall back to the signed-in user object when _user is unset, then
		// overwrite its portrait and nickname from the extras so the header can be filled before
		// the network reply arrives.
		if(isLoad){
			if(_user==null){
				_user = user;
			}
			_user.setPortrait(portrait);
			_user.setNickname(_nickname);
			isLoad = false;
		}
	
		// The static headView is pointed at this page's header as well; onDestroy clears it only
		// if it still refers to this instance's view.
		headView = myHeadView = (ImageView)findViewById(R.id.headview);
		updatePortraitView(_user.getPortrait());
		headView.setOnClickListener(this);
		nickname = (TextView)findViewById(R.id.nickname);
		nickname.setText(_user.getNickname());
		memView = (TextView)findViewById(R.id.person_info_mem_value);
		genderView = (ImageView)findViewById(R.id.gender);
		age = (TextView)findViewById(R.id.age);
		signature = (TextView) findViewById(R.id.info_signature);
		ImageButton button = (ImageButton)findViewById(R.id.right_btn);
		LinearLayout buttonLayout=(LinearLayout)findViewById(R.id.person_info_button_layout);
		
		levelImageView = (ImageView)findViewById(R.id.persion_info_level);
		officalImageView = (ImageView)findViewById(R.id.persion_info_offical);
		
		followButton = (ImageView)findViewById(R.id.follow_btn);
		// On the own page, right_btn is shown and person_info_button_layout is hidden; on someone
		// else's page it is the reverse.
		if (friendId == user.getAccountid()) {
			isMyPage = true;
			button.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		}
		else {
			isMyPage = false;
			button.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
		
		time = (TextView) findViewById(R.id.detail_time);
		rankView = (TextView)findViewById(R.id.person_info_rank_value);
		scoreView = (TextView)findViewById(R.id.person_info_score_value);
		historyScoreView = (TextView)findViewById(R.id.person_info_score_history_value);
		followCountView = (TextView)findViewById(R.id.person_info_follow_value);
		distanceView = (TextView)findViewById(R.id.person_info_distance_value);
		sporttimesView = (TextView)findViewById(R.id.person_info_sporttimes_value);
		durationView = (TextView)findViewById(R.id.person_info_duration_value);
		avgSpeedView = (TextView)findViewById(R.id.person_info_avgSpeed_value);
		heightDistanceView = (TextView)findViewById(R.id.person_info_heightDistance_value);
		caloriesView = (TextView)findViewById(R.id.person_info_calories_value);
		
		grantImage1 = (ImageView)findViewById(R.id.grant_image1);
		grantImage2 = (ImageView)findViewById(R.id.grant_image2);
		grantImage3 = (ImageView)findViewById(R.id.grant_image3);
		grantImage4 = (ImageView)findViewById(R.id.grant_image4);
		
		photoImage1 = (ImageView)findViewById(R.id.photo_image1);
		photoImage2 = (ImageView)findViewById(R.id.photo_image2);
		photoImage3 = (ImageView)findViewById(R.id.photo_image3);
		
		albumsLayout =(RelativeLayout)findViewById(R.id.person_info_albums_layout);
		medalLayout =(RelativeLayout)findViewById(R.id.person_info_medal_layout);
		noMedalLayout = (LinearLayout)findViewById(R.id.person_info_no_medal);
		hasMeadalLayout = (LinearLayout)findViewById(R.id.person_info_has_medal);
		
		moreAlbums = (ImageView)findViewById(R.id.more_albums);
		moreMedal = (ImageView)findViewById(R.id.more_medal);
		grantImage1.setOnClickListener(this);
		grantImage2.setOnClickListener(this);
		grantImage3.setOnClickListener(this);
		grantImage4.setOnClickListener(this);
		
		photoImage1.setOnClickListener(this);
		photoImage2.setOnClickListener(this);
		photoImage3.setOnClickListener(this);
		moreMedal.setOnClickListener(this);
		moreAlbums.setOnClickListener(this);
		
		// The size is applied every time, because setContentView creates fresh views that do not
		// keep earlier layout params.
		grantImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
		grantImage2.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
		grantImage3.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
		grantImage4.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
		
		photoImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth2,imageWidth2));
		photoImage2.setLayoutParams(new LinearLayout.LayoutParams(imageWidth2,imageWidth2));
		photoImage3.setLayoutParams(new LinearLayout.LayoutParams(imageWidth2,imageWidth2));
		// The fetch is posted to the main-thread handler rather than run inline, so it starts
		// after this method finishes binding the remaining views. Its reply comes back through the
		// same handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				getUserInfoNetwork(isNeedUpdate);
			}
		});
		
		blackbird_account_rel = (RelativeLayout)findViewById(R.id.person_info_blackbirdaccount); 
		blackbird_account_tex = (TextView)findViewById(R.id.person_info_blackbirdaccount_value); 
		if (friendId == user.getAccountid()) {
			blackbird_account_rel.setVisibility(View.VISIBLE);
			// The userId is read from the USERRESET preferences. The default "---" marks a missing
			// value, which shows the "未绑定" label and makes the field clickable; a real id is shown
			// as plain, non-clickable text.
			String userId = this.getSharedPreferences("USERRESET", MODE_PRIVATE).getString("userId", "---"); 
			if (userId.equals("---")) {
				blackbird_account_tex.setClickable(true);
				blackbird_account_tex.setBackgroundResource(R.drawable.route_more);
				blackbird_account_tex.setText("未绑定");
				blackbird_account_tex.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			}else{
				blackbird_account_tex.setText(userId);
				blackbird_account_tex.setClickable(false);
				blackbird_account_tex.setBackgroundResource(R.color.white);
			}
		}
		else {
			blackbird_account_rel.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Sends the token as "ton" together with friendId. The inverted isNeedUpdate flag goes to
	 * getUserInfoDetail, and the reply reaches the handler with func getUserInfo.
	 */
	public void getUserInfoNetwork(boolean isNeedUpdate){
		Long accountId = getIntent().getExtras().getLong("friendId");
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String token=user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",token));
		parameterList.add(new RequestParameter("friendId",accountId+""));
		userService.getUserInfoDetail(parameterList, !isNeedUpdate, true,handler);
	}
	
	/**
	 * A static reference that other code can use to reach the header view of the open profile
	 * page; it is reset in onDestroy.
	 */
	public static ImageView headView = null;
	private ImageView myHeadView = null;
	/**
	 * Loads the portrait into myHeadView using disk and memory caching, with the avatar drawable
	 * as placeholder.
	 */
	private void updatePortraitView(String portrait){
		mImageLoader.displayImage(portrait,myHeadView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));//显示图片的配置
			
	}
	
	ImageView set_imageView = null;
	EditText set_signature = null;
	EditText set_nicknameView=null;
	private TextView weightView =null;
	private TextView ageView = null;
	private TextView cityView = null;
	private EditText set_memView=null;
	
	private TextView phoneView=null;
	private TextView emailView = null;
	private ImageView phoneNext = null;
	private ImageView emailNext=null;
	private RelativeLayout phoneLayout =null;
	private RelativeLayout emailLayout = null;
	private RelativeLayout changePswLayout=null;
	
	/**
	 * The header of the edit page is looked up lazily when the field is still null; getSettingPage
	 * looks it up again each time it inflates the edit layout.
	 */
	private void updatePortraitSetView(String portrait){
		
	
		
		if (set_imageView == null) {
			set_imageView = (ImageView) findViewById(R.id.headview_set);
		}
		mImageLoader.displayImage(portrait,set_imageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));	
	}
	
	private CheckBox gender_rb = null;
	/**
	 * Replaces the content with the edit layout. Starting values come from the locally stored
	 * user, with phone and email read from ShareUtils. When _user is set it overrides portrait,
	 * nickname, gender, signature and mem, but age, weight and city still come from the stored
	 * user.
	 */
	private void getSettingPage(){
		setContentView(R.layout.persion_info_set);
		Bundle bundle =  getIntent().getExtras();
		long friendId = bundle.getLong("friendId");
		UserManager userManger = new UserManager(getApplicationContext());
		User user = userManger.getCurrentUser();
		user.setPhone(ShareUtils.getPhoneNum(this));
		user.setEmail(ShareUtils.getEmailNum(this));
		String portraitSet = user.getPortrait();
		String nickname = user.getNickname();
		String gender = user.getGender();
		String signature = user.getSignature();
		String mem = user.getMem();
		int age = user.getAge();
		
		if(_user!=null){
			portraitSet = _user.getPortrait();
			nickname = _user.getNickname();
			gender = _user.getGender();
			signature = _user.getSignature();
			mem = _user.getMem();
		}
		weightView=(TextView)findViewById(R.id.person_set_weight_value);
		
		phoneView = (TextView)findViewById(R.id.person_set_phone_value);
		emailView = (TextView)findViewById(R.id.person_set_email_value);
		phoneNext = (ImageView) findViewById(R.id.person_set_phone_set);
		emailNext =(ImageView)findViewById(R.id.person_set_email_set);
		phoneLayout = (RelativeLayout)findViewById(R.id.person_set_phone_layout);
		emailLayout = (RelativeLayout)findViewById(R.id.person_set_email_layout);
		changePswLayout=(RelativeLayout)findViewById(R.id.change_psw_layout);
		
		
		ageView = (TextView)findViewById(R.id.person_set_age_value);
		cityView = (TextView)findViewById(R.id.person_set_city_value);
		gender_rb=(CheckBox)findViewById(R.id.person_info_set_gender_cb);
		set_signature = ((EditText) findViewById(R.id.set_signature));
		set_signature.setText(signature);
		set_imageView = (ImageView) findViewById(R.id.headview_set);
		set_memView = (EditText) findViewById(R.id.person_set_mem_value);
		updatePortraitSetView(portraitSet);
		set_nicknameView = (EditText) findViewById(R.id.user_nickname);
		// A checked box means gender "0". The box is initialised from the stored user's gender,
		// and this happens before the listener is attached, so setting it here does not mark the
		// page as edited.
		if("0".equals(user.getGender())){
			gender_rb.setChecked(true);
		}else if("1".equals(user.getGender())){
			gender_rb.setChecked(false);
		}
		
		// Maps checked to "0" and unchecked to "1", the same codes btnMale_click and
		// btnFemale_click use, and flags the edit.
		gender_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					isEdit = true;
					_user.setGender("0");
				} else {
					isEdit = true;
					_user.setGender("1");
				}
			}
		});
		
		set_nicknameView.setText(nickname);
		ageView.setText(age+"");
		weightView.setText(user.getWeight()+"");
		cityView.setText(user.getCityName());
		set_memView.setText(mem);
		
		// A phone counts as bound when it is non-null, non-empty and not the literal text "null".
		// A bound phone locks the row and hides its arrow.
		if(user.getPhone()!=null&&!"".equals(user.getPhone())&&!"null".equals(user.getPhone())){
			phoneLayout.setClickable(false);
			phoneNext.setVisibility(View.GONE);
			phoneView.setText(user.getPhone());
		}
		
		// The email row is locked only when the address contains "@" and getUserReset returns "N".
		if(user.getEmail()!=null&&user.getEmail().contains("@")&&"N".equals(ShareUtils.getUserReset(this))){
			emailLayout.setClickable(false);
			emailView.setText(user.getEmail());
			emailNext.setVisibility(View.GONE);
		}
		
		// The password-change row appears only when hasPsw is true; onActivityResult re-checks
		// this after a phone or email is bound.
		if(hasPsw()){
			changePswLayout.setVisibility(View.VISIBLE);
		}else
		{
			changePswLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Because && binds tighter than ||, the three phone checks group together. The result is true
	 * when a phone is bound or the reset flag is "N"; for example, phone "null" with flag "N"
	 * still gives true.
	 */
	public boolean hasPsw(){
		boolean hasPsw = false;
		UserManager userManager = new UserManager(this);
		User user = userManager.getCurrentUser();
		user.setPhone(ShareUtils.getPhoneNum(this));
		user.setEmail(ShareUtils.getEmailNum(this));
		if(user.getPhone()!=null&&!"".equals(user.getPhone())&&!"null".equals(user.getPhone())||"N".equals(ShareUtils.getUserReset(this))){
			hasPsw = true;
		}
		return hasPsw;
	}
	
	/**
	 * Enters edit mode without touching isEdit, so flags left over from earlier edits persist.
	 */
	public void Set(View v) {
		getSettingPage();
	}
	
	AlertDialog dialog_weight,dialog_age;
	
	/**
	 * Hides the soft keyboard for this view's window, then validates and sends the profile. The
	 * outcome arrives at the handler as updateUserProfile.
	 */
	public void Save(View v) {
		
		InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService("input_method");
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);;
		updateUserProfile();
	}
	
	/**
	 * Confirming the discard clears isEdit and rebuilds the display page from _user as it stands,
	 * without a network refresh.
	 */
	public void Cancel(View v) {
		if (isEdit) {
			new AlertDialog.Builder(PersionInfoActivity2.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
			.setTitle("提示")
	          .setMessage("放弃已修改的资料吗?")
	          .setCancelable(false)
	          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	            	  isEdit = false;
	            	  getUserInfoPage(false);
	              }
	          })
	          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	            	  dialog.dismiss();
	              }
	          })
	          .show();

		}
		else {
			getUserInfoPage(false);
		}
	}
	

	/**
	 * When the "from" extra ends with "PersionRecord", finishing returns to that screen instead of
	 * stacking a new one; "xPersionRecord", for example, leads to finish(). Otherwise
	 * PersonRecordActivity opens for the same friendId with from set to "persionInfo".
	 */
	public void toPersonStreamClick(View v){
		String from = getIntent().getStringExtra("from");
		boolean isFromPersonStream = false;
		if (from!=null && from.endsWith("PersionRecord"))
			isFromPersonStream = true;
		
		if (isFromPersonStream){
			finish();
		}
		else {
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putLong("friendId", getIntent().getExtras().getLong("friendId"));
			bundle.putString("from","persionInfo");
			intent.putExtras(bundle);
			intent.setClass(this, PersonRecordActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Request code 0 marks the portrait picker in onActivityResult.
	 */
	public void UploadImage(View v) {
		Intent intent = new Intent(this,GetHeadPicActivity.class);
		startActivityForResult(intent, 0);
	}
	
	
	/**
	 *  Handles the results of the picture picker and the editing activities.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result changes nothing. Any other result marks isEdit first, even when a
		// later branch returns early.
		if (resultCode == RESULT_CANCELED) {
			// 取消时保持当前编辑状态
		}
		else {
			isEdit = true;
			// The upload proceeds only with non-null data, a non-null data URI and an existing
			// temp file; if any is missing, the method returns silently. The outer catch swallows
			// all other exceptions.
			if (requestCode == 0){
				try {
					if (data == null) {
						return ;
					}
					
					if (data.getData() == null) {
						return;
					}
					File file = new File(SDCARD_UPLOAD_JPG);
					if (!file.exists()) {
						return;
					}
					
					UserService userService = new UserServiceImpl(getApplicationContext());
					User user = userService.getCurrentUser();
					String ton=user.getToken();

					AsyncHttpClient myClient = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					try {
						// Sent as the multipart field "Image", with the token carried in the query
						// string.
						params.put("Image", file);
					} catch (FileNotFoundException e) {
						Toast.makeText(PersionInfoActivity2.this, "文件错误!", Toast.LENGTH_SHORT).show();
						return;
					}
					// The dialog is created only after the file has been attached, so the early
					// return for a missing file never leaves a dialog open.
					progressDlg = ProgressDialog.show(this, "", "正在上传图片...");
					myClient.post("https://client.example/bk_uploadPortrait?ton="+ton, params, new JsonHttpResponseHandler() {
						@Override
						public void onFailure(String responseBody,Throwable error) {
							if (progressDlg != null){
								progressDlg.dismiss();
							}
						
							Toast.makeText(PersionInfoActivity2.this, "上传失败，稍候尝试!", Toast.LENGTH_SHORT).show();
							super.onFailure(responseBody, error);
						}
		
						@Override
						public void onSuccess(JSONObject response) {
							if (progressDlg != null){
								progressDlg.dismiss();
							}
							
							try {
								String status = response.getString("status");
								String func = response.getString("func");
								// Only a reply whose status is "ok" and whose func is
								// "uploadPortrait" is applied; any other valid JSON is ignored
								// without a message.
								if ("ok".equals(status) && "uploadPortrait".equals(func)) {
									// Save Data.
									String imagePath = response.getString("imagePath");
									// The new path is kept only in _user and in the edit-page
									// header; the server profile gets it when Save sends the
									// portrait parameter.
									_user.setPortrait(imagePath);
									
									
									updatePortraitSetView(imagePath);
									
									Toast.makeText(PersionInfoActivity2.this, "上传头像成功!", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(PersionInfoActivity2.this, "上传失败，服务器错误!", Toast.LENGTH_SHORT).show();
								return;
							}
							
						}
					});
					
				} catch (Exception e) {
				}
			}
			
			//城市
			else if(CITY_REQUEST_CODE == requestCode){
				 // The picker returns a serializable City in the "city" extra; its code becomes
				 // _user's cityId and its name is shown.
				 if(data!=null){
					 City city = (City)data.getSerializableExtra("city");
					 cityView.setText(city.getName());
					 _user.setCityId(city.getCode());
					 _user.setCityName(city.getName());
				 }
			}
			//送车地点
			else if (ADDRESS_REQUEST_CODE == requestCode) {
			}
			else if(PHONE_REQUEST_CODE == requestCode){
				// The phone is read back from ShareUtils. Binding one can make hasPsw true, so the
				// password row is re-evaluated.
				phoneView.setText(ShareUtils.getPhoneNum(this));
				phoneNext.setVisibility(View.GONE);
				phoneLayout.setClickable(false);
				if(hasPsw()){
					changePswLayout.setVisibility(View.VISIBLE);
				}else
				{
					changePswLayout.setVisibility(View.GONE);
				}
			}else if(EMAIL_REQUEST_CODE==requestCode){
				emailView.setText(ShareUtils.getEmailNum(this));
				emailNext.setVisibility(View.GONE);
				emailLayout.setClickable(false);
				if(hasPsw()){
					changePswLayout.setVisibility(View.VISIBLE);
				}else
				{
					changePswLayout.setVisibility(View.GONE);
				}
			}
			//修改签名、昵称、车型
			else {
				// The remaining results come from ModifyTextActivity, started by SetSignature,
				// SetNickname and btnMemChange_click. The "type" extra (1 signature, 2 nickname, 3
				// mem) picks the field and "value" carries the new text; any other type is
				// ignored.
				int type =  data.getExtras().getInt("type");
				switch(type){
				case 1:
					String signature = data.getExtras().getString("value");
					_user.setSignature(signature);
					set_signature.setText(signature);
					break;
				case 2:
					String nickname = data.getExtras().getString("value");
					_user.setNickname(nickname);
					set_nicknameView.setText(nickname);
					break;
				case 3:
					String mem = data.getExtras().getString("value");
					_user.setMem(mem);
					set_memView.setText(mem);
					break;
				}
			}
		}
		
	}
	/** 
	 * 根据勋章和相册的数量显示对应的布局和前几张图片
	 *@param user 当前页面的用户
	 */
	private void toShowMedalAndAlbum(User user){
		List<Honor> honors=user.getHonors();
		List<Album> albums=user.getAlbums();
		// Up to four medal icons are shown. For one to three medals the unused slots are set
		// INVISIBLE, which keeps their space so the shown icons stay in place, and for more than
		// four only the first four appear.
		if(honors!=null&&honors.size()>0){
			medalLayout.setVisibility(View.VISIBLE);
			hasMeadalLayout.setVisibility(View.VISIBLE);
			noMedalLayout.setVisibility(View.GONE);
			moreMedal.setVisibility(View.VISIBLE);
			
			if(honors.size()==1){
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.INVISIBLE);
				grantImage3.setVisibility(View.INVISIBLE);
				grantImage4.setVisibility(View.INVISIBLE);
				
				mImageLoader.displayImage(honors.get(0).getMedalIcon(),grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));

			}else if(honors.size()==2){
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.INVISIBLE);
				grantImage4.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(),grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(),grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			}
			else if(honors.size()==3){
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.VISIBLE);
				grantImage4.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(),grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(),grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(2).getMedalIcon(),grantImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			}else if(honors.size()==4){
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.VISIBLE);
				grantImage4.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(),grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(),grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(2).getMedalIcon(),grantImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(3).getMedalIcon(),grantImage4, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));				
				
			}else if(honors.size()>4){
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.VISIBLE);
				grantImage4.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(),grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(),grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(2).getMedalIcon(),grantImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(3).getMedalIcon(),grantImage4, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			}

		}else{
			// With no medals the section stays visible, switching to the no-medal layout and
			// hiding the "more" arrow.
			medalLayout.setVisibility(View.VISIBLE);
			moreMedal.setVisibility(View.GONE);
			noMedalLayout.setVisibility(View.VISIBLE);
			hasMeadalLayout.setVisibility(View.GONE);
		}
		
		// Up to three album previews are shown in the same way; with no albums the whole album
		// section is hidden.
		if(albums!=null&&albums.size()>0){
			albumsLayout.setVisibility(View.VISIBLE);
			moreAlbums.setVisibility(View.VISIBLE);
			
				if(albums.size()==1){
					photoImage1.setVisibility(View.VISIBLE);
					photoImage2.setVisibility(View.INVISIBLE);
					photoImage3.setVisibility(View.INVISIBLE);
					mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(),photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				
				}else if(albums.size()==2){
					photoImage1.setVisibility(View.VISIBLE);
					photoImage2.setVisibility(View.VISIBLE);
					photoImage3.setVisibility(View.INVISIBLE);
					mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(),photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
					mImageLoader.displayImage(albums.get(1).getPhotoPreUrl(),photoImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				}
				else if(albums.size()==3){
					photoImage1.setVisibility(View.VISIBLE);
					photoImage2.setVisibility(View.VISIBLE);
					photoImage3.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(),photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
					mImageLoader.displayImage(albums.get(1).getPhotoPreUrl(),photoImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
					mImageLoader.displayImage(albums.get(2).getPhotoPreUrl(),photoImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				}
				else if(albums.size()>3){
					photoImage1.setVisibility(View.VISIBLE);
					photoImage2.setVisibility(View.VISIBLE);
					photoImage3.setVisibility(View.VISIBLE);
					
					mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(),photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
					mImageLoader.displayImage(albums.get(1).getPhotoPreUrl(),photoImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
					mImageLoader.displayImage(albums.get(2).getPhotoPreUrl(),photoImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));

				}
			}
		else
		{
			albumsLayout.setVisibility(View.GONE);
		}
		
	}
	
	private void updateUserProfile() {
		// The nickname is trimmed before the check, so input made only of spaces is refused and
		// nothing is sent.
		if(set_nicknameView.getText().toString().trim().isEmpty()){
			Toast.makeText(PersionInfoActivity2.this, "昵称不能为空！", Toast.LENGTH_LONG).show();
		}
		else{
			_user.setNickname(set_nicknameView.getText().toString().trim());
			_user.setSignature(set_signature.getText().toString().trim());
			_user.setMem(set_memView.getText().toString().trim());
			
			if(_user.getNickname()==null||_user.getNickname().isEmpty()){
				Toast.makeText(PersionInfoActivity2.this, "昵称不能为空", Toast.LENGTH_LONG).show();
			}
			else{
				// Nine fields are sent along with the token, the numeric ones as strings; the
				// reply is handled as updateUserProfile.
				UserService userService = new UserServiceImpl(getApplicationContext());
				User user = userService.getCurrentUser();
				
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton",user.getToken()));
				parameterList.add(new RequestParameter("nickname",_user.getNickname()));
				parameterList.add(new RequestParameter("portrait",_user.getPortrait()));
				parameterList.add(new RequestParameter("signature",_user.getSignature()));
				parameterList.add(new RequestParameter("gender",_user.getGender()));
				parameterList.add(new RequestParameter("age",_user.getAge()+""));
				parameterList.add(new RequestParameter("weight",_user.getWeight()+""));
				parameterList.add(new RequestParameter("cityId",_user.getCityId()+""));
				parameterList.add(new RequestParameter("mem",_user.getMem()+""));
		
				userService.updateUserProfile(parameterList, handler);
			}
				
		}
		
	}

	/**
	 * Opens a chat with this friendId and type 0; the displayed name comes from the intent's
	 * nickname extra, not from _user.
	 */
	public void OnPrivateMessage(View v) {

		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		bundle.putLong("friendId", getIntent().getExtras().getLong("friendId"));
		bundle.putInt("type", 0);
		bundle.putString("name",  getIntent().getExtras().getString("nickname"));
		intent.putExtras(bundle);
		intent.setClass(this, ChatActivity.class);
		startActivity(intent);		
		
	}
	

	public void OnFollow(View v) {
		// Ignored on the own page or while a progress dialog is showing. Whether to follow or
		// unfollow is decided from _user's state as last loaded.
		if (isMyPage || (progressDlg != null && progressDlg.isShowing()))
			return;
		if (_user.isFollowed())
			removeFriend();
		else
			addFriend();
	}
	
	/**
	 * Both addFriend and removeFriend send the token and the shown user's account id, and show a
	 * progress dialog that the handler dismisses.
	 */
	private void addFriend(){
		progressDlg = ProgressDialog.show(this, "", "正在设置...");
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("friendId",_user.getAccountid()+""));

		userService.addFriend(parameterList, handler);
	}
	
	private void removeFriend(){
		progressDlg = ProgressDialog.show(this, "", "正在设置...");
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("friendId",_user.getAccountid()+""));

		userService.removeFriend(parameterList, handler);
	}

	/**
	 * Created during construction on the main thread, so every handleMessage runs on the UI
	 * thread. Each message first dismisses the progress dialog. A null obj means a network
	 * failure; otherwise the JSON is dispatched by func, a status other than "ok" is ignored, and
	 * any exception is only logged.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDlg != null)
				progressDlg.dismiss();
			if (msg.obj == null) {
				Toast.makeText(PersionInfoActivity2.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			}
			else{
				String ret = (String)msg.obj;
				try{
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)){
						if ("getUserInfo".equals(func)){
							JSONObject userInfo = json.getJSONObject("userInfo");
							User user = new User(userInfo);
							SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
							
							// Medals and albums are laid out from the fresh user before _user is
							// replaced, so clicks on them afterwards use the new data.
							toShowMedalAndAlbum(user);
							
							_user = user;
							
							if(isMyPage){
								// The phone and email are cached for the own page only;
								// getSettingPage and hasPsw read them back through ShareUtils.
								ShareUtils.savePhoneNum(PersionInfoActivity2.this, _user.getPhone());
								ShareUtils.saveEmailNum(PersionInfoActivity2.this, _user.getEmail());
							}
					
							nickname.setText(_user.getNickname());
							//显示头像
							mImageLoader.displayImage(_user.getPortrait(),myHeadView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));	
								
							String strGender = user.getGender();
							if ("0".equals(strGender)) {// 0:男
								age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_male));
							} else if ("1".equals(strGender)) {// 1:女
								age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_female));
							}
							age.setText(user.getAge()+"");
							signature.setText(user.getSignature());
							String rankStr;
							// The rank is shown only when the score is above zero; otherwise it
							// shows "---".
							if(sportInfo.getScore()>0)
								rankStr= sportInfo.getRank()+"" ;
							else
								rankStr="---";
							rankView.setText(rankStr);

							scoreView.setText(String.valueOf(sportInfo.getScore()));
							historyScoreView.setText(String.valueOf(sportInfo.getHistoryScore()));
							followCountView.setText(user.getFollowCount()+"");
							memView.setText(user.getMem());
							// The distance is divided by 1000 before rounding to two places; 12345
							// becomes 12.345 going into doubleRound.
							distanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getDistance()/1000.0, 2)));
							sporttimesView.setText(String.valueOf(sportInfo.getSportTimes()));
							durationView.setText(PublicUtils.secondToString2(sportInfo.getDuration()));
							// 没有骑行时长时平均速度为0
							double avgSpeed = sportInfo.getDuration() > 0
									? (double)sportInfo.getDistance() / (double)sportInfo.getDuration() * 3.6 : 0;
							avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(avgSpeed,2)));
							heightDistanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getHeightDistance()/1000.0,2)));
							caloriesView.setText(String.valueOf(sportInfo.getCalories()));
							if (!isMyPage){
								 if (user.isFollowed()){
									 followButton.setBackgroundResource(R.drawable.person_info_to_cancel_follow);
								 }
								 else{
									 followButton.setBackgroundResource(R.drawable.person_info_to_add_follow);
								 }
							}
							// Sets the small level icon, and shows the official badge only when
							// the tag equals the fixed string.
							LevelUtils.setLevelSmallIcon(user.getLevel(), levelImageView);
							if(user.getTag().equals("黑鸟官方")){
									officalImageView.setVisibility(View.VISIBLE);
							}
							else{
								officalImageView.setVisibility(View.GONE);
							}
						}
						else if ("updateUserProfile".equals(func)){
							// On a successful save the edited fields are copied into the stored
							// user record, isEdit is cleared, and the display page is rebuilt with
							// a forced refresh. The static RidingFragment flag is then set so that
							// screen reloads user info.
							UserManager userManager = new UserManager(getApplicationContext());
							User _dbUser = userManager.getCurrentUser();
							_dbUser.setNickname(_user.getNickname());
							_dbUser.setSignature(_user.getSignature());
							_dbUser.setPortrait(_user.getPortrait());
							_dbUser.setGender(_user.getGender());
							_dbUser.setAge(_user.getAge());
							_dbUser.setWeight(_user.getWeight());
							_dbUser.setCityId(_user.getCityId());
							_dbUser.setCityName(_user.getCityName());
							userManager.update(_dbUser);
							isEdit = false;
							
							Toast.makeText(PersionInfoActivity2.this, "修改成功!", Toast.LENGTH_LONG).show();
							getUserInfoPage(true);
							
							RidingFragment.isUserInfoNeedUpdate = true;
						}
						else if ("addFriend".equals(func)){
							// The local follow state and the button flip at once, then a forced
							// refetch reloads the counts from the server. Unfollowing below does
							// the same in reverse.
							_user.setFollowed(true);
							getUserInfoNetwork(true);
							Toast.makeText(PersionInfoActivity2.this, "已添加关注!", Toast.LENGTH_SHORT).show();
							followButton.setBackgroundResource(R.drawable.person_info_to_cancel_follow);
						}
						else if ("removeFriend".equals(func)){
							_user.setFollowed(false);
							getUserInfoNetwork(true);
							followButton.setBackgroundResource(R.drawable.person_info_to_add_follow);
							Toast.makeText(PersionInfoActivity2.this, "已取消关注!", Toast.LENGTH_SHORT).show();
						}
					}
				}catch (Exception e) {
					Log.e(TAG, "update error");
				}
			}
		}

	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static header is cleared only if it still points at this instance's view, so a newer
		// profile page's reference survives.
		if (headView == myHeadView) headView = null;
		myHeadView = null;
		nickname = null;
		genderView = null;
		age = null;
		signature = null;
		mImageLoader = null;
		handler =null;
		System.gc();
	}

	//qianming
	public void SetSignature(View v){
		// The ModifyTextActivity result lands in the final else branch of onActivityResult, which
		// reads the "type" extra rather than this request code. "name" is the field title and
		// "value" the current text.
		Intent intent = new Intent();
		
		intent.putExtra("name","签名");
		intent.putExtra("value",set_signature.getText().toString());
		intent.setClass(this, ModifyTextActivity.class);
		startActivityForResult(intent,1);	
	}
	
	//nicheng
	public void SetNickname(View v){
		Intent intent = new Intent();
		intent.putExtra("name","昵称");
		intent.putExtra("value",set_nicknameView.getText().toString());
		intent.setClass(this, ModifyTextActivity.class);
		startActivityForResult(intent,2);
	}
	
	/**
	 * Request codes 997 to 1000 are tested in onActivityResult before the generic text-edit
	 * branch; 0 is used by the portrait picker.
	 */
	final int CITY_REQUEST_CODE = 1000;
	public void btnCityChange_click(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, RegCityActivity.class);
		startActivityForResult(intent,CITY_REQUEST_CODE);
	}
	
	final int ADDRESS_REQUEST_CODE = 999;
	public void btnAddressChange_click(View v)
	{
		// Asks AddressManager for ID and address, naming this screen as the caller.
		Intent intent = new Intent(this,AddressManager.class);
		intent.putExtra("needInfo", "ID,address");
		intent.putExtra("activity", "personActivity");
		startActivityForResult(intent,ADDRESS_REQUEST_CODE);
	}
	
	final int PHONE_REQUEST_CODE=998;
	public void btnPhoneChange_click(View v){
		Intent intent = new Intent(this,BindPhoneActivity.class);
		// Passes whether a password exists so the binding screen receives it; on return, the phone
		// row is locked and hasPsw is checked again.
		intent.putExtra("hasPsw", hasPsw());
		startActivityForResult(intent, PHONE_REQUEST_CODE);
	}
	
	final int EMAIL_REQUEST_CODE=997;
	public void btnEmailChange_click(View v){
		Intent intent = new Intent(this,BindEmailActivity.class);
		intent.putExtra("hasPsw", hasPsw());
		startActivityForResult(intent, EMAIL_REQUEST_CODE);
	}
	public void btnPasswordChange_click(View v){
		Intent intent = new Intent(this,ChangePswActivity.class);
		startActivity(intent);
	}
	
	public void btnMemChange_click(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("name","车型");
		intent.putExtra("value",set_memView.getText().toString());
		intent.setClass(this, ModifyTextActivity.class);
		startActivityForResult(intent,3);	
	}
	
	/**
	 * "0" for male and "1" for female, matching the gender checkbox.
	 */
	public void btnMale_click(View v)
	{
			isEdit = true;
			_user.setGender("0");
	}
	
	
	
	public void btnFemale_click(View v)
	{
		isEdit = true;
		_user.setGender("1");

	}
	
	/**
	 * The age is parsed from the view text and capped at 100; 99 becomes 100, and 100 stays 100.
	 */
	public void btnAgeUP_click(View v)
	{
		isEdit = true;
		String strAge = ageView.getText().toString();
		int age = Integer.valueOf(strAge);
		age++;
		if(age>=100){
			age=100;
		}
		ageView.setText(""+age);
		_user.setAge(age);
	}
	
	
	public void btnAgeDown_click(View v)
	{
	

		// The age is floored at 10; 11 becomes 10, and 10 stays 10.
		String strAge = ageView.getText().toString();
		int age = Integer.valueOf(strAge);
		
		age--;
		if(age<=10){
			age=10;
		}
		isEdit = true;
		ageView.setText(""+age);
		_user.setAge(age);
	}
	
	/**
	 * The weight is accepted only as plain digits of at most 10 characters, so Long.parseLong
	 * cannot overflow, and only from 0 to 120. "75" is accepted, while "130" and "7.5" are
	 * refused.
	 */
	public void setWeight(View v){
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
		TextView title =(TextView)view.findViewById(R.id.person_set_dialog_title);
		TextView cancle=(TextView)view.findViewById(R.id.person_set_dialog_cancle);
		TextView ok =(TextView)view.findViewById(R.id.person_set_dialog_ok);
		final EditText edit =(EditText) view.findViewById(R.id.person_set_dialog_edit);
		
		title.setText("请输入您的体重");
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog_weight!=null){
					dialog_weight.dismiss();
				}
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String weight = edit.getText().toString().trim();
				
				if(weight.isEmpty()){
					Toast.makeText(PersionInfoActivity2.this, "请输入体重！", Toast.LENGTH_SHORT).show();
				}
				else if(true==NumberUtils.isDigits(weight)&&weight.length()<= 10&&Long.parseLong(weight)>=0&&Long.parseLong(weight)<=120){
					isEdit = true;
					weightView.setText(""+weight);
					_user.setWeight(Integer.parseInt(weight));
					if(dialog_weight!=null){
						dialog_weight.dismiss();
					}
				}else{
					Toast.makeText(PersionInfoActivity2.this, "请输入正确的体重！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		builder.setView(view);
		dialog_weight = builder.create();
		dialog_weight.show();
		
		edit.requestFocus();
		// The keyboard is requested 500 ms after the dialog is shown, through the activity's
		// handler.
		handler.postDelayed(new  Runnable() {  
            @Override
            public void run() {  
                InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService("input_method");  
                inputManager.showSoftInput(edit, 0);//显示输入法
              
               
            }   
        }, 500);
	}
	
	/**
	 * Works like setWeight, but accepts an age from 0 to 99.
	 */
	public void setAge(View v){
		
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_edit_dialog, null);
		TextView title =(TextView)view.findViewById(R.id.person_set_dialog_title);
		TextView cancle=(TextView)view.findViewById(R.id.person_set_dialog_cancle);
		TextView ok =(TextView)view.findViewById(R.id.person_set_dialog_ok);
		final EditText edit =(EditText) view.findViewById(R.id.person_set_dialog_edit);
		
		title.setText("请输入您的年龄");
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog_age!=null){
					dialog_age.dismiss();
				}
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String age = edit.getText().toString().trim();
				if(age.isEmpty()){
					Toast.makeText(PersionInfoActivity2.this, "请输入年龄！", Toast.LENGTH_SHORT).show();
				}
				else if(true==NumberUtils.isDigits(age)&&age.length()<=10&&Long.parseLong(age)>=0&&Long.parseLong(age)<=99){
					isEdit = true;
					ageView.setText(""+age);
					_user.setAge(Integer.parseInt(age));
					if(dialog_age!=null){
						dialog_age.dismiss();
					}
				}else{
					Toast.makeText(PersionInfoActivity2.this, "请输入正确的年龄！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		builder.setView(view);
		dialog_age = builder.create();
		dialog_age.show();
		
		edit.requestFocus();
		handler.postDelayed(new  Runnable() {  
           @Override
           public void run() {  
               InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService("input_method");  
               inputManager.showSoftInput(edit, 0);//显示输入法
             
              
           }   
       }, 500);
	}
	
	/**
	 * Raises the weight by one with no upper cap; the down button below floors at 30, so 31
	 * becomes 30.
	 */
	public void btnWeightUp_click(View v)
	{
		String strWeight = weightView.getText().toString();
		int weight = Integer.valueOf(strWeight);
		weight++;
		isEdit =true;
		weightView.setText(""+weight);
		_user.setWeight(weight);
	}
	
	public void btnWeightDown_click(View v)
	{
		String strWeight = weightView.getText().toString();
		int weight = Integer.valueOf(strWeight);
		weight--;
		if(weight<=30){
			weight=30;
		}
		isEdit = true;
		weightView.setText(""+weight);
		_user.setWeight(weight);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isEdit) {
				new AlertDialog.Builder(PersionInfoActivity2.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示")
		          .setMessage("放弃已修改的资料吗?")
		          .setCancelable(false)
		          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		              @Override
		              public void onClick(DialogInterface dialog, int which) {
		            	  isEdit = false;
		            	  getUserInfoPage(false);
		              }
		          })
		          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		              @Override
		              public void onClick(DialogInterface dialog, int which) {
		            	  dialog.dismiss();
		              }
		          })
		          .show();
			} else {
				finish();
			}
			rtn = true;
			break;
		}
		return rtn;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.headview:
			// The portrait viewer receives a single URL cut at the first "@"; "a.jpg@100w_100h",
			// for example, becomes "a.jpg".
			ArrayList<String> portraitUrl = new ArrayList<String>();
			if(_user.getPortrait().contains("@")){
				String[] urls = _user.getPortrait().split("@");
				portraitUrl.add(urls[0]);
			}
			else{
				portraitUrl.add(_user.getPortrait());
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("imageUrls", portraitUrl);
			intent.putExtra("initItem", 0);
			intent.setClass(this, PhotoViewActivity.class);
			startActivity(intent);
			break;
		case R.id.more_medal:
			moreMedal();

			break;
		// Any medal icon opens the full medal list, the same as the "more" arrow.
		case R.id.grant_image1: //点击勋章图片
		case R.id.grant_image2:
		case R.id.grant_image3:
		case R.id.grant_image4:
			moreMedal();
			break;
		case R.id.more_albums:
			moreAlbums();
			break;
		// Each album preview opens the album list rather than the photo viewer.
		case R.id.photo_image1: //前三个都直接点击图片
			moreAlbums();

			break;
		case R.id.photo_image2:

			moreAlbums();
			break;
		case R.id.photo_image3:
			moreAlbums();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Collects the full photo URLs of at most the first three albums and opens the viewer at the
	 * given position.
	 */
	public void toImagePager( int position) {
		ArrayList<String> albumsUrl = new ArrayList<String>();
		for(int i=0;i<_user.getAlbums().size();i++){
			if(i<3){
				albumsUrl.add(_user.getAlbums().get(i).getPhotoUrl());
			}
		}
		Intent intent = new Intent();
        intent.putStringArrayListExtra("imageUrls", albumsUrl);
        intent.putExtra("initItem", position);
        intent.setClass(this, PhotoViewActivity.class);
        startActivity(intent);
	}

	private void moreMedal(){
		// Passes friendId, nickname and level to the medal screen; nickname and level come from
		// _user as last loaded.
		Long accountId = getIntent().getExtras().getLong("friendId");
		
		Intent intent = new Intent(this,UserMedalActivity.class);
		intent.putExtra("friendId", accountId);
		intent.putExtra("name", _user.getNickname());
		intent.putExtra("level", _user.getLevel());
		startActivity(intent);
	}
	
	private void moreAlbums(){
		// Opens the album list for the same friendId extra this page was started with.
		Long accountId = getIntent().getExtras().getLong("friendId");
		Intent intent = new Intent(this,MyAlbumsActivity.class);
		intent.putExtra("friendId", accountId);
		startActivity(intent);
	}	
	
	 @Override
	 protected void onResume() {
         //页面统计开始
         super.onResume();
         // Starts the page-time record under TAG; onPause ends it, so each visible period is
         // counted once.
         MiStatInterface.recordPageStart(this, TAG); 
	 }
	
	
	 @Override
	 protected void onPause() {
         //页面统计结束
         super.onPause();
         MiStatInterface.recordPageEnd();
  }

}
