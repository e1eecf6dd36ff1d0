/*
 * Finds the search button in the activity's layout and wires its clicks to onViewClicked through a
 * listener that drops rapid repeat taps. unbind removes that listener and may run only once; a
 * second call throws.
 */
package com.mibelix.ibike.module.team;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class TeamMemberActivity_ViewBinding implements Unbinder {

  private TeamMemberActivity target;

  /**
   * Kept so that unbind can remove the listener from the same view.
   */
  private View view7f0a0392;

  public TeamMemberActivity_ViewBinding(TeamMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamMemberActivity_ViewBinding(final TeamMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab_search, "method 'onViewClicked'");
    view7f0a0392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TeamMemberActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    view7f0a0392.setOnClickListener(null);
    view7f0a0392 = null;
  }
}
