/*
 * Drives a team's stream feed: it sends paged feed requests and kudos toggles through a
 * StreamService, gets each reply on a Handler as a JSON string, parses it in callBack and pushes
 * lists, toasts or error views to mIView. Replies are sorted by the reply's own "func" field,
 * while currentMethodName (set on send, reset after a parsed reply) and mLastPhotoId (-1 for a
 * first page) decide how feed failures are shown. Clicks on images, portraits and routes open
 * detail screens with fixed request codes, and onActionResult maps their results back onto the
 * view. newInstance keeps one static instance, and onDestroy detaches the handler so late replies
 * are dropped.
 */
package com.mibelix.ibike.presenter.stream.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.record.RecordTeamContract;
import com.mibelix.ibike.model.stream.record.RecordTeamModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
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

public class RecordTeamPresenter extends RecordTeamContract.AbstractRecordTeamPresenter {

    private static final String TAG = "RecordTeamPresenter";
    /**
     * The lastStreamId of the latest feed request; -1 marks a first page, so results replace the
     * list and failures show the full network error, while any other value means a load-more that
     * appends or shows a load-more error.
     */
    private long mLastPhotoId;
    private PresenterHandler handler;
    private StreamService streamService;
    /**
     * When true, the feed keeps only streams with no journal id and a non-negative track flag and
     * hot level, and album image 0 no longer opens the journal page.
     */
    private boolean isJournal = false;
    /**
     * Name of the request whose reply is awaited; only "getStreamsByTeam" changes how callBack
     * treats null, empty or unparsable replies.
     */
    private String currentMethodName = "";
    /**
     * Set while a feed request is in flight; it blocks a second feed request and stops kudos calls
     * from overwriting currentMethodName until the feed reply arrives.
     */
    private boolean isLoading = false;
    private static RecordTeamPresenter mInstance;

    @Override
    public RecordTeamContract.IRecordTeamModel getModel() {
        return RecordTeamModel.newInstance();
    }

    /**
     * Private so instances come from newInstance; builds the handler every service call posts its
     * reply to and a service bound to the given context.
     */
    private RecordTeamPresenter(Context context) {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler(this);
        }
        if (streamService == null) {
            streamService = new StreamServiceImpl(context);
        }
    }

    /**
     * Static so it holds only a weak reference to its own presenter, which is cleared in
     * onDestroy, so late replies are dropped.
     */
    private static final class PresenterHandler extends Handler {
        private final WeakReference<RecordTeamPresenter> mPresenter;

        PresenterHandler(RecordTeamPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordTeamPresenter presenter = mPresenter.get();
            if (presenter == null) {
                return;
            }
            // msg.obj is the raw reply, either a JSON string or null when nothing came back.
            presenter.callBack(msg.obj);
        }

    }

    /**
     * Feed replies clear isLoading before anything else, so even a failed or empty reply allows
     * the next request; kudos replies with no body are ignored without a toast.
     */
    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }
        if (currentMethodName.equals("getStreamsByTeam")) {
            isLoading = false;
        }

        if (obj == null) {
            if (currentMethodName.equals("getStreamsByTeam")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            return;
        }

        String jsonString = (String) obj;

        if (StringUtil.isEmpty(jsonString)) {
            if (currentMethodName.equals("getStreamsByTeam")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            return;
        } else {
            LogUtil.e(TAG, jsonString);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            String status = null, func = null, more = null;

            // A field is read only when its name occurs somewhere in the raw text; if the name
            // occurs only inside a value, getString throws and the catch below treats the reply as
            // a parse failure.
            if (jsonString.contains("status")) {
                status = jsonObj.getString("status");
            }
            if (jsonString.contains("func")) {
                func = jsonObj.getString("func");
            }
            if (jsonString.contains("more")) {
                more = jsonObj.getString("more");
            }

            // Dispatch uses the reply's "func", not currentMethodName, so a kudos reply that
            // arrives while a feed request is pending is still handled as kudos.
            if ("ok".equals(status)) {
                if ("getStreamsByTeam".equals(func)) {
                    JSONArray streamArray = jsonObj.getJSONArray("streams");
                    List<Stream> streamList = new ArrayList<>();
                    for (int i = 0; i < streamArray.length(); i++) {
                        Stream mStream = StreamCreator.parseFramJSON(streamArray.getJSONObject(i));
                        // Example: a stream with journalId 12 is dropped; one with journalId 0,
                        // isShowTrack 0 and hotLevel 0 is kept.
                        if (isJournal) {
                            if (!(mStream.getJournalId() > 0) && !(mStream.getIsShowTrack() < 0) && !(mStream.getHotLevel() < 0)) {
                                streamList.add(mStream);
                            }
                        } else {
                            streamList.add(mStream);
                        }
                    }
                    // A non-empty first page replaces the old list; an empty first page shows the
                    // empty view, and an empty later page leaves the list as it is.
                    if (streamList.size() > 0) {
                        if (mLastPhotoId == -1) {
                            mIView.clearData();
                        }
                        mIView.updateContentList(streamList);
                    } else {
                        if (mLastPhotoId == -1) {
                            mIView.showEmptyView();
                        }
                    }

                    // Checked whatever the list size, so a last page that is empty or full both
                    // end paging.
                    if ("NO".equals(more)) {
                        mIView.showNoMoreData();
                    }

                } else if ("addStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(true);
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(false);
                }

            } else {
                // A non-"ok" status is handled per func; a feed failure is shown like a network
                // failure.
                if ("getStreamsByTeam".equals(func)) {
                    if (mLastPhotoId == -1) {
                        mIView.showNetworkError();
                    } else {
                        mIView.showLoadMoreError();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    // The add-kudos toast appends the server's errorMessage only when that field
                    // exists and is not empty; remove failures always show the fixed text.
                    if (jsonObj.has("errorMessage")) {
                        String errorMessage = jsonObj.getString("errorMessage");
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
            // Parse failures get the same feed error handling as a null or empty reply.
            if (currentMethodName.equals("getStreamsByTeam")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");
        } finally {
            // Runs after every reply that reached parsing; the early returns for null or empty
            // replies happen before the try, so they leave currentMethodName set.
            currentMethodName = "";
        }
    }

    public static RecordTeamPresenter newInstance(Context mContext) {
        // Each call replaces the shared static instance; replies are routed to the presenter whose
        // handler made the request.
        mInstance = new RecordTeamPresenter(mContext);
        return mInstance;
    }

    @Override
    public void getStreamsByTeam(Context mContext, User mUser, long lastPhotoId, long teamId, boolean isReplace) {
        if (isLoading) {
            return;
        }
        mLastPhotoId = lastPhotoId;
        currentMethodName = "getStreamsByTeam";
        isLoading = true;

        List<RequestParameter> pList = new ArrayList<>();
        pList.add(new RequestParameter("ton", mUser.getToken()));
        pList.add(new RequestParameter("lastStreamId", String.valueOf(lastPhotoId)));
        pList.add(new RequestParameter("teamId", String.valueOf(teamId)));
        streamService.getStreamsByTeam(pList, isReplace, true, handler);
    }

    @Override
    public void setIsJournal(boolean isJournal) {
        this.isJournal = isJournal;
    }

    @Override
    public void onAlbumOneClick(Stream mStream, int position, boolean isTrackMap) {
        // Image 0 has its own routing: a stream with no record (id 0) opens its course result when
        // the course result id is positive and the object exists, otherwise it goes through
        // checkAlbumClick as index 0; a stream with a record opens record detail.
        if (mStream.getRecord().getRecordId() == 0) {
            if (Long.parseLong(mStream.getCourseResultId()) > 0 && mStream.getCourseResult() != null) {
                goToCourseResultDetailActivity(mStream);
            } else {
                checkAlbumClick(mStream, 0, isTrackMap);
            }
        } else {
            goToRecordDetailActivity(mStream);
        }
    }

    @Override
    public void onAlbumTwoClick(Stream mStream, int position, boolean isTrackMap) {
        // The remaining image handlers pass fixed indices 1 to 8 to checkAlbumClick; the adapter
        // position argument is not forwarded.
        checkAlbumClick(mStream, 1, isTrackMap);
    }

    @Override
    public void onAlbumThreeClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 2, isTrackMap);
    }

    @Override
    public void onAlbumFourClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 3, isTrackMap);
    }

    @Override
    public void onAlbumFiveClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 4, isTrackMap);
    }

    @Override
    public void onAlbumSixClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 5, isTrackMap);
    }

    @Override
    public void onAlbumSevenClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 6, isTrackMap);
    }

    @Override
    public void onAlbumEightClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 7, isTrackMap);
    }

    @Override
    public void onAlbumNineClick(Stream mStream, int position, boolean isTrackMap) {
        checkAlbumClick(mStream, 8, isTrackMap);
    }

    @Override
    public void onRecordLocationClick(Stream mStream) {
        if (mStream == null || mStream.getRoute() == null || mIView == null) {
            return;
        }
        Intent mIntent = new Intent();
        // The cast makes this a long extra, so the receiver must read it as a long.
        mIntent.putExtra("RouteId", (long) mStream.getRoute().getRouteId());
        mIView.startNewActivity(RouteDetailActivity.class, mIntent);
    }

    @Override
    public void onRecordPortraitClick(Stream mStream) {
        if (mStream == null || mIView == null) {
            return;
        }
        User mSender = mStream.getSender();
        if (mSender == null) {
            return;
        }
        Intent intentPerson = new Intent();
        Bundle mBundle = new Bundle();
        // The sender's profile fields are passed one by one, with age sent as a string.
        mBundle.putLong("friendId", mSender.getAccountid());
        mBundle.putString("age", "" + mSender.getAge());
        mBundle.putString("nickname", mSender.getNickname());
        mBundle.putString("portrait", mSender.getPortrait());
        mBundle.putString("gender", mSender.getGender());
        mBundle.putString("from", null);
        intentPerson.putExtras(mBundle);
        mIView.startNewActivity(PersonInfoTwoActivity.class, intentPerson);
    }

    @Override
    public void onRecordAddAlbumClick(TeamInfoActivity activity, int count) {
        int screenWidth = ScreenUtil.getScreenWidth(activity) / 4;
        // The user may pick up to count images; the picked list comes back through onActionResult
        // under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(count)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void checkAlbumClick(Stream mStream, int position, boolean isTrackMap) {
        // Only image 0 of a stream with a journal id, outside journal mode, opens the journal page
        // (request 65); every other click goes to the photo viewer.
        if (!isJournal && position == 0 && mStream.getJournalId() > 0) {
            if (mIView == null) {
                return;
            }
            Intent mIntent = new Intent();
            // The page URL is the journal site prefix followed by the journal id.
            mIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + mStream.getJournalId());
            mIntent.putExtra("title", "小结详情");
            mIntent.putExtra("journalId", mStream.getJournalId());
            mIView.startNewActivityForResult(JournalDetailActivity.class, mIntent, 65);
            return;
        }
        goToNextActivity(mStream, position, isTrackMap);
    }

    private void goToNextActivity(Stream mStream, int position, boolean isTrackMap) {
        if (mStream == null || mIView == null) {
            return;
        }
        // Example: albums [track map, A, B] with clicked index 2 give imageUrls [A, B] and
        // initItem 1, which is still image B.
        List<Album> albums = mStream.getAlbumsAll();
        ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<String> albumsIds = new ArrayList<>();
        // Track map images are skipped, so the initial item shifts back for each one before it
        final int clicked = position;
        for (int i = 0; i < albums.size(); i++) {
            if (!"Y".equals(albums.get(i).getIsTrackMap())) {
                imageUrls.add(albums.get(i).getPhotoUrl());
                albumsIds.add(String.valueOf((albums.get(i).getPhotoId())));
            } else if (i < clicked) {
                position--;
            }
        }
        // If every image is a track map there is nothing to show, so no screen opens.
        if (albumsIds.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imageUrls", imageUrls);
        intent.putStringArrayListExtra("albumsIds", albumsIds);
        intent.putExtra("initItem", position);
        intent.putExtra("isSelf", isTrackMap);
        // Request code 55; onActionResult reads the viewer's "deleteArray" result.
        mIView.startNewActivityForResult(PhotoViewActivity.class, intent, 55, true);
    }

    @Override
    public void goToRecordDetailActivity(Stream mStream) {
        if (mStream == null || mIView == null) {
            return;
        }
        if (goToJournalDetailActivity(mStream)) {
            return;
        }
        if (mStream.getRecord() == null || mStream.getRecord().getRecordId() == 0) {
            if (Long.parseLong(mStream.getCourseResultId()) > 0 && mStream.getCourseResult() != null) {
                goToCourseResultDetailActivity(mStream);
            }
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putLong("streamId", mStream.getStreamId());
        mBundle.putLong("friendId", mStream.getSender().getAccountid());
        mBundle.putString("nickname", mStream.getSender().getNickname());
        mBundle.putString("portrait", mStream.getSender().getPortrait());
        mBundle.putString("gender", mStream.getSender().getGender());
        // The route is read without a null check, so a stream that has a record is expected to
        // carry a route and a sender.
        mBundle.putInt("routeId", mStream.getRoute().getRouteId());
        mBundle.putString("routeName", mStream.getRoute().getRouteName());
        mBundle.putString("time", mStream.getTime());
        mBundle.putBoolean("sub", false);
        // The preview image comes from getAlbums, not getAlbumsAll, and is omitted when that list
        // is empty.
        List<Album> albums = mStream.getAlbums();
        if (albums != null && albums.size() > 0) {
            mBundle.putString("imagePreUrl", albums.get(0).getPhotoPreUrl());
        }


        mIView.startNewActivityForResult(RecordDetailActivity.class, mBundle, 49);
    }

    /**
     * Uses the same request code 49 as record detail, so onActionResult handles delete and
     * unsubscribe results from both screens alike.
     */
    private void goToCourseResultDetailActivity(Stream mStream) {
        Bundle mBundle = new Bundle();
        mBundle.putLong("streamId", mStream.getStreamId());
        mBundle.putLong("friendId", mStream.getSender().getAccountid());
        mBundle.putString("nickname", mStream.getSender().getNickname());
        mBundle.putString("portrait", mStream.getSender().getPortrait());
        mBundle.putString("gender", mStream.getSender().getGender());
        mBundle.putString("time", mStream.getTime());
        mBundle.putBoolean("sub", false);
        mIView.startNewActivityForResult(CourseResultDetailActivity.class, mBundle, 49);
    }

    /**
     * Returns true only when it opened the journal page, telling the caller to stop.
     */
    private boolean goToJournalDetailActivity(Stream mStream) {
        if (mStream.getJournalId() > 0 && mIView != null) {
            Intent mIntent = new Intent();
            mIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + mStream.getJournalId());
            mIntent.putExtra("title", "小结详情");
            mIntent.putExtra("journalId", mStream.getJournalId());
            mIView.startNewActivityForResult(JournalDetailActivity.class, mIntent, 65);
            return true;
        }
        return false;
    }

    @Override
    public void kudosRecord(Stream mStream, User mUser, Context mContext) {
        if (mStream == null || mIView == null) {
            return;
        }
        if (!NetUtil.isConnectInternet(mContext)) {
            mIView.showToast("网络无连接，请检查网络");
            return;
        }
        List<RequestParameter> pList = new ArrayList<>();
        pList.add(new RequestParameter("ton", mUser.getToken()));
        pList.add(new RequestParameter("streamId", String.valueOf(mStream.getStreamId())));
        //通过点赞标记来确定接下来的接口
        if ("Y".equals(mStream.getKudosed())) {
            // While a feed request is loading the name stays "getStreamsByTeam", so a null reply
            // is still handled as a feed failure; the kudos reply is still matched by its "func".
            currentMethodName = isLoading ? currentMethodName : "removeStreamKudos";
            streamService.removeStreamKudos(pList, handler);
        } else {
            currentMethodName = isLoading ? currentMethodName : "addStreamKudos";
            streamService.addStreamKudos(pList, handler);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.mPresenter.clear();
            handler = null;
        }
        // The static instance is cleared only when it is still this presenter, so destroying an
        // older one keeps a newer one.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onActionResult(int requestCode, int resultCode, Intent data, Stream stream) {
        if (mIView == null) {
            return;
        }
        // Request codes match the ones started here: 49 record or course detail, 65 journal,
        // PictureConfig.CHOOSE_REQUEST picture selector, 64 RecordCircleActivity, 55 photo viewer.
        switch (requestCode) {
            case 49:
                // Record and course detail return 51 to delete the stream from the list and 50 to
                // unsubscribe it.
                if (resultCode == 51) {
                    mIView.deleteOneStream();
                } else if (resultCode == 50) {
                    mIView.unSubOneStream();
                }
                break;
            case 65:
                if (resultCode == Activity.RESULT_OK) {
                    mIView.deleteOneStream();
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                // Hands the picked images to RecordCircleActivity for the clicked stream, which
                // must be non-null here. Example: a stream with 4 images allows 9 - 4 = 5 more;
                // its text is editable only when the stream has none.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelableArrayList("selectList", result);
                    mBundle.putLong("streamId", stream.getStreamId());
                    mBundle.putBoolean("isStreamList", true);
                    mBundle.putString("content", stream.getContent());
                    mBundle.putBoolean("isContentEditable", StringUtil.isEmpty(stream.getContent()));
                    mBundle.putInt("maxAddPhotoNumber", 9 - stream.getAlbumsAll().size());
                    mIView.startNewActivityForResult(RecordCircleActivity.class, mBundle, 64);
                }
                break;
            case 64:
                // RecordCircleActivity returns the edited stream as a serializable "stream" extra,
                // which replaces the one in the list.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null || data.getExtras() == null) {
                        return;
                    }
                    Bundle mBundle = data.getExtras();
                    Stream mStream = (Stream) mBundle.getSerializable("stream");
                    if (mStream != null) {
                        mIView.updateOneStream(mStream);
                    }
                }
                break;
            case 55:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // The ids of images deleted in the viewer are passed on as is, even when the
                    // extra is absent and the list is null.
                    ArrayList<String> deleteList = data.getStringArrayListExtra("deleteArray");
                    mIView.updateOneStream(deleteList);
                }
                break;
        }
    }
}
