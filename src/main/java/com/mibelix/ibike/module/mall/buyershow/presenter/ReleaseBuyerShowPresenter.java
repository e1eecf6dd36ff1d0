/*
 * Runs the publish-a-buyer-show flow. It checks the text and the picked media, uploads each image
 * to OSS one at a time, then posts the comment with the joined image URLs to the app server and
 * shows the reply through the view. Each OSS success callback appends that file's URL to sbAlbum
 * and starts the next index, and the last callback sends a result message to PresenterHandler.
 * PresenterHandler reaches the presenter through the static mInstance, cancels the 80-second
 * TimeCount on any message, and sends upload codes to handleUploadMessage and everything else to
 * callBack. init must run before an image upload so that ossService exists, and netAvailable gates
 * both the OSS step and the server step.
 */
package com.mibelix.ibike.module.mall.buyershow.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.module.mall.buyershow.contract.ReleaseBuyerShowContract;
import com.mibelix.ibike.module.mall.buyershow.contract.ReleaseBuyerShowModel;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 发表买家秀的presenter
 */

public class ReleaseBuyerShowPresenter extends ReleaseBuyerShowContract.AbstractReleaseBuyerShowPresenter {

    private static final String TAG = "ReleaseBuyerShowPresenter";

    /** 上传oss成功 */
    private static final int OSS_UPLOAD_IMAGE_SUCCESS = 10;
    /** 上传图片到oss失败 */
    private static final int OSS_UPLOAD_IMAGE_FAIL = 11;
    /** 上传图片到oss超时 */
    private static final int OSS_UPLOAD_IMAGE_OUT_TIME = 12;
    /** 上传图片到oss时网络不可用 */
    private static final int OSS_UPLOAD_NET_NOT_AVAILABLE = 13;

    /**
     * imageNumber is the size of the current batch and currentImage is the index of the image in
     * flight; the OSS callbacks read and advance both.
     */
    private int imageNumber = 0;
    private int currentImage = 0;
    /**
     * Set back to true on every submit, and set to false by the timeout or by the network check at
     * 30 seconds left; while it is false, uploadStreamImageToOss and uploadStreamToSever do
     * nothing.
     */
    private boolean netAvailable = true;
    /**
     * Comma-separated image URLs, built in upload order and sent to the server as commentImages.
     */
    private StringBuilder sbAlbum = new StringBuilder();
    /**
     * Local paths of the picked media, kept parallel by index to uploadFileName, the OSS object
     * keys.
     */
    private ArrayList<String> albumsArray = new ArrayList<>();
    private ArrayList<String> uploadFileName = new ArrayList<>();
    private PresenterHandler handler;
    private UIDispatcher uiDispatcher;
    private TimeCount timeCount;
    private ExecutorService executorService;
    private OssService ossService;
    private String currentContent;
    /**
     * Static and replaced by every newInstance call, so the static PresenterHandler always
     * delivers to the most recently created presenter.
     */
    private static ReleaseBuyerShowPresenter mInstance;

    /**
     * The Handler is built without a Looper argument, so it binds to the Looper of the thread that
     * constructs the presenter, and that thread must have one.
     */
    private ReleaseBuyerShowPresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
        }
    }

    @Override
    public ReleaseBuyerShowContract.IReleaseBuyerShowModel getModel() {
        return ReleaseBuyerShowModel.newInstance();
    }

    /**
     *图片上传oss之后回调
     */
    private void handleUploadMessage(Message msg) {
        // The loading view closes for all four upload codes. On success, currentContent goes back
        // to the view, which starts the server post.
        mIView.closeLoadingView();
        if (msg.what == OSS_UPLOAD_IMAGE_SUCCESS) {
            // 图片上传完毕,开始传参数到服务器
            LogUtil.e(TAG, "开始上传参数到本地服务器");
            mIView.uploadStreamToSever(currentContent);
        } else if (msg.what == OSS_UPLOAD_IMAGE_FAIL) {
            LogUtil.e(TAG, "上传失败");
            mIView.showToast("上传失败");
        } else if (msg.what == OSS_UPLOAD_IMAGE_OUT_TIME || msg.what == OSS_UPLOAD_NET_NOT_AVAILABLE){
            // For the timeout and network codes, msg.obj carries the user-facing text; an empty
            // text falls back to the generic failure toast.
            String resultStr = (String) msg.obj;
            LogUtil.e(TAG, "resultStr=" + resultStr);
            if (StringUtil.isEmpty(resultStr)) {
                mIView.showToast("上传失败");
                LogUtil.e(TAG, "上传失败2");
            } else {
                mIView.showToast(resultStr);
            }
            currentImage=0;
        }
        // Runs after every upload message, so index state never carries into the next submit.
        currentImage=0;
    }

    /**
     * 图片成功上传自己的服务器或失败之后回调
     */
    private void callBack(Object connectResult) {
        if (mIView == null) {
            return;
        }
        mIView.closeLoadingView();
        if (null != connectResult) {
            // The server reply is expected as a String; an empty one is dropped silently after the
            // loading view closes.
            String resultStr = (String) connectResult;

            if (StringUtil.isEmpty(resultStr)) {
                return;
            }
            LogUtil.e(TAG, resultStr);
            try {
                // Example: {"status":"ok","func":"publishCommodityComment"} shows the reward toast
                // and calls onUploadResult; "ok" with any other func shows nothing. A missing
                // status or func makes getString throw, and the catch below only logs it.
                JSONObject json_result = new JSONObject(resultStr);
                String status = json_result.getString("status");
                String func = json_result.getString("func");

                if ("ok".equals(status)) {//上传成功
                    if ("publishCommodityComment".equals(func)) {
                        mIView.showToast("发表成功，您获得20黑豆");
                        mIView.onUploadResult();
                    }
                } else {
                    // errorCode is optional: "010002" asks for valid text, and any other or absent
                    // code gives the generic failure toast.
                    String errorCode = null;
                    if (json_result.has("errorCode")) {
                        errorCode = json_result.getString("errorCode");
                    }
                    if ("010002".equals(errorCode)) {
                        mIView.showToast("请输入正确文本");
                    } else {
                        mIView.showToast("上传失败");
                    }
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "parsing json error");
            }
        }
    }

    /**
     * 获取实例
     */
    public static ReleaseBuyerShowPresenter newInstance() {
        // Each call makes a fresh presenter with empty state and repoints mInstance to it.
        mInstance = new ReleaseBuyerShowPresenter();
        return mInstance;
    }

    @Override
    public void init(final Context context, final String ticket) {
        // Callbacks built by getPutCallback and ProgressCallbackFactory get this dispatcher, which
        // is bound to the main Looper.
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        if (executorService == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "ReleaseBuyerShowPresenter # " + mCount.getAndIncrement());
                }
            };
            // A fixed pool of three threads with a queue bounded at 1024; core equals max, so the
            // zero keep-alive has no effect. It is built only when null, so a repeated init reuses
            // it.
            executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024), threadFactory);
        }

        // ossService is assigned on a pool thread when this task runs, not by the time init
        // returns.
        executorService.execute(() -> {
            String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"app/auth/oss?ticket=" + ticket + "&sm=" + 0;
            //Endpoint，Bucket
            ossService = new OssService(OssUtil.getOss(context, url), "image-ibike", null);
        });

    }

    @Override
    public void uploadStreamContent(Context context, User user, String content, List<LocalMedia> selectList, String commodityId, String isGenJournal) {
        LogUtil.e(TAG, "content=" + content + " ,selectList.size()=" + selectList.size() + "  ,commodityId=" + commodityId
                + " ,isGenJournal=" + isGenJournal);
        if (mIView == null) {
            return;
        }
        // A post is refused only when both the text is empty and no media is picked; text alone or
        // images alone go ahead.
        if (StringUtil.isEmpty(content) && selectList.size() < 1) {
            /*既无文字也无图片*/
            mIView.showToast("请您编写内容");
        } else {
            if (!NetUtil.isConnectInternet(context)) {
                mIView.showToast("请连接网络");
            } else {
                mIView.showLoadingView("正在上传");
                // Clears a false flag left by an earlier timeout or network check, so this submit
                // is not blocked.
                setNetAvailable(true);
                currentContent = content;
                // With images, the server post waits for the OSS success message. Without images,
                // sbAlbum is emptied, so commentImages goes as an empty string and the post starts
                // at once.
                if (selectList.size() > 0) {
                    uploadStreamImage(user, selectList, context);
                } else {
                    sbAlbum = new StringBuilder();
                    uploadStreamToSever(content, context, user, commodityId, isGenJournal);
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadStreamImage(User user,List<LocalMedia> selectList,Context context) {
        // Keys take the form stream/yyyyMM/<accountid>_<millis+i>.jpg or .gif. Example: millis
        // 1000, with a photo then a GIF, gives ..._1000.jpg and ..._1001.gif; adding i keeps keys
        // distinct within one batch.
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat(
                "yyyyMM", Locale.getDefault());
        String year_month = yearMonthFormat.format(new Date());
        long currentTimeMillis = System.currentTimeMillis();
        uploadFileName.clear();
        currentImage = 0;
        albumsArray.clear();
        albumsArray = getAlbumsArray(selectList);
        // getAlbumsArray yields one path per selected item in the same order, so its indices line
        // up with uploadFileName built below.
        imageNumber = albumsArray.size();
        sbAlbum = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            boolean GIF = PictureMimeType.isHasGif(selectList.get(i).getMimeType());
            if (GIF) {
                uploadFileName.add("stream/" + year_month + "/" + user.getAccountid() + "_" + (currentTimeMillis + i) + ".gif");
            } else {
                uploadFileName.add("stream/" + year_month + "/" + user.getAccountid() + "_" + (currentTimeMillis + i) + ".jpg");
            }
        }
        // 图片上传超时设置
        long countDownInterval = 1 * 1000;
        // 80 seconds with one-second ticks. onFinish reports a timeout unless a handler message
        // cancels the timer first.
        int countDownTime = 80;
        timeCount = new TimeCount(countDownTime * 1000, countDownInterval, context);
        timeCount.start();
        // Only index 0 starts here; each later image is started from the previous upload's
        // callback.
        uploadStreamImageToOss(uploadFileName.get(currentImage), currentImage);
    }

    @Override
    public void uploadStreamToSever(String mContent, Context context, User user, String commodityId, String isGenJournal) {
        // Skipped silently when netAvailable is false, so after a timeout or a failed network
        // check no comment is posted.
        if (isNetAvailable()) {
            final UserService userService = new UserServiceImpl(context);
            List<RequestParameter> params = new ArrayList<>();

            RequestParameter parameter_ton = new RequestParameter("ton", user.getToken());
            RequestParameter parameter_commodityId = new RequestParameter("commodityId", commodityId);
            RequestParameter parameter_commentBody = new RequestParameter("commentBody", mContent);
            // sbAlbum is rebuilt in uploadStreamImage. For a text-only post uploadStreamContent
            // clears it first.
            RequestParameter parameter_commentImages = new RequestParameter("commentImages", sbAlbum.toString());
            RequestParameter parameter_isGenJournal = new RequestParameter("isGenJournal", isGenJournal);
            params.add(parameter_ton);
            params.add(parameter_commodityId);
            params.add(parameter_commentBody);
            params.add(parameter_commentImages);
            params.add(parameter_isGenJournal);
            // The reply comes back on handler, and PresenterHandler sends any message whose what
            // is outside 10–13 to callBack.
            userService.commo_publishCommodityComment(params, handler);
        }
    }

    /**
     * GIFs always use the sandbox path; other images use the compressed path when compressed,
     * otherwise the sandbox path. A null or empty list gives an empty list.
     */
    private ArrayList<String> getAlbumsArray(List<LocalMedia> albums) {
        ArrayList<String> result = new ArrayList<>();
        if (null != albums && albums.size() > 0) {
            for (LocalMedia localMedia : albums) {
                boolean GIF = PictureMimeType.isHasGif(localMedia.getMimeType());
                if (GIF) {
                    result.add(localMedia.getSandboxPath());
                } else {
                    if (localMedia.isCompressed()) {
                        result.add(localMedia.getCompressPath());
                    } else {
                        result.add(localMedia.getSandboxPath());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 上传图片到oss
     */
    private void uploadStreamImageToOss(String displayName, final int positon) {
        // When netAvailable is false nothing is queued, which ends the chain: no further callbacks
        // and no result message.
        if (isNetAvailable()) {
            ossService.asyncPutImage(displayName, albumsArray.get(positon),
                    getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
        }
    }

    /**
     * 上传oss回调
     */
    private UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(
                uiDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e("PutObject", "UploadSuccess");

                LogUtil.e("ETag", result.getETag());
                LogUtil.e("RequestId", result.getRequestId());
                // The success work is handed to addCallback as its first argument. Example with
                // three images: indices 0 and 1 append "endpoint/key," and index 2 appends
                // "endpoint/key", giving "E/a,E/b,E/c".
                addCallback(() -> {
                    // After onDestroy nulls handler, late OSS callbacks stop here instead of
                    // starting more uploads.
                    if (handler == null) return;
                    if (imageNumber == 1) {
                        sbAlbum.append(OssUtil.endpoint).append("/").append(uploadFileName.get(currentImage)); //获取图片路径
                    } else {
                        if (currentImage < (imageNumber - 1)) {
                            sbAlbum.append(OssUtil.endpoint).append("/").append(uploadFileName.get(currentImage)).append(",");
                        } else if (currentImage == (imageNumber - 1)) {
                            sbAlbum.append(OssUtil.endpoint).append("/").append(uploadFileName.get(currentImage));
                        }
                    }
                    // Advance before the bound check: when the index reaches imageNumber, the
                    // batch is done and success is signalled.
                    currentImage++;
                    if (currentImage < imageNumber) {
                        uploadStreamImageToOss(uploadFileName.get(currentImage), currentImage);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = OSS_UPLOAD_IMAGE_SUCCESS;
                        handler.sendMessage(msg);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                // The failure work goes as the second argument. It advances without appending a
                // URL, so the failed image is left out of sbAlbum; if it was the last index FAIL
                // is sent, otherwise the next image starts.
                addCallback(null, () -> {
                    if (handler == null) return;
                    currentImage++;
                    if (currentImage < imageNumber) {
                        uploadStreamImageToOss(uploadFileName.get(currentImage), currentImage);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = OSS_UPLOAD_IMAGE_FAIL;
                        handler.sendMessage(msg);
                    }
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    private boolean isNetAvailable() {
        return netAvailable;
    }

    private void setNetAvailable(boolean netAvailable) {
        this.netAvailable = netAvailable;
    }

    @Override
    public void onDestroy() {
        // Deletes local files whose path contains "/blackbird/share/", and only when they exist;
        // other paths are left on disk.
        for (String image : albumsArray) {
            if (image.contains("/blackbird/share/")) {
                File file = new File(image);
                if (file.exists() && file.delete()) {
                    LogUtil.e(TAG, "delete ok");
                }
            }
        }
        if (albumsArray != null) {
            albumsArray.clear();
            albumsArray = null;
        }
        if (uploadFileName != null) {
            uploadFileName.clear();
            uploadFileName = null;
        }
        // Cancelling keeps onFinish from sending into the handler that is nulled below.
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        // Drops queued results and nulls the handler; the OSS callbacks check for null and stop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * 进度callback工厂类
     */
    private class ProgressCallbackFactory<T> {
        /**
         * Each upload gets its own progress callback, which only forwards to the base
         * implementation.
         */
        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(uiDispatcher) {
                @Override
                public void onProgress(T request, long currentSize,
                                       long totalSize) {
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

    /**
     *定时器
     */
    class TimeCount extends CountDownTimer {

        private Context context;
        /**
         * flag is milliseconds per second for the tick division; checkTime is the seconds left at
         * which the network is checked.
         */
        private int flag = 1000;
        private int checkTime = 30;

        private TimeCount(long millisInFuture, long countDownInterval, Context context) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onFinish() {
            // 计时结束仍未完成上传，提示上传超时
            if (isNetAvailable()) {
                // Sent only while the network is still flagged available, so after a
                // network-failure toast the timeout adds no second toast.
                Message msg = new Message();
                msg.what = OSS_UPLOAD_IMAGE_OUT_TIME;
                msg.obj = "上传超时";
                handler.sendMessage(msg);
                // Stops the rest of the timed-out batch and its server post.
                setNetAvailable(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 剩余checkTime秒时检查网络是否可用
            if (millisUntilFinished / flag == checkTime) {
                // The pool is rebuilt here whenever it is null.
                if (executorService == null) {
                    ThreadFactory threadFactory = new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "ReleaseBuyerShowPresenter # " + mCount.getAndIncrement());
                        }
                    };
                    executorService = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024), threadFactory);
                }
                executorService.execute(() -> {
                    // The network probes run on the pool rather than on the timer's callback
                    // thread.
                    int currentNetType = NetworkUtils.getNetworkType(context);
                    // Type 1 is checked with the Wi-Fi probe and any other type with the ping
                    // probe. The result is stored in netAvailable, so a false result also stops
                    // the remaining uploads and the server post.
                    if (currentNetType == 1) {
                        setNetAvailable(NetworkUtils.isWifiAvailable(context));
                        if (!isNetAvailable()) {
                            // 网络不可用，通知用户
                            Message msg_out = new Message();
                            msg_out.what = OSS_UPLOAD_NET_NOT_AVAILABLE;
                            msg_out.obj = "您连接的Wifi不可用";
                            handler.sendMessage(msg_out);
                        }
                    } else {
                        setNetAvailable(NetworkUtils.isAvailableByPing(context));
                        if (!isNetAvailable()) {
                            // 网络不可用，通知用户
                            Message msg_out = new Message();
                            msg_out.what = OSS_UPLOAD_NET_NOT_AVAILABLE;
                            msg_out.obj = "移动数据不可用";
                            handler.sendMessage(msg_out);
                        }
                    }
                });
            }
        }
    }

    /**
     * presenter层的消息事件
     */
    private static final class PresenterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped once there is no presenter or no view to report to.
            if (mInstance == null || mInstance.mIView == null) {
                return;
            }
            // Any message, whether an upload result or a server reply, cancels the pending
            // timeout.
            if (mInstance.timeCount != null) {
                mInstance.timeCount.cancel();
            }
            // 0x000A to 0x000D is 10 to 13, the four OSS_UPLOAD codes; a new code must stay inside
            // this range or it will be parsed as a server reply.
            if (msg.what >= 0x000A && msg.what <= 0x000D) {
                mInstance.handleUploadMessage(msg);
                return;
            }
            // Everything else is treated as the server's JSON reply to the comment post.
            mInstance.callBack(msg.obj);
        }
    }

}
