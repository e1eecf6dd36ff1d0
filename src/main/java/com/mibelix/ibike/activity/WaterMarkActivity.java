/*
 * Builds a shareable watermark photo for a finished ride. Ride figures come from the launching
 * Intent, with zero values filled in from a saved Record, and are shown in a record layout. A
 * location client then resolves the place name, and its coordinates feed a weather query. Only
 * after that is the record layout rendered on a worker thread and merged with a stored photo, a
 * logo and an optional track image. Each stage hands off to the next by posting a message to the
 * shared handler, so the texts are final before the layout is captured. The finished bitmap is
 * displayed, saved to the photo folder and can be passed to the share screen.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.ShareWaterMarkActivity;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.niceday.AsyncHttpGet;
import com.mibelix.ibike.niceday.DefaultThreadPool;
import com.mibelix.ibike.niceday.RequestResultCallback;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.WaterMarkUtil;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.SVProgressHUD;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkActivity extends Activity {
	private String TAG = "WaterMarkActivity";
	private LinearLayout recordLayout; 
	private RelativeLayout waterLayout;
	private ImageView waterView,locationIconView;
	private TextView mileage,speed,altitude,climb,
	                 location,weather,dateTime;
	private double weatherLat = 0,weatherLng = 0;
	private String mileageStr,timeStr,altitudeStr,climbStr,locationStr,
	               weatherStr,dateTimeStr,recordId,recordFileMarkName,track;
	/**
	 * bitmaps collects the parts that go into the composition so they can be recycled together
	 * once it is done; shareBitmap holds the composed result and is recycled separately.
	 */
	Bitmap logoBitmap,photoBitmap,recordBitmap,shareBitmap,shareBitmap2,trackBitmap;
	ImageButton shareButton;
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Message codes dispatched in handler; each stage of the location, weather and bitmap chain
	 * posts one of them.
	 */
	private final int WHAT_GET_LOCATION = 0;
	private final int WHAT_GET_WEATHER = 1;
	private final int WHAT_GET_SHAREBITMAP = 2;
	private final int WHAT_GET_WEATHER_LOCATION = 3;
	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_mark);
		
		/**
		 * 获取传过来的数据
		 * */
		mileageStr = "0";
		timeStr = "0";
		altitudeStr = "0";
		climbStr = "0";
		// Each default set above is replaced by the extra, which is null when the caller did not
		// supply it.
		mileageStr = getIntent().getStringExtra("mileage");
		timeStr = getIntent().getStringExtra("rideTime");
		altitudeStr = getIntent().getStringExtra("altitude");
		climbStr = getIntent().getStringExtra("climb");
		recordId = getIntent().getStringExtra("recordId");
		recordFileMarkName = getIntent().getStringExtra("recordFileMarkName");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		dateTimeStr = sdf.format(date); 
		
		/**
		 * 读取存的sportRecord
		 * */
		if(recordFileMarkName!=null){
			Record record = SportRecord.readRecordFromFile(recordFileMarkName,false);
			if(record!=null){
				// The saved record is used only when the Intent value is the text "0" or "0.0" and
				// the record holds a non-zero distance; the distance is divided by 1000 and passed
				// to doubleRound with 2 places, so 12345 becomes 12.345 before rounding.
				if(("0".equals(mileageStr)&&record.getDistance()!=0)
				   ||("0.0".equals(mileageStr)&&record.getDistance()!=0)){
					mileageStr = "" + PublicUtils.doubleRound((double)record.getDistance() / 1000, 2);
				}
				if("0".equals(timeStr)&&record.getDuration()!=0){
					timeStr = PublicUtils.secondToString(record.getDuration());
				}
				if("0".equals(climbStr)&&record.getSumHeight()!=0){
					// Math.round turns the summed height into a whole number, e.g. 12.6 becomes
					// 13.
					climbStr = "" + Math.round(record.getSumHeight());
				}
				// track is kept only to draw the route in getWaterMarkPic; it stays null when no
				// record file is named or no record is read.
				track = record.getTrack();
			}
		}
		Log.e(TAG, "track:"+track);
		initView();
	}

	/**
	 * Composition runs off the main thread; the result, possibly null, comes back as
	 * WHAT_GET_SHAREBITMAP so the view work happens in handler.
	 */
	private void initShareBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = WHAT_GET_SHAREBITMAP;
				message.obj = getWaterMarkPic();
				handler.sendMessage(message);
			}
		}).start();
	}

	private void getWeather() {
		// Both coordinates stay zero until the location listener stores a fix, so without a fix
		// the request is skipped.
		if (weatherLng != 0 && weatherLat != 0) {
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList
					.add(new RequestParameter("location", weatherLng + ","
							+ weatherLat));
			parameterList.add(new RequestParameter("output", "json"));
			parameterList.add(new RequestParameter("ak",
					"YOUR_BAIDU_AK"));
			AsyncHttpGet httpget = new AsyncHttpGet(null,
					"http://api.map.baidu.com/telematics/v3/weather",
					parameterList, false, false, new RequestResultCallback() {

						@Override
						public void onSuccess(Object result) {
							Ylog.d(TAG, "HttpGet  request  onSuccess result :"
									+ result.toString());
							if (handler != null) {
								Message msg = new Message();
								msg.what = WHAT_GET_WEATHER;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						}

						@Override
						public void onFail(Exception e) {
							Ylog.e(TAG, "HttpGet  request   onFail :"
									+ e.getMessage());
							if (handler != null) {
								Message msg = new Message();
								msg.what = WHAT_GET_WEATHER;
								handler.sendMessage(msg);
							}
						}
					});
			DefaultThreadPool.getInstance().execute(httpget);
		} else {
             // Without coordinates the same empty WHAT_GET_WEATHER is posted so the photo is still
             // composed.
             if(handler != null) {
     			Message msg = new Message();
    			msg.what = WHAT_GET_WEATHER;
    			handler.sendMessage(msg);             	 
             }
		}
	}

	private void initView(){
		waterView = (ImageView) findViewById(R.id.riding_share_water_mark_image);
		recordLayout = (LinearLayout) findViewById(R.id.riding_share_water_mark_record_layout);
		
		mileage = (TextView) findViewById(R.id.riding_share_water_mark_record_mileage);
		speed = (TextView) findViewById(R.id.riding_share_water_mark_record_speed);
		altitude = (TextView) findViewById(R.id.riding_share_water_mark_record_altitude);
		climb = (TextView) findViewById(R.id.riding_share_water_mark_record_climb);
		location = (TextView) findViewById(R.id.riding_share_water_mark_record_location);
		weather = (TextView) findViewById(R.id.riding_share_water_mark_record_weather);
		dateTime = (TextView) findViewById(R.id.riding_share_water_mark_record_dateTime);
		locationIconView = (ImageView) findViewById(R.id.riding_share_water_mark_record_location_icon);
		shareButton = (ImageButton) findViewById(R.id.rank_title_btn_share);
		
		mileage.setText("" + mileageStr);
		speed.setText("" + timeStr);
		altitude.setText("" + altitudeStr);
		climb.setText("" + climbStr);
		dateTime.setText(""+dateTimeStr);
		
		// The progress message stays up until WHAT_GET_SHAREBITMAP arrives; starting the location
		// client begins the chain.
		SVProgressHUD.showWithStatus(WaterMarkActivity.this, "正在生成水印照片...");
		initLocation();
	}
	
	/**
	 * Clearing the image view first keeps it from drawing a bitmap that is about to be recycled;
	 * shareBitmap2 is only set when composition failed.
	 */
	public void btnBack_Click(View v){
		waterView.setImageDrawable(null);
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap = null;
		}
		if(shareBitmap2!=null&&!shareBitmap2.isRecycled()){
			shareBitmap2.recycle();
			shareBitmap2 = null;
		}
		System.gc();
		WaterMarkActivity.this.finish();
	}
	
	public void btnShareClick(View v){
		// The composed bitmap is handed over through a static field of the share screen rather
		// than in the Intent.
		ShareWaterMarkActivity.shareBitmap = shareBitmap;
		Intent intent = new Intent();
	    intent.setClass(WaterMarkActivity.this, ShareWaterMarkActivity.class);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
	}
	
	
	/**
	 * Parts are added in a fixed order: photo, rendered record layout, logo, then the track if one
	 * was drawn, and createShareWaterMaskBitmap receives them in that order. The photo is sized to
	 * the screen width and the screen height less 55 dp; its width sets the record layout width,
	 * and one fifth of it is passed for the track.
	 */
	private Bitmap getWaterMarkPic() {
		photoBitmap = decodeSampledBitmapFromResource(ScreenUtil.getScreenRect(WaterMarkActivity.this).getWidth(), ScreenUtil.getScreenRect(WaterMarkActivity.this).getHeight() - ScreenUtil.dip2px(WaterMarkActivity.this, 55));
		bitmaps.add(photoBitmap);
		recordBitmap = WaterMarkUtil.convertViewToBitmap(recordLayout,photoBitmap.getWidth());
		bitmaps.add(recordBitmap);
		logoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.riding_share_water_mark_image_logo_v_2);
		bitmaps.add(logoBitmap);
		if(track!=null&&!"".equals(track)){
			trackBitmap = WaterMarkUtil.createTrackBitmap(photoBitmap,track);
	    	 	trackBitmap = WaterMarkUtil.createTrack(trackBitmap, photoBitmap.getWidth()/5);
	    	 	if(trackBitmap!=null){
		    	 	bitmaps.add(trackBitmap);
	    	 	}
	    }
		shareBitmap = WaterMarkUtil.createShareWaterMaskBitmap(bitmaps,WaterMarkActivity.this);
		return shareBitmap;
	}
	
	/**
	 * Decodes the fixed file waterMarkImage.jpg from the share folder in two passes. The first,
	 * with inJustDecodeBounds, only fills outWidth and outHeight. The second decodes pixels at the
	 * sample size those sizes give, so a large photo is not loaded at full size.
	 */
	public Bitmap decodeSampledBitmapFromResource(int reqWidth, int reqHeight) {
		File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"waterMarkImage.jpg");
		Uri uri = Uri.fromFile(file);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getPath(), options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(uri.getPath(), options);
	}

	/**
	 * Returns 1 when the image fits both bounds, otherwise the smaller of the rounded height and
	 * width ratios. Example: a 4000×3000 image with bounds 1080×1700 gives widthRatio
	 * round(3.70)=4 and heightRatio round(1.76)=2, so 2 is used.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Recycles every non-null, not yet recycled bitmap in the list; the composed shareBitmap is
	 * not in it, so it survives.
	 */
	private void resetBitmap(ArrayList<Bitmap> bitmap) {
		for (int i = 0; i < bitmap.size(); i++) {
			if (bitmap.get(i) != null) {
				if (!bitmap.get(i).isRecycled()) {
					Bitmap b = bitmap.get(i);
					b.recycle();
				}
			}
		}
		System.gc();
	}

	/**
	 * Asks for high-accuracy fixes with address data in bd09ll coordinates every 1000 ms; the
	 * listener stops the client once it has a place name or has seen enough callbacks.
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * locationTime is raised before the test, so the first callback sees 1. A non-empty place
		 * name on the first or second callback stops the client and posts
		 * WHAT_GET_WEATHER_LOCATION at once. If both pass without one, the third callback takes
		 * the else branch and posts it. Any callback after locationStr is filled also goes to the
		 * else branch.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			Log.e("locationTime", "" + locationTime);
			locationTime++;
			if (locationTime <= 2 && StringUtil.isEmpty(locationStr)) {
				// Receive Location
				if (location == null) {
					Ylog.i(TAG, "location为null");
					locationStr = null;
				} else {
					// Coordinates are stored even when no address comes back, so weather can still
					// be queried.
					weatherLat = location.getLatitude();
					weatherLng = location.getLongitude();

					// The place name is built from the most specific set present:
					// city+district+street, city+district, or city alone. All three null gives an
					// empty string, and other combinations, such as a street with no district,
					// leave locationStr unchanged.
					if (location.getCity() != null
							&& location.getDistrict() != null
							&& location.getStreet() != null) {
						locationStr = location.getCity()
								+ location.getDistrict()
								+ location.getStreet();
					} else if (location.getCity() != null
							&& location.getDistrict() != null
							&& location.getStreet() == null) {
						locationStr = location.getCity()
								+ location.getDistrict();
					} else if (location.getCity() != null
							&& location.getDistrict() == null
							&& location.getStreet() == null) {
						locationStr = location.getCity();
					} else if (location.getCity() == null
							&& location.getDistrict() == null
							&& location.getStreet() == null) {
						locationStr = "";
					}
					Log.e("weatherLat", "" + weatherLat);
					Log.e("weatherLng", "" + weatherLng);
					Log.e("locationStr", "" + locationStr);
				}
				if (locationTime > 2 || !StringUtil.isEmpty(locationStr)) {
					mLocClient.stop();
					Message message = Message.obtain();
					message.what = WHAT_GET_WEATHER_LOCATION;
					handler.sendMessage(message);
				}
			} else {
				mLocClient.stop();
				Message message = Message.obtain();
				message.what = WHAT_GET_WEATHER_LOCATION;
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * Number of location callbacks received; read only by the listener.
	 */
	int locationTime = 0;

	/**
	 * Returns null for a null input, an unparsable body or a status other than "success";
	 * otherwise the weather text of the first weather_data entry of the first result.
	 */
	private String handlerWeatherJson(String result) {
		weatherStr = null;
		if (result == null) {
			return weatherStr;
		} else {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");  
				if ("success".equals(status)) {
					JSONArray jsonArray = jsonObject.getJSONArray("results");
					if (jsonArray != null && jsonArray.length() >= 0) {
						JSONObject jsonObject_result = jsonArray
								.getJSONObject(0);
						JSONArray jsonArray_weather = jsonObject_result.getJSONArray("weather_data");
						if (jsonArray_weather != null&& jsonArray_weather.length() > 0) {
							JSONObject show = jsonArray_weather.getJSONObject(0);
							weatherStr = show.getString("weather");
							// If getString("date") throws, weatherStr already holds the weather
							// text and is returned alone.
							String temp = show.getString("date");
							if(!StringUtil.isEmpty(temp) && temp.contains("(") && temp.contains(")")) {
								int start = temp.indexOf("(");
								int end = temp.indexOf(")");
								// Keeps the text from four characters after "(" up to ")",
								// appended after a space; for a made-up date "d (xyz20)" this adds
								// "20".
								temp = temp.substring(start + 4,end);
								weatherStr += (" " + temp);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return weatherStr;
		}
	}

	/**
	 * Created with the activity on the main thread, so every message, including those from the
	 * worker thread and the HTTP callbacks, is handled there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_WEATHER:
				String result = (String) msg.obj;
				String shareWeather = handlerWeatherJson(result);
				// Empty results, including the literal text "null", hide the weather view.
				if (shareWeather == null || "".equals(shareWeather)|| "null".equals(shareWeather)) {
					weather.setVisibility(View.GONE);
				} else {
					if (locationStr == null || "".equals(locationStr)|| "null".equals(locationStr)) {
						weather.setText(shareWeather);
					} else {
						// The dot separates the weather from a shown place name.
						weather.setText(" · " + shareWeather);
					}
				}
				// Composition starts only here, after the location and weather texts are final,
				// because the record layout is captured into the bitmap.
				initShareBitmap();
				break;
			case WHAT_GET_SHAREBITMAP:
				if (SVProgressHUD.isShowing(WaterMarkActivity.this)) {
					SVProgressHUD.dismiss(WaterMarkActivity.this);
				}
				
				Bitmap waterMarkPic = (Bitmap) msg.obj;
				// On success the parts are recycled and the composed bitmap is shown and saved.
				if (waterMarkPic != null) {
					resetBitmap(bitmaps);
					waterView.setImageBitmap(waterMarkPic);
					toSaveWaterMarkBitmap(shareBitmap);
				} else {
					// On failure the plain photo is decoded again and shown alone, and the share
					// button is hidden. The save call does nothing because shareBitmap is null
					// here.
					resetBitmap(bitmaps);
					shareBitmap2 = decodeSampledBitmapFromResource(ScreenUtil.getScreenRect(WaterMarkActivity.this).getWidth(), ScreenUtil.getScreenRect(WaterMarkActivity.this).getHeight() - ScreenUtil.dip2px(WaterMarkActivity.this, 55));
					waterView.setImageBitmap(shareBitmap2);
					shareButton.setVisibility(View.GONE);
					toSaveWaterMarkBitmap(shareBitmap);
				}

				break;
			case WHAT_GET_WEATHER_LOCATION:
				// The place name is shown with its icon only when it holds real text; otherwise
				// both are hidden.
				if (!(locationStr == null || "".equals(locationStr) || "null".equals(locationStr))) {
					locationIconView.setVisibility(View.VISIBLE);
					location.setText(locationStr);
				} else {
					locationIconView.setVisibility(View.GONE);
					location.setVisibility(View.GONE);
				}
				getWeather();

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Writes the bitmap as a JPEG at quality 100 to waterMark_<recordId>_<millis>.jpg in the photo
	 * folder; nothing happens without a recordId or a bitmap. The millisecond time keeps repeat
	 * saves of one record apart.
	 */
	private void toSaveWaterMarkBitmap(Bitmap bitmap){
		if(recordId!=null&&bitmap!=null){
			Date date = new Date();
			long currentTime = date.getTime();
			String waterMarkPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.PHOTOPATH)+"waterMark_"+recordId+"_"+currentTime+".jpg";
			File waterMarkFile = new File(waterMarkPath);
			
			try {
				if(waterMarkFile.exists()){
					waterMarkFile.delete();
				}
				waterMarkFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(waterMarkPath);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					// Closing in finally releases the stream even when compress or flush throws.
					fos.close();
				}
				// The toast appears only when the write finished without an exception.
				Toast.makeText(WaterMarkActivity.this, "水印照片已保存到相册", Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The media scan broadcast is sent after the try whatever its outcome, so the gallery
			// can pick up the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri uri = Uri.fromFile(waterMarkFile);
	        intent.setData(uri);
	        this.sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		// Statistics page start and end are paired in onResume and onPause under the same tag.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Recycles shareBitmap if the back paths did not already do so.
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap = null;
			System.gc();
		}
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same cleanup as btnBack_Click before finishing; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			waterView.setImageDrawable(null);
			if(shareBitmap!=null&&!shareBitmap.isRecycled()){
				shareBitmap.recycle();
				shareBitmap = null;
			}
			if(shareBitmap2!=null&&!shareBitmap2.isRecycled()){
				shareBitmap2.recycle();
				shareBitmap2 = null;
			}
			System.gc();
			WaterMarkActivity.this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
