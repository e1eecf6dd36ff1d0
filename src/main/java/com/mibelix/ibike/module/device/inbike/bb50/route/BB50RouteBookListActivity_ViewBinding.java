/*
 * Finds the activity's empty-state TextView and route RecyclerView by their ids and assigns them
 * to its fields; unbind nulls them again. The one-argument constructor searches from the window's
 * decor view.
 */
package com.mibelix.ibike.module.device.inbike.bb50.route;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB50RouteBookListActivity_ViewBinding implements Unbinder {
    private BB50RouteBookListActivity target;

    public BB50RouteBookListActivity_ViewBinding(BB50RouteBookListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BB50RouteBookListActivity_ViewBinding(BB50RouteBookListActivity target, View view) {
        this.target = target;

        target.segmentNoneTipView = Utils.findRequiredViewAsType(view, R.id.route_none_text, "field 'segmentNoneTipView'", TextView.class);
        target.routeBookView = Utils.findRequiredViewAsType(view, R.id.route_view, "field 'routeBookView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BB50RouteBookListActivity target = this.target;
        // target is nulled on the first call, so calling unbind a second time throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmentNoneTipView = null;
        target.routeBookView = null;
    }
}
