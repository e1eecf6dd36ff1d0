/*
 * Shows a rider's profile page for the account id passed in the "friendId" intent extra, either as
 * the signed-in user's own page or as another rider's page. getUserInfoPage inflates the layout
 * and binds every view. It fills the header from the intent's nickname and portrait, switches the
 * own-page and other-page controls, and then posts a fetch through getUserInfoNetwork. All server
 * replies, including the profile fetch, follow, unfollow and profile update, come back to the one
 * handler field. The handler dispatches on the JSON "func" value to fill the profile, stats,
 * medals and albums, or to flip the follow state. _user holds the latest profile and is read by
 * the click handlers, and a settings result of RESULT_OK rebuilds the whole page.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.MyAlbumsActivity;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.user.PersonInfoSetActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.Album;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersionInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Used both as the log tag and as the page name given to the statistics SDK in onResume.
	 */
	String TAG = "PersionInfoActivity";
	/**
	 * Static so it can be reached without an instance. onDestroy clears it while it still holds
	 * this screen's view, so the static field stops keeping a destroyed view reachable.
	 */
	public static ImageView headView = null;
	/**
	 * Instance copy of the static headView. onDestroy compares the two so the static field is
	 * cleared only while it still points at this instance's view, not at a view set by a later
	 * instance.
	 */
	private ImageView myHeadView = null;
	/**
	 * Request code for the settings screen; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static int PERSONSETCODE = 100;

	private final String SDCARD_UPLOAD_JPG =  Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "portrait_tmp.jpg";
	TextView nickname = null;
	ImageView genderView = null;
	TextView age = null;
	TextView signature = null;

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
	
	private RelativeLayout albumsLayout;
	private RelativeLayout medalLayout;
	private LinearLayout hasMeadalLayout;
	private LinearLayout noMedalLayout;
	private ImageView moreMedal;
	private ImageView moreAlbums;
	
	private ImageView grantImage1;
	private ImageView grantImage2;
	private ImageView grantImage3;
	private ImageView grantImage4;
	
	private ImageView photoImage1;
	private ImageView photoImage2;
	private ImageView photoImage3;
	
	ImageView followButton = null;
	ProgressDialog progressDlg = null;

	ImageView levelImageView = null;
	ImageView officalImageView = null;
	
	/**
	 * Starts as the current user with the intent's nickname and portrait applied. It is replaced
	 * by the parsed server profile on each "getUserInfo" reply, and OnFollow, onClick and
	 * moreMedal read it.
	 */
	User _user = null;
	/**
	 * True only until the first getUserInfoPage run, so the intent's nickname and portrait are
	 * applied once; later rebuilds keep whatever _user holds.
	 */
	boolean isLoad = true;
	boolean isEdit = false;
	/**
	 * Recomputed on every page build by comparing friendId with the current account id; it gates
	 * following and the saving of phone and email.
	 */
	boolean isMyPage = false;

	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private RelativeLayout blackbird_account_rel = null;
	private TextView blackbird_account_tex = null;

	int width = MeasureUtils.getWidth(IBikeApp.getInstance());
	/**
	 * A quarter of the screen width minus 10, used for the four square medal slots; a 1080 px wide
	 * screen gives 270 - 10 = 260 px.
	 */
	int imageWidth = (width/4) - 10;
	
	int width2 = MeasureUtils.getWidth(IBikeApp.getInstance());
	/**
	 * A third of the screen width minus 10, used for the three square album previews; 1080 px
	 * gives 360 - 10 = 350 px.
	 */
	int imageWidth2 = (width2/3) - 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes false, so getUserInfoNetwork hands true as the second argument of
		// getUserInfoDetail.
		getUserInfoPage(false);
	}

	public void Back(View v) {
		finish();
	}

	/**
	 * Calling setContentView on every run replaces the whole view tree, so every view field must
	 * be looked up again here. That is why the binding sits in this method rather than in
	 * onCreate, and why a rebuild after a settings change or a profile update works. isNeedUpdate
	 * is only forwarded to the network fetch.
	 */
	private void getUserInfoPage(final boolean isNeedUpdate) {
		setContentView(R.layout.persion_info);
		// 获取对象
		Bundle bundle = this.getIntent().getExtras();
		// Requires the intent to carry extras, because getExtras is dereferenced directly; a
		// missing "friendId" reads as 0.
		long friendId = bundle.getLong("friendId");
		String _nickname = bundle.getString("nickname");
		String portrait = bundle.getString("portrait");

		UserService userService = new UserServiceImpl(
				this.getApplicationContext());
		User user = userService.getCurrentUser();

		if (isLoad) {
			if (_user == null) {
				_user = user;
			}
			_user.setPortrait(portrait);
			_user.setNickname(_nickname);
			isLoad = false;
		}

		// The static field and myHeadView are set together, which lets onDestroy tell whether the
		// static still belongs to this instance.
		headView = (ImageView) findViewById(R.id.headview);
		myHeadView = headView;
		updatePortraitView(_user.getPortrait());
		headView.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.nickname);
		nickname.setText(_user.getNickname());

		memView = (TextView) findViewById(R.id.person_info_mem_value);
		genderView = (ImageView)(findViewById(R.id.gender));
		age = (TextView) findViewById(R.id.age);

		signature = (TextView) findViewById(R.id.info_signature);

		ImageButton button = (ImageButton) findViewById(R.id.right_btn);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.person_info_button_layout);

		levelImageView = (ImageView) findViewById(R.id.persion_info_level);
		officalImageView = (ImageView) findViewById(R.id.persion_info_offical);

		followButton = (ImageView) findViewById(R.id.follow_btn);
		// On the own page the settings button shows and the follow and message bar is hidden; on
		// any other page it is the reverse.
		if (friendId == user.getAccountid()) {
			isMyPage = true;
			button.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		} else {
			isMyPage = false;
			button.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
		}

		rankView = (TextView) findViewById(R.id.person_info_rank_value);
		scoreView = (TextView) findViewById(R.id.person_info_score_value);
		historyScoreView = (TextView) findViewById(R.id.person_info_score_history_value);
		followCountView = (TextView) findViewById(R.id.person_info_follow_value);
	
		distanceView = (TextView) findViewById(R.id.person_info_distance_value);	
		sporttimesView = (TextView) findViewById(R.id.person_info_sporttimes_value);
		durationView = (TextView) findViewById(R.id.person_info_duration_value);		
		avgSpeedView = (TextView) findViewById(R.id.person_info_avgSpeed_value);
		heightDistanceView = (TextView) findViewById(R.id.person_info_heightDistance_value);
		caloriesView = (TextView) findViewById(R.id.person_info_calories_value);
		
		grantImage1 = (ImageView) findViewById(R.id.grant_image1);
		grantImage2 = (ImageView) findViewById(R.id.grant_image2);
		grantImage3 = (ImageView) findViewById(R.id.grant_image3);
		grantImage4 = (ImageView) findViewById(R.id.grant_image4);
		
		photoImage1 = (ImageView) findViewById(R.id.photo_image1);
		photoImage2 = (ImageView) findViewById(R.id.photo_image2);
		photoImage3 = (ImageView) findViewById(R.id.photo_image3);
		albumsLayout = (RelativeLayout) findViewById(R.id.person_info_albums_layout);
		medalLayout = (RelativeLayout) findViewById(R.id.person_info_medal_layout);
		noMedalLayout = (LinearLayout) findViewById(R.id.person_info_no_medal);
		hasMeadalLayout = (LinearLayout) findViewById(R.id.person_info_has_medal);
		moreAlbums = (ImageView) findViewById(R.id.more_albums);
		moreMedal = (ImageView) findViewById(R.id.more_medal);
	
		grantImage1.setOnClickListener(this);
		grantImage2.setOnClickListener(this);
		grantImage3.setOnClickListener(this);
		grantImage4.setOnClickListener(this);
		
		photoImage1.setOnClickListener(this);
		photoImage2.setOnClickListener(this);
		photoImage3.setOnClickListener(this);
		moreMedal.setOnClickListener(this);
		moreAlbums.setOnClickListener(this);
		// The layout params are replaced so each slot becomes a square of the computed side,
		// instead of the size the layout gives.
		grantImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
		grantImage2.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
		grantImage3.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
		grantImage4.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
		
		photoImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth2, imageWidth2));
		photoImage2.setLayoutParams(new LinearLayout.LayoutParams(imageWidth2, imageWidth2));
		photoImage3.setLayoutParams(new LinearLayout.LayoutParams(imageWidth2, imageWidth2));
		// Posting to the handler's queue runs the fetch after this method returns and the new view
		// tree is fully bound, so a reply never lands on half-bound fields.
		handler.post(new Runnable() {

			@Override
			public void run() {
				getUserInfoNetwork(isNeedUpdate);
			}
		});

		blackbird_account_rel = (RelativeLayout) findViewById(R.id.person_info_blackbirdaccount);
		blackbird_account_tex = (TextView) findViewById(R.id.person_info_blackbirdaccount_value);
		if (friendId == user.getAccountid()) {
			blackbird_account_rel.setVisibility(View.VISIBLE);

			// The account id is read from the "USERRESET" preferences. The default "---" marks it
			// as absent and selects the unbound display below.
			SharedPreferences sp_userId = this.getSharedPreferences("USERRESET", Context.MODE_PRIVATE); 
			String userId = sp_userId.getString("userId", "---");
			// When unbound, the field gets a clickable arrow background and the fixed unbound
			// text; when bound, it shows the stored id and is not clickable.
			if (userId.equals("---")) {
				blackbird_account_tex.setClickable(true);
				blackbird_account_tex.setBackgroundResource(R.drawable.route_more);
				blackbird_account_tex.setText("未绑定");
				blackbird_account_tex.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			} else {
				blackbird_account_tex.setText(userId);
				blackbird_account_tex.setClickable(false);
				blackbird_account_tex.setBackgroundResource(R.color.white);
			}
		} else {
			blackbird_account_rel.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the current user's token under "ton" and the viewed account id under "friendId"; the
	 * reply reaches the handler with func "getUserInfo". The flag is inverted before it is passed,
	 * so follow changes (true) pass false and the first load passes true.
	 */
	public void getUserInfoNetwork(boolean isNeedUpdate) {
		Long accountId = this.getIntent().getExtras().getLong("friendId");
		UserService userService = new UserServiceImpl(
				this.getApplicationContext());
		User user = userService.getCurrentUser();
		String token = user.getToken();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", token));
		parameterList.add(new RequestParameter("friendId", "" + accountId));

		userService.getUserInfoDetail(parameterList, !isNeedUpdate, true,
				handler);
	}

	/**
	 * Loads the portrait URL into this instance's head view with disk and memory caching, showing
	 * the default avatar until the image arrives.
	 */
	private void updatePortraitView(String portrait) {
		mImageLoader.displayImage(portrait, myHeadView, new ImageOptions()
				.getDiskAndMemCacheOptions(R.drawable.avatar));
	}

	/**
	 * If this screen was opened from the record screen (a "from" extra ending in "PersionRecord"),
	 * finishing returns there instead of stacking another record screen. Otherwise the record
	 * screen opens for the same account with "from" set to "persionInfo".
	 */
	public void toPersonStreamClick(View v) {
		String from =getIntent().getStringExtra("from");
		boolean isFromPersonStream = false;
		if (from != null && from.endsWith("PersionRecord")) {
            isFromPersonStream = true;
		}
		if (isFromPersonStream) {
			finish();
		} else {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putLong("friendId",this.getIntent().getExtras().getLong("friendId"));
			bundle.putString("from", "persionInfo");
			intent.putExtras(bundle);
			intent.setClass(this, PersonRecordActivity.class);
			this.startActivity(intent);
		}
	}

	/**
	 * The settings screen is opened for a result so onActivityResult can rebuild the page after
	 * edits.
	 */
	public void Set(View v) {
		Intent intent = new Intent(this, PersonInfoSetActivity.class);
		startActivityForResult(intent, PERSONSETCODE);
	}
	
	@Override  
    protected void onActivityResult(int requestCode,int resultCode,Intent data){  
		if (requestCode == PERSONSETCODE && resultCode == Activity.RESULT_OK) {
			// A missing "isNeedUpdate" extra counts as true, so a plain RESULT_OK also rebuilds
			// the page with isNeedUpdate set.
			boolean isUpdate = data.getBooleanExtra("isNeedUpdate", true);
			if (isUpdate) {
				getUserInfoPage(true);
			}
		}
    } 

	/**
	 * Created in a field initializer on the UI thread, so every reply is handled on that thread
	 * and may touch views. Each message first dismisses any progress dialog. A null obj means a
	 * network failure and shows a toast. Otherwise obj must be a JSON string with "status" and
	 * "func"; only "ok" replies act, and any parse or lookup failure is only logged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			if (msg.obj == null) {
				Toast.makeText(PersionInfoActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");

					if ("ok".equals(status)) {
						if ("getUserInfo".equals(func)) {
							JSONObject userInfo = json
									.getJSONObject("userInfo");
							// The profile and the sport totals are both parsed from the same
							// "userInfo" object.
							User user = new User(userInfo);
							SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
							 
							// Medals and albums are drawn from the fresh reply before _user is
							// replaced by it.
							toShowMedalAndAlbum(user);
										
							_user = user;
							// Only the own page saves its phone and email through ShareUtils, so
							// another rider's contact data is never stored.
							if (isMyPage) {
								ShareUtils.savePhoneNum(PersionInfoActivity.this, _user.getPhone());
								ShareUtils.saveEmailNum(PersionInfoActivity.this, _user.getEmail());
							}
							
							nickname.setText(_user.getNickname());
							mImageLoader.displayImage(_user.getPortrait(), myHeadView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
							
							String strGender = user.getGender();
							// Gender "0" and "1" pick the male and female badge behind the age
							// text; any other value leaves the current background.
							if("0".equals(strGender)){
								age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_male));
							}else if("1".equals(strGender)){
								age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_female));
							}
							
							age.setText(""+user.getAge());
							signature.setText(user.getSignature());

							String rankStr = "";
							// A rank is shown only for a positive score; a score of 0 shows "---".
							if (sportInfo.getScore() > 0) {
								rankStr = "" + sportInfo.getRank();
							} else {
								rankStr = "---";
							}
							rankView.setText(rankStr);
							scoreView.setText(String.valueOf(sportInfo.getScore()));
							historyScoreView.setText(String.valueOf(sportInfo.getHistoryScore()));
							followCountView.setText(""+user.getFollowCount());
							
							memView.setText(user.getMem());
							// Distance is divided by 1000 and rounded to two places; 12345 becomes
							// 12.345 before rounding.
							distanceView.setText(String.valueOf(PublicUtils.doubleRound(((double)sportInfo.getDistance() / 1000) , 2)));
							sporttimesView.setText(String.valueOf(sportInfo.getSportTimes()));
							durationView.setText(PublicUtils.secondToString2(sportInfo.getDuration()));						
							// Distance per unit of duration times 3.6. For example, 3600 over 720
							// gives 5 × 3.6 = 18.0. A duration of 0 gives 0.
							double avgSpeed = sportInfo.getDuration() > 0 ? ((double)sportInfo.getDistance() / sportInfo.getDuration()) * 3.6 : 0;
							avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(avgSpeed,2)));
							// Climb uses the same scale as distance, divided by 1000 and rounded
							// to two places.
							heightDistanceView.setText(String.valueOf(PublicUtils.doubleRound(((double)sportInfo.getHeightDistance() / 1000), 2)));
							caloriesView.setText(String.valueOf(sportInfo.getCalories()));
							
							// The follow button is styled only for other riders, since on the own
							// page its bar is hidden.
							if (!isMyPage) {
								if (user.isFollowed()) {
									followButton.setBackgroundResource(R.drawable.person_info_to_cancel_follow);
								} else {
									followButton.setBackgroundResource(R.drawable.person_info_to_add_follow);
								}
							}
							LevelUtils.setLevelSmallIcon(user.getLevel(), levelImageView);
							// The official badge shows only when the tag equals the fixed official
							// tag string; getTag must not return null here.
							if (user.getTag().equals("黑鸟官方")) {
								officalImageView.setVisibility(View.VISIBLE);
							} else {
								officalImageView.setVisibility(View.GONE);
							}
						} else if ("updateUserProfile".equals(func)) {
							UserManager userManager = new UserManager(
									PersionInfoActivity.this
											.getApplicationContext());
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
							Toast.makeText(PersionInfoActivity.this, "修改成功!",
									Toast.LENGTH_LONG).show();
							getUserInfoPage(true);
							RidingFragment.isUserInfoNeedUpdate = true;
						} else if ("addFriend".equals(func)) {
							// The local follow flag and the button change at once, and the profile
							// is fetched again so counts and state match the server.
							_user.setFollowed(true);
							getUserInfoNetwork(true);
							Toast.makeText(PersionInfoActivity.this, "已添加关注!",
									Toast.LENGTH_SHORT).show();
							followButton
									.setBackgroundResource(R.drawable.person_info_to_cancel_follow);
						} else if ("removeFriend".equals(func)) {
							// Mirror of the "addFriend" branch: clears the flag, fetches again and
							// resets the button to the add style.
							_user.setFollowed(false);
							getUserInfoNetwork(true);
							followButton
									.setBackgroundResource(R.drawable.person_info_to_add_follow);
							Toast.makeText(PersionInfoActivity.this, "已取消关注!",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "update error");
				}
			}
		}
	};
	
	/**
	 * Shows up to four medal icons and three album previews in order. Slots beyond the list size
	 * are set INVISIBLE, not GONE, so they keep their space and the filled slots stay in place;
	 * for example two medals fill slots 1 and 2 and leave 3 and 4 blank. A null or empty medal
	 * list still shows the section, with the no-medal view. A null or empty album list hides the
	 * album section.
	 */
	private void toShowMedalAndAlbum(User user) {
		List<Honor> honors = user.getHonors();
		List<Album> albums = user.getAlbums();
		if (honors != null && honors.size() > 0) {
			medalLayout.setVisibility(View.VISIBLE);
			hasMeadalLayout.setVisibility(View.VISIBLE);
			noMedalLayout.setVisibility(View.GONE);
			moreMedal.setVisibility(View.VISIBLE);
			if (honors.size() == 1) {
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.INVISIBLE);
				grantImage3.setVisibility(View.INVISIBLE);
				grantImage4.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(), grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				
			} else if (honors.size() == 2) {
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.INVISIBLE);
				grantImage4.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(), grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(), grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));				
			} else if (honors.size() == 3) {
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.VISIBLE);
				grantImage4.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(), grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(), grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(2).getMedalIcon(), grantImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else if (honors.size() == 4) {
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.VISIBLE);
				grantImage4.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(), grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(), grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(2).getMedalIcon(), grantImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(3).getMedalIcon(), grantImage4, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else if (honors.size() > 4) {
				grantImage1.setVisibility(View.VISIBLE);
				grantImage2.setVisibility(View.VISIBLE);
				grantImage3.setVisibility(View.VISIBLE);
				grantImage4.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(honors.get(0).getMedalIcon(), grantImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(1).getMedalIcon(), grantImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(2).getMedalIcon(), grantImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(honors.get(3).getMedalIcon(), grantImage4, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			}
		} else {
			medalLayout.setVisibility(View.VISIBLE);
			moreMedal.setVisibility(View.GONE);
			noMedalLayout.setVisibility(View.VISIBLE);
			hasMeadalLayout.setVisibility(View.GONE);
		}
		
		if (albums != null && albums.size() > 0) {
			albumsLayout.setVisibility(View.VISIBLE);
			moreAlbums.setVisibility(View.VISIBLE);
			if (albums.size() == 1) {
				photoImage1.setVisibility(View.VISIBLE);
				photoImage2.setVisibility(View.INVISIBLE);
				photoImage3.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(), photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else if (albums.size() == 2) {
				photoImage1.setVisibility(View.VISIBLE);
				photoImage2.setVisibility(View.VISIBLE);
				photoImage3.setVisibility(View.INVISIBLE);
				mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(), photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(albums.get(1).getPhotoPreUrl(), photoImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else if (albums.size() == 3) {
				photoImage1.setVisibility(View.VISIBLE);
				photoImage2.setVisibility(View.VISIBLE);
				photoImage3.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(), photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(albums.get(1).getPhotoPreUrl(), photoImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(albums.get(2).getPhotoPreUrl(), photoImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			} else if (albums.size() > 3) {
				photoImage1.setVisibility(View.VISIBLE);
				photoImage2.setVisibility(View.VISIBLE);
				photoImage3.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(albums.get(0).getPhotoPreUrl(), photoImage1, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(albums.get(1).getPhotoPreUrl(), photoImage2, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				mImageLoader.displayImage(albums.get(2).getPhotoPreUrl(), photoImage3, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
			}
		} else {
			albumsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens a chat with the viewed account using type 0. The name comes from the intent's nickname
	 * extra, not from the fetched profile.
	 */
	public void OnPrivateMessage(View v) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putLong("friendId",this.getIntent().getExtras().getLong("friendId"));
		bundle.putInt("type", 0);
		bundle.putString("name", this.getIntent().getExtras().getString("nickname"));
		intent.putExtras(bundle);
		intent.setClass(this, ChatActivity.class);
		this.startActivity(intent);
	}

	public void OnFollow(View v) {
		// Ignored on the own page and while a progress dialog is showing, so a second tap cannot
		// send a second request before the first reply dismisses it.
		if (isMyPage
				|| (progressDlg != null && progressDlg.isShowing()))
			return;
				
		if (_user.isFollowed()) {
			removeFriend();
		} else {
			addFriend();
		}
	}

	/**
	 * The dialog shown here is dismissed by the handler when any reply arrives; the reply's func
	 * "addFriend" drives the follow update.
	 */
	private void addFriend() {
		progressDlg = ProgressDialog.show(this, "", "正在设置...");
		UserService userService = new UserServiceImpl(this.getApplicationContext());
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("friendId", ""+this.getIntent().getExtras().getLong("friendId")));

		userService.addFriend(parameterList, handler);
	}

	/**
	 * Same as addFriend but sends the remove request, and its reply comes back as func
	 * "removeFriend".
	 */
	private void removeFriend() {
		progressDlg = ProgressDialog.show(this, "", "正在设置...");
		UserService userService = new UserServiceImpl(this.getApplicationContext());
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("friendId", "" +this.getIntent().getExtras().getLong("friendId")));

		userService.removeFriend(parameterList, handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The static field is cleared only if it still holds this instance's view, so a newer
		// instance's view is left in place.
		if (headView == myHeadView) {
			headView = null;
		}
		myHeadView = null;
		nickname = null;
		genderView = null;
		age = null;
		signature = null;
	
		mImageLoader = null;
		handler = null;

		System.gc();
	}

	/**
	 * Tapping the head opens the photo viewer on the portrait alone. If the URL contains "@", only
	 * the text before the first "@" is used, so "a.jpg@100w" opens "a.jpg". The medal icons and
	 * their more button open the medal list, and the photos and their more button open the albums.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headview :
			ArrayList<String> portraitUrl = new ArrayList<String>();
			if(_user.getPortrait().contains("@")){
				String[] urls = _user.getPortrait().split("@");
				portraitUrl.add(urls[0]);
			}else{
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
		case R.id.grant_image1:
		case R.id.grant_image2:
		case R.id.grant_image3:
		case R.id.grant_image4:
			moreMedal();
			break;
		case R.id.more_albums:
			moreAlbums();
			break;
		case R.id.photo_image1:
			moreAlbums();
			break;
		case R.id.photo_image2:
			moreAlbums();
			break;
		case R.id.photo_image3:
			moreAlbums();
			break;
		}
	}

	/**
	 * Passes the viewed account id together with the nickname and level from _user, so it shows
	 * the last fetched values.
	 */
	private void moreMedal() {
		Long accountId = this.getIntent().getExtras().getLong("friendId");
		Intent intent = new Intent(this, UserMedalActivity.class);
		intent.putExtra("friendId", accountId);
		intent.putExtra("name", _user.getNickname());
		intent.putExtra("level", _user.getLevel());
		startActivity(intent);
	}
	
	/**
	 * Opens the album screen for the viewed account id.
	 */
	private void moreAlbums() {
		Long accountId = this.getIntent().getExtras().getLong("friendId");
		Intent intent = new Intent(this, MyAlbumsActivity.class);
		intent.putExtra("friendId", accountId);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page-time record under TAG; onPause ends it, so each resume and pause pair
		// forms one visit.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
