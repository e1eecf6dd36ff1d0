/*
 * Shows the members of one event, whose id arrives as the "eventId" intent extra, in a
 * pull-to-refresh list. From the list the viewer can dial listed numbers, confirm or reject
 * pending members, and open a member's record. Refresh and load-more ask EventService for one page
 * of members; the service is given handler, whose handleMessage parses each reply, replaces or
 * extends the adapter's rows and ends the list's loading state through onload. The list listeners
 * and the handler share page and isLoadingMore, so a failed load-more can step page back. Leaving
 * through btnBack_Click returns the member count to the caller.
 */
package com.mibelix.ibike.activity.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventMemberActivity extends BaseActivity {

	private final static String TAG = EventMemberActivity.class.getSimpleName();
	
	/**
	 * 请求成员MS对象
	 */
	private XListView memberListView = null;
	
	/**
	 * 请求成员适配器
	 */
	private EventMemberItemAdapter eventMemberItemAdapter = null;

	/**
	 * page is the zero-based page last requested, and while it is 0 a member reply replaces the
	 * list instead of appending. isLoadingMore is true between onLoadMore and its reply, and tells
	 * the handler whether a failure should undo the page step.
	 */
	int page = 0;
	int eventId = 0;
	boolean isLoadingMore = false;

	UserService userService = null;
	EventService eventService = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.event_member_ms);
		Intent intent = getIntent();
		 eventId = intent.getIntExtra("eventId",0);
		// handler is an instance field, so it is already set when onCreate hands it to the
		// service.
		eventService = new EventServiceImpl(this, handler);
		memberListView = (XListView) this.findViewById(R.id.event_member_list);
		// Load-more stays off until a member reply says more is "YES".
		memberListView.setPullLoadEnable(false);
		memberListView.setDividerHeight(0);
		memberListView.setPullRefreshEnable(true);
		memberListView.setCacheColorHint(0);
		memberListView.setFadingEdgeLength(0);
		memberListView.setFastScrollEnabled(true);
		
		memberListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0 and cancels any pending load-more, so its reply
				// clears the adapter before adding rows.
				page = 0;
				isLoadingMore = false;
				if (isAutoLoading) {
					getMemberList(page, false, true);
				} else {
					getMemberList(page, false, true);

				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// Pages grow from here and step back if the request fails; only onRefresh resets
				// page to 0, so a refresh is the only way to replace the list.
				isLoadingMore = true;
				page++;
				getMemberList(page, false, false);
			}
		});
		eventMemberItemAdapter = new EventMemberItemAdapter(this);
		memberListView.setAdapter(eventMemberItemAdapter);
		
		// Marks the adapter busy while the list is dragged or flung, and redraws the visible rows
		// once scrolling stops.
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
		// isAutoLoading is set before initLoad, which is passed a quarter of the window height;
		// onRefresh clears it after its request.
		loadingType = 0;
		page = 0;
		isAutoLoading = true;
		memberListView.initLoad(getWindowRect().getHeight() / 4);
		
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// List positions run one ahead of adapter positions here, so position 1 opens the
				// first member, whose account id goes to the record screen as "friendId".
				bundle.putLong("friendId",((EventMember) eventMemberItemAdapter.getItem(arg2-1)).getUser().getAccountid());
				intent.putExtras(bundle);
				intent.setClass(EventMemberActivity.this, PersionRecordActivity.class);
				startActivity(intent);
				
			}}
		);
	}

	/**
	 * 获取请求信息
	 * 
	 * @param page
	 * @param cachePolicy
	 * @param isNeedCache
	 */
	public void getMemberList(int page, boolean cachePolicy, boolean isNeedCache) {
		// cachePolicy and isNeedCache pass to the service unchanged; this screen sends false/true
		// for a refresh and false/false for load-more.
		eventService.getActivityMembers(this.eventId, page, cachePolicy, isNeedCache);
	}

	/**
	 * 结束刷新和加载更多
	 */
	private void onload() {
		// The null check covers replies that arrive after onDestroy has cleared the list field.
		// Both indicators are stopped because the caller does not track which one is running.
		if (memberListView != null) {
			memberListView.stopRefresh();
			memberListView.stopLoadMore();
			memberListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null reply counts as a network failure. After the toast, a failed load-more moves
			// page back: a failed request for page 3 leaves page at 2, so the next load-more asks
			// for page 3 again.
			if (msg.obj == null) {
				Toast.makeText(EventMemberActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				if (isLoadingMore && page > 0) {
					page--;
				}
				isLoadingMore = false;
				onload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");

					// A failed member page steps the page back; a malformed or incomplete reply
					// is swallowed by the catch; onload runs in the finally block either way.
					if ("ok".equals(status)) {
						if ("getActivityMembers".equals(func)) {
							isLoadingMore = false;
							//获取post数据
							String isMore = json.getString("more");

							if ("YES".equals(isMore)) {
								memberListView.setPullLoadEnable(true);
							} else {
								memberListView.setPullLoadEnable(false);
							}
							// Page 0 is a refresh, so the old rows are dropped before the new ones
							// are added; later pages append.
							if (page == 0) {
								eventMemberItemAdapter.clear();
							}
							JSONArray userArray = json.getJSONArray("members");
							int len = userArray.length();
							for (int i = 0; i < len; i++) {
								JSONObject userObject = userArray
										.getJSONObject(i);
								// Members the creator returns as null are skipped by add.
								eventMemberItemAdapter
										.add(EventMemberCreator.parseFramJSON(userObject));
							}
							// One redraw after the whole page has been added, rather than one per
							// member.
							eventMemberItemAdapter.notifyDataSetChanged();
						} else if ("confirmJoinActivity".equals(func)) {
							// 确认参加活动成功
							eventMemberItemAdapter.notifyDataSetChanged();

						} else if ("rejectJoinActivity".equals(func)) {
							// 拒绝参加活动成功
							eventMemberItemAdapter.notifyDataSetChanged();
						}
					} else if ("getActivityMembers".equals(func)) {
						// A non-ok member reply undoes the page step in the same way as a network
						// failure. Non-ok confirm or reject replies change nothing here.
						if (isLoadingMore && page > 0) {
							page--;
						}
						isLoadingMore = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onload();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// With these fields null, onload does nothing for replies that arrive late.
		memberListView = null;
		eventMemberItemAdapter = null;
		super.onDestroy();
	}

	/**
	 * Holds the members of the current list and binds each one to a row with call, confirm and
	 * reject controls. The handler adds rows one at a time, and the reject button removes them.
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

		/**
		 * Records whether the list is scrolling; the activity's scroll listener sets it.
		 */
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
			// Null members are ignored, so getCount counts only members that were parsed.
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
			// The row position doubles as the id.
			return arg0;
		}
		
		/**
		 * Removes the member at arg0 and redraws at once; every later member shifts down one
		 * position.
		 */
		public void remove(int arg0){
			mAppList.remove(arg0);
			notifyDataSetChanged();
		}
		
		/**
		 * 列表数据适配器类
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The fresh holder is filled only for a newly inflated row. A recycled row swaps it
			// for the holder stored in its tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.event_member_item, null);
				holder.memHeadView = (ImageView) convertView.findViewById(R.id.event_member_head);
				holder.memName = (TextView) convertView.findViewById(R.id.event_member_name);
				holder.confirmBtn = (Button) convertView.findViewById(R.id.event_member_confirm);
				holder.rejectBtn = (Button) convertView.findViewById(R.id.event_member_reject);
				holder.memberStatusView = (TextView) convertView
						.findViewById(R.id.event_member_status);
				holder.memberMemView = (TextView) convertView
						.findViewById(R.id.event_member_info_mem);
				holder.info1View = (TextView) convertView
						.findViewById(R.id.event_member_info_1);
				holder.info2View = (TextView) convertView
						.findViewById(R.id.event_member_info_2);
				holder.info3View = (TextView) convertView
						.findViewById(R.id.event_member_info_3);
				holder.info4View = (TextView) convertView
						.findViewById(R.id.event_member_info_4);
				holder.genderView = (ImageView) convertView.findViewById(R.id.event_member_gender);
				holder.levelImageView =  (ImageView) convertView
						.findViewById(R.id.event_member_level);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final EventMember member = mAppList.get(position);
			String portrait =  member.getUser().getPortrait();
			
			holder.memName.setText(member.getUser().getNickname());
			holder.memberMemView.setText(member.getMem());
			holder.info1View.setText(member.getInfo1());
			holder.info2View.setText(member.getInfo2());
			holder.info3View.setText(member.getInfo3());
			holder.info4View.setText(member.getInfo4());
			// Gender "0" picks the male icon, and any other value picks the female one.
			holder.genderView.setImageResource(member.getUser().getGender().equals("0")?R.drawable.male_icon_dark:R.drawable.female_icon_dark);
			
			RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.event_member_layout_1);
			RelativeLayout layout2 = (RelativeLayout) convertView.findViewById(R.id.event_member_layout_2);
			RelativeLayout layout3 = (RelativeLayout) convertView.findViewById(R.id.event_member_layout_3);
			RelativeLayout layout4 = (RelativeLayout) convertView.findViewById(R.id.event_member_layout_4);
			
			// 复用的行需恢复可见，否则空信息隐藏的行会一直隐藏
			if (member.getInfo1().equals(""))
				layout1.setVisibility(View.GONE);
			else
				layout1.setVisibility(View.VISIBLE);
			// The number is read back, trimmed, from the view just set from info1, so the tel: URI
			// holds this member's value even on a recycled row.
			final String phone1 = holder.info1View.getText().toString().trim();
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// ACTION_CALL dials at once and can throw SecurityException without the
						// call permission; the exception is caught and logged.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone1));
						startActivity(intent);
					} catch (SecurityException e) {
						e.printStackTrace();
					}					
				}});
			if (member.getInfo2().equals(""))
				layout2.setVisibility(View.GONE);
			else
				layout2.setVisibility(View.VISIBLE);
			if (member.getInfo3().equals(""))
				layout3.setVisibility(View.GONE);
			else
				layout3.setVisibility(View.VISIBLE);
			if (member.getInfo4().equals(""))
				layout4.setVisibility(View.GONE);
			else
				layout4.setVisibility(View.VISIBLE);
			
			
			LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), holder.levelImageView);
			// Only the info1 and info4 rows dial when tapped. The info2 and info3 rows are shown
			// or hidden but get no click handler.
			final String  phone4 = holder.info4View.getText().toString().trim();
			layout4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone4));
						startActivity(intent);
					} catch (SecurityException e) {
						e.printStackTrace();
					}					
				}});

			//判断是否存在头像
			if (!"".equals(portrait)) {
				 imageLoader.displayImage(portrait, holder.memHeadView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));   
	            } else {
				// Cancelling first stops a pending load for the row's previous member from
				// replacing the default avatar on a recycled view.
				imageLoader.cancelDisplayTask(holder.memHeadView);
				holder.memHeadView.setImageResource(R.drawable.avatar);
			}
			//判断状态
			if(member.getMemeberStatus()==0){
				// 待确认
				holder.memberStatusView.setVisibility(View.INVISIBLE);
				// Status 0 is a pending member: the status text goes INVISIBLE, keeping its space,
				// and both buttons show. Any other status hides both buttons with GONE.
				holder.rejectBtn.setVisibility(View.VISIBLE);
				holder.confirmBtn.setVisibility(View.VISIBLE);
			}else{
				// 已确认
				holder.memberStatusView.setVisibility(View.VISIBLE);
				holder.rejectBtn.setVisibility(View.GONE);
				holder.confirmBtn.setVisibility(View.GONE);
			}
						// 拒绝按钮
			holder.rejectBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The reject request is sent and the row is removed at once, without waiting
					// for the reply. position is the value captured when this row was last bound.
					long id = member.getUser().getAccountid();
					eventService.rejectJoinActivity(eventId, "" + id);
					remove(position);
				}
			});
			// 同意按钮
			holder.confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					long id = member.getUser().getAccountid();
					eventService.confirmJoinActivity(eventId, id + "");
					// Only the local status changes here, so the row keeps its buttons until the
					// list redraws. The handler triggers that redraw when an ok
					// confirmJoinActivity reply arrives.
					member.setMemeberStatus(1);
				}
			});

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
			/**
			 * 确认Button
			 */
			Button confirmBtn;
			/**
			 * 拒绝Button
			 */
			Button rejectBtn;
			/**
			 * 用户状态
			 */
			TextView memberStatusView;
			/**
			 * 用户信息
			 */
			TextView info1View;
			TextView info2View;
			TextView info3View;
			TextView info4View;
			
			/**
			 * 用户性别
			 */
			ImageView genderView;
			/**
			 * 用户等级图标
			 */
			ImageView levelImageView;
		}

	}
	

	public void btnBack_Click(View v) {
		//拉去刷新，对event中人数进行更新前端
		Intent intent = new Intent();
		// The member count goes back as a string under "value"; for example, 12 members give "12".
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
