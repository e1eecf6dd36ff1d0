/*
 * Loads a team's photo album page by page and drives photo viewing, picking, uploading and
 * deleting for the album screen. getAlbum and addTeamPhotos send requests with a shared handler.
 * Replies arrive as handler messages and go to callBack, which parses the JSON and updates the
 * view. The upload flow runs through onActivityResult in a fixed chain: the options dialog, then
 * the picture selector, then the upload screen, then addTeamPhotos on the view. Deletions made in
 * the photo viewer come back through the same method, shifted by the window offset that
 * goToPhotoActivity stored.
 */
package com.mibelix.ibike.presenter.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.user.TeamAlbumContract;
import com.mibelix.ibike.model.team.TeamAlbumModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.stream.file.ImageUploadActivity;
import com.mibelix.ibike.module.team.ui.TeamAlbumMoreDialog;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamAlbumPresenter extends TeamAlbumContract.AbstractTeamAlbumPresenter {
    private static final String TAG = "TeamAlbumPresenter";
    /**
     * Each newInstance call overwrites this, and the handler delivers every reply to whichever
     * presenter was created last.
     */
    private static TeamAlbumPresenter mInstance ;
    /**
     * Set only by getAlbum, so new album loads are dropped while one is in flight. callBack clears
     * it on any reply, upload replies included.
     */
    private boolean isLoading = false;
    private static final String GET_TEAM_ALBUM = "getTeamAlbum";
    private static final String ADD_TEAM_PHOTOS = "addTeamPhotos";
    private PresenterHandler handler;
    /**
     * -1 means a load from the start of the album, and any other value is sent as lastPhotoId to
     * fetch a further page. callBack uses the same test to choose between the full-screen error
     * and the load-more error.
     */
    private long mLastPhotoId;

    /**
     * Name of the last request sent. It is consulted only when the reply is null, empty or
     * unparseable, because a parsed reply carries its own func.
     */
    private String currentName;
    /**
     * Index in the caller's list of the first photo handed to the photo viewer. It lets deletions
     * reported by the viewer be mapped back to list positions.
     */
    private int checkStartPos = 0;

    private TeamAlbumPresenter(){
        if (handler == null){
            LogUtil.e(TAG,"--Handler");
            // The no-argument Handler binds to the Looper of the creating thread, so the presenter
            // must be built on a thread that has one, and callBack then runs there.
            handler = new PresenterHandler();
        }

    }

    @Override
    public TeamAlbumContract.ITeamAlbumModel getModel() {
        return TeamAlbumModel.newInstance();
    }

    /**
     * Decides from the reply and from mLastPhotoId what to show. A first-page album reply replaces
     * the list, a later page appends to it, and an upload reply shows a toast and reloads.
     */
    private void callBack(Object object){
        // isLoading is cleared for every result, even when no view is attached, so later
        // getAlbum calls can run.
        isLoading = false;
        if (mIView == null)
            return;
        // A missing or empty reply is reported only for album loads; a failed upload reply shows
        // nothing here.
        if (object == null){
            if (GET_TEAM_ALBUM.equals(currentName)){
                if (mLastPhotoId == -1){
                    mIView.showNetworkError();
                }else
                    mIView.showLoadMoreError();
            }
            return;
        }
        String json = (String) object;
        if (StringUtil.isEmpty(json)){
            if (GET_TEAM_ALBUM.equals(currentName)){
                if (mLastPhotoId == -1){
                    mIView.showNetworkError();
                }else
                    mIView.showLoadMoreError();
            }
            return;
        }
        LogUtil.e(TAG,json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // status and func are read only when their names appear anywhere in the raw text, and
            // more only when the reply has that field. Otherwise the value stays null, so a reply
            // without "more" never triggers showNoMoreData.
            String status = json.contains("status") ? jsonObject.getString("status"):null;
            String func = json.contains("func") ? jsonObject.getString("func"):null;
            String more = jsonObject.has("more") ? jsonObject.getString("more"):null;
            // When status is not "ok", func from the reply picks the error. A reply that also
            // lacks func shows nothing.
            if ("ok".equals(status)){
                if (GET_TEAM_ALBUM.equals(func)){
                    JSONArray albums = jsonObject.getJSONArray("teamAlbum");
                    List<Album> datas = new ArrayList<>();
                    for (int i = 0;i<albums.length();i++){
                        JSONObject data = albums.getJSONObject(i);
                        Album album = Album.parseAlbum(data);
                        datas.add(album);
                    }
                    // Example: with mLastPhotoId -1 and 12 photos returned, the list is cleared
                    // and refilled with 12. With a later id and 0 photos, nothing changes apart
                    // from the possible no-more notice.
                    if (datas.size() > 0){
                        if (mLastPhotoId == -1)
                            mIView.clearData();

                        mIView.updateContentList(datas);
                    }else if (mLastPhotoId == -1){
                        mIView.showEmptyView();
                    }
                    if ("NO".equals(more)){
                        mIView.showNoMoreData();
                    }
                }else if (ADD_TEAM_PHOTOS.equals(func)){//上传照片
                    mIView.showToast("上传成功");
                    // A successful upload reloads the album from its start, so the new photos
                    // appear and paging restarts.
                    mIView.getAlbum(-1);
                }
            }else {
                if (GET_TEAM_ALBUM.equals(func) ) {
                    if (mLastPhotoId == -1){
                        mIView.showNetworkError();
                    }else
                        mIView.showLoadMoreError();
                }else if (ADD_TEAM_PHOTOS.equals(func)){//上传照片
                    mIView.showToast("上传失败");
                }
            }
        }  catch (Exception e) {
            if (GET_TEAM_ALBUM.equals(currentName)){
                if (mLastPhotoId == -1){
                    mIView.showNetworkError();
                }else
                    mIView.showLoadMoreError();
            }
            e.printStackTrace();
            LogUtil.e(TAG,"parsing json error");
        }
    }
    /**
     * Always builds a new presenter rather than reusing one.
     */
    public static TeamAlbumPresenter newInstance() {
        mInstance = new TeamAlbumPresenter();
        return mInstance;
    }

    @Override
    public void getAlbum(Context context, boolean isPull, long photoId, long teamId) {
        // A call made during a load is dropped, not queued.
        if (isLoading)
            return;
        isLoading = true;
        this.mLastPhotoId = photoId;
        this.currentName =GET_TEAM_ALBUM;
        // The session token of the current user is sent as "ton" together with the team id and the
        // paging id.
        UserService userService = new UserServiceImpl(context);
        User currentUser = userService.getCurrentUser();
        String sessionId = currentUser.getToken();
        List<RequestParameter> parameters = new ArrayList<>();
        RequestParameter parameter = new RequestParameter("ton", sessionId);
        parameters.add(parameter);
        RequestParameter parameter1 = new RequestParameter("teamId", String.valueOf(teamId));
        parameters.add(parameter1);
        RequestParameter parameter2 = new RequestParameter("lastPhotoId", String.valueOf(photoId));
        parameters.add(parameter2);
        // The reply comes back as a message on handler and is handled in callBack.
        userService.getTeamAlbum(parameters,isPull,true, handler);
    }

    @Override
    public void goToPhotoActivity(int current, List<Album> imageUrls,boolean isCanDel) {
        if (mIView == null)
            return;
        ArrayList<String> albumIds = new ArrayList<>();
        ArrayList<String> imageList = new ArrayList<String>();
        ArrayList<String> accountIds = new ArrayList<String>();
        // at most 35 photos on each side of the current one are passed on
        int start = 0;
        int end = 0;
        // Example with current 50 and 100 photos: start is 15 and other is 50, so entries 15 to 84
        // are copied, 70 in all. With only 70 photos, other is 20, so entries 15 to 69 are copied.
        if (current > 35){
            start = current - 35;
            int other = imageUrls.size() - current ;
            end = current + 35;
            LogUtil.e(TAG,"start--"+start);
            LogUtil.e(TAG,"end--"+end);
            checkStartPos = start;
            if (other > 35){
                for (int i = start;i<end;i++){
                    imageList.add(imageUrls.get(i).getPhotoUrl());
                    String accountId = String.valueOf(imageUrls.get(i).getAccountId());
                    accountIds.add(accountId);
                    String albumId = String.valueOf(imageUrls.get(i).getTeamPhotoId());
                    albumIds.add(albumId);
                }
            }else {
                for (int i = start ;i<imageUrls.size();i++){
                    imageList.add(imageUrls.get(i).getPhotoUrl());
                    String accountId = String.valueOf(imageUrls.get(i).getAccountId());
                    accountIds.add(accountId);
                    String albumId = String.valueOf(imageUrls.get(i).getTeamPhotoId());
                    albumIds.add(albumId);
                }
            }
            // The chosen photo now sits at start + 35 in the original list, which is index 35 of
            // the copied window.
            current = 35;
        }else {
            // Example with current 10 and 100 photos: other is 90, so entries 0 to 44 are copied
            // and current stays 10. With 40 photos, all 40 are copied.
            start = 0;
            checkStartPos = start;
            int other = imageUrls.size() - current ;
            if (other > 35){
                for (int i = 0;i<current + 35;i++){
                    imageList.add(imageUrls.get(i).getPhotoUrl());
                    String accountId = String.valueOf(imageUrls.get(i).getAccountId());
                    accountIds.add(accountId);
                    String albumId = String.valueOf(imageUrls.get(i).getTeamPhotoId());
                    albumIds.add(albumId);
                }
            }else {
                for (int i = 0;i<imageUrls.size();i++){
                    imageList.add(imageUrls.get(i).getPhotoUrl());
                    String accountId = String.valueOf(imageUrls.get(i).getAccountId());
                    accountIds.add(accountId);
                    String albumId = String.valueOf(imageUrls.get(i).getTeamPhotoId());
                    albumIds.add(albumId);
                }
            }

        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imageUrls", imageList);
        intent.putStringArrayListExtra("accountIds", accountIds);
        intent.putStringArrayListExtra("albumsIds",albumIds);
        intent.putExtra("isManager",isCanDel);//是否能删除
        intent.putExtra("isTeam",true);
        intent.putExtra("initItem",current);//current必须是从0开始
        // The viewer's result comes back under REQUEST_CODE_ACTION_PHOTO_DELETE, with the deleted
        // ids in "deleteArray".
        mIView.startNewActivityForResult(PhotoViewActivity.class, intent,REQUEST_CODE_ACTION_PHOTO_DELETE,true);
    }

    @Override
    public void goToTeamAlbumDialog() {
        if (mIView == null)
            return;
        Bundle bundle = new Bundle();
        // An OK result from this dialog opens the picture selector in onActivityResult.
        mIView.startNewActivityForResult(TeamAlbumMoreDialog.class, bundle,REQUEST_CODE_TEAM_ALBUM);
    }

    /**
     * These request codes link each started screen to its branch in onActivityResult.
     */
    private final int REQUEST_CODE_TEAM_ALBUM = 1;
    private final int REQUEST_CODE_ACTION_IMAGE_UPLOAD = 2;
    private final int REQUEST_CODE_ACTION_IMAGE_UPLOAD_RESULT = 3;
    private final int REQUEST_CODE_ACTION_PHOTO_DELETE = 4;
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves the chain on; a cancel at any step ends it quietly.
        if (requestCode == REQUEST_CODE_TEAM_ALBUM){
            if (resultCode == Activity.RESULT_OK){
                goToPhotoView( activity);
            }
        }else if (requestCode == REQUEST_CODE_ACTION_IMAGE_UPLOAD){
            if (resultCode == Activity.RESULT_OK) {
                goToImageUploadActivity(data);
            }
        }else if (requestCode == REQUEST_CODE_ACTION_IMAGE_UPLOAD_RESULT){
            if (resultCode == Activity.RESULT_OK) {
                // The upload screen returns the uploaded images as a single string under "images",
                // and an empty value sends nothing.
                if (data == null || data.getExtras() == null)
                    return;
                String uri = data.getExtras().getString("images");
                LogUtil.e(TAG,uri);
                if (StringUtil.isEmpty(uri))
                    return;
                mIView.addTeamPhotos(uri);
            }
        }else if (requestCode == REQUEST_CODE_ACTION_PHOTO_DELETE){
                if (resultCode == Activity.RESULT_OK) {
                    // The view gets the deleted ids together with the window offset, because the
                    // viewer only saw the slice that starts at checkStartPos.
                    if (data != null){
                        ArrayList<String> ret = data.getStringArrayListExtra("deleteArray");
                        mIView.updateDeletePhoto(checkStartPos,ret);
                    }

                }
        }
    }

    @Override
    public void addTeamPhotos(Context context,String photos,long teamId) {
        this.currentName = ADD_TEAM_PHOTOS;
        // This does not check or set isLoading, so it can overlap an album load. Its reply reaches
        // callBack with func "addTeamPhotos".
        new TeamServiceImpl(context,handler).addTeamPhotos(teamId,photos);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Pending replies are removed so that callBack does not run for this handler after the
        // screen is gone.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    /**
     * A static nested class holds no reference to an outer instance and reaches the presenter only
     * through mInstance. A message that arrives when mInstance is null is dropped.
     */
    private static final class PresenterHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;
            mInstance.callBack(msg.obj);
        }
    }

    private void goToImageUploadActivity(Intent data) {
        // The selection comes from the picker's result intent. The limit of 9 passed to the upload
        // screen matches the picker's maximum.
        ArrayList<LocalMedia> selectedPhotos= PictureSelector.obtainSelectorList(data);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selectList",selectedPhotos);
        bundle.putInt("singleMaxImageSize",9);
        mIView.startNewActivityForResult(ImageUploadActivity.class,bundle,REQUEST_CODE_ACTION_IMAGE_UPLOAD_RESULT);
    }

    private void goToPhotoView(Activity activity) {
        int corpSize = ScreenUtil.getScreenWidth(activity) / 4;
        int overrideX = ScreenUtil.getScreenWidth(activity) / 4;
        // Lets the user pick 1 to 9 still images, with GIFs excluded, from a 4-column grid that
        // can also take a camera shot. The result comes back under
        // REQUEST_CODE_ACTION_IMAGE_UPLOAD.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)) // 指定拍照输出路
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true) // 是否过滤图片
                .forResult(REQUEST_CODE_ACTION_IMAGE_UPLOAD);
    }

}
