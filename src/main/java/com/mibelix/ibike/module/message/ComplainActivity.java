/*
 * Runs a screen for reporting a chat partner: the user picks a reason, writes text and may attach
 * one image, then submits the report as a message. When an image is attached, it is first uploaded
 * to object storage by an OssService that a background thread builds when the screen starts.
 * Upload results reach the `handler`, whose success branch sends the report with the image's web
 * address. The server's reply reaches `networkHandler` and then `requestCallback`. State shared
 * across these steps is `topic`, `selectList`/`localMedia` for the chosen image and
 * `ossImagePath`, which is set before upload and read after it.
 */
package com.mibelix.ibike.module.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.ActionDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends BaseActivity {
    private static final String TAG = ComplainActivity.class.getSimpleName();
    @BindView(R.id.complain_image)
    ImageView complainImage;
    @BindView(R.id.complain_body)
    EditText complainBody;
    @BindView(R.id.complain_topic)
    TextView complainTopic;

    /**
     * Id and display name of the account being reported, read from the launching intent's extras
     * in initView and used in every report sent.
     */
    private long complaintAccountIdId;
    private String complaintNickname;

    /**
     * Starts empty so a report cannot be submitted until a reason is chosen; onActivityResult
     * replaces it with the reason the user picked.
     */
    private String topic = "";
    private static final int OSS_UPLOAD_IMAGE_SUCCESS = 4;
    private static final int OSS_UPLOAD_IMAGE_FAIL = 5;
    /**
     * Written by the background thread started in initView and read on the UI thread in
     * uploadImageToOSS, so it stays null until that thread finishes.
     */
    volatile OssService ossService;
    private UIDispatcher UIDispatcher;
    private String stsServer;
    List<LocalMedia> selectList;
    private final String bucket = "image-ibike";
    ImageDisplayer displayer;
    private LocalMedia localMedia;
    /**
     * Object key for the current upload; set in uploadImageToOSS and read again by `handler` to
     * build the image URL once the upload succeeds.
     */
    private String ossImagePath = null;

    /**
     * Receives the server reply from MessageService; the reply string is carried in msg.obj.
     */
    Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestCallback(msg);
        }
    };

    /**
     * Turns upload outcomes into UI actions: success builds the full image URL and sends the
     * report, failure shows a toast and closes the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OSS_UPLOAD_IMAGE_SUCCESS:
                    // The full URL is the pictures site base plus the object key, so the report
                    // carries a web address rather than a storage key.
                    String sendImgPath = BikeWebSiteHelper.getInstance().getBikePicsWebSite() + ossImagePath;
                    sendComplaintNetwork(sendImgPath);
                    break;
                case OSS_UPLOAD_IMAGE_FAIL:
                    showShortToast("发送失败");
                    closeCustomLoadingDialog();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        UIDispatcher = new UIDispatcher(Looper.getMainLooper());
        // Builds the storage client off the UI thread; the token-bearing STS address is used by
        // OssUtil to get upload credentials.
        new Thread(() -> {
            stsServer = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/auth/oss?ticket=" + user.getToken() + "&sm=0";
            OSS oss = OssUtil.getOss(ComplainActivity.this, stsServer);
            initOss(oss, bucket, displayer);
        }).start();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is dereferenced directly, so the launching intent must supply extras with
        // "friendId" and "name".
        complaintAccountIdId = bundle.getLong("friendId");
        complaintNickname = bundle.getString("name");
    }

    /**
     * 初始化 oss
     *
     * @param oss     oss
     * @param bucket  bucket
     * @param display ImageDisplayer
     */
    private void initOss(OSS oss, final String bucket, ImageDisplayer display) {
        ossService = new OssService(oss, bucket, display);
    }

    public void btnBack(View view) {
        finish();
    }


    /**
     * Opens ActionDialog with a fixed list of report reasons; the chosen item comes back in
     * onActivityResult under request code 33333.
     */
    public void onSelectTopicItem(View view) {
        Intent intent = new Intent(ComplainActivity.this, ActionDialog.class);
        intent.putExtra("topic", "chat");
        intent.putExtra("topicItems", new String[]{"垃圾营销(广告骚扰)", "色情", "违法犯罪及违禁品", "赌博", "政治谣言", "恐怖血腥", "诈骗信息", "其他违规"});
        startActivityForResult(intent, 33333);
    }

    /**
     * Opens a single-image gallery picker with the camera tile hidden; passing `selectList`
     * pre-selects any image chosen earlier.
     */
    public void showSelectPic(View view) {
        int imageHeight, imageWidth;
        imageWidth = ScreenUtil.getScreenWidth(this) / 4;
        imageHeight = ScreenUtil.getScreenWidth(this) / 4;

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isDisplayCamera(false)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))  // 设置相机拍照时的输出路径
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)  // 过滤图片大小尺寸
                .setSelectedData(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Checks the input in order (reason chosen, length, network), then uploads the image first if
     * one was picked, or else sends the report with no image.
     */
    public void complainSummit(View view) {
        String body = complainBody.getText().toString().trim();

        if (StringUtil.isEmpty(topic)) {
            ToastUtils.showToast("请选择投诉原因");
            return;
        }
        // The check uses `>=`, so 199 characters pass and exactly 200 are rejected.
        if (body.length() >= 200) {
            ToastUtils.showToast("投诉内容不超过200字");
            return;
        }
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            ToastUtils.showToast("请连接网络");
            return;
        }

        if (selectList != null && selectList.size() > 0) {
            uploadImageToOSS();
        } else {
            sendComplaintNetwork("");
        }
    }

    /**
     * Builds a key of the form stream/<yyyyMM>/<accountId>_<millis>.jpg and starts an async upload
     * whose result callbacks feed `handler`.
     */
    private void uploadImageToOSS() {
        showCustomLoadingDialog("正在上传图片...");
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMM");
        String prefix = formatDate.format(new Date());

        long now = System.currentTimeMillis();

        ossImagePath = "stream/" + prefix + "/" + user.getAccountid() + "_" + now + ".jpg";
        String sendAbsPath = "";
        // Uses the compressed copy when compression ran and produced a path; otherwise it uses the
        // sandbox copy, the same choice as the preview in onActivityResult.
        if (localMedia.isCompressed() && (!StringUtil.isEmpty(localMedia.getCompressPath()))) {
            sendAbsPath = localMedia.getCompressPath();
        }else{
            sendAbsPath = localMedia.getSandboxPath();
        }

        final String finalAbsPath = sendAbsPath;
        final String finalObjectKey = ossImagePath;
        File sendFile = new File(finalAbsPath);
        // Reads the volatile field once, so the null check and the call use the same instance; if
        // the client is not built yet or the file is missing, the send fails at once.
        OssService service = ossService;
        if (sendFile.exists() && service != null) {
            service.asyncPutImage(finalObjectKey, finalAbsPath, getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
        } else {
            showShortToast("发送失败");
            closeCustomLoadingDialog();
        }
    }

    /**
     * Sends the report as a chat message through MessageService; an empty imgPath means no image
     * parameter is added.
     */
    private void sendComplaintNetwork(String imgPath) {
        String body = complainBody.getText().toString().trim();

        showCustomLoadingDialog("发送中...");
        // Parameters are joined with commas, e.g. "complainAccountId=7,img=<url>" when an image
        // was uploaded.
        String param = "complainAccountId=" + complaintAccountIdId;
        if (!StringUtil.isEmpty(imgPath)) {
            param += ",img=" + imgPath;
        }

        MessageService messageService = new MessageService(this, networkHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        // The message text joins a fixed prefix, the reported nickname, the chosen reason and the
        // body into one string.
        requestParameters.add(new RequestParameter("message", "[投诉|聊天]" + complaintNickname + "-" + topic + ":" + body));
        requestParameters.add(new RequestParameter("friendId", "1001"));
        requestParameters.add(new RequestParameter("messageParam", param));
        messageService.sendMessage(requestParameters);
    }

    /**
     * 上传图片到 oss 回调方法
     *
     * @return Oss上传回调结果
     */
    private UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                LogUtil.e("PutObject", "UploadSuccess");
                LogUtil.e("ETag", result.getETag());
                LogUtil.e("RequestId", result.getRequestId());

                // The success action goes in the first slot of addCallback and the failure slot is
                // null; it posts OSS_UPLOAD_IMAGE_SUCCESS so `handler` sends the report.
                addCallback(() -> {
                    Message msg = Message.obtain();
                    msg.what = OSS_UPLOAD_IMAGE_SUCCESS;
                    handler.sendMessage(msg);
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Here only the failure slot is set, posting OSS_UPLOAD_IMAGE_FAIL so `handler`
                // shows a toast and closes the loading dialog.
                addCallback(null, () -> {
                    Message msg = Message.obtain();
                    msg.what = OSS_UPLOAD_IMAGE_FAIL;
                    handler.sendMessage(msg);
                });

                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    /**
     * 获取上传进度
     *
     * @param <T> 回调对象类型
     */
    private class ProgressCallbackFactory<T> {
        /**
         * 获取上传进度
         *
         * @return 返回 UI 进度回调对象
         */
        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(UIDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    // Registers an empty UI action, so progress updates change nothing on screen.
                    addCallback(() -> {
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

    /**
     * Handles two results: the picker (CHOOSE_REQUEST) and the reason dialog (33333); cancelled
     * results are ignored because of the RESULT_OK check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    selectList = PictureSelector.obtainSelectorList(data);
                    // Only the first selected item is kept in `localMedia`, matching the picker's
                    // single-selection mode; the preview is shown only if that file exists.
                    if (selectList.size() > 0) {
                        localMedia = selectList.get(0);
                        String showAbsPath = "";
                        if (localMedia.isCompressed() && (!StringUtil.isEmpty(localMedia.getCompressPath()))) {
                            showAbsPath = localMedia.getCompressPath();
                        }else{
                            showAbsPath = localMedia.getSandboxPath();
                        }
                        File file = new File(showAbsPath);
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            complainImage.setImageURI(uri);
                        }
                    }
                }
                break;
                // Reads the chosen reason from the "item" extra; a null extras bundle on a
                // non-null intent would throw here.
                case 33333: {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        topic = bundle.getString("item");
                        complainTopic.setText(topic);
                    }
                }
            }
        }
    }

    /**
     * Handles the send reply: a null body means a network error; otherwise JSON with status "ok"
     * and func "sendMessage" shows the result toast and closes the screen.
     */
    private void requestCallback(Message msg) {
        String backContent = (String) msg.obj;
        if (backContent == null) {
            closeCustomLoadingDialog();
            showShortToast("网络连接异常");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(backContent);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            // Replies with another status or func show no toast and leave the screen open, but the
            // finally block still closes the loading dialog.
            if ("ok".equals(status) && "sendMessage".equals(func)) {
                if (jsonObject.has("errorMessage")) {
                    String errorMessage = jsonObject.getString("errorMessage");
                    if (!StringUtil.isEmpty(errorMessage)) {
                        showShortToast("发送失败，" + errorMessage);
                    } else {
                        showShortToast("发送失败");
                    }
                } else {
                    showShortToast("发送成功");
                }
                // Runs after both the success and the errorMessage toast, so any "ok" reply closes
                // the screen.
                finish();
            }
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        } finally {
            // Runs on every path, including JSON parse errors, so the loading dialog never stays
            // open after a reply.
            closeCustomLoadingDialog();
        }
    }
}
