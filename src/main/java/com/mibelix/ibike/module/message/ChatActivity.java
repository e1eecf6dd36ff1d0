/*
 * Runs a one-to-one chat screen with the friend whose id arrives in the launching Intent, loading
 * history and sending messages through MessageService, whose JSON replies reach `handler` and are
 * dispatched in requestCallback by their "func" field. Text is added as a bubble at once and then
 * posted. An image goes through the picker or camera, a preview screen, an OSS upload that reports
 * to ossHandler, and finally a text send carrying the image URL. Route books, activities and share
 * links are posted first, and their bubbles are built only when the reply arrives. The flags
 * isSendRouteBook, isSendActivity, isSendWebLink and isSetImage tell a "sendMessage" reply which
 * kind of send it answers, so only one send should be in flight at a time.
 */
package com.mibelix.ibike.module.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.component.image.ScanImageActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.message.bean.RichExtra;
import com.mibelix.ibike.module.message.bean.RichParam;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.share.bean.ShareEvent;
import com.mibelix.ibike.module.stream.journal.JournalEventActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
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
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.SoftKeyboardStateWatcher;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ActionDialog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler fields below, which are inner classes that
 * keep a reference to this activity for as long as their messages are queued.
 */
@SuppressLint("HandlerLeak")
public class ChatActivity extends BaseActivity {
    private static final String TAG = "ChatActivity";
    /**
     * Set true in onStart and false in onStop; it is public and static, so code outside this class
     * can tell whether a chat screen is currently in the foreground.
     */
    public static boolean isShow = false;
    /**
     * True while the soft keyboard is open, as reported by the SoftKeyboardStateWatcher listener
     * in initView; smileClick and openClick read it to decide whether to show or hide the
     * keyboard. Being static, it is shared by every instance of this screen.
     */
    static boolean isActive = false;
    //获取照片
    public static final int CODE_FOR_TAKE_PIC = 102;
    //发送图片
    public static final int SEND_IMAGE = 101;
    //获取照片并允许发送
    public static final int CODE_FOR_TAKE_PIC_SCAN = 103;
    //开始发路书返回
    public final static int CODE_FOR_SELECT_ROUTE_BOOK = 106;
    //开始发活动返回
    public final static int CODE_FOR_SELECT_ACTIVITY = 107;
    //查看大图
    public static final int CODE_FOR_SCAN_IMAGE = 108;
    //是否在发送路书
    private static boolean isSendRouteBook = false;
    //是否在发送活动
    private static boolean isSendActivity = false;
    //在拍照界面，点击重拍
    private static final int CODE_RESULT_AGAIN_ALBUM = 1000;
    /**
     * Result codes that ScanImageActivity can return to ask for another picture: the camera one
     * restarts takePic from CODE_FOR_TAKE_PIC_SCAN, and the album one reopens the picker from
     * CODE_FOR_SCAN_IMAGE.
     */
    private static final int CODE_RESULT_AGAIN_CAMERA = 1001;

    private RelativeLayout rlRoot;
    private BikeTopBar topBar;
    /**
     * Page index sent with history requests; it is reset to 0 on pull-to-refresh and after every
     * successful send.
     */
    private int page = 0;

    /**
     * Pull-to-refresh list that shows mDataArrays through mAdapter; loading more by pulling up is
     * turned off in loadView.
     */
    private XListView mListView;
    private ChatMsgViewAdapter mAdapter;
    private EditText mEditTextContent;
    // 发送按钮
    private AutofitTextView btnSend;
    //开启按钮 和 新增按钮
    private Button btnOpen;
    private LinearLayout llChatAdd;

    // 控制输入框下方的表情布局
    private LinearLayout emotionLayout, llChatOther;

    /**
     * Emoji grid inside emotionLayout; its adapter below is separate from the message adapter
     * mAdapter.
     */
    private GridView gvEmotion = null;
    private GridAdapter adapter = null;

    private ImageButton imgBtnSmile = null;

    /**
     * The four entries of the extras panel llChatOther: take a photo, pick from the album, send a
     * route book, send an activity.
     */
    private TextView tvTakePhoto,tvAlbum,tvRouteBook,tvActivity;

    /**
     * Every bubble on screen, oldest first; it is handed to ChatMsgViewAdapter, and each change
     * here is followed by notifyDataSetChanged and a scroll to the last row.
     */
    private List<com.mibelix.ibike.module.message.bean.Message> mDataArrays = new ArrayList<>();

    // 记录最后看到的数据
    long friendId = 0;
    /**
     * Read from the launching extras under "type".
     */
    int type = 0;
    /**
     * Highest message id seen so far, sent with each history request. While it is 0, a history
     * reply replaces the whole list instead of appending to it; each successful send also sets it
     * to the returned msgId.
     */
    long lastMessageId = 0;
    /**
     * Friend's display name, shown in the top bar and in the share confirmation dialogs.
     */
    private String nickname;

    /**
     * Registered in initView and unregistered in onDestroy; it reloads the conversation when a
     * push broadcast arrives.
     */
    MessageReceiver mReceiver = null;
    /**
     * Activity picked in JournalEventActivity; it is kept after the send request so
     * updateActivityMessage can build the bubble once the reply arrives.
     */
    private Event sendEvent;
    /**
     * Route book picked in RouteBookActivity; it is kept so updateRouteBookMessage can build the
     * bubble once the send reply arrives.
     */
    private SimpleRouteBook sendRouteBook;
    /**
     * Description text built while sending a route book, activity or link, and reused in the local
     * bubble because that bubble is created only after the server replies.
     */
    private String sendMessageDesc = "";
    /**
     * Assigned inside the background thread in initView as the token-bearing address handed to
     * OssUtil.getOss.
     */
    private String stsServer;
    /**
     * Local path of the image being sent. takePic, the picker result and shareToChat set it;
     * toUploadPic, upLoadOssImage and deleteChatImage read it.
     */
    public String upLoadPic;
    private String bucket = "image-ibike";// 目标Bucket
    /**
     * Dispatcher on the main looper, passed to every upload callback; the field reuses its class's
     * name, so inside this class the bare name refers to the field.
     */
    private UIDispatcher UIDispatcher;
    ImageDisplayer displayer;
    /**
     * Written once by the background thread in initView and read on the main thread in
     * upLoadOssImage; volatile makes that write visible across threads. It stays null until
     * OssUtil.getOss returns, and an upload tried before then is reported as failed.
     */
    volatile OssService ossService;
    /**
     * Object key of the upload in progress, set in upLoadOssImage. It is cleared when the upload
     * fails or once the send reply has written the remote URL into the bubble.
     */
    private String ossImagePath = null;
    /**
     * Marks a pending send as an image: it is set when the upload succeeds and cleared when the
     * reply is applied. sendMessage clears it as well, so a text send is never taken for an image.
     */
    boolean isSetImage = false;
    // 正在发送的图片消息
    private com.mibelix.ibike.module.message.bean.Message sendPicMessage = null;
    /**
     * Only used when friendId is 1010 and this value is numeric: upLoadTextMessage then attaches
     * it inside a linkParam object.
     */
    String commodityId = ""; //商品
    String commodityName = "";
    private String title; //分享的标题
    private String shareName;//分享名称
    private String shareType; //分享类型，img or link
    private String shareDesc; //分享描述
    private String shareContent; //分享的图片地址
    private long id; //分享的id
    private String shareLogoUrl; //分享的图片地址
    private String shareUrl; //分享的链接地址
    /**
     * Picks the title prefix and the action in shareToChat, sendWebLink and updateWebLinkMessage;
     * any value not listed falls through to a generic web link.
     */
    private int actionType; //2路书 3活动 4线路 6商城 7小结 9赛段

    /**
     * True when the launching extras carry a complete image or link share; the first successful
     * history load clears it and opens the share dialog, so the dialog is offered only once.
     */
    private boolean isShareMode = false;
    /**
     * Set by sendWebLink before posting, so the "sendMessage" reply builds a link bubble and posts
     * a ShareEvent.
     */
    private boolean isSendWebLink = false;


    @Override
    protected int getLayoutId() {
        return R.layout.chat_friend;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Has to run first, because rlRoot and both bottom panels are used by the keyboard
        // listener registered further down.
        loadView();

        mReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mibelix.ibike.message");//只有持有相同的action的接受者才能接收此广播
        // Android 13 added the export flag for receivers registered at run time;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and older releases take the
        // two-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
                registerReceiver(mReceiver, filter);
        }
        UIDispatcher = new UIDispatcher(Looper.getMainLooper());
        // OssUtil.getOss can block on the network, so it runs off the main thread; until initOss
        // stores the service, ossService stays null and an image send fails at once.
        new Thread(()->{
            // 在子线程中执行耗时的网络请求
            OSS ossClient = OssUtil.getOss(ChatActivity.this,stsServer = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"app/auth/oss?ticket=" + user.getToken()+"&sm=0");
            initOss(ossClient, bucket,displayer);
        }).start();


        //键盘监听
        new SoftKeyboardStateWatcher(rlRoot, this).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                isActive = true;
                if (llChatOther.getVisibility() == View.VISIBLE) {
                    llChatOther.setVisibility(View.GONE);
                }
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSoftKeyboardClosed()
            {
                isActive = false;
            }
        });

    }
    private void initOss(OSS ossClient, String bucket, ImageDisplayer displayer) {
        ossService = new OssService(ossClient, bucket, displayer);
    }

    /**
     * 异步上传图片
     */
    private void upLoadOssImage(){
        // The loading dialog stays open through the upload and the following text send; it is
        // closed by the failure branch of ossHandler or in the finally block of requestCallback.
        showCustomLoadingDialog("正在发送...");
        String date = new SimpleDateFormat("yyyyMM").format(new Date());
        long nowTime = System.currentTimeMillis();
        ossImagePath = "stream/" + date + "/" +user.getAccountid() + "_" + nowTime + ".jpg";
        File f=new File(upLoadPic);

        // The upload starts only when the local file exists and the OSS service is ready;
        // otherwise the send is reported as failed.
        OssService service = ossService;
        if(f.exists() && service != null){
            service.asyncPutImage(ossImagePath, upLoadPic, getPutCallback(),new ProgressCallbackFactory<PutObjectRequest>().get());
        } else {
            ossHandler.sendEmptyMessage(OSS_UPLOAD_RECORD_IMAGE_FAIL);
        }


    }
    /**
     * Builds progress callbacks tied to UIDispatcher; the type parameter matches the request type
     * of the OSS call, which is PutObjectRequest here.
     */
    private class ProgressCallbackFactory<T> {

        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(UIDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    // Percentage done with integer division: 512 bytes of 2048 gives 51200 / 2048
                    // = 25.
                    final long progress = Long.valueOf(currentSize * 100) / totalSize;

                    addCallback(() -> {
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }

    }
    /**
     * Both outcomes are turned into messages on ossHandler, so the follow-up work (the text send
     * or the failure bubble) is done by one handler.
     */
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.d("PutObject", "UploadSuccess");
                LogUtil.d("ETag", result.getETag());
                LogUtil.d("RequestId", result.getRequestId());
                final String objectKey = request.getObjectKey();
                final String eTag = result.getETag();
                final String requestId = result.getRequestId();
                String callbackResponse = result.getServerCallbackReturnBody();

                // The success runnable goes in the first slot of addCallback and the failure slot
                // stays null; the failure path below uses the reverse order.
                addCallback(() -> {
                    Message message = Message.obtain();
                    message.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
                    ossHandler.sendMessage(message);
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                // A ClientException covers local failures such as a lost connection, a
                // ServiceException covers errors answered by the storage service, and either may
                // be null.
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                    clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常。
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
                addCallback(null, () -> {
                    Message message = Message.obtain();
                    message.what = OSS_UPLOAD_RECORD_IMAGE_FAIL;
                    ossHandler.sendMessage(message);
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    /**
     * The two message codes ossHandler handles; an upload ends with one of them.
     */
    private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 4;
    private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 5;

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so it is bound to the main looper.
     */
    Handler ossHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OSS_UPLOAD_RECORD_IMAGE_SUCCESS:
                    //oss 上传成功
                    isSetImage = true;
                    // The message parameter points at the uploaded object on the picture site:
                    // "img=" followed by the site base and ossImagePath.
                    String imagePath = "img="+ BikeWebSiteHelper.getInstance().getBikePicsWebSite()+ossImagePath;
                    // The image goes out as an ordinary message: the placeholder text plus the URL
                    // parameter, answered through handler and requestCallback.
                    upLoadTextMessage("[图片]",imagePath);
                    break;
                case OSS_UPLOAD_RECORD_IMAGE_FAIL:
                    //oss 上传失败
                    showShortToast("发送失败");
                    closeCustomLoadingDialog();
                    ossImagePath = null;
                    // toUploadPic always appends the picture bubble before any upload begins, so
                    // the list is not empty here and its last entry is that bubble; its parameter
                    // is switched to a fixed drawable reference.
                    mDataArrays.get(mDataArrays.size()-1).setParam("img=drawable://2131231101");
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;


            }
        }

    };


    /**
     * Finds the views, wires the input, emoji and extras listeners, reads the launching extras and
     * sets up the list with its adapter.
     */
    protected void loadView() {
        rlRoot = findViewById(R.id.root_layout);
        topBar = findViewById(R.id.bike_top_bar);
        topBar.setShowRightIv(true);
        mListView = findViewById(R.id.listview);
        mEditTextContent = findViewById(R.id.et_send_message);
        imgBtnSmile = findViewById(R.id.btn_smile_face);
        gvEmotion = findViewById(R.id.gv_emotion);
        emotionLayout = findViewById(R.id.input_emotion);
        btnSend = findViewById(R.id.btn_send);
        btnOpen = findViewById(R.id.btn_open);
        llChatOther = findViewById(R.id.ll_chat_other);
        llChatAdd = findViewById(R.id.ll_chat_add);
        tvTakePhoto = findViewById(R.id.tv_chat_take_photo);
        tvAlbum = findViewById(R.id.tv_chat_album);
        tvRouteBook = findViewById(R.id.tv_chat_route_book);
        tvActivity = findViewById(R.id.tv_chat_activity);

        // 添加表情
        adapter = new GridAdapter(this);
        adapter.setList(Emotion.getEmotions());
        gvEmotion.setAdapter(adapter);
        // Appends the emoji's name in square brackets and moves the cursor to the end: text "hi"
        // and an emoji named "smile" give "hi[smile]" with the cursor at 9.
        gvEmotion.setOnItemClickListener((parent, view, position, id) -> {
            Emotion emotion = (Emotion)adapter.getItem(position);
            String str = mEditTextContent.getText().toString() + "[" + emotion.getName() + "]";
            mEditTextContent.setText(str);
            mEditTextContent.setSelection(str.length());

        });
        // Swaps the two buttons on every edit: empty text shows btnOpen and hides btnSend, and any
        // text does the reverse.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                if (arg0 != null) {
                    if (arg0.length() == 0) {
                        showBtnSend(View.GONE, View.VISIBLE);
                    } else {
                        showBtnSend(View.VISIBLE, View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // btnOpen and llChatAdd choose by btnSend's visibility, not their own, so while there is
        // text they send it and otherwise they toggle the extras panel.
        btnOpen.setOnClickListener(v -> {
            if(btnSend.getVisibility() == View.VISIBLE){
                sendMessage();
            }else{
                openClick();
            }

        });

        llChatAdd.setOnClickListener(v -> {
            if(btnSend.getVisibility() == View.VISIBLE){
                sendMessage();
            }else{
                openClick();
            }
        });
        btnSend.setOnClickListener(v -> sendMessage());

        tvTakePhoto.setOnClickListener(v -> {
            takePic();
        });

        tvAlbum.setOnClickListener(v -> {
            btnCamera();
        });

        tvRouteBook.setOnClickListener(v -> {
            sendRouteBook();
        });

        tvActivity.setOnClickListener(v -> {
            sendActivity();
        });

        // Without extras, friendId stays 0 and no share is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendId = bundle.getLong("friendId");
            type = bundle.getInt("type");
            nickname = bundle.getString("name");
            commodityId = bundle.getString("commodity");
            commodityName = bundle.getString("commodityName");
            topBar.setCenterText(nickname);
            shareType = bundle.getString("shareType");
            if("img".equals(shareType)){
                shareContent = bundle.getString("shareContent");
                // shareType already equals "img" here, so the deciding test is whether a local
                // path came in shareContent.
                if(!StringUtil.isEmpty(shareType)&& !StringUtil.isEmpty(shareContent)){
                    isShareMode = true;
                }
            }else if("link".equals(shareType)){
                shareName = bundle.getString("shareName");
                shareDesc = bundle.getString("shareDesc");
                shareLogoUrl = bundle.getString("shareLogoUrl");
                shareUrl = bundle.getString("shareUrl");
                // The id comes as a string and is parsed only when it is numeric; otherwise id
                // keeps its default of 0.
                String idStr = bundle.getString("id");
                if(!StringUtil.isEmpty(idStr)&& StringUtil.isNumber(idStr)){
                    id = Long.parseLong(idStr);
                }
                title = bundle.getString("title");
                actionType = bundle.getInt("actionType");
                // A link share counts only when both the name and the URL are present.
                if(!StringUtil.isEmpty(shareName)&& !StringUtil.isEmpty(shareUrl)){
                    isShareMode = true;
                }
            }
        }
        mAdapter = new ChatMsgViewAdapter(ChatActivity.this, mDataArrays,false);

        // Only pull-down refresh is used, and onLoadMore below does nothing.
        mListView.setPullLoadEnable(false);
        //自己定义的PullRefreshView调用setXListViewListener函数|并复写里边的onRefresh方法。
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 0 and passes isCache=true only when there is no
                // connection.
                page = 0;
                if(NetUtil.isConnectInternet(ChatActivity.this)){
                    getUserMessageWithOneFriend(page, false,true);
                }else{
                    getUserMessageWithOneFriend(page, true,true);
                }

            }

            @Override
            public void onLoadMore() {
            }
        });
        mListView.setAdapter(mAdapter);
        // The 60 dp argument is converted to pixels first, so it scales with screen density.
        mListView.initLoad(ScreenUtil.dip2px(ChatActivity.this,60));



    }

    private void showBtnSend(int sendVisibility, int openVisibility) {
        btnSend.setVisibility(sendVisibility);
        btnOpen.setVisibility(openVisibility);
    }

    /**
     * Ends the refresh animation and turns pull-to-refresh off; nothing in this class turns it on
     * again.
     */
    private void stopRefresh() {
        if (mListView != null) {
            mListView.stopRefresh();
            mListView.setPullRefreshEnable(false);
        }
    }

    /**
     * 更新更多信息
     */
    public void getUserMessageWithOneFriend(int p, boolean isCache, boolean needUpdate) {
        // A new service is made for each request, and all of them report to the same handler.
        MessageService commentService = new MessageService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("page", p + ""));
        parameters.add(new RequestParameter("friendId", friendId + ""));
        parameters.add(new RequestParameter("lastMessageId", lastMessageId + ""));

        commentService.getUserPrivateMessageWithOneFriend(parameters, isCache,needUpdate);
    }

    /**
     * Refuses to send while offline, adds the bubble at once, then posts the text; the bubble gets
     * its server id when the reply comes.
     */
    public void sendMessage() {
        if (!NetUtil.isConnectInternet(ChatActivity.this)) {
            showShortToast("请检查网络");
            return;
        }

        String message = mEditTextContent.getText().toString().trim();
        // Checked after trimming, so 255 characters pass and 256 are refused; leading and trailing
        // spaces do not count.
        if (message.length() > 255) {
            showShortToast("请输入少于255个字");
            return;
        }
        if (!message.isEmpty()) {
            // Kept until the "sendMessage" reply clears it.
            currentSendMessage = message;
            mEditTextContent.setText("");

            com.mibelix.ibike.module.message.bean.Message msg = new com.mibelix.ibike.module.message.bean.Message();
            msg.setSender(user);
            msg.setMessage(currentSendMessage);
            // Messages built here and messages parsed from history both get the viewer's own
            // account id as msgType.
            msg.setMsgType(user.getAccountid());
            msg.setParam("");
            // The timestamp comes from the device clock in the default locale, in spite of the
            // variable's name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long serverTime = System.currentTimeMillis();
            String sendTime = sdf.format(serverTime);
            msg.setTime(sendTime);

            mDataArrays.add(msg);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mDataArrays.size() - 1);
            //提交文字

            isSetImage = false;
            upLoadTextMessage(currentSendMessage,"");
        } else {
            showShortToast("请输入内容");
        }

    }

    /**
     * Sends text or an image with the same parameters: param is empty for text and "img=<url>" for
     * an image. The token goes under "ton".
     */
    private void upLoadTextMessage(String msg,String param) {
        MessageService userService = new MessageService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("message", msg));
        parameters.add(new RequestParameter("friendId", friendId + ""));
        parameters.add(new RequestParameter("messageParam", param));
        // For friend id 1010 with a numeric commodity id, an "info" link object holding the id is
        // added; if building the JSON throws, the message goes out without it.
        if(friendId==1010 && !StringUtil.isEmpty(commodityId)&&StringUtil.isNumber(commodityId)){
            try {
                JSONObject linkParam = new JSONObject();
                JSONObject extra = new JSONObject();
                linkParam.put("action","info");
                linkParam.put("title","");
                linkParam.put("content","");
                linkParam.put("imageUrl","");
                extra.put("commodityId",commodityId);
                extra.put("commodityName","");
                linkParam.put("extra",extra);
                LogUtil.e(TAG,linkParam.toString());
                parameters.add(new RequestParameter("linkParam", linkParam.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        userService.sendMessage(parameters);
    }

    /**
     * Route book send: no bubble is added up front; updateRouteBookMessage builds it from the kept
     * route book once the reply arrives.
     */
    private void sendRouteBook(SimpleRouteBook mSimpleRouteBook) {
            // A route book with no server id exists only on this device and is refused.
            if(StringUtil.isEmpty(mSimpleRouteBook.getSimpleRouteBookId())){
                showShortToast("该路书为本地路书，不能发送");
                return;
            }

            showCustomLoadingDialog("发送中...");
            // Set before the request so the reply goes to updateRouteBookMessage; it is cleared on
            // any reply, including a null one.
            isSendRouteBook = true;
            MessageService userService = new MessageService(this, handler);
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("message", mSimpleRouteBook.getSimpleRouteBookName()));
            parameters.add(new RequestParameter("friendId", friendId + ""));
            parameters.add(new RequestParameter("messageParam", ""));
            //制作人：XXX，里 程：XXXkm，编 号：路书分享码 。
            String dec = "制作人：";
            dec = dec + mSimpleRouteBook.getSimpleRouteBookNickname();
            DecimalFormat df = new DecimalFormat("#");
            if(!"".equals(mSimpleRouteBook.getSimpleRouteBookDistance())&&mSimpleRouteBook.getSimpleRouteBookDistance().matches("[0-9]+")){
                float distance = (Long.parseLong(mSimpleRouteBook.getSimpleRouteBookDistance()) / 1000F);
                if(distance>0&&distance<1){
                    DecimalFormat df1 = new DecimalFormat("0.##");
                    dec = dec +"，里  程："+df1.format(distance)+"km";
                }else{
                    if("0".equals(df.format(distance))){
                        dec = dec +"，里  程：0km";
                    }else{
                        dec = dec +"，里  程："+df.format(distance)+"km";
                    }

                }

            }else{
                dec = dec +"，里  程：---";
            }


            dec = dec +"，编  号："+mSimpleRouteBook.getSimpleRouteBookId()+"。";
            // Saved so the bubble built after the reply shows the same description that was sent.
            sendMessageDesc = dec;
            try {
                JSONObject linkParam = new JSONObject();
                JSONObject extra = new JSONObject();
                linkParam.put("action","routeBook");
                linkParam.put("title",mSimpleRouteBook.getSimpleRouteBookLocalAlias());
                linkParam.put("content",dec);
                // Image for the card, in this order: the route book's track map URL, then a track
                // map found by ShareUtils under the local alias, then a fixed picture on the
                // picture site.
                if (!StringUtil.isEmpty(mSimpleRouteBook.getSimpleRouteBookTrackmap())) {
                    linkParam.put("imageUrl",mSimpleRouteBook.getSimpleRouteBookTrackmap());
                }else if(!StringUtil.isEmpty(ShareUtils.getSimpleRBTrackMap(getApplicationContext(), mSimpleRouteBook.getSimpleRouteBookLocalAlias())))
                {
                    linkParam.put("imageUrl",ShareUtils.getSimpleRBTrackMap(getApplicationContext(), mSimpleRouteBook.getSimpleRouteBookLocalAlias()));
                }else{
                    linkParam.put("imageUrl", BikeWebSiteHelper.getInstance().getBikePicsWebSite()+"stream/201707/1502808_1501479576381.jpg");
                }

                extra.put("routeBookName",mSimpleRouteBook.getSimpleRouteBookLocalAlias());
                // The receiver gets a download address built from the service site and the route
                // book's server id.
                extra.put("routeBookUrl",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"routebook/download/"+mSimpleRouteBook.getSimpleRouteBookId());
                linkParam.put("extra",extra);
                LogUtil.e(TAG,linkParam.toString());
                parameters.add(new RequestParameter("linkParam", linkParam.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userService.sendMessage(parameters);


    }

    /**
     * Returns RESULT_OK to the caller and closes the screen.
     */
    public void btnBack(View v) {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Toggles the emoji grid. The extras panel is always closed first. Hiding the grid brings the
     * keyboard back if it is closed; showing the grid hides the keyboard and opens the grid 200 ms
     * later through uiHandler message 0, which gives the keyboard time to close.
     */
    public void smileClick(View view) {
        InputMethodManager in = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (llChatOther.getVisibility() == View.VISIBLE) {
            llChatOther.setVisibility(View.GONE);
        }
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            // 隐藏表情布局，显示软件盘
            imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_expression);

            emotionLayout.setVisibility(View.GONE);
            if (!isActive && in != null) {
                // 显示软件盘
                in.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // 隐藏软件盘，显示表情布局
            imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_keyboard);

            if (isActive && in != null) {
                // 隐藏软件盘
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    IBinder iBinder = currentView.getWindowToken();
                    in.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            uiHandler.postDelayed(() -> uiHandler.sendEmptyMessage(0), 200);
        }
    }

    /**
     * Toggles the extras panel the same way smileClick toggles the emoji grid, closing the grid
     * and resetting its icon first; the panel opens 200 ms later through uiHandler message 1.
     */
    private void openClick() {
        InputMethodManager in = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_expression);
            emotionLayout.setVisibility(View.GONE);
        }
        if (llChatOther.getVisibility() == View.VISIBLE) {
            llChatOther.setVisibility(View.GONE);
            if (!isActive && in != null) {
                // 显示软件盘
                in.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (isActive && in != null) {
                // 隐藏软件盘
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    IBinder iBinder = currentView.getWindowToken();
                    in.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            uiHandler.postDelayed(() -> uiHandler.sendEmptyMessage(1), 200);
        }
    }
    /**
     * Gets every MessageService reply and hands it to requestCallback; onDestroy clears its queue
     * and sets it to null.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            requestCallback(msg);
        }
    };
    /**
     * Opens a panel after the delay set in smileClick or openClick: 0 shows the emoji grid and 1
     * shows the extras panel.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    emotionLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    llChatOther.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    /**
     * Tapping the input closes both panels and restores the emoji icon, so the keyboard has the
     * space to itself.
     */
    public void textFocus(View v) {
        imgBtnSmile.setBackgroundResource(R.drawable.icon_chat_expression);
        emotionLayout.setVisibility(View.GONE);
        llChatOther.setVisibility(View.GONE);
    }

    /**
     * Opens a two-item menu; the chosen index comes back under "itemIndex" with request code
     * 33333, and onActivityResult maps 0 to the profile and 1 to the complaint screen.
     */
    public void btnMoreClick(View v) {
        Intent intent = new Intent(this, ActionDialog.class);
        intent.putExtra("topicItems", new String[]{"去TA的主页", "投诉"});
        startActivityForResult(intent, 33333);
    }

    String currentSendMessage;

    /**
     * Handles every MessageService reply, a JSON object with "status" and "func". A null result
     * means the request failed, so the loading dialog and refresh end and every pending send flag
     * is cleared, which stops a later reply from being matched to a send that never completed.
     */
    private void requestCallback(Message msg) {
        String result = (String) msg.obj;

        if (result == null) {
            closeCustomLoadingDialog();
            stopRefresh();
            isSendRouteBook = false;
            isSendActivity = false;
            isSendWebLink = false;
            // 访问网络异常
            showShortToast("网络连接异常");
            return;
        }
        LogUtil.e(TAG, result);
        try {

            // A missing "status" or "func" throws JSONException, which is caught below; the
            // finally block still closes the dialog and ends the refresh.
            JSONObject object = new JSONObject(result);
            String code = object.getString("status");
            String mehtod = object.getString("func");


            if ("ok".equals(code)) {
                if ("getUserPrivateMessageWithOneFriend".equals(mehtod)) {
                    long accountId = user.getAccountid();
                    JSONArray array = object.getJSONArray("messages");
                    int length = array.length();

                    // With no message seen yet, the reply is a full reload and replaces the list;
                    // after that, replies are appended.
                    if (lastMessageId == 0) {
                        if (mDataArrays != null) {
                            mDataArrays.clear();
                        }
                    }


                    // Appends from the array's last element to its first, so [m3, m2, m1] leaves
                    // the list ending m1, m2, m3.
                    for (int i = length - 1; i >= 0; i--) {


                        com.mibelix.ibike.module.message.bean.Message message = com.mibelix.ibike.module.message.bean.Message.parseJSON(array.getJSONObject(i));
                        message.setMsgType(accountId);

                        // 更新最后消息
                        if (lastMessageId < message.getMessageId()) {
                            lastMessageId = message.getMessageId();
                        }


                        mDataArrays.add(message);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(mDataArrays.size() - 1);
                        }


                    }
                    if (page > 25) {
                        page = page + 1;
                    }

                    // The share dialog waits until the history has loaded once, so the shared item
                    // lands after the existing conversation.
                    if(isShareMode){
                        isShareMode = false;
                        shareToChat();
                    }

                } else if ("sendMessage".equals(mehtod)) {
                    // Each successful send resets paging and moves lastMessageId to the new id, so
                    // later loads continue from this message.
                    page = 0;
                    currentSendMessage = "";
                    long msgId = object.getLong("msgId");
                    lastMessageId = msgId;

                    // Only the first flag that is set is handled and cleared; if none is set, the
                    // reply belongs to a text or image send.
                    if(isSendRouteBook){
                        isSendRouteBook = false;
                        updateRouteBookMessage(msgId);
                    }else if (isSendActivity){
                        isSendActivity = false;
                        updateActivityMessage(msgId);
                    }else if(isSendWebLink){
                        isSendWebLink = false;
                        updateWebLinkMessage(msgId);
                        // Tells EventBus subscribers that a link share went out, with a ShareEvent
                        // of type 1.
                        ShareEvent event = new ShareEvent();
                        event.setType(1);
                        event.setMessage("");
                        EventBus.getDefault().post(event);
                    }else{
                        // Plain text and image sends land here. The last list entry is the bubble
                        // added before the request by sendMessage; a picture reply goes to the
                        // bubble kept by toUploadPic. It takes the server msgId without being rebuilt.
                        if (mDataArrays != null && mDataArrays.size() > 0) {
                            com.mibelix.ibike.module.message.bean.Message sentMessage = mDataArrays.get(mDataArrays.size() - 1);
                            if (isSetImage && sendPicMessage != null) {
                                sentMessage = sendPicMessage;
                                sendPicMessage = null;
                            }
                            // The bubble added before the request had no id, and here it gets the
                            // server's id.
                            sentMessage.setMessageId(lastMessageId);

                            if (isSetImage && ossImagePath != null && !"".equals(ossImagePath)) {
                                sentMessage.setParam("img=" + BikeWebSiteHelper.getInstance().getBikePicsWebSite() + ossImagePath);
                                ossImagePath = null;
                                isSetImage = false;
                                // A picture handed in as an "img" share is not deleted; pictures
                                // taken or picked inside the chat go through deleteChatImage.
                                if(!"img".equals(shareType)) {
                                    deleteChatImage();
                                }
                            }
                        }
                    }
                } else if ("getUserPrivateMessage".equals(mehtod)) {
                    // This reply always replaces the whole list, and the viewer's id comes from
                    // UserServiceImpl rather than the user field.
                    long accountId = new UserServiceImpl(getApplicationContext()).getCurrentUser().getAccountid();
                    JSONArray array = object.getJSONArray("messages");
                    int length = array.length();
                    mDataArrays.clear();
                    for (int i = length - 1; i >= 0; i--) {
                        com.mibelix.ibike.module.message.bean.Message message = com.mibelix.ibike.module.message.bean.Message.parseJSON(array.getJSONObject(i));
                        message.setMsgType(accountId);
                        mDataArrays.add(message);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(mDataArrays.size() - 1);
                    }
                }
            }else {
                // A failed send clears every pending flag and shows the server's errorMessage in a
                // snackbar when one is given, or a generic toast otherwise.
                if ("sendMessage".equals(mehtod)) {
                    isSendRouteBook = false;
                    isSendActivity = false;
                    isSendWebLink = false;
                    if(object.has("errorMessage")){
                        String errorMessage = object.getString("errorMessage");
                        if(!StringUtil.isEmpty(errorMessage)){
                            showSnackBarLong(mListView,"消息发送失败，"+errorMessage);
                        }else{
                            showShortToast("消息发送失败");
                        }
                    }else{
                        showShortToast("消息发送失败");
                    }
                }else{
                    // A failed history or list request only shows a toast and leaves the list as
                    // it is.
                    showShortToast("消息获取失败");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after every reply, success or not, which is where the loading dialog of an
            // image or route book send is closed.
            closeCustomLoadingDialog();
            stopRefresh();
        }
    }

    /**
     * Called only when isShareMode was set, which needs shareType to be "img" or "link", so
     * shareType is not null here. An image share uploads straight away on confirm without the
     * preview screen; a link share calls sendWebLink.
     */
    private void shareToChat() {
        if(shareType.equals("img")){
            if(!StringUtil.isEmpty(shareType)&& !StringUtil.isEmpty(shareContent)){
                QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this);
                builder.setLayout(R.layout.view_share_app_img);
                QMUIDialog qmuiDialog = builder.create();
                TextView appName = qmuiDialog.findViewById(R.id.tv_share_app_name);
                ImageView shareImg = qmuiDialog.findViewById(R.id.img_share_app);
                TextView cancel = qmuiDialog.findViewById(R.id.tv_share_app_cancel);
                TextView confirm = qmuiDialog.findViewById(R.id.tv_share_app_confirm);
                GlideUtil.loadFileImageViewDefaultOption(ChatActivity.this,shareContent,shareImg);
                appName.setText("发送给："+nickname);
                cancel.setOnClickListener(v -> {
                    qmuiDialog.dismiss();
                });
                confirm.setOnClickListener(v -> {
                    qmuiDialog.dismiss();
                    upLoadPic = shareContent;
                    toUploadPic();
                });
                qmuiDialog.show();
            }
        }else{
            if(shareType.equals("link")&&!StringUtil.isEmpty(shareUrl)&& !StringUtil.isEmpty(shareName)){
                QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this);
                builder.setLayout(R.layout.view_share_app_link);
                QMUIDialog qmuiDialog = builder.create();
                TextView appName = qmuiDialog.findViewById(R.id.tv_share_app_name);
                TextView shareApp = qmuiDialog.findViewById(R.id.tv_share_app);
                TextView cancel = qmuiDialog.findViewById(R.id.tv_share_app_cancel);
                TextView confirm = qmuiDialog.findViewById(R.id.tv_share_app_confirm);
                String prefix = "[链接]";
                // Prefix by actionType, as in the send: 3 with shareName "Ride" shows the activity
                // prefix followed by "Ride", and any unlisted value keeps the link prefix.
                switch (actionType){
                    case 2:
                        prefix="[路书]";
                        break;
                    case 3:
                        prefix="[活动]";
                        break;
                    case 4:
                        prefix="[线路]";
                        break;
                    case 6:
                        prefix="[商城]";
                        break;
                    case 7:
                        prefix="[小结]";
                        break;
                    case 9:
                        prefix="[赛段]";
                        break;
                    default:
                        break;
                }
                shareApp.setText(prefix+shareName);
                appName.setText("发送到："+nickname);
                cancel.setOnClickListener(v -> {
                    qmuiDialog.dismiss();
                });
                confirm.setOnClickListener(v -> {
                    qmuiDialog.dismiss();
                    sendWebLink();
                });
                qmuiDialog.show();
            }
        }
    }

    /**
     * Deletes the sent file only when its path contains the share folder segment checked here, so
     * pictures from anywhere else are left alone.
     */
    private void deleteChatImage() {
        if (!StringUtil.isEmpty(upLoadPic) && upLoadPic.contains("/blackbird/share/")) {
            File file = new File(upLoadPic);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Builds the route book bubble after the reply, with the server's msgId and the same title,
     * description, image order and download address that sendRouteBook posted. Nothing is added
     * when no route book is kept.
     */
    private void updateRouteBookMessage(long msgId) {
        if(sendRouteBook!=null){
            com.mibelix.ibike.module.message.bean.Message msg = new com.mibelix.ibike.module.message.bean.Message();
            msg.setMessageId(msgId);
            msg.setSender(user);
            msg.setMessage("[路书]"+sendRouteBook.getSimpleRouteBookLocalAlias());
            msg.setMsgType(user.getAccountid());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            long serverTime = System.currentTimeMillis();
            String sendTime = sdf.format(serverTime);
            msg.setTime(sendTime);

            RichExtra extra = new RichExtra();
            extra.setTitle(sendRouteBook.getSimpleRouteBookLocalAlias());
            extra.setUrl(BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"routebook/download/"+ sendRouteBook.getSimpleRouteBookId());

            RichParam linkParam = new RichParam();
            linkParam.setContent(sendMessageDesc);
            linkParam.setTitle(sendRouteBook.getSimpleRouteBookLocalAlias());
            linkParam.setAction("routeBook");

            String url = ShareUtils.getSimpleRBTrackMap(getApplicationContext(), sendRouteBook.getSimpleRouteBookLocalAlias());

            if (!StringUtil.isEmpty(sendRouteBook.getSimpleRouteBookTrackmap())) {
                linkParam.setImageUrl(sendRouteBook.getSimpleRouteBookTrackmap());
            }else if(!StringUtil.isEmpty(url))
            {
                linkParam.setImageUrl(url);
            }else{
                linkParam.setImageUrl(BikeWebSiteHelper.getInstance().getBikePicsWebSite()+"stream/201707/1502808_1501479576381.jpg");
            }
            linkParam.setExtra(extra);
            msg.setRichParam(linkParam);
            mDataArrays.add(msg);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mDataArrays.size() - 1);
        }


    }

    /**
     * Builds the activity bubble after the reply from the kept Event, with the content prefixed as
     * in the send and the team logo as its image; nothing is added when no event is kept.
     */
    private void updateActivityMessage(long msgId) {
        if(sendEvent!=null){
            com.mibelix.ibike.module.message.bean.Message msg = new com.mibelix.ibike.module.message.bean.Message();
            msg.setMessageId(msgId);
            msg.setSender(user);
            msg.setMessage("[活动]"+sendEvent.getTitle());
            msg.setMsgType(user.getAccountid());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            long serverTime = System.currentTimeMillis();
            String sendTime = sdf.format(serverTime);
            msg.setTime(sendTime);
            RichExtra extra = new RichExtra();
            extra.setTitle(sendEvent.getTitle());
            extra.setId(String.valueOf(sendEvent.getActivityId()));
            RichParam linkParam = new RichParam();
            linkParam.setContent("路线："+sendMessageDesc);
            linkParam.setTitle(sendEvent.getTitle());
            linkParam.setAction("activity");
            linkParam.setImageUrl(sendEvent.getTeam().getTeamLogo());
            linkParam.setExtra(extra);
            msg.setRichParam(linkParam);
            mDataArrays.add(msg);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mDataArrays.size() - 1);
        }
    }

    /**
     * Mirrors the switch in sendWebLink so the local bubble matches what was posted; unlike the
     * route book and activity versions, it always adds a bubble.
     */
    private void updateWebLinkMessage(long msgId) {
        com.mibelix.ibike.module.message.bean.Message msg = new com.mibelix.ibike.module.message.bean.Message();
        msg.setMessageId(msgId);
        msg.setSender(user);
        msg.setMsgType(user.getAccountid());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        long serverTime = System.currentTimeMillis();
        String sendTime = sdf.format(serverTime);
        msg.setTime(sendTime);

        RichExtra extra = new RichExtra();

        RichParam linkParam = new RichParam();
        linkParam.setContent(shareDesc);
        switch (actionType){
            case 2:
                msg.setMessage("[路书]"+shareName);
                linkParam.setAction("routeBook");
                linkParam.setTitle("[路书]"+shareName);
                if(StringUtil.isEmpty(shareLogoUrl)){
                    linkParam.setImageUrl(BikeWebSiteHelper.getInstance().getBikePicsWebSite()+"stream/201707/1502808_1501479576381.jpg");
                }else{
                    linkParam.setImageUrl(shareLogoUrl);
                }
                extra.setTitle(title);
                // As in sendWebLink, the route book card links to the download address built from
                // the parsed id, which is 0 when the incoming id was not numeric.
                extra.setUrl(BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"routebook/download/"+ id);
                break;
            case 3:
                msg.setMessage("[活动]"+shareName);
                linkParam.setTitle("[活动]"+shareName);
                linkParam.setAction("activity");
                linkParam.setImageUrl(shareLogoUrl);
                extra.setId(String.valueOf(id));
                extra.setTitle(title);
                break;
            case 4:
                msg.setMessage("[线路]"+shareName);
                linkParam.setTitle("[线路]"+shareName);
                linkParam.setAction("route");
                linkParam.setImageUrl(shareLogoUrl);
                extra.setId(String.valueOf(id));
                extra.setTitle(title);
                break;
            case 6:
                msg.setMessage("[商城]"+shareName);
                linkParam.setTitle("[商城]"+shareName);
                linkParam.setAction("commodity");
                linkParam.setImageUrl(shareLogoUrl);
                extra.setId(String.valueOf(id));
                extra.setTitle(title);
                break;
            case 7:
                msg.setMessage("[小结]"+shareName);
                linkParam.setTitle("[小结]"+shareName);
                linkParam.setAction("journal");
                linkParam.setImageUrl(shareLogoUrl);
                extra.setId(String.valueOf(id));
                break;
            case 9:
                msg.setMessage("[赛段]"+shareName);
                linkParam.setTitle("[赛段]"+shareName);
                linkParam.setAction("segment");
                linkParam.setImageUrl(shareLogoUrl);
                extra.setId(String.valueOf(id));
                break;
            default:
                msg.setMessage("[链接]"+shareName);
                linkParam.setTitle("[链接]"+shareName);
                linkParam.setAction("webview-inside");
                linkParam.setImageUrl(shareLogoUrl);
                extra.setUrl(shareUrl);
        }
        linkParam.setExtra(extra);
        msg.setRichParam(linkParam);
        mDataArrays.add(msg);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mDataArrays.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        adapter = null;
        gvEmotion.setOnItemClickListener(null);
        mListView.setAdapter(null);

        mEditTextContent = null;
        mListView = null;
        imgBtnSmile = null;
        gvEmotion = null;

        // Clearing the queue drops replies that have already arrived, so requestCallback no longer
        // touches views that were released above.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Drops pending upload results, which would otherwise try to send or update bubbles after
        // the screen is gone.
        ossHandler.removeCallbacksAndMessages(null);



        // Only asks the VM for a collection, and the VM may ignore it.
        System.gc();
    }

    /**
     * Reloads the conversation when a broadcast carries both "alias" and "message"; because
     * lastMessageId is usually set by then, the reply is appended instead of replacing the list.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String alias = intent.getStringExtra("alias");
            String message = intent.getStringExtra("message");
            LogUtil.i(TAG, "alias:" + alias + ",message:" + message);
            if (alias != null && message != null) {
                getUserMessageWithOneFriend(0, false,false);
            }

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop and set in onStart, so the flag follows whether the screen is visible,
        // not whether it exists.
        isShow = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShow = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 开始选择图片
     */
    private void btnCamera() {


        int width = ScreenUtil.getScreenWidth(this);


        int imageSize = width / 4;

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectionMode(SelectModeConfig.SINGLE)// 多选 or 单选
                .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .setImageSpanCount(4)// 每行显示个数
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener()) // 相机自定义拦截
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)) // 自定义拍照保存路径
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) // 外部传入图片压缩引擎，必传项
                .setSandboxFileEngine(new MeSandboxFileEngine()) //自定义文件沙盒路径
                .isGif(false)// 是否显示gif图片
                .isFilterSizeDuration(true) //启用大小过滤
                .forResult(SEND_IMAGE);
    }


    /**
     * Routes every screen result. Pictures always go through a preview before toUploadPic, route
     * books and activities are sent as soon as they come back, and 33333 is the menu from
     * btnMoreClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SEND_IMAGE) {

            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    // The compressed file is used when compression produced one; otherwise the
                    // sandbox copy of the original is sent.
                    if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                        upLoadPic = media.getCompressPath();
                    } else {
                        // 原图地址
                        upLoadPic = media.getSandboxPath();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("takePhoto", false);
                    intent.putExtra("imagePath", upLoadPic);
                    // Opens the preview for a picked picture; its result comes back as
                    // CODE_FOR_SCAN_IMAGE, where OK uploads and the album code reopens the picker.
                    startActivityForResult(ScanImageActivity.class, intent, CODE_FOR_SCAN_IMAGE);
                }
            }
        }
        //拍照
        else if (requestCode == CODE_FOR_TAKE_PIC) {
            // upLoadPic still holds the output path set in takePic.
            if (resultCode == RESULT_OK) {
                if (upLoadPic != null) {
                    File file = new File(upLoadPic);
                    // 拍照完成回调
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    intent.setPackage(getPackageName());
                    this.sendBroadcast(intent);
                    returnDataAndClose();

                }

            }

        } else if (requestCode == CODE_FOR_TAKE_PIC_SCAN) {
            // From the camera preview, the retake code starts a new capture with a new file name,
            // and OK uploads only when online.
            if (resultCode == CODE_RESULT_AGAIN_CAMERA) {
                takePic();
            } else if (resultCode == RESULT_OK) {
                boolean isNetOpen = NetUtil.isConnectInternet(ChatActivity.this);
                if (isNetOpen) {
                    toUploadPic();
                } else {
                    showShortToast("请连接网络");
                }
            }
        } else if (requestCode == CODE_FOR_SELECT_ROUTE_BOOK) {
            if (data != null && data.getExtras() != null) {
                // The picker returns its choice as a Parcelable under "content"; an empty result
                // leaves the previous choice untouched.
                sendRouteBook = data.getExtras().getParcelable("content");
                if (sendRouteBook != null) {
                    sendRouteBook(sendRouteBook);
                }
            }
        } else if (requestCode == CODE_FOR_SELECT_ACTIVITY) {
            if (data != null && data.getExtras() != null) {
                sendEvent = (Event) data.getExtras().getSerializable("content");
                if (sendEvent != null) {
                    sendActivity(sendEvent);
                }
            }
        } else if (requestCode == CODE_FOR_SCAN_IMAGE) {
            if (resultCode == RESULT_OK) {
                boolean isNetOpen = NetUtil.isConnectInternet(ChatActivity.this);
                if (isNetOpen) {
                    toUploadPic();
                } else {
                    showShortToast("请连接网络");
                }
            } else if
            (resultCode == CODE_RESULT_AGAIN_ALBUM) {
                btnCamera();
            }
        }
        else if (requestCode == 33333&&resultCode==RESULT_OK&&data!=null) {
            // Both entries pass this chat's own launching extras on, so the next screen gets the
            // same friendId and name.
            int index = data.getExtras().getInt("itemIndex");
            switch (index) {
                case 0:
                    Intent intent = new Intent();
                    Bundle bundle = getIntent().getExtras();
                    intent.putExtras(bundle);
                    intent.setClass(ChatActivity.this, PersonInfoTwoActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    Intent intent1 = new Intent();
                    Bundle bundle1 = getIntent().getExtras();
                    intent1.putExtras(bundle1);
                    intent1.setClass(ChatActivity.this, ComplainActivity.class);
                    startActivity(intent1);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the picture bubble showing the local file, keeps it in sendPicMessage, then starts the
     * upload. If the file is missing the bubble gets no parameter, upLoadOssImage reports failure,
     * and ossHandler gives it the fixed fallback image.
     */
    private void toUploadPic() {
        com.mibelix.ibike.module.message.bean.Message msg = new com.mibelix.ibike.module.message.bean.Message();
        msg.setSender(user);
        msg.setMessage("[图片]");
        msg.setMsgType(user.getAccountid());

        File file = new File(upLoadPic);

        if (file.exists()) {
            msg.setParam("img=file://"+file.getPath());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long serverTime = System.currentTimeMillis();
        String sendTime = sdf.format(serverTime);
        msg.setTime(sendTime);
        sendPicMessage = msg;

        mDataArrays.add(msg);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mDataArrays.size() - 1);

        upLoadOssImage();
    }

    /**
     * Picks a new file "chat_image_<millis>.jpg" in the share folder before asking the camera, so
     * a retake never overwrites the earlier shot; the camera starts at once when permission is
     * held, otherwise after a tip and a granted request.
     */
    private void takePic() {
        long nowTime = System.currentTimeMillis();
        upLoadPic = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"chat_image_"+ nowTime +".jpg";

        File file = new File(upLoadPic);
        Intent takePhoto = new Intent("android.media.action.IMAGE_CAPTURE");

        if(PermissionsUtils.isGranted(this, android.Manifest.permission.CAMERA)){
            doCameraAfterPermission(file, takePhoto);
        }else{
            UtilsL.showPermissionTip(this,
                    "骑行助手需要相机权限进行拍摄照片",
                    "",
                    isAgree -> {
                        if (isAgree){
                            PermissionsUtils.requestPermission(ChatActivity.this, isGranted -> {
                                if(isGranted){
                                    doCameraAfterPermission(file, takePhoto);

                                }
                            }, new String[]{android.Manifest.permission.CAMERA});
                        }
                    },android.Manifest.permission.CAMERA);


        }
    }

    /**
     * Gives the camera a FileProvider content URI under "output" (the MediaStore extra output key)
     * so the full-size photo is written to upLoadPic, and grants read access on that URI to the
     * receiving app.
     */
    private void doCameraAfterPermission(File file, Intent takePhoto) {
        Uri uri = FileProvider.getUriForFile(this, "com.mibelix.ibike.fileprovider", file);
        takePhoto.addCategory("android.intent.category.DEFAULT");
        takePhoto.putExtra("output", uri);
        takePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePhoto, CODE_FOR_TAKE_PIC);
    }

    /**
     * 拍照后进入预览页面
     *
     */
    private void returnDataAndClose() {
        Intent intent = new Intent(this, ScanImageActivity.class);
        intent.putExtra("imagePath", upLoadPic);
        intent.putExtra("takePhoto", true);
        startActivityForResult(intent, CODE_FOR_TAKE_PIC_SCAN);
    }

    /**
     * Opens RouteBookActivity for picking; the chosen route book returns under "content" with
     * CODE_FOR_SELECT_ROUTE_BOOK.
     */
    private void sendRouteBook() {
        Intent intent = new Intent();
        intent.putExtra("isRiding", true);
        intent.putExtra("isJournal", true);
        intent.setClass(ChatActivity.this, RouteBookActivity.class);
        startActivityForResult(intent, CODE_FOR_SELECT_ROUTE_BOOK);
    }

    /**
     * Opens JournalEventActivity for picking; the chosen Event returns under "content" with
     * CODE_FOR_SELECT_ACTIVITY.
     */
    private void sendActivity() {
        Intent intent = new Intent();
        intent.setClass(ChatActivity.this, JournalEventActivity.class);
        startActivityForResult(intent, CODE_FOR_SELECT_ACTIVITY);
    }

    /**
     * Activity send: like the route book send, no bubble is added up front, and the flag sends the
     * reply to updateActivityMessage.
     */
    private void sendActivity(Event sendEvent) {
        showCustomLoadingDialog("发送中...");
        isSendActivity = true;
        MessageService userService = new MessageService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("message", "[活动]" + sendEvent.getTitle()));
        parameters.add(new RequestParameter("friendId", String.valueOf(friendId)));
        parameters.add(new RequestParameter("messageParam", ""));
        // The event content is kept so the bubble built later shows the same route text that goes
        // into linkParam.
        sendMessageDesc = sendEvent.getContent();
        try {
            JSONObject linkParam = new JSONObject();
            JSONObject extra = new JSONObject();
            linkParam.put("action", "activity");
            linkParam.put("title", sendEvent.getTitle());
            linkParam.put("content", "路线："+sendEvent.getContent());
            linkParam.put("imageUrl", sendEvent.getTeam().getTeamLogo());
            extra.put("activityId", sendEvent.getActivityId());
            extra.put("activityName", sendEvent.getTitle());
            linkParam.put("extra", extra);
            LogUtil.e(TAG, linkParam.toString());
            parameters.add(new RequestParameter("linkParam", linkParam.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        userService.sendMessage(parameters);


    }

    /**
     * 发送商城 小结 线路 活动 路书文章链接
     */
    private void sendWebLink(){
        showCustomLoadingDialog("发送中...");
        isSendWebLink = true;
        MessageService userService = new MessageService(this, handler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));

        // No "message" parameter is added here; each branch of the switch below adds it with its
        // own prefix.
        parameters.add(new RequestParameter("friendId", String.valueOf(friendId)));
        parameters.add(new RequestParameter("messageParam", ""));
        sendMessageDesc = shareDesc;
        try {
            JSONObject linkParam = new JSONObject();
            JSONObject extra = new JSONObject();

            linkParam.put("content", shareDesc);
            switch (actionType){
                case 2:
                    parameters.add(new RequestParameter("message", "[路书]"+shareName));
                    linkParam.put("title", "[路书]"+shareName);
                    linkParam.put("action", "routeBook");
                    extra.put("routeBookName",title);
                    extra.put("routeBookUrl",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"routebook/download/"+ id);

                    // Only the route book card falls back to the fixed picture when no logo is
                    // given; the other cases pass shareLogoUrl as it is.
                    if(StringUtil.isEmpty(shareLogoUrl)){
                        linkParam.put("imageUrl",BikeWebSiteHelper.getInstance().getBikePicsWebSite()+"stream/201707/1502808_1501479576381.jpg");
                    }else{
                        linkParam.put("imageUrl", shareLogoUrl);
                    }
                    break;
                case 3:
                    parameters.add(new RequestParameter("message", "[活动]"+shareName));
                    linkParam.put("title", "[活动]"+shareName);
                    linkParam.put("action", "activity");
                    linkParam.put("imageUrl", shareLogoUrl);
                    extra.put("activityId",id);
                    extra.put("activityTitle",title);
                    break;
                case 4:
                    parameters.add(new RequestParameter("message", "[线路]"+shareName));
                    linkParam.put("title", "[线路]"+shareName);
                    linkParam.put("action", "route");
                    linkParam.put("imageUrl", shareLogoUrl);
                    extra.put("routeId",id);
                    extra.put("routeName",title);
                    break;
                case 6:
                    parameters.add(new RequestParameter("message", "[商城]"+shareName));
                    linkParam.put("title", "[商城]"+shareName);
                    linkParam.put("action", "commodity");
                    linkParam.put("imageUrl", shareLogoUrl);
                    extra.put("commodityId",id);
                    extra.put("commodityTitle",title);
                    break;
                case 7:
                    parameters.add(new RequestParameter("message", "[小结]"+shareName));
                    linkParam.put("title", "[小结]"+shareName);
                    linkParam.put("action", "journal");
                    linkParam.put("imageUrl", shareLogoUrl);
                    extra.put("journalId", id);
                    break;
                case 9:
                    parameters.add(new RequestParameter("message", "[赛段]"+shareName));
                    linkParam.put("title", "[赛段]"+shareName);
                    linkParam.put("action", "segment");
                    linkParam.put("imageUrl", shareLogoUrl);
                    extra.put("segmentId",id);
                    extra.put("segmentName",title);
                    break;
                default:
                    parameters.add(new RequestParameter("message", "[链接]"+shareName));
                    linkParam.put("title", "[链接]"+shareName);
                    linkParam.put("action", "webview-inside");
                    linkParam.put("imageUrl", shareLogoUrl);
                    extra.put("url", shareUrl);
            }

            linkParam.put("extra", extra);
            LogUtil.e(TAG, linkParam.toString());
            parameters.add(new RequestParameter("linkParam", linkParam.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply has isSendWebLink set, so requestCallback builds the bubble with
        // updateWebLinkMessage and posts the ShareEvent.
        userService.sendMessage(parameters);
    }


}
