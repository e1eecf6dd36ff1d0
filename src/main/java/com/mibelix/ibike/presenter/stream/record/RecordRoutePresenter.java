/*
 * Presenter for a route screen that loads the route's info and then pages of the route's streams,
 * toggles kudos and the route subscription, and opens detail screens from taps. Each request goes
 * through a StreamServiceImpl with the presenter's handler, whose messages reach callBack on the
 * handler's thread. callBack chooses what to do from the reply's "func" field, or from
 * currentMethodName when the reply is null, empty or unparsable. A getRouteInfo reply always ends
 * with the view being asked to load streams, so route and recordSimple, when parsed, are in place
 * before the first page arrives. Tap handlers start activities with request codes that
 * onActionResult later matches.
 */
package com.mibelix.ibike.presenter.stream.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.record.RecordRouteContract;
import com.mibelix.ibike.model.stream.record.RecordRouteModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.route.bean.Route;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordRouteActivity;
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

public class RecordRoutePresenter extends RecordRouteContract.AbstractRecordRoutePresenter {

    private static final String TAG = "RecordRoutePresenter";

    /**
     * The most recently created presenter. Replies are routed by each presenter's own handler, not
     * through this field. After onDestroy a presenter's replies are dropped.
     */
    private static RecordRoutePresenter mInstance;
    /**
     * Set by each request method and reset to empty in callBack's finally block. callBack reads it
     * only where the reply gives no func, so it holds just the kind of the most recent request.
     */
    private String currentMethodName = "";//当前方法名
    /**
     * First-ranked record parsed from a successful getRouteInfo reply. It is passed with route to
     * updateContentList for every page.
     */
    private RecordSimple recordSimple;
    /**
     * Parsed from the same getRouteInfo reply as recordSimple and cleared in onDestroy.
     */
    private Route route;
    /**
     * Guards getStreamsByRoute against overlapping page loads. Only callBack clears it, on any
     * reply.
     */
    private boolean isLoading = false;
    /**
     * lastPhotoId of the latest accepted page request. -1 marks a first page: errors show the full
     * network-error view, and results replace the list instead of extending it.
     */
    private long mLastPhotoId;
    /**
     * Passed to every service call so replies come back to callBack. Null after onDestroy.
     */
    private PresenterHandler handler;
    /**
     * Private, so newInstance is the way in. The no-argument Handler binds to the current thread's
     * Looper, so the presenter must be created on a thread that has one, and replies are handled
     * there.
     */
    private RecordRoutePresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler(this);
        }
    }

    @Override
    public RecordRouteContract.IRecordRouteModel getModel() {
        return RecordRouteModel.newInstance();
    }

    /**
     * Handles every reply. It returns at once if no view is attached, clears isLoading, and closes
     * the subscription dialog. It then treats a null or empty reply as a failure of the current
     * request, or parses the JSON and dispatches on func.
     */
    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }

        isLoading = false;

        // subRoute opens a loading dialog for both subscription requests. It is closed here before
        // the reply is checked, so it goes away on success, failure and parse errors alike.
        if (currentMethodName.equals("addSubRoute")) {
            mIView.closeLoadingDialog();
        }

        if (currentMethodName.equals("removeSubRoute")) {
            mIView.closeLoadingDialog();
        }

        // The null and empty branches return before the try, so currentMethodName keeps its value
        // until the next request sets it. A failed getRouteInfo still asks the view to load
        // streams. Kudos and subscription failures here show nothing.
        if (obj == null) {
            if (currentMethodName.equals("getStreamsByRoute")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }

            } else if (currentMethodName.equals("getRouteInfo")) {
                mIView.getStreamByRoute();
            }
            return;
        }

        // The handler forwards msg.obj unchanged; the reply is expected to be the raw response
        // text.
        String result = (String) obj;

        if (StringUtil.isEmpty(result)) {
            if (currentMethodName.equals("getStreamsByRoute")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            } else if (currentMethodName.equals("getRouteInfo")) {
                mIView.getStreamByRoute();
            }
            return;
        }

            LogUtil.e(TAG, result);
        try {
            JSONObject content = new JSONObject(result);
            String status = null;
            // A key that is absent leaves status, func or more null. A null status takes the
            // failure branch, and a null func matches no case there, so nothing is shown.
            if (result.contains("status")) {
                status = content.getString("status");
            }

            String func = null;
            if (result.contains("func")) {
                func = content.getString("func");
            }

            String more = null;
            if (result.contains("more")) {
                more = content.getString("more");
            }

            // Dispatch uses the func named in the reply, not currentMethodName.
            if ("ok".equals(status)) {
                if ("getStreamsByRoute".equals(func)) {
                    // Each array element becomes one Stream through StreamCreator, so a page of 10
                    // entries gives a list of 10.
                    JSONArray streamArray = content.getJSONArray("streams");
                    List<Stream> sList = new ArrayList<Stream>();
                    for (int i = 0; i < streamArray.length(); i++) {
                        JSONObject streamInfoObj = streamArray.getJSONObject(i);
                        Stream s = StreamCreator.parseFramJSON(streamInfoObj);
                        sList.add(s);
                    }
                    // On a first page the old list is cleared before the new items are added.
                    // Later pages append. An empty first page shows the empty view, and an empty
                    // later page changes nothing.
                    if (sList.size() > 0) {
                        if (mLastPhotoId == -1) {
                            mIView.clearData();
                        }

                        mIView.updateContentList(sList, route,
                                recordSimple);
                    } else {
                        if (mLastPhotoId == -1) {
                            mIView.showEmptyView();
                        }
                    }

                    // "NO" marks the last page and is checked whether or not the page had items.
                    if ("NO".equals(more)) {
                        mIView.showNoMoreData();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(true);

                } else if ("removeStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(false);
                } else if ("getRouteInfo".equals(func)) {
                    // Missing "firstRankRecord" or "route" objects throw into the catch, leaving
                    // the earlier values. The stream load still follows from the finally block.
                    JSONObject firstRankRecordObj = content.getJSONObject("firstRankRecord");
                    JSONObject routeObj = content.getJSONObject("route");
                    recordSimple = RecordSimple.parseFramJSON(firstRankRecordObj);
                    route = Route.parseFramJSON(routeObj);
                } else if ("addSubRoute".equals(func)) {
                    mIView.updateSubRouteStatus(true);
                } else if ("removeSubRoute".equals(func)) {
                    mIView.updateSubRouteStatus(false);
                }
            } else {
                // With a non-ok status, func picks the failure shown. Page loads use the same
                // first-page / load-more split as the null case.
                if ("getStreamsByRoute".equals(func)) {
                    if (mLastPhotoId == -1) {
                        mIView.showNetworkError();
                    } else {
                        mIView.showLoadMoreError();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    // The server's errorMessage is appended to the toast only when it is present
                    // and non-empty.
                    if (content.has("errorMessage")) {
                        String errorMessage = content.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage))
                            mIView.showToast("点赞失败，" + errorMessage);
                        else
                            mIView.showToast("点赞失败");
                    } else {
                        mIView.showToast("点赞失败");
                    }
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.showToast("取消失败");
                } else if ("addSubRoute".equals(func)) {
                    mIView.showToast("收藏失败");
                } else if ("removeSubRoute".equals(func)) {
                    mIView.showToast("取消收藏失败");
                }
            }
        } catch (Exception e) {
            // Only page loads report a parse failure to the view. Every other request only logs
            // it.
            if (currentMethodName.equals("getStreamsByRoute")) {
                if (mLastPhotoId == -1) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");
        } finally {
            // currentMethodName is reset before the view is asked to load streams. If the view
            // starts a request from getStreamByRoute, the name that request sets is not wiped
            // afterwards.
            if ("getRouteInfo".equals(currentMethodName)) {
                currentMethodName = "";
                mIView.getStreamByRoute();
            } else {
                currentMethodName = "";
            }

        }
    }

    /**
     * Every call builds a new presenter and records it as mInstance.
     */
    public static RecordRoutePresenter newInstance() {
        RecordRoutePresenter recordRoutePresenter = new RecordRoutePresenter();
        mInstance = recordRoutePresenter;
        return recordRoutePresenter;
    }

    /**
     * Sends the token and routeId. On success callBack stores route and recordSimple, and then
     * asks the view to load streams.
     */
    @Override
    public void getRouteInfo(Context context, User user, int routeId, boolean showCircle) {
        currentMethodName = "getRouteInfo";

        StreamService ss = new StreamServiceImpl(context);
        List<RequestParameter> parmList = new ArrayList<RequestParameter>();
        parmList.add(new RequestParameter("ton", user.getToken()));
        parmList.add(new RequestParameter("routeId", String.valueOf(routeId)));

        ss.getRouteInfo(parmList, showCircle, true, handler);
    }

    /**
     * A call while a page load is pending is dropped whole, including its lastPhotoId. Example: a
     * call with -1 and then one with 1234 before any reply sends only the -1 request. lastPhotoId
     * goes to the server as lastStreamId.
     */
    @Override
    public void getStreamsByRoute(Context context, User user, int routeId, long lastPhotoId,
                                  boolean isLoadMore) {
        if (!isLoading) {
            mLastPhotoId = lastPhotoId;
            currentMethodName = "getStreamsByRoute";
            isLoading = true;
            StreamService ss = new StreamServiceImpl(context);
            List<RequestParameter> parmList = new ArrayList<RequestParameter>();
            parmList.add(new RequestParameter("ton", user.getToken()));
            parmList.add(new RequestParameter("routeId", String.valueOf(routeId)));
            parmList.add(new RequestParameter("lastStreamId", String.valueOf(lastPhotoId)));
            ss.getStreamsByRoute(parmList, isLoadMore, true, handler);
        }
    }

    /**
     * Needs a stream with a non-null record. When recordId is 0, getCourseResultId must parse as a
     * long: a positive id with a course result opens the course result, otherwise the tap is
     * handled as album index 0. A stream with a record opens the record detail.
     */
    @Override
    public void onAlbumOneClick(Stream stream, int position, boolean isStreamList) {
        if (stream.getRecord().getRecordId() == 0) {
            long courseResultId = Long.parseLong(stream.getCourseResultId());
            if(courseResultId>0&&stream.getCourseResult()!=null){
                goToCourseResultDetailActivity(stream);
            }else{
                checkAlbumClick(stream, 0, isStreamList);
            }
        } else {
            goToRecordDetailActivity(stream);
        }

    }

    /**
     * Slots two to nine map to album indexes 1 to 8 and go through checkAlbumClick, where only
     * index 0 can open a journal.
     */
    @Override
    public void onAlbumTwoClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 1, isStreamList);
    }

    @Override
    public void onAlbumThreeClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 2, isStreamList);
    }

    @Override
    public void onAlbumFourClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 3, isStreamList);
    }

    @Override
    public void onAlbumFiveClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 4, isStreamList);
    }

    @Override
    public void onAlbumSixClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 5, isStreamList);
    }

    @Override
    public void onAlbumSevenClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 6, isStreamList);
    }

    @Override
    public void onAlbumEightClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 7, isStreamList);
    }

    @Override
    public void onAlbumNineClick(Stream stream, int position, boolean isStreamList) {
        checkAlbumClick(stream, 8, isStreamList);
    }

    /*单击地点事件*/
    @Override
    public void onRecordLocationClick(Stream stream) {
        // The int route id is cast to long because RouteDetailActivity reads "RouteId" as a long
        // extra.
        if (stream != null && stream.getRoute() != null && mIView != null) {
            Intent intent = new Intent();
            intent.putExtra("RouteId", (long) stream.getRoute().getRouteId());
            mIView.startNewActivity(RouteDetailActivity.class,
                    intent);
        }
    }

    @Override
    public void onRecordPortraitClick(Stream stream) {
        if (stream == null || mIView == null) {
            return;
        }

        User user = stream.getSender();
        if (user != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId", user.getAccountid());
            bundle.putString("age", user.getAge() + "");
            bundle.putString("nickname", user.getNickname());
            bundle.putString("portrait", user.getPortrait());
            bundle.putString("gender", user.getGender());
            bundle.putString("from", null);

            intent.putExtras(bundle);

            mIView.startNewActivity(PersonInfoTwoActivity.class,
                    intent);
        }
    }

    @Override
    public void onRecordAddAlbumClick(RecordRouteActivity activity, int maxNum) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int imageItemWith = screenWidth / 4;
        PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())//主题样式设置
                .setImageEngine(GlideEngine.createGlideEngine())//Glide引擎
                .setMaxSelectNum(maxNum)//相册可选图片数量
                .setMinSelectNum(1)//最少选择图片数量
                .setImageSpanCount(4)//相册网格列数
                .setSelectionMode(SelectModeConfig.MULTIPLE)//多选
                .isPreviewImage(true)//是否支持预览图片
                .isDisplayCamera(true)//相机拍照
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))//相机输出文件路径
                // 需要自己构建一个压缩引擎
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                // 需要自己实现沙盒路径转换文件 可以把uri-copy到自己项目指定目录下去
                .setSandboxFileEngine(new MeSandboxFileEngine())
                //是否开启动图，只针对image
                .isGif(false)
                .isFilterSizeDuration(true)//是否筛选过大文件
                .forResult(PictureConfig.CHOOSE_REQUEST);//回调结果
    }

    /**
     * On the first slot, a stream with a journal opens the journal page (request 65) instead of
     * the photo viewer. The URL is the journal site address followed by the journal id.
     */
    private void checkAlbumClick(Stream stream, int position, boolean isStreamList) {
        if (position == 0 && stream.getJournalId() > 0 && mIView != null) {
            Intent intent = new Intent();
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + stream.getJournalId());
            intent.putExtra("title", "小结详情");
            intent.putExtra("journalId", stream.getJournalId());
            mIView
                    .startNewActivityForResult(JournalDetailActivity.class, intent, 65);
            return;
        }

        goToNextActivity(stream, position, isStreamList);
    }

    /**
     * Builds matching URL and id lists of the displayable photos and opens the photo viewer with
     * request code 55. isStreamList is passed as "isSelf".
     */
    private void goToNextActivity(Stream stream, int position, boolean isStreamList) {
        if (stream == null || mIView == null) {
            return;
        }

        // 过滤掉轨迹地图
        List<Album> albums = stream.getAlbumsAll();
        ArrayList<String> photoUrls = new ArrayList<String>();
        ArrayList<String> albumIds = new ArrayList<String>();
        // Track-map albums are not shown in the photo viewer. Each one skipped before the tapped
        // album lowers the start index by one. Example: albums [map, p1, p2] tapped at index 2
        // open at index 1, which is p2 in the filtered list.
        final int tappedIndex = position;
        for (int i = 0; i < albums.size(); i++) {
            if (!"Y".equals(albums.get(i).getIsTrackMap())) {
                photoUrls.add(albums.get(i).getPhotoUrl());
                albumIds.add(String.valueOf(albums.get(i).getPhotoId()));
            } else if (i < tappedIndex) {
                position--;
            }
        }

        // When every album is a track map, or there are none, nothing opens.
        if (albumIds.size() == 0) {
            return;
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("imageUrls", photoUrls);
        intent.putStringArrayListExtra("albumsIds", albumIds);
        // The index adjusted in the loop above, so it points into photoUrls rather than into
        // albums.
        intent.putExtra("initItem", position);
        intent.putExtra("isSelf", isStreamList);

        mIView.startNewActivityForResult(
                PhotoViewActivity.class, intent, 55, true);
    }

    @Override
    public void goToRecordDetailActivity(Stream mStream) {
        if (mStream == null || mIView == null) {
            return;
        }

        if (goToJournalDetailActivity(mStream)) {
            return;
        }
        if (mStream.getRecord() != null && mStream.getRecord().getRecordId() != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("streamId", mStream.getStreamId());
            bundle.putLong("friendId", mStream.getSender().getAccountid());
            bundle.putString("nickname", mStream.getSender().getNickname());
            bundle.putString("portrait", mStream.getSender().getPortrait());
            bundle.putString("gender", mStream.getSender().getGender());
            bundle.putInt("routeId", mStream.getRoute().getRouteId());
            bundle.putString("routeName", mStream.getRoute().getRouteName());
            bundle.putString("time", mStream.getTime());
            bundle.putBoolean("sub", false);
            List<Album> albumList = mStream.getAlbums();
            // Only the first album's preview URL is passed, and only when albums exist.
            if (albumList != null && albumList.size() > 0) {
                bundle.putString("imagePreUrl", albumList.get(0).getPhotoPreUrl());
            }
            mIView.startNewActivityForResult(
                    RecordDetailActivity.class, bundle, 49);
        } else {
            long courseResultId = Long.parseLong(mStream.getCourseResultId());
            if (courseResultId > 0 && mStream.getCourseResult() != null) {
                goToCourseResultDetailActivity(mStream);
            }
        }
    }
    /**
     * Uses request code 49 like the record detail, so onActionResult handles delete and
     * unsubscribe results from both screens in the same way.
     */
    private void goToCourseResultDetailActivity(Stream mStream) {
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", mStream.getStreamId());
        bundle.putLong("friendId", mStream.getSender().getAccountid());
        bundle.putString("nickname", mStream.getSender().getNickname());
        bundle.putString("portrait", mStream.getSender().getPortrait());
        bundle.putString("gender", mStream.getSender().getGender());
        bundle.putString("time", mStream.getTime());
        bundle.putBoolean("sub", false);
        mIView
                .startNewActivityForResult(CourseResultDetailActivity.class, bundle, 49);
    }
    /**
     * Returns true when it started the journal page, so the caller stops. The intent matches the
     * one built in checkAlbumClick.
     */
    private boolean goToJournalDetailActivity(Stream mStream) {
        if (mStream.getJournalId() > 0 && mIView != null) {
            Intent intent = new Intent();
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + mStream.getJournalId());
            intent.putExtra("title", "小结详情");
            intent.putExtra("journalId", mStream.getJournalId());
            mIView
                    .startNewActivityForResult(JournalDetailActivity.class, intent, 65);
            return true;
        }

        return false;
    }

    @Override
    public void kudosRecord(Stream mStream, User user, Context context) {
        if (mStream == null || mIView == null) {
            return;
        }

        if (!NetUtil.isConnectInternet(context)) {
            mIView.showToast("网络无连接，请检查网络");
            return;
        }

        StreamService ss = new StreamServiceImpl(context);
        List<RequestParameter> parmList = new ArrayList<RequestParameter>();
        parmList.add(new RequestParameter("ton", user.getToken()));
        parmList.add(new RequestParameter("streamId", String.valueOf(mStream.getStreamId())));

        if ("Y".equals(mStream.getKudosed())) {
            currentMethodName = "removeStreamKudos";
            // client后台取消点赞
            ss.removeStreamKudos(parmList, handler);
        } else {
            currentMethodName = "addStreamKudos";
            // client后台点赞
            ss.addStreamKudos(parmList, handler);
        }
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops replies still queued. Clearing the handler also makes any later message to the
            // old handler return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        route = null;
        recordSimple = null;
        if (mInstance == this) {
            mInstance = null;
        }
    }


    @Override
    public void subRoute(Context context, User user, boolean isSub, int routeId) {
        StreamService ss = new StreamServiceImpl(context);
        List<RequestParameter> parmList = new ArrayList<RequestParameter>();
        parmList.add(new RequestParameter("ton", user.getToken()));
        parmList.add(new RequestParameter("routeId", String.valueOf(routeId)));
        if (isSub) {
            currentMethodName = "removeSubRoute";
            mIView.showLoadingDialog("取消收藏...");
            ss.removeSubRoute(parmList, handler);
        } else {
            currentMethodName = "addSubRoute";
            mIView.showLoadingDialog("收藏中...");
            ss.addSubRoute(parmList, handler);
        }
    }

    @Override
    public void goToRankDetailActivity(int routeId, String raceTitle) {
        if(mIView==null){
            return;
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt("id", routeId);
        b.putString("name", raceTitle);
        b.putInt("type", 10);
        intent.putExtras(b);
        mIView.startNewActivity(RankDetailActivity.class,intent);
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onActionResult(int requestCode, int resultCode, Intent data, Stream stream) {
        if(mIView==null){
            return;
        }
        // The request codes match the launches above: 49 record or course detail, 65 journal, 64
        // RecordCircleActivity, PictureConfig.CHOOSE_REQUEST picture selector, 55 photo viewer.
        switch (requestCode) {
            case 49:
                if(resultCode==51){
                    // 删除记录
                    mIView.deleteOneStream();

                }else if(resultCode==50){
                    // 取消关注
                    mIView.unSubOneStream();
                }
                break;
            case 65:
                if(resultCode==Activity.RESULT_OK){
                    mIView.deleteOneStream();
                }
                break;
            case 64:
                // RecordCircleActivity returns the edited stream under "stream". It replaces the
                // shown item only when it is present.
                if(resultCode==Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
                    Bundle bundle = data.getExtras();
                    Stream streamResult = (Stream) bundle.getSerializable("stream");

                    if(streamResult!=null){
                        mIView.updateOneStream(streamResult);
                    }

                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                if(resultCode==Activity.RESULT_OK){
                    ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("selectList", selectList);
                    // Uses the stream passed in by the caller. A CHOOSE_REQUEST result with no stream throws
                    // a NullPointerException here.
                    bundle.putLong("streamId", stream.getStreamId());
                    bundle.putBoolean("isStreamList", true);

                    bundle.putString("content",stream.getContent());
                    // The text can be edited in RecordCircleActivity only when the stream has no
                    // content yet.
                    bundle.putBoolean("isContentEditable",StringUtil.isEmpty(stream.getContent()));
                    // Track-map albums count against the limit of 9. Example: a stream with 3
                    // albums, one a map, leaves room for 6 new photos.
                    bundle.putInt("maxAddPhotoNumber", 9 - stream.getAlbumsAll().size());
                    mIView.startNewActivityForResult(RecordCircleActivity.class,bundle,64);
                }
                break;
            case 55:
                if(resultCode==Activity.RESULT_OK&&data!=null){
                    // The ids removed in the photo viewer are passed on as is, null if the extra
                    // is absent.
                    ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
                    mIView.updateOneStream(deleteArray);
                }
                break;
        }
    }

    /**
     * Static nested class, so the handler holds only a weak reference to its presenter. It forwards
     * the message object, the raw reply text or null, to the presenter that created it.
     */
    private static final class PresenterHandler extends Handler {
        /**
         * The weak reference lets the presenter be collected while messages still wait in the
         * queue. Once it is gone, those messages are ignored.
         */
        private final WeakReference<RecordRoutePresenter> presenterRef;

        private PresenterHandler(RecordRoutePresenter presenter) {
            presenterRef = new WeakReference<RecordRoutePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordRoutePresenter presenter = presenterRef.get();
            // Replies reach callBack only from the handler the presenter still holds. After
            // onDestroy sets it to null, stray messages stop here.
            if (presenter == null || presenter.handler != this) {
                return;
            }

            presenter.callBack(msg.obj);

        }
    }
}
