/*
 * Builds a fixed level guide inside a LinearLayout rather than through an adapter. The level rules
 * from LevelUtils become name and condition arrays in reverse order. Five tier rows are then
 * inflated, each with a tier icon and three sub-levels (gold, silver, copper), followed by a
 * closing beginner row. Tier i reads names and conditions at 3i, 3i+1 and 3i+2, so the rule list
 * needs at least fifteen entries.
 */
package com.mibelix.ibike.honorlevel.level;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Level;
import com.mibelix.ibike.util.LevelUtils;

import java.util.List;

public class LevelInfoActivity extends Activity {

	private ListView listView;
	
	//等级名称的集合,从等级规则表中取得
	private String[] names;
	//各级别达成条件的集合
	private String[] levelCondition;
	//五种等级名称的数组
	private String[] levelNames={"鹏","鹰","鸿","燕","雀"};
	//大图像id的集合
	private int[] bigImages={
			R.drawable.peng_gold,R.drawable.ying_gold,
			R.drawable.hu_gold,R.drawable.yan_gold,
			R.drawable.que_gold
	};
	//小图像id的集合
			private int[] smallImages={
					R.drawable.level_peng_g,R.drawable.level_peng_s,
					R.drawable.level_peng_c,R.drawable.level_eagle_g,R.drawable.level_eagle_s,R.drawable.level_eagle_c,
					R.drawable.level_swan_g,R.drawable.level_swan_s,R.drawable.level_swan_c,R.drawable.level_swallow_g,
					R.drawable.level_swallow_s,R.drawable.level_swallow_c,
					
					R.drawable.level_sparrow_g,R.drawable.level_sparrow_s,
					R.drawable.level_sparrow_c
					
			};
	private LinearLayout mLinearLayout;
	public void shareInfoLevel(View view){
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_info);
		
		listView=(ListView) findViewById(R.id.level_info_listview);
		// Entry i is written to index size-1-i, which reverses the list. With fifteen levels, list
		// entry 14 lands at index 0 and entry 0 at index 14, so the first row shows the last
		// levels in the list.
		List<Level> levelList=LevelUtils.getLevelList();
		names=new String[levelList.size()];
		levelCondition=new String[levelList.size()];
		for (int i = 0; i < levelList.size(); i++) {
			names[levelList.size()-1-i]=levelList.get(i).getLevelName();
			String condition=levelList.get(i).getRuleRef();
			// ruleRef must have the form score/count@difficulty: "500/3@2" gives score 500, count
			// 3 and difficulty 2, which are joined with fixed labels. A value missing either
			// separator throws ArrayIndexOutOfBoundsException.
			String[] condition_=condition.split("/");
			
			String score=condition_[0];
			String[] rule=condition_[1].split("@");
			levelCondition[levelList.size()-1-i]=score+"积分+"+rule[0]+"个"+rule[1]+"难度勋章";
		}
		mLinearLayout=(LinearLayout) findViewById(R.id.level_info_content);
		LayoutInflater mLayoutinflater = LayoutInflater.from(this);
		// Row i takes big icon i and the small icons, names and conditions at 3i to 3i+2; row 2
		// uses 6, 7 and 8, which matches the gold, silver, copper order inside smallImages.
		for (int i = 0; i < 5; i++) {
			View view=mLayoutinflater.inflate(R.layout.item_level_info, null);
			ImageView bigImageView=(ImageView) view.findViewById(R.id.item_level_info_imageview);
			ImageView g_imageview=(ImageView) view.findViewById(R.id.item_level_info_gold_imageview);
			ImageView s_imageview=(ImageView) view.findViewById(R.id.item_level_info_sliver_imageview);
			ImageView c_imageview=(ImageView) view.findViewById(R.id.item_level_info_copper_imageview);
			TextView name=(TextView) view.findViewById(R.id.item_level_info_name);
			TextView g_name=(TextView) view.findViewById(R.id.item_level_info_gold_name);
			TextView s_name=(TextView) view.findViewById(R.id.item_level_info_sliver_name);
			TextView c_name=(TextView) view.findViewById(R.id.item_level_info_copper_name);
			TextView g_condition=(TextView) view.findViewById(R.id.item_level_info_gold_condition);
			TextView s_condition=(TextView) view.findViewById(R.id.item_level_info_sliver_condition);
			TextView c_cnodition=(TextView) view.findViewById(R.id.item_level_info_copper_condition);
			
			name.setText(levelNames[i]);
			bigImageView.setImageResource(bigImages[i]);
			g_imageview.setImageResource(smallImages[i*3]);
			s_imageview.setImageResource(smallImages[i*3+1]);
			c_imageview.setImageResource(smallImages[i*3+2]);
			g_name.setText(names[i*3]);
			s_name.setText(names[i*3+1]);
			c_name.setText(names[i*3+2]);
			// The first tier shows one string resource under all three sub-levels instead of the
			// conditions built from the rules.
			if(i==0){
				g_condition.setText(getString(R.string.level_peng_condition));
				s_condition.setText(getString(R.string.level_peng_condition));
				c_cnodition.setText(getString(R.string.level_peng_condition));
			}else{
				g_condition.setText(levelCondition[i*3]);
				s_condition.setText(levelCondition[i*3+1]);
				c_cnodition.setText(levelCondition[i*3+2]);
			}
			
			mLinearLayout.addView(view);
		}
		// The beginner row reuses the tier layout but hides the sub-level slots. The silver icon
		// is INVISIBLE rather than GONE, so it still takes up space. The silver condition view
		// holds the row's only description.
		View view=mLayoutinflater.inflate(R.layout.item_level_info, null);
		ImageView bigImageView=(ImageView) view.findViewById(R.id.item_level_info_imageview);
		bigImageView.setImageResource(R.drawable.caoniao_icon);
		TextView name=(TextView) view.findViewById(R.id.item_level_info_name);
		name.setText("菜鸟级");
		ImageView g_imageview=(ImageView) view.findViewById(R.id.item_level_info_gold_imageview);
		ImageView s_imageview=(ImageView) view.findViewById(R.id.item_level_info_sliver_imageview);
		ImageView c_imageview=(ImageView) view.findViewById(R.id.item_level_info_copper_imageview);
		TextView g_name=(TextView) view.findViewById(R.id.item_level_info_gold_name);
		TextView s_name=(TextView) view.findViewById(R.id.item_level_info_sliver_name);
		TextView c_name=(TextView) view.findViewById(R.id.item_level_info_copper_name);
		TextView g_condition=(TextView) view.findViewById(R.id.item_level_info_gold_condition);
		TextView s_condition=(TextView) view.findViewById(R.id.item_level_info_sliver_condition);
		TextView c_cnodition=(TextView) view.findViewById(R.id.item_level_info_copper_condition);
		
		g_imageview.setVisibility(View.GONE);
		s_imageview.setVisibility(View.INVISIBLE);
		c_imageview.setVisibility(View.GONE);
		g_name.setVisibility(View.GONE);
		s_name.setVisibility(View.GONE);
		c_name.setVisibility(View.GONE);
		g_condition.setVisibility(View.GONE);
		s_condition.setText("初始级,菜鸟级");
		c_cnodition.setVisibility(View.GONE);
		
		mLinearLayout.addView(view);
	}
	public void levelInfoBack(View view){
		finish();
	}
	
	
}
