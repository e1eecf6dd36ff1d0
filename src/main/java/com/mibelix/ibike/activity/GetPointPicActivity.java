/*
 * Lets the user supply a climb-point picture, either by taking a photo with the camera or by
 * choosing one from a content picker, and normalizes it into point.jpg on external storage. Camera
 * and Album launch the external activity, and onActivityResult passes the returned image URI to
 * getSafeBmp. getSafeBmp decodes the image downsampled and hands the bitmap to saveBitmap, then
 * finishes the activity with result 0 or 1. Page timing is reported to the statistics SDK between
 * onResume and onPause.
 */
package com.mibelix.ibike.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置爬点图片
 */

public class GetPointPicActivity extends BaseActivity {
	private final static String TAG = GetPointPicActivity.class.getSimpleName();
	/**
	 * Request codes that tell onActivityResult which launched activity is returning.
	 */
	final static int CAMERA_REQUEST_CODE = 3001;
	final static int ALBUM_REQUEST_CODE = 3002;
	final static int ZOOM_REQEUST_CODE = 3003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setView();
	}

	private void setView() {
		setContentView(R.layout.photo_select);
	}

	public void Camera(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo straight to this file, so the CAMERA case reads it
		// back from the same path.
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"point.jpg")));
		this.startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	public void Album(View v) {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		this.startActivityForResult(intent, ALBUM_REQUEST_CODE);
	}

	// 返回上一activity
	public void Exit(View v) {
		this.setResult(1);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			if (resultCode != RESULT_OK) {
				break;
			}
			// This is the same file named in Camera; saveBitmap later overwrites it with the
			// downsampled copy.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/point.jpg");
			getSafeBmp(Uri.fromFile(temp));
			break;
		case ALBUM_REQUEST_CODE:
			// no data when the picker was cancelled
			if (data == null) {
				break;
			}
			getSafeBmp(data.getData());
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes in two passes: a bounds-only pass that reads the size, then a real decode using
	 * inSampleSize. The first stream is consumed and closed, so a second stream is opened for the
	 * second pass.
	 */
	public void getSafeBmp(Uri uri) {
		int w = 0;
		int h = 0;
		int maxH = 800;
		int maxW = 600;
		int target = 1;
		int scale = 1;
		Options op = new Options();
		op.inJustDecodeBounds = true;
		ContentResolver cr = this.getContentResolver();
		try {
			BufferedInputStream in = new BufferedInputStream(
					cr.openInputStream(uri), 16 * 1024);
			try {
				BitmapFactory.decodeStream(in, null, op);
			} finally {
				in.close();
			}
			w = op.outWidth;
			h = op.outHeight;
			if (h > maxH || w > maxW) {
				// Example: an image 3264 wide by 2448 high gives round(3.06)=3 and round(5.44)=5,
				// so the sample size is 3. If a ratio rounds to 0, BitmapFactory treats an
				// inSampleSize below 1 as 1.
				float bili = Math.round((float) h / (float) maxH);
				float biliW = Math.round((float) w / (float) maxW);
				// use the smaller of the two ratios
				if (bili > biliW) {
					bili = biliW;
				}
				target = (int) bili;
			} else {
				target = 1;
			}
			op.inJustDecodeBounds = false;
			op.inSampleSize = target;
			in = new BufferedInputStream(cr.openInputStream(uri), 100 * 1024);
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(in, null, op);
			} finally {
				in.close();
			}

			// If the stream could not be decoded, the bitmap is null and saveBitmap throws; the
			// catch below then sets result 1.
			saveBitmap(b);
		} catch (Exception e) {
			e.printStackTrace();
			this.setResult(1);
			this.finish();
			return;
		}

		// Result 0 is set only when decoding succeeded. Exit and decode failures return 1.
		this.setResult(0);
		this.finish();
	}

	/**
	 * Writes at JPEG quality 100 to point.jpg, replacing its earlier content because
	 * FileOutputStream truncates the file.
	 */
	public void saveBitmap(Bitmap b) {
		File PngFile = new File(Environment.getExternalStorageDirectory()
				+ "/point.jpg");

		FileOutputStream fos = null;

		try {
			if (!PngFile.exists()) {
				PngFile.createNewFile();
			}
			fos = new FileOutputStream(PngFile);
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG); // 手动统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the period opened by recordPageStart in onResume.
		MiStatInterface.recordPageEnd();
	}

}
