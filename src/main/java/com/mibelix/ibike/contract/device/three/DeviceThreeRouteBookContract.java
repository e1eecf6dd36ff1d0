/*
 * Declares a device route book screen's contract: an empty model, view callbacks and an abstract
 * presenter. SimpleRouteBook objects go to the presenter on delete and navigate, and lists of them
 * come back through showRouteBookList. callBack takes a plain Object, and onActivityResult
 * forwards Activity results.
 */
package com.mibelix.ibike.contract.device.three;

import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookActivity;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;

import java.util.ArrayList;

/**
 * Description: 途鸽3.0路书Activity的功能接口
 */
public interface DeviceThreeRouteBookContract {
    interface IDeviceThreeRouteBookModel extends IBaseModel {
    }

    /**
     * Separate callbacks cover the empty list, network error, load-more error and no-more-data
     * cases, so each case is shown on its own.
     */
    interface IDeviceThreeRouteBookView extends IBaseActivity {
        void showSnackBar(String message);
        void showEmptyView();
        /**
         * Needs an ArrayList rather than a List.
         */
        void showRouteBookList(ArrayList<SimpleRouteBook> fileList);
        void showLoadingDialog(String message);
        void showNetworkError(String message);
        void onDeleteRoutePlanFileSuccess();
        void closeLoadingDialog();
        /**
         * Takes no message, unlike showNetworkError.
         */
        void showLoadMoreError();
        void showNoMoreData();
    }

    /**
     * Type arguments bind this presenter to the nested model and view.
     */
    abstract class AbstractDeviceThreeRouteBookPresenter extends BasePresenter<DeviceThreeRouteBookContract.IDeviceThreeRouteBookModel, DeviceThreeRouteBookContract.IDeviceThreeRouteBookView>{
        public abstract void readRoutePlanList();
        /**
         * The Object parameter means implementations must check its type before use.
         */
        public abstract void callBack(Object object);
        /**
         * Receives the item object being deleted.
         */
        public abstract void onDeleteClick(SimpleRouteBook statusFileInfo);
        public abstract void onDestroy(DeviceThreeRouteBookActivity activity);
        public abstract void initService(DeviceThreeRouteBookActivity activity);
        /**
         * The id arrives as a raw String.
         */
        public abstract void onInputRouteBookId(String messageStr);
        /**
         * Mirrors Activity.onActivityResult; data may be null, as Android allows.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
        public abstract void goToRouteBookMyActivity();
        /**
         * Receives the chosen SimpleRouteBook object.
         */
        public abstract void onNaviClick(SimpleRouteBook routePlanNameInfo);
    }
}
