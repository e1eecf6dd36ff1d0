/*
 * Looks up the activity's destination field, map, three record-info text views and five image
 * buttons in a view tree and stores them in the activity's fields. Every button forwards debounced
 * clicks to the activity's single onViewClicked handler. The one-argument constructor searches the
 * window's decor view. unbind reverses the binding once: it clears the fields, detaches the
 * listeners and drops its own references, and a second call throws.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.mibelix.ibike.R;

public class TrackActivity_ViewBinding implements Unbinder {
  private TrackActivity target;

  /**
   * These view fields keep the buttons so unbind can detach their listeners; of the five buttons,
   * only the location-mode one is also stored on the activity.
   */
  private View imgBtnLocationModeView;

  private View imgBtnBackView;

  private View imgBtnTeamLocView;

  private View imgBtnMapTypeView;

  private View imgBtnRouteBookView;

  /**
   * The activity's window must already exist, since its decor view is the search root.
   */
  public TrackActivity_ViewBinding(TrackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackActivity_ViewBinding(final TrackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so the layout must contain every one of these ids.
    target.etDestination = Utils.findRequiredViewAsType(source, R.id.et_destination, "field 'etDestination'", EditText.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.tvRecordInfoDistanceValue = Utils.findRequiredViewAsType(source, R.id.tv_record_info_distance_value, "field 'tvRecordInfoDistanceValue'", TextView.class);
    target.tvRecordInfoTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_record_info_time_value, "field 'tvRecordInfoTimeValue'", TextView.class);
    target.tvRecordInfoSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_record_info_speed_value, "field 'tvRecordInfoSpeedValue'", TextView.class);
    // The view is looked up once and then cast, because it feeds both a field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.img_btn_location_mode, "field 'imgBtnLocationMode' and method 'onViewClicked'");
    target.imgBtnLocationMode = Utils.castView(view, R.id.img_btn_location_mode, "field 'imgBtnLocationMode'", ImageView.class);
    imgBtnLocationModeView = view;
    // The debouncing listener makes rapid repeat taps count as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The other four buttons have no activity field and share one handler, which receives the
    // clicked view so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
    imgBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_team_loc, "method 'onViewClicked'");
    imgBtnTeamLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_map_type, "method 'onViewClicked'");
    imgBtnMapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_route_book, "method 'onViewClicked'");
    imgBtnRouteBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so the guard makes a second
    // call throw instead of clearing twice.
    TrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDestination = null;
    target.mapView = null;
    target.tvRecordInfoDistanceValue = null;
    target.tvRecordInfoTimeValue = null;
    target.tvRecordInfoSpeedValue = null;
    target.imgBtnLocationMode = null;

    // Removing the listeners stops the anonymous listeners, which hold the activity, from keeping
    // it reachable through the views.
    imgBtnLocationModeView.setOnClickListener(null);
    imgBtnLocationModeView = null;
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    imgBtnTeamLocView.setOnClickListener(null);
    imgBtnTeamLocView = null;
    imgBtnMapTypeView.setOnClickListener(null);
    imgBtnMapTypeView = null;
    imgBtnRouteBookView.setOnClickListener(null);
    imgBtnRouteBookView = null;
  }
}
