/*
 * Binds the views of a TrackDetailActivity layout to the activity's fields and sends clicks from
 * eight views to the activity's single onViewClicked handler, under ButterKnife's Unbinder
 * contract. The constructor looks up each view by id in a source view, casts it to the field's
 * type and stores it on the target. Views that take clicks are also kept in this object's own
 * fields, so unbind can later clear their listeners. Call unbind at most once after construction:
 * it nulls the target's view fields, removes the listeners and drops the stored views, and a
 * second call throws.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class TrackDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, set in the constructor and nulled by unbind, which treats null as
   * the already-unbound marker.
   */
  private TrackDetailActivity target;

  /**
   * This and the seven view fields below hold click-source views only so that unbind can detach
   * their listeners.
   */
  private View view7f0a04d4;

  private View view7f0a04d5;

  private View view7f0a04d3;

  private View view7f0a04d7;

  private View view7f0a04d8;

  private View view7f0a0e58;

  private View view7f0a0728;

  private View view7f0a04d6;

  public TrackDetailActivity_ViewBinding(TrackDetailActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TrackDetailActivity_ViewBinding(final TrackDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is missing from
    // source or the view has the wrong type.
    target.imgRecordTrackPosition = Utils.findRequiredViewAsType(source, R.id.img_record_track_position, "field 'imgRecordTrackPosition'", ImageView.class);
    target.tvRecordTrackHeight = Utils.findRequiredViewAsType(source, R.id.tv_record_track_height, "field 'tvRecordTrackHeight'", TextView.class);
    target.tvRecordTrackDistance = Utils.findRequiredViewAsType(source, R.id.tv_record_track_distance, "field 'tvRecordTrackDistance'", TextView.class);
    target.tvRecordTrackTime = Utils.findRequiredViewAsType(source, R.id.tv_record_track_time, "field 'tvRecordTrackTime'", TextView.class);
    target.tvRecordTrackSpeed = Utils.findRequiredViewAsType(source, R.id.tv_record_track_speed, "field 'tvRecordTrackSpeed'", TextView.class);
    target.llRecordTrackInfo = Utils.findRequiredViewAsType(source, R.id.ll_record_track_info, "field 'llRecordTrackInfo'", LinearLayout.class);
    target.tvRecordTrackHeart = Utils.findRequiredViewAsType(source, R.id.tv_record_track_heart, "field 'tvRecordTrackHeart'", TextView.class);
    target.tvRecordTrackCadence = Utils.findRequiredViewAsType(source, R.id.tv_record_track_cadence, "field 'tvRecordTrackCadence'", TextView.class);
    target.tvRecordTrackPower = Utils.findRequiredViewAsType(source, R.id.tv_record_track_power, "field 'tvRecordTrackPower'", TextView.class);
    target.ttvRecordTrackTemperature = Utils.findRequiredViewAsType(source, R.id.ttv_record_track_temperature, "field 'ttvRecordTrackTemperature'", TextView.class);
    target.llRecordTrackInfoOther = Utils.findRequiredViewAsType(source, R.id.ll_record_track_info_other, "field 'llRecordTrackInfoOther'", LinearLayout.class);
    // The view is fetched untyped first so the same instance can both be cast into the field and
    // get a listener; the description names both the field and the method for the failure message.
    view = Utils.findRequiredView(source, R.id.img_btn_record_track_map_type, "field 'imgBtnRecordTrackMapType' and method 'onViewClicked'");
    target.imgBtnRecordTrackMapType = Utils.castView(view, R.id.img_btn_record_track_map_type, "field 'imgBtnRecordTrackMapType'", ImageView.class);
    view7f0a04d4 = view;
    // The debouncing listener filters repeated clicks arriving in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click handler here forwards the clicked view to the same method, so onViewClicked
        // must tell the sources apart by the view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_record_track_route_book, "field 'imgBtnRecordTrackRouteBook' and method 'onViewClicked'");
    target.imgBtnRecordTrackRouteBook = Utils.castView(view, R.id.img_btn_record_track_route_book, "field 'imgBtnRecordTrackRouteBook'", ImageView.class);
    view7f0a04d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_record_track_back, "field 'imgBtnRecordTrackBack' and method 'onViewClicked'");
    target.imgBtnRecordTrackBack = Utils.castView(view, R.id.img_btn_record_track_back, "field 'imgBtnRecordTrackBack'", ImageView.class);
    view7f0a04d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_record_zoom_plus, "field 'imgBtnRecordZoomPlus' and method 'onViewClicked'");
    target.imgBtnRecordZoomPlus = Utils.castView(view, R.id.img_btn_record_zoom_plus, "field 'imgBtnRecordZoomPlus'", ImageButton.class);
    view7f0a04d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_record_zoom_subtract, "field 'imgBtnRecordZoomSubtract' and method 'onViewClicked'");
    target.imgBtnRecordZoomSubtract = Utils.castView(view, R.id.img_btn_record_zoom_subtract, "field 'imgBtnRecordZoomSubtract'", ImageButton.class);
    view7f0a04d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id differs from the field name, so renaming either the layout id or the field means
    // updating this line.
    target.tvRecordTrackMaxHeight = Utils.findRequiredViewAsType(source, R.id.max_height, "field 'tvRecordTrackMaxHeight'", TextView.class);
    target.seekBarRecordTrackAltitudeGraph = Utils.findRequiredViewAsType(source, R.id.seek_bar_record_track_altitude_graph, "field 'seekBarRecordTrackAltitudeGraph'", SeekBar.class);
    target.rlRecordTrackAltitudeGraph = Utils.findRequiredViewAsType(source, R.id.rl_record_track_altitude_graph, "field 'rlRecordTrackAltitudeGraph'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_record_track_know, "field 'tvRecordTrackKnow' and method 'onViewClicked'");
    target.tvRecordTrackKnow = Utils.castView(view, R.id.tv_record_track_know, "field 'tvRecordTrackKnow'", TextView.class);
    view7f0a0e58 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Kept as a plain View with no cast, so any view type under this id is accepted.
    target.centerView = Utils.findRequiredView(source, R.id.view_center, "field 'centerView'");
    target.waterBgView = Utils.findRequiredViewAsType(source, R.id.record_map_transparent, "field 'waterBgView'", ImageView.class);
    // The map view and the video button below get only click listeners and no activity field;
    // their View references are held solely by this binding.
    view = Utils.findRequiredView(source, R.id.map_view, "method 'onViewClicked'");
    view7f0a0728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_record_track_video, "method 'onViewClicked'");
    view7f0a04d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrackDetailActivity target = this.target;
    // A repeated unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets so that the guard above trips on any later call.
    this.target = null;

    // Nulls every field the constructor assigned, so the activity no longer holds views after
    // unbinding.
    target.imgRecordTrackPosition = null;
    target.tvRecordTrackHeight = null;
    target.tvRecordTrackDistance = null;
    target.tvRecordTrackTime = null;
    target.tvRecordTrackSpeed = null;
    target.llRecordTrackInfo = null;
    target.tvRecordTrackHeart = null;
    target.tvRecordTrackCadence = null;
    target.tvRecordTrackPower = null;
    target.ttvRecordTrackTemperature = null;
    target.llRecordTrackInfoOther = null;
    target.imgBtnRecordTrackMapType = null;
    target.imgBtnRecordTrackRouteBook = null;
    target.imgBtnRecordTrackBack = null;
    target.imgBtnRecordZoomPlus = null;
    target.imgBtnRecordZoomSubtract = null;
    target.tvRecordTrackMaxHeight = null;
    target.seekBarRecordTrackAltitudeGraph = null;
    target.rlRecordTrackAltitudeGraph = null;
    target.tvRecordTrackKnow = null;
    target.centerView = null;
    target.waterBgView = null;

    // Listeners are removed too, because each anonymous listener captures target and would
    // otherwise keep the activity reachable from its view.
    view7f0a04d4.setOnClickListener(null);
    view7f0a04d4 = null;
    view7f0a04d5.setOnClickListener(null);
    view7f0a04d5 = null;
    view7f0a04d3.setOnClickListener(null);
    view7f0a04d3 = null;
    view7f0a04d7.setOnClickListener(null);
    view7f0a04d7 = null;
    view7f0a04d8.setOnClickListener(null);
    view7f0a04d8 = null;
    view7f0a0e58.setOnClickListener(null);
    view7f0a0e58 = null;
    view7f0a0728.setOnClickListener(null);
    view7f0a0728 = null;
    view7f0a04d6.setOnClickListener(null);
    view7f0a04d6 = null;
  }
}
