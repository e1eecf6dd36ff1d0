/*
 * Shows the comments on one route, chosen by the routeId intent extra, and posts new ones. Comment
 * pages are fetched through RecommendRouteService. Its JSON replies come back as strings through
 * MyHandler into handleJson, which fills the list adapter or, after a successful post, reloads
 * from page 0. A text-only comment goes straight to the service. When a picked or captured photo
 * has been saved to the local share file, that file is first uploaded with an AsyncHttpClient
 * multipart post, and the returned imagePath is sent with the comment. Once any comment has been
 * sent, the activity reports result 101 to its caller on leaving.
 */
package com.mibelix.ibike.activity.route;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.RouteCommentAdapter;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteCommentActivity extends BaseActivity {

	private EditText commentEdittext;
	private LinearLayout emotion_linear;
	private RelativeLayout takephoto_linear;
	private RelativeLayout route_comment_pic_show;// 发布评论照片选择完成后的布局

	private GridView emotionGridview;
	private ImageView route_comment_preview;

	private GridAdapter mEmotionAdapter;
	private XListView comment_listview;
	private RouteCommentAdapter commentAdapter;

	/**
	 * Every chosen photo is re-encoded into this fixed file. When isCache is set, its presence
	 * decides whether a send uploads an image.
	 */
	private static final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(
			Constants.BlackBirdDirType.SHARE) + "album.jpg";
	/**
	 * The camera writes here through EXTRA_OUTPUT, and onActivityResult reads it back when
	 * isCamera is set.
	 */
	private static final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(
			Constants.BlackBirdDirType.SHARE) + "camera.jpg";

	/**
	 * Receives service replies and holds the activity only through a WeakReference, so a pending
	 * reply does not keep a closed screen reachable.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private long routeId = 0;// 当前线路id

	/**
	 * Written by every fetch. When a getRouteComments reply arrives and this is true, the adapter
	 * is cleared before the new rows are appended; otherwise rows are added after the existing
	 * ones.
	 */
	private boolean isRefresh = false;
	private ProgressDialog progressDialog = null;
	private Bitmap bitmap = null;// 拍照或者从相册最初获取到的图片
	/**
	 * Both pickers use request code 1008, so this flag tells onActivityResult whether to read the
	 * camera file or the returned intent.
	 */
	private boolean isCamera = false;
	/**
	 * True only after a chosen image was fully written to SDCARD_LOCAL_JPG. It is cleared when the
	 * preview is closed, after the upload succeeds, and after a successful send while the preview
	 * was shown.
	 */
	private boolean isCache = false;
	/**
	 * Next page to request on load-more. Pull-to-refresh resets it to 0, and handleJson advances
	 * it whenever a reply says more pages exist.
	 */
	private int index = 0;
	private boolean hasSendComment = false;// 是否发送评论

	private InputMethodManager inputManager;

	private static final String TAG =RouteCommentActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_comment_activity);
		// A missing extra leaves routeId at 0, which is still sent as the route parameter.
		routeId = getIntent().getLongExtra("routeId", 0);
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		initListView();
		// Loads page 0 as a refresh. The reply arrives asynchronously and fills commentAdapter,
		// which initListView has already attached.
		getRouteCommentsData(0, true);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initListView() {
		commentAdapter = new RouteCommentAdapter(this);
		// Load-more stays off until a reply's more field is something other than NO.
		comment_listview.setPullLoadEnable(false);
		comment_listview.setFastScrollEnabled(true);
		comment_listview.setAdapter(commentAdapter);
		comment_listview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Restarts paging. For example, page 0 replies with more YES and index becomes 1;
				// load-more then asks for page 1, and its reply moves index to 2.
				index = 0;
				getRouteCommentsData(0, true);
			}

			@Override
			public void onLoadMore() {
				getRouteCommentsData(index, false);
			}
		});
	}

	private void initView() {
		emotion_linear = (LinearLayout) findViewById(R.id.route_comment_emotion_linear);
		takephoto_linear = (RelativeLayout) findViewById(R.id.route_comment_takephoto_linear);
		emotionGridview = (GridView) findViewById(R.id.route_comment_emotion_gridView);
		commentEdittext = (EditText) findViewById(R.id.route_comment_edittext);
		route_comment_pic_show = (RelativeLayout) findViewById(R.id.route_comment_message_pic_show);
		route_comment_preview = (ImageView) findViewById(R.id.route_comment_imagepreview);

		mEmotionAdapter = new GridAdapter(this);
		mEmotionAdapter.setList(Emotion.getEmotions());
		emotionGridview.setAdapter(mEmotionAdapter);
		emotionGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long arg3) {
				Emotion real = (Emotion) mEmotionAdapter.getItem(position);
				String content = commentEdittext.getText().toString();
				// The emotion is written as its name in square brackets and is always appended at
				// the end of the text, whatever the cursor position.
				content = content + "[" + real.getName() + "]";
				commentEdittext.setText(content);
				// 将指针放到文本的最后面
				commentEdittext.setSelection(content.length());

			}
		});

		comment_listview = (XListView) findViewById(R.id.route_comment_xListView);
		comment_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Cleared so that a reply prefill coming back from the detail screen schedules the
				// keyboard in onActivityResult.
				isActive = false;
				// The adapter item is read at the click position minus one.
				int pos = position;
				// 跳到评论详情中
				RouteComment comment = (RouteComment) commentAdapter
						.getItem(pos - 1);
				long account_id = comment.getUser().getAccountid();
				String nick_name = comment.getUser().getNickname();
				String portrait = comment.getUser().getPortrait();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", account_id);
				bundle.putString("nickname", nick_name);
				bundle.putString("portrait", portrait);
				bundle.putString("gender", comment.getUser().getGender());
				bundle.putLong("commentId", comment.getCommentId());
				intent.putExtras(bundle);
				intent.setClass(RouteCommentActivity.this, RouteCommentAction.class);
				// Request code 3. Results 5 and 3 from this screen are handled in
				// onActivityResult.
				startActivityForResult(intent, 3);

			}
		});

	}

	/**
	 * Hides the keyboard and the photo panel, then toggles the emotion panel. Only VISIBLE and
	 * GONE are handled, so a panel left INVISIBLE stays that way.
	 */
	public void Smile(View v) {
		int state = emotion_linear.getVisibility();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
		if (takephoto_linear.getVisibility() == View.VISIBLE) {
			takephoto_linear.setVisibility(View.GONE);
		}
		if (state == View.VISIBLE) {
			emotion_linear.setVisibility(View.GONE);
		} else if (state == View.GONE) {
			emotion_linear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emotion panel, then an open photo panel, consuming the key
		// each time. Otherwise, if a comment was sent, it sets result 101 and finishes before the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int state = emotion_linear.getVisibility();
			if (state == View.VISIBLE) {
				emotion_linear.setVisibility(View.GONE);
				return true;
			}
			if (takephoto_linear.getVisibility() == View.VISIBLE) {
				takephoto_linear.setVisibility(View.GONE);
				return true;
			}
			if (hasSendComment) {
				setResult(101);
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Mirrors Smile for the photo panel: it hides the keyboard and the emotion panel, then toggles
	 * takephoto_linear.
	 */
	public void btnCamera(View v) {
		int state = takephoto_linear.getVisibility();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
		if (emotion_linear.getVisibility() == View.VISIBLE) {
			emotion_linear.setVisibility(View.GONE);
		}
		if (state == View.VISIBLE) {
			takephoto_linear.setVisibility(View.GONE);
		} else if (state == View.GONE) {
			takephoto_linear.setVisibility(View.VISIBLE);
		}
	}

	public void doAlbum(View v) {
		isCamera = false;
		// Frees the previous preview before picking again. The ImageView is cleared first so it
		// never draws a recycled bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			route_comment_preview.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Shares request code 1008 with doCamera. Setting isCamera false above routes the result
		// to the intent's extras or data Uri.
		startActivityForResult(intent, 1008);
	}

	public void doCamera(View v) {
		if (bitmap != null && !bitmap.isRecycled()) {
			route_comment_preview.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The full-size picture goes to the file, so onActivityResult reads the file rather than
		// the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
		isCamera = true;
		startActivityForResult(intent, 1008);
	}

	/**
	 * Closes both panels before asking for the keyboard, so only one input surface is shown at a
	 * time.
	 */
	public void textFocus(View v) {
		if (emotion_linear.getVisibility() == View.VISIBLE) {
			emotion_linear.setVisibility(View.GONE);
		}
		if (takephoto_linear.getVisibility() == View.VISIBLE) {
			takephoto_linear.setVisibility(View.GONE);
		}
		inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Reports 101 only when a comment went out during this visit.
	 */
	public void RouteCommentBack(View v) {
		if (hasSendComment) {
			setResult(101);
		}
		finish();
	}

	public void routeCommentSend(View v) {
		// Whitespace-only input counts as empty and is rejected with a toast.
		String commentString = commentEdittext.getText().toString().trim();
		if (commentString.length() == 0) {
			Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.setMessage("正在发送中");
			progressDialog.show();
			// The box is cleared before the request. Every failure path in sendRouteCommentData
			// puts the text back.
			commentEdittext.setText("");
			// The photo panel is hidden only when the emotion panel was also open.
			if (emotion_linear.getVisibility() == View.VISIBLE) {
				if (takephoto_linear.getVisibility() == View.VISIBLE) {
					takephoto_linear.setVisibility(View.GONE);
				}
				emotion_linear.setVisibility(View.GONE);
			}
			sendRouteCommentData(commentString);// 发送评论数据
		}
	}

	private void sendRouteCommentData(final String comment) {
		// With no connection, the dialog is closed and the text restored without any request being
		// made.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			progressDialog.dismiss();
			commentEdittext.setText(comment);
			Toast.makeText(this, R.string.net_connect_error,
					Toast.LENGTH_SHORT).show();
		} else {
			// isCache picks the path: text goes straight to the service, or the saved image is
			// uploaded first.
			if (!isCache) {// 不含图片的评论
				RecommendRouteService rService = new RecommendRouteService(
						this, mHandler);
				List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
				parameterList.add(new RequestParameter("ton", ""
						+ getToken()));
				// Text-only comments still carry imagePath, as an empty string.
				parameterList.add(new RequestParameter("imagePath", ""));
				parameterList.add(new RequestParameter("comment", comment));
				parameterList.add(new RequestParameter("routeId",
						"" + routeId));
				rService.sendRouteComment(parameterList);
			} else {// 含有图片的评论。
				File file = new File(SDCARD_LOCAL_JPG);
				Ylog.v(TAG, "含有图片的评论");
				if (file.exists()) {
					AsyncHttpClient myClient = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					try {
						params.put("Image", file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.e(TAG, "图片未找到--"+e.getMessage());
					}
					// This upload puts the token in the query string, while the service calls pass
					// it as the ton parameter.
					myClient.post("https://client.bikeapp.example/bk_uploadStreamImage"
							+ "?ton=" + getToken(), params,
							new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String status = response.getString("status");
								String func = response.getString("func");
								// Success needs both status ok and func uploadStreamImage. Any
								// other value, or a missing key that raises JSONException,
								// restores the text through onCommentSendFailed.
								if ("ok".equals(status)
										&& "uploadStreamImage".equals(func)) {
									String imagePath = response
											.getString("imagePath");
									Ylog.i("RouteCommentActivity", "图片上传成功！" + imagePath);
									RecommendRouteService rService = new RecommendRouteService(RouteCommentActivity.this,
											mHandler);
									List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
									parameterList.add(new RequestParameter("ton", ""
										+ getToken()));
									parameterList.add(new RequestParameter("imagePath", "" + imagePath));
									parameterList.add(new RequestParameter("comment", comment));
									parameterList.add(new RequestParameter("routeId", ""+routeId));
									rService.sendRouteComment(parameterList);
									// Cleared once the comment request is queued, so a later send
									// without a new photo goes text-only.
									isCache = false;
								} else {
									onCommentSendFailed(comment);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								onCommentSendFailed(comment);
							}
						}

						// Every failure path of the handler ends here.
						@Override
						public void onFailure(Throwable e) {
							onCommentSendFailed(comment);
						}
					});
				} else {
					// The saved file is gone, so the send is abandoned and the text restored.
					onCommentSendFailed(comment);
				}
			}
		}
	}

	/**
	 * Shared failure path: closes the dialog, puts the comment back in the box, and shows the
	 * service error.
	 */
	private void onCommentSendFailed(String comment) {
		progressDialog.dismiss();
		commentEdittext.setText(comment);
		Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
	}

	// 关闭预览照片
	public void btnRouteCommentCloseImageLayout(View v) {
		// Returns to the photo panel and drops isCache, so the next send is text-only. The file on
		// disk stays but is ignored while the flag is false.
		takephoto_linear.setVisibility(View.VISIBLE);
		route_comment_pic_show.setVisibility(View.GONE);
		isCache = false;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	/****************************** get RouteComments **************************************/
	private void getRouteCommentsData(int page, boolean b) {
		isRefresh = b;
		RecommendRouteService rService = new RecommendRouteService(this,
				mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		parameterList.add(new RequestParameter("page", "" + page));
		rService.getRouteComments(parameterList);
	}

	/**
	 * Reads the current user on every call, so each request carries that user's current token.
	 */
	private String getToken() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		return ton;
	}

	/******************** Handler *********************/
	private static class MyHandler extends Handler {
		private final WeakReference<RouteCommentActivity> mWeakReference;
		private RouteCommentActivity mActivity;

		public MyHandler(RouteCommentActivity activity) {
			mWeakReference = new WeakReference<RouteCommentActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RouteCommentActivity mActivity = mWeakReference.get();
			// Replies that arrive after the activity is gone or finishing are dropped.
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String) msg.obj;
				// A null payload means the service got no body, which is shown as a service error.
				if (result == null) {
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.handleJson(result);
				}

			}
		}
	}

	/**
	 * Dispatches on func. Only replies with status ok change state, but the finally block always
	 * closes the dialog and stops the list animations.
	 */
	private void handleJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.getString("status");
			String func = obj.getString("func");
			if (!status.equals("ok")) {
				return;
			}

			if (func.equals("getRouteComments")) {
				// The exact value NO ends paging. Any other value enables load-more and advances
				// index.
				if (obj.getString("more").equals("NO")) {
					comment_listview.setPullLoadEnable(false);
				} else {
					comment_listview.setPullLoadEnable(true);
					index++;
				}
				JSONArray array = obj.getJSONArray("comments");
				if (isRefresh) {
					commentAdapter.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonComment = array.getJSONObject(i);
					RouteComment comment = RouteComment
							.JsonToRouteComment(jsonComment);
					commentAdapter.addOneData(comment);
				}
				commentAdapter.notifyDataSetChanged();
			} else if (func.equals("sendRouteComment")) {// 发送评论功能成功
				// A successful post marks the result for the caller and reloads from page 0 as a
				// refresh, so the new comment appears.
				hasSendComment = true;
				getRouteCommentsData(0, true);
				// If a photo preview was showing, it is reset the same way
				// btnRouteCommentCloseImageLayout does it.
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
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			onLoadFinish(comment_listview);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1008:
			if (resultCode == Activity.RESULT_OK) {
				if (isCamera) {// 如果是直接从相机获取
					File f = new File(SDCARD_CAMERA_JPG);
					if (f.exists()) {
						try {
							// Decodes the camera file with the same 600 and 800 arguments used for
							// gallery images. A decode error only logs and leaves bitmap null.
							bitmap = Utils.safeDecodeStream(this,
									Uri.fromFile(new File(SDCARD_CAMERA_JPG)),
									600, 800);
						} catch (Exception e) {
							Log.e("#RouteCommentActivity",
									"safeDecodeStream error:", e);
						}
					}
					// Reset here so a later gallery pick is not mistaken for a camera result.
					isCamera = false;
				} else {
					// A bitmap in the data extra is used directly. Otherwise the content Uri from
					// getData is decoded.
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						if (bitmap == null) {
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								try {
									bitmap = Utils.safeDecodeStream(this,
											mImageCaptureUri, 600, 800);
								} catch (Exception e) {
									Log.e("#RouteCommentActivity",
											"MediaStore.Images.Media.getBitmap error:",
											e);
								}
							}
						}
					} else {
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							try {
								bitmap = Utils.safeDecodeStream(this,
										mImageCaptureUri, 600, 800);
							} catch (Exception e) {
								Log.e("#RouteCommentActivity",
										"MediaStore.Images.Media.getBitmap error:",
										e);
							}
						}
					}
				}
				// Any decoded image is shown and written as JPEG quality 100 to SDCARD_LOCAL_JPG,
				// replacing the previous file. isCache turns true only if the write completes, so
				// a failed write leaves the send text-only even though the preview is shown.
				if (bitmap != null) {
					takephoto_linear.setVisibility(View.GONE);
					route_comment_pic_show.setVisibility(View.VISIBLE);
					route_comment_preview.setImageBitmap(bitmap);
					File myCaptureFile = new File(SDCARD_LOCAL_JPG);
					if (myCaptureFile.exists()) {
						myCaptureFile.delete();
					}
					try {
						myCaptureFile.createNewFile();
						try (OutputStream outStream = new FileOutputStream(
								myCaptureFile)) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									outStream);
							outStream.flush();
						}
						Ylog.d(TAG, "图片存储成功！");
						isCache = true;
					} catch (Exception e) {
						Log.e("#RouteCommentActivity",
								"save bitmap to local error:", e);
					}
				}
			}
			break;
		case 3:
			// Result 5 from the detail screen means comments changed there, so the list is
			// reloaded and result 101 will be reported.
			if (resultCode == 5) {
				getRouteCommentsData(0, true);
				hasSendComment = true;
			} else if (resultCode == 3) {
				if (data != null) {
					String nickname = data.getExtras().getString("nickname");
					// For example, nickname Lee gives 回复@Lee: with the cursor placed after the
					// colon.
					String at_string = "回复@" + nickname + ":";
					commentEdittext.setText(at_string);
					commentEdittext.setFocusable(true);
					commentEdittext.setSelection(at_string.length());
					commentEdittext.requestFocus();
					// The keyboard request is posted 200 ms later on handler. isActive becomes
					// true there, so further results post no new request until the next list click
					// clears it.
					if(!isActive){
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
								isActive = true;
							}
						}, 200);
					}
				}
			}
			break;
		}

	}

	/**
	 * Stops both the refresh and the load-more animation, whichever was running, and stamps the
	 * refresh time with the current local time.
	 */
	private void onLoadFinish(XListView xlistview) {
		if (xlistview != null) {
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			xlistview.setRefreshTime(new Date().toLocaleString());
		}
	}

	/**
	 * False from a list click until the delayed keyboard request has run.
	 */
	boolean isActive = false;
	/**
	 * Used only to post delayed runnables. Its messages get nothing beyond the default handling.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, with TAG as the page name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
