/*
 * Binds Commodity items into rows showing the title and list price. Each row's id is the commodity
 * id. Every row except the last gets a bottom-border background inset on both sides, while the
 * last row is borderless.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.model.Commodity;

public class CommodityAdapter extends MyBaseAdapter<Commodity> {
	ViewHolder holder;

	@Override
	public long getItemId(int position) {

		// The commodity id, not the position, is reported as the item id.
		return mData.get(position).getCommodityId();
	}

	public CommodityAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Views are found once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_comodity, null);
			holder.commodityName = (TextView) convertView.findViewById(R.id.item_comodity_name);
			holder.commodityPrice = (TextView) convertView.findViewById(R.id.item_comodity_price);
			holder.content=(LinearLayout)convertView.findViewById(R.id.item_commodity_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commodity commodity = mData.get(position);
		holder.commodityName.setText(commodity.getCommodityTitle());
		// String.valueOf turns the numeric price into text as-is, with no currency or rounding
		// applied.
		holder.commodityPrice.setText(String.valueOf(commodity.getListPrice()));

		if(position == mData.size()-1)
			holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
		else
			holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset);

		return convertView;
	}

	private class ViewHolder {
		private TextView commodityName, commodityPrice;
		private LinearLayout content;
	}

}
