/*
 * Award screen for a team honor, chosen by the grantType intent extra. For HONOR, onCreate reads
 * the honor icon URL, team name and release time from the intent. initView then shows the icon
 * with the team name and the first part of the time; for LEVEL, only the level is stored. The
 * animated background follows the same start, stop and restart cycle across initView, onStop and
 * onResume. Click handlers open the medal or level list, the share screen, or close without a
 * transition.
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
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.share.ShareGrantActivity;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class GrantMotorcadeActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Values of the grantType extra. A missing extra gives -1, which matches neither branch.
	 */
	public static class GrantType{
		public static final int HONOR = 1;
		public static final int LEVEL = 2;
	}

	private ImageView grantImageView;
	private ImageView grantLevelHonorImageView;
	private ImageView grantTitleImageView;
	private TextView grant_motorcade_tv;
	RelativeLayout content;
	private AnimationDrawable animationDrawable;
	private int myGrantType = -1;
	private String medalUrl= "";
	/**
	 * Team name and release time of the honor, read only for HONOR.
	 */
	private String teamName="";
	private String releaseTime="";
	/**
	 * Read only for LEVEL and forwarded to the share screen as an extra.
	 */
	private int level = -1;
	private Bitmap bitmap = null;
	private RequestOptions honorOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grant_motorcade);
		myGrantType = getIntent().getIntExtra("grantType",-1);
		honorOptions = new RequestOptions()
				.placeholder(R.drawable.default_honor_bg)
				.error(R.drawable.default_honor_bg).disallowHardwareConfig();
		if(myGrantType==GrantType.HONOR){
			medalUrl = getIntent().getStringExtra("honorIcon");
			teamName = getIntent().getStringExtra("teamName");
			releaseTime = getIntent().getStringExtra("releaseTime");
		}else if(myGrantType ==GrantType.LEVEL){
			level = getIntent().getIntExtra("level",-1);
		}
		initView();
	}
	
	private void initView(){
		content = (RelativeLayout)findViewById(R.id.share_grant);
		grantImageView = (ImageView) findViewById(R.id.grant_bg_imageview);
		// The layout background must be an AnimationDrawable, or this cast throws.
		animationDrawable= (AnimationDrawable)grantImageView.getDrawable();
		animationDrawable.start();
		grantLevelHonorImageView=(ImageView)findViewById(R.id.id_grant_motorcade_imageview);
		grant_motorcade_tv = (TextView)findViewById(R.id.id_grant_motorcade_tv);
		grantTitleImageView = (ImageView)findViewById(R.id.grant_title_imageView);
		if(myGrantType==GrantType.HONOR){
			GlideUtil.loadImageView(this,medalUrl,grantLevelHonorImageView,honorOptions);
			// split(" ")[0] keeps the text before the first space, so "D 18:30" shows "D"; a
			// release time with no space is shown whole.
			grant_motorcade_tv.setText(teamName+"\n"+releaseTime.split(" ")[0]);
		}
	}
	
	/**
	 * HONOR leads to the medal list and LEVEL to the level list, closing this screen; other types
	 * leave it open.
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
	 * Passes this activity and the content layout to the share screen through its static fields
	 * before starting it. Unlike the medal screen, no description extra is sent.
	 */
	public void shareGrant(View view){
		ShareGrantActivity.parent = GrantMotorcadeActivity.this;
		ShareGrantActivity.view = content;
		Intent intent = new Intent();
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
		// Halts the background animation while the screen is not visible.
		animationDrawable.stop();
	}
	
	public void back(View view){
		finish();
		overridePendingTransition(0,0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Avoids restarting an animation already started by initView on the first resume.
		if(!animationDrawable.isRunning()) animationDrawable.start();
	}


	/**
	 * Both handler methods are empty, so delivered requests and responses change nothing.
	 */
	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {

	}

}
