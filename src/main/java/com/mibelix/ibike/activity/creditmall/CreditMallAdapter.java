/*
 * Binds Commodity items to rows that show the logo, title, stock, sales, a computed current price
 * and the list price. Inflated rows are reused through a ViewHolder kept in each row's tag.
 */
package com.mibelix.ibike.activity.creditmall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.beans.Commodity;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

/**
 *  CreditMallAdapter
 * @see MyBaseAdapter
 */
public class CreditMallAdapter extends MyBaseAdapter<Commodity> {

    /**
     * Prices are printed with two decimals, so 19.5 becomes 19.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Logo images are loaded with disk and memory caching and use the given default drawable.
     */
    private DisplayImageOptions mOptions = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);


    /**
     * Constructor
     * @param mContext
     */
    public CreditMallAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public long getItemId(int position) {
        // Returns the commodity id rather than the position; both activities pass this value as
        // the comodityId extra.
        return mData.get(position).getCommodityId();
    }

    ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            // A row is inflated only when none can be reused, and its holder is stored in the tag
            // so later calls skip the findViewById lookups.
            convertView = layoutInflater.inflate(R.layout.item_credit_mall, null);

            holder.logoView = (ImageView) convertView.findViewById(R.id.item_credit_mall_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_credit_mall_name);
            holder.stockView = (TextView) convertView.findViewById(R.id.item_credit_mall_stock);
            holder.currentPriceView = (TextView) convertView.findViewById(R.id.item_credit_mall_current_price);
            holder.listPriceView = (TextView) convertView.findViewById(R.id.item_credit_mall_listprice);
            holder.saleTotalView = (TextView) convertView.findViewById(R.id.item_credit_mall_saletotal_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Commodity commodity = mData.get(position);
        mImageLoader.displayImage(commodity.getCommodityLogo(), holder.logoView, mOptions);
        holder.nameView.setText(commodity.getCommodityTitle());
        holder.stockView.setText("库存 ：" + commodity.getShelfAmount());
        holder.saleTotalView.setText("已售："+commodity.getSaleTotal());
        //设置当前的现金价格
        String curPriceStr;
        int couponRequire = commodity.getCouponRequire();
        // A couponRequire of 0 or more shows credits plus a reduced cash price. With couponRequire
        // 2, couponNeedCredit 50, list price 30 and couponDiscount 5, the text is 100, the unit
        // label, then +¥20.00. A negative value shows the list price alone.
        if (couponRequire >= 0) {
            curPriceStr = commodity.getCouponNeedCredit() * couponRequire + "黑豆+¥"
                    + df.format(commodity.getListPrice() - couponRequire * commodity.getCouponDiscount());
        } else {
            curPriceStr = "¥" + df.format(commodity.getListPrice());
        }
        holder.currentPriceView.setText(curPriceStr);
        // The list price is shown separately whichever price branch was taken.
        holder.listPriceView.setText("原价：¥" + df.format(commodity.getListPrice()));

        return convertView;
    }

    public static class ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView stockView;
        private TextView currentPriceView;
        private TextView listPriceView;
        private TextView saleTotalView;
    }
}
