/*
 * Declares the contract for the mall list fragment. Its view shows a promotion notice, a cart
 * count on the bottom bar, hot keywords and commodity tags, and can start other activities by
 * class. The presenter loads each of these and opens the search fragment. It is bound through
 * BasePresenter to IMallListModel and IMallListView.
 */
package com.mibelix.ibike.contract.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;

public interface MallListContract {

    interface IMallListView extends IBaseFragment{
        void showPromotionNotice(long adId, String notice);
        void showBottomBarNumber(int orderNumber);
        /**
         * Receives a single String rather than a list.
         */
        void showKeywords(String keywordArr);

        void showTags(ArrayList<CommodityTag> tagList);

        /**
         * Three overloads allow starting an activity by class alone, with a Bundle, or with a
         * prepared Intent, so a presenter holding only the view can launch screens.
         */
        void startNewActivity(Class<?> clz);

        void startNewActivity(Class<?> clz, Bundle bundle);

        void startNewActivity(Class<?> clz, Intent intent);
    }

    interface IMallListModel extends IBaseModel {
    }

    abstract class AbstractMallListPresenter
            extends BasePresenter<IMallListModel, IMallListView> {

        /**
         * Takes a User and no Context. showAlertAdDialog below takes a long adId, the same type
         * that showPromotionNotice receives.
         */
        public abstract void getValidPromotionNotice(User user);
        public abstract void showAlertAdDialog(Context context, long adId, User user, String from);
        /**
         * The showLoading flag here plays the same role as isShowLoading on getCommodityTags.
         */
        public abstract void getOrderBucketNumber(Context context, boolean showLoading);
        public abstract void getCommodityHotKeyword(String from);
        public abstract void startSearchFragment();
        public abstract void getCommodityTags(Context context, boolean isShowLoading);

        public abstract void onDestroy();
    }
}
