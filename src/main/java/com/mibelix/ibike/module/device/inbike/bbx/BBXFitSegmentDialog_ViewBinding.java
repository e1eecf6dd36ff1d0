/*
 * Binds BBXFitSegmentDialog's three buttons by id and sets them back to null on unbind, using the
 * same required lookups as the other binder: a missing or mistyped view fails at bind time, and a
 * second unbind throws.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BBXFitSegmentDialog_ViewBinding implements Unbinder {
  private BBXFitSegmentDialog target;

  public BBXFitSegmentDialog_ViewBinding(BBXFitSegmentDialog target) {
    // The decor view is the source, so this must run after the dialog's content is set.
    this(target, target.getWindow().getDecorView());
  }

  public BBXFitSegmentDialog_ViewBinding(BBXFitSegmentDialog target, View source) {
    this.target = target;

    target.fitSegmentButton = Utils.findRequiredViewAsType(source, R.id.fitSegment, "field 'fitSegmentButton'", Button.class);
    target.showSegmentButton = Utils.findRequiredViewAsType(source, R.id.showSegment, "field 'showSegmentButton'", Button.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.fitSegmentDelete, "field 'deleteButton'", Button.class);
  }

  @Override
  public void unbind() {
    BBXFitSegmentDialog target = this.target;
    // A binder that is already cleared throws here, so it cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fitSegmentButton = null;
    target.showSegmentButton = null;
    target.deleteButton = null;
  }
}
