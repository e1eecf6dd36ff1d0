/*
 * Shows the comments posted on one route and lets the user send a text comment, with emotion tags
 * and an optional photo. Comment pages are requested through RecommendRouteService; its replies
 * come back as JSON strings to MyHandler, and handleJson both fills the list and reacts to a
 * successful send. A photo from the camera or the gallery is decoded in onActivityResult,
 * previewed and written to a local JPEG, and isCache then makes the next send upload that file
 * first and post the comment with the returned image path. Tapping a comment opens
 * RouteCommentAction, whose result either reloads the list or prefills a reply prefix. Once a
 * comment has been sent, leaving the screen returns result 101 to the caller.
 */
package com.mibelix.ibike.module.route;

import android.Manifest;
import android.app.Activity;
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
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.module.route.adapter.RouteCommentAdapter;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.layout.GridAdapter;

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

public class RouteCommentActivity extends BaseActivity {

    private final static String TAG = "RouteCommentActivity";
    // 上传图片缓存地址
    private static final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album" + ".jpg";
    // 拍照大图名称
    private static final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera" + ".jpg";

    private InputMethodManager inputManager;
    private LinearLayout emotion_linear;// 表情父类
    private RelativeLayout takephoto_linear;//拍照父类
    private GridView emotionGridview;
    private EditText commentEdittext;//评论输入框

    private GridAdapter mEmotionAdapter;

    private RouteCommentAdapter commentAdapter;
    private XListView comment_listview;

    /**
     * Created at field initialization and given to every RecommendRouteService, so all list and
     * send replies arrive here; it holds the activity only weakly, so a late network reply does
     * not keep a closed screen alive.
     */
    private MyHandler mHandler = new MyHandler(RouteCommentActivity.this);
    /**
     * Read from the "routeId" extra; if the extra is missing it stays 0, and that 0 is sent to the
     * server as is.
     */
    private long routeId = 0;

    /**
     * Remembers whether the latest list request was a refresh, so handleJson knows to clear the
     * adapter before adding rows; it is one flag, so with overlapping requests the value set last
     * wins.
     */
    private boolean isRefresh = false;// 是否刷新

    private ProgressDialog progressDialog = null;

    /**
     * The current preview image; it is recycled before a new picture is chosen, when the preview
     * is closed and after a successful send with a photo.
     */
    private Bitmap bitmap = null;

    /**
     * Set true only just before the capture app is launched; onActivityResult then reads the
     * picture from SDCARD_CAMERA_JPG instead of from the returned intent.
     */
    private boolean isCamera = false;//是否是拍照

    /**
     * True once the chosen picture has been saved to SDCARD_LOCAL_JPG; sendRouteCommentData then
     * uploads that file before posting the comment.
     */
    private boolean isCache = false;

    /**
     * Next page number for load more: reset to 0 on refresh and increased by one in handleJson
     * whenever the server reports more pages. Example: a refresh loads page 0, the reply's "more"
     * is not "NO", so index becomes 1 and the next load more asks for page 1.
     */
    private int index = 0;
    /**
     * Once true, leaving through the back key or the back button returns result 101.
     */
    private boolean hasSendComment = false;//是否发送过回复

    private RelativeLayout route_comment_pic_show;
    private ImageView route_comment_preview;//预览

    @Override
    protected int getLayoutId() {
        return R.layout.route_comment_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: the views must be looked up before initListView configures
        // comment_listview, and the adapter must exist before the first page request's reply
        // reaches handleJson.
        routeId = this.getIntent().getLongExtra("routeId", 0);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        // The keyboard starts hidden so it does not cover the emotion and photo panels.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.initView();//初始化每个View
        initListView();//初始化评论listview
        getRouteCommentsData(0, true);//获取评论
        inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initListView() {
        commentAdapter = new RouteCommentAdapter(this);
        // Load more stays off until handleJson sees a reply whose "more" value allows further
        // pages.
        comment_listview.setPullLoadEnable(false);
        comment_listview.setFastScrollEnabled(false);// 滚动条
        comment_listview.setAdapter(commentAdapter);
        comment_listview.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新
                getRouteCommentsData(0, true);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                getRouteCommentsData(index, false);
            }
        });

    }

    private void initView() {
        emotion_linear = (LinearLayout) findViewById(R.id.route_comment_emotion_linear);
        takephoto_linear = (RelativeLayout) findViewById(R.id.route_comment_takephoto_linear);
        emotionGridview = (GridView) findViewById(R.id.route_comment_emotion_gridView);
        commentEdittext = (EditText) findViewById(R.id.route_comment_edittext);
        route_comment_pic_show = (RelativeLayout) findViewById(R.id.route_comment_message_pic_show);
        route_comment_preview = (ImageView) findViewById(R.id.route_comment_imagepreview);
        // 初始化表情，填充GridView
        mEmotionAdapter = new GridAdapter(this);
        List<Emotion> emotions = Emotion.getEmotions();
        mEmotionAdapter.setList(emotions);
        emotionGridview.setAdapter(mEmotionAdapter);
        // Appends the emotion's name wrapped in square brackets to the end of the current text,
        // e.g. a name "smile" gives "[smile]", and moves the cursor to the end; the tag is sent as
        // plain text.
        emotionGridview.setOnItemClickListener((parent, view, position, id) -> {
            Emotion emotion = (Emotion) mEmotionAdapter.getItem(position);
            String key = "[" + emotion.getName() + "]";
            String s = commentEdittext.getText().toString() + key;
            commentEdittext.setText(s);
            commentEdittext.setSelection(s.length());
        });

        comment_listview = (XListView) findViewById(R.id.route_comment_xListView);
        // The adapter is read at position - 1, so the list's first row is skipped and adapter item
        // 0 sits at position 1.
        comment_listview.setOnItemClickListener((parent, view, position, id) -> {
            // Cleared so that, if RouteCommentAction comes back asking for a reply,
            // onActivityResult shows the keyboard after a short delay.
            isActive = false;
            RouteComment comment = commentAdapter.getItem(position - 1);
            long replyUserId = comment.getUser().getAccountid();
            String replyUserNickName = comment.getUser().getNickname();
            String replyUserPlortrait = comment.getUser().getPortrait();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId", replyUserId);//用户ID
            bundle.putString("nickname", replyUserNickName);//用户昵称
            bundle.putString("portrait", replyUserPlortrait);//用户头像
            bundle.putString("gender", comment.getUser().getGender());//用户性别
            bundle.putLong("commentId", comment.getCommentId());
            intent.putExtras(bundle);
            intent.setClass(this, RouteCommentAction.class);
            // Request code 3: result 5 reloads the comments and result 3 carries a nickname to
            // reply to, both handled in onActivityResult.
            this.startActivityForResult(intent, 3);
        });
    }

    /**
     * 发表情
     */
    public void Smile(View v) {
        // Toggles the emotion panel: the keyboard and the photo panel are hidden first so only one
        // input area is open; a panel in the INVISIBLE state matches neither branch and is left as
        // it is.
        int visibility = emotion_linear.getVisibility();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * 键盘返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever panel is open and consumes the key; only when neither is
        // open does it finish with result 101 after a send, otherwise the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotion_linear.getVisibility() == View.VISIBLE) {
                emotion_linear.setVisibility(View.GONE);
                return true;
            } else if (takephoto_linear.getVisibility() == View.VISIBLE) {
                takephoto_linear.setVisibility(View.GONE);
                return true;
            } else if (hasSendComment) {//曾经发送过
                this.setResult(101);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示拍照栏
     *
     * @param v
     */
    public void btnCamera(View v) {
        // Toggles the photo panel the same way Smile toggles the emotion panel, closing the
        // keyboard and the emotion panel first.
        int visibility = takephoto_linear.getVisibility();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * 从相册选图片
     *
     * @param v
     */
    public void doAlbum(View v) {
        // Marks the next 1008 result as a gallery pick and frees the previous preview image before
        // the picker opens.
        isCamera = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            route_comment_preview.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1008);
    }

    /**
     * 拍摄照片
     *
     * @param v
     */
    public void doCamera(View v) {
        // The previous preview image is freed before the camera opens, as in doAlbum.
        if (bitmap != null && !bitmap.isRecycled()) {
            route_comment_preview.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        // The target file and intent are built before the permission check so the grant callback
        // can reuse them.
        File takeFile = new File(SDCARD_CAMERA_JPG);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without camera permission an explanation is shown, and the camera opens only if the user
        // accepts it and then grants the permission; in every other case nothing happens.
        if (!PermissionsUtils.isGranted(this, Manifest.permission.CAMERA)) {
            UtilsL.showPermissionTip(this, "黑鸟单车需要相机权限进行拍摄照片", "", flag -> {
                if (flag) {
                    PermissionsUtils.requestPermission(this, isOk -> {
                        if (isOk) {
                            doCameraAfterPermission(takeFile, intent);
                        }
                    }, new String[]{Manifest.permission.CAMERA});
                }
            }, Manifest.permission.CAMERA);
            return;
        }
        doCameraAfterPermission(takeFile, intent);
    }

    /**
     * 权限检测后打开相机
     */
    private void doCameraAfterPermission(File takeFile, Intent intent) {

        // The capture app writes the full picture to a FileProvider content URI for
        // SDCARD_CAMERA_JPG; isCamera must be set before launching because the gallery shares
        // request code 1008.
        Uri imageUri = FileProvider.getUriForFile(this, "com.mibelix.ibike.fileprovider", takeFile);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        isCamera = true;

        startActivityForResult(intent, 1008);
    }

    /**
     * 文本框获取焦点
     *
     * @param v
     */
    public void textFocus(View v) {
        // Closes both panels before asking for the keyboard, so the keyboard never opens on top of
        // a panel.
        if (emotion_linear.getVisibility() == View.VISIBLE) {
            emotion_linear.setVisibility(View.GONE);
        }
        if (takephoto_linear.getVisibility() == View.VISIBLE) {
            takephoto_linear.setVisibility(View.GONE);
        }
        inputManager.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
    }

    public void RouteCommentBack(View v) {
        // Result 101 is set only after a successful send, so the caller sees no result otherwise.
        if (hasSendComment) {
            this.setResult(101);
        }
        this.finish();
    }

    /**
     * 发送路线评论按钮
     *
     * @param v
     */
    public void routeCommentSend(View v) {
        // Empty or whitespace-only text is rejected, so a photo cannot be sent without text.
        String commentContent = commentEdittext.getText().toString().trim();
        if (commentContent.length() == 0) {
            Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在发送中");//显示进度条。
        progressDialog.show();

        // The input is cleared before the request; each failure path puts the text back.
        commentEdittext.setText("");

        // Closes the emotion panel; the photo panel is closed here only when both panels are open.
        if (emotion_linear.getVisibility() == View.VISIBLE) {
            if (takephoto_linear.getVisibility() == View.VISIBLE) {
                takephoto_linear.setVisibility(View.GONE);
            }
            emotion_linear.setVisibility(View.GONE);
        }
        //发送评论
        sendRouteCommentData(commentContent);
    }

    /**
     * 发送评论相关的
     *
     * @param comment
     */
    private void sendRouteCommentData(final String comment) {
        // Offline: no request is made, and the typed text is restored so it can be sent later.
        if (!NetUtil.isConnectInternet(this.getApplicationContext())) {
            progressDialog.dismiss();
            commentEdittext.setText(comment);
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a cached photo the comment is posted with an empty imagePath; the reply arrives
        // at mHandler with func "sendRouteComment".
        if (!isCache) {//如果没有拍摄生成图片
            RecommendRouteService sevice = new RecommendRouteService(this, mHandler);
            List<RequestParameter> requestParameters = new ArrayList<>();
            requestParameters.add(new RequestParameter("ton", "" + getToken()));
            requestParameters.add(new RequestParameter("imagePath", ""));
            requestParameters.add(new RequestParameter("comment", comment));
            requestParameters.add(new RequestParameter("routeId", "" + routeId));
            sevice.sendRouteComment(requestParameters);
        } else {
            // With a cached photo, sending takes two steps: the file is uploaded, and only on
            // status "ok" with func "uploadStreamImage" is the comment posted with the returned
            // imagePath. isCache is cleared only after the second request starts, so a failed
            // upload keeps the photo for another try.
            File file = new File(SDCARD_LOCAL_JPG);
            LogUtil.v(TAG, "含有图片的评论");
            // If the cached file no longer exists, the send is treated as failed.
            if (file.exists()) {
                //上传图片
                HttpAsyncClient client = new HttpAsyncClient();
                HttpParams params = new HttpParams();
                params.put("Image", file);
                client.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadStreamImage?ton=" + getToken(), params, new JsonHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            String status = json.getString("status");
                            String func = json.getString("func");
                            if ("ok".equals(status) && "uploadStreamImage".equals(func)) {
                                String imagePath = json.getString("imagePath");
                                LogUtil.i("RouteCommentActivity", "图片上传成功！" + imagePath);
                                RecommendRouteService sevice = new RecommendRouteService(RouteCommentActivity.this, mHandler);
                                List<RequestParameter> requestParameters = new ArrayList<>();
                                requestParameters.add(new RequestParameter("ton", "" + getToken()));
                                requestParameters.add(new RequestParameter("imagePath", "" + imagePath));
                                requestParameters.add(new RequestParameter("comment", comment));
                                requestParameters.add(new RequestParameter("routeId", "" + routeId));
                                sevice.sendRouteComment(requestParameters);
                                isCache = false;
                            } else {
                                // Any other status or func, a missing key, or an HTTP failure all
                                // end in onCommentSendFailed.
                                onCommentSendFailed(comment);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onCommentSendFailed(comment);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        onCommentSendFailed(comment);
                    }

                    @Override
                    public void onFailure(Throwable e, JSONArray errorResponse) {
                        onCommentSendFailed(comment);
                    }

                });
            } else {
                onCommentSendFailed(comment);
            }

        }
    }

    /**
     * Shared failure path: hides the progress dialog, restores the typed text so the user can
     * resend it and shows the service error message.
     */
    private void onCommentSendFailed(String comment) {
        progressDialog.dismiss();
        commentEdittext.setText(comment);
        Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 删除选择好的图片
     */
    public void btnRouteCommentCloseImageLayout(View view) {
        // Drops the selected photo: the photo panel returns and isCache is cleared, so the next
        // send is text only; the saved file stays on disk but is no longer read.
        takephoto_linear.setVisibility(View.VISIBLE);
        route_comment_pic_show.setVisibility(View.GONE);
        isCache = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    /**
     * 获得该路线的评论
     *
     * @param page
     * @param isRefresh
     */
    private void getRouteCommentsData(int page, boolean isRefresh) {
        // Stores the mode for handleJson and resets index on refresh; the page number itself comes
        // from the caller, and refreshes pass 0.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            index = 0;
        }
        RecommendRouteService sevice = new RecommendRouteService(this, mHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", "" + getToken()));
        requestParameters.add(new RequestParameter("routeId", "" + routeId));
        requestParameters.add(new RequestParameter("page", "" + page));
        sevice.getRouteComments(requestParameters);
    }


    /**
     * 获得用户的token值
     *
     * @return
     */
    private String getToken() {
        // The token is read from the current user on every call, through a new UserServiceImpl
        // each time.
        UserServiceImpl userService = new UserServiceImpl(getApplicationContext());// 服务
        return userService.getCurrentUser().getToken();//token值
    }

    /**
     * 处理请求返回的JSON
     *
     * @param json
     */
    private void handleJson(String json) {
        // Only replies with status "ok" change anything, and func chooses between filling the list
        // and confirming a send; the finally block always hides the progress dialog and stops both
        // list indicators, even on parse errors or a status other than "ok".
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {   //正常服务
                //对func处理
                if ("getRouteComments".equals(func)) {
                    // "NO" ends paging; any other value turns load more on and advances index to
                    // the next page.
                    String more = jsonObject.getString("more");
                    if ("NO".equals(more)) {//没有更多数据
                        comment_listview.setPullLoadEnable(false);
                    } else {//有更多数据
                        comment_listview.setPullLoadEnable(true);
                        index = index + 1;
                    }
                    JSONArray commentJson = jsonObject.getJSONArray("comments");
                    // A refresh clears the old rows first; a load more appends to them.
                    if (isRefresh) {
                        commentAdapter.clear();
                    }
                    for (int i = 0; i < commentJson.length(); i++) {
                        RouteComment comment = RouteComment.JsonToRouteComment(commentJson.getJSONObject(i));
                        commentAdapter.addOneData(comment);
                    }
                    commentAdapter.notifyDataSetChanged();
                } else if ("sendRouteComment".equals(func)) {
                    // After a successful send the list is reloaded from page 0 so the new comment
                    // appears; if a photo preview is shown it is closed, isCache cleared and the
                    // image freed.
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

    /**
     * 静态内部类，handler处理
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so a pending reply does not keep the activity in memory.
         */
        private final WeakReference<RouteCommentActivity> mWeakReference;

        public MyHandler(RouteCommentActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RouteCommentActivity mActivity = mWeakReference.get();
            // Replies that arrive after the activity is gone or finishing are dropped.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            //网络请求结果
            String json = (String) msg.obj;
            // A null message object is treated as a failed service request and only shows the
            // service error.
            if (json == null) {
                //服务异常
                Toast.makeText(mActivity, R.string.service_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handleJson(json);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1008 is shared by the camera and the gallery, and isCamera tells them
        // apart; request code 3 is the result of RouteCommentAction.
        switch (requestCode) {
            case 1008:// 选择图片
                if (resultCode == Activity.RESULT_OK) {
                    // Camera path: the full picture is read back from SDCARD_CAMERA_JPG through
                    // Utils.safeDecodeStream, and isCamera is reset so the next result counts as a
                    // gallery pick.
                    if (isCamera) {//拍照
                        String path = SDCARD_CAMERA_JPG;
                        File uri = new File(path);
                        if (uri.exists()) {
                            try {
                                Uri inputUri = Uri.fromFile(uri);
                                bitmap = Utils.safeDecodeStream(this, inputUri, 600, 800);
                            } catch (Exception e) {
                                LogUtil.e("#RouteCommentActivity", "safeDecodeStream error:", e);
                            }
                        }
                        isCamera = false;
                    } else {
                        // Gallery path: a Bitmap in the "data" extra is used when present;
                        // otherwise the picture is decoded from the returned URI.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {//相机
                            bitmap = (Bitmap) bundle.get("data");
                            if (bitmap == null) {
                                Uri mUri = data.getData();
                                if (mUri != null) {
                                    try {
                                        bitmap = Utils.safeDecodeStream(this, mUri, 600, 800);
                                    } catch (Exception e) {
                                        LogUtil.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e);
                                    }
                                }
                            }
                        } else {//相册
                            Uri uri = data.getData();
                            if (uri != null) {
                                try {
                                    bitmap = Utils.safeDecodeStream(this, uri, 600, 800);
                                } catch (Exception e) {
                                    LogUtil.e("#RouteCommentActivity", "MediaStore.Images.Media.getBitmap error:", e);
                                }
                            }
                        }
                    }
                    // Any decoded image is previewed and re-encoded as a JPEG at quality 100 into
                    // SDCARD_LOCAL_JPG, replacing the previous file; isCache is set only if the
                    // write succeeds, so after a failed save the preview is shown but the comment
                    // goes out as text only.
                    if (bitmap != null) {
                        takephoto_linear.setVisibility(View.GONE);
                        route_comment_pic_show.setVisibility(View.VISIBLE);
                        route_comment_preview.setImageBitmap(bitmap);//预览
                        File file = new File(SDCARD_LOCAL_JPG);//照片存储在本地
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            file.createNewFile();
                            try (OutputStream outputStream = new FileOutputStream(file)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                            }
                            LogUtil.d(TAG, "图片存储成功！");
                            isCache = true;
                        } catch (Exception e) {
                            LogUtil.e("#RouteCommentActivity", "save bitmap to local error:", e);
                        }
                    }
                }
                break;
            case 3:
                // Result 5 from RouteCommentAction reloads the comments and counts as a send for
                // the result returned on exit.
                if (resultCode == 5) {//刷新这个路线的评论
                    getRouteCommentsData(0, true);
                    hasSendComment = true;
                } else if (resultCode == 3) {
                    if (data == null) return;
                    Bundle bundle = data.getExtras();
                    // Builds the reply prefix, e.g. nickname "Tom" gives "回复@Tom:", and places the
                    // cursor after the colon.
                    String nickname = "回复@" + bundle.getString("nickname") + ":";
                    commentEdittext.setText(nickname);
                    commentEdittext.setFocusable(true);
                    commentEdittext.setSelection(nickname.length());
                    commentEdittext.requestFocus();
                    // The keyboard is shown 200 ms later only when isActive is false, which the
                    // list item click sets; isActive becomes true once the keyboard has been
                    // requested.
                    if (!isActive) {//隔200毫秒弹出键盘
                        handler.postDelayed(() -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(commentEdittext, InputMethodManager.SHOW_IMPLICIT);
                            isActive = true;
                        }, 200);
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Cleared by the list item click and set again after the delayed keyboard call in
     * onActivityResult.
     */
    boolean isActive = false;
    /**
     * Used only for postDelayed in onActivityResult; its handleMessage adds nothing to the base
     * behaviour.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time with the
     * device's locale-formatted current date.
     */
    private void onLoadFinish(XListView loadView) {
        if (loadView != null) {
            loadView.stopRefresh();
            loadView.stopLoadMore();
            loadView.setRefreshTime(new Date().toLocaleString());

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
}
