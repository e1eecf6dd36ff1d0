/*
 * Declares the view, model and presenter types for a list of OrderInfo entries, tied together
 * through BasePresenter's two type arguments. The presenter methods return nothing, so any loaded
 * orders can reach the screen only through calls on the view, such as updateContentList.
 */
package com.mibelix.ibike.contract.mall.order;

import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.OrderInfo;

import java.util.List;

public interface MyOrderListContract {

    interface IMyOrderListView extends IBaseFragment {
        void showEmptyView();

        void showNetworkError();

        void updateContentList(List<OrderInfo> orderInfoList);

        void showLoadMoreError();

        void showNoMoreData();

        void finishRefresh();

        void clearData();

        /**
         * startNewActivityForResult takes the same class and Intent pair as startNewActivity, plus
         * a requestCode.
         */
        void startNewActivity(Class<?> clz, Intent intent);

        void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode);
    }



    /**
     * It adds no members to IBaseModel and serves as the model type argument of this screen's
     * BasePresenter.
     */
    interface IMyOrderListModel extends IBaseModel {

    }

    abstract class AbstractMyOrderListPresenter extends BasePresenter<IMyOrderListModel, IMyOrderListView> {

        /**
         * getOrderList and getOrderListMore have the same signature, so only the method chosen
         * separates a first request from a further one for the same status string.
         */
        public abstract void getOrderList(String status);

        public abstract void getOrderListMore(String status);

        public abstract void goToOrderInfoDetailActivity(OrderInfo orderInfo);

        public abstract void onDestroy();
    }
}
