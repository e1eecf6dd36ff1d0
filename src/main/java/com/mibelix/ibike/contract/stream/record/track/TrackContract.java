/*
 * Defines the contract for the track-recording map screen as three parts: an empty model type, a
 * view interface and an abstract presenter. The presenter is typed over the model and view
 * interfaces through BasePresenter. It receives the activity's lifecycle calls, map events and
 * search input. In return it drives the view by moving the map, drawing the recorded path and team
 * positions, filling the time, distance and speed readouts, and sending record and route-book
 * commands. The activity and its logic meet only through these methods.
 */
package com.mibelix.ibike.contract.stream.record.track;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.module.stream.record.track.TrackActivity;

import java.util.ArrayList;
import java.util.List;

public interface TrackContract {
    /**
     * Declares no members beyond the base model and serves only as the model type parameter for
     * the presenter.
     */
    interface ITrackModel extends IBaseModel {
    }

    /**
     * Operations the presenter calls on the screen; the three readout setters take display-ready
     * strings rather than raw numbers.
     */
    interface ITrackView extends IBaseActivity {

        void updateMyLocationData(float direction, int locationMode);

        void moveMapCenter(LatLng latLng);

        void sendRecordStartCommand();

        void sendRecordResumeCommand();

        void setMyLocationData(MyLocationData myLocationData);

        void showDialog();

        void setRecordInfoTimeValue(String value);

        void setRecordInfoDistanceValue(String value);

        void setRecordInfoSpeedValue(String value);

        /**
         * Receives the recorded points, the pause state and the current location together in one
         * call.
         */
        void updateDrawView(List<LatLng> points, boolean isPause, MyLocationData myLocationData);

        /**
         * Exposes the map instance itself, so the presenter can work on the map directly beyond
         * these methods.
         */
        BaiduMap getBaiduMap();

        void drawTeamLocations(List<UserLocation> userLocationList);

        void showNaviInfoWindow(LatLng p, int bikeRoutePlanState, LatLng currentGeoPoint);

        void addPointToMap(ArrayList<RouteBookNode> routeBookNodes, RouteBook rbook, boolean isPlanning);

        void sendRoutebookNodeCommand(ArrayList<RouteBookNode> routeBookNodes, RouteBook routeBook);

        void sendSetRouteBookNameCommand(String roadName);

        void sendRecordCommand();

        void setNaviStartMode();

        void addPoiOverlay(PoiResult poiResult);

        void setMapZoomAndDraw(List<LatLng> lst);

        void showCurrentLocation(List<LatLng> lst, LatLng curLatLng);

        void updateMapToNormal();

        void dismissPopWindow();

        void finishActivity();

        void showSuggestionContentView(SuggestionResult suggestionResult);

        void showServicePointContent(ServicePoints currentService);

        float getCurrentMapZoom();
    }

    /**
     * Fixes the generic parameters of BasePresenter to this contract's model and view, so
     * implementations work against these interfaces only.
     */
    abstract class AbstractTrackPresenter extends BasePresenter<ITrackModel, ITrackView> {
        /**
         * Receives the activity and its launching intent; the lifecycle methods below mirror the
         * activity's start, resume, pause, stop, destroy and result callbacks by name.
         */
        public abstract void init(TrackActivity trackActivity, Intent intent);

        public abstract void onActivityStart();

        public abstract void onActivityResume();

        public abstract void onActivityPause();

        public abstract void onActivityStop();

        public abstract void onActivityDestroy(TrackActivity trackActivity);

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void onMarkerClickListener(final Marker marker);

        public abstract void onMapClickListener(final LatLng point);

        public abstract void showRbMarker(boolean isTeam);

        public abstract void onMapLoadedCallback();

        public abstract void searchPoiInCity(PoiCitySearchOption citySearchOption);

        public abstract void onPoiClick(PoiResult poiResult, int i);

        public abstract void clearMarker();

        public abstract void afterTextChanged(String s);

        public abstract void goToRouteBookActivity();

        public abstract void setOnEditorActionListener(String s);

        public abstract int getBikeRoutePlanState();

        public abstract  LatLng getCurrentGeoPoint();

        public abstract void goToNaviMap(TrackActivity trackActivity);

        public abstract void addRouteBookMarker(Marker marker);

        public abstract void getCurrentService(double latitude, double longitude);

        public abstract void stopLocation();
    }
}
