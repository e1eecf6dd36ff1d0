/*
 * Looks up the three views that TeamAlbumActivity declares with @BindView and assigns them to its
 * fields. unbind later sets those fields back to null and forbids a second unbind.
 */
package com.mibelix.ibike.module.team.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class TeamAlbumActivity_ViewBinding implements Unbinder {
  private TeamAlbumActivity target;

  public TeamAlbumActivity_ViewBinding(TeamAlbumActivity target) {
    // Uses the window's decor view as the root, so the lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TeamAlbumActivity_ViewBinding(TeamAlbumActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is of another class; the
    // quoted text names the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.rvTeamAlbum = Utils.findRequiredViewAsType(source, R.id.rv_team_album, "field 'rvTeamAlbum'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", QMUIPullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TeamAlbumActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvTeamAlbum = null;
    target.pullToRefresh = null;
  }
}
