/*
 * Declares the contract for a fragment-based commodity search. It pairs paged search calls with
 * the handling of history keywords. The view receives result lists, empty and error states,
 * recommended commodities and keyword displays. The presenter is bound through BasePresenter to
 * IMallCommoditySearchModel and IMallCommoditySearchView.
 */
package com.mibelix.ibike.contract.mall;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.Commodity;

import java.util.List;

public interface MallCommoditySearchContract {
    interface IMallCommoditySearchView extends IBaseFragment{
        void updateContentList(List<Commodity> commodityList);
        void showLoadMoreError();
        void showNetworkError();
        void showLoadView();
        void showNoMoreData();
        void deleteHistoryDialog();
        void showKeywords();
        void showRecommendCommodity(List<Commodity> list);
        void showHistoryKeywords();
        void updateHistoryKeywords();
        /**
         * The search trigger is exposed on the view itself, taking the keywords string.
         */
        void onUserSearchClick(String keywords);

        void showSearchEmptyView();
    }

    interface IMallCommoditySearchModel extends IBaseModel {
    }

    abstract class AbstractMallCommoditySearchPresenter
            extends BasePresenter<IMallCommoditySearchModel, IMallCommoditySearchView> {

        /**
         * searchCommodity and searchCommodityMore take the same keywords and cid strings, and
         * neither takes a Context, unlike most presenters in this package.
         */
        public abstract void searchCommodity(String keywords, String cid);
        public abstract void searchCommodityMore(String keywords, String cid);
        /**
         * The only presenter method here that returns a value: history comes back directly as a
         * String array instead of through a view callback.
         */
        public abstract String[] getCommodityHistorySearch();
        public abstract void clearCommodityHistorySearch();
    }
}
