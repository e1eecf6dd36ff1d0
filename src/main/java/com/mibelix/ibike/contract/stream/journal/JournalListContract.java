/*
 * Declares types for an activity that lists JournalInfo entries with paging, kudos and deletion.
 * Each presenter call that loads data takes the Context and User it needs, rather than reading
 * them from the view. The view takes JournalInfo lists through both initRecycleView and
 * updateContentList. It also shows empty, network-error, load-more-error and no-more-data states.
 */
package com.mibelix.ibike.contract.stream.journal;

import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface JournalListContract {

    interface IJournalListView extends IBaseActivity {

        void showEmptyView();

        /**
         * Only a success flag comes back, not the JournalInfo it applies to, so the view must know
         * from elsewhere which item it sent to kudosStream.
         */
        void updateStreamKudos(boolean success);

        void updateContentList(List<JournalInfo> journalList);

        void showLoadMoreError();

        void showNoMoreData();

        void clearData();

        void showNetworkError();

        void updateCityName(String cityName);

        void initRecycleView(List<JournalInfo> streamBeans);

        /**
         * Takes no argument, so the entry to remove is not identified in this call.
         */
        void deleteOneJournal();

        void setRefreshEnabled(boolean enabled);
    }

    interface IJournalListModel extends IBaseModel {

    }

    abstract class AbstractJournalListPresenter extends BasePresenter<IJournalListModel, IJournalListView> {

        public abstract void gotoEegCityActivity();

        /**
         * Its trailing boolean is named first, while getJournalsMore's is named refresh. The same
         * position therefore carries a different flag in each method.
         */
        public abstract void getJournalsBySubFirst(Context context, User user, boolean first);

        public abstract void getJournalsMore(Context context, User user, boolean refresh);

        public abstract void kudosStream(JournalInfo info, User user, Context context);

        public abstract void goToJournalDetailActivity(JournalInfo info);

        public abstract void goToJournalCreateActivity();

        /**
         * Has the requestCode, resultCode and Intent shape of Android's onActivityResult, under a
         * different name.
         */
        public abstract void onActionResult(int requestCode, int resultCode, Intent data);

        public abstract void onJournalPortraitClick(JournalInfo info);

        public abstract void onDestroy();
    }

}
