/*
 * Binds the view with id recyclerView into HomeMineFragment.rvRecordPerson and clears it on
 * unbind.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
    private HomeMineFragment target;

    public HomeMineFragment_ViewBinding(HomeMineFragment target, View source) {
        this.target = target;

        // Butter Knife fails here if the layout lacks this id or the view isn't a RecyclerView.
        target.rvRecordPerson = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvRecordPerson'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeMineFragment target = this.target;
        // target is nulled on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecordPerson = null;
    }
}
