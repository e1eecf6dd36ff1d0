/*
 * Binds one OrderInfo to each row of a BaseQuickAdapter list. The row shows a status label, and
 * completed orders inside a 180-day window get a link to leave a review. Orders with an
 * orderCommodities list take their name, image and summed price from that list; other orders use
 * their single commodity detail. All amounts are kept in fen and divided by 100 for display. A tap
 * on the review link reports the order id through OnMyClickInterface, which setOnClickGoto
 * installs.
 */
package com.mibelix.ibike.module.mall.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.OrderCommodity;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单信息Adapter
 */

public class MyOrderListAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {
    private Context context;

    public interface OnMyClickInterface {
        void onclick(String orderId);
    }

    OnMyClickInterface onMyClickInterface;

    public MyOrderListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public void setOnClickGoto(OnMyClickInterface onMyClickInterface) {
        this.onMyClickInterface = onMyClickInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        helper.setText(R.id.item_order_id, item.getOrderId());
        int status = item.getStatus();
        // Rows are reused, so the review link is hidden on every bind; only the status 100 branch
        // can make it visible again.
        helper.setGone(R.id.item_order_manager_gotobuyershow, false);
        if (status == 0) {
            helper.setText(R.id.item_order_status, "待支付");
        } else if (status == 1) {
            helper.setText(R.id.item_order_status, "待发货");
        } else if (status == 2) {
            helper.setText(R.id.item_order_status, "已发货");
        } else if (status == 100) {
            helper.setText(R.id.item_order_status, "已完成");
            //如果已完成并且是180天以内，则出现前往评价
            String compareDate = UtilsL.getPastDate(180, "day", true);
            // compareDate is 180 days back from UtilsL.getPastDate, and a timePK result of -1 is
            // the only value that shows the link.
            if (UtilsL.timePK(compareDate, item.getOrderTime()) == -1) {
                helper.setVisible(R.id.item_order_manager_gotobuyershow, true);
            }
        }
        ImageView logoView = (ImageView) helper.getView(R.id.item_order_logo);
        TextView gotoEvaluate = (TextView) helper.getView(R.id.item_order_manager_gotobuyershow);
        // The listener is set on every bind and captures this row's item. setOnClickGoto must have
        // been called before any tap reaches it.
        gotoEvaluate.setOnClickListener((View.OnClickListener) view -> onMyClickInterface.onclick(item.getOrderId()));
        List<OrderCommodity> orderCommodities = item.getOrderCommodities();
        if (orderCommodities != null && orderCommodities.size() > 0) {
            OrderCommodity orderCommodity;
            helper.setText(R.id.item_order_name, item.getOrderDesc());
            // Only the first commodity decides the image and the attribute text.
            orderCommodity = orderCommodities.get(0);
            if (orderCommodity.getOrderCommodityId() != null && orderCommodity.getOrderCommodityId().getCommodityItemId() > 0 && orderCommodity.getCommodityItem() != null) {
                CommodityItems commodityItem = orderCommodity.getCommodityItem();
                if (commodityItem != null) {
                    GlideUtil.loadImageViewDefaultAnim(context, commodityItem.getCommoItemImage(), logoView);
                    // The attribute line appears only for a single-commodity order; with two or
                    // more it is hidden.
                    if (orderCommodities.size() == 1) {
                        helper.setVisible(R.id.item_order_attribute, true);
                        helper.setText(R.id.item_order_attribute, commodityItem.getCommoItemDesc());
                    } else helper.setGone(R.id.item_order_attribute, false);
                }
            } else {
                CommodityDetail commodityDetail = orderCommodity.getCommodityDetail();
                if (commodityDetail != null) {
                    GlideUtil.loadImageViewDefaultAnim(context, commodityDetail.getCommodityLogo(), logoView);
                }
                helper.setGone(R.id.item_order_attribute, false);
            }
            // Each line adds its price in fen times its quantity, using the item price when an
            // item is present. For example, 1990 fen x2 plus 500 fen x1 gives 4480, shown as 44.8.
            long priceFen = 0;
            for (OrderCommodity info : orderCommodities) {
                if (info.getCommodityItem() != null) {
                    priceFen = priceFen + (info.getCommodityItem().getListPriceFen() * info.getOrderItemAmount());
                } else {
                    priceFen = priceFen + (info.getListPriceFen() * info.getOrderItemAmount());
                }
            }
            helper.setText(R.id.item_order_price, "¥" + PublicUtils.doubleRound(priceFen / 100.0, 2));
            // The five discounts are summed in fen, with the long values cast to int first. For
            // example, 300 coupon plus 200 instant gives 500, shown as 5.0.
            int discountCouponFen = (int) item.getDiscountCouponFen();
            int discountOtherFen = item.getDiscountOtherFen();
            int discountInstantFen = item.getDiscountInstantFen();
            int discountManualFen = item.getDiscountManualFen();
            int discountCouponOtherFen = (int) item.getDiscountCouponOtherFen();
            double value = (discountCouponFen + discountOtherFen + discountInstantFen + discountManualFen + discountCouponOtherFen) / 100.0;
            helper.setText(R.id.item_order_bean_value, "已优惠：¥" + PublicUtils.doubleRound(value, 2));
        } else {
            CommodityDetail commodityDetail = item.getCommodityDetail();
            if (commodityDetail != null) {
                helper.setText(R.id.item_order_name, commodityDetail.getCommodityTitle());
            }
            CommodityItems commodityItems = item.getCommodityItems();
            if (item.getCommodityItemId() > 0 && commodityItems != null) {
                helper.setVisible(R.id.item_order_attribute, true);
                helper.setText(R.id.item_order_attribute, commodityItems.getCommoItemDesc());
                GlideUtil.loadImageViewDefaultAnim(context, commodityItems.getCommoItemImage(), logoView);
            } else {
                helper.setGone(R.id.item_order_attribute, false);
                if (commodityDetail != null) {
                    GlideUtil.loadImageViewDefaultAnim(context, commodityDetail.getCommodityLogo(), logoView);
                }
            }
            if (commodityDetail != null) {
                // List price in fen times the order amount, for example 1250 x3 = 3750, shown as
                // 37.5. The price stays unchanged when there is no commodity detail.
                helper.setText(R.id.item_order_price, "¥" + PublicUtils.doubleRound(commodityDetail.getListPriceFen() * item.getOrderAmount() / 100.0, 2));
            }
            int discountCouponFen = (int) item.getDiscountCouponFen();
            int discountOtherFen = item.getDiscountOtherFen();
            int discountInstantFen = item.getDiscountInstantFen();
            int discountManualFen = item.getDiscountManualFen();
            int discountCouponOtherFen = (int) item.getDiscountCouponOtherFen();
            double value = (discountCouponFen + discountOtherFen + discountInstantFen + discountManualFen + discountCouponOtherFen) / 100.0;
            helper.setText(R.id.item_order_bean_value, "已优惠：¥" + PublicUtils.doubleRound(value, 2));
        }
        helper.setText(R.id.item_order_num, "x" + item.getOrderAmount());
        // Status 0 labels the total as still to be paid; every other status labels it as paid.
        if (status == 0) {
            helper.setText(R.id.item_order_count, "共" + item.getOrderAmount() + "件商品" + "   仍需支付: ");
        } else {
            helper.setText(R.id.item_order_count, "共" + item.getOrderAmount() + "件商品" + "   已付款: ");
        }
        if (status == 0) {
            // For an unpaid order, the amount is the due total less the card payment already
            // received, for example 5000 - 2000 fen = 30.0.
            double totalPrice = (item.getDuePaymentFen() - item.getReceivedCardPaymentFen()) / 100.0;
            helper.setText(R.id.item_order_total_price, "¥" + PublicUtils.doubleRound(totalPrice, 2));
        } else {
            double totalPrice = item.getPaymentFen() / 100.0;
            helper.setText(R.id.item_order_total_price, "¥" + PublicUtils.doubleRound(totalPrice, 2));
        }
    }
}
