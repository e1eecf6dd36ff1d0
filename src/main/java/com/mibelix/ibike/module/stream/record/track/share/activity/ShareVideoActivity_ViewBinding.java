/*
 * Butter Knife binding for ShareVideoActivity. Construction finds the required GridView
 * ride_share_grid in the given view, or in the decor view by default, and stores it in the
 * activity's field. unbind clears the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.mibelix.ibike.module.stream.record.track.share.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class ShareVideoActivity_ViewBinding implements Unbinder {
  private ShareVideoActivity target;

  public ShareVideoActivity_ViewBinding(ShareVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareVideoActivity_ViewBinding(ShareVideoActivity target, View source) {
    this.target = target;

    target.rideShareGrid = Utils.findRequiredViewAsType(source, R.id.ride_share_grid, "field 'rideShareGrid'", GridView.class);
  }

  @Override
  public void unbind() {
    ShareVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rideShareGrid = null;
  }
}
