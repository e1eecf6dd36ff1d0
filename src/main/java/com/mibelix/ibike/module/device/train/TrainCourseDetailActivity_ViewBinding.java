/*
 * Wires the activity's list, pull-refresh layout and start button from a root view, and sends
 * start-button clicks through a debouncing listener to onViewClicked. The one-argument constructor
 * uses the window's decor view as that root. unbind reverses the wiring by clearing the fields and
 * the button's listener.
 */
package com.mibelix.ibike.module.device.train;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class TrainCourseDetailActivity_ViewBinding implements Unbinder {
  private TrainCourseDetailActivity target;

  private View view7f0a013d;

  public TrainCourseDetailActivity_ViewBinding(TrainCourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainCourseDetailActivity_ViewBinding(final TrainCourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong view type fails here, and the quoted field name appears in the
    // error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
    // The button is kept in view7f0a013d so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btn_course_start, "method 'onViewClicked'");
    view7f0a013d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TrainCourseDetailActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.pullToRefresh = null;

    view7f0a013d.setOnClickListener(null);
    view7f0a013d = null;
  }
}
