/*
 * Declares the view, model and presenter types for the BB10S home screen. The activity calls
 * initService during setup, forwards menu taps to onClickItem and calls onDestroy on teardown. The
 * presenter uses finishActivity to close the screen.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.bb10s;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;

public interface BB10SHomeContract {

    interface IBB10SHomeView extends IBaseActivity{
        /**
         * Called by the presenter after it posts a live start or stop event.
         */
        public void finishActivity();

    }

    interface IBB10SHomeModel extends IBaseModel {

    }

    abstract class AbstractBB10SHomePresenter extends BasePresenter<IBB10SHomeModel, IBB10SHomeView> {

        public abstract void  initService(BB10SHomeActivity activity);
        public abstract void onDestroy(BB10SHomeActivity activity);
        public abstract void disconnectDevice(BB10SHomeActivity activity);
        public abstract void goToTeamLocationActivity();
        public abstract void onClickItem(DeviceFunction item);

    }
}
