/*
 * Declares a weather screen's contract: an empty model, loading and result callbacks and an
 * abstract presenter. getWeather fetches data for display, and syncWeatherToDevice pushes it on.
 * Setup and teardown need the concrete DeviceThreeWeatherActivity.
 */
package com.mibelix.ibike.contract.device.three;

import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWeatherActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.WeatherInfo;

import java.util.List;

/**
 * Description: 途鸽3.0天气的功能接口
 */
public interface DeviceThreeWeatherContract {
    /**
     * Empty marker for the model type argument.
     */
    interface IDeviceThreeWeatherModel extends IBaseModel{

    }

    /**
     * Loading has a show call plus two separate hide calls, hideLoadingView and
     * closeLoadingDialog.
     */
    interface IDeviceThreeWeatherView extends IBaseActivity {
        void showLoadingDialog(String loadingDialogMessage);
        void hideLoadingView();
        /**
         * Receives the full list of WeatherInfo items at once.
         */
        void showWeatherInfoView(List<WeatherInfo> weatherInfoList);
        void showOpenGpsDialog();
        void showSyncSuccess();
        void closeLoadingDialog();
        void showError();
    }

    /**
     * Type arguments bind this presenter to the nested model and view.
     */
    abstract class AbstractDeviceThreeWeatherPresenter extends BasePresenter<DeviceThreeWeatherContract.IDeviceThreeWeatherModel, DeviceThreeWeatherContract.IDeviceThreeWeatherView>{
        public abstract void getWeather();
        public abstract void syncWeatherToDevice();
        public abstract void initService(DeviceThreeWeatherActivity activity);
        /**
         * Mirrors Activity.onActivityResult; data may be null, as Android allows.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Takes the concrete DeviceThreeWeatherActivity.
         */
        public abstract void onDestroy(DeviceThreeWeatherActivity deviceThreeWeatherActivity);
    }
}
