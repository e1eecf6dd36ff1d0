/*
 * Shows the detail card for one medal from values passed in the launching Intent: name, level
 * icon, description, medal image, and a ladder of up to five difficulty rows. onCreate reads the
 * extras into fields, then initView does four things in turn: it shows as many rows as allDiffi
 * counts, taken from the bottom; it highlights rows one through diffi when the medal is earned; it
 * fills the row values by parsing the allRuleRef string through setRequirement; and it loads the
 * image. The public static personInfo and medalImageView fields expose views outside the instance;
 * shareHonor passes personInfo on, and onDestroy clears both. Once attached, the window shrinks to
 * a centered box sized to its content.
 */
package com.mibelix.ibike.honorlevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

public class HonorDetailActivity extends BaseActivity{

	private static final String TAG=HonorDetailActivity.class.getSimpleName();
	/**
	 * Static so shareHonor can hand it to ShareOthersMedalActivity; onDestroy resets it only while
	 * it still belongs to this instance.
	 */
	public static LinearLayout personInfo;
	/**
	 * Public static so it can be reached outside the instance; onDestroy clears it under the same
	 * ownership check as personInfo.
	 */
	public static ImageView medalImageView=null;
	private RelativeLayout star1Rela,star2Rela,star3Rela,star4Rela,star5Rela;
	private TextView title1,title2,title3,title4,title5;
	private TextView value1,value2,value3,value4,value5;
	private ImageView star1ImageView,star2ImageView,star3ImageView,star4ImageView,star5ImageView;
	private Button shareBtn;
	/**
	 * Only allDiffi has an initializer here; onCreate overwrites all four from the extras, each
	 * defaulting to -1 when absent.
	 */
	private int category,type,diffi,allDiffi = -1;
	private boolean isGet;
	/**
	 * allRequirement holds the allRuleRef extra: entries separated by '|', each split on ',' with
	 * its second field shown as a row value.
	 */
	private String allRequirement = "",medalDesc;
	private LinearLayout content;
	private TextView nameView;
	private TextView contentView;
	private ImageView levelImage;
	private int level;
	private String name;
	private String contentStr;
	private TextView descTextView;
	
	private DisplayImageOptions mOption=null;
	private ImageLoader mImageLoder=null;
	private String icon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honor_detail_activity);
		// Every field the views need is read before initView runs; a missing int extra gives -1,
		// except level, which falls back to 0.
		category = getIntent().getIntExtra("category", -1);
		type = getIntent().getIntExtra("type", -1);
		isGet = getIntent().getBooleanExtra("isGet", false);
		diffi = getIntent().getIntExtra("diffi", -1);
		allDiffi = getIntent().getIntExtra("allDiffi", -1);
		medalDesc = getIntent().getStringExtra("description");
		allRequirement = getIntent().getStringExtra("allRuleRef");
		icon=getIntent().getStringExtra("icon");
		name=getIntent().getStringExtra("name");
		level=getIntent().getIntExtra("level", 0);
		contentStr=getIntent().getStringExtra("content");
		
		// An earned medal swaps in the iconNeedShow image; otherwise the icon extra is displayed.
		if(isGet){
			icon=getIntent().getStringExtra("iconNeedShow");
		}
		// Normalised so the equals and contains checks in initView never see null.
		if(allRequirement==null)
			allRequirement = "";
		
		Ylog.i(TAG, "allRequirement="+allRequirement);
		initView();//布局加载
	}

	private void initView() {
		
		medalImageView = (ImageView)findViewById(R.id.honor_detail_activity_medal);
		star1Rela = (RelativeLayout)findViewById(R.id.honor_detail_activity_rela_star_1);
		star2Rela = (RelativeLayout)findViewById(R.id.honor_detail_activity_rela_star_2);
		star3Rela = (RelativeLayout)findViewById(R.id.honor_detail_activity_rela_star_3);
		star4Rela = (RelativeLayout)findViewById(R.id.honor_detail_activity_rela_star_4);
		star5Rela = (RelativeLayout)findViewById(R.id.honor_detail_activity_rela_star_5);
		title1 = (TextView)findViewById(R.id.honor_detail_1_title);
		title2 = (TextView)findViewById(R.id.honor_detail_2_title);
		title3 = (TextView)findViewById(R.id.honor_detail_3_title);
		title4 = (TextView)findViewById(R.id.honor_detail_4_title);
		title5 = (TextView)findViewById(R.id.honor_detail_5_title);
		value1 = (TextView)findViewById(R.id.honor_detail_1_value);
		value2 = (TextView)findViewById(R.id.honor_detail_2_value);
		value3 = (TextView)findViewById(R.id.honor_detail_3_value);
		value4 = (TextView)findViewById(R.id.honor_detail_4_value);
		value5 = (TextView)findViewById(R.id.honor_detail_5_value);
		star1ImageView = (ImageView)findViewById(R.id.honor_detail_1_star);
		star2ImageView = (ImageView)findViewById(R.id.honor_detail_2_star);
		star3ImageView = (ImageView)findViewById(R.id.honor_detail_3_star);
		star4ImageView = (ImageView)findViewById(R.id.honor_detail_4_star);
		star5ImageView = (ImageView)findViewById(R.id.honor_detail_5_star);
		shareBtn = (Button)findViewById(R.id.honor_detail_share_btn);
		personInfo = (LinearLayout)findViewById(R.id.honor_person_info);
		
		nameView=(TextView) findViewById(R.id.honor_self_name);
		contentView=(TextView) findViewById(R.id.honor_self_desc);
		levelImage=(ImageView) findViewById(R.id.honor_self_levelImage);
		
		descTextView=(TextView) findViewById(R.id.honor_detail_activity_desc);
		descTextView.setText(medalDesc);
		content = (LinearLayout)findViewById(R.id.honor_detail_activity_content);
		
		nameView.setText(name);
		LevelUtils.setLevelSmallIcon(level, levelImage);
		contentView.setText(contentStr);
		
		// allDiffi is the number of difficulty rows, and rows are hidden from the top so the last
		// n stay, e.g. 3 keeps rows 3, 4 and 5. A value of -1 (absent) or anything outside 1..5
		// leaves the visibility set by the layout.
		if(allDiffi!=-1)
		{
			int length = allDiffi;
			if(length==5)
			{
				star1Rela.setVisibility(View.VISIBLE);
				star2Rela.setVisibility(View.VISIBLE);
				star3Rela.setVisibility(View.VISIBLE);
				star4Rela.setVisibility(View.VISIBLE);
				star5Rela.setVisibility(View.VISIBLE);
			}
			else if(length==4)
			{
				star1Rela.setVisibility(View.GONE);
				star2Rela.setVisibility(View.VISIBLE);
				star3Rela.setVisibility(View.VISIBLE);
				star4Rela.setVisibility(View.VISIBLE);
				star5Rela.setVisibility(View.VISIBLE);
			}
			else if(length==3)
			{
				star1Rela.setVisibility(View.GONE);
				star2Rela.setVisibility(View.GONE);
				star3Rela.setVisibility(View.VISIBLE);
				star4Rela.setVisibility(View.VISIBLE);
				star5Rela.setVisibility(View.VISIBLE);
			}
			else if(length==2)
			{
				star1Rela.setVisibility(View.GONE);
				star2Rela.setVisibility(View.GONE);
				star3Rela.setVisibility(View.GONE);
				star4Rela.setVisibility(View.VISIBLE);
				star5Rela.setVisibility(View.VISIBLE);
			}
			else if(length==1)
			{
				star1Rela.setVisibility(View.GONE);
				star2Rela.setVisibility(View.GONE);
				star3Rela.setVisibility(View.GONE);
				star4Rela.setVisibility(View.GONE);
				star5Rela.setVisibility(View.VISIBLE);
			}
		}
		// An unearned medal gets a button that ignores clicks and uses the register_btn_next_1
		// background.
		if(!isGet)
		{
			shareBtn.setClickable(false);
			shareBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_btn_next_1));
		}
		
		// diffi d recolours rows 1 through d with medal_text_get and swaps in their
		// honor_detail_on_ star images, e.g. diffi 3 lights rows 1, 2 and 3; any other value
		// changes nothing. Rows here count from the top, while the allDiffi block above keeps the
		// bottom rows visible.
		if(isGet)
		{
			if(diffi == 1)
			{
				title1.setTextColor(getResources().getColor(R.color.medal_text_get));
				value1.setTextColor(getResources().getColor(R.color.medal_text_get));
				star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
			}
			else if(diffi == 2)
			{
				title2.setTextColor(getResources().getColor(R.color.medal_text_get));
				value2.setTextColor(getResources().getColor(R.color.medal_text_get));
				star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
				title1.setTextColor(getResources().getColor(R.color.medal_text_get));
				value1.setTextColor(getResources().getColor(R.color.medal_text_get));
				star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
			}
			else if(diffi == 3)
			{
				title3.setTextColor(getResources().getColor(R.color.medal_text_get));
				value3.setTextColor(getResources().getColor(R.color.medal_text_get));
				star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
				
				title2.setTextColor(getResources().getColor(R.color.medal_text_get));
				value2.setTextColor(getResources().getColor(R.color.medal_text_get));
				star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
				
				title1.setTextColor(getResources().getColor(R.color.medal_text_get));
				value1.setTextColor(getResources().getColor(R.color.medal_text_get));
				star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
			}
			else if(diffi == 4)
			{
				
				title4.setTextColor(getResources().getColor(R.color.medal_text_get));
				value4.setTextColor(getResources().getColor(R.color.medal_text_get));
				star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
				
				title3.setTextColor(getResources().getColor(R.color.medal_text_get));
				value3.setTextColor(getResources().getColor(R.color.medal_text_get));
				star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
				
				title2.setTextColor(getResources().getColor(R.color.medal_text_get));
				value2.setTextColor(getResources().getColor(R.color.medal_text_get));
				star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
				
				title1.setTextColor(getResources().getColor(R.color.medal_text_get));
				value1.setTextColor(getResources().getColor(R.color.medal_text_get));
				star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
			}
			else if(diffi == 5)
			{
				
				title5.setTextColor(getResources().getColor(R.color.medal_text_get));
				value5.setTextColor(getResources().getColor(R.color.medal_text_get));
				star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
				
				title4.setTextColor(getResources().getColor(R.color.medal_text_get));
				value4.setTextColor(getResources().getColor(R.color.medal_text_get));
				star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
				
				title3.setTextColor(getResources().getColor(R.color.medal_text_get));
				value3.setTextColor(getResources().getColor(R.color.medal_text_get));
				star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
				
				title2.setTextColor(getResources().getColor(R.color.medal_text_get));
				value2.setTextColor(getResources().getColor(R.color.medal_text_get));
				star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
				
				title1.setTextColor(getResources().getColor(R.color.medal_text_get));
				value1.setTextColor(getResources().getColor(R.color.medal_text_get));
				star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
			}
		}
		
		// Both fields point at row 5's title and star views and must be set before setRequirement
		// runs, because its zero-star case writes into them.
		honor_detail_title = (TextView)findViewById(R.id.honor_detail_5_title);
		honor_detail_star = (ImageView)findViewById(R.id.honor_detail_5_star);
		// An empty string, which includes an absent extra, leaves every row value as the layout
		// has it. A string without '|' is wrapped into a one-entry array.
		if(!allRequirement.equals(""))
		{
			if(allRequirement.contains("|"))
			{
				String[] allRequirement_ = allRequirement.split("\\|");
				setRequirement(allRequirement_,type);
			}
			else
			{
				String[] allRequirement_ = new String[]{allRequirement};
				setRequirement(allRequirement_,type);
			}
		}
		
		
		// The medal image loads through the shared ImageLoader singleton, with disk and memory
		// cache options built around R.drawable.default_honor_bg.
		mImageLoder= ImageLoader.getInstance();
		mOption=new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
		mImageLoder.displayImage(icon, medalImageView, mOption);
		
	}
	private ImageView honor_detail_star;
	private TextView honor_detail_title;

	/**
	 * Fills the value rows from the parsed requirement entries and prefixes each with a label
	 * chosen by type: types 1 and 2 get a label, any other type gets an empty prefix.
	 */
	private void setRequirement(String[] allRequirement_,int type) {
		int requirementLegth = allRequirement_.length;
		String key = "";
		if(type == 1)
		{
			key = "均速：";
		}
		else if(type == 2)
		{
			key = "VAM：";
		}

		// If the first field of any entry is "0", only row 5 is used. It is titled 0星, its star is
		// hidden, and it shows the second field of the first entry, which need not be the zero
		// entry.
		boolean hasZeroMedal=false;
		for(int i=0;i<allRequirement_.length;i++){
			String[] tem=allRequirement_[i].split(",");
			if(tem[0].equals("0")){
				hasZeroMedal=true;
				break;
			}
		}
		if(hasZeroMedal){
			honor_detail_title.setText("0星");
			honor_detail_star.setVisibility(View.GONE);
			value5.setText(key+allRequirement_[0].split(",")[1]);
		}
		else
		{
				// Entries fill the rows from the bottom, so they line up with the rows kept
				// visible by allDiffi: n entries go to rows 6-n through 5. For "1,20|2,25" with
				// type 1, row 4 shows 均速：20 and row 5 shows 均速：25. More than five entries set
				// nothing, and an entry without a comma makes split(",")[1] throw
				// ArrayIndexOutOfBoundsException.
				if(requirementLegth == 5)
				{
						value1.setText(key+allRequirement_[0].split(",")[1]);
						value2.setText(key+allRequirement_[1].split(",")[1]);
						value3.setText(key+allRequirement_[2].split(",")[1]);
						value4.setText(key+allRequirement_[3].split(",")[1]);
						value5.setText(key+allRequirement_[4].split(",")[1]);
				}
				else if(requirementLegth == 4)
				{
					value2.setText(key+allRequirement_[0].split(",")[1]);
					value3.setText(key+allRequirement_[1].split(",")[1]);
					value4.setText(key+allRequirement_[2].split(",")[1]);
					value5.setText(key+allRequirement_[3].split(",")[1]);
				}
				else if(requirementLegth == 3)
				{
					value3.setText(key+allRequirement_[0].split(",")[1]);
					value4.setText(key+allRequirement_[1].split(",")[1]);
					value5.setText(key+allRequirement_[2].split(",")[1]);
				}
				else if(requirementLegth == 2)
				{
					value4.setText(key+allRequirement_[0].split(",")[1]);
					value5.setText(key+allRequirement_[1].split(",")[1]);
				}
				else if(requirementLegth == 1)
				{
					value5.setText(key+allRequirement_[0].split(",")[1]);
				}
		}
	}

	public void back(View v)
	{
		finish();
	}
	
	/**
	 * The static views are cleared only when their context is this activity, so destroying an
	 * older instance does not wipe references set by a newer one.
	 */
	@Override
	protected void onDestroy() {
		if(personInfo!=null && personInfo.getContext()==this)
			personInfo=null;
		if(medalImageView!=null && medalImageView.getContext()==this)
			medalImageView=null;
		super.onDestroy();
	}
	
	/**
	 * Hands this activity and the personInfo view to ShareOthersMedalActivity through its static
	 * fields before starting it with extra type 1. The transition override is called right after
	 * startActivity so it applies to that launch.
	 */
	public void shareHonor(View v)
	{
		ShareOthersMedalActivity.parent = this;
		ShareOthersMedalActivity.view = personInfo;
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.setClass(this, ShareOthersMedalActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_bottom_in,R.anim.push_top_out);
	}
	
	
	/**
	 * Strips the decor view padding and sets width and height to -2 (WRAP_CONTENT) with centered
	 * gravity, so the activity appears as a content-sized box in the middle of the screen. It runs
	 * once the decor view has window layout params that can be updated.
	 */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();  
        view.setPadding(0, 0, 0, 0);  
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)view.getLayoutParams();  
        lp.gravity = Gravity.CENTER;  
        lp.width = -2; // 宽高可设置具体大小  
        lp.height = -2;  
        getWindowManager().updateViewLayout(view, lp);  
	}
	
	/**
	 * Looks up a drawable resource id by its R.drawable field name through reflection; any
	 * failure, such as an unknown name, is swallowed and 0 is returned. Because the field is
	 * static, the argument passed to getInt is ignored.
	 */
	public int getRes(String name) {
		Class<R.drawable> c = R.drawable.class;
		int r_id = 0;
		try {
			Field field = c.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}
	
}
