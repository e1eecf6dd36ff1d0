/*
 * Wires the activity's four @BindView fields to views found by ID, with the window's decor view as
 * the default root. unbind clears those fields again and may run only once per binding.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.XListView;

public class BBXSearchSegmentListActivity_ViewBinding implements Unbinder {
  private BBXSearchSegmentListActivity target;

  public BBXSearchSegmentListActivity_ViewBinding(BBXSearchSegmentListActivity target) {
    // Searches the whole window for the views by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public BBXSearchSegmentListActivity_ViewBinding(BBXSearchSegmentListActivity target,
      View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this lookup fail with a message that names
    // the field.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.segment_xlistview, "field 'xListView'", XListView.class);
    target.searchSegmentInput = Utils.findRequiredViewAsType(source, R.id.segment_edit_msg, "field 'searchSegmentInput'", EditText.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.segment_center_img, "field 'centerImg'", ImageView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.segment_center_text, "field 'centerText'", TextView.class);
  }

  @Override
  public void unbind() {
    BBXSearchSegmentListActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what marks the binding as released for any later call.
    this.target = null;

    target.xListView = null;
    target.searchSegmentInput = null;
    target.centerImg = null;
    target.centerText = null;
  }
}
