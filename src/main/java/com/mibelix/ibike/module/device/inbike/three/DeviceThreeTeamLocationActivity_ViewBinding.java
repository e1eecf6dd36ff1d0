/*
 * Binds the layout views of DeviceThreeTeamLocationActivity to its fields and sends clicks on five
 * buttons to its onViewClicked, in the ButterKnife binding style. The constructor looks up every
 * view as required and attaches debouncing click listeners. Button views with no field are kept
 * here only so unbind can detach their listeners. unbind clears the activity's view fields,
 * removes all five listeners, and may run only once.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class DeviceThreeTeamLocationActivity_ViewBinding implements Unbinder {
    private DeviceThreeTeamLocationActivity target;

    /**
     * Clickable views kept so unbind can remove their listeners; only btnMapMode is also assigned
     * to an activity field.
     */
    private View btnMapModeView;

    private View btnMapTypeView;
    private View btnMapRouteBookView;
    private View imgBtnZoomPlusView;
    private View imgBtnZoomSubtractView;


    public DeviceThreeTeamLocationActivity_ViewBinding(DeviceThreeTeamLocationActivity target) {
        // With no source view given, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceThreeTeamLocationActivity_ViewBinding(final DeviceThreeTeamLocationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
        // text names the field in that error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'",
                BikeTopBar.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);

        View mapModeView = Utils.findRequiredView(source, R.id.btn_map_mode, "field 'btnMapMode' and method " +
                "'onViewClicked'");
        target.btnMapMode = Utils.castView(mapModeView, R.id.btn_map_mode, "field 'btnMapMode'", ImageView.class);
        btnMapModeView = mapModeView;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked,
        // which then branches on the view id.
        mapModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        //日志列表
        target.listView = Utils.findRequiredViewAsType(source, R.id.id_listview, "field 'listView'", ListView.class);

        //地图类型
        btnMapTypeView = Utils.findRequiredView(source, R.id.btn_map_type, "method 'onViewClicked'");
        btnMapTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        //路书
        btnMapRouteBookView = Utils.findRequiredView(source, R.id.btn_map_route_book, "method 'onViewClicked'");
        btnMapRouteBookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        //缩放按钮
        imgBtnZoomPlusView = Utils.findRequiredView(source, R.id.img_btn_zoom_plus, "method 'onViewClicked'");
        imgBtnZoomPlusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //缩放按钮
        imgBtnZoomSubtractView = Utils.findRequiredView(source, R.id.img_btn_zoom_subtract, "method 'onViewClicked'");
        imgBtnZoomSubtractView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


    }

    @Override
    public void unbind() {
        DeviceThreeTeamLocationActivity target = this.target;
        // A second unbind call fails here, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields leaves the activity without its view references, so later activity
        // code that uses them would hit nulls.
        target.topBar = null;
        target.mapView = null;
        target.btnMapMode = null;
        target.listView = null;

        // Listeners are removed so the views no longer hold the click callbacks after unbinding.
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
