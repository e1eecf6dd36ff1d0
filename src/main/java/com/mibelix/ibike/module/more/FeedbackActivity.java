/*
 * Runs a feedback conversation between the current user and the service. With the network up,
 * onCreate binds mDataArrays to a chat adapter, registers a receiver and fetches messages; every
 * broadcast the receiver gets triggers another fetch. Fetch and send both reply to one handler,
 * which tells them apart by func. It appends fetched messages or a local copy of the sent text,
 * scrolls to the bottom and dismisses the progress dialog. lastMessageId carries the highest id
 * seen into the next fetch, and 0 clears the list and reloads it. The static isActive flag and the
 * emotion grid switch between the soft keyboard and the emotion panel.
 */
package com.mibelix.ibike.module.more;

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

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.message.ChatMsgViewAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity { 
	private static final String TAG = FeedbackActivity.class.getSimpleName();
	/**
	 * Static, so the keyboard-shown flag is shared by all instances; true means the code last
	 * showed the keyboard or the text box was clicked.
	 */
	static boolean isActive = false;
	String currentSendMessage;
	private ChatMsgViewAdapter mAdapter;
	private ListView mListView;
	private EditText mEditTextContent;
	private List<com.mibelix.ibike.module.message.bean.Message> mDataArrays = new ArrayList<com.mibelix.ibike.module.message.bean.Message>();
	private int page = 0;
	/**
	 * Highest message id received so far, sent with each fetch; 0 means the next fetch reply
	 * replaces the whole list.
	 */
	long lastMessageId = 0;
	ProgressDialog progressDlg = null;
	MessageReceiver mReceiver = null;
	private GridView emotiongridview = null;
	private  GridAdapter adapter = null;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// The keyboard stays hidden when the screen opens, until the text box is used.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		mListView = (ListView) findViewById(R.id.listview);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		emotiongridview = (GridView) findViewById( R.id.emotiongridview);
		
		adapter = new GridAdapter(this);
		adapter.setList(Emotion.getEmotions());
		emotiongridview.setAdapter(adapter);
		
		emotiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				  // Appends the emotion's name in brackets and moves the cursor to the end; for
				  // example text "hi" with name "smile" becomes "hi[smile]" with the cursor at 9.
				  Emotion emotion = (Emotion)adapter.getItem(position);
				  String text = mEditTextContent.getText().toString();
				  String content = text + "[" + emotion.getName() + "]";
                  mEditTextContent.setText(content);
                  mEditTextContent.setSelection(content.length());
				
			}
			
		});
		
		boolean isNetOk = NetUtil.isConnectInternet(getApplicationContext());
		// With no network only a toast is shown: no adapter, user or receiver is set up and
		// nothing is fetched, though a later successful send builds the adapter and user in the
		// handler.
		if (!isNetOk) {
			String net_info = getResources().getString(R.string.net_connect_error);
			Toast.makeText(this, net_info, Toast.LENGTH_SHORT).show();
		} else {
			mAdapter = new ChatMsgViewAdapter(this, mDataArrays, false);
			mListView.setAdapter(mAdapter);
			UserService userService = new UserServiceImpl(this);
			user = userService.getCurrentUser();

			mReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mibelix.ibike.message");
			registerReceiver(mReceiver, filter);
			getFeedback();
		}
	}

	private void getFeedback() {
		// If a dialog is already showing, its text is changed instead of a second one being
		// opened; this fetch dialog is cancelable, unlike the send dialog.
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.setMessage("更新反馈信息");
		} else {
			progressDlg = ProgressDialog.show(this, null, "正在获取消息...", true,
					true);
		}
		// MessageService posts its reply to handler, which Send also uses.
		MessageService messageService = new MessageService(this, handler);
		UserManager userManager = new UserManager(this);
		User user = userManager.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));
		parameterList.add(new RequestParameter("lastMessageId", ""+lastMessageId));
		messageService.getFeedbackMessages(parameterList);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			System.currentTimeMillis();

			// A reply with no payload, or one arriving after onDestroy has nulled mDataArrays, is
			// ignored, and in that case the dialog is not dismissed here.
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
							// Only a full reload (lastMessageId 0) clears the list; otherwise
							// fetched messages are added after those already shown.
							if (lastMessageId == 0) {
								mDataArrays.clear();
							}
							long myId =user.getAccountid();
							JSONArray messageArray = json.getJSONArray("messages");
							int len = messageArray.length();
							// Walks the array from last to first, so a reply of [a, b, c] is
							// appended as c, b, a.
							for (int i = len - 1; i >= 0; i--) {
								JSONObject _messageObj = messageArray
										.getJSONObject(i);
								com.mibelix.ibike.module.message.bean.Message message = com.mibelix.ibike.module.message.bean.Message.parseJSON(_messageObj);
								message.setMsgType(myId);
								// Keeps the maximum id: for ids 7, 9, 8 lastMessageId ends at 9,
								// and the next fetch sends 9.
								if (lastMessageId < message.getMessageId()) {
									lastMessageId = message.getMessageId(); 
								}
								mDataArrays.add(message);
								mAdapter.notifyDataSetChanged();
								mListView.setSelection(mListView.getCount() - 1);

							}
							
							if (page > 25)
								page++;
							
						} else if ("sendFeedback".equals(func)) {
							progressDlg.setMessage("发送反馈成功");
							// Resetting lastMessageId to 0 makes the next fetch reload the list,
							// so replies that arrived before the send are not skipped.
							lastMessageId = 0;
							// The adapter is null when onCreate found no network, so it and user
							// are built here, which lets the sent message be shown.
							if (mAdapter == null) {
								mAdapter = new ChatMsgViewAdapter(FeedbackActivity.this, mDataArrays, false);
								mListView.setAdapter(mAdapter);
								UserService userService = new UserServiceImpl(FeedbackActivity.this);
								user = userService.getCurrentUser();
							}
							// The sent text is shown from the stored currentSendMessage with the
							// local time, not from the reply, and currentSendMessage is cleared
							// once used.
							com.mibelix.ibike.module.message.bean.Message sendMessage =new com.mibelix.ibike.module.message.bean.Message();
							sendMessage.setSender(user);
							sendMessage.setMessage(currentSendMessage);
							currentSendMessage = "";
							sendMessage.setMsgType(user.getAccountid());
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							sendMessage.setTime(sdf
									.format(new Date().getTime()));
							mDataArrays.add(sendMessage);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getCount() - 1);
						}
					} else {
						// Any status other than "ok" only changes the dialog text, and the finally
						// block then dismisses the dialog.
						progressDlg.setMessage("获取反馈失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FeedbackActivity.this, "反馈数据解析失败", Toast.LENGTH_SHORT).show();
				} finally {
					// The dialog is dismissed after every reply that passes the null check,
					// including parse failures.
					if (progressDlg != null) {
						progressDlg.dismiss();
					}
				}
			}
		}

	};

	public void Back(View v) {
		this.finish();
	}

	public void Send(View v) {
		String content = mEditTextContent.getText().toString().trim();
		// Trimmed, so whitespace-only text counts as empty and is not sent.
		if (content.equals("")) {
			Toast.makeText(this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			currentSendMessage = content;
			// This dialog cannot be cancelled, so it stays until the reply dismisses it.
			progressDlg = ProgressDialog.show(this, null, "正在发送反馈...",
					true, false);
			MessageService messageService = new MessageService(this, handler);
			UserManager userManager = new UserManager(this);
			User user = userManager.getCurrentUser();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", user.getToken()));
			parameterList.add(new RequestParameter("message", content));
			messageService.sendFeedback(parameterList);
			// The box is cleared as soon as the request is started, and the text lives on in
			// currentSendMessage.
			mEditTextContent.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard if it is marked active, otherwise closes the emotion panel.
			if (isActive) {
				//隐藏软键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	                    InputMethodManager.HIDE_NOT_ALWAYS);
				isActive = false;
				
			} else {
				emotiongridview.setVisibility(View.GONE);
			}
		}

	}
    
	public void Emotion(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the panel: an open panel is closed and the keyboard is shown, while a closed
		// panel is opened only after the keyboard is hidden.
		if (emotiongridview.getVisibility() == View.VISIBLE) {
			emotiongridview.setVisibility(View.GONE);
			if (!isActive) {
				imm.showSoftInput(mEditTextContent,InputMethodManager.SHOW_IMPLICIT);
				isActive = true;
			}
		} else {
			 if (isActive) {
				//隐藏软键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	                    InputMethodManager.HIDE_NOT_ALWAYS);
				isActive = false;
			}

			// The panel becomes visible 200 ms later through uiHandler message 0, after the
			// keyboard hide request.
			uiHandler.postDelayed(new Runnable() {
				public void run() {
					uiHandler.sendEmptyMessage(0);
				}
			}, 200);

		}
	}
	
	public void TextClick(View v)
	{
		if(emotiongridview.getVisibility()==View.VISIBLE)
		{
			emotiongridview.setVisibility(View.GONE);
			
		}
		// Clicking the text box closes the panel and marks the keyboard as active, so Send and
		// Emotion will hide it.
		isActive=true;
	}
	//延时显示表情面板
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				emotiongridview.setVisibility(View.VISIBLE);
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEditTextContent = null;
		mAdapter = null;
		// Detaches the adapter from the list before the fields are nulled.
		mListView.setAdapter(null);
		mListView = null;
		mDataArrays = null;
		progressDlg = null;
		// The receiver exists only if onCreate saw the network, hence the null check before
		// unregistering.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		System.gc();

	}
	
	protected void onResume() {
		super.onResume();
		// Page start and end are recorded under TAG.
		MiStatInterface.recordPageStart(this, TAG);
	}
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * An inner class, so it can call getFeedback on the enclosing activity.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			intent.getStringExtra("alias");
			intent.getStringExtra("message");
			// Every broadcast of the registered action fetches again, starting from the current
			// lastMessageId.
			getFeedback();

		}
	}
}
