/*
 * Full-screen viewer for one image passed in the "photoUri" extra. Any text after the last "@" is
 * removed first. http(s) addresses load through the image loader with disk and memory caching, and
 * other URIs are decoded as local content, bounded by the window size, into a DragImageView. On
 * its first layout pass it measures the status bar and gives the view the usable screen size.
 */
package com.mibelix.ibike.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.view.layout.DragImageView;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.FileNotFoundException;

public class ImageDetailActivity extends BaseActivity {
	private static final String TAG = ImageDetailActivity.class.getSimpleName();

	/**
	 * Window size read in onCreate; it bounds local decoding and sets the view's screen width.
	 */
	private int window_width, window_height;// 屏幕宽高
	
	// 状态栏高度
	private int state_height;
	private DragImageView dragImageView;
	private ViewTreeObserver viewTreeObserver;
	
	public ImageLoader mImageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		dragImageView = (DragImageView) findViewById(R.id.image);
		
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		
		String _photoUri = getIntent().getStringExtra("photoUri");
		// Cuts the suffix at the last "@", so "x.jpg@small" becomes "x.jpg".
		if(_photoUri!=null && _photoUri.contains("@")){
			_photoUri = _photoUri.substring(0,_photoUri.lastIndexOf("@"));
		}
		if(_photoUri!=null && (_photoUri.contains("http://") || _photoUri.contains("https://"))){
			mImageLoader.displayImage(_photoUri, dragImageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
		}else{
			// Non-web URIs, such as file or content URIs, are decoded with the window width and
			// height passed as limits; a missing file shows a toast and leaves the view empty.
			Uri mImageCaptureUri = Uri.parse(_photoUri);
			try{
				Bitmap bmp = Utils.safeDecodeStream(getApplicationContext(),
	                    mImageCaptureUri, window_width, window_height);
				dragImageView.setImageBitmap(bmp);
			}catch(FileNotFoundException e){
				Toast.makeText(this, "文件没有找到", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		

		dragImageView.setmActivity(this);

		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener is never removed, so the zero check makes the measurement
						// run once. For example, a window height of 1920 with a frame top of 72
						// gives a screen height of 1848.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							dragImageView.setScreen_H(window_height
									- state_height);
							dragImageView.setScreen_W(window_width);
						}

					}
				});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Click handler from the layout that closes the viewer.
	 */
	public void back(View v){
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}


}
