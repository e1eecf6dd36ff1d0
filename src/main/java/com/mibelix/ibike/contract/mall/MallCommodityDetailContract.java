/*
 * Declares the contract for an activity-hosted commodity detail screen. Its view interface lists
 * what the screen can render, from commodity info and coupons to attribute pickers, cart counts
 * and error dialogs. The abstract presenter lists the loads, cart actions and navigations. The
 * presenter is typed through BasePresenter against IMallCommodityDetailModel and
 * IMallCommodityDetailView. Several presenter methods share a leading Context and String source
 * pair, among them getCommodityInfo, addOrderBucket and the buy-now and add-to-cart handlers.
 */
package com.mibelix.ibike.contract.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.Coupon;
import com.mibelix.ibike.module.mall.bean.CreditMallError;

import java.util.ArrayList;
import java.util.List;

public interface MallCommodityDetailContract {
    interface IMallCommodityDetailView extends IBaseActivity{

        void closeLoadingDialog();

        void showCommodityDown();

        void showCanNotShopView(String message);
        void showBuyerShowPicture(String url);
        void showCommodityPromotionView(CommodityDetail commodityDetail);
        void showSpecialTipView(CommodityDetail commodityDetail);
        void showPageChangeView(int index);
        void showPromotionCouponView(ArrayList<Coupon> couponList);
        void showCommodityAttributeName(String name);
        void showCommodityTermView(ArrayList<String> names);
        void showOrderBucketNumber(int count);
        /**
         * Receives the commodity and its coupon list in one call, whereas showPromotionCouponView
         * takes only the ArrayList of Coupon.
         */
        void showCommodityInfo(CommodityDetail commodityDetail,
                               ArrayList<Coupon> couponList);
        /**
         * Attributes and items arrive together as two separate ArrayLists in a single call.
         */
        void showAttributeView(ArrayList<CommodityAttributes> attributeList,
                               ArrayList<CommodityItems> itemList);
        void showScroll(String orderId, String userName);
        void showRecommendCommodity(List<Commodity> commodityList);
        void showAddingCar(boolean isAddingAllAttr);
        void showAddingCarEnd(boolean isCorrect);
        void showAddingSuccess();
        void showCustomDialog(String title);
        void showNoPayDialog(String content);
        /**
         * Takes a CreditMallError, the same error type that the order gathering view's
         * toShowOrderError receives.
         */
        void toShowOrderError(CreditMallError error);
    }

    interface IMallCommodityDetailModel extends IBaseModel {
    }

    abstract class AbstractMallCommodityDetailPresenter
            extends BasePresenter<IMallCommodityDetailModel, IMallCommodityDetailView> {

        public abstract void getOrderBucketNumber(Context context, String source);
        public abstract void goToCreditMallCarActivity();
        /**
         * Loading the detail needs the context, the source string, a long attributeId and a cache
         * flag together, with the url passed as a plain String.
         */
        public abstract void getCommodityInfo(Context context,
                                              String source,
                                              long attributeId,
                                              boolean useCache,
                                              String url);

        public abstract void goToOrderDetailActivity(String orderId);
        public abstract void getMyOrdersInfoOfCommodity(Context context,
                                                        String commodityId,
                                                        long attributeId);
        /**
         * The leading isCurReqCorrect flag comes from the caller rather than from presenter state.
         * onAddCommodityToCar takes the same flag in the same position.
         */
        public abstract void onCommodityBuyNow(boolean isCurReqCorrect,
                                               Context context,
                                               String source);
        public abstract void onAddCommodityToCar(boolean isCurReqCorrect,
                                                 Context context,
                                                 String source);
        /**
         * Receives a raw Intent, so reading the chosen attributes out of it falls to the presenter
         * rather than the view.
         */
        public abstract void onSelectAttributeResult(Context context,
                                                     String source,
                                                     Intent data);
        public abstract void getShowTermStringArray(Context context,
                                                    CommodityDetail commodity);
        /**
         * isBuyNow comes first here but last in addOrderBucket, so the same kind of flag sits in
         * different positions when the two are called.
         */
        public abstract void goToCommodityAttributeChoose(boolean isBuyNow,
                                                          Context context,
                                                          String source);
        /**
         * count and attributeIds are Strings while attributeId is a long, so the quantity reaches
         * this method already as text.
         */
        public abstract void addOrderBucket(Context context,
                                            String source,
                                            long attributeId,
                                            String count,
                                            String attributeIds,
                                            boolean isBuyNow);
        public abstract void onDestroy();
        public abstract void goToChatActivity();
        /**
         * shareCommodity, goToBuyerShowActivity and goToCommodityCouponActivity take an Activity
         * rather than a Context, unlike the loading methods above.
         */
        public abstract void shareCommodity(Activity activity);
        public abstract void goToBuyerShowActivity(Activity activity);
        public abstract void goToCommodityCouponActivity(Activity activity);

        public abstract void goToMallTermActivity();
    }
}
