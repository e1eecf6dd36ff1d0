/*
 * Loads a friend's photo album one page at a time through UserServiceImpl and opens a photo viewer
 * on a window of the loaded photos. getAlbum sends the request with the handler, whose messages
 * reach callBack, which parses getUserAlbum replies into Album objects and updates the view.
 * mLastPhotoId -1 marks the first page, and isLoading keeps a second album request from being sent
 * until a reply is handled.
 */
package com.mibelix.ibike.presenter.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.user.UserAlbumContract;
import com.mibelix.ibike.model.user.UserAlbumModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for a user's photo album, paged by the last photo id. Each instance receives the handler
 * messages for its own requests.
 */
public class UserAlbumPresenter extends UserAlbumContract.AbstractUserAlbumPresenter {
    private static final String TAG = "UserAlbumPresenter";
    /**
     * Set by each newInstance call; onDestroy here leaves it in place.
     */
    private static UserAlbumPresenter mInstance;

    private PresenterHandler handler;
    /**
     * lastPhotoId of the pending request; -1 selects the first-page variants (clear, empty view,
     * network error) in callBack.
     */
    private long mLastPhotoId;
    /**
     * True from sending an album request until callBack handles a reply with a view attached;
     * getAlbum sends nothing while it is true.
     */
    private boolean isLoading = false;

    private UserAlbumPresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler(this);
        }
    }

    /**
     * Static, so it holds only a weak reference to the presenter. Replies are forwarded to the
     * presenter that created it and ignored once it is gone.
     */
    private static final class PresenterHandler extends Handler {
        private final WeakReference<UserAlbumPresenter> mPresenter;

        PresenterHandler(UserAlbumPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserAlbumPresenter presenter = mPresenter.get();
            if (null == presenter) {
                return;
            }
            presenter.callBack(msg.obj);
        }
    }

    @Override
    public UserAlbumContract.IUserAlbumModel getModel() {
        return UserAlbumModel.newInstance();
    }

    private void callBack(Object msg) {
        if (mIView == null)
            return;
        // Cleared after the detached-view check, so a reply arriving with no view leaves it true;
        // every other outcome, failures included, allows the next request.
        isLoading = false;
        // Null and empty replies both count as a failed page: a full error on the first page, a
        // load-more error otherwise.
        if (msg == null) {
            if (mLastPhotoId == -1) {
                mIView.showNetworkError();
            } else {
                mIView.showLoadMoreError();
            }
            return;
        }
        String rs = (String) msg;
        if (StringUtil.isEmpty(rs)) {
            if (mLastPhotoId == -1) {
                mIView.showNetworkError();
            } else {
                mIView.showLoadMoreError();
            }
            return;
        }
        LogUtil.e(TAG, rs);
        JSONObject jsonObject;
        String status = null;
        String func = null;
        String more = null;
        try {
            jsonObject = new JSONObject(rs);
            // An absent field leaves its variable null; a missing status falls into the failure
            // branch.
            if (rs.contains("status"))
                status = jsonObject.getString("status");
            if (rs.contains("func"))
                func = jsonObject.getString("func");
            if (jsonObject.has("more"))
                more = jsonObject.getString("more");
            if ("ok".equals(status)) {
                if ("getUserAlbum".equals(func)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("userAlbum");
                    List<Album> list = new ArrayList<>();
                    // Each element is converted by Album.parseAlbum; an exception there lands in
                    // the catch branch like bad JSON.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(Album.parseAlbum(jsonArray.getJSONObject(i)));
                    }
                    // An empty later page changes nothing here; only the more flag can end paging.
                    if (list.size() > 0) {
                        if (mLastPhotoId == -1) {
                            mIView.clearData();
                        }
                        mIView.updateContentList(list);
                    } else {
                        if (mLastPhotoId == -1) {
                            mIView.showEmptyView();
                        }
                    }
                    // Checked independently of the list size, e.g. a first page of 3 photos with
                    // more "NO" shows the photos and the end marker.
                    if ("NO".equals(more)) {
                        mIView.showNoMoreData();
                    }
                }
            } else {
                // A non-ok reply for any other func is ignored.
                if ("getUserAlbum".equals(func)) {
                    if (mLastPhotoId == -1) {
                        mIView.showNetworkError();
                    } else {
                        mIView.showLoadMoreError();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure counts as a failed page, split by first page or later as above.
            if (mLastPhotoId == -1) {
                mIView.showNetworkError();
            } else {
                mIView.showLoadMoreError();
            }
            e.printStackTrace();
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * Each call builds a new presenter with its own handler and replaces mInstance.
     */
    public static UserAlbumPresenter newInstance() {
        mInstance = new UserAlbumPresenter();
        return mInstance;
    }

    @Override
    public void getAlbum(Context context, boolean isNeedHint, long lastPhotoId, long friendId) {
        if (!isLoading) {
            isLoading = true;
            mLastPhotoId = lastPhotoId;
            UserService service = new UserServiceImpl(context);
            // The request is made as the currently stored user, whose token goes under "ton";
            // friendId and lastPhotoId are sent as given.
            User user = service.getCurrentUser();
            String token = user.getToken();
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", token));
            params.add(new RequestParameter("friendId", String.valueOf(friendId)));
            params.add(new RequestParameter("lastPhotoId", String.valueOf(lastPhotoId)));
            service.getUserAlbum(params, isNeedHint, true, handler);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void goToPhotoActivity(int index, List<Album> peopleAlbums) {
        if (null == mIView) {
            return;
        }
        ArrayList<String> itemID_list = new ArrayList<>();
        if (index > 35) {
            // 以当前图片为中心，向前截取35张的起始位置
            int offset = index - 35;
            // Example: 100 photos and index 40 give offset 5 and offsetAfter 60, so photos 5 to 74
            // are sent and the viewer opens at 35, which is photo 40.
            int offsetAfter = peopleAlbums.size() - index;
            LogUtil.e(TAG, "start--" + offset);
            LogUtil.e(TAG, "end--" + offset);
            if (offsetAfter > 35) {
                for (int j = offset; j < index
                        + 35; j++) {
                    String photo = peopleAlbums.get(j).getPhotoUrl();
                    itemID_list.add(photo);
                }
            } else {
                // Example: 50 photos and index 40 send photos 5 to 49; position 35 is still photo
                // 40.
                for (int i = offset; i < peopleAlbums.size(); i++) {
                    String photo = peopleAlbums.get(i).getPhotoUrl();
                    itemID_list.add(photo);
                }
            }
            // In both branches above the window starts 35 places before the tapped photo.
            index = 35;
        } else {
            int offset = peopleAlbums.size() - index;
            if (offset > 35) {
                // Example: 100 photos and index 10 send photos 0 to 44 and keep 10 as the
                // position.
                for (int j = 0; j < index
                        + 35; j++) {
                    String photo = peopleAlbums.get(j).getPhotoUrl();
                    itemID_list.add(photo);
                }
            } else {
                // Here the album has at most 70 photos, so all of them are sent.
                for (int i = 0; i < peopleAlbums.size(); i++) {
                    String photo = peopleAlbums.get(i).getPhotoUrl();
                    itemID_list.add(photo);
                }
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imageUrls", itemID_list);
        intent.putExtra("initItem", index);
        mIView.startNewActivity(PhotoViewActivity.class, intent, true);
    }

    @Override
    public void onDestroy() {
        if (null != handler) {
            // Drops replies still queued so they are not handled after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
