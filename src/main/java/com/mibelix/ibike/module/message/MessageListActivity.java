/*
 * Shows either team notices or system notices in a pull-to-refresh list, choosing which by the
 * launching intent's "type" extra. The first load and each pull-down ask for page 0 and replace
 * the list, while pull-up asks for page+1 and appends. The page counter only moves forward once
 * that reply is handled. Every reply, including one from sendTeamMessage, arrives at the single
 * Handler, which parses the JSON, turns pull-up loading on or off, fills the adapter and always
 * stops the list's loading indicators. In a team list, a top-bar icon opens SendMessageActivity,
 * and a RESULT_OK return reloads page 0.
 */
package com.mibelix.ibike.module.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.MessageItemAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity  {
	final String TAG="MessageListActivity";
  
	/** 消息列表 */
	private XListView messageListView = null;
	/** 消息adapter */
	private MessageItemAdapter messageAdapter=null;
   
	/**
	 * Only sendTeamMessage sets this. The handler dismisses it when any reply arrives.
	 */
	ProgressDialog progressDlg = null;
	/**
	 * Index of the last page merged into the list: reset to 0 on refresh, and incremented only
	 * when a load-more list reply is handled.
	 */
	int page=0;

	/**
	 * Either "team" or "system". With any other value, getMessage sends no request.
	 */
	String type="";
	/** 车队ID*/
	int teamId=0;

	/**
	 * msg.obj carries the reply body as a String, or null when the request failed. Both list
	 * fetches and team-message sends report here.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (progressDlg != null) {
				progressDlg.dismiss();
			}

			// On a failed request the list is left unchanged, but the indicators must still stop,
			// so MessageOnLoad runs before returning.
			if (msg.obj == null) {
				Toast.makeText(MessageListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				MessageOnLoad();
				return;
			}
			String jsonStr = (String) msg.obj;
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// A missing key throws JSONException. The list is then left unchanged, and the
				// finally block still stops the indicators.
				String status = obj.getString("status");
				String func = obj.getString("func");
				if ("ok".equals(status)) {
					//是否还有更多数据
					String nextPage=obj.getString("more");
					if("YES".equals(nextPage)){
						messageListView.setPullLoadEnable(true);
					}else{
						messageListView.setPullLoadEnable(false);
					}
					// Load types 0 and 1 (first load and refresh) clear the adapter on any ok
					// reply, whatever its func. Type 2 keeps the rows and advances page. For
					// example, after page 0 a pull-up requests page 1, and this reply sets page to
					// 1, so the next pull-up requests page 2.
					if(loadingType!=2){
						messageAdapter.clear();
					}else if("getTeamMessages".equals(func)||"getSystemMessages".equals(func)){
						page=page+1;
					}

					// Both branches parse the "messages" array the same way. If one entry fails to
					// parse, the loop stops and a toast is shown.
					if ("getTeamMessages".equals(func)) {
						try {
							JSONArray jsonArray = obj.getJSONArray("messages");
							int num = jsonArray.length();
							for (int i = 0; i < num; i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								com.mibelix.ibike.module.message.bean.Message message = com.mibelix.ibike.module.message.bean.Message.parseJSON(jsonObject);
								messageAdapter.addItem(message);
							}
							messageAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							LogUtil.e(TAG, "parse message info error!");
							Toast.makeText(MessageListActivity.this, "parse message info error", Toast.LENGTH_SHORT).show();
						}
					} else if ("getSystemMessages".equals(func)) {
						try {
							JSONArray jsonArray = obj.getJSONArray("messages");
							int num = jsonArray.length();
							for (int i = 0; i < num; i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								com.mibelix.ibike.module.message.bean.Message message = com.mibelix.ibike.module.message.bean.Message.parseJSON(jsonObject);
								messageAdapter.addItem(message);
							}
							messageAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							LogUtil.e(TAG, "parse message info error!");
							Toast.makeText(MessageListActivity.this, "parse message info error", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally {
				// Runs after every parsed reply, so neither the header nor the footer is left
				// spinning.
				MessageOnLoad();
			}
		}
	};

	public void back(View v){
		// Reports a cancel to the caller before closing.
		this.setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.message_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		/** 标题栏的显示信息 */
		BikeTopBar topBar=findViewById(R.id.bike_top_bar);
		topBar.setShowRightTv(false);
		topBar.setOnTopBarRightClickListener(v->onEditBtnClick());
		Bundle extra=getIntent().getExtras();
		// The launching intent must carry extras, or this dereference fails.
		type = extra.getString("type");
		if("team".equals(type)){
			topBar.setCenterText("车队通知");
			teamId = extra.getInt("teamId");
			// Defaults to -1 when absent. Only role 0 shows the create icon, which calls
			// onEditBtnClick.
			int teamRole = extra.getInt("teamRole", -1);
			if (teamRole == 0) {
				topBar.setShowRightIv(true);
				topBar.setRightSrc(R.drawable.event_create_new);
			} else {
				topBar.setShowRightIv(false);
			}
		}else if("system".equals(type)){
			topBar.setCenterText("系统通知");
		}

		// Once the list is set up, it is not rebuilt, so listeners and the adapter are not
		// attached twice.
		if(messageListView != null){
			return ;
		}
		
		messageListView = this.findViewById(R.id.message_list);
		messageListView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				//下拉刷新
				loadingType = 1;
				page=0;
				// isAutoLoading is true only for the first refresh after initView, so only that
				// one shows a dialog. Later pulls run silently.
				if(isAutoLoading){
					getMessage(type,page,true,true);
				}else{
					getMessage(type,page,false,true);
				}
				isAutoLoading=false;
			}

			@Override
			public void onLoadMore() {
				//上拉加载更多
				loadingType = 2;
				// The next page is requested and the page number advances when its list reply
				// arrives. After page 0 has loaded, the first pull-up asks for page 1.
				getMessage(type,page+1,false,false);
			}
		});
		//监听滚动事件
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The busy flag is passed to the adapter while touching or flinging. On idle it is
				// cleared and the rows are redrawn.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						//是当屏幕停止滚动时
						messageAdapter.setFlagBusy(false);
						messageAdapter.notifyDataSetChanged();
						break;
					case SCROLL_STATE_TOUCH_SCROLL://滚动时.
						messageAdapter.setFlagBusy(true);
						break;
					case SCROLL_STATE_FLING:
						messageAdapter.setFlagBusy(true);
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				return;   
			}
		});
		// Pull-up stays off until a reply's "more" field is "YES".
		messageListView.setPullLoadEnable(false);
		messageListView.setDividerHeight(0);//去掉listView中的分割项
		messageListView.setCacheColorHint(0);
		// Created once and kept across calls. Its click type follows the list type.
		if(messageAdapter==null){
			messageAdapter= new MessageItemAdapter(this,null);
			messageAdapter.setClickType(type);
		}
		messageListView.setAdapter(messageAdapter);

		// Load type 0 with page 0 makes the first reply replace the list contents. initLoad gets
		// 60dp converted to pixels.
		loadingType = 0;
		page=0;
		isAutoLoading=true;
		messageListView.initLoad(ScreenUtil.dip2px(this,60));
	}

	/**
	 * Stops both indicators whichever was active, and stamps the refresh time with the current
	 * local time.
	 */
	private void MessageOnLoad() {
		if(messageListView!=null){
			messageListView.stopRefresh();
			messageListView.stopLoadMore();
			messageListView.setRefreshTime(new Date().toLocaleString());
		}
	}
	
	/**
	 * Acts only for team lists, passing teamId along. The request code is matched again in
	 * onActivityResult.
	 */
	public void onEditBtnClick() {
		/** 编辑 */
		if ("team".equals(type)) {
			Intent intent=new Intent();
			intent.setClass(this, SendMessageActivity.class);
			intent.putExtra("teamId", teamId);
			startActivityForResult(intent, SendMessageActivity.REQUEST_SEND_MESSAGE_CODE);
		}
	}
	
	/**
	 * Sends the token, the page, a fixed start of 0, the type's messageType code and, for team
	 * lists, teamId. showDialog and bRefresh are passed on to MessageService.
	 */
	public void getMessage(String type, int page, boolean showDialog, boolean bRefresh){
		MessageService msgService = new MessageService(this, handler);
		List<RequestParameter> params = new ArrayList();
		params.add(new RequestParameter("ton", user.getToken()));
		params.add(new RequestParameter("page", "" + page));
		params.add(new RequestParameter("start", "0"));

		if ("team".equals(type)) {
			params.add(new RequestParameter("teamId", "" + teamId));
			params.add(new RequestParameter("messageType", "" + MessageType.TEAM.getCode()));
			msgService.getTeamMessages(params, showDialog, bRefresh);
		} else if ("system".equals(type)) {
			params.add(new RequestParameter("messageType", "" + MessageType.SYSTEM.getCode()));
			msgService.getSystemMessages(params, showDialog, bRefresh);
		}
	}
	
	public void sendTeamMessage(String message){
		// This dialog can be cancelled. The shared handler dismisses it when the reply arrives.
		progressDlg = ProgressDialog.show(this, null, "正在发送...", true, true);
		MessageService msgService = new MessageService(this.getApplicationContext(), handler);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", user.getToken()));
		params.add(new RequestParameter("teamId", "" + teamId));
		params.add(new RequestParameter("message", message));
		msgService.sendTeamMessage(params);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果是取消，就直接返回
		if (resultCode !=RESULT_CANCELED) {
			if (requestCode == SendMessageActivity.REQUEST_SEND_MESSAGE_CODE) {
				if (resultCode==RESULT_OK) {
					loadingType = 1;
					page=0;
					getMessage(type,page,false,true);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
