/*
 * Uploads the images a user picked to an OSS bucket one at a time and reports their URLs to the
 * view as one comma-joined string. init must come first: it starts a pool task that builds the
 * OssService, and an upload that begins before that task ends waits for it. uploadImage names each
 * object, starts an 80-second timer and sends the first image; each result callback sends the next
 * one until the last, then posts a result code to PresenterHandler, which cancels the timer and
 * tells the view. The netAvailable flag, cleared by the timer's timeout or its network check,
 * stops the chain early.
 */
package com.mibelix.ibike.presenter.stream.file;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.contract.stream.file.ImageUploadContract;
import com.mibelix.ibike.model.stream.file.ImageUploadModel;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.NetworkUtils;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * detail：上传图片至阿里云
 */

public class ImageUploadPresenter
        extends ImageUploadContract.AbstractImageUploadPresenter {

    private ExecutorService executorService;
    private static final String TAG = "ImageUploadPresenter";
    private OssService ossService;
    private PresenterHandler handler;
    private TimeCount timeCount;
    /**
     * Number of files in albumsArray for the current batch; currentImage is the index of the file
     * being uploaded.
     */
    private int imageNumber = 0;
    private int currentImage = 0;
    /**
     * Shared by the upload chain and the timer: once false, no further image is sent and put
     * callbacks return without chaining or posting.
     */
    private boolean netAvailable = true;
    /**
     * Collects the uploaded URLs for the batch; recreated at the start of each batch.
     */
    private StringBuilder sbAlbum = new StringBuilder();
    private ArrayList<String> albumsArray = new ArrayList<>();
    private static ImageUploadPresenter     mInstance;
    private UIDispatcher uiDispatcher;
    /**
     * OSS object keys, index-aligned with albumsArray.
     */
    private ArrayList<String> uploadFileName = new ArrayList<>();
    /**
     * Result of the OssService setup task started in init; uploadOneImageToOss waits on it while
     * ossService is still null.
     */
    private Future<?> ossInitFuture;

    private ImageUploadPresenter() {
        if (handler == null) {
            LogUtil.e(TAG,"--Handler");
            handler = new PresenterHandler();
        }
    }

    @Override
    public ImageUploadContract.IImageUploadModel getModel() {
        return ImageUploadModel.newInstance();
    }
    /**
     * 返回上传图片的结果
     *
     * @param msg 结果
     */
    private void handleUploadMessage(Message msg) {
        // Every result closes the loading view and resets currentImage. Timeout and no-network
        // messages carry their own text in msg.obj, and a generic failure toast is shown when that
        // text is empty.
        mIView.closeLoadingView();
        if (msg.what == OSS_UPLOAD_IMAGE_SUCCESS) {
            mIView.uploadImageSuccess(sbAlbum.toString());
            currentImage = 0;
        } else if (msg.what == OSS_UPLOAD_IMAGE_FAIL) {
            mIView.showToast("上传失败");
            currentImage = 0;
            mIView.uploadImageFail();
        }
        else if(msg.what == OSS_UPLOAD_IMAGE_OUT_TIME||msg.what == OSS_UPLOAD_NET_NOT_AVAILABLE){
            String responeMessage = (String)msg.obj;
            if(StringUtil.isEmpty(responeMessage))
                mIView.showToast("上传失败");
            else
                mIView.showToast(responeMessage);
            currentImage = 0;
            mIView.uploadImageFail();
        }
    }

    /**
     * Replaces the static mInstance that PresenterHandler dispatches to, so later messages go to
     * the newest presenter.
     */
    public static ImageUploadPresenter newInstance() {
        return mInstance = new ImageUploadPresenter();
    }

    @Override
    public void init(Context context, String token) {
        // OSS success, failure and progress callbacks are dispatched through this main-looper
        // dispatcher.
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        if (executorService == null) {
            ThreadFactory backgroundPriorityThreadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                public Thread newThread(Runnable r) {
                    return new Thread(r, "ImageUploadPresenter # " + mCount.getAndIncrement());
                }
            };
            // Three fixed threads and a queue of up to 1024 tasks; a submit beyond that is
            // rejected by ThreadPoolExecutor's default policy with RejectedExecutionException.
            executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024), backgroundPriorityThreadFactory);
        }
        // Runs off the main thread. The auth endpoint takes the token as its ticket, and the
        // service writes to the "image-ibike" bucket; if this task throws, ossService stays null.
        ossInitFuture = executorService.submit(() -> {
            String userService =
                    BikeWebSiteHelper.getInstance().getBikeServiceWebSite() +
                            "app/auth/oss?ticket=" + token + "&sm=0";
            OssService ossService = new OssService(OssUtil.getOss(context, userService), "image-ibike", null);
            this.ossService = ossService;
        });
    }

    private static final int OSS_UPLOAD_IMAGE_SUCCESS = 10;
    private static final int OSS_UPLOAD_IMAGE_FAIL = 11;
    private static final int OSS_UPLOAD_IMAGE_OUT_TIME = 12;
    private static final int OSS_UPLOAD_NET_NOT_AVAILABLE = 13;

    @Override
    public void uploadImage(Context context, User user, List<LocalMedia> mList) {
        // Nothing happens while no view is bound.
        if (mIView != null) {
            if (mList.size() < 1) {
                mIView.showToast("请添加图片后上传");
                return;
            }
            if (!NetUtil.isConnectInternet(context)) {
                mIView.showToast("请连接网络");
                return;
            }
            mIView.showLoadingView("正在上传");
            // Resets the flag so that a stop left by an earlier timeout or network failure does
            // not block this batch.
            setNetAvailable(true);
            if (mList.size() > 0) {
                uploadImageToOss(user, mList, context);
            }
        }
    }

    private void uploadImageToOss(User user, List<LocalMedia> mList, Context context) {
        // Keys look like stream/<yyyyMM>/<accountid>_<carTime+i>.jpg, or .gif for GIFs: with
        // carTime 5000 and i 2 the key ends in _5002.jpg, so keys within one batch differ.
        SimpleDateFormat yearMonth = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        String dateAndTime = yearMonth.format(new Date());
        long carTime = System.currentTimeMillis();
        uploadFileName.clear();
        currentImage = 0;
        albumsArray.clear();
        // albumsArray now holds one local path per picked item, in the same order as the keys
        // built below.
        albumsArray = getAlbumsArray(mList);
        imageNumber = albumsArray.size();
        sbAlbum = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if(PictureMimeType.isHasGif(mList.get(i).getMimeType())){
                uploadFileName.add("stream/" + dateAndTime + "/" + user.getAccountid() + "_" + (carTime
                        + (long) i) + ".gif");
            }else{
                uploadFileName.add("stream/" + dateAndTime + "/" + user.getAccountid() + "_" + (carTime
                        + (long) i) + ".jpg");
            }
        }
        // 80 s overall timeout ticking every second; onTick runs one network check about 30 s
        // before the end.
        timeCount = new TimeCount(80000, 1000, context);
        timeCount.start();
        // Only the first upload starts here; the rest are chained from the put callback.
        uploadOneImageToOss(uploadFileName.get(currentImage),
                currentImage);
    }

    private ArrayList<String> getAlbumsArray(List<LocalMedia> mList) {
        ArrayList<String> list = new ArrayList<>();
        // A null or empty list gives an empty array.
        if (mList != null && mList.size() > 0){
            for (LocalMedia media : mList) {
                // GIFs send the sandbox path as is; other images use the compressed file when one
                // was produced and has a non-empty path, otherwise the sandbox path.
                if (PictureMimeType.isHasGif(media.getMimeType())){
                    list.add(media.getSandboxPath());
                }else{
                    if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())){
                        list.add(media.getCompressPath());
                    }else{
                        list.add(media.getSandboxPath());
                    }
                }
            }
        }
        return list;
    }

    /**
     * 上传图片到Oss的逻辑
     *
     * @param keyValue    阿里云上的名称
     * @param imageNumber 第几张
     */
    private void uploadOneImageToOss(String keyValue,
                                     int imageNumber) {
        // While the flag is false nothing is sent, and the chain stops here. The network check or
        // the timeout has already posted a failure by then.
        if (isNetAvailable()) {
            // OSS setup has not finished: a pool thread blocks on the init task, then posts this
            // same call onto the handler's thread. If setup failed and ossService is still null,
            // nothing is posted and the 80 s timeout reports the failure.
            if (ossService == null && ossInitFuture != null) {
                executorService.execute(() -> {
                    try {
                        ossInitFuture.get();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "oss init: " + e);
                    }
                    Handler h = handler;
                    if (h != null && ossService != null) {
                        h.post(() -> {
                            // albumsArray is null after onDestroy, so a retry that runs late does
                            // nothing.
                            if (albumsArray != null) {
                                uploadOneImageToOss(keyValue, imageNumber);
                            }
                        });
                    }
                });
                return;
            }
            // The parameter imageNumber here is the index into albumsArray, not the batch-count
            // field it shadows.
            ossService.asyncPutImage(keyValue,
                    albumsArray.get(imageNumber), getPutCallback(),
                    new ProgressCallbackFactory<PutObjectRequest>().get());
        }
    }

    /**
     * 请求成功和失败的回调
     */
    private UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e("PutObject", "UploadSuccess");
                LogUtil.e("ETag", result.getETag());
                LogUtil.e("RequestId", result.getRequestId());
                addCallback(() -> {
                    // Returns early once onDestroy has nulled the lists or the handler, or once
                    // the timeout or network check has cleared the flag.
                    if (uploadFileName == null || albumsArray == null || handler == null || !isNetAvailable()) {
                        return;
                    }
                    // Every URL but the last gets a trailing comma: with 3 images, indices 0 and 1
                    // append "endpoint/key," and index 2 appends "endpoint/key", giving three
                    // comma-separated URLs.
                    if (imageNumber == 1) {
                        sbAlbum.append(OssUtil.endpoint + "/" + uploadFileName.get(currentImage));
                    } else {
                        if (currentImage < imageNumber - 1) {
                            sbAlbum.append(OssUtil.endpoint + "/" +
                                    uploadFileName.get(currentImage) + ",");
                        } else if (currentImage == imageNumber - 1) {
                            sbAlbum.append(OssUtil.endpoint + "/" +
                                    uploadFileName.get(currentImage));
                        }
                    }

                    // When currentImage reaches imageNumber after the last image, SUCCESS goes to
                    // the handler instead of another upload.
                    currentImage++;
                    if (currentImage < imageNumber) {
                        uploadOneImageToOss(uploadFileName.get(currentImage), currentImage);
                    } else {
                        Message message = Message.obtain();
                        message.what = OSS_UPLOAD_IMAGE_SUCCESS;
                        handler.sendMessage(message);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure does not stop the chain: the next image is still sent, and FAIL is
                // posted only when the image that failed is the last one, while earlier failed
                // images just leave their URL out of sbAlbum.
                addCallback(null, () -> {
                    if (uploadFileName == null || albumsArray == null || handler == null || !isNetAvailable()) {
                        return;
                    }
                    currentImage++;
                    if (currentImage < imageNumber) {
                        uploadOneImageToOss(uploadFileName.get(currentImage), currentImage);
                    } else {
                        Message message = Message.obtain();
                        message.what = OSS_UPLOAD_IMAGE_FAIL;
                        handler.sendMessage(message);
                    }
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        /**
         * onTick compares whole seconds left (millisUntilFinished / 1000) with ckTime, so the
         * network check runs in the tick that has 30000–30999 ms remaining.
         */
        private int flag = 1000;
        private int ckTime = 30;
        private Context context;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private TimeCount(long millisInFuture, long countDownInterval, Context context) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onFinish() {
            // Only the first stop sends a message: if the network check has already cleared the
            // flag, the timeout stays silent.
            if (isNetAvailable()) {
                Message message = new Message();
                message.what = OSS_UPLOAD_IMAGE_OUT_TIME;
                message.obj = "上传超时";
                handler.sendMessage(message);
                // Clearing the flag makes any put callback still in flight return without chaining
                // or posting.
                setNetAvailable(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished / flag == ckTime) {
                // Builds the pool if it is null, with the same settings as in init.
                if (executorService == null) {
                    ThreadFactory backgroundPriorityThreadFactory = new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        public Thread newThread(Runnable r) {
                            return new Thread(r, "ImageUploadPresenter # " + mCount.getAndIncrement());
                        }
                    };
                    executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024), backgroundPriorityThreadFactory);
                }
                // The check runs on a pool thread; a failure is posted through the handler, which
                // is null-checked because onDestroy may already have cleared it. Non-Wi-Fi
                // networks are checked with a ping instead of the Wi-Fi check.
                executorService.execute(() -> {
                    // 1: Wi-Fi
                    if (NetworkUtils.getNetworkType(context) == 1) {
                        setNetAvailable(NetworkUtils.isWifiAvailable(context));
                        if (!isNetAvailable()) {
                            Message message = new Message();
                            message.what = OSS_UPLOAD_NET_NOT_AVAILABLE;
                            message.obj = "您连接的Wifi不可用";
                            if (handler != null) handler.sendMessage(message);
                            return;
                        }
                    } else {
                        setNetAvailable(NetworkUtils.isAvailableByPing(context));
                        if (!isNetAvailable()) {
                            Message message = new Message();
                            message.what = OSS_UPLOAD_NET_NOT_AVAILABLE;
                            message.obj = "移动数据不可用";
                            if (handler != null) handler.sendMessage(message);
                            return;
                        }
                    }

                });
            }
        }
    }

    /**
     * 进度回调
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get() {
            // Forwards progress to UIProgressCallback unchanged.
            return new UIProgressCallback<T>(uiDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }
    /**
     * Runs on the thread whose Looper the handler was bound to at construction, and goes through
     * the static mInstance, so only the latest presenter receives results.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mInstance == null) return;
            if (mInstance.mIView == null) return;

            // Any result ends the batch, so the timeout is cancelled before the view is updated.
            if(mInstance.timeCount!=null)
                mInstance.timeCount.cancel();
            mInstance.handleUploadMessage(msg);
        }
    }

    private boolean isNetAvailable() {
        return netAvailable;
    }

    private void setNetAvailable(boolean netAvailable) {
        this.netAvailable = netAvailable;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Deletes local copies whose path contains /blackbird/share/, then drops the lists so that
        // late callbacks and posted retries see null and stop.
        for (String item : albumsArray) {
            if(item.contains("/blackbird/share/")){
                File file = new File(item);
                if(file.exists()){
                    file.delete();
                }
            }
        }
        if (albumsArray != null) {
            albumsArray.clear();
            albumsArray = null;
        }
        if(uploadFileName != null){
            uploadFileName.clear();
            uploadFileName = null;
        }

        if (timeCount != null) {
            timeCount.cancel();
        }
        if (executorService != null) {
            // shutdown still lets queued tasks, such as a pending init or network check, run;
            // those tasks check for the nulled handler.
            executorService.shutdown();
            executorService = null;
        }
        if(handler!=null){
            // Removes pending messages and posted retries for this handler before dropping it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
