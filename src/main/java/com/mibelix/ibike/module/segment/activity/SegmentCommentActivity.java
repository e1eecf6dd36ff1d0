/*
 * Shows the comment thread of one segment, named by the "segmentId" extra, and posts new comments
 * with an optional picture from the gallery or camera. Requests go through SegmentService, and
 * their JSON string replies come back through MyHandler to handleJson. handleJson either fills the
 * list and advances the paging state, or, after a post, reloads page 0 and detaches the picture. A
 * picked image is decoded into the shared bitmap field, written as JPEG to album.jpg, and marked
 * by isCache, so the next send uploads that file before posting the text. The emotion and photo
 * panels exclude each other, and the back key closes them before leaving, setting result 101 once
 * hasSendComment is true.
 */
package com.mibelix.ibike.module.segment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.segment.adapter.SegmentCommentAdapter;
import com.mibelix.ibike.module.segment.bean.SegmentComment;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑战互动
 *
 */
public class SegmentCommentActivity extends BaseActivity {
    private static final String TAG = "SegmentCommentActivity";
    /**
     * Holds the activity only weakly and is built at field initialisation, so it exists before the
     * first request in initView passes it to the service.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Both ids default to 0 when the extra is missing; segmentId goes into every request, while
     * hostAccountId is only forwarded to SegmentCommentAction.
     */
    private long segmentId = 0L;
    private long hostAccountId = 0L;
    private XListView comment_listview;
    private SegmentCommentAdapter commentAdapter;
    private InputMethodManager inputManager;
    private EditText commentEdittext;
    private LinearLayout emotion_linear;
    private RelativeLayout takephoto_linear;
    private RelativeLayout comment_pic_show;
    /**
     * Records the mode of the latest getSegmentCommentsData call; handleJson reads it when a reply
     * arrives to decide how index moves.
     */
    private boolean isRefresh = false;
    private ImageView comment_preview;
    private GridView emotionGridview;
    private GridAdapter mEmotionAdapter;
    private ProgressDialog progressDialog = null;
    /**
     * The image currently attached to the draft; it is recycled when a new pick starts, when the
     * preview is closed and after a post succeeds.
     */
    private Bitmap bitmap = null;
    /**
     * Every attached image, from camera or gallery, is rewritten to this file, and this file is
     * what sendCommentData uploads.
     */
    private static final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
            + "album.jpg";
    /**
     * Capture target handed to the camera app through FileProvider; onActivityResult decodes it
     * from here.
     */
    private static final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
            + "camera.jpg";
    /**
     * Camera and gallery share request code 1008, so this flag tells onActivityResult where the
     * result came from.
     */
    private boolean isCamera = false;
    /**
     * True when album.jpg holds an image that must be uploaded with the next comment.
     */
    private boolean isCache = false;
    /**
     * Page number sent by load-more; for example a refresh answered with more set to "YES" sets it
     * to 1, load-more then asks for page 1, and another reply with more advances it to 2.
     */
    private int index = 0;
    /**
     * Set after a post succeeds or when SegmentCommentAction returns 5; the back button and back
     * key then return result 101.
     */
    private boolean hasSendComment = false;//是否发送了评论

    @Override
    //初始化界面
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        segmentId = intent.getLongExtra("segmentId", 0);
        hostAccountId = intent.getLongExtra("hostAccountId", 0);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

        // Keeps the keyboard closed when the screen opens; textFocus and the reply flow open it on
        // demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        initListView();

        // The first load is a refresh of page 0, so handleJson resets index from this reply.
        getSegmentCommentsData(0, true);
        //弹出键盘控制类
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * 初始化评论列表控制类
     */
    private void initListView() {
        commentAdapter = new SegmentCommentAdapter(this);
        // xListView init config
        comment_listview.setPullLoadEnable(false);// 加载更多是否可用
        comment_listview.setFastScrollEnabled(false);// 快滑条是否可用
        comment_listview.setAdapter(commentAdapter);
        // Pull-to-refresh always restarts at page 0, while load-more asks for the page stored in
        // index, which handleJson advances.
        comment_listview.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                getSegmentCommentsData(0, true);
            }

            @Override
            public void onLoadMore() {
                getSegmentCommentsData(index, false);
            }

        });
    }

    private void initView() {
        //表情布局
        emotion_linear = (LinearLayout) findViewById(R.id.comment_emotion_linear);
        //拍照布局
        takephoto_linear = (RelativeLayout) findViewById(R.id.comment_takephoto_linear);
        emotionGridview = (GridView) findViewById(R.id.comment_emotion_gridView);
        //评论
        commentEdittext = (EditText) findViewById(R.id.comment_edittext);

        comment_pic_show = (RelativeLayout) findViewById(R.id.comment_message_pic_show);
        comment_preview = (ImageView) findViewById(R.id.comment_imagepreview);

        mEmotionAdapter = new GridAdapter(this);
        mEmotionAdapter.setList(Emotion.getEmotions());
        emotionGridview.setAdapter(mEmotionAdapter);
        // Appends the emotion as a "[name]" token at the end of the text, not at the cursor, then
        // moves the cursor to the end.
        emotionGridview.setOnItemClickListener((parent, view, position, id) -> {
            Emotion emotion = (Emotion) mEmotionAdapter.getItem(position);
            String input = commentEdittext.getText().toString();
            input = input + "[" + emotion.getName() + "]";
            commentEdittext.setText(input);
            commentEdittext.setSelection(input.length());
        });

        comment_listview = (XListView) findViewById(R.id.comment_xListView);
        comment_listview.setOnItemClickListener((parent, view, position, id) -> {
            // Cleared so that a reply result coming back from the action screen shows the keyboard
            // after a short delay.
            isActive = false;
            // Subtracts one because the list reports positions one ahead of the adapter's items;
            // the sender's id, name, portrait and gender go to the action screen.
            final SegmentComment comment = commentAdapter.getItem(position - 1);
            final long friendId = comment.getSender().getAccountid();
            final String nickName = comment.getSender().getNickname();
            final String portrait = comment.getSender().getPortrait();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId", friendId);
            bundle.putString("nickname", nickName);
            bundle.putString("portrait", portrait);
            bundle.putString("gender", comment.getSender().getGender());
            bundle.putLong("commentId", comment.getCommentId());
            bundle.putLong("hostAccountId", hostAccountId);
            bundle.putInt("topLevel", comment.getTopLevel());
            intent.putExtras(bundle);
            intent.setClass(this, SegmentCommentAction.class);
            // Request code 3 is matched in onActivityResult, where results 5 and 3 trigger a
            // reload or a reply draft.
            startActivityForResult(intent, 3);
        });

    }

    /**
     * 表情点击事件
     */
    public void Smile(View v) {
        // Hides the keyboard, closes the photo panel, then toggles the emotion panel; a panel that
        // is INVISIBLE rather than GONE is left as it is.
        int visibility = emotion_linear.getVisibility();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);

        if (takephoto_linear.getVisibility() == View.VISIBLE) {
            takephoto_linear.setVisibility(View.GONE);
        }
        if (visibility == View.VISIBLE) {
            emotion_linear.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {
            emotion_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重写返回键后，关闭表情布局
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each open panel takes one back press by itself, emotion first, then photo; only after
        // both are closed does the key finish the screen, with result 101 if a comment was sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotion_linear.getVisibility() == View.VISIBLE) {
                emotion_linear.setVisibility(View.GONE);
                return true;
            }
            if (takephoto_linear.getVisibility() == View.VISIBLE) {
                takephoto_linear.setVisibility(View.GONE);
                return true;
            }
            if (hasSendComment) {
                setResult(101);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到照片布局
     */
    public void btnCamera(View v) {
        // Mirror of Smile: hides the keyboard, closes the emotion panel and toggles the photo
        // panel.
        int visibility = takephoto_linear.getVisibility();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);

        if (emotion_linear.getVisibility() == View.VISIBLE) {
            emotion_linear.setVisibility(View.GONE);
        }
        if (visibility == View.VISIBLE) {
            takephoto_linear.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {
            takephoto_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 相册
     */
    public void doAlbum(View v) {
        // Routes the coming 1008 result to the Intent-based decoding branch instead of reading
        // camera.jpg.
        isCamera = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1008);
    }

    /**
     * 照相
     */
    public void doCamera(View v) {
        // Without CAMERA permission, a tip is shown first; the system request is made only if the
        // user accepts it, and the camera opens only if that request is granted.
        if (!PermissionsUtils.isGranted(this, "android.permission.CAMERA")) {

            UtilsL.showPermissionTip(this, "飞轮骑行需要相机权限进行拍摄照片", "", aBoolean -> {
                if (aBoolean) {
                    PermissionsUtils.requestPermission(this, aBoolean1 -> {
                        if (aBoolean1) {
                            doCameraAfterPermission();
                        }
                    }, new String[]{"android.permission.CAMERA"});
                }
            }, "android.permission.CAMERA");
        } else {
            doCameraAfterPermission();
        }
    }

    /**
     * Frees the old picture, then asks the camera app to write its capture to camera.jpg through a
     * FileProvider content URI that it is allowed to read.
     */
    public void doCameraAfterPermission() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        File file = new File(SDCARD_CAMERA_JPG);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mImageUri = null;
        mImageUri = FileProvider.getUriForFile(this, "com.mibelix.ibike.fileprovider", file);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Set just before launching, so that the shared request code 1008 is handled as a camera
        // result.
        isCamera = true;
        startActivityForResult(intent, 1008);
    }

    /**
     * Keeps the subscription made by checkPermission; CameraPermissionCallCode selects the camera
     * follow-up when the request is granted.
     */
    private Disposable disposable;
    final int CameraPermissionCallCode = 1000;

    /**
     * Returns false at the first permission not granted, and true when every permission is granted
     * or none are given.
     */
    private boolean hasPermissions(String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(this);
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * RxPermissions.request emits a single boolean that is true only if all requested permissions
     * are granted; a denial shows a snackbar on the photo panel.
     */
    private void checkPermission(int requestCode, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(this);
        disposable = rxPermissions
                .request(permissions)
                .subscribe(granted -> {
                    if (!granted) {
                        showSnackBarLong(takephoto_linear, getString(R.string.app_permission_tip));
                    } else {
                        if (requestCode == CameraPermissionCallCode) {
                            doCameraAfterPermission();
                        }
                    }
                });
    }

    /**
     * 评论内容获取焦点
     */
    public void textFocus(View v) {
        // Closes both panels so that the keyboard does not open on top of them, then asks for it
        // without forcing it.
        if (emotion_linear.getVisibility() == View.VISIBLE) {
            emotion_linear.setVisibility(View.GONE);
        }
        if (takephoto_linear.getVisibility() == View.VISIBLE) {
            takephoto_linear.setVisibility(View.GONE);
        }
        inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 返回页面
     */
    public void onClickBack(View v) {
        // Result 101 is set only after a comment was posted or the action screen reported a
        // change.
        if (hasSendComment) {
            setResult(101);
        }
        finish();
    }

    /**
     * 点击评论
     */
    public void sendComment(View v) {
        // Trimming means a text made only of spaces is rejected like an empty one.
        String commentContent = commentEdittext.getText().toString().trim();

        if (commentContent.length() == 0) {
            Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setMessage("正在发送中");
            progressDialog.show();
            // The box is cleared before sending; onSendCommentFailed puts the text back if the
            // upload or the post fails.
            commentEdittext.setText("");
            // The photo panel is closed here only when the emotion panel is also open.
            if (emotion_linear.getVisibility() == View.VISIBLE) {
                if (takephoto_linear.getVisibility() == View.VISIBLE) {
                    takephoto_linear.setVisibility(View.GONE);
                }
                emotion_linear.setVisibility(View.GONE);
            }
            sendCommentData(commentContent);
        }
    }

    /**
     * imagePath is the empty string for text-only comments; the reply reaches handleJson with func
     * "sendSegmentComment".
     */
    private void sendCommentDataNetwork(String comment, String shortPath) {
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", getToken()));
        parameters.add(new RequestParameter("segmentId", "" + this.segmentId));
        parameters.add(new RequestParameter("imagePath", shortPath));
        parameters.add(new RequestParameter("comment", comment));
        segmentService.sendSegmentComment(parameters, mHandler);
    }

    private void sendCommentData(final String comment) {
        // Without a connection the method returns before sending anything.
        boolean isNetConnect = NetUtil.isConnectInternet(getApplicationContext());
        if (!isNetConnect) {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // When isCache is true, the image in album.jpg is uploaded first, and the comment is sent
        // only after the upload reports status ok with func uploadStreamImage. A failed upload, any
        // other upload response or a missing file sends nothing and puts the text back in the box.
        if (!isCache) {
            sendCommentDataNetwork(comment, "");
        } else {
            File file = new File(SDCARD_LOCAL_JPG);
            LogUtil.v(TAG, "含有图片的评论");
            if (file.exists()) {
                HttpAsyncClient client = new HttpAsyncClient();
                HttpParams params = new HttpParams();
                params.put("Image", file);
                // The upload address is the client web site root plus the upload action, with the
                // token in the query string.
                String action = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadStreamImage?ton=" + getToken();
                client.post(action, params, new JsonHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            String func = response.getString("func");
                            // getString throws when "status", "func" or "imagePath" is missing,
                            // and the catch below treats that like a refused upload.
                            if ("ok".equals(status) && "uploadStreamImage".equals(func)) {
                                String picname = response.getString("imagePath");
                                LogUtil.i("RouteCommentActivity", "图片上传成功！" + picname);
                                sendCommentDataNetwork(comment, picname);
                                // Cleared once the post is sent, so a later send without a newly
                                // picked image posts text only.
                                isCache = false;
                            } else {
                                onSendCommentFailed(comment);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSendCommentFailed(comment);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        onSendCommentFailed(comment);
                    }
                });
            } else {
                onSendCommentFailed(comment);
            }
        }
    }

    /**
     * Shared failure path: dismisses the progress dialog, restores the draft text and shows a
     * service error.
     */
    private void onSendCommentFailed(String comment) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        commentEdittext.setText(comment);
        Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Detaches the picture: the photo panel comes back, the preview hides and isCache is cleared,
     * so album.jpg is not uploaded, although the file stays on disk.
     */
    public void btnCommentCloseImageLayout(View v) {
        takephoto_linear.setVisibility(View.VISIBLE);
        comment_pic_show.setVisibility(View.GONE);
        isCache = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    /**
     * Built at field initialisation with this activity; both the list loads and the comment posts
     * use it.
     */
    SegmentService segmentService = new SegmentServiceImpl(this);

    /**
     * Stores the mode before sending, since handleJson uses it to decide whether index restarts at
     * 1 or grows by one.
     */
    private void getSegmentCommentsData(int pageIndex, boolean isRefresh) {
        this.isRefresh = isRefresh;
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", "" + getToken()));
        parameters.add(new RequestParameter("segmentId", "" + this.segmentId));
        parameters.add(new RequestParameter("page", "" + pageIndex));
        segmentService.getSegmentCommentsMore(parameters, false, false, mHandler);
    }

    /**
     * The weak reference keeps a pending reply from holding a closed screen; replies that arrive
     * after finishing are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SegmentCommentActivity> mWeakReference;

        public MyHandler(SegmentCommentActivity activity) {
            mWeakReference = new WeakReference<SegmentCommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SegmentCommentActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            String jsonData = (String) msg.obj;
            // A null reply skips handleJson, so it only shows the service error toast.
            if (jsonData == null) {
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handleJson(jsonData);
        }
    }

    /**
     * Builds a new UserServiceImpl on every call and reads the token of the current user.
     */
    private String getToken() {
        UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
        return userService.getCurrentUser().getToken();
    }

    /**
     * Acts only on status "ok"; the finally block always dismisses the dialog and stops the list's
     * refresh and load-more states, even when parsing fails.
     */
    private void handleJson(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            String status = json.getString("status");
            String func = json.getString("func");
            if ("ok".equals(status)) {
                if ("getSegmentCommentsMore".equals(func)) {
                    String data = json.getString("more");
                    // Only the exact value "NO" ends paging; any other value keeps load-more
                    // enabled.
                    boolean more = "NO".equals(data) ? false : true;
                    if (more) {// more
                        comment_listview.setPullLoadEnable(true);
                        // On a refresh index becomes 1, so the next load-more asks for page 1; on
                        // a load-more it goes up by one, for example from 1 to 2.
                        index = isRefresh ? 1 : index + 1;
                    } else {
                        comment_listview.setPullLoadEnable(false);
                    }

                    JSONArray jsonArray = json.getJSONArray("comments");
                    String str = jsonArray.toString();
                    // The page's array is turned back into text and parsed with fastjson into
                    // SegmentComment objects for the adapter.
                    List<SegmentComment> comments = JSON.parseArray(str, SegmentComment.class);
                    commentAdapter.setData(comments);

                } else if ("sendSegmentComment".equals(func)) {
                    // A successful post marks the screen for result 101 and reloads from page 0 so
                    // that the new comment shows.
                    hasSendComment = true;
                    getSegmentCommentsData(0, true);
                    // If a picture was attached, it is detached the same way
                    // btnCommentCloseImageLayout does it.
                    if (comment_pic_show.getVisibility() == View.VISIBLE) {
                        takephoto_linear.setVisibility(View.VISIBLE);
                        comment_pic_show.setVisibility(View.GONE);
                        isCache = false;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                            System.gc();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            onLoadFinish(comment_listview);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                // The camera branch reads camera.jpg and decodes it with Utils.safeDecodeStream,
                // passing 600 and 800; a missing file leaves bitmap unchanged.
                if (isCamera) {
                    String path = SDCARD_CAMERA_JPG;
                    File file = new File(path);
                    if (file.exists()) {
                        try {
                            Uri imageUri = Uri.fromFile(file);
                            bitmap = Utils.safeDecodeStream(this, imageUri, 600, 800);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "safeDecodeStream error:", e);
                        }
                    }
                    isCamera = false;
                } else {
                    // For the gallery, a Bitmap in the "data" extra is used if there is one;
                    // otherwise the returned content URI is decoded.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                        if (bitmap == null) {
                            Uri mImageUri = data.getData();
                            // 获取到这个图片的uri
                            if (mImageUri != null) {
                                try {
                                    bitmap = Utils.safeDecodeStream(this, mImageUri, 600, 800);
                                } catch (Exception e) {
                                    LogUtil.e(TAG, "MediaStore.Images.Media.getBitmap error:", e);
                                }
                            }
                        }
                    } else {
                        Uri mImageUri = data.getData();
                        // 获取到这个图片的uri
                        if (mImageUri != null) {
                            try {
                                bitmap = Utils.safeDecodeStream(this, mImageUri, 600, 800);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "MediaStore.Images.Media.getBitmap error:", e);
                            }
                        }
                    }
                }
                // A decoded image replaces the photo panel with the preview and is saved over
                // album.jpg as JPEG at quality 100; isCache is set whatever the write outcome, and
                // sendCommentData later checks that the file exists.
                if (bitmap != null) {
                    takephoto_linear.setVisibility(View.GONE);
                    comment_pic_show.setVisibility(View.VISIBLE);
                    comment_preview.setImageBitmap(bitmap);
                    File file = new File(SDCARD_LOCAL_JPG);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                        OutputStream outStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        outStream.flush();
                        outStream.close();
                        LogUtil.d(TAG, "图片存储成功！");
                    } catch (Exception e) {
                        LogUtil.e(TAG, "save bitmap to local error:", e);
                    }
                    isCache = true;
                }
            }
        } else if (requestCode == 3) {// comment action
            // Result 5 from the action screen reloads page 0 and counts as a change for result
            // 101.
            if (resultCode == 5) {// refresh the comments data.
                getSegmentCommentsData(0, true);
                hasSendComment = true;
            } else if (resultCode == 3) {// reply
                if (data != null) {
                    // Result 3 starts a reply: the box is filled with the reply prefix and the
                    // sender's nickname, and the cursor is placed after it.
                    String content = "回复@" + data.getExtras().getString("nickname") + ":";
                    commentEdittext.setText(content);
                    commentEdittext.setFocusable(true);
                    //光标定位在文字的最后
                    commentEdittext.setSelection(content.length());
                    commentEdittext.requestFocus();
                    // isActive is false after an item click, so the keyboard is shown 200 ms later
                    // through mHandler, and the flag stops this from happening again until the
                    // next click.
                    if (!isActive) {
                        mHandler.postDelayed(() -> {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
                            isActive = true;
                        }, 200);

                    }
                }
            }
        }
    }

    /**
     * Ends both the refresh and the load-more states and sets the refresh label to the current
     * time in the device's locale format.
     */
    private void onLoadFinish(XListView xListView) {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_segment_comment;
    }

    /**
     * False once the action screen is opened, and true after the reply flow has shown the
     * keyboard.
     */
    boolean isActive = false;

}
