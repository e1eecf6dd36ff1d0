/*
 * Lists commodities with their title and list price. Each row id is the commodity id, and the last
 * row uses a different background selector from the rows above it.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.beans.Commodity;

public class ComodityAdapter extends MyBaseAdapter<Commodity> {

	ViewHolder holder;

	public ComodityAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the commodity, so they stay stable for each commodity.
		return mData.get(position).getCommodityId();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		// New rows are inflated once; recycled rows take their ViewHolder back from the tag.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = layoutInflater.inflate(R.layout.item_comodity, null);

			holder.item_name = (TextView) contentView.findViewById(R.id.item_comodity_name);
			holder.item_price = (TextView) contentView.findViewById(R.id.item_comodity_price);
			holder.content = (LinearLayout) contentView.findViewById(R.id.item_commodity_content);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		Commodity comodity = mData.get(position);
		holder.item_name.setText(comodity.getCommodityTitle());
		holder.item_price.setText(comodity.getListPrice() + "");

		// The last row uses the selector with a full border, the others the selector with left and
		// right lines.
		if (position == mData.size() - 1) {
			holder.content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
		} else
		{
			holder.content.setBackgroundResource(R.drawable.selector_line1_left_right);
		}

		return contentView;
	}

	private class ViewHolder {
		private TextView item_name, item_price;
		private LinearLayout content;
	}
}
