/*
 * Declares the view, model and presenter types for a mall fragment that shows a banner list and a
 * paged commodity list. Through BasePresenter's type parameters, the abstract presenter is bound
 * to IMallCommodityAllModel and IMallCommodityAllView. Any implementation therefore works against
 * exactly these two interfaces. The view methods are the outcomes that can be reported back:
 * filled banner and content lists, load-more errors, network errors and an end-of-data signal.
 */
package com.mibelix.ibike.contract.mall;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.main.bean.AppBanner;
import com.mibelix.ibike.module.mall.bean.Commodity;

import java.util.List;

public interface MallCommodityAllContract {

    /**
     * Paged-load outcomes are split across callbacks: updateContentList carries commodities, while
     * showLoadMoreError and showNoMoreData are kept separate from the general showNetworkError.
     */
    interface IMallCommodityAllView extends IBaseFragment{
        void showMallBannerList(List<AppBanner> appBannerList);
        void updateContentList(List<Commodity> rCommodityList);
        void showLoadMoreError();
        void showNetworkError();
        void showNoMoreData();
    }

    /**
     * Adds no members of its own, so the model side is whatever IBaseModel requires.
     */
    interface IMallCommodityAllModel extends IBaseModel {

    }

    abstract class AbstractMallCommodityAllPresenter
            extends BasePresenter<IMallCommodityAllModel, IMallCommodityAllView> {

        public abstract void getMallBannerList(Context context);

        /**
         * Takes the same parameters in the same order as getMallCommoditiesMore, so one set of
         * values can be passed to both: a cache flag, a dialog flag, and int min and max commodity
         * bounds.
         */
        public abstract void getMallCommoditiesByTag(Context context,
                                                      boolean useCache,
                                                      boolean dialogShow,
                                                      int minCommodity,
                                                      int maxCommodity);

        public abstract void getMallCommoditiesMore(Context context,
                                                     boolean useCache,
                                                     boolean dialogShow,
                                                     int minCommodity,
                                                     int maxCommodity);

        public abstract void onBannerItemClick(Context context, int position);

        public abstract void onDestroy();
    }
}
