/*
 * Shows a grid or list of credit-mall commodities, filling one row layout per item from the
 * inherited data list with an image, title, stock, sold count, current price and list price. Row
 * views are created once and then reused through a ViewHolder kept in the view tag. The current
 * price is either a mixed "黑豆 plus cash" string or a plain cash price, depending on the
 * commodity's coupon requirement.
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

public class CreditMallAdapter2 extends MyBaseAdapter<Commodity> {

	 /**
	  * The "0.00" pattern always prints two decimals, so a cash part of 40 shows as "40.00".
	  */
	 private DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
	 
	 /**
	  * Shared field that is reassigned on every getView call, so it is only meaningful during the
	  * current call.
	  */
	 ViewHolder holder;
	 private DisplayImageOptions mOptions = new ImageOptions()
    .getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);

	public CreditMallAdapter2(Context mContext) {
		super(mContext);
	}

	@Override
	public long getItemId(int position) {
		// Uses the commodity id rather than the position, so ids stay tied to the item and not to
		// its place in the list.
		return mData.get(position).getCommodityId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_credit_mall2, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.item_credit_mall_logo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_credit_mall_name);
			holder.stockView = (TextView) convertView
					.findViewById(R.id.item_credit_mall_stock);
			holder.currentPriceView = (TextView) convertView
					.findViewById(R.id.item_credit_mall_current_price);
			holder.listPriceView = (TextView) convertView
					.findViewById(R.id.item_credit_mall_listprice);
			holder.saleTotalView = (TextView)convertView.findViewById(R.id.item_credit_mall_saletotal_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commodity data = mData.get(position);
		mImageLoader.displayImage(data.getCommodityLogo(),
				holder.logoView,mOptions);
		holder.nameView.setText(data.getCommodityTitle());
		holder.stockView.setText("库存 ："+data.getShelfAmount());
		holder.saleTotalView.setText("已售："+data.getSaleTotal());
		// Any value of 0 or more selects the mixed format, 0 included; for example need-credit
		// 100, 2 used, list price 50 and discount 5 give "200黑豆+¥40.00", while a negative value
		// falls back to "¥50.00".
		int usedCredit = data.getCouponRequire();
		String currentPrice;
		if(usedCredit>=0){
			// 黑豆抵扣部分加上剩余现金部分
			currentPrice = data.getCouponNeedCredit() * usedCredit + "黑豆+¥"
					+ df.format(data.getListPrice() - usedCredit * data.getCouponDiscount());
		}
		else{
			currentPrice = "¥"+df.format(data.getListPrice());
		}
		holder.currentPriceView.setText(currentPrice);
		// The struck-out original price comes from getDisplayPrice, whereas both current-price
		// branches work from getListPrice.
		holder.listPriceView.setText("原价："+"¥"+df.format(data.getDisplayPrice()));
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
