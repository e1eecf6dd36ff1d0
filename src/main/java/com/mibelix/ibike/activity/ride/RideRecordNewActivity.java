/*
 * Shows a finished ride from a record file and lets the user upload it, share it, or go back to
 * the main screen. onCreate reads the record named in the intent, fills the statistic views, and
 * starts two background threads. One thread builds the object-storage client into ossService, and
 * the other renders a static track map. Both threads report back through the main-thread handler,
 * which also receives the image upload result. upLoadRecord sends the map image only after the map
 * thread has set hasImage, and it always hands the record itself to the shared RecordUploader.
 */
package com.mibelix.ibike.activity.ride;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.stream.record.bean.MapStaticPoint;
import com.mibelix.ibike.module.share.ShareRidingResultActivity;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.util.BaiduStaticImageUtil;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 骑行记录浏览
 *
 */
public class RideRecordNewActivity extends AbstractActivty {

    /**
     * Used as the page name for the statistics calls and as the log tag for upload failures.
     */
    public static String TAG = "RideRecordNewActivity";
    /**
     * Handler message codes for the image upload result; code 1 is used separately for the
     * rendered track map, so these must stay distinct from 1 and from each other.
     */
    private static int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 2;   //图片上传到oss 成功
    private static int OSS_UPLOAD_RECORD_IMAGE_FAIL = 3;   //图片上传到oss 失败

    ImageView portraitView = null;
    ImageView trackView = null;
    TextView rankDateView = null;
    TextView rankRatioView = null;
    TextView routeRankTitleView = null;
    TextView routeRankValueView = null;
    TextView distanceView = null;
    TextView scoreView = null;
    TextView durationView = null;
    TextView avgSpeedView = null;
    TextView maxSpeedView = null;
    TextView heightView = null;
    TextView heightDistanceView = null;
    TextView caloriesView = null;
    TextView upLoadReord = null;

    int routeId = 0;
    String routeName = "";

    public ImageLoader mImageLoader = ImageLoader.getInstance();
    ImageDisplayer displayer;
    String recordFileName;
    String localRecordId;
    private UIDispatcher UIDispatcher;
    OssService ossService ;
    /**
     * Bucket passed to OssService when the client is built on the background thread.
     */
    private String bucket = "image-ibike";
    private TextView nicknameView;
    private String stsServer;
    private ScrollView layout_content_scroll;
    /**
     * Set to true only by the handler once a non-null map bitmap arrives; upLoadRecord checks it
     * to decide whether an image upload is attempted.
     */
    boolean hasImage = false;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null, so this screen requires at least the recordFileName extra;
        // the record's local id read from the file is what upLoadText later sends.
        recordFileName = getIntent().getExtras().getString("recordFileName");
        Record record = SportRecord.readRecordFromFile(recordFileName,false);
        localRecordId = record.getLocalRecordId();
        long recordId = getIntent().getExtras().getLong("recordId", 0);
        routeId = getIntent().getExtras().getInt("routeId", 0);
        routeName = getIntent().getExtras().getString("routeName");
        int routeRank = getIntent().getExtras().getInt("routeRank", 0);
        long routeRankRatio = getIntent().getExtras().getLong("routeRankRatio", 0);
        String trackMap = getIntent().getExtras().getString("trackMap");

        UserManager userManager = new UserManager(this);

        UIDispatcher = new UIDispatcher(Looper.getMainLooper());


        setContentView(R.layout.ride_record_new);

        layout_content_scroll = (ScrollView) findViewById(R.id.layout_content_scroll);
        
        final User user = userManager.getCurrentUser();
        //初始化View
        nicknameView = (TextView) findViewById(R.id.ride_record_nickname);
        portraitView = (ImageView) findViewById(R.id.ride_record_portrait);
        nicknameView.setText(user.getNickname());
        mImageLoader.displayImage(user.getPortrait(), portraitView,
                new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));

        rankDateView = (TextView) findViewById(R.id.ride_record_rank_ratio_date);
        // The header shows the time the screen opened, not a time taken from the record.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        rankDateView.setText(sdf.format(new Date()));
        rankRatioView = (TextView) findViewById(R.id.ride_record_rankRatio_value);
        routeRankTitleView = (TextView) findViewById(R.id.ride_record_routeRank_title);
        routeRankValueView = (TextView) findViewById(R.id.ride_record_routeRank_value);
        distanceView = (TextView) findViewById(R.id.ride_record_distance_value);
        scoreView = (TextView) findViewById(R.id.ride_record_score_value);
        durationView = (TextView) findViewById(R.id.ride_record_duration_value);
        avgSpeedView = (TextView) findViewById(R.id.ride_record_avgSpeed_value);
        maxSpeedView = (TextView) findViewById(R.id.ride_record_maxSpeed_value);
        heightView = (TextView) findViewById(R.id.ride_record_height_value);
        heightDistanceView = (TextView) findViewById(R.id.ride_record_heightDistance_value);
        caloriesView = (TextView) findViewById(R.id.ride_record_calories_value);

        scoreView.setText(record.getScore() + "");
        // Distance is divided by 1000 before doubleRound with 2 places, so 12345 becomes 12.345
        // before rounding.
        distanceView.setText(PublicUtils.doubleRound((double) record.getDistance() / 1000, 2) + "");
        durationView.setText(PublicUtils.secondToString2(record.getDuration()));
        // Distance is in metres and duration in seconds, so metres per second times 3.6 gives
        // km/h. For example, 9000 m in 1800 s is 5 m/s, which gives 18 km/h. A zero duration gives
        // an average speed of 0.
        double avgSpeed = record.getDuration() > 0
                ? ((double) record.getDistance() / record.getDuration()) * 3.6 : 0;
        avgSpeedView.setText(PublicUtils.doubleRound(avgSpeed, 2) + "");
        // Max speed, height distance and distance are all divided by 1000 in the same way; height
        // and calories are shown as stored.
        maxSpeedView.setText(PublicUtils.doubleRound((double) record.getMaxSpeed() / 1000, 2) + "");
        heightView.setText(record.getSumHeight() + "");
        heightDistanceView.setText(PublicUtils.doubleRound((double) record.getSumHeightDistance() / 1000, 2) + "");
        caloriesView.setText(record.getCalories() + "");
        upLoadReord = (TextView) findViewById(R.id.up_record_textview);
        upLoadReord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upLoadRecord();
			}
		});
        


        // The share text reuses the same rounded distance and average speed as the views, so the
        // shared numbers match the screen; btnShareClick passes it on.
        shareText = "我用@飞轮骑行 完成骑行" + PublicUtils.doubleRound((double) record.getDistance() / 1000, 2) + "公里，" +
                "用时" + PublicUtils.secondToString2(record.getDuration()) +
                "，均速" + PublicUtils.doubleRound(avgSpeed, 2) + "公里/小时，" +
                "爬升" + (record.getSumHeight()) + "米，" +
                "消耗" + (record.getCalories()) + "大卡，获得" + record.getScore() +
                "飞轮积分；记录骑行，就用飞轮！http://t.cn/z8koOmq";

        // The track points are extracted here and captured by the map-rendering thread below.
        String[] point = record.getPoint(record.getTrack());

        LinearLayout rankInfoPart = (LinearLayout) findViewById(R.id.ride_record_rank_info);
        rankInfoPart.setVisibility(View.VISIBLE);
        trackView = (ImageView) findViewById(R.id.ride_record_track_map);
        trackView.setVisibility(View.GONE);
        displayer = new ImageDisplayer(trackView);

        ImageView rankInfoMarkView = (ImageView) findViewById(R.id.ride_record_rankInfo_mark);

            rankInfoMarkView.setVisibility(View.GONE);
            RelativeLayout mainPart = (RelativeLayout) findViewById(R.id.ride_record_part_0);
            mainPart.setClickable(false);

        RelativeLayout userInfoPart = (RelativeLayout) findViewById(R.id.ride_record_user_info);
        userInfoPart.setVisibility(View.VISIBLE);
        TextView nicknameView = (TextView) findViewById(R.id.ride_record_nickname);
        nicknameView.setText(user.getNickname());
        ImageView genderView = (ImageView) findViewById(R.id.ride_record_gender);
        // A gender string ending in "1" selects the female icon; any other value, including an
        // empty one, selects the male icon.
        if (user.getGender().endsWith("1")) {
            genderView.setBackgroundResource(R.drawable.female_icon_dark);
        } else {
            genderView.setBackgroundResource(R.drawable.male_icon_dark);
        }
        TextView signatureView = (TextView) findViewById(R.id.ride_record_route);
        signatureView.setText("骑行线路："+routeName);

        // Builds the storage client off the main thread from a token-bearing credential URL;
        // ossService stays null until this finishes, so an image upload needs this thread to have
        // completed first.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	stsServer = "https://www.sports-app.example/app/auth/oss?ticket="+ user.getToken()+"&sm=0";
                OSS oss = OssUtil.getOss(RideRecordNewActivity.this,stsServer);
                initOss(oss,bucket,displayer);
            }
        }).start();



        TextView ageView = (TextView) findViewById(R.id.ride_record_age);
        ageView.setText(user.getAge() + "");

        // Samples the track with getSamplePointsWithStartEnd using 90 and 0, renders a static map
        // into the temp directory as record.png with 5000, and posts the bitmap, possibly null, to
        // the handler as message code 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MapStaticPoint> sampleP = BaiduStaticImageUtil.getSamplePointsWithStartEnd(point, 90, 0);
                Bitmap bitmap = BaiduStaticImageUtil.getStaticMapByBaidu(sampleP,
                        Constants.getBlackBirdDir(Constants.BlackBirdDirType.TEMP), "record.png", 5000);

                Message message = new Message();
                message.what = 1;
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Runs on the background thread, so ossService is assigned off the main thread.
     */
    private void initOss(OSS oss,String bucket,ImageDisplayer displayer){
        ossService = new OssService(oss, bucket,displayer);
    }
    
    /**
     * The image upload and the record upload start independently, and neither waits for the other;
     * the record is uploaded even when no map image exists.
     */
    public void upLoadRecord(){
    	if(hasImage){
    	upLoadImage();
    	}
    	upLoadText(localRecordId, recordFileName);
    }
    
    private void upLoadImage(){
    	// The object key and local path come from static fields of BaiduStaticImageUtil, which the
    	// map-rendering thread is expected to have set when it wrote the file.
    	ossService.asyncPutImage("stream/"+BaiduStaticImageUtil.fName, BaiduStaticImageUtil.fPath, getPutCallback(),new ProgressCallbackFactory() .get());
    }
    
    /**
     * Callbacks are built on the main-looper dispatcher; success and failure each post their
     * message code to the handler, which shows the matching toast.
     */
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                final String ob = request.getObjectKey();
                final String eTag = result.getETag();
                final String rId = result.getRequestId();
                final String callbackReturnBody = result.getServerCallbackReturnBody();
                addCallback(new Runnable() {
                    @Override
                    public void run() {
                    	Message message = Message.obtain();
                    	message.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
                    	handler.sendMessage(message);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // If both exceptions are present, the service exception's text replaces the client
                // one in info.
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                final String msg = new String(info);
                addCallback(null, new Runnable() {
                    @Override
                    public void run() {
                    	Message message = Message.obtain();
                    	message.what = OSS_UPLOAD_RECORD_IMAGE_FAIL;
                    	handler.sendMessage(message);
                    }
                });
                super.onFailure(request, clientExcepion, serviceException);
            }
        };
    }

    /**
     * Without a connection this returns silently and shows no dialog or message. RecordUploader is
     * a shared instance built from the application context, and each call replaces its listener
     * with one tied to this activity.
     */
    public void upLoadText(String localRecordId,String recordFileName){
        boolean isNetOk = NetUtil.isConnectInternet(this.getApplicationContext());
        if (isNetOk) {
            RecordUploader recordUploader = RecordUploader.getInstance( this.getApplicationContext());
            recordUploader.setRecordUploadListener(new RecordUploadListener() {

    			@Override
    			public void uploadingSuccess(String localRecordId,
    					RecordUploadResult recordUploadResult) {
    				// Each end state dismisses the progress dialog opened in uploadingBegin;
    				// progressDlg is not declared here, so it is inherited from AbstractActivty.
    				if (progressDlg != null
    						&& progressDlg.isShowing()) {
    					progressDlg.dismiss();
    				}
    			}

    			@Override
    			public void uploadingFinished(int uploadNumber) {					
    				if (progressDlg != null
    						&& progressDlg.isShowing()) {
    					progressDlg.dismiss();
    				}
    			}

    			@Override
    			public void uploadingFailed(String localRecordId,
    					String errorCode, String errorMessage) {
    				if (progressDlg != null
    						&& progressDlg.isShowing()) {
    					progressDlg.dismiss();
    				}
    				Log.e(TAG, "upload failed" + localRecordId + "," + errorMessage);
    			}

    			@Override
    			public void uploadingBegin(String localRecordId) {
    				// An existing dialog is dismissed before a new one is shown, so repeated
    				// begins keep only one dialog open.
    				if (progressDlg != null
    						&& progressDlg.isShowing()) {
    					progressDlg.dismiss();
    				}
    				progressDlg = ProgressDialog.show(
    						RideRecordNewActivity.this, "", "正在上传骑行记录...");
    			}
    		});
            // checkUploadRecord is called before the upload of this single record starts.
            recordUploader.checkUploadRecord();
            recordUploader.startUploadingOneRecord(localRecordId);

        }
    }
    private String shareText;

    public void btnShareClick(View v) {

        // The share screen reads these static fields, so they must be set before it starts; it is
        // handed this activity and its scroll view.
        ShareRidingResultActivity.parent = this;
        ShareRidingResultActivity.scrollView = this.layout_content_scroll;

        Intent intent = new Intent();
        intent.putExtra("shareString", shareText);
        intent.setClass(this, ShareRidingResultActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    /**
     * Runs on the main thread that creates the activity, so view and toast updates here are made
     * on the UI thread. Code 1 carries the track bitmap, and codes 2 and 3 carry the image upload
     * result.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(msg.obj != null) {
                    // hasImage is set only when a bitmap is present; a null bitmap leaves it
                    // false, so upLoadRecord will skip the image.
                    hasImage = true;
                    trackView.setVisibility(View.VISIBLE);
                    trackView.setImageBitmap((Bitmap) msg.obj);
                }else{
                    Toast.makeText(RideRecordNewActivity.this, "图片是空的",Toast.LENGTH_LONG).show();
                }
            }else if(msg.what == OSS_UPLOAD_RECORD_IMAGE_SUCCESS) {
            	 Toast.makeText(RideRecordNewActivity.this, "图片成功上传到OSS",Toast.LENGTH_LONG).show();
            }else if(msg.what == OSS_UPLOAD_RECORD_IMAGE_FAIL) {
            	 Toast.makeText(RideRecordNewActivity.this, "图片上传到OSS失败",Toast.LENGTH_LONG).show();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds progress callbacks on the main-looper dispatcher for the image upload.
     */
    private class ProgressCallbackFactory<T> {


        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(UIDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    //保证在UI线程执行
                    final int percent = (int) (100 * currentSize / totalSize);
                    addCallback(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

    /**
     * Parses a track in the form "lat,lng;lat,lng;" and converts each point from the COMMON
     * coordinate type. For example, "39.9,116.4;40.0,116.5;" gives two converted points. Empty
     * segments, such as the one after a trailing semicolon, are skipped. Each non-empty segment
     * needs two comma-separated numbers, or the parsing throws.
     */
    public List<LatLng> StringToGeoPointList(String track) {
        String[] t = track.split(";");
        List<LatLng> pointList = new ArrayList<LatLng>();
        for (String p : t) {
            if (!"".equals(p)) {
                String[] l = p.split(",");
                float lat = Float.valueOf(l[0]);
                float lng = Float.valueOf(l[1]);
                //坐标转换
                CoordinateConverter converter= new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(new LatLng(lat,lng));
                LatLng desLatLng = converter.convert();
                pointList.add(desLatLng);
            }
        }
        return pointList;
    }

    public void btnHome_Click(View v)
    {
        // Closes the other activities through the inherited finishAll, then resets the riding
        // animation flag before returning to MainActivity with CLEAR_TOP and a "from" extra.
        finishAll();
        RidingFragment.isAnimationStart = false;
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from","RideActivity");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, since event repeats are ignored. It resets the
        // animation flag and returns to MainActivity as the home button does, but without calling
        // finishAll.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            RidingFragment.isAnimationStart = false;
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from","RideActivity");
            startActivity(intent);
            finish();
            return true;
        }
        else{
            // Other keys still reach the superclass handler, but this method reports them as not
            // handled whatever the superclass returns.
            super.onKeyDown(keyCode,event);
            return false;
        }
    }

    public void toRouteRankPage(View v) {
        // routeId defaults to 0 when the intent has no route, so the rank page opens only for a
        // real route, with type 10.
        if (routeId != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 10);
            bundle.putInt("id", routeId);
            bundle.putString("name", routeName);
            intent.putExtras(bundle);
            intent.setClass(this, RankDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and page-end stats are paired across onResume and onPause under TAG.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
