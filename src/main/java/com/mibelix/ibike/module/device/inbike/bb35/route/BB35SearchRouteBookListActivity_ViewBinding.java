/*
 * Binds the activity's four annotated views by id to its fields and clears those fields again on
 * unbind.
 */
package com.mibelix.ibike.module.device.inbike.bb35.route;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB35SearchRouteBookListActivity_ViewBinding implements Unbinder {
  private BB35SearchRouteBookListActivity target;

  @UiThread
  public BB35SearchRouteBookListActivity_ViewBinding(BB35SearchRouteBookListActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BB35SearchRouteBookListActivity_ViewBinding(BB35SearchRouteBookListActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the view is missing or of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.route_list_view, "field 'recyclerView'", RecyclerView.class);
    target.searchRouteBookInput = Utils.findRequiredViewAsType(source, R.id.route_edit_msg, "field 'searchRouteBookInput'", EditText.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.route_center_img, "field 'centerImg'", ImageView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.route_center_text, "field 'centerText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BB35SearchRouteBookListActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws. The view fields are then
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchRouteBookInput = null;
    target.centerImg = null;
    target.centerText = null;
  }
}
