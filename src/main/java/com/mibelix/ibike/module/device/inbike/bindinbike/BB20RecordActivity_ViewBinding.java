/*
 * ButterKnife view binding that finds the record list in the activity's layout, assigns it to the
 * activity's rvList field, and clears that field on unbind.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class BB20RecordActivity_ViewBinding implements Unbinder {
  private BB20RecordActivity target;

  public BB20RecordActivity_ViewBinding(BB20RecordActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BB20RecordActivity_ViewBinding(BB20RecordActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BB20RecordActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
