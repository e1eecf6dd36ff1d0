/*
 * Feeds a ListView with the MallOrder lines being confirmed, from an in-memory list filled by
 * addItem and emptied by clear or remove. getView inflates a row once, keeps its views in a
 * ViewHolder stored as the tag, and fills in the title from the commodity detail. It takes the
 * description, image and price from the selected commodity item when present, or from the
 * commodity detail otherwise, and shows the quantity as an "x" count. clear and remove refresh the
 * view themselves; addItem does not, so callers call notifyDataSetChanged after adding.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.bean.MallOrder;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class OrderBucketAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater mInflater;
    private boolean isBusy = false;

    public OrderBucketAdapter(Context ctx) {
        context = ctx;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Filled only through addItem, which skips null, so every stored order is non-null.
     */
    private List<MallOrder> mAppList = new ArrayList<MallOrder>();

    public void setFlagBusy(boolean flag) {
        this.isBusy = flag;
    }

    /**
     * Empties the list and redraws at once, so the ListView shows no rows right away.
     */
    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
            notifyDataSetChanged();
        }
    }

    public void addItem(MallOrder app) {
        if (app != null)
            mAppList.add(app);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount, or the list throws IndexOutOfBoundsException.
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Views are looked up only when a row is first inflated; a reused row returns its holder
        // through the tag.
        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.order_bucket_confirm_item, null);
            holder.title = convertView.findViewById(R.id.commodity_name);
            holder.logo = convertView.findViewById(R.id.commodity_logo);
            holder.param = convertView.findViewById(R.id.commodity_param);
            // The price view is an AutofitTextView from the autofit library, which shrinks its
            // text to fit the available width.
            holder.disPlayPrice = (AutofitTextView) convertView.findViewById(R.id.commodity_display_price);
            holder.number = convertView.findViewById(R.id.commodity_order_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MallOrder order = mAppList.get(position);
        // getCommodityDetail is read for the title and for the fallback branch, so each order is
        // expected to carry a commodity detail.
        if (order != null) {
            //物品名称
            holder.title.setText(order.getCommodityDetail().getCommodityTitle());

            String commodityPrice = "";
            double commodityValue = 0;
            // A selected item supplies its own description, image and price. Without one, the
            // description is cleared so a reused row does not keep the previous text.
            if (order.getCommodityItem() != null) {
                holder.param.setText(order.getCommodityItem().getCommoItemDesc());
                GlideUtil.loadImageViewDefaultAnim(context, order.getCommodityItem().getCommoItemImage(), holder.logo);
                // The price is divided by 100 and appended to the yuan sign as a double: 1250 fen
                // gives "¥12.5" and 3000 fen gives "¥30.0".
                commodityValue = order.getCommodityItem().getListPriceFen() / 100.0;
                commodityPrice = "\u00A5" + commodityValue;
            } else {
                holder.param.setText("");
                GlideUtil.loadImageViewDefaultAnim(context, order.getCommodityDetail().getCommodityLogo(), holder.logo);
                commodityValue = order.getCommodityDetail().getListPriceFen() / 100.0;
                commodityPrice = "\u00A5" + commodityValue;
            }

            holder.disPlayPrice.setText(commodityPrice);
            // The amount is prefixed with "x", so an amount of 3 shows as "x3".
            holder.number.setText("x" + order.getOrderItemAmount());
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private ImageView logo;
        private TextView number;
        private TextView param;
        private AutofitTextView disPlayPrice;
    }

    /**
     * Removes by index and redraws at once; the index must be within the list.
     */
    public void remove( int location){
        mAppList.remove(location);
        notifyDataSetChanged();
    }
}
