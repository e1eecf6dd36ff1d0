/*
 * Shows a one-to-one chat with a friend: it loads the conversation through MessageService, posts
 * text and picture messages, and renders them in an XListView backed by mDataArrays. Every server
 * reply arrives on handler and is parsed by requestCallback, which picks a branch from the JSON
 * "func" field. A picture is first uploaded to the OSS bucket through ossService, which a
 * background thread builds in onCreate. The upload callback posts to ossHandler, which then sends
 * a text message whose param carries the image URL. The list, lastMessageId, isSetImage,
 * ossImagePath and sendPicMessage are shared by these paths, so each send reply is applied to the
 * bubble of the send that caused it.
 */
package com.mibelix.ibike.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.mibelix.ibike.entity.Constants;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity {

	/**
	 * Used as the page name passed to the statistics calls in onResume and onPause.
	 */
	private static final String TAG = ChatActivity.class.getSimpleName();

	// 选择图片发送的请求码
	public static final int SENDIMAGE = 101;

	private GridView emotiongridview = null;
	private GridAdapter adapter = null;

	private ImageButton SmileBtn = null;

	private LinearLayout emotionLayout;

	private XListView mListView;
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Backing list of mAdapter, oldest first; after every add the list view is scrolled to the
	 * last entry, which is the newest message.
	 */
	private List<com.mibelix.ibike.entity.Message> mDataArrays = new ArrayList<com.mibelix.ibike.entity.Message>();

	private TextView nicknameView;

	/**
	 * Reset to 0 by pull refresh and by every successful send reply.
	 */
	private int page = 0;
	/**
	 * Read from the "friendId" extra in loadView and sent with every fetch and send request.
	 */
	long friendId = 0;

	int type = 0;

	// 最后一条消息的ID
	long lastMessageId = 0;

	// 软键盘是否显示
	static boolean isActive = false;
	private EditText mEditTextContent;
	User user;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	MessageReceiver mReceiver = null;

	// ************************* 阿里云OSS图片服务器 ******************************************//
	private String bucket = "image-ibike";
	/**
	 * Built on the background thread in onCreate from the current user's token.
	 */
	private String stsServer;
	ImageDisplayer displayer;
	/**
	 * Volatile because the thread started in onCreate writes it and the UI thread reads it in
	 * upLoadOssImage; it stays null until that thread finishes, and an upload tried before then
	 * takes the failure path.
	 */
	volatile OssService ossService;

	/**
	 * Object key of the latest upload; set in upLoadOssImage, read by ossHandler and by the
	 * sendMessage reply, and set back to null once that reply has put the URL on the bubble.
	 */
	private String ossImagePath = null;

	// 图片是否已上传到服务器
	boolean isSetImage = false;

	// 消息内容
	String currentSendMessage;

	// 已上传到阿里云
	private final static int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 4;

	// 上传失败
	private final static int OSS_UPLOAD_RECORD_IMAGE_FAIL = 5;

	/**
	 * Bound to the main looper; the upload and progress callbacks are built with it.
	 */
	private UIDispatcher UIDispatcher;

	// 正在发送的图片消息
	private com.mibelix.ibike.entity.Message sendPicMessage = null;

	// 是否是发送图片消息
	public static boolean isSendPic = false;

	// 要发送的照片路径
	public static String upLoadPic = null;

	/**
	 * Created while the activity is constructed on the UI thread, so its messages run there.
	 * Success sets isSetImage before sending the text message, so the sendMessage reply in
	 * requestCallback knows to put the image URL on sendPicMessage.
	 */
	Handler ossHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case OSS_UPLOAD_RECORD_IMAGE_SUCCESS:
				isSetImage = true;
				// 上传消息
				String url = "img=http://pics.app-server.example/"
						+ ossImagePath;

				upLoadTextMessage("[图片]", url);
				break;

			// Dismisses the HUD shown by upLoadOssImage, then sets the last bubble's param to a
			// fixed drawable reference so the failed picture shows that image instead of the local
			// file.
			case OSS_UPLOAD_RECORD_IMAGE_FAIL:
				Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT)
						.show();
				if (SVProgressHUD.isShowing(ChatActivity.this)) {
					SVProgressHUD.dismiss(ChatActivity.this);
				}

				// img=drawable://2130837774
				int positon = mDataArrays.size() - 1;

				// Requires a non-empty list and expects the picture bubble added by toUploadPic to
				// still be the last entry.
				com.mibelix.ibike.entity.Message sendMessage = mDataArrays.get(positon);
				sendMessage.setParam("img=drawable://2130837774");
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化OSS服务
	 */
	private void initOss(OSS oss, String bucket, ImageDisplayer displayer) {
		// 初始化Oss
		ossService = new OssService(oss, bucket, displayer);
	}

	// 上传图片
	private void upLoadOssImage() {

		// This HUD is dismissed by the failure branch of ossHandler, or by requestCallback once
		// the follow-up send is answered.
		SVProgressHUD.showWithStatus(ChatActivity.this, "正在发送...");

		String formate = "yyyyMM";
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		String sdfYM = sdf.format(new Date());

		long times = new Date().getTime();

		// With sdfYM as the yyyyMM month text and times as epoch millis, account 42 gets a key of
		// the form stream/<yyyyMM>/42_<millis>.jpg; the millisecond suffix separates repeated
		// uploads by one account within a month.
		ossImagePath = "stream/" + sdfYM + "/" + user.getAccountid() + "_"
				+ times + ".jpg";

		File file = new File(upLoadPic);
		OssService service = ossService;
		// A missing file or an OSS client that is not built yet both go straight to the failure
		// message, without calling OSS.
		if (file.exists() && service != null) {
			service.asyncPutImage(ossImagePath, upLoadPic,
					getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());

		} else {
			ossHandler.sendEmptyMessage(OSS_UPLOAD_RECORD_IMAGE_FAIL);
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into the share directory and returns its path; an
	 * existing file with the same name is deleted first. IO errors are only printed, and the path
	 * is returned whether or not the write succeeded.
	 */
	private String toSaveBitmap(Bitmap chatBitmap, String dateFormate,
			String times) {
		String sharePic = null;
		sharePic = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
				+ "chatPic_" + dateFormate + "_" + user.getAccountid() + "_"
				+ times + ".jpg";
		File file = new File(sharePic);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(sharePic);
			chatBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sharePic;
	}

	/**
	 * 上传回调
	 */
	public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		// Neither branch touches views. Each posts a message to ossHandler: the success branch
		// passes its runnable as the first argument of addCallback, and the failure branch passes
		// it as the second.
		return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
			@Override
			public void onSuccess(final PutObjectRequest request,
					final PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				Log.d("ETag", result.getETag());
				Log.d("RequestId", result.getRequestId());

				final String objectKey = request.getObjectKey();
				final String eTag = result.getETag();
				final String requestId = result.getRequestId();
				final byte[] resultByte = result.getServerCallbackReturnBody();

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
			public void onFailure(final PutObjectRequest request,
					ClientException clientExcepion,
					ServiceException serviceException) {
				// 请求异常
				String info = "";
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
					info = clientExcepion.toString();
				}
				// When both exceptions are present, the service exception text ends up in info
				// because it is assigned last.
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
					info = serviceException.toString();

				}
				final String failInfo = new String(info);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user is loaded first because the fetch and send requests and the STS thread all read
		// its token and account id.
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();

		loadView();

		// 动态注册广播
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mibelix.ibike.message");
		// Registered after loadView, so mListView and mAdapter already exist when a broadcast
		// triggers a fetch.
		registerReceiver(mReceiver, filter);

		// 注册阿里云图片
		UIDispatcher = new UIDispatcher(Looper.getMainLooper());
		// Builds the OSS client off the UI thread, using an STS endpoint that carries the user's
		// token; ossService stays null until this runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				stsServer = "https://www.app-server.example/app/auth/oss?ticket="
						+ user.getToken() + "&sm=0";
				initOss(OssUtil.getOss(ChatActivity.this, stsServer), bucket,
						displayer);
			}
		}).start();
	}

	protected void loadView() {
		setContentView(R.layout.chat_friend);

		// 设置输入法隐藏,优化EditText属性
		getWindow()
				.setSoftInputMode(
						android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mListView = (XListView) findViewById(R.id.listview);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

		nicknameView = (TextView) findViewById(R.id.nickname);
		SmileBtn = (ImageButton) findViewById(R.id.btn_smile_face);

		emotiongridview = (GridView) findViewById(R.id.emotiongridview);
		emotionLayout = (LinearLayout) findViewById(R.id.input_emotion);

		adapter = new GridAdapter(this);
		adapter.setList(Emotion.getEmotions());
		emotiongridview.setAdapter(adapter);
		// Appends the emotion name in brackets at the end of the text and moves the cursor to the
		// end. For example, "hi" plus an emotion named smile gives "hi[smile]", even if the cursor
		// was in the middle of the text.
		emotiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Emotion emotion = (Emotion) adapter.getItem(position);

				String compeletText = mEditTextContent.getText().toString();
				compeletText += "[" + emotion.getName() + "]";
				mEditTextContent.setText(compeletText);
				mEditTextContent.setSelection(compeletText.length());

			}
		});

		// Requires extras carrying friendId, type and name; without a Bundle this line throws.
		Bundle bundle = this.getIntent().getExtras(); // 获取Bundle内容
		friendId = bundle.getLong("friendId");

		type = bundle.getInt("type");

		String nickname = bundle.getString("name");

		nicknameView.setText(nickname);

		mAdapter = new ChatMsgViewAdapter(this, mDataArrays, false);

		// Only pull refresh is used. onRefresh passes cachePolicy false when connected and true
		// when offline, with isNeedCache true in both cases.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 0;

				if (NetUtil.isConnectInternet(ChatActivity.this))
					getUserMessageWithOneFriend(page, false, true);
				else
					getUserMessageWithOneFriend(page, true, true);
			}

			@Override
			public void onLoadMore() {

			}

		});

		mListView.setAdapter(mAdapter);

		mListView.initLoad(ScreenUtil.dip2px(this, 60));

	}

	/**
	 * 暂停刷新
	 */
	private void stopRefresh() {
		// Called for every reply, including null ones. After the first reply it also turns off
		// pull refresh.
		if (mListView != null) {
			mListView.stopRefresh();
			mListView.setPullRefreshEnable(false);

		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			requestCallback(msg);
		}
	};

	/**
	 * Sends the token, page, friendId and lastMessageId. The reply comes back through handler and
	 * is handled by the getUserPrivateMessageWithOneFriend branch of requestCallback.
	 */
	public void getUserMessageWithOneFriend(int page, boolean cachePolicy,
			boolean isNeedCache) {
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));
		parameterList.add(new RequestParameter("friendId", "" + friendId));
		parameterList.add(new RequestParameter("lastMessageId", ""
				+ lastMessageId));

		messageService.getUserPrivateMessageWithOneFriend(parameterList,
				cachePolicy, isNeedCache);

	}

	/**
	 * The bubble is added locally before the server call, and the sendMessage reply later sets its
	 * message id. Trimmed text longer than 255 characters is refused and left in the box; for
	 * example, 300 characters shows the toast and sends nothing.
	 */
	public void Send(View v) {

		if (!NetUtil.isConnectInternet(ChatActivity.this)) {
			Toast.makeText(this, "网络有误，请检查网络！", Toast.LENGTH_LONG).show();
			return;
		}

		String contString = mEditTextContent.getText().toString().trim();

		if (contString.length() > 255) {
			Toast.makeText(this, "请输入少于255个字", Toast.LENGTH_LONG).show();
			return;
		}

		if (!contString.isEmpty()) {

			currentSendMessage = contString;

			mEditTextContent.clearComposingText();
			mEditTextContent.clearFocus();
			mEditTextContent.setText("");
			com.mibelix.ibike.entity.Message sendMessage = new com.mibelix.ibike.entity.Message();
			sendMessage.setSender(user);
			sendMessage.setMessage(currentSendMessage);
			// Passes the user's own account id as msgType, as the fetch path does for each parsed
			// message.
			sendMessage.setMsgType(user.getAccountid());
			sendMessage.setParam("");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			sendMessage.setTime(sDateFormat.format(new java.util.Date()
					.getTime()));
			mDataArrays.add(sendMessage);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mDataArrays.size() - 1);

			// Cleared so the reply to this text send does not put an image URL on the bubble.
			isSetImage = false;

			// 发送消息

			upLoadTextMessage(currentSendMessage, "");

		} else {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared by text and picture sends: messageParam is empty for text and holds "img=" plus the
	 * image URL for pictures.
	 */
	private void upLoadTextMessage(String message, String messageParam) {
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("message", message));
		parameterList.add(new RequestParameter("friendId", "" + friendId));
		parameterList.add(new RequestParameter("messageParam", messageParam));

		messageService.sendMessage(parameterList);
	}

	/**
	 * Returns RESULT_OK to the caller before closing.
	 */
	public void Back(View v) {

		setResult(RESULT_OK);
		finish();

	}

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {

			case 0:
				emotionLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Toggles between the emotion panel and the keyboard. isActive is static, so this keyboard
	 * flag is shared by all ChatActivity instances.
	 */
	public void Smile(View v) {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (emotionLayout.getVisibility() == View.VISIBLE) {

			SmileBtn.setBackgroundResource(R.drawable.expression_icon);

			emotionLayout.setVisibility(View.GONE);

			if (!isActive) {
				imm.showSoftInput(mEditTextContent,
						InputMethodManager.SHOW_IMPLICIT);
				isActive = true; // 修改visable状态
			}

		} else {

			SmileBtn.setBackgroundResource(R.drawable.chat_bottom_keyboard);

			if (isActive) {
				imm.hideSoftInputFromWindow(mEditTextContent
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				isActive = false; // 修改visable状态
			}

			uiHandler.postDelayed(new Runnable() {
				public void run() {
					uiHandler.sendEmptyMessage(0); // 消息通知切换线程，让表情显示
				}
			}, 200L);

		}

	}

	/**
	 * Called when the text box is tapped; it hides the panel and records the keyboard as shown, so
	 * the next Smile hides it.
	 */
	public void textFocus(View v) {
		SmileBtn.setBackgroundResource(R.drawable.expression_icon);
		emotionLayout.setVisibility(View.GONE);
		isActive = true;
	}

	/**
	 * Passes this activity's own extras unchanged to the profile screen.
	 */
	public void UserInfo(View v) {

		Bundle bundle = this.getIntent().getExtras(); // 获取Bundle内容

		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(ChatActivity.this, PersionInfoActivity.class);

		startActivity(intent);

	}

	/**
	 * A null obj is treated as a network error. Otherwise the JSON status and func fields select
	 * the branch, and the finally block dismisses the HUD and stops refresh for every reply,
	 * whether or not it parses.
	 */
	private void requestCallback(Message message) {
		long infoId = System.currentTimeMillis();

		String ret = (String) message.obj;
		if (ret == null) {

			if (SVProgressHUD.isShowing(ChatActivity.this)) {
				SVProgressHUD.dismiss(ChatActivity.this);
			}

			stopRefresh();
			Toast.makeText(ChatActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			JSONObject json = new JSONObject(ret);

			String status = json.getString("status");
			String func = json.getString("func");
			if ("ok".equals(status)) {

				if ("getUserPrivateMessageWithOneFriend".equals(func)) {

					long myId = user.getAccountid();
					JSONArray messageArray = json.getJSONArray("messages");

					int len = messageArray.length();

					// 清空数据
					if (lastMessageId == 0) {
						// Only a fetch made while lastMessageId is still 0 rebuilds the list;
						// later fetches append to it.
						if (mDataArrays != null) {
							mDataArrays.clear();
						}
					}
					// Walks the array backwards, so the server's last element is added first: for
					// elements [c, b, a] the list gains a, then b, then c. lastMessageId ends up
					// as the highest id seen.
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

					if (page > 25)
						page++;

				} else if ("sendMessage".equals(func)) {
					// The server's msgId becomes lastMessageId, so the next fetch appends after
					// this message instead of rebuilding the list.
					page = 0;

					currentSendMessage = "";

					lastMessageId = json.getLong("msgId");

					// The bubble added by Send must still be the last list entry when this reply
					// arrives; a picture reply goes to the bubble kept by toUploadPic.
					int positon = mDataArrays.size() - 1;
					com.mibelix.ibike.entity.Message sendMessage = mDataArrays.get(positon);
					if (isSetImage && sendPicMessage != null) {
						sendMessage = sendPicMessage;
						sendPicMessage = null;
					}

					// 设置图片
					if (isSetImage && ossImagePath != null && !"".equals(ossImagePath)) {
						String url = "img=http://pics.app-server.example/"
								+ ossImagePath;
						sendMessage.setParam(url);
						ossImagePath = null;
						isSetImage = false;
					}

					sendMessage.setMessageId(lastMessageId);

				} else if ("getUserPrivateMessage".equals(func)) {

					// Always clears and rebuilds the list. lastMessageId is left unchanged, and
					// the user is read again through the application context.
					UserService userService = new UserServiceImpl(
							getApplicationContext());
					User user = userService.getCurrentUser();
					long myId = user.getAccountid();
					JSONArray messageArray = json.getJSONArray("messages");

					int len = messageArray.length();

					// 清空数据
					mDataArrays.clear();

					for (int i = len - 1; i >= 0; i--) {
						JSONObject _messageObj = messageArray.getJSONObject(i);

						com.mibelix.ibike.entity.Message _message = com.mibelix.ibike.entity.Message.parseJSON(_messageObj);
						_message.setMsgType(myId);

						mDataArrays.add(_message);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mDataArrays.size() - 1);

					}
				}

			} else {

				// A failed send leaves its bubble in the list without a message id.
				if ("sendMessage".equals(func)) {

					Toast.makeText(ChatActivity.this, "消息发送失败",
							Toast.LENGTH_SHORT).show();

				} else
					Toast.makeText(ChatActivity.this, "消息获取失败",
							Toast.LENGTH_SHORT).show();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (SVProgressHUD.isShowing(ChatActivity.this)) {
				SVProgressHUD.dismiss(ChatActivity.this);
			}
			stopRefresh();
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering the receiver and removing pending ossHandler messages stops broadcasts or
		// late upload results from reaching views that are being released here.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Any broadcast with both alias and message extras refetches page 0 with cachePolicy and
	 * isNeedCache false, whichever friend the message is from.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			String alias = intent.getStringExtra("alias");
			String message = intent.getStringExtra("message");
			Log.i("ChatActivity", "alias:" + alias + ",message:" + message);

			if (alias != null && message != null) {
				getUserMessageWithOneFriend(0, false, false);
			}

		}
	}

	// 打开选图或拍照页面
	public void btnCamera(View view) {

		// The result comes back to onActivityResult under SENDIMAGE.
		Intent toIntent = new Intent(this, ChatPickOrTakeImageActivity.class);
		startActivityForResult(toIntent, SENDIMAGE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the outcome from the static isSendPic and upLoadPic, not from resultCode or data.
		// isSendPic is cleared first, so a later return from the picker does not send the same
		// picture again.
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

	// 上传图片
	private void toUploadPic() {

		com.mibelix.ibike.entity.Message sendMessage = new com.mibelix.ibike.entity.Message();
		sendMessage.setSender(user);
		sendMessage.setMessage("[图片]");
		sendMessage.setMsgType(user.getAccountid());

		File file = new File(upLoadPic);
		if (file.exists()) {
			sendMessage.setParam("img=file://" + file.getPath());
		}

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		sendMessage.setTime(sDateFormat.format(new java.util.Date().getTime()));
		sendPicMessage = sendMessage;
		mDataArrays.add(sendMessage);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mDataArrays.size() - 1);

		// 上传图片

		upLoadOssImage();

	}

	/**
	 * 进度条
	 */
	private class ProgressCallbackFactory<T> {
		/**
		 * Progress is a whole percent worked out in long arithmetic before the int cast: 512 of
		 * 2048 bytes gives 100 * 512 / 2048 = 25.
		 */
		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(UIDispatcher) {
				@Override
				public void onProgress(final T request,
						final long currentSize, final long totalSize) {

					final int progress = (int) (100 * currentSize / totalSize);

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

}
