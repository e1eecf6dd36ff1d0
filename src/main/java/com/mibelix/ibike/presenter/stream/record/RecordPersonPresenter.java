/*
 * Drives the screen that lists one account's streams: it sends user-info, paged stream-list and
 * kudos requests through the service classes, passing its own PresenterHandler, and callBack
 * parses each JSON reply and pushes titles, list pages, kudos changes, errors or empty states to
 * the view. Tap handlers turn a Stream into Intent or Bundle extras and start detail screens
 * through the view with request codes 49, 55, 64 and 65 or the picker's CHOOSE_REQUEST.
 * onActionResult maps each returned code back to a view update. The page requests share isLoading,
 * mLastPhotoId and currentMethodName with callBack, and setIsJournal switches both the list filter
 * and where most taps lead. After onDestroy no further replies reach the view.
 */
package com.mibelix.ibike.presenter.stream.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.record.RecordPersonContract;
import com.mibelix.ibike.model.stream.record.RecordPersonModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.course.UnUploadCourseListActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.UnUploadRecordListActivity;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Responses from the services arrive through each presenter's own Handler and are routed back to
 * the presenter that sent the request.
 */
public class RecordPersonPresenter extends RecordPersonContract.AbstractRecordPersonPresenter {

	private static final String TAG = "RecordPersonPresenter";
	/**
	 * Created in the constructor and passed to every service call; onDestroy nulls it, and
	 * PresenterHandler compares against this field to recognise a destroyed presenter.
	 */
	private PresenterHandler handler;

	/**
	 * When true, list pages drop streams that carry a journal id, a negative track or hot level,
	 * or a non-zero course result id. Location, portrait and kudos taps, and photo or record taps
	 * that do not lead to a course result, then open the view's journal screen instead.
	 */
	private boolean isJournal = false;

	/**
	 * lastStreamId of the most recent page request. callBack treats -1 as the first page: it then
	 * shows a full network error rather than a load-more error, and clears the list before adding
	 * results.
	 */
	private long mLastPhotoId;
	/**
	 * Names the request whose reply is expected next. It is set by each new request, except that a
	 * pending page request keeps it, and reset to "" after every reply, so only one outstanding
	 * request is tracked at a time.
	 */
	private volatile String currentMethodName = "";
	/**
	 * Set when a page request is sent and cleared in callBack when the page reply is handled.
	 * While it is set, further page requests are ignored and the other requests leave
	 * currentMethodName unchanged.
	 */
	private volatile boolean isLoading = false;

	/**
	 * Holds the latest instance from newInstance; onDestroy clears it no matter which instance is
	 * being destroyed.
	 */
	private static RecordPersonPresenter mInstance;

	private RecordPersonPresenter() {
		if (handler == null) {
			LogUtil.e("RecordPersonPresenter", "--Handler");
			handler = new PresenterHandler(this);
		}
	}

	@Override
	public RecordPersonContract.IRecordPersonModel getModel() {
		return RecordPersonModel.newInstance();
	}
	
	/**
	 * Handles each service reply delivered by PresenterHandler. The reply's own func field picks
	 * the success or failure branch, while currentMethodName only decides whether a null, empty or
	 * unparsable reply is reported as a failed page load.
	 */
	private void callBack(Object object) {
		if (mIView == null) return;
		if (currentMethodName.equals("getStreamsOfAccount")) {
			isLoading = false;
		}
		if (object == null) {
			if (currentMethodName.equals("getStreamsOfAccount")) {
				if (mLastPhotoId == -1){
					mIView.showNetworkError();
				}else{
					mIView.showLoadMoreError();
				}
			}
			return;
		}
		String result = (String) object;
		if (StringUtil.isEmpty(result)) {
			if (currentMethodName.equals("getStreamsOfAccount")) {
				if (mLastPhotoId == -1){
					mIView.showNetworkError();
				}else{
					mIView.showLoadMoreError();
				}
			}
			return;
		}
		LogUtil.e("RecordPersonPresenter", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = null;
			String method = null;
			String more = null;
			// contains scans the raw text, so a key word found anywhere in it leads to getString;
			// if the top-level key is absent, getString throws and the catch below handles the
			// reply.
			if (result.contains("status")) {
				status = jsonObject.getString("status");
			}
			if (result.contains("func")) {
				method = jsonObject.getString("func");
			}
			if (result.contains("more")) {
				more = jsonObject.getString("more");
			}
			if ("ok".equals(status)) {
				if ("getUserInfo".equals(method)) {
					JSONObject accountJson = jsonObject.getJSONObject("userInfo");
					User account = new User(accountJson);
					if (!StringUtil.isEmpty(account.getNickname()))
						mIView.setRecordPersonTitle(account.getNickname());
				}else if ("getStreamsOfAccount".equals(method)) {
					isLoading = false;

					final JSONArray jsonDataList = jsonObject.getJSONArray("streams");
					final List<Stream> mTestDataList = new ArrayList<>();
					
					// Streams whose index is below topStreamSize are marked top; -1 when the field
					// is absent marks none. With 2, index 0 gives position 2 and index 1 gives
					// position 1, both marked, while index 2 gives 0 and is not.
					int topSize = -1;
					if (jsonObject.has("topStreamSize")) {
						topSize = jsonObject.getInt("topStreamSize");
					}
					LogUtil.e(TAG, "topStreamSize:" + topSize);
					
					// Follows the id of the last non-null stream parsed, including streams
					// filtered out in journal mode, so a fully filtered first page can still ask
					// for the page after it.
					long streamID = 0;
					for (int i = 0; i < jsonDataList.length(); i++) {
						if (!jsonDataList.isNull(i)) {
							Stream streamModel =
									StreamCreator.parseFramJSON(jsonDataList.getJSONObject(i));
							int position = topSize - i;
							if (position > 0) {
								streamModel.setTop(true);
							}
							
							if (isJournal) {
								// Long.parseLong throws on a non-numeric course result id, which
								// sends the whole reply to the catch branch as a failed page.
								if ((streamModel.getJournalId() > 0) || streamModel.getIsShowTrack() < 0 || streamModel.getHotLevel() < 0 ||  Long.parseLong(streamModel.getCourseResultId()) != 0) {
									streamID = streamModel.getStreamId();
									continue;
								}
							}

							mTestDataList.add(streamModel);
							streamID = streamModel.getStreamId();
						}
					}
					// For the first page the list is cleared before the new streams are passed to
					// the view.
					if (mTestDataList.size() > 0) {
						if (mLastPhotoId == -1){
							mIView.clearData();
						}
						mIView.updateContentList(mTestDataList);
					} else {
						// An empty first page shows the empty view. In journal mode, when streams
						// were parsed but all filtered out, the view is instead asked to load from
						// the last parsed id. An empty later page changes nothing here.
						if (mLastPhotoId == -1){
							if (!isJournal) {
								mIView.showEmptyView();
							} else {
								if (streamID > 0) {
									mIView.getStreamByAccount(streamID);
								} else {
									mIView.showEmptyView();
								}
							}
						}
					}
					// This check runs even when the page was empty, so the end-of-list state can
					// follow an empty view.
					if ("NO".equals(more)) {
						mIView.showNoMoreData();
					}
				} else if ("addStreamKudos".equals(method)) {
					mIView.updateStreamKudos(true);
				} else if ("removeStreamKudos".equals(method)) {
					mIView.updateStreamKudos(false);
				}
			} else {
				// Any status other than ok, including a missing status, lands here.
				if ("getStreamsOfAccount".equals(method)) {
					if (mLastPhotoId == -1){
						mIView.showNetworkError();
					}else{
						mIView.showLoadMoreError();
					}
				} else if ("addStreamKudos".equals(method)) {
					// A failed kudos addition shows a toast with the server's errorMessage
					// appended when present and non-empty; a failed removal shows its own fixed
					// toast.
					if (jsonObject.has("errorMessage")) {
						String errorMessage = jsonObject.getString("errorMessage");
						if (!StringUtil.isEmpty(errorMessage)) {
							mIView.showToast("点赞失败，" + errorMessage);
						} else {
							mIView.showToast("点赞失败");
						}
					} else {
						mIView.showToast("点赞失败");
					}
				} else if ("removeStreamKudos".equals(method)) {
					mIView.showToast("取消失败");
				}
			}
		} catch (Exception e) {
			// A parse failure is reported as a failed page only when a page request was the
			// tracked one; other replies are only logged.
			if (currentMethodName.equals("getStreamsOfAccount")) {
				if (mLastPhotoId == -1){
					mIView.showNetworkError();
				}else{
					mIView.showLoadMoreError();
				}
			}
			LogUtil.e(TAG, "parsing json error---" + e.toString());
		} finally {
			// Runs on every path once the try is entered, so the next request starts from an empty
			// name.
			currentMethodName = "";
		}
	}

	/**
	 * Holds a strong reference to the presenter; messages reach callBack on the thread whose
	 * looper the handler was created on.
	 */
	private static final class PresenterHandler extends Handler {

		private final RecordPersonPresenter mPresenter;

		PresenterHandler(RecordPersonPresenter presenter) {
			mPresenter = presenter;
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// After onDestroy, the presenter's handler is null and any message still delivered is
			// dropped.
			if (mPresenter.handler != this) return;
			mPresenter.callBack(message.obj);
		}
	}
	
	/**
	 * Each call replaces the static instance. Every presenter keeps receiving the replies to its own
	 * requests.
	 */
	public static RecordPersonPresenter newInstance() {
		mInstance = new RecordPersonPresenter();
		return mInstance;
	}

	/**
	 * Opens the record statistics web page in WebViewActivity, with the URL formed from the site
	 * base returned by BikeWebSiteHelper plus a fixed path, and a fixed title.
	 */
	@Override
	public void goToRecordStatActivity() {
		if (mIView == null) return;
		Intent intent = new Intent();
		intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
				+ "appH5/spa/statistics/record#/total");
		intent.putExtra("title", "记录统计");
		mIView.startNewActivity(WebViewActivity.class, intent);
	}

	@Override
	public void goToUnUploadRecordListActivity() {
		if (mIView == null) return;
		mIView.startNewActivity(UnUploadRecordListActivity.class);
	}

	@Override
	public void goToUnUploadCourseListActivity() {
		if (mIView == null) return;
		mIView.startNewActivity(UnUploadCourseListActivity.class);
	}

	/**
	 * Requests the profile of accountId with the signed-in user's token; the reply's nickname
	 * becomes the screen title when non-empty. getCurrentUser must return a user, since its token
	 * is read without a check.
	 */
	@Override
	public void getUserInfo(Context context, long accountId) {
		if (!isLoading) currentMethodName = "getUserInfo";
		UserService userService = new UserServiceImpl(context);
		User user = userService.getCurrentUser();
		List<RequestParameter> requestParameters = new ArrayList<>();
		requestParameters.add(new RequestParameter("ton", user.getToken()));
		requestParameters.add(new RequestParameter("friendId", String.valueOf(accountId)));
		userService.getUserInfo(requestParameters, true, true, handler);
	}
	
	/**
	 * Loads one page of the account's streams after streamId, sending top=y and, only when both
	 * bounds are non-empty, startTime and endTime. Because the method is synchronized and checks
	 * isLoading, two quick calls send one request and the second returns at once.
	 */
	@Override
	public synchronized void getStreamByAccount(Context context, long accountId, User account, long streamId,
												   String startTime, String endTime, boolean isForce) {
		if (!isLoading) {
			this.mLastPhotoId = streamId;
			currentMethodName = "getStreamsOfAccount";
			isLoading = true;
			StreamService streamService = new StreamServiceImpl(context);
			List<RequestParameter> requestParameters = new ArrayList<>();
			requestParameters.add(new RequestParameter("ton", account.getToken()));
			requestParameters.add(new RequestParameter("accountId", String.valueOf(accountId)));
			requestParameters.add(new RequestParameter("lastStreamId", String.valueOf(streamId)));
			requestParameters.add(new RequestParameter("top", "y"));
			if (!StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime)) {
				requestParameters.add(new RequestParameter("startTime", startTime));
				requestParameters.add(new RequestParameter("endTime", endTime));
			}
			if (NetUtil.isConnectInternet(context)) {
				streamService.getStreamsByAccount(requestParameters, isForce, true, handler);
			} else {
				streamService.getStreamsByAccount(requestParameters, isForce, true, handler);
			}
		}
	}
	
	/**
	 * Same page request without the top and time parameters; if the reply then carries no
	 * topStreamSize, no stream is marked top.
	 */
	@Override
	public synchronized void getStreamByAccount(Context context, long accountId, User account, long streamId,
												   boolean isForce) {
		if (!isLoading) {
			this.mLastPhotoId = streamId;
			currentMethodName = "getStreamsOfAccount";
			isLoading = true;
			StreamService streamService = new StreamServiceImpl(context);
			List<RequestParameter> requestParameters = new ArrayList<>();
			requestParameters.add(new RequestParameter("ton", account.getToken()));
			requestParameters.add(new RequestParameter("accountId", String.valueOf(accountId)));
			requestParameters.add(new RequestParameter("lastStreamId", String.valueOf(streamId)));
			if (NetUtil.isConnectInternet(context)) {
				streamService.getStreamsByAccount(requestParameters, isForce, true, handler);
			} else {
				streamService.getStreamsByAccount(requestParameters, isForce, true, handler);
			}
		}
	}
	
	/**
	 * Read when replies and taps are handled, so it must be set before the first page is requested
	 * for the filter to apply to that page.
	 */
	@Override
	public void setIsJournal(boolean isJournal) {
		this.isJournal = isJournal;
	}

	/**
	 * The first image of a stream with a record opens record detail rather than the photo viewer.
	 * Without a record it opens course result detail when the course result id is positive and the
	 * course result is loaded, else the photo path at index 0. getRecord must be non-null and
	 * getCourseResultId must parse as a long.
	 */
	@Override
	public void onAlbumOneClick(Stream stream, int position, boolean isSelf) {
		if (stream.getRecord().getRecordId() == 0) {
			if (Long.parseLong(stream.getCourseResultId()) > 0L && stream.getCourseResult() != null) {
				goToCourseResultDetailActivity(stream);
			} else {
				checkAlbumClick(stream, 0, isSelf);
			}
		} else {
			//记录详情
			goToRecordDetailActivity(stream);
		}
	}

	/**
	 * The second to ninth image taps pass their zero-based index, 1 to 8, to checkAlbumClick; the
	 * list position is not used.
	 */
	@Override
	public void onAlbumTwoClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 1, isSelf);
	}

	@Override
	public void onAlbumThreeClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 2, isSelf);
	}

	@Override
	public void onAlbumFourClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 3, isSelf);
	}

	@Override
	public void onAlbumFiveClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 4, isSelf);
	}

	@Override
	public void onAlbumSixClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 5, isSelf);
	}

	@Override
	public void onAlbumSevenClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 6, isSelf);
	}

	@Override
	public void onAlbumEightClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 7, isSelf);
	}

	@Override
	public void onAlbumNineClick(Stream stream, int position, boolean isSelf) {
		checkAlbumClick(stream, 8, isSelf);
	}

	/**
	 * In journal mode the tap opens the journal screen; otherwise route detail opens only for a
	 * stream with a route, with RouteId widened to long.
	 */
	@Override
	public void onRecordLocationClick(Stream stream) {
		if (stream != null) {
			if (isJournal) {
				mIView.goToJournalActivity(stream);
			} else {
				if (stream.getRoute() != null) {
					if (mIView == null) return;
					Intent intent = new Intent();
					intent.putExtra("RouteId", (long) stream.getRoute().getRouteId());
					mIView.startNewActivity(RouteDetailActivity.class, intent);
				}
			}
		}
	}

	/**
	 * Opens the sender's profile in PersonInfoTwoActivity with id, age as text, nickname, portrait
	 * and gender; a stream without a sender does nothing.
	 */
	@Override
	public void onRecordPortraitClick(Stream stream) {
		if (stream != null) {
			if (mIView == null) return;
			if (isJournal) {
				mIView.goToJournalActivity(stream);
			} else {
				User account = stream.getSender();
				if (account != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putLong("friendId", account.getAccountid());
					bundle.putString("age", account.getAge() + "");
					bundle.putString("nickname", account.getNickname());
					bundle.putString("portrait", account.getPortrait());
					bundle.putString("gender", account.getGender());
					bundle.putString("from", null);
					intent.putExtras(bundle);
					mIView.startNewActivity(PersonInfoTwoActivity.class, intent);
				}
			}
		}
	}

	@Override
	public void onRecordAddAlbumClick(Activity activity, int maxSelectNumber) {
		// The picker result returns to onActionResult under PictureConfig.CHOOSE_REQUEST.
		int cols = ScreenUtil.getScreenWidth(activity) / 4;
		// Images only, one to maxSelectNumber of them, four per row, with preview and an in-grid
		// camera whose photos go to the share directory; camera access goes through
		// CameraPermissionListener.
		PictureSelectionModel selectionModel = PictureSelector.create(activity)
				.openGallery(SelectMimeType.ofImage())
				.setImageEngine(GlideEngine.createGlideEngine())
				.setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
				.setSelectorUIStyle(new PictureSelectorStyle())
				.setMaxSelectNum(maxSelectNumber)
				.setMinSelectNum(1)
				.setImageSpanCount(4)
				.setSelectionMode(SelectModeConfig.MULTIPLE)
				.isPreviewImage(true)
				.isDisplayCamera(true)
				.setPermissionsInterceptListener(new CameraPermissionListener())
				.setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
				.setSandboxFileEngine(new MeSandboxFileEngine());
		// GIFs are excluded and the size and duration filter is on before the picker starts.
		selectionModel.isGif(false)
				.isFilterSizeDuration(true)
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	/**
	 * Same picker as the Activity version, started from the fragment, so the CHOOSE_REQUEST result
	 * comes back through that fragment.
	 */
	@Override
	public void onRecordAddAlbumClick(Fragment fragment, int maxSelectNumber) {
		int cols = ScreenUtil.getScreenWidth(fragment.getContext()) / 4;
		PictureSelectionModel selectionModel = PictureSelector.create(fragment)
				.openGallery(SelectMimeType.ofImage())
				.setImageEngine(GlideEngine.createGlideEngine())
				.setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
				.setSelectorUIStyle(new PictureSelectorStyle())
				.setMaxSelectNum(maxSelectNumber)
				.setMinSelectNum(1)
				.setImageSpanCount(4)
				.setSelectionMode(SelectModeConfig.MULTIPLE)
				.isPreviewImage(true)
				.isDisplayCamera(true)
				.setPermissionsInterceptListener(new CameraPermissionListener())
				.setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
				.setSandboxFileEngine(new MeSandboxFileEngine());
		selectionModel.isGif(false)
				.isFilterSizeDuration(true)
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	/**
	 * Outside journal mode, a tap on the first image of a stream with a journal opens journal
	 * detail with request code 65, whose RESULT_OK later removes the stream from the list; any
	 * other tap goes to the photo viewer.
	 */
	private void checkAlbumClick(Stream stream, int initItem, boolean isSelf) {
		//小结详情
		if (!isJournal && initItem == 0 && stream.getJournalId() > 0) {
			if (mIView == null) return;
			Intent intent = new Intent();
			intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + stream.getJournalId());
			intent.putExtra("title", "小结详情");
			intent.putExtra("journalId", stream.getJournalId());
			mIView.startNewActivityForResult(JournalDetailActivity.class, intent,
					65);
			return;
		}
		goToNextActivity(stream, initItem, isSelf);
	}

	/**
	 * Opens PhotoViewActivity over the stream's photos with request code 55, skipping albums
	 * flagged as track maps. Each skipped album lowers initItem by one: with albums track map, A,
	 * B and a tap at 1, initItem becomes 0 and the viewer opens on A. Nothing opens when every
	 * album is a track map.
	 */
	private void goToNextActivity(Stream stream, int initItem, boolean isSelf) {
		if (stream != null) {
			if (mIView == null) return;
			if (isJournal) {
				mIView.goToJournalActivity(stream);
			} else {
				List<Album> albumList = stream.getAlbumsAll();
				ArrayList<String> photoList = new ArrayList<>();
				ArrayList<String> photoIdList = new ArrayList<>();
				for (int i = 0; i < albumList.size(); i++) {
					if (!"Y".equals(albumList.get(i).getIsTrackMap())) {
						photoList.add(albumList.get(i).getPhotoUrl());
						photoIdList.add(String.valueOf(albumList.get(i).getPhotoId()));
					} else {
						initItem--;
					}
				}
				if (photoIdList.size() != 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("imageUrls", photoList);
					intent.putStringArrayListExtra("albumsIds", photoIdList);
					intent.putExtra("initItem", initItem);
					intent.putExtra("isSelf", isSelf);
					mIView.startNewActivityForResult(PhotoViewActivity.class, intent,
							55,
							true);
				}
			}
		}
	}

	/**
	 * Picks the detail screen in order: the journal screen in journal mode, then journal detail
	 * when the stream has a journal, then record detail for a non-zero record id, then course
	 * result detail; otherwise nothing opens.
	 */
	@Override
	public void goToRecordDetailActivity(Stream stream) {
		if (stream != null) {
			if (mIView == null) return;
			if (isJournal) {
				mIView.goToJournalActivity(stream);
			} else {
				if(goToJournalDetailActivity(stream)){
					return;
				}
				// Sender and route are read without checks, so a stream with a record must carry
				// both; request code 49 results are handled in onActionResult.
				if (stream.getRecord() != null && stream.getRecord().getRecordId() != 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("streamId", stream.getStreamId());
					bundle.putLong("friendId", stream.getSender().getAccountid());
					bundle.putString("nickname", stream.getSender().getNickname());
					bundle.putString("portrait", stream.getSender().getPortrait());
					bundle.putString("gender", stream.getSender().getGender());
					bundle.putInt("routeId", stream.getRoute().getRouteId());
					bundle.putString("routeName", stream.getRoute().getRouteName());
					bundle.putString("time", stream.getTime());
					bundle.putBoolean("sub", false);
					bundle.putBoolean("top", stream.getTop());
					List<Album> albumList = stream.getAlbums();
					// Only the first album's preview URL is passed, and only when albums exist.
					if (albumList != null && albumList.size() > 0){
						bundle.putString("imagePreUrl", albumList.get(0).getPhotoPreUrl());
					}
					mIView.startNewActivityForResult(RecordDetailActivity.class, bundle,
							49);
				} else if (Long.parseLong(stream.getCourseResultId()) > 0L && stream.getCourseResult() != null) {
					goToCourseResultDetailActivity(stream);
				}
			}
		}
	}

	/**
	 * Uses request code 49 like record detail, so the same delete, unsubscribe and top result
	 * codes apply to it.
	 */
	private void goToCourseResultDetailActivity(Stream stream) {
		Bundle bundle = new Bundle();
		bundle.putLong("streamId", stream.getStreamId());
		bundle.putLong("friendId", stream.getSender().getAccountid());
		bundle.putString("nickname", stream.getSender().getNickname());
		bundle.putString("portrait", stream.getSender().getPortrait());
		bundle.putString("gender", stream.getSender().getGender());
		bundle.putString("time", stream.getTime());
		bundle.putBoolean("sub", false);
		mIView.startNewActivityForResult(CourseResultDetailActivity.class, bundle,
			49);
	}

	/**
	 * Returns true when it started journal detail, so the caller stops; this needs a positive
	 * journal id and an attached view.
	 */
	private boolean goToJournalDetailActivity(Stream stream){
		if (stream.getJournalId() > 0 && mIView != null) {
			Intent intent = new Intent();
			intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + stream.getJournalId());
			intent.putExtra("title", "小结详情");
			intent.putExtra("journalId", stream.getJournalId());
			mIView.startNewActivityForResult(JournalDetailActivity.class, intent, 65);
			return true;
		}
		return false;
	}

	/**
	 * Toggles kudos by the stream's Kudosed flag: Y sends a removal, anything else an addition,
	 * both with the given account's token. The view changes only when the reply reports ok,
	 * through updateStreamKudos. Without a connection a toast is shown and nothing is sent.
	 */
	@Override
	public void kudosRecord(Stream stream, User account, Context context) {
		if (stream != null) {
			if (mIView == null) return;
			if (isJournal) {
				mIView.goToJournalActivity(stream);
			} else {
				if(!NetUtil.isConnectInternet(context)){
					mIView.showToast("网络无连接，请检查网络");
					return;
				}
				StreamService streamService = new StreamServiceImpl(context);
				List<RequestParameter> requestParameters = new ArrayList<>();
				requestParameters.add(new RequestParameter("ton", account.getToken()));
				requestParameters.add(new RequestParameter("streamId", String.valueOf(stream.getStreamId())));
				if ("Y".equals(stream.getKudosed())) {
					if (!isLoading) currentMethodName = "removeStreamKudos";
					streamService.removeStreamKudos(requestParameters, handler);
				} else {
					if (!isLoading) currentMethodName = "addStreamKudos";
					streamService.addStreamKudos(requestParameters, handler);
				}
			}
		}
	}

	/**
	 * Routes results from screens this presenter started: 49 from record or course result detail,
	 * 55 from the photo viewer, 64 from RecordCircleActivity, 65 from journal detail, and
	 * CHOOSE_REQUEST from the picker. The stream argument is read only for CHOOSE_REQUEST and must
	 * then be non-null.
	 */
	@Override
	public void onActionResult(int requestCode, int resultCode, Intent data, Stream stream) {
		if (mIView == null) return;
		switch (requestCode) {
			// Result code 51 deletes the stream, 50 unsubscribes it, and 53 and 54 set or clear
			// its top flag; other codes are ignored.
			case 49: {
				if (resultCode == 51) {
					mIView.deleteOneStream();
				} else if (resultCode == 50) {
					mIView.unSubOneStream();
				} else if (resultCode == 53) {
					mIView.updateOneStreamTop(true);
				} else if (resultCode == 54) {
					mIView.updateOneStreamTop(false);
				}
				break;
			}
			// The deleteArray extra is passed on as read, which may be null if the extra is
			// missing.
			case 55: {
				if(resultCode == Activity.RESULT_OK && data != null){
					ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
					mIView.updateOneStream(deleteArray);
				}
				break;
			}
			case 64: {
				if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
					Stream s = (Stream) data.getExtras().getSerializable("stream");
					if (s != null) {
						// The returned stream's top flag is set again from RecordUtil's stored
						// state for its id before it replaces the listed stream.
						if (RecordUtil.getIsTop(String.valueOf(s.getStreamId()))) {
							s.setTop(true);
						}
						mIView.updateOneStream(s);
					}
				}
				break;
			}
			case 65:
				if (resultCode == Activity.RESULT_OK) {
					mIView.deleteOneStream();
				}
				break;
			// Forwards the picked images to RecordCircleActivity with request code 64. Content is
			// editable only when the stream has none, and the add limit is 9 minus the existing
			// albums, so 4 albums allow 5 more.
			case PictureConfig.CHOOSE_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("selectList", selectList);
					bundle.putLong("streamId", stream.getStreamId());
					bundle.putBoolean("isStreamList", true);  //true为列表中的添加图片，需要更新列表内容
					bundle.putString("content", stream.getContent());
					bundle.putBoolean("isContentEditable", StringUtil.isEmpty(stream.getContent()));
					bundle.putInt("maxAddPhotoNumber", 9 - stream.getAlbumsAll().size());
					mIView.startNewActivityForResult(RecordCircleActivity.class, bundle, 64);
				}
				break;

		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {
		// Removing pending messages and nulling the field together stop both queued and late
		// replies, since PresenterHandler drops any message once this field no longer points to
		// it.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		mInstance = null;
	}
}
