/*
 * Loads pages of buyer-show comments, either for the current account or for one commodity, and
 * sends like and unlike requests, passing the results to the view. Requests go through
 * UserServiceImpl with a handler. Each reply reaches handleMessage, which hands its payload to
 * callback, where the JSON status and func fields decide the view update. page, listAll, buyerType
 * and commoditId are shared between calls. The type setters must run before initData, and initData
 * must run before any like request, because it stores the context and user those requests read.
 */
package com.mibelix.ibike.module.mall.buyershow.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.module.mall.buyershow.bean.BuyerShowBean;
import com.mibelix.ibike.module.mall.buyershow.contract.BuyerShowContract;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyerShowPresenter extends BuyerShowContract.AbstractBuyerShowPresenter {

    private Gson gson;
    /**
     * Position of the item whose like request was sent last. A handler that carries a position
     * overwrites it before callback reads it.
     */
    private int mPosition;
    private PresenterHandler handler;
    /**
     * "my", in any case, loads the account's own comments; any other value loads the comments for
     * commoditId.
     */
    private String buyerType;
    private String commoditId;
    public Context mContext;
    public User mUser;

    /**
     * Every comment loaded since the last fresh load. Only its size is read, to tell an empty
     * result apart from the end of the list.
     */
    public List<BuyerShowBean.CommentsBean> listAll;
    /**
     * Next page number to send. It is reset to 0 on a fresh load and raised by one only when a
     * reply brings a non-empty page.
     */
    public int page;

    /**
     * Starts in account mode with commodity id "0" and one shared handler for all list replies.
     * That handler is bound to the looper of the thread that creates the presenter.
     */
    private BuyerShowPresenter() {
        this.gson = new Gson();
        this.buyerType = "my";
        this.commoditId = "0";
        this.listAll = new ArrayList<>();
        this.page = 1;
        if (handler == null) {
            LogUtil.e(TAG,"--Handler");
            handler = new PresenterHandler(this);
        }
    }

    public static BuyerShowPresenter newInstance() {

        return new BuyerShowPresenter();
    }

    @Override
    public void initData(Context context, User user) {
        mContext = context;
        mUser = user;
        // With no connection only a toast is shown, so no dialog opens and no callback follows.
        if (!NetUtil.isConnectInternet(context)) {

            ToastUtils.showToast("当前无网络，请检查网络连接");
            return;
        }
        mIView.showCustomDialog("加载中");
        //获取"我"的晒单
        if ("my".equalsIgnoreCase(buyerType)) {
            getBuyerShowList(context, user, false);
        } else {
            //获取商品晒单/商品详情晒单
            getCommentsByCommodity(context, user, false);
        }

    }

    //获取晒单类型   "我"的晒单/商品晒单/商品详情晒单
    public void getBuyerShowType(String buyerType) {
        this.buyerType = buyerType;
    }

    //获取晒单和商品 商品晒单/商品详情晒单
    public void getBuyerShowTypeCommodity(String buyerType, String commoditId) {
        this.buyerType = buyerType;
        this.commoditId = commoditId;


    }


    //添加点赞,根据id
    public void addStreamKudos(int mPosition, String streamId) {
        // Each request gets its own handler that carries its position, so a reply is matched to
        // the request that caused it.
        this.mPosition = mPosition;
        UserService userServiceImpl = new UserServiceImpl(mContext);
        List<RequestParameter> parameters = new ArrayList<>();
        // The token is read from mUser, which only initData sets.
        parameters.add(new RequestParameter("ton", mUser.getToken()));
        parameters.add(new RequestParameter("streamId", streamId));
        userServiceImpl.stream_addStreamKudos(parameters, false, true, new PresenterHandler(this, mPosition));


    }

    //取消点赞，根据id
    public void removeStreamKudos(int mPosition, String streamId) {
        this.mPosition = mPosition;
        UserService userServiceImpl = new UserServiceImpl(mContext);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", mUser.getToken()));
        parameters.add(new RequestParameter("streamId", streamId));
        userServiceImpl.stream_removeStreamKudos(parameters, false, true, new PresenterHandler(this, mPosition));
    }

    //获取当前用户所有的晒单数据
    public void getBuyerShowList(Context context, User user, boolean isLoadMore) {
        // A fresh load drops earlier pages and starts at 0. A load-more sends the current page, so
        // after two non-empty replies it sends 2.
        if (!isLoadMore) {
            listAll.clear();
            page = 0;
        }

        UserService userServiceImpl = new UserServiceImpl(context);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("page", page + ""));
        // The shared handler carries no position, so mPosition is left unchanged when this reply
        // arrives.
        userServiceImpl.commo_getCommentsByAccount(parameters, false, true, handler);
    }

    //获取当前商品的所有晒单
    public void getCommentsByCommodity(Context context, User user, boolean isLoadMore) {
        if (!isLoadMore) {
            listAll.clear();
            page = 0;
        }
        UserService userServiceImpl = new UserServiceImpl(context);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("page", page + ""));
        parameters.add(new RequestParameter("commodityId", commoditId + ""));
        userServiceImpl.commo_getCommentsByCommodity(parameters, false, true, handler);
    }


    public void callback(Object obj) {
        // With no view attached, the reply is dropped before the dialog is closed.
        if (mIView == null) {
            return;
        }

        // The dialog is closed for every reply, including like replies and replies that fail to
        // parse later.
        mIView.closeCustomDialog();

        if (obj == null) {
            return;
        }

        String str = (String) obj;
        if (StringUtil.isEmpty(str)) {
            return;
        }
        LogUtil.e(TAG,str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            // If status or func is missing, getString throws JSONException, which is caught below,
            // so the reply only prints a stack trace.
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {

                if ("getCommentsByAccount".equals(func) || "getCommentsByCommodity".equals(func)) {
                    //判断是否有更多数据
                    JSONObject jsonObject2 = new JSONObject(str);
                    LogUtil.e(TAG,str);
                    String more = jsonObject2.getString("more");
                    JSONArray commentArray = jsonObject2.getJSONArray("comments");
                    //追加当前页的数据
                    if (commentArray.length() > 0 && commentArray != null) {
                        BuyerShowBean buyerShowBean = gson.fromJson(str, new TypeToken<BuyerShowBean>() {
                        }.getType());
                        List<BuyerShowBean.CommentsBean> comments = buyerShowBean.getComments();
                        // The view gets only this page, while listAll keeps the running total. An
                        // empty page leaves page unchanged, so the next request repeats the same
                        // number.
                        listAll.addAll(comments);
                        mIView.updateList(comments);
                        ++page;
                    }
                    // When more is NO, the message depends on the total: a non-empty listAll means
                    // the end was reached, and an empty one means there is no data at all. Any
                    // other value of more sends no message.
                    if ("NO".equalsIgnoreCase(more) && listAll.size() > 0) {
                        mIView.noMoreList("没有更多数据了");
                        LogUtil.e(TAG,"没有更多数据了");
                    } else if ("NO".equalsIgnoreCase(more) && listAll.size() == 0) {
                        mIView.noMoreList("暂无数据");
                        LogUtil.e(TAG,"暂无数据");
                    }
                }
                if ("addStreamKudos".equals(func)) {
                    mIView.updateAddStreamKudos(mPosition);

                }
                if ("removeStreamKudos".equals(func)) {
                    mIView.updateRemoveStreamKudos(mPosition);
                }


            } else {
                // A non-ok status gets a toast only for like requests; a failed list reply just
                // leaves the dialog closed.
                if ("addStreamKudos".equals(func)) {
                    ToastUtils.showToast("点赞失败");

                }
                if ("removeStreamKudos".equals(func)) {
                    ToastUtils.showToast("取消点赞失败");

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    public BuyerShowContract.IBuyerShowModel getModel() {
        return null;
    }

    @Override
    public void initParam(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
    }


    /**
     * Holds the presenter weakly so a pending reply does not keep it alive. If the presenter has
     * already been collected, the message is dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<BuyerShowPresenter> weakReference;
        private Integer position;

        private PresenterHandler(BuyerShowPresenter target) {
            this.weakReference = new WeakReference<>(target);
        }

        private PresenterHandler(BuyerShowPresenter target, int position) {
            this(target);
            this.position = position;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BuyerShowPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            if (position != null) {
                presenter.mPosition = position;
            }
            presenter.callback(msg.obj);
        }


    }

    private static final String TAG = "BuyerShowPresenter";
}
