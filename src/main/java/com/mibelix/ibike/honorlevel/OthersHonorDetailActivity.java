/*
 * Shows a single medal in a centred window sized to its content. onCreate reads description, icon,
 * name and level from the intent. initView fills the name, level icon and description, loads the
 * icon by URL and sets a fixed line of text. shareOthersHonor hands this activity and its
 * person-info layout to ShareOthersMedalActivity through that class's static fields. The static
 * medalImageView refers to this screen's medal image while it lives and is cleared in onDestroy
 * only if it still points at it.
 */
package com.mibelix.ibike.honorlevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

/*
    勋章详细信息
 */
public class OthersHonorDetailActivity extends BaseActivity {
	private static final String TAG = OthersHonorDetailActivity.class.getSimpleName();
	/**
	 * Static and reassigned in every initView, so it holds the view of the most recently created
	 * instance until that instance is destroyed.
	 */
	public static ImageView medalImageView = null;
	private String icon, medalDesc;
	private TextView name;
	String nameStr;
	private LinearLayout personInfo;
	private TextView comeOnView, descTextView;
	private DisplayImageOptions mOption = null;
	private ImageLoader mImageLoder = null;
	private ImageView levelImage;
	int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honor_others_detail_activity);
		medalDesc = this.getIntent().getStringExtra("description");
		icon = this.getIntent().getStringExtra("icon");
		nameStr = this.getIntent().getStringExtra("name");
		// A missing level defaults to 0 and is passed unchanged to LevelUtils.setLevelSmallIcon.
		level = this.getIntent().getIntExtra("level", 0);
		initView();
	}

	private void initView() {
		medalImageView = (ImageView) findViewById(R.id.honor_others_detail_medal);
		name = (TextView) findViewById(R.id.honor_others_name);
		levelImage = (ImageView) findViewById(R.id.honor_others_levelImage);
		descTextView = (TextView) findViewById(R.id.honor_detail_desc);
		comeOnView = (TextView) findViewById(R.id.honor_detail_comeon);
		personInfo = (LinearLayout) findViewById(R.id.honor_others_person_info);

		name.setText(nameStr);
		LevelUtils.setLevelSmallIcon(level, levelImage);
		// Concatenating with "" turns a missing description into the text "null" instead of
		// passing null to setText.
		descTextView.setText("" + medalDesc);
		// The loader and options are created here rather than in onCreate; they must exist before
		// the displayImage call two lines below.
		mImageLoder = ImageLoader.getInstance();
		mOption = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
		mImageLoder.displayImage(icon, medalImageView, mOption);
		comeOnView.setText("继续努力~");
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static only while it still refers to this instance's view, leaving a
		// newer instance's reference intact.
		if (medalImageView == findViewById(R.id.honor_others_detail_medal)) {
			medalImageView = null;
		}
		super.onDestroy();
	}

	public void shareOthersHonor(View view) {
		// The share screen takes its parent and the view to share from static fields, so both are
		// assigned before the launch; unlike the route detail screen, no type extra is sent.
		ShareOthersMedalActivity.parent = OthersHonorDetailActivity.this;
		ShareOthersMedalActivity.view = personInfo;
		Intent intent = new Intent();
		intent.setClass(OthersHonorDetailActivity.this, ShareOthersMedalActivity.class);
		startActivity(intent);
		// The transition animations only take effect when called right after startActivity, which
		// is why this follows it.
		OthersHonorDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
	}

	@Override
	public void onAttachedToWindow() {
		// Once the decor view is attached, its padding is cleared and the window is resized to
		// wrap its content and centred, then pushed to the WindowManager so the change applies.
		super.onAttachedToWindow();
		Window window = getWindow();

		View decorView = window.getDecorView();
		// 去边框
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, lp);
	}

	/**
	 * Finds an R.drawable id by field name through reflection; a missing or unreadable field gives
	 * 0, which is never a valid resource id.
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
