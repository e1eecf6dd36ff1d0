/*
 * Feeds a list view with coupon records added through addItem, inflating one row layout per new
 * view and caching its child views in a ViewHolder stored as the row's tag. For each row, getView
 * formats the release and expiry times as a day range and shows the coupon's title, its value in
 * whole units, a type label and its limit text. It then picks a background. The type given to the
 * constructor decides the rule: 1 and 2 get the used background, and any other value compares the
 * expiry time with the current time.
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

public class CouponItemAdapter extends BaseAdapter {

	/**
	 * Day-only pattern in the device's default locale, applied to both ends of the row's date
	 * range.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	private Context context = null;
	private boolean isBusy = false;
	/**
	 * Selects the background rule in getView: 1 and 2 force the used background, while -1 or any
	 * other value falls back to the expiry check.
	 */
	private int type = -1;
	/**
	 * addItem skips nulls, so each stored entry is non-null; positions given to getItem, getView
	 * and remove index straight into this list.
	 */
	private List<CouponConsumes> mAppList = new ArrayList<CouponConsumes>();
	private LayoutInflater mInflater;

	public CouponItemAdapter(Context c, int type) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
	}

	public void setFlagBusy(boolean busy) {
		this.isBusy = busy;
	}

	/**
	 * Empties the list without notifying, so the caller must call notifyDataSetChanged for the
	 * list view to redraw.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	/**
	 * Null records are dropped. Like clear, this does not refresh the view.
	 */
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
		// The row id is just the position, so ids shift when remove drops an earlier entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder in its tag, so every text and background below must be rewritten to replace the
		// previous record's values.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.conpou_item_layout, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.conpou_title);
			holder.date = (TextView) convertView.findViewById(R.id.conpou_date);
			holder.desc = (TextView) convertView.findViewById(R.id.conpou_desc);
			holder.value = (TextView) convertView
					.findViewById(R.id.conpou_value_text);
			holder.type = (TextView) convertView.findViewById(R.id.conpou_type);
			holder.valueTypeLaout = (RelativeLayout) convertView
					.findViewById(R.id.conpou_value_type_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponConsumes couponConsumes = mAppList.get(position);

		if (couponConsumes != null) {

			String start = couponConsumes.getReleaseTime();
			String expire = couponConsumes.getExpireTime();

			// A missing expiry leaves e at 0, which is below the current time, so under the expiry
			// rule such a coupon gets the used background.
			long s = 0;
			long e = 0;

			if (!StringUtil.isEmpty(start)) {
				s = DateUtils.string2Milliseconds(start);
			}
			if (!StringUtil.isEmpty(expire)) {
				e = DateUtils.string2Milliseconds(expire);
			}

			String sShow = DateUtils.milliseconds2String(s, simpleDateFormat);
			String eShow = DateUtils.milliseconds2String(e, simpleDateFormat);

			// Two yyyy-MM-dd strings joined by a single hyphen, release day first and expiry day
			// second.
			String date = sShow + "-" + eShow;

			holder.date.setText(date);

			if (couponConsumes.getCoupon() != null) {
				holder.title.setText(couponConsumes.getCoupon().getTitle());
				// The value arrives in fen; dividing by 100.0 and casting to int truncates, so
				// 1550 fen shows as 15 and 99 fen as 0.
				int v = (int) (couponConsumes.getCoupon().getCouponValueFen() / 100.0);
				String value = "" + v;
				holder.value.setText(value);

				// Only types 10 and 20 set a label. Any other type clears the label.
				if (couponConsumes.getCoupon().getCouponType() == 10) {
					holder.type.setText("代金");
				} else if (couponConsumes.getCoupon().getCouponType() == 20) {
					holder.type.setText("满减");
				} else {
					holder.type.setText("");
				}

				holder.desc.setText(couponConsumes.getCoupon().getLimitDesc());
			} else {
				// With no coupon, all four texts are blanked so a recycled row does not keep the
				// previous record's text.
				holder.title.setText("");
				holder.value.setText("");
				holder.type.setText("");
				holder.desc.setText("");
			}
			long curTimeMills = DateUtils.getCurTimeMills();
			// For other types, an expiry one second in the past gives the used background, while
			// an expiry equal to now or later gives the valid one.
			if (type == 1 || type == 2) {

				holder.valueTypeLaout.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.coupon_item_used_bg));
			} else {

				// 可以使用
				if (e < curTimeMills) {
					holder.valueTypeLaout.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.coupon_item_used_bg));
				} else {
					holder.valueTypeLaout.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.coupon_item_vaild_bg));
				}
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
		RelativeLayout valueTypeLaout;

	}

	/**
	 * Removes by index and refreshes the view at once, unlike clear and addItem; an index outside
	 * 0 to getCount()-1 makes the list throw IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

}
