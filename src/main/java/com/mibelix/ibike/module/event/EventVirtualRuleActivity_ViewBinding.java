/*
 * Connects EventVirtualRuleActivity's annotated fields to views in its layout and routes clicks on
 * the three option rows to onViewClicked. The constructor looks each view up under source and
 * assigns it to the target's field, and it fails if a required view is missing or has the wrong
 * type. unbind reverses this once: it clears the target's fields, detaches the three click
 * listeners and drops every reference it holds.
 */
package com.mibelix.ibike.module.event;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class EventVirtualRuleActivity_ViewBinding implements Unbinder {
  private EventVirtualRuleActivity target;

  /**
   * Row views are kept separately so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View viewRlEventVirtualDistance;

  private View viewRlEventVirtualScore;

  private View viewRlEventVirtualDay;

  /**
   * Searches the whole window by using the decor view as the root.
   */
  public EventVirtualRuleActivity_ViewBinding(EventVirtualRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventVirtualRuleActivity_ViewBinding(final EventVirtualRuleActivity target, View source) {
    this.target = target;

    View view;
    target.imgEventVirtualDistance = Utils.findRequiredViewAsType(source, R.id.img_event_virtual_distance, "field 'imgEventVirtualDistance'", ImageView.class);
    // The description names both the field and the click method, so a failure message points at
    // either binding.
    view = Utils.findRequiredView(source, R.id.rl_event_virtual_distance, "field 'rlEventVirtualDistance' and method 'onViewClicked'");
    target.rlEventVirtualDistance = Utils.castView(view, R.id.rl_event_virtual_distance, "field 'rlEventVirtualDistance'", RelativeLayout.class);
    viewRlEventVirtualDistance = view;
    // DebouncingOnClickListener suppresses back-to-back clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgEventVirtualScore = Utils.findRequiredViewAsType(source, R.id.img_event_virtual_score, "field 'imgEventVirtualScore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_event_virtual_score, "field 'rlEventVirtualScore' and method 'onViewClicked'");
    target.rlEventVirtualScore = Utils.castView(view, R.id.rl_event_virtual_score, "field 'rlEventVirtualScore'", RelativeLayout.class);
    viewRlEventVirtualScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgEventVirtualDay = Utils.findRequiredViewAsType(source, R.id.img_event_virtual_day, "field 'imgEventVirtualDay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_event_virtual_day, "field 'rlEventVirtualDay' and method 'onViewClicked'");
    target.rlEventVirtualDay = Utils.castView(view, R.id.rl_event_virtual_day, "field 'rlEventVirtualDay'", RelativeLayout.class);
    viewRlEventVirtualDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEventVirtualDayDistance = Utils.findRequiredViewAsType(source, R.id.et_event_virtual_day_distance, "field 'etEventVirtualDayDistance'", EditText.class);
    target.llEventVirtualDayDistance = Utils.findRequiredViewAsType(source, R.id.ll_event_virtual_day_distance, "field 'llEventVirtualDayDistance'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EventVirtualRuleActivity target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEventVirtualDistance = null;
    target.rlEventVirtualDistance = null;
    target.imgEventVirtualScore = null;
    target.rlEventVirtualScore = null;
    target.imgEventVirtualDay = null;
    target.rlEventVirtualDay = null;
    target.etEventVirtualDayDistance = null;
    target.llEventVirtualDayDistance = null;

    // Each listener holds target, so detaching them removes the rows' references to the activity.
    viewRlEventVirtualDistance.setOnClickListener(null);
    viewRlEventVirtualDistance = null;
    viewRlEventVirtualScore.setOnClickListener(null);
    viewRlEventVirtualScore = null;
    viewRlEventVirtualDay.setOnClickListener(null);
    viewRlEventVirtualDay = null;
  }
}
