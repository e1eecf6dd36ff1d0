/*
 * Binds the activity's lvGroup field to the R.id.lv_group view, searched from the window's decor
 * view by the one-argument constructor, and clears that field again in unbind.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class BB50NotificationActivity_ViewBinding implements Unbinder {
    private BB50NotificationActivity target;

    public BB50NotificationActivity_ViewBinding(BB50NotificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BB50NotificationActivity_ViewBinding(BB50NotificationActivity target, View source) {
        this.target = target;

        target.lvGroup = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lvGroup'", QMUIGroupListView.class);
    }

    @Override
    public void unbind() {
        BB50NotificationActivity target = this.target;
        // unbind may run only once; target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvGroup = null;
    }
}
