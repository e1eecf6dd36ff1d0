/*
 * Lets the user supply a head picture or a logo image, either by taking a photo or by picking one
 * from the album, then sends it through an external crop step that writes the result into a file
 * under the share directory. The user can also choose the default picture or cancel. initView
 * picks the target file name from the launch extras. Camera and Album start child activities.
 * onActivityResult sends both camera and album results into startPhotoZoom, then returns the crop
 * result to the caller with RESULT_OK. getSafeBmp and saveBitmap downsample an image and write it
 * as JPEG to the same static target path.
 */
package com.mibelix.ibike.module.ahead;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.Utils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GetHeadPicActivity extends BaseActivity {

    /**
     * Public result code, so the caller can tell a default-picture choice apart from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int DEFAULT_PIC_REQUEST_CODE = 3004;
    private static final String TAG = "GetHeadPicActivity";
    private static final int CAMERA_REQUEST_CODE = 3001;
    private static final int ALBUM_REQUEST_CODE = 3002;
    private static final int ZOOM_REQEUST_CODE = 3003;
    /**
     * Static, so every instance shares one target path; initView resets it on each launch.
     */
    private static String imageFilename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
            + "head_picture.jpg";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reset before reading extras, because the static field still holds the last event or
        // journal path otherwise.
        imageFilename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                + "head_picture.jpg";
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            boolean eventLogo = extras.getBoolean("eventLogo");
            boolean journalLogo = extras.getBoolean("journalLogo");
            // eventLogo wins when both flags are true; a missing key reads as false, which leaves
            // head_picture.jpg as the target.
            if (eventLogo) {
                imageFilename = Constants.getBlackBirdDir(
                        Constants.BlackBirdDirType.SHARE) + "event_logo.jpg";
            } else if (journalLogo) {
                imageFilename = Constants.getBlackBirdDir(
                        Constants.BlackBirdDirType.SHARE) + "journal_logo.jpg";
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_select;
    }

    public void Camera(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo straight into imageFilename, which is why the
        // camera branch of onActivityResult reads that same file instead of the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageFilename)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public void Album(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    public void defaultHeadPic(View v) {
        // Finishes without a data intent; the caller sees result code 3004 instead of RESULT_OK.
        this.setResult(DEFAULT_PIC_REQUEST_CODE);
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void Exit(View v) {
        this.setResult(RESULT_CANCELED);
        this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child activity changes nothing and leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri;
        String srcPath = "";
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                startPhotoZoom(Uri.fromFile(new File(imageFilename)));
                break;
            case ALBUM_REQUEST_CODE:
                uri = data.getData();
                // The album returns a content URI; Utils.getPath turns it into a filesystem path
                // so it can be wrapped as a file URI for the crop intent.
                srcPath = Utils.getPath(GetHeadPicActivity.this, uri);
                startPhotoZoom(Uri.fromFile(new File(srcPath)));
                break;
            case ZOOM_REQEUST_CODE:
                LogUtil.i(TAG, "" + resultCode);
                // The crop writes its image to EXTRA_OUTPUT rather than into this intent, so the
                // caller must read the picture from the target file.
                setResult(Activity.RESULT_OK, data);
                this.finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Implicit crop action string; the result depends on whichever installed app handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 640);
        intent.putExtra("aspectY", 400);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 400);
        // With return-data false the cropped bitmap is not put into the result intent; it goes
        // only to the EXTRA_OUTPUT file below.
        intent.putExtra("return-data", false);
        // The crop output is the same file the camera wrote, so on the camera path the source and
        // destination of the crop are one file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + imageFilename));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, ZOOM_REQEUST_CODE);
    }

    /**
     * 窗口加载完毕后调用
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        View decor = window.getDecorView();
        // Runs once the decor view is attached and has WindowManager layout params; removing its
        // padding lets the panel reach the screen edges.
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decor
                .getLayoutParams();
        // Bottom gravity, full width and wrap-content height turn the window into a panel along
        // the bottom edge; updateViewLayout applies the change.
        wl.gravity = Gravity.BOTTOM;
        wl.x = 0;

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decor, wl);
    }

    /*
     * Compress the picture
     */
    public void getSafeBmp(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 对图片进行压缩,防止oom
            options.inJustDecodeBounds = true;
            ContentResolver resolver = getContentResolver();
            BufferedInputStream bis = new BufferedInputStream(
                    resolver.openInputStream(uri), 16 * 1024);
            BitmapFactory.decodeStream(bis, null, options);
            bis.close();
            int nWidth = options.outWidth;
            int nHeight = options.outHeight;
            int sampleSize = 1;

            // Example: a 3000x2000 image gives a height rate of round(5.0)=5 and a width rate of
            // round(4.69)=5, so sampleSize is 5. If only one side is over its limit, the other
            // rate can round to 0; the decoder treats a sample size below 1 as 1.
            if (nHeight > 400 || nWidth > 640) { // SUPPRESS
                // CHECKSTYLE
                int nHeightRate = Math.round(nHeight / (float) 400); // SUPPRESS
                // CHECKSTYLE
                int nWidthRate = Math.round(nWidth / (float) 640); // SUPPRESS
                // CHECKSTYLE
                if (nHeightRate < nWidthRate) {
                    sampleSize = nHeightRate;
                } else {
                    sampleSize = nWidthRate;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // Reopened because the bounds pass consumed the first stream.
            bis = new BufferedInputStream(resolver.openInputStream(uri), 100 * 1024); // SUPPRESS
            // CHECKSTYLE
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
            bis.close();
            saveBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveBitmap(Bitmap bmp) {
        File f = new File(imageFilename);
        FileOutputStream fOut = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            fOut = new FileOutputStream(f);

            // Quality 100 is the highest JPEG setting; the file at imageFilename is overwritten.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the panel with the same slide-out animation; super still receives the key
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing start, paired with recordPageEnd in onPause.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the helper can act while the activity is still being torn
        // down.
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    /**
     * 一进入页面触摸屏幕finish页面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, meaning no view consumed it, closes the panel
        // without setting a result, so the caller gets the default RESULT_CANCELED.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }
}
