/*
 * Lists commodity options, each with a checkbox and a quantity stepper, and keeps a running total
 * price for the checked ones. The list passed to setHasSelectedOption is both read and changed
 * here. getView restores the checked state and amount from it once per position, tracked by
 * checkMap. Checking a row adds that row's item to it, unchecking removes entries by id, and
 * plus/subtract change the amount on both the row item and the matching selected entry. After each
 * change the total from getCurrentPrice goes to the price listener and the list is redrawn.
 * getView walks the selected list, so setHasSelectedOption comes before the first draw.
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

public class CommodityOptionsAdapter2 extends MyBaseAdapter<CommodityOptions> {

	/**
	 * One field shared by every getView call; after a call returns it refers to the holder of the
	 * row bound last.
	 */
	ViewHolder holder;

	/**
	 * Gets the new total after each check, uncheck or amount change.
	 */
	private onPriceChangeListener mPriceChangeListener;

	// 记录已经被点击的位置，用于恢复界面绘制
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> checkMap = new HashMap<Integer, Integer>();
	// 记录当前已选择的选项
	private ArrayList<CommodityOptions> hasSelectedOption;

	/**
	 * Keeps the caller's list reference itself, so later checks, unchecks and amount changes here
	 * write straight into it. The redraw lets getView restore checks from it.
	 */
	public void setHasSelectedOption(ArrayList<CommodityOptions> mSelectedOption)
	{
		hasSelectedOption = mSelectedOption;
		notifyDataSetChanged();
	}

	public CommodityOptionsAdapter2(Context mContext) {
		super(mContext);
	}

	// 记录价格改变的listener
	public interface onPriceChangeListener
	{
		public void onPriceChange(double price);
	}

	/**
	 * A null listener is ignored, and any earlier one stays in place.
	 */
	public void setCountChangerListener(onPriceChangeListener priceChangerListener)
	{
		if (priceChangerListener != null)
		{
			mPriceChangeListener = priceChangerListener;
		}
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are the option ids, so each option keeps the same id wherever it sits in the
		// list.
		return mData.get(position).getCommodityOptionId();
	}

	public void fixedAmountCount(long CommodityOptionId, int count)
	{

	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2)
	{
		// Inflate and look up views only for a new row; a recycled row carries its ViewHolder in
		// its tag.
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = layoutInflater.inflate(R.layout.item_commodity_option, null);
			holder.title = (TextView) contentView.findViewById(R.id.item_commodity_option_title);
			holder.listprice = (TextView) contentView.findViewById(R.id.item_commodity_option_price);
			holder.count = (TextView) contentView.findViewById(R.id.item_commodity_option_count);
			holder.plus = (Button) contentView.findViewById(R.id.item_commodity_option_plus);
			holder.subtract = (Button) contentView.findViewById(R.id.item_commodity_option_subtract);
			holder.checkBox = (CheckBox) contentView.findViewById(R.id.item_commodity_option_check);
			holder.content = (LinearLayout) contentView.findViewById(R.id.item_commodity_option_count_content);
			holder.content1 = (LinearLayout) contentView.findViewById(R.id.item_commodity_option_tcontent1);
			contentView.setTag(holder);
		} else
		{
			holder = (ViewHolder) contentView.getTag();
		}

		// The checkbox tag holds the current position, so the checked-change listener keys
		// checkMap by the index this view now shows.
		holder.checkBox.setTag(position);
		holder.count.setTag(position);

		holder.title.setText(mData.get(position).getCommodityOptionTitle());
		holder.listprice.setText(mData.get(position).getListPrice() + "");

		// 加减法
		holder.subtract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 记录业务中的变量
				int curCount = mData.get(position).getCommodityOptionAmount();

				// This button never takes the amount below 1. From 3 a click stores 2; from 1 the
				// else branch writes 1 again and still republishes the price.
				if (curCount >= 2)
				{
					mData.get(position).setCommodityOptionAmount(curCount - 1);
					// setAmountCount changes the entry with this id in the selected list, which is
					// what getCurrentPrice sums. If the option is not selected, nothing matches
					// and the total stays the same.
					setAmountCount(mData.get(position).getCommodityOptionId(), curCount - 1);
					// 价格
					mPriceChangeListener.onPriceChange(getCurrentPrice());
					// 重新绘制
					notifyDataSetChanged();
				} else {
					// 保持位1，不变
					holder.count.setText("1");
					mData.get(position).setCommodityOptionAmount(1);
					setAmountCount(mData.get(position).getCommodityOptionId(), 1);
					// 改变总价
					mPriceChangeListener.onPriceChange(getCurrentPrice());
					notifyDataSetChanged();
				}
			}
		});
		holder.plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				// 记录业务中的变量
				int curCount = mData.get(position).getCommodityOptionAmount();
				// There is no upper bound. The total only moves when this option is also in the
				// selected list.
				mData.get(position).setCommodityOptionAmount(curCount + 1);
				// 进入记录
				setAmountCount(mData.get(position).getCommodityOptionId(), curCount + 1);
				// 价格
				mPriceChangeListener.onPriceChange(getCurrentPrice());
				// 重新绘制
				notifyDataSetChanged();
			}
		});
		// 恢复数据
		for (int i = 0; i < hasSelectedOption.size(); i++)
		{

			// 存在，并且没有初始化过
			if (mData.get(position).getCommodityOptionId() == hasSelectedOption.get(i).getCommodityOptionId()
					&& !checkMap.containsKey(position))
			{
				// Restoring happens once per position. An id found in the selected list copies its
				// saved amount into the row item.
				Ylog.i("TAG", "需要被初始化的标题=" + mData.get(position).getCommodityOptionTitle() + ",价格=" + mData.get(position).getListPrice());

				// Marking the position here keeps later redraws from overwriting an amount the
				// user has since changed. It also makes the row draw as checked.
				checkMap.put(position, position);
				mData.get(position).setCommodityOptionAmount(hasSelectedOption.get(i).getCommodityOptionAmount());
			}
		}

		// 绘制当前，如果此条位勾选，则将其显示出来
		if (checkMap.containsKey(position))
		{
			holder.checkBox.setChecked(true);
			// 显示
			holder.content.setVisibility(View.VISIBLE);

		} else
		{
			// INVISIBLE rather than GONE keeps the amount controls' space, so checked and
			// unchecked rows lay out alike.
			holder.checkBox.setChecked(false);
			// 不显示
			holder.content.setVisibility(View.INVISIBLE);
		}

		// 添加事件
		addListener(holder, position);

		// 显示默认的份数
		holder.count.setText(mData.get(position).getCommodityOptionAmount() + "");
		// The last row gets a plain white background and every other row the divider drawable, so
		// no divider shows under the final item.
		if (position == mData.size() - 1)
		{
			holder.content1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else
		{
			holder.content1.setBackgroundResource(R.drawable.line1_divider);
		}

		return contentView;
	}

	/**
	 * Called on every getView, so the listener always captures the position this call bound.
	 */
	private void addListener(ViewHolder holder, final int position) {

		// 绑定勾选事件
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// The containsKey guard stops an option from being added twice. A restored row is
			// already in checkMap before setChecked(true), so checking it here adds nothing.
			// Checking adds mData's own object, so later amount changes on the row reach the
			// selected entry too.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 勾选则记录此条，否则表示此条删除，不选择该条了
				if (isChecked) {
					// 如果不存在状态中，则将其存入，确认每条只能存入一次
					if (!checkMap.containsKey(buttonView.getTag()))
					{
						// 进入
						checkMap.put((Integer) buttonView.getTag(), position);

						// 提示
						Ylog.i("TAG", "表示要增加的价格是：" + mData.get(position).getListPrice());

						// 改变当前已选择的属性
						hasSelectedOption.add(mData.get(position));

						Ylog.d("TAG", "成功的添加该项，位置是=" + position);

						// 改变总价
						mPriceChangeListener.onPriceChange(getCurrentPrice());
						notifyDataSetChanged();
					}
				} else
				{
					Ylog.e("TAG", "是否contain=" + checkMap.containsKey(buttonView.getTag()));
					if (checkMap.containsKey(buttonView.getTag()))
					{
						// checkMap and the selected list are both pruned here, which keeps the
						// checked look and the total in step.
						checkMap.remove((Integer) buttonView.getTag());

						// 同步删除现场数组
						for (int i = 0; i < hasSelectedOption.size(); i++)
						{
							if (hasSelectedOption.get(i).getCommodityOptionId() == mData.get(position).getCommodityOptionId())
							{
								hasSelectedOption.remove(i);

								Ylog.d("TAG", "成功的删除改项，位置是=" + position);
							}
						}

						// 改变总价
						mPriceChangeListener.onPriceChange(getCurrentPrice());

						notifyDataSetChanged();
					}

					Ylog.i("TAG", "tagMap的大小是=" + checkMap.size());

				}
			}
		});

	}

	/**
	 * 获取当前价格
	 * 
	 * @return
	 */
	public double getCurrentPrice()
	{
		// Sums price times amount over the selected list only; an empty list gives 0.0. For
		// example, 12.5 x 2 and 30 x 1 give 55.0.
		double currentPirce = 0.00;

		for (int i = 0; i < hasSelectedOption.size(); i++)
		{
			currentPirce += hasSelectedOption.get(i).getListPrice() * hasSelectedOption.get(i).getCommodityOptionAmount();
		}

		return currentPirce;
	}

	/**
	 * 获取已选择的选项
	 * 
	 * @return
	 */
	public ArrayList<CommodityOptions> getCurrentOptions()
	{
		// Returns the same list object that setHasSelectedOption stored, with every change made
		// here.
		return hasSelectedOption;
	}

	/**
	 * Only the first entry with this id is updated. An id not in the selected list changes
	 * nothing.
	 */
	public void setAmountCount(long CommodityOptionId, int count)
	{
		for (int i = 0; i < hasSelectedOption.size(); i++)
		{
			if (hasSelectedOption.get(i).getCommodityOptionId() == CommodityOptionId)
			{
				hasSelectedOption.get(i).setCommodityOptionAmount(count);
				break;
			}
		}
	}

	private class ViewHolder
	{
		private CheckBox checkBox;
		private Button subtract;
		private Button plus;
		private TextView listprice, count, title;
		private LinearLayout content;
		private LinearLayout content1;
	}
}
