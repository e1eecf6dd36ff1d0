/*
 * Declares the contract for a compact home menu: an empty model, a view that can only finish
 * itself, and an abstract presenter. Navigation methods take no arguments, while initService,
 * disconnectDevice and onDestroy need the concrete DeviceThreeHomeActivity.
 */
package com.mibelix.ibike.contract.device.three;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeHomeActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;

/**
 * Description: 途鸽3.0主页收起菜单的功能接口
 */
public interface DeviceThreeHomeContract {
    /**
     * Empty marker satisfying the presenter's model type argument.
     */
    interface IDeviceThreeHomeModel extends IBaseModel {

    }

    /**
     * The presenter's only way back to the screen is finishActivity.
     */
    interface IDeviceThreeHomeView extends IBaseActivity {

        void finishActivity();
    }
    /**
     * Type arguments bind this presenter to the nested interfaces.
     */
    abstract class AbstractDeviceThreeHomePresenter extends BasePresenter<DeviceThreeHomeContract.IDeviceThreeHomeModel, DeviceThreeHomeContract.IDeviceThreeHomeView>{
        public abstract void goToWeatherActivity();
        public abstract void goToNotificationActivity();
        public abstract void goToTeamLocationActivity();
        public abstract void goToDeviceThreeRecordActivity();
        public abstract void goToRouteBookActivity();
        /**
         * Needs the concrete DeviceThreeHomeActivity, as do disconnectDevice and onDestroy.
         */
        public abstract void initService(DeviceThreeHomeActivity activity);
        public abstract void disconnectDevice(DeviceThreeHomeActivity activity);
        public abstract void goToWiFiActivity();
        public abstract void onDestroy(DeviceThreeHomeActivity activity);
        /**
         * Receives the clicked DeviceFunction object itself rather than its position.
         */
        public abstract void onClickItem(DeviceFunction deviceFunction);
    }
}
