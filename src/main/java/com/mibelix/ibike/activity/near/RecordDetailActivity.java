/*
 * Shows one shared ride in three swipeable tabs: a social page with the sender, a ride summary,
 * comments and a comment composer; a chart page plotting speed, altitude, heart rate and cadence
 * along the track; and a page of detailed statistics. Every server call goes through the stream,
 * user or message services and reports back to `handler`, and requestCallback then routes each
 * reply by its "func" field. Loading is lazy and chained: the first tab fetches the stream, the
 * stream reply supplies recordId and starts the record fetch, and the record reply parses the
 * track into the chart lists and fills whichever tab is showing. The isNeedShow* flags keep later
 * tab switches from rebuilding views that are already filled. Results from child screens come back
 * through onActivityResult, keyed by request code.
 */
package com.mibelix.ibike.activity.near;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.CommentActionActivity;
import com.mibelix.ibike.activity.DetailMoreDialog;
import com.mibelix.ibike.activity.ImageDetailActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.RecordWaterMarkActivity;
import com.mibelix.ibike.activity.ride.ShareActivity;
import com.mibelix.ibike.activity.ride.ShareRecordActivity;
import com.mibelix.ibike.activity.ride.TrackStaticActivity;
import com.mibelix.ibike.activity.route.RouteDetailActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Comment;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.entity.RecordSimple;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.layout.CommentItemAdapter;
import com.mibelix.ibike.view.layout.GridAdapter;
import com.mibelix.ibike.layout.LineView;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.photopicker.ChatPickOrTakeImageActivity;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.RoundImageView;
import com.mibelix.ibike.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该界面负责显示用户某次骑行记录的详细内容信息
 */

public class RecordDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	public static final int RECORD_DETAIL_REQUEST = 1008;
	/**
	 * Request code for the picker that choiceImage starts. onActivityResult acts on this code only
	 * while isWaterPic is true.
	 */
	public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;
	/**
	 * Line colours for the four LineView charts. showChartViews applies them.
	 */
	private static int heartColor = Color.parseColor("#FF434E");
	private static int cadenceColor = Color.parseColor("#248DB4");
	private static int speedColor = Color.parseColor("#FF7032");
	private static int heightColor = Color.parseColor("#62A276");
	/**
	 * Public and static, so they can be set from outside this class. onActivityResult reads both
	 * after the watermark picker returns, then clears isWaterPic so the same result is not handled
	 * twice.
	 */
	public static boolean isWaterPic = false;
	public static String waterImagePath = null;
	/** 日志记录标签 */
    String TAG = "RecordDetailActivity";
	private List<View> recordViews ;// Tab页面列表
    private ViewPager recordViewPager;// 定义ViewPager对象
    private ImageView recordImageView;// 动画图片
    private TextView recordTextView1,recordTextView2,recordTextView3;// 切换按钮
    private View recordView1, recordView2,recordView3;// 各个页面
    
    /**
     * Cursor geometry. recordBmpW is one third of the screen width and the offset stays 0, so each
     * tab step moves the cursor by exactly one tab width.
     */
    private int recordOffset = 0;// 动画图片偏移量
    private int recordBmpW;
    /**
     * Index of the selected tab. It is the start point of the cursor animation, and the
     * getOneRecord reply uses it to decide which pages to fill.
     */
    private int recordCurrIndex = 0;// 当前页卡编号
    /**
     * Copies of the stream time and sender nickname. They are kept for the screenshot share
     * screen.
     */
    private String shareTime = "";
    private String ShareName = "";
    //用户基本信息
    ImageView headView = null;
    TextView nicknameView = null;
    ImageView genderView = null;
    ImageView routeIconView = null;
    TextView timeView = null;
    //数据
    TextView sortView  = null;
    TextView scoreView  = null;
    TextView distanceView  = null;
    TextView spenttimeView  = null;
    TextView avgSpeedView  = null;
    TextView maxSpeedView  = null;
    TextView heightView  = null;
    TextView slopeView  = null;
    
   
    TextView routeNameView = null;

    ImageView sourceView = null;//数据来源
    TextView sourceTitleView = null;
    
    //线路图片预览
    ImageView routeView = null;
    
    //骑行动态评论内容
    TextView commentContView = null;
    EditText comment = null;
    private GridView emotiongridview = null;
    private GridAdapter EmotionAdapter = null;
    private LinearLayout emotionLayout = null;
    private RelativeLayout messagePicLayout = null;
    private RelativeLayout LocalPicLayout = null;
    private ImageView imagePreView = null;
    //评论列表
    XListView commentList = null;
    CommentItemAdapter adapter = null;
    /**
     * Page counters for comments. comment_page is reset after a sent comment, and page is moved by
     * the list's refresh and load-more callbacks.
     */
    int comment_page = 0;
    boolean isLoadingMore = false;
    //请求码
    private final int IMAGE_REQUEST = 1;
    private final int FUNCTION_REQUEST = 3;
    private final int MORE_ACTION_REQUEST = 4;
    
    // 该动态当前加载评论的页数
    int page = 0;
    //发布动态的用户Id
    long friendId = 0;
    //动态的ID
    long streamId = 0;
    //骑行记录ID
    long recordId = 0;
    //线路的详细信息
    int routeId = 0;
    String routeName = "";
    String portrait = "";
    //用户等级信息
    private ImageView levelImageView = null;
    
    /**
     * Shared image loader used for the avatar and the route or album picture. onDestroy clears it.
     */
    public  ImageLoader mImageLoader = ImageLoader.getInstance();
    
    //界面提示对话框
    ProgressDialog progressDlg = null;
    //是否订阅该记录
    boolean isSubed = false;
    String atlist_id = "";
    /**
     * Average speed of the ride summary, rounded to two places. showChartViews draws it as the
     * average line on the speed chart.
     */
    private double avgSpeed = 0.0;
    
	/**
	 * Copied from the record in showDataViews. showChartViews only logs it; the chart itself reads
	 * the record's value.
	 */
	private int avgHeartRate = 0;
	private int avgCadence = 0;
    /**
     * Every service call in this screen is given this handler. message.obj carries the reply JSON
     * string, or null when the request failed.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			requestCallback(msg);
			super.handleMessage(msg);
		}
    	
    };
    //是否需要重新获取当前动态记录
    boolean isNeedShowStreamView = true;
    /**
     * Sender id taken from the stream reply. btnMore_click falls back to it when the launching
     * intent has no friendId.
     */
    long aFriendid  = 0;
    boolean isCommentFlush = false;
    private LinearLayout comment_content_titlebar;
    private PullToRefreshView mPullToRefreshView;
    private LinearLayout share_footer_content;
    private ScrollView stream_scroll;
    private ScrollView detail_data_scroll;
	boolean isActive = false;
	/**
	 * Shows composer panels by message code: 0 shows the emoji grid, 1 the local picker panel and
	 * 2 the attached-image preview. btnCamera_click sends 2 after a delay.
	 */
	Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				emotiongridview.setVisibility(View.VISIBLE);
				break;
			case 1:
				LocalPicLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				messagePicLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
    /**
     * The image picked or captured for the next comment. onActivityResult also writes it to
     * SDCARD_LOCAL_JPG.
     */
    private Bitmap bitmap = null;
    /**
     * Tells onActivityResult whether the IMAGE_REQUEST_CODE result comes from the camera, which
     * writes to SDCARD_CAMERA_JPG, or from the gallery.
     */
    private boolean isCamera = false;
    /**
     * True once an attachment has been saved to SDCARD_LOCAL_JPG. send then uploads the file
     * before posting the comment, and btnCloseImageLayout_click clears it.
     */
    private boolean isCache = false;
    private final String SDCARD_LOCAL_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "album.jpg";
    private final String SDCARD_CAMERA_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg";
    /**
     * Shared by doCamera and doAlbum. isCamera tells the two results apart.
     */
    private final int IMAGE_REQUEST_CODE = 1008;
    
	//骑行详细记录
    Record record;
    Stream stream;
    
    //记录图表变量
    ArrayList<Double> speedDataLists = new ArrayList<Double>();
    ArrayList<Double> heightDataLists = new ArrayList<Double>();
    ArrayList<Double> distanceDataLists = new ArrayList<Double>();
    ArrayList<Double> heartRateDataLists = new ArrayList<Double>();
    ArrayList<Double> cadenceDataLists = new ArrayList<Double>();
    
    /**
     * The four charts, bound lazily by setGraphicViews. lineViewSpeed doubles as the "charts are
     * bound" marker.
     */
    LineView lineViewHeartRate;
    LineView lineViewCadence;
    LineView lineViewSpeed;
    LineView lineViewHeight;
    //统计时间间隔
    int timeFrame;
    
    //记录数据变量
    TextView startTimeView;
    /**
     * Statistics-page views, bound by initDataViews. startTimeView being null means they are not
     * bound yet.
     */
    TextView endTimeView;
    TextView totalDurationView;
    TextView sportDurationView;
    TextView pauseDurationView;
    TextView dataAvgSpeedView;
    TextView dataMaxSpeedView;
    TextView totalSpeedView;
    TextView totalDistanceView;
    TextView rampeDistanceView;
    TextView plainDistanceView;
    TextView rampeHeightView;
    TextView maxHeightView;
    TextView minHeightView;
    TextView caloriesView;
    TextView maxHeartRateView;
    TextView minHeartRateView;
    TextView avgHeartRateView;
    TextView maxCadenceView;
    TextView minCadenceView;
    TextView avgCadenceView;
    TextView vamView;
    
    
  //图表定位线和滑点
    View line;
    View lineControllerView;
    ImageView point_1;
    ImageView point_2;
    ImageView point_heartRate;
    ImageView point_cadence;
    TextView lable_heartRate;
    TextView lable_cadence;
    TextView lable_1;
    TextView lable_2;
    /**
     * df2 formats speed with two decimals; df1 formats whole-number values such as height, heart
     * rate and cadence.
     */
    DecimalFormat df2 = new DecimalFormat("#0.00");
    DecimalFormat df1 = new DecimalFormat("#");
    /**
     * The chart and data flags go false once their page has been drawn. The heart rate and cadence
     * flags turn true only when parsing finds a positive value.
     */
    boolean isNeedShowChartView = true;
    boolean isNeedShowDataView = true;
    boolean isNeedShowHeartRate = false;
    boolean isNeedShowCadence = false;
    
    /**
     * 页卡初始化
     */
	private void InitViewPager() {
		// Sizes the tab cursor to one third of the screen. For a 1080 px wide screen the cursor is
		// 360 px and each tab step moves it 360 px.
		recordImageView = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;// 获取分辨率宽度
		recordBmpW = screenW / 3;// 获取图片宽度
		recordOffset = 0;// 计算偏移量
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordImageView.getLayoutParams();
		params.width = screenW / 3;
		recordImageView.setLayoutParams(params);
		Matrix matrix = new Matrix();
		matrix.postTranslate(recordOffset, 0);// 将图片移动到初始位置
		recordImageView.setImageMatrix(matrix);

		recordTextView1 = (TextView) findViewById(R.id.text1);
		recordTextView2 = (TextView) findViewById(R.id.text2);
		recordTextView3 = (TextView) findViewById(R.id.text3);
		recordTextView1.setOnClickListener(new RecordOnClickListener(0));
		recordTextView2.setOnClickListener(new RecordOnClickListener(1));
		recordTextView3.setOnClickListener(new RecordOnClickListener(2));

		recordViewPager = (ViewPager) findViewById(R.id.vPager);
		// A limit of three keeps every page instantiated and attached to the window.
		// Activity-level findViewById in setGraphicViews and initDataViews relies on this to find
		// views on pages 1 and 2.
		recordViewPager.setOffscreenPageLimit(3);
		recordViews = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		
		recordView1 = inflater.inflate(R.layout.record_detail_stream, null);
		recordView2 = inflater.inflate(R.layout.record_detail_graphic, null);
		recordView3 = inflater.inflate(R.layout.record_detail_data, null);
		// First binding of the stream scroll view from the inflated page. initDataViews binds it
		// again through the activity.
		stream_scroll = (ScrollView)recordView1.findViewById(R.id.record_detail_steam_scrollview_content);

		recordViews.add(recordView1);
		recordViews.add(recordView2);
		recordViews.add(recordView3);
		recordViewPager.setAdapter(new RecordViewPagerAdapter(recordViews));
		recordViewPager.setCurrentItem(0);
		recordViewPager.setOnPageChangeListener(new RecordOnPageChangeListener());
		// Posted so it runs after the pager has added its pages. loadStreamViews looks views up
		// through the activity, so the pages must be attached first.
		recordViewPager.post(new Runnable() {
					public void run() {
						if (recordViewPager != null) {
							recordTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
							recordViewPager.setCurrentItem(0, false);
							recordStreamView();
						}
					}
				});
	}
    
	/**
	 * Pager adapter over a fixed list of already inflated views. Each page object is the view
	 * itself, which is why isViewFromObject compares by identity.
	 */
	public class RecordViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private List<View> mListViews;

		public RecordViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the page view into the container and returns that same view as the page key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		// 获得当前界面数
		@Override
		public int getCount() {
			return mListViews.size();
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

    /**
     * Tab-title click handler that jumps the pager to a fixed page index. Selecting the page then
     * triggers the page-change listener.
     */
    public class RecordOnClickListener implements  View.OnClickListener {
    	
    	private int index = 0;
    	public RecordOnClickListener(int i){
    		index = i;
    	}

    	@Override
		public void onClick(View v) {

				recordViewPager.setCurrentItem(index);
			
		}
    }

    /**
     * 页卡切换监听事件
     */
    public class RecordOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * one is the width of a single tab step. With recordOffset 0 and a 360 px tab it is 360,
		 * so moving from tab 0 to tab 2 translates the cursor from 0 to 720.
		 */
		int one = recordOffset *2 +recordBmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			
			// Built before recordCurrIndex is updated, so the animation starts from the previous
			// tab's position.
			Animation animation = new TranslateAnimation(one*recordCurrIndex, one*arg0,0,0);
			recordTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
			recordTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
			recordTextView3.setTextColor(getResources().getColor(R.color.darkgrey));
			// Resets every title to grey, highlights the chosen one, and lazily loads that tab's
			// content.
			switch (arg0) {
			case 0:
				recordTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
				recordStreamView();
				break;
			case 1:
				recordTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
				recordGraphicView();
				break;
			case 2:
				recordTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
				recordDataView();
				break;
			default:
				break;
			}
			recordCurrIndex = arg0;
			
			// fillAfter keeps the cursor at its end position, because the animation does not move
			// the ImageView's layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			recordImageView.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

    }

    /**
     *  创建活动
     *  【执行操作】：界面初始化
     */
	@Override
    protected void onCreate(Bundle savedInstanceState){
    	// Lays out the container and builds the pager. The content loads later, when the first tab
    	// is shown.
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.record_detail_container);
    	
		// Keeps the keyboard closed on entry, even though loadStreamViews requests focus on the
		// comment box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InitViewPager();
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// The share footer is inflated but never added to this screen. Its content view is handed
		// to ShareRecordActivity when sharing.
		View footerView =mLayoutInflater.inflate(R.layout.share_footer, null);
		share_footer_content = (LinearLayout)footerView.findViewById(R.id.share_footer_content);
    }
    
    /**
     * 动态详情界面数据加载分发
     */
	private void recordStreamView() {
		// A null headView marks the stream views as not yet bound. The stream is fetched only
		// while isNeedShowStreamView is set and no stream has arrived.
		if (headView == null) {

			loadStreamViews();
		}
		if (isNeedShowStreamView) {
			if (stream == null) {
				getStream();
			}
		}
	}
    
    /**
     * 动态详情页面控件初始化
     */
	private void loadStreamViews(){
    	
    	// Binds the stream-page views, sets up the emoji grid and the pull-to-refresh view, then
    	// fills in whatever the launching intent already supplied.
    	headView = (ImageView)findViewById(R.id.near_persion_detail_item_head);
    	nicknameView = (TextView)findViewById(R.id.near_persion_detail_item_name);
    	genderView = (ImageView)findViewById(R.id.near_persion_detail_item_gender);
    	timeView = (TextView)findViewById(R.id.near_persion_detail_item_time);
    	routeIconView = (ImageView)findViewById(R.id.near_persion_detail_item_location_pic);
    	routeNameView = (TextView)findViewById(R.id.near_persion_detail_item_location_title);
    	near_persion_detail_item_info = (LinearLayout)findViewById(R.id.near_persion_detail_item_info);
    	near_persion_detail_item_albumn = (RelativeLayout)findViewById(R.id.near_persion_detail_item_albumn);
    	sortView = (TextView)findViewById(R.id.near_persion_detail_item_sort_value);
        scoreView = (TextView)findViewById(R.id.near_persion_detail_item_score_value);
        distanceView = (TextView)findViewById(R.id.near_persion_detail_item_distance_value);
        spenttimeView = (TextView)findViewById(R.id.near_persion_detail_item_time_value);
        avgSpeedView = (TextView)findViewById(R.id.near_persion_detail_item_avgspeed_value);
        maxSpeedView = (TextView)findViewById(R.id.near_persion_detail_item_maxSpeed_value);
        heightView = (TextView)findViewById(R.id.near_persion_detail_item_height_value);
        slopeView = (TextView)findViewById(R.id.near_persion_detail_item_slop_value);
        levelImageView = (ImageView)findViewById(R.id.near_persion_detail_item_level);
        commentContView = (TextView)findViewById(R.id.near_persion_detail_item_comment_times);
        routeView = (ImageView)findViewById(R.id.near_persion_detail_rout_image);
        comment = (EditText)findViewById(R.id.record_detail_messageBox);
        comment.requestFocus();
        emotiongridview = (GridView)findViewById(R.id.record_detail_emotiongridview);
		EmotionAdapter = new GridAdapter(this);
	    EmotionAdapter.setList(Emotion.getEmotions());
		emotiongridview.setAdapter(EmotionAdapter);
		// Appends the tapped emotion's name in brackets and moves the cursor to the end. For
		// example, text "hi" plus an emotion named "smile" becomes "hi[smile]".
		emotiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Emotion emotion = (Emotion)EmotionAdapter.getItem(position);
                String text = comment.getText().toString();
                String content = text + "[" + emotion.getName() + "]";
                comment.setText(content);
                comment.setSelection(content.length());
			}
			
		});
		
        emotionLayout = (LinearLayout)findViewById(R.id.record_detail_input_emotion);
        messagePicLayout = (RelativeLayout)findViewById(R.id.record_detail_message_pic_show);
        LocalPicLayout = (RelativeLayout)findViewById(R.id.record_detail_message_pic);
        imagePreView = (ImageView)findViewById(R.id.record_detail_imagepreview);

    	
    	mPullToRefreshView = (PullToRefreshView) findViewById(R.id.record_detail_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
    	mPullToRefreshView.setOnFooterRefreshListener(this);
    	
    	mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    	// Only the pull-down header refresh is used, and it refetches the stream. The footer is
    	// turned off.
    	mPullToRefreshView.setFooterViewEnable(false);
    	
    	comment_content_titlebar = (LinearLayout)findViewById(R.id.record_detail_commnet_content);
    	sourceView = (ImageView)findViewById(R.id.record_detail_stream_source_imageview);
    	sourceTitleView = (TextView)findViewById(R.id.record_detail_stream_source_text_view);
    	
    	// Must run after the views above are bound, because it writes intent data into them.
    	loadStreamData();
    }


	private LinearLayout near_persion_detail_item_info;


	private RelativeLayout near_persion_detail_item_albumn;


	/**
	 * Opens the more-actions dialog only after the stream has loaded and the device is online. Its
	 * result code picks share, delete, report, track visibility or watermark in onActivityResult.
	 */
	public void btnMore_click(View v){
    	if(stream!=null){
    		boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
    		if(!isConn){
    			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();

    		}else{
	    		Intent intent = new Intent();
	    		intent.setClass(this, DetailMoreDialog.class);
		    	Bundle bundle=this.getIntent().getExtras();
		    	Long _streamId = bundle.getLong("streamId");
		    	String _nickname = bundle.getString("nickname");
		    	Long _friendId = bundle.getLong("friendId");
		    	// getLong returns 0 when the intent had no friendId, so the sender id from the
		    	// stream reply is used instead.
		    	if(_friendId==0){
		    		_friendId = aFriendid;
		    	}
		    	boolean isShowTrack= false;
		    	// A track visibility of zero or more counts as public. The dialog uses the flag to
		    	// label the toggle.
		    	if(stream.getIsShowTrack()>=0){
		    		isShowTrack = true;
		    	}
		    	intent.putExtra("friendId", _friendId);
		    	intent.putExtra("nickname", _nickname);
		    	intent.putExtra("streamId", _streamId);
		    	intent.putExtra("isShowTrack", isShowTrack);
		    	startActivityForResult(intent, MORE_ACTION_REQUEST);
    		}
    		
    		
    	}
    }
    
    /**
     * 查看用户基本信息
     * @param v
     */
    public void onPortraitClick(View v){
    	// Opens the sender's profile, reusing the launching intent's extras with friendId and
    	// portrait replaced by the values from the stream.
    	Intent intent = new Intent();
    	Bundle bundle = this.getIntent().getExtras();
    	bundle.putLong("friendId", friendId);
    	bundle.putString("portrait", portrait);
    	intent.putExtras(bundle);
    	intent.setClass(this, PersionInfoActivity.class);
    	startActivity(intent);
    }
    
    
    /**
     * 查看线路详细信息
     * @param v
     */
    public void onRouteClick(View v){
    	Intent intent = new Intent();
    	// routeId is held as an int but sent as a long extra.
    	intent.putExtra("RouteId", (long)routeId);
    	intent.setClass(v.getContext(), RouteDetailActivity.class);
    	v.getContext().startActivity(intent);
    }
    
    /**
     * 返回处理
     */
    public void btnBack_click(View v){
    	
    	// A non-empty comment draft, even whitespace only, asks for confirmation before leaving.
    	// Otherwise the screen closes at once.
    	if(!"".equals(comment.getText().toString())){
    		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            .setTitle("提示")
            .setMessage("放弃已编辑的评论吗?")
            .setCancelable(false)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	finish();
                    }
                })
            .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                })
            .show();
    	}else{
    		finish();
    	}
    }
    
    /**
     * 添加到我的收藏
     */
    public void addFavorite(View v){
    	// Adds or removes the stream from the user's subscriptions, depending on isSubed. The
    	// reply comes back through handler.
    	StreamService streamService = new StreamServiceImpl(this);
    	UserService userService = new UserServiceImpl(this);
    	User user = userService.getCurrentUser();
    	List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("streamId", streamId+""));
		//当前进行添加或是取消动作标识
		if(isSubed==false){
			streamService.addSubStream(parameterList,handler);
		}else{
			streamService.removeSubStream(parameterList,handler);
		}
		
    }
    
    /**
     * 作弊检举
     */
    public void reportStream(){
        // Reports the stream, identified by streamId, with an empty commentId. The "sendReport"
        // reply dismisses the dialog and shows a toast.
        MessageService messageService = new MessageService(this,handler);
        UserService userService = new UserServiceImpl(this);
    	User user = userService.getCurrentUser();
    	progressDlg = ProgressDialog.show(this, null, "正在举报该记录...",true,true);
		List<RequestParameter> parameterList2 = new ArrayList<RequestParameter>();
		parameterList2.add(new RequestParameter("ton",user.getToken()));
		parameterList2.add(new RequestParameter("streamId","" + streamId));
		parameterList2.add(new RequestParameter("commentId",""));
		messageService.sendReport(parameterList2);
    }
    /**
     * 设置是否显示路线轨迹
     */
    public void setShowTrack(){
    	StreamService streamService = new StreamServiceImpl(this);
    	UserService userService = new UserServiceImpl(this);
    	User user = userService.getCurrentUser();
    	// Asks for the opposite of the current visibility: a public value (zero or more) sends -1,
    	// a private value sends 1. The local stream changes only when the "setShowTrack" reply
    	// arrives.
    	int i = -1;
    	if(stream.getIsShowTrack()>=0){
    		i = -1;
    	}else{
    		i = 1;
    	}
		
		progressDlg = ProgressDialog.show(this, null, "正在设置...",true,true);
		List<RequestParameter> parameterList2 = new ArrayList<RequestParameter>();
		parameterList2.add(new RequestParameter("ton",user.getToken()));
		parameterList2.add(new RequestParameter("streamId","" + streamId));
		parameterList2.add(new RequestParameter("isShowTrack","" + i));
		streamService.setShowTrack(parameterList2, handler);
    }
    /**
     * 用户点击删除骑行记录
     */
    public void deleteStream_click(){
    	UserService userService = new UserServiceImpl(this);
    	User user = userService.getCurrentUser();
    	// Only the sender may delete. For anyone else this does nothing.
    	if(friendId==user.getAccountid()){
	    	new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
	        .setTitle("提示")
	        .setMessage("确认要删除该记录吗?")
	        .setCancelable(false)
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	deleteStream();
	                }
	            })
	        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
	                }
	            })
	        .show();
    	}
    }
    
    /**
     * 用户执行删除骑行记录的动作
     */
    public void deleteStream(){
    	// Deletes the stream on the server. The "deleteStream" reply sets RESULT_OK and closes the
    	// screen.
    	StreamService streamService = new StreamServiceImpl(this);
    	UserService userService = new UserServiceImpl(this);
    	User user = userService.getCurrentUser();
		progressDlg = ProgressDialog.show(this, null, "正在删除记录...",true,true);
		List<RequestParameter> parameterList2 = new ArrayList<RequestParameter>();
		parameterList2.add(new RequestParameter("ton",user.getToken()));
		parameterList2.add(new RequestParameter("streamId","" + streamId));
		streamService.deleteStream(parameterList2, handler);
    }
    /**
     * 发送评论事件
     * @param v
     */
    public void btnSendComment_click(View v){
    	send();
    }
    
    /**
     * 评论发送服务请求
     */
    private void send(){
    	// The draft is trimmed, so whitespace-only input is rejected with a toast.
    	final String _comment = comment.getText().toString().trim();
    	if(_comment.length()==0){
    		Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
    	}else{
    		// Closes the keyboard if it is up; otherwise hides the emoji grid, so the composer
    		// collapses before sending.
    		if (isActive) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow((comment).getWindowToken(), 0);
				isActive = false;

			}else{
				emotiongridview.setVisibility(View.GONE);

			}
    		boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
    		if(!isConn){
    			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
    		}else{
    			progressDlg = ProgressDialog.show(this, null, "评论发送中",true,true);
        		final StreamService streamService = new StreamServiceImpl(this);
        		UserService userService = new UserServiceImpl(this);
            	User user = userService.getCurrentUser();
            	final String ton = user.getToken();
            	// Without an attachment the comment is posted at once with an empty imagePath.
            	// With one, the saved JPEG is uploaded first and the comment is posted in the
            	// upload callback.
            	if(!isCache){
            		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
            		parameterList.add(new RequestParameter("ton",ton));
            		parameterList.add(new RequestParameter("comment",_comment));
    				parameterList.add(new RequestParameter("streamId",streamId + ""));
    				parameterList.add(new RequestParameter("atlist",atlist_id));
    				parameterList.add(new RequestParameter("imagePath",""));
    		        
    				streamService.sendComment(parameterList,handler);
            	}else{
            		File file = new File(SDCARD_LOCAL_JPG);
            		if(file.exists()){
                        AsyncHttpClient myClient = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                      
                        try {
                        	 // The file is sent under the multipart field name "Image".
                        	 params.put("Image", file);
                         } catch (FileNotFoundException e1) {
                        	 e1.printStackTrace();
                         }
                       
                     
                        String uploadURL = "https://client.app-server.example/bk_uploadStreamImage?ton=" + ton;
                        myClient.post(uploadURL,params, new JsonHttpResponseHandler() {
                           @Override
                           public void onSuccess(JSONObject response) {
                              try {
                                 String status = response.getString("status");
                                 String func = response.getString("func");
                                 // Only an "ok" status for "uploadStreamImage" posts the comment.
                                 // The returned imagePath ties the image to it, and isCache is
                                 // cleared so the next comment is text-only.
                                 if("ok".equals(status) && "uploadStreamImage".equals(func)){
                                     String imagePath = response.getString("imagePath");
                                     response.getString("imagePrePath");
                                     List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
                 					 parameterList.add(new RequestParameter("ton",ton));
                 					 parameterList.add(new RequestParameter("comment",_comment));
                 					 parameterList.add(new RequestParameter("imagePath", imagePath));
                 					 parameterList.add(new RequestParameter("streamId",streamId + ""));
                 					 parameterList.add(new RequestParameter("atlist",atlist_id));
                 			         
                                     streamService.sendComment(parameterList,handler);
									 isCache = false;
                                 }
                              } catch (JSONException e) {
                                 e.printStackTrace();
                              }  
                           }          
                        });
            		}
            		
            	}
    		}
    	}
    }
    
    /**
     * 界面服务请求返回值处理
     * @param message
     */
	protected void requestCallback(Message message){
    	
    	// A null payload means the request failed. The dialog is closed, a network error is shown,
    	// and the list's refresh indicators are stopped.
    	if(message.obj == null){
    		if(progressDlg!=null) progressDlg.dismiss();
    		Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
    		onload();
    	}else{
    		String ret = (String)message.obj;
    		try{
    			JSONObject json = new JSONObject(ret);
        		String status = json.getString("status");
        		String func = json.getString("func");
        		if("ok".equals(status)){
        			// Stream reply: the stream is parsed, the record fetch starts at once so
        			// charts can load, and every summary view is refilled from the server copy.
        			if("getOneStream".equals(func)){
        				JSONObject jsonObject = json.getJSONObject("stream");
        				try {
							stream = StreamCreator.parseFramJSON(jsonObject);
	        				recordId = stream.getRecord().getRecordId();
	        				getRecord(recordId);
	        				portrait = stream.getSender().getPortrait();
	        				String nickname = stream.getSender().getNickname();
	        				String gender = stream.getSender().getGender();
	        				aFriendid = stream.getSender().getAccountid();
	        				String time = stream.getTime();
	        				
	        				int commentSize =  stream.getCommentSize();
	        				List<Album> albums = stream.getAlbums();
	        				mImageLoader.displayImage(portrait,headView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
	                		nicknameView.setText(nickname);
	                		ShareName = nickname;
	                		// Gender "0" shows the male icon and "1" the female icon. Any other
	                		// value leaves the icon unchanged.
	                		if(gender!=null){
	                			if("0".equals(gender)){
	                				genderView.setImageResource(R.drawable.male_icon_dark);
	                			}else if("1".equals(gender)){
	                				genderView.setImageResource(R.drawable.female_icon_dark);
	                			}
	                		}
	                		//用户等级显示
	        				LevelUtils.setLevelSmallIcon(stream.getSender().getLevel(), this.levelImageView);
	                		// Picture priority: the first album photo, then a privacy placeholder
	                		// when the track is hidden (value below 0), and otherwise no picture
	                		// at all.
	                		if(albums!=null && albums.size()>0){
	                			String photoUrl = albums.get(0).getPhotoUrl();
	                			routeView.setVisibility(View.VISIBLE);
	                			// Drops everything from the last "@" onward. For example,
	                			// "a.jpg@200w" becomes "a.jpg".
	                			if(photoUrl!=null && photoUrl.contains("@")){
									photoUrl = photoUrl.substring(0, photoUrl.lastIndexOf("@"));
									
								}
	    						mImageLoader.displayImage(photoUrl, routeView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
	                		}else if(stream.getIsShowTrack()<0){//显示隐私标记
	                			routeView.setVisibility(View.VISIBLE);
	                			routeView.setImageResource(R.drawable.map_forbidden);
	                		}else{//隐藏路线图片
	                			routeView.setVisibility(View.GONE);
	                		}
	                		routeNameView.setText(stream.getRoute().getRouteName());//显示线路名称
	                		if(stream.getRoute().getDiffi()>0){
	                			stream.getRoute().getDiffi();
	                		}
	                		commentContView.setText(commentSize+"");
	                		timeView.setText(TimeUtil.parseTime(time));
	                		shareTime = time;
	                		// The source badge depends on the reported client type. Types not
	                		// listed leave the badge as it is.
	                		if("android".equals(stream.getClientType()) || "IPHONE".equals(stream.getClientType()) ){
		                		sourceView.setImageResource(R.drawable.icon_source_app);
		                		sourceTitleView.setText(getString(R.string.source_from_app));
		                	}else if("bb10".equals(stream.getClientType()) || "BB10".equals(stream.getClientType())){
		                		sourceView.setImageResource(R.drawable.icon_source_bb10);
		                		sourceTitleView.setText(getString(R.string.source_from_bb10));
		                	}
	                		// The server values replace the ids that loadStreamData read from the
	                		// intent. Later requests use these.
	                		friendId = stream.getSender().getAccountid();
	                		streamId = stream.getStreamId();
	                		routeId = stream.getRoute().getRouteId();
	                		routeName = stream.getRoute().getRouteName();
	                		RecordSimple record = stream.getRecord();
	                		sortView.setText(record.getRouteRank()+"");
	        		        scoreView.setText(record.getScore()+"");
	        		        // The distance is stored in metres and shown in km. For example, 12345
	        		        // becomes 12.345 before doubleRound cuts it to two places.
	        		        distanceView.setText(PublicUtils.doubleRound(record.getDistance()/1000.0,2)+"");
	        		        spenttimeView.setText(PublicUtils.secondToString2(record.getDuration()));
	        		        // Speeds are divided by 1000 for display. The data page labels the
	        		        // same conversion as km/h.
	        		        avgSpeedView.setText(PublicUtils.doubleRound(record.getAvgSpeed()/1000.0,2)+"");
	        		        maxSpeedView.setText(PublicUtils.doubleRound(record.getMaxSpeed()/1000.0,2)+"");
	        		        heightView.setText(record.getSumHeight()+"");
	        		        slopeView.setText(PublicUtils.doubleRound(record.getSumHeightDistance()/1000.0,2)+"");

	        		        avgSpeed = PublicUtils.doubleRound(record.getAvgSpeed()/1000.0,2);
	        				List<Comment> comments = stream.getComments();
	        				int _icommentSize = comments.size();
	        				if(_icommentSize>0){
	        					comment_content_titlebar.setVisibility(View.VISIBLE);
	        					if(adapter==null){
	        						adapter = new CommentItemAdapter(this,null);
	        						if(commentList==null){
	        							commentList = (XListView)findViewById(R.id.near_comment_list);
	        							commentList.setNeedMeasure(true);
	        							commentList.setPullRefreshEnable(false);
	        						}
	        						commentList.setAdapter(adapter);
	        					}
	        					
	        					// A page of 25 or more comments suggests more exist, so load-more
	        					// is turned on.
	        					if(_icommentSize >=25){//返回数量不少于25条时显示加载更多
	        						commentList.setPullLoadEnable(true);
	        					}else{//如果返回数量小于25条，则不显示加载更多
	        						
	        						commentList.setPullLoadEnable(false);
	        					}
	        					// Whatever loadingType says, the adapter is cleared and refilled
	        					// with the comments embedded in the stream.
	        					if(loadingType!=LOADMORE){
	        						adapter.clear();	
	        					}
	        					adapter.clear();
	        					for(int i=0;i<comments.size();i++){
	        						adapter.add(comments.get(i));
	        					}
	        					adapter.notifyDataSetChanged();
	        					
	        				}else{
	        					comment_content_titlebar.setVisibility(View.GONE);
	        				}
	        				isNeedShowStreamView = false;
						} catch (Exception e) {
							Log.e(TAG, "getOneStream Exception:",e);
						}
        				
        				// Stops the pull-to-refresh header, stamping the local time of the update.
        				mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
        				mPullToRefreshView.onHeaderRefreshComplete();
        			}else if("sendComment".equals(func)){//评论成功处理
            			
            			// Comment posted: the first comment page is reloaded, the composer is
            			// reset and its panels closed, and the displayed count goes up by one (for
            			// example "7" becomes "8").
            			json.getString("commentId");
            			progressDlg.setMessage("发送成功");
            		
            			comment_page = 0;
            			getComment(comment_page,false,true);
    					progressDlg.dismiss();
    					InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
    					imm.hideSoftInputFromWindow((comment).getWindowToken(), 0);
    					comment.setText("");
    					
    					// Parses the count shown on screen rather than asking the server again.
    					// This relies on the view holding a plain integer.
    					commentContView.setText(Integer.valueOf(commentContView.getText().toString()).intValue()+1+"");
    					if(LocalPicLayout.getVisibility()==View.VISIBLE){
    						LocalPicLayout.setVisibility(View.GONE);
    					}
    					if(emotionLayout.getVisibility()==View.VISIBLE){
    						emotionLayout.setVisibility(View.GONE);
    					}
    					if(messagePicLayout.getVisibility()==View.VISIBLE)
        					messagePicLayout.setVisibility(View.GONE);
    					if(comment_content_titlebar.getVisibility()==View.GONE){
    						comment_content_titlebar.setVisibility(View.VISIBLE);
    					}
    					// The mention applied only to the comment just sent.
    					atlist_id = "";
                    }
	    			 else if("getCommentsMore".equals(func)){
	    				 // Comment page reply: the list is created if needed, load-more follows
	    				 // the "more" flag (a missing flag counts as "NO"), and comments are
	    				 // appended for LOADMORE or replace the list otherwise.
	    				 JSONArray commentsArray = json.getJSONArray("comments");
	    				    String isMore = "NO";
	             			if(json.has("more")){
	             				isMore = json.getString("more");
	             			}
	     					if(adapter==null){
	    						adapter = new CommentItemAdapter(this,null);
	    						if(commentList==null){
	    							commentList = (XListView)findViewById(R.id.near_comment_list);
	    							commentList.setNeedMeasure(true);
	    							commentList.setPullRefreshEnable(false);
	    							commentList.setPullLoadEnable(false);
	    							commentList.setAdapter(adapter);
	    						}
	    						commentList.setAdapter(adapter);
	    					}
	    					if("NO".equals(isMore)){
	        					commentList.setPullLoadEnable(false);
	        				}else{
	        					commentList.setPullLoadEnable(true);
	        				}
	    					if(loadingType!=LOADMORE){
	    						adapter.clear();
	    					}
	    					 for(int i=0;i < commentsArray.length();i++){
	    				            JSONObject jsonObject = commentsArray.getJSONObject(i);
	    				            // A comment that fails to parse is skipped, and the rest of
	    				            // the page still loads.
	    				            try{
	    				               Comment comment = Comment.parseFromJson(jsonObject);
	    				               if(comment != null){
	    				            	  adapter.add(comment);
	    				               }
	    				            }catch(Exception e){
	    				               e.printStackTrace();
	    				            }
	    				         }
	    					 adapter.notifyDataSetChanged();
	    			 } 
	    			//删除骑行记录处理
	    			else if("deleteStream".equals(func)){
	    				//设置骑行记录界面中个人信息需要更新的标记
	    				RidingFragment.isUserInfoNeedUpdate = true;
	    				// Deleted: the riding screen is flagged to refresh the user's info, the
	    				// caller gets RESULT_OK, and this screen closes.
	    				progressDlg.dismiss();
	    				setResult(RESULT_OK);
            			finish();
	    			}else if("sendReport".equals(func)){
	    				progressDlg.dismiss();
	    				Toast.makeText(this, "已发送对该记录的举报", Toast.LENGTH_SHORT).show();
	    			}else if("setShowTrack".equals(func)){
	    				// Applies the same flip that setShowTrack requested, so the local stream
	    				// now matches the value sent to the server.
	    				progressDlg.dismiss();
	    				int isShowTrack = -1;								
	    				if(stream.getIsShowTrack()>=0){
	    		    		isShowTrack = -1;
	    		    	}else{
	    		    		isShowTrack = 1;
	    		    	}
	    				stream.setIsShowTrack(isShowTrack);
	    				Toast.makeText(this,isShowTrack>=0?"已设置轨迹显示为公开":"已设置轨迹显示为隐私，别人将不能看到你的骑行轨迹。", Toast.LENGTH_LONG).show();
	    			}else if("getOneRecord".equals(func)){
	    				// Record reply: a parse failure is only logged. loadChartDataFromRecord
	    				// then skips a null record, and the views are filled according to the
	    				// current tab.
	    				JSONObject jsonObject = json.getJSONObject("record");

	    				try {
	        				record = Record.parseFramJSON(jsonObject);
							record.getTrack();
						} catch (Exception e) {
							Log.e(TAG, "pasing error");
						}
	    				
	    				loadChartDataFromRecord();
	    				// On the first tab both other pages are filled ahead of time. The
	    				// offscreen limit keeps their views attached.
	    				if(recordCurrIndex == 0){
	    					
	    					showChartViews();

	    					showDataViews();
	    				}
	    				
	    				if(isNeedShowChartView){
		    				if(recordCurrIndex == 1){
		    					showChartViews();
		    					showDataViews();
		    				}
	    				}
	    				if(isNeedShowDataView){
	    					if(recordCurrIndex == 2){
		    					showDataViews();
		    					
		    				}
	    				}
	    			}
        		}else{
        			// A non-ok status closes any open progress dialog. The finally block below
        			// also dismisses it on every path, including JSON errors.
        			if(progressDlg!=null){
        				progressDlg.setMessage("发送失败");
        				progressDlg.dismiss();
        			}
        		}
    			
    		}catch(JSONException e){
    			e.printStackTrace();
    		}finally{
    			if(progressDlg!=null)
    				progressDlg.dismiss();
    		}
        }
    }
    
    /**
     * 缩略图点击查看大图事件
     * 进入图片详细界面
     * @param v
     */
    public void ScaleLarge(View v) {
    	// The thumbnail's tag holds the full image URL, which the detail screen receives as
    	// "path".
    	String _photoUrl = (String)v.getTag();
        Intent intent1 = new Intent();
        intent1.setClass(this, ImageDetailActivity.class);
        intent1.putExtra("path", _photoUrl);
        startActivityForResult(intent1, 1);
    }
    
    /**
     * 根据intent包含的信息加载数据
     */
    protected void loadStreamData(){
    	// Fills the header from the launching intent's extras so the page is not blank while the
    	// stream request runs. The stream reply later overwrites these values.
    	Bundle bundle = this.getIntent().getExtras();
		streamId = bundle.getLong("streamId");
		String _nickname = bundle.getString("nickname");
		String portrait = bundle.getString("portrait");
		String _gender = bundle.getString("gender");
		String time = bundle.getString("time");
        String imagePreUrl = bundle.getString("imagePreUrl");
        routeId = bundle.getInt("routeId");
        routeName = bundle.getString("routeName");
		if(portrait!=null){
			mImageLoader.displayImage(portrait,headView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
		}
		if(imagePreUrl!=null){
			routeView.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(imagePreUrl, routeView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));
		}
		if(_nickname!=null)
    		nicknameView.setText(_nickname);
    	if(time!=null)
    		timeView.setText(TimeUtil.parseTime(time));
    	if(_gender!=null){
			if("0".equals(_gender)){
				genderView.setImageResource(R.drawable.male_icon_dark);
			}else if("1".equals(_gender)){
				genderView.setImageResource(R.drawable.female_icon_dark);
			}
		}
    	if(routeName!=null){
    		routeNameView.setText(routeName);
    	}
    	//添加回车发送编辑内容
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	@Override
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        		// Soft-keyboard actions arrive with a null event, and a hardware Enter arrives as
        		// a key-down then a key-up. Acting on null or down sends once, and returning true
        		// consumes the action.
        		if(event==null || event.getAction()==KeyEvent.ACTION_DOWN){
        			send();
        			return true;
        		}
        		return false;
        	}
        });
        commentList = (XListView)findViewById(R.id.near_comment_list);
    	commentList.setNeedMeasure(true);
    	commentList.setPullRefreshEnable(false);
		adapter = new CommentItemAdapter(this,null); 
		commentList.setAdapter(adapter);
    	commentList.setPullLoadEnable(false);
    	// Refresh resets to page 0 with REFRESH and load-more steps the page with LOADMORE.
    	// requestCallback reads loadingType to replace or append.
    	commentList.setXListViewListener(new IXListViewListener(){
			@Override
			public void onRefresh() {

					page = 0;
					loadingType = REFRESH;
					getComment(page,false,false);

			}

			@Override
			public void onLoadMore() {
				loadingType = LOADMORE;
				page++;
				getComment(page,false,false);
			}
    	});
    	
    	commentList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long lng) {
				// 列表首项为头部，需减一
				position = position-1;
    			// The list's first row is a header, so the position is reduced by one before
    			// indexing the adapter.
    			Comment comment = (Comment)adapter.getItem(position);
    			long accountid = comment.getSender().getAccountid();
                String nickname = comment.getSender().getNickname();
    			String portrait = comment.getSender().getPortrait();
    			Intent intent = new Intent();
    	    	Bundle bundle = new Bundle();
    	    	bundle.putLong("streamId", comment.getStreamId());
    	    	bundle.putLong("friendId", accountid);
    	    	bundle.putString("nickname", nickname);
    	    	bundle.putString("portrait", portrait);
    	    	bundle.putString("gender", comment.getSender().getGender());
    	    	bundle.putLong("distance", comment.getDistance());
    	    	bundle.putLong("commentId", comment.getCommentId());
    	    	intent.putExtras(bundle);
				intent.setClass(RecordDetailActivity.this, CommentActionActivity.class);
				// The comment-action screen returns 3 to reply to the comment or 5 to refresh the
				// list, both handled in onActivityResult.
				startActivityForResult(intent, FUNCTION_REQUEST);
				
			}
    		
    	});
    	
    	
    }
    /**
     * 加载动态详细内容
     */
    private void getStream(){
    	// Posted to the main handler so the progress dialog is created from the message loop. The
    	// request passes true for both boolean flags, while onHeaderRefresh passes false for the
    	// first.
    	if(stream==null){
    		handler.post(new Runnable(){
				@Override
				public void run() {
					progressDlg = ProgressDialog.show(RecordDetailActivity.this, null, "正在加载...",true,true);
			    	UserService userService = new UserServiceImpl(RecordDetailActivity.this);
			    	StreamService streamService = new StreamServiceImpl(RecordDetailActivity.this);
					User user = userService.getCurrentUser();
					String ton = user.getToken();
					List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
					parameterList.add(new RequestParameter("ton", ton));
					parameterList.add(new RequestParameter("streamId", streamId+""));
					streamService.getOneStream(parameterList, true,true,handler);
				}
	    		
	    	});
    	}
    }
    
    
    /**
     * Values for loadingType. Only LOADMORE makes a comment reply append rather than replace.
     */
    static final byte REFRESH = 0;
    static final byte LOADMORE = 2;

    /**
     * Stops both list indicators after a failed request, so a refresh or load-more spinner does
     * not stay up.
     */
    private void onload(){
    	if(commentList!=null){
    		commentList.stopRefresh();
    		commentList.stopLoadMore();
    		commentList.setRefreshTime("刚刚");
    	}
    }
   
    
    /**
     * Fetches one page of comments for this stream, with "start" fixed at 0. The reply is handled
     * in the getCommentsMore branch.
     */
    private void getComment(int page,boolean cachePolicy,boolean isNeedCache){
    	UserService userService = new UserServiceImpl(this);
    	StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList.add(new RequestParameter("streamId", streamId+""));
		//评论页码
		parameterList.add(new RequestParameter("page", page+""));
		parameterList.add(new RequestParameter("start", "0"));
		streamService.getCommentsMore(parameterList, cachePolicy,isNeedCache,handler);
   }
	
	/**
	 * Routes child-screen results by request code: the comment image, actions on a single comment,
	 * the more-actions dialog, and the watermark picker.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode == IMAGE_REQUEST_CODE){
    		
    		if (resultCode == RESULT_OK) {
				// The camera wrote its image to SDCARD_CAMERA_JPG through the "output" extra. It
				// is decoded from the file within 600 by 800 bounds.
				if (isCamera) {

					File file = new File(SDCARD_CAMERA_JPG);
					if (file.exists()) {
						try {
							bitmap = Utils.safeDecodeStream(this,
									Uri.fromFile(new File(SDCARD_CAMERA_JPG)),
									600,
									800);
						} catch (Exception e) {
							Log.e("#RecordDetailActivity", "safeDecodeStream error:", e);
						}

					}
					isCamera = false;
				}else{
					// Gallery result: the inline "data" bitmap is tried first, then the content
					// URI is decoded with the same bounds.
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						if(bitmap==null){
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								try {
									bitmap = Utils.safeDecodeStream(this, mImageCaptureUri,
											600,
											800);
								} catch (Exception e) {
									Log.e("#RecordDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
								}
							}
						}
			
					} else {
						
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							try {
								bitmap = Utils.safeDecodeStream(this, mImageCaptureUri,
										600,
										800);
							} catch (Exception e) {
								Log.e("#RecordDetailActivity", "MediaStore.Images.Media.getBitmap error:", e);
							}
						}
			
					}
				}
				// Shows the preview, rewrites SDCARD_LOCAL_JPG as a JPEG at quality 100, and sets
				// isCache so send uploads the file.
				if(bitmap!=null){
					LocalPicLayout.setVisibility(View.GONE);
					messagePicLayout.setVisibility(View.VISIBLE);
    				imagePreView.setImageBitmap(bitmap);
					File file= new File(SDCARD_LOCAL_JPG);
					if(file.exists()){
						file.delete();
					}
					try {
						file.createNewFile();
							
						OutputStream outStream = new FileOutputStream(file);
							
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.flush();
						outStream.close();

					} catch (Exception e) {
						Log.e("#RecordDetailActivity", "save bitmap to local error:", e);
					}
	        		isCache =true;
				}
			}
    		
    	}else{
    		// Result 3 means reply: the composer is filled with a reply prefix naming the
    		// commenter, atlist_id records the mention, and the keyboard opens after 500 ms unless
    		// a composer panel is showing.
    		if(requestCode == FUNCTION_REQUEST){//整理回复的逻辑
	    		if(resultCode==3 && data!=null){
	    			Bundle bundle=data.getExtras();  
	    			long accountid=bundle.getLong("friendId");
	    			String  nickname=bundle.getString("nickname"); 
	    			bundle.getLong("friendId");
					String at_string = "回复@"+nickname+":";
					
					comment.setText(at_string);
					comment.setFocusable(true);
					comment.setSelection(at_string.length());
					
					atlist_id = "@" + nickname + "=" + accountid;
					comment.requestFocus();
					
					handler.postDelayed(new Runnable(){
	
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
	    					if (emotionLayout.getVisibility() != View.VISIBLE && LocalPicLayout.getVisibility() != View.VISIBLE && messagePicLayout.getVisibility() != View.VISIBLE){
	    						imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
	    						isActive = true;
	    					}
						}
						
					}, 500);
	    		}
	    		// Result 5 reloads the first comment page.
	    		if(resultCode ==5){
	    			isCommentFlush = true;
	    			getComment(0,false,true);
	    		}
	    		
	    		
	    	}else if(requestCode==MORE_ACTION_REQUEST){
	    		// Codes from DetailMoreDialog: 1 shares a screenshot, 2 deletes, 3 reports, 4
	    		// toggles track visibility, 5 opens the watermark picker.
	    		switch (resultCode) {
				case 1://分享骑行记录截图
					ShareActivity.parent = this;
					// Views are handed to the share screen through static fields. The data tab
					// passes its scroll view; the other two tabs pass the chart page.
					if (recordViewPager.getCurrentItem()==2) {
						ShareRecordActivity.headPic = (RoundImageView)headView;
						ShareRecordActivity.genderView = genderView;
						ShareRecordActivity.time = shareTime;
						ShareRecordActivity.nickName = ShareName;
						ShareRecordActivity.record_data_info = near_persion_detail_item_info;
						ShareRecordActivity.mapView_content = near_persion_detail_item_albumn;
						ShareRecordActivity.share_footer_view = share_footer_content;
						ShareRecordActivity.scrollView = detail_data_scroll;
					}else if(recordViewPager.getCurrentItem()==1){
						ShareRecordActivity.headPic = (RoundImageView)headView;
						ShareRecordActivity.genderView = genderView;
						ShareRecordActivity.time = shareTime;
						ShareRecordActivity.nickName = ShareName;
						ShareRecordActivity.record_data_info = near_persion_detail_item_info;
						ShareRecordActivity.mapView_content = near_persion_detail_item_albumn;
						ShareRecordActivity.share_footer_view = share_footer_content;
						ShareRecordActivity.shareRecordView2 = recordView2;
					}else if (recordViewPager.getCurrentItem()==0) {
						ShareRecordActivity.headPic = (RoundImageView)headView;
						ShareRecordActivity.genderView = genderView;
						ShareRecordActivity.time = shareTime;
						ShareRecordActivity.nickName = ShareName;
						ShareRecordActivity.record_data_info = near_persion_detail_item_info;
						ShareRecordActivity.mapView_content = near_persion_detail_item_albumn;
						ShareRecordActivity.share_footer_view = share_footer_content;
						ShareRecordActivity.shareRecordView2 = recordView2;
					}				
					
					Intent intent1 = new Intent();
					UserService userService = 
				            new UserServiceImpl(this);
					User  user  =  userService.getCurrentUser();
					// The prepared share text is added only for the sender's own ride. Average
					// speed is metres per second times 3.6; for example, 20000 m in 3600 s gives
					// 20 km/h.
					if (stream!=null && (stream.getSender().getAccountid()==user.getAccountid())) {
						RecordSimple recordSimple = stream.getRecord();
						double avgSpeed = (double)recordSimple.getDistance()/recordSimple.getDuration()*3.6;
						String shareText = "我用@示例App 完成骑行"+String.valueOf(PublicUtils.doubleRound(recordSimple.getDistance()/1000.0,2))+"公里，用时"+PublicUtils.secondToString2(recordSimple.getDuration())+"，均速"+String.valueOf(PublicUtils.doubleRound(avgSpeed,2))+"公里/小时，爬升"+String.valueOf(recordSimple.getSumHeight())+"米，消耗"+String.valueOf(recordSimple.getCalories())+"大卡，获得"+String.valueOf(recordSimple.getScore())+"示例积分；记录骑行，就用示例App！ http://share.example/app";
						intent1.putExtra("shareString",shareText );
					}
					
	        		intent1.setClass(this, ShareRecordActivity.class);
	        		startActivity(intent1);
	        		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
					break;
				case 2://删除该骑行动态
					deleteStream_click();
					break;
				case 3://举报违规动态
					reportStream();
					break;
				case 4://是否显示轨迹路线
					setShowTrack();
					break;
				case 5://照片水印管理工具
					choiceImage();
					break;
				default:
					break;
				}
	    	}else if(requestCode == WATER_MAKER_PIC_REQUEST_CODE && isWaterPic){
    			// Cleared first so the same result is not handled twice. The record must already
    			// be loaded, since its distance, duration, heights, end time, end position and
    			// track are passed on.
    			isWaterPic = false;
    			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    			Intent intent =new Intent(this,RecordWaterMarkActivity.class);
    			intent.putExtra("mileage", PublicUtils.doubleRound(record.getDistance()/1000.0,2)+"");
    			intent.putExtra("rideTime", PublicUtils.secondToString2(record.getDuration())+"");
    			intent.putExtra("altitude", String.valueOf(record.getMaxHeight()));
    			intent.putExtra("climb", record.getSumHeight()+"");
    			intent.putExtra("imagePath", waterImagePath);
    			intent.putExtra("time", sdf.format(new Date(record.getEndTime())));
    			intent.putExtra("lat", record.getEndLat());
    			intent.putExtra("lng", record.getEndLng());
    			intent.putExtra("track", record.getTrack());
    			startActivity(intent);	
	    	}
	    	super.onActivityResult(requestCode, resultCode, data);
    	}
    }

    /**
     * Opens the image picker in watermark mode. Its result returns under
     * WATER_MAKER_PIC_REQUEST_CODE.
     */
    private void choiceImage() {
		Intent intent = new Intent(this,
						ChatPickOrTakeImageActivity.class);
		intent.putExtra("isWaterImage", true);	
		startActivityForResult(intent,
						WATER_MAKER_PIC_REQUEST_CODE);
		
 }
	

    /**
     * 骑行轨迹查看
     */
    public void onTrackClick(View v){
    	// Opens the track view once the stream has loaded. A hidden track (value below 0) opens
    	// only for its own sender; for anyone else the tap does nothing.
    	if(stream!=null){
    		UserService userService = new UserServiceImpl(
    	            this);
    	    User user = userService.getCurrentUser();
    	    long accountid = user.getAccountid();
    	    boolean isMe = false;
    	    if(accountid == stream.getSender().getAccountid()){
    	    	isMe = true;
    	    }
    		if(stream.getIsShowTrack()<0 && !isMe){//隐私设置，不显示路线
    			
    		}else{
    			Intent intent = new Intent();
				intent.putExtra("recordType", "network");
				intent.putExtra("recordId", recordId);
				intent.setClass(this, TrackStaticActivity.class);
		    	startActivity(intent);
    		}
    	}
    }
    
    /**
     * Drops references to views, the adapter, the image loader and the handler as the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	headView = null;
    	nicknameView = null;
    	genderView = null;
    	commentContView = null;
    	routeView = null;
    	timeView = null;
    	comment = null;
    	if(commentList!=null){
    		commentList.setAdapter(null);
    		this.commentList = null;
    	}
    	adapter = null;
    	mImageLoader = null;
		handler = null;
		
    	System.gc();
    }
    

    /** 表情 */
	public void btnEmotion_click(View v) {
		// Closes the picture panels, then toggles the emoji panel against the keyboard: hiding the
		// panel brings the keyboard back, and showing it hides the keyboard.
		if (LocalPicLayout.getVisibility() != View.GONE)
			LocalPicLayout.setVisibility(View.GONE);
		if (messagePicLayout.getVisibility() != View.GONE)
			messagePicLayout.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
		if (emotionLayout.getVisibility() == View.VISIBLE){
			emotionLayout.setVisibility(View.GONE);
			if (!isActive) {
				imm.showSoftInput((comment), InputMethodManager.SHOW_IMPLICIT);
				isActive = true;
			}
		}else {
			emotionLayout.setVisibility(View.VISIBLE);
			if (isActive) {
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				isActive = false;
			}
		}
	}
	/** 相机图片 */
	public void btnCamera_click(View v) {
		// With an attachment cached, the preview panel is shown after 150 ms once the keyboard is
		// down, or the picker panel is closed and the keyboard returns. Without one, the picker
		// panel is toggled.
		if (emotionLayout.getVisibility() != View.GONE)
			emotionLayout.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
		if (isCache) {
			if (LocalPicLayout.getVisibility() == View.VISIBLE){
				LocalPicLayout.setVisibility(View.GONE);
				if (!isActive) {
					imm.showSoftInput((comment), InputMethodManager.SHOW_IMPLICIT);
					isActive = true;
				}
			}else {
				if (isActive) {
					imm.hideSoftInputFromWindow((comment).getWindowToken(),0);
					isActive = false;
				}
				uiHandler.postDelayed(new Runnable() {
					public void run() {
						uiHandler.sendEmptyMessage(2);
					}
				}, 150);
			}
			
		} else {
			if (LocalPicLayout.getVisibility() != View.VISIBLE){
				LocalPicLayout.setVisibility(View.VISIBLE);
				if (isActive) {
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
					mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					isActive = false;
				}
			} else {
				LocalPicLayout.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Tapping the text box closes every composer panel and assumes the keyboard will open.
	 */
	public void btnTextClick_click(View v) {
		LocalPicLayout.setVisibility(View.GONE);
		messagePicLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
		isActive = true;
	}
    /**
     * Back is always consumed. With a draft it asks before leaving; without one, each press closes
     * the emoji panel, then the picker panel, and only then the screen. Other keys return false.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下回退键
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			isActive = false;
			if(comment!=null){
				if(!"".equals(comment.getText().toString())){
					new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
	                .setTitle("提示")
	                .setMessage("放弃已编辑的评论吗?")
	                .setCancelable(false)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	finish();
	                        }
	                    })
	                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	dialog.dismiss();
	                        }
	                    })
	                .show();
				}else{
					if (emotionLayout.getVisibility()==View.VISIBLE){
						emotionLayout.setVisibility(View.GONE);//检查表情界面是否弹出，如果弹出，先隐藏
					}else if (LocalPicLayout.getVisibility()==View.VISIBLE){
						LocalPicLayout.setVisibility(View.GONE);//检查图片选择界面是否弹出，如果弹出，先隐藏
					}else
						finish();
				}
			}
			return true;
		}

		return false;

	}
    public void doCamera(View v) {
    	// Frees the previous attachment's bitmap before a new capture replaces it.
    	if(bitmap!=null &&  !bitmap.isRecycled())
    	{
    		bitmap.recycle();
    		System.gc();
    	}
    	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The "output" extra makes the camera write the full image to SDCARD_CAMERA_JPG.
		// onActivityResult reads that file because isCamera is set.
		intent.putExtra("output", Uri.fromFile(new File(SDCARD_CAMERA_JPG)));
		isCamera = true;
		startActivityForResult(intent,IMAGE_REQUEST_CODE);
		
	}
	/**
	 * Picks any image from the gallery. isCamera is cleared so onActivityResult reads the returned
	 * data instead of the camera file.
	 */
	public void doAlbum(View v) {
		isCamera = false;
		if(bitmap!=null &&  !bitmap.isRecycled())
    	{
    		bitmap.recycle();
    		System.gc();
    	}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, IMAGE_REQUEST_CODE);

	}
	/**
	 * Discards the attachment and returns to the picker panel. With isCache false, the next send
	 * posts text only.
	 */
	public void btnCloseImageLayout_click(View v) {
		messagePicLayout.setVisibility(View.GONE);
		LocalPicLayout.setVisibility(View.VISIBLE);
		isCache = false;
		if (bitmap!=null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer is turned off in loadStreamViews, so any footer refresh is simply marked
		// complete.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Refetches the stream with the first boolean flag false. Its reply goes through the
		// getOneStream branch, which also refetches the record and resets the comments.
		mPullToRefreshView.post(new Runnable() {
            @Override
            public void run() {
        	UserService userService = new UserServiceImpl(RecordDetailActivity.this);
	    	StreamService streamService = new StreamServiceImpl(RecordDetailActivity.this);
			User user = userService.getCurrentUser();
			String ton = user.getToken();
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", ton));
			parameterList.add(new RequestParameter("streamId", streamId+""));
			streamService.getOneStream(parameterList, false,true,handler);
            }
        });
		
	}
	
	/**
	 * Looks up a drawable resource id by field name through reflection. A missing name or any
	 * error returns 0.
	 */
	public int getRes(String name) {   
	    Class<R.drawable> c = R.drawable.class;   
	    try {   
	      Field field = c.getField(name);   
	      int r_id = field.getInt(field.getName());   
	      return r_id;   
	    } catch (Exception e) {   
	    }   
	    return 0;   
	  }
	
	/**
	 * Lazily binds the chart views. If the record is not loaded but its id is known, it is fetched
	 * and the reply draws the charts; otherwise the charts are drawn from the lists now.
	 */
	public void recordGraphicView() {
		if(lineViewSpeed == null){
			setGraphicViews();
		}
		if(isNeedShowChartView){
			if(record==null && recordId>0 ){
				getRecord(recordId);
			}else{
				showChartViews();
			}
		}
	}
	
	/**
	 * Same as recordGraphicView but ignores isNeedShowChartView, so the charts are drawn again
	 * even after a first draw.
	 */
	public void initGraphicView(){
		if(lineViewSpeed == null){
			setGraphicViews();
		}
		if(record==null && recordId>0 ){
			getRecord(recordId);
		}else{
			showChartViews();
		}
	}
	
	public void setGraphicViews() {
		lineViewHeartRate = (LineView)findViewById(R.id.line_view_heartRate);
		lineViewCadence = (LineView)findViewById(R.id.line_view_cadence);
		lineViewSpeed = (LineView)findViewById(R.id.line_view_1);
		lineViewHeight = (LineView)findViewById(R.id.line_view_2);
		
		//设置定位线和滑点
		line = findViewById(R.id.line);
		point_heartRate = (ImageView) findViewById(R.id.point_heartRate);
		point_cadence = (ImageView) findViewById(R.id.point_cadence);
		point_1 = (ImageView) findViewById(R.id.point_1);
		point_2 = (ImageView) findViewById(R.id.point_2);
		lable_heartRate = (TextView) findViewById(R.id.lable_hearRate);
		lable_cadence = (TextView) findViewById(R.id.lable_cadence);
		lable_1 = (TextView) findViewById(R.id.lable_1);
		lable_2 = (TextView) findViewById(R.id.lable_2);
		lineControllerView = findViewById(R.id.lineContorllerView);
		// Maps the finger's raw screen x to a sample index. For example, x 300 with base 60 and
		// step 12 gives round(240 / 12) = 20, which is used only if it lies inside speedDataLists.
		lineControllerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					int left = (int)event.getRawX();
					int xMark = Math.round((left-lineViewSpeed.getBaseX())/lineViewSpeed.getDeltaX());
				    if(0<=xMark && xMark < speedDataLists.size())
				    {
				    	// Stops the parent views from taking over the drag while the slider moves.
				    	// ACTION_UP hands events back and hides the slider.
				    	v.getParent().requestDisallowInterceptTouchEvent(true);
					    moveSliderAndSticker(xMark);
				    }
					
					break;
				case MotionEvent.ACTION_MOVE:
					int left2 = (int)event.getRawX();
					int xMark2 = Math.round((left2-lineViewSpeed.getBaseX())/lineViewSpeed.getDeltaX());
				    if(0<=xMark2 && xMark2 < speedDataLists.size())
				    {
				    	v.getParent().requestDisallowInterceptTouchEvent(true);
					    moveSliderAndSticker(xMark2);
				    }
					
					break;

				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					hideSliderAndSticker();
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Hides the slider line, the speed and height markers and labels, and the heart rate and
	 * cadence ones when those charts are in use.
	 */
	private void hideSliderAndSticker(){
		line.setVisibility(View.GONE);
		point_1.setVisibility(View.GONE);
		point_2.setVisibility(View.GONE);
		lable_1.setVisibility(View.GONE);
		lable_2.setVisibility(View.GONE);
		if(isNeedShowHeartRate){
			point_heartRate.setVisibility(View.GONE);
			lable_heartRate.setVisibility(View.GONE);
		}
		
		if(isNeedShowCadence){
			point_cadence.setVisibility(View.GONE);
			lable_cadence.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Moves the line and one marker per chart to sample xMark, and prints each value in the
	 * chart's title area. setX and setY need API 11 or later, so on older systems nothing moves.
	 */
	private void moveSliderAndSticker(int xMark){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		
			// The x of sample xMark: step width times index plus the chart's base x. It is the
			// inverse of the mapping in the touch listener.
			float left = lineViewSpeed.getDeltaX()*xMark + lineViewSpeed.getBaseX();
			line.setX(left);
			line.setVisibility(View.VISIBLE);
			
			if(isNeedShowHeartRate){
				double heartRateMark = heartRateDataLists.get(xMark);
				int yy = lineViewHeartRate.getPointY(heartRateMark);
				// Markers shift left and up by 4 dp from the exact point. Their y adds the chart's
				// own top, so they line up on stacked charts.
				point_heartRate.setX(left - ScreenUtil.dip2px(point_heartRate.getContext(), 4));
				point_heartRate.setY(lineViewHeartRate.getY()+yy - ScreenUtil.dip2px(point_heartRate.getContext(), 4));
				point_heartRate.setVisibility(View.VISIBLE);
				lable_heartRate.setX(lineViewHeartRate.getBaseX()+lineViewHeartRate.getChartWidth()-lineViewHeartRate.getTitleRectWidth());
				lable_heartRate.setY(lineViewHeartRate.getTitleRectHeight()+lineViewHeartRate.getY());
				lable_heartRate.setText(df1.format(heartRateMark));
				lable_heartRate.setVisibility(View.VISIBLE);
			}
			
			if(isNeedShowCadence){
				double cadenceMark = cadenceDataLists.get(xMark);
				int yy = lineViewCadence.getPointY(cadenceMark);
				point_cadence.setX(left - ScreenUtil.dip2px(point_cadence.getContext(), 4));
				point_cadence.setY(lineViewCadence.getY()+yy - ScreenUtil.dip2px(point_cadence.getContext(), 4));
				point_cadence.setVisibility(View.VISIBLE);
				lable_cadence.setY(lineViewCadence.getTitleRectHeight()+lineViewCadence.getY());
				lable_cadence.setX(lineViewCadence.getBaseX()+lineViewCadence.getChartWidth()-lineViewCadence.getTitleRectWidth());
				lable_cadence.setText(df1.format(cadenceMark));
				lable_cadence.setVisibility(View.VISIBLE);
			}
			
			double y1Mark = speedDataLists.get(xMark);
			int y1 = lineViewSpeed.getPointY(y1Mark);
			point_1.setX(left - ScreenUtil.dip2px(point_1.getContext(), 4));
			point_1.setY(lineViewSpeed.getY()+y1 - ScreenUtil.dip2px(point_1.getContext(), 4));
			point_1.setVisibility(View.VISIBLE);
			
			double y2Mark = heightDataLists.get(xMark);
			int y2 = lineViewHeight.getPointY(y2Mark);
			point_2.setX(left - ScreenUtil.dip2px(point_2.getContext(), 4));
			point_2.setY(lineViewHeight.getY()+y2 - ScreenUtil.dip2px(point_2.getContext(), 4));
			point_2.setVisibility(View.VISIBLE);

			
			lable_1.setX(lineViewSpeed.getBaseX()+lineViewSpeed.getChartWidth()-lineViewSpeed.getTitleRectWidth());
			lable_1.setY(lineViewSpeed.getTitleRectHeight()+lineViewSpeed.getY());
			lable_1.setText(df2.format(y1Mark));
			lable_1.setVisibility(View.VISIBLE);
			
			lable_2.setX(lineViewHeight.getBaseX()+lineViewHeight.getChartWidth()-lineViewHeight.getTitleRectWidth());
			lable_2.setY(lineViewHeight.getTitleRectHeight()+lineViewHeight.getY());
			lable_2.setText(df1.format(y2Mark));
			lable_2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requests the full record, including its track. The reply is handled in the getOneRecord
	 * branch.
	 */
	private void getRecord(long recordId) {
		// 获取轨迹点
    	StreamService streamService = 
            new StreamServiceImpl(this);
    	UserService userService = 
        		new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("recordId",recordId+""));
		streamService.getOneRecord(parameterList,true,true,handler);
	}
	
	/**
	 * The track is ";"-separated points of ","-separated fields. The first point's field count
	 * picks the parser, and both parsers thin the points by the same distance step.
	 */
	private void loadChartDataFromRecord(){
		if(record!=null){
			boolean isSupportDevice = false;
			if(!record.getTrack().isEmpty()){
				String[] strArray = record.getTrack().split(";");
				// Seven fields mean the newer format with speed, heart rate, cadence and
				// timestamp. Any other count is read as latitude, longitude and height only.
				String[] point0 = strArray[0].split(",");
				// 七个字段的轨迹点带有速度、心率、踏频和时间戳
				if(point0.length == 7){
					isSupportDevice = true;
				}
				double deltaDistance = computerChartDeltaDistance(record.getDistance());
				if(isSupportDevice){
					loadChartDataWithNewTrack(strArray,deltaDistance);
				}else{
					loadChartDataWithOldTrack(strArray,deltaDistance);
				}
			}
		}
	}
	
	/**
	 * Turns latitude, longitude and height points into speed and height series, deriving speed
	 * from the distance between neighbouring points over a fixed time step.
	 */
	private void loadChartDataWithOldTrack(String[] strArray,double deltaDistance){
		int timeFrameType = 0;
		int dataTimeFrame= 0;
		dataTimeFrame = record.getTrackTimeFrame();
		// Without a stored time frame, the step is the duration divided by the point count (for
		// example, 3600 s over 720 points is 5 s), and timeFrameType 1 marks it as estimated.
		if(dataTimeFrame<=0){
			dataTimeFrame = (int) Math.round(record.getDuration()/(double)strArray.length);
			timeFrameType = 1;
		}
		String[] pointArray;
		String[] point0 = strArray[0].split(",");
		double lastLat = Double.parseDouble(point0[0]);
		double lastLng = Double.parseDouble(point0[1]);
		double lastHeight = Double.parseDouble(point0[2]);
		double lat;
		double lng;
		double height;
		double distance;//单位m
		double speed;//单位km/h
		double sumDistance = 0.0;//单位m
		double sumTime = 0;//单位s
		double recordMaxSpeed;//
		// Speeds above this cap are dropped. A stored maximum no greater than the average is not
		// trusted, so the cap becomes 25 km/h.
		if(record.getMaxSpeed()>record.getAvgSpeed()){
			recordMaxSpeed = record.getMaxSpeed()/1000.0;
		}else{
			recordMaxSpeed = 25.0;
		}
		int thisMaxSpeedIndex = -1;
		double thisMaxSpeed = 0;
		int maxHeight = (int) lastHeight;
		int minHeight = (int) lastHeight;
		// A single-point track produces no chart samples; only that point's height is stored as
		// both the maximum and the minimum.
		if(strArray.length<2){
			record.setMaxHeight(maxHeight);
			record.setMinHeight(minHeight);
		}else{
			speedDataLists.clear();
			heightDataLists.clear();
			distanceDataLists.clear();
			for(int i = 1;i<strArray.length;i++){
				String point = strArray[i];
				if(point.length()==0){
					continue;
				}else{
					pointArray = point.split(",");
					lat = Double.parseDouble(pointArray[0]);
					lng = Double.parseDouble(pointArray[1]);
					height = Double.parseDouble(pointArray[2]);
					distance = 1000*PublicUtils.distance(lastLat, lastLng, lat, lng);
					// Converts metres per step to km/h. For example, 50 m in 5 s gives 3600 * 50 /
					// 1000 / 5 = 36.
					speed = 3600.0 * distance / 1000.0 /dataTimeFrame ;
					sumDistance = sumDistance + distance;
					sumTime += dataTimeFrame;
					// A sample is kept only when speed is above 3.6 km/h, at or below the cap, and
					// at least deltaDistance metres have gathered since the last kept sample.
					if(speed>3.6 && speed<=recordMaxSpeed && sumDistance>=deltaDistance){
						if(timeFrameType==1){
							// With an estimated time step, speed is recomputed over the whole
							// gathered span, which smooths out single noisy steps.
							speed =  sumDistance / sumTime * 3.6;
						}
						if(!(speed<=recordMaxSpeed)){
							speed = recordMaxSpeed;
						}

						speedDataLists.add(speed);
						heightDataLists.add(height);
						distanceDataLists.add(sumDistance);
						
						if(thisMaxSpeed<speed){
							thisMaxSpeed = speed;
							thisMaxSpeedIndex = speedDataLists.size()-1;
						}
						
						if(maxHeight<height){
							maxHeight = (int) height;
						}
						if(minHeight>height){
							minHeight = (int) height;
						}
						// Resets the accumulators after each kept sample. The previous position
						// still moves forward on every point, kept or not.
						sumDistance = 0.0;
						sumTime = 0;
					}
					lastLat = lat;
					lastLng = lng;
				}
			}
			//修正最大点的速度值
			if(thisMaxSpeed<recordMaxSpeed && !speedDataLists.isEmpty() && thisMaxSpeedIndex>=0)
				speedDataLists.set(thisMaxSpeedIndex, recordMaxSpeed);
			
			// The fastest kept sample was first raised to the record's maximum so the chart peak
			// matches it. The minimum and maximum heights of the kept samples are then stored on
			// the record.
			record.setMaxHeight(maxHeight);
			record.setMinHeight(minHeight);
		}
	}
	
	/**
	 * Parses the seven-field format: index 2 is height, 3 is speed divided by 1000 to km/h, 4 is
	 * heart rate, 5 is cadence and 6 is the timestamp.
	 */
	private void loadChartDataWithNewTrack(String[] strArray,double deltaDistance){
		String[] pointArray;
		String[] point0 = strArray[0].split(",");
		double lastHeight = Double.parseDouble(point0[2]);
		long lastTimeStamp = Long.parseLong(point0[6]);
		
		double speed;//单位km/h
		long timeStamp;
		double heartRate;
		double cadence;
		double height;
		double distance;//单位m
		double sumDistance = 0.0;//单位m
		double recordMaxSpeed;//
		if(record.getMaxSpeed()>record.getAvgSpeed()){
			recordMaxSpeed = record.getMaxSpeed()/1000.0;
		}else{
			recordMaxSpeed = 25.0;
		}
		int thisMaxSpeedIndex = -1;
		double thisMaxSpeed = 0;
		int maxHeight = (int) lastHeight;
		int minHeight = (int) lastHeight;
		int maxHeartRate = Integer.MIN_VALUE;
		int minHeartRate = Integer.MAX_VALUE;
		int maxCadence = Integer.MIN_VALUE;
		int minCadence = Integer.MAX_VALUE;
		int heartRateNumber = 0;
		int totalHeartRate = 0;
		int cadenceNumber = 0;
		int totalCadence = 0;
		if(strArray.length<2){
			record.setMaxHeight(maxHeight);
			record.setMinHeight(minHeight);
		}else{
			speedDataLists.clear();
			heightDataLists.clear();
			distanceDataLists.clear();
			cadenceDataLists.clear();
			heartRateDataLists.clear();
			for(int i = 1;i<strArray.length;i++){
				String point = strArray[i];
				// Points under seven characters are skipped. This checks string length, not field
				// count.
				if(point.length()<7){
					continue;
				}else{
					pointArray = point.split(",");
					timeStamp = Long.parseLong(pointArray[6]);
					
					
					speed = Double.parseDouble(pointArray[3])/1000.0;
					if(pointArray[2].isEmpty()){
						height = 0.0;
					}else{
						height = Double.parseDouble(pointArray[2]);
					}
					String heartRateStr = pointArray[4];
					String cadenceStr = pointArray[5];
					heartRate = 0.0;
					cadence = 0.0;
					// Values of zero or less count as 0. The first positive value turns the chart
					// on, and the minimum, maximum and average use positive values only.
					if(!heartRateStr.isEmpty()){
						heartRate = Double.parseDouble(heartRateStr);
						if(!(heartRate>0.0)){
							heartRate = 0.0;
						}
						if(isNeedShowHeartRate==false && heartRate>0.0){
							isNeedShowHeartRate = true;
						}
						if(heartRate>0.0){
							if(maxHeartRate<heartRate){
								maxHeartRate = (int)heartRate;
							}
							if(minHeartRate>heartRate){
								minHeartRate = (int)heartRate;
							}
							heartRateNumber += 1;
							totalHeartRate += heartRate;
						}
					}
					
					if(!cadenceStr.isEmpty()){
						cadence = Double.parseDouble(cadenceStr);
						if(!(cadence>0.0)){
							cadence = 0.0;
						}
						
						if(isNeedShowCadence==false && cadence>0.0){
							isNeedShowCadence = true;
						}
						if(cadence>0.0){
							if(maxCadence<cadence){
								maxCadence = (int)cadence;
							}
							if(minCadence>cadence){
								minCadence = (int)cadence;
							}
							cadenceNumber += 1;
							totalCadence += cadence;
						}
					}
					
					// Distance is speed in m/s times the timestamp gap. For example, 36 km/h over
					// a gap of 5 gives 10 * 5 = 50.
					distance = speed/3.6*((double)(timeStamp - lastTimeStamp));

					lastTimeStamp = timeStamp;
					
					sumDistance = sumDistance + distance;
					
					// Same keep rule as the older format. Heart rate and cadence are stored per
					// kept sample, at 0 where missing, so every list stays index-aligned.
					if(speed>3.6 && speed<=recordMaxSpeed && sumDistance>=deltaDistance){
						if(!(speed<=recordMaxSpeed)){
							speed = recordMaxSpeed;
						}
						speedDataLists.add(speed);
						heightDataLists.add(height);
						distanceDataLists.add(sumDistance);
						heartRateDataLists.add(heartRate);
						cadenceDataLists.add(cadence);
						sumDistance = 0.0;
						if(thisMaxSpeed<speed){
							thisMaxSpeed = speed;
							thisMaxSpeedIndex = speedDataLists.size()-1;
						}
						if(maxHeight<height){
							maxHeight = (int) height;
						}
						if(minHeight>height){
							minHeight = (int) height;
						}
					}
				}
			}
			//修正最大点的速度值
			if(thisMaxSpeed<recordMaxSpeed && !speedDataLists.isEmpty() && thisMaxSpeedIndex>=0)
				speedDataLists.set(thisMaxSpeedIndex, recordMaxSpeed);
			
			// The averages use integer division. For example, a heart rate total of 1450 over 10
			// samples gives 145.
			record.setMaxHeight(maxHeight);
			record.setMinHeight(minHeight);
			if(isNeedShowHeartRate){
				record.setMaxHeartRate(maxHeartRate);
				record.setMinHeartRate(minHeartRate);
				record.setAvgHeartRate(totalHeartRate/heartRateNumber);
			}
			if(isNeedShowCadence){
				record.setMaxCadence(maxCadence);
				record.setMinCadence(minCadence);
				record.setAvgCadence(totalCadence/cadenceNumber);
			}
		}
	}
	
	
	/**
	 * Needs at least two samples; with fewer, the slider is hidden and the page is only marked
	 * done. Heart rate and cadence charts appear only when their flags are set.
	 */
	private void showChartViews(){
		if(lineViewSpeed == null){
			setGraphicViews();
		}
		if(distanceDataLists.size()<2){
			hideSliderAndSticker();
			isNeedShowChartView = false;
		}else{
			long k = record.getDistance();
			String kStr = String.valueOf(k);
			// Rounds the distance to one significant digit for the axis end. For example, 12345
			// has five digits, so 12345 / 10^4 rounds to 1, giving 10000.
			int kk = (int) ((int) Math.round(k/Math.pow(10, kStr.length()-1)) * Math.pow(10, kStr.length()-1));

			double maxAxisValue = kk;
			double maxDataValue = k;
			// Bottom labels are just sample numbers "1" to "n". They are shared by all four
			// charts.
			ArrayList<String> test = new ArrayList<String>();
			for(int i=0;i<distanceDataLists.size();i++){
				test.add(String.valueOf(i+1));
			}

			if(isNeedShowHeartRate){
				lineViewHeartRate.setVisibility(View.VISIBLE);
				point_heartRate.setVisibility(View.VISIBLE);
				lineViewHeartRate.setBottomTextList(test);
				lineViewHeartRate.setLineStyle(1);
				lineViewHeartRate.setLinePaintColor(heartColor);
				lineViewHeartRate.dataFormatPattern = "#";
				lineViewHeartRate.setDataList(heartRateDataLists);
				Ylog.i(TAG, "平均心率="+avgHeartRate);
				lineViewHeartRate.setAvgData(record.getAvgHeartRate());
				lineViewHeartRate.setViewtitle("心率");
			}else{
				lineViewHeartRate.setVisibility(View.GONE);
				point_heartRate.setVisibility(View.GONE);
			}
			
			if(isNeedShowCadence){
				lineViewCadence.setVisibility(View.VISIBLE);
				point_cadence.setVisibility(View.VISIBLE);
				lineViewCadence.setBottomTextList(test);
				lineViewCadence.setLineStyle(1);
				lineViewCadence.setLinePaintColor(cadenceColor);
				lineViewCadence.dataFormatPattern = "#";
				lineViewCadence.setDataList(cadenceDataLists);
				lineViewCadence.setAvgData(record.getAvgCadence());
				lineViewCadence.setViewtitle("踏频");
			}else{
				lineViewCadence.setVisibility(View.GONE);
				point_cadence.setVisibility(View.GONE);
			}
			
			lineViewSpeed.setBottomTextList(test);
			lineViewSpeed.setLineStyle(1);
			lineViewSpeed.setLinePaintColor(speedColor);
			lineViewSpeed.dataFormatPattern = "#0.00";
			lineViewSpeed.setViewtitle("速度");
			
			lineViewHeight.setBottomTextList(test);
			lineViewHeight.setLineStyle(2);
			lineViewHeight.setLinePaintColor(heightColor);
			lineViewHeight.dataFormatPattern = "#";
			// The height chart gets the rounded and the true distance for its bottom labels, plus
			// an automatic y axis with parameter 500.
			lineViewHeight.setAutoSetYAxis(500);
			lineViewHeight.setBottomTextValues(maxAxisValue, maxDataValue);
			lineViewHeight.setViewtitle("海拔");
			
			lineViewSpeed.setDataList( speedDataLists);
			Ylog.i(TAG, "划线的均速="+avgSpeed);
			lineViewSpeed.setAvgData(avgSpeed);
			
			lineViewHeight.setDataList(heightDataLists);
			
			// The height chart gets -1 instead of an average value.
			lineViewHeight.setAvgData(-1);
			hideSliderAndSticker();
			isNeedShowChartView = false;
		}
	}
	
	/**
	 * One chart point per hundred inputs, with a minimum of one. For example, 250 gives 2 and 50
	 * gives 1.
	 */
	private int computerChartPointNumber(int totalNumber){
		int number = totalNumber/100;
		if(number<=0){
			number = 1;
		}
		return number;
	}
	
	/**
	 * Rides under 500 m keep a sample every metre. Longer rides divide by 500 to hold roughly 500
	 * samples; for example, 20000 m gives a 40 m step.
	 */
	private double computerChartDeltaDistance(long distance){
		double deltaDistance;
		if(distance<500){
			deltaDistance = 1.0;//m
		}else{
			deltaDistance = (distance/500.0);//m
		}
		return deltaDistance;
	}
	
	
	/**
	 * Lazily binds the data views. If the record is not loaded but its id is known, it is fetched;
	 * otherwise the page is filled now.
	 */
	public void recordDataView(){
		if(startTimeView==null){
			initDataViews();
		}
		if(isNeedShowDataView){
			if(record==null && recordId>0 ){
				getRecord(recordId);
			}else{
				showDataViews();
			}
		}
	}
	
	/**
	 * Binds the statistics views through the activity. This works because the offscreen limit
	 * keeps the data page attached.
	 */
	public void initDataViews(){
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		totalDurationView = (TextView) findViewById(R.id.total_duration);
		sportDurationView = (TextView) findViewById(R.id.sport_duration);
		pauseDurationView = (TextView) findViewById(R.id.pause_duration);
		
		dataAvgSpeedView = (TextView) findViewById(R.id.avage_speed);
		dataMaxSpeedView = (TextView) findViewById(R.id.max_speed);
		totalSpeedView = (TextView) findViewById(R.id.total_speed);
		
		totalDistanceView = (TextView) findViewById(R.id.distance);
		rampeDistanceView = (TextView) findViewById(R.id.ramp_distance);
		plainDistanceView = (TextView) findViewById(R.id.plain_distance);
		
		rampeHeightView = (TextView) findViewById(R.id.rampe_height);
		maxHeightView = (TextView) findViewById(R.id.max_height);
		minHeightView = (TextView) findViewById(R.id.min_height);
		
		caloriesView = (TextView) findViewById(R.id.calories);
		
		maxHeartRateView = (TextView) findViewById(R.id.max_heartRate);
		minHeartRateView = (TextView) findViewById(R.id.min_heartRate);
		avgHeartRateView = (TextView) findViewById(R.id.avg_heartRate);
	    
		maxCadenceView = (TextView) findViewById(R.id.max_cadence);
		minCadenceView = (TextView) findViewById(R.id.min_cadence);
		avgCadenceView = (TextView) findViewById(R.id.avg_cadence);
		
		vamView = (TextView) findViewById(R.id.record_detail_data_vam);
		
		detail_data_scroll = (ScrollView) findViewById(R.id.record_detail_data_scrollview);
		stream_scroll = (ScrollView) findViewById(R.id.record_detail_steam_scrollview_content);
	}
	
	/**
	 * Fills the statistics from the record. initDataViews runs on every call, so the views are
	 * bound even when this runs before the data tab was opened.
	 */
	public void showDataViews(){
		if(record!=null){
			 initDataViews();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				startTimeView.setText(sdf.format(new Date(record.getStartTime())));
				endTimeView.setText(sdf.format(new Date(record.getEndTime())));
				// Start and end times are in milliseconds. Total time is the wall-clock span in
				// seconds, and pause time is total minus moving time, never below 0.
				long totalDuration = (record.getEndTime()-record.getStartTime())/1000;
				totalDurationView.setText(PublicUtils.secondToString2(totalDuration));
				sportDurationView.setText(PublicUtils.secondToString2(record.getDuration()));
				long pauseDuration = totalDuration-record.getDuration();
				if(pauseDuration<0) pauseDuration=0;
				pauseDurationView.setText(PublicUtils.secondToString2(pauseDuration));
				// Moving average versus overall average. For example, 15000 m in 3000 s of moving
				// time gives 18 km/h.
				double avgSpeed =(double)record.getDistance()/record.getDuration()*3.6;
				dataAvgSpeedView.setText(PublicUtils.doubleRound(avgSpeed,2)+"km/h");
				dataMaxSpeedView.setText(PublicUtils.doubleRound(record.getMaxSpeed()/1000.0,2)+"km/h");
				double totalSpeed=(double)record.getDistance()/totalDuration*3.6;
				totalSpeedView.setText(PublicUtils.doubleRound(totalSpeed,2)+"km/h");
				
				long totalDistance = record.getDistance();
				totalDistanceView.setText(PublicUtils.doubleRound(totalDistance/1000.0,2)+"km");
				long rampDistance = record.getSumHeightDistance();
				rampeDistanceView.setText(PublicUtils.doubleRound(rampDistance/1000.0,2)+"km");
				// Flat distance is the total minus the climbing distance.
				long plainDistance = totalDistance-rampDistance;
				plainDistanceView.setText(PublicUtils.doubleRound(plainDistance/1000.0,2)+"km");
				
				rampeHeightView.setText(record.getSumHeight()+"m");
				maxHeightView.setText(record.getMaxHeight()+"m");
				minHeightView.setText(record.getMinHeight()+"m");
				caloriesView.setText(record.getCalories()+"kcal");
				
				double duration = (double)record.getDuration();
				double sumHeight = (double)record.getSumHeight();
				// Climb per hour of moving time. For example, 600 m over 7200 s gives 300 m/h.
				double vam = (sumHeight)/(((double)duration)/3600.0);
				int vam1 = (int) vam;
				vamView.setText(vam1+"m/h");
				
				RelativeLayout heartRateLayout_s = (RelativeLayout)findViewById(R.id.layout_heartRate_s);
				LinearLayout heartRateLayout_d = (LinearLayout) findViewById(R.id.layout_heartRate_d);
				// The heart rate and cadence blocks are shown only when parsing found positive
				// values.
				if(isNeedShowHeartRate){
					heartRateLayout_s.setVisibility(View.VISIBLE);
					heartRateLayout_d.setVisibility(View.VISIBLE);
					maxHeartRateView.setText(record.getMaxHeartRate()+"hr/m");
					minHeartRateView.setText(record.getMinHeartRate()+"hr/m");
					avgHeartRateView.setText(record.getAvgHeartRate()+"hr/m");
					avgHeartRate = record.getAvgHeartRate();
				}
				
				RelativeLayout cadenceLayout_s = (RelativeLayout)findViewById(R.id.layout_cadence_s);
				LinearLayout cadenceLayout_d = (LinearLayout) findViewById(R.id.layout_cadence_d);
				if(isNeedShowCadence){
					cadenceLayout_s.setVisibility(View.VISIBLE);
					cadenceLayout_d.setVisibility(View.VISIBLE);
					maxCadenceView.setText(record.getMaxCadence()+"cr/m");
					minCadenceView.setText(record.getMinCadence()+"cr/m");
					avgCadenceView.setText(record.getAvgCadence()+"cr/m");
				}
			isNeedShowDataView = false;
		}
		
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported to the statistics interface. They are paired with
		// onPause under the same page tag.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
