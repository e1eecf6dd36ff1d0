/*
 * Shows the comment thread of one event and lets the user add to it. It loads pages of comments,
 * lets the user type text with emotion tags and attach one photo from the gallery or camera, sends
 * the comment, and opens a detail screen for any tapped comment, from which replies and deletions
 * start. Server calls go through EventServiceImpl objects built with mHandler, and MyHandler
 * passes each reply string to handleJson, which branches on the "func" field. A picked photo is
 * decoded into bitmap, saved to SDCARD_LOCAL_JPG and flagged by isCache, so sendComment uploads
 * that file before posting the comment with the returned image paths. hasSendComment records any
 * change so that leaving the screen reports RESULT_OK.
 */
package com.mibelix.ibike.module.event;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.mibelix.ibike.view.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommentActivity extends BaseActivity {
    private static final String TAG = ActivityCommentActivity.class.getSimpleName();
    /**
     * Holds only a weak reference to this activity, so a reply that arrives after the activity is
     * collected or finishing is ignored.
     */
    private MyHandler mHandler = new MyHandler(this);

    private CommentItemAdapter commentAdapter;
    private XListView comment_listview;
    /**
     * Event id from the "activityId" extra, 0 when the extra is absent; it is passed to every
     * load, send and delete call.
     */
    private int actvityId = 0;
    /**
     * Account id of the event leader; a user with this id may delete any comment, not just their
     * own.
     */
    private long leaderId = 0;

    /**
     * Set by each load request and read when the reply arrives to decide whether the list is
     * cleared first; only the latest request's mode is remembered.
     */
    private boolean isRefresh = false;
    private ProgressDialog progressDialog = null;

    /**
     * Decoded photo attachment shown in the preview; it is recycled and nulled whenever the
     * attachment is dropped or replaced.
     */
    private Bitmap bitmap = null;
    /**
     * Tells onActivityResult whether request 1008 came from the camera, which writes to a file, or
     * from the gallery, which returns data in the intent.
     */
    private boolean isCamera = false;
    /**
     * True once a picked photo has been written to SDCARD_LOCAL_JPG; sendComment then uploads that
     * file before posting.
     */
    private boolean isCache = false;

    /**
     * Next page number for load-more; reset to 0 on refresh and advanced only when a reply says
     * more pages exist.
     */
    private int index = 0;

    /**
     * Set after a successful send or delete so that the back paths return RESULT_OK to the caller.
     */
    private boolean hasSendComment = false;

    /**
     * Local copy of the comment being sent; the uploaded photo is added to its albums, but the
     * list is reloaded from the server rather than showing this object.
     */
    private Comment newComment = null;
    /**
     * List row of the last tapped comment, counted with the list's own offset; deletion removes
     * adapter index deletePosition - 1.
     */
    private int deletePosition = -1;
    /**
     * Server id of the tapped comment, used for deletion and reset to -1 once the delete request
     * is sent.
     */
    private long actionCommentId = -1;
    private GridView emotionGridview;
    private GridAdapter mEmotionAdapter;
    private RelativeLayout takephoto_linear;
    private RelativeLayout route_comment_pic_show;
    private ImageView route_comment_preview;
    private LinearLayout emotion_linear;
    private EditText commentEdittext;
    private InputMethodManager inputManager;

    /**
     * Every attachment, from either source, is re-encoded here as JPEG, and this file is the one
     * that gets uploaded.
     */
    private static final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";

    /**
     * Target file passed to the camera app, which writes the full photo there.
     */
    private static final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
    /**
     * Request code for the comment detail screen; its result codes 3 (reply) and 4 (delete) are
     * handled in onActivityResult.
     */
    static final int EVENT_FUNCTION_REQUEST = 0x6F;

    private EventService eventService;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both ids come from the launching intent; missing extras fall back to 0.
        actvityId = getIntent().getIntExtra("activityId", 0);
        leaderId = getIntent().getLongExtra("leaderId", 0);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Built before the first load so that later sends and deletes report back through
        // mHandler.
        eventService = new EventServiceImpl(getApplicationContext(), mHandler);
        // Views must be found before initListView, which uses comment_listview set here.
        initView();
        initListView();
        // The first page is requested as a refresh, so index starts at 0 and the adapter is
        // cleared when the reply arrives.
        getRouteCommentsData(0, true);
        // textFocus relies on this manager being set.
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

    }


    private void initListView() {
        // The adapter starts with no data and load-more stays off until the first reply reports
        // more pages.
        commentAdapter = new CommentItemAdapter(this, null);
        comment_listview.setPullLoadEnable(false);
        comment_listview.setFastScrollEnabled(false);
        comment_listview.setAdapter(commentAdapter);
        comment_listview.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh always goes back to page 0.
                getRouteCommentsData(0, true);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page in index, which handleJson advanced after the
                // previous reply.
                getRouteCommentsData(index, false);
            }
        });

    }

    private void initView() {
        BikeTopBar bikeTopBar = (BikeTopBar) findViewById(R.id.bike_top_bar);// 头部
        bikeTopBar.setCenterText("活动评论");
        emotion_linear = findViewById(R.id.route_comment_emotion_linear);// 表情
        takephoto_linear = findViewById(R.id.route_comment_takephoto_linear);// 拍照
        emotionGridview = findViewById(R.id.route_comment_emotion_gridView);
        commentEdittext = findViewById(R.id.route_comment_edittext);
        route_comment_pic_show = findViewById(R.id.route_comment_message_pic_show);
        route_comment_preview = findViewById(R.id.route_comment_imagepreview);

        mEmotionAdapter = new GridAdapter(this);
        mEmotionAdapter.setList(Emotion.getEmotions());
        emotionGridview.setAdapter(mEmotionAdapter);
        // Appends the emotion name in square brackets at the end of the text, whatever the cursor
        // position, then moves the cursor to the end; for example "hi" plus an emotion named "x"
        // gives "hi[x]" with the cursor at 5.
        emotionGridview.setOnItemClickListener((parent, view, position, id) -> {
            Emotion emotion = (Emotion) mEmotionAdapter.getItem(position);
            String note = commentEdittext.getText().toString() + "["
                    + emotion.getName() + "]";
            commentEdittext.setText(note);
            commentEdittext.setSelection(note.length());
        });

        comment_listview = findViewById(R.id.route_comment_xListView);
        comment_listview.setOnItemClickListener((parent, view, position, id) -> {
            // Cleared so that a reply result from the detail screen schedules the keyboard to
            // reopen.
            isActive = false;
            UserServiceImpl userService = new UserServiceImpl(ActivityCommentActivity.this);
            User currentUser = userService.getCurrentUser();
            deletePosition = position;
            // List positions run one ahead of adapter indexes, so tapping position 3 reads adapter
            // item 2, and a later delete removes index 2.
            Comment comment = (Comment) commentAdapter.getItem(position - 1);
            actionCommentId = comment.getCommentId();

            long friendId = comment.getSender().getAccountid();
            String nickname = comment.getSender().getNickname();
            String portrait = comment.getSender().getPortrait();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("streamId", comment.getStreamId());
            bundle.putLong("friendId", friendId);
            bundle.putString("nickname", nickname);
            bundle.putString("portrait", portrait);
            bundle.putString("gender", comment.getSender().getGender());
            bundle.putLong("distance", comment.getDistance());
            bundle.putLong("commentId", comment.getCommentId());
            // Deletion is offered when the current user is the event leader or the comment's
            // sender; the key is spelled "delelte" as the detail screen reads it.
            if (leaderId == currentUser.getAccountid() || comment.getSender().getAccountid() == currentUser.getAccountid()) {
                bundle.putBoolean("delelte", true);
            } else {
                bundle.putBoolean("delelte", false);
            }

            intent.putExtras(bundle);
            intent.setClass(this, EventCommentActivity.class);
            startActivityForResult(intent, EVENT_FUNCTION_REQUEST);
        });
    }

    /**
     * Toggles the emotion panel after hiding the keyboard and the photo panel, so at most one
     * panel shows; a panel that is INVISIBLE rather than GONE is left unchanged.
     */
    public void Smile(View view) {
        int status = emotion_linear.getVisibility();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
        if (takephoto_linear.getVisibility() == View.VISIBLE) {
            takephoto_linear.setVisibility(View.GONE);
        }
        if (status == View.VISIBLE) {
            emotion_linear.setVisibility(View.GONE);
        } else if (status == View.GONE) {
            emotion_linear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel and consumes the key; only with no panel open does it
        // leave, setting RESULT_OK first if anything changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotion_linear.getVisibility() == View.VISIBLE) {
                this.emotion_linear.setVisibility(View.GONE);
                return true;
            }
            if (this.takephoto_linear.getVisibility() == View.VISIBLE) {
                this.takephoto_linear.setVisibility(View.GONE);
                return true;
            }
            if (hasSendComment) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same toggle as Smile but for the photo panel, closing the emotion panel instead.
     */
    public void btnCamera(View view) {
        int isvisible = takephoto_linear.getVisibility();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);// 强制隐藏键盘

        if (emotion_linear.getVisibility() == View.VISIBLE) {
            emotion_linear.setVisibility(View.GONE);
        }

        if (isvisible == View.VISIBLE) {
            this.takephoto_linear.setVisibility(View.GONE);
        } else if (isvisible == View.GONE) {
            this.takephoto_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从相册选照片
     */
    public void doAlbum(View view) {
        // Cleared before the gallery opens so the result is read from the returned intent rather
        // than from camera.jpg.
        isCamera = false;
        // Drops any earlier attachment and its preview, so cancelling the pick leaves no stale
        // photo to upload.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
            bitmap = null;
            route_comment_preview.setImageBitmap(null);
            route_comment_pic_show.setVisibility(View.GONE);
            isCache = false;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Gallery and camera share request code 1008; isCamera tells the two apart.
        startActivityForResult(intent, 1008);
    }

    /**
     * 进入相机拍摄照片
     */
    public void doCamera(View view) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
            bitmap = null;
            route_comment_preview.setImageBitmap(null);
            route_comment_pic_show.setVisibility(View.GONE);
            isCache = false;
        }

        final File file = new File(SDCARD_CAMERA_JPG);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without camera permission an explanation is shown first, then the permission is
        // requested, and the camera starts only if the user agrees and every permission is
        // granted; the return keeps the camera from opening before that.
        if (!PermissionsUtils.isGranted(this, Manifest.permission.CAMERA)) {
            UtilsL.showPermissionTip(this, "黑鸟单车需要相机权限进行拍摄照片", "", (allow) -> {
                if (allow)
                    PermissionsUtils.requestPermission(this, (isAllGranted) -> {
                        if (isAllGranted) {
                            doCameraAfterPermission(file, intent);
                        }
                    }, new String[]{Manifest.permission.CAMERA});

            }, Manifest.permission.CAMERA);
            return;
        }
        doCameraAfterPermission(file, intent);

    }

    /**
     * 获得相机权限后启动拍照
     */
    private void doCameraAfterPermission(File file, Intent intent) {
        // The camera app gets a FileProvider URI with read permission and writes the full photo to
        // camera.jpg, which onActivityResult then reads from disk.
        Uri photoUri = FileProvider.getUriForFile(this, "com.mibelix.ibike.fileprovider", file);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Set right before launch so that only an actual camera request takes the file path in
        // onActivityResult.
        isCamera = true;
        startActivityForResult(intent, 1008);
    }

    /**
     * Closes both panels before asking for the keyboard so the panels and the keyboard do not show
     * together.
     */
    public void textFocus(View view) {
        if (emotion_linear.getVisibility() == View.VISIBLE) {
            this.emotion_linear.setVisibility(View.GONE);
        }

        if (takephoto_linear.getVisibility() == View.VISIBLE) {
            this.takephoto_linear.setVisibility(View.GONE);
        }
        inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 返回
     */
    public void RouteCommentBack(View view) {
        // RESULT_OK is returned only when a comment was sent or deleted here; otherwise the
        // default result stands.
        if (hasSendComment) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * 发表评论
     */
    public void routeCommentSend(View view) {
        // Text is trimmed, so input of only spaces counts as empty and is rejected.
        String content = commentEdittext.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在发送中");
        progressDialog.show();

        // The box is cleared at once; every failure path puts the text back.
        commentEdittext.setText("");
        // The photo panel is hidden here only when the emotion panel is also open.
        if (emotion_linear.getVisibility() == View.VISIBLE) {
            if (takephoto_linear.getVisibility() == View.VISIBLE) {
                takephoto_linear.setVisibility(View.GONE);
            }
            emotion_linear.setVisibility(View.GONE);
        }
        sendRouteCommentData(content);
    }


    private void sendRouteCommentData(final String comment) {
        // Offline sends stop before any request, closing the dialog and restoring the text.
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            progressDialog.dismiss();
            commentEdittext.setText(comment);
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        sendComment(comment);

    }

    /**
     * Without an attachment the comment is posted at once with empty image paths; with one,
     * SDCARD_LOCAL_JPG is first sent as the multipart field "Image", with the user's token as the
     * "ton" query value, and the comment is posted only after the upload succeeds. The progress
     * dialog stays open until handleJson closes it.
     */
    private void sendComment(final String comment) {
        UserServiceImpl userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        String token = user.getToken();

        newComment = new Comment(comment, user, new Date(), new ArrayList<>());
        if (!isCache) {
            eventService.sendActivityComment(actvityId, comment, "", "");
        } else {
            //上传下图片
            File f = new File(SDCARD_LOCAL_JPG);
            if (f.exists()) {
                HttpAsyncClient client = new HttpAsyncClient();
                HttpParams params = new HttpParams();
                params.put("Image", f);
                client.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadStreamImage?ton=" + token, params, new JsonHttpCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            String status = json.getString("status");
                            String func = json.getString("func");
                            // Any other status or func, or a missing field raising JSONException,
                            // falls through to onFailure, which closes the dialog, restores the
                            // text and shows a toast.
                            if ("ok".equals(status) && "uploadStreamImage".equals(func)) {
                                String imagePath = json.getString("imagePath");
                                String imagePrePath = json.getString("imagePrePath");
                                Album album = new Album();
                                album.setPhotoPreUrl(imagePrePath);
                                album.setPhotoUrl(imagePath);
                                // The returned preview and full paths are recorded on newComment
                                // and sent with the comment.
                                newComment.getAlbums().add(album);
                                eventService.sendActivityComment(actvityId, comment, imagePrePath, imagePath);
                                // Cleared once the post is requested, so a later send without a
                                // new pick is text only.
                                isCache = false;
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onFailure(null, (JSONObject) null);
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        progressDialog.dismiss();
                        commentEdittext.setText(comment);
                        Toast.makeText(ActivityCommentActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Throwable e, JSONArray errorResponse) {
                        // Error replies shaped as arrays go to the same handling as object
                        // replies.
                        onFailure(e, (JSONObject) null);
                    }
                });

            } else {
                // If the saved attachment file is gone, the send is abandoned and the text
                // restored.
                progressDialog.dismiss();
                commentEdittext.setText(comment);
                Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 关闭图片显示框
     */
    public void btnRouteCommentCloseImageLayout(View view) {
        // Brings back the photo panel and drops the attachment; album.jpg stays on disk, but with
        // isCache false it is not uploaded.
        takephoto_linear.setVisibility(View.VISIBLE);
        route_comment_pic_show.setVisibility(View.GONE);
        isCache = false;
        //销毁bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private void getRouteCommentsData(int index, boolean isRefresh) {
        // The mode is stored for handleJson; a refresh resets index to 0 before the request, while
        // load-more keeps the existing rows, so asking for page 2 appends to what is shown.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            this.index = 0;
        }
        // Each load uses a new service object bound to mHandler, so the reply reaches handleJson.
        new EventServiceImpl(this, mHandler).getActivityComments(actvityId, index);
    }

    private String getToken() {
        UserServiceImpl userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        return user.getToken();
    }

    /**
     * Replies whose status is not "ok" change nothing in the list, but the finally block still
     * closes the dialog and stops the list animations.
     */
    private void handleJson(String json) {
        if (progressDlg != null)
            progressDlg.dismiss();
        JSONObject jObject;
        JSONArray jLentry;
        try {
            jObject = new JSONObject(json);
            String status = jObject.getString("status");
            String func = jObject.getString("func");
            if ("ok".equals(status)) {
                if ("getActivityCommentsMore".equals(func)) {
                    String more = jObject.getString("more");
                    // Paging: "NO" turns load-more off; any other value turns it on and advances
                    // index, so a refresh resets it to 0, a reply with more pages moves it to 1,
                    // and the next load-more asks for page 1.
                    if ("NO".equals(more)) {
                        comment_listview.setPullLoadEnable(false);
                    } else {
                        comment_listview.setPullLoadEnable(true);
                        index++;
                    }
                    jLentry = jObject.getJSONArray("comments");
                    // A refresh replaces the rows with the new page; load-more appends to them.
                    if (isRefresh) {
                        commentAdapter.clear();
                    }
                    for (int i = 0; i < jLentry.length(); i++) {
                        Comment comment = Comment.parseFromJson(jLentry.getJSONObject(i));
                        commentAdapter.add(comment);
                    }
                    commentAdapter.notifyDataSetChanged();

                } else if ("sendActivityComment".equals(func)) {
                    // After a send the list is reloaded from page 0 rather than inserting
                    // newComment, and any preview and bitmap are cleared.
                    hasSendComment = true;

                    getRouteCommentsData(0, true);
                    if (route_comment_pic_show.getVisibility() == View.VISIBLE) {
                        takephoto_linear.setVisibility(View.VISIBLE);
                        route_comment_pic_show.setVisibility(View.GONE);
                        isCache = false;

                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                            System.gc();
                        }
                    }

                } else if ("deleteActivityComment".equals(func)) {
                    if ("ok".equals(status)) {
                        hasSendComment = true;
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removes the row tapped before the delete, shifted by the one-row list
                        // offset; -1 means no row was tapped.
                        if (deletePosition != -1) {
                            commentAdapter.remove((deletePosition - 1));
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every reply, including parse errors, so the dialog is never left open and
            // the pull animations always stop.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            onLoadFinish(comment_listview);
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);

        if (requestcode == 1008) { // 相册选择
            if (resultcode == RESULT_OK) {
                // Camera path: the photo is read from camera.jpg; if the file is missing or
                // decoding fails, bitmap stays null and nothing is shown.
                if (isCamera) { // 拍照
                    final String camerapath = SDCARD_CAMERA_JPG;
                    File camera = new File(camerapath);
                    if (camera.exists()) {
                        try {
                            bitmap = Utils.safeDecodeStream(this, Uri.fromFile(new File(camerapath)), 600, 800);
                        } catch (Exception e) {
                            LogUtil.e("#RouteCommentActivity", "safeDecodeStream error:", e);
                        }
                    }
                    isCamera = false;
                } else {
                    // Gallery path: a Bitmap in the "data" extra is used when present; otherwise
                    // the image is decoded from the returned content URI.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                        if (bitmap == null) {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                try {
                                    bitmap = Utils.safeDecodeStream(this, uri, 600, 800);
                                } catch (Exception e2) {
                                    LogUtil.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e2);
                                }
                            }
                        }
                    } else {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            try {
                                bitmap = Utils.safeDecodeStream(this, uri, 600, 800);
                            } catch (Exception e2) {
                                LogUtil.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e2);
                            }
                        }
                    }
                }

                // Whatever the source, a decoded photo replaces the photo panel with the preview
                // and is re-encoded as JPEG at quality 100 into album.jpg, replacing any earlier
                // file, which sendComment later uploads.
                if (bitmap != null) {
                    takephoto_linear.setVisibility(View.GONE);
                    route_comment_pic_show.setVisibility(View.VISIBLE);
                    route_comment_preview.setImageBitmap(bitmap);

                    // 保存图片到本地
                    File f = new File(SDCARD_LOCAL_JPG);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        f.createNewFile();
                        OutputStream out = new FileOutputStream(f);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        LogUtil.d(TAG, "图片存储成功！");
                    } catch (Exception e1) {
                        LogUtil.e("#RouteCommentActivity", "save bitmap to local error:", e1);
                    }
                    isCache = true;
                }
            }
        } else if (requestcode == 3) {
            // Result 5 reloads the list and marks a change; result 3 pre-fills a reply prefix, so
            // a nickname "abc" gives "回复@abc:" with the cursor at 7.
            if (resultcode == 5) {
                this.getRouteCommentsData(0, true);
                hasSendComment = true;
            } else if (resultcode == 3) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    String nickname = extras.getString("nickname");
                    String replay = "回复@" + nickname + ":";
                    commentEdittext.setText(replay);
                    commentEdittext.setFocusable(true);
                    commentEdittext.setSelection(replay.length());
                }
            }
        } else if (requestcode == EVENT_FUNCTION_REQUEST) {
            // Reply from the detail screen: the prefix is filled in and focused, and if isActive
            // is false the keyboard is shown 200 ms later through handler, which then sets
            // isActive.
            if (resultcode == 3) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    long friendId = extras.getLong("friendId");
                    String nickname = extras.getString("nickname");
                    friendId = extras.getLong("friendId");
                    String replay = "回复@" + nickname + ":";
                    commentEdittext.setText(replay);
                    commentEdittext.setFocusable(true);
                    commentEdittext.setSelection(replay.length());
                    commentEdittext.requestFocus();
                    if (!isActive) {
                        handler.postDelayed(() -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
                            isActive = true;
                        }, 200L);
                    }

                }
            } else if (resultcode == 4) {
                new AlertDialog.Builder(ActivityCommentActivity.this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
                        .setMessage("确定要删除回复吗?").setCancelable(false)
                        .setPositiveButton("确定",
                                (dialog, which) -> {
                                    progressDialog.setMessage("删除评论中...");
                                    progressDialog.show();
                                    eventService.deleteActivityComment(actvityId, actionCommentId);
                                    // Reset so that a stale id is not reused by a later delete.
                                    actionCommentId = -1;
                                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
            }
        }
    }

    /**
     * Stops both pull animations and stamps the header with the current time in the locale's
     * format; a null list is skipped.
     */
    private void onLoadFinish(XListView listView) {
        if (null != listView) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(new Date().toLocaleString());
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
        // Layout that holds every view found in initView.
        return R.layout.route_comment_activity;
    }

    /**
     * Used only to delay showing the keyboard after a reply result; its handleMessage adds nothing
     * to the base class.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };
    ProgressDialog progressDlg = null;
    /**
     * False after a comment row is tapped and set back to true once the delayed keyboard has been
     * shown.
     */
    boolean isActive = false;

    /**
     * Turns each service reply into UI work: a null message object shows a service-error toast, a
     * string goes to handleJson, and replies for a collected or finishing activity are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ActivityCommentActivity> mWeakReference;

        public MyHandler(ActivityCommentActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityCommentActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            String json = (String) msg.obj;
            if (json == null) {
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            } else {
                mActivity.handleJson(json);
            }
        }
    }
}
