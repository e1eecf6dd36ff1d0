/*
 * Shows one route medal in a centred window sized to its content. onCreate copies the medal's
 * fields from the launching intent. initView binds them to the layout and sets the text and
 * share-button state according to whether the medal has been earned. shareHonor hands this
 * activity and its person-info layout to ShareOthersMedalActivity through that class's static
 * fields. The static medalImageView refers to this screen's medal image while it is alive, and
 * onDestroy clears it only if no newer instance has replaced it.
 */
package com.mibelix.ibike.honorlevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

public class HonorRouteDetailActivity extends BaseActivity {
	private static final String TAG = HonorRouteDetailActivity.class.getSimpleName();
	/**
	 * Static and reassigned in every initView, so it holds the medal view of the most recently
	 * created instance until that instance is destroyed.
	 */
	public static ImageView medalImageView = null;
	private String icon, medalDesc, name, releaseDesc;
	private LinearLayout content, InfoLayout;
	private TextView descTitleTextView, descTextView;
	private Button shareBtn;
	private DisplayImageOptions mOption;
	private ImageLoader mImageLoader;
	private boolean isGet;
	private int category, type, level;
	private String allRequirement = "";
	private ImageView levelImage;
	private TextView nameView;
	private TextView contentView;
	private String darkIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honor_route_detail_activity);
		// Missing extras fall back to -1 for the ints, false for isGet, 0 for level and null for
		// the strings, and these values go straight into initView, which guards only medalDesc
		// against null.
		category = this.getIntent().getIntExtra("category", -1);
		type = this.getIntent().getIntExtra("type", -1);
		isGet = this.getIntent().getBooleanExtra("isGet", false);
		medalDesc = this.getIntent().getStringExtra("description");
		releaseDesc = this.getIntent().getStringExtra("releaseDesc");
		darkIcon = this.getIntent().getStringExtra("darkIcon");
		icon = this.getIntent().getStringExtra("icon");
		name = this.getIntent().getStringExtra("name");
		level = this.getIntent().getIntExtra("level", 0);
		// The options and the loader must exist before initView runs, because its first step loads
		// the icon with both.
		mOption = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
		mImageLoader = ImageLoader.getInstance();
		initView();
	}

	private void initView() {
		medalImageView = (ImageView) findViewById(R.id.honor_route_detail_activity_medal);
		content = (LinearLayout) findViewById(R.id.honor_route_detail_route_activity_content);
		descTitleTextView = (TextView) findViewById(R.id.honor_route_detail_activity_desc_title);
		descTextView = (TextView) findViewById(R.id.honor_route_detail_activity_desc);
		shareBtn = (Button) findViewById(R.id.honor_detail_share_btn);
		InfoLayout = (LinearLayout) findViewById(R.id.honor_person_info);
		levelImage = (ImageView) findViewById(R.id.honor_self_levelImage);
		nameView = (TextView) findViewById(R.id.honor_self_name);
		contentView = (TextView) findViewById(R.id.honor_self_desc);
		UserManager mUserManager = new UserManager(this);
		User user = mUserManager.getCurrentUser();
		// The icon is loaded asynchronously by URL whether or not the medal is earned; only the
		// texts and the share button differ below.
		mImageLoader.displayImage(icon, medalImageView, mOption);
		// For an earned medal the title is hidden and the description joins the current user's
		// nickname, a full-width comma and releaseDesc, so nickname "rider" gives "rider，"
		// followed by releaseDesc. Otherwise the title shows, and medalDesc replaces the layout's
		// text only when that extra was present.
		if (isGet) {
			descTitleTextView.setVisibility(View.GONE);
			descTextView.setText(user.getNickname() + "，" + releaseDesc);
		} else {
			descTitleTextView.setVisibility(View.VISIBLE);
			if (medalDesc != null) {
				descTextView.setText(medalDesc);
			}
		}
		// The person-info block (level icon, name, releaseDesc) is filled regardless of isGet; it
		// is the layout that shareHonor hands to the share screen.
		LevelUtils.setLevelSmallIcon(level, levelImage);
		nameView.setText(name);
		contentView.setText(releaseDesc);
		// An unearned medal cannot be shared: the button stops taking clicks and is given a
		// different background drawable.
		if (!isGet) {
			shareBtn.setClickable(false);
			shareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_btn_next_1));
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Compares against this instance's own view, so destroying an older instance does not null
		// a reference that a newer instance has already reassigned.
		if (medalImageView == findViewById(R.id.honor_route_detail_activity_medal)) {
			medalImageView = null;
		}
		super.onDestroy();
	}

	public void shareHonor(View view) {
		// The share screen reads its parent and the view to share from static fields, so both are
		// assigned before the launch; type 2 travels as an intent extra.
		ShareOthersMedalActivity.parent = HonorRouteDetailActivity.this;
		ShareOthersMedalActivity.view = InfoLayout;
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.setClass(HonorRouteDetailActivity.this, ShareOthersMedalActivity.class);
		startActivity(intent);
		// Android applies these transition animations only when the call comes immediately after
		// startActivity or finish, which is why it follows the launch.
		HonorRouteDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
	}

	@Override
	public void onAttachedToWindow() {
		// By this point the decor view is attached and carries WindowManager layout params.
		// Shrinking it to wrap its content and centring it makes the activity appear as a box over
		// the previous screen rather than full screen.
		super.onAttachedToWindow();
		Window window = getWindow();

		View decorView = window.getDecorView();
		// 去边框
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		// Editing lp alone does not affect a window that is already attached; updateViewLayout
		// pushes the new size and gravity to it.
		getWindowManager().updateViewLayout(decorView, lp);
	}

	/**
	 * Looks up an R.drawable constant by field name through reflection; because the field is
	 * static, the argument to getInt is ignored. Any failure, such as no field with that name,
	 * yields 0, which Android never uses as a resource id.
	 */
	public int getRes(String name) {
		Class<R.drawable> draw = R.drawable.class;
		int r_id = 0;
		try {
			Field field = draw.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
			r_id = 0;
		}
		return r_id;
	}
}
