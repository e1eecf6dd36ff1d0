/*
 * Binds Coupon items to the coupon cards on a commodity detail page. Each card shows the value,
 * type, note and validity days, plus a receive button styled by whether the coupon has already
 * been taken. Clicks on the receive button are registered as child clicks, so they reach the
 * adapter's item-child click listener.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.module.mall.bean.Coupon;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品详情优惠券
 */
public class CommodityCouponAdapter extends BaseCompatAdapter<Coupon, BaseViewHolder> {
    /**
     * Set only by the three-argument constructor. convert reads resources and strings through it,
     * so the one-argument constructor leaves it null.
     */
    private Context context;
    public CommodityCouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CommodityCouponAdapter(int layoutResId, List<Coupon> data, Context con) {
        super(layoutResId, data);
        context = con;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        helper.addOnClickListener(R.id.tv_coupon_receive);
        // Values are stored in fen, and the decimal form is shown only when there is a fraction.
        // For example, 1550 gives 15.5, which is above 15, so "15.5" is shown. By contrast, 1500
        // gives 15.0, which is not above 15, so "15" is shown.
        double coupon_value_temp = item.getCouponValueFen() / 100.0;

       int tenYuan =  (int)(item.getCouponValueFen() / 100.0);
        if (coupon_value_temp>tenYuan){
            helper.setText(R.id.tv_coupon_value_text, String.valueOf(coupon_value_temp));
        }else {
            helper.setText(R.id.tv_coupon_value_text, String.valueOf(tenYuan));
        }
        // Type 10 is labelled as a discount coupon and type 20 as a spend-threshold reduction
        // coupon. Any other type leaves the label as it was.
        if (String.valueOf(item.getCouponType()).equals("10")){
            helper.setText(R.id.tv_coupon_type, "折扣券");
        }else if (String.valueOf(item.getCouponType()).equals("20")){
            helper.setText(R.id.tv_coupon_type, "满减券");
        }


        String invalidType = "使用期限 "+item.getInvalidDays()+"天";
        helper.setText(R.id.tv_coupon_title,  item.getMem());
        helper.setText(R.id.tv_coupon_date, invalidType);
        // The receive button swaps both its background shape and its label between the received
        // and not-received states.
        if (item.isReceived()){
            helper.getView(R.id.tv_coupon_receive).setBackground(context.getResources().getDrawable(R.drawable.shape_mall_commodity_coupon_get));
            helper.setText(R.id.tv_coupon_receive, context.getString(R.string.mall_commodity_coupon_has_receive));
        }else {
            helper.getView(R.id.tv_coupon_receive).setBackground(context.getResources().getDrawable(R.drawable.shape_mall_commodity_coupon_not_get));
            helper.setText(R.id.tv_coupon_receive, context.getString(R.string.mall_commodity_coupon_receive));
        }
    }
}
