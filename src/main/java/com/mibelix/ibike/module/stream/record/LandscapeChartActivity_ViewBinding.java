/*
 * Binds the chart activity's fifteen view fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so it must run after the activity's content view is set. Each lookup is required: a
 * missing id or a view of the wrong type stops construction with an error naming the quoted field.
 * unbind() may run once per binding, because the target reference is dropped before the fields are
 * cleared.
 */
package com.mibelix.ibike.module.stream.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class LandscapeChartActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards marks the bindings as cleared.
   */
  private LandscapeChartActivity target;

  public LandscapeChartActivity_ViewBinding(LandscapeChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LandscapeChartActivity_ViewBinding(LandscapeChartActivity target, View source) {
    this.target = target;

    // Six TextViews show current values; height has a value view but, unlike the other five, no
    // matching tag layout below.
    target.speedDataView = Utils.findRequiredViewAsType(source, R.id.current_speed, "field 'speedDataView'", TextView.class);
    target.heartDataView = Utils.findRequiredViewAsType(source, R.id.current_heart, "field 'heartDataView'", TextView.class);
    target.cadenceDataView = Utils.findRequiredViewAsType(source, R.id.current_cadence, "field 'cadenceDataView'", TextView.class);
    target.powerDataView = Utils.findRequiredViewAsType(source, R.id.current_power, "field 'powerDataView'", TextView.class);
    target.slopeDataView = Utils.findRequiredViewAsType(source, R.id.current_slope, "field 'slopeDataView'", TextView.class);
    target.heightDataView = Utils.findRequiredViewAsType(source, R.id.current_height, "field 'heightDataView'", TextView.class);
    target.speedTag = Utils.findRequiredViewAsType(source, R.id.speed_tag, "field 'speedTag'", RelativeLayout.class);
    target.heartTag = Utils.findRequiredViewAsType(source, R.id.heart_tag, "field 'heartTag'", RelativeLayout.class);
    target.cadenceTag = Utils.findRequiredViewAsType(source, R.id.cadence_tag, "field 'cadenceTag'", RelativeLayout.class);
    target.powerTag = Utils.findRequiredViewAsType(source, R.id.power_tag, "field 'powerTag'", RelativeLayout.class);
    target.slopeTag = Utils.findRequiredViewAsType(source, R.id.slope_tag, "field 'slopeTag'", RelativeLayout.class);
    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.record_chart_left_text, "field 'leftTitle'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.record_chart_right_text, "field 'rightTitle'", TextView.class);
    target.recordChartTitle = Utils.findRequiredViewAsType(source, R.id.record_chart_title, "field 'recordChartTitle'", TextView.class);
    target.knowChartLayout = Utils.findRequiredViewAsType(source, R.id.ll_record_chart_know, "field 'knowChartLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LandscapeChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind() hits the check above instead of running
    // again.
    this.target = null;

    // Nulls every field set in the constructor, so the activity keeps no view references after
    // unbinding.
    target.speedDataView = null;
    target.heartDataView = null;
    target.cadenceDataView = null;
    target.powerDataView = null;
    target.slopeDataView = null;
    target.heightDataView = null;
    target.speedTag = null;
    target.heartTag = null;
    target.cadenceTag = null;
    target.powerTag = null;
    target.slopeTag = null;
    target.leftTitle = null;
    target.rightTitle = null;
    target.recordChartTitle = null;
    target.knowChartLayout = null;
  }
}
