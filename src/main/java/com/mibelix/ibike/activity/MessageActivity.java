/*
 * Shows the signed-in user's message centre as a paged pull-to-refresh list and opens a
 * type-specific screen when a row is tapped. setMessageView wires the list once. Refresh,
 * load-more and the broadcast receiver each set the shared page and loadingType fields and then
 * call getMessage. getMessage asks MessageService for that page using the current user's token.
 * Replies arrive in messageHandler, which uses loadingType to replace or append rows, rolls page
 * back when a load-more fails, and always stops the list's indicators through MessageOnLoad.
 */
package com.mibelix.ibike.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.event.EventDetailActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.MessageType;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.layout.MessageItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message centre list. Any broadcast of "com.mibelix.ibike.message" reloads page 0, and this
 * activity sends that broadcast itself whenever a screen it opened returns.
 */
public class MessageActivity extends BaseActivity {
	private static final String TAG = "MessageActivity";
	User user;
	UserService userService = new UserServiceImpl(MessageActivity.this);

	// 用于接受消息的广播
	MessageReceiver mReceiver = null;

	/**
	 * Index of the last page requested, where 0 is the newest. Load-more increments it before
	 * sending, and the handler decrements it again if that request fails, so the next load-more
	 * asks for the same page.
	 */
	int page = 0;
	public final int MESSAGE_REQUEST_CODE = 1001;

	private XListView myMessageListView = null;
	private MessageItemAdapter messageAdapter = null;

	int request_message_times = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		TextView title = (TextView) findViewById(R.id.message_title);
		title.setText("消息中心");
		setMessageView();

		// register the receiver
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mibelix.ibike.message");
		// Registered here and unregistered in onDestroy. The two calls must stay matched, because
		// unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check plus the reset to null make a second call skip unregisterReceiver.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 返回主界面
	 *
	 * @param v
	 */
	public void back(View v) {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity in the task and finishes the activities
		// above it, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Follows the same path as a user refresh but always goes online: page 0 is fetched
			// with useCache false and cached again, and loadingType 1 makes the handler replace
			// the list. Clearing isAutoLoading stops a later refresh from taking the offline-cache
			// branch.
			loadingType = 1;
			page = 0;
			getMessage(page, false, true);
			isAutoLoading = false;
		}
	}

	/**
	 * 设置资讯listview
	 */
	private void setMessageView() {
		if (myMessageListView == null) {
			myMessageListView = (XListView) findViewById(R.id.message_list);
			// Load-more stays off until a reply reports more pages; the handler toggles it on each
			// successful getUserMessage reply.
			myMessageListView.setPullLoadEnable(false);
			myMessageListView.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					loadingType = 1;
					page = 0;
					// isAutoLoading is true only between setMessageView and the first refresh or
					// broadcast. In that window an offline device reads the cached reply (useCache
					// true) instead of calling the network.
					if (isAutoLoading) {
						if (NetUtil.isConnectInternet(MessageActivity.this)) {
							getMessage(page, false, true);
						} else {
							getMessage(page, true, true);
						}
					} else {
						getMessage(page, false, true);
					}
					isAutoLoading = false;
				}

				@Override
				public void onLoadMore() {
					loadingType = 2;
					// Advanced before the request. For example, page 2 becomes 3, and a failed
					// reply sets it back to 2 in the handler.
					page++;
					getMessage(page, false, false);
				}
			});
			myMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Marks the adapter busy while the list moves. Returning to idle re-notifies,
					// so visible rows are rebound after the busy flag clears.
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						messageAdapter.setFlagBusy(false);
						messageAdapter.notifyDataSetChanged();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						messageAdapter.setFlagBusy(true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						messageAdapter.setFlagBusy(true);
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});

			myMessageListView.setDividerHeight(0);
			// A value of 0 makes the scroll cache colour transparent, so the list background shows
			// while scrolling.
			myMessageListView.setCacheColorHint(0x00000000);
			myMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Position 0 is not an adapter row and is ignored; adapter item i sits at list
					// position i + 1.
					if (position > 0) {
						com.mibelix.ibike.entity.Message message = (com.mibelix.ibike.entity.Message) messageAdapter
								.getItem(position - 1);
						int type = message.getType();
						// Each type opens its own screen for result with request code 1001, so
						// coming back triggers a reload through onActivityResult. The literals 0,
						// 10, 11 and 20 pick chat, the at/reply detail screens and push messages,
						// while the other cases compare against MessageType codes. A type that
						// matches none of these does nothing.
						if (type == 0) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putLong("friendId", message.getSender()
									.getAccountid());
							bundle.putInt("type", type);
							bundle.putString("name", message.getSender()
									.getNickname());
							intent.putExtras(bundle);
							intent.setClass(MessageActivity.this,
									ChatActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == 10) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("type", "at");
							intent.putExtras(bundle);
							intent.setClass(MessageActivity.this,
									MessageDetailActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == 11) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("type", "ref");
							intent.putExtras(bundle);
							intent.setClass(MessageActivity.this,
									MessageDetailActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == 20) {
							Intent intent = new Intent();
							intent.setClass(MessageActivity.this,
									PushMessageActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == MessageType.ACTIVITY.getCode()) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Integer.valueOf throws NumberFormatException if the message param is
							// not a decimal integer.
							bundle.putInt("eventId",
									Integer.valueOf(message.getParam()));
							intent.putExtras(bundle);
							intent.setClass(MessageActivity.this,
									EventDetailActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == MessageType.TEAM.getCode()) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("type", "team");
							bundle.putInt("teamId", message.getTeam()
									.getTeamId());
							intent.putExtras(bundle);
							intent.setClass(MessageActivity.this,
									MessageListActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == MessageType.SYSTEM.getCode()) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("type", "system");
							intent.putExtras(bundle);
							intent.setClass(MessageActivity.this,
									MessageListActivity.class);
							startActivityForResult(intent, 1001);
						} else if (type == MessageType.GROUP.getCode()) {
							UserManager um = new UserManager(MessageActivity.this);
							Team team_db = um.getMyteam(message.getTeam()
									.getTeamId());
							// Group chat opens only if the team exists in the local database with
							// member role 0 or 1. Any other role, or no local record, shows a
							// toast instead.
							if (team_db != null && ((team_db.getTeamMemberRole() == 1) || (team_db.getTeamMemberRole() == 0))) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("groupId", message.getTeam()
										.getTeamCode());
								bundle.putInt("type", MessageType.GROUP.getCode());
								bundle.putString("name", message.getTeam()
										.getTeamName());
								intent.putExtras(bundle);
								intent.setClass(MessageActivity.this,
										GroupChatActivity.class);
								startActivityForResult(intent, 1001);
							} else {
								Toast.makeText(MessageActivity.this,
										"非车队成员不能访问车队群聊", Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				}
			});

			if (messageAdapter == null) {
				// The adapter starts with null data; the handler fills it through clear and
				// addItem.
				messageAdapter = new MessageItemAdapter(this, null);
			}
			myMessageListView.setAdapter(messageAdapter);
			// loadingType 0 is neither refresh nor load-more, so a reply handled in this state
			// still clears the list before adding rows.
			loadingType = 0;
			page = 0;
			isAutoLoading = true;
			myMessageListView.initLoad(ScreenUtil.dip2px(this, 60));
		}
	}

	/**
	 * Ends whichever indicator is active and stamps the refresh time with the local clock. Every
	 * reply path of the handler calls it, including the error paths. The null check covers a call
	 * made before the list view is looked up.
	 */
	private void MessageOnLoad() {
		if (myMessageListView != null) {
			myMessageListView.stopRefresh();
			myMessageListView.stopLoadMore();
			myMessageListView.setRefreshTime(new Date()
					.toLocaleString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode and data are ignored, so even a cancelled child screen causes a reload.
		if (requestCode == 1001) {
			Intent _intent = new Intent();
			_intent.setAction("com.mibelix.ibike.message");
			sendBroadcast(_intent);
		}
	}

	/**
	 * 获取用户消息
	 *
	 * @param page
	 * @param useCache
	 *            离线数据是否使用缓存
	 * @param isNeedCache
	 *            在线数据是否缓存
	 */
	public void getMessage(int page, boolean useCache,
			boolean isNeedCache) {
		// A new MessageService is built for each request and bound to messageHandler, where its
		// reply arrives as msg.obj.
		MessageService messageService = new MessageService(this, messageHandler);
		UserManager um = new UserManager(MessageActivity.this);
		// The user is read fresh from UserManager on every call; the user field is not used here.
		// The token goes out as "ton" and the page number as a decimal string.
		User user = um.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));
		messageService.getUserMessage(parameterList, useCache, isNeedCache);

	}

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs on that thread's
	 * looper and can touch views. A null msg.obj means the request failed.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again.
				if (loadingType == 2) {
					page--;
				}
				Toast.makeText(MessageActivity.this, R.string.net_connect_error,
						Toast.LENGTH_SHORT).show();
				MessageOnLoad();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						if ("getUserMessage".equals(func)) {
							try {
								String isMore = "NO";
								// A missing "more" key counts as NO, which turns load-more off.
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								if ("YES".equals(isMore)) {
									myMessageListView.setPullLoadEnable(true);
								} else {
									myMessageListView.setPullLoadEnable(false);
								}

								// Refresh (1) and initial (0) loads replace the rows; only
								// load-more (2) appends.
								if (loadingType != 2) {
									messageAdapter.clear();
								}
								
								JSONArray messageArray = json.getJSONArray("messages");
								int len = messageArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject messageObj = messageArray.getJSONObject(i);
									com.mibelix.ibike.entity.Message _message = com.mibelix.ibike.entity.Message.parseJSON(messageObj);
									messageAdapter.addItem(_message);
								}
								
								messageAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse message info error! ", e);
							}
						}
					} else if (loadingType == 2) {
						page--;
					}
				} catch (JSONException e) {
					Log.e(TAG, "parse message info error!", e);
				} finally {
					// Runs after success, parse failure or JSON failure alike, so the list never
					// stays in its loading state once a reply arrives.
					MessageOnLoad();
				}

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause so the statistics SDK times each visit.
		MiStatInterface.recordPageStart(this, "MessageActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
}
