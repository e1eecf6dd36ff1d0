/*
 * Declares the contract for a fragment listing Team objects. The view handles list states and
 * either initialises or updates its list. The abstract presenter, bound to both interfaces through
 * BasePresenter, declares getTeamsFirst and getTeamsMore, each taking a User, a hasMore flag and
 * an int type.
 */
package com.mibelix.ibike.contract.team;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface TeamListContract {
    interface ITeamListView extends IBaseFragment {

        void clearData();

        void showEmptyView();

        void setRefreshEnabled(boolean enabled);

        void showNoMoreData();

        void showNetworkError();

        void showLoadMoreError();

        void initRecycleView(List<Team> teamList);

        void updateContentList(List<Team> teamList);

    }

    interface ITeamListModel extends IBaseModel {
    }

    abstract class AbstractTeamListPresenter extends BasePresenter<ITeamListModel, ITeamListView> {

        /**
         * The contract declares no constants for type, so its allowed values are set by the
         * implementation and its callers.
         */
        public abstract void getTeamsFirst(User user, boolean hasMore, int type);

        public abstract void getTeamsMore(User user, boolean hasMore, int type);

        public abstract void onDestroy();
    }
}
