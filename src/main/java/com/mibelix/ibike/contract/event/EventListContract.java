/*
 * Declares the contract for a paged list of events in a fragment. getEventsFirst loads the first
 * page and getEventsMore the following ones, both taking the same user, isPart and where
 * arguments, and onItemClick handles a tapped event. The view sets up the list, updates or clears
 * it, and shows error, no-more-data or empty states.
 */
package com.mibelix.ibike.contract.event;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

/**
 * 骑行活动-列表
 */
public interface EventListContract {

    /**
     * initRecycleView and updateContentList both take event lists, so the first list can set up
     * the view while later lists update its content.
     */
    interface IEventListView extends IBaseFragment {

        /**
         * Lets the presenter turn the refresh control on or off, for example while a load is in
         * progress.
         */
        void setRefreshEnabled(boolean isEnabled);

        /**
         * 初始化recyclerview
         *
         * @param list
         */

        void initRecycleView(List<Event> list);

        /**
         * 更新列表的内容
         *
         * @param eventList
         */
        void updateContentList(List<Event> eventList);

        /**
         * 显示网络错误视图
         */
        void showNetworkError();

        /**
         * 加载更多数据时发生错误，显示加载更多数据错误视图
         */
        void showLoadMoreError();

        /**
         * 展示没有更多数据视图
         */
        void showNoMoreData();

        /**
         * Stands apart from showNoMoreData: empty means there are no events at all, while
         * no-more-data means paging has reached its end after earlier items.
         */
        void showEmptyView();

        /**
         * 清除列表内容
         */
        void clearData();
    }

    interface IEventListModel extends IBaseModel {

    }

    /**
     * getEventsFirst and getEventsMore share one parameter list, so a next-page request carries
     * the same user, isPart and where values as the first page.
     */
    abstract class AbstractEventListPresenter extends BasePresenter<IEventListModel, IEventListView> {

        /**
         * 获取第一页的活动列表
         * @param user
         * @param isPart
         * @param where
         */
        public abstract void getEventsFirst(User user, boolean isPart, int where);
        /**
         * 获取更多的活动列表
         * @param user
         * @param isPart
         * @param where
         */
        public abstract void getEventsMore(User user, boolean isPart, int where);
        /**
         * 活动列表的item的点击事件
         * @param event
         */
        public abstract void onItemClick(Event event);

        public abstract void onDestroy();

    }
}
