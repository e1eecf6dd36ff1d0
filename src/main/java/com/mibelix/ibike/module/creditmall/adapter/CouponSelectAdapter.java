/*
 * Feeds a list view with coupon records to pick from, using the coupon row layout and keeping a
 * ViewHolder in each row's tag for recycling. For each record, getView shows the release-to-expiry
 * day range, the title, the value in whole units, a type label and the limit text. The record's
 * can-use flag decides the row background. Records enter through addItem and leave through clear
 * or remove, and only remove notifies the list view.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.CouponConsumes;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponSelectAdapter extends BaseAdapter {
	private Context context = null;
	private boolean isBusy = false;
	/**
	 * Day-only pattern in the device's default locale, used for both ends of the date range.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
			 Locale.getDefault());
	/**
	 * addItem skips nulls, so every stored entry is non-null; positions index straight into this
	 * list.
	 */
	private List<CouponConsumes> mAppList = new ArrayList<CouponConsumes>();
	private LayoutInflater mInflater;

	/**
	 * Keeps the context, which getView later uses to inflate rows and load background drawables.
	 */
	public CouponSelectAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setFlagBusy(boolean busy) {
		this.isBusy = busy;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list view after clearing.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public void addItem(CouponConsumes couponConsumes) {
		if (couponConsumes != null) {
			mAppList.add(couponConsumes);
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
		// The row id is the position, so ids move when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();

		// A new row is inflated once and its views cached in the tag; a recycled row takes the
		// cached holder, so the texts below overwrite the previous record's values.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.conpou_item_layout, null);
			holder.title=(TextView) convertView.findViewById(R.id.conpou_title);
			holder.date=  (TextView) convertView.findViewById(R.id.conpou_date);
			holder.desc=  (TextView) convertView.findViewById(R.id.conpou_desc);
			holder.value=  (TextView) convertView.findViewById(R.id.conpou_value_text);
			holder.type=   (TextView) convertView.findViewById(R.id.conpou_type);
			holder.valueTypeLayout=(RelativeLayout) convertView.findViewById(R.id.conpou_value_type_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponConsumes couponConsumes = mAppList.get(position);

		if (couponConsumes != null) {
			
			String start=couponConsumes.getReleaseTime();
			String expire=couponConsumes.getExpireTime();
			
			long s=0;
			// Empty times leave the value at 0 before formatting.
			long e=0;
			
			if (!StringUtil.isEmpty(start)) {
				s=DateUtils.string2Milliseconds(start);
			}
			if (!StringUtil.isEmpty(expire)) {
				e=DateUtils.string2Milliseconds(expire);
			}
			
			String sShow=DateUtils.milliseconds2String(s, simpleDateFormat);
			String eShow=DateUtils.milliseconds2String(e, simpleDateFormat);
			
			// Release day and expiry day, each yyyy-MM-dd, joined by a single hyphen.
			String date=sShow+"-"+eShow;
			
			holder.date.setText(date);
			
			if (couponConsumes.getCoupon() != null) {
		          holder.title.setText(couponConsumes.getCoupon().getTitle());
		          // The fen amount is divided by 100.0 and truncated by the int cast, e.g. 2000
		          // fen shows 20 and 250 fen shows 2.
		          int v=(int) (couponConsumes.getCoupon().getCouponValueFen()/100.0);
		          String value=""+v;
		          holder.value.setText(value);
		          
		          // Only types 10 and 20 set a label. For other types the label is cleared.
		          if (couponConsumes.getCoupon().getCouponType() == 10) {
			       holder.type.setText("折扣");
		         }else if (couponConsumes.getCoupon().getCouponType() == 20) {
			      holder.type.setText("满减");
		          }else {
			      holder.type.setText("");
		          }
		          
		          holder.desc.setText(couponConsumes.getCoupon().getLimitDesc());
	        }
			
			
			long curTimeMills = DateUtils.getCurTimeMills();
			//可以使用
			if (e < curTimeMills) {
				holder.valueTypeLayout.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.coupon_item_used_bg));
			}else {
				holder.valueTypeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupon_item_vaild_bg));
			}
			
			// The row ends with the valid background when the record can be used and the used
			// background when it cannot.
			if (couponConsumes.isCanUse()) {
				holder.valueTypeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupon_item_vaild_bg));
			}else {
				holder.valueTypeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupon_item_used_bg));
			}

		}

		return convertView;
	}
	
	private class ViewHolder {
		
		TextView title;
		TextView date;
		TextView desc;
		TextView value;
		TextView type;
		RelativeLayout valueTypeLayout;
		
	}

	/**
	 * Removes by index and notifies at once; an index outside 0 to getCount()-1 makes the list
	 * throw IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

}
