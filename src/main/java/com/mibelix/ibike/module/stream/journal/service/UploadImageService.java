/*
 * Android bound Service that uploads queued photos to object storage one at a time. onCreate
 * registers on the EventBus, takes the shared PhotoUploadController and queues a task that builds
 * the OSS client from the current user's token. Callers bind, set an OnUploadListener and call
 * MyBinder.startUpload. Each UpdateRunnable marks its PhotoUpload state 3 and starts an
 * asynchronous put. The put's callback sets state 5 or 4, tells the listener and asks the
 * controller for the next upload. When none is left, mCurrentlyUploading is cleared and the
 * listener gets uploadComplete.
 */
package com.mibelix.ibike.module.stream.journal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.module.stream.journal.events.UploadStateChangedEvent;
import com.mibelix.ibike.module.stream.journal.events.UploadingPausedStateChangedEvent;
import com.mibelix.ibike.module.stream.journal.model.PhotoUpload;
import com.mibelix.ibike.module.stream.journal.model.PhotoUploadController;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有图片在进行上传时所调用的接口
 */
public class UploadImageService extends Service {
	private OssService ossService;
	private PhotoUploadController mController;
	public OnUploadListener onUploadListener;
	private String stsServer;
	private final static String TAG = "UploadImageService";
	/**
	 * True from startUpload until the queue runs empty or stopUploading runs, so uploadAll won't
	 * start a second chain while one is in flight.
	 */
	private boolean mCurrentlyUploading;
	private int mNumberUploaded = 0;
	private EventBus bus = EventBus.getDefault();
	/**
	 * Because the executor has one thread, the initialisation task queued in onCreate finishes
	 * before any UpdateRunnable runs, so ossService is set by the time runImpl uses it.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private String bucket = "image-ibike";
	private ImageDisplayer displayer;
	private UIDispatcher UIDispatcher;
	private Future<?> mCurrentUploadRunnable;
	private User user;
	/**
	 * The upload in flight: the put callbacks read this field, not the request, to find which
	 * PhotoUpload finished.
	 */
	private PhotoUpload currentPhoto;
	private MyBinder myBinder = new MyBinder();

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same MyBinder instance.
		return myBinder;
	}

	/**
	 * 用来访问Service的接口方法
	 */
	public class MyBinder extends Binder {
		public UploadImageService getService() {
			return UploadImageService.this;
		}

		public void startUpload() {
			// Does nothing new if a chain is already running.
			uploadAll();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.e(TAG, "service init!!!!");
		bus.register(this);
		mController = PhotoUploadController.getInstance();
		UIDispatcher = new UIDispatcher(Looper.getMainLooper());
		// 在后台线程中初始化上传所需的对象，排在所有上传之前
		mExecutor.execute(() -> {
			user = new UserServiceImpl(this).getCurrentUser();
			// The STS address is the service site plus the current user's token as the ticket
			// parameter.
			stsServer = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
					+ "app/auth/oss?ticket=" + user.getToken() + "&sm=0";
			OSS oss = OssUtil.getOss(this, stsServer);
			initOss(oss, bucket, displayer);
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the bus stops delivering events to a destroyed service.
		bus.unregister(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 接收所有的上传事件
	 * 
	 * @param e
	 */
	@Subscribe
	public void onEventMainThread(UploadStateChangedEvent e) {
		// State 5 counts one finished upload and then falls through into case 4 to start the next.
		// Any other state is ignored.
		switch (e.getUpload().getUploadState()) {
		case 5:
			mNumberUploaded++;
		case 4:
			startNextUploadOrFinish();
			break;
		}
	}

	/**
	 * 单上传结束开启全部陆续上传
	 */
	void startNextUploadOrFinish() {
		PhotoUpload next = mController.getNextUpload();
		if (next != null) {
			startUpload(next);
			return;
		}
		mCurrentlyUploading = false;
		// Called without a null check, so a listener must be set before the queue drains.
		onUploadListener.uploadComplete();
	}

	/**
	 * 开始上传
	 * 
	 * @param photoUpload
	 */
	private void startUpload(PhotoUpload photoUpload) {
		// 这里必须先赋值，不然线程未来得及赋值进行无效操作
		currentPhoto = photoUpload;
		// The Future is kept so that stopUploading can cancel this task.
		mCurrentUploadRunnable = mExecutor
				.submit(new UpdateRunnable(photoUpload));
		mCurrentlyUploading = true;
	}

	/**
	 * 当进行批量上传开启之后一直处于上传状态没有下一个任务跳出，下一个任务进来直接return true。
	 * 
	 * @return 是否处于上传状态
	 */
	private boolean uploadAll() {
		// Example: a second startUpload during a running batch returns true here without touching
		// the queue.
		if (mCurrentlyUploading)
			return true;
		PhotoUpload next = mController.getNextUpload();
		if (next != null) {
			startUpload(next);
			return true;
		} else {
			mCurrentlyUploading = false;
			return false;
		}
	}

	/**
	 * 终止上传线程
	 */
	void stopUploading() {
		if (mCurrentUploadRunnable != null) {
			// The Future is cancelled with interruption allowed, and the flag is cleared.
			mCurrentUploadRunnable.cancel(true);
		}
		mCurrentlyUploading = false;
	}

	/**
	 * 接收上传暂停状态变化事件，继续下一个上传或结束
	 * 
	 * @param e
	 */
	@Subscribe
	public void onEvent(UploadingPausedStateChangedEvent e) {
		// Pausing or resuming starts the next queued upload only when none is in flight.
		uploadAll();
	}

	/**
	 * 上传的线程类
	 */
	private class UpdateRunnable extends PhotupThreadRunnable {
		private final PhotoUpload mSelection;

		public UpdateRunnable(PhotoUpload selection) {
			this.mSelection = selection;
		}

		@Override
		public void runImpl() {
			// Only uploads in state 2 are processed. Any other state returns without change, for
			// example one already marked 3 by an earlier run.
			if (mSelection.getUploadState() != 2) {
				return;
			}
			// 改变状态
			mSelection.setUploadState(3);
			// A missing local file skips the put and is reported as a failure on the main thread.
			if (new File(mSelection.getLocPic()).exists()) {
				ossService.asyncPutImage(mSelection.getNetPic(),
						mSelection.getLocPic(), getPutCallback(),
						new ProgressCallbackFactory<PutObjectRequest>().get());
			} else {
				// Posts to the main looper so that the failure path runs on the same thread as the
				// put callbacks.
				new Handler(Looper.getMainLooper()).post(() -> {
					onUploadListener.uploadFailure(mSelection);
					mSelection.setUploadState(4);
					startNextUploadOrFinish();
				});
			}
		}
	}

	private class ProgressCallbackFactory<T> {
		/**
		 * TODO 这里进度没有处理
		 */
		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(UIDispatcher) {
				@Override
				public void onProgress(T request, long currentSize,
						long totalSize) {
					// Only forwards to the base callback, which holds UIDispatcher.
					super.onProgress(request, currentSize, totalSize);
				}
			};
		}
	}

	/**
	 * 阿里云上传
	 * 
	 * @param oss
	 * @param bucketName
	 * @param displayer
	 */
	private void initOss(OSS oss, String bucketName, ImageDisplayer displayer) {
		this.ossService = new OssService(oss, bucketName, displayer);
	}

	/**
	 * 上传结果回调
	 * 
	 * @return
	 */
	public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		// Both overrides hand their action to addCallback before calling the super method. Each
		// action reports currentPhoto, sets its final state and continues the chain.
		return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
			@Override
			public void onSuccess(PutObjectRequest request,
					PutObjectResult result) {
				addCallback(() -> {
					LogUtil.e(TAG, "图片上传成功！");
					onUploadListener.uploadSuccess(currentPhoto);
					// Success and failure both go on with the next queued upload or end the batch.
					currentPhoto.setUploadState(5);
					startNextUploadOrFinish();
				}, null);
				super.onSuccess(request, result);
			}

			@Override
			public void onFailure(PutObjectRequest request,
					ClientException clientException,
					ServiceException serviceException) {
				addCallback(null, () -> {
					onUploadListener.uploadFailure(currentPhoto);
					currentPhoto.setUploadState(4);
					startNextUploadOrFinish();
				});
				super.onFailure(request, clientException, serviceException);
			}
		};
	}


	/**
	 * 上传过程中的回调接口
	 */
	public interface OnUploadListener {
		/**
		 * 单上传结束，成功将被回调
		 * @param item
		 */
		void uploadSuccess(PhotoUpload item);

		/**
		 * 单上传结束，出错将回调
		 * @param item
		 */
		void uploadFailure(PhotoUpload item);

		/**
		 * 全部上传结束之后回调
		 */
		void uploadComplete();
	}

	/**
	 * 设置上传时的回调
	 * @param onUploadListener
	 */
	public void setOnUploadListener(OnUploadListener onUploadListener) {
		// The listener is used by the success, failure and completion paths, none of which checks
		// it for null.
		this.onUploadListener = onUploadListener;
	}

}
