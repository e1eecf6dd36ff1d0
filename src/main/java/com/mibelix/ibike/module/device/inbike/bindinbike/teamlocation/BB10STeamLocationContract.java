/*
 * Defines the MVP contract for the team location screen: an empty model type, the view operations
 * the presenter calls on the activity, and the presenter operations the activity calls. The
 * activity forwards its lifecycle and activity results to the presenter. Route drawing goes both
 * ways: the presenter hands a loaded RouteBook to the view, and the view passes the map and the
 * track points back to the presenter to draw the line.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.util.GeoLocation;

import java.util.List;

interface BB10STeamLocationContract {

  interface IBB10STeamLocationModel extends IBaseModel {
  }

  interface IBB10STeamLocationView extends IBaseActivity {

    //更新自己的地理信息
    void updateMyLocationData(GeoLocation location);

    void removeTeamLocation();

    void moveMapCenter(final LatLng newLocation);

    //更新camera
    void updateCameraUpdate(final CameraUpdate cameraUpdate);

    void drawTeamLocation(List<UserLocation> userLocationList);

    void drawRouteBook(RouteBook routeBook);

    /*清除所有绘制的路线*/
    void clearDrawLine();

    /**
     * Lets the presenter set the activity's flag for bare route markers.
     */
    void setIsHasShowRbDescriptionSmall(boolean ishasShowRbDescriptionSmall);
  }

  abstract class AbstractBB10STeamLocationPresenter extends BasePresenter<IBB10STeamLocationModel, IBB10STeamLocationView> {

    public abstract void onActivityStart();

    public abstract void onDestroy(BB10STeamLocationActivity activity);

    public abstract void onActivityStop();

    public abstract void initService(BB10STeamLocationActivity activity);

    public abstract void initLocation(Context context);

    public abstract void goToRouteBookActivity();

    public abstract void getRouteBook(String routeBookId);

    /**
     * The activity passes a null point list when it clears the route.
     */
    public abstract void drawRouteBook(AMap aMap, List<LatLng> geoPointList);

    public abstract void callBack(Message msg);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onTeamLocationClick();
  }
}
