/*
 * Declares a team location map screen's contract: an empty model, map drawing callbacks and an
 * abstract presenter. The presenter receives Android Messages through callBack and can draw a
 * route straight onto a given AMap, while the view draws RouteBook objects and user locations.
 * onActivityStart and onActivityStop forward lifecycle events, and onActivityResult forwards
 * Activity results.
 */
package com.mibelix.ibike.contract.device.three;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeTeamLocationActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.util.GeoLocation;

import java.util.List;

/**
 * Description: 途鸽3.0队友位置的功能接口
 */
public interface DeviceThreeTeamLocationContract {
    /**
     * Empty; satisfies the presenter's model type argument.
     */
    interface IDeviceThreeTeamLocationModel extends IBaseModel{

    }

    /**
     * Takes AMap SDK types directly, so implementations depend on that map library.
     */
    interface IDeviceThreeTeamLocationView extends IBaseActivity {

        /**
         * Receives a GeoLocation, not an AMap LatLng.
         */
        void updateMyLocationData(GeoLocation currentLocation);
        /**
         * Gets a ready-built CameraUpdate to apply.
         */
        void updateCameraUpdate(CameraUpdate cameraUpdate);
        /**
         * Takes the whole list of UserLocation entries; removeTeamLocation clears them without
         * arguments.
         */
        void drawTeamLocation(List<UserLocation> teamLocationInfoList);
        void removeTeamLocation();
        /**
         * Takes a RouteBook, while the presenter's drawRouteBook takes a map and points.
         */
        void drawRouteBook(RouteBook routeBook);
        void showLogTest(String message);
        void moveMapCenter(LatLng firstLatLng);
        void clearDrawLine();
        void setIsHasShowRbDescriptionSmall(boolean isChangeMapType);
    }
    /**
     * Type arguments bind this presenter to the nested interfaces.
     */
    abstract class AbstractDeviceThreeTeamLocationPresenter extends BasePresenter<IDeviceThreeTeamLocationModel, IDeviceThreeTeamLocationView>{
        public abstract void initService(DeviceThreeTeamLocationActivity activity);
        /**
         * Takes a Context, separately from initService's activity.
         */
        public abstract void initLocation(Context context);
        public abstract void onActivityStart();
        public abstract void onActivityStop();
        public abstract void onTeamLocationClick();
        public abstract void onDestroy(DeviceThreeTeamLocationActivity activity);
        /**
         * Mirrors Activity.onActivityResult; data may be null, as Android allows.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
        public abstract void goToRouteBookActivity();

        /**
         * The id is a String here.
         */
        public abstract void getRouteBook(String routeBookId);

        /**
         * Receives an android.os.Message, the type a Handler dispatches.
         */
        public abstract void callBack(Message msg);

        /**
         * Draws onto the given map from a list of LatLng points rather than a RouteBook.
         */
        public abstract void drawRouteBook(AMap map, List<LatLng> listLatLng);
    }
}
