/*
 * Fetches a weather forecast for the user's position, shows it as a list and forwards it to the
 * bound device service. getWeather reuses a cached location or starts a Gaode location fix, and
 * asks for GPS to be turned on if it is off. onReceiveLocation stores the position and district,
 * stops locating and calls getWeatherInfo, which sends the token, latitude and longitude through
 * UserService with the Handler as callback. The JSON reply arrives in onHandlerCallback, which
 * builds list items in handWeatherInfo and then forwards the forecast to the device. isLeast marks
 * a user-started sync so that only that path reports sync success; initService must bind the
 * service before forwarding can happen, and onDestroy stops locating and unbinds.
 */
package com.mibelix.ibike.presenter.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeWeatherContract;
import com.mibelix.ibike.model.device.DeviceThreeWeatherModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWeatherActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.Hourly;
import com.mibelix.ibike.module.device.inbike.three.bean.WeatherDay;
import com.mibelix.ibike.module.device.inbike.three.bean.WeatherInfo;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.device.service.WeatherForecast;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceThreeWeatherPresenter extends DeviceThreeWeatherContract.AbstractDeviceThreeWeatherPresenter{
    private static final String TAG ="DevicePresenter";
    /**
     * District name from the last accepted location fix, written into the first daily entry shown.
     */
    private String address="";
    private boolean isLeast= false;//是否主动发起同步到设备
    private UserService userService;
    private IDeviceThreeService deviceThreeService;
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    private DeviceThreeWeatherPresenter.DeviceThreeConnect conn = new DeviceThreeWeatherPresenter.DeviceThreeConnect();
    private boolean isBound = false;
    /**
     * Receives UserService replies on the thread that created the presenter; see
     * onHandlerCallback.
     */
    private PresenterHandler handler = new PresenterHandler(this);

    private DeviceThreeWeatherPresenter() {}

    /**
     * Holds the presenter weakly so a pending reply does not keep it alive; a message that arrives
     * after the presenter is collected is dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceThreeWeatherPresenter> weakReference;
        private PresenterHandler(DeviceThreeWeatherPresenter presenter){
            weakReference = new WeakReference<>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(weakReference!=null&&weakReference.get()!=null){
                weakReference.get().onHandlerCallback(msg.obj);
            }
        }
    }

    private void onHandlerCallback(Object ob){
        if(ob!=null) {
            // msg.obj is expected to be the raw JSON reply string.
            String obStr = (String) ob;
            if(!StringUtil.isEmpty(obStr)&&mIView!=null) {
                // Loading UI is dismissed before parsing, so a malformed reply still clears it;
                // parse errors are printed and show the error view.
                mIView.closeLoadingDialog();
                mIView.hideLoadingView();
                LogUtil.e(TAG,obStr);
                try {
                    JSONObject jsonObject = new JSONObject(obStr);
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");
                    // A status other than "ok" shows the error view, while an "ok" reply for any
                    // other func is ignored.
                    if ("ok".equals(status)) {
                        if ("getWeather".equals(func)) {
                            // A missing weatherForecast key makes getJSONObject throw, which ends
                            // in the catch block below.
                            JSONObject weatherForecastjsonObject = jsonObject.getJSONObject("weatherForecast");
                            if(weatherForecastjsonObject!=null) {
                                WeatherForecast weatherForecast = JSON.parseObject(weatherForecastjsonObject.toString(), WeatherForecast.class);
                                // The list is shown before the device send, so the screen updates
                                // even if the device is disconnected.
                                handWeatherInfo(weatherForecast);
                                sendWeatherToDevice(weatherForecast);
                            }else{
                                mIView.showError();
                            }
                        }
                    } else {
                        mIView.showError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears the sync flag so a later automatic fetch does not report a sync
                    // success.
                    isLeast = false;
                    mIView.showError();
                }
            }
        }
    }
    /**
     * Does nothing while the view or the service binding is absent. A connected device gets the
     * forecast on every fetch, but success is shown only for a user-started sync. A disconnected
     * device gets a toast and clears the flag; a RemoteException is only printed and leaves the
     * flag set.
     */
    private void sendWeatherToDevice(WeatherForecast weatherForecast){
        if(mIView!=null&&deviceThreeService!=null){
            try {
                if(deviceThreeService.isConnected()) {
                    deviceThreeService.sendWeatherForecastToDevice(weatherForecast);
                    if (isLeast) {
                        isLeast = false;
                        mIView.showSyncSuccess();
                    }

                }else{
                    isLeast = false;
                    mIView.showToast(IBikeApp.getContext().getString(R.string.devcie_three_has_disconnect));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one header item (type 0) holding the daily list, then one type-1 item per hourly
     * entry; for example, 3 daily and 24 hourly entries give 25 items. Only the first daily entry
     * is enriched with the first hourly temperature, the district and the forecast keypoint, and
     * only when both lists are non-empty. A null forecast shows an empty list.
     */
    private void handWeatherInfo(WeatherForecast weatherForecast){
        List<WeatherInfo> weatherInfos = new ArrayList<>();
        if(weatherForecast!=null){
            WeatherInfo info = new WeatherInfo();
            WeatherDay day = new WeatherDay();
            day.setDaily(weatherForecast.getDaily());
            info.setWeatherDay(day);
            info.setItemType(0);
            if(day.getDaily().size()>0&&weatherForecast.getHourly().size()>0) {
                day.getDaily().get(0).setTemp(weatherForecast.getHourly().get(0).getTemp());
                day.getDaily().get(0).setDistrict(address);
                day.getDaily().get(0).setKey(weatherForecast.getForecast_keypoint());
            }
            weatherInfos.add(info);
            for(Hourly hourly : weatherForecast.getHourly()){
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setHourly(hourly);
                weatherInfo.setItemType(1);
                weatherInfos.add(weatherInfo);
            }
        }
        mIView.showWeatherInfoView(weatherInfos);
    }

    private User user;
    /**
     * The first accepted fix is cached, so later getWeather calls skip locating.
     */
    private Location weatherLocation;
    @Override
    public void getWeather() {
        if(weatherLocation!=null){
            getWeatherInfo(weatherLocation);
        }else{
            if(isGpsEnable()){
                startLocation();
            }else{
                // With GPS off no request is made; onActivityResult with request code 1 restarts
                // locating once GPS is enabled.
                mIView.closeLoadingDialog();
                mIView.showOpenGpsDialog();
            }
        }
    }

    /**
     * Creates the listener and helper once and reuses them on later calls; setNeedAddress asks for
     * fixes that carry the district.
     */
    private void startLocation(){
        if(bikeLocationListenerInterface==null){
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
            bikeLocationManagerHelper.setNeedAddress(true);
        }
        bikeLocationManagerHelper.startLocation();
    }

    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private void onReceiveLocation(AMapLocation aMapLocation) {
        // Rejects null fixes, a zero latitude and fixes whose longitude equals their latitude; the
        // helper keeps locating until a fix passes. Stopping on the first accepted fix means one
        // request per fix.
        if (aMapLocation != null&&aMapLocation.getLatitude()!=0&&aMapLocation.getLongitude()!=aMapLocation.getLatitude()) {
            weatherLocation = new Location("gps");
            weatherLocation.setLatitude(aMapLocation.getLatitude());
            weatherLocation.setLongitude(aMapLocation.getLongitude());
            address = aMapLocation.getDistrict();
            bikeLocationManagerHelper.stopLocation();
            getWeatherInfo(weatherLocation);
        }
    }

    private void getWeatherInfo(Location location){
        // The user service and current user are loaded lazily and kept for later requests.
        if(user==null||userService==null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
            user = userService.getCurrentUser();
        }
        // A location with a zero latitude or longitude sends no request; only the loading dialog
        // is closed.
        if(location!=null&&location.getLatitude()!=0&&location.getLongitude()!=0) {
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("lat", String.valueOf(location.getLatitude())));
            parameters.add(new RequestParameter("lng", String.valueOf(location.getLongitude())));
            // The second argument is true only when NetUtil reports no internet connection; the
            // third is true in both cases.
            if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
                userService.getWeatherInfo(parameters, true, true, handler);
            } else {
                userService.getWeatherInfo(parameters, false, true, handler);
            }
        } else if (mIView != null) {
            isLeast = false;
            mIView.closeLoadingDialog();
        }
    }

    @Override
    public void syncWeatherToDevice(){
        mIView.showLoadingDialog("正在同步");
        isLeast=true;
        getWeather();
    }

    @Override
    public void onStart() {

    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static DeviceThreeWeatherPresenter newInstance(){
        return new DeviceThreeWeatherPresenter();
    }

    @Override
    public DeviceThreeWeatherContract.IDeviceThreeWeatherModel getModel() {
        return DeviceThreeWeatherModel.newInstance();
    }

    @Override
    public void initService(DeviceThreeWeatherActivity activity) {
        LogUtil.e(TAG, "initService ");
        if (deviceThreeService == null) {
            Intent intent = new Intent(activity, DeviceThreeService.class);
            try {
                isBound = activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bind service is " + isBound);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }

        }
    }

    private LocationManager locationManager;
    /**
     * Caches the LocationManager on first use; returns false when it cannot be obtained.
     */
    private boolean isGpsEnable(){
        if(locationManager==null){
            locationManager = (LocationManager)IBikeApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if(locationManager!=null){
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mIView!=null){
            switch (requestCode){
                // Request code 1 retries locating if GPS is now enabled; other request codes are
                // ignored.
                case 1:
                    if(isGpsEnable()){
                        startLocation();
                    }
                    break;
            }
        }
    }

    /**
     * Stores the AIDL proxy on connect and clears it on disconnect, so sendWeatherToDevice skips
     * the device while unbound.
     */
    private class DeviceThreeConnect implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceThreeService = null;
        }

    }

    @Override
    public void onDestroy(DeviceThreeWeatherActivity activity) {
        // Stops location updates so no more fixes reach onReceiveLocation after the screen is
        // gone.
        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
        }
        // Unbinds only if bindService succeeded; clearing the reference stops later callbacks
        // from using the service.
        if (isBound) {
            activity.unbindService(conn);
            isBound = false;
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
    }
}
