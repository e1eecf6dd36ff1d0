/*
 * Shows each CityInfo of the base adapter's list as one TextView row, built in code and reused on
 * recycle. Only the name is read, so the same adapter serves every level of the picker.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.mall.bean.CityInfo;

/**
 * The rows of the province, city and county pickers: one place name a row.
 */
public class CityAdapter extends MyBaseAdapter<CityInfo> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextView rows are ever built here, so any other convertView is replaced rather than
        // cast.
        TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
        // Only the name is shown; the id stays on the item for the caller.
        row.setText(mData.get(position).getCity_name());
        return row;
    }

    private TextView newRow() {
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView row = new TextView(mContext);
        // Uses AbsListView params because the parent is a list. Rows are 48 dp high, for example
        // 144 px at density 3.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return row;
    }
}
