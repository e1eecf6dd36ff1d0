/*
 * Binds each OrderInfo in the adapter's data to one order-list row, showing order id, a status
 * label, name, picture, attribute text, credit and money amounts and item count. Orders that carry
 * a commodity list take their picture and totals from that list. Orders without one use the
 * order's own commodity detail and item. Status 0 shows the due amount with a "total" label, and
 * every other status shows the paid amount with a "paid" label. Row views are looked up once and
 * kept in a ViewHolder stored in the view's tag, and one ImageLoader singleton with one set of
 * cache options serves all rows.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.model.CommodityDetail;
import com.mibelix.ibike.model.CommodityItems;
import com.mibelix.ibike.model.OrderCommodity;
import com.mibelix.ibike.model.OrderInfo;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.ListPriceTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class OrderManagerAdapter extends MyBaseAdapter<OrderInfo> {

	DecimalFormat df = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	ViewHolder holder;

	public OrderManagerAdapter(Context mContext) {
		super(mContext);
		df = new DecimalFormat("0.00");
		imageLoader = ImageLoader.getInstance();
		// Built once and shared by every displayImage call below, so all rows use the same caching
		// and the same default picture drawable.
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Only a fresh row is inflated and searched with findViewById; a recycled row gets its
		// ViewHolder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the parent's layout params are not applied to the
			// row root.
			convertView = layoutInflater.inflate(
					R.layout.item_order_manager, null);
			holder.orderid = (TextView) convertView
					.findViewById(R.id.item_order_manager_orderid);
			holder.ogistics = (TextView) convertView
					.findViewById(R.id.item_order_manager_ogistics);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_order_manager_name);
			holder.listprice = (TextView) convertView
					.findViewById(R.id.item_order_manager_price);
			holder.num = (TextView) convertView
					.findViewById(R.id.item_order_manager_num);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_order_manager_count);
			holder.totalprice = (TextView) convertView
					.findViewById(R.id.item_order_manager_totalprice);
			holder.listpriceTv = (ListPriceTextView) convertView.findViewById(R.id.item_order_manager_listpriceView);
			holder.logoView = (ImageView) convertView.findViewById(R.id.item_order_manager_logo);
			holder.attributeText = (TextView) convertView.findViewById(R.id.item_order_manager_attribute);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderInfo oi = mData.get(position);
		holder.orderid.setText("" + oi.getOrderId());

		// Only the codes 0, 1, 2 and 100 have labels; any other code clears the text so a recycled
		// row keeps no earlier label.
		int status = oi.getStatus();
		if(status == 0){
			holder.ogistics.setText("下单成功待支付");
		}
		else if(status == 1){
			holder.ogistics.setText("支付成功待发货");
		}
		else if(status == 2){
			holder.ogistics.setText("物流运输中");
		}
		else if(status == 100){
			holder.ogistics.setText("订单完成");
		}
		else{
			holder.ogistics.setText("");
		}

		List<OrderCommodity> orderCommodities = oi.getOrderCommodities();
		// Multi-commodity path: the name comes from the order description, and the picture comes
		// from the first commodity only.
		if(orderCommodities != null && orderCommodities.size()>0){
			long totalCredit = 0;
			double listprice = 0.0;
			holder.name.setText(oi.getOrderDesc());
			OrderCommodity orderCommodity = orderCommodities.get(0);
			// The item picture is used only when the first commodity has an id object with a
			// positive item id and an attached item; otherwise the commodity detail's logo is
			// shown.
			if(orderCommodity.getOrderCommodityId() != null && orderCommodity.getOrderCommodityId().getCommodityItemId()>0 && orderCommodity.getCommodityItem() != null){
				CommodityItems commodityItems = orderCommodity.getCommodityItem();
				if(commodityItems != null){
					imageLoader.displayImage(commodityItems.getCommoItemImage(), holder.logoView, options);
					// One item description can only stand for a one-line order, so the attribute
					// text is hidden when the list has several entries.
					if(orderCommodities.size() == 1){
						holder.attributeText.setVisibility(View.VISIBLE);
						holder.attributeText.setText(commodityItems.getCommoItemDesc());
					}
					else{
						holder.attributeText.setVisibility(View.GONE);
					}

				}
			}
			else{
				CommodityDetail commodityDetail = orderCommodity.getCommodityDetail();
				if(commodityDetail != null){
					imageLoader.displayImage(commodityDetail.getCommodityLogo(), holder.logoView, options);
				}
				holder.attributeText.setVisibility(View.GONE);
			}
			// Sums credits used over every line, and original price as displayPriceFen/100 times
			// the line amount, e.g. 1999 fen x2 plus 500 fen x1 gives 39.98 + 5.00 = 44.98.
			for (OrderCommodity orderCommodity1 : orderCommodities) {
				long couponNeedCredit = orderCommodity1.getCreditUsed();
				//计算总共花费的黑豆
				totalCredit += couponNeedCredit;

				//计算原价
				if(orderCommodity1.getCommodityDetail() != null){
					double displayPrice = orderCommodity1.getCommodityDetail().getDisplayPriceFen()/100.0;
					listprice += displayPrice * orderCommodity1.getOrderItemAmount();
				}
			}

			//设置显示的金额
			if(status == 0){
				holder.listprice.setText(PublicUtils.doubleRound(oi.getDuePaymentFen() / 100.0,2) + "+" +totalCredit + "黑豆");
			}else{
				holder.listprice.setText(PublicUtils.doubleRound(oi.getPaymentFen() / 100.0,2) + "+" + totalCredit + "黑豆");
			}
			holder.listpriceTv.setText("原价：¥" + PublicUtils.doubleRound(listprice, 2));
		}
		else{
			// Single-commodity path: the order itself carries the commodity detail and optional
			// item in place of a commodity list.
			CommodityDetail commodityDetail = oi.getCommodityDetail();
			if(commodityDetail != null){
				holder.name.setText(commodityDetail.getCommodityTitle());
			}

			CommodityItems commodityItems = oi.getCommodityItems();
			if(oi.getCommodityItemId()>0 && commodityItems != null){
				holder.attributeText.setVisibility(View.VISIBLE);
				holder.attributeText.setText(""+commodityItems.getCommoItemDesc());

				imageLoader.displayImage(commodityItems.getCommoItemImage(), holder.logoView, options);
			}
			else{
				holder.attributeText.setVisibility(View.GONE);
				if(commodityDetail != null){
					imageLoader.displayImage(commodityDetail.getCommodityLogo(), holder.logoView, options);
				}
			}

			// Credits are the detail's per-unit credit times the order amount, e.g. 20 x 3 = 60,
			// and 0 when the detail is missing.
			long totalBlackSoybean = commodityDetail != null ? commodityDetail.getCouponNeedCredit() * oi.getOrderAmount() : 0;
			if(status == 0){
				holder.listprice.setText(PublicUtils.doubleRound(oi.getDuePaymentFen() / 100.0,2) + "+" + totalBlackSoybean + "黑豆");
			}else{
				holder.listprice.setText(PublicUtils.doubleRound(oi.getPaymentFen() / 100.0,2) + "+" + totalBlackSoybean + "黑豆");
			}
			holder.listpriceTv.setText("原价：¥" + PublicUtils.doubleRound(commodityDetail != null ? (commodityDetail.getDisplayPriceFen()/100.0) * oi.getOrderAmount() : 0, 2));

		}
		// Both paths share this footer: the item count, then a total or paid label and amount
		// chosen by the same status-0 test as above.
		holder.num.setText("x" + oi.getOrderAmount());
		if(status == 0){
			holder.count.setText("共" + oi.getOrderAmount() + "件商品   合计: ");
		}else{
			holder.count.setText("共" + oi.getOrderAmount() + "件商品   已付款: ");
		}
		if(status == 0){
			holder.totalprice.setText("¥" + PublicUtils.doubleRound(oi.getDuePaymentFen() /100.0,2));
		}else{
			holder.totalprice.setText("¥" + PublicUtils.doubleRound(oi.getPaymentFen() /100.0,2));
		}


		return convertView;
	}

	private class ViewHolder{
		private TextView orderid,ogistics,name,listprice,num,count,totalprice;
		private ImageView logoView;
		private TextView attributeText;
		private ListPriceTextView listpriceTv;
	}

}
