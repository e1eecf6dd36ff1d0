/*
 * Shows CouponConsume entries as rows of the coupon_item layout, each row drawn from the Coupon
 * the entry wraps. Callers add and clear items and then call notifyDataSetChanged; remove
 * refreshes the list by itself. getView inflates a row once, rounds the corners of its image view,
 * hides the left-number field, and keeps the remaining child views in a ViewHolder tag. Each bind
 * then fills in the logo, title, required credit and expiry date.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Coupon;
import com.mibelix.ibike.entity.CouponConsume;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponConsumeItemAdapter extends BaseAdapter {
	private List<CouponConsume> mAppList = new ArrayList<CouponConsume>();
	private LayoutInflater mInflater;
	private Context context = null;
	private boolean mBusy = false;
    private ImageLoader imageLoader;
    
	public CouponConsumeItemAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void addItem(final CouponConsume couponConsume) {
		mAppList.add(couponConsume);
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
		// Any position outside the list throws from List.get.
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponConsume couponConsume = mAppList.get(position);
		
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.coupon_item, null);
			
			holder.couponImageView=(XCRoundImageViewByXfermode)convertView.findViewById(R.id.couponImageView);	
			// The corner style is set only when the row is inflated; recycled rows keep it because
			// the same view object is reused.
			holder.couponImageView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);  
			holder.couponImageView.setRoundBorderRadius(20); 
			
			holder.couponTitleView = (TextView)convertView.findViewById(R.id.couponTitle);
			holder.needCreditView = (TextView)convertView.findViewById(R.id.needCredit);
			holder.expireTimeView = (TextView)convertView.findViewById(R.id.expireTime);
			
			TextView leftNumberView = (TextView)convertView.findViewById(R.id.leftNumber);
			// The left-number field is part of the shared coupon layout. It is hidden here and
			// kept out of the holder, so recycled rows leave it hidden.
			leftNumberView.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (couponConsume != null){
			// The wrapped coupon is used below without a null check, so every entry must carry
			// one.
			Coupon coupon = couponConsume.getCoupon();
			
			String couponImageUrl = coupon.getLogo();
			// A null or empty logo URL sets the coupon drawable directly, which also replaces any
			// image a recycled row still held.
			if(couponImageUrl!=null && !"".equals(couponImageUrl)){
				// A new options object, built from R.drawable.coupon, is created on every bind.
				imageLoader.displayImage(couponImageUrl,holder.couponImageView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.coupon));
			}else{
				holder.couponImageView.setImageResource(R.drawable.coupon);
			}
			
			String couponTitle = coupon.getTitle();
			// A null title leaves whatever text the recycled row last showed.
			if(couponTitle!=null){
				holder.couponTitleView.setText(couponTitle);
			}
			
			// The credit value is joined to a fixed suffix, so the string is never null and the
			// check below always passes.
			String needCredit = coupon.getNeedCredit()+"积分";
			if(needCredit!=null){
				holder.needCreditView.setText(needCredit);
			}
			
			// The expiry is formatted with the pattern yyyy-MM-dd, and a new formatter is built on
			// every bind.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    String expireTime=sdf.format(coupon.getExpireTime());
			if(expireTime!=null){
				holder.expireTimeView.setText(expireTime);
			}
			
		}
		return convertView;
	}

	private class ViewHolder {
		XCRoundImageViewByXfermode couponImageView;
		TextView couponTitleView;
		TextView needCreditView;
		TextView expireTimeView;
	}

	/**
	 * Resolves a drawable resource id by field name through reflection; any failure, such as an
	 * unknown name, returns 0.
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

	/**
	 * Deletes by index and refreshes the list; an index out of range throws.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

}
