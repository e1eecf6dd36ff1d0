/*
 * Declares the contract for a user search fragment whose results are UserInfo objects. The view
 * shows loading, empty, error and paging states. The abstract presenter takes a keyword and a
 * type, both as Strings, in its first-search and more-results methods.
 */
package com.mibelix.ibike.contract.user;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.user.bean.UserInfo;

import java.util.List;

public interface PersonFriendSearchContract {
    interface IPersonFriendSearchView extends IBaseFragment {
        void showLoadMoreError();

        void showNoMoreData();

        void showNetworkError();

        void showLoadView();

        void showSearchEmptyView();

        void updateContentList(List<UserInfo> fansList);
    }

    interface IPersonFriendSearchModel extends IBaseModel {
    }

    abstract class AbstractPersonFriendSearchPresenter extends BasePresenter<IPersonFriendSearchModel, IPersonFriendSearchView> {

        public abstract void searchUserFirst(String keyWord, String type);

        public abstract void searchUserMore(String keyWord, String type);
    }
}
