/*
 * Declares types for a map activity whose view interface holds the setup and click handlers, while
 * the presenter adds no methods. Every handler takes no arguments and returns void. Whatever state
 * a handler needs must therefore already be held by the implementing activity.
 */
package com.mibelix.ibike.contract.routebook;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;

public interface RouteBookMakeContract {

    interface IRouteBookMakeView extends IBaseActivity {

        /**
         * initMap and initLocation are separate entry points, so the implementing activity decides
         * which runs first.
         */
        void initMap();

        void initLocation();

        void onCurrentLocationClick();

        void onRouteBookCreateClick();

        void onZoomPlusClick();

        void onZoomSubtractClick();

        void onBackClick();

        void onCancelClick();

        void onRouteBookSaveClick();

        void onMiddlePointClick();

        void onEndPointClick();

        void onStartPointClick();

        void onRouteBookClearClick();

        void onConfirmClick();
    }

    interface IRouteBookMakeModel extends IBaseModel {

    }

    /**
     * The presenter is empty, so the view's click methods have no presenter method here to hand
     * work to.
     */
    abstract class AbstractRouteBookMakePresenter extends BasePresenter<IRouteBookMakeModel, IRouteBookMakeView> {


    }
}
