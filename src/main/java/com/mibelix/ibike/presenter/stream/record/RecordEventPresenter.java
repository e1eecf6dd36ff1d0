/*
 * Drives a screen that lists the streams one account posted for one activity, and handles what the
 * user does with them. getStreamsByEvent and kudosRecord send requests through StreamService with
 * this presenter's handler. Each reply comes back through the handler into callBack, which parses
 * the JSON and updates the view. The fields currentMethodName, isLoading and mLastPhotoId are set
 * when a request is sent and read when its reply is handled. Taps open detail, photo or profile
 * screens with request codes 49, 55, 64 and 65. onActionResult turns the results of those screens,
 * and of the picture selector, into view updates.
 */
package com.mibelix.ibike.presenter.stream.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.record.RecordEventContract;
import com.mibelix.ibike.model.stream.record.RecordEventModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordEventActivity;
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
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordEventPresenter extends RecordEventContract.AbstractRecordEventPresenter {
    private static final String TAG = "RecordEventPresenter";

    /**
     * When true, callBack keeps only streams with journalId <= 0, isShowTrack >= 0 and hotLevel >=
     * 0, and checkAlbumClick no longer sends a journal's first album to the journal page. Only
     * setIsJournal changes it.
     */
    private boolean isJournal = false;

    /**
     * Names the request whose reply callBack is waiting for. callBack uses it when the reply is
     * null, empty or not parsable, because the reply's own "func" cannot be read then. It is
     * cleared only after a reply reaches the JSON parsing step.
     */
    private String currentMethodName = "";

    /**
     * Stops getStreamsByEvent from sending a second page request while one is in flight. callBack
     * clears it only while currentMethodName still names the page request.
     */
    private boolean isLoading;

    //标记上一页最后一条的id，-1 表示首页
    private long mLastPhotoId;

    /**
     * The presenter made last by newInstance. Replies go to the presenter whose handler was used,
     * and onDestroy clears this only when it is that presenter.
     */
    private static RecordEventPresenter mInstance;

    /**
     * Static so it holds only a weak reference to its presenter. Each message goes to that
     * presenter, so replies that arrive after its onDestroy are dropped. The no-argument
     * Handler constructor binds to the looper of the thread that builds the presenter.
     */
    private static final class PresenterHandler extends Handler {
        private final WeakReference<RecordEventPresenter> owner;

        PresenterHandler(RecordEventPresenter presenter) {
            owner = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordEventPresenter presenter = owner.get();
            if (presenter == null || presenter.handler == null) return;
            // msg.obj is the raw reply, and callBack treats it as a String or null.
            presenter.callBack(msg.obj);
        }
    }

    private PresenterHandler handler;

    private RecordEventPresenter() {
        this.isLoading = false;
        // handler is always null when the constructor runs, so every presenter gets its own
        // PresenterHandler.
        if (handler == null) {
            LogUtil.e("RecordEventPresenter", "--Handler");
            handler = new PresenterHandler(this);
        }
    }

    @Override
    public RecordEventContract.IRecordEventModel getModel() {
        return RecordEventModel.newInstance();
    }

    /**
     * Handles one reply on the handler's thread and does nothing once the view is detached. For
     * the page request, a failed reply shows showNetworkError on the first page (mLastPhotoId ==
     * -1) and showLoadMoreError on later pages. Failed kudos replies that are null or empty show
     * nothing.
     */
    private void callBack(Object msg) {
        if (mIView == null) return;

        // Clearing the flag before any result check means a failed page can be requested again.
        if (currentMethodName.equals("getStreamsByActivityOfAccount")) {
            this.isLoading = false;
        }
        if (msg == null) {
            if (currentMethodName.equals("getStreamsByActivityOfAccount")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            return;
        }
        String resultStr = (String) msg;
        if (StringUtil.isEmpty(resultStr)) {
            if (currentMethodName.equals("getStreamsByActivityOfAccount")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            return;
        }
        LogUtil.e(TAG, resultStr);
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // A key that is missing from the text gives null, so the string comparisons below fall
            // through instead of matching.
            String status = resultStr.contains("status") ? jsonObject.getString("status") : null;
            String func = resultStr.contains("func") ? jsonObject.getString("func") : null;
            String hasMore = resultStr.contains("more") ? jsonObject.getString("more") : null;
            if ("ok".equals(status)) {
                if ("getStreamsByActivityOfAccount".equals(func)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("streams");
                    List<Stream> newList = new ArrayList<>();
                    for (int t = 0; t < jsonArray.length(); t++) {
                        Stream stream = StreamCreator.parseFramJSON(jsonArray.getJSONObject(t));
                        // For example, with the journal filter on, a stream with journalId 12 is
                        // dropped, and one with journalId 0 and non-negative isShowTrack and
                        // hotLevel is kept.
                        if (isJournal) {
                            if (stream.getJournalId() <= 0 && stream.getIsShowTrack() >= 0 && stream.getHotLevel() >= 0)
                                newList.add(stream);
                        } else newList.add(stream);
                    }
                    // A first page with items replaces the list, while a later page with items is
                    // appended. An empty first page shows the empty view, and an empty later page
                    // changes nothing.
                    if (newList.size() > 0) {
                        if (mLastPhotoId == -1) mIView.clearData();
                        mIView.updateContentList(newList);
                    } else {
                        if (mLastPhotoId == -1) mIView.showEmptyView();
                    }
                    // Only the exact value "NO" ends paging; if the key is missing or has any
                    // other value, more loads stay possible.
                    if ("NO".equals(hasMore)) {
                        mIView.showNoMoreData();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(true);
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(false);
                }
            } else {
                // Failed statuses are routed by the reply's own "func", not by currentMethodName,
                // so a kudos failure is reported even if its name was never recorded.
                if ("getStreamsByActivityOfAccount".equals(func)) {
                    if (mLastPhotoId == -1) {
                        mIView.showNetworkError();
                    } else {
                        mIView.showLoadMoreError();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    // A non-empty server errorMessage is added after the fixed toast text.
                    if (jsonObject.has("errorMessage")) {
                        String errorMsg = jsonObject.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMsg)) {
                            mIView.showToast("点赞失败，" + errorMsg);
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
            // When parsing fails, the reply's func is unknown, so only currentMethodName can tell
            // that a page request failed.
            if (currentMethodName.equals("getStreamsByActivityOfAccount")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");
        } finally {
            // Runs after each reply that got this far, so a later reply is not judged against the
            // name of a request that has already been answered.
            this.currentMethodName = "";
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * Each call builds a fresh presenter with its own handler, which takes the replies to that
     * presenter's requests.
     */
    public static RecordEventPresenter newInstance() {
        // The static field is overwritten on each call and points at the newest presenter.
        mInstance = new RecordEventPresenter();
        return mInstance;
    }

    @Override
    public void getStreamsByEvent(Context context, User user, long lastPhotoId, long accountId, int activityId, boolean isJournal) {
        // A call made while a page is loading is dropped, not queued. lastPhotoId -1 asks for the
        // first page; any other value continues after that stream id, and callBack reads the
        // stored value to tell the two cases apart.
        if (!isLoading) {
            this.mLastPhotoId = lastPhotoId;
            this.currentMethodName = "getStreamsByActivityOfAccount";
            this.isLoading = true;
            StreamService service = new StreamServiceImpl(context);
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("lastStreamId", String.valueOf(lastPhotoId)));
            parameters.add(new RequestParameter("accountId", String.valueOf(accountId)));
            parameters.add(new RequestParameter("activityId", String.valueOf(activityId)));
            // The isJournal argument only goes to the service. The filtering in callBack uses the
            // field set by setIsJournal.
            service.getStreamsByActivityOfAccount(parameters, isJournal, true, handler);
        }
    }

    @Override
    public void setIsJournal(boolean isJournal) {
        this.isJournal = isJournal;
    }

    @Override
    public void onAlbumOneClick(Stream stream, int index, boolean isSelf) {
        // A stream with no record opens its course result when getCourseResultId parses above 0
        // and the result is present; otherwise it opens the photo flow at position 0. A stream
        // with a record opens record detail. Long.parseLong throws NumberFormatException when the
        // id text is not a number.
        if (stream.getRecord().getRecordId() == 0) {
            if (Long.parseLong(stream.getCourseResultId()) > 0 && stream.getCourseResult() != null) {
                goToCourseResultDetailActivity(stream);
            } else checkAlbumClick(stream, 0, isSelf);
        } else goToRecordDetailActivity(stream);
    }

    @Override
    public void onAlbumTwoClick(Stream stream, int index, boolean isSelf) {
        // The index argument is ignored here and in the handlers below; each handler passes its
        // fixed position from 1 to 8.
        checkAlbumClick(stream, 1, isSelf);
    }

    @Override
    public void onAlbumThreeClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 2, isSelf);
    }

    @Override
    public void onAlbumFourClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 3, isSelf);
    }

    @Override
    public void onAlbumFiveClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 4, isSelf);
    }

    @Override
    public void onAlbumSixClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 5, isSelf);
    }

    @Override
    public void onAlbumSevenClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 6, isSelf);
    }

    @Override
    public void onAlbumEightClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 7, isSelf);
    }

    @Override
    public void onAlbumNineClick(Stream stream, int index, boolean isSelf) {
        checkAlbumClick(stream, 8, isSelf);
    }

    @Override
    public void onRecordLocationClick(Stream stream) {
        if (stream == null) {
            return;
        }
        if (stream.getRoute() != null && mIView != null) {
            Intent intent = new Intent();
            // The route id is widened to long, so RouteDetailActivity must read "RouteId" as a
            // long extra.
            intent.putExtra("RouteId", (long) stream.getRoute().getRouteId());
            mIView.startNewActivity(RouteDetailActivity.class, intent);
        }
    }

    @Override
    public void onRecordPortraitClick(Stream stream) {
        if (stream == null) return;
        if (mIView == null) return;
        User sender = stream.getSender();
        if (sender == null) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", sender.getAccountid());
        // The age is sent as text, and "from" is put as an explicit null.
        bundle.putString("age", sender.getAge() + "");
        bundle.putString("nickname", sender.getNickname());
        bundle.putString("portrait", sender.getPortrait());
        bundle.putString("gender", sender.getGender());
        bundle.putString("from", null);
        intent.putExtras(bundle);
        mIView.startNewActivity(PersonInfoTwoActivity.class, intent);
    }

    @Override
    public void onRecordAddAlbumClick(RecordEventActivity activity, int selectMax) {
        int itemWidth = ScreenUtil.getScreenWidth(activity) / 4;
        // Opens the image-only picker in multiple mode, with a camera tile, between 1 and
        // selectMax picks and GIFs excluded. The result goes to the activity under
        // PictureConfig.CHOOSE_REQUEST, and onActionResult passes it on to RecordCircleActivity.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(selectMax)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void checkAlbumClick(Stream stream, int index, boolean isSelf) {
        // Outside journal mode, the first album of a stream that belongs to a journal opens the
        // journal web page (request 65) instead of the photo viewer.
        if (!isJournal && index == 0 && stream.getJournalId() > 0 && mIView != null) {
            Intent intent = new Intent();
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + stream.getJournalId());
            intent.putExtra("title", "小结详情");
            intent.putExtra("journalId", stream.getJournalId());
            mIView.startNewActivityForResult(JournalDetailActivity.class, intent, 65);
        } else goToNextActivity(stream, index, isSelf);
    }

    private void goToNextActivity(Stream stream, int index, boolean isSelf) {
        if (stream == null) return;
        if (mIView == null) return;
        List<Album> list = stream.getAlbumsAll();
        ArrayList<String> imageUrls = new ArrayList<>(); //所有图片的地址
        ArrayList<String> albumsIds = new ArrayList<>(); //所有图片的id

        // Track-map albums are left out of the viewer, so the start position moves back by one for
        // each track map before the tapped album. For example, albums [photo, map, photo, photo]
        // with index 3 give selectInitPos 2 and three URLs, and position 2 is the tapped photo.
        int selectInitPos = index;
        for (int i = 0; i < list.size(); i++) {
            if ("Y".equals(list.get(i).getIsTrackMap())) {
                if (i < index) selectInitPos--;
                continue;
            }
            imageUrls.add(list.get(i).getPhotoUrl());
            albumsIds.add(String.valueOf(list.get(i).getPhotoId()));
        }
        // If every album is a track map, no viewer opens.
        if (albumsIds.size() != 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            intent.putStringArrayListExtra("albumsIds", albumsIds);
            intent.putExtra("initItem", selectInitPos);
            intent.putExtra("isSelf", isSelf);
            mIView.startNewActivityForResult(
                    PhotoViewActivity.class, intent, 55, true);
        }
    }

    @Override
    public void goToRecordDetailActivity(Stream stream) {
        if (stream == null) return;
        if (mIView == null) return;
        // A journal link takes priority over both record and course detail.
        boolean hasGoto = goToJournalDetailActivity(stream);
        if (hasGoto) return;
        // The sender and route are dereferenced without checks, so a stream with a record must
        // carry both.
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
            List<Album> albums = stream.getAlbums();
            // The preview comes from getAlbums, not getAlbumsAll, and is left out when there are
            // no albums.
            if (albums != null && albums.size() > 0)
                bundle.putString("imagePreUrl", albums.get(0).getPhotoPreUrl());
            mIView.startNewActivityForResult(RecordDetailActivity.class, bundle, 49);
        } else if (Long.parseLong(stream.getCourseResultId()) > 0 && stream.getCourseResult() != null) {
            goToCourseResultDetailActivity(stream);
        }
    }

    /**
     * 骑行课程详情
     */
    private void goToCourseResultDetailActivity(Stream stream) {
        // mIView is not checked here, so callers must call this only while a view is attached;
        // goToRecordDetailActivity has already checked it.
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", stream.getStreamId());
        bundle.putLong("friendId", stream.getSender().getAccountid());
        bundle.putString("nickname", stream.getSender().getNickname());
        bundle.putString("portrait", stream.getSender().getPortrait());
        bundle.putString("gender", stream.getSender().getGender());
        bundle.putString("time", stream.getTime());
        bundle.putBoolean("sub", false);
        mIView.startNewActivityForResult(CourseResultDetailActivity.class, bundle, 49);
    }

    /**
     * 跳至小结
     */
    private boolean goToJournalDetailActivity(Stream stream) {
        // Returns true only when it launched the journal page, so the caller can stop there.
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

    @Override
    public void kudosRecord(Stream stream, User user, Context context) {
        if (stream == null || mIView == null) return;
        // When there is no connection, only a toast is shown and no request or state change
        // happens.
        if (!NetUtil.isConnectInternet(context)) {
            mIView.showToast("网络无连接，请检查网络");
            return;
        }
        StreamService service = new StreamServiceImpl(context);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("streamId", String.valueOf(stream.getStreamId())));
        // A stream whose kudos flag is "Y" has its kudos removed; any other value adds one.
        if ("Y".equals(stream.getKudosed())) {
            // The name is not overwritten while a page request is pending, so that request keeps
            // its error handling. The kudos reply is then recognised by its "func".
            if (!isLoading) currentMethodName = "removeStreamKudos";
            service.removeStreamKudos(parameters, handler);
        } else {
            if (!isLoading) currentMethodName = "addStreamKudos";
            service.addStreamKudos(parameters, handler);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending replies and nulls the handler, which makes PresenterHandler ignore any
            // message still on its way.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The static field is cleared only when it still points at this presenter, so a newer
        // presenter stays reachable.
        if (mInstance == this) mInstance = null;
    }

    @Override
    public void onActionResult(int requestCode, int resultCode, Intent data, Stream stream) {
        if (mIView == null) return;
        // Request codes match the ones used when each screen is started in this class. 49 is
        // record or course detail, 55 the photo viewer, 64 RecordCircleActivity, 65 journal detail
        // and PictureConfig.CHOOSE_REQUEST the picture selector.
        switch (requestCode) {
            case 49:
                // Result 51 removes the stream from the list and 50 unsubscribes it; any other
                // result is ignored.
                if (resultCode == 51) {
                    mIView.deleteOneStream(); // 删除记录
                } else if (resultCode == 50) {
                    mIView.unSubOneStream(); // 取消订阅
                }
                break;
            case 55:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The ids of the photos deleted in the viewer, which the view takes out of the
                    // stream.
                    ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
                    mIView.updateOneStream(deleteArray);
                }
                break;
            case 64:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    // The updated stream comes back from RecordCircleActivity after photos are
                    // added.
                    Stream stream1 = (Stream) data.getExtras().getSerializable("stream");
                    if (stream1 != null) mIView.updateOneStream(stream1);
                }
                break;
            case 65:
                if (resultCode == Activity.RESULT_OK) {
                    mIView.deleteOneStream();
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The stream argument must be non-null for this case. The photo limit is 9
                    // minus the albums already present, so 4 albums leave room for 5. Content can
                    // be edited only when the stream has none yet.
                    ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("selectList", result);
                    bundle.putLong("streamId", stream.getStreamId());
                    bundle.putBoolean("isStreamList", true);
                    bundle.putString("content", stream.getContent());
                    bundle.putBoolean("isContentEditable", StringUtil.isEmpty(stream.getContent()));
                    bundle.putInt("maxAddPhotoNumber", 9 - stream.getAlbumsAll().size());
                    mIView.startNewActivityForResult(RecordCircleActivity.class, bundle, 64);
                }
                break;
        }
    }
}
