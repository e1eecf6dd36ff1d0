/*
 * Shows the summary of a finished ride. It reads the saved record from the file named in the
 * launch extras, fills in distance, time, speeds, climb, calories and score, and builds a share
 * sentence from the same figures. A non-zero recordId triggers a medal check and shows the route
 * rank, rank ratio and track map; otherwise those parts are hidden and the user-info block is
 * shown. Share and photo upload pass data to the next screens through static fields before
 * starting them. Home and back return to MainActivity with the activities above it cleared.
 */
package com.mibelix.ibike.activity.ride;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.activity.MainActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.honorlevel.RequestMedalUtil;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.photopicker.PhotoPickerPickOrTakeImageActivity;
import com.mibelix.ibike.photopicker.photo.activity.PublishCircleActivity;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.PublicUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RideRecordActivity extends AbstractActivty {
	public static String TAG = "RideRecordActivity";
	ImageView portraitView = null;
	ImageView trackView = null;
	TextView rankDateView = null;
	TextView rankRatioView = null;
	TextView routeRankTitleView = null;
	TextView routeRankValueView = null;
	TextView distanceView = null;
	TextView scoreView = null;
	TextView durationView = null;
	TextView avgSpeedView = null;
	TextView maxSpeedView = null;
	TextView heightView = null;
	TextView heightDistanceView = null;
	TextView caloriesView = null;
	ImageButton photoPickerButton;
	/**
	 * Route id from the extras, where 0 means no route and makes toRouteRankPage do nothing.
	 */
	int routeId = 0;
	String routeName = "";
	private ScrollView layout_content_scroll;
	private TextView nicknameView;
	String recordFileName;
	/**
	 * Passed on to the photo picker when the user uploads images for this ride.
	 */
	String localRecordId;
	public  ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Empty when the extras carry none, which hides the photo button and hands an empty id to
	 * PublishCircleActivity.
	 */
	String streamId= "";
	private String shareText;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All extras come from getExtras(), so the activity must be launched with a bundle, and
		// only recordId, streamId, routeId, routeRank and routeRankRatio have defaults.
		recordFileName = this.getIntent().getExtras().getString("recordFileName");
		localRecordId = this.getIntent().getExtras().getString("localRecordId");
		long recordId =this.getIntent().getExtras().getLong("recordId",0);
		streamId = this.getIntent().getExtras().getString("streamId", "");
		routeId = this.getIntent().getExtras().getInt("routeId", 0);
		routeName = this.getIntent().getExtras().getString("routeName");
		int routeRank = this.getIntent().getExtras().getInt("routeRank", 0);
		long routeRankRatio = this.getIntent().getExtras().getLong("routeRankRatio",0);
		String trackMap = this.getIntent().getExtras().getString("trackMap");
		
		// Every figure shown below and in the share text comes from this record, so it is read
		// before any view is filled.
		Record record = SportRecord.readRecordFromFile(recordFileName, false);

		//检查是否拿到新的勋章
		if(recordId != 0){
			// Only runs for a non-zero recordId, and the record read above is passed along with
			// the id.
			RequestMedalUtil requestMedalUtil = new RequestMedalUtil(this, recordId, record);
			requestMedalUtil.toCheckGetMedalNew();
		}

		UserManager userService = new UserManager(this);

		
		this.setContentView(R.layout.ride_record);
		
		layout_content_scroll = (ScrollView)findViewById(R.id.layout_content_scroll);
		
		User user = userService.getCurrentUser();
		nicknameView = (TextView) findViewById(R.id.ride_record_nickname);
		portraitView = (ImageView) findViewById(R.id.ride_record_portrait);
		nicknameView.setText(user.getNickname());
		mImageLoader.displayImage(user.getPortrait(), portraitView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));

		rankDateView = (TextView)findViewById(R.id.ride_record_rank_ratio_date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Shows today's date, taken when the screen opens, not a time stored in the record.
		rankDateView.setText(sdf.format(new Date()));
		rankRatioView = (TextView)findViewById(R.id.ride_record_rankRatio_value);
		routeRankTitleView = (TextView)findViewById(R.id.ride_record_routeRank_title);
		
		routeRankValueView = (TextView)findViewById(R.id.ride_record_routeRank_value);
		distanceView = (TextView)findViewById(R.id.ride_record_distance_value);
		scoreView = (TextView)findViewById(R.id.ride_record_score_value);
		durationView = (TextView)findViewById(R.id.ride_record_duration_value);
		avgSpeedView = (TextView)findViewById(R.id.ride_record_avgSpeed_value);
		maxSpeedView = (TextView)findViewById(R.id.ride_record_maxSpeed_value);
		heightView = (TextView)findViewById(R.id.ride_record_height_value);
		heightDistanceView = (TextView)findViewById(R.id.ride_record_heightDistance_value);
		caloriesView = (TextView)findViewById(R.id.ride_record_calories_value);

		photoPickerButton = (ImageButton) findViewById(R.id.photo_picker_button);
		if ("".equals(streamId)) {
			// INVISIBLE keeps the button's space in the layout, unlike the GONE used for the rank
			// parts below.
			photoPickerButton.setVisibility(View.INVISIBLE);
		}

		scoreView.setText(String.valueOf(record.getScore()));
		// Distance is divided by 1000 for the kilometre figure, so 12345 becomes 12.345 before
		// doubleRound with 2 places.
		distanceView.setText(String.valueOf(PublicUtils.doubleRound(record.getDistance()/1000.0, 2)));
		durationView.setText(PublicUtils.secondToString2(record.getDuration()));
		// Metres divided by seconds, times 3.6, gives km/h: 18000 over 3600 is 5, and 5 times 3.6
		// is 18.
		double avgSpeed = (record.getDistance()/(double)record.getDuration()) * 3.6;
		avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(avgSpeed, 2)));
		maxSpeedView.setText(String.valueOf(PublicUtils.doubleRound(record.getMaxSpeed()/1000.0, 2)));
		heightView.setText(""+record.getSumHeight());
		heightDistanceView.setText(String.valueOf(PublicUtils.doubleRound(record.getSumHeightDistance()/1000.0, 2)));
		caloriesView.setText(String.valueOf(record.getCalories()));

		// Uses the same rounded figures as the views, so the shared sentence matches what the
		// screen shows.
		shareText = "我用@黑鸟单车 完成骑行"+String.valueOf(PublicUtils.doubleRound(record.getDistance()/1000.0, 2))+"公里，用时" 
					+PublicUtils.secondToString2(record.getDuration())+"，均速"
					+String.valueOf(PublicUtils.doubleRound(avgSpeed, 2))+"公里/小时，爬升"
					+String.valueOf(record.getSumHeight())+"米，消耗"
					+String.valueOf(record.getCalories())+"大卡，获得"
					+String.valueOf(record.getScore())+"黑鸟积分；记录骑行，就用黑鸟！http://share.example/ride";

		// With a record id, the rank block, track image and route label are filled. The gender
		// background is chosen by the gender string's last character, where "1" gives the female
		// drawable, a rule also used in the else branch.
		if(recordId != 0){
			
			// The ratio extra is shown unchanged with a percent sign, so 85 shows as 85%.
			rankRatioView.setText(routeRankRatio+"%");
			routeRankTitleView.setText(routeName+"线路排名");
			
			routeRankValueView.setText(routeRank+"");
			
			trackView = (ImageView)findViewById(R.id.ride_record_track_map);
			mImageLoader.displayImage(trackMap, trackView);
			TextView signatureView = (TextView)findViewById(R.id.ride_record_route);
			signatureView.setText("骑行线路："+routeName);
			
			TextView ageView = (TextView)findViewById(R.id.ride_record_age);
			if(user.getGender().endsWith("1"))
				ageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_female));
			else
				ageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_male));
			ageView.setText(""+user.getAge());
		}else{
			// Without a record id, every rank element is removed with GONE and the main part stops
			// taking clicks.
			LinearLayout rankInfoPart = (LinearLayout)findViewById(R.id.ride_record_rank_info);
			rankInfoPart.setVisibility(android.view.View.GONE);
			trackView = (ImageView)findViewById(R.id.ride_record_track_map);
			trackView.setVisibility(android.view.View.GONE);
			ImageView rankInfoMarkView = (ImageView)findViewById(R.id.ride_record_rankInfo_mark);
			rankInfoMarkView.setVisibility(android.view.View.GONE);

			RelativeLayout mainPart = (RelativeLayout)findViewById(R.id.ride_record_part_0);
			mainPart.setClickable(false);

			RelativeLayout userInfoPart = (RelativeLayout)findViewById(R.id.ride_record_user_info);
			userInfoPart.setVisibility(android.view.View.VISIBLE);
			TextView nicknameView = (TextView)findViewById(R.id.ride_record_nickname);
			nicknameView.setText(user.getNickname());
			TextView ageView = (TextView)findViewById(R.id.ride_record_age);
			ImageView view = (ImageView)findViewById(R.id.ride_record_gender);
			
			
			if(user.getGender().endsWith("1"))
				ageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_female));
			else
				ageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_male));
			ageView.setText(""+user.getAge());
		}

	}
	
	public void btnShareClick(View view) {
		// ShareRidingResultActivity reads these static fields, so they are set before
		// startActivity. The scroll view goes over as an object, while only the text travels in
		// the intent.
		ShareRidingResultActivity.parent = this;
		ShareRidingResultActivity.scrollView = layout_content_scroll;
		Intent intent = new Intent();
		intent.putExtra("shareString", shareText);
		intent.setClass(this, ShareRidingResultActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Parses a track of lat,lng pairs separated by semicolons and skips empty segments, so
	 * "39.9,116.4;;40.0,116.5;" gives two points. Each point is converted from the COMMON
	 * coordinate type by the map SDK's CoordinateConverter, with a new converter for each point.
	 */
	public List<LatLng> StringToGeoPointList(String track){
		String[] strPoints = track.split(";");
		
		List<LatLng> pointList = new ArrayList<LatLng>();
				
		for(String str : strPoints){
			if("".equals(str))
				continue;
			String[] latLng = str.split(",");
			float oldLat = Float.valueOf(latLng[0]);
			float oldLng = Float.valueOf(latLng[1]);

			CoordinateConverter cc = new CoordinateConverter();
			cc.from(CoordinateConverter.CoordType.COMMON);
			cc.coord(new LatLng(oldLat, oldLng));
			LatLng p = cc.convert();

			pointList.add(p);
		}

		return pointList;
	}

	/**
	 * Navigates the same way as the back key, but calls finishAll first.
	 */
	public void btnHome_Click(View view){
		finishAll();
		// The flag is reset on every exit that leaves for the home or picker screens: this button,
		// the back key and photo upload.
		RidingFragment.isAnimationStart=false;
		Intent intent =new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it,
		// and the from extra is set for it to read.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "RideActivity");
		startActivity(intent);
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Only the first back event navigates home, while held-key repeats go to the
				// superclass and return false.
				if (event.getRepeatCount() == 0){
					RidingFragment.isAnimationStart=false;
					Intent intent =new Intent(getApplicationContext(), MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", "RideActivity");
					startActivity(intent);
					
					finish();
					result = true;
				} else {
					super.onKeyDown(keyCode, event);
				}
				break;
			default:
				super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	public void toRouteRankPage(View view){
		// Without a route id the tap does nothing; otherwise the rank page gets type 10 with the
		// route id and name.
		if (routeId != 0) {
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putInt("type", 10);
			extras.putInt("id", routeId);
			extras.putString("name", routeName);
			intent.putExtras(extras);
			intent.setClass(this, RankDetailActivity.class);
			startActivity(intent);
		}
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

	public void btnUploadTextImageClick(View v) {
		RidingFragment.isAnimationStart = false;
		Intent intent = new Intent(RideRecordActivity.this, PhotoPickerPickOrTakeImageActivity.class);
		intent.putExtra("localRecordId", localRecordId);
		// The stream id is set statically before the picker starts, so it is in place when
		// PublishCircleActivity runs, and this screen then finishes.
		PublishCircleActivity.STREAMID = streamId;
		startActivity(intent);
        finish();
	}
}
