/*
 * Runs the journal editor, where a user builds a journal from a title, a cover image and an
 * ordered list of blocks (text, images, route, route book, ride record, event or extension cards)
 * shown in a drag-sortable RecyclerView. Each block lives in `results`. Picker screens started for
 * a block write their result back into the item at index `operate` in onActivityResult. Block
 * images are queued in PhotoUploadController and sent by the bound UploadImageService, while the
 * cover goes straight to OSS with a progress view. A save, create, publish or update sets
 * `actionOperate`, then starts any pending uploads or calls setJournalItems directly.
 * setJournalItems turns the blocks into an HTML-like body and, according to `actionOperate`,
 * stores a local draft or calls JournalService, whose JSON replies come back through MyHandler
 * into handData. An existing journal, from the server by id or from the local draft, is parsed
 * back into blocks by setJournalView.
 */
package com.mibelix.ibike.module.stream.journal;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.stream.StreamConstant;
import com.mibelix.ibike.module.event.EditTextActivity;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.helper.MyItemTouchCallback;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RecommendRouteActivity;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.journal.adapter.JournalCreateAdapter;
import com.mibelix.ibike.module.stream.journal.bean.Journal;
import com.mibelix.ibike.module.stream.journal.bean.JournalExtensionMini;
import com.mibelix.ibike.module.stream.journal.bean.JournalItem;
import com.mibelix.ibike.module.stream.journal.model.PhotoUpload;
import com.mibelix.ibike.module.stream.journal.model.PhotoUploadController;
import com.mibelix.ibike.module.stream.journal.service.JournalService;
import com.mibelix.ibike.module.stream.journal.service.UploadImageService;
import com.mibelix.ibike.module.stream.journal.service.impl.JournalServiceImpl;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.PersonJournalActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCropEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.VibratorUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.customview.ImageProgressView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Item content types used throughout: 1 is the empty add placeholder, 2 text, 3 image, 4 route, 5
 * ride record, 6 route book, 7 event and 8 extension. The adapter reports taps through the
 * listener methods below, each passing the row position. Most of them store that position in
 * `operate` before opening another screen.
 */
public class JournalCreateActivity extends BaseActivity implements JournalCreateAdapter.ItemLongClickListener {

    private static final String TAG = "JournalCreateActivity";
    /**
     * 编辑文字返回
     */
    private static final int ACTION_EDIT_TEXT_CODE = 0X001;

    /**
     * 编辑图片返回
     */
    private static final int ACTION_EDIT_IMAGE_CODE = 0X002;

    /**
     * 编辑路线返回
     */
    private static final int ACTION_EDIT_ROUTE_CODE = 0X003;

    /**
     * 编辑路书返回
     */
    private static final int ACTION_EDIT_ROUTEBOOK_CODE = 0X004;

    /**
     * 编辑记录返回
     */
    private static final int ACTION_EDIT_RECORD_CODE = 0X005;

    /**
     * 编辑活动返回
     */
    private static final int ACTION_EDIT_EVENT_CODE = 0X006;

    /**
     * Request code for the single-image cover picker opened by getLogo. Its result is handled
     * separately from block images, which use PictureConfig.CHOOSE_REQUEST.
     */
    private static final int ACTION_CODE_IMAGE_LOGO = 0X007;

    /**
     * 完成编辑返回
     */
    private static final int ACTION_CODE_FINISH = 0X008;

    /**
     * The four OPERATE_TYPE values are stored in actionOperate and decide what setJournalItems
     * does once the body is built: BACK saves a local draft, CREATE and PUBLISH both call
     * createJournal, and UPDATE calls updateJournal.
     */
    private static final int OPERATE_TYPE_BACK = 0X00A;

    private static final int OPERATE_TYPE_CREATE = 0X00B;

    private static final int OPERATE_TYPE_PUBLISH = 0X00C;

    private static final int OPERATE_TYPE_UPDATE = 0X00D;

    /**
     * True after onAddDownItem or onAddUpItem inserted a placeholder that has not been filled yet.
     * Before the next insert it is used to find and remove that older placeholder, so the list
     * keeps one open slot. Any picker result that fills an item clears it.
     */
    boolean hasBlankItem = false;

    /**
     * -1 means no save is in progress. It is set just before refGetJournal or saveJournal, and
     * uploadComplete only continues to setJournalItems while it is not -1. setJournalItems resets
     * it for every type but PUBLISH, which handData reads and clears on the createJournal reply. A
     * null service reply also clears it.
     */
    private int actionOperate = -1;

    JournalCreateAdapter adapter;
    ItemTouchHelper itemTouchHelper;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private BikeTopBar topBar;
    /**
     * Receives JournalService replies as String objects in msg.obj, and is also used to post UI
     * work. onDestroy sets it to null, which MyHandler checks so late replies are dropped.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * Index of the item the next picker result will fill or replace. -1 means none. Result
     * handlers read it, call updateBottomPosition with it and then reset it.
     */
    private int operate = -1;

    /**
     * Block list handed to the adapter. It is changed here and followed by adapter notify calls,
     * so every change must be made on the thread the adapter is drawn on.
     */
    private List<JournalItem> results = new ArrayList<>();

    /**
     * Taken from the launching intent. A value above 0 means an existing journal is edited: it is
     * loaded from the server, finished through the update path and guarded by a discard-changes
     * dialog. 0 or -1 means a new journal.
     */
    long journalId = -1;

    /**
     * When it equals "journalList", publishing opens the user's journal list instead of the detail
     * page, and this activity is registered for destruction by tag.
     */
    private String from;

    JournalService journalService;

    User user;

    String title = "";

    /**
     * The model being edited. It stays null until a load, a cover upload or a save creates it, so
     * each writer creates it on demand before setting fields.
     */
    Journal journal;


    /**
     * Set by any change to blocks, title or cover. back() uses it to decide whether to ask before
     * leaving, and an update with it false finishes without a request.
     */
    boolean isEdit = false;

    /**
     * Title as loaded, compared with the current text to detect a title change. It stays "" when
     * the loaded title is empty.
     */
    String oldTitle = "";

    EditText sTitleText;

    ImageDisplayer displayer;

    /**
     * Built on a worker thread in initService from the service site base and the user's token,
     * then handed to OssUtil to build the OSS client.
     */
    private String stsServer;

    /**
     * Its hasWaitingUploads result decides whether a save must first run the upload service, and
     * whether uploadComplete may continue the save.
     */
    private PhotoUploadController uploadController;

    //通过binder实现调用者Client与Service之间的通信
    private UploadImageService.MyBinder myBinder;
    /**
     * myBinder is null until onServiceConnected runs, so code that calls myBinder.startUpload
     * depends on the binding having completed. On connect it registers the listener that writes
     * upload results back into the block list.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.e(TAG, "onServiceConnected!!!");
            myBinder = (UploadImageService.MyBinder) iBinder;
            myBinder.getService().setOnUploadListener(new UploadImageService.OnUploadListener() {
                @Override public void uploadSuccess(PhotoUpload photoUpload) {
                    LogUtil.e(TAG,"uploadSuccess");
                    // Finds the block whose PhotoUpload has the same local path and is the very
                    // same object, then copies the finished net path into the item.
                    // setJournalItems only emits an img tag for items with a net path, so this
                    // step is what puts the image into the body. The search stops at the first
                    // match.
                    for (JournalItem item : results) {
                        if (item.getPhotoUpload() != null &&
                                item.getPhotoUpload().getLocPic().equals(photoUpload.getLocPic())) {
                            if (item.getPhotoUpload() == photoUpload) {
                                item.setNetPic(photoUpload.getNetPic());
                                return;
                            }
                        }
                    }
                }

                @Override public void uploadFailure(PhotoUpload photoUpload) {
                    // Same matching as uploadSuccess: a different PhotoUpload object with the same
                    // local path is passed over. The matched upload's state is set to 2, the same
                    // state new uploads are given in onActivityResult.
                    for (JournalItem item : results) {
                        if (item.getPhotoUpload() != null &&
                                item.getPhotoUpload().getLocPic().equals(photoUpload.getLocPic())) {
                            if (item.getPhotoUpload() == photoUpload) {
                                item.getPhotoUpload().setUploadState(2);
                                return;
                            }
                        }
                    }
                }

                @Override public void uploadComplete() {
                    // This is where a save that had to wait for uploads continues. refGetJournal
                    // and saveJournal set actionOperate and call startUpload, and once the queue
                    // is empty this call builds and sends the body.
                    if (!uploadController.hasWaitingUploads() && actionOperate != -1) {
                        setJournalItems();
                    }
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private ImageView mLogoImg;
    private ImageProgressView mImageProgressView;
    private TextView mLogoText;
    private RelativeLayout mLogoLayout;
    private NestedScrollView scrollView;

    /**
     * mShouldScroll and mToPosition carry the second step of smoothMoveToPosition. They are set
     * when the target lies below the last laid-out child and are consumed by RecyclerViewListener
     * once scrolling goes idle.
     */
    private boolean mShouldScroll;
    private int mToPosition;// 记录将要跳转的位置
    private int mIndex;
    private boolean move = false;

    /**
     * Holds the activity weakly and forwards cover-upload messages to handleOssMessage only while
     * the activity is still reachable.
     */
    private static class OssHandler extends Handler{
        private WeakReference<JournalCreateActivity> weakReference;

        public OssHandler(JournalCreateActivity activity){
            weakReference = new WeakReference<JournalCreateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JournalCreateActivity activity = weakReference.get();
            if(activity == null)return;
            activity.handleOssMessage(msg);
        }
    }
    /**
     * Created by initOss on the worker thread started in initService, so it is null until that
     * thread has built the OSS client.
     */
    OssService ossService;
    /**
     * Dispatcher on the main looper that the OSS upload and progress callbacks are given, so their
     * added callbacks run where the views can be touched.
     */
    private UIDispatcher UIDispatcher;
    /**
     * Bucket name passed to OssService together with the OSS client.
     */
    private String bucket= "image-ibike";
    /**
     * Object key of the latest cover upload. It is set just before the upload and read on success
     * to build the cover URL.
     */
    private String ossImagePath = null;
    /**
     * Local path of the chosen cover image. deleteImage removes it on destroy when it lies in the
     * camera share folder.
     */
    private String upLoadPic = "";

    private OssHandler ossHandler = new OssHandler(this);

    @Override
    protected void initParam() {
        // Bundle.getLong returns 0 when the key is missing, so a bundle without "journalId" also
        // leads to the new-journal path, since only values above 0 mean editing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            journalId = bundle.getLong("journalId");
            title = bundle.getString("title");
            from  = bundle.getString("from");
        }
        super.initParam();
    }

    /**
     * 处理小结接口返回的json串
     */
    private void handData(String json) {
        LogUtil.e(TAG, json);
        try {
            // Every reply is expected to carry "status" and "func", and func selects the branch. A
            // missing key throws a JSONException that is caught at the end, where it is only
            // logged.
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("createJournal".equals(func)) {
                closeCustomLoadingDialog();
                // The flag is read before actionOperate is reset because create and publish share
                // the createJournal reply, and only this snapshot remembers that a publish must
                // follow.
                boolean publish = actionOperate == OPERATE_TYPE_PUBLISH;
                actionOperate = -1;
                if ("ok".equals(status)) {
                    JSONObject journalJSON = jsonObject.getJSONObject("journal");
                    if (null != journalJSON) {
                        journal = Journal.getJournalByJson(journalJSON);
                        if (journal != null) {
                            // Set only by the publish path, which keeps actionOperate until this
                            // reply. A nonzero id is required, so a reply with id 0
                            // publishes nothing and leaves the loading dialog open.
                            if (publish) {
                                if (journal.getJournalId() != 0) {
                                    journalService.publishJournal(journal.getJournalId());
                                }
                            } else {
                                // Plain create opens the preview with the content paths of all
                                // non-empty image blocks, in list order, together with the new
                                // journal id.
                                Intent intent = new Intent(this, JournalPreviewActvity.class);
                                ArrayList<String> imgPaths = new ArrayList<>();
                                for (int i = 0; i < results.size(); i++) {
                                    JournalItem item = results.get(i);
                                    if (item.getContentType() == 3) {
                                        if (!StringUtil.isEmpty(item.getContent())) {
                                            imgPaths.add(item.getContent());
                                        }
                                    }
                                }
                                intent.putExtra("from", from);
                                intent.putStringArrayListExtra("imgPaths", imgPaths);
                                intent.putExtra("journalId", journal.getJournalId());
                                startActivity(intent);
                                // Uses TAG as the key, the same string onDestroy passes to
                                // destroyActivity when launched from the journal list.
                                if ("journalList".equals(from)) {
                                    putActivityToDestroyList(TAG, this);
                                }
                            }
                        }
                    }
                } else {
                    showShortToast("加载失败");
                }
            } else if ("publishJournal".equals(func)) {
                // journal here is the object set by the earlier createJournal reply, so its id
                // builds the detail URL: the journal site base with the id appended.
                if ("ok".equals(status)) {
                    showShortToast("发布成功");

                    if ("journalList".equals(from)) {
                        Intent intent = new Intent(this, PersonJournalActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("accountId", user.getAccountid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        String journalUrl = BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journal.getJournalId();
                        Intent intent = new Intent(this, JournalDetailActivity.class);
                        intent.putExtra("url", journalUrl);
                        intent.putExtra("journalId", journal.getJournalId());
                        intent.putExtra("title", "小结详情");
                        startActivity(intent);
                        StreamConstant.streamUpdate = true;
                    }

                    // The local draft is cleared once the journal is published, so the next new
                    // editor starts blank instead of restoring it.
                    ShareUtils.clearJournal(this);
                    // Cleanup runs on the next turn of the message loop after the next screen has
                    // been started. It deletes local copies of block images, posts the two
                    // stream-refresh events on EventBus, closes the dialog and finishes.
                    myHandler.post(() -> {
                        toDeleteImage();
                        EventBus.getDefault().post("updateMyStream");
                        EventBus.getDefault().post("updateFriendStream");
                        closeCustomLoadingDialog();
                        finish();
                    });
                } else {
                    closeCustomLoadingDialog();
                    showShortToast("发布失败");
                }
            } else if ("updateJournal".equals(func)) {
                if ("ok".equals(status)) {
                    // The caller receives the cover image URL, when a journal object exists, with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    if (journal != null) {
                        intent.putExtra("imgCover", journal.getCoverImage());
                    }
                    setResult(RESULT_OK, intent);
                    myHandler.post(() -> {
                        toDeleteImage();
                        EventBus.getDefault().post("updateMyStream");
                        EventBus.getDefault().post("updateFriendStream");
                        closeCustomLoadingDialog();
                        finish();
                    });
                } else {
                    closeCustomLoadingDialog();
                    showShortToast("修改失败");
                }
            } else if ("getOneJournal".equals(func)) {
                // The dialog opened in initView is closed before the status is checked, so it
                // closes on both success and failure. A missing or unparsable journal object shows
                // the same load-failed toast as an error status.
                closeCustomLoadingDialog();
                if ("ok".equals(status)) {
                    JSONObject journalJSON = jsonObject.getJSONObject("journal");

                    if (null != journalJSON) {
                        journal = Journal.getJournalByJson(journalJSON);
                        if (journal != null) {
                            setJournalView(journal);
                        } else {
                            showShortToast("加载失败");
                        }
                    } else {
                        showShortToast("加载失败");
                    }
                } else {
                    showShortToast("加载失败");
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parse event info error!", e);
        }
    }

    private void toDeleteImage() {
        //编辑小结后，退出页面 需要将之前保存在本地的图片删除
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                JournalItem item = results.get(i);
                if (item.getContentType() == 3 && !StringUtil.isEmpty(item.getContent())) {
                    if (!item.getContent().contains("http://")) {
                        String localPicPath = item.getContent();
                        if (localPicPath.contains("/blackbird/share/")) {
                            File file = new File(localPicPath);
                            if (file.exists()) {
                                boolean result = file.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initService must run before the load, because it creates journalService and user. The
        // server load is posted to myHandler, so it starts after this lifecycle call returns. With
        // no id, a stored draft is restored; otherwise a single placeholder starts the list.
        initView();
        initService();
        if (journalId > 0) {
            showCustomLoadingDialog("正在加载...");
            myHandler.post(() -> getJournalInfo(journalId));
        } else {
            if (ShareUtils.hasJournal(this)) {
                myHandler.post(() -> {
                    journal = ShareUtils.getJournal(JournalCreateActivity.this);
                    setJournalView(journal);
                });
            } else {
                initJournal();
            }
        }
    }

    /**
     * Wires the list to an adapter that shares `results` and myHandler. Nested scrolling is turned
     * off on the list, and the outer NestedScrollView is the one scrolled to the bottom elsewhere.
     * ItemTouchHelper with MyItemTouchCallback gives drag reordering, which onItemLongClick
     * starts. Tapping the cover area opens getLogo.
     */
    private void initView() {
        sTitleText = findViewById(R.id.journal_title_scroll);
        topBar = findViewById(R.id.bike_top_bar);
        adapter = new JournalCreateAdapter(this, results, myHandler);
        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.journal_recycler_view);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerViewListener listener = new RecyclerViewListener();
        recyclerView.addOnScrollListener(listener);
        MyItemTouchCallback itemTouchCallback = new MyItemTouchCallback(adapter, this);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        mLogoLayout = findViewById(R.id.journal_logo_layout);
        mLogoImg = findViewById(R.id.journal_logo_image);
        mImageProgressView = findViewById(R.id.journal_logo_progress_image);
        mLogoText = findViewById(R.id.journal_logo_text);
        mLogoLayout.setOnClickListener(v -> getLogo());
        mImageProgressView.setDrawText(false);
        topBar.setCenterText(title);
    }

    /**
     * Opens a single-select gallery with camera, crop and compression, writing camera shots to the
     * share folder. The result arrives in onActivityResult under ACTION_CODE_IMAGE_LOGO.
     */
    private void getLogo() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.dip2px(this, 200);
        int itemWidth = screenWidth/4;
        // 进入相册选择封面图
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectionMode(SelectModeConfig.SINGLE)// 单选
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setImageSpanCount(4)// 每行显示个数int
                .isPreviewImage(true)// 是否可预览图片
                .isDisplayCamera(true)// 是否显示拍照
                .setPermissionsInterceptListener(new CameraPermissionListener())// 自定义权限拦截
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))// 相机导出目录
                .setCropEngine(new ImageFileCropEngine())// 裁剪功能
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())// 图片压缩
                .setSandboxFileEngine(new MeSandboxFileEngine())// 沙盒文件处理
                .isGif(false)// 是否显示gif图片
                .isFilterSizeDuration(true)// 是否过滤过小的文件
                .forResult(ACTION_CODE_IMAGE_LOGO);
    }

    /**
     * Adds one empty type-1 placeholder so the adapter has an add row to start from. It is used
     * for a new journal and for a loaded journal with an empty body.
     */
    private void initJournal() {
        JournalItem item = new JournalItem();
        item.setContent("");
        item.setContentType(1);
        item.setTitle("添加");
        item.setDisPlayAdd(true);
        results.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binding with BIND_AUTO_CREATE starts the upload service if needed, but myBinder only arrives
     * later in onServiceConnected. The current user is read synchronously because the OSS token
     * URL, the upload keys and addRecord all need it. The OSS client is built on a new thread and
     * stored through initOss.
     */
    private void initService() {
        uploadController = PhotoUploadController.getInstance();
        //绑定
        bindService(new Intent(this, UploadImageService.class), connection, Service.BIND_AUTO_CREATE);
        user = new UserServiceImpl(this).getCurrentUser();
        journalService = new JournalServiceImpl(this, myHandler);
        UIDispatcher = new UIDispatcher(Looper.getMainLooper());
        new Thread(() -> {
            stsServer = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
                    + "app/auth/oss" + "?ticket="
                    + user.getToken() + "&sm=0";
            OSS oss = OssUtil.getOss(this, stsServer);
            initOss(oss, bucket, displayer);
        }).start();
    }

    /**
     * The reply comes back through myHandler with func "getOneJournal" and is shown by
     * setJournalView.
     */
    private void getJournalInfo(long jouranlId) {
        journalService.getOneJouranl(jouranlId);
    }

    /**
     * 将得到的所有item转换为string保存到journal对象中
     */
    private void setJournalItems() {
        // Posting runs the build on myHandler's looper whatever thread calls this, including the
        // upload listener's uploadComplete. The body is the concatenation of one fragment per
        // block in list order. Type-1 placeholders add nothing.
        myHandler.post(() -> {
            StringBuilder builder = new StringBuilder();
            // The four id builders collect comma-separated ids for the journal's reference fields.
            // For example, route blocks with ids 12 and 34 give "12,34", and no such blocks give
            // "".
            StringBuilder streamIds = new StringBuilder();
            StringBuilder routeIds = new StringBuilder();
            StringBuilder routeBookIds = new StringBuilder();
            StringBuilder eventIds = new StringBuilder();
            for (int i = 0; i < results.size(); i++) {
                JournalItem item = results.get(i);
                if (item.getContentType() == 2) {
                    // The text is HTML-encoded before newlines become <br>, so the inserted tags
                    // are not escaped. For example, "a&b\nc" becomes "<p>a&amp;b<br>c</p>", and
                    // setJournalView reverses the <br> step.
                    String text = TextUtils.htmlEncode(item.getContent());
                    builder.append("<p>"+
                            text.replaceAll("\n","<br>")
                            +"</p>"
                    );
                } else if (item.getContentType() == 3) {
                    // Images without a net path, such as uploads that have not finished, are left
                    // out of the body. A net path containing the fixed host marker is used as a
                    // full URL. Any other path is treated as a key and appended to the pictures
                    // site base, so "stream/x/5_17.jpg" becomes that base followed by the key.
                    if (!StringUtil.isEmpty(item.getNetPic())) {
                        if (item.getNetPic().contains("blackbirdsport")) {
                            builder.append("<img src='" + escapeHtml(item.getNetPic()) + "' width=\"100%\"/>");
                        } else {
                            builder.append("<img src='" + escapeHtml(BikeWebSiteHelper.getInstance().getBikePicsWebSite() + item.getNetPic()) + "' width=\"100%\"/>");
                        }
                    }
                } else if (item.getContentType() == 5) {
                    // Numeric record fields are written unquoted, and the logo is the first album
                    // photo URL or "" when the stream has no albums. setJournalView reads these
                    // same attribute names back. The stream id is added to the id list only when a
                    // record is present.
                    if (item.getStream() != null) {
                        RecordSimple recordSimple = item.getStream().getRecord();
                        if (recordSimple != null) {
                            String recordLogo = "";
                            List<Album> albums = item.getStream().getAlbumsAll();
                            if (albums != null && albums.size() > 0) {
                                recordLogo = albums.get(0).getPhotoUrl();
                            }
                            builder.append("<bbs-record-mini distance=" + recordSimple.getDistance() + " duration=" + recordSimple.getDuration() + " avg-speed=" + recordSimple.getAvgSpeed() +
                                    " score=" + recordSimple.getScore() + " record-id=" + recordSimple.getRecordId() + " stream-id=" + item.getStream().getStreamId() + " record-logo=\"" + escapeHtml(recordLogo) + "\"></bbs-record-mini>");
                            if (!StringUtil.isEmpty(streamIds.toString())) {
                                streamIds.append("," + item.getStream().getStreamId());
                            } else {
                                streamIds.append("" + item.getStream().getStreamId());
                            }
                        }
                    }
                } else if (item.getContentType() == 7) {
                    // The event's team is required because its logo becomes activity-logo. The
                    // start time is turned into milliseconds and the style code into a name;
                    // setJournalView reverses both conversions.
                    Event event = item.getEvent();
                    if (event != null && event.getTeam() != null) {
                        builder.append("<bbs-activity-mini activity-title=\"" + escapeHtml(event.getTitle()) + "\" address=\"" + escapeHtml(event.getContent()) +
                                "\" start-time=" + DateUtils.string2Milliseconds(event.getStartTime()) +
                                " activity-style=\"" + escapeHtml(Event.getEventStyleByCode(event.getStyle())) + "\" activity-id=" + event.getActivityId() +
                                " activity-logo=\"" + escapeHtml(event.getTeam().getTeamLogo()) + "\"></bbs-activity-mini>");
                        if (!StringUtil.isEmpty(eventIds.toString())) {
                            eventIds.append("," + event.getActivityId());
                        } else {
                            eventIds.append("" + event.getActivityId());
                        }
                    }
                } else if (item.getContentType() == 4) {
                    RouteList routeList = item.getRouteList();
                    if (routeList != null) {
                        builder.append("<bbs-route-mini route-title=\"" + escapeHtml(routeList.getRouteName()) + "\" diffi=" + routeList.getDiffi() + " distance=" + routeList.getDistance() +
                                " location=\"" + escapeHtml(routeList.getCityName()) + "\" route-id=" + routeList.getRouteId() + " route-logo=\"" + escapeHtml(routeList.getLogo()) + "\"></bbs-route-mini>");
                        if (!StringUtil.isEmpty(routeIds.toString())) {
                            routeIds.append("," + routeList.getRouteId());
                        } else {
                            routeIds.append("" + routeList.getRouteId());
                        }
                    }
                } else if (item.getContentType() == 6) {
                    // Route book ids are strings here, so they are escaped like text, and the
                    // distance is written unquoted.
                    SimpleRouteBook simpleRoutebook = item.getSimpleRoutebook();
                    if (simpleRoutebook != null) {
                        builder.append("<bbs-routebook-mini routebook-title=\"" + escapeHtml(simpleRoutebook.getSimpleRouteBookName()) +
                                "\" creator=\"" + escapeHtml(simpleRoutebook.getSimpleRouteBookNickname()) + "\" distance=" + escapeHtml(simpleRoutebook.getSimpleRouteBookDistance()) +
                                " routebook-id=" + escapeHtml(simpleRoutebook.getSimpleRouteBookId()) + " routebook-logo=\"" + escapeHtml(simpleRoutebook.getSimpleRouteBookTrackmap()) + "\"></bbs-routebook-mini>");
                        if (!StringUtil.isEmpty(routeBookIds.toString())) {
                            routeBookIds.append("," + simpleRoutebook.getSimpleRouteBookId());
                        } else {
                            routeBookIds.append("" + simpleRoutebook.getSimpleRouteBookId());
                        }
                    }
                } else if (item.getContentType() == 8) {
                    // Extension blocks add only their escaped attributes and have no reference id
                    // list.
                    JournalExtensionMini journalExtensionMini = item.getJournalExtensionMini();
                    if (journalExtensionMini != null) {
                        builder.append("<bbs-extension-mini alt=\"" + escapeHtml(journalExtensionMini.getExtensionAlt()) +
                                "\" extension-type=\"" + escapeHtml(journalExtensionMini.getExtensionType()) +
                                "\" extension-data=\"" + escapeHtml(journalExtensionMini.getExtensionData()) + "\"></bbs-extension-mini>"
                        );
                    }
                }
            }

            // A new journal object is made when nothing was loaded and no cover was uploaded, so
            // body and references always have a target.
            if (journal == null) {
                journal = new Journal();
            }

            journal.setBody(builder.toString());
            journal.setRefActivityIds(eventIds.toString());
            journal.setRefRoutebookIds(routeBookIds.toString());
            journal.setRefRouteIds(routeIds.toString());
            journal.setRefStreamIds(streamIds.toString());

            // CREATE, BACK and UPDATE clear actionOperate before their request. PUBLISH leaves it
            // set because handData reads it on the createJournal reply to chain publishJournal.
            // BACK needs no network because it only stores the draft locally.
            if (actionOperate == OPERATE_TYPE_CREATE) {
                actionOperate = -1;
                journalService.createJournal(journal);
            } else if (actionOperate == OPERATE_TYPE_BACK) {
                //保存在本地
                actionOperate = -1;
                saveJournalToShare();

            } else if (actionOperate == OPERATE_TYPE_PUBLISH) {
                journalService.createJournal(journal);
            } else if (actionOperate == OPERATE_TYPE_UPDATE) {
                actionOperate = -1;
                journalService.updateJournal(journal);
            }
        });
    }

    /**
     * String.valueOf turns null into the text "null" before encoding. For example, null gives
     * "null" and "a&b" gives "a&amp;b".
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * 保存到本地
     */
    private void saveJournalToShare() {
        ShareUtils.saveJournal(this, journal);
        // The dialog is closed and the screen finished 500 ms after the draft is stored.
        myHandler.postDelayed(() -> {
            closeCustomLoadingDialog();
            finish();
        }, 500);
    }

    /**
     * 回显小结内容
     */
    private void setJournalView(Journal journal) {

        // The cursor is placed at the end of a loaded title. oldTitle is only replaced when the
        // title is non-empty, so back() and refGetJournal compare against it.
        sTitleText.setText(journal.getTitle());
        if (!StringUtil.isEmpty(journal.getTitle())) {
            int length = journal.getTitle().length();
            sTitleText.setSelection(length);
            oldTitle = journal.getTitle();
        }

        // With a cover URL, the placeholder text and progress view are hidden and the image is
        // loaded. Without one, the text prompt is shown.
        if (!StringUtil.isEmpty(journal.getCoverImage())) {
            mLogoText.setVisibility(View.GONE);
            mImageProgressView.setVisibility(View.GONE);
            GlideUtil.loadImageView(this, journal.getCoverImage(), mLogoImg);
        } else {
            mLogoText.setVisibility(View.VISIBLE);
            mImageProgressView.setDrawText(false);
        }

        String body = journal.getBody();
        if (!StringUtil.isEmpty(body)) {
            // Each <br> is swapped for the &line token before parsing and the token is swapped for
            // \n after text() is read, reversing the \n to <br> step in setJournalItems.
            String newBody = body.replaceAll("<br>", "&line");
            Document document = Jsoup.parse(newBody);
            // getAllElements returns the document root, html, head and body as well as every
            // nested element in document order. Only the tag names listed below create blocks, so
            // the wrapper elements are passed over. New blocks are appended after whatever
            // `results` already holds.
            Elements elements = document.getAllElements();
            for (int i = 0; i < elements.size(); i++) {
                Element paragraph = elements.get(i);
                String type = paragraph.nodeName();
                LogUtil.e(TAG, type);

                if ("p".equals(type)) {
                    // getElementsByTag includes the paragraph itself and any nested p, so text()
                    // joins all of their text.
                    String text = paragraph.getElementsByTag("p").text();
                    JournalItem item = new JournalItem();
                    item.setContent(text.replaceAll("&line", "\n"));
                    item.setContentType(2);
                    item.setTitle("文字");
                    item.setDisPlayAdd(true);
                    results.add(item);
                } else if ("img".equals(type)) {
                    Elements img = paragraph.select("img");
                    String imgSrc = img.attr("src");
                    JournalItem item = new JournalItem();
                    item.setContentType(3);
                    item.setTitle("图片");
                    item.setDisPlayAdd(true);
                    // The same src goes into the local path, the net path and the content, so an
                    // unchanged image block is written back by setJournalItems from its net path.
                    item.setLocalPic(imgSrc);
                    item.setNetPic(imgSrc);
                    item.setContent(imgSrc);
                    results.add(item);
                } else if ("bbs-route-mini".equals(type)) {
                    Elements elementsRoute = paragraph.select("bbs-route-mini");
                    String routeTitle = elementsRoute.attr("route-title");
                    String diffi = elementsRoute.attr("diffi");
                    String distance = elementsRoute.attr("distance");
                    String location = elementsRoute.attr("location");
                    String routeId = elementsRoute.attr("route-id");
                    String routeLogo = elementsRoute.attr("route-logo");
                    JournalItem item = new JournalItem();
                    item.setContentType(4);
                    item.setTitle("路线");
                    item.setDisPlayAdd(true);
                    RouteList routeList = new RouteList();
                    routeList.setLogo(routeLogo);
                    routeList.setRouteName(routeTitle);
                    // Attributes that StringUtil.isNumber rejects become 0 instead of being
                    // parsed, so missing or malformed values don't stop the block from loading.
                    if (StringUtil.isNumber(routeId)) {
                        routeList.setRouteId(Long.parseLong(routeId));
                    } else {
                        routeList.setRouteId(0);
                    }
                    if (StringUtil.isNumber(diffi)) {
                        routeList.setDiffi(Integer.parseInt(diffi));
                    } else {
                        routeList.setDiffi(0);
                    }
                    if (StringUtil.isNumber(distance)) {
                        routeList.setDistance(Integer.parseInt(distance));
                    } else {
                        routeList.setDistance(0);
                    }
                    routeList.setCityName(location);
                    item.setRouteList(routeList);
                    results.add(item);
                } else if ("bbs-record-mini".equals(type)) {
                    Elements elementsRoute = paragraph.select("bbs-record-mini");
                    String distance = elementsRoute.attr("distance");
                    String duration = elementsRoute.attr("duration");
                    String avgSpeed = elementsRoute.attr("avg-speed");
                    String score = elementsRoute.attr("score");
                    String streamId = elementsRoute.attr("stream-id");
                    String recordId = elementsRoute.attr("record-id");
                    String recordLogo = elementsRoute.attr("record-logo");
                    JournalItem item = new JournalItem();
                    item.setTitle("记录");
                    item.setContentType(5);
                    item.setDisPlayAdd(true);
                    Stream stream = new Stream();
                    RecordSimple recordSimple = new RecordSimple();
                    if (StringUtil.isNumber(distance)) {
                        recordSimple.setDistance(Integer.parseInt(distance));
                    } else {
                        recordSimple.setDistance(0);
                    }
                    if (StringUtil.isNumber(duration)) {
                        recordSimple.setDuration(Integer.parseInt(duration));
                    } else {
                        recordSimple.setDuration(0);
                    }
                    if (StringUtil.isNumber(avgSpeed)) {
                        recordSimple.setAvgSpeed(Integer.parseInt(avgSpeed));
                    } else {
                        recordSimple.setAvgSpeed(0);
                    }
                    if (StringUtil.isNumber(score)) {
                        recordSimple.setScore(Integer.parseInt(score));
                    } else {
                        recordSimple.setScore(0);
                    }
                    if (StringUtil.isNumber(recordId)) {
                        recordSimple.setRecordId(Long.parseLong(recordId));
                    } else {
                        recordSimple.setRecordId(0L);
                    }
                    if (StringUtil.isNumber(streamId)) {
                        stream.setStreamId(Long.parseLong(streamId));
                    } else {
                        stream.setStreamId(0);
                    }
                    // A one-photo album is rebuilt from record-logo because setJournalItems takes
                    // the record logo from the first album's photo URL.
                    List<Album> albums = new ArrayList<>();
                    Album photo = new Album();
                    photo.setPhotoPreUrl(recordLogo);
                    photo.setPhotoUrl(recordLogo);
                    albums.add(photo);
                    stream.setAlbumsAll(albums);
                    stream.setRecord(recordSimple);
                    item.setStream(stream);
                    results.add(item);
                } else if ("bbs-routebook-mini".equals(type)) {
                    Elements elementsRoute = paragraph.select("bbs-routebook-mini");
                    String routebookTitle = elementsRoute.attr("routebook-title");
                    String creator = elementsRoute.attr("creator");
                    String distance = elementsRoute.attr("distance");
                    String routebookId = elementsRoute.attr("routebook-id");
                    String routebookLogo = elementsRoute.attr("routebook-logo");
                    JournalItem item = new JournalItem();
                    item.setTitle("路书");
                    item.setContentType(6);
                    item.setDisPlayAdd(true);
                    SimpleRouteBook simpleRoutebook = new SimpleRouteBook();
                    simpleRoutebook.setSimpleRouteBookName(routebookTitle);
                    simpleRoutebook.setSimpleRouteBookNickname(creator);
                    // The distance is only set when the attribute is non-empty, so an empty value
                    // keeps SimpleRouteBook's own default.
                    if (!StringUtil.isEmpty(distance)) {
                        simpleRoutebook.setSimpleRouteBookDistance(distance);
                    }
                    simpleRoutebook.setSimpleRouteBookId(routebookId);
                    simpleRoutebook.setSimpleRouteBookTrackmap(routebookLogo);
                    item.setSimpleRoutebook(simpleRoutebook);
                    results.add(item);
                } else if ("bbs-activity-mini".equals(type)) {
                    Elements elementsRoute = paragraph.select("bbs-activity-mini");
                    String activityTitle = elementsRoute.attr("activity-title");
                    String address = elementsRoute.attr("address");
                    String startTime = elementsRoute.attr("start-time");
                    String activityStyle = elementsRoute.attr("activity-style");
                    String activityId = elementsRoute.attr("activity-id");
                    String activityLogo = elementsRoute.attr("activity-logo");
                    JournalItem item = new JournalItem();
                    item.setTitle("活动");
                    item.setContentType(7);
                    item.setDisPlayAdd(true);
                    Event event = new Event();
                    event.setTitle(activityTitle);
                    event.setContent(address);

                    // The milliseconds written by setJournalItems are turned back into the date
                    // string that Event stores. Style is only set when a name is present.
                    if (StringUtil.isNumber(startTime)) {
                        event.setStartTime(DateUtils.milliseconds2String(Long.parseLong(startTime)));
                    }

                    if (!StringUtil.isEmpty(activityStyle)) {
                        event.setStyle(Event.getEventStyleByName(activityStyle));
                    }
                    if (StringUtil.isNumber(activityId)) {
                        event.setActivityId(Integer.parseInt(activityId));
                    } else {
                        event.setActivityId(0);
                    }
                    // A Team is created only to carry the logo, since setJournalItems skips events
                    // without a team.
                    Team team = new Team();
                    team.setTeamLogo(activityLogo);
                    event.setTeam(team);
                    item.setEvent(event);
                    results.add(item);
                } else if ("bbs-extension-mini".equals(type)) {
                    Elements elementsRoute = paragraph.select("bbs-extension-mini");
                    String alt = elementsRoute.attr("alt");
                    String extensionType = elementsRoute.attr("extension-type");
                    String extensionData = elementsRoute.attr("extension-data");
                    JournalItem item = new JournalItem();
                    item.setTitle("提示");
                    item.setContentType(8);
                    item.setContent(alt);
                    item.setDisPlayAdd(true);
                    JournalExtensionMini journalExtensionMini = new JournalExtensionMini();
                    journalExtensionMini.setExtensionAlt(alt);
                    journalExtensionMini.setExtensionType(extensionType);
                    journalExtensionMini.setExtensionData(extensionData);
                    item.setJournalExtensionMini(journalExtensionMini);
                    results.add(item);
                }
            }
            // The adapter is told about the new blocks on the next loop turn, after all elements
            // have been added.
            myHandler.post(() -> adapter.notifyDataSetChanged());
        } else {
            initJournal();
        }
    }

    private String getCoverImage(String body) {
        if (!StringUtil.isEmpty(body)) {
            Document document = Jsoup.parse(body);
            Elements elements = document.getAllElements();
            for (int i = 0; i < elements.size(); i++) {
                Element paragraph = elements.get(i);
                String type = paragraph.nodeName();

                if ("img".equals(type)) {
                    Elements img = paragraph.select("img");
                    String imgSrc = img.attr("src");
                    return imgSrc;
                }
            }
        }
        return "";
    }

    /**
     * Finishes the two-step scroll of smoothMoveToPosition. When the target was below the laid-out
     * children, the first smoothScrollToPosition only brings it into view. Once scrolling goes
     * idle, the second call finds it among the children and aligns its top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                mShouldScroll = false;
                smoothMoveToPosition(recyclerView, mToPosition);
            }
        }
    }

    /**
     * Leaves at once when hasEdit finds nothing, or when only unchanged loaded content is present
     * and isEdit is false. Editing an existing journal asks whether to discard the changes. A new
     * journal offers to save a draft: "no" clears any stored draft and finishes, while "save" runs
     * saveJournal, which finishes after the draft is stored.
     */
    public void back(View view) {
        if (hasEdit()) {
            String title = sTitleText.getText().toString();
            if (!oldTitle.equals(title)) {
                isEdit = true;
            }
            if (isEdit) {
                //如果是编辑小结，则提示：是否放弃修改
                if (journalId > 0) {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage("放弃修改吗?")
                            .addAction("取消", (dialog, index) -> {
                                dialog.dismiss();
                            })
                            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                                finish();
                            })
                            .show();
                } else {
                    //如果是新建页面，则保存草稿
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage("保存草稿吗?")
                            .addAction("否", (dialog, index) -> {
                                dialog.dismiss();
                                ShareUtils.clearJournal(this);
                                finish();

                            })
                            .addAction(0, "保存", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                                saveJournal();
                            })
                            .show();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Counts as edited when the title is non-empty, the list has more than one item, or a cover is
     * set. For example, a fresh editor with only its placeholder and no title or cover returns
     * false, and so does a list with a single text block and no title or cover.
     */
    private boolean hasEdit() {
        String title = sTitleText.getText().toString();
        if (!StringUtil.isEmpty(title)) {
            return true;
        }

        if (results.size() > 1) {
            return true;
        }

        if (journal != null) {
            if (!StringUtil.isEmpty(journal.getCoverImage())) {
                return true;
            }
        }

        return false;
    }

    public void finishEdit(View view) {
        toJudge();
    }

    /**
     * The first branch runs when the title or the list is empty, and each combination gets its own
     * toast. Otherwise, editing an existing journal asks for confirmation and runs the update. A
     * new journal must have an uploaded cover before JournalMoreDialog opens, and that dialog's
     * choice of create or publish comes back in onActivityResult under ACTION_CODE_FINISH.
     */
    private void toJudge() {
        String title = sTitleText.getText().toString();
        if (StringUtil.isEmpty(title)
                || results.size() == 0) {
            if (!StringUtil.isEmpty(title)
                    && results.size() == 0) {
                showShortToast("内容不能为空");
                return;
            }
            if (StringUtil.isEmpty(title)
                    && results.size() > 0) {
                showShortToast("标题不能为空");
                return;
            }
            if (StringUtil.isEmpty(title)
                    && results.size() == 0) {
                String tip = "请编辑小结内容";
                showShortToast(tip);
                return;
            }
        } else {
            if (journalId > 0) {
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("确定修改小结吗?")
                        .addAction("取消", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                            dialog.dismiss();
                            actionOperate = OPERATE_TYPE_UPDATE;
                            refGetJournal();
                        })
                        .show();
                return;
            }

            //没有封面图时提示添加
            if (journal != null && !StringUtil.isEmpty(journal.getCoverImage())) {
                Intent intent = new Intent(this, JournalMoreDialog.class);
                startActivityForResult(intent, ACTION_CODE_FINISH);
            } else {
                showShortToast("为您的小结添加一张美美的封面图吧");
            }
        }
    }

    /**
     * actionOperate must be set before this call, since both the upload wait and setJournalItems
     * act on it. It copies the current title into the journal and marks a changed title as an
     * edit. With uploads waiting, it needs a network connection and then starts the upload
     * service, and uploadComplete continues the save. An update with no edits finishes without a
     * request. Every other case checks the network and builds the body now.
     */
    private void refGetJournal() {
        String title = sTitleText.getText().toString();
        if (journal == null) {
            journal = new Journal();
        }
        journal.setTitle(title);

        if (!oldTitle.equals(title)) {
            isEdit = true;
        }

        LogUtil.e(TAG, "uploadController.hasWaitingUploads():" + uploadController.hasWaitingUploads());

        if (uploadController.hasWaitingUploads()) {
            if (!NetUtil.isConnectInternet(this)) {
                showShortToast("网络连接有误");
                return;
            }

            if (actionOperate == OPERATE_TYPE_UPDATE) {
                showCustomLoadingDialog("正在修改...");
            } else {
                showCustomLoadingDialog("生成小结...");
            }
            myBinder.startUpload();

        } else {
            if (actionOperate == OPERATE_TYPE_UPDATE) {
                if (isEdit) {
                    if (!NetUtil.isConnectInternet(this)) {
                        showShortToast("网络连接有误");
                        return;
                    }
                    showCustomLoadingDialog("正在修改...");
                    setJournalItems();
                } else {
                    finish();
                }
            } else {
                if (!NetUtil.isConnectInternet(this)) {
                    showShortToast("网络连接有误");
                    return;
                }
                showCustomLoadingDialog("生成小结...");
                setJournalItems();
            }
        }
    }

    private void saveJournal() {
        // Set first so that a save waiting on uploads, resumed by uploadComplete, still ends in
        // saveJournalToShare.
        actionOperate = OPERATE_TYPE_BACK;
        String title = sTitleText.getText().toString();
        if (journal == null) {
            journal = new Journal();
        }
        journal.setTitle(title);

        // Pending uploads need a network connection, and without one the user may drop the draft.
        // Without pending uploads, the draft is written locally whether or not a network is
        // present.
        if (uploadController.hasWaitingUploads()) {
            if (!NetUtil.isConnectInternet(this)) {
                showCanNotSaveTip();
                return;
            }


            showCustomLoadingDialog("正在保存");
            myBinder.startUpload();

        } else {

            showCustomLoadingDialog("正在保存");
            setJournalItems();
        }
    }

    /**
     * "No" only closes the dialog and keeps the editor open. "Give up" clears the stored draft and
     * finishes.
     */
    private void showCanNotSaveTip() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("网络连接有误，是否放弃保存？")
                .addAction("否", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "放弃", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    ShareUtils.clearJournal(this);
                    dialog.dismiss();
                    finish();
                })
                .show();
    }


    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
        // Dragging is started by hand here, and MyItemTouchCallback then moves the item. The
        // device vibrates with the value 70 as feedback.
        itemTouchHelper.startDrag(holder);
        VibratorUtil.Vibrate(this, 70);
    }

    @Override
    public void onItemAddText(RecyclerView.ViewHolder holder, int position) {
        // The edited text comes back under ACTION_EDIT_TEXT_CODE and is written into the item at
        // this position.
        operate = position;
        startActivityForResult(new Intent(this, EditTextActivity.class), ACTION_EDIT_TEXT_CODE);
    }

    @Override
    public void onItemAddImage(RecyclerView.ViewHolder holder, int position) {
        // Multi-select of 1 to 9 images without cropping. In onActivityResult, the first image
        // fills the item at `operate` and the others are inserted right after it.
        operate = position;
        int itemWidth = ScreenUtil.getScreenWidth(this)/4;

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setMaxSelectNum(9)// 最大图片选择数量int
                .setMinSelectNum(1)// 最小选择数量int
                .setImageSpanCount(4)// 每行显示个数int
                .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选
                .isPreviewImage(true)// 是否可预览图片
                .isDisplayCamera(true)// 是否显示拍照
                .setPermissionsInterceptListener(new CameraPermissionListener())// 自定义权限拦截
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))// 相机导出目录
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())// 图片压缩
                .setSandboxFileEngine(new MeSandboxFileEngine())// 沙盒文件处理
                .isGif(false)// 是否显示gif图片
                .isFilterSizeDuration(true)// 是否过滤过小的文件
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onItemUpdateText(RecyclerView.ViewHolder holder, int position) {
        // The current text is passed to the editor under "content", and the edited text replaces
        // it on return.
        operate = position;
        Intent intent = new Intent(this, EditTextActivity.class);
        String content = results.get(position).getContent();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivityForResult(intent, ACTION_EDIT_TEXT_CODE);
    }

    @Override
    public void onItemUpdateImage(RecyclerView.ViewHolder holder, int position) {
        // Uses the same picker and request code as adding, so choosing several images here
        // replaces this block and inserts the rest after it.
        operate = position;
        int itemWidth = ScreenUtil.getScreenWidth(this)/4;
        // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setMaxSelectNum(9)// 最大图片选择数量int
                .setMinSelectNum(1)// 最小选择数量int
                .setImageSpanCount(4)// 每行显示个数int
                .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选
                .isPreviewImage(true)// 是否可预览图片
                .isDisplayCamera(true)// 是否显示拍照
                .setPermissionsInterceptListener(new CameraPermissionListener())// 自定义权限拦截
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))// 相机导出目录
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())// 图片压缩
                .setSandboxFileEngine(new MeSandboxFileEngine())// 沙盒文件处理
                .isGif(false)// 是否显示gif图片
                .isFilterSizeDuration(true)// 是否过滤过小的文件
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void deleteItem(RecyclerView.ViewHolder holder, int position) {
        operate = position;
        // The position is captured when the dialog is built and used when it is confirmed. When
        // only one item is left, it is reset to the empty placeholder instead of removed, so the
        // list keeps an add row.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确认删除本段？")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    if (results.size() == 1) {
                        //添加按钮 恢复之前的样子
                        JournalItem item = results.get(position);
                        item.setDisPlayAdd(true);
                        item.setTitle("添加");
                        item.setContent("");
                        item.setContentType(1);
                        adapter.notifyItemChanged(position);
                    } else {
                        results.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    operate = -1;
                    isEdit = true;
                })
                .show();
    }

    @Override
    public void onAddDownItem(RecyclerView.ViewHolder holder, int position) {
        // Moves the single open placeholder to just below the tapped block. For the last block,
        // the first placeholder anywhere is removed, a new one is appended and the outer view
        // scrolls to the bottom. Otherwise a placeholder is inserted after the block, unless the
        // block or the next item already is one.
        boolean toEnd = false;
        if (position == results.size() - 1) {
            //如果是最后一个，则删除已有的添加项，并在最后添加新的添加按钮
            toEnd = true;
            int lastPos = -1;
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).getContentType() == 1) {
                    lastPos = i;
                    break;
                }
            }
            if (lastPos != -1) {
                results.remove(lastPos);
            }
            JournalItem item = new JournalItem();
            item.setContent("");
            item.setContentType(1);
            item.setTitle("添加");
            item.setDisPlayAdd(true);
            results.add(item);
            hasBlankItem = true;
        } else {
            //如果不是最后一个，则在之前删除一个添加，并在下一个添加一个添加按钮
            if (results.get(position + 1).getContentType() != 1 &&
                    results.get(position).getContentType() != 1) {
                if (hasBlankItem) {
                    int blankPos = -1;
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i).getContentType() == 1) {
                            blankPos = i;
                            break;
                        }
                    }
                    // The insert at position+1 shifts only items at or after that index. For [T0,
                    // B1, T2, T3] and a tap on 2, blankPos 1 is below 2, the insert gives [T0, B1,
                    // T2, B, T3], and remove(1) leaves [T0, T2, B, T3]. For [T0, T1, B2, T3] and a
                    // tap on 0, the old placeholder moves to index 3, which is blankPos+1.
                    if (blankPos < position) {
                        JournalItem item = new JournalItem();
                        item.setContent("");
                        item.setContentType(1);
                        item.setTitle("添加");
                        item.setDisPlayAdd(true);
                        results.add(position + 1, item);
                        results.remove(blankPos);
                    } else {
                        JournalItem item = new JournalItem();
                        item.setContent("");
                        item.setContentType(1);
                        item.setTitle("添加");
                        item.setDisPlayAdd(true);
                        results.add(position + 1, item);
                        results.remove(blankPos + 1);
                    }
                } else {
                    JournalItem item = new JournalItem();
                    item.setContent("");
                    item.setContentType(1);
                    item.setTitle("添加");
                    item.setDisPlayAdd(true);
                    results.add(position + 1, item);
                }
                hasBlankItem = true;
            }
        }
        adapter.notifyDataSetChanged();

        if (toEnd) {
            // The 300 ms delay lets the list lay out the new row before scrolling.
            myHandler.postDelayed(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN), 300);
        } else {
            myHandler.postDelayed(this::moveToBlankItem, 300);
        }
    }

    /**
     * Scrolls to the first type-1 item, if any. It is run after the list has been notified, so
     * positions match the new layout.
     */
    private void moveToBlankItem() {
        int blankPos = -1;
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getContentType() == 1) {
                blankPos = i;
                break;
            }
        }

        if (blankPos != -1 && blankPos < results.size()) {
            smoothMoveToPosition(recyclerView, blankPos);
        }
    }

    /**
     * Positions are compared with the layout positions of the first and last child views. A target
     * above them uses smoothScrollToPosition. A visible target is scrolled by its child's top, so
     * with first child 3 and target 5, child 2's top is the distance. A target below them scrolls
     * toward it and leaves mToPosition for RecyclerViewListener to finish the alignment.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 跳转位置在firstItem 之前，直接使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);

        } else if (position <= lastItem) {
            // 跳转位置在firstItem 与 lastItem 之间，滑动到该项顶部
            int moveRV = position - firstItem;

            if (moveRV >= 0 && moveRV < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(moveRV).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }

        } else {
            // 如果要跳转的位置在lastItem 之后 使用recyclerview  并且记录下要跳转的位置
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;

        }

    }

    private void moveToPosition(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        mIndex = n;
        if (n <= firstItem){
            recyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        }else{
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }

    @Override
    public void onAddUpItem(RecyclerView.ViewHolder holder, int position) {
        // The older placeholder is removed first, so the one inserted at index 0 is the only open
        // slot. notify and scroll are posted together, so the scroll sees the new list.
        if (hasBlankItem) {
            int blankPos = -1;
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).getContentType() == 1) {
                    blankPos = i;
                    break;
                }
            }
            if (blankPos != -1) {
                results.remove(blankPos);
            }
        }
        JournalItem item = new JournalItem();
        item.setContent("");
        item.setContentType(1);
        item.setTitle("添加");
        item.setDisPlayAdd(true);
        results.add(0, item);
        hasBlankItem = true;
        myHandler.post(() -> {
            adapter.notifyDataSetChanged();
            moveToBlankItem();
        });
    }

    @Override
    public void onItemAddEvent(RecyclerView.ViewHolder holder, int position) {
        addEvent(position);
    }

    @Override
    public void onItemAddRecord(RecyclerView.ViewHolder holder, int position) {
        addRecord(position);
    }

    @Override
    public void onItemAddRoute(RecyclerView.ViewHolder holder, int position) {
        addRoute(position);
    }

    @Override
    public void onItemAddRouteBook(RecyclerView.ViewHolder holder, int position) {
        addRouteBook(position);
    }

    /**
     * The update callbacks reuse the add launchers, so a picked card always replaces the item at
     * the given position after the duplicate check.
     */
    @Override
    public void onItemUpdateEvent(RecyclerView.ViewHolder holder, int position) {
        addEvent(position);
    }

    @Override
    public void onItemUpdateRecord(RecyclerView.ViewHolder holder, int position) {
        addRecord(position);
    }

    @Override
    public void onItemUpdateRoute(RecyclerView.ViewHolder holder, int position) {
        addRoute(position);
    }

    @Override
    public void onItemUpdateRouteBook(RecyclerView.ViewHolder holder, int position) {
        addRouteBook(position);
    }

    @Override
    public void setIsEdit() {
        isEdit = true;
    }

    private void addEvent(int position) {
        // The chosen event returns under ACTION_EDIT_EVENT_CODE in the "content" extra.
        this.operate = position;
        Intent intent = new Intent();
        intent.setClass(this, JournalEventActivity.class);
        startActivityForResult(intent, ACTION_EDIT_EVENT_CODE);
    }

    private void addRecord(int position) {
        // The current user's account is passed as friendId together with the journal flag, and the
        // chosen stream returns under ACTION_EDIT_RECORD_CODE.
        this.operate = position;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isJournal", true);
        bundle.putLong("friendId", user.getAccountid());
        intent.putExtras(bundle);
        intent.setClass(this, RecordPersonActivity.class);
        startActivityForResult(intent, ACTION_EDIT_RECORD_CODE);
    }

    private void addRoute(int position) {
        // The chosen route returns as a Serializable under "content".
        this.operate = position;
        Intent intent = new Intent();
        intent.putExtra("isJournal", true);
        intent.setClass(this, RecommendRouteActivity.class);
        startActivityForResult(intent, ACTION_EDIT_ROUTE_CODE);
    }

    private void addRouteBook(int position) {
        // The chosen route book returns as a Parcelable under "content".
        this.operate = position;
        Intent intent = new Intent();
        intent.putExtra("isRiding", true);
        intent.putExtra("isJournal", true);
        intent.setClass(this, RouteBookActivity.class);
        startActivityForResult(intent, ACTION_EDIT_ROUTEBOOK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Block and cover results require RESULT_OK. JournalMoreDialog answers with its own result
        // codes, which is why ACTION_CODE_FINISH is checked in the else branch. Most handlers are
        // posted to myHandler and read `operate` when they run.
        if (resultCode == RESULT_OK) {
            //编辑文字返回
            if (requestCode == ACTION_EDIT_TEXT_CODE) {
                myHandler.post(() -> {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String content = bundle.getString("content");
                        // Writes the text only when `operate` still names an existing item.
                        // updateBottomPosition runs before operate is reset because it compares
                        // operate with the last index.
                        if (operate != -1 && results.size() > operate) {
                            JournalItem item = results.get(operate);
                            item.setContent(content);
                            item.setTitle("文字");
                            item.setDisPlayAdd(true);
                            item.setContentType(2);
                            adapter.notifyDataSetChanged();
                            updateBottomPosition();
                            operate = -1;
                            hasBlankItem = false;
                            isEdit = true;
                        }
                    }
                });
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (data != null) {
                    myHandler.post(() -> {
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                        // Every image in one batch shares one month folder and a base time. The
                        // net key is "stream/<yyyyMM>/<accountId>_<time+i>" with a .jpg or .gif
                        // extension, and adding i keeps the keys distinct, so a base of 1000 gives
                        // _1000, _1001 and _1002 for three images.
                        String date = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
                        long time = System.currentTimeMillis();
                        for (int i = 0; i < selectList.size(); i++) {
                            LogUtil.e(TAG, "" + selectList.get(i).getCompressPath());
                            if (i == 0) {
                                LocalMedia localMedia = selectList.get(i);
                                // gif 取原图，否则优先取压缩路径，再取沙盒路径
                                String compressPath;
                                // GIFs keep their original path. Other images use the compressed
                                // path when compression produced one, otherwise the sandbox copy.
                                if (PictureMimeType.isHasGif(localMedia.getMimeType())) {
                                    compressPath = localMedia.getPath();
                                } else {
                                    if (localMedia.isCompressed() && !StringUtil.isEmpty(localMedia.getCompressPath())) {
                                        compressPath = localMedia.getCompressPath();
                                    } else {
                                        compressPath = localMedia.getSandboxPath();
                                    }
                                }

                                // The first image overwrites the block at `operate`, which may be
                                // a placeholder or an image being replaced.
                                JournalItem item = results.get(operate);
                                item.setContent(compressPath);
                                item.setTitle("图片");
                                item.setContentType(3);
                                item.setDisPlayAdd(true);

                                PhotoUpload photoUpload = new PhotoUpload();
                                photoUpload.setLocPic(compressPath);
                                if (PictureMimeType.isHasGif(localMedia.getMimeType())) {
                                    photoUpload.setNetPic("stream/" + date + "/" + user.getAccountid() + "_" + (time + i) + ".gif");
                                } else {
                                    photoUpload.setNetPic("stream/" + date + "/" + user.getAccountid() + "_" + (time + i) + ".jpg");
                                }
                                photoUpload.setUploadState(2);
                                item.setPhotoUpload(photoUpload);


                                LogUtil.e(TAG, "图片添加完成！开始上传图片");
                                // The upload is only queued here. The service is started below
                                // when a network is present, and otherwise refGetJournal or
                                // saveJournal starts it before saving.
                                uploadController.addUpload(item.getPhotoUpload());

                            } else {
                                LocalMedia localMedia = selectList.get(i);
                                // gif 取原图，否则优先取压缩路径，再取沙盒路径
                                String compressPath;
                                if (PictureMimeType.isHasGif(localMedia.getMimeType())) {
                                    compressPath = localMedia.getPath();
                                } else {
                                    if (localMedia.isCompressed() && !StringUtil.isEmpty(localMedia.getCompressPath())) {
                                        compressPath = localMedia.getCompressPath();
                                    } else {
                                        compressPath = localMedia.getSandboxPath();
                                    }
                                }

                                JournalItem item = new JournalItem();
                                item.setContentType(3);
                                item.setContent(compressPath);
                                item.setTitle("图片");
                                item.setDisPlayAdd(true);

                                PhotoUpload photoUpload = new PhotoUpload();
                                photoUpload.setLocPic(compressPath);
                                if (PictureMimeType.isHasGif(localMedia.getMimeType())) {
                                    photoUpload.setNetPic("stream/" + date + "/" + user.getAccountid() + "_" + (time + i) + ".gif");
                                } else {
                                    photoUpload.setNetPic("stream/" + date + "/" + user.getAccountid() + "_" + (time + i) + ".jpg");
                                }
                                photoUpload.setUploadState(2);
                                item.setPhotoUpload(photoUpload);


                                // Inserting at operate+i puts the extra images right after the
                                // first in selection order. With operate 2 and three images, index
                                // 2 is replaced and new items land at 3 and 4.
                                results.add(operate + i, item);

                                uploadController.addUpload(item.getPhotoUpload());
                            }
                        }

                        adapter.notifyDataSetChanged();
                        updateBottomPosition();
                        operate = -1;
                        hasBlankItem = false;
                        if (NetUtil.isConnectInternet(this)) {
                            myBinder.startUpload();
                        }
                        isEdit = true;
                    });
                }
            } else if (requestCode == ACTION_EDIT_ROUTEBOOK_CODE) {
                if (data != null) {
                    myHandler.post(() -> {
                        Bundle bundle = data.getExtras();
                        SimpleRouteBook simpleRoutebook = bundle.getParcelable("content");
                        if (simpleRoutebook != null) {
                            JournalItem item = results.get(operate);
                            // Any item holding the same route book id, including the one being
                            // replaced, stops the change with a toast. isEdit is still set below.
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i).getSimpleRoutebook() != null &&
                                        simpleRoutebook.getSimpleRouteBookId().equals(results.get(i).getSimpleRoutebook().getSimpleRouteBookId())) {
                                    showShortToast("该路书已添加");
                                    return;
                                }
                            }
                            // A route book without a track map gets a fixed picture under the
                            // pictures site base, so its card has an image.
                            if (StringUtil.isEmpty(simpleRoutebook.getSimpleRouteBookTrackmap())) {
                                simpleRoutebook.setSimpleRouteBookTrackmap(BikeWebSiteHelper.getInstance().getBikePicsWebSite()
                                        + "stream/201707/1502808_1501479576381.jpg");
                            }
                            item.setSimpleRoutebook(simpleRoutebook);
                            item.setTitle("路书");
                            item.setContent("");
                            item.setContentType(6);
                            item.setDisPlayAdd(true);
                            adapter.notifyDataSetChanged();
                            updateBottomPosition();
                            operate = -1;
                            hasBlankItem = false;
                        }
                        isEdit = true;
                    });
                }
            } else if (requestCode == ACTION_EDIT_ROUTE_CODE) {
                if (data != null) {
                    myHandler.post(() -> {
                        Bundle bundle = data.getExtras();
                        RouteList routeList = (RouteList) bundle.getSerializable("content");
                        if (routeList != null) {
                            JournalItem item = results.get(operate);
                            // Route ids are compared with ==, and a match anywhere in the list,
                            // including the item being replaced, rejects the new route.
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i).getRouteList() != null &&
                                        routeList.getRouteId() == results.get(i).getRouteList().getRouteId()) {
                                    showShortToast("该线路已添加");
                                    return;
                                }
                            }
                            item.setRouteList(routeList);
                            item.setTitle("线路");
                            item.setContent("");
                            item.setContentType(4);
                            item.setDisPlayAdd(true);
                            adapter.notifyDataSetChanged();
                            updateBottomPosition();
                            operate = -1;
                            hasBlankItem = false;
                        }
                        isEdit = true;
                    });
                }
            } else if (requestCode == ACTION_EDIT_RECORD_CODE) {
                if (data != null) {
                    myHandler.post(() -> {
                        Bundle bundle = data.getExtras();
                        Stream stream = (Stream) bundle.getSerializable("content");
                        // Only streams that carry a record are accepted, because setJournalItems
                        // writes a record card only from the record.
                        if (stream != null && stream.getRecord() != null) {
                            JournalItem item = results.get(operate);
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i).getStream() != null &&
                                        stream.getStreamId() == results.get(i).getStream().getStreamId()) {
                                    showShortToast("该记录已添加");
                                    return;
                                }
                            }
                            item.setStream(stream);
                            item.setTitle("记录");
                            item.setContent("");
                            item.setContentType(5);
                            item.setDisPlayAdd(true);
                            adapter.notifyDataSetChanged();
                            updateBottomPosition();
                            operate = -1;
                            hasBlankItem = false;
                        }
                        isEdit = true;
                    });
                }
            } else if (requestCode == ACTION_EDIT_EVENT_CODE) {
                if (data != null) {
                    myHandler.post(() -> {
                        Bundle bundle = data.getExtras();
                        Event event = (Event) bundle.getSerializable("content");
                        if (event != null) {
                            JournalItem item = results.get(operate);
                            // A duplicate is detected by activity id across all event blocks.
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i).getEvent() != null &&
                                        event.getActivityId() == results.get(i).getEvent().getActivityId()) {
                                    showShortToast("该活动已添加");
                                    return;
                                }
                            }
                            item.setEvent(event);
                            item.setTitle("活动");
                            item.setContent("");
                            item.setContentType(7);
                            item.setDisPlayAdd(true);
                            adapter.notifyDataSetChanged();
                            updateBottomPosition();
                            operate = -1;
                            hasBlankItem = false;
                        }
                        isEdit = true;
                    });
                }
            } else if (requestCode == ACTION_CODE_IMAGE_LOGO) {//获取封面图
                // The cover preview is shown at once. The upload starts only when a network is
                // present; otherwise a toast asks for one and this image is not uploaded again
                // here.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList.size() > 0) {
                    LocalMedia localMedia = selectList.get(0);
                    // 优先取压缩路径，否则取沙盒路径
                    if (localMedia.isCompressed() && !StringUtil.isEmpty(localMedia.getCompressPath())) {
                        upLoadPic = localMedia.getCompressPath();
                    } else {
                        upLoadPic = localMedia.getSandboxPath();
                    }
                    GlideUtil.loadImageView(this, upLoadPic, mLogoImg);
                    mLogoText.setVisibility(View.GONE);

                    if (NetUtil.isConnectInternet(this)) {
                        mImageProgressView.setDrawText(true);
                        // 在获取到图片后，上传至阿里oss
                        upLoadOssImage();
                    } else {
                        showShortToast("请打开网络上传封面图");
                    }
                    isEdit = true;
                }
            }
        } else if (requestCode == ACTION_CODE_FINISH) {//完成页面
            // 1：生成小结，2：发布小结
            if (resultCode == JournalMoreDialog.ACTION_CREATE) {
                actionOperate = OPERATE_TYPE_CREATE;
                refGetJournal();
            } else if (resultCode == JournalMoreDialog.ACTION_PUBLISH) {
                actionOperate = OPERATE_TYPE_PUBLISH;
                refGetJournal();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否需要滑到底部
     */
    private void updateBottomPosition() {
        // Runs before the caller resets operate, because it scrolls the outer view to the bottom
        // only when the edited item is the last one.
        if (operate == results.size() - 1) {
            myHandler.postDelayed(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN), 300);
        }
    }

    @Override
    protected void onDestroy() {
        // Both handlers are cleared and set to null, so MyHandler drops late service replies and
        // the OSS callbacks skip sending. The local cover copy is then deleted.
        unbindService(connection);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if(ossHandler!=null){
            ossHandler.removeCallbacksAndMessages(null);
            ossHandler = null;
        }

        deleteImage();
        if ("journalList".equals(from)) {
            String activityTag = "JournalCreateActivity";
            destroyActivity(activityTag);
        }

        super.onDestroy();
    }

    /**
     * 删除缓存的图片
     */
    private void deleteImage() {
        // Only files inside the camera share folder are deleted, so gallery originals outside it
        // are kept.
        if (!StringUtil.isEmpty(upLoadPic)) {
            if (upLoadPic.contains("/blackbird/share/")) {
                File file = new File(upLoadPic);
                if (file.exists()) {
                    boolean result = file.delete();
                    if (result) {
                        LogUtil.e(TAG, "delete ok");
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_journal_create;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same unsaved-changes checks as the top bar and is
        // consumed. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return false;
    }

    private void initOss(OSS oss, String bucket, ImageDisplayer displayer) {
        ossService = new OssService(oss, bucket, displayer);
    }

    private void upLoadOssImage() {
        // The cover key is "stream/<yyyyMM>/<accountId>_<millis>.jpg" and always ends in .jpg.
        // Nothing is uploaded when the local file is gone.
        String date = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
        long time = System.currentTimeMillis();
        ossImagePath = "stream/" + date + "/" + user.getAccountid() + "_" + time + ".jpg";
        LogUtil.e("ossImagePath", ossImagePath);
        File file = new File(upLoadPic);
        if (file.exists()) {
            ossService.asyncPutImage(ossImagePath, upLoadPic, getPutCallback(),
                    new ProgressCallbackFactory<PutObjectRequest>().get());
        }
    }
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        // Success and failure each add a UI callback that sends a message to ossHandler. The null
        // check covers a result that arrives after onDestroy cleared it.
        UICallback<PutObjectRequest, PutObjectResult> callback =new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher){
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                addCallback(() -> {
                    Message message = Message.obtain();
                    message.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS ;
                    if(ossHandler != null)ossHandler.sendMessage(message);
                },null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                addCallback(null,() -> {
                    Message message = Message.obtain();
                    message.what = OSS_UPLOAD_RECORD_IMAGE_FAIL ;
                    if(ossHandler != null)ossHandler.sendMessage(message);
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
        return callback;
    }

    /**
     * Turns OSS progress into a percentage on the main-looper dispatcher. The product is computed
     * as a long before the cast, so 512 of 2048 bytes gives 25.
     */
    private class ProgressCallbackFactory <T> {
        public UIProgressCallback<T> get() {
            UIProgressCallback<T> callback = new UIProgressCallback<T>(UIDispatcher) {
                @Override public void onProgress(T request, long currentSize, long totalSize) {
                    final int progress = (int) (100 * currentSize / totalSize);
                    addCallback(() -> mImageProgressView.setProgress(progress));
                    super.onProgress(request, currentSize, totalSize);
                }
            };
            return callback;
        }
    }

    /**
     * Message codes used only between the OSS callbacks and handleOssMessage.
     */
    private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 0x0004;
    private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 0x0005;

    private void handleOssMessage(Message msg){
        // On success, the cover URL is the pictures site base plus ossImagePath, which toJudge
        // then requires for a new journal. On failure, the progress resets to 0 and no cover is
        // recorded.
        if(msg.what == OSS_UPLOAD_RECORD_IMAGE_SUCCESS){
            mImageProgressView.setDrawText(false);
            if (!StringUtil.isEmpty(ossImagePath)) {
                if (journal == null) {
                    journal = new Journal();
                }
                journal.setCoverImage(BikeWebSiteHelper.getInstance()
                        .getBikePicsWebSite() + ossImagePath);
            }

        }else if(msg.what == OSS_UPLOAD_RECORD_IMAGE_FAIL){
            mImageProgressView.setProgress(0);
            mImageProgressView.setDrawText(false);
        }

    }
    /**
     * 通过弱引用避免内存泄漏
     */
    private static class MyHandler extends Handler {
        private final WeakReference<JournalCreateActivity> mWeakReference;

        public MyHandler(JournalCreateActivity activity) {
            mWeakReference = new WeakReference<JournalCreateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null msg.obj means the service call failed. The pending operation is then cleared,
            // the dialog closed and an error toast shown; any other string is parsed by handData.
            JournalCreateActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.myHandler == null) {
                return;
            }
            String result = (String) msg.obj;
            if (result == null) {
                mActivity.actionOperate = -1;
                mActivity.closeCustomLoadingDialog();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handData(result);
        }
    }
}
