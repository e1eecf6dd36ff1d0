/*
 * Declares types for an activity whose presenter adds one method, getCurrentService.
 */
package com.mibelix.ibike.contract.routebook;

import com.amap.api.maps.model.CameraPosition;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;

public interface RouteBookDetailContract {

    interface IRouteBookDetailView extends IBaseActivity {

    }

    interface IRouteBookDetailModel extends IBaseModel {

    }

    abstract class AbstractRouteBookDetailPresenter extends BasePresenter<IRouteBookDetailModel, IRouteBookDetailView> {
        /**
         * Maps an AMap CameraPosition and an int request type to a String that is returned
         * directly rather than through a view callback.
         */
        public abstract String getCurrentService(CameraPosition position, int reqType);
    }
}
