/*
 * Downloads images over HTTP and binds them to ImageViews, with a Cache that holds them in memory
 * and saves them to the SD card. The setter methods first try the cache and fall back to a
 * placeholder, then start an ImageLoadTask. That task fetches in the background with loadImage,
 * saves the result, and on the UI thread shows it only if the view's tag still equals the url.
 * Tagging each view with the url it now wants is what keeps a late download from landing on a view
 * that has since been bound to another image. Strings starting with "@" name a local drawable,
 * which getRes resolves by reflection.
 */
package com.mibelix.ibike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.layout.Cache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {

	public static final int IMAGE_TYPE_HEAD = 0;
	public static final int IMAGE_TYPE_PREV = 1;
	public static final int IMAGE_TYPE_BIG = 2;
	private static final String TAG = "ImageLoader";

	/**
	 * Created on the first getInstance call and then shared; the cache it builds is the one every
	 * loader method reads through getCache.
	 */
	private static ImageLoader instance;
	private Cache cache = null;
	private Object lock = new Object();
	private boolean mAllowLoad = true;

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * The queue is bounded at 10, so the pool grows past 5 threads only once 10 tasks are waiting.
	 * With 128 threads busy and 10 queued, ThreadPoolExecutor's default policy rejects further
	 * tasks with RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			10);

	/**
	 * An {@link Executor} that can be used to execute tasks in parallel.
	 */
	private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sPoolWorkQueue, sThreadFactory);

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	private ImageLoader() {
		if (cache == null) {
			cache = new Cache();
		}
	}

	/**
	 * 根据url地址下载图像
	 * 
	 * @param url
	 *            图像url地址
	 * @return 返回下载图像的bitmap
	 */
	public Bitmap loadImage(String url) {
		Bitmap btm = null;
		HttpClient client = AndroidHttpClient.newInstance("Android");
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);    // 连接超时
		HttpConnectionParams.setSocketBufferSize(params, 8192);     // 缓冲区大小
		try {
			final HttpGet getRequest = new HttpGet(url);

			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != 200) {
				Log.d(TAG, "func [loadImage] stateCode=" + statusCode);
				return btm;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					btm = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					Log.e(TAG, "decodeStream error");
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			Log.e(TAG, "client protoco exception error");
		} catch (IOException e) {
			Log.e(TAG, "ioexception error");
		} finally {
			if ((client instanceof AndroidHttpClient)) {
				((AndroidHttpClient) client).close();
			}
		}

		return btm;
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            图片URL
	 * @param imageView
	 *            图片显示的imageview
	 */
	public void getBitmapFromNet(String url, ImageView imageView) {
		ImageLoadTask imageLoadTask = new ImageLoadTask();

		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so this pool is passed in
		// to download in parallel; older versions use the platform's own executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			imageLoadTask.executeOnExecutor(THREAD_POOL_EXECUTOR, url,
					imageView);
		} else {
			imageLoadTask.execute(url, imageView);
		}

	}

	public void setImageView(ImageView iv, int id, String iconPath) {
		// "@name" loads the drawable name from resources. Clearing the tag makes any pending
		// download for this view skip it in onPostExecute.
		if (iconPath.startsWith("@")) {
			int res = ImageLoader.getRes(iconPath.substring("@".length()));
			iv.setTag(null);
			iv.setImageResource(res);
		} else {
			Bitmap bmp = getCache().getImage(iconPath);
			iv.setTag(iconPath);
			if (bmp != null) {
				iv.setImageBitmap(bmp);
			} else {
				iv.setImageResource(id);
				getBitmapFromNet(iconPath, iv);
			}
		}
	}

	public void setImageViewNotScroll(final ImageView iv, int id,
			String iconPath, boolean isBusy) {
		if (iconPath.startsWith("@")) {
			iv.setTag(null);
			iv.setImageResource(ImageLoader.getRes(iconPath.substring("@"
					.length())));
		} else {
			Bitmap bmp = getCache().getImage(iconPath);
			iv.setTag(iconPath);
			if (bmp != null) {
				iv.setImageBitmap(bmp);
			} else {
				iv.setImageResource(id);
				// When isBusy is true, only the placeholder is shown and no download starts; a
				// later call with isBusy false is needed to fetch the image.
				if (!isBusy) {
					getBitmapFromNet(iconPath, iv);
				}
			}
		}
	}

	public void setPortrait(String portraitUrl, ImageView iv) {
		setImage(portraitUrl, iv, R.drawable.avatar);
	}

	public void setImage(String _portraitUrl, final ImageView portraitView,
			int res) {
		// For a null or empty url the tag is cleared, and a res of 0 leaves whatever image the
		// view already shows.
		if (_portraitUrl == null || _portraitUrl.isEmpty()) {
			portraitView.setTag(null);
			if (res != 0) {
				portraitView.setImageResource(res);
			}
			return;
		}
		String url = _portraitUrl;
		Bitmap _portraitBitmap = getCache().getImage(url);
		// 将图片请求的链接设置为ImageView的tag

		portraitView.setTag(url);
		if (_portraitBitmap != null) {
			portraitView.setImageBitmap(_portraitBitmap);
		} else {
			// 加载默认图片
			portraitView.setImageResource(res);

			// 从网上加载头像
			getBitmapFromNet(url, portraitView);
		}
	}

	/**
	 * Looks up the static int field of that name in R.drawable. For a static field the argument to
	 * getInt is ignored, and 0 is returned when no such field exists.
	 */
	public static int getRes(String property) {
		Class<R.drawable> c = R.drawable.class;
		Field field = null;
		int r_id = 0;
		try {
			field = c.getField(property);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

	public void lock() {
		mAllowLoad = false;
	}

	/**
	 * Sets the flag back and wakes every thread waiting on lock; lock() only clears the flag.
	 */
	public void unlock() {
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public Cache getCache() {
		return cache;
	}

	public void setCache(Cache cache) {
		this.cache = cache;
	}

	private class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;
			try {
				url = (String) params[0];
				imageView = (ImageView) params[1];
				// The result is also saved to the SD cache here, off the UI thread, before being
				// handed to onPostExecute.
				bitmap = loadImage(url);
				getCache().saveBmpToSd(bitmap, url);
			} catch (Exception e) {
				Log.e("StreamItemAdapter", "获取bitmap出现异常");
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap leaves the placeholder in place and is not cached.
			if (result != null) {
				// 检查是否滚动到该图像，如果是，立即加载
				if (imageView != null) {
					Object tag = imageView.getTag();
					// The tag check drops the result when the view was rebound to another url, or
					// cleared, while loading; the bitmap still goes into the cache either way.
					if (tag != null && url.equals(tag.toString())) {
						imageView.setImageBitmap(result);
					}
				}
				// 并且加入缓存
				getCache().cacheImage(url, result);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
