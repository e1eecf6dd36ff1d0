/*
 * Binds CommodityOptions entries into rows of option title, list price and quantity. The last row
 * has a white background and the others a divider drawable. getData gives callers a new list
 * holding the current options.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.model.CommodityOptions;

import java.util.ArrayList;

public class CommoditySimpleOptionsAdapter extends MyBaseAdapter<CommodityOptions> {
	ViewHolder holder;

	@Override
	public long getItemId(int position) {
		// Every row reports item id 0, so ids cannot tell the options apart.
		return 0;
	}


	/**
	 * Returns a new ArrayList filled from mData, so adding or removing in it leaves the adapter's
	 * list untouched; the option objects themselves are shared.
	 */
	public ArrayList<CommodityOptions> getData() {
		ArrayList<CommodityOptions> list = new ArrayList<CommodityOptions>();
		list.addAll(mData);
		return list;
	}
	public CommoditySimpleOptionsAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_commodity_simple_option, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_commodity_simple_option_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_commodity_simple_option_price);
			holder.cotent = (LinearLayout) convertView.findViewById(R.id.item_commodity_simple_option_cotent);
			holder.count = (TextView) convertView.findViewById(R.id.item_commodity_simple_option_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mData.get(position).getCommodityOptionTitle());
		holder.price.setText(mData.get(position).getListPrice() + "");
		// The amount is shown with an "x" prefix; an amount of 3 displays as "x3".
		holder.count.setText("x" + mData.get(position).getCommodityOptionAmount());
		// The last row uses a plain white colour and earlier rows the divider background. With 4
		// options, positions 0 to 2 get the divider.
		if(position==mData.size()-1)
			holder.cotent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		else
			holder.cotent.setBackgroundResource(R.drawable.line1_divider);
		return convertView;
	}

	private static class ViewHolder {
		private TextView title;
		private TextView price, count;
		private LinearLayout cotent;
	}

}
