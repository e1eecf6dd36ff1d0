/*
 * Turns a list of Event objects into rows of event_mine_item, each showing the team logo, title,
 * description, start time, a status icon and an event type label. getView reuses recycled rows
 * through a ViewHolder stored in the view's tag and loads the logo through the shared ImageLoader
 * with disk and memory caching. The status icon is found by drawable name through getRes, and a
 * live-stream icon replaces it for status 2 when a live URL exists. addItem and clear leave
 * notifying to the caller, while remove notifies by itself. The last row's background depends on
 * the list size, so after adding or removing items the list must be redrawn for the old last row
 * to change.
 */
package com.mibelix.ibike.activity.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyEventItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	private List<Event> mAppList = new ArrayList<Event>();
	private Context context   			= null;
	private ImageLoader imageLoader 	= null;

	public MyEventItemAdapter(Context c) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Event item = (Event) mAppList.get(position);
		ViewHolder holder 		= new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.event_mine_item,null);
			holder.eventImageView 			= (XCRoundImageViewByXfermode) convertView.findViewById(R.id.eventImageView);
			holder.eventStatusImageView 	= (ImageView)    convertView.findViewById(R.id.eventStatusImageView);
			holder.eventName  				= (TextView) convertView.findViewById(R.id.eventName);
			holder.eventDesc  				= (TextView) convertView.findViewById(R.id.eventDesc);
			holder.eventTime  				= (TextView) convertView.findViewById(R.id.eventTime);
			holder.eventType 				= (TextView) convertView.findViewById(R.id.eventType);
			holder.event_mine_content  		= (LinearLayout) convertView.findViewById(R.id.event_mine_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(item != null){	
			/**
			 * 显示车队标志
			 */
			String eventImageUrl = item.getTeam().getTeamLogo();
			// 从网络缓存
			if (eventImageUrl != null && !"".equals(eventImageUrl)) {
				// 2: 圆角矩形
				holder.eventImageView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
				// Shape and radius are set in both branches, so a recycled view always ends up
				// with the rounded-rectangle form, whichever branch it went through before.
				holder.eventImageView.setRoundBorderRadius(20);
				imageLoader.displayImage(eventImageUrl, holder.eventImageView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
			} else {
				holder.eventImageView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
				holder.eventImageView.setRoundBorderRadius(20);
				holder.eventImageView.setImageResource(R.drawable.default_blackbird_bd);
			} 
			
			/**
			 * 显示活动名称
			 */
			String eventname = item.getTitle();
			// A null field skips setText and leaves whatever text a recycled view already held.
			// The description and start time below work the same way.
			if(eventname != null){
				holder.eventName.setText(eventname);
			}
			/**
			 * 显示活动描述
			 */
			String eventdesc = item.getContent();
			if(eventdesc != null){
				holder.eventDesc.setText(eventdesc);
			}
			/**
			 * 显示活动开始时间
			 */
			String eventtime = item.getStartTime();
			if(eventtime != null){
				holder.eventTime.setText(eventtime);
			}
			/**
			 * 显示活动状态
			 */
			if(item.getStatus() != null){
				// A status equal to Event.EVENT_STATUS_CANCEL maps to the suffix "c". Any other
				// status uses its number, so status 3 looks up the drawable event_status_s_3.
				String event_status_s = item.getStatus().intValue() == Event.EVENT_STATUS_CANCEL  ?"c":(item.getStatus()+"");
				Ylog.i("TAG","----event_status_s_" + event_status_s);
				holder.eventStatusImageView.setImageResource(getRes("event_status_s_"+event_status_s));
			}
			
			// 状态为2且有直播地址时显示直播状态图标
			if(item.getLiveUrl() != null && !TextUtils.isEmpty(item.getLiveUrl()) && item.getStatus() != null && item.getStatus().intValue() == 2)
				holder.eventStatusImageView.setImageResource(R.drawable.event_status_s_2_1);
			/**
			 * 显示活动类型
			 */
			if(item.getStyle() != null){
				// The style code is turned into display text by Event.getEventStyleByCode; a null
				// style leaves the earlier label in place.
				holder.eventType.setText(Event.getEventStyleByCode(item.getStyle()));
			}
			// 最后一项不显示分割线
			if (position == this.mAppList.size() - 1) {
				// With four items, only position 3 gets the plain white background, and every
				// other row gets the background with a divider.
				holder.event_mine_content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
			} else {
				holder.event_mine_content.setBackgroundResource(R.drawable.selector_line1_divider);
			}
		}
		return convertView;
	}

	// 按名称通过反射查找drawable资源id，找不到返回0
	public int getRes(String name) {
        // getField finds only public fields, which the generated R.drawable constants are.
        Class<R.drawable> drawableClass = R.drawable.class;
        Field field;
        int r_id = 0;
        try {
                field = drawableClass.getField(name);
                // The field is static, so getInt ignores its argument and returns the constant's
                // resource id.
                r_id = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return r_id;
	}

	public void remove(int position) {
		// Later items move down one position, and notifyDataSetChanged redraws the rows, including
		// the new last row's background.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Child views are looked up once at inflation and reused through the row's tag.
	 */
	private class ViewHolder {
		XCRoundImageViewByXfermode	eventImageView;
		ImageView 	eventStatusImageView;
		TextView 	eventName ;
		TextView 	eventDesc ;
		TextView 	eventTime ;
		TextView 	eventType ;
		LinearLayout event_mine_content;
	}
}
