/*
 * Lays out text labels in rows that wrap at the screen width and tracks a selection flag per
 * label. initViews inflates one TextView per label, measures it and starts a new horizontal row
 * whenever the running width would pass the screen width, recording each label in list in input
 * order. Clicks only forward the list and index to the caller's OnItemClick; selectControl,
 * notificationSingle and notificationMore are what change the flags and restyle the labels, and
 * all_false clears them.
 */
package com.mibelix.ibike.module.event.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends LinearLayout {
	private Context context;
	/**
	 * Holds one LabelBean per label, indexed the same as the labels array; it is replaced on each
	 * initViews call.
	 */
	public List<LabelBean> list;

	public LabelView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public LabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 初始化控件
	 * 
	 * @param labels
	 *            ：标签集合
	 * @param onClick
	 *            ：标签点击回调
	 */
	public void initViews(String[] labels, OnItemClick onClick) {
		// Rows are appended below any children already in this view while list is rebuilt from
		// scratch, so a second call adds rows under the old ones.
		list = new ArrayList<LabelBean>();
		int length = labels.length;
		Log.e("shi1", "" + length);
		int width = 0;
		LinearLayout horizontalLayout = null; // 水平布局
		LinearLayout.LayoutParams params1 = null; // 水平布局的params
		// flag marks that the next label needs a fresh row; it starts true so the first label
		// creates the first row.
		boolean flag = true; // 是否把 textView 放到新的一行（水平布局）里
		for (int i = 0; i < length; i++) {
			// 新的水平布局，设置属性
			if (flag) {
				flag = false;
				horizontalLayout = new LinearLayout(context);
				horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
				params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = 10;
			}
			View textView = LayoutInflater.from(context).inflate(
					R.layout.item_textview, null);
			TextView textview = (TextView) textView.findViewById(R.id.text);
			textview.setText(labels[i]);
			textview.setBackgroundResource(R.drawable.event_type_bg_no_press);
			textview.setTextColor(Color.BLACK);
			// position equals this label's index in list, because each label is added to list
			// exactly once and in order, even when it is retried on a new row.
			final int position = i;
			textview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (onClick != null) {
						onClick.onClick(list, position);
					}
				}
			});
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.leftMargin = 10;
			int viewWidth = getViewWidth(textview);
			// 每个textView之间的间隔，也很重要
			width = width + viewWidth + 10 + params2.leftMargin;
			// 超出屏幕宽度就换行；空行里的标签即使过宽也直接放入
			if (width > getScreenWidth() && horizontalLayout.getChildCount() > 0) {
				addView(horizontalLayout, params1);// 把当前行加到本控件中
				flag = true;
				width = 0;
				// 注意当前循环要退回一步
				i--;
				continue;
			}
			horizontalLayout.addView(textView, params2);
			list.add(new LabelBean(textview, labels[i], false));
		}
		// 最后一行的水平布局（循环中只在换行时 addView(horizontalLayout)，所以最后的要加进去）
		if (horizontalLayout != null) {
			addView(horizontalLayout, params1);
		}
	}

	public void initViews(List<String> labels, OnItemClick onClick) {
		initViews(labels.toArray(new String[0]), onClick);
	}

	/**
	 * Pairs a label's TextView with its text and selection flag; the outer methods read and write
	 * isSelect directly.
	 */
	public class LabelBean {
		public TextView textView;
		public String des;
		boolean isSelect;

		public LabelBean(TextView textView, String des, boolean isSelect) {
			this.textView = textView;
			this.des = des;
			this.isSelect = isSelect;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

	}

	public interface OnItemClick {
		public void onClick(List<LabelBean> textList, int position);
	}

	/**
	 * 需要处理的事件 更新数据状态
	 * 
	 * @param textList
	 *            ：标签的集合
	 * @param position
	 *            : 点中的标签位置
	 */
	public void selectControl(List<LabelBean> textList, int position) {
		// Toggles the clicked label and shows a toast with its text only when it becomes selected;
		// notificationSingle then clears every other label, so at most one label is selected after
		// this call.
		if (textList.get(position).isSelect()) {
			textList.get(position).isSelect = false;
		} else {
			textList.get(position).isSelect = true;
			ToastUtils.showShort(textList.get(position).getDes());
		}
		notificationSingle(textList, position, textList.get(position)
				.isSelect());
	}

	/**
	 * Clears every flag and restores the unselected style without invoking any click callback;
	 * does nothing before initViews has run.
	 */
	public void all_false() {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isSelect = false;
				list.get(i).getTextView()
						.setBackgroundResource(R.drawable.event_type_bg_no_press);
				list.get(i).getTextView().setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * 单一更新UI显示
	 * 
	 * @param textList
	 *            ：标签的集合
	 * @param position
	 *            : 点中的标签位置
	 * @param value
	 *            : 该标签的选中状态
	 */
	public void notificationSingle(List<LabelBean> textList, int position,
			boolean value) {
		// Every flag is cleared before the chosen one is restored, so passing false leaves no
		// label selected.
		for (int i = 0; i < textList.size(); i++) {
			textList.get(i).setSelect(false);
		}
		textList.get(position).setSelect(value);
		notificationMore(textList, position);
	}

	/**
	 * 更新UI显示
	 * 
	 * @param textList
	 *            ：标签的集合
	 * @param position
	 *            : 点中的标签位置
	 */
	public void notificationMore(List<LabelBean> textList, int position) {
		// Restyles every label from its flag: pressed background with white text when selected,
		// unpressed background with black text otherwise.
		for (int i = 0; i < textList.size(); i++) {
			if (textList.get(i).isSelect) {
				textList.get(i).getTextView()
						.setBackgroundResource(R.drawable.event_type_bg_press);
				textList.get(i).getTextView().setTextColor(Color.WHITE);
			} else {
				textList.get(i).getTextView()
						.setBackgroundResource(R.drawable.event_type_bg_no_press);
				textList.get(i).getTextView().setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * The context must be an Activity; a LabelView built from any other Context fails with
	 * ClassCastException here once initViews runs.
	 */
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Measures with UNSPECIFIED in both directions, so the width is the label's natural size,
	 * independent of the row it will be placed in.
	 */
	private int getViewWidth(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}
}
