/*
 * Builds a ride-summary photo from ride figures and coordinates that arrive as intent extras. The
 * coordinates are reverse-geocoded into an address, and the address is placed in the record layout
 * before that layout is rendered into a bitmap. A background thread then decodes the chosen photo
 * at screen size and stacks it with the rendered record, a logo and an optional track drawing
 * through WaterMarkUtil. The result returns to the main thread through the handler, which
 * dismisses the progress overlay, shows the picture, saves it as a JPEG and asks the media scanner
 * to index it. The composed bitmap stays in a field so the share, back and destroy paths can reach
 * and recycle it.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.ShareWaterMarkActivity;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.niceday.AsyncHttpGet;
import com.mibelix.ibike.niceday.DefaultThreadPool;
import com.mibelix.ibike.niceday.RequestResultCallback;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.WaterMarkUtil;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.SVProgressHUD;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordWaterMarkActivity extends Activity{
	/**
	 *	生成水印图片页
	 */
	private String TAG = "WaterMarkActivity";
	
	private ImageView waterView;
	private LinearLayout recordLayout;
	private TextView mileage, speed, altitude, climb, location, weather, dateTime;
	private ImageView locationIconView;
	private String mileageStr, timeStr, altitudeStr, climbStr,
			locationStr, weatherStr, dateTimeStr, track, imagePath;
	/**
	 * lat and lng come from float extras and default to 0 when absent. weatherLat and weatherLng
	 * are read only by getWeather, where a zero in either one skips the request.
	 */
	private double lat = 0.0, lng = 0.0, weatherLat = 0.0, weatherLng = 0.0;
	/**
	 * Holds the source layers for one composition, in the order photo, record, logo, then track
	 * when present. The handler recycles them through resetBitmap once a composed image exists.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	Bitmap photoBitmap, recordBitmap, logoBitmap, trackBitmap,shareBitmap,shareBitmap2;
	ImageButton shareButton;
	
	
	/**
	 * Message codes the handler switches on. The location and share-bitmap codes each have their
	 * own case.
	 */
	private final int WHAT_GET_LOCATION = 0, WHAT_GET_WEATHER = 1, WHAT_GET_SHAREBITMAP = 2;
	
	private GeoCoder geoCoder;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_mark);
		mileageStr = getIntent().getStringExtra("mileage");
		timeStr = getIntent().getStringExtra("rideTime");
		altitudeStr = getIntent().getStringExtra("altitude");
		climbStr = getIntent().getStringExtra("climb");
		imagePath = getIntent().getStringExtra("imagePath");
		dateTimeStr = getIntent().getStringExtra("time");
		lat = getIntent().getFloatExtra("lat", 0);
		lng = getIntent().getFloatExtra("lng", 0);
		track = getIntent().getStringExtra("track");

		initView();
	}

	
	/**
	 * Runs getWaterMarkPic off the main thread, since decoding and composing screen-sized bitmaps
	 * is slow. It posts the result back as WHAT_GET_SHAREBITMAP, possibly null.
	 */
	private void initShareBitmap(){
		new Thread(new Runnable() {
		
			@Override
			public void run() {
				Message  message = Message.obtain();
				message.what = WHAT_GET_SHAREBITMAP;
				message.obj = getWaterMarkPic();
				handler.sendMessage(message);
			}
		}
		).start();
		
		
	}
	
	/**
	 * A zero in either coordinate counts as no position: a WHAT_GET_WEATHER message without a
	 * payload is posted at once and no request is made. Otherwise the HTTP request runs on the
	 * shared thread pool, and both success and failure are posted under the same code, with the
	 * response as payload only on success.
	 */
	private void getWeather() {
		if (weatherLng == 0 || weatherLat == 0) {
			if (handler != null) {
				Message message = new Message();
				message.what = WHAT_GET_WEATHER;
				handler.sendMessage(message);
			}
		} else {
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			// Longitude goes first, so a point at lat 39.9, lng 116.4 is sent as "116.4,39.9".
			parameterList.add(new RequestParameter("location", weatherLng + ","
					+ weatherLat));
			parameterList.add(new RequestParameter("output", "json"));
			parameterList.add(new RequestParameter("ak",
					"YOUR_BAIDU_AK"));
			AsyncHttpGet httpget = new AsyncHttpGet(null,
					"http://api.map.baidu.com/telematics/v3/weather",
					parameterList, false, false, new RequestResultCallback() {

						@Override
						public void onSuccess(Object result) {
							Ylog.d(TAG, "HttpGet  request  onSuccess result :" + result.toString());
							if (handler != null) {
								Message message = new Message();
								message.what = WHAT_GET_WEATHER;
								message.obj = result;
								handler.sendMessage(message);
							}
						}

						@Override
						public void onFail(Exception e) {
							Ylog.e(TAG, "HttpGet  request   onFail :" + e.getMessage());
							if (handler != null) {
								Message message = new Message();
								message.what = WHAT_GET_WEATHER;
								handler.sendMessage(message);
							}
						}
						
					});
			DefaultThreadPool.getInstance().execute(httpget);
		}
	}

	/**
	 * Runs on the main thread. Both geocoder callbacks and the background composer report here, so
	 * the views are updated only in this method.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_GET_LOCATION:
				// An absent, empty or literal "null" address hides both the pin icon and the text,
				// so the rendered record shows no location row.
				if ((locationStr == null) || "".equals(locationStr) || "null".equals(locationStr)) {
					locationIconView.setVisibility(View.GONE);
					location.setVisibility(View.GONE);
				} else {
					locationIconView.setVisibility(View.VISIBLE);
					location.setText(locationStr);
				}
				// Composition starts only after the location row is settled, because
				// getWaterMarkPic renders recordLayout as it looks at that moment.
				initShareBitmap();
				break;
			case WHAT_GET_SHAREBITMAP:
				if(SVProgressHUD.isShowing(RecordWaterMarkActivity.this)){
					SVProgressHUD.dismiss(RecordWaterMarkActivity.this);
				}
				
				// A null result means the photo could not be decoded or composing returned
				// nothing, so the page closes with a message because there is nothing to show or
				// save.
				if(msg.obj==null){
					Toast.makeText(RecordWaterMarkActivity.this, "您选择的照片有误", Toast.LENGTH_LONG).show();
					finish();
				}else {
					if(((Bitmap)msg.obj)!=null){
						// The layer bitmaps are no longer needed once the composed image exists,
						// so they are recycled before it is displayed.
						resetBitmap(bitmaps);
						waterView.setImageBitmap((Bitmap)msg.obj);
						// Saving happens automatically each time a picture is produced, with no
						// user action.
						toSaveWaterMarkBitmap(shareBitmap);
						
					}else {
						resetBitmap(bitmaps);
						shareBitmap2 = decodeSampledBitmapFromResource(
								ScreenUtil.getScreenRect(RecordWaterMarkActivity.this).getWidth(), 
								ScreenUtil.getScreenRect(RecordWaterMarkActivity.this).getHeight()
								- ScreenUtil.dip2px(RecordWaterMarkActivity.this, 55));
					
						waterView.setImageBitmap(shareBitmap2);
						shareButton.setVisibility(View.GONE);
						toSaveWaterMarkBitmap(shareBitmap2);
					}
				
				}
				
				
				
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Binds the views, fills in the ride figures, shows the progress overlay and starts the
	 * reverse geocode whose callback drives the rest of the page.
	 */
	private void initView() {
		waterView = (ImageView) findViewById(R.id.riding_share_water_mark_image);
		recordLayout = (LinearLayout) findViewById(R.id.riding_share_water_mark_record_layout);
		mileage = (TextView) findViewById(R.id.riding_share_water_mark_record_mileage);
		speed = (TextView) findViewById(R.id.riding_share_water_mark_record_speed);
		altitude = (TextView) findViewById(R.id.riding_share_water_mark_record_altitude);
		climb = (TextView) findViewById(R.id.riding_share_water_mark_record_climb);
		location = (TextView) findViewById(R.id.riding_share_water_mark_record_location);
		weather = (TextView) findViewById(R.id.riding_share_water_mark_record_weather);
		dateTime = (TextView) findViewById(R.id.riding_share_water_mark_record_dateTime);
		locationIconView = (ImageView)findViewById(R.id.riding_share_water_mark_record_location_icon);
		shareButton = (ImageButton)findViewById(R.id.rank_title_btn_share);
		
		// Appending "" turns a missing extra into the text "null" rather than passing null to
		// setText.
		mileage.setText(mileageStr + "");
		speed.setText(timeStr + "");
		altitude.setText(altitudeStr + "");
		climb.setText(climbStr + "");
		dateTime.setText(dateTimeStr + "");
		
		SVProgressHUD.showWithStatus(this, "正在生成水印照片...");
		
		// 发起反地理编码请求
		geoCoder = GeoCoder.newInstance();
		ReverseGeoCodeOption codeOption = new ReverseGeoCodeOption();
		LatLng ll = new LatLng(lat, lng);
		codeOption.location(ll);
		geoCoder.reverseGeoCode(codeOption);
		
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// A forward-geocode result carries no new address, so this callback reposts
				// whatever locationStr already holds.
				Message msg = Message.obtain();
				msg.what = WHAT_GET_LOCATION;
				msg.obj = locationStr;
				handler.sendMessage(msg);
			}

			@Override
			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult result) {
				// A missing result or address detail leaves locationStr null, which the handler
				// treats as no address. Otherwise city, district and street are joined with no
				// separator.
				if (result != null && result.getAddressDetail() != null) {
					// 城市+区县+街道
					locationStr = result.getAddressDetail().city
							+ result.getAddressDetail().district
							+ result.getAddressDetail().street;
				} else {
					locationStr = null;
				}
				Message msg = Message.obtain();
				msg.what = WHAT_GET_LOCATION;
				msg.obj = locationStr;
				handler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Recycles both possible composed bitmaps before closing. shareBitmap2 is the one shown on the
	 * handler's fallback branch.
	 */
	public void btnBack_Click(View v) {
		
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap=null;
		}
		if(shareBitmap2!=null&&!shareBitmap2.isRecycled()){
			shareBitmap2.recycle();
			shareBitmap2=null;
		}
		System.gc();
		this.finish();
	}
	
	public void btnShareClick(View v){
		// The bitmap goes to the share page through a static field rather than the intent, so that
		// page works on this same instance, which this page recycles on back or destroy.
		ShareWaterMarkActivity.shareBitmap = shareBitmap;
		Intent intent = new Intent();
		intent.setClass(RecordWaterMarkActivity.this, ShareWaterMarkActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
		
	}

	/**
	 * Returns null when the photo cannot be decoded or the composer returns null. The record
	 * layout is rendered at the photo's width, and a non-empty track is drawn against the photo
	 * and passed on with a fifth of the photo's width (216 for a 1080-pixel photo). Every non-null
	 * layer goes into bitmaps so it can be recycled later.
	 */
	private Bitmap getWaterMarkPic(){
		photoBitmap = decodeSampledBitmapFromResource(
				ScreenUtil.getScreenRect(RecordWaterMarkActivity.this).getWidth(), 
				ScreenUtil.getScreenRect(RecordWaterMarkActivity.this).getHeight()
				- ScreenUtil.dip2px(RecordWaterMarkActivity.this, 55));
		if(photoBitmap==null){
			return null;
		}else {
		bitmaps.add(photoBitmap);
		recordBitmap = WaterMarkUtil.convertViewToBitmap(recordLayout, photoBitmap.getWidth());
		bitmaps.add(recordBitmap);
		logoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.riding_share_water_mark_image_logo_v_2);
		bitmaps.add(logoBitmap);
		if (track != null && !"".equals(track)) {
			trackBitmap = WaterMarkUtil.createTrack(
					WaterMarkUtil.createTrackBitmap(photoBitmap,
							track), photoBitmap.getWidth() / 5);
			if(trackBitmap!=null)
			   bitmaps.add(trackBitmap);
		}
		shareBitmap = WaterMarkUtil.createShareWaterMaskBitmap(bitmaps, RecordWaterMarkActivity.this);
		if(shareBitmap==null){
			return null;
		}else {
			return shareBitmap;
		}
		}
		
	}
	
	/**
	 * Decodes the photo at imagePath, or a fixed waterMarkImage.jpg in the photo directory when no
	 * path was given. It works in two passes: bounds only, then pixels with the factor from
	 * calculateInSampleSize. The result is null if the file cannot be decoded.
	 */
	public Bitmap decodeSampledBitmapFromResource(
			int reqWidth,int reqHeight) {
		File file;
		if (imagePath != null && !"".equals(imagePath)) {
			file = new File(imagePath);
		} else {
			file = new File(Constants
					.getBlackBirdDir(Constants.BlackBirdDirType.PHOTOPATH)
					+ "waterMarkImage.jpg");
		}
		Uri imageUri = Uri.fromFile(file);
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUri.getPath(), options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options,reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imageUri.getPath(), options);
	}
	
	/**
	 * Takes the smaller of the rounded height and width ratios, so the side needing the least
	 * reduction decides. For example, a photo 3000 wide and 4000 high against a request of 1080 by
	 * 1865 gives round(2.14)=2 and round(2.78)=3, so the result is 2. If neither side exceeds the
	 * request, the factor stays 1.
	 */
	public int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Recycles each layer that is non-null and not already recycled. The list itself is not
	 * cleared, so its entries remain as recycled bitmaps.
	 */
	private void resetBitmap(ArrayList<Bitmap> bms) {
		for (int i = 0; i < bms.size(); i++) {
			if (bms.get(i) != null && !bms.get(i).isRecycled()) {
				Bitmap bm = bms.get(i);
				bm.recycle();
			}
		}
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG named waterMark__ followed by the current epoch
	 * milliseconds. The stream closes in finally even if compress throws, and the toast appears
	 * only when writing completes, while I/O errors are only printed.
	 */
	private void toSaveWaterMarkBitmap(Bitmap saveBitmap){

		long times = new Date().getTime();
		File file = null;
		String filUrl = Constants
				.getBlackBirdDir(Constants.BlackBirdDirType.PHOTOPATH)
				+ "waterMark_" + "_" + times + ".jpg";
		file = new File(filUrl);
		try {
			// An existing file with the same millisecond name is replaced.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(	filUrl);
			try {
				saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100,out);
				out.flush();
			} finally {
				out.close();
			}
			Toast.makeText(RecordWaterMarkActivity.this, "水印照片已保存到相册", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Asks the media scanner to index the file so it shows up in the gallery. This runs even
		// when writing failed.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		MiStatInterface.recordPageStart(this, TAG);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
		MiStatInterface.recordPageEnd();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}
	
	/**
	 * Destroys the geocoder and recycles the composed bitmap. The layer bitmaps were already
	 * recycled by the handler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap=null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case  KeyEvent.KEYCODE_BACK:
			// Back does the same cleanup as btnBack_Click, and returning false after finish skips
			// the default back handling.
			if(shareBitmap!=null&&!shareBitmap.isRecycled()){
				shareBitmap.recycle();
				shareBitmap=null;
			}
			if(shareBitmap2!=null&&!shareBitmap2.isRecycled()){
				shareBitmap2.recycle();
				shareBitmap2=null;
			}
			System.gc();
			this.finish();
			return false;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
