/*
 * Binds each CommodityDetail to a row in an order-gathering list built on BaseCompatAdapter and
 * BaseViewHolder. convert registers the cart, reduce and add views for child clicks. It then takes
 * the image, description and price from the first SKU entry when one exists, or from the commodity
 * itself when none does. Whether a MallOrder is attached decides between showing a quantity row
 * with the ordered amount and showing the cart icon with a quantity of 1.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MallOrderGatherAdapter extends BaseCompatAdapter<CommodityDetail, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; it is the context passed to GlideUtil for
     * loading images.
     */
    private Context context;

    public MallOrderGatherAdapter(int layoutResId,  List<CommodityDetail> data, Context context){
        super(layoutResId, data);
        this.context = context;
    }

    public MallOrderGatherAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetail item) {

        // Registering these ids routes their taps to the adapter's item-child click callback along
        // with the view id, separately from whole-row clicks.
        helper.addOnClickListener(R.id.img_order_gather_car);
        helper.addOnClickListener(R.id.tv_order_gather_reduce);
        helper.addOnClickListener(R.id.tv_order_gather_add);

        ImageView logo = helper.getView(R.id.img_order_gather_commodity_logo);
        helper.setText(R.id.tv_order_gather_title, item.getCommodityTitle());

        String commodityPrice = "";
        double commodityValue = 0;
        // Only the first entry of a non-empty item list is shown. A null or empty list falls back
        // to the commodity's own logo and price, and the attribute text is cleared so a reused row
        // does not keep it.
        if(item.getCommodityItemsList()!=null && item.getCommodityItemsList().size()>0){
            CommodityItems items = item.getCommodityItemsList().get(0);
            GlideUtil.loadImageViewDefaultAnim(context, items.getCommoItemImage(), logo);
            // The price is divided by 100 and appended to the yuan sign as a double, so 1990 fen
            // shows as "¥19.9" and 2000 fen as "¥20.0".
            commodityValue = items.getListPriceFen()/100.0;
            commodityPrice = "\u00A5"+commodityValue;
            helper.setText(R.id.tv_order_gather_attribute, items.getCommoItemDesc());
            helper.setText(R.id.tv_order_gather_price, commodityPrice);
        }else{
            GlideUtil.loadImageViewDefaultAnim(context, item.getCommodityLogo(), logo);
            commodityValue = item.getListPriceFen()/100.0;
            commodityPrice = "\u00A5"+commodityValue;
            helper.setText(R.id.tv_order_gather_attribute, "");
            helper.setText(R.id.tv_order_gather_price, commodityPrice);
        }

        // Both visibilities are set in each branch, so a reused row cannot keep the quantity row
        // or cart icon from a previous item.
        if(item.getMallOrder()!=null){
            helper.getView(R.id.ll_order_gather_number).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_order_gather_car).setVisibility(View.GONE);
            helper.setText(R.id.tv_order_gather_number, String.valueOf(item.getMallOrder().getOrderItemAmount()));//数量
        }else {
            helper.getView(R.id.ll_order_gather_number).setVisibility(View.GONE);
            helper.getView(R.id.img_order_gather_car).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_order_gather_number, "1");
        }

    }
}
