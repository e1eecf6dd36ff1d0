/*
 * Declares the contract for a blocked-users activity whose entries are Kudos objects. The view
 * shows list states, a custom dialog, refresh completion, snack messages and a removal
 * confirmation. The abstract presenter, bound through BasePresenter, takes a User through
 * initParam and declares load, load-more and remove operations on Kudos entries.
 */
package com.mibelix.ibike.contract.user;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface PersonBlackListContract {
    interface IPersonBlackListView extends IBaseActivity {

        void clearData();

        void showEmptyView();

        void showNoMoreData();

        void showLoadMoreError();

        void showNetworkError();

        void updateContentList(List<Kudos> kudosList);

        void showCustomDialog(String content);

        void closeCustomView();

        void finishRefresh();

        void showSnack(String message);

        void showRemoveSuccess();

    }

    interface IPersonBlackListModel extends IBaseModel {
    }

    abstract class AbstractPersonBlackListPresenter extends BasePresenter<IPersonBlackListModel, IPersonBlackListView> {
        public abstract void onDestroy();

        public abstract void initParam(User mUser);

        public abstract void getPersonBlackList();

        public abstract void getPersonBlackListMore();

        /**
         * Takes the whole Kudos entry rather than an id, so an implementation can read any field
         * it needs from it.
         */
        public abstract void removeBlackList(Kudos kudos);
    }
}
