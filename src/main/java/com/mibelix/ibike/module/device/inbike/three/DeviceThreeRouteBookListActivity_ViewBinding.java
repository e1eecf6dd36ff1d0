/*
 * Connects a route-book list screen to its layout using ButterKnife helpers. The constructor fills
 * the activity's etRouteBook and rvList fields and sends back-button taps to onViewClicked. unbind
 * undoes all of this and can run only once.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class DeviceThreeRouteBookListActivity_ViewBinding implements Unbinder {
  private DeviceThreeRouteBookListActivity target;

  private View view7f0a04cb;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * activity layout.
   */
  public DeviceThreeRouteBookListActivity_ViewBinding(DeviceThreeRouteBookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThreeRouteBookListActivity_ViewBinding(final DeviceThreeRouteBookListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails here at bind time.
    target.etRouteBook = Utils.findRequiredViewAsType(source, R.id.et_route_book, "field 'etRouteBook'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
    view7f0a04cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceThreeRouteBookListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRouteBook = null;
    target.rvList = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // activity.
    view7f0a04cb.setOnClickListener(null);
    view7f0a04cb = null;
  }
}
