/*
 * Binding class that fills the activity's two view fields from its layout and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup is required,
 * so a missing view or a wrong type fails at bind time.
 */
package com.mibelix.ibike.module.device.inbike.bb35.route;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB35RouteBookListActivity_ViewBinding implements Unbinder {
  private BB35RouteBookListActivity target;

  public BB35RouteBookListActivity_ViewBinding(BB35RouteBookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BB35RouteBookListActivity_ViewBinding(BB35RouteBookListActivity target, View source) {
    this.target = target;

    target.segmentNoneTipView = Utils.findRequiredViewAsType(source, R.id.route_none_text, "field 'segmentNoneTipView'", TextView.class);
    target.routeBookView = Utils.findRequiredViewAsType(source, R.id.route_view, "field 'routeBookView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BB35RouteBookListActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentNoneTipView = null;
    target.routeBookView = null;
  }
}
