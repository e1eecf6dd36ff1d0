/*
 * Shows the comments on one stream entry, whose id comes from the launching intent, and lets the
 * user write a text comment with emotion tags and an optional gallery or camera picture, then
 * send, reload or delete comments. Every request goes through StreamService with mHandler as its
 * callback, and MyHandler passes each JSON reply to handleJson, which branches on the "func" field
 * to page the list, reload after a send, or drop a deleted row. The steps share some fields:
 * isRefresh and index drive paging, isCache marks a picture saved to the album file that must be
 * uploaded first, atlist_id holds a pending reply target, and hasSendComment decides whether
 * RESULT_OK is returned on exit.
 */
package com.mibelix.ibike.module.stream.journal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.event.EventCommentActivity;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微记评论页面
 * 
 */
public class StreamCommentActivity extends BaseActivity {
	
	private static final String TAG = StreamCommentActivity.class.getSimpleName();
	/** 表情Gridview */
	private GridView emotionGridview;
	/** 输入框 */
	private EditText commentEdittext;
	/** 表情总布局 */
	private LinearLayout emotion_linear;
	/** 拍照总布局 */
	private RelativeLayout takephoto_linear;
	/** 接收网络请求结果 */
	private MyHandler mHandler = new MyHandler(this);
	/** 内部类 */
	private static class MyHandler extends Handler {
		/** 弱引用 */
		private final WeakReference<StreamCommentActivity> mWeakReference;
		/**
		 * Read once from the weak reference in the constructor and set to null in onDestroy, so
		 * handleMessage can tell when the screen is gone.
		 */
		private StreamCommentActivity mActivity;

		public MyHandler(StreamCommentActivity activity) {
			mWeakReference = new WeakReference<StreamCommentActivity>(activity);
			mActivity = mWeakReference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once onDestroy has cleared mActivity, late responses are dropped and touch no views.
			if (mActivity == null) {
				return;
			}

			// The service is expected to deliver the raw response body as a String in msg.obj.
			String json = (String) msg.obj;
			// A null result means the request returned no body, so a service error is shown and loading ends.
			if (json == null) {
				Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
				if (mActivity.progressDialog != null) {
					mActivity.progressDialog.dismiss();
				}
				mActivity.onLoadFinish(mActivity.comment_listview);
				return;
			}
			// handleJson dismisses the progress dialog and ends list loading itself in its finally
			// block.
			mActivity.handleJson(json);
		}
	}

	/** 表情适配器 */
	private GridAdapter mEmotionAdapter;
	/** 微记id，多处使用，提出来 */
	private long streamId = 0;
	/** 是否为小结评论 */
	private boolean isJournal = false;
	/** 对方id */
	private long friendId = 0;
	/** 是否是刷新 */
	private boolean isRefresh = false;
	/** 图片路径 */
	private static final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";
	/** 拍照存储路径 */
	private static final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
	/** 进度条 */
	private ProgressDialog progressDialog = null;
	/** 相册返回的图片 */
	private Bitmap bitmap = null;
	/** 是否是拍照 */
	private boolean isCamera = false;
	/** 是否已经选择了图片 */
	private boolean isCache = false;
	/** 查看图片 */
	private RelativeLayout route_comment_pic_show;
	/** 图片预览 */
	private ImageView route_comment_preview;
	/** 输入法管理 */
	private InputMethodManager inputManager;
	/** 评论列表item */
	private CommentItemAdapter commentAdapter;
	/** 评论刷新控件 */
	private XListView comment_listview;
	/** 请求页码 */
	private int index = 0;
	/** 是否发送了评论 */
	private boolean hasSendComment = false;
	/** 最新发送的评论 */
	private Comment newComment = null;
	/** 待删除评论的位置 */
	private int deletePosition = -1;
	/** 微记Service */
	private StreamService streamService;
	/**
	 * Request code for the comment action screen; picture picking uses 1008 for both gallery and
	 * camera.
	 */
	static final int EVENT_FUNCTION_REQUEST = 111;
	/** 删除时候的id */
	private long actionCommentId = -1;

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView(Bundle savedInstanceState) {
		// 获取intent参数
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and that value is then sent as the streamId in
		// every request.
		streamId = intent.getLongExtra("streamId", 0);
		isJournal = intent.getBooleanExtra("isJournal", false);
		// The stream owner's account; it is compared with the current user to decide whether any
		// comment may be deleted.
		friendId = intent.getLongExtra("accountId", 0);
		// One dialog is shared by sending and deleting, and handleJson closes it when any reply
		// arrives.
		progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Used for sending and deleting; getComment builds its own service instance for loading.
		streamService = new StreamServiceImpl(this);
		// 初始化控件
		initView();
		// Must run after initView, because comment_listview is only found there.
		initListView();
		// 获取微记的评论
		if (NetUtil.isConnectInternet(this)) {
			// The first load asks for page 0 as a refresh, so the adapter is cleared and index
			// reset; when offline, _isCache is true so the service is asked for cached data.
			getComment(0, false, true, true);
		} else {
			// 网络没连接，加载缓存
			getComment(0, true, true, true);
		}
		// Only textFocus uses this manager; other methods fetch the service again.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		// 新建一个适配器
		commentAdapter = new CommentItemAdapter(this, null);
		// 默认关闭加载更多
		comment_listview.setPullLoadEnable(false);
		comment_listview.setFastScrollEnabled(false);
		// 关联适配器
		comment_listview.setAdapter(commentAdapter);
		// 为列表监听刷新
		comment_listview.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh reloads page 0 and replaces the whole list.
				getComment(0, false, true, true);
			}
			@Override
			public void onLoadMore() {
				// Asks for the page held in index, with isRefresh false, so handleJson appends
				// rows instead of clearing.
				getComment(index, false, true, false);// 获取列表中的更多数据
			}
		});
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// 主题栏
		BikeTopBar bikeTopBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
		if(isJournal){
			bikeTopBar.setCenterText("小结评论");
		}else{
			bikeTopBar.setCenterText("评论");
		}
		
		emotion_linear = (LinearLayout) findViewById(R.id.route_comment_emotion_linear);
		// 拍照视图
		takephoto_linear = (RelativeLayout) findViewById(R.id.route_comment_takephoto_linear);
		// 表情视图
		emotionGridview = (GridView) findViewById(R.id.route_comment_emotion_gridView);
		// 评论输入框
		commentEdittext = (EditText) findViewById(R.id.route_comment_edittext);
		//图片预览区域
		route_comment_pic_show = (RelativeLayout) findViewById(R.id.route_comment_message_pic_show);
		//图片预览图片
		route_comment_preview = (ImageView) findViewById(R.id.route_comment_imagepreview);
		// 获取所有的表情
		mEmotionAdapter = new GridAdapter(this);
		mEmotionAdapter.setList(Emotion.getEmotions());
		emotionGridview.setAdapter(mEmotionAdapter);
		// Each tap appends the emotion's name in brackets to the current text, for example "hi"
		// becomes "hi[" + name + "]", then moves the cursor to the end.
		emotionGridview.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
            Emotion mEmotion = (Emotion) mEmotionAdapter.getItem(arg2);
            String content = commentEdittext.getText().toString() + "[" + mEmotion.getName() + "]";
            commentEdittext.setText(content);
            commentEdittext.setSelection(content.length());
        });
		comment_listview = (XListView)this.findViewById(R.id.route_comment_xListView);
		// A row tap opens the action screen for that comment; the result code 3 (reply) or 4
		// (delete) is handled in onActivityResult. isActive is set to false so the keyboard is
		// shown after a reply.
		comment_listview.setOnItemClickListener((parent, view, position, id) -> {
            isActive = false;
            UserService userService = new UserServiceImpl(StreamCommentActivity.this);
            User user = userService.getCurrentUser();
            // The raw list position is kept; deletion later removes adapter index deletePosition -
            // 1, the same offset used to read the row here.
            deletePosition=position;
            actionCommentId = ((Comment)commentAdapter.getItem(position-1)).getCommentId();
            long accountId = ((Comment)commentAdapter.getItem(position-1)).getSender().getAccountid();
            String nickname = ((Comment)commentAdapter.getItem(position-1)).getSender().getNickname();
            String portrait = ((Comment)commentAdapter.getItem(position-1)).getSender().getPortrait();
            Intent intent = new Intent();
            Bundle mbundle = new Bundle();
            mbundle.putLong("streamId",((Comment)commentAdapter.getItem(position-1)).getStreamId());
            mbundle.putLong("friendId",accountId);
            mbundle.putString("nickname", nickname);
            mbundle.putString("portrait",portrait);
            mbundle.putString("gender", ((Comment)commentAdapter.getItem(position-1)).getSender().getGender());
            mbundle.putLong("distance",((Comment)commentAdapter.getItem(position-1)).getDistance());
            mbundle.putLong("commentId",((Comment)commentAdapter.getItem(position-1)).getCommentId());
            // Delete is offered when the current user wrote the comment or owns the stream.
            if(accountId==user.getAccountid()||friendId==user.getAccountid()){
                mbundle.putBoolean("delelte", true);
            }else{
                mbundle.putBoolean("delelte", false);
            }
            intent.putExtras(mbundle);
            intent.setClass(StreamCommentActivity.this, EventCommentActivity.class);
            startActivityForResult(intent, EVENT_FUNCTION_REQUEST);
        });
	}
	/**
	 * 表情按钮点击事件
	 * 
	 * @param v
	 */
	public void Smile(View v) {
		// 点击完成以后存储表情的布局出现
		int i = emotion_linear.getVisibility();
		// Hides the keyboard and closes the photo panel, then toggles the emotion panel; an
		// INVISIBLE panel is left as it is.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
		if (takephoto_linear.getVisibility() == View.VISIBLE) {
			takephoto_linear.setVisibility(View.GONE);
		}
		if (i == View.VISIBLE) {
			emotion_linear.setVisibility(View.GONE);
		} else if (i == View.GONE) {
			emotion_linear.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 键盘事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emotion or photo panel and consumes the key. Otherwise, if a
		// comment was sent or deleted, it sets RESULT_OK and finishes before the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emotion_linear.getVisibility() == View.VISIBLE) {
				emotion_linear.setVisibility(View.GONE);
				return true;
			}
			if (takephoto_linear.getVisibility() == View.VISIBLE) {
				takephoto_linear.setVisibility(View.GONE);
				return true;
			}
			if (hasSendComment) {
				this.setResult(Activity.RESULT_OK);
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 拍照按钮事件
	 * 
	 * @param v
	 */
	public void btnCamera(View v) {
		// Mirrors Smile: hides the keyboard, closes the emotion panel and toggles the photo panel.
		int i = takephoto_linear.getVisibility();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
		if (emotion_linear.getVisibility() == View.VISIBLE) {
			emotion_linear.setVisibility(View.GONE);
		}
		if (i == View.VISIBLE) {
			takephoto_linear.setVisibility(View.GONE);
		} else if (i == View.GONE) {
			takephoto_linear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 相册点击事件
	 * 
	 * @param v
	 */
	public void doAlbum(View v) {
		// Tells onActivityResult to read the gallery reply instead of the camera file.
		isCamera = false;// 未拍照
		// Any earlier picture is dropped and its bitmap recycled before a new one is picked, and
		// isCache goes false so a send in between has no image.
		if (bitmap != null && !bitmap.isRecycled()) {
			route_comment_preview.setImageBitmap(null);
			route_comment_pic_show.setVisibility(View.GONE);
			isCache = false;
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}

		Intent intent = null;// 相册
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");// 相片类型
		// Shares request code 1008 with the camera; isCamera is what separates the two in
		// onActivityResult.
		startActivityForResult(intent, 1008);
	}

	/**
	 * 拍照点击事件
	 * 
	 * @param v
	 */
	public void doCamera(View v) {
		if (bitmap != null && !bitmap.isRecycled()) {
			route_comment_preview.setImageBitmap(null);
			route_comment_pic_show.setVisibility(View.GONE);
			isCache = false;
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}

		// The camera writes the full photo to this file through the EXTRA_OUTPUT uri, and
		// onActivityResult reads it back from the same path.
		final File file = new File(SDCARD_CAMERA_JPG);
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without camera permission, a rationale and a permission request come first, and the
		// capture goes on only if permission is granted; a denial does nothing further.
		boolean granted = PermissionsUtils.isGranted(this,android.Manifest.permission.CAMERA);
		if(!granted){
			UtilsL.showPermissionTip(this, "黑鸟单车需要相机权限进行拍摄照片","", hasDefaultOp -> {
				if(hasDefaultOp){
					String[] permissions = new String[]{android.Manifest.permission.CAMERA};
					PermissionsUtils.requestPermission(StreamCommentActivity.this, isPassPermission -> {
						if(isPassPermission){
							doCameraAfterPermission(file,intent);
						}
					}, permissions);
				}
			},android.Manifest.permission.CAMERA);
			return;
		}
		doCameraAfterPermission(file, intent);
	}

    private void doCameraAfterPermission(File file,Intent intent) {
        Uri uri = null;
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws.
        uri = FileProvider.getUriForFile(this, "com.mibelix.ibike.fileprovider", file);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app use the content uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Set just before launch so that the 1008 result is read from the camera file.
        isCamera = true;
        startActivityForResult(intent, 1008);
    }

    /**
	 * 评论框获取焦点
	 * 
	 * @param v
	 */
	public void textFocus(View v) {
		// Closes both panels so they do not sit under the keyboard.
		if (emotion_linear.getVisibility() == View.VISIBLE) {
			emotion_linear.setVisibility(View.GONE);
		}

		if (takephoto_linear.getVisibility() == View.VISIBLE) {
			takephoto_linear.setVisibility(View.GONE);
		}

		inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
	}
	/**
	 * 返回按钮
	 * 
	 * @param v
	 *            View
	 */
	public void RouteCommentBack(View v) {
		// Returns RESULT_OK only when a comment was sent or deleted on this screen.
		if (hasSendComment) {
			this.setResult(Activity.RESULT_OK);
		}
		this.finish();
	}
	/**
	 * 发送点击事件
	 * 
	 * @param v
	 *            View
	 */
	public void routeCommentSend(View v) {
		// 获取文本框内容
		String content = commentEdittext.getText().toString().trim();

		// Text is trimmed first, so an input of only spaces, such as "   ", counts as empty and is
		// rejected.
		if (content.length() == 0) {
			Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// The input is cleared before the request; sendRouteCommentData puts it back if there
			// is no network.
			progressDialog.setMessage("正在发送中");
			progressDialog.show();
			// 清空文本内容
			commentEdittext.setText("");
			// 隐藏表情布局
			if (emotion_linear.getVisibility() == View.VISIBLE) {
				// 隐藏拍照布局
				if (takephoto_linear.getVisibility() == View.VISIBLE) {
					takephoto_linear.setVisibility(View.GONE);
				}
				emotion_linear.setVisibility(View.GONE);
			}
			// Sends the trimmed text.
			sendRouteCommentData(content);
		}
	}
	/**
	 * 发送数据
	 * 
	 * @param comment
	 *            评论数据
	 */
	private void sendRouteCommentData(String comment) {
		// The flag is true when a connection exists, despite its name.
		boolean m_internetBrokenFlag = NetUtil.isConnectInternet(getApplicationContext());
		if (!m_internetBrokenFlag) {
			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			// Restores the text that routeCommentSend cleared, so the user can retry.
			commentEdittext.setText(comment);
			return;
		} else {// 有网络的情况下请求服务器
			sendComment(comment);
		}
	}

	String atlist_id = "";

	/**
	 * 发送评论
	 * 
	 * @param _comment
	 *            内容
	 */
	private void sendComment(final String _comment) {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		final String ton = user.getToken();
		// Built locally from the typed text and the current user; the list itself is refreshed
		// from the server after a successful send.
		newComment = new Comment(_comment, user, new Date(), new ArrayList<>());
		// The reply target is copied and cleared at once, so it goes with only one send.
		final String atlist = atlist_id;
		atlist_id = "";
		// With no picture saved, the comment is sent straight away with an empty imagePath.
		if (!isCache) {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("ton", ton));
			params.add(new RequestParameter("comment", _comment));
			params.add(new RequestParameter("streamId", "" + streamId));
			params.add(new RequestParameter("atlist", atlist));
			params.add(new RequestParameter("imagePath", ""));
			streamService.sendComment(params, mHandler);
		} else {
			// With a picture, the saved album file is uploaded first, and the comment is sent with
			// the returned imagePath through the same mHandler path.
			File file = new File(SDCARD_LOCAL_JPG);
			if (file.exists()) {
				HttpAsyncClient client = new HttpAsyncClient();
				HttpParams params = new HttpParams();
				params.put("Image", file);
				client.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
						+ "bk_uploadStreamImage?ton=" + ton, params, new JsonHttpCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						try {
							String status = json.getString("status");
							String func = json.getString("func");
							// Both status "ok" and func "uploadStreamImage" are needed; any other
							// reply only closes the dialog, and the typed text is not restored.
							if ("ok".equals(status) && "uploadStreamImage".equals(func)) {
								String imagePath = json.getString("imagePath");
								List<RequestParameter> params = new ArrayList<RequestParameter>();
								params.add(new RequestParameter("ton", ton));
								params.add(new RequestParameter("comment", _comment));
								params.add(new RequestParameter("imagePath", imagePath));
								params.add(new RequestParameter("streamId", "" + StreamCommentActivity.this.streamId));
								params.add(new RequestParameter("atlist", atlist));
								StreamCommentActivity.this.streamService.sendComment(params, StreamCommentActivity.this.mHandler);
							} else {
								progressDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
						}
					}
				});
			} else {
				// If the saved file is missing, the dialog closes and nothing is sent.
				progressDialog.dismiss();
			}
		}
	}
	/**
	 * 图片预览交互
	 * 
	 * @param view
	 */
	public void btnRouteCommentCloseImageLayout(View view) {
		// Drops the attached picture; isCache false makes the next send text only.
		takephoto_linear.setVisibility(View.VISIBLE);
		route_comment_pic_show.setVisibility(View.GONE);
		isCache = false;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}
	/**
	 * 网络获取微记评论数据
	 * @param post_index
	 * @param _isCache
	 * @param showTrobber
	 * @param isRefresh
	 */
	private void getComment(int post_index,boolean _isCache,boolean showTrobber,boolean isRefresh) {
		// The flag is kept in a field and read when the reply arrives in handleJson, so a newer
		// call made before that reply overwrites it.
		this.isRefresh = isRefresh;
		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", ton));
		params.add(new RequestParameter("streamId", "" + streamId));
		// page carries the page number, while start is always "0".
		params.add(new RequestParameter("page", ""+post_index));
		params.add(new RequestParameter("start", "0"));
		streamService.getCommentsMore(params, _isCache, showTrobber, mHandler);
	}
	ProgressDialog progressDlg = null;
	/**
	 * JSON解析
	 * 
	 * @param json
	 */
	private void handleJson(String json) {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}

		try {
			JSONObject jsonObj = new JSONObject(json);
			String status = jsonObj.getString("status");
			String func = jsonObj.getString("func");
			// 正确返回
			if ("ok".equals(status)) {
				if ("getCommentsMore".equals(func)) {
					if (isRefresh) {
						// Paging example: a refresh sets index to 0, and a reply with more than
						// "NO" raises it to 1, so the next load more asks for page 1.
						index = 0;
					}
					String hasMore = jsonObj.getString("more");
					// When the server reports no more pages, load more is turned off and index
					// stays as it is.
					if ("NO".equals(hasMore)) {
						comment_listview.setPullLoadEnable(false);
					} else {
						comment_listview.setPullLoadEnable(true);
						index++;
					}
					JSONArray commentJsons = jsonObj.getJSONArray("comments");
					// 刷新直接清空
					if (isRefresh) {
						// Clearing happens after the "more" check but before rows are added, so a
						// refresh replaces the list with exactly the returned page.
						this.commentAdapter.clear();
					}
					for (int i = 0; i < commentJsons.length(); i++) {
						JSONObject commentJson = commentJsons.getJSONObject(i);
						Comment comment = Comment.parseFromJson(commentJson);
						commentAdapter.add(comment);
					}
					commentAdapter.notifyDataSetChanged();
				} else if ("sendComment".equals(func)) {
					// 发送成功，重新加载评论
					hasSendComment = true;
					// After a send, the list is reloaded from page 0 rather than adding the new
					// comment locally, and any attached picture is then removed.
					this.getComment(0, false, true, true);
					if (route_comment_pic_show.getVisibility() == View.VISIBLE) {
						takephoto_linear.setVisibility(View.VISIBLE);
						route_comment_pic_show.setVisibility(View.GONE);
						isCache = false;
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
							bitmap = null;
							System.gc();
						}
					}
				} else if ("deleteComment".equals(func) && "ok".equals(status)) {
					// Deleting also sets hasSendComment, so the caller gets RESULT_OK on exit.
					hasSendComment = true;
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					if (deletePosition != -1) {
						// The row is removed locally at the same position - 1 offset used when it
						// was tapped, without reloading.
						commentAdapter.remove(deletePosition - 1);
					}
				}
			} else if ("sendComment".equals(func)) {
				// 清空评论
				commentEdittext.setText("");
				if (jsonObj.has("errorMessage")) {
					String error = jsonObj.getString("errorMessage");
					if (!StringUtil.isEmpty(error)) {
						showSnackBarShort(commentEdittext,"评论失败," + error);
					} else {
						showSnackBarShort(commentEdittext,"评论失败");
					}
				} else {
					showSnackBarShort(commentEdittext,"评论失败");
				}
				if (route_comment_pic_show.getVisibility() == View.VISIBLE) {
					takephoto_linear.setVisibility(View.VISIBLE);
					route_comment_pic_show.setVisibility(View.GONE);
					isCache = false;
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
						System.gc();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome, parse errors included, so the dialog closes and the list's
			// refresh and load more indicators stop.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			onLoadFinish(comment_listview);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册事件处理
		if (requestCode == 1008) {
			if (resultCode == RESULT_OK) {
				// Camera branch: the photo is read back from the fixed camera file with the same
				// 600 and 800 arguments used for gallery images.
				if (isCamera) {
					// 从拍照存储的文件获取图片
					File f = new File(SDCARD_CAMERA_JPG);
					if (f.exists()) {
						try {
							bitmap = Utils.safeDecodeStream(
								StreamCommentActivity.this,
								Uri.fromFile(new File(SDCARD_CAMERA_JPG)),
								600,
								800);
						} catch (Exception e) {
							LogUtil.e("#RouteCommentActivity", "safeDecodeStream error:", e);
						}
					}
					// Reset so that a later gallery pick is not read as a camera result.
					isCamera = false;
				} else {
					// 先从extras中获取图片
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						if (bitmap == null) {
							// 再通过data获取图片
							Uri uri = data.getData();
							if (uri != null) {
								try {
									bitmap = Utils.safeDecodeStream(StreamCommentActivity.this, uri, 600, 800);
								} catch (Exception e) {
									LogUtil.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e);
								}
							}
						}
					} else {
						// 通过data获取图片
						Uri uri = data.getData();
						if (uri != null) {
							try {
								bitmap = Utils.safeDecodeStream(StreamCommentActivity.this, uri, 600, 800);
							} catch (Exception e) {
								LogUtil.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e);
							}
						}
					}
				}
				// Any decoded picture is shown and written as a quality 100 JPEG into the album
				// file that sendComment uploads, so camera photos end up there as well.
				if (bitmap != null) {
					takephoto_linear.setVisibility(View.GONE);
					route_comment_pic_show.setVisibility(View.VISIBLE);
					route_comment_preview.setImageBitmap(bitmap);
					OutputStream outStream = null;
					File file = new File(SDCARD_LOCAL_JPG);
					if (file.exists()) {
						// The old file is removed first so the new picture fully replaces it.
						file.delete();
					}
					try {
						file.createNewFile();
						outStream = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.flush();
						outStream.close();
						LogUtil.d(TAG, "图片存储成功！");
					} catch (Exception e) {
						LogUtil.e("#RouteCommentActivity", "save bitmap to local error:", e);
						// If writing fails, the preview is hidden and isCache stays false, so
						// sends carry no image.
						takephoto_linear.setVisibility(View.VISIBLE);
						route_comment_pic_show.setVisibility(View.GONE);
						return;
					} finally {
						if (outStream != null) {
							try {
								outStream.close();
							} catch (Exception e) {
								LogUtil.e("#RouteCommentActivity", "close stream error:", e);
							}
						}
					}
					// Set only after the file has been written, which is the condition sendComment
					// checks before uploading.
					isCache = true;
				}
			}
		} else if (requestCode == EVENT_FUNCTION_REQUEST) {// 评论条目点击跳转的子页面
			// Result 3 (reply) fills the input with a reply prefix ending in "@name:" and puts the
			// cursor after it.
			if (resultCode == 3) {// 回复
				if (data != null) {
					Bundle mBundle = data.getExtras();
					long accountId = mBundle.getLong("friendId");
					String name = mBundle.getString("nickname");
					long sendId = mBundle.getLong("friendId");
					String text = "回复@" +name + ":";
					commentEdittext.setText(text);
					commentEdittext.setFocusable(true);
					commentEdittext.setSelection(text.length());
					commentEdittext.requestFocus();
					// The reply target is sent as "@name=accountId" in the atlist parameter of
					// the next comment sent.
					atlist_id ="@"+name + "=" + accountId;
					// isActive was cleared by the row tap; after a 200 ms delay the keyboard is
					// shown and isActive set back to true.
					if (!isActive) {
						handler.postDelayed(() -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
                            isActive = true;
                        }, 200);
					}
				}
			} else if (resultCode == 4) {// 删除
				// Result 4 (delete) asks for confirmation first; the request uses the
				// actionCommentId saved when the row was tapped and then resets it to -1, and the
				// reply is handled in the deleteComment branch of handleJson.
				new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("确定要删除回复吗?")
						.setCancelable(false).setPositiveButton("确定", (arg0, arg1) -> {
                            progressDialog.setMessage("删除评论中...");
                            progressDialog.show();
                            List<RequestParameter> params = new ArrayList<RequestParameter>();
                            UserService userService = new UserServiceImpl(
                                    StreamCommentActivity.this);
                            User user = userService.getCurrentUser();
                            params.add(new RequestParameter("ton", user.getToken()));
                            params.add(new RequestParameter("commentId", "" + actionCommentId));
                            streamService.deleteComment(params, mHandler);
                            actionCommentId = -1;
                        }).setNegativeButton("取消", (arg0, arg1) -> arg0.dismiss()).show();
			}
		}
	}

	boolean isActive = false;

	/**
	 * Used only to post the delayed keyboard display; handleMessage does nothing beyond the
	 * default.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Stop refreshing.
	 */
	private void onLoadFinish(XListView mListViewPullRefreshListView) {
		// Stops both the refresh and load more indicators, since the caller does not track which
		// one started, and stamps the current local time as the refresh time.
		if (mListViewPullRefreshListView != null) {
			mListViewPullRefreshListView.stopRefresh();
			mListViewPullRefreshListView.stopLoadMore();
			mListViewPullRefreshListView.setRefreshTime(new Date().toLocaleString());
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

	@Override
	protected void onDestroy() {
		// Clearing mActivity makes MyHandler drop replies still on their way, and
		// removeCallbacksAndMessages drops any already queued.
		mHandler.mActivity = null;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		// This layout must hold every view id that initView looks up.
		return R.layout.route_comment_activity;
	}
	
}
