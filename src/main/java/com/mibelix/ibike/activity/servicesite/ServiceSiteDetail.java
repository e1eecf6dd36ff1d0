/*
 * Shows the details of one service site. onCreate reads the site id and center point from the
 * intent, builds the views, shows a progress dialog and asks RecommendRouteService for the site.
 * The reply comes back to MyHandler on the main thread, which either shows an error toast or
 * passes the JSON to handleData. handleData fills the text views and builds an image pager with
 * one radio-button dot per image, and a Timer advances the pager every three seconds by posting
 * through mHandler. onStop cancels the timer, onRestart starts it again, and onNewIntent reloads
 * the screen for a new id; the map, phone and chat handlers do nothing until serviceSite has
 * loaded.
 */
package com.mibelix.ibike.activity.servicesite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ChatActivity;
import com.mibelix.ibike.activity.route.PositionInMapActivity;
import com.mibelix.ibike.activity.route.adapter.MyPagerAdapter;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务点详情
 * 
 */
public class ServiceSiteDetail extends BaseActivity {
	private static final String TAG = ServiceSiteDetail.class.getSimpleName();
	/**
	 * 上一个Intent带过来的id
	 */
	private long serviceSiteId = 0;
	/**
	 * 当使用了set single top时，通过onNewIntent获得的id
	 */
	private long newIntentServiceSiteId = 0;
	/**
	 * Receives the network reply, and also serves as the main-thread target the scroll timer posts
	 * to.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * 地址，电话号码，描述，名称，服务范围
	 */
	private TextView servicesite_address, servicesite_phone,
			servicesite_description, servicesite_name, servicesite_scope;

	/**
	 * 展示图片的滚动区
	 */
	private ViewPager viewPager;
	private List<ImageView> mPagerViewList = new ArrayList<ImageView>();
	/**
	 * piont,偏移量指示器
	 */
	private RadioGroup rg;
	private MyPagerAdapter mAdapter;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private ImageView defaultImageView;
	/**
	 * Counts timer ticks; the page shown is this count modulo the number of pages.
	 */
	private int index = 0;
	/**
	 * Non-null only while auto-scroll is running; each cancel sets it back to null so onRestart
	 * can tell whether to start it again.
	 */
	private Timer timer; // 创建定时器
	/**
	 * 中心点
	 */
	private String centerPoint = "";
	/**
	 * 服务点详情数据
	 */
	private ServiceSite serviceSite;

	/**
	 * 是不是得到了新的Intent，如果得到了，那么onRestart时不重新开启图片自动滚动。
	 */
	private boolean isFromNewIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicesite_detail);
		// Falls back to 0 when the intent carries no id.
		serviceSiteId = getIntent().getLongExtra("serviceSiteId", 0);
		centerPoint = getIntent().getStringExtra("centerPoint");
		Ylog.i(TAG, "centerPoint=" + centerPoint);
		initView();

		// The dialog is removed in handleData, or in MyHandler when the reply is null.
		MyProgressDialog.showPD(this);
		getServiceSiteInfo(serviceSiteId);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.servicesite_logo_viewPager);
		servicesite_address = (TextView) findViewById(R.id.servicesite_address);
		servicesite_phone = (TextView) findViewById(R.id.servicesite_phone);
		servicesite_description = (TextView) findViewById(R.id.servicesite_description);

		servicesite_name = (TextView) findViewById(R.id.servicesite_detail_name);
		servicesite_scope = (TextView) findViewById(R.id.servicesite_scope);

		rg = (RadioGroup) findViewById(R.id.servicesite_radiogroup_linear);
		// Keeps the dots in step with the pager: the dot at the selected position gets the
		// selected drawable and every other dot gets the plain one, so the dot count must match
		// the page count.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < rg.getChildCount(); i++) {
					if (position == i) {
						((RadioButton) rg.getChildAt(position))
								.setBackgroundResource(R.drawable.radio_button_seleted);
					} else {
						((RadioButton) rg.getChildAt(i))
								.setBackgroundResource(R.drawable.radio_button);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		defaultImageView = (ImageView) findViewById(R.id.servicesite_logo_default);
	}

	/**
	 * 加载服务点详情数据
	 * 
	 * @param id
	 */
	private void getServiceSiteInfo(long id) {
		RecommendRouteService rService = new RecommendRouteService(this,
				mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("serviceSiteId", "" + id));
		// The second argument, which the list screen documents as whether to load from cache, is
		// true only when there is no connection.
		if (NetUtil.isConnectInternet(getApplicationContext())) {
			rService.getServiceSiteInfo(parameterList, false, true);
		} else {
			rService.getServiceSiteInfo(parameterList, true, true);
		}
	}

	/**
	 * 获得当前使用的令牌
	 * 
	 * @return
	 */
	private String getToken() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		return ton;
	}

	/**
	 * 解析得到的json,显示在界面上
	 * 
	 * @param json
	 */
	private void handleData(String json) {
		try {
			// Removed before parsing so the dialog closes even when the JSON is malformed.
			MyProgressDialog.removePD();
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			String func = obj.getString("func");
			// Any other status or func leaves the screen unchanged apart from closing the dialog.
			if (status.equals("ok")) {
				if (func.equals("getServiceSiteInfo")) {
					JSONObject siteObj = obj.getJSONObject("serviceSite");
					ServiceSite ss = ServiceSite.jsonToServiceSite(siteObj);
					serviceSite = ss;
					servicesite_address.setText(ss.getAddress());
					servicesite_phone.setText(ss.getPhone());
					servicesite_description.setText(ss.getServiceDesc());
					servicesite_name.setText(ss.getTitle());
					servicesite_scope.setText("服务："
							+ ServiceSite.getServiceCategoty(ss
									.getServiceScope()));

					String displayImage = ss.getDisplayImage();
					// For example "a.jpg,b.jpg" gives two entries; an empty string still gives one
					// empty entry, which is why the empty case is checked on its own below.
					String[] displayImages = displayImage.split(",");
					// A reload through onNewIntent comes back here, so the old timer is stopped
					// first to avoid two timers driving the same pager.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					mPagerViewList.clear();
					Ylog.v("displayImage===" + displayImage);
					defaultImageView.setVisibility(View.GONE);

					rg.removeAllViews();
					// Once this load has run, onRestart may restart scrolling again.
					isFromNewIntent = false;
					if (displayImage.equals("")) {
						// 如果图片地址为空，那么使用默认的地址
						defaultImageView.setVisibility(View.VISIBLE);
					} else {
						// Two to five images: one page and one dot for each.
						if (displayImages.length > 1 && displayImages.length < 6) {
							// 如果是有多张图片，那么加载图片
							defaultImageView.setVisibility(View.GONE);
							for (int i = 0; i < displayImages.length; i++) {
								RadioButton rb = new RadioButton(this);
								rb.setButtonDrawable(android.R.color.transparent);
								rb.setBackgroundResource(R.drawable.radio_button);
								rb.setWidth(Utils.dp2px(
										getApplicationContext(), 14));
								rb.setHeight(Utils.dp2px(
										getApplicationContext(), 3));
								RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
										RadioGroup.LayoutParams.WRAP_CONTENT,
										RadioGroup.LayoutParams.WRAP_CONTENT);
								// The margin is in pixels, not dp.
								lp.leftMargin = 10;
								rb.setLayoutParams(lp);
								rg.addView(rb);

								Ylog.i(TAG, "图片地址是：" + displayImages[i]);

								ImageView iv = new ImageView(this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										getResources().getDisplayMetrics().widthPixels,
										Utils.dp2px(this, 200));
								iv.setLayoutParams(params);
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								mImageLoader.displayImage(
										displayImages[i].trim(), iv,
										new ImageOptions()
												.getDiskAndMemCacheOptions(R.drawable.default_service_logo));
								mPagerViewList.add(iv);
							}

							mAdapter = new MyPagerAdapter(mPagerViewList);
							viewPager.setAdapter(mAdapter);
							// The first dot is marked by hand because onPageSelected is not called
							// for the initial page.
							rg.getChildAt(0).setBackgroundResource(
									R.drawable.radio_button_seleted);
							setViewPagerScroll();
						} else if (displayImages.length >= 6) {
							for (int i = 0; i < 6; i++) {
								RadioButton rb = new RadioButton(this);
								rb.setButtonDrawable(android.R.color.transparent);
								rb.setBackgroundResource(R.drawable.radio_button);
								rb.setWidth(Utils.dp2px(
										getApplicationContext(), 14));
								rb.setHeight(Utils.dp2px(
										getApplicationContext(), 3));
								RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
										RadioGroup.LayoutParams.WRAP_CONTENT,
										RadioGroup.LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 10;
								rb.setLayoutParams(lp);
								rg.addView(rb);

								Ylog.i(TAG, "图片地址是：" + displayImages[i]);

								ImageView iv = new ImageView(this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										getResources().getDisplayMetrics().widthPixels,
										Utils.dp2px(this, 200));
								iv.setLayoutParams(params);
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								mImageLoader.displayImage(
										displayImages[i].trim(), iv,
										new ImageOptions()
												.getDiskAndMemCacheOptions(R.drawable.default_service_logo));
								mPagerViewList.add(iv);
							}

							mAdapter = new MyPagerAdapter(mPagerViewList);
							viewPager.setAdapter(mAdapter);
							rg.getChildAt(0).setBackgroundResource(
									R.drawable.radio_button_seleted);
							setViewPagerScroll();
						} else if (displayImages.length == 1) {
							mPagerViewList.clear();
							defaultImageView.setVisibility(View.VISIBLE);
							mImageLoader.displayImage(displayImages[0].trim(),
									defaultImageView);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在地图上显示服务点的地址
	 * 
	 * @param view
	 */
	public void openAddress(View view) {

		if (serviceSite != null) {
			Intent intent = new Intent(this, PositionInMapActivity.class);
			intent.putExtra("type", "single_site");
			intent.putExtra("ServiceSite", serviceSite);
			// When the center point came from the list (it contains "POINT"), the site's own point
			// is used instead. substring(6, length - 1) drops the first six characters and the
			// last one, so "POINT(116.3 39.9)" becomes "116.3 39.9", which is split on the space
			// and rejoined as "116.3,39.9".
			if (centerPoint != null && !centerPoint.isEmpty()) {
				if (centerPoint.contains("POINT")) {
					String[] points = serviceSite
							.getServicePoint()
							.substring(6,
									serviceSite.getServicePoint().length() - 1)
							.split(" ");
					intent.putExtra("centerPoint", points[0] + "," + points[1]);
				} else {
					intent.putExtra("centerPoint", centerPoint);
				}

			} else {
				String[] points = serviceSite.getServicePoint()
						.substring(6,
								serviceSite.getServicePoint().length() - 1)
						.split(" ");
				intent.putExtra("centerPoint", points[0] + "," + points[1]);
			}
			startActivity(intent);
		}
	}

	/**
	 * 开启拨打电话的界面
	 * 
	 * @param view
	 */
	public void openPhone(View view) {
		if (serviceSite != null) {
			// ACTION_CALL throws SecurityException without call permission; in that case the
			// dialer opens with the number filled in instead.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + serviceSite.getPhone()));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				startActivity(new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + serviceSite.getPhone())));
			}
		}
	}

	/**
	 * 开启聊天界面
	 * 
	 * @param view
	 */
	public void openCustom(View view) {
		if (serviceSite != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putLong("friendId", serviceSite.getContactAccountId());
			bundle.putInt("type", 0);
			bundle.putString("name", serviceSite.getContact());
			intent.putExtras(bundle);
			intent.setClass(this, ChatActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 返回按钮<br>
	 * 当点击返回按钮时候执行的操作
	 * 
	 * @param view
	 */
	public void BackClick(View view) {
		finish();
	}

	// 异步线程无法修改UI，使用hander来处理
	private static class MyHandler extends Handler {
		/**
		 * A weak reference, so a reply that is still pending does not keep a closed screen alive.
		 */
		private final WeakReference<ServiceSiteDetail> mWeakReference;

		public MyHandler(ServiceSiteDetail activity) {
			mWeakReference = new WeakReference<ServiceSiteDetail>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ServiceSiteDetail mActivity = mWeakReference.get();
			// Replies that arrive after the screen starts finishing are dropped.
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String) msg.obj;
				if (result == null) { // 网络连接异常
					// handleData will not run in this case, so the dialog has to be closed here.
					MyProgressDialog.removePD();
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.handleData(result);
				}
			}
		}
	}

	private void setViewPagerScroll() {
		// Without pages there is nothing to scroll, and timer stays null.
		if (mPagerViewList.size() == 0) {
			return;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// TimerTask runs on the timer's thread, so the pager change is posted to the main
				// thread.
				mHandler.post(new Runnable() {
					public void run() {
						if (mPagerViewList.size() == 0) {
							return;
						}
						// Post-increment, so the first tick shows page 0.
						int count = index++;
						// When the count wraps around, the pager jumps back without animation.
						// With three pages, ticks 0, 1, 2, 3 show pages 0, 1, 2, 0, and tick 3
						// snaps straight to page 0 instead of sliding back across.
						if (count % mPagerViewList.size() == 0) {
							viewPager.setCurrentItem(
									(count) % mPagerViewList.size(), false);
						} else {
							viewPager
									.setCurrentItem((count) % mPagerViewList.size());
						}
					}
				});
			}
		};
		// Runs at once, then every 3000 ms.
		timer.schedule(task, 0, 3000); // 开始计划任务，循环
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Scrolling stops while the screen is hidden, and index is reset so scrolling starts from
		// page 0 when it resumes.
		if (timer != null) {
			timer.cancel();
			timer = null;
			index = 0;
			System.gc();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Ylog.d(TAG, "onRestart()");

		if (timer == null) {
			// Skipped while a new-intent load is pending, because handleData starts scrolling
			// itself and clears the flag.
			if (!isFromNewIntent) {
				index = 0;
				setViewPagerScroll();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isFromNewIntent = true;
		if (intent != null) {
			Ylog.i(TAG,
					"serviceSiteId=" + intent.getLongExtra("serviceSiteId", -1000)
							+ ",centerPoint="
							+ intent.getStringExtra("centerPoint"));

			// Only this field receives the new id; serviceSiteId keeps the id from onCreate.
			newIntentServiceSiteId = intent.getLongExtra("serviceSiteId", 0);
			// Replaces the center point that openAddress uses, and may be null if the intent does
			// not carry one.
			centerPoint = intent.getStringExtra("centerPoint");
			MyProgressDialog.showPD(this);
			getServiceSiteInfo(newIntentServiceSiteId);
		} else {
			newIntentServiceSiteId = 0;
		}

	}
}
