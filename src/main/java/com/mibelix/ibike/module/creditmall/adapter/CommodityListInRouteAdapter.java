/*
 * Binds Commodity items into plain two-column rows of title and list price, with the commodity id
 * as each row's item id.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.model.Commodity;

public class CommodityListInRouteAdapter extends MyBaseAdapter<Commodity> {
	ViewHolder holder;

	@Override
	public long getItemId(int position) {

		// The item id is the commodity's server id.
		return mData.get(position).getCommodityId();
	}

	public CommodityListInRouteAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_commodity_list_in_route, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_commodity_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_commodity_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commodity c = mData.get(position);
		holder.name.setText(c.getCommodityTitle());
		// Concatenating with "" turns the price into text without formatting.
		holder.price.setText(c.getListPrice()+"");

		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView price;
	}

}
