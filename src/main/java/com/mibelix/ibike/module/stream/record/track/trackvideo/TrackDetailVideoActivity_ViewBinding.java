/*
 * Connects the activity's annotated fields to views found under a root view and routes clicks on
 * the four control views to onClickView. Every lookup is required, so a missing id or a view of
 * the wrong type fails in the constructor instead of leaving a null field. unbind clears every
 * field and listener and may run only once; a second call throws IllegalStateException.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mibelix.ibike.R;
import com.github.mikephil.charting.charts.LineChart;

public class TrackDetailVideoActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; it is set to null there, which also marks
     * the binding as already cleared.
     */
    private TrackDetailVideoActivity target;

    /**
     * Each of these four fields holds the view for one click id, kept only so unbind can detach
     * its listener.
     */
    private View view2131363001;
    private View view2131362999;
    private View view2131363000;
    private View view2131362991;

    public TrackDetailVideoActivity_ViewBinding(TrackDetailVideoActivity target) {
        // With no root given, the window's decor view is searched, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TrackDetailVideoActivity_ViewBinding(final TrackDetailVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the id up under source and casts it, and the quoted field
        // name appears in the error if the view is absent or of another type.
        target.trackMap = Utils.findRequiredViewAsType(source, R.id.map_record_track_video, "field 'trackMap'", MapView.class);
        target.staticDistance = Utils.findRequiredViewAsType(source, R.id.id_static_distance, "field 'staticDistance'", TextView.class);
        target.maxSpeedLayout = Utils.findRequiredViewAsType(source, R.id.id_max_speed_layout, "field 'maxSpeedLayout'", LinearLayout.class);
        target.maxSpeedTv = Utils.findRequiredViewAsType(source, R.id.id_max_speed_tv, "field 'maxSpeedTv'", TextView.class);
        target.maxHeartTv = Utils.findRequiredViewAsType(source, R.id.id_max_heart_tv, "field 'maxHeartTv'", TextView.class);
        target.maxTreadTv = Utils.findRequiredViewAsType(source, R.id.id_max_tread_tv, "field 'maxTreadTv'", TextView.class);
        target.maxPowerTv = Utils.findRequiredViewAsType(source, R.id.id_max_power_tv, "field 'maxPowerTv'", TextView.class);
        target.maxHeartLayout = Utils.findRequiredViewAsType(source, R.id.id_max_heart_layout, "field 'maxHeartLayout'", LinearLayout.class);
        target.maxTreadLayout = Utils.findRequiredViewAsType(source, R.id.id_max_tread_layout, "field 'maxTreadLayout'", LinearLayout.class);
        target.shadow_layer = Utils.findRequiredViewAsType(source, R.id.id_shadow_layer, "field 'shadow_layer'", ImageView.class);
        target.maxPowerLayout = Utils.findRequiredViewAsType(source, R.id.id_max_power_layout, "field 'maxPowerLayout'", LinearLayout.class);
        target.altitude_chart = Utils.findRequiredViewAsType(source, R.id.chart_track_altitude_graph, "field 'altitude_chart'", LineChart.class);
        target.altitudeLayout = Utils.findRequiredViewAsType(source, R.id.rl_record_track_altitude_graph, "field 'altitudeLayout'", RelativeLayout.class);
        // Clickable views are found, cast into their field, stored for unbind and given a
        // listener, in that order; the description names both the field and the method for error
        // messages.
        view = Utils.findRequiredView(source, R.id.id_video_start, "field 'videoStartImg' and method 'onClickView'");
        target.videoStartImg = Utils.castView(view, R.id.id_video_start, "field 'videoStartImg'", ImageView.class);
        view2131363001 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
        // onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_video_save, "field 'videoSave' and method 'onClickView'");
        target.videoSave = Utils.castView(view, R.id.id_video_save, "field 'videoSave'", TextView.class);
        view2131362999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_video_select, "field 'videoSelect' and method 'onClickView'");
        target.videoSelect = Utils.castView(view, R.id.id_video_select, "field 'videoSelect'", TextView.class);
        view2131363000 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.staticTimeLayout = Utils.findRequiredViewAsType(source, R.id.id_static_time_layout, "field 'staticTimeLayout'", LinearLayout.class);
        target.staticSpeedLayout = Utils.findRequiredViewAsType(source, R.id.id_static_speed_layout, "field 'staticSpeedLayout'", LinearLayout.class);
        target.staticHeightLayout = Utils.findRequiredViewAsType(source, R.id.id_static_height_layout, "field 'staticHeightLayout'", LinearLayout.class);
        target.staticTime = Utils.findRequiredViewAsType(source, R.id.id_static_time, "field 'staticTime'", TextView.class);
        target.staticSpeed = Utils.findRequiredViewAsType(source, R.id.id_static_speed, "field 'staticSpeed'", TextView.class);
        target.staticHeight = Utils.findRequiredViewAsType(source, R.id.id_static_height, "field 'staticHeight'", TextView.class);
        target.userPhoto = Utils.findRequiredViewAsType(source, R.id.id_track_video_user_photo, "field 'userPhoto'", ImageView.class);
        target.userSign = Utils.findRequiredViewAsType(source, R.id.id_track_video_sign, "field 'userSign'", TextView.class);
        target.userCreateTime = Utils.findRequiredViewAsType(source, R.id.id_track_video_time, "field 'userCreateTime'", TextView.class);
        // The back button follows the same pattern as the other three clickable views. The lookup
        // order only decides which missing view is reported first.
        view = Utils.findRequiredView(source, R.id.id_track_video_back, "field 'back' and method 'onClickView'");
        target.back = Utils.castView(view, R.id.id_track_video_back, "field 'back'", ImageView.class);
        view2131362991 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.dynamicDataLayout = Utils.findRequiredViewAsType(source, R.id.id_dynamicdata_layout, "field 'dynamicDataLayout'", LinearLayout.class);
        target.musicNameView = Utils.findRequiredViewAsType(source, R.id.antu_music_name, "field 'musicNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        TrackDetailVideoActivity target = this.target;
        // Guards against a second unbind, since target is already null after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;

        // After this, none of these view fields may be used, including from a late presenter
        // callback, because each is null.
        target.trackMap = null;
        target.staticDistance = null;
        target.maxSpeedLayout = null;
        target.maxSpeedTv = null;
        target.maxHeartTv = null;
        target.maxTreadTv = null;
        target.maxPowerTv = null;
        target.maxHeartLayout = null;
        target.maxTreadLayout = null;
        target.shadow_layer = null;
        target.maxPowerLayout = null;
        target.altitude_chart = null;
        target.altitudeLayout = null;
        target.videoStartImg = null;
        target.videoSave = null;
        target.videoSelect = null;
        target.staticTimeLayout = null;
        target.staticSpeedLayout = null;
        target.staticHeightLayout = null;
        target.staticTime = null;
        target.staticSpeed = null;
        target.staticHeight = null;
        target.userPhoto = null;
        target.userSign = null;
        target.userCreateTime = null;
        target.back = null;
        target.dynamicDataLayout = null;
        target.musicNameView = null;

        // Removing the listeners stops the views from reaching the activity through their click
        // callbacks once it is unbound.
        view2131363001.setOnClickListener(null);
        view2131363001 = null;
        view2131362999.setOnClickListener(null);
        view2131362999 = null;
        view2131363000.setOnClickListener(null);
        view2131363000 = null;
        view2131362991.setOnClickListener(null);
        view2131362991 = null;
    }
}
