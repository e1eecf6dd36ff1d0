/*
 * Binds Stream objects to rows of the near_persion_list_item layout: sender avatar and nickname,
 * post time, route name with a difficulty icon, ride figures, photos and comment count. Rows are
 * reused through a ViewHolder kept in the view's tag, pictures come from the shared ImageLoader
 * singleton, and photos after the first go to a LinearGridViewAdapter shown in a grid. addItem and
 * clear change the list without notifying, so callers call notifyDataSetChanged after them; remove
 * notifies by itself. Tapping the avatar opens PersonRecordActivity for a logged-in user, and
 * tapping the route area opens RouteRecordActivity.
 */
package com.mibelix.ibike.activity.near.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.stream.record.RouteRecordActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.RecordSimple;
import com.mibelix.ibike.entity.Route;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NearRecordListItem extends BaseAdapter  {
	private Context context = null;
	private boolean showPoint = true;
	private PackageManager pm;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	/**
	 * Backing list, created in the two-argument constructor. Every position argument indexes
	 * straight into it, so an out-of-range position throws IndexOutOfBoundsException.
	 */
	private List<Stream> mAppList;
	private ImageLoader imageLoader;
	
	public NearRecordListItem(Context ctx, PackageManager pm) {
		mAppList = new ArrayList<Stream>();
		this.context = ctx;
		this.pm = pm;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(); /// realise  load&cache images;
	}
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void addItem(Stream s) {
			mAppList.add(s);
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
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
		Stream s = mAppList.get(position);
		ViewHolder holder = new ViewHolder();
		// Only a freshly inflated row runs the findViewById lookups. A recycled row takes the
		// holder from its tag, so each view below has to be bound again on every call.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.near_persion_list_item, null);

			holder.headImage = (ImageView) convertView.findViewById(R.id.near_persion_record_item_head);
			holder.time = (TextView) convertView.findViewById(R.id.near_persion_record_item_time);
			holder.userName = (TextView) convertView.findViewById(R.id.near_persion_record_item_name);
			holder.routeIcon= (ImageView) convertView.findViewById(R.id.near_persion_record_item_location_pic);
			holder.point = (TextView) convertView.findViewById(R.id.near_persion_record_item_location_title);
			holder.pointBackground= (FrameLayout) convertView.findViewById(R.id.near_persion_record_item_location);
			holder.distance= (TextView) convertView.findViewById(R.id.near_persion_record_item_distance_value);
			holder.totalTime = (TextView) convertView.findViewById(R.id.near_persion_record_item_time_value);
			holder.avgSpeed = (TextView) convertView.findViewById(R.id.near_persion_record_item_avgspeed_value);
			holder.score = (TextView) convertView.findViewById(R.id.near_persion_record_item_score_value);
			
			holder.routView= (ImageView) convertView.findViewById(R.id.near_persion_rout_image);
			holder.gridView= (NoScrollGridView) convertView.findViewById(R.id.near_persion_record_item_img_icons);
			holder.zanView= (ImageView) convertView.findViewById(R.id.near_persion_record_item_opera_zan);
			holder.commentText= (TextView) convertView.findViewById(R.id.near_persion_record_item_comment_times);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Copied into a final local for the listener. The stream is fetched again when tapped, so
		// the tap acts on whatever item holds this index at that moment.
		final int _position=position;
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserService userService = new UserServiceImpl(v.getContext());
				User user = userService.getCurrentUser();
				// Account ids of zero or less count as not logged in: a toast asks the user to log
				// in and nothing is opened.
				if (user.getAccountid() <= 0) {
					Toast.makeText(v.getContext(), "请先登录后才能查看详细内容",Toast.LENGTH_LONG).show();
				} else {
					Stream stream = mAppList.get(_position);
					// A missing stream or sender ends the tap silently. Otherwise the sender's
					// account id goes to PersonRecordActivity under the key friendId.
					if (stream == null || stream.getSender() == null) return;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putLong("friendId", stream.getSender().getAccountid());
					intent.putExtras(bundle);
					intent.setClass(v.getContext(), PersonRecordActivity.class);
					v.getContext().startActivity(intent);
				}
			}
	    });
		
		if (null != s) {
			//set user info
			User user =s.getSender();
			if(user!=null){
				String nickname=user.getNickname();
				holder.userName.setText(nickname);
				
				String portraitUrl =user.getPortrait();
				ImageOptions imageOptions=new ImageOptions();
				imageLoader.displayImage(portraitUrl, holder.headImage,imageOptions.getDiskAndMemCacheOptions(R.drawable.avatar));
			}
			
			//set time info
			String time=s.getTime();
			holder.time.setText(TimeUtil.parseTime(time));
			
			//set route info
			final Route route=s.getRoute();
			if(route!=null){
				String routeName=route.getRouteName();
				holder.point.setText(""+routeName);
				
				// Difficulty zero or below falls back to tier 1. For example, getDiffi() 2 yields
				// the name route_tier2_s and -1 yields route_tier1_s, which getRes maps to a
				// drawable id.
				int i = 1;
				if (route.getDiffi() > 0) {
					i = route.getDiffi();
				}
				holder.routeIcon.setImageResource(this.getRes("route_tier"+ i + "_s"));
			}
	
			RecordSimple rs=s.getRecord();
			if(rs!=null){
				int avgSpeed= rs.getAvgSpeed();
				int distance=rs.getDistance();
				int duration=rs.getDuration() ;//单位秒
				int score=rs.getScore();
	
				// The 1000.00 divisor makes the division floating point, so the fraction survives.
				// For example, an avgSpeed of 23456 becomes 23.456 before PublicUtils.doubleRound
				// gets 2 places, while an integer divisor would give 23.
				holder.avgSpeed.setText(""+PublicUtils.doubleRound(avgSpeed/1000.00,2));
				holder.distance.setText(""+PublicUtils.doubleRound(distance/1000.00,2)); 
				holder.totalTime.setText(PublicUtils.secondToString2(duration)); 
				holder.score.setText(score+"");
			}
			
			//拿到图片对象
			List<Album> albums=s.getAlbums();
			//set img info
			if(albums!=null&&albums.size()>0){
				// Album 0 goes to the large image, and albums from index 1 fill the thumbnail
				// grid.
				String routUrl=albums.get(0).getPhotoPreUrl();
				ImageOptions imageOptions= new ImageOptions();
				imageLoader.displayImage(routUrl, holder.routView,imageOptions.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
				
				if(albums.size()>1){
					LinearGridViewAdapter adapter=new LinearGridViewAdapter(context);
					// album_count is capped at 9, so the grid gets at most 8 thumbnails, one
					// column each. For example, 3 albums add indices 1 and 2 in 2 columns, while
					// 15 albums add indices 1 to 8 in 8 columns and leave the rest out. A new grid
					// adapter is built on every bind.
					int album_count=9;
					if(albums.size()<9){
						album_count=albums.size();
					}
					for(int album_index=1;album_index<album_count;album_index++){
						String _preUrl=albums.get(album_index).getPhotoPreUrl();
						adapter.addItem(_preUrl);
					}
					holder.gridView.setNumColumns(album_count-1);
					holder.gridView.setAdapter(adapter);
				} else {
					// Clearing the grid adapter stops a recycled row from keeping another stream's
					// thumbnails.
					holder.gridView.setAdapter(null);
				}
			} else {
				// Cancelling first keeps an earlier load for this recycled view from landing after
				// the default background is set.
				imageLoader.cancelDisplayTask(holder.routView);
				holder.routView.setImageResource(R.drawable.photo_picker_default_bg);
				holder.gridView.setAdapter(null);
			}
			
			holder.zanView.setOnClickListener(new View.OnClickListener() {
         	   @Override
             	public void onClick(View v) {
         		  Toast.makeText(v.getContext(),"赞一个",Toast.LENGTH_SHORT).show();
             	}
             	
            });
			
			//set comment info
			int commentsize=s.getCommentSize();
			holder.commentText.setText(commentsize+"");

			// The listener captures this bind's final route. With no route the tap does nothing;
			// otherwise routeId and routeName go to RouteRecordActivity as extras.
			holder.pointBackground.setOnClickListener(new View.OnClickListener() {
	         	@Override
	         	public void onClick(View v) {
	         		 if (route == null) return;
	         		 Intent intent = new Intent();
	         		 intent.putExtra("routeId", route.getRouteId());
	         		 intent.putExtra("routeName", route.getRouteName());
					 intent.setClass(v.getContext(), RouteRecordActivity.class);
					 v.getContext().startActivity(intent);
	         	}
	        });
		}
		return convertView;
	}

	/**
	 * Removal notifies at once, and every later position shifts down by one.
	 */
	public void remove(final int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Resolves a drawable name to its id by reading the public static field of that name on
	 * R.drawable; getInt ignores its argument for a static field. Any exception, such as for an
	 * unknown name, is swallowed and 0 is returned.
	 */
	public int getRes(String name) {
		Class<R.drawable> draw = R.drawable.class;
		int r_id = 0;
		try {
			Field field = draw.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

	/**
	 * Holds the row's child views found at inflation, so binding them again needs no lookups.
	 */
	private class ViewHolder {
		ImageView headImage;
		TextView time;
		TextView userName;

		ImageView routeIcon;
		TextView point;
		FrameLayout pointBackground;
		TextView totalRank;

		TextView distance;
		TextView totalTime;
		TextView avgSpeed;
		TextView score;

		ImageView commentView;
		ImageView routView;
		NoScrollGridView gridView;
		ImageView zanView;
		TextView commentText;
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public boolean isShowPoint() {
		return showPoint;
	}

	public NearRecordListItem(Context context) {
		this.context = context;
	}


}
