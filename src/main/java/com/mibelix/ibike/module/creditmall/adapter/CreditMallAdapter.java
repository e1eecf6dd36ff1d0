/*
 * Binds commodity cards from the inherited mData list, inflating rows with the inherited
 * layoutInflater and loading logos with mImageLoader. Image width is computed once so that three
 * images with 3dp gaps fit across the screen. getView shows the logo, name, stock and sales count.
 * It also shows a price mixing credits with cash, the original price, and a badge for items
 * shelved within the last seven days. Row ids are commodity ids, not positions.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.model.Commodity;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

public class CreditMallAdapter extends MyBaseAdapter<Commodity> {
	/**
	 * Always two decimals, e.g. 12.5 prints as 12.50 and 3 as 3.00.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DisplayImageOptions mOptions = new ImageOptions()
			.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	/**
	 * Holder of the row being bound, reassigned on each getView call from a new inflate or the
	 * recycled view's tag.
	 */
	ViewHolder holder;
	int imageWidth=0;

	public CreditMallAdapter(Context mContext) {
		super(mContext);
		// Screen width minus three 3dp gaps, split in three; on a 1080px screen at density 3 that
		// is (1080 - 27) / 3 = 351px.
		imageWidth=(MeasureUtils.getWidth(mContext) - ScreenUtil.dip2px(mContext, 3) * 3) / 3;   
	}

	@Override
	public long getItemId(int position) {
		// Uses the commodity id, so an id stays with its item when positions change.
		return mData.get(position).getCommodityId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_credit_mall2, null);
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
			holder.saleTotalView = (TextView) convertView.findViewById(R.id.item_credit_mall_saletotal_textview);
			holder.newView =(ImageView) convertView.findViewById(R.id.commodity_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commodity commodity = mData.get(position);

		String url=null;
		// Only logos whose address contains the image host and has no '@' get a resize query for
		// an imageWidth by imageWidth square; any other address is loaded unchanged.
		if (commodity.getCommodityLogo().contains("http://img.shop.example/")&&!commodity.getCommodityLogo().contains("@")) {
			// resize hosted images to the cell width
			 url=commodity.getCommodityLogo()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth+"/rotate,0";
		}else {
			url=commodity.getCommodityLogo();
		}
		mImageLoader.displayImage(url, holder.logoView, mOptions);
		holder.nameView.setText(commodity.getCommodityTitle());
		holder.stockView.setText("库存 ："+commodity.getShelfAmount());
		
		holder.saleTotalView.setText("已售："+commodity.getSaleTotal());
		
		// A requirement of 0 or more shows credits per coupon times the count plus the list price
		// less count times the discount. For example, count 2, 100 credits, list 50.00 and
		// discount 10.00 give 200 credits plus 30.00. A negative count shows only the list price.
		int needCripit=commodity.getCouponRequire();
		
		String curPriceStr="";
		
		if (needCripit >=0) {
			curPriceStr = commodity.getCouponNeedCredit()*needCripit+"黑豆+"+"¥"
					+ df.format(commodity.getListPrice()-(  needCripit*commodity.getCouponDiscount() ));
		}else {
			curPriceStr = "¥"
					+ df.format(commodity.getListPrice());
		}
		
		holder.currentPriceView.setText(curPriceStr);

		// Both branches set the badge visibility, so a recycled row never keeps the previous
		// item's badge. For example, an item shelved six days ago shows the badge, while one
		// shelved eight days ago, or with no shelf time, hides it.
		if (!StringUtil.isEmpty(commodity.getShelfTime())) {
			long curMill = System.currentTimeMillis();
			long shelfTime = DateUtils.string2Milliseconds(commodity.getShelfTime());

			// marked as new for 7 days after shelving
			if (shelfTime + (7 * 24 * 60 * 60 * 1000) - curMill > 0) {
				holder.newView.setVisibility(View.VISIBLE);
			} else {
				holder.newView.setVisibility(View.GONE);
			}

		} else {
			holder.newView.setVisibility(View.GONE);
		}

		// The original price comes from the display price, not from the list price used above.
		holder.listPriceView.setText("原价："
				+ "¥" + df.format(commodity.getDisplayPrice()));

		return convertView;
	}

	class ViewHolder {

		private ImageView logoView;

		private TextView nameView;

		private TextView currentPriceView;

		private TextView listPriceView;

		private TextView stockView;

		private ImageView newView;

		private TextView saleTotalView;
	}

}
