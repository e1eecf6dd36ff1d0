/*
 * Shows a pull-to-refresh list of the streams returned by getSubStreams, fetched one page at a
 * time through StreamService and drawn by RecordAdapter inside a swing-in animation adapter. Every
 * network reply arrives on the shared handler, which branches on the JSON "func" field:
 * getSubStreams replies fill or extend the list, and getOneStream replies patch a single row. The
 * row to patch is always the one at the static PersonRecordActivity.position, so the results that
 * onActivityResult handles depend on that index still pointing at the tapped item. The list
 * callbacks, onActivityResult and onResume set loadingType and page before calling getStreams, so
 * the handler knows whether to clear the list or append to it.
 */
package com.mibelix.ibike.module.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.stream.adapter.RecordAdapter;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubStreamActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Checked and cleared in onResume; when true, the list reloads from the first page on the next
	 * resume.
	 */
	public static boolean updateStream = false;

	private String TAG = getClass().getName();

	private PullToRefreshView mPullToRefreshView;
	private XListView recordList = null;
	private RecordAdapter prlitem = null;

	/**
	 * Sent as the lastStreamId parameter. It is reset to 0 on refresh and incremented on each
	 * load-more, so after two load-more calls the request carries "2".
	 */
	private int page = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sub_stream;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		recordList = (XListView) findViewById(R.id.team_ride_list);
		// Load-more stays off until a getSubStreams reply reports more="YES".
		recordList.setPullLoadEnable(false);
		recordList.setDividerHeight(0);
		recordList.setCacheColorHint(0x00000000);// 防止拖动滚动条黑屏
		recordList.setFadingEdgeLength(0);
		recordList.setFastScrollEnabled(false);
		recordList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// loadingType 1 tells the handler to clear the adapter before adding rows.
				loadingType = 1;
				page = 0;
				// Only the automatic first load, started by initLoad below, may fall back to
				// cache: offline it calls getStreams with cachePolicy true. Every later pull goes
				// to the network, because isAutoLoading is cleared right after.
				if (isAutoLoading) {
					if (NetUtil.isConnectInternet(SubStreamActivity.this)) {
						// 有网
						getStreams(page, false, true);
					} else {
						// 没网
						getStreams(page, true, true);
					}
				} else {
					getStreams(page, false, true);
				}
				isAutoLoading = false;

				// Records the moment of this refresh under slot 2.
				ShareUtils.saveLastTime(SubStreamActivity.this,
						System.currentTimeMillis(), 2);
			}

			@Override
			public void onLoadMore() {
				// onload stops both indicators before the request; loadingType 2 makes the handler
				// append rows instead of clearing.
				onload();
				loadingType = 2;
				page++;
				getStreams(page, false, false);
			}
		});
		// The adapter starts with no data; only the handler adds rows.
		prlitem = new RecordAdapter(this, null, "SubStreamActivity", false);

		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				prlitem);
		swingBottomInAnimationAdapter.setListView(recordList);
		recordList.setAdapter(swingBottomInAnimationAdapter);
		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the list is touched or flinging, the adapter is marked busy. On idle the
				// flag is cleared and the rows are redrawn, so the adapter renders them with the
				// flag off.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					prlitem.setFlagBusy(false);
					prlitem.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					prlitem.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					prlitem.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Set before initLoad so that the onRefresh it triggers is treated as the automatic first
		// load.
		isAutoLoading = true;
		recordList.initLoad(ScreenUtil.dip2px(SubStreamActivity.this, 60));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A RESULT_OK for request 1008 reloads page 0 from the network, replacing the list.
		case 1008:
			if (resultCode == Activity.RESULT_OK) {
				loadingType = 1;
				page = 0;
				getStreams(page, false, true);
			}
			break;
		case 1999:
			// Constants.addAlbums is a shared flag consumed here. If
			// PersonRecordActivity.updateStream holds an edited stream, its content and albums are
			// copied straight into the row; otherwise the row is fetched again from the server.
			if (Constants.addAlbums) {
				Constants.addAlbums = false;
				if (PersonRecordActivity.updateStream != null) {
					Stream itemStream = (Stream) prlitem
							.getItem(PersonRecordActivity.position);
					itemStream
							.setContent(PersonRecordActivity.updateStream
									.getContent());
					itemStream.setAlbumsAll(PersonRecordActivity.updateStream
							.getAlbumsAll());
					prlitem.notifyDataSetChanged();
					PersonRecordActivity.updateStream = null;
				} else {
					// 刷新
					toUpdateOneStream();
				}
			} else {
				// Returning here skips the super call at the end of the method.
				return;
			}
			break;
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				// 返回的集合，刷新
				ArrayList<String> deleteArray = data
						.getStringArrayListExtra("deleteArray");
				if (deleteArray != null && deleteArray.size() > 0) {
					Stream stream = (Stream) prlitem
							.getItem(PersonRecordActivity.position);
					List<Album> albums = stream.getAlbumsAll();
					for (int i = 0; i < deleteArray.size(); i++) {
						for (int j = 0; j < albums.size(); j++) {
							if (("" + albums.get(j).getPhotoId())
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
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests one stream by id using the current user's token; the handler receives the
	 * getOneStream reply and patches the same row.
	 */
	private void toUpdateOneStream() {
		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		Stream stream = (Stream) prlitem
				.getItem(PersonRecordActivity.position);
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList.add(new RequestParameter("streamId", stream.getStreamId()
				+ ""));
		streamService.getOneStream(parameterList, true, true, handler);
	}

	/**
	 * page becomes the lastStreamId parameter, while cachePolicy and isNeedCache pass to
	 * getSubStreams unchanged; the reply arrives at the handler.
	 */
	public void getStreams(int page, boolean cachePolicy, boolean isNeedCache) {
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("lastStreamId", page + ""));
		streamService.getSubStreams(parameterList, cachePolicy, isNeedCache,
				handler);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null obj is treated as a network failure: a toast is shown and the loading
			// indicators stop.
			if (msg.obj == null) {
				Toast.makeText(SubStreamActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				onload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					// getString throws JSONException when status or func is missing; the outer
					// catch logs it and stops the indicators.
					String status = json.getString("status");
					String func = json.getString("func");
					if ("getSubStreams".equals(func)) {
						if ("ok".equals(status)) {
							try {
								String isMore = "NO";
								// A missing "more" field counts as "NO", which disables load-more.
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								if ("YES".equals(isMore)) {
									recordList.setPullLoadEnable(true);
								} else {
									recordList.setPullLoadEnable(false);
								}

								// Any loadingType other than 2 means a fresh first page, so the
								// old rows are dropped first.
								if (loadingType != 2) {
									prlitem.clear();
								}
								JSONArray streamArray = json
										.getJSONArray("streams");
								int len = streamArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject stream = streamArray
											.getJSONObject(i);
									prlitem.addItem(StreamCreator
											.parseFramJSON(stream));
								}
								prlitem.notifyDataSetChanged();
							} catch (Exception e) {
								LogUtil.e(TAG, "parse stream info error!", e);
							} finally {
								// 停止加载效果
								onload();
							}
						} else {
							onload();
						}

					} else if ("getOneStream".equals(func)) {
						if ("ok".equals(status)) {
							JSONObject streamObj = json
									.getJSONObject("stream");
							try {
								Stream stream = StreamCreator
										.parseFramJSON(streamObj);
								if (stream != null) {
									Stream itemStream = (Stream) prlitem
											.getItem(PersonRecordActivity.position);
									itemStream.setContent(stream.getContent());
									itemStream.setAlbumsAll(stream
											.getAlbumsAll());
									prlitem.notifyDataSetChanged();
								}
							} catch (Exception e) {
								LogUtil.e(TAG, "parse one stream error!", e);
							}
						} else {
							// When the server call fails and the saved record temp flag is 1, the
							// flag becomes 2 and the locally saved body and photo list are applied
							// to the row instead.
							if (ShareUtils.getRecordTemp(SubStreamActivity.this) == 1) {
								ShareUtils.saveRecordTemp(
										SubStreamActivity.this, 2);
								String body = ShareUtils
										.getRecordContent(SubStreamActivity.this);
								String photos = ShareUtils
										.getPhotos(SubStreamActivity.this);
								toUpdateItemData(body, photos);
							}
						}
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, "error:", e);
					onload();
				}
			}
		}
	};

	/**
	 * Applies locally saved edits to the row at PersonRecordActivity.position; an empty body or
	 * photo string leaves that part unchanged.
	 */
	private void toUpdateItemData(String body, String photoStr) {
		Stream stream = (Stream) prlitem
				.getItem(PersonRecordActivity.position);
		if (!StringUtil.isEmpty(body)) {
			stream.setContent(body);
		}

		if (!StringUtil.isEmpty(photoStr)) {
			// Each comma-separated entry becomes a new album appended to the row, with the same
			// string as full and preview URL. For "a.jpg,b.jpg", two albums are added.
			String photos[] = photoStr.split(",");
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

	/**
	 * Ends both the refresh and load-more animations and stamps the current local time as the
	 * refresh time.
	 */
	private void onload() {
		recordList.stopRefresh();
		recordList.stopLoadMore();
		recordList.setRefreshTime(new Date().toLocaleString());
	}

	public void btnBack_Click(View v) {
		finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Completes the header refresh after a one-second delay, with an "updated at" label
		// showing the current time.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView
						.onHeaderRefreshComplete("更新于:"
								+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (updateStream) {
			updateStream = false;
			// Reloads page 0, reading from cache when offline.
			loadingType = 1;
			page = 0;
			if (NetUtil.isConnectInternet(this)) {
				getStreams(page, false, true);
			} else {
				getStreams(page, true, true);
			}
		}
		// Page statistics start here and end in onPause, with TAG as the page name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
