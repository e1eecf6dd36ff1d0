/*
 * Shows a blurred copy of a caller-supplied image behind two buttons, which close this screen with
 * result code PAUSE or FINISH. The caller hands the image over through the static setBitmap before
 * launching. On the first pre-draw pass, when the background view has its measured size, the image
 * is shrunk and blurred into that view. onDestroy recycles the shared static bitmap, so it must be
 * set again before each launch.
 */
package com.mibelix.ibike.activity.ride;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.util.FastBlur;

@SuppressWarnings("deprecation")
public class RideBreakActivity extends AbstractActivty {
	private static final String TAG = RideBreakActivity.class.getSimpleName();
	private LinearLayout linearlayout;
	private ImageView pauseImageView;
	private ImageView finishImageView;
	/**
	 * Shared across instances, and recycled and cleared by whichever instance is destroyed.
	 */
	private static Bitmap bitmap = null;
	public final static int PAUSE = 0x01;
	public final static int FINISH = 0x02;
	private ImageView bgImageView = null;
	private Bitmap newBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_break_activity);
		initView();
	}

	private void initView() {
		bgImageView = (ImageView) findViewById(R.id.ride_break_activity_bg_imageview);
		// Runs before the first draw pass only, then removes itself, so the blur is built once.
		bgImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				bgImageView.getViewTreeObserver().removeOnPreDrawListener(this);
				blur(bitmap, bgImageView);
				return true;
			}
		});
		pauseImageView = (ImageView) findViewById(R.id.ride_break_activity_pause);
		finishImageView = (ImageView) findViewById(R.id.ride_break_activity_finish);
	}

	public static void setBitmap(Bitmap mBitmap) {
		bitmap = mBitmap;
	}

	public void close(View view) {
		this.finish();
	}

	public void btnRidePause(View view) {
		setResult(PAUSE);
		finish();
	}

	public void btnRideFinish(View view) {
		setResult(FINISH);
		finish();
	}

	private void blur(Bitmap bkg, ImageView view) {
		long startMs = System.currentTimeMillis();

		float scaleFactor = 8;
		float radius = 2;

		// The overlay is one eighth of the view size on each axis, so a 1080x1920 view gives
		// 135x240. The blur then works on far fewer pixels, and the ImageView scales the result
		// back up.
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Translating by the view's own offset and then scaling by 1/8 draws the part of the
		// source under the view into the small overlay, and FILTER_BITMAP_FLAG smooths the
		// downscale.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		bgImageView.setImageBitmap(overlay);

		// Prints the time the blur took, in milliseconds, to standard output.
		System.out.println(System.currentTimeMillis() - startMs + "ms");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (newBitmap != null && !newBitmap.isRecycled()) {
			newBitmap.recycle();
			newBitmap = null;
		}
	}

}
