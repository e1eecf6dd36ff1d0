/*
 * Lets the user change the quantities of commodity options and returns the choice to the caller.
 * onCreate reads the full option list and the already chosen options from the intent extras. It
 * pushes each chosen amount into the adapter by option id and sums price times amount for the
 * first total. After that, the adapter reports changes through countChange, which redraws the
 * count and the total from the adapter's own figures. The back button, the back key and the
 * confirm button all return the adapter's current options under the options extra with result code
 * 1001.
 */
package com.mibelix.ibike.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.CommodityOptionsAdapter;
import com.mibelix.ibike.beans.CommodityOptions;
import com.mibelix.ibike.util.Ylog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectCommodityOptionsActivity extends BaseActivity implements
		CommodityOptionsAdapter.onCountChangeListener {
	private static final String TAG = SelectCommodityOptionsActivity.class
			.getSimpleName();
	private ListView listView;
	private CommodityOptionsAdapter mAdapter;
	private ArrayList<CommodityOptions> hasSelectedOption;// 传递过来的已选项
	private ArrayList<CommodityOptions> allOptions;
	/**
	 * Sum of listPrice × amount over the preselected options, used only for the first display. For
	 * example, 12.5 × 2 plus 3 × 1 gives 28.00.
	 */
	private double hasSelectedPrice = 0;
	private TextView total_price_textview;
	private TextView total_count_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_commodity_option_activity);
		listView = (ListView) findViewById(R.id.select_commodity_option_listview);
		total_price_textview = (TextView) findViewById(R.id.select_commodity_option_totalprice);
		total_count_textview = (TextView) findViewById(R.id.select_commodity_option_count);
		hasSelectedOption = getIntent().getParcelableArrayListExtra("options");
		allOptions = getIntent().getParcelableArrayListExtra("allOptions");
		mAdapter = new CommodityOptionsAdapter(this);
		mAdapter.setCountChangerListener(this);
		listView.setAdapter(mAdapter);
		mAdapter.setData(allOptions);
		Ylog.i("TAG", "已经勾选的数量是：" + hasSelectedOption.size());
		for (int i = 0; i < hasSelectedOption.size(); i++) {
			Ylog.i("TAG",
					"title=" + hasSelectedOption.get(i).getCommodityOptionTitle()
							+ ",price="
							+ hasSelectedOption.get(i).getListPrice());
			hasSelectedPrice += (hasSelectedOption.get(i).getListPrice() * hasSelectedOption
					.get(i).getCommodityOptionAmount());
			// Each preselected amount is applied to the adapter by option id. notifyDataSetChanged
			// below then redraws the rows once, after the loop.
			mAdapter.fixedAmountCount(hasSelectedOption.get(i)
					.getCommodityOptionId(), hasSelectedOption.get(i)
					.getCommodityOptionAmount());
		}
		mAdapter.notifyDataSetChanged();
		mAdapter.setHasSelectedOption(hasSelectedOption);
		// Shows the number of distinct preselected options, not the sum of their amounts.
		total_count_textview.setText("(共" + hasSelectedOption.size() + "项)");
		// The 0.00 pattern always prints two decimals, so 28 shows as 28.00.
		total_price_textview.setText(""
				+ new DecimalFormat("0.00").format(hasSelectedPrice));
	}

	public void BackClick(View view) {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("options",
				mAdapter.getCurrentOptions());
		setResult(1001, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the same result as the back button before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("options",
					mAdapter.getCurrentOptions());
			setResult(1001, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void countChange(int totalCount) {
		// The price comes from the adapter, not from hasSelectedPrice, which is only computed in
		// onCreate.
		total_count_textview.setText("(共" + totalCount + "项)");
		total_price_textview.setText(""
				+ new DecimalFormat("0.00").format(mAdapter.getCurrentPrice()));
	}

	public void selectOk(View view) {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("options",
				mAdapter.getCurrentOptions());
		setResult(1001, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
}
