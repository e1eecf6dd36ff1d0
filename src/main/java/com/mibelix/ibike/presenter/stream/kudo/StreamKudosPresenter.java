/*
 * Loads a paged list of user entries for one of three list types: type 0 reads the "kudos" array
 * for a stream id, and types 1 and 2 read the "accounts" array for a user id. initParam must run
 * before initData, because initData reads the type that initParam restores to pick which id key to
 * load. getHasKudosList starts again at page 0 and getHasKudosListMore asks for the next page.
 * Both are gated by isLoading and send their request through getListByType to a service call that
 * is given the handler. PresenterHandler passes each reply to callBack, which parses it, updates
 * the view and moves page back when a later page fails.
 */
package com.mibelix.ibike.presenter.stream.kudo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.stream.kudo.StreamKudosContract;
import com.mibelix.ibike.model.stream.kudo.StreamKudosModel;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.user.SearchUserActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点赞/关注/好友用户列表
 * <p>type 0：某条动态的点赞用户；type 1：用户关注的用户；type 2：用户的好友</p>
 */

public class StreamKudosPresenter extends StreamKudosContract.AbstractStreamKudosPresenter {

    private static final String TAG = "StreamKudosPresenter";

    /**
     * Each call builds a new presenter, so no state is shared between screens.
     */
    public static StreamKudosPresenter getInstance() {
        return new StreamKudosPresenter();
    }

    private StreamKudosPresenter() {
    }

    private User currentUser;
    /**
     * Stays -1 when initParam gets a null bundle; getListByType then matches no branch and sends
     * no request.
     */
    private int type = -1;
    /**
     * Zero-based page index. callBack treats page 0 as a refresh, with its own error, empty and
     * clear handling, and any higher page as load-more.
     */
    private int page = 0;

    /**
     * 由访问类型确定，type为0时为streamId，否则为用户id
     */
    private long id = 0;
    /**
     * Set before each request and cleared in callBack, so a second refresh or load-more cannot
     * change page while a reply is still pending.
     */
    private volatile boolean isLoading = false;
    private PresenterHandler handler = new PresenterHandler(this);

    /**
     * Static, and holding the presenter only weakly, so queued messages do not keep a discarded
     * presenter reachable.
     */
    private static final class PresenterHandler extends Handler {

        private WeakReference<StreamKudosPresenter> weakReference;

        private PresenterHandler(StreamKudosPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both checks let a reply that arrives after the presenter has been collected be
            // dropped without effect.
            if (null != weakReference) {
                StreamKudosPresenter presenter = weakReference.get();
                if (null != presenter) {
                    presenter.callBack(msg.obj);
                }
            }
        }
    }

    /**
     * Created eagerly here, but the request methods rebuild it if it has been nulled.
     */
    private UserService userService = new UserServiceImpl(IBikeApp.getContext());

    private StreamService streamService = new StreamServiceImpl(IBikeApp.getContext());

    @Override
    public StreamKudosContract.IStreamKudosModel getModel() {
        return StreamKudosModel.getInstance();
    }

    @Override
    public void initParam(Bundle savedInstanceState, User account) {
        if (null!=savedInstanceState){
            type = savedInstanceState.getInt("type");
        }
        currentUser = account;
        // The view receives the type as restored, which may still be -1.
        mIView.showKudosTitle(type);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The stored key depends on type: "streamId" for the kudos list and "friendId" for both
        // user lists. With a null bundle, id stays 0.
        if (null!=savedInstanceState){
            if (type == 0) {
                id = savedInstanceState.getLong("streamId");
            } else {
                id = savedInstanceState.getLong("friendId");
            }
        }
    }

    @Override
    public void onStart() {
        //not to use
    }

    @Override
    public void getHasKudosList() {
        // A refresh always restarts at page 0, even after several pages have been loaded.
        if (!isLoading) {
            page = 0;
            isLoading = true;
            getListByType();
        }
    }

    private void getListByType() {
        if (type == 0) {
            getStreamKudos();
        } else if (1 == type) {
            getFollowAccounts();
        } else if (2 == type) {
            getFriendOfUser();
        }
    }

    /**
     * 获取点赞当前动态的用户列表
     */
    private void getStreamKudos() {
        if (null == streamService) {
            streamService = new StreamServiceImpl(IBikeApp.getContext());
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        // Each request sends the current user's token, the target id under a type-specific key,
        // and the page index.
        parameterList.add(new RequestParameter("ton", currentUser.getToken()));
        parameterList.add(new RequestParameter("streamId", String.valueOf(id)));
        parameterList.add(new RequestParameter("page", String.valueOf(page)));

        // Only the second argument changes with connectivity: false when connected, true when not.
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            streamService.getStreamKudos(parameterList, false, true, handler);
        } else {
            streamService.getStreamKudos(parameterList, true, true, handler);
        }
    }

    /**
     * 获取用户关注的用户列表
     */
    private void getFollowAccounts() {
        if (null == userService) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        // Same parameter shape as the kudos request, with the id sent as "accountId".
        parameterList.add(new RequestParameter("ton", currentUser.getToken()));
        parameterList.add(new RequestParameter("accountId", String.valueOf(id)));
        parameterList.add(new RequestParameter("page", String.valueOf(page)));

        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            userService.getFollowAccounts(parameterList, false, true, handler);
        } else {
            userService.getFollowAccounts(parameterList, true, true, handler);
        }
    }

    /**
     * Builds the same parameters as getFollowAccounts; only the service method differs.
     */
    private void getFriendOfUser() {
        if (null == userService) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", currentUser.getToken()));
        parameterList.add(new RequestParameter("accountId", String.valueOf(id)));
        parameterList.add(new RequestParameter("page", String.valueOf(page)));

        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            userService.getFriendOfUser(parameterList, false, true, handler);
        } else {
            userService.getFriendOfUser(parameterList, true, true, handler);
        }
    }

    @Override
    public void getHasKudosListMore() {
        // The page is advanced before the request. If the reply fails, callBack moves it back, so
        // a failed page 2 returns to 1 and the next load-more asks for 2 again.
        if (!isLoading) {
            page++;
            isLoading = true;
            getListByType();
        }
    }

    private void callBack(Object object) {
        // Returns early when no view is attached, before any other state changes.
        if (null == mIView) {
            return;
        }
        isLoading = false;
        // The refresh indicator is stopped on page 0 whatever the outcome.
        if (page == 0) {
            mIView.finishRefresh();
        }
        // A null reply and an empty string both follow the same failure path: a network error on
        // page 0, and on later pages a load-more error plus a page rollback.
        if (null == object) {
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                mIView.showLoadMoreError();
                page--;
            }
            return;
        }
        // The message payload is expected to be a String. Anything else throws here and ends in
        // the catch block below.
        String json = (String) object;
        if (StringUtil.isEmpty(json)) {
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                mIView.showLoadMoreError();
                page--;
            }
            return;
        }
        LogUtil.e("StreamKudosPresenter", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when "status" or "more" is missing, which also routes to the catch
            // block.
            String status = jsonObject.getString("status");
            if ("ok".equals(status)) {
                String moreStatus = jsonObject.getString("more");
                List<Kudos> kudosList = new ArrayList<>();
                // Stream kudos arrive under "kudos" and user lists under "accounts". Both are
                // parsed item by item with the same Kudos parser.
                if (type == 0) {
                    JSONArray array = jsonObject.getJSONArray("kudos");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject itemJson = array.getJSONObject(i);
                        Kudos kudos = Kudos.parseFramJSON(itemJson);
                        kudosList.add(kudos);
                    }
                } else {
                    JSONArray array = jsonObject.getJSONArray("accounts");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject itemJson = array.getJSONObject(i);
                        Kudos kudos = Kudos.parseFramJSON(itemJson);
                        kudosList.add(kudos);
                    }
                }

                // Page 0 with results clears old rows before adding. Later pages only append. An
                // empty page 0 shows the empty view, while an empty later page changes nothing
                // here.
                if (kudosList.size() > 0) {
                    if (page == 0) {
                        mIView.clearData();
                    }
                    mIView.updateContentList(kudosList);
                } else {
                    if (page == 0) {
                        mIView.showEmptyView();
                    }
                }
                // Only the exact value "NO" ends paging. Any other value leaves load-more enabled.
                if ("NO".equals(moreStatus)) {
                    mIView.showNoMoreData();
                }
            } else {
                // A status other than "ok" is treated like a transport failure, including the page
                // rollback on later pages.
                if (page == 0) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                    page--;
                }
            }
        } catch (Exception e) {
            // Catches any exception, so a malformed reply never leaves page advanced past the last
            // good page.
            e.printStackTrace();
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                mIView.showLoadMoreError();
                page--;
            }
        }
    }

    @Override
    public void goToPersonInfoActivity(Kudos kudos) {
        if (null == mIView) {
            return;
        }
        Bundle bundle = new Bundle();
        // accountId must be a decimal number string, since Long.parseLong throws
        // NumberFormatException otherwise and nothing here catches it.
        bundle.putLong("friendId", Long.parseLong(kudos.getAccountId()));
        bundle.putString("age", kudos.getAge());
        bundle.putString("nickname", kudos.getNickname());
        bundle.putString("portrait", kudos.getPortrait());
        bundle.putString("gender", kudos.getGender());
        bundle.putString("from", null);
        mIView.startNewActivity(PersonInfoTwoActivity.class, bundle);
    }

    private void goToSearchUserActivity(int scope) {
        if (null != mIView) {
            Intent intent = new Intent();
            // The scope extra is 0 for the whole-network item or the current list type for the
            // in-screen item.
            intent.putExtra("scope", scope);
            mIView.startNewActivity(SearchUserActivity.class, intent);
        }
    }

    @Override
    public void openSearchScopeDialog(Context context) {
        BikeBottomSheet.BottomListSheetBuilder builder = new BikeBottomSheet.BottomListSheetBuilder(context);
        builder.addItem("全网搜索");
        builder.addItem("当前界面搜索");
        // The sheet item at position 0 searches the whole network, and every other position
        // searches within the current list type.
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            if (position == 0) {
                goToSearchUserActivity(0);
            } else {
                goToSearchUserActivity(type);
            }
        }).build().show();
    }

    @Override
    public void onDestroy() {
        isLoading = false;
        if (null != handler) {
            // Passing null removes every pending message and callback, so replies that arrive
            // later never reach callBack.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
