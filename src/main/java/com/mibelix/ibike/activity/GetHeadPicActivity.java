/*
 * Lets the user pick a head picture from the camera or the gallery, crops it to 640 by 400 through
 * the system crop activity and returns the result to the caller. Camera capture and crop both
 * write to the single file imageFilename. Each step is chained through onActivityResult by its
 * request code: camera or album leads to crop, and crop leads to finishing with RESULT_OK.
 * Choosing the default picture returns DEFAULT_PIC_REQUEST_CODE, and cancel returns
 * RESULT_CANCELED. getSafeBmp and saveBitmap decode an image downsampled toward 640 by 400 and
 * write it as JPEG to that same file.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.util.Utils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetHeadPicActivity extends BaseActivity {

	/**
	 * Request codes for the three chained steps; onActivityResult dispatches on them.
	 */
	static final int CAMERA_REQUEST_CODE = 3001;
	static final int ALBUM_REQUEST_CODE = 3002;
	static final int ZOOM_REQEUST_CODE = 3003;
	/**
	 * Public so a caller can compare it with the result code it receives; defaultHeadPic passes it
	 * to setResult as the result code, not as a request code.
	 */
	public final static int DEFAULT_PIC_REQUEST_CODE = 3004;
	/**
	 * One fixed file in the share directory. The camera writes the photo here, and the crop writes
	 * its output here, overwriting it.
	 */
	static final String imageFilename = Constants
			.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
			+ "head_picture.jpg";

	private String TAG = "GetHeadPicActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
	}

	private void setView() {
		setContentView(R.layout.photo_select);
	}

	public void Camera(View v) {
		// EXTRA_OUTPUT makes the camera save the full-size photo to imageFilename, so the result
		// intent carries no image and the file is used in onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imageFilename)));
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	public void Album(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, ALBUM_REQUEST_CODE);
	}

	public void defaultHeadPic(View view) {
		setResult(DEFAULT_PIC_REQUEST_CODE);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void Exit(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码为成功时
		Uri uri = null;
		// Any result other than RESULT_OK, such as a cancelled camera or crop, is ignored and the
		// screen stays open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:// 当选择拍照时调用
				uri = Uri.fromFile(new File(imageFilename));
				startPhotoZoom(uri);
				break;
			case ALBUM_REQUEST_CODE:// 当选择从本地获取图片时
				// The gallery returns a URI, which Utils.getPath turns into a file path; that path
				// is wrapped back as a file URI for the crop.
				uri = data.getData();
				String imagePath = Utils.getPath(this, uri);
				startPhotoZoom(Uri.fromFile(new File(imagePath)));
				break;
			case ZOOM_REQEUST_CODE:// 截取照片完成
				Log.i(TAG, resultCode + "");
				// The crop's result intent is passed on unchanged. With return-data set to false,
				// the cropped image is in imageFilename, not in the intent.
				setResult(Activity.RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
				break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 640);
		// The aspect 640:400 reduces to 8:5, matching the 640 by 400 output size so the crop is
		// not stretched.
		intent.putExtra("aspectY", 400);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 400);
		// Setting this to false asks the crop activity to write to EXTRA_OUTPUT instead of putting
		// a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///"
				+ imageFilename));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, ZOOM_REQEUST_CODE);
	}

	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
		View decorView = getWindow().getDecorView();
		// Same bottom-sheet layout as the other dialogs: zero padding, docked to the bottom, full
		// width and content height.
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) decorView.getLayoutParams();
		p.gravity = Gravity.BOTTOM;
		p.x = 0;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, p);

	}

	public void getSafeBmp(Uri uri) {
		// Target size that the downsampling below aims at, matching the crop output.
		int srcHeight = 400;
		int srcWidth = 640;
		InputStream inputStream = null;
		InputStream decodeInputStream = null;
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// just decode bounds
			option.inJustDecodeBounds = true;

			ContentResolver cr = this.getContentResolver();
			inputStream = cr.openInputStream(uri);

			BufferedInputStream bufferInputStream = new BufferedInputStream(
					inputStream, 1024 * 16);// 内存缓冲

			// This first pass reads only the image size; no pixels are allocated.
			BitmapFactory.decodeStream(bufferInputStream, null, option);

			int actualHeight = option.outHeight;
			int actuWidth = option.outWidth;

			int nSampleSize = 1;
			// The sample size is the smaller of the two rounded ratios, so the side that needs
			// less shrinking stays near its target. For example, a 4000 by 3000 image gives
			// round(3000/400)=8 and round(4000/640)=6, so 6 is used. Images within 640 by 400 keep
			// 1. The decoder may round the value down to a power of two.
			if (actualHeight > srcHeight || actuWidth > srcWidth) {
				int nSampleSizeHeight = Math
						.round((float) actualHeight / srcHeight);
				int nSampleSizeWidth = Math.round((float) actuWidth / srcWidth);
				nSampleSize = nSampleSizeHeight < nSampleSizeWidth ? nSampleSizeHeight
						: nSampleSizeWidth;
			}

			option.inJustDecodeBounds = false;
			option.inSampleSize = nSampleSize;

			// The first stream has already been read, so a fresh stream is opened for the real
			// decode.
			decodeInputStream = cr.openInputStream(uri);
			Bitmap resultBitmap = BitmapFactory.decodeStream(
					new BufferedInputStream(decodeInputStream, 1024 * 100),
					null, option);

			saveBitmap(resultBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whichever step failed.
			closeQuietly(inputStream);
			closeQuietly(decodeInputStream);
		}
	}

	/**
	 * Null streams are skipped, and errors from close are only printed.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveBitmap(Bitmap bm) {

		File f = new File(imageFilename);
		FileOutputStream out = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			out = new FileOutputStream(f);
			// Written as JPEG at quality 100. The file is created first if absent and overwritten
			// otherwise.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// The stream is flushed and closed whenever it was opened, even when
					// compression fails.
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes with the slide-out animation, then the event still goes to the
			// superclass.
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics page timing is paired: it starts here and ends in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
