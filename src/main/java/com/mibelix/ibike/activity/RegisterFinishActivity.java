/*
 * Finishes registration by letting the user pick a portrait, uploading it and then submitting the
 * account. A camera or gallery result goes through the system crop action as a 150 by 150 square
 * and is shown in headImage. doRegister takes headImage's drawing cache as PNG, writes it to a
 * file and posts it. Only an ok uploadPortrait reply leads to the register call, which combines
 * the returned imagePath with fields carried in this activity's launch intent. The handler then
 * stores the returned account in the local user record and opens the main screen.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFinishActivity extends BaseActivity {
    /**
     * Built by appending camera.jpg to a directory from Constants; doRegister writes the
     * PNG-encoded portrait here before uploading it.
     */
    private static final String SDCARD_LESHARING_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
            + "camera.jpg";

    ImageView headImage; // 头像的显示位置;
    String TAG = "RegisterFinishActivity";
    String picPath = null;

    /**
     * Receives the register reply. An ok register reply carries a user object whose accountId,
     * nickname, userId, password and portrait overwrite the current local user before the main
     * screen opens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.currentTimeMillis();
            String ret = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) {
                    if ("register".equals(func)) {
                        JSONObject userJSON = json.getJSONObject("user");
                        long accountId = userJSON.getLong("accountId");
                        String nickname = userJSON.getString("nickname");
                        String username = userJSON.getString("userId");
                        String password = userJSON.getString("password");
                        String portrait = userJSON.getString("portrait");

                        UserManager userManager = new UserManager(
                                RegisterFinishActivity.this);
                        User user = userManager.getCurrentUser();
                        user.setAccountid(accountId);
                        user.setNickname(nickname);
                        user.setUsername(username);
                        user.setPassword(password);
                        user.setPortrait(portrait);
                        userManager.update(user);

                        Intent intent = new Intent(getApplicationContext(),
                                MainActivity.class);
                        // If a MainActivity is already in the task, CLEAR_TOP removes every
                        // activity above it; finish then closes this one as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Any non-ok reply shows the func name followed by Failed!, while an ok reply
                    // for any other func is ignored.
                    Toast.makeText(RegisterFinishActivity.this,
                            func + " Failed!", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);

        headImage = (ImageView) findViewById(R.id.persion_headview);
        // 开启图片缓存
        headImage.setDrawingCacheEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_register_finish, menu);
        return true;
    }

    // 返回上一界面
    public void register_back(View v) {
        // 结束当前界面
        finish();
    }

    // 上传头像后提交注册
    public void doRegister(View v) {
        // ton is captured as final because the upload callback uses it again for the register
        // request.
        final UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        final String ton = user.getToken();

        // Works only because the drawing cache was enabled in onCreate. What gets uploaded is
        // whatever headImage currently draws, at its on-screen size.
        final Bitmap bitmap = headImage.getDrawingCache();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        final byte[] array = out.toByteArray();
        File file = FileUtil.getFileFromBytes(array,
                SDCARD_LESHARING_CAMERA_JPG);
        // Upload and registration happen only when the written file exists; otherwise the tap does
        // nothing.
        if (file.exists()) {
            AsyncHttpClient myClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            try {
                // If the file cannot be opened, the exception is only logged and the post still
                // goes out without an Image field.
                params.put("Image", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The portrait goes as the multipart field Image with the token in the query string.
            // The callback runs later, after doRegister has returned.
            myClient.post("https://client.bikeapp.example/bk_uploadPortrait?ton=" + ton, params,
                    new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        String func = response.getString("func");
                        // Registration proceeds only on an ok uploadPortrait reply; any other
                        // reply is dropped without notice.
                        if ("ok".equals(status)
                                && "uploadPortrait".equals(func)) {
                            String imagePath = response
                                    .getString("imagePath");
                            // The launch intent must carry nickname, username, password, gender
                            // and birthday. username is sent as userId, and the server's imagePath
                            // is sent as portrait.
                            final Bundle bundle = getIntent().getExtras();
                            long timeStamp = System.currentTimeMillis();
                            List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
                            parameterList.add(new RequestParameter(
                                    "ton", ton));
                            parameterList.add(new RequestParameter(
                                    "nickname", bundle
                                    .getString("nickname")));
                            parameterList.add(new RequestParameter(
                                    "userId", bundle
                                    .getString("username")));
                            // The send time in epoch milliseconds, written as decimal text.
                            parameterList.add(new RequestParameter(
                                    "timeStamp", "" + timeStamp));
                            parameterList.add(new RequestParameter(
                                    "password", bundle
                                    .getString("password")));
                            parameterList.add(new RequestParameter(
                                    "gender", bundle.getString("gender")));
                            parameterList.add(new RequestParameter(
                                    "birthday", bundle
                                    .getString("birthday")));
                            parameterList.add(new RequestParameter(
                                    "portrait", imagePath));

                            // The register reply arrives in this activity's handler.
                            userService.register(parameterList, RegisterFinishActivity.this.handler);
                            Log.i(RegisterFinishActivity.this.TAG,
                                    "register nickname: "
                                    + bundle.getString("nickname"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 调用相机
    public void camera(View v) {
        // The camera writes the full photo to head.jpg at the external storage root, and case 1 of
        // onActivityResult reopens it by the same path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "head.jpg")));
        // Request codes are 1 for camera, 2 for gallery and 3 for crop, and onActivityResult
        // branches on them.
        startActivityForResult(intent, 1);
    }

    // 调用相册
    public void local_pic(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    // 开启活动，并回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step returns here and leaves the current portrait as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 1:
                try {
                    File temp = new File(
                            Environment.getExternalStorageDirectory()
                            + "/head.jpg");
                    // Camera and gallery results both go through cropping before anything is
                    // shown.
                    startPhotoZoom(Uri.fromFile(temp));
                } catch (Exception e) {
                }
                break;

            case 2:
                try {
                    // The gallery returns the picked image's URI in data; a null data ends in the
                    // catch with nothing shown.
                    startPhotoZoom(data.getData());
                } catch (Exception e) {
                }
                break;

            case 3:
                try {
                    /**
                     * 在这里获取裁剪后返回的图片
                     */
                    Bitmap bitmap = null;
                    // The crop activity may return the bitmap in the data extra or only as a URI.
                    // The URI case loads the bitmap through the content resolver, and if neither
                    // is present the portrait stays unchanged.
                    if (data != null && data.getExtras() != null) {
                        // 有可能不回传data
                        bitmap = (Bitmap) data.getExtras().get("data");
                    } else if (data != null) {
                        Uri mImageCaptureUri = data.getData();
                        if (mImageCaptureUri != null) {
                            bitmap = MediaStore.Images.Media.getBitmap(
                                    this.getContentResolver(),
                                    mImageCaptureUri);
                        }
                    }
                    if (bitmap != null) {
                        /**
                         * 获得裁剪图片，并设置到头像部件ImageView中
                         */
                        headImage.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    // 调用系统自带的图片裁剪功能
    public void startPhotoZoom(Uri uri) {
        // Uses the crop action with a 1:1 aspect and 150x150 output. return-data true asks for the
        // bitmap in the result's data extra, which case 3 reads back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // 为真需要data返回
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and path references; System.gc only requests a collection.
        headImage = null;
        picPath = null;
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause for page timing under TAG.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
