/*
 * Shows orders as list rows: order id, vendor, status text, product name, price, picture, amount
 * and paid total. The price takes a coupon form when the commodity needs coupons. The picture
 * comes from the order's item image or falls back to the commodity logo, loaded through the shared
 * ImageLoader. The constructor builds one two-decimal formatter and one set of display options,
 * and every row reuses them.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListPriceTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class OrderManagerAdapter extends MyBaseAdapter<OrderInfo> {

	ViewHolder holder;
	DecimalFormat df = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public OrderManagerAdapter(Context mContext) {
		super(mContext);
		// "0.00" always prints two decimals, for example 12.5 as "12.50".
		df = new DecimalFormat("0.00");
		imageLoader = ImageLoader.getInstance();
		// One options object with a placeholder drawable serves every image load in this list.
		options = new ImageOptions()
				.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = layoutInflater.inflate(R.layout.item_order_manager,
					null);

			holder.orderid = (TextView) contentView
					.findViewById(R.id.item_order_manager_orderid);
			holder.ogistics = (TextView) contentView
					.findViewById(R.id.item_order_manager_ogistics);
			holder.name = (TextView) contentView
					.findViewById(R.id.item_order_manager_name);
			holder.listprice = (TextView) contentView
					.findViewById(R.id.item_order_manager_price);
			holder.num = (TextView) contentView
					.findViewById(R.id.item_order_manager_num);
			holder.count = (TextView) contentView
					.findViewById(R.id.item_order_manager_count);
			holder.totalprice = (TextView) contentView
					.findViewById(R.id.item_order_manager_totalprice);
			holder.servicename = (TextView) contentView
					.findViewById(R.id.item_order_manager_orderservice);
			holder.listpriceTv = (ListPriceTextView) contentView
					.findViewById(R.id.item_order_manager_listpriceView);
			holder.logoView = (ImageView) contentView
					.findViewById(R.id.item_order_manager_logo);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		OrderInfo oi = mData.get(position);

		// 订单id
		holder.orderid.setText(oi.getOrderId() + "");
		// 服务商
		holder.servicename.setText(oi.getCommodity().getVendorName());

		// Only statuses 0, 1, 2 and 100 set a text. Any other status clears the text the
		// reused row had.
		int status = oi.getStatus();
		// 状态
		if (status == 0) {
			holder.ogistics.setText("下单成功待支付");
		} else if (status == 1) {
			holder.ogistics.setText("支付成功待发货");
		} else if (status == 2) {
			holder.ogistics.setText("物流运输中");
		} else if (status == 100) {
			holder.ogistics.setText("交易完成");
		} else {
			holder.ogistics.setText("");
		}
		// 产品名字
		holder.name.setText(oi.getCommodity().getCommodityTitle());
		// 产品价格
		if (oi.getCommodity().getCouponRequire() > 0) {
			holder.listpriceTv.setVisibility(View.VISIBLE);
			holder.listpriceTv.setText("原价：¥"
					+ oi.getCommodity().getListPrice());
			String curStr = df.format(oi.getCommodity().getListPrice()
					- oi.getCommodity().getCouponRequire()
					* oi.getCommodity().getCouponDiscount());
			holder.listprice
					.setText(curStr
							+ "+"
							+ oi.getCommodity().getCouponRequire()
							* oi.getCommodity().getCouponNeedCredit() + "黑豆");
		} else {
			holder.listprice.setText(oi.getCommodity().getListPrice() + "");
			// Without coupons only the plain list price shows, and the secondary price view is
			// removed from the layout with GONE.
			holder.listpriceTv.setVisibility(View.GONE);
		}

		// 复用的条目可能已被隐藏图片
		holder.logoView.setVisibility(View.VISIBLE);
		// Image choice: with no item id above 0 or no item object, use the commodity logo.
		// Otherwise use the item image, falling back to the logo. With no URL at all the image
		// view is hidden.
		if (oi.getCommodityItemId() <= 0 || oi.getCommodityItems() == null) {
			if (oi.getCommodity().getCommodityLogo() != null
					&& !"".equals(oi.getCommodity().getCommodityLogo())) {
				imageLoader.displayImage(oi.getCommodity().getCommodityLogo(),
						holder.logoView, options);
			} else {
				holder.logoView.setVisibility(View.GONE);
			}
		} else {
			if (!StringUtil.isEmpty(oi.getCommodityItems()
					.getCommoItemImage())) {
				imageLoader.displayImage(oi.getCommodityItems()
						.getCommoItemImage(), holder.logoView, options);
			} else {
				if (oi.getCommodity().getCommodityLogo() != null
						&& !"".equals(oi.getCommodity().getCommodityLogo())) {
					imageLoader.displayImage(
							oi.getCommodity().getCommodityLogo(),
							holder.logoView, options);
				} else {
					holder.logoView.setVisibility(View.GONE);
				}
			}
		}
		// 购买数量
		holder.num.setText("x" + oi.getOrderAmount());
		// Status 0 labels the sum as the order total and every other status as the amount already
		// paid. The total shown is the order listPrice minus discountCoupon, for example 120 and
		// 15 give "¥105.00".
		if (status == 0) {
			holder.count.setText("共" + oi.getOrderAmount() + "件商品   合计: ");
		} else {
			holder.count.setText("共" + oi.getOrderAmount() + "件商品   已付款: ");
		}
		// 计算总价
		holder.totalprice.setText("¥"
				+ df.format(oi.getListPrice() - oi.getDiscountCoupon()));
		return contentView;
	}

	private class ViewHolder {
		private TextView orderid, ogistics, name, listprice, num, count,
				totalprice;
		private TextView attributeText;
		private TextView servicename;
		private ListPriceTextView listpriceTv;

		private ImageView logoView;
	}
}
