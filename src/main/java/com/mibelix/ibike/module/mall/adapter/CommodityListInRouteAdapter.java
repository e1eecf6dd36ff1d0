/*
 * Binds Commodity items from the inherited mData list to plain rows of title and list price for
 * the in-route commodity list. Row views are reused through a holder stored in the view's tag.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;

public class CommodityListInRouteAdapter extends MyBaseAdapter<Commodity> {

    ViewHolder holder;

    public CommodityListInRouteAdapter(Context context) {
        super(context);
    }

    /**
     * The item id is the commodity id, so it stays tied to the item when positions change.
     */
    @Override
    public long getItemId(int i) {
        return mData.get(i).getCommodityId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_commodity_list_in_route, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_commodity_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_commodity_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Commodity commodity = mData.get(position);

        holder.name.setText(commodity.getCommodityTitle());
        // The list price is shown by string concatenation, without a currency symbol or fixed
        // decimals.
        holder.price.setText(commodity.getListPrice() + "");

        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView price;
    }

}
