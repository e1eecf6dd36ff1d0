/*
 * Presenter for the device home screen. `initService` starts `DeviceThreeService` if it is not
 * already running and binds to it, and `DeviceThreeConnect` stores the resulting proxy in
 * `deviceThreeService`. Every navigation action first checks `isReady`, which asks the bound
 * service whether the device is ready and shows a disconnected toast when it is not. `initService`
 * must run before any navigation can succeed. `onDestroy` sends notification code 3 through the
 * proxy, then unbinds and clears the shared proxy and `isBound` state.
 */
package com.mibelix.ibike.presenter.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeHomeContract;
import com.mibelix.ibike.model.device.DeviceThreeHomeModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeHomeActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeNotificationActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeTeamLocationActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWeatherActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备3.0首页
 * */
public class DeviceThreeHomePresenter
        extends DeviceThreeHomeContract.AbstractDeviceThreeHomePresenter {

    private static final String TAG = "DeviceThreeHomePresenter";

    public static DeviceThreeHomePresenter newInstance() {
        return new DeviceThreeHomePresenter();
    }

    /**
     * The same connection instance is passed to both `bindService` and `unbindService`, because
     * Android matches the unbind against the connection object that was bound.
     */
    private DeviceThreeConnect conn = new DeviceThreeConnect();
    /**
     * Holds the result of `bindService`, so `onDestroy` unbinds only when a bind actually
     * succeeded.
     */
    private boolean isBound = false;
    /**
     * Stays null from construction until `onServiceConnected` runs, and again after a disconnect
     * or `onDestroy`. `isReady` treats null as disconnected.
     */
    private IDeviceThreeService deviceThreeService;

    private class DeviceThreeConnect implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the remote interface. Code 8 is then sent to the
            // service as soon as the connection exists.
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG,"onServiceConnected");
            if (deviceThreeService!=null){
                try {
                    deviceThreeService.sentNotification(8);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy here makes later clicks fall into the disconnected branch of
            // `isReady`.
            deviceThreeService = null;
        }
    }

    @Override
    public DeviceThreeHomeContract.IDeviceThreeHomeModel getModel() {
        return DeviceThreeHomeModel.newInstance();
    }

    @Override
    public void onStart() {
    }

    /**
     * 初始化服务
     * */
    @Override
    public void initService(DeviceThreeHomeActivity deviceThreeHomeActivity) {
        LogUtil.e(TAG,"initService ");
        // Detection is by the service's fully qualified class name as a string, so this literal
        // must change if the service class is moved or renamed.
        if (!PublicUtils.isServiceRunning(deviceThreeHomeActivity.getApplicationContext(), "com.mibelix.ibike.module.device.service.DeviceThreeService")) {
            // From Android 8.0, background starts of services are restricted, so
            // `startForegroundService` is used there; the service must then call `startForeground`
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceThreeHomeActivity.startForegroundService(new Intent(deviceThreeHomeActivity, DeviceThreeService.class));
            } else {
                deviceThreeHomeActivity.startService(new Intent(deviceThreeHomeActivity, DeviceThreeService.class));
            }
        }
        // Binding is asynchronous and the proxy is only set in the callback, so a second call made
        // before the connection arrives binds again.
        if (deviceThreeService==null){
            Intent intent = new Intent(deviceThreeHomeActivity, DeviceThreeService.class);
            try {
                boolean flag = deviceThreeHomeActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                isBound = flag;
                LogUtil.e(TAG,"bind service is "+flag);
            }catch (Exception e){
                LogUtil.e(TAG,"bind error");
            }
        }
    }


    @Override
    public void goToDeviceThreeRecordActivity() {
        // `mIView` is checked first because `isReady` calls `mIView.showToast` on every failing
        // path.
        if (mIView != null&&isReady()) {
            mIView.startNewActivity(DeviceThreeRecordActivity.class);
        }
    }

    /**
     * 是否已经连接上
     * */
    private boolean isReady(){
        // There are three outcomes: no proxy, the service reporting not ready, or a
        // `RemoteException`. Each one shows the same disconnected toast and returns false; only a
        // true `isReady` from the service opens a screen.
        if (deviceThreeService!=null){
            try {
                if (deviceThreeService.isReady()){
                    return true;
                }else {
                    mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                return false;
            }
        }else {
            mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
            return false;
        }
    }

    @Override
    public void goToRouteBookActivity() {
        if (mIView != null&&isReady()) {
            int mcuVersion;
            if (deviceThreeService!=null){
                try {
                    // The MCU version is read from the device at click time and passed under the
                    // key "deviceMcuVersion". If this call throws, the screen is not opened and no
                    // toast is shown.
                    mcuVersion= deviceThreeService.getMcuVersion();
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceMcuVersion", mcuVersion);
                    mIView.startNewActivity(DeviceThreeRouteBookActivity.class,bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void goToTeamLocationActivity() {

        if (mIView != null&&isReady()) {
            mIView.startNewActivity(DeviceThreeTeamLocationActivity.class);
        }
    }

    @Override
    public void goToWiFiActivity() {

        if (mIView != null&&isReady()) {
            mIView.startNewActivity(DeviceThreeWifiActivity.class);
        }
    }

    @Override
    public void goToNotificationActivity() {

        if (mIView != null&&isReady()) {
            mIView.startNewActivity(DeviceThreeNotificationActivity.class);
        }
    }

    @Override
    public void goToWeatherActivity() {

        if (mIView != null&&isReady()) {
            mIView.startNewActivity(DeviceThreeWeatherActivity.class);
        }
    }

    /**
     * 断开设备连接
     * */
    @Override
    public void disconnectDevice(DeviceThreeHomeActivity deviceThreeHomeActivity) {
        // The activity parameter is unused; without a bound proxy this does nothing.
        if (deviceThreeService!=null){
            try {
                deviceThreeService.disConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickItem(DeviceFunction deviceFunction) {
        if (mIView != null) {
            // The function id selects the action. Ids 1 to 6 open a feature screen, 0 runs the
            // live-track flow, and any other id is ignored.
            switch (deviceFunction.getId()) {
                case 0:
                    onLiveTrackClick();
                    break;
                case 1://路书
                    goToRouteBookActivity();
                    break;
                case 2://团队
                    goToTeamLocationActivity();
                    break;
                case 3://骑行记录
                    goToDeviceThreeRecordActivity();
                    break;
                case 4://天气
                    goToWeatherActivity();
                    break;
                case 5://wifi
                    goToWiFiActivity();
                    break;
                case 6://通知
                    goToNotificationActivity();
                    break;
            }
        }
    }

    /**
     * 户外直播
     */
    private void onLiveTrackClick() {
        // Both stored share values must be non-empty to post event type 9; if either is empty,
        // type 8 is posted with the given message instead. The home activity is finished in both
        // cases.
        if (mIView != null&&isReady()) {
            //判断是否有直播码
            String shareRidingTrack = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
            String sharePersonKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
            if (StringUtil.isEmpty(shareRidingTrack) || StringUtil.isEmpty(sharePersonKey)) {
                HomeEvent event = new HomeEvent();
                event.setType(8);
                event.setMessage("BB570");
                EventBus.getDefault().post(event);
            } else {
                HomeEvent event = new HomeEvent();
                event.setType(9);
                EventBus.getDefault().post(event);
            }
            mIView.finishActivity();
        }
    }

    @Override
    public void onDestroy(DeviceThreeHomeActivity deviceThreeHomeActivity) {
        // Code 3 is sent before unbinding, because the proxy is nulled in the unbind step below
        // and could no longer be used afterwards.
        if (deviceThreeService!=null){
            try {
                deviceThreeService.sentNotification(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (isBound){
            deviceThreeHomeActivity.unbindService(conn);
            isBound = false;
            // Nulling the proxy after unbind keeps `isReady` from calling a stale binder if the
            // presenter is reused.
            deviceThreeService = null;
            LogUtil.e(TAG,"onDestroy -- unbindService");
        }
    }
}
