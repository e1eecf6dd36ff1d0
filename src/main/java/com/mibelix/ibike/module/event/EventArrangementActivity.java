/*
 * Lets the user build an ordered list of text paragraphs and images, then returns it to the caller
 * as an HTML string under the "arrangement" extra. Incoming HTML is parsed into EventArrangement
 * items held in results: type 2 for text, type 3 for an image, and type 1 for a blank add
 * placeholder. The adapter displays results and the touch helper reorders them. Adapter callbacks
 * record the target position in operate and open the text editor or image picker, and
 * onActivityResult writes the edit back. Picked images are queued on the shared
 * PhotoUploadController and sent by the bound UploadImageService, whose listener fills in server
 * paths before goBack serialises the list.
 */
package com.mibelix.ibike.module.event;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.event.adapter.EventArrangementAdapter;
import com.mibelix.ibike.module.event.bean.EventArrangement;
import com.mibelix.ibike.module.event.helper.MyItemTouchCallback;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.stream.journal.model.PhotoUpload;
import com.mibelix.ibike.module.stream.journal.model.PhotoUploadController;
import com.mibelix.ibike.module.stream.journal.service.UploadImageService;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.VibratorUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

/**
 * Receives the adapter's item callbacks; the edit, add-content and delete callbacks first store
 * the item's position in operate.
 */
public class EventArrangementActivity extends BaseActivity implements
        EventArrangementAdapter.ItemLongClickListener{
    RecyclerView recyclerView;
    EventArrangementAdapter adapter;
    ItemTouchHelper itemTouchHelper;
    private static final int ACTION_EDIT_TEXT_CODE = 1;
    private static final int ACTION_EDIT_IMAGE_CODE = 2;
    private BikeTopBar topBar;
    /**
     * Position of the item an editor or picker was opened for, or -1 when nothing is pending;
     * onActivityResult writes into results at this index.
     */
    private int operate = -1;
    /**
     * True while results holds a type 1 placeholder; onAddDownItem and onAddUpItem use it to
     * decide whether an existing placeholder must be moved rather than a new one added.
     */
    boolean hasBlankItem = false;
    private UploadImageService.MyBinder myBinder;
    MyHandler myHandler = new MyHandler(this);
    /**
     * The items in display order; parseResult emits HTML in this same order.
     */
    private List<EventArrangement> results = new ArrayList<>();
    /**
     * Holds the activity weakly so queued messages do not keep it alive; only a message whose obj
     * is a non-null String is forwarded to handData.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EventArrangementActivity> mWeakReference;
        public MyHandler(EventArrangementActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            EventArrangementActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                String data = (String) msg.obj;
                if (data != null) {
                    mActivity.handData(data);
                }
            }
        }
    }

    private void handData(String data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_arrangement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Extras are optional: with no extras, or an empty arrangement string, the screen starts
        // with a single placeholder.
        Bundle bundle = getIntent().getExtras();
        String content = "";
        if (bundle != null) {
            content = bundle.getString("arrangement");
        }
        if (!StringUtil.isEmpty(content)) {
            parseArrangement(content);
        } else {
            initArrangement();
        }

        // results must be filled before initView builds the adapter over it.
        initView();
        // Binding is asynchronous, so myBinder stays null until onServiceConnected runs.
        initService();
    }

    /**
     * Starts with exactly one type 1 item, so the list is not empty and offers a slot to add
     * content.
     */
    private void initArrangement() {
        EventArrangement eventArrangement = new EventArrangement();
        eventArrangement.setContent("");
        eventArrangement.setContentType(1);
        eventArrangement.setTitle("添加");
        eventArrangement.setDisPlayAdd(true);
        results.add(eventArrangement);
        hasBlankItem = true;

    }

    /**
     * Walks every element of the parsed document in document order, so paragraphs and images keep
     * their relative order; other tags such as html or body are skipped. For "<p>a</p><img
     * src='x.jpg'/>" it yields a text item "a", then an image item whose local and net paths are
     * both x.jpg.
     */
    private void parseArrangement(String content) {

        Document docs = Jsoup.parse(content);
        Elements elements = docs.getAllElements();
        for (Element element : elements) {
            if ("p".equals(element.nodeName())) {
                // getElementsByTag includes the element itself and any nested p, so this is the
                // paragraph's full text.
                String p = element.getElementsByTag("p").text();
                EventArrangement eventArrangement = new EventArrangement();
                eventArrangement.setContent(p);
                eventArrangement.setContentType(2);
                eventArrangement.setTitle("文字");
                eventArrangement.setDisPlayAdd(true);
                results.add(eventArrangement);
            }
            if ("img".equals(element.nodeName())) {
                String img = element.select("img").attr("src");
                EventArrangement eventArrangement = new EventArrangement();
                eventArrangement.setContentType(3);
                eventArrangement.setTitle("图片");
                eventArrangement.setDisPlayAdd(true);
                // With the net path already set, parseResult keeps this image without it being
                // queued for upload.
                eventArrangement.setLocalPic(img);
                eventArrangement.setNetPic(img);
                results.add(eventArrangement);
            }
        }
    }

    private void initView() {
        adapter = new EventArrangementAdapter(this, results, myHandler);
        topBar = findViewById(R.id.bike_top_bar);
        recyclerView = (RecyclerView) findViewById(R.id.event_recycler_view);
        //设置RecyclerView拖拽
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this));
        // The callback receives both the adapter and this activity; drags are started by hand from
        // onItemLongClick.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(
                adapter, this));
        itemTouchHelper.attachToRecyclerView(recyclerView);


        // The top bar's right action ends editing the same way the back key does.
        topBar.setOnTopBarRightClickListener(v -> {
            goBack();
        });

    }
    PhotoUploadController uploadController;
    User user;
    private void initService() {
        // getInstance returns a shared controller, so its queue is reset in onDestroy.
        uploadController = PhotoUploadController.getInstance();
        Intent uploadService = new Intent(this, UploadImageService.class);
        bindService(uploadService, connection, Service.BIND_AUTO_CREATE);
        UserServiceImpl userService = new UserServiceImpl(this);
        // The current user's account id becomes part of every upload's server path.
        user = userService.getCurrentUser();
    }
    public void back(View view) {
        goBack();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through goBack so that a result is set; other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return false;
    }
    boolean isBack = false;

    /**
     * isBack is set first so uploadComplete knows a pending upload should end the screen. With no
     * network it is cleared again and the user stays on the screen.
     */
    private void goBack() {
        isBack = true;
        // If the list holds only the placeholder, there is no content: the caller gets an empty
        // string and no uploads run.
        if (results.size() == 1 && results.get(0).getContentType() == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("arrangement", "");
            intent.putExtras(bundle);
            EventArrangementActivity.this.setResult(RESULT_OK, intent);
            finish();
        } else {
            // While uploads are still queued, the result cannot be built yet, because image items
            // without a net path are left out of the HTML. parseResult then runs from
            // uploadComplete once the queue is empty.
            if (uploadController.hasWaitingUploads()) {
                if (!NetUtil.isConnectInternet(this)) {
                    showShortToast("请连接网路后上传图片");
                    isBack = false;
                    return;
                }
                // myBinder is set in onServiceConnected, so this branch expects the service to be
                // bound already.
                myBinder.startUpload();
                showCustomLoadingDialog("上传图片...");
            } else {
                parseResult();
            }
        }
    }
    /**
     * Serialises results in order: type 2 becomes an escaped paragraph, type 3 becomes a
     * full-width img tag, and placeholders produce nothing. A text "a<b" followed by an image with
     * net path p.jpg gives "<p>a&lt;b</p>" and then an img whose src is the picture site base from
     * BikeWebSiteHelper followed by p.jpg.
     */
    private void parseResult() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < results.size(); i++) {
            EventArrangement eventArrangement = results.get(i);
            if (eventArrangement.getContentType() == 2) {
                stringBuilder.append("<p>" + Entities.escape(eventArrangement.getContent(), new Document.OutputSettings()) + "</p>");
            } else if (eventArrangement.getContentType() == 3) {
                // An image whose upload has not succeeded has no net path, so it is left out
                // instead of being written with its local path.
                if (StringUtil.isEmpty(eventArrangement.getNetPic())) {
                   continue;
                }
                // A net path containing this marker is used as a complete address; any other path
                // is taken as relative to the picture site base.
                if (eventArrangement.getNetPic().contains("blackbirdsport")) {
                    stringBuilder.append("<img src='" + eventArrangement.getNetPic() + "' width=\"100%\"" + "/>");
                } else {
                    stringBuilder.append("<img src='" + BikeWebSiteHelper.getInstance().getBikePicsWebSite() + eventArrangement.getNetPic() + "' width=\"100%\"" + "/>");
                }
            }
        }
        // Local type 3 files are deleted once the result is built; the deletion is queued on the
        // handler instead of run inline.
        myHandler.post(this::toDeleteImage);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("arrangement", stringBuilder.toString());
        intent.putExtras(bundle);
        EventArrangementActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
        // The long press starts the drag, and the short vibration signals it.
        itemTouchHelper.startDrag(holder);
        //获取系统震动服务
        long sleepTime = 70;
        VibratorUtil.Vibrate(this, sleepTime); //震动70ms

    }

    @Override
    public void onItemAddText(RecyclerView.ViewHolder holder, int position) {
        // The edited text comes back in onActivityResult under ACTION_EDIT_TEXT_CODE and is
        // applied to this position.
        this.operate = position;
        Intent intent = new Intent(this, EditTextActivity.class);
        startActivityForResult(intent, ACTION_EDIT_TEXT_CODE);
    }

    @Override
    public void onItemAddImage(RecyclerView.ViewHolder holder, int position) {
        // Up to nine images may be picked; in onActivityResult the first one replaces the item at
        // operate and the rest are inserted after it.
        this.operate = position;
        int maxSize = ScreenUtil.getScreenWidth(this) / 4;
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))//自定义相机输出目录
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) //压缩
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(ACTION_EDIT_IMAGE_CODE);
    }

    @Override
    public void onItemUpdateText(RecyclerView.ViewHolder holder, int position) {
        this.operate = position;
        Intent intent = new Intent(this, EditTextActivity.class);
        // The current text is passed as the content extra, so the editor opens prefilled.
        String text = results.get(position).getContent();
        Bundle bundle = new Bundle();
        bundle.putString("content", text);
        intent.putExtras(bundle);
        startActivityForResult(intent, ACTION_EDIT_TEXT_CODE);
    }

    @Override
    public void onItemUpdateImage(RecyclerView.ViewHolder holder, int position) {
        // Uses the same picker as onItemAddImage, so picking several images here also inserts the
        // extra ones after the updated item.
        this.operate = position;
        int maxSize = ScreenUtil.getScreenWidth(this) / 4;
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))//自定义相机输出目录
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) //压缩
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(ACTION_EDIT_IMAGE_CODE);

    }

    @Override
    public void deleteItem(RecyclerView.ViewHolder holder, int position) {
        // The list changes only if the dialog is confirmed; cancelling just dismisses it.
        this.operate = position;
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage("确认删除该段内容？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // The last remaining item is turned back into a placeholder instead of being
                    // removed, so the list does not become empty.
                    if (results.size() == 1) {
                        EventArrangement eventArrangement = results.get(position);
                        eventArrangement.setDisPlayAdd(true);
                        eventArrangement.setTitle("添加");
                        eventArrangement.setContent("");
                        eventArrangement.setContentType(1);
                        adapter.notifyItemChanged(position);
                    } else {
                        results.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    // Recomputed because the removed item may have been the placeholder.
                    hasBlankItem = containsBlankItem();
                    operate = -1;
                })
                .setNegativeButton("取消", (dialog1, which) -> {
                    dialog1.dismiss();
                })
                .show();
    }

    @Override
    public void onAddDownItem(RecyclerView.ViewHolder holder, int position) {
        // When adding below the last item, the first placeholder, if any, is removed and a fresh
        // one is appended, so the blank slot moves to the end.
        if (position == results.size() - 1) {
            for (int i =0; i < results.size(); i++) {
                if (results.get(i).getContentType() == 1) {
                    results.remove(i);
                    break;
                }
            }

            EventArrangement eventArrangement = new EventArrangement();
            eventArrangement.setContent("");
            eventArrangement.setContentType(1);
            eventArrangement.setTitle("添加");
            eventArrangement.setDisPlayAdd(true);
            results.add(eventArrangement);
            hasBlankItem = true;
        } else {
            // Acts only when both this item and the next hold content; if either one is already a
            // placeholder, the list is just refreshed.
            if (results.get(position + 1).getContentType() != 1 &&
                    results.get(position).getContentType() != 1) {
                if (hasBlankItem) {
                    // 找到 空item 的位置
                    int index = -1;
                    for (int j = 0; j < results.size(); j++) {
                        if (results.get(j).getContentType() == 1) {
                            index = j;
                            break;
                        }
                    }
                    // The new placeholder is inserted before the old one is removed. For position
                    // 2 in [A, blank, B, C], inserting at 3 gives [A, blank, B, new, C], and
                    // removing index 1 gives [A, B, new, C].
                    if (index < position) {
                        //向下移动
                         EventArrangement eventArrangement = new EventArrangement();
                        eventArrangement.setContent("");
                        eventArrangement.setContentType(1);
                        eventArrangement.setTitle("添加");
                        eventArrangement.setDisPlayAdd(true);
                        results.add(position + 1, eventArrangement);
                        results.remove(index);
                    } else {
                        //向上移动
                        EventArrangement eventArrangement = new EventArrangement();
                        eventArrangement.setContent("");
                        eventArrangement.setContentType(1);
                        eventArrangement.setTitle("添加");
                        eventArrangement.setDisPlayAdd(true);
                        results.add(position + 1, eventArrangement);
                        // Here the old placeholder lay after position, so the insert shifted it up
                        // by one. For position 0 in [A, B, C, blank], inserting at 1 gives [A,
                        // new, B, C, blank], and removing index 4 gives [A, new, B, C].
                        results.remove(index + 1);
                    }
                } else {
                     EventArrangement eventArrangement = new EventArrangement();
                    eventArrangement.setContent("");
                    eventArrangement.setContentType(1);
                    eventArrangement.setTitle("添加");
                    eventArrangement.setDisPlayAdd(true);
                    results.add(position + 1, eventArrangement);
                }
                hasBlankItem = true;
            }

        }
        // Posting delays the refresh and scroll until after this callback returns; the scroll
        // brings the placeholder into view.
        myHandler.post(() -> {
            adapter.notifyDataSetChanged();
            moveToBlankItem();
        });

    }

    @Override
    public void onAddUpItem(RecyclerView.ViewHolder holder, int position) {
        // Removes the existing placeholder and puts a fresh one at the top, so the blank slot
        // moves instead of being duplicated.
        if (hasBlankItem) {
            for (int i =0; i < results.size(); i++) {
                if (results.get(i).getContentType() == 1) {
                    results.remove(i);
                    break;
                }
            }
        }
         EventArrangement eventArrangement = new EventArrangement();
        eventArrangement.setContent("");
        eventArrangement.setContentType(1);
        eventArrangement.setTitle("添加");
        eventArrangement.setDisPlayAdd(true);
        results.add(0, eventArrangement);
        hasBlankItem = true;
        myHandler.post(() -> {
            adapter.notifyDataSetChanged();
            moveToBlankItem();
        });
    }

    /**
     * Scrolls to the first type 1 item; if there is no placeholder, nothing happens.
     */
    private void moveToBlankItem() {
        int index = -1;
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getContentType() == 1) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            if (index < results.size()) {
                recyclerView.smoothScrollToPosition(index);
            }
        }
    }

    private boolean containsBlankItem() {
        for (EventArrangement item : results) {
            if (item.getContentType() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves results and operate unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTION_EDIT_TEXT_CODE) {
                // The edit is applied through the handler, so it runs after onActivityResult
                // returns.
                myHandler.post(() -> {
                    if (data != null) {
                        String content = data.getExtras().getString("content");
                        if (operate != -1) {
                            // Skips the edit if the list no longer reaches operate.
                            if (results.size() > operate) {
                                EventArrangement eventArrangement = results.get(operate);
                                eventArrangement.setContent(content);
                                eventArrangement.setTitle("文字");
                                eventArrangement.setDisPlayAdd(true);
                                eventArrangement.setContentType(2);
                                myHandler.post(() -> {
                                    adapter.notifyDataSetChanged();
                                });
                                operate = -1;
                                // The target item is now text, so the flag follows what remains in the list.
                                hasBlankItem = containsBlankItem();
                            }
                        }
                    }
                });

            } else if (requestCode == ACTION_EDIT_IMAGE_CODE && data != null) {
                myHandler.post(() -> {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    final String month = new SimpleDateFormat("yyyyMM",
                            Locale.getDefault()).format(new Date());
                    // One timestamp serves the whole batch, and adding the index gives each picked
                    // image its own server file name: a batch picked at time t yields
                    // stream/yyyyMM/accountid_t.jpg, then accountid_(t+1).jpg, and so on.
                    long timeStamp = System.currentTimeMillis();
                    for (int index = 0; index < selectList.size(); index++) {
                        if (index == 0) {
                            LocalMedia media = selectList.get(index);
                            String path = "";
                            // The compressed file is used when compression produced one; otherwise
                            // the sandbox copy is used.
                            if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                                path = media.getCompressPath();
                            } else {
                                path = media.getSandboxPath();
                            }
                            // The first pick overwrites the item the picker was opened for,
                            // whatever its previous type.
                            EventArrangement eventArrangement = results.get(operate);
                            eventArrangement.setLocalPic(path);
                            eventArrangement.setTitle("图片");
                            eventArrangement.setContent(path);
                            eventArrangement.setContentType(3);
                            eventArrangement.setDisPlayAdd(true);
                            PhotoUpload photoUpload = new PhotoUpload();
                            photoUpload.setLocPic(path);
                            photoUpload.setNetPic("stream/" + month + "/"
                                    + user.getAccountid() + "_" + (timeStamp + index) + ".jpg");
                            photoUpload.setUploadState(2);
                            eventArrangement.setPhotoUpload(photoUpload);
                            // The same PhotoUpload object is stored on the item and queued, so the
                            // upload listener can match it back to the item by identity.
                            uploadController.addUpload(eventArrangement.getPhotoUpload());

                        } else {
                            LocalMedia media = selectList.get(index);
                            String path = "";
                            if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                                path = media.getCompressPath();
                            } else {
                                path = media.getSandboxPath();
                            }
                            EventArrangement eventArrangement = new EventArrangement();
                            eventArrangement.setContentType(3);
                            eventArrangement.setLocalPic(path);
                            eventArrangement.setTitle("图片");
                            eventArrangement.setContent(path);
                            eventArrangement.setDisPlayAdd(true);
                            // Later picks go directly after it in gallery order: with operate 2
                            // and three picks, the second lands at 3 and the third at 4.
                            results.add(operate + index, eventArrangement);

                            PhotoUpload photoUpload = new PhotoUpload();
                            photoUpload.setLocPic(path);
                            photoUpload.setNetPic("stream/" + month + "/"
                                    + user.getAccountid() + "_" + (timeStamp + index) + ".jpg");
                            photoUpload.setUploadState(2);
                            eventArrangement.setPhotoUpload(photoUpload);
                            uploadController.addUpload(eventArrangement.getPhotoUpload());

                        }
                    }
                    adapter.notifyDataSetChanged();
                    // 释放标记
                    operate = -1;
                    hasBlankItem = containsBlankItem();
                    // Uploading starts at once when online; otherwise the queue waits for goBack,
                    // which requires a connection.
                    if (NetUtil.isConnectInternet(EventArrangementActivity.this)) {
                        myBinder.startUpload();
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Once the service is bound, its listener updates items in results as each upload finishes.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //向外暴露服务对象
            myBinder = (UploadImageService.MyBinder) service;
            myBinder.getService().setOnUploadListener(new UploadImageService.OnUploadListener() {
                @Override
                public void uploadSuccess(PhotoUpload photoUpload) {
                    // An item matches only if it holds this exact PhotoUpload object and the local
                    // paths agree; parseResult then writes the net path set here.
                    for (EventArrangement eventArrangement : results) {
                        if (eventArrangement.getPhotoUpload() != null &&
                                eventArrangement.getPhotoUpload().getLocPic().equals(photoUpload.getLocPic())
                        && eventArrangement.getPhotoUpload() == photoUpload) {
                            eventArrangement.setNetPic(photoUpload.getNetPic());
                            break;
                        }
                    }
                }

                @Override
                public void uploadFailure(PhotoUpload photoUpload) {
                    for (EventArrangement eventArrangement : results) {
                        if (eventArrangement.getPhotoUpload() != null &&
                                eventArrangement.getPhotoUpload().getLocPic().equals(photoUpload.getLocPic())
                                && eventArrangement.getPhotoUpload() == photoUpload) {
                            // A failed upload gets state 2 again, the same state assigned when it
                            // was first queued.
                            eventArrangement.getPhotoUpload().setUploadState(2);
                            break;
                        }
                    }
                }

                @Override
                public void uploadComplete() {
                    // Ends the screen only when goBack started the wait (isBack) and nothing is
                    // left in the queue; uploads started from onActivityResult finish without
                    // closing the screen.
                    if (!uploadController.hasWaitingUploads() && isBack) {
                        closeCustomLoadingDialog();
                        parseResult();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        // Unbinds the service, empties the shared upload queue and drops pending handler work.
        unbindService(connection);
        uploadController.reset();
        uploadController = null;
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void toDeleteImage(){
        if (results != null) {
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    EventArrangement eventArrangement = results.get(i);
                    if (eventArrangement.getContentType() == 3) {
                        if (!StringUtil.isEmpty(eventArrangement.getContent())) {
                            if (!eventArrangement.getContent().contains("http://")) {
                                File file = new File(eventArrangement.getContent());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
