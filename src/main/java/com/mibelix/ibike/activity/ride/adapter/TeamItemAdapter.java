/*
 * Shows a ranked list of Team entries, each row with a logo, name, activity index, member count,
 * city and a rank number. getView fills every row through a ViewHolder kept in the row's tag. The
 * rank is the list position plus one, so the caller must add teams in rank order. The top three
 * positions get their own logo border styles and the last row its own background. getRes maps a
 * drawable name to its resource id.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TeamItemAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean isBusy = false;
	private List<Team> mAppList = new ArrayList<Team>();
	private ImageLoader imageLoader ;
	private DisplayImageOptions options;
	public TeamItemAdapter(Context c) {
		super();
		context = c;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Display options built around the same default drawable that rows without a logo URL
		// show.
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd);
	}
	
	public void setFlagBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}
	public void addItem(Team team) {
		// Null teams are dropped here, so getCount counts only real entries.
		if (team != null) {
			mAppList.add(team);
		}
	}
	
	@Override
	public int getCount() {
		return mAppList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.team_item, null);
			holder.teamLogoView = (RoundImageView) convertView.findViewById(R.id.team_logo);
			holder.teamNameView = (TextView) convertView.findViewById(R.id.team_name);
			holder.teamActiveRankView = (TextView) convertView.findViewById(R.id.team_active_rank);
			holder.teamActiveIndexView = (TextView) convertView.findViewById(R.id.team_active_index);
			holder.teamMemberNumberView = (TextView) convertView.findViewById(R.id.team_member_number);
			holder.cityNameView = (TextView) convertView.findViewById(R.id.city_name);
			holder.team_content=(LinearLayout) convertView.findViewById(R.id.team_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Team team = mAppList.get(position);
		if (team != null) {
			String teamLogoUrl = team.getTeamLogo();
			
			// An empty or missing logo URL shows the default drawable directly instead of going
			// through the image loader.
			if (teamLogoUrl != null && !"".equals(teamLogoUrl)) {
				imageLoader.displayImage(teamLogoUrl, holder.teamLogoView,options);
			} else {
				holder.teamLogoView.setImageResource(R.drawable.default_blackbird_bd);
			}

			// Rank 1 for position 0; it follows the current order, so after remove the ranks below
			// shift up by one.
			int rank = position + 1;
			holder.teamActiveRankView.setText(rank+"");
			holder.teamNameView.setText(team.getTeamName());
			holder.teamActiveIndexView.setText(team.getTeamActiveIndex()+"");
			holder.teamMemberNumberView.setText(team.getTeamMemberNumber()+"");
			holder.cityNameView.setText(team.getCityName());
			// Position 0 gets thickness 3, positions 1 and 2 get thickness 2 with their own
			// colors, and every later row gets thickness 2 with one shared color. Each branch sets
			// all three values because a recycled logo view still carries the border of the row it
			// showed before.
			if(position==0){
				Ylog.i("TAG", "重新绘制第一    颜色"+position);
				holder.teamLogoView.setBorderThickness(3);
				holder.teamLogoView.setBorderOutsideColor(Color.rgb( 236,83,48));
				holder.teamLogoView.setBorderInsideColor(Color.rgb( 236,83,48));
				
			}else if(position==1){
				Ylog.i("TAG", "重新绘制第二     颜色"+position);
				holder.teamLogoView.setBorderThickness(2);
				holder.teamLogoView.setBorderOutsideColor(Color.rgb( 236,115,96));
				holder.teamLogoView.setBorderInsideColor(Color.rgb( 236,115,96));
			}else if(position==2){
				Ylog.i("TAG", "重新绘制第三     颜色"+position);
				holder.teamLogoView.setBorderThickness(2);
				holder.teamLogoView.setBorderOutsideColor(Color.rgb( 247,186,91));
				holder.teamLogoView.setBorderInsideColor(Color.rgb( 247,186,91));
			}else {
				holder.teamLogoView.setBorderThickness(2);
				holder.teamLogoView.setBorderOutsideColor(Color.rgb( 219,218,219));
				holder.teamLogoView.setBorderInsideColor(Color.rgb(219,218, 219));
			}
			// Only the final row gets the other background; the else branch resets it, since a row
			// that was last before more items arrived may be recycled in the middle.
			if(position==mAppList.size()-1){
				holder.team_content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
			}else{
				holder.team_content.setBackgroundResource(R.drawable.selector_line1_divider);

			}
		}
		return convertView;
	}
	
	public int getRes(String name) {
		// Looks up a public static field named name on R.drawable by reflection and reads its int;
		// getInt ignores its argument for a static field. Any failure, such as no field of that
		// name, returns 0.
		Class drawable = R.drawable.class;
		Field field;
		int r_id = 0;
		try {
			field = drawable.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}
	
	public void remove(int position) {
		// notifyDataSetChanged redraws the list, which also recomputes the ranks and the last-row
		// background.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		RoundImageView teamLogoView;
		TextView teamNameView;
		TextView teamActiveRankView;
		TextView teamActiveIndexView;
		TextView teamMemberNumberView;
		TextView cityNameView;
		LinearLayout team_content;

	}
}
