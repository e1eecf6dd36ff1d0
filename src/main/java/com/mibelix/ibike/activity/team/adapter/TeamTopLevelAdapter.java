/*
 * Turns a list of "name:count" strings into rows that each show a level icon and "x count".
 * getView splits each item on ':' and matches the name against level ranges to choose a LevelUtils
 * drawable. Rows are reused through a ViewHolder stored as the view's tag.
 */
package com.mibelix.ibike.activity.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.LevelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车队成员等级统计列表适配器，每项格式为 "等级:人数"
 */
public class TeamTopLevelAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> list;
	Context context;
	ImageLoader mImageLoader;

	public TeamTopLevelAdapter(List<String> list, Context ctx) {
		this.context = ctx;
		mInflater = LayoutInflater.from(ctx);
		// The list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.list = list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.team_top_level_item, null);
			holder.levelImage = (ImageView) view
					.findViewById(R.id.team_top_member_image);
			holder.levelNum = (TextView) view
					.findViewById(R.id.team_top_member_num);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// For example, "level_7_9:3" gives the name "level_7_9" and count 3, then the icon for
		// level 9 and the text "x 3". An item without ':' throws ArrayIndexOutOfBoundsException,
		// and a count that is not a number throws NumberFormatException.
		String[] imageAndNum = getItem(position).split(":");
		String topLevelStr = imageAndNum[0];
		int num = Integer.parseInt(imageAndNum[1]);
		// Ranges are matched by substring, and each shows the icon of its top level. A name
		// matching none shows no image.
		if (topLevelStr.contains("level_13_15")) {
			holder.levelImage.setImageDrawable(context.getResources()
					.getDrawable(LevelUtils.getLevelID(15)));
		} else if (topLevelStr.contains("level_10_12")) {
			holder.levelImage.setImageDrawable(context.getResources()
					.getDrawable(LevelUtils.getLevelID(12)));
		} else if (topLevelStr.contains("level_7_9")) {
			holder.levelImage.setImageDrawable(context.getResources()
					.getDrawable(LevelUtils.getLevelID(9)));
		} else if (topLevelStr.contains("level_4_6")) {
			holder.levelImage.setImageDrawable(context.getResources()
					.getDrawable(LevelUtils.getLevelID(6)));
		} else {
			// A reused row may still hold an earlier icon, so the image is cleared explicitly.
			holder.levelImage.setImageDrawable(null);
		}
		holder.levelNum.setText("x " + num);
		return view;
	}

	/**
	 * Caches the two child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		ImageView levelImage;
		TextView levelNum;
	}
}
