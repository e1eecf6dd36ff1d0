/*
 * Connects the fields of a RecordPersonActivity to the views in its layout and sends clicks on the
 * two un-load text views to the activity's onViewClicked. The constructor looks up each view by id
 * under the source view and fails if a view is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can remove their listeners. Each binding can be cleared only
 * once, because a second unbind call throws.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class RecordPersonActivity_ViewBinding implements Unbinder {
  private RecordPersonActivity target;

  private View view7f0a0ec4;

  private View view7f0a0ec3;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set when this
   * runs.
   */
  public RecordPersonActivity_ViewBinding(RecordPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordPersonActivity_ViewBinding(final RecordPersonActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.rvRecordPerson = Utils.findRequiredViewAsType(source, R.id.rv_record_person, "field 'rvRecordPerson'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_un_load_record, "field 'tvUnLoadRecord' and method 'onViewClicked'");
    target.tvUnLoadRecord = Utils.castView(view, R.id.tv_un_load_record, "field 'tvUnLoadRecord'", TextView.class);
    view7f0a0ec4 = view;
    // A debounced listener, so a burst of quick taps does not reach onViewClicked once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_un_load_course, "field 'tvUnLoadCourse' and method 'onViewClicked'");
    target.tvUnLoadCourse = Utils.castView(view, R.id.tv_un_load_course, "field 'tvUnLoadCourse'", TextView.class);
    view7f0a0ec3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llUnLoad = Utils.findRequiredViewAsType(source, R.id.ll_un_load, "field 'llUnLoad'", LinearLayout.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", QMUIPullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecordPersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer points at views of a layout that has been
    // torn down.
    target.topBar = null;
    target.rvRecordPerson = null;
    target.tvUnLoadRecord = null;
    target.tvUnLoadCourse = null;
    target.llUnLoad = null;
    target.pullToRefresh = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views stop
    // keeping it reachable.
    view7f0a0ec4.setOnClickListener(null);
    view7f0a0ec4 = null;
    view7f0a0ec3.setOnClickListener(null);
    view7f0a0ec3 = null;
  }
}
