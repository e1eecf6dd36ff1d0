/*
 * Keeps a connection to Bind10SService for the BB10S home screen. initService starts the service
 * if it is not running and binds it. On connect the presenter sends notification 8, and onDestroy
 * sends notification 3 and then unbinds. Menu taps route by item id to the live start/stop action
 * (posting a HomeEvent of type 8 or 9 on the default EventBus) or to the team-location screen.
 * Both routes are gated by isReady, which needs a bound service reporting a connected device.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.bb10s;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation.BB10STeamLocationActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BB10SHomePresenter extends BB10SHomeContract.AbstractBB10SHomePresenter {

    private static final String TAG = "BB10SHomePresenter";


    /**
     * Set only by onServiceConnected and cleared on disconnect or in onDestroy; null makes isReady
     * fail.
     */
    private Bind10SService bind10sService;

    /**
     * Set once bindService returns without throwing, whatever its boolean result, so onDestroy
     * still unbinds.
     */
    private boolean isBound;

    /**
     * One instance is kept because unbindService must receive the same connection object that was
     * passed to bindService.
     */
    Bind10sConnect bind10sConnect = new Bind10sConnect();


    public class Bind10sConnect implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bind10sService = ((Bind10SService.BB10Smsgbind) service).getService();

            if (bind10sService != null) {
                try {
                    // Sent on each new connection; a failure is logged and not rethrown.
                    bind10sService.sentNotification(8);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "发送通知异常");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection drops; clearing the field makes isReady report
            // disconnected until a reconnect.
            bind10sService = null;
        }
    }
    @Override
    public void onDestroy(BB10SHomeActivity activity) {
        // The notification is sent only after onServiceConnected has set the field; unbinding
        // follows any earlier bindService call.
        if (bind10sService != null) {
            try {
                bind10sService.sentNotification(3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bind10sService = null;
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the flag check.
        if (isBound) {
            activity.unbindService(bind10sConnect);
            isBound = false;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
    }

    @Override
    public void initService(BB10SHomeActivity activity) {
        // The check matches the service by its fully qualified name string, so the string must
        // follow the class if it moves. A started service keeps running after the unbind in
        // onDestroy.
        if (!UtilsL.isServiceRunning(activity.getApplicationContext(), "com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService")) {
            Intent serviceIntent = new Intent(activity, Bind10SService.class);
            activity.startService(serviceIntent);
        }
        Intent intent = null;
        if (bind10sService == null) {
            intent = new Intent(activity, Bind10SService.class);
            try {
                // BIND_AUTO_CREATE creates the service if needed; the returned boolean is only
                // logged.
                boolean bindBb10Service = activity.bindService(intent, bind10sConnect, Context.BIND_AUTO_CREATE);
                isBound = true;
                LogUtil.e(TAG, "bind service is " + bindBb10Service);
            } catch (Exception ex) {
                LogUtil.e(TAG, "bind error");
            }
        }
    }

    /**
     * Returns true only when the service exists and isConnect returns true. Missing service, false
     * and an exception each show the disconnect toast and return false.
     */
    private boolean isReady() {
        if (bind10sService != null) {
            try {
                LogUtil.e("设备", "1");
                if (bind10sService.isConnect()) {
                    LogUtil.e("设备", "已连接");
                    return true;
                } else {
                    mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                    LogUtil.e("设备", "未连接 isConnect（）返回false");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("设备", "判断是否连接异常--- 设备未连接");
                mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
            }
        } else {
            mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
            return false;
        }
        return false;
    }
    @Override
    public void goToTeamLocationActivity() {
        if (mIView == null) {
            return;
        }
        if (isReady()) {
            mIView.startNewActivity(BB10STeamLocationActivity.class);
        }
    }
    @Override
    public void disconnectDevice(BB10SHomeActivity activity) {
        // Asks the service to disBlueConnect; it does nothing when unbound, and exceptions are
        // swallowed.
        if (bind10sService != null) {
            try {
                bind10sService.disBlueConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClickItem(DeviceFunction item) {
        if (mIView == null) {
            return;
        }

        // Ids come from the activity's menu: 0 is live tracking, 1 is team location, and any other
        // id is ignored.
        int id = item.getId();
        if (id == 0) {
            onLiveTrackClick();
        } else if (id == 1) {
            goToTeamLocationActivity();
        }
    }
    private void onLiveTrackClick() {
        if (mIView == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        // Re-reads the stored values instead of the activity's flag. Both non-empty posts type 9
        // with the stop toast; otherwise it posts type 8 with the start toast.
        String shareRidingTrack = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
        String sharePersonKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        if (!StringUtil.isEmpty(shareRidingTrack) && !StringUtil.isEmpty(sharePersonKey)) {
            HomeEvent event = new HomeEvent();
            event.setType(9);
            EventBus.getDefault().post(event);
            ToastUtils.showToast("停止直播");
        } else {
            HomeEvent event = new HomeEvent();
            event.setType(8);
            EventBus.getDefault().post(event);
            ToastUtils.showToast("开始直播");
        }
        // Reached only when isReady passed, so the screen stays open if the device is not
        // connected.
        mIView.finishActivity();
    }

    public static BB10SHomePresenter newInstance() {
        return new BB10SHomePresenter();
    }

    @Override
    public BB10SHomeContract.IBB10SHomeModel getModel() {
        return BB10SHomeModel.newInstance();
    }

}
