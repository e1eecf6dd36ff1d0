/*
 * Finds the list view by id in the given root and stores it in the fragment's rvPersonFriend
 * field. unbind clears that field and refuses a second call.
 */
package com.mibelix.ibike.module.user.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class PersonFriendListFragment_ViewBinding implements Unbinder {
  private PersonFriendListFragment target;

  public PersonFriendListFragment_ViewBinding(PersonFriendListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rvPersonFriend = Utils.findRequiredViewAsType(source, R.id.rv_person_friend, "field 'rvPersonFriend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonFriendListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPersonFriend = null;
  }
}
