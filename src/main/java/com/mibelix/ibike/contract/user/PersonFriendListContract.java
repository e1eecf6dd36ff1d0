/*
 * Declares the contract for a fragment listing Kudos entries for a person. The view shows paging
 * and error states and an updated list. The abstract presenter, bound to both interfaces through
 * BasePresenter, declares two First/More pairs, one for friends and one for follow accounts.
 */
package com.mibelix.ibike.contract.user;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.honor.bean.Kudos;

import java.util.List;

public interface PersonFriendListContract {
    interface IPersonFriendListView extends IBaseFragment {
        void showNoMoreData();

        void showLoadMoreError();

        void showNetworkError();

        void showPersonEmptyView();

        void updateContentList(List<Kudos> list);
    }

    interface IPersonFriendListModel extends IBaseModel {
    }

    abstract class AbstractPersonFriendListPresenter extends BasePresenter<IPersonFriendListModel, IPersonFriendListView> {
        public abstract void onDestroy();

        /**
         * All four methods share one shape: a Context, a hasMore flag and an isCurrentUser flag,
         * then two open-id Strings. The first open id is named by its role (byOpenId or
         * followerOpenId) and the second is mOpenId.
         */
        public abstract void getFriendOfUserFirst(Context context, boolean hasMore, boolean isCurrentUser, String byOpenId, String mOpenId);

        public abstract void getFriendOfUserMore(Context context, boolean hasMore, boolean isCurrentUser, String byOpenId, String mOpenId);

        public abstract void getFollowAccountsFirst(Context context, boolean hasMore, boolean isCurrentUser, String followerOpenId, String mOpenId);

        public abstract void getFollowAccountsMore(Context context, boolean hasMore, boolean isCurrentUser, String followerOpenId, String mOpenId);

    }
}
