/*
 * The fetch path and the send path both hand requests to MessageService with the same handler
 * field. The handler tells the replies apart by their func value and updates the shared message
 * list and list view. lastMessageId carries the highest message ID seen between fetches and
 * decides whether a reply replaces or extends the list. An emoji grid and the soft keyboard are
 * switched in and out under the static isActive flag. When the network is down at creation, only
 * the toast runs: no adapter, current user or broadcast receiver is set up.
 */
package com.mibelix.ibike.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback chat screen. It loads the conversation, sends new feedback, and refetches whenever a
 * "com.mibelix.ibike.message" broadcast arrives.
 */
public class FeedbackActivity extends BaseActivity{

	private final static String TAG = FeedbackActivity.class.getSimpleName();
	
	private ListView mListView;
	private EditText mEditTextContent;
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Shared between the handler and the adapter. It is set to null in onDestroy, and the handler
	 * checks for that to drop replies that arrive after the screen is gone.
	 */
	private List<com.mibelix.ibike.entity.Message> mDataArrays = new ArrayList<com.mibelix.ibike.entity.Message>();
	
	/**
	 * Sent as the "page" parameter with each fetch; it starts at 0.
	 */
	private int page = 0;
	
	/**
	 * Highest message ID added so far. When it is 0, the next fetch reply replaces the whole list
	 * instead of appending.
	 */
	long lastMessageId = 0;

	/**
	 * Filled only on the online path of onCreate or by the send-reply branch. Its account ID sets
	 * the type of each message.
	 */
	User user;
	
	//当前要发送的消息
	String currentSendMessage;
	/**
	 * One dialog is reused: getFeedback only changes its text while it is showing, and the handler
	 * dismisses it after every reply it processes.
	 */
	ProgressDialog progressDlg = null;
	
	MessageReceiver mReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feedback);
		// The soft keyboard starts hidden; it appears once the text field is tapped or the emoji
		// toggle hides the grid.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mListView = (ListView) findViewById(R.id.listview);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		
		emotiongridview = (GridView) findViewById(R.id.emotiongridview); 
		adapter = new GridAdapter(this);
		adapter.setList(Emotion.getEmotions());      
		emotiongridview.setAdapter(adapter);
		emotiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appends the emoji's name in square brackets and moves the cursor to the end.
				// With "hi" in the box and an emoji named N, the box becomes "hi[N]".
				Emotion emotion = ((Emotion) adapter.getItem(position));
				String str = mEditTextContent.getText().toString();
				str = str + "["+emotion.getName()+"]";
				mEditTextContent.setText(str);
				mEditTextContent.setSelection(str.length());
			}  
		});  
		
		// Going offline at creation leaves mAdapter and user null and registers no receiver. The
		// send-reply branch creates the adapter and user later if needed.
		boolean isNetOk = NetUtil.isConnectInternet(this.getApplicationContext());
		if(!isNetOk){
			String net_info = getResources().getString(R.string.net_connect_error);
			Toast.makeText(this, net_info, Toast.LENGTH_SHORT).show();
		}else{
			mAdapter = new ChatMsgViewAdapter(this, mDataArrays, false);
			mListView.setAdapter(mAdapter);

			//设置管理类
			UserService umanager = new UserServiceImpl(this);
			//获取当前用户
			user = umanager.getCurrentUser();
			
			mReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mibelix.ibike.message");
			// Each broadcast with this action triggers another fetch through MessageReceiver;
			// onDestroy unregisters it.
			registerReceiver(mReceiver, filter);
					
			
			getFeedback();
		}
	}
	
	private void getFeedback(){
		// A fetch started while the dialog is already up, such as one from a broadcast, only
		// retitles it. Otherwise a new cancelable dialog is shown.
		if(progressDlg != null && progressDlg.isShowing()){
			progressDlg.setMessage("更新反馈信息");
		}else{			
			progressDlg = ProgressDialog.show(this, null, "正在获取消息...", true,
				true);
		}

		MessageService manager = new MessageService(this, handler);
		
		// The token comes from UserManager here, while the handler takes the account ID from the
		// user field.
		User user = new UserManager(this).getCurrentUser();

		// **获得token
		// **lastMessageId:上次获取的消息ID，如果是第一页获取消息则此ID应该是0
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList
				.add(new RequestParameter("lastMessageId", lastMessageId + ""));

		// **获取消息
		manager.getFeedbackMessages(parameterList);
	}

	@SuppressLint("SimpleDateFormat")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.obj != null && mDataArrays != null) {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");

					if ("ok".equals(status)) {
						if ("getFeedbackMessages".equals(func)) {
							if (json.has("more")) {
								json.getString("more");
							}

							com.mibelix.ibike.entity.Message msgItem = null;
							JSONObject _messageObj = null;

							// A zero lastMessageId means a fresh load, so old items are dropped
							// before the reply's messages are added.
							if (lastMessageId == 0) {
								mDataArrays.clear();
							}
							
							long myId = user.getAccountid();
							
							JSONArray messageArray = json.getJSONArray("messages");
							int len = messageArray.length();
							// Walks the array from its last element to its first, so the element
							// at the highest index ends up earliest in the list. For example, a
							// three-element array is added in the order 2, 1, 0.
							for (int i = len - 1; i >= 0; i--) {
								_messageObj = messageArray.getJSONObject(i);
								msgItem = com.mibelix.ibike.entity.Message.parseJSON(_messageObj);
								
								// Uses the current account ID so the adapter can tell the user's
								// own messages from replies.
								msgItem.setMsgType(myId);
								
								// 记录最大的消息ID
								if (lastMessageId < msgItem.getMessageId()) {
									lastMessageId = msgItem.getMessageId();
								}

								mDataArrays.add(msgItem);
								// Refreshes and scrolls to the last row after each item, not once
								// per reply.
								mAdapter.notifyDataSetChanged();
								mListView.setSelection(mListView.getCount() - 1);
							}

							if (page > 25) {
								page++;
							}
						}else if("sendFeedback".equals(func)){
							progressDlg.setMessage("发送反馈成功");
							
							// Resetting lastMessageId to 0 makes the next getFeedback reload the
							// list, so replies that arrived before the send are not skipped.
							lastMessageId = 0;
							// The adapter is missing when onCreate ran offline. It and the user
							// are created here so the local echo below can be shown.
							if (mAdapter == null) {
								mAdapter = new ChatMsgViewAdapter(FeedbackActivity.this, mDataArrays, false);
								mListView.setAdapter(mAdapter);
								UserService umanager = new UserServiceImpl(FeedbackActivity.this);
								user = umanager.getCurrentUser();
							}
							// The sent text is echoed into the list locally, stamped with the
							// device's current time, instead of waiting for the next fetch.
							// currentSendMessage is cleared once used.
							com.mibelix.ibike.entity.Message sendMessage = new com.mibelix.ibike.entity.Message();
							sendMessage.setSender(user);
							sendMessage.setMessage(currentSendMessage);
							currentSendMessage = "";
							sendMessage.setMsgType(user.getAccountid());
							
							SimpleDateFormat timeformat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String date = timeformat.format(new Date()
									.getTime());
							sendMessage.setTime(date);
							mDataArrays.add(sendMessage);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getCount() - 1);
						}
					} else {
						// Any non-ok status, whichever request it answers, only retitles the
						// dialog, and the finally block dismisses it right after.
						progressDlg.setMessage("获取反馈失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON, a missing status, func or messages key, or a message that
					// fails to parse ends here. The dialog is still dismissed in finally.
					Toast.makeText(FeedbackActivity.this, "反馈数据解析失败", Toast.LENGTH_SHORT).show();
				}finally{
					if(progressDlg != null){
						progressDlg.dismiss();
					}
				}
			}
		}
	};


	public void Back(View v) {
		finish();
	}

	public void Send(View v) {
		// The content is trimmed, so input made only of whitespace counts as empty and is
		// rejected.
		String content = mEditTextContent.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			currentSendMessage = content;
			
			// This dialog is not cancelable, unlike the fetch dialog, so the user waits for the
			// send reply.
			progressDlg = ProgressDialog.show(this, null, "正在发送反馈...", true,
					false);

			MessageService manager = new MessageService(this,handler);
			User user = new UserManager(this).getCurrentUser();

			// **获得token
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			// The trimmed text is sent as typed; emoji appear in it as the bracketed names
			// inserted by the grid.
			parameterList.add(new RequestParameter("message", content));

			// **发送反馈
			manager.sendFeedback(parameterList);
			
			// Cleared right after the request is queued, since the text is kept in
			// currentSendMessage for the echo.
			mEditTextContent.setText("");// 清空编辑框数据
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If the keyboard is marked active it is hidden; otherwise the emoji grid, the other
			// input panel, is hidden.
			if (isActive) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
				isActive = false;
			} else {
				emotiongridview.setVisibility(View.GONE); // 隐藏表情选择框
			}
		}
	}

	/**
	 * Tracks whether this class last treated the soft keyboard as shown. Because it is static, its
	 * value is shared by every instance of the activity.
	 */
	static boolean isActive = false;
	private GridView emotiongridview = null;
	private GridAdapter adapter = null;
	
	/**
	 * Message 0 shows the emoji grid; the delayed runnable in Emotion sends it.
	 */
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				emotiongridview.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * Toggles between the emoji grid and the keyboard. A visible grid is hidden and the keyboard
	 * shown. Otherwise the keyboard is hidden and the grid is shown 200 ms later, after the
	 * keyboard has had time to close.
	 */
	public void Emotion(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (emotiongridview.getVisibility() == View.VISIBLE) {
			emotiongridview.setVisibility(View.GONE); // 隐藏表情选择框
			if (!isActive) {
				imm.showSoftInput(mEditTextContent,
						InputMethodManager.SHOW_IMPLICIT);
				isActive = true;
			}
		} else {
			if (isActive) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
				isActive = false;
			}
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					uiHandler.sendEmptyMessage(0);
				}
			}, 200);

		}

	}

	/**
	 * Tapping the text field hides the grid and marks the keyboard active, since the field opens
	 * it.
	 */
	public void TextClick(View v) {
		if (emotiongridview.getVisibility() == View.VISIBLE) {
			emotiongridview.setVisibility(View.GONE);
		}
		isActive = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mEditTextContent = null;
		mAdapter = null;
		// The adapter is detached from the list before the fields are nulled. Setting mDataArrays
		// to null makes the handler skip late replies.
		mListView.setAdapter(null);
		mListView = null;
		
		mDataArrays = null;
		
		progressDlg = null;
		
		// The receiver is null when onCreate took the offline path, so unregistering is skipped
		// then.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		System.gc();
	}
	
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			getFeedback();
		}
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
