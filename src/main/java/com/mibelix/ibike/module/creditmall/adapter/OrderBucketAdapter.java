/*
 * Lists the entries of an order being confirmed, one row per bucket added through addItem, using a
 * ViewHolder kept in each row's tag. getView shows the commodity title and a price of credits plus
 * cash computed from fen amounts. It shows the item's description and image, or the commodity logo
 * when there is no item, followed by the original price and the ordered quantity. Images load
 * through the ImageLoader singleton fetched in the constructor.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Orderbuckets;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.ListPriceTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:订单
 */
public class OrderBucketAdapter extends BaseAdapter {

	private Context context = null;
	private boolean isBusy = false;
	/**
	 * addItem skips nulls, so positions always map to non-null entries.
	 */
	private List<Orderbuckets> mAppList = new ArrayList<Orderbuckets>();
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;

	public OrderBucketAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public void setFlagBusy(boolean busy) {
		this.isBusy = busy;
	}

	/**
	 * Does not notify, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public void addItem(Orderbuckets orderbuckets) {
		if (orderbuckets != null) {
			mAppList.add(orderbuckets);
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

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from their tag, so each field below must be overwritten.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.order_bucket_confirm_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.commodity_name);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.commodity_logo);
			holder.param = (TextView) convertView
					.findViewById(R.id.commodity_param);
			holder.price = (TextView) convertView
					.findViewById(R.id.commodity_price);
			holder.disPlayPrice = (ListPriceTextView) convertView
					.findViewById(R.id.commodity_display_price);
			holder.number = (TextView) convertView
					.findViewById(R.id.commodity_order_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Orderbuckets orderbuckets = mAppList.get(position);

		if (orderbuckets != null) {

			holder.title.setText(orderbuckets.getCommodityDetail()
					.getCommodityTitle());

			// The credit count comes first, followed by a fixed label and currency sign; the cash
			// part follows.
			String param_one = orderbuckets.getCommodityDetail()
					.getCouponNeedCredit() + "黑豆 + ¥";
			// List price minus coupon discount, each converted from fen, then handed to
			// PublicUtils.doubleRound with scale 2; for example, 5990 and 1000 fen give 59.9 -
			// 10.0 = 49.9.
			String param_two = ""
					+ PublicUtils.doubleRound(orderbuckets
							.getCommodityDetail().getListPriceFen() / 100.0
							- orderbuckets.getCommodityDetail()
									.getCouponDiscountFen() / 100.0, 2);
			holder.price.setText(param_one + param_two);

			// When no item is present, the description is blanked and the commodity logo is
			// loaded, so a recycled row drops the previous entry's text and image.
			if (orderbuckets.getCommodityItem() != null) {
				
				holder.param.setText(orderbuckets.getCommodityItem()
						.getCommoItemDesc());
				
				imageLoader.displayImage(orderbuckets.getCommodityItem()
						.getCommoItemImage(), holder.logo);
				
			} else {
				holder.param.setText("");
				imageLoader.displayImage(orderbuckets.getCommodityDetail()
						.getCommodityLogo(), holder.logo);
			}

			// Fen divided by 100.0 prints as a plain double, e.g. 8800 shows 88.0 and 8850 shows
			// 88.5, without fixed decimals.
			holder.disPlayPrice.setText("原价:￥"
					+ orderbuckets.getCommodityDetail().getDisplayPriceFen()
					/ 100.0);

			// Quantity prefixed with x, e.g. x2.
			holder.number.setText("x" + orderbuckets.getOrderItemAmount());

		}

		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView param;
		private TextView price;
		private ListPriceTextView disPlayPrice;
		private TextView number;
		private ImageView logo;

	}

	/**
	 * Removes by index and refreshes at once; an out-of-range index makes the list throw
	 * IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

}
