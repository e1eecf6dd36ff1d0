/*
 * Binds Commodity items from the inherited mData list to simple rows of title and list price.
 * Every row except the last gets a bottom divider.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;

public class CommodityAdapter extends MyBaseAdapter<Commodity> {

    /**
     * Shared holder that is reassigned on every getView call. It only ever points at the row
     * currently being bound.
     */
    ViewHolder holder;

    public CommodityAdapter(Context context) {
        super(context);
    }

    /**
     * Uses the commodity id as the item id, so ids stay with the item rather than its position.
     */
    @Override
    public long getItemId(int i) {
        return mData.get(i).getCommodityId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_comodity, null);
            holder.commodityName = (TextView) convertView.findViewById(R.id.item_comodity_name);
            holder.commodityPrice = (TextView) convertView.findViewById(R.id.item_comodity_price);
            holder.content = (LinearLayout) convertView.findViewById(R.id.item_commodity_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Commodity commodity = mData.get(position);
        holder.commodityName.setText(commodity.getCommodityTitle());
        // The price is shown as String.valueOf of getListPrice, with no currency symbol or fixed
        // decimals.
        holder.commodityPrice.setText(String.valueOf(commodity.getListPrice()));
        // The last row gets a borderless background so the list does not end with an extra divider
        // line. Every other row gets the inset bottom border. Because both branches set a
        // background, recycled rows always match their new position.
        if (position == mData.size() - 1) {
            holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset);
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView commodityName;
        private TextView commodityPrice;
        private LinearLayout content;
    }
}
