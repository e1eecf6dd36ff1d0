/*
 * Connects MainActivity's ride button, bottom container and bottom bar to its fields. Both
 * clickable views call the same onViewClicked(). The constructor fills the fields; unbind clears
 * them and may be called only once.
 */
package com.mibelix.ibike.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds MainActivity's views: the ride button and the bottom bar both call onViewClicked().
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewBtnRide;

  private View viewBottomBar;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The single-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // When the id is missing, Butter Knife fails with the quoted text, naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.btn_ride, "field 'btnRide' and method 'onViewClicked'");
    target.btnRide = Utils.castView(view, R.id.btn_ride, "field 'btnRide'", Button.class);
    viewBtnRide = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first one's
    // handling finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The container is only bound; it gets no click listener.
    target.bottomFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container, "field 'bottomFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar' and method 'onViewClicked'");
    target.bottomBar = Utils.castView(view, R.id.bottom_bar, "field 'bottomBar'", BottomNavigationView.class);
    viewBottomBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRide = null;
    target.bottomFrameLayout = null;
    target.bottomBar = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    viewBtnRide.setOnClickListener(null);
    viewBtnRide = null;
    viewBottomBar.setOnClickListener(null);
    viewBottomBar = null;
  }
}
