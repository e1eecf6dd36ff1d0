/*
 * Butter Knife binding that finds the empty-list tip and the XListView in BBXSegmentListActivity's
 * layout and assigns them to its fields, and clears them again on unbind.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.XListView;

public class BBXSegmentListActivity_ViewBinding implements Unbinder {
  private BBXSegmentListActivity target;

  public BBXSegmentListActivity_ViewBinding(BBXSegmentListActivity target) {
    // The single-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BBXSegmentListActivity_ViewBinding(BBXSegmentListActivity target, View source) {
    this.target = target;

    target.segmentNoneTipView = Utils.findRequiredViewAsType(source, R.id.segment_none_text, "field 'segmentNoneTipView'", TextView.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.segment_xlistview, "field 'xListView'", XListView.class);
  }

  @Override
  public void unbind() {
    BBXSegmentListActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentNoneTipView = null;
    target.xListView = null;
  }
}
