/*
 * Feeds a grid with one row per attribute value. getView reuses the recycled row when there is one
 * and otherwise inflates mall_view_item_attribute. It then styles the row's text from the value's
 * states and sets the value's name.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.adapter.MallCommodityAttributeAdapter;
import com.mibelix.ibike.module.mall.bean.CommoAttrValue;

import java.util.List;

/**
 * Grid adapter for the values of one commodity attribute (ComodityAttributeChoose). The caller's
 * list is kept by reference; each value's state picks its text colour and background through
 * module.mall.adapter.MallCommodityAttributeAdapter.showState.
 */
public class AttributeAdapter extends BaseAdapter {
	private List<CommoAttrValue> list;
	private Context mContext;

	public AttributeAdapter(List<CommoAttrValue> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of an error. getItem and getView index the list
		// directly, so they are reached only when a list is present.
		return list == null ? 0 : list.size();
	}

	@Override
	public CommoAttrValue getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without being attached, because the grid adds it itself. A
			// recycled row keeps its old look until the two calls below overwrite both its style
			// and its text.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_view_item_attribute, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.attributeValueName);
		CommoAttrValue data = list.get(position);
		MallCommodityAttributeAdapter.showState(title, data.getStates());
		title.setText(data.getCommoAttrValueName());
		return convertView;
	}
}
