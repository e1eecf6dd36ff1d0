/*
 * List adapter over LevelInfo items whose rows use the same layout as the level guide. getView
 * inflates a row only when no recycled view is supplied, looks up its image and text views once,
 * and stores them in a ViewHolder set as the row's tag. A recycled view is returned as it is, and
 * every position reports item id 0.
 */
package com.mibelix.ibike.honorlevel.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.beans.LevelInfo;

public class LevelInfoAdapter extends MyBaseAdapter<LevelInfo>{
	/**
	 * Points to the holder of the most recently inflated row; each new inflation replaces it.
	 */
	ViewHolder holder;
	public LevelInfoAdapter(Context context){
		super(context);
		mContext = context;
	}
	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder=new ViewHolder();
			// Passing the parent with attachToRoot false lets the row take its layout params from
			// the list without being attached to it here.
			convertView = layoutInflater.inflate(R.layout.item_level_info, viewGroup, false);
			holder.bigImageview=(ImageView) convertView.findViewById(R.id.item_level_info_imageview);
			holder.g_imageview=(ImageView) convertView.findViewById(R.id.item_level_info_gold_imageview);
			holder.s_imageview=(ImageView) convertView.findViewById(R.id.item_level_info_sliver_imageview);
			holder.c_imageview=(ImageView) convertView.findViewById(R.id.item_level_info_copper_imageview);
			holder.name=(TextView) convertView.findViewById(R.id.item_level_info_name);
			holder.g_name=(TextView) convertView.findViewById(R.id.item_level_info_gold_name);
			holder.s_name=(TextView) convertView.findViewById(R.id.item_level_info_sliver_name);
			holder.c_name=(TextView) convertView.findViewById(R.id.item_level_info_copper_name);
			holder.g_condition=(TextView) convertView.findViewById(R.id.item_level_info_gold_condition);
			holder.s_condition=(TextView) convertView.findViewById(R.id.item_level_info_sliver_condition);
			holder.c_cnodition=(TextView) convertView.findViewById(R.id.item_level_info_copper_condition);
			convertView.setTag(holder);
			
			
		}
		
		return convertView;
	}
	
	/**
	 * Keeps the row's view lookups so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	private static class ViewHolder{
		private ImageView bigImageview;
		private ImageView g_imageview;
		private ImageView s_imageview;
		private ImageView c_imageview;
		private TextView name;
		private TextView g_name;
		private TextView s_name;
		private TextView c_name;
		private TextView g_condition;
		private TextView s_condition;
		private TextView c_cnodition;
	}

}
