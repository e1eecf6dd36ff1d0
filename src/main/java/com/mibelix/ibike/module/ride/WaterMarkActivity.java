/*
 * Builds a watermarked photo from a saved picture and a ride summary, shows it and saves it to the
 * album. initView reads ride figures from the Intent, fills zero values from a stored Record,
 * fills the summary views and starts locating behind a loading dialog. The first fix sets
 * locationStr and posts WHAT_GET_WEATHER_LOCATION. WMHandler then updates the place views and
 * calls initShareBitmap, which composes the image on a worker thread and posts it back as
 * WHAT_GET_SHAREBITMAP. All view work runs in WMHandler on the main thread, and onDestroy nulls
 * the handler to stop late messages.
 */
package com.mibelix.ibike.module.ride;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.share.ShareWaterMarkActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.WaterMarkUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成水印照片界面的Activity
 */
public class WaterMarkActivity extends BaseActivity {

    private static final String TAG = "WaterMarkActivity";

    /**
     * 水印照片View
     */
    private ImageView waterView;

    /**
     * Message codes for WMHandler. WHAT_GET_WEATHER and WHAT_GET_WEATHER_LOCATION both end by
     * starting composition, and WHAT_GET_SHAREBITMAP carries its result.
     */
    private static final int WHAT_GET_LOCATION = 0;
    private static final int WHAT_GET_WEATHER = 1;
    private static final int WHAT_GET_SHAREBITMAP = 2;
    private static final int WHAT_GET_WEATHER_LOCATION = 3;

    private String recordId;// 记录ID
    private String recordFileMarkName;// 记录名字
    private String climbStr;//累计爬升
    /**
     * Track data from the stored Record; when it is null or empty, no track overlay is drawn.
     */
    private String track;//轨迹图数据
    /**
     * 记录照片View
     */
    private LinearLayout recordLayout;
    private RelativeLayout waterLayout;
    /**
     * 定位
     */
    private ImageView locationIconView;
    /**
     * 快捷分享Button
     */
    ImageButton shareButton;
    private TextView location;

    private String altitudeStr;// 计海拔
    private TextView weather;
    private String weatherStr;// 天气

    private TextView mileage;
    private String mileageStr;// 计里程
    private TextView dateTime;
    private String dateTimeStr;// 时间
    private TextView speed;
    private String timeStr;// 用时
    private TextView altitude;
    private TextView climb;

    /**
     * Composite that is shown and saved on success. It is recycled on back and in onDestroy.
     */
    Bitmap shareBitmap;// 水印图片位图

    /**
     * Plain decoded photo, shown instead when composition returns null.
     */
    Bitmap shareBitmap2;
    /**
     * Holds the parts of the composite (photo, summary, logo, optional track) so resetBitmap can
     * recycle them after composition.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();// 图片位图集合

    /**
     * Zero means no fix yet. getWeather skips the request when either coordinate is 0.
     */
    private double weatherLat = 0;
    private double weatherLng = 0;

    private String locationStr;

    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    /**
     * Weakly referencing handler. It is set to null in onDestroy, and every sender checks for null
     * first.
     */
    WMHandler handler = new WMHandler(this);
    Bitmap logoBitmap;
    Bitmap photoBitmap;
    Bitmap recordBitmap;
    Bitmap trackBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_mark;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mileageStr = "0";
        timeStr = "0";
        altitudeStr = "0";
        climbStr = "0";
        // The extras replace the defaults above. Only the exact string "0", or "0.0" for mileage,
        // counts as unset for the record fallback below.
        mileageStr = getIntent().getStringExtra("mileage");
        timeStr = getIntent().getStringExtra("rideTime");
        altitudeStr = getIntent().getStringExtra("altitude");
        climbStr = getIntent().getStringExtra("climb");
        recordId = getIntent().getStringExtra("recordId");
        recordFileMarkName = getIntent().getStringExtra("recordFileMarkName");// recordFileMarkName
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateTimeStr = fmt.format(new Date());// dateTime
        // A stored record, read by its file mark name, fills values the caller left at zero and is
        // the only source of the track.
        if (recordFileMarkName != null) {
            Record record = SportRecord.readRecordFromFile(
                    recordFileMarkName, false);
            if (record != null) {
                if (("0".equals(mileageStr) && record.getDistance() != 0)
                        || ("0.0".equals(mileageStr) && record.getDistance() != 0)) {
                    // Distance is taken in meters: 12345 becomes 12.345, which is then passed to
                    // doubleRound with 2 to give the display value.
                    mileageStr = "" + PublicUtils
                            .doubleRound(
                                    record.getDistance() / 1000.0,
                                    2);
                }
                if ("0".equals(timeStr) && record.getDuration() != 0) {
                    timeStr = PublicUtils.secondToString(record
                            .getDuration());
                }
                if ("0".equals(climbStr) && record.getSumHeight() != 0) {
                    // Climb is rounded to a whole number, for example 87.6 becomes 88.
                    climbStr = "" + Math.round(record.getSumHeight());
                }
                track = record.getTrack();
            }
        }
        LogUtil.e(TAG, "track:" + track);

        // Binds views and starts locating; the composite is built only after a location reply
        // arrives.
        initView();

    }

    /**
     * Composition decodes and draws large bitmaps, so it runs on a new thread. The result is
     * handed to the main thread as WHAT_GET_SHAREBITMAP.
     */
    private void initShareBitmap() {
        new Thread(() -> {
            Message msg = Message.obtain();
            msg.what = WHAT_GET_SHAREBITMAP;
            msg.obj = getWaterMarkPic();
            // The field is read into a local once, because onDestroy can set it to null between
            // the check and the send.
            WMHandler h = handler;
            if (h != null) {
                h.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Requests weather for the current fix through the shared thread pool and always answers with
     * WHAT_GET_WEATHER. A success carries the raw response; a failure or a missing fix sends no
     * object, which WMHandler treats as no weather.
     */
    private void getWeather() {

        if (weatherLng != 0 && weatherLat != 0) {
            List<RequestParameter> parameters = new ArrayList<RequestParameter>();
            // Coordinates are sent longitude first, for example "116.4,39.9".
            parameters.add(new RequestParameter("location", weatherLng + "," + weatherLat));
            parameters.add(new RequestParameter("output", "json"));
            parameters.add(new RequestParameter("ak", "YOUR_BAIDU_MAP_AK"));
            AsyncHttpGet httpGet = new AsyncHttpGet(null, "http://api.map.baidu.com/telematics/v3/weather", parameters,
                    false, false, new RequestResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    LogUtil.e(TAG, "HttpGet  request  onSuccess result :" + result.toString());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = WHAT_GET_WEATHER;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    LogUtil.e(TAG, "HttpGet  request   onFail :" + exception.getMessage());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = WHAT_GET_WEATHER;
                        handler.sendMessage(msg);
                    }
                }
            });
            DefaultThreadPool.getInstance().execute(httpGet);
        } else {
            if (handler != null) {
                Message msg = new Message();
                msg.what = WHAT_GET_WEATHER;
                handler.sendMessage(msg);
            }
        }


    }

    /**
     * Fills the summary layout before locating starts, because the layout is later snapshotted
     * into the composite. The loading dialog stays up until WHAT_GET_SHAREBITMAP closes it.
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
        locationIconView = (ImageView) findViewById(R.id.riding_share_water_mark_record_location_icon);
        shareButton = (ImageButton) findViewById(R.id.rank_title_btn_share);

        mileage.setText("" + mileageStr);
        speed.setText("" + timeStr);
        altitude.setText("" + altitudeStr);
        climb.setText("" + climbStr);
        dateTime.setText("" + dateTimeStr);


        showCustomLoadingDialog("正在生成水印照片");

        //地理位置
        startLocation();
    }

    public void btnBack_Click(View v) {
        // The ImageView is cleared before recycling so that it no longer draws a recycled bitmap.
        waterView.setImageDrawable(null);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (shareBitmap2 != null && !shareBitmap2.isRecycled()) {
            shareBitmap2.recycle();
            shareBitmap2 = null;
        }
        System.gc();
        finish();
    }

    public void btnShareClick(View v) {
        // The bitmap is handed over through a static field, so the share screen receives this same
        // object.
        ShareWaterMarkActivity.shareBitmap = shareBitmap;
        Intent intent = new Intent();
        intent.setClass(this, ShareWaterMarkActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    /**
     * 生成分享图片
     *
     * @return 水印图片位图
     */
    private Bitmap getWaterMarkPic() {
        // Rotation is read from the photo's EXIF data before decoding, because BitmapFactory does
        // not apply EXIF orientation.
        int degree = readPictureDegree(Constants
                .getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "waterMarkImage.jpg");
        LogUtil.e(TAG, "旋转的度数是：" + degree);
        if (degree != 0) {
            // The target size is the screen width by the screen height minus 55 dp.
            // rotaingImageView recycles the unrotated copy.
            photoBitmap = rotaingImageView(degree, decodeSampledBitmapFromResource(ScreenUtil
                    .getScreenRect(WaterMarkActivity.this).getWidth(), ScreenUtil
                    .getScreenRect(WaterMarkActivity.this).getHeight()
                    - ScreenUtil.dip2px(WaterMarkActivity.this, 55)));
        } else {
            photoBitmap = decodeSampledBitmapFromResource(ScreenUtil.getScreenRect(WaterMarkActivity.this).getWidth(),
                    ScreenUtil.getScreenRect(WaterMarkActivity.this).getHeight()
                            - ScreenUtil.dip2px(WaterMarkActivity.this, 55));
        }

        // List order is photo, summary, logo, then track if there is one;
        // createShareWaterMaskBitmap receives the parts in this order.
        bitmaps.add(photoBitmap);
        // Snapshots the on-screen summary layout at the photo's width, so the handler must fill
        // its text before composition starts.
        recordBitmap = WaterMarkUtil.convertViewToBitmap(recordLayout,photoBitmap.getWidth());
        bitmaps.add(recordBitmap);// 生成记录信息Bitmap
        logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.riding_share_water_mark_image_logo_v_2);
        bitmaps.add(logoBitmap);
        if (track != null && !"".equals(track)) {
            // The track overlay is sized to one fifth of the photo width, for example 216 px for a
            // 1080 px photo. It is skipped when createTrack returns null.
            trackBitmap = WaterMarkUtil.
                    createTrack(WaterMarkUtil.createTrackBitmap(photoBitmap, track), photoBitmap.getWidth() / 5);
            if (trackBitmap != null) {
                bitmaps.add(trackBitmap);
            }
        }
        shareBitmap = WaterMarkUtil.createShareWaterMaskBitmap(bitmaps, this);
        return shareBitmap;
    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with a sample
     * size that keeps memory near the target. BitmapFactory returns null when the file cannot be
     * decoded.
     */
    public Bitmap decodeSampledBitmapFromResource(int reqWidth, int reqHeight) {
        Uri uriPic = Uri.fromFile(new File(Constants
                .getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                + "waterMarkImage.jpg"));

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uriPic.getPath(), options);

        // 计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 完整解析图片返回bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uriPic.getPath(), options);
    }

    /**
     * Uses the smaller of the rounded width and height ratios, or 1 when the image already fits.
     * Example: a 4000x3000 image with a 1080x1865 target gives a width ratio of round(3.70)=4 and
     * a height ratio of round(1.61)=2, so 2 is used and the decode is 2000x1500.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private int readPictureDegree(String path) {
        // Any orientation other than the three rotations, including flips and a missing tag, gives
        // 0, and so does an unreadable file.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            LogUtil.e(TAG, "原图被旋转角度： ========== " + orientation);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a rotated copy and recycles the input. If building the copy fails, the input is
     * returned unrecycled. A null input is caught and returned as null.
     */
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        LogUtil.e("TAG", "angle===" + angle);
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resizedBitmap == null) {
            resizedBitmap = bitmap; // 当程序意外终止时，把原来的图片 赋给新的图片
        }
        if (bitmap != resizedBitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * 释放资源
     *
     * @param bitmaps 要回收的位图集合
     */
    private void resetBitmap(ArrayList<Bitmap> bitmaps) {
        // Null and already recycled entries are skipped, so bitmaps recycled elsewhere are not
        // recycled again.
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                bitmaps.get(i).recycle();
            }
        }
        System.gc();
    }

    /**
     * The listener and helper are created once and reused. The helper is asked for address fields,
     * which onReceiveLocation joins into locationStr.
     */
    private void startLocation() {
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
            bikeLocationManagerHelper.setNeedAddress(true);
        }
        bikeLocationManagerHelper.startLocation();
    }

    int locationTime = 0;

    /**
     * Handles a fix: stores the coordinates, builds the place text, stops further updates and asks
     * WMHandler to show the result.
     */
    private void onReceiveLocation(AMapLocation amapLocation) {
        if (amapLocation == null) {
            LogUtil.i(TAG, "location为null");
            return;
        }
        weatherLat = amapLocation.getLatitude();
        weatherLng = amapLocation.getLongitude();
        // Parts are joined without separators. Any combination not listed, such as a street
        // without a district, leaves locationStr unchanged, which is null at first.
        if (amapLocation.getCity() != null && amapLocation.getDistrict() != null && amapLocation.getStreet() != null) {
            locationStr = amapLocation.getCity() + amapLocation.getDistrict()
                    + amapLocation.getStreet();
        } else if (amapLocation.getCity() != null && amapLocation.getDistrict() != null && amapLocation.getStreet() == null) {
            locationStr = amapLocation.getCity() + amapLocation.getDistrict();
        } else if (amapLocation.getCity() != null && amapLocation.getDistrict() == null && amapLocation.getStreet() == null) {
            locationStr = amapLocation.getCity();
        } else if (amapLocation.getCity() == null && amapLocation.getDistrict() == null && amapLocation.getStreet() == null) {
            locationStr = "";
        }
        LogUtil.e(TAG, "weatherLat " + weatherLat);
        LogUtil.e(TAG, "weatherLng" + weatherLng);
        LogUtil.e(TAG, "locationStr" + locationStr);
        // Stopping after this fix means no further callbacks arrive, so composition starts from
        // this reply.
        bikeLocationManagerHelper.stopLocation();
        Message msg = Message.obtain();
        msg.what = WHAT_GET_WEATHER_LOCATION;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Parses the weather reply into "<weather> <temperature>" and also stores it in weatherStr. It
     * returns null for a null reply, a status other than success, or malformed JSON.
     */
    private String handlerWeatherJson(String result) {
        weatherStr = null;
        if (result == null) {
            return weatherStr;
        }
        JSONObject root;
        try {
            root = new JSONObject(result);
            if ("success".equals(root.getString("status"))) {
                JSONArray results = root.getJSONArray("results");
                if (results != null && results.length() >= 0) {
                    JSONObject object = results.getJSONObject(0);
                    JSONArray weather_datas = object.getJSONArray("weather_data");
                    if (weather_datas != null && weather_datas.length() > 0) {
                        JSONObject weather_data = weather_datas.getJSONObject(0);
                        weatherStr = weather_data.getString("weather");
                        String date = weather_data.getString("date");
                        if (!StringUtil.isEmpty(date) && date.contains("(") && date.contains(")")) {
                            // The temperature is the text from four characters after "(" up to
                            // ")", for example "w (abc20)" gives "20".
                            String temperature = date.substring(date.indexOf("(") + 4, date.indexOf(")"));
                            weatherStr = weatherStr + " " + temperature;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weatherStr;
    }

    /**
     * Writes the composite to the album as JPEG at quality 100; a null bitmap is skipped.
     */
    private void toSaveWaterMarkBitmap(Bitmap shareBitmap) {
        if (shareBitmap == null) return;
        ImageSaveUtil.saveAlbum(this,
                shareBitmap, Bitmap.CompressFormat.JPEG, 100,
                false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    protected void onDestroy() {
        // Pending messages are cleared and the handler is nulled so the worker thread and
        // callbacks stop sending. Locating is stopped in case no fix arrived, and the composite is
        // released.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
        }

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Releases the displayed bitmaps the same way as btnBack_Click, then finishes and
                // returns false.
                waterView.setImageDrawable(null);
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                if (shareBitmap2 != null && !shareBitmap2.isRecycled()) {
                    shareBitmap2.recycle();
                    shareBitmap2 = null;
                }
                System.gc();
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Holds the activity weakly and drops messages once it has been collected. Each branch reads
     * or changes activity views, which is why worker threads post here instead of touching views
     * directly.
     */
    private static class WMHandler extends Handler {

        private WeakReference<WaterMarkActivity> mActivity;

        private WMHandler(WaterMarkActivity activity) {
            WeakReference<WaterMarkActivity> mActivity = new WeakReference<>(activity);
            this.mActivity = mActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            final WaterMarkActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_GET_WEATHER: {
                    String resultStr = activity.handlerWeatherJson((String) msg.obj);
                    // With no weather the weather view is hidden. Otherwise a " · " separator is
                    // added only when a place is shown before it.
                    if (resultStr == null || "".equals(resultStr) || "null".equals(resultStr)) {
                        activity.weather.setVisibility(View.GONE);
                    } else {
                        if (activity.locationStr == null || "".equals(activity.locationStr) || "null".equals(activity.locationStr)) {
                            activity.weather.setText(resultStr);
                        } else {
                            activity.weather.setText(" · " + resultStr);
                        }
                    }
                    // Composition also starts on this path, so the summary snapshot includes the
                    // weather text just set.
                    activity.initShareBitmap();

                    break;
                }
                case WHAT_GET_WEATHER_LOCATION: {
                    // With no place text, both the icon and the place text are hidden. The weather
                    // view is hidden on this path either way.
                    if (activity.locationStr == null || "".equals(activity.locationStr) || "null".equals(activity.locationStr)) {
                        activity.locationIconView.setVisibility(View.GONE);
                        activity.location.setVisibility(View.GONE);
                    } else {
                        activity.locationIconView.setVisibility(View.VISIBLE);
                        activity.location.setText(activity.locationStr);
                    }
                    activity.weather.setVisibility(View.GONE);
                    activity.initShareBitmap();
                    break;
                }
                case WHAT_GET_SHAREBITMAP: {
                    activity.closeCustomLoadingDialog();
                    if (activity.shareBitmap != null) {
                        // The component bitmaps are recycled once composition has finished.
                        activity.resetBitmap(activity.bitmaps);
                        activity.waterView.setImageBitmap(activity.shareBitmap);
                        activity.toSaveWaterMarkBitmap(activity.shareBitmap);
                    } else {
                        // On failure the parts are still released and the raw photo is decoded
                        // again for display, and the share button is hidden.
                        activity.resetBitmap(activity.bitmaps);
                        activity.shareBitmap2 = activity.decodeSampledBitmapFromResource(ScreenUtil
                                .getScreenRect(activity).getWidth(),
                                ScreenUtil.getScreenRect(activity)
                                        .getHeight()
                                        - ScreenUtil.dip2px(
                                        activity.getApplicationContext(), 55));
                        activity.waterView.setImageBitmap(activity.shareBitmap2);

                        activity.shareButton.setVisibility(View.GONE);

                        activity.toSaveWaterMarkBitmap(activity.shareBitmap);
                    }
                    break;
                }
            }

            super.handleMessage(msg);
        }
    }
}
