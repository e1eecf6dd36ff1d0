/*
 * Binds the fragment's RecyclerView field to the view with id recyclerView on construction,
 * failing if that view is missing or of another type.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class HomeFriendFragment_ViewBinding implements Unbinder {
  private HomeFriendFragment target;

  public HomeFriendFragment_ViewBinding(HomeFriendFragment target, View source) {
    this.target = target;

    target.rvRecordFriend = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvRecordFriend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFriendFragment target = this.target;
    // Clears the field and the stored target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecordFriend = null;
  }
}
