/*
 * Feeds a list of Event objects to a ListView, inflating event_enroll_list_item for each row and
 * filling only its head image. addItem and clear do not notify the list, so callers call
 * notifyDataSetChanged afterwards; remove notifies by itself. getView reuses recycled rows through
 * a ViewHolder kept in the view's tag. Images load through the shared ImageLoader singleton with
 * disk and memory caching, and the avatar drawable is the fallback.
 */
package com.mibelix.ibike.activity.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EventUserItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	/**
	 * Backing list for getCount, getItem and getView; positions index it directly.
	 */
	private List<Event> mAppList = new ArrayList<Event>();
	private Context context   			= null;
	private ImageLoader imageLoader 	= null;

	public EventUserItemAdapter(Context c) {
		context 	= c;
		mInflater 	= (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void addItem(Event item) {
		mAppList.add(item);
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
		// The row id is simply the position, so ids shift whenever an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Event item = mAppList.get(position);
		// A fresh holder is made on every call, but it is replaced by the tagged holder when a
		// recycled view comes in.
		ViewHolder holder 		= new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.event_enroll_list_item,null);
			holder.eventUserImageView 	= (ImageView) convertView.findViewById(R.id.event_user_head_image);
			holder.eventUserGender 		= (ImageView) convertView.findViewById(R.id.event_user_gender);
			holder.eventUserName  		= (TextView) convertView.findViewById(R.id.event_user_name);
			holder.eventUserSign  		= (TextView) convertView.findViewById(R.id.event_user_sign);
			holder.eventUserPhone1 		= (TextView) convertView.findViewById(R.id.eventUserPhone1);
			holder.eventUserPhone2  	= (TextView) convertView.findViewById(R.id.eventUserPhone2);
			holder.eventUserNickName 	= (TextView) convertView.findViewById(R.id.eventUserName2);
			holder.eventUserCode  		= (TextView) convertView.findViewById(R.id.eventUserIdCode);
			holder.eventText1  			= (TextView) convertView.findViewById(R.id.eventText1);
			holder.eventText2  			= (TextView) convertView.findViewById(R.id.eventText2);
			holder.eventBtn1  			= (Button) convertView.findViewById(R.id.eventBtn1);
			holder.eventBtn2   			= (Button) convertView.findViewById(R.id.eventBtn2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item returns the row untouched, so a recycled view keeps whatever image it showed
		// before.
		if(item != null){	
			/**
			 * 显示用户头像
			 */
			String eventImageUrl = item.getTeam().getTeamHeadPicture();
			// 从网络缓存
			if (eventImageUrl != null && !"".equals(eventImageUrl)) {
				// Only a non-empty URL starts a load. With none, the default avatar is shown.
				imageLoader.displayImage(eventImageUrl, holder.eventUserImageView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
			} else {
				// Cancelling any pending load for this ImageView stops a download begun for an
				// earlier row from later replacing the default avatar in a recycled view.
				imageLoader.cancelDisplayTask(holder.eventUserImageView);
				holder.eventUserImageView.setImageResource(R.drawable.avatar);
			}
		}
		return convertView;
	}

	public void remove(int position) {
		// Later items move down one position, and notifyDataSetChanged redraws the list with the
		// new indices.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views, found once at inflation, so recycled rows skip findViewById;
	 * getView uses only eventUserImageView.
	 */
	private class ViewHolder {
		ImageView 	eventUserImageView;
		ImageView	eventUserGender;
		TextView 	eventUserName;
		TextView 	eventUserSign ;
		TextView 	eventUserPhone1;
		TextView 	eventUserPhone2;
		TextView 	eventUserNickName;
		TextView 	eventUserCode;
		TextView 	eventText1;
		TextView 	eventText2;
		Button 		eventBtn1;
		Button 		eventBtn2;
	}
}
