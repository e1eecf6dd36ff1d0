/*
 * Lists the commodities of a placed order in the order confirm row layout, with a ViewHolder kept
 * in each row's tag for recycling. getView shows the title, a credits-plus-cash price from fen
 * amounts, the original price and the quantity. It shows the item's image and description when a
 * positive item id is found, either on the record itself or in its nested id object. Otherwise it
 * shows the commodity logo with an empty description. Records enter through addItem, and only
 * remove notifies the list view.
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
import com.mibelix.ibike.model.CommodityItems;
import com.mibelix.ibike.model.OrderCommodity;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.ListPriceTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:订单
 */
public class OrderCommodityAdapter extends BaseAdapter {

	private Context context = null;
	private boolean isBusy = false;
	/**
	 * addItem skips nulls, so each stored entry is non-null and positions index straight into this
	 * list.
	 */
	private List<OrderCommodity> mAppList = new ArrayList<OrderCommodity>();
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;

	public OrderCommodityAdapter(Context c) {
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

	public void addItem(OrderCommodity orderCommodity) {
		if (orderCommodity != null) {
			mAppList.add(orderCommodity);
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
		// The row id is the position, so ids change after an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		// A new row is inflated once and its views cached in the tag; recycled rows reuse that
		// holder, so every field below is rewritten for the current record.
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

		OrderCommodity orderCommodity = mAppList.get(position);

		if (orderCommodity != null) {

			holder.title.setText(orderCommodity.getCommodityDetail()
					.getCommodityTitle());

			// An item id above 0 on the record selects the item's image and description before the
			// nested id object is consulted.
			if (orderCommodity.getCommodityItemId() > 0) {

				CommodityItems commodityItem = orderCommodity.getCommodityItem();

				imageLoader.displayImage(commodityItem.getCommoItemImage(),
						holder.logo);
				holder.param.setText(commodityItem.getCommoItemDesc());
			} else {
				
				// The nested id is checked for null before its item id is read; only a positive
				// value there selects the item.
				if (orderCommodity.getOrderCommodityId() != null	&&orderCommodity.getOrderCommodityId().getCommodityItemId() > 0){
					
					CommodityItems commodityItem = orderCommodity.getCommodityItem();

					imageLoader.displayImage(commodityItem.getCommoItemImage(),
							holder.logo);
					holder.param.setText(commodityItem.getCommoItemDesc());
					
				}else {
					// With no positive item id in either place, the commodity logo is shown and
					// the description blanked, so a recycled row drops the earlier text.
					imageLoader.displayImage(orderCommodity.getCommodityDetail()
							.getCommodityLogo(), holder.logo);

					holder.param.setText("");	
				}
		
			}

			String param_one = orderCommodity.getCommodityDetail()
					.getCouponNeedCredit() + "黑豆 + ¥";
			// Cash is list price minus coupon discount, each converted from fen and passed to
			// PublicUtils.doubleRound with scale 2; for example, 3000 and 500 fen give 30.0 - 5.0
			// = 25.0.
			String param_two = ""
					+ PublicUtils.doubleRound(orderCommodity
							.getCommodityDetail().getListPriceFen() / 100.0
							- orderCommodity.getCommodityDetail()
									.getCouponDiscountFen() / 100.0, 2);
			holder.price.setText(param_one + param_two);

			// Fen divided by 100.0 prints as a plain double, e.g. 8850 shows 88.5.
			holder.disPlayPrice.setText("原价:￥"
					+ orderCommodity.getCommodityDetail().getDisplayPriceFen()
					/ 100.0);

			// Ordered quantity prefixed with x, e.g. x3.
			holder.number.setText("x" + orderCommodity.getOrderItemAmount());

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
	 * Removes by index and notifies at once; an index outside 0 to getCount()-1 makes the list
	 * throw IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

}
