/*
 * Declares the contract for a team search fragment. The view reacts to a keyword, shows loading,
 * empty, error and result states, and keeps a list of history keywords. The abstract presenter
 * searches by a String and reads or clears the stored history as a String array.
 */
package com.mibelix.ibike.contract.team;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.team.bean.Team;

import java.util.List;

public interface TeamSearchContract {
    interface ITeamSearchView extends IBaseFragment {

        void onUserSearchClick(String keyW);

        void showSearchEmptyView();

        void showLoadMoreError();

        void showNoMoreData();

        void showLoadView();

        void showNetworkError();

        void updateContentList(List<Team> teamList);

        void showHistoryKeywords();

        void deleteHistoryDialog();

        void updateHistoryKeywords();
    }

    interface ITeamSearchModel extends IBaseModel {
    }

    abstract class AbstractTeamSearchPresenter extends BasePresenter<ITeamSearchModel, ITeamSearchView> {

        public abstract void searchTeam(String searchTeam);

        public abstract void searchTeamMore(String searchTeam);

        /**
         * Returns the history as a String array rather than as a List.
         */
        public abstract String[] getTeamHistorySearch();

        public abstract void clearTeamHistorySearch();
    }
}
