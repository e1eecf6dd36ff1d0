/*
 * Loads the signed-in user's shop orders from the server one page at a time and feeds them to the
 * view. getOrderList restarts from the first page and getOrderListMore asks for the next one. Both
 * send a token, a page number and a status through RecommendRouteService. The service posts its
 * reply to PresenterHandler, which hands it to callBack for parsing. The page counter and the
 * isLoading flag are shared by the two request methods and callBack, which rolls the page back
 * when a request fails.
 */
package com.mibelix.ibike.presenter.mall.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.mall.order.MyOrderListContract;
import com.mibelix.ibike.model.mall.MyOrderListModel;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.module.mall.order.OrderDetailActivity;
import com.mibelix.ibike.module.mall.order.OrderDetailElectronicActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderListPresenter extends MyOrderListContract.AbstractMyOrderListPresenter {
    private static final String TAG = "MyOrderListPresenter";
    /**
     * 用于Presenter的消息回传
     */
    private PresenterHandler handler;
    /**
     * Zero-based number of the last page requested; callBack treats page 0 as a refresh and any
     * higher value as a load-more.
     */
    private int page = 0;
    /**
     * 记录是否在请求中
     */
    private volatile boolean isLoading = false;

    private RecommendRouteService recommendRouteService;

    /**
     * The service is built with the handler so it can post replies to it, so the handler has to
     * exist first.
     */
    private MyOrderListPresenter() {
        //初始化Handler
        handler = new PresenterHandler(this);
        /*初始化recommendRouteService*/
        this.recommendRouteService = new RecommendRouteService(IBikeApp.getContext(),handler);
    }

    public static MyOrderListPresenter newInstance() {
        return new MyOrderListPresenter();
    }

    @Override
    public void onStart() {
    }

    @Override
    public MyOrderListContract.IMyOrderListModel getModel() {
        return MyOrderListModel.newInstance();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Dropping every pending message keeps a late server reply from reaching callBack
            // after the view is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void getOrderListMore(String orderStatus) {
        // While a request is outstanding, further calls are ignored, not queued.
        if (!isLoading) {
            // The page is advanced before the request is sent; callBack steps it back on failure,
            // so the same page is asked for again next time.
            page++;//翻页
            isLoading = true;
            //请求网络
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", recommendRouteService.getToken()));
            params.add(new RequestParameter("page", String.valueOf(page)));
            // String.valueOf turns a null status into the text "null" rather than failing.
            params.add(new RequestParameter("orderStatus", String.valueOf(orderStatus)));
            recommendRouteService.getMyOrders(params, false, false);
        }
    }

    @Override
    public void getOrderList(String orderStatus) {
        if (!isLoading) {
            // Going back to page 0 makes callBack clear the old list before showing the new one.
            page = 0;
            isLoading = true;
            //请求网络
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", recommendRouteService.getToken()));
            params.add(new RequestParameter("page", String.valueOf(page)));
            params.add(new RequestParameter("orderStatus", String.valueOf(orderStatus)));
            recommendRouteService.getMyOrders(params, false, false);
        }
    }

    /**
     * 处理服务器回调
     */
    private void callBack(Object object) {
        if (mIView == null) {
            return;
        }
        // The flag is cleared before the reply is inspected, so a failed reply also allows the
        // next request.
        isLoading = false;
        if (page == 0) {
            mIView.finishRefresh();
        }
        //请求失败的情况。
        if (object == null) {
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                // If loading page 3 fails, page drops back to 2, and the next getOrderListMore
                // sends page 3 again.
                page--;
                mIView.showLoadMoreError();
            }
            return;
        }
        //返回内容为空
        String recommendBody = (String) object;
        if (StringUtil.isEmpty(recommendBody)) {
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                page--;
                mIView.showLoadMoreError();
            }
            return;
        }
        LogUtil.e(TAG, recommendBody);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(recommendBody);
            // getString throws when the key is absent; the catch below then treats the reply as a
            // failure.
            String status = jsonObject.getString("status");
            if (!"ok".equals(status)) {
                if (page == 0) {
                    mIView.showNetworkError();
                } else {
                    page--;
                    mIView.showLoadMoreError();
                }
                return;
            }
            /*是否还有更多数据*/
            String more = jsonObject.getString("more");
            // Every item is parsed before the view is touched, so one bad item leaves the shown
            // list unchanged.
            List<OrderInfo> allList = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("orders");//获取orders中的数据
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                OrderInfo routeBookItem = OrderInfo.jsonToOrderInfo(item);
                allList.add(routeBookItem);
            }
            // Only a refresh clears the list; later pages are appended to it.
            if (page == 0) {
                mIView.clearData();
            }

            if (allList.size() > 0) {
                mIView.updateContentList(allList);
            } else {
                // An empty later page adds nothing and shows no empty view.
                if (page == 0) {
                    mIView.showEmptyView();
                }
            }
            // Only the exact value "NO" ends paging; any other value leaves load-more available.
            if ("NO".equals(more)) {
                mIView.showNoMoreData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                page--;
                mIView.showLoadMoreError();
            }
        }
    }

    @Override
    public void goToOrderInfoDetailActivity(OrderInfo orderInfo) {
        // A delivery type other than 10, 11 or 100 opens no screen.
        if (orderInfo.getDeliveryType() == 10 ||
                orderInfo.getDeliveryType() == 11) { // 电子券
            Intent intent = new Intent();
            intent.putExtra("orderId", orderInfo.getOrderId());
            mIView.startNewActivity(OrderDetailElectronicActivity.class, intent);
        } else if (orderInfo.getDeliveryType() == 100) { // 快递
            Intent intent = new Intent();
            intent.putExtra("orderId", orderInfo.getOrderId());
            // Request code 100 lets the view recognise the result coming back from the detail
            // screen.
            mIView.startNewActivityForResult(OrderDetailActivity.class, intent, 100);
        }
    }

    /**
     * The handler is created on the constructing thread's Looper, so callBack runs on that thread;
     * being static, it holds no hidden reference to the presenter.
     */
    private static final class PresenterHandler extends Handler {
        private WeakReference<MyOrderListPresenter> weakReference;

        /**
         * 防止持有外部引用造成内存泄漏
         */
        private PresenterHandler(MyOrderListPresenter myOrderListPresenter) {
            this.weakReference = new WeakReference<>(myOrderListPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                MyOrderListPresenter myOrderListPresenter = weakReference.get();
                // If the presenter has already been collected, the reply is dropped.
                if (myOrderListPresenter != null) {
                    myOrderListPresenter.callBack(msg.obj);
                }
            }
        }

    }
}
