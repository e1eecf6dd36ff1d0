/*
 * Lists commodity options, each with a checkbox and an amount stepper, and keeps the caller's
 * selected-options list in sync with the rows. Row check state comes only from checkMap, keyed by
 * position. Option identity and amounts are matched by option id against hasSelectedOption.
 * setHasSelectedOption must be called before the first getView, and a count listener must be set
 * before any click, because both are used without null checks. After each change the listener
 * receives the selected count, and getCurrentPrice totals price times amount over the selection.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.beans.CommodityOptions;
import com.mibelix.ibike.util.Ylog;

import java.util.ArrayList;
import java.util.HashMap;

public class CommodityOptionsAdapter extends MyBaseAdapter<CommodityOptions> {
	public CommodityOptionsAdapter(Context mContext) {
		super(mContext);
	}

	/**
	 * The caller's list is stored by reference, so additions, removals and amount changes made
	 * here show up in the caller's list.
	 */
	private ArrayList<CommodityOptions> hasSelectedOption;
	public void fixedAmountCount(long id,int amount){
	}
	/**
	 * Rebinds every row so the initial sync in getView runs against the new selection.
	 */
	public void setHasSelectedOption(ArrayList<CommodityOptions> mSelectedOption) {
		this.hasSelectedOption = mSelectedOption;
		notifyDataSetChanged();
	}

	// 价格变化监听器
	public interface onCountChangeListener {
		public void countChange(int count);
	}

	private onCountChangeListener mCountChangerListener;

	/**
	 * A null argument is ignored and the earlier listener stays.
	 */
	public void setCountChangerListener(onCountChangeListener countChangerListene) {
		if (null != countChangerListene) {
			mCountChangerListener = countChangerListene;
		}
	}

	public long getItemId(int position) {
		return mData.get(position).getCommodityOptionId();
	}

	/**
	 * Keys are the positions of checked rows. A position enters when it is found in the selection
	 * or checked, and leaves when it is unchecked.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> checkMap = new HashMap<Integer, Integer>();
	private class ViewHolder {
		private TextView title;
		private TextView listprice;
		private TextView count;
		private Button plus;
		private Button subtract;
		private CheckBox checkBox;
		private LinearLayout content;
	}

	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_commodity_option,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_commodity_option_title);
			holder.listprice = (TextView) convertView
					.findViewById(R.id.item_commodity_option_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_commodity_option_count);
			holder.plus = (Button) convertView
					.findViewById(R.id.item_commodity_option_plus);
			holder.subtract = (Button) convertView
					.findViewById(R.id.item_commodity_option_subtract);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_commodity_option_check);
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.item_commodity_option_count_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored as a tag so the checked-change listener can look up which row's
		// key to add or remove.
		holder.checkBox.setTag(position);
		holder.count.setTag(position);
		holder.title.setText(mData.get(position).getCommodityOptionTitle());
		holder.listprice.setText(""+mData.get(position).getListPrice());
		holder.subtract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//将当前数量减一，最小为1
				int curCount=mData.get(position).getCommodityOptionAmount();
				// The amount never drops below 1: amount 3 becomes 2, while amount 1 or less is
				// set to 1.
				if(curCount<2){
					holder.count.setText(1+"");
					mData.get(position).setCommodityOptionAmount(1);
					// The row item and the matching selected entry are updated separately by
					// option id, because they may be different objects.
					setAmountCount(mData.get(position).getCommodityOptionId(),1);
					mCountChangerListener.countChange(hasSelectedOption.size());
					notifyDataSetChanged();
				}else{
					mData.get(position).setCommodityOptionAmount(curCount-1);
					setAmountCount(mData.get(position).getCommodityOptionId(),curCount-1);
					mCountChangerListener.countChange(hasSelectedOption.size());
					notifyDataSetChanged();
				}
			}
		});
		holder.plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No upper limit applies; each click adds one to both the row item and its
				// selected entry.
				int curCount=mData.get(position).getCommodityOptionAmount();
				mData.get(position).setCommodityOptionAmount(curCount+1);
				setAmountCount(mData.get(position).getCommodityOptionId(),curCount+1);
				mCountChangerListener.countChange(hasSelectedOption.size());
				notifyDataSetChanged();
			}
		});
		//初始化时，值改变
		for(int i=0;i<hasSelectedOption.size();i++){
			if(mData.get(position).getCommodityOptionId()==hasSelectedOption.get(i).getCommodityOptionId()
					&&!checkMap.containsKey(position)){
				Ylog.i("TAG", "需要被初始化的标题="+mData.get(position).getCommodityOptionTitle()
						+",价格="+mData.get(position).getListPrice());
				checkMap.put(position, position);
				mData.get(position).setCommodityOptionAmount(hasSelectedOption.get(i).getCommodityOptionAmount());
			}
		}
		// INVISIBLE rather than GONE keeps the row height the same whether or not the stepper
		// shows.
		if (checkMap.containsKey(position)) {
			holder.checkBox.setChecked(true);
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setChecked(false);
			holder.content.setVisibility(View.INVISIBLE);
		}
		// The listener is attached on every bind so that it captures this row's position.
		addListener(holder, position);
		
		holder.count.setText(""+mData.get(position).getCommodityOptionAmount());
		return convertView;
	}
	private void addListener(final ViewHolder holder,final int position){
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The checkMap test stops a repeated check event from adding the same option
					// twice. The row item itself is added, so it shares amount changes with the
					// row.
					if (!checkMap.containsKey(buttonView.getTag())) {
						checkMap.put((Integer) buttonView.getTag(), position);
						Ylog.i("TAG", "表示要增加的价格是：" + mData.get(position).getListPrice());
						hasSelectedOption.add(mData.get(position));
						Ylog.d("TAG", "成功的添加该项，位置是=" + position);
						mCountChangerListener.countChange(hasSelectedOption.size());
						notifyDataSetChanged();
					}
				} else {
					Ylog.e("TAG", "是否contain=" + checkMap.containsKey(buttonView.getTag()));
					if (checkMap.containsKey(buttonView.getTag())) {
						checkMap.remove((Integer) buttonView.getTag());
						// Entries are matched by option id, not by object, to find the option to
						// drop from the selection.
						for (int i = 0; i < hasSelectedOption.size(); i++) {
							if (hasSelectedOption.get(i).getCommodityOptionId() == mData.get(position).getCommodityOptionId()) {
								hasSelectedOption.remove(i);
								Ylog.d("TAG", "成功的删除改项，位置是=" + position);
							}
						}
						mCountChangerListener.countChange(hasSelectedOption.size());
						notifyDataSetChanged();
					}
					Ylog.i("TAG", "tagMap的大小是=" + checkMap.size());
				}
			}
		});
	}
	
	/**
	 * Sums list price times amount over the selected options. For example, prices 20 and 5 with
	 * amounts 2 and 1 give 45.
	 */
	public double getCurrentPrice(){
		double currentPirce=0;
		for(int i=0;i<hasSelectedOption.size();i++){
			currentPirce=currentPirce+(hasSelectedOption.get(i).getListPrice()*hasSelectedOption.get(i).getCommodityOptionAmount());
		}
		return currentPirce;
	}
	public ArrayList<CommodityOptions> getCurrentOptions(){
		// Returns the same list object held by the adapter, not a copy.
		return hasSelectedOption;
	}
	/**
	 * Only the first entry with a matching id is updated; if none matches, nothing changes.
	 */
	public void setAmountCount(long id,int amount){
		for(int i=0;i<hasSelectedOption.size();i++){
			if(hasSelectedOption.get(i).getCommodityOptionId()==id){
				hasSelectedOption.get(i).setCommodityOptionAmount(amount);
				break;
			}
		}
	}

}
