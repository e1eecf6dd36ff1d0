/*
 * Checks for a network connection, compresses a recorded ride file and posts it as a multipart
 * upload, with the user's token and device details in the query string, and reports each stage to
 * an optional listener. With no network it reports failure code "-2" and then calls
 * uploadingFinished(0). Otherwise it calls uploadingBegin and builds the request. Every HTTP
 * outcome goes through afterUpload, which deletes the temporary zip and then calls either
 * uploadingSuccess or uploadingFailed. Each listener call is guarded by a null check.
 */
package com.mibelix.ibike.activity.device.inbike;

import android.content.Context;
import android.util.Log;

import com.mibelix.ibike.activity.ride.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRecordUploader {
	private static final String TAG = SyncRecordUploader.class.getSimpleName();
	/**
	 * These status values are set in the response callbacks, and afterUpload checks only whether
	 * the status equals the success value.
	 */
	public static final int UPLOAD_STATUS_FAILED = -1;
	public static final int UPLOAD_STATUS_WAIT = 0;
	public static final int UPLOAD_STATUS_SUCESS = 1;
	private RecordUploadListener listener;
	private Context mContext;
	
	public SyncRecordUploader(Context context, RecordUploadListener listener) {
		mContext = context;
		this.listener = listener;
	}
	
	/**
	 * Returns before the upload completes, and results arrive later through the listener.
	 * localRecordId is passed back in every listener call so the caller can match results to
	 * records.
	 */
	public void doUploadRecordNetwork(final String localRecordId,
			final String recordFileName, String deviceType, String sn,
			String fittime) { 
		boolean isNetOk = NetUtil.isConnectInternet(mContext);
		if (!isNetOk) {
			String errorMessage = "无法访问网络";
			if (listener != null) {
				listener.uploadingFailed(localRecordId, "-2", errorMessage);
			}
			if (listener != null) {
				listener.uploadingFinished(0);
			}
		} else {
			if (listener != null) {
				listener.uploadingBegin(localRecordId);
			}
			Ylog.i(TAG, "uploading..." + localRecordId);
			File file = new File(recordFileName);
			final UserServiceImpl handler = new UserServiceImpl(mContext);
			User user = handler.getCurrentUser();
			
			
			AsyncHttpClient myClient = new AsyncHttpClient();
			// The timeout is in milliseconds, so the limit is 25 seconds.
			myClient.setTimeout(25000);
			RequestParams params = new RequestParams();
			try {
				// The zip is written next to the source, so "/a/r.fit" becomes "/a/r.fit.zip". If
				// zipOneFile returns false, the raw file is sent under the same "RecordFile"
				// field.
				String zipRecordFilename =  recordFileName + ".zip";
				if (FileUtil.zipOneFile(recordFileName, zipRecordFilename)) {
					File zipFile = new File(zipRecordFilename);
					params.put("RecordFile", zipFile);
				} else {
					params.put("RecordFile", file);
				}
			} catch (FileNotFoundException e) {
				String errorMessage = "记录文件丢失了!";
				Log.i(TAG, errorMessage);
				if (listener != null) {
					listener.uploadingFailed(localRecordId, "-1", errorMessage);
				}
				return;
			}
			
			
		
			try {
				// Encoding stops spaces or '&' in these values from splitting the query.
				// String.valueOf turns a null sn or fittime into the text "null" before it is
				// encoded.
				deviceType = URLEncoder.encode(deviceType, "UTF-8");
				sn = URLEncoder.encode(String.valueOf(sn), "UTF-8");
				fittime = URLEncoder.encode(String.valueOf(fittime), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			myClient.post("https://client.cyclingapp.example/bk_uploadRecord?ton="
					+ user.getToken() + "&localRecordId=" + localRecordId
					+ "&deviceType=" + deviceType + "&sn=" + sn + "&fittime="
					+ fittime, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(Throwable e, JSONObject errorResponse) {
					super.onFailure(e, errorResponse);
					int uploadStatus = UPLOAD_STATUS_FAILED;
					String uploadMessage = "网络超时或网络错误";
					String errorCode = "-2";
					afterUpload(uploadStatus, errorCode, uploadMessage, null);
					
				}
				
				@Override
				public void onFailure(Throwable e, String arg1) {
					super.onFailure(e, arg1);
					int uploadStatus = UPLOAD_STATUS_FAILED;
					String uploadMessage = "网络超时或网络错误";
					String errorCode = "-2";
					afterUpload(uploadStatus, errorCode, uploadMessage, null);
				}
				
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					int uploadStatus = UPLOAD_STATUS_SUCESS;
					RecordUploadResult result = null;
					String uploadMessage = "";
					String errorCode = "0";
					try {
						String status = response.getString("status");
						String func = response.getString("func");
						if ("ok".equals(status)) {
							if ("uploadRecord".equals(func)) {
								try {
									result = RecordUploadResult
											.parseFramJSON(response);
								} catch (Exception e) {
									uploadStatus = UPLOAD_STATUS_FAILED;
									uploadMessage = "服务器错误";
									errorCode = "-3";
								}
							}
						} else {
							if (response.getString("errorCode").equals("310003")) {
								uploadMessage = "该记录与其他记录重叠";
							} else {
								uploadMessage = "网络传输或文件格式错误";
	
							}
							uploadStatus = UPLOAD_STATUS_FAILED;
							errorCode = "-5";
						}
					} catch (JSONException e) {
						uploadStatus = UPLOAD_STATUS_FAILED;
						uploadMessage = "服务器错误";
						errorCode = "-3";
						// The finally block still runs after this return, so afterUpload reports
						// "-3".
						return;
					} finally {
						// Running in finally means each JSON response leads to exactly one
						// afterUpload call.
						afterUpload(uploadStatus, errorCode, uploadMessage,
								result);
					}
				}
	
				private void afterUpload(int uploadStatus, String errorCode,
						String uploadMessage, RecordUploadResult result) {
					// The zip path is rebuilt the same way as above, and the delete is attempted
					// even when zipping failed.
					String zipRecordFilename =  recordFileName + ".zip";
					FileUtil.deleteFileByPath(zipRecordFilename);
					if (listener != null) {
						if (uploadStatus == UPLOAD_STATUS_SUCESS) {
							Log.i(TAG, "upload ok!");
							listener.uploadingSuccess(localRecordId, result);
						} else {
							Log.e(TAG, uploadMessage);
							listener.uploadingFailed(localRecordId, errorCode,
									uploadMessage);
						}
					}
				}
			});
		}
	}
}
