/*
 * Supplies the rows of a list that shows the commodities of one order. Callers fill it with
 * addItem, which skips null, or empty it with clear; neither call notifies the list, so the caller
 * must call notifyDataSetChanged afterwards, while remove notifies by itself. getView reuses a row
 * through the ViewHolder kept as the view tag and binds one OrderCommodity to it: the SKU image
 * and spec when a positive item id is found, otherwise the product logo with an empty spec, plus
 * the per-unit price, the credit deduction and the quantity.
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
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.OrderCommodity;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class OrderCommodityAdapter extends BaseAdapter {

	private Context context = null;
	private List<OrderCommodity> mAppList = new ArrayList<>();
	private LayoutInflater mInflater;
	@SuppressWarnings("unused")
	private boolean isBusy = false;

	/**
	 * Gets the inflater from the context's system service; getView replaces it with
	 * LayoutInflater.from(context) whenever it inflates a new row.
	 */
	public OrderCommodityAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setFlagBusy(boolean busy) {
		this.isBusy = busy;
	}
	
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}
	
	public void addItem(OrderCommodity it) {
		if (it != null) {
			mAppList.add(it);
		}
	}

	public int getCount() {
		return mAppList.size();
	}

	public Object getItem(int position) {
		return mAppList.get(position);
	}

	/**
	 * Row ids are just positions, so an item's id changes after remove.
	 */
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1; on success the list
	 * is redrawn at once.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	
	@Override
	public View getView(int index, View conventView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
        if (conventView == null) {
        	mInflater = LayoutInflater.from(context);
            conventView = mInflater.inflate(R.layout.item_order_detail_list, null);
            holder.title = (TextView)conventView.findViewById(R.id.commodity_name);
            holder.logo = (ImageView)conventView.findViewById(R.id.commodity_logo);
            holder.param = (TextView)conventView.findViewById(R.id.commodity_param);
            holder.price = (AutofitTextView)conventView.findViewById(R.id.commodity_price);
            holder.tvBeanValue = (AutofitTextView)conventView.findViewById(R.id.commodity_bean_value);
            holder.number = (TextView)conventView.findViewById(R.id.commodity_order_number);
            // The holder is stored on the row, so a recycled row skips the findViewById lookups
            // and takes the else branch.
            conventView.setTag(holder);                  
        } else {                 
            holder = (ViewHolder)conventView.getTag();
        }
		
        OrderCommodity item = mAppList.get(index);
        if (item != null) {
            holder.title.setText(item.getCommodityDetail().getCommodityTitle());
            // A positive item id on the commodity itself selects its SKU; otherwise the nested
            // order-commodity id, when present, decides. The spec text is set in every branch, to
            // empty when no SKU applies, so a recycled row never keeps the previous spec.
            if (item.getCommodityItemId() > 0) {
            	CommodityItems items = item.getCommodityItem();
            	GlideUtil.loadImageViewDefaultAnim(
    					context, items.getCommoItemImage(), holder.logo);
            	holder.param.setText(items.getCommoItemDesc());
            }else if(item.getOrderCommodityId()!=null){
            	if(item.getOrderCommodityId().getCommodityItemId()>0){
            		CommodityItems items = item.getCommodityItem();
                	GlideUtil.loadImageViewDefaultAnim(
        					context, items.getCommoItemImage(), holder.logo);
                	holder.param.setText(items.getCommoItemDesc());
            	}else {
            		GlideUtil.loadImageViewDefaultAnim(
        					context, item.getCommodityDetail().getCommodityLogo(), holder.logo);
                	holder.param.setText("");
            	}
            	
            }
            else {
            	GlideUtil.loadImageViewDefaultAnim(
    					context, item.getCommodityDetail().getCommodityLogo(), holder.logo);
            	holder.param.setText("");
            }
            // Shows the per-unit price in yuan: the list price in fen divided by the quantity,
            // then by 100, rounded to two places. For 2000 fen over 2 items this gives 1000 /
            // 100.0 = 10.0.
            holder.price.setText("¥"+PublicUtils.doubleRound(
            		item.getListPriceFen()
            		/ item.getOrderItemAmount() / 100.0, 2));
            // Credit used is in fen; 250 becomes 2.5 before rounding.
            holder.tvBeanValue.setText("黑豆抵扣：¥"+ PublicUtils.doubleRound((double) item.getCreditUsed() / 100, 2) );
            holder.number.setText("x" + item.getOrderItemAmount());
        }
		return conventView;
	}
	
	
	private class ViewHolder {
        private TextView title;//标题
        private ImageView logo;//logo
        private TextView param;//规格
        private AutofitTextView tvBeanValue;
        private AutofitTextView price;//价格
        private TextView number;//商品数
    } 

}
