/*
 * Binds the course type list's recycler view and pull-to-refresh layout into the activity's fields
 * with Butter Knife, and unbind nulls them again. unbind may be called only once.
 */
package com.mibelix.ibike.module.device.train;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class TrainCourseTypeListActivity_ViewBinding implements Unbinder {
    private TrainCourseTypeListActivity target;

    public TrainCourseTypeListActivity_ViewBinding(TrainCourseTypeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TrainCourseTypeListActivity_ViewBinding(TrainCourseTypeListActivity target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TrainCourseTypeListActivity target = this.target;
        // Calling unbind a second time throws, because the target reference has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.pullToRefresh = null;

    }
}
