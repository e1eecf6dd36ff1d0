/*
 * Connects a CourseResultDetailActivity's fields to the views in its layout and wires the three
 * tab clicks, then undoes both on unbind. The constructor finds each view by id under a root view
 * and assigns it to the activity. For the map, chart and data tabs it also keeps its own reference
 * and sets a debouncing listener that calls onViewClicked. unbind may run only once: it nulls
 * target first, then clears the activity fields and detaches the three listeners.
 */
package com.mibelix.ibike.module.stream.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class CourseResultDetailActivity_ViewBinding implements Unbinder {
  private CourseResultDetailActivity target;

  /**
   * Kept only so unbind can remove the listener from the map tab; the chart and data fields below
   * do the same for their tabs.
   */
  private View tvCourseMapView;

  private View tvCourseChartView;

  private View tvCourseDataView;

  public CourseResultDetailActivity_ViewBinding(CourseResultDetailActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // content; a required id that is not found makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public CourseResultDetailActivity_ViewBinding(final CourseResultDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    view = Utils.findRequiredView(source, R.id.tv_course_map, "field 'tvCourseMap' and method 'onViewClicked'");
    target.tvCourseMap = Utils.castView(view, R.id.tv_course_map, "field 'tvCourseMap'", TextView.class);
    tvCourseMapView = view;
    // All three tabs call the same onViewClicked, and the clicked view passed in is the only thing
    // that tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_chart, "field 'tvCourseChart' and method 'onViewClicked'");
    target.tvCourseChart = Utils.castView(view, R.id.tv_course_chart, "field 'tvCourseChart'", TextView.class);
    tvCourseChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_data, "field 'tvCourseData' and method 'onViewClicked'");
    target.tvCourseData = Utils.castView(view, R.id.tv_course_data, "field 'tvCourseData'", TextView.class);
    tvCourseDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCursor = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'ivCursor'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseResultDetailActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvCourseMap = null;
    target.tvCourseChart = null;
    target.tvCourseData = null;
    target.ivCursor = null;
    target.viewPager = null;

    tvCourseMapView.setOnClickListener(null);
    tvCourseMapView = null;
    tvCourseChartView.setOnClickListener(null);
    tvCourseChartView = null;
    tvCourseDataView.setOnClickListener(null);
    tvCourseDataView = null;
  }
}
