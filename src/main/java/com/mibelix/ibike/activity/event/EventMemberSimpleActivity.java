/*
 * Shows the members of one event, whose id comes as the "eventId" intent extra, as a read-only
 * pull-to-refresh list of avatar, name and declaration, and opens a member's record on tap.
 * Refresh and load-more ask EventService for one page; the service is given handler, whose
 * handleMessage parses replies, replaces or extends the adapter's rows and stops the loading
 * indicators through onload. The listeners and the handler share page, and the handler steps it
 * back when a reply cannot be parsed. btnBack_Click hands the member count back to the caller.
 */
package com.mibelix.ibike.activity.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.PersionRecordActivity;
import com.mibelix.ibike.module.event.bean.EventMember;
import com.mibelix.ibike.module.event.bean.creator.EventMemberCreator;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventMemberSimpleActivity extends BaseActivity {

	private final static String TAG = EventMemberSimpleActivity.class.getSimpleName();
	
	/**
	 * 请求成员MS对象
	 */
	private XListView memberListView = null;
	
	/**
	 * 请求成员适配器
	 */
	private EventMemberItemAdapter eventMemberItemAdapter = null;

	/**
	 * page is the zero-based page last requested; while it is 0, a member reply replaces the list.
	 */
	int page = 0;
	int eventId = 0;

	UserService userService = null;
	EventService eventService = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.event_member_ms);
		Intent intent = getIntent();
		 eventId = intent.getIntExtra("eventId",0);
		// handler is an instance field, so it is already set when onCreate passes it to the
		// service.
		eventService = new EventServiceImpl(this, handler);
		memberListView = (XListView) this.findViewById(R.id.event_member_list);
		memberListView.setPullLoadEnable(false);
		memberListView.setDividerHeight(0);
		memberListView.setPullRefreshEnable(true);
		memberListView.setCacheColorHint(0);
		memberListView.setFadingEdgeLength(0);
		memberListView.setFastScrollEnabled(true);
		
		memberListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				// Only the first refresh after isAutoLoading is set asks with cachePolicy true,
				// and later pulls pass false. Both reset page to 0, so the reply clears the old
				// rows.
				if (isAutoLoading) {
					getMemberList(page, true, true);
				} else {
					getMemberList(page, false, true);

				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// page rises before the request, and only the handler's catch branch steps it
				// back.
				page++;
				getMemberList(page, false, false);
			}
		});
		eventMemberItemAdapter = new EventMemberItemAdapter(this);
		memberListView.setAdapter(eventMemberItemAdapter);
		// Marks the adapter busy while scrolling, and redraws the visible rows when the list comes
		// to rest.
		memberListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					eventMemberItemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					eventMemberItemAdapter.setFlagBusy(false);
					eventMemberItemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					eventMemberItemAdapter.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// List positions run one ahead of adapter positions, and the check drops taps
				// outside the members. With 3 members, position 0 gives index -1 and position 4
				// gives index 3, and both are ignored.
				int index = arg2 - 1;
				if (index < 0 || index >= eventMemberItemAdapter.getCount()) {
					return;
				}
				bundle.putLong("friendId",((EventMember) eventMemberItemAdapter.getItem(index)).getUser().getAccountid());
				intent.putExtras(bundle);
				intent.setClass(EventMemberSimpleActivity.this, PersionRecordActivity.class);
				startActivity(intent);
			}});
		
		// isAutoLoading is set before initLoad, which is passed a quarter of the window height;
		// onRefresh clears it after its request.
		loadingType = 0;
		page = 0;
		isAutoLoading = true;
		memberListView.initLoad(getWindowRect().getHeight() / 4);
	}

	/**
	 * 获取请求信息
	 * 
	 * @param page
	 * @param cachePolicy
	 * @param isNeedCache
	 */
	public void getMemberList(int page, boolean cachePolicy, boolean isNeedCache) {
		// cachePolicy and isNeedCache pass to the service unchanged.
		eventService.getActivityMembers(this.eventId, page, cachePolicy, isNeedCache);
	}

	/**
	 * 结束刷新和加载更多
	 */
	private void onload() {
		if (memberListView != null) {
			memberListView.stopRefresh();
			memberListView.stopLoadMore();
			memberListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// onDestroy nulls both fields, so replies arriving after it are dropped here before
			// any view is touched.
			if (memberListView == null || eventMemberItemAdapter == null) {
				return;
			}
			// A null reply only shows the toast and ends loading; page is not stepped back on this
			// path.
			if (msg.obj == null) {
				Toast.makeText(EventMemberSimpleActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				onload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");

					// Replies whose status is not ok, or whose func names another call, change
					// nothing but still end loading in finally.
					if ("ok".equals(status)) {
						if ("getActivityMembers".equals(func)) {
							String isMore = json.getString("more");

							if ("YES".equals(isMore)) {
								memberListView.setPullLoadEnable(true);
							} else {
								memberListView.setPullLoadEnable(false);
							}
							// Page 0 means a refresh, so the old rows go before the new ones are
							// added.
							if (page == 0) {
								eventMemberItemAdapter.clear();
							}
							JSONArray userArray = json.getJSONArray("members");
							int len = userArray.length();
							for (int i = 0; i < len; i++) {
								JSONObject userObject = userArray
										.getJSONObject(i);
								eventMemberItemAdapter
										.add(EventMemberCreator.parseFramJSON(userObject));
							}
							eventMemberItemAdapter.notifyDataSetChanged();
						} 
					}
				} catch (Exception e) {
					// Any parse failure, such as a missing more or members key, shows the toast
					// and undoes a load-more step. For example, page 2 becomes 1, while page 0
					// stays 0.
					e.printStackTrace();
					Toast.makeText(EventMemberSimpleActivity.this,
							R.string.net_connect_error, Toast.LENGTH_SHORT).show();
					if (page > 0) {
						page--;
					}
				} finally {
					onload();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// With these fields null, the handler returns early for late replies.
		memberListView = null;
		eventMemberItemAdapter = null;
		super.onDestroy();
	}

	/**
	 * Holds the parsed members and binds each one to a read-only row showing avatar, name and
	 * declaration.
	 */
	public class EventMemberItemAdapter extends BaseAdapter {

		/**
		 * 用于活动请求信息适配器标记
		 */
		private String TAG = "EventMemberItemAdapter";

		private LayoutInflater mInflater;

		/**
		 * 当前上下文对象控制器
		 */
		private Context context = null;

		/**
		 * 请求滚动时使用
		 */
		private boolean isBusy = false;
		
		/**
		 * 存放item
		 */
		private List<EventMember> mAppList = new ArrayList<EventMember>();

		private ImageLoader imageLoader;

		/**
		 * 加载适配器对象
		 * 
		 * @param c
		 */
		public EventMemberItemAdapter(Context c) {
			this.context = c;
			// 列表
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageLoader.getInstance();
		}

		public void setFlagBusy(boolean isBusy) {
			this.isBusy = isBusy;
		}
		
		/**
		 * 清空存放列表
		 */
		public void clear() {
			if (mAppList != null) {
				mAppList.clear();
			}
		}

		/**
		 * 添加请求成员
		 * 
		 * @param user
		 */
		public void add(EventMember user) {
			// Null members are skipped, so getCount counts only parsed members.
			if (user != null) {
				this.mAppList.add(user);
			}
		}

		@Override
		public int getCount() {
			return mAppList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mAppList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		public void remove(int arg0){
			mAppList.remove(arg0);
			notifyDataSetChanged();
		}
		
		/**
		 * Linear search by account id that removes only the first match. An id that is not found
		 * leaves the list as it is. The list is not redrawn here, so the caller must call
		 * notifyDataSetChanged.
		 */
		public void removeById(long id){
			int index=-1;
			int len = mAppList.size();
			for(int i=0;i<len;i++)
			{
				EventMember tmpMember = mAppList.get(i);
				long tmpId = tmpMember.getUser().getAccountid();
				if(tmpId==id)
				{
					index=i;
					break;
				}
			}
			if(index!=-1)
			{
				mAppList.remove(index);
			}
		}
		
		/**
		 * 列表数据适配器类
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The fresh holder is filled only for a newly inflated row; a recycled row swaps it
			// for its tagged holder.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.event_member_simple_item, null);
				holder.memHeadView = (ImageView) convertView.findViewById(R.id.event_member_head);
				holder.memName = (TextView) convertView.findViewById(R.id.event_member_name);
				holder.memberMemView = (TextView) convertView
						.findViewById(R.id.event_member_info_mem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final EventMember member = mAppList.get(position);
			String portrait =  member.getUser().getPortrait();
			
			holder.memName.setText(member.getUser().getNickname());
			holder.memberMemView.setText(member.getMem());

			//判断是否存在头像
			if (!"".equals(portrait)) {
				 imageLoader.displayImage(portrait, holder.memHeadView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));   
	            } else {
				// Cancelling first keeps a pending load for the row's previous member from
				// replacing the default avatar.
				imageLoader.cancelDisplayTask(holder.memHeadView);
				holder.memHeadView.setImageResource(R.drawable.avatar);
			}

			return convertView;
		}


		private class ViewHolder {
			/**
			 * 用户头像
			 */
			ImageView memHeadView;
			
			/**
			 * 用户昵称
			 */
			TextView memName;
			
			
			/**
			 * 用户活动宣言
			 */
			TextView memberMemView;
			
		}

	}
	

	public void btnBack_Click(View v) {
		//拉去刷新，对event中人数进行更新前端
		Intent intent = new Intent();
		// The member count goes back to the caller as a string under "value".
		intent.putExtra("value", "" +this.eventMemberItemAdapter.getCount());
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing for analytics under TAG starts here and ends in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}
    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
