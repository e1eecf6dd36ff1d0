/*
 * Connects the three button fields of BB50FitSegmentDialog to their views in the layout, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view.
 * Each lookup throws if the id is missing or the view is not a Button. unbind works only once,
 * because it nulls target and a second call finds it null and throws.
 */
package com.mibelix.ibike.module.device.inbike.bb50.segment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB50FitSegmentDialog_ViewBinding implements Unbinder {
  private BB50FitSegmentDialog target;

  public BB50FitSegmentDialog_ViewBinding(BB50FitSegmentDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BB50FitSegmentDialog_ViewBinding(BB50FitSegmentDialog target, View source) {
    this.target = target;

    target.fitSegmentButton = Utils.findRequiredViewAsType(source, R.id.fitSegment, "field 'fitSegmentButton'", Button.class);
    target.showSegmentButton = Utils.findRequiredViewAsType(source, R.id.showSegment, "field 'showSegmentButton'", Button.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.fitSegmentDelete, "field 'deleteButton'", Button.class);
  }

  @Override
  public void unbind() {
    BB50FitSegmentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fitSegmentButton = null;
    target.showSegmentButton = null;
    target.deleteButton = null;
  }
}
