/*
 * Drives a friends' activity feed. It requests pages of streams through StreamService, gets each
 * response back on a Handler, parses the JSON and updates the view: list contents, empty and error
 * states, and kudos toggles. Click handlers pick a detail screen from the stream's journal, record
 * or course-result fields and start it with an Intent or Bundle and a request code, which
 * onActionResult later maps back onto view updates. The state shared across calls is mLastPhotoId
 * (-1 marks a first-page load), currentMethodName (tags the outstanding request) and isLoading
 * (guards feed loads). Instances must come from newInstance, because the handler sends every
 * response to the static mInstance.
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
import com.mibelix.ibike.contract.stream.record.RecordFriendContract;
import com.mibelix.ibike.model.stream.record.RecordFriendModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalCreateActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.user.SearchUserActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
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

public class RecordFriendPresenter extends RecordFriendContract.AbstractRecordFriendPresenter {

    private static final String TAG = "RecordFriendPresenter";

    /**
     * Created once in the constructor; both feed and kudos requests go through it, with the same
     * handler as the reply target.
     */
    private StreamService streamService;
    /**
     * Delivers service responses on the thread that built the presenter; onDestroy nulls it after
     * dropping pending messages.
     */
    private PresenterHandler handler;
    /**
     * The lastStreamId of the most recent feed request. -1 means a first page, so failures show
     * the full-screen network error and a non-empty result replaces the list; any other value
     * means load-more, so failures show the load-more error and results are appended.
     */
    private long mLastPhotoId;
    /**
     * Read only while parsing feed responses and in checkAlbumClick, so setIsJournal must be
     * called before a load for the filter to apply to it.
     */
    private boolean isJournal = false;
    /**
     * Set just before each request. On null, empty or unparseable responses only
     * "getStreamsByFriend" is checked, so a failed kudos request with no usable body shows
     * nothing.
     */
    private String currentMethodName="";
    /**
     * Blocks overlapping feed requests. Only callBack clears it, whenever any response arrives.
     */
    private boolean isLoading = false;

    /**
     * The fields are always null on a fresh object, so both checks create them. The no-argument
     * Handler binds to the constructing thread's Looper, so construction must happen on a thread
     * that has one, normally the main thread.
     */
    private RecordFriendPresenter(Context context) {
        if (handler == null) {
            LogUtil.e(TAG , "--Handler");
            handler = new PresenterHandler();
        }
        if (streamService == null) {
            streamService = new StreamServiceImpl(context);
        }
    }

    @Override
    public RecordFriendContract.IRecordFriendModel getModel() {
        return RecordFriendModel.newInstance();
    }

    /**
     * Single entry point for every service response, whether feed or kudos. Null, empty and
     * unparseable bodies are blamed on the feed request only when currentMethodName says one is
     * outstanding; otherwise the JSON "func" field decides which view update runs.
     */
    private void callBack(Object object) {
        // Cleared before the view check, so a response that arrives after the view is detached
        // still unblocks the next feed load.
        isLoading = false;
        if (mIView == null) {
            return ;
        }
        if (object == null) {
            // 网络实在有问题
            if (currentMethodName.equals("getStreamsByFriend")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();// 显示网络加载失败
                } else {// 详情上拉更多加载失败
					mIView.showLoadMoreError();
                }
            }
			// This return and the one for an empty body come before the try block, so the finally
			// block never resets currentMethodName on these paths; the next request overwrites it.
			return;
        }
        // The service is expected to post the body as a String in msg.obj.
        String responseJSONData = (String) object;
		if (StringUtil.isEmpty(responseJSONData)) {
			if (currentMethodName.equals("getStreamsByFriend")) {
				if (mLastPhotoId == -1) {
					mIView.showNetworkError();// 显示网络加载失败
				} else {// 详情上拉更多加载失败
					mIView.showLoadMoreError();
				}
			}
			return;
		}
        LogUtil.e(TAG, responseJSONData);
        try {
            JSONObject jsonObject = new JSONObject(responseJSONData);
            // JSONObject.getString throws when a key is absent, so each key is first looked for in
            // the raw text. A missing status reads as null and falls into the failure branch.
            String status = responseJSONData.contains("status") ? jsonObject.getString("status") : null;
            String func = responseJSONData.contains("func") ? jsonObject.getString("func") : null;
            String more = responseJSONData.contains("more") ? jsonObject.getString("more") : null;
            if ("ok".equals(status)) {
                if ("getStreamsByFriend".equals(func)) {
                    JSONArray streamArray = jsonObject.getJSONArray("streams");
                    List<Stream> streams = new ArrayList<>();
                    for (int i = 0; i < streamArray.length(); i++) {
                        Stream stream = StreamCreator
                                .parseFramJSON(streamArray.getJSONObject(i));
                        // Journal pages keep only streams with no journal (id <= 0) and
                        // non-negative isShowTrack and hotLevel. For example, a stream with
                        // journalId 12 is dropped.
                        if (isJournal) {
                            if (stream.getJournalId() <= 0
                                    && stream.getIsShowTrack() >= 0
                                    && stream.getHotLevel() >= 0) {
                                streams.add(stream);
                            }
                        } else {
                            streams.add(stream);
                        }
                    }
                    // Example: a first page (mLastPhotoId -1) with 3 kept streams clears the list
                    // and then adds the 3. A later page with 3 streams just appends them. An empty
                    // later page changes nothing and relies on the "more" flag below.
                    if (streams.size() > 0) {
                        if (mLastPhotoId == -1) {
	                        mIView.clearData();
                        }
                        mIView
                                .updateContentList(streams);
                    } else {//刷新数据为空
                        if (mLastPhotoId == -1) {//显示空数据
                            mIView.showEmptyView();
                        }
                    }
                    // Checked whatever the page size was, so a final page can both add items and
                    // show the no-more footer.
                    if ("NO".equals(more)) {//没有更多数据
	                    mIView.showNoMoreData();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(true);
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(false);
                }
            } else {
                if ("getStreamsByFriend".equals(func)) {
                    if (mLastPhotoId == -1) {
                        mIView.showNetworkError();
                    }else{
                        mIView.showLoadMoreError();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    // The server's errorMessage, when present and non-empty, is appended to the
                    // failure toast; otherwise the plain failure text is shown.
                    if (jsonObject.has("errorMessage")) {// Toast 处理
                        String errorMessage = jsonObject.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage)) {
                            mIView.showToast("点赞失败，" + errorMessage);
                        } else {
                            mIView.showToast("点赞失败");
                        }
                    } else {
                        mIView.showToast("点赞失败");
                    }
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            // A JSONException, for example from a missing "streams" array or a bad stream object,
            // is attributed to the feed in the same way as a null body.
            if (currentMethodName.equals("getStreamsByFriend")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");
        } finally {
            currentMethodName = "";
        }
    }

    /**
     * Each call replaces the static mInstance, so from then on every PresenterHandler, including
     * one owned by an older presenter, routes its responses to the newest instance.
     */
    public static RecordFriendPresenter newInstance(Context context) {
        return mInstance = new RecordFriendPresenter(context);
    }

    @Override
    public void getStreamsByFriend(Context context, User user, long lastStreamId ,boolean isRefresh) {
        // Drops the call while a response is pending. Because callBack clears the flag on any
        // response, a kudos reply also re-enables loading.
        if(!isLoading){
            // Stored before the request goes out, so callBack can tell a first page from load-more
            // when the reply arrives.
            mLastPhotoId = lastStreamId;
            currentMethodName = "getStreamsByFriend";
            isLoading = true;
            // 1.根据组合好的参数进行网络请求
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("lastStreamId", String
                    .valueOf(lastStreamId)));
            streamService.getStreamsByFriend(params, isRefresh, true, handler);

            // Only an initial, non-refresh first-page load records the time, saved under slot 2 of
            // ShareUtils.
            if (lastStreamId == -1 && isRefresh == false) {
                // 需要记录刷新数据的时间
                ShareUtils.saveLastTime(context,
                        System.currentTimeMillis(), 2);
            }
        }
    }

    @Override
    public void setIsJournal(boolean isJournal) {
        // Affects only responses parsed and album clicks handled after this call; streams already
        // shown are not filtered again.
        this.isJournal = isJournal;
    }

	@Override
	public void onAlbumOneClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		// A stream without a record (null, or id 0) goes to the course result when it has one, and
		// otherwise to the album viewer at index 0. A stream with a record always opens record
		// detail, whichever image was tapped.
		if(stream.getRecord() == null || stream.getRecord().getRecordId() == 0){// 以下是没有行车记录的情况（只有小结或评论的情况）
			// 情况1：行程完成(小结的图片表示)
			if(Long.parseLong(stream.getCourseResultId()) > 0 && stream.getCourseResult() != null){
				goToCourseResultDetailActivity(stream);
				return ;
			}
			// 情况2:有小结(暂不分是不是热门动态) 
			// 点击小结的图片-->根据小结的id场景url去查看
			checkAlbumClick(stream, 0, showTrackMap);
		}else{// 有行车的情况
			goToRecordDetailActivity(stream);// 前往详情
		}
		
	}
	/**
	 * The second through ninth album slots map to fixed indices 1 to 8. The currentPosition
	 * argument is ignored, because the slot itself fixes the index.
	 */
	@Override
	public void onAlbumTwoClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 1, showTrackMap);
	}
	@Override
	public void onAlbumThreeClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 2, showTrackMap);
	}
	@Override
	public void onAlbumFourClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 3, showTrackMap);
	}
	@Override
	public void onAlbumFiveClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 4, showTrackMap);
	}
	@Override
	public void onAlbumSixClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 5, showTrackMap);
	}
	@Override
	public void onAlbumSevenClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 6, showTrackMap);
	}
	@Override
	public void onAlbumEightClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 7, showTrackMap);
	}
	@Override
	public void onAlbumNineClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		checkAlbumClick(stream, 8, showTrackMap);
	}

	@Override
	public void onRecordLocationClick(Stream stream) {
		// Requires both a route and an attached view; otherwise the click does nothing.
		if (stream != null && stream.getRoute() != null && mIView != null) {
            Intent intent = new Intent();
            // The route id is widened to long, so the receiving screen must read "RouteId" as a
            // long extra.
            intent.putExtra("RouteId", (long) stream.getRoute().getRouteId());
			mIView.startNewActivity(RouteDetailActivity.class, intent);
		}
	}

	@Override
	public void onRecordPortraitClick(Stream stream) {
		if (stream != null && mIView != null) {
			User friend = stream.getSender();
            if (friend != null) {
                Intent mIntent = new Intent();// 跳转到dongtai,一种跳转模式
                Bundle mBundle = new Bundle();// 获取对应的信息..
                // Keys and types here must match what PersonInfoTwoActivity reads; "from" is
                // deliberately put as null.
                mBundle.putLong("friendId", friend.getAccountid());
                mBundle.putString("age", friend.getAge() + "");// 可能是空的问题
                mBundle.putString("nickname", friend.getNickname());
                mBundle.putString("portrait", friend.getPortrait());
                mBundle.putString("gender", friend.getGender());
                mBundle.putString("from", null);
                mIntent.putExtras(mBundle);
	            mIView.startNewActivity(PersonInfoTwoActivity.class, mIntent);
            }
		}
	}

	/**
	 * Opens a multi-select image picker allowing between 1 and needSelectNum images, with camera
	 * capture, compression and sandbox copying. The result reaches the activity's onActivityResult
	 * under PictureConfig.CHOOSE_REQUEST, which onActionResult handles.
	 */
	@Override
	public void onRecordAddAlbumClick(Activity activity, int needSelectNum) {
		int output_X = ScreenUtil.getScreenWidth(activity) / 4;
		PictureSelector.create(activity)
				.openGallery(SelectMimeType.ofImage())
				.setSelectorUIStyle(new PictureSelectorStyle())
				.setImageEngine(GlideEngine.createGlideEngine())
				.setMaxSelectNum(needSelectNum)
				.setMinSelectNum(1)
				.setImageSpanCount(4)
				.setSelectionMode(SelectModeConfig.MULTIPLE)// 多选
				.isPreviewImage(true)
				.isDisplayCamera(true)
				.setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
				.setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())// 压缩
				.setSandboxFileEngine(new MeSandboxFileEngine())
				.isGif(false)
				.isFilterSizeDuration(true)
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

    /**
     * Same picker settings as the Activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    @Override
    public void onRecordAddAlbumClick(Fragment fragment, int needSelectNum) {
        int output_X = ScreenUtil.getScreenWidth(fragment.getContext()) / 4;
        PictureSelector.create(fragment)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(needSelectNum)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())// 压缩
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

	// 点击查看行车记录的图片
	private void checkAlbumClick(Stream stream, int currentPosition,
			boolean showTrackMap) {
		/** 1.如果是小结 */
		if (isJournal == false) {// 不是小结页面,判断是不是小结--小结页面是没有详情等
			// On a non-journal page, tapping the first image of a journal stream opens the journal
			// web page instead of the photo viewer. Its request code 65 returns RESULT_OK when the
			// journal is deleted.
			if (currentPosition == 0 && stream.getJournalId() > 0 && mIView != null) {
                Intent mIntent = new Intent();
                mIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + stream.getJournalId());
                mIntent.putExtra("title", "小结详情");
                mIntent.putExtra("journalId", stream.getJournalId());
				mIView.startNewActivityForResult(
                        JournalDetailActivity.class, mIntent, 65);
				return;
			}
		}

		goToNextActivity(stream, currentPosition, showTrackMap);
	}

	/**
	 * Builds parallel URL and id lists for the photo viewer, leaving out track-map entries, and
	 * shifts the tapped index to match the shorter list.
	 */
	private void goToNextActivity(Stream stream, int currentPosition,boolean showTrackMap) {
		if (stream != null && mIView != null) {
			List<Album> list = stream.getAlbumsAll();
			ArrayList<String> imageUrls = new ArrayList<>();
			ArrayList<String> albumsIds = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				/** 首图/轨迹地图*/
				if (!"Y".equals(list.get(i).getIsTrackMap())) {
					imageUrls.add(list.get(i).getPhotoUrl());
					albumsIds.add(String.valueOf(list.get(i).getPhotoId()));
				} else {
					// The index drops once for every track-map entry, wherever it sits. Example:
					// albums [map, a, b] with index 2 give imageUrls [a, b] and initItem 1, which
					// still points at b.
					currentPosition = currentPosition - 1;// 查看图片的位置减一
				}
			}

			// A stream whose albums are all track maps (or that has none) opens nothing.
			if (albumsIds.size() == 0)
				return;

            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            intent.putStringArrayListExtra("albumsIds", albumsIds);
            intent.putExtra("initItem", currentPosition);
            // The viewer receives showTrackMap under the key "isSelf".
            intent.putExtra("isSelf", showTrackMap);
            // Request code 55: on RESULT_OK, onActionResult forwards the viewer's "deleteArray" to
            // the view.
            mIView.startNewActivityForResult(
                    PhotoViewActivity.class, intent, 55, true);
		}
	}

    /**
     * Checks in this order: a journal wins, then a stream without a record goes to course-result
     * detail if it has one (or does nothing), and only a stream with a record reaches ride detail.
     */
    @Override
    public void goToRecordDetailActivity(Stream stream) {
        if (stream != null && mIView != null) {
            // 1.小结
            if (goToJournalDetailActivity(stream)) {
                return;
            }

            // 2.检查是否有RecordId
            if (stream.getRecord() == null || stream.getRecord().getRecordId() == 0) {
                // 检查是否有课程结果
                if (Long.parseLong(stream.getCourseResultId()) > 0
                        && stream.getCourseResult() != null) {
                    goToCourseResultDetailActivity(stream);
                }
                return;
            }

            // 3.前往骑行详情
            Bundle mBundle = new Bundle();
            // This path calls getSender() and getRoute() without null checks, so a stream with a
            // record must also carry a sender and a route.
            mBundle.putLong("streamId", stream.getStreamId());
            mBundle.putLong("friendId", stream.getSender().getAccountid());
            mBundle.putString("nickname", stream.getSender().getNickname());
            mBundle.putString("portrait", stream.getSender().getPortrait());
            mBundle.putString("gender", stream.getSender().getGender());
            mBundle.putInt("routeId", stream.getRoute().getRouteId());
            mBundle.putString("routeName", stream.getRoute().getRouteName());
            mBundle.putString("time", stream.getTime());
            mBundle.putBoolean("sub", false);

            List<Album> albums = stream.getAlbums();
            if (albums != null && albums.size() > 0) {
                // Only the first album's preview URL is passed; a stream with no albums sends
                // none.
                mBundle.putString("imagePreUrl", albums.get(0).getPhotoPreUrl());
            }

            // Shares request code 49 with course-result detail, so unsubscribe (50) and delete
            // (51) results are handled the same way for both screens.
            mIView.startNewActivityForResult(
                    RecordDetailActivity.class, mBundle,
                    49);
        }
    }

    /**
     * Uses mIView and the sender without null checks, so callers must ensure the view is attached
     * and the stream has a sender.
     */
    private void goToCourseResultDetailActivity(Stream stream) {
        Bundle mBundle = new Bundle();
        mBundle.putLong("streamId", stream.getStreamId());
        mBundle.putLong("friendId", stream.getSender().getAccountid());
        mBundle.putString("nickname", stream.getSender().getNickname());
        mBundle.putString("portrait", stream.getSender().getPortrait());
        mBundle.putString("gender", stream.getSender().getGender());
        mBundle.putString("time", stream.getTime());
        mBundle.putBoolean("sub", false);// 是否订阅了
        mIView.startNewActivityForResult(
                CourseResultDetailActivity.class, mBundle,
                49);
    }

	/**
	 * Returns true only when it actually started journal detail, which lets
	 * goToRecordDetailActivity stop at the first matching case.
	 */
	private boolean goToJournalDetailActivity(Stream stream) {
		if (stream.getJournalId() > 0 && mIView != null) {
            Intent journalIntent = new Intent();
            journalIntent.putExtra("url", BikeWebSiteHelper.getInstance()
                    .getBikeJournalWebSite() + stream.getJournalId());
            journalIntent.putExtra("title", "小结详情");
            journalIntent.putExtra("journalId", stream.getJournalId());
			mIView.startNewActivityForResult(
                    JournalDetailActivity.class, journalIntent, 65);
			return true;
		}
		return false;
	}

	@Override
	public void kudosRecord(Stream stream, User user, Context context) {
		if (stream != null && mIView != null) {
			/** 检查网络 */
			if (!NetUtil.isConnectInternet(context)) {
				mIView.showToast(
						"网络无连接，请检查网络");
				return;
			}
			/**开始访问网络*/
	    	List<RequestParameter> params = new ArrayList<>();
	    	params.add(new RequestParameter("ton",user.getToken()));
	    	params.add(new RequestParameter("streamId" , String.valueOf(stream.getStreamId())));
	    	//根据动态判断点赞或取消点赞
	    	if ("Y".equals(stream.getKudosed())) {//需要取消点赞
	    		// Set before the request so callBack knows which operation is pending. Kudos calls
	    		// have no isLoading guard and can overlap a feed load.
	    		currentMethodName = "removeStreamKudos";
	    		streamService.removeStreamKudos(params, handler);
	    	} else {//需要点赞
	    		currentMethodName = "addStreamKudos";
	    		streamService.addStreamKudos(params, handler);
	    	}
		}
	}

	@Override
	public void goToSearchUserActivity() {
		if (mIView != null) {

            mIView.startNewActivity(
                    SearchUserActivity.class);
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops queued responses and clears the static reference if it still points here, so
			// no callBack runs after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// The check matters when newInstance has already made a newer presenter: destroying the
		// older one must not cut the newer one off from responses.
		if (mInstance == this) {
			mInstance = null;
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void goToJournalCreateActivity() {// 去创建小结
		if (mIView != null) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// -1 as journalId, together with the "发布小结" title, opens the editor for a new journal
			// rather than an existing one.
			mBundle.putLong("journalId", -1);
			mBundle.putString("title", "发布小结");
			mBundle.putString("from", "stream");
			mIntent.putExtras(mBundle);
			mIView.startNewActivity(
                    JournalCreateActivity.class, mIntent);
		}
	}

    @Override
    public void onActionResult(int requestCode, int resultCode, Intent data, Stream stream) {
        // With no view attached, every result is ignored, including a picker selection.
        if (mIView == null) {
            return ;
        }
        // Request codes: 49 record or course detail (50 unsubscribed, 51 deleted), 55 photo
        // viewer, CHOOSE_REQUEST picture picker, 64 circle editor, 65 journal detail (OK means deleted).
        switch (requestCode) {
            case 49:
                // 取消订阅
                if (resultCode == 50) {
                    mIView.unSubOneStream();
                    // 删除
                } else if (resultCode == 51) {
                    mIView.deleteOneStream();
                }
                break;
            case 55:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The "deleteArray" extra may be absent, in which case null is passed on to
                    // the view.
                    ArrayList<String> delArr = data.getStringArrayListExtra("deleteArray");
                    mIView.updateOneStream(delArr);
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:// 小结相册（这里是个编辑器）
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelableArrayList("selectList", localMediaList);
                    // Case CHOOSE_REQUEST needs a non-null stream; the other cases ignore it.
                    mBundle.putLong("streamId", stream.getStreamId());
                    mBundle.putBoolean("isStreamList", true);
                    mBundle.putString("content", stream.getContent());
                    // Text can be edited only when the stream has no content yet; existing content
                    // is passed through as read-only.
                    mBundle.putBoolean("isContentEditable", StringUtil.isEmpty(stream.getContent()));
                    // 最多9张图片
                    mBundle.putInt("maxAddPhotoNumber", 9 - stream.getAlbumsAll().size());

                    mIView.startNewActivityForResult(
                            RecordCircleActivity.class, mBundle, 64);
                }
                break;
            case 64:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getExtras() != null) {
                        // The circle editor returns the edited stream as a Serializable extra
                        // under "stream"; when it is absent, the list is left unchanged.
                        Stream updatedStream = (Stream) data.getExtras().getSerializable("stream");// 获取传回的Stream
                        if (updatedStream != null) {
                            mIView.updateOneStream(updatedStream);
                        }
                    }
                }
                break;
            case 65:
                if (resultCode == Activity.RESULT_OK) {
                    mIView.deleteOneStream();
                }
                break;
        }
    }

    /**
     * Static, so it holds no reference to the presenter; it looks up mInstance when each message
     * arrives.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy clears mInstance, any message still delivered is dropped here.
            if (mInstance == null) {
				return;
            }

            Object object = msg.obj;
            mInstance.callBack(object);
        }
    }

    /**
     * The presenter that PresenterHandler reports to: set by newInstance and cleared by onDestroy
     * only when it still points to the instance being destroyed.
     */
    private static RecordFriendPresenter mInstance;
}
