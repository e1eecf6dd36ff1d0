/*
 * Shows the list of posts from users the current user follows, loaded page by page through
 * StreamService and answered as JSON strings to a single Handler. Pull-down sets page back to 0
 * and replaces the list; pull-up raises page by one and appends, and the handler uses loadingType
 * to choose between the two. Load-more is enabled only when a reply's "more" is "YES", and a
 * failed load-more steps page back. When another screen edits a post, onActivityResult patches the
 * item at PersionRecordActivity.position from a static stream, or fetches it again with
 * getOneStream, falling back to content and photos kept through ShareUtils if that fails.
 * Stream-list replies, failures and JSON errors end in onload, which stops the list's refresh and
 * load-more indicators.
 */
package com.mibelix.ibike.activity.ride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.adapter.PersionRecordListItem;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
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

/**
 * 功能：好友动态
 */
public class FriendRecordActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	//-----------------控件相关-------------------------
	private String TAG = getClass().getName();
	/**
	 * Drives both pull-to-refresh and load-more through the IXListViewListener set in onCreate.
	 */
	XListView recordList = null;
	private PersionRecordListItem prlitem = null;
	/**
	 * Zero-based page index sent as "page"; reset to 0 on refresh and raised by one for each
	 * load-more.
	 */
	private int page = 0;
	// True while a load-more request has not been answered, so only its failure steps page back.
	private boolean isLoadingMore = false;
	UserService userService = null;// 用户管理
	static final int PIC_REQUEST_CODE = 2000;
	ProgressDialog progressDlg = null;
	private PullToRefreshView mPullToRefreshView;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_team);

		((TextView) findViewById(R.id.team_title_text)).setText("我的关注");
		findViewById(R.id.fridend_circle_rank).setVisibility(View.VISIBLE);//好友排行
		findViewById(R.id.fridend_circle_search).setVisibility(View.VISIBLE);
		
	    recordList = (XListView) findViewById(R.id.team_ride_list);
		// Load-more stays off until a reply says "more" is "YES".
		recordList.setPullLoadEnable(false);
		recordList.setDividerHeight(0);
		// 取消cacheColor,防止listview条目之间显示黑色的间隙
		recordList.setCacheColorHint(0);
		// 去掉listview顶部和底部阴影
		recordList.setFadingEdgeLength(0);

		// 去掉listview的上下箭头
		recordList.setFastScrollEnabled(false);
		recordList.setXListViewListener(new IXListViewListener() {

			// Only the first refresh, started by initLoad while isAutoLoading is true, can ask
			// with cachePolicy true, and only when there is no connection; every later refresh
			// asks with cachePolicy false, and all of them pass isNeedCache true.
			public void onRefresh() {
				loadingType = 1;
				page = 0;
				if (isAutoLoading) {
					if (NetUtil.isConnectInternet(FriendRecordActivity.this)) {
						getStreams(page, false, true);
					} else {
						getStreams(page, true, true);
					}
				} else {
					getStreams(page, false, true);
				}
				isAutoLoading = false;
				ShareUtils.saveLastTime(FriendRecordActivity.this,
						System.currentTimeMillis(), 2);
			}

			public void onLoadMore() {
				// onload runs first because it clears isLoadingMore; calling it after the flag is
				// set would make a failure of this request leave page unchanged.
				onload();
				loadingType = 2;
				isLoadingMore = true;
				// page is advanced before the request, and the handler moves it back if the
				// request fails.
				page++;
				getStreams(page, false, false);
			}
		});
		
		// prlitem holds the items; the handler and onActivityResult index it directly, while the
		// list shows it through the animation wrapper.
		prlitem = new PersionRecordListItem(this, null, "FriendRecordActivity",false);
		SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(
				prlitem);
		adapter.setListView(recordList);
		recordList.setAdapter(adapter);
		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is marked busy during touch scroll and fling; on idle the flag is
				// cleared and the list redrawn so rows bind again with the flag off.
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

		// Marks the refresh started by initLoad as the automatic one; onRefresh clears the mark
		// afterwards.
		isAutoLoading = true;
		recordList.initLoad(ScreenUtil.dip2px(this, 60));
	}

	/**
	 * A null msg.obj means the request failed; otherwise it is a JSON string whose "func" names
	 * which request is being answered.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDlg != null)
				progressDlg.dismiss();
			if (msg.obj == null) {
				Toast.makeText(FriendRecordActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				// Only a failed load-more steps back, e.g. a failed request for page 3 returns
				// page to 2 so the next pull asks for 3 again.
				if (isLoadingMore && page > 0) {
					page--;
				}
				onload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("getStreamsByFriend".equals(func)) {
						if ("ok".equals(status)) {
							try {
								// A reply without "more" is treated as "NO", which turns load-more
								// off.
								String isMore = "NO";
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								if ("YES".equals(isMore)) {
									recordList.setPullLoadEnable(true);
								} else {
									recordList.setPullLoadEnable(false);
								}
								// A refresh replaces the list; loadingType 2 (load-more) appends
								// to it.
								if (loadingType != 2) {
									prlitem.clear();
								}
								JSONArray streamArray = json
										.getJSONArray("streams");
								JSONObject stream = null;
								int len = streamArray.length();
								for (int i = 0; i < len; i++) {
									stream = streamArray.getJSONObject(i);
									prlitem.addItem(StreamCreator
											.parseFramJSON(stream));
								}
								prlitem.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse stream info error!", e);
							} finally {
								// onload runs even if parsing throws part way, and items added
								// before the error stay in the list.
								onload();
							}
						} else {
							if (isLoadingMore && page > 0) {
								page--;
							}
							onload();
						}
					} else if ("getOneStream".equals(func)) {
						// Replaces the content and albums of the item at
						// PersionRecordActivity.position with the freshly fetched stream.
						if ("ok".equals(status)) {
							JSONObject streamObj = json.getJSONObject("stream");
							try {
								 Stream stream = StreamCreator
										.parseFramJSON(streamObj); 
								 if (stream != null) {
									 			Stream itemStream = (Stream) prlitem
									 					.getItem(PersionRecordActivity.position);
					 	
									 			itemStream.setContent(stream
								 					.getContent());
									 			itemStream.setAlbumsAll(stream.getAlbumsAll());
									 			prlitem.notifyDataSetChanged();
								 		}
							} catch (Exception e) {
								Log.e(TAG, "update stream item error!", e);
							}
						} else {
							// A record-temp value of 1 marks a locally saved edit; it is set to 2
							// before applying so the saved content and photos are applied only
							// once.
							if (ShareUtils.getRecordTemp(FriendRecordActivity.this) == 1) {
								ShareUtils.saveRecordTemp(
										FriendRecordActivity.this, 2);
								String body = ShareUtils
										.getRecordContent(FriendRecordActivity.this);
								String photos = ShareUtils
										.getPhotos(FriendRecordActivity.this);
								toUpdateItemData(body, photos);
							}
						}
					}
				} catch (JSONException jsonE) {
					Log.e(TAG, "error:", jsonE);
					onload();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				ArrayList<String> deleteArray = data
						.getStringArrayListExtra("deleteArray");
				// Photo ids are turned into strings to compare with the string ids sent back in
				// deleteArray.
				if (deleteArray != null && deleteArray.size() > 0) {
					Stream stream = (Stream) prlitem
							.getItem(PersionRecordActivity.position);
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
				// A cancelled result returns early, so super.onActivityResult is not reached for
				// it.
				return;
			}
			break;
		case 1999:
			// The static flag is cleared before use so a later return to this screen does not
			// apply the same update again.
			if (Constants.addAlbums) {
				Constants.addAlbums = false;
				// A stream handed back through the static field is used directly and then cleared;
				// without one, the post is fetched again from the server.
				if (PersionRecordActivity.updateStream != null) {
					Stream itemStream = (Stream) prlitem
							.getItem(PersionRecordActivity.position);
					itemStream.setContent(PersionRecordActivity.updateStream
							.getContent());
					itemStream.setAlbumsAll(PersionRecordActivity.updateStream
							.getAlbumsAll());
					prlitem.notifyDataSetChanged();
					PersionRecordActivity.updateStream = null;
				} else {
					this.toUpdateOneStream();
				}
			} else {
				return;
			}
			break;
		case 1008:
			if (resultCode == RESULT_OK) {
				loadingType = 1;
				page = 0;
				// Reloads the first page and replaces the whole list.
				getStreams(page, false, true);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	/**
	 * Requests the post at PersionRecordActivity.position by its streamId with the current user's
	 * token; the reply reaches the handler as "getOneStream".
	 */
	private void toUpdateOneStream() {

		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		Stream stream = (Stream) prlitem
				.getItem(PersionRecordActivity.position);
		String ton = user.getToken();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList.add(new RequestParameter("streamId", ""
				+ stream.getStreamId()));
		streamService.getOneStream(parameterList, true, true, handler);

	}

	/**
	 * cachePolicy and isNeedCache are passed straight to the service, and the reply reaches the
	 * handler as "getStreamsByFriend".
	 */
	public void getStreams(int pageNo, boolean cachePolicy, boolean isNeedCache) {
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);

		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + pageNo));
		streamService.getStreamsByFriend(parameterList, cachePolicy,
				isNeedCache, handler);

	}

	/**
	 * A non-empty body replaces the post's text; photoStr is a comma-separated list, e.g.
	 * "a.jpg,b.jpg" appends two albums, each using its value as both photo and preview URL and
	 * marked "N" for track map.
	 */
	private void toUpdateItemData(String body, String photoStr) {
		Stream stream = (Stream) prlitem
				.getItem(PersionRecordActivity.position);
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
	 * Clears isLoadingMore so a later failure of a plain refresh never steps page back, then stops
	 * both indicators and stamps the refresh time.
	 */
	private void onload() {
		isLoadingMore = false;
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
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	public void btnCircleSearch(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SearchUserActivity.class);
		startActivity(intent);
	}
	
	public void btnCircleRank(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Opens the ranking screen with these fixed extras and the same title as this screen.
		bundle.putInt("id", -2);
		bundle.putInt("type", 4);
		bundle.putString("name", "我的关注");
		intent.putExtras(bundle);
		intent.setClass(this, RankDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// recordPageStart here pairs with recordPageEnd in onPause to time the page.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
