/*
 * Butter Knife binding that fills ShareRecordActivity.rideShareGrid from the view with id
 * ride_share_grid and clears it again on unbind. By default it searches the window's decor view.
 */
package com.mibelix.ibike.module.share;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class ShareRecordActivity_ViewBinding implements Unbinder {
  private ShareRecordActivity target;

  public ShareRecordActivity_ViewBinding(ShareRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareRecordActivity_ViewBinding(ShareRecordActivity target, View source) {
    this.target = target;

    target.rideShareGrid = Utils.findRequiredViewAsType(source, R.id.ride_share_grid, "field 'rideShareGrid'", GridView.class);
  }

  @Override
  public void unbind() {
    ShareRecordActivity target = this.target;
    // A second unbind throws, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rideShareGrid = null;
  }
}
