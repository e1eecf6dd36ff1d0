/*
 * Finds the views of BB50NaviActivity's layout by id and stores them in the activity's fields,
 * then clears those fields again on unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument form searches any given root view. Every lookup is required, so
 * a missing id or a view of the wrong class makes construction throw an exception that names the
 * field. unbind may run only once per binding, because it throws after target has been cleared.
 */
package com.mibelix.ibike.module.device.inbike.bb50.navi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mibelix.ibike.R;

/**
 * 功能：BB50NaviActivity 视图绑定
 **/
public class BB50NaviActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks this binding as cleared.
     */
    private BB50NaviActivity target;

    public BB50NaviActivity_ViewBinding(BB50NaviActivity target) {
        // The decor view covers the whole window, so the layout must already be set on the
        // activity when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BB50NaviActivity_ViewBinding(BB50NaviActivity target, View source) {
        this.target = target;
        // The quoted field description is used only in the exception message when the id is
        // missing or the view is not a MapView.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_bb50_navi, "field 'mapView'", MapView.class);
        // Views fetched with findRequiredView are stored as plain View, with no class check.
        target.editPanel = Utils.findRequiredView(source, R.id.ll_navi_edit, "field 'editPanel'");
        target.infoPanel = Utils.findRequiredView(source, R.id.ll_navi_info, "field 'infoPanel'");
        target.startEdit = Utils.findRequiredViewAsType(source, R.id.et_navi_start, "field 'startEdit'", EditText.class);
        target.endEdit = Utils.findRequiredViewAsType(source, R.id.et_navi_end, "field 'endEdit'", EditText.class);
        target.startRow = Utils.findRequiredView(source, R.id.ll_navi_start_row, "field 'startRow'");
        target.endRow = Utils.findRequiredView(source, R.id.ll_navi_end_row, "field 'endRow'");
        target.swapView = Utils.findRequiredViewAsType(source, R.id.img_navi_swap, "field 'swapView'", ImageView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.img_navi_back, "field 'backView'", ImageView.class);
        target.locationView = Utils.findRequiredViewAsType(source, R.id.img_navi_location, "field 'locationView'", ImageView.class);
        target.setStartButton = Utils.findRequiredViewAsType(source, R.id.img_navi_set_start, "field 'setStartButton'", ImageView.class);
        target.setEndButton = Utils.findRequiredViewAsType(source, R.id.img_navi_set_end, "field 'setEndButton'", ImageView.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.img_navi_clear, "field 'clearButton'", ImageView.class);
        target.completeButton = Utils.findRequiredView(source, R.id.btn_navi_complete, "field 'completeButton'");
        target.startNaviButton = Utils.findRequiredView(source, R.id.btn_navi_start, "field 'startNaviButton'");
        target.distanceText = Utils.findRequiredViewAsType(source, R.id.tv_navi_distance, "field 'distanceText'", TextView.class);
        target.durationText = Utils.findRequiredViewAsType(source, R.id.tv_navi_duration, "field 'durationText'", TextView.class);
        target.naviCenterPin = Utils.findRequiredViewAsType(source, R.id.img_navi_center_pin, "field 'naviCenterPin'", ImageView.class);
    }

    @Override
    public void unbind() {
        BB50NaviActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Dropping these references keeps the activity from holding the old view tree after
        // unbind.
        target.mapView = null;
        target.editPanel = null;
        target.infoPanel = null;
        target.startEdit = null;
        target.endEdit = null;
        target.startRow = null;
        target.endRow = null;
        target.swapView = null;
        target.backView = null;
        target.locationView = null;
        target.setStartButton = null;
        target.setEndButton = null;
        target.clearButton = null;
        target.completeButton = null;
        target.startNaviButton = null;
        target.distanceText = null;
        target.durationText = null;
        target.naviCenterPin = null;
    }
}
