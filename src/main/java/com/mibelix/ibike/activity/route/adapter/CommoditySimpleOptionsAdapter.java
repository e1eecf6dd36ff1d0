/*
 * Shows a read-only list of options, each with its title, list price and amount written as "x"
 * plus the count. The last row gets a white background and the others a divider drawable. getData
 * gives callers their own list holding the same option objects.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.beans.CommodityOptions;

import java.util.ArrayList;

public class CommoditySimpleOptionsAdapter extends MyBaseAdapter<CommodityOptions> {

	ViewHolder holder;

	public CommoditySimpleOptionsAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	/**
	 * A new ArrayList holding the same option references. Callers can add or remove without
	 * touching mData, but edits to the objects still show here.
	 */
	public ArrayList<CommodityOptions> getData() {
		ArrayList<CommodityOptions> list = new ArrayList<CommodityOptions>();
		list.addAll(mData);
		return list;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
		// in their tag.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = layoutInflater.inflate(R.layout.item_commodity_simple_option, null);

			holder.title = (TextView) contentView.findViewById(R.id.item_commodity_simple_option_title);
			holder.price = (TextView) contentView.findViewById(R.id.item_commodity_simple_option_price);
			holder.cotent = (LinearLayout) contentView.findViewById(R.id.item_commodity_simple_option_cotent);
			holder.count = (TextView) contentView.findViewById(R.id.item_commodity_simple_option_count);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		holder.title.setText(mData.get(position).getCommodityOptionTitle());
		holder.price.setText(mData.get(position).getListPrice() + "");
		// An amount of 3 is shown as "x3".
		holder.count.setText("x" + mData.get(position).getCommodityOptionAmount());

		// Only the final position gets the white background, so no divider follows the last item.
		if (position == mData.size() - 1) {
			holder.cotent.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		} else
		{
			holder.cotent.setBackgroundResource(R.drawable.line1_divider);
		}

		return contentView;
	}

	private static class ViewHolder {
		private TextView title, price, count;
		private LinearLayout cotent;
	}
}
