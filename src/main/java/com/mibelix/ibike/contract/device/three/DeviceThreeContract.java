/*
 * Defines a device home screen's contract: an empty model, many view callbacks and an abstract
 * presenter. The goTo methods take no arguments, while initService, onDestroy, disconnectDevice,
 * checkSmsPermission and goToLiveActivity all need the concrete DeviceThreeActivity.
 * onActivityResult and initData forward standard Activity lifecycle values to the presenter.
 */
package com.mibelix.ibike.contract.device.three;

import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeActivity;

/**
 * Description: 途鸽3.0主页的功能接口
 */
public interface DeviceThreeContract {
    /**
     * Empty; any IBaseModel fits the presenter's model type argument.
     */
    interface IDeviceThreeModel extends IBaseModel{

    }

    /**
     * All callbacks return void, so the view reports nothing back to the presenter through them.
     */
    interface IDeviceThreeView extends IBaseActivity {
        void showHasBindView();
        void showPleaseBindSn();
        void showDeviceConnecting();
        void showHasNoBindView();
        void showDeviceConnected();
        /**
         * Both update views take a single flag, passed through unchanged.
         */
        void showBleUpdateView(boolean isShowRed);
        void showMcuUpdateView(boolean isShowRed);
        void updateNotifyView(String protocolName);
        void showSnackBar(String message);
        void showOpenGpsDialog();
        void showDeviceDisConnect();
        void updateLiveDetailText(String connectedInfo);
        void showDeviceOtherConnecting();
        void showCustomDialog(String dialogMessage);
        void hideCustomDialog();
        /**
         * Name kept as declared; it takes no arguments.
         */
        void onDeviceConnectStatus133();
        void checkSmsPermission();
        /**
         * Receives hardware and software codes as two separate Strings.
         */
        void showVersionCode(String hardwareCode, String softwareCode);
        /**
         * Gets the status as a raw int, so the view has to map each value itself.
         */
        void showBondView(int status);
        void scrollToTop();
    }
    /**
     * Type arguments bind this presenter to the nested model and view.
     */
    abstract class AbstractDeviceThreePresenter extends BasePresenter<DeviceThreeContract.IDeviceThreeModel, DeviceThreeContract.IDeviceThreeView>{
        /**
         * The Bundle comes from the activity's savedInstanceState, which Android passes as null on
         * a fresh start.
         */
        public abstract void initData(Bundle savedInstanceState);
        public abstract void setHasWeatherLocation(boolean isHasLocation);
        public abstract void checkConnect();
        public abstract void onStop();
        public abstract void onResume();
        public abstract void goToTeamLocationActivity();
        public abstract void goToWeatherActivity();
        /**
         * Unlike the other goTo methods, this one needs the activity instance.
         */
        public abstract void goToLiveActivity(DeviceThreeActivity activity);
        public abstract void onDestroy(DeviceThreeActivity activity);
        /**
         * Receives the concrete activity, so the presenter can only be set up from
         * DeviceThreeActivity.
         */
        public abstract void initService(DeviceThreeActivity activity);
        public abstract void goToNotificationActivity();
        public abstract void goToDeviceThreeRecordActivity();
        public abstract void goToDeviceThreeMapActivity();
        public abstract void goToRouteBookActivity();
        public abstract void goToWiFiActivity();
        public abstract void goToMcuActivity();
        /**
         * Takes the serial number as a plain String.
         */
        public abstract void bindBB570(String sn);
        public abstract void updateBlueTooth();
        public abstract void unBond();
        public abstract void disconnectDevice(DeviceThreeActivity activity);
        /**
         * The view declares its own no-argument checkSmsPermission; this presenter version takes
         * the activity instead.
         */
        public abstract void checkSmsPermission(DeviceThreeActivity activity);
        /**
         * Mirrors Activity.onActivityResult; Android may pass a null Intent, so implementations
         * must allow data to be null.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
        public abstract void goToDeviceThreeInfo();
    }
}
