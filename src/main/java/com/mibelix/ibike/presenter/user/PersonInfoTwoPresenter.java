/*
 * Drives a user profile screen that shows either the signed-in user's own page or another rider's
 * page. initParam reads the target account, nickname and portrait from a Bundle and decides
 * whether the page is the user's own; getUserInfo then asks the user service for details, and the
 * reply returns through PresenterHandler into callBack. callBack parses the JSON reply, keeps the
 * parsed profile in friendUser and, by the reply's "func" field, refreshes the view after a
 * profile load, follow, unfollow, block or unblock. Several navigation and action methods do
 * nothing until friendUser has been loaded. A background change runs from onHomeBgClick through
 * the picture selector and onActivityResult (request code 1) to an HTTP upload, and the returned
 * path is then stored through the stream service.
 */
package com.mibelix.ibike.presenter.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.user.PersonInfoTwoContract;
import com.mibelix.ibike.model.user.PersonInfoTwoModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.main.bean.MoreEvent;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.user.PersonInfoSetActivity;
import com.mibelix.ibike.module.user.PersonJournalActivity;
import com.mibelix.ibike.module.user.UserAlbumActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCropEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the contract's abstract presenter for mIView and mIModel, which every public method
 * checks or uses.
 */
public class PersonInfoTwoPresenter extends PersonInfoTwoContract.AbstractPersonInfoTwoPresenter {
    private final static String TAG = "PersonInfoTwoPresenter";
    private UserService userService;
    /**
     * Signed-in user whose token is sent with every request; set only by initParam.
     */
    private User currentUser;
    /**
     * Account id of the profile being shown; it may equal the signed-in user's own id.
     */
    private long friendId;
    /**
     * Taken from the launching Bundle and shown before any network data arrives.
     */
    private String nickName;
    private String portrait;
    /**
     * Profile parsed from the latest successful getUserInfo reply. It stays null until then and is
     * replaced on each reload.
     */
    private User friendUser;
    /**
     * Receives every service reply for this presenter; onDestroy clears it and sets it to null.
     */
    private PresenterHandler handler;
    /**
     * True only when the viewed account is the signed-in user. It gates the background change and
     * the local data updates in callBack.
     */
    private boolean isMyPage;

    /**
     * Private so that instances come from newInstance. The no-argument Handler binds to the
     * constructing thread's Looper, so construction must happen on a thread that has one, such as
     * the main thread.
     */
    private PersonInfoTwoPresenter() {
        isMyPage = false;
        handler = new PresenterHandler(this);
        userService = new UserServiceImpl(IBikeApp.getContext());
    }

    @Override
    public PersonInfoTwoContract.IPersonInfoTwoModel getModel() {
        // Returns whatever PersonInfoTwoModel.newInstance supplies each time it is called.
        return PersonInfoTwoModel.newInstance();
    }

    @Override
    public void initParam(Bundle bundle, User user) {

        // With a null bundle nothing is set: friendId stays 0, currentUser stays null and isMyPage
        // stays false.
        if (bundle != null) {
            friendId = bundle.getLong("friendId");
            nickName = bundle.getString("nickname");
            portrait = bundle.getString("portrait");
            mIView.setNickName(nickName);
            this.currentUser = user;
            if (this.currentUser != null) {
                // Example: a signed-in account id of 42 with a friendId of 42 gives true, so the
                // page is treated as the user's own.
                this.isMyPage = this.currentUser.getAccountid() == friendId;
            }
        }
    }


    @Override
    public void getUserInfo() {
        if (mIView == null) {
            return;
        }
        // Shows the Bundle's nickname and portrait at once so the screen is filled while the
        // detail request runs.
        mIView.showLocUserInfo(nickName, portrait);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", currentUser.getToken()));
        list.add(new RequestParameter("friendId", String.valueOf(friendId)));
        // The two calls differ only in the second flag, which is true when there is no connection;
        // either way the reply goes to the handler.
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            userService.getUserInfoDetail(list, false, true, handler);
        } else {
            userService.getUserInfoDetail(list, true, true, handler);
        }
    }

    @Override
    public void goToRecordPersonActivity() {
        if (mIView == null || friendUser == null) {
            return;
        }

        // A user who has blocked the viewer cannot have their ride records opened; only a tip is
        // shown.
        if (friendUser.checkIsBlocked()) {
            mIView.showSnackTip("您没有权限查看对方的骑行记录");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("friendId", this.friendId);
        mIView.startNewActivity(RecordPersonActivity.class, bundle);
    }

    @Override
    public void goToFollowMeActivity() {
        if (mIView == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("friendId", this.friendId);
        // Type 1 here and type 2 in goToMeFollowActivity select which list KudosActivity shows for
        // the same friendId.
        bundle.putInt("type", 1);
        mIView.startNewActivity(KudosActivity.class, bundle);
    }

    @Override
    public void goToMeFollowActivity() {
        if (mIView == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("friendId", this.friendId);
        bundle.putInt("type", 2);
        mIView.startNewActivity(KudosActivity.class, bundle);
    }

    @Override
    public void goToPortraitActivity() {
        if (mIView == null || friendUser == null) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        // Only the part before the first "@" in the portrait URL is passed on. For example,
        // "a.jpg@200w" becomes "a.jpg".
        if (friendUser.getPortrait().contains("@")) {
            imageUrls.add(friendUser.getPortrait().split("@")[0]);
        } else {
            imageUrls.add(friendUser.getPortrait());
        }

        Intent mIntent = new Intent();
        mIntent.putStringArrayListExtra("imageUrls", imageUrls); // 传递一组图片
        mIntent.putExtra("initItem", 0); // 当前点击的图片的位置（第一个图片）
        mIView.startNewActivity(PhotoViewActivity.class, mIntent);
    }

    @Override
    public void goToChatActivity() {
        if (mIView == null || friendUser == null) {
            return;
        }

        // Checks run in order: first whether the other user has blocked the viewer, then whether
        // the viewer has blocked them. Each case gets its own tip.
        if (friendUser.checkIsBlocked()) {
            mIView.showSnackTip("您没有权限发送消息给对方");
            return;
        }

        if (friendUser.checkIsBlocking()) {
            mIView.showSnackTip("您已将对方加入黑名单，不能发消息。");
            return;
        }

        Bundle bundle = new Bundle();
        // Uses the loaded profile's account id rather than the friendId field.
        bundle.putLong("friendId", friendUser.getAccountid());
        bundle.putInt("type", 0);
        bundle.putString("name", friendUser.getNickname());
        mIView.startNewActivity(ChatActivity.class, bundle);
    }

    @Override
    public void onAttentionClick() {
        if (mIView == null || friendUser == null) {
            return;
        }
        // When the other user has blocked the viewer, only following is refused; an existing
        // follow can still be removed.
        if (!friendUser.isFollowed() && friendUser.checkIsBlocked()) {
            mIView.showSnackTip("您没有权限关注对方");
            return;
        }

        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(mIView.getResString(R.string.net_connect_error));
            return;
        }
        // Shows the progress dialog before the request is sent; callBack closes it when the reply
        // arrives.
        mIView.showCustomDialogView(mIView.getResString(R.string.app_setting));
        // friendUser was checked above, so this else branch runs only when currentUser is null. It
        // closes the dialog that was just opened.
        if (friendUser != null && this.currentUser != null) {
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", currentUser.getToken()));
            list.add(new RequestParameter("friendId", String.valueOf(friendUser.getAccountid())));
            // The current followed flag picks the call: followed means unfollow, otherwise follow.
            // callBack flips the flag on success.
            if (friendUser.isFollowed()) {
                userService.removeFriend(list, handler);
            } else {
                userService.addFriend(list, handler);
            }
        } else {
            mIView.closeCustomDialogView();
        }
    }

    @Override
    public void goToPersonMedal() {
        if (mIView == null || friendUser == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("friendId", friendId);
        intent.putExtra("name", friendUser.getNickname());
        // Passes the loaded profile's level together with its name and friendId.
        intent.putExtra("level", friendUser.getLevel());
        mIView.startNewActivity(UserMedalActivity.class, intent);
    }

    @Override
    public void goToPersonGallery() {
        if (mIView == null || friendUser == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("friendId", friendId);
        mIView.startNewActivity(UserAlbumActivity.class, intent);
    }

    @Override
    public void goToPersonInfoSetActivity() {
        if (mIView == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Request code 2 makes onActivityResult reload the profile when this screen returns.
        mIView
                .startNewActivityForResult(PersonInfoSetActivity.class, bundle, 2);
    }

    @Override
    public void goToPersonJournalActivity() {
        if (mIView == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("accountId", this.friendId);
        mIView.startNewActivity(PersonJournalActivity.class, bundle);
    }

    @Override
    public void onMoreClick(PersonInfoTwoActivity activity) {
        if (friendUser == null) {
            return;
        }

        // The sheet always holds exactly one item, add or remove blacklist, so position 0 in the
        // listener is that item.
        BikeBottomSheet.BottomListSheetBuilder builder = new BikeBottomSheet.BottomListSheetBuilder(activity);
        if (friendUser.checkIsBlocking()) {
            builder.addItem(activity.getString(R.string.person_ship_remove_black_list));
        } else {
            builder.addItem(activity.getString(R.string.person_ship_add_black_list));
        }

        BikeBottomSheet sheet = builder
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    if (position == 0) {
                        // Unblocking runs immediately, while blocking first goes to the view's
                        // confirmation dialog.
                        if (friendUser.checkIsBlocking()) {
                            operateBlackList();
                        } else {
                            mIView.showBlockDialog();
                        }
                    }
                }).build();
        sheet.show();
    }

    @Override
    public void operateBlackList() {
        if (mIView == null) {
            return;
        }
        // The dialog is closed by callBack once the addBlock or removeBlock reply arrives.
        mIView.showCustomDialogView("正在设置");
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", currentUser.getToken()));
        list.add(new RequestParameter("blockAccountId", String.valueOf(friendUser.getAccountid())));
        // The same blocking flag that chose the sheet's label decides between unblocking and
        // blocking.
        if (friendUser.checkIsBlocking()) {
            userService.removeBlock(list, handler);
        } else {
            userService.addBlock(list, handler);
        }
    }

    @Override
    public void onHomeBgClick(PersonInfoTwoActivity activity, int screenWidth, int bgHeight) {
        // Only the user's own page may change its background, and only when a model is attached.
        if (mIView == null || mIModel == null || !this.isMyPage) {
            return;
        }
        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(activity);
        builder.setLayout(R.layout.view_home_update_head_bg);
        QMUIDialog chargeFilterDialog = builder.create();
        TextView tvHomeUpdate = chargeFilterDialog.findViewById(R.id.tv_home_update_bg);
        tvHomeUpdate.setOnClickListener(v -> {
            chargeFilterDialog.dismiss();
            // The dialog is dismissed before the picker opens, so the two never overlap.
            updateHomeBg(activity, screenWidth, bgHeight);
        });
        chargeFilterDialog.show();
    }

    //更新个人信息首页背景
    private void updateHomeBg(Activity activity, int screenWidth, int bgHeight) {
        // Example: a screen width of 1080 gives 1080 / 4 = 270, so the crop engine receives
        // bgHeight, 1080, 270 and 270.
        int homeBgWidth = screenWidth / 4; //背景裁剪图片宽高
        LogUtil.e(TAG, "screenWidth:" + screenWidth + ",bgHeight:" + bgHeight + ",width:" + homeBgWidth);
        // Opens a single-image gallery with a camera option. Camera shots are saved in the share
        // directory, which is the only place deleteImage later removes files from.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)) // 自定义拍照保存路径
                .setCropEngine(new ImageFileCropEngine(bgHeight, screenWidth, homeBgWidth, homeBgWidth))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) // 压缩引擎
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(1);
    }

    @Override
    public void onActivityResult(PersonInfoTwoActivity activity, int requestCode, int resultCode, Intent data) {
        if (mIView == null || mIModel == null) {
            return;
        }
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // Code 1 is the picture selector started in updateHomeBg; code 2 is the settings
            // screen started in goToPersonInfoSetActivity.
            if (requestCode == 1) {
                //个人主页首页背景图
                List<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
                // An empty selection does nothing; only the first item is used in single mode.
                if (medias.size() > 0) {
                    LocalMedia media = medias.get(0);
                    String path;
                    // Uses the compressed file when compression produced a path; otherwise it
                    // falls back to the sandbox copy.
                    if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                        // 压缩过
                        path = media.getCompressPath();
                    } else {
                        // 使用沙盒文件
                        path = media.getSandboxPath();
                    }
                    updateHomeBg(path);
                }
            } else if (requestCode == 2) {
                // A missing extra counts as true, so the profile is reloaded unless the settings
                // screen explicitly returns false.
                boolean isNeedUpdate = data.getBooleanExtra("isNeedUpdate", true);
                if (isNeedUpdate) {
                    //个人信息设置页返回后更新信息
                    this.getUserInfo();
                }
            }
        }
    }

    /**
     * Uploads the chosen image and shows it as the page background. It returns silently, with no
     * dialog, when the file does not exist.
     */
    private void updateHomeBg(String bgImageUrl) {
        if (mIView == null || mIModel == null) {
            return;
        }
        File file = new File(bgImageUrl);
        if (!file.exists()) {
            return;
        }
        mIView.showCustomDialogView(mIView.getResString(R.string.person_info_bg_update));
        try {
            HttpAsyncClient client = new HttpAsyncClient();
            HttpParams params = new HttpParams();
            params.put("Image", file);
            // The endpoint is the site base plus the upload path, with the user's token as the
            // query parameter.
            client.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                    + "bk_uploadHeadPicture?ton=" + this.currentUser.getToken(), params, new JsonHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    PersonInfoTwoPresenter.this.mIView.closeCustomDialogView();
                    try {
                        String status = response.getString("status");
                        String func = response.getString("func");
                        // Only a reply with status "ok" and the matching func updates the view;
                        // any other reply just leaves the dialog closed.
                        if ("ok".equals(status) && "uploadHeadPicture".equals(func)) {
                            String imagePath = response.getString("imagePath");
                            PersonInfoTwoPresenter.this.mIView.showUpdateHomeBg(imagePath);

                            StreamService streamService = new StreamServiceImpl(IBikeApp.getContext());
                            List<RequestParameter> list = new ArrayList<>();
                            list.add(new RequestParameter("ton", PersonInfoTwoPresenter.this.currentUser.getToken()));
                            list.add(new RequestParameter("headPicture", imagePath));
                            // Saves the uploaded image path as the user's background. The reply
                            // comes back through the handler into callBack like the other service
                            // replies.
                            streamService.updateHeadPicture(list, PersonInfoTwoPresenter.this.handler);

                            //删除图片
                            PersonInfoTwoPresenter.this.deleteImage(bgImageUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    // An HTTP failure closes the dialog and shows the upload-failed toast.
                    super.onFailure(e, errorResponse);
                    if (PersonInfoTwoPresenter.this.mIView != null) {
                        PersonInfoTwoPresenter.this.mIView.closeCustomDialogView();
                        PersonInfoTwoPresenter.this.mIView.showToast(PersonInfoTwoPresenter.this.mIView.getResString(R.string.person_info_bg_update_fail));
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or sending the request get the same dialog close and
            // failure toast as an HTTP failure.
            e.printStackTrace();
            if (mIView != null) {
                mIView.closeCustomDialogView();
                mIView.showToast(mIView.getResString(R.string.person_info_bg_update_fail));
            }
        }
    }

    private void deleteImage(String originImageUrl) {
        // Files are deleted only when the path contains the share directory segment, so images
        // picked from elsewhere in the gallery are kept.
        if (StringUtil.isEmpty(originImageUrl) || !originImageUrl.contains("/blackbird/share/")) {
            return;
        }
        File file = new File(originImageUrl);
        if (file.exists()) {
            boolean success = file.delete();
            if (success) {
                LogUtil.e(TAG, "delete true");
            }
        }
    }

    /**
     * Handles every reply delivered by PresenterHandler. The object is cast to String, and an
     * empty string is treated as a network error.
     */
    private void callBack(Object retObj) {
        this.mIView.closeCustomDialogView();
        String resultStr = (String) retObj;
        if (StringUtil.isEmpty(resultStr)) {
            this.mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
        } else {
            try {
                JSONObject result = new JSONObject(resultStr);
                String status = result.getString("status");
                String func = result.getString("func");
                // With status "ok" the func field chooses the branch; any other func only closes
                // the dialog.
                if ("ok".equals(status)) {
                    if ("getUserInfo".equals(func)) {
                        JSONObject userInfo = result.getJSONObject("userInfo");
                        // A successful load replaces friendUser, which is what enables the actions
                        // guarded by a null check.
                        friendUser = new User(userInfo);
                        if (this.isMyPage) {
                            //如果是自己的页面则更新本地数据
                            this.mIView.setNickName(this.friendUser.getNickname());
                            // Only on the user's own page are the email and phone saved locally
                            // and the counts broadcast.
                            ShareUtils.saveEmailNum(IBikeApp.getContext(), this.friendUser.getEmail());
                            ShareUtils.savePhoneNum(IBikeApp.getContext(), this.friendUser.getPhone());

                            Map<String, Integer> map = new HashMap<>();
                            map.put("followCount", this.friendUser.getFollowCount());
                            map.put("friendCount", this.friendUser.getFriendCount());
                            MoreEvent moreEvent = new MoreEvent();
                            // Posts the follow and friend counts as event type 321 for any
                            // EventBus subscriber that handles that type.
                            moreEvent.setType(321);
                            moreEvent.setEventMap(map);
                            EventBus.getDefault().post(moreEvent);
                        }

                        SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
                        // The message entry is shown only when viewing someone else's page.
                        this.mIView.showMessageView(!this.isMyPage, this.friendUser);
                        this.mIView.showMedalAndAlbum(this.friendUser);
                        this.mIView.showNetUserInfo(this.friendUser, this.isMyPage);
                        this.mIView.showSportInfo(sportInfo);
                    } else if ("addFriend".equals(func)) {
                        this.friendUser.setFollowed(true);
                        this.mIView.showToast(this.mIView.getResString(R.string.user_info_add_friend));
                        this.mIView.setAttentionView(this.mIView.getResString(R.string.person_info_attention_cancel));
                        // After a follow succeeds the profile is reloaded so counts and state
                        // match the server.
                        this.getUserInfo();
                    } else if ("removeFriend".equals(func)) {
                        this.friendUser.setFollowed(false);
                        this.mIView.showToast(this.mIView.getResString(R.string.user_info_remove_friend));
                        this.mIView.setAttentionView(this.mIView.getResString(R.string.person_info_attention));
                        this.getUserInfo();
                    } else if ("addBlock".equals(func)) {
                        // The blocking flag is set locally first so the view updates before the
                        // reload finishes.
                        this.friendUser.setIsBlocking("Y");
                        this.mIView.showBlockView(this.friendUser);
                        this.mIView.showSnackTip("已加入黑名单");

                        this.getUserInfo();
                        // Passes false after blocking and true after unblocking.
                        this.mIView.setIsRemoveBlock(false);
                    } else if ("removeBlock".equals(func)) {
                        this.friendUser.setIsBlocking("N");
                        this.mIView.showBlockView(this.friendUser);
                        this.mIView.showSnackTip("已移出黑名单");

                        this.getUserInfo();
                        this.mIView.setIsRemoveBlock(true);
                    }
                } else {
                    // Failure toasts exist only for the four actions; a failed profile load shows
                    // nothing beyond the closed dialog.
                    if ("addFriend".equals(func)) {
                        this.mIView.showToast(this.mIView.getResString(R.string.user_info_add_friend_fail));
                    } else if ("removeFriend".equals(func)) {
                        this.mIView.showToast(this.mIView.getResString(R.string.user_info_remove_friend_fail));
                    } else if ("addBlock".equals(func)) {
                        this.mIView.showToast(this.mIView.getResString(R.string.user_info_add_block_fail));
                    } else if ("removeBlock".equals(func)) {
                        this.mIView.showToast(this.mIView.getResString(R.string.user_info_remove_block_fail));
                    }
                }
            } catch (Exception e) {
                // A parse error is only printed, and the dialog has already been closed at the
                // top.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.handler != null) {
            // Drops pending replies so callBack cannot run against the view after the screen is
            // destroyed.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * The only way to create this presenter, since the constructor is private.
     */
    public static PersonInfoTwoPresenter newInstance() {
        return new PersonInfoTwoPresenter();
    }

    /**
     * Holds the presenter only weakly, so queued replies do not keep it alive. A message that
     * arrives after the presenter has been collected is ignored.
     */
    private static final class PresenterHandler extends Handler {
        private WeakReference<PersonInfoTwoPresenter> weakReference;

        private PresenterHandler(PersonInfoTwoPresenter personInfoTwoPresenter) {
            this.weakReference = new WeakReference<>(personInfoTwoPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.weakReference != null) {
                PersonInfoTwoPresenter presenter = this.weakReference.get();
                if (presenter != null) {
                    presenter.callBack(msg.obj);
                }
            }
        }
    }

    /**
     * Nothing needs doing at start; data loading is driven by getUserInfo.
     */
    @Override
    public void onStart() {

    }

}
