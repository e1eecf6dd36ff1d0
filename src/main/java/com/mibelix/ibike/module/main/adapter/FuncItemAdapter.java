/*
 * Turns each BikeFunc held in the base adapter's mData into one centred TextView cell, with its
 * icon drawn above its name. getView reuses a recycled TextView or builds one with newCell, so
 * each cell costs a single view.
 */
package com.mibelix.ibike.module.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.main.bean.BikeFunc;

/**
 * A grid cell a function of the "more" page: its icon over its name.
 */
public class FuncItemAdapter extends MyBaseAdapter<BikeFunc> {

    public FuncItemAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView can be reused, since newCell is the only builder; any other convertView
        // gets a fresh cell.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : newCell();
        BikeFunc func = mData.get(position);
        cell.setText(func.getName());
        // The arguments are left, top, right and bottom. Only the top slot takes the icon, and 0
        // leaves the other sides empty.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, func.getIconId(), 0, 0);
        return cell;
    }

    private TextView newCell() {
        TextView cell = new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        // 8 dp in pixels, truncated: a density of 2.75 gives 22 px.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }
}
