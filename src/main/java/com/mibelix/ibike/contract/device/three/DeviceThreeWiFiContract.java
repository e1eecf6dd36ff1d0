/*
 * Defines the view, model and presenter roles for a screen that lists a device's Wi-Fi networks
 * and connects the device to one of them. The presenter receives activity lifecycle events through
 * initService, onActivityResult and onDestroy, and user actions through onItemClick and
 * sendConnectWiFi. It answers through the view's list, empty, error, password and loading calls.
 */
package com.mibelix.ibike.contract.device.three;

import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;

import java.util.ArrayList;

public interface DeviceThreeWiFiContract {

    interface IDeviceThreeWiFiView extends IBaseActivity {

        /**
         * sendConnectWiFi carries only a password and no network name, so pairing the password
         * with this ssid depends on state the presenter keeps from onItemClick.
         */
        void showInputPasswordDialog(String ssid);

        void showEmptyView();

        void showError();

        void showLoadingDialog(String message);

        void closeLoadingDialog();

        void showWiFiDataList(ArrayList<DeviceThreeWiFiData> wiFiList);
    }

    interface IDeviceThreeWiFiModel extends IBaseModel {


    }

    abstract class AbstractDeviceThreeWiFiPresenter extends BasePresenter<IDeviceThreeWiFiModel, IDeviceThreeWiFiView> {

        /**
         * Takes the concrete DeviceThreeWifiActivity rather than the view interface, so an
         * implementation can use members of that activity directly; onDestroy receives the same
         * type for teardown.
         */
        public abstract void initService(DeviceThreeWifiActivity activity);

        public abstract void readWiFiListFun();

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void onItemClick(DeviceThreeWiFiData data);

        public abstract void sendConnectWiFi(String pwd);

        public abstract void onDestroy(DeviceThreeWifiActivity activity);

    }
}
