/*
 * Shows one cycling team's page: a header with banner picture, logo, name, description and slogan,
 * above a paged list of the team's ride streams. Team details and stream pages are requested
 * through service objects that deliver JSON strings to the shared handler. The handler dispatches
 * on the reply's "func" field to refresh the header, fill or extend the list, or patch a single
 * stream. The item patched when returning from photo editing or stream refresh screens is the one
 * at PersionRecordActivity.position. The banner picture can be changed only when the member role
 * is 0; it is uploaded directly over HTTP, then saved back through the team service.
 */
package com.mibelix.ibike.activity.ride;

import android.app.ProgressDialog;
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
import com.mibelix.ibike.activity.GetHeadPicActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.TeamManageActivity;
import com.mibelix.ibike.activity.ride.adapter.PersionRecordListItem;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRecordActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private String TAG = "TeamRecordActivity";
	private int teamId;
	XListView recordList = null;
	private PersionRecordListItem prlitem = null;
	/**
	 * Zero-based stream page; reset to 0 on refresh and incremented on each load-more.
	 */
	private int page = 0;
	static final int PIC_REQUEST_CODE = 2000;
	ImageView headPictureView = null;
	ImageView portraitView = null;
	TextView teamTitleView = null;
	TextView teamDescView = null;
	TextView teamSlogonView = null;
	UserService userService = null;
	ProgressDialog progressDlg = null;
	/**
	 * Null until the getTeamInfoDetail reply is parsed; the header, the portrait click, the banner
	 * change and the upload all read it.
	 */
	private Team team = null;

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private TeamService teamService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();

		this.teamId = it.getIntExtra("teamId", 0);

		// 网络异步数据访问服务
		teamService = new TeamServiceImpl(this, handler);
		setContentView(R.layout.ride_team);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);// 取得布局填充器
		// Inflated without a parent; the list takes it below as its custom header view.
		View header = inflater.inflate(R.layout.ride_team_record_header, null);
		// 适配头部的高度
		ScreenUtil.ViewHeightAdaptionTeam(TeamRecordActivity.this, header);
		recordList = (XListView) findViewById(R.id.team_ride_list);
		// Load-more stays off until a stream reply reports further pages.
		recordList.setPullLoadEnable(false);
		recordList.setDividerHeight(0);
		recordList.setCacheColorHint(0);
		recordList.setFadingEdgeLength(0);
		recordList.setFastScrollEnabled(false);
		recordList.addCustomView(header);

		headPictureView = (ImageView) findViewById(R.id.team_ride_show);
		portraitView = (ImageView) findViewById(R.id.team_ride_img);
		teamTitleView = (TextView) findViewById(R.id.team_title_text);
		teamDescView = (TextView) findViewById(R.id.team_desc);
		teamSlogonView = (TextView) findViewById(R.id.team_slogon);

		recordList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Type 1 marks a full reload, so the handler clears the list before adding the
				// first page.
				loadingType = 1;
				page = 0;

				// Only the automatic first load with no connection passes true as the cache-policy
				// flag; manual pull-downs always pass false.
				if (isAutoLoading) {
					if (NetUtil.isConnectInternet(TeamRecordActivity.this))
						getTeamStreams(page, false, true);
					else
						getTeamStreams(page, true, true);
				} else
					getTeamStreams(page, false, true);
				isAutoLoading = false;

				// Redraws the header from the team already loaded, if any; updateHeadView ignores
				// null.
				updateHeadView(team);
			}

			@Override
			public void onLoadMore() {
				// Indicators are stopped before the request; type 2 tells the handler to append
				// instead of clearing.
				onload();
				loadingType = 2;
				page++;
				getTeamStreams(page, false, false);
			}
		});

		prlitem = new PersionRecordListItem(this, null, "TeamRecordActivity",
				false);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(prlitem);
		swingBottomInAnimationAdapter.setListView(recordList);
		recordList.setAdapter(swingBottomInAnimationAdapter);
		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动的时候
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 是否进行滚动
					prlitem.setFlagBusy(false);
					// 停止滚动时刷新列表数据
					prlitem.notifyDataSetChanged();
					break;
				// 手指触屏动作开始，但还没和拖完成一个可见的项目的时候发生。这个事件不启动后随着就是OnScroll
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 是否进行滚动
					prlitem.setFlagBusy(true);
					break;
				// 由于用户的操作，屏幕产生惯性滚动时。 例如：用户在手指离开屏幕之前，用力的滑了一下。
				// 这时会产生惯性滑动，直到停止，在这个过程中产生的滚动事件。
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

		// Team details are requested once here; isAutoLoading is then set so the first onRefresh
		// takes the automatic-load branch.
		getTeamInfo(true, true);

		isAutoLoading = true;
		recordList.initLoad(ScreenUtil.dip2px(this, 60));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Created lazily and kept for later results.
		if (userService == null) {
			userService = new UserServiceImpl(this);
		}
		User user = userService.getCurrentUser();

		switch (requestCode) {
		/**
		 * 以下是相片编辑后的处理
		 **/
		case 10: {
			// Photo editor result: each id in deleteArray is compared, as a string, with the photo
			// ids of the edited stream, and matching albums are removed from its list in place. A
			// non-OK result returns before the super call at the end.
			if (resultCode == RESULT_OK) {
				ArrayList<String> deleteArray = data
						.getStringArrayListExtra("deleteArray");
				if (deleteArray != null && deleteArray.size() > 0) {
					Stream updateItem = (Stream) prlitem
							.getItem(PersionRecordActivity.position);
					List<Album> albums = updateItem.getAlbumsAll();
					for (int i = 0; i < deleteArray.size(); i++) {
						for (int j = 0; j < albums.size(); j++) {
							if (("" + albums.get(j).getPhotoId()).equals(deleteArray
									.get(i))) {
								albums.remove(j);
							}
						}
					}
					prlitem.notifyDataSetChanged();
				}
			} else {
				return;
			}

		};
			break;
			/**
			 * 以下是相片刷新后的处理
			 **/
		case 1999: {
			// The static flag is consumed so one return acts once. A stream handed back in
			// PersionRecordActivity.updateStream is copied into the list item and then cleared;
			// without one, the stream is fetched again and the reply reaches the handler as
			// getOneStream.
			if (Constants.addAlbums) {
				Constants.addAlbums = false;
				if (PersionRecordActivity.updateStream != null) {
					Stream updateItem = (Stream) prlitem
							.getItem(PersionRecordActivity.position);
					updateItem.setContent(PersionRecordActivity.updateStream
							.getContent());
					updateItem.setAlbumsAll(PersionRecordActivity.updateStream
							.getAlbumsAll());
					prlitem.notifyDataSetChanged();
					PersionRecordActivity.updateStream = null;
				} else {
					toUpdateOneStream();
				}
			} else {
				return;
			}
		};
			break;
		case PIC_REQUEST_CODE:
			// The picked picture is read from head_picture.jpg in the share directory and posted
			// as the multipart field Image, with token and team id in the query. team is set here
			// because modifyHeadPic opens the picker only after the team has loaded.
			if (resultCode == RESULT_OK) {
				progressDlg = ProgressDialog.show(TeamRecordActivity.this,
						null, "更新图片...    ", true, false);
				String ton = user.getToken();

				File file = new File(
						Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
								+ "head_picture.jpg");
				try {
					AsyncHttpClient myClient = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					try {
						params.put("Image", file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					String targetUrl = "https://client.cycling-app.example/bk_uploadTeamHeadPicture"
							+ "?ton=" + ton + "&teamId=" + team.getTeamId();
					myClient.post(targetUrl, params,
							new JsonHttpResponseHandler() {
								// 处理返回的整个JSON串
								@Override
								public void onSuccess(JSONObject retObj) {
									try {
										JSONObject ret = retObj;
										String status = ret.getString("status");
										String func = ret.getString("func");
										// Only a reply whose status is ok and whose func is
										// uploadTeamHeadPicture is applied: the new path is stored
										// on the team, sent on through the team service and shown
										// at once.
										if ("ok".equals(status)
												&& "uploadTeamHeadPicture"
														.equals(func)) {
											String imagePath = ret
													.getString("imagePath");
											team.setTeamHeadPicture(imagePath);
											updateTeamInfo(team);
											headPictureView.setTag(imagePath);
											mImageLoader
													.displayImage(
															imagePath,
															headPictureView,
															new ImageOptions()
																	.getDiskAndMemCacheOptions(R.drawable.persion_info1));
										}
									} catch (JSONException e) {
										if (progressDlg != null) {
											progressDlg.setMessage("发送失败");
											progressDlg.dismiss();
										}
										e.printStackTrace();
									}
									return;
								}

								@Override
								public void onFinish() {
									// Runs after success or failure, so the dialog closes even
									// when the reply is not applied.
									if (progressDlg != null) {
										progressDlg.dismiss();
									}
								}
							});
				} catch (Exception e) {
					if (progressDlg != null) {
						progressDlg.setMessage("发送失败");
						progressDlg.dismiss();
					}
					e.printStackTrace();
				}
			} else {
				return;
			}
			break;

		case 1008: {
			// Reloads the first page of streams, replacing the list.
			if (resultCode == RESULT_OK) {
				loadingType = 1;
				page = 0;
				getTeamStreams(page, false, true);
			}
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests the current version of the stream at PersionRecordActivity.position by its id, with
	 * the user's token; the handler's getOneStream branch applies the reply.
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
		parameterList.add(new RequestParameter("streamId", "" + stream.getStreamId()));

		streamService.getOneStream(parameterList, true, true, handler);
	}

	/**
	 * Receives replies from the team service and the stream services as JSON strings in msg.obj; a
	 * null obj means the request failed, so it shows a toast and stops the list indicators.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Every reply closes the progress dialog, including the one shown during uploads.
			if (progressDlg != null)
				progressDlg.dismiss();

			if (msg.obj == null) {
				Toast.makeText(TeamRecordActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();

				onload();
			} else {

				String ret = (String) msg.obj;

				// 判断动态是否请求成功
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("getTeamInfoDetail".equals(func)) {
						if ("ok".equals(status)) {
							try {
								JSONObject teamInfo = json
										.getJSONObject("teamInfo");
								team = Team.parseJSON(teamInfo);
								updateHeadView(team);
							} catch (Exception e) {
								Log.e(TAG, "parse getTeamInfo error!");
							}
						}
					} else if ("getStreamsByTeam".equals(func)) {
						if ("ok".equals(status)) {
							try {
								// A missing more field counts as NO; for example, more=YES enables
								// pull-to-load so onLoadMore can ask for the next page.
								String isMore = "NO";
								if (json.has("more"))
									isMore = json.getString("more");
								if ("YES".equals(isMore)) {
									recordList.setPullLoadEnable(true);
								} else {
									recordList.setPullLoadEnable(false);
								}

								// Only load-more (type 2) keeps the existing items; every other
								// reply replaces them.
								if (loadingType != 2) {
									prlitem.clear();
								}

								JSONArray streamArray = json
										.getJSONArray("streams");
								int len = streamArray.length();

								for (int i = 0; i < len; i++) {
									JSONObject stream = streamArray
											.getJSONObject(i);
									Stream streamObj = StreamCreator
											.parseFramJSON(stream);
									prlitem.addItem(streamObj);
								}
								prlitem.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse stream info error!", e);
							} finally {
								// Stops the refresh and load-more indicators even when parsing
								// fails.
								onload();
							}
						}
					} else if ("getOneStream".equals(func)) {
						if ("ok".equals(status)) {
							JSONObject streamObj = json.getJSONObject("stream");
							try {
								Stream newStream = StreamCreator
										.parseFramJSON(streamObj);
								if (newStream != null) {
									Stream updateItem = (Stream) prlitem
											.getItem(PersionRecordActivity.position);
									updateItem.setContent(newStream
											.getContent());
									updateItem.setAlbumsAll(newStream
											.getAlbumsAll());
									prlitem.notifyDataSetChanged();
								}
							} catch (Exception e) {
								Log.e(TAG, "parse one stream error!", e);
							}
						} else {
							// When the fetch fails and recordTemp is 1, the locally saved content
							// and photos are applied instead, and recordTemp becomes 2 so they are
							// applied once.
							int recordTemp = ShareUtils
									.getRecordTemp(TeamRecordActivity.this);
							if (recordTemp == 1) {
								ShareUtils.saveRecordTemp(
										TeamRecordActivity.this, 2);
								String body = ShareUtils
										.getRecordContent(TeamRecordActivity.this);
								String photos = ShareUtils
										.getPhotos(TeamRecordActivity.this);
								toUpdateItemData(body, photos);
							}
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "error:", e);
				}
			}
		}
	};

	public void updateTeamInfo(Team teamParam) {
		teamService.updateTeamInfo(teamParam);
	}

	/**
	 * Opens the picture picker only when the team is loaded and the member's role is 0; the result
	 * returns under PIC_REQUEST_CODE.
	 */
	public void modifyHeadPic(View v) {
		if (team == null)
			return;
		if (team.getTeamMemberRole() != 0)
			return;
		Intent intent = new Intent();
		intent.setClass(TeamRecordActivity.this, GetHeadPicActivity.class);
		startActivityForResult(intent, PIC_REQUEST_CODE);
	}

	/**
	 * The banner uses the head picture URL, or the default drawable when it is null or empty; an
	 * empty logo falls back to the drawable name cycling_team_logo.
	 */
	public void updateHeadView(Team team) {
		if (team != null) {
			String teamHeadPic = team.getTeamHeadPicture();
			String teamLogo = team.getTeamLogo();
			if (teamHeadPic != null && !teamHeadPic.equals("")) {
				mImageLoader.displayImage(teamHeadPic, headPictureView,
						new ImageOptions()
								.getDiskAndMemCacheOptions(R.drawable.persion_info1));
			} else {
				headPictureView.setImageResource(R.drawable.persion_info1);
			}

			if ("".equals(teamLogo))
				teamLogo = "@cycling_team_logo";

			setTeamLogo(teamLogo);

			teamTitleView.setText(team.getTeamName());
			teamDescView
					.setText("".equals(team.getTeamDesc()) ? "" : team
							.getTeamDesc());
			teamSlogonView.setText("".equals(team.getTeamSlogon()) ? ""
					: team.getTeamSlogon());
		}

	}

	public void setTeamLogo(String teamLogo) {
		if (teamLogo.startsWith("@"))
			portraitView.setImageResource(getRes(teamLogo.substring("@"
					.length())));
		else
			mImageLoader.displayImage(teamLogo, portraitView,
					new ImageOptions()
							.getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
	}

	/**
	 * 加载车队的信息
	 */
	public void getTeamInfo(boolean cachePolicy, boolean isNeedCache) {
		// The reply reaches the handler as getTeamInfoDetail.
		teamService.getTeamInfoDetail(teamId, cachePolicy, isNeedCache);
	}

	/**
	 * 加载动态的数据
	 */
	public void getTeamStreams(int NearbyPage, boolean cachePolicy,
			boolean isNeedCache) {

		// The page number is sent as text; the reply reaches the handler as getStreamsByTeam.
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("teamId", "" + teamId));
		parameterList.add(new RequestParameter("page", "" + NearbyPage));

		streamService.getStreamsByTeam(parameterList, cachePolicy, isNeedCache,
				handler);
	}

	/**
	 * Applies locally saved edits to the stream at PersionRecordActivity.position. A non-empty
	 * body replaces the content, and a comma-separated photo string appends one album per entry;
	 * "a.jpg,b.jpg" adds two albums whose full and preview URLs are the same value.
	 */
	private void toUpdateItemData(String body, String photoStr) {
		Stream updateItem = (Stream) prlitem
				.getItem(PersionRecordActivity.position);

		if (!StringUtil.isEmpty(body)) {
			updateItem.setContent(body);
		}
		if (!StringUtil.isEmpty(photoStr)) {
			String[] photos = photoStr.split(",");
			List<Album> albums = updateItem.getAlbumsAll();
			Album album = null;
			if (photos != null && photos.length > 0) {
				for (int i = 0; i < photos.length; i++) {
					album = new Album();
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
	 * Stops both list indicators and stamps the list with the current local time.
	 */
	private void onload() {
		recordList.stopRefresh();
		recordList.stopLoadMore();
		recordList.setRefreshTime(new Date().toLocaleString());
	}

	public void btnBack_Click(View v) {
		finish();
	}

	/**
	 * 点击头像触发事件
	 */
	public void onPortraitClick(View v) {
		// Opens the leader's profile, passing the leader's id, age, nickname, portrait and gender
		// as extras; it needs the team to be loaded.
		if (team == null)
			return;
		User teamLeader = team.getLeader();
		// 跳到用户的详情界面
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("friendId", teamLeader.getAccountid());
		bundle.putString("age", "" + teamLeader.getAge());
		bundle.putString("nickname", teamLeader.getNickname());
		bundle.putString("portrait", teamLeader.getPortrait());
		bundle.putString("gender", teamLeader.getGender());
		intent.putExtras(bundle);
		intent.setClass(v.getContext(), PersionInfoActivity.class);
		v.getContext().startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 下拉刷新时触发的事件
	 */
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
	
	
	public void btnSet_Click(View v) {
		Intent itTeamInfo = new Intent();
		itTeamInfo.setClass(TeamRecordActivity.this, TeamManageActivity.class);
		startActivity(itTeamInfo);
	}
	
	/**
	 * Looks up a drawable id by field name through reflection; an unknown name or any lookup
	 * failure yields 0. For a static field the object passed to getInt is ignored.
	 */
	public int getRes(String str) {
		int res = 0;
		Class<R.drawable> ownerClass = R.drawable.class;
		Field field;

		try {
			field = ownerClass.getField(str);
			res = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return res;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page visits are timed for statistics from resume to pause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
