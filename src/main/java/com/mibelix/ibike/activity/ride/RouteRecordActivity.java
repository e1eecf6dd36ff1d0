/*
 * Shows one route's page: a header with the route logo, the subscription state and the top-ranked
 * record's rider, above a paged list of streams posted for that route. onCreate reads the route
 * from the launching intent, builds the list and asks for route info, while the list's refresh and
 * load-more callbacks ask for stream pages. Every server call reports back to the shared handler,
 * which dispatches on the response's "func" field to update the header, the list, one item or the
 * subscription icon. Results from other screens patch the item at the index held in
 * PersionRecordActivity.position, so that index must still name the item that was opened.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.adapter.PersionRecordListItem;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.RecordSimple;
import com.mibelix.ibike.entity.Route;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteRecordActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private String TAG = "RouteRecordActivity";
	/**
	 * Set once in onCreate from the "routeId" extra; sent as the "routeId" parameter on every
	 * request and passed as "id" to the rank page.
	 */
	private int routeId;
	private String routeName;
	XListView recordList = null;
	private PersionRecordListItem prlitem = null;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Zero-based page number sent to getStreamsByRouteId; refresh resets it to 0 and each
	 * load-more increments it before the request.
	 */
	private int page = 0;
	TextView titleView = null;
	ImageView headPictureView = null;
	ImageView portraitView = null;

	TextView nicknameView = null;
	ImageView genderView = null;
	TextView ageView = null;
	TextView rankView = null;
	TextView distanceView = null;
	TextView scoreView = null;
	ImageView routeSubView = null;
	/**
	 * Mirrors the route's subscription state and decides whether a tap removes or adds it; it
	 * changes only when the server answers "ok".
	 */
	boolean isSubed;
	public ImageLoader mImageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() is used without a check, so the activity must be started with extras holding
		// an int "routeId" and a "routeName".
		routeId = getIntent().getExtras().getInt("routeId");
		routeName = getIntent().getExtras().getString("routeName");
		setContentView(R.layout.ride_persion_poi_view);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.ride_route_record_header, null);
		ScreenUtil.ViewHeightAdaptionTeam(RouteRecordActivity.this, header);

		recordList = (XListView) findViewById(R.id.persion_ride_poi_list);
		// Load-more starts off; the handler turns it on only when a stream page reports "more" as
		// "YES".
		recordList.setPullLoadEnable(false);
		recordList.setDividerHeight(0);
		recordList.setCacheColorHint(0);
		recordList.setFadingEdgeLength(0);
		recordList.setFastScrollEnabled(false);
		recordList.addCustomView(header);
		headPictureView = (ImageView) findViewById(R.id.persion_ride_show);
		portraitView = (ImageView) findViewById(R.id.persion_ride_img);

		nicknameView = (TextView) findViewById(R.id.owner_title);
		genderView = (ImageView) findViewById(R.id.gender);
		ageView = (TextView) findViewById(R.id.age);
		rankView = (TextView) findViewById(R.id.owner_sort_txt);
		distanceView = (TextView) findViewById(R.id.owner_distance_txt);
		scoreView = (TextView) findViewById(R.id.owner_record_txt);

		titleView = (TextView) findViewById(R.id.point_title_text);
		routeSubView = (ImageView) findViewById(R.id.route_sub_img);
		titleView.setText(routeName);
		// While isAutoLoading is true, the next onRefresh chooses its cache policy by connectivity
		// instead of always going to the server.
		isAutoLoading = true;

		recordList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// loadingType 1 marks a replacing load, so the handler clears the adapter before
				// adding the page. On the first refresh, online gives getStreamsByRouteId(0,
				// false, true) and offline gives (0, true, true); every later refresh gives (0,
				// false, true) because isAutoLoading is cleared below.
				loadingType = 1;
				page = 0;
				if (isAutoLoading) {
					if (NetUtil.isConnectInternet(RouteRecordActivity.this)) {
						getStreamsByRouteId(page, false, true);
					} else {
						getStreamsByRouteId(page, true, true);
					}
				} else {
					getStreamsByRouteId(page, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// loadingType 2 makes the handler append instead of clear; starting from page 0,
				// the first load-more asks for page 1. onload() runs at once, so the footer
				// indicator stops before the response arrives.
				loadingType = 2;
				page++;
				getStreamsByRouteId(page, false, false);
				onload();
			}

		});

		// The adapter is wrapped in a swing-in animation adapter bound to the list; prlitem stays
		// the object that items are added to and that gets notified.
		prlitem = new PersionRecordListItem(RouteRecordActivity.this, null,
				"RouteRecordActivity", false);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				prlitem);
		swingBottomInAnimationAdapter.setListView(recordList);
		recordList.setAdapter(swingBottomInAnimationAdapter);
		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is flagged busy while the list is dragged or flung; when scrolling
				// goes idle the flag is cleared and the rows are rebuilt with
				// notifyDataSetChanged.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					prlitem.setFlagBusy(false);
					prlitem.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					prlitem.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					prlitem.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Only the header data is requested here; stream pages come through the list's refresh
		// callback, and isAutoLoading is set again so that callback still takes the connectivity
		// branch.
		getRouteInfo();
		isAutoLoading = true;
		// 定义下拉刷新的头的样式
		recordList.initLoad(ScreenUtil.dip2px(RouteRecordActivity.this, 60));
	}

	/**
	 * Fills the header from the parsed route and first-ranked record. The rider fields are set
	 * only when the record's user has a non-zero account id. Gender "0" and "1" pick the icon, and
	 * any other value leaves it unchanged, but the age badge is male for everything except "1".
	 * Distance is divided by 1000 and rounded, e.g. 12600 gives 12.6 and shows 13 km. The rank
	 * text is fixed at 1.
	 */
	public void updateHeadView(Route route, RecordSimple record) {
		User user = record.getUser();
		if (user.getAccountid() != 0) {
			mImageLoader.displayImage(user.getPortrait(), portraitView,
					new ImageOptions()
							.getDiskAndMemCacheOptions(R.drawable.avatar));
			if ("0".equals(user.getGender())) {
				genderView.setBackgroundResource(R.drawable.male_icon);
			} else if ("1".equals(user.getGender())) {
				genderView.setBackgroundResource(R.drawable.female_icon);
			}
			nicknameView.setText(user.getNickname());
			ageView.setText(user.getAge() + "");
			if (user.getGender().equals("1")) {
				ageView.setBackgroundResource(R.drawable.tab_ride_gender_female);
			} else {
				ageView.setBackgroundResource(R.drawable.tab_ride_gender_male);
			}
			rankView.setText("排名: 1");
			distanceView
					.setText("骑行: "
							+ Math.round(record.getDistance() / 1000.00) + "km");
			scoreView.setText("积分: " + record.getScore());
		}
		// With a null or empty logo the header keeps the image it already has.
		if (route.getLogo() != null && !route.getLogo().equals("")) {
			mImageLoader.displayImage(route.getLogo(), headPictureView,
					new ImageOptions()
							.getDiskAndMemCacheOptions(R.drawable.persion_info1));
		}
		// 判断是否订阅
		String subed = route.getSubed();
		// Only "N" counts as not subscribed; any other value, null included, shows the route as
		// subscribed.
		if ("N".equals(subed)) {
			routeSubView.setImageResource(R.drawable.favorite);
			isSubed = false;
		} else {
			routeSubView.setImageResource(R.drawable.favorite_press);
			isSubed = true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 brings back the photo ids deleted elsewhere, request 1008 reloads page 0, and
		// request 1999 applies an edited stream. The early returns on a non-OK result skip
		// super.onActivityResult.
		switch (requestCode) {
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> deleteArray = data
						.getStringArrayListExtra("deleteArray");
				if (deleteArray != null && deleteArray.size() > 0) {
					Stream stream = (Stream) prlitem
							.getItem(PersionRecordActivity.position);
					List<Album> albums = stream.getAlbumsAll();
					for (int i = 0; i < deleteArray.size(); i++) {
						for (int j = 0; j < albums.size(); j++) {
							// Photo ids are compared as strings, since deleteArray carries them as
							// text.
							if ((albums.get(j).getPhotoId() + "")
									.equals(deleteArray.get(i))) {
								albums.remove(j);
							}
						}
					}
					prlitem.notifyDataSetChanged();
				}
			} else {
				return;
			}
			break;
		case 1008:
			if (resultCode == Activity.RESULT_OK) {
				loadingType = 1;
				page = 0;
				getStreamsByRouteId(page, false, true);
			}
			break;
		case 1999:
			// The flag is cleared before use so the edit is applied once. A stream handed over in
			// PersionRecordActivity.updateStream is copied in directly and then nulled; without
			// one, the stream is fetched again from the server.
			if (Constants.addAlbums) {
				Constants.addAlbums = false;
				if (PersionRecordActivity.updateStream != null) {
					Stream itemStream = (Stream) prlitem.getItem(PersionRecordActivity.position);
					itemStream.setContent(PersionRecordActivity.updateStream
							.getContent());
					itemStream.setAlbumsAll(PersionRecordActivity.updateStream
							.getAlbumsAll());
					prlitem.notifyDataSetChanged();

					PersionRecordActivity.updateStream = null;
				} else {
					toUpdateOneStream();
				}
			} else {
				return;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the server for the single stream at PersionRecordActivity.position by its streamId. The
	 * "getOneStream" answer copies content and albums into whatever item sits at that position
	 * when it arrives.
	 */
	private void toUpdateOneStream() {
		UserService userService;
		userService = new UserServiceImpl(this);
		StreamService streamService;
		streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		Stream stream = (Stream) prlitem
				.getItem(PersionRecordActivity.position);

		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList.add(new RequestParameter("streamId", "" + stream.getStreamId()));
		streamService.getOneStream(parameterList, true, true, handler);
		
	}

	
	/**
	 * Sends the user token and routeId; the handler answers func "getRouteInfo" by calling
	 * updateHeadView.
	 */
	public void getRouteInfo() {

		UserService userService = new UserServiceImpl(RouteRecordActivity.this);
		User user = userService.getCurrentUser();

		StreamService streamService = new StreamServiceImpl(
				RouteRecordActivity.this);

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));

		streamService.getRouteInfo(parameterList, true, true, handler);
	}

	/**
	 * Builds the token, routeId and page parameters and passes cachePolicy and isNeedCache
	 * unchanged to the service; the answer comes back as func "getStreamsByRoute".
	 */
	public void getStreamsByRouteId(int NearbyPage, boolean cachePolicy,
			boolean isNeedCache) {

		StreamService streamService = new StreamServiceImpl(
				RouteRecordActivity.this);
		UserService userService = new UserServiceImpl(RouteRecordActivity.this);
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		parameterList.add(new RequestParameter("page", "" + NearbyPage));

		streamService.getStreamsByRoute(parameterList, cachePolicy, isNeedCache,
				handler);
	}

	/**
	 * Chooses remove or add from isSubed. The icon and the flag are updated only in the handler on
	 * an "ok" answer, so a failed call leaves both as they were.
	 */
	public void onRouteSubClick(View v) {
		UserService userService = new UserServiceImpl(RouteRecordActivity.this);
		User user = userService.getCurrentUser();

		StreamService streamService = new StreamServiceImpl(
				RouteRecordActivity.this);

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		if (isSubed) {
			streamService.removeSubRoute(parameterList, handler);
		} else {
			streamService.addSubRoute(parameterList, handler);
		}

	}

	/**
	 * A null msg.obj is taken as a network failure: a toast is shown and the list indicators stop.
	 * Otherwise obj is read as a JSON string that must have "status" and "func"; if either is
	 * missing, the JSONException is logged and the message is dropped.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(RouteRecordActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				onload();
			} else {
				String ret = (String) msg.obj;

				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");

					if ("ok".equals(status)) {
						if ("getRouteInfo".equals(func)) {
							try {

								// Both "firstRankRecord" and "route" are required; if either fails
								// to parse, the error is logged and the header stays unchanged.
								JSONObject recordObj = json
										.getJSONObject("firstRankRecord");
								RecordSimple record = RecordSimple
										.parseFramJSON(recordObj);
								JSONObject routeInfo = json
										.getJSONObject("route");
								Route route = Route.parseFramJSON(routeInfo);
								updateHeadView(route, record);
							} catch (Exception e) {
								Log.e(TAG, "parse getRouteInfo error!");

							}
						}
						else if ("getOneStream".equals(func)) {
						// This lookup sits outside the inner try, so a missing "stream" falls
						// through to the outer JSONException handler.
						JSONObject streamObj = json
						.getJSONObject("stream");
							try {

								Stream stream = StreamCreator
										.parseFramJSON(streamObj);
								if(stream!=null)
								{
								Stream itemStream=(Stream) prlitem.getItem(PersionRecordActivity.position);
								itemStream.setContent( stream.getContent());
								itemStream.setAlbumsAll(stream.getAlbumsAll());
								prlitem.notifyDataSetChanged();
								}
							} 
							catch(Exception e) {
								Log.e(TAG, "parse getOneStream error!", e);
								
							}
						}
						else if ("getStreamsByRoute".equals(func)) {
							try {
								String isMore = "NO";
								// A missing "more" counts as "NO" and turns load-more off.
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								if ("YES".equals(isMore)) {
									recordList.setPullLoadEnable(true);
								} else {
									recordList.setPullLoadEnable(false);
								}

								// Every loadingType except 2 clears the list first, e.g. 1 from a
								// refresh or from request 1008.
								if (loadingType != 2) {
									prlitem.clear();
								}

								JSONArray streamArray = json
										.getJSONArray("streams");

								for (int i = 0, len = streamArray.length(); i < len; i++) {
									JSONObject stream = streamArray
											.getJSONObject(i);
									prlitem.addItem(StreamCreator
											.parseFramJSON(stream));
								}
								
								prlitem.notifyDataSetChanged();

							} catch (Exception e) {
								Log.e(TAG, "parse stream info error!", e);

							} finally {
								// Runs even when parsing fails, so the refresh and load-more
								// indicators always stop.
								onload();
							}
						} else if ("removeSubRoute".equals(func)) {
							routeSubView
									.setImageResource(R.drawable.favorite);
							isSubed=false;
							Toast.makeText(RouteRecordActivity.this, "取消收藏成功",
									Toast.LENGTH_SHORT).show();
						} else if ("addSubRoute".equals(func)) {
							routeSubView
									.setImageResource(R.drawable.favorite_press);
							Toast.makeText(RouteRecordActivity.this, "收藏成功",
									Toast.LENGTH_SHORT).show();
							isSubed=true;
						}
					} else {// 获取单条动态失败时，用本地保存的内容更新该条目
						// When fetching one stream fails, the locally saved record text and photos
						// are used instead, but only while the saved record flag is 1. Setting it
						// to 2 first means the fallback is applied once.
						if ("getOneStream".equals(func)) {
							if (ShareUtils
									.getRecordTemp(RouteRecordActivity.this) == 1) {
								ShareUtils.saveRecordTemp(
										RouteRecordActivity.this, 2);
								String body = ShareUtils
										.getRecordContent(RouteRecordActivity.this);
								String photos = ShareUtils
										.getPhotos(RouteRecordActivity.this);
								toUpdateItemData(body, photos);
							}
						} else if ("getStreamsByRoute".equals(func)) {
							// A failed page request only stops the indicators and leaves the
							// current items in place.
							onload();
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "error:", e);

				}
			}
		}
	};

	/**
	 * Patches the item at PersionRecordActivity.position. An empty body keeps the old content.
	 * photoStr is a comma-separated list of URLs, and each one is appended to the existing albums
	 * with the same URL as full and preview image and IsTrackMap "N"; e.g. "a.jpg,b.jpg" adds two
	 * albums.
	 */
	private void toUpdateItemData(String body, String photoStr) {
		Stream stream = (Stream) prlitem.getItem(PersionRecordActivity.position);
		if (!StringUtil.isEmpty(body)) {
			stream.setContent(body);
		}
		if (!StringUtil.isEmpty(photoStr)) {
			String[] photos = photoStr.split(",");
			List<Album> albums = stream.getAlbumsAll();
			if (photos != null && photos.length > 0) {
				for (int i = 0; i < photos.length; i++) {
					Album album = new Album();
					album.setIsTrackMap("N");
					album.setPhotoUrl(photos[i]);
					album.setPhotoPreUrl(photos[i]);
					albums.add(album);
				}
			}
		}
		prlitem.notifyDataSetChanged();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Completes the footer refresh right away without loading anything.
		mPullToRefreshView.onFooterRefreshComplete();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Completes the header refresh after 1000 ms, first with an "updated at" time label and
		// then once more without one.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Stops both the pull-down refresh and the load-more indicator and stamps the refresh time
	 * with the current local time.
	 */
	private void onload() {
		if (recordList != null) {
			recordList.stopRefresh();
			recordList.stopLoadMore();
			recordList.setRefreshTime(new Date().toLocaleString());
		}
	}

	public void btnBack_Click(View v) {
		RouteRecordActivity.this.finish();
	}

	/**
	 * Opens RankDetailActivity with this route's id and name and type 10, then finishes this
	 * activity so Back does not return here.
	 */
	public void toRankRoutePage(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("id", routeId);
		bundle.putString("name", routeName);
		bundle.putInt("type", 10);
		intent.putExtras(bundle);
		intent.setClass(RouteRecordActivity.this, RankDetailActivity.class);
		RouteRecordActivity.this.startActivity(intent);
		RouteRecordActivity.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are recorded in pairs under TAG, from onResume and onPause, for
		// statistics.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
