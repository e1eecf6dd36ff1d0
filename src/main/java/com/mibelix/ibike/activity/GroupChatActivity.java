/*
 * Group chat screen that shows a group's messages, sends text and picture messages, and posts both
 * to the message service. Text sends go straight to upLoadTextMessage. A picture picked through
 * ChatPickOrTakeImageActivity is added locally and uploaded to object storage; the upload callback
 * then posts to ossHandler, which sends a text message whose param carries the image URL. Every
 * server reply comes back on handler and is parsed in requestCallback: a getGroupMessages reply
 * fills mDataArrays, and a sendGroupMessage reply stamps the newest local message with its server
 * id. The storage client is built on a background thread in onCreate, so ossService stays null
 * until that thread finishes.
 */
package com.mibelix.ibike.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.photopicker.ChatPickOrTakeImageActivity;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.SVProgressHUD;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatActivity extends BaseActivity {
	private static final String TAG = GroupChatActivity.class.getSimpleName();

	/**
	 * Message codes handled by ossHandler; the upload callbacks and upLoadOssImage post them.
	 */
	private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 4;
	private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 5;

	/**
	 * Request code that btnCamera starts the picker with and that onActivityResult matches.
	 */
	public static final int SENDIMAGE = 0x64; // 发图片
	/**
	 * Set from the "groupId" extra in loadView and sent with every fetch and send request; it is
	 * static, so all instances share it.
	 */
	public static String groupId = "";
	/**
	 * True only between onStart and onStop, so other code can tell whether this screen is visible.
	 */
	public static boolean isShow = false;
	/**
	 * onActivityResult uploads only when this is true and reads upLoadPic as the local file path,
	 * so both must be set before the picker result returns.
	 */
	public static boolean isSendPic = false;
	public static String upLoadPic = null;
	/**
	 * Tracks whether the soft keyboard is taken to be shown; Smile and textFocus keep it in step
	 * with the emotion panel.
	 */
	static boolean isActive = false;

	private XListView mListView;
	private EditText mEditTextContent;
	private LinearLayout emotionLayout;
	private GridView emotiongridview = null;
	private GridAdapter adapter = null;
	private ImageButton SmileBtn = null;
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Backs mAdapter. Local sends are appended at the end, and ossHandler and requestCallback
	 * treat the last element as the message just sent.
	 */
	private List<com.mibelix.ibike.entity.Message> mDataArrays = new ArrayList<com.mibelix.ibike.entity.Message>();
	private TextView nicknameView;
	private int page = 0;
	int type = 0;
	/**
	 * Highest message id seen so far. While it is 0, the next getGroupMessages reply replaces the
	 * list instead of appending to it.
	 */
	long lastMessageId = 0;
	String currentSendMessage;
	/**
	 * False for text sends and true after an image upload succeeds; it decides whether a
	 * sendGroupMessage reply swaps the last message's param for the remote image URL.
	 */
	boolean isSetImage = true;

	MessageReceiver mReceiver = null;
	/**
	 * Receives every MessageService reply, both fetches and sends, and passes it to
	 * requestCallback.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			requestCallback(msg);
		}
	};

	/**
	 * What 0 shows the emotion panel; Smile posts it 200 ms after asking the keyboard to hide.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				emotionLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * On success it marks the send as an image and sends "[图片]" with an img param built from
	 * ossImagePath. On failure it closes the HUD and points the last message at a fixed drawable
	 * resource instead of the local file.
	 */
	Handler ossHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OSS_UPLOAD_RECORD_IMAGE_SUCCESS:
				isSetImage = true;
				upLoadTextMessage("[图片]", "img=http://pics.example/"+ossImagePath);
				break;

			case OSS_UPLOAD_RECORD_IMAGE_FAIL:

				Toast.makeText(GroupChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				if (SVProgressHUD.isShowing(GroupChatActivity.this)) {
					SVProgressHUD.dismiss(GroupChatActivity.this);
				}
				// The list is not empty here, because toUploadPic adds the picture message before
				// it starts the upload.
				mDataArrays.get(mDataArrays.size() - 1).setParam("img=drawable://2130837774");
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 你要上传到oss的bucket
	private String bucket ="image-ibike";
	/**
	 * Written on the background thread started in onCreate and read on the main thread in
	 * upLoadOssImage, so it is volatile.
	 */
	volatile OssService ossService;
	ImageDisplayer displayer;
	/**
	 * Object key of the latest upload. It is overwritten by each upload and read later by
	 * ossHandler and requestCallback to build the image URL.
	 */
	private String ossImagePath = null;
	private String stsServer;
	private UIDispatcher UIDispatcher;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();

		loadView();
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mibelix.ibike.message");
		registerReceiver(mReceiver, filter);

		 UIDispatcher = new UIDispatcher(Looper.getMainLooper());

		// Builds the storage client off the main thread from a token URL that includes the current
		// user's token; uploads attempted before this finishes take the failure path.
		new Thread(new Runnable() {
			@Override
			public void run() {
				stsServer = "https://api.example/app/auth/oss?ticket=" + user.getToken() + "&sm=0";
				initOss(OssUtil.getOss(GroupChatActivity.this, stsServer), bucket, displayer);
			}
		}).start();

	}

	private void initOss(OSS oss, String bucket, ImageDisplayer displayer) {
		ossService = new OssService(oss, bucket, displayer);
	}

	/**
	 * oss上传图片
	 */
	private void upLoadOssImage() {
		// The key has the form "stream/<yyyyMM>/<accountId>_<epoch millis>.jpg"; for example,
		// account 42 at millis 1000 gives "stream/<month>/42_1000.jpg".
		SVProgressHUD.showWithStatus(this, "正在发送...");
		// 存放相片的根目录
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		String yearMonth = formatter.format(new Date());
		Date d = new Date();
		long fileName = d.getTime();
		ossImagePath = "stream" + "/" + yearMonth + "/" + user.getAccountid() + "_" + fileName + ".jpg";
		OssService service = ossService;
		// A missing file or a client that is not ready yet goes through the same FAIL message as a
		// failed upload, so the HUD is still dismissed.
		if (new File(upLoadPic).exists() && service != null) {
			service.asyncPutImage(ossImagePath, upLoadPic, getPutCallback(), new ProgressCallbackFactory().get());
		} else {
			ossHandler.sendEmptyMessage(OSS_UPLOAD_RECORD_IMAGE_FAIL);
		}
	}

	/**
	 * Each outcome queues a Runnable with addCallback that posts OSS_UPLOAD_RECORD_IMAGE_SUCCESS
	 * or OSS_UPLOAD_RECORD_IMAGE_FAIL to ossHandler. The success Runnable goes in the first
	 * argument and the failure Runnable in the second.
	 */
	public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				Log.d("ETag", result.getETag());
				Log.d("RequestId", result.getRequestId());
				request.getObjectKey();
				result.getETag();
				result.getRequestId();
				result.getServerCallbackReturnBody();
				addCallback(new Runnable() {
					@Override
					public void run() {
						Message message = Message.obtain();
						message.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
						ossHandler.sendMessage(message);

					}
				}, null);
				super.onSuccess(request, result);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion,
					ServiceException serviceException) {
				String str = "";
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
					str = clientExcepion.toString();
				}
				if (serviceException != null) {
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
					str = serviceException.toString();
				}
				new String(str);
				addCallback(null, new Runnable() {
					@Override
					public void run() {
						Message message = Message.obtain();
						message.what = OSS_UPLOAD_RECORD_IMAGE_FAIL;
						ossHandler.sendMessage(message);
					}
				});
				super.onFailure(request, clientExcepion, serviceException);
			}
		};
	}

	// 进度回调的工厂。
	private class ProgressCallbackFactory<T> {
		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(UIDispatcher) {
				@Override
				public void onProgress(T request, final long currentSize, final long totalSize) {
					// Integer percent of bytes sent; for example, 512 of 2048 gives 25.
					int progress = (int) (100 * currentSize / totalSize);
					addCallback(new Runnable() {
						@Override
						public void run() {
						}

					});
					super.onProgress(request, currentSize, totalSize);

				}
			};
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isShow = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isShow = false;
	}

	/**
	 * The intent extras must hold "groupId", "type" and "name"; getExtras returning null would
	 * throw here.
	 */
	protected void loadView() {
		setContentView(R.layout.chat_friend);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ImageButton right_btn = (ImageButton) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.GONE);
		mListView = (XListView) findViewById(R.id.listview);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		nicknameView = (TextView) findViewById(R.id.nickname);
		SmileBtn = (ImageButton) findViewById(R.id.btn_smile_face);
		emotionLayout = (LinearLayout) findViewById(R.id.input_emotion);
		emotiongridview = (GridView) findViewById(R.id.emotiongridview);
		adapter = new GridAdapter(this);
		adapter.setList(Emotion.getEmotions());
		emotiongridview.setAdapter(adapter);

		// Tapping an emotion appends its name in brackets and moves the cursor to the end, so "hi"
		// plus an emotion named x becomes "hi[x]".
		emotiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Emotion filter = (Emotion) adapter.getItem(position);
				String str = mEditTextContent.getText().toString();
				str = str + "[" + filter.getName() + "]";
				mEditTextContent.setText(str);
				mEditTextContent.setSelection(str.length());
			}
		});

		Bundle bundle = getIntent().getExtras();
		groupId = bundle.getString("groupId");
		type = bundle.getInt("type");
		String nickname = bundle.getString("name");
		nicknameView.setText(nickname);

		mAdapter = new ChatMsgViewAdapter(this, mDataArrays, true);
		// Only pull-to-refresh is wired: it resets page to 0 and refetches.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new IXListViewListener() {

			public void onRefresh() {
				page = 0;
				getGroupMessages(page);
			}

			public void onLoadMore() {

			}
		});
		mListView.setAdapter(mAdapter);
		mListView.initLoad(ScreenUtil.dip2px(GroupChatActivity.this, 60));
	}

	/**
	 * The reply arrives on handler with func "getGroupMessages"; lastMessageId is sent along with
	 * the page number.
	 */
	public void getGroupMessages(int page) {
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList.add(new RequestParameter("groupId", groupId));
		parameterList.add(new RequestParameter("lastMessageId", lastMessageId + ""));
		messageService.getGroupMessages(parameterList);
	}

	/**
	 * Rejects the send when offline, when the trimmed text is longer than 255 characters, or when
	 * it is empty. Otherwise it shows the message locally with the current time before posting it.
	 */
	public void Send(View v) {
		if (!NetUtil.isConnectInternet(this)) {
			Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			return;
		}
		String contString = mEditTextContent.getText().toString().trim();
		if (contString.length() > 255) {
			Toast.makeText(this, "请输入少于255个字", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (!contString.isEmpty()) {
			mEditTextContent.clearComposingText();

			currentSendMessage = contString;
			mEditTextContent.clearFocus();
			mEditTextContent.setText("");
			com.mibelix.ibike.entity.Message sendMessage = new com.mibelix.ibike.entity.Message();
			sendMessage.setSender(user);
			sendMessage.setMessage(currentSendMessage);
			// Uses the same account-id value that requestCallback assigns to every loaded message.
			sendMessage.setMsgType(user.getAccountid());
			sendMessage.setParam("");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sendMessage.setTime(sdf.format(new Date(new Date().getTime())));
			mDataArrays.add(sendMessage);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mDataArrays.size() - 1);
			// Cleared so the sendGroupMessage reply only sets the message id and does not
			// overwrite the param with an image URL.
			isSetImage = false;
			upLoadTextMessage(currentSendMessage, "");
		} else {
			Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts one message to the group; the reply comes back on handler with func
	 * "sendGroupMessage".
	 */
	private void upLoadTextMessage(String message, String messageParam) {
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("message", message));
		parameterList.add(new RequestParameter("groupId", groupId));
		parameterList.add(new RequestParameter("messageParam", messageParam));
		messageService.sendGroupMessage(parameterList);
	}

	public void btnCamera(View v) {
		Intent mapIntent = new Intent(this, ChatPickOrTakeImageActivity.class);
		mapIntent.putExtra("isGroup", true);
		startActivityForResult(mapIntent, SENDIMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored; only the isSendPic flag decides whether to upload, and it is
		// reset first so a later result cannot resend the same picture.
		if (requestCode == SENDIMAGE) {
			if (isSendPic) {
				isSendPic = false;
				if (NetUtil.isConnectInternet(this)) {
					toUploadPic();
				} else {
					Toast.makeText(this, "请连接网络！", Toast.LENGTH_SHORT).show();
				}

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toUploadPic() {
		com.mibelix.ibike.entity.Message sendMessage = new com.mibelix.ibike.entity.Message();
		sendMessage.setSender(user);
		sendMessage.setMessage("[图片]");
		sendMessage.setMsgType(user.getAccountid());
		File f = new File(upLoadPic);
		if (f.exists()) {
			sendMessage.setParam("img=file://" + f.getPath());
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sendMessage.setTime(sdf.format(new Date(new Date().getTime())));
		mDataArrays.add(sendMessage);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mDataArrays.size() - 1);
		upLoadOssImage();
	}

	public void Back(View v) {
		setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * Toggles between the emotion panel and the keyboard and swaps the button icon to match.
	 */
	public void Smile(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (emotionLayout.getVisibility() == View.VISIBLE) {
			SmileBtn.setBackgroundResource(R.drawable.expression_icon);
			emotionLayout.setVisibility(View.GONE);
			if (!isActive) {
				imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
				isActive = true;
			}
		} else {
			SmileBtn.setBackgroundResource(R.drawable.chat_bottom_keyboard);
			if (isActive) {
				imm.hideSoftInputFromWindow(GroupChatActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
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
	 * Focusing the text box hides the emotion panel and marks the keyboard as active.
	 */
	public void textFocus(View v) {
		SmileBtn.setBackgroundResource(R.drawable.expression_icon);
		emotionLayout.setVisibility(View.GONE);
		isActive = true;
	}

	/**
	 * Opens PersionInfoActivity with the same extras this screen was started with.
	 */
	public void UserInfo(View v) {
		Bundle bundle = getIntent().getExtras();
		Intent mapIntent = new Intent();
		mapIntent.putExtras(bundle);
		mapIntent.setClass(this, PersionInfoActivity.class);
		startActivity(mapIntent);

	}

	/**
	 * A null reply shows a network error and stops the refresh. Any parsed reply, or a JSON error, ends in finally,
	 * which stops the refresh and dismisses the HUD.
	 */
	private void requestCallback(Message message) {
		long start = System.currentTimeMillis();
		String ret = (String) message.obj;
		if (ret == null) {
			stopRefresh();
			if (SVProgressHUD.isShowing(GroupChatActivity.this)) {
				SVProgressHUD.dismiss(GroupChatActivity.this);
			}
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			JSONObject json = new JSONObject(ret);
			String status = json.getString("status");
			String func = json.getString("func");
			long myId = user.getAccountid();
			if ("ok".equals(status)) {
				if ("getGroupMessages".equals(func)) {
					JSONArray messageArray = json.getJSONArray("messages");
					int len = messageArray.length();
					// With no id seen yet, the reply replaces the list; otherwise entries are
					// appended.
					if (lastMessageId == 0) {
						mDataArrays.clear();
					}
					// Walks the array from the last index to the first. For example, ids [9,8,7]
					// with lastMessageId 0 give the list 7, 8, 9 and leave lastMessageId at 9.
					for (int i = len - 1; i >= 0; i--) {
						JSONObject _messageObj = messageArray.getJSONObject(i);
						com.mibelix.ibike.entity.Message _message = com.mibelix.ibike.entity.Message.parseJSON(_messageObj);
						_message.setMsgType(myId);
						if (lastMessageId < _message.getMessageId()) {
							lastMessageId = _message.getMessageId();
						}
						mDataArrays.add(_message);

						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mDataArrays.size() - 1);
					}
					if (page > 25) {
						page++;
					}

				} else if ("sendGroupMessage".equals(func)) {
					// The returned msgId becomes lastMessageId, so later fetches start after the
					// message just sent. An empty list returns early, and finally still runs.
					page = 0;
					lastMessageId = json.getLong("msgId");
					if (mDataArrays == null || mDataArrays.size() <= 0)
						return;
					com.mibelix.ibike.entity.Message sendMessage = mDataArrays.get(mDataArrays.size() - 1);
					sendMessage.setMessageId(lastMessageId);
					if (isSetImage) {
						sendMessage.setParam("img=http://pics.example/" + ossImagePath);
					}
				}
			} else {
				Toast.makeText(this, "消息获取失败", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			stopRefresh();
			if (SVProgressHUD.isShowing(GroupChatActivity.this)) {
				SVProgressHUD.dismiss(GroupChatActivity.this);
			}
		}

	}

	/**
	 * Ends the current refresh animation and then turns pull-to-refresh off.
	 */
	private void stopRefresh() {
		if (mListView != null) {
			mListView.stopRefresh();
			mListView.setPullRefreshEnable(false);
		}
	}

	/**
	 * Unregisters the receiver registered in onCreate and drops pending ossHandler messages, so a
	 * late upload result does not reach views that have been cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		adapter = null;
		emotiongridview.setOnItemClickListener(null);
		mListView.setAdapter(null);
		mEditTextContent = null;
		mListView = null;
		nicknameView = null;
		SmileBtn = null;
		emotiongridview = null;
		handler = null;
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		ossHandler.removeCallbacksAndMessages(null);

		System.gc();
	}

	boolean first = true;

	/**
	 * Page statistics start in onResume and end in onPause, tagged with TAG.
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

	/**
	 * Listens for the "com.mibelix.ibike.message" action registered in onCreate. Both topic and
	 * message extras must be present. It refetches page 0 from the current lastMessageId.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String topic = intent.getStringExtra("topic");
			String message = intent.getStringExtra("message");

			Log.i("ChatActivity", "topic:" + topic + ",message:" + message);
			if (topic != null && message != null) {
				// Uses page 0; the list is cleared only if lastMessageId is still 0.
				getGroupMessages(0);
			}
		}
	}

}
