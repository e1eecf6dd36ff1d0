/*
 * Binds the event fragment's views by id into its fields and routes publish-button clicks to
 * onViewClicked. unbind clears those fields and the listener.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  /**
   * The button's view is kept so that unbind can detach the click listener from it.
   */
  private View fabEventPublishView;

  public EventFragment_ViewBinding(final EventFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the error message names
    // the field.
    target.tabEvent = Utils.findRequiredViewAsType(source, R.id.tab_event, "field 'tabEvent'", TabLayout.class);
    target.vpEvent = Utils.findRequiredViewAsType(source, R.id.vp_event, "field 'vpEvent'", ViewPager.class);
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.fab_event_publish, "field 'fabEventPublish' and method 'onViewClicked'");
    target.fabEventPublish = Utils.castView(view, R.id.fab_event_publish, "field 'fabEventPublish'", FloatingActionButton.class);
    fabEventPublishView = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    EventFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabEvent = null;
    target.vpEvent = null;
    target.fakeStatusBar = null;
    target.fabEventPublish = null;
    target.appBarLayout = null;

    fabEventPublishView.setOnClickListener(null);
    fabEventPublishView = null;
  }
}
