/*
 * Looks up the four views that TeamMedalActivity needs by id, either from the activity's decor
 * view or from a given root, and stores them in the activity's fields. unbind later nulls the same
 * fields. Both constructors end in the two-argument one. unbind may run only once, because a
 * second call finds the target already cleared and throws.
 */
package com.mibelix.ibike.module.team;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class TeamMedalActivity_ViewBinding implements Unbinder {

  private TeamMedalActivity target;

  public TeamMedalActivity_ViewBinding(TeamMedalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamMedalActivity_ViewBinding(TeamMedalActivity target, View source) {
    this.target = target;

    // Each lookup throws at once, with a message naming the field, if the id is missing or the
    // view has another type, so a layout change shows up at bind time rather than as a later null.
    target.collapsingTopBarLayout = Utils.findRequiredViewAsType(source,
        R.id.collapsing_topbar_layout, "field 'collapsingTopBarLayout'",
        QMUICollapsingTopBarLayout.class);
    target.recyclerView = Utils
        .findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                                RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'",
                                                 QMUITopBar.class);
    target.tvTeamMedalEmpty = Utils.findRequiredViewAsType(source, R.id.tv_team_medal_empty,
                                                           "field 'tvTeamMedalEmpty'",
                                                           TextView.class);
  }

  @Override
  public void unbind() {
    TeamMedalActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields marks this binder as spent, which the null check above
    // relies on.
    this.target = null;

    target.collapsingTopBarLayout = null;
    target.recyclerView = null;
    target.topBar = null;
    target.tvTeamMedalEmpty = null;
  }
}
