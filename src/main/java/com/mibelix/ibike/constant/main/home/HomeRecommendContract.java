/*
 * Declares the contract for the home recommendation feed: an abstract presenter bound to a model
 * and a view interface. Loading takes a Context and a User, and results reach the view as lists of
 * NewRecommend.
 */
package com.mibelix.ibike.constant.main.home;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.main.bean.NewRecommend;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface HomeRecommendContract {
    abstract class AbstractHomeRecommendPresenter extends BasePresenter<IHomeRecommendModel, IHomeRecommendView> {
        public abstract void getRecommends(Context context, User user);
        public abstract void getMoreRecommend(Context context, User user);
        public abstract void onRecommendClick(NewRecommend recommend);
        public abstract void goToJournalListActivity();
    }


    /**
     * Declares no methods of its own, so the presenter gets nothing feed-specific from this model
     * type.
     */
    interface IHomeRecommendModel extends IBaseModel {
    }

    interface IHomeRecommendView extends IBaseFragment {

        String getResString(int resId);
        /**
         * 显示无网络
         */
        void showNetworkError();

        /**
         * 显示为空数据
         */
        void showEmptyView();

        void updateContentList(List<NewRecommend> recommendList);

        void postStopRefreshEvent();

        void showNoMoreData();

        void showLoadMoreError();

        void clearData();
    }


}
