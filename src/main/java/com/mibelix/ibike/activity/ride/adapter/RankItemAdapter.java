/*
 * Renders ranking menu rows from string maps into the ride_rank_item layout. Each map carries keys
 * such as title, value, level, type, num and logoUrl. Callers add maps, with nulls skipped, and
 * clear them; remove refreshes the list itself. getView reuses row views through a ViewHolder tag
 * and uses the numeric type to choose which badge, count and star rating a row shows. All of that
 * icon logic is skipped when the map has no level. Either constructor works for getView, because
 * it always builds its inflater from the stored context.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankItemAdapter extends BaseAdapter {
	/**
	 * Every map needs a numeric string under the type key, because getView parses it without a
	 * check.
	 */
	private List<Map<String, String>> mAppList;
	private LayoutInflater mInflater;
	private Context context = null;
	private boolean isBusy = false;

    private ImageLoader imageLoader;
    private PackageManager pm;

	public RankItemAdapter(Context context) {
		this.context = context;
		this.mAppList = new ArrayList<Map<String,String>>();
		imageLoader = ImageLoader.getInstance();
	}
	
	public RankItemAdapter(Context c,PackageManager pm){
		this.mAppList = new ArrayList<Map<String,String>>();
		this.context=c;
		this.pm=pm;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setFlagBusy(boolean busy) {
		this.isBusy = busy;
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}
	
	public void add(Map<String,String> map){
		if(map!=null){
			mAppList.add(map);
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
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the tagged one when
		// convertView is reused.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.ride_rank_item, null);
			
			holder.infoTitle = (TextView) convertView
					.findViewById(R.id.ride_rank_title);
			holder.infoValue = (TextView) convertView
					.findViewById(R.id.ride_rank_value);
			holder.teamLogo = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.ride_rank_team_logo);
			holder.numValue = (TextView) convertView
					.findViewById(R.id.ride_rank_team_contain);
			holder.routeTierView = (ImageView) convertView
					.findViewById(R.id.ride_rank_route_tier);
			holder.starTierView = (ImageView) convertView
					.findViewById(R.id.ride_rank_star_tier);
			holder.subMenuIcon = (ImageView)convertView.findViewById(R.id.ride_ranke_submenuicon);
			holder.contnet=(LinearLayout)convertView.findViewById(R.id.ride_rank_item_content);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Map<String,String> map=mAppList.get(position);
		if(map!=null){
			String title=map.get("title");
			String value=map.get("value");
			String level=map.get("level");
			// Integer.valueOf throws if type is missing or not a number.
			int type = Integer.valueOf(map.get("type"));
			// These two views are made visible again on every bind because type 100 hides them and
			// the row may be recycled.
			holder.infoValue.setVisibility(View.VISIBLE);
			holder.subMenuIcon.setVisibility(View.VISIBLE);
			// Title and value are set only as a pair; if either is null, the row keeps the
			// recycled text.
			if(title!=null && value!=null){
				holder.infoTitle.setText(title);
				holder.infoValue.setText(value);
			}
			// Without a level, the badge, count and star views keep whatever the recycled row
			// showed.
			if (level != null) {
				
				if (map.containsKey("logoUrl")) {
					String logUrl=map.get("logoUrl");
					// A logoUrl that starts with @ names a drawable, so "@rank_route" becomes
					// getRes("rank_route"). Any other value is loaded as a URL with
					// default_blackbird_bd.
					if (logUrl.startsWith("@")) {
						holder.routeTierView.setImageResource(getRes(logUrl
								.substring("@".length())));
					} else {
						imageLoader.displayImage(logUrl,
								holder.routeTierView, new ImageOptions(). getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
					}
				}else{
					holder.routeTierView
							.setImageResource(R.drawable.default_blackbird_bd);
				}
				// Types 0 to 3 overwrite the logo just set with a fixed badge and hide both the
				// stars and the count.
				if (type == 0 || type == 1||type==2||type==3) {
					holder.starTierView.setVisibility(View.GONE);
					holder.numValue.setVisibility(View.GONE);
					// 设置不同的排骑奖标志
					if (type == 0) {
						holder.routeTierView.setImageResource(R.drawable.rank_year);
					} else if (type == 1) {
						holder.routeTierView.setImageResource(R.drawable.rank_month);
					} else if(type == 2){
						holder.routeTierView.setImageResource(R.drawable.rank_city_year);
					} else if (type == 3) {
						holder.routeTierView.setImageResource(R.drawable.rank_city_month);
					}
				} else if (type == 4) {
					holder.starTierView.setVisibility(View.GONE);
					holder.numValue.setVisibility(View.VISIBLE);
					// Types 4 and 20 show num followed by a suffix; num is joined as it is, so a
					// missing key shows as the text null.
					String num=map.get("num");
					holder.numValue.setText(num+"人");
				} else if(type==20){
					holder.numValue.setVisibility(View.VISIBLE);
					String num=map.get("num");
					holder.numValue.setText(num+"人");
					holder.starTierView.setVisibility(View.GONE);
				}else if(type==100){
					// Type 100 also hides the value text and the sub-menu icon, leaving the title,
					// badge and count.
					holder.numValue.setVisibility(View.VISIBLE);
					holder.numValue.setText(map.get("num")+"人");
					holder.starTierView.setVisibility(View.GONE);
					holder.infoValue.setVisibility(View.GONE);
					holder.subMenuIcon.setVisibility(View.GONE);
				} else {
					// Any other type is treated as a route rating: a fixed route icon plus a star
					// image chosen by level.
					holder.routeTierView.setImageResource(R.drawable.rank_route);
					holder.starTierView.setVisibility(View.VISIBLE);
					holder.numValue.setVisibility(View.GONE);
					// level must parse as an integer here; levels outside 0 to 5 keep whatever
					// star image the recycled view last had.
					switch (Integer.parseInt(level)) {
					case 0:
						holder.starTierView.setImageResource(R.drawable.route_zero_star);
						break;
					case 1:
						holder.starTierView.setImageResource(R.drawable.route_one_star);
						break;
					case 2:
						holder.starTierView.setImageResource(R.drawable.route_two_star);
						break;
					case 3:
						holder.starTierView.setImageResource(R.drawable.route_three_star);
						break;
					case 4:
						holder.starTierView.setImageResource(R.drawable.route_four_star);
						break;
					case 5:
						holder.starTierView.setImageResource(R.drawable.route_five_star);
						break;
					default:
						break;
					}
				}
			}
		}
		
		// The last row gets a different background from the divider used by the others, even when
		// its map is null.
		if(position == getCount()-1){
			holder.contnet.setBackgroundResource(R.drawable.selector_line1_whtie_all);
		}else{
			holder.contnet.setBackgroundResource(R.drawable.selector_line1_divider);
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView infoTitle;
		TextView infoValue;
		XCRoundImageViewByXfermode teamLogo;
		TextView numValue;
		ImageView routeTierView;
		ImageView starTierView;
		ImageView subMenuIcon;
		LinearLayout contnet;
	}
	
	/**
	 * Deletes by index and refreshes the list; an index out of range throws.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Resolves a drawable id from a field name on R.drawable through reflection, for @-prefixed
	 * logo values; an unknown name or any reflection error returns 0.
	 */
	public int getRes(String name) {
		Class drawable = R.drawable.class;
		Field field;
		int r_id;
		try {
			field = drawable.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
			r_id = 0;
		}
		return r_id;
	}

}
