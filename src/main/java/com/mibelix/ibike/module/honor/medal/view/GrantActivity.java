/*
 * Full-screen award screen for an earned medal or a reached level, chosen by the grantType intent
 * extra. onCreate reads the extras for that type and, for a medal, looks up its release text in
 * the locally cached medal list. initView then fills the title, icon and description. An animated
 * background is started in initView, stopped in onStop and restarted in onResume. Click handlers
 * open the medal or level list, start the share screen, or close the screen without a transition
 * animation.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.share.ShareGrantActivity;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONArray;

import java.util.List;

public class GrantActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Values of the grantType extra. onCreate and initView branch only on HONOR and LEVEL, so any
	 * other value, including the -1 default, leaves the layout unchanged apart from the animation.
	 */
	public static class GrantType{
		public static final int HONOR = 1;
		public static final int LEVEL = 2;
		public static final int SegmentBest = 3;
	}

	private ImageView grantImageView;
	private ImageView grantLevelHonorImageView;
	private ImageView grantTitleImageView;
	private TextView grandDescView;
	RelativeLayout content;
	private AnimationDrawable animationDrawable;
	private int myGrantType = -1;
	/**
	 * Icon URL of the granted medal, also used as the key to find its entry in the cached medal
	 * list.
	 */
	private String medalUrl= "";
	/**
	 * Release time and description of the medal, or empty when not found. It is shown on screen
	 * and passed to the share screen.
	 */
	private String releaseDesc="";
	/**
	 * Level reached; values 1 to 15 have a title image. It stays -1 unless grantType is LEVEL.
	 */
	private int level = -1;
	private Bitmap bitmap = null;
	private RequestOptions honorOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grant);
		myGrantType = getIntent().getIntExtra("grantType",-1);
		// Shows default_honor_bg while the medal image loads, or if loading fails.
		honorOptions = new RequestOptions()
				.placeholder(R.drawable.default_honor_bg)
				.error(R.drawable.default_honor_bg).disallowHardwareConfig();
		if(myGrantType==GrantType.HONOR){
			medalUrl = getIntent().getStringExtra("medalUrl");
			// Must run after medalUrl is set, because the lookup matches on it.
			releaseDesc = checkMyMedalsInfo();
		}else if(myGrantType ==GrantType.LEVEL){
			level = getIntent().getIntExtra("level",-1);
		}
		initView();
	}
	
	
	/**
	 * Finds the cached medal whose icon URL equals medalUrl and builds the 于 prefix, its release
	 * time, a line break and its release description; for example, time T and description D give
	 * "于T\nD". The first match wins. No cached JSON, no match, or any exception while parsing or
	 * comparing returns an empty string, which keeps the description hidden.
	 */
	private String checkMyMedalsInfo() {
		String medalJSON = MedalService.getInstance(this).getMedalJson(
				"myMedals");
		if (!StringUtil.isEmpty(medalJSON)) {
			try {
				JSONArray jsonArray = new JSONArray(medalJSON);
				// The array is parsed and turned back into a string, so text that is not a JSON
				// array throws and falls to the empty result.
				List<Honor> medals = Honor.fromJSONString(jsonArray.toString());
				for (Honor medal : medals) {
					if (medal.getMedalIcon().equals(medalUrl)) {
						return "于"+medal.getReleaseTime()+"\n"+medal.getReleaseDesc();
							
					}
				}
				return "";
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}
	

	private void initView(){
		content = (RelativeLayout)findViewById(R.id.share_grant);
		grantImageView = (ImageView) findViewById(R.id.grant_bg_imageview);
		// The background drawable set in the layout must be an AnimationDrawable, or this cast
		// throws. It is started here and then managed by onStop and onResume.
		animationDrawable= (AnimationDrawable)grantImageView.getDrawable();
		animationDrawable.start();
		grantLevelHonorImageView=(ImageView)findViewById(R.id.grant_medallevel_imageview);
		grantTitleImageView = (ImageView)findViewById(R.id.grant_title_imageView);
		grandDescView = (TextView)findViewById(R.id.grant_desc);
		if(myGrantType==GrantType.HONOR){
			grantTitleImageView.setImageResource(R.drawable.icon_grant_medal_title);
			GlideUtil.loadImageView(this,medalUrl,grantLevelHonorImageView,honorOptions);
			// The description view is made visible only when a release text was found.
			if(!StringUtil.isEmpty(releaseDesc)){
				grandDescView.setText(releaseDesc);
				grandDescView.setVisibility(View.VISIBLE);
			}
			
		}else if(myGrantType==GrantType.LEVEL){
			// Levels 1 to 15 each pick a title image, and any other value leaves the title as the
			// layout sets it. The big icon below is still set from the same level.
			switch(level){
			case 1:
				grantTitleImageView.setImageResource(R.drawable.level_1);
				break;
			case 2:
				grantTitleImageView.setImageResource(R.drawable.level_2);
				break;
			case 3:
				grantTitleImageView.setImageResource(R.drawable.level_3);
				break;
			case 4:
				grantTitleImageView.setImageResource(R.drawable.level_4);
				break;
			case 5:
				grantTitleImageView.setImageResource(R.drawable.level_5);
				break;
			case 6:
				grantTitleImageView.setImageResource(R.drawable.level_6);
				break;
			case 7:
				grantTitleImageView.setImageResource(R.drawable.level_7);
				break;
			case 8:
				grantTitleImageView.setImageResource(R.drawable.level_8);
				break;
			case 9:
				grantTitleImageView.setImageResource(R.drawable.level_9);
				break;
			case 10:
				grantTitleImageView.setImageResource(R.drawable.level_10);
				break;
			case 11:
				grantTitleImageView.setImageResource(R.drawable.level_11);
				break;
			case 12:
				grantTitleImageView.setImageResource(R.drawable.level_12);
				break;
			case 13:
				grantTitleImageView.setImageResource(R.drawable.level_13);
				break;
			case 14:
				grantTitleImageView.setImageResource(R.drawable.level_14);
				break;
			case 15:
				grantTitleImageView.setImageResource(R.drawable.level_15);
				break;
			}
			LevelUtils.setLevelBigIcon(level,grantLevelHonorImageView);
		}
		
	}
	
	/**
	 * Opens the medal list for HONOR or the level list for LEVEL and closes this screen; other
	 * types do nothing.
	 */
	public void honorClick(View view){
		if(myGrantType==GrantType.HONOR){
			startActivity(new Intent(this, MedalActivity.class));
			finish();
			overridePendingTransition(0,0);
		}else if(myGrantType ==GrantType.LEVEL){
			startActivity(new Intent(this, LevelActivity.class));
			finish();
			overridePendingTransition(0,0);
		}
	}
	
	/**
	 * The share screen receives this activity and the content layout through its static fields,
	 * set before it starts, plus releaseDesc and, for LEVEL, the level as extras.
	 */
	public void shareGrant(View view){
		ShareGrantActivity.parent = GrantActivity.this;
		ShareGrantActivity.view = content;
		Intent intent = new Intent();
		intent.putExtra("releaseDesc", releaseDesc);
		intent.setClass(this, ShareGrantActivity.class);
		if(myGrantType ==GrantType.LEVEL){
			intent.putExtra("level", level);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_top_out);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0,0);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopped so the animation does not keep running while the screen is hidden.
		animationDrawable.stop();
	}
	
	public void back(View view){
		finish();
		overridePendingTransition(0,0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The check skips a restart on the first resume, when initView has already started the
		// animation.
		if(!animationDrawable.isRunning()) animationDrawable.start();
	}


	/**
	 * onReq and onResp have empty bodies, so events delivered to this handler have no effect.
	 */
	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {

	}

}
