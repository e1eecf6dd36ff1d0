/*
 * Edits a list of route points for a route book: a start row, any number of via rows and a
 * destination row, with an "add" row kept just before the destination. Tapping a start,
 * destination or via row shows a toast and passes the row position to setPointInMap. Tapping a
 * row's operation label changes the list: via rows are deleted, and the add row inserts a new via
 * row. The inner adapter holds the SeniorElement rows, and each row shows the title and operation
 * text of its LIST_STATUS. The generate, save and view buttons only show toasts.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.mibelix.ibike.R;
import com.mibelix.ibike.BaseActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级自定义路书
 * 
 */
public class SeniorMakeRouteBookActivity extends BaseActivity {
	/**
	 * 日志使用标签
	 */
	@SuppressWarnings("unused")
	private String TAG = "seniorMakeRouteBookActivity";

	/**
	 * 高级自定义初始视图
	 */
	ListView itemListView = null;

	/**
	 * 高级自定义路书列表项
	 */
	private ArrayList<SeniorElement> listElements = null;

	/**
	 * 高级自定义路书列表适配器
	 */
	private SeniorMakeRouteItemAdapter listAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_make_route_book_senior);
		itemListView = (ListView) findViewById(R.id.senior_make_item_list);
		listAdapter = new SeniorMakeRouteItemAdapter(this);
		itemListView.setAdapter(listAdapter);
		/**
		 * 添加列表起点、终点、增加途径点按钮
		 */
		listAdapter.addItem(new SeniorElement(LIST_STATUS.START));
		// The rows start as START, STEP_ADD, DEST in that order. The add handler in the adapter
		// relies on the destination being last and the add row second to last.
		listAdapter.addItem(new SeniorElement(LIST_STATUS.STEP_ADD));
		listAdapter.addItem(new SeniorElement(LIST_STATUS.DEST));
		listAdapter.notifyDataSetChanged();
		/**
		 * 给列表项加入点击监听器
		 */
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 列表项点击事件监听器

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long arg3) {
						SeniorElement element = (SeniorElement) listAdapter
								.getItem(position);
						// STEP_ADD and NO_STATUS rows do nothing when the row itself is tapped;
						// the add row acts only through its operation label.
						switch (element.getStatus()) {
						case START:
						case START_SETED:
							Toast.makeText(SeniorMakeRouteBookActivity.this, "起点", Toast.LENGTH_SHORT).show();
							setPointInMap(position);
							break;
						case DEST:
						case DEST_SETED:
							Toast.makeText(SeniorMakeRouteBookActivity.this, "终点", Toast.LENGTH_SHORT).show();
							setPointInMap(position);
							break;
						case STEP:
						case STEP_SETED:
							Toast.makeText(SeniorMakeRouteBookActivity.this, "途径点", Toast.LENGTH_SHORT).show();
							setPointInMap(position);
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * 在地图上设置列表项对应的点
	 */
	private void setPointInMap(int position) {
		
	}
	
	/**
	 * A returned intent must carry "position" as a decimal string of a valid row index. A
	 * non-numeric value throws NumberFormatException, and an out-of-range index throws from the
	 * list lookup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		String item = data.getStringExtra("position");
		if (item == null) {
			return;
		}
		listAdapter.getItem(Integer.valueOf(item));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 生成路书
	 * 
	 */
	public void btnGenRouteBook(View v) {
		Toast.makeText(this, "生成路书", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 保存路书
	 * 
	 */
	public void btnSaveRouteBook(View v) {
		Toast.makeText(this, "保存路书", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 查看路书
	 * 
	 */
	public void btnViewRouteBook(View v) {
		Toast.makeText(this, "查看路书", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 高级自定义路书列表适配器
	 * 
	 */
	private class SeniorMakeRouteItemAdapter extends BaseAdapter {
		private Context context = null;// 列表项适配器的上下文环境
		private List<SeniorElement> listItems = new ArrayList<SeniorElement>();
		/**
		 * Replaced with a fresh inflater from the stored context whenever a new row view is
		 * inflated.
		 */
		private LayoutInflater mInflater;

		public SeniorMakeRouteItemAdapter(Context c) {
			listItems = new ArrayList<SeniorElement>();
			context = c;
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(SeniorElement element) {
			listItems.add(element);
		}

		public void clear() {
			listItems.clear();
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void remove(int position) {
			listItems.remove(position);
		}

		/**
		 * A click listener is attached on every bind and captures this bind's position and status.
		 * Any change to the list must be followed by notifyDataSetChanged so the listeners are
		 * rebound with current positions.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final SeniorElement item = listItems.get(position);
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(
						R.layout.make_route_book_list_item, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.make_senior_title);
				holder.operaText = (TextView) convertView
						.findViewById(R.id.make_senior_oper);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final LIST_STATUS status = item.getStatus();
			// Start and destination rows have an empty operation text, so their label is blank and
			// its click falls to default.
			holder.titleText.setText(status.getTitle());
			holder.operaText.setText(status.getOpera());
			holder.operaText.setOnClickListener(new View.OnClickListener() {// 操作按钮点击监听器
						@Override
						public void onClick(View view) {
							switch (status) {
							case STEP:
							case STEP_SETED:// 删除
								// Removes by the position captured at bind time, which is why each
								// change is followed by notifyDataSetChanged.
								listAdapter.remove(position);
								listAdapter.notifyDataSetChanged();
								break;
							case STEP_ADD:// 添加一个途径点
								// The last two rows are taken off and put back after a new STEP
								// row. Starting from [START, STEP_ADD, DEST], total is 3: DEST and
								// then STEP_ADD are removed, leaving [START]. Appending gives
								// [START, STEP, STEP_ADD, DEST], and the next add gives [START,
								// STEP, STEP, STEP_ADD, DEST].
								int total = listAdapter.getCount();
								SeniorElement destElement = (SeniorElement) listAdapter.getItem(total - 1);
								listAdapter.remove(total - 1);
								SeniorElement addElement = (SeniorElement) listAdapter.getItem(total - 2);
								listAdapter.remove(total - 2);
								listAdapter.addItem(new SeniorElement(
												LIST_STATUS.STEP));
								listAdapter.addItem(addElement);
								listAdapter.addItem(destElement);
								listAdapter.notifyDataSetChanged();
								break;
							default:
								break;
							}
						}

					});
			return convertView;
		}

	}

	/**
	 * 列表ListView控件类
	 */
	private class ViewHolder {
		TextView titleText;// 高级自定义路书列表项标题
		TextView operaText;// 高级自定义路书列表项操作按钮
	}

	/**
	 * 列表项元素类
	 */
	private class SeniorElement {
		private GeoPoint point;// 途径点经纬度
		private LIST_STATUS status = LIST_STATUS.NO_STATUS;// 列表项状态

		public SeniorElement(LIST_STATUS status) {
			this.status = status;
		}

		public LIST_STATUS getStatus() {
			return status;
		}

		public void setStatus(LIST_STATUS status) {
			this.status = status;
		}

		public GeoPoint getPoint() {
			return point;
		}

		public void setPoint(GeoPoint point) {
			this.point = point;
		}

	}

	/**
	 * 列表项状态
	 */
	private enum LIST_STATUS {
		/**
		 * Each constant holds a numeric code, the row title and the operation label. Only STEP and
		 * STEP_SETED carry the delete label, and only STEP_ADD carries the add label.
		 */
		START(1, "起点", ""), DEST(2, "终点", ""), START_SETED(3, "起点(已设置)", ""), DEST_SETED(
				4, "终点(已设置)", ""), STEP(5, "途经点", "删除"), STEP_SETED(6, "途经点(已设置)",
				"删除"), STEP_ADD(7, "", "添加"), NO_STATUS(0, "无状态","");

		private int status;// 列表项状态
		private String title;// 列表项标题
		private String opera;// 列表项操作

		private LIST_STATUS(int status, String title, String opera) {// 构造函数
			this.status = status;
			this.title = title;
			this.opera = opera;
		}

		public int getStatus() {
			return status;
		}

		public String getTitle() {
			return title;
		}

		public String getOpera() {
			return opera;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TAG here is an instance field, used the same way for page timing, which is ended in
		// onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
