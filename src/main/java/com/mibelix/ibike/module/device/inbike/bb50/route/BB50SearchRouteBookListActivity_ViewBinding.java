/*
 * Connects the list screen's four annotated view fields to their layout views and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any given root. Each lookup fails with an exception if the id is
 * missing or the view has the wrong type. Unbinding nulls the same fields and may run only once.
 */
package com.mibelix.ibike.module.device.inbike.bb50.route;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB50SearchRouteBookListActivity_ViewBinding implements Unbinder {
  private BB50SearchRouteBookListActivity target;

  public BB50SearchRouteBookListActivity_ViewBinding(
      BB50SearchRouteBookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BB50SearchRouteBookListActivity_ViewBinding(
      BB50SearchRouteBookListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.route_list_view, "field 'recyclerView'", RecyclerView.class);
    target.searchRouteBookInput = Utils.findRequiredViewAsType(source, R.id.route_edit_msg, "field 'searchRouteBookInput'", EditText.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.route_center_img, "field 'centerImg'", ImageView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.route_center_text, "field 'centerText'", TextView.class);
  }

  @Override
  public void unbind() {
    BB50SearchRouteBookListActivity target = this.target;
    // A second unbind throws because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchRouteBookInput = null;
    target.centerImg = null;
    target.centerText = null;
  }
}
