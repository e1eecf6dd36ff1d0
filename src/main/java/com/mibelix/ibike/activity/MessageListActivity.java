/*
 * Shows a pull-to-refresh list of team or system messages and lets a user post a new team message.
 * loadMessageView reads the launch extras, wires the XListView refresh and load-more callbacks to
 * getMessage, and starts an initial load. getMessage and sendTeamMessage send requests through
 * MessageService, and every JSON reply comes back to the shared handler. The handler clears or
 * appends rows in MessageItemAdapter depending on the inherited loadingType, and it advances page
 * only after a load-more list reply. It stops the list's indicators on both the failure path and
 * the parsed path. Posting runs through onEditBtnClick, then the send screen's result in
 * onActivityResult, then sendTeamMessage.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.MessageType;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.layout.MessageItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.TeamService;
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

public class MessageListActivity extends BaseActivity {

	final String TAG = "MessageListActivity";

	private XListView messageListView = null;

	private MessageItemAdapter messageAdapter = null;
	
	ProgressDialog progressDlg = null;

	TextView title = null;

	/**
	 * Index of the last page shown. It is 0 after a refresh and goes up by one only when a
	 * load-more list reply arrives.
	 */
	int page = 0;

	/**
	 * Either "team" or "system" from the launch extras. It picks the title, the request and the
	 * adapter's click type; any other value loads nothing.
	 */
	String type = "";

	/**
	 * Read only for team lists, and sent as teamId with both message fetches and posts.
	 */
	int teamId = 0;

	TeamService teamService = null;

	boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadMessageView();
	}

	/**
	 * Returns RESULT_CANCELED to the caller and closes the screen.
	 */
	public void back(View v) {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	public void loadMessageView() {
		this.setContentView(R.layout.message_list);

		title = (TextView) this.findViewById(R.id.message_title);

		Bundle bundle = this.getIntent().getExtras();
		type = bundle.getString("type");
		if ("team".equals(type)) {
			title.setText("车队通知");
			teamId = bundle.getInt("teamId");

			// A missing teamRole reads as -1, so only an explicit 0 shows the right-hand button.
			int teamRole = bundle.getInt("teamRole", -1);
			ImageButton rightButton = (ImageButton) this
					.findViewById(R.id.message_list_right_btn);
			if (teamRole == 0) {
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.INVISIBLE);
			}
		
		}else if("system".equals(type)){
			title.setText("系统通知");
		}
		// List setup runs only while messageListView is still null, so listeners and the adapter
		// are attached once.
		if (null == messageListView) {

			messageListView = (XListView) this
					.findViewById(R.id.message_list);
			messageListView.setXListViewListener(new IXListViewListener() {

				// Refresh reloads page 0 and replaces the rows. The first refresh after
				// loadMessageView sets isAutoLoading passes cachePolicy true, and later pulls pass
				// false. isNeedCache is true for page 0 either way.
				@Override
				public void onRefresh() {
					loadingType = 1;
					page = 0;

					if (isAutoLoading) {
						getMessage(type, page, true, true);
					} else {
						getMessage(type, page, false, true);
					}

					isAutoLoading = false;
				}

				@Override
				public void onLoadMore() {
					// loadingType 2 keeps the existing rows. The next page is requested and the
					// page number advances when its list reply arrives, and isNeedCache is false
					// for these later pages.
					loadingType = 2;
					getMessage(type, page + 1, false, false);

				}

			});
			messageListView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Rows are marked busy while touch-scrolling or flinging. On idle the flag
					// clears and notifyDataSetChanged rebinds the visible rows.
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:

						messageAdapter.setFlagBusy(false);

						messageAdapter.notifyDataSetChanged();

						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

						messageAdapter.setFlagBusy(true);

						break;
					case OnScrollListener.SCROLL_STATE_FLING:

						messageAdapter.setFlagBusy(true);

						break;
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}

			});

			// Load-more stays off until a reply reports more as YES.
			messageListView.setPullLoadEnable(false);

			messageListView.setDividerHeight(0);

			messageListView.setCacheColorHint(0);

			if (null == messageAdapter) {

				messageAdapter = new MessageItemAdapter(this, null);
				messageAdapter.setClickType(type);
			}

			messageListView.setAdapter(messageAdapter);

			// Prepares the first load. loadingType 0 is not 2, so its reply clears the rows, and
			// isAutoLoading makes the first onRefresh use cachePolicy true. initLoad gets 60dp
			// converted to pixels.
			loadingType = 0;
			page = 0;
			isAutoLoading = true;

			messageListView.initLoad(ScreenUtil.dip2px(this, 60));
		}

	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current local
	 * time. Called after each handled reply, including a null one.
	 */
	private void MessageOnLoad() {

		if (messageListView != null) {

			messageListView.stopRefresh();

			messageListView.stopLoadMore();

			messageListView.setRefreshTime(new Date().toLocaleString());

		}

	}

	/**
	 * Only team lists open the send screen. Its result returns to onActivityResult under request
	 * code 13451, which must match the case there.
	 */
	public void onEditBtnClick(View v) {
		if ("team".equals(type)) {
			Intent intent = new Intent();
			intent.setClass(this, SendMessageActivity.class);
			this.startActivityForResult(intent, 13451);
		}
	}

	/**
	 * The type and page parameters shadow the fields of the same name. Each request carries the
	 * user's token as ton, the page and start 0. Team lists add teamId and the team type code,
	 * system lists add the system code, and any other type sends nothing.
	 */
	public void getMessage(String type, int page, boolean cachePolicy,
			boolean isNeedCache) {
		MessageService messageService = new MessageService(this, handler);
		UserManager userMgr = new UserManager(this);
		User user = userMgr.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList.add(new RequestParameter("start", "0"));

		if ("team".equals(type)) {
			parameterList.add(new RequestParameter("teamId", teamId + ""));
			parameterList.add(new RequestParameter("messageType",
					MessageType.TEAM.getCode() + ""));
			messageService.getTeamMessages(parameterList, cachePolicy,
					isNeedCache);
		} else if ("system".equals(type)) {
			parameterList.add(new RequestParameter("messageType",
					MessageType.SYSTEM.getCode() + ""));
			messageService.getSystemMessages(parameterList, cachePolicy,
					isNeedCache);
		}

	}

	/**
	 * Shows a cancelable progress dialog, which handler dismisses on the next reply. Then it posts
	 * the token, teamId and text, and the reply comes through the same handler as list fetches.
	 */
	public void sendTeamMessage(String message) {

		progressDlg = ProgressDialog.show(this, null, "正在发送...", true, true);

		MessageService messageService = new MessageService(
				this.getApplicationContext(), handler);
		UserManager userMgr = new UserManager(this);
		User user = userMgr.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("teamId", teamId + ""));
		parameterList.add(new RequestParameter("message", message));
		messageService.sendTeamMessage(parameterList);
	}

	/**
	 * A null msg.obj counts as a network failure. Otherwise the reply must carry status, func and
	 * more. A missing key throws JSONException, which is printed and skips the rest, while finally
	 * still stops the indicators.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (null != progressDlg)
				progressDlg.dismiss();
			if (null == msg.obj) {
				Toast.makeText(MessageListActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				MessageOnLoad();
			} else {
				
				String ret = (String) msg.obj;

				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {

						String isMore = json.getString("more");
						if ("YES".equals(isMore)) {
							messageListView.setPullLoadEnable(true);
						} else {
							messageListView.setPullLoadEnable(false);
						}

						// A refresh or initial load (loadingType not 2) clears the rows before
						// adding the reply's messages. A load-more list reply instead advances
						// page. For example, with page 0 load more asks for page 1, this sets page
						// to 1, and the next load more asks for 2.
						if (BaseActivity.loadingType != 2) {
							messageAdapter.clear();
						} else if ("getTeamMessages".equals(func)
								|| "getSystemMessages".equals(func)) {
							page = page + 1;
						}

						// Each entry of messages is parsed and appended in order. A parse failure
						// stops the loop, shows a toast and keeps the rows already added.
						if ("getTeamMessages".equals(func)) {
							try {
								JSONArray messageArray = json
										.getJSONArray("messages");
								int len = messageArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject messageObj = messageArray
											.getJSONObject(i);
									com.mibelix.ibike.entity.Message _message = com.mibelix.ibike.entity.Message
											.parseJSON(messageObj);
									messageAdapter.addItem(_message);
								}
								messageAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse message info error!");
								Toast.makeText(MessageListActivity.this,
										"parse message info error",
										Toast.LENGTH_SHORT).show();
							}
						} else if ("getSystemMessages".equals(func)) {
							try {
								JSONArray messageArray = json
										.getJSONArray("messages");
								int len = messageArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject messageObj = messageArray
											.getJSONObject(i);
									com.mibelix.ibike.entity.Message _message = com.mibelix.ibike.entity.Message
											.parseJSON(messageObj);
									messageAdapter.addItem(_message);
								}
								messageAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse message info error!");
								Toast.makeText(MessageListActivity.this,
										"parse message info error",
										Toast.LENGTH_SHORT).show();
							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					MessageOnLoad();
				}

			}

		};
	};

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result returns early, so data is read only when the send screen set a result.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// The send screen returns the typed text under input, and it is posted straight away.
		case 13451:
			String inputMessage = data.getStringExtra("input");

			sendTeamMessage(inputMessage);
			break;
		}

	}
	
	/**
	 * Page time for the statistics SDK is recorded under TAG between onResume and onPause.
	 */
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
