/*
 * Declares a map download screen's contract: an empty model, view callbacks and an abstract
 * presenter. The presenter fetches lists and handles item clicks; the view shows IgsMapData lists
 * and DeviceMapData progress. callBack takes a plain Object, so its input type is not fixed by the
 * signature.
 */
package com.mibelix.ibike.contract.device.three;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeMapActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;
import com.mibelix.ibike.module.device.inbike.three.bean.IgsMapData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 途鸽3.0下载地图的功能接口
 */
public interface DeviceThreeMapContract {
    interface IDeviceThreeMapModel extends IBaseModel {
    }

    /**
     * List callbacks use List for IgsMapData but ArrayList for DeviceMapData.
     */
    interface IDeviceThreeMapView extends IBaseActivity {
        void showGetMapList(List<IgsMapData> mapList);
        /**
         * Changes one item's state by passing the item and an int type code.
         */
        void updateItemType(IgsMapData mapData, int type);
        void showLoadingDialog(String dialogMessage);
        void closeLoadingDialog();
        void updateDeviceMapList(ArrayList<DeviceMapData> mapList);
        /**
         * Takes the whole DeviceMapData list, not a single item, to report progress.
         */
        void updateProgress(ArrayList<DeviceMapData> installIgsMaps);
        void showLongSnack(String message);
        void showEmptyView();
        void showError();
    }

    /**
     * Type arguments bind this presenter to the nested model and view.
     */
    abstract class AbstractDeviceThreeMapPresenter extends BasePresenter<DeviceThreeMapContract.IDeviceThreeMapModel, DeviceThreeMapContract.IDeviceThreeMapView >{
        public abstract void getMapList();
        public abstract void onItemClick(IgsMapData igsMap);
        public abstract void initService(DeviceThreeMapActivity activity);
        public abstract void readMapListFun();
        /**
         * Returns a boolean and is the only presenter method here with a result.
         */
        public abstract boolean isHasTask();
        /**
         * Takes a plain Object, so an implementation has to check the runtime type before casting.
         */
        public abstract void callBack(Object msg);
        public abstract void onDestroy(DeviceThreeMapActivity activity);
    }
}
