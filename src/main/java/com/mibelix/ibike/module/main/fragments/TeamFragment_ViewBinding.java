/*
 * Binds TeamFragment's fields to views found by id in its layout, and sends debounced clicks on
 * the search button to onViewClicked(). Only that button gets a listener here, and it is kept in a
 * field so unbind can detach it. unbind clears every bound field and the listener, and throws if
 * called again.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TeamFragment_ViewBinding implements Unbinder {
  private TeamFragment target;

  private View view7f0a0392;

  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    View view;
    target.tabTeam = Utils.findRequiredViewAsType(source, R.id.tab_team, "field 'tabTeam'", TabLayout.class);
    target.vpTeam = Utils.findRequiredViewAsType(source, R.id.vp_team, "field 'vpTeam'", ViewPager.class);
    // fakeStatusBar is bound as a plain View with no cast, so any view type is accepted there.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_search, "field 'fabSearch' and method 'onViewClicked'");
    target.fabSearch = Utils.castView(view, R.id.fab_search, "field 'fabSearch'", FloatingActionButton.class);
    view7f0a0392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.fabLayout = Utils.findRequiredViewAsType(source, R.id.fab_item_layout, "field 'fabLayout'", FrameLayout.class);
    // createTeam and teamIntroduction are bound as fields without listeners; the fragment sets up
    // their clicks itself.
    target.createTeam = Utils.findRequiredViewAsType(source, R.id.fab_to_create, "field 'createTeam'", FloatingActionButton.class);
    target.teamIntroduction = Utils.findRequiredViewAsType(source, R.id.fab_to_introduction, "field 'teamIntroduction'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TeamFragment target = this.target;
    // this.target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTeam = null;
    target.vpTeam = null;
    target.fakeStatusBar = null;
    target.appBarLayout = null;
    target.fabSearch = null;
    target.fabLayout = null;
    target.createTeam = null;
    target.teamIntroduction = null;

    view7f0a0392.setOnClickListener(null);
    view7f0a0392 = null;
  }
}
