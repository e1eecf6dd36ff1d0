/*
 * Binds a list of commodities to rows that show each item's title and list price, using the
 * commodity id as the item id.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.beans.Commodity;

public class CommodityListInRouteAdapter extends MyBaseAdapter<Commodity>{
	public CommodityListInRouteAdapter(Context mContext) {
		super(mContext);
	}
	/**
	 * Uses the commodity id as the row id instead of the position.
	 */
	public long getItemId(int position){
		return mData.get(position).getCommodityId();
	}
	ViewHolder holder;
	private class ViewHolder{
		private TextView name;
		private TextView price;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.item_commodity_list_in_route, null);
			holder.name=(TextView)convertView.findViewById(R.id.item_commodity_name);
			holder.price=(TextView)convertView.findViewById(R.id.item_commodity_price);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		Commodity c=mData.get(position);
		holder.name.setText(c.getCommodityTitle());
		// The price is turned into text by concatenation, so it appears in the number's default
		// string form.
		holder.price.setText(""+c.getListPrice());
		return convertView;
	}

}
