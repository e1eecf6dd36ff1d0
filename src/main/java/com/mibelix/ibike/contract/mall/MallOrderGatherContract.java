/*
 * Declares the contract for an activity-hosted screen that gathers add-on commodities into an
 * order bucket. Commodities are loaded by tag under a long beanMaxThreshold. The presenter then
 * adds and removes bucket entries, changes quantities and checks the bucket against a commodity.
 * Most bucket-changing calls take the bucket as an ArrayList of MallOrder from the caller.
 * removeOrderBucket needs only an order id.
 */
package com.mibelix.ibike.contract.mall;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;
import java.util.List;

public interface MallOrderGatherContract {

    interface IMallOrderGatherView extends IBaseActivity{
        void showEmptyView();
        void showLoadView(String content);
        void showNetworkError();
        void showNoMoreData();
        void showLoadMoreError();
        void closeLoadingDialog();
        /**
         * toOrderConfirm and toShowOrderError take a PreOrderInfo and a CreditMallError
         * respectively. The detail contract's view uses the same error type.
         */
        void toOrderConfirm(PreOrderInfo mPreOrderInfo);
        void toShowOrderError(CreditMallError error);

        /**
         * updateMallOrderNumber takes an int count, removeMallOrder takes no argument, and
         * showAddMallOrder takes the added MallOrder.
         */
        void updateMallOrderNumber(int order_num);
        void removeMallOrder();

        void updateContentList(List<CommodityDetail> rCommodityList);
        void showAddMallOrder(MallOrder mallOrder);

        void onBackClick();
    }

    interface IMallOrderGatherModel extends IBaseModel {

    }

    abstract class AbstractMallOrderGatherPresenter
            extends BasePresenter<IMallOrderGatherModel, IMallOrderGatherView> {

        /**
         * The First and plain variants take identical parameters: a tag, a long beanMaxThreshold
         * and a cache flag.
         */
        public abstract void getCommoditiesByAddOnFirst(Context context,
                                                        String tag,
                                                        long beanMaxThreshold,
                                                        boolean useCache);
        public abstract void getCommoditiesByAddOn(Context context,
                                                   String tag,
                                                   long beanMaxThreshold,
                                                   boolean useCache);
        /**
         * The commodity is a CommodityDetail, the same type that updateContentList delivers to the
         * view, so an entry shown in the list can be passed back directly with an int quantity.
         */
        public abstract void addOrderBucket(Context context,
                                            User user,
                                            ArrayList<MallOrder> bucketList,
                                            CommodityDetail commodity,
                                            int quantity);
        /**
         * Removal needs only the orderId string, unlike the other bucket methods, which also take
         * the user and the bucket list.
         */
        public abstract void removeOrderBucket(Context context, String orderId);
        /**
         * Both methods take the whole bucket plus the specific MallOrder and an int count. Only
         * addCommodityNumber also takes the CommodityDetail.
         */
        public abstract void addCommodityNumber(Context context,
                                                User user,
                                                CommodityDetail commodityDetail,
                                                ArrayList<MallOrder> mallOrders,
                                                MallOrder mallOrder,
                                                int count);
        public abstract void reduceCommodityNumber(Context context,
                                                   User user,
                                                   ArrayList<MallOrder> mallOrders,
                                                   MallOrder mallOrder,
                                                   int count);

        /**
         * Identifies the user and commodity by long ids, whereas addOrderBucket takes a User
         * object and a CommodityDetail.
         */
        public abstract void checkOrderCommodityWithBucket(Context context,
                                                           ArrayList<MallOrder> bucket,
                                                           long userId,
                                                           long commodityId);
        public abstract void onDestroy();
    }
}
