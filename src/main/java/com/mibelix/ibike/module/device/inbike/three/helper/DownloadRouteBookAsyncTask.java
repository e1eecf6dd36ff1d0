/*
 * Downloads a route book over HTTP on a background thread and hands the response text to an
 * optional listener. doInBackground reads the body into memory and publishes percent progress when
 * the length is known. AsyncTask then delivers onPreExecute, onProgressUpdate and onPostExecute on
 * the main thread, and each is forwarded to the listener set with setAsyncTaskInterface. A missing
 * body or any exception yields a null result.
 */
package com.mibelix.ibike.module.device.inbike.three.helper;

import android.os.AsyncTask;

import com.mibelix.ibike.network.OkHttpTransport;
import com.mibelix.ibike.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 异步任务去下载路书
 */
public class DownloadRouteBookAsyncTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = "DownloadBookAsyncTask";
	/**
	 * Optional listener; when it is null every callback is skipped. It must be set before
	 * execute() to receive the pre-execute call.
	 */
	private DownloadRouteBookAsyncTaskInterface asyncTaskInterface;

	public interface DownloadRouteBookAsyncTaskInterface {
		void onDownloadRouteBookPreExecute();

		void onDownloadRouteBookPostExecute(String result);

		void onProgressUpdate(int progress);
	}

	public void setAsyncTaskInterface(DownloadRouteBookAsyncTaskInterface asyncTaskInterface) {
		this.asyncTaskInterface = asyncTaskInterface;
	}

	@Override
	protected String doInBackground(String... params) {
		Response response = null;
		try {
			// Only params[0] is used; further parameters are ignored.
			response = OkHttpTransport.executeGetIdentity(params[0]);
			LogUtil.i("TAG", "在异步任务中的response="+response.code());
			ResponseBody body = response.body();
			// OkHttp reports -1 when the length is unknown, and -1 is also used when there is no
			// body, so progress is not published in either case.
			long length = body == null ? -1 : body.contentLength();
			LogUtil.i("TAG", "length=="+length);
			InputStream is = body == null ? null : body.byteStream();
			if (is != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte buf[] = new byte[128];
				int ch = -1;
				int count = 0;
				while ((ch = is.read(buf)) != -1) {
					baos.write(buf, 0, ch);
					count += ch;
					// Worked example: with length 12800 and count 6400 after 50 reads,
					// 6400/12800*100 publishes 50.
					if (length > 0) {
						// 如果知道响应的长度，调用publishProgress()更新进度
						publishProgress((int) ((count / (float) length) * 100));
					}
					// 响应较小时每次读取后休眠10毫秒
					if (length <= 20000) {
						// The length <= 20000 test also holds for an unknown length of -1, so
						// those downloads are slowed too.
						Thread.sleep(10);
					}
				}
				String s = new String(baos.toByteArray());
				LogUtil.e(TAG, "下载路书的结果是s="+s);
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (response != null){
				// Runs on success, early return and exception alike, so the response is always
				// released once it exists.
				response.close();
			}
		}
		// Reached when there is no body stream or the read failed.
		return null;
	}

	/**
	 * 当AsyncTask.cancel被调用时，这个方法会被调用
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (asyncTaskInterface != null){
			asyncTaskInterface.onDownloadRouteBookPostExecute(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (asyncTaskInterface != null){
			asyncTaskInterface.onDownloadRouteBookPreExecute();
		}
	}

	/**你可以使用进度对话框来显示进度*/
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		int progress = values[0];
		if (asyncTaskInterface != null){
			asyncTaskInterface.onProgressUpdate(progress);
		}
	}

}
