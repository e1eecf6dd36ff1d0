/*
 * Looks up the activity's list and pull-refresh views by id and stores them in its fields. It also
 * sends back-button clicks to onViewClicked through a debouncing listener. unbind reverses all of
 * this and may be called only once, because the target is cleared on the first call.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;

public class RecordEventActivity_ViewBinding implements Unbinder {
    private RecordEventActivity target;

    private View imgBtnBackView;

    public RecordEventActivity_ViewBinding(RecordEventActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public RecordEventActivity_ViewBinding(final RecordEventActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type raises an error naming the field given in the
        // string.
        target.rvRecordEvent = Utils.findRequiredViewAsType(source, R.id.rv_record_event, "field 'rvRecordEvent'", RecyclerView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
        // Kept so unbind can remove the click listener.
        imgBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RecordEventActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecordEvent = null;
        target.pullToRefresh = null;

        imgBtnBackView.setOnClickListener(null);
        imgBtnBackView = null;
    }
}
