/*
 * Presenter for the friend screen whose only action opens a friend-search fragment built from a
 * bundle, when a view is bound.
 */
package com.mibelix.ibike.presenter.user;

import android.os.Bundle;

import com.mibelix.ibike.contract.user.PersonFriendContract;
import com.mibelix.ibike.model.user.PersonFriendModel;
import com.mibelix.ibike.module.user.PersonFriendSearchFragment;

public class PersonFriendPresenter extends PersonFriendContract.AbstractPersonFriendPresenter {

	public static PersonFriendPresenter newInstance() {
		return new PersonFriendPresenter();
	}

	@Override
	public PersonFriendContract.IPersonFriendModel getModel() {
		return PersonFriendModel.newInstance();
	}

	@Override
	public void onStart() {

	}

	@Override
	public void startSearchFragment(Bundle bundle) {
		// Without a bound view the request is dropped, since the new fragment is started through
		// the view.
		if (mIView == null) {
			return;
		}
		mIView.startNewFragment(PersonFriendSearchFragment.newInstance(bundle));
	}

}
