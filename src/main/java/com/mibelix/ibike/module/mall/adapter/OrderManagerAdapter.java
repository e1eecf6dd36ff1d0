/*
 * Binds one order summary to each row of an order list, using the mData and layoutInflater that
 * MyBaseAdapter supplies. getView reuses the ViewHolder kept as the row tag and maps the status
 * code to a label. It then takes one of two paths. When the order carries a non-empty commodity
 * list, the first commodity supplies the image and spec, and the whole list supplies the credit
 * and the original price. Otherwise the order's own detail, SKU and amount fields are used. Status
 * 0 shows the amount still due; every other status shows the amount paid.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.OrderCommodity;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.ListPriceTextView;

import java.text.DecimalFormat;
import java.util.List;

public class OrderManagerAdapter extends MyBaseAdapter<OrderInfo> {
	private Context context;
	
	public OrderManagerAdapter(Context context) {
		super(context);
		df = new DecimalFormat("0.00");
		this.context = context;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * Shared field overwritten on every getView call; it refers to the current row only while that
	 * call runs.
	 */
	ViewHolder holder;
	DecimalFormat df = null;
	
	private class ViewHolder{
		private TextView orderid;
		private TextView ogistics;
		private TextView name;
		private TextView listprice;
		private TextView num;
		private TextView count;
		private TextView totalprice;
		private TextView attributeText;
		private TextView gotobuyershow;
		private ListPriceTextView listpriceTv;
		private ImageView logoView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if(view == null){
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_order_manager, null);
			holder.orderid = (TextView)view.findViewById(R.id.item_order_manager_orderid);
			holder.ogistics = (TextView)view.findViewById(R.id.item_order_manager_ogistics);
			holder.name = (TextView)view.findViewById(R.id.item_order_manager_name);
			holder.listprice = (TextView)view.findViewById(R.id.item_order_manager_price);
			holder.num = (TextView)view.findViewById(R.id.item_order_manager_num);
			holder.count = (TextView)view.findViewById(R.id.item_order_manager_count);
			holder.totalprice = (TextView)view.findViewById(R.id.item_order_manager_totalprice);
			holder.listpriceTv = (ListPriceTextView) 
					view.findViewById(R.id.item_order_manager_listpriceView);
			holder.logoView = view.findViewById(R.id.item_order_manager_logo);
            holder.attributeText = view.findViewById(R.id.item_order_manager_attribute);
            holder.gotobuyershow = view.findViewById(R.id.item_order_manager_gotobuyershow);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		OrderInfo info = mData.get(position);
		holder.orderid.setText(info.getOrderId()+"");
		
		final int status = info.getStatus();
		// Only these four status codes set text. Any other code clears the label of the recycled
		// row.
		if(status == 0){
			holder.ogistics.setText("待支付");
		}else if(status == 1){
			holder.ogistics.setText("支付成功待发货");
		}else if(status == 2){
			holder.ogistics.setText("物流运输中");
		}else if(status == 100){
			holder.ogistics.setText("订单完成");
		}else{
			holder.ogistics.setText("");
		}
		//处理订单多件支持
		List<OrderCommodity> orderList = info.getOrderCommodities();
		// Multi-commodity orders take their title from the order description, not from a product
		// title.
		if(orderList != null && orderList.size() > 0) {
			holder.name.setText(info.getOrderDesc());
			OrderCommodity orderCommodity = orderList.get(0);
			// The SKU image is used only when the first commodity names a SKU that is present. Otherwise the
			// product logo is used and the spec line is hidden.
			if(null != orderCommodity.getOrderCommodityId() 
					&& orderCommodity.getOrderCommodityId().getCommodityItemId() > 0
					&& null != orderCommodity.getCommodityItem()) {
				CommodityItems items = orderCommodity.getCommodityItem();
				if(null != items) {
                    GlideUtil.loadImageViewDefaultAnim(context, items.getCommoItemImage(), holder.logoView);
                    // Several commodities hide the spec line; only a one-commodity order shows its
                    // SKU description.
                    if(orderList.size() == 1) {
                        holder.attributeText.setVisibility(View.VISIBLE);
                        holder.attributeText.setText(items.getCommoItemDesc());
                    } else {
                        holder.attributeText.setVisibility(View.GONE);
                    }
                }
            } else {
                CommodityDetail detail = orderCommodity.getCommodityDetail();
                if(null != detail) {
                    GlideUtil.loadImageViewDefaultAnim(context, detail.getCommodityLogo(), holder.logoView);
                }
                holder.attributeText.setVisibility(View.GONE);
            }
			// Sums the original price in yuan over all commodities: a SKU's fen price divided by
			// 100 times the quantity, or else the detail's display price times the quantity, with
			// no conversion. A SKU at 1999 fen bought twice adds 19.99 × 2 = 39.98. Credit is
			// summed from each commodity's credit used.
			double amount = 0;
			long credit = 0;
			for(OrderCommodity order : orderList) {
				credit += order.getCreditUsed();
				if(null != order.getCommodityItem()) {
					amount += ((double)order.getCommodityItem().getListPriceFen()/100) * order.getOrderItemAmount();
				} else if(null != order.getCommodityDetail()) {
					amount += (double)(order.getCommodityDetail().getDisplayPrice() * order.getOrderItemAmount());
				}
			} 
			// The amount shown is the fen value divided by 100 and rounded to two places, followed
			// by "+", the summed credit and the credit unit label.
			if(status == 0){
				holder.listprice.setText(PublicUtils.doubleRound(info.getDuePaymentFen()/100,2) + "+" + credit + 
						"黑豆");
			}else{
				holder.listprice.setText(PublicUtils.doubleRound(info.getPaymentFen()/100,2) + "+" + credit + 
						"黑豆");
			}
			holder.listpriceTv.setText("原价：¥"+PublicUtils.doubleRound(amount, 2));
			
		}else {
			// Single-commodity order: the name, SKU and credit come from fields on OrderInfo
			// itself. A missing detail leaves the name unchanged and makes the credit and the
			// original price 0.
			CommodityDetail commodityDetail = info.getCommodityDetail();
			if (null != commodityDetail) {
				holder.name.setText(commodityDetail.getCommodityTitle());
			}
			
			CommodityItems commodityItems = info.getCommodityItems();
			// The SKU spec and image are used only when the item id is positive and the SKU is
			// present; otherwise the spec line is hidden, and the product logo is loaded if a
			// detail exists.
			if (info.getCommodityItemId() > 0 && null != commodityItems) {
                holder.attributeText.setVisibility(View.VISIBLE);
				holder.attributeText.setText(""+commodityItems.getCommoItemDesc());
				GlideUtil.loadImageViewDefaultAnim(
						context, commodityItems.getCommoItemImage(), holder.logoView);
			}else {
                holder.attributeText.setVisibility(View.GONE);
				if (null != commodityDetail) {
					GlideUtil.loadImageViewDefaultAnim(
							context, commodityDetail.getCommodityLogo(), holder.logoView);
				}
			}
			// Credit is the per-unit coupon credit times the order amount, e.g. 50 × 3 = 150.
			long credit = null != commodityDetail ? commodityDetail.getCouponNeedCredit() * info.getOrderAmount() : 0;
			if(status == 0){
				holder.listprice.setText(PublicUtils.doubleRound(info.getDuePaymentFen()/100,2) + "+" + credit + 
						"黑豆");
			}else{
				holder.listprice.setText(PublicUtils.doubleRound(info.getPaymentFen()/100,2) + "+" + credit + 
						"黑豆");
			}
			holder.listpriceTv.setText("原价：¥"+PublicUtils.doubleRound(null != commodityDetail ?
					(double)(commodityDetail.getDisplayPrice() * info.getOrderAmount() ) : 0, 2));
		}
		// These lines are set on both paths. Status 0 labels the sum as a total and shows the due
		// amount; any other status labels it as paid.
		holder.num.setText("x" + info.getOrderAmount());
		if(status == 0){
			holder.count.setText("共" + info.getOrderAmount() + "件商品   合计: ");
		}else{
			holder.count.setText("共" + info.getOrderAmount() + "件商品   已付款: ");
		}
		if(status == 0){
			// Divides by 100f, so 1234 fen shows as 12.34.
			holder.totalprice.setText("¥" + PublicUtils.doubleRound(info.getDuePaymentFen()/100f,2));
			
		}else{
			holder.totalprice.setText("¥" + PublicUtils.doubleRound(info.getPaymentFen()/100f,2));
		}
		

		return view;
	}


}
