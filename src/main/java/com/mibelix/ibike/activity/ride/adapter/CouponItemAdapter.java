/*
 * Shows Coupon objects as rows of the coupon_item layout, with the logo, title, required credit,
 * remaining stock and expiry date. Callers add and clear coupons and then call
 * notifyDataSetChanged; remove refreshes the list by itself. getView inflates each row once,
 * rounds the corners of its image view, and caches the child views in a ViewHolder tag that
 * recycled rows reuse.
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
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponItemAdapter extends BaseAdapter {
	private List<Coupon> mAppList = new ArrayList<Coupon>();
	private LayoutInflater mInflater;
	private Context context = null;
	private boolean mBusy = false;
    private ImageLoader imageLoader;
    
	public CouponItemAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void addItem(final Coupon coupon) {
		mAppList.add(coupon);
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
		Coupon coupon = mAppList.get(position);
		
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.coupon_item, null);
			
			holder.couponImageView=(XCRoundImageViewByXfermode)convertView.findViewById(R.id.couponImageView);	
			holder.couponImageView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);  
			// The corner style is applied only at inflation; the reused view keeps it on later
			// binds.
			holder.couponImageView.setRoundBorderRadius(20); 
			
			holder.couponTitleView = (TextView)convertView.findViewById(R.id.couponTitle);
			holder.needCreditView = (TextView)convertView.findViewById(R.id.needCredit);
			holder.leftNumberView = (TextView)convertView.findViewById(R.id.leftNumber);
			holder.expireTimeView = (TextView)convertView.findViewById(R.id.expireTime);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (coupon != null){
			String couponImageUrl = coupon.getLogo();
			// A null or empty URL shows the coupon drawable directly, which replaces any image
			// left on a recycled row.
			if(couponImageUrl!=null && !"".equals(couponImageUrl)){
				// A new options object, built from R.drawable.coupon, is created on every bind.
				imageLoader.displayImage(couponImageUrl,holder.couponImageView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.coupon));
			}else{
				holder.couponImageView.setImageResource(R.drawable.coupon);
			}
			
			String couponTitle = coupon.getTitle();
			// A null title leaves the recycled row's previous text in place.
			if(couponTitle!=null){
				holder.couponTitleView.setText(couponTitle);
			}
			
			// The credit value is joined to a fixed suffix, so the string is never null and the
			// check always passes.
			String needCredit = coupon.getNeedCredit()+"积分";
			if(needCredit!=null){
				holder.needCreditView.setText(needCredit);
			}
			
			// The remaining count is joined to its suffix the same way, so this check also always
			// passes.
			String leftNumber = coupon.getLeftNumber()+"库存";
			if(leftNumber!=null){
				holder.leftNumberView.setText(leftNumber);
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
		TextView leftNumberView;
		TextView expireTimeView;
	}

	/**
	 * Resolves a drawable resource id by field name through reflection; any failure returns 0.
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
