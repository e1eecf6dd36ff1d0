/*
 * Shows the comment thread of one event and lets the user post, reply to and delete comments,
 * optionally with one picture from the gallery or camera. Service calls are given mHandler, whose
 * MyHandler receives each server reply as a JSON string and passes it to handleJson, which
 * dispatches on the reply's "func" value. A picked picture is decoded in onActivityResult,
 * re-encoded to SDCARD_LOCAL_JPG and flagged by isCache; sendComment then uploads that file first
 * and posts the comment with the returned image paths. The index field tracks paging, and
 * hasSendComment makes leaving the screen return result 101.
 */
package com.mibelix.ibike.activity.event;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.EventCommentActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Comment;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommentActivity extends BaseActivity {
	
	/**
	 * Created in onCreate and used for sending and deleting; getRouteCommentsData builds its own
	 * instance with the same mHandler, so all replies still reach handleJson.
	 */
	private EventService eventService;
	private InputMethodManager inputManager;
	private LinearLayout emotion_linear;
	private RelativeLayout takephoto_linear,route_comment_pic_show;
	private GridView emotionGridview;
	private GridAdapter mEmotionAdapter;
	private EditText commentEdittext;
	private ImageView route_comment_preview;
	private CommentItemAdapter commentAdapter;
	private XListView comment_listview;
	/**
	 * Request code for the per-comment action screen; its result codes 3 (reply) and 4 (delete)
	 * are handled in onActivityResult.
	 */
	static final int EVENT_FUNCTION_REQUEST = 111;
	/**
	 * Initialised with the field so it already exists when onCreate hands it to EventServiceImpl.
	 */
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * Event id from the "activityId" extra, 0 when the extra is absent.
	 */
	private int actvityId = 0;
	/**
	 * Account id from the "leaderId" extra; when it equals the current user's id, that user may
	 * delete any comment in the list.
	 */
	private long leaderId = 0;
	/**
	 * Remembers whether the latest load was a refresh, so handleJson knows to clear the list
	 * before appending the returned page.
	 */
	private boolean isRefresh = false;
	private ProgressDialog progressDialog = null;
	private Bitmap bitmap = null;
	/**
	 * Camera and gallery both use request code 1008, so this flag tells onActivityResult whether
	 * to read the camera file or the returned intent.
	 */
	private boolean isCamera = false;
	/**
	 * True once a picture has been written to SDCARD_LOCAL_JPG; while true, sendComment uploads
	 * that file before posting the text.
	 */
	private boolean isCache = false;
	/**
	 * Next page for load-more; reset to 0 on refresh and incremented each time the server reports
	 * more pages.
	 */
	private int index = 0;
	/**
	 * Set after a successful send, reload or delete; back navigation then returns result 101.
	 */
	private boolean hasSendComment = false;
	private Comment newComment = null;
	/**
	 * Raw list position of the tapped row, header included; the delete reply removes
	 * deletePosition - 1 from the adapter.
	 */
	private int deletePosition = -1;
	/**
	 * Id of the tapped comment, kept for the delete confirmation and reset to -1 once the delete
	 * is requested.
	 */
	private long actionCommentId = -1;
	ProgressDialog progressDlg = null;
	/**
	 * Re-encoded copy of the chosen picture; this is the file sent by the upload.
	 */
	private static final String SDCARD_LOCAL_JPG = Constants
			.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";
	/**
	 * Output file the camera app is asked to write to.
	 */
	private static final String SDCARD_CAMERA_JPG = Constants
			.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";

	private static final String TAG = ActivityCommentActivity.class
			.getSimpleName();
	/**
	 * initView must run before initListView, because initListView configures comment_listview,
	 * which initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.route_comment_activity);
		
		actvityId = getIntent().getIntExtra("activityId", 0);
		leaderId = getIntent().getLongExtra("leaderId", 0);
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		// 默认不弹出输入法
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		eventService = new EventServiceImpl(getApplicationContext(), mHandler);
		initView();
		// The first load asks for page 0 as a refresh, which also resets index.
		initListView();
		// 读取活动评论
		getRouteCommentsData(0, true);
		// 输入法
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	/**
	 * The adapter starts empty and pull-load is disabled until the first reply says more pages
	 * exist; pull-to-refresh reloads page 0, load-more requests the page held in index.
	 */
	private void initListView() {
		commentAdapter = new CommentItemAdapter(this, null);
		comment_listview.setPullLoadEnable(false);
		comment_listview.setFastScrollEnabled(true);
		comment_listview.setAdapter(commentAdapter);
		comment_listview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				getRouteCommentsData(0, true);
			}

			@Override
			public void onLoadMore() {
				getRouteCommentsData(index, false);
			}
		});
	}
	/**
	 * Looks up the views, fills the emoticon grid and wires both item-click handlers.
	 */
	private void initView() {
		TextView tv = (TextView) findViewById(R.id.comment_activity_title);
		tv.setText("活动评论");
		emotion_linear = (LinearLayout) findViewById(R.id.route_comment_emotion_linear);
		takephoto_linear = (RelativeLayout) findViewById(R.id.route_comment_takephoto_linear);
		emotionGridview = (GridView) findViewById(R.id.route_comment_emotion_gridView);
		commentEdittext = (EditText) findViewById(R.id.route_comment_edittext);
		route_comment_pic_show = (RelativeLayout) findViewById(R.id.route_comment_message_pic_show);
		route_comment_preview = (ImageView) findViewById(R.id.route_comment_imagepreview);
		mEmotionAdapter = new GridAdapter(this);
		mEmotionAdapter.setList(Emotion.getEmotions());
		emotionGridview.setAdapter(mEmotionAdapter);
		emotionGridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The token is always appended at the end of the text, not at the cursor:
						// "hi" plus an emoticon named X becomes "hi[X]", and the cursor is then
						// moved to the end.
						Emotion emotion = (Emotion) mEmotionAdapter
								.getItem(position);
						String text = commentEdittext.getText().toString();
						String content = text + "[" + emotion.getName() + "]";
						commentEdittext.setText(content);
						// 光标移至文本末尾
						commentEdittext.setSelection(content.length());
					}
				});
		// comment_listview is assigned here, which initListView relies on.
		comment_listview = (XListView) findViewById(R.id.route_comment_xListView);
		comment_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Cleared so that a reply result from the action screen shows the keyboard
						// after a short delay.
						isActive = false;
						UserService userService = new UserServiceImpl(
								ActivityCommentActivity.this);
						User user = userService.getCurrentUser();
						deletePosition = position;
						// 列表头占一个位置，故减1
						Comment comment = (Comment) commentAdapter
								.getItem(position - 1);
						actionCommentId = comment.getCommentId();
						long accountid = comment.getSender().getAccountid();
						String nickname = comment.getSender().getNickname();
						String portrait = comment.getSender().getPortrait();
						
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putLong("streamId", comment.getStreamId());
						bundle.putLong("friendId", accountid);
						bundle.putString("nickname", nickname);
						bundle.putString("portrait", portrait);
						bundle.putString("gender", comment.getSender().getGender());
						bundle.putLong("distance", comment.getDistance());
						bundle.putLong("commentId", comment.getCommentId());
						// Deleting is allowed when the current user is the event leader or wrote
						// the comment; the extra key "delelte" must match what the action screen
						// reads.
						if (leaderId == user.getAccountid() || comment.getSender().getAccountid() == user.getAccountid()) {
							bundle.putBoolean("delelte", true);
						} else {
							bundle.putBoolean("delelte", false);
						}
						intent.putExtras(bundle);
						intent.setClass(ActivityCommentActivity.this,
								EventCommentActivity.class);
						startActivityForResult(intent, EVENT_FUNCTION_REQUEST);
					}
				});
	}
	/**
	 * Toggles the emoticon panel while hiding the keyboard and the photo panel, so at most one
	 * panel is open; a panel that is INVISIBLE rather than GONE is left unchanged.
	 */
	public void Smile(View view) {
		int visible = emotion_linear.getVisibility();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
		if (takephoto_linear.getVisibility() == View.VISIBLE)
			takephoto_linear.setVisibility(View.GONE);
		if (visible == View.VISIBLE)
			emotion_linear.setVisibility(View.GONE);
		else if (visible == View.GONE)
			emotion_linear.setVisibility(View.VISIBLE);
	}
	/**
	 * Back first closes an open panel, the emoticon panel taking priority; with no panel open and
	 * a comment posted, it sets result 101 and finishes, then still falls through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int visible = emotion_linear.getVisibility();
			if (visible == View.VISIBLE) // 表情显示
			{
				emotion_linear.setVisibility(View.GONE);
				return true;
			} else if (takephoto_linear.getVisibility() == View.VISIBLE) {
				takephoto_linear.setVisibility(View.GONE);
				return true;
			}else if (hasSendComment) { // 表情隐藏时，则返回结果
				setResult(101);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same toggle as Smile, but for the photo panel, closing the emoticon panel instead.
	 */
	public void btnCamera(View view) {
		
		int visible = takephoto_linear.getVisibility();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
		if (emotion_linear.getVisibility() == View.VISIBLE)
			emotion_linear.setVisibility(View.GONE);
		if (visible == View.VISIBLE)
			takephoto_linear.setVisibility(View.GONE);
		else if (visible == View.GONE)
			takephoto_linear.setVisibility(View.VISIBLE);
	}
	/**
	 * Frees any previous bitmap and clears the preview and isCache before picking, so a cancelled
	 * pick leaves no earlier picture marked for upload.
	 */
	public void doAlbum(View v) {
		isCamera = false;
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
			bitmap = null;
			route_comment_preview.setImageBitmap(null);
			route_comment_pic_show.setVisibility(View.GONE);
			isCache = false;
		}
		// Any image type may be chosen; the result arrives under request code 1008 with isCamera
		// false.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 1008);
	}
	public void doCamera(View v) {
		
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
			bitmap = null;
			route_comment_preview.setImageBitmap(null);
			route_comment_pic_show.setVisibility(View.GONE);
			isCache = false;
		}
		// The camera writes its full-size picture to SDCARD_CAMERA_JPG, and isCamera is set just
		// before launch so the result is read from that file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
		isCamera = true;
		startActivityForResult(intent, 1008);
	}
	/**
	 * Closes both panels before asking for the keyboard, so the input field is not covered.
	 */
	public void textFocus(View v) {
		if (emotion_linear.getVisibility() == View.VISIBLE)
			emotion_linear.setVisibility(View.GONE);
		if (takephoto_linear.getVisibility() == View.VISIBLE)
			takephoto_linear.setVisibility(View.GONE);
		inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);

	}
	/**
	 * Returns result 101 only when something was posted or deleted; otherwise the result is left
	 * unset.
	 */
	public void RouteCommentBack(View view) {
		if(hasSendComment){
			setResult(101);
		}
		finish();
	}
	/**
	 * Whitespace-only text is rejected after trimming; the box is cleared before sending, and
	 * every failure path puts the text back.
	 */
	public void routeCommentSend(View view) {
		String comment = commentEdittext.getText().toString().trim();
		if (comment.length() == 0) {
			Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.setMessage("正在发送中");
		progressDialog.show();
		commentEdittext.setText("");
		// The photo panel is only hidden here when the emoticon panel is also open.
		if (emotion_linear.getVisibility() == View.VISIBLE) {
			if (takephoto_linear.getVisibility() == View.VISIBLE)
				takephoto_linear.setVisibility(View.GONE);
			emotion_linear.setVisibility(View.GONE);
		}
		sendRouteCommentData(comment);
	}

	/**
	 * With no connection the dialog is dismissed and the typed text restored, so nothing is lost.
	 */
	private void sendRouteCommentData(String comment) {
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT)
					.show();
			progressDialog.dismiss();
			commentEdittext.setText(comment);
			return;
		}
		sendComment(comment);
	}

	/**
	 * Without a cached picture the comment is posted with empty image paths; with one,
	 * SDCARD_LOCAL_JPG is uploaded with the user's token as a query parameter and the comment is
	 * posted from the upload callback with the returned preview and full paths.
	 */
	private void sendComment(final String _comment) {
		
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		newComment = new Comment(_comment, user,
				new Date(),new ArrayList<Album>());
		if (!isCache) {
			eventService.sendActivityComment(actvityId, _comment, "", "");
		} else {
			File file = new File(SDCARD_LOCAL_JPG);		
			if (file.exists()) {
				 
				AsyncHttpClient myClient = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// A missing file here is only printed, and the post is still made.
				try {
					params.put("Image", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				myClient.post("https://client.upload.example/bk_uploadStreamImage?ton=" + ton,
						params, new JsonHttpResponseHandler() {
							// Stays false unless the reply has status "ok" and func
							// "uploadStreamImage"; missing keys also leave it false, so onSuccess
							// then routes to onFailure.
							private boolean sent = false;

							@Override
							public void onSuccess(JSONObject response) {
								try {
									String status = response.getString("status");
									String func = response.getString("func");
									if ("ok".equals(status)
											&& "uploadStreamImage".equals(func)) {
										String imagePath = response
												.getString("imagePath");
										String imagePrePath = response
												.getString("imagePrePath");
										Album album = new Album();
										album.setPhotoPreUrl(imagePrePath);
										album.setPhotoUrl(imagePath);
										// The uploaded picture is also attached to newComment, the
										// local copy of the comment being sent.
										newComment.getAlbums().add(album);
										eventService.sendActivityComment(
												actvityId, _comment,
												imagePrePath, imagePath);
										// Cleared so a later send does not upload the same picture
										// again.
										isCache = false;
										sent = true;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (!sent) {
									onFailure((Throwable) null);
								}
							}

							// Every failure path of the handler ends here; onFinish
							// would run before the parsed onSuccess above.
							@Override
							public void onFailure(Throwable e) {
								progressDialog.dismiss();
								commentEdittext.setText(_comment);
								Toast.makeText(ActivityCommentActivity.this,
										R.string.service_error,
										Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				progressDialog.dismiss();
				commentEdittext.setText(_comment);
				Toast.makeText(this, R.string.service_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Discards the chosen picture and shows the photo panel again; the file on disk remains, but
	 * with isCache false it is not uploaded.
	 */
	public void btnRouteCommentCloseImageLayout(View v) {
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
	 * A refresh resets index to 0 before the request; the reply reaches handleJson, where
	 * isRefresh decides whether the list is cleared.
	 */
	private void getRouteCommentsData(final int page, final boolean refresh) {
		isRefresh = refresh;
		if (refresh) {
			index = 0;
		}
		EventService eventService = new EventServiceImpl(this, mHandler);
		eventService.getActivityComments(actvityId, page);
	}
	/**
	 * Reads the token of the current user from UserServiceImpl.
	 */
	private String getToken() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		return ton;
	}

	/**
	 * A non-"ok" status returns early, but the finally block still dismisses the progress dialog
	 * and stops the list's refresh and load-more indicators.
	 */
	private void handleJson(String json) {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}

		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");

			String func = obj.getString("func");
			if (!status.equals("ok")) {
				return;
			} 
			// This reply serves both refresh and load-more; isRefresh tells them apart.
			if (func.equals("getActivityCommentsMore")){
				
				/** 加载更多 */
				String more = obj.getString("more");
				// "NO" turns pull-load off; any other value turns it on and advances index. After
				// a refresh, page 0 with more pages sets index to 1, so the next load-more
				// requests page 1.
				if (more.equals("NO")) {
					comment_listview.setPullLoadEnable(false);
				} else {
					comment_listview.setPullLoadEnable(true);
					index++;
				}
				
				JSONArray array = obj.getJSONArray("comments");
				// Only a refresh clears the adapter; load-more appends to the existing rows.
				if(isRefresh){
					commentAdapter.clear();
				}
				for (int i = 0; i < array.length(); ++i) {
					JSONObject jsonComment = array.getJSONObject(i);
					Comment comment = Comment.parseFromJson(jsonComment);
					commentAdapter.add(comment);
				}			
				commentAdapter.notifyDataSetChanged();
			} else if (func.equals("sendActivityComment")){
				hasSendComment = true;
				getRouteCommentsData(0, true);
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
			}else if ("deleteActivityComment".equals(func) && "ok".equals(status)){
				hasSendComment = true;
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				if(deletePosition != -1){
					commentAdapter.remove(deletePosition -1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (progressDialog != null)
				progressDialog.dismiss();
			onLoadFinish(comment_listview);
		}
	}
	
	/**
	 * Handles three request codes: 1008 for a picked or captured picture, 3 for a reply screen and
	 * EVENT_FUNCTION_REQUEST for the per-comment action screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1008) {
			if (resultCode == RESULT_OK) {
				// A camera result is read from the file the camera wrote; a failed decode is
				// logged and leaves bitmap null, so no preview is shown.
				if(isCamera){
					File file = new File(SDCARD_CAMERA_JPG);
					if (file.exists()) {
						try {
							bitmap = Utils.safeDecodeStream(ActivityCommentActivity.this,
									Uri.fromFile(new File(
											SDCARD_CAMERA_JPG)), 600, 800);
						} catch (Exception e) {
							Log.e("#RouteCommentActivity",
									"safeDecodeStream error:", e);
						}
					}
					isCamera = false;
				}else{
					// A gallery result may carry a bitmap in the "data" extra; otherwise the
					// picture is decoded from the Uri in getData.
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						if (bitmap == null) {
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								try {
									bitmap = Utils.safeDecodeStream(ActivityCommentActivity.this, mImageCaptureUri, 600, 800);
								} catch (Exception e) {
									Log.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e);
								}
							}
						}
					} else {
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							try {
								bitmap = Utils.safeDecodeStream(ActivityCommentActivity.this, mImageCaptureUri, 600, 800);

							} catch (Exception e) {
								Log.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e);
							}
						}
					}
				}
				// The preview is shown and re-encoded as JPEG at quality 100 into
				// SDCARD_LOCAL_JPG, replacing any earlier copy.
				if (bitmap != null) {
					takephoto_linear.setVisibility(View.GONE);
					route_comment_pic_show.setVisibility(View.VISIBLE);
					route_comment_preview.setImageBitmap(bitmap);
					File file = new File(SDCARD_LOCAL_JPG);
					if (file.exists()) {
						file.delete();
					}
					
					try {
						file.createNewFile();
						OutputStream outStream = new FileOutputStream(file);
						// The stream is closed even if compress throws.
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									outStream);
							outStream.flush();
						} finally {
							outStream.close();
						}
						Ylog.d(TAG,"图片存储成功！");
					} catch (Exception e) {
						Log.e("#RouteCommentActivity",
								"save bitmap to local error:", e);
					}
					// Set even if writing the file failed; sendComment checks that the file exists
					// before uploading.
					isCache = true;
				}
			}
		} else  if (requestCode == 3) {			//回复操作
			if (resultCode == 5) {
				getRouteCommentsData(0, true);
				hasSendComment = true;
			} else if (resultCode == 3) {
				if(data == null){
					return;
				}
				Bundle bundle = data.getExtras();
				String nickname = bundle.getString("nickname");
				// For the nickname "Tom" the text becomes "回复@Tom:" and the cursor is placed after
				// the colon, at position 7.
				String at_string = "回复@" + nickname + ":";
				commentEdittext.setText(at_string);
				commentEdittext.setFocusable(true);
				commentEdittext.setSelection(at_string.length());
			}
		}else if(requestCode == EVENT_FUNCTION_REQUEST){		//回复@
			if (resultCode == 3) {
				if(data == null){
					return;
				}
				
				Bundle bundle = data.getExtras();
				long friendId = bundle.getLong("friendId");
				String nickname = bundle.getString("nickname");
				long commentId = bundle.getLong("friendId");
				
				String at_string = "回复@" + nickname + ":";
				commentEdittext.setText(at_string);
				commentEdittext.setFocusable(true);
				commentEdittext.setSelection(at_string.length());
				commentEdittext.requestFocus();
				// The keyboard is shown after 200 ms through handler, only when isActive was
				// cleared by a list tap; the runnable sets it back to true.
				if(!isActive){
					handler.postDelayed(new Runnable() {
					    public void run() {
					    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
					        imm.showSoftInput(commentEdittext,InputMethodManager.SHOW_IMPLICIT);
					        isActive = true;
					    }
					},200);
				}
				
			}else if (resultCode == 4) {
				AlertDialog dialog = null;
				CharSequence returnstr = "确定要删除回复吗?";
				dialog = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).
						setTitle("提示").
						setMessage(returnstr).
						setCancelable(false).//禁止对话框被取消
						setPositiveButton("确定", 
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							progressDialog.setMessage("删除评论中...");
							progressDialog.show();
							eventService.deleteActivityComment(actvityId, actionCommentId);
							actionCommentId = -1;
						}
					}).
					setNegativeButton("取消", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			}
		}
	}
	/**
	 * Stops both the refresh and the load-more indicators and stamps the refresh time as the
	 * device's local date string.
	 */
	private void onLoadFinish(XListView xlistview) {
		if (xlistview != null) {
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			xlistview.setRefreshTime(new Date().toLocaleString());
		}
	}
	/**
	 * Cleared when a list row is tapped and set again once the delayed keyboard request has run.
	 */
	boolean isActive = false;
	/**
	 * Main-thread handler used only to post the delayed keyboard request; it adds no message
	 * handling of its own.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}

	};
	/**
	 * Page-start statistics are paired with the page-end call in onPause.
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
	 * Static and holding only a weak reference, so pending replies do not keep a destroyed
	 * activity alive; replies arriving after finishing are ignored. msg.obj must be a String, and
	 * null shows a service error.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ActivityCommentActivity> mWeakReference;

		public MyHandler(ActivityCommentActivity activity) {
			mWeakReference = new WeakReference<ActivityCommentActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ActivityCommentActivity mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String) msg.obj;
				if (result == null) {
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.handleJson(result);
				}
			}
		}
	};
}
