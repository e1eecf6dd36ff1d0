/*
 * Connects the four view fields of BB50SearchSegmentListActivity (the list, the search box and the
 * header image and text) to their views, and clears them on unbind. The one-argument constructor
 * searches the activity's decor view, and each lookup throws if the id is missing or the view has
 * another type. After unbind the fields are null, which onLoadFinish checks for before touching
 * the list. A second unbind finds target already null and throws.
 */
package com.mibelix.ibike.module.device.inbike.bb50.segment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.XListView;

public class BB50SearchSegmentListActivity_ViewBinding implements Unbinder {
  private BB50SearchSegmentListActivity target;

  public BB50SearchSegmentListActivity_ViewBinding(BB50SearchSegmentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BB50SearchSegmentListActivity_ViewBinding(BB50SearchSegmentListActivity target,
      View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.segment_xlistview, "field 'xListView'", XListView.class);
    target.searchSegmentInput = Utils.findRequiredViewAsType(source, R.id.segment_edit_msg, "field 'searchSegmentInput'", EditText.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.segment_center_img, "field 'centerImg'", ImageView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.segment_center_text, "field 'centerText'", TextView.class);
  }

  @Override
  public void unbind() {
    BB50SearchSegmentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.searchSegmentInput = null;
    target.centerImg = null;
    target.centerText = null;
  }
}
