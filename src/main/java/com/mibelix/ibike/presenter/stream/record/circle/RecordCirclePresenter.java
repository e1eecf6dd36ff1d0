/*
 * Posts a stream made of text and optional pictures. Pictures go to OSS storage one at a time, and
 * their addresses are joined by commas in sbAlbum, then posted with the text to the server.
 * uploadStreamContent starts the work, each OSS callback starts the next picture, and the last one
 * sends a message to PresenterHandler, whose handleUploadMessage gives success back to the view so
 * it can post the text. A TimeCount countdown runs beside each batch: it checks the network once
 * and ends the batch on timeout by clearing netAvailable, the flag every step reads. init must
 * have run, and its background task finished, before pictures are uploaded, because that task
 * creates ossService.
 */
package com.mibelix.ibike.presenter.stream.record.circle;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.contract.stream.record.circle.RecordCircleContract;
import com.mibelix.ibike.model.stream.record.circle.RecordCircleModel;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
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

public class RecordCirclePresenter extends RecordCircleContract.AbstractRecordCirclePresenter {

    private static final String TAG = "RecordCirclePresenter";

    /**
     * Message codes 10 to 13 form one block. PresenterHandler sends any what in this range to
     * handleUploadMessage and every other value to callBack as a server reply.
     */
    private static final int OSS_UPLOAD_IMAGE_SUCCESS = 10;
    private static final int OSS_UPLOAD_IMAGE_FAIL = 11;
    private static final int OSS_UPLOAD_IMAGE_OUT_TIME = 12;
    private static final int OSS_UPLOAD_NET_NOT_AVAILABLE = 13;

    private static RecordCirclePresenter mInstance;

    /**
     * The text of the post in progress. It is kept so the view can be given it once the pictures
     * are done, and again with the server's result.
     */
    private String currentContent;

    private OssService ossService;

    /**
     * Thread pool, thread task will be sent to the thread pool task queue, waiting for the thread pool.
     */
    private ExecutorService executorService;

    /**
     * Time manager, used to control the upload time, when the net is bad, time out will be managed
     */
    private TimeCount timeCount;

    /**
     * The number of pictures in the current batch, taken from the size of albumsArray.
     * currentImage is the index of the picture now uploading and counts up to this value.
     */
    private int imageNumber = 0;

    private int currentImage = 0;

    /**
     * Set when any picture in the batch fails. The final message is then a failure even when later
     * pictures succeed.
     */
    private boolean imageFailed = false;

    /**
     * One gate for the whole batch. It is set to true when an upload starts and cleared by the
     * timeout or a failed network check. It is read before each OSS put, before the final message
     * and before posting to the server.
     */
    private boolean netAvailable = true;

    private UIDispatcher uiDispatcher;

    /**
     * The comma-joined OSS addresses of the pictures uploaded so far. It is sent as the photos
     * parameter and given back to the view with the server result.
     */
    private StringBuilder sbAlbum = new StringBuilder();

    /**
     * Local file paths to upload, in the same order as uploadFileName, so index i in one matches
     * index i in the other.
     */
    private ArrayList<String> albumsArray = new ArrayList<>();

    private ArrayList<String> uploadFileName = new ArrayList<>();

    private PresenterHandler handler;

    /**
     * handler is always null here, so every presenter gets its own PresenterHandler on the main
     * looper, with owner pointing back to it.
     */
    private RecordCirclePresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
            handler.owner = this;
        }
    }

    @Override
    public RecordCircleContract.IRecordCircleModel getModel() {
        return RecordCircleModel.newInstance();
    }

    /**
     * Runs for codes 10 to 13. Success lets the view go on to post the text. Any other code shows
     * a toast, using msg.obj when it holds text. currentImage is reset in every case.
     */
    private void handleUploadMessage(Message msg){
        mIView.closeLoadingView();
        if (msg.what == OSS_UPLOAD_IMAGE_SUCCESS) {
            mIView.uploadStreamToSever(currentContent);  //图片上传成功，调用上传接口
        } else if (msg.what == OSS_UPLOAD_IMAGE_FAIL) {
            mIView.showToast("上传失败");
        } else if (msg.what == OSS_UPLOAD_IMAGE_OUT_TIME || msg.what == OSS_UPLOAD_NET_NOT_AVAILABLE) {
            String message = (String) msg.obj;
            if (StringUtil.isEmpty(message)) {
                mIView.showToast("上传失败");
            } else {
                mIView.showToast(message);
            }
            currentImage = 0;
        }
        currentImage = 0;
    }

    /**
     * Parses a server reply given as a JSON string. A reply with status ok and func
     * updateStreamContent gives the view the parsed Stream together with the picture addresses and
     * the text. An ok reply with any other func only closes the loading view. A reply that is not
     * ok shows a toast asking for correct text when errorCode is 010002, and a generic failure
     * otherwise. Malformed JSON, or a missing status or func, is only logged.
     */
    private void callBack(Object result) {
        if (mIView == null) {
            return;
        }
        mIView.closeLoadingView();
        if (result != null) {
            String str = (String) result;
            if (!StringUtil.isEmpty(str)) {
                try {
                    LogUtil.e(TAG, str);
                    JSONObject json = new JSONObject(str);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("ok".equals(status)) {
                        if ("updateStreamContent".equals(func)) {
                            mIView.showToast("上传成功");
                            Stream stream = StreamCreator.parseFramJSON(json.getJSONObject("stream"));
                            mIView.onUploadResult(stream, sbAlbum.toString(), currentContent);
                        }
                    } else {
                        String errorCode = null;
                        if (json.has("errorCode")) {
                            errorCode = json.getString("errorCode");
                        }
                        if ("010002".equals(errorCode)){
                            mIView.showToast("请输入正确文本");
                        } else {
                            mIView.showToast("上传失败");
                        }
                    }
                }
                catch (Exception e) {
                    LogUtil.e(TAG,"parsing json error");
                }
            }
        }
    }

    /**
     * Each call replaces mInstance.
     */
    public static RecordCirclePresenter newInstance() {
        mInstance = new RecordCirclePresenter();
        return mInstance;
    }

    /**
     * onDestroy clears handler, but late callbacks still need somewhere to post. In that case a
     * new handler on the main looper with the same owner is made for that one message. It
     * dispatches nothing unless the owner still has a view.
     */
    private PresenterHandler getPresenterHandler(){
        if (handler != null) {
            return handler;
        } else {
            PresenterHandler late = new PresenterHandler(Looper.getMainLooper());
            late.owner = this;
            return late;
        }
    }

    @Override
    public void init(Context context, String tokens) {
        // Passed to every UICallback and UIProgressCallback made later, so init has to come before
        // any upload.
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        if(executorService == null){
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, TAG +" # "+ mCount.getAndIncrement());
                }
            };
            // Exactly three threads, with a queue of up to 1024 tasks. The pool is shared by the
            // OSS setup below and the network check in TimeCount.
            executorService = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(1024), factory);
        }
        // ossService is assigned on a pool thread, so it stays null until this task has run.
        executorService.execute(() -> {
            String baseUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(baseUrl);
            // The path is appended to the base URL with no slash added, so the site string has to
            // end in one.
            stringBuilder.append("app/auth/oss");
            stringBuilder.append("?ticket=");
            stringBuilder.append(tokens);
            stringBuilder.append("&sm=0");

            ossService = new OssService(OssUtil.getOss(context,stringBuilder.toString()), "image-ibike", null);
        });
    }

    /**
     * Interface method contract
     * @param context Context
     * @param user User to upload
     * @param currentContent The upload text content
     * @param list Image list
     * @param streamId uploaded stream ID
     */
    @Override
    public void uploadStreamContent(Context context,
                                    User user,
                                    String currentContent,
                                    List<LocalMedia> list,
                                    long streamId) {
        if (mIView == null){
            return;
        }
        // A post needs text or at least one picture. list must not be null, since its size is read
        // in either case.
        if(StringUtil.isEmpty(currentContent) && list.size() < 1){
            mIView.showToast("请您编写内容");
            return;
        }

        if (!NetUtil.isConnectInternet(context)) {
            mIView.showToast("请连接网络");
            return;
        }

        mIView.showLoadingView("正在上传");
        // Clears any timeout or network failure left by an earlier attempt. Without this, a new
        // batch would stop before its first picture.
        setNetAvailable(true);
        this.currentContent = currentContent;

        // With pictures, posting the text waits until the OSS batch ends. Without pictures, the
        // text goes straight to the server.
        if(list.size() > 0){
            uploadStreamImage(user, list, context);
        } else {
            uploadStreamToSever(currentContent, context,user, streamId);
        }
    }

    /**
     * click upload, first upload picture
     * @param user Upload the user
     * @param list Upload image list
     * @param context Context
     */
    private void uploadStreamImage(User user, List<LocalMedia> list, Context context){
        // Each object name is stream/ plus the year and month digits, then /, the account id, _
        // and tm plus the index, ending in .gif for GIFs and .jpg for the rest. With tm of 5000,
        // the third picture gets the suffix _5002. Adding the index to one timestamp keeps the
        // names within a batch distinct.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date currentTime = new Date();
        String yearMonth = sdf.format(currentTime);
        long tm = System.currentTimeMillis();

        uploadFileName.clear();
        currentImage = 0;
        imageFailed = false;
        albumsArray.clear();
        albumsArray = getAlbumsArray(list);
        imageNumber = albumsArray.size();
        // A fresh builder, so addresses from an earlier batch are not carried into this one.
        sbAlbum = new StringBuilder();

        for(int i = 0; i < list.size(); i++){
            if(PictureMimeType.isHasGif(list.get(i).getMimeType())){
                uploadFileName.add("stream/" + yearMonth + "/"+ user.getAccountid() + "_" + (i + tm) + ".gif");
            } else {
                uploadFileName.add("stream/"+ yearMonth + "/" + user.getAccountid() + "_" + (i + tm) + ".jpg");
            }
        }
        // Image upload sets the upload timeout time and starts the timer
        timeCount = new TimeCount(80 * 1000, 1000, context);
        // The batch has 80 seconds in all and ticks each second. onTick checks the network once,
        // about 30 seconds before the end.
        timeCount.start();  // start counting
        // Only the first picture is sent here. Each callback starts the next one, so pictures go
        // up one at a time and in order.
        uploadStreamImageToOss(uploadFileName.get(currentImage), currentImage);
    }

    /**
     * Interface: Upload the file to the server
     * @param currentContent Upload text
     * @param context Context
     * @param user Upload the user
     * @param streamId Blog corresponding to id
     */
    @Override
    public void uploadStreamToSever(String currentContent, Context context,User user,long streamId) {
        if(netAvailable){
            UserService service = new UserServiceImpl(context);
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", user.getToken()));
            list.add(new RequestParameter("streamId",String.valueOf(streamId)));
            list.add(new RequestParameter("body", currentContent));
            list.add(new RequestParameter("photos", sbAlbum.toString()));
            // Passing handler lets the service answer through PresenterHandler, which sends codes
            // outside 10 to 13 to callBack.
            service.uploadImageText(list,handler);
        }
    }

    /**
     * Chooses the file to send for each picture. A GIF always uses its sandbox path, even when it
     * was compressed. Other pictures use the compressed path when there is one and the sandbox
     * path otherwise. Null or empty input gives an empty list.
     */
    private ArrayList<String> getAlbumsArray(List<LocalMedia> selectList){
        ArrayList<String> albums = new ArrayList<>();
        if(selectList != null && selectList.size() > 0){
            for (LocalMedia media : selectList) {
                if (PictureMimeType.isHasGif(media.getMimeType())) {
                    albums.add(media.getSandboxPath());
                } else if (media.isCompressed()) {
                    albums.add(media.getCompressPath());
                } else {
                    albums.add(media.getSandboxPath());
                }
                LogUtil.e(TAG, "album:" + JSON.toJSONString(media));
            }
        }
        return albums;
    }

    private void uploadStreamImageToOss(String uploadFileName, int position){
        // When a network check or the timeout has cleared netAvailable, the chain stops here without
        // sending any message. The user is told through OSS_UPLOAD_NET_NOT_AVAILABLE or
        // OSS_UPLOAD_IMAGE_OUT_TIME instead.
        if(isNetAvailable()){
            LogUtil.e(TAG, "uploadStreamImageToOss,img:" + albumsArray.get(position));
            // Sends the picture at position under its chosen object name. The result arrives in
            // getPutCallback, which moves the chain on.
            ossService.asyncPutImage(uploadFileName, albumsArray.get(position),
                    getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
        }
    }

    private UICallback<PutObjectRequest, PutObjectResult> getPutCallback(){
        // Builds the callback used for each picture of the batch. Both branches advance
        // currentImage, so one failure does not stop the later pictures.
        UICallback<PutObjectRequest, PutObjectResult> callback = new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e("PutObject", "UploadSuccess");
                addCallback(() -> {
                    if (uploadFileName == null || albumsArray == null) {
                        return; // released in onDestroy
                    }
                    // Every address but the last is followed by a comma. For three pictures,
                    // indexes 0 and 1 take the comma branch and index 2 takes the last branch,
                    // giving A,B,C, where each letter is the endpoint, a slash and the object
                    // name.
                    if(imageNumber == 1){
                        sbAlbum.append(OssUtil.endpoint).append("/").append(uploadFileName.get(currentImage));
                    } else {
                        if(currentImage < imageNumber - 1){
                            sbAlbum.append(OssUtil.endpoint).append("/").append(uploadFileName.get(currentImage)).append(",");
                        } else if(currentImage == imageNumber - 1){
                            sbAlbum.append(OssUtil.endpoint).append("/").append(uploadFileName.get(currentImage));
                        }
                    }
                    currentImage++;
                    // While pictures remain, the next one starts only after this one has finished.
                    if(currentImage < imageNumber){ //continue to upload
                        uploadStreamImageToOss(uploadFileName.get(currentImage), currentImage);
                    } else if (isNetAvailable()) { //complete the upload, unless timed out or offline
                        Message message = Message.obtain();
                        // Once every picture has been tried, a failure earlier in the batch turns
                        // this final success into OSS_UPLOAD_IMAGE_FAIL.
                        message.what = imageFailed ? OSS_UPLOAD_IMAGE_FAIL : OSS_UPLOAD_IMAGE_SUCCESS;
                        getPresenterHandler().sendMessage(message);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                addCallback(null,()->{
                    if (uploadFileName == null || albumsArray == null) {
                        return; // released in onDestroy
                    }
                    // A failed image is skipped rather than retried and adds nothing to sbAlbum.
                    // It marks the batch failed, so the stream is not posted without it.
                    imageFailed = true;
                    currentImage++;
                    if(currentImage < imageNumber){
                        uploadStreamImageToOss(uploadFileName.get(currentImage), currentImage);
                    } else {
                        Message message = Message.obtain();
                        message.what = OSS_UPLOAD_IMAGE_FAIL;
                        getPresenterHandler().sendMessage(message);
                    }
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
        return callback;
    }

    /**
     * Makes progress callbacks that only pass the sizes on to UIProgressCallback.
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get() {
            UIProgressCallback<T> progress = new UIProgressCallback<T>(uiDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    super.onProgress(request, currentSize, totalSize);
                }
            };
            return progress;
        }
    }

    private boolean isNetAvailable(){
        return netAvailable;
    }

    private void setNetAvailable(boolean available){
        netAvailable = available;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Files whose path contains /blackbird/share/ are deleted, and other paths are left alone.
        // This loop has to run before the list is released below.
        for (String value: albumsArray) {
            if(value.contains("/blackbird/share/")){
                File f = new File(value);
                if (f.exists()) {
                    boolean result = f.delete();
                    if (result){
                        LogUtil.e(TAG, "delete ok");
                    }
                }
            }
        }
        // Nulling these lists is the signal that pending OSS callbacks check, so a late result
        // does nothing after destroy.
        if (albumsArray != null){
            albumsArray.clear();
            albumsArray = null;
        }
        if (uploadFileName != null){
            uploadFileName.clear();
            uploadFileName = null;
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        // shutdown lets queued tasks finish but accepts no new ones. A later init builds a new
        // pool because the field is then null.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Once this is null, any late message goes through the temporary handler from
            // getPresenterHandler.
            handler = null;
        }
    }

    /**
     * Countdown for one picture batch. Any message reaching PresenterHandler cancels it, so
     * onFinish fires only when no result came in time.
     */
    class TimeCount extends CountDownTimer{

        private Context context;
        /**
         * flag turns milliseconds into seconds, and checkTime is the remaining-second mark at
         * which the network is checked.
         */
        private int flag = 1000;
        private int checkTime = 30;

        private TimeCount(long millisInFuture, long countDownInterval, Context ctx) {
            super(millisInFuture, countDownInterval);
            context = ctx;
        }

        @Override
        public void onFinish() {
            // Reports a timeout only if a network check has not already failed the batch, so the
            // user gets one message for it.
            if(isNetAvailable()){
                // Stops the rest of the timed-out batch from going on or being posted later.
                setNetAvailable(false);
                Message message = new Message();
                message.what = OSS_UPLOAD_IMAGE_OUT_TIME;
                message.obj = "上传超时";
                getPresenterHandler().sendMessage(message);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division makes any remaining time from 30000 to 30999 ms match. With
            // one-second ticks this normally fires once, about 50 seconds into the 80.
            if(millisUntilFinished / flag ==  checkTime){  //30s
                // The pool is rebuilt here if it is gone, with the same three-thread setup as
                // init.
                if(executorService == null){
                    ThreadFactory factory = new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, TAG+" # "+ mCount.getAndIncrement());
                        }
                    };
                    executorService = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(1024), factory);
                }
                // The check runs on the pool, not on the timer's thread. Wi-Fi is checked for use,
                // and any other network type by ping. A failed check clears netAvailable so the
                // rest of the batch stops, and it tells the user.
                executorService.execute(()->{
                    if(NetworkUtils.getNetworkType(context) == 1){  //Accessed by wifi
                        setNetAvailable(NetworkUtils.isWifiAvailable(context));
                        if (!isNetAvailable()) {
                            Message message = new Message();
                            message.what = OSS_UPLOAD_NET_NOT_AVAILABLE;
                            message.obj = "您连接的Wifi不可用";
                            getPresenterHandler().sendMessage(message);
                        }
                    }else { //Access via mobile data
                        setNetAvailable(NetworkUtils.isAvailableByPing(context));
                        if (!isNetAvailable()) {
                            Message message = new Message();
                            message.what = OSS_UPLOAD_NET_NOT_AVAILABLE;
                            message.obj = "移动数据不可用";
                            getPresenterHandler().sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Static, so it reaches the presenter only through owner rather than as an inner class.
     */
    private static final class PresenterHandler extends Handler {

        private RecordCirclePresenter owner;

        PresenterHandler(Looper looper) {
            super(looper);
        }

        PresenterHandler(){
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages go to the presenter that owns this handler. Nothing is
            // dispatched once that presenter has no view.
            if (owner != null && owner.mIView != null) {
                // Any message, a server reply included, cancels the running countdown, so the
                // first result ends the timeout for the batch.
                if (owner.timeCount != null) {
                    owner.timeCount.cancel();
                }
                // Codes 10 to 13 are upload outcomes. Every other code is taken as a server reply
                // whose obj is the response text.
                if(msg.what >= OSS_UPLOAD_IMAGE_SUCCESS && msg.what <= OSS_UPLOAD_NET_NOT_AVAILABLE){
                    owner.handleUploadMessage(msg);
                } else {
                    owner.callBack(msg.obj);
                }
            }
        }
    }

}
