/*
 * Fills the activity's two annotated view fields by looking them up by id under a root view, the
 * window's decor view by default. It nulls them again on unbind.
 */
package com.mibelix.ibike.module.device.inbike.bb50.segment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.XListView;

public class BB50SegmentListActivity_ViewBinding implements Unbinder {
    private BB50SegmentListActivity target;

    public BB50SegmentListActivity_ViewBinding(BB50SegmentListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BB50SegmentListActivity_ViewBinding(BB50SegmentListActivity target, View source) {
        this.target = target;

        target.segmentNoneTipView = Utils.findRequiredViewAsType(source, R.id.segment_none_text, "field 'segmentNoneTipView'", TextView.class);
        target.xListView = Utils.findRequiredViewAsType(source, R.id.segment_xlistview, "field 'xListView'", XListView.class);
    }

    @Override
    public void unbind() {
        BB50SegmentListActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmentNoneTipView = null;
        target.xListView = null;
    }
}
