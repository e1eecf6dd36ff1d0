/*
 * Runs a group chat screen that loads a group's messages through MessageService, shows them in a
 * pull-to-refresh list, and sends text, images, route books, activities and shared links to the
 * same group. Every server reply arrives on `handler` and is routed by requestCallback on the
 * reply's "func" field. The flags isSendRouteBook, isSendActivity and isSendWebLink are set just
 * before a send and decide how a successful "sendGroupMessage" reply becomes a local list entry.
 * An image goes from the picker or camera to a preview screen, then toUploadPic adds a local
 * placeholder and upLoadOssImage uploads the file to object storage; only after the upload
 * succeeds does upLoadTextMessage send the "[图片]" message with the remote path. Share data from
 * the intent opens a confirm dialog after the first successful history load.
 */
package com.mibelix.ibike.module.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.component.image.ScanImageActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.message.bean.RichExtra;
import com.mibelix.ibike.module.message.bean.RichParam;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.share.bean.ShareEvent;
import com.mibelix.ibike.module.stream.journal.JournalEventActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.SoftKeyboardStateWatcher;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclasses declared as fields below; each is
 * built with the no-argument constructor during field initialisation, so it uses the looper of the
 * thread that creates the activity and holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class GroupChatActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: SEND_IMAGE
	 * for the gallery picker, CODE_FOR_TAKE_PIC for the camera, CODE_FOR_TAKE_PIC_SCAN for the
	 * image preview, and the two selection codes for the route book and activity pickers.
	 */
	public static final int SEND_IMAGE = 100;
	public static final int CODE_FOR_TAKE_PIC = 102;
	public static final int CODE_FOR_TAKE_PIC_SCAN = 103;
	public static final int CODE_FOR_TAKE_PIC_AGAIN = 104;
	public static final int CODE_FOR_TAKE_PIC_USE = 105;
	public static final int CODE_FOR_SELECT_ROUTE_BOOK = 106;
	public static final int CODE_FOR_SELECT_ACTIVITY = 107;
	/**
	 * Result codes that the preview screen may return under CODE_FOR_TAKE_PIC_SCAN instead of
	 * RESULT_OK: 1000 reopens the album picker and 1001 starts the camera again.
	 */
	private static final int CODE_RESULT_AGAIN_ALBUM = 1000;
	private static final int CODE_RESULT_AGAIN_CAMERA = 1001;

	private static final String TAG = GroupChatActivity.class.getSimpleName();
	private RelativeLayout rlRoot;

	private BikeTopBar topBar;
	private ChatMsgViewAdapter mAdapter;
	private EditText mEditTextContent;
	private XListView mListView;
	private GridView gvEmotion=null;
	private GridAdapter adapter=null;

	private ImageButton imgBtnSmile=null;
	private LinearLayout emotionLayout;
	private List<com.mibelix.ibike.module.message.bean.Message> mDataArrays = new ArrayList<>();
	/**
	 * Both fields are static, so every instance of this activity shares them and they keep their
	 * values after it is destroyed; groupId is set from the intent in loadView, and upLoadPic
	 * holds the local path of the image being previewed or uploaded.
	 */
	public  static String groupId = "", upLoadPic;
	private String nickname;
	private int page = 0;
	/**
	 * True between onStart and onStop; public and static so it can be read without an instance of
	 * this activity.
	 */
	public static boolean isShow = false;
	/**
	 * Mirrors the soft keyboard state reported by SoftKeyboardStateWatcher; openClick and
	 * smileClick read it to decide whether to show or hide the keyboard when a panel is toggled.
	 */
	static boolean isActive = false;//输入法是否显示
	int type=0;
	/**
	 * Highest message id seen so far and the id of the last message this screen sent; it is passed
	 * as "lastMessageId" when fetching, and while it is 0 a "getGroupMessages" reply clears the
	 * list before filling it.
	 */
	long lastMessageId=0L;
	/**
	 * True when the next successful "sendGroupMessage" reply belongs to an image, so the reply
	 * handler swaps the last entry's local file for the remote URL and deletes the temp file;
	 * sendMessage sets it false for text and the upload success path sets it true.
	 */
	boolean isSetImage = true;
	String currentSendMessage;

	/**
	 * Description text built by the last route book, activity or link send; it is reused when the
	 * matching local rich entry is built after the server confirms the send.
	 */
	private String sendMessageDesc = "";
	MessageReceiver mReceiver=null;
	/**
	 * Set in loadView only when the intent carries a complete image share or link share; it is
	 * consumed once, after a successful history load, by opening the share dialog.
	 */
	private boolean isShareMode = false;
	
	private String shareType;
	private String shareName;
	private String shareDesc;
	private String shareLogoUrl;
	private String shareUrl;
	private String shareContent;
	
	/**
	 * Link-share extras; actionType chooses the bracketed label and the action string in
	 * shareToChat, sendWebLink and updateWebLinkMessage, and id stays 0 when the "id" extra is
	 * missing or not numeric.
	 */
	private long id;
	private String title;
	private int actionType;
	
	private Button btnOpen;
	private AutofitTextView btnSend;
	
	/**
	 * Receives every MessageService reply; msg.obj is expected to be the raw response string, or
	 * null when the request failed, and is handled on the main thread by requestCallback.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(@NonNull Message msg) {
			requestCallback(msg);
		}
	};
	/**
	 * Reveals an input panel: what 0 shows the emotion grid and what 1 shows the attachment panel;
	 * openClick and smileClick post these with a 200 ms delay so the keyboard is hidden before the
	 * panel appears.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			switch (msg.what) {
				case 0:emotionLayout.setVisibility(View.VISIBLE);break;
				case 1:llChatOther.setVisibility(View.VISIBLE);break;
			}

		}
		
	};

	ImageDisplayer imageDisplayer;

	/**
	 * Assigned by the background thread started in initView and read on the main thread in
	 * upLoadOssImage; volatile makes the assignment visible across threads, and it stays null
	 * until that thread finishes.
	 */
	volatile OssService ossService;
	/**
	 * Private message codes that the upload callbacks post to ossHandler so the follow-up work
	 * runs on the main thread.
	 */
	private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 4;
	private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 5;
	Handler ossHandler = new Handler(){
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case OSS_UPLOAD_RECORD_IMAGE_SUCCESS:

					// Sends the image message to the group with param "img=" plus the pictures
					// site plus ossImagePath; isSetImage tells the reply handler to treat the
					// confirmation as an image send.
					isSetImage = true;
					upLoadTextMessage("[图片]","img=" + BikeWebSiteHelper.getInstance().getBikePicsWebSite() + ossImagePath);

					break;
				case OSS_UPLOAD_RECORD_IMAGE_FAIL:
					// Upload failed or could not start; the loading dialog opened by
					// upLoadOssImage is closed here because no server reply will follow.
					Toast.makeText(GroupChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					closeCustomLoadingDialog();
					// toUploadPic always appends its placeholder before the upload begins, so the
					// list is not empty here; the placeholder's param is replaced with a fixed
					// drawable reference in place of the local file.
					mDataArrays.get(mDataArrays.size() - 1).setParam("img=drawable://2131231101");
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};


	private LinearLayout llChatOther,llChatAdd;
	private TextView tvTakePhoto,tvAlbum,tvRouteBook,tvActivity;
	private UIDispatcher UIDispatcher;
	private String stsServer;
	/**
	 * Bucket name handed to OssService for every image upload.
	 */
	private String bucket = "image-ibike";
	/**
	 * Object key of the latest upload, built in upLoadOssImage and later read by ossHandler and
	 * requestCallback to form the remote image URL; each new upload overwrites it.
	 */
	private String ossImagePath = null;
	/**
	 * Set just before the matching send and cleared by its reply or by any failure;
	 * requestCallback checks them in the order route book, activity, link, and a plain text or
	 * image send needs all three false.
	 */
	private boolean isSendRouteBook = false;
	private boolean isSendActivity = false;
	private boolean isSendWebLink = false;
	/**
	 * 本地发送的路书
	 */
	private SimpleRouteBook sendRouteBook;
	/**
	 * Activity picked in JournalEventActivity, kept until the send reply so updateActivityMessage
	 * can build the local entry from it.
	 */
	private Event sendEvent;
	@Override
	protected void initView(Bundle savedInstanceState) {
		// loadView binds the views that the keyboard watcher below needs, such as rlRoot, so it
		// runs first.
		loadView();

		mReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mibelix.ibike.message");
		// From Android 13 a runtime-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}

		// Upload callbacks use this dispatcher to hand their work to the main looper.
		UIDispatcher = new UIDispatcher(Looper.getMainLooper());
		// Builds the auth URL with the user's token and creates the OSS client off the main
		// thread; until this finishes ossService is null and an upload attempt goes straight to
		// the failure path.
		new Thread(() -> {
			stsServer = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"app/auth/oss?ticket="+
					user.getToken()+"&sm=0";
			OSS oss = OssUtil.getOss(GroupChatActivity.this, stsServer);
			initOss(oss,bucket,imageDisplayer);
		}
		).start();
		// When the keyboard opens, both the attachment panel and the emotion grid are hidden so
		// the keyboard does not sit on top of an open panel.
		new SoftKeyboardStateWatcher(rlRoot, this).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
			@Override
			public void onSoftKeyboardOpened(int keyboardHeight) {
				isActive = true;
				if(llChatOther.getVisibility()==View.VISIBLE){
					llChatOther.setVisibility(View.GONE);
				}
				if(emotionLayout.getVisibility()==View.VISIBLE){
					emotionLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSoftKeyboardClosed() {
				isActive = false;
			}
		});
	}

	/**
	 * Wraps the client, bucket and displayer into the service that upLoadOssImage uses.
	 */
	private void initOss(OSS oss,String bucket,ImageDisplayer imageDisplayer){
		ossService = new OssService(oss, bucket, imageDisplayer);
	}

	private void upLoadOssImage(){
		showCustomLoadingDialog("正在发送...");
		// The object key is "stream/<yyyyMM>/<accountId>_<millis>.jpg"; for example account 42 and
		// millis 123456 give "stream/<yyyyMM>/42_123456.jpg", so two uploads by one user never
		// share a key unless they start in the same millisecond.
		SimpleDateFormat dataformat = new SimpleDateFormat("yyyyMM", Locale.CHINESE);
		String path = dataformat.format(new Date());
		long imageId = System.currentTimeMillis();
		ossImagePath = "stream/" + path + "/" + user.getAccountid() + "_" + imageId+".jpg";
		String uploadFilePath = upLoadPic;
		// Reads the volatile field once so the null check and the upload call see the same service
		// object.
		OssService service = ossService;
		// If the local file is gone or the service is not ready yet, the failure message is posted
		// right away, which closes the loading dialog and marks the placeholder as failed.
		if (new File(uploadFilePath).exists() && service != null) {
			service.asyncPutImage(ossImagePath, uploadFilePath, getPutCallback(),
					new ProgressCallbackFactory<PutObjectRequest>().get());
		} else {
			ossHandler.sendEmptyMessage(OSS_UPLOAD_RECORD_IMAGE_FAIL);
		}
	}

	/**
	 * Both outcomes end in a message on ossHandler, so every follow-up step runs on the main
	 * thread through one switch; each branch queues its runnable with addCallback and then calls
	 * the superclass method.
	 */
	public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		UICallback<PutObjectRequest, PutObjectResult> resultCallback = new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
			@Override
			public void onSuccess(PutObjectRequest request1, PutObjectResult result) {
				LogUtil.d("PutObject", "UploadSuccess");
				LogUtil.d("ETag", result.getETag());
				LogUtil.d("RequestId", result.getRequestId());
				final String key = request1.getObjectKey();
				final String ETag = result.getETag();
				final String RequestId = result.getRequestId();
				final String ResponseBody = result.getServerCallbackReturnBody();
				addCallback(() -> {
							Message msg = Message.obtain();
							msg.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
							ossHandler.sendMessage(msg);
						}
						, null);
				super.onSuccess(request1, result);
			}

			@Override
			public void onFailure(PutObjectRequest request1, ClientException clientException, ServiceException serviceException) {
				// 请求异常。
				if (clientException != null) {
					// 本地异常，如网络异常等。
					clientException.printStackTrace();
					String msg = clientException.toString();
				}
				// Service errors are logged with their error code, request id and host id before
				// the failure message is posted.
				if (serviceException != null) {
					// 服务异常。
					LogUtil.e("ErrorCode", serviceException.getErrorCode());
					LogUtil.e("RequestId", serviceException.getRequestId());
					LogUtil.e("HostId", serviceException.getHostId());
					LogUtil.e("RawMessage", serviceException.getRawMessage());
					String msg = serviceException.toString();
				}
				addCallback(null, () -> {
					Message msg = Message.obtain();
					msg.what = OSS_UPLOAD_RECORD_IMAGE_FAIL;
					ossHandler.sendMessage(msg);
				});
				super.onFailure(request1, clientException, serviceException);
			}
		};
		return resultCallback;
	}

	/**
	 * Creates progress callbacks for uploads, bound to the same main-looper dispatcher as the
	 * result callback.
	 */
	private class ProgressCallbackFactory <T extends OSSRequest> {

		/**
		 * @return {@link UIProgressCallback} for upload
		 */
		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(UIDispatcher) {
				@Override
				public void onProgress(T request, long currentSize, long totalSize) {
					// Percentage in whole numbers, multiplied before dividing so long arithmetic
					// keeps precision; for example 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
					final long progress = 100 * currentSize / totalSize;
					addCallback(() -> {
					});
					super.onProgress(request, currentSize, totalSize);
				}
			};
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_friend;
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
	 * 初始化组件
	 */
	protected void loadView()
	{
		rlRoot = findViewById(R.id.root_layout);
		topBar = findViewById(R.id.bike_top_bar);
		topBar.setShowRightTv(true);
		topBar.setRightText("主页");
		// The right-hand "主页" text opens UserInfo, which starts the profile screen with this
		// screen's intent extras.
		topBar.setOnTopBarRightClickListener(this::UserInfo);
	    mListView =  findViewById(R.id.listview);
	    mEditTextContent =  findViewById(R.id.et_send_message);
	    imgBtnSmile = findViewById(R.id.btn_smile_face);
	    emotionLayout = findViewById(R.id.input_emotion);
		gvEmotion = findViewById(R.id.gv_emotion);
		btnSend =  findViewById(R.id.btn_send);
		btnOpen = findViewById(R.id.btn_open);
		llChatOther = findViewById(R.id.ll_chat_other);
		llChatAdd = findViewById(R.id.ll_chat_add);
		tvTakePhoto = findViewById(R.id.tv_chat_take_photo);
		tvAlbum = findViewById(R.id.tv_chat_album);
		tvRouteBook = findViewById(R.id.tv_chat_route_book);
		tvActivity = findViewById(R.id.tv_chat_activity);
		adapter=new GridAdapter(this);
		adapter.setList(Emotion.getEmotions());
		gvEmotion.setAdapter(adapter);
		// Tapping an emotion appends "[name]" to the input and moves the cursor to the end; for
		// example "hi" plus an emotion named "smile" gives "hi[smile]" with the cursor at 9.
		gvEmotion.setOnItemClickListener((parent, view, position, id) -> {
			Emotion emotion = (Emotion) adapter.getItem(position);
			String string = mEditTextContent.getText().toString() + "["+emotion.getName()+"]";
			mEditTextContent.setText(string);
			mEditTextContent.setSelection(string.length());
		});
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Exactly one of the send and open buttons is visible: empty input shows the open
				// button, any text shows the send button.
				if (s != null) {
					if (s.length() == 0){
						showBtnSend(View.GONE,View.VISIBLE);
					}else {
						showBtnSend(View.VISIBLE,View.GONE);
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The open button and the add area share one rule: if the send button is visible the text
		// is sent, otherwise the attachment panel is toggled.
		btnOpen.setOnClickListener(v -> {
			if (btnSend.getVisibility() == View.VISIBLE){
				sendMessage();
			}else {
				openClick();
			}
		});
		llChatAdd.setOnClickListener(v -> {
			if (btnSend.getVisibility() == View.VISIBLE){
				sendMessage();
			}else {
				openClick();
			}
		});
		btnSend.setOnClickListener(v -> sendMessage());
		tvTakePhoto.setOnClickListener(v -> {
			takePic();
		});
		tvAlbum.setOnClickListener(v -> {
			btnCamera();
		});
		tvRouteBook.setOnClickListener(v -> sendRouteBook());
		tvActivity.setOnClickListener(v -> sendActivity());
		// Without extras groupId keeps whatever the static field already holds and no share mode
		// is set.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			groupId = bundle.getString("groupId");
			type = bundle.getInt("type");
			nickname = bundle.getString("name");
			shareType = bundle.getString("shareType");
			
			// An image share needs shareContent, a local file path later used as upLoadPic; a link
			// share needs shareName and shareUrl; share mode is turned on only when these are
			// present.
			if ("img".equals(shareType)) {
				
				shareContent = bundle.getString("shareContent");
					
				if (!StringUtil.isEmpty(shareType) && !StringUtil.isEmpty(shareContent)) {
					isShareMode = true;
				}
				
			} else if ("link".equals(shareType)) {
				shareName = bundle.getString("shareName");
				shareDesc = bundle.getString("shareDesc");
				shareLogoUrl = bundle.getString("shareLogoUrl");
				shareUrl = bundle.getString("shareUrl");
				
				String _id = bundle.getString("id");
				// id is parsed only when the extra is a number, so a missing or non-numeric value
				// leaves it at 0.
				if (!StringUtil.isEmpty(_id) && StringUtil.isNumber(_id)) {
					id = Long.parseLong(_id);
				}
				title = bundle.getString("title");
				actionType = bundle.getInt("actionType");
				
				if (!StringUtil.isEmpty(shareName) && !StringUtil.isEmpty(shareUrl)) {
					isShareMode = true;
				}
				
			}
			
			topBar.setCenterText(nickname);
		}

		mAdapter = new ChatMsgViewAdapter(this, mDataArrays, true);
		// Load-more is disabled; pull-to-refresh resets page to 0 and fetches again, and initLoad
		// receives 60 dp converted to pixels for this screen.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new IXListViewListener()
		{
			@Override
			public void onRefresh() {
				page=0;
				getGroupMessages(page);
			}

			@Override
			public void onLoadMore() {

			}
		});
		mListView.setAdapter(mAdapter);
		mListView.initLoad(ScreenUtil.dip2px(this, 60));

	}

	/**
	 * Callers pass opposite visibilities so the send and open buttons swap places.
	 */
	private void showBtnSend(int sendVisibility,int openVisibility){
		btnSend.setVisibility(sendVisibility);
		btnOpen.setVisibility(openVisibility);
	}
	/**
	 * 获取通信群的消息
	 * @param page 页码
	 */
	public void getGroupMessages(int page) {
		// Builds a fetch with the token, page, groupId and lastMessageId; the reply reaches
		// requestCallback as "getGroupMessages", which replaces the list when lastMessageId is 0
		// and appends otherwise.
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> reqparameters = new ArrayList<>();
		reqparameters.add(new RequestParameter("ton", user.getToken()));
		reqparameters.add(new RequestParameter("page", page+""));
		reqparameters.add(new RequestParameter("groupId", groupId));
		reqparameters.add(new RequestParameter("lastMessageId", lastMessageId+""));
		messageService.getGroupMessages(reqparameters);
	}

	/**
	 * 发送按钮点击事件
	 */
	private void sendMessage()
	{
		// Text is checked in this order: network present, at most 255 characters after trimming,
		// then not empty; for example "  hello  " is trimmed to "hello", length 5, and sent.
		if (!NetUtil.isConnectInternet(GroupChatActivity.this))
		{
			Toast.makeText(GroupChatActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
			return ;
		}
		String msg = mEditTextContent.getText().toString().trim();
		if(msg.length()>255)
		{
			Toast.makeText(GroupChatActivity.this, "请输入少于255个字", Toast.LENGTH_LONG).show();
			return;
		}
		if(!msg.isEmpty())
		{
			currentSendMessage = msg;
			mEditTextContent.setText("");
			// The entry is appended to the list at once, before the server confirms; the
			// "sendGroupMessage" reply later stamps its message id onto the last entry.
			com.mibelix.ibike.module.message.bean.Message entity=new com.mibelix.ibike.module.message.bean.Message();
			entity.setSender(user);
	        entity.setMessage(currentSendMessage);
        	entity.setMsgType(user.getAccountid());  
        	entity.setParam("");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		    String date = sdf.format(System.currentTimeMillis());
		    entity.setTime(date);
		    mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();
		    mListView.setSelection(mDataArrays.size()-1);
		    // Marks this send as text so the reply does not replace the entry's param with an
		    // image URL.
		    isSetImage = false;
			upLoadTextMessage(currentSendMessage, "");
			return;
		}
		Toast.makeText(GroupChatActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The emotion grid is always closed first; then the attachment panel is hidden with the
	 * keyboard reshown, or the keyboard is hidden and the panel shown 200 ms later through
	 * uiHandler what 1.
	 */
	private void openClick(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(emotionLayout.getVisibility()==View.VISIBLE){
			imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_expression);
			emotionLayout.setVisibility(View.GONE);
		}
		if(llChatOther.getVisibility()==View.VISIBLE){
			llChatOther.setVisibility(View.GONE);
			if (!isActive && imm != null) {
				imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
			}
		}else{
			if(isActive && imm != null) {
				if(getCurrentFocus()!=null){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			uiHandler.postDelayed(() -> uiHandler.sendEmptyMessage(1), 200);
		}
	}

	/**
	 * messageParam is "" for text and "img=<remote url>" for an uploaded image; the reply reaches
	 * requestCallback as "sendGroupMessage".
	 */
	private void upLoadTextMessage(String message,String messageParam) {
    	MessageService messageService = new MessageService(GroupChatActivity.this, handler);
		List<RequestParameter> reqparameters = new ArrayList<>();
		reqparameters.add(new RequestParameter("ton", user.getToken()));
		reqparameters.add(new RequestParameter("message", message));
		reqparameters.add(new RequestParameter("groupId", groupId));
		reqparameters.add(new RequestParameter("messageParam", messageParam));
		messageService.sendGroupMessage(reqparameters);
	}

	/**
	 * Opens a single-image gallery picker with four columns, a camera tile, compression and a
	 * sandbox copy, without GIFs; the result returns under SEND_IMAGE.
	 */
	private void btnCamera() {
		int width = ScreenUtil.getScreenWidth(GroupChatActivity.this) / 4;
		PictureSelector.create(this)
				//打开相册
				.openGallery(SelectMimeType.ofImage())
				//设置相册样式
				.setSelectorUIStyle(new PictureSelectorStyle())
				//单选
				.setSelectionMode(SelectModeConfig.SINGLE)
				//设置图片加载引擎
				.setImageEngine(GlideEngine.createGlideEngine())
				//默认4列
				.setImageSpanCount(4)
				//进入大图预览
				.isPreviewImage(true)
				//显示拍照图标
				.isDisplayCamera(true)
				//监听权限
				.setPermissionsInterceptListener(new CameraPermissionListener())
				//拍摄保存地址
				.setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
				//设置压缩文件
				.setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
				//设置沙盒拷贝
				.setSandboxFileEngine(new MeSandboxFileEngine())
				//不选择GIF文件
				.isGif(false)
				//设置选中文件的过滤
				.isFilterSizeDuration(true)
				.forResult(SEND_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			//相册
			case SEND_IMAGE:
				// The compressed path is used when compression produced one, otherwise the sandbox
				// copy; the chosen path goes to the preview screen with takePhoto set to false.
				List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
				if (selectList.size() > 0) {
					LocalMedia media = selectList.get(0);
					if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
						upLoadPic = media.getCompressPath();
					} else {
						upLoadPic = media.getSandboxPath();
					}
					Intent intent1 =  new Intent();
					intent1.putExtra("takePhoto",false);
					intent1.putExtra("imagePath",upLoadPic);
					startActivityForResult(ScanImageActivity.class,intent1,CODE_FOR_TAKE_PIC_SCAN);
				}
				break;
			//拍照
			case CODE_FOR_TAKE_PIC:
				// The camera has written to the path takePic stored in upLoadPic; a media scan
				// broadcast limited to this package by setPackage is sent, then the preview screen
				// opens.
				if (resultCode == RESULT_OK) {
					if (upLoadPic != null) {
						File file = new File(upLoadPic);
						Intent scanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri tempdata = Uri.fromFile(file);
						scanIntent.setData(tempdata);
						scanIntent.setPackage(getPackageName());
						sendBroadcast(scanIntent);
						returnDataAndClose();
					}
				}
				break;
			//图片预览的结果
			case CODE_FOR_TAKE_PIC_SCAN:
				if ( resultCode == CODE_RESULT_AGAIN_ALBUM) {
					btnCamera();
				}
				else if ( resultCode == CODE_RESULT_AGAIN_CAMERA) {
					takePic();
				}
				else if (resultCode == RESULT_OK) {
					if (NetUtil.isConnectInternet(GroupChatActivity.this)) {
						//上传
						toUploadPic();
					}else {
						showShortToast("请连接网络");
					}
				}
				break;
			// The route book picker returns a parcelable under "content"; a non-null route book is
			// sent at once.
			case CODE_FOR_SELECT_ROUTE_BOOK:
				if (data != null && data.getExtras() != null){
					sendRouteBook = data.getExtras().getParcelable("content");
					if (sendRouteBook != null){
						sendRouteBook(sendRouteBook);
					}
				}
				break;
			// The activity picker returns a serializable Event under "content"; a non-null event
			// is sent at once.
			case CODE_FOR_SELECT_ACTIVITY:
				if (data != null && data.getExtras() != null){
					sendEvent = (Event) data.getExtras().getSerializable("content");
					if (sendEvent != null){
						sendActivity(sendEvent);
					}
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	private void toUploadPic(){
		com.mibelix.ibike.module.message.bean.Message mMessage = new com.mibelix.ibike.module.message.bean.Message();
		mMessage.setSender(user);
		mMessage.setMessage("[图片]");
		mMessage.setMsgType(user.getAccountid());
		File file = new File(upLoadPic);
		if (file.exists()) {
			mMessage.setParam("img="+"file://" + file.getPath());
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(System.currentTimeMillis());
		mMessage.setTime(date);
		mDataArrays.add(mMessage);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mDataArrays.size()-1);
		upLoadOssImage();
	}
	/**
	 * Takes a View so it can serve as a click handler; it reports RESULT_OK to the caller and
	 * closes the screen.
	 */
	public void btnBack(View v)
	{
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Toggles the emotion grid the way openClick toggles the attachment panel; the icon switches
	 * between the expression and keyboard images, and the grid appears 200 ms after the keyboard
	 * is hidden through uiHandler what 0.
	 */
	public void smileClick(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(emotionLayout.getVisibility()==View.VISIBLE){
			imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_expression);
			emotionLayout.setVisibility(View.GONE);
			if (!isActive && imm != null) {
				imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
			}
		}else{
			imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_keyboard);
			if(isActive && imm != null) {
				if(getCurrentFocus()!=null){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			uiHandler.postDelayed(() -> {
				uiHandler.sendEmptyMessage(0);
			}, 200);
		}
	 }
	/**
	 * Focusing the text field resets the smile icon and hides both panels so only the keyboard is
	 * used.
	 */
	public void textFocus(View v)
	{
		imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_expression);
		llChatOther.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
	}
	/**
	 * Forwards this screen's own intent extras unchanged to the profile screen.
	 */
	public void UserInfo(View v)
	{
		Bundle bundle = getIntent().getExtras();
		Intent intent = new Intent();
		if(bundle!=null)
		{
			intent.putExtras(bundle);
		}
		intent.setClass(GroupChatActivity.this, PersonInfoTwoActivity.class);
		startActivity(intent);
	}

	private void requestCallback(Message msg)
	{
		String response=(String) msg.obj;
		// The loading dialog is closed for every reply, success or failure, before the response is
		// parsed.
		closeCustomLoadingDialog();
		if(response!=null)
		{
			try
			{
				JSONObject json = new JSONObject(response);
				final String status = json.getString("status");
				final String func = json.getString("func");
				if("ok".equals(status))
				{
					// Messages are read from the last array index to the first, so a three-item
					// array adds indexes 2, 1, 0; lastMessageId ends as the largest messageId
					// seen, and the list is cleared only when it was 0 before this reply.
					if("getGroupMessages".equals(func))
					{
						long userid = user.getAccountid();
						JSONArray array=json.getJSONArray("messages");
						final int size=array.length();
						if(lastMessageId ==0)
						{
							mDataArrays.clear();
						}
						for(int i=size-1;i>=0;i--)
						{
							JSONObject object=array.getJSONObject(i);
							com.mibelix.ibike.module.message.bean.Message coloseEntity= com.mibelix.ibike.module.message.bean.Message.parseJSON(object);
							coloseEntity.setMsgType(userid);
							if(lastMessageId < coloseEntity.getMessageId())
							{
								lastMessageId = coloseEntity.getMessageId();
							}
							mDataArrays.add(coloseEntity);
							if(mAdapter!=null)
							{
								mAdapter.notifyDataSetChanged();
								mListView.setSelection(mDataArrays.size()-1);
							}
						}
						if (page > 25) {
							page++;
						}

						// The share dialog opens after a successful history load and only once,
						// since the flag is cleared before it runs.
						if(isShareMode){
							isShareMode = false;
							shareToChat();
						}

					}
					else if("sendGroupMessage".equals(func))
					{
						// The server's msgId becomes lastMessageId, so the next fetch starts after
						// this message; route book, activity and link entries are appended only
						// now, unlike text and images, which were added before the send.
						page = 0;
						lastMessageId = json.getLong("msgId");
						if(isSendRouteBook){
							isSendRouteBook = false;
							updateRouteBookMessage(lastMessageId);
						} else if (isSendActivity){
							isSendActivity = false;
							updateActivityMessage(lastMessageId);
						} else if (isSendWebLink){
							isSendWebLink = false;
							updateWebLinkMessage(lastMessageId);
							// After a link share is sent, a ShareEvent of type 1 is posted on the
							// default EventBus.
							ShareEvent e = new ShareEvent();
							e.setType(1);
							e.setMessage("");
							EventBus.getDefault().post(e);
						} else {
							// A text or image send stamps the new id onto the last list entry,
							// which is the entry added just before the send; for an image the
							// local file param is swapped for the remote URL and the temp file is
							// deleted.
							if (mDataArrays != null && mDataArrays.size() > 0){
								mDataArrays.get(mDataArrays.size() - 1).setMessageId(lastMessageId);
								if(isSetImage) {
									mDataArrays.get(mDataArrays.size() - 1).setParam("img=" + BikeWebSiteHelper.getInstance().getBikePicsWebSite() + ossImagePath);
									deleteChatImage();
								}
							}

						}
					}
				}
				else
				{
					if("getGroupMessages".equals(func))
					{
						showShortToast("消息获取失败");
					}
					else if("sendGroupMessage".equals(func))
					{
						// A rejected send clears every pending flag so a later reply is not taken
						// for a route book, activity or link send.
						isSendRouteBook = false;
						isSendActivity = false;
						isSendWebLink = false;
						showShortToast("发送失败");
					}
				}

			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The finally block stops the refresh on every parsed reply, including one that
				// fails JSON parsing.
				stopRefresh();
			}
		}
		else
		{
			// A null response means the request got no reply; refresh stops, pending send flags
			// are cleared and a network error toast is shown.
			stopRefresh();
			isSendRouteBook = false;
			isSendActivity = false;
			isSendWebLink = false;
			showShortToast("网络连接异常");
		}
	}

	/**
	 * Shows a confirm dialog for the pending share: confirming an image sends shareContent through
	 * the same placeholder-and-upload path as a picked image, and confirming a link calls
	 * sendWebLink.
	 */
	private void shareToChat() {
		
		if (shareType.equals("img")) {
			
			if (!StringUtil.isEmpty(shareType) && !StringUtil.isEmpty(shareContent)) {

                QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(GroupChatActivity.this);
                builder.setLayout(R.layout.view_share_app_img);

				QMUIDialog dialog = builder.create();

                TextView tvDialogName = dialog.findViewById(R.id.tv_share_app_name);
                ImageView imgShare = dialog.findViewById(R.id.img_share_app);
                TextView tvDialogCancel = dialog.findViewById(R.id.tv_share_app_cancel);
                TextView tvDialogOk = dialog.findViewById(R.id.tv_share_app_confirm);

				GlideUtil.loadFileImageViewDefaultOption(GroupChatActivity.this, shareContent, imgShare);
				tvDialogName.setText("发送到：" + nickname);

                tvDialogCancel.setOnClickListener(v -> dialog.dismiss());

                tvDialogOk.setOnClickListener(v -> {
                    dialog.dismiss();
					upLoadPic = shareContent;
					toUploadPic();
                });

                dialog.show();
			
			}
			
		} else if (shareType.equals("link")) {
			
			if (!StringUtil.isEmpty(shareUrl) && !StringUtil.isEmpty(shareName)) {

                QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(GroupChatActivity.this);
                builder.setLayout(R.layout.view_share_app_link);

				QMUIDialog dialog = builder.create();

                TextView tvDialogName = dialog.findViewById(R.id.tv_share_app_name);
                TextView tvShare = dialog.findViewById(R.id.tv_share_app);
                TextView tvDialogCancel = dialog.findViewById(R.id.tv_share_app_cancel);
                TextView tvDialogOk = dialog.findViewById(R.id.tv_share_app_confirm);

                // The preview label uses the same actionType labels as the message text that
                // sendWebLink sends; 5, 8 and any other value all show "[链接]".
                switch (actionType) {
                    case 2:
                        tvShare.setText("[路书]" + shareName);
                        break;
                    case 3:
                        tvShare.setText("[活动]" + shareName);
                        break;
                    case 4:
                        tvShare.setText("[线路]" + shareName);
                        break;
                    case 5:
                        tvShare.setText("[链接]" + shareName);
                        break;
                    case 6:
                        tvShare.setText("[商城]" + shareName);
                        break;
                    case 7:
                        tvShare.setText("[小结]" + shareName);
                        break;
                    case 8:
                        tvShare.setText("[链接]" + shareName);
                        break;
                    case 9:
                        tvShare.setText("[赛段]" + shareName);
                        break;
                    default:
                        tvShare.setText("[链接]" + shareName);
                        break;
                }
				tvDialogName.setText("发送到：" + nickname);

                tvDialogCancel.setOnClickListener(v -> dialog.dismiss());

                tvDialogOk.setOnClickListener(v -> {
                    dialog.dismiss();
					sendWebLink();
                });

                dialog.show();
			
			}
			
		}
		
	}

	/**
	 * Deletes the uploaded file only when its path contains "/blackbird/share/"; paths outside
	 * that directory are left in place.
	 */
	private void deleteChatImage() {
		if (!StringUtil.isEmpty(upLoadPic) && upLoadPic.contains("/blackbird/share/")) {
			File file = new File(upLoadPic);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Builds the local rich entry to match the linkParam that sendRouteBook sent, choosing the
	 * image in the same order: track map from the route book, then the cached map, then a fixed
	 * default picture.
	 */
	private void updateRouteBookMessage(long messageId) {
		if (sendRouteBook != null) {
			com.mibelix.ibike.module.message.bean.Message mMessage = new com.mibelix.ibike.module.message.bean.Message();
		    mMessage.setMessageId(messageId);
			mMessage.setSender(user);
	        mMessage.setMessage("[路书]" + sendRouteBook.getSimpleRouteBookLocalAlias());
        	mMessage.setMsgType(user.getAccountid());  
        	
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		    String date = sdf.format(System.currentTimeMillis());
		    mMessage.setTime(date);
		    
		    RichExtra extra = new RichExtra();
		    extra.setTitle(sendRouteBook.getSimpleRouteBookLocalAlias());
			extra.setUrl("http://www.cycling.example/routebook/download/" + sendRouteBook.getSimpleRouteBookId());
		    
		    RichParam param = new RichParam();
		    param.setContent(sendMessageDesc);
			param.setTitle(sendRouteBook.getSimpleRouteBookLocalAlias());
		    param.setAction("routeBook");
		    String map = ShareUtils.getSimpleRBTrackMap(getApplicationContext(),sendRouteBook.getSimpleRouteBookLocalAlias());
			if (!StringUtil.isEmpty(sendRouteBook.getSimpleRouteBookTrackmap())){
				param.setImageUrl(sendRouteBook.getSimpleRouteBookTrackmap());
			}else if (!StringUtil.isEmpty(map)){
				param.setImageUrl(map);
			}else {
				param.setImageUrl(BikeWebSiteHelper.getInstance().getBikePicsWebSite()
						+ "stream/201707/1502808_1501479576381.jpg");
			}
		    param.setExtra(extra);
		    
		    mMessage.setRichParam(param);
		    mDataArrays.add(mMessage);
			mAdapter.notifyDataSetChanged();
		    mListView.setSelection(mDataArrays.size()-1);
		    
		}	
	}
	
	/**
	 * Builds the local rich entry to match sendActivity's linkParam, with content "路线：" plus the
	 * saved description and the team logo as its image.
	 */
	private void updateActivityMessage(long messageId) {
		if (sendEvent != null) {
			com.mibelix.ibike.module.message.bean.Message mMessage = new com.mibelix.ibike.module.message.bean.Message();
			mMessage.setMessageId(messageId);
			mMessage.setSender(user);
			mMessage.setMessage("[活动]" + sendEvent.getTitle());
			mMessage.setMsgType(user.getAccountid());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
			String date = sdf.format(System.currentTimeMillis());
			mMessage.setTime(date);

			RichExtra extra = new RichExtra();
			extra.setTitle(sendEvent.getTitle());
			extra.setId(String.valueOf(sendEvent.getActivityId()));

			RichParam param = new RichParam();
			param.setContent("路线：" + sendMessageDesc);
			param.setTitle(sendEvent.getTitle());
			param.setAction("activity");
			param.setImageUrl(sendEvent.getTeam().getTeamLogo());
			param.setExtra(extra);

			mMessage.setRichParam(param);
			mDataArrays.add(mMessage);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mDataArrays.size()-1);

		}
	}

	/**
	 * Builds the local rich entry for a sent link share, following the same actionType switch as
	 * sendWebLink so the label, action and extra fields match what was sent.
	 */
	private void updateWebLinkMessage(long messageId){
		com.mibelix.ibike.module.message.bean.Message mMessage = new com.mibelix.ibike.module.message.bean.Message();
		mMessage.setMessageId(messageId);
		mMessage.setSender(user);
		mMessage.setMsgType(user.getAccountid());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		String date = sdf.format(System.currentTimeMillis());
		mMessage.setTime(date);

		RichExtra extra = new RichExtra();
		RichParam param = new RichParam();
		param.setContent(shareDesc);

		// Route book (2) falls back to a fixed picture when no logo URL was shared; 5, 8 and any
		// unlisted value become an in-app web link carrying shareUrl.
		switch (actionType) {
			case 2:
				mMessage.setMessage("[路书]" + shareName);
				param.setAction("routeBook");
				param.setTitle("[路书]" + shareName);
				if (StringUtil.isEmpty(shareLogoUrl)) {
					param.setImageUrl("http://pics.cycling.example/stream/201707/1502808_1501479576381.jpg");
				} else {
					param.setImageUrl(shareLogoUrl);
				}
				extra.setTitle(title);
				extra.setUrl("http://www.cycling.example/routebook/download/" + id);

				break;
			case 3:
				mMessage.setMessage("[活动]" + shareName);
				param.setTitle("[活动]" + shareName);
				param.setAction("activity");
				param.setImageUrl(shareLogoUrl);
				extra.setId(String.valueOf(id));
				extra.setTitle(title);

				break;
			case 4:
				mMessage.setMessage("[线路]" + shareName);
				param.setTitle("[线路]" + shareName);
				param.setAction("route");
				param.setImageUrl(shareLogoUrl);
				extra.setId(String.valueOf(id));
				extra.setTitle(title);

				break;
			case 5:
				mMessage.setMessage("[链接]" + shareName);
				param.setTitle("[链接]" + shareName);
				param.setAction("webview-inside");
				param.setImageUrl(shareLogoUrl);
				extra.setUrl(shareUrl);

				break;
			case 6:
				mMessage.setMessage("[商城]" + shareName);
				param.setTitle("[商城]" + shareName);
				param.setAction("commodity");
				param.setImageUrl(shareLogoUrl);
				extra.setId(String.valueOf(id));
				extra.setTitle(title);

				break;
			case 7:
				mMessage.setMessage("[小结]" + shareName);
				param.setTitle("[小结]" + shareName);
				param.setAction("journal");
				param.setImageUrl(shareLogoUrl);
				extra.setId(String.valueOf(id));

				break;
			case 8:
				mMessage.setMessage("[链接]" + shareName);
				param.setTitle("[链接]" + shareName);
				param.setAction("webview-inside");
				param.setImageUrl(shareLogoUrl);
				extra.setUrl(shareUrl);

				break;
			case 9:
				mMessage.setMessage("[赛段]" + shareName);
				param.setTitle("[赛段]" + shareName);
				param.setAction("segment");
				param.setImageUrl(shareLogoUrl);
				extra.setId(String.valueOf(id));

				break;
			default:
				mMessage.setMessage("[链接]" + shareName);
				param.setTitle("[链接]" + shareName);
				param.setAction("webview-inside");
				param.setImageUrl(shareLogoUrl);
				extra.setUrl(shareUrl);

				break;
		}

		param.setExtra(extra);

		mMessage.setRichParam(param);
		mDataArrays.add(mMessage);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mDataArrays.size()-1);

	}

	/**
	 * Ends the list's refresh animation and turns pull-to-refresh off; it runs after every reply
	 * and on a failed request.
	 */
	private void stopRefresh()
	{
		if(mListView!=null)
		{
			mListView.stopRefresh();
			mListView.setPullRefreshEnable(false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		adapter = null;
		gvEmotion.setOnItemClickListener(null);
		mListView.setAdapter(null);
		
		mEditTextContent = null;
		mListView = null;
		imgBtnSmile = null;
		gvEmotion = null;
		// Pending replies queued on handler are dropped so none reach views that are being
		// released.
		if(handler!=null)
		{
			handler.removeCallbacksAndMessages(null);
		    handler=null;
		}
		// Unregistering here pairs with the registration in initView so no further broadcasts
		// trigger fetches.
		if(mReceiver!=null)
		{
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		ossHandler.removeCallbacksAndMessages(null);
	    System.gc();
	    
	}
	@Override
	protected void onResume()
	{
		super.onResume();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	/**
	 * Receives "com.mibelix.ibike.message" broadcasts; when both the topic and message extras are
	 * present it refetches from page 0, and a non-zero lastMessageId makes that fetch append
	 * rather than replace.
	 */
	public class MessageReceiver extends BroadcastReceiver{

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			final String topic=intent.getStringExtra("topic");
			final String message=intent.getStringExtra("message");
			LogUtil.i("ChatActivity", "topic:"+topic+",message:"+message);
			if(topic!=null&&message!=null)
			{
				getGroupMessages(0);
			}
		}
	}

	
	/**
	 * Stores the output path "chat_image_<millis>.jpg" in the share directory in upLoadPic before
	 * the permission check, so the camera result can find it; without camera permission a tip is
	 * shown first and the camera starts only after both the tip and the system request are
	 * accepted.
	 */
	private void takePic() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		long mMillis = date.getTime();
		upLoadPic = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "chat_image_" + mMillis+".jpg";
		File file = new File(upLoadPic);
		Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
		final String takePic= Manifest.permission.CAMERA;
		if (!PermissionsUtils.isGranted(this,takePic)){
			UtilsL.showPermissionTip(this,"飞燕骑行需要相机权限进行拍摄照片","",
					b->{
						if (b){
							PermissionsUtils.requestPermission(this,b1->{
								if (b1)doCameraAfterPermission(file,intent);
							},takePic);
						}
					},takePic);
			return;
		}
		doCameraAfterPermission(file,intent);
	}
	private void doCameraAfterPermission(File file,Intent intent){
		// The camera receives a content URI from the FileProvider authority in place of a file
		// path; EXTRA_OUTPUT tells it where to write and the read grant lets it open that URI.
		Uri uri = FileProvider.getUriForFile(this, "com.mibelix.ibike.fileprovider", file);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// 照片输出到file
		intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
		// 请求Content uri 权限
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, CODE_FOR_TAKE_PIC);
	}

	/**
	 * Opens the preview for the photo just taken, with takePhoto true; the preview's answer comes
	 * back under CODE_FOR_TAKE_PIC_SCAN.
	 */
	private void returnDataAndClose() {

		Intent intent = new Intent(this, ScanImageActivity.class);
		intent.putExtra("imagePath", upLoadPic);
		intent.putExtra("takePhoto", true);
		startActivityForResult(intent, CODE_FOR_TAKE_PIC_SCAN);
	}

	/**
	 * Opens the route book list with isRiding and isJournal set; the chosen book returns under
	 * CODE_FOR_SELECT_ROUTE_BOOK.
	 */
	private void sendRouteBook(){
		Intent intent = new Intent();
		intent.putExtra("isRiding",true);
		intent.putExtra("isJournal",true);
		intent.setClass(this, RouteBookActivity.class);
		startActivityForResult(intent,CODE_FOR_SELECT_ROUTE_BOOK);
	}

	private void sendRouteBook(SimpleRouteBook srb){
		// A route book with no server id exists only on the device, so it is refused with a toast
		// and nothing is sent.
		if (StringUtil.isEmpty(srb.getSimpleRouteBookId())) {
			showShortToast("该路书为本地路书，不能发送");
			return;
		}
		showCustomLoadingDialog("发送中...");
		isSendRouteBook = true;
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> reqparameters = new ArrayList<>();
		reqparameters.add(new RequestParameter("ton", user.getToken()));
		reqparameters.add(new RequestParameter("message", "[路书]" + srb.getSimpleRouteBookLocalAlias()));
		reqparameters.add(new RequestParameter("groupId", groupId + ""));
		reqparameters.add(new RequestParameter("messageParam", ""));
		String mDes = "制作人：" + srb.getSimpleRouteBookNickname();
		DecimalFormat decimalFormat = new DecimalFormat("#");
		// Distance is read as whole meters: "850" gives 0.85 km shown as "0.85km", "12345" gives
		// 12.345 km rounded by the "#" pattern to "12km", "0" gives "0km", and an empty or
		// non-digit value gives "---".
		if (!("").equals(srb.getSimpleRouteBookDistance()) && srb.getSimpleRouteBookDistance().matches("[0-9]+")) {
			long mDistance = Long.parseLong(srb.getSimpleRouteBookDistance());
			float km = mDistance / (float) 1000;
			if (km > 0 && km < 1) {
				DecimalFormat df = new DecimalFormat("0.##");
				String distanceUI = df.format(km);
				mDes = mDes + "，里  程：" + distanceUI + "km";
			} else {
				if ("0".equals(decimalFormat.format(km))) {
					mDes = mDes + "，里  程：0km";
				} else {
					mDes = mDes + "，里  程：" + decimalFormat.format(km) + "km";
				}
			}
		} else {
			mDes = mDes + "，里  程：---";
		}
		// The full description reads "制作人：<nickname>，里  程：<distance>，编  号：<id>。" and is kept in
		// sendMessageDesc for the local entry built after the reply.
		mDes = mDes + "，编  号：" + srb.getSimpleRouteBookId() + "。";
		sendMessageDesc = mDes;
		String map = ShareUtils.getSimpleRBTrackMap(getApplicationContext(),srb.getSimpleRouteBookLocalAlias());
		try {
			JSONObject param = new JSONObject();
			JSONObject extra = new JSONObject();

			param.put("action", "routeBook");
			param.put("title", srb.getSimpleRouteBookLocalAlias());
			param.put("content", mDes);
			// The card image is the route book's own track map, else the locally cached map, else
			// a fixed default picture on the pictures site.
			if (!StringUtil.isEmpty(srb.getSimpleRouteBookTrackmap())){
				param.put("imageUrl", srb.getSimpleRouteBookTrackmap());
			}else if (!StringUtil.isEmpty(map)){
				param.put("imageUrl", map);
			}else {
				param.put("imageUrl", BikeWebSiteHelper.getInstance().getBikePicsWebSite()
						+ "stream/201707/1502808_1501479576381.jpg");
			}
			extra.put("routeBookName", srb.getSimpleRouteBookLocalAlias());
			extra.put("routeBookUrl", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
					+ "routebook/download/" + srb.getSimpleRouteBookId());
			param.put("extra", extra);

			LogUtil.e(TAG, param.toString());

			// The rich card travels as JSON in "linkParam" while "messageParam" stays empty; if
			// building the JSON throws, the request goes out without "linkParam".
			reqparameters.add(new RequestParameter("linkParam", param.toString()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		messageService.sendGroupMessage(reqparameters);
	}

	private void sendActivity(){
		Intent intent = new Intent();
		intent.setClass(this,JournalEventActivity.class);
		startActivityForResult(intent,CODE_FOR_SELECT_ACTIVITY);
	}

	/**
	 * Sends an activity card whose content is "路线：" plus the event content and whose image is the
	 * team logo; the raw content is kept in sendMessageDesc for updateActivityMessage.
	 */
	private void sendActivity(Event e){
		showCustomLoadingDialog("发送中...");
		isSendActivity = true;
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> reqparameters = new ArrayList<>();
		reqparameters.add(new RequestParameter("ton", user.getToken()));
		reqparameters.add(new RequestParameter("message", "[活动]" + e.getTitle()));
		reqparameters.add(new RequestParameter("groupId", groupId + ""));
		reqparameters.add(new RequestParameter("messageParam", ""));

		sendMessageDesc = e.getContent();

		try {
			JSONObject param = new JSONObject();
			JSONObject extra = new JSONObject();

			param.put("action", "activity");
			param.put("title", e.getTitle());
			param.put("content", "路线：" + e.getContent());
			param.put("imageUrl", e.getTeam().getTeamLogo());
			extra.put("activityId", e.getActivityId());
			extra.put("activityName", e.getTitle());
			param.put("extra", extra);

			LogUtil.e(TAG, param.toString());

			reqparameters.add(new RequestParameter("linkParam", param.toString()));

		} catch (JSONException j) {
			j.printStackTrace();
		}

		messageService.sendGroupMessage(reqparameters);
	}

	/**
	 * Every actionType branch adds exactly one "message" parameter, so the request always carries
	 * a labelled text next to the JSON card in "linkParam".
	 */
	private void sendWebLink() {
		showCustomLoadingDialog("发送中...");
		isSendWebLink = true;
		MessageService messageService = new MessageService(this, handler);
		List<RequestParameter> reqparameters = new ArrayList<>();
		reqparameters.add(new RequestParameter("ton", user.getToken()));
		reqparameters.add(new RequestParameter("groupId", groupId + ""));
		reqparameters.add(new RequestParameter("messageParam", ""));

		sendMessageDesc = shareDesc;

		try {
			JSONObject param = new JSONObject();
			JSONObject extra = new JSONObject();

            param.put("content", shareDesc);

            // Each actionType writes its own extra keys, such as routeBookUrl for 2, activityId
            // for 3, url for 5 and 8, and segmentId for 9; any unlisted value is sent as a web
            // link with shareUrl.
            switch (actionType) {
                case 2:
                    reqparameters.add(new RequestParameter("message", "[路书]" + shareName));
                    param.put("title", "[路书]" + shareName);
                    param.put("action", "routeBook");
                    extra.put("routeBookName", title);
                    extra.put("routeBookUrl", "http://www.cycling.example/routebook/download/" + id);
                    if (StringUtil.isEmpty(shareLogoUrl)) {
                        param.put("imageUrl", "http://pics.cycling.example/stream/201707/1502808_1501479576381.jpg");
                    } else {
                        param.put("imageUrl", shareLogoUrl);
                    }
                    break;
                case 3:
                    reqparameters.add(new RequestParameter("message", "[活动]" + shareName));
                    param.put("title", "[活动]" + shareName);
                    param.put("action", "activity");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("activityId", id);
                    extra.put("activityTitle", title);
                    break;
                case 4:
                    reqparameters.add(new RequestParameter("message", "[线路]" + shareName));
                    param.put("title", "[线路]" + shareName);
                    param.put("action", "route");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("routeId", id);
                    extra.put("routeName", title);
                    break;
                case 5:
                    reqparameters.add(new RequestParameter("message", "[链接]" + shareName));
                    param.put("title", "[链接]" + shareName);
                    param.put("action", "webview-inside");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("url", shareUrl);
                    break;
                case 6:
                    reqparameters.add(new RequestParameter("message", "[商城]" + shareName));
                    param.put("title", "[商城]" + shareName);
                    param.put("action", "commodity");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("commodityId", id);
                    extra.put("commodityTitle", title);
                    break;
                case 7:
                    reqparameters.add(new RequestParameter("message", "[小结]" + shareName));
                    param.put("title", "[小结]" + shareName);
                    param.put("action", "journal");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("journalId", id);
                    break;
                case 8:
                    reqparameters.add(new RequestParameter("message", "[链接]" + shareName));
                    param.put("title", "[链接]" + shareName);
                    param.put("action", "webview-inside");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("url", shareUrl);
                    break;
                case 9:
                    reqparameters.add(new RequestParameter("message", "[赛段]" + shareName));
                    param.put("title", "[赛段]" + shareName);
                    param.put("action", "segment");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("segmentId", id);
                    extra.put("segmentName", title);
                    break;
                default:
                    reqparameters.add(new RequestParameter("message", "[链接]" + shareName));
                    param.put("title", "[链接]" + shareName);
                    param.put("action", "webview-inside");
                    param.put("imageUrl", shareLogoUrl);
                    extra.put("url", shareUrl);
                    break;
            }

            param.put("extra", extra);

            LogUtil.e(TAG, param.toString());

            reqparameters.add(new RequestParameter("linkParam", param.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

		messageService.sendGroupMessage(reqparameters);

	}
}
