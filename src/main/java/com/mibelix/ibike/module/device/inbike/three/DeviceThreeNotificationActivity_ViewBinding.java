/*
 * Binds the lv_group list view of DeviceThreeNotificationActivity to lvGroup, searching the window
 * decor view unless a root is given, and throws if the view is missing or of another type; unbind
 * clears the field and may run only once.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceThreeNotificationActivity_ViewBinding implements Unbinder {
  private DeviceThreeNotificationActivity target;

  public DeviceThreeNotificationActivity_ViewBinding(DeviceThreeNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeNotificationActivity_ViewBinding(DeviceThreeNotificationActivity target,
      View source) {
    this.target = target;

    target.lvGroup = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lvGroup'", QMUIGroupListView.class);
  }

  @Override
  public void unbind() {
    DeviceThreeNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvGroup = null;
  }
}
