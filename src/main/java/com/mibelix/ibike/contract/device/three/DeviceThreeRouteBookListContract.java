/*
 * Declares a route list sync contract: an empty model, progress-heavy view callbacks and an
 * abstract presenter. Items are downloaded through onDownItemClick and then sent, and the view
 * hears about each stage by int position or request code. initParam takes a Bundle and initService
 * takes the concrete activity; clearTask takes no arguments.
 */
package com.mibelix.ibike.contract.device.three;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookListActivity;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;

import java.util.List;

/**
 * Description: 同步路线列表的功能接口
 */
public interface DeviceThreeRouteBookListContract {
    interface IDeviceThreeRouteBookListModel extends IBaseModel {

    }

    /**
     * Download callbacks are keyed by requestCode, while send callbacks are mostly keyed by
     * position.
     */
    interface IDeviceThreeRouteBookListView extends IBaseActivity {

        /**
         * A single boolean toggles the empty view, unlike other contracts' no-argument
         * showEmptyView.
         */
        void showEmptyView(boolean isEmptyView);
        void showRouteBookList(List<SimpleRouteBook> finalSourceList);
        /**
         * Keyed by requestCode, as is onDownloadRouteBookPostExecuteFail.
         */
        void onDownloadRouteBookPreExecute(int requestCode);
        /**
         * Parameter order is position then progress.
         */
        void onProgressUpdate(int position, int progress);
        void updateDownloadSuccess(int position, SimpleRouteBook routePlanNameInfo);
        void onSendRoutePlanStart(int position);
        /**
         * Parameter order is progress then position, the reverse of onProgressUpdate, so arguments
         * must not be swapped.
         */
        void onSendRoutePlanProgress(int progress, int position);
        void onSendRoutePlanComplete(int position);
        void showSnackBar(String message);
        void showCustomLoadingDialog(String message);
        void closeCustomLoadingDialog();
        /**
         * Failure reports the requestCode, not a position.
         */
        void onDownloadRouteBookPostExecuteFail(int requestCode);
        /**
         * Also keyed by requestCode, although the start and complete send callbacks use position.
         */
        void onSendRoutePlanFail(int requestCode);
        void inputRouteBookId(String routeBookId);
        void hideInputKeyboard();
    }
    /**
     * Type arguments bind this presenter to the nested interfaces.
     */
    abstract class AbstractDeviceThreeRouteBookListPresenter extends BasePresenter<DeviceThreeRouteBookListContract.IDeviceThreeRouteBookListModel, DeviceThreeRouteBookListContract.IDeviceThreeRouteBookListView>{
        public abstract void initService(DeviceThreeRouteBookListActivity activity);
        /**
         * Receives the Bundle directly.
         */
        public abstract void initParam(Bundle bundle);
        public abstract void getRouteBook(Context context);
        /**
         * Combines a request code, a Context and the item; the code is what the download callbacks
         * report back.
         */
        public abstract void onDownItemClick(int requestCode, Context context, SimpleRouteBook simpleRouteBook);
        public abstract void onDestroy(DeviceThreeRouteBookListActivity activity);
        /**
         * The id is passed as a String.
         */
        public abstract void toGetOneRouteBook(String routeBook);
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
        /**
         * Takes no arguments.
         */
        public abstract void clearTask();
        public abstract void goToRouteBookActivity(SimpleRouteBook routePlanNameInfo);
    }
}
