/*
 * Shows the ride records that one account posted for one activity in a pull-to-refresh list,
 * fetched page by page through the stream service. A refresh resets the cursor to "-1" and
 * replaces the list, while load-more sends the last shown stream's id and appends. List requests
 * and single-stream refetches all answer through one Handler, which branches on the "func" field
 * of the JSON reply. onActivityResult patches the item at PersonRecordActivity.position after
 * photos are deleted or added on another screen, reading static state held on that class and on
 * Constants.
 */
package com.mibelix.ibike.module.stream.record;

import android.content.Intent;
import android.graphics.Color;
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

/**
 * 组队活动相关骑行记录
 */
public class EventRecordActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Serves both as the log tag and as the page name reported to MiStatInterface.
	 */
	private String TAG = "EventRecordActivity";
	private PullToRefreshView mPullToRefreshView;

	/** 活动相关骑行数据列表 */
	XListView recordList = null;

	/** 骑行记录列表Mode */
	private RecordAdapter prlitem = null;

	/**
	 * Paging cursor: "-1" asks for the first page, otherwise it holds the id of the last stream
	 * shown.
	 */
	private String lastStreamId = "-1";

	/** 活动ID */
	private int activityId;

	/** 帐号ID */
	private long accountId;

	UserService userService = null;

	@Override
	protected void initParam() {
		// Both ids default to 0 when the starting Intent lacks the extra.
		activityId = getIntent().getIntExtra("activityId", 0);
		accountId = getIntent().getLongExtra("accountId", 0);
		super.initParam();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.event_stream_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		recordList = (XListView) findViewById(R.id.team_ride_list);
		// Load-more stays off until a reply carries more equal to "YES".
		recordList.setPullLoadEnable(false); // 初始化加载更多按钮不可见
		recordList.setDividerHeight(0); // 设置列表项divider高度0
		recordList.setCacheColorHint(Color.TRANSPARENT);
		recordList.setFadingEdgeLength(0);
		recordList.setFastScrollEnabled(false);
		recordList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// loadingType 1 marks a refresh; the handler clears the adapter for any value
				// except 2.
				loadingType = 1;
				lastStreamId = "-1";
				// Only the automatic entry load can pass cachePolicy true, and only when offline,
				// so cached data can fill the list; isAutoLoading is then cleared so manual pulls
				// always pass false.
				if (isAutoLoading) {
					if (NetUtil.isConnectInternet(EventRecordActivity.this)) {
						getEventStreams(accountId, lastStreamId, false, true);
					} else {
						getEventStreams(accountId, lastStreamId, true, true);
					}
				} else {
					getEventStreams(accountId, lastStreamId, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				loadingType = 2;
				// The last item's stream id becomes the cursor; if no item comes back, no request
				// is sent.
				Stream stream = (Stream) prlitem.getItem(prlitem.getCount() - 1);
				if (stream != null) {
					lastStreamId = "" + stream.getStreamId();
					getEventStreams(accountId, lastStreamId, false, false);
				}
			}
		});

		// The swing-in wrapper animates rows as they appear, and setListView gives it the list it
		// animates.
		prlitem = new RecordAdapter(this, null, "EventRecordActivity", false);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				prlitem);
		swingBottomInAnimationAdapter.setListView(recordList);
		recordList.setAdapter(swingBottomInAnimationAdapter);

		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is flagged busy while the list is dragged or flung; on idle the flag
				// is cleared and the list redrawn so rows bind again with it off.
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					prlitem.setFlagBusy(false);
					prlitem.notifyDataSetChanged();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					prlitem.setFlagBusy(true);
					break;
				case SCROLL_STATE_FLING:
					prlitem.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Marks the next onRefresh as the entry load, which decides the cache policy above.
		isAutoLoading = true;// 进入界面，自动加载数据
		recordList.initLoad(ScreenUtil.dip2px(EventRecordActivity.this, 60));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (userService == null) {
			userService = new UserServiceImpl(this);
		}
		userService.getCurrentUser();
		switch (requestCode) {
		// Removes from the stream at PersonRecordActivity.position every album whose photo id,
		// compared as text, appears in deleteArray.
		case 10:// 删除相片后同步列表
			if (resultCode == RESULT_OK) {
				ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
				if (deleteArray != null && deleteArray.size() > 0) {
					Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
					List<Album> albums = stream.getAlbumsAll();
					for (int i = 0; i < deleteArray.size(); i++) {
						for (int j = 0; j < albums.size(); j++) {
							if (("" + albums.get(j).getPhotoId()).equals(deleteArray.get(i))) {
								albums.remove(j);
							}
						}
					}
					prlitem.notifyDataSetChanged();
				}
			} else {
				// A non-OK result returns before super.onActivityResult is reached; the 1999
				// branch does the same when the flag is unset.
				return;
			}
			break;
		// After an OK result the first page is reloaded, but only when the list already has a last
		// item.
		case 1008:
			if (resultCode == RESULT_OK) {
				loadingType = 1;
				Stream stream = (Stream) prlitem.getItem(prlitem.getCount() - 1);
				if (stream != null) {
					lastStreamId = "-1";
					getEventStreams(accountId, lastStreamId, false, true);
				} else {
					return;
				}
			}
			break;
		// Constants.addAlbums is reset before use so the update runs once; a ready updateStream is
		// copied in and then nulled, otherwise the stream is fetched again from the server.
		case 1999: // 添加相片操作
			if (Constants.addAlbums) {
				Constants.addAlbums = false;
				if (PersonRecordActivity.updateStream != null) {
					Stream itemStream = (Stream) prlitem.getItem(PersonRecordActivity.position);
					itemStream.setContent(PersonRecordActivity.updateStream.getContent());
					itemStream.setAlbumsAll(PersonRecordActivity.updateStream.getAlbumsAll());
					prlitem.notifyDataSetChanged();
					PersonRecordActivity.updateStream = null;
				} else {
					toUpdateOneStream();
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests the single stream shown at PersonRecordActivity.position, sending the current
	 * user's token and that stream's id; the reply reaches the handler's getOneStream branch.
	 */
	private void toUpdateOneStream() {
		UserService userService = new UserServiceImpl(EventRecordActivity.this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList.add(new RequestParameter("streamId", "" + stream.getStreamId()));
		streamService.getOneStream(parameterList, true, true, handler);
	}

	/**
	 * A null msg.obj means the request failed, so a toast is shown and the indicators stop.
	 * Otherwise the reply must hold status and func, or the JSONException is logged and onload
	 * runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(EventRecordActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT)
						.show();
				onload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					// 调用状态
					String status = json.getString("status");
					// 接口名
					String func = json.getString("func");
					if ("getStreamsByActivityOfAccount".equals(func)) {// 骑行记录列表的数据返回接口
						if ("ok".equals(status)) {
							try {
								// A missing more field counts as NO, and only the exact string
								// "YES" turns load-more on.
								String isMore = "NO";
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								if ("YES".equals(isMore)) {
									recordList.setPullLoadEnable(true);
								} else {
									recordList.setPullLoadEnable(false);
								}
								// Type 2 appends a page, and any other type replaces the list.
								if (loadingType != 2) {
									prlitem.clear();
								}
								JSONArray streamArray = json.getJSONArray("streams");
								int len = streamArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject stream = streamArray.getJSONObject(i);
									// A page of three streams adds three items, followed by one
									// notify.
									prlitem.addItem(StreamCreator.parseFramJSON(stream));
								}
								prlitem.notifyDataSetChanged();
							} catch (Exception e) {
								LogUtil.e(TAG, "parse stream info error!", e);
							}finally{
								// finally stops the indicators even when parsing throws.
								onload();
							}
						} else {
							onload();
						}
					} else if ("getOneStream".equals(func)) {
						if ("ok".equals(status)) {
							// Only the content and albums are copied onto the existing item; its
							// other fields stay, and parse errors are dropped without notice.
							JSONObject streamObj = json.getJSONObject("stream");
							try {
								Stream stream = StreamCreator.parseFramJSON(streamObj);
								if (stream != null) {
									Stream itemStream = (Stream) prlitem.getItem(PersonRecordActivity.position);
									itemStream.setContent(stream.getContent());
									itemStream.setAlbumsAll(stream.getAlbumsAll());
									prlitem.notifyDataSetChanged();
								}
							} catch (Exception e) {
							}
						} else {
							// On a failed refetch, when the stored record flag is 1 it is set to 2
							// so this runs once, and the locally saved content and photos are
							// applied instead.
							if ((ShareUtils.getRecordTemp(EventRecordActivity.this) == 1)) {
								ShareUtils.saveRecordTemp(EventRecordActivity.this,2);
								String body = ShareUtils.getRecordContent(EventRecordActivity.this);
								String photos = ShareUtils.getPhotos(EventRecordActivity.this);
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
	 * Builds the list request from the current user's token, the given accountId, the activityId
	 * field and the cursor, and passes both cache flags to the service; the reply goes to the
	 * handler.
	 */
	public void getEventStreams(long accountId, String lastStreamId, boolean cachePolicy,
			boolean isNeedCache) {
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(EventRecordActivity.this);
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("accountId", "" + accountId));
		parameterList.add(new RequestParameter("activityId", "" + activityId));
		parameterList.add(new RequestParameter("lastStreamId", lastStreamId));

		streamService.getStreamsByActivityOfAccount(parameterList, cachePolicy, isNeedCache, handler);
	}

	/**
	 * Updates the stream at PersonRecordActivity.position in place: a non-empty body replaces its
	 * content, and each comma-separated entry in photoStr is appended as an album with that URL as
	 * both photo and preview and isTrackMap "N". For example, "a.jpg,b.jpg" adds two albums.
	 */
	private void toUpdateItemData(String body, String photoStr) {
		Stream stream = (Stream) prlitem.getItem(PersonRecordActivity.position);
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

	/**
	 * Ends both the refresh and the load-more indicators and stamps the current local time as the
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
		// The header finishes after a 1000 ms delay, first with an "updated at" label showing the
		// current time and then with the plain completion call.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	protected void onResume() {
		super.onResume();
		// Page start and end are reported in pairs under TAG, in onResume and onPause.
		MiStatInterface.recordPageStart(this, TAG);

	}

	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
