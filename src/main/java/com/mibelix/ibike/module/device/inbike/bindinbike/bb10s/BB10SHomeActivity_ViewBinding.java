/*
 * Binds the activity's two view fields from a root view, defaulting to the window's decor view,
 * and clears them again on unbind. Each lookup is required, so a layout missing either id or
 * holding the wrong view type fails with an exception that names the field.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.bb10s;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB10SHomeActivity_ViewBinding implements Unbinder {
    private BB10SHomeActivity target;

    public BB10SHomeActivity_ViewBinding(BB10SHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BB10SHomeActivity_ViewBinding(BB10SHomeActivity target, View source) {
        this.target = target;
        target.llDeviceHome = Utils.findRequiredViewAsType(source, R.id.ll_device_home, "field 'llDeviceHome'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    /**
     * Usable once: the first call nulls target, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        BB10SHomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.llDeviceHome = null;
        target.rvList =null;
    }
}
