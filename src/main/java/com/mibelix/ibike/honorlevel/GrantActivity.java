/*
 * Shows a full-screen award notice for a newly earned medal or level, chosen by the integer extra
 * grantType (GrantType.HONOR or GrantType.LEVEL). onCreate reads the extras for that type before
 * calling initView, which starts the background frame animation and fills the title and icon views
 * from them. onStop stops that animation and onResume restarts it. From this screen the user can
 * open the medal or level list, share the award through ShareGrantActivity, or leave, and each
 * exit except sharing finishes this activity.
 */
package com.mibelix.ibike.honorlevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.ShareGrantActivity;
import com.mibelix.ibike.honorlevel.level.LevelActivity;
import com.mibelix.ibike.honorlevel.medal.MedalActivity;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class GrantActivity extends Activity implements IWXAPIEventHandler{
	private ImageView grantImageView,grantLevelHonorImageView,grantTitleImageView;
	private AnimationDrawable animationDrawable;
	public static class GrantType{
		public static final int HONOR=1;
		public static final int LEVEL=2;
	}
	/**
	 * -1 matches neither GrantType constant, so a missing extra leaves the title and icon at their
	 * layout defaults and makes honorClick do nothing.
	 */
	private int myGrantType=-1;
	private String medalUrl="";
	private int level=-1;
	private ImageLoader mImageLoader;
	/**
	 * Optional prerendered medal image passed by the caller; when present it is shown instead of
	 * loading medalUrl.
	 */
	private Bitmap bitmap=null;
	RelativeLayout content;
	private DisplayImageOptions honorOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grant);
		mImageLoader=ImageLoader.getInstance();
		myGrantType=getIntent().getIntExtra("grantType", -1);
		honorOptions = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
		if(myGrantType==GrantType.HONOR){
			medalUrl=getIntent().getStringExtra("medalUrl");
			bitmap=getIntent().getParcelableExtra("bitmap");
		}
		else if(myGrantType==GrantType.LEVEL){
			level=getIntent().getIntExtra("level", -1);
		}
		initView();
	}
	private void initView() {
		content=(RelativeLayout) findViewById(R.id.share_grant);
		grantImageView=(ImageView) findViewById(R.id.grant_bg_imageview);
		// The cast requires the layout's image drawable to be an AnimationDrawable; onStop and
		// onResume use this field, so initView must have run first.
		animationDrawable=(AnimationDrawable)grantImageView.getDrawable();
		animationDrawable.start();
		grantLevelHonorImageView=(ImageView)findViewById(R.id.grant_medallevel_imageview);
		grantTitleImageView=(ImageView)findViewById(R.id.grant_title_imageView);
		if(myGrantType==GrantType.HONOR){
			grantTitleImageView.setImageResource(R.drawable.icon_grant_medal_title);
			if(bitmap!=null){
				grantLevelHonorImageView.setImageBitmap(bitmap);
			}
			else{
				mImageLoader.displayImage(medalUrl,grantLevelHonorImageView,honorOptions);
			}
		}
		else if(myGrantType==GrantType.LEVEL){
			// Levels 1 through 15 each map to their own title drawable; any other value, including
			// the default -1, keeps the layout's title image, while the big level icon below is
			// still set.
			switch(level){
				case 1:grantTitleImageView.setImageResource(R.drawable.level_1);break;
				case 2:grantTitleImageView.setImageResource(R.drawable.level_2);break;
				case 3:grantTitleImageView.setImageResource(R.drawable.level_3);break;
				case 4:grantTitleImageView.setImageResource(R.drawable.level_4);break;
				case 5:grantTitleImageView.setImageResource(R.drawable.level_5);break;
				case 6:grantTitleImageView.setImageResource(R.drawable.level_6);break;
				case 7:grantTitleImageView.setImageResource(R.drawable.level_7);break;
				case 8:grantTitleImageView.setImageResource(R.drawable.level_8);break;
				case 9:grantTitleImageView.setImageResource(R.drawable.level_9);break;
				case 10:grantTitleImageView.setImageResource(R.drawable.level_10);break;
				case 11:grantTitleImageView.setImageResource(R.drawable.level_11);break;
				case 12:grantTitleImageView.setImageResource(R.drawable.level_12);break;
				case 13:grantTitleImageView.setImageResource(R.drawable.level_13);break;
				case 14:grantTitleImageView.setImageResource(R.drawable.level_14);break;
				case 15:grantTitleImageView.setImageResource(R.drawable.level_15);break;
			}
			LevelUtils.setLevelBigIcon(level, grantLevelHonorImageView);
		}
	}
	public void honorClick(View v){
		if(myGrantType==GrantType.HONOR){
			Intent intent=new Intent(this,MedalActivity.class);
			startActivity(intent);
			finish();
			// Called after finish so that both the closing screen and the opened list appear
			// without a transition animation.
			overridePendingTransition(0, 0);
		}
		else if(myGrantType==GrantType.LEVEL){
			Intent intent=new Intent(this,LevelActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}
	public void shareGrant(View view){
		// ShareGrantActivity receives this activity and the share_grant layout through static
		// fields rather than the intent, so they must be set before startActivity; the level extra
		// is added only for level awards.
		ShareGrantActivity.parent=GrantActivity.this;
		ShareGrantActivity.view=content;
		Intent intent = new Intent();
		intent.setClass(this, ShareGrantActivity.class);
		if(myGrantType == GrantType.LEVEL)
			intent.putExtra("level", level);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed here by returning true, so the screen closes without the default exit
		// animation; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onStop() {
		super.onStop();
		animationDrawable.stop();
	}
	public void back(View v){
		finish();
		overridePendingTransition(0, 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The isRunning check avoids restarting an animation that is still playing, such as on the
		// first onResume right after initView started it.
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}
	/**
	 * Both WeChat callbacks are empty, so any request or response delivered here is dropped.
	 */
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
	}
}
