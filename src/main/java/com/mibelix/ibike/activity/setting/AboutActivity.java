/*
 * Drives the settings "About" screen: version display and update checks, clipboard and link
 * shortcuts, cache clearing, recovery upload of a lost ride record, and conversion of FIT files
 * into local ride records. Slow work runs on plain threads that report back through handler by
 * message code, so every dialog and view update happens on the UI thread. Cache clearing needs
 * getCacheNum (run from onResume) to have filled the folder fields before the clean row is tapped.
 * FIT conversion is a loop: parseFit, then parseSingleFit, then code 999 runs
 * fitTranslateToRecord, then code 1000 advances curIndex and calls parseFit again, sharing
 * fitNames, curIndex and recordMsgList throughout.
 */
package com.mibelix.ibike.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.UpdateManager;
import com.mibelix.ibike.activity.FeedbackActivity;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.activity.ride.RecordComputer;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Constants.BlackBirdDirType;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.explode.ExplosionField;
import com.mibelix.ibike.explode.FallingParticleFactory;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DataCleanManager;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.CustomAlertDialog;
import com.mibelix.ibike.view.CustomMultiChoiceDialog;
import com.garmin.fit.Decode;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

	/**
	 * Request code for the file chooser opened by toFindRecord; onActivityResult does not check
	 * it, so any result with RESULT_OK is treated as a picked record.
	 */
	private static int FILE_SELECT_CODE = 100;
	private static final String TAG = AboutActivity.class.getName();
	/**
	 * Receives server replies for the version check and the update manager; it holds the activity
	 * weakly, see MyHandler.
	 */
	private MyHandler mHandler = new MyHandler(this);
	protected UserService userService = new UserServiceImpl(
			IBikeApp.getInstance());
	/**
	 * Folder scanned by parseFit; every entry listed there is treated as one FIT file to convert.
	 */
	public static final String GARMIN_FIT_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ "/blackbird/records/fit/garmin/";
	/**
	 * Read once when the activity object is built; its token is sent with both the version check
	 * and the lost-record upload.
	 */
	protected User user = userService.getCurrentUser();
	private TextView currentVersionTextView;
	private ExplosionField explosionField;
	ProgressDialog progressDialog;
	RelativeLayout findRecord;
	private TextView statusView;
	private ImageView codeImageView;
	private TextView wx_code_textview;
	/**
	 * Listing of GARMIN_FIT_PATH, taken on the first parseFit call and reused by all later calls;
	 * curIndex is the position of the file being converted.
	 */
	private String[] fitNames;
	private int curIndex;
	/**
	 * Filled by the parse thread in parseSingleFit and read by the conversion thread in
	 * fitTranslateToRecord; it is cleared before each file so it holds one file's points.
	 */
	final List<RecordMsg> recordMsgList = new ArrayList<RecordMsg>();
	private RelativeLayout cleanCacheLayout;
	private TextView cleanTextView;

	/**
	 * Folder paths and File handles set by getCacheNum; the clean-cache click and toDeleteCache
	 * read them, so getCacheNum must have run first.
	 */
	String cacheCache;
	String cacheRecord;
	String cacheShare;
	File cache;
	File record;
	File share;
	/**
	 * Byte totals per folder; a folder that is absent or fails to measure keeps the value it held
	 * before, zero at first.
	 */
	long cacheSize = 0;
	long recordsize = 0;
	long shareSize = 0;

	/**
	 * Kept as a field so PositiveClickListener can read the user's ticks back from the same
	 * builder that made the dialog.
	 */
	private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
	private String[] cacheItemNames;
	private String[] itemCacheSize;

	/**
	 * Index-aligned with cacheItemNames and itemCacheSize: entry i says whether the folder named
	 * at i is to be deleted.
	 */
	private boolean[] checkedItems = { false, false, false };
	/**
	 * Total size text computed on the onResume thread and shown when code 102 arrives.
	 */
	private String cacheNumStr = "0M";

	/**
	 * Binds the views and wires two rows: the record row opens the recovery prompt, and the clean
	 * row opens the cache dialog. The explosion effect is attached to the code image.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		currentVersionTextView = (TextView) findViewById(R.id.about_activity_version_value);
		currentVersionTextView.setText(Constants.getVERSION());
		statusView = (TextView) findViewById(R.id.about_activity_status);
		codeImageView = (ImageView) findViewById(R.id.about_activity_code);
		explosionField = new ExplosionField(this, new FallingParticleFactory());
		explosionField.addListener(codeImageView);
		wx_code_textview = (TextView) findViewById(R.id.about_activity_wxcode);
		findRecord = (RelativeLayout) findViewById(R.id.about_activity_upload_record);
		findRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLostRecordDialog();
			}
		});

		cleanCacheLayout = (RelativeLayout) findViewById(R.id.about_activity_clean_cache);
		cleanTextView = (TextView) findViewById(R.id.about_clean_cache_textView);
		cleanCacheLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing is refused while a ride is animating or recording, so files still being
				// written are not removed.
				if (RidingFragment.isAnimationStart || RecordService.isRecording) {
					Toast.makeText(AboutActivity.this, "正在骑行中,不能清除缓存",
							Toast.LENGTH_SHORT).show();

				} else if (cache.exists() || record.exists() || share.exists()) {
					// Labels, sizes and ticks are rebuilt on every tap, so the dialog shows the
					// sizes from the last getCacheNum run and starts with nothing ticked.
					cacheItemNames = new String[] { "图片缓存", "记录缓存", "分享缓存", };
					itemCacheSize = new String[] {
							"("
									+ DataCleanManager.getFormatSize(cacheSize)
									+ ")",
							"("
									+ DataCleanManager.getFormatSize(recordsize)
									+ ")",
							"("
									+ DataCleanManager.getFormatSize(shareSize)
									+ ")", };
					checkedItems = new boolean[] { false, false, false };
					showMultiChoiceDialog();
				} else {
					Toast.makeText(AboutActivity.this, "没有可删除的缓存",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Measures the three app folders and returns their combined size as display text; for example
	 * sizes of 1, 2 and 3 MB give the formatted form of 6 MB. It runs on a worker thread from
	 * onResume and on the UI thread after a deletion (code 101).
	 */
	private String getCacheNum() {
		cacheCache = Constants
				.getBlackBirdDir(BlackBirdDirType.CACHES);
		cacheRecord = Constants
				.getBlackBirdDir(BlackBirdDirType.RECORDS);
		cacheShare = Constants
				.getBlackBirdDir(BlackBirdDirType.SHARE);
		cache = new File(cacheCache);
		record = new File(cacheRecord);
		share = new File(cacheShare);
		// Only existing directories are measured; an error is printed and leaves that size
		// unchanged.
		if (cache.exists() && cache.isDirectory()) {
			try {
				cacheSize = DataCleanManager.getFolderSize(cache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (record.exists() && record.isDirectory()) {
			try {
				recordsize = DataCleanManager.getFolderSize(record);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (share.exists() && share.isDirectory()) {
			try {
				shareSize = DataCleanManager.getFolderSize(share);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return DataCleanManager
				.getFormatSize(cacheSize + recordsize + shareSize);
	}

	/**
	 * Builds the tick list from the three parallel arrays filled in the click listener; confirming
	 * hands off to PositiveClickListener and cancelling just closes.
	 */
	public void showMultiChoiceDialog() {
		multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
		CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
				.setTitle("请选择您要清除的缓存")
				.setMultiChoiceItems(cacheItemNames, checkedItems,
						itemCacheSize, null, true)
				.setPositiveButton("确定", new PositiveClickListener())
				.setNegativeButton("取消", null).create();
		multiChoiceDialog.show();
	}

	/**
	 * Turns the user's ticks into a deletion. If the record folder is ticked, RecordUploader is
	 * asked how many records are still not uploaded; any positive count needs a second
	 * confirmation before toDeleteCache. With nothing ticked a toast is shown and nothing is
	 * deleted.
	 */
	class PositiveClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			checkedItems = multiChoiceDialogBuilder.getCheckedItems();
			boolean hasRecord = false;
			for (int i = 0; i < checkedItems.length; i++) {
				if (checkedItems[i]) {
					if ("记录缓存".equals(cacheItemNames[i])) {
						hasRecord = true;
					}
				}
			}
			if (hasRecord) {
				RecordUploader recordUploader = RecordUploader
						.getInstance(getApplicationContext());
				// The listener is cleared before the count so this check does not trigger upload
				// callbacks aimed at another screen.
				recordUploader.setRecordUploadListener(null);
				int unUploadNum = recordUploader.checkUploadRecord();
				if (unUploadNum > 0) {
					new CustomAlertDialog(AboutActivity.this).builder()
							.setTitle("重要提示")
							.setMsg("您有未上传记录在记录缓存文件中，您确定还要删除吗？")
							.setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									toDeleteCache();
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				} else {
					toDeleteCache();
				}
			} else if (!checkedItems[0] && !checkedItems[1] && !checkedItems[2]) {
				Toast.makeText(AboutActivity.this, "您未选择任何文件",
						Toast.LENGTH_LONG).show();
			} else {
				toDeleteCache();
			}
		}
	}

	/**
	 * Shows a modal, non-cancelable progress dialog, deletes the ticked folders on a worker
	 * thread, then posts code 101 so the dialog is closed and the size recomputed on the UI
	 * thread. Folders are matched by label, so the labels here must stay equal to those set in
	 * onCreate.
	 */
	private void toDeleteCache() {
		progressDialog = ProgressDialog.show(AboutActivity.this, null,
				"正在清除...", true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < checkedItems.length; i++) {
					if (checkedItems[i]) {
						if ("记录缓存".equals(cacheItemNames[i])) {
							// The false argument is passed for every folder alike; what it
							// controls lives in DataCleanManager.
							DataCleanManager.deleteFolderFile(cacheRecord,
									false);
						} else if ("图片缓存".equals(cacheItemNames[i])) {
							DataCleanManager.deleteFolderFile(cacheCache, false);
						} else if ("分享缓存".equals(cacheItemNames[i])) {
							DataCleanManager.deleteFolderFile(cacheShare, false);
						}
					}
				}
				Message message = new Message();
				message.what = 101;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Single UI-thread dispatcher for worker results: -1 shows an upload error text, 0 offers the
	 * feedback screen after an upload, 101 ends a deletion, 102 shows the cache total, 999
	 * converts a parsed FIT file, and 1000 moves on to the next FIT file.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				showLongToast((String) msg.obj);
			} else if (msg.what == 0) {
				showFeedBackDialog();
			} else if (msg.what == 101) {
				progressDialog.cancel();
				cleanTextView.setText(getCacheNum());
			} else if (msg.what == 102) {
				cleanTextView.setText(cacheNumStr);
			} else if (msg.what == 999) {
				fitTranslateToRecord();
			} else if (msg.what == 1000) {
				Ylog.i(TAG, "记录生成OK");
				// Code 1000 is sent after a file is converted and also when it fails its check or
				// cannot be parsed, so one bad file is skipped instead of stopping the loop.
				curIndex++;
				parseFit(null);
			}
		}
	};

	public void checkVersion(View view) {
		checkVersion_();
	}

	/**
	 * Copies the trimmed text of the account label to the clipboard.
	 */
	public void Wx(View view)

	{
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(wx_code_textview.getText().toString().trim());
		Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens a fixed web page through a generic VIEW intent, leaving the choice of app to the
	 * system.
	 */
	public void Sina(View view) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://weibo.com/example");
		intent.setData(content_url);
		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Saves the time and the current version in the check_version preferences before the request,
	 * then asks the server with the user token and version. The reply comes back as a string on
	 * mHandler and goes on to handJson.
	 */
	private void checkVersion_() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("check_version",
						Context.MODE_PRIVATE);
		String currentVersion = Constants.getVERSION();
		long now = System.currentTimeMillis();
		Log.i(TAG, "check version.....");
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("time", now);
		editor.putString("version", currentVersion);
		editor.commit();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("v", Constants.getVERSION()
				+ ""));
		userService.checkUpdate(parameterList, mHandler);

	}

	/**
	 * Acts only on a reply whose status is ok and whose func is checkVersion; others are ignored
	 * and a malformed reply is only printed. A ret of 1 means already current and shows a dialog;
	 * any other ret value is passed to UpdateManager with the url, version and feature text.
	 */
	private void handJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String func = obj.getString("func");
			String status = obj.getString("status");
			if ("ok".equals(status)
					&& "checkVersion".equals(func)) {
				int update_code = obj.getInt("ret");
				if (update_code == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setIcon(R.drawable.ic_dialog_alert).setTitle(
							"当前版本:" + Constants.getVERSION());
					builder.setMessage("已经是最新版本了");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					Dialog dialog = builder.create();
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else {
					String update_url = obj.getString("url");
					String newVersion = "";
					// currentVersion and feature are optional in the reply and default to empty
					// text.
					if (obj.has("currentVersion")) {
						newVersion = obj.getString("currentVersion");
					}
					String feature = "";
					if (obj.has("feature")) {
						feature = obj.getString("feature");
					}
					// An empty url from the server is replaced with the built-in download address.
					if ("".equals(update_url)) {
						update_url = "https://download.example/dl/app.apk";
					}
					UpdateManager updateManager = new UpdateManager(this,
							update_url, update_code, newVersion, feature);
					updateManager.checkUpdate(mHandler);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a chooser for any openable file; the pick comes back in onActivityResult. Without an
	 * app that handles the request, a toast asks the user to install a file manager.
	 */
	private void toFindRecord() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"),
					FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tells the user where to look before opening the picker; only confirming goes on to
	 * toFindRecord.
	 */
	public void showLostRecordDialog() {
		new CustomAlertDialog(this)
				.builder()
				.setTitle("找回记录文件")
				.setMsg("请在 文件管理器 中 blackbird 文件夹下的records文件夹中选择您要找回的记录！")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toFindRecord();
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						return;
					}
				}).show();
	}

	/**
	 * Handles the base screen's right-side actions: 1 opens the picker, 2 uploads the last picked
	 * path in mFilePath, 3 deletes the ticked cache folders.
	 */
	@Override
	protected void rightClick(int whichMethod) {
		super.rightClick(whichMethod);
		if (whichMethod == 1) {
			toFindRecord();
		} else if (whichMethod == 2) {
			upLoadLostRecord(mFilePath);
		} else if (whichMethod == 3) {

			toDeleteCache();
		}
	}

	@SuppressWarnings("unused")
	private void openAssignFolder(String path) {
		File file = new File(path);
		if (null == file || !file.exists()) {
			return;
		}
		file.list();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "file/*");
		try {
			startActivity(intent);
			startActivity(Intent.createChooser(intent, "选择浏览工具"));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last picked file as a decoded URI string, so it stays available to the confirm dialog and to
	 * rightClick.
	 */
	String mFilePath;

	/**
	 * On success the picked URI is decoded, for example a %20 in it becomes a space, stored, and
	 * the user is asked to confirm the upload. Any other result code shows a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String dataStr = data.getDataString();
			mFilePath = Uri.decode(dataStr);
			new CustomAlertDialog(this)
					.builder()
					.setTitle("上传记录")
					.setMsg("您确定上传该骑行记录吗？")
					.setCancelable(false)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							upLoadLostRecord(mFilePath);
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							return;
						}
					}).show();
		} else {
			showShortToast("您没有选择要找回的骑行记录！");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the chosen record to the upload service with a 25 second timeout. Only the picked
	 * file's name is used: it is looked up again in the app's records folder, under bb10/ when the
	 * picked path holds that segment, and a name with no matching file there shows an error
	 * instead of uploading. The outcome reaches handler through afterUpload.
	 */
	private void upLoadLostRecord(String filePath) {
		AsyncHttpClient myClient = new AsyncHttpClient();
		myClient.setTimeout(25000);
		RequestParams params = new RequestParams();
		try {
			if (!StringUtils.isEmpty(filePath)) {
				File lostRecord = new File(filePath);
				if (lostRecord != null) {
					String name;
					// For example a pick ending in blackbird/records/bb10/a.xml is read from the
					// records folder plus bb10/a.xml, while any other path is read from the
					// records folder plus its bare name.
					if (lostRecord.getAbsolutePath().contains(
							"blackbird/records/bb10"))
						name = Constants
								.getBlackBirdDir(BlackBirdDirType.RECORDS)
								+ "bb10/" + lostRecord.getName();
					else
						name = Constants
								.getBlackBirdDir(BlackBirdDirType.RECORDS)
								+ lostRecord.getName();
					if (name == null) {
						showLongToast("您选择的文件有误");
						return;
					}
					File file = new File(name);
					if (file == null || !file.exists()) {
						showLongToast("您选择的文件有误");
						return;
					} else {
						params.put("LostRecord", file);
					}

				}
			}
		} catch (FileNotFoundException ex) {
			String errorMessage;
			errorMessage = "你选择的文件有误!";
			Log.i(TAG, errorMessage);
			return;
		}
		myClient.post("https://upload.example/upload_uploadLostRecord?ton="
				+ user.getToken(), params, new JsonHttpResponseHandler() {
			// Both failure overloads report status -1 with the same network error text, so handler
			// shows it as a toast.
			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				super.onFailure(error, errorResponse);
				int uploadStatus = -1;
				String uploadMessage = "网络超时或网络错误";
				String errorCode = "-2";
				afterUpload(uploadStatus, errorCode, uploadMessage);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				int uploadStatus = -1;
				String uploadMessage = "网络超时或网络错误";
				String errorCode = "-2";
				afterUpload(uploadStatus, errorCode, uploadMessage);

			}

			// Any JSON reply counts as success and reports status 0, which makes handler show the
			// feedback dialog.
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				int uploadStatus;
				String uploadMessage;
				String errorCode;
				uploadStatus = 0;
				uploadMessage = "上传成功";
				errorCode = "0";
				afterUpload(uploadStatus, errorCode, uploadMessage);
			}
		});
	}

	/**
	 * After a successful upload, points the user to the feedback screen to say which ride should
	 * be restored.
	 */
	private void showFeedBackDialog() {
		new CustomAlertDialog(this)
				.builder()
				.setTitle("上传成功")
				.setMsg("请在“意见反馈”中发送您要找回的骑行记录的时间，便于黑鸟及时审核，快速找回您的骑行记录。")
				.setNegativeButton("去发送", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AboutActivity.this,
								FeedbackActivity.class);
						startActivity(intent);
					}
				}).show();

	}

	/**
	 * Uses the status as the message code, so it must stay one of the codes handler knows: -1 or 0
	 * here. The error code is passed but not placed in the message.
	 */
	private void afterUpload(int uploadStatus, String errorCode,
			String uploadMessage) {
		Message message = new Message();
		message.what = uploadStatus;
		message.obj = uploadMessage;
		handler.sendMessage(message);
	}

	/**
	 * Turns a URI into a file path: a null URI gives null, a URI with no scheme or the file scheme
	 * gives its path, and a content URI is looked up through the media data column. Other schemes,
	 * an empty cursor or a missing column give null.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Starts or continues the FIT conversion loop. The folder is listed only on the first call,
	 * with curIndex set to 0; later calls, including those from code 1000, convert the file at
	 * curIndex until the listing is used up. A missing folder just logs and stops.
	 */
	public void parseFit(View view) {
		File rootFile = new File(GARMIN_FIT_PATH);
		if (!rootFile.exists()) {
			Ylog.i(TAG, "佳明fit文件夹不存在");
			return;
		}
		if (fitNames == null) {
			fitNames = rootFile.list();
			Ylog.i(TAG, "取到佳明所有fit文件有" + fitNames.length + "个");
			curIndex = 0;
		}

		if (curIndex < fitNames.length) {
			File fitFile = new File(GARMIN_FIT_PATH, fitNames[curIndex]);
			parseSingleFit(fitFile);
		} else {
			Ylog.i(TAG, "全部都生成完毕！");
		}
	}

	@SuppressLint("SetTextI18n")
	private void parseSingleFit(final File file) {
		Ylog.i(TAG, "开始解析文件");
		statusView.setText("正在解析文件...");
		recordMsgList.clear();
		new Thread() {
			public void run() {
				try {

					Decode decode = new Decode();

					MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(
							decode);
					FileInputStream integrityStream = new FileInputStream(file);
					boolean intact;
					try {
						intact = Decode.checkIntegrity(integrityStream);
					} finally {
						integrityStream.close();
					}
					if (!intact) {
						handler.sendEmptyMessage(1000);
					} else {
						FileInputStream parseStream = new FileInputStream(file);
						mesgBroadcaster
								.addListener(new RecordMesgListener() {

									@Override
									public void onMesg(
											RecordMesg mesg) {
										// Missing latitude, longitude, heart rate and cadence
										// become 0, so later code can skip points without a
										// position by testing for zero. Timestamp, altitude,
										// distance, speed and temperature stay unset when absent.
										RecordMsg recordMsg = new RecordMsg();
										if (mesg.getTimestamp() != null)
											recordMsg.setTimeStamp(mesg
													.getTimestamp());
										if (mesg.getPositionLat() != null)
											recordMsg.setPositionLat(mesg
													.getPositionLat());
										else
											recordMsg.setPositionLat(0);
										if (mesg.getPositionLong() != null)
											recordMsg.setPositionLong(mesg
													.getPositionLong());
										else
											recordMsg.setPositionLong(0);
										if (mesg.getAltitude() != null)
											recordMsg.setAltitude(mesg
													.getAltitude());
										if (mesg.getHeartRate() != null)
											recordMsg.setHeartRate(mesg
													.getHeartRate());
										else
											recordMsg.setHeartRate((short) 0);
										if (mesg.getCadence() != null)
											recordMsg.setCadence(mesg
													.getCadence());
										else
											recordMsg.setCadence((short) 0);
										if (mesg.getDistance() != null)
											recordMsg.setDistance(mesg
													.getDistance());
										if (mesg.getSpeed() != null)
											recordMsg.setSpeed(mesg.getSpeed());
										if (mesg.getTemperature() != null)
											recordMsg.setTemperature(mesg
													.getTemperature());
										Ylog.i(TAG, recordMsg.toString());
										recordMsgList.add(recordMsg);
									}

								});
						try {
							mesgBroadcaster.run(parseStream);
						} finally {
							parseStream.close();
						}
						Ylog.e(TAG, "解析单个文件已经完成");
						handler.sendEmptyMessage(999);
					}

				} catch (IOException | FitRuntimeException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1000);
				}

			};

		}.start();
	}

	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private void fitTranslateToRecord() {
		Ylog.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
		statusView.setText("正在生成记录%0");
		GibikeUtils.ensureRecordFolder();
		RecordComputer rc = new RecordComputer(1, 60, "0");
		Date date = null;
		SimpleDateFormat DateSimpleFormater;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
			Ylog.i(TAG, "生成记录文件的名字是：" + fitNames[curIndex]);
			// The date pattern is 19 characters long, so a .fit name must start with exactly one
			// formatted timestamp; other names must be a timestamp in full.
			if (fitNames[curIndex].endsWith(".fit")) {
				String dateStr = fitNames[curIndex].substring(0, 19);
				Ylog.i(TAG, "时间是" + dateStr);
				date = simpleDateFormat.parse(dateStr);
			} else {
				date = simpleDateFormat.parse(fitNames[curIndex]);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(1000);
			return;
		}
		DateSimpleFormater = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		// The same moment reformatted without separators, 14 digits, serves as both the record id
		// and part of the file name.
		final String localRecordId = DateSimpleFormater.format(date);
		final String recordFileName = GibikeUtils.RECORD_M_PATH + "fit_sportRecord_"
				+ localRecordId + ".xml";
		new Thread() {
			public void run() {
				long starttime = 0;
				for (int i = 0; i < recordMsgList.size(); i++) {
					// For example point 50 of 200 gives 25.0, shown as 25%; the last point shows
					// just under 100.
					final double percent = (i * 1.0)
							/ (recordMsgList.size()) * 100;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							statusView.setText("正在生成记录" + (int) percent + "%");
						}
					});
					RecordMsg msg = recordMsgList.get(i);
					// Points whose latitude or longitude is zero carry no position and are
					// skipped.
					if (msg.getPositionLong() != 0 && msg.getPositionLat() != 0) {
						Location location = new Location("gps");
						location.setTime(covertTime1(msg.getTimeStamp()
								.getTimestamp()));
						// FIT positions are semicircles: degrees = value * 180 / 2^31
						location.setLatitude((double) msg.getPositionLat() * 180.0
								/ 2147483648.0);
						location.setLongitude((double) msg.getPositionLong() * 180.0
								/ 2147483648.0);
						location.setAltitude(msg.getAltitude().floatValue());
						// The first point with a position only starts the record and fixes
						// starttime; it is not passed to computeRecordForIgps. The 100 ms pause
						// comes after startRecord and before the next point is fed.
						if (starttime == 0) {
							if (location.getLatitude() != 0.0
									&& location.getLongitude() != 0.0) {
								starttime = covertTime1(msg.getTimeStamp().getTimestamp());
								rc.startRecord(
										localRecordId,
										recordFileName,
										covertTime1(msg.getTimeStamp().getTimestamp()));
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else {
							rc.computeRecordForIgps(location, starttime,
									(msg.getHeartRate() == null) ? 0 : (int) msg
											.getHeartRate().shortValue(), (msg.getCadence() == null) ? 0
											: (int) msg.getCadence().shortValue(), msg.getTemperature().byteValue(),
									msg.getSpeed(), msg.getDistance().floatValue());

							// The last point closes the record; the else branch below also closes
							// it when the last point has no position but a record was already
							// started. If no point had a position, the record is never started or
							// closed.
							if (i == recordMsgList.size() - 1) {
								rc.stopRecordBB10(covertTime1(msg.getTimeStamp()
										.getTimestamp()));
							}
						}
					} else if (i == recordMsgList.size() - 1 && starttime != 0) {
						rc.stopRecordBB10(covertTime1(msg.getTimeStamp()
								.getTimestamp()));
					}
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// The bundle names the file and id; handler becomes the target when sending, and
				// its code 1000 branch moves on to the next file after one second.
				Message message = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("recordFileName", recordFileName);
				bundle.putString("localRecordId", localRecordId);
				message.setData(bundle);

				message.what = 1000;
				handler.sendMessageDelayed(message, 1000);
			};
		}.start();
	}

	// FIT timestamps count seconds since 1989-12-31 00:00:00 UTC
	private long covertTime1(long time) {
		return 631065600000L + time * 1000L;
	}

	/**
	 * Starts page statistics and measures the cache on a worker thread, since folder sizes can
	 * take time; code 102 then shows the total.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);

		new Thread(new Runnable() {
			@Override
			public void run() {
				cacheNumStr = getCacheNum();
				Message message = new Message();
				message.what = 102;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Holds the activity weakly so a late server reply neither keeps a closed screen alive nor
	 * touches one that is finishing. A null reply string shows the service error toast, and any
	 * other string goes to handJson.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<AboutActivity> mWeakReference;

		public MyHandler(AboutActivity about) {
			mWeakReference = new WeakReference<AboutActivity>(about);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AboutActivity aboutActivity = mWeakReference.get();
			if (aboutActivity != null && !aboutActivity.isFinishing()) {
				String result = (String) msg.obj;
				if (result == null) {
					Toast.makeText(aboutActivity, R.string.service_error,
							Toast.LENGTH_LONG).show();

				} else {
					aboutActivity.handJson(result);

				}
			}
		}
	}
}
