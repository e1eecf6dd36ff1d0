/*
 * Declares the contract for a personal journal activity listing JournalInfo items. The view
 * handles list states, full and single-item journal updates, deletion, and a boolean kudos result.
 * The abstract presenter, bound to both interfaces through BasePresenter, loads journals for a
 * User with two millisecond timestamps, sends kudos, handles activity results and opens the create
 * and detail screens.
 */
package com.mibelix.ibike.contract.user;

import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface PersonJournalContract {


    interface IPersonJournalView extends IBaseActivity {
        void clearData();

        void showEmptyView();

        void setRefreshEnabled(boolean enabled);

        void showNoMoreData();

        void showNetworkError();

        void showLoadMoreError();

        void initRecycleView(List<JournalInfo> streamList);

        void updateContentList(List<JournalInfo> result);

        void updateJournal();

        void updateStreamKudos(boolean result);

        void updateOneJournal(String updateJournal);

        void deleteOneJournal();
    }

    interface IPersonJournalModel extends IBaseModel {
    }


    abstract class AbstractPersonJournalPresenter extends BasePresenter<IPersonJournalModel, IPersonJournalView> {
        public abstract void onDestroy();

        /**
         * The First and More variants take the same five parameters, so a caller can pass the same
         * two millisecond values to both.
         */
        public abstract void getJournalsBySubFirst(Context context, User mUser, boolean hasMore, long someTimeInMillis, long currentTimeMillis);

        public abstract void getJournalsMore(Context context, User mUser, boolean hasMore, long someTimeInMillis, long currentTimeMillis);

        public abstract void kudosStream(JournalInfo journalInfo, User sendFrom, Context context);

        public abstract void onActionResult(int requestCode, int resultCode, Intent data);

        public abstract void goToJournalCreateActivity();

        public abstract void goToJournalDetailActivity(JournalInfo journalInfo);

        public abstract void onJournalPortraitClick(JournalInfo info);
    }
}
