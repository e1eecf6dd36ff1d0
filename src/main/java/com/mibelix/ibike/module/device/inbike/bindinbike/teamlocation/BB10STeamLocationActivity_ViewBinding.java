/*
 * Connects the team location activity's annotated fields and click method to views found under a
 * root view, acting as ButterKnife's Unbinder. The constructor finds each required view, assigns
 * the top bar, map and mode button fields, and routes clicks on five buttons to onViewClicked
 * through debouncing listeners. It keeps each button so that unbind can later remove the listeners
 * and null the activity's fields.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class BB10STeamLocationActivity_ViewBinding implements Unbinder {
  private BB10STeamLocationActivity target;

  private View btnMapModeView;
  private View btnMapTypeView;
  private View btnMapRouteBookView;
  private View imgBtnZoomPlusView;
  private View imgBtnZoomSubtractView;

  public BB10STeamLocationActivity_ViewBinding(BB10STeamLocationActivity target) {
    // The single-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BB10STeamLocationActivity_ViewBinding(final BB10STeamLocationActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    // The mode button is both a field and a click target, so it is found once and cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_map_mode, "field 'btnMapMode' and method 'onViewClicked'");
    target.btnMapMode = Utils.castView(view, R.id.btn_map_mode, "field 'btnMapMode'", ImageView.class);
    btnMapModeView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map_type, "method 'onViewClicked'");
    btnMapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map_route_book, "method 'onViewClicked'");
    btnMapRouteBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_zoom_plus, "method 'onViewClicked'");
    imgBtnZoomPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_zoom_subtract, "method 'onViewClicked'");
    imgBtnZoomSubtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BB10STeamLocationActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, then each button's listener is removed and its
    // reference dropped.
    target.topBar = null;
    target.mapView = null;
    target.btnMapMode = null;

    btnMapModeView.setOnClickListener(null);
    btnMapModeView = null;
    btnMapTypeView.setOnClickListener(null);
    btnMapTypeView = null;
    btnMapRouteBookView.setOnClickListener(null);
    btnMapRouteBookView = null;
    imgBtnZoomPlusView.setOnClickListener(null);
    imgBtnZoomPlusView = null;
    imgBtnZoomSubtractView.setOnClickListener(null);
    imgBtnZoomSubtractView = null;
  }
}
