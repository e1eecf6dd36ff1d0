/*
 * Binds CommodityOptions to summary rows showing the option title, list price and quantity. Every
 * row except the last gets a divider background, and the last gets plain white. getData returns a
 * fresh ArrayList of the current items, so callers can reorder or clear it without touching the
 * adapter's own list. The option objects in it are the same instances the adapter holds.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.mall.bean.CommodityOptions;

import java.util.ArrayList;

public class CommoditySimpleOptionsAdapter extends MyBaseAdapter<CommodityOptions> {

    ViewHolder holder;

    public CommoditySimpleOptionsAdapter(Context context) {
        super(context);
    }

    public ArrayList<CommodityOptions> getData() {
        ArrayList<CommodityOptions> list = new ArrayList<>();
        // Copies references only, so editing an option through the returned list also changes what
        // the adapter shows.
        list.addAll(mData);
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        // The quantity is prefixed with x, so an amount of 2 shows as "x2".
        holder.count.setText("x" + mData.get(position).getCommodityOptionAmount());

        // Both branches set the background, so a recycled row that used to be last does not stay
        // white in a middle position.
        if (position == mData.size() - 1) {
            holder.cotent.setBackgroundColor(mContext.getResources().getColor(com.mibelix.ibike.R.color.white));
        } else {
            holder.cotent.setBackgroundResource(com.mibelix.ibike.R.drawable.line1_divider);
        }

        return convertView;
    }

    private static class ViewHolder {
        private LinearLayout cotent;
        private TextView title;
        private TextView price;
        private TextView count;
    }


    /**
     * Every item reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
