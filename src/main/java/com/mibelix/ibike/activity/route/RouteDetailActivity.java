/*
 * Shows one route's detail screen: description, photos, equipment, route books, service sites,
 * comments, recent riders and the route's creator. onCreate reads the route id and starts two
 * requests through RecommendRouteService, reading from the cache when there is no connection. Each
 * reply comes back as a JSON string to MyHandler, which dispatches on its "func" field, fills the
 * lists and adapters, and for route info finally calls setRouteDetailInfo. Collecting and
 * uncollecting update the count and icon at once, and the handler confirms or reverses that when
 * the reply arrives. The other public methods are layout click handlers that open related screens
 * with this route's id.
 */
package com.mibelix.ibike.activity.route;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.PhotoViewActivity;
import com.mibelix.ibike.activity.ride.RouteBookDetialActivity;
import com.mibelix.ibike.activity.ride.RouteRecordActivity;
import com.mibelix.ibike.activity.ride.ShareUrlActivity;
import com.mibelix.ibike.activity.route.adapter.ComodityAdapter;
import com.mibelix.ibike.activity.route.adapter.HeadPicAdapter;
import com.mibelix.ibike.activity.route.adapter.RouteBookInRouteDetailAdapter;
import com.mibelix.ibike.activity.route.adapter.RouteCommentAdapter;
import com.mibelix.ibike.activity.route.adapter.RoutePhotoAdapter;
import com.mibelix.ibike.activity.route.adapter.ServiceSiteInDetailAdapter;
import com.mibelix.ibike.activity.servicesite.ServiceSiteDetail;
import com.mibelix.ibike.activity.servicesite.ServiceSiteList;
import com.mibelix.ibike.beans.Commodity;
import com.mibelix.ibike.module.route.bean.RouteCreator;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.module.route.bean.RouteDetail;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.HorizonListView;
import com.mibelix.ibike.view.ListViewForScrollView;
import com.mibelix.ibike.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, adapters and loaded data of the screen. Data fields such as rd, routeBookList,
 * commodityList, isSub and subNum are written by MyHandler on the main thread and read later by
 * the click handlers.
 */
public class RouteDetailActivity extends BaseActivity {
	private static final String TAG = RouteDetailActivity.class.getSimpleName();
	private TextView route_detail_description;
	private TextView route_detail_name;
	private ImageView route_detail_collection_imageview;
	private LinearLayout route_detail_photo_linear;// 摄影点布局
	private HorizonListView route_detail_photo_horizonlistView;
	private ImageView route_logo;
	private TextView route_detail_comment_num;
	private TextView route_detail_collection_num;
	private HorizonListView streamHeadPicListView;
	private ListViewForScrollView comodityListview;
	private ComodityAdapter comodityAdapter;
	private ScrollView scrollView;
	private RouteCommentAdapter commentAdapter;
	private ListViewForScrollView route_comment_listview;// 评论论坛
	/**
	 * Read from the "RouteId" extra in onCreate. A missing extra leaves 0, which is still sent as
	 * the routeId of every request.
	 */
	private long routeId = 0;
	private String routeName = "";
	private ProgressDialog progressDialog;
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * Holds "Y" or "N" once route info has loaded. While it is still empty, addSubRoute(View)
	 * matches neither value and a tap does nothing.
	 */
	private String isSub = "";
	private List<RouteBook> routeBookList = new ArrayList<RouteBook>();// 路书
	private List<Stream> streamList = new ArrayList<Stream>();
	/**
	 * Stays null until the first successful getRouteInfo reply parses the "comodities" array into
	 * it.
	 */
	private List<Commodity> commodityList;
	/**
	 * Seeded from the route detail. It then moves by one on each collect or uncollect tap and by
	 * one the other way if the server rejects it.
	 */
	private int subNum;// 收藏路线的人数

	private ImageLoader imageLoader = null;
	private LinearLayout route_detail_service_linear;// 所有的服务点布局。
	private LinearLayout route_detail_servicesite_linear;// 城服务点布局。

	private LinearLayout route_detail_routebook_titlebar;
	private RoundImageView creater_headPic;// 创建者头像id
	private ImageView creater_gender;// 创建者性别
	private TextView creater_name;// 创建者名称
	private TextView creater_city;// 创建者城市

	private ListViewForScrollView serviceSiteListview;
	private ServiceSiteInDetailAdapter serviceSiteInDetailAdapter;
	private RouteBookInRouteDetailAdapter routebookAdapter;
	private ListViewForScrollView routebook_listview;

	private long servicesiteId = 0;
	private String centerPoint = "";
	/**
	 * Set only by a successful getRouteInfo reply. btnShareClick checks it for null to know
	 * whether details have loaded.
	 */
	private RouteDetail rd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail_activity);
		// 获取该activity对应的routeId
		routeId = getIntent().getLongExtra("RouteId", 0);
		Ylog.i(TAG, "获取到的routeId=" + routeId);

		imageLoader = imageLoader.getInstance();

		initView();
		// The dialog stays up until MyHandler dismisses it on a route-info reply, a null reply or
		// a parse error.
		progressDialog = new ProgressDialog(RouteDetailActivity.this, 5);
		progressDialog.setMessage("正在获取中...");
		progressDialog.show();
		// Offline, both requests pass true as the first flag so the service can answer from its
		// cache. Online they pass false. Both requests always pass true as the second flag.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(RouteDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			getRouteInfoData(true, true);
			getStreamByRoute(true, true);
		} else {
			getRouteInfoData(false, true);
			getStreamByRoute(false, true);
		}

	}

	private void initView() {
		route_detail_description = (TextView) findViewById(R.id.route_detail_description);
		route_detail_name = (TextView) findViewById(R.id.route_detail_name);
		route_detail_collection_imageview = (ImageView) findViewById(R.id.route_detail_collection_imageview);
		route_detail_photo_linear = (LinearLayout) findViewById(R.id.route_detail_photo_linear);
		route_detail_photo_horizonlistView = (HorizonListView) findViewById(R.id.route_detail_photo_horizonlistView);
		route_detail_comment_num = (TextView) findViewById(R.id.route_detail_comment_num);
		route_detail_collection_num = (TextView) findViewById(R.id.route_detail_collection_num);
		streamHeadPicListView = (HorizonListView) findViewById(R.id.route_detail_stream_listview);
		comodityListview = (ListViewForScrollView) findViewById(R.id.route_detail_comodity_listview);
		comodityAdapter = new ComodityAdapter(RouteDetailActivity.this);
		comodityListview.setAdapter(comodityAdapter);
		scrollView = (ScrollView) findViewById(R.id.route_detail_scrollView);

		// The adapter's item id for the tapped row is sent as "comodityId" to the commodity detail
		// screen.
		comodityListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(RouteDetailActivity.this, CommodityDetailActivity.class);
				intent.putExtra("comodityId", comodityAdapter.getItemId(position));
				startActivity(intent);
			}
		});

		route_logo = (ImageView) findViewById(R.id.route_detail_logo);

		route_comment_listview = (ListViewForScrollView) findViewById(R.id.route_detail_commnent_listView);
		commentAdapter = new RouteCommentAdapter(RouteDetailActivity.this);
		route_comment_listview.setAdapter(commentAdapter);

		route_detail_service_linear = (LinearLayout) findViewById(R.id.route_detail_service_linear);
		route_detail_servicesite_linear = (LinearLayout) findViewById(R.id.route_detail_activity_servicesite_linear);

		route_detail_routebook_titlebar = (LinearLayout) findViewById(R.id.route_detail_routebook_titlebar);

		// 创建者个人信息
		creater_headPic = (RoundImageView) findViewById(R.id.route_detail_activity_creater_headPic);
		creater_gender = (ImageView) findViewById(R.id.route_detail_activity_creater_gender);
		creater_name = (TextView) findViewById(R.id.route_detail_activity_creater_name);
		creater_city = (TextView) findViewById(R.id.route_detail_activity_creater_city);

		// 服务点
		serviceSiteListview = (ListViewForScrollView) findViewById(R.id.route_detail_activity_servicesite);
		serviceSiteInDetailAdapter = new ServiceSiteInDetailAdapter(RouteDetailActivity.this);
		serviceSiteListview.setAdapter(serviceSiteInDetailAdapter);
		// Sends both the site id and that site's own point, while toServiceSite sends the route's
		// centerPoint instead.
		serviceSiteListview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(RouteDetailActivity.this, ServiceSiteDetail.class);
				intent.putExtra("serviceSiteId", serviceSiteInDetailAdapter.getItemId(position));
				intent.putExtra("centerPoint", serviceSiteInDetailAdapter.getServiceSite(position).getServicePoint());
				RouteDetailActivity.this.startActivity(intent);
			}
		});

		// 路书
		routebook_listview = (ListViewForScrollView) findViewById(R.id.route_detail_routebook_listview);
		routebookAdapter = new RouteBookInRouteDetailAdapter(RouteDetailActivity.this);
		routebook_listview.setAdapter(routebookAdapter);
		// Opens the tapped route book read-only by passing isEditable false. toRoutebookMap and
		// toRoutebookMap2 do not set that extra.
		routebook_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				RouteBook rb = routebookAdapter.getItem(arg2);
				Intent intent = new Intent(RouteDetailActivity.this, RouteBookDetialActivity.class);
				intent.putExtra("routeBookName", rb.getName());
				intent.putExtra("routeBookUrl", rb.getBookUrl());
				intent.putExtra("isEditable", false);
				RouteDetailActivity.this.startActivity(intent);
			}
		});

	}

	// 获取路线详情
	private void getRouteInfoData(boolean isUseCache, boolean isNeedCache) {
		// Requests the full route detail. The reply arrives in MyHandler as func "getRouteInfo"
		// and fills every section of the screen.
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		rService.getRouteInfo(parameterList, isUseCache,isNeedCache);
	}

	// 关注路线
	private void addSubRoute() {
		// Without a connection only a toast is shown. No request is sent and the count and icon
		// stay as they are.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(RouteDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
		} else {
			RecommendRouteService rService = new RecommendRouteService(this, mHandler);
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", "" + getToken()));
			parameterList.add(new RequestParameter("routeId", "" + routeId));
			rService.addSubRoute(parameterList);

			// The count, icon and isSub change at once, before the server replies. An "addSubRoute"
			// reply with a nonzero ret puts them back.
			isSub = "Y";
			subNum = subNum + 1;
			route_detail_collection_num.setText("" + subNum);
			route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection);
		}
	}

	// 取消收藏路线
	private void removeSubRoute() {
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(RouteDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
		} else {
			RecommendRouteService rService = new RecommendRouteService(this, mHandler);
			List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
			parameterList.add(new RequestParameter("ton", "" + getToken()));
			parameterList.add(new RequestParameter("routeId", "" + routeId));
			rService.removeSubRoute(parameterList);

			// Like addSubRoute, this decrements the count and sets isSub right away. A
			// "removeSubRoute" reply with a nonzero ret puts them back.
			isSub = "N";
			subNum = subNum - 1;
			route_detail_collection_num.setText("" + subNum);
			route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection_not);
		}
	}

	/**
	 * 获取该线路最新访问信息
	 */
	private void getStreamByRoute(boolean isUseCache, boolean isNeedCache) {
		// Asks only for page 0 of the recent visits. The reply, func "getStreamsByRoute", is
		// handled by toSetHeadPicForStream.
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();

		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		parameterList.add(new RequestParameter("page", "" + 0));
		rService.getStreamByRoute(parameterList, isUseCache,isNeedCache);
	}

	// 显示最近访问者的头像，最后一项为"最近访问"入口
	private void toSetHeadPicForStream(JSONObject obj) throws Exception {
		// The list is cleared before the new heads are added, so a repeated reply replaces the old
		// entries instead of appending to them.
		if (streamList != null) {
			streamList.clear();
		}
		// 获取最近访问头像列表
		JSONArray array = obj.getJSONArray("streams");
		streamList.clear();
		final HeadPicAdapter headAdapter = new HeadPicAdapter(RouteDetailActivity.this);
		streamHeadPicListView.setAdapter(headAdapter);
		final List<String> stringList = new ArrayList<String>();

		final int length;
		// Caps the heads at five. For example, 8 streams show 5 heads, 6 streams show 5, and 4
		// streams show all 4.
		if (array.length() >= 6) {
			length = 5;
		} else {// 返回的少于6个，则全部显示
			length = array.length();
		}

		JSONObject streamObj;
		Stream stream;
		// stringList and streamList are filled in the same loop, so position i in the horizontal
		// list is streamList.get(i) for every head.
		for (int i = 0; i < length; i++) {
			streamObj = array.getJSONObject(i);
			stream = StreamCreator.parseFramJSON(streamObj);
			stringList.add(stream.getSender().getPortrait().trim());
			streamList.add(stream);
		}
		// A fixed last entry marks the recent-visits link. With 8 streams the list has 6 items,
		// and tapping position 5 opens RouteRecordActivity.
		stringList.add("recent");
		headAdapter.setData(stringList);
		streamHeadPicListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only the last position is the link. Any earlier position is a rider's head and
				// maps to the same index in streamList.
				if (arg2 == stringList.size() - 1) {// 最近访问
					Intent intent = new Intent();
					// The route id is narrowed to an int for RouteRecordActivity, unlike the long
					// sent to the comment, commodity and route-book screens.
					intent.putExtra("routeId", (int) routeId);
					intent.putExtra("routeName", "" + routeName);
					intent.setClass(RouteDetailActivity.this, RouteRecordActivity.class);
					RouteDetailActivity.this.startActivity(intent);
				} else {// 骑行达人
					Stream stream = streamList.get(arg2);
					/**
					 * 跳转到持行达人（好友）个人信息页面
					 */
					User user = stream.getSender();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putLong("friendId", user.getAccountid());// 账号ID
					bundle.putString("nickname", user.getNickname());// 昵称
					bundle.putString("portrait", user.getPortrait()); // 头像
					bundle.putString("gender", user.getGender()); // 性别
					intent.putExtras(bundle);
					intent.setClass(RouteDetailActivity.this, PersionInfoActivity.class);
					RouteDetailActivity.this.startActivity(intent);
				}
			}
		});

	}

	// 设置路线详情
	private void setRouteDetailInfo(RouteDetail routeDetail) {
		// 路线介绍 路线简介的TextView
		route_detail_description.setText(routeDetail.getRouteDesc());
		// 路线名字
		routeName = routeDetail.getRouteName();
		// Called by MyHandler only after it has filled commodityList and routeBookList, because
		// this method hands both to their adapters. Calling it earlier would show an empty or null
		// list.
		route_detail_name.setText(routeName);
		// Resets isSub and subNum from the server. Any earlier optimistic change made by a collect
		// tap is overwritten here.
		isSub = routeDetail.getSubed();
		subNum = routeDetail.getSubCount();
		if (isSub.equals("Y")) {
			route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection);
		} else {
			route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection_not);
		}
		// 摄影点

		final String[] routePhotos = routeDetail.getRoutePhoto().split(",");
		// The photo row is hidden when the photo string is empty. Otherwise the string is split on
		// commas and each part is trimmed.
		if (routeDetail.getRoutePhoto().equals("") || routePhotos.length == 0) {
			route_detail_photo_linear.setVisibility(View.GONE);
		}

		RoutePhotoAdapter mAdapter = new RoutePhotoAdapter(this);
		mAdapter.setPhotoType(0);
		route_detail_photo_horizonlistView.setAdapter(mAdapter);
		final ArrayList<String> urlList = new ArrayList<String>();
		// For example, "a.jpg, b.jpg" gives two URLs, "a.jpg" and "b.jpg". Tapping position 1
		// opens PhotoViewActivity with the full list and initItem 1.
		for (int i = 0; i < routePhotos.length; i++) {
			urlList.add(routePhotos[i].trim());
		}
		mAdapter.setData(urlList);

		route_detail_photo_horizonlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("imageUrls", urlList);
				intent.putExtra("initItem", position);
				intent.setClass(RouteDetailActivity.this, PhotoViewActivity.class);
				startActivity(intent);
			}
		});
		// 评论数量
		route_detail_comment_num.setText("" + routeDetail.getCommentCount());
		// 收藏
		route_detail_collection_num.setText("" + routeDetail.getSubCount());
		// 装备
		comodityAdapter.setData(commodityList);
		// Scrolls back to the top after the lists have been filled.
		scrollView.smoothScrollTo(0, 0);

		imageLoader.displayImage(routeDetail.getLogo(), route_logo,
				new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg));

		// routebook
		routebookAdapter.setData(routeBookList);

		// 创建者信息
		creater = routeDetail.getCreater();
		// When the route has no creator, the creator views keep their layout defaults and
		// toCreaterPage does nothing.
		if (creater != null) {
			// 创建者头像id
			imageLoader.displayImage(creater.getPortrait(), creater_headPic,
					new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));

			// 创建者性别
			creater_gender.setImageResource(creater.getGender() == 0 ? R.drawable.male_small : R.drawable.female_small);
			// 创建者名称
			creater_name.setText(creater.getNickname());
			// 创建者城市
			creater_city.setText(creater.getCityName());
		}

		// Kept for toServiceSite and toServicesitesList, which pass it on as the "centerPoint"
		// extra. It stays empty until details load.
		centerPoint = routeDetail.getCenterPoint();
		Ylog.i(TAG, "x线路中心点-----------------------------" + centerPoint);
	}

	/**
	 * 获取当前用户的token
	 * 
	 * @return
	 */
	private String getToken() {
		// Every request builder calls this, so each request carries the current user's token as
		// the "ton" parameter.
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();

		// 获取token
		String ton = user.getToken();
		return ton;
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void RouteDetailBack(View view) {
		this.finish();
	}

	/**
	 * 跳转到服务点详情
	 */
	public void toServiceSite(View view) {
		// Opens the detail screen only when servicesiteId is nonzero. Otherwise the tap is
		// ignored.
		if (servicesiteId != 0) {
			Intent intent = new Intent(this, ServiceSiteDetail.class);
			intent.putExtra("serviceSiteId", servicesiteId);
			intent.putExtra("centerPoint", centerPoint);
			Ylog.i(TAG, "centerPoint=" + centerPoint);
			this.startActivity(intent);
		}

	}

	// 跳转服务点列表
	public void toServicesitesList(View view) {

		// Passes the route id under "RouteId", the same key name this screen reads in onCreate.
		Intent intent = new Intent(this, ServiceSiteList.class);
		intent.putExtra("RouteId", routeId);
		intent.putExtra("centerPoint", centerPoint);
		Ylog.i(TAG, "centerPoint=" + centerPoint);
		this.startActivity(intent);
	}

	// 跳转商品列表
	public void toCommoditiesList(View view) {
		Intent intent = new Intent(this, CommodityListInLine.class);
		intent.putExtra("routeId", routeId);
		this.startActivity(intent);
	}

	// 跳转路书列表
	public void toRouteBookList(View view) {
		Intent intent = new Intent(this, RouteBookListInLine.class);
		intent.putExtra("RouteId", routeId);
		this.startActivity(intent);
	}

	// 关注路线,取消关注路线
	public void addSubRoute(View view) {
		// Chooses the action from the current state: "Y" uncollects and "N" collects. Both private
		// methods then flip isSub right away, so the next tap does the opposite.
		if (isSub.equals("Y")) {
			removeSubRoute();
		} else if (isSub.equals("N")) {
			addSubRoute();
		}
	}

	// 跳转到本路线最近访问
	public void toRecentRideByRoute(View view) {

		Intent intent = new Intent();
		// Opens the same target as the last head in the recent-visitors list, with the id narrowed
		// to an int.
		intent.putExtra("routeId", (int) routeId);
		intent.putExtra("routeName", "" + routeName);
		intent.setClass(this, RouteRecordActivity.class);
		this.startActivity(intent);
	}

	// 跳转到评论界面
	public void toCommentActivity(View view) {
		Intent intent = new Intent(RouteDetailActivity.this, RouteCommentActivity.class);
		intent.putExtra("routeId", routeId);
		// Uses request code 100. onActivityResult reloads the comments only when that screen
		// returns result code 101.
		this.startActivityForResult(intent, 100);
	}

	// 跳转到路书详情
	public void toRoutebookMap(View view) {
		// Opens the first route book. It does nothing when no route book has been loaded.
		if (routeBookList.size() > 0) {
			RouteBook rb = routeBookList.get(0);
			Intent intent = new Intent(this, RouteBookDetialActivity.class);
			intent.putExtra("routeBookName", rb.getName());
			intent.putExtra("routeBookUrl", rb.getBookUrl());
			this.startActivity(intent);
		}
	}

	public void toRoutebookMap2(View view) {
		// Opens the second route book. It needs at least two route books and otherwise does
		// nothing.
		if (routeBookList.size() > 1) {
			RouteBook rb = routeBookList.get(1);
			Intent intent = new Intent(this, RouteBookDetialActivity.class);
			intent.putExtra("routeBookName", rb.getName());
			intent.putExtra("routeBookUrl", rb.getBookUrl());
			this.startActivity(intent);
		}
	}

	/**
	 * 分享
	 * 
	 * @param view
	 */
	public void btnShareClick(View view) {
		// 路线详情尚未加载完成时无法分享
		if (rd == null) {
			return;
		}
		// The share screen gets the route's public URL built from routeId, plus the name,
		// description and logo of the loaded detail.
		Intent intent = new Intent();
		intent.putExtra("type", 4);
		intent.putExtra("routeUrl", "http://www.routeshare.example/public/routes/" + routeId);
		intent.putExtra("routeName", routeName);
		intent.putExtra("routeDescription", rd.getRouteDesc());
		intent.putExtra("routeLogo", rd.getLogo());
		intent.setClass(this, ShareUrlActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	// 创建者详情
	private RouteCreator creater;

	public void toCreaterPage(View v) {
		if (creater != null) {
			Intent intent = new Intent();

			Bundle bundle = new Bundle();
			// The gender is an int here and is sent as its string. For example, 0 becomes "0",
			// while the stream path sends the User's gender string as is.
			bundle.putLong("friendId", creater.getAccountId());// 账号ID
			bundle.putString("nickname", creater.getNickname());// 昵称
			bundle.putString("portrait", creater.getPortrait()); // 头像
			bundle.putString("gender", "" + creater.getGender()); // 性别
			intent.putExtras(bundle);

			intent.setClass(v.getContext(), PersionInfoActivity.class);
			v.getContext().startActivity(intent);
		}
	}

	// 页面跳转的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with result 101 is handled. Every other result is ignored.
		switch (requestCode) {
		case (100): {
			if (resultCode == 101) {
				// 需要刷新
				getRouteCommentsData(0, true);
				return;
			}
		}
		}
	}

	// 获取路线评论
	private void getRouteCommentsData(int pageIndex, boolean isRefresh) {
		// Fetches only the requested comment page, with no cache flags. The reply, func
		// "getRouteComments", replaces the shown comments in MyHandler.
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		parameterList.add(new RequestParameter("page", "" + pageIndex));
		rService.getRouteComments(parameterList);
	}

	/**
	 * Routes each service reply by its "func" value to the matching UI update. msg.obj must be the
	 * raw JSON reply string with "status" and "func" fields. A "getRouteInfo" reply whose status
	 * is not "ok" only closes the progress dialog; other such replies change nothing here.
	 */
	private static class MyHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be collected. Replies that arrive after that
		 * find null and are dropped.
		 */
		private final WeakReference<RouteDetailActivity> mWeakReference;

		public MyHandler(RouteDetailActivity activity) {
			mWeakReference = new WeakReference<RouteDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RouteDetailActivity mActivity = mWeakReference.get();
			if (mActivity != null) {
				String result = (String) msg.obj;
				// A null reply means the service got no usable response. The dialog is closed and
				// a service error toast is shown.
				if (result == null) {
					if (mActivity.progressDialog != null) {
						mActivity.progressDialog.dismiss();
					}
					Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
				} else {
					try {
						// A missing "status" or "func" field throws JSONException, which the catch
						// below turns into closing the dialog and showing an error toast.
						JSONObject obj = new JSONObject(result);
						String status = obj.getString("status");
						String func = obj.getString("func");
						if (status.equals("ok")) {
							/**
							 * 获取路线详情的功能编号为：getRouteInfo
							 * 返回值：一个路线的详细信息
							 */
							if (func.equals("getRouteInfo")) {
								// The arrays "comodities", "routebooks", "comments" and
								// "serviceSites" are all read before any view changes. A missing
								// array aborts the whole update through the catch.
								JSONObject obj1 = obj.getJSONObject("route");
								RouteDetail routeDetail = RouteDetail.JsonToRouteDetail(obj1);
								mActivity.rd = routeDetail;
								JSONArray commodityArray = obj.getJSONArray("comodities");
								JSONArray routebookArray = obj.getJSONArray("routebooks");
								JSONArray commentArray = obj.getJSONArray("comments");
								// 服务点
								JSONArray servicesiteArray = obj.getJSONArray("serviceSites");
								mActivity.commodityList = JSON.parseArray(commodityArray.toString(), Commodity.class);

								// 判断是否显示装备装备
								if (mActivity.commodityList.size() == 0) {
									mActivity.route_detail_service_linear.setVisibility(View.GONE);
								} else {
									mActivity.route_detail_service_linear.setVisibility(View.VISIBLE);
								}

								// Clears the list first so that a repeated reply replaces the
								// route books instead of duplicating them.
								mActivity.routeBookList.clear();
								// 路书列表
								for (int i = 0; i < routebookArray.length(); i++) {
									JSONObject obj_rb = routebookArray.getJSONObject(i);
									RouteBook rb = RouteBook.jsonToRouteBook(obj_rb);
									mActivity.routeBookList.add(rb);
								}
								if (mActivity.routeBookList.size() > 0) {
									mActivity.route_detail_routebook_titlebar.setBackgroundResource(R.drawable.line1_divider);
								} else {
									mActivity.route_detail_routebook_titlebar.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
								}
								// 评论
								mActivity.commentAdapter.clear();
								// Shows at most three comments. For example, 2 comments show both
								// and 5 comments show the first 3.
								if (commentArray.length() < 3) {// 评论数小于3，加载全部评论
									for (int i = 0; i < commentArray.length(); i++) {
										JSONObject jsonComment = commentArray.getJSONObject(i);
										RouteComment comment = RouteComment.JsonToRouteComment(jsonComment);
										mActivity.commentAdapter.addOneData(comment);
									}
									mActivity.commentAdapter.notifyDataSetChanged();
								} else {
									for (int i = 0; i < 3; i++) {
										JSONObject jsonComment = commentArray.getJSONObject(i);
										RouteComment comment = RouteComment.JsonToRouteComment(jsonComment);
										mActivity.commentAdapter.addOneData(comment);
									}
									mActivity.commentAdapter.notifyDataSetChanged();
								}
								// Shows at most three service sites. For example, 7 sites add the
								// first 3 to the adapter, and 0 sites give the section a white
								// background instead of the divider.
								int serviceSiteLength = servicesiteArray.length();
								if (serviceSiteLength > 0) {
									mActivity.route_detail_servicesite_linear.setBackgroundResource(R.drawable.line1_divider);

									if (serviceSiteLength >= 3) {
										serviceSiteLength = 3;
									}
									for (int i = 0; i < serviceSiteLength; i++) {
										JSONObject obj_ = servicesiteArray.getJSONObject(i);

										ServiceSite ss = ServiceSite.jsonToServiceSite(obj_);
										mActivity.serviceSiteInDetailAdapter.addOneData(ss);

									}
									mActivity.serviceSiteInDetailAdapter.notifyDataSetChanged();
								} else {
									mActivity.route_detail_servicesite_linear.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
								}

								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								if (mActivity.progressDialog != null) {
									mActivity.progressDialog.dismiss();
								}
								// Runs last, after commodityList and routeBookList have been
								// filled, and fills the remaining views from the parsed detail.
								mActivity.setRouteDetailInfo(routeDetail);
								// 收藏路线
							} else if (func.equals("addSubRoute")) {
								// ret 0 means success. The count, icon and isSub were already
								// updated on tap, so a failure puts them back.
								int ret = obj.getInt("ret");
								// On success it sets again the state already set on tap.
								if (ret == 0) {
									Toast.makeText(mActivity, "已收藏！", Toast.LENGTH_SHORT).show();
									mActivity.isSub = "Y";
									mActivity.route_detail_collection_imageview
											.setBackgroundResource(R.drawable.route_detail_collection);
								} else {
									Toast.makeText(mActivity, "收藏失败！", Toast.LENGTH_SHORT).show();
									mActivity.isSub = "N";
									// For example, a count of 7 became 8 on tap, and a failed
									// reply brings it back to 7.
									mActivity.subNum = mActivity.subNum - 1;
									mActivity.route_detail_collection_num.setText("" + mActivity.subNum);
									mActivity.route_detail_collection_imageview
											.setBackgroundResource(R.drawable.route_detail_collection_not);
								}

							} else if (func.equals("removeSubRoute")) {// 取消收藏路线
								int ret = obj.getInt("ret");
								// On success it sets again the uncollected state that was already
								// set on tap.
								if (ret == 0) {
									Toast.makeText(mActivity, "取消收藏！", Toast.LENGTH_SHORT).show();
									mActivity.isSub = "N";
									mActivity.route_detail_collection_imageview
											.setBackgroundResource(R.drawable.route_detail_collection_not);
								} else {
									Toast.makeText(mActivity, "取消收藏失败！", Toast.LENGTH_SHORT).show();
									mActivity.isSub = "Y";
									// For example, a count of 8 dropped to 7 on tap, and a failed
									// reply brings it back to 8 with the icon set to collected
									// again.
									mActivity.subNum = mActivity.subNum + 1;
									mActivity.route_detail_collection_num.setText("" + mActivity.subNum);
									mActivity.route_detail_collection_imageview
											.setBackgroundResource(R.drawable.route_detail_collection);
								}

							} else if (func.equals("getStreamsByRoute")) {// 最近访问
								// Builds the recent-visitor heads from the "streams" array of this
								// reply.
								mActivity.toSetHeadPicForStream(obj);
							} else if (func.equals("getRouteComments")) {
								// 评论
								mActivity.commentAdapter.clear();
								// Applies the same rule of at most three comments as the
								// route-info reply. This reply does not touch any other section.
								JSONArray commentArray = obj.getJSONArray("comments");
								if (commentArray.length() < 3) {// 评论数小于3，加载全部评论
									for (int i = 0; i < commentArray.length(); i++) {
										JSONObject jsonComment = commentArray.getJSONObject(i);
										RouteComment comment = RouteComment.JsonToRouteComment(jsonComment);
										mActivity.commentAdapter.addOneData(comment);
									}
									mActivity.commentAdapter.notifyDataSetChanged();
								} else {
									for (int i = 0; i < 3; i++) {
										JSONObject jsonComment = commentArray.getJSONObject(i);
										RouteComment comment = RouteComment.JsonToRouteComment(jsonComment);
										mActivity.commentAdapter.addOneData(comment);
									}
									mActivity.commentAdapter.notifyDataSetChanged();
								}
							}
						} else if (func.equals("getRouteInfo")) {
							if (mActivity.progressDialog != null) {
								mActivity.progressDialog.dismiss();
							}
							Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Parse errors close the dialog and show the same service error toast as a
						// null reply.
						if (mActivity.progressDialog != null) {
							mActivity.progressDialog.dismiss();
						}
						Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						// Any other failure, such as a null field met while building the views, is
						// handled the same way.
						e.printStackTrace();
						if (mActivity.progressDialog != null) {
							mActivity.progressDialog.dismiss();
						}
						Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	// =================================================================================================
	// 页面统计
	// =======================================================================================================

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page timing under TAG when the screen becomes visible.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing started in onResume, so each start is paired with an end.
		MiStatInterface.recordPageEnd();
	}
}
