/*
 * Declares a minimal contract for a friends fragment. The view only shows tabs, the model adds
 * nothing to IBaseModel, and the presenter's sole operation takes a Bundle of extras.
 */
package com.mibelix.ibike.contract.user;

import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;

public interface PersonFriendContract {
    interface IPersonFriendView extends IBaseFragment {
        void showTabs();

    }

    interface IPersonFriendModel extends IBaseModel {
    }

    abstract class AbstractPersonFriendPresenter extends BasePresenter<IPersonFriendModel, IPersonFriendView> {

        public abstract void startSearchFragment(Bundle extras);
    }
}
