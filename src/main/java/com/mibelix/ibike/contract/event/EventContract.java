/*
 * Declares the contract for an events tab fragment. The model supplies the tab titles, and the
 * presenter loads the user's teams from the local database or the network, refreshes the stored
 * teams and push topics, and controls whether creating an event is enabled. The view shows the
 * tabs and the create-event control.
 */
package com.mibelix.ibike.contract.event;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface EventContract {
    interface IEventModel extends IBaseModel {
        /**
         * Returns a plain String array, the same type the view's showTabList accepts.
         */
        String[] getTabs();
    }

    interface IEventView extends IBaseFragment {

        void showTabList(String[] stringTabs);

        /**
         * The boolean state switches the create-event control, which the presenter drives through
         * setPublishActivityEnableOrNot.
         */
        void showCreateActivityView(boolean state);
        /**
         * 根据最新获取的数据更新数据库（先删后存），更新极光推送绑定的别名，更新推送Topic
         *
         * @param list
         */
        void checkAndUpdateTeamDBAndPushTopic(List<Team> list);
    }

    /**
     * checkAndUpdateTeamDBAndPushTopic appears on both the view and the presenter with the same
     * list; the presenter version also takes a Context.
     */
    abstract class AbstractEventPresenter extends BasePresenter<IEventModel, IEventView> {

        public abstract void getTabList();

        public abstract void setPublishActivityEnableOrNot();

        /**
         * 查询本地数据库是否存有数据
         *
         * @param context
         * @param user
         */
        public abstract void checkTeam(Context context, User user);

        /**
         * 从本地数据库中获取信息
         */
        public abstract void getMyTeams();

        /**
         * 从服务器获取信息
         *
         * @param context
         * @param user
         */
        public abstract void getMyTeamsFromNet(Context context, User user);

        /**
         * 根据最新获取的数据更新数据库（先删后存），更新极光推送绑定的别名，更新推送Topic
         *
         * @param list
         */
        public abstract void checkAndUpdateTeamDBAndPushTopic(List<Team> list, Context context);

        /**
         * 创建活动
         */
        public abstract void createEvent(Context activity);

        /**
         * Takes no arguments, unlike the activity-based onDestroy methods in the device contracts,
         * which fits a fragment view.
         */
        public abstract void onDestroy();
    }
}
